package zyt.v3.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Pstart): starts the server stand-in on its default port, opens the
 * launcher activity the manifest names and saves what it shows as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * NATIVE graphics mode (set on the class) is what makes decor.draw produce real pixels.
     */
    @Test
    public void start() throws Exception {
        // A fixed port, unlike AppTest's port 0. The test fails at this point if another process
        // already holds 8090.
        ApiServer server = ApiServer.start(8090);
        try {
            Context context = RuntimeEnvironment.getApplication();
            // Resolves the launcher from the merged manifest, so a change there changes the screen
            // that is captured.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Runs any work the activity posted while starting, such as early replies, before the
            // capture.
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            // The bitmap is the size of the decor view; createBitmap throws if that size is 0.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The target directory must already exist, as it does after a Maven build.
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot of " + launcher.getSimpleName() + ": " + png);
        } finally {
            // Runs on both success and failure.
            server.stop();
        }
    }
}
