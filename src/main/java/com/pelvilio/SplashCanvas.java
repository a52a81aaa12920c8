/*
 * Two-stage splash canvas, driven by paint and by timer tasks through public flags. The first
 * paint draws the title, plays the theme and schedules LegalTask after 2200 ms. A paint with
 * bLegal set draws the legal image and schedules NextTask. NextTask's run sets bNext, so the paint
 * after it cancels both timers and shows the main menu.
 */
package com.pelvilio;

import com.pelvilio.game.GameMidlet;
import com.pelvilio.game.GameModel;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashCanvas extends Canvas
   {
   private Image title_img;
   private Image legal_img;
   private int m_bgColor;

   /**
    * The stage flags are public so the timer tasks can set them; each paint clears the flag it
    * acts on.
    */
   public boolean bNone=true;
   public boolean bTitle=true;
   public boolean bLegal=false;
   public boolean bNext=false;

   private Timer title_timer;
   private Timer legal_timer;

   private GameMidlet my_midlet=null;

   public SplashCanvas( GameMidlet m )
      {

      my_midlet=m;
      try {
        title_img = Image.createImage("/kickChampion.png");
      } catch (Exception e) {
          System.out.println(e);

      }


      title_timer=new Timer();
      legal_timer=new Timer();

      repaint();
    }

   public void paint(Graphics g)
      {


         // Only the first paint draws the title, schedules LegalTask 2200 ms later and plays the
         // theme.
         if (bTitle)
         {
           bTitle=false;

           g.setColor( 0x005585 );
           // The title stage fills an 83 px band in 0x005585, then draws the image 4 px down.
           g.fillRect( 0, 0, getWidth(), 83 );

           if (title_img!=null)
            g.drawImage(title_img, 0, 4, Graphics.TOP|Graphics.LEFT);

           title_timer.schedule( new LegalTask(this), 2200L);

           GameMidlet.m_music.trySound(GameModel.SOUND_THEME);
         }

         if (bLegal)
         {
           bLegal=false;

           try
           {
             // The legal image is loaded when its stage is painted, not in the constructor.
             legal_img = Image.createImage("/kickChampion2.png");
          } catch (Exception e) {
              System.out.println(e);

          }
            if (legal_img!=null)
            g.drawImage(legal_img, 0, 1, Graphics.TOP|Graphics.LEFT);
           legal_timer.schedule( new NextTask(this), 2200L);

         } else
         if (bNext)
         {
           bNext=false;


           // Both timers are cancelled and dropped before the menu is shown, so neither schedules
           // further tasks.
           if (title_timer!=null) title_timer.cancel();
           if (legal_timer!=null) legal_timer.cancel();

           legal_timer=null;
           title_timer=null;

           my_midlet.displayMainMenuScreen();


         }



      }



   }
