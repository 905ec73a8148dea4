package com.sk89q.worldedit.command.util;

import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extension.platform.permission.PermissionNodes;

import java.lang.reflect.Method;

import org.enginehub.piston.Command;
import org.enginehub.piston.inject.Key;

/**
 * Makes the condition of a command from the {@link CommandPermissions} of its method.
 */
public final class CommandPermissionsConditionGenerator {

    private static final Key<Actor> ACTOR = Key.of(Actor.class);

    /**
     * A generated registration that takes this generator.
     */
    public interface Registration {
        Registration commandPermissionsConditionGenerator(CommandPermissionsConditionGenerator generator);
    }

    /**
     * @return a condition met when the injected actor has any of the method's permission nodes
     */
    public Command.Condition generateCondition(Method commandMethod) {
        String permission = String.join("|", commandMethod.getAnnotation(CommandPermissions.class).value());
        PermissionNodes.declare(permission);
        return parameters -> parameters.injectedValue(ACTOR)
                .map(actor -> CommandRunner.hasAnyPermission(actor, permission)).orElse(false);
    }
}
