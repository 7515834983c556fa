/*
 * Turns single-pointer gestures from MainActivity's GestureDetector into game calls. A touch-down
 * becomes a tap on the game view and a long press becomes a drag. Fling, scroll and tap-up each
 * call gameView.resetGame().
 */
package com.dorberia.weapons.devil.ninja.games;

import android.view.MotionEvent;

final class GameGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
	
    final MainActivity activity;
    
    @Override
    public final boolean onDoubleTap(MotionEvent motionevent) {
        // Returning true marks double taps as consumed, with no game action.
        return true;
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        
        int i = (int) motionevent.getX();
        int j = (int) motionevent.getY();
        // handleTap's result drives ads and music: 3 shows the pause ad and stops music, 4 hides
        // ads and restarts music, and any other value changes neither.
        int k = activity.gameView.handleTap(i,j);
        if (k == 3) {
        	activity.showAd(2);
        	activity.stopMusic();
        } else if (k == 4) {
        	activity.hideAds();
        	
        	activity.playMusic();
        }
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
    	activity.gameView.resetGame();
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
        int i = (int) motionevent.getX();
        int j = (int) motionevent.getY();
        activity.gameView.handleDrag(i, j);
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1) {
    	activity.gameView.resetGame();
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
    	activity.gameView.resetGame();
        return true;
    }

    GameGestureListener(MainActivity mainactivity) {
    	activity = mainactivity;
    }
}
