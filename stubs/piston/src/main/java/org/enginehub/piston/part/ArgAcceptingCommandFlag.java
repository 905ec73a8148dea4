// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import org.enginehub.piston.inject.Key;

import java.util.Collection;
import java.util.List;

/**
 * A flag typed as -name followed by one value; left out, it takes its defaults.
 */
public final class ArgAcceptingCommandFlag extends CommandPart {
    private final char name;
    private final String argumentName;

    private ArgAcceptingCommandFlag(char name, String argumentName, Component description,
            List<String> defaults, List<Key<?>> types) {
        super(description, defaults, types);
        this.name = name;
        this.argumentName = argumentName;
    }

    public char getName() {
        return name;
    }

    public String getArgumentName() {
        return argumentName;
    }

    public static final class Builder {
        private final char name;
        private final Component description;
        private String argumentName;
        private List<String> defaults = List.of();
        private List<Key<?>> types = List.of();

        Builder(char name, Component description) {
            this.name = name;
            this.description = description;
        }

        public Builder argNamed(TranslatableComponent argumentName) {
            this.argumentName = argumentName.key();
            return this;
        }

        public Builder defaultsTo(Collection<String> defaults) {
            this.defaults = List.copyOf(defaults);
            return this;
        }

        public Builder ofTypes(Collection<Key<?>> types) {
            this.types = List.copyOf(types);
            return this;
        }

        public ArgAcceptingCommandFlag build() {
            return new ArgAcceptingCommandFlag(name, argumentName, description, defaults, types);
        }
    }
}
