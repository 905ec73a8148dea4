// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import org.enginehub.piston.inject.Key;

import java.util.Collection;
import java.util.List;

/**
 * A positional argument. It is required when it has no defaults.
 */
public final class CommandArgument extends CommandPart {
    private final String name;

    private CommandArgument(String name, List<String> defaults) {
        super(defaults);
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
        private List<String> defaults = List.of();

        Builder(String name) {
            this.name = name;
        }

        public Builder defaultsTo(Collection<String> defaults) {
            this.defaults = List.copyOf(defaults);
            return this;
        }

        public Builder ofTypes(Collection<Key<?>> types) {
            return this;
        }

        public CommandArgument build() {
            return new CommandArgument(name, defaults);
        }
    }
}
