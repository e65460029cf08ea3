package unnamed;

/**
 * What TickTask drives every 100 ms: one game step, then a repaint.
 */
public interface Tickable {
    void tick();

    void redraw();
}
