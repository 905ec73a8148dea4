// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.annotation.param;

/**
 * A command method parameter given as a positional argument.
 */
public @interface Arg {
    String desc();
}
