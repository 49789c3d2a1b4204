/*
 * Base game controller that owns a scene's background sprite and three effect lists, updates them
 * each frame and detaches finished ones from the parent layer. m_parentLayer must be set before
 * initBack, the effect adders or any cleanup, since they all add to or remove from it; initGame
 * here does not set it. run updates frame, normal and special effects, then prunes the ended ones.
 * Several hooks are empty here.
 */
package com.solriria.engine;

import com.solriria.logic.UserOptions;
import com.solriria.scene.SceneGamePlay;

import java.util.ArrayList;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class gameManager {
	protected SceneGamePlay m_parentLayer = null;

	CGPoint m_posBack;
	/**
	 * 0 is the normal play state checked by clickScreen; any other value stops background
	 * scrolling.
	 */
	public int m_gameState;
	int m_gameState_back;
	float m_gameEnergy;
	protected int m_gameMoney;
	boolean m_bScrollBack;
	CCSprite m_spBack;						//!< ★백그라운드.
	

	ArrayList<CCSprite> m_arrEnermy = new ArrayList<CCSprite>(); 		//!< 적 목록.
	ArrayList<CCSprite> m_arrArmor = new ArrayList<CCSprite>(); 		//!< 갑옷, 투사체 공격용.
	ArrayList<kAniObject> m_frameEffects = new ArrayList<kAniObject>(); 		//!< 특수스킬이펙트.
	ArrayList<kSpriteObject> m_normalEffect = new ArrayList<kSpriteObject>(); 		//!< 투명도 적용이펙트.
	protected ArrayList<kSpriteObject> m_specialEffect = new ArrayList<kSpriteObject>(); 	//!< 특별이펙트.(구름등)
	ArrayList<CCSprite> m_mgrStage = new ArrayList<CCSprite>(); 			//!< 스테이지 바구니.
	CGRect m_gameRect;

	public void initGame(SceneGamePlay scene) {
		m_gameMoney = 0;
	}

	public void run(float _dt) {
		for (kAniObject obj : m_frameEffects) {
			obj.update(_dt);
		}
		for (kSpriteObject obj : m_normalEffect) {
			obj.update(_dt);
		}
		for (kSpriteObject obj : m_specialEffect) {
			obj.update(_dt);
		}

		// removeEndNormalEffect also prunes the special list, so these two calls cover all three
		// lists.
		removeEndFrameEffect();
		removeEndNormalEffect();

	}

	/*!
	 *  @brief  일반적인 백그라운드 화면을 셋팅한다.
	 *
	 *  @param gameName     백그라운드 이미지.
	 *  @param boolcheck  백그라운드가 움직이는 배경인가 아닌가.
	 *
	 */
	// 일반 백그라운듬이미지
	public void initBack(String gameName, boolean boolcheck) {
		// A null name leaves the background unset and m_bScrollBack unchanged.
		if (null != gameName) {
			CGSize s = UserOptions.getInstance().getWinSize();
			m_bScrollBack = boolcheck;
			m_spBack = CCSprite.sprite(gameName);
			// Z order 0 puts the background behind children added at higher orders.
			m_parentLayer.addChild(m_spBack, 0);
			float sizeWidth = m_spBack.getContentSize().width;
			float sizeHeight = m_spBack.getContentSize().height;
			float x, y;
			// cocos2d positions a sprite by its centre. A sprite no larger than the window is
			// centred on it, and a larger one gets its bottom-left corner at the origin and
			// overhangs right and top; a 960x320 image on a 480x320 window sits at (480,160).
			if (sizeWidth > s.width)
				x = sizeWidth / 2;
			else
				x = s.width / 2;

			if (sizeHeight > s.height)
				y = sizeHeight / 2;
			else
				y = s.height / 2;
			m_spBack.setPosition(x, y);
		}
	}

	/*!
	 *  @brief  백그라운드가 움직이는 배경이라면 사용.
	 *
	 *  @param start  이전 터치 지점.
	 *  @param end    화면 터치한 지점.
	 *
	 */
	public void setMoveBack(CGPoint start, CGPoint end) {
	}

	public void setGameState(int nState) {
		m_gameState = nState;
	}

	public int getGameState()
	{
		return m_gameState;
	}

	/*!
	 *  @brief  스테이지 비움.
	 *
	 */

	public void clearAllStage() {
	}

	/**
	 * Each loop removes index k and then steps k and n back, so index 0 is read again until the
	 * list is empty. Frame effects are nodes themselves, while sprite-object effects detach their
	 * wrapped sprite.
	 */
	public void clearAllEffect() {
		int n;
		int k;
		kAniObject Obj;
		n = m_frameEffects.size();
		for (k = 0; k < n; k++) {
			Obj = m_frameEffects.get(k);
			m_frameEffects.remove(Obj);
			m_parentLayer.removeChild(Obj, true);

			n--;
			k--;
		}
		// normal 비우기.
		kSpriteObject obj;
		n = m_normalEffect.size();
		for (k = 0; k < n; k++) {
			obj = m_normalEffect.get(k);
			CCSprite Sprite = obj.GetSprite();
			m_normalEffect.remove(obj);
			m_parentLayer.removeChild(Sprite, true);
			n--;
			k--;
		}

		n = m_specialEffect.size();
		for (k = 0; k < n; k++) {
			obj = m_specialEffect.get(k);
			CCSprite Sprite = obj.GetSprite();
			m_specialEffect.remove(obj);
			m_parentLayer.removeChild(Sprite, true);
			n--;
			k--;
		}

	}

	public void clickScreen(CGPoint ptLast, CGPoint ptTouch) {
		// Scrolling happens only in state 0, and only if initBack was told the background moves.
		if (m_gameState == 0 && m_bScrollBack) {	// 일반 게임 상태
			setMoveBack(ptLast, ptTouch);
		}
	}

	/**
	 * Removing an item shifts later items down, so decrementing k rechecks the same index, and
	 * decrementing n keeps the bound equal to the new size.
	 */
	public void removeEndFrameEffect() {
		int n;
		kAniObject Obj;
		n = m_frameEffects.size();
		for (int k = 0; k < n; k++) {
			Obj = m_frameEffects.get(k);
			if (Obj.IsEnd() ) {
				m_frameEffects.remove(Obj);
				m_parentLayer.removeChild(Obj, true);
				n--;
				k--;
			}
		}
	}

	public void removeEndNormalEffect() {
		// normal 비우기.
		kSpriteObject obj;
		int n = m_normalEffect.size();
		for (int k = 0; k < n; k++) {
			obj = m_normalEffect.get(k);
			if (obj.IsEnd()) {
				CCSprite Sprite = obj.GetSprite();
				m_normalEffect.remove(obj);
				m_parentLayer.removeChild(Sprite, true);
				n--;
				k--;
			}
		}
		n = m_specialEffect.size();
		for (int k = 0; k < n; k++) {
			obj = m_specialEffect.get(k);
			if (obj.IsEnd()) {
				CCSprite Sprite = obj.GetSprite();
				m_specialEffect.remove(obj);
				m_parentLayer.removeChild(Sprite, true);
				n--;
				k--;
			}
		}
	}

	public void SetNextStage() {
	}

	/**
	 * Wraps a new sprite in a kSpriteObject with the given effect id, duration and start and end
	 * values, attaches it at nziOrder and queues it on the normal list, where run updates it until
	 * IsEnd. The returned object lets the caller adjust it further.
	 */
	public kSpriteObject addEffect(int nEffectID, String pFileName, float time, CGPoint startPos, float startValue, float endValue, int nziOrder)
	{
		CCSprite sprite = CCSprite.sprite(pFileName);
		sprite.setPosition(startPos);
		
		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sprite);
		objEffect.initAni(nEffectID, startPos, time, startValue, endValue);
		
		m_parentLayer.addChild(sprite,nziOrder);
		this.m_normalEffect.add(objEffect);
		return objEffect;
	}
	// 이 함수는 Init후 이펙트값 즉, 위치값을 변경할때 사용.
	public kSpriteObject addEffectWithMove(int nEffectID, String pFileName, float time, CGPoint startPos, CGPoint endPos, float startValue, float endValue, int nziOrder)
	{
		CCSprite sprite = CCSprite.sprite(pFileName);
		// For effect id 9 the start value is a scale, applied at creation so the sprite starts at
		// that size.
		if(nEffectID == 9)// value값 설정. 크기가 변화할때.
			sprite.setScale(startValue);

		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sprite);
		objEffect.initAni(nEffectID, startPos, time, startValue, endValue);
		objEffect.SetSpriteMovePos(startPos, endPos);
		
		m_parentLayer.addChild(sprite,nziOrder);
		this.m_normalEffect.add(objEffect);
		return objEffect;
	}
	
	/**
	 * Same as addEffectWithMove, but the effect is queued on m_specialEffect, which clearAllEffect
	 * and removeEndNormalEffect empty in their own loops.
	 */
	public kSpriteObject addSpecialEffectWithMove(int nEffectID, String pFileName, float time, CGPoint startPos, CGPoint endPos, float startValue, float endValue, int nziOrder)
	{
		CCSprite sprite = CCSprite.sprite(pFileName);
		if(nEffectID == 9)// value값 설정. 크기가 변화할때.
			sprite.setScale(startValue);

		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sprite);
		objEffect.initAni(nEffectID, startPos, time, startValue, endValue);
		objEffect.SetSpriteMovePos(startPos, endPos);
		
		m_parentLayer.addChild(sprite,nziOrder);
		this.m_specialEffect.add(objEffect);
		return objEffect;
	}
	
}
