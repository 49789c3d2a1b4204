/*
 * Runs one play session of a side-scrolling stage. initGame builds the scene for the stored stage
 * number, and run then advances it once per frame while m_gameState is 0. Stage setup fills shared
 * lists of stones, enemies, enemy spawners and items, and each frame the runCheck methods read and
 * prune those lists in a fixed order: hero bounds, stone landing, enemies and their shots,
 * spawners, item pickup, background fish and bubbles, scoring, hero bubbles, the win check, the
 * camera and the scene change. m_waterDirect, chosen per stage, shifts hero, enemy, fish and
 * bubble speeds together. A death waits for its special effects to finish before the score is
 * saved and the result scene opens, while a win stores points and stage progress and stops the
 * loop.
 */
package com.solriria.logic;

import com.solriria.engine.GameDef;
import com.solriria.engine.Global;
import com.solriria.engine.SoundManager;
import com.solriria.engine.gameManager;
import com.solriria.engine.kAni;
import com.solriria.engine.kSpriteObject;
import com.solriria.engine.kUtil;
import com.solriria.scene.SceneAllStageClear;
import com.solriria.scene.SceneGamePlay;
import com.solriria.scene.SceneGameUI;
import com.solriria.scene.SceneResult;

import java.util.ArrayList;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class MyGameManager extends gameManager {
    // layer
    SceneGameUI				m_pGameUI;

	// stone
	CCSprite	m_spSky;
	CCSprite	m_spSea;
	CCSprite	m_spBack;
    
	CCSprite	m_spChuteBubble;
	CCSprite	m_spUnBeatableBubble;
    /**
     * True while the chute item's bubble is shown; runCheckStone turns it off on the next landing
     * and setHeroHighJump clears it too.
     */
    boolean	m_bShowChuteBubble;
    /**
     * True while the unbeatable bubble is shown. It turns off enemy contact in runCheckEnermy and
     * the hard-landing death in runCheckStone. After initGame, nothing in this class sets it back
     * to false.
     */
    boolean	m_bShowUnBeatableBubble;

    // hero 
    objHero		m_spHero;
    
    // stage 별 정보갖고있을것
    int		m_mapType;
    /**
     * Stage number read from UserOptions in initGame; initStage chooses both the tile set and the
     * layout from it.
     */
    int		m_stage;

    // 물흐름방향
    int		m_waterDirect;
    
	// ani

	kAni		m_aniMakeHeroTailBubble;
	kAni		m_aniMakeHeroBodyBubble;
	kAni		m_aniMakeBackBubble;
	kAni		m_aniShakeLand;
    /**
     * Phase of the landing shake in refreshLayerPos: 0, 1 and 2 are the three legs of the motion,
     * and -1 means no shake is running.
     */
    int			m_indexShake;
	kAni		m_aniMakeBackFish;

    // obj
	ArrayList<objEnermy>		m_arrEnermy;
	/**
	 * Every ground piece and block of the stage. runCheckStone tests landing against them in list
	 * order, and plant placement, urchin hits and scoring also read this list.
	 */
	ArrayList<objStone>			m_arrStone;

	objStone                    m_pLastLand;   // 최근닿은땅
	ArrayList<objMissle>		m_arrMissile;
	ArrayList<objMakeEnermy>	m_arrMakeEnermy;
	ArrayList<objItem>			m_arrItem;
    ArrayList<CCSprite>			m_arrBackFish;

	
	CCSprite    m_spLastMakeBlock;

	// popup
	CCSprite			m_spPopupBack;		// ui popup back
	CCMenuItem			m_btnResume;		// ui btn Resume
	CCMenuItem			m_btnMenu;			// ui btn menu
	boolean				m_bPushingSceen;
	/**
	 * Camera offset last set by refreshLayerPos, before screen scaling; runCheckEnermy reads its x
	 * to tell whether a landing enemy is on screen.
	 */
	CGPoint				m_layerPos;

    // get score
	ArrayList<objEnermy>		m_arrGetScoreEnermy;
	/**
	 * These score lists hold each enemy, spawner and stone already scored, compared by identity,
	 * so each one pays out only once per session.
	 */
	ArrayList<objMakeEnermy>	m_arrGetScoreMakeEnermy;
	ArrayList<objStone>			m_arrGetScoreStone;

	// timer
    public static final float _DEF_GAME_TIMER_ = 80.0f;   

    /**
     * Creates every list up front, so the stage builders called from initGame can add to them and
     * the per-frame checks never meet a null list.
     */
    public MyGameManager() {
        m_arrEnermy = new ArrayList<objEnermy>();
        m_arrStone = new ArrayList<objStone>();
        m_arrMissile = new ArrayList<objMissle>();
        m_arrMakeEnermy = new ArrayList<objMakeEnermy>();
        m_arrItem = new ArrayList<objItem>();

        m_arrBackFish = new ArrayList<CCSprite>();

        m_arrGetScoreEnermy = new ArrayList<objEnermy>();
        m_arrGetScoreMakeEnermy = new ArrayList<objMakeEnermy>();
        m_arrGetScoreStone = new ArrayList<objStone>();
    }
          
	// set function
	//===========================
	// etc
	//===========================
	public void setGameUI(SceneGameUI pGameUI) { m_pGameUI = pGameUI;  }
    
    /**
     * InitMap
     */
    @Override
    public void initGame(SceneGamePlay parentlayer) {
        m_parentLayer = parentlayer;
        // State 6 while the scene is built, so run skips its per-frame block until the assignment
        // to 0 at the end of this method.
        m_gameState = 6;

        m_stage = UserOptions.getInstance().GetStage();
		m_indexShake = 0;
		m_bPushingSceen = false;
        // 8 is the still-water default. initStage may change it to 6 or 7, so it must be set
        // before initStage and only read after it.
        m_waterDirect = 8;
        m_pLastLand = null;
        m_bShowChuteBubble = false;
        m_mapType = 0;
        m_bShowUnBeatableBubble = false;
 
        
		// Order matters here. The bubbles and timers must exist before stage setup. initStage sets
		// m_mapType before any ground art is loaded and may change m_waterDirect. initHero reads
		// m_waterDirect, so it comes after initStage.
		initStopedImg();
		initAni();
		initStage();
		// Stages with a current give the background-bubble timer a total time of 0.2 here.
		if (m_waterDirect != 8)
			m_aniMakeBackBubble.setTotalTime( 0.2f );

        
        initHero();

        // Scatters 18 background fish at once, so the first frame does not start with empty water;
        // runCheckMakeBackFish adds more later.
        setMakeRandBackFish(18);


        // Places the camera before the first frame. This also sets m_layerPos, which
        // runCheckEnermy reads from the first update on.
        refreshLayerPos(0.0f);

        // Only from here on does run do its per-frame work.
        m_gameState = 0;
    }
    
    @Override // runGame
    public void run(float delta) {
        // A gap of more than one second is replaced by 0.001 s, so a stall does not move every
        // object a long way in a single step.
        if (delta > 1.0) delta = 0.001f;
        
        super.run(delta);

        // Nothing below runs while building (6), after a win (11), or after runCheckSceneChange
        // has set 6 following a death.
        if (m_gameState == 0) {
            // Hero clamping and the fall-out death come before landing, so runCheckStone sees the
            // clamped position and returns early once the hero has died.
            runCheckHero(delta);
            runCheckStone(delta);
            runCheckEnermy(delta);
			runCheckMakeEnermy(delta);
			runCheckItem(delta);
			runCheckMakeBackFish(delta);
			runCheckMakeBackBubble(delta);
			runCheckGetScore(delta);

			// The hero moves after the checks. The bubble trail is chosen from the state the
			// checks left: running states give tail bubbles and any jump state gives body bubbles.
			m_spHero.update( delta );
			if (m_spHero.getState() == GameDef.eHeroState_runleft ||
				m_spHero.getState() == GameDef.eHeroState_runright )
				runCheckHeroMakeTailBubble( delta );
			else if (m_spHero.getState() == GameDef.eHeroState_jumpleft ||
				m_spHero.getState() == GameDef.eHeroState_jumpright ||
				m_spHero.getState() == GameDef.eHeroState_jumpup ||
				m_spHero.getState() == GameDef.eHeroState_jumpdown )
				runCheckHeroMakeBodyBubble( delta );

			// The two item bubbles follow the hero after its update, so they sit on its new
			// position this frame.
			runCheckChuteBubble( delta );
			runCheckUnBeatableBubble( delta );

			// The win check comes before the camera and scene checks. setGameWin sets the state to
			// 11, which skips this whole block from the next frame on.
			checkGameWin();
			
            // The camera follows the hero's final position for the frame, including any shake from
            // a landing handled above.
            refreshLayerPos(delta);

            runCheckSceneChange(delta);
		}
	}


	public void initStopedImg()
	{
		// The sky sits at depth 0 behind everything. The two item bubbles sit at depth 2, with the
		// stones and hero, and start hidden until an item shows them.
		m_spSky = CCSprite.sprite( "Img/SceneGamePlay/gameBG-hd.png" );
		m_spChuteBubble = CCSprite.sprite( "Img/SceneGamePlay/effect/water_L.png" );
		m_spUnBeatableBubble = CCSprite.sprite( "Img/SceneGamePlay/effect/water_L.png" );

		m_parentLayer.addChild( m_spSky, 0);
		m_parentLayer.addChild( m_spChuteBubble, 2);
		m_parentLayer.addChild( m_spUnBeatableBubble, 2);
    
		// Centring the sprite at half its size puts its lower left corner at (0, -2).
		m_spSky.setPosition( CGPoint.ccp( m_spSky.getContentSize().width / 2.0f, 
			m_spSky.getContentSize().height / 2.0f - 2.0f));
		m_spChuteBubble.setScale( 1.2f );
		m_spUnBeatableBubble.setScale( 1.2f );

		m_spChuteBubble.setVisible( false);
		m_spUnBeatableBubble.setVisible( false);
    }

	public void initAtlasLabel() {
    }


	public void initAni()
	{
		// Each kAni is used as a repeating timer: a run check updates it with delta, acts when
		// IsEnd is true and then calls reset.
		m_aniMakeHeroTailBubble = new kAni();
		m_aniMakeHeroBodyBubble = new kAni();
		m_aniMakeBackBubble = new kAni();
		m_aniShakeLand = new kAni();
		m_aniMakeBackFish = new kAni();

		m_aniMakeHeroTailBubble.initAni( false, 0.2f);
		m_aniMakeHeroBodyBubble.initAni( false, 0.10f);
		m_aniMakeBackBubble.initAni( false, 0.2f );
		m_aniShakeLand.initAni( false, 0.5f );
		m_aniMakeBackFish.initAni( false, 1.0f );
    }

	public void initStage()
	{
        // Stages come in bands of 15 that set the tile set in m_mapType: 0–14 give 0, 30–44 give
        // 1, 45–59 give 2, 60–74 give 3, 75–89 give 0 and 105–119 give 1. Any other stage, such as
        // 20, matches no band and takes the else, giving 3.
        int stageMapTerm = 15;
		if (m_stage >= stageMapTerm*0 && m_stage < stageMapTerm*1 )
			m_mapType = 0;
		else if (m_stage >= stageMapTerm*2 && m_stage < stageMapTerm*3 )
			m_mapType = 1;
		else if (m_stage >= stageMapTerm*3 && m_stage < stageMapTerm*4 )
			m_mapType = 2;
		else if (m_stage >= stageMapTerm*4 && m_stage < stageMapTerm*5 )
			m_mapType = 3;
		else if (m_stage >= stageMapTerm*5 && m_stage < stageMapTerm*6 )
			m_mapType = 0;
		else if (m_stage >= stageMapTerm*7 && m_stage < stageMapTerm*8 )
			m_mapType = 1;
		else
			m_mapType = 3;

        
		// Each branch builds one stage. It always starts with initMapGround or initMapBigHoll,
		// then adds platforms, items and enemy patterns. A stage number with no branch gets a map
		// type but no stones, enemies or items.
		if (m_stage == 0 )
		{
			initMapGround();
			addEnermyPatternJump( 10.0f );
		}
		else if (m_stage == 1 )
		{
			initMapGround();
			addEnermyPatternJump( 10.0f );
			addEnermyPatternSwim();
		}
		else if (m_stage == 2 )
		{
			initMapGround();

			addEnermyPatternJump( 16.0f );
			addEnermyPatternSwim();
			addEnermyPatternSleep();
		}
		else if (m_stage == 3 )
		{
			initMapBigHoll();
			initMapFloatingHighStone();
		}
		else if (m_stage == 4 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
		}
		else if (m_stage == 5 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternDropDown();
		}
		else if (m_stage == 6 )
		{
			initMapGround();
			addEnermyPatternWaterFire();
		}
		else if (m_stage == 7 )
		{
			initMapGround();
			addEnermyPatternWaterFire();
			addEnermyPatternDropDown();
		}
		else if (m_stage == 8 )
		{
			initMapGround();
			addEnermyPatternWaterFire();
			addEnermyPatternDropDown();
			addEnermyPatternJump( 10.0f );
		}
		else if (m_stage == 9 )
		{
			initMapGround();
			addEnermyPatternFireForward();
		}
		else if (m_stage == 10 )
		{
			initMapBigHoll();
			initMapFootingBottomStone();
			addEnermyPatternFireForward();
		}
		else if (m_stage == 11 )
		{
			initMapBigHoll();
			// A single turtle stone in the middle gap. setMoveIndex(0) overrides the random start
			// direction that addTurtleStone chose.
			objStone obj = addTurtleStone( CGPoint.ccp( 512, 79 ));
			obj.setMoveIndex( 0 );
		}
		else if (m_stage == 12 )
		{
			initMapBigHoll();
			initMapFootingBottomMoveingStone();
		}
		else if (m_stage == 13 )
		{
			initMapBigHoll();
			initMapFootingBottomMoveingStone();
			addEnermyPatternSwim();
		}
		else if (m_stage == 14 )
		{
			initMapBigHoll();
			objStone objS = addTurtleStone( CGPoint.ccp( 512, 79 ));
			objS.setMoveIndex( 0 );

			// A swim spawner with the same place, direction and speed as addEnermyPatternSwim, but
			// without slim jump or an action time.
			objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_swimOctopus, 8.0f, CGPoint.ccp( 1124, 104 ));
			obj.SetDirect( CGPoint.ccp( -1, 0 ));
			obj.SetSpeedMove( 70.0f );
			obj.setStartNow();
		}
		else if (m_stage == 15 )
		{
			initMapBigHoll();
			initMapFootingBottomMoveingStone();
			addEnermyPatternSwim();
			addEnermyPatternFireForward();
		}
		else if (m_stage == 16 )
		{
			// The current is set before any enemy is added, because addEnermy reads m_waterDirect
			// at the moment it creates each enemy.
			m_waterDirect = 6;
			initMapGround();
			addEnermyPatternDropDown();
		}
		else if (m_stage == 17 )
		{
			m_waterDirect = 7;
			initMapBigHoll();
			initMapFloatingHighStone();
		}
		else if (m_stage == 18 )
		{
			initMapBigHoll();
			// A shuttle between x 200 and x 680 starts at their midpoint, x 440, at y 79.
			objStone obj = addTurtleStoneShuttle( CGPoint.ccp( 200, 79 ), CGPoint.ccp( 680, 79 ), 5 );
			obj.setMoveIndex( 0 );

			addMakeChuteItem( CGPoint.ccp( 760, 177 ));
		}
		else if (m_stage == 19 )
		{
			initMapBigHoll();
			objStone obj = addTurtleStoneShuttle( CGPoint.ccp( 200, 79 ), CGPoint.ccp( 600, 79 ), 5 );
			obj.setMoveIndex( 0 );
			addMakeJumpItem( CGPoint.ccp( 725, 111 ));
			addMakeChuteItem( CGPoint.ccp( 976, 111 ));
		}
		else if (m_stage == 20 )
		{
			initMapBigHoll();

            // Four jump items at x 290, 430, 570 and 710, then a chute item near the right edge.
            int cnt = 4;
            float startX = 290.0f;
            float padX = 140.0f;
			for( int i = 0; i < cnt; ++i )
				addMakeJumpItem( CGPoint.ccp( startX + i*padX, 111 ));
			addMakeChuteItem( CGPoint.ccp( 984, 111 ));
		}
		else if (m_stage == 21 )
		{
			initMapBigHoll();
			initMapCanAvoidHole();
			addEnermyPatternWhale();
		}
		else if (m_stage == 22 )
		{
			initMapBigHoll();
			initMapFootingBottomStone();
			addEnermyPatternJumpAndHide();
		}
		else if (m_stage == 23 )
		{
			initMapBigHoll();
			// A vertical shuttle between y 80 and y 230. With equal x values it starts at (512,
			// 80).
			addTurtleStoneShuttle( CGPoint.ccp( 512, 80 ), CGPoint.ccp( 512, 230 ), 4 );
			// Float pieces at one third and two thirds of the 1024-wide stage.
			addStoneFloat( CGPoint.ccp( 1024.0f / 3, 43 ));
			addStoneFloat( CGPoint.ccp( 1024.0f * 2 / 3, 193 ));
			addMakeChuteItem( CGPoint.ccp( 904, 140 ));
		}
		else if (m_stage == 24 )
		{
			initMapGround();
			addEnermyPatternWaterFire();
			addTurtleStoneShuttle( CGPoint.ccp( 824, 100 ), CGPoint.ccp( 964, 280 ), 4 );
            
            // Four urchins stacked at x 964 from y 152 to 242. They are fixed hazards that give no
            // score.
            int count = 4;
            int padY = 30;
			for( int i = 0; i < count; ++i )
			{
				objEnermy obj = addEnermy( CGPoint.ccp( 964, 152 + i*padY), GameDef.eEnermy_seaUrchin );
				obj.setTimeAction( 0.6f );
				obj.setGetScore( false );
			}
            
			addMakeChuteItem( CGPoint.ccp( 964, 264 + 32 ));
		}
		else if (m_stage == 25 )
		{
			initMapGround();

			// A row of seven urchins at y 176 from x 350 to 530, and a column of three at x 560
			// from y 116 to 176. The shuttle above them runs from x 350 to 560.
			int startX = 350;
            int widthCnt = 7;
            int heightCnt = 3;
            int term = 30;
            
			addMakeJumpItem( CGPoint.ccp( 280, 136 ));

            int i = 0;
			for( i = 0; i < widthCnt; ++i )
			{
				objEnermy obj = addEnermy( CGPoint.ccp( startX + i*term, 176 ), GameDef.eEnermy_seaUrchin );
				obj.setTimeAction( 0.6f );
				obj.setGetScore( false );
			}
			for( i = 0; i < heightCnt; ++i )
			{
				objEnermy obj = addEnermy( CGPoint.ccp( 560, 116 + i*term ), GameDef.eEnermy_seaUrchin );
				obj.setTimeAction( 0.6f );
				obj.setGetScore( false );
			}

			float turtleY = 206;
			addTurtleStoneShuttle( CGPoint.ccp( startX, turtleY ), CGPoint.ccp( 560, turtleY ), 5 );

			addMakeChuteItem( CGPoint.ccp( 650, turtleY ));
		}
		else if (m_stage == 26 )
		{
			initMapGround();

			addMakeJumpItem( CGPoint.ccp( 130, 114 ));
			addMakeChuteItem( CGPoint.ccp( 380, 204 ));
			addMakeUnBeatableItem( CGPoint.ccp( 580, 108 ));

			addEnermyPatternWhale();
			insertSmallStone( CGPoint.ccp( 210, 260 ), false );
		}
		else if (m_stage == 27 )
		{
			initMapBigHoll();
			objStone obj = addTurtleStone( CGPoint.ccp( 512, 79 ));
			obj.setMoveIndex( 0 );
			addEnermyPatternJumpAndHide();
		}
		else if (m_stage == 28 )
		{
			initMapGround();

            // Seven urchins at y 170 from x 15 to 195, then a small stone with a jump item above
            // it.
            int widthCnt = 7;
            int widthTerm = 30;
            int i = 0;
            for( i = 0; i < widthCnt; ++i )
			{
				objEnermy obj = addEnermy( CGPoint.ccp( 15 + i*widthTerm, 170), GameDef.eEnermy_seaUrchin );
				obj.setTimeAction( 0.6f );
				obj.setGetScore( false );
			}
			addMakeJumpItem( CGPoint.ccp( 270, 108 ));

			insertSmallStone( CGPoint.ccp( 210, 270 ), false );
			addMakeJumpItem( CGPoint.ccp( 150, 270 ));

            // Eight urchins on a diagonal from (285, 240) down to (495, 30), each stepping 30
            // right and 30 down.
            int widthCnt2 = 8;
            int heightTerm = 30;
            int startX2 = 15+270;
			for( i = 0; i < widthCnt2; ++i )
			{
				objEnermy obj = addEnermy( CGPoint.ccp( startX2 + i*widthTerm, 240 - heightTerm*i ), GameDef.eEnermy_seaUrchin );
				obj.setTimeAction( 0.6f );
				obj.setGetScore( false );
			}
			addMakeChuteItem( CGPoint.ccp( 270+135, 240 ));
		}
		else if (m_stage == 29 )
		{
			initMapGround();
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
		}
		else if (m_stage == 30 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternStarFishFromRightToLeft( true, false, true );
		}
		else if (m_stage == 31 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
		}
		else if (m_stage == 32 )
		{
			initMapGround();
			addEnermyPatternJump( 10.0f );
			addEnermyPatternJump( 13.0f );
			addEnermyPatternJump( 16.0f );
		}
		else if (m_stage == 33 )
		{
			initMapGround();
			addEnermyPatternSleep3();
		}
		else if (m_stage == 34 )
		{
			initMapGround();
			addEnermyPatternSleep3();

			addEnermyPatternSwim();
		}
		else if (m_stage == 35 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFootingBottomStone();
		}
		else if (m_stage == 36 )
		{
			m_waterDirect = 7;
			initMapBigHoll();

            // 512-294+29+44 is 291, so the four turtles start at x 291, 438, 585 and 732. The same
            // formula is used in stage 40 and initMapFootingBottomMoveingStone.
            int i = 0;
            int cnt = 4;
			for (i = 0; i < cnt; ++i)
				addTurtleStone( CGPoint.ccp( 512-294+29+44 + i * 147, 79 ));
		}
		else if (m_stage == 37 )
		{
			m_waterDirect = 6;

			initMapGround();
			addEnermyPatternStarFishFromRightToLeft( true, false, false );
		}
		else if (m_stage == 38 )
		{
			m_waterDirect = 7;

			initMapGround();
			addEnermyPatternStarFishFromRightToLeft( true, false, false );
		}
		else if (m_stage == 39 )
		{
			initMapGround();
			addEnermyPatternDropDownNearWalk();
		}
		else if (m_stage == 40 )
		{
			initMapBigHoll();
			addEnermyPatternDropDownNearWalk();

            int i = 0;
            int cnt = 4;
			for (i = 0; i < cnt; ++i)
				addTurtleStone( CGPoint.ccp( 512-294+29+44 + i * 147, 79 ));
		}
		else if (m_stage == 41 )
		{
			initMapBigHoll();

            // term is (1024-240)/5 = 156 by integer division. The loop places four items at x 326,
            // 482, 638 and 794: jump items low at even i and chute items high at odd i.
            int cnt = 5;
            int startX = 170;
            int term = (1024-240)/cnt;
            
            float lowY = 136;
            float highY = 220;
            
			for( int i = 0; i < (cnt-1); ++ i)
			{
				float x = startX + (i+1)*term;
				if (i%2 == 0)
					addMakeJumpItem(CGPoint.ccp( x, lowY ));
				else
					addMakeChuteItem( CGPoint.ccp( x ,highY ));
			}
		}
		else if (m_stage == 42 )
		{
			m_waterDirect = 7;

			initMapGround();
			addEnermyPatternDropDown();
		}
		else if (m_stage == 43 )
		{
			initMapBigHoll();
			objStone obj= addTurtleStone( CGPoint.ccp( 512, 79 ));
			obj.setMoveIndex( 0 );
			addMakeJumpItem( CGPoint.ccp( 100, 200));
			addMakeChuteItem( CGPoint.ccp( 954, 300 ));

            // endX is 754. The loops below put 16 urchins each at y 300 and y 190, from x 200 to
            // 650, and a column of eight at x 884 from y 106 to 316.
            int startX = 200;
            int endX = 1024-270;
            int widthCnt = 16;
            int heightCnt = 8;
            int widthTerm = 30;
			addTurtleStoneShuttle( CGPoint.ccp( endX, 100 ), CGPoint.ccp( endX, 220 ), 4 );
			addTurtleStoneShuttle( CGPoint.ccp( 100, 330 ), CGPoint.ccp( endX + 80, 330 ), 5 );
			addTurtleStoneShuttle( CGPoint.ccp( 100, 220 ), CGPoint.ccp( endX, 220 ), 5 );

            int i = 0;
			for( i = 0; i < widthCnt; ++i )
			{
				objEnermy obj1 = addEnermy( CGPoint.ccp( startX + i*widthTerm, 300 ), GameDef.eEnermy_seaUrchin );
				objEnermy obj2 = addEnermy( CGPoint.ccp( startX + i*widthTerm, 190 ), GameDef.eEnermy_seaUrchin );
				obj1.setTimeAction( 0.6f );
				obj2.setTimeAction( 0.6f );
				obj1.setGetScore( false );
				obj2.setGetScore( false );
			}

			for( i = 0; i < heightCnt; ++i )
			{
				objEnermy obj1 = addEnermy( CGPoint.ccp( endX + 130, 106 + i*widthTerm ), GameDef.eEnermy_seaUrchin );
				obj1.setTimeAction( 0.6f );
				obj1.setGetScore( false );
			}
		}
		else if (m_stage == 44 )
		{
			initMapBigHoll();
			initMapFootingLineStone();
		}
		else if (m_stage == 45 )
		{
			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternDropDownTwo();
		}
		else if (m_stage == 46 )
		{
			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternStarFishFromRightToLeft( true, false, true );
		}
		else if (m_stage == 47 )
		{
			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternDropDownTwo();
		}
		else if (m_stage == 48 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternDropDownTwo();
		}
		else if (m_stage == 49 )
		{
			m_waterDirect = 7;

			initMapGround();

			addEnermyPatternJump( 16.0f );
			addEnermyPatternSwim();
			addEnermyPatternSleep();
		}
		else if (m_stage == 50 )
		{
			initMapGround();
			addEnermyPatternDropDownWithMove( 6.0f );
		}
		else if (m_stage == 51 )
		{
			initMapGround();
			addEnermyPatternDropDownWithMove( 6.0f );
			addEnermyPatternDropDownWithMove( 8.0f );
		}
		else if (m_stage == 52 )
		{
			initMapBigHoll();
			initMapSeeSaw();
		}
		else if (m_stage == 53 )
		{
			initMapBigHoll();
			initMapSeeSaw();
			addMakeChuteItem( CGPoint.ccp( 412, 300 ));
		}
		else if (m_stage == 54 )
		{
			initMapGround();
			addEnermyPatternStarFishFromRightToLeft( true, true, false );
			addEnermyPatternJump( 10.0f );
			addEnermyPatternJump( 13.0f );
			addEnermyPatternJump( 16.0f );
		}
		else if (m_stage == 55 )
		{
			initMapGround();
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
			addEnermyPatternSleep3();
		}
		else if (m_stage == 56 )
		{
			initMapGround();
			addEnermyPatternSleep3();
			addEnermyPatternJump( 10.0f );
			addEnermyPatternJump( 13.0f );
			addEnermyPatternJump( 16.0f );
		}
		else if (m_stage == 57 )
		{
			initMapGround();
			addEnermyPatternSleep3();
			addEnermyPatternStarFishFromRightToLeft( true, true, false );
			addEnermyPatternJump( 10.0f );
			addEnermyPatternJump( 13.0f );
			addEnermyPatternJump( 16.0f );
		}
		else if (m_stage == 58 )
		{
			initMapGround();
			addEnermyPatternSleep3();
			addEnermyPatternStarFishFromRightToLeft( true, true, false );
			addEnermyPatternJump( 10.0f );
			addEnermyPatternJump( 13.0f );
			addEnermyPatternJump( 16.0f );
			addEnermyPatternFireForward();
		}
		else if (m_stage == 59 )
		{
			initMapBigHoll();
			initMapFloatingHighStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 60 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 61 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternJumpAndHideRand();
			addEnermyPatternStarFishFromRightToLeft( true, false, true );
		}
		else if (m_stage == 62 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternFireForward();
			addEnermyPatternStarFishFromRightToLeft( true, false, true );
		}
		else if (m_stage == 63 )
		{
			initMapBigHoll();
			initMapCanAvoidHole();
			addEnermyPatternDropDown();
			addEnermyPatternSwim();
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
		}
		else if (m_stage == 64 )
		{
			m_waterDirect = 7;

			initMapGround();
			addEnermyPatternSleep();
			addEnermyPatternWaterFire();
			addEnermyPatternDropDown();
			addEnermyPatternSwim();
		}
		else if (m_stage == 65 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFloatingHighStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 66 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFootingBottomStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 67 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 68 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFootingBottomMoveingStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 69 )
		{
			m_waterDirect = 6;

			initMapBigHoll();
			initMapFootingBottomMoveingStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 70 )
		{
			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 71 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapFootingLineStone();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 72 )
		{
			initMapGround();
			addEnermyPatternDropDownNearWalk();
			addEnermyPatternSleep3();
			addEnermyPatternWaterFire();
		}
		else if (m_stage == 73 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternDropDownNearWalk();
			addEnermyPatternJumpAndHideRand();
		}
		else if (m_stage == 74 )
		{
			initMapBigHoll();
			initMapMovingUpDownStone();
			addEnermyPatternDropDownNearWalk();
			addEnermyPatternJumpAndHideRand();
			addEnermyPatternStarFishFromRightToLeft( false, true, false );
		}
		else if (m_stage == 75 )
		{
			initMapBigHoll();
			initMapFootingBottomMoveingStone();
			addEnermyPatternDropDown();
			addEnermyPatternWaterFire();
		}
		else if (m_stage == 76 )
		{
			m_waterDirect = 7;

			initMapBigHoll();
			initMapSeeSaw();
		}
		else if (m_stage == 77 )
		{
			initMapGround();
			// The whale spawner is moved to y 235 after creation, replacing the y of 171 that
			// addEnermyPatternWhale gives it.
			objMakeEnermy obj = addEnermyPatternWhale();
			obj.setPos( CGPoint.ccp( 1024 + 224, 235) );

			// The items sit two steps of 60 on each side of the small stone: the chute at x 742
			// and the jump item at x 502. Four urchins stack under the stone at x 622, from y 105
			// to 195.
			float startX = 622;
            float objTermX = 60;
			insertSmallStone( CGPoint.ccp( startX, 240 ), false );
			addMakeChuteItem( CGPoint.ccp( startX + 2*objTermX, 240 ));
			addMakeJumpItem( CGPoint.ccp( startX - 2*objTermX, 104 ));

            int heightCnt = 4;
            int heightTerm = 30;
			for( int i = 0; i < heightCnt; ++i )
			{
				objEnermy obj1 = addEnermy( CGPoint.ccp( startX, 105 + i*heightTerm ), GameDef.eEnermy_seaUrchin );
				obj1.setTimeAction( 0.6f );
				obj1.setGetScore( false );
			}
		}
		else if (m_stage == 78 )
		{
			initMapBigHoll();
			initMapMovingUpDownAndLeftRightStone();
		}
		else if (m_stage == 79 )
		{
			initMapBigHoll();
			initMapMovingUpDownAndLeftRightStone();
			addEnermyPatternDropDown();
		}
		else if (m_stage == 80 )
		{
			initMapBigHoll();
			initMapMovingUpDownAndLeftRightStone();
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
		}
		else if (m_stage == 81 )
		{
			initMapGround();
			addEnermyPatternStarFishFromLeftToRight( true, true, true );
			addEnermyPatternStarFishFromRightToLeft( true, true, true );
		}
		
	}

    
	public void initHero()
	{
		// The hero starts at (46, 132) near the left edge; checkGameWin ends the stage when it
		// reaches x 993.
		CGPoint posHero = CGPoint.ccp(46, 132);
        m_spHero = objHero.create("Img/SceneGamePlay/hero/jellfish1.png");
		m_parentLayer.addChild( m_spHero, 2 );
        
		m_spHero.initObj( posHero, 156, 200, m_parentLayer );
        
		m_spHero.setPos( posHero );
        
		// A current adds -35 (6) or +35 (7) to the hero's run speed. addEnermy gives enemies the
		// opposite sign for the same value.
		if (m_waterDirect == 6)
			m_spHero.setRunSpeedAdd( -35.0f );
		else if (m_waterDirect == 7)
			m_spHero.setRunSpeedAdd( 35.0f );
    }

	public void initMapGround()
	{
		// The long ground is centred at half its size, lowered by padY, so its bottom sits 2 px
		// below the screen bottom.
		float padY = 2.0f;
        
		objStone spMiddle = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/ground_long_"+m_mapType+".png");
		spMiddle.setPosition(CGPoint.ccp( spMiddle.getContentSize().width / 2,
        										spMiddle.getContentSize().height / 2 - padY) );
		m_parentLayer.addChild( spMiddle, 2 );
		m_arrStone.add( spMiddle);
		// The plants added next go on random entries of m_arrStone. Every stage branch calls
		// initMapGround before any other stone is added, so the only entry then is this ground
		// piece. The call places nine plants, each of a type from 0 to 3.
		spMiddle.initStone();
		
		
		// aquapant
		addAquaPlantOnGroundDummy( 0, 3, 9 );
    }

	public void initMapBigHoll()
	{
		// Both pieces use the left-edge art. The second is mirrored with scaleX -1 and placed
		// symmetrically around x 512, each pushed 50 px outward past its screen edge, which leaves
		// a gap in the middle. Three back plants follow; they need no stone.
		float startX = -50;
		objStone spMiddle1 = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/ground_left_"+m_mapType+".png");
		objStone spMiddle2 = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/ground_left_"+m_mapType+".png");
		spMiddle2.setScaleX( -1 );
        
		spMiddle1.setPosition(CGPoint.ccp( spMiddle1.getContentSize().width / 2.0f + startX,
        										   spMiddle1.getContentSize().height / 2) );
		spMiddle2.setPosition(CGPoint.ccp( 1024 - spMiddle2.getContentSize().width / 2.0f - startX,
            									   spMiddle2.getContentSize().height / 2) );
        
		m_parentLayer.addChild( spMiddle1, 2 );
		m_parentLayer.addChild( spMiddle2, 2 );
        
		m_arrStone.add( spMiddle1 );
		m_arrStone.add( spMiddle2 );
        
		spMiddle1.initStone();
		spMiddle2.initStone();

		
		// aquapant
		addAquaPlantBackDummy( 3 );
    }

	public void initMapSeeSaw()
	{
		// Two vertical shuttles at x 294 and x 730, moving between y 100 and y 280, with a jump
		// item at the centre between them.
		int startX = 294;
        int startY = 100;
		int endY = 280;
		addTurtleStoneShuttle( CGPoint.ccp(startX, startY), CGPoint.ccp(startX, endY), 4 );
		addTurtleStoneShuttle( CGPoint.ccp(1024-startX, startY), CGPoint.ccp(1024-startX, endY), 
			4 );
		addMakeJumpItem( CGPoint.ccp( 512, 100 ));
	}

	// left and right halves of a large floating block, centred on pos
	public void addStoneFloatPairLarge( CGPoint pos )
	{
		objStone spMiddle1 = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/"+m_mapType+"block_l_left.png");
		objStone spMiddle2 = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/"+m_mapType+"block_l_right.png");

		// Both halves are placed using the left half's width w. The left half is centred at pos.x
		// - w/2 + 1 and the right half at pos.x + w/2 - 1, each 1 px closer to pos.
		spMiddle1.setPosition( CGPoint.ccp( pos.x - spMiddle1.getContentSize().width / 2 + 1, pos.y ));
		spMiddle2.setPosition( CGPoint.ccp( pos.x + spMiddle1.getContentSize().width / 2 - 1, pos.y ));

		m_parentLayer.addChild( spMiddle1, 2 );
		m_parentLayer.addChild( spMiddle2, 2 );

		m_arrStone.add( spMiddle1 );
		m_arrStone.add( spMiddle2 );

		spMiddle1.initStone();
		spMiddle2.initStone();
	}

	public void initMapCanAvoidHole()
	{
		// Two large blocks at x 352 and 672, and small stones at x 230, 512 and 794, fill the
		// middle gap low down at y 43 and 28.
		addStoneFloatPairLarge( CGPoint.ccp( 352, 43 ));
		addStoneFloatPairLarge( CGPoint.ccp( 672, 43 ));

		insertSmallStone( CGPoint.ccp( 230, 28 ), false );
		insertSmallStone( CGPoint.ccp( 794, 28 ), false );

		insertSmallStone( CGPoint.ccp( 512, 28 ), false );
	}


	public void initMapFootingBottomMoveingStone()
	{
        int cnt = 4;
		for( int i = 0; i < cnt; ++i)
			addTurtleStone( CGPoint.ccp( 512-294+29+44 + i * 147, 79 ));
	}

	public void initMapMovingUpDownAndLeftRightStone()
	{
        CGSize s = UserOptions.getInstance().getWinSize();
        
        int widthTerm = 110;
        int startY = 80;
        int endY = 240;
        
		for( int i = 0; i < 5; ++i)
		{
			// Five columns at x 292, 402, 512, 622 and 732.
			int x = 512 + (i-2) * widthTerm;
			int y = Global.RAND_RANGE( startY, endY);
			int flag = Global.RAND_RANGE( 0, 1 );

			// Columns 0, 2 and 4 shuttle vertically between y 80 and 240 from a random y, starting
			// with move index 2 or 3. Columns 1 and 3 shuttle 55 px either side of their x at half
			// the game height, with move type 5 and index 0 or 1.
			if (i == 0 || i == 2 || i == 4)
			{
				objStone obj = insertSmallStone( CGPoint.ccp( x, y ), true );
				obj.setShuttlePos( CGPoint.ccp( x, startY ), CGPoint.ccp( x, endY ));
				// local index start
				if (flag == 0) obj.setMoveIndex( 2 );
				else obj.setMoveIndex( 3 );
			}
			else
			{
				float fixY = s.height / 2;
				int startX = x - 55;
				int endX = x + 55;
				objStone obj = insertSmallStone( CGPoint.ccp(Global.RAND_RANGE( startX, endX ), fixY ), true);
				obj.setShuttlePos( CGPoint.ccp(startX, fixY), CGPoint.ccp(endX, fixY));
				obj.setMoveType( 5 );
				// local index start
				if (flag == 0) obj.setMoveIndex( 0 );
				else obj.setMoveIndex( 1 );
			}
		}
    }


	public void initMapFloatingHighStone()
	{
		// Three levels at y 130, 190 and 220 form a pyramid: one stone at the top in the centre,
		// two at x 402 and 622, and two at x 292 and 732.
		int startY_lv1 = 190-60;
		int startY_lv2 = startY_lv1+60;
		int startY_lv3 = startY_lv2+30;

		insertSmallStone( CGPoint.ccp(512,startY_lv3), false);
		insertSmallStone( CGPoint.ccp(512-110,startY_lv2), false);
		insertSmallStone( CGPoint.ccp(512+110,startY_lv2), false);

		insertSmallStone( CGPoint.ccp(512-220,startY_lv1), false);
		insertSmallStone( CGPoint.ccp(512+220,startY_lv1), false);
    }

	public void initMapFootingLineStone()
	{
        CGSize s = UserOptions.getInstance().getWinSize();

		int lineCnt = 4;
		int startX = 180;
		// Four rows at y 140, 200, 260 and 320. Each is a horizontal move-type-5 shuttle 332 px
		// wide, half of 844 - 180.
		int startY = 200-60;
		int padY = 60;
		int endX = 1024 - startX;
		int sizeX = (endX-startX)/2;
		for( int i = 0; i < lineCnt; ++i)
		{
            int curStartX = 0;
			// Row 0 runs from x 180 to 512, rows 1 and 2 from 346 to 678 around the centre, and
			// row 3 from 512 to 844. Each stone starts at a random x in its range with a random
			// direction.
			if (i == 0)
				curStartX = startX;
			else if (i == 1 || i == 2)
				curStartX = (512-sizeX/2);
			else if (i == 3)
				curStartX = (endX - sizeX);

            int curEndX = curStartX + sizeX;
            int x = Global.RAND_RANGE( curStartX, curEndX );
            int y = startY + padY*i;
			objStone obj = insertSmallStone( CGPoint.ccp(x,y),true);
			obj.setShuttlePos( CGPoint.ccp( curStartX, y ), CGPoint.ccp( curEndX, y ));
			obj.setMoveType( 5 );
            int flag = Global.RAND_RANGE( 0, 1 );
			if (flag == 0) obj.setMoveIndex( 0 );
			else obj.setMoveIndex( 1 );
		}

		// A jump item at the centre of the screen and a chute item near the top right.
		addMakeJumpItem( CGPoint.ccp( 512, s.height / 2 ));
		addMakeChuteItem( CGPoint.ccp( 1024-70, 300 ));
	}

    // 유동땅
	public objStone insertSmallStone( CGPoint pos, boolean bMove )
	{
        objStone spMiddle;
		// Small block art for the current map type, at depth 2. bMove goes to setMove; callers
		// that move the stone add shuttle ends and a move index afterwards.
		spMiddle = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/"+m_mapType+"block_s.png");
		spMiddle.setPosition(pos );
		m_parentLayer.addChild( spMiddle, 2 );
		m_arrStone.add( spMiddle );
            
		spMiddle.initStone();
		spMiddle.setMove( bMove );
        
		return spMiddle;
    }


	public objStone addTurtleStone( CGPoint pos )
	{
        objStone spMiddle;
		// Turtle stones sit at depth 1 with move type 5. runCheckStone reverses them when they
		// touch another stone and uses them to carry the hero sideways. The start direction is
		// random.
		spMiddle = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/"+m_mapType+"block_s.png");
		spMiddle.setPosition( pos);
		m_parentLayer.addChild( spMiddle, 1 );
		m_arrStone.add( spMiddle );
            
		spMiddle.initStone();
		spMiddle.setMove( true );
		spMiddle.setMoveType( 5 );

		int flag = Global.RAND_RANGE( 0, 1 );
        
		if (flag == 0) spMiddle.setMoveIndex( 0 );
		else spMiddle.setMoveIndex( 1 );
        
		return spMiddle;
	}

	public objStone addTurtleStoneShuttle( CGPoint pos, CGPoint posEnd, int moveType )
	{
        objStone spMiddle;
		spMiddle = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/"+m_mapType+"block_s.png");
		// Starts at the x midpoint of the two ends but at the y of pos.
		spMiddle.setPosition(CGPoint.ccp( pos.x + (posEnd.x - pos.x) / 2, pos.y ));
		m_parentLayer.addChild( spMiddle, 1 );
		m_arrStone.add( spMiddle );
            
		spMiddle.initStone();
		spMiddle.setMove( true );
		// Callers pass 4 or 5. runCheckStone carries a standing hero vertically on type 4 and
		// horizontally on type 5.
		spMiddle.setMoveType( moveType );
		spMiddle.setShuttlePos( pos, posEnd );
        
		return spMiddle;
	}
    
	public void addStoneFloat( CGPoint pos )
	{
		// A static float piece; setMove is never called for it here.
		objStone spMiddle = objStone.create( "Img/SceneGamePlay/map_new/map_"+m_mapType+"/ground_float_"+m_mapType+".png");
		spMiddle.setPosition( CGPoint.ccp( pos.x, pos.y ));
		m_parentLayer.addChild( spMiddle, 2 );
		m_arrStone.add( spMiddle );
        
		spMiddle.initStone();
    }
    
	public void initMapMovingUpDownStone()
	{
        int widthTerm = 110;
        int startY = 80;
        int endY = 240;

		for( int i = 0; i < 5; ++i)
		{
			// Same five columns as initMapMovingUpDownAndLeftRightStone, but every stone shuttles
			// vertically between y 80 and 240.
			int x = 512 + (i-2) * widthTerm;
			int y = Global.RAND_RANGE( startY, endY );
			objStone obj = insertSmallStone( CGPoint.ccp( x, y), true);
			obj.setShuttlePos( CGPoint.ccp( x, startY ), CGPoint.ccp( x, endY ));
			// local index start
            int flag = Global.RAND_RANGE( 0, 1 );
			if (flag == 0) obj.setMoveIndex( 2 );
			else obj.setMoveIndex( 3 );
		}
    }

	public void initMapFootingBottomStone()
	{
		int startY = 79;
		// Five static small stones along y 79 at x 292, 402, 512, 622 and 732.
		insertSmallStone( CGPoint.ccp( 512, startY ), false );

		insertSmallStone( CGPoint.ccp( 512-110,startY), false );
		insertSmallStone( CGPoint.ccp( 512+110,startY), false );

		insertSmallStone( CGPoint.ccp( 512-220,startY), false );
		insertSmallStone( CGPoint.ccp( 512+220,startY), false );
    }

	public void addAquaPlantBackDummy( int cnt )
	{
		for( int i = 0; i < cnt; ++i)
			addAquaPlantBack();
    }
    

	public void addAquaPlantBack()
	{
		String strName;
		strName = "Img/SceneGamePlay/aquaplant/aquapant_4.png";
        
		CCSprite sp= CCSprite.sprite( strName );
		m_parentLayer.addChild( sp, 0 );
        
        
		// x keeps the whole plant inside 0..1024, and y puts its bottom 2 px below the screen
		// bottom.
		int startX = (int)(sp.getContentSize().width / 2);
		int EndX = (int)(1024 - sp.getContentSize().width / 2);
        
		float x = Global.RAND_RANGE( startX, EndX );
		float y = sp.getContentSize().height / 2 - 2;
        
		sp.setPosition( CGPoint.ccp(x,y) );
    }

	public void addAquaPlantOnGroundDummy( int start, int end, int cnt )
	{
		for( int i = 0; i < cnt; ++i)
			addAquaPlantOnGround( Global.RAND_RANGE( start, end ));
    }
    

	public void addAquaPlantOnGround( int type )
	{
		String strName;
		strName = "Img/SceneGamePlay/aquaplant/aquapant_"+type+".png";
        
		CCSprite sp= CCSprite.sprite( strName );
		m_parentLayer.addChild( sp, 0 );
        
        
        
        // Chooses a random stone index from 0 to size-1.
        int count = m_arrStone.size()-1;
        int indexMake = Global.RAND_RANGE( 0, count);
		objStone obj = m_arrStone.get( indexMake );
        
		// The x range runs from the stone's left edge minus half the plant width to its right edge
		// minus half the plant width. y sinks the plant 3 px into the stone's top.
		int startX = (int)(obj.getPosition().x - obj.getContentSize().width / 2 - sp.getContentSize().width / 2);
		int EndX = (int)(obj.getPosition().x + obj.getContentSize().width / 2 - sp.getContentSize().width / 2);
        
		float x = Global.RAND_RANGE( startX, EndX );
		float y = obj.getPosition().y + obj.getContentSize().height / 2 + sp.getContentSize().height / 2 - 3;
        
		sp.setPosition( CGPoint.ccp(x,y) );
    }
    

	public void loadGame()
	{
    }
	
	public void setGameEnd()
	{
        // hero dies: hide hero and bubbles, play the die effect and sound
		m_spHero.setState( GameDef.eHeroState_die );
		// addEffectDie puts its burst into the special effect list, which runCheckSceneChange
		// waits to empty. The die state set just above makes runCheckHero and runCheckStone return
		// early, makes the input methods ignore the hero, and stops runCheckEnermy from making new
		// shots.
		addEffectDie( m_spHero.getPosition() );
		m_spHero.setVisible( false );
		m_spHero.setHide();

		// Both item bubbles are hidden, but m_bShowUnBeatableBubble keeps its value.
		m_spUnBeatableBubble.setVisible( false );
		m_spChuteBubble.setVisible( false );
		
		SoundManager.getInstance().playSound( SoundManager.eSound_GameOver );
    }

	public void saveGame()
	{
	}

    
	public  void EffectHandlerGameOver(Object sender)
	{
		// Callback for an action on an effect sprite. It removes the sprite and goes straight to
		// the result scene.
		CCSprite sprite = (CCSprite)sender;
		m_parentLayer.removeChild(sprite, true);
        
		CCDirector.sharedDirector().replaceScene(SceneResult.scene());
	}
	

	public void addEffectItemWidth( int i, int j)
	{
        // Makes effect type 7 with the item-width image at (0, 0), with a 0.2 s end wait; i and j
        // are not used.
        float alpha = 0.2f;
        float animationTime = 0.2f;
        float rotation= 0.8f;
		CGPoint pos = CGPoint.ccp(0, 0);
        
        int type = 7;
         kSpriteObject effect = addEffect(type,"Img/SceneGamePlay/itemWidth.png", animationTime, pos, alpha, rotation, 1 );
        effect.SetEndWaitTime( 0.2f );
    }

	public void clickScreenStart(CGPoint start){
    }
    
	public void clickScreenMove(CGPoint pos){
    }
    
	@Override
	public void clickScreen(CGPoint start, CGPoint end){
    }

	public void runCheckMakeEnermy( float delta )
	{
		// size is read once. Adding enemies below only grows m_arrEnermy, not this list, so the
		// count stays correct.
		int size = m_arrMakeEnermy.size();

		for( int i = 0; i < size; ++i)
		{
			objMakeEnermy objMake = m_arrMakeEnermy.get( i);

			objMake.update( delta );

			// When a spawner's timer ends, a new enemy is made at the spawner's position and every
			// setting stored on the spawner is copied onto it.
			if (objMake.getTimer().IsEnd())
			{
				objEnermy obj = addEnermy( objMake.getPos(), objMake.getType() );
				obj.setDirect( objMake.GetDirect() );
				obj.setSpeedJump( objMake.GetSpeedJump() );
				obj.setSpeedMove( objMake.GetSpeedMove() );
				obj.setSpeedAdd( objMake.GetSpeedAdd() );
				obj.setRotate( objMake.GetRot() );
				obj.setFireBubble( objMake.GetFireBubble() );
				obj.setJump( objMake.GetJump() );
				obj.setFireType( objMake.GetFireType() );
				obj.setHaveSlimJump( objMake.getHaveSleemJump() );
				obj.setHaveBodyEffect( objMake.getHaveBodyEffect() );
				obj.setTimeAction( objMake.getTimeAction() );

				// A jump-octopus spawner set not to jump gives an enemy that receives its spot and
				// a point 20 px above through setMoveAndJump. That enemy gives no score.
				if (objMake.getType() == GameDef.eEnermy_jumpOctopus &&
					objMake.GetJump() == false)
				{
					obj.setMoveAndJump( 
						CGPoint.ccp( objMake.getPos().x, objMake.getPos().y ), 
						CGPoint.ccp( objMake.getPos().x, objMake.getPos().y + 20 ) );
					obj.setGetScore( false );
				}

				// Restarting the timer makes the spawner produce an enemy again after its next
				// period.
				objMake.setResetTimer();
			}
		}
    }


	public void runCheckItem( float delta )
	{
		CGPoint posHero = m_spHero.getPos();

        int count = m_arrItem.size();

		for( int k = 0; k < count; ++k)
		{
			objItem obj = m_arrItem.get( k );

			CGPoint pos = obj.getPosition();

            float len = 43.0f;
			// An item is taken when the hero's centre is within 43 px of it.
			if (kUtil.getInstance().GetLength( posHero, pos ) < len)
			{
				if (obj.getType() ==  GameDef.eItemMakeJump)
				{
					// The jump item also plays the die burst at the item's spot, alongside the
					// pickup sparkle below.
					setHeroHighJump();
					addEffectDie( pos );
				}
				else if (obj.getType() ==  GameDef.eItemMakeChute)
				{
					setHeroChute();
				}
				else if (obj.getType() ==  GameDef.eItemMakeUnbeatable)
				{
					setHeroUnbeatable( );
				}
				
				addEffectGetItem( pos );
				
				m_arrItem.remove( obj );
				m_parentLayer.removeChild( obj , true);
				// After removal, count and k step back and the loop breaks, so at most one item is
				// taken per frame.
				--count; --k;

				SoundManager.getInstance().playSound( SoundManager.eSound_GetItem );
				break;
			}
		}
    }

	public void runCheckMakeBackFish( float delta )
	{
		m_aniMakeBackFish.update( delta );

		// When the fish timer ends, one fish of image 0 to 2 appears just off the left or right
		// edge, at a random height up to 60 % of the game height. Fish from the right are mirrored
		// with scaleX -1, which is how the move loop below tells their direction.
		if (m_aniMakeBackFish.IsEnd())
		{
            CGSize s = UserOptions.getInstance().getWinSize();
            int type = Global.RAND_RANGE( 0, 2 );
            String str = "Img/SceneGamePlay/BackFish/backGameFish_" + type + ".png";
            CCSprite sp = CCSprite.sprite(str);
            int y = Global.RAND_RANGE(0, (int) (((int) s.height) * 0.6f));
			int x = 0;
            if (Global.RAND_RANGE( 1, 2 ) == 1)
			{
				x = (int) (-sp.getContentSize().width / 2);
			}
			else
			{
				x = (int) (1024 + sp.getContentSize().width / 2);
				sp.setScaleX(-1);
			}
			sp.setPosition(CGPoint.ccp( x, y ));
            
			m_parentLayer.addChild( sp, 1 );
			m_arrBackFish.add(sp);
            
			m_aniMakeBackFish.reset();
		}

        int count = m_arrBackFish.size();

		for( int k = 0; k < count; ++k)
		{
            CCSprite obj = m_arrBackFish.get( k );
			CGPoint pos = obj.getPosition();

            // Fish move at 30 px/s. Current 6 makes mirrored (leftward) fish 45 px/s and rightward
            // fish 15 px/s; current 7 does the reverse.
            float speed = 30.0f;
            if (obj.getScaleX() == -1) {
                if (m_waterDirect == 6)
                    obj.setPosition(CGPoint.ccp(pos.x - (delta * speed * 1.5f), pos.y));
				else if (m_waterDirect == 7)
                    obj.setPosition(CGPoint.ccp(pos.x - (delta * speed * 0.5f), pos.y));
                else
                    obj.setPosition(CGPoint.ccp(pos.x - (delta * speed), obj.getPosition().y));
			}
			else
			{
				if (m_waterDirect == 6)
                    obj.setPosition(CGPoint.ccp(pos.x + (delta * speed * 0.5f), obj.getPosition().y));
                 else if (m_waterDirect == 7)
					obj.setPosition( CGPoint.ccp( pos.x + (delta * speed * 1.5f), obj.getPosition().y ));
                else obj.setPosition( CGPoint.ccp( pos.x + (delta * speed), obj.getPosition().y ));
			}
		}

        count = m_arrBackFish.size();

		for( int s = 0; s < count; ++s)
		{
            CCSprite obj = m_arrBackFish.get( s );

			// A fish is removed only once it is more than a full width beyond either edge.
			// Stepping count and s back keeps the fish after it from being skipped.
			if (obj.getPosition().x < -obj.getContentSize().width
                ||  obj.getPosition().x > (1024 + obj.getContentSize().width))
			{
				m_arrBackFish.remove( obj );
				m_parentLayer.removeChild( obj, true );
				--count; --s;
			}
		}
    }

	public void runCheckGetScore( float delta )
	{
        // Score popups appear 30 px above the hero.
        float scoreFar = 30.0f;
        
        // enermy
        int count = m_arrEnermy.size();
        int i;
		for( i = 0; i < count; ++i)
		{
			objEnermy obj = m_arrEnermy.get( i );
            
			// Only enemies with the score flag count, so hazards created with setGetScore(false)
			// never pay.
			if (obj.getGetScore())
			{
				// The first time the hero's x passes the enemy's x, the enemy is recorded, 10 is
				// added to m_gameMoney and the UI refreshes. The popup sits halfway between them:
				// an enemy at x 400 and a hero at 460 put it at x 430.
				if (m_spHero.getPosition().x > obj.getPosition().x)
				{
                    boolean bExist = false;
                    int cntScore = m_arrGetScoreEnermy.size();
					for( int k = 0; k < cntScore; ++k)
					{
						objEnermy objCheck = m_arrGetScoreEnermy.get( k );
						if (obj == objCheck) bExist = true;
					}

					if (!bExist)
					{
						m_arrGetScoreEnermy.add( obj );
                        addEffectGetScore(CGPoint.ccp(obj.getPosition().x + ((m_spHero.getPosition().x - obj.getPosition().x) / 2), m_spHero.getPosition().y + scoreFar));
						m_gameMoney += 10;
						refreshScore();
					}
				}
			}
		}
        
        
        // make enermy
        count = m_arrMakeEnermy.size();
        for (i = 0; i < count; i++) {
            objMakeEnermy obj = m_arrMakeEnermy.get(i);
            // Spawners count the same way, by their stored spawn position, and need no score flag.
            if (m_spHero.getPosition().x > obj.getPos().x) {
                boolean bExist = false;
                int cntScore = m_arrGetScoreMakeEnermy.size();
                for (int k = 0; k < cntScore; k++) {
                    objMakeEnermy objCheck = m_arrGetScoreMakeEnermy.get(k);
                    if (obj == objCheck) bExist = true;
                }

                if (!bExist) {
                    m_arrGetScoreMakeEnermy.add(obj);
                    addEffectGetScore(CGPoint.ccp(obj.getPos().x + ((m_spHero.getPosition().x - obj.getPos().x) / 2), m_spHero.getPosition().y + scoreFar));
                    m_gameMoney += 10;
                    refreshScore();
                }
            }
        }
        
        
		// stone
		count = m_arrStone.size();
		for( i = 0; i < count; ++i)
		{
            objStone obj = m_arrStone.get( i);
            
			// Stones count too, each once, when the hero passes their centre x.
			if (m_spHero.getPosition().x > obj.getPosition().x)
			{
                boolean bExist = false;
                int cntScore = m_arrGetScoreStone.size();
				for( int k = 0; k < cntScore; ++k)
				{
                    objStone objCheck = m_arrGetScoreStone.get( k);
					if (obj == objCheck) bExist = true;
				}
                
				if (!bExist)
				{
					m_arrGetScoreStone.add( obj );
					addEffectGetScore( CGPoint.ccp(obj.getPosition().x + ((m_spHero.getPosition().x - obj.getPosition().x) / 2), m_spHero.getPosition().y + scoreFar ));
					m_gameMoney += 10;
					refreshScore();
				}
			}
		}
    }

	// for tail
	public void runCheckHeroMakeTailBubble(float delta)
    {
		m_aniMakeHeroTailBubble.update( delta );
        
		if (m_aniMakeHeroTailBubble.IsEnd())
		{
			// Each timer tick makes two tail bubbles at the hero's lower body. shiftX puts them 2
			// to 16 px in from the left edge, and running left mirrors this to the right edge, so
			// the bubbles trail behind the direction of travel.
			for( int i = 0; i < 2; ++i )
			{
				float randAlpha = Global.RAND_RANGE( 70, 255 );
				float scaleStart = Global.RAND_RANGE( 40, 60 ) / 100.0f;
				float shiftX = -m_spHero.getContentSize().width / 2 + Global.RAND_RANGE( 2, 16 );
                float shiftY = Global.RAND_RANGE( 17, 23 );
                if (m_spHero.getState() == GameDef.eHeroState_runleft )
					shiftX = -shiftX;

				CGPoint pos = CGPoint.ccp( m_spHero.getPos().x + shiftX, m_spHero.getPos().y
					- m_spHero.getContentSize().height / 2 + shiftY );

                // Each bubble rises 12 to 50 px over 0.77 to 1.44 s, with a random start scale of
                // 0.4 to 0.6 and opacity of 70 to 255.
                float randTime = Global.RAND_RANGE( 77, 144 ) / 100.0f;
                float moveFar = Global.RAND_RANGE( 12, 50 );
                CGPoint posEnd = CGPoint.ccp( pos.x, pos.y + moveFar );
                
                kSpriteObject effect = addEffectWithMove(5,"Img/SceneGamePlay/effect/water_jellfish.png", randTime, pos, posEnd, scaleStart, 0, 1 );
				effect.GetSprite().setScale(  scaleStart );
				effect.GetSprite().setOpacity(  (int)randAlpha );
			}

			m_aniMakeHeroTailBubble.reset();
		}
	}

	// for body
	public void runCheckHeroMakeBodyBubble(float delta)
    {
		m_aniMakeHeroBodyBubble.update( delta );
        
		if (m_aniMakeHeroBodyBubble.IsEnd())
		{
			for( int i = 0; i < 2; ++i )
			{
				// Each tick makes two body bubbles within 19 px sideways and 14 px up or down of
				// the hero. They rise 50 to 80 px over 1.7 to 2.4 s at scale 0.6.
				int x = Global.RAND_RANGE( -19, 19 );
				int y = Global.RAND_RANGE( -14, 14 );

				CGPoint pos = CGPoint.ccp( m_spHero.getPos().x + x, m_spHero.getPos().y + y );

                float randAlpha = Global.RAND_RANGE( 70, 255 );
                float randTime = Global.RAND_RANGE( 170, 240 ) / 100.0f;
                float moveFar = Global.RAND_RANGE( 50, 80 );
                CGPoint posEnd = CGPoint.ccp( pos.x, pos.y + moveFar );

                kSpriteObject effect = addEffectWithMove(5,"Img/SceneGamePlay/effect/water_jellfish.png", randTime, pos, posEnd, 0.6f,0, 1 );
				effect.GetSprite().setScale(  0.6f );
				effect.GetSprite().setOpacity(  (int)randAlpha );
			}

			m_aniMakeHeroBodyBubble.reset();
		}
    }

	// chute bubble follows the hero
	public void runCheckChuteBubble(float delta)
    {
		if (m_bShowChuteBubble)
		{
			// The bubble is only moved while it is shown; setShowChuteBubble calls this once
			// before showing it.
			m_spChuteBubble.setPosition( m_spHero.getPosition() );
		}
    }

	// unbeatable bubble follows the hero
	public void runCheckUnBeatableBubble(float delta)
    {
		if (m_bShowUnBeatableBubble)
		{
			m_spUnBeatableBubble.setPosition( m_spHero.getPosition() );
		}
    }

	public void runCheckSceneChange( float delta )
	{
		if (m_spHero.getState() == GameDef.eHeroState_die)
		{
			// The scene changes only after all special effects have finished, so the die burst
			// added in setGameEnd plays out first (runCheckEnermy makes no new shots meanwhile).
			if (m_specialEffect.size() <= 0)
			{
				// Setting state 6 stops run's per-frame block, so the score is saved and the scene
				// replaced only once.
				m_gameState = 6;
				SoundManager.getInstance().stopBGM();
				UserOptions.getInstance().SetScore( m_gameMoney );
				// The session money becomes the last score and replaces the high score only when
				// larger. Both are written by export before the scene change.
				if (m_gameMoney > UserOptions.getInstance().GetHighScore())
					UserOptions.getInstance().SetHighScore( m_gameMoney );
				UserOptions.getInstance().export();
				CCDirector.sharedDirector().replaceScene(SceneResult.scene());
			}
		}
    }
	
	public void runCheckHero( float delta )
	{
        if (m_spHero.getState() == GameDef.eHeroState_die) return;
        
        CGPoint pos = m_spHero.getPos();
        
		// The hero is kept inside x 25 to 999 of the 1024-wide stage.
		if (pos.x < 25 )
		{
			pos.x = 25;
			m_spHero.setPos( pos );
		}
		else if (pos.x > 999 )
		{
			pos.x = 999;
			m_spHero.setPos( pos );
		}
        
        
        float hideStartY = 252.0f;
        float hideEndY = 556.0f;
        float alphaMin = 90;
        
        // Above y 252 the hero fades linearly to alpha 90 at y 556 and stays at 90 higher up. For
        // example, y 404 is halfway, giving 255 - 165 × 0.5 = 172.5, stored as 172.
        if (pos.y < hideStartY)
        {
            m_spHero.setAlpha( 255 );
        }
        else if (pos.y >= hideStartY && pos.y < hideEndY)
		{
            float alpha = 255 - (255 - alphaMin) * ((pos.y - hideStartY) / (hideEndY - hideStartY));
            m_spHero.setAlpha( (int)alpha );
		}
		else
		{
			m_spHero.setAlpha( (int)alphaMin );
		}
        
        
		// Falling more than half its height below the bottom edge kills the hero.
		if (pos.y < -m_spHero.getContentSize().height/2 )
		{
			setGameEnd( );
		}
    }

	public void runCheckStone( float delta )
	{
        if (m_spHero.getState() == GameDef.eHeroState_die) return;
        
		// 터틀땅의 방향 체크
        int i, k;
        // First pass: each moving type-5 stone that touches another stone turns away from it.
        // Index 0 becomes 1 when the other stone lies to its left, and 1 becomes 0 when it lies to
        // its right. Only the first touching stone is considered.
        int count = m_arrStone.size();
		for( k = 0; k < count; ++k)
		{
			objStone obj = m_arrStone.get( k );
			if (obj.getMove() && obj.getMoveType() == 5)
			{
                int count2 = m_arrStone.size();
				for( int s = 0; s < count2; ++s)
				{
					objStone objOther = m_arrStone.get( s );
					if (obj != objOther && kUtil.getInstance().IsCrashedBetweenSprite( obj, objOther ))
					{
						if (obj.getMoveIndex() == 0 &&
							objOther.getPosition().x < obj.getPosition().x)
						{
							obj.setMoveIndex( 1 );
							break;
						}
						else if (obj.getMoveIndex() == 1 &&
							objOther.getPosition().x > obj.getPosition().x)
							{
								obj.setMoveIndex( 0 );
							}
						break;
					}
				}
			}
		}
        
		for( k = 0; k < count; ++k)
		{
			objStone obj = m_arrStone.get( k );
            
			CGPoint posStone = obj.getPosition();
			float widStone = obj.getContentSize().width;
			float heiStone = obj.getContentSize().height;
            
            // Landing uses thin strips: a 20 × 6 box at the bottom of the hero's 48 × 42 box,
            // tested against a 6-high box at the stone's top that is 12 px narrower than the
            // stone. Only the bottom of the hero on a top surface counts.
            float checkStoneHeight = 6.0f;
			float checkStoneWidth = widStone-12;
            
            float checkHeroWidth = 20.0f;
            float checkHeroHeight = 6.0f;
			CGRect rcHero = CGRect.make( m_spHero.getPosition().x, 
				m_spHero.getPosition().y,
				48, 42 );
			CGRect rcStone = CGRect.make( posStone.x, posStone.y, widStone, heiStone );
            
			CGRect rcHeroCheck = CGRect.make(m_spHero.getPosition().x,
                    m_spHero.getPosition().y - rcHero.size.height/2 + checkHeroHeight/2,
                    checkHeroWidth, checkHeroHeight);
            CGRect rcStoneCheck = CGRect.make( posStone.x, posStone.y + heiStone/2 - checkStoneHeight/2,
				checkStoneWidth, checkStoneHeight);
            
            boolean bCrash = kUtil.getInstance().IsCrashedBetweenRect(rcHeroCheck, rcStoneCheck);

			if (bCrash )
			{
				// Any landing ends the chute and shows the lost-item burst.
				if (m_bShowChuteBubble)
				{
					setShowChuteBubble( false );
					addEffectLostItem( m_spHero.getPosition() );
				}

				// Landing with a jump speed below -270 kills the hero unless the unbeatable bubble
				// is shown. The return skips the stone updates for that frame.
				if (m_spHero.getJumpSpeed() < -270 && m_bShowUnBeatableBubble == false)
				{
					setGameEnd();	// 터틀땅의 받음
					return;
				}

				// 터틀밀어줌
				if (obj.getMove() && obj.getMoveType() == 5)
				{
					// Standing on a turtle stone carries the hero by the stone's speed times
					// delta: left for index 0, right otherwise. On a type-4 stone the hero is
					// carried up for index 2 and down otherwise.
					if (obj.getMoveIndex() == 0)
						m_spHero.setPos( CGPoint.ccp( m_spHero.getPosition().x - obj.getSpeed() * delta, m_spHero.getPosition().y ) );
					else
						m_spHero.setPos( CGPoint.ccp( m_spHero.getPosition().x + obj.getSpeed() * delta, m_spHero.getPosition().y ) );
				}
				// y axis
				else if (obj.getMove() && obj.getMoveType() == 4)
				{
					if (obj.getMoveIndex() == 2)
						m_spHero.setPos( CGPoint.ccp( m_spHero.getPosition().x, m_spHero.getPosition().y + obj.getSpeed() * delta ) );
					else
						m_spHero.setPos( CGPoint.ccp( m_spHero.getPosition().x, m_spHero.getPosition().y - obj.getSpeed() * delta ) );
				}

				// Static stones and type-5 stones also lift the hero onto their top with
				// setPushHeroByStone. Type-4 stones only carry it by their speed.
				if (!obj.getMove() || obj.getMove() && obj.getMoveType() == 5)
					setPushHeroByStone( rcHero, rcStone );

				// A falling jump ends on landing. Sideways jumps become running or waiting based
				// on the pad state (1 left, 2 right), and jumps straight up or down become
				// waiting. Every such landing starts the shake.
				if (m_spHero.getState() == GameDef.eHeroState_jumpleft &&
					m_spHero.getJumpSpeed() < 0 )
					{
						if (m_pGameUI.getPadState() == 1)
							m_spHero.setState( GameDef.eHeroState_runleft );
						else if (m_pGameUI.getPadState() == 2)
							m_spHero.setState( GameDef.eHeroState_runright );
						else
							m_spHero.setState( GameDef.eHeroState_wait );

						setShakeLand();
					}
				else if (m_spHero.getState() == GameDef.eHeroState_jumpright &&
					m_spHero.getJumpSpeed() < 0 )
				{
					if (m_pGameUI.getPadState() == 1)
						m_spHero.setState( GameDef.eHeroState_runleft );
					else if (m_pGameUI.getPadState() == 2)
						m_spHero.setState( GameDef.eHeroState_runright );
					else
						m_spHero.setState( GameDef.eHeroState_wait );

					setShakeLand();
				}
				else if (m_spHero.getState() == GameDef.eHeroState_jumpdown &&
					m_spHero.getJumpSpeed() < 0 )
					{
						m_spHero.setState( GameDef.eHeroState_wait );
						setShakeLand();
					}
				else if (m_spHero.getState() == GameDef.eHeroState_jumpup &&
					m_spHero.getJumpSpeed() < 0 )
					{
						m_spHero.setState( GameDef.eHeroState_wait );
						setShakeLand();
					}

                
				// Every stone updates once and the method returns, so only the first stone found
				// under the hero is handled.
				for( i = 0; i < count; ++i)
				{
					objStone objS = m_arrStone.get( i);
					objS.update( delta );
				}
				return;
            }
        }
        
        // No stone is under the hero, so running or waiting turns into the matching falling state
        // and setDropStart begins the fall.
        if ( m_spHero.getState() == GameDef.eHeroState_runleft )
        {
            m_spHero.setState( GameDef.eHeroState_jumpleft );
            m_spHero.setDropStart( );
        }
        else if ( m_spHero.getState() == GameDef.eHeroState_runright )
        {
            m_spHero.setState( GameDef.eHeroState_jumpright );
            m_spHero.setDropStart( );
        }
        else if ( m_spHero.getState() == GameDef.eHeroState_wait )
        {
            m_spHero.setState( GameDef.eHeroState_jumpdown );
            m_spHero.setDropStart( );
        }
        
        // Stones update here only on the frames when the hero stands on nothing; the landing path
        // above updates them itself.
        for( k = 0; k < count; ++k)
        {
            objStone obj = m_arrStone.get( k );
			obj.update( delta );
        }
    }
    
	public void runCheckEnermy( float delta )
	{
        CGSize s = UserOptions.getInstance().getWinSize();
		CGPoint posHero = m_spHero.getPos();
        
        int count = m_arrEnermy.size();
        
        int heroState = m_spHero.getState();
		for( int k = 0; k < count; ++k)
		{
			objEnermy obj = m_arrEnermy.get( k );

			boolean bCrashed = false;
			obj.update( delta );

			CGPoint posEnermy = obj.getPosition();
			CGRect rcEnermy = CGRect.make( obj.getPosition().x, obj.getPosition().y,
				obj.getContentSize().width, obj.getContentSize().height );
			CGRect rcHero = CGRect.make( m_spHero.getPosition().x, m_spHero.getPosition().y, 50, 40 );

			if (obj.getHaveCrashLandEffect())
			{
				addEffectLandCrash( CGPoint.ccp( posEnermy.x, posEnermy.y - obj.getContentSize().height/2 ) );
				obj.setHaveCrashLandEffect( false );

                // The landing sound plays only when the enemy's x lies inside the visible span,
                // from the camera's left edge |m_layerPos.x| to that plus the game width.
                int startLayerX = (int) Math.abs(m_layerPos.x);
				if (posEnermy.x > startLayerX
                    && posEnermy.x < (startLayerX
                                      + s.width))
					SoundManager.getInstance().playSound( SoundManager.eSound_Jumpend );
			}

			if (obj.getHaveBodyStar())
			{
				addEffectBodyStar( obj );
				obj.setHaveBodyStar( false );
			}
            
            // Near-attack enemies start firing once the hero is within 20 px of them horizontally.
            if (obj.getNearAttackStart())
            {
                if (Math.abs(posHero.x - posEnermy.x) <= 20)
					obj.setFireStart();
            }

			// dont check step on enermy
            float len = 41.0f;
			// Contact is a centre distance below 41 px, or below 26 px for urchins and water
			// shots. The unbeatable bubble and an already dead hero turn contact off.
			if (obj.getType() == GameDef.eEnermy_seaUrchin ||
				obj.getType() == GameDef.eEnermy_water )
				len = 26.0f;

			if (m_bShowUnBeatableBubble == false &&
					kUtil.getInstance().GetLength( posHero, posEnermy ) < len &&
					heroState != GameDef.eHeroState_die)
            {
                bCrashed = true;
            }

            // 고래의 터치모양이 다름
			if (m_bShowUnBeatableBubble == false &&
				obj.getType() == GameDef.eEnermy_whale &&
				heroState != GameDef.eHeroState_die)
			{
				// The whale is tested with two boxes against a 50 × 40 hero box. One covers its
				// left half, 40 % of its width by 74 % of its height; a lower one covers its right
				// half, half its width by 32 % of its height.
				CGRect rcEnermy1 = CGRect.make( obj.getPosition().x - obj.getContentSize().width/4,
                    obj.getPosition().y, 
					obj.getContentSize().width / 2 * 0.8f, obj.getContentSize().height * 0.74f);

				CGRect rcEnermy2 = CGRect.make( obj.getPosition().x + obj.getContentSize().width/4,
                                        obj.getPosition().y ,
					obj.getContentSize().width / 2, obj.getContentSize().height * 0.32f);

				if (kUtil.getInstance().IsCrashedBetweenRect( rcEnermy1, rcHero  ) ||
						kUtil.getInstance().IsCrashedBetweenRect( rcEnermy2, rcHero ))
                    bCrashed = true;
            }
            
            
            if (bCrashed)
            {
                setGameEnd();

				// Urchins and water shots are used up by the hit. They are removed with count and
				// k stepped back, then burst at their last spot.
				if (obj.getType() == GameDef.eEnermy_seaUrchin || obj.getType() == GameDef.eEnermy_water )
				{
					m_arrEnermy.remove(obj);
					m_parentLayer.removeChild( obj, true);
					--count; --k;

					if (obj.getType() == GameDef.eEnermy_seaUrchin )
						addEffectSeaUrchin( posEnermy );
					else
						addEffectDie( posEnermy );
				}
            }
			else
            {  
				// An urchin that touches any stone bursts and is removed; the break stops the
				// search after the first stone.
				if (obj.getType() ==  GameDef.eEnermy_seaUrchin)
				{
                    int sizeStone = m_arrStone.size();
					for( int t = 0; t < sizeStone; ++t)
					{
						objStone objStoneCheck = m_arrStone.get( t );

						CGRect rcStone = CGRect.make( objStoneCheck.getPosition().x, objStoneCheck.getPosition().y,
							objStoneCheck.getContentSize().width, objStoneCheck.getContentSize().height );

						if (kUtil.getInstance().IsCrashedBetweenRect( rcEnermy, rcStone ))
						{
							addEffectSeaUrchin( posEnermy );

							m_arrEnermy.remove( obj );
							m_parentLayer.removeChild( obj, true );
							--count; --k;
							break;
						}
					}
				}

				// A dead hero draws no new shots, so the falling ones land and the die burst ends.
				if (obj.getType() ==  GameDef.eEnermy_fireOctopus && obj.getHaveMissle() && heroState != GameDef.eHeroState_die)
                {
					// Fire types 0 and 3 drop an urchin straight down from just below the octopus.
					// Type 3, or an octopus with slim jump, makes the urchin follow it.
					if (obj.getFireType() == 0 ||
						obj.getFireType() == 3 )
					{
						objEnermy objMissile = addEnermy( CGPoint.ccp( posEnermy.x + 4, posEnermy.y - 18 ), GameDef.eEnermy_seaUrchin );
						objMissile.setDirect( CGPoint.ccp( 0, -1 ) );
						objMissile.setSpeedJump( 150.0f );
						objMissile.setSpeedAdd( 150.0f );
						objMissile.setShowAndFall( true );

                        objMissile.setGetScore( false );

						if (obj.getFireType() == 3 ||
							obj.getHaveSlimJump() )
							objMissile.setFollow( obj );
					}
					else if (obj.getFireType() == 1)
					{
						// Fire type 1 lobs an urchin toward a random x from 100 to 924 on a curve
						// whose time scales with distance at 0.0038 per px. From x 956 to x 300
						// that is 656 px, giving about 2.49.
						int startX = (int)(posEnermy.x - 8);
						int endX = Global.RAND_RANGE( 100, 1024-100 );
						float moveX = Math.abs( endX - startX );

						objEnermy objMissile = addEnermy( CGPoint.ccp( startX, posEnermy.y ), GameDef.eEnermy_seaUrchin );
						objMissile.setDirect( CGPoint.ccp( -1, 1 ));
						objMissile.setSpeedJump( 240.0f );
						objMissile.setSpeedAdd( -160.0f );
						objMissile.setSpeedMove( Global.RAND_RANGE( 0, 500 ));
						objMissile.setDropForward( true );

						objMissile.setGetScore( false );
						objMissile.setBezier( CGPoint.ccp(endX, posEnermy.y), 0.0038f * moveX );

						objMissile.setRotate( true );
					}

                    // Clearing the flag means each flag raised by the enemy yields exactly one
                    // shot.
                    obj.setHaveMissle( false );
                }

				if (obj.getType() ==  GameDef.eEnermy_waterFire &&
					obj.getHaveMissle() && heroState != GameDef.eHeroState_die)
                {
					// The shot starts 14 px left of and 7 px below the enemy, moves left at 200,
					// gives no score and drops forward.
					objEnermy objMissile = addEnermy( CGPoint.ccp( posEnermy.x - 14, posEnermy.y - 7 ), GameDef.eEnermy_water );
					objMissile.setDirect( CGPoint.ccp( -1, 0 ) );
					objMissile.setSpeedMove( 200 );
					
					obj.setHaveMissle( false );

					objMissile.setGetScore( false );
					objMissile.setDropForward( true );
                }

				if (obj.getType() ==  GameDef.eEnermy_sleepOctopus &&
					obj.getHaveSleepEffect())
                {
					addEffectSleep( posEnermy );

					obj.resetSleepEffect( );
                }

				// 화면밖에 있생못함
				if (posEnermy.x < -500 || posEnermy.y < -200 || posEnermy.x > (1024+500))
				{
					m_arrEnermy.remove( obj );
					m_parentLayer.removeChild( obj, true );
					--count; --k;
				}
			}
		}
	}

	public void runCheckMakeBackBubble( float delta )
	{
        CGSize s = UserOptions.getInstance().getWinSize();

		m_aniMakeBackBubble.update( delta );

		if (m_aniMakeBackBubble.IsEnd())
		{
			// speed is 1 + 1/n for n from 1 to 99, so it lies between about 1.01 and 2. For
			// example, n = 4 gives 1.25: a 5 s crossing with a current or a 50 s rise in still
			// water.
			float speed = 1 / (float)Global.RAND_RANGE(1, 99) + 1;
			CGPoint start, end;
			float time;

            // With current 6, bubbles cross from x 1034 to -10; with current 7, from -10 to 1034;
            // each drifts 10 px down. Otherwise they rise from below the bottom to above the top
            // with up to 10 px of sideways drift.
            if (m_waterDirect == 6)
            {
                start = CGPoint.ccp(1034, Global.RAND_RANGE(10, (int) (s.height + 10)));
                end = CGPoint.ccp(start.x - 1044, start.y - 10);
                time = 4.0f * speed;
            } else if (m_waterDirect == 7)
            {
                start = CGPoint.ccp(-10, Global.RAND_RANGE(10, (int) (s.height + 10)));
                end = CGPoint.ccp(start.x + 1044, start.y - 10);
                time = 4.0f * speed;
            } else
            {
                start = CGPoint.ccp(Global.RAND_RANGE(0, 1024), -10);
                end = CGPoint.ccp(start.x + Global.RAND_RANGE(-10, 10), s.height + 10);
                time = 40.0f * speed;
            }

            float randAlpha = Global.RAND_RANGE( 70, 255 );

			CCSprite sp= CCSprite.sprite( "Img/SceneGamePlay/waterBack.png" );
			sp.setOpacity(  (int)randAlpha );
			sp.setPosition( start );

			m_parentLayer.addChild( sp, 1 );

            // When the move ends, handlerRemoveBackBubble removes the sprite, so each bubble lives
            // only for its one crossing.
            CCCallFuncN callback = CCCallFuncN.action(this, "handlerRemoveBackBubble");
            CCMoveTo moveAction = CCMoveTo.action(time, end);
            CCSequence actions = CCSequence.actions(moveAction, callback);

            sp.runAction(actions);

			m_aniMakeBackBubble.reset();
		}
	}
                                  
    // method that run by fuction
	public  void handlerRemoveBackBubble(Object sender)
	{
		CCSprite sprite = (CCSprite)sender;
		m_parentLayer.removeChild(sprite, true);
	}

	// pattern
	public objMakeEnermy addEnermyPatternJump( float time )
	{
		float speedMove, speedJump;

		// The spawn period picks the speeds: 10 gives move 50 and jump 180, 13 gives 60 and 220,
		// and any other value gives 80 and 260. The octopus starts 100 px past the right edge, at
		// x 1124, heading left and up.
		if (time == 10.0f)
		{
			speedMove = 50;
			speedJump = 180;
		}
		else if (time == 13.0f)
        {
            speedMove = 60;
            speedJump = 220;
        }
        else
        {
            speedMove = 80;
            speedJump = 260;
        }
        
		objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_jumpOctopus, time, CGPoint.ccp( 1124, 110) );
		obj.SetDirect( CGPoint.ccp( -1, 1 ));
		obj.SetSpeedMove( speedMove );
		obj.SetJump( true);
		obj.SetSpeedJump( speedJump );
		obj.SetSpeedAdd( -180 );
		obj.setStartNow();
		return obj;
    }

	public objEnermy addEnermyPatternSleep()
	{
		// One sleeping octopus in the middle of the stage at ground height.
		return addEnermy( CGPoint.ccp(512, 104), GameDef.eEnermy_sleepOctopus );
    }

	public void addEnermyPatternSleep3()
	{
        // Three sleeping octopi at x 256, 512 and 768.
        int count = 3;
		for( int i = 0; i < count; ++i)
			addEnermy( CGPoint.ccp( (1024/4) * (i+1), 104), GameDef.eEnermy_sleepOctopus );
    }

	public objMakeEnermy addEnermyPatternSwim()
	{
		// A swimming octopus leaves x 1124 at y 104 on an 8 period and moves left at 70, with slim
		// jump and an action time of 0.8.
		objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_swimOctopus, 8.0f, CGPoint.ccp( 1124, 104 ));
		obj.SetDirect( CGPoint.ccp( -1, 0 ));
		obj.SetSpeedMove( 70.0f );
		obj.setStartNow();
		obj.setHaveSlimJump( true );
		obj.setTimeAction( 0.8f );
        
		return obj;
    }

	public objEnermy addEnermyPatternWaterFire()
	{
		// 위치판정
		objEnermy obj = addEnermy( CGPoint.ccp( 964, 104), GameDef.eEnermy_waterFire );
		// A single water-firing octopus near the right edge, with fire type 2 and action time 0.6.
		// runCheckEnermy turns its shots into leftward water drops.
		obj.setFireBubble( true );
		obj.setFireType( 2 );
		obj.setTimeAction( 0.6f);
		return obj;
    }

	public void addEnermyPatternDropDown()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

        int cnt = 6;
		// -cnt / 2 * 110 is -330, so startX is 237. The six octopi sit at x 237 to 787, every 110
		// px, 26 px below 80 % of the game height.
		int startX = 
        		512 + -cnt / 2 * 110 + 110/2;

		for( int i = 0; i < cnt; ++ i)
		{
			objEnermy obj = addEnermy( CGPoint.ccp( startX + i * 110, s.height * 0.8f-30 + 4 ), GameDef.eEnermy_fireOctopus );
			obj.setFireBubble( true );
			obj.setFireType( 0 );
			obj.setTimeAction( 0.9f );

			// fireRate steps 1.0, 0.8, 0.6, 0.4, 0.2, 0.0 from left to right and goes to
			// setProcessFireTimeRate for each octopus.
			float fireRate = 1 - (float)i/5;
			obj.setProcessFireTimeRate( fireRate );

			obj.setHaveSlimJump( true );
		}
    }

	public void addEnermyPatternDropDownTwo()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

        int cnt = 2;
        // Two octopi at x 341 and 682; fireRate is 1 for the first and 0 for the second.
        int sizeX=256+85;
		for( int i = 0; i < cnt; ++ i)
		{
			objEnermy obj = addEnermy( CGPoint.ccp( sizeX + i * sizeX, s.height * 0.8f-30 + 4 ), GameDef.eEnermy_fireOctopus );
			obj.setFireBubble( true );
			obj.setFireType( 0 );
			obj.setTimeAction( 0.9f );

			float fireRate = 1 - (float)i/1;
			obj.setProcessFireTimeRate( fireRate );

			obj.setHaveSlimJump( true );
		}
    }

	public void addEnermyPatternDropDownNearWalk()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

        int cnt = 6;
		int startX = 
        		512 + -cnt / 2 * 110 + 110/2;

		for( int i = 0; i < cnt; ++ i)
		{
			objEnermy obj = addEnermy( CGPoint.ccp( startX + i * 110, s.height * 0.8f-30 + 4 ), GameDef.eEnermy_fireOctopus );
			obj.setFireBubble( true );
			obj.setFireType( 0 );
			obj.setTimeAction( 0.9f );
            
			float fireRate = 1 - (float)i/5;
			obj.setProcessFireTimeRate( fireRate );

			// Same layout as addEnermyPatternDropDown, but without slim jump and with near attack.
			// runCheckEnermy therefore starts each one firing when the hero comes within 20 px
			// horizontally.
			obj.setNearAttackStart( true );
		}
    }

	public objEnermy addEnermyPatternFireForward()
	{
		// 위치판정
		objEnermy obj = addEnermy( CGPoint.ccp( 964, 104), GameDef.eEnermy_fireOctopus );
		// One fire octopus at (964, 104) with fire type 1, which runCheckEnermy turns into lobbed
		// urchins.
		obj.setFireBubble( true );

		obj.setFireType( 1 );

		obj.setTimeAction( 0.6f );
		return obj;
    }

	public void addEnermyPatternStarFishFromRightToLeft( boolean bFirst, 
		boolean bSecond, boolean bThird )
	{
        CGSize s = UserOptions.getInstance().getWinSize();

        int startY1 = 102;
		// Three rows: y 102, 30 below 80 % of the game height, and halfway between. For a game
		// height of 320 these are 102, 226 and 164.
		int startY3 = (int)(s.height * 0.8f-30);
		int startY2 = startY1+(startY3-startY1)/2;

		if (bFirst)
		{
			// Each flag adds one starfish spawner 100 px beyond the right edge. The low and high
			// rows move at 70 with periods 10 and 6; the middle row moves at 52 with period 10.
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 10, CGPoint.ccp( 1024+100, startY1) );
			objMake.SetDirect( CGPoint.ccp( -1, 0 ));
			objMake.SetSpeedMove( 70 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}

		if (bSecond)
		{
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 10, CGPoint.ccp( 1024+100, startY2) );
			objMake.SetDirect( CGPoint.ccp( -1, 0 ));
			objMake.SetSpeedMove( 52 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}

		if (bThird)
		{
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 6, CGPoint.ccp( 1024+100, startY3) );
			objMake.SetDirect( CGPoint.ccp( -1, 0 ));
			objMake.SetSpeedMove( 70 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}
	}

	public void addEnermyPatternStarFishFromLeftToRight( boolean bFirst, 
		boolean bSecond, boolean bThird )
	{
        CGSize s = UserOptions.getInstance().getWinSize();

        int startY1 = 102;
		int startY3 = (int)(s.height * 0.8f-30);
		int startY2 = startY1+(startY3-startY1)/2;

		if (bFirst)
		{
			// Mirror of the right-to-left pattern: spawners at x -100 moving right, with the same
			// rows, speeds and periods.
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 10, CGPoint.ccp( -100, startY1) );
			objMake.SetDirect( CGPoint.ccp( 1, 0 ));
			objMake.SetSpeedMove( 70 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}

		if (bSecond)
		{
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 10, CGPoint.ccp( -100, startY2) );
			objMake.SetDirect( CGPoint.ccp( 1, 0 ));
			objMake.SetSpeedMove( 52 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}

		if (bThird)
		{
			objMakeEnermy objMake = addMakeEnermyObj( GameDef.eEnermy_starFish, 6, CGPoint.ccp( -100, startY3) );
			objMake.SetDirect( CGPoint.ccp( 1, 0 ));
			objMake.SetSpeedMove( 70 );
			objMake.SetRot( true );

			objMake.setHaveBodyEffect( true );
		}
	}

	public objMakeEnermy addEnermyPatternWhale()
	{
		// A whale leaves x 1248, 224 past the right edge, at y 171, with period 23, moving left at
		// 46.
		objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_whale, 23.0f, CGPoint.ccp( 1024 + 224, 171) );
		obj.SetDirect( CGPoint.ccp( -1, 0 ) );
		obj.SetSpeedMove( 46 );
		obj.setStartNow();
		return obj;
	}

	public void addEnermyPatternJumpAndHide()
	{
		float startX = 315;
		float padX = 110;

        int endCnt = 6;
		for( int i = 0; i < endCnt; ++i)
		{
			// Six spawners at x 235 to 785, every 110 px, 30 px below the bottom edge. Each throws
			// octopi straight up at 280 with -180 added speed.
			objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_jumpOctopus, 5, CGPoint.ccp( (int)(startX+padX*i)-80, -30 ));
			
			obj.SetDirect( CGPoint.ccp( 0, 1 ));
			obj.SetSpeedJump( 280 );
			obj.SetSpeedAdd( -180 );
			obj.setStartNow();
		}
	}

	public void addEnermyPatternJumpAndHideRand()
	{
		float startX = 315.0f;
        float padX = 110.0f;
        
        int endCnt = 6;
		for( int i = 0; i < endCnt; ++i)
		{
			objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_jumpOctopus, 5, CGPoint.ccp( (int)(startX+padX*i)-80, -30 ));
			obj.SetDirect( CGPoint.ccp( 0, 1 ));
			obj.SetSpeedJump( 280 );
			obj.SetSpeedAdd( -180 );
			obj.setStartNow();
			// Same as addEnermyPatternJumpAndHide, except each spawner also gets setTimeRand(3).
			obj.setTimeRand( 3.0f );
		}
	}

	public void addEnermyPatternDropDownWithMove( float time )
	{

		CGSize s = UserOptions.getInstance().getWinSize();

		float speed = 0;
		float startY = 0;
		// Period 6 gives speed 20 at 26 px below 80 % of the game height; period 8 gives 36, 30 px
		// lower. Other values leave speed and y at 0. The spawner's own period is 6 either way,
		// and its shots use fire type 3.
		if (time == 6.0f)
		{
			speed = 20.0f;
			startY = s.height * 0.8f-30 + 4;
		}
		else if (time == 8.0f)
		{
			speed = 36.0f;
			startY = s.height * 0.8f-30  - 30 + 4;
		}


		objMakeEnermy obj = addMakeEnermyObj( GameDef.eEnermy_fireOctopus, 6, CGPoint.ccp( 1124, startY ) );
		obj.SetDirect( CGPoint.ccp( -1, 0 ) );
		obj.SetSpeedMove( speed );
		obj.setStartNow();
		obj.SetFireBubble( true );
		obj.SetFireType( 3 );
	}

	// add
	public objEnermy addEnermy( CGPoint pos, int type )
	{
        objEnermy spBack;
        CCSprite spAction;
        
		// Every enemy is a pair of sprites at the same spot: spBack goes into m_arrEnermy, and the
		// hidden spAction is handed to it with setSpAction. timeAction is 0.6 for sleep and swim,
		// 1.0 for the whale and 0 for the rest, and goes to initEnermy.
		float timeAction = 0.0f;
        if ( type ==  GameDef.eEnermy_sleepOctopus)
        {
            spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_sleep1.png");
            spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_sleep2.png");
			timeAction = 0.6f;
        }
        else if ( type ==  GameDef.eEnermy_swimOctopus)
        {
            spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_swim1.png");
            spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_swim2.png");
			timeAction = 0.6f;
        }
        else if ( type ==  GameDef.eEnermy_whale)
        {
            spBack = objEnermy.create("Img/SceneGamePlay/enermy/whale1.png");
            spAction = objEnermy.create("Img/SceneGamePlay/enermy/whale2.png");
			timeAction = 1.0f;
        }
		else if ( type ==  GameDef.eEnermy_starFish)
        {
            spBack = objEnermy.create("Img/SceneGamePlay/enermy/starfish.png");
            spAction = objEnermy.create("Img/SceneGamePlay/enermy/starfish.png");
        }
        else if ( type ==  GameDef.eEnermy_jumpOctopus)
        {
            spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_jump2.png");
            spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_jump1.png");
        }
		else if (type == GameDef.eEnermy_fireOctopus )
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_ddd.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_ddd.png");
		}
		else if (type == GameDef.eEnermy_waterFire )
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_water1.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_water2.png");
		}
		// water missile
		else if (type == GameDef.eEnermy_water)
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/water_octo.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/water_octo.png");
		}
		else if (type == GameDef.eEnermy_dropOctopus )
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/ddd.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/ddd.png");
		}
		else if (type == GameDef.eEnermy_seaUrchin )
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/ddd.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/ddd.png");
		}
		else
		{
			spBack = objEnermy.create("Img/SceneGamePlay/enermy/octo_sleep.png");
			spAction = objEnermy.create("Img/SceneGamePlay/enermy/octo_sleep2.png");
		}
		
		spBack.setPosition(pos );
		spAction.setPosition(pos );
        
		m_parentLayer.addChild( spBack, 2 );
        m_parentLayer.addChild( spAction,2 );
        
		m_arrEnermy.add( spBack );
		
		spBack.initEnermy( type, timeAction, m_parentLayer );
		spBack.setSpAction( spAction);
        spAction.setVisible( false);
        
		if (type == GameDef.eEnermy_sleepOctopus )
			spBack.setHaveSleepEffect( true );
        
		// A current shifts enemies by 35 in the opposite direction to the hero's shift in
		// initHero.
		if (m_waterDirect == 6)
			spBack.setRunSpeedAdd( 35.0f );
		else if (m_waterDirect == 7)
			spBack.setRunSpeedAdd( -35.0f );
		
		return spBack;
    }
    

	public void setShakeLand()
	{
		// Restarts the shake in refreshLayerPos from phase 0, resets the UI's jump-end effect and
		// puts a landing splash 20 px below the hero.
		m_indexShake = 0;
		m_aniShakeLand.reset();
		m_pGameUI.resetStartJumpEndEffect();
		addEffectLandCrash( CGPoint.ccp( m_spHero.getPosition().x, m_spHero.getPosition().y - 20 ) );

		m_spHero.setFace( 2 );
	}

	public void setPushHeroByStone( CGRect rcHero, CGRect rcStone )
	{
		float x = m_spHero.getPosition().x;
		float y = m_spHero.getPosition().y;
		// The rects here use sprite centres as origins. If the centres are closer vertically than
		// half their heights together, the hero is set to rest 1 px into the stone's top. For
		// example, a stone centred at y 79 and 40 high, with the 42-high hero box, gives y = 79 +
		// 20 + 21 - 1 = 119.
		float heightTerm = Math.abs( rcHero.origin.y - rcStone.origin.y );
        
		if (heightTerm < rcHero.size.height/2 + rcStone.size.height/2)
		{
			y = rcStone.origin.y + rcStone.size.height/2 + rcHero.size.height/2 - 1;
		}

		m_spHero.setPos( CGPoint.ccp( x, y ) );
	}

	public void setHeroJump()
	{
		// Jumps start only from running or waiting, and only during play. The face is set to 1
		// here, and setShakeLand sets it to 2 on landing.
		if (m_spHero.getState() != GameDef.eHeroState_die && m_gameState == 0)
		{
			SoundManager.getInstance().playSound( SoundManager.eSound_Jumpstart );

			if (m_spHero.getState() == GameDef.eHeroState_runright)
			{
				m_spHero.setState( GameDef.eHeroState_jumpright );
				m_spHero.setFace( 1 );
			}
			else if (m_spHero.getState() == GameDef.eHeroState_runleft)
			{
				m_spHero.setState( GameDef.eHeroState_jumpleft );
				m_spHero.setFace( 1 );
			}
			else if (m_spHero.getState() == GameDef.eHeroState_wait)
			{
				m_spHero.setState( GameDef.eHeroState_jumpup );
				m_spHero.setFace( 1 );
			}
		}
	}

	public void setHeroLeft()
	{
		if (m_spHero.getState() != GameDef.eHeroState_die && m_gameState == 0)
		{
			// From running right or waiting, the hero starts running left. In the air, a right, up
			// or down jump becomes a left jump. A hero already going left is left as it is.
			if (m_spHero.getState() == GameDef.eHeroState_runright ||
				m_spHero.getState() == GameDef.eHeroState_wait )
			{
				m_spHero.setState( GameDef.eHeroState_runleft );
			}
			else if (m_spHero.getState() == GameDef.eHeroState_jumpright ||
					 m_spHero.getState() == GameDef.eHeroState_jumpdown ||
					 m_spHero.getState() == GameDef.eHeroState_jumpup )
			{
				m_spHero.setState( GameDef.eHeroState_jumpleft );
			}
		}
	}

	public void setHeroRight()
	{
		if (m_spHero.getState() != GameDef.eHeroState_die && m_gameState == 0)
		{
			// Mirror of setHeroLeft: running left or waiting becomes running right, and a left, up
			// or down jump becomes a right jump.
			if (m_spHero.getState() == GameDef.eHeroState_runleft ||
				m_spHero.getState() == GameDef.eHeroState_wait)
			{
				m_spHero.setState( GameDef.eHeroState_runright );
			}
			else if (m_spHero.getState() == GameDef.eHeroState_jumpleft ||
						m_spHero.getState() == GameDef.eHeroState_jumpdown ||
						m_spHero.getState() == GameDef.eHeroState_jumpup )
			{
				m_spHero.setState( GameDef.eHeroState_jumpright );
			}
		}
	}
	
	
	public void setHeroStop()
	{
		if (m_spHero.getState() != GameDef.eHeroState_die && m_gameState == 0)
		{
			// Only running states stop; jumps carry on until runCheckStone lands them.
			if (m_spHero.getState() == GameDef.eHeroState_runleft ||
				m_spHero.getState() == GameDef.eHeroState_runright)
				m_spHero.setState( GameDef.eHeroState_wait );
		}
	}

	public void setHeroHighJump()
	{
		// This is not gated on m_gameState, so an item can trigger it any time the hero lives. A
		// leftward hero keeps jumping left, and any other jumps right, with jump speed 280 and run
		// speed 91, ending any chute.
		if (m_spHero.getState() != GameDef.eHeroState_die)
		{
			if (m_spHero.getState() == GameDef.eHeroState_jumpleft ||
						m_spHero.getState() == GameDef.eHeroState_runleft)
						m_spHero.setState( GameDef.eHeroState_jumpleft );
					else
						m_spHero.setState( GameDef.eHeroState_jumpright );

			m_spHero.setJumpSpeed( 280 );
			m_spHero.setRunSpeed( 52+39  );
			setShowChuteBubble( false );
		}
	}

	public void setHeroChute()
	{
		// A small downward jump speed of -26 with zero added speed and a run speed of 58; the
		// shown bubble lasts until the next landing.
		m_spHero.setJumpSpeed( -26 );
        m_spHero.setJumpAddSpeed( 0 );
		m_spHero.setRunSpeed( 52+6 );
		setShowChuteBubble( true );
	}

	public void setHeroUnbeatable( )
	{
		setShowUnBeatableBubble( true );
	}

	
	public void setShowChuteBubble( boolean bState )
	{
		m_bShowChuteBubble = bState;
		// The bubble is moved onto the hero before it becomes visible, so it never shows for a
		// frame at its old spot.
		if (bState) runCheckChuteBubble( 0.0f);
		m_spChuteBubble.setVisible( bState);
	}

	public void setShowUnBeatableBubble( boolean bState )
	{
		m_bShowUnBeatableBubble = bState;
		if (bState) runCheckUnBeatableBubble( 0.0f);
		m_spUnBeatableBubble.setVisible( bState);
	}

	public void setMakeRandBackFish( int cnt )
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		for( int i = 0; i < cnt; ++i)
		{
            // The initial fish are spread over the whole width and the lower 60 % of the height.
            // Direction 2 mirrors a fish, and runCheckMakeBackFish then moves it left.
            int type = Global.RAND_RANGE(0, 2);

            String str;
            str = "Img/SceneTitle/backFish_" + type + "-hd.png";
            CCSprite sp = CCSprite.sprite(str);
            int x = Global.RAND_RANGE(0, (int) s.width);
            int y = Global.RAND_RANGE(0, (int) (s.height * 0.6f));
			int direct = Global.RAND_RANGE( 1, 2 );
			if (direct != 1)
				sp.setScaleX( -1 );
			sp.setPosition( x, y );
			m_parentLayer.addChild( sp, 1 );
			m_arrBackFish.add( sp);
		}
	}

	public void checkGameWin()
	{
		// The stage is won when the hero reaches x 993, 31 px from the right end; runCheckHero
		// allows up to 999.
		if (m_spHero.getPosition().x >= 1024-31)
			setGameWin();
	}

	public void setGameWin()
	{
		SoundManager.getInstance().stopBGM();
		SoundManager.getInstance().playSound( SoundManager.eSound_GameClear );

		// Adds this session's money to the stored points, marks the stage cleared and saves before
		// choosing where to go.
		int curStage = UserOptions.getInstance().GetStage();
		int stageOpen = UserOptions.getInstance().GetStageOpen();
		int oldMoney = UserOptions.getInstance().GetPoint();
		UserOptions.getInstance().SetPoint( m_gameMoney + oldMoney );
		UserOptions.getInstance().SetClearStage( curStage );

		UserOptions.getInstance().export();

		// State 11 stops run's per-frame work from the next frame on.
		m_gameState = 11;

		// After the last stage the all-clear scene opens. Otherwise the next stage is unlocked
		// when this one was the furthest open: clearing stage 5 with 5 open sets 6 and saves
		// again.
		if (curStage+1 >= GameDef._DEF_STAGE_MAX_)
		{
			CCDirector.sharedDirector().replaceScene(SceneAllStageClear.scene());
		}
		else
		{
            if (curStage >= stageOpen)
			{
				UserOptions.getInstance().SetStageOpen( curStage+1 );
				UserOptions.getInstance().export();
			}

			m_pGameUI.showClearUI( true );
		}
	}

	public void addMakeJumpItem( CGPoint pos )
	{
		// Items sit at depth 1; runCheckItem tests them against the hero each frame.
		objItem spMiddle = objItem.create("Img/SceneGamePlay/item/item_jump_0.png");
		spMiddle.setPosition(pos );
		m_parentLayer.addChild( spMiddle, 1 );
		m_arrItem.add( spMiddle );
            
		spMiddle.initItem( GameDef.eItemMakeJump );
	}

	public void addMakeChuteItem( CGPoint pos )
	{
		objItem spMiddle = objItem.create("Img/SceneGamePlay/item/item_chutte_0.png");
		spMiddle.setPosition( pos);
		m_parentLayer.addChild( spMiddle, 1 );
		m_arrItem.add( spMiddle );
            
		spMiddle.initItem( GameDef.eItemMakeChute );
	}

	public void addMakeUnBeatableItem( CGPoint pos )
	{
		objItem spMiddle = objItem.create("Img/SceneGamePlay/item/item_shield_0.png");
		spMiddle.setPosition( pos);
		m_parentLayer.addChild( spMiddle, 1 );
		m_arrItem.add( spMiddle );
            
		spMiddle.initItem( GameDef.eItemMakeUnbeatable );
	}

	public void refreshLayerPos(float delta)
    {
        // scaleX and scaleY compare the device window to the game's logical size. They convert the
        // offset at the end.
        CGSize winSize = CCDirector.sharedDirector().winSize();
        CGSize gameSize = UserOptions.getInstance().getWinSize();
        float scaleX = winSize.width/gameSize.width;
        float scaleY = winSize.height/gameSize.height;


		CGSize s = UserOptions.getInstance().getWinSize();
		CGPoint pos = m_spHero.getPos();

		float x, y;
		// The camera follows the hero but stops at the stage edges, 1024 wide and 768 high. If the
		// game width were 480, a hero at x 700 would give 240 - 700 = -460, while one at x 900 is
		// past 784 and gets the right limit, -544.
		if (pos.x <= s.width / 2)
			x = 0;
		else if (pos.x >= (1024 - s.width/2))
			x = -(1024 - s.width);
		else
			x = s.width / 2 - pos.x;

		if (pos.y <= s.height / 2)
			y = 0;
		else if (pos.y >= (768 - s.height / 2))
			y = -(768 - s.height);
		else
			y = s.height / 2 - pos.y;


		float addShakeLand = 0.0f;
		// The landing shake adds a vertical offset in three legs: -1.3 × rate, then -1.3 + 2.6 ×
		// rate, then 1.3 - 1.3 × rate. With the rate running from 0 to 1, the view dips 1.3, rises
		// to +1.3 and returns to 0. The timer resets between legs, and -1 marks the end.
		if (m_indexShake != -1 && !m_aniShakeLand.IsEnd())
		{
			float curRate;
			m_aniShakeLand.update( delta );
			curRate = m_aniShakeLand.GetCurRate();
			if (m_indexShake == 0)
			{
				addShakeLand = -1.3f * curRate;
				if (m_aniShakeLand.IsEnd())
				{
					m_indexShake = 1;
					m_aniShakeLand.reset();
				}
			}
			else if (m_indexShake == 1)
			{
				addShakeLand = -1.3f + 2.6f * curRate;
				if (m_aniShakeLand.IsEnd())
				{
					m_indexShake = 2;
					m_aniShakeLand.reset();
				}
			}
			else
			{
				addShakeLand = 1.3f - 1.3f * curRate;
				if (m_aniShakeLand.IsEnd())
					m_indexShake = -1;
			}
		}

		m_layerPos = CGPoint.ccp( x, y + addShakeLand );

        // At scale 1 the added term is zero and the position is m_layerPos. At scale 2 with a
        // 960-wide window, the x term adds 480 to twice the offset.
        m_parentLayer.setPosition(CGPoint.make(winSize.width/2*(scaleX-1)+m_layerPos.x*scaleX, winSize.height/2*(scaleY-1)+m_layerPos.y*scaleY));
    }
    
	public void refreshScore()
	{
		m_pGameUI.refreshGameMoney( m_gameMoney );
	}
    
    objMakeEnermy addMakeEnermyObj( int type, float time, CGPoint pos)
    {
		// Registers the spawner so runCheckMakeEnermy updates it and runCheckGetScore can score
		// it.
		objMakeEnermy obj = new objMakeEnermy();
		obj.initMakeEnermy( type, time, pos );
        m_arrMakeEnermy.add( obj );
		return obj;
    }
	
	// effect
	public void addEffectWrong( CGPoint pos )
	{
		float time = 0.2f;
		float rotation = 0.65f;
		float alpha = 1.0f;
        
        // A message effect at depth 11 with a 0.3 s end wait; addEffectCombo below works the same
        // with its own image.
        kSpriteObject effect = addEffect(0,"Img/SceneGamePlay/msgWrong.png", time, pos, rotation, alpha, 11 );
		effect.SetEndWaitTime( 0.3f );
	}
    
	public void addEffectDie( CGPoint pos )
	{
        // Eight particles fly from 10 px out to 30–62 px out from pos, at random angles, over 0.34
        // to 0.70 s. They go through addSpecialEffectWithMove, the list that runCheckSceneChange
        // waits to empty.
        int cnt = 8;
        int randRot;
        float randTime;
        CGPoint direct;
        CGPoint posEnd;
        CGPoint posStart;
        float moveFar;
        float moveNear;
        String strTailStar;

		for( int i = 0; i < cnt; ++i )
		{
			randRot = Global.RAND_RANGE( 0, 360 );
			randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
			moveFar = Global.RAND_RANGE( 30, 62 );
			moveNear = 10.0f;
			direct = kUtil.getInstance().GetNormalDirectByRotation( randRot);
            
			posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );
            
			strTailStar = "Img/SceneGamePlay/effect/water_S.png";
            
			super.addSpecialEffectWithMove(5, strTailStar, randTime, posStart, posEnd, 1.0f, 0.0f, 11);
		}
    }

	public void addEffectSeaUrchin( CGPoint pos )
	{
		int cnt = 8;
		for( int i = 0; i < cnt; ++i )
		{
			int randRot = Global.RAND_RANGE( 0, 360 );
            float randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
            float moveFar = Global.RAND_RANGE( 30, 62 );
            float moveNear = 10.0f;
			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot);
            
			CGPoint posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			CGPoint posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );
            
			String strTailStar = "Img/SceneGamePlay/effect/dark_spot.png";
            
			// This also uses the special effect list, so an urchin burst during a death delays the
			// result scene as well.
			super.addSpecialEffectWithMove(5, strTailStar, randTime, posStart, posEnd, 1.0f, 0.0f, 11);
		}
    }

	public void addEffectSleep( CGPoint pos )
	{
		// One sleep mark, 13 px left of and 28 px above the enemy. It drifts at an angle of 120 to
		// 240 over 3 to 5 s.
		int randRot = Global.RAND_RANGE( 120, 240 );
		float randTime = Global.RAND_RANGE( 300, 500 ) / 100.0f;
		float moveFar = Global.RAND_RANGE( 30, 62 );
		float moveNear = 10.0f;
        
		float shiftX = -13.0f;
		float shiftY = 28.0f;

		CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot);
        
		CGPoint posStart = CGPoint.ccp( pos.x + shiftX + direct.x * moveNear, pos.y + shiftY + direct.y * moveNear );
		CGPoint posEnd = CGPoint.ccp( pos.x + shiftX + direct.x * moveFar, pos.y + shiftY + direct.y * moveFar );
        
		String strTailStar = "Img/SceneGamePlay/effect/sleep.png";
        
		addEffectWithMove(5,strTailStar, randTime, posStart, posEnd, 1.0f, 0.0f, 11 );
    }

	public void addEffectCombo( CGPoint pos )
	{
		float time = 0.2f;
		float rotation = 0.65f;
		float alpha = 1.0f;
        
        kSpriteObject effect = addEffect(0,"Img/SceneGamePlay/msgCombo.png", time, pos, rotation, alpha, 11 );
		effect.SetEndWaitTime( 0.3f );
	}

	public void addEffectExplotion( CGPoint pos )
	{
		// Fifteen stars fly from 12 px out to 54–90 px out at random angles.
		for( int i = 0; i < 15; ++i )
		{
			int randRot = Global.RAND_RANGE( 0, 360 );
            float randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
            float moveFar = Global.RAND_RANGE( 30, 50 ) * 1.8f;
            float moveNear = 12.0f;
			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot );
            
			CGPoint posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			CGPoint posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );
            
			String  strTailStar = "Img/SceneGamePlay/effectStar.png";
            
			addEffectWithMove( 5,strTailStar, randTime, posStart, posEnd, 1.2f, 0.0f, 11);
		}
	}

	public void addEffectLandCrash( CGPoint pos)
	{
		for( int i = 0; i < 8; ++i )
		{
            float randAlpha = Global.RAND_RANGE( 70, 255 );
			int randFlag = 0;

			// Each splash angle comes from one of two opposite ranges, 45–135 or 225–315, about
			// evenly, since a roll of 0–50 out of 0–100 picks the first.
			int randRot1 = Global.RAND_RANGE( 45, 135 );
			int randRot2 = Global.RAND_RANGE( 225, 315 );
            int randRot = 0;

			randFlag = Global.RAND_RANGE( 0, 100 );
			if (randFlag <= 50)
				randRot = randRot1;
			else
				randRot = randRot2;

			float randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
			float randTimeUp = Global.RAND_RANGE( 70, 120 ) / 100.0f;
			float moveFar = Global.RAND_RANGE( 20, 40 );
			float moveUpFar = Global.RAND_RANGE( 40, 76 );
			float moveNear = 10.0f;

			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot );

			CGPoint posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			CGPoint posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );

			String  strTailStar = "Img/SceneGamePlay/effect/water_S.png";

			kSpriteObject obj = addEffectWithMove(5, strTailStar, randTime, posStart, posEnd, 0.6f, 0.4f, 11);
			// Second leg: after the outward move, the particle rises 40 to 76 px over 0.7 to 1.2
			// s.
			obj.initAniNext( 5, posEnd, randTimeUp, 0.4f, 0.0f );
			obj.SetSpriteMovePosNext( posEnd, CGPoint.ccp( posEnd.x, posEnd.y + moveUpFar ) );
			obj.GetSprite().setOpacity( (int)randAlpha );
		}
	}

	public void addEffectLostItem( CGPoint pos)
	{
		for( int i = 0; i < 8; ++i )
		{
			int randRot = Global.RAND_RANGE( 0, 360 );
			float randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
			float moveFar = Global.RAND_RANGE( 30, 62 );
			// Unlike the other bursts, these particles start 30 px out from pos.
			float moveNear = 30.0f;

			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot );

			CGPoint posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			CGPoint posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );

			String  strTailStar = "Img/SceneGamePlay/effect/water_S.png";

			addEffectWithMove(5, strTailStar, randTime, posStart, posEnd, 1.0f, 0.0f, 11);
		}
	}

	public void addEffectGetItem( CGPoint pos)
	{
		for( int i = 0; i < 8; ++i )
		{
			int randRot = Global.RAND_RANGE( 0, 360 );
			float randTime = Global.RAND_RANGE( 34, 70 ) / 100.0f;
			float moveFar = Global.RAND_RANGE( 30, 62 );
			float moveNear = 10.0f;

			CGPoint direct = kUtil.getInstance().GetNormalDirectByRotation( randRot );

			CGPoint posStart = CGPoint.ccp( pos.x + direct.x * moveNear, pos.y + direct.y * moveNear );
			CGPoint posEnd = CGPoint.ccp( pos.x + direct.x * moveFar, pos.y + direct.y * moveFar );

			String  strTailStar = "Img/SceneGamePlay/effect/water_S.png";

			addEffectWithMove( 5,strTailStar, randTime, posStart, posEnd, 1.0f, 0.0f, 11);
		}
	}

	public void addEffectBodyStar( objEnermy sp )
	{
		for( int i = 0; i < 1; ++i )
		{
			int padX = 2;
			int padY = 2;
			// One star at the enemy's edge, 2 px inside and at a random height. It is the right
			// edge by default and the left edge when the enemy's direction x is positive.
			int x =  (int)(sp.getContentSize().width / 2 - padX);
			int y = Global.RAND_RANGE( -(int)sp.getContentSize().height/2+padY, (int)sp.getContentSize().height/2-padY);

			if (sp.getDirect().x > 0)
                x = (int)(-(sp.getContentSize().width / 2) + padX);

            CGPoint pos = CGPoint.ccp( sp.getPosition().x + x, sp.getPosition().y + y );

			String  strTailStar = "Img/SceneGamePlay/effect/star02.png";

			addEffect( 0, strTailStar, 1.2f, pos, 1.0f, 0.0f, 11);
		}
	}

	public void addEffectGetScore( CGPoint pos )
	{
        float time = 2.0f;
		// The 10-point image rises 20 px over 2 s.
		CGPoint posEnd = CGPoint.ccp( pos.x, pos.y + 20 );

		super.addEffectWithMove( 4, "Img/SceneGamePlay/effect/10score.png", time, pos, posEnd, 255.0f, 0.0f, 11);
	}




	// ui
	public void initUIPopup()
	{
		CGSize s = UserOptions.getInstance().getWinSize();

		// The popup sits at depth 20, 15 px above the centre, with its menu at depth 21. The
		// buttons call the named methods on the parent layer.
		m_spPopupBack = CCSprite.sprite( "Img/SceneGamePlay/Popup/pop_small.png" );
		m_parentLayer.addChild( m_spPopupBack, 20 );
		m_spPopupBack.setPosition( CGPoint.ccp( s.width / 2, s.height / 2 + 15));

		m_btnResume = CCMenuItemImage.item( "Img/SceneGamePlay/Popup/btnResume_0.png", 
			"Img/SceneGamePlay/Popup/btnResume_1.png", 
			m_parentLayer, "callBackPopupResume" );
		m_btnMenu = CCMenuItemImage.item( "Img/SceneGamePlay/Popup/btnMainmenu_0.png",
			"Img/SceneGamePlay/Popup/btnMainmenu_1.png", 
			m_parentLayer, "callBackPopupMainmenu" );

		CCMenu menu = CCMenu.menu(m_btnResume, m_btnMenu);
		m_parentLayer.addChild( menu, 21 );

		// The popup starts hidden, with its buttons moved off screen.
		showPauseUI( false );
	}

	public void showPauseUI( boolean state)
	{
        CGSize s = UserOptions.getInstance().getWinSize();
		CGSize winSize = CCDirector.sharedDirector().winSize();
		
		if (state)
		{
			m_spPopupBack.setVisible( true );
			m_btnResume.setVisible( true );
			m_btnMenu.setVisible( true );

            int term = 54;
			// A CCMenu sits at the window centre by default, so the buttons are placed relative to
			// it: the popup's centre minus half the window, then 54 px above and below.
			m_btnResume.setPosition( CGPoint.ccp( -winSize.width/2+m_spPopupBack.getPosition().x, 
				-winSize.height/2+m_spPopupBack.getPosition().y + term ));
			m_btnMenu.setPosition( CGPoint.ccp( -winSize.width/2+m_spPopupBack.getPosition().x,
				-winSize.height/2+m_spPopupBack.getPosition().y - term ));
		}
		else
		{
			m_spPopupBack.setVisible( false );
			m_btnResume.setVisible( false );
			m_btnMenu.setVisible( false );

			// Hidden buttons are moved 100 px beyond the lower-left corner of the game area.
			m_btnResume.setPosition( CGPoint.ccp( -s.width/2-100, -s.height/2-100) );
			m_btnMenu.setPosition( CGPoint.ccp( -s.width/2-100, -s.height/2-100 ));
		}
	}

	public void accelerometer( float x, float y, float z )
	{
		// Tilt is clamped to ±1.46 and mapped to a speed magnitude of 0.1 to 80 using xv = 0.1 +
		// |x| × 79.9 / 1.46. For example, x = 0.73 gives 40.05.
		if (x < -1.46f) x = -1.46f;
		else if (x > 1.46f) x = 1.46f;

		float xv;
		if (x < 0)
		{
			xv = -0.1f - (0 - x) * 79.9f / 1.46f;
		}
		else
		{
			xv = 0.1f + (x - 0) * 79.9f / 1.46f;
		}

		m_spHero.setXV( Math.abs(xv) );

		// Negative tilt steers left, and zero or positive tilt steers right. Tilt never calls
		// setHeroStop.
		if (x < 0)
			setHeroLeft();
		else
			setHeroRight();
	}
    
}
