/*
 * Adds two commands to the dispatcher: /biomelist prints the world's biome names eight to a page,
 * and /setbiome writes one biome into the columns of the selection. Both run through CommandRunner
 * under their permission node. /biomelist is wired both with and without its page argument, so the
 * handler falls back to page 1 when none is given. /setbiome without the biome argument only shows
 * usage.
 */
package com.sk89q.worldedit.command;

import com.mojang.brigadier.CommandDispatcher;
import com.sk89q.worldedit.BlockVector2D;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.command.brigadier.CommandCall;
import com.sk89q.worldedit.command.brigadier.CommandFailure;
import com.sk89q.worldedit.command.brigadier.CommandRunner;
import com.sk89q.worldedit.command.brigadier.Nodes;
import com.sk89q.worldedit.world.biome.BaseBiome;
import com.sk89q.worldedit.world.registry.BiomeRegistry;

import java.util.List;

import net.minecraft.command.ICommandSender;

/**
 * Registers the biome commands.
 */
public final class BiomeCommands {

    private BiomeCommands() {
    }

    public static void register(CommandDispatcher<ICommandSender> dispatcher) {
        Nodes.register(dispatcher, Nodes.literal("/biomelist", "Gets all biomes available")
                .executes(CommandRunner.run("worldedit.biome.list", BiomeCommands::list))
                .then(Nodes.integer("page", 1)
                        .executes(CommandRunner.run("worldedit.biome.list", BiomeCommands::list))));
        Nodes.register(dispatcher, Nodes.literal("/setbiome", "Sets the biome of the selected columns")
                .executes(Nodes.USAGE)
                .then(Nodes.text("biome")
                        .executes(CommandRunner.run("worldedit.biome.set", BiomeCommands::set))));
    }

    /** Eight biomes a page. */
    private static void list(CommandCall call) {
        BiomeRegistry registry = call.world().getWorldData().getBiomeRegistry();
        List<BaseBiome> biomes = registry.getBiomes();
        int page = call.integer("page", 1);
        // This rounds up: 17 biomes give (17 + 7) / 8 = 3 pages. With no biomes there are 0 pages,
        // so every page is refused.
        int pages = (biomes.size() + 7) / 8;
        if (page > pages) {
            throw new CommandFailure(String.format("There is no page %d (total number of pages is %d).", page, pages));
        }
        call.actor().print("Biomes (page " + page + "/" + pages + "):");
        // Page 3 of 17 biomes lists index 16 up to 17; the min keeps the last page short instead
        // of running past the list.
        for (BaseBiome biome : biomes.subList(page * 8 - 8, Math.min(page * 8, biomes.size()))) {
            call.actor().print(" " + registry.getName(biome));
        }
    }

    private static void set(CommandCall call) throws Exception {
        BaseBiome biome = call.biome("biome");
        Vector min = call.region().getMinimumPoint();
        Vector max = call.region().getMaximumPoint();
        // Walks the selection's bounding box inclusively and sets every column between its minimum
        // and maximum x and z, without asking the region which columns it contains.
        for (int x = min.getBlockX(); x <= max.getBlockX(); x++) {
            for (int z = min.getBlockZ(); z <= max.getBlockZ(); z++) {
                call.world().setBiome(new BlockVector2D(x, z), biome);
            }
        }
        // The count is the box's width times its length, so x 0..2 and z 0..3 give 3 × 4 = 12
        // columns.
        call.actor().print("The biome of " + (max.getBlockX() - min.getBlockX() + 1) * (max.getBlockZ() - min.getBlockZ() + 1)
                + " columns is now " + call.world().getWorldData().getBiomeRegistry().getName(biome) + ".");
    }
}
