// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston;

import org.enginehub.piston.inject.Key;

import java.util.List;

/**
 * The text values of one part in a call, converted on request through the command manager.
 */
public final class PartValue {
    private final CommandManager manager;
    private final List<String> values;

    PartValue(CommandManager manager, List<String> values) {
        this.manager = manager;
        this.values = values;
    }

    public <T> T asSingle(Key<T> key) {
        if (values.size() != 1) {
            throw new IllegalStateException("Expected one value, got " + values);
        }
        return manager.convert(key, values.get(0));
    }
}
