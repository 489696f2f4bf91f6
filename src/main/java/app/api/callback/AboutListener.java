/*
 * Callback with a start hook and a three-string result: response, success, message.
 */
package app.api.callback;

public interface AboutListener {
    void onStart();
    void onResult(String res, String success, String message);
}
