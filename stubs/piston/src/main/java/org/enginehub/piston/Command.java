// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston;

import com.sk89q.worldedit.util.formatting.text.Component;
import org.enginehub.piston.part.CommandPart;

import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

/**
 * A registered command: its name, aliases, description, parts in order, the condition a caller
 * must satisfy and the action that runs it.
 */
public final class Command {
    private final String name;
    private final List<String> aliases;
    private final Component description;
    private final List<CommandPart> parts;
    private final Action action;
    private final Condition condition;

    private Command(Builder builder) {
        this.name = builder.name;
        this.aliases = builder.aliases;
        this.description = builder.description;
        this.parts = builder.parts;
        this.action = builder.action;
        this.condition = builder.condition;
    }

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Component getDescription() {
        return description;
    }

    public List<CommandPart> getParts() {
        return parts;
    }

    public Action getAction() {
        return action;
    }

    public Condition getCondition() {
        return condition;
    }

    @FunctionalInterface
    public interface Action {
        int run(CommandParameters parameters) throws Exception;
    }

    /**
     * Tested with parameters that carry at least the injected values of the caller.
     */
    @FunctionalInterface
    public interface Condition extends Predicate<CommandParameters> {
    }

    public static final class Builder {
        private final String name;
        private List<String> aliases = List.of();
        private Component description;
        private List<CommandPart> parts = List.of();
        private Action action;
        private Condition condition = parameters -> true;

        Builder(String name) {
            this.name = name;
        }

        public void aliases(Collection<String> aliases) {
            this.aliases = List.copyOf(aliases);
        }

        public void description(Component description) {
            this.description = description;
        }

        public void parts(Collection<? extends CommandPart> parts) {
            this.parts = List.copyOf(parts);
        }

        public void action(Action action) {
            this.action = action;
        }

        public void condition(Condition condition) {
            this.condition = condition;
        }

        Command build() {
            return new Command(this);
        }
    }
}
