/*
 * Enemy sprite with four actions that animate steps once every 3 calls: action 1 loops frames 1 to
 * 5, action 2 loops 1 to 3, action 3 plays 1 to 5 once, and action 4 plays 6 to 9, then switches
 * to action 1. The constructor picks action 1, or action 4 at frame 6 for the tutorial. setAction
 * restarts only actions 2 and 3 from frame 1, and flipped is fixed at construction.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Uses action and actionFrame instead of the base fields. Only animate() advances them, because
 * update() is inherited and empty.
 */
public final class EnemySprite extends Sprite {
    private int action, actionFrame, tickCounter = 0, ticksPerFrame;
    private boolean flipped;

    /**
     * A 75x75 box whose collision area is inset 10 left, 5 top and 15 right, so at x 0 it spans 10
     * to 60 across. setInsets also zeroes the base state and frame.
     */
    public EnemySprite(int x, int y, boolean flipped, boolean isTutorial) {
        this.x = x;
        this.y = y;
        width = 75;
        height = 75;
        tickCounter = 0;
        ticksPerFrame = 3;
        this.flipped = flipped;
        if (!isTutorial) {
            action = 1;
            actionFrame = 1;
        } else {
            action = 4;
            actionFrame = 6;
        }
        setInsets(10, 5, 15, 0);
    }

    /**
     * For targets 1, 4 or 0, the current frame and counter are kept. setAction(1) after action 3
     * ended at frame 5 resumes at 5, and the next step wraps it to 1.
     */
    public final void setAction(int targetAction) {
        action = targetAction;
        if (targetAction == 2) {
            actionFrame = 1;
            tickCounter = 0;
        } else if (targetAction == 3) {
            actionFrame = 1;
            tickCounter = 0;
        }
    }

    public final boolean isFlipped() { return flipped; }
    public final int getAction() { return action; }
    public final int getActionFrame() { return actionFrame; }

    public final void animate() {
        tickCounter++;
        // Since ticksPerFrame stays 3 and the counter is reset on each match, a frame changes on
        // every third call.
        if (tickCounter != ticksPerFrame) {
            return;
        }

        tickCounter = 0;

        if (action == 1) {
            // Looping cycle (frames 1-5)
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 4;
            } else if (actionFrame == 4) {
                actionFrame = 5;
            } else if (actionFrame == 5) {
                // Frames outside 1 to 5 restart at 1, so setAction(1) from any frame lands in this
                // loop.
                actionFrame = 1;
            } else {
                actionFrame = 1;
            }
        } else if (action == 2) {
            // Looping cycle (frames 1-3)
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 1;
            } else {
                actionFrame = 1;
            }
        } else if (action == 3) {
            // Frames 1-5, then the action ends
            if (actionFrame == 1) {
                actionFrame = 2;
            } else if (actionFrame == 2) {
                actionFrame = 3;
            } else if (actionFrame == 3) {
                actionFrame = 4;
            } else if (actionFrame == 4) {
                actionFrame = 5;
            } else if (actionFrame == 5) {
                // Action 3 ends as action 0, and actionFrame stays at 5 until setAction is called.
                action = 0;
            }
        } else if (action == 4) {
            // Frames 6-9
            if (actionFrame == 6) {
                // Tutorial trace: from frame 6, frames 7, 8 and 9 appear after 3, 6 and 9 calls,
                // and action 1, frame 1 after 12.
                actionFrame = 7;
            } else if (actionFrame == 7) {
                actionFrame = 8;
            } else if (actionFrame == 8) {
                actionFrame = 9;
            } else if (actionFrame == 9) {
                // End animation and switch to action 1
                actionFrame = 1;
                action = 1;
            }
        }
    }
}
