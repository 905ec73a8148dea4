// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.PartValue;

import java.util.List;

/**
 * A part of a command that takes text, with the values used when it is left out. Its description
 * and types are not kept: {@link PartValue#asSingle} names the type.
 */
public abstract class CommandPart {
    private final List<String> defaults;

    CommandPart(List<String> defaults) {
        this.defaults = defaults;
    }

    public List<String> getDefaults() {
        return defaults;
    }

    public PartValue value(CommandParameters parameters) {
        return parameters.valueOf(this);
    }
}
