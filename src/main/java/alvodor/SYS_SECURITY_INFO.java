/*
 * Holds an IP-range filter, a MAC filter and a default page name, and packs them into a fixed
 * little-endian byte image. clone deep-copies the list arrays, equals compares the settings and
 * the counted rows, and deleteIP and deleteMac remove a row by shifting later rows up. Both
 * serializers rewind outPtr to zero and write through writeInt, writeBytes and writeString into
 * the one out array they return, so each call overwrites what an earlier caller still holds.
 */
package alvodor;

public class SYS_SECURITY_INFO
{
	  public static final int DEFAULT_PAGE_LEN=32;

	  public static final int SYS_IP_LIST_LEN = 100;
	  public static final int SYS_MAC_LIST_LEN = 100;
	  public static final int SYS_ADMIN_LIST_LEN = 32;
	  public	int IPFilterEnable;
	  public	int IPInclude;
	  public int IPListNum;
	  public int IPFromList[][] = new int[SYS_IP_LIST_LEN][5];
	  public int IPToList[][] = new int[SYS_IP_LIST_LEN][5];
	  public int MACFilterEnable;
	  public int MACInclude;
	  public int MACListNum;
	  public byte MACList[][] = new byte[SYS_MAC_LIST_LEN][6];
	  public String DefaultPage;

      /**
       * 4660 is exactly what ToByteArray writes: 12 bytes of ints, 4000 for the two IP lists (2 x
       * 100 x 5 x 4), 12 more, 600 for the MAC rows and 36 for DefaultPage.
       */
      public byte[] in = new byte[4660];
      public byte[] out = new byte[4660];

      public int outPtr = 0;

      /**
       * Copies all rows of each list, counted or not; the copy gets its own in, out and outPtr,
       * while DefaultPage refers to the same String.
       */
      @Override
      public SYS_SECURITY_INFO clone()
      {
    	  SYS_SECURITY_INFO _new = new SYS_SECURITY_INFO();
    	  _new.IPFilterEnable = this.IPFilterEnable;
    	  _new.IPInclude = this.IPInclude;
    	  _new.IPListNum = this.IPListNum;
    	  for ( int i = 0; i < this.IPFromList.length; i++ ) {
    		  System.arraycopy(this.IPFromList[i], 0, _new.IPFromList[i],0,5);
    	  }

    	  for ( int i = 0; i < this.IPToList.length; i++ ) {
    		  System.arraycopy(this.IPToList[i], 0, _new.IPToList[i],0,5);
    	  }
    	  
    	  _new.MACFilterEnable = this.MACFilterEnable;
    	  _new.MACInclude = this.MACInclude;
    	  _new.MACListNum = this.MACListNum;
    	  for ( int i = 0; i < this.MACList.length; i++ ) {
    		  System.arraycopy(this.MACList[i],0,_new.MACList[i],0,6);
    	  }
    	  
    	  _new.DefaultPage = this.DefaultPage;
    	  return _new;
      }
      
      /**
       * Overloads rather than overrides Object.equals. this.DefaultPage must be non-null. Rows
       * past IPListNum and MACListNum are not compared, so objects that differ only there count as
       * equal.
       */
      public boolean equals(SYS_SECURITY_INFO _new) {

    	  if ( this.IPFilterEnable != _new.IPFilterEnable )
    		  return false;

    	  if ( this.IPInclude != _new.IPInclude )
    		  return false;
    	  
    	  if ( this.IPListNum != _new.IPListNum )
    		  return false;

    	  if ( this.MACFilterEnable != _new.MACFilterEnable )
    		  return false;
    	  
    	  if ( this.MACInclude != _new.MACInclude )
    		  return false;
    	  
    	  if ( this.MACListNum != _new.MACListNum )
    		  return false;
    	  
    	  if ( this.DefaultPage.equals(_new.DefaultPage) == false )
    		  return false;

   	      for ( int i = 0; i < this.IPListNum; i++ ) {
   			  if ( this.IPFromList[i][0] != _new.IPFromList[i][0] ) {
    			  return false;
     		  }
    		  if ( this.IPFromList[i][1] != _new.IPFromList[i][1] ) {
    			  return false;
    	       }
    		  if ( this.IPFromList[i][2] != _new.IPFromList[i][2] ) {
    			  return false;
    	       }
    		  if ( this.IPFromList[i][3] != _new.IPFromList[i][3] ) {
    			  return false;
    	      }
    		  if ( this.IPFromList[i][4] != _new.IPFromList[i][4] ) {
    			  return false;
    		   }
    		  if ( this.IPToList[i][0] != _new.IPToList[i][0] ) {
   			      return false;
     		   }
    		  if ( this.IPToList[i][1] != _new.IPToList[i][1] ) {
     			  return false;
    	       }
    		  if ( this.IPToList[i][2] != _new.IPToList[i][2] ) {
      			  return false;
    	       }
    		  if ( this.IPToList[i][3] != _new.IPToList[i][3] ) {
    			  return false;
    		   }
    		  if ( this.IPToList[i][4] != _new.IPToList[i][4] ) {
     			  return false;
    		   }
    	  }

    	  for ( int i = 0; i < this.MACListNum; i++ ) {
    		  if ( this.MACList[i][0] != _new.MACList[i][0] ) {
     			  return false;
    		   }
     		  if ( this.MACList[i][1] != _new.MACList[i][1] ) {
      			  return false;
     		   }
     		  if ( this.MACList[i][2] != _new.MACList[i][2] ) {
      			  return false;
     		   }
     		  if ( this.MACList[i][3] != _new.MACList[i][3] ) {
      			  return false;
    		   }
     		  if ( this.MACList[i][4] != _new.MACList[i][4] ) {
     			  return false;
    		   }
     		  if ( this.MACList[i][5] != _new.MACList[i][5] ) {
     			  return false;
     		   }
    	  }

    	  return true;
      }
      
      /**
       * Removes row i from both IP lists by moving each later row up one: with IPListNum 3,
       * deleteIP(0) moves rows 1 and 2 to 0 and 1 and the count becomes 2, while the old last row
       * stays in the array outside the count. Negative i returns false and changes nothing, and
       * the count never drops below 0.
       */
      public boolean deleteIP(int i)
      {
    	  if ( i < 0 )
    		  return false;
    	  
    	  for ( int j = (i+1); j < this.IPListNum; j++ ) {
    		  for ( int k = 0; k < 5; k++ ) {
    			  this.IPFromList[j-1][k] = this.IPFromList[j][k];
    			  this.IPToList[j-1][k] = this.IPToList[j][k];
    		  }
    	  }
    	  this.IPListNum--;
    	  
    	  if ( this.IPListNum < 0 )
    		  this.IPListNum = 0;
    	  
    	  return true;
      }

      /**
       * Same shift as deleteIP, applied to the six-byte MAC rows.
       */
      public boolean deleteMac(int i)
      {

    	  if ( i < 0 )
    		  return false;
    	  
    	  for ( int j = (i+1); j < this.MACListNum; j++ ) {
    		  for ( int k = 0; k < 6; k++ ) {
    			  this.MACList[j-1][k] = this.MACList[j][k];
    		  }
    	  }
    	  this.MACListNum--;
    	  
    	  if ( this.MACListNum < 0 )
    		  this.MACListNum = 0;
    	  
    	  return true;
      }
      
      /**
       * Writes all 100 rows of each list whatever the counts, so every field sits at a fixed
       * offset.
       */
      public byte[] ToByteArray() {
    	 outPtr   = 0;
	    
    	 writeInt(this.IPFilterEnable);
    	 writeInt(this.IPInclude);
    	 writeInt(this.IPListNum);
    	 for ( int i=0; i < SYS_IP_LIST_LEN; i++ ) {
    		 for (int j=0; j < 5; j++)
    			 writeInt(this.IPFromList[i][j]);
    	 }
    	 for ( int i=0; i < SYS_IP_LIST_LEN; i++ ) {
     		 for (int j=0; j < 5; j++)
     			 writeInt(this.IPToList[i][j]);
     	 }
    	 
    	 writeInt(this.MACFilterEnable);
    	 writeInt(this.MACInclude);
    	 writeInt(this.MACListNum);
    	 
    	 for ( int i = 0; i < SYS_MAC_LIST_LEN; i++) {
    		 writeBytes(this.MACList[i]);
    	 }
    			 
    	writeString(this.DefaultPage, 0x24);
    	
    	return  out;
      }
      

      /**
       * Writes the 0x4-tagged rows alone; the count written leaves out the rows tagged 0x6, while
       * IPListNum keeps them.
       */
      public byte[] ToByteArrayOld() {
  
      	 // When every counted row is tagged 0x4 or 0x6, each IP section is 100 ints (one per 0x4
      	 // row plus zero padding from n). The image then ends at byte 1460, and the rest of out
      	 // keeps what earlier calls wrote.
      	 outPtr   = 0;
  	    
      	 writeInt(this.IPFilterEnable);
     	 writeInt(this.IPInclude);
     	 // k is the count of every row, the loops below scan them all; n leaves out the 0x6 rows.
     	 int k = this.IPListNum;
     	 int n = k;
     	 
     	 for (int i=0; i < k; i++ )
  	 	 {
  	 		if ( this.IPFromList[i][0] == 0x6 )
  	 			n--;
  	 	 }
     	 writeInt(n);
     	 for (int i=0; i < k; i++ ) {
     		 if ( this.IPFromList[i][0] == 0x4 )
     			 writeInt(this.IPFromList[i][1]);
     	 }
     	 for (int i=n; i < SYS_IP_LIST_LEN; i++ )
     		 writeInt(0);
     	 
     	 for (int i=0; i < k; i++ ) {
     		 if ( this.IPToList[i][0] == 0x4 )
     			 writeInt(this.IPToList[i][1]);
     	 }
     	 for (int i=n; i < SYS_IP_LIST_LEN; i++ )
     		 writeInt(0);
     	
   	 	 writeInt(this.MACFilterEnable);
    	 writeInt(this.MACInclude);
    	 writeInt(this.MACListNum);
      	
    	 for ( int i = 0; i < SYS_MAC_LIST_LEN; i++) {
        	 writeBytes(this.MACList[i]);
    	 }
    		  
       	writeString(this.DefaultPage, 0x24);
       	
       	return  out;
   }
      
      
      private void advance() {
      	    outPtr++;
      	    if (outPtr > 4660) {
      	        outPtr = 4659; 
      	    }
      }
          
    private void writeBytes(byte[] src) {

    	       for (int index = 0; index < src.length; index++) {
    	           out[outPtr] = src[index];
    	           advance();
    	       }
      }
      
      /**
       * Stores value lowest byte first, so 0x01020304 becomes 04 03 02 01.
       */
      private void writeInt(int value) {
          
     	  out[outPtr] = (byte)value;
     	  advance();
     	  		  
      	  out[outPtr] = (byte)((value >> 8));
      	  advance();
      		  
      	  out[outPtr] = (byte)((value >> 16));
       	  advance();
      		  
      	  out[outPtr] = (byte)((value >>> 24));
      	  advance();
     }
      
      /**
       * Writes exactly len bytes: the low 8 bits of each char, then zeros after the string ends or
       * for a null string; chars beyond len are dropped.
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
