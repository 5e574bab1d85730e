/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as lowercase hexadecimal with
 * two characters per byte, so the 16-byte digest becomes a 32-character string.
 */
package de.torsatec.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Diese Klasse stellt Methoden für hashing bereit.
 * 
 */
public class HashUtil {
    private static String toHex(byte[] digest) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // The unsigned shift and mask give the high nibble 0–15 even for negative bytes. For
            // example, byte 0xA3 emits 'a' on the first pass, and the second pass emits '3' from
            // the low nibble.
            int halfbyte = (digest[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do { 
                if ((0 <= halfbyte) && (halfbyte <= 9)) {
                    hexString.append((char) ('0' + halfbyte));
                } else {
                    hexString.append((char) ('a' + (halfbyte - 10)));
                }
                halfbyte = digest[i] & 0x0F;
            } while(two_halfs++ < 1);
        }
        return hexString.toString();
    }
    
    /**
     * Liefert den MD5 Wert für eine gegebene Zeichenkette.
     * @param text Zeichenketten
     * @return als Hexadezimalwert
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    public static String md5(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] bytes = text.getBytes("UTF-8");
        md5.update(bytes, 0, bytes.length);
        byte[] MD5message = md5.digest();
        return toHex(MD5message);
    }

}
