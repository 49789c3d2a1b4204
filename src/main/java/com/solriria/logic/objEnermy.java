/*
 * An enemy sprite that keeps an unhopped base position m_pos, moves it each frame, then draws
 * itself at that base plus a sine hop, and raises flags for firing, landing, body stars and sleep
 * on their own timers. initEnermy comes first: it takes the current position as base and start
 * height and creates the timers that setTimeAction, setProcessFireTimeRate and update use. update
 * runs runCheckAction (body and second image alternate), then runCheckMove (a Bezier drop, or
 * straight motion with changing vertical speed, landing and following), then spin, grow-in, hop
 * and the three timed flags.
 */
package com.solriria.logic;

import com.solriria.engine.kAni;
import com.solriria.scene.SceneGamePlay;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/** 적 (GameDef eEnermy_), 성게(5)와 물(9)은 탄으로도 쓰인다 */
public class objEnermy extends CCSprite{
	public static objEnermy create( String filename ){
		return new objEnermy( filename );
	}

	public objEnermy(String filename){
		super(filename);
	}

	public static final float _DEF_ENERMY_FIRE_TIME_ = 1.2f;		// timeAction 이 없을 때 발사 간격
	public static final float _DEF_ENERMY_SLEEP_TIME_ = 1.5f;
	public static final float _DEF_ENERMY_BODY_STAR_TIME_ = 0.3f;
	public static final float _DEF_ENERMY_ROT_SPEED_ = 180.0f;		// 초당 각도
	public static final float _DEF_ENERMY_HOP_TIME_ = 0.6f;			// 깡총 한번
	public static final float _DEF_ENERMY_SLIM_JUMP_ = 4.0f;		// 작은 깡총 높이
	public static final float _DEF_ENERMY_SHOW_TIME_ = 0.25f;		// 떨어지는 성게가 커지는 시간
	public static final float _DEF_ENERMY_BEZIER_UP_ = 200.0f;		// 조절점 높이 (곡선은 중점 위 100)

	int m_type;
	CCSprite m_spAction;	// 번갈아 보이는 두번째 그림 (자식)
	CGPoint m_pos;			// 깡총 없는 위치
	CGPoint m_posStart;
	CGPoint m_direct;
	CGPoint m_hop;			// setMoveAndJump 의 a -> b
	float m_speedMove;
	float m_speedJump;
	/**
	 * Vertical speed now; it starts at m_speedJump, changes by m_speedAdd each second and goes
	 * back to m_speedJump on each landing.
	 */
	float m_speedJumpCur;
	float m_speedAdd;
	float m_speedRunAdd;	// 물흐름
	float m_timeLive;
	int m_fireType;

	boolean m_bGetScore;
	boolean m_bRotate;
	boolean m_bJump;
	boolean m_bFireBubble;
	boolean m_bNearAttackStart;	// setFireStart 까지 발사 대기
	boolean m_bSlimJump;
	boolean m_bBodyEffect;
	boolean m_bSleepEffect;
	boolean m_bShowAndFall;
	boolean m_bDropForward;

	boolean m_bHaveMissle;
	boolean m_bHaveCrashLand;
	boolean m_bHaveBodyStar;
	boolean m_bHaveSleep;

	objEnermy m_follow;
	float m_followShiftX;

	// 베지어 (시작, 조절점, 끝)
	CGPoint m_posBezierStart;
	CGPoint m_posBezierCtrl;
	CGPoint m_posBezierEnd;

	kAni m_aniAction;
	kAni m_aniFire;
	kAni m_aniSleep;
	kAni m_aniBodyStar;
	kAni m_aniBezier;

	public void initEnermy( int type, float timeAction, SceneGamePlay layer ){
		m_type = type;
		CGPoint pos = getPosition();
		m_pos = CGPoint.ccp( pos.x, pos.y );
		m_posStart = CGPoint.ccp( pos.x, pos.y );
		m_direct = CGPoint.ccp( 0, 0 );
		m_hop = CGPoint.ccp( 0, 0 );
		m_bGetScore = true;

		m_aniAction = new kAni();
		m_aniFire = new kAni();
		m_aniSleep = new kAni();
		m_aniBodyStar = new kAni();
		m_aniAction.initAni( false, timeAction );
		// With no action time the fire interval falls back to 1.2 s, while the action timer keeps
		// 0, so runCheckAction does not alternate until setTimeAction gives a positive time.
		m_aniFire.initAni( false, timeAction > 0 ? timeAction : _DEF_ENERMY_FIRE_TIME_ );
		m_aniSleep.initAni( false, _DEF_ENERMY_SLEEP_TIME_ );
		m_aniBodyStar.initAni( false, _DEF_ENERMY_BODY_STAR_TIME_ );
	}

	/** 두번째 그림을 자식으로 옮겨 위치, 회전, 뒤집기를 같이하고 적과 함께 지워지게 한다 */
	public void setSpAction( CCSprite sp ){
		m_spAction = sp;
		// The sprite needs a parent here; once moved, it is placed at the centre of this sprite's
		// content box, which is child space.
		sp.getParent().removeChild( sp, true );
		sp.setPosition( getContentSize().width/2, getContentSize().height/2 );
		addChild( sp );
	}

	/** 0 이하는 종류의 기본값 유지 */
	public void setTimeAction( float time ){
		if( time > 0 ){
			m_aniAction.initAni( false, time );
			m_aniFire.initAni( false, time );
		}
	}

	/** 왼쪽을 보는 그림이라 오른쪽으로 갈때 뒤집는다 */
	public void setDirect( CGPoint direct ){
		m_direct = CGPoint.ccp( direct.x, direct.y );
		setScaleX( direct.x > 0 ? -1 : 1 );
	}
	public CGPoint getDirect(){ return m_direct; }
	public void setSpeedMove( float speed ){ m_speedMove = speed; }
	public void setSpeedJump( float speed ){ m_speedJump = speed; m_speedJumpCur = speed; }
	public void setSpeedAdd( float speed ){ m_speedAdd = speed; }
	public void setRunSpeedAdd( float speed ){ m_speedRunAdd = speed; }
	public void setRotate( boolean bRotate ){ m_bRotate = bRotate; }
	public void setJump( boolean bJump ){ m_bJump = bJump; }
	public void setFireBubble( boolean bFire ){ m_bFireBubble = bFire; }
	public void setFireType( int type ){ m_fireType = type; }
	public int getFireType(){ return m_fireType; }
	/**
	 * Advances the fire timer by a share of its interval: 0.5 of 1.2 s puts it 0.6 s in, so the
	 * first shot comes 0.6 s sooner; kAni clamps at the total, so any rate of 1 or more fires on
	 * the next update.
	 */
	public void setProcessFireTimeRate( float rate ){ m_aniFire.update( rate*m_aniFire.GetTotalTime() ); }
	public void setNearAttackStart( boolean bNear ){ m_bNearAttackStart = bNear; }
	public boolean getNearAttackStart(){ return m_bNearAttackStart; }
	public void setFireStart(){ m_bNearAttackStart = false; }
	public void setHaveSlimJump( boolean bJump ){ m_bSlimJump = bJump; }
	public boolean getHaveSlimJump(){ return m_bSlimJump; }
	public void setHaveBodyEffect( boolean bEffect ){ m_bBodyEffect = bEffect; }
	public void setHaveSleepEffect( boolean bEffect ){ m_bSleepEffect = bEffect; }
	public void setShowAndFall( boolean bShow ){ m_bShowAndFall = bShow; }
	public void setDropForward( boolean bDrop ){ m_bDropForward = bDrop; }
	public void setGetScore( boolean bScore ){ m_bGetScore = bScore; }
	public boolean getGetScore(){ return m_bGetScore; }
	public int getType(){ return m_type; }

	/** a 를 바닥으로 b 까지 깡총 */
	public void setMoveAndJump( CGPoint a, CGPoint b ){
		m_pos = CGPoint.ccp( a.x, a.y );
		// Only the offset is kept; update scales it by the hop rate, so the sprite rests at a and
		// peaks at b.
		m_hop = CGPoint.ccp( b.x - a.x, b.y - a.y );
	}

	/** 떨어지는 동안 obj 의 x 를 따라간다 */
	public void setFollow( objEnermy obj ){
		m_follow = obj;
		// The gap is taken from m_pos, so set the position first; runCheckMove then holds x at the
		// leader's current x plus this gap.
		m_followShiftX = m_pos.x - obj.getPosition().x;
	}

	/** 중점 위로 솟는 곡선으로 time 초에 end 까지 */
	public void setBezier( CGPoint end, float time ){
		m_posBezierStart = CGPoint.ccp( m_pos.x, m_pos.y );
		m_posBezierEnd = CGPoint.ccp( end.x, end.y );
		// With the control point 200 above the midpoint, the curve passes 100 above it at t = 0.5
		// (0.25 start + 0.5 control + 0.25 end).
		m_posBezierCtrl = CGPoint.ccp( (m_pos.x + end.x)/2, (m_pos.y + end.y)/2 + _DEF_ENERMY_BEZIER_UP_ );
		m_aniBezier = new kAni();
		m_aniBezier.initAni( false, time );
	}

	// 알림 (MyGameManager 가 읽고 지운다)
	public boolean getHaveMissle(){ return m_bHaveMissle; }
	public void setHaveMissle( boolean bHave ){ m_bHaveMissle = bHave; }
	public boolean getHaveCrashLandEffect(){ return m_bHaveCrashLand; }
	public void setHaveCrashLandEffect( boolean bHave ){ m_bHaveCrashLand = bHave; }
	public boolean getHaveBodyStar(){ return m_bHaveBodyStar; }
	public void setHaveBodyStar( boolean bHave ){ m_bHaveBodyStar = bHave; }
	public boolean getHaveSleepEffect(){ return m_bHaveSleep; }
	public void resetSleepEffect(){ m_bHaveSleep = false; }

	public void update( float delta ){
		m_timeLive += delta;
		runCheckAction( delta );
		runCheckMove( delta );

		if( m_bRotate )
			setRotation( getRotation() + (m_direct.x > 0 ? _DEF_ENERMY_ROT_SPEED_ : -_DEF_ENERMY_ROT_SPEED_)*delta );
		// Grows from 0 to full size over the first 0.25 s of life; at 0.1 s the scale is 0.4.
		if( m_bShowAndFall )
			setScale( Math.min( 1.0f, m_timeLive/_DEF_ENERMY_SHOW_TIME_ ) );

		// 깡총 : 바닥에서 위로 튀었다 돌아온다
		float rate = (float)Math.abs( Math.sin( Math.PI*m_timeLive/_DEF_ENERMY_HOP_TIME_ ) );
		// Taking |sin| makes the hop repeat every 0.6 s and peak at 0.3 s; the slim jump adds 4 to
		// the height even when no hop offset is set.
		float hopY = m_hop.y + (m_bSlimJump ? _DEF_ENERMY_SLIM_JUMP_ : 0);
		// The drawn position is rebuilt from m_pos every frame, so movement has to change m_pos
		// rather than the sprite position.
		setPosition( m_pos.x + m_hop.x*rate, m_pos.y + hopY*rate );

		// 발사 (가까이 공격은 setFireStart 까지 대기)
		if( m_bFireBubble && !m_bNearAttackStart ){
			// Time past the interval is dropped because kAni clamps, so at most one shot is
			// flagged per update.
			m_aniFire.update( delta );
			if( m_aniFire.IsEnd() ){
				m_bHaveMissle = true;
				m_aniFire.reset();
			}
		}
		if( m_bSleepEffect ){
			m_aniSleep.update( delta );
			if( m_aniSleep.IsEnd() ){
				m_bHaveSleep = true;
				m_aniSleep.reset();
			}
		}
		if( m_bBodyEffect ){
			m_aniBodyStar.update( delta );
			if( m_aniBodyStar.IsEnd() ){
				m_bHaveBodyStar = true;
				m_aniBodyStar.reset();
			}
		}
	}

	/** timeAction 마다 몸과 두번째 그림을 번갈아 보인다 */
	public void runCheckAction( float delta ){
		if( m_aniAction.GetTotalTime() <= 0 )
			return;
		m_aniAction.update( delta );
		if( m_aniAction.IsEnd() ){
			// Flag false shows the body and true the second image; the first swap comes after one
			// full action time.
			m_aniAction.toggleFlag();
			m_aniAction.reset();
			// 자식이 같이 숨지 않게 몸은 투명도로 감춘다
			setOpacity( m_aniAction.GetFlag() ? 0 : 255 );
			m_spAction.setVisible( m_aniAction.GetFlag() );
		}
	}

	public void runCheckMove( float delta ){
		if( m_bDropForward && m_aniBezier != null ){
			float time = m_aniBezier.GetTotalTime();
			if( !m_aniBezier.IsEnd() ){
				m_aniBezier.update( delta );
				float t = m_aniBezier.GetCurRate();
				float u = 1 - t;
				m_pos.x = u*u*m_posBezierStart.x + 2*u*t*m_posBezierCtrl.x + t*t*m_posBezierEnd.x;
				m_pos.y = u*u*m_posBezierStart.y + 2*u*t*m_posBezierCtrl.y + t*t*m_posBezierEnd.y;
			}else{
				// 끝난 뒤엔 끝의 속도로 계속 내려간다
				m_pos.x += 2*(m_posBezierEnd.x - m_posBezierCtrl.x)/time*delta;
				// The end velocity is the curve's slope at t = 1, 2(end − control)/time: start
				// (0,0), end (200,0) over 1 s gives control (100,200) and velocity (200, −400) per
				// second.
				m_pos.y += 2*(m_posBezierEnd.y - m_posBezierCtrl.y)/time*delta;
			}
			// The Bezier path replaces all other motion: no walking, water flow, landing or
			// following while it is set.
			return;
		}

		// 물흐름은 좌우로 가는 적에만
		if( m_direct.x != 0 )
			m_pos.x += (m_direct.x*m_speedMove + m_speedRunAdd)*delta;
		m_pos.y += m_direct.y*m_speedJumpCur*delta;
		m_speedJumpCur += m_speedAdd*delta;

		// 점프 : 시작 높이에 내려앉고 다시 뛴다
		if( m_bJump && m_pos.y < m_posStart.y ){
			// Dropping below the start height snaps back to it, restarts the jump at full speed
			// and raises the crash-land flag.
			m_pos.y = m_posStart.y;
			m_speedJumpCur = m_speedJump;
			m_bHaveCrashLand = true;
		}
		// Following runs last, so it overrides the horizontal move, water flow included.
		if( m_follow != null )
			m_pos.x = m_follow.getPosition().x + m_followShiftX;
	}
}
