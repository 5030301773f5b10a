/*
 * Runs as a JUnit test that starts the whole app under Robolectric with native graphics on a
 * 360×720 dp screen. It uses a local SjzxServer whose address is handed over in the sjzx.server
 * system property. The launcher activity is resolved from the manifest rather than named, driven
 * through setup and pending main-thread work, and its decor view is drawn to target/screen.png,
 * whose path is printed.
 */
package com.alvivik.data.center;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.SjzxServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动命令：在 Robolectric 中像 Android 一样启动应用（清单中的 Application，然后是启动页），
 * 服务器替身在本机回环地址上运行，把屏幕画成 PNG 并打印其位置。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The port comes from the system property "port" when it is given (for example
        // -Dport=8080). Otherwise it is 0, the same value AppTestBase uses to get any free port.
        SjzxServer server = SjzxServer.start(Integer.getInteger("port", 0));
        // This is set before the activity is built, so the app reads this server's address.
        System.setProperty("sjzx.server", server.getAddress());
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the queued main-thread messages so posted UI work is drawn into the picture.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows from the screen
        // qualifiers in Config.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Server stand-in: " + server.getAddress());
        System.out.println(launcher.getSimpleName() + " started; screen: " + png);
        // The server is stopped only after the picture is written, so a failure earlier in the
        // method leaves it running until the JVM exits.
        server.stop();
    }
}
