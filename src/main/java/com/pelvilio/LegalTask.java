package com.pelvilio;

import java.util.TimerTask;

/** Timer task that switches the splash screen to the legal text. */

class LegalTask extends TimerTask
{
	
	private SplashCanvas canvas;
	
	public LegalTask(SplashCanvas canvas)
	{
		this.canvas = canvas;
	}
	
	public final void run()
	{
		canvas.bTitle = false;
		canvas.bLegal = true;
		//repaints splash screen with legal text
		canvas.repaint();
		// Blocks until the pending paint is done, so the legal text shows before run returns.
		canvas.serviceRepaints();
	}
	
}
