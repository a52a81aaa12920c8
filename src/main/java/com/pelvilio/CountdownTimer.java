/*
 * Counts down a whole-second timer from wall-clock milliseconds scaled by a numerator/denominator
 * ratio. startTimer records the start time and total seconds. Callers then poll hasChanged, which
 * recomputes m_secondsLeft only when the scaled elapsed second moves on, and isOver reads that
 * cached value. pauseTimer stores the elapsed milliseconds, and restartTimer moves the start time
 * back by that amount so counting resumes from it.
 */
package com.pelvilio;

public class CountdownTimer
{	
	// elapsed time kept while paused
	private long m_longElapsedTimeMS;
    
	// millisecond timing
	private long m_longStartTimeMS;
	
	// number of seconds on the timer
	private int m_originalSeconds;      
	private long m_longCachedTimeSeconds;
	private long m_longCachedLastSecond;
	
	public int m_secondsLeft;
	// helper variables
	private int m_conversionNumerator;
	/**
	 * Defaults to 1 so elapsedTimeMS does not divide by zero before startTimer runs.
	 */
	private int m_conversionDenominator=1;
	
	public CountdownTimer()
    {
    }
	
	public void startTimer(int minutes, int seconds, int timerConversionNum, int timerConversionDen)
	{
		m_originalSeconds = (short)((minutes * 60) + seconds);     // number of seconds on the timer
		m_longStartTimeMS = System.currentTimeMillis();   // millisecond timing
		// Elapsed seconds are computed from a non-negative time, so -1 makes the next hasChanged
		// report a change.
		m_longCachedLastSecond = -1;
		m_conversionNumerator = timerConversionNum;
		m_conversionDenominator = timerConversionDen;
		m_secondsLeft = (short)((minutes * 60) + seconds);     // number of seconds on the timer
	}

	public void pauseTimer()
	{
		m_longElapsedTimeMS = (System.currentTimeMillis() - m_longStartTimeMS);
		m_longCachedLastSecond = -1;		
	}
	
	public void restartTimer()
	{
	    m_longStartTimeMS = (System.currentTimeMillis() - m_longElapsedTimeMS);	
	}
    
	public long elapsedTimeMS()
    {
        // Scales real time, e.g. numerator 3 and denominator 2 turn 1000 real ms into 1500 timer
        // ms.
        return (((System.currentTimeMillis() - m_longStartTimeMS)*m_conversionNumerator)/m_conversionDenominator);
    }
	
    public boolean hasChanged()
    {
        m_longCachedTimeSeconds = (elapsedTimeMS()/1000);
        if( m_longCachedLastSecond != m_longCachedTimeSeconds )
        {
            m_longCachedLastSecond = m_longCachedTimeSeconds;
            // Clamped at zero, e.g. 90 original seconds with 95 elapsed gives max(0, -5) = 0.
            m_secondsLeft = Math.max( 0, (int)((long)m_originalSeconds-m_longCachedTimeSeconds) );
            return true;
        }
        return false;
    }
    
	public boolean isOver()
	{
        return ( m_secondsLeft <= 0 );
    }
}
