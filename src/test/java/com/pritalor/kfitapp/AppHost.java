package com.pritalor.kfitapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.pritalor.kfitapp.activity.LaunchActivity;
import com.pritalor.kfitapp.activity.New.LoginActivity;
import com.pritalor.kfitapp.activity.TabFragmentActivity;
import com.pritalor.kfitapp.network.KFRetrofitSpiceService;
import com.pritalor.kfitapp.network.UnifiedSpiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import kfitserver.KfitServer;

/**
 * The app's host under Robolectric, for the job tests and the start program: RoboSpice's service bound for
 * the app (whose replacement server HostDataController started), and helpers that let background work
 * finish, act on views and read the screen.
 */
public final class AppHost {
    public static final String USER_EMAIL = "ann@example.com";
    public static final String USER_PASSWORD = "secret123";

    public final KfitServer server;
    private final ServiceController<KFRetrofitSpiceService> mSpiceService;

    private AppHost(HostDataController app) {
        server = app.server;
        mSpiceService = Robolectric.buildService(KFRetrofitSpiceService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KFRetrofitSpiceService.class),
                mSpiceService.get().onBind(new Intent(app, KFRetrofitSpiceService.class)));
    }

    /** Call in @Before, before the first screen starts. */
    public static AppHost start() {
        return new AppHost((HostDataController) RuntimeEnvironment.getApplication());
    }

    /** Call in @After. */
    public void stop() {
        for (UnifiedSpiceManager manager : ((HostDataController) RuntimeEnvironment.getApplication()).spiceManagers) {
            manager.stop();
        }
        mSpiceService.destroy();
        server.stop();
    }

    /** The launcher, as the system starts it. */
    public static LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /** From the launcher through the login screen with the seeded user, to the tab host. */
    public static TabFragmentActivity signIn() {
        return signIn(USER_EMAIL);
    }

    /** The same with another seeded user (password secret123). */
    public static TabFragmentActivity signIn(String email) {
        LaunchActivity launch = launch();
        tap(launch, R.id.launch_tv_login);
        LoginActivity login = next(launch, LoginActivity.class);
        type(login, R.id.login_et_email, email);
        type(login, R.id.login_et_password, USER_PASSWORD);
        tap(login, R.id.login_btn_login);
        return next(login, TabFragmentActivity.class);
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen of the given activity to show the text. */
    public static void waitForText(final Activity activity, final String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> screen(activity.getWindow().getDecorView()).contains(text));
    }

    /** Waits until the activity starts another, then creates and resumes that one from its intent. */
    public static <T extends Activity> T next(final Activity from, Class<T> type) {
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result to the activity that started it for a result. */
    public static void result(Activity caller, final Activity finished) {
        waitFor(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the tab host's tab at the index (0 home, 1 discover, 2 schedule, 3 my-kfit, 4 more). */
    public static void tab(TabFragmentActivity tabs, int index) {
        click(((TabLayout) view(tabs, R.id.tabLayout)).getTabAt(index).view);
    }

    /** The page of the tab host's tab at the index, once the pager has made it. */
    public static View tabPage(TabFragmentActivity tabs, int index) {
        android.support.v4.app.Fragment tab = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        if (tab == null || tab.getView() == null) throw new AssertionError("tab " + index + " has no page");
        return tab.getView();
    }

    /** Makes the tab host's tab at the index build its page again, by detaching and re-attaching it. */
    public static void recreateTabPage(TabFragmentActivity tabs, int index) {
        android.support.v4.app.FragmentManager manager = tabs.getSupportFragmentManager();
        android.support.v4.app.Fragment tab = manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
    }

    /** Taps the shown view with the text inside root (see findByText). */
    public static void tapText(View root, String text) {
        View view = findByText(root, text);
        if (view == null) throw new AssertionError("nothing shows " + text);
        click(view);
    }

    /** Opens the More tab and taps the row with the title, scrolling the list down to it as a finger would. */
    public static void moreRow(TabFragmentActivity tabs, String title) {
        tab(tabs, 4);
        View row = scrollTo(view(tabs, R.id.more_lv_content), title);
        if (row == null) throw new AssertionError("no More row " + title);
        clickItem(row);
    }

    /** Scrolls a shown list of the screen down to the row with the text, as a finger would, and returns the text's view. */
    public static View scrollTo(View root, String text) {
        if (!shows(root)) return null;
        if (root instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) root;
            for (int i = 0; i < list.getCount(); i++) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                View found = findByText(list, text);
                if (found != null) return found;
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollTo(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View view(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        return view;
    }

    public static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        click(view(activity, id));
    }

    /** Clicks the view, or the nearest clickable view around it, as a finger on it would (a disabled one takes no click). */
    public static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            ViewParent parent = target.getParent();
            target = (View) parent;
        }
        target = target.isClickable() ? target : view;
        if (target.isEnabled()) target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list or grid that holds the view, as a finger on it would. */
    public static void clickItem(View view) {
        View row = view;
        while (!(row.getParent() instanceof android.widget.AdapterView)) row = (View) row.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String mApiCookie;

    /** Calls the server as the seeded user, in a session of its own (to arrange or read state); returns the body. */
    public String api(String method, String path, String json) {
        if (mApiCookie == null) {
            mApiCookie = "";
            mApiCookie = send("POST", "/api/sessions", "{\"session\":{\"email\":\"" + USER_EMAIL + "\",\"password\":\"" + USER_PASSWORD + "\"}}")[0];
        }
        return send(method, path, json)[1];
    }

    /** Sends off the main thread, whose looper turns meanwhile (the host holds each answer for one turn of it). */
    private String[] send(String method, String path, String json) {
        java.util.concurrent.CompletableFuture<String[]> call = java.util.concurrent.CompletableFuture.supplyAsync(() -> exchange(method, path, json));
        waitFor(method + " " + path, call::isDone);
        try {
            return call.join();
        } catch (java.util.concurrent.CompletionException e) {
            throw (AssertionError) e.getCause();
        }
    }

    private String[] exchange(String method, String path, String json) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Cookie", mApiCookie);
            if (json != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            boolean ok = c.getResponseCode() < 400;
            String body = new String((ok ? c.getInputStream() : c.getErrorStream()).readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            if (!ok) throw new AssertionError(method + " " + path + ": " + body);
            return new String[]{c.getHeaderField("Set-Cookie"), body};
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The shown view with the given text (on a pager, only its current page shows); a tab's label comes first,
     * then one that is a button itself or sits in one.
     */
    public static View findByText(View root, String text) {
        java.util.List<View> found = new java.util.ArrayList<>();
        collect(root, text, found);
        for (View view : found) {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                if (parent instanceof TabLayout) return view;
            }
        }
        for (View view : found) {
            if (view.isClickable() || (view.getParent() instanceof View && ((View) view.getParent()).isClickable())) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    /** The shown view with the id (on a pager, only its current page shows), or null. */
    public static View findById(View root, int id) {
        if (!shows(root)) return null;
        if (root.getId() == id) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = findById(((ViewGroup) root).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    private static void collect(View root, String text, java.util.List<View> found) {
        if (!shows(root)) return;
        if (root instanceof TextView && text.contentEquals(shown((TextView) root))) found.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text, found);
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog dialog() {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** Waits for a dialog on top that shows the text, and returns it. */
    public static Dialog waitForDialog(final String text) {
        waitFor("a dialog saying " + text, () -> dialog() != null && screen(dialog().getWindow().getDecorView()).contains(text));
        return dialog();
    }

    /** The texts of the shown views, one per line, with the id name of each view that has one. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        print(root, out);
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (!shows(view)) return;
        if (view instanceof TextView) {
            CharSequence text = shown((TextView) view);
            if (text != null && text.length() > 0 || view instanceof CompoundButton) {
                String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
                CharSequence error = ((TextView) view).getError();
                out.append(label(view)).append(text == null ? "" : text).append(state)
                        .append(error == null ? "" : " (error: " + error + ")").append('\n');
            }
        }
        if (view instanceof android.widget.RatingBar) {
            android.widget.RatingBar stars = (android.widget.RatingBar) view;
            out.append(label(view)).append(stars.getRating()).append(" of ").append(stars.getNumStars()).append(" stars\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), out);
        }
    }

    /** The text the view shows: an empty one shows its hint. */
    private static CharSequence shown(TextView view) {
        return view.length() == 0 && view.getHint() != null ? view.getHint() : view.getText();
    }

    /** Whether the view is visible and, on a pager, on its current page. */
    private static boolean shows(View view) {
        return view.getVisibility() == View.VISIBLE
                && !(view.getParent() instanceof ViewPager && !isCurrentPage((ViewPager) view.getParent(), view));
    }

    /** The view's id name in brackets, as the screen prints it before the view's text, or nothing. */
    private static String label(View view) {
        String name = idName(view);
        return name.isEmpty() ? "" : "[" + name + "] ";
    }

    /** Whether the page is the pager's current one (a smooth scroll to it never runs its frames here). */
    static boolean isCurrentPage(ViewPager pager, View page) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            return position.getInt(page.getLayoutParams()) == pager.getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String idName(View view) {
        if (view.getId() == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }
}
