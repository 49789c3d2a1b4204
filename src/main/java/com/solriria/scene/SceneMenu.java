/*
 * Main menu layer with a background, three stacked hero images with a pulsing glow on the middle
 * one, and background fish that drift sideways and are spawned and culled every frame. The
 * constructor scales the layer, builds the sprites and animations, adds the start and setup
 * buttons, seeds the screen with fish and schedules run every 1/60 s. run advances the animations,
 * sets the glow opacity and calls runCheckBackFish, which shares m_arrBackFish with
 * setMakeRandBackFish. The start and setup callbacks purge the sprite, texture and director caches
 * and stop run before replacing the scene.
 */
package com.solriria.scene;

import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;

import java.util.ArrayList;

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
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneMenu extends CCColorLayer
{
	public static final float _DEF_BUBBLE_MAKE_TERM = 1.2f; 
	
	/**
	 * Holds the fish sprites on screen. setMakeRandBackFish and the spawner add to it, and
	 * runCheckBackFish moves and removes them.
	 */
	ArrayList<CCSprite> m_arrBackFish = new ArrayList<CCSprite>();
	
	ArrayList<CCSprite> m_arrBackBubble = new ArrayList<CCSprite>();
	
	CCSprite m_spHero1;
	CCSprite m_spHero2;
	CCSprite m_spHero3;
	
	kAni m_aniLight;
	kAni m_aniMakeBackFish;
	kAni m_aniBodyLight;
	kAni m_aniMakeBackBubble;
	
	protected SceneMenu(ccColor4B color) 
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
		
    	CGSize s = UserOptions.getInstance().getWinSize();
    	CCSprite spBack = CCSprite.sprite("Img/SceneMenu/menuBack-hd.png");
    	addChild(spBack);
    	spBack.setPosition(CGPoint.ccp(s.width/2, s.height/2));
    	
    	m_spHero1 = CCSprite.sprite("Img/SceneMenu/menu_cha1-hd.png");
    	m_spHero2 = CCSprite.sprite("Img/SceneMenu/menu_cha2-hd.png");
    	m_spHero3 = CCSprite.sprite("Img/SceneMenu/menu_cha3-hd.png");
    	
    	m_spHero1.setPosition(CGPoint.ccp(s.width/2, s.height - 144 - 70));
    	m_spHero2.setPosition(m_spHero1.getPosition());
    	m_spHero3.setPosition(m_spHero1.getPosition());
    	
    	// All three heroes share z-order 2 and one position, so the order they are added decides
    	// the stacking: hero1, added last, is drawn on top.
    	addChild(m_spHero3, 2);
    	addChild(m_spHero2, 2);
    	addChild(m_spHero1, 2);
    	
    	m_aniLight = new kAni();
    	m_aniMakeBackFish = new kAni();
    	m_aniBodyLight = new kAni();
    	m_aniLight.initAni(false, 2.0f);
    	m_aniMakeBackFish.initAni(false, 1.0f);
    	m_aniBodyLight.initAni(false, 1.2f);
    	
    	initUI();

    	// Puts 14 fish at random spots, so the background has fish before the spawn timer first
    	// fires.
    	setMakeRandBackFish(14);
    	
    	this.schedule("run", 1.0f / 60 );
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node(); 
		SceneMenu layer = new SceneMenu(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	public void initUI()
	{
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		int menuCount = 4;
		CCMenuItem btn[] = new CCMenuItem[menuCount];
		    	
		btn[0] = CCMenuItemImage.item("Img/SceneMenu/game_start_0-hd.png", "Img/SceneMenu/game_start_1-hd.png", this, "callBackMenu1");
		btn[1] = CCMenuItemImage.item("Img/SceneMenu/moregames_0-hd.png", "Img/SceneMenu/moregames_1-hd.png", this, "callBackMenu2");
		btn[2] = CCMenuItemImage.item("Img/SceneMenu/btnSetup_0-hd.png", "Img/SceneMenu/btnSetup_1-hd.png", this, "callBackMenu3");
		btn[3] = CCMenuItemImage.item("Img/SceneMenu/btnRank_0-hd.png", "Img/SceneMenu/btnRank_1-hd.png", this, "callBackMenu4");    	
		
		btn[0].setPosition(CGPoint.ccp(-winSize.width/2 + 389.30002f ,-winSize.height/2 + 204));
		btn[2].setPosition(CGPoint.ccp(-winSize.width/2 + 307.7f ,-winSize.height/2 + 79.9f));
		
		// This later call sets btn[0]'s final position, 70 units below the one set just above.
		btn[0].setPosition(CGPoint.ccp(-winSize.width/2 + 389.30002f ,-winSize.height/2 + 204 - 70));
		
		// With half the screen subtracted from the menu-centred offsets, the setup button sits at
		// (98, 61) from the layer's lower-left corner.
		btn[2].setPosition(CGPoint.ccp(-winSize.width/2 + 98.0f ,-winSize.height/2 + 73 - 12));		
    	
		// Only the start and setup buttons are shown
    	CCMenu menu = CCMenu.menu(btn[0], btn[2]);
    	addChild(menu);
	}

	public void callBackMenu1(Object sender )
	{
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
    	CCTextureCache.purgeSharedTextureCache();
    	CCDirector.sharedDirector().purgeCachedData();
    	
		// Stops this layer's per-frame update before the scene is replaced.
		unschedule( "run" );
		
		CCDirector.sharedDirector().replaceScene(SceneStageSelect.scene());  
		
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void callBackMenu2(Object sender )
	{
	}
	
	public void callBackMenu3(Object sender )
	{
		CCSpriteFrameCache.purgeSharedSpriteFrameCache();
		CCTextureCache.purgeSharedTextureCache();
		CCDirector.sharedDirector().purgeCachedData();
		
		unschedule( "run" );
		
		CCDirector.sharedDirector().replaceScene(SceneOption.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void callBackMenu4(Object sender )
	{
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
	
	public void run(float dt)
	{
		// Clamp large frame gaps (e.g. after a pause)
		if ( dt > 1.5 )
			dt = 0.01f;
		
		CGSize winSize = UserOptions.getInstance().getWinSize();
		
		m_aniLight.update( dt );
		m_aniBodyLight.update( dt );
		
		// Each time the animation ends, its flag flips and it restarts, so m_spHero2 alternates
		// between fading out and fading in.
		if ( m_aniBodyLight.IsEnd() )
		{
			m_aniBodyLight.toggleFlag();
			m_aniBodyLight.reset();
		}
		else
		{
			// Example: fRate 0.25 with the flag clear gives 255 - 63.75, cast to 191; with the
			// flag set it gives 63.
			float fRate = m_aniBodyLight.GetCurRate();
			
			if ( !m_aniBodyLight.GetFlag() )
				m_spHero2.setOpacity( (int) (255 - (255 * fRate)) );
			else
				m_spHero2.setOpacity( (int) (255 * fRate) );
		}
		
		runCheckBackFish( dt );
	}
	
	public void runCheckBackFish(float dt)
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		
		m_aniMakeBackFish.update( dt );
		
		// Spawn a new fish just outside the left or right edge
		if (m_aniMakeBackFish.IsEnd() )
		{
			// Picks one of the numbered backFish_ images; direct then chooses the edge the fish
			// enters from.
			int dist = Global.RAND_RANGE(0, 2);
			String str = "Img/SceneTitle/backFish_" + dist + "-hd.png";
			
			CCSprite sp = CCSprite.sprite(str);
			
			int posY = Global.RAND_RANGE(0, (int)s.height);
			int direct = Global.RAND_RANGE(0, 1);
			int posX;
			
			if ( direct == 0 )
			{
				// Starting half a width past the left edge keeps the new fish just off screen. The
				// cull test below only fires past a full width, so a 40-wide fish spawned at x =
				// -20 stays until it passes -40.
				posX = (int) (-sp.getContentSize().width / 2);
			}
			else
			{
				posX = (int) (s.width + (sp.getContentSize().width / 2));
				// A scale of -1 mirrors the image, and the move loop reads it as the signal to
				// send the fish left.
				sp.setScaleX( -1 );
			}
			
			sp.setPosition(posX, posY);	
			addChild(sp, 1);
			
			m_arrBackFish.add( sp );
			
			m_aniMakeBackFish.reset();
		}
		
		int count = m_arrBackFish.size();
		
		for ( int i=0; i<count; i++ )
		{
			CCSprite obj = m_arrBackFish.get(i);			
			CGPoint pos = obj.getPosition();
			
			if ( obj.getScaleX() == -1 )
			{
				// Fish move 30 units per second; at dt = 1/60 that is 0.5 units per frame.
				obj.setPosition( pos.x - 30 * dt, pos.y);
			}
			else
			{
				obj.setPosition( pos.x + 30 * dt, pos.y);
			}
		}
		
		for ( int i=0; i<count; i++ )
		{
			CCSprite obj = m_arrBackFish.get(i);			
			
			if ( obj.getPosition().x < - obj.getContentSize().width ||
					 obj.getPosition().x > s.width + obj.getContentSize().width )
			{
				// After a removal, count and i both step back, so the element that shifted into
				// slot i is still checked and the loop stays within the shorter list.
				m_arrBackFish.remove( obj );
				removeChild(obj, true);
				
				count--;
				i--;
			}
		}
	}
	
	public void setMakeRandBackFish(int num)
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		
		for ( int i=0; i<num; i++ )
		{
			int dist = Global.RAND_RANGE(0, 2);
			String str = "Img/SceneTitle/backFish_" + dist + "-hd.png";
			
			CCSprite sp = CCSprite.sprite(str);
			
			int posX = Global.RAND_RANGE(0, (int)s.width);
			int posY = Global.RAND_RANGE(0, (int)s.height);
			
			int direct = Global.RAND_RANGE(0, 1);
			
			if ( direct != 0 )
			{
				sp.setScaleX( -1 );
			}
			
			sp.setPosition(posX, posY);	
			addChild(sp, 1);
			
			m_arrBackFish.add( sp );			
		}
	}
}
