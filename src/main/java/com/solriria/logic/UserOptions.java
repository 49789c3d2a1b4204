/*
 * Holds game settings and player progress in one lazily created shared instance. It saves them to
 * and loads them from the activity's key-value preferences. getInstance builds the instance and
 * tries importData. If the stored version number read is below 1, it applies initOptions defaults
 * instead. export writes version 1 followed by every saved field, and importData reads the same
 * keys back. Window size, game type, points, item flag, joystick mode and the stop flag are only
 * held in memory.
 */
package com.solriria.logic;

import android.content.SharedPreferences;

import com.solriria.engine.GameDef;
import com.solriria.tinyjellyfish.TinyJellyfishActivity;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

/** 유저 옵션  */
public class UserOptions {
	public static final String _DEF_USEROPTION_VER = "_VER_USERTION_1_0_";
	// 윈도우 사이즈
	int winWidth;
	int winHeight;
	
	boolean m_viration; // 진동
	boolean m_sound; // 사운드
	boolean m_bgm; // 배경음
	boolean m_joystick; // 조이스틱 모드
		
	int m_stage; // 선택 스테이지
	int m_gameType;
	int m_point;
	int m_stageOpen; // open stage (0~)
	int m_heroOpen;  // open hero (0~)
	int m_heroNum;
	boolean m_bGameStop;
	int m_stagePage; // 스테이지 창의 page 번호
	boolean m_bItem;
	
	/* 최고 점수 */
	int m_highScore;
	int m_score;
	
	/* 클리어한 스테이지 */
	boolean m_bClearStage[] = new boolean[GameDef._DEF_STAGE_MAX_];
	
	/**
	 * Created on the first getInstance call and then reused by every later call.
	 */
	public static UserOptions INSTANCE = null;
	
	public static UserOptions getInstance(){
		if( INSTANCE == null ){
			INSTANCE = new UserOptions();
			// initOptions does not touch m_stage, m_score or m_point, so these stay at the Java
			// default 0 on a fresh start.
			if( INSTANCE.importData() == false )
				INSTANCE.initOptions();
		}
		
		return INSTANCE;
	}
	
	/**
	 * @return the winWidth
	 */
	public int getWinWidth() {
		return winWidth;
	}

	/**
	 * @param winWidth the winWidth to set
	 */
	public void setWinWidth(int winWidth) {
		this.winWidth = winWidth;
	}

	/**
	 * @return the winHeight
	 */
	public int getWinHeight() {
		return winHeight;
	}

	/**
	 * @param winHeight the winHeight to set
	 */
	public void setWinHeight(int winHeight) {
		this.winHeight = winHeight;
	}

	public CGSize getWinSize(){
		// Width and height are 0 until the setters are called.
		return CGSize.make(winWidth, winHeight);
	}
	
	/**
	 * 초기 설정
	 */
	public void initOptions(){
		m_sound = true;
		m_bgm = true;
		m_viration = true;
		
		m_bItem = false;
		m_bGameStop = false;
		
		m_heroNum = 0;
		
		m_heroOpen = 0;
		m_highScore = 0;
		m_joystick = true;
		m_stageOpen = 0;
		m_stagePage = 0;
		m_gameType = 0;
		for(int k=0; k < GameDef._DEF_STAGE_MAX_; k++ ){
			m_bClearStage[k] = false;
		}
	}
	

	/** 데이터 로드*/
	public boolean importData(){
		// The director's activity must be a TinyJellyfishActivity, or the cast throws
		// ClassCastException.
		TinyJellyfishActivity context = (TinyJellyfishActivity) CCDirector.sharedDirector().getActivity();
		// The key must match the one export writes with version 1.
		int ver = context.loadInt("_DEF_USEROPTION_VER");
		
		// Only fields written by export are read back; m_joystick, m_gameType, m_point and m_bItem
		// keep their current values.
		if( ver >= 1 ){
			m_sound = context.loadBoolean("m_sound"); 
			m_bgm = context.loadBoolean("m_bgm");
			m_viration = context.loadBoolean("m_viration");
			m_stage = context.loadInt("m_stage");
			m_score = context.loadInt("m_score");
			m_highScore = context.loadInt("m_highScore");
			m_stageOpen = context.loadInt("m_stageOpen");
			m_stagePage = context.loadInt("m_stagePage");
			m_heroOpen = context.loadInt("m_heroOpen");
			m_heroNum = context.loadInt("m_heroNum");
			for(int k=0; k < GameDef._DEF_STAGE_MAX_; k++ ){
				// Keys run m_bClearStage_0, m_bClearStage_1 and so on, the same names export
				// builds.
				m_bClearStage[k] = context.loadBoolean("m_bClearStage_"+k);
			}
			return true;
		}else{
			return false;
		}
	}
	
	/** 데이터 저장 */
	public void export(){
		TinyJellyfishActivity context = (TinyJellyfishActivity) CCDirector.sharedDirector().getActivity();
		SharedPreferences prefs = context.getSharedPreferences();
		SharedPreferences.Editor ed = prefs.edit();
		// The version key is what lets importData accept the saved set on the next start.
		ed.putInt("_DEF_USEROPTION_VER",1);
		ed.putBoolean("m_sound", m_sound);
		ed.putBoolean("m_bgm", m_bgm);
		ed.putBoolean("m_viration", m_viration);
		ed.putInt("m_stage", m_stage);
		ed.putInt("m_score", m_score);
		ed.putInt("m_highScore", m_highScore);
		ed.putInt("m_stageOpen", m_stageOpen);
		ed.putInt("m_stagePage", m_stagePage);
		ed.putInt("m_heroOpen", m_heroOpen);
		ed.putInt("m_heroNum", m_heroNum);
		for(int k=0; k < GameDef._DEF_STAGE_MAX_; k++ ){
			ed.putBoolean("m_bClearStage_" + k, m_bClearStage[k]);
		}
          
		// The editor batches every put above; none of it reaches the preferences until this call.
		ed.commit(); // commit changes
	}
	
	public void SetClearStage( int num ){
		m_bClearStage[num] = true;
	}
	
	public boolean GetClearStage( int num ){
		return m_bClearStage[num];
	}
	
	public int GetGameType(){ return m_gameType; }
	
	public void SetGameType(int type){ m_gameType = type; }
	
	public boolean GetItem(){ return m_bItem; }
	
	public void SetItem(boolean type){ m_bItem = type; }
	
	public boolean GetSound(){ return m_sound; }
	
	public void SetSound(boolean state){ m_sound = state; }
	
	public boolean GetBGM(){ return m_bgm; }
	
	public boolean GetViration(){ return m_viration; }
	
	public void SetViration( boolean state ){ m_viration = state; }
	
	public void SetBGM(boolean state){ m_bgm = state; }
	
	public void SetJoystick(boolean state ){ m_joystick = state; }
	
	/**
	 * Stores the value without comparing it with the current high score; callers decide whether it
	 * is higher.
	 */
	public void SetHighScore( int score ){ m_highScore = score; }
	
	public void SetScore(int score ){ m_score = score; }
	
	public int GetScore(){ return m_score; }
	
	public void SetStage(int value ){ m_stage = value; }
	
	public void SetStageOpen(int value ){ m_stageOpen = value; }
	
	public void SetStagePage(int value ){ m_stagePage = value; }
	
	public void SetPoint(int value ){ m_point = value; }
	
	public void SetGameStop(boolean state ){ m_bGameStop = state; }
	
	public int GetHighScore(){ return m_highScore; }
	
	public int GetHeroNum(){ return m_heroNum; }
	
	public int GetStage(){ return m_stage; }
	
	public int GetStageOpen(){ return m_stageOpen; }
	
	public int GetPoint(){ return m_point; }
	
	public boolean GetGameStop(){ return m_bGameStop; }
	
	public int GetStagePage(){ return m_stagePage; }
	
	public int GetHeroOpen(){ return m_heroOpen; }
	
	public void SetHeroOpen(int num){ m_heroOpen = num; }
	
	public void SetHeroNum(int num){ m_heroNum = num; }
}
