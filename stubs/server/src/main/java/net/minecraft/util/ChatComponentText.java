// Stands in for Minecraft's plain text chat component.
package net.minecraft.util;

/**
 * Unlike Minecraft's, it holds no sibling components, so only its own text prints.
 */
public class ChatComponentText implements IChatComponent {
    private final String text;
    private final ChatStyle style = new ChatStyle();

    public ChatComponentText(String text) {
        this.text = text;
    }

    @Override
    public ChatStyle func_150256_b() {
        return style;
    }

    @Override
    public String func_150260_c() {
        return text;
    }
}
