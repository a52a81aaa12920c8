/*
 * Builds and drives the high-score screens: a name-entry form, and a table form that shows a
 * picture drawn into an off-screen image. The constructor chooses display strings from the
 * GameMidlet locale prefix, builds both forms and loads the table through HiscoreFile. The game
 * sets m_peakScore, then enterHighScore shows the entry form if that score qualifies. The done
 * command shows a saving canvas, inserts and stores the score, and redraws the table with the new
 * row marked. Several entry points create the HiscoreFile on demand if it is still null.
 */
package com.pelvilio;

import com.pelvilio.game.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class HiScoreDisplay implements CommandListener
{
	private Form m_highScoreEntryForm;
	private Form m_highScoreDisplayForm;
	private StringItem m_text1;
	private StringItem m_text2;
	private TextField m_nameEntry;
	private Command m_cmdEnterScore;
	
	private Display m_display;
	private Canvas m_savingCanvas;
	
	private HiscoreFile m_hiscoreFile = null;
	public int m_peakScore = 0;
	private Command m_command1 = null;
	private Command m_command2 = null;

	private Image m_imgScoreDisplay;
	private Graphics m_scoreDisplayG;
	private boolean m_bRecordScore = false;
	
	private Font font;
	
	
	public HiscoreFile getHiscores()
	{
		return m_hiscoreFile;
	}
	
	public HiScoreDisplay(Display display, int imgWidth)
	{
		// Localizations
		String tempLocale = GameMidlet.STR_LOCALE;
		
        // The strings are static, so this overwrites them for every user of the class; "en" and
        // any unrecognised prefix keep the English defaults set at the bottom of the class.
        if( ! tempLocale.startsWith("en") )
		{
        		if( tempLocale.startsWith("es") )
            {
            	HISCORE_TITLE = "Mejores Puntajes"; 
            	HISCORE_ENTRY_TITLE = "Intro Nombre";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " Puntuación alta!";
            	HISCORE_ENTRY_NAME_FIELD = "Intro nombre";
            	HISCORE_ENTRY_TEXT2 = "Presiona LISTO";

            	HISCORE_TITLE = "Puntuaciones"; 
            	HISCORE_ENTRY_TITLE = "Intro Nombre";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " Puntuación alta!";
            	HISCORE_ENTRY_NAME_FIELD = "Intro nombre";
            	HISCORE_ENTRY_TEXT2 = "Pulse ACEPTAR...";
            }
            else if( tempLocale.startsWith("pt") )
            {
            	HISCORE_TITLE = "Maiores Pontos"; 
            	HISCORE_ENTRY_TITLE = "Registro";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " maior pontuação!";
            	HISCORE_ENTRY_NAME_FIELD = "Digite seu nome";
            	HISCORE_ENTRY_TEXT2 = "Pressione FIM";
            }
            else if( tempLocale.startsWith("fr") )
            {
            	HISCORE_TITLE = "Plus haut Résultats"; 
            	HISCORE_ENTRY_TITLE = "Entrez Nom";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " meilleurs résultats!";
            	HISCORE_ENTRY_NAME_FIELD = "Entrez votre nom";
            	HISCORE_ENTRY_TEXT2 = "App. sur\nTERMINÉ";

            	HISCORE_TITLE = "Meilleurs Scores"; 
            	HISCORE_ENTRY_TITLE = "Entrez votre nom";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " meilleurs scores!";
            	HISCORE_ENTRY_NAME_FIELD = "Entrez votre nom";
            	HISCORE_ENTRY_TEXT2 = "App. Sur OK...";
            }
            else if( tempLocale.startsWith("zh") )
            {
            	HISCORE_TITLE = "高分"; 
            	HISCORE_ENTRY_TITLE = "输入高分";
            	HISCORE_ENTRY_TEXT1_SUFFIX = " 高分!";
            	HISCORE_ENTRY_NAME_FIELD = "输入您的名字";
            	HISCORE_ENTRY_TEXT2 = "按完成并等待";
            }	
            else if( tempLocale.startsWith("th") )
            {
            	HISCORE_TITLE = "คะแนนสูงสุด";
            	HISCORE_ENTRY_TITLE = "ข้อมูลคะแนนสูงสุด";
            	HISCORE_ENTRY_TEXT1_SUFFIX = "";
            	HISCORE_ENTRY_NAME_FIELD = "ป้อนชื่อ";
            	HISCORE_ENTRY_TEXT2 = "กดจบแล้วรอ...";
            }
            else if( tempLocale.startsWith("de") )
            {
            	HISCORE_TITLE = "High Scores";
    	    	HISCORE_ENTRY_TITLE = "Bitte Namen eingeben";
    	    	HISCORE_ENTRY_TEXT1_SUFFIX = " ist ein High Score!";
    	    	HISCORE_ENTRY_NAME_FIELD = "Bitte Namen eingeben";
    	    	HISCORE_ENTRY_TEXT2 = "Bitte OK drücken...";
            }
            else if( tempLocale.startsWith("it") )
            {
            	HISCORE_TITLE = "Migliori Punteggi";
    	    	HISCORE_ENTRY_TITLE = " Inserisci nome";
    	    	HISCORE_ENTRY_TEXT1_SUFFIX =" miglior punteggio!";
    	    	HISCORE_ENTRY_NAME_FIELD = " Inserisci nome";
    	    	HISCORE_ENTRY_TEXT2 = "Premi FINE...";
            }
		}
		
		this.m_bRecordScore = false;
		// Forms are built after the locale block so they pick up the localized titles and labels.
		this.m_highScoreDisplayForm = new Form(HISCORE_TITLE);
		m_display = display;
		font = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		// Tall enough for five text rows plus a 4 px margin, e.g. a 12 px font gives a 64 px
		// image.
		m_imgScoreDisplay = Image.createImage(imgWidth, 5*font.getHeight()+4);
		m_scoreDisplayG = m_imgScoreDisplay.getGraphics();
		m_scoreDisplayG.setFont(font);
		m_text1 = new StringItem("", "");
		m_text2 = new StringItem(HISCORE_ENTRY_TEXT2, "");
		// Limits typed names to HIGH_SCORE_MAX_NAME_LENGTH (6) characters.
		m_nameEntry = new TextField(HISCORE_ENTRY_NAME_FIELD, "", HIGH_SCORE_MAX_NAME_LENGTH, TextField.ANY);
		m_cmdEnterScore = new Command(GameMidlet.DONE_LABEL, Command.SCREEN, 10);
		m_highScoreEntryForm = new Form(HISCORE_ENTRY_TITLE);
		m_highScoreEntryForm.append(m_text1);
		m_highScoreEntryForm.append(m_nameEntry);
		m_highScoreEntryForm.append(m_text2);
		
		m_highScoreEntryForm.addCommand(m_cmdEnterScore);
		// Routes the done command on the entry form to commandAction below.
		m_highScoreEntryForm.setCommandListener(this);

		// Loads the table now so later display calls find m_hiscoreFile already set.
		readHighScores();
	}
	
	/** Read the high score table */
    
	public void readHighScores()
	{
		// Creates the file once; readFile first seeds the default names and scores, then
		// overwrites them with the stored record if one can be read.
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile(DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
	}

	synchronized public boolean enterHighScore()
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile (HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile(DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
		
		// -1 means the peak score is not strictly greater than any table entry, so no name is
		// asked for.
		int pos = m_hiscoreFile.getScorePosition(m_peakScore);
		if (pos == -1)
			return false;
		
		// The score is only added later, when the done command reaches setHighScoreEntry.
		showEnterForm();
		return true;
	}
	
	public void showEnterForm()
	{
		// set our form to the current display
		m_display.setCurrent(m_highScoreEntryForm);
		// Shows the score with the localized suffix, e.g. "120 = high score!" in English.
		if(m_text1 != null)
			m_text1.setLabel(m_peakScore + HISCORE_ENTRY_TEXT1_SUFFIX);
	}
	
	synchronized public Displayable displayHighScores(int setSelected)
	{
		// Empties the form on each call so repeated displays do not stack images.
		while (m_highScoreDisplayForm.size() > 0)
		{
			try
			{
				m_highScoreDisplayForm.delete(0);
			} catch (Exception exc)
			{
				
			}
		}

		String score;
		String name;
		// Starting at the baseline keeps the first row's ascent inside the image.
		int y = font.getBaselinePosition();
		int txtSpaceWidth = font.stringWidth(" ");
		
		// clear the image
		m_scoreDisplayG.setColor(0xFFFFFF);
		m_scoreDisplayG.fillRect(0, 0, m_imgScoreDisplay.getWidth(), m_imgScoreDisplay.getHeight());
		
		// write the high score data
		m_scoreDisplayG.setColor(0x000000);
		
		for (int i = 0; i < NUM_HIGH_SCORES; i++)
		{
			name = m_hiscoreFile.getName(i);
			// A value of -1 marks no row; setHighScoreEntry passes the newly inserted position.
			if (setSelected == i)
				name = "=>" + name;
			//Insert padding only if strings are too small
			while(font.stringWidth(name) + txtSpaceWidth < HIGH_SCORE_MAX_NAME_WIDTH){
					name = name + " ";
			}

			score = String.valueOf(m_hiscoreFile.getScore(i));

			m_scoreDisplayG.drawString(name, 2, y, Graphics.BASELINE | Graphics.LEFT);				
			
			// Right-aligned at x = 80 so scores of different lengths line up on their last digit.
			m_scoreDisplayG.drawString(score, 80, y, Graphics.BASELINE | Graphics.RIGHT);				
			// Rows step by two pixels less than the font height, so five rows fit the 5 * height +
			// 4 image.
			y += (font.getHeight() - 2);
		}
		
		// Image.createImage(Image) gives an immutable snapshot of the off-screen image.
		m_highScoreDisplayForm.append(Image.createImage(m_imgScoreDisplay));
		
		m_display.setCurrent(m_highScoreDisplayForm);
		return m_highScoreDisplayForm;
	}
	
	public Displayable getHiscoreDisplay()
	{
		return m_highScoreDisplayForm;
	}
	
	public Displayable getHiscoreEntry()
	{
		return m_highScoreEntryForm;
	}

	public void setPeakScore(int peakScore)
	{
		m_peakScore = peakScore;
	}
	
	synchronized public Displayable showHighScores()
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile(HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile(DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
		
		// -1 so no row is marked.
		return displayHighScores(-1);
	}
	
	synchronized public void setHighScoreEntry(String name)
	{
		if (m_hiscoreFile == null)
		{
			m_hiscoreFile = new HiscoreFile(HIGH_SCORE_FILENAME, NUM_HIGH_SCORES);
			m_hiscoreFile.readFile(DEFAULT_HIGH_SCORE_NAMES, DEFAULT_HIGH_SCORE_SCORES);
		}
		
		// addScore returns -1 if the score no longer qualifies, and displayHighScores then marks
		// no row.
		int pos = m_hiscoreFile.addScore( name, m_peakScore );
		// Stores the updated table before redrawing it.
		m_hiscoreFile.writeFile();
		displayHighScores(pos);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == m_cmdEnterScore)
		{
			String newName = "";
			
			if (m_nameEntry.getString() != null)
			{
				newName = m_nameEntry.getString();
			}
			
			// The saving canvas is shown first; the table shown at the end of setHighScoreEntry
			// then replaces it.
			displaySavingScreen();
			setHighScoreEntry(newName);
			// Clears the flag that displaySavingScreen set.
			m_bRecordScore = false;
		}
	}
	
	public void displaySavingScreen()
	{
		String tempMessage = "Saving...";
        String tempLocale = GameMidlet.STR_LOCALE;
        if( ! tempLocale.startsWith("en") )
        {
    		if( tempLocale.startsWith("es") )
    			tempMessage = "Salvando...";
	    	else if( tempLocale.startsWith("pt") )
	    		tempMessage = "Salvando...";
			else if( tempLocale.startsWith("fr") )
				tempMessage = "Emmagasinant...";
		    else if( tempLocale.startsWith("zh") )
		    	tempMessage = "加载中…";
		    else if( tempLocale.startsWith("th") )
		    	tempMessage = "กำลังโหลด…";
		    else if( tempLocale.startsWith("it") )
		    	tempMessage = "Salvare...";
		    else if( tempLocale.startsWith("de") )
		    	tempMessage = "Speicherung...";
        }
    	// Switches the shared midlet mode to the saving display before the canvas appears.
    	GameMidlet.gGameMidlet.m_midletMode = GameMidlet.MIDLET_MODE_SAVE_DISPLAY;
        m_savingCanvas =new SavingCanvas(this,tempMessage);
		m_display.setCurrent(m_savingCanvas);
		// flag that the score is being recorded
		synchronized (this)
		{
			m_bRecordScore = true;
		}
	}
	
	/**
	 * 
	 * Quick LCDUI canvas to let the user know we're saving high scores
	 *
	 */
	static class SavingCanvas extends Canvas
	{
		private String m_str;
		private final HiScoreDisplay owner;
		
		public SavingCanvas(HiScoreDisplay owner, String str)
		{
			this.owner = owner;
			m_str = str;
		}

		public void paint(Graphics g)
		{
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
			g.setColor(0xFFFFFF);
			// Paints a fixed 96 x 60 area white and draws the message top-centred at (40, 28).
			g.fillRect(0, 0, 96, 60);
			g.setColor(0);
			g.drawString(m_str, 40, 28, Graphics.HCENTER|Graphics.TOP);
		}
		
	}

	
	// High score variables
	public static String HISCORE_TITLE = "High Scores";	
	
	// Name entry form
	public static String HISCORE_ENTRY_TITLE = "Name Entry";
	/**
	 * Appended after the score on the entry form.
	 */
	public static String HISCORE_ENTRY_TEXT1_SUFFIX = " = high score!";
	public static String HISCORE_ENTRY_NAME_FIELD = "Enter your name";
	public static String HISCORE_ENTRY_TEXT2 = "Press DONE...";
    
	// Maximum name length in the entry field
	public final static int HIGH_SCORE_MAX_NAME_LENGTH = 6;
	// Names are padded with spaces up to this pixel width
	public final static int HIGH_SCORE_MAX_NAME_WIDTH = 65;
	// Filename for high scores
	public final static String HIGH_SCORE_FILENAME = "highscores";

	// Number of high scores to show in score table
	public static final int NUM_HIGH_SCORES = 5;

	// Default data for high score table
    public static final String DEFAULT_HIGH_SCORE_NAMES[] = {"Ace", "Max", "Zed", "Kit", "Bo", "Sky"};
    /**
     * Six defaults are given, but readFile copies only the first NUM_HIGH_SCORES (5).
     */
    public static final int DEFAULT_HIGH_SCORE_SCORES[] = {10, 10, 10, 10, 10, 10};
}
