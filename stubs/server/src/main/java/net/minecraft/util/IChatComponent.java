// Stands in for Minecraft's chat message component.
package net.minecraft.util;

public interface IChatComponent {
    /** getChatStyle */
    ChatStyle func_150256_b();

    /** getUnformattedText */
    String func_150260_c();
}
