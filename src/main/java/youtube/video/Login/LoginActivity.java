/*
 * Collects a login and password, sends them through LoginTask as a user_login request, and on
 * success stores the user in Constant and the session before opening MainActivity. Validation, the
 * request and its three outcomes (answer not read, login refused, login accepted) all live in
 * login and its callback.
 */
package youtube.video.Login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import animate.me.R;

import app.api.constant.Constant;
import app.api.util.AdManager;
import app.video.config.SessionManager;
import youtube.video.Activity.MainActivity;

/**
 * Logs the user in with the login and password. The "from" extra is "" from the splash, which
 * goes on to the home screen; from inside the app it goes back to the home screen it came from.
 */
public class LoginActivity extends AppCompatActivity {

    EditText loginText, passwordText;
    AdManager adManager;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(Constant.isDarkMode ? R.style.AppTheme2 : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        adManager = new AdManager(this);
        session = new SessionManager(this);
        loginText = findViewById(R.id.edit_login);
        passwordText = findViewById(R.id.edit_password);
        Button loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(loginText.getText().toString(), passwordText.getText().toString());
            }
        });
    }

    private void login(final String userId, final String password) {
        // Empty fields stop here with a toast and no request is sent; whitespace-only input is not
        // empty and is sent.
        if (userId.isEmpty() || password.isEmpty()) {
            adManager.showToast(getString(R.string.login_require));
            return;
        }
        new LoginTask(new LoginListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onLoginResult(String verified, String success, String message, String userName, String userEmail) {
                // Checks run in order: an unread answer shows the generic server error, a refused
                // login shows the server's own message.
                if (!verified.equals("1")) {
                    adManager.showToast(getString(R.string.err_server));
                } else if (!success.equals("1")) {
                    adManager.showToast(message);
                } else {
                    // The stored user id is the typed login; the image starts empty.
                    Constant.loginUser = new LoginUser(userName, userEmail, userId, "");
                    Constant.isLoggedIn = true;
                    session.setLogin(userId, password);
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // A missing from extra also takes this branch, since "".equals(null) is false;
                    // only an explicit "" starts MainActivity without FLAG_ACTIVITY_CLEAR_TOP.
                    if (!"".equals(getIntent().getStringExtra("from"))) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    }
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }
            }
        }, AdManager.getApiRequest("user_login", 0, "", "", "", "", "", "", "", "", "", userId, password, "", "", "", "", null)).execute();
    }
}
