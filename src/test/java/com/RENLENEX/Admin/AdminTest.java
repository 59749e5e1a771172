/*
 * Robolectric tests for the admin's views. The drawer home shows bookings per MD, and separate
 * screens show total customers, new customers and installs per MD. Each view is searched over two
 * days and then drilled from an MD row down to its ZMs, AMs and centers. Data setup, searching,
 * table reading and drilling come from MDTest's static helpers. The last test recreates the drawer
 * and checks that no receiver of the first home remains.
 */
package com.RENLENEX.Admin;

import static com.RENLENEX.MDLogin.MDTest.drill;
import static com.RENLENEX.MDLogin.MDTest.fromDrawer;
import static com.RENLENEX.MDLogin.MDTest.loaded;
import static com.RENLENEX.MDLogin.MDTest.products;
import static com.RENLENEX.MDLogin.MDTest.rows;
import static com.RENLENEX.MDLogin.MDTest.searchTwoDays;
import static com.RENLENEX.MDLogin.MDTest.table;
import static com.RENLENEX.MDLogin.MDTest.visits;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.RENLENEX.AppTestBase;
import com.RENLENEX.Common.CommonAM;
import com.RENLENEX.Common.CommonCenter;
import com.RENLENEX.Common.CommonZM;
import com.RENLENEX.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AdminTest extends AppTestBase {

    private static AdminDrawerActivity admin() {
        AdminDrawerActivity drawer = open(AdminDrawerActivity.class, logIn("admin", "adminpw"));
        loaded();
        return drawer;
    }

    /** Drills from the screen's MD row to its ZM, AM and centers, returning each page's rows. */
    private static List<List<String>> drillDown(Activity screen, String md, String zm, String am) {
        // Each drill starts from the page the previous one opened, so the pages are reached
        // strictly as MD, then ZM, then AM.
        CommonZM zms = drill(screen, md, CommonZM.class);
        CommonAM ams = drill(zms, zm, CommonAM.class);
        CommonCenter centers = drill(ams, am, CommonCenter.class);
        return List.of(rows(zms.findViewById(R.id.linear)), rows(ams.findViewById(R.id.linear)),
                rows(centers.findViewById(R.id.linear)));
    }

    @Test
    public void theHomeShowsBookingsPerMDWithADateCardTheFabToggles() throws Exception {
        products(false);
        AdminDrawerActivity drawer = admin();
        View card = drawer.findViewById(R.id.input_card);
        ViewGroup bar = (ViewGroup) drawer.findViewById(R.id.container).getParent();
        // The fab is found as the last child of the container's parent rather than by id.
        View fab = bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(View.GONE, card.getVisibility());
        fab.performClick();
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // A second click hides the card the first click showed.
        fab.performClick();
        waitFor(() -> card.getVisibility() == View.GONE);
        searchTwoDays(drawer);
        // Each row is a name, two days of V3, RL1 and manual, then its totals. The Total row adds
        // MD 1 and MD 2 per cell, for example the second day's V3 is 2 + 4 = 6, and its last three
        // cells stay empty.
        assertEquals(List.of("MD 1|1||1|2|1||3|1|1", "MD 2||||4|4|4|4|4|4", "Total|1||1|6|5|4|||"), rows(table(drawer)));

        // MD 2's figures all trace back through ZM 3 and AM 5 to Center 9, and every sibling on
        // those pages is empty.
        assertEquals(List.of(List.of("ZM 3||||4|4|4|4|4|4", "ZM 4|||||||||", "Total||||4|4|4|||"),
                List.of("AM 5||||4|4|4|4|4|4", "AM 6|||||||||", "Total||||4|4|4|||"),
                List.of("Center 9||||4|4|4|4|4|4", "Center 10|||||||||", "Total||||4|4|4|||")),
                drillDown(drawer, "MD 2", "ZM 3", "AM 5"));
    }

    @Test
    public void totalCustomersPerMDDrillToZMsAMsAndCenters() throws Exception {
        visits();
        ADTotalCustomerList screen = fromDrawer(admin(), R.id.admin_total_customer, ADTotalCustomerList.class);
        searchTwoDays(screen);
        // Columns are two days then the average: MD 1 has 4 and 12 for 8, MD 2 has only 9 on day
        // two for 4.5, and the Average row gives 2 and 10.5 per day.
        assertEquals(List.of("MD 1|4|12|8", "MD 2||9|4.5", "Average|2|10.5|"), rows(table(screen)));

        assertEquals(List.of(List.of("ZM 1||12|6", "ZM 2|4||2", "Average|2|6|"),
                List.of("AM 3|4||2", "AM 4|||", "Average|2||"),
                List.of("Center 5|4||2", "Center 6|||", "Average|2||")),
                drillDown(screen, "MD 1", "ZM 2", "AM 3"));
    }

    @Test
    public void newCustomersPerMDDrillToZMsAMsAndCenters() throws Exception {
        visits();
        ADNewCustomerList screen = fromDrawer(admin(), R.id.admin_new_customer, ADNewCustomerList.class);
        searchTwoDays(screen);
        // MD 1 has 1 and 5 for 3, MD 2 has 9 for 4.5, and the Average row is 0.5 and 7 per day.
        assertEquals(List.of("MD 1|1|5|3", "MD 2||9|4.5", "Average|0.5|7|"), rows(table(screen)));

        assertEquals(List.of(List.of("ZM 1||5|2.5", "ZM 2|1||0.5", "Average|0.5|2.5|"),
                List.of("AM 1||2|1", "AM 2||3|1.5", "Average||2.5|"),
                List.of("Center 3||3|1.5", "Center 4|||", "Average||1.5|")),
                drillDown(screen, "MD 1", "ZM 1", "AM 2"));
    }

    @Test
    public void installsPerMDDrillToZMsAMsAndCenters() throws Exception {
        products(true);
        ADInstalledProductList screen = fromDrawer(admin(), R.id.admin_installed_bed, ADInstalledProductList.class);
        searchTwoDays(screen);
        // Installs are saved with the same figures as bookings, so the MD table matches the
        // home's.
        assertEquals(List.of("MD 1|1||1|2|1||3|1|1", "MD 2||||4|4|4|4|4|4", "Total|1||1|6|5|4|||"), rows(table(screen)));

        assertEquals(List.of(List.of("ZM 1|1||1|2|1||3|1|1", "ZM 2|||||||||", "Total|1||1|2|1||||"),
                List.of("AM 1||||2|1||2|1|", "AM 2|1||1||||1||1", "Total|1||1|2|1||||"),
                List.of("Center 3|1||1||||1||1", "Center 4|||||||||", "Total|1||1||||||")),
                drillDown(screen, "MD 1", "ZM 1", "AM 2"));
    }

    @Test
    public void aRecreatedDrawerLeavesNoReceiverOfTheOldHomeBehind() {
        ActivityController<AdminDrawerActivity> drawer = Robolectric.buildActivity(AdminDrawerActivity.class, logIn("admin", "adminpw")).setup();
        // recreate destroys the drawer with its home and builds a new one, which the helper checks
        // for leftover receivers.
        assertNoReceiverLeftBehind(() -> drawer.recreate());
    }
}
