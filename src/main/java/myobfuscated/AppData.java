package myobfuscated;

/** A final_data row of MainActivity2's list (canonical 14 columns); link is the final_data column. */
public class AppData extends ContentItem {
    public String link, mainTitle;

    public AppData(String finalId, String manualId, String mainId, String subId, String title, String header, String image,
                   String description, String demo, String extra, String data, String status, String favorite, String mainTitle) {
        super(finalId, manualId, mainId, subId, title, header, image, description, demo, extra, data, status, favorite);
        this.link = data;
        this.mainTitle = mainTitle;
    }
}
