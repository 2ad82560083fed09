/*
 * Swing dialog that either creates a new user or edits an existing one in the user list held by
 * ClientFrame.m_rfb, choosing the mode from m_rfb.m_nUserOperator, where 1 means a new user. The
 * constructor places the text fields, role radios and four permission check boxes with absolute
 * bounds, then fills them through initNewUser or getUserInfo. syncRoleFromPermissions keeps the
 * role radios and check boxes consistent: clicking a radio sets the boxes, and clicking any box
 * re-derives the radio. On OK the boxes are packed into a rights bit mask, the two passwords are
 * compared and validate runs. Only after that is the list entry added or replaced, followed by
 * showPage32 and SetConf.
 */
package alvodor;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class CDialogUserManageEditor extends JDialog {

    /**
     * Holds the Admin, User and Select radios, so selecting one deselects the others.
     */
    private ButtonGroup roleGroup;
    private JButton portAccessButton;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Package-private so the OK handler can read them through the dialog reference; each box maps
     * to one rights bit in the OK handler, initNewUser and getUserInfo.
     */
    JCheckBox winClientBox;
    JCheckBox javaAppletBox;
    JCheckBox logBox;
    JCheckBox configureBox;
    private JLabel permissionsLabel;
    private JLabel usernameLabel;
    private JLabel passwordLabel;
    private JLabel confirmPasswordLabel;
    private JLabel descriptionLabel;
    private JPanel userInfoPanel;
    /**
     * Compared for equality with the confirm field in the OK handler before validation; a mismatch
     * aborts without touching the user list.
     */
    JPasswordField passwordField;
    JPasswordField confirmPasswordField;
    private JRadioButton adminRadio;
    private JRadioButton userRadio;
    private JRadioButton selectRadio;
    JTextField usernameField;
    JTextField descriptionField;
    /**
     * Owning frame, cast from the constructor's parent; it is the parent of the port access dialog
     * and is refreshed through m_iCardOSD.showPage32 after a save.
     */
    public ClientFrame m_frm;

    public CDialogUserManageEditor(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Precondition: parent must be a ClientFrame, because any other Frame makes this cast
        // throw ClassCastException.
        m_frm = (ClientFrame) parent;
        // Final alias of this so the anonymous listeners below can reach the dialog's fields and
        // methods.
        final CDialogUserManageEditor dialog = this;

        roleGroup = new ButtonGroup();
        userInfoPanel = new JPanel();
        usernameLabel = new JLabel();
        passwordLabel = new JLabel();
        confirmPasswordLabel = new JLabel();
        descriptionLabel = new JLabel();
        usernameField = new JTextField();
        descriptionField = new JTextField();
        adminRadio = new JRadioButton();
        userRadio = new JRadioButton();
        selectRadio = new JRadioButton();
        permissionsLabel = new JLabel();
        winClientBox = new JCheckBox();
        javaAppletBox = new JCheckBox();
        logBox = new JCheckBox();
        configureBox = new JCheckBox();
        portAccessButton = new JButton();
        passwordField = new JPasswordField();
        confirmPasswordField = new JPasswordField();
        okButton = new JButton();
        cancelButton = new JButton();

        dialog.setTitle("User Management Editor");
        // Closing from the title bar hides and disposes the dialog, the same as Cancel and Escape,
        // and writes nothing to the user list.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        // Re-derives the selected role radio each time the dialog is shown, so the radio matches
        // whatever the check boxes hold at that moment.
        dialog.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
                dialog.syncRoleFromPermissions();
            }
        });
        // Null layout: every component is placed by the setBounds calls that follow, in pixels
        // relative to its container.
        dialog.setLayout(null);

        userInfoPanel.setBorder(BorderFactory.createTitledBorder("User Info"));
        userInfoPanel.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentShown(java.awt.event.ComponentEvent evt) {
            }
        });
        userInfoPanel.setLayout(null);

        usernameLabel.setText("Username:");
        userInfoPanel.add(usernameLabel);
        usernameLabel.setBounds(50, 50, 140, 20);

        passwordLabel.setText("Password:");
        userInfoPanel.add(passwordLabel);
        passwordLabel.setBounds(50, 80, 140, 20);

        confirmPasswordLabel.setText("Confirm Password:");
        userInfoPanel.add(confirmPasswordLabel);
        confirmPasswordLabel.setBounds(50, 110, 140, 20);

        descriptionLabel.setText("Description:");
        userInfoPanel.add(descriptionLabel);
        descriptionLabel.setBounds(50, 140, 140, 20);

        // The username, password and confirm fields all use DocumentSizeFilter with the arguments
        // (16, 0); the description field uses 65 instead.
        usernameField.setDocument(new DocumentSizeFilter(16, 0));
        userInfoPanel.add(usernameField);
        usernameField.setBounds(200, 50, 180, 20);

        descriptionField.setDocument(new DocumentSizeFilter(65, 0));
        userInfoPanel.add(descriptionField);
        descriptionField.setBounds(200, 140, 180, 20);

        roleGroup.add(adminRadio);
        adminRadio.setText("Admin");
        adminRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        adminRadio.setMargin(new Insets(0, 0, 0, 0));
        // Admin checks all four permission boxes, so the sync call that follows resolves to Admin.
        adminRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                winClientBox.setSelected(true);
                javaAppletBox.setSelected(true);
                logBox.setSelected(true);
                configureBox.setSelected(true);
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(adminRadio);
        adminRadio.setBounds(40, 200, 160, 20);

        roleGroup.add(userRadio);
        userRadio.setText("User");
        userRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        userRadio.setMargin(new Insets(0, 0, 0, 0));
        // User turns Win Client and Java Applet on and Log and Configure off, which is exactly the
        // pattern syncRoleFromPermissions maps to User.
        userRadio.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                winClientBox.setSelected(true);
                javaAppletBox.setSelected(true);
                logBox.setSelected(false);
                configureBox.setSelected(false);
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(userRadio);
        userRadio.setBounds(200, 200, 80, 20);

        roleGroup.add(selectRadio);
        selectRadio.setText("Select");
        selectRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        selectRadio.setMargin(new Insets(0, 0, 0, 0));
        // Select has no listener of its own; syncRoleFromPermissions chooses it whenever the boxes
        // match neither the Admin pattern nor the User pattern.
        userInfoPanel.add(selectRadio);
        selectRadio.setBounds(320, 200, 80, 20);

        permissionsLabel.setText("Permissions:");
        userInfoPanel.add(permissionsLabel);
        permissionsLabel.setBounds(40, 240, 110, 20);

        winClientBox.setText("Win Client");
        winClientBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        winClientBox.setMargin(new Insets(0, 0, 0, 0));
        // Every permission box click re-runs the sync so the role radio tracks the new
        // combination; for example, unchecking Log while Admin is selected switches the radio to
        // Select.
        winClientBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(winClientBox);
        winClientBox.setBounds(40, 280, 130, 20);

        javaAppletBox.setText("Java Applet");
        javaAppletBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        javaAppletBox.setMargin(new Insets(0, 0, 0, 0));
        javaAppletBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(javaAppletBox);
        javaAppletBox.setBounds(180, 280, 120, 20);

        logBox.setText("Log");
        logBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        logBox.setMargin(new Insets(0, 0, 0, 0));
        logBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(logBox);
        logBox.setBounds(310, 280, 100, 20);

        configureBox.setText("Configure");
        configureBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        configureBox.setMargin(new Insets(0, 0, 0, 0));
        configureBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.syncRoleFromPermissions();
            }
        });
        userInfoPanel.add(configureBox);
        configureBox.setBounds(40, 310, 90, 20);

        portAccessButton.setText("Port Access");
        portAccessButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the port access dialog with the main frame as its parent, not this dialog.
                CDialogPortAccess dlgaccess = new CDialogPortAccess(m_frm, true);
                dlgaccess.setVisible(true);
            }
        });
        userInfoPanel.add(portAccessButton);
        portAccessButton.setBounds(170, 350, 140, 23);

        passwordField.setDocument(new DocumentSizeFilter(16, 0));
        // This text is replaced by initNewUser or getUserInfo at the end of the constructor.
        passwordField.setText("jPasswordField1");
        userInfoPanel.add(passwordField);
        passwordField.setBounds(200, 80, 180, 20);

        confirmPasswordField.setDocument(new DocumentSizeFilter(16, 0));
        confirmPasswordField.setText("jPasswordField1");
        userInfoPanel.add(confirmPasswordField);
        confirmPasswordField.setBounds(200, 110, 180, 20);

        dialog.add(userInfoPanel);
        userInfoPanel.setBounds(10, 10, 440, 410);

        okButton.setText("OK");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CDialogUserManageEditor dlgUserEdit = dialog;
                String username = dlgUserEdit.usernameField.getText();
                String newpassword = new String(dlgUserEdit.passwordField.getPassword());
                String cnewpass = new String(dlgUserEdit.confirmPasswordField.getPassword());
                String description = dlgUserEdit.descriptionField.getText();

                // rights bits: 0x40 win client, 0x80 java applet, 0x10 log, 0x04 configure
                int rights = 0;
                // Because rights starts at 0, only the setting branches change it; for example,
                // Win Client and Log checked give 0x40 | 0x10 = 0x50.
                if (dlgUserEdit.winClientBox.isSelected()) {
                    rights = rights | 0x40;
                } else {
                    rights = rights & ~0x40;
                }

                if (dlgUserEdit.javaAppletBox.isSelected()) {
                    rights = rights | 0x80;
                } else {
                    rights = rights & ~0x80;
                }

                if (dlgUserEdit.logBox.isSelected()) {
                    rights = rights | 0x10;
                } else {
                    rights = rights & ~0x10;
                }

                if (dlgUserEdit.configureBox.isSelected()) {
                    rights = rights | 0x04;
                } else {
                    rights = rights & ~0x04;
                }

                // A mismatch is reported and the handler returns with the dialog still open and
                // nothing saved; this check runs before validate, so the character and length
                // rules only see matching passwords.
                if (!newpassword.equals(cnewpass)) {
                        showError("The entered Confirm password is not same as entered Password.");
                    return;
                }

                SYS_USER_INFO ui = new SYS_USER_INFO(rights, username, description, newpassword, "");
                // validate shows its own error message on failure, so on false the handler simply
                // leaves the dialog open.
                if (dlgUserEdit.validate(ui)) {
                    // In new-user mode the entry is appended, which places it at the index
                    // initNewUser used for its port access reset.
                    if (ClientFrame.m_rfb.m_nUserOperator == 1) {
                        ClientFrame.m_rfb.m_vUsers.add(ui);
                    } else {
                        // The entry is replaced only when the stored edit index lies inside the
                        // list; otherwise the list stays unchanged, but the refresh, SetConf and
                        // close below still run.
                        if (ClientFrame.m_rfb.m_nUserListIndex >= 0 && ClientFrame.m_rfb.m_nUserListIndex < ClientFrame.m_rfb.m_vUsers.size()) {
                            ClientFrame.m_rfb.m_vUsers.set(ClientFrame.m_rfb.m_nUserListIndex, ui);
                        }
                    }
                    // Runs after the list has been updated, so both calls see the new or replaced
                    // entry.
                    dialog.m_frm.m_iCardOSD.showPage32();
                    ClientFrame.m_rfb.SetConf();
                    dialog.setVisible(false);
                    dialog.dispose();
                }
            }
        });
        dialog.add(okButton);
        okButton.setBounds(190, 440, 110, 23);

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        });
        dialog.add(cancelButton);
        cancelButton.setBounds(320, 440, 110, 23);

        // pack computes a size, but the setBounds call later in the constructor replaces it with a
        // fixed 470 by 510 at 282, 129.
        dialog.pack();

        // Texts are replaced by lookups in ClientFrame.m_map, keyed by the English strings set
        // above; the panel border and the title use the key "User Management" instead of "User
        // Info".
        usernameLabel.setText(ClientFrame.m_map.getString("Username:"));
        passwordLabel.setText(ClientFrame.m_map.getString("Password:"));
        confirmPasswordLabel.setText(ClientFrame.m_map.getString("Confirm Password:"));
        descriptionLabel.setText(ClientFrame.m_map.getString("Description:"));
        adminRadio.setText(ClientFrame.m_map.getString("Admin"));
        userRadio.setText(ClientFrame.m_map.getString("User"));
        selectRadio.setText(ClientFrame.m_map.getString("Select"));
        permissionsLabel.setText(ClientFrame.m_map.getString("Permissions:"));
        configureBox.setText(ClientFrame.m_map.getString("Configure"));
        logBox.setText(ClientFrame.m_map.getString("Log"));
        javaAppletBox.setText(ClientFrame.m_map.getString("Java Applet"));
        winClientBox.setText(ClientFrame.m_map.getString("Win Client"));
        portAccessButton.setText(ClientFrame.m_map.getString("Port Access"));
        okButton.setText(ClientFrame.m_map.getString("OK"));
        cancelButton.setText(ClientFrame.m_map.getString("Cancel"));
        userInfoPanel.setBorder(BorderFactory.createTitledBorder(ClientFrame.m_map.getString("User Management")));
        dialog.setTitle(ClientFrame.m_map.getString("User Management"));

        // The mode is read here and read again by the OK handler and validate, so m_nUserOperator
        // must not change while the dialog is open.
        if (ClientFrame.m_rfb.m_nUserOperator == 1) {
            initNewUser();
        } else {
            getUserInfo();
        }
        // Called after the boxes are filled so the role radio reflects the loaded rights; for
        // example, a new user's 0xC0 selects User.
        syncRoleFromPermissions();
        this.setBounds(282, 129, 470, 510);

        // Escape runs the same hide and dispose as Cancel.
        Action actionlistener = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
                dialog.dispose();
            }
        };
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);//when the key escape is pressed,then close the dialog;
        JRootPane rp = this.getRootPane();
        rp.registerKeyboardAction(actionlistener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Shows Message with a single OK button and a title taken from m_rfb.getDeviceMsg(); it always
     * returns false, and its callers ignore that value.
     */
    private boolean showError(String Message) {
        String[] options = new String[]{"OK"};
        MyJOptionPane.showOptionDialog(
                this, Message, ClientFrame.m_rfb.getDeviceMsg(),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        return false;
    }

    /**
     * Upper-cases the input and accepts it only if every character is in AllowSet, so lower-case
     * letters pass as their upper-case forms: "abc-1" passes, "a_b" fails on the underscore, and
     * an empty string passes because the loop never runs.
     */
    private static boolean isAllowedText(String str) {
        String AllowSet = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-()?+:/,. ";
        String strC = str.toUpperCase();
        for (int i = 0; i < strC.length(); i++) {
            if (AllowSet.contains(strC.substring(i, i + 1))) {
                continue;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own message: username
     * characters, then password characters, then for each stored user the duplicate name, the name
     * and password lengths and the default user's configure right.
     */
    private boolean validate(SYS_USER_INFO ui) {
        // editIndex is the list position the entry will occupy; for a new user it is size(), which
        // no existing index equals, so any case-insensitive name match counts as a duplicate.
        int editIndex = 0;
        if (ClientFrame.m_rfb.m_nUserOperator == 1) {   //---New user
            editIndex = ClientFrame.m_rfb.m_vUsers.size();
        } else {
            editIndex = ClientFrame.m_rfb.m_nUserListIndex;
        }

        if (!isAllowedText(ui.userName)) {
            showError("Invalid characters in Username,only 0-9, A-Z and SPACE +-/:,.()? are acceptable!");
            return false;
        }

        if (!isAllowedText(ui.userPassword)) {
                showError("Invalid characters in Password,only 0-9, A-Z and SPACE +-/:,.()? are acceptable!");
                return false;
        }

        for (int i = 0; i < ClientFrame.m_rfb.m_vUsers.size(); i++) {
            SYS_USER_INFO tmp_ui = (SYS_USER_INFO) ClientFrame.m_rfb.m_vUsers.get(i);
            if (tmp_ui.userName.equalsIgnoreCase(ui.userName))
            {
                // A match at the user's own position is allowed, so saving an edit without
                // renaming is not a duplicate.
                if (i != editIndex) {
                    showError("The Username already exists, please enter another one.");
                    return false;
                }
            }

            // A length of exactly 6 passes; only 5 or fewer characters are rejected.
            if (ui.userName.length() < 6) {
                showError("Please make sure the User name is more than 6 characters.");
                return false;
            }

            if (ui.userPassword.length() < 6) {
                showError("Please make sure the Password is more than 6 characters.");
                return false;
            }

            // Position 0 is treated as the default user, and saving it without the configure bit
            // (0x04) in userId is refused.
            if (editIndex == 0 && (ui.userId & 0x04) == 0) {
                showError("Cannot remove Default User's configure right.");
                return false;
            }
        }
        return true;
    }

    /**
     * Fills the form for a new user: empty texts, rights 0xC0 (Win Client and Java Applet on, Log
     * and Configure off), and zeroed port access for the slot the user will take. It returns 0xC0,
     * which the constructor ignores.
     */
    private int initNewUser() {

        SYS_USER_INFO ui = new SYS_USER_INFO(0, "", "", "", "");
        // The new user will be appended, so its index will be the current list size.
        int editIndex = ClientFrame.m_rfb.m_vUsers.size();

        usernameField.setText(ui.userName);
        passwordField.setText(ui.userPassword);
        confirmPasswordField.setText(ui.userPassword);
        // The description is filled from userName, which is also empty here.
        descriptionField.setText(ui.userName);

        // Set after the text fields are filled; 0xC0 is 0x80 | 0x40, so only the Win Client and
        // Java Applet checks below turn their boxes on.
        ui.userId = 0xC0;
        if ((ui.userId & 0x40) != 0) // win client on
        {
            winClientBox.setSelected(true);
        } else {
            winClientBox.setSelected(false);
        }

        if ((ui.userId & 0x80) != 0) // java applet on
        {
            javaAppletBox.setSelected(true);
        } else {
            javaAppletBox.setSelected(false);
        }

        if ((ui.userId & 0x10) != 0) // log on
        {
            logBox.setSelected(true);
        } else {
            logBox.setSelected(false);
        }

        if ((ui.userId & 0x04) != 0) // configure on
        {
            configureBox.setSelected(true);
        } else {
            configureBox.setSelected(false);
        }

        //--- port access
        for (int i = 0; i < 16; i++) {
            // Sets all 16 by 16 combinations of the first two setPortAccess arguments, each from 0
            // to 15, to 0 for editIndex.
            for (int portnum = 0; portnum < 16; portnum++) {
                ClientFrame.m_rfb.setPortAccess(i, portnum, editIndex, 0);
            }
        }
        return ui.userId;
    }

    /**
     * Loads the entry at m_nUserListIndex into the form; an out-of-range index leaves a blank
     * entry with userId 0, so all boxes end up unchecked and the role becomes Select.
     */
    private int getUserInfo() {

        SYS_USER_INFO ui = new SYS_USER_INFO(0, "", "", "", "");

        if (ClientFrame.m_rfb.m_nUserListIndex >= 0 && ClientFrame.m_rfb.m_nUserListIndex < ClientFrame.m_rfb.m_vUsers.size()) {
            ui = (SYS_USER_INFO) ClientFrame.m_rfb.m_vUsers.get(ClientFrame.m_rfb.m_nUserListIndex);
        }

        usernameField.setText(ui.userName);
        passwordField.setText(ui.userPassword);
        confirmPasswordField.setText(ui.userPassword);
        descriptionField.setText(ui.userDescription);

        if ((ui.userId & 0x40) != 0) // win client on
        {
            winClientBox.setSelected(true);
        } else {
            winClientBox.setSelected(false);
        }

        if ((ui.userId & 0x80) != 0) // java applet on
        {
            javaAppletBox.setSelected(true);
        } else {
            javaAppletBox.setSelected(false);
        }

        if ((ui.userId & 0x10) != 0) // log on
        {
            logBox.setSelected(true);
        } else {
            logBox.setSelected(false);
        }

        if ((ui.userId & 0x04) != 0) // configure on
        {
            configureBox.setSelected(true);
        } else {
            configureBox.setSelected(false);
        }

        return ui.userId;

    }

    /**
     * Derives the role from the four boxes: all four checked is Admin, exactly Win Client and Java
     * Applet is User, and anything else is Select. It only calls setSelected on a radio, which
     * fires no ActionEvent, so it never changes the boxes or triggers another sync.
     */
    final void syncRoleFromPermissions() {
        if (winClientBox.isSelected() && javaAppletBox.isSelected() && logBox.isSelected() && configureBox.isSelected()) {
            adminRadio.setSelected(true);
        } else if (winClientBox.isSelected() && javaAppletBox.isSelected() && !logBox.isSelected() && !configureBox.isSelected()) {
            userRadio.setSelected(true);
        } else {
            selectRadio.setSelected(true);
        }
    }

    /**
     * Creates and shows the dialog on the Swing event thread with a new Frame as its parent.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new CDialogUserManageEditor(new Frame(), true).setVisible(true);
            }
        });
    }
}
