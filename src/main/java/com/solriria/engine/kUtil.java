package com.solriria.engine;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Geometry the game tests with. A rect's origin holds the centre of what it stands for.
 */
public class kUtil
{
	public final static kUtil INSTANCE = new kUtil();

	public static kUtil getInstance()
	{
		return INSTANCE;
	}

	/**
	 * Edges count as inside. Example: a 40x20 rect at (100,100) takes x 80 to 120 and y 90 to 110.
	 */
	public boolean IsClickedRect(CGRect rc, CGPoint pt)
	{
		return Math.abs(pt.x - rc.origin.x) <= rc.size.width / 2
			&& Math.abs(pt.y - rc.origin.y) <= rc.size.height / 2;
	}

	/**
	 * Strict test: rects whose edges only touch do not crash.
	 */
	public boolean IsCrashedBetweenRect(CGRect rc1, CGRect rc2)
	{
		return Math.abs(rc1.origin.x - rc2.origin.x) < (rc1.size.width + rc2.size.width) / 2
			&& Math.abs(rc1.origin.y - rc2.origin.y) < (rc1.size.height + rc2.size.height) / 2;
	}

	public boolean IsClickedSprite(CCSprite sp, CGPoint pt)
	{
		return IsClickedRect(GetRect(sp), pt);
	}

	public boolean IsCrashedBetweenSprite(CCSprite sp1, CCSprite sp2)
	{
		return IsCrashedBetweenRect(GetRect(sp1), GetRect(sp2));
	}

	/**
	 * Content size, not scaled or rotated, around the position as centre.
	 */
	CGRect GetRect(CCSprite sp)
	{
		return CGRect.make(sp.getPosition().x, sp.getPosition().y,
			sp.getContentSize().width, sp.getContentSize().height);
	}

	public float GetLength(CGPoint p1, CGPoint p2)
	{
		return (float)Math.hypot(p1.x - p2.x, p1.y - p2.y);
	}

	/** The unit vector at that angle in degrees, counter-clockwise from the x axis. */
	public CGPoint GetNormalDirectByRotation(float rot)
	{
		double rad = Math.toRadians(rot);
		return CGPoint.ccp((float)Math.cos(rad), (float)Math.sin(rad));
	}

	/** The count of decimal digits, 1 for 0. */
	public int GetCiphers(int num)
	{
		int ciphers = 1;
		// Starts at 1 and adds one per further division by 10; the sign is dropped, so -12 gives
		// 2.
		for (num = Math.abs(num) / 10; num > 0; num /= 10)
			ciphers++;
		return ciphers;
	}
}
