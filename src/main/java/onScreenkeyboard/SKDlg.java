package onScreenkeyboard;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import alvodor.ClientFrame;

/**
 * The soft keyboard window of the toolbar's keyboard button. It never takes the keyboard focus,
 * so the video keeps receiving the real keyboard while keys are clicked here. ClientFrame places
 * it, shows and hides it (m_bShowKBD) and stores its position and layout.
 */
public class SKDlg extends JDialog {

	/** Whether the user wants the keyboard shown. */
	public boolean m_bShowKBD = false;
	public KeyboardPanel keyboard;

	public SKDlg(Frame owner, boolean modal) {
		super(owner, modal);
		SKDlg dlg = this;
		setTitle(ClientFrame.m_map.getString("Soft Keyboard"));
		setFocusableWindowState(false);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		keyboard = new KeyboardPanel(this);
		getContentPane().add(keyboard, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// closing the window is the same as switching the keyboard off on the toolbar
				dlg.m_bShowKBD = false;
				dlg.keyboard.mySetKeyState();
				dlg.keyboard.setFocusable(false);
			}
		});
		setSize(413, 150);
	}
}
