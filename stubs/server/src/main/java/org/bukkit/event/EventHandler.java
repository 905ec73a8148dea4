// Stands in for org.bukkit.event.EventHandler: marks a listener method taking one event.
package org.bukkit.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventHandler {
	EventPriority priority() default EventPriority.NORMAL;
}
