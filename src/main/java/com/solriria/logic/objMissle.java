package com.solriria.logic;

import org.cocos2d.nodes.CCSprite;

/** 미사일 (m_arrMissile 의 원소형; 실제 탄은 objEnermy 5, 9) */
public class objMissle extends CCSprite{
}
