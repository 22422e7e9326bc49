package com.androidquery;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseQueryTest {
    @Test
    public void loadsTheImageIntoTheSelectedView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app, "android", ".cache");
        File file = new File(app.getCacheDir(), "icon.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ImageView selected = new ImageView(app);
        selected.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        AppInfo.getQuery().id(selected).image(file.getAbsolutePath());
        for (int i = 0; i < 100 && selected.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(selected.getDrawable());
    }
}
