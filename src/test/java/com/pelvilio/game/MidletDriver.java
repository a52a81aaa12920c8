package com.pelvilio.game;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts GameMidlet in MicroEmulator's Headless host, as the emulator window does, and drives it
 * as a user would: keys and commands go through the emulator's display to the current screen.
 */
public class MidletDriver
{
	public static GameMidlet start(String locale) throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		System.setProperty("microedition.locale", locale);
		Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
				GameMidlet.class.getName()});
		return GameMidlet.gGameMidlet;
	}

	/** Starts in English and waits for the main menu after the two splashes. */
	public static GameMidlet startAtMenu() throws Exception
	{
		GameMidlet midlet = start("en-US");
		awaitCurrent(com.pelvilio.MainMenuScreen.class, 8000);
		return midlet;
	}

	static DisplayAccess display()
	{
		return MIDletBridge.getMIDletAccess(GameMidlet.gGameMidlet).getDisplayAccess();
	}

	public static Displayable current()
	{
		return display().getCurrent();
	}

	public static Displayable awaitCurrent(Class type, long ms) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (!type.isInstance(current()) && System.currentTimeMillis() < end)
			Thread.sleep(20);
		if (!type.isInstance(current()))
			throw new AssertionError("expected " + type.getName() + " but showing " + current());
		return current();
	}

	public static void await(String what, long ms, BooleanSupplier done) throws InterruptedException
	{
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(20);
		}
	}

	/** New Game from the menu; returns once the intro is over and play runs. */
	public static GameModel newGame() throws InterruptedException
	{
		command(GameMidlet.SELECT_LABEL);
		awaitCurrent(GameScreen.class, 2000);
		await("play", 5000, () -> GameModel.gGameModel.m_gameState == GameModel.GAME_STATE_PLAYING
				&& GameModel.gGameModel.m_pBall.isWaiting());
		return GameModel.gGameModel;
	}

	/** Ends the running game's clock now, as if its 75 s had gone by, and waits for game over. */
	public static void runOutClock() throws InterruptedException
	{
		GameModel.gGameModel.m_timer.startTimer(0, 0, 1, 1);
		await("game over", 5000, () -> labels().contains(GameMidlet.NEXT_LABEL));
	}

	/** A field the game keeps to itself, read as the player sees it on screen. */
	public static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	public static void setField(Object owner, String name, Object value) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** Runs this on the emulator's event thread, as the phone delivers soft keys and interruptions. */
	public static void onEventThread(Runnable r) throws InterruptedException
	{
		boolean[] done = {false};
		GameMidlet.gGameMidlet.m_display.callSerially(() -> {
			r.run();
			done[0] = true;
		});
		await("the event thread", 5000, () -> done[0]);
		Thread.sleep(200);
	}

	/** Presses and releases the key of a game action (Canvas.UP ...) on the current canvas. */
	public static void action(int gameAction) throws InterruptedException
	{
		key(((Canvas) current()).getKeyCode(gameAction));
	}

	public static void key(int keyCode) throws InterruptedException
	{
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		Thread.sleep(150);
	}

	/** The labels of the current screen's commands. */
	public static Vector labels()
	{
		Vector labels = new Vector();
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++)
			labels.addElement(((CommandUI) commands.elementAt(i)).getCommand().getLabel());
		return labels;
	}

	/** Chooses the current screen's command with this label, as its soft key does. */
	public static void command(String label) throws InterruptedException
	{
		Vector commands = display().getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++)
		{
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (label.equals(c.getLabel()))
			{
				Displayable d = current();
				onEventThread(() -> display().commandAction(c, d));
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + current() + ": " + labels());
	}
}
