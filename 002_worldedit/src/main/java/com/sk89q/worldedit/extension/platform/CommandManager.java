/*
 * Keeps one static logger for player commands that writes nothing until setupLogging attaches a
 * file handler to it. The static block cuts it off from parent handlers and turns it off, so
 * command lines go only to the configured file. setupLogging can be called again, for example
 * after the configuration is reloaded: it detaches and closes any earlier handler before opening
 * one for the current settings. getLogger always returns the same logger, so callers can keep it
 * across reloads.
 */
package com.sk89q.worldedit.extension.platform;

import com.sk89q.worldedit.LocalConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Owns the log of the commands players use, written to the configured file.
 */
public final class CommandManager {

    private static final Logger commandLog = Logger.getLogger("com.sk89q.worldedit.CommandLog");
    private static final Logger log = Logger.getLogger(CommandManager.class.getCanonicalName());
    private static FileHandler handler;

    static {
        // Without this, command records would also reach the parent handlers, such as the server
        // console.
        commandLog.setUseParentHandlers(false);
        commandLog.setLevel(Level.OFF);
    }

    private CommandManager() {
    }

    public static Logger getLogger() {
        return commandLog;
    }

    /**
     * Log to {@code logFile}, relative to the configuration's folder, while {@code logCommands} is
     * on; otherwise log nothing.
     */
    public static synchronized void setupLogging(LocalConfiguration config) {
        // Detaching and closing the earlier handler first stops a repeated setup from writing to
        // two files or leaving the old file open.
        if (handler != null) {
            commandLog.removeHandler(handler);
            handler.close();
            handler = null;
        }
        // The logger is turned off before the checks, so a disabled or failed setup leaves it
        // silent.
        commandLog.setLevel(Level.OFF);
        if (!config.logCommands || config.logFile.isEmpty()) {
            return;
        }
        File file = new File(config.getWorkingDirectory(), config.logFile);
        try {
            // The second argument appends to an existing log instead of truncating it.
            handler = new FileHandler(file.getAbsolutePath(), true);
        } catch (IOException e) {
            log.log(Level.WARNING, "Could not open the command log " + file, e);
            return;
        }
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                // A new SimpleDateFormat is made for each record because that class is not
                // thread-safe; each line is the bracketed local time, a space and the message.
                return "[" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getMillis())) + "] "
                        + record.getMessage() + System.lineSeparator();
            }
        });
        commandLog.addHandler(handler);
        // The level goes up to INFO only once a handler is attached.
        commandLog.setLevel(Level.INFO);
    }

}
