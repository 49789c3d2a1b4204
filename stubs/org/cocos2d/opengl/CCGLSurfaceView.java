// Stand-in for the cocos2d engine (not served by any registry): the engine's view, a plain
// android View of the director's window size that draws nothing and hands its touches to the
// director.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CGSize size = CCDirector.sharedDirector().winSize();
        setMeasuredDimension((int) size.width, (int) size.height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return CCDirector.sharedDirector().onTouchEvent(event);
    }
}
