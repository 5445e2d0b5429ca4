/*
 * Runs as a JUnit test under AppTestRunner: run resolves the screen class with find, builds the
 * intent, starts AppServer and sets the user before building the activity, then idles the main
 * looper, prints visible texts through print and draws the decor view to a PNG.
 */
package com.dalbenix.smartkeyphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbenix.smartkeyphone.server.AppServer;
import com.dalbenix.smartkeyphone.ui.MainActivity;
import com.dalbenix.smartkeyphone.util.SpUtil;
import com.renvafen.fragmentation.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The start command (see README): runs the app under Robolectric, opens MainActivity on the screen
 * named by -Dscreen (a fragment, or an activity; -Dextra.NAME=VALUE gives it string arguments) with the app-server stand-in running and the user
 * -Duser (default u1) signed in, prints the texts it shows and saves
 * target/screen.png. It is no test and asserts nothing.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void run() throws Exception {
        String screen = System.getProperty("screen", "ChangePeriodFragment");
        Class<?> screenClass = find(screen);
        // An Activity subclass is opened itself; anything else is taken as a fragment and hosted
        // by MainActivity.
        Class<? extends Activity> activityClass = Activity.class.isAssignableFrom(screenClass)
                ? screenClass.asSubclass(Activity.class) : MainActivity.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
        Bundle extras = new Bundle();
        for (String key : System.getProperties().stringPropertyNames()) {
            // The prefix extra. is 6 characters, so -Dextra.id=7 stores the string 7 under id.
            if (key.startsWith("extra.")) extras.putString(key.substring(6), System.getProperty(key));
        }
        if (activityClass == MainActivity.class) {
            // A hosted fragment gets the bundle as its arguments; an activity gets the same values
            // as plain intent extras.
            intent.putExtra(SupportActivity.EXTRA_FRAGMENT, screenClass.getName()).putExtra(SupportActivity.EXTRA_ARGS, extras);
        } else {
            intent.putExtras(extras);
        }
        // Server and user id come before the activity so work started during its creation sees
        // them.
        AppServer server = new AppServer().start();
        SpUtil.getInstance().putValue("userId", System.getProperty("user", "u1"));
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        // The pause gives work off the main thread time to post back, and the idle then runs what
        // the main looper has queued.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + screenClass.getName());
        print(root);
        try {
            // Any failure while drawing, such as a zero-sized root or missing native graphics, is
            // printed instead of ending the run.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getPath());
        } catch (Throwable noNativeGraphics) {
            System.out.println("== no picture: " + noNativeGraphics);
        }
        server.stop();
    }

    private static Class<?> find(String name) throws Exception {
        // A name with a dot is taken as fully qualified; a bare name is matched against the first
        // class file of that name under target/classes, and a/b/X.class becomes a.b.X after
        // dropping the 6-character .class suffix.
        if (name.contains(".")) return Class.forName(name);
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            Path file = files.filter(p -> p.getFileName().toString().equals(name + ".class")).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no screen " + name));
            String path = classes.relativize(file).toString();
            return Class.forName(path.substring(0, path.length() - 6).replace(File.separatorChar, '.'));
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped with all its children, so hidden screens print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
