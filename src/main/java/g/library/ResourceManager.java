/*
 * Reads a raw resource as UTF-8 text through IO, with a newline after each line.
 */
package g.library;

import android.content.res.Resources;

import java.io.IOException;

public class ResourceManager {
    public static String readRawFileContent(Resources res, int nResID) throws IOException {
        return IO.convertStreamToString(res.openRawResource(nResID));
    }
}
