// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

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

    private ArgAcceptingCommandFlag(char name, String argumentName, List<String> defaults) {
        super(defaults);
        this.name = name;
        this.argumentName = argumentName;
    }

    public char getName() {
        return name;
    }

    public String getArgumentName() {
        return argumentName;
    }

    /**
     * Only flags that take a value are built.
     */
    public static final class Builder {
        private final char name;
        private String argumentName;
        private List<String> defaults = List.of();

        Builder(char name) {
            this.name = name;
        }

        public Builder withRequiredArg() {
            return this;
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
            return this;
        }

        public ArgAcceptingCommandFlag build() {
            return new ArgAcceptingCommandFlag(name, argumentName, defaults);
        }
    }
}
