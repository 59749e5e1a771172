/*
 * Exercises push notifications from end to end: messages handed to the messaging service, the
 * system notification it posts, the count on the AM drawer's bell badge, the stored notification
 * rows and the notification list screen. push builds a RemoteMessage whose notification entry is a
 * JSON string. badge opens a fresh drawer and reads the badge's private count by reflection. Each
 * test then checks the shadows of the notification manager and of the activities, or the saved
 * preferences.
 */
package com.RENLENEX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.RENLENEX.AMLogin.AMDrawerActivity;
import com.RENLENEX.Common.NotificationActivity;
import com.RENLENEX.DataBase.DBHelper;
import com.RENLENEX.DataBase.DbManager;
import com.RENLENEX.FCM.MyFirebaseMessagingService;
import com.RENLENEX.Utility.AppPref;
import com.RENLENEX.Utility.BadgeDrawable;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NotificationTest extends AppTestBase {

    /**
     * Hands one message straight to the onMessageReceived method of a newly created service. The
     * title and body are pasted into the JSON as they are, so callers pass plain words with no
     * quotes.
     */
    private static void push(String title, String body) {
        Bundle data = new Bundle();
        data.putString("notification", "{\"title\":\"" + title + "\",\"body\":\"" + body + "\"}");
        data.putString("sender", "Head Office");
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(data));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The count that the bell's badge of a newly opened drawer shows. */
    private static String badge() throws Exception {
        // A new drawer is built on each call, so the badge shows whatever count is stored at that
        // moment.
        AMDrawerActivity drawer = Robolectric.buildActivity(AMDrawerActivity.class).setup().get();
        // The condition is already true, so waitFor is used here only for the work it does before
        // checking, and the menu is read after that work.
        waitFor(() -> true);
        Menu menu = ((Toolbar) drawer.findViewById(R.id.toolbar)).getMenu();
        // The bell's icon is a LayerDrawable; the layer with id ic_cart holds the badge.
        LayerDrawable icon = (LayerDrawable) menu.findItem(R.id.notification).getIcon();
        BadgeDrawable badge = (BadgeDrawable) icon.findDrawableByLayerId(R.id.ic_cart);
        // count is private in BadgeDrawable, so setAccessible is needed to read it; the cast
        // expects it to hold the text the badge draws.
        Field count = BadgeDrawable.class.getDeclaredField("count");
        count.setAccessible(true);
        return (String) count.get(badge);
    }

    @Test
    public void theBellListsTheUsersNotifications() {
        // logIn returns the intent that the login screen started, and open uses it to build the AM
        // drawer.
        Intent drawer = logIn("am1", "am1pw");
        AMDrawerActivity am = open(AMDrawerActivity.class, drawer);
        shadowOf(am).clickMenuItem(R.id.notification);
        // The menu click only starts the list screen, so it is built from the intent the drawer
        // started.
        NotificationActivity list = open(NotificationActivity.class, nextStarted(am));
        ListView rows = list.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        // am1 has exactly one stored notification, and its title is AM 1.
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("AM 1", ((TextView) row.findViewById(R.id.lns_message_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aUserWithoutNotificationsSeesNoData() {
        // Changing the saved login ID, without logging in, is enough to make the list look up a
        // user who has no notifications.
        AppPref.getInstance().setUserLoginID("nobody");
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitFor(() -> list.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aPushIsPostedAndCountedUntilCleared() throws Exception {
        push("Visits", "Please confirm");
        // get(0) works because this push is the only one posted so far in the test.
        Notification posted = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Visits", posted.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the notification's PendingIntent must open the notification list
        // when tapped.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        push("Bookings", "Please confirm");
        // Two pushes with no clearing in between make a fresh drawer's badge read 2.
        assertEquals("2", badge());
        // Each push also stores a row with a date. Try-with-resources closes the cursor, and
        // closeDatabase matches the openDatabase call.
        try (Cursor dates = DbManager.getInstance().openDatabase().rawQuery("select " + DBHelper.Notification_date + " from " + DBHelper.Tbl_Notification, null)) {
            assertEquals(2, dates.getCount());
        }
        DbManager.getInstance().closeDatabase();

        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // Clear all on the list resets the count, so the next drawer's badge reads 0.
        shadowOf(list).clickMenuItem(R.id.clear_all);
        assertEquals("0", badge());
    }

    @Test
    public void withTheSwitchOffAPushIsOnlyCounted() throws Exception {
        // With notifications switched off in preferences, a push posts no system notification but
        // still adds to the count.
        AppPref.getInstance().setNotification("false");
        push("Visits", "Please confirm");
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals("1", badge());
    }

    @Test
    public void aNewTokenIsKeptForTheLogin() {
        // The new token goes into preferences, where getFCM returns it.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-1");
        assertEquals("token-1", AppPref.getInstance().getFCM());
    }
}
