/*
 * Network helpers. They check whether the device has an active connection, probe a TCP port and
 * classify the outcome as a NetworkStatus, and post form data through the shared client from
 * HttpClientFactory. NetworkStatus maps each status to an integer code and back, and falls back to
 * None for an unknown code or unparsable text.
 */
package g.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkUtil {
    private final static String TAG = NetworkUtil.class.getName();

    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo gives null when no network is active, and the check below treats
        // that as offline.
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static NetworkStatus pingServer(final String host, final int port) {
        // Uses a 2000 ms connect timeout.
        return pingServer(host, port, 2000);
    }

    public static NetworkStatus pingServer(final String host, final int port, final int timeout) {
        NetworkStatus result = NetworkStatus.None;
        Socket socket = null;

        try {
            SocketAddress socketAddress = new InetSocketAddress(host, port);

            socket = new Socket();
            // Lingering with 0 seconds makes close reset the connection at once instead of
            // shutting it down gracefully.
            socket.setSoLinger(true, 0);
            socket.setKeepAlive(false);
            socket.setTcpNoDelay(true);
            // Only a connect timeout counts as Offline. A refused connection, an unknown host or
            // any other error gives None.
            socket.connect(socketAddress, timeout);
            socket.close();

            // No exception thrown, server is present
            return NetworkStatus.Online;
        } catch (SocketTimeoutException e) {
            // Exception thrown on connection, server is not present or too slow
            result = NetworkStatus.Offline;
        } catch (Exception e) {
            // Unhandled exception
            result = NetworkStatus.None;
        } finally {
            // This closes the socket after a failed connect. After a success it was already
            // closed, and closing a closed socket does nothing.
            if (socket != null) {
                try {
                    socket.close();
                } catch (Exception e) {
                    // nothing more to release
                }
            }
        }

        return result;
    }

    /**
     * parameters must not be null. The caller must consume the response entity so the pooled
     * connection is released. Failures are rethrown unchecked.
     */
    public static HttpResponse postData(String strURL, Map<String, String> parameters) {
        // These request params give 5 s to connect and 10 s to read for this post only, and they
        // take precedence over the shared client's defaults.
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
        HttpConnectionParams.setSoTimeout(httpParameters, 10000);

        HttpClient httpclient = HttpClientFactory.getThreadSafeClient();
        HttpPost httppost = new HttpPost(strURL);
        httppost.setParams(httpParameters);

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

            for (String sKey : parameters.keySet()) {
                nameValuePairs.add(new BasicNameValuePair(sKey, parameters.get(sKey)));
            }

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            // The response is returned whatever its status code.
            return httpclient.execute(httppost);
        } catch (Exception ex) {
            throw IO.<RuntimeException>rethrowUnchecked(ex);
        }
    }

    /**
     * Codes do not follow declaration order: Online is 2 while PartialMaintenance is 11.
     */
    public enum NetworkStatus {
        None(0),
        Offline(1),
        PartialMaintenance(11),
        Online(2),
        Loading(3);

        private int mValue;

        private NetworkStatus(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return this.mValue;
        }

        /**
         * Scans every constant for its code, so fromInt(11) gives PartialMaintenance and
         * fromInt(4) matches nothing and gives None.
         */
        public static NetworkStatus fromInt(int value) {
            for (NetworkStatus status : NetworkStatus.values()) {
                if (status.getValue() == value)
                    return status;
            }

            return None;
        }

        /**
         * A null or non-numeric string fails to parse and gives None, so "2" gives Online and "x"
         * gives None.
         */
        public static NetworkStatus fromString(String sValue) {
            try {
                return NetworkStatus.fromInt(Integer.parseInt(sValue));
            } catch (Exception ex) {
                return None;
            }
        }
    }
}
