/*
 * Drives the app the way a device would under Robolectric. startServers sets the host URLs in
 * Variables to local test servers, and stopServers stops the same four. launch resolves and builds
 * the package's MAIN/LAUNCHER activity, and follow keeps building each activity the current one
 * started until none is left. shot renders a screen's decor view to a PNG, and texts collects the
 * visible texts of a view tree. startServers belongs before launch, so the URLs are already set
 * when the app starts.
 */
package cz.zalronix.ekonomreceipt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import cz.zalronix.ekonomreceipt.other.Variables;
import stubs.server.AresServer;
import stubs.server.EetServer;
import stubs.server.EolServer;
import stubs.server.UpdateServer;

/** Runs the app as a user starts it: the stand-in servers on loopback, then the launcher. */
public class AppRun {

    /** Starts the stand-in servers and points the host settings at them. */
    public static void startServers() {
        // Each start call returns the address the app should use, and that address replaces the
        // host setting in Variables.
        Variables.EOL_URL = EolServer.start(0);
        Variables.ARES_URL = AresServer.start(0);
        // Both EET settings get the same server, so the app reaches it in either mode.
        Variables.EET_PLAYGROUND_URL = Variables.EET_PRODUCTION_URL = EetServer.start(0);
        Variables.UPDATE_URL = UpdateServer.start(0);
    }

    public static void stopServers() {
        EolServer.stop();
        AresServer.stop();
        EetServer.stop();
        UpdateServer.stop();
    }

    /** Starts the activity that the manifest's MAIN/LAUNCHER filter names. */
    public static Activity launch() throws Exception {
        // setPackage limits the query to this app, so another package's launcher activity cannot
        // be picked.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // found.get(0) throws if no launcher activity is declared; with several, the first one the
        // package manager returns wins. setup() takes the activity through create, start and
        // resume to visible before follow looks at what it started.
        return follow(Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), main).setup().get());
    }

    /** Opens each activity that the given one starts, as the system would, and returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        Intent next;
        // Idling first runs what the activity posted during setup, which may be the startActivity
        // call itself.
        shadowOf(Looper.getMainLooper()).idle();
        // An intent without a component, such as one for a system picker, ends the walk because
        // there is no class to build; the last activity built is returned.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /**
     * Draws the decor view into a bitmap of its current size and writes it as a PNG. The view must
     * already be laid out, because a width or height of zero makes createBitmap throw.
     */
    public static void shot(Activity activity, String path) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** The texts a user sees on the screen. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // isShown is false for any view under a hidden parent, so a hidden view cuts off its whole
        // subtree.
        if (!v.isShown()) return out;
        // Empty texts are skipped, and TextView subclasses such as Button and EditText count as
        // well.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Children are visited in order, so texts come out depth first in layout order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }
}
