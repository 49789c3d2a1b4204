/*
 * Singleton that maps sound ids to raw resources and plays them through the cocos2d SoundEngine,
 * gated by the UserOptions sound and BGM switches. loadResource must run before playSound, because
 * SndBuff slots hold 0 until they are filled. playBGM remembers its track so that playBackUpBGM
 * can start it again after stopBGM.
 */
package com.solriria.engine;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.solriria.logic.UserOptions;
import com.solriria.tinyjellyfish.R;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	public final static SoundManager INSTANCE = new SoundManager();

	public static SoundManager getInstance() {
		return INSTANCE;
	}

	public static final int eSound_Click = 0;
	public static final int eSound_CrashBubble = 1;
	public static final int eSound_Fire = 2;
	public static final int eSound_GameClear = 3;
	public static final int eSound_GameOver = 4;
	public static final int eSound_GetItem = 5;
	public static final int eSound_HeroDie = 7;
	public static final int eSound_HeroJump = 8;
	public static final int eSound_Jumpend = 9;
	public static final int eSound_Jumpstart = 10;
	public static final int eSound_removeEnermy = 11;
		
	private SoundPool SndPool = null;
	private MediaPlayer Music = null;
	
	/**
	 * Indexed by the eSound_ ids; 20 slots leave room above the highest id, 11.
	 */
	private int[] SndBuff = new int[20];

	public void loadResource()
	{
		SndBuff[eSound_Click] = R.raw.sound_click;
		SndBuff[eSound_CrashBubble] = R.raw.sound_crashbubble;
		SndBuff[eSound_Fire] = R.raw.sound_fire;
		SndBuff[eSound_GameClear] = R.raw.sound_gameclear;
		SndBuff[eSound_GameOver] = R.raw.sound_gameover;
		SndBuff[eSound_GetItem] = R.raw.sound_getitem;
		SndBuff[eSound_HeroDie] = R.raw.sound_herodie;
		SndBuff[eSound_HeroJump] = R.raw.sound_herojump;
		SndBuff[eSound_Jumpend] = R.raw.sound_jumpend;
		SndBuff[eSound_Jumpstart] = R.raw.sound_jumpstart;
		SndBuff[eSound_removeEnermy] = R.raw.sound_removeenermy;
	}
	
	/**
	 * Returns silently when sound is off; an id outside 0..19 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void playSound(int nType)
	{	if(UserOptions.getInstance().GetSound() == false)
			return;
		Context ctx = CCDirector.sharedDirector().getActivity();
		SoundEngine.sharedEngine().playEffect(ctx, SndBuff[nType]);
	}
	public static int m_lastPlayedBGM = R.raw.bgm_intro;
	/**
	 * nType is a raw resource id, not an eSound_ value. It is stored only when BGM is enabled, so
	 * a track requested while muted is not remembered.
	 */
	public void playBGM(int nType)
	{	
		if(UserOptions.getInstance().GetBGM() == false)
			return;

		Context ctx = CCDirector.sharedDirector().getActivity();

		m_lastPlayedBGM = nType;
		
		// Clearing the engine's sounds before starting the new looped track keeps the previous
		// track from playing under it.
		SoundEngine.sharedEngine().realesAllSounds();				// 기존 사운드를 전부 날리고.
		SoundEngine.sharedEngine().playSound(ctx, nType, true);
	}
	public void playBackUpBGM()
	{
		if(m_lastPlayedBGM >= 0)
			playBGM(m_lastPlayedBGM);
	}
	public void stopBGM()
	{
		SoundEngine.sharedEngine().realesAllSounds();
	}
	
	
}
