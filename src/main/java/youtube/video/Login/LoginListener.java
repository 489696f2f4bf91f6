/*
 * LoginTask's callback: onStart before the request, onLoginResult with the answer and the user's
 * name and email.
 */
package youtube.video.Login;

/**
 * verified is "1" when the server answered and was read; success is "1" when the login was right.
 */
public interface LoginListener {
    void onStart();
    void onLoginResult(String verified, String success, String message, String userName, String userEmail);
}
