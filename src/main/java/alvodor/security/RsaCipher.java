/*
 * Builds two RSA ciphers, one for encryption and one for decryption, both initialized with the
 * same public key. The key is given either directly or as X.509-encoded bytes that toPublicKey
 * decodes.
 */
package alvodor.security;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public class RsaCipher {

	/**
	 * Both stay null after the no-argument constructor, or if a keyed constructor's setup throws
	 * before assigning them.
	 */
	public Cipher ecipher;
	public Cipher dcipher;
	
	public RsaCipher(){
		
	}
	
	public RsaCipher(RSAPublicKey key){
		try{
			// Only the key's algorithm name is requested, so the provider's default mode and
			// padding apply.
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());
			ecipher.init(Cipher.ENCRYPT_MODE, key);
	        dcipher.init(Cipher.DECRYPT_MODE, key);
		}catch(NoSuchAlgorithmException ex){
			
		}catch(NoSuchPaddingException ex){
			
		}catch(InvalidKeyException ex){
			
		}
	}
	
	public RsaCipher(byte[] keyBytes){
		RSAPublicKey key = toPublicKey(keyBytes);
		try{
			ecipher = Cipher.getInstance(key.getAlgorithm());
			dcipher = Cipher.getInstance(key.getAlgorithm());
			ecipher.init(Cipher.ENCRYPT_MODE, key);
	        dcipher.init(Cipher.DECRYPT_MODE, key);
		}catch(NoSuchAlgorithmException ex){
			
		}catch(NoSuchPaddingException ex){
			
		}catch(InvalidKeyException ex){
			
		}
	}
	
	public static RSAPublicKey toPublicKey(byte[] keyBytes)
    {
        // Parses X.509 SubjectPublicKeyInfo bytes; returns null if RSA is unavailable or the bytes
        // do not parse.
        try{
        	KeyFactory kf = KeyFactory.getInstance("RSA");
        	return (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(keyBytes));
        }catch(NoSuchAlgorithmException ex){
        	
        }catch(InvalidKeySpecException ex2){
        	
        }
        return null;	
    }
	
}
