/*
 * Holds the title that one slider page shows.
 */
package app.api.model;

public class SliderItem {

    private String title;

    public SliderItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
