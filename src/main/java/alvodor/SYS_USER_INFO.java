/*
 * Holds one user's id, name, description and two passwords, and packs them into a 196-byte record.
 * The id goes out as four little-endian bytes, then the four strings zero-padded to 36, 84, 36 and
 * 36 bytes (4+36+84+36+36 = 196). ToByteArray rewinds outPtr and returns the shared out array, so
 * each call overwrites the last result.
 */
package alvodor;

public class SYS_USER_INFO implements Cloneable
{
	  public static final int SYS_USER_MAX_NUM=64;
	  public static final int SYS_USER_NAME_LEN=32;
	  public static final int SYS_USER_DESC_LEN=80;
	  public static final int SYS_USER_PASS_LEN=32;
	  int userId;
	  String   userName;
	  String   userDescription;
	  String   userPassword;
	  private String secondPassword;

      public byte[] in = new byte[196];
      public byte[] out = new byte[196];

      public int outPtr = 0;

      public SYS_USER_INFO(int id, String name, String desc, String pass, String secPass) {  
    	  this.userId = id;
    	  this.userName = name;
    	  this.userDescription = desc;
    	  this.userPassword = pass;
    	  this.secondPassword = secPass;
      }
      
      /**
       * Overloads Object.equals; every string field of this object must be non-null, since each is
       * dereferenced.
       */
      public boolean equals(SYS_USER_INFO _new) {
    	  if ( this.userId == _new.userId &&
    			  this.userName.equals(_new.userName) &&
    			  this.userPassword.equals(_new.userPassword) &&
    			  this.userDescription.equals(_new.userDescription) &&
    			  this.secondPassword.equals(_new.secondPassword) )
    				  return true;
    	  
    	  return false;
      }
      
      /**
       * in, out and outPtr are not carried over; the copy starts with fresh buffers.
       */
      @Override
      public Object clone()
      {
    	  return new SYS_USER_INFO(this.userId, this.userName, this.userDescription, this.userPassword, this.secondPassword);
      }

    public byte[] ToByteArray() {
    	 outPtr   = 0;
	     
    	 int value = this.userId;
    	 out[outPtr] = (byte)value;
    	 advance();
    	 out[outPtr] = (byte)(value >> 8);
    	 advance();
    	 out[outPtr] = (byte)(value >> 16);
    	 advance();
    	 out[outPtr] = (byte)(value >>> 24);
    	 advance();
    	 writeString(this.userName, 0x24);
    	 writeString(this.userDescription, 0x54);
    	 writeString(this.userPassword, 0x24);
    	 writeString(this.secondPassword,0x24);
    	return  out;
      }
      
      private void advance() {
      	    outPtr++;
      	    if (outPtr > 196) {
      	        outPtr = 195; 
      	    }
      }
          

      /**
       * Writes exactly len bytes: the low byte of each char, then zeros once the string ends or if
       * it is null; chars beyond len are dropped.
       */
      private void writeString(String sString, int len) {
     	  
     	  	for (int index = 0; index < len; index++) {
          	          if ( sString != null && index < sString.length() ) {
          	              out[outPtr] = (byte)sString.charAt(index);
          	          	  advance();
          	          }
          	          else {
     	              out[outPtr] = (byte)0;
       	          	  advance();
          	          }
     	  	      }  
      }
      
}
