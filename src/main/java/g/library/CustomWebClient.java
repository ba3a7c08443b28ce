/*
 * Fetches a URL through the shared client from HttpClientFactory, as a GET or as a form-encoded
 * POST, and returns the body either as a stream or as text. downloadString decodes the stream with
 * IO.convertStreamToString and passes no line separator, so line breaks in the body are dropped.
 * Errors are logged and become a null stream or an empty string rather than being thrown.
 */
package g.library;

import android.util.Log;

import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class CustomWebClient extends HttpClientFactory {
    private final static String TAG = CustomWebClient.class.getName();
    private final static int RETRY_COUNT = 3;

    /**
     * headers and formValues may be null or empty, and formValues is only sent for Post. Any
     * failure, including a malformed URL, returns null. The caller owns the returned stream and
     * must close it.
     */
    public static InputStream downloadStream(final String url, final Map<String, String> headers, final Map<String, String> formValues, final Method method) {
        try {
            HttpClient client = getThreadSafeClient();

            HttpResponse response;

            // Any value other than Post, including a null method, is sent as a GET.
            if (method == Method.Post) {
                HttpPost httppost = new HttpPost(new URI(url));

                if (headers != null && !headers.isEmpty()) {
                    for (String sKey : headers.keySet()) {
                        httppost.addHeader(sKey, headers.get(sKey));
                    }
                }

                if (formValues != null && !formValues.isEmpty()) {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                    for (String sKey : formValues.keySet()) {
                        nameValuePairs.add(new BasicNameValuePair(sKey, formValues.get(sKey)));
                    }

                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                }

                response = client.execute(httppost);
            } else {
                HttpGet httpget = new HttpGet(new URI(url));

                if (headers != null && !headers.isEmpty()) {
                    for (String sKey : headers.keySet()) {
                        httpget.addHeader(sKey, headers.get(sKey));
                    }
                }

                response = client.execute(httpget);
            }

            // The body is returned whatever the status code, so an error page comes back like a
            // success. A response without an entity throws here, and the catch turns that into
            // null.
            return response.getEntity().getContent();
        } catch (Exception ex) {
            Log.e(TAG + "-downloadStream", url + "; " + ex.toString());
            return null;
        }
    }

    public static String downloadString(final String url, final Method method) {
        return downloadString(url, null, null, method);
    }

    public static String downloadString(final String url, final Map<String, String> headers, final Map<String, String> formValues, final Method method) {
        return downloadString(url, headers, formValues, method, null);
    }

    /**
     * language names the charset, and null or blank means UTF-8. A failed download returns an
     * empty string, not null.
     */
    public static String downloadString(final String url, final Map<String, String> headers, final Map<String, String> formValues, final Method method, final String language) {
        String sReturn = "";

        try {
            InputStream isStream = CustomWebClient.downloadStream(url, headers, formValues, method);

            if (isStream != null) {
                // A null separator joins the lines with nothing between them, so a body of "a\nb"
                // becomes "ab".
                sReturn = IO.convertStreamToString(isStream, language, null);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        return sReturn;
    }

    public enum Method {
        Get, Post
    }
}
