package alvodor;
import alvodor.security.RsaCipher;
import java.awt.event.KeyEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.util.List;
import java.util.Vector;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import onScreenkeyboard.KeyboardDef;

public class CRfbClient implements Runnable {

   String hostName;
   private int msgCounter;
   private DataInputStream inputStream;
   private DataOutputStream outputStream;
   CVideoPane videoPane;
   DefaultListModel listModel;
   String currentUser;
   private int bufferPos;
   int localUserId;
   private double scaleX;
   private double scaleY;

   private AbstractAction timeoutAction;
   Timer arrayScanTimer;
   public boolean inNormalProtocol = false;
   int encodingMode;
   int lastEncoding;
   boolean isConnected;
   boolean busy;
   boolean isActive;
   List messageList;
   int frameWidth;
   int heartbeatCount = 0;
   boolean arrayModeActive = false;
   Timer arrayCheckTimer;
   public CiCardOSDProfile m_iCard = new CiCardOSDProfile();
   public SYS_CUST_INFO m_config_CUST = new SYS_CUST_INFO();
   public SYS_CUST_INFO m_config_CUST2 = null;//backup copy of m_config_CUST

   public Vector m_ports = new Vector();
   public Vector m_ValidPanel = new Vector();
   public Vector m_panels = new Vector();
   private Cipher cipher;
   private Cipher decryptCipher;
   public Cipher m_vidcipher;
   public int m_nStateKey;
   public boolean m_bCustInfoConfig = false;//if we get the config already?
   public int logPortBak = -12345;
   public int m_dwFlag = 0;
   public ClientFrame m_frm;
   public static KeyboardDef m_keyLayout = new KeyboardDef();

   public int isKVMVideoOccupied() {
      for (int i = 0; i < listModel.size(); i++) {
         CUserInfo rec = (CUserInfo) listModel.get(i);
         if ((rec.c & 2) == 2) {
            if (rec.a != localUserId) {
               return 1;
            }
         }
         if (rec.a == localUserId) {
            if ((rec.c & 2) == 2) {
               return 2;
            }
            if ((rec.c & 4) == 4) {
               return 3;
            }
         }
      }
      return 0;
   }

   public boolean isChatEnable() {
      for (int i = 0; i < listModel.size(); i++) {
         CUserInfo rec = (CUserInfo) listModel.get(i);

         if (rec.a == localUserId) {
            if ((rec.c & 1) == 1) {
               return false;
            } else {
               return true;
            }
         }
      }
      return false;
   }

   private Boolean initEncryption() {
      try {
         /* get SK */

         KeyGenerator generator = KeyGenerator.getInstance("RC4");
         SecretKey key = generator.generateKey();
         /* get PK */
         int keyLength = 0;
         RSAPublicKey pk = null;
         keyLength = inputStream.readInt();
         if (keyLength > 0) {
            byte modubyte[] = new byte[keyLength];
            inputStream.readFully(modubyte);
            if (modubyte.length > 0) {
               pk = RsaCipher.SetPublicKey(modubyte);
               RsaCipher rsacipher = new RsaCipher(pk);
               // send the session key, encrypted with RSA
               byte[] b = rsacipher.ecipher.doFinal(key.getEncoded());
               outputStream.write(b);
               if (b.length <= 0) {
                  return false;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }

         this.cipher = Cipher.getInstance("RC4");
         this.decryptCipher = Cipher.getInstance("RC4");
         m_vidcipher = Cipher.getInstance("RC4");

         this.cipher.init(Cipher.ENCRYPT_MODE, key);
         this.decryptCipher.init(Cipher.DECRYPT_MODE, key);
      } catch (InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException
              | IllegalBlockSizeException | BadPaddingException | IOException e) {
         return false;
      }
      return true;
   }

   /**
    * Update m_nStateKey when a modifier key (Ctrl, Shift, Alt, GUI) changes
    * state. Returns true if the code is a modifier (caller sends move mode 2
    * with the new combined state); false if it is a normal key (move mode 1,
    * key code only).
    */
   private boolean updateModifierState(int code, boolean isDown) {
      boolean isModifier = false;
      if (code == 0xE1) {                                        // Left Shift
         if (isDown) m_nStateKey |=  0x02; else m_nStateKey &= ~0x02;
         isModifier = true;
      }
      if (code == 0xE5) {                                        // Right Shift
         if (isDown) m_nStateKey |=  0x20; else m_nStateKey &= ~0x20;
         isModifier = true;
      }
      if (code == 0xE0) {                                        // Left Ctrl
         if (isDown) m_nStateKey |=  0x01; else m_nStateKey &= ~0x01;
         isModifier = true;
      }
      if (code == 0xE4) {                                        // Right Ctrl
         if (isDown) m_nStateKey |=  0x10; else m_nStateKey &= ~0x10;
         isModifier = true;
      }
      if (code == 0xE2) {                                        // Left Alt
         if (isDown) m_nStateKey |=  0x04; else m_nStateKey &= ~0x04;
         isModifier = true;
      }
      if (code == 0xE6) {                                        // Right Alt
         if (isDown) m_nStateKey |=  0x40; else m_nStateKey &= ~0x40;
         isModifier = true;
      }
      if (code == 0xE3) {                                        // Left GUI
         if (isDown) m_nStateKey |=  0x08; else m_nStateKey &= ~0x08;
         isModifier = true;
      }
      if (code == 0xE7) {                                        // Right GUI
         if (isDown) m_nStateKey |=  0x80; else m_nStateKey &= ~0x80;
         isModifier = true;
      }
      // When AltGr is held, ensure Left Ctrl is cleared in the state.
      if ((m_nStateKey & 0x40) == 0x40 && (m_nStateKey & 0x01) == 0x01) {
         m_nStateKey &= ~0x01;
      }
      return isModifier;
   }
   public synchronized void writeSoftKeyEvent(int code, boolean isDown) throws IOException {
		 if (inNormalProtocol == false) return;

		 //-- Skip Mode Logic
		 releaseSkipModeKey(code);
		 if (1 == this.checkSkipMode(isDown, code)) return;

		 //-- OSD Pop up and Display 
		 invokeOSD(isDown,code);
		 if( !updateOsdStatus() )
			 return;


		 int keyeventID = 0;

		 byte[] buffer = new byte[4]; //-- Fixed to 4 
		 buffer[0] = (byte) 0xD3;
		 buffer[2] = (byte) 0x00;

		 //-- Modifier Key
		 if (updateModifierState(code, isDown)) {
			 keyeventID = 0x02; //--KEY_MOVE_MODE = 2
			 buffer[3] = (byte) m_nStateKey;
		 } else {
			 keyeventID = (isDown) ? 0x01 : 0x00; //--KEY_DOWN = 1, KEY_UP = 0
			 buffer[3] = (byte) code;
		 }

		 buffer[1] = (byte) keyeventID;

		 try {
			 cipher.update(buffer, 1, 3, buffer, 1);
		 } catch (ShortBufferException e) {
		 }            
		 outputStream.write(buffer);

		 if (m_frm.m_kbd != null)
			 m_frm.m_kbd.keyboard.SetModifier(code, isDown);
	 }

  	//-- Release the Skip Mode Key
    final void releaseSkipModeKey(int code){
		if( m_iCard.ISSkipMode == 1 ){
			if( code == 0x29 || //--    Escape
					code == 0x2C ){   //--    Spacebar
				m_iCard.ISSkipMode = 0;
				m_frm.m_OSDPanel.showPanel(false);
				ClientFrame.m_rfb.m_bHoldOSd=false;
				sendKbBeeperState((byte) 0x00);
			}
		}
	}  

   public synchronized void writeKeyEvent2(KeyEvent e, String lang) throws IOException {

      if (inNormalProtocol == false) {
         return;
      }

	  this.startBlankerTimer(); //-- restart the blanker timer
		 
      char keyChar = e.getKeyChar();
      int keyCode = e.getKeyCode();  
      	int code=m_keyLayout.VK2USB(e);
		 
      releaseSkipModeKey(code);
		 
      int id = e.getID();
      boolean isDown = ((id == KeyEvent.KEY_PRESSED) ? (true) : (false));
      if (1 == this.checkSkipMode(isDown, code)) {
         return;
      }

      //-- OSD is not invoked while Alt is held
      if(e.isAltDown()==false ){
	      //-- OSD Pop up and Display
	      invokeOSD(isDown, code );	      
      }
      
      if( !updateOsdStatus() )
			 return ;
	 

      int keyeventID = 0;

      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;

		if (updateModifierState(code, isDown)) {
			 keyeventID = 0x02;
			 buffer[3] = (byte) m_nStateKey;
		} else {
			 keyeventID = (isDown) ? 0x01 : 0x00;
			 buffer[3] = (byte) code;
		}
      buffer[1] = (byte) keyeventID;
      int originalKeyEventID = keyeventID;
      byte originalKeyData = buffer[3];

      try {
         // locale of the input method of the component that sent the event
         String locale = e.getComponent().getInputContext().getLocale().toString();
		 boolean isAsianLocale=((locale.equalsIgnoreCase("ja_JP")||(locale.equalsIgnoreCase("zh_TW")||
				 locale.equalsIgnoreCase("zh_CN")||(locale.equalsIgnoreCase("ko_KR")))));

         if (isAsianLocale && !isDown) {
            if (originalKeyEventID == 2) {
               keyeventID = 0x02;
               buffer[1] = (byte) keyeventID;
               updateModifierState(code, true);
               buffer[3] = (byte) m_nStateKey;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
               updateModifierState(code, false);
            } else {
               keyeventID = 0x01;
               buffer[1] = (byte) keyeventID;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
            }

         }
         if ((locale.equalsIgnoreCase("de_DE") || locale.equalsIgnoreCase("it_IT")
                 || locale.equalsIgnoreCase("fr_FR") || locale.equalsIgnoreCase("es_ES")) && !isDown) {
            int IC = m_keyLayout.VK2USB(e);
            int kc = m_keyLayout.keyChar2USB(e);
            if (IC != kc) {
               keyeventID = 0x00;
               buffer[1] = (byte) keyeventID;
               buffer[3] = (byte) kc;
               cipher.update(buffer, 1, 3, buffer, 1);
               outputStream.write(buffer);
               if (m_frm.m_kbd != null)
				  m_frm.m_kbd.keyboard.DisplayKeypress(kc,false);
            }
         }
         if (code == 0x46 && originalKeyEventID == 0x00) {//-- 0x46: Print Screen
            keyeventID = 0x01;  //-- Down
            buffer[1] = (byte) keyeventID;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }
         if (code == 0x65 && originalKeyEventID == 0x00  //0x65: Application key
                && getOS() == 2) {            //Sun Operating System
            keyeventID = 0x01;
            buffer[1] = (byte) keyeventID; //down
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

         keyeventID = originalKeyEventID;
         buffer[1] = (byte) keyeventID;
         buffer[3] = originalKeyData;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
         if (code == 0x91 && keyeventID == 1) {//-- 0x91: LANG2, its key-up is sent right away
            keyeventID = 0x00;  //--KEY_UP
            buffer[1] = (byte) keyeventID;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

      } catch (ShortBufferException ex) {
      }
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(code, isDown);
   }

   public synchronized void writeKeyEvent3(KeyEvent e, String lang) throws IOException {

      if (inNormalProtocol == false) {
         return;
      }

	  this.startBlankerTimer(); //-- restart the blanker timer
		 
      char keyChar = e.getKeyChar();
      int keyCode = e.getKeyCode();

      if( !updateOsdStatus() )
			 return ;	 

      int keyeventID = 0;

      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;
      int code = m_keyLayout.keyChar2USB(e);
		if (updateModifierState(code, true)) {
			 keyeventID = 0x02;
			 buffer[3] = (byte) m_nStateKey;
		} else {
			 keyeventID = 0x01;
			 buffer[3] = (byte) code;
		}

      buffer[1] = (byte) keyeventID;
      int originalKeyEventID = keyeventID;
      byte originalKeyData = buffer[3];
      try {
         if (code == 0x46 && keyeventID == 0x00) {//-- 0x46: Print Screen
            keyeventID = 0x01;  //-- Down
            buffer[1] = (byte) keyeventID;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }              
         keyeventID = originalKeyEventID;
         buffer[1] = (byte) keyeventID;
         buffer[3] = originalKeyData;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
         if (code == 0x91 && keyeventID == 1) {//-- 0x91: LANG2, its key-up is sent right away
            keyeventID = 0x00;  //--KEY_UP
            buffer[1] = (byte) keyeventID;
            buffer[3] = (byte) code;
            cipher.update(buffer, 1, 3, buffer, 1);
            outputStream.write(buffer);
         }

      } catch (ShortBufferException ex) {
      }
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(code, true);
   }
   
   public int getOS( ){
	   String osName = System.getProperty("os.name");
	   if(osName.contains("Sun"))
		   return 2;
	   if(osName.contains("Mac"))
		   return 1;
	   if(osName.contains("Windows"))
		   return 0;
	   
	   return 3;
   }

   public synchronized void writeAltKeyEvent(boolean isDown) throws IOException {
      if (inNormalProtocol == false) {
         return;
      }
      int keyeventID = 0;
      byte[] buffer = new byte[4]; //-- Fixed to 4 
      buffer[0] = (byte) 0xD3;
      buffer[2] = (byte) 0x00;
      int code = 0xE2;
      if (updateModifierState(code, isDown)) {
         keyeventID = 0x02;
         buffer[3] = (byte) m_nStateKey;
      }
      try {
         keyeventID = buffer[1];
         int wscode = buffer[3];
         buffer[1] = (byte) keyeventID;
         buffer[3] = (byte) wscode;
         cipher.update(buffer, 1, 3, buffer, 1);
         outputStream.write(buffer);
      } catch (ShortBufferException ex) {
      }
      if (m_frm.m_kbd != null)
		  m_frm.m_kbd.keyboard.DisplayKeypress(226, isDown);
   }

   public void initPort() {
      int i, j;
      int nPortID;
      CPortDef p;

      this.m_ports.clear();
      for (i = 0; i < 16; i++) {
         if (this.m_iCard.portNo[i] == 0) {
            // this m_iCard.portNo[] means how many port that this device contains
            // there are no more device because portNo[] only be assigned on order.
            break;
         } else if (this.m_iCard.portNo[i] > 0 && this.m_iCard.portNo[i] <= 16) { //--
            for (j = 0; j < this.m_iCard.portNo[i]; j++) {
               nPortID = j;
               p = new CPortDef();
               p.stationId = (byte) i;

               p.portId = (byte) nPortID;
               p.x = 0; //--OSD Coordination x 
               p.y = 0; //- OSD Coordination y
               p.w = 0; //-OSD Coordination width
               p.h = 0; //--OSD Coordination height
               p.video_w = 0;     //Video Image Width
               p.video_h = 0;      //video Image height

               this.m_ports.add(p);
            }
         }
      }
      int ert = this.m_ports.size();


   }

   public void initPanel() {

      int i, j;
      int nPortID;


      this.m_panels.clear();
      this.m_ValidPanel.clear();

      for (i = 0; i < 16; i++) {
         if (this.m_iCard.portNo[i] == 0) {
            // this m_iCard.portNo[] means how many port that this device contains
            // there are no more device because portNo[] only be assigned on order.
            break;
         } else if (this.m_iCard.portNo[i] > 0 && this.m_iCard.portNo[i] <= 16) {
            for (j = 0; j < this.m_iCard.portNo[i]; j++) {
               nPortID = j;
               // init all panel
               CPanelDef p = new CPanelDef();
               p.stationId = (byte) i;
               p.portId = (byte) nPortID;
               p.x = 10;  //-- OSD Window Coor. x
               p.y = 10; //-- OSD Window Coor. y 
               p.w = 10; //--OSD Window Coor. width
               p.h = 10;  //-- OSD Window Coor. Height


               this.m_panels.add(p);

               //init valid panel
               if (this.isAccessItemWanted(i, nPortID)) {
                  this.m_ValidPanel.add(p);
               }
            }
         }
      }
      int ert = this.m_panels.size();

   }

   public void getValidNextPort() { //-- for Next Port Function 
      if (this.m_ValidPanel.size() == 0) {//-- if No port is valid
         return;
      }
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      iPanel++; // this port + 1
      if (iPanel >= this.m_ValidPanel.size()) {
         iPanel = 0;
      }

      byte nAutoScan = this.m_iCard.ISAutoScan;
      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {

         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);

         try {
            sendPortCommand(p.stationId, p.portId, nAutoScan);
         } catch (Exception e) {
         }
      }
   }

   public void getValidPrevPort() {//-- for Previous Port Function   

      if (this.m_ValidPanel.size() == 0) {//-- If No port is valid
         return;
      }
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      iPanel--; // this port - 1  
      if (iPanel < 0) {
         iPanel = this.m_ValidPanel.size() - 1;
      }
      byte nAutoScan = this.m_iCard.ISAutoScan;
      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {

         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);

         try {
            sendPortCommand(p.stationId, p.portId, nAutoScan);
         } catch (Exception e) {
         }
      }
   }

   public void getValidPrevStation() {//-- for Previous Station Function   

      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      int MAXSTATION = this.m_ValidPanel.size();

      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         byte StationId = p.stationId;

         for (int i = iPanel; i >= 0; i--) {
            p = (CPanelDef) this.m_ValidPanel.get(i);
            if (p.stationId != StationId) {
               MAXSTATION = i; //<-- save finding station port to MAXSTATION
               break;
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) //--Station is not found, search from the end of the list
         {
            for (int i = this.m_ValidPanel.size() - 1; i >= iPanel; i--) {
               p = (CPanelDef) this.m_ValidPanel.get(i);
               if (p.stationId != StationId) {
                  MAXSTATION = i; //<-- save finding station port to MAXSTATION
                  break;
               }
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) {
            return; // no other station found
         }      //-- To access the last port of previous station
         CPanelDef p1 = (CPanelDef) this.m_ValidPanel.get(MAXSTATION);

         try {
            sendPortCommand(p1.stationId, p1.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }

   }

   public void getValidNextStation() {//-- for next Station Function   
      int iPanel = this.findValidPanelIndex(m_iCard.m_nCurrentStation, m_iCard.m_nCurrentPort);
      int MAXSTATION = this.m_ValidPanel.size();

      if (!(iPanel >= this.m_ValidPanel.size() || iPanel < 0)) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         byte StationId = p.stationId;

         for (int i = iPanel; i < this.m_ValidPanel.size(); i++) //--Access next station port forward
         {
            p = (CPanelDef) this.m_ValidPanel.get(i);
            if (p.stationId != StationId) {
               MAXSTATION = i; //<-- save finding station port to MAXSTATION
               break;
            }
         }
         if (MAXSTATION == this.m_ValidPanel.size()) //--Station is not found forward
         {
            for (int i = 0; i < iPanel; i++) //-- And then if not find station, access next station port backward
            {
               p = (CPanelDef) this.m_ValidPanel.get(i);
               if (p.stationId != StationId) {
                  MAXSTATION = i; //<-- save finding station port to MAXSTATION
                  break;
               }
            }
         }
      }
      if (MAXSTATION == this.m_ValidPanel.size()) {
         return; // no other station found
      }
      CPanelDef p1 = (CPanelDef) this.m_ValidPanel.get(MAXSTATION);

      try {
         sendPortCommand(p1.stationId, p1.portId, m_iCard.ISAutoScan);
      } catch (Exception e) {
      }

   }

   public void getValidLastPort() {

      int iPanel = this.m_ValidPanel.size() - 1;

      if (iPanel >= this.m_ValidPanel.size() || iPanel < 0) {
         return;
      }

      CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
      try {
         sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
      } catch (Exception e) {
      }


   }

   public void getValidFirstPort() {

      int iPanel = 0;
      if (iPanel < this.m_ValidPanel.size()) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         try {
            sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }
   }

   public void getValidUpPort() {
      int iPanel = 0;
      if (iPanel < this.m_ValidPanel.size()) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(iPanel);
         try {
            sendPortCommand(p.stationId, p.portId, m_iCard.ISAutoScan);
         } catch (Exception e) {
         }
      }
   }

   final int findPanelIndex(int stationId, int portId) {
      for (int j = 0; j < this.m_panels.size(); j++) {
         CPanelDef p = (CPanelDef) this.m_panels.get(j);
         if ((p.stationId == stationId) && (p.portId == portId)) {
            return j;
         }
      }
      return -1;
   }

   private int findValidPanelIndex(int nStation, int nPort) {
      int j = 0;

      for (j = 0; j < this.m_ValidPanel.size(); j++) {
         CPanelDef p = (CPanelDef) this.m_ValidPanel.get(j);
         if (p.stationId == nStation && p.portId == nPort) {
            return j;
         }
      }
      if (j == this.m_ValidPanel.size()) { //-- can not find station and port          
         for (j = 0; j < this.m_ValidPanel.size(); j++) {
            CPanelDef p = (CPanelDef) this.m_ValidPanel.get(j);
            int currentPanels = (int) ((int) (p.stationId << 4) + (p.portId));
            int otherPanels = (nStation << 4) + (nPort);
            if (currentPanels > otherPanels) {
               if (j > 1) {//-- 0 will be minus -1 but we still need to return 0
                  return j - 1;
               }
               return 0;
            }
         }
      }
      return 0;
   }

   public void setArrayPauseAtart() {//-- for Pause and Start of Array Mode
      try {
         sendPortCommand(this.m_iCard.m_nCurrentStation, this.m_iCard.m_nCurrentPort,
                 (byte) 0x06);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public int setAutoscan() {
      if (this.m_iCard.OSDProfCfg.ScanDuration == 0) {
         return -1;
      }
      if (this.m_iCard.ISAutoScan == 2) {   //If Autoscan is running, stop immediately.  
         this.m_iCard.ISAutoScan = 1;
      } else { //Autoscan is not running, start immediately
         this.m_iCard.ISAutoScan = 2;
      }
      if ((this.m_iCard.m_nCurrentStation >= 16) || (this.m_iCard.m_nCurrentPort >= 16) || (this.m_iCard.m_nCurrentStation < 0) || (this.m_iCard.m_nCurrentPort < 0)) {
         this.m_iCard.m_nCurrentStation = 0;
         this.m_iCard.m_nCurrentPort = 0;
      }
      try {
         sendPortCommand(this.m_iCard.m_nCurrentStation, this.m_iCard.m_nCurrentPort,
                 this.m_iCard.ISAutoScan);
      } catch (Exception e) {
      }
      return 0;
   }

   public boolean GetConf() {
      try {
         sendDeviceCommand(96);
         sendDeviceCommand(97);
         sendDeviceCommand(98);
         sendDeviceCommand(99);
         sendDeviceCommand(100);
         sendDeviceCommand(101);
      } catch (Exception e) {
      }
      return true;
   }

   private void readCustomConfig() {
      int a, b;
      readMsgByte();
      m_config_CUST.a = readInt();
      m_config_CUST.b = readInt();
      m_config_CUST.c = readInt();
      m_config_CUST.d = readInt();
      m_config_CUST.e = readInt();

      m_config_CUST.f = readInt();
      m_config_CUST.g = readInt();
      
      m_config_CUST.h = readInt();
      for (int i = 0; i < 8; i++) {
         m_config_CUST.i[i] = (byte) readMsgByte();
      }
      m_config_CUST.j = readInt();

      logPortBak = m_config_CUST.j;

      m_config_CUST.k = readInt();
      m_config_CUST.l = (byte) readMsgByte();
      m_config_CUST.m = (byte) readMsgByte();
      // 16-bit value, high byte sent second
      byte[] bb = new byte[2];
      bb[1] = (byte)readMsgByte();
      bb[0] = (byte)readMsgByte();     
      a = (bb[0] & 0xff);
      b = (bb[1] & 0xff);      
      m_config_CUST.n = (short)((a<<8)|b);      
      for(int i=0;i<16;i++) {
         m_config_CUST.o[i] = (byte)readMsgByte();
      }
      m_config_CUST2 = m_config_CUST.clone();
      m_bCustInfoConfig = true; 
   }   

   public synchronized int checkReset() {
		try{
			Thread.sleep(500);
		}catch(InterruptedException e){
		}  
		if( (m_dwFlag & 0x100) != 0 ){
			int choice;
	   		String Msg="Device will be reset if you logout, are you sure you want to reset at this time?";
	   		String[] options = {"Yes", "No"};
	   		choice = MyJOptionPane.showOptionDialog(null, Msg, getDeviceMsg(),
	   		           JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
	   		           null, options, options[0]);
	   		return choice;
		}  
  	return 0;   		
   }
}
