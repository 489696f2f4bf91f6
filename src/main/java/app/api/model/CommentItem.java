/*
 * Holds one comment's author name and text, as CommentAdapter shows them.
 */
package app.api.model;

public class CommentItem {

    private String userName;
    private String text;

    public CommentItem(String userName, String text) {
        this.userName = userName;
        this.text = text;
    }

    public String getUserName() {
        return userName;
    }

    public String getText() {
        return text;
    }
}
