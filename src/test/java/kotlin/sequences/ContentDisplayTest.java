/*
 * Robolectric tests of the two readers, ContentDisplayActivity and SingleContentDisplayActivity,
 * over the installed database. A reader is reached either by clicking a row on a list or search
 * screen and following the intent that click started, or by building it directly from extras whose
 * ACTIVITY value picks a mode. shown waits for the total counter to leave 0, because rows load in
 * the background, and page reads the HTML last handed to the WebView. The checks cover the
 * counters, the rendered HTML, paging and its ad interval, the text copied and shared with the app
 * footer, and favourites.
 */
package kotlin.sequences;

import static kotlin.sequences.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.MyApplication;

import da.cloud.storage.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ContentDisplayTest {
    /**
     * Text appended to copied and shared text in both readers: the app name and its store link.
     */
    static final String FOOTER = "\n\nSource App Name : Security\nApp Download Link :\nhttps://play.google.com/store/apps/details?id=da.cloud.storage";

    @Before
    public void database() throws Exception {
        AppHarness.installDatabase();
    }

    static String page(Activity a) {
        // Reads the data of the last loadDataWithBaseURL call on the WebView's shadow, the HTML
        // the reader rendered.
        return shadowOf(a.<android.webkit.WebView>findViewById(R.id.contentView)).getLastLoadDataWithBaseURL().data;
    }

    /** Waits until the reader has loaded its rows and shows one. */
    static <T extends Activity> T shown(T a) {
        // The total counter reads 0 until the background load has delivered its rows.
        AppHarness.waitFor(() -> !text(a, R.id.countDataTotal).equals("0"));
        return a;
    }

    static <T extends Activity> T start(Class<T> c, Intent extras) {
        // setClass gives the bare extras intent an explicit target before the activity is built.
        return Robolectric.buildActivity(c, extras.setClass(AppHarness.context(), c)).setup().get();
    }

    /** Network Security / Wi-Fi holds rows 4-7 (manual ids 1-4); a list row click opens the reader there. */
    static ContentDisplayActivity openFromList(int row) {
        FinalContentActivity list = start(FinalContentActivity.class, new Intent()
                .putExtra("MAIN_ID", "1").putExtra("MAIN_TITLE", "Network Security").putExtra("SUB_ID", "1"));
        // Clicking a row needs the list built, which is the case once the adapter is set.
        AppHarness.waitFor(() -> list.adapter != null);
        list.recyclerView.getChildAt(row).performClick();
        // follow builds the reader from the intent the click started, so it opens at that row's
        // position.
        return shown(AppHarness.follow(list, ContentDisplayActivity.class));
    }

    @Test
    public void listRowOpensTheReaderAtThatRowWithTheContentFontSize() {
        MyApplication.getInstance().contentFontSize = 23;
        ContentDisplayActivity reader = openFromList(1);
        assertEquals("Network Security", reader.toolbar.getTitle());
        // Row 1 is the second of four, so the counters read 2 and 4.
        assertEquals("2", text(reader, R.id.countData));
        assertEquals("4", text(reader, R.id.countDataTotal));
        // The page is the title as a centred h2, followed by the body in a justified div.
        assertEquals("<h2 style=\"text-align: center;\"><strong>Guest networks</strong></h2>"
                + "<div style=\"text-align: justify;\"><p>Give visitors their own network.</p></div>", page(reader));
        // The reader applies the app-wide contentFontSize as the WebView's default font size.
        assertEquals(23, reader.contentWebView.getSettings().getDefaultFontSize());
    }

    @Test
    public void pagingStopsAtTheEndsAndEveryFifthPressShowsTheAdInstead() {
        ContentDisplayActivity reader = openFromList(1);
        // ad_interval is 2: presses 5 and 10 (counted over both buttons) do not page.
        int[] presses = {R.id.previousBtn, R.id.previousBtn, R.id.nextBtn, R.id.nextBtn, R.id.nextBtn,
                R.id.nextBtn, R.id.nextBtn, R.id.previousBtn, R.id.previousBtn, R.id.previousBtn};
        String shown = "";
        for (int id : presses) {
            reader.findViewById(id).performClick();
            shown += text(reader, R.id.countData);
        }
        // Starting at 2: presses 1 and 2 give 1 and 1 (first row), presses 3 and 4 give 2 and 3,
        // press 5 keeps 3, presses 6 and 7 give 4 and 4 (last row), presses 8 and 9 give 3 and 2,
        // and press 10 keeps 2.
        assertEquals("1123344322", shown);
        // Position 2 is the Guest networks row again.
        assertTrue(page(reader).contains("Guest networks"));
    }

    @Test
    public void copyShareAndMoreApps() {
        ContentDisplayActivity reader = openFromList(0);
        reader.findViewById(R.id.copyToClipBoard).performClick();
        String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("Text Copied", ShadowToast.getTextOfLatestToast());
        // The copied text is the title, a newline, the body and the footer.
        assertTrue(copied, copied.startsWith("Encrypt your Wi-Fi with WPA3\n") && copied.contains("Use WPA3 or at least WPA2 on your router.")
                && copied.endsWith(FOOTER));
        reader.findViewById(R.id.shareContent).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Share sends, through a chooser, the same text the copy button produced.
        assertEquals(copied, send.getStringExtra(Intent.EXTRA_TEXT));
        reader.findViewById(R.id.moreApps).performClick();
        AppHarness.started(reader, MoreApplicationActivity.class);
    }

    @Test
    public void searchModesShowTheRowAtThePositionOfTheirList() {
        // SEARCH_ALL1 (SearchAllActivity's child): Password Tips starts at index 9 of all 73 rows.
        SearchAllActivity search = AppHarness.launch(SearchAllActivity.class);
        AppHarness.waitFor(() -> search.resultsAdapter != null);
        search.resultsView.getChildAt(1).performClick();
        search.resultsView.getChildAt(2).performClick();
        ContentDisplayActivity reader = shown(AppHarness.follow(search, ContentDisplayActivity.class));
        // Index 9 of 73 shows as 10 because the counter is one-based.
        assertEquals("Password Tips 10/73", reader.toolbar.getTitle() + " " + text(reader, R.id.countData) + "/" + text(reader, R.id.countDataTotal));
        assertTrue(page(reader).contains("Password tip 55: Turn on two-factor login"));
        // SEARCH_ALL: the rows matching the filter in final_id order (nothing in the app starts this mode).
        reader = shown(start(ContentDisplayActivity.class, new Intent().putExtra("ACTIVITY", "SEARCH_ALL")
                .putExtra("FILTER_DATA", "vpn").putExtra("CURRENT_POSITION", 1)));
        // Two rows match vpn; CURRENT_POSITION 1 is the second of them, shown as 2/2 under its
        // main title.
        assertEquals("Network Security 2/2", reader.toolbar.getTitle() + " " + text(reader, R.id.countData) + "/" + text(reader, R.id.countDataTotal));
        assertTrue(page(reader).contains("Choosing a VPN"));
    }

    @Test
    public void singleReaderShowsTheSearchedRowWithItsButtons() {
        MyApplication.getInstance().contentFontSize = 23;
        SearchAllActivity2 search = AppHarness.launch(SearchAllActivity2.class);
        AppHarness.waitFor(() -> search.adapter != null);
        search.resultsView.getChildAt(5).performClick();
        SingleContentDisplayActivity reader = shown(AppHarness.follow(search, SingleContentDisplayActivity.class));
        // With one matching row the counters read 1/1.
        assertEquals("Network Security 1/1", reader.toolbar.getTitle() + " " + text(reader, R.id.countData) + "/" + text(reader, R.id.countDataTotal));
        // Under the title, a centred line holds the main title and the row's sub-header in
        // brackets, separated by three dashes.
        assertTrue(page(reader), page(reader).contains("<strong>Public hotspots</strong></h2>\n<p style=\"text-align: center;\">( Network Security --- Travel )</p>"));
        assertEquals(23, reader.contentWebView.getSettings().getDefaultFontSize());
        reader.findViewById(R.id.copyToClipBoard).performClick();
        String copied = ((ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text repeats that header line as plain text, then a blank line, the body and
        // the footer.
        assertEquals("Public hotspots\n( Network Security --- Travel )\n\nTreat every open hotspot as hostile.\n\n" + FOOTER, copied);
        reader.findViewById(R.id.shareContent).performClick();
        assertEquals(copied, shadowOf(reader).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        reader.findViewById(R.id.favorite).performClick();
        // Row 5 of this list is final_id 6, whose favourite state the favourite click changes.
        assertEquals("1 1 Network Security", FavoriteTest.state("6"));
        reader.findViewById(R.id.moreApps).performClick();
        AppHarness.started(reader, MoreApplicationActivity.class);
    }

    @Test
    public void singleReaderSubHeaderRules() {
        // final_id 5: extra only; 4: demo only; 7: neither.
        String[] expected = {"5", "<p style=\"text-align: center;\">( Home )</p>\n", "4", "<p style=\"text-align: center;\">( Router )</p>\n", "7", ""};
        // The array holds pairs of a final_id and the sub-header HTML expected between the title's
        // closing h2 and the body's div; a row with neither field gets none.
        for (int i = 0; i < expected.length; i += 2) {
            SingleContentDisplayActivity reader = shown(start(SingleContentDisplayActivity.class, new Intent()
                    .putExtra("FINAL_ID", expected[i]).putExtra("MAIN_TITLE", "Network Security").putExtra("ACTIVITY", "SEARCH_ALL")));
            String page = page(reader);
            // Cuts the page from after "</h2>" plus its newline, six characters, up to the first
            // div.
            assertEquals(page, expected[i + 1], page.substring(page.indexOf("</h2>\n") + 6, page.indexOf("<div")));
        }
    }

    @Test
    public void singleReaderWithNoMatchingRowIgnoresItsButtons() {
        SingleContentDisplayActivity reader = start(SingleContentDisplayActivity.class, new Intent()
                .putExtra("FINAL_ID", "999").putExtra("MAIN_TITLE", "Network Security").putExtra("ACTIVITY", "SEARCH_ALL"));
        // With no row for id 999 the counter stays 0, so the test waits for the loading dialog to
        // close instead of calling shown.
        AppHarness.waitFor(() -> !reader.loadingDialog.isShowing());
        for (int id : new int[]{R.id.favorite, R.id.shareContent, R.id.copyToClipBoard, R.id.nextBtn, R.id.previousBtn}) {
            reader.findViewById(id).performClick();
        }
        // The presses change nothing: the counters stay 0/0 and no activity starts.
        assertEquals("0/0", text(reader, R.id.countData) + "/" + text(reader, R.id.countDataTotal));
        assertNull(shadowOf(reader).getNextStartedActivity());
    }
}
