/*
 * Boots the app the way the device launcher would and records where it lands. The test asserts
 * nothing, so it passes whatever screen is reached, and native graphics mode lets the saved PNG
 * show real rendering.
 */
package com.braletix;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend replacement, launches the app's launcher
 * activity as the device would, prints the screen it reached and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Preparation comes before launch so the launcher activity's first requests can be
        // answered.
        AppRunner.prepareDevice();
        Activity screen = AppRunner.launch();
        // The path is relative to the working directory; the printed absolute path shows where the
        // file went.
        File png = AppRunner.savePng(screen, "target/start.png");
        System.out.println("Reached " + screen.getClass().getSimpleName() + "; picture: " + png.getAbsolutePath());
    }
}
