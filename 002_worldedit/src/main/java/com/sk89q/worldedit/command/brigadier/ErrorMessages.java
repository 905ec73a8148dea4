package com.sk89q.worldedit.command.brigadier;

import com.sk89q.worldedit.DisallowedItemException;
import com.sk89q.worldedit.EmptyClipboardException;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.InvalidItemException;
import com.sk89q.worldedit.MaxBrushRadiusException;
import com.sk89q.worldedit.MaxChangedBlocksException;
import com.sk89q.worldedit.MaxRadiusException;
import com.sk89q.worldedit.UnknownDirectionException;
import com.sk89q.worldedit.UnknownItemException;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.ItemType;
import com.sk89q.worldedit.command.tool.InvalidToolBindException;
import com.sk89q.worldedit.internal.expression.ExpressionException;
import com.sk89q.worldedit.util.io.file.FileSelectionAbortedException;
import com.sk89q.worldedit.util.io.file.FilenameResolutionException;
import com.sk89q.worldedit.util.io.file.InvalidFilenameException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mapping from an exception thrown while running a command to the chat message WorldEdit
 * reports for it. Used by {@link CommandRunner}.
 */
final class ErrorMessages {

    /**
     * Matches the JDK's NumberFormatException text, e.g. For input string: "abc", capturing abc.
     */
    private static final Pattern NUMBER_FORMAT = Pattern.compile("^For input string: \"(.*)\"$");

    private ErrorMessages() {
    }

    /**
     * Map an exception thrown by a command body to its chat message.
     *
     * @param e the exception
     * @param worldEdit the WorldEdit instance, for the configured limits named in messages
     * @return the message to show, or {@code null} when the exception is not one of the known
     *     exceptions -- callers treat null as "unexpected" (report to the console log)
     */
    static String describe(Exception e, WorldEdit worldEdit) {
        // Order matters: the first matching instanceof wins, so specific types must stay above
        // broader ones such as WorldEditException.
        if (e instanceof NumberFormatException) {
            // String.valueOf turns a null message into "null", which fails the match and falls
            // back to the generic text.
            Matcher matcher = NUMBER_FORMAT.matcher(String.valueOf(e.getMessage()));
            return matcher.matches() ? "Number expected; string \"" + matcher.group(1) + "\" given."
                    : "Number expected; string given.";
        } else if (e instanceof IncompleteRegionException) {
            return "Make a region selection first.";
        } else if (e instanceof UnknownItemException) {
            return "Block name '" + ((UnknownItemException) e).getID() + "' was not recognized.";
        } else if (e instanceof InvalidItemException) {
            return e.getMessage();
        } else if (e instanceof DisallowedItemException) {
            return "Block '" + ((DisallowedItemException) e).getID() + "' not allowed (see WorldEdit configuration).";
        } else if (e instanceof MaxChangedBlocksException) {
            return "Max blocks changed in an operation reached (" + ((MaxChangedBlocksException) e).getBlockLimit() + ").";
        } else if (e instanceof MaxBrushRadiusException) {
            // The limit is read from the configuration at report time, not from the exception.
            return "Maximum brush radius (in configuration): " + worldEdit.getConfiguration().maxBrushRadius;
        } else if (e instanceof MaxRadiusException) {
            return "Maximum radius (in configuration): " + worldEdit.getConfiguration().maxRadius;
        } else if (e instanceof UnknownDirectionException) {
            return "Unknown direction: " + ((UnknownDirectionException) e).getDirection();
        } else if (e instanceof EmptyClipboardException) {
            return "Your clipboard is empty. Use //copy first.";
        } else if (e instanceof InvalidFilenameException) {
            return "Filename '" + ((InvalidFilenameException) e).getFilename() + "' invalid: " + e.getMessage();
        } else if (e instanceof FilenameResolutionException) {
            return "File '" + ((FilenameResolutionException) e).getFilename() + "' resolution error: " + e.getMessage();
        } else if (e instanceof InvalidToolBindException) {
            return "Can't bind tool to " + ItemType.toHeldName(((InvalidToolBindException) e).getItemId()) + ": " + e.getMessage();
        } else if (e instanceof FileSelectionAbortedException) {
            return "File selection aborted.";
        } else if (e instanceof WorldEditException) {
            // A WorldEditException without a message yields null, so the runner treats it as
            // unexpected and logs it.
            return e.getMessage();
        } else if (e instanceof ExpressionException) {
            return e.getMessage();
        }
        // Anything unmatched is reported by the caller as unexpected.
        return null;
    }

}
