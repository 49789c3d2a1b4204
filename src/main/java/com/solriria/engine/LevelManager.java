/*
 * Singleton that turns a stage index into two per-level numbers: a clear count and a whole-second
 * spawn interval.
 */
package com.solriria.engine;

public class LevelManager {

	public final static LevelManager INSTANCE = new LevelManager();

	public static LevelManager getInstance() {
		return INSTANCE;
	}

	public LevelManager() {

	}

	public int touchThem_nextStageClearCnt(int nLvl) {
		// Level 0 gives 40 + 35.2, truncated to 75; level 1 gives 110.
		return (int)(40 + ((nLvl + 1) * 44 * 0.8));

	}

	public int touchThem_nextStageMakebottom(int nLvl) {
		float fTimeLimit = 1.3f;
		float fTimeMake = 5;
		float fTimeDicreaseSub = 0.32f;

		if (nLvl == 0 || nLvl == 1) {
			fTimeMake -= nLvl * fTimeDicreaseSub / 2.0;
		} else {
			fTimeMake -= fTimeDicreaseSub;
			fTimeMake -= (nLvl -2) * fTimeDicreaseSub ;
		}

		// The floor is 1.3, so the cast never returns below 1.
		if (fTimeMake <= fTimeLimit) {
			fTimeMake = fTimeLimit;
		}
		return (int) (fTimeMake);
	}

}
