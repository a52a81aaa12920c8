package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The TimerSprite class extends the Sprite class and simply displays an
 * image that, when a shot hits it, adds time to the game clock.
 */

public class TimerSprite extends Sprite {
    /**
     * The state of this sprite indicates that it is now disabled--that is,
     * the timer power up cannot be activated.
     */
    public static final int TIMER_OFF = 9000;

    /**
     * The state of this sprite indicates that it is now enabled--that is,
     * the timer power up can be activated by the user.
     */
    public static final int TIMER_ON = 9001;

    /** The pixel width of the area used for collision checks. */
    public static final int BOUNDING_WIDTH = 10;
    
    /** The image drawn while the timer is on. */
    private static Image gNormalImage = null;

    /**
     * Initialization that needs to occur the first time a resource is used.
     */
    public static void classInit()
    {
        gNormalImage = loadImage("/timer.png");
    }

    /** Resets the Sprite to its initial configuration. */
    public void reset()
    {
        // A reset moves the timer to a fresh spot and leaves it off and unused until it is
        // switched on.
        chooseLocation();
        m_alreadyUsed = false;
        m_state = TIMER_OFF;
    }

    /**
     * Default constructor: sizes the TimerSprite to its image and places it
     * at one of its locations on the screen, in the off state.
     */
    public TimerSprite()
    {
        // The image must be loaded before any TimerSprite is built, so classInit has to run first.
        setDimensions(gNormalImage.getWidth(), gNormalImage.getHeight());
        reset();
    }

    /**
     * Locates the TimerSprite on one of its spots, chosen at random. These
     * positions are hard-coded.
     */
    public void chooseLocation()
    {
    	int numLocations = 2;
        // The remainder picks one of numLocations spots.
        int randMod = Math.abs(GameModel.gGameModel.m_random.nextInt()) % numLocations;
        if (randMod == 0) {
        	this.setLocation(22, 28);
        } else if (randMod == 1) {
        	this.setLocation(42, 28);
        } else if (randMod == 1) {
        	this.setLocation(62, 28);
        } else {
        	this.setLocation(82, 28);
        }
    }

    /**
     * Handles an update for the current frame. If the TimerSprite is on,
     * it handles the counter and marks the timer as used.
     */
    public void handleSelf()
    {
        if (m_state == TIMER_ON) {
        	handleCounter();
            // This stays true once the timer has been on for a frame, and only reset clears it.
            m_alreadyUsed = true;
        }
    }

    /**
     * Determines if the x-coordinate of another Sprite lies within the
     * bounding width of this timer. A collision turns the timer off.
     *
     * @param globalOtherX The x-coordinate of the other Sprite.
     * @param globalOtherY The y-coordinate of the other Sprite.
     *
     * @return True if there is a collision, false otherwise.
     */
    public boolean isCollision(int globalOtherX, int globalOtherY)
    {
        if (m_state == TIMER_ON) {
            // Only x is tested, and y is ignored. The half-width of 5 makes an inclusive band, so
            // m_x = 22 accepts x from 17 to 27.
            if ((globalOtherX >= (m_x - BOUNDING_WIDTH / 2)) && (globalOtherX <= (m_x + BOUNDING_WIDTH / 2))) {                
                // Turning the timer off makes it report a collision once per activation.
                m_state = TIMER_OFF;
                return true;
            }
        }
        return false;
    }

    /**
     * Draws the TimerSprite when it is on.
     *
     * @param graphics The graphics context for drawing.
     */
    public void drawSelf(Graphics graphics)
    {
        if (m_state == TIMER_ON) {
            graphics.drawImage(gNormalImage,
            		m_x - m_halfWidth, m_y - m_halfHeight, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    public boolean m_alreadyUsed;
}
