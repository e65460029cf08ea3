package unnamed;

import java.util.TimerTask;

/**
 * The frame loop: each run steps the game and repaints it.
 */
public class TickTask extends TimerTask {
    private Tickable tickable;

    public TickTask(final Tickable tickable) {
        this.tickable = tickable;
    }

    public void run() {
        this.tickable.tick();
        this.tickable.redraw();
    }
}
