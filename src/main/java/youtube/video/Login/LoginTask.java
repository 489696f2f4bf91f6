/*
 * Sends a login request through ApiTask and passes the result, success flag, message and the
 * user's name and email to the listener.
 */
package youtube.video.Login;

import org.json.JSONObject;

import app.video.load.ApiTask;

public class LoginTask extends ApiTask {

    private LoginListener listener;
    private String userName = "";
    private String userEmail = "";

    public LoginTask(LoginListener listener, String params) {
        super(params);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) {
        // optString gives "" for a missing key and both fields start as "", so name and email are
        // never null.
        userName = answer.optString("name");
        userEmail = answer.optString("email");
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onLoginResult(result, success, message, userName, userEmail);
    }
}
