/*
 * A ground or platform sprite that, after setMove(true), slides at 50 units a second and turns at
 * two shuttle ends. moveType 5 moves along x and any other value along y; initStone sets vertical,
 * upward and not moving.
 */
package com.solriria.logic;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** 땅과 발판 (움직이는 터틀땅 포함) */
public class objStone extends CCSprite{
	public static objStone create( String filename ){
		return new objStone( filename );
	}

	public objStone(String filename){
		super(filename);
	}

	// 움직이는 땅의 속도 (초당)
	public static final float _DEF_STONE_SPEED_ = 50.0f;

	boolean m_bMove;
	int m_moveType;		// 4 : 위아래, 5 : 좌우
	int m_moveIndex;	// 0 왼쪽, 1 오른쪽, 2 위, 3 아래
	CGPoint m_posShuttleA;	// 되돌아가는 양끝 (없으면 null)
	CGPoint m_posShuttleB;

	public void initStone(){
		m_bMove = false;
		m_moveType = 4;
		m_moveIndex = 2;
	}

	public void setMove( boolean bMove ){ m_bMove = bMove; }
	public boolean getMove(){ return m_bMove; }
	public void setMoveType( int type ){ m_moveType = type; }
	public int getMoveType(){ return m_moveType; }
	public void setMoveIndex( int index ){ m_moveIndex = index; }
	public int getMoveIndex(){ return m_moveIndex; }
	public void setShuttlePos( CGPoint a, CGPoint b ){ m_posShuttleA = a; m_posShuttleB = b; }
	public float getSpeed(){ return _DEF_STONE_SPEED_; }

	/** 이동 후 범위 끝에서 방향을 바꾼다 */
	public void update(float delta){
		if( !m_bMove )
			return;
		CGPoint pos = getPosition();
		float move = _DEF_STONE_SPEED_*delta;
		if( m_moveType == 5 ){
			pos.x += m_moveIndex == 0 ? -move : move;
			// A is the low end and B the high end on the moving axis; without them the stone never
			// turns and, at 0.1 s a frame, just moves 5 units each frame.
			if( m_posShuttleA != null ){
				if( pos.x <= m_posShuttleA.x ){
					pos.x = m_posShuttleA.x;
					m_moveIndex = 1;
				}else if( pos.x >= m_posShuttleB.x ){
					pos.x = m_posShuttleB.x;
					m_moveIndex = 0;
				}
			}
		}else{
			// Index 2 moves up and every other index down, so a 0 or 1 left from horizontal mode
			// sends it down.
			pos.y += m_moveIndex == 2 ? move : -move;
			if( m_posShuttleA != null ){
				if( pos.y <= m_posShuttleA.y ){
					pos.y = m_posShuttleA.y;
					m_moveIndex = 2;
				}else if( pos.y >= m_posShuttleB.y ){
					pos.y = m_posShuttleB.y;
					m_moveIndex = 3;
				}
			}
		}
		setPosition( pos );
	}
}
