/*
 * Holds one main_category row as five public, mutable strings, set by the constructor in parameter
 * order.
 */
package myobfuscated;

/** A main_category row: main_id, title, description, header, image. */
public class MainCategory {
    public String mainId, title, description, header, image;

    public MainCategory(String mainId, String title, String description, String header, String image) {
        this.mainId = mainId;
        this.title = title;
        this.description = description;
        this.header = header;
        this.image = image;
    }
}
