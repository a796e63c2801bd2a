package myobfuscated;

/** A final_data row shown under a group, with its running index over all rows of the list. */
public class FavoriteItem extends ContentItem {
    public int index;

    public FavoriteItem(String finalId, String manualId, String mainId, String subId, String title, String header, String image,
                        String description, String demo, String extra, String data, String status, String favorite, int index) {
        super(finalId, manualId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite);
        this.index = index;
    }
}
