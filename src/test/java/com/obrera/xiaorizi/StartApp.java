/*
 * Runs the app from InitActivity against the stub server and waits through its start timer. It
 * builds whatever screen InitActivity started, prints that screen's class and texts, and renders
 * it to a PNG file.
 */
package com.obrera.xiaorizi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obrera.xiaorizi.activity.InitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher against the stub server, follows it
 * to the next screen, prints that screen's texts and writes target/screen.png. Set
 * -Dstart.signedIn=true to start as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads a system property and is false when it is not set.
        if (Boolean.getBoolean("start.signedIn")) {
            com.obrera.xiaorizi.util.SharePrefrenUtil.setIsLogin(true);
        }
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        // A condition that never holds makes waitFor run the main looper for its full ten seconds,
        // giving the server's answers time to arrive; its result is ignored.
        waitFor(() -> false);
        // Moves the looper clock on five seconds so the start screen's delayed switch fires.
        runFor(5000);
        Intent next = shadowOf(init).getNextStartedActivity();
        // The class is resolved from the intent so any next screen can be built.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        waitFor(() -> false);
        System.out.println("On screen: " + type.getName());
        System.out.println("Texts: " + texts(screen));

        View root = screen.getWindow().getDecorView();
        // Lays the view tree out at exactly the bitmap's 480 by 800 pixels before drawing it.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The PNG is written into target, which must already exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
