/*
 * Checks reserving and cancelling classes through the schedule detail and confirmation screens.
 * The public helpers are also used by other test classes: payingUser saves a card with a paying
 * billing service, tapRow scrolls a list until a row appears, and openTomorrow goes through the
 * Schedule tab to a class's detail. The tests cover a paid booking and its later reminder, a free
 * and a late cancellation, a declined charge, and the slot counter's limits.
 */
package com.pritalor.kfitapp.activity.New;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pritalor.kfitapp.AppHost;
import com.pritalor.kfitapp.PayingBilling;
import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.fragment.my_kfit.ReservationsFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;

import kfitserver.Billing;

@RunWith(RobolectricTestRunner.class)
public class ConfirmReservationActivityTest {
    private AppHost host;

    @Before
    public void setUp() {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Gives the seeded user a saved card and a billing service that pays. */
    public static void payingUser(AppHost host) {
        // The billing service is set before the card is posted, so the nonce is accepted and
        // saved.
        host.server.setBilling(new PayingBilling(host.server));
        // The saved card's identifier is the "1111" that the late cancellation test later pays its
        // subscription with.
        host.api("POST", "/api/v3/payments", "{\"payment\":{\"nonce\":\"nonce-1111\"}}");
    }

    /** Taps the first row of the list that shows the text, scrolling down to it as a finger would. */
    public static void tapRow(ListView list, String text) {
        // A ListView only creates views for rows near the visible area, so the loop keeps
        // selecting the next row and idling until the text is rendered. For example, a match at
        // row 9 is found once the selection brings row 9 into view.
        for (int i = 0; AppHost.findByText(list, text) == null; i++) {
            // Once every row has been selected without a match, the loop fails instead of spinning
            // forever.
            if (i >= list.getCount()) throw new AssertionError("no row " + text);
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AppHost.clickItem(AppHost.findByText(list, text));
    }

    /** Signs in, picks tomorrow in the Schedule tab and opens the first session of the class. */
    public static ScheduleReservationActivity openTomorrow(String activity) {
        TabFragmentActivity tabs = AppHost.signIn();
        // Tab index 2 is the Schedule tab; its page view is kept for the lookups below.
        AppHost.tab(tabs, 2);
        final View page = AppHost.tabPage(tabs, 2);
        // Child 0 of the date strip is taken to be today and child 1 tomorrow, so the test waits
        // for at least two children.
        AppHost.waitFor("the date strip", () -> ((ViewGroup) page.findViewById(R.id.schedule_ll_date_navigation)).getChildCount() > 1);
        AppHost.click(((ViewGroup) page.findViewById(R.id.schedule_ll_date_navigation)).getChildAt(1));
        // The list view may not exist yet after the date change, so it is null-checked before its
        // row count is read.
        AppHost.waitFor("the classes", () -> page.findViewById(R.id.paginated_list_lv_content) != null
                && ((ListView) page.findViewById(R.id.paginated_list_lv_content)).getCount() > 2);
        tapRow((ListView) page.findViewById(R.id.paginated_list_lv_content), activity);
        final ScheduleReservationActivity detail = AppHost.next(tabs, ScheduleReservationActivity.class);
        // The detail is returned only once its reserve button is visible, so callers can tap it
        // straight away.
        AppHost.waitFor("the reserve button", () -> AppHost.view(detail, R.id.schedule_reservation_tv_reserve_activity_2).isShown());
        return detail;
    }

    @Test
    public void reserveTomorrowsClassAndConfirm() {
        payingUser(host);
        ScheduleReservationActivity detail = openTomorrow("HIIT Circuit");
        AppHost.tap(detail, R.id.schedule_reservation_tv_reserve_activity_2);
        ConfirmReservationActivity confirm = AppHost.next(detail, ConfirmReservationActivity.class);
        String screen = AppHost.screen(confirm.getWindow().getDecorView());
        // One slot of this class costs RM20.00.
        assertTrue(screen, screen.contains("[confirm_reservation_tv_activity_name] HIIT CIRCUIT")
                && screen.contains("[confirm_reservation_tv_description] You will be charged RM20.00."));
        AppHost.tap(confirm, R.id.confirm_reservation_tv_reserve);
        AppHost.result(detail, confirm);
        // The status changes to Confirmed only after the confirmation's result reaches the detail
        // screen.
        AppHost.waitForText(detail, "[schedule_reservation_tv_status] Confirmed");
        String current = host.api("GET", "/api/v3/reservations/current", null);
        assertTrue(current, current.contains("\"name\":\"HIIT Circuit\"") && current.contains("\"slots_reserved\":1"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE));
        // Idling two days moves the clock past tomorrow's class, so its scheduled reminder fires
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        AppHost.waitFor("the class reminder", () -> notifications.size() == 1);
    }

    /** From the reservation's detail: taps cancel, reads the cancellation screen, confirms; returns what it showed. */
    private static String cancel(ScheduleReservationActivity detail) {
        AppHost.tap(detail, R.id.schedule_reservation_tv_cancel_reservation);
        ConfirmReservationActivity confirm = AppHost.next(detail, ConfirmReservationActivity.class);
        AppHost.waitFor("the cancel button", () -> AppHost.view(confirm, R.id.confirm_reservation_tv_cancel).isShown());
        String screen = AppHost.screen(confirm.getWindow().getDecorView());
        // The policy text is a span-styled link; its first URLSpan must point to the late cancel
        // FAQ for the user's city.
        Spanned link = (Spanned) ((TextView) AppHost.view(confirm, R.id.confirm_reservation_tv_policy)).getText();
        URLSpan policy = link.getSpans(0, link.length(), URLSpan.class)[0];
        assertEquals(confirm.getString(R.string.kfit_faq_late_cancel) + "?city=kuala-lumpur", policy.getURL());
        AppHost.tap(confirm, R.id.confirm_reservation_tv_cancel);
        // Cancelling asks for confirmation in a dialog first, and only "Yes" goes ahead.
        assertTrue(AppHost.screen(AppHost.dialog().getWindow().getDecorView()).contains("Cancel reservation?"));
        AppHost.click(AppHost.findByText(AppHost.dialog().getWindow().getDecorView(), "Yes"));
        AppHost.result(detail, confirm);
        // The screen text returned is the one captured before confirming, so callers can check the
        // wording that was shown.
        return screen;
    }

    @Test
    public void cancelReservationFreesTheSlot() {
        payingUser(host);
        JsonObject session = ReservationsFragmentTest.reserve(host, 3, 5);
        // The slot count is built from the booked session so that it can be matched against the
        // schedule after the cancellation.
        String slots = "\"remaining_slots\":" + session.get("remaining_slots");
        ScheduleReservationActivity detail = ReservationsFragmentTest.openReservation(session.getAsJsonObject("activity").get("name").getAsString());
        String screen = cancel(detail);
        assertTrue(screen, screen.contains("Cancellation deadline"));
        AppHost.waitForText(detail, "[schedule_reservation_tv_status] Cancelled");
        assertTrue(host.api("GET", "/api/v3/reservations/past", null).contains("\"status\":\"cancelled\""));
        // The schedule must report the same remaining_slots as the string built at 339.
        assertTrue(host.api("GET", "/api/v3/schedules/" + session.get("id"), null).contains(slots));
    }

    @Test
    public void lateCancellationWarnsOfTheFee() {
        payingUser(host);
        // The subscription is paid with the card saved by payingUser, so it must come after that
        // call.
        host.api("POST", "/api/v3/subscriptions", "{\"subscription\":{\"subscription_plan_id\":1,\"payment_method_identifier\":\"1111\"}}");
        JsonObject session = ReservationsFragmentTest.reserve(host, 2, 0);
        String screen = cancel(ReservationsFragmentTest.openReservation(session.getAsJsonObject("activity").get("name").getAsString()));
        // The fee warning appears only on the cancellation screen, which cancel returns.
        assertTrue(screen, screen.contains("It is too late to cancel for free. A late cancellation fee of RM15.00 applies."));
        assertTrue(host.api("GET", "/api/v3/reservations/past", null).contains("\"late_cancelled\":true"));
    }

    @Test
    public void refusedReservationShowsTheServersMessage() {
        payingUser(host);
        // Replacing the billing service after the card is saved keeps the card but makes charges
        // fail with the server's decline message.
        host.server.setBilling(new Billing());
        ScheduleReservationActivity detail = openTomorrow("HIIT Circuit");
        AppHost.tap(detail, R.id.schedule_reservation_tv_reserve_activity_2);
        ConfirmReservationActivity confirm = AppHost.next(detail, ConfirmReservationActivity.class);
        AppHost.tap(confirm, R.id.confirm_reservation_tv_reserve);
        AppHost.waitFor("the server's message", () -> AppHost.dialog() != null
                && AppHost.screen(AppHost.dialog().getWindow().getDecorView()).contains("[md_content] Your payment was declined"));
        // After a decline, the confirmation stays open and no reservation is created.
        assertFalse(confirm.isFinishing());
        assertTrue(host.api("GET", "/api/v3/reservations/current", null).contains("\"reservations\":[]"));
    }

    @Test
    public void slotCountStaysWithinThePurchaseCap() {
        payingUser(host);
        ScheduleReservationActivity detail = openTomorrow("Morning Flow Yoga");
        AppHost.tap(detail, R.id.schedule_reservation_tv_reserve_activity_2);
        ConfirmReservationActivity confirm = AppHost.next(detail, ConfirmReservationActivity.class);
        // Three taps from 1 go to 2 and 3; the cap stops the count at 3 and disables plus.
        for (int i = 0; i < 3; i++) AppHost.view(confirm, R.id.confirm_reservation_tv_plus).performClick();
        assertEquals("3", AppHost.text(confirm, R.id.confirm_reservation_tv_slot));
        assertFalse(AppHost.view(confirm, R.id.confirm_reservation_tv_plus).isEnabled());
        // The three slots are charged together: RM75.00 is three at RM25.00.
        assertEquals("You will be charged RM75.00.", AppHost.text(confirm, R.id.confirm_reservation_tv_description));
        // Three taps from 3 go to 2 and then 1, the third has no effect, and minus is disabled at
        // 1.
        for (int i = 0; i < 3; i++) AppHost.view(confirm, R.id.confirm_reservation_tv_minus).performClick();
        assertEquals("1", AppHost.text(confirm, R.id.confirm_reservation_tv_slot));
        assertFalse(AppHost.view(confirm, R.id.confirm_reservation_tv_minus).isEnabled());
        // One tap of plus brings the count back to 2, which the server must then record.
        AppHost.tap(confirm, R.id.confirm_reservation_tv_plus);
        AppHost.tap(confirm, R.id.confirm_reservation_tv_reserve);
        AppHost.result(detail, confirm);
        assertTrue(host.api("GET", "/api/v3/reservations/current", null).contains("\"slots_reserved\":2"));
    }
}
