/*
 * Precomputes 256-entry lookup tables for turning YCbCr samples into RGB, indexed by the raw 0 to
 * 255 component value, so every getter needs an index in that range.
 */
package alvodor;

public class YUV2RGB {
	
	 private  int[] crToR  ;
	 private  int[] cbToB  ;
	 private  int[] crToG  ;
	 private  int[] cbToG  ;
	 private  int[] yTable ;
	
	public YUV2RGB() {
		
		 crToR  = new int[256];
		 cbToB  = new int[256];
		 crToG  = new int[256];
		 cbToG  = new int[256];
		 yTable = new int[256];
		 
		 initTables();
	}

	/**
	 * Scales n to 16.16 fixed point with rounding: fixedPoint(0.8125, 65536) = 53248.
	 */
	private static int fixedPoint(double n, int scale) {  
	    return (int)(n * scale + 0.5);  
	}  

	private void initTables() {

	  int chroma = -128;  

	  // index maps to a signed chroma = index - 128, so index 128 gives 0.
	  for (int index = 0; index < crToR.length; index++) {

	    // The R and B offsets are rounded back to whole values: index 255 (chroma 127) gives
	    // (104704*127+32768)>>16 = 203.
	    crToR[index] = (fixedPoint(1.597656, 65536) * chroma + 32768) >> 16;  
	    cbToB[index] = (fixedPoint(2.015625, 65536) * chroma + 32768) >> 16;  
	    // The two green tables stay scaled by 65536.
	    crToG[index] = -fixedPoint(0.8125, 65536) * chroma;          
	    cbToG[index] = -fixedPoint(0.390625, 65536) * chroma + 32768;     

	    chroma++;
	  }  

	  int luma = -16;  


	  for (int index = 0; index < yTable.length; index++) {

	    yTable[index] = (fixedPoint(1.164, 65536) * luma + 32768) >> 16;    
	    luma++;
	  }  

	  // These loops reassign every entry; with exponent 1, entry k becomes k (k=200 gives
	  // 128+128*72/128 = 200).
	  for (int k = 0; k < 128.0; k++) {
		   yTable[k] = (int)(128.0 * Math.pow((double)k/128.0, 1));
		   if (yTable[k] > 255)
		   	yTable[k] = 255;
	   }
   
	   for (int k = 128; k < 256; k++) {
		   yTable[k] = (int)(128.0 + 128.0 * Math.pow((k-128.0)/128.0, 1));
		   if (yTable[k] > 255)
		   	yTable[k] = 255;
	   }
	}
	
	int get_Y(int YV) {
		return yTable[YV];
	}
	int get_CrtoR(int YV) {
		return crToR[YV];
	}
	int get_CbtoB(int YV) {
		return cbToB[YV];
	}

	int get_CrtoG(int YV) {
		return crToG[YV];
	}
	int get_CbtoG(int YV) {
		return cbToG[YV];
	}
}
