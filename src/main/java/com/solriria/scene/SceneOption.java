/*
 * Options screen with a back button and two toggle icons, one for sound effects and one for
 * background music, each showing its current on or off value from UserOptions. The constructor
 * builds the background and button, then calls refreshOption to create the icons. When a touch
 * ends, it is mapped into game coordinates and tested against each icon. A hit flips the matching
 * option, calls export and rebuilds the icons through refreshOption, while the back button purges
 * the caches and returns to the main menu.
 */
package com.solriria.scene;

import android.view.MotionEvent;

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
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneOption extends CCColorLayer
{
	CCMenu m_btnOK;
	
	/**
	 * These stay null until the first refreshOption call. ccTouchesEnded reads their sizes and
	 * positions, so it depends on the constructor having called refreshOption.
	 */
	CCSprite m_spSound = null;
	CCSprite m_spBGM = null;
			
	public SceneOption(ccColor4B color)
	{
		super(color);
		
		// Scale the layer from the game's logical size to the screen size
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		
		float scale_x = winSize.width / gameSize.width;
		float scale_y = winSize.height / gameSize.height;
		
		setScaleX(scale_x);
		setScaleY(scale_y);
		setPosition(CGPoint.make((winSize.width/2) * (scale_x-1), (winSize.height/2) * (scale_y-1))); 		
		
		this.setIsTouchEnabled( true );
				
		CCSprite spBack = CCSprite.sprite("Img/SceneMenu/menuBack-hd.png");
	    addChild(spBack);
	    
	    CGSize s = UserOptions.getInstance().getWinSize();
	    
	    spBack.setPosition(CGPoint.ccp(s.width/2, s.height/2));
	    
	    initUI();
	    
	    refreshOption();
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node(); 
		SceneOption layer = new SceneOption(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	public void initUI()
	{       
		CGSize s = UserOptions.getInstance().getWinSize();
		CGSize winSize;
		
		winSize = CCDirector.sharedDirector().winSize();
       
		{
			CCMenuItem btn = CCMenuItemImage.item(
					"Img/StageSelect/stage_back_0-hd.png", 
					"Img/StageSelect/stage_back_1-hd.png", 
					this, "menuCallback1");
			
			// After subtracting half the screen from the menu-centred offsets, the button lands at
			// (93.5, 40.8) from the lower-left corner.
			btn.setPosition(CGPoint.ccp(-winSize.width/2 + 83.3f + 10.200001f,-winSize.height/2 + 34 + 6.8f));
			
			CCMenu menu = CCMenu.menu(btn);
			addChild(menu);
		}
	}
	
	public void menuCallback1( Object sender )
	{
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCTextureCache.purgeSharedTextureCache();
		CCDirector.sharedDirector().purgeCachedData();
		
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());  
		
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	/**
	 * Replaces both icons instead of changing their textures: any old sprites are removed, then
	 * new ones are loaded for the current option values and added again.
	 */
	public void refreshOption()
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		
		boolean bSound = UserOptions.getInstance().GetSound();
		boolean bBGM = UserOptions.getInstance().GetBGM();
		
		if ( m_spSound != null )
			removeChild(m_spSound, true);
		
		if ( m_spBGM != null )
			removeChild(m_spBGM, true);
		
		if ( bSound == true )
			m_spSound = CCSprite.sprite("Img/SceneOption/soundon-hd.png");
		else
			m_spSound = CCSprite.sprite("Img/SceneOption/soundoff-hd.png");
		
		if ( bBGM == true )
			m_spBGM = CCSprite.sprite("Img/SceneOption/BGMon-hd.png");
		else
			m_spBGM = CCSprite.sprite("Img/SceneOption/BGMoff-hd.png");
		
		addChild( m_spSound );
		addChild( m_spBGM );
		
		float offY = 0;
		int pad = 64;
		
		// With pad 64, the sound icon sits 64 above the centre and the BGM icon 64 below, 128
		// apart.
		m_spSound.setPosition(CGPoint.ccp(s.width/2, s.height/2 + pad + offY));
		m_spBGM.setPosition(CGPoint.ccp(s.width/2, s.height/2 - pad + offY));
	}
	
	@Override 	
	public boolean ccTouchesEnded( MotionEvent event )
	{
		// convertToGL turns the Android touch point, whose y grows downward, into cocos2d
		// coordinates, where y grows upward.
		CGPoint pos = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
		
		CGSize screen = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		
		// Map the touch from screen coordinates to game coordinates
		float rate_x = gameSize.width / screen.width;
		float rate_y = gameSize.height / screen.height;
		
		// Example: a 480x320 game on an 800x480 screen gives rates of 0.6 and 0.667, so a touch at
		// (400, 240) becomes (240, 160).
		pos.x *= rate_x;
		pos.y *= rate_y;
		
		int width = (int) m_spSound.getContentSize().width;
		int height = (int) m_spSound.getContentSize().height;
		
		// kUtil's rects hold their centre, here the sprite's position, so each rect covers its
		// icon; both use the sound icon's size.
		CGRect rcSound = CGRect.make( m_spSound.getPosition().x, m_spSound.getPosition().y, width, height );
		CGRect rcBGM = CGRect.make( m_spBGM.getPosition().x, m_spBGM.getPosition().y, width, height );
		
		// Because of the else-if, one touch toggles at most one option, and the sound icon is
		// checked first.
		if ( kUtil.getInstance().IsClickedRect(rcSound, pos) )
		{
			boolean bSound = UserOptions.getInstance().GetSound();
			bSound = !bSound;
			UserOptions.getInstance().SetSound(bSound);
			
			UserOptions.getInstance().export();
			
			refreshOption();
		}
		else if ( kUtil.getInstance().IsClickedRect(rcBGM, pos) )
		{
			boolean bBGM = UserOptions.getInstance().GetBGM();
			boolean bBGMOld = bBGM;
			
			bBGM = !bBGM;
			UserOptions.getInstance().SetBGM(bBGM);
			
			UserOptions.getInstance().export();
			
			refreshOption();
						
			// Only a change from off to on starts the intro track; turning music off only stops
			// the current track.
			if ( bBGM == true && bBGMOld == false )
			{
				SoundManager.getInstance().stopBGM();
				SoundManager.getInstance().playBGM(R.raw.bgm_intro);
			}
			else
			{
				SoundManager.getInstance().stopBGM();
			}
		}
		
		return true;
	}		
}
