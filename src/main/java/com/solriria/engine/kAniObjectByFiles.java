/*
 * Plays a frame-by-frame animation by showing one sprite from a list at a time, picked from the
 * elapsed fraction of a kAni timer. initAni must come before addSpriteByName, because each added
 * sprite is attached to the layer stored there. update advances the timer, maps the fraction to a
 * frame index and hides every other frame. On alternate repeated passes the index can be mirrored.
 * The bulk setters apply opacity, rotation, position or visibility to each frame sprite.
 */
package com.solriria.engine;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class kAniObjectByFiles {
	/**
	 * Frames in playback order; only one is visible after update has run.
	 */
	ArrayList< CCSprite > m_aniFiles = new ArrayList< CCSprite >();
	CCLayer m_parent;
	kAni m_ani = new kAni();
	boolean m_bInverse = false;
	int m_indexInverse = 0;
	boolean m_bRepeat = true;
	int m_alpha;
	public void update(float dt){
		// 애니매이션이 완료됬는지 확인
		// A zero step (setVisible) picks the frame again, also after the end.
		if( m_ani.IsEnd() == false || dt == 0 ){
			m_ani.update(dt);
			float total = m_ani.GetTotalTime();
			float cur = m_ani.GetCurTime();
			float curRate = cur / total;
			// 현재 보여줄 파일을 선택
			int count = m_aniFiles.size();
			// Fraction to index, e.g. 4 frames at rate 0.6 gives 2; at rate 1.0 it gives 4, which
			// the clamp below turns into 3.
			int curCount = (int)( count * curRate );
			if( m_bInverse && m_indexInverse == 1 ){
				// Mirrors the index on reversed passes, e.g. 4 frames with index 1 become 2; index
				// 4 becomes -1 and is clamped to 0.
				curCount = count - curCount - 1;
			}
			if( curCount > count-1 ){
				curCount = count-1;
			}else if( curCount < 0 ){
				curCount = 0;
			}
			// Hides every frame except the chosen one, so exactly one sprite shows.
			for(int k=0; k < count; k++ ){
				CCSprite obj = m_aniFiles.get(k);
				
				if( curCount == k ){
					obj.setVisible(true);
				}else{
					obj.setVisible(false);
				}
			}
		}else{
			// 반복
			if( m_bRepeat ){
				m_ani.reset();
			}
			
			// Flips direction once per repeated pass; a pass that does not repeat flips at reset.
			if( m_bInverse && m_bRepeat ){
				m_indexInverse = 1 - m_indexInverse; 
			}
		}
	}
	
	public void initAni(CCLayer parent, float time){
		m_parent = parent;
		m_ani.initAni(false, time);
	}
	
	public void addSpriteByName( String name, CGPoint pos, int zindex ){
		
		CCSprite sp = CCSprite.sprite(name);
		// New frames stay hidden until update picks them.
		sp.setVisible(false);
		sp.setPosition(pos);
		
		m_parent.addChild(sp, zindex);
		
		m_aniFiles.add(sp);
	}
	
	public void setAlpha(int alpha){
		m_alpha = alpha;
		int count = m_aniFiles.size();
		for(int k=0; k < count; k++ ){
			CCSprite obj = m_aniFiles.get(k);			
			obj.setOpacity(m_alpha);
		}
	}
	
	public void setSprite(String name ){
		// Needs at least one existing frame. Its position and z order are kept, and all frames are
		// replaced by this single visible sprite.
		CCSprite obj = m_aniFiles.get(0);
		CGPoint pos = obj.getPosition(); 
		int zindex = obj.getZOrder();
		clearAll();
		addSpriteByName(name, pos, zindex);
		m_aniFiles.get(0).setVisible(true);
	}
	
	public void setRotation(float rot){
		int count = m_aniFiles.size();
		for(int k=0; k < count; k++ ){
			CCSprite obj = m_aniFiles.get(k);			
			obj.setRotation(rot);
		}
	}
	
	public void setVisible(boolean visible){
		int count = m_aniFiles.size();
		for(int k=0; k < count; k++ ){
			CCSprite obj = m_aniFiles.get(k);			
			obj.setVisible(visible);
		}
		
		if( visible ){
			// Without this, showing would make every frame visible at once; update(0) brings it
			// back to a single frame.
			update(0);
		}
	}
	
	public void setInverse(boolean bState){
		m_bInverse = bState;
	}
	
	public void setPos(CGPoint pos){
		int count = m_aniFiles.size();
		for(int k=0; k < count; k++ ){
			CCSprite obj = m_aniFiles.get(k);			
			obj.setPosition(pos);
		}
	}
	
	public void setRepeat(boolean bState){
		m_bRepeat = bState;
	}
	
	public void reset(){
		// Reverse direction only when the pass has ended and will not repeat on its own.
		if( m_bInverse && m_bRepeat == false && m_ani.IsEnd() )
			m_indexInverse = 1 - m_indexInverse;
		m_ani.reset();
	}
	
	public int getAlpha(){
		return m_alpha;
	}
	
	public boolean IsEnd(){ return m_ani.IsEnd(); }
	
	public void clearAll(){
		int count = m_aniFiles.size();
		for(int k=0; k < count; k++ ){
			CCSprite obj = m_aniFiles.get(k);
			m_aniFiles.remove(obj);
			// Detaches each sprite from the parent layer with cleanup.
			m_parent.removeChild( obj, true );
			// The element at k was removed, so k and count step back and the next pass takes the
			// new first element again.
			k--;
			count--;
		}
	}
}
