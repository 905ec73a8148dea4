// Stands in for Minecraft's chat style; the output is plain text, so the colour is not kept.
package net.minecraft.util;

public class ChatStyle {
    /** setColor */
    public ChatStyle func_150238_a(EnumChatFormatting color) {
        return this;
    }
}
