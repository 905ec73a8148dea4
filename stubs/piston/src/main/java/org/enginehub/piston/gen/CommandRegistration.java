// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.gen;

import org.enginehub.piston.CommandManager;

import java.util.Collection;

/**
 * The base of a generated registration: set the manager, the object whose methods the commands
 * call and the listeners, then build() registers the commands.
 */
public interface CommandRegistration<CI> {
    CommandRegistration<CI> commandManager(CommandManager commandManager);

    CommandRegistration<CI> containerInstance(CI containerInstance);

    CommandRegistration<CI> listeners(Collection<CommandCallListener> listeners);

    void build();
}
