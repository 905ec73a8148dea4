// Stands in for Minecraft's server, the Forge side of the stand-in host: it holds the one world
// "world", loads the mods, holds the brigadier command tree, lets players join, runs ticks and
// passes on block clicks. It is also the console as a command sender, named CONSOLE as on the
// plugin side. Every message a player or the console receives goes to the output as
// "[<receiver>] <text>".
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.function.Consumer;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.IChatComponent;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class MinecraftServer implements ICommandSender {
    /** worldServers: the one world */
    public final WorldServer[] field_71305_c;
    /** The brigadier commands; the host hands a command to them when they have its first word. */
    public final CommandDispatcher<ICommandSender> commands = new CommandDispatcher<>();
    private static MinecraftServer server;
    private final Loader loader;
    private final Consumer<String> out;

    /** The mods' configs go to the folder's "config". */
    public MinecraftServer(File folder, long seed, Consumer<String> out) {
        this.field_71305_c = new WorldServer[] {new WorldServer("world", seed)};
        this.loader = new Loader(new File(folder, "config"));
        this.out = out;
        server = this;
    }

    /** getServer: the server made last */
    public static MinecraftServer func_71276_C() {
        return server;
    }

    /** Loads the mods of these jars or class folders and sends them pre-init. */
    public void loadMods(File... jarsOrDirs) throws IOException, ReflectiveOperationException {
        for (File source : jarsOrDirs) {
            loader.load(source);
        }
        loader.post(new FMLPreInitializationEvent(loader.getConfigDir()));
    }

    public void start() {
        loader.post(new FMLServerStartingEvent());
    }

    public void stop() {
        loader.post(new FMLServerStoppingEvent());
    }

    /** A player joins at the world's spawn (0, 0), once the chunks around it are loaded. */
    public EntityPlayerMP join(String name, UUID id) {
        WorldServer world = field_71305_c[0];
        for (int x = -2; x <= 2; ++x) {
            for (int z = -2; z <= 2; ++z) {
                world.func_72964_e(x, z);
            }
        }
        EntityPlayerMP player = new EntityPlayerMP(world, name, id);
        player.field_71135_a = new NetHandlerPlayServer(this, player);
        player.func_70107_b(0.5, world.func_72976_f(0, 0), 0.5);
        world.func_72838_d(player);
        return player;
    }

    public void quit(EntityPlayerMP player) {
        player.field_70170_p.func_72900_e(player);
    }

    /** One tick: ServerTickEvent START, then END. */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** A player clicks a block (or the air: 0 0 0); returns whether a listener canceled it. */
    public boolean click(EntityPlayerMP player, PlayerInteractEvent.Action action, int x, int y, int z) {
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent(player, action, x, y, z));
    }

    public void print(String receiver, IChatComponent message) {
        out.accept("[" + receiver + "] " + message.func_150260_c());
    }

    @Override
    public String func_70005_c_() {
        return "CONSOLE";
    }

    @Override
    public IChatComponent func_145748_c_() {
        return new ChatComponentText(func_70005_c_());
    }

    @Override
    public void func_145747_a(IChatComponent message) {
        print(func_70005_c_(), message);
    }

    @Override
    public boolean func_70003_b(int permissionLevel, String command) {
        return true;
    }

    @Override
    public ChunkCoordinates func_82114_b() {
        return new ChunkCoordinates(0, 0, 0);
    }

    @Override
    public World func_130014_f_() {
        return field_71305_c[0];
    }
}
