/*
 * Builds a modal dialog for the remote session's video settings: screen position nudges, RGB
 * gains, a gamma curve editor with presets, logo transparency, color depth, quality, tolerance and
 * periodic refresh. The constructor creates every widget at fixed coordinates and wires the
 * listeners. It then loads the stored values from the frame's COption object into the widgets.
 * Most widget changes stay inside the dialog until OK. The exceptions are the RGB gains, which are
 * previewed through the image observer, and the position buttons, which send raw commands as soon
 * as they are pressed. OK writes the widget values back into COption and hands quality, tolerance,
 * color depth and grayscale to the RFB client, while Cancel or hiding the dialog puts the stored
 * curve and gains back before disposing.
 */
package alvodor;

import java.awt.Color;
import java.awt.Composite;
import java.awt.AlphaComposite;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 The COptionVideo dialog class responsible for the Video Settings popup. */
public class COptionVideo extends JDialog
{
	/**
	 * Dialog sizes for the basic and advanced layouts. They stay 0 until near the end of the
	 * constructor, which sets basic to 365x540 and advanced to 660 wide at the same height.
	 */
	int normalWidth;
  int normalHeight;
  int advancedWidth;
  int advancedHeight;

  /**
   * Stored settings taken from m_frm.m_opt. The dialog reads them when it opens and writes them
   * back from the OK handler, or from updateCurve when an edited curve is kept.
   */
  COption options;
  CurvesGUI curvesGui;
  /**
   * Curve point tables from options.getCurveData(), indexed by curvePresetCombo's position. Save
   * As writes into this array, and the OK handler passes it back to options.
   */
  int[][][] curveData;
  /**
   * Receives live RGB gain previews. It may be null, in which case notifyRgbGainChanged does
   * nothing.
   */
  private CImageObserver imageObserver = null;
  /**
   * Flipped by advancedButton. When true the dialog uses the wide size that shows the curve
   * editor.
   */
  boolean advancedMode = false;
  /**
   * Raised while the network preset handler sets grayscale and the sliders. This stops the
   * grayscale listener from treating that change as a user edit and switching the network type to
   * Customize.
   */
  boolean presetUpdating = false;
	
  private JButton cancelButton;
  JButton advancedButton;
  private JButton okButton;
  private JButton resetButton;
  private JButton saveAsButton;
  JComboBox curvePresetCombo;
  JComboBox userCurveCombo;
  JComboBox networkTypeCombo;
  JCheckBox colorDepthCheckBox;
  JCheckBox grayscaleCheckBox;
  private JPanel curvePanel;
  JPanel overlayPanel;
  JCheckBox refreshCheckBox;
  private JLabel refreshLabel;
  private JLabel greenLabel;
  private JLabel blueLabel;
  private JLabel networkTypeLabel;
  private JLabel colorDepthLowLabel;
  private JLabel colorDepthHighLabel;
  private JLabel secondsLabel;
  private JLabel qualityLowLabel;
  private JLabel qualityHighLabel;
  private JLabel toleranceLowLabel;
  private JLabel toleranceHighLabel;
  private JLabel transparencyLowLabel;
  private JLabel transparencyHighLabel;
  private JLabel redLabel;
  private JPanel positionPanel;
  private JPanel qualityPanel;
  private JPanel tolerancePanel;
  private JPanel transparencyPanel;
  private JPanel colorDepthPanel;
  private JPanel gammaPanel;
  private JPanel rgbPanel;
  JTextField refreshIntervalField;
  private JButton autoSyncButton;
  private JButton downButton;
  private JButton leftButton;
  private JButton rightButton;
  private JButton upButton;
  JSlider blueSlider;
  JSlider colorDepthSlider;
  JSlider toleranceSlider;
  JSlider greenSlider;
  JSlider qualitySlider;
  JSlider redSlider;
  JSlider transparencySlider;
  
  /**
   * Owning frame, cast from the constructor's parent. It supplies the options (m_opt) and the
   * localized string map (m_map) used for every label.
   */
  public ClientFrame m_frm;

  /**
   * Logo painted by overlayPanel. It stays null when loading fails, and the overlay then paints
   * nothing.
   */
  Image logoImage = null;
  
  /** Creates new form COptionVideo */
  public COptionVideo(Frame parent, CImageObserver observer)
  {
    // Opens as a modal dialog. The English title given here is replaced by the localized one a few
    // lines below.
    super(parent, "Video Settings", true);
    try {
    	URL url;
    	// Chooses between two bundled logo resources by comparing the client's device message
    	// string.
    	if("iKVM".equals(ClientFrame.m_rfb.getDeviceMsg()))
    		url = this.getClass().getResource("/res/client_logo_gif.gif");    	
    	else
    		url = this.getClass().getResource("/res/aten.gif");        
	    // ImageIO.read throws IllegalArgumentException on a null URL, so a missing resource ends
	    // in the empty catch with logoImage still null.
	    logoImage = ImageIO.read(url);
    } catch(Exception e) {
    	
    } 
	    
			// The parent must be a ClientFrame; any other Frame makes this cast throw
			// ClassCastException before any widget exists.
			m_frm = (ClientFrame) parent;
    imageObserver = observer;
    options = m_frm.m_opt;
    setTitle(m_frm.m_map.getString("Video Settings"));
    cancelButton = new JButton();
    positionPanel = new JPanel();
    autoSyncButton = new JButton();
    upButton = new JButton();
    leftButton = new JButton();
    rightButton = new JButton();
    downButton = new JButton();
    qualityPanel = new JPanel();
    qualityLowLabel = new JLabel();
    qualitySlider = new JSlider();
    qualityHighLabel = new JLabel();
    tolerancePanel = new JPanel();
    toleranceSlider = new JSlider();
    toleranceLowLabel = new JLabel();
    toleranceHighLabel = new JLabel();
    refreshCheckBox = new JCheckBox();
    refreshLabel = new JLabel();
    refreshIntervalField = new JTextField();
    secondsLabel = new JLabel();
    okButton = new JButton();
    colorDepthPanel = new JPanel();
    colorDepthCheckBox = new JCheckBox();
    colorDepthSlider = new JSlider();
    colorDepthLowLabel = new JLabel();
    colorDepthHighLabel = new JLabel();
    transparencyPanel = new JPanel();
    transparencySlider = new JSlider();
    transparencyLowLabel = new JLabel();
    transparencyHighLabel = new JLabel();
    // Small preview square that draws the logo with an opacity tied to transparencySlider. It is
    // repainted from that slider's change listener.
    overlayPanel 	= new JPanel()
		{
			
			protected void paintComponent(Graphics g)		
			{
				Graphics2D g2 = (Graphics2D)g;        				
				Composite save = g2.getComposite();			      
				// Alpha is (255 - slider) / 255 over the slider's 0..200 range. A value of 0 gives
				// 1.0 (opaque), 100 gives 155/255 ≈ 0.61, and 200 gives 55/255 ≈ 0.22, so the logo
				// never fully vanishes.
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) ((255-transparencySlider.getValue()) / 255.0)));
				if(logoImage != null)
					g2.drawImage(logoImage, 0, 0, null);			
				// Puts the original composite back so any later painting with the same Graphics is
				// not drawn translucent.
				g2.setComposite(save);
			}
			
		};
    gammaPanel = new JPanel();
    curvePresetCombo = new JComboBox<String>();
    advancedButton = new JButton();
    networkTypeLabel = new JLabel();
    networkTypeCombo = new JComboBox<String>();
    rgbPanel = new JPanel();
    redLabel = new JLabel();
    greenLabel = new JLabel();
    blueLabel = new JLabel();
    greenSlider = new JSlider();
    blueSlider = new JSlider();
    grayscaleCheckBox = new JCheckBox();
    redSlider = new JSlider();
    curvePanel = new JPanel();
    saveAsButton = new JButton();
    resetButton = new JButton();
    userCurveCombo = new JComboBox<String>();
    addComponentListener(new ComponentAdapter()
    {

      // Runs the same revert sequence as Cancel whenever this dialog component is hidden.
      // updateCurve(true) reloads the stored curve into the editor, and loadRgbGains resets the
      // sliders and the observer's preview to the stored gains.
      public void componentHidden(ComponentEvent componentevent)
      {
        ClientFrame.m_rfb.sendRawCommand(6, 0);
        setVisible(false);
        updateCurve(true);
        loadRgbGains();
        dispose();
      }

    }
    );
    // With a null layout, each component is placed by the setBounds call that follows its add.
    getContentPane().setLayout(null);
    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new ActionListener()
    {
			// Discards edits. Nothing is written to options here, and the curve editor and RGB
			// preview are reverted before the dialog is disposed.
			public void actionPerformed(ActionEvent actionevent)
      {
		        ClientFrame.m_rfb.sendRawCommand(6,0);
		        setVisible(false);
		        updateCurve(true);
		        loadRgbGains();
				dispose();
      }
      
    }
    );
   getContentPane().add(cancelButton);
    cancelButton.setBounds(200, 445, 100, 23);
    positionPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Screen Position")));
    positionPanel.setLayout(null);
    autoSyncButton.setText("AutoSync");
    autoSyncButton.setHorizontalTextPosition(SwingConstants.LEFT);
    autoSyncButton.setIconTextGap(1);
    autoSyncButton.setMargin(new Insets(2, 4, 2, 4));
    autoSyncButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        // AutoSync sends raw command 0 followed by a keep-alive. The four direction buttons below
        // send codes 1 to 4 with no keep-alive.
        ClientFrame.m_rfb.sendRawCommand(0, 0);
        ClientFrame.m_rfb.sendKeepAlive();
      }
    }
    );
  positionPanel.add(autoSyncButton);
    autoSyncButton.setBounds(20, 95, 110, 20);
    upButton.setText("Up");
    upButton.setIconTextGap(0);
    upButton.setMargin(new Insets(2, 4, 2, 4));
    upButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        ClientFrame.m_rfb.sendRawCommand(1, 0);
      }
    }
    );
  positionPanel.add(upButton);
    upButton.setBounds(35, 20, 80, 20);
    leftButton.setText("Left");
    leftButton.setHorizontalTextPosition(SwingConstants.LEADING);
    leftButton.setIconTextGap(1);
    leftButton.setMargin(new Insets(2, 4, 2, 4));
    leftButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        ClientFrame.m_rfb.sendRawCommand(2, 0);
      }
    }
    );
  positionPanel.add(leftButton);
    leftButton.setBounds(8, 45, 73, 20);
    rightButton.setText("Right");
    rightButton.setHorizontalTextPosition(SwingConstants.LEFT);
    rightButton.setIconTextGap(1);
    rightButton.setMargin(new Insets(2, 4, 2, 4));
    rightButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        ClientFrame.m_rfb.sendRawCommand(3, 0);
      }
    }
    );
  positionPanel.add(rightButton);
    rightButton.setBounds(83, 45, 73, 20);
    downButton.setText("Down");
    downButton.setHorizontalTextPosition(SwingConstants.LEFT);
    downButton.setIconTextGap(1);
    downButton.setMargin(new Insets(2, 4, 2, 4));
    downButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        ClientFrame.m_rfb.sendRawCommand(4, 0);
      }
    }
    );
  positionPanel.add(downButton);
    downButton.setBounds(35, 70, 80, 20);
  getContentPane().add(positionPanel);
    positionPanel.setBounds(0, 0, 165, 125);
    qualityPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Video quality:")));
    qualityPanel.setLayout(null);
    qualityLowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    qualityLowLabel.setText("Low");
    qualityPanel.add(qualityLowLabel);
    qualityLowLabel.setBounds(10, 20, 60, 20);
    // Quality runs from the default minimum 0 up to 7. The initial 5 is overwritten when the
    // stored and current values are loaded later.
    qualitySlider.setMajorTickSpacing(1);
    qualitySlider.setMaximum(7);
    qualitySlider.setValue(5);
    // Empty listener. The slider is only read when OK is pressed.
    qualitySlider.addChangeListener(new ChangeListener()
    {

      public void stateChanged(ChangeEvent changeevent)
      {
      }
        
       
    }
    );
  qualityPanel.add(qualitySlider);
    qualitySlider.setBounds(70, 20, 200, 20);
    qualityHighLabel.setText("High");
    qualityHighLabel.setIconTextGap(0);
    qualityPanel.add(qualityHighLabel);
    qualityHighLabel.setBounds(270, 20, 40, 20);
  getContentPane().add(qualityPanel);
    qualityPanel.setBounds(10, 200, 340, 50);
    tolerancePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Detect Tolerance")));
    tolerancePanel.setLayout(null);
    // Tolerance runs from 4 to 31. The panel is hidden at the end of the constructor, but OK still
    // reads and sends this slider's value.
    toleranceSlider.setMajorTickSpacing(4);
    toleranceSlider.setMaximum(31);
    toleranceSlider.setMinimum(4);
    toleranceSlider.setMinorTickSpacing(4);
    toleranceSlider.setValue(5);
    toleranceSlider.addChangeListener(new ChangeListener()
    {

      public void stateChanged(ChangeEvent changeevent)
      {
      }

    }
    );
    tolerancePanel.add(toleranceSlider);
    toleranceSlider.setBounds(40, 20, 130, 20);
    toleranceLowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    toleranceLowLabel.setText("Low");
    toleranceLowLabel.setHorizontalTextPosition(SwingConstants.CENTER);
    tolerancePanel.add(toleranceLowLabel);
    toleranceLowLabel.setBounds(10, 20, 30, 20);
    toleranceHighLabel.setText("High");
    toleranceHighLabel.setIconTextGap(0);
    tolerancePanel.add(toleranceHighLabel);
    toleranceHighLabel.setBounds(170, 20, 40, 20);
  getContentPane().add(tolerancePanel);
    tolerancePanel.setBounds(410, 390, 210, 50);
    refreshCheckBox.setText("Enable Refresh");
    // Keeps the interval field enabled and editable only while refresh is switched on.
    refreshCheckBox.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        if(refreshCheckBox.isSelected())
        {
          refreshIntervalField.setEnabled(true);
          refreshIntervalField.setEditable(true);
        } else
        {
          refreshIntervalField.setEnabled(false);
          refreshIntervalField.setEditable(false);
        }
      }
    }
    );
  getContentPane().add(refreshCheckBox);
    refreshCheckBox.setBounds(5, 270, 165, 20);
    refreshLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    refreshLabel.setText("Refresh every");
  getContentPane().add(refreshLabel);
    refreshLabel.setBounds(160, 270, 110, 20);
    // This text is lost when the field's document is replaced later in the constructor.
    refreshIntervalField.setText("2");
  getContentPane().add(refreshIntervalField);
    refreshIntervalField.setBounds(274, 270, 20, 18);
    secondsLabel.setText("seconds");
  getContentPane().add(secondsLabel);
    secondsLabel.setBounds(297, 270, 60, 20);
    okButton.setText("OK");
    okButton.addActionListener(new ActionListener()
    {

      // Stores gains, curve data, curve index, transparency and grayscale before the interval is
      // checked. Those values therefore stay stored even when the check below rejects the input
      // and leaves the dialog open.
      public void actionPerformed(ActionEvent actionevent)
      {
        options.setRedGain(redSlider.getValue());
        options.setGreenGain(greenSlider.getValue());
        options.setBlueGain(blueSlider.getValue());
        options.setCurveData(curveData);
        options.setCurveIndex(curvePresetCombo.getSelectedIndex());
        options.setTransparencyValue(transparencySlider.getValue());
        boolean grayScale = grayscaleCheckBox.isSelected();
        // Grayscale is applied only when it changes. The JPEG decoder flag is switched, and a
        // framebuffer update is requested for the whole 0,0,width,height area so the screen is
        // redrawn in the new mode.
        if(grayScale != ClientFrame.m_rfb.m_jpeg.m_bGrayScale)
        {
          ClientFrame.m_rfb.m_jpeg.m_bGrayScale = grayScale;
          try
          {
            ClientFrame.m_rfb.writeFramebufferUpdateRequest(0, 0, ClientFrame.m_rfb.framebufferWidth,
                    ClientFrame.m_rfb.framebufferHeight, false);
          } catch(IOException e)
          {
            // A failed request is only printed. The gray mode is still stored on the next line.
            e.printStackTrace();
          }
        }
        options.setGrayMode(grayScale);
        options.setNetworkType(networkTypeCombo.getSelectedIndex());
        // With refresh off, the field is never parsed and this 2 passes the range check, so the
        // stored interval becomes 2.
        int refreshInterval = 2;
        if(refreshCheckBox.isSelected())
        {
          if(refreshIntervalField.getText().length() == 0)
          {
            showInvalidValueDialog();
            return;
          }
          refreshInterval = Integer.parseInt(refreshIntervalField.getText());
        }
        // Accepts 1..99, matching the message in showInvalidValueDialog. For example, 0 or 100
        // skips every step below, shows the dialog and keeps this window open.
        if(refreshInterval > 0 && refreshInterval <= 99)
        {
          options.setEnableRefresh(refreshCheckBox.isSelected());
          options.setRefreshTimeInterval(refreshInterval);
          int qualityValue = qualitySlider.getValue();
          int toleranceValue = toleranceSlider.getValue();
          // Quality and tolerance are sent only when quality differs from the client's current
          // encodingMode, or tolerance differs from the stored value. The options are updated only
          // in that same case.
          if(qualityValue != ClientFrame.m_rfb.encodingMode || toleranceValue != ClientFrame.m_opt.getVideoTolerance())
          {
            CRfbClient.sendVideoSettings(qualityValue, toleranceValue);
            options.setVideoQuality(qualityValue);
            options.setVideoTolerance(toleranceValue);
          }
          if(refreshCheckBox.isSelected())
          {
            // The timer period is in milliseconds and is read back from the options just set. An
            // interval of 5 gives 5000 ms.
            ClientFrame.m_rfb.m_RefreshTimer.setDelay(1000 * ClientFrame.m_opt.getRefreshTimeInterval());
            // restart() waits the initial delay, and the timer restarts itself on every tick
            ClientFrame.m_rfb.m_RefreshTimer.setInitialDelay(1000 * ClientFrame.m_opt.getRefreshTimeInterval());
            ClientFrame.m_rfb.m_RefreshTimer.restart();
          } else
          {
            ClientFrame.m_rfb.m_RefreshTimer.stop();
          }
          // Color depth is stored and sent on every accepted OK, whether or not it changed.
          boolean colorDepthEnabled = false;
          if(colorDepthCheckBox.isSelected())
            colorDepthEnabled = true;
          int colorDepthValue = colorDepthSlider.getValue();
          options.setColorDepthEnable(colorDepthEnabled);
          options.setColorDepthValue(colorDepthValue);
          CRfbClient.sendColorDepth(colorDepthEnabled, colorDepthValue);
          // Keeps curve edits. A curve that differs from the stored one is copied into the last
          // slot, and that slot becomes the stored index.
          updateCurve(false);
          dispose();
          return;
        }
        showInvalidValueDialog();
      }
    }
    );
  getContentPane().add(okButton);
    okButton.setBounds(20, 445, 100, 23);
    colorDepthPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Color Depth Control")));
    colorDepthPanel.setLayout(null);
    colorDepthCheckBox.setText("Enable");
  colorDepthPanel.add(colorDepthCheckBox);
    colorDepthCheckBox.setBounds(20, 15, 100, 20);
    // Color depth runs 0..10 with one tick per step.
    colorDepthSlider.setMajorTickSpacing(1);
    colorDepthSlider.setMaximum(10);
    colorDepthSlider.setMinorTickSpacing(1);
    colorDepthSlider.addChangeListener(new ChangeListener()
    {

      public void stateChanged(ChangeEvent changeevent)
      {
      }

    }
    );
  colorDepthPanel.add(colorDepthSlider);
    colorDepthSlider.setBounds(70, 35, 200, 20);
    colorDepthLowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    colorDepthLowLabel.setText("Low");
  colorDepthPanel.add(colorDepthLowLabel);
    colorDepthLowLabel.setBounds(10, 35, 60, 20);
    colorDepthHighLabel.setText("High");
  colorDepthPanel.add(colorDepthHighLabel);
    colorDepthHighLabel.setBounds(280, 35, 40, 20);
  getContentPane().add(colorDepthPanel);
    colorDepthPanel.setBounds(10, 360, 340, 70);
    transparencyPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Transparency")));
    transparencyPanel.setLayout(null);
    transparencySlider.setMajorTickSpacing(10);
    // A maximum of 200 rather than 255 keeps the overlay's alpha at 55/255 or above.
    transparencySlider.setMaximum(200);
    transparencySlider.setMinorTickSpacing(1);
    transparencySlider.setValue(0);
    transparencySlider.addChangeListener(new ChangeListener()
    {

      public void stateChanged(ChangeEvent changeevent)
      {
      		// Only the preview square is repainted. Its paintComponent reads the slider value
      		// itself.
      		overlayPanel.repaint();
      }

    }
    );
  transparencyPanel.add(transparencySlider);
    transparencySlider.setBounds(70, 20, 180, 20);
    transparencyLowLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    transparencyLowLabel.setText("Low");
    transparencyLowLabel.setHorizontalTextPosition(SwingConstants.CENTER);
  transparencyPanel.add(transparencyLowLabel);
    transparencyLowLabel.setBounds(10, 20, 60, 18);
    transparencyHighLabel.setText("High");
    transparencyHighLabel.setIconTextGap(0);
  transparencyPanel.add(transparencyHighLabel);
    transparencyHighLabel.setBounds(250, 20, 40, 18);

    overlayPanel.setOpaque(false);    	
    overlayPanel.setLayout(null);
    
	transparencyPanel.add(overlayPanel);
    overlayPanel.setBounds(290, 12, 30, 30);    
    
  getContentPane().add(transparencyPanel);
    transparencyPanel.setBounds(10, 300, 340, 50);
    gammaPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), m_frm.m_map.getString("Gamma")));
    gammaPanel.setLayout(null);
    // Sixteen entries: index 0 is Default, 1..10 are presets, 11..14 are the user-defined slots,
    // and 15 is User Set. curveData uses the same positions.
    curvePresetCombo.setModel(new DefaultComboBoxModel<String>(new String[] {m_frm.m_map.getString("Default"), m_frm.m_map.getString("Preset") + " 1", m_frm.m_map.getString("Preset") + " 2", m_frm.m_map.getString("Preset") + " 3", m_frm.m_map.getString("Preset") + " 4", m_frm.m_map.getString("Preset") + " 5", m_frm.m_map.getString("Preset") + " 6", m_frm.m_map.getString("Preset") + " 7", m_frm.m_map.getString("Preset") + " 8", m_frm.m_map.getString("Preset") + " 9", m_frm.m_map.getString("Preset") + " 10", m_frm.m_map.getString("Userdef") + " 1", m_frm.m_map.getString("Userdef") + " 2", m_frm.m_map.getString("Userdef") + " 3", m_frm.m_map.getString("Userdef") + " 4", m_frm.m_map.getString("User Set")}));
    // The listener is added after setModel, so installing the model fires no event. The listener
    // depends on curvesGui and curveData, which only exist after setupCurve.
    curvePresetCombo.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent itemevent)
      {
        if(itemevent.getStateChange() == ItemEvent.SELECTED)
        {
          int index = curvePresetCombo.getSelectedIndex();
          // Loads the selected entry's point table into the editor as table 0. Deselect events are
          // skipped, so each change loads a curve once.
          curvesGui.setCurvesPointTable(0, curveData[index]);
        }
      }

    }
    );
  gammaPanel.add(curvePresetCombo);
    curvePresetCombo.setBounds(20, 20, 150, 20);
    advancedButton.setText("Advanced >>");
    advancedButton.addActionListener(new ActionListener()
    {

      // Toggles between widths of 365 and 660. The curve editor, Save As, Reset and the user curve
      // combo sit at x 360 or more, so they are only visible at the advanced width.
      public void actionPerformed(ActionEvent actionevent)
      {
        advancedMode = !advancedMode;
        int width = normalWidth;
        int height = normalHeight;
        if(advancedMode)
        {
          width = advancedWidth;
          height = advancedHeight;
          advancedButton.setText(m_frm.m_map.getString("Basic<<"));
        } else
        {
          advancedButton.setText(m_frm.m_map.getString("Advanced>>"));
        }
        setSize(width, height);
      }
    }
    );
  gammaPanel.add(advancedButton);
    advancedButton.setBounds(199, 15, 120, 23);
  getContentPane().add(gammaPanel);
    gammaPanel.setBounds(10, 140, 340, 50);
    networkTypeLabel.setText("Network Type:");
  getContentPane().add(networkTypeLabel);
    networkTypeLabel.setBounds(410, 360, 90, 20);
    // Six network types. The last one, Customize, leaves the current sliders and checkbox
    // untouched.
    networkTypeCombo.setModel(new DefaultComboBoxModel<String>(new String[] {m_frm.m_map.getString("56K Modem"), m_frm.m_map.getString("512K ADSL"), m_frm.m_map.getString("10M Ethernet"), m_frm.m_map.getString("100M Ethernet"), m_frm.m_map.getString("1G Ethernet"), m_frm.m_map.getString("Customize")}));
    networkTypeCombo.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent itemevent)
      {
        // The deselect event fired for the previous item is ignored.
        if(itemevent.getStateChange() == ItemEvent.SELECTED)
        {
            // Starts from the current slider values so an unmatched index keeps them. A grayScale
            // of -1 means the checkbox is left alone. For example, index 3 sets quality 5,
            // tolerance 12 and grayscale off.
            int quality = qualitySlider.getValue();
        	int tolerance = toleranceSlider.getValue();
        	int type = networkTypeCombo.getSelectedIndex();
        	int grayScale = -1;
        	switch(type)
        	{
            case 0: // Modem 56K
            	quality = 1;
            	// The value 32 is above the tolerance slider's maximum of 31, and Swing's range
            	// model clamps it to 31. In the same way, the 2 for index 4 becomes the minimum 4.
            	tolerance = 32;
            	grayScale = 1;
            	break;
            case 1: // ADSL 512K
            	quality = 2;
            	tolerance = 28;
            	grayScale = 0;
            	break;
            case 2: // ETHERNET 10M
            	quality = 3;
            	tolerance = 16;
            	grayScale = 0;
            	break;
            case 3: // ETHERNET 100M
            	quality = 5;
            	tolerance = 12;
            	grayScale = 0;
            	break;
            case 4: // ETHERNET 1G
            	quality = 7;
            	tolerance = 2;
            	grayScale = 0;
            	break;
            case 5:  // Customize
            	return;
            default:
            	break;
        	}

        	// The guard is raised before setSelected so that the grayscale listener does not
        	// switch the combo to Customize while a preset is being applied.
        	presetUpdating = true;
        	if (grayScale != -1)
        	{
        		if(grayScale==1)
        			grayscaleCheckBox.setSelected(true);
        		else
        			grayscaleCheckBox.setSelected(false);
        	}        	
            qualitySlider.setValue(quality);
            toleranceSlider.setValue(tolerance);
            
            presetUpdating = false;                    
        }
      }
    }
    );
  getContentPane().add(networkTypeCombo);
    networkTypeCombo.setBounds(510, 360, 120, 20);

    rgbPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "RGB"));
    rgbPanel.setLayout(null);
    redLabel.setText("Red:");
   rgbPanel.add(redLabel);
    redLabel.setBounds(10, 20, 40, 20);
    greenLabel.setText("Green:");
   rgbPanel.add(greenLabel);
    greenLabel.setBounds(10, 50, 40, 20);
    blueLabel.setText("Blue:");
   rgbPanel.add(blueLabel);
    blueLabel.setBounds(10, 80, 50, 20);
    // Each RGB gain runs from -128 to 128 and starts at 0.
    greenSlider.setMajorTickSpacing(10);
    greenSlider.setMaximum(128);
    greenSlider.setMinimum(-128);
    greenSlider.setMinorTickSpacing(5);
    greenSlider.setValue(0);
    // The observer is notified on mouse release, so a drag is previewed once at its final value
    // rather than at every step.
    greenSlider.addMouseListener(new MouseAdapter()
    {

      public void mouseReleased(MouseEvent mouseevent)
      {
        notifyRgbGainChanged();
      }

    }
    );
   rgbPanel.add(greenSlider);
    greenSlider.setBounds(60, 50, 120, 25);
    blueSlider.setMajorTickSpacing(10);
    blueSlider.setMaximum(128);
    blueSlider.setMinimum(-128);
    blueSlider.setMinorTickSpacing(5);
    blueSlider.setValue(0);
    blueSlider.addMouseListener(new MouseAdapter()
    {

      public void mouseReleased(MouseEvent mouseevent)
      {
        notifyRgbGainChanged();
      }

    }
    );
   rgbPanel.add(blueSlider);
    blueSlider.setBounds(60, 80, 120, 20);
    grayscaleCheckBox.setText("Set To Grayscale");
    grayscaleCheckBox.addItemListener(new ItemListener()
    {

      public void itemStateChanged(ItemEvent itemevent)
      {
    	// A user toggle marks the network type as Customize (index 5), and that combo's handler
    	// returns without changing the sliders.
    	if(!presetUpdating) {
    		networkTypeCombo.setSelectedIndex(5);
    	}
      }

      
    }
    );
   rgbPanel.add(grayscaleCheckBox);
    grayscaleCheckBox.setBounds(10, 100, 170, 20);
    redSlider.setMajorTickSpacing(10);
    redSlider.setMaximum(128);
    redSlider.setMinimum(-128);
    redSlider.setMinorTickSpacing(5);
    redSlider.setValue(0);
    redSlider.addMouseListener(new MouseAdapter()
    {

      public void mouseReleased(MouseEvent mouseevent)
      {
        notifyRgbGainChanged();
      }

    }
    );
   rgbPanel.add(redSlider);
    redSlider.setBounds(60, 20, 120, 20);
  getContentPane().add(rgbPanel);
    rgbPanel.setBounds(165, 0, 185, 125);
    curvePanel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
    // Holds the CurvesGUI component that setupCurve adds.
    curvePanel.setLayout(new BoxLayout(curvePanel, BoxLayout.LINE_AXIS));
   getContentPane().add(curvePanel);
    curvePanel.setBounds(360, 10, 270, 260);
    saveAsButton.setText("Save As");
    saveAsButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        // User-defined curves follow the 11 built-in entries in the curve table
        int target = userCurveCombo.getSelectedIndex() + 11;
        // Copies the editor's current points into the chosen user slot of curveData only. Options
        // receive them when OK passes curveData on.
        int points[][] = curvesGui.getCurvesObject().getPointsTable(0);
        for(int row = 0; row < points.length; row++)
        {
          for(int col = 0; col < points[0].length; col++)
          {
            // The target slot must be at least as large as the editor's table in both dimensions,
            // or this assignment throws ArrayIndexOutOfBoundsException.
            curveData[target][row][col] = points[row][col];
          }
        }
      }

    }
    );
  getContentPane().add(saveAsButton);
    saveAsButton.setBounds(370, 280, 130, 23);
    resetButton.setText("Reset");
    resetButton.setIconTextGap(1);
    resetButton.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent actionevent)
      {
        // Changes only the editor. The stored curves are untouched until OK runs
        // updateCurve(false).
        curvesGui.resetCurves();
      }
    }
    );
  getContentPane().add(resetButton);
    resetButton.setBounds(510, 280, 120, 23);
    userCurveCombo.setModel(new DefaultComboBoxModel<String>(new String[] {m_frm.m_map.getString("Userdef") + " 1", m_frm.m_map.getString("Userdef") + " 2", m_frm.m_map.getString("Userdef") + " 3", m_frm.m_map.getString("Userdef") + " 4"}));
  getContentPane().add(userCurveCombo);
    userCurveCombo.setBounds(370, 320, 150, 20);
  // Fires the preset listener, which may set grayscale, quality and tolerance before the stored
  // values below overwrite them.
  networkTypeCombo.setSelectedIndex(options.getNetworkType());
    CRfbClient.sleep(100L);
	// Replacing the document drops the earlier "2". The stored interval is written into the new
	// document just below.
	refreshIntervalField.setDocument(new DocumentSizeFilter(2,2)); 

    // Both sliders are set again near the end of the constructor, from the client's encodingMode
    // and lastEncoding.
    qualitySlider.setValue(options.getVideoQuality());
    toleranceSlider.setValue(options.getVideoTolerance());
    transparencySlider.setValue(options.getTransparencyValue());
    refreshCheckBox.setSelected(options.getEnableRefresh());
    refreshIntervalField.setText("" + options.getRefreshTimeInterval());
    if(refreshCheckBox.isSelected())
    {
      refreshIntervalField.setEditable(true);
    } else
    {
      refreshIntervalField.setEditable(false);
    }
    redSlider.setValue(options.getRedGain());
    greenSlider.setValue(options.getGreenGain());
    blueSlider.setValue(options.getBlueGain());
    // If this changes the checkbox state, the grayscale listener fires while presetUpdating is
    // false and moves the network combo to Customize.
    grayscaleCheckBox.setSelected(options.getGrayMode());
    colorDepthCheckBox.setSelected(options.isColorDepthEnable());
    colorDepthSlider.setValue(options.getColorDepthValue());
    setSize(normalWidth, normalHeight);

    // Must run before any curve preset selection event, because that listener uses curvesGui and
    // curveData, which are created here.
    setupCurve(observer);

    // Pressing Enter activates Cancel rather than OK.
    getRootPane().setDefaultButton(cancelButton);
 
    normalWidth = 365;
    normalHeight = 540;
    advancedWidth = 660;
    advancedHeight = normalHeight;
    
    this.setSize(normalWidth, normalHeight);
    setLocationRelativeTo(null);
			
			// Hides the network type and tolerance controls. The tolerance slider still feeds
			// sendVideoSettings when OK is pressed.
			networkTypeLabel.setVisible(false);
			networkTypeCombo.setVisible(false);
			tolerancePanel.setVisible(false);
    		
    		qualityHighLabel.setText(m_frm.m_map.getString("High"));
    		qualityLowLabel.setText(m_frm.m_map.getString("Low"));
    		upButton.setText(m_frm.m_map.getString("Up"));
    		leftButton.setText(m_frm.m_map.getString("Left"));
    		rightButton.setText(m_frm.m_map.getString("Right"));
    		downButton.setText(m_frm.m_map.getString("Down"));
    		autoSyncButton.setText(m_frm.m_map.getString("AutoSync"));
    		cancelButton.setText(m_frm.m_map.getString("Cancel"));
    		okButton.setText(m_frm.m_map.getString("OK"));
    		toleranceHighLabel.setText(m_frm.m_map.getString("High"));
    		toleranceLowLabel.setText(m_frm.m_map.getString("Low"));
    		refreshCheckBox.setText(m_frm.m_map.getString("Enable Refresh"));
    		refreshLabel.setText(m_frm.m_map.getString("Refresh every"));
    		secondsLabel.setText(m_frm.m_map.getString("seconds"));
    		colorDepthCheckBox.setText("Enabled");
    		transparencyLowLabel.setText(m_frm.m_map.getString("Low"));
    		transparencyHighLabel.setText(m_frm.m_map.getString("High"));
    		redLabel.setText(m_frm.m_map.getString("Red"));
    		greenLabel.setText(m_frm.m_map.getString("Green"));
    		blueLabel.setText(m_frm.m_map.getString("Blue"));
    		colorDepthLowLabel.setText(m_frm.m_map.getString("Low"));
    		colorDepthHighLabel.setText(m_frm.m_map.getString("High"));
    		saveAsButton.setText(m_frm.m_map.getString("Save As"));
    		resetButton.setText(m_frm.m_map.getString("Reset"));
    		advancedButton.setText(m_frm.m_map.getString("Advanced>>"));
    		colorDepthCheckBox.setText(m_frm.m_map.getString("Enable"));
    		grayscaleCheckBox.setText(m_frm.m_map.getString("Set to grayscale"));
  	
		// These last assignments win, so the quality slider shows the client's encodingMode and
		// the tolerance slider shows lastEncoding, not the stored option values.
		qualitySlider.setValue(m_frm.m_rfb.encodingMode);
		toleranceSlider.setValue(m_frm.m_rfb.lastEncoding);
		 	this.refreshCheckBox.setSelected(m_frm.m_opt.getEnableRefresh());
		    this.refreshIntervalField.setText(""+m_frm.m_opt.getRefreshTimeInterval());
		    // Sets the enabled state from the checkbox, as the checkbox listener does; editable
		    // was already set from the same state above.
		    if(this.refreshCheckBox.isSelected())
		    	this.refreshIntervalField.setEnabled(true);
		    else
		    	this.refreshIntervalField.setEnabled(false);  		
  }
  
  /**
   * Takes the curve tables from options and builds the editor on a 256x256 grid with the given
   * observer. It adds the editor to curvePanel, then selects the stored curve index in the preset
   * combo. When that selection changes, the preset listener loads the matching table into the
   * editor.
   */
  private void setupCurve(CurvesObserver ci)
  {
    curveData = options.getCurveData();
    curvesGui = new CurvesGUI();
    curvesGui.setObserver(ci);
    curvesGui.init(256, 256);
    curvesGui.drawInterface();
    curvesGui.drawCurves();
    curvesGui.setColorMode(255);
    curvePanel.add(curvesGui);
    curvePresetCombo.setSelectedIndex(options.getCurveIndex());
  }

  /**
   * Passes the current slider values to the observer for a live preview. It does nothing when no
   * observer was supplied.
   */
  final void notifyRgbGainChanged()
  {
    if(imageObserver != null)
      imageObserver.RGBGainChanged(redSlider.getValue(), greenSlider.getValue(), blueSlider.getValue());
  }

  /**
   * With discardChanges false, it compares the editor's points with the stored curve at the stored
   * index. If any point differs, the points are copied into the last slot of both the stored
   * tables and curveData, and that slot becomes the stored index. For example, stored index 3 with
   * one moved point ends with index length - 1. In every case the editor is finally loaded from
   * curveData at the resulting index, so with true it simply reverts to the stored selection.
   */
  final void updateCurve(boolean discardChanges)
  {
    int savedCurves[][][] = options.getCurveData();
    int curveIndex = options.getCurveIndex();
    if(!discardChanges)
    {
      boolean unchanged = true;
      int points[][] = curvesGui.getCurvesObject().getPointsTable(0);
      for(int row = 0; row < points.length; row++)
      {
        for(int col = 0; col < points[0].length; col++)
        {
          if(points[row][col] == savedCurves[curveIndex][row][col])
            continue;
          unchanged = false;
          // The break leaves only the inner loop. The outer loop keeps scanning, but unchanged
          // cannot become true again.
          break;
        }

      }

      // An edited curve is stored in the last ("User Set") slot
      if(!unchanged)
      {
        for(int row = 0; row < points.length; row++)
        {
          for(int col = 0; col < points[0].length; col++)
          {
            savedCurves[savedCurves.length - 1][row][col] = points[row][col];
            // Writes to both arrays so the editor reload below and any later OK see the same
            // edited curve.
            curveData[savedCurves.length - 1][row][col] = points[row][col];
          }

        }

        curveIndex = savedCurves.length - 1;
        options.setCurveIndex(curveIndex);
        options.setCurveData(savedCurves);
      }
    }
    curvesGui.setCurvesPointTable(0, curveData[curveIndex]);
  }

  final void loadRgbGains()
  {
    // setValue does not trigger the mouse-release listeners, so the observer is notified
    // explicitly after all three sliders are reset.
    redSlider.setValue(options.getRedGain());
    greenSlider.setValue(options.getGreenGain());
    blueSlider.setValue(options.getBlueGain());
    notifyRgbGainChanged();
  }

  final void showInvalidValueDialog()
  {
	// The local options array shadows the COption field. Its single "OK" choice replaces the
	// yes/no buttons, and the device message string is used as the dialog title.
	String msg = "Please enter an integer between 1 and 99.";
    String options[] = {
			  "OK"
			};	
	  MyJOptionPane.showOptionDialog(this, msg, ClientFrame.m_rfb.getDeviceMsg(), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, "OK");
  }
}
