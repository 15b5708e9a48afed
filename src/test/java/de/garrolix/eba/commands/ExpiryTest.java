/*
 * Builds the announce and help commands and passes only if each constructor fails with a plain
 * Throwable.
 */
package de.garrolix.eba.commands;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpiryTest {

    private static void assertRefused(Runnable construct) {
        try {
            construct.run();
        } catch (Throwable thrown) {
            // The class must be exactly Throwable, so a subclass such as a RuntimeException fails
            // this assertion.
            assertSame(Throwable.class, thrown.getClass());
            return;
        }
        fail("constructed past the built-in expiry date");
    }

    @Test
    public void commandsRefuseToLoadPastTheirExpiryDate() {
        assertRefused(CMD_ANNOUNCE::new);
        assertRefused(CMD_HELP::new);
    }
}
