/*
 * Checks that CryptoUtils round-trips text with a generated key, with the configured key and
 * through its one-argument encrypt and decrypt, and that a generated key pair signs and verifies
 * data. The configuration is written to a temporary directory before any test runs, so CryptoUtils
 * can find it through the kanaha.config property.
 */
package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

public class CryptoUtilsTest {

	/**
	 * The key written into tdnetwork.xml; encrypting with it explicitly must give text that the
	 * one-argument decrypt can read.
	 */
	private static final String CONFIGURATION_KEY = "UVIcUbpzrSx/QC9ScMKMFj79dirHy0/j";

	@BeforeClass
	public static void writeConfiguration() throws Exception {
		File dir = Files.createTempDirectory("kanaha-config").toFile();
		Files.writeString(new File(dir, "tdnetwork.xml").toPath(), "<config><crypto><configuration-key>"
				+ CONFIGURATION_KEY + "</configuration-key></crypto></config>");
		System.setProperty("kanaha.config", "file:" + dir.getAbsolutePath());
	}

	@Test
	public void generatedKeysEncryptAndDecrypt() {
		String key = CryptoUtils.generate3DESKey();
		// Generated keys are expected to be 32 characters of text.
		assertEquals(32, key.length());
		// long enough for the Base64 text to break into lines
		String text = "a text long enough to give more than one line of Base64 once it is encrypted";
		String encrypted = CryptoUtils.encrypt(text, key);
		// An index above zero needs a line break after the first character, so the encrypted text
		// must span lines and decrypt must still accept it.
		assertTrue(encrypted.indexOf('\n') > 0);
		assertEquals(text, CryptoUtils.decrypt(encrypted, key));
		assertEquals(text, CryptoUtils.decrypt(CryptoUtils.encrypt(text)));
		assertEquals(text, CryptoUtils.decrypt(CryptoUtils.encrypt(text, CONFIGURATION_KEY)));

		String[] pair = CryptoUtils.generateKeyPair();
		byte[] data = text.getBytes();
		// The first element of the pair signs and the second verifies.
		assertTrue(CryptoUtils.verify(pair[1], CryptoUtils.generateSignature(pair[0], data), data));
	}
}
