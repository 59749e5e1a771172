/*
 * Robolectric tests for the area manager's four history reports: total and new customer visits,
 * product bookings and installs. Each report opens on the last week, the fab shows a date card,
 * and a search from yesterday to today rebuilds the table, whose cells are read through fixed
 * child-index paths. The last test leaves one date empty on each report and expects a refusal
 * toast.
 */
package com.RENLENEX.AMLogin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.R;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AMReportTest extends AppTestBase {

    private static final LocalDate TODAY = LocalDate.now(), YESTERDAY = TODAY.minusDays(1);

    private static String dmy(LocalDate day) {
        // d/M/yyyy without padding, the form the date fields hold.
        return day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear();
    }

    /** How the table heads a day: the year above the day and month. */
    private static String head(LocalDate day) {
        return day.getYear() + "\n" + day.format(DateTimeFormatter.ofPattern("dd-MM"));
    }

    /** Saves one day's figures of a center through the stand-in's Center save path. */
    private static void save(String path, String dateKey, LocalDate day, String center, String... keysAndValues) throws Exception {
        StringBuilder json = new StringBuilder("{\"UserID\":\"16\",\"CenterCode\":\"" + center + "\",\"" + dateKey + "\":\""
                + day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + "\"");
        // keysAndValues alternates key and value, so it needs an even length; an odd one fails
        // when reading i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) json.append(",\"").append(keysAndValues[i]).append("\":\"").append(keysAndValues[i + 1]).append("\"");
        post(path, json.append("}").toString());
    }

    private static void saveProducts(String path, String dateKey) throws Exception {
        // C1 has figures only today and C2 only yesterday, so each center has one empty day in the
        // tables.
        save(path, dateKey, TODAY, "C1", "V3Quantity", "2", "RL1Quantity", "1", "ManualQuantity", "0");
        save(path, dateKey, YESTERDAY, "C2", "V3Quantity", "3", "RL1Quantity", "0", "ManualQuantity", "1");
    }

    private static <T extends Activity> T select(AMDrawerActivity drawer, int item, Class<T> cls) {
        NavigationView nav = drawer.findViewById(R.id.nav_view);
        drawer.onNavigationItemSelected(nav.getMenu().findItem(item));
        return open(cls, nextStarted(drawer));
    }

    /** The view at the path of child indexes below view. */
    private static ViewGroup at(View view, int... path) {
        // Each index picks a child of the previous view; a wrong path fails with an exception
        // instead of returning a view.
        for (int i : path) view = ((ViewGroup) view).getChildAt(i);
        return (ViewGroup) view;
    }

    /** The texts of a table row's cells, "|"-joined. */
    private static String cells(ViewGroup table, int row) {
        List<String> texts = new ArrayList<>();
        ViewGroup cells = at(table, row);
        // Every child of the row must be a TextView.
        for (int i = 0; i < cells.getChildCount(); i++) texts.add(((TextView) cells.getChildAt(i)).getText().toString());
        return String.join("|", texts);
    }

    /**
     * Checks that the report opens on the last week (its header: the days and a summary column),
     * then shows the card with the fab and searches from yesterday to today; returns the table.
     */
    private static ViewGroup searchFromYesterday(AMDrawerActivity drawer, int item, Class<? extends Activity> cls) {
        Activity screen = select(drawer, item, cls);
        ViewGroup tables = screen.findViewById(R.id.layout_table);
        View card = screen.findViewById(R.id.input_card);
        // A single child means the default week's table has been built.
        waitFor(() -> tables.getChildCount() == 1);
        assertEquals(dmy(TODAY.minusDays(7)), ((EditText) screen.findViewById(R.id.editText2)).getText().toString());
        assertEquals(dmy(TODAY), ((EditText) screen.findViewById(R.id.editText3)).getText().toString());
        // Nine header cells for the opening range: eight days from seven back through today, plus
        // the summary column.
        assertEquals(9, at(tables.getChildAt(0), 2, 0, 0, 0).getChildCount());
        assertEquals(View.GONE, card.getVisibility());

        screen.findViewById(R.id.fab).performClick();
        assertEquals(View.VISIBLE, card.getVisibility());
        ((EditText) screen.findViewById(R.id.editText2)).setText(dmy(YESTERDAY));
        screen.findViewById(R.id.login_btn_login).performClick();
        // The card hiding again marks that the search has finished and its table is shown.
        waitFor(() -> card.getVisibility() == View.GONE);
        return (ViewGroup) tables.getChildAt(0);
    }

    @Test
    public void customerTablesShowEachCentersVisitsPerDayWithAverages() throws Exception {
        save("/Center/SaveCustomerRegister", "RecordDate", TODAY, "C1", "TotalVisit", "10", "NewVisit", "4");
        save("/Center/SaveCustomerRegister", "RecordDate", TODAY, "C2", "TotalVisit", "6", "NewVisit", "2");
        save("/Center/SaveCustomerRegister", "RecordDate", YESTERDAY, "C2", "TotalVisit", "3", "NewVisit", "1");
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        // Expected rows are heading, Center 1, Center 2 and Average. Center 1 has only today's 10,
        // so its cells are blank, 10 and 5 (10/2). Center 2 has 3 and 6, averaging 4.5. The
        // Average row averages each day over both centers, 1.5 and 8, and leaves its last cell
        // empty.
        String[][] reports = {{"Total Customer History", " |10|5", "3|6|4.5", "1.5|8|"}, {"New Customer History", " |4|2", "1|2|1.5", "0.5|3|"}};
        for (String[] report : reports) {
            boolean total = report[0].startsWith("Total");
            ViewGroup table = searchFromYesterday(drawer, total ? R.id.am_total_customer_list : R.id.am_new_customer_list,
                    total ? CenterTotalCustomerList.class : AMCenterNewCustomerList.class);
            assertEquals(report[0], ((TextView) ((Activity) table.getContext()).findViewById(R.id.textview_heading)).getText().toString());
            assertEquals(head(YESTERDAY) + "|" + head(TODAY) + "|Average", cells(at(table, 2, 0, 0), 0));
            // Center names sit under child 3 of the table and the figure rows under child 4.
            ViewGroup names = at(table, 3, 0, 1), days = at(table, 4, 0, 0);
            assertEquals("Center 1|Center 2|Average", cells(names, 0) + "|" + cells(names, 1) + "|" + cells(names, 2));
            for (int row = 0; row < 3; row++) assertEquals(report[row + 1], cells(days, row));
        }
    }

    @Test
    public void productTablesShowEachCentersV3Rl1AndManualPerDayWithTotals() throws Exception {
        saveProducts("/Center/SaveProductBooking", "BookingDate");
        saveProducts("/Center/SaveProductInstall", "InstallDate");
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        String day = "dd-MM-yyyy";
        // Product heads use dd-MM-yyyy and end with Total, unlike the customer reports' two-line
        // heads ending in Average.
        String days = YESTERDAY.format(DateTimeFormatter.ofPattern(day)) + "|" + TODAY.format(DateTimeFormatter.ofPattern(day)) + "|Total";
        String[][] reports = {{"Product Booking History"}, {"Installed Bed History"}};
        for (String[] report : reports) {
            boolean booking = report[0].startsWith("Product");
            ViewGroup table = searchFromYesterday(drawer, booking ? R.id.am_product_booking_list : R.id.am_installed_product_list,
                    booking ? AMCenterProductBookingList.class : AMInstalledProductList.class);
            assertEquals(report[0], ((TextView) ((Activity) table.getContext()).findViewById(R.id.text_heading)).getText().toString());
            assertEquals(days, cells(at(table, 2, 0, 0), 0));
            assertEquals("V3|RL1|Man|V3|RL1|Man|V3|RL1|Man", cells(at(table, 2, 0, 1), 0));
            ViewGroup names = at(table, 3, 0, 1), figures = at(table, 4, 0, 0);
            assertEquals("Center 1|Center 2|Total", cells(names, 0) + "|" + cells(names, 1) + "|" + cells(names, 2));
            // Center 1: blank yesterday, then 2, 1 and blank today and in its total; a zero shows
            // as blank.
            assertEquals(" | | |2|1| |2|1| ", cells(figures, 0));
            // Center 2: 3, blank, 1 yesterday, blank today, and the same 3, blank, 1 as its total.
            assertEquals("3| |1| | | |3| |1", cells(figures, 1));
            // The Total row adds both centers per day, 3, 0, 1 then 2, 1, 0, and leaves its own
            // three total cells empty.
            assertEquals("3| |1|2|1| |||", cells(figures, 2));
        }
    }

    @Test
    public void aSearchWithADateLeftEmptyIsRefused() {
        AMDrawerActivity drawer = open(AMDrawerActivity.class, logIn("am1", "am1pw"));
        int[] items = {R.id.am_total_customer_list, R.id.am_new_customer_list, R.id.am_product_booking_list, R.id.am_installed_product_list};
        Class<?>[] screens = {CenterTotalCustomerList.class, AMCenterNewCustomerList.class, AMCenterProductBookingList.class, AMInstalledProductList.class};
        for (int i = 0; i < items.length; i++) {
            Activity screen = select(drawer, items[i], screens[i].asSubclass(Activity.class));
            ((EditText) screen.findViewById(i % 2 == 0 ? R.id.editText2 : R.id.editText3)).setText("");
            screen.findViewById(R.id.login_btn_login).performClick();
            // The toast count rises by one per screen, so each refused search shows exactly one
            // toast.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("Please Fill All Fields.", ShadowToast.getTextOfLatestToast());
        }
    }
}
