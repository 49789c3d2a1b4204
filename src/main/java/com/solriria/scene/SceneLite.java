/*
 * Shows a fixed screen of two full-size background images with one back button that returns to the
 * main menu. The constructor scales the layer from logical to screen size and adds the first
 * background. It then calls initUI, which adds a second background at the same z-order and puts
 * the button's menu above both.
 */
package com.solriria.scene;

import com.solriria.engine.SoundManager;
import com.solriria.logic.UserOptions;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SceneLite extends CCLayer
{ 
	public static CCScene scene()
	{
		CCScene 		scene 		= CCScene.node();
		SceneLite 	layer = new SceneLite();
		scene.addChild( layer );
		return scene;
	}

    public SceneLite() 
    {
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
    	// Both backgrounds use z-order 1, so the one added later in initUI draws over this one.
    	addChild(spBack, 1);
    	spBack.setPosition(CGPoint.ccp(s.width/2, s.height/2));  	
    	
    	initUI();
    }
    
    public void initUI()
    {    	
    	CGSize s = UserOptions.getInstance().getWinSize();
		CGSize winSize = CCDirector.sharedDirector().winSize();
    	
    	CCSprite spBack = CCSprite.sprite("Img/SceneGetGullVer/getFullBack_us.png");
    	addChild(spBack, 1);
    	spBack.setPosition(CGPoint.ccp(s.width/2, s.height/2));    	
    	
    	{    		
    		CCMenuItem btn = CCMenuItemImage.item(
    				"Img/StageSelect/stage_back_0-hd.png", 
    				"Img/StageSelect/stage_back_1-hd.png", 
    				this, "menuCallback1");
    		// Item positions count from the menu's centre. Subtracting half the screen size, then
    		// adding the logical size minus 83.3 and 34, places the button near the top-right
    		// corner of the logical area.
    		btn.setPosition(CGPoint.ccp(-winSize.width/2 + s.width - 83.3f ,-winSize.height/2 + s.height - 34));
    		
    		CCMenu menu = CCMenu.menu(btn);
    		// z-order 10 keeps the button above the backgrounds at z-order 1.
    		addChild(menu, 10);
    	}
    }

    public void menuCallback1( Object sender )
	{
		CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
		SoundManager.getInstance().playSound(SoundManager.eSound_Click);
	}
    
    public void menuCallback2( Object sender )
	{
	}
    
    public void menuCallback3( Object sender )
	{
	}
}
