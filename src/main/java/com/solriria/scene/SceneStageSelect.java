/*
 * Shows a paged grid of stage bubbles, five per row, and starts the chosen stage. Each bubble
 * shows a lock or select image depending on whether its stage is at or below m_lastOpenStage. The
 * arrows move m_curPage, which is saved to UserOptions, and a row of six dots marks the current
 * page. A 60 Hz run loop drives one shared breathing animation for open but uncleared stages and
 * the particle effects. Tapping an open stage stores it and bursts its bubble into particles, and
 * once every particle has ended run switches to the game scene exactly once.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.engine.GameDef;
import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.engine.kSpriteObject;
import com.solriria.engine.kUtil;
import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SceneStageSelect extends CCLayer {
	
	/**
	 * Index order is fixed: 0 left arrow, 1 right arrow, 2 back; refreshLeftRight relies on it.
	 */
	CCMenuItem[] item = new CCMenuItem[3];
	
	int m_curPage;
	int m_maxPage;
	int m_lastOpenStage;
	
	CCSprite m_spBack;
	/**
	 * Entries become null when a stage is tapped, so every reader checks for null first.
	 */
	CCSprite[] m_spBackBubble = new CCSprite[GameDef._DEF_STAGE_PAGEVIEW_];
	CCLabelAtlas[] m_labelStage = new CCLabelAtlas[GameDef._DEF_STAGE_PAGEVIEW_];
	/**
	 * Sized for m_maxPage, which refreshPageState indexes up to, so the two must stay equal at 6.
	 */
	CCSprite[] m_spPageState = new CCSprite[6];
	
	//
	// Effect
	//
	ArrayList<kSpriteObject> m_normalEffect = new ArrayList<kSpriteObject>();
	kAni m_aniBreath;
	
	// define
	public static final float _DEF_STAGESELECT_START_X_ = 123.200005f;
	public static final float _DEF_STAGESELECT_START_Y_ = 397.5f;
	public static final float _DEF_STAGESELECT_TERM_X_ = 131.2f;
	public static final float _DEF_STAGESELECT_TERM_Y_ = -124.5f;
	public static final float _DEF_STAGE_BACKBUBBLE_SCALE_ = 0.15f;
	public static final float _DEF_STAGE_LABEL_SCALE_ = 0.8f;
	
	/**
	 * Stays -1 until a stage is tapped, then holds that stage's zero-based index; run waits for it
	 * to be non-negative.
	 */
	int m_selectStage;
	/**
	 * Keeps run from starting the scene change a second time.
	 */
	boolean m_bChangeScene;
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		SceneStageSelect layer = new SceneStageSelect();
		scene.addChild(layer);
		return scene;
	}
	
	public SceneStageSelect() {
		
		// scaling
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		float scaleX = winSize.width / gameSize.width;
		float scaleY = winSize.height / gameSize.height;
		setScaleX(scaleX);
		setScaleY(scaleY);
		setPosition(CGPoint.make(winSize.width / 2 * (scaleX - 1), winSize.height / 2 * (scaleY - 1)));
		
		setIsTouchEnabled(true);
		m_bChangeScene = false;
		m_curPage = UserOptions.getInstance().GetStagePage();
		m_maxPage = 6;
		// One is added so the value compares directly with the 1-based stage numbers used below.
		m_lastOpenStage = UserOptions.getInstance().GetStageOpen() + 1;
		CGSize s = UserOptions.getInstance().getWinSize();
		m_spBack = CCSprite.sprite("Img/SceneMenu/menuBack-hd.png");
		addChild(m_spBack);
		m_spBack.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		
		CCSprite spBack = CCSprite.sprite("Img/StageSelect/coral-hd.png");
		addChild(spBack);
		spBack.setPosition(CGPoint.ccp(s.width - 66.3f - 10.200001f, 78.2f));
		
		m_selectStage = -1;
		
		{
			
		
			int startX = (int) _DEF_STAGESELECT_START_X_;
			int startY = 337;
			int termX = (int) _DEF_STAGESELECT_TERM_X_;
			int termY = -110;
			
			for (int i = 0; i < GameDef._DEF_STAGE_PAGEVIEW_; i++) {
				
				// Grid cells: i = 7 is column 2, row 1, at x = 123 + 2*131 = 385 and y = 337 - 110
				// = 227.
				int x = startX + (i % 5) * termX;
				int y = startY + (i / 5) * termY;
				int curStage = (i + 1) + m_curPage * GameDef._DEF_STAGE_PAGEVIEW_;
				// background bubble
				if (m_lastOpenStage < curStage) { // can not open
					m_spBackBubble[i] = CCSprite.sprite("Img/StageSelect/stage_lock-hd.png");
				} else { // open already
					m_spBackBubble[i] = CCSprite.sprite("Img/StageSelect/stage_select-hd.png");
				}
				m_spBackBubble[i].setPosition(CGPoint.ccp(x, y));
				addChild(m_spBackBubble[i], 1);
				
				// number of stage
				String strNum = "" + (i + 1);
				int chiper = kUtil.getInstance().GetCiphers(i + 1);
				float width = 40f;
				float height = 135/2.5f;
				float scaleNum = 0.8f;
				
				m_labelStage[i] = CCLabelAtlas.label (strNum, "Img/SceneGameUI/gameClear/clearStage-hd.png", 40, 54, '0');
				// Labels are moved left by GetCiphers*40/2*0.8 = 16 per unit and down by 54/2*0.8
				// = 21.6 so they sit centered on the bubble.
				m_labelStage[i].setPosition(CGPoint.ccp(x - chiper * width / 2 * scaleNum, y - height / 2 * scaleNum));
				addChild(m_labelStage[i], 1);
				m_labelStage[i].setScale(scaleNum);
				
			}
		}
		
		// menu
		{
			int cnt = 3;
			item = new CCMenuItem[cnt];
			item[0] = CCMenuItemImage.item("Img/StageSelect/stage_left_0-hd.png",
			"Img/StageSelect/stage_left_0-hd.png", this, "callBackMenuLeft");
			item[1] = CCMenuItemImage.item("Img/StageSelect/stage_right_0-hd.png",
			"Img/StageSelect/stage_right_0-hd.png", this, "callBackMenuRight");
			item[2] = CCMenuItemImage.item("Img/StageSelect/stage_back_0-hd.png",
			"Img/StageSelect/stage_back_1-hd.png", this, "callBackMenuBack");

			// Menu item positions are offsets inside the menu, so half the window size is
			// subtracted to measure from the bottom-left corner.
			item[0].setPosition(CGPoint.ccp(-winSize.width / 2 + 102 / 3, -winSize.height / 2
					+ _DEF_STAGESELECT_START_Y_ + _DEF_STAGESELECT_TERM_Y_ - 108 / 3));
			item[1].setPosition(CGPoint.ccp(-winSize.width / 2 + s.width - 102 / 3, -winSize.height / 2
					+ _DEF_STAGESELECT_START_Y_ + _DEF_STAGESELECT_TERM_Y_ - 108 / 3));
			item[2].setPosition(CGPoint.ccp(-winSize.width / 2 + 83.3f + 10.200001f, -winSize.height / 2
					+ 102 / 3 + 6.8f));
			
			CCMenu menu = CCMenu.menu(item[0], item[1], item[2]);
			addChild(menu);
		}
		
		// One animation is shared by every bubble; run toggles its flag at each end so bubbles
		// grow and shrink in turn.
		m_aniBreath = new kAni();
		m_aniBreath.initAni(false, 0.86f);
		
		refreshLeftRight();
		refreshStage();
		refreshPageState();
		
		schedule("run", 1 / 60f);
	}
	
	public void callBackMenuLeft(Object sender) {
		// Only steps back while a page remains; the page is exported so the screen opens on it
		// next time.
		if (m_curPage > 0) {
			m_curPage--;
			refreshLeftRight();
			refreshStage();
			UserOptions.getInstance().SetStagePage(m_curPage);
			UserOptions.getInstance().export();
			refreshPageState();
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		}
	}
	
	public void callBackMenuRight(Object sender) {
		if (m_curPage < m_maxPage - 1) {
			m_curPage++;
			refreshLeftRight();
			refreshStage();
			UserOptions.getInstance().SetStagePage(m_curPage);
			UserOptions.getInstance().export();
			refreshPageState();
			SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		}
	}
	
	public void callBackMenuBack(Object sender) {
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCTextureCache.purgeSharedTextureCache();
		CCDirector.sharedDirector().purgeCachedData();
		// The update loop is stopped before the scene is replaced so run no longer fires on this
		// layer.
		unschedule("run");

		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void refreshLeftRight() {
		// Hides the arrow that would leave the page range: left on the first page, right on the
		// last.
		if (m_curPage == 0) {
			item[0].setVisible(false);
		} else {
			item[0].setVisible(true);
		}

		if (m_curPage == m_maxPage - 1) {
			item[1].setVisible(false);
		} else {
			item[1].setVisible(true);
		}
	}
	
	public void refreshStage() {
		
		
		for (int i = 0; i < GameDef._DEF_STAGE_PAGEVIEW_; i++) {
			// With m_curPage 1 and i 0, this gives the first stage of page two: 1 +
			// _DEF_STAGE_PAGEVIEW_.
			int curStage = (i + 1) + m_curPage * GameDef._DEF_STAGE_PAGEVIEW_;
			CGPoint pos;
			// Each bubble is rebuilt because lock state differs from page to page; a bubble
			// removed by a tap has no position left to reuse.
			if (m_spBackBubble[i] != null) {
				pos = m_spBackBubble[i].getPosition();
			} else {
				// bubble was removed after a click; rebuild its grid position
				pos = CGPoint.ccp(123 + (i % 5) * 131, 337 + (i / 5) * -110);
			}
			if (m_spBackBubble[i] != null) {
				removeChild(m_spBackBubble[i], true);
				m_spBackBubble[i] = null;
			}
			
			if (m_lastOpenStage < curStage) { // can not open
				m_spBackBubble[i] = CCSprite.sprite("Img/StageSelect/stage_lock-hd.png");
			} else { // open already
				m_spBackBubble[i] = CCSprite.sprite("Img/StageSelect/stage_select-hd.png");
			}
			m_spBackBubble[i].setPosition(pos);
			addChild(m_spBackBubble[i], 1);
			
			// number of stage
			String strNum = "" + curStage;
			int chiper = kUtil.getInstance().GetCiphers(curStage);
			
			int startX = (int) _DEF_STAGESELECT_START_X_;
			int startY = 337;
			int termX = (int) _DEF_STAGESELECT_TERM_X_;
			int termY = -110;
			
			int x = startX + ((i) % 5) * termX;
			int y = startY + ((i) / 5) * termY;
			float width = 40f;
			float height = 135/2.5f;
			float scaleNum = 0.8f;
			
			m_labelStage[i].setPosition(CGPoint.ccp(x - chiper * width / 2 * scaleNum, y - height / 2 * scaleNum));
			m_labelStage[i].setScale(scaleNum);
			
			m_labelStage[i].setString(strNum);
			
			// Cells past _DEF_STAGE_MAX_ on the last page are hidden entirely; locked stages keep
			// their lock bubble but lose the number.
			if (curStage <= GameDef._DEF_STAGE_MAX_) {
				m_spBackBubble[i].setVisible(true);
				m_labelStage[i].setVisible(true);
			} else {
				m_spBackBubble[i].setVisible(false);
				m_labelStage[i].setVisible(false);
			}
			// can not open
			if (m_lastOpenStage < curStage) { 
				m_labelStage[i].setVisible(false);
			}
		}
	}
	
	public void refreshPageState() {
		CGSize s = UserOptions.getInstance().getWinSize();
		int maxPage = m_maxPage;
		for (int i = 0; i < maxPage; i++) {
			if (m_spPageState[i] != null) {
				removeChild(m_spPageState[i], true);
				m_spPageState[i] = null;
			}
			
			float padX = 34f;
			// The dots are spaced 34 apart and centered: with six dots, i = 0 is 102 - 17 = 85
			// left of center and i = 5 is 85 right of it.
			float x = s.width / 2 - m_maxPage * padX / 2 + i * padX;
			if (maxPage%2 == 0) {
				x = x + padX/2;
			} else {
				x = x + padX/2;
			}
			
			if (i == m_curPage) {
				m_spPageState[i] = CCSprite.sprite("Img/StageSelect/pageview_select-hd.png");
			} else {
				m_spPageState[i] = CCSprite.sprite("Img/StageSelect/pageview-hd.png");
			}
			m_spPageState[i].setPosition(CGPoint.ccp(x, 44.2f));
			addChild(m_spPageState[i], 10);
		}
	}
	
	// update
	public void run(float delta) {
		float timeDelta = delta;
		// A frame longer than 1.5 s, such as one after the app was paused, is cut to 0.01 so the
		// animations do not jump.
		if (timeDelta > 1.5) {
			timeDelta = 0.01f;
		}

		m_aniBreath.update(timeDelta);
		if (m_aniBreath.IsEnd()) {
			m_aniBreath.toggleFlag();
			m_aniBreath.reset();
		}
		// bubble breathing
		runCheckBackBubble(timeDelta);
		
		// normal effect
		int count = m_normalEffect.size();
		for (int k = 0; k < count; k++) {
			kSpriteObject obj = m_normalEffect.get(k);
			obj.update(timeDelta);
		}
		removeEndNormalEffect();
		
		// The scene changes only after every particle has ended, so the burst is seen in full
		// before the game loads.
		if (m_normalEffect.size() <= 0 && m_selectStage >= 0 && !m_bChangeScene) {
			m_bChangeScene = true;
			SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
			CCSpriteFrameCache.purgeSharedSpriteFrameCache();
			CCTextureCache.purgeSharedTextureCache();
			CCDirector.sharedDirector().purgeCachedData();
			unschedule("run");
			CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
		}
	}
	
	public void removeEndNormalEffect() {
		int count = m_normalEffect.size();
		for (int k = 0; k < count; k++) {
			kSpriteObject obj = m_normalEffect.get(k);
			if (obj.IsEnd()) {
				
				CCSprite sp = obj.GetSprite();
				
				
				// Removing shifts later items down, so count and k are both decreased; in [a, b,
				// c] with b ended at k = 1, c moves to index 1 and is checked next.
				m_normalEffect.remove(obj);
				
				removeChild(sp, true);
				
				count--;
				k--;
				
			}
		}
	}
	
	public void runCheckBackBubble(float delta) {
		float curRate = m_aniBreath.GetCurRate();
		boolean curFlag = m_aniBreath.GetFlag();
		
		float breathSize = 0.15f;
		float rotSize = 2.0f;
		
		for (int i = 0; i < GameDef._DEF_STAGE_PAGEVIEW_; i++) {
			// Zero-based here, unlike the other loops, so the open test below adds one back.
			int curStage = i + m_curPage * GameDef._DEF_STAGE_PAGEVIEW_;
			if (curStage >= GameDef._DEF_STAGE_MAX_) {
				break;
			}
			// Only stages that are open and not yet cleared breathe; a tapped bubble is null and
			// is skipped.
			if (!UserOptions.getInstance().GetClearStage(curStage) && m_spBackBubble[i] != null &&
					curStage + 1 <= m_lastOpenStage) {
				if (curFlag == false) {	// 커짐
					// As the rate goes from 0 to 1, the bubble grows from 1.0 to 1.15 and its
					// number tilts to -2 degrees; at 0.5 the scale is 1.075 and the tilt -1.
					m_spBackBubble[i].setScale(breathSize * curRate + 1);
					m_labelStage[i].setRotation(-rotSize * curRate);
				} else {				// 작아짐
					// The shrinking phase plays the same path in reverse, back to scale 1.0 and no
					// tilt.
					m_spBackBubble[i].setScale(breathSize + 1 - breathSize * curRate);
					m_labelStage[i].setRotation(-rotSize + rotSize * curRate);
				}
			}
		}
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) { // Touch Ended
		CGPoint convertedPoint = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		// The layer is scaled up to the window, so the GL point is scaled back to design
		// coordinates: a 960-wide window over a 480 design maps x 600 to 300.
		float scaleX = gameSize.width / winSize.width;
		float scaleY = gameSize.height / winSize.height;
		convertedPoint.x = convertedPoint.x * scaleX;
		convertedPoint.y = convertedPoint.y * scaleY;
		
		for (int i = 0; i < GameDef._DEF_STAGE_PAGEVIEW_; i++) {
			int curStage = (i + 1) + m_curPage * GameDef._DEF_STAGE_PAGEVIEW_;
			if (m_spBackBubble[i] != null) {
				if (kUtil.getInstance().IsClickedSprite(m_spBackBubble[i], convertedPoint)) {
					
					// touch event
					if (curStage <= GameDef._DEF_STAGE_MAX_) {
						if (curStage <= m_lastOpenStage) { // 스테이지 오픈.
							{
								addEffectClickBtn(m_spBackBubble[i].getPosition());
								// The bubble is removed so it cannot be tapped again; refreshStage
								// would rebuild it from its grid cell.
								removeChild(m_spBackBubble[i], true);
								m_spBackBubble[i] = null;
								m_labelStage[i].setVisible(false);
								// The stage is stored zero-based, the same form SceneResult adds
								// one to for display.
								m_selectStage = m_curPage * GameDef._DEF_STAGE_PAGEVIEW_ + i;
								UserOptions.getInstance().SetStage(m_selectStage);
								SoundManager.getInstance().playSound(SoundManager.eSound_Click);
							}
						}
						break;
					}
				}
			}
		}
		return true;
	}
	
	public void addEffectClickBtn(CGPoint pos) {
		int cnt = 17;
		// Seventeen copies of the bubble image fly out in random directions, starting 17 from the
		// center and stopping 54 to 190 away, over 0.30 to 0.80 seconds.
		for (int i = 0; i < cnt; i++) {
			int randRot = Global.RAND_RANGE(0, 360);
			float randTime = Global.RAND_RANGE(30, 80) / 100.0f;
			float moveFar = Global.RAND_RANGE(54, 190) ;
			float moveNear = 51f/3f;
			
			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation(randRot);
			CGPoint posStart = CGPoint.ccp(pos.x + (direct.x * moveNear), pos.y + (direct.y * moveNear));
			CGPoint posEnd = CGPoint.ccp (pos.x + (direct.x * moveFar), pos.y + (direct.y * moveFar));
			String strTailStar = "Img/StageSelect/stage_select-hd.png";
			
			addEffectWithMove(5, strTailStar, randTime, posStart, posEnd, 1.3f, 0.0f, 11);
		}
	}
	
	/**
	 * The sprite goes on the layer and its controller goes into m_normalEffect, where run advances
	 * it and removeEndNormalEffect takes it off once it ends.
	 */
	public CCSprite addEffectWithMove(int type, String name, float time, CGPoint posStart,
			CGPoint posEnd, float start, float end, int z) {
		

		CCSprite sp = CCSprite.sprite(name);
		sp.setPosition(posStart);
		
		kSpriteObject objEffect = new kSpriteObject();
		objEffect.SetSprite(sp);
		objEffect.initAni(type, posStart, time, start, end);
		
		objEffect.SetSpriteMovePos(posStart, posEnd);
		
		
		addChild(sp, z);
		
		m_normalEffect.add(objEffect);
		
		return sp;
	}
}
