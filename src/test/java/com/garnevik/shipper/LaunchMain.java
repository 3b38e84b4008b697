package com.garnevik.shipper;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app as a user would, outside surefire: Robolectric is the Android host, TabScreens starts the
 * backend stand-in, launches SplashActivity and writes a picture of each tab to target/screens/.
 */
public class LaunchMain {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(TabScreens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("FAILURE: " + failure.getTestHeader() + ": " + failure.getTrace());
        }
        // Robolectric's main thread, Volley's dispatchers and the stand-in are not daemons
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
