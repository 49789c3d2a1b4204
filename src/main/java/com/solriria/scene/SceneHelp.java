/*
 * A white, touch-enabled help screen layer, scaled from the game's logical size to the device
 * screen, that leaves for the game scene when a touch ends. scene() wraps a new layer in a
 * CCScene, the constructor schedules run every 1/60 s, and ccTouchesEnded swaps the scene, plays
 * the click sound and restarts the background music with the game track.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;
import com.solriria.logic.objJump;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneHelp extends CCColorLayer
{
	float _DEF_HELP_MOVE_WIDTH_TIME_ = 3.4f;
	float _DEF_HELP_MOVE_HEIGHT_TIME_ = 1.8f;
	
	CCSprite m_spFinger1;
	CCSprite m_spFinger2;

	kAni m_aniFingerMove;
	kAni m_aniFingerClick;
	
	int m_step;
	
	int m_index;
	
	public SceneHelp(ccColor4B color)
	{
		super(color);
		
		// Scale the layer from the game's logical size to the screen size
		CGSize winSize = CCDirector.sharedDirector().winSize();
		CGSize gameSize = UserOptions.getInstance().getWinSize();
		
		// Example: a 480x320 logical size on an 800x480 screen gives scales of 1.667 and 1.5, and
		// the position line below then yields (266.7, 120).
		float scale_x = winSize.width / gameSize.width;
		float scale_y = winSize.height / gameSize.height;
		
		setScaleX(scale_x);
		setScaleY(scale_y);
		setPosition(CGPoint.make((winSize.width/2) * (scale_x-1), (winSize.height/2) * (scale_y-1))); 	
		
		this.setIsTouchEnabled( true );  
		
		CGSize screen = UserOptions.getInstance().getWinSize();
		
		m_spFinger1 = objJump.create("Img/SceneHelp/helpFinger.png");
		m_spFinger2 = objJump.create("Img/SceneHelp/helpFinger.png");
		
		// Cocos2d finds the method by this name string, so it must match the public run(float)
		// method.
		this.schedule("run", 1.0f / 60);
	}
	
	public static CCScene scene()
	{
		CCScene scene = CCScene.node(); 
		// Colour components 255, 255, 255, 255 make the layer an opaque white backdrop.
		SceneHelp layer = new SceneHelp(ccColor4B.ccc4(255, 255, 255, 255));
		scene.addChild(layer);
		return scene;
	}
	
	public void initSprite()
	{
		CGSize s = UserOptions.getInstance().getWinSize();
		
		CCSprite sp1 = CCSprite.sprite("menuBack.png");
		CCSprite sp2 = CCSprite.sprite("menuBack.png");
		
		addChild( sp1 );
		addChild( sp2 );
		
		sp1.setPosition(CGPoint.ccp(s.width/2, s.height/2));
		sp2.setPosition(CGPoint.ccp(s.width/2, s.height/2));
	}
	
	public void run(float dt)
	{
		CGSize winSize = UserOptions.getInstance().getWinSize();
	}
	
	@Override 	
	public boolean ccTouchesEnded( MotionEvent event )
	{
		CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());    
		
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
		
		// stopBGM runs before playBGM so the current track ends before the game track starts.
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playBGM(R.raw.bgm_game_0);
		
		return true;
	}
}
