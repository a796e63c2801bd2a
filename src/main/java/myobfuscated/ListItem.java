package myobfuscated;

/** A sub_category row: sub_id, title, description, header, image. */
public class ListItem {
    public String id, title, description, header, image;

    public ListItem(String id, String title, String description, String header, String image) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.header = header;
        this.image = image;
    }
}
