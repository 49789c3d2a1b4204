/*
 * Builds the HUD layer drawn over the gameplay layer: a score counter, a pause button, a pause
 * popup and a stage-clear popup, all laid out in fixed game coordinates and scaled to the window
 * like the gameplay layer. scene() creates both layers and links them to one MyGameManager, which
 * this layer reads and writes through getGameState and setGameState and feeds with touch and tilt
 * input. The pause and clear popups share the same back and box sprites, so each show call turns
 * those on and each hide call turns them off. Buttons that are hidden are also moved to (-100,
 * -100) and are placed again each time their popup opens.
 */
package com.solriria.scene;

import android.view.MotionEvent;

import com.solriria.engine.Btn2Pad;
import com.solriria.engine.SoundManager;
import com.solriria.engine.kUtil;
import com.solriria.logic.MyGameManager;
import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabelAtlas;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

////////////////////////////////////////////////////////////////// Game UI Scene ////////////////////////////////////////////////////////////
public class SceneGameUI extends CCLayer
{
    /**
     * Margin in game units kept between the top-right screen edge and the pause button and score
     * counter.
     */
    public static final int _DEF_GAMEUI_PAD_ = 10;

    CCLabelAtlas	m_labelScore;
    CCLabelAtlas	m_labelClearStage;
    CCLabelAtlas	m_labelClearScore;

    CCSprite		m_spPopupBack;
    CCSprite		m_spPopupBox;
    CCMenuItem	m_btnResume;
    CCMenuItem	m_btnMainmenu;
    CCMenuItem	m_btnExit;
    CCMenuItem	m_btnTilt;
    CCMenuItem	m_btnJoystick;

    CCMenuItem	m_btnStageSelect;
    CCMenuItem	m_btnRetry;
    CCMenuItem	m_btnNext;

    CCSprite		m_spMsgScore;
    CCSprite		m_spMsgStage;

    /**
     * Shared with the gameplay layer and set by scene() after construction; callbacks and input
     * handlers use it, so they need scene() to have linked it first.
     */
    MyGameManager m_manager;

    Btn2Pad m_spPad;
    CCSprite[] m_spLeft = new CCSprite[2];
    CCSprite[] m_spRight = new CCSprite[2];

    CCSprite m_spDark;
    CCSprite m_spScoreMark;
    CCSprite m_spJump;
    CGPoint m_startPos;
    /**
     * Set to 0 on construction and to 1 by resetStartJumpEndEffect.
     */
    int m_indexJumpEnd;
    boolean m_bPushJump;
    int		m_padState;
    /**
     * Last value given to refreshGameMoney; the clear popup shows this amount rather than the
     * total with stored points.
     */
    int m_curMoney;

    public SceneGameUI()
    {
        setIsTouchEnabled(true);
        setIsAccelerometerEnabled(true);

        CGSize winSize = CCDirector.sharedDirector().winSize();
        CGSize gameSize = UserOptions.getInstance().getWinSize();
        float scaleX = winSize.width / gameSize.width;
        float scaleY = winSize.height / gameSize.height;

        setScaleX( scaleX );
        setScaleY( scaleY );
        setPosition(CGPoint.make(winSize.width / 2.0f * (scaleX - 1.0f), winSize.height / 2.0f * (scaleY - 1.0f)));

        CGSize s = UserOptions.getInstance().getWinSize();

        // Score Mark UI
        m_spDark = CCSprite.sprite("Img/SceneTitle/dark_layer-hd.png");
        m_spScoreMark = CCSprite.sprite("Img/SceneGameUI/score-hd.png");
        m_spJump = CCSprite.sprite("Img/SceneGameUI/pad_jump_0.png");

        m_spDark.setPosition( CGPoint.ccp(s.width/2, s.height/2) );
        // The score mark is placed 10 units in from the top-left corner by half its own size;
        // refreshGameMoney moves it again later in the constructor.
        m_spScoreMark.setPosition( CGPoint.ccp( m_spScoreMark.getContentSize().width/2 + 10, s.height - m_spScoreMark.getContentSize().height / 2 - 10) );
        m_spJump.setPosition( CGPoint.ccp(s.width - 55, 39) );

        addChild(m_spDark, 1);
        addChild( m_spScoreMark, 1 );

        m_indexJumpEnd = 0;
        m_bPushJump = false;
        m_padState = 0;

        // initUI must run before refreshGameMoney, which writes to the score label, and
        // initUIPopup before initUIClear, which places its items relative to the popup box sprite.
        initUI();
        initUIPopup();
        initUIClear();

        refreshGameMoney(0);
    }

    public static CCScene scene()
    {
        CCScene scene = CCScene.node();
        SceneGamePlay layerGame = new SceneGamePlay(ccColor4B.ccc4(255, 255, 255, 255));
        // The gameplay layer is added first, so with equal z-order the UI layer draws above it.
        SceneGameUI layerUI = new SceneGameUI();
        scene.addChild(layerGame);
        scene.addChild(layerUI);
        //UI에 대한 게임 매니저 접근제어 인터페이스
        layerUI.setGameManager(layerGame.getGameManager());
        // Each layer now holds the same manager, so a pause or jump from the UI acts on the game
        // that the gameplay layer is ticking.
        layerGame.getGameManager().setGameUI(layerUI);
        return scene;
    }

    public void startTimer()
    {
    }
    public void initUI()
    {
        CCMenuItem[] item = new CCMenuItem[1];

        CGSize s = UserOptions.getInstance().getWinSize();
        CGSize winSize = CCDirector.sharedDirector().winSize();

        //일시 정지 Pause
        item[0] = CCMenuItemImage.item("Img/SceneGameUI/pause_button_0-hd.png", "Img/SceneGameUI/pause_button_0-hd.png", this, "callBackMenuPause");
        // A CCMenu is centred on the window, so subtracting half the window size turns a layer
        // position into a menu-relative one; the button ends at x = s.width - 34 and y = s.height
        // - 30 in layer terms.
        item[0].setPosition( CGPoint.ccp(-winSize.width/2 + s.width - 24 - _DEF_GAMEUI_PAD_, -winSize.height/2 + s.height - 20 - _DEF_GAMEUI_PAD_) );
        CCMenu menu = CCMenu.menu(item[0]);
        addChild(menu, 10);

        // UI
        //스코어 표기
        final int width = 22;
        final int height = 35;
        // Digit glyphs are 22x35 cells read from the atlas starting at the character '0'.
        m_labelScore = CCLabelAtlas.label("0", "Img/SceneGameUI/ingameScore-hd.png", width, height, '0');
        // Initial placement beside the score mark; refreshGameMoney, called at the end of the
        // constructor, overrides it.
        m_labelScore.setPosition(CGPoint.ccp(m_spScoreMark.getPosition().x + m_spScoreMark.getContentSize().width / 2 + 11 - 2, m_spScoreMark.getPosition().y - 17));
        addChild(m_labelScore, 10);
    }

    public void resetStartJumpEndEffect()
    {
        m_indexJumpEnd = 1;
    }

    public void callBackMenuPause(Object sender)
    {
        // The click sound plays on every press, even when the game state is not 0 and nothing else
        // happens.
        SoundManager.getInstance().playSound(SoundManager.eSound_Click);

        if(m_manager.getGameState() == 0 )
        {
            m_manager.setGameState( 2 );
            showPauseUI(true);
            SoundManager.getInstance().stopBGM();
        }
    }


    public MyGameManager getGameManager()
    {
        return m_manager;
    }

    public void setGameManager(MyGameManager gameManager)
    {
        m_manager = gameManager;
    }

    public int getPadState()
    {
        return m_padState;
    }
    public void refreshJoystickUI()
    {
        m_spPad.setVisible(true);
        m_spLeft[0].setVisible(true);
        m_spRight[0].setVisible( true);
        m_spJump.setVisible( true);

        m_spLeft[0].setPosition( CGPoint.ccp(47,39) );
        m_spLeft[1].setPosition( CGPoint.ccp(47,39) );
        m_spRight[0].setPosition( CGPoint.ccp(130,39) );
        m_spRight[1].setPosition( CGPoint.ccp(130,39) );
        m_spLeft[0].setVisible( true );
    }
    /**
     * Shows value plus the points stored in UserOptions and right-aligns the counter: the label
     * moves left by one 22-unit cell per unit returned by GetCiphers plus one more cell, and the
     * score mark is kept at the right edge, 17 units above the label. For example, with a 960-wide
     * game and GetCiphers returning 4, x = 960 - 24 - 10 - 22 - 88 = 816.
     */
    public void refreshGameMoney(int value)
    {
        CGSize s = UserOptions.getInstance().getWinSize();

        m_curMoney = value;
        int totalScore = value + UserOptions.getInstance().GetPoint();
        String str = "" + totalScore;
        m_labelScore.setString(str);

        int chiper = kUtil.getInstance().GetCiphers(totalScore);
        final int width = 22;
        m_labelScore.setPosition( s.width - 24 - _DEF_GAMEUI_PAD_ - width - chiper * width, s.height - 20 - _DEF_GAMEUI_PAD_ - 60 );
        m_spScoreMark.setPosition( s.width - 24 - _DEF_GAMEUI_PAD_, m_labelScore.getPosition().y + 17 );
    }

    public boolean ccTouchesBegan(MotionEvent event)
    {
        if( m_manager.getGameState() == 0)
        {
            // Any touch while the state is 0 makes the hero jump; touches in other states are
            // still consumed because true is returned.
            m_manager.setHeroJump();
        }

        return true;
    }
    public void mouseClickStart(CGPoint convertedPoint)
    {
    }
    public boolean ccTouchesMoved(MotionEvent event)
    {
        return true;
    }
    public boolean ccTouchesEnded(MotionEvent event)
    {
        return true;
    }
    // 기울기 센서 입력 (X, Y 축을 바꿔서 전달)
    public void ccAccelerometerChanged(float accelX, float accelY, float accelZ)
    {
        // The z reading is passed through unchanged.
        m_manager.accelerometer(accelY, accelX, accelZ);
    }
    ///////////////////////////////////////////// Pause UI
    public void initUIPopup()
    {
        CGSize s = UserOptions.getInstance().getWinSize();
        m_spPopupBack = CCSprite.sprite("Img/SceneGameUI/pause_bg-hd.png");
        m_spPopupBox = CCSprite.sprite("Img/SceneGameUI/pause_box-hd.png");

        m_spPopupBack.setPosition( CGPoint.ccp( s.width/2, s.height/2 - 30 ) );
        m_spPopupBox.setPosition( CGPoint.ccp( s.width/2, s.height/2 + 17 - 30 ) );

        addChild(m_spPopupBack, 20);
        addChild(m_spPopupBox, 20);

        CCMenuItem[] items = new CCMenuItem[ 5 ];
        m_btnResume = CCMenuItemImage.item("Img/SceneGameUI/resume_0-hd.png", "Img/SceneGameUI/resume_1-hd.png", this, "callBackPopupResume");
        // The main-menu button is wired to callBackPopupMenu in this layer, not to the gameplay
        // layer's callBackPopupMainmenu.
        m_btnMainmenu = CCMenuItemImage.item("Img/SceneGameUI/main_menu_0-hd.png", "Img/SceneGameUI/main_menu_1-hd.png", this, "callBackPopupMenu");
        m_btnExit = CCMenuItemImage.item("Img/SceneGameUI/pause_exit-hd.png", "Img/SceneGameUI/pause_exit_push-hd.png", this, "callBackPopupExit");

        m_btnTilt = CCMenuItemImage.item("Img/SceneGameUI/tilt-hd.png", "Img/SceneGameUI/tilt-hd.png", this, "callBackPopupTilt");
        m_btnJoystick = CCMenuItemImage.item("Img/SceneGameUI/joypad-hd.png", "Img/SceneGameUI/joypad-hd.png", this, "callBackPopupJoystick");

        // Only resume, main menu and exit are added to this menu; the tilt and joystick items are
        // only created, hidden and parked.
        CCMenu menu = CCMenu.menu(m_btnResume, m_btnMainmenu, m_btnExit);
        addChild(menu, 21);

        // The popup starts hidden, with its buttons parked off screen.
        showPauseUI( false );
    }

    public void showPauseUI(boolean state)
    {
        UserOptions.getInstance().getWinSize();
        CGSize winSize = CCDirector.sharedDirector().winSize();
        if( state )
        {
            final int shiftY = 10;
            int padY = 45;

            // Music is stopped here as well as in callBackMenuPause, so any caller that opens the
            // pause popup silences the game music.
            SoundManager.getInstance().stopBGM();

            m_spPopupBack.setVisible(true);
            m_spPopupBox.setVisible(true);

            m_btnExit.setVisible(true);
            m_btnResume.setVisible(true);
            m_btnMainmenu.setVisible(true);

            // Resume sits 45 units above and main menu 45 units below the centre of the popup
            // back, both lifted by shiftY; the menu-relative conversion is the same as for the
            // pause button.
            m_btnResume.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x, -winSize.height/2 + m_spPopupBack.getPosition().y + padY + shiftY ) );
            m_btnMainmenu.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x, -winSize.height/2 + m_spPopupBack.getPosition().y - padY + shiftY ) );
            m_btnExit.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x + 212.52f, -winSize.height/2 + m_spPopupBack.getPosition().y + 154.56f + shiftY ) );
        }
        else
        {
            m_spPopupBack.setVisible(false);
            m_spPopupBox.setVisible(false);

            m_btnExit.setVisible(false);
            m_btnResume.setVisible(false);
            m_btnMainmenu.setVisible(false);

            m_btnTilt.setVisible(false);
            m_btnJoystick.setVisible(false);

            // Besides being hidden, every popup button is parked at (-100, -100) until the popup
            // opens again.
            m_btnExit.setPosition( CGPoint.ccp( -100, -100) );
            m_btnResume.setPosition( CGPoint.ccp( -100, -100) );
            m_btnMainmenu.setPosition( CGPoint.ccp( -100, -100) );
            m_btnTilt.setPosition( CGPoint.ccp( -100, -100) );
            m_btnJoystick.setPosition( CGPoint.ccp( -100, -100) );
        }
    }

    public void callBackPopupResume(Object sender)
    {
        showPauseUI(false);
        // Hiding the popup before returning to state 0 restores play, and the game music restarts
        // because pausing stopped it.
        m_manager.setGameState( 0 );
        SoundManager.getInstance().playBGM( R.raw.bgm_game_0 );
    }
    public void callBackPopupMenu(Object sender)
    {
        SoundManager.getInstance().playSound(SoundManager.eSound_Click);
        SoundManager.getInstance().playBGM( R.raw.bgm_intro );
        CCDirector.sharedDirector().replaceScene(SceneMenu.scene());
    }
    public void callBackPopupExit(Object sender)
    {
        // Does the same as resume: hides the popup, sets state 0 and restarts the game music.
        showPauseUI(false);
        m_manager.setGameState( 0 );
        SoundManager.getInstance().playBGM( R.raw.bgm_game_0 );
    }
    public void callBackPopupTilt(Object sender)
    {
        // Stores the choice in UserOptions and redraws the pad controls from it.
        UserOptions.getInstance().SetJoystick(true);
        refreshJoystickUI();
    }
    public void callBackPopupJoystick(Object sender)
    {
        UserOptions.getInstance().SetJoystick(false);
        refreshJoystickUI();
    }

    ///////////////////////////////////////////// Clear UI
    public void initUIClear()
    {
        UserOptions.getInstance().getWinSize();
        CCDirector.sharedDirector().winSize();

        // Message
        m_spMsgStage = CCSprite.sprite("Img/SceneGameUI/gameClear/clear_stage-hd.png");
        m_spMsgScore = CCSprite.sprite("Img/SceneGameUI/gameClear/clear_score-hd.png");

        // Stage and score captions sit 142.8 units left of the popup box centre and 52.7 units
        // above and below it.
        m_spMsgStage.setPosition( CGPoint.ccp( m_spPopupBox.getPosition().x - 142.8f, m_spPopupBox.getPosition().y + 52.7f ) );
        m_spMsgScore.setPosition( CGPoint.ccp( m_spPopupBox.getPosition().x - 142.8f, m_spPopupBox.getPosition().y - 52.7f ) );

        addChild( m_spMsgStage, 21 );
        addChild( m_spMsgScore, 21 );

        // Label
        m_labelClearStage = CCLabelAtlas.label("0", "Img/SceneGameUI/gameClear/clearStage-hd.png", 40, 54, '0');
        // Both counters use the same 40x54 digit atlas starting at '0'.
        m_labelClearScore = CCLabelAtlas.label("0", "Img/SceneGameUI/gameClear/clearStage-hd.png", 40, 54, '0');

        // These x positions are replaced each time showClearUI opens the popup; only the y values
        // are kept.
        m_labelClearStage.setPosition( CGPoint.ccp( m_spPopupBox.getPosition().x + 52.7f, m_spMsgStage.getPosition().y - 28.900002f ) );
        m_labelClearScore.setPosition( CGPoint.ccp( m_spPopupBox.getPosition().x + 52.7f, m_spMsgScore.getPosition().y - 34 ) );

        addChild(m_labelClearStage, 21);
        addChild(m_labelClearScore, 21);

        CCMenuItem[] items = new CCMenuItem[3];
        m_btnStageSelect = CCMenuItemImage.item("Img/SceneGameUI/gameClear/btn_stage_0-hd.png", "Img/SceneGameUI/gameClear/btn_stage_1-hd.png", this, "callBackPopupStage");
        m_btnRetry = CCMenuItemImage.item("Img/SceneGameUI/gameClear/btn_retry_0-hd.png", "Img/SceneGameUI/gameClear/btn_retry_1-hd.png", this, "callBackPopupRetry");
        m_btnNext = CCMenuItemImage.item("Img/SceneGameUI/gameClear/btn_next_0-hd.png", "Img/SceneGameUI/gameClear/btn_next_1-hd.png", this, "callBackPopupNext");

        CCMenu menu = CCMenu.menu(m_btnStageSelect, m_btnRetry, m_btnNext);
        addChild(menu, 21);

        // The clear popup starts hidden like the pause popup.
        showClearUI(false);
    }

    public void showClearUI(boolean state)
    {
        UserOptions.getInstance().getWinSize();
        CGSize winSize = CCDirector.sharedDirector().winSize();
        if( state )
        {
            //Popwindow
            m_spPopupBack.setVisible(true);
            m_spPopupBox.setVisible(true);
            //Message
            m_spMsgScore.setVisible(true);
            m_spMsgStage.setVisible(true);
            //Menu
            m_btnStageSelect.setVisible(true);
            m_btnRetry.setVisible(true);
            m_btnNext.setVisible(true);
            //Label
            m_labelClearStage.setVisible(true);
            m_labelClearScore.setVisible(true);
            //Set Menu Item
            m_btnStageSelect.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x - 166.40001f, -winSize.height/2 + m_spPopupBack.getPosition().y - 141.4f ) );
            m_btnRetry.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x, -winSize.height/2 + m_spPopupBack.getPosition().y - 141.4f ) );
            m_btnNext.setPosition( CGPoint.ccp( -winSize.width/2 + m_spPopupBack.getPosition().x + 166.40001f, -winSize.height/2 + m_spPopupBack.getPosition().y - 141.4f ) );
            //Set Message
            int stage = UserOptions.getInstance().GetStage() + 1;
            int score = m_curMoney;

            String strStage = "" + stage;
            String strScore = "" + score;
            m_labelClearStage.setString(strStage);
            m_labelClearScore.setString(strScore);

            int chiperStage = kUtil.getInstance().GetCiphers(stage);
            int chiperScore = kUtil.getInstance().GetCiphers(score);
            final int width = 40;
            CGPoint posOldStage = m_labelClearStage.getPosition();
            CGPoint posOldScore = m_labelClearScore.getPosition();
            // Each counter is centred around box x + 20 by moving left half a 40-unit cell per
            // unit returned by GetCiphers; with a return of 2 the label starts at box x - 20.
            m_labelClearStage.setPosition( m_spPopupBox.getPosition().x + 20 - chiperStage*width/2, posOldStage.y );
            m_labelClearScore.setPosition( m_spPopupBox.getPosition().x + 20 - chiperScore*width/2, posOldScore.y );
        }
        else
        {
            m_spPopupBack.setVisible(false);
            m_spPopupBox.setVisible(false);

            m_btnStageSelect.setVisible(false);
            m_btnRetry.setVisible(false);
            m_btnNext.setVisible(false);
            m_labelClearStage.setVisible(false);
            m_labelClearScore.setVisible(false);
            // 메시지
            m_spMsgScore.setVisible(false);
            m_spMsgStage.setVisible(false);

            // Only the clear buttons are parked off screen; the captions and labels are only
            // hidden.
            m_btnStageSelect.setPosition( CGPoint.ccp( -100, -100 ) );
            m_btnRetry.setPosition( CGPoint.ccp( -100, -100 ) );
            m_btnNext.setPosition( CGPoint.ccp( -100, -100 ) );
        }
    }

    public void callBackPopupStage(Object sender)
    {
        SoundManager.getInstance().playSound( SoundManager.eSound_Click );
        SoundManager.getInstance().playBGM( R.raw.bgm_intro );
        // Leaves for stage select with the intro music, without changing the stored stage.
        CCDirector.sharedDirector().replaceScene(SceneStageSelect.scene());
    }
    public void callBackPopupRetry(Object sender)
    {
        SoundManager.getInstance().playSound( SoundManager.eSound_Click );
        SoundManager.getInstance().playBGM( R.raw.bgm_game_0 );
        // Builds a fresh HUD and gameplay pair for the same stored stage.
        CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
    }
    public void callBackPopupNext(Object sender)
    {
        SoundManager.getInstance().playSound( SoundManager.eSound_Click );

        int selectStage = UserOptions.getInstance().GetStage();

        SoundManager.getInstance().playBGM( R.raw.bgm_game_0 );
        // The stored stage is raised by one before the new scene is built, so the new game loads
        // the next stage.
        UserOptions.getInstance().SetStage( selectStage + 1 );
        CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
    }
    public void callBackPopupSkip(Object sender)
    {
        SoundManager.getInstance().playSound( SoundManager.eSound_Click );
        // Rebuilds the game scene for the stored stage without changing the music.
        CCDirector.sharedDirector().replaceScene(SceneGameUI.scene());
    }
}
