package Util;

import Application.Model.CL_Parameters;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <h1>CL_CryptoAES</h1>
 * AES encryption (AES/CBC/PKCS5Padding, random IV put in front of the cipher text).
 * encrypt/decrypt use the parameter SECRET_KEY (Base64 output); myEncrypt/myDecrypt use a key
 * built into the program (hex output), for the values kept in the Preferences.
 */
public class CL_CryptoAES {
	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	/** built-in key of myEncrypt/myDecrypt */
	private static final String BUILTIN_KEY = "FastSmser.Util.CL_CryptoAES.myKey";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Makes a random 32-character key and stores it as the parameter SECRET_KEY.
	 */
	public static void generateKey32() {
		// Each of the 32 characters is drawn from 62 letters and digits; the application test
		// checks the length 32.
		StringBuilder sb = new StringBuilder(32);
		for (int i = 0; i < 32; i++)
			sb.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
		CL_Parameters.set("SECRET_KEY", sb.toString());
	}

	/**
	 * @param _text the plain text
	 * @return the text encrypted with SECRET_KEY, in Base64 ("" for null, the input on failure)
	 */
	public static String encrypt(String _text) {
		if (_text == null)
			return "";
		try {
			return Base64.getEncoder().encodeToString(encryptBytes(CL_Parameters.get("SECRET_KEY"), _text));
		} catch (Exception e) {
			System.err.println("CL_CryptoAES.encrypt : " + e.getMessage());
			// The plain text is returned as is. decrypt gives such a text back unchanged, so the
			// pair stays reversible.
			return _text;
		}
	}

	/**
	 * Never throws: "" gives "", and a text that is not a value encrypted with SECRET_KEY (for
	 * example a plain value written before encryption) is returned unchanged.
	 * @param _text the Base64 text made by encrypt
	 * @return the plain text
	 */
	public static String decrypt(String _text) {
		if (_text == null || _text.isEmpty())
			return "";
		try {
			return decryptBytes(CL_Parameters.get("SECRET_KEY"), Base64.getDecoder().decode(_text));
		} catch (Exception e) {
			return _text;
		}
	}

	/**
	 * @param _text the plain text
	 * @return the text encrypted with the built-in key, in hexadecimal ("" for null or on failure)
	 */
	public static String myEncrypt(String _text) {
		if (_text == null)
			return "";
		try {
			return toHex(encryptBytes(BUILTIN_KEY, _text));
		} catch (Exception e) {
			System.err.println("CL_CryptoAES.myEncrypt : " + e.getMessage());
			return "";
		}
	}

	/**
	 * @param _hex the hexadecimal text made by myEncrypt
	 * @return the plain text, or a text starting with "#ERR" when it cannot be decrypted
	 */
	public static String myDecrypt(String _hex) {
		if (_hex == null || _hex.isEmpty())
			return "#ERR: empty value";
		try {
			return decryptBytes(BUILTIN_KEY, fromHex(_hex));
		} catch (Exception e) {
			// Callers test the "#ERR" prefix instead of catching. Odd length, non-hex digits and a
			// wrong key all end here.
			return "#ERR: " + e.getMessage();
		}
	}

	/** AES-256 key: SHA-256 of the key text */
	private static SecretKeySpec keyOf(String _key) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		// SHA-256 always gives 32 bytes, so a key text of any length yields an AES-256 key.
		return new SecretKeySpec(md.digest((_key == null ? "" : _key).getBytes(StandardCharsets.UTF_8)), "AES");
	}

	private static byte[] encryptBytes(String _key, String _text) throws Exception {
		// A fresh random IV on each call makes the same text encrypt differently every time. The
		// IV travels as the first 16 bytes of the output.
		byte[] iv = new byte[16];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keyOf(_key), new IvParameterSpec(iv));
		byte[] enc = cipher.doFinal(_text.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + enc.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(enc, 0, out, iv.length, enc.length);
		return out;
	}

	private static String decryptBytes(String _key, byte[] _data) throws Exception {
		// A real value has one IV block plus at least one cipher block, all of 16 bytes. Anything
		// else fails here, and decrypt then returns the text unchanged.
		if (_data.length < 32 || _data.length % 16 != 0)
			throw new IllegalArgumentException("not an encrypted value");
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keyOf(_key), new IvParameterSpec(_data, 0, 16));
		// Only the bytes after the IV are decrypted. A wrong key can already fail here on the
		// padding.
		byte[] dec = cipher.doFinal(_data, 16, _data.length - 16);
		// invalid UTF-8 (a wrong key or a plain value) throws CharacterCodingException
		return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(dec)).toString();
	}

	private static String toHex(byte[] _b) {
		StringBuilder sb = new StringBuilder(_b.length * 2);
		for (byte b : _b)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	private static byte[] fromHex(String _hex) {
		if (_hex.length() % 2 != 0)
			throw new IllegalArgumentException("odd hex length");
		byte[] out = new byte[_hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(_hex.charAt(2 * i), 16);
			int lo = Character.digit(_hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not a hex value");
			// There are two digits per byte, high first: "a3" gives 10<<4 | 3 = 163, stored as
			// (byte) -93.
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
