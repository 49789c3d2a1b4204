package com.solriria.engine;

/**
 * Shared tuning values and int codes. The codes are plain ints rather than enums, so any int is
 * accepted where one is expected, and values must stay unique within each group.
 */
public class GameDef {
/**
 * Map size in points. It is larger than the 480x320 window in Global, so the map extends past one
 * screen.
 */
public static final float _DEF_MAP_WIDTH_ = 1024;
public static final float _DEF_MAP_HEIGHT_ = 768;

// 플레이어 속도
public static final float _DEF_HERO_SPEED_MIN_ = 0.1f;
public static final float _DEF_HERO_SPEED_X_MAX_ = 80.0f;				// 좌우 이동속도 값
public static final float _DEF_HERO_SPEED_CHUTE_X_ = 58.0f;				// 물결속도 값
public static final float _DEF_HERO_SPEED_CHUTE_Y_ = 26.0f;				// 물결속도 값
public static final float _DEF_HERO_SPEED_JUMP_ = 156.0f;				// 점프높이 값
public static final float _DEF_HERO_SPEED_JUMP_ADD_ = 200.0f;			// 점프높이 값
public static final float _DEF_HERO_SPEED_HIGHJUMP_X_ = 91.0f;				// 하이점프 속도 값
public static final float _DEF_HERO_SPEED_HIGHJUMP_Y_ = 280.0f;				// 하이점프 속도 값
public static final float _DEF_HERO_EFFECT_WALK_TIME_ = 0.02f;					// 걸을때 타임. 초간격.

public static final float _DEF_HERO_WIDTH_ = 50.0f;// for collids
public static final float _DEF_HERO_HEIGHT_ = 40.0f;// for collids

public static final float _DEF_HERO_MAKE_BODY_BUBBLE_ = 0.1f;			
public static final float _DEF_HERO_MAKE_TAIL_BUBBLE_ = 0.2f;			
/**
 * The left range runs from -1.46 to 0 and the right range mirrors it from 0 to 1.46. Keep the two
 * ranges symmetric when tuning.
 */
public static final float _DEF_HERO_MOVE_LEFT_MIN_ = -1.46f;
public static final float _DEF_HERO_MOVE_LEFT_MAX_ = 0;
public static final float _DEF_HERO_MOVE_RIGHT_MIN_ = 0.0f;
public static final float _DEF_HERO_MOVE_RIGHT_MAX_ = 1.46f;
public static final float _DEF_HERO_ROT_ = 2.0f;

public static final float _DEF_GAMEOVER_TIME = 1.00f;					// 죽고나서 얼마나 대기하는가.

/**
 * Stages are grouped into tabs of this many. Clear conditions are checked per group, not per
 * single stage.
 */
public static final int _DEF_STAGE_PAGESTATE_ = 6;						// 탭별 스테이지 개수. 3개면 1~3 / 4~5 / 6~7 이런식으로 끊어서 클리어 조건을 검사하자.
public static final int _DEF_STAGE_PAGEVIEW_ = 15;						// 한화면에 몇개 보여지는가.
/**
 * Highest stage number in the full build. _DEF_STAGE_LITE_MAX_ is the cap for the lite build
 * chosen by _DEF_GAME_LITEYN_.
 */
public static final int _DEF_STAGE_MAX_ = 82;							// 최대 스테이지
public static final int _DEF_STAGE_LITE_MAX_ = 15;						// Lite버전 최대 스테이지

// 버블
public static final float _DEF_COMMON_BUBBULE_BACK_MAKETERM_ = 0.5f;			// 이값이 클수록 버블 생성수가 줄어든다.
public static final float _DEF_COMMON_BUBBULE_BACK_MAKESHORTTERM_ = 0.2f;			// 이값이 클수록 버블 생성수가 줄어든다.
public static final float _DEF_COMMON_TIME_LIGHT_ = 2.00f;
public static final float _DEF_COMMON_TIME_BODY_LIGHT_ = 1.00f;
public static final float _DEF_COMMON_TIME_MAKE_BACKFISH_ = 1.00f;
public static final float _DEF_COMMON_SPEED_WATER_ADD= 35.0f;		// 값이 클수록 찰랑거림이 빠르다.
/**
 * Bubble opacity is kept between 70 and 255, inside the 0-255 opacity range sprites use.
 */
public static final int _DEF_COMMON_BUBBULE_ALPHA_MAX_= 255;				// 투명도가 높을수록 더 잘보임. 
public static final int _DEF_COMMON_BUBBULE_ALPHA_MIN_= 70;

public static final float _DEF_ENERMY_DROPDOWN_Y_ = 0.8f;

public static final float _DEF_SIZE_SHAKE_= 1.3f;		// 각족 사라짐효과 모션시 화면때림. ★
public static final float _DEF_TIME_SHAKE_= 0.2f;		// 각족 사라짐효과 모션시 화면때림. ★

// 아이템
public static final int eItemMakeJump = 0;			
public static final int eItemMakeChute = 1;
public static final int eItemMakeUnbeatable = 2;

public static final int eMapType_00 = 0;
public static final int eMapType_01 = 1;
public static final int eMapType_02 = 2;
public static final int eMapType_03 = 3;
// 방향 설정
public static final int eDirectLeft 	= 0;
public static final int eDirectRight 	= 1;
public static final int eDirectTop 		= 2;
public static final int eDirectBottom 	= 3;
public static final int eDirectUpAndDown = 4;
public static final int eDirectLeftAndRight = 5;
public static final int eDirectRightDown = 6;
public static final int eDirectLeftDown = 7;
/**
 * Highest direction code. Add any new direction after it so the existing values do not move.
 */
public static final int eDirectNone = 8;

/**
 * These codes are not numbered in declaration order: the straight-down drop is 0. Compare against
 * the named constants, never against position.
 */
public static final int eFireDropRandForward 		= 1;			// 3개의 셋이 뭉쳐서 나감.
public static final int eFireDropForward 			= 2;			// 앞으로 나간다.
public static final int eFireDropDown 				= 0;			// 화면 아래까지 내려가는 불꽃구슬.
public static final int eFireDropDownWidthFollow 	= 3;			// 아래로 떨어진다 위에 말레아의 위치에 따라 같이 떨어진다.

public static final boolean _DEF_GAME_TESTYN_ = false;

// 적
public static final int eEnermy_sleepOctopus 	= 0;			//자고있는 문어							
public static final int eEnermy_fireOctopus 	= 1;			// 물고기 나한테 붙어서 점프뛰는 애들.
public static final int eEnermy_dropOctopus 	= 2;			// 위에서 떨어지는 문어(자면 히어로를 따라옴)
public static final int eEnermy_jumpOctopus 	= 3;			//깜짝 놀라서 점프하는 문어					
public static final int eEnermy_swimOctopus 	= 4;			//잘 헤엄치는 문어					
public static final int eEnermy_seaUrchin 		= 5;			//가시복
public static final int eEnermy_whale 			= 6;			//고래
public static final int eEnermy_starFish 		= 7;			//불가사리
public static final int eEnermy_waterFire 		= 8;			//불꽃			
public static final int eEnermy_water 			= 9;			//물	

// 미사일 타입
public static final int eMissileDirect 			= 0;					// 총알이 일직선 나가는 방식.
public static final int eMissileBezier3 		= 1;					// 총알이 3점으로 나가는 방식.

// 현재 게임
public static final boolean _DEF_GAME_LITEYN_ = false;

// 패드 방향
public static final int e2PadNone = 0;
public static final int e2PadLeft = 1;
public static final int e2PadRight = 2;

// 히어로 벽처리
public static final int eMakeStone_Bottom 	= 0;
public static final int eMakeStone_Flow 	= 1;		// 안개같이.
public static final int eMakeStone_Del 		= 2;		// 사라짐.
public static final int eMakeStone_None 	= 3;		// 생성X

// 히어로 상황
public static final int eHeroState_wait 	= 0;
public static final int eHeroState_runleft 	= 1;		// 왼쪽으로 갈때
public static final int eHeroState_runright = 2;		// 오른쪽으로 갈때
public static final int eHeroState_jumpleft = 3;
public static final int eHeroState_jumpright= 4;
public static final int eHeroState_jumpup 	= 5;
public static final int eHeroState_jumpdown = 6;
public static final int eHeroState_die 		= 7;		// 말레아가 죽습니다.

public static final int eAquaPlant_0 = 0;
public static final int eAquaPlant_1 = 1;
public static final int eAquaPlant_2 = 2;
public static final int eAquaPlant_3 = 3;
public static final int eAquaPlant_4 = 4;

public static final int eHeroFace_nor 	= 0;
public static final int eHeroFace_star 	= 1;
public static final int eHeroFace_damage = 2;
//배포 관련
public static final int eUploadType_TStore 		= 0;		// T스토어
public static final int eUploadType_GooglePlay 	= 1;		// 구글 스토어
public static final int eUploadType_Appia 		= 2;		// 아피아etc
public static final int eUploadType_SlideMe 	= 3;		// 슬라이드미
public static final int eUploadType_Etc 		= 4;		// etc
public static final int eUploadType_SamsungApps = 5;		// 삼성앱스
/**
 * Selects eUploadType_GooglePlay (1). It must match one of the eUploadType_ codes above.
 */
public static final int _DEF_UPLOADTYPE = 1;				// 현재 배포형태
//광고
public static final boolean _DEF_AD_YN = true;									//false면 광고 호출 안함. 
}
