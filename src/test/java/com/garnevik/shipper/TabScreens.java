package com.garnevik.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.garnevik.shipper.util.MyPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Run by LaunchMain: the app from its launcher to a picture of each of the four tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TabScreens extends BackendTest {
    private static final String[] NAMES = {"home", "carsource", "service", "me"};

    @Test
    public void launchAndShootEachTab() throws Exception {
        System.out.println("LaunchMain: backend stand-in at " + System.getProperty("shipper.host"));
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MyPreference regions = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        waitFor(() -> !regions.getArea().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("LaunchMain: SplashActivity opened MainActivity");

        File dir = new File("target/screens");
        dir.mkdirs();
        // tab counts from zero but files are numbered from 1, so tab 0 is saved as tab-1-home.png.
        for (int tab = 0; tab < NAMES.length; tab++) {
            MainActivity.mTabHost.setCurrentTab(tab);
            // let the tab's lists arrive from the stand-in
            long until = System.currentTimeMillis() + 1500;
            // Real time passes here rather than only idling, because replies reach the main looper
            // from other threads; 1.5 seconds allows about 150 rounds of idle plus a 10 ms sleep.
            while (System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            File out = new File(dir, "tab-" + (tab + 1) + "-" + NAMES[tab] + ".png");
            shoot(main, out);
            System.out.println("LaunchMain: screenshot " + out.getAbsolutePath());
        }
    }

    private static void shoot(Activity activity, File out) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A zero size means layout never ran, and createBitmap would then throw, so this assertion
        // gives the clearer failure.
        assertTrue("not laid out", root.getWidth() > 0 && root.getHeight() > 0);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // compress returns false when it cannot write the image; the quality of 100 has no
            // effect on lossless PNG.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
    }
}
