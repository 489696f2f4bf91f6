/*
 * Callback with a start hook and a result carrying a response string and a CommentItem list.
 */
package app.api.callback;

import java.util.ArrayList;

import app.api.model.CommentItem;

public interface CommentListListener {
    void onStart();
    void onResult(String response, ArrayList<CommentItem> comments);
}
