/*
 * Builds the results screen shown after a game, on a white color layer scaled from the fixed
 * design size in UserOptions to the real window. It stacks the menu background, the result popup,
 * the label frames and a high-score banner, then adds stage, score and high-score digit labels
 * read from UserOptions. Two menu buttons lead to a new game or the main menu. Each button clears
 * the sprite-frame, texture and director caches before replacing the scene, then plays a click and
 * swaps the background music.
 */
package com.solriria.scene;

import com.solriria.engine.SoundManager;
import com.solriria.engine.kUtil;
import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.layers.CCColorLayer;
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
import org.cocos2d.types.ccColor4B;

public class SceneResult extends CCColorLayer {
	
	int m_gameType;
	CCLabelAtlas m_labelLevel;
	CCLabelAtlas m_labelScore;
	CCLabelAtlas m_labelHighScore;

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		SceneResult layer = new SceneResult(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	protected SceneResult(ccColor4B color) {
		super(color);

		// scaling
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		// Both factors map design coordinates to the window, e.g. a 960-wide window over a
		// 480-wide design gives scaleX 2, and the offset below becomes 960/2*(2-1) = 480.
		float scaleX = winSize.width / gameSize.width;
		float scaleY = winSize.height / gameSize.height;
		setScaleX(scaleX);
		setScaleY(scaleY);
		setPosition(CGPoint.make(winSize.width / 2 * (scaleX - 1), winSize.height / 2 * (scaleY - 1)));
		
		CGSize s = UserOptions.getInstance().getWinSize(); 
		CCSprite spBack = CCSprite.sprite("Img/SceneMenu/menuBack.png");
		addChild(spBack);
		spBack.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		
		CCSprite spPopupBack = CCSprite.sprite("Img/SceneResult/popResult.png");
		addChild(spPopupBack);
		spPopupBack.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));
		
		CCSprite sp1 = CCSprite.sprite("Img/SceneResult/resultlevel.png");
		CCSprite sp2 = CCSprite.sprite("Img/SceneResult/resultscore.png");
		CCSprite sp3 = CCSprite.sprite("Img/SceneResult/finish_window.png");
		CCSprite sp4 = CCSprite.sprite("Img/SceneResult/finish_window.png");
		CCSprite sp6 = CCSprite.sprite("Img/SceneResult/hishestUpBack.png");
		
		int padX = 60; 
		// Rows hang from 150 above the popup's center and are 84 apart; the text images sit left
		// of center and the frames sit right, where the numbers go.
		int startY = (int) (spPopupBack.getPosition().y + 150);
		sp1.setPosition(CGPoint.ccp(s.width / 2 - padX - 75f / 2, startY + 0));
		sp2.setPosition(CGPoint.ccp(s.width / 2 - padX - 75f / 2, startY - 84));
		sp3.setPosition(CGPoint.ccp(s.width / 2 + padX, startY + 0));
		sp4.setPosition(CGPoint.ccp(s.width / 2 + padX, startY - 84));
		sp6.setPosition(CGPoint.ccp(s.width / 2, s.height - 82 / 2));

		addChild(sp6, 1);
		addChild(sp1, 1);
		addChild(sp2, 1);
		addChild(sp3, 1);
		addChild(sp4, 1);

		int cnt = 2;
		CCMenuItem[] item = new CCMenuItem[cnt];
		item[0] = CCMenuItemImage.item("Img/SceneGamePlay/Popup/btnRetry_0.png",
		"Img/SceneGamePlay/Popup/btnRetry_1.png", this, "callBackMenu1");
		item[1] = CCMenuItemImage.item("Img/SceneGamePlay/Popup/btnMainmenu_0.png",
		"Img/SceneGamePlay/Popup/btnMainmenu_1.png", this, "callBackMenu2");

		// The x term cancels to 0 and half the design size is subtracted from y, because item
		// positions are offsets inside the menu; retry is 60 below the popup's center and main
		// menu a further 105 below it.
		item[0].setPosition(CGPoint.ccp(-s.width / 2 + s.width / 2, -s.height / 2 + spPopupBack.getPosition().y - 60));
		item[1].setPosition(CGPoint.ccp(-s.width / 2 + s.width / 2, -s.height / 2 + spPopupBack.getPosition().y - 60 - 105));
		CCMenu menu = CCMenu.menu(item[0], item[1]);
		addChild(menu, 1);
		
		// One is added to the stored stage before it is shown.
		int stage = UserOptions.getInstance().GetStage() + 1;
		int money = UserOptions.getInstance().GetScore();

		// Values are capped at 9999999 so the scaled label cannot grow past its frame.
		if (money > 9999999) {
			money = 9999999;
		}
		
		// The label is moved left 30 per unit of GetCiphers above one to right-align it in the
		// frame; if GetCiphers returns 3, the level label starts 12 + 2*30 = 72 left of the
		// frame's center.
		int chiperStage = kUtil.getInstance().GetCiphers(stage) - 1;
		int chiperMoney = kUtil.getInstance().GetCiphers(money) - 1;

		String strStage = String.valueOf(stage);
		String strMoney = String.valueOf(money);
		float scaleNum = 0.71f;

		// The atlas holds 30x27 glyphs starting at '0', so only digit strings map to images.
		m_labelLevel = CCLabelAtlas.label(strStage, "Img/SceneGamePlay/numGame.png", 30, 27, '0');
		m_labelScore = CCLabelAtlas.label(strMoney, "Img/SceneGamePlay/numGame.png", 30, 27, '0');

		m_labelLevel.setPosition(CGPoint.ccp(sp3.getPosition().x - 12 - chiperStage * 30, sp3.getPosition().y - 13));
		// The score is drawn at 0.71 scale, so its shift per unit shrinks too: 2*30*0.71 = 42.6.
		m_labelScore.setPosition(CGPoint.ccp(sp4.getPosition().x - 12 - chiperMoney * 30 * scaleNum, sp4.getPosition().y - 13 * scaleNum));
		m_labelScore.setScale(scaleNum);

		addChild(m_labelLevel, 10);
		addChild(m_labelScore, 10);
		
		int highestScore = UserOptions.getInstance().GetHighScore();
		if (highestScore > 9999999) {
			highestScore = 9999999;
		}
		
		int chiperHighest = kUtil.getInstance().GetCiphers(highestScore) - 1;
		String strHighScore = String.valueOf(highestScore);

		m_labelHighScore = CCLabelAtlas.label(strHighScore, "Img/SceneGamePlay/numGame.png", 30, 27, '0');
		// The high score is anchored 96 right of the banner's center and moves left by the same
		// scaled step as the score.
		m_labelHighScore.setPosition(CGPoint.ccp(sp6.getPosition().x + 96 - chiperHighest * 30 * scaleNum, sp6.getPosition().y));
		m_labelHighScore.setScale(scaleNum);
		addChild(m_labelHighScore, 10);
	}
	
	public void callBackMenu1(Object sender) {
		// The caches are purged before replaceScene so the next scene loads its images fresh and
		// textures from this screen are not kept.
		setClear();
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCTextureCache.purgeSharedTextureCache();
		CCDirector.sharedDirector().purgeCachedData();

		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
	}
	
	public void callBackMenu2(Object sender) {
		// Same teardown as the retry button, but it leads to the menu scene and the intro music.
		setClear();

		// drop cached textures.
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCTextureCache.purgeSharedTextureCache();
		CCDirector.sharedDirector().purgeCachedData();

		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_intro);
	}

	public void setClear() {
		UserOptions.getInstance().GetGameType();
	}
}
