package com.renbetor.chigeolocation;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example, left out of the plain test run: launches the app against the web services
 * stand-in, chooses police, museum and food in the first-start dialog, gives one location fix,
 * prints the markers and saves a screenshot to target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.start(0, 3, 6);
        for (Marker marker : driver.map().markers) {
            System.out.println("marker: " + marker.getTitle() + " at " + marker.getPosition());
        }
        View screen = driver.activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/screenshot.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        driver.stop();
        assertTrue(driver.map().markers.size() > 1);
    }
}
