/*
 * Builds and shows one menu screen for the midlet: either a Form with the About or How To Play
 * text in the language given by GameMidlet.curLang, or a SplashCanvas. The requested mode is
 * stored on the midlet first, whichever screen is built. The optional OK and Back commands are
 * attached, the midlet is registered as command listener, and the screen is made current on the
 * midlet's display and returned.
 */
package com.pelvilio.game;

import com.pelvilio.SplashCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Displays the splash canvas, or the About / How To Play forms,
 * with OK/Back options
 * 
 */
class Splash {
	/**
	 * The midlet whose mode, display and command handling every screen built here uses.
	 */
	private GameMidlet _midlet = null;
	/**
	 * Only this mode selects the About text; any other mode with displayThis set shows How To
	 * Play.
	 */
	private static final byte MIDLET_MODE_ABOUT = 7;

	public Splash(GameMidlet midlet) {
		_midlet = midlet;
	}

	/**
	 * Display the splash
	 *
	 */
	public Displayable displaySplashScreen(String title,
		byte midletMode,
		Command okButton,
		Command backButton,
		boolean displayThis,
		int delayBeforeMoving) {

		Displayable d = null;
		// Stored before the screen is chosen, so the midlet holds the new mode even when the
		// splash canvas is shown instead of a form.
		_midlet.m_midletMode = midletMode;

		// When false, the mode still changes, but no text form is built.
		if (displayThis)
		{
			Form info = null;
			// The About text is one long StringItem with an empty label, so only the form title
			// carries a heading.
			if (midletMode == MIDLET_MODE_ABOUT) {
				// language 0: English
				if (GameMidlet.curLang == 0) {
					info = new Form("About");

					info.append(new StringItem("",
						"Kick Champion (c)1997 Corvale Arcade Studio Co."
						+ " All rights reserved."
						+ "KICK CHAMPION, Corvale and the Corvale logos are trademarks of"
						+ " Corvale Arcade Studio Co."
						+ " Distributed under license by Corvale Publishing Ltd."));
				// language 7: Spanish
				} else if (GameMidlet.curLang == 7) {
					info = new Form("Acerca de");

					info.append(new StringItem("",
						"Kick Champion © 1997 Corvale Arcade Studio Co."
						+ " Todos los derechos reservados."
						+ " KICK CHAMPION, Corvale y los logos Corvale son marcas registradas de"
						+ " Corvale Arcade Studio Co."
						+ " Distribuido con licencia de Corvale Publishing Ltd."));
				// language 8: French
				} else if (GameMidlet.curLang == 8) {
					info = new Form("À propos de");

					info.append(new StringItem("",
						"Kick Champion (c)1997 Corvale Arcade Studio Co."
						+ " Tous droits réservés."
						+ " KICK CHAMPION, Corvale et les logos Corvale sont des marques déposées"
						+ " de Corvale Arcade Studio Co."
						+ " Distribué sous licence par Corvale Publishing Ltd."));
				// language 9: German
				} else if (GameMidlet.curLang == 9) {
					info = new Form("Info");

					info.append(new StringItem("",
						"Kick Champion (c)1997 Corvale Arcade Studio Co."
						+ " Alle Rechte vorbehalten."
						+ " KICK CHAMPION, Corvale und die Corvale Logos sind eingetragene"
						+ " Warenzeichen von Corvale Arcade Studio Co."
						+ " Lizenzvertrieb durch Corvale Publishing Ltd."));
				} else {
					//Italian
					info = new Form("Info");

					// Reached for every curLang value other than 0, 7, 8 and 9.
					info.append(new StringItem("",
						"Kick Champion (c)1997 Corvale Arcade Studio Co. Tutti i diritti riservati. "
						+ "KICK CHAMPION, Corvale e i loghi Corvale sono marchi registrati di  "
						+ "Arcade Studio Co. "
						+ "Distribuito su licenza di  Corvale Publishing Ltd."));
				}
			} else {
				// How To Play uses the same language codes as About: 0, 7, 8 and 9 each have their
				// own text, and any other value falls to the last branch.
				if (GameMidlet.curLang == 0) {
					info = new Form("How To Play");

					// Each instruction is its own StringItem with an empty label, so the form lays
					// them out one after another in this order.
					info.append(new StringItem("", "Press DOWN to pause or exit the game."));
					info.append(new StringItem("",
						"Keypad numbers 1,2,3, and 6 correspond to the kickers from left to right."));
					info.append(new StringItem("",
						"To shoot, select the kicker with the ball or hit the UP arrow key."));
					info.append(new StringItem("",
						"To pass, select the kicker you would like to pass the ball"
						+ " to, or use the LEFT and RIGHT arrow keys to pass the ball."));
					info.append(new StringItem("",
						"Make three shots in a row to get a fireball."));
					info.append(new StringItem("",
						"Hit defenders with fireball to get bonus points."));
					info.append(new StringItem("",
						"Shoot all 4 markers above goal to get a bonus."));
				} else if (GameMidlet.curLang == 7) {
					info = new Form("Como Jugar");

					info.append(new StringItem("",
						"Pulse ABAJO para poner en pausa el juego."));
					info.append(new StringItem("",
						"Las teclas 1, 2, 3 y 6 correponden a los jugadores de izquierda a derecha"));
					info.append(new StringItem("",
						"Para chutar, seleccione el jugador con el balón o pulse la tecla ARRIBA"));
					info.append(new StringItem("",
						"Para pasar, seleccione el jugador al que desee centrar el balón o use las teclas IZQUIERDA y DERECHA para centrar."));
					info.append(new StringItem("",
						"Dispare tres veces seguidas para conseguir una bola de fuego."));
					info.append(new StringItem("",
						"Golpe a los defensas con una bola de fuego para coseguir bonus."));
					// An item holding only a line break, which adds space before the last
					// instruction; only this language's text has it.
					info.append(new StringItem("",
						"\n"));
					info.append(new StringItem("", "Supere los 4 marcadores para conseguir bonus"));
				} else if (GameMidlet.curLang == 8) {
					info = new Form("Comment Jouer");

					info.append(new StringItem("",
						"Appuyez sur la touche de navigation du bas pour une pause"
						+ " ou quitter la partie"));
					info.append(new StringItem("",
						"Les touches 1, 2, 3 et 6 correspondent aux joueurs de gauche à droite."));
					info.append(new StringItem("",
						"Pour tirer, sélectionnez le joueur avec le ballon"
						+ " ou appuyez sur la touche de navigation vers le haut."));
					info.append(new StringItem("",
						"Pour faire une passe, sélectionnez le joueur à qui faire la passe"
						+ " ou utilisez la touche de navigation vers la gauche ou la droite."));
					info.append(new StringItem("",
						"Pour faire une boule de feu, marquez trois fois de suite."));
					info.append(new StringItem("",
						"Touchez les défenseurs avec une boule de feu pour obtenir des points bonus."));
					info.append(new StringItem("",
						"Lancez sur les 4 marques au-dessus du but pour obtenir des points bonus."));
				} else if (GameMidlet.curLang == 9) {
					info = new Form("Spielanleitung");

					info.append(new StringItem("",
						"Taste nach unten drücken, um zu pausieren"
						+ " bzw. das Spiel zu beenden."));
					info.append(new StringItem("",
						"Die Tasten 1, 2, 3 und 6 entsprechen"
						+ " den Kickern im Feld von links nach rechts."));
					info.append(new StringItem("",
						"Um zu schiessen, wählen Sie den Kicker mit dem Ball"
						+ " oder drücken Sie die Pfeiltaste nach oben."));
					info.append(new StringItem("",
						"Um zu passen, wählen Sie den Kicker,"
						+ " den Sie anspielen wollen oder nutzen Sie entsprechend"
						+ " die LINKE bzw. RECHTE Pfeiltaste."));
					info.append(new StringItem("",
						"Machen Sie drei Tore in Folge, um den Fireball! zu erhalten"));
					info.append(new StringItem("",
						"Schlagen Sie die Verteidiger mit dem Fireball, um Bonuspunkte zu erhalten."));
					info.append(new StringItem("",
						"Treffen Sie alle 4 Markierungen über dem Tor, um Bonuspunkte zu erhalten."));
				} else {
					// Fallback for any other language code, matching the About branch.
					info = new Form("Come Giocare");

					info.append(new StringItem("",
						"Premere giù per fare pausa od uscire dal gioco."));
					info.append(new StringItem("",
						" I tasti 1,2,3 e 6 corrispondono ai giocatori da sinistra a destra."));
					info.append(new StringItem("",
						"Per tirare, selezionare il giocatore con la palla o premere il tasto freccia SU."));
					info.append(new StringItem("",
						"Per passare, selezionare il giocatore a cui si vuole passare la palla"
						+ " o premere il tasto SINISTRA o DESTRA."));
					info.append(new StringItem("",
						"Effettuare tre tiri in riga per prendere un super tiro."));
					info.append(new StringItem("",
						"Colpire i difensori con un super tiro per prendere punti bonus."));
					info.append(new StringItem("",
						"Superare i 4 marcatori per prendere un bonus."));
				}
			}
			// Every branch above assigns info, so d is a Form here.
			d = info;
		} else {
			// Without displayThis the splash canvas is shown, and it receives the same commands
			// below as a form would.
			d = new SplashCanvas(_midlet);
		}

		// Either command may be null and is then left off, so a screen can carry one, both or
		// neither.
		if (okButton != null) {
			d.addCommand(okButton);
		}
		if (backButton != null) {
			d.addCommand(backButton);
		}
		// Commands from either kind of screen are delivered to the midlet.
		d.setCommandListener(_midlet);
		// Shows the screen at once; the caller gets the same object back for later use.
		_midlet.m_display.setCurrent(d);

		return d;
	}
}
