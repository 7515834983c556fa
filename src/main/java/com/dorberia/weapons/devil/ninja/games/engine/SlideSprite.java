package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Sprite that slides across the screen from left to right once started.
 */
public final class SlideSprite extends Sprite {
    private int ticks = 0, ticksPerFrame = 4;
    private boolean active = false;
    private int frame5 = 1;

    public SlideSprite() {
        x = -480;
        y = 30;
        width = 480;
        height = 180;
    }


    /**
     * Each call advances the animation, so call it once per drawn frame. Frames loop 1 to 4,
     * changing every 4 calls.
     */
    @Override
    public final int getFrame() {
        ticks++;
        if (ticks >= ticksPerFrame) {
            // Advance the animation frame
            ticks = 0;

            switch (frame5) {
                case 1:
                    frame5 = 2;
                    break;
                case 2:
                    frame5 = 3;
                    break;
                case 3:
                    frame5 = 4;
                    break;
                case 4:
                    frame5 = 1;
                    break;
                default:
                    frame5 = 1;
                    break;
            }
        }
        return frame5;
    }

    public final void start() {
        x = -480;
        frame5 = 1;

        active = true;
    }

    public final boolean isActive() { return active; }

    public final void advance() {
        if (active) {
            moveX(8);
            // Starting at -480 and moving 8 per call, x first reaches 569 on call 132.
            if (x >= 569) {
                active = false;
            }
        }
    }
}
