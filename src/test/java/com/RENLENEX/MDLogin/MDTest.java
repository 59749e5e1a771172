/*
 * Tests the MD user's screens: a home list that confirms center visits, confirm lists for bookings
 * and installs, and report tables that drill from ZM to AM to center pages. Seeds span MD1's
 * centers C1, C3 and C5 and MD2's C9 on today and yesterday, so each expected number traces back
 * to them, and C9 never shows for md1. Screens load on a real thread, so each step that sends a
 * request ends with loaded, which waits for the screen's latest dialog to close.
 */
package com.RENLENEX.MDLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import com.RENLENEX.Common.CommonAM;
import com.RENLENEX.Common.CommonCenter;
import com.RENLENEX.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MDTest extends AppTestBase {

    /**
     * Taken once per class load; yesterday's and today's seeds fill the two-day range of
     * searchTwoDays.
     */
    public static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);
    /** As the report screens' date pickers write a date. */
    private static final DateTimeFormatter PICKED = DateTimeFormatter.ofPattern("d/M/yyyy");

    private static String day(LocalDate day) {
        // Unpadded y-M-d, e.g. 2024-3-4, used in the seeded JSON and typed into the home and
        // confirm screens' date field.
        return day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth();
    }

    private static void visit(String center, LocalDate day, int total, int fresh) throws Exception {
        post("/Center/SaveCustomerRegister", "{\"CenterCode\":\"" + center + "\",\"RecordDate\":\"" + day(day)
                + "\",\"TotalVisit\":\"" + total + "\",\"NewVisit\":\"" + fresh + "\",\"UserID\":\"1\"}");
    }

    private static void product(String path, String dateKey, String center, LocalDate day, int v3, int rl1, int manual) throws Exception {
        post(path, "{\"CenterCode\":\"" + center + "\",\"" + dateKey + "\":\"" + day(day) + "\",\"V3Quantity\":\"" + v3
                + "\",\"RL1Quantity\":\"" + rl1 + "\",\"ManualQuantity\":\"" + manual + "\",\"UserID\":\"1\"}");
    }

    /** Visits of MD1's C1, C3 (ZM1) and C5 (ZM2) and of MD2's C9. */
    public static void visits() throws Exception {
        // Today C1 has 5 total / 2 new and C3 7 / 3; yesterday C5 4 / 1; C9, under MD2, 9 / 9
        // today.
        visit("C1", TODAY, 5, 2);
        visit("C3", TODAY, 7, 3);
        visit("C5", YESTERDAY, 4, 1);
        visit("C9", TODAY, 9, 9);
    }

    /** Bookings, or installs, of MD1's C1 and C3 (ZM1) and of MD2's C9. */
    public static void products(boolean installs) throws Exception {
        String path = installs ? "/Center/SaveProductInstall" : "/Center/SaveProductBooking";
        String dateKey = installs ? "InstallDate" : "BookingDate";
        // Today C1 has 2 / 1 / 0 (V3, RL1, Manual); yesterday C3 1 / 0 / 1; C9, under MD2, 4 / 4 /
        // 4 today.
        product(path, dateKey, "C1", TODAY, 2, 1, 0);
        product(path, dateKey, "C3", YESTERDAY, 1, 0, 1);
        product(path, dateKey, "C9", TODAY, 4, 4, 4);
    }

    /** Waits until the screen's latest request has been answered and its loader is gone. */
    public static void loaded() {
        // Relies on the screen having shown a dialog; the poll ends once the latest one is no
        // longer showing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the drawer item's screen as the user would. */
    public static <T extends Activity> T fromDrawer(Activity drawer, int item, Class<T> screen) {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) drawer).onNavigationItemSelected(nav.getMenu().findItem(item));
        T opened = open(screen, nextStarted(drawer));
        loaded();
        return opened;
    }

    /** Picks yesterday to today on a report screen and searches. */
    public static void searchTwoDays(Activity screen) {
        type(screen, R.id.editText2, YESTERDAY.format(PICKED));
        type(screen, R.id.editText3, TODAY.format(PICKED));
        click(screen, R.id.login_btn_login);
        loaded();
    }

    /** Each body row of the table shown under root: its name, then its cells, "|" between. */
    public static List<String> rows(View root) {
        List<TableLayout> tables = tables(root);
        // A report table is drawn as a names table and a cells table; the last two TableLayouts in
        // drawing order are taken.
        TableLayout names = tables.get(tables.size() - 2), cells = tables.get(tables.size() - 1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < names.getChildCount(); i++) {
            // Row i of names pairs with row i of cells; an empty cell adds nothing between bars,
            // as in ZM 1||12|6.
            StringBuilder row = new StringBuilder(text(((TableRow) names.getChildAt(i)).getChildAt(0)));
            TableRow values = (TableRow) cells.getChildAt(i);
            for (int j = 0; j < values.getChildCount(); j++) {
                row.append('|').append(text(values.getChildAt(j)));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** The tables under view, in drawing order: a table's names are in the last but one, its cells in the last. */
    private static List<TableLayout> tables(View view) {
        List<TableLayout> tables = new ArrayList<>();
        // A TableLayout is returned without looking inside it, so tables nested in a table are not
        // collected.
        if (view instanceof TableLayout) {
            tables.add((TableLayout) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tables.addAll(tables(((ViewGroup) view).getChildAt(i)));
            }
        }
        return tables;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString().trim();
    }

    /** Taps the row name on the screen's table and opens the drill page it starts. */
    public static <T extends Activity> T drill(Activity screen, String name, Class<T> page) {
        // Searches the whole window, since the drill pages hold their table under another id.
        List<TableLayout> tables = tables(screen.getWindow().getDecorView());
        TableLayout names = tables.get(tables.size() - 2);
        for (int i = 0; i < names.getChildCount(); i++) {
            View cell = ((TableRow) names.getChildAt(i)).getChildAt(0);
            // Every name cell with that text is clicked, not just the first.
            if (text(cell).equals(name)) {
                cell.performClick();
            }
        }
        Intent intent = nextStarted(screen);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        T opened = open(page, intent);
        loaded();
        return opened;
    }

    public static View table(Activity screen) {
        return screen.findViewById(R.id.layout_table);
    }

    private static MDDrawerActivity md1() {
        MDDrawerActivity drawer = open(MDDrawerActivity.class, logIn("md1", "md1pw"));
        loaded();
        return drawer;
    }

    /** Ticks the first row of a confirm list, confirms, and returns the reloaded first row's box. */
    private static CheckBox confirmFirstRow(Activity screen, String toast) {
        ListView list = screen.findViewById(R.id.list);
        ((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.check)).performClick();
        // Ticking a row shows the confirm button; after confirming it is hidden again.
        assertTrue(screen.findViewById(R.id.login_btn_confirm).isShown());
        click(screen, R.id.login_btn_confirm);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        loaded();
        assertFalse(screen.findViewById(R.id.login_btn_confirm).isShown());
        // The row is rebuilt from the reloaded adapter, so the box reflects what the server now
        // holds.
        return list.getAdapter().getView(0, null, list).findViewById(R.id.check);
    }

    private static String row(ListView list, int i, int... ids) {
        View row = list.getAdapter().getView(i, null, list);
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            text.append(((TextView) row.findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theHomeConfirmsTheVisitsOfTheMDsCenters() throws Exception {
        visits();
        MDDrawerActivity drawer = md1();
        ListView list = drawer.findViewById(R.id.list);
        // Only today's visits of md1's centers: C1, C3 and an average row; C5 is yesterday's and
        // C9 another MD's.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Center 1 5 2", row(list, 0, R.id.center_name, R.id.total, R.id.news));
        assertEquals("Center 3 7 3", row(list, 1, R.id.center_name, R.id.total, R.id.news));
        // (5 + 7) / 2 = 6 and (2 + 3) / 2 = 2.5.
        assertEquals("Average 6 2.5", row(list, 2, R.id.center_name, R.id.total, R.id.news));

        CheckBox box = confirmFirstRow(drawer, "1 Record(s) Confirmed");
        assertTrue(box.isChecked());
        // A confirmed row stays ticked and can no longer be changed.
        assertFalse(box.isEnabled());

        type(drawer, R.id.editText1, day(YESTERDAY));
        click(drawer, R.id.login_btn_login);
        loaded();
        // Yesterday only C5 had visits.
        assertEquals("Center 5 4 1", row(list, 0, R.id.center_name, R.id.total, R.id.news));
    }

    @Test
    public void bookingsOfTheMDsCentersAreConfirmed() throws Exception {
        products(false);
        MDConfirmProductBooking screen = fromDrawer(md1(), R.id.md_confirm_booking, MDConfirmProductBooking.class);
        ListView list = screen.findViewById(R.id.list);
        // Today only C1 booked among md1's centers; the SUM row repeats its 2 / 1 / 0.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Center 1 2 1 0", row(list, 0, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));
        assertEquals("SUM 2 1 0", row(list, 1, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));

        assertFalse(confirmFirstRow(screen, "1 Record(s) Confirmed").isEnabled());
    }

    @Test
    public void installsOfTheMDsCentersAreConfirmed() throws Exception {
        products(true);
        MDConfirmInstalled screen = fromDrawer(md1(), R.id.md_confirm_install, MDConfirmInstalled.class);
        ListView list = screen.findViewById(R.id.list);
        assertEquals("Center 1 2 1 0", row(list, 0, R.id.center_name, R.id.v3, R.id.rl1, R.id.mal));

        assertFalse(confirmFirstRow(screen, "1 Record(s) Confirmed").isEnabled());
    }

    @Test
    public void aPastDaysBookingsAndInstallsAreConfirmedForThatDay() throws Exception {
        for (boolean installs : new boolean[]{false, true}) {
            products(installs);
            // C3 gets a record today too, besides its seeded record of yesterday.
            product(installs ? "/Center/SaveProductInstall" : "/Center/SaveProductBooking", installs ? "InstallDate" : "BookingDate", "C3", TODAY, 1, 1, 1);
        }
        MDDrawerActivity drawer = md1();
        for (Activity screen : new Activity[]{fromDrawer(drawer, R.id.md_confirm_booking, MDConfirmProductBooking.class), fromDrawer(drawer, R.id.md_confirm_install, MDConfirmInstalled.class)}) {
            type(screen, R.id.editText1, day(YESTERDAY));
            click(screen, R.id.login_btn_login);
            loaded();
            // Yesterday's list starts with Center 3, the only md1 center with records that day.
            assertEquals("Center 3", row(screen.findViewById(R.id.list), 0, R.id.center_name));
            confirmFirstRow(screen, "1 Record(s) Confirmed");
        }
    }

    @Test
    public void aBookingListThatFailsToLoadAgainIsEmptied() throws Exception {
        products(false);
        MDConfirmProductBooking screen = fromDrawer(md1(), R.id.md_confirm_booking, MDConfirmProductBooking.class);
        ListView list = screen.findViewById(R.id.list);
        // With the backend down the reload fails, and the list is emptied rather than keeping its
        // earlier rows.
        server.stop();
        click(screen, R.id.login_btn_login);
        waitFor(() -> list.getCount() == 0);
        assertEquals("List not loaded.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeShownAgainLeavesNoReceiverOfTheFirstBehind() {
        MDDrawerActivity drawer = md1();
        assertNoReceiverLeftBehind(() -> drawer.onNavigationItemSelected(((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().findItem(R.id.md_confirm_customer)));
    }

    @Test
    public void aReportWithAnEmptyDateAsksForItAndKeepsItsTable() throws Exception {
        visits();
        MDTotalCustomerList screen = fromDrawer(md1(), R.id.md_total_customer_list, MDTotalCustomerList.class);
        // Clearing the from date only toasts, leaving the loaded table in place.
        type(screen, R.id.editText2, "");
        click(screen, R.id.login_btn_login);
        assertEquals("Please Fill All Fields.", ShadowToast.getTextOfLatestToast());
        // The table loaded on open has eight day columns then an average: ZM 1's 12 visits (5 + 7)
        // sit in the last day column and 12 / 8 = 1.5.
        assertEquals("ZM 1||||||||12|1.5", rows(table(screen)).get(0));
    }

    @Test
    public void totalCustomersPerZMDrillToAMsAndCenters() throws Exception {
        visits();
        MDTotalCustomerList screen = fromDrawer(md1(), R.id.md_total_customer_list, MDTotalCustomerList.class);
        searchTwoDays(screen);
        // Columns are yesterday, today and the two-day average: ZM 1 has 12 today, 12 / 2 = 6; ZM
        // 2 has 4 yesterday, 4 / 2 = 2. The Average row averages each day over the two ZMs, (0 +
        // 4) / 2 = 2 and (12 + 0) / 2 = 6, with its last cell empty.
        assertEquals(List.of("ZM 1||12|6", "ZM 2|4||2", "Average|2|6|"), rows(table(screen)));

        CommonAM ams = drill(screen, "ZM 1", CommonAM.class);
        // ZM 1 splits into AM 1 (C1, 5 visits) and AM 2 (C3, 7 visits).
        assertEquals(List.of("AM 1||5|2.5", "AM 2||7|3.5", "Average||6|"), rows(ams.findViewById(R.id.linear)));
        CommonCenter centers = drill(ams, "AM 1", CommonCenter.class);
        // Under AM 1, Center 2 has no visits, so today's average is (5 + 0) / 2 = 2.5.
        assertEquals(List.of("Center 1||5|2.5", "Center 2|||", "Average||2.5|"), rows(centers.findViewById(R.id.linear)));
    }

    @Test
    public void newCustomersPerZMDrillToAMsAndCenters() throws Exception {
        visits();
        MDNewCustomerList screen = fromDrawer(md1(), R.id.md_new_customer_list, MDNewCustomerList.class);
        searchTwoDays(screen);
        // New visits: ZM 1 has 2 + 3 = 5 today, 2.5 a day; ZM 2 has 1 yesterday, 0.5; the Average
        // row gives (0 + 1) / 2 = 0.5 and (5 + 0) / 2 = 2.5.
        assertEquals(List.of("ZM 1||5|2.5", "ZM 2|1||0.5", "Average|0.5|2.5|"), rows(table(screen)));

        CommonAM ams = drill(screen, "ZM 2", CommonAM.class);
        // AM 3 holds C5; AM 4 has no visits, so its cells are empty.
        assertEquals(List.of("AM 3|1||0.5", "AM 4|||", "Average|0.5||"), rows(ams.findViewById(R.id.linear)));
        CommonCenter centers = drill(ams, "AM 3", CommonCenter.class);
        assertEquals(List.of("Center 5|1||0.5", "Center 6|||", "Average|0.5||"), rows(centers.findViewById(R.id.linear)));
    }

    @Test
    public void bookingsPerZMDrillToAMsAndCenters() throws Exception {
        products(false);
        MDBookingList screen = fromDrawer(md1(), R.id.md_booking_list, MDBookingList.class);
        searchTwoDays(screen);
        // Nine cells: V3, RL1 and Manual for yesterday, then for today, then totals, with zeros
        // left empty. ZM 1 adds C3's 1 / 0 / 1 yesterday and C1's 2 / 1 / 0 today into 3 / 1 / 1;
        // the Total row leaves its last three cells empty.
        assertEquals(List.of("ZM 1|1||1|2|1||3|1|1", "ZM 2|||||||||", "Total|1||1|2|1||||"), rows(table(screen)));

        CommonAM ams = drill(screen, "ZM 1", CommonAM.class);
        assertEquals(List.of("AM 1||||2|1||2|1|", "AM 2|1||1||||1||1", "Total|1||1|2|1||||"), rows(ams.findViewById(R.id.linear)));
        // AM 2 holds C3, which booked only yesterday.
        CommonCenter centers = drill(ams, "AM 2", CommonCenter.class);
        assertEquals(List.of("Center 3|1||1||||1||1", "Center 4|||||||||", "Total|1||1||||||"), rows(centers.findViewById(R.id.linear)));
    }

    @Test
    public void installsPerZMDrillToAMsAndCenters() throws Exception {
        products(true);
        MDInstalledProductList screen = fromDrawer(md1(), R.id.md_insalled_product_list, MDInstalledProductList.class);
        searchTwoDays(screen);
        // Installs use the same seed numbers as bookings, so the table reads the same.
        assertEquals(List.of("ZM 1|1||1|2|1||3|1|1", "ZM 2|||||||||", "Total|1||1|2|1||||"), rows(table(screen)));

        CommonAM ams = drill(screen, "ZM 1", CommonAM.class);
        assertEquals(List.of("AM 1||||2|1||2|1|", "AM 2|1||1||||1||1", "Total|1||1|2|1||||"), rows(ams.findViewById(R.id.linear)));
        CommonCenter centers = drill(ams, "AM 1", CommonCenter.class);
        // AM 1 holds C1, which installed only today.
        assertEquals(List.of("Center 1||||2|1||2|1|", "Center 2|||||||||", "Total||||2|1||||"), rows(centers.findViewById(R.id.linear)));
    }
}
