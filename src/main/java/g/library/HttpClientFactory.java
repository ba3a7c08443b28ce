/*
 * Lazily builds one shared DefaultHttpClient backed by a thread-safe pooled connection manager and
 * returns that same instance on every call. Synchronization makes sure only one client is ever
 * built.
 */
package g.library;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
    private static DefaultHttpClient client;

    private static int TIMEOUT_CONNECTION = 5000;
    private static int TIMEOUT_SOCKET = 5000;

    public synchronized static DefaultHttpClient getThreadSafeClient() {
        return getThreadSafeClient(TIMEOUT_CONNECTION, TIMEOUT_SOCKET);
    }

    /**
     * The timeouts only take effect on the call that creates the client. Later calls return the
     * cached client and ignore them.
     */
    public synchronized static DefaultHttpClient getThreadSafeClient(int TIMEOUT_CONNECTION, int TIMEOUT_SOCKET) {
        if (client != null)
            return client;

        client = new DefaultHttpClient();

        final ClientConnectionManager mgr = client.getConnectionManager();
        final HttpParams params = client.getParams();

        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_SOCKET);

        // The first client only supplies the default params and the scheme registry. It is then
        // replaced by one built on ThreadSafeClientConnManager.
        client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, mgr.getSchemeRegistry()), params);

        return client;
    }
}
