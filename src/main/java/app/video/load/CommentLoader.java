/*
 * Loads comments: read turns the answer's comments array into items of user name and text, and
 * onPostExecute passes them with the result to the listener, without the success flag or message.
 */
package app.video.load;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.callback.CommentListListener;
import app.api.model.CommentItem;

public class CommentLoader extends ApiTask {

    private CommentListListener listener;
    private ArrayList<CommentItem> comments = new ArrayList<>();

    public CommentLoader(CommentListListener listener, String params) {
        super(params);
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected void read(JSONObject answer) throws JSONException {
        JSONArray array = answer.optJSONArray("comments");
        // Items are appended to the field, so a missing array leaves the list empty rather than
        // null. Each entry needs user_name and comment_text.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject comment = array.getJSONObject(i);
            comments.add(new CommentItem(comment.getString("user_name"), comment.getString("comment_text")));
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.onResult(result, comments);
    }
}
