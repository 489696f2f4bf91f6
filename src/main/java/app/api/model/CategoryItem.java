/*
 * Holds one category's id, name and image, which CategoryAdapter2 passes on to the video screen.
 */
package app.api.model;

public class CategoryItem {

    private String id;
    private String name;
    private String image;

    public CategoryItem(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
