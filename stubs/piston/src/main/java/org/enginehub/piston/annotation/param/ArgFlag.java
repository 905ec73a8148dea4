// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.annotation.param;

/**
 * A command method parameter given by a flag that takes a value, with its default.
 */
public @interface ArgFlag {
    char name();

    String desc();

    String def();
}
