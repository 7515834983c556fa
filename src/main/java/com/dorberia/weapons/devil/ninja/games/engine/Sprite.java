/*
 * Base sprite with position, size, state and frame, plus four insets that shrink the box used for
 * collisions. getBounds and getCenter use the full graphic box, while collidesWith and
 * overlapsRect use the inset box. The overlap tests are strict, so boxes that only touch at an
 * edge do not count.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Base class for the game's sprites: position, size, collision insets, state and animation frame.
 */
public class Sprite {
    protected int x;            // x position
    protected int y;            // y position
    protected int width;        // graphic width
    protected int height;       // graphic height
    protected int state;              // State-dependent status
    protected int frame;              // Cell in graphic
    private int leftInset = 0, rightInset = 0, topInset = 0, bottomInset = 0;

    public void update() {
    }

    public int getState() { return state; }
    public int getFrame() { return frame; }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Also zeroes state and frame, so a subclass that calls it must set its own state afterwards.
     */
    public final void setInsets(int left, int top, int right, int bottom) {
        leftInset = left;
        topInset = top;
        rightInset = right;
        bottomInset = bottom;
        state = 0;
        frame = 0;
    }

    // Move sprite
    public final void moveX(int amount) { x += amount; }

    public final void moveY(int amount) { y += amount; }

    /**
     * Not final, so subclasses may add limits, as AttackSprite does.
     */
    public  void setY(int value) { y = value; }

    /**
     * Example: height 50 and value 200 give y 150.
     */
    public final void setBottom(int value) { y = value - height; }

    public final void setHeight(int value) { height = value; }

    public final void setWidth(int value) { width = value; }

    public final int getX() { return x; }

    public final int getY() { return y; }

    public final int getWidth() { return width; }

    public final int getRight() { return x + width; }

    public final int getBottom() { return y + height; }

    // Collision bounds: the graphic's bounds shrunk by the insets
    private int getLeftBound() { return x + leftInset; }
    private int getRightBound() { return getRight() - rightInset; }
    private int getTopBound() { return y + topInset; }
    private int getBottomBound() { return getBottom() - bottomInset; }

    /**
     * Ignores the insets.
     */
    public final Rect getBounds() {
        return new Rect(x, y, x + width, y + height);
    }

    public final Point getCenter() {
        int cx = x + width / 2;
        int cy = y + height / 2;
        return new Point(cx, cy);
    }

    /**
     * Example: at x 0, width 80, with insets 30 left and 2 right, the collision box runs from 30
     * to 78 horizontally, and another box must start before 78 and end after 30 to collide.
     */
    public final boolean collidesWith(Sprite other) {
        return other.getLeftBound() < getRightBound() && other.getRightBound() > getLeftBound() &&
                other.getTopBound() < getBottomBound() && other.getBottomBound() > getTopBound();
    }

    public final boolean overlapsRect(int left, int top, int right, int bottom) {
        return (left < getRightBound() && right > getLeftBound() && top < getBottomBound() && bottom > getTopBound());
    }
}
