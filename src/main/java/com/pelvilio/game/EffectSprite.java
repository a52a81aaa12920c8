/*
 * Keeps a fixed pool of nine on-screen text effects, such as goal and game-over captions, that the
 * game triggers, ticks and draws. classInit fills the static pool and must run before any other
 * static call. activateEffect claims a free slot and stacks the new caption below the ones already
 * showing. handleEffects counts each active effect down and switches it off when its counter runs
 * out, and drawEffects renders the active ones as white text over a black shadow. The constructor
 * localizes the shared caption tables from GameMidlet.curLang, so the pool should be built after
 * that value is set.
 */
package com.pelvilio.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// a sprite to represent special effects
public class EffectSprite extends Sprite {
    private static final int kNUM_EFFECTS = 9;

    /**
     * Fixed pool whose slots are reused rather than allocated, so at most nine effects can show at
     * once.
     */
    private static final EffectSprite[] gEffects = new EffectSprite[kNUM_EFFECTS];
    /**
     * Indexed directly by effect type for types below ES_TYPE_READY_SET_GO; the constructor may
     * overwrite these entries with translated text.
     */
    private static String [] gPresentatationStrings = {"Fireball!","Blocked!","Goal! +1","Goal! +2","Goal! +3","Game Over","Bonus Time!","No Goalie!","Please Wait"};
    /**
     * The three captions a ready-set-go effect shows in turn; drawSelf picks one from how much of
     * its counter remains.
     */
    private static String [] gPresentatationRSGStrings = {"Ready","Set","Go!"};
    /**
     * Places the top edge of the text at m_y and centers it horizontally on m_x.
     */
    static final int kTEXT_CENTERING = (Graphics.TOP | Graphics.HCENTER);
    static final int kCOLOR_TEXT = 0x000000;
    static final int kWHITE_TEXT = 0xFFFFFF;
    static final Font gFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
     static final int ES_TYPE_FIREBALL = 0;
    static final int ES_TYPE_BLOCKED = 1;
    static final int ES_TYPE_GOAL = 2;
    static final int ES_TYPE_PLUS1  = 3;
    static final int ES_TYPE_PLUS2  = 4;
     static final int ES_TYPE_GAMEOVER = 5;
    static final int ES_TYPE_TIME_BONUS         = 6;
     static final int ES_TYPE_NO_GOALIE = 7;
     static final int ES_TYPE_WAIT = 8;
    /**
     * Lies past the end of gPresentatationStrings, so drawSelf handles this type separately
     * through the three-phase table.
     */
    static final int ES_TYPE_READY_SET_GO = 9;
    private int     m_type;
    public boolean  m_bIsActive;
    /**
     * One third of the starting counter, which is the length of each ready-set-go phase; it is set
     * in setType.
     */
    private int     m_thirdDelay;

    // init all static effects
    public static void classInit()
    {
        for (int i=0; i<kNUM_EFFECTS; i++) {
            gEffects[i] = new EffectSprite();
        }
    }

    // reset all effects
    public static void resetEffects()
    {
        for (int i=0; i<kNUM_EFFECTS; i++) {
            gEffects[i].reset();
        }
    }

    // find an inactive effect and set its type
    public static void activateEffect(int type, int howLongMS, int x, int y)
    {
        // deal with effects that are currently active
        int yOffs = 0;
        // Each effect already active pushes the new one 10 pixels further down; with two active
        // and y = 40, the new caption is drawn at y = 60.
        for (int i=0; i<kNUM_EFFECTS; i++) {
            if (gEffects[i].m_bIsActive) {
                yOffs += 10;
            }
        }

        // find first inactive effect and use it
        for (int i=0; i<kNUM_EFFECTS; i++) {
            EffectSprite a = gEffects[i];
            if (!a.m_bIsActive) {
                a.setType(type, howLongMS, x, y + yOffs);  // stack effects if needed
                return;
            }
        }

        // if need be, use the first one
        gEffects[0].setType(type, howLongMS, x, y + yOffs);  // stack effects if needed
    }

    // let all active effects have their logic handled
    public static void handleEffects()
    {
        for (int i=0; i<kNUM_EFFECTS; i++) {
            EffectSprite a = gEffects[i];
            if (a.m_bIsActive) {
                a.handleSelf();
            }
        }
    }

    // draw all active effects
    public static void drawEffects(Graphics g)
    {
        for (int i=0; i<kNUM_EFFECTS; i++) {
            EffectSprite a = gEffects[i];
            if (a.m_bIsActive) {
                a.drawSelf(g);
            }
        }
    }

    // constructor
    public EffectSprite()
    {
        // English keeps the initial tables. Any other value rewrites the shared static arrays, so
        // building the nine pool members repeats the same assignments.
        if(GameMidlet.curLang==0)return;
        else if(GameMidlet.curLang==7){//espanol
            gPresentatationStrings[0]= "¡Bola de fuego!";
            gPresentatationStrings[1]= "¡Parada!";
            gPresentatationStrings[2]= "¡Gol!+1";
            gPresentatationStrings[3]= "¡Gol!+2";
            gPresentatationStrings[4]= "¡Gol!+3";
            gPresentatationStrings[5]= "El Juego Encima";
            gPresentatationStrings[6]= "¡Tiempo extra!";
            gPresentatationStrings[7]= "No hay arquero!";
            gPresentatationStrings[8]= "Please Wait";
           gPresentatationRSGStrings[0]="Preparado...";
           gPresentatationRSGStrings[1]="Listo...";
           gPresentatationRSGStrings[2]="¡Ya!";
        }else if(GameMidlet.curLang==8){//french
            gPresentatationStrings[0]= "Boule de feu!";
            gPresentatationStrings[1]= "Bloqué!";
            gPresentatationStrings[2]= "But! +1";
            gPresentatationStrings[3]= "But! +2";
            gPresentatationStrings[4]= "But! +3";
            gPresentatationStrings[5]= "Partie Terminée";
            gPresentatationStrings[6]= "Temps Bonus!";
            gPresentatationStrings[7]= "Aucun gardien!";
            gPresentatationStrings[8]= "Please Wait";
            gPresentatationRSGStrings[0]="Prêt...";
            gPresentatationRSGStrings[1]="Réglé...";
            gPresentatationRSGStrings[2]="Allez!";
        }else if(GameMidlet.curLang==9){//german
            gPresentatationStrings[0]= "Fireball!";
            gPresentatationStrings[1]= "Blockiert!";
            gPresentatationStrings[2]= "Tor! +1";
            gPresentatationStrings[3]= "Tor! +2";
            gPresentatationStrings[4]= "Tor! +3";
            gPresentatationStrings[5]= "Spiel beendet";
            gPresentatationStrings[6]= "Bonus!";
            gPresentatationStrings[7]= "Kein Torwart!";
            gPresentatationStrings[8]= "Please Wait";
            gPresentatationRSGStrings[0]="Fertig...";
           gPresentatationRSGStrings[1]="Setzen...";
           gPresentatationRSGStrings[2]="Los!";
        }else{//italian
            gPresentatationStrings[0]= "Super tiro!";
            gPresentatationStrings[1]= "Bloccato!";
            gPresentatationStrings[2]= "Goal +1";
            gPresentatationStrings[3]= "Goal +2";
            gPresentatationStrings[4]= "Goal +3";
            gPresentatationStrings[5]= "Game Over";
            gPresentatationStrings[6]= "Tempo Bonus!";
            gPresentatationStrings[7]= "No portiere!";
            gPresentatationStrings[8]= "Please Wait";
             gPresentatationRSGStrings[0]="Pronto...";
           gPresentatationRSGStrings[1]="Imposta...";
           gPresentatationRSGStrings[2]="Vai ! ";
        }
    }

    // handle animation logic
    public void handleSelf()
    {
        // delay ?
        if (m_delayCounter-- > 0) {
        }
        else {
            // no longer active
            m_bIsActive = false;
            // Reached once the test-then-decrement fails: a counter starting at 3 keeps the effect
            // active through three calls, and the fourth call switches it off with the counter at
            // -1.
            return;
        }
    }

    // draw correct string
    public void drawSelf(Graphics g)
    {
        String str = null;

        // get the string
        if (m_type == ES_TYPE_READY_SET_GO) {
            int phase = 0;
            // The counter counts down, so the phases run in order. With a start of 90 the third is
            // 30, giving Ready for counters of 60 and above, Set for 30 to 59 and Go! below 30.
            // With a third of 0 neither test passes, so Ready stays on.
            if (m_delayCounter < m_thirdDelay) {
                phase = 2;
            }
            else if (m_delayCounter < (m_thirdDelay << 1)) {
                phase = 1;
            }
            str = gPresentatationRSGStrings[phase];
        }
        else if (m_type <= ES_TYPE_READY_SET_GO) {
            str = gPresentatationStrings[m_type];
        }

        // draw the string
        if (str != null) {
            // set correct font and anchor
            g.setFont(gFont);

            // draw black background
            g.setColor(kCOLOR_TEXT);
            // The shadow sits one pixel up and to the left and is drawn first, so the white copy
            // at the true position lies on top.
            g.drawString(str, m_x - 1, m_y - 1, kTEXT_CENTERING);

            // draw text
            g.setColor(kWHITE_TEXT);
            g.drawString(str, m_x, m_y, kTEXT_CENTERING);
        }
    }

    // force this effect off
    public void reset()
    {
        m_bIsActive = false;
    }

    // set this effect type to some supplied type
    public void setType(int type, int howLongMS, int x, int y)
    {
        // Setting the active flag is what makes handleEffects and drawEffects process this slot.
        m_bIsActive  = true;
        setLocation(x, y);
        m_type       = type;
        m_delayCounter = howLongMS;
        // The starting length is kept so that the ready-set-go split below uses it rather than the
        // running counter.
        m_originalDelay = m_delayCounter;

        // special for ready set go array
        if (m_originalDelay < 2) {
            m_thirdDelay = 0;
        }
        else {
            m_thirdDelay = m_originalDelay / 3;
        }
    }
}
