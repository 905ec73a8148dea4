package com.sk89q.worldedit.world.snapshot;

import com.sk89q.jnbt.CompoundTag;
import com.sk89q.worldedit.Vector2D;
import com.sk89q.worldedit.world.storage.McRegionChunkStore;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A world backup: a folder or zip archive named by its date, with each world's region files under
 * {@code <world>/region}.
 */
public class Snapshot {

    private static final DateTimeFormatter NAME_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH-mm-ss");

    private final File file;
    private final ZonedDateTime date;

    private Snapshot(File file, ZonedDateTime date) {
        this.file = file;
        this.date = date;
    }

    /**
     * @return the snapshot in the file, or null when it is no folder or zip archive named by a date
     */
    static Snapshot of(File file) {
        String name = file.getName();
        if (!file.isDirectory()) {
            if (!name.endsWith(".zip")) {
                return null;
            }
            name = name.substring(0, name.length() - 4);
        }
        try {
            return new Snapshot(file, LocalDateTime.parse(name, NAME_DATE).atZone(ZoneId.systemDefault()));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public String getName() {
        return file.getName();
    }

    public ZonedDateTime getDate() {
        return date;
    }

    boolean containsWorld(String world) throws IOException {
        try (FileSystem zip = zip()) {
            return Files.isDirectory(regionFolder(zip, world));
        }
    }

    /**
     * Read the chunks' NBT from the world's region files.
     *
     * @return the tags of the chunks the snapshot holds; the missing ones are left out
     */
    public Map<Vector2D, CompoundTag> readChunks(String world, Set<Vector2D> chunks) throws IOException {
        Map<Vector2D, CompoundTag> tags = new HashMap<>();
        Map<String, byte[]> regions = new HashMap<>();
        try (FileSystem zip = zip()) {
            Path folder = regionFolder(zip, world);
            for (Vector2D chunk : chunks) {
                String name = McRegionChunkStore.getFilename(chunk);
                if (!regions.containsKey(name)) {
                    Path region = folder.resolve(name);
                    regions.put(name, Files.isRegularFile(region) ? Files.readAllBytes(region) : null);
                }
                CompoundTag tag = regions.get(name) == null ? null : McRegionChunkStore.readChunk(regions.get(name), chunk);
                if (tag != null) {
                    tags.put(chunk, tag);
                }
            }
        }
        return tags;
    }

    /** The archive's file system, or null for a folder. */
    private FileSystem zip() throws IOException {
        return file.isDirectory() ? null : FileSystems.newFileSystem(file.toPath());
    }

    private Path regionFolder(FileSystem zip, String world) {
        return (zip == null ? file.toPath() : zip.getPath("/")).resolve(world).resolve("region");
    }

}
