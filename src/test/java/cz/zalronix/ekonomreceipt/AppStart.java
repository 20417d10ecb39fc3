package cz.zalronix.ekonomreceipt;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.PrinterServer;

/**
 * The start (README): mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * starts the app from its launcher with the stand-in servers, saves target/start.png and prints
 * the screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        AppRun.startServers();
        PrinterServer.start(9100);
        Activity screen = AppRun.launch();
        AppRun.shot(screen, "target/start.png");
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : AppRun.texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
        AppRun.stopServers();
        PrinterServer.stop();
    }
}
