package com.quasavio.kanaha.util;

import com.quasavio.kanaha.util.exception.CryptoException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;


/**
 * This class encrypts and decrypts data. It is primarily used to protect
 * credentials, such as passwords and keys, as they are persisted.
 * 
 */

public class CryptoUtils
{
  private final static String ALGORITHM = "DESede";
  private final static int CRYPTO_KEY_LENGTH = 168;
  /**
   * 168 key bits plus parity make 24 bytes, and Base64 of 24 bytes is 24/3*4 = 32 characters. That
   * is below the MIME 76-character line limit, so a generated key has no line break.
   */
  private final static int ENCODED_KEY_LENGTH = 32; // length of a Base 64 encoded 3DES key
  /**
   * Ciphers returned when the pool already holds this many are dropped.
   */
  private static final int CIPHER_POOL_SIZE = 32; // max # of cipher objects kept in the pool
  private static TIOLogger log = TIOLogger.getTIOLogger(CryptoUtils.class.getName());
  /**
   * key and dbKey are built once under lock and never cleared, so a changed key setting needs a
   * new JVM.
   */
  private static SecretKey key = null;
  private static SecretKey dbKey = null;
  private static Object lock = new Object(); // object used to synch lazy inits

  private static boolean configurationEncryptionEnabled;
  private static String encodedKey;
  private static LinkedList cipherPool = new LinkedList();
  
  /**
   * Runs on first use of the class. If reading the crypto configuration throws, class
   * initialisation fails and CryptoUtils cannot be used.
   */
  static
  {
    log.debug("Crypto subsystem configured to use "
      + ALGORITHM + " with keys of length="
       + CRYPTO_KEY_LENGTH);
    Provider[] providers = Security.getProviders();
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < providers.length; i++) {
      buffer.append(providers[i].getName());
      buffer.append(" ");
    }
    log.debug("Security providers, in order, are: " + buffer.toString());
    encodedKey = XmlSetting.getCryptoConfig().getChildText("configuration-key");
    // A missing or empty configuration-key disables encryption, and optionalDecrypt then returns
    // values unchanged.
    configurationEncryptionEnabled =
      (encodedKey != null && encodedKey.length() != 0);
    log.debug("Encryption of sensitive configuration settings is " +
      ((configurationEncryptionEnabled) ? "enabled" : "disabled"));
  }

  /**
   * Generate a Base64 encoded 3DES key. The size of the 3DES key is 
   * determined by the CryptoUtils.CRYPTO_KEY_LENGTH constant.
   * @return String Base 64 encoded String representing the 3DES key
   * @throws CryptoException if there is a problem generating the key
   */
  public static String generate3DESKey() throws CryptoException
  {
    try
    {
      // generate a key
      KeyGenerator generator = KeyGenerator.getInstance(ALGORITHM);
      generator.init(CRYPTO_KEY_LENGTH, // key length
              new SecureRandom());
      Key key = generator.generateKey();
      return encodeBase64(key.getEncoded());
    }
    catch (NoSuchAlgorithmException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
  }
  
  /**
   * Returns {private, public}, Base64 of their PKCS#8 and X.509 encodings, which is what
   * toPrivateKey and toPublicKey parse. main depends on this order.
   */
  public static String[] generateKeyPair() 
  {
	  try 
	  {
		  KeyPairGenerator keyGen = KeyPairGenerator.getInstance("DSA");
		  SecureRandom random = new SecureRandom();
		  keyGen.initialize(512, random);
		  KeyPair pair = keyGen.generateKeyPair();
		  return new String[] 
		    {encodeBase64(pair.getPrivate().getEncoded()),
		     encodeBase64(pair.getPublic().getEncoded())};
	  } catch (NoSuchAlgorithmException e) 
	  {
		  log.error(e);
		  // CryptoException must be unchecked, since this method declares no throws clause.
		  throw new CryptoException(e);
	  }
  }

  /**
   * Returns false for a well-formed signature that does not match. Bad keys, bad Base64 or a
   * malformed signature become CryptoException.
   */
  public static boolean verify(String pubKey, String sig, byte[] data) 
  {
	  try 
	  {
		  Signature dsa = Signature.getInstance("SHA1withDSA");		  
		  dsa.initVerify(toPublicKey(pubKey));
		  dsa.update(data);
		  return dsa.verify(decodeBase64(sig));
	  } catch (NoSuchAlgorithmException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (InvalidKeyException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (CryptoException e)
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (InvalidKeySpecException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (IOException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (SignatureException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  }
  }
  
  public static String generateSignature(String privateKey, byte[] data) 
  {
	  try 
	  {
		  Signature dsa = Signature.getInstance("SHA1withDSA");
		  dsa.initSign(toPrivateKey(privateKey));
		  dsa.update(data);
		  return encodeBase64(dsa.sign());
	  } catch (NoSuchAlgorithmException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (InvalidKeyException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (CryptoException e)
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (InvalidKeySpecException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (IOException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  } catch (SignatureException e) 
	  {
		  log.error(e);
		  throw new CryptoException(e);
	  }
  }
   
  private static PrivateKey toPrivateKey(String privateKey)
      throws NoSuchAlgorithmException, CryptoException,IOException, InvalidKeySpecException 
  {
    KeyFactory factory = KeyFactory.getInstance("DSA");
    PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(decodeBase64(privateKey));
    return factory.generatePrivate(keySpec);
  }

  private static PublicKey toPublicKey(String publicKey) 
      throws NoSuchAlgorithmException, CryptoException, IOException, InvalidKeySpecException 
  {
    KeyFactory factory = KeyFactory.getInstance("DSA");
    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decodeBase64(publicKey));
    return factory.generatePublic(keySpec);
  }

  /**
   * Take a clear text String and encypts it using the provided 3DES key producing
   * an encrypted Base 64 encoded String. The key is the String
   * representation of the Key returned via method generate3DESKey.
   * @param plaintext String to be encrypted
   * @param encodedKey Base 64 String of 3DES key used to encrypt data
   * @return String Base 64 text representing the encrypted data
   * @throws CryptoException if there is a problem encrypting the String
   */
  public static String encrypt(String plaintext, String encodedKey) 
  throws CryptoException
  {
    try 
    {
      // The key is decoded on every call. Only the configured keys are cached.
      SecretKey key = getKeyFromString(encodedKey);
      return doEncryption(plaintext, key);
    }
    catch (GeneralSecurityException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
    catch (IOException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Take a clear text String and encypts it using the configured 3DES key 
   * producing an encrypted Base 64 encoded String. The key is the String
   * representation of the Key returned via method generate3DESKey. The
   * default key is the configuration-key crypto setting.
   * @param plaintext String to be encrypted
   * @return String Base 64 text representing the encrypted data
   * @throws CryptoException if there is a problem encrypting the String
   */
  public static String encrypt(String plaintext) 
  throws CryptoException
  {
    try 
    {
      // The lock guards lazy creation of the configured key. If encodedKey is null, each call
      // fails and key stays null.
      synchronized (lock) {
        if (key == null) {
          key = getKeyFromString(encodedKey);
        }
      }
      return doEncryption(plaintext, key);
    }
    catch (GeneralSecurityException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
    catch (IOException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Take an encrypted, Base 64 encoded String and decrypt it producing
   * a  clear text String. 
   * @param encryptedDataAsBase64 Base 64 String representing the encrypted data
   * @param encodedKey Base 64 String of 3DES key used to decrypt data
   * @return String clear text
   * @throws CryptoException if there is a problem decrypting the String
   */
  public static String decrypt(String encryptedDataAsBase64, String encodedKey) 
  throws CryptoException
  {
    try 
    {
      SecretKey key = getKeyFromString(encodedKey);
      return doDecryption(encryptedDataAsBase64, key);
    } 
    catch (GeneralSecurityException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }   
    catch (IOException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  /**
   * A pooled cipher is always re-initialised before use, so no key or mode carries over between
   * callers. It goes back to the pool only when doFinal succeeds.
   */
  private static String doDecryption(String encryptedDataAsBase64, SecretKey key) 
  throws CryptoException, GeneralSecurityException, IOException
  {
      if (encryptedDataAsBase64 == null || encryptedDataAsBase64.length() == 0)
        {
          throw new CryptoException(ErrorCode.COPCOM117EsecCannotDecryptEmptyString);
        }
        // initialize the cipher from the pool or, if the pool is empty, from the algorithm
        Cipher cipher = null;
        // The LinkedList is not thread-safe, so every pool access holds its monitor. A cipher
        // taken out is used by one thread only.
        synchronized (cipherPool) {
          if (!cipherPool.isEmpty()) {
            cipher = (Cipher)cipherPool.removeFirst();
          }
        }
        if (cipher == null) {
          cipher = Cipher.getInstance(ALGORITHM);
        }
        cipher.init(Cipher.DECRYPT_MODE, key);

        // now decrypt
        byte[] cipherByte = cipher.doFinal(decodeBase64(encryptedDataAsBase64));
        synchronized (cipherPool) {
          if (cipherPool.size() < CIPHER_POOL_SIZE) {
            cipherPool.add(cipher);
          }
        }
        
        // Decodes with the platform default charset, matching plaintext.getBytes() in
        // doEncryption. Both must change together, or non-ASCII text will not round-trip.
        return new String(cipherByte);
  }
 
  private static String doEncryption(String plaintext, SecretKey key) 
  throws CryptoException, GeneralSecurityException
  {
    // Empty plaintext is refused here, while dbEncrypt returns it unchanged before reaching this
    // point.
    if (plaintext == null || plaintext.length() == 0)
    {
      throw new CryptoException(ErrorCode.COPCOM118EsecCannotEncryptEmptyString);
    }

    Cipher cipher = null;
    synchronized (cipherPool) {
      if (!cipherPool.isEmpty()) {
        cipher = (Cipher)cipherPool.removeFirst();
      }
    }
    if (cipher == null) {
      cipher = Cipher.getInstance(ALGORITHM);
    }

    cipher.init(Cipher.ENCRYPT_MODE, key);
    byte[] input = plaintext.getBytes();
    byte[] cipherText = cipher.doFinal(input);

    synchronized (cipherPool) {
      if (cipherPool.size() < CIPHER_POOL_SIZE) {
        cipherPool.add(cipher);
      }
    }
    return encodeBase64(cipherText);
  }

  /**
   * Take an encrypted, Base 64 encoded String and decrypt it producing
   * a  clear text String using the configured key.
   * @param encryptedDataAsBase64 Base 64 String representing the encrypted data
   * @return String clear text
   * @throws CryptoException if there is a problem decrypting the String
   */
  public static String decrypt(String encryptedDataAsBase64) 
  throws CryptoException
  {
    try 
    {
      synchronized (lock) {
        if (key == null) {
          key = getKeyFromString(encodedKey);
        }
      }
      return doDecryption(encryptedDataAsBase64, key);
    } 
    catch (GeneralSecurityException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }   
    catch (IOException e)
    {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Decrypt the given value with the configured key if encryption of
   * configuration settings is enabled; otherwise return it unchanged.
   */
  public static String optionalDecrypt(String encryptedDataAsBase64)
    throws CryptoException
  {
    if (configurationEncryptionEnabled)
    {
      return decrypt(encryptedDataAsBase64);
    }
    else
    {
      // encryption is considered to have been turned off, don't bother
      return encryptedDataAsBase64;
    }
  }

  /**
   * Take a clear text String and encypts it using the configured database
   * 3DES key producing an encrypted Base 64 encoded String. Used specifically
   * for the database passwords.
   * @param plaintext String to be encrypted
   * @return String Base 64 text representing the encrypted data
   * @throws CryptoException if there is a problem encrypting the String
   */
  public static String dbEncrypt (String plaintext)
    throws CryptoException
  {
    // A null or empty database password passes through unencrypted, and dbDecrypt returns it the
    // same way.
    if (plaintext == null || plaintext.length() == 0) {
      return plaintext;
    }
    try {
      synchronized (lock) {
        if (dbKey == null) {
          // Uses the separate database-key setting. It does not depend on whether
          // configuration-key is set.
          dbKey = getKeyFromString(XmlSetting.getCryptoConfig().getChildText("database-key"));
        }
      }
      return doEncryption(plaintext, dbKey);
    } catch (GeneralSecurityException e) {
      log.error(e);
      throw new CryptoException(e);
    } catch (IOException e) {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  /**
   * Take an encrypted, Base 64 encoded String and decrypt it producing
   * a  clear text String using the configured database 3DES key. Used
   * specifically for the database passwords.
   * @param encryptedDataAsBase64 Base 64 String representing the encrypted data
   * @return String clear text
   * @throws CryptoException if there is a problem decrypting the String
   */
  public static String dbDecrypt (String encryptedDataAsBase64)
    throws CryptoException
  {
    if (encryptedDataAsBase64 == null || encryptedDataAsBase64.length() == 0) {
      return encryptedDataAsBase64;
    }
    try {
      synchronized (lock) {
        if (dbKey == null) {
          dbKey = getKeyFromString(XmlSetting.getCryptoConfig().getChildText("database-key"));
        }
      }
      return doDecryption(encryptedDataAsBase64, dbKey);
    } catch (GeneralSecurityException e) {
      log.error(e);
      throw new CryptoException(e);
    } catch (IOException e) {
      log.error(e);
      throw new CryptoException(e);
    }
  }

  private static SecretKey getKeyFromString(String encodedKey) 
  throws GeneralSecurityException, IOException, CryptoException
  {
    if (encodedKey == null) {
      throw new CryptoException(
        ErrorCode.COPCOM122EsecNullEncryptionKey);
    }
    // The length is checked on the raw string, so a key with spaces or line breaks is rejected.
    // The error carries only the length.
    if (encodedKey.length() != ENCODED_KEY_LENGTH) {
      throw new CryptoException(
        ErrorCode.COPCOM121EsecInvalidEncryptionKeySize, encodedKey.length()+"");
    }

    // DESedeKeySpec needs at least 24 bytes. A 32-character key ending in "==" decodes to 22 bytes
    // and fails here as InvalidKeyException.
    DESedeKeySpec keySpec = new DESedeKeySpec(decodeBase64(encodedKey));
    SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM);
    SecretKey key = secretKeyFactory.generateSecret(keySpec);
    return key;
  }

  /**
   * Print the crypto configuration and every security provider with its
   * keys to standard output.
   */
  public static void dumpConfiguration()
  {
    System.out.println("Crypto subsystem configured to use "
      + ALGORITHM + " with keys of length="
      + CRYPTO_KEY_LENGTH);
    Provider[] providers = Security.getProviders();
    for (int i = 0; i < providers.length; i++) {
      System.out.println(providers[i]);
      Enumeration e = providers[i].keys();
      while (e.hasMoreElements()) {
           System.out.println("\t" + e.nextElement());
      }
    }
  }

  private static String encodeBase64 (byte[] input)
  {
    // The MIME encoder breaks lines with CRLF every 76 characters. For example, 60 bytes of
    // ciphertext give 80 characters on two lines, which validateBase64 and the MIME decoder
    // accept.
    return Base64.getMimeEncoder().encodeToString(input);
  }

  private static byte[] decodeBase64 (String input)
    throws IOException, CryptoException
  {
    if (!validateBase64(input))
    {
      throw new CryptoException(ErrorCode.COPCOM120EsecInvalidBase64Value, input);
    }

    // The MIME decoder skips characters outside the alphabet, so validateBase64 is what rejects
    // them.
    return Base64.getMimeDecoder().decode(input);
  }

  /**
   * Counts occurrences of searchString in input. Example: "a\r\nb\n" holds 1 CRLF and 2 LF.
   */
  private static int findStringCount(String input, String searchString)
  {
    int fromIndex = -1;
    int totalCount = 0;
    do
    {
      fromIndex = input.indexOf(searchString, fromIndex+1);
      if (fromIndex != -1)
      {
        // found another, inc counter
        totalCount++;
      }
    } while (fromIndex != -1);
    return totalCount;
  }
  
  public static boolean validateBase64 (String input)
  {
    int totalCRLF = 0;
    int totalLF = 0;
    String CRLF = "\r\n";

    if (input == null || input.length() == 0)
    {
      return false;
    }
    
    // check there is a multiple of 4 chars
    totalCRLF = findStringCount(input, CRLF);
    // Each CRLF also contains an LF, so it is subtracted twice, once per character. Example:
    // "QUJD\r\nREVG" gives 10 - 1 - 1 = 8, a multiple of 4.
    totalLF = findStringCount(input, "\n");
    
    // line breaks are not part of the Base64 data, so they are
    // left out of the character count
    if ((input.length()-totalCRLF-totalLF) %4 != 0)
    {
      // not a length that complies with Base64 standard
      return false;
    }

    // now check the input bytes themselves
    boolean isValid = false;
    // Uses the default charset. Non-ASCII characters give bytes outside every accepted range and
    // fail the check.
    byte[] inputBytes = input.getBytes();
    for (int i=0; i<inputBytes.length; i++)
    {
      // now is it one of the base 64 valid chars
      byte b = inputBytes[i];
      isValid = false; // assume otherwise
      if (b >= 'A' && b <= 'Z')
      {
        isValid = true;
      }
      if (b >= 'a' && b <= 'z')
      {
        isValid = true;
      }
      if (b >= '0' && b <= '9')
      {
        isValid = true;
      }
      // Whether '=' appears only as trailing padding is not checked here.
      if (b == '+' || b == '/' || b == '=')
      {
        isValid = true;
      }
      if (b == '\n')
      {
        isValid = true;
      }
      if (!isValid)
      {
        // CR is valid only immediately before LF. A lone CR fails.
        if (b == '\r' && (i+1)<inputBytes.length && inputBytes[i+1] == '\n')
        {
          // we want to use the special new line, so skip over the next byte
          i++;
        }
        else
        {
          // not valid, return false
          return false;
        }
      }
    }
    return true;
  }
  
  public static boolean  isEncryptionEnabled(){
  	return configurationEncryptionEnabled;
  }
  
  
  /**
   * Forms: generate, genkey, encrypt|decrypt <data> using the configured key, and encrypt|decrypt
   * <key> <data>. Usage errors and any exception exit with status 1.
   */
  public static void main (String[] args) 
  {
    final String USAGE = "Usage:\tCryptoUtils encrypt|decrypt [key] \"data to be processed>\"\n" +
      "\t\tCryptoUtils generate";
    final String ENCRYPT = "encrypt";
    final String DECRYPT = "decrypt";
    final String GENKEY = "genkey";

    try 
    {
      switch(args.length)
      {
      case 1:
        if (args[0].equalsIgnoreCase("generate"))
        {
          System.out.println(generate3DESKey());
        }
        else if (args[0].equalsIgnoreCase("genkey")) {
        	String [] pair = generateKeyPair();
      	  System.err.println("Private Key: " + pair[0]);
    	      System.err.println(" Public Key: " + pair[1]);
    	      System.exit(1);
        }
        else
        {
          System.err.println(USAGE);
          System.exit(1);
        }
        break;
      case 2:
        if (args[0].equalsIgnoreCase(ENCRYPT))
        {
          System.out.println(encrypt(args[1]));
        }
        else if (args[0].equalsIgnoreCase(DECRYPT))
        {
          System.out.println(decrypt(args[1]));
        }
        else
        {
          System.err.println(USAGE);
          System.exit(1);
        }
        break;
      case 3:
        if (args[0].equalsIgnoreCase(ENCRYPT))
        {
          // In the three-argument form the key comes first and the data second.
          System.out.println(encrypt(args[2], args[1]));
        }
        else if (args[0].equalsIgnoreCase(DECRYPT))
        {
          System.out.println(decrypt(args[2], args[1]));
        }
        else
        {
          System.err.println(USAGE);
          System.exit(1);
        }
        break;
      default:
        System.err.println(USAGE);
        System.exit(1);
        break;
      };
    } 
    catch (Exception e)
    {
      log.errorMessage(e);
      System.exit(1);
    }
  }

}
