/*
 * Builds the view option panel with two checkboxes at fixed pixel positions, seeded from
 * ClientFrame.m_opt's auto-hide and show-cursor flags. The getters report the current checkbox
 * states; writing them back into the options is left to the owner of the panel.
 */
package alvodor;

import java.awt.Frame;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class COptionView extends JPanel {
	public ClientFrame m_frm;

	public COptionView(Frame frm) {
		// The cast throws ClassCastException if the frame passed in is not a ClientFrame.
		m_frm = (ClientFrame) frm;

		//---- autoHideCheckBox ----
		autoHideCheckBox = new JCheckBox();

		//---- showCursorCheckBox ----
		showCursorCheckBox = new JCheckBox();

		//======== this ========
		setLayout(null);

		//---- autoHideCheckBox ----
		autoHideCheckBox.setText("Auto-hide the OSD toolbar ");
		autoHideCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		autoHideCheckBox.setMargin(new Insets(0, 0, 0, 0));
		add(autoHideCheckBox);
		autoHideCheckBox.setBounds(0, 0, 230, 15);

		//---- showCursorCheckBox ----
		showCursorCheckBox.setText("Show the local cursor");
		showCursorCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		showCursorCheckBox.setMargin(new Insets(0, 0, 0, 0));
		add(showCursorCheckBox);
		showCursorCheckBox.setBounds(0, 60, 230, 15);

		// The initial states come from the static options object, so the panel reflects whatever
		// values it holds when the panel is built.
		autoHideCheckBox.setSelected(ClientFrame.m_opt.m_bAutoHide);
		showCursorCheckBox.setSelected(ClientFrame.m_opt.m_bShowCursor);
	}

	private JCheckBox autoHideCheckBox;
	private JCheckBox showCursorCheckBox;

	/**
	 * Reads the live checkbox state, so unsaved clicks are included.
	 */
	public boolean getAutoHide() {
		return autoHideCheckBox.isSelected();
	}
	public boolean getShowCursor() {
		return showCursorCheckBox.isSelected();
	}
}
