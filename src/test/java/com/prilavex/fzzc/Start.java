/*
 * Runs the app end to end as a command. It starts StandInServer unless the port is already bound,
 * builds the launcher activity the manifest names, and prints that screen's visible text and
 * writes a PNG of it. When start.user is set, it also fills the login form, waits for the activity
 * the login starts, and dumps that screen too. run does the screen work, show renders one
 * activity, and collect walks the view tree depth first for text. The finally block stops the
 * server only when this test started it.
 */
package com.prilavex.fzzc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import team.cn.basicsmanage.util.Util_Shared_Manage;

/**
 * The start command (see README): starts the stand-in server, runs the app as a device would (its Application,
 * then the manifest's launcher activity), prints the screen's visible text and writes it as a PNG under target/.
 * With -Dstart.user=... -Dstart.password=... it logs in and shows the screen that the login opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // NATIVE graphics runs in a sandbox of its own; when the suite's other sandbox already serves the port, use that one
        StandInServer server;
        // A BindException means the port is taken. The run then goes on against whichever server
        // already holds it.
        try {
            server = StandInServer.start();
            System.out.println("stand-in server: " + server.url());
        } catch (BindException e) {
            // Null marks that this test owns no server, so the finally block leaves the port
            // alone.
            server = null;
            System.out.println("stand-in server: already serving on port " + System.getProperty("standin.port"));
        }
        try {
            run();
        } finally {
            if (server != null) {
                // free the port for the suite's other sandbox
                StandInServer.stop();
            }
        }
    }

    private void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());

        // The package manager's launch intent is the one a device launcher would send. Its
        // component class is loaded by name and built as an Activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names no launcher activity", launch);
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        show(screen, "start-1");

        String user = System.getProperty("start.user");
        // With no user given, the run ends after the first screen.
        if (user == null || user.isEmpty()) {
            return;
        }
        // Views are looked up by resource name at run time. getIdentifier yields 0 for a name the
        // app does not define.
        setText(screen, "login_et_username", user);
        setText(screen, "login_et_password", System.getProperty("start.password", ""));
        screen.findViewById(id(screen, "login_btn_login")).performClick();
        Intent next = null;
        // Polls for up to 15 s in 50 ms steps, running the main looper each time so the login's
        // callbacks can start the next activity.
        for (long end = System.currentTimeMillis() + 15000; next == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(screen).getNextStartedActivity();
            // Any toast ends the wait early, since a toast with no new activity means the login
            // answered without navigating.
            if (next == null && ShadowToast.getLatestToast() != null) {
                break;
            }
            Thread.sleep(50);
        }
        if (next == null) {
            // On failure it prints the latest toast, the stored UserID and the matching log lines
            // tagged "fzzc" to show how far the login got.
            System.out.println("no screen opened after the login; toast: " + ShadowToast.getTextOfLatestToast()
                    + "; stored UserID: " + Util_Shared_Manage.getString("UserID"));
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("fzzc")) {
                if (item.msg.contains("路由")) {
                    System.out.println("log: " + item.msg);
                }
            }
            return;
        }
        System.out.println("the login opened " + next.getComponent().getClassName() + " with data " + next.getStringExtra("data"));
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Roughly two seconds of idling, 40 rounds of 50 ms, before the screen is captured.
        for (int i = 0; i < 40; i++) {
            // let the screen's first requests answer
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        show(main, "start-2");
    }

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private static void setText(Activity a, String id, String text) {
        ((EditText) a.findViewById(id(a, id))).setText(text);
    }

    /** Prints the visible text of the activity's window and writes it to target/<name>.png. */
    private static void show(Activity activity, String name) throws Exception {
        // Runs pending main-looper work so the captured text and layout are current.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("---- " + activity.getClass().getName() + " ----\n" + text + "----");
        // Bitmap.createBitmap rejects zero sizes, so an unlaid-out window still gets a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory.
        File png = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Falls back to the hint when the text is empty, so empty input fields still print
            // something.
            CharSequence shown = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (shown != null && shown.length() > 0) {
                // Input fields are printed in brackets to set them apart from labels.
                out.append(view instanceof EditText ? "[" + shown + "]" : shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
