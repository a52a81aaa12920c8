/*
 * Declares the callbacks a game midlet provides for menu choices, saved-game checks, game over and
 * quitting.
 */
package com.pelvilio;

public interface IGameMidlet
{
	public boolean hasSavedGameData();

	public void handleMainMenuSelection(byte selected);
	public void verifyQuitGame();
	public void notifyGameOver();
	public void quitGame();
	public void dontQuitGame();
	public void exitGame();
}
