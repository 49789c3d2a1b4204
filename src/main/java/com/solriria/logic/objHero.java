/*
 * A sprite subclass for the player jellyfish. The sprite itself is body frame 0, and it creates
 * extra sprites for two more body frames, three faces and a light. initObj adds those extras to
 * the parent layer and keeps them at the hero's position, so it must run before update or any
 * setter. Each update moves the hero sideways by state and integrates vertical speed in air
 * states. It then drives three kAni timers: a light fade pulse, a body frame cycle and a face that
 * reverts to normal. setState resets jump speeds on entering the air, then updates face mirroring
 * and tilt.
 */
package com.solriria.logic;

import com.solriria.engine.GameDef;
import com.solriria.engine.kAni;
import com.solriria.scene.SceneGamePlay;

import org.cocos2d.config.ccMacros;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/** 영웅에 대한 클래스 */
public class objHero extends CCSprite{
	public static CCSprite sprite( String name ){
        return objHero.create(name);
    }
	
	public static objHero create( String filename ){
        return new objHero( filename );
    }
	
	public objHero(String filename){
		super();
		assert filename != null : "Invalid filename for sprite";
        // The texture comes from the shared cache. If it cannot load, the error is logged and init
        // is skipped.
        CCTexture2D tex = CCTextureCache.sharedTextureCache().addImage(filename);
        if (tex != null) {
        	CGRect rect = CGRect.make(0, 0, 0, 0);
            // The rect covers the whole texture, so the full image is drawn.
            rect.size = tex.getContentSize();
            init(tex, rect);
        } else {
        	ccMacros.CCLOGERROR("CCSprite", "Unable to load texture from file: " + filename);
        }
	}
	
	// 효과에 대한 시간
	public static final float _DEF_HERO_EFFECT_WALK_TIME_ = 0.02f;
	public static final float _DEF_HERO_MAKE_BODY_BUBBLE_ = 0.1f;
	public static final float _DEF_HERO_MAKE_TAIL_BUBBLE_ = 0.2f;
	
	public static final float _DEF_HERO_WIDTH_ = 50f;
	public static final float _DEF_HERO_HEIGHT_ = 40.0f;
	/**
	 * Initial run speed, also restored on entering the air; update overwrites it with m_xv every
	 * frame.
	 */
	public static final float _DEF_HERO_SPEED_X_MAX_ = 70.0f;
	public static final float _DEF_HERO_SPEED_JUMP_ADD_ = 200f;
	public static final float _DEF_HERO_SPEED_JUMP_ = 156f;
	public static final float _DEF_HERO_SPEED_CHUTE_X_ = 58.0f;
	public static final float _DEF_HERO_SPEED_CHUTE_Y_ = 26.0f;
	public static final float _DEF_HERO_SPEED_HIGHJUMP_Y_ = 280f;
	public static final float _DEF_HERO_SPEED_HIGHJUMP_X_ = 91f;
	public static final float _DEF_HERO_ROT_ = 2.0f;


	
	/**
	 * Face ids read by refreshFace: 0 shows m_spFace1, 1 shows m_spFace2, 2 shows m_spFace3.
	 */
	public static final int eHeroFace_nor = 0;
	public static final int eHeroFace_star = 1;
	public static final int eHeroFace_damage = 2;
	
	int m_stateHero;
    float m_speedRun; // 현재 속도
    /**
     * Subtracted when moving left and added when moving right, so it shifts speed toward the
     * right.
     */
    float m_speedRunAdd;
    float m_speedJump;
    float m_speedJumpAdd;
    
    /**
     * Jump speed and gravity to restore on entering the air and in setJumpSpeed.
     */
    float m_speedJumpOri;
    float m_speedJumpAddOri;
    
    /**
     * Copied into m_speedRun each update, so setRunSpeed lasts only until the next update.
     */
    float m_xv;

    /**
     * 0 shows this sprite itself, 1 shows m_spBody1, 2 shows m_spBody2.
     */
    int m_typeBody; // 몸통 종류
    CGPoint m_posStart;
    
    CCSprite m_spLight;
    CCSprite m_spBody1;
    CCSprite m_spBody2;
    CCSprite m_spFace1;
    CCSprite m_spFace2;
    CCSprite m_spFace3;
        
    CGPoint m_posHero;
    /**
     * Peak light opacity; it stays 0 until setAlpha, so the light pulse is invisible before then.
     */
    float m_maxAlpha;
    
    kAni m_aniLight;
    kAni m_aniWalk; // 걷기
    // 표정 변화
    kAni m_aniFaceChange;
    
    SceneGamePlay m_parentLayer;
    int m_typeFace; // 표정 종류
    public void initObj(CGPoint start, float startSpeed, float addSpeed, SceneGamePlay parentLayer ){
    	m_parentLayer = parentLayer;
    	m_posStart = start;
    	// Both fields hold the same CGPoint. The in-place y change in update alters both until a
    	// sideways move replaces m_posHero with a new point.
    	m_posHero = start;
    	m_speedJumpOri = startSpeed;
    	m_speedJumpAddOri = addSpeed;
    	m_speedJump = startSpeed;
    	m_speedJumpAdd = addSpeed;
    	m_speedRun = objHero._DEF_HERO_SPEED_X_MAX_;
    	setPosition( m_posStart );
    	
    	m_aniLight = new kAni();
    	m_aniWalk = new kAni();
    	m_aniFaceChange = new kAni();
    	
    	// Light fades over 1.4 s each way, the body frame changes every 0.02 s, and a changed face
    	// reverts after 0.4 s.
    	m_aniLight.initAni(false, 1.4f );
    	m_aniWalk.initAni(false, _DEF_HERO_EFFECT_WALK_TIME_ );
    	m_aniFaceChange.initAni(false, 0.4f );
    	
    	// body type
    	m_spBody1 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish1.png");
    	m_spBody2 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish2.png");
    	// face type
    	m_spFace1 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face1.png");
    	m_spFace2 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face2.png");
    	m_spFace3 = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_face3.png");
    	// light
    	m_spLight = CCSprite.sprite("Img/SceneGamePlay/hero/jellfish_light.png");
    	
    	m_spBody1.setPosition( start );
    	m_spBody2.setPosition( start );
    	
    	m_spFace1.setPosition( start );
    	m_spFace2.setPosition( start );
    	m_spFace3.setPosition( start );
    	
    	m_spLight.setPosition( start );
    	
    	// All extras share z order 2, so insertion order decides drawing: faces go on top of
    	// bodies and light. This sprite itself is not added here.
    	m_parentLayer.addChild( m_spBody1, 2 );
    	m_parentLayer.addChild( m_spBody2, 2 );
    	
    	m_parentLayer.addChild( m_spLight, 2);
    	
    	
    	m_parentLayer.addChild(m_spFace1, 2);
    	m_parentLayer.addChild(m_spFace2, 2);
    	m_parentLayer.addChild(m_spFace3, 2);
    	
    	m_typeBody = 0;
    	m_typeFace = eHeroFace_nor;
    	// Starts with this sprite as the visible body and the normal face.
    	refreshBody();
    	refreshFace();
    }
    
    public int getState(){
    	return m_stateHero;
    }
    
    /** 공중 상태(3~6)로 처음 들어갈 때 점프 속도 초기화 */ 
    public void setState(int state ){
    	// Resets only when entering jumpright, jumpleft or jumpup from a non-air state. For
    	// example, runright to jumpright resets, but jumpright to jumpleft keeps the current
    	// mid-air speed, and jumpdown never resets.
    	if( (state == GameDef.eHeroState_jumpright || state == GameDef.eHeroState_jumpleft ||
    			state == GameDef.eHeroState_jumpup ) &&
    		(m_stateHero != GameDef.eHeroState_jumpright && m_stateHero != GameDef.eHeroState_jumpleft &&
    				m_stateHero != GameDef.eHeroState_jumpup &&
    				m_stateHero != GameDef.eHeroState_jumpdown) ){
    		m_speedJump = m_speedJumpOri;
        	m_speedJumpAdd = m_speedJumpAddOri;
     		m_speedRun = objHero._DEF_HERO_SPEED_X_MAX_;
    	}
    	
    	m_stateHero = state;
    	// States that are neither left nor right keep the last face mirroring but get zero tilt.
    	refreshDirect();
    	refreshRot();
    }
    
    public void setPos( CGPoint pos ){
    	m_posHero = pos;
    	setPosition( m_posHero );
    	m_spLight.setPosition( m_posHero );
    	m_spBody1.setPosition( m_posHero );
    	m_spBody2.setPosition( m_posHero );
    	m_spFace1.setPosition( m_posHero );
    	m_spFace2.setPosition( m_posHero );
    	m_spFace3.setPosition( m_posHero );
    }
    
    /** 낙하를 시작해라 */ 
    public void setDropStart(){ m_speedJump = 0; }
    /** 현재 XV */ 
    public void setXV(float xv ){ m_xv = xv; }
    
    /**
     * Also restores the original gravity; setJumpAddSpeed changes only the gravity.
     */
    public void setJumpSpeed( float value ){ m_speedJump = value; m_speedJumpAdd = m_speedJumpAddOri; } 
    public void setJumpAddSpeed( float value ){ m_speedJumpAdd = value; } 
    
    public void setHide(){ 
    	// The die state makes update skip everything. This sprite's own visibility is left
    	// unchanged.
    	m_stateHero = GameDef.eHeroState_die; 
    	m_spBody1.setVisible(false);
    	m_spBody2.setVisible(false);
    	m_spFace1.setVisible(false);
    	m_spFace2.setVisible(false);
    	m_spFace3.setVisible(false);
    	m_spLight.setVisible(false);
    }
    
    public void setRunSpeed( float value ){ m_speedRun = value; }
    public void setRunSpeedAdd( float value ){ m_speedRunAdd = value; }
    
    /** 표정 바꾸기 */
    public void setFace( int type){
    	m_typeFace = type;
    	refreshFace();
    	m_aniFaceChange.reset();
    }
    
    public void setAlpha( int value ){
    	m_maxAlpha = value;
    	// The light sprite is not set here; runCheckLight scales its opacity by m_maxAlpha.
    	setOpacity(value);
   	
    	m_spBody1.setOpacity(value);
    	m_spBody2.setOpacity(value);
    	m_spFace1.setOpacity(value);
    	m_spFace2.setOpacity(value);
    	m_spFace3.setOpacity(value);
    }
    
    public float getJumpSpeed(){ return m_speedJump; }
    public CGPoint getPos(){ return m_posHero; }
    
    public void update(float delta){
    	// 상태 7 : 숨김
    	if( m_stateHero != GameDef.eHeroState_die ){
    		m_speedRun = m_xv;
    		// 상태 1,3 은 왼쪽, 2,4 는 오른쪽으로 이동
    		if( m_stateHero == GameDef.eHeroState_runleft || m_stateHero == GameDef.eHeroState_jumpleft ){
    			m_posHero = CGPoint.ccp(m_posHero.x-(m_speedRun-m_speedRunAdd)*delta, m_posHero.y );
    			setPos(m_posHero);
    		}else if( m_stateHero == GameDef.eHeroState_runright || m_stateHero == GameDef.eHeroState_jumpright ){
    			m_posHero = CGPoint.ccp(m_posHero.x+(m_speedRun+m_speedRunAdd)*delta, m_posHero.y );
    			setPos(m_posHero);
    		}
    		
    		// 상태 3~6 은 공중 상태
    		if( m_stateHero == GameDef.eHeroState_jumpright || m_stateHero == GameDef.eHeroState_jumpleft || m_stateHero == GameDef.eHeroState_jumpdown || m_stateHero == GameDef.eHeroState_jumpup ){
    			// Height uses the speed before gravity is applied. With speed 156, gravity 200 and
    			// delta 0.1, y rises 15.6 and speed drops to 136; speed turns negative after about
    			// 0.78 s and the hero falls.
    			m_posHero.y += m_speedJump*delta;
    			m_speedJump-=(m_speedJumpAdd)*delta;
    			setPos(m_posHero);
    		}
    		
    		// These timers run in every state except die, on the ground as well.
    		runCheckLight( delta );
    		runCheckWalk( delta );
    		runCheckFaceChange( delta );
    	}
    }
    
    /** 불빛 처리 */
    public void runCheckLight( float delta ){
    	m_aniLight.update(delta);
    	if( m_aniLight.IsEnd() ){
    		// The flag flipped at each end alternates the pulse between fading up and fading down.
    		m_aniLight.toggleFlag();
    		m_aniLight.reset();
    	}else{
    		float curRate = m_aniLight.GetCurRate();
    		if( m_aniLight.GetFlag() ){
    			m_spLight.setOpacity( (int)( m_maxAlpha*curRate));
    		}else{
    			m_spLight.setOpacity( (int)( m_maxAlpha - m_maxAlpha*curRate));
    		}
    	}
    }
    
    /** 걷기 처리 */
    public void runCheckWalk( float delta ){
    	m_aniWalk.update(delta);
    	if( m_aniWalk.IsEnd() ){
    		// Cycles the body 0, 1, 2, 0 each time the walk timer ends.
    		m_typeBody++;
    		if( m_typeBody > 2 )
    			m_typeBody = 0;
    		refreshBody();
    		m_aniWalk.reset();
    	}
    }
    
    /** 표정 되돌리기 */
    public void runCheckFaceChange( float delta ){
    	m_aniFaceChange.update(delta);
    	if( m_aniFaceChange.IsEnd() ){
    		// setFace resets this timer, so a non-normal face shows for about 0.4 s before
    		// returning to normal.
    		if( m_typeFace != eHeroFace_nor){
    			m_typeFace = eHeroFace_nor;
    			refreshFace();
    		}
    		m_aniFaceChange.reset();
    	}
    }
    
    public void refreshBody(){
    	// Shows exactly one of the three body images; other values leave visibility unchanged.
    	if( m_typeBody == 0 ){
    		setVisible(true);
    		m_spBody1.setVisible(false);
    		m_spBody2.setVisible(false);
    	}else if( m_typeBody == 1){
    		setVisible(false);
    		m_spBody1.setVisible(true);
    		m_spBody2.setVisible(false);
    	} else if( m_typeBody == 2){
    		setVisible(false);
    		m_spBody1.setVisible(false);
    		m_spBody2.setVisible(true);
    	}
    }
    
    /** 표정 type 에 의거한 갱신 */
    public void refreshFace(){
    	// Hides all faces first; a type outside 0 to 2 leaves no face shown.
    	m_spFace1.setVisible(false);
   		m_spFace2.setVisible(false);
   		m_spFace3.setVisible(false);
    	if( m_typeFace == eHeroFace_nor ){
    		m_spFace1.setVisible(true);
    	}else if( m_typeFace == eHeroFace_star ){
    		m_spFace2.setVisible(true);
    	}else if( m_typeFace == eHeroFace_damage ){
    		m_spFace3.setVisible(true);
    	}
    }
    
    public void refreshDirect(){
    	if( m_stateHero == GameDef.eHeroState_jumpright || m_stateHero == GameDef.eHeroState_runright){
    		// Only the faces are mirrored for left-facing states; bodies and light are not
    		// flipped.
    		m_spFace1.setScaleX(1.0f);
    		m_spFace2.setScaleX( 1.0f);
    		m_spFace3.setScaleX( 1.0f);
    	}else if( m_stateHero == GameDef.eHeroState_jumpleft || m_stateHero == GameDef.eHeroState_runleft ){
    		m_spFace1.setScaleX(-1.0f);
    		m_spFace2.setScaleX(-1.0f);
    		m_spFace3.setScaleX(-1.0f);
    	}
    }
    
    /** 방향에 대한 rot 처리 */
    public void refreshRot(){
    	// Tilts by +2 degrees for right states, -2 for left and 0 otherwise, applied to this
    	// sprite and all six extras.
    	float rot = 0;
    	float rotSize = _DEF_HERO_ROT_;
    	if( m_stateHero == GameDef.eHeroState_jumpright || m_stateHero == GameDef.eHeroState_runright){
    		rot = rotSize;
    	}else if( m_stateHero == GameDef.eHeroState_jumpleft || m_stateHero == GameDef.eHeroState_runleft ){
    		rot = -rotSize;
    	} else {
    		rot = 0;
    	}
    	
    	setRotation(rot);
    	m_spBody1.setRotation(rot);
    	m_spBody2.setRotation(rot);
    	m_spFace1.setRotation(rot);
    	m_spFace2.setRotation(rot);
    	m_spFace3.setRotation(rot);
    	m_spLight.setRotation(rot);
    }
}
