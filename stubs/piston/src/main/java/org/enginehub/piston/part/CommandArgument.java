// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;
import org.enginehub.piston.inject.Key;

import java.util.Collection;
import java.util.List;

/**
 * A positional argument. It is required when it has no defaults.
 */
public final class CommandArgument extends CommandPart {
    private final String name;

    private CommandArgument(String name, Component description, List<String> defaults, List<Key<?>> types) {
        super(description, defaults, types);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRequired() {
        return getDefaults().isEmpty();
    }

    public static final class Builder {
        private final String name;
        private final Component description;
        private List<String> defaults = List.of();
        private List<Key<?>> types = List.of();

        Builder(String name, Component description) {
            this.name = name;
            this.description = description;
        }

        public Builder defaultsTo(Collection<String> defaults) {
            this.defaults = List.copyOf(defaults);
            return this;
        }

        public Builder ofTypes(Collection<Key<?>> types) {
            this.types = List.copyOf(types);
            return this;
        }

        public CommandArgument build() {
            return new CommandArgument(name, description, defaults, types);
        }
    }
}
