/*
 * Checks that A1 returns false when the key or the signature is empty, and throws IOException when
 * the key string does not form an RSA public key.
 */
package a.b.k.m;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class iTest {
    @Test
    public void signatureCheckRefusesEmptyInputAndFailsOnAnUndecodableKey() throws IOException {
        assertFalse(i.A1("", "{}", "c2ln"));
        assertFalse(i.A1("a2V5", "{}", ""));
        assertThrows(IOException.class, () -> i.A1("bm90IGEga2V5", "{}", "c2ln"));
    }
}
