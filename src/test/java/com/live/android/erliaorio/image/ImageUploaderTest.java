/*
 * Uploads a generated image through the app's ImageUploader as a stored-session user, and checks
 * that the stub server both accepts it and serves the same bytes back. The token request and the
 * Qiniu upload run asynchronously, so the test waits for the upload callback's ResponseInfo before
 * reading anything.
 */
package com.live.android.erliaorio.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.live.android.erliaorio.AppFlow;
import com.live.android.erliaorio.AppServerTest;
import com.live.android.erliaorio.api.ResultCallback;
import com.qiniu.android.http.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import stubserver.Store;

/** An image upload after the switch of server: token from qiniuTokenUrl, Qiniu form upload to that server, served back. */
@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest extends AppServerTest {
    @Test
    public void imageGoesToTheSwitchedServerAndIsServedBack() throws Exception {
        Store.User me = AppFlow.storedSession(server, "13500000001", 1);
        File image = new File(AppFlow.app().getCacheDir(), "head.jpg");
        // 3000 bytes of i * 7 cast to byte give a varied repeating pattern, so a truncated or
        // altered file fails the byte comparison.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 7);
        }
        Files.write(image.toPath(), bytes);

        // Any error the uploader reports fails the test with its message; results are ignored.
        ResultCallback noError = new ResultCallback() {
            @Override
            public void handleResult(Object r, Object d1, Object d2, Object d3, int what, int a1, int a2, int a3) {
            }

            @Override
            public void handleErrorInfo(String msg, Object data, int result, int what, int a1, int a2) {
                throw new AssertionError(msg);
            }
        };
        String[] key = new String[1];
        ResponseInfo[] info = new ResponseInfo[1];
        new ImageUploader(AppFlow.app(), noError, ImageType.userHead).upload(image, (k, i, response) -> {
            key[0] = k;
            info[0] = i;
        });
        AppFlow.runUntil("the upload", () -> info[0] != null);
        assertTrue(info[0].toString(), info[0].isOK());
        // The stored key starts with the uploader's uid and a slash, e.g. "5/" and then the rest
        // for uid 5.
        assertTrue(key[0], key[0].startsWith(me.uid + "/"));

        // Fetching files/ plus the key from the same base URL must return 200 and exactly the
        // bytes written.
        HttpURLConnection get = (HttpURLConnection) new URL(server.baseUrl() + "files/" + key[0]).openConnection();
        assertEquals(200, get.getResponseCode());
        try (InputStream in = get.getInputStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
