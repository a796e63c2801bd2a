/*
 * Holds one content row as plain strings, filled positionally by a 13-argument constructor. No
 * field is checked or converted, so nulls pass through unchanged.
 */
package myobfuscated;

/** One final_data row (columns 0-12 of the canonical order). id and finalId are both final_id. */
public class ContentItem {
    public String id, finalId, manualId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite;

    public ContentItem(String finalId, String manualId, String mainId, String subId, String title, String header, String image,
                       String description, String demo, String extra, String data, String status, String favorite) {
        // Both fields start with the same final_id. Assigning one of them later does not change
        // the other.
        this.id = this.finalId = finalId;
        this.manualId = manualId;
        this.mainId = mainId;
        this.subId = subId;
        this.title = title;
        this.header = header;
        this.image = image;
        this.description = description;
        this.demo = demo;
        this.extra = extra;
        this.data = data;
        this.status = status;
        this.favorite = favorite;
    }
}
