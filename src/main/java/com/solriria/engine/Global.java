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
	
	// min 부터 min + max - 1 사이의 값.
	public static int RAND_RANGE(int min, int max)
	{
		// The second argument is a count, not an upper bound. RAND_RANGE(3, 4) returns 3..6. With
		// max 0 it always returns min.
		return ( min + (int)(Math.random() * max));
	}
	
}
