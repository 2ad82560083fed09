/*
 * Turns Java key events into USB keyboard usage codes and sends them through
 * ClientFrame.m_rfb.writeKeyEventNew, also lighting the matching key on the on-screen keyboard
 * when there is one. appendKey hands each event to processKeyEvent. That method remaps
 * location-dependent keys to internal codes and applies a SunOS release workaround. On Windows
 * with the en_GB locale it also holds back the left-control events that come with AltGr.
 * sendUsbKey then looks up the USB code in keyTable. Modifier keys update one bitmask that lasts
 * across calls and are sent as the whole modifier byte, while the static lookups convert between
 * Java, internal and USB codes for other callers.
 */
package alvodor;

import java.awt.event.KeyEvent;
import java.util.Locale;

public class Keyboard {
	
	
	/**
	 * Code of the most recent press, set on each press and cleared to 0 on each release; only the
	 * SunOS check reads it.
	 */
	private int lastKey=0;
	
	/**
	 * Modifier bitmask laid out like the USB HID modifier byte: left ctrl 0x01, shift 0x02, alt
	 * 0x04, windows 0x08, and the right-hand keys in the high nibble (0x10, 0x20, 0x40, 0x80); it
	 * lasts across calls until resetModifiers clears it.
	 */
	private int modifiers=0;

	//码表
	public static final int LWINDOWS_KEYCODE=18177;
	/**
	 * These internal codes sit in keyTable's column 4, so processKeyEvent swaps VK_WINDOWS for the
	 * left or right code by key location; likewise 18182, 18193 and 18194 map to USB 137, 135 and
	 * 144.
	 */
	public static final int RWINDOWS_KEYCODE=18178;
	public static final int JAPANESE_KEYCODE=18182;
	public static final int JAPANESE_VK_BACK_SLASH=18193;
	public static final int KOREAN_VK_KANA=18194;
	public static final int MACRO_RESET=17920;
	
	public static final int USB_RELEASE_MASK=0x8000;
	public static final int USB_CODE_MASK=0x7fff;
	
	/**
	 * Lookups scan rows top to bottom and stop at the first match, so where a code repeats, row
	 * order decides the result; the methods here read only columns 0, 4 and 6. Several rows list
	 * Java code 65535, and getUsbCode(65535) gives 0 from the first of them.
	 */
	private static int [][] keyTable={//column 0: usb code, column 4: java keycode, column 6: key location
			{4,30,31,65,65,65,1,0,0},//a->A
			{5,48,50,66,66,66,1,0,0},//b->B
			{6,46,72,67,67,67,1,0,0},//c->C
			{7,32,33,68,68,68,1,0,0},//d->D
			{8,18,19,69,69,69,1,0,0},//e->E
			{9,33,34,70,70,70,1,0,0},//f->F
			{10,34,35,71,71,71,1,0,0},//g->G
			{11,35,36,72,72,72,1,0,0},//h->H
			{12,23,24,73,73,73,1,0,0},//i->I
			{13,36,37,74,74,74,1,0,0},//j->J
			{14,37,38,75,75,75,1,0,0},//k->K
			{15,38,39,76,76,76,1,0,0},//l->L
			{16,50,52,77,77,77,1,0,0},//m->M
			{17,49,51,78,78,78,1,0,0},//n->N
			{18,24,25,79,79,79,1,0,0},//o->O
			{19,25,26,80,80,80,1,0,0},//p->P
			{20,16,17,81,81,81,1,0,0},//q->Q
			{21,19,20,82,82,82,1,0,0},//r->R
			{22,31,32,83,83,83,1,0,0},//s->S
			{23,20,21,84,84,84,1,0,0},//t->T
			{24,22,23,85,85,85,1,0,0},//u->U
			{25,47,49,86,86,86,1,0,0},//v->V
			{26,17,18,87,87,87,1,0,0},//w->W
			{27,45,47,88,88,88,1,0,0},//x->X
			{28,21,22,89,89,89,1,0,0},//y->Y
			{29,44,46,90,90,90,1,0,0},//z->Z
			{45,12,12,189,45,45,1,223,63},//-->_
			{46,13,13,187,61,43,1,180,0},//=->+
			{46,13,13,187,514,43,1,180,0},//=->^
			{103,13,13,187,61,43,4,180,0},//numpad = ->+
			{47,26,27,219,91,91,1,252,220},//{->[
			{47,26,27,219,512,91,1,252,220},//{->[
			{48,27,28,221,93,93,1,0,0},//}->]
			{49,43,29,220,92,92,1,0,0},//\->\
			{51,39,40,186,59,59,1,246,214},//;->;
			{52,40,41,222,222,39,1,249,37},//'->'
			{52,40,41,222,513,39,1,249,37},//'->~
			{53,41,1,192,192,96,1,178,178},//`->`
			{54,51,53,188,44,44,1,0,0},//,->,
			{55,52,54,190,46,46,1,0,0},//.->.
			{56,53,55,191,47,47,1,0,0},///->/
			{57,53,55,191,240,47,1,0,0},///->/
			{100,86,45,226,153,65534,1,0,0},//|->|
			{100,86,45,226,18184,65534,1,0,0},//|->|
			{145,241,45,146,263,65332,1,0,0},//delete_backspace->delete
			
			
			{0,0,0,0,65535,0,1,0,0},//none->0xffff
			{1,255,1,0,65535,0,1,0,0},//error->0xffff
			{2,252,0,0,65535,0,1,0,0},//postfail->0xffff
			{3,0,0,0,65535,0,1,0,0},//undefine->0xffff
			
			{40,28,43,13,10,65293,1,0,0},//enter->enter
			{41,1,110,27,27,65307,1,0,0},//escape
			{42,14,15,8,8,65288,1,0,0},//backspace
			{43,15,16,9,9,65289,1,0,0},//tab
			{44,57,61,32,32,32,1,0,0},//space
			{57,58,30,20,20,65509,1,0,0},//caps_lock->caps_lock
			{58,59,112,112,112,65470,1,0,0},//f1
			{59,60,113,113,113,65471,1,0,0},//f2
			{60,61,114,114,114,65472,1,0,0},//f3
			{61,62,115,115,115,65473,1,0,0},//f4
			{62,63,116,116,116,65474,1,0,0},//f5
			{63,64,117,117,117,65475,1,0,0},//f6
			{64,65,118,118,118,65476,1,0,0},//f7
			{65,66,119,119,119,65477,1,0,0},//f8
			{66,67,120,120,120,65478,1,0,0},//f9
			{67,68,121,121,121,65479,1,0,0},//f10
			{68,87,122,122,122,65480,1,0,0},//f11
			{69,88,123,123,123,65481,1,0,0},//f12
			{70,311,124,44,154,65377,1,0,0},//prtscrn
			{71,70,125,145,145,65300,1,0,0},//scrlck
			{72,326,126,19,19,65299,1,0,0},//pause
			{72,326,126,19,3,65299,1,0,0},//pause
			{73,338,75,45,155,65379,1,0,0},//insert
			{74,327,80,36,36,65360,1,0,0},//home
			{75,329,85,33,33,65365,1,0,0},//pageup
			{76,339,76,46,127,65535,1,0,0},//delete
			{77,335,81,35,35,65367,1,0,0},//end
			{78,337,86,34,34,65366,1,0,0},//pagedown
			{79,333,89,39,39,65363,1,0,0},//right
			{80,331,79,37,37,65361,1,0,0},//left
			{81,336,84,40,40,65364,1,0,0},//down
			{82,328,83,38,38,65362,1,0,0},//up
			{83,325,90,144,144,65407,4,0,0},//num_lock
			{84,309,95,111,111,65455,4,0,0},//numpad /
			{85,55,100,106,106,65450,4,0,0},//numpad *
			{86,74,105,109,109,65453,4,0,0},//numpad -
			{87,78,106,107,107,65451,4,0,0},//numpad +
			{88,284,108,13,18195,65421,4,0,0},//numpad enter->kpenter
			{89,79,93,97,35,65457,4,0,0},//numpad 1->end
			{90,80,98,98,40,65458,4,0,0},//numpad 2->down
			{91,81,103,99,34,65459,4,0,0},//numpad 3->pagedown
			{92,75,92,100,37,65460,4,0,0},//numpad 4->left
			{93,76,117,101,12,65461,4,0,0},//numpad 5->clear
			{94,77,102,102,39,65462,4,0,0},//numpad 6->right
			{95,71,91,103,36,65463,4,0,0},//numpad 7->home
			{96,72,96,104,38,65464,4,0,0},//numpad 8->up
			{97,73,101,105,33,65465,4,0,0},//numpad 9->pgup
			{98,82,99,96,155,65456,4,0,0},//numpad 0->ins
			{99,83,117,110,127,65454,4,0,0},//numpad .->del

			{89,79,93,97,97,65457,4,0,0},//numpad 1
			{90,80,98,98,98,65458,4,0,0},//numpad 2
			{90,80,98,98,225,65458,4,0,0},//numpad 2 (kp down)
			{91,81,103,99,99,65459,4,0,0},//numpad 3
			{92,75,92,100,100,65460,4,0,0},//numpad 4
			{92,75,92,100,226,65460,4,0,0},//numpad 4 (kp left)
			{93,76,117,101,101,65461,4,0,0},//numpad 5
			{93,76,117,101,65368,65461,4,0,0},//numpad 5 (begin)
			{94,77,102,102,102,65462,4,0,0},//numpad 6
			{94,77,102,102,227,65462,4,0,0},//numpad 6 (kp right)
			{95,71,91,103,103,65463,4,0,0},//numpad 7
			{96,72,96,104,104,65464,4,0,0},//numpad 8
			{96,72,96,104,224,65464,4,0,0},//numpad 8 (kp up)
			{97,73,101,105,105,65465,4,0,0},//numpad 9
			{98,82,99,96,96,65456,4,0,0},//numpad 0
			{99,83,117,110,110,65454,4,0,0},//numpad .
			
			{101,349,45,93,525,65517,1,0,0},//application
			
			{224,29,45,162,17,65507,2,0,0},//lctrl
			{225,42,45,160,16,65505,2,0,0},//lshift
			{226,56,45,164,18,65513,2,0,0},//lalt
			{228,285,45,163,18188,65508,3,0,0},//rctrl
			{229,54,45,161,18186,65506,3,0,0},//rshift
			{230,312,45,165,18187,65514,3,0,0},//ralt
			{227,347,45,91,18177,65515,2,0,0},//lwindows
			{231,348,45,92,18178,65516,3,0,0},//rwindows
			
			{30,2,2,49,49,49,1,0,0},//1
			{31,3,3,50,50,50,1,0,0},//2
			{32,4,4,51,51,51,1,0,0},//3
			{33,5,5,52,52,52,1,0,0},//4
			{34,6,6,53,53,53,1,0,0},//5
			{35,7,7,54,54,54,1,0,0},//6
			{36,8,8,55,55,55,1,0,0},//7
			{37,9,9,56,56,56,1,0,0},//8
			{38,10,10,57,57,57,1,0,0},//9
			{39,11,11,48,48,48,1,0,0},//0
			{123,11,11,48,65489,48,1,0,0},
			{124,11,11,48,65485,48,1,0,0},
			{125,11,11,48,65487,48,1,0,0},
			{122,11,11,48,65483,48,1,0,0},
			{121,11,11,48,65481,48,1,0,0},
			{126,11,11,48,65488,48,1,0,0},
			{118,11,11,48,65482,48,1,0,0},
			{120,11,11,48,65480,48,1,0,0},
			{101,11,11,48,65312,48,1,0,0},
			{230,11,11,48,65406,48,1,0,0},
			{117,11,11,48,156,48,1,0,0},
			{119,11,11,48,65484,48,1,0,0},
			{116,11,11,48,65486,48,1,0,0},
			{135,11,11,48,18193,48,1,0,0},
			{136,11,11,48,241,48,1,0,0},
			{136,11,11,48,242,48,1,0,0},
			{137,11,11,48,18182,48,1,0,0},
			{138,11,11,48,28,48,1,0,0},
			{139,11,11,48,29,48,1,0,0},
			{139,11,11,48,30,48,1,0,0},
			{144,11,11,48,18194,48,1,0,0},
			{145,11,11,48,263,48,1,0,0},
			
			
								};
	
	
	//State for the en_GB AltGr handling
	private int pendingCtrl=-1;
	/**
	 * Like pendingCtrl, -1 means empty; holds VK_CONTROL from a left-control release that arrives
	 * while AltGr is down, until the right-alt release decides whether it is sent.
	 */
	private int pendingCtrlRelease=-1;
	/**
	 * Set once the right-alt press has been sent in place of a control-plus-right-alt pair,
	 * cleared when the right-alt release is sent.
	 */
	private boolean altGrPending=false;
	
	
	/**
	 * Append a keypress to the keyboard 
	 * @param type type of keypress 0-press, otherwise release
	 * @param keycode Keycode of pressed key
	 */
	public boolean appendKey(int type,int keycode,KeyEvent key,Locale locale)
	{
            // Returns false only when the en_GB handling holds the event back; every other path
            // gives true.
            return processKeyEvent(type,keycode,key,locale);
        }
	
	/**
	 * Forgets the held modifiers once the device has released every key, so that a modifier
	 * released while the video had no focus is not sent again with the next one.
	 */
	void resetModifiers()
	{
		modifiers=0;
	}
	
	/**
	 * Synchronized so the remapping, lastKey and the en_GB pending fields change as one step per
	 * event; when key is null the remapping and SunOS steps are skipped.
	 */
	private synchronized boolean processKeyEvent(int type,int keycode,KeyEvent key,Locale locale)
	{
		boolean ret=true;
                // Kept before any remapping, because the SunOS check compares against the caller's
                // original code.
                int org_keycode=keycode;
		if(key!=null){
//Convert some weird keycodes, which is not available in standard keylist
      	
			if(key.getKeyCode()==KeyEvent.VK_ENTER&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_NUMPAD)
			{
				// The event itself is changed too, so the en_GB branch, which reads
				// key.getKeyCode(), also sees the keypad-enter code.
				key.setKeyCode(18195);
				keycode=18195;
			}
			// Right-hand Control, Alt and Shift share their VK code with the left keys, so the
			// location picks the internal code that keyTable maps to USB 228, 230 and 229.
			if(keycode==KeyEvent.VK_CONTROL&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT)
				keycode=18188;
			if(keycode==KeyEvent.VK_ALT&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT)
				keycode=18187;
			if(keycode==KeyEvent.VK_SHIFT&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT)
				keycode=18186;			
			// the Windows keys are in keyTable only under their internal codes
			if(keycode==KeyEvent.VK_WINDOWS)
				keycode=(key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT)?RWINDOWS_KEYCODE:LWINDOWS_KEYCODE;

			// VK_CANCEL (3) matches the second pause row in keyTable, so Ctrl+Pause still reaches
			// USB 72.
			if(key.isControlDown())
			{
				//ctrl-pause is sent as cancel
				if(keycode==KeyEvent.VK_PAUSE)
					keycode=KeyEvent.VK_CANCEL;
			}
//Special handling for sunos
			if(type==0)
				lastKey=keycode;
			else
			{
				// On SunOS, releasing backquote, 3, 4 or E when the last press was a different key
				// first sends a press for it; e.g. press 3, press E, release 3: lastKey holds E,
				// so a press of 3 goes out before its release.
				if(CRfbClient.isSunOS()&&(org_keycode==KeyEvent.VK_BACK_QUOTE||org_keycode==KeyEvent.VK_3||org_keycode==KeyEvent.VK_4||org_keycode==KeyEvent.VK_E)&&lastKey!=keycode)
				{
					sendUsbKey(0,keycode);
				}
				// Every release clears lastKey, so a second release in a row of one of those keys
				// also gets a press sent first.
				lastKey=0;
			}
		}

                // This branch sends codes from key.getKeyCode(), not the remapped keycode, and
                // dereferences key, so a non-null event is required here.
                if(CRfbClient.isWindowsOS()&&locale!=null&&locale.toString().equals("en_GB"))
                {
                    //Windows en_GB: left control events that accompany AltGr are held back
                    int result=0;
                    if(type==0)
                    {
                        // A left-control press with nothing already held is swallowed and
                        // remembered, and the call returns false.
                        if(pendingCtrl==-1&&key.getKeyCode()==KeyEvent.VK_CONTROL&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_LEFT)
                        {
                            pendingCtrl=key.getKeyCode();
                            result=-1;
                        }
                        else
                        {
                            // Right Alt arriving with Control down while a control press is held
                            // is treated as AltGr: only the right-alt code (USB 230) goes out and
                            // the held control press is dropped.
                            if(pendingCtrl!=-1&&key.getKeyCode()==KeyEvent.VK_ALT&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT&&key.isControlDown())
                            {
                                sendUsbKey(type,18187);
                                altGrPending=true;
                            }
                            else
                            {
                                // Any other key flushes the held control press first, keeping the
                                // order; e.g. Ctrl then C sends Ctrl down, then C down.
                                if(pendingCtrl!=-1)
                                    sendUsbKey(type,pendingCtrl);
                                sendUsbKey(type,key.getKeyCode());
                            }
                            pendingCtrl=-1;
                        }
                    }
                    else if(altGrPending&&key.getKeyCode()==KeyEvent.VK_CONTROL&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_LEFT)
                    {
                        // A left-control release while AltGr is down is remembered; if no control
                        // press is held it is swallowed until the right-alt release is seen.
                        pendingCtrlRelease=key.getKeyCode();
                        if(pendingCtrl==-1)
                            result=-1;
                        else
                        {
                            // A still-held control press is sent before its release so the target
                            // gets a matching pair.
                            sendUsbKey(0,pendingCtrl);
                            sendUsbKey(type,pendingCtrlRelease);
                            pendingCtrl=-1;
                            pendingCtrlRelease=-1;
                        }
                    }
                    else
                    {
                        // The right-alt release ends AltGr: only its release goes out, and the
                        // remembered control release is dropped just as the control press was.
                        if(pendingCtrlRelease!=-1&&key.getKeyCode()==KeyEvent.VK_ALT&&key.getKeyLocation()==KeyEvent.KEY_LOCATION_RIGHT)
                        {
                            sendUsbKey(type,18187);
                            altGrPending=false;
                        }
                        else
                        {
                            // Otherwise everything held is flushed in order: control press,
                            // control release, then this key's release.
                            if(pendingCtrl!=-1)
                            {
                                sendUsbKey(0,pendingCtrl);
                                pendingCtrl=-1;
                            }
                            if(pendingCtrlRelease!=-1)
                                sendUsbKey(type,pendingCtrlRelease);
                            sendUsbKey(type,key.getKeyCode());
                        }
                        pendingCtrlRelease=-1;
                    }
                    // False tells the caller the event was held back rather than sent.
                    return result!=-1;
                }
                else{
                    // Outside Windows en_GB each event goes straight out under its remapped code.
                    ret=sendUsbKey(type, keycode);
                }

        return ret;
        }
	

	
	
	/**
	 * Sends one key transition, where type 0 is a press and any other value a release, and always
	 * returns true; an unmapped keycode makes getUsbCode return -1, which is passed on as it is.
	 */
	final  boolean sendUsbKey(int type,int keycode)
	{
		int usb_keycode=getUsbCode(keycode);
		// The unmodified USB code is kept for the on-screen keyboard, since usb_keycode is
		// replaced by the modifier byte for modifier keys.
		int key_usb=usb_keycode;

		boolean down=false;
		if(type==0)down=true;
		
		boolean bSpecial=false;
//Manage modifiers

		if(usb_keycode==0xe1)//lshift
		{
			// Each modifier sets its bit on press and clears only that bit on release; e.g. 0x03
			// with lshift released becomes 0x01.
			if(down)
				modifiers|=2;
			else
				modifiers&=0xfffd;
			bSpecial=true;
			
		}	
		if(usb_keycode==0xe5)//rshift
		{
			if(down)
				modifiers|=0x20;
			else
				modifiers&=~0x20;
			bSpecial=true;
		}
		
		if(usb_keycode==0xe0)//control
		{
			if(down)
				modifiers|=1;
			else
				modifiers&=0xfffe;
			bSpecial=true;
		}
		if(usb_keycode==0xe4)//right control
		{
			if(down)
				modifiers|=0x10;
			else
				modifiers&=0xffef;
			bSpecial=true;
		}
		
		if(usb_keycode==0xe2)//alt
		{
			if(down)
				modifiers|=4;
			else
				modifiers&=0xfffb;
			bSpecial=true;
		}
		if(usb_keycode==0xe6)//altgr
		{
			if(down)
				modifiers|=0x40;
			else
				modifiers&=0xffbf;
			bSpecial=true;
		}
		
		if(usb_keycode==0xe3)//windows left
		{
			if(down)
				modifiers|=8;
			else
				modifiers&=0xfff7;
			bSpecial=true;
		}
		if(usb_keycode==0xe7)//windows right
		{
			if(down)
				modifiers|=0x80;
			else
				modifiers&=0xff7f;
			bSpecial=true;
		}
		
		if((modifiers&0x40)==0x40)//altgr down: drop left control
		{
			// For example, 0x41 (left ctrl plus AltGr) is sent as 0x40.
			modifiers&=0xfffe;
		}
		//modifier keys are sent as the whole modifier state
		if(bSpecial)
		{
			// Type 2 carries the whole modifier byte. For example, lshift then rctrl down sends
			// 0x12. The display call below still gets the key's own code.
			type=2;
			usb_keycode=modifiers;
		}
		// Other keys go out with their own type and USB code, e.g. 'a' (VK_A, 65) as type 0, code
		// 4.
		ClientFrame.m_rfb.writeKeyEventNew(type,usb_keycode);
                // The on-screen keyboard is optional and is updated only when the frame has one.
                if(ClientFrame.m_rfb.m_frm.m_kbd!=null)
                {
                    ClientFrame.m_rfb.m_frm.m_kbd.keyboard.DisplayKeypress(key_usb, down);
                }
            return true;
	}
	/**
	 * Maps a Java or internal keycode to the USB code of the first keyTable row whose column 4
	 * matches, or -1 with a console message if none does; e.g. VK_DELETE (127) gives 76, not the
	 * keypad-dot row that also lists 127.
	 */
	public static int getUsbCode(int keycode)
	{
		int ret=-1;
		int len=keyTable.length;
		boolean bFound=false;
		for(int i=0;i<len;i++)
		{
			if(keyTable[i][4]==keycode)
			{
				ret=keyTable[i][0];
				bFound=true;
				break;
			}
		}
		if(!bFound)
			System.out.println("Not found:"+Integer.toHexString(keycode));
		return ret;
	}

	/**
	 * Reverse lookup by USB code, again taking the first match; e.g. USB 89 gives 35 (VK_END)
	 * because the keypad navigation rows come before the plain digit rows. Returns -1 when no row
	 * matches.
	 */
	public static int getKeyCode(int usb_keycode)
	{
		int ret=-1;
		int len=keyTable.length;
		boolean bFound=false;
		for(int i=0;i<len;i++)
		{
			if(keyTable[i][0]==usb_keycode)
			{
				ret=keyTable[i][4];
				bFound=true;
				break;
			}
		}
		if(!bFound)
			System.out.println("Not found:"+Integer.toHexString(usb_keycode));
		return ret;
	}

	/**
	 * Like getKeyCode but also returns column 6, whose values match KeyEvent's location constants
	 * (1 standard, 2 left, 3 right, 4 numpad).
	 */
	public static int [] getKeyCode2(int usb_keycode)
	{
		// Stays {0, 0} when nothing matches, unlike getKeyCode's -1.
		int [] ret=new int[2];
		int len=keyTable.length;
		boolean bFound=false;
		for(int i=0;i<len;i++)
		{
			if(keyTable[i][0]==usb_keycode)
			{
				ret[0]=keyTable[i][4];
				ret[1]=keyTable[i][6];
				bFound=true;
				break;
			}
		}
		if(!bFound)
			System.out.println("Not found:"+Integer.toHexString(usb_keycode));
		return ret;
	}
	

	
	/**
	 * Applies the same location remapping as processKeyEvent for keypad Enter and right-hand
	 * Control, Alt and Shift, but leaves Windows and Pause codes alone; any other code is returned
	 * as given.
	 */
	public static int convertStandardKey2Internal(int keycode,int keylocation)
	{
		int ret=keycode;
		if(keycode==KeyEvent.VK_ENTER&&keylocation==KeyEvent.KEY_LOCATION_NUMPAD)//Enter->kpenter
			ret=18195;
		else if(keycode==KeyEvent.VK_CONTROL&&keylocation==KeyEvent.KEY_LOCATION_RIGHT)//Control->rctrl
			ret=18188;
		else if(keycode==KeyEvent.VK_ALT&&keylocation==KeyEvent.KEY_LOCATION_RIGHT)//Alt->ralt
			ret=18187;
		else if(keycode==KeyEvent.VK_SHIFT&&keylocation==KeyEvent.KEY_LOCATION_RIGHT)//Shift->rshift
			ret=18186;			
		return ret;
	}
	
	/**
	 * Goes the other way from convertStandardKey2Internal, building a KeyEvent with the plain VK
	 * code for each internal code and ' ' as its character.
	 */
	public static KeyEvent convertInternal2StandardKey(int keycode)
	{
		KeyEvent key;
		// The connection's frame is the event source, so ClientFrame.m_rfb must be set before this
		// is called.
		ClientFrame f=ClientFrame.m_rfb.m_frm;
		if(keycode==18195)//kpenter->Enter
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_NUMPAD,KeyEvent.VK_ENTER,' ');
		else if(keycode==18188)//rctrl->Control
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_RIGHT,KeyEvent.VK_CONTROL,' ');
		else if(keycode==18187)//ralt->Alt
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_RIGHT,KeyEvent.VK_ALT,' ');
		else if(keycode==18186)//rshift->Shift
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_RIGHT,KeyEvent.VK_SHIFT,' ');			
		else if(keycode==KeyEvent.VK_CONTROL||keycode==KeyEvent.VK_ALT||keycode==KeyEvent.VK_SHIFT)
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_LEFT,keycode,' ');
		else
			key= new KeyEvent(f,0,0,KeyEvent.KEY_LOCATION_STANDARD,keycode,' ');
		return key;
	}
}
