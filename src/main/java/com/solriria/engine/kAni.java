package com.solriria.engine;

/**
 * Timer behind pulses, spawns, shakes and waits: the time runs from 0 to the total, and a flag
 * that the caller flips (fade in or out, grow or shrink, act once).
 */
public class kAni
{
	float m_totalTime;
	float m_curTime;
	boolean m_bFlag;

	public void initAni(boolean bFlag, float totalTime)
	{
		m_bFlag = bFlag;
		m_totalTime = totalTime;
		m_curTime = 0;
	}

	public void update(float _dt)
	{
		m_curTime += _dt;
		// Time stops at the total, so IsEnd stays true and GetCurRate stays 1 however far an
		// update overshoots.
		if (m_curTime > m_totalTime)
			m_curTime = m_totalTime;
	}

	public boolean IsEnd()
	{
		return m_curTime >= m_totalTime;
	}

	public void reset()
	{
		m_curTime = 0;
	}

	/** Share of the total time done, from 0 to 1. */
	public float GetCurRate()
	{
		// A zero or negative total counts as done, which also keeps the division below off zero.
		if (m_totalTime <= 0)
			return 1;
		return m_curTime / m_totalTime;
	}

	public float GetCurTime() { return m_curTime; }

	public float GetTotalTime() { return m_totalTime; }

	public void setTotalTime(float totalTime) { m_totalTime = totalTime; }

	public boolean GetFlag() { return m_bFlag; }

	public void toggleFlag() { m_bFlag = !m_bFlag; }
}
