/*
 * Checks that the HMAC provider from the registry's factory signs only when given the SHA1
 * algorithm name and a non-empty secret, and returns null otherwise.
 */
package anet.channel.signing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * HMAC signing through the provider registry.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignProviderTest {

    @Test
    public void hmacSha1SignsTheAuthCode() {
        SignProvider provider = SignProviderRegistry.getFactory().createHmac("key");
        // the well-known vector HMAC-SHA1("key", "The quick brown fox jumps over the lazy dog")
        assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
                provider.sign(null, "hmac_sha1", "1700000000", "The quick brown fox jumps over the lazy dog"));
    }

    @Test
    public void otherAlgorithmsAndEmptySecretGiveNoSignature() {
        assertNull(SignProviderRegistry.getFactory().createHmac("key").sign(null, "HMAC_SHA256", "t", "code"));
        assertNull(SignProviderRegistry.getFactory().createHmac("").sign(null, "HMAC_SHA1", "t", "code"));
    }
}
