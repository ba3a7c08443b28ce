package g.library;

/**
 * Any value other than Post, including null, sends a GET in CustomWebClient.
 */
public enum CustomWebClient$Method {
    Get, Post
}
