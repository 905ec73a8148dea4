// Stand-in for GTNHLib's brigadier hook: the server's command dispatcher, to which the mods add
// their commands.
package com.gtnewhorizon.gtnhlib.brigadier;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;

public final class BrigadierApi {
    private BrigadierApi() {
    }

    public static CommandDispatcher<ICommandSender> getCommandDispatcher() {
        return MinecraftServer.func_71276_C().commands;
    }
}
