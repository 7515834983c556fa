/*
 * Fighter sprite with three animations that update steps once every 3 calls: state 1 loops frames
 * 1 to 4, state 2 plays 1 to 4 once and then sets state and frame to 0, and state 3 plays 5 to 8
 * before entering the loop. The tutorial flag starts it in state 3 at frame 5, otherwise state 1
 * at frame 1.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Animation lives in fighterState and fighterFrame, so getState and getFrame report those fields,
 * not the base ones.
 */
public final class FighterSprite extends Sprite {
    /**
     * These fields are public, so callers can change them directly without the resets setState
     * performs.
     */
    public int fighterFrame, tickCounter, ticksPerFrame, fighterState;
    private boolean flipped;

    public FighterSprite(int x, int y, boolean flipped, boolean isTutorial) {
        // fighterState is still 0 while the constructor runs, so this block always executes.
        if (fighterState == 0) {
            this.x = x;
            this.y = y;
            width = 85;
            height = 70;
            if (!isTutorial) {
                fighterState = 1;
                fighterFrame = 1;
            } else {
                fighterState = 3;
                fighterFrame = 5;
            }
            tickCounter = 0;
            ticksPerFrame = 3;
            // setInsets zeroes only the base state and frame, so fighterState and fighterFrame set
            // above survive it.
            setInsets(15, 0, 15, 5);
            this.flipped = flipped;
        }
    }

    @Override
    public final int getState() {
        return fighterState;
    }

    /**
     * States other than 1 and 2 store only fighterState. setState(3) at frame 1 matches no branch
     * in update, so the frame stays put.
     */
    @Override
    public final void setState(int targetState) {
        fighterState = targetState;
        if (targetState == 1) {
            fighterFrame = 1;
            tickCounter = 0;
            ticksPerFrame = 3;
        } else if (targetState == 2) {
            fighterFrame = 1;
            tickCounter = 0;
            ticksPerFrame = 3;
            // Each setState(2) call moves the sprite 10 right and resizes it to 65x75; calling it
            // twice shifts it 20.
            x += 10;
            width = 65;
            height = 75;
        }
    }

    @Override
    public final int getFrame() {
        return fighterFrame;
    }

    @Override
    public final void update() {
        tickCounter++;
        // After setState(2) with the counter reset, frames 2, 3 and 4 appear after 3, 6 and 9
        // calls, and state 0 after 12.
        if (tickCounter < ticksPerFrame) {
            return;
        }
        tickCounter = 0;

        if (fighterState == 1) {
            // Looping cycle (frames 1,2,3,4)
            if (fighterFrame == 1) fighterFrame = 2;
            else if (fighterFrame == 2) fighterFrame = 3;
            else if (fighterFrame == 3) fighterFrame = 4;
            else if (fighterFrame == 4) fighterFrame = 1;
        } else if (fighterState == 2) {
            // Frames 1,2,3,4, then the sprite becomes inactive.
            if (fighterFrame == 1) fighterFrame = 2;
            else if (fighterFrame == 2) fighterFrame = 3;
            else if (fighterFrame == 3) fighterFrame = 4;
            else if (fighterFrame == 4) {
                fighterState = 0;
                fighterFrame = 0;
            }
        } else if (fighterState == 3) {
            // Frames 5,6,7,8, then the looping cycle
            if (fighterFrame == 5) fighterFrame = 6;
            else if (fighterFrame == 6) fighterFrame = 7;
            else if (fighterFrame == 7) fighterFrame = 8;
            else if (fighterFrame == 8) {
                fighterFrame = 1;
                fighterState = 1;
            }
        }
    }

    public final boolean isFlipped() { return flipped; }
}
