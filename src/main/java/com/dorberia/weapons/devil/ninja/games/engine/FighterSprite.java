package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Animation lives in state2 and frame2, so getState and getFrame report those fields, not the base
 * ones.
 */
public final class FighterSprite extends Sprite {
    public int frame2, tickCounter, ticksPerFrame, state2;
    private boolean flipped;

    public FighterSprite(int x, int y, boolean flipped, boolean isTutorial) {
        // state2 is still 0 while the constructor runs, so this block always executes.
        if (state2 == 0) {
            this.x = x;
            this.y = y;
            width = 85;
            height = 70;
            if (!isTutorial) {
                state2 = 1;
                frame2 = 1;
            } else {
                state2 = 3;
                frame2 = 5;
            }
            tickCounter = 0;
            ticksPerFrame = 3;
            // setInsets zeroes the base state and frame, which this class never reads.
            setInsets(15, 0, 15, 5);
            this.flipped = flipped;
        }
    }

    @Override
    public final int getState() {
        return state2;
    }

    @Override
    public final void setState(int targetState) {
        state2 = targetState;
        if (targetState == 1) {
            frame2 = 1;
            tickCounter = 0;
            ticksPerFrame = 3;
        } else if (targetState == 2) {
            frame2 = 1;
            tickCounter = 0;
            ticksPerFrame = 3;
            x += 10;
            width = 65;
            height = 75;
        }
    }

    @Override
    public final int getFrame() {
        return frame2;
    }

    /**
     * Frames change every third call. States other than 1, 2 and 3, including 0, hold their frame.
     */
    @Override
    public final void update() {
        tickCounter++;
        if (tickCounter < ticksPerFrame) {
            return;
        }
        tickCounter = 0;

        if (state2 == 1) {
            // Looping cycle (frames 1,2,3,4)
            if (frame2 == 1) frame2 = 2;
            else if (frame2 == 2) frame2 = 3;
            else if (frame2 == 3) frame2 = 4;
            else if (frame2 == 4) frame2 = 1;
        } else if (state2 == 2) {
            // Frames 1,2,3,4, then the sprite becomes inactive.
            if (frame2 == 1) frame2 = 2;
            else if (frame2 == 2) frame2 = 3;
            else if (frame2 == 3) frame2 = 4;
            else if (frame2 == 4) {
                state2 = 0;
                frame2 = 0;
            }
        } else if (state2 == 3) {
            // Frames 5,6,7,8, then the looping cycle
            if (frame2 == 5) frame2 = 6;
            else if (frame2 == 6) frame2 = 7;
            else if (frame2 == 7) frame2 = 8;
            else if (frame2 == 8) {
                frame2 = 1;
                state2 = 1;
            }
        }
    }

    public final boolean isFlipped() { return flipped; }
}
