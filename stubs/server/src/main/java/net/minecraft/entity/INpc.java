// Stands in for Minecraft's mark of a non-player character.
package net.minecraft.entity;

public interface INpc {
}
