package alvodor.security;

import static org.junit.Assert.assertArrayEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import org.junit.Test;

public class RsaCipherTest {

	/** The login's key exchange: the device's X.509 public key encrypts what only its private key reads. */
	@Test
	public void encryptsWithTheDevicesPublicKey() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		KeyPair pair = gen.generateKeyPair();
		byte[] secret = "0123456789abcdef".getBytes("US-ASCII");

		byte[] sealed = new RsaCipher(pair.getPublic().getEncoded()).ecipher.doFinal(secret);

		Cipher d = Cipher.getInstance("RSA");
		d.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertArrayEquals(secret, d.doFinal(sealed));
	}
}
