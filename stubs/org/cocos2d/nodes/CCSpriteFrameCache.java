// Stand-in for the cocos2d engine (not served by any registry): the game keeps no sprite frames,
// so there is nothing to drop.
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
    public static void purgeSharedSpriteFrameCache() {
    }
}
