package alvodor;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;

/**
 * Message board: the chat document that CRfbClient appends received messages to, the users logged
 * in to the device, and a field to send a message to the selected user or to "All Users".
 */
public class CChatFrame extends JFrame
{
	private JTextArea chatArea;
	private JScrollPane chatScroll;
	private JList userList;
	private JScrollPane userScroll;
	JTextField messageField;
	private JButton sendButton;
	private DefaultListModel m_Users;
	private CRfbClient m_rfb;

	public CChatFrame(DefaultListModel users, Document chatDoc, CRfbClient rfb) {
		super("Message Board");
		CChatFrame frm = this;
		m_Users = users;
		m_rfb = rfb;
		chatArea = new JTextArea(chatDoc);
		chatScroll = new JScrollPane(chatArea);
		userList = new JList(users);
		userScroll = new JScrollPane(userList);
		messageField = new JTextField();
		sendButton = new JButton();

		setDefaultCloseOperation(HIDE_ON_CLOSE);
		setResizable(false);
		Container contentPane = getContentPane();
		contentPane.setLayout(null);

		chatArea.setEditable(false);
		chatArea.setLineWrap(true);
		contentPane.add(chatScroll);
		chatScroll.setBounds(10, 10, 330, 250);

		userList.setCellRenderer(new CUserListRenderer(rfb.localUserId));
		userList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		userList.setSelectedIndex(0);
		contentPane.add(userScroll);
		userScroll.setBounds(350, 10, 150, 250);

		contentPane.add(messageField);
		messageField.setBounds(10, 270, 400, 23);

		sendButton.setMargin(new Insets(2, 4, 2, 4));
		getRootPane().setDefaultButton(sendButton);
		sendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frm.sendMessage();
			}
		});
		contentPane.add(sendButton);
		sendButton.setBounds(420, 270, 80, 23);

		updateLanguage();
		setSize(520, 335);
		setLocationRelativeTo(null);
	}

	/**
	 * Sends the text as chat (message 0) to the selected user, or to "All Users" (id 0xFF) when
	 * none is selected: the device gets the sender id and 1 (written by sendEncryptedMsg), the
	 * target id, then the text as UTF-16LE. The line break ends the entry in the receivers'
	 * documents, which append "sender:\r\ntext" with nothing after it.
	 */
	void sendMessage() {
		String text = messageField.getText();
		if (text.length() == 0) {
			return;
		}
		CUserInfo to = (CUserInfo) userList.getSelectedValue();
		byte target = (to == null) ? (byte) 0xFF : to.userId;
		try {
			m_rfb.sendEncryptedMsg(0, new byte[] {target}, 1, text + "\r\n");
			messageField.setText("");
		} catch (IOException e) {
		}
	}

	/**
	 * Rebuilds the shared user list from the list CRfbClient read from the device, which starts
	 * with "All Users"; keeps the selected user selected while it is logged in.
	 */
	public void updateUserList() {
		CUserInfo selected = (CUserInfo) userList.getSelectedValue();
		m_Users.removeAllElements();
		for (int i = 0; i < m_rfb.onlineUsers.size(); i++) {
			m_Users.addElement(m_rfb.onlineUsers.get(i));
		}
		if (m_Users.isEmpty()) {
			m_Users.addElement(new CUserInfo(0xFF, "All Users", 8));
		}
		int index = 0;
		for (int i = 0; selected != null && i < m_Users.size(); i++) {
			if (((CUserInfo) m_Users.get(i)).userId == selected.userId) {
				index = i;
			}
		}
		userList.setSelectedIndex(index);
		setButtonStyle();
	}

	/**
	 * Sending is possible only while the device allows this user to chat (status bit 1 clear).
	 */
	public void setButtonStyle() {
		boolean enable = m_rfb.isChatEnable();
		messageField.setEnabled(enable);
		sendButton.setEnabled(enable);
	}

	public void scrollToEnd() {
		chatArea.setCaretPosition(chatArea.getDocument().getLength());
	}

	public void updateLanguage() {
		setTitle(ClientFrame.m_map.getString("Message Board"));
		sendButton.setText(ClientFrame.m_map.getString("Send"));
	}
}
