/*
 * Animates one kicker. classInit cuts the pass, shoot and bicycle-kick frames out of sprite sheets
 * into shared static arrays, and every instance steps through them. action, or the inherited
 * delayed setState, picks an animation. handleSelf advances it by one frame per call and returns
 * to the standing pose when it ends, and drawSelf paints the current frame with its bottom edge on
 * the fixed ground line m_bottom. During shots, handleSelf asks the game model to launch the ball
 * on frame 3, and drawSelf raises the shared gPlayerDrewBall flag on certain frames. classInit
 * must run before any instance is built.
 */
package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** 
 * Sprite for a kicker, with pass, shoot and bicycle-kick animations.
 * 
 */
public class PlayerSprite extends Sprite
{
    /**
     * Multiplier on the bicycle animation's length in ticks, so the kick stays active for (8 - 2)
     * * 2 = 12 handleSelf calls. nextFrame already reaches the last slot after 8 calls and holds
     * it for the rest.
     */
    private static final int BICYCLE_ANIM_SPEED = 2;
    /**
     * Set to true by drawSelf on certain shot frames; nothing in this class sets it back to false.
     */
    public static boolean gPlayerDrewBall = false;
    // players states
    public static final int  PLAYER_PASS_LEFT           = 4000;
    public static final int  PLAYER_PASS_RIGHT          = 4001;
    public static final int  PLAYER_SHOOT_NORMAL        = 4002;
    public static final int  PLAYER_SHOOT_BICYCLE       = 4003;
    public static final int  PLAYER_STANDING            = 4004;
    public static final int  PLAYER_FLIP_BICYCLE        = 4005;

    public static final int BOUNDING_WIDTH = 10;
    public static final int BOUNDING_HEIGHT = 22;
    //Images:
    private static Image gPassLeftImages[] = null;
    private static Image gPassRightImages[] = null;
    private static Image gShootImages[] = null;
    private static Image gBicycleImages[] = null;
    // x, y, width and height of each cell in the sprite strip
    private static short[][] PASS_LEFT_IMG_OFFSETS = {
        { 0, 1, 19, 37 }, { 19, 1, 22, 37 }, };
    private static short[][] PASS_RIGHT_IMG_OFFSETS = {
        { 40, 0, 18, 36 }, { 58, 0, 20, 36 } 
        };
    private static short[][] SHOOT_IMG_OFFSETS = {
        { 0, 0, 18, 38 }, { 18, 2, 36, 36 }, {54, 3, 25, 35}, {79, 2, 17, 36}
    };
    /**
     * Six cells; classInit stores them in slots 0 to 5 of an eight-slot array.
     */
    private static short[][] BICYCLE_IMG_OFFSETS = {
        { 0, 0, 16, 42 }, { 16, 9, 22, 33 }, {38, 5, 19, 37}, {57, 11, 26, 31}, {83, 25, 20, 17}, {83, 0, 24, 23}
    };
    /**
     * Per-frame horizontal nudges added to the draw position, indexed like the matching image
     * arrays. The shoot offsets also serve the standing pose, which reuses shoot frame 0.
     */
    private static int gPassLeftXOffsets[] = { 0, -1 };
    private static int gPassRightXOffsets[] = { 0, 4 };
    private static int gShootXOffsets[] = { 0, -4, 0, 0 };
    /**
     * Eight entries, one for each slot of gBicycleImages including the two closing frames;
     * negative values lift the kicker during the flip, up to 16 pixels on frame 3.
     */
    private static int gBicycleYOffsets[] = { 0, 0, -7, -16, -12, 0, 0, 0 };
    //Vars:
    private int m_animationFrame;
    /**
     * Ticks since the current animation began; the sound and end checks in handleSelf and the
     * ball-flag checks in drawSelf all compare against it.
     */
    private int m_frameCounter;
    /**
     * Ground line: setDimensions derives m_y from it, so every frame stands on the same bottom
     * edge whatever its height.
     */
    private int m_bottom;
    private int m_offsetX;
    private int m_offsetY;
    private Image m_currImage;
    private int bicycleCounter = 0;

    /**
     * Must run before the constructor, because reset reads gShootImages[0]. The shoot images must
     * also be built before the bicycle setup, which stores gShootImages[0] in the last bicycle
     * slot.
     */
    public static void classInit() {
        gPassLeftImages = new Image[2];
        gPassRightImages = new Image[2];
        Image temp = Sprite.loadImage("/pass.png");

        // Every table value is halved with integer division, so each cut image is half the listed
        // size. For example, the second left-pass cell {19, 1, 22, 37} becomes an 11x18 image with
        // the sheet drawn at (-9, 0).
        for (int i = 0; i < 2; i++) {
            // left
            gPassLeftImages[i] = Image.createImage(PASS_LEFT_IMG_OFFSETS[i][2] / 2, PASS_LEFT_IMG_OFFSETS[i][3] / 2);
            Graphics g = gPassLeftImages[i].getGraphics();
            // Mutable images start out white, so each cell is first filled with this green, which
            // shows wherever the sheet is transparent.
            g.setColor(15, 179, 15);
            g.fillRect(0, 0, PASS_LEFT_IMG_OFFSETS[i][2] / 2, PASS_LEFT_IMG_OFFSETS[i][3] / 2);
            // Drawing the whole sheet shifted by minus the halved cell origin leaves only that
            // cell inside the small image; the rest is clipped.
            g.drawImage(temp, -PASS_LEFT_IMG_OFFSETS[i][0] / 2, -PASS_LEFT_IMG_OFFSETS[i][1] / 2, Graphics.TOP | Graphics.LEFT);
            // right 
            gPassRightImages[i] = Image.createImage(PASS_RIGHT_IMG_OFFSETS[i][2] / 2, PASS_RIGHT_IMG_OFFSETS[i][3] / 2);
            g = gPassRightImages[i].getGraphics();
            g.setColor(15, 179, 15);
            g.fillRect(0, 0, PASS_RIGHT_IMG_OFFSETS[i][2] / 2, PASS_RIGHT_IMG_OFFSETS[i][3] / 2);
            g.drawImage(temp, -PASS_RIGHT_IMG_OFFSETS[i][0] / 2, -PASS_RIGHT_IMG_OFFSETS[i][1] / 2, Graphics.TOP | Graphics.LEFT);
        }

        gShootImages = new Image[4];
        temp = Sprite.loadImage("/shoot.png");

        for (int i = 0; i < 4; i++) {
            gShootImages[i] = Image.createImage(SHOOT_IMG_OFFSETS[i][2] / 2, SHOOT_IMG_OFFSETS[i][3] / 2);
            Graphics g = gShootImages[i].getGraphics();
            g.setColor(15, 179, 15);
            g.fillRect(0, 0, SHOOT_IMG_OFFSETS[i][2] / 2, SHOOT_IMG_OFFSETS[i][3] / 2);
            g.drawImage(temp, -SHOOT_IMG_OFFSETS[i][0] / 2, -SHOOT_IMG_OFFSETS[i][1] / 2, Graphics.TOP | Graphics.LEFT);
        }

        // Eight slots for six cut frames; the last two are filled after the loop.
        gBicycleImages = new Image[8];
        temp = Sprite.loadImage("/bicycle.png");

        for (int i = 0; i < 6; i++) {
            gBicycleImages[i] = Image.createImage(BICYCLE_IMG_OFFSETS[i][2] / 2, BICYCLE_IMG_OFFSETS[i][3] / 2);
            Graphics g = gBicycleImages[i].getGraphics();
            g.setColor(15, 179, 15);
            g.fillRect(0, 0, BICYCLE_IMG_OFFSETS[i][2] / 2, BICYCLE_IMG_OFFSETS[i][3] / 2);
            g.drawImage(temp, -BICYCLE_IMG_OFFSETS[i][0] / 2, -BICYCLE_IMG_OFFSETS[i][1] / 2, Graphics.TOP | Graphics.LEFT);
        }
        // the animation ends by repeating the first bicycle frame, then the standing frame
        gBicycleImages[gBicycleImages.length - 2] = gBicycleImages[0];
        gBicycleImages[gBicycleImages.length - 1] = gShootImages[0];
    }

    public PlayerSprite(int xpos, int ypos) {
        super();
        // m_bottom has to be set before reset, whose setDimensions call computes m_y from it; m_y
        // is never taken from ypos directly.
        m_bottom = ypos;
        m_x = xpos;
        reset();
    }

    /**
     * Returns to the standing pose. An m_animationFrame of -1 makes the next nextFrame call start
     * at frame 0.
     */
    public void reset() {
        m_state = PlayerSprite.PLAYER_STANDING;
        m_frameCounter = 0;
        m_animationFrame = -1;
        m_currImage = gShootImages[0];
        m_offsetY = 0;
        m_offsetX = gShootXOffsets[0];
        setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
    }

    /**
     * Also places the centre so the bottom edge stays on m_bottom. For the 9x19 standing frame,
     * m_y is m_bottom - 9, and drawSelf puts the top at m_y - 19 + 9 = m_bottom - 19.
     */
    public void setDimensions( int width, int height ) {
        m_width = width;
        m_height = height;
        m_halfWidth = width/2;
        m_halfHeight = height/2;
        m_y = m_bottom-m_halfHeight;
    }
    public boolean isStanding() {
        return (m_state == PlayerSprite.PLAYER_STANDING);
    }

    /**
     * Only a change of state restarts the tick count, so repeating the current state mid-animation
     * does not restart it. m_animationFrame is not reset here: it is -1 when starting from
     * standing, and nextFrame clamps any leftover index into the new animation's range.
     */
    public void action( int state ) {
        if (m_state != state) {
            m_state = state;
            m_frameCounter = 0; // restart the animation
        }
    }

    /**
     * Called once per tick. A state that handleCounter switches to keeps the current
     * m_frameCounter, since only action and the end-of-animation paths zero it.
     */
    public void handleSelf() {
        handleCounter(); // switch to the future state once the delay runs out
        switch( m_state ) {
        case PlayerSprite.PLAYER_STANDING:
            m_currImage = gShootImages[0];
            m_offsetX = gShootXOffsets[0];
            m_offsetY = 0;
            setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
            m_animationFrame = -1;
            break;
        case PlayerSprite.PLAYER_PASS_LEFT:
            // The check comes before the increment, so the pass sound plays on the second tick.
            if (m_frameCounter == 1) {
                GameMidlet.m_music.trySound(GameModel.SOUND_PASS);
            }
            m_frameCounter++;
            // Ticks 1 and 2 show frames 0 and 1; the third tick returns to standing.
            if (m_frameCounter > 2) {
                //reset to blocking frame
                m_currImage = gShootImages[0];
                m_offsetX = gShootXOffsets[0];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                m_frameCounter = 0;
                m_animationFrame = -1;
                m_state = PLAYER_STANDING;
            } else {
                m_animationFrame = Sprite.nextFrame(gPassLeftImages.length, m_animationFrame, false);
                m_currImage = gPassLeftImages[m_animationFrame];
                m_offsetX = gPassLeftXOffsets[m_animationFrame];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
            }
            break;

        case PlayerSprite.PLAYER_PASS_RIGHT:
            // Same timing as the left pass, using the right-pass frames and offsets.
            if (m_frameCounter == 1) {
                GameMidlet.m_music.trySound(GameModel.SOUND_PASS);
            }
            m_frameCounter++;
            if (m_frameCounter > 2) {
                //reset to blocking frame
                m_currImage = gShootImages[0];
                m_offsetX = gShootXOffsets[0];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                m_frameCounter = 0;
                m_animationFrame = -1;
                m_state = PLAYER_STANDING;
            } else {
                m_animationFrame = Sprite.nextFrame(gPassRightImages.length, m_animationFrame, false);
                m_currImage = gPassRightImages[m_animationFrame];
                m_offsetX = gPassRightXOffsets[m_animationFrame];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
            }
            break;

        case PlayerSprite.PLAYER_SHOOT_NORMAL:
            if (m_frameCounter == 1) {
                if (GameModel.gGameModel.m_pBall.m_isOnFire) {
                    GameMidlet.m_music.trySound(GameModel.SOUND_FIREBALL);
                }
                else {
                    GameMidlet.m_music.trySound(GameModel.SOUND_SHOOT);
                }
            }
            m_frameCounter++;
            // Ticks 1 to 4 show the four shoot frames; tick 5 returns to standing.
            if (m_frameCounter > gShootImages.length) {
                //reset to blocking frame
                m_currImage = gShootImages[0];
                m_offsetX = gShootXOffsets[0];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                m_frameCounter = 0;
                m_animationFrame = -1;
                m_state = PLAYER_STANDING;
            } else {
                m_animationFrame = Sprite.nextFrame(gShootImages.length, m_animationFrame, false);
                m_currImage = gShootImages[m_animationFrame];
                m_offsetX = gShootXOffsets[m_animationFrame];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                // The ball launches on tick 4, the last shoot frame, which is also the last tick
                // of the flag window in drawSelf.
                if (m_animationFrame == 3) {
                    GameModel.gGameModel.shootBallCallback();
                }
            }
            break;

        case PlayerSprite.PLAYER_SHOOT_BICYCLE:
            // As with the pass, the sound fires on the second tick; the ball's fire state picks
            // which sound plays.
            if (m_frameCounter == 1) {
                if (GameModel.gGameModel.m_pBall.m_isOnFire) {
                    GameMidlet.m_music.trySound(GameModel.SOUND_FIREBALL);
                }
                else {
                    GameMidlet.m_music.trySound(GameModel.SOUND_SHOOT);
                }
            }
            // fall through: the flip uses the same animation, without a sound
        case PlayerSprite.PLAYER_FLIP_BICYCLE:
            m_frameCounter++;
            // Frames 0 to 7 appear on ticks 1 to 8, slot 7 (the standing image) is held through
            // tick 12, and tick 13 returns to standing.
            if (m_frameCounter > ((gBicycleImages.length - 2) * BICYCLE_ANIM_SPEED)) {
                //reset to blocking frame
                m_currImage = gShootImages[0];
                m_offsetX = gShootXOffsets[0];
                m_offsetY = 0;
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                m_frameCounter = 0;
                m_animationFrame = -1;
                m_state = PLAYER_STANDING;
            } else {
                m_animationFrame = Sprite.nextFrame(gBicycleImages.length, m_animationFrame, false);
                m_currImage = gBicycleImages[m_animationFrame];
                // Bicycle frames shift vertically instead of horizontally.
                m_offsetX = 0;
                m_offsetY = gBicycleYOffsets[m_animationFrame];
                setDimensions( m_currImage.getWidth(), m_currImage.getHeight());
                // Tick 4, at the highest lift of the flip; the flip state launches the ball too.
                if (m_animationFrame == 3) {
                    GameModel.gGameModel.shootBallCallback();
                }
            }
            break;
        }
    }
    /**
     * Tests an 11x11 square centred on (m_x, m_y), bounds inclusive, whatever the frame size. With
     * m_x at 50, x from 45 to 55 hits and 56 misses.
     */
    public boolean isCollision( int x, int y ) {
        boolean collision = false;
        if (x >= m_x-5) {
            if (x <= m_x+5) {
                if (y >= m_y-5) {
                    if (y <= m_y+5) {
                        collision = true;
                    }
                }
            }
        }
        return collision;
    }
    public void drawSelf(Graphics g) {
        switch( m_state ) {
        case PlayerSprite.PLAYER_SHOOT_NORMAL:
            // True on ticks 3 and 4, while shoot frames 2 and 3 are shown.
            if (m_frameCounter > 2 && m_frameCounter <= gShootImages.length) {
                gPlayerDrewBall = true;
            }
            break;
        case PlayerSprite.PLAYER_SHOOT_BICYCLE:
        case PlayerSprite.PLAYER_FLIP_BICYCLE:
            // Ticks 1 to 4 cover frames 0 to 3 up to the launch, and the flag is only raised while
            // the game is playing.
            if (GameModel.gGameModel.m_gameState == GameModel.GAME_STATE_PLAYING && m_frameCounter > 0 && m_frameCounter <= 4) { 
                gPlayerDrewBall = true;
            }
            break;
        }
        // The left edge is centred on m_x. Since m_y is m_bottom minus half the height, the top
        // lands at m_bottom - m_height before the frame offsets are added.
        g.drawImage(m_currImage, m_x-m_halfWidth+m_offsetX, m_y-m_height+m_halfHeight+m_offsetY, Graphics.TOP | Graphics.LEFT);
    }
}
