// Stand-in for the piston command library (org.enginehub.piston) that the mod's generated command
// registrations call, written from those callers.
package org.enginehub.piston.annotation;

/**
 * Marks a class whose methods are commands; its registration also implements superTypes.
 */
public @interface CommandContainer {
    Class<?>[] superTypes();
}
