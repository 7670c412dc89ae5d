/*
 * Sends log records to a remote HTTP service and fetches per-team log listings, both as Volley
 * string requests handed to VolleyController. addLog posts one JSON object as a form field and
 * reports the server's JSON verdict. getLogTeamByDate downloads a plain-text listing and turns
 * each line into a LogModel. Each request gets its own listener object, which handles both success
 * and error and reports back through DefaultListener. Response bodies are re-decoded from
 * ISO-8859-1 to UTF-8 before use.
 */
package tv.icomp.vod.vodplayer.connection;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

import tv.icomp.vod.vodplayer.model.LogModel;

public class LogConnection {
    public static final String TAG = "LogConnection";
    /**
     * Default addresses of the log service and of its listings; the system properties
     * vodplayer.log.server and vodplayer.log.files replace them.
     */
    private static final String URL_SERVER = "http://192.168.0.2:9090";
    private static final String URL_FILES = "http://192.168.0.2";
    private static final String SERVICE_LOG = "/log";
    /**
     * Prefix of listing paths; getLogTeamByDate appends team/year/month/day/list_log.txt to it.
     */
    private static final String PATH_SERVER_LOG = "/public/log/";
    private Context context;
    private static LogConnection logConnection;

    /**
     * Callbacks for both request kinds. addLog reports through onSuccess(), getLogTeamByDate
     * through onSuccess(list), and both report failures through onError with a message.
     */
    public interface DefaultListener {
        void onSuccess();
        void onSuccess(ArrayList<LogModel> modelArrayList);
        void onError(String msg);
    }

    public LogConnection(Context context){
        this.context = context;
    }

    /**
     * Lazily creates the shared instance. The context of the first call is the one kept for
     * toasts, since later calls return the stored object and ignore their argument.
     */
    public static LogConnection getInstance(Context context) {
        if (logConnection == null) {
            logConnection = new LogConnection(context);
        }
        return logConnection;
    }

    /**
     * Queues a POST to the log service. getParams is overridden so that Volley sends the JSON text
     * as the form field msg, URL-encoded in the request body.
     */
    public void addLog(final JSONObject jsonObject, LogConnection.DefaultListener defaultListener) {
        final AddLogListener addLogListener = new AddLogListener(defaultListener);

        // The base address is the system property when it is set, else URL_SERVER, and it is
        // looked up on every call.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, System.getProperty("vodplayer.log.server", URL_SERVER) + SERVICE_LOG, addLogListener, addLogListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("msg", jsonObject.toString());

                return params;
            }
        };
        // DefaultRetryPolicy applies Volley's default timeout and retry count.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy());

        VolleyController.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Fetches <files base>/public/log/<team>/<year>/<month>/<day>/list_log.txt. The four parts are
     * joined as given, with no padding or encoding, so their text must match the server's folder
     * names exactly.
     */
    public void getLogTeamByDate(String year, String month, String day, String team, LogConnection.DefaultListener defaultListener) {
        final RequestLogListener requestLogListener = new RequestLogListener(defaultListener);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, System.getProperty("vodplayer.log.files", URL_FILES) + PATH_SERVER_LOG + team + "/" + year + "/" + month + "/" + day + "/list_log.txt",requestLogListener, requestLogListener) {};
        stringRequest.setRetryPolicy(new DefaultRetryPolicy());

        VolleyController.getInstance().addToRequestQueue(stringRequest, TAG);
    }

    /**
     * Handles both outcomes of addLog and forwards them to the caller's listener.
     */
    private class AddLogListener implements Response.Listener<String>, Response.ErrorListener {
        private LogConnection.DefaultListener defaultListener;

        public AddLogListener(LogConnection.DefaultListener defaultListener) {
            this.defaultListener = defaultListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and server errors show a toast and reach the caller's onError.
            Toast.makeText(context, "Falha ao enviar o log!", Toast.LENGTH_LONG).show();
            defaultListener.onError(String.valueOf(error));
        }

        @Override
        public void onResponse(String response) {
            String responseDecode = response;

            try {
                // Volley decodes a body that has no charset header as ISO-8859-1. Turning it back
                // into bytes and decoding those as UTF-8 restores UTF-8 text: 'é' sent as bytes C3
                // A9 arrives as 'Ã©' and comes back as 'é'.
                responseDecode = new String(response.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the response as received
            }

            Log.d(TAG, "Resposta: " + responseDecode);

            try {
                JSONObject responseJson = new JSONObject(responseDecode);

                // A body like {"code":"success"} gives onSuccess(), and any other code passes the
                // server's message to onError. A missing key or a non-JSON body raises
                // JSONException, which is handled below.
                if (responseJson.getString("code").equals("success")) {
                    defaultListener.onSuccess();
                } else {
                    defaultListener.onError(responseJson.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                defaultListener.onError("Resposta retornou, por\u00e9m h\u00e1 algo errado com os dados enviados!");
            }
        }
    }

    /**
     * Turns the listing text into LogModel objects, one per line.
     */
    private class RequestLogListener implements Response.Listener<String>, Response.ErrorListener {
        private LogConnection.DefaultListener defaultListener;

        public RequestLogListener(LogConnection.DefaultListener defaultListener) {
            this.defaultListener = defaultListener;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // A listing that is missing or can't be fetched reaches the caller's onError.
            defaultListener.onError("Log inexistente!");
        }

        @Override
        public void onResponse(String response) {
            String responseDecode = response;

            try {
                responseDecode = new String(response.getBytes("ISO-8859-1"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // keep the response as received
            }

            Log.d(TAG, "Resposta: " + responseDecode);

            final ArrayList<LogModel> listLog = new ArrayList<>();

            // StringTokenizer merges consecutive newlines, so empty lines are skipped. For
            // example, "a\n\nb\n" yields two entries, and an empty body yields an empty list that
            // is still passed to onSuccess.
            StringTokenizer st = new StringTokenizer(responseDecode, "\n");

            while(st.hasMoreTokens()){
                String line = st.nextToken();
                LogModel log = new LogModel(line);
                listLog.add(log);
            }

            defaultListener.onSuccess(listLog);
        }
    }
}
