/*
 * Wraps a caller-supplied algorithm name and byte array as a JCA SecretKey reporting raw format,
 * so plain key bytes can be passed wherever a SecretKey is required.
 */
package alvodor.security;

import javax.crypto.SecretKey;

public class MySecretKey implements SecretKey{
	private byte[] keyBytes;
	private String algorithm;
	
	public MySecretKey (String algo, byte[] keyBytes){
		setAlgorithm(algo);
		SetKey(keyBytes);
	}
	
	public void SetKey(byte[] keyBytes){
		this.keyBytes = keyBytes;
	}
	
	public void setAlgorithm(String algo){
		algorithm = algo;
	}
	
	@Override
	public String getFormat() {
		return "RAW";
	}

	@Override
	public String getAlgorithm() {
		return algorithm;
	}

	@Override
	public byte[] getEncoded() {
		// Returns the same array reference passed to SetKey.
		return keyBytes;
	}

}
