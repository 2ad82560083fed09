package alvodor;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.Timer;

public class COSDPanel extends JPanel
{
  private Font font = new Font("MS Mincho", Font.PLAIN, 24);
  private String currentText = "0x0";
  private Action idleAction;
  Timer idleTimer;
  public int m_nCount = 0;
  public CRfbClient m_rfb;
  private Action hideAction;
  Timer hideTimer;
  private ActionListener blinkListener;
  private Timer blinkTimer;
  public String m_toolTipText;
  private javax.swing.JButton arrayButton;
  private javax.swing.JButton autoscanButton;
  private javax.swing.JButton closeButton;
  private javax.swing.JButton firstButton;
  private javax.swing.JButton lastPortButton;
  private javax.swing.JButton logoutButton;
  private javax.swing.JButton nextPortButton;
  private javax.swing.JButton nextStationButton;
  private javax.swing.JButton osdButton;
  private javax.swing.JButton pauseButton;
  private javax.swing.JButton prevPortButton;
  private javax.swing.JButton prevStationButton;
  private javax.swing.JButton stopButton;

  public COSDPanel(CRfbClient p_rfb)
  {
    MouseAdapter tipListener = new MouseAdapter()
    {
      public void mouseEntered(MouseEvent e)
      {
        COSDPanel.this.drawToolTips(e);
      }

      public void mouseExited(MouseEvent e)
      {
        COSDPanel.this.m_toolTipText = "";
      }
    };
    this.m_rfb = p_rfb;
    final COSDPanel panel = this;

    this.firstButton = new javax.swing.JButton();
    this.prevPortButton = new javax.swing.JButton();
    this.autoscanButton = new javax.swing.JButton();
    this.nextPortButton = new javax.swing.JButton();
    this.lastPortButton = new javax.swing.JButton();
    this.osdButton = new javax.swing.JButton();
    this.closeButton = new javax.swing.JButton();
    this.logoutButton = new javax.swing.JButton();
    this.arrayButton = new javax.swing.JButton();
    this.prevStationButton = new javax.swing.JButton();
    this.nextStationButton = new javax.swing.JButton();
    this.pauseButton = new javax.swing.JButton();
    this.stopButton = new javax.swing.JButton();

    setLayout(null);
    setFocusable(false);

    addComponentListener(new ComponentAdapter()
    {
      public void componentShown(ComponentEvent e)
      {
        panel.setUI();
      }
    });
    addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent e)
      {
        if (panel.m_rfb.m_frm.m_kbd != null)
        {
          panel.m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
          panel.m_rfb.m_frm.m_kbd.keyboard.isKVMhasFocus = true;
        }
      }

      public void focusLost(FocusEvent e)
      {
        if (panel.m_rfb.m_frm.m_kbd != null)
        {
          panel.m_rfb.m_frm.m_kbd.keyboard.setFocusable(true);
          panel.m_rfb.m_frm.m_kbd.keyboard.isKVMhasFocus = false;
        }
      }
    });
    addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent e)
      {
      }

      public void keyTyped(KeyEvent e)
      {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
          panel.m_rfb.m_iCard.ISSkipMode = 0;
          panel.showText("ttttt");
        }
      }
    });
    this.firstButton.setIcon(new ImageIcon(getClass().getResource("/res/first.gif")));
    this.firstButton.setFocusable(false);
    this.firstButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidFirstPort();
      }
    });
    add(this.firstButton);
    
    this.firstButton.setBounds(60, 0, 22, 22);
    this.prevPortButton.setIcon(new ImageIcon(getClass().getResource("/res/left11.gif")));
    this.prevPortButton.setFocusable(false);
    this.prevPortButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidPrevPort();
      }
    });
    add(this.prevPortButton);
    this.prevPortButton.setBounds(90, 0, 22, 22);
    this.autoscanButton.setIcon(new ImageIcon(getClass().getResource("/res/scan.gif")));
    this.autoscanButton.setFocusable(false);
    this.autoscanButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        if (panel.m_rfb.m_iCard.ISAutoScan == -127)
          return;
        if (panel.m_rfb.setAutoscan() == 0)
        {
          panel.m_rfb.releaseSkipModeKey(41);
        }
      }
    });
    add(this.autoscanButton);
    this.autoscanButton.setBounds(110, 0, 22, 22);
    this.nextPortButton.setIcon(new ImageIcon(getClass().getResource("/res/right11.gif")));
    this.nextPortButton.setFocusable(false);
    this.nextPortButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidNextPort();
      }
    });
    add(this.nextPortButton);
    this.nextPortButton.setBounds(130, 0, 22, 22);
    this.lastPortButton.setIcon(new ImageIcon(getClass().getResource("/res/last.gif")));
    this.lastPortButton.setFocusable(false);
    this.lastPortButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidLastPort();
      }
    });
    add(this.lastPortButton);
    this.lastPortButton.setBounds(160, 0, 22, 22);
    this.osdButton.setIcon(new ImageIcon(getClass().getResource("/res/osd.gif")));
    this.osdButton.setFocusable(false);
    this.osdButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.m_frm.invokeOSD();
        panel.m_rfb.GetConf();
      }
    });
    add(this.osdButton);
    this.osdButton.setBounds(180, 0, 22, 22);
    this.closeButton.setIcon(new ImageIcon(getClass().getResource("/res/close.gif")));
    this.closeButton.setFocusable(false);
    this.closeButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.sendKbBeeperState((byte)0);
        panel.m_rfb.releaseSkipModeKey(41);
      }
    });
    add(this.closeButton);
    this.closeButton.setBounds(230, 0, 22, 22);
    this.logoutButton.setIcon(new ImageIcon(getClass().getResource("/res/logout.gif")));
    this.logoutButton.setFocusable(false);
    this.logoutButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.m_frm.exitRfb();
      }
    });
    add(this.logoutButton);
    this.logoutButton.setBounds(250, 0, 22, 22);
    this.arrayButton.setIcon(new ImageIcon(getClass().getResource("/res/array.gif")));
    this.arrayButton.setAlignmentY(0.0F);
    this.arrayButton.setFocusable(false);
    this.arrayButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        if (panel.m_rfb.m_iCard.ISAutoScan == -127)
          return;
        try
        {
          panel.m_rfb.sendPortCommand(panel.m_rfb.m_iCard.m_nCurrentStation, panel.m_rfb.m_iCard.m_nCurrentPort, (byte)3);
        }
        catch (Exception e)
        {
        }
        panel.m_rfb.sendKbBeeperState((byte)0);
        panel.m_rfb.releaseSkipModeKey(41);
      }
    });
    add(this.arrayButton);
    this.arrayButton.setBounds(200, 0, 22, 22);
    this.prevStationButton.setIcon(new ImageIcon(getClass().getResource("/res/up2.gif")));
    this.prevStationButton.setActionCommand("up");
    this.prevStationButton.setAlignmentY(0.0F);
    this.prevStationButton.setFocusPainted(false);
    this.prevStationButton.setMaximumSize(new Dimension(20, 20));
    this.prevStationButton.setMinimumSize(new Dimension(20, 20));
    this.prevStationButton.setPreferredSize(new Dimension(20, 20));
    this.prevStationButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidPrevStation();
      }
    });
    add(this.prevStationButton);
    this.prevStationButton.setBounds(10, 0, 22, 22);
    this.nextStationButton.setIcon(new ImageIcon(getClass().getResource("/res/down11.gif")));
    this.nextStationButton.setAlignmentY(0.0F);
    this.nextStationButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.getValidNextStation();
      }
    });
    add(this.nextStationButton);
    this.nextStationButton.setBounds(30, 0, 22, 22);

    this.pauseButton.setIcon(new ImageIcon(getClass().getResource("/res/pause11.gif")));
    this.pauseButton.setFocusable(false);
    this.pauseButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.m_frm.m_kbd.keyboard.ProcessKey(KeyEvent.VK_P, 19);
      }
    });
    add(this.pauseButton);
    this.pauseButton.setBounds(290, 0, 22, 22);


    this.stopButton.setIcon(new ImageIcon(getClass().getResource("/res/close.gif")));
    this.stopButton.setFocusable(false);
    this.stopButton.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        panel.m_rfb.m_frm.m_kbd.keyboard.ProcessKey(KeyEvent.VK_ESCAPE, 41);
        panel.m_rfb.m_frm.m_kbd.keyboard.ProcessKey(KeyEvent.VK_ESCAPE, 41);
      }
    });
    add(this.stopButton);
    this.stopButton.setBounds(310, 0, 22, 22);

    setOpaque(false);

    styleButton(this.prevStationButton);
    styleButton(this.nextStationButton);
    styleButton(this.firstButton);
    styleButton(this.prevPortButton);
    styleButton(this.nextPortButton);
    styleButton(this.lastPortButton);
    styleButton(this.osdButton);
    styleButton(this.closeButton);
    styleButton(this.logoutButton);
    styleButton(this.autoscanButton);
    styleButton(this.arrayButton);
    styleButton(this.pauseButton);
    styleButton(this.stopButton);
    // the buttons' tips are drawn under them (drawToolTips)
    for (int i = 0; i < getComponentCount(); i++)
      getComponent(i).addMouseListener(tipListener);

    this.hideAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        panel.hideTimer.stop();
        if ((panel.m_rfb.m_iCard.ISAutoScan == 2) || (panel.m_rfb.m_iCard.ISAutoScan == 5) || (panel.m_rfb.m_iCard.ISAutoScan == -127) || (panel.m_rfb.m_iCard.ISSkipMode == 1))
          panel.m_rfb.m_frm.m_OSDPanel.showPanel(true);
        else {
          panel.m_rfb.m_frm.m_OSDPanel.showPanel(false);
        }
        panel.repaint();
      }
    };
    this.idleAction = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        panel.idleTimer.stop();
        panel.repaint();
      }
    };
    this.blinkListener = new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        panel.m_rfb.m_frm.m_OSDPanel.m_nCount += 1;
        panel.repaint();
      }
    };
    this.hideTimer = new Timer(3000, this.hideAction);
    this.idleTimer = new Timer(30000, this.idleAction);
    this.blinkTimer = new Timer(1000, this.blinkListener);
  }

  public void resetTimer()
  {
    this.hideTimer.stop();

    if ((!this.currentText.startsWith(translate("OSD occupied by other user"))) && (!this.currentText.startsWith(translate("No Access Right"))) && (!this.currentText.startsWith(translate("View Only"))))
    {
      if (this.m_rfb.m_iCard.OSDProfCfg.PtIDispDuration == 0)
        this.hideTimer.setInitialDelay(3000);
      else
        this.hideTimer.setInitialDelay(0);
    }
    else {
      this.hideTimer.setInitialDelay(3000);
    }
    this.hideTimer.start();
  }

  public void showPanel(boolean toShow)
  {
    if ((this.m_rfb.m_iCard.OSDProfCfg.PtIDispDuration == 0) || (this.m_rfb.m_iCard.ISAutoScan == 2) || (this.m_rfb.m_iCard.ISAutoScan == 5) || (this.m_rfb.m_iCard.ISAutoScan == -127) || (this.m_rfb.m_iCard.ISSkipMode == 1) || (this.currentText.startsWith(translate("OSD occupied by other user"))) || (this.currentText.startsWith(translate("No Access Right"))) || (this.currentText.startsWith(translate("View Only"))))
    {
      if (this.m_rfb.m_iCard.ISAutoScan == 3)
      {
        setVisible(false);
        return;
      }
      if (this.m_rfb.m_iCard.ISAutoScan == 6)
      {
        setVisible(false);
        return;
      }
      if ((ClientFrame.m_bAP) && (ClientFrame.m_bAutoLogin))
        setVisible(false);
      else
        setVisible(toShow);
    }
    else
    {
      setVisible(false);
    }
  }

  public void setUI()
  {
    if ((this.m_rfb.m_iCard.ISAutoScan == 2) || (this.m_rfb.m_iCard.ISAutoScan == 5))
    {
      if (this.m_rfb.m_iCard.ISAutoScan == 2)
      {
        this.pauseButton.setIcon(new ImageIcon(getClass().getResource("/res/pause11.gif")));
      }
      else {
        this.pauseButton.setIcon(new ImageIcon(getClass().getResource("/res/resume.gif")));
      }

      this.pauseButton.setVisible(true);
      this.stopButton.setVisible(true);

      this.pauseButton.setBounds(50, 0, 22, 22);
      this.stopButton.setBounds(74, 0, 22, 22);

    }
    else
    {
      this.pauseButton.setVisible(false);
      this.stopButton.setVisible(false);
    }

    if (this.m_rfb.m_iCard.ISSkipMode == 1)
    {
      this.prevStationButton.setBounds(10, 0, 22, 22);
      this.nextStationButton.setBounds(34, 0, 22, 22);

      this.firstButton.setBounds(58, 0, 22, 22);
      this.prevPortButton.setBounds(82, 0, 22, 22);
      this.autoscanButton.setBounds(106, 0, 22, 22);
      this.nextPortButton.setBounds(130, 0, 22, 22);
      this.lastPortButton.setBounds(154, 0, 22, 22);
      this.osdButton.setBounds(178, 0, 22, 22);
      this.arrayButton.setBounds(202, 0, 22, 22);
      this.closeButton.setBounds(226, 0, 22, 22);
      this.logoutButton.setBounds(250, 0, 22, 22);

      showButtons(true);
    }
    else
    {
      showButtons(false);
    }
  }

  public void showButtons(boolean toShow)
  {
    this.prevStationButton.setVisible(toShow);
    this.nextStationButton.setVisible(toShow);

    this.arrayButton.setVisible(toShow);

    this.firstButton.setVisible(toShow);
    this.prevPortButton.setVisible(toShow);
    this.nextPortButton.setVisible(toShow);
    this.lastPortButton.setVisible(toShow);
    this.osdButton.setVisible(toShow);
    this.closeButton.setVisible(toShow);
    this.logoutButton.setVisible(toShow);
    this.autoscanButton.setVisible(toShow);
  }

  private void setfont(Graphics2D g2) {
     switch (this.m_rfb.m_iCard.OSDProfCfg.ptIDXYposit)
    {
    case 1:
    case 2:
      g2.setFont(new Font("\u5b8b\u0004f53", Font.PLAIN, 24));
      break;
    case 3:
      g2.setFont(new Font("MS Mincho", Font.PLAIN, 24));
      break;
    case 0:
    default:
      g2.setFont(new Font("Arial", Font.PLAIN, 24));
     }
  }    

  private void setTipfont(Graphics2D g2){
    switch (this.m_rfb.m_iCard.OSDProfCfg.ptIDXYposit)
    {
    case 1:
    case 2:
    case 4:
      g2.setFont(new Font("\u5b8b\u0004f53", Font.PLAIN, 12));
      break;
    case 3:
      g2.setFont(new Font("MS Mincho", Font.PLAIN, 12));
      break;
    case 0:
    default:
      g2.setFont(new Font("Arial", Font.PLAIN, 12));
     }

  }
   
  @Override
  protected void paintComponent(Graphics g)
  {
    setUI();
    if ((this.m_rfb.m_iCard.ISAutoScan == 3) || (this.m_rfb.m_iCard.ISAutoScan == 6))
    {
      setVisible(false);
      return;
    }

    Graphics2D g2 = (Graphics2D)g;
    int nX = 30;

    if (this.m_rfb.m_iCard.ISSkipMode == 1)
    {
      nX = 310;
    }

    setfont(g2);
	
    FontRenderContext frc = g2.getFontRenderContext();
    Rectangle2D bounds = this.font.getStringBounds(translate(this.currentText), frc);

    int nWidth = (int)bounds.getWidth() + 150;

    g2.setColor(getBackground());
    Composite composite = g2.getComposite();
    g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
      (float)((255 - ClientFrame.m_opt.getTransparencyValue()) / 255.0D)));
    g2.fillRect(0, 0, getWidth(), getHeight());

    if ((this.m_rfb.m_iCard.ISAutoScan == 5) || (this.m_rfb.m_iCard.ISAutoScan == 2))
    {
      nX = 100;

    }

    if ((this.m_rfb.m_iCard.ISAutoScan != 5) && (this.m_rfb.m_iCard.ISAutoScan != 2)) {
      if ((this.currentText.startsWith(translate("OSD occupied by other user"))) || (this.currentText.startsWith(translate("No Access Right"))) || (this.currentText.startsWith(translate("View Only"))) || (this.currentText.startsWith(translate("Upgrading firmware, please wait..."))))
      {
        g2.setColor(Color.RED);
        g2.fillRect(nX - 30, 0, getWidth() - (nX - 30), getHeight());
      }
      g2.setColor(new Color(0, 0, 0));

      g2.drawString(this.currentText, nX + 30, 31);
    }
    else
    {
      if ((this.currentText.startsWith(translate("OSD occupied by other user"))) || (this.currentText.startsWith(translate("No Access Right"))) || (this.currentText.startsWith(translate("View Only"))) || (this.currentText.startsWith(translate("Upgrading firmware, please wait..."))))
      {
        g2.setColor(Color.RED);
        g2.fillRect(120, 0, getWidth() - nX, getHeight());
      }
      g2.setColor(new Color(0, 0, 0));

      g2.drawString(this.currentText, 120, 31);
    }

    if (this.m_rfb.m_iCard.ISAutoScan == 2)
    {
      g2.drawString("S", 20, 31);
      g2.draw3DRect(20, 8, 16, 26, true);
    }
    if (this.m_rfb.m_iCard.ISAutoScan == 5)
    {
      if (this.m_nCount % 2 == 0)
      {
        g2.drawString("S", 20, 31);
      }
      else {
        g2.drawString(" ", 20, 31);
      }
      g2.draw3DRect(20, 8, 16, 26, true);
    }
    if (this.m_rfb.m_iCard.ISAutoScan == -127)
    {
      g2.drawString("B", nX, 31);
      g2.draw3DRect(nX, 8, 16, 26, true);
    }

    setSize(nWidth + nX, 42);

    setTipfont(g2);
    if (this.m_toolTipText != null)
    {
      if ((this.m_rfb.m_iCard.ISAutoScan == 5) || (this.m_rfb.m_iCard.ISAutoScan == 2))
      {
        g2.drawString(this.m_toolTipText, 50, 35);
      }
      else
      {
        g2.drawString(this.m_toolTipText, 15, 35);
      }
    }
    g2.setComposite(composite);
  }

  private String translate(String string) {
    if ((string == null) || (ClientFrame.m_map == null)) {
      return "";
    }
    return ClientFrame.m_map.getString(string);
  }

  public void showText(String text)
  {
    if ((this.m_rfb.m_iCard.ISOSDEnable == 0) && (this.m_rfb.m_iCard.ISSkipMode != 1) && (!this.m_rfb.m_bHoldOSd))
    {
      if (text.contains(translate("OSD occupied by other user")))
      {
        this.m_rfb.printOSDstatus();
      }

    }

    this.m_toolTipText = "         ";
    setSize(10, 42);
    this.currentText = translate(text.replace('\000', '\t'));
    if (this.m_rfb.m_iCard.ISSkipMode == 1)
    {
      this.idleTimer.restart();
      setVisible(true);
    }
    else {
      resetTimer();
      this.hideTimer.restart();
      this.blinkTimer.restart();
      this.m_nCount = 0;

      if (!isVisible()) {
        setVisible(true);
      }
    }
    repaint();
  }

  public void showText2(String text)
  {

    repaint();
  }

  private static void styleButton(JButton button)
  {
    button.setBorder(CoolButtonMouseListener.DEFAULT_BORDER);
    button.addMouseListener(CoolButtonMouseListener.getInstance());
    button.setRequestFocusEnabled(false);
    button.setContentAreaFilled(false);
  }


  public void drawToolTips(MouseEvent evt)
  {
    JButton Button = (JButton)evt.getSource();
    if (Button == this.prevStationButton) {
      this.m_toolTipText = "Move to the previous station";
    }
    if (Button == this.nextStationButton) {
      this.m_toolTipText = "Move to the next station";
    }
    if (Button == this.firstButton) {
      this.m_toolTipText = "Move to the first port";
    }
    if (Button == this.prevPortButton) {
      this.m_toolTipText = "Move to the previous port";
    }
    if (Button == this.autoscanButton) {
      this.m_toolTipText = "Begin Autoscan";
    }
    if (Button == this.nextPortButton) {
      this.m_toolTipText = "Move to the next port";
    }
    if (Button == this.lastPortButton) {
      this.m_toolTipText = "Move to the last port";
    }
    if (Button == this.osdButton) {
      this.m_toolTipText = "Open the OSD";
    }
    if (Button == this.arrayButton) {
      this.m_toolTipText = "Start Array Mode";
    }
    if (Button == this.closeButton) {
      this.m_toolTipText = "Close the toolbar";
    }
    if (Button == this.logoutButton) {
      this.m_toolTipText = "Logout and exit the application";
    }
    if (Button == this.pauseButton) {
    if (this.m_rfb.m_iCard.ISAutoScan == 2)
      this.m_toolTipText = "Pause";
    else {
      this.m_toolTipText = "Resume";
    }
    }
    if (Button == this.stopButton) {
      this.m_toolTipText = "Stop";
    }
    this.m_toolTipText = translate(this.m_toolTipText);
  }
}
