// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;
import org.enginehub.piston.CommandParameters;
import org.enginehub.piston.PartValue;
import org.enginehub.piston.inject.Key;

import java.util.List;

/**
 * A part of a command that takes text: its description, the values used when it is left out,
 * and the types its text converts to.
 */
public abstract class CommandPart {
    private final Component description;
    private final List<String> defaults;
    private final List<Key<?>> types;

    CommandPart(Component description, List<String> defaults, List<Key<?>> types) {
        this.description = description;
        this.defaults = defaults;
        this.types = types;
    }

    public Component getDescription() {
        return description;
    }

    public List<String> getDefaults() {
        return defaults;
    }

    public List<Key<?>> getTypes() {
        return types;
    }

    public PartValue value(CommandParameters parameters) {
        return parameters.valueOf(this);
    }
}
