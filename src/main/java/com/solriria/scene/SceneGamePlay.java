/*
 * Hosts the gameplay layer: a solid-colour layer, scaled from the fixed game size to the device
 * window, that owns a MyGameManager, hands itself to it through initGame and forwards every 60 Hz
 * tick to the manager's run. Its callbacks drive pause, resume and return to menu by reading and
 * writing the manager's m_gameState, where 0 is the only state that pause acts on and 2 is the
 * state pause sets. SceneGameUI.scene() may replace nothing here but reads the manager through
 * getGameManager so both layers share one manager.
 */
package com.solriria.scene;

import com.solriria.engine.SoundManager;
import com.solriria.logic.MyGameManager;
import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class SceneGamePlay extends CCColorLayer
{
    /**
     * Created with the layer, so initGame in the constructor always has a manager; setGameManager
     * can swap it afterwards.
     */
    MyGameManager m_manager = new MyGameManager();

    public SceneGamePlay(ccColor4B color)
    {
        super(color);

        CGSize winSize = CCDirector.sharedDirector().winSize();
        CGSize gameSize = UserOptions.getInstance().getWinSize();
        float scaleX = winSize.width / gameSize.width;//기기에 맞추어서 비례
        float scaleY = winSize.height / gameSize.height;

        setScaleX( scaleX );
        setScaleY( scaleY );
        // The offset grows with the scale: with a scale of 1 on both axes the layer stays at the
        // origin.
        setPosition( CGPoint.make( winSize.width/2.0f*(scaleX-1.0f), winSize.height/2.0f*(scaleY-1.0f) ) );

        m_manager.initGame(this);
        schedule("run",  1.0f/60.0f);//1/60초에 업데이트
    }
    public void setGameManager(MyGameManager manager)
    {
        m_manager = manager;
    }
    public MyGameManager getGameManager()
    {
        return m_manager;
    }

    public void callBackMenuPause(Object sender)
    {
        if( m_manager.m_gameState == 0)
        {
            // Only a move from state 0 to 2 is allowed, so repeated pause presses while paused do
            // nothing.
            m_manager.m_gameState = 2;
            m_manager.showPauseUI(true);
            SoundManager.getInstance().playSound( SoundManager.eSound_Click );
            SoundManager.getInstance().stopBGM();


        }
    }
    public void callBackPopupResume(Object sender)
    {
        if( m_manager.m_gameState == 2)
        {
            m_manager.m_gameState = 0;
            m_manager.showPauseUI(false);
            SoundManager.getInstance().playSound( SoundManager.eSound_Click );
            // The game music is stopped before being started again so resume always restarts the
            // track.
            SoundManager.getInstance().stopBGM();
            SoundManager.getInstance().playBGM( R.raw.bgm_game_0 );
        }
    }
    public void callBackPopupMainmenu(Object sender)
    {
        // Progress is saved before the scene is replaced, so leaving for the menu keeps the
        // current game.
        m_manager.saveGame();
        CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
        SoundManager.getInstance().playSound( SoundManager.eSound_Click );
        SoundManager.getInstance().stopBGM();
        SoundManager.getInstance().playBGM( R.raw.bgm_intro );
    }
    public void run(float dt)
    {
        m_manager.run(dt);
    }
}
