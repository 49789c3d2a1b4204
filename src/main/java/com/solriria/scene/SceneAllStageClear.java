/*
 * Shows a full-screen all-clear background, waits on a timer object ticked at 60 frames per
 * second, then empties the sprite-frame, texture and director caches, starts the intro music and
 * switches to the menu scene. The layer is scaled from the fixed game size to the device window so
 * that art laid out in game coordinates fills the screen.
 */
package com.solriria.scene;

import com.solriria.engine.SoundManager;
import com.solriria.engine.kAni;
import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class  SceneAllStageClear extends CCLayer
{
    /**
     * Timer for the wait before leaving; its flag is toggled once the wait ends so the exit steps
     * run a single time.
     */
    kAni m_aniWait;

    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        SceneAllStageClear layer = new SceneAllStageClear();

        scene.addChild(layer);

        return scene;
    }

    public SceneAllStageClear()
    {
        setIsTouchEnabled(true);

        CGSize winSize = CCDirector.sharedDirector().winSize();
        CGSize gameSize = UserOptions.getInstance().getWinSize();
        float scaleX = winSize.width / gameSize.width;
        float scaleY = winSize.height / gameSize.height;

        setScaleX( scaleX );
        setScaleY( scaleY );
        // Worked example: a 1280x720 window with a 960x640 game size gives scales 1.333 and 1.125
        // and an offset of (213.3, 45).
        setPosition( CGPoint.make( winSize.width/2.0f*(scaleX-1.0f), winSize.height/2.0f*(scaleY-1.0f) ) );

        CGSize s = UserOptions.getInstance().getWinSize();

        CCSprite spBack = CCSprite.sprite("Img/SceneStageAllClear/allclearBack-hd.png");

        addChild(spBack);
        spBack.setPosition(CGPoint.ccp(s.width / 2, s.height / 2));

        m_aniWait = new kAni();
        m_aniWait.initAni( false, 3.0f );

        schedule( "run", 1.0f/60.0f );
    }
    public void run(float delta)
    {
        // A frame gap over 1.5 s, such as after the app returns from the background, is cut to
        // 0.01 s so the wait is not finished in one step.
        if( delta > 1.5 )
            delta = 0.01f;

        m_aniWait.update( delta );

        if( m_aniWait.IsEnd() && !m_aniWait.GetFlag() )
        {
            m_aniWait.toggleFlag();

            CCSpriteFrameCache.purgeSharedSpriteFrameCache();
            CCTextureCache.purgeSharedTextureCache();
            CCDirector.sharedDirector().purgeCachedData();

            // Unscheduling before replacing the scene stops further ticks from reaching this layer
            // while the transition runs.
            unschedule( "run" );

            SoundManager.getInstance().playBGM( R.raw.bgm_intro );
            CCDirector.sharedDirector().replaceScene(SceneMenu.scene() );
        }
    }
}
