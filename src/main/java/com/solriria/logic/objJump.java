/*
 * A sprite subclass with a factory method; it adds no state or behaviour.
 */
package com.solriria.logic;

import org.cocos2d.nodes.CCSprite;

/** 도움말의 손가락 */
public class objJump extends CCSprite{
	public static objJump create( String filename ){
		return new objJump( filename );
	}

	public objJump(String filename){
		super(filename);
	}
}
