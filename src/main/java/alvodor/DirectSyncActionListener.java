/*
 * Shows a "Sync failed !" message over the client frame whenever an action fires. It then hides
 * and clears the shared static auto-sync window if one is open.
 */
package alvodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DirectSyncActionListener implements ActionListener{
	
	public ClientFrame sender;
	
	public DirectSyncActionListener(ClientFrame _parent)
	{
		sender = _parent;
	}

	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(sender, "Sync failed !", "Message", JOptionPane.INFORMATION_MESSAGE);
		if(ClientFrame.theAutoSync != null)
		{
			ClientFrame.theAutoSync.setVisible(false);
			ClientFrame.theAutoSync = null;
		}
	}

}
