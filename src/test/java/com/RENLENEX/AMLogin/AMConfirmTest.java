/*
 * Robolectric tests for the area manager's three confirm screens: visits on the drawer home,
 * product bookings and installs. Most tests save figures for two centers through post, log in as
 * am1 and wait for the list to load. They then tick and confirm the first row and log in as
 * center1 to check that the same record shows highlighted. Other tests cover picking another date,
 * confirming a past day, and receiver cleanup when the home is shown again.
 */
package com.RENLENEX.AMLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.CenterLogin.CenterBookingList;
import com.RENLENEX.CenterLogin.CenterCustomerList;
import com.RENLENEX.CenterLogin.CenterDrawerActivity;
import com.RENLENEX.CenterLogin.CenterInstalledProductList;
import com.RENLENEX.R;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AMConfirmTest extends AppTestBase {

    /**
     * Formatted through day(), so neither month nor day is zero-padded.
     */
    private static final String TODAY = day(LocalDate.now());
    /**
     * The keys for a visit's two figures; save pairs them with the second and third entries of
     * each figures row.
     */
    private static final String[] VISITS = {"TotalVisit", "NewVisit"};

    /** A day as the confirm screens send it: yyyy-M-d. */
    private static String day(LocalDate date) {
        // getMonthValue is already 1-based, unlike the DatePicker month used further down.
        return date.getYear() + "-" + date.getMonthValue() + "-" + date.getDayOfMonth();
    }

    /** Saves a day's figures of centers (C1 and C2 are under AM1) through the stand-in's Center save path. */
    private static void save(String path, String dateKey, String day, String[] keys, String[][] figures) throws Exception {
        // f[0] is the center code and f[i + 1] the value for keys[i], so each figures row needs
        // keys.length + 1 entries.
        for (String[] f : figures) {
            StringBuilder json = new StringBuilder("{\"UserID\":\"16\",\"CenterCode\":\"" + f[0] + "\",\"" + dateKey + "\":\"" + day + "\"");
            for (int i = 0; i < keys.length; i++) json.append(",\"").append(keys[i]).append("\":\"").append(f[i + 1]).append("\"");
            post(path, json.append("}").toString());
        }
    }

    private static void saveProducts(String path, String dateKey) throws Exception {
        // C1 has V3, RL1 and manual figures of 2, 1, 0 and C2 has 3, 0, 1, so the SUM row is 5, 1,
        // 1 and the Average row is 2.5, 0.5, 0.5.
        save(path, dateKey, TODAY, new String[]{"V3Quantity", "RL1Quantity", "ManualQuantity"}, new String[][]{{"C1", "2", "1", "0"}, {"C2", "3", "0", "1"}});
    }

    /** The screen that the drawer's item opens. */
    private static <T extends Activity> T select(Activity drawer, int item, Class<T> cls) {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) drawer).onNavigationItemSelected(nav.getMenu().findItem(item));
        // Calls the drawer's listener directly instead of tapping the menu, then opens whatever
        // activity the drawer started next.
        return open(cls, nextStarted(drawer));
    }

    private static ListView loadedList(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.list);
        // Waits until the adapter exists and holds exactly rows entries, so a half-loaded list
        // cannot pass; with 0 it waits for an empty adapter.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static View row(ListView list, int i) {
        // Builds row i anew from the adapter on each call, so checks made after a reload see the
        // adapter's current data rather than an old view.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so ids anywhere in the window are found, including the
        // title.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void assertProductRow(View row, String name, String v3, String rl1, String manual) {
        assertEquals(name, text(row, R.id.center_name));
        // Joins the three figures with spaces, so one failed assertion shows all of them at once.
        assertEquals(v3 + " " + rl1 + " " + manual, text(row, R.id.v3) + " " + text(row, R.id.rl1) + " " + text(row, R.id.mal));
    }

    /** Ticks the first row, confirms, and waits for the reloaded list to show it ticked and disabled. */
    private static void confirmFirstRow(Activity screen, ListView list) {
        // The confirm button's parent is the bar that shows while a row is ticked and hides once
        // the confirm finishes.
        View confirm = screen.findViewById(R.id.login_btn_confirm), bar = (View) confirm.getParent();
        ((CheckBox) row(list, 0).findViewById(R.id.check)).setChecked(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        confirm.performClick();
        // Waits for the toast and for the first row's checkbox to be disabled together, so the
        // assertions below run against the reloaded list.
        waitFor(() -> "1 Record(s) Confirmed".equals(ShadowToast.getTextOfLatestToast()) && !row(list, 0).findViewById(R.id.check).isEnabled());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.check)).isChecked());
        // Only the confirmed row is locked; the second row can still be ticked.
        assertTrue(row(list, 1).findViewById(R.id.check).isEnabled());
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** center1's list that its drawer's item opens shows its record highlighted as confirmed. */
    private static void assertCenterSeesItConfirmed(int item, Class<? extends Activity> cls, int rowId) {
        // A separate login as center1, whose record is the first row the area manager just
        // confirmed.
        Activity screen = select(open(CenterDrawerActivity.class, logIn("center1", "center1pw")), item, cls);
        View record = row(loadedList(screen, 2), 0).findViewById(rowId);
        // A confirmed record is marked by the lightcolor_selected background on the row's layout.
        assertEquals(screen.getResources().getColor(R.color.lightcolor_selected), ((ColorDrawable) record.getBackground()).getColor());
    }

    @Test
    public void theHomeListConfirmsTickedVisits() throws Exception {
        // C1 with 10 and 4 and C2 with 6 and 2 give an Average row of 8 and 3, so the list has
        // three rows.
        save("/Center/SaveCustomerRegister", "RecordDate", TODAY, VISITS, new String[][]{{"C1", "10", "4"}, {"C2", "6", "2"}});
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        ListView list = loadedList(drawer, 3);
        // The title is the heading, a newline, then the listed day.
        assertEquals("Customer Visiting Confirm\n" + TODAY, text(drawer, R.id.text_title));
        assertEquals("Center 1", text(row(list, 0), R.id.center_name));
        assertEquals("6", text(row(list, 1), R.id.total));
        View average = row(list, 2);
        assertEquals("Average 8 3", text(average, R.id.center_name) + " " + text(average, R.id.total) + " " + text(average, R.id.news));

        confirmFirstRow(drawer, list);
        assertCenterSeesItConfirmed(R.id.center_customer_list, CenterCustomerList.class, R.id.linear_1);
    }

    @Test
    public void theDrawersFabPicksTheDateWhoseVisitsAreListed() throws Exception {
        LocalDate before = LocalDate.now().minusDays(3);
        String day = day(before);
        // Saved three days back, so today's list starts empty and only the picked date has rows.
        save("/Center/SaveCustomerRegister", "RecordDate", day, VISITS, new String[][]{{"C1", "5", "1"}, {"C2", "4", "1"}});
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        ListView list = loadedList(drawer, 0);
        drawer.findViewById(R.id.fab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, hence the minus 1.
        picker.updateDate(before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Two centers plus the Average row.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Customer Visiting Confirm\n" + day, text(drawer, R.id.text_title));
        // The picked day is also written into editText1 in the same year-M-d form.
        assertEquals(day, text(drawer, R.id.editText1));
        assertEquals("Center 2", text(row(list, 1), R.id.center_name));
    }

    @Test
    public void bookingsAreConfirmedWithASumRow() throws Exception {
        saveProducts("/Center/SaveProductBooking", "BookingDate");
        ConfirmProductBooking screen = select(open(AMDrawerActivity.class, logIn("am1", "am1pw")), R.id.am_confirm_booking, ConfirmProductBooking.class);
        ListView list = loadedList(screen, 3);
        assertEquals("Product Booking Confirm\n" + TODAY, text(screen, R.id.text_title));
        assertProductRow(row(list, 0), "Center 1", "2", "1", "0");
        // SUM adds the two centers per product: 2+3, 1+0 and 0+1.
        assertProductRow(row(list, 2), "SUM", "5", "1", "1");

        confirmFirstRow(screen, list);
        assertCenterSeesItConfirmed(R.id.center_booking_list, CenterBookingList.class, R.id.linear1);
    }

    @Test
    public void installsAreConfirmedWithAnAverageRow() throws Exception {
        saveProducts("/Center/SaveProductInstall", "InstallDate");
        AMConfirmInstalled screen = select(open(AMDrawerActivity.class, logIn("am1", "am1pw")), R.id.am_confirm_install, AMConfirmInstalled.class);
        ListView list = loadedList(screen, 3);
        assertEquals("Installed Bed Confirm\n" + TODAY, text(screen, R.id.text_title));
        assertProductRow(row(list, 1), "Center 2", "3", "0", "1");
        // Average halves each sum: 5/2, 1/2 and 1/2.
        assertProductRow(row(list, 2), "Average", "2.5", "0.5", "0.5");

        confirmFirstRow(screen, list);
        assertCenterSeesItConfirmed(R.id.center_installed_product_list, CenterInstalledProductList.class, R.id.linear1);
    }

    @Test
    public void aPastDaysBookingsAndInstallsAreConfirmedForThatDay() throws Exception {
        String before = day(LocalDate.now().minusDays(2));
        for (String[] kind : new String[][]{{"/Center/SaveProductBooking", "BookingDate"}, {"/Center/SaveProductInstall", "InstallDate"}}) {
            saveProducts(kind[0], kind[1]);
            // Each kind gets today's figures plus a set of all 1s two days back, so the lists for
            // both days have three rows.
            save(kind[0], kind[1], before, new String[]{"V3Quantity", "RL1Quantity", "ManualQuantity"}, new String[][]{{"C1", "1", "1", "1"}, {"C2", "1", "1", "1"}});
        }
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        for (Activity screen : new Activity[]{select(drawer, R.id.am_confirm_booking, ConfirmProductBooking.class), select(drawer, R.id.am_confirm_install, AMConfirmInstalled.class)}) {
            ListView list = loadedList(screen, 3);
            // Keeps today's adapter, so the wait below can tell when the search for the earlier
            // day has replaced it.
            Object today = list.getAdapter();
            // Typing the day into editText1 and pressing the search button loads that day's
            // records.
            type(screen, R.id.editText1, before);
            click(screen, R.id.login_btn_login);
            waitFor(() -> list.getAdapter() != today);
            // The confirm then applies to the earlier day's list, not today's.
            confirmFirstRow(screen, list);
        }
    }

    @Test
    public void theHomeShownAgainLeavesNoReceiverOfTheFirstBehind() {
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        // Selecting the confirm-customer item again shows the home a second time inside
        // assertNoReceiverLeftBehind's check.
        assertNoReceiverLeftBehind(() -> drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.am_confirm_customer)));
    }
}
