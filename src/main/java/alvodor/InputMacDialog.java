/*
 * Edits the shared security config's MAC filter list through a fixed-layout dialog with a MAC
 * entry panel, an OK button and a Cancel button. The constructor preloads the panel with the entry
 * selected in the client frame's MAC filter list when that index is below MACListNum. On OK, the
 * shared m_nIPFilterOperator decides the action: 1 validates and overwrites the selected entry, 0
 * validates and appends, and any other value closes without changes. Window close, OK, Cancel and
 * Escape each hide and then dispose the dialog.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/**
 * Dialog for entering one MAC address. On OK it either replaces the selected entry or appends a
 * new one to the security config's MAC list, depending on m_nIPFilterOperator.
 */
public class InputMacDialog extends javax.swing.JDialog {

	/** Creates new form InputMacDialog */
	public InputMacDialog(java.awt.Frame parent, boolean modal) {
		// The title passed here is replaced by the localized one set below.
		super(parent, "Input MAC", modal);

		final InputMacDialog dialog = this;

		// The parent must be a ClientFrame or this cast throws ClassCastException; the field is
		// used to read the MAC list selection.
		clientFrame = (ClientFrame) parent;

		macPanel = new InputMacPanel();
		macLabel = new JLabel();
		okButton = new JButton();
		cancelButton = new JButton();

		// With no layout manager, each component is placed only by its setBounds pixel rectangle.
		dialog.getContentPane().setLayout(null);
		dialog.setName(ClientFrame.m_map.getString("MAC Filter")); // NOI18N
		dialog.setTitle(ClientFrame.m_map.getString("MAC Filter"));

		dialog.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});

		dialog.addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
			}
		});

		dialog.getContentPane().add(macPanel);
		macPanel.setBounds(110, 30, 210, 20);

		macLabel.setText("MAC:"); // NOI18N
		dialog.getContentPane().add(macLabel);
		macLabel.setBounds(60, 30, 40, 20);

		okButton.setText(ClientFrame.m_map.getString("OK")); // NOI18N
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				int idx;
				if (ClientFrame.m_rfb.m_nIPFilterOperator == 1) {
					idx = dialog.clientFrame.m_iCardOSD.jListMacfilter
							.getSelectedIndex();
					// The range check skips the write both when nothing is selected (-1) and when
					// the selection lies past the used entries; the dialog still closes.
					if ((idx >= 0)
							&& (idx < ClientFrame.m_rfb.m_config_SECURITY.MACListNum)) {
						// checkMac has already shown the error message, and returning keeps the
						// dialog open for correction.
						if (!dialog.macPanel.checkMac()) {
							return;
						}
						// getMac returns the panel's own six-byte array, so the list slot refers
						// to that array rather than to a copy.
						ClientFrame.m_rfb.m_config_SECURITY.MACList[idx] = dialog.macPanel
								.getMac();
					}
				} else if (ClientFrame.m_rfb.m_nIPFilterOperator == 0) {
					if (!dialog.macPanel.checkMac()) {
						return;
					}
					// Counting up first puts the new entry at the old count: with 3 entries,
					// MACListNum becomes 4 and MACList[3] is written.
					ClientFrame.m_rfb.m_config_SECURITY.MACListNum++;
					ClientFrame.m_rfb.m_config_SECURITY.MACList[ClientFrame.m_rfb.m_config_SECURITY.MACListNum - 1] = dialog.macPanel
							.getMac();
				}

				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(okButton);
		okButton.setBounds(60, 75, 100, 23);

		cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		});
		dialog.getContentPane().add(cancelButton);
		cancelButton.setBounds(210, 75, 100, 23);

		dialog.pack();
		// Replaces the size computed by pack with a fixed 380x150 window at a fixed screen
		// position.
		dialog.setBounds(322, 309, 380, 150);

		// Without a valid selection the panel keeps its default text "0".
		int idx = clientFrame.m_iCardOSD.jListMacfilter.getSelectedIndex();

		if ((idx >= 0)
				&& (idx < ClientFrame.m_rfb.m_config_SECURITY.MACListNum)) {
			macPanel.setMac(ClientFrame.m_rfb.m_config_SECURITY.MACList[idx]);
		}

		Action escapeAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		};
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,
				0);
		// WHEN_IN_FOCUSED_WINDOW makes Escape close the dialog whichever component has focus.
		JRootPane rootPane = dialog.getRootPane();
		rootPane.registerKeyboardAction(escapeAction, escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Opens an InputIDDialog on the event dispatch thread with a plain Frame as parent.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				InputIDDialog dialog = new InputIDDialog(
						new java.awt.Frame(), true);
				dialog.setVisible(true);
			}
		});
	}

	private javax.swing.JButton cancelButton;
	private javax.swing.JButton okButton;
	private javax.swing.JLabel macLabel;
	InputMacPanel macPanel;

	ClientFrame clientFrame;
}
