package com.solriria.engine;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * One timed effect on one sprite: a value runs from start to end over a time, as the sprite's
 * opacity (type 4) or its scale (other types), with an optional move; a second phase may follow,
 * and the effect may wait before it ends.
 */
public class kSpriteObject
{
	static class Phase
	{
		int type;
		float time;
		float start;
		float end;
		CGPoint pos;
		CGPoint moveFrom;
		CGPoint moveTo;
	}

	CCSprite m_sprite;
	ArrayList<Phase> m_phases = new ArrayList<Phase>();
	int m_curPhase;
	float m_curTime;
	float m_endWaitTime;
	float m_waitTime;

	public void SetSprite(CCSprite sprite) { m_sprite = sprite; }

	public CCSprite GetSprite() { return m_sprite; }

	public void initAni(int type, CGPoint pos, float time, float start, float end)
	{
		m_phases.clear();
		m_curPhase = 0;
		m_curTime = 0;
		m_waitTime = 0;
		initAniNext(type, pos, time, start, end);
		// The sprite is placed at the first phase's position at once, before any update.
		m_sprite.setPosition(pos);
	}

	/** Adds a phase that runs after the ones already set. */
	public void initAniNext(int type, CGPoint pos, float time, float start, float end)
	{
		Phase phase = new Phase();
		phase.type = type;
		phase.pos = pos;
		phase.time = time;
		phase.start = start;
		phase.end = end;
		m_phases.add(phase);
	}

	public void SetSpriteMovePos(CGPoint from, CGPoint to)
	{
		// Needs initAni first; with no phase set, get(0) throws.
		m_phases.get(0).moveFrom = from;
		m_phases.get(0).moveTo = to;
	}

	public void SetSpriteMovePosNext(CGPoint from, CGPoint to)
	{
		Phase phase = m_phases.get(m_phases.size() - 1);
		phase.moveFrom = from;
		phase.moveTo = to;
	}

	public void SetEndWaitTime(float time) { m_endWaitTime = time; }

	public void update(float _dt)
	{
		// After the last phase only the end wait counts; the sprite keeps its last state.
		if (m_curPhase >= m_phases.size())
		{
			m_waitTime += _dt;
			return;
		}
		Phase phase = m_phases.get(m_curPhase);
		m_curTime += _dt;
		// A zero-length phase finishes on its first update. Example: 0.25 s into a 0.5 s fade from
		// 255 to 0 is rate 0.5 and value 127.5, drawn as 127.
		float rate = phase.time <= 0 ? 1 : Math.min(1, m_curTime / phase.time);

		float value = phase.start + (phase.end - phase.start) * rate;
		if (phase.type == 4)
			m_sprite.setOpacity((int)value);
		else
			m_sprite.setScale(value);

		if (phase.moveFrom != null)
			m_sprite.setPosition(phase.moveFrom.x + (phase.moveTo.x - phase.moveFrom.x) * rate,
					phase.moveFrom.y + (phase.moveTo.y - phase.moveFrom.y) * rate);
		else
			m_sprite.setPosition(phase.pos);

		if (rate >= 1)
		{
			m_curPhase++;
			// Time left over past this phase is dropped, so the next phase starts from zero.
			m_curTime = 0;
		}
	}

	/** True once every phase and the wait after them are over. */
	public boolean IsEnd()
	{
		return m_curPhase >= m_phases.size() && m_waitTime >= m_endWaitTime;
	}
}
