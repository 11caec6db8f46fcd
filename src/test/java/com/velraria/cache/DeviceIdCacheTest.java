/*
 * Writes a device id file into the app's files directory and checks that DeviceIdProvider returns
 * it and keeps returning it after the file is deleted. Also checks that InfoCache gives a non-zero
 * checksum, that TextCipher turns non-ASCII text into something else and back, and that a
 * generated unique id decodes to 16 bytes.
 */
package com.velraria.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.jalrotra.util.DeviceIdUtil;
import com.velraria.core.common.util.BaseEncoding;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceIdCacheTest {

    @Test
    public void storedIdAndCipherRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileWriter writer = new FileWriter(new File(context.getFilesDir(), "device_info.dat"));
        // The trailing newline is written on purpose: the expected id has none, so the provider
        // must drop the line end.
        writer.write("Xk2d9QmA7bTzWq1c\n");
        writer.close();

        assertEquals("Xk2d9QmA7bTzWq1c", DeviceIdProvider.getDeviceId(context));
        // cached: a later change of the file is not read again
        new File(context.getFilesDir(), "device_info.dat").delete();
        // This passes only because the first read already happened; moving the delete above it
        // would make the lookup find no file.
        assertEquals("Xk2d9QmA7bTzWq1c", DeviceIdProvider.getDeviceId(context));
        assertNotEquals(0L, InfoCache.computeChecksum(InfoCache.getInfo(context)));

        TextCipher cipher = new TextCipher();
        String sealed = cipher.encrypt("设备 id 42");
        assertNotEquals("设备 id 42", sealed);
        assertEquals("设备 id 42", cipher.decrypt(sealed));

        assertEquals(16, BaseEncoding.decode(DeviceIdUtil.generateUniqueId(), 2).length);
    }
}
