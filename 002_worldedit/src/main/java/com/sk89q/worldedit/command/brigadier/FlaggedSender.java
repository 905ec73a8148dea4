package com.sk89q.worldedit.command.brigadier;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;

/**
 * A sender decorator carrying command options -- bare flags and {@code -flag=value} options.
 *
 * <p>Every {@link ICommandSender} method is forwarded to the wrapped sender; the options are read
 * back through {@link CommandCall}.
 */
final class FlaggedSender implements ICommandSender {

    /**
     * Never itself a FlaggedSender: both factories unwrap before constructing, so wrappers do not
     * nest.
     */
    private final ICommandSender delegate;
    private final Set<Character> flags;
    private final Map<Character, String> values;

    private FlaggedSender(ICommandSender delegate, Set<Character> flags, Map<Character, String> values) {
        this.delegate = delegate;
        this.flags = flags;
        this.values = values;
    }

    /**
     * Wraps a sender with the given set of bare flags, merging with any flags it carries already.
     *
     * @param sender the sender to wrap, which may itself be flagged
     * @param flags the flag characters found on the command line; dashes are skipped
     * @return the wrapper
     */
    static ICommandSender withFlags(ICommandSender sender, String flags) {
        // Copied, so the sender being wrapped keeps its own set unchanged.
        Set<Character> merged = new HashSet<>(flagsOf(sender));
        for (char flag : flags.toCharArray()) {
            // Dashes are dropped, so "-ab" and "--ab" both add a and b.
            if (flag != '-') {
                merged.add(flag);
            }
        }
        // The values map is reused as is. Nothing shown ever mutates it after construction;
        // withValue copies it first.
        return new FlaggedSender(unwrap(sender), merged, valuesOf(sender));
    }

    /**
     * Wraps a sender with one option value, merging with any options it carries already.
     *
     * @param sender the sender to wrap, which may itself be flagged
     * @param flag the option's flag character
     * @param value the raw argument text of the option
     * @return the wrapper
     */
    static ICommandSender withValue(ICommandSender sender, char flag, String value) {
        Map<Character, String> merged = new HashMap<>(valuesOf(sender));
        // A later value for the same flag replaces the earlier one.
        merged.put(flag, value);
        return new FlaggedSender(unwrap(sender), new HashSet<>(flagsOf(sender)), merged);
    }

    static Map<Character, String> valuesOf(ICommandSender sender) {
        // Unwrapped senders report no options, as an empty immutable map.
        return sender instanceof FlaggedSender ? ((FlaggedSender) sender).values : Collections.<Character, String>emptyMap();
    }

    static Set<Character> flagsOf(ICommandSender sender) {
        return sender instanceof FlaggedSender ? ((FlaggedSender) sender).flags : Collections.<Character>emptySet();
    }

    static ICommandSender unwrap(ICommandSender sender) {
        // One level is enough, because a delegate is never itself flagged.
        return sender instanceof FlaggedSender ? ((FlaggedSender) sender).delegate : sender;
    }

    @Override
    public String func_70005_c_() {
        return this.delegate.func_70005_c_();
    }

    @Override
    public IChatComponent func_145748_c_() {
        return this.delegate.func_145748_c_();
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        this.delegate.func_145747_a(message);
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String permission) {
        return this.delegate.func_70003_b(permissionLevel, permission);
    }

    @Override
    public ChunkCoordinates func_82114_b() {
        return this.delegate.func_82114_b();
    }

    @Override
    public World func_130014_f_() {
        return this.delegate.func_130014_f_();
    }

}
