/*
 * Checks that the query helper from AppInfo loads an image from a real http url into the ImageView
 * it selected. A local HttpServer serves a red 8 by 8 PNG, and the test polls the main looper
 * until the view gets a drawable or the wait runs out. It runs with native graphics so the Bitmap
 * is really encoded and decoded.
 */
package com.androidquery;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.util.AppInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseQueryTest {
    @Test
    public void loadsTheImageIntoTheSelectedView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo.init(app, "android", ".cache");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // The ad's image url is served over http, as a network would hand it over.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Port 0 above lets the system pick a free port, read back below through getAddress; the
        // handler answers every request with status 200 and the whole PNG.
        server.createContext("/icon.png", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        ImageView selected = new ImageView(app);
        selected.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        try {
            AppInfo.getQuery().id(selected).image("http://127.0.0.1:" + server.getAddress().getPort() + "/icon.png");
            // Polls at most 200 times with 20 ms sleeps, about four seconds in all, and stops as
            // soon as a drawable appears; sleeping lets the fetch progress and idling runs
            // whatever it posted back to the main looper.
            for (int i = 0; i < 200 && selected.getDrawable() == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Stopping in finally frees the port even if the load throws; the assertion comes
            // after, so a timeout shows up as a null drawable.
            server.stop(0);
        }
        assertNotNull(selected.getDrawable());
    }
}
