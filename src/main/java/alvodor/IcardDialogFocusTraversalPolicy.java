/*
 * Decides the Tab and Shift+Tab order across the dialog's pages by comparing the focused component
 * with the dialog's fields one at a time and returning a fixed neighbour. Which chain applies
 * depends on which panel is visible. Inside the options page, the state of check boxes and radio
 * buttons decides whether their dependent fields are stops or are skipped. Going forward only
 * reads this state, while going backward also switches optionsTabbedPane pages at section
 * boundaries and at one point asks check_Config1 whether focus may leave. Every test returns on
 * its first match, so where a component could match in two places the earlier test wins; anything
 * unmatched falls back to icardNameField going forward and to jTabbedPane1 going back.
 */
package alvodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Holds no state of its own beyond the dialog reference, and no override reads its Container
 * argument, so each answer comes from whatever the dialog shows at the moment of the call.
 */
public class IcardDialogFocusTraversalPolicy extends FocusTraversalPolicy {
/**
 * Every override dereferences this reference and the panels it holds, so the dialog's components
 * need to exist before focus traversal starts.
 */
private IcardDialog dialog;

public IcardDialogFocusTraversalPolicy (IcardDialog d){
	// the policy reads the dialog's components directly
	dialog = d;
}

/**
 * Tab successor: tries the icard tab chain, then the display tab chain, then the options
 * sub-panels in the order system, users, network, window, security, file locations. Each
 * sub-panel's last stop returns the next one's section-start component, for example
 * autoLoginCheckBox to usersSectionStart and editUserButton to networkSectionStart, so one Tab
 * sequence runs through all six; only the end of the file locations panel returns to jTabbedPane1.
 * Unlike getComponentBefore, it never changes the selected options page.
 */
@Override
public Component getComponentAfter(Container c, Component current) {
	// special treatment for the embedded tree cell editor
	if (current instanceof DefaultTreeCellEditor.EditorContainer){
			// Whatever part of the tree editor has focus, Tab lands on the port name text field of
			// its editor panel, and this is decided before any panel visibility is checked.
			return dialog.TreeCellEditor.editorPanel.jTextFieldPortName;
	}
	// The blocks are plain ifs, not else-ifs: a component that matches nothing in a visible block,
	// or that lives in a hidden one, falls through to the later blocks and then to the closing
	// default.
	if (dialog.icardTabPanel.isVisible()){
		// A ring of four stops: tabs, broadcast, save, tree, then the tabs again.
		if (current.equals(dialog.jTabbedPane1))
		return dialog.broadcastButton;
		if (current.equals(dialog.broadcastButton))
		return dialog.saveButton;
			if (current.equals(dialog.saveButton))
			return dialog.jTree1;
			if (current.equals(dialog.jTree1))
			return dialog.jTabbedPane1; // cycle done, back to the tabs
	}
	// Ten stops follow the tabs in a fixed line with no conditional skips, ending at
	// saveCurrentButton.
	if (dialog.displayTabPanel.isVisible()){
		if (current.equals(dialog.jTabbedPane1))
		return dialog.openConnectionButton;
		if (current.equals(dialog.openConnectionButton))
		return dialog.closeConnectionButton;
			if (current.equals(dialog.closeConnectionButton))
			return dialog.fullScreenCheckBox;
			if (current.equals(dialog.fullScreenCheckBox))
			return dialog.languageComboBox;
			if (current.equals(dialog.languageComboBox))
			return dialog.jComboBoxScanMode;
			if (current.equals(dialog.jComboBoxScanMode))
			return dialog.jTextFieldScanDuration;
			if (current.equals(dialog.jTextFieldScanDuration))
			return dialog.allowOverrideCheckBox;
			if (current.equals(dialog.allowOverrideCheckBox))
			return dialog.osdListComboBox;
			if (current.equals(dialog.osdListComboBox))
			return dialog.reloadButton;
			if (current.equals(dialog.reloadButton))
			return dialog.saveCurrentButton;
			if (current.equals(dialog.saveCurrentButton))
			return dialog.jTabbedPane1;  // cycle back to the tabs
	}	
	// The sub-panels are tried in turn, each guarded by its own visibility, so only the chains of
	// panels that are shown can match.
	if (dialog.optionsTabPanel.isVisible()){

		// From the tabs, the options chain enters at icardNameField, which is also the value
		// returned when nothing matches.
		if (dialog.systemConfigPanel.isVisible()){
			if (current.equals(dialog.jTabbedPane1))
			return dialog.icardNameField;
				if (current.equals(dialog.icardNameField))
				return dialog.autoLoginCheckBox;
				if (current.equals(dialog.autoLoginCheckBox))
				return dialog.usersSectionStart;
		}
			
		// Entered from usersSectionStart, the marker that the system chain hands over to.
		if (dialog.usersPanel.isVisible()){
			if (current.equals(dialog.usersSectionStart))
			return dialog.userList;
			if (current.equals(dialog.userList))
			return dialog.addUserButton;
				if (current.equals(dialog.addUserButton))
				return dialog.deleteUserButton;
					if (current.equals(dialog.deleteUserButton))
					return dialog.editUserButton;
					if (current.equals(dialog.editUserButton))
					return dialog.networkSectionStart;
			}
			
		// The longest chain: ports, addressing mode, optional manual address fields, DNS options,
		// ADSL, bandwidth limits, UTC time and proxy, with several stops depending on check box or
		// radio button state.
		if (dialog.networkPanel.isVisible()){
			if (current.equals(dialog.networkSectionStart)) 
			return dialog.reverseAuthCheckBox;
			if (current.equals(dialog.reverseAuthCheckBox)) 
			return dialog.webPortField;
			if (current.equals(dialog.webPortField)) 
			return dialog.plcPortField;
			// Both radio buttons are separate stops whichever of them is selected.
			if (current.equals(dialog.plcPortField)) 
			return dialog.autoDetectRadioButton;
				if (current.equals(dialog.autoDetectRadioButton)) 
				return dialog.manualConfigRadioButton;
					// The manual address, mask and gateway fields are stops only when manual config is
					// selected; otherwise they are skipped.
					if (current.equals(dialog.manualConfigRadioButton)){ 	
						if (dialog.manualConfigRadioButton.isSelected()) 
							return dialog.manualAddressField.tf1; // address fields only when manual config is selected
						else  return dialog.dnsDhcpCheckBox;}
				// every part of an address field moves on to the next address field
				if (current.equals(dialog.manualAddressField.tf1)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualAddressField.tf2)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualAddressField.tf3)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualAddressField.tf4)) 
					return dialog.manualMaskField.tf1;
				// The four mask parts likewise all lead to the gateway's first part, so each
				// multi-part address counts as one Tab stop.
				if (current.equals(dialog.manualMaskField.tf1)) 
					return dialog.manualGatewayField.tf1;
				if (current.equals(dialog.manualMaskField.tf2)) 
					return dialog.manualGatewayField.tf1;
				if (current.equals(dialog.manualMaskField.tf3)) 
					return dialog.manualGatewayField.tf1;
				if (current.equals(dialog.manualMaskField.tf4)) 
					return dialog.manualGatewayField.tf1;
				// dnsDhcpCheckBox is skipped while it is disabled, so Tab goes straight to
				// manualDnsCheckBox.
				if (current.equals(dialog.manualGatewayField.tf1)){ 
					if (dialog.dnsDhcpCheckBox.isEnabled())
					return dialog.dnsDhcpCheckBox;
					else  return dialog.manualDnsCheckBox;}
				if (current.equals(dialog.manualGatewayField.tf2)){ 
					if (dialog.dnsDhcpCheckBox.isEnabled())
					return dialog.dnsDhcpCheckBox;
					else  return dialog.manualDnsCheckBox;}
				if (current.equals(dialog.manualGatewayField.tf3)){ 
					if (dialog.dnsDhcpCheckBox.isEnabled())
					return dialog.dnsDhcpCheckBox;
					else  return dialog.manualDnsCheckBox;}
				if (current.equals(dialog.manualGatewayField.tf4)){ 
					if (dialog.dnsDhcpCheckBox.isEnabled())
					return dialog.dnsDhcpCheckBox;
					else  return dialog.manualDnsCheckBox;}
				// The gateway field itself, not only its parts, is matched because
				// getComponentBefore returns manualGatewayField as a whole when stepping back from
				// manualDnsCheckBox.
				if (current.equals(dialog.manualGatewayField)){ 
					if (dialog.dnsDhcpCheckBox.isEnabled())
					return dialog.dnsDhcpCheckBox;
					else  return dialog.manualDnsCheckBox;}
					if (current.equals(dialog.dnsDhcpCheckBox)) 
					return dialog.manualDnsCheckBox;
						// The two DNS server fields are stops only while manual DNS is
						// selected.
						if (current.equals(dialog.manualDnsCheckBox)){ 
							if (dialog.manualDnsCheckBox.isSelected()) 
								return dialog.primaryDnsField.tf1;
							else  return dialog.adslCheckBox;}
						// Each primary DNS part goes to the alternate field's first part.
						if (current.equals(dialog.primaryDnsField.tf1)) 
							return dialog.alternateDnsField.tf1;
						if (current.equals(dialog.primaryDnsField.tf2)) 
							return dialog.alternateDnsField.tf1;
						if (current.equals(dialog.primaryDnsField.tf3)) 
							return dialog.alternateDnsField.tf1;
						if (current.equals(dialog.primaryDnsField.tf4)) 
							return dialog.alternateDnsField.tf1;
							// The alternate DNS field, as a whole or through any of its four
							// parts, leads to adslCheckBox only while that box is selected;
							// otherwise Tab passes it over and goes to bandwidthLimitCheckBox.
							if (current.equals(dialog.alternateDnsField)){ 
								if (dialog.adslCheckBox.isSelected()) 
									return dialog.adslCheckBox;
								else  return dialog.bandwidthLimitCheckBox;}
							if (current.equals(dialog.alternateDnsField.tf1)){ 
								if (dialog.adslCheckBox.isSelected()) 
									return dialog.adslCheckBox;
								else  return dialog.bandwidthLimitCheckBox;}
							if (current.equals(dialog.alternateDnsField.tf2)){ 
								if (dialog.adslCheckBox.isSelected()) 
									return dialog.adslCheckBox;
								else  return dialog.bandwidthLimitCheckBox;}
							if (current.equals(dialog.alternateDnsField.tf3)){ 
								if (dialog.adslCheckBox.isSelected()) 
									return dialog.adslCheckBox;
								else  return dialog.bandwidthLimitCheckBox;}
							if (current.equals(dialog.alternateDnsField.tf4)){ 
								if (dialog.adslCheckBox.isSelected()) 
									return dialog.adslCheckBox;
								else  return dialog.bandwidthLimitCheckBox;}
								if (current.equals(dialog.adslCheckBox)) 
								return dialog.bandwidthLimitCheckBox;
								// Only a selected bandwidth limit box opens its three fields.
								// Unchecked, the order is bandwidthLimitCheckBox, utcTimeCheckBox,
								// proxyCheckBox; checked, it is bandwidthLimitCheckBox,
								// bandwidthUnitField, uploadLimitField, downloadLimitField, then
								// utcTimeCheckBox or proxyCheckBox.
								if (current.equals(dialog.bandwidthLimitCheckBox)){ 
									if (dialog.bandwidthLimitCheckBox.isSelected()) 
										return dialog.bandwidthUnitField;
									else  return dialog.utcTimeCheckBox;}
								if (current.equals(dialog.bandwidthUnitField)){ 
										return dialog.uploadLimitField;}
								if (current.equals(dialog.uploadLimitField)){ 
										return dialog.downloadLimitField;}
								if (current.equals(dialog.downloadLimitField)){ 
									// After the download limit, the UTC box is a stop only while
									// it is selected.
									if (dialog.utcTimeCheckBox.isSelected()) 
										return dialog.utcTimeCheckBox;
									else  return dialog.proxyCheckBox;}
								if (current.equals(dialog.utcTimeCheckBox)) 
									return dialog.proxyCheckBox;
								// A selected proxy box adds its address and credentials fields;
								// either way the network chain ends at windowSectionStart, which
								// hands over to the window panel.
								if (current.equals(dialog.proxyCheckBox)){ 
									if (dialog.proxyCheckBox.isSelected()) 
										return dialog.proxyAddressField;
									else  return dialog.windowSectionStart;}
								if (current.equals(dialog.proxyAddressField)) 
								return dialog.proxyCredentialsField;
								if (current.equals(dialog.proxyCredentialsField)) 
									return dialog.windowSectionStart;
		}
		// Three optional groups, each opened by its own check box: icard window geometry, dialog
		// size, and the mid bar with its banner fields.
		if (dialog.windowPanel.isVisible()){
			if (current.equals(dialog.windowSectionStart))
			return dialog.icardWindowCheckBox;
			// When checked, seven geometry fields follow before dialogSizeCheckBox; when
			// unchecked, Tab goes straight there.
			if (current.equals(dialog.icardWindowCheckBox)){
				if (dialog.icardWindowCheckBox.isSelected())
				return dialog.icardWidthField;
				else { return dialog.dialogSizeCheckBox; }
			}
				if (current.equals(dialog.icardWidthField))
				return dialog.icardHeightField;
					if (current.equals(dialog.icardHeightField))
					return dialog.icardXField;
						if (current.equals(dialog.icardXField))
						return dialog.icardYField;
					if (current.equals(dialog.icardYField))
					return dialog.popupWidthField;
						if (current.equals(dialog.popupWidthField))
						return dialog.popupHeightField;
						if (current.equals(dialog.popupHeightField))
						return dialog.popupLocationField;
						if (current.equals(dialog.popupLocationField))
						return dialog.dialogSizeCheckBox;
				// Dialog width, dialog height and the lock box are stops only while dialog sizing
				// is selected.
				if (current.equals(dialog.dialogSizeCheckBox))
				{if (dialog.dialogSizeCheckBox.isSelected())
					return dialog.dialogWidthField;
				else{return dialog.midBarCheckBox;}}
					if (current.equals(dialog.dialogWidthField))
					return dialog.dialogHeightField;
					if (current.equals(dialog.dialogHeightField))
					return dialog.lockDialogSizeCheckBox;
				if (current.equals(dialog.lockDialogSizeCheckBox))
				return dialog.midBarCheckBox;

				// A selected mid bar opens ten stops: its size and auto-hide, the banner fields
				// and independentSetupCheckBox. When it is unselected, the chain runs
				// midBarCheckBox, undecoratedCheckBox, pdaSkinCheckBox, securitySectionStart.
				if (current.equals(dialog.midBarCheckBox))
				{if (dialog.midBarCheckBox.isSelected())
					return dialog.midBarWidthField;
				else{return dialog.undecoratedCheckBox;}}
				if (current.equals(dialog.midBarWidthField))
					return dialog.midBarHeightField;
						if (current.equals(dialog.midBarHeightField))
						return dialog.midBarAutoHideCheckBox;
								if (current.equals(dialog.midBarAutoHideCheckBox))
								return dialog.bannerWidthField;
								if (current.equals(dialog.bannerWidthField))
								return dialog.bannerHeightField;
									if (current.equals(dialog.bannerHeightField))
									return dialog.bannerLocationField;
								if (current.equals(dialog.bannerLocationField))
								return dialog.bannerAutoHideWidthField;
									if (current.equals(dialog.bannerAutoHideWidthField))
									return dialog.bannerAutoHideHeightField;
										if (current.equals(dialog.bannerAutoHideHeightField))
										return dialog.bannerAutoHideLocationField;
								if (current.equals(dialog.bannerAutoHideLocationField))
								return dialog.independentSetupCheckBox;
								if (current.equals(dialog.independentSetupCheckBox))
								return dialog.undecoratedCheckBox;
					if (current.equals(dialog.undecoratedCheckBox))
					return dialog.pdaSkinCheckBox;
				if (current.equals(dialog.pdaSkinCheckBox))
				return dialog.securitySectionStart;
		}
		
		// Two filter groups with the same shape: a selected filter box adds its list, its add,
		// remove and edit buttons and its include and exclude radio buttons, six stops in all;
		// when the box is unselected, Tab skips to the next box.
		if (dialog.securityPanel.isVisible()){
			if (current.equals(dialog.securitySectionStart))
			return dialog.ipFilterCheckBox;
			if (current.equals(dialog.ipFilterCheckBox))
			{if (dialog.ipFilterCheckBox.isSelected())
				return dialog.jListIPfilter;
			else{return dialog.macFilterCheckBox;}}
				if (current.equals(dialog.jListIPfilter))
				return dialog.addIpButton;
				if (current.equals(dialog.addIpButton))
				return dialog.removeIpButton;
				if (current.equals(dialog.removeIpButton))
				return dialog.editIpButton;
				if (current.equals(dialog.editIpButton))
				return dialog.ipIncludeRadioButton;
				if (current.equals(dialog.ipIncludeRadioButton))
				return dialog.ipExcludeRadioButton;
				if (current.equals(dialog.ipExcludeRadioButton))
				return dialog.macFilterCheckBox;
		
			// An unselected MAC filter skips straight to defaultPageField, the last stop of the
			// security chain.
			if (current.equals(dialog.macFilterCheckBox))
			{if (dialog.macFilterCheckBox.isSelected())
				return dialog.jListMacfilter;
			else{return dialog.defaultPageField;}}
				if (current.equals(dialog.jListMacfilter))
				return dialog.addMacButton;
				if (current.equals(dialog.addMacButton))
				return dialog.removeMacButton;
					if (current.equals(dialog.removeMacButton))
					return dialog.editMacButton;
					if (current.equals(dialog.editMacButton))
					return dialog.macIncludeRadioButton;
					if (current.equals(dialog.macIncludeRadioButton))
					return dialog.macExcludeRadioButton;
					if (current.equals(dialog.macExcludeRadioButton))
					return dialog.defaultPageField;
			// The security chain ends by handing over to filesSectionStart.
			if (current.equals(dialog.defaultPageField))
			return dialog.filesSectionStart;
		}
		
		// A fixed line of text fields and their browse buttons with no conditional stops; its last
		// button closes the whole options cycle at the tabs.
		if (dialog.fileLocationsPanel.isVisible()){
			if (current.equals(dialog.filesSectionStart))
			return dialog.jTextFieldMainboardfn;
				if (current.equals(dialog.jTextFieldMainboardfn))
				return dialog.homeImageField;
					if (current.equals(dialog.homeImageField))
					return dialog.browseHomeImageButton;
						if (current.equals(dialog.browseHomeImageButton))
						return dialog.detailColorField;
							if (current.equals(dialog.detailColorField))
							return dialog.backgroundField;
								if (current.equals(dialog.backgroundField))
								return dialog.browseBackgroundButton;
									if (current.equals(dialog.browseBackgroundButton))
									return dialog.styleSheetField;
										if (current.equals(dialog.styleSheetField))
										return dialog.sampleStyleField;
											if (current.equals(dialog.sampleStyleField))
											return dialog.browseStyleButton;
												if (current.equals(dialog.browseStyleButton))
												return dialog.themeFileField;
												if (current.equals(dialog.themeFileField))
												return dialog.browseThemeButton;
											if (current.equals(dialog.browseThemeButton))
											return dialog.plcClassField;
												if (current.equals(dialog.plcClassField))
												return dialog.browsePlcClassButton;
												if (current.equals(dialog.browsePlcClassButton))
												return dialog.plcOptionsField;
											if (current.equals(dialog.plcOptionsField))
											return dialog.proxyFileField;
										if (current.equals(dialog.proxyFileField))
										return dialog.browseProxyFileButton;
									if (current.equals(dialog.browseProxyFileButton))
									return dialog.jTabbedPane1; // begin cycle again.
		}
	}
	
	// nothing matched, restart at the first field of the options
	return dialog.icardNameField;
	}


/**
 * Shift+Tab predecessor. Inside the options page, each section's first stop steps back to the
 * previous section's start component and selects the page index that goes with it: 0 with
 * autoLoginCheckBox, 1 with usersSectionStart, 2 with networkSectionStart, 3 with
 * windowSectionStart and 4 with securitySectionStart, plus 5 with browseProxyFileButton when
 * stepping back from the tabs. That start component then steps back to the previous section's last
 * stop, for example windowSectionStart to pdaSkinCheckBox. These boundary tests sit outside the
 * visibility blocks, so they match whichever sub-panel is visible.
 */
@Override
public Component getComponentBefore(Container c, Component current) {
	// special treatment for the embedded tree cell editor
	if (current instanceof DefaultTreeCellEditor.EditorContainer){
		// As when going forward, the tree editor container steps back to the port name field.
		return dialog.TreeCellEditor.editorPanel.jTextFieldPortName;
	}
		
	// Reverse of the icard ring. Here jTabbedPane1 steps back to jTree1, and because this test
	// comes first it wins over the closing test that sends the tabs to the options' last page.
	if (dialog.icardTabPanel.isVisible()){
		if (current.equals(dialog.broadcastButton))
		return dialog.jTabbedPane1;
		if (current.equals(dialog.saveButton))
		return dialog.broadcastButton;
			if (current.equals(dialog.jTree1))
			return dialog.saveButton;
			if (current.equals(dialog.jTabbedPane1))
			return dialog.jTree1;
	}
	
	// Reverse of the display line; while this tab is shown, jTabbedPane1 steps back to
	// saveCurrentButton.
	if (dialog.displayTabPanel.isVisible()){
		if (current.equals(dialog.openConnectionButton))
		return dialog.jTabbedPane1;
		if (current.equals(dialog.closeConnectionButton))
		return dialog.openConnectionButton;
			if (current.equals(dialog.fullScreenCheckBox))
			return dialog.closeConnectionButton;
			if (current.equals(dialog.languageComboBox))
			return dialog.fullScreenCheckBox;
			if (current.equals(dialog.jComboBoxScanMode))
			return dialog.languageComboBox;
			if (current.equals(dialog.jTextFieldScanDuration))
			return dialog.jComboBoxScanMode;
			if (current.equals(dialog.allowOverrideCheckBox))
			return dialog.jTextFieldScanDuration;
			if (current.equals(dialog.osdListComboBox))
			return dialog.allowOverrideCheckBox;
			if (current.equals(dialog.reloadButton))
			return dialog.osdListComboBox;
			if (current.equals(dialog.saveCurrentButton))
			return dialog.reloadButton;
			if (current.equals(dialog.jTabbedPane1))
			return dialog.saveCurrentButton;
	}
	
	if (dialog.optionsTabPanel.isVisible()){

		// icardNameField steps back to the tabs, mirroring the forward entry.
		if (dialog.systemConfigPanel.isVisible()){
			if (current.equals(dialog.icardNameField))
			return dialog.jTabbedPane1;
				if (current.equals(dialog.autoLoginCheckBox))
				return dialog.icardNameField;
			}
			
		// In this direction usersSectionStart is reached on leaving the network section, and it
		// steps back to the users panel's last button.
		if (current.equals(dialog.usersSectionStart))
		return dialog.editUserButton;

		// Only when the check passes is index 1 selected and usersSectionStart returned, so the
		// page switches only after check_Config1 succeeds.
		if (current.equals(dialog.reverseAuthCheckBox)){
			// stay on the field until check_Config1 passes
			if (!dialog.m_frm.m_iCardOSD.check_Config1())
			return dialog.reverseAuthCheckBox;
			dialog.optionsTabbedPane.setSelectedIndex(1);
			return dialog.usersSectionStart;
		}

		// Going back from the users list selects page 0 together with its last box,
		// autoLoginCheckBox, as the target.
		if (current.equals(dialog.userList))
		{dialog.optionsTabbedPane.setSelectedIndex(0);return dialog.autoLoginCheckBox;}
			
		// Reverse of the users chain as far as userList, whose boundary step is handled above.
		if (dialog.usersPanel.isVisible()){
			if (current.equals(dialog.addUserButton))
			return dialog.userList;
				if (current.equals(dialog.deleteUserButton))
				return dialog.addUserButton;
					if (current.equals(dialog.editUserButton))
					return dialog.deleteUserButton;
			}
		
		// From the network marker, the target depends on proxyCheckBox: the credentials field when
		// it is selected, otherwise utcTimeCheckBox.
		if (current.equals(dialog.networkSectionStart)){
			if (dialog.proxyCheckBox.isSelected())
			return dialog.proxyCredentialsField;
			else{ return dialog.utcTimeCheckBox;}
		}
			
		// Reverse of the network chain; each conditional group is skipped by testing its
		// controlling box at the stop that follows the group.
		if (dialog.networkPanel.isVisible()){
			if (current.equals(dialog.reverseAuthCheckBox))
			{dialog.optionsTabbedPane.setSelectedIndex(3);return dialog.usersSectionStart;}
				
			if (current.equals(dialog.webPortField)) 
			return dialog.reverseAuthCheckBox;
			if (current.equals(dialog.plcPortField)) 
			return dialog.webPortField;
			if (current.equals(dialog.autoDetectRadioButton)) 
			return dialog.plcPortField;
			if (current.equals(dialog.manualConfigRadioButton)) 
			return dialog.autoDetectRadioButton;
				if (current.equals(dialog.manualAddressField.tf1)) 
				return dialog.manualConfigRadioButton;
				
				if (current.equals(dialog.manualAddressField.tf1)) 
					return dialog.manualConfigRadioButton;
				if (current.equals(dialog.manualAddressField.tf2)) 
					return dialog.manualConfigRadioButton;
				if (current.equals(dialog.manualAddressField.tf3)) 
					return dialog.manualConfigRadioButton;
				if (current.equals(dialog.manualAddressField.tf4)) 
					return dialog.manualConfigRadioButton;
				// Multi-part fields stay single stops: any address part steps back to
				// manualConfigRadioButton, any mask part to the address field's first part, and
				// any gateway part to the mask field's first part.
				if (current.equals(dialog.manualMaskField.tf1)) 
					return dialog.manualAddressField.tf1;
				if (current.equals(dialog.manualMaskField.tf2)) 
					return dialog.manualAddressField.tf1;
				if (current.equals(dialog.manualMaskField.tf3)) 
					return dialog.manualAddressField.tf1;
				if (current.equals(dialog.manualMaskField.tf4)) 
					return dialog.manualAddressField.tf1;
				if (current.equals(dialog.manualGatewayField.tf1)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualGatewayField.tf2)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualGatewayField.tf3)) 
					return dialog.manualMaskField.tf1;
				if (current.equals(dialog.manualGatewayField.tf4)) 
					return dialog.manualMaskField.tf1;
				
					// If automatic detection is selected, the manual fields were skipped, so the
					// step goes to manualConfigRadioButton; otherwise it goes to the gateway's
					// first part.
					if (current.equals(dialog.dnsDhcpCheckBox)) 
					{if (dialog.autoDetectRadioButton.isSelected())
					return dialog.manualConfigRadioButton;
					else return dialog.manualGatewayField.tf1;
					}
					// manualGatewayField is returned as a whole component here, not one of its parts.
					if (current.equals(dialog.manualDnsCheckBox)){ 
						// The gateway is the predecessor only under manual configuration;
						// otherwise the step goes to dnsDhcpCheckBox.
						if (dialog.manualConfigRadioButton.isSelected()) 
							return dialog.manualGatewayField;
						else  return dialog.dnsDhcpCheckBox;}
					// Primary DNS parts step back to manualDnsCheckBox, and alternate DNS parts
					// step back to the primary field's first part.
					if (current.equals(dialog.primaryDnsField.tf1)) 
						return dialog.manualDnsCheckBox;
					if (current.equals(dialog.primaryDnsField.tf2)) 
						return dialog.manualDnsCheckBox;
					if (current.equals(dialog.primaryDnsField.tf3)) 
						return dialog.manualDnsCheckBox;
					if (current.equals(dialog.primaryDnsField.tf4)) 
						return dialog.manualDnsCheckBox;
							if (current.equals(dialog.alternateDnsField.tf1)) 
								return dialog.primaryDnsField.tf1;
							if (current.equals(dialog.alternateDnsField.tf2)) 
								return dialog.primaryDnsField.tf1;
							if (current.equals(dialog.alternateDnsField.tf3)) 
								return dialog.primaryDnsField.tf1;
							if (current.equals(dialog.alternateDnsField.tf4)) 
								return dialog.primaryDnsField.tf1;
					
								// The DNS server fields are entered backwards only while manual
								// DNS is selected, as on the way forward.
								if (current.equals(dialog.adslCheckBox)) 
									{if (dialog.manualDnsCheckBox.isSelected())
									return dialog.alternateDnsField.tf1;
									else return dialog.manualDnsCheckBox;
									}
								if (current.equals(dialog.bandwidthLimitCheckBox)) 
									return dialog.adslCheckBox;
								// If ADSL is selected, adslCheckBox is the predecessor; otherwise
								// it is bandwidthLimitCheckBox.
								if (current.equals(dialog.bandwidthUnitField)){ 
									if (dialog.adslCheckBox.isSelected()) 
										return dialog.adslCheckBox;
									else  return dialog.bandwidthLimitCheckBox;}
								if (current.equals(dialog.uploadLimitField)){ 
										return dialog.bandwidthUnitField;}
								if (current.equals(dialog.downloadLimitField)){ 
										return dialog.uploadLimitField;}
									if (current.equals(dialog.utcTimeCheckBox)) 
									return dialog.downloadLimitField;
								// Three outcomes. An enabled UTC box gives utcTimeCheckBox; a
								// disabled UTC box with bandwidth limiting selected gives
								// downloadLimitField; a disabled UTC box without limiting gives
								// bandwidthLimitCheckBox.
								if (current.equals(dialog.proxyCheckBox)){
									if (dialog.utcTimeCheckBox.isEnabled()) 
										return dialog.utcTimeCheckBox;
									else{
										if (dialog.bandwidthLimitCheckBox.isSelected())
											return dialog.downloadLimitField;
										else return dialog.bandwidthLimitCheckBox;
									}
								}
								if (current.equals(dialog.proxyAddressField)) 
								return dialog.proxyCheckBox;
								if (current.equals(dialog.proxyCredentialsField)){ 
									return dialog.proxyAddressField;}
		}

		// The window page's first stop steps back across the boundary: index 2 is selected and
		// networkSectionStart is returned, which then steps back to the proxy or UTC stop of the
		// network page.
		if (current.equals(dialog.icardWindowCheckBox)){
			dialog.optionsTabbedPane.setSelectedIndex(2);
			return dialog.networkSectionStart;}
	
		// Reverse of the window chain; each optional group is skipped when the box tested at the
		// stop after it is unselected.
		if (dialog.windowPanel.isVisible()){
			if (current.equals(dialog.icardWidthField))
				return dialog.icardWindowCheckBox;
					if (current.equals(dialog.icardHeightField))
					return dialog.icardWidthField;
						if (current.equals(dialog.icardXField))
						return dialog.icardHeightField;
							if (current.equals(dialog.icardYField))
							return dialog.icardXField;
								if (current.equals(dialog.popupWidthField))
								return dialog.icardYField;
									if (current.equals(dialog.popupHeightField))
									return dialog.popupWidthField;
										if (current.equals(dialog.popupLocationField))
										return dialog.popupHeightField;
									// With icardWindowCheckBox unselected, its seven geometry
									// fields are skipped, as they are going forward.
									if (current.equals(dialog.dialogSizeCheckBox))
											{if (dialog.icardWindowCheckBox.isSelected())
												return dialog.popupLocationField;
											else {return dialog.icardWindowCheckBox;}
											} 
							if (current.equals(dialog.dialogWidthField))
							return dialog.dialogSizeCheckBox;
								if (current.equals(dialog.dialogHeightField))
								return dialog.dialogWidthField;
									if (current.equals(dialog.lockDialogSizeCheckBox))
									return dialog.dialogHeightField;
									// Same pattern for dialog sizing: lockDialogSizeCheckBox is
									// the predecessor only while dialogSizeCheckBox is selected.
									if (current.equals(dialog.midBarCheckBox))
											{if (dialog.dialogSizeCheckBox.isSelected())
												return dialog.lockDialogSizeCheckBox;
											else {return dialog.dialogSizeCheckBox;}
											} 
										if (current.equals(dialog.midBarWidthField))
										return dialog.midBarCheckBox;
										if (current.equals(dialog.midBarHeightField))
										return dialog.midBarWidthField;
								if (current.equals(dialog.midBarAutoHideCheckBox))
								return dialog.midBarHeightField;
							if (current.equals(dialog.bannerWidthField))
							return dialog.midBarAutoHideCheckBox;
								if (current.equals(dialog.bannerHeightField))
								return dialog.bannerWidthField;
									if (current.equals(dialog.bannerLocationField))
									return dialog.bannerHeightField;
									if (current.equals(dialog.bannerAutoHideWidthField))
									return dialog.bannerLocationField;
										if (current.equals(dialog.bannerAutoHideHeightField))
										return dialog.bannerAutoHideWidthField;
											if (current.equals(dialog.bannerAutoHideLocationField))
											return dialog.bannerAutoHideHeightField;
											if (current.equals(dialog.independentSetupCheckBox))
											return dialog.bannerAutoHideLocationField;
								// The mid bar and banner group is entered backwards from its end,
								// independentSetupCheckBox, only when midBarCheckBox is selected.
								if (current.equals(dialog.undecoratedCheckBox))
									{if (dialog.midBarCheckBox.isSelected())
										return dialog.independentSetupCheckBox;
									else {return dialog.midBarCheckBox;}
									}
							if (current.equals(dialog.pdaSkinCheckBox))
							return dialog.undecoratedCheckBox;
		}

		// windowSectionStart, reached from the security page's first stop, steps back to the last
		// box of the window chain.
		if (current.equals(dialog.windowSectionStart))
		return dialog.pdaSkinCheckBox;

		// This selects page 3 before returning to the window page's start component.
		if (current.equals(dialog.ipFilterCheckBox))
		{dialog.optionsTabbedPane.setSelectedIndex(3);
		return dialog.windowSectionStart;}
		
		// Reverse of both filter groups; macFilterCheckBox and defaultPageField skip the group
		// before them when its filter box is unselected.
		if (dialog.securityPanel.isVisible()){
			if (current.equals(dialog.jListIPfilter))
			return dialog.ipFilterCheckBox;
			if (current.equals(dialog.addIpButton))
				return dialog.jListIPfilter;
			if (current.equals(dialog.removeIpButton))
				return dialog.addIpButton;
			if (current.equals(dialog.editIpButton))
				return dialog.removeIpButton;
			if (current.equals(dialog.ipIncludeRadioButton))
				return dialog.editIpButton;
			if (current.equals(dialog.ipExcludeRadioButton))
				return dialog.ipIncludeRadioButton;
			if (current.equals(dialog.macFilterCheckBox)){
				if (dialog.ipFilterCheckBox.isSelected())
				return dialog.ipExcludeRadioButton;
				else return dialog.ipFilterCheckBox;
			}
		
			if (current.equals(dialog.jListMacfilter))
			return dialog.macFilterCheckBox;
			if (current.equals(dialog.addMacButton))
				return dialog.jListMacfilter;
			if (current.equals(dialog.removeMacButton))
				return dialog.addMacButton;
					if (current.equals(dialog.editMacButton))
						return dialog.removeMacButton;
					if (current.equals(dialog.macIncludeRadioButton))
						return dialog.editMacButton;
					if (current.equals(dialog.macExcludeRadioButton))
						return dialog.macIncludeRadioButton;
					if (current.equals(dialog.defaultPageField)){
						if (dialog.macFilterCheckBox.isSelected())
						return dialog.macExcludeRadioButton;
						else return dialog.macFilterCheckBox;
					} 
		}

		// securitySectionStart, reached from the file page, steps back to the last field of the
		// security chain.
		if (current.equals(dialog.securitySectionStart))
		return dialog.defaultPageField;

		// The first file field crosses back to index 4, the page that goes with
		// securitySectionStart.
		if (current.equals(dialog.jTextFieldMainboardfn))
		{dialog.optionsTabbedPane.setSelectedIndex(4);return dialog.securitySectionStart;}
		
		// Reverse of the file line; the tests run in a different order from the forward chain, but
		// each component matches only one of them.
		if (dialog.fileLocationsPanel.isVisible()){
			if (current.equals(dialog.homeImageField))
			return dialog.jTextFieldMainboardfn;
				if (current.equals(dialog.browseHomeImageButton))
				return dialog.homeImageField;
					if (current.equals(dialog.detailColorField))
					return dialog.browseHomeImageButton;
						if (current.equals(dialog.backgroundField))
						return dialog.detailColorField;
							if (current.equals(dialog.browseBackgroundButton))
							return dialog.backgroundField;
								if (current.equals(dialog.styleSheetField))
								return dialog.browseBackgroundButton;
									if (current.equals(dialog.sampleStyleField))
									return dialog.styleSheetField;
										if (current.equals(dialog.browseStyleButton))
										return dialog.sampleStyleField;
											if (current.equals(dialog.themeFileField))
											return dialog.browseStyleButton;
												if (current.equals(dialog.browsePlcClassButton))
												return dialog.plcClassField;
												if (current.equals(dialog.plcClassField))
												return dialog.browseThemeButton;
												if (current.equals(dialog.browseThemeButton))
												return dialog.themeFileField;
												if (current.equals(dialog.plcOptionsField))
												return dialog.browsePlcClassButton;
											if (current.equals(dialog.proxyFileField))
											return dialog.plcOptionsField;
												if (current.equals(dialog.browseProxyFileButton))
												return dialog.proxyFileField;
		}
	}

	// from the tabs go back to the last page of the options
	if (current.equals(dialog.jTabbedPane1))
	{dialog.optionsTabbedPane.setSelectedIndex(5);return dialog.browseProxyFileButton;}
	
	// Default for anything not matched above, including components that lie in hidden panels.
	return dialog.jTabbedPane1;
	}

@Override
public Component getDefaultComponent(Container c) {
// jTree1 is the initial focus owner whatever container is passed.
return dialog.jTree1;
}

@Override
public Component getLastComponent(Container c) {
// browseProxyFileButton, the last stop of the options cycle, is reported as the last component.
return dialog.browseProxyFileButton;
}

@Override
public Component getFirstComponent(Container c) {
// Every cycle starts and ends at the tabs, so jTabbedPane1 is reported as the first component.
return dialog.jTabbedPane1;
}
}
