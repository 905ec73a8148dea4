/*
 * Saves the session clipboard as a gzipped NBT file under the configured schematic folder, and
 * loads such a file back into the session clipboard. Both commands resolve the typed name through
 * file(), which checks its characters and keeps the path inside that folder. Both also lay blocks
 * out with position(), so index i in the Blocks and Data arrays maps to the same place on save and
 * on load. Save reads the clipboard into two parallel byte arrays and writes them with the size
 * and offset; load builds a clipboard of that size and offset and puts it on the session.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.jnbt.ByteArrayTag;
import com.sk89q.jnbt.CompoundTag;
import com.sk89q.jnbt.IntTag;
import com.sk89q.jnbt.NBTInputStream;
import com.sk89q.jnbt.NBTOutputStream;
import com.sk89q.jnbt.ShortTag;
import com.sk89q.jnbt.Tag;
import com.sk89q.worldedit.CuboidClipboard;
import com.sk89q.worldedit.LocalConfiguration;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.blocks.BaseBlock;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.util.io.file.FilenameResolutionException;
import com.sk89q.worldedit.util.io.file.InvalidFilenameException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.command.ICommandSender;

/**
 * Registers the schematic commands, which save the clipboard to a file and load it back. A file
 * holds the gzipped NBT compound "Schematic": Width, Height and Length, the Blocks and Data bytes
 * in y, z, x order, and WEOffsetX/Y/Z.
 */
public final class SchematicCommands {

    private SchematicCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        // /schematic and each subcommand without a name only show the usage. The name is one word,
        // read again by file() and in the messages.
        Nodes.register(dispatcher, Nodes.literal("/schematic", "Schematic commands for saving/loading areas")
                .executes(Nodes.USAGE)
                .then(Nodes.sub("/schematic", "save", "Save your clipboard into a schematic file")
                        .executes(Nodes.USAGE)
                        .then(Nodes.word("name").executes(CommandRunner.run("worldedit.schematic.save", SchematicCommands::save))))
                .then(Nodes.sub("/schematic", "load", "Load a schematic into your clipboard")
                        .executes(Nodes.USAGE)
                        .then(Nodes.word("name").executes(CommandRunner.run("worldedit.schematic.load", SchematicCommands::load)))));
    }

    private static void save(CommandCall call) throws Exception {
        CuboidClipboard clipboard = call.session().getClipboard();
        File file = file(call);
        Vector size = clipboard.getSize();
        // One entry per block of the box; both arrays below are indexed in the order position()
        // decodes.
        int volume = size.getBlockX() * size.getBlockY() * size.getBlockZ();
        byte[] blocks = new byte[volume];
        byte[] data = new byte[volume];
        for (int i = 0; i < volume; i++) {
            BaseBlock block = clipboard.getBlock(position(size, i));
            // The casts keep only the low 8 bits of the type and data. Load reads the type back as
            // 0 to 255 with a mask.
            blocks[i] = (byte) block.getType();
            data[i] = (byte) block.getData();
        }
        Map<String, Tag> schematic = new HashMap<>();
        schematic.put("Width", new ShortTag((short) size.getBlockX()));
        schematic.put("Height", new ShortTag((short) size.getBlockY()));
        schematic.put("Length", new ShortTag((short) size.getBlockZ()));
        schematic.put("Blocks", new ByteArrayTag(blocks));
        schematic.put("Data", new ByteArrayTag(data));
        schematic.put("WEOffsetX", new IntTag(clipboard.getOffset().getBlockX()));
        schematic.put("WEOffsetY", new IntTag(clipboard.getOffset().getBlockY()));
        schematic.put("WEOffsetZ", new IntTag(clipboard.getOffset().getBlockZ()));
        // The name may hold slashes, so subfolders under the schematic folder are made before the
        // stream opens.
        file.getParentFile().mkdirs();
        // try-with-resources closes the NBT stream and with it the gzip and file streams, which
        // writes out the end of the gzip data.
        try (NBTOutputStream out = new NBTOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeNamedTag("Schematic", new CompoundTag(schematic));
        }
        call.actor().print(call.string("name") + " saved.");
    }

    private static void load(CommandCall call) throws Exception {
        File file = file(call);
        // Checked before opening, so a missing name or a folder gives a plain message instead of
        // an I/O error.
        if (!file.isFile()) {
            throw new CommandFailure("Schematic " + call.string("name") + " does not exist!");
        }
        Map<String, Tag> schematic;
        try (NBTInputStream in = new NBTInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            // The root tag is taken to be the compound that save writes; its name is not checked.
            schematic = ((CompoundTag) in.readTag()).getValue();
        }
        Vector size = new Vector(number(schematic, "Width"), number(schematic, "Height"), number(schematic, "Length"));
        CuboidClipboard clipboard = new CuboidClipboard(size,
                new Vector(number(schematic, "WEOffsetX"), number(schematic, "WEOffsetY"), number(schematic, "WEOffsetZ")));
        byte[] blocks = ((ByteArrayTag) schematic.get("Blocks")).getValue();
        byte[] data = ((ByteArrayTag) schematic.get("Data")).getValue();
        for (int i = 0; i < blocks.length; i++) {
            // & 255 turns the signed byte back into a type from 0 to 255, so byte -1 becomes 255.
            clipboard.setBlock(position(size, i), new BaseBlock(blocks[i] & 255, data[i]));
        }
        call.session().setClipboard(clipboard);
        call.actor().print(call.string("name") + " loaded. Paste it with //paste");
    }

    private static int number(Map<String, Tag> schematic, String name) {
        // Reading through Number lets the ShortTag sizes and the IntTag offsets both come back as
        // int.
        return ((Number) schematic.get(name).getValue()).intValue();
    }

    /** The place in the box of the i-th block, in y, z, x order. */
    private static Vector position(Vector size, int i) {
        // Inverts i = (y * length + z) * width + x. For a box 4 wide and 5 long, i = 27 gives x =
        // 27 % 4 = 3, y = 27 / 4 / 5 = 1 and z = 27 / 4 % 5 = 1, and indeed (1 * 5 + 1) * 4 + 3 =
        // 27.
        return new Vector(i % size.getBlockX(), i / size.getBlockX() / size.getBlockZ(), i / size.getBlockX() % size.getBlockZ());
    }

    /**
     * The file of the typed name (".schematic" added) under schematicSaveDir, which it may not leave;
     * through a symbolic link neither, unless allowSymbolicLinks is on.
     */
    private static File file(CommandCall call) throws IOException, InvalidFilenameException, FilenameResolutionException {
        String name = call.string("name");
        // The whole name must match, so spaces, backslashes, colons and an empty name are refused
        // before any path is built.
        if (!name.matches("[A-Za-z0-9_./-]+")) {
            throw new InvalidFilenameException(name, "Use only letters, digits and _ . / -");
        }
        LocalConfiguration config = call.worldEdit().getConfiguration();
        // The folder is made absolute and normalized so that the startsWith checks below compare
        // like with like.
        Path dir = config.getWorkingDirectory().toPath().resolve(config.saveDir).toAbsolutePath().normalize();
        Path path = dir.resolve(name.endsWith(".schematic") ? name : name + ".schematic").normalize();
        // normalize() has already folded any "..", so a name such as ../x lands outside dir and
        // fails the first test. When links are not allowed, the canonical paths, which follow
        // links, must also stay under the folder's canonical path.
        if (!path.startsWith(dir) || !config.allowSymlinks
                && !path.toFile().getCanonicalFile().toPath().startsWith(dir.toFile().getCanonicalFile().toPath())) {
            throw new FilenameResolutionException(name, "The path leads out of the schematic folder.");
        }
        return path.toFile();
    }
}
