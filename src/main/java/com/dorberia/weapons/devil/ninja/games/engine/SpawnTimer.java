package com.dorberia.weapons.devil.ninja.games.engine;

import java.util.Random;

public final class SpawnTimer extends Sprite {
    private Random random;
    private int lightFrame, idleTicks, spawnDelay, activeTicks;
    private boolean active;

    public SpawnTimer() {
        // Initialize variables
        spawnDelay = 100;
        idleTicks = 0;
        activeTicks = 0;
        active = false;
        x = 0;
        y = 0;
        width = 55;
        height = 55;
        random = new Random();
    }

    @Override
    public final int getFrame() {
        return lightFrame;
    }

    @Override
    public final void update() {
        if (!active) {
            // Wait until spawnDelay passes
            idleTicks++;
            // After more than 100 idle ticks, every update has a 1 in 2 chance to start the
            // animation.
            if (idleTicks > spawnDelay) {
                // When delay has passed, give a random chance to appear
                if (random.nextInt(2) == 0) {
                    // Active animation to be shown once
                    activeTicks = 0;
                    active = true;
                    lightFrame = 1;
                    // Random spawn location
                    x = random.nextInt(300) + 100;
                    y = random.nextInt(15) + 10;
                }
            }
        } else {
            // Animate until back to resting state
            activeTicks++;
            if (activeTicks >= 3) {
                activeTicks = 0;

                // Frames run 1, 0, 2, each held for 3 ticks. Idle counting then restarts from 0.
                if (lightFrame == 1) {
                    lightFrame = 0;
                } else if (lightFrame == 0) {
                    lightFrame = 2;
                } else {
                    // Reset to normal state once active animation is complete
                    active = false;
                    lightFrame = 0;
                    idleTicks = 0;
                }
            }
        }
    }
}
