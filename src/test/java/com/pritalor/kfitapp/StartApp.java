package com.pritalor.kfitapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The start program (start.sh): the app in its Robolectric host against the replacement server. It opens the
 * launcher, prints what the screen shows, then reads commands from standard input:
 * tap ID-OR-TEXT, type ID TEXT, back, show, quit. The seeded user is ann@example.com / secret123.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private final Deque<Activity> mStack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        AppHost host = AppHost.start();
        System.out.println("Server: " + host.server.baseUrl());
        mStack.push(AppHost.launch());
        settle();
        show();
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
            System.out.print("> ");
            System.out.flush();
        }
        host.stop();
    }

    private void act(String[] words) {
        Activity top = mStack.peek();
        switch (words[0]) {
            case "tap":
                View view = find(words.length > 2 ? words[1] + " " + words[2] : words[1]);
                AppHost.click(view);
                break;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "back":
                if (dialog() != null) dialog().dismiss(); else top.onBackPressed();
                break;
            case "show":
                break;
            default:
                System.out.println("commands: tap ID-OR-TEXT | type ID TEXT | back | show | quit");
                return;
        }
        settle();
        show();
    }

    /** The dialog of the screen on top, if it shows one. */
    private Dialog dialog() {
        Dialog dialog = AppHost.dialog();
        return dialog != null && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == mStack.peek()) ? dialog : null;
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : mStack.peek().getWindow().getDecorView();
    }

    private View find(String idOrText) {
        View root = root();
        int id = root.getResources().getIdentifier(idOrText, "id", root.getContext().getPackageName());
        View view = id != 0 ? root.findViewById(id) : null;
        if (view == null) view = AppHost.findByText(root, idOrText);
        if (view == null) throw new AssertionError("nothing shows " + idOrText);
        return view;
    }

    /** Lets the app work for a moment, follows any screen it opens, and drops finished ones. */
    private void settle() throws RuntimeException {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(mStack.peek()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    mStack.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get());
                } catch (ClassNotFoundException e) {
                    System.out.println("(opens outside the app: " + next + ")");
                }
                end = System.currentTimeMillis() + 1500;
            } else if (next != null) {
                System.out.println("(hands on to another app: " + next + ")");
            }
            while (mStack.size() > 1 && mStack.peek().isFinishing()) mStack.pop();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void show() {
        System.out.println("== " + mStack.peek().getClass().getSimpleName()
                + (dialog() != null ? " (dialog)" : "") + " ==");
        System.out.print(AppHost.screen(root()));
    }
}
