/*
 * Stand-in for the ad SDK's host interface (see AdManager): the screen that ads are shown over.
 */
package smapps;

public interface GameHost {
    void onTransitionDone(int action);

    void redraw();
}
