/*
 * Encrypts clear-text passwords with a salted password-based cipher and decrypts them again, and
 * offers a command-line entry point that prints the encrypted form. Both directions go through
 * getCipher, which builds the key from the first element of RMAIO.getVersionStamp() and takes the
 * salt that getEncryptedPassword generates or that getDecryptedPassword reads back out of the
 * stored bytes. The byte layout is a 2-byte salt length, then the salt, then the ciphertext, so a
 * value decrypts only when the same version stamp supplies the key. The zip helpers compress and
 * expand a password and are exercised only by main.
 */
package hec.security;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

import rma.util.ByteConversion;
import rma.util.RMAIO;

/**
 * This class generates encrypted passwords.
 * @see hec.security.PasswordFile
 */
public class PasswordGenerator
{
        /**
         * The key factory and the cipher in getCipher both use this one algorithm name, so the
         * derived key always suits the cipher that uses it.
         */
        private static final String ENCRYPTION_TYPE = "PBEWithMD5AndDES";

        /**
         * Returns the encrypted password as a Base64 String, or null if
         * the password could not be encrypted.
         */
        public static String getEncryptedPassword(String userName, String password)
        {
            byte[] encrypted = getEncryptedPassword(password);
            // Base64 of the salted layout; for example a 5-character password pads to one 8-byte
            // DES block, giving 2 + 8 + 8 = 18 bytes and a 24-character string.
            if (encrypted != null) return java.util.Base64.getEncoder().encodeToString(encrypted);
            return null;
        }

        /**
        * Returns a byte array that is the encrytion of the clear text password.
        * <p> The 1st 2 bytes are the salt length,
        *  followed by the salt and then the
        *  variable length encrypted bytes.
        *
        */
        public static byte[] getEncryptedPassword(String password)
        {
            if (password == null )
            {   System.out.println("getEncryptedPassword: password is null");
                return null;
            }



            byte[] salt = getSalt();
            // A fresh random salt is used on each call, so encrypting the same password twice
            // gives different bytes; the salt therefore has to travel inside the result for
            // decryption to work.
            Cipher pbeCipher = getCipher(salt,Cipher.ENCRYPT_MODE);
            byte[] ciphertext;
            try
            {
                // The bytes come from the platform default charset, and getDecryptedPassword
                // rebuilds the String with the same default, so a round trip relies on both runs
                // sharing that default.
                byte[] cleartext = password.getBytes();
                ciphertext = pbeCipher.doFinal(cleartext);
            }
            catch (IllegalStateException e)
            {
                System.out.println("getEncryptedPassword:IllegalStateException "+e);
                return null;
            }
            catch (IllegalBlockSizeException e)
            {
                System.out.println("getEncryptedPassword:IllegalBlockSizeException "+e);
                return null;
            }
            catch (BadPaddingException e)
            {
                System.out.println("getEncryptedPassword:BadPaddingException "+e);
                return null;
            }

            // Room for the 2-byte length header, the salt (8 bytes from getSalt) and the
            // ciphertext.
            byte[] encrypted = new byte[ciphertext.length+salt.length + 2];

            // copy our salt length (2 bytes) into the front of the encryption
            // then our salt, followed by the ciphertext
            ByteConversion.short2bytes( (short)salt.length, encrypted, 0);
            System.arraycopy(salt, 0, encrypted, 2, salt.length);
            System.arraycopy(ciphertext, 0, encrypted, salt.length+2, ciphertext.length);
            return encrypted;
        }

        /**
         * @return String is successful, otherwise null
         */
        public static String getDecryptedPassword( byte[] encryptedData)
        {
            if (encryptedData == null) return null;
            // The salt length is taken from the header rather than assumed, so the layout
            // describes itself and the ciphertext offset follows from it.
            short saltLength  = ByteConversion.bytes2short(encryptedData,0);
            byte[] salt = new byte[saltLength];

            System.arraycopy(encryptedData, 2, salt, 0, saltLength);

            // Whatever follows the header and salt is ciphertext; for an 18-byte input that is 18
            // - 2 - 8 = 8 bytes.
            byte[] encrypted = new byte[encryptedData.length-2-saltLength];
            System.arraycopy(encryptedData, saltLength+2, encrypted, 0, encrypted.length);

            // Decryption succeeds only with the same salt, the same iteration count and the same
            // version-stamp key that were used to encrypt.
            Cipher pbeCipher = getCipher(salt,Cipher.DECRYPT_MODE);
            if (pbeCipher == null ) return null;

            byte[] ciphertext;
            try
            {
                ciphertext = pbeCipher.doFinal(encrypted);
                if (ciphertext == null) return null;
                // Despite the variable name, the decrypted bytes here are the clear text, turned
                // back into a String.
                return new String(ciphertext);
            }

            catch (IllegalStateException e)
            {
                System.out.println("getDecryptedPassword:IllegalStateException "+e);
                return null;
            }
            catch (IllegalBlockSizeException e)
            {
                System.out.println("getDecryptedPassword:IllegalBlockSizeException "+e);
                return null;
            }
            catch (BadPaddingException e)
            {
                System.out.println("getDecryptedPassword:BadPaddingException "+e);
                return null;
            }
        }

        /**
         * create a PBE Cipher
         * @param salt The salt
         * @param mode Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
         * @return A Cipher initialized for the given mode
         * or null if any error is generated.
         */
        private static Cipher getCipher( byte[] salt,int mode )
        {

            // The iteration count of 20 is fixed and applies to both modes; changing it would
            // leave previously stored values undecryptable.
            PBEParameterSpec pbeParamSpec = new PBEParameterSpec(salt, 20);
            // The key password comes from the first version-stamp string, so a different stamp
            // yields a different key.
            PBEKeySpec pbeKeySpec = new PBEKeySpec(RMAIO.getVersionStamp()[0].toCharArray());

            SecretKey pbeKey = null;
            SecretKeyFactory factory;
            Cipher pbeCipher;
            try
            {
                factory = SecretKeyFactory.getInstance(ENCRYPTION_TYPE);
                pbeKey = factory.generateSecret(pbeKeySpec);
            }
            catch (NoSuchAlgorithmException e)
            {
                System.out.println("getCipher:NoSuchAlgorithmException "+e);
                return null;
            }
            catch (InvalidKeySpecException e)
            {
                System.out.println("getCipher:InvalidKeySpecException "+e);
                return null;
            }

            try
            {
                pbeCipher = Cipher.getInstance(ENCRYPTION_TYPE);
            }
            catch (NoSuchAlgorithmException e)
            {
                System.out.println("getCipher:NoSuchAlgorithmException "+e);
                return null;
            }
            catch (NoSuchPaddingException e)
            {
                System.out.println("getCipher:NoSuchPaddingException "+e);
                return null;
            }

            try
            {
                // Salt and iteration count are bound to the cipher here; any failure to build the
                // cipher is reported and turns into a null result.
                pbeCipher.init(mode, pbeKey, pbeParamSpec);
                return pbeCipher;
            }
            catch (InvalidKeyException e)
            {
                System.out.println("getCipher:InvalidKeyException "+e);
                return null;
            }
            catch (InvalidAlgorithmParameterException e)
            {
                System.out.println("getCipher:InvalidAlgorithmParameterException "+e);
                return null;
            }
         }

        /**
         * Generate a random salt
         * @return byte array
         */
        private static byte[] getSalt()
        {
            // Salt
            SecureRandom rdm = new SecureRandom();
            // The DES-based PBE algorithm expects an 8-byte salt, which is also the salt length
            // written into the header.
            byte[] salt = new byte[8];
            rdm.nextBytes(salt);
            return salt;
        }

        private static byte[] getZippedPassword(String password)
        {
            if (password == null) return null;
            Deflater deflater = new Deflater();
            byte[] input = password.getBytes();
            deflater.setInput(input);
            deflater.finish();
            // Compressed output goes into a fixed 1024-byte buffer and is then copied into an
            // array sized by getTotalOut, so the returned array holds only the bytes actually
            // produced.
            byte [] zipped = new byte[1024];;
            deflater.deflate(zipped);
            int deflateCnt = deflater.getTotalOut();
            byte[] actualZipped = new byte[deflateCnt];
            System.arraycopy(zipped,0,actualZipped,0,deflateCnt);
            deflater.end();
            return  actualZipped;
         }

         private static String getUnZippedPassword(byte[] zippedPassword)
         {
            if (zippedPassword == null ) return null;
            Inflater inflater = new Inflater();
            inflater.setInput(zippedPassword);
            byte [] inflated = new byte[1024];
            try
            {
                // Expanded bytes fill the 1024-byte buffer; getTotalOut then gives the count used
                // to build the String, again with the default charset.
                inflater.inflate(inflated);
            }
            catch (DataFormatException dfe)
            {
                System.out.println("getUnZippedPassword: error unzipping: "+dfe);
                inflater.end();
                return null;
            }
            int totalOut = inflater.getTotalOut();
            String s = new String(inflated,0,totalOut);
            inflater.end();
            return s;
         }
        /**
        *  program used to generate encrypted passwords
        */
        public static void main(String[] args)
        {

            // Both a user name and a password are required; with fewer arguments the usage is
            // printed and the process exits with status 1.
            if (args == null || args.length < 2)
            {
                System.err.println("USAGE: PasswordGenerator username password");
                System.exit(1);
            }

            // A compress-then-expand round trip on the supplied password, printed for inspection
            // before the encryption step.
            byte[] pass = getZippedPassword(args[1]);
            String unzippedpass = getUnZippedPassword(pass);
            System.out.println("unzipped password is "+unzippedpass+" zipped is "+pass);
            // The printed value is the Base64 string, the same form returned by the two-argument
            // getEncryptedPassword.
            String ep = PasswordGenerator.getEncryptedPassword(args[0],args[1]);

            System.out.println("Encrypted password for user="+args[0]+
                               " password="+args[1]+" is:\n"+ep);
            System.exit(0);

        }

         /**
          * Prints the label, then each byte as a signed decimal (-128 to 127) separated by spaces,
          * and flushes so the line appears at once.
          */
         private static void printBytes(String info,byte[] bytes)
         {

             System.out.print(info);
             System.out.print(" ");
             for (int i=0;i<bytes.length;i++)
             {
                 System.out.print(bytes[i]);
                 System.out.print(" ");
             }
             System.out.print("\n");
             System.out.flush();
         }
}
