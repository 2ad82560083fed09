/*
 * Lays out three labels for port number, OS and QuickView at fixed positions in a null-layout
 * panel, and the OS label's click handler does nothing.
 */
package alvodor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AttributeTreeNodePanel extends JPanel {

    public JLabel jLabelPortNo,
    jLabelOS,
    jLabelQuicView;
    /** Creates new form AttributeTreeNodePanel */
    public AttributeTreeNodePanel() {
    	jLabelPortNo = new JLabel();
        jLabelOS = new JLabel();
        jLabelQuicView = new JLabel();
        // With a null layout, each label shows only after setBounds gives it a size, so every add
        // is followed by setBounds.
        setLayout(null);
        jLabelPortNo.setText("16-16");
        add(jLabelPortNo);
        jLabelPortNo.setBounds(0, 12, 28, 14);
        jLabelOS.setText("OS");
        jLabelOS.addMouseListener(new MouseAdapter() {
            
            @Override
            public void mouseClicked(MouseEvent e) {
                
            }
        });
        add(jLabelOS);
        jLabelOS.setBounds(99, 12, 14, 14);
        jLabelQuicView.setText("QuickView");
        add(jLabelQuicView);
        jLabelQuicView.setBounds(186, 12, 48, 14);
    }
}
