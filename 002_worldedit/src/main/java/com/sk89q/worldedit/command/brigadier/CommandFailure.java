package com.sk89q.worldedit.command.brigadier;

/**
 * Stops a command with a message for the player who ran it; {@link CommandRunner} prints it as
 * an error.
 */
public class CommandFailure extends RuntimeException {

    public CommandFailure(String message) {
        super(message);
    }

    public CommandFailure(String message, Throwable cause) {
        super(message, cause);
    }

}
