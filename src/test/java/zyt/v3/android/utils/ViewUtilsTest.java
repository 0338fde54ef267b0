/*
 * Checks that the replay marker view shows the blue car icon rotated by the given angle, comparing
 * real pixels.
 */
package zyt.v3.android.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import zyt.v3.android.AppTest;
import zyt.v3.android.R;

/**
 * 回放车辆图标按角度旋转（实际像素，故用原生绘图）。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewUtilsTest extends AppTest {

    @Test
    public void replayViewShowsTheCarTurnedByTheDegrees() {
        Context context = RuntimeEnvironment.getApplication();
        // The cast only works if the R.id.img child holds a BitmapDrawable.
        ImageView img = ViewUtils.getReplayView(context, 90).findViewById(R.id.img);
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        Bitmap car = BitmapUtils.getBitmapFromResources(context, R.mipmap.icon_blue_car);
        // This first check shows that a 90-degree turn changes the pixels, so the second check
        // below cannot pass on the unrotated icon.
        assertFalse(shown.sameAs(car));
        assertTrue(shown.sameAs(BitmapUtils.rotateBitmap(car, 90)));
    }
}
