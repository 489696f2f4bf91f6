/*
 * Holds the logged-in user's name, email, user id and image; only name and user id have getters,
 * and no field changes after construction.
 */
package youtube.video.Login;

/**
 * The logged-in user. The user id is the login that the user signs in with.
 */
public class LoginUser {

    private String name;
    private String email;
    private String userId;
    private String image;

    public LoginUser(String name, String email, String userId, String image) {
        this.name = name;
        this.email = email;
        this.userId = userId;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
