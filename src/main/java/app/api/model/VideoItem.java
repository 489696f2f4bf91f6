/*
 * Holds a video's id, youtubeId, title and view count. views is a string that VideoHolder parses
 * as a number, so it must be numeric.
 */
package app.api.model;

public class VideoItem {

    private String id;
    private String youtubeId;
    private String title;
    private String views;

    public VideoItem(String id, String youtubeId, String title, String views) {
        this.id = id;
        this.youtubeId = youtubeId;
        this.title = title;
        this.views = views;
    }

    public String getId() {
        return id;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getTitle() {
        return title;
    }

    public String getViews() {
        return views;
    }
}
