/*
 * Fixed 30x30 box with a kind and a life of 200; place sets all four, and reset clears kind and
 * restores life without moving the box.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

public final class Hitbox {
    private int x, y, launchCount;
    public int kind, life;

    public Hitbox() {
        place(0, 0, 0);
    }

    public final void reset() {
        kind = 0;
        life = 200;
    }

    public final void moveX(int delta) { x += delta; }

    public final void place(int type, int xPos, int yPos) {
        kind = type;
        life = 200;
        x = xPos;
        y = yPos;
        // Only nonzero kinds are counted, so the constructor's place(0, 0, 0) leaves launchCount
        // at 0.
        if (type != 0) launchCount++;
    }

    public final int getX() { return x; }
    public final int getY() { return y; }

    public final int getRight() { return x + 30; }
    public final int getBottom() { return y + 30; }

    public final int getLaunchCount() { return launchCount; }
}
