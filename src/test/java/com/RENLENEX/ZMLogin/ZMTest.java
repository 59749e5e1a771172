/*
 * Drives the ZM user's screens against a backend that is seeded before each test with today's
 * visits, bookings and installs for five centers. The confirm-list tests open a screen, wait for
 * its list to load, read rows by view id, and tick rows to confirm them. The report tests find the
 * tables a screen draws, read one name's row of figures, and drill into the center-wise page that
 * the name opens. Several tests pick yesterday with the fab's date picker, to check that the
 * chosen day is the one loaded and confirmed.
 */
package com.RENLENEX.ZMLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.Common.CommonCenter;
import com.RENLENEX.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ZM1's jobs on today's records of C1, C2 (AM1), C3, C4 (AM2) and, not ZM1's, C5 (AM3). */
public class ZMTest extends AppTestBase {
    /**
     * A single-digit month or day has no leading zero. The seeded records use this form, and the
     * home title shows it.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-M-d"));
    /** Seven blank days before today in a week's report row, one cell a day (T1) or three (T2). */
    private static final String WEEK = " | | | | | | |", WEEK3 = WEEK.replace(" |", " | | |");

    @Before
    public void saveRecords() throws Exception {
        // Each entry is a center, its total visits and its new visits. C4 gets no visit, so the
        // home lists C1, C2, C3 and an Average row; C5 is outside ZM1.
        String[][] visits = {{"C1", "10", "4"}, {"C2", "5", "1"}, {"C3", "6", "2"}, {"C5", "9", "9"}};
        for (String[] v : visits) {
            // Every record is posted with the same UserID, and each value is sent as a JSON
            // string.
            post("/Center/SaveCustomerRegister", "{\"CenterCode\":\"" + v[0] + "\",\"RecordDate\":\"" + TODAY
                    + "\",\"TotalVisit\":\"" + v[1] + "\",\"NewVisit\":\"" + v[2] + "\",\"UserID\":\"99\"}");
        }
        // Bookings go to C1, C3 and C5 and installs to C2 and C4. The three numbers are the V3,
        // RL1 and manual quantities.
        products("/Center/SaveProductBooking", "BookingDate", TODAY, "C1", 2, 1, 0);
        products("/Center/SaveProductBooking", "BookingDate", TODAY, "C3", 1, 0, 3);
        products("/Center/SaveProductBooking", "BookingDate", TODAY, "C5", 7, 7, 7);
        products("/Center/SaveProductInstall", "InstallDate", TODAY, "C2", 1, 1, 1);
        products("/Center/SaveProductInstall", "InstallDate", TODAY, "C4", 3, 1, 0);
    }

    /**
     * Posts one product record for a center on a given date. The date goes under the key the path
     * expects, BookingDate or InstallDate.
     */
    private static void products(String path, String dateKey, String date, String center, int v3, int rl1, int manual) throws Exception {
        post(path, "{\"CenterCode\":\"" + center + "\",\"" + dateKey + "\":\"" + date + "\",\"V3Quantity\":\"" + v3
                + "\",\"RL1Quantity\":\"" + rl1 + "\",\"ManualQuantity\":\"" + manual + "\",\"UserID\":\"99\"}");
    }

    /** Logs zm1 in and opens the screen that the drawer's item starts. */
    private static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        // Each call logs zm1 in again and opens a new drawer.
        ZMDrawerActivity drawer = open(ZMDrawerActivity.class, logIn("zm1", "zm1pw"));
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(item));
        Intent next = nextStarted(drawer);
        // Fails at once if the drawer item starts a screen other than the one expected.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return open(screen, next);
    }

    // ---- confirm lists ----

    private static ListView loaded(View root, int rows) {
        // Waits until the adapter holds exactly rows rows, so a list that is stale or only partly
        // loaded is never read. With 0, the wait ends at an empty adapter that is not null.
        ListView list = root.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static String row(ListView list, int i, int... ids) {
        // Builds a fresh row view from the adapter and joins the named text views in order with |.
        // For example, center name, total and new give Center 3|6|2.
        View row = list.getAdapter().getView(i, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return String.join("|", texts);
    }

    private static CheckBox check(ListView list, int i) {
        // A new row view is built on each call, so the enabled state read from its box reflects
        // the adapter's data after any reload.
        return list.getAdapter().getView(i, null, list).findViewById(R.id.check);
    }

    /** Ticks the rows, confirms them from the bar that ticking shows and waits for the list to load again. */
    private static void confirm(View root, String result, int... rows) {
        ListView list = root.findViewById(R.id.list);
        // The confirm bar is the button's parent; it stays hidden until a box is ticked.
        View button = root.findViewById(R.id.login_btn_confirm), bar = (View) button.getParent();
        assertEquals(View.GONE, bar.getVisibility());
        for (int i : rows) check(list, i).setChecked(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The old adapter is kept so the wait ends only after the confirm has reloaded the list
        // with a new adapter.
        Object before = list.getAdapter();
        button.performClick();
        waitFor(() -> list.getAdapter() != before);
        // The toast reports how many rows were confirmed, for example 2 Record(s) Confirmed for
        // two ticked rows.
        assertEquals(result, ShadowToast.getTextOfLatestToast());
        // After the reload no box is ticked, so the bar is hidden again.
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void theHomeConfirmsTodaysVisitsOfTheCentersUnderEachAM() {
        ZMDrawerActivity drawer = open(ZMDrawerActivity.class, logIn("zm1", "zm1pw"));
        // The home is the fragment in the drawer's container, and the list is in its view.
        View home = drawer.getFragmentManager().findFragmentById(R.id.container).getView();
        ListView list = loaded(home, 4);
        assertEquals("Center 3|6|2", row(list, 2, R.id.center_name, R.id.total, R.id.news));
        // The average is taken over the three listed centers: total (10+5+6)/3 = 7, new (4+1+2)/3
        // = 2.33.
        assertEquals("Average|7|2.33", row(list, 3, R.id.center_name, R.id.total, R.id.news));

        // Rows 0 and 2 are C1 and C3. Once they are confirmed their boxes are disabled, while C2's
        // box stays enabled.
        confirm(home, "2 Record(s) Confirmed", 0, 2);
        assertFalse(check(list, 0).isEnabled());
        assertTrue(check(list, 1).isEnabled());
        assertFalse(check(list, 2).isEnabled());
    }

    @Test
    public void bookingsAreConfirmedForTheTickedCenters() {
        ZMConfirmProductBooking screen = fromDrawer(R.id.zm_confirm_booking, ZMConfirmProductBooking.class);
        View root = screen.findViewById(android.R.id.content);
        // Of ZM1's centers only C1 and C3 booked today, so the list shows those two plus a closing
        // row.
        ListView list = loaded(root, 3);
        assertEquals("Center 3|1|0|3", row(list, 1, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));
        // The booking list ends with a sum: V3 2+1 = 3, RL1 1+0 = 1, manual 0+3 = 3.
        assertEquals("SUM|3|1|3", row(list, 2, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));

        // Confirming C3 alone leaves C1 open to ticking.
        confirm(root, "1 Record(s) Confirmed", 1);
        assertTrue(check(list, 0).isEnabled());
        assertFalse(check(list, 1).isEnabled());
    }

    @Test
    public void installsAreConfirmedForTheTickedCenters() {
        ZMConfirmInstalled screen = fromDrawer(R.id.zm_confirm_install, ZMConfirmInstalled.class);
        View root = screen.findViewById(android.R.id.content);
        ListView list = loaded(root, 3);
        assertEquals("Center 4|3|1|0", row(list, 1, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));
        // The install list ends with an average, not a sum, over C2 and C4: V3 (1+3)/2 = 2, RL1
        // (1+1)/2 = 1, manual (1+0)/2 = 0.5.
        assertEquals("Average|2|1|0.5", row(list, 2, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));

        confirm(root, "2 Record(s) Confirmed", 0, 1);
        assertFalse(check(list, 0).isEnabled());
        assertFalse(check(list, 1).isEnabled());
    }

    /** Picks the day in the date picker that the fab opened. */
    private static void pick(LocalDate day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so one is taken off the month value.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theDrawersFabPicksTheDayTheHomeLists() {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        ZMDrawerActivity drawer = open(ZMDrawerActivity.class, logIn("zm1", "zm1pw"));
        View home = drawer.getFragmentManager().findFragmentById(R.id.container).getView();
        // The home first loads today's four rows, so the later wait for 0 rows can only end on the
        // picked day's data.
        loaded(home, 4);
        click(drawer, R.id.fab);
        // The picker may appear after the click returns, so the test waits for it before picking.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        pick(yesterday);
        // No visits were saved for yesterday, so the list reloads empty.
        loaded(home, 0);
        // The title gives the picked day in the same yyyy-M-d form.
        assertEquals("Customer Visiting Confirm\n" + yesterday.format(DateTimeFormatter.ofPattern("yyyy-M-d")),
                ((TextView) home.findViewById(R.id.text_title)).getText().toString());
    }

    @Test
    public void aPastDaysBookingsPickedFromTheFabAreConfirmed() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String day = yesterday.format(DateTimeFormatter.ofPattern("yyyy-M-d"));
        // Yesterday gets bookings for C2 and C4. Today also gets one for C2, so today's list has
        // four rows: C1, C2, C3 and SUM.
        products("/Center/SaveProductBooking", "BookingDate", day, "C2", 4, 0, 0);
        products("/Center/SaveProductBooking", "BookingDate", day, "C4", 0, 5, 0);
        products("/Center/SaveProductBooking", "BookingDate", TODAY, "C2", 1, 0, 0);
        ZMConfirmProductBooking screen = fromDrawer(R.id.zm_confirm_booking, ZMConfirmProductBooking.class);
        View root = screen.findViewById(android.R.id.content);
        ListView list = loaded(root, 4);
        Object today = list.getAdapter();
        click(screen, R.id.fab);
        pick(yesterday);
        // Waiting for a new adapter shows that the pick triggered a reload for yesterday.
        waitFor(() -> list.getAdapter() != today);
        // Yesterday's first row is C2 with its 4 V3 units.
        assertEquals("Center 2|4|0|0", row(list, 0, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));

        // After the confirm reloads the list, C2's row is disabled and C4's stays enabled.
        confirm(root, "1 Record(s) Confirmed", 0);
        assertFalse(check(list, 0).isEnabled());
        assertTrue(check(list, 1).isEnabled());
    }

    @Test
    public void aPastDaysInstallsPickedFromTheFabAreConfirmedForThatDay() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Only C2 has an install yesterday, so the picked day's list gives a first row that
        // confirms as a single record.
        products("/Center/SaveProductInstall", "InstallDate", yesterday.format(DateTimeFormatter.ofPattern("yyyy-M-d")), "C2", 2, 0, 0);
        ZMConfirmInstalled screen = fromDrawer(R.id.zm_confirm_install, ZMConfirmInstalled.class);
        View root = screen.findViewById(android.R.id.content);
        // Today's install list still has C2, C4 and Average, so 3 rows come before the pick.
        ListView list = loaded(root, 3);
        Object today = list.getAdapter();
        click(screen, R.id.fab);
        pick(yesterday);
        waitFor(() -> list.getAdapter() != today);
        confirm(root, "1 Record(s) Confirmed", 0);
    }

    @Test
    public void aListThatFailsToLoadAgainIsEmptied() {
        ZMDrawerActivity drawer = open(ZMDrawerActivity.class, logIn("zm1", "zm1pw"));
        View home = drawer.getFragmentManager().findFragmentById(R.id.container).getView();
        ListView visits = loaded(home, 4);
        // A second drawer is logged in and opens the bookings screen while the home from the first
        // drawer is still held.
        ZMConfirmProductBooking screen = fromDrawer(R.id.zm_confirm_booking, ZMConfirmProductBooking.class);
        ListView bookings = loaded(screen.findViewById(android.R.id.content), 3);
        // With the server stopped, each screen's reload button must empty its list and not keep
        // the old rows.
        server.stop();
        home.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> visits.getCount() == 0);
        click(screen, R.id.login_btn_login);
        waitFor(() -> bookings.getCount() == 0);
        // The latest toast, shown after both failed loads, reads List not loaded.
        assertEquals("List not loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeShownAgainLeavesNoReceiverOfTheFirstBehind() {
        ZMDrawerActivity drawer = open(ZMDrawerActivity.class, logIn("zm1", "zm1pw"));
        // assertNoReceiverLeftBehind from the base runs the action, which shows the home again
        // through its drawer item, and checks that the first home left no receiver behind.
        assertNoReceiverLeftBehind(() -> drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.zm_confirm_customer)));
    }

    // ---- AM-wise reports and their center-wise drill-down ----

    private static <T extends View> List<T> all(View view, Class<T> type) {
        // Collects the view itself and every descendant of the given type, depth first and in
        // child order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    /** The table drawn into the screen's layout, once one other than old is there. */
    private static View table(Activity screen, int layout, View old) {
        ViewGroup parent = screen.findViewById(layout);
        // Waits for a first child that differs from old, so passing the current table waits for a
        // redraw; null accepts any table.
        waitFor(() -> parent.getChildCount() > 0 && parent.getChildAt(0) != old);
        return parent.getChildAt(0);
    }

    /** The name column's row that shows name, or -1: the tables' next to last is the names', the last the figures'. */
    private static int rowOf(List<TableLayout> tables, String name) {
        // Looks for the first row of the names table whose first cell equals name, and fails the
        // test if there is none.
        TableLayout names = tables.get(tables.size() - 2);
        for (int i = 0; i < names.getChildCount(); i++) {
            if (((TextView) ((TableRow) names.getChildAt(i)).getChildAt(0)).getText().toString().equals(name)) return i;
        }
        throw new AssertionError(name + " is not shown");
    }

    /** The figures shown for name, joined with "|" (a "0" shows blank). */
    private static String figures(View table, String name) {
        List<TableLayout> tables = all(table, TableLayout.class);
        // The figures row sits at the same index in the last table as the name does in the table
        // before it.
        TableRow row = (TableRow) tables.get(tables.size() - 1).getChildAt(rowOf(tables, name));
        List<String> texts = new ArrayList<>();
        // Every text view in the row is read in order, so a week's day cells come before the
        // totals.
        for (TextView cell : all(row, TextView.class)) texts.add(cell.getText().toString());
        return String.join("|", texts);
    }

    /** Clicks name in the report and opens the center-wise page it starts. */
    private static CommonCenter drill(Activity report, View table, String name) {
        // Clicking the name cell opens the center-wise page, whose title must be that name.
        List<TableLayout> tables = all(table, TableLayout.class);
        ((TableRow) tables.get(tables.size() - 2).getChildAt(rowOf(tables, name))).getChildAt(0).performClick();
        CommonCenter centers = open(CommonCenter.class, nextStarted(report));
        assertEquals(name, centers.getTitle().toString());
        return centers;
    }

    /** Opens the date card with the fab, narrows the report to today and searches again. */
    private static View today(Activity report, View old) {
        // The date is typed as d/M/yyyy with no padding, unlike the yyyy-M-d form sent to the
        // backend.
        LocalDate d = LocalDate.now();
        click(report, R.id.fab);
        assertEquals(View.VISIBLE, report.findViewById(R.id.input_card).getVisibility());
        type(report, R.id.editText2, d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear());
        click(report, R.id.login_btn_login);
        // Passing old keeps the wait going until the search has redrawn the table.
        return table(report, R.id.layout_table, old);
    }

    @Test
    public void totalCustomersSumEachAMsCentersOverTheWeek() {
        ZMTotalCustomerList report = fromDrawer(R.id.zm_total_customer_list, ZMTotalCustomerList.class);
        View table = table(report, R.id.layout_table, null);
        // Over the week, AM1's total is C1's 10 plus C2's 5 = 15, shown after seven blank days.
        // 1.88 is 15/8 rounded, and AM2's 0.75 is C3's 6/8.
        assertEquals(WEEK + "15|1.88", figures(table, "AM 1"));
        assertEquals(WEEK + "6|0.75", figures(table, "AM 2"));

        View centers = table(drill(report, table, "AM 1"), R.id.linear, null);
        // Center by center, the figures are 10/8 = 1.25 and 5/8 = 0.625, which shows as 0.63.
        assertEquals(WEEK + "10|1.25", figures(centers, "Center 1"));
        assertEquals(WEEK + "5|0.63", figures(centers, "Center 2"));
    }

    @Test
    public void newCustomersForTheSearchedDatesDrillIntoTheSameDates() {
        ZMNewCustomerList report = fromDrawer(R.id.zm_new_customer_list, ZMNewCustomerList.class);
        View table = today(report, table(report, R.id.layout_table, null));
        // Narrowed to today, AM1's new visits 4+1 = 5 fill both the day's cell and the total; AM2
        // has only C3's 2.
        assertEquals("5|5", figures(table, "AM 1"));
        assertEquals("2|2", figures(table, "AM 2"));

        View centers = table(drill(report, table, "AM 2"), R.id.linear, null);
        assertEquals("2|2", figures(centers, "Center 3"));
        // C4 saved no visit, so both of its zeros show blank.
        assertEquals(" | ", figures(centers, "Center 4"));
    }

    @Test
    public void bookingsSumEachAMsCentersOverTheWeek() {
        ZMProductBookingList report = fromDrawer(R.id.zm_product_booking_list, ZMProductBookingList.class);
        View table = table(report, R.id.layout_table, null);
        // Each day has V3, RL1 and manual cells, followed by three totals. AM1 is C1's 2, 1 and 0,
        // and the 0 shows blank because C2 booked nothing.
        assertEquals(WEEK3 + "2|1| |2|1| ", figures(table, "AM 1"));
        // AM2's figures come only from C3, which booked 1, 0 and 3.
        assertEquals(WEEK3 + "1| |3|1| |3", figures(table, "AM 2"));

        View centers = table(drill(report, table, "AM 1"), R.id.linear, null);
        assertEquals(WEEK3 + "2|1| |2|1| ", figures(centers, "Center 1"));
        assertEquals(WEEK3 + " | | | | | ", figures(centers, "Center 2"));
    }

    @Test
    public void installsForTheSearchedDatesDrillIntoTheSameDates() {
        ZMInstalledProductList report = fromDrawer(R.id.zm_installed_product_list, ZMInstalledProductList.class);
        View table = today(report, table(report, R.id.layout_table, null));
        // AM1's installs today are C2's 1, 1 and 1, shown for the day and again in the totals;
        // AM2's are C4's 3, 1 and 0.
        assertEquals("1|1|1|1|1|1", figures(table, "AM 1"));
        assertEquals("3|1| |3|1| ", figures(table, "AM 2"));

        View centers = table(drill(report, table, "AM 2"), R.id.linear, null);
        assertEquals("3|1| |3|1| ", figures(centers, "Center 4"));
        // C3 has no install, so all six of its cells are blank.
        assertEquals(" | | | | | ", figures(centers, "Center 3"));
    }
}
