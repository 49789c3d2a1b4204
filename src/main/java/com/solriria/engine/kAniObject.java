/*
 * Sprite that plays a frame animation cut from a sprite-sheet grid and can slide linearly between
 * two points. initAni sets the grid and timing, setAniStartIndex offsets the grid origin and
 * setStartEndValue turns on movement. update, called each frame, picks the frame from the elapsed
 * fraction and moves the sprite. IsEnd reports a finished one-shot animation or move, and
 * gameManager uses it to remove the sprite.
 */
package com.solriria.engine;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class kAniObject extends CCSprite
{
	float m_aniFullTime;
	float m_aniOriFullTime;
	float m_aniCurTime;
	boolean  m_bStarted;
	boolean m_bAniRepeat;
	
	CGPoint m_startValue;
	CGPoint m_endValue;
	boolean m_bMovePos;
	float m_moveTotalTime;
	float m_movecurTime;
	
	// 애니메이션 관련
	int m_aniCropWidth;
	int m_aniCropHeight;
	int m_aniStartX;
	int m_aniStartY;
	int m_aniCropWidthCount;
	int m_aniCropCount;

	public void initAni(boolean bAniRepeat, CGPoint pos, float aniFullTime, int aniCropWidth, int aniCropHeight, int aniCropWidthCount, int aniCropCount)
	{
		m_bMovePos = false;
		m_bStarted = false;
		m_moveTotalTime = m_movecurTime = 0;
		setPosition(pos);
		
		//애니메이션 관련.
		m_bAniRepeat = bAniRepeat;
		m_aniFullTime = aniFullTime;
		m_aniOriFullTime = m_aniFullTime;
		m_aniCurTime = m_aniFullTime;
		m_aniCropWidth = aniCropWidth;
		m_aniCropHeight = aniCropHeight;
		m_aniCropWidthCount = aniCropWidthCount;
		m_aniCropCount = aniCropCount;
	}
	
	public void update(float _dt)
	{
		// 시간관련.
		m_aniCurTime += _dt;
		m_movecurTime += _dt;
		// The first update resets the clock to 0 and drops that tick's time. initAni and reset
		// leave it at full time, which would otherwise read as finished.
		if(m_bStarted == false)
		{
			m_bStarted = true;
			m_aniCurTime=0;
		}

		// A non-repeating animation at or past full time returns early and keeps its last frame
		// and position.
		if(m_aniCurTime >= m_aniFullTime)
		{
			if(m_bAniRepeat == false)
				return;
			m_aniCurTime = 0;
		}

		if(m_movecurTime > m_moveTotalTime)
			m_movecurTime = m_moveTotalTime;

		//시간으로 현재 값 조절. 
		float curRate =  m_aniCurTime/m_aniFullTime;
		int nCurAniIndex;
		
		// With 8 frames over 0.4 s, at 0.25 s the rate 0.625 gives frame 5; at 4 frames per row
		// that is column 1, row 1.
		nCurAniIndex = (int)(m_aniCropCount * curRate);
		
		//애니메이션 자른다.
        int rw = nCurAniIndex%m_aniCropWidthCount;
        int rh = nCurAniIndex/m_aniCropWidthCount;

        setTextureRect(CGRect.make( ((m_aniStartX+rw)*m_aniCropWidth), ((m_aniStartY+rh)*m_aniCropHeight), m_aniCropWidth, m_aniCropHeight) );	
        
        //이동값.
        if(m_bMovePos)
        {
        	
        	// m_movecurTime is clamped above, so moveRate stays at most 1.
        	float moveRate =  m_movecurTime/m_moveTotalTime;
        	
        	float nx = m_startValue.x +((m_endValue.x - m_startValue.x)*moveRate);
        	float ny = m_startValue.y +((m_endValue.y - m_startValue.y)*moveRate);
        	setPosition(nx,ny);
        }
        
	}
	
	public void setFirstScene()
	{
		setTextureRect(CGRect.make( 0, 0, m_aniCropWidth, m_aniCropHeight) );		
	}
	
	public void setMovePos(boolean bSetPos)
	{
		m_bMovePos = bSetPos;
	}
	
	public void setAniStartIndex(int aniStartX, int aniStartY)
	{
		m_aniStartX = aniStartX;
		m_aniStartY = aniStartY;
	}
	
	public boolean IsEnd()
	{
		if(m_bMovePos)
		{
			if(m_movecurTime >= m_moveTotalTime)
				return true;
		}
		if(m_bAniRepeat == false)
		{
			if(m_aniCurTime >= m_aniFullTime)
				return true;
		}
		return false;
	}

	public void reset()
	{
		m_bStarted = false;
		m_aniFullTime = m_aniOriFullTime;
		m_aniCurTime = m_aniFullTime;
	}
	
	public void setStartEndValue(CGPoint StartPos, CGPoint EndPos, float maxTime)
	{
		m_bMovePos = true;
		m_startValue = StartPos;
		m_endValue = EndPos;
		m_moveTotalTime = maxTime;
	}

	
}
