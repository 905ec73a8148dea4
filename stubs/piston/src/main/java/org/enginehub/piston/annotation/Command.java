// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.annotation;

/**
 * Marks a method of a command container as a command.
 */
public @interface Command {
    String name();

    String desc();
}
