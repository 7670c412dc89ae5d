package tv.icomp.vod.vodplayer.connection;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * Fila única de requisições Volley, criada e iniciada na primeira chamada a getInstance.
 */
public class VolleyController {
    private static VolleyController volleyController;
    private final RequestQueue requestQueue;

    private VolleyController() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    public static synchronized VolleyController getInstance() {
        if (volleyController == null) {
            volleyController = new VolleyController();
        }
        return volleyController;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        // Nothing is cached, so a request is not held back behind one in flight to the same URL.
        request.setShouldCache(false);
        requestQueue.add(request);
    }
}
