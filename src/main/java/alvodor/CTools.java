package alvodor;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class CTools
{
    private static boolean sunOS  = false;
    private static boolean windowsOS = false;
    private static boolean macOS = false;
    public static final int ERR_NOROOM = -3;
    /*
     * Swap the byte order of a 32-bit int
     *
     * Input:
     *          val - an integer
     *
     */
    public static int swapInt(int val)
    {
        int int0 = val & 0x000000FF;   
        int int1 = (val >> 8) & 0x000000FF;
        int int2 = (val >> 16) & 0x000000FF;
        // ">>>" stops the sign bit from spreading into the low byte. 0x11223344 becomes
        // 0x44332211.
        int int3 = (val >>> 24);
        int retval = int0<<24 | int1<<16 | int2<<8 | int3;
        return retval;
    }
    /*
     * Get a short variable at the specified position from (network byte order)the received data.
     *
     * Input:
     *          data - a received data byte stream
     *          pos - the position in the data byte stream at which to get the short value
     *
     * Output:
     *          a short value retrieved from the data byte stream. Its byte order is little endian.
     */
    public static int getShortBig(byte[] data, int pos)
    {
        int ret = 0;
        // The bytes are masked so that values of 0x80 and above are not sign-extended. Bytes 0x12,
        // 0x34 give 0x1234, and the result always falls between 0 and 65535.
        ret = (data[pos] & 0xff) <<8;
        ret = ret | (data[pos+1] & 0xff);

        return ret;
    }

    /*
     * Get an int variable at the specified position from (network byte order)the received data.
     *
     * Input:
     *          data - a received data byte stream
     *          pos - the position in the data byte stream at which to get the int value
     *
     * Output:
     *          an int value retrieved from the data byte stream. Its byte order is little endian.
     */
    public static int getIntBig(byte[] data, int pos)
    {
        int ret = 0;
        // The result is negative when the first byte is 0x80 or more.
        ret = (data[pos] & 0xff) << 24;
        ret = ret | ((data[pos+1] & 0xff) << 16);
        ret = ret | ((data[pos+2] & 0xff) << 8);
        ret = ret | (data[pos+3] & 0xff);
        return ret;
    }

    /*
     * Get an short variable at the specified position from (little endian) the received data.
     *
     * Input:
     *          data - a received data byte stream
     *          pos - the position in the data byte stream at which to get the short value
     *
     * Output:
     *          a short value retrieved from the data byte stream. Its byte order is little endian.
     */
    public static int getShortLittle(byte[] data, int pos)
    {
        
        // Bytes 0x34, 0x12 at pos give 0x1234.
        int ret = (data[pos+1] & 0xff) << 8;
        ret = ret | (data[pos] & 0xff); 
        
        return  ret;
    }

    /*
     * Get an int variable at the specified position from (little endian) the received data.
     *
     * Input:
     *          data - a received data byte stream
     *          pos - the position in the data byte stream at which to get the int value
     *
     * Output:
     *          an int value retrieved from the data byte stream. Its byte order is little endian.
     */
    public static int getIntLittle(byte[] data, int pos)
    {
        int ret = 0;
        // Bytes 0x44, 0x33, 0x22, 0x11 at pos give 0x11223344.
        ret = (data[pos+3] & 0xff)<< 24;
        ret = ret | ((data[pos+2] & 0xff) << 16);
        ret = ret | ((data[pos+1] & 0xff) << 8);
        ret = ret | (data[pos] & 0xff);
        return ret;
    }

    public static int getIntArrayLittle(byte[] data, int pos , int[] outData, int outPos, int len)
    {
         for (int i=0; i<len; i++)
         {
             outData[outPos+i] = getIntLittle(data, pos);
             pos += 4;
         }

         // The return value is the position just after the last int read, which is pos + 4*len.
         return pos;
    }
    /*
     * Put an short variable (big byte order) to the buffer (byte[]) at a specified position
     *
     * Input:
     *          data - a byte buffer
     *          pos - the position in the data byte stream to put the short value
     *          val - a short value (with big byte order) to be inserted
     */
    public static void putShortBig(byte[] data, int pos, int val)
    {
        // Only the low 16 bits of val are written, high byte first.
        data[pos] = (byte)(val >> 8);
        data[pos+1] = (byte) val ;
    }

    /*
     * Put an int variable (big byte order) to the buffer (byte[]) at a specified position
     *
     * Input:
     *          data - a byte buffer
     *          pos - the position in the data byte stream to put the int value
     *          val - an int value (with big byte order) to be inserted
     */
    public static void putIntBig(byte[] data, int pos, int val)
    {
        // 0x11223344 is stored as 0x11, 0x22, 0x33, 0x44.
        data[pos] = (byte)(val >>> 24);
        data[pos+1] = (byte)(val >> 16);
        data[pos+2] = (byte)(val >> 8);
        data[pos+3] = (byte)(val);
    }

    /*
     * Put an short variable (little byte order) to the buffer (byte[]) at a specified position
     *
     * Input:
     *          data - a byte buffer
     *          pos - the position in the data byte stream to put the short value
     *          val - a short value (with little byte order) to be inserted
     */
    public static void putShortLittle(byte[] data, int pos, int val)
    {
        data[pos] = (byte)(val);
        data[pos+1] = (byte) ((val>>8) & 0xff);
    }

    /*
     * Put an int variable (little byte order) to the buffer (byte[]) at a specified position
     *
     * Input:
     *          data - a byte buffer
     *          pos - the position in the data byte stream to put the int value
     *          val - an int value (with little byte order) to be inserted
     */
    public static void putIntLittle(byte[] data, int pos, int val)
    {
        // 0x11223344 is stored as 0x44, 0x33, 0x22, 0x11.
        data[pos] = (byte)(val);
        data[pos+1] = (byte)((val >> 8) & 0xff);
        data[pos+2] = (byte)((val >> 16 ) & 0xff);
        data[pos+3] = (byte)((val >> 24 ));
    }

    /*
     * Convert a 4-byte(32-bit) IP address into the string representation.
     *
     * Input:
     *          data - a data byte stream containing 4 bytes IP address.
     *          pos - the position of the data to be retrieved.
     *
     *  Output:
     *          String representation of the IP address
     */
    public static String convertIP2String(byte[] data, int pos)
    {
        // Masking makes bytes of 0x80 and above print as 128 to 255 and not as negative numbers.
        String ip = Integer.toString(data[pos] & 0xff) + "." +
                           Integer.toString(data[pos+1] & 0xff) + "." +
                           Integer.toString(data[pos+2] & 0xff) + "." +
                           Integer.toString(data[pos+3] & 0xff);

        return ip;
    }

    /*
     * Convert a 4-byte(32-bit) IP address into the string representation.
     *
     * Input:
     *          data - a data byte stream containing 4 bytes IP address.
     *
     *  Output:
     *          String representation of the IP address
     */
    public static String convertIP2String(byte[] data)
    {
        return convertIP2String(data, 0);
    }

    /*
     * Convert a 4-byte(32-bit) IP address into the string representation.
     *
     * Input:
     *          data - a data byte stream containing 4 bytes IP address.
     *
     *  Output:
     *          String representation of the IP address
     */
    public static String convertIP2String2(byte[] data)
    {
        String ip = Integer.toString(data[3] & 0xff) + "." +
                                Integer.toString(data[2] & 0xff) + "." +
                                Integer.toString(data[1] & 0xff) + "." +
                                Integer.toString(data[0] & 0xff);
        return ip;
    }

    /*
     * Copy string to a specified position in byte array data.
     *
     * Input:
     *          data - a byte buffer to contain the string
     *          len - the number of bytes to copy
     *
     *  Output:
     *          updated data buffer containing the input string at the specified position.
     */
    public static void copyStringToBytes(String s, byte[] data, int len)
    {
        copyStringToBytes(s, 0, data, 0, len);
    }

    /*
     * Copy string to a specified position in byte array data.
     *
     * Input:
     *          s - a string object to be copied to the data buffer.
     *          data - a byte buffer to contain the string
     *          start - the starting position in the data buffer
     *          len - the number of bytes to copy
     *
     *  Output:
     *          updated data buffer containing the input string at the specified position.
     */
    public static void copyStringToBytes(String s, byte[] data, int start, int len)
    {
        copyStringToBytes(s, 0, data, start, len);
    }

    /*
     * Copy string to a specified position in byte array data.
     *
     * Input:
     *          s - a string object to be copied to the data buffer.
     *          startS - the starting position from the input string
     *          data - a byte buffer to contain the string
     *          startD - the starting position in the data buffer
     *          len - the number of bytes to copy
     *
     *  Output:
     *          updated data buffer containing the input string at the specified position.
     */
    public static void copyStringToBytes(String s, int startS, byte[] data, int startD, int len)
    {
        // The string is encoded with the platform default charset. len counts encoded bytes, and
        // arraycopy throws if either range runs past its array.
        byte[] sData = s.getBytes();
        System.arraycopy(sData, startS, data, startD, len);
    }

        
    
    /*
     * Set the values from a starting point in a byte array to a specified value
     *
     * Input:
     *          data - the byte array to be set
     *          start - the starting point to be set
     *          len - the length to be set
     *          val - the value
     */
    public static void memset(byte[] data, int start, int len, int val)
    {
        for (int i=start; i<start+len; i++)
        {
            // Only the low 8 bits of val are stored.
            data[i] = (byte) val;
        }
    }

    public static boolean memcmp(byte[] data1, int start1, byte[] data2, int start2 , int len )
    {
        // A range that would run past either array returns false and does not throw. A len of 0
        // with valid bounds returns true.
        if ((data1.length < start1 + len) || (data2.length < start2 + len))
        {
            return false;
        }

        for (int i=0; i<len; i++)
        {
            if (data1[i+start1] != data2[i+start2])
            {
                return false;
            }
        }

        return true;
    }


    /*
     * lock an object for 'wait'
     *
     * Input:
     *          obj - an object (normally this)
     *
     * Output:
     *      None
     */
    public static void lock(Object obj)
    {
        // The monitor must be held for wait() to work, and it is released while waiting.
        synchronized(obj)
        {
            try
            {
                // This waits for a notifyAll on the same object, such as one from unlock. No
                // condition is checked, so any wakeup returns, and an interrupt is logged and then
                // returns as well.
                obj.wait();
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger(CTools.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /*
     * unlock an object for 'notify'
     *
     * Input:
     *          obj - an object (normally this)
     *
     * Output:
     *      None
     */
    public static void unlock(Object obj)
    {
        synchronized(obj)
        {
            obj.notifyAll();
        }
    }

    /*
     *  Generate a snapshot filename
     *
     * Input:
     *      dir - the storage directory for the snapshot file
     *      ext - the file extension .bmp or .jpg/jpeg'
     *
     * Output:
     *      The full path of the generated filename.
     */
    public static String generateSnapshotFilename(String dir, String ext)
    {
        if (dir == null || dir.equals(""))
        {
            dir = ".";
        }

        // A separator is added only when the path does not already end in '/' or '\'.
        if (!dir.endsWith("/") && !dir.endsWith("\\"))
        {
            dir = dir + System.getProperty("file.separator");
        }

        // 'kk' is the hour from 1 to 24 and SSSS is milliseconds padded to four digits. Two calls
        // within the same millisecond give the same name.
        SimpleDateFormat dateFmt = new SimpleDateFormat("'Date='yyyy-MM-dd', time='kk-mm-ss-SSSS");
        return dir + dateFmt.format(new Date()) + "." + ext;
    }

    /*
     * Return whether it's SunOS
     *
     * No Input
     *
     * Output:
     *      true - the OS is SunOS
     *      false - otherwise
     *
     */
    public static boolean isSunOS()
    {
        return sunOS;
    }

    /*
     * Return whether it's Windows OS
     *
     * No Input
     *
     * Output:
     *      true - the OS is Windows OS
     *      false - otherwise
     */
    public static boolean isWindowsOS()
    {
        return windowsOS;
    }

    /*
     * Return whether it's Mac OS
     *
     * No Input
     *
     * Output:
     *      true - the OS is Mac OS
     *      false - otherwise
     */
    public static boolean isMacOS()
    {
        return macOS;
    }

    /*
     * Init the flags - os
     */
    public static void init()
    {
        String osName = System.getProperty("os.name");
        // Only the first matching OS flag is set. The flags start false and are never reset, so
        // the isXxxOS methods report false until this runs.
        if (osName.equalsIgnoreCase("Solaris"))
        {
            sunOS = true;
        }
        else
        {
            if (osName.startsWith("Windows"))
            {
                windowsOS = true;
            }
            else
            {
                if (osName.startsWith("Mac"))
                {
                    macOS = true;
                }
            }
        }
    }


    /*
     * Sleep for specified ms
     *
     * Input:
     *      time - the specified ms to sleep
     *
     * No Output
     */
    public static void sleep(long time)
    {
         try
        {
            // An interrupt ends the sleep early and is swallowed. Thread.sleep clears the
            // interrupt flag when it throws.
            Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
        }
    }

    /*
     * Arraycopy a data byte array (1-dim) to a set of arrays (2-dim)
     *
     * Input:
     *          data - the source data array
     *          pos - the starting position of the source data array
     *          outData - the destination data arrays
     *          num - the number of destination arrays
     *          len - the length that will be copied to each destination array.
     *      
     */
    public static int arraycopy2(byte[] data, int pos, byte[][] outData, int num, int len )
    {
        int cur = pos;
        for (int i=0; i<num; i++)
        {
            System.arraycopy(data, cur, outData[i], 0, len);
            cur += len;
        }

        // The return value is the position just after the last chunk, which is pos + num*len.
        // Every outData[i] must hold at least len bytes.
        return cur;
    }

    /*
     * Arraycopy a set of arrays (2-dim) to data byte array (1-dim)
     *
     * Input:
     *          inData - the source data array
     *          num - the number of the source array
     *          len - the length that should be copied for each source array.
     *          data - the destination data byte array.
     *          pos - the starting position of the destination data array.
     *
     */
    public static int arraycopy2(byte[][] inData, int num, int len, byte[] data, int pos)
    {
        int cur = pos;
        for (int i=0; i<num; i++)
        {
            System.arraycopy(inData[i], 0, data, cur, len);
            cur += len;
        }

        // The return value is the destination position after the last chunk, which is pos +
        // num*len.
        return cur;
    }

        /*
     * Copy an array to another array.
     *
     * Input:
     *          data - source data array
     *          pos - the starting position of the source data array
     *          outData - the destination data array
     *          outPos - the starting position of the destination data array
     *          len - the length of data to be copied
     *
     * No Output.
     *
     */
    public static void arraycopy(int[] data, int pos, int[] outData, int outPos, int len )
    {
        for (int i=0; i<len; i++)
        {
            outData[i+outPos] = data[i+pos];
        }
    }

    public static String convert2String(byte[] data, int pos, int maxLen)
    {
        int len = maxLen;
        for (int i=0; i<maxLen; i++)
        {
            // The string ends at the first NUL byte, or after maxLen bytes if there is none. The
            // bytes are decoded with the platform default charset.
            if (data[i+pos] == 0)
            {
                len = i;
                break;
            }
        }

        return new String(data, pos, len);
    }

    /*
     * Copy bytes to a cleared destination byte array.
     *
     * Input:
     *          data - input data
     *          pos - the start point of the input data
     *          outData - the ouput byte array
     *          length - the length to be copied from the specified position of input
     */
    public static void stringcopy(byte[] data, int pos, byte[] outData, int length)
    {
        // The whole target is cleared first, so every byte after the copied length is zero.
        memset(outData, 0, outData.length, 0);
       System.arraycopy(data, pos, outData, 0, length);
    }

    public static String getHexString(int a)
    {
        String ret = "";
        // Only values below 16 get a leading zero. Callers mask to 0 to 255 so the result is
        // always two hex digits.
        if (a < 16)
        {
            ret = "0";
        }

        ret = ret + Integer.toHexString(a);
        return ret;
    }
    
    /**
     *  Convert the MAC address (byte[]) to String format
     *
     * Input:
     *      bytes - the MAC address buffer
     *
     *  Output:
     *      A string which consists of 6 hex bytes with '-' as separator.
     */
    public static String convertMac2String(byte[] bytes)
    {
        return getHexString((int) bytes[0] & 0xff) + "-" +
                            getHexString((int) bytes[1] & 0xff) + "-" +
                            getHexString((int) bytes[2] & 0xff) + "-" +
                            getHexString((int) bytes[3] & 0xff) + "-" +
                            getHexString((int) bytes[4] & 0xff) + "-" +
                            getHexString((int) bytes[5] & 0xff);
    }

    public static String convertMac2String2(byte[] bytes)
    {
        String mac =   getHexString((int) bytes[0] & 0xff) +
                            getHexString((int) bytes[1] & 0xff) +
                            getHexString((int) bytes[2] & 0xff) +
                            getHexString((int) bytes[3] & 0xff) +
                            getHexString((int) bytes[4] & 0xff) +
                            getHexString((int) bytes[5] & 0xff);
        // This gives twelve uppercase hex digits with no separator, the same form that
        // convertString2Mac2 reads back.
        return mac.toUpperCase();
    }

    public static void convertString2Mac2(String macInfo, byte[] macAddr)
    {
        // macAddr must hold at least six bytes. Input shorter than twelve chars leaves it all
        // zero.
        memset(macAddr, 0, 6, 0) ;

        if (macInfo.length() < 12)
        {
            return;
        }

        for (int i=0; i<6; i++)
        {
            // Each two-char slice is one byte, so "0A1B…" gives 0x0A, 0x1B, and so on. A non-hex
            // pair throws NumberFormatException.
            String tempStr = macInfo.substring(i<<1, (i<<1)+2) ;
            macAddr[i] = (byte)Integer.parseInt(tempStr, 16) ;
        }
    }

    /*
     * Get string from a data byte stream. It will get the string until this is a null char.
     *
     * Input:
     *          data - the input data stream
     *
     *  Output:
     *          str - the string retrieved from the input stream
     */
    public static String getStringName(byte[] data)
    {
        return convert2String(data, 0, data.length);
    }

    public static void setStringName(byte[] data, String name)
    {
        byte[] str = name.getBytes();
        // The encoded name must fit in data, or arraycopy throws. When it is shorter, the rest of
        // data is zero-filled.
        stringcopy(str, 0, data, str.length);
    }

   /*
    * @return return like this yyyy/mm/dd
    */
   public static String convertDateTime(Calendar siteTime)
   {
       int year = siteTime.get(Calendar.YEAR);
       int month = siteTime.get(Calendar.MONTH) + 1;
       int date = siteTime.get(Calendar.DATE);

       String disp = year+"/"+month+"/"+date ;
       return disp ;
   }

   public static String convertDateTime2(Calendar siteTime)
   {
       int year = siteTime.get(Calendar.YEAR);
       int month = siteTime.get(Calendar.MONTH) + 1;
       int date = siteTime.get(Calendar.DATE);

       int hour = siteTime.get(Calendar.HOUR_OF_DAY);
       int minute = siteTime.get(Calendar.MINUTE);
       int second = siteTime.get(Calendar.SECOND);
       // The fields are not zero-padded, so 9:05:03 prints as "9:5:3".
       String disp = year+"/"+month+"/"+date+" "+hour+":"+minute+":"+second ;
       return disp ;
   }

   public static Calendar convertDateTime(byte[] dateTime, int offset, int len)
   {
       int index = 0;
       int start = 0;
       int year = 0;
       int month = 0;
       int date = 0;
       int hour = 0;
       int minute = 0;
       int second = -1;
       String fieldText = "";
       for (int i=offset; i<offset+len; i++)
       {
            // Any of '/', ':', ' ' or a NUL byte ends a field. The fields are read in the order
            // year, month, day, hour, minute, second.
            if (dateTime[i]== '/' || dateTime[i]==':' || dateTime[i]==' ' || dateTime[i]==0)
            {
                switch(index)
                {
                    case 0:
                    {
                        year = Integer.parseInt(fieldText);
                        break;
                    }
                    case 1:
                    {
                        month = Integer.parseInt(fieldText);
                        break;
                    }
                    case 2:
                    {
                        date = Integer.parseInt(fieldText);
                        break;
                    }
                    case 3:
                    {
                        hour = Integer.parseInt(fieldText);
                        break;
                    }
                    case 4:
                    {
                       minute = Integer.parseInt(fieldText);
                        break;
                    }
                    case 5:
                    {
                        second = Integer.parseInt(fieldText);
                        // Setting i past the end stops the scan once the seconds field has been
                        // read.
                        i = offset+len;
                        break;
                    }
                }

                fieldText = "";
                index++;
                start = 0;
            }
            else
            {
               // Only the first four chars of each field are kept, and any extra chars are
               // dropped.
               if ( start < 4 )
               {
                   char c = (char) dateTime[i];
                   fieldText = fieldText + c;
                   start++;
               }
            }
       }

       // When the text ends without a separator after the seconds, the leftover chars are parsed
       // here. If they are empty or not digits, parseInt throws.
       if ( second == -1 )
       {
            second = Integer.parseInt(fieldText);
       }


       Calendar cal = Calendar.getInstance();
       // Calendar months start at 0, so the month from the text is lowered by one. Milliseconds
       // keep the current time's value, because set() leaves them untouched.
       cal.set(year, month-1, date, hour, minute, second);
       return cal;
   }

   /**
    * Read a whole file into a byte array.
    *
    * @param filename the file to read
    * @param size the maximum allowed file size
    * @return the file content, or null if the file is missing, unreadable or too large
    */
    public static byte[] readFile(String filename, int size)
    {
        byte[] data = null;
        try
        {
            File fileIn = new File(filename);
            if (!fileIn.exists() || !fileIn.canRead())
            {
                return null;
            } 
            else
            {
                long fileLen = fileIn.length();
                // Only files no larger than size are read, so the cast to int below cannot
                // overflow.
                if (fileLen > size)
                {
                    return null;
                } 
                else
                {
                    data = new byte[(int) fileLen];
                    try (FileInputStream fin = new FileInputStream(fileIn))
                    {
                        fin.read(data);
                    }
                }
            }
        } 
        catch(IOException ex)
        {
            Logger.getLogger(CTools.class.getName()).log(Level.SEVERE, null, ex);
        }

         return data;
   }
    
  
     /*
     * Return a string of the IP
     *
     * Input:
     *  data - the IP bytes with the last octet first
     *
     * Output:
     *  the IP in dotted format
     */
    public static String getIPString(byte[] data)
    {
        String result = "";

        int index = 3;
        while (index >= 0)
        {
            int value = data[index] & 0xff;
            result += ("" + value);
			if (index > 0)
				result += ".";
			index--;
        }

        return result;
    }

    /*
     * Get the screen insets for a given Component.
     *
     * Input:
     *      component - a AWT Component.
     *
     * Output:
     *      the screen insets, or empty insets on failure
     */
    public static Insets getScreenInsets(Component component)
    {
        Insets screenInsets = null;

        try
        {
            GraphicsConfiguration graphicsConfiguration = component.getGraphicsConfiguration();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            screenInsets = toolkit.getScreenInsets(graphicsConfiguration);
        } catch (Exception ex)
        {
        }
        // Note: return dummy instance of Insets if
        // something goes wrong so that caller code
        // does not have to check for null if it
        // wants to use the Insets object to do
        // something.  This probably isn't entirely
        // desirable, but it prevents a bunch of error
        // handling/checking code in the calling code
        if (screenInsets == null)
        {
            screenInsets = new java.awt.Insets(0, 0, 0, 0);
        }
        return screenInsets;
    }

    public static void traceBuffer( byte[] buffer, int pos, int len)
    {
    }

    /*
    * Convert a version string to an integer value (for compare)
    *
    * Input:
    *   version  - The version string in "1.5.1" format
    * 
    * Output:
    *   the version as an integer, or 0 if it has fewer than 3 parts
    */
    public static int convertVersion(String version)
    {
        String[] versionArray = version.split("\\.");
        int result = 0;
        if ( versionArray.length >= 3 )
        {
            String a = versionArray[0];

            // Only one digit of the major part is used. For a two-char major part, the second char
            // is taken.
            String firstDigit = a.substring(0, 1);
            if ( a.toCharArray().length == 2 )
            {
                firstDigit = a.substring(1, 2);
            }

            // "1.5.1" gives 1*10000 + 5*1000 + 1*100 = 15100. "11.2.3" gives 1*10000 + 2000 + 300
            // = 12300.
            result = Integer.parseInt(firstDigit) * 10000 +Integer.parseInt(versionArray[1]) * 1000 + Integer.parseInt(versionArray[2]) * 100;
        }

        return result;
    }


    /*
    * Get the jar file path of the class
    *
    * Input:
    *   cls - The class object
    *
    * Output:
    *   the jar file path, or null if the class is not loaded from a file
    */
    public static String getJarFilename(Class cls)
    {
        try
        {
            java.net.URL jarUrl = cls.getProtectionDomain().getCodeSource().getLocation();

            java.net.URI jarUri = jarUrl.toURI();
            String jarFile = jarUri.getPath();

            File fileJar = new File(jarFile);
            // When classes are loaded from a directory and not from a jar, the location is not a
            // regular file, so this returns null.
            if ( !fileJar.isFile() ) // Not running from a JAR file
            {
                return null;
            }

            return jarFile;
        }
        catch(URISyntaxException ex)
        {
            return null;
        }
    }

    /*
    * Get the value by a key from the jar file
    *
    * Input:
    *   jarFile - The full path of the jar file
    *   key - The name of the manifest attribute
    *
    * Output:
    *   the attribute value, or null on failure
    */
    public static String getJarAttribute(String jarFile,String key)
    {
        String ret = null;
        try
        {
            // A missing file, a jar without a manifest or an absent key all give null.
            JarFile jfile  = new JarFile(jarFile);
            Manifest manifest = jfile.getManifest();

            Attributes attributes = manifest.getMainAttributes();

            ret = attributes.getValue(key);
        }
        catch(Exception ex)
        {
        }

        return ret;
    }

    public static void printJarAttributes(String jarFile)
    {
    	try
    	{	  
    		JarFile jfile = new JarFile(jarFile);
                Manifest manifest = jfile.getManifest();

                Attributes attributes = manifest.getMainAttributes();
                // keySet() is typed as Set<Object>, so the raw cast is what lets the loop use
                // Attributes.Name.
                Set <Attributes.Name> keysInJAR = (Set<Attributes.Name>) (Set) attributes.keySet();
                for (Attributes.Name key : keysInJAR)
                {
                	String value = attributes.getValue(key);
                	System.out.println(key + ":" + value);
                }
    	}
    	catch(Exception ex)
    	{
    	}    		    	
    }
    
    /**
     * Set a default button for the button layout.
     *
     * Input:
     *         rootPane - a root pane where a set of buttons reside on
     *         defaultButton - the default button
     *         escapeButton - the escape button. 
     */
    public static void setDefaultButtons(JRootPane rootPane, JButton defaultButton, JButton escapeButton)
    {
        rootPane.setDefaultButton(defaultButton);
        if ( escapeButton != null )
        {
            String cmd = escapeButton.getActionCommand();
            
             /** Set up an escape key to act the same as the clicking "Cancel button" */
            InputMap inMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            // The binding is in the WHEN_IN_FOCUSED_WINDOW map, so Escape works whichever child
            // has focus. The button's action command is the key that links the stroke to the
            // action stored below.
            inMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), cmd);
			
            // The listeners are copied at this moment. Listeners added to the button later are not
            // reached by Escape.
            final ActionListener[] actionListeners = escapeButton.getActionListeners();

            AbstractAction aa = new AbstractAction()
				{				
                @Override
    			public void actionPerformed(ActionEvent e)
				{
					if ( actionListeners.length > 0 )
					{
                    	// Only the first listener is called, with the Escape event and not a click
                    	// on the button.
                    	actionListeners[0].actionPerformed(e);
					}
				}					
			};
            rootPane.getActionMap().put(cmd, aa);
        }
    }

    /*
    * Convert a string to the byte array (device unicode format)
    *
    * Input:
    *   str - input string to be converted.    
    *
    * Output:
    *   the converted bytes, or null on failure
    */
    public static byte[] convertString2AtenUnicode(String str)
    {
        byte[] retArray = null;

        try
        {
            char[] charArray = str.toCharArray();

            /* if there is any char outside ISO-8859-1 save as UNICODE */
            boolean useUni = false;
            for ( int i = 0; i < charArray.length; i++ )
            {
                // A single char above 0xFF switches the whole string to the UTF-16 form. Otherwise
                // each char becomes one ISO-8859-1 byte, and an empty string gives an empty array.
                if ( charArray[i] > 0x00FF )
                {
                    useUni = true;
                    break;
                }
            } /* end of for */

            if ( useUni == true )
            {   /* save as UNICODE */
                byte[] tempBytes = str.getBytes("UTF-16");
                int byteLen = tempBytes.length;
                retArray = new byte[byteLen];
                System.arraycopy(tempBytes, 0, retArray, 0, byteLen);

                /* now reset the 0's for the device firmware */
                for ( int i = 0; i < (retArray.length ); i++ )
                {
                    /* only replace any 0x00 in the string */
                    if ( retArray[i] == 0 )
                    {
                        // The high byte of this unit is zero, so it becomes 0x02 and the low byte
                        // stays. With useUni set, 'A' (00 41) is stored as 02 41.
                        retArray[i] = (byte) 0x02;	/* replace with 0x02 so it won't match any special char */
                    } /* end of if */
                    else if ( retArray[i + 1] == 0 )
                    {
                        // The low byte of this unit is zero, so the high byte moves into the low
                        // slot and 0xF1 takes its place. U+4E00 (4E 00) is stored as F1 4E. A unit
                        // whose bytes are both non-zero is left as it is.
                        retArray[i + 1] = retArray[i];
                        retArray[i] = (byte) 0xF1;
                    }/* end of if */
                    // Together with the loop's own i++, this moves i forward by two, one whole
                    // UTF-16 unit per pass.
                    i++;	/* step over to the next UTF-16 unit */
                } /* end of for */
            }
            else
            {
                /* all chars fit in ISO-8859-1 */
                retArray = str.getBytes("ISO-8859-1");
            }
        }
        catch (Exception e)
        {
        }

        return retArray;
    }
    
    /*
    * Get the configuration file path
    */
    public static String getConfigFilePath()
    {
        String fileName = System.getProperty("java.io.tmpdir");
        
        if ( fileName == null || fileName.length() == 0 )
        {
            fileName = ".";
        }
        
        // The result always ends with a separator, so a file name can be appended to it directly.
        if ( !fileName.endsWith("/")  && !fileName.endsWith("\\"))
        {           
            fileName = fileName + System.getProperty("file.separator");
        }                
        
        return fileName;
    }
    
    /**
     *   Extract a file from a jar
     *  
     * @param jarFile The full path of the jar file
     * @param srcFile The full path of the file in the jar
     * @param destFile The full path of the extracted file to save
     * @return True, if extraction succeeds. Otherwise, false.
     */
    public static boolean extractFileFromJAR(String jarFile, String srcFile, String destFile)
    {
        boolean ret = false;
        
        try (JarFile jf = new JarFile(jarFile))
        {
            ZipEntry zeKeyStore = jf.getEntry(srcFile);
            if ( zeKeyStore == null )
            {
                return ret;
            }
            
            File fileOut = new File(destFile);
            InputStream in = new BufferedInputStream(jf.getInputStream(zeKeyStore));
            OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
            
            byte[] buffer = new byte[2048];
            for (;;)
            {
                int nBytes = in.read(buffer);
                // read returns -1 at end of stream, which ends the copy.
                if (nBytes <= 0)
                {
                    break;
                }
 
                out.write(buffer, 0, nBytes);
            }
            
            out.flush();
            out.close();
            in.close();
            
            ret = true;
        }
        catch(Exception e)
        {
        }
        
        return ret;
    }
    
    /**
     *   Extract a file from a jar
     * @param fileURL the resource in the JAR
     * @param destFile the full path of the unzipped resources
     * @return True, if extraction succeeds. Otherwise, false.
     */
    public static boolean extractFileFromJAR2(URL fileURL, String destFile)
    {
        boolean ret = false;
        
        try
        {            
            File fileOut = new File(destFile);
            InputStream in = new BufferedInputStream(fileURL.openStream());
            OutputStream out = new BufferedOutputStream(new FileOutputStream(fileOut));
            
            byte[] buffer = new byte[2048];
            for (;;)
            {
                int nBytes = in.read(buffer);
                if (nBytes <= 0)
                {
                    break;
                }
 
                out.write(buffer, 0, nBytes);
            }
            
            out.flush();
            out.close();
            in.close();
            
            ret = true;
        }
        catch(Exception e)
        {
        }
        
        return ret;
    }
    
    /**
        * Verify whether an IPV4 address string is valid or not
        
        * The devices don't accept 0.*.*.* IP address
    */    
    public static boolean validateIPV4Address(String ipStr)
    {
        // Four dot-separated groups of 1 to 3 digits
        String regex = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
 
        // Compile the ReGex
        Pattern p = Pattern.compile(regex);
        
        // Find match between given string
        // and regular expression
        // using Pattern.matcher()
        Matcher m = p.matcher(ipStr);
        
        // The devices don't accept 0.*.*.* IP; each part must be 0 to 255
        boolean valid = m.matches();
        // The regex ensures four groups of 1 to 3 digits, so parseInt below cannot fail. Leading
        // zeros such as "010" are accepted.
        if ( valid )
        {
            String[] ipv4Parts = ipStr.split("\\.");
            int value = Integer.parseInt(ipv4Parts[0]);
            if ( value == 0 )
            {
                valid = false;
            }
            else
            {
                for ( int i = 0; i < ipv4Parts.length; i++ )
                {
                    value = Integer.parseInt(ipv4Parts[i]);
                    if (value < 0 || value > 255)
                    {
                        valid = false;
                        break;
                    }
                }
            }
        }
        // Return if the string
        // matched the ReGex
        return valid;                
    }

    public static boolean validateIPV6Address(String ipStr)
    {    
        String hexs = "0123456789abcdef:.";
        ipStr = ipStr.toLowerCase();

        int length = ipStr.length();
        if ( length > 39 || length < 3 )
        {
            return false;

        }
        else
        {
            for ( int i = 0; i < length; i++ )
            {
                if (!hexs.contains(ipStr.substring(i, i+1)) )
                {
                    return false;
                }
            }
        }

        // Check an address with an embedded IPv4 part
        if (ipStr.indexOf('.') != -1)
        {
            if ( ipStr.startsWith("::"))
            {
                // Allow the ::a.b.c.d and ::ffff:a.b.c.d formats
                String suffix = ipStr.substring(2, Math.min(7, length));
                if (suffix.equalsIgnoreCase("ffff:"))
                {
                    suffix = ipStr.substring(7);
                }
                else
                {
                    suffix = ipStr.substring(2);
                }

                if ( validateIPV4Address(suffix))
                {
                    return true;
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
        {
            // Check if IP address ends in invalid sequences
            String lastChar = ipStr.substring(length-1, length);
            String secondLastChar = ipStr.substring(length-2, length-1);
            // An address may end in ':' only as part of a trailing "::", and start with one only
            // as part of a leading "::".
            if ( lastChar.equals(":") && !secondLastChar.equals(":") )
                return false;
            if ( ipStr.startsWith(":") && !ipStr.startsWith("::") )
                return false;

            if ( ipStr.contains(":::"))
                return false;

            // Check if IP address contains 2 "::"
            int i = (ipStr.indexOf("::"));
            if ( i != -1 )
            {
                if ( ipStr.lastIndexOf("::") != i )
                {
                    return false;
                }
            }
        }
        
        // Split into parts
        String[] parts = ipStr.split(":{1,2}"); // Match any number of 1 to 2 ':'.

        // Without "::" all eight groups must be present. With "::" at most seven (eight parts
        // only when the first is the empty one before a leading "::").
        if ( parts.length > 8 || (parts.length < 8 && !ipStr.contains("::")))
        {
            return false;
        }
        if ( parts.length == 8 && ipStr.contains("::") && parts[0].length() != 0 )
        {
            return false;
        }

        int count = 0;
        int gapPos = 0;
        for ( int i = 0; i < parts.length; i++ )
        {
            if ( parts[i].length() == 0 )
            {
                // Only a leading "::" produces an empty part. gapPos then points at the first real
                // group, and it stays 0 in every other case.
                gapPos = (i+1);
            }
            else if ( parts[i].length() > 4 )
            {
                return false;
            }
            else
            {
                // Sum the hex values of the parts
                count += Integer.parseInt(parts[i],16);
            }
        }
        
        if ( count == 0 )
        {
            return false;
        }
        else if ( count == 1 )
        {
            int last = Integer.parseInt(parts[parts.length-1],16);
            // When the groups sum to 1 and the last group is 1, the address is accepted only if
            // that group comes right after a leading gap. "::1" passes, while "0:0:0:0:0:0:0:1"
            // fails because gapPos is 0 and the last index is 7.
            if (last == 1 && ((parts.length-1) != gapPos))
            {
                return false;
            }
        }
        else
        {
            // This checks the first real group. A value above 0xFEFF is rejected unless the text
            // starts with "::". "fe80::1" (0xfe80) passes and "ff02::1" (0xff02) fails.
            count = Integer.parseInt(parts[gapPos],16);
            if (count > 0xFEFF && (ipStr.indexOf("::") != 0))
            {
                return false;
            }
        }
        
        return true;
    }
    
    public static boolean get16BytesIPV6(String ipStr, int[] retArray)
    {   
        ipStr = ipStr.toLowerCase();
        
        short[] ipText = new short[8];
        for ( int i = 0; i < ipText.length; i++ )
        {
            ipText[i] = 0;
        }

        // The result needs four ints, each holding two 16-bit groups with the first group in the
        // upper half.
        if (retArray.length < 4)
        {
            return false;
        }

        for ( int i = 0; i < 4; i++ )
        {
            retArray[i] = 0;
        }

        int index = ipStr.indexOf('.');
        if ( index != -1 )
        {
            // IPV4 type
            index = ipStr.lastIndexOf(':');
            String ipV4Str = ipStr.substring(index+1);

            String[] parts = ipV4Str.split("\\.");
            int intValue = 0;
            for ( int i = 0; i < parts.length; i++ )
            {
                int nextUnit = (short) Integer.parseInt(parts[i]);
                intValue = intValue << 8 | nextUnit;
            }

            retArray[0] = 0;
            retArray[1] = 0;

            if ( ipStr.indexOf("ffff") != -1 )
            {
                retArray[2] = 0x0000FFFF;
            }
            else
            {
                retArray[2] = 0;
            }

            retArray[3] = intValue;
        }
        else
        {
            index = ipStr.indexOf("::");
            if ( index != -1 )
            {
                String beforeStr = ipStr.substring(0, index);
                String afterStr =ipStr.substring(index+2);
                if ( beforeStr.equals("") )
                {
                    // Nothing to handle
                }
                else
                {
                    String[] strArray = beforeStr.split("\\:");
                    for ( int i = 0; i < strArray.length; i++ )
                    {
                        // Groups before "::" fill the eight slots from the front.
                        ipText[i] = (short) Integer.parseInt(strArray[i], 16);
                    }
                }

                if ( !afterStr.equals("") )
                {
                    String[] strArray = afterStr.split("\\:");
                    int index2 = 0;
                    // Groups after "::" fill from the back, so "1::2" sets slot 0 to 1 and slot 7
                    // to 2, and the slots between stay zero.
                    for ( int i = strArray.length-1; i >= 0; i-- )
                    {
                        ipText[7-index2] = (short) Integer.parseInt(strArray[i], 16);
                        index2++;
                    }

                }
            }
            else
            {
                String[] parts = ipStr.split("\\:");
                
                for ( int i = 0; i < parts.length; i++ )
                {
                    ipText[i] = (short) Integer.parseInt(parts[i],16);
                }
            }

            for ( int i = 0; i < 4; i++ )
            {
                short unit0 = ipText[i*2];
                short unit1 = ipText[i*2+1];

                // The mask is needed because a short holding a group of 0x8000 or more is negative
                // and would sign-extend over the upper group. "1::2" gives {0x00010000, 0, 0, 2}.
                retArray[i] = (unit0 << 16) | (unit1 & 0x0000FFFF);
            }
        }
        
        return true;
    }

    /**
     * Convert ipv6 to the colon format ( XX:XX:XX...)
     * @param srcIpV6 - the source ipv6 (4 element array)
     * @return the converted string in the colon format.
     */
    public static String convertColonFormatIPv6(int[] srcIpV6)
    {
        String result = "";

        if ( srcIpV6.length != 4 )
        {
            return result;
        }

        // An all-zero address returns "" and not "::". So does an array that is not exactly four
        // long.
        if (srcIpV6[0] == 0 && srcIpV6[1] == 0 && srcIpV6[2] == 0 && srcIpV6[3] == 0)
        {
            return result;
        }
        else if (srcIpV6[0] == 0 && srcIpV6[1] == 0 && srcIpV6[2] == 0)
        {
            if(srcIpV6[3] != 0)
            {
                int a = srcIpV6[3] >>> 24;
                int b = (srcIpV6[3] >> 16) & 0xff;
                int c = (srcIpV6[3] >> 8) & 0xff;
                int d = srcIpV6[3] & 0xff;
                result = String.format("::%d.%d.%d.%d", a, b, c, d);
            }

            return result;
        }
        else if (srcIpV6[0] == 0 && srcIpV6[1] == 0 && srcIpV6[2] == 0xFFFF && srcIpV6[3] != 0)
        {
            int a = srcIpV6[3] >>> 24;
            int b = (srcIpV6[3] >> 16) & 0xff;
            int c = (srcIpV6[3] >> 8) & 0xff;
            int d = srcIpV6[3] & 0xff;
            result = String.format("::%x:%d.%d.%d.%d", 0xFFFF, a, b, c, d);

            return result;
        }

        for ( int i = 0; i < 4; i++ )
        {
            int a = (srcIpV6[i] >> 16) & 0x0000FFFF;
            int c = srcIpV6[i] & 0x0000FFFF;

            // %x writes no leading zeros, so ":0" can only start a group that is exactly zero. The
            // zero-run scan below depends on this.
            result += String.format("%x", a) + ":";
            result += String.format("%x", c) + ":";
        }

        result = result.substring(0, result.length()-1);

        // Only the first run of zero groups is collapsed to "::". "1:0:0:0:0:0:0:2" becomes
        // "1::2". A lone zero last group stays as it is: "1:2:3:4:5:6:7:0".
        int index = result.indexOf(":0");
        if ( index != -1 && index + 2 < result.length() )
        {
            int a = index;
            String str = "";
            
            do
            {
                a += 2;
                // The loop stops at the first group that is not zero or at the last group. For
                // "1:0:0:0:0:0:0:0" it stops at the final ":0", which gives "1::0" before
                // trimming.
                str = result.substring(a,a+2);
            } while ( str.equalsIgnoreCase(":0") && (a+2 < result.length()));

            String str1 = result.substring(0, index);
            String str2 = result.substring(a);

            result = str1 + ":" + str2;
        }
        
        // If the first group was zero, the collapse leaves "0::…", and the leading 0 is dropped to
        // give "::…".
        if (result.startsWith("0::"))
        {
            // Abandon the leading 0
            result = result.substring(1);
        }
        // "1::0" becomes "1::".
        if (result.endsWith("::0"))
        {
            // Abandon the trailing 0
            result = result.substring(0, result.length()-1);
        }

        return result;
    }

    /**
    * Show a MessageBox with given messages, titled with the device message.
    * 
    * @param parentComponent the parent component
    * @param msg the message, or a message key if it is a String
    * @param title not used
    * @param optionType not used
    */
    public static void showMessageDialog(Component parentComponent, Object msg, String title, int optionType)
    {
        if (msg instanceof String)
        {
            // A String message is treated as a key and replaced by the text ClientFrame.m_map
            // returns for it. Other objects are shown as given.
            msg = ClientFrame.m_map.getString((String)msg);
        }

        String msgTitle = ClientFrame.m_rfb.getDeviceMsg();

        JOptionPane.showOptionDialog(parentComponent,
            msg,
            msgTitle,
            JOptionPane.OK_OPTION,
            JOptionPane.INFORMATION_MESSAGE,
            null,
            new Object[] { ClientFrame.m_map.getString("OK") },
            "OK");
    }
}
