/*
 * Timer callback that moves its SplashCanvas from the legal stage to the next stage and repaints
 * it at once.
 */
package com.pelvilio;

import java.util.TimerTask;

class NextTask extends TimerTask {
     private SplashCanvas canvas;

     public NextTask(SplashCanvas c){
         canvas=c;
     }
     public final void run() {
         canvas.bLegal=false;
         canvas.bNext=true;

         canvas.repaint();
         canvas.serviceRepaints();
     }
}
