package com.solriria.engine;

import org.cocos2d.nodes.CCNode;

/** The on-screen pad of the joystick mode. */
public class Btn2Pad extends CCNode
{
}
