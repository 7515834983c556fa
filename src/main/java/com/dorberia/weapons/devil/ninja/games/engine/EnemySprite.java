package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Uses action and frame3 instead of the base fields. Only animate() advances them, because
 * update() is inherited and empty.
 */
public final class EnemySprite extends Sprite {
    private int action, frame3, tickCounter = 0, ticksPerFrame;
    private boolean flipped;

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
            frame3 = 1;
        } else {
            action = 4;
            frame3 = 6;
        }
        setInsets(10, 5, 15, 0);
    }

    /**
     * Only actions 2 and 3 restart at frame 1. Other actions keep the current frame, even if it
     * lies outside their cycle.
     */
    public final void setAction(int targetAction) {
        action = targetAction;
        if (targetAction == 2) {
            frame3 = 1;
            tickCounter = 0;
        } else if (targetAction == 3) {
            frame3 = 1;
            tickCounter = 0;
        }
    }

    public final boolean isFlipped() { return flipped; }
    public final int getAction() { return action; }
    public final int getActionFrame() { return frame3; }

    public final void animate() {
        tickCounter++;
        // The counter climbs by one from 0 and resets at 3, so a frame changes exactly every third
        // call.
        if (tickCounter != ticksPerFrame) {
            return;
        }

        tickCounter = 0;

        if (action == 1) {
            // Looping cycle (frames 1-5)
            if (frame3 == 1) {
                frame3 = 2;
            } else if (frame3 == 2) {
                frame3 = 3;
            } else if (frame3 == 3) {
                frame3 = 4;
            } else if (frame3 == 4) {
                frame3 = 5;
            } else if (frame3 == 5) {
                frame3 = 1;
            } else {
                // Any out-of-cycle frame, such as 6 to 9 left over from action 4, restarts at 1.
                frame3 = 1;
            }
        } else if (action == 2) {
            // Looping cycle (frames 1-3)
            if (frame3 == 1) {
                frame3 = 2;
            } else if (frame3 == 2) {
                frame3 = 3;
            } else if (frame3 == 3) {
                frame3 = 1;
            } else {
                frame3 = 1;
            }
        } else if (action == 3) {
            // Frames 1-5, then the action ends
            if (frame3 == 1) {
                frame3 = 2;
            } else if (frame3 == 2) {
                frame3 = 3;
            } else if (frame3 == 3) {
                frame3 = 4;
            } else if (frame3 == 4) {
                frame3 = 5;
            } else if (frame3 == 5) {
                // Action 3 ends as action 0, and frame3 stays at 5 until setAction is called.
                action = 0;
            }
        } else if (action == 4) {
            // Frames 6-9
            if (frame3 == 6) {
                frame3 = 7;
            } else if (frame3 == 7) {
                frame3 = 8;
            } else if (frame3 == 8) {
                frame3 = 9;
            } else if (frame3 == 9) {
                // End animation and switch to action 1
                frame3 = 1;
                action = 1;
            }
        }
    }
}
