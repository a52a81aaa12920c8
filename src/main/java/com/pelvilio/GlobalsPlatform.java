/*
 * Holds one shared constant, the paintable screen height of 80.
 */
package com.pelvilio;

public class GlobalsPlatform
{
	public static final short PAINTABLE_SCREEN_HEIGHT = 80;
}
