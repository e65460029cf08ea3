/*
 * Drives the running game through the emulator with keys, taps and field reads from Play, and
 * checks screens, state numbers and counters. The MIDlet starts once for the class and tests run
 * in name order, so the record store and game state carry over between them. Each play test begins
 * with startLevel, which resets to a fresh game, and tests that depend on unlocking set the
 * unlocked level first.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Play.*;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.sensiblemobiles.RoadAttack.LevelParser;
import com.sensiblemobiles.RoadAttack.LevelSelect;

/**
 * One test a job of the game, on a 240x320 screen with a pointer, in the order a player meets
 * them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {
    /**
     * Parsed with the same lane length and lane count the game uses, so it equals the track map
     * the game loads for level 2.
     */
    private static final int[][] level2 = new LevelParser().loadLevel("/res/level/level_2.txt", 150, 6);

    @BeforeClass
    public static void startMidlet() throws Exception {
        start("--resizableDevice", "240", "320");
    }

    @Test
    public void job01StartShowsTheTitlePrompt() throws Exception {
        assertSame(game, display().getCurrent());
        assertEquals(0, GameCanvas.gameState);
        assertEquals(0x996666, pixel(120, 150));
    }

    @Test
    public void job02LevelSelectStartsUnlockedLevelsOnly() throws Exception {
        LevelSelect.setUnlockedLevel(2);
        key(49);
        await("the level choice", () -> pixel(120, 80) == 0x333355);
        // From index 0, two presses reach index 2, level 3, which is above the unlocked 2; the 300
        // ms wait gives a wrongful start time to show.
        key(-4);
        key(-4);
        key(-5);
        Thread.sleep(300);
        assertEquals("level 3 is locked", 0, GameCanvas.gameState);
        key(-3);
        key(-5);
        await("level 2", () -> GameCanvas.gameState == 1);
        // Starting reloads the map, so the game's trackMap must match the file.
        assertArrayEquals(level2, (int[][]) get("trackMap"));
    }

    @Test
    public void job03AcceleratingScrollsAndSpawnsFromTheTrack() throws Exception {
        startLevel(1);
        // Level 1's first obstacle is a 2 in lane 0, obstacle type 1.
        assertEquals(1, rideToFirstObstacle().type);
        assertTrue(num("scrollOffset") > 240);
        await("a bomb", () -> any("bombs"));
    }

    @Test
    public void job04BulletsDestroyObstacles() throws Exception {
        startLevel(1);
        shootFirstObstacle();
        await("10 points", () -> num("score") == 10);
        key(-4);
        key(-5);
        await("a bullet", () -> any("bullets"));
        Bullet bullet = null;
        for (final Bullet b : (Bullet[]) get("bullets")) {
            bullet = b != null ? b : bullet;
        }
        final Bullet shot = bullet;
        await("the bullet flying right", () -> shot.x > 200);
    }

    @Test
    public void job05JumpRisesAndLandsAndClearsAGap() throws Exception {
        startLevel(1);
        key(-1);
        // Player.updateJump moves 10 px a step up to 40 px above the start: from 120 it reaches 80
        // in four steps, then returns to exactly 120, where jumping clears.
        await("the jump", () -> player().y < 120);
        await("the landing", () -> !player().jumping && player().y == 120);
        shootFirstObstacle();
        press(-3);
        // While -3 is held the track scrolls; jumping at offset 540 carries the player past 640
        // without falling.
        await("the first gap ahead", () -> num("scrollOffset") >= 540);
        press(-1);
        await("the first gap passed", () -> num("scrollOffset") > 640);
        release(-3);
        assertFalse(player().falling);
        assertEquals(1, GameCanvas.gameState);
    }

    @Test
    public void job06DamageCostsHealthAndLives() throws Exception {
        startLevel(1);
        rideToFirstObstacle();
        // One bomb hit takes the health bar from 120 to 90.
        await("a bomb hit", () -> num("healthWidth") == 90);
        press(-3);
        await("the crash", () -> GameCanvas.gameState == 6);
        release(-3);
        // A crash costs a life, from 3 to 2, and refills health to 120 before play resumes.
        assertEquals(2, num("lives"));
        assertEquals(120, num("healthWidth"));
        await("play again", () -> GameCanvas.gameState == 1);

        startLevel(1);
        set("lives", Integer.valueOf(1));
        press(-3);
        await("game over", () -> GameCanvas.gameState == 2);
        release(-3);
    }

    @Test
    public void job07FallingThroughAGapEndsTheGame() throws Exception {
        // Without a jump, riding on leaves the player falling at the first gap, which ends the
        // game.
        startLevel(1);
        shootFirstObstacle();
        press(-3);
        await("game over", () -> GameCanvas.gameState == 2);
        release(-3);
        assertTrue(player().falling);
    }

    @Test
    public void job08ReachingTheEngineClearsTheLevel() throws Exception {
        LevelSelect.setUnlockedLevel(1);
        startLevel(1);
        reachEngine();
        // Clearing level 1 loads level 2 during state 4, raises the saved unlock to 2 and sets
        // currentLevel to 2 before play resumes.
        await("level 2 loaded", () -> GameCanvas.gameState == 4 && Arrays.deepEquals(level2, (int[][]) get("trackMap")));
        assertEquals(2, LevelSelect.getUnlockedLevel());
        assertEquals(2, num("currentLevel"));
        await("level 2 play", () -> GameCanvas.gameState == 1);

        startLevel(1);
        reachEngine();
        await("level 2 loaded", () -> GameCanvas.gameState == 4 && Arrays.deepEquals(level2, (int[][]) get("trackMap")));
        assertEquals("a replay unlocks nothing", 2, LevelSelect.getUnlockedLevel());

        // Clearing the last level, 10, ends in state 5 instead of loading another level.
        LevelSelect.setUnlockedLevel(10);
        startLevel(10);
        reachEngine();
        await("game complete", () -> GameCanvas.gameState == 5);
        // (220, 300) is where the back button lies on this 240x320 screen.
        tap(220, 300);
        await("the title after the back button", () -> GameCanvas.gameState == 0);
    }

    /** Moves the train on past its last gap, where the engine meets the player. */
    private static void reachEngine() throws Exception {
        set("targetScroll", Integer.valueOf(2175));
        set("scrollOffset", Integer.valueOf(2175));
    }

    @Test
    public void job09BackLeavesPlayAndRestartsAfterGameOver() throws Exception {
        startLevel(1);
        // -7 leaves play for the title, which stays on the same Displayable.
        key(-7);
        await("the title", () -> GameCanvas.gameState == 0);
        assertSame(game, display().getCurrent());

        startLevel(1);
        shootFirstObstacle();
        // Setting state 2 gives game over, where -7 restarts with score 0 and 3 lives instead of
        // going to the title.
        GameCanvas.gameState = 2;
        key(-7);
        await("a fresh game", () -> GameCanvas.gameState == 1 && num("score") == 0 && num("lives") == 3);

        key(-7);
        await("the title", () -> GameCanvas.gameState == 0);
        tap(220, 300);
        Thread.sleep(300);
        assertEquals("the back button on the title starts a game", 1, GameCanvas.gameState);
    }

    @Test
    public void job10TouchControls() throws Exception {
        startLevel(1);
        assertEquals("the fire button", 0xC83C28, pixel(220, 240));
        await("no bullet in flight", () -> !any("bullets"));
        tap(220, 240);
        await("a bullet", () -> any("bullets"));

        LevelSelect.setUnlockedLevel(2);
        key(-7);
        await("the title", () -> GameCanvas.gameState == 0);
        // Cells are 48 px, five to a row, from y = 112; level 2 is the second.
        tap(72, 136);
        await("level 2", () -> GameCanvas.gameState == 1 && num("currentLevel") == 2);
    }

    @Test
    public void levelParserReadsLanesAndColumns() {
        final int[][] map = new LevelParser().loadLevel("/res/level/level_6.txt", 150, 6);
        // The map takes its size from the arguments, 6 by 150, even though the file's lines are
        // shorter.
        assertEquals(6, map.length);
        assertEquals(150, map[0].length);
        // level_6.txt: lane 0 is 002003000400500010020003004, lane 1 is 004000000000200000000005
        // and lanes 2 to 5 are "0".
        assertEquals(2, map[0][2]);
        assertEquals(3, map[0][5]);
        assertEquals(4, map[0][26]);
        assertEquals(4, map[1][2]);
        assertEquals(5, map[1][23]);
        // Column 26 is past lane 1's 24 digits, so it keeps its 0.
        assertEquals(0, map[1][26]);
        assertEquals(0, map[5][2]);
    }
}
