/*
 * Tests the static Cooldown helper, whose state is keyed by player and type. That state lives on
 * across tests in the same JVM, so each test uses its own type to keep earlier entries from
 * changing its result.
 */
package ru.velrira.uralchat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CooldownTest {

    @Test
    void holdsForItsPlayerAndTypeOnly() {
        Cooldown.setCooldown("Steve", 60000, "chat");
        assertTrue(Cooldown.hasCooldown("Steve", "chat"));
        assertFalse(Cooldown.hasCooldown("Steve", "trade"));
        assertFalse(Cooldown.hasCooldown("Alex", "chat"));
    }

    @Test
    void timeLeftIsTruncatedToWholeSeconds() {
        Cooldown.setCooldown("Steve", 2900, "left");
        // 2900 ms left is 2.9 s, truncated to 2; rounding would give 3.
        assertEquals(2, Cooldown.getCooldown("Steve", "left"));
    }

    @Test
    void endsOnceItsTimeHasPassed() throws InterruptedException {
        Cooldown.setCooldown("Alex", 50, "end");
        assertTrue(Cooldown.hasCooldown("Alex", "end"));
        // 120 ms leaves margin past the 50 ms cooldown.
        Thread.sleep(120);
        assertFalse(Cooldown.hasCooldown("Alex", "end"));
    }
}
