package com.sk89q.worldedit.command.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.sk89q.worldedit.EditSession;
import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.UnknownDirectionException;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.WorldEditException;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.blocks.BaseItem;
import com.sk89q.worldedit.entity.Entity;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.extension.input.NoMatchException;
import com.sk89q.worldedit.extension.input.ParserContext;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.extent.Extent;
import com.sk89q.worldedit.function.mask.Mask;
import com.sk89q.worldedit.function.pattern.Pattern;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.util.TreeGenerator;
import com.sk89q.worldedit.util.operation.OperationScheduler;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.biome.BaseBiome;
import com.sk89q.worldedit.world.biome.Biomes;
import com.sk89q.worldedit.world.registry.BiomeRegistry;

import java.util.Arrays;
import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * The per-invocation context a WorldEdit command handler runs in.
 *
 * <p>Bundles the command's parsed arguments (accessed by declared name) together with the actor,
 * their world, their session, and the command's edit session:
 *
 * <ul>
 *   <li>{@link #editSession()} hands over the single per-invocation {@link EditSession}, created
 *       on first use. Once the handler returns, {@link CommandRunner} remembers it in the caller's
 *       history and flushes the block bag after its scheduled work has finished.</li>
 *   <li>{@link #session()} hands over the caller's {@link LocalSession}, for commands that read or
 *       update the session's state rather than touch blocks.</li>
 * </ul>
 *
 * <p>Flag options are carried by the command source, so the handler asks for them with
 * {@link #flag(char)} and friends.
 */
public final class CommandCall {

    /**
     * Only CommandRunner creates these, through the package-private constructor, with one new
     * instance per command execution. So the edit session and the screen flag below never outlive
     * one invocation.
     */
    private final WorldEdit worldEdit;
    private final CommandContext<ICommandSender> context;
    private final Actor actor;

    /** Created on first use; see {@link #editSession()}. */
    private EditSession editSession;
    /** Whether {@link #editSession} has passed the busy/queue-full and held-history screens. */
    private boolean editSessionChecked;

    CommandCall(WorldEdit worldEdit, CommandContext<ICommandSender> context, Actor actor) {
        this.worldEdit = worldEdit;
        this.context = context;
        this.actor = actor;
    }

    /**
     * The platform-facing API.
     *
     * @return the API object
     */
    public WorldEdit worldEdit() {
        return this.worldEdit;
    }

    /**
     * @return the actor running the command
     */
    public Actor actor() {
        return this.actor;
    }

    /**
     * @return the actor as a player
     * @throws CommandFailure if the sender is not a player
     */
    public Player player() {
        // Every accessor that needs a world, selection or edit session goes through here, so a
        // non-player actor gets this message rather than a ClassCastException.
        if (this.actor instanceof Player) {
            return (Player) this.actor;
        } else {
            throw new CommandFailure("This command can only be used by a player.");
        }
    }

    /**
     * @return the session of the command's sender
     */
    public LocalSession session() {
        // Looked up again on every call rather than cached; the session manager decides whether
        // repeated calls return the same session.
        return this.worldEdit.getSessionManager().get(this.actor);
    }

    /**
     * The command's edit session, created on first use and shared across the command's work.
     *
     * <p>The first call also enforces the conditions under which an edit is not allowed to start
     * at all: an edit the caller already has running, or someone undoing or redoing the caller's
     * history. Throws a {@link CommandFailure} on either.
     *
     * @return the edit session, shared by every call on the same command invocation
     */
    public EditSession editSession() {
        return editSession(false);
    }

    /**
     * Like {@link #editSession()}, but allows starting while the caller already has edits running,
     * as long as not too many are queued.
     *
     * @return the edit session, shared by every call on the same command invocation
     */
    public EditSession queuedEditSession() {
        return editSession(true);
    }

    private EditSession editSession(boolean queue) {
        // The screens run only on the first successful call. Later calls skip them, even with a
        // different queue mode, so queuedEditSession() after editSession() never re-checks the
        // queue limit.
        if (!this.editSessionChecked) {
            Player player = player();
            OperationScheduler scheduler = this.worldEdit.getOperationScheduler();
            // Plain mode refuses if anything is pending for this player. Queued mode skips this
            // check and relies on the cap below instead.
            if (!queue && scheduler.hasPendingWork(player.getUniqueId())) {
                throw new CommandFailure(OperationScheduler.STILL_RUNNING);
            }
            // The cap is 8: with 7 jobs queued the edit may start, and with 8 it is refused.
            if (queue && scheduler.queuedJobs(player.getUniqueId()) >= OperationScheduler.MAX_QUEUED_JOBS) {
                throw new CommandFailure(OperationScheduler.TOO_MANY_QUEUED);
            }
            // Applies in both modes, so a held history blocks even a queued edit.
            if (session().isHistoryHeld()) {
                throw new CommandFailure(OperationScheduler.HISTORY_HELD);
            }
            // Set only after all three checks pass. If one throws, the next call runs all of them
            // again.
            this.editSessionChecked = true;
        }
        return createEditSession();
    }

    /**
     * Creates without running the screens. editSession(boolean) runs them first, but parseMask
     * calls this directly.
     */
    private EditSession createEditSession() {
        if (this.editSession == null) {
            this.editSession = session().createEditSession(player());
            // Applied once, when the session is created, so every caller sees the queue already
            // enabled.
            this.editSession.enableQueue();
        }
        return this.editSession;
    }

    /**
     * Access the edit session only if a command actually used it (for {@code finally} blocks).
     *
     * @return the session if one was created, else {@code null}
     */
    EditSession editSessionIfCreated() {
        return this.editSession;
    }

    /**
     * @return the sender's region selection (throws {@link IncompleteRegionException} if there is none)
     */
    public Region region() throws IncompleteRegionException {
        Player player = player();
        // The selection is looked up for the player's current world, not for the world the parser
        // context might carry.
        return session().getSelection(player.getWorld());
    }

    /**
     * @return the sender's world
     */
    public World world() {
        return player().getWorld();
    }

    /**
     * Test for a bare {@code -<flag>} option on the command line.
     *
     * @param flag the flag character, without the dash
     * @return true if the flag is present
     */
    public boolean flag(char flag) {
        // Flags live on the command source, not in the arguments. A source that was never wrapped
        // yields an empty set, so this answers false.
        return FlaggedSender.flagsOf(this.context.getSource()).contains(flag);
    }

    /**
     * The value of a {@code -<flag>=value} option on the command line, if present.
     *
     * @param flag the flag character, without the dash
     * @return the raw value text, or {@code null} if the flag is absent
     */
    public String flagValue(char flag) {
        return FlaggedSender.valuesOf(this.context.getSource()).get(flag);
    }

    /**
     * The integer value of a {@code -<flag>=value} option, or a default if unset.
     *
     * @param flag the flag character
     * @param defaultValue the value when the flag is absent
     * @return the parsed value
     * @throws CommandFailure if the value is not a number
     */
    public int flagInteger(char flag, int defaultValue) {
        // An absent flag yields the default. An empty value such as "-r=" is not absent and fails
        // to parse below.
        String value = flagValue(flag);
        if (value == null) {
            return defaultValue;
        }
        try {
            // For example, "-r=5" gives 5. "5.0" and out-of-range text like "3000000000" throw and
            // become the failure below.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new CommandFailure("Number expected after -" + flag + "; string \"" + value + "\" given.");
        }
    }

    /**
     * A {@code -<flag>=mask} option, parsed as a mask in the current context.
     *
     * @param flag the flag character
     * @return the parsed mask, or {@code null} if the flag is absent
     */
    public Mask maskFlag(char flag) throws WorldEditException {
        String value = flagValue(flag);
        return value == null ? null : parseMask(value);
    }

    /**
     * A {@code -<flag>=pattern} option, parsed as a pattern in the current context.
     *
     * @param flag the flag character
     * @return the parsed pattern, or {@code null} if the flag is absent
     */
    public Pattern patternFlag(char flag) throws WorldEditException {
        String value = flagValue(flag);
        return value == null ? null : parsePattern(value);
    }

    /**
     * Whether a named argument was supplied on the command line.
     *
     * @param name the argument name
     * @return true if present
     */
    public boolean has(String name) {
        try {
            // Object.class matches any stored type. Brigadier throws IllegalArgumentException only
            // when no argument by that name was parsed.
            this.context.getArgument(name, Object.class);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * @param name the argument name
     * @return the raw string value of a named argument
     */
    public String string(String name) {
        return this.context.getArgument(name, String.class);
    }

    /**
     * @param name the argument name
     * @param defaultValue to use when not given
     * @return the raw string value of a named argument, or the default
     */
    public String string(String name, String defaultValue) {
        return has(name) ? string(name) : defaultValue;
    }

    /**
     * @param name the argument name
     * @return the value truncated to an {@code int}
     */
    public int integer(String name) {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. Values beyond the int
        // range saturate at Integer.MAX_VALUE or MIN_VALUE.
        return (int) decimal(name);
    }

    /**
     * @param name the argument name
     * @param defaultValue to use when not given
     * @return the value truncated to an {@code int}, or the default
     */
    public int integer(String name, int defaultValue) {
        return has(name) ? integer(name) : defaultValue;
    }

    /**
     * @param name the argument name
     * @return the value as a {@code double}
     */
    public double decimal(String name) {
        // Brigadier throws IllegalArgumentException if the argument is missing or was not stored
        // as a NumberArgumentType.Input.
        return this.context.getArgument(name, NumberArgumentType.Input.class).value();
    }

    /**
     * @param name the argument name
     * @param defaultValue to use when not given
     * @return the value as a {@code double}, or the default
     */
    public double decimal(String name, double defaultValue) {
        return has(name) ? decimal(name) : defaultValue;
    }

    /**
     * @param name the argument name
     * @return the value of a boolean argument
     */
    public boolean bool(String name) {
        // Unboxing: the argument must exist and be stored as a Boolean, otherwise Brigadier
        // throws.
        return this.context.getArgument(name, Boolean.class);
    }

    /**
     * The context for string parsing that the items, blocks, patterns, and masks in a command's
     * arguments are resolved against: the sender, their world, and their session.
     *
     * @return the parser context
     */
    private ParserContext parserContext() {
        ParserContext context = new ParserContext();
        context.setActor(this.actor);
        // A world is set only for an entity actor whose extent is a World. Otherwise parsers run
        // without a world.
        if (this.actor instanceof Entity) {
            Extent extent = ((Entity) this.actor).getExtent();
            if (extent instanceof World) {
                context.setWorld((World) extent);
            }
        }
        // The session is looked up again here, once per parse.
        context.setSession(session());
        return context;
    }

    /**
     * Reads a yes/no answer: true / t / yes / y / on / 1 are truthy, false / f / no / n / off / 0
     * are falsy, matched case-insensitively.
     *
     * @param name the name of the argument to read
     * @return the boolean value
     * @throws CommandFailure if the value is not recognised, naming the argument in the message
     */
    public boolean yesNo(String name) {
        // Lower-casing makes "YES" and "On" match. The error message shows the lower-cased text,
        // not the typed text.
        String value = string(name).toLowerCase();
        switch (value) {
            case "true":
            case "t":
            case "yes":
            case "y":
            case "on":
            case "1":
                return true;
            case "false":
            case "f":
            case "no":
            case "n":
            case "off":
            case "0":
                return false;
            default:
                throw new CommandFailure("Expected yes or no for <" + name + ">, but got '" + value + "'.");
        }
    }

    /**
     * Parses an item type name.
     *
     * @param name the argument name
     * @return the parsed item type
     */
    public BaseItem item(String name) throws WorldEditException {
        try {
            return this.worldEdit.getItemFactory().parseFromInput(string(name), parserContext());
        } catch (NoMatchException e) {
            // Turned into a CommandFailure so the parser's own message is shown as is. Other
            // WorldEditExceptions propagate to the runner's ErrorMessages mapping.
            throw new CommandFailure(e.getMessage(), e);
        }
    }

    /**
     * Parses a block type name.
     *
     * @param name the argument name
     * @return the parsed block type
     */
    public BaseBlock block(String name) throws WorldEditException {
        // Same parsing as parseBlock; only the source of the text differs.
        return parseBlock(string(name));
    }

    /**
     * Parses a block type from an explicit string (for options not declared as top-level arguments).
     *
     * @param input the block string
     * @return the parsed block type
     */
    public BaseBlock parseBlock(String input) throws WorldEditException {
        try {
            return this.worldEdit.getBlockFactory().parseFromInput(input, parserContext());
        } catch (NoMatchException e) {
            throw new CommandFailure(e.getMessage(), e);
        }
    }

    /**
     * Parses a pattern.
     *
     * @param name the argument name
     * @return the parsed pattern
     */
    public Pattern pattern(String name) throws WorldEditException {
        return parsePattern(string(name));
    }

    /**
     * Parses a pattern from an explicit string (for options not declared as top-level arguments).
     *
     * @param input the pattern string
     * @return the parsed pattern
     */
    public Pattern parsePattern(String input) throws WorldEditException {
        try {
            return this.worldEdit.getPatternFactory().parseFromInput(input, parserContext());
        } catch (NoMatchException e) {
            throw new CommandFailure(e.getMessage(), e);
        }
    }

    /**
     * Parses a mask.
     *
     * @param name the argument name
     * @return the parsed mask
     */
    public Mask mask(String name) throws WorldEditException {
        return parseMask(string(name));
    }

    /**
     * Parses a mask from an explicit string (for options not declared as top-level arguments).
     *
     * @param input the mask string
     * @return the parsed mask
     */
    public Mask parseMask(String input) throws WorldEditException {
        // Make sure an edit session exists for this command before the mask is parsed.
        createEditSession();
        try {
            return this.worldEdit.getMaskFactory().parseFromInput(input, parserContext());
        } catch (NoMatchException e) {
            throw new CommandFailure(e.getMessage(), e);
        }
    }

    /**
     * Resolves a relative-direction argument against the sender.
     *
     * @param name the argument name
     * @return the direction vector
     */
    public Vector direction(String name) throws UnknownDirectionException {
        // Needs a player, since the direction is resolved relative to them.
        return this.worldEdit.getDirection(player(), string(name));
    }

    /**
     * Resolves a relative-direction argument, falling back to a default when left unspecified.
     *
     * @param name the argument name
     * @param defaultValue the default direction string
     * @return the direction vector
     */
    public Vector direction(String name, String defaultValue) throws UnknownDirectionException {
        // The default is a direction string, resolved exactly like typed text.
        return this.worldEdit.getDirection(player(), string(name, defaultValue));
    }

    /**
     * Parses a tree type.
     *
     * @param name the argument name
     * @return the tree type
     */
    public TreeGenerator.TreeType treeType(String name) {
        String value = string(name);
        TreeGenerator.TreeType type = TreeGenerator.lookup(value);
        // The message lists every TreeType value so the player can pick a valid one.
        if (type == null) {
            throw new CommandFailure(String.format(
                    "Can't recognize tree type '%s' -- choose from: %s",
                    value, Arrays.toString(TreeGenerator.TreeType.values())));
        }
        return type;
    }

    /**
     * Parses a biome.
     *
     * @param name the argument name
     * @return the biome, looked up in the sender's world's biome registry
     */
    public BaseBiome biome(String name) {
        String value = string(name);
        // Biome names resolve against the registry of the player's current world, so the valid
        // names depend on that world.
        BiomeRegistry biomeRegistry = world().getWorldData().getBiomeRegistry();
        List<BaseBiome> knownBiomes = biomeRegistry.getBiomes();
        BaseBiome biome = Biomes.findBiomeByName(knownBiomes, value, biomeRegistry);
        if (biome == null) {
            throw new CommandFailure(String.format(
                    "Can't recognize biome type '%s' -- use //biomelist to list available types",
                    value));
        }
        return biome;
    }

    /**
     * The raw command text as it was typed.
     *
     * @return the original input string
     */
    public String input() {
        // Taken from the Brigadier context, so it covers the whole command line as typed.
        return this.context.getInput();
    }

}
