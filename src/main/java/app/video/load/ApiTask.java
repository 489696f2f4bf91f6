/*
 * Subclasses pass the encoded body to the constructor and add their parsing in read.
 * doInBackground posts the body to Constant.baseUrl, then sets success and message before it calls
 * read, so read can check them.
 */
package app.video.load;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.constant.Constant;
import app.video.network.HttpClient;

/**
 * Sends one request to the server in the background and reads its answer. The task's result is
 * "1" when the server answered and the answer was read, "0" otherwise; success and message are
 * the server's own.
 */
public abstract class ApiTask extends AsyncTask<String, String, String> {

    private String params;
    protected String success = "0";
    protected String message = "";

    protected ApiTask(String params) {
        this.params = params;
    }

    /**
     * Reads the task's own data from the answer, on the background thread.
     */
    protected abstract void read(JSONObject answer) throws JSONException;

    @Override
    protected String doInBackground(String... strings) {
        // Arguments passed to execute are ignored; the body comes from the constructor.
        String json = HttpClient.request(Constant.baseUrl, params);
        if (json == null) {
            // With no answer, success keeps its default of "0".
            return "0";
        }
        try {
            JSONObject answer = new JSONObject(json);
            // getString throws when success is missing, and that ends as "0".
            success = answer.getString("success");
            message = answer.optString("message");
            read(answer);
            return "1";
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }
}
