package com.solriria.engine;

public class Global 
{
	public final static int WIN_WIDTH 	= 480;
	public final static int WIN_HEIGHT 	= 320;
	
	/**
	 * Drawing order codes. Higher values draw on top; popups at 20-21 cover UI and effects.
	 */
	public final static int ZINDEX_BACK_BACK = 0; //very back
	public final static int ZINDEX_BACK = 1;// 가장 뒤에 있는 layer
	public final static int ZINDEX_CHARACTER = 2;
	public final static int ZINDEX_CHARACTER_2 = 3;
	public final static int ZINDEX_CHARACTER_3 = 4;
	public final static int ZINDEX_UP_OBJ = 9;
	public final static int ZINDEX_UI = 10;
	public final static int ZINDEX_EFFECT = 11;
	public final static int ZINDEX_POPUP_BG = 20;
	public final static int ZINDEX_POPUP_UI = 21;
	
	// min 부터 max 사이의 값.
	public static int RAND_RANGE(int min, int max)
	{
		// Both bounds are included: RAND_RANGE(3, 6) returns 3..6, and RAND_RANGE(3, 3) always 3.
		return ( min + (int)(Math.random() * (max - min + 1)));
	}
	
}
