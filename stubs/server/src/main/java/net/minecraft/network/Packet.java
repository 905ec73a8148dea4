// Stands in for Minecraft's network packet; the stand-in server records packets instead of
// sending them.
package net.minecraft.network;

public abstract class Packet {
}
