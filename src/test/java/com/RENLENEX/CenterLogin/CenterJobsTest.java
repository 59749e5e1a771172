/*
 * Drives the center user's screens end to end against the test backend: records are seeded over
 * HTTP with saved, the user logs in as center1 through center, and each test fills the input card,
 * saves or searches, then reads the list rows back. Most list checks go through rows, which waits
 * until the adapter holds exactly the expected count, so a count that never arrives fails by
 * timeout rather than by assertion. Every list ends with a summary row, Average or Total, computed
 * from the data rows shown; the sums are worked out beside each test.
 */
package com.RENLENEX.CenterLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CenterJobsTest extends AppTestBase {
    /**
     * Same dd-MM-yyyy form in which the lists show a date, so a row saved today can be matched; it
     * is taken once, when the class loads.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

    /**
     * Set by center, because a screen that the drawer shows itself (screen null) is read from the
     * drawer rather than from a returned activity.
     */
    private CenterDrawerActivity drawer;

    /** Logs in as center1 and opens the drawer, or with an item the screen that item starts. */
    private <T extends Activity> T center(int item, Class<T> screen) {
        // Each call logs in anew and opens the drawer from the intent the login started.
        drawer = open(CenterDrawerActivity.class, logIn("center1", "center1pw"));
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(item));
        // With a screen, the intent the drawer started is opened as that activity; without one,
        // null is returned and the item's content stays in the drawer held in the field.
        return screen == null ? null : open(screen, nextStarted(drawer));
    }

    /** The texts of the list's row cells, waiting until the list shows that many rows. */
    private static String[] rows(Activity a, int count, int... cells) {
        ListView list = a.findViewById(R.id.list);
        // Waits for exactly count rows, data rows plus the summary row, not at least count: a list
        // still holding an earlier load keeps the wait going until the 15 second limit.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        String[] rows = new String[count];
        for (int i = 0; i < count; i++) {
            // Each row is built afresh with no recycled view, so what is read is the adapter's
            // binding for position i.
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            // Cells are joined by one space and the end trimmed, giving strings such as "2
            // 06-03-2024 2 0 5".
            for (int id : cells) s.append(((TextView) row.findViewById(id)).getText()).append(' ');
            rows[i] = s.toString().trim();
        }
        return rows;
    }

    private static int background(Activity a, int row, int id) {
        ListView list = a.findViewById(R.id.list);
        View cell = list.getAdapter().getView(row, null, list).findViewById(id);
        // Returns 0 when the cell has no plain colour background, so such a cell never equals a
        // colour resource and counts as unmarked.
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    private static void toast(String text) {
        // Only the latest toast is compared, on each poll.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the date (month counted from 0) in the date field's picker. */
    private static void pick(Activity a, int year, int month, int day) {
        click(a, R.id.editText1);
        // Clicking the date field opens the picker, taken here as the newest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Month is 0-based as the picker expects, so (2024, 2, 6) is 6 March 2024.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback, so the field or a refusal toast is in place before
        // the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks 6/3/2024, types the V3, RL1 and Manual quantities on the screen's card and saves them. */
    private static void saveProducts(Activity a, String v3, String rl1, String manual) {
        // Waits until the fab's tag is add, the state in which a click shows the input card, as
        // the next line asserts.
        waitFor(() -> "add".equals(a.findViewById(R.id.fab).getTag()));
        click(a, R.id.fab);
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_card).getVisibility());
        pick(a, 2024, 2, 6);
        // The field holds d/M/yyyy without zero padding, while the list later shows the same day
        // as 06-03-2024.
        assertEquals("6/3/2024", ((TextView) a.findViewById(R.id.editText1)).getText().toString());
        type(a, R.id.editText2, v3);
        type(a, R.id.editText3, rl1);
        type(a, R.id.editText4, manual);
        click(a, R.id.login_btn_login);
        // The save counts as done only once this toast appears; otherwise the wait runs out.
        toast("Added SuccessFully");
    }

    /** Types the date range (d/M/yyyy) on the card and searches. */
    private static void search(Activity a, String from, String to) {
        // Typing sets the range fields directly, without the picker and its future-date check.
        type(a, R.id.editText1, from);
        type(a, R.id.editText2, to);
        click(a, R.id.login_btn_login);
    }

    private static void saved(String path, String date, String... counts) throws Exception {
        // Register paths take two counts (total, new); booking and install paths take three (V3,
        // RL1, Manual). Fewer counts than keys throws ArrayIndexOutOfBoundsException; extra counts
        // are ignored.
        String[] keys = path.endsWith("Register") ? new String[]{"TotalVisit", "NewVisit"}
                : new String[]{"V3Quantity", "RL1Quantity", "ManualQuantity"};
        // The date key follows the path's ending: Register gives RecordDate, Booking gives
        // BookingDate, anything else InstallDate. Dates are unpadded y-M-d, e.g. 2024-3-4.
        String dateKey = path.endsWith("Register") ? "RecordDate" : path.endsWith("Booking") ? "BookingDate" : "InstallDate";
        // Every seeded record belongs to C1, the user code that center1's login stores.
        StringBuilder json = new StringBuilder("{\"CenterCode\":\"C1\",\"UserID\":\"16\",\"" + dateKey + "\":\"" + date + "\"");
        for (int i = 0; i < keys.length; i++) json.append(",\"").append(keys[i]).append("\":\"").append(counts[i]).append('"');
        // post throws unless the reply carries Status OK, so a refused seed fails the test before
        // any screen opens.
        post(path, json.append('}').toString());
    }

    @Test
    public void theRegisterSavesTheDaysVisitsAndListsThemWithTheAverage() throws Exception {
        saved("/Center/SaveCustomerRegister", "2024-3-4", "20", "6");
        center(R.id.center_customer_register, null);
        Activity a = drawer;
        // The register shows inside the drawer with its card hidden until the fab is tapped.
        assertEquals(View.GONE, a.findViewById(R.id.input_card).getVisibility());
        waitFor(() -> ((ListView) a.findViewById(R.id.list)).getAdapter() != null);
        click(a, R.id.fab);
        waitFor(() -> a.findViewById(R.id.input_card).getVisibility() == View.VISIBLE);

        // Saving with an empty total is refused on the spot: the toast is read with no wait.
        click(a, R.id.login_btn_login);
        assertEquals("Please Provide Total Visit", ShadowToast.getTextOfLatestToast());
        type(a, R.id.editText2, "11");
        type(a, R.id.editText3, "4");
        click(a, R.id.login_btn_login);
        toast("Added SuccessFully");
        // The emptied field shows the card is reset after a save.
        assertEquals("", ((TextView) a.findViewById(R.id.editText2)).getText().toString());
        // Three rows: the seeded day, today's entry, then the summary.
        String[] rows = rows(a, 3, R.id.sno, R.id.date, R.id.total, R.id.news);
        assertEquals("2 " + TODAY + " 11 4", rows[1]);
        // Averages over the two days: (20 + 11) / 2 = 15.5 total and (6 + 4) / 2 = 5 new; a whole
        // result prints without a decimal.
        assertEquals("Average 15.5 5", rows[2]);
    }

    @Test
    public void theCustomerListSearchesADateRangeAndMarksConfirmedDays() throws Exception {
        saved("/Center/SaveCustomerRegister", "2024-3-4", "20", "6");
        saved("/Center/SaveCustomerRegister", "2024-3-5", "10", "2");
        saved("/Center/SaveCustomerRegister", "2024-3-6", "30", "9");
        // Confirms record 2 as an AM user; the checks below show it is the 05-03-2024 row that
        // gets marked.
        post("/AM/SaveConfirmCustomerList", "{\"UserID\":\"8\",\"RecordIDs\":\"2\"}");
        CenterCustomerList a = center(R.id.center_customer_list, CenterCustomerList.class);
        // Four rows before searching: the three days plus the average.
        rows(a, 4, R.id.date);
        click(a, R.id.fab);
        assertEquals(View.VISIBLE, a.findViewById(R.id.input_card).getVisibility());
        // An empty from date is refused before any request, so the toast is read at once.
        search(a, "", "6/3/2024");
        assertEquals("Please Enter Date", ShadowToast.getTextOfLatestToast());

        search(a, "5/3/2024", "6/3/2024");
        // Only 5 and 6 March fall in the range; 4 March is dropped.
        String[] rows = rows(a, 3, R.id.sno, R.id.date, R.id.total, R.id.news);
        assertEquals("1 05-03-2024 10 2", rows[0]);
        assertEquals("2 06-03-2024 30 9", rows[1]);
        // (10 + 30) / 2 = 20 and (2 + 9) / 2 = 5.5.
        assertEquals("Average 20 5.5", rows[2]);
        assertEquals(a.getResources().getColor(R.color.lightcolor_selected), background(a, 0, R.id.linear_1));
        assertNotEquals(a.getResources().getColor(R.color.lightcolor_selected), background(a, 1, R.id.linear_1));
        // A search with results hides both the card and the no-data view.
        assertEquals(View.GONE, a.findViewById(R.id.input_card).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void bookingAProductListsTheBookingsWithTheirTotal() throws Exception {
        saved("/Center/SaveProductBooking", "2024-3-4", "1", "2", "3");
        BookingProduct a = center(R.id.center_booking_product, BookingProduct.class);
        saveProducts(a, "2", "0", "5");
        String[] rows = rows(a, 3, R.id.sno, R.id.date, R.id.v3, R.id.rl1, R.id.mal);
        assertEquals("2 06-03-2024 2 0 5", rows[1]);
        // Bookings are summed, not averaged: 1 + 2 = 3, 2 + 0 = 2, 3 + 5 = 8.
        assertEquals("Total 3 2 8", rows[2]);

        LocalDate nextYear = LocalDate.now().plusYears(1);
        // The same day a year ahead, month turned 0-based; the picker refuses it and keeps the
        // earlier date.
        pick(a, nextYear.getYear(), nextYear.getMonthValue() - 1, nextYear.getDayOfMonth());
        assertEquals("Future Date Cannot be Selected.", ShadowToast.getTextOfLatestToast());
        assertEquals("6/3/2024", ((TextView) a.findViewById(R.id.editText1)).getText().toString());
    }

    @Test
    public void installingAProductListsTheInstallsWithTheirAverage() throws Exception {
        saved("/Center/SaveProductInstall", "2024-3-4", "1", "2", "3");
        InstalledProduct a = center(R.id.center_installed_product, InstalledProduct.class);
        saveProducts(a, "2", "0", "6");
        String[] rows = rows(a, 3, R.id.sno, R.id.date, R.id.v3, R.id.rl1, R.id.mal);
        assertEquals("2 06-03-2024 2 0 6", rows[1]);
        // Installs are averaged: (1 + 2) / 2 = 1.5, (2 + 0) / 2 = 1, (3 + 6) / 2 = 4.5.
        assertEquals("Average 1.5 1 4.5", rows[2]);
    }

    /** Three days saved through path; the screen that item opens lists them, then just the range's two. */
    private <T extends Activity> String[] searchedProducts(String path, int item, Class<T> screen) throws Exception {
        saved(path, "2024-3-4", "1", "2", "3");
        saved(path, "2024-3-5", "4", "5", "6");
        saved(path, "2024-3-6", "7", "8", "10");
        T a = center(item, screen);
        // All three days list first, plus the summary row.
        rows(a, 4, R.id.date);
        click(a, R.id.fab);
        search(a, "5/3/2024", "6/3/2024");
        // Two rows in range and one summary row.
        return rows(a, 3, R.id.sno, R.id.date, R.id.v3, R.id.rl1, R.id.mal);
    }

    @Test
    public void theBookingListSearchesADateRange() throws Exception {
        String[] rows = searchedProducts("/Center/SaveProductBooking", R.id.center_booking_list, CenterBookingList.class);
        assertEquals("1 05-03-2024 4 5 6", rows[0]);
        // Bookings of 5 and 6 March summed: 4 + 7 = 11, 5 + 8 = 13, 6 + 10 = 16.
        assertEquals("Total 11 13 16", rows[2]);
    }

    @Test
    public void theInstalledListSearchesADateRange() throws Exception {
        String[] rows = searchedProducts("/Center/SaveProductInstall", R.id.center_installed_product_list, CenterInstalledProductList.class);
        assertEquals("2 06-03-2024 7 8 10", rows[1]);
        // Installs of the same days averaged: 5.5, 6.5 and 8.
        assertEquals("Average 5.5 6.5 8", rows[2]);
    }

    private static PCRSRegistrationActivity pcrs(PCRSRegistrationActivity a, String calls) {
        int[] ids = {R.id.editTextCall, R.id.editText_purchase_invitation, R.id.editText_Visit, R.id.editText_within_one_year,
                R.id.editText_within_v3_purchase, R.id.editText_within_rl1_purchase, R.id.editText_within_relay_customer};
        // Every count field gets 1, then the call count is overwritten with calls, the value by
        // which the two submits are told apart.
        for (int id : ids) type(a, id, "1");
        type(a, R.id.editTextCall, calls);
        // A Devanagari remark, checked below to reach the server record as typed.
        type(a, R.id.editText_within_remarks, "नए ग्राहक");
        click(a, R.id.login_btn_submit);
        return a;
    }

    @Test
    public void aSecondPcrsSubmitOfTheDayOverwritesOnlyAfterTheUpdatePrompt() {
        // The first submit of the day saves straight away and finishes the screen.
        PCRSRegistrationActivity first = pcrs(center(R.id.pcrs_registration, PCRSRegistrationActivity.class), "7");
        waitFor(first::isFinishing);
        assertEquals("PCRS details saved successfully.", ShadowToast.getTextOfLatestToast());

        // Reopening with the first screen's intent submits again the same day, now with 9 calls.
        PCRSRegistrationActivity second = pcrs(open(PCRSRegistrationActivity.class, first.getIntent()), "9");
        // The progress dialog is an AlertDialog too: wait for the prompt itself.
        waitFor(() -> "Update PCRS Data".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Until the prompt is confirmed the server still holds the first submit's 7 calls.
        assertTrue(server.pcrsRecord("C1").contains("\"CallCount\":7"));
        assertTrue(server.pcrsRecord("C1").contains("नए ग्राहक"));
        // Only the positive button overwrites; the record then holds 9.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(second::isFinishing);
        assertEquals("PCRS details updated successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.pcrsRecord("C1").contains("\"CallCount\":9"));
    }

    @Test
    public void theHomeShownAgainLeavesNoReceiverOfTheFirstBehind() {
        CenterDrawerActivity drawer = open(CenterDrawerActivity.class, logIn("center1", "center1pw"));
        // Choosing the register item replaces the home; the receiver count must end where it
        // started.
        assertNoReceiverLeftBehind(() -> drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.center_customer_register)));
    }
}
