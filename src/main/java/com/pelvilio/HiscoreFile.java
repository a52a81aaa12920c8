/*
 * Keeps a fixed-size high-score table in memory and stores it as one RMS record of UTF name and
 * int score pairs. readFile seeds the arrays from the given defaults, creates the store and record
 * if they are missing, then loads the stored pairs over the defaults. writeFile saves the current
 * arrays back. addScore uses getScorePosition to insert a score before the first lower one, so the
 * order is kept. Both readFile and writeFile return an error message, or null when no exception
 * occurred.
 */
package com.pelvilio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class HiscoreFile
{
	private String m_filename;
	private int m_nHiscores;
	private String[] m_names;
	private int[] m_scores;
	
	public HiscoreFile(String filename, int nHiscores)
	{
		m_filename = filename;
		m_nHiscores = nHiscores;
 
		m_names = new String[m_nHiscores];
		m_scores = new int[m_nHiscores];
	}
	
	public String writeFile()
	{
		String str = null;
		RecordStore f = null;
		
		try
		{
			// false means the store must already exist, which readFile ensures; without it this
			// returns the opening error message.
			f = RecordStore.openRecordStore(m_filename, false);
			myWriteFile(f, m_names, m_scores, true);
		} catch (RecordStoreNotFoundException ex)
		{
			str = "Error opening high score records.";
		} catch (RecordStoreFullException ex)
		{
			str = "Insufficient storage space to create high score records.";
		} catch (RecordStoreException ex)
		{
			str = "Error opening high score records.";
		} catch (Exception ex)
		{
			str = "Error opening high score records.";
		} finally
		{
			// Closes the store on every path; a failure to close is ignored.
			if (f != null)
			{
				try
				{
					f.closeRecordStore();
				} catch (Exception ex)
				{
				}
			}
		}
		
		return str;
	}
    
	private void myWriteFile(RecordStore f, String[] names, int[] scores, boolean update) throws IOException, Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream(24);
		DataOutputStream dos = new DataOutputStream(bos);
		String s = "";
		byte[] data;
		int i;
		int nScores;
		
		bos.reset();
		// Writes only as many pairs as the smallest of the table size and the two arrays.
		nScores = Math.min(Math.min(m_nHiscores, names.length), scores.length);
		
		for (i = 0; i < nScores; i++)
		{
			s = names[i];
			if(s.length() > 8)
				s = s.substring(0, 7);
			dos.writeUTF(s);
			dos.writeInt(scores[i]);
		}
		
		dos.flush();
		data = bos.toByteArray();
        
		try
		{
			// Record 1 is the first id a store hands out; setRecord throws
			// InvalidRecordIDException when it is absent, and addRecord then creates it.
			f.setRecord(1, data, 0, data.length);
		} catch (InvalidRecordIDException ex)
		{
			// no record yet, so create it
			f.addRecord(data, 0, data.length);
		}
	}
	
	public String readFile(String[] names, int[] scores)
	{
		RecordStore f = null;
		String str = null;
		int i;
		
		// Copying defaults first leaves a complete table even if the read fails; both arrays need
		// at least m_nHiscores entries.
		for (i = 0; i < m_nHiscores; i++)
		{
			m_names[i] = names[i];
			m_scores[i] = scores[i];
		}
		
		try
		{
			// true creates the store if it does not exist.
			f = RecordStore.openRecordStore(m_filename, true);
			
			if (f.getNumRecords() == 0)
			{
				// An empty store gets the defaults written as record 1, so getRecord below finds
				// it.
				myWriteFile(f, names, scores, false);
				f.getNumRecords();
			}
			
			byte[] data = f.getRecord(1);
			if (data != null)
			{
				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			
				// Reads exactly m_nHiscores pairs; a shorter record ends in an IOException, caught
				// by the general handler, with earlier entries already loaded.
				for (i = 0; i < m_nHiscores; i++)
				{
					m_names[i] = dis.readUTF();
					m_scores[i] = dis.readInt();
				}
			}
		} catch (RecordStoreNotFoundException ex)
		{
			str = "Error opening high score records.";
  			ex.printStackTrace();
		} catch (RecordStoreFullException ex)
		{
			str = "Insufficient storage space to create high score records.";
	  		ex.printStackTrace();
		} catch (RecordStoreException ex)
		{
			str = "Error opening high score records.";
	  		ex.printStackTrace();
		} catch (Exception ex)
		{
			str = "Error opening high score records.";
		} finally
		{
			if (f != null)
			{
				try
				{
					f.closeRecordStore();
				} catch (Exception ex)
				{
				}
			}
		}
		
		return str;
	}

	public String getName(int pos)
	{
		// Out-of-range positions give an empty name rather than throwing.
		if (pos < 0 || pos >= m_names.length)
			return "";
	    
		return m_names[pos];
	}

	public int getScore(int pos)
	{
		if (pos < 0 || pos >= m_scores.length)
			return 0;
	    
		return m_scores[pos];
	}

	/**
	 * Find the position the given score would take in this high score table.
	 * 
	 * @return Position of this score in the list, or -1 if it doesn't qualify
	 */
	public int getScorePosition(int score)
	{
		int pos = -1;
		int i;
		
		//Compare scores
		for (i = 0; i < m_nHiscores; i++)
		{
			// Strict comparison, so ties do not qualify: with all scores at 10, a score of 10
			// gives -1 and 11 gives 0.
			if (score > m_scores[i])
			{
				pos = i;
				break;
			}
		}

		return pos;
	}
	
	/**
	 * Add the given score at the given name to the this high score table.
	 * 
	 * @return Position of this score in the list
	 */
	public int addScore(String name, int score)
	{
		int pos = getScorePosition(score);
		
		if(pos==-1)
			return pos;
		
		String oldName = m_names[pos];
		String swapName = null;
		int oldScore = m_scores[pos];
		int swapScore = 0;
		int i;

		//We have a valid position in the list
		for (i = pos + 1; i < m_nHiscores; i++)
		{
			swapScore = m_scores[i];
			swapName = m_names[i];
			m_scores[i] = oldScore;
			m_names[i] = oldName;
			oldScore = swapScore;
			oldName = swapName;
		}
		
		m_names[pos] = name;
		m_scores[pos] = score;
		return pos;
	}
}
