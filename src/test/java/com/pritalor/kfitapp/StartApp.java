package com.pritalor.kfitapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.pritalor.kfitapp.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.TimeZone;

/**
 * The start program (start.sh): the app in its Robolectric host against the replacement server. It opens the
 * launcher, prints what the screen shows, then reads commands from standard input (see HELP). It plays the
 * phone's part: the task's screens go through their lifecycle and hand results back, the clock moves with real
 * time, started services run, and links, permission answers and location fixes come in as the system sends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp") // a tall phone, so that every row of the app's lists shows
public class StartApp {
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String HELP = "commands: tap ID-OR-TEXT | type ID TEXT | rate ID N | back | show | link URL | allow | deny"
            + " | fix LAT LNG | swipe ID | facebook TOKEN | launch | quit";

    /** A screen of the task, with the screen that started it for a result and the results waiting for it. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final int requestCode;
        final List<Object[]> results = new ArrayList<>();
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Screen> mStack = new ArrayDeque<>();
    private AppHost mHost;
    private long mClock;
    private int mToasts;
    private int mServiceStarts;
    /** A screen of another app that covers the app (e.g. the overlay setting, or a web page), and its request code. */
    private Intent mOutside;
    private int mOutsideRequest;
    private ShadowActivity.PermissionsRequest mAsked;
    private ShadowActivity.PermissionsRequest mAnswered;

    @Test
    public void run() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kuala_Lumpur")); // the phone is in the seeded users' city
        mHost = AppHost.start();
        System.out.println("Server: " + mHost.server.baseUrl());
        install();
        // The phone has been on for a while, as the double-back window and click guards expect.
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        mClock = System.nanoTime();
        act(new String[]{"launch"});
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null) {
            String[] words = line.trim().split("\\s+", 3);
            try {
                if (words[0].equals("quit")) break;
                act(words);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e);
            }
            if (mStack.isEmpty()) System.out.println("(the app is closed: launch opens it from its icon)");
            System.out.print("> ");
            System.out.flush();
        }
        mHost.stop();
    }

    /** Installing the app grants the manifest's install-time permissions; location is asked for, drawing over apps is a setting. */
    private static void install() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        List<String> notAtInstall = Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.SYSTEM_ALERT_WINDOW);
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (!notAtInstall.contains(permission)) shadowOf(app).grantPermissions(permission);
        }
    }

    private void act(String[] words) {
        advanceClock();
        if (mStack.isEmpty() && !words[0].equals("launch")) throw new AssertionError("the app is closed");
        Activity top = mStack.isEmpty() ? null : mStack.peek().activity();
        String rest = words.length > 2 ? words[1] + " " + words[2] : words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "launch":
                // The launcher's icon opens the app anew once it has closed; while it is open, it is already in front.
                if (top == null) {
                    mOutside = null;
                    push(Robolectric.buildActivity(LaunchActivity.class), null, -1);
                }
                break;
            case "tap":
                tap(find(rest));
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "rate":
                ((RatingBar) find(words[1])).setRating(Float.parseFloat(words[2]));
                break;
            case "back":
                if (mOutside != null) returnFromOutside(false);
                else if (dialog() != null) dialog().onBackPressed(); // only a cancelable dialog closes
                else top.onBackPressed();
                break;
            case "facebook":
                FacebookHost.signInOnPage(rest);
                break;
            case "show":
                break;
            case "link":
                Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(rest));
                ResolveInfo handler = top.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
                if (handler == null) throw new AssertionError("the app doesn't open " + rest);
                start(link.setClassName(top, handler.activityInfo.name), -1);
                break;
            case "allow":
            case "deny":
                answer(words[0].equals("allow"));
                break;
            case "fix":
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(Double.parseDouble(words[1]));
                fix.setLongitude(Double.parseDouble(words[2]));
                fix.setTime(System.currentTimeMillis());
                shadowOf((LocationManager) top.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
                break;
            case "swipe":
                ViewPager pager = (ViewPager) find(rest);
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                break;
            default:
                System.out.println(HELP);
                return;
        }
        settle();
        if (!mStack.isEmpty()) show();
    }

    /** A finger on the view: a row of a list or grid is the list's item click, otherwise the nearest clickable view. */
    private static void tap(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof AdapterView) {
                AppHost.clickItem(v);
                return;
            }
            if (v.isClickable()) break;
        }
        AppHost.click(view);
    }

    /** Answers the permission prompt, or the other app's permission screen, that the top screen is waiting on. */
    private void answer(boolean allow) {
        if (mOutside != null) {
            returnFromOutside(allow);
            return;
        }
        Activity top = mStack.peek().activity();
        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
        if (request == null || request == mAnswered) throw new AssertionError("no permission is asked for");
        mAnswered = request;
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (allow) shadowOf(top.getApplication()).grantPermissions(request.requestedPermissions);
        // The system hands the answer back as the prompt's result, so that the screen may ask again.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(top).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer);
    }

    private void returnFromOutside(boolean allow) {
        if (allow && Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(mOutside.getAction())) {
            ShadowSettings.setCanDrawOverlays(true);
        }
        if (mOutsideRequest >= 0) mStack.peek().results.add(new Object[]{mOutside, Activity.RESULT_CANCELED, null});
        mOutside = null;
        bringBack(mStack.peek());
    }

    /** The dialog of the screen on top, if it shows one. */
    private Dialog dialog() {
        Dialog dialog = AppHost.dialog();
        Activity top = mStack.peek().activity();
        return dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top) ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : mStack.peek().activity().getWindow().getDecorView();
    }

    private View find(String idOrText) {
        View root = root();
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View view = id != 0 ? AppHost.findById(root, id) : null;
        if (view == null) view = AppHost.findByText(root, idOrText);
        if (view == null) view = AppHost.scrollTo(root, idOrText);
        if (view == null) throw new AssertionError("nothing shows " + idOrText);
        return view;
    }

    /** Moves the app's clock on by the real time that has passed, running the work that falls due. */
    private void advanceClock() {
        long now = System.nanoTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - mClock));
        mClock = now;
    }

    /**
     * Lets the app work until it is idle: the main looper has nothing due and no request to the server is in
     * flight, for a short quiet spell. Meanwhile it plays the system's part for what the app starts or ends.
     */
    private void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        long giveUp = quietSince + 30000;
        int requests = mHost.server.received().size();
        while (!mStack.isEmpty() && System.currentTimeMillis() < giveUp) {
            int received = mHost.server.received().size();
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle() || !mHost.server.idle() || requests != received;
            requests = received;
            advanceClock();
            // Robolectric hands the started screens back newest first.
            Deque<ShadowActivity.IntentForResult> started = new ArrayDeque<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(mStack.peek().activity()).getNextStartedActivityForResult()) != null; ) {
                started.push(next);
            }
            for (ShadowActivity.IntentForResult next : started) {
                busy = true;
                start(next.intent, next.requestCode);
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                busy = true;
                runService(service);
            }
            busy |= dropFinished();
            if (ShadowToast.shownToastCount() != mToasts) {
                mToasts = ShadowToast.shownToastCount();
                System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
            }
            ShadowActivity.PermissionsRequest asked = mStack.isEmpty() ? null : shadowOf(mStack.peek().activity()).getLastRequestedPermission();
            if (asked != null && asked != mAnswered && asked != mAsked) {
                mAsked = asked;
                System.out.println("(asks for " + String.join(", ", asked.requestedPermissions) + ": allow or deny)");
            }
            if (busy) quietSince = System.currentTimeMillis();
            if (System.currentTimeMillis() - quietSince > 400) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Starts the screen the intent names in this task, or hands the intent on to another app. */
    private void start(Intent intent, int requestCode) {
        Screen top = mStack.peek();
        if (REQUEST_PERMISSIONS.equals(intent.getAction())) return; // the prompt that allow and deny answer
        Class<? extends Activity> type = null;
        try {
            if (intent.getComponent() != null) {
                type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            }
        } catch (ClassNotFoundException e) {
            type = null;
        }
        if (type == null) {
            System.out.println("(hands on to another app: " + describe(intent) + ")");
            mOutside = intent;
            mOutsideRequest = requestCode;
            if (!top.stopped) top.controller.pause().stop();
            top.stopped = true;
            System.out.println("(its screen covers the app: back returns; allow or deny answers a permission screen)");
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (Screen screen : mStack) {
                if (screen.activity().getClass() == type) {
                    for (Screen above : mStack) {
                        above.activity().finish();
                        if (above == screen) break;
                    }
                    break;
                }
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (requestCode >= 0) shadowOf(controller.get()).setCallingActivity(top.activity().getComponentName());
        push(controller, top, requestCode);
    }

    private void push(ActivityController<? extends Activity> controller, Screen caller, int requestCode) {
        Screen below = mStack.peek();
        if (below != null && !below.stopped) below.controller.pause();
        mStack.push(new Screen(controller.setup(), caller, requestCode));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Ends the screens that finished, hands each one's result to its caller, and brings the new top back. */
    private boolean dropFinished() {
        boolean dropped = false;
        for (Screen screen : new ArrayList<>(mStack)) {
            if (!screen.activity().isFinishing()) continue;
            dropped = true;
            boolean wasTop = screen == mStack.peek();
            mStack.remove(screen);
            if (screen.caller != null && screen.requestCode >= 0 && mStack.contains(screen.caller)) {
                ShadowActivity finished = shadowOf(screen.activity());
                screen.caller.results.add(new Object[]{screen.activity().getIntent(), finished.getResultCode(), finished.getResultIntent()});
            }
            if (!screen.stopped) screen.controller.pause();
            if (wasTop && !mStack.isEmpty() && mOutside == null && !mStack.peek().activity().isFinishing()) bringBack(mStack.peek());
            if (!screen.stopped) screen.controller.stop();
            screen.controller.destroy();
        }
        return dropped;
    }

    /** The screen comes back on top: restart, its waiting results, resume (and post-resume). */
    private void bringBack(Screen screen) {
        if (!screen.stopped) return;
        screen.controller.restart();
        for (Object[] result : screen.results) {
            shadowOf(screen.activity()).receiveResult((Intent) result[0], (Integer) result[1], (Intent) result[2]);
        }
        screen.results.clear();
        screen.controller.resume();
        screen.stopped = false;
    }

    /** Runs a service the app started, as the system does. */
    private void runService(Intent intent) {
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, ++mServiceStarts);
        } catch (ClassNotFoundException | NullPointerException e) {
            // A service of another app (Play services' advertising id): nothing of the app's runs.
        }
    }

    /** The intent's action, data and extras, as another app would read them. */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getDataString() != null) out.append(' ').append(intent.getDataString());
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new ArrayList<String>() : new ArrayList<>(extras.keySet())) {
            Object value = extras.get(key);
            out.append(' ').append(key).append('=').append(value instanceof Intent ? "[" + describe((Intent) value) + "]" : value);
        }
        return out.toString();
    }

    private void show() {
        if (mOutside != null) {
            System.out.println("== another app: " + describe(mOutside) + " ==");
            return;
        }
        System.out.println("== " + mStack.peek().activity().getClass().getSimpleName()
                + (dialog() != null ? " (dialog)" : "") + " ==");
        System.out.print(AppHost.screen(root()));
    }
}
