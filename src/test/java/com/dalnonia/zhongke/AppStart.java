package com.dalnonia.zhongke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.project.core.base.CommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Dtest=AppStart): boots the app and writes what it shows to
 * target/start.png. Until the launcher compiles, what it shows is the app's base screen
 * (CommonActivity in the app's theme) with its offline banner up.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    public static class BaseScreen extends CommonActivity {
        @Override
        public int getLayoutId() {
            return R.layout.dialog_progress;
        }
    }

    @Test
    public void start() throws Exception {
        MyApplication.getInstance().setNet(false);
        Activity activity = Robolectric.buildActivity(BaseScreen.class).setup().get();
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
