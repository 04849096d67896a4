package jalnotec.onwhatssup.animated;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class Api_web {
    // The system property push.url points the app at another push server (stubs/).
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The path is appended with no separator, so push.url must end in a slash.
        client.get(System.getProperty("push.url", GCM_Config.BASE_URL) + url, params, responseHandler);
    }
}
