package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sensiblemobiles.RoadAttack.RoadAttack;

/**
 * Plays the game as MicroEmulator runs it: Headless starts the MIDlet, and keys and taps go
 * through the emulator's display to the canvas, as the window sends them.
 */
final class Play {
    static GameCanvas game;

    interface Condition {
        boolean met() throws Exception;
    }

    static void start(final String... device) throws Exception {
        final String[] args = new String[device.length + 5];
        args[0] = "--rms";
        args[1] = "memory";
        args[2] = "--appclassloader";
        args[3] = "system";
        System.arraycopy(device, 0, args, 4, device.length);
        args[args.length - 1] = RoadAttack.class.getName();
        Headless.main(args);
        await("the game screen", () -> GameCanvas.instance != null && display().getCurrent() == GameCanvas.instance);
        game = GameCanvas.instance;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(RoadAttack.midlet).getDisplayAccess();
    }

    static void press(final int key) {
        display().keyPressed(key);
    }

    static void release(final int key) {
        display().keyReleased(key);
    }

    static void key(final int key) {
        press(key);
        release(key);
    }

    static void tap(final int x, final int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static Object get(final String name) throws Exception {
        final Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(game);
    }

    static int num(final String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    static void set(final String name, final Object value) throws Exception {
        final Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(game, value);
    }

    static Player player() throws Exception {
        return (Player) get("player");
    }

    static boolean any(final String array) throws Exception {
        for (final Object item : (Object[]) get(array)) {
            if (item != null) {
                return true;
            }
        }
        return false;
    }

    /** Waits, at most ten seconds, for what the game should come to. */
    static void await(final String what, final Condition condition) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(5);
        }
    }

    /** A fresh game from game over, back to the level choice, and the level started from there. */
    static void startLevel(final int level) throws Exception {
        GameCanvas.gameState = 2;
        key(-7);
        await("a fresh game", () -> GameCanvas.gameState == 1);
        key(-7);
        await("the title", () -> GameCanvas.gameState == 0);
        // Any key dismisses the prompt; 49 does nothing else.
        key(49);
        for (int i = 0; i < 9; ++i) {
            key(-3);
        }
        for (int i = 1; i < level; ++i) {
            key(-4);
        }
        key(-5);
        await("level " + level, () -> GameCanvas.gameState == 1);
        // Enter also fired a bullet: it is let fly off first.
        await("the helicopter to land, a crash to end and no bullet in flight", () -> get("helicopterSprite") == null && !(Boolean) get("crashed") && !any("bullets"));
    }

    /** Rides on until the level's first obstacle has ridden into view, where it drops bombs. */
    static Obstacle rideToFirstObstacle() throws Exception {
        press(-3);
        // The first obstacle takes the first slot.
        final Obstacle[] obstacles = (Obstacle[]) get("obstacles");
        await("an obstacle in view", () -> obstacles[0] != null && obstacles[0].x > 0);
        release(-3);
        return obstacles[0];
    }

    static void shootFirstObstacle() throws Exception {
        rideToFirstObstacle();
        key(-5);
        await("the obstacle shot", () -> !any("obstacles"));
    }

    /** The colour paint gives a point of the screen. */
    static int pixel(final int x, final int y) {
        final Image image = Image.createImage(game.getWidth(), game.getHeight());
        game.paint(image.getGraphics());
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }
}
