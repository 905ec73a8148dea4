// Stands in for FML's event base: an event that a listener may cancel.
package cpw.mods.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        canceled = cancel;
    }
}
