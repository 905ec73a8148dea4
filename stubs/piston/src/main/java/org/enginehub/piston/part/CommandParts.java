// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.part;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;

/**
 * Starts the builders of command parts. A part's name is the key of its translatable name.
 */
public final class CommandParts {
    private CommandParts() {
    }

    public static CommandArgument.Builder arg(TranslatableComponent name, Component description) {
        return new CommandArgument.Builder(name.key());
    }

    public static ArgAcceptingCommandFlag.Builder flag(char name, Component description) {
        return new ArgAcceptingCommandFlag.Builder(name);
    }
}
