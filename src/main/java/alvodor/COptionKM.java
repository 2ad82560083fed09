/*
 * Builds an option panel that shows a fixed list of hotkey names and an Edit button. All children
 * are placed at fixed pixel positions. Pressing Edit opens a new CHotkeyDlg on the frame passed to
 * the constructor; the list selection is not passed to it.
 */
package alvodor;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class COptionKM extends JPanel
{
	Frame parentFrame;
	public COptionKM(Frame frm)
	{
		//---- scrollPane ----
		scrollPane = new JScrollPane();

		//---- hotkeyList ----
		hotkeyList = new JList();

		//---- editButton ----
		editButton = new JButton();

		//---- hotkeysLabel ----
		hotkeysLabel = new JLabel();

		//======== this ========
		setLayout(null);
		this.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
			}
		}
		);

		//---- hotkeyList ----
		hotkeyList.setModel(new AbstractListModel()
		{
			// A fixed list of four names; the model never changes, so it fires no change events.
			private String[] items = {
				"Full Mode", "Stretch Mode", "Mouse Sync",
				"Option"
			};

			public int getSize()
			{
				return items.length;
			}

			public Object getElementAt(int index)
			{
				return items[index];
			}
		}
			);
		scrollPane.setViewportView(hotkeyList);
		add(scrollPane);
		scrollPane.setBounds(0, 20, 68, 130);

		//---- editButton ----
		editButton.setText("Edit");
		editButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				editButtonActionPerformed(e);
			}
		});
		add(editButton);
		editButton.setBounds(80, 20, 51, 23);

		//---- hotkeysLabel ----
		hotkeysLabel.setText("Hotkeys:");
		add(hotkeysLabel);
		hotkeysLabel.setBounds(0, 0, 43, 14);

		// Stored at the end of the constructor, but only read when Edit is pressed, so the order
		// does not matter.
		this.parentFrame = frm;
	}

	private void editButtonActionPerformed(ActionEvent e)
	{
		// A new dialog is built on every press, so no state is kept between edits.
		CHotkeyDlg dlg = new CHotkeyDlg(parentFrame);
		dlg.setVisible(true);
	}

	private JLabel hotkeysLabel;
	private JList hotkeyList;
	private JScrollPane scrollPane;
	private JButton editButton;
}
