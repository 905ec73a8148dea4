// Stands in for Minecraft's chat style; only the colour is kept.
package net.minecraft.util;

public class ChatStyle {
    private EnumChatFormatting color;

    /** setColor */
    public ChatStyle func_150238_a(EnumChatFormatting color) {
        this.color = color;
        return this;
    }

    /** getColor */
    public EnumChatFormatting func_150215_a() {
        return color;
    }
}
