/*
 * Requests the about data and copies the company fields into Constant. It reports start and end to
 * an AboutListener.
 */
package app.video.load;

import android.content.Context;

import org.json.JSONObject;

import app.api.callback.AboutListener;
import app.api.constant.Constant;
import app.api.util.AdManager;

/**
 * Loads the company data that AboutActivity shows into Constant.
 */
public class AboutLoader extends ApiTask {

    private AboutListener listener;

    public AboutLoader(Context context, AboutListener listener) {
        // Only the method is set; the other fields go out empty and page as 0.
        super(AdManager.getApiRequest("about", 0, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", null));
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) {
        // Runs on the background thread; an answer whose success is "-1" leaves the fields
        // unchanged.
        if (!success.equals("-1")) {
            // optString gives an empty string for a missing key.
            Constant.companyName = answer.optString("company");
            Constant.companyEmail = answer.optString("email");
            Constant.companyWebsite = answer.optString("website");
            Constant.companyContact = answer.optString("contact");
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // result is "1" or "0" from ApiTask, passed with the server's success and message.
        listener.onResult(result, success, message);
    }
}
