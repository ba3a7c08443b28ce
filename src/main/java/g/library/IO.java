/*
 * Stream and byte helpers. They read a stream into a string line by line in a chosen charset,
 * format bytes as hex, and compute the SHA hex fingerprint of an installed package's first signing
 * certificate. rethrowUnchecked lets methods that catch checked exceptions rethrow them without
 * declaring them.
 */
package g.library;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class IO {
    public static String convertStreamToString(InputStream is) throws IOException {
        // The default separator "\n" is appended after every line, including the last.
        return convertStreamToString(is, "\n");
    }

    public static String convertStreamToString(InputStream is, String sNewLine) throws IOException {
        return convertStreamToString(is, null, sNewLine);

    }

    /**
     * is is closed even when reading fails, and a null is gives an empty string. A charset name
     * the platform does not support throws UnsupportedEncodingException.
     */
    public static String convertStreamToString(InputStream is, String sLanguage, String sNewLine) throws IOException {
        String sLanguageInternal = sLanguage;

        StringBuilder sb = new StringBuilder();

        if (is != null) {
            BufferedReader reader = null;

            try {
                if (sLanguage == null || sLanguage.trim().length() <= 0)
                    sLanguageInternal = Charset.CHARSET_UTF8;

                reader = new BufferedReader(new InputStreamReader(is, sLanguageInternal));

                String line = null;

                while ((line = reader.readLine()) != null) {
                    sb.append(line);

                    // a null separator joins the lines without one
                    if (sNewLine != null) {
                        sb.append(sNewLine);
                    }
                }
            } finally {
                if (reader != null) {
                    reader.close();
                }

                is.close();
            }
        }

        return sb.toString();
    }

    private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex digits. With a separator, each byte takes three slots
     * and the separator sits only between bytes, so {0x0A, 0xFF} with ':' fills 2*3-1 = 5 chars as
     * "0A:FF".
     */
    public static String bytesToHex(byte[] bytes, Character cSeparator) {
        char[] hexChars = null;
        int nGroupSize = 2;

        if (cSeparator != null) {
            hexChars = new char[bytes.length * 3 - 1];
            nGroupSize = 3;
        } else {
            hexChars = new char[bytes.length * 2];
        }

        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, which keeps both nibble
            // indexes in the range 0 to 15.
            int v = bytes[j] & 0xFF;

            hexChars[j * nGroupSize] = hexArray[v >>> 4];
            hexChars[j * nGroupSize + 1] = hexArray[v & 0x0F];

            // The last byte gets no separator, because the array has no trailing slot for one.
            if (nGroupSize == 3 && j < bytes.length - 1) {
                hexChars[j * nGroupSize + 2] = cSeparator;
            }
        }

        return new String(hexChars);
    }

    /**
     * Returns the SHA (SHA-1) digest of the package's first signature as colon-separated hex, 20
     * bytes giving 59 chars. A package with no signatures gives an empty string, and an unknown
     * package's exception is rethrown unchecked.
     */
    public static String getDebugKeyPrint(Context context, String sPackageName) {
        String sReturn = "";

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(sPackageName, PackageManager.GET_SIGNATURES); //获得包的所有内容信息类

            Signature[] signatures = info.signatures;

            if (signatures.length != 0) {
                Signature sign = signatures[0];

                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(sign.toByteArray());

                byte[] arrBytes = md.digest();

                sReturn = bytesToHex(arrBytes, ':');
            }
        } catch (Exception ex) {
            throw IO.<RuntimeException>rethrowUnchecked(ex);
        }

        return sReturn;
    }

    /**
     * Reads in the platform default charset and drops line breaks. It does not close fis.
     */
    public static String readFromFileInputStream(FileInputStream fis) throws IOException {
        InputStreamReader inputStreamReader = new InputStreamReader(fis);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        StringBuilder sb = new StringBuilder();

        String sLine = null;

        while ((sLine = bufferedReader.readLine()) != null) {
            sb.append(sLine);
        }

        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generics erasure removes the cast to T, so the original checked exception propagates
        // unchanged. Callers write throw before the call so the compiler knows the method never
        // returns normally.
        throw (T) thrown;
    }
}
