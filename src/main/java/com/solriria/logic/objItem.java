/*
 * Holds the item kind set by initItem so callers can tell which pickup a sprite is; no other
 * behaviour.
 */
package com.solriria.logic;

import org.cocos2d.nodes.CCSprite;

/** 아이템 : 0 하이점프, 1 낙하산, 2 방패 (GameDef eItemMake*) */
public class objItem extends CCSprite{
	public static objItem create( String filename ){
		return new objItem( filename );
	}

	public objItem(String filename){
		super(filename);
	}

	int m_type;

	public void initItem( int type ){ m_type = type; }
	public int getType(){ return m_type; }
}
