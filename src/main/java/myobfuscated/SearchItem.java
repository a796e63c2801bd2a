/*
 * Carries one final_data row for the flat search list. The thirteen shared columns go to
 * ContentItem, and mainTitle is the extra text that ResultsAdapter shows as the row's subtitle.
 */
package myobfuscated;

/** A final_data row of the flat search list: canonical 14 columns. */
public class SearchItem extends ContentItem {
    public String mainTitle;

    public SearchItem(String finalId, String manualId, String mainId, String subId, String title, String header, String image,
                      String description, String demo, String extra, String data, String status, String favorite, String mainTitle) {
        super(finalId, manualId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite);
        this.mainTitle = mainTitle;
    }
}
