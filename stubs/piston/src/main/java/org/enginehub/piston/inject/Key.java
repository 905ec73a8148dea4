// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.inject;

/**
 * Names a type, for injected values and for the conversion of argument text. Keys of the same
 * type are equal.
 */
public record Key<T>(Class<T> type) {
    public static <T> Key<T> of(Class<T> type) {
        return new Key<>(type);
    }
}
