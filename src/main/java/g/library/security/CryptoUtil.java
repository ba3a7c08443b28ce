package g.library.security;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtil {
	// constants
	private static final String ALGO = "AES";
	// placeholder 16-byte AES key
	private final static byte[] keyValue = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Performs Base64 decoding
	 * 
	 * @param data
	 * @return
	 */
	private static byte[] base64Decode(String data) {
		byte[] bytes = data.getBytes();
		return Base64.decodeBase64(bytes);
	}

	/**
	 * Performs Base64 encoding
	 * 
	 * @param data
	 * @return
	 */
	private static String base64Encode(byte[] data) {
		byte[] bytes = Base64.encodeBase64(data);
		return new String(bytes);
	}

	/**
	 * Performs decryption
	 * 
	 * @param data
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decrypt(String data, String encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key key = generateKey();
		Cipher c = Cipher.getInstance(ALGO);
		c.init(Cipher.DECRYPT_MODE, key);
		byte[] decodedValue = base64Decode(data);
		byte[] decValue = c.doFinal(decodedValue);
		return new String(decValue);
	}

	/**
	 * Performs encryption
	 * 
	 * @param data
	 * @return
	 * @throws NoSuchPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws BadPaddingException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeyException
	 */
	public static String encrypt(String data, String encryptedData) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		Key key = generateKey();
		Cipher c = Cipher.getInstance(ALGO);
		c.init(Cipher.ENCRYPT_MODE, key);
		byte[] encVal = c.doFinal(data.getBytes());
		return base64Encode(encVal);
	}

	/**
	 * Creates a key for encryption
	 * 
	 * @return
	 */
	private static Key generateKey() {
		return new SecretKeySpec(keyValue, ALGO);
	}
}
