package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extension.platform.CommandManager;
import com.sk89q.worldedit.extension.platform.permission.PermissionNodes;
import com.sk89q.worldedit.forge.ForgeWorldEdit;
import com.sk89q.worldedit.session.request.Request;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

/**
 * Wraps a WorldEdit command handler into a Brigadier command executor.
 *
 * <p>The runner owns the cross-cutting bookkeeping for every command: resetting the request,
 * enforcing the permission node, converting {@link CommandFailure}s and anything unexpected into
 * chat errors, and -- on the way out -- remembering the edit session on the caller's history and
 * flushing their block bag once the session's scheduled work has finished.
 */
public final class CommandRunner {

    /**
     * Errors go here. Command usage goes to CommandManager's logger instead, in logCommand.
     */
    private static final Logger log = Logger.getLogger(CommandRunner.class.getCanonicalName());

    private CommandRunner() {
    }

    /**
     * A command body. It runs with a fully built {@link CommandCall} and may throw -- a
     * {@link CommandFailure}, or an unexpected exception -- and the runner reports it.
     */
    @FunctionalInterface
    public interface Handler {
        void run(CommandCall call) throws Exception;
    }

    /**
     * Wraps a handler, gating it by the given permission node and logging the command.
     *
     * @param permission the permission node, or {@code null} to let anyone run it
     * @param handler the command body
     * @return a Brigadier execute function
     */
    public static Command<ICommandSender> run(String permission, Handler handler) {
        // With the default mode, logCommand falls through to its default branch and records only
        // the command line.
        return run(permission, LogMode.NONE, handler);
    }

    /**
     * Wraps a handler, gating it by the given permission node and logging the command.
     *
     * @param permission the permission node (alternatives separated by {@code |}), or {@code null}
     *                   to let anyone run it
     * @param logMode how to log the player's state alongside the command
     * @param handler the command body
     * @return a Brigadier execute function
     */
    public static Command<ICommandSender> run(String permission, LogMode logMode, Handler handler) {
        // Declare the permission node up front.
        if (permission != null) {
            // Declared once, when the command is wrapped, not on each run. The string is passed
            // whole, including any '|' alternatives.
            PermissionNodes.declare(permission);
        }
        return ctx -> execute(ctx, permission, logMode, handler);
    }

    private static int execute(CommandContext<ICommandSender> ctx, String permission, LogMode logMode, Handler handler) {
        // Runs before every check, so even rejected executions start from a reset request.
        Request.reset();

        // Flag options wrap the real sender. Without unwrapping, the player check below would fail
        // for any command that used a flag.
        ICommandSender sender = FlaggedSender.unwrap(ctx.getSource());
        // Only players can run WorldEdit commands.
        if (!(sender instanceof EntityPlayerMP)) {
            sender.func_145747_a(error("WorldEdit commands can only be used by players."));
            // 0 tells Brigadier the command did not succeed.
            return 0;
        }
        WorldEdit worldEdit = WorldEdit.getInstance();
        Actor actor = worldEdit.getPlatformManager().createProxyActor(ForgeWorldEdit.inst.wrap((EntityPlayerMP) sender));
        // Fetched before the handler runs and handed to the finalizer, which records the edit on
        // this session's history.
        LocalSession session = worldEdit.getSessionManager().get(actor);
        CommandCall call = new CommandCall(worldEdit, ctx, actor);

        // Taken before the permission check, so the profile time covers the handler and all
        // scheduled work.
        long start = System.currentTimeMillis();
        boolean ok = false;
        try {
            if (permission != null && !hasAnyPermission(actor, permission)) {
                actor.printError("You are not permitted to do that. Are you in the right mode?");
                // The finally block still runs, but no edit session exists yet, so nothing is
                // scheduled.
                return 0;
            }

            logCommand(call, logMode);
            handler.run(call);
            // Reached only if the handler returns normally. Failures and exceptions leave ok false
            // and return 0.
            ok = true;
        } catch (CommandFailure e) {
            actor.printError(e.getMessage());
        } catch (Exception e) {
            reportUnexpected(actor, e);
        } finally {
            // Runs on failure too: a session created before an exception is still remembered and
            // its block bag flushed.
            EditSession editSession = call.editSessionIfCreated();
            if (editSession != null) {
                // Remember the session and flush the block bag once its scheduled work has finished.
                worldEdit.getOperationScheduler().whenFinished(actor, editSession,
                        new SessionFinalizer(worldEdit, actor, session, editSession, worldEdit.getConfiguration(), start));
            }
        }
        return ok ? 1 : 0;
    }

    public static boolean hasAnyPermission(Actor actor, String permissions) {
        // split takes a regex, so the '|' is escaped. "a|b" yields ["a", "b"], and holding either
        // one is enough.
        for (String permission : permissions.split("\\|")) {
            if (actor.hasPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    private static void reportUnexpected(Actor actor, Exception e) {
        // null means the exception has no known mapping. The player then gets a generic notice and
        // the stack trace goes to the console log.
        String message = ErrorMessages.describe(e, WorldEdit.getInstance());
        if (message != null) {
            actor.printError(message);
        } else {
            actor.printError("Please report this error: [See console]");
            // The player sees the exception class and message; the full trace is logged only.
            actor.printRaw(e.getClass().getName() + ": " + e.getMessage());
            log.log(Level.SEVERE, "An unexpected error while handling a WorldEdit command", e);
        }
    }

    private static ChatComponentText error(String message) {
        ChatComponentText component = new ChatComponentText(message);
        component.func_150256_b().func_150238_a(EnumChatFormatting.RED);
        return component;
    }

    private static void logCommand(CommandCall call, LogMode logMode) {
        Logger commandLog = CommandManager.getLogger();
        // The message is not even built unless INFO is loggable for the command logger.
        if (!commandLog.isLoggable(Level.INFO) || !(call.actor() instanceof Player)) {
            return;
        }
        Player player = (Player) call.actor();
        StringBuilder builder = new StringBuilder();
        builder.append("WorldEdit: ").append(player.getName())
                .append(" (in \"").append(player.getWorld().getName()).append("\"): /")
                .append(call.input());

        LocalSession session = call.session();
        Vector position = player.getPosition();
        switch (logMode) {
            case PLACEMENT:
                try {
                    // If the placement position cannot be resolved, the break leaves the position
                    // out of the line entirely.
                    position = session.getPlacementPosition(player);
                } catch (IncompleteRegionException ignored) {
                    break;
                }
                builder.append(" - Position: ").append(position);
                break;
            case POSITION:
                builder.append(" - Position: ").append(position);
                break;
            case ALL:
                builder.append(" - Position: ").append(position);
                appendOrientation(builder, player);
                appendRegion(builder, session, player);
                break;
            case ORIENTATION_REGION:
                appendOrientation(builder, player);
                appendRegion(builder, session, player);
                break;
            case REGION:
                appendRegion(builder, session, player);
                break;
            // Other modes, the default one included, log only the command line.
            default:
                break;
        }

        commandLog.info(builder.toString());
    }

    private static void appendOrientation(StringBuilder builder, Player player) {
        builder.append(" - Orientation: ").append(player.getCardinalDirection().name());
    }

    private static void appendRegion(StringBuilder builder, LocalSession session, Player player) {
        try {
            builder.append(" - Region: ").append(session.getSelection(player.getWorld()));
        } catch (IncompleteRegionException ignored) {
        }
    }

    /**
     * Runs once the scheduled work for a command has finished.
     */
    private static final class SessionFinalizer implements Runnable {

        /**
         * Values are captured at execute time, including the configuration, so profiling follows
         * the setting in force when the command ran.
         */
        private final WorldEdit worldEdit;
        private final Actor actor;
        private final LocalSession session;
        private final EditSession editSession;
        private final LocalConfiguration config;
        private final long start;

        private SessionFinalizer(
                WorldEdit worldEdit,
                Actor actor,
                LocalSession session,
                EditSession editSession,
                LocalConfiguration config,
                long start
                                ) {
            this.worldEdit = worldEdit;
            this.actor = actor;
            this.session = session;
            this.editSession = editSession;
            this.config = config;
            this.start = start;
        }

        @Override
        public void run() {
            // Remember the edit session on the user's history so it can be undone
            this.session.remember(this.editSession);

            // Profiling output is only produced when the configuration's profile option is
            // enabled.
            if (this.config.profile) {
                long time = System.currentTimeMillis() - this.start;
                int changed = this.editSession.getBlockChangeCount();
                // Guards the division: a 0 ms run would give Infinity. For example, 2500 blocks
                // changed in 500 ms is 0.5 s, or 5000 blocks/sec.
                if (time > 0) {
                    double throughput = changed / (time / 1000.0);
                    this.actor.printDebug(time / 1000.0 + "s elapsed (history: "
                            + changed + " changed; " + Math.round(throughput) + " blocks/sec).");
                } else {
                    this.actor.printDebug((time / 1000.0) + "s elapsed.");
                }
            }

            // Runs after remember, so the history entry exists before the block bag is flushed.
            this.worldEdit.flushBlockBag(this.actor, this.editSession);
        }
    }

}
