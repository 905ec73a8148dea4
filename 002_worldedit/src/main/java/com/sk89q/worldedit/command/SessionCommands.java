/*
 * Implements commands that save, restore, swap, delete and list named session slots for each
 * actor, with the slot named "current" acting as the active one. Each command gets the
 * SessionManager from the shared WorldEdit instance, looks up holders by name, changes slots, and
 * then prints translatable messages built by the helper methods at the bottom. The list command
 * hands its work to a task run through the async command builder. That task sorts the actor's
 * session names and renders them with a pagination box whose entries carry a clickable load link.
 * The Piston annotations supply names, arguments and permissions, which
 * SessionCommandsRegistration turns into registered commands.
 */
package com.sk89q.worldedit.command;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.command.util.CommandPermissions;
import com.sk89q.worldedit.command.util.CommandPermissionsConditionGenerator;
import com.sk89q.worldedit.command.util.WorldEditAsyncCommandBuilder;
import com.sk89q.worldedit.extension.platform.Actor;
import com.sk89q.worldedit.session.SessionManager;
import com.sk89q.worldedit.util.formatting.component.ErrorFormat;
import com.sk89q.worldedit.util.formatting.component.PaginationBox;
import com.sk89q.worldedit.util.formatting.component.SubtleFormat;
import com.sk89q.worldedit.util.formatting.text.Component;
import com.sk89q.worldedit.util.formatting.text.TextComponent;
import com.sk89q.worldedit.util.formatting.text.TranslatableComponent;
import com.sk89q.worldedit.util.formatting.text.event.ClickEvent;
import com.sk89q.worldedit.util.formatting.text.event.HoverEvent;
import com.sk89q.worldedit.util.formatting.text.format.TextColor;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import org.enginehub.piston.annotation.Command;
import org.enginehub.piston.annotation.CommandContainer;
import org.enginehub.piston.annotation.param.Arg;
import org.enginehub.piston.annotation.param.ArgFlag;

/**
 * Handles saving and loading of sessions.
 */
@CommandContainer(superTypes = CommandPermissionsConditionGenerator.Registration.class)
public class SessionCommands {

    /**
     * Every command asks this for the session manager on each call instead of keeping its own
     * reference.
     */
    private final WorldEdit worldEdit;

    public SessionCommands(WorldEdit worldEdit) {
        // Rejecting null here makes a bad wiring fail when the container is built, not on the
        // first command.
        Preconditions.checkNotNull(worldEdit);
        this.worldEdit = worldEdit;
    }

    @Command(
            name = "load",
            desc = "load saved session"
    )
    @CommandPermissions("worldedit.session.load")
    public void load(Actor actor,
            @Arg(desc = "File name.")
                    String sessionname) {
        // A null result means the actor has no slot with this name, and nothing is changed.
        SessionManager.SessionHolder sessionHolder = worldEdit.getSessionManager().getHolderIfPresent(actor, sessionname);

        if (sessionHolder != null) {
            // The holder is placed under "current", and the named slot is not deleted here.
            worldEdit.getSessionManager().setSession(actor, "current", sessionHolder);
            getLoadMessages(sessionname).forEach(actor::print);
        } else {
            getNoGivenSessionMessages(sessionname).forEach(actor::print);
        }
    }

    @Command(
            name = "save",
            desc = "save current session"
    )
    @CommandPermissions("worldedit.session.save")
    public void save(Actor actor,
            @Arg(desc = "File name.")
                    String sessionname) {
        // Save always takes the "current" slot; the argument is only the target name.
        SessionManager.SessionHolder sessionHolder = worldEdit.getSessionManager().getHolderIfPresent(actor, "current");

        if (sessionHolder != null) {
            // The save is refused only when both checks return false; if either checkSize or
            // checkName returns true, it goes ahead.
            if (!worldEdit.getSessionManager().checkSize(actor) && !worldEdit.getSessionManager().checkName(actor, sessionname)) {
                 getTooManySessionsMessages().forEach(actor::print);
            } else {
                // The holder is stored under the new name before "current" is removed, so it is
                // always held by the local variable or a slot. If the target name is "current",
                // deleteSession is then called on that same name.
                worldEdit.getSessionManager().setSession(actor, sessionname, sessionHolder);
                worldEdit.getSessionManager().deleteSession(actor, "current");
                getSaveMessages(sessionname).forEach(actor::print);
            }
        } else {
            getNoGivenSessionMessages(sessionname).forEach(actor::print);
        }
    }

    @Command(
            name = "delete",
            desc = "delete given session"
    )
    @CommandPermissions("worldedit.session.delete")
    public void delete(Actor actor,
            @Arg(desc = "File name.")
                    String sessionname) {
        // Deletion only happens when a slot with this name exists; otherwise the "nogiven" message
        // is printed.
        SessionManager.SessionHolder sessionHolder = worldEdit.getSessionManager().getHolderIfPresent(actor, sessionname);

        if (sessionHolder != null) {
            worldEdit.getSessionManager().deleteSession(actor, sessionname);
            getDeleteMessages(sessionname).forEach(actor::print);
        } else {
            getNoGivenSessionMessages(sessionname).forEach(actor::print);
        }
    }

    @Command(
            name = "swap",
            desc = "swap the given session with your current one"
    )
    @CommandPermissions("worldedit.session.swap")
    public void swap(Actor actor,
            @Arg(desc = "File name.")
                    String sessionname) {
        // Both holders are read into locals before any write, so the second setSession call below
        // stores the old current holder, not the one just placed.
        SessionManager.SessionHolder currentSessionHolder = worldEdit.getSessionManager().getHolderIfPresent(actor, "current");
        SessionManager.SessionHolder givenSessionHolder = worldEdit.getSessionManager().getHolderIfPresent(actor, sessionname);

        // A missing current slot is reported first, even when the given name is also missing.
        if (currentSessionHolder == null) {
            getNoCurrentMessages().forEach(actor::print);
            return;
        }

        if (givenSessionHolder != null) {
            worldEdit.getSessionManager().setSession(actor, "current", givenSessionHolder);
            // If the given name is "current", both writes target the same slot, and the original
            // holder ends up back in it.
            worldEdit.getSessionManager().setSession(actor, sessionname, currentSessionHolder);
            getSwapMessages(sessionname).forEach(actor::print);
        } else {
            getNoGivenSessionMessages(sessionname).forEach(actor::print);
        }
    }

    @Command(
            name = "list",
            desc = "list all your saved sessions"
    )
    @CommandPermissions("worldedit.session.list")
    public void list(Actor actor,
            @ArgFlag(name = 'p', desc = "Page to view.", def = "1") int page) {
        // Only players get a page command with the %page% placeholder; for other actors it is
        // null.
        String pageCommand = actor.isPlayer() ? "//session list -p %page%" : null;
        // The task's Component is what the actor finally receives; the subtle wait notice is
        // passed along with it.
        WorldEditAsyncCommandBuilder.createAndSendMessage(actor,
                new SessionListTask(page, pageCommand, worldEdit, actor),
                SubtleFormat.wrap("(Please wait... gathering session list.)"));
    }

    /**
     * Inner class for asynchronous session listing.
     */
    private static class SessionListTask implements Callable<Component> {
        /**
         * The requested page number, passed unchanged to the pagination box.
         */
        private final int page;
        private final WorldEdit worldEdit;
        private final Actor actor;
        /**
         * Either a command template containing %page% or null; see list.
         */
        private final String pageCommand;

        SessionListTask(int page,
                String pageCommand,
                WorldEdit worldEdit,
                Actor actor) {
            this.page = page;
            this.worldEdit = worldEdit;
            this.actor = actor;
            this.pageCommand = pageCommand;
        }

        @Override
        public Component call() throws Exception {
            // The map is keyed by session name and may be null.
            Map<String, SessionManager.SessionHolder> sessionHolderMap = worldEdit.getSessionManager().listSessions(actor);

            // A null map and an empty map both produce the "No sessions found." error.
            if (sessionHolderMap != null && !sessionHolderMap.isEmpty()) {
                String[] names = sessionHolderMap.keySet().toArray(new String[0]);
                // Names are sorted by String natural order, which is case-sensitive: {"b", "A",
                // "current"} becomes {"A", "b", "current"}.
                Arrays.sort(names);
                PaginationBox paginationBox = new SessionPaginationBox(names, pageCommand);
                return paginationBox.create(page);
            } else {
                return ErrorFormat.wrap("No sessions found.");
            }
        }
    }

    /**
     * Allows pagination of a list of named sessions.
     */
   private static class SessionPaginationBox extends PaginationBox {
        /**
         * Sorted session names; the index passed to getComponent is a position in this array.
         */
        private final String[] names;

        /**
         * Create a new instance.
         *
         * @param names the names to display
         * @param pageCommand the command to display to view the next page, which should include %page% somewhere
         */
        SessionPaginationBox(String[] names, String pageCommand) {
            // The title and the page command (possibly null) go to PaginationBox.
            super("Available sessions", pageCommand);
            this.names = names;
        }

        @Override
        public Component getComponent(int number) {
            // The index must be in [0, names.length); anything else throws
            // IllegalArgumentException.
            Preconditions.checkArgument(number < names.length && number >= 0);
            String name = names[number];

            // Builds a line "[L] name". Clicking the gold [L] runs "/session load name". The
            // "current" slot is shown green and every other name dark green.
            return TextComponent.builder("")
                .append(TextComponent.of("[L]").color(TextColor.GOLD).clickEvent(ClickEvent.of(ClickEvent.Action.RUN_COMMAND, "/session load " + name)).hoverEvent(HoverEvent.of(HoverEvent.Action.SHOW_TEXT, TextComponent.of("Click to load"))))
                .append(TextComponent.space())
                .append(TextComponent.of(name).color(name.equals("current") ? TextColor.GREEN : TextColor.DARK_GREEN))
                .build();
        }

        @Override
        public int getComponentsSize() {
            // PaginationBox uses this count to know how many entries there are to page through.
            return names.length;
        }
    }

    /**
     * Each message helper returns a one-element immutable list, so callers can print it with
     * forEach. Here the key is worldedit.operation.session.load, the name is its argument, and the
     * text is light purple.
     */
    public Iterable<Component> getLoadMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.load", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    public Iterable<Component> getLoadFailedMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.load.failed", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    public Iterable<Component> getSaveMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.save", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    public Iterable<Component> getSaveFailedMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.save.failed", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    /**
     * Unlike most helpers, this one has no name argument and sets no color.
     */
    public Iterable<Component> getTooManySessionsMessages() {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.save.toomany")
        );
    }

    public Iterable<Component> getSwapMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.swap", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    public Iterable<Component> getSwapFailedMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.swap.failed", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    public Iterable<Component> getDeleteMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.delete", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }

    /**
     * Also has no argument and no color; swap prints it when the actor has no "current" slot.
     */
    public Iterable<Component> getNoCurrentMessages() {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.nocurrent")
        );
    }

    /**
     * Printed by load, save, delete and swap when a lookup finds no holder.
     */
    public Iterable<Component> getNoGivenSessionMessages(String name) {
        return ImmutableList.of(
            TranslatableComponent.of("worldedit.operation.session.nogiven", TextComponent.of(name)).color(TextColor.LIGHT_PURPLE)
        );
    }
}
