package alvodor;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

/**
 * Hotkey Setup: lists the hotkeys of CHotkey.g_hotkey. The user picks one and presses the new key
 * combination in the field below. OK keeps the changes, Cancel and closing restore the old ones;
 * the caller saves CHotkey.g_hotkey once the dialog has returned.
 */
public class CHotkeyDlg extends JDialog
{
	private JScrollPane scrollPane;
	private JTable hotkeyTable;
	private DefaultTableModel hotkeyModel;
	private JLabel newHotkeyLabel;
	private JTextField newHotkeyField;
	private JButton okButton;
	private JButton cancelButton;
	public boolean m_bCancel = true;
	/** The codes as they were when the dialog opened, restored unless OK is pressed. */
	private int[] m_oldCodes;

	public CHotkeyDlg(Frame frm) {
		super(frm, "Hotkey Setup", true);
		CHotkeyDlg dlg = this;
		CHotkey hotkey = CHotkey.g_hotkey;
		m_oldCodes = hotkey.m_hotkeycode.clone();

		//---- hotkeyTable ----
		hotkeyModel = new DefaultTableModel(new Object[] {
				ClientFrame.m_map.getString("Function"),
				ClientFrame.m_map.getString("Hotkey") }, 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		for (int i = 0; i < hotkey.m_hotkeyname.length; i++) {
			hotkeyModel.addRow(new Object[] {
					ClientFrame.m_map.getString(hotkey.getHotkeyName(i)),
					hotkey.getHotkeyText(i) });
		}
		hotkeyTable = new JTable(hotkeyModel);
		hotkeyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hotkeyTable.getTableHeader().setReorderingAllowed(false);
		// rows are picked with the mouse; the keyboard focus stays on the field below
		hotkeyTable.setFocusable(false);
		hotkeyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// the next key combination goes to the selected hotkey
				dlg.newHotkeyField.setText("");
				dlg.newHotkeyField.requestFocusInWindow();
			}
		});
		scrollPane = new JScrollPane(hotkeyTable);

		//---- newHotkeyField ----
		newHotkeyLabel = new JLabel(ClientFrame.m_map.getString("New hotkey:"));
		newHotkeyField = new JTextField();
		newHotkeyField.setEditable(false);
		// Tab and the other focus keys are hotkey candidates too
		newHotkeyField.setFocusTraversalKeysEnabled(false);
		newHotkeyField.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				dlg.newHotkeyPressed(e);
				e.consume();
			}

			public void keyTyped(KeyEvent e) {
				e.consume();
			}
		});

		//---- okButton ----
		okButton = new JButton(ClientFrame.m_map.getString("OK"));
		okButton.setMargin(new Insets(2, 4, 2, 4));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.m_bCancel = false;
				dlg.setVisible(false);
			}
		});

		//---- cancelButton ----
		cancelButton = new JButton(ClientFrame.m_map.getString("Cancel"));
		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.setVisible(false);
			}
		});

		//======== this ========
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);
		contentPane.add(scrollPane);
		scrollPane.setBounds(10, 10, 330, 155);
		contentPane.add(newHotkeyLabel);
		newHotkeyLabel.setBounds(10, 175, 100, 22);
		contentPane.add(newHotkeyField);
		newHotkeyField.setBounds(110, 175, 230, 22);
		contentPane.add(okButton);
		okButton.setBounds(80, 210, 90, 23);
		contentPane.add(cancelButton);
		cancelButton.setBounds(180, 210, 90, 23);

		setTitle(ClientFrame.m_map.getString("Hotkey Setup"));
		setSize(356, 275);
		setLocationRelativeTo(frm);
		hotkeyTable.setRowSelectionInterval(0, 0);
	}

	/**
	 * Takes the pressed combination for the selected hotkey, coded as CHotkey stores it: key code
	 * in the low 16 bits, 0x2000000 Ctrl, 0x4000000 Alt, 0x8000000 Shift. A modifier alone is
	 * not a hotkey. The Alt substitute (index 5) is matched without modifiers, so only its key
	 * is taken.
	 */
	private void newHotkeyPressed(KeyEvent e) {
		int index = hotkeyTable.getSelectedRow();
		int keyCode = e.getKeyCode();
		if (index < 0 || keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL
				|| keyCode == KeyEvent.VK_ALT || keyCode == KeyEvent.VK_ALT_GRAPH
				|| keyCode == KeyEvent.VK_META || keyCode == KeyEvent.VK_UNDEFINED)
			return;
		int code = keyCode & 0x0000ffff;
		if (index != 5) {
			int mod = e.getModifiersEx();
			if ((mod & KeyEvent.CTRL_DOWN_MASK) != 0)
				code |= 0x2000000;
			if ((mod & KeyEvent.ALT_DOWN_MASK) != 0)
				code |= 0x4000000;
			if ((mod & KeyEvent.SHIFT_DOWN_MASK) != 0)
				code |= 0x8000000;
		}
		CHotkey hotkey = CHotkey.g_hotkey;
		hotkey.setHotkeyCode(index, code);
		newHotkeyField.setText(hotkey.getHotkeyText(index));
		hotkeyModel.setValueAt(hotkey.getHotkeyText(index), index, 1);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		// A modal dialog returns here once it is closed. Unless OK closed it, the old hotkeys stay.
		if (b && m_bCancel) {
			for (int i = 0; i < m_oldCodes.length; i++)
				CHotkey.g_hotkey.setHotkeyCode(i, m_oldCodes[i]);
		}
	}
}
