/*
 * Runs one timed round of a four-player shooting game. It owns the ball, four players, a defender,
 * a goalie, a timer target and a crowd, steps them once per handleSelf call and paints them in
 * drawSelf. resetGameData must run before a round: it puts m_gameState into the intro phase.
 * handleSelf then moves from intro to play, and play ends in game over once the clock has run out.
 * Key presses pass the ball or start a kick; shootBallCallback puts the ball in flight, and
 * handleShooting tests it against defender, goalie and timer target. goalScored records hits on
 * the four net targets, and at the end one bonus is picked and the score goes to doHiscores.
 */
package com.pelvilio.game;

import com.pelvilio.CountdownTimer;
import com.pelvilio.HiScoreDisplay;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All round state lives in instance fields, and pause handling reaches the current instance
 * through the static gGameModel.
 */
public class GameModel {
    /**
     * The constructor assigns this, so it always refers to the most recently built model; the DOWN
     * key handler reaches the timer through it.
     */
    public static GameModel gGameModel;
    
    /**
     * These are character codes compared directly against the pressed key; the fourth player's key
     * is '6', not '4'.
     */
    public static final int KEY_PLAYER1 = '1';
    public static final int KEY_PLAYER2 = '2';
    public static final int KEY_PLAYER3 = '3';
    public static final int KEY_PLAYER4 = '6';
    
    /**
     * These are the phase values for m_gameState. The constructor leaves the field at 0, which
     * matches no case, so neither handleSelf nor drawSelf does anything until resetGameData sets
     * the intro phase. drawSelf has no case for GAME_STATE_HISCORE either.
     */
    public static final byte GAME_STATE_INTRO = 2;
    public static final byte GAME_STATE_HISCORE = 4;
    public static final byte GAME_STATE_GAMEOVER = 5;
    public static final byte GAME_STATE_PLAYING = 6;
    
    /**
     * These are pixel positions for the status line and the net targets; paintTargets draws
     * targets at y NET_TOP + 4, which is 5.
     */
    public static final short NET_TOP = 1;
    public static final short TIME_POS_X = 90;
    public static final short TIME_POS_Y = 4;
    public static final short SCORE_POS_X = 13;
    public static final short SCORE_POS_Y = 4;
    
    /**
     * handleShooting builds its timer-target band from GOAL_Y, which covers y 16 to 47. A goalie
     * block puts the ball at GOALIE_Y, which is 18.
     */
    public static final int GOAL_Y = 10;
    public static final int GOALIE_Y = GOAL_Y + 8;
    public static final int SHOT_SPEED = 9;
    public static final int DEFENDER_SEEK_SPEED = 1;
    
    /**
     * Only one bonus type is kept. handlePlaying checks its conditions in a fixed order and
     * overwrites the type, so the last condition that holds wins.
     */
    private static final byte BT_NONE = 0;
    private static final byte BT_PERSISTENCE_AWARD = 1;
    private static final byte BT_WHAT_GOALIE = 2;
    private static final byte BT_SUPERIOR_ACCURACY = 3;
    private static final byte BT_TEN_IN_A_ROW = 4;
    private static final byte BT_TRY_KICKING = 5;
    private static final byte BT_MORE_POINTS_THAN_OPPONENT = 6;
    private static final byte BT_FIFTY_PT_CLUB = 7;
    
    /**
     * These are indices passed to trySound; SOUND_KEY and SOUND_OPTSELECT reuse the pass and shoot
     * sounds.
     */
    public static final int SOUND_THEME = 0;
    public static final int SOUND_DEFBLOCK = 1;
    public static final int SOUND_GOALIEBLOCK = 2;
    public static final int SOUND_SHOOT = 3;
    public static final int SOUND_FIREBALL = 4;
    public static final int SOUND_PASS = 5;
    public static final int SOUND_KEY = SOUND_PASS;
    public static final int SOUND_OPTSELECT = SOUND_SHOOT;
    public static final int SOUND_CROWD = 6;
    public static final int SOUND_CROWD1 = 7;
    public static final int SOUND_CROWD2 = 8;
    public static final int SOUND_CROWD3 = 9;

    /**
     * clearScreen fills with m_bgColor. m_fgColor colors the status text and the top layer of the
     * bonus text in paintGameover.
     */
    private int m_bgColor = 0x000000;
    private int m_fgColor = 0xffffff;
    public int m_grassColor = 0x00008500;
    public BallSprite m_pBall;
    /**
     * The four players are indexed 0 to 3 from left to right; initGameComponents places them at x
     * 10, 34, 58 and 82.
     */
    private PlayerSprite[] m_arrPlayers;
    /**
     * The defender counts consecutive plain blocks in its m_numBlocks. handleShooting and
     * goalScored read and clear that counter directly.
     */
    private DefenderSprite m_pDefender;
    private GoalieSprite m_pGoalie;
    private TimerSprite m_pTimerSprite;
    private CrowdSprite m_pCrowdSprite;
    
    /**
     * There is one flag per net target. goalScored sets them, checkPowerups clears all four once
     * every one is set, and paintTargets draws a marker for each set flag.
     */
    private boolean m_bTargetZero;
    private boolean m_bTargetOne;
    private boolean m_bTargetTwo;
    private boolean m_bTargetThree;

    /**
     * The generator is seeded from the current time when the model is built.
     */
    public Random m_random;
    
    /**
     * This small proportional font is used for the score, the clock and the bonus text, and its
     * height sets the spacing of two-line bonus labels.
     */
    private static Font gFont = Font.getFont(Font.FACE_PROPORTIONAL, 
                                             Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    /**
     * At 75 seconds, paintStatus first shows the clock as 1:15.
     */
    public static final int TOTAL_GAME_TIME = 75; // seconds
    public CountdownTimer m_timer;

    /**
     * Counts only play frames, because handlePlaying increments it after its end-of-game test.
     * resetGameData sets it back to 0.
     */
    public long m_frameCounter;
    /**
     * Every effect is centered at (m_screenWidth >> 1, m_screenHeight >> 1), which is (47, 25)
     * with these sizes. clearScreen fills exactly this area.
     */
    public int m_screenWidth = 95;
    public int m_screenHeight = 50;
    private int m_netHeight = 21;
    /**
     * The intro counter drives the 14-call intro sequence in handleSelf. The game-over counter is
     * set to 18 when the round ends.
     */
    private int m_introCounter;
    private int m_gameOverCounter;
    
    public byte m_gameState;
    /**
     * The score includes goals, fire pass-throughs of the defender or goalie, and the end-of-round
     * bonus.
     */
    private short m_score;
    private Image m_imgGoal;
    public boolean m_bGameOver;
    /**
     * Counts fire pass-throughs since the last goal. goalScored adds it to ES_TYPE_GOAL to pick
     * the goal effect and then clears it. For example, a fire ball that passes the defender and
     * then the goalie before scoring gives ES_TYPE_GOAL + 2.
     */
    private int m_scoreFireInc = 0;
    /**
     * checkPowerups flips this between 1 and 0, so full target sets give the goalie powerup and
     * the timer powerup in turn. resetGameData does not reset it, so the turn carries over into
     * the next round.
     */
    private int m_lastPowerup = 1; // goalie initially
    /**
     * This counts only goals scored without fire and drops to 0 on a plain block or a reset.
     * Unlike m_currConsecutiveShots, a fire pass-through leaves it unchanged.
     */
    public int m_consecutiveShots;
    
    // end-of-game scoring structures
    private short m_shotsAttempted;
    /**
     * Counts plain blocks by the defender or goalie. handlePlaying compares it with the score for
     * the more-points bonus.
     */
    private short m_shotsBlocked;
    private short m_bestConsecutiveShots;
    /**
     * Counts goals plus fire pass-throughs; the accuracy bonus divides it by m_shotsAttempted.
     */
    private short m_shotsMade;
    /**
     * Counts plain goalie blocks only. A round that ends with this at 0, after at least one shot
     * and a nonzero score, earns the goalie bonus.
     */
    private short m_shotsBlockedByGoalie;
    /**
     * The current streak, used for the crowd level. It rises on every goal and drops to 0 on a
     * block or a fire pass-through, and only the block and end-of-round paths copy it into
     * m_bestConsecutiveShots first.
     */
    private short m_currConsecutiveShots;
    /**
     * Bonus points are 0, 5 or 10, and handlePlaying adds them to m_score once when the round
     * ends.
     */
    private short m_bonusPoints;
    private byte m_bonusType; // only 1 bonus given
    

    /**
     * Builds the timer and all sprites but does not start a round, which resetGameData does. If
     * loading the goal image throws, the exception is caught and m_imgGoal stays null.
     */
    public GameModel(int width, int height) {
        gGameModel = this;
        m_random = new Random(System.currentTimeMillis());
        m_timer = new CountdownTimer();
        // initGameComponents runs each sprite class's classInit before creating any instance.
        initGameComponents();
        try {
            m_imgGoal = Image.createImage("/goal.png");
        }
        catch(Exception e) {
        }
    }

    /**
     * Clears every per-round counter and statistic, gives the ball to player 0 and resets all
     * sprites. It starts a fresh 75-second timer and sets the intro phase; when the intro ends,
     * handleSelf calls startTimer again with the same arguments.
     */
    public void resetGameData() {
        // The old timer is released and collected before its replacement is created.
        m_timer = null;
        System.gc();
        m_timer = new CountdownTimer();
        m_timer.startTimer(0, TOTAL_GAME_TIME, 1, 1);
        m_bGameOver = false;
        m_frameCounter = 0;
        m_introCounter = 0;
        m_gameOverCounter = 0;
        m_score = 0;
        m_consecutiveShots = 0;
        // Every new game starts with the intro.
        m_gameState = GAME_STATE_INTRO;
        // Every round starts with the leftmost player holding the ball.
        m_pBall.setOwner(0);
        m_shotsAttempted = 0;
        m_shotsBlocked = 0;
        m_bestConsecutiveShots = 0;
        m_shotsMade = 0;
        m_shotsBlockedByGoalie = 0;
        m_currConsecutiveShots = 0;
        m_bonusPoints = 0;
        m_bonusType = BT_NONE;
        resetGameComponents();
    }

    /**
     * Creates the ball and the other sprites once per model; each round reuses them through
     * resetGameComponents. Player y values are 62, 65, 65 and 62, so the middle two stand 3 pixels
     * lower.
     */
    private void initGameComponents() {
        PlayerSprite.classInit();
        EffectSprite.classInit();
        GoalieSprite.classInit();
        DefenderSprite.classInit();
        TimerSprite.classInit();
        BallSprite.classInit();
        CrowdSprite.classInit();
        
        m_pBall = new BallSprite(8, 8);
        int spotsX = 10;
        int spotsY = 62;
        m_arrPlayers = new PlayerSprite[4];
        m_arrPlayers[0] = new PlayerSprite(spotsX, spotsY);
        m_arrPlayers[1] = new PlayerSprite(spotsX + 24, spotsY + 3);
        m_arrPlayers[2] = new PlayerSprite(spotsX + 48, spotsY + 3);
        m_arrPlayers[3] = new PlayerSprite(spotsX + 72, spotsY);
        m_pDefender = new DefenderSprite();
        m_pGoalie = new GoalieSprite();
        m_pTimerSprite = new TimerSprite();
        m_pCrowdSprite = new CrowdSprite();
    }

    /**
     * The four target flags are cleared here, but m_lastPowerup and m_scoreFireInc are not.
     */
    private void resetGameComponents() {
        m_pBall.reset();
        m_pDefender.reset();
        m_pGoalie.reset();
        m_pTimerSprite.reset();
        EffectSprite.resetEffects();
        for(int i = 0; i < 4; ++i) {
            m_arrPlayers[i].reset();
        }
        m_bTargetTwo = m_bTargetOne = m_bTargetZero = m_bTargetThree = false;
    }
    
    /**
     * @return true if a new high score is being entered
     */
    public boolean doHiscores() {
        
        // don't do hiscore if already done
        if(m_gameState == GAME_STATE_HISCORE) {
            return false;
        }
        // The phase is set before any display work, so a second call returns false at the guard
        // above.
        m_gameState = GAME_STATE_HISCORE;
        EffectSprite.resetEffects();
       
        GameMidlet.gGameMidlet.m_midletMode = GameMidlet.MIDLET_MODE_SET_HS_ENTRY;
        
        // The high-score display is created on first use and reused afterwards.
        if(GameMidlet.gGameMidlet.gHiscoreDisplay == null) {
            GameMidlet.gGameMidlet.gHiscoreDisplay = 
                    new HiScoreDisplay(GameMidlet.gGameMidlet.m_display, 96);
        }
        // The score passed here already includes the bonus added when the round ended.
        GameMidlet.gGameMidlet.gHiscoreDisplay.setPeakScore(m_score);
        // Commands change only when enterHighScore returns true; otherwise the method returns
        // false with the phase already set to GAME_STATE_HISCORE.
        if(GameMidlet.gGameMidlet.gHiscoreDisplay.enterHighScore()) {
                Displayable hiscoreDisplay = 
                        GameMidlet.gGameMidlet.gHiscoreDisplay.getHiscoreDisplay();
                // Under MIDP, adding a command that is already present has no effect. Removing
                // Blank, Back and Next first and then adding Next and Blank drops Back and leaves
                // each of the other two present once.
                hiscoreDisplay.removeCommand(GameMidlet.gGameMidlet.m_cmdBlank);
                hiscoreDisplay.removeCommand(GameMidlet.gGameMidlet.m_cmdBack);
                hiscoreDisplay.removeCommand(GameMidlet.gGameMidlet.m_cmdNext);
                hiscoreDisplay.addCommand(GameMidlet.gGameMidlet.m_cmdNext);
                hiscoreDisplay.addCommand(GameMidlet.gGameMidlet.m_cmdBlank);
                hiscoreDisplay.setCommandListener(GameMidlet.gGameMidlet);
                return true;
        }
        return false;
    }
    
    /**
     * Advances the model by one frame according to m_gameState. Once m_bGameOver is set, it
     * returns at once without touching any phase.
     */
    public void handleSelf() {
        
        if(m_bGameOver) {
            return;
        }
        
        switch(m_gameState) {
        case GAME_STATE_INTRO:
            // The first intro call starts a 12-frame ready-set-go effect at the screen center. It
            // also puts every player into a 12-frame flip that returns to standing.
            if(m_introCounter == 0) {
                EffectSprite.activateEffect(EffectSprite.ES_TYPE_READY_SET_GO, 
                                            12, 
                                            m_screenWidth >> 1, 
                                            m_screenHeight >> 1);
                for(int i = 0; i < 4; ++i) {
                    m_arrPlayers[i].setState(PlayerSprite.PLAYER_FLIP_BICYCLE, 12, 
                                             PlayerSprite.PLAYER_STANDING);
                }
            } 
            else if(m_introCounter <= 12) {
                EffectSprite.handleEffects();
                for(int i = 0; i < 4; ++i) {
                    m_arrPlayers[i].handleSelf();
                }
            } 
            else {
                m_introCounter = 0;
                m_gameState = GAME_STATE_PLAYING;
                m_timer.startTimer(0, TOTAL_GAME_TIME, 1, 1);
            }
            m_introCounter++;
            break;
        case GAME_STATE_GAMEOVER:
            if(m_gameOverCounter-- <= 0) {
                doHiscores();
            } else {
                EffectSprite.handleEffects();
            }
            break;
        case GAME_STATE_PLAYING:
            handlePlaying();
            break;
        }
    }

    private void handlePlaying() {

        // The game ends only once the clock is out, no player is in a kick animation and the
        // ball is waiting, so a shot already under way when time expires still
        // resolves and can score.
        if(m_timer.isOver() && playersNotShooting()
                && m_pBall.m_state == BallSprite.BALL_WAITING) {
            
            // The final streak is folded into the best streak before the bonus checks read it.
            if(m_currConsecutiveShots > m_bestConsecutiveShots) {
                m_bestConsecutiveShots = m_currConsecutiveShots;
            }
            // With no shots attempted, the round earns the try-kicking bonus of 5. With shots
            // attempted but a score of 0, it earns the persistence bonus of 5. Otherwise the chain
            // below runs, and if none of its conditions hold the type stays BT_NONE with 0 points.
            if(m_shotsAttempted == 0) {
                m_bonusPoints = 5;
                m_bonusType = BT_TRY_KICKING;
            } else if(m_shotsAttempted > 0 && m_score == 0) {
                m_bonusPoints = 5;
                m_bonusType = BT_PERSISTENCE_AWARD;
            } else {
                // Each later test overwrites the earlier one, so the result is the last that
                // holds. For example, with 20 attempts, 18 made, a score of 18 and two defender
                // blocks, the more-points, accuracy and goalie tests all pass, and BT_WHAT_GOALIE
                // is kept at 10 points.
                if(m_score > m_shotsBlocked) {
                    m_bonusPoints = 10;
                    m_bonusType = BT_MORE_POINTS_THAN_OPPONENT;
                }
                if(m_bestConsecutiveShots >= 10) {
                    m_bonusPoints = 10;
                    m_bonusType = BT_TEN_IN_A_ROW;
                }
                // Integer percentage, never divided by zero because this branch runs only after at
                // least one attempt. For example, 18 of 20 gives 1800 / 20 = 90, which qualifies,
                // while 17 of 19 gives 89, which does not.
                if((m_shotsMade * 100) / m_shotsAttempted >= 90) {
                    m_bonusPoints = 10;
                    m_bonusType = BT_SUPERIOR_ACCURACY;
                }
                if(m_shotsBlockedByGoalie == 0) {
                    m_bonusPoints = 10;
                    m_bonusType = BT_WHAT_GOALIE;
                }
                if(m_score >= 50) {
                    m_bonusPoints = 10;
                    m_bonusType = BT_FIFTY_PT_CLUB;
                }
            }
            
            // The bonus is added exactly once, because m_bGameOver set below stops handleSelf from
            // reaching this path again.
            m_score += m_bonusPoints;
            m_gameState = GAME_STATE_GAMEOVER;
            GameMidlet.gGameMidlet.m_midletMode = GameMidlet.MIDLET_MODE_GAMEOVER;
            m_bGameOver = true;
            // The game-over counter starts at 18 here, and the GAME_STATE_GAMEOVER case in
            // handleSelf reads it.
            m_gameOverCounter = 18;
            EffectSprite.resetEffects();
            // The generic game-over effect plays only without a bonus; with a bonus, paintGameover
            // draws the bonus text instead.
            if(m_bonusType == BT_NONE) {
                EffectSprite.activateEffect(EffectSprite.ES_TYPE_GAMEOVER, 
                                            20, 
                                            m_screenWidth >> 1, 
                                            m_screenHeight >> 1);
            }
            return;
        }
        
        // This point is reached only while the round is still live, so the frame count excludes
        // the closing frame.
        m_frameCounter++;
        m_timer.hasChanged();
        handleGameLogic();
    }

    /**
     * The shoot states are the kick actions shootBall starts (plain and on fire).
     */
    private boolean playersNotShooting() {
        // Returns false as soon as any of the four players is in either kick state. A kick that
        // has started but whose ball is not yet in flight therefore holds off the end of the
        // round.
        for(int i = 0; i < 4; ++i) {
            if(m_arrPlayers[i].m_state == PlayerSprite.PLAYER_SHOOT_BICYCLE) {
                return false;
            }
            if(m_arrPlayers[i].m_state == PlayerSprite.PLAYER_SHOOT_NORMAL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sprites step in a fixed order, with the ball first and effects last. Collision tests run
     * afterwards, on the positions just computed this frame.
     */
    private void handleGameLogic() {
        m_pBall.handleSelf();
        for(int i = 0; i < 4; ++i) {
            m_arrPlayers[i].handleSelf();
        }
        m_pDefender.handleSelf();
        m_pGoalie.handleSelf();
        m_pTimerSprite.handleSelf();
        m_pCrowdSprite.handleSelf();
        EffectSprite.handleEffects();
        // Shooting is checked after every sprite has moved, so tests use this frame's ball and
        // sprite positions.
        handleShooting();
    }
    
    protected void handleShooting() {
        
        // Collisions are tested only while the ball is in flight (set by shootBallCallback).
        // Passes and resting balls pass through everything.
        if(m_pBall.m_state != BallSprite.BALL_SHOT) {
            return;
        }
        // Set to false once the defender or goalie touches the ball. Later tests in the same frame
        // are then skipped, so one frame resolves at most one of defender or goalie, and the timer
        // target is not tested on that frame.
        boolean ballFree = true;
        
        // defender?
        if(m_pBall.m_y < 38 && m_pBall.m_y > 30) {
        if(m_pDefender.canBlock() && m_pDefender.isCollision(m_pBall.m_x, m_pBall.m_y)) {
            ballFree = false;
            // A fire ball passes the defender. It scores a point and counts as a made shot but
            // resets the streak without saving it as a best. The ball stays in flight, and the
            // defender burns for 10 frames before going back to seeking.
            if(m_pBall.m_isOnFire) {
                m_score++;
                m_pDefender.setState(DefenderSprite.DEFENDER_ONFIRE, 10, 
                        DefenderSprite.DEFENDER_SEEK);
                m_scoreFireInc++;
                m_pDefender.m_numBlocks = 0;
                m_currConsecutiveShots = 0;
                m_shotsMade++;
            } else {
                // On a plain block, the streak is saved as the best if it is larger, then both
                // streak counters are cleared and the block is counted.
                if(m_currConsecutiveShots > m_bestConsecutiveShots) {
                    m_bestConsecutiveShots = m_currConsecutiveShots;
                }
                m_currConsecutiveShots = 0;
                m_shotsBlocked++;
                m_consecutiveShots = 0;
                // The ball shows its blocked state for 5 frames and then moves to placement;
                // handleShooting stops testing it because it is no longer BALL_SHOT.
                m_pBall.setState(BallSprite.BALL_AFTER_SHOT_BLOCK, 5, BallSprite.BALL_PLACEMENT);
                // The defender is moved to 2 pixels right of the ball, where the block happened.
                m_pDefender.m_x = m_pBall.m_x + 2;
                GameMidlet.m_music.trySound(SOUND_DEFBLOCK);
                EffectSprite.activateEffect(EffectSprite.ES_TYPE_BLOCKED, 5, m_screenWidth >> 1, 
                        m_screenHeight >> 1);
                m_pDefender.m_numBlocks++;
                // After four plain blocks in a row the defender falls, with no time limit. Any goal
                // or fire pass-through clears the count back to 0.
                if(m_pDefender.m_numBlocks >= DefenderSprite.NUM_BLOCKS_FALL) {
                    m_pDefender.m_numBlocks = 0;
                    m_pDefender.setState(DefenderSprite.DEFENDER_FALLING, -1, 
                            DefenderSprite.DEFENDER_FALLING);
                }
            }
        } 
        }
        
        // goalie?
        if(ballFree && m_pBall.m_state == BallSprite.BALL_SHOT 
                && m_pBall.m_y < 18 && m_pBall.m_y > 11) {
        // The goalie is tested only while the ball is still free and in flight with y between 12
        // and 17. A fire ball passes through here too, scoring a point and setting the goalie on
        // fire for 8 frames.
        if(m_pGoalie.isCollision(m_pBall.m_x, m_pBall.m_y)) {
            ballFree = false;
            if(m_pBall.m_isOnFire) {
                m_score++;
                m_pGoalie.setState(GoalieSprite.STATE_ON_FIRE, 8, 
                        GoalieSprite.STATE_RANDOM);
                m_scoreFireInc++;
                m_pDefender.m_numBlocks = 0;
                m_currConsecutiveShots = 0;
                m_shotsMade++;
            } else {
                if(m_currConsecutiveShots > m_bestConsecutiveShots) {
                    m_bestConsecutiveShots = m_currConsecutiveShots;
                }
                m_currConsecutiveShots = 0;
                m_shotsBlocked++;
                m_shotsBlockedByGoalie++;
                m_consecutiveShots = 0;
                m_pGoalie.setState(GoalieSprite.STATE_BLOCK, 10, 
                                   GoalieSprite.STATE_RANDOM);
                // The ball is set to y 18, one pixel past the goalie band's upper limit of 17. A
                // plain goalie block leaves the defender's block count unchanged.
                m_pBall.m_y = GOALIE_Y;
                m_pBall.setState(BallSprite.BALL_AFTER_SHOT_BLOCK, 5, BallSprite.BALL_PLACEMENT);
                GameMidlet.m_music.trySound(SOUND_GOALIEBLOCK);
                EffectSprite.activateEffect(EffectSprite.ES_TYPE_BLOCKED, 10, 
                        m_screenWidth >> 1, m_screenHeight >> 1);
            }
        }
        }
    
        // timer target?
        if(ballFree && m_pBall.m_y <= GOAL_Y + 37 && m_pBall.m_y > GOAL_Y + 5) {
        if(m_pTimerSprite.isCollision(m_pBall.m_x, m_pBall.m_y)) {
            EffectSprite.activateEffect(EffectSprite.ES_TYPE_TIME_BONUS, 10, 
                                        m_screenWidth >> 1, 
                                        m_screenHeight >> 1);
            // A hit restarts the countdown with 15 more seconds than remain; for example, 40
            // seconds left becomes 55.
            m_timer.startTimer(0, m_timer.m_secondsLeft + 15, 1, 1);
        }
        }
        
        // The goalie is given the shot's target x while the ball's y is between 30 and 37. This
        // runs whether or not the ball was blocked this frame.
        if(m_pBall.m_y < 38 && m_pBall.m_y > 29) {
            m_pGoalie.decideOnShot(m_pBall.m_goalX);
        }
        
    }
    
    private boolean checkPowerups() {
        // A powerup is awarded only after all four targets have been hit. The flags are cleared
        // first, so the next powerup needs a full new set.
        if(m_bTargetZero && m_bTargetOne && m_bTargetTwo && m_bTargetThree) {
            m_bTargetThree = m_bTargetTwo = m_bTargetOne = m_bTargetZero = false;
            // Sets alternate starting with the goalie: the first full set crushes the goalie for
            // 50 frames, the second turns the timer sprite on for 50 frames, the third crushes the
            // goalie again, and so on.
            if(m_lastPowerup == 0) {
                // timer powerup
                m_pTimerSprite.setState(TimerSprite.TIMER_ON, 50, 
                                        TimerSprite.TIMER_OFF);
                m_lastPowerup = 1;
                return false;
            } else {
                // goalie powerup
                m_pGoalie.setState(GoalieSprite.STATE_CRUSHED, 
                                   50, 
                                   GoalieSprite.STATE_RANDOM);
                EffectSprite.activateEffect(EffectSprite.ES_TYPE_NO_GOALIE, 
                                            10, 
                                            m_screenWidth >> 1, 
                                            m_screenHeight >> 1);
                m_lastPowerup = 0;
                // True only for the goalie powerup, which already started its own effect. goalScored
                // then skips its own score effect. The timer powerup returns false, so the normal
                // score effect still plays.
                return true;
            }
        }
        return false;
    }
    
    /**
     * Records a goal on net target 0 to 3. Any other value sets no flag but still scores and
     * counts toward the statistics.
     */
    public void goalScored(int x, int target) {

        // The flag is set before checkPowerups runs, so the goal that completes the set triggers
        // the powerup in the same call.
        switch(target) {
        case 0:
            m_bTargetZero = true;
            break;
        case 1:
            m_bTargetOne = true;
            break;
        case 2:
            m_bTargetTwo = true;
            break;
        case 3:
            m_bTargetThree = true;
            break;
        }

        m_score++;
        // Fire goals still add to the score, the streak and shots made, but not to
        // m_consecutiveShots.
        if(!m_pBall.m_isOnFire) {
            m_consecutiveShots++;
        }
        // Any goal clears the defender's count of consecutive plain blocks.
        m_pDefender.m_numBlocks = 0;
        m_currConsecutiveShots++;
        m_shotsMade++;

        // The crowd level follows the streak, which includes fire goals.
        m_pCrowdSprite.incLevel(m_currConsecutiveShots);
        // When checkPowerups returns true, the goalie powerup's effect replaces the goal effect.
        if(!checkPowerups()) {
            EffectSprite.activateEffect(EffectSprite.ES_TYPE_GOAL + m_scoreFireInc, 5, 
                                        m_screenWidth >> 1, m_screenHeight >> 1);
        }
        // Cleared even when the goal effect was skipped, so fire pass-throughs never carry over to
        // the next goal.
        m_scoreFireInc = 0;
    }
    
    /**
     * Starts the kick animation of the player holding the ball, using the bicycle kick for a fire
     * ball. The ball itself moves only when shootBallCallback runs.
     */
    protected void shootBall() {
        if(m_pBall.m_isOnFire) {
            m_arrPlayers[m_pBall.m_playerIndex].action(PlayerSprite.PLAYER_SHOOT_BICYCLE);
        } else {
            m_arrPlayers[m_pBall.m_playerIndex].action(PlayerSprite.PLAYER_SHOOT_NORMAL);
        }
        // An attempt is counted when the kick starts, whether or not the ball later reaches the
        // goal.
        ++m_shotsAttempted;
    }

    /**
     * Puts the ball into flight with no time limit (-1) and computes its path. handleShooting
     * tests collisions only in this state.
     */
    public void shootBallCallback() {
        // ignore once no longer playing
        if(m_gameState != GAME_STATE_PLAYING) {
            return;
        }
        m_pBall.setState(BallSprite.BALL_SHOT, -1, BallSprite.BALL_SHOT);
        m_pBall.setBallPath();
    }

    protected void passBall(int playerIndex) {
        // The pass left animation is used when passing toward a lower index (left on screen),
        // pass right otherwise. Indices rise left to right, matching the player x positions.
        if(playerIndex < m_pBall.m_playerIndex) {
            m_arrPlayers[m_pBall.m_playerIndex].action(PlayerSprite.PLAYER_PASS_LEFT);
        } 
        else {
            m_arrPlayers[m_pBall.m_playerIndex].action(PlayerSprite.PLAYER_PASS_RIGHT);
        }
        // The ball switches to passing before its owner changes, so handleShooting ignores it
        // throughout the pass.
        m_pBall.setState(BallSprite.BALL_PASSING, -1, 
                         BallSprite.BALL_PASSING);
        // The owner is changed before setBallPath runs and before setDefenderSeekLocation reads
        // m_playerIndex.
        m_pBall.setOwner(playerIndex);
        m_pBall.setBallPath();
        setDefenderSeekLocation();
    }

    /**
     * Sends both defender and goalie toward the x of the player who now holds the ball, shifted by
     * a per-player offset.
     */
    public void setDefenderSeekLocation() {
        int index = m_pBall.m_playerIndex;
        int ballDest = m_arrPlayers[index].m_x;
        // Offsets are +12 for player 0, +6 for player 1, none for player 2 and -8 for player 3. At
        // the starting positions, player 0 at x 10 gives 22, and player 3 at x 82 gives 74.
        switch(index) {
        case 0:
            ballDest += 12;
            break;
        case 1:
            ballDest += 6;
            break;
        case 3:
            ballDest -= 8;
            break;
        }
        m_pDefender.setSeekLocation(ballDest);
        m_pGoalie.setSeekLocation(ballDest);
    }

    /**
     * Each phase clears the screen and then paints its own content. The hiscore phase and the
     * unset phase 0 paint nothing here.
     */
    public void drawSelf(Graphics g) {
        
        switch(m_gameState) {
        case GAME_STATE_INTRO:
            clearScreen(g);
            paintIntro(g);
            break;
        case GAME_STATE_PLAYING:
            clearScreen(g);
            paintPlaying(g);
            break;
        case GAME_STATE_GAMEOVER:
            clearScreen(g);
            paintGameover(g);
            break;
        }
    }
    
    /**
     * Draws players, defender, timer, goalie and effects in that order, so later ones appear on
     * top. The ball is drawn last and only if no player drew it.
     */
    private void paintGameComponents(Graphics g) {
        // The flag is cleared before the players draw; a player that draws the ball sets it, and
        // that stops the ball from being drawn twice.
        PlayerSprite.gPlayerDrewBall = false;
        for(int i = 0; i < 4; ++i) {
            m_arrPlayers[i].drawSelf(g);
        }
        m_pDefender.drawSelf(g);
        m_pTimerSprite.drawSelf(g);
        m_pGoalie.drawSelf(g);
        EffectSprite.drawEffects(g);
        if(!PlayerSprite.gPlayerDrewBall) {
            m_pBall.drawSelf(g);
        }
    }
    
    /**
     * Fills exactly the 95 by 50 play area with the background color.
     */
    private void clearScreen(Graphics g) {
        g.setColor(m_bgColor);
        g.fillRect(0, 0, m_screenWidth, m_screenHeight);
    }
    
    /**
     * Returns -1 when the locale string starts with "zh" and 0 otherwise; paintStatus adds it to
     * both y positions, which lifts the score and clock by one pixel.
     */
    public int getOffset() {
        int offset = 0;
        if(GameMidlet.STR_LOCALE.startsWith("zh")) {
            offset = -1;
        }
        return(offset);
    }
    
    /**
     * Draws the score centered at x 13 and the remaining time near x 90, both on the status line
     * at y 4 plus the locale offset.
     */
    public void paintStatus(Graphics g) {
        
        int offset = getOffset();

        int yPos = SCORE_POS_Y + offset;
        g.setFont(gFont);
        g.setColor(0xffcc50);
        g.drawString(String.valueOf(m_score), SCORE_POS_X, 
                     yPos, 
                     Graphics.TOP | Graphics.HCENTER);
        // Formats minutes and seconds. Example: 75 shows as "1:15", 7 as "0:07", 125 as "2:05".
        long seconds = m_timer.m_secondsLeft;
        String timeStr = (seconds / 60) + ":";
        seconds %= 60;
        if(seconds < 10) {
            timeStr += "0";
        }
        timeStr += seconds;
        // With HCENTER at TIME_POS_X - len / 2, the text spans from about 90 - len to 90, so its
        // right edge stays at x 90 as the width changes. For example, with a width of 16 the text
        // is centered at 82.
        int len = gFont.stringWidth(timeStr);
        g.drawString(timeStr, 
                     TIME_POS_X - len / 2, 
                     TIME_POS_Y + offset, 
                     Graphics.TOP | Graphics.HCENTER);
    }
    
    /**
     * Target markers sit at x 35, 44, 53 and 62 for targets 0 to 3, 9 pixels apart, all at y 5.
     */
    private void paintTargets(Graphics g) {
        if(m_bTargetZero) {
            m_pBall.drawTarget(g, 70 >> 1, NET_TOP + 4);
        }
        if(m_bTargetOne) {
            m_pBall.drawTarget(g, 88 >> 1, NET_TOP + 4);
        }
        if(m_bTargetTwo) {
            m_pBall.drawTarget(g, 106 >> 1, NET_TOP + 4);
        }
        if(m_bTargetThree) {
            m_pBall.drawTarget(g, 124 >> 1, NET_TOP + 4);
        }
    }
    
    /**
     * Players are drawn after effects so they appear on top of the ready-set-go effect. The ball
     * is not drawn during the intro.
     */
    private void paintIntro(Graphics g) {
        drawGameboard(g);
        g.setColor(m_fgColor);
        paintStatus(g);
        EffectSprite.drawEffects(g);
        for(int i = 0; i < 4; ++i) {
            m_arrPlayers[i].drawSelf(g);
        }
    }
    
    /**
     * Targets are painted after every sprite and effect, so the hit markers stay visible on top.
     */
    private void paintPlaying(Graphics g) {
        drawGameboard(g);
        g.setColor(m_fgColor);
        paintStatus(g);
        paintGameComponents(g);
        paintTargets(g);
    }
    
    /**
     * Draws the board, effects and status, and then, if a bonus was earned, the bonus amount and a
     * label that depends on GameMidlet.curLang.
     */
    protected void paintGameover(Graphics g) {
        drawGameboard(g);
        EffectSprite.drawEffects(g);
        paintStatus(g);

        if(m_bonusType != BT_NONE) {
            g.setFont(gFont);
            String message = "Bonus";

            // Each line is drawn three times, moved one pixel right and down each pass: twice in
            // black and finally in m_fgColor. The last copy therefore sits at +2, +2 over a dark
            // edge.
            for(int i = 0; i < 3; ++i) {
                int yOffset = 12;
                // For language values 6 and 3 the text starts at y 4 instead of 12; yOffset is set
                // again on every pass.
                if(GameMidlet.curLang == 6 ||
                        GameMidlet.curLang == 3) {
                    yOffset = 4;
                }
                if(i != 2) {
                    g.setColor(0x000000);
                } else {
                    g.setColor(m_fgColor);
                }

                // The heading is "Bonus" in every language, followed by ": +" and the points, for
                // example "Bonus: +10".
                if(GameMidlet.curLang == 0) {
                    message = "Bonus";
                }
                
                g.drawString(message + ": +" + m_bonusPoints, 
                             (m_screenWidth >> 1) + i, 
                             yOffset + i, Graphics.TOP | Graphics.HCENTER);
                // The label line starts one font height minus 2 below the heading. Two-line labels
                // put their second line a further font height lower, with the same minus 2 in the
                // English "Than Opponent" line.
                yOffset += gFont.getHeight() - 2;

                // English labels are for language 0, and the branches below cover 7, 8 and 9.
                // Every other value falls through to the last branch.
                if(GameMidlet.curLang == 0) {
                    if(m_bonusType == BT_TRY_KICKING) {
                        g.drawString("Try Kicking", (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_PERSISTENCE_AWARD) {
                        g.drawString("Persistence Award", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_MORE_POINTS_THAN_OPPONENT) {
                        g.drawString("More Points", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Than Opponent", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + gFont.getHeight() + i - 2, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_TEN_IN_A_ROW) {
                        g.drawString("Ten In A Row", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_SUPERIOR_ACCURACY) {
                        g.drawString("Superior Accuracy", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_WHAT_GOALIE) {
                        g.drawString("What Goalie?", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_FIFTY_PT_CLUB) {
                        g.drawString("Fifty Point Club", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    }

                } else if(GameMidlet.curLang == 7) {
                    // Under language 7, several labels are split across two lines, with the second
                    // drawn a full font height lower.
                    if(m_bonusType == BT_TRY_KICKING) {
                        g.drawString("Intente chutar", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_PERSISTENCE_AWARD) {
                        g.drawString("Premio a la", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("perseverancia", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_MORE_POINTS_THAN_OPPONENT) {
                        g.drawString("Más puntos que", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("el oponente", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_TEN_IN_A_ROW) {
                        g.drawString("Diez veces", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("seguidas", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_SUPERIOR_ACCURACY) {
                        g.drawString("Exactitud", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("superior", 
                                     (m_screenWidth >> 1) - 2 + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_WHAT_GOALIE) {
                        g.drawString("¿Qué portero?", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_FIFTY_PT_CLUB) {
                        g.drawString("Club 50", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Puntos", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    }

                } else if(GameMidlet.curLang == 8) {
                    if(m_bonusType == BT_TRY_KICKING) {
                        g.drawString("Essayez de ", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("tirer", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_PERSISTENCE_AWARD) {
                        g.drawString("Prix de ", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("l'effort", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_MORE_POINTS_THAN_OPPONENT) {
                        g.drawString("Plus de points", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("que l'adversaire", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_TEN_IN_A_ROW) {
                        g.drawString("Dix de suite", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_SUPERIOR_ACCURACY) {
                        g.drawString("Précision", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("supérieure", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_WHAT_GOALIE) {
                        g.drawString("Quel gardien?", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_FIFTY_PT_CLUB) {
                        g.drawString("Club des", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("50 points", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    }

                } else if(GameMidlet.curLang == 9) {
                    if(m_bonusType == BT_TRY_KICKING) {
                        g.drawString("Schussversuch", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_PERSISTENCE_AWARD) {
                        g.drawString("Preis für ", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Ausdauer", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_MORE_POINTS_THAN_OPPONENT) {
                        g.drawString("Mehr Punkte", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("als der Gegner", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_TEN_IN_A_ROW) {
                        g.drawString("10 in einer", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Reihe", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_SUPERIOR_ACCURACY) {
                        g.drawString("Höchste", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("Präzision", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_WHAT_GOALIE) {
                        g.drawString("Welcher Torwart?", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_FIFTY_PT_CLUB) {
                        g.drawString("50er Club", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    }
                } else {
                    if(m_bonusType == BT_TRY_KICKING) {
                        g.drawString("Calcia", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_PERSISTENCE_AWARD) {
                        g.drawString("Premio per il ", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("migliore", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_MORE_POINTS_THAN_OPPONENT) {
                        g.drawString("Più punti", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("dell'avversario", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_TEN_IN_A_ROW) {
                        g.drawString("Dieci in riga", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_SUPERIOR_ACCURACY) {
                        g.drawString("Precisione", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("accurata", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_WHAT_GOALIE) {
                        g.drawString("Che portiere?", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    } else if(m_bonusType == BT_FIFTY_PT_CLUB) {
                        g.drawString("Club 50", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                        g.drawString("punti", 
                                     (m_screenWidth >> 1) + i, 
                                     yOffset + gFont.getHeight() + i, 
                                     Graphics.TOP | Graphics.HCENTER);
                    }
                }
            }
        }
    }
    
    /**
     * Clears a 96-pixel-wide, one-pixel strip along the top row, then draws the goal image at the
     * origin.
     */
    private void drawGameboard(Graphics g) {
        
        g.setColor(0x000000);
        g.fillRect(0, 0, 96, 1);
        g.drawImage(m_imgGoal, 0, 0, (Graphics.TOP | Graphics.LEFT));
    }

    /**
     * No key release is acted on.
     */
    public void handleKeyReleased(int key) {
        switch(key) {
        default:
            return;
        }
    }
    
    /**
     * Canvas.UP, LEFT, RIGHT and DOWN are the MIDP game-action values 1, 2, 5 and 6. They do not
     * overlap the character codes 49, 50, 51 and 54 of the number keys, so one switch handles
     * both.
     */
    public void handleKeyPressed(int key) {

        // UP shoots with the current holder when the ball is waiting and that player is standing.
        switch(key) {
        case Canvas.UP:
            if(m_pBall.isWaiting() && m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                shootBall();
            }
            break;
        case Canvas.LEFT:
            // Bounds keep a pass within slots 0 to 3. LEFT moves the ball to index - 1, RIGHT to
            // index + 1. As with the number keys, only a waiting ball is passed, never a shot.
            if(m_pBall.isWaiting() && m_pBall.m_playerIndex > 0 && m_pBall.m_playerIndex <= 3
                    && m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                passBall(m_pBall.m_playerIndex - 1);
            }
            break;
        case Canvas.RIGHT:
            if(m_pBall.isWaiting() && m_pBall.m_playerIndex < 3 && m_pBall.m_playerIndex >= 0
                    && m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                passBall(m_pBall.m_playerIndex + 1);
            }
            break;
        // A number key held by the current owner shoots. Any other number key passes straight to
        // that player, skipping those in between, but only while the ball waits and the owner is
        // standing.
        case KEY_PLAYER1:
            if(m_pBall.isWaiting()) {
                if(m_pBall.m_playerIndex == 0) {
                    if(m_arrPlayers[0].isStanding()) {
                        shootBall();
                    }
                } else if(m_pBall.m_playerIndex >= 0 &&
                        m_pBall.m_playerIndex < m_arrPlayers.length &&
                        m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                    passBall(0);
                }
            }
            break;
        case KEY_PLAYER2:
            if(m_pBall.isWaiting()) {
                if(m_pBall.m_playerIndex == 1) {
                    if(m_arrPlayers[1].isStanding()) {
                        shootBall();
                    }
                } else if(m_pBall.m_playerIndex >= 0 &&
                        m_pBall.m_playerIndex < m_arrPlayers.length &&
                        m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                    passBall(1);
                }
            }
            break;
        case KEY_PLAYER3:
            if(m_pBall.isWaiting()) {
                if(m_pBall.m_playerIndex == 2) {
                    if(m_arrPlayers[2].isStanding()) {
                        shootBall();
                    }
                } else if(m_pBall.m_playerIndex >= 0 &&
                        m_pBall.m_playerIndex < m_arrPlayers.length &&
                        m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                    passBall(2);
                }
            }
            break;
        case KEY_PLAYER4:
            if(m_pBall.isWaiting()) {
                if(m_pBall.m_playerIndex == 3) {
                    if(m_arrPlayers[3].isStanding()) {
                        shootBall();
                    }
                } else if(m_pBall.m_playerIndex >= 0 &&
                        m_pBall.m_playerIndex < m_arrPlayers.length &&
                        m_arrPlayers[m_pBall.m_playerIndex].isStanding()) {
                    passBall(3);
                }
            }
            break;
        // Pauses or resumes, depending on GameMidlet.m_bUserPaused, until the round is over. The
        // case then reaches default, which only returns.
        case Canvas.DOWN:
            if(!m_bGameOver) {
                if(GameMidlet.m_bUserPaused) {
                    GameMidlet.m_pGameScreen.removeSoftKeys();
                    GameMidlet.m_pGameScreen.resume();
                    gGameModel.m_timer.restartTimer();
                } else {
                    GameMidlet.m_bUserPaused = true;
                    GameMidlet.m_pGameScreen.addSoftKeys();
                    GameMidlet.m_pGameScreen.pause();
                    gGameModel.m_timer.pauseTimer();
                }
            }
        default:
            return;
        }
    }

    /**
     * These pause and resume only the round timer, and do nothing if m_timer is null.
     */
    public void notifyPause() {
        if(m_timer != null) {
            m_timer.pauseTimer();
        }
    }

    /**
     * This is the counterpart of notifyPause and calls restartTimer on the same timer.
     */
    public void notifyResume() {
        if(m_timer != null) {
            m_timer.restartTimer();
        }
    }

}
