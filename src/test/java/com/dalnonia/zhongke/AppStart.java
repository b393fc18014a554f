package com.dalnonia.zhongke;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalnonia.zhongke.activity.login.LoginActivity;
import com.dalnonia.zhongke.server.StubServer;
import com.project.core.base.CommonActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start (mvn -B test -Dtest=AppStart): boots the app, points it at the server stand-in on
 * 127.0.0.1 and writes the launcher screen, with the agreement dialog of a fresh install over it, to
 * target/start.png.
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
        StubServer server = StubServer.start();
        pointAt(server);
        // setup() runs create, start and resume, so the launcher is laid out with a size to draw
        // at.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View view = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // a fresh install: the agreement dialog over the launcher
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Dims the launcher with about 60% black (0x99 of 0xFF) before the dialog goes on top.
        canvas.drawColor(0x99000000);
        // Centres the dialog, as its window would be on a device.
        canvas.translate((view.getWidth() - dialog.getWidth()) / 2f, (view.getHeight() - dialog.getHeight()) / 2f);
        dialog.draw(canvas);
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.stop();
    }
}
