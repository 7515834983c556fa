/*
 * A 480x180 sprite at y 30. start puts it at x -480, then each advance moves it 8 right until x
 * reaches 569, when it turns inactive. getFrame both advances and returns a 1 to 4 loop.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Sprite that slides across the screen from left to right once started.
 */
public final class SlideSprite extends Sprite {
    private int ticks = 0, ticksPerFrame = 4;
    private boolean active = false;
    private int slideFrame = 1;

    public SlideSprite() {
        x = -480;
        y = 30;
        width = 480;
        height = 180;
    }


    /**
     * Each call counts as a tick, so frames change every 4 calls; extra calls per drawn frame
     * speed the loop.
     */
    @Override
    public final int getFrame() {
        ticks++;
        if (ticks >= ticksPerFrame) {
            // Advance the animation frame
            ticks = 0;

            switch (slideFrame) {
                case 1:
                    slideFrame = 2;
                    break;
                case 2:
                    slideFrame = 3;
                    break;
                case 3:
                    slideFrame = 4;
                    break;
                case 4:
                    slideFrame = 1;
                    break;
                default:
                    slideFrame = 1;
                    break;
            }
        }
        return slideFrame;
    }

    /**
     * ticks is not reset, so the first frame can be shorter.
     */
    public final void start() {
        x = -480;
        slideFrame = 1;

        active = true;
    }

    public final boolean isActive() { return active; }

    /**
     * From -480, the slide takes 132 calls: x becomes 576 and active turns false.
     */
    public final void advance() {
        if (active) {
            moveX(8);
            if (x >= 569) {
                active = false;
            }
        }
    }
}
