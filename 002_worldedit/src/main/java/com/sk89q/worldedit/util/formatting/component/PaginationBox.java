package com.sk89q.worldedit.util.formatting.component;

import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.event.ClickEvent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;

/**
 * A titled box that shows a list a page at a time, 8 rows a page.
 */
public abstract class PaginationBox {

    private static final int PER_PAGE = 8;

    private final String title;
    private final String pageCommand;

    /**
     * @param pageCommand the command that shows a page, with {@code %page%} for its number, or
     *     {@code null} for none
     */
    protected PaginationBox(String title, String pageCommand) {
        this.title = title;
        this.pageCommand = pageCommand;
    }

    public abstract Component getComponent(int number);

    public abstract int getComponentsSize();

    /**
     * @param page the page, from 1
     */
    public Component create(int page) {
        int pages = Math.max(1, (getComponentsSize() + PER_PAGE - 1) / PER_PAGE);
        if (page < 1 || page > pages) {
            return ErrorFormat.wrap("There is no page " + page + " (total number of pages is " + pages + ").");
        }
        TextComponent.Builder box = TextComponent.builder("")
                .append(CommandListBox.heading(title + " (page " + page + "/" + pages + ")"), TextColor.YELLOW);
        for (int i = (page - 1) * PER_PAGE; i < Math.min(page * PER_PAGE, getComponentsSize()); i++) {
            box.append(TextComponent.newline()).append(getComponent(i));
        }
        if (pageCommand != null && page < pages) {
            String next = pageCommand.replace("%page%", String.valueOf(page + 1));
            box.append(TextComponent.newline()).append(TextComponent.of("Next page: " + next, TextColor.GRAY)
                    .clickEvent(ClickEvent.of(ClickEvent.Action.RUN_COMMAND, next)));
        }
        return box.build();
    }
}
