/*
 * Sprite with a kind value and two animations driven by update, each frame lasting 5 calls: state
 * 1 loops frames 1 to 3, and state 2 plays frames 4, 5 and 6 once, then drops to state 0, frame 0.
 * In state 0, update returns at once.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

public final class AnimatedSprite extends Sprite {
    private int kind, ticksPerFrame, tickCounter;

    public AnimatedSprite(int kind, int x, int y) {
        this.x = x;
        this.y = y;
        this.kind = kind;
        this.width = 25;
        this.height = 50;
        this.tickCounter = 0;
        this.ticksPerFrame = 5;
        setState(1);
    }

    /**
     * A state other than 0, 1 or 2 is stored without touching the frame, and update then advances
     * nothing.
     */
    @Override
    public final void setState(int targetState) {
        if (targetState == 1) {
            frame = 1;
        } else if (targetState == 2) {
            frame = 4;
        } else if (targetState == 0) {
            // Inactive
            frame = 0;
        }
        this.state = targetState;
    }

    @Override
    public final void update() {
        if (state == 0) return; // Do nothing if inactive.
        // setState does not reset tickCounter, so the first frame after a state change can last
        // fewer than 5 calls. From a zero counter, state 2 reaches frame 5 after 5 calls, frame 6
        // after 10, and state 0 after 15.
        tickCounter++;
        if (tickCounter >= ticksPerFrame) {
            tickCounter = 0;
            if (state == 1) {
                // Cycle among frames 1, 2 and 3.
                if (frame == 1) {
                    frame = 2;
                } else if (frame == 2) {
                    frame = 3;
                } else if (frame == 3) {
                    frame = 1;
                }
            } else if (state == 2) {
                // Frames 4, 5, then 6
                if (frame == 4) {
                    frame = 5;
                } else if (frame == 5) {
                    frame = 6;
                } else if (frame == 6) {
                    // End animation and deactivate
                    state = 0;
                    frame = 0;
                }
            }
        }
    }

    public final int getKind() { return kind; }
}
