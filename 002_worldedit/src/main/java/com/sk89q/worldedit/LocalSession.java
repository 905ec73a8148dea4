package com.sk89q.worldedit;

import com.sk89q.worldedit.command.tool.InvalidToolBindException;
import com.sk89q.worldedit.command.tool.ClickTool;
import com.sk89q.worldedit.entity.Player;
import com.sk89q.worldedit.regions.CuboidRegionSelector;
import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.session.request.Request;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldedit.world.snapshot.Snapshot;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A player's WorldEdit state: the selection, the history of edits and the change limit.
 */
public class LocalSession {

    /** How many edits each history keeps. */
    public static int MAX_HISTORY_SIZE = 15;
    /** How many changed blocks each history keeps, or -1 for no limit; the newest edit stays. */
    public static int MAX_HISTORY_BLOCKS = 10000000;

    private final LinkedList<EditSession> history = new LinkedList<>();
    /** The number of edits in the history that are done; those after it can be redone. */
    private int historyPointer;
    private boolean historyHeld;
    private CuboidRegionSelector selector;
    private int blockChangeLimit;
    /** The snapshot chosen to restore from, or null for the newest. */
    private Snapshot snapshot;
    private final Map<Integer, ClickTool> tools = new HashMap<>();
    private ClickTool superPickaxe;
    private CuboidClipboard clipboard;

    public LocalSession(LocalConfiguration config) {
        this.blockChangeLimit = config.defaultChangeLimit;
    }

    /**
     * Start an edit in the player's world, under the session's change limit, and make it the
     * current request's edit.
     */
    public EditSession createEditSession(Player player) {
        EditSession editSession = new EditSession(player.getWorld(), blockChangeLimit, player);
        Request request = Request.request();
        request.setWorld(player.getWorld());
        request.setSession(this);
        request.setEditSession(editSession);
        return editSession;
    }

    /**
     * Add a finished edit to the history, forgetting what could be redone and the oldest edits
     * past the limits.
     */
    public void remember(EditSession editSession) {
        if (editSession.getBlockChangeCount() == 0) {
            return;
        }
        while (history.size() > historyPointer) {
            history.removeLast();
        }
        history.add(editSession);
        long blocks = 0;
        for (EditSession remembered : history) {
            blocks += remembered.getBlockChangeCount();
        }
        while (history.size() > MAX_HISTORY_SIZE
                || (MAX_HISTORY_BLOCKS >= 0 && blocks > MAX_HISTORY_BLOCKS && history.size() > 1)) {
            blocks -= history.removeFirst().getBlockChangeCount();
        }
        historyPointer = history.size();
    }

    /**
     * Step back over the newest done edit, to undo it.
     *
     * @return that edit, or null when none is left
     */
    public EditSession undo() {
        return historyPointer > 0 ? history.get(--historyPointer) : null;
    }

    /**
     * Step forward over the oldest undone edit, to redo it.
     *
     * @return that edit, or null when none is left
     */
    public EditSession redo() {
        return historyPointer < history.size() ? history.get(historyPointer++) : null;
    }

    /**
     * @return whether an undo or redo of this history is running
     */
    public boolean isHistoryHeld() {
        return historyHeld;
    }

    public void setHistoryHeld(boolean historyHeld) {
        this.historyHeld = historyHeld;
    }

    /**
     * @param blockChangeLimit the most blocks the player's next edits may set, or -1 for no limit
     */
    public void setBlockChangeLimit(int blockChangeLimit) {
        this.blockChangeLimit = blockChangeLimit;
    }

    /**
     * @return the selector of the given world, a new one if the selection was in another world
     */
    public CuboidRegionSelector getRegionSelector(World world) {
        if (selector == null || !selector.getWorld().equals(world)) {
            selector = new CuboidRegionSelector(world);
        }
        return selector;
    }

    public Region getSelection(World world) throws IncompleteRegionException {
        if (selector == null || !selector.getWorld().equals(world)) {
            throw new IncompleteRegionException();
        }
        return selector.getRegion();
    }

    public CuboidClipboard getClipboard() throws EmptyClipboardException {
        if (clipboard == null) {
            throw new EmptyClipboardException();
        }
        return clipboard;
    }

    public void setClipboard(CuboidClipboard clipboard) {
        this.clipboard = clipboard;
    }

    /**
     * @return where the player's edits are placed: the block the player is in
     */
    public Vector getPlacementPosition(Player player) throws IncompleteRegionException {
        return player.getBlockIn();
    }

    public Snapshot getSnapshot() {
        return snapshot;
    }

    public void setSnapshot(Snapshot snapshot) {
        this.snapshot = snapshot;
    }

    public ClickTool getTool(int item) {
        return tools.get(item);
    }

    /** Bind a tool to an item type; blocks and the wands' items take none. */
    public void setTool(int item, ClickTool tool) throws InvalidToolBindException {
        LocalConfiguration config = WorldEdit.getInstance().getConfiguration();
        if (item > 0 && item < 256) {
            throw new InvalidToolBindException(item, "Blocks can't be used");
        } else if (item == config.wandItem || item == config.navigationWand) {
            throw new InvalidToolBindException(item, "Already used for a wand");
        }
        tools.put(item, tool);
    }

    /** @return the super pickaxe chosen with //sp, or null */
    public ClickTool getSuperPickaxe() {
        return superPickaxe;
    }

    public void setSuperPickaxe(ClickTool superPickaxe) {
        this.superPickaxe = superPickaxe;
    }

}
