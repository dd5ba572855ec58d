/*
 * Boots the app in Robolectric, starts the activity that answers the launcher intent and renders
 * its window into a PNG, printing each step. With no launcher activity declared, it stops after
 * the Application and still passes.
 */
package obnotix.android.minipiano;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app with Robolectric as its host, the manifest's Application first, then
 * the manifest's launcher activity, and saves a PNG of the launcher's window as target/launcher.png.
 * Left out of the test run; started by {@code mvn -B test -Dtest=LaunchApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        System.out.println("Started the Application " + application.getClass().getName());
        // The package limits the query to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(application.getPackageName());
        List<ResolveInfo> launchers = application.getPackageManager().queryIntentActivities(main, 0);
        if (launchers.isEmpty()) {
            System.out.println("The manifest names no launcher activity yet: only the Application was started.");
            return;
        }
        // If several activities qualify, the first one listed is started.
        ActivityInfo info = launchers.get(0).activityInfo;
        Class<? extends Activity> launcher = Class.forName(info.name).asSubclass(Activity.class);
        // setClassName makes the intent explicit; setup() takes the activity through create,
        // start, resume and visible, so its window has been laid out.
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(application, info.name)).setup().get();
        View window = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, so this needs the laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Under the NATIVE graphics mode this draw produces real pixels.
        window.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory's target folder.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + info.name + "; its window is in " + png.getAbsolutePath());
    }
}
