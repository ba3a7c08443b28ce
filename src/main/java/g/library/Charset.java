/*
 * Holds charset names; IO falls back to the UTF-8 one when no charset is given.
 */
package g.library;

public class Charset {
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_BIG5 = "Big5";
}
