package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Follows the ninja up. The offset is 0 or negative and moves a quarter of the way to its target
 * on each update.
 */
public final class Camera {
    private static final int MARGIN = 60;
    private int offsetY;

    public final void follow(int ninjaOffsetY) {
        final int target = Math.min(0, ninjaOffsetY - MARGIN);
        offsetY += (target - offsetY) / 4;
    }

    public final int getOffsetY() { return offsetY; }
}
