/*
 * Holds fixed game settings: three difficulty levels as bytes, two splash durations, and resource
 * paths for the intro splash and instructions images.
 */
package com.pelvilio.game;

public class GlobalsFinal {
	public static final byte GM_GAME_DIFFICULTY_EZ = 1;
	public static final byte GM_GAME_DIFFICULTY_NM = 2;
	public static final byte GM_GAME_DIFFICULTY_HD = 3;
	
	public final static int INTRO_SPLASH_DURATION	= 2000;
	public final static int PREGAME_SPLASH_DURATION	= 2000;
	
	public final static String INTRO_SPLASH_FILENAME = "/intro_splash.png";
	public final static String INSTRUCTIONS_FILENAME = "/help.png";
	
}
