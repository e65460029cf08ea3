/*
 * Runs a side-scrolling train game on one full-screen MIDP canvas, with drawing, game rules, input
 * and ad display all in this class. startTimer schedules a TickTask on a Timer every 100 ms, and
 * tick (the Tickable callback) moves the train's scroll offset and obstacles and times the
 * level-up and life-lost screens. paint does the rest of each frame: it spawns obstacles from
 * trackMap columns, moves bullets, bombs and scenery, and calls checkCollisions, which can change
 * gameState. When an event ends the run, it sets nextState and enters the transition state, where
 * AdManager paints a full ad; onTransitionDone then acts on nextState. Touch buttons and the BACK
 * command reuse the key codes handled by keyPressed.
 */
package unnamed;

import com.sensiblemobiles.RoadAttack.Anchor;
import com.sensiblemobiles.RoadAttack.GameSettings;
import com.sensiblemobiles.RoadAttack.LevelParser;
import com.sensiblemobiles.RoadAttack.LevelSelect;
import com.sensiblemobiles.RoadAttack.MenuBar;
import com.sensiblemobiles.RoadAttack.RoadAttack;
import smapps.AdManager;
import smapps.GameHost;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Keeps all game state in instance fields, but gameState and instance are static, so every reader
 * sees the most recently built canvas and a single current state. The constructor assigns
 * instance, so only one canvas is expected at a time.
 */
public final class GameCanvas extends Canvas implements CommandListener, GameHost, Tickable {
    /**
     * State codes 0 to 6 are compared against gameState throughout. They are plain instance
     * fields, so changing one changes the meaning of every comparison that uses it.
     */
    private int stateTitle = 0;
    private int statePlaying = 1;
    private int stateGameOver = 2;
    private int stateTransition = 3;
    private int stateLevelUp = 4;
    private int stateGameComplete = 5;
    private int stateLifeLost = 6;
    /**
     * True until the first key or touch on the title state; while it is set, the title shows a
     * prompt instead of the level select.
     */
    private boolean showPressPrompt;
    private MenuBar menuBar;
    /**
     * Written by paint, tick, the input handlers, checkCollisions and onTransitionDone. tick runs
     * on the Timer's thread, and the other writers run on the UI callbacks.
     */
    public static int gameState = 0;
    private Timer tickTimer;
    private Image backgroundImage;
    private Image backButtonImage;
    int screenWidth;
    int screenHeight;
    private Image carImage;
    private Image engineImage;
    private AdManager adManager;
    private RoadAttack midlet;
    private static int adTopHeight;
    private static int adBottomHeight;
    public static GameCanvas instance;
    private Image gameOverImage;
    private Image lifeLostImage;
    private Image levelUpImage;
    private Image gameCompleteImage;
    /**
     * Which outcome onTransitionDone applies after the full ad: 1 returns to the menu, 2 costs a
     * life, 3 ends the game, 4 advances a level. -1 means none is pending.
     */
    private int nextState;
    private int spriteX;
    /**
     * X coordinate of the right end of the train. It starts at the screen width, tick raises it
     * while accelerating, and paint lays out the wagons leftward from it.
     */
    private int scrollOffset;
    private Player player;
    private Bullet[] bullets;
    /**
     * Also sizes the bombs array. spawnBomb and drawBombs loop to a fixed 10, so both arrays must
     * keep at least 10 slots.
     */
    private int maxBullets = 10;
    private int maxObstacles = 10;
    /**
     * Direction passed to each new Bullet: -3 sets it to 0 and -4 sets it to 1.
     */
    private int fireDirection;
    private Obstacle[] obstacles;
    private int killCount;
    /**
     * 1 while the accelerate input is held. tick then scrolls the train forward and pushes
     * obstacles right.
     */
    private int accelerating;
    /**
     * Scroll position tick settles toward once acceleration stops. It is set to scrollOffset on
     * every accelerating tick.
     */
    private int targetScroll;
    /**
     * Flips between 0 and 1 on each spawn, so consecutive side items alternate kind.
     */
    private int sideToggle;
    private SideItem[] sideItems;
    private Image leftButtonImage;
    private Image downButtonImage;
    private Image fireButtonImage;
    private Image upButtonImage;
    private Image helicopterImage;
    private Image connectorImage;
    private Image blankImage;
    private Image heartImage;
    private Image rockImage;
    private Image gapeImage;
    private Sprite engineSprite;
    private Sprite[] gapeSprites;
    private Sprite leftButtonSprite;
    private Sprite[] carSprites;
    private Sprite downButtonSprite;
    private Sprite fireButtonSprite;
    private Sprite helicopterSprite;
    private Sprite[] connectorSprites;
    private Sprite heartSprite;
    private Sprite upButtonSprite;
    /**
     * Serves as both the health value and the green bar's width in pixels. It starts at half the
     * screen width, for example 120 on a 240-wide screen, and each bomb hit removes 30, so four
     * hits leave 0 and trigger a crash.
     */
    private int healthWidth;
    private int score;
    /**
     * Y of the descending helicopter. The player is drawn only after the helicopter sprite has
     * been dropped.
     */
    private int helicopterY;
    private int helicopterFrame;
    private int explosionTimer;
    private int frameCounter;
    /**
     * Frame count of the crash animation; it runs from 0 to 35 and then clears crashed.
     */
    private int levelEndCounter;
    private boolean explosionActive;
    private Bomb[] bombs;
    private Explosion explosion;
    private boolean crashed;
    private TrackRenderer trackRenderer;
    private int laneCount;
    private int laneLength;
    /**
     * Level layout indexed [lane][column], with codes 1 to 5 naming obstacle types 0 to 4. It
     * stays null until setTrackMap or a level-up loads one, so it must be set before play advances
     * columns.
     */
    private int[][] trackMap;
    private String[] levelPaths;
    /**
     * True while the accelerate input is held. Despite the name, it gates the advance of
     * trackColumn and obstacle spawning in paint, not bullets.
     */
    private boolean firing;
    /**
     * Counts painted frames while firing; a new track column is read when it reaches 4.
     */
    private int spawnTimer;
    /**
     * Current column of trackMap. It advances by one every fifth firing frame and is reset to 0 by
     * resetLevel and on level-up.
     */
    private int trackColumn;
    private LevelSelect titleScreen;
    /**
     * Highest level reached, read from LevelSelect storage on each level-up.
     */
    private int unlockedLevel;
    private int maxLevel;
    /**
     * 1-based level; levelPaths[currentLevel - 1] is the file loaded for it, so it must stay
     * within 1 to 10 when a load happens.
     */
    private int currentLevel;
    private LevelParser levelParser;
    private int heartX;
    /**
     * Lives left, drawn as three hearts. onTransitionDone takes one per crash until only one
     * remains.
     */
    private int lives;
    /**
     * Upper bound for scrollOffset while accelerating, computed in the constructor from the
     * train's total width.
     */
    private int maxScrollOffset;
    /**
     * bgX1 and bgX2 are the x positions of two side-by-side copies of the background that scroll
     * right together for a seamless loop.
     */
    private int bgX1;
    private int bgX2;
    private Command backCommand;
    /**
     * Ticks spent on the level-up or life-lost screen; tick returns to play at 20, about 2 s at
     * the 100 ms period.
     */
    private int stateTimer;

    /**
     * Builds the whole game: it reads the screen size, sets up the AdManager and menu bar, loads
     * and scales every image, builds the sprites, creates the Player and the object pools, starts
     * the tick timer, and creates the track renderer and the level-select screen.
     */
    public GameCanvas(RoadAttack midlet) {
        // Full-screen mode is set before the canvas size is first read, since it can change the
        // size (and a host may keep the first size it reports).
        setFullScreenMode(true);
        laneCount = 6;
        laneLength = 150;
        levelPaths = new String[] { "/res/level/level_1.txt", "/res/level/level_2.txt", "/res/level/level_3.txt", "/res/level/level_4.txt", "/res/level/level_5.txt", "/res/level/level_6.txt", "/res/level/level_7.txt", "/res/level/level_8.txt", "/res/level/level_9.txt", "/res/level/level_10.txt" };
        unlockedLevel = 1;
        maxLevel = 10;
        currentLevel = 1;
        lives = 3;
        // Full health is half the screen width, which is also the width of the bar's black
        // background.
        healthWidth = getWidth() * 50 / 100;
        bgX1 = 0;
        // The second background copy starts one screen-width to the left, so together the two
        // cover the screen as they scroll.
        bgX2 = -getWidth();
        instance = this;
        screenWidth = getWidth();
        screenHeight = getHeight();
        this.midlet = midlet;
        menuBar = new MenuBar();
        adManager = AdManager.getInstance(this.midlet, screenWidth, screenHeight, this, this, RoadAttack.isRFWP);
        adTopHeight = adManager.getTopHeight();
        adBottomHeight = adManager.getBottomHeight();
        // Screen height minus both ad bands. The right menu item sits 10 px above its bottom edge.
        final int adjustedHeight = screenHeight - (adTopHeight + adBottomHeight);
        this.menuBar.setRightPosition(Bullet.percent(screenWidth, 96), adjustedHeight - 10);
        this.menuBar.setLeftPosition(Bullet.percent(screenWidth, 2), adTopHeight + 6);
        this.menuBar.setAnchor(Anchor.menuAnchor);
        this.showPressPrompt = true;
        // With scrollOffset equal to the screen width, the train starts with its right end at the
        // screen's right edge.
        this.scrollOffset = this.getWidth();
        this.targetScroll = this.spriteX = this.scrollOffset;
        this.carSprites = new Sprite[5];
        this.connectorSprites = new Sprite[5];
        this.gapeSprites = new Sprite[5];
        this.levelParser = new LevelParser();
        // An IOException from any load ends this block at that point. It is printed, and
        // construction continues with the device-specific command setup below.
        try {
            // 1. Game Over screen image
            this.gameOverImage = Image.createImage("/res/game/gameover.png");
            this.gameOverImage = Bullet.scaleImage(this.gameOverImage, screenWidth * 60 / 100, screenHeight * 20 / 100); // Scale to fit

            // 2. Life Lost screen image
            this.lifeLostImage = Image.createImage("/res/game/lifeOver.png");
            this.lifeLostImage = Bullet.scaleImage(this.lifeLostImage, screenWidth * 60 / 100, screenHeight * 20 / 100);

            // 3. Level Up screen image
            this.levelUpImage = Image.createImage("/res/game/levelUp.png");
            this.levelUpImage = Bullet.scaleImage(this.levelUpImage, screenWidth * 60 / 100, screenHeight * 20 / 100);

            // 4. Game Complete screen image
            this.gameCompleteImage = Image.createImage("/res/game/gamecomp.png");
            this.gameCompleteImage = Bullet.scaleImage(this.gameCompleteImage, screenWidth * 60 / 100, screenHeight * 20 / 100);

            this.blankImage = Image.createImage("/res/game/blank.png");
            this.backButtonImage = Image.createImage("/res/menu/back.png");
            this.backButtonImage = Bullet.scaleImage(this.backButtonImage, screenWidth * 20 / 100, screenHeight * 12 / 100);
            this.backgroundImage = Image.createImage("/res/game/back2.png");
            this.backgroundImage = Bullet.scaleImage(this.backgroundImage, screenWidth, screenHeight);
            this.carImage = Image.createImage("/res/game/boggi.png");
            // Each wagon is scaled to one and a half screen widths, for example 360 px on a
            // 240-wide screen, so only part of the train is visible at a time.
            this.carImage = Bullet.scaleImage(this.carImage, screenWidth + screenWidth * 50 / 100, screenHeight * 19 / 100);
            for (int i = 0; i < 5; ++i) {
                // All five wagon sprites share one image, so they are five positions of the same
                // picture.
                this.carSprites[i] = new Sprite(this.carImage, screenWidth + screenWidth * 50 / 100, this.carImage.getHeight());
            }
            this.engineImage = Image.createImage("/res/game/engine.png");
            this.engineImage = Bullet.scaleImage(this.engineImage, screenHeight, screenHeight * 19 / 100);
            this.engineSprite = new Sprite(this.engineImage, screenHeight, screenHeight * 19 / 100);
            this.leftButtonImage = Image.createImage("/res/game/left_button.png");
            // The frame width is half the left button image, which implies a two-frame strip
            // (frame 0 normal, frame 1 pressed). All four buttons are cut with this frame size.
            final int buttonWidth = this.leftButtonImage.getWidth() / 2;
            final int buttonHeight = this.leftButtonImage.getHeight();
            this.downButtonImage = Image.createImage("/res/game/down_button.png");
            this.fireButtonImage = Image.createImage("/res/game/fire_button.png");
            this.upButtonImage = Image.createImage("/res/game/up_button.png");
            this.upButtonSprite = new Sprite(this.upButtonImage, buttonWidth, buttonHeight);
            this.leftButtonSprite = new Sprite(this.leftButtonImage, buttonWidth, buttonHeight);
            this.downButtonSprite = new Sprite(this.downButtonImage, buttonWidth, buttonHeight);
            this.fireButtonSprite = new Sprite(this.fireButtonImage, buttonWidth, buttonHeight);
            this.helicopterImage = Image.createImage("/res/game/Helicopter.png");
            // The helicopter is split into 124x40 frames, and paint cycles frames 0 to 3.
            this.helicopterSprite = new Sprite(this.helicopterImage, 124, 40);
            this.connectorImage = Image.createImage("/res/game/connector.png");
            this.connectorImage = Bullet.scaleImage(this.connectorImage, 30, screenHeight * 19 / 100);
            this.heartImage = Image.createImage("/res/game/heart.png");
            // Heart frames are 12x12: frame 0 marks a remaining life and frame 1 a lost one.
            this.heartSprite = new Sprite(this.heartImage, 12, 12);
            for (int i = 0; i < 5; ++i) {
                this.connectorSprites[i] = new Sprite(this.connectorImage, 30, screenHeight * 19 / 100);
            }
            this.gapeImage = Image.createImage("/res/game/gape.png");
            this.gapeImage = Bullet.scaleImage(this.gapeImage, 10, 5);
            for (int i = 0; i < 5; ++i) {
                this.gapeSprites[i] = new Sprite(this.gapeImage, 10, 5);
            }
            this.rockImage = Image.createImage("/res/game/rock1.png");
            final Sprite rockSprite = new Sprite(this.rockImage, 56, 46);
            // Total train width. For example, if scaleImage returns the requested sizes on a
            // 240x320 screen, the width is 5*360 + 5*30 + 320 = 2270, and tick stops adding scroll
            // once scrollOffset reaches it.
            this.maxScrollOffset = this.carImage.getWidth() * 5 + this.connectorImage.getWidth() * 5 + this.engineImage.getWidth();
            final Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            // The player starts 50 px from the right edge, 40 px above the vertical middle where
            // the train runs.
            this.player = new Player(screenWidth - 50, screenHeight / 2 - 40);
            // Starting the timer here makes tick run even before the first paint. The null check
            // in startTimer keeps the later calls from paint from adding more timers.
            this.startTimer();
            this.bullets = new Bullet[this.maxBullets];
            this.obstacles = new Obstacle[this.maxObstacles];
            this.sideItems = new SideItem[10];
            this.bombs = new Bomb[this.maxBullets];
            this.trackRenderer = new TrackRenderer(screenWidth, screenHeight, this.laneLength, this.laneCount, 6, this, this.blankImage, 12);
            this.titleScreen = new LevelSelect(screenWidth, screenHeight, this.laneCount, this.laneLength, this.maxLevel);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // On the device RoadAttack flags here, a soft-key BACK command replaces the drawn back
        // button. commandAction maps it to key -7.
        if (RoadAttack.isNokiaAsha501()) {
            this.backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(this.backCommand);
            this.setCommandListener(this);
        }
    }

    /**
     * Draws the current state and also advances most per-frame game logic, so movement and
     * spawning speed follow how often repaint is requested, not the 100 ms tick.
     */
    protected final void paint(final Graphics graphics) {
        // Marks this canvas as the active painter; onTransitionDone checks this value to decide
        // whether to hand the ad result to another host.
        RoadAttack.midlet.fulladSkipAction = 2;
        if (GameCanvas.gameState == statePlaying) {
            // The banner is hidden during play only on a 240x320 screen; every other state shows
            // it.
            if (this.screenWidth == 240 && this.screenHeight == 320) {
                this.adManager.setBannerVisible(false);
            }
        }
        else {
            this.adManager.setBannerVisible(true);
        }
        if (GameCanvas.gameState == stateTitle) {
            // Called on every title and play frame; it only creates a timer the first time.
            this.startTimer();
            // Resetting to level 1 on every title frame means currentLevel reflects only
            // selections made after the title is last painted.
            this.currentLevel = 1;
            if (this.showPressPrompt) {
                graphics.setColor(10053222);
                graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
                graphics.setColor(16777215);
                graphics.setColor(16777215);
                this.menuBar.paint(graphics);
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
                graphics.drawString("Press any key / touch", this.screenWidth / 2, this.screenHeight - this.adManager.getBottomHeight() - 5, 33);
            }
            else {
                graphics.setColor(16777215);
                this.titleScreen.paint(graphics);
            }
        }
        else if (GameCanvas.gameState == statePlaying) {
            this.startTimer();
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            // Obstacles spawn only while accelerating is held. Every fifth such frame (the counter
            // reaches 4, then resets to 0 and counts again), the next track column is read.
            if (this.firing) {
                if (this.spawnTimer == 4) {
                    this.spawnTimer = 0;
                    ++this.trackColumn;
                    // Each code has its own pass over the lanes, so when free slots run short,
                    // lower codes claim them first. Each matching lane takes the first null slot,
                    // and a match is dropped when none is free. New obstacles start at x=-25, just
                    // left of the screen.
                    for (int lane = 0; lane < this.laneCount; ++lane) {
                        if (this.trackMap[lane][this.trackColumn] == 1) {
                            for (int slot = 0; slot < this.maxObstacles; ++slot) {
                                if (this.obstacles[slot] == null) {
                                    this.obstacles[slot] = new Obstacle(-25, this.screenHeight / 2 - 40, this.screenWidth, 0);
                                    break;
                                }
                            }
                        }
                    }
                    for (int lane = 0; lane < this.laneCount; ++lane) {
                        if (this.trackMap[lane][this.trackColumn] == 2) {
                            for (int slot = 0; slot < this.maxObstacles; ++slot) {
                                if (this.obstacles[slot] == null) {
                                    this.obstacles[slot] = new Obstacle(-25, this.screenHeight / 2 - 40, this.screenWidth, 1);
                                    break;
                                }
                            }
                        }
                    }
                    for (int lane = 0; lane < this.laneCount; ++lane) {
                        if (this.trackMap[lane][this.trackColumn] == 3) {
                            for (int slot = 0; slot < this.maxObstacles; ++slot) {
                                if (this.obstacles[slot] == null) {
                                    this.obstacles[slot] = new Obstacle(-25, this.screenHeight / 2 - 40, this.screenWidth, 2);
                                    break;
                                }
                            }
                        }
                    }
                    for (int lane = 0; lane < this.laneCount; ++lane) {
                        if (this.trackMap[lane][this.trackColumn] == 4) {
                            for (int slot = 0; slot < this.maxObstacles; ++slot) {
                                if (this.obstacles[slot] == null) {
                                    this.obstacles[slot] = new Obstacle(-25, this.screenHeight / 2 - 40, this.screenWidth, 3);
                                    break;
                                }
                            }
                        }
                    }
                    for (int lane = 0; lane < this.laneCount; ++lane) {
                        if (this.trackMap[lane][this.trackColumn] == 5) {
                            for (int slot = 0; slot < this.maxObstacles; ++slot) {
                                if (this.obstacles[slot] == null) {
                                    this.obstacles[slot] = new Obstacle(-25, this.screenHeight / 2 - 40, this.screenWidth, 4);
                                    break;
                                }
                            }
                        }
                    }
                }
                ++this.spawnTimer;
            }
            // Both copies move right 5 px per frame. On a 240-wide screen, bgX2 reaches 0 after 48
            // frames and both copies snap back to their starting places, which looks continuous
            // because the image is one screen wide.
            if (this.bgX2 >= 0) {
                this.bgX1 = 0;
                this.bgX2 = -this.screenWidth;
            }
            graphics.drawImage(this.backgroundImage, this.bgX1, 0, 0);
            graphics.drawImage(this.backgroundImage, this.bgX2, 0, 0);
            this.bgX1 += 5;
            this.bgX2 += 5;
            // heartX restarts at 0 each frame, so the three hearts are always drawn from the left
            // edge, each one sprite-width apart.
            this.heartX = 0;
            for (int heart = 0; heart < 3; ++heart) {
                if (heart < this.lives) {
                    this.heartSprite.setFrame(0);
                }
                else {
                    this.heartSprite.setFrame(1);
                }
                this.heartSprite.setPosition(this.heartX, this.adManager.getTopHeight() + 5);
                this.heartSprite.paint(graphics);
                this.heartX += this.heartSprite.getWidth();
            }
            graphics.setColor(0);
            // The black background is always full health width; the green bar drawn over it
            // shrinks with healthWidth.
            graphics.fillRect(this.screenWidth * 25 / 100, this.adManager.getTopHeight() + 5, this.screenWidth * 50 / 100, 15);
            graphics.setColor(32768);
            graphics.fillRect(this.screenWidth * 25 / 100, this.adManager.getTopHeight() + 5, this.healthWidth, 15);
            graphics.setColor(16777215);
            graphics.drawString("" + this.score, this.screenWidth, this.adManager.getTopHeight() + 10, 24);
            // Every 20th play frame adds one side item and, unless the player is crashed, one
            // bomb.
            ++this.frameCounter;
            if (this.frameCounter == 20) {
                this.frameCounter = 0;
                this.spawnSideItem();
                if (!this.crashed) {
                    this.spawnBomb();
                }
            }
            this.drawBombs(graphics);
            this.drawSideItems(graphics);
            // Lay out the wagons and the engine leftwards from the current scroll offset
            this.spriteX = this.scrollOffset;
            // Steps 0 to 4 place a wagon with its gap sprite 30 px to its left. Step 5 places the
            // engine, so the engine is the leftmost piece, and each step moves one wagon width
            // plus a 30 px connector further left.
            for (int i = 0; i < 6; ++i) {
                if (i != 5) {
                    this.carSprites[i].setPosition(this.spriteX - this.carImage.getWidth(), this.screenHeight / 2);
                    this.carSprites[i].paint(graphics);
                    this.gapeSprites[i].setPosition(this.spriteX - this.carImage.getWidth() - 30, this.screenHeight / 2);
                    this.gapeSprites[i].paint(graphics);
                }
                else {
                    this.engineSprite.setPosition(this.spriteX - this.engineImage.getWidth(), this.screenHeight / 2);
                    this.engineSprite.paint(graphics);
                }
                this.spriteX -= this.carImage.getWidth() + 30;
            }
            // The player is drawn only after the helicopter has landed and its sprite has been
            // cleared.
            if (this.helicopterSprite == null) {
                final Player player = this.player;
                player.sprite.setPosition(player.x, player.y);
                player.sprite.setFrame(player.frame);
                player.sprite.paint(graphics);
                // While running, the frame counts down 6, 5, ..., 1 and wraps from 0 back to 6, so
                // frame 0 is never shown.
                if (player.running) {
                    --player.frame;
                    if (player.frame == 0) {
                        player.frame = 6;
                    }
                }
                if (player.falling) {
                    // Falling after touching a gap has no limit; once y passes the screen height,
                    // the check below ends the game.
                    player.y += 10;
                }
                if (player.jumping) {
                    player.updateJump();
                }
            }
            if (this.helicopterSprite != null) {
                this.helicopterSprite.setPosition(this.screenWidth - 124, this.helicopterY);
                this.helicopterSprite.setFrame(this.helicopterFrame);
                ++this.helicopterFrame;
                if (this.helicopterFrame == 4) {
                    this.helicopterFrame = 0;
                }
                this.helicopterSprite.paint(graphics);
            }
            // The helicopter descends 5 px per frame until it reaches the wagon tops, a fifth of
            // the car height above the middle, and is then dropped for the rest of the run.
            if (this.helicopterY < this.screenHeight / 2 - this.carImage.getHeight() / 5) {
                this.helicopterY += 5;
            }
            else {
                this.helicopterSprite = null;
            }
            // Each hit shows the explosion for 10 frames. The frame advances every 4 frames and
            // cycles 0 to 2, so a 10-frame run shows frames 0, 1 and 2.
            if (this.explosionActive) {
                ++this.explosionTimer;
                if (this.explosion != null) {
                    final Explosion explosion = this.explosion;
                    explosion.sprite.setPosition(explosion.x, explosion.y);
                    explosion.sprite.setFrame(explosion.frame);
                    ++explosion.frameDelay;
                    if (explosion.frameDelay == 4) {
                        ++explosion.frame;
                        explosion.frameDelay = 0;
                    }
                    if (explosion.frame == 3) {
                        explosion.frame = 0;
                    }
                    explosion.sprite.paint(graphics);
                }
                if (this.explosionTimer == 10) {
                    this.explosionActive = false;
                    this.explosionTimer = 0;
                }
            }
            if (!this.crashed) {
                this.drawBullets(graphics);
            }
            // Crash animation: frame 18 at count 7 and frame 19 at count 15. At 35 the normal
            // frame comes back and crashed clears, which lets bullets and bombs resume.
            if (this.crashed) {
                ++this.levelEndCounter;
                if (this.levelEndCounter == 7) {
                    this.player.frame = 18;
                }
                else if (this.levelEndCounter == 15) {
                    this.player.frame = 19;
                }
                else if (this.levelEndCounter == 35) {
                    this.levelEndCounter = 0;
                    this.player.frame = 6;
                    this.crashed = false;
                }
            }
            // Touch controls sit in two rows below the train: accelerate at the left and fire at
            // the right in the first row, jump at the left and the down action centered in the
            // second. pointerPressed hit-tests the same rectangles.
            if (GameSettings.touchEnabled) {
                this.fireButtonSprite.setPosition(this.screenWidth - this.fireButtonSprite.getWidth(), this.screenHeight / 2 + this.carImage.getHeight());
                this.downButtonSprite.setPosition(this.screenWidth / 2 - this.downButtonSprite.getWidth() / 2, this.screenHeight / 2 + this.carImage.getHeight() + this.leftButtonSprite.getHeight());
                this.leftButtonSprite.setPosition(0, this.screenHeight / 2 + this.carImage.getHeight());
                this.upButtonSprite.setPosition(0, this.screenHeight / 2 + this.carImage.getHeight() + this.leftButtonSprite.getHeight());
                this.fireButtonSprite.paint(graphics);
                this.downButtonSprite.paint(graphics);
                this.leftButtonSprite.paint(graphics);
                this.upButtonSprite.paint(graphics);
            }
            // Falling off the bottom queues game over (3); touching the engine sprite queues a
            // level-up (4). Both go through the full-ad transition first.
            if (this.player.y > this.screenHeight) {
                GameCanvas.gameState = stateTransition;
                this.nextState = 3;
            }
            if (this.player.sprite.collidesWith(this.engineSprite, true)) {
                GameCanvas.gameState = stateTransition;
                this.nextState = 4;
            }
            // Obstacles are drawn before collisions are checked, so a hit removes an obstacle that
            // was already shown in this frame.
            this.drawObstacles(graphics);
            this.checkCollisions();
        }
        else if (GameCanvas.gameState == stateTransition) {
            // When paintFullAd returns false, no ad is shown and the pending nextState is applied
            // at once with the default action.
            this.adManager.setFullAdShowing(true);
            if (!this.adManager.paintFullAd(graphics)) {
                this.onTransitionDone(AdManager.defaultAction);
            }
        }
        else if (GameCanvas.gameState == stateGameOver) {
            graphics.setColor(8437224);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.gameOverImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
        else if (GameCanvas.gameState == this.stateLevelUp) {
            graphics.setColor(8437224);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.levelUpImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
        else if (GameCanvas.gameState == this.stateGameComplete) {
            graphics.setColor(8437224);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.gameCompleteImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
        else if (GameCanvas.gameState == this.stateLifeLost) {
            graphics.setColor(8437224);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(this.lifeLostImage, this.screenWidth / 2, this.screenHeight / 2, 3);
        }
        // Banners, the full-ad reset and the drawn back button appear in every state except the
        // transition, so the full ad owns the whole screen.
        if (GameCanvas.gameState != this.stateTransition) {
            this.adManager.paintBanners(graphics, 0, 0);
            this.adManager.setFullAdShowing(false);
            if (!RoadAttack.isNokiaAsha501()) {
                graphics.drawImage(this.backButtonImage, this.screenWidth, this.screenHeight, 40);
            }
        }
    }

    /**
     * Installs a level layout and puts the track renderer back in its default mode;
     * onTransitionDone calls it after loading each new level.
     */
    public final void setTrackMap(final int[][] trackMap) {
        this.trackMap = trackMap;
        this.trackRenderer.setMode(TrackRenderer.defaultMode);
    }

    /**
     * Runs once per play frame after drawing. The pixel-level collidesWith tests use the sprites'
     * current positions, so it must run after positions are set.
     */
    private void checkCollisions() {
        for (int i = 0; i < this.maxObstacles; ++i) {
            // Touching any obstacle is an instant crash: health drops to 0 and the life-lost path
            // (2) is queued, whatever health remained.
            if (this.obstacles[i] != null && this.player.sprite.collidesWith(this.obstacles[i].getSprite(), true)) {
                this.obstacles[i] = null;
                ++this.killCount;
                this.crashed = true;
                this.healthWidth = 0;
                GameCanvas.gameState = this.stateTransition;
                this.nextState = 2;
            }
        }
        for (int j = 0; j < this.maxBullets; ++j) {
            if (this.bombs[j] != null && this.player != null && this.bombs[j].sprite.collidesWith(this.player.sprite, true)) {
                this.bombs[j] = null;
                this.explosion = new Explosion(this.player.x, this.player.y + 10);
                this.explosionActive = true;
                // Worked example: 120 health goes to 90, 60, 30 and then 0, and the fourth hit
                // queues the life-lost path.
                healthWidth -= 30;
                if (healthWidth <= 0) {
                    this.crashed = true;
                    GameCanvas.gameState = this.stateTransition;
                    this.nextState = 2;
                }
            }
        }
        for (int k = 0; k < 5; ++k) {
            // Gaps use a bounding-box test (pixel-level false), so touching a gap's rectangle
            // starts the fall.
            if (this.player != null && this.gapeSprites[k] != null && this.player.sprite.collidesWith(this.gapeSprites[k], false)) {
                this.player.falling = true;
            }
        }
        for (int l = 0; l < this.maxObstacles; ++l) {
            if (this.player != null && this.obstacles[l] != null) {
                // A bullet and an obstacle that overlap are both removed for 10 points. Rechecking
                // obstacles[l] inside the loop stops a second bullet from scoring the same
                // obstacle.
                for (int m = 0; m < this.maxBullets; ++m) {
                    if (this.bullets[m] != null && this.obstacles[l] != null && this.bullets[m].sprite.collidesWith(this.obstacles[l].getSprite(), true)) {
                        this.obstacles[l] = null;
                        this.bullets[m] = null;
                        ++this.killCount;
                        this.score += 10;
                    }
                }
            }
        }
    }

    /**
     * Fills the first free of 10 slots with an item one screen-width left of view, at the wagons'
     * vertical middle. Nothing is added when all slots are full.
     */
    private void spawnSideItem() {
        for (int i = 0; i < 10; ++i) {
            if (this.sideItems[i] == null) {
                if (this.sideToggle == 0) {
                    this.sideToggle = 1;
                }
                else if (this.sideToggle == 1) {
                    this.sideToggle = 0;
                }
                this.sideItems[i] = new SideItem(-this.screenWidth, this.screenHeight / 2 + this.carImage.getHeight() / 2, this.sideToggle);
                break;
            }
        }
    }

    private void drawSideItems(final Graphics graphics) {
        for (int i = 0; i < 10; ++i) {
            if (this.sideItems[i] != null) {
                final SideItem sideItem = this.sideItems[i];
                if (sideItem.kind == 0) {
                    graphics.drawImage(sideItem.firstImage, sideItem.x, sideItem.y, 36);
                }
                else if (sideItem.kind == 1) {
                    graphics.drawImage(sideItem.secondImage, sideItem.x, sideItem.y, 36);
                }
                // Items move right 20 px per frame and are freed past the right edge. On a
                // 240-wide screen, one item travels from -240 to 260, a span of 25 frames.
                sideItem.x += 20;
                if (this.sideItems[i].x > this.screenWidth) {
                    this.sideItems[i] = null;
                }
            }
        }
    }

    /**
     * Animates and moves every live obstacle. Movement comes from two sources: tick pushes
     * obstacles +10 while the player accelerates, and this method adds 5 px per frame while an
     * obstacle is between x=-10 and a quarter of its screen width.
     */
    private void drawObstacles(final Graphics graphics) {
        for (int i = 0; i < this.maxObstacles; ++i) {
            if (this.obstacles[i] != null) {
                final Obstacle obstacle = this.obstacles[i];
                obstacle.sprites[obstacle.type].setPosition(obstacle.x, obstacle.y);
                obstacle.sprites[obstacle.type].setFrame(obstacle.frame);
                obstacle.sprites[obstacle.type].paint(graphics);
                ++obstacle.animTimer;
                // A moving obstacle alternates frames 0 and 1 every frame; a still one picks a
                // random frame of the two every 20 frames.
                if (obstacle.moving) {
                    ++obstacle.frame;
                    if (obstacle.frame == 2) {
                        obstacle.frame = 0;
                    }
                }
                else if (obstacle.animTimer == 20) {
                    obstacle.animTimer = 0;
                    obstacle.frame = 0 + Math.abs(new Random().nextInt()) % 2;
                }
                // Example on a 240-wide screen: an obstacle spawned at -25 stays put until two
                // accelerating ticks bring it to -5, then walks 5 px per frame until it reaches
                // 60.
                if (obstacle.x < obstacle.screenWidth / 4 && obstacle.x > -10) {
                    obstacle.x += 5;
                    obstacle.moving = true;
                }
                else {
                    obstacle.moving = false;
                }
                if (obstacle.x > 0) {
                    // idleTimer cycles 0 to 19 while the obstacle is right of x=0.
                    ++obstacle.idleTimer;
                    if (obstacle.idleTimer == 20) {
                        obstacle.idleTimer = 0;
                    }
                }
            }
        }
    }

    /**
     * Adds at most one bomb per call, in the first bomb slot whose matching obstacle slot is
     * occupied.
     */
    private void spawnBomb() {
        for (int i = 0; i < 10; ++i) {
            // Bomb slot i is tied to obstacle slot i: a bomb drops from obstacle i's position and
            // only while that slot is filled. Both arrays must keep at least 10 slots, since the
            // loop bound is fixed at 10.
            if (this.bombs[i] == null && this.obstacles[i] != null) {
                this.bombs[i] = new Bomb(this.obstacles[i].x, this.obstacles[i].y + 10);
                break;
            }
        }
    }

    private void drawBombs(final Graphics graphics) {
        for (int i = 0; i < 10; ++i) {
            if (this.bombs[i] != null) {
                final Bomb bomb = this.bombs[i];
                bomb.sprite.setPosition(bomb.x, bomb.y);
                bomb.sprite.paint(graphics);
                // Movement follows the bomb's own speed and sign; a bomb is freed once it leaves
                // the horizontal range 0 to screenWidth.
                bomb.x += bomb.speed;
                if (this.bombs[i].x > this.screenWidth || this.bombs[i].x < 0) {
                    this.bombs[i] = null;
                }
            }
        }
    }

    /**
     * Direction 0 moves left and rightDirection moves right; any other direction value leaves the
     * bullet in place. A bullet is freed once it leaves the screen horizontally.
     */
    private void drawBullets(final Graphics graphics) {
        for (int i = 0; i < this.maxBullets; ++i) {
            if (this.bullets[i] != null) {
                final Bullet bullet = this.bullets[i];
                bullet.sprite.setPosition(bullet.x, bullet.y);
                bullet.sprite.paint(graphics);
                if (bullet.direction == 0) {
                    bullet.x -= bullet.speed;
                }
                else if (bullet.direction == bullet.rightDirection) {
                    bullet.x += bullet.speed;
                }
                if (this.bullets[i].x > this.screenWidth || this.bullets[i].x < 0) {
                    this.bullets[i] = null;
                }
            }
        }
    }

    /**
     * Handles game keys and also the codes sent by touch buttons and the BACK command. Except for
     * fire, each key first sets which ad band is selected, and every key is then passed to
     * AdManager.handleKey and followed by a repaint.
     */
    protected final void keyPressed(final int keyCode) {
        if (GameCanvas.gameState == stateTitle) {
            // The first title key only dismisses the prompt. Later keys drive the level select,
            // and the chosen index (0-based) becomes the 1-based level. The key then still falls
            // through to the checks below.
            if (this.showPressPrompt) {
                this.showPressPrompt = false;
            }
            else {
                this.titleScreen.handleKey(keyCode);
                this.currentLevel = this.titleScreen.selectedIndex + 1;
            }
        }
        // -7 is the back action: the BACK command, the drawn back button and the touch handler all
        // send it. In play or on the game-complete screen it queues a return to the menu; from game
        // over or the title it starts a fresh game.
        if (keyCode == -7) {
            this.adManager.setSelection(false, false);
            if (GameCanvas.gameState == statePlaying || GameCanvas.gameState == this.stateGameComplete) {
                GameCanvas.gameState = stateTransition;
                this.nextState = 1;
                // resetLevel runs before the ad, so the game is already reset by the time
                // onTransitionDone returns to the menu.
                this.resetLevel();
            }
            else if (GameCanvas.gameState == stateGameOver || GameCanvas.gameState == stateTitle) {
                GameCanvas.gameState = statePlaying;
                this.resetLevel();
                RoadAttack.midlet.callMainCanvas();
            }
        }
        else if (keyCode == -3) {
            this.adManager.setSelection(false, false);
            // Accelerate: tick scrolls the train, paint spawns obstacles, and new bullets fly
            // toward direction 0 until -4 changes it.
            this.accelerating = 1;
            this.firing = true;
            this.fireDirection = 0;
        }
        else if (keyCode == -4) {
            this.adManager.setSelection(false, false);
            this.fireDirection = 1;
        }
        else if (keyCode == -1) {
            this.adManager.setSelection(true, false);
            // A jump starts only from standing: jumpStartY records the take-off height for
            // Player.updateJump, and keys pressed during a jump or fall are ignored.
            if (!this.player.jumping && !this.player.falling) {
                final Player player = this.player;
                player.jumping = true;
                player.jumpingUp = true;
                player.jumpStartY = player.y;
                player.updateJump();
            }
        }
        else if (keyCode == -5) {
            // Takes the first free of maxBullets slots at the player's position. When all slots
            // are in flight, the press creates nothing. The early return skips the ad-selection
            // update that the other keys make.
            for (int i = 0; i < this.maxBullets; ++i) {
                if (this.bullets[i] == null) {
                    this.bullets[i] = new Bullet(this.player.x, this.player.y + 10, this.fireDirection);
                    break;
                }
            }
            this.adManager.handleKey(keyCode);
            this.repaint();
            return;
        }
        else if (keyCode == -2) {
            this.adManager.setSelection(false, true);
            if (this.player != null) {
                this.player.frame = 8;
            }
        }
        else {
            this.adManager.setSelection(false, false);
        }
        this.adManager.handleKey(keyCode);
        this.repaint();
    }

    /**
     * Any key release stops acceleration and spawning and returns the player to standing frame 6,
     * even if another key is still held.
     */
    protected final void keyReleased(final int keyCode) {
        this.accelerating = 0;
        if (this.player != null) {
            this.player.running = false;
            this.player.frame = 6;
        }
        this.firing = false;
    }

    /**
     * Hit-tests touches. The bottom-right back-button rectangle sends -7 on the title, game-over
     * and game-complete screens and during play. In play, touches also select the ad band they
     * fall in and trigger the on-screen buttons through keyPressed. All bounds are strict, so
     * touches exactly on an edge miss.
     */
    protected final void pointerPressed(final int x, final int y) {
        if (GameCanvas.gameState == stateTitle) {
            if (y > this.screenHeight - this.backButtonImage.getHeight() && y < this.screenHeight && x > this.screenWidth - this.backButtonImage.getWidth() && x < this.screenWidth) {
                this.keyPressed(-7);
                return;
            }
            if (this.showPressPrompt) {
                this.showPressPrompt = false;
            }
            else {
                this.titleScreen.handlePointer(x, y);
                this.currentLevel = this.titleScreen.selectedIndex + 1;
            }
        }
        if ((GameCanvas.gameState == stateGameOver || GameCanvas.gameState == this.stateGameComplete) && !RoadAttack.isNokiaAsha501() && y > this.screenHeight - this.backButtonImage.getHeight() && y < this.screenHeight && x > this.screenWidth - this.backButtonImage.getWidth() && x < this.screenWidth) {
            this.keyPressed(-7);
            return;
        }
        if (GameCanvas.gameState == statePlaying) {
            if (y > 0 && y < this.adManager.getTopHeight()) {
                if (x > 0 && x < this.screenWidth - this.backButtonImage.getWidth()) {
                    this.adManager.setSelection(true, false);
                }
            }
            else if (y > this.screenHeight - this.adManager.getBottomHeight() && y < this.screenHeight) {
                if (x > 0 && x < this.screenWidth - this.backButtonImage.getWidth()) {
                    this.adManager.setSelection(false, true);
                }
            }
            else {
                this.adManager.setSelection(false, false);
            }
            if (!RoadAttack.isNokiaAsha501() && y > this.screenHeight - this.backButtonImage.getHeight() && y < this.screenHeight && x > this.screenWidth - this.backButtonImage.getWidth() && x < this.screenWidth) {
                this.keyPressed(-7);
                return;
            }
            // While crashed, accelerate and fire touches still show the pressed frame but send no
            // key; jump and down are not blocked.
            if (y > this.screenHeight / 2 + this.carImage.getHeight() && y < this.screenHeight / 2 + this.carImage.getHeight() + this.leftButtonSprite.getHeight()) {
                if (x > 0 && x < this.leftButtonSprite.getWidth()) {
                    this.leftButtonSprite.setFrame(1);
                    if (!this.crashed) {
                        this.keyPressed(-3);
                    }
                }
                else if (x > this.screenWidth - this.fireButtonSprite.getWidth() && x < this.screenWidth) {
                    this.fireButtonSprite.setFrame(1);
                    if (!this.crashed) {
                        this.keyPressed(-5);
                    }
                }
            }
            else if (y > this.screenHeight / 2 + this.carImage.getHeight() + this.leftButtonSprite.getHeight() && y < this.screenHeight / 2 + this.carImage.getHeight() + this.leftButtonSprite.getHeight() * 2) {
                if (x > this.screenWidth / 2 - this.downButtonSprite.getWidth() / 2 && x < this.screenWidth / 2 + this.downButtonSprite.getWidth() / 2) {
                    this.downButtonSprite.setFrame(1);
                    this.keyPressed(-2);
                }
                else if (x > 0 && x < this.upButtonSprite.getWidth()) {
                    this.upButtonSprite.setFrame(1);
                    this.keyPressed(-1);
                }
            }
        }
        this.adManager.handlePointer(x, y);
        this.repaint();
    }

    /**
     * Releases every on-screen button and stops acceleration and spawning. It reads player
     * directly, so a Player must exist before the first touch release.
     */
    protected final void pointerReleased(final int x, final int y) {
        this.player.running = false;
        this.accelerating = 0;
        this.player.frame = 6;
        this.leftButtonSprite.setFrame(0);
        this.downButtonSprite.setFrame(0);
        this.fireButtonSprite.setFrame(0);
        this.upButtonSprite.setFrame(0);
        this.firing = false;
        this.repaint();
    }

    /**
     * Creates the Timer only once; later calls do nothing while tickTimer is set. The task first
     * runs at once and then every 100 ms.
     */
    private void startTimer() {
        if (this.tickTimer == null) {
            this.tickTimer = new Timer();
            this.tickTimer.schedule(new TickTask(this), 0L, 100L);
        }
    }

    @Override
    public final void tick() {
        if (GameCanvas.gameState == statePlaying) {
            if (this.accelerating == 1) {
                this.player.running = true;
                // The bound is checked before adding, so the offset can pass maxScrollOffset by up
                // to 14 px.
                if (this.scrollOffset < this.maxScrollOffset) {
                    this.scrollOffset += 15;
                }
                for (int i = 0; i < this.maxObstacles; ++i) {
                    final Obstacle obstacle = this.obstacles[i];
                    if (obstacle != null) {
                        obstacle.x += 10;
                    }
                }
                this.targetScroll = this.scrollOffset;
            }
            else if (this.scrollOffset < this.targetScroll) {
                this.scrollOffset += 5;
            }
            else {
                this.scrollOffset -= 5;
            }
        }
        else if (GameCanvas.gameState == this.stateLevelUp) {
            ++this.stateTimer;
            if (this.stateTimer == 20) {
                GameCanvas.gameState = statePlaying;
                this.stateTimer = 0;
            }
        }
        else if (GameCanvas.gameState == this.stateLifeLost) {
            ++this.stateTimer;
            if (this.stateTimer == 20) {
                GameCanvas.gameState = statePlaying;
                this.stateTimer = 0;
            }
        }
    }

    /**
     * Restarts the run at full health, 3 lives and 0 score with a fresh player and no obstacles.
     * It keeps currentLevel and trackMap, so the caller decides which level is loaded.
     */
    private void resetLevel() {
        this.player = new Player(this.screenWidth - 50, this.screenHeight / 2 - 40);
        for (int i = 0; i < this.maxObstacles; ++i) {
            if (this.obstacles[i] != null) {
                this.obstacles[i] = null;
            }
        }
        this.scrollOffset = this.getWidth();
        this.accelerating = 0;
        this.trackColumn = 0;
        this.lives = 3;
        this.healthWidth = this.screenWidth * 50 / 100;
        this.score = 0;
        this.player.falling = false;
        this.targetScroll = this.scrollOffset;
    }

    @Override
    public final void onTransitionDone(final int action) {
        if (RoadAttack.midlet.fulladSkipAction == 1) {
            GameSettings.activeHost.onTransitionDone(action);
            return;
        }
        if (this.nextState == 1) {
            GameCanvas.gameState = stateTitle;
            RoadAttack.midlet.callMainCanvas();
        }
        else if (this.nextState == 2) {
            // The last life is never subtracted: with 3 lives, a crash leaves 2 and shows the
            // life-lost screen, but with 1 life the game ends and lives stays 1.
            if (this.lives <= 1) {
                GameCanvas.gameState = stateGameOver;
                return;
            }
            --this.lives;
            this.healthWidth = this.screenWidth * 50 / 100;
            GameCanvas.gameState = this.stateLifeLost;
        }
        else if (this.nextState == 3) {
            GameCanvas.gameState = stateGameOver;
        }
        else if (this.nextState == 4) {
            GameCanvas.gameState = this.stateLevelUp;
            this.killCount = 0;
            this.unlockedLevel = LevelSelect.getUnlockedLevel();
            // A new level is unlocked only when finishing the highest unlocked one. For example,
            // with unlocked 3 and current 3, both become 4 and 4 is saved. Replaying level 2 just
            // moves on to 3.
            if (this.unlockedLevel < this.maxLevel && this.currentLevel == this.unlockedLevel) {
                ++this.unlockedLevel;
                ++this.currentLevel;
                LevelSelect.setUnlockedLevel(this.currentLevel);
            }
            else {
                ++this.currentLevel;
                // Finishing level 10 makes currentLevel 11, past maxLevel, which shows the
                // game-complete screen without loading a file.
                if (this.currentLevel > this.maxLevel) {
                    GameCanvas.gameState = this.stateGameComplete;
                    this.nextState = -1;
                    this.repaint();
                    return;
                }
            }
            // Loads the next level's layout (6 lanes by 150 columns) and resets only per-level
            // state. Lives, score and health carry over from the finished level.
            this.trackMap = this.levelParser.loadLevel(this.levelPaths[this.currentLevel - 1], this.laneLength, this.laneCount);
            this.setTrackMap(this.trackMap);
            this.player = new Player(this.screenWidth - 50, this.screenHeight / 2 - 40);
            for (int i = 0; i < this.maxObstacles; ++i) {
                if (this.obstacles[i] != null) {
                    this.obstacles[i] = null;
                }
            }
            this.scrollOffset = this.getWidth();
            this.accelerating = 0;
            this.trackColumn = 0;
            this.targetScroll = this.scrollOffset;
        }
        this.nextState = -1;
        this.repaint();
    }

    @Override
    public final void redraw() {
        this.repaint();
    }

    /**
     * Routes the device BACK soft key through the same -7 path as the drawn back button.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (command == this.backCommand) {
            this.keyPressed(-7);
        }
    }
}
