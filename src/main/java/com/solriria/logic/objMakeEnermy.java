/*
 * Holds a spawn point's timer and the settings to copy onto each enemy it makes. update only
 * advances the timer; the end of a cycle is read through getTimer, and setResetTimer starts the
 * next one with a fresh interval around the base time. initMakeEnermy has to run first, since it
 * creates the timer every other timer call uses.
 */
package com.solriria.logic;

import com.solriria.engine.Global;
import com.solriria.engine.kAni;

import org.cocos2d.types.CGPoint;

/** 적 생성기 : time 초마다 pos 에 type 의 적을 만든다 (MyGameManager.runCheckMakeEnermy) */
public class objMakeEnermy{
	int m_type;
	float m_time;
	float m_timeRand;	// 간격 변화 (초)
	CGPoint m_pos;
	kAni m_aniMake;

	// 만든 적에게 복사할 설정
	CGPoint m_direct;
	float m_speedMove;
	float m_speedJump;
	float m_speedAdd;
	float m_timeAction;
	boolean m_bRot;
	boolean m_bFireBubble;
	boolean m_bJump;
	boolean m_bSlimJump;
	boolean m_bBodyEffect;
	int m_fireType;

	public void initMakeEnermy( int type, float time, CGPoint pos ){
		m_type = type;
		m_time = time;
		// The point is kept as given, not copied, so changing the caller's object moves the spawn
		// point.
		m_pos = pos;
		m_direct = CGPoint.ccp( 0, 0 );
		m_aniMake = new kAni();
		// The first interval is the plain time; jitter applies only from setResetTimer on.
		m_aniMake.initAni( false, time );
	}

	public void update( float delta ){ m_aniMake.update( delta ); }
	public kAni getTimer(){ return m_aniMake; }

	/** 다음 간격 : time +- timeRand */
	public void setResetTimer(){
		// Jitter is drawn in hundredths of a second: time 2 and rand 0.5 give RAND_RANGE(−50, 50),
		// so the next interval lies between 1.5 and 2.5 s; the 0.1 s floor keeps a large jitter
		// from making it zero or negative.
		int rand = (int)(m_timeRand*100);
		m_aniMake.setTotalTime( Math.max( 0.1f, m_time + Global.RAND_RANGE( -rand, rand ) / 100.0f ) );
		m_aniMake.reset();
	}

	/** 첫 적은 바로 */
	public void setStartNow(){ m_aniMake.update( m_aniMake.GetTotalTime() ); }
	/**
	 * Takes effect only at the next setResetTimer.
	 */
	public void setTimeRand( float rand ){ m_timeRand = rand; }

	public CGPoint getPos(){ return m_pos; }
	public void setPos( CGPoint pos ){ m_pos = pos; }
	public int getType(){ return m_type; }

	public void SetDirect( CGPoint direct ){ m_direct = direct; }
	public CGPoint GetDirect(){ return m_direct; }
	public void SetSpeedMove( float speed ){ m_speedMove = speed; }
	public float GetSpeedMove(){ return m_speedMove; }
	public void SetSpeedJump( float speed ){ m_speedJump = speed; }
	public float GetSpeedJump(){ return m_speedJump; }
	public void SetSpeedAdd( float speed ){ m_speedAdd = speed; }
	public float GetSpeedAdd(){ return m_speedAdd; }
	public void SetRot( boolean bRot ){ m_bRot = bRot; }
	public boolean GetRot(){ return m_bRot; }
	public void SetFireBubble( boolean bFire ){ m_bFireBubble = bFire; }
	public boolean GetFireBubble(){ return m_bFireBubble; }
	public void SetJump( boolean bJump ){ m_bJump = bJump; }
	public boolean GetJump(){ return m_bJump; }
	public void SetFireType( int type ){ m_fireType = type; }
	public int GetFireType(){ return m_fireType; }
	public void setHaveSlimJump( boolean bJump ){ m_bSlimJump = bJump; }
	public boolean getHaveSleemJump(){ return m_bSlimJump; }
	public void setHaveBodyEffect( boolean bEffect ){ m_bBodyEffect = bEffect; }
	public boolean getHaveBodyEffect(){ return m_bBodyEffect; }
	public void setTimeAction( float time ){ m_timeAction = time; }
	public float getTimeAction(){ return m_timeAction; }
}
