package com.pelvilio.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *
 * Base class for the game's animated sprites
 */
public abstract class Sprite {
    public int m_x;
    public int m_y;                   // position, in pixels
    public int m_width;
    public int m_height;              // dimensions in pixels
    public int m_halfWidth;
    public int m_halfHeight;            // calculated half width and height
    int m_currFrame; // to hold which frame of animation we are in
    protected int m_state;
    protected int m_futureState;
    public int m_delayCounter;    // count no of loops to transit to given state
    public int m_originalDelay;	 //how long to make the delay

    /**
     * The base sprite never collides.
     */
    boolean isCollision(int x, int y) {
        return false;
    }

    public abstract void handleSelf();
    public abstract void drawSelf(Graphics g);

    public void setLocation(int x, int y) {
        m_x = x;
        m_y = y;
    }

    /**
     * Unlike the PlayerSprite override, this leaves m_y unchanged.
     */
    public void setDimensions(int  width, int height) {
        m_width = width;
        m_height = height;
        m_halfWidth = width/2;
        m_halfHeight = height/2;
    }

    /**
     * A delay of 0 never applies futureState; a delay of N switches on the Nth handleCounter call.
     */
    public void setState(int curState, int delayTimer, int futureState) {
        m_state = curState;
        m_futureState = futureState;
        m_originalDelay = delayTimer;
        m_delayCounter = delayTimer;
    }

    protected void handleCounter() {
        // Stops at zero, so later calls change nothing until setState is called again.
        if (m_delayCounter > 0) {
            m_delayCounter--;
            if (m_delayCounter == 0) {
                m_state = m_futureState; // switched state
            }
        }
    }

    /**
     * Loads the images named in fileNames; loading stops at the first failure
     */
    public static Image[] loadImages(String[] fileNames) {
        // The array always has one slot per name; slots after a failed load stay null.
        Image[] tempImages = new Image[fileNames.length];
        try {
            for (int i=0; i<fileNames.length; i++) {
                tempImages[i] = Image.createImage(
                        fileNames[i]);
            }
        }
        catch (Exception e) {}
        return tempImages;
    }

    /**
     * Loads ResName1.png to ResName<num>.png; loading stops at the first failure
     */
    public static Image[] loadImages(String ResName, int num) {
        Image[] tempImages = new Image[num];
        try {
            for (int i=0; i<num; i++) {
                tempImages[i] = Image.createImage(
                    ResName + (i+1) + ".png");
            }
        }
        catch (Exception e) {}
        return tempImages;
    }

    /**
     * This will load a single image from a png file, or return null if it fails
     */
    public static Image loadImage(String ResName ) {
        // Callers must expect null when the resource is missing or unreadable.
        Image tempImage = null;
        try {
            tempImage = Image.createImage(ResName);
        } catch (Exception e) {

        }
        return tempImage;
    }
    
    /**
     * 'cycles' forward to the next animation frame
     * @params:
     *   numFrames - how large is this animation, in frames
     *   currFrame - current animation frame
     *   loop - wrap to the first frame, otherwise stay on the last one
     * @return
     *   the next frame for current frame
     */
    protected static int nextFrame(int numFrames, int currFrame, boolean loop) {
        // With 4 frames and no looping, frame 3 stays 3, and -1 becomes 0.
        currFrame++;
        if (currFrame >= numFrames) {
            if (loop) {
                currFrame = 0;
            } else {
                currFrame = numFrames - 1;
            }
        }
        return currFrame;
    }

    /**
     * 'cycles' backward to the previous animation frame
     * @params:
     *   numFrames - how large is this animation, in frames
     *   currFrame - current animation frame
     *   loop - wrap to the last frame, otherwise stay on the first one
     * @return
     *   the previous frame for current frame
     */
    protected static int prevFrame(int numFrames, int currFrame, boolean loop) {
        // With 4 frames, frame 0 becomes 3 when looping and stays 0 otherwise.
        currFrame--;
        if (currFrame < 0) {
            if (loop) {
                currFrame = numFrames - 1;
            } else {
                currFrame = 0;
            }
        }
        return currFrame;
    }
}
