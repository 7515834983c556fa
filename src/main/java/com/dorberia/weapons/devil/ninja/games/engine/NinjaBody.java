/*
 * Body box given by x, y, width and height, with head, hip and torso lines at 25, 30 and 55 below
 * y, plus a 50x65 prop box placed relative to it. Every prop edge is computed from x and y on each
 * call, so moveX and moveY shift the prop with the body.
 */
package com.dorberia.weapons.devil.ninja.games.engine;

public final class NinjaBody {
    private int index;
    private int x, y, width, height;
    private int cooldown, groundType, powerLevel;
    private int propType, PROP_OFFSET;
    private int COOLDOWN_DURATION, BODY_HEIGHT, FLY_DISTANCE;
    private int PROP_WIDTH, PROP_HEIGHT, PROP_Y_OFFSET;

    /**
     * index, groundType and powerLevel are stored as given; the prop offset is only used when
     * propType is nonzero.
     */
    public NinjaBody(int index, int x, int y, int width, int height, int groundType, int powerLevel, int propType, int propOffset) {
        this.index = index;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.groundType = groundType;
        this.powerLevel = powerLevel;
        this.propType = propType;

        cooldown = 0;
        COOLDOWN_DURATION = 57;

        BODY_HEIGHT = 140;
        // -(140 - 4) gives -136.
        FLY_DISTANCE = -(BODY_HEIGHT - 4);
        PROP_WIDTH = 50;
        PROP_HEIGHT = 65;

        // Prop type 0 (no prop) keeps the prop box at x and unshifted. Otherwise it rises by 63,
        // which is -(65 - 2).
        if (this.propType != 0) {
            PROP_OFFSET = propOffset;
            PROP_Y_OFFSET = -(PROP_HEIGHT - 2);
        } else {
            PROP_OFFSET = 0;
            PROP_Y_OFFSET = 0;
        }
    }

    // X-axis accessors
    public final int getX() { return x; }

    public final int getRight() { return x + width; }

    public final void moveX(int drift) { x += drift; }

    // Y-axis accessors, with body-part offsets
    public final int getY() { return y; }

    public final int getHeadY() { return y + 25; }

    public final int getTorsoY() { return y + 55; }

    public final int getHipY() { return y + 30; }

    public final void moveY(int lift) { y += lift; }

    public final int getPropType() { return propType; }
    public final int getGroundType() { return groundType; }

    // Prop box positions
    public final int getPropLeft() { return x + PROP_OFFSET; }
    /**
     * With x 100 and offset 20, the prop spans 120 to 170; with prop type 0 it spans 100 to 150.
     */
    public final int getPropRight() { return getPropLeft() + PROP_WIDTH; }

    /**
     * For example, y 100 with a prop puts the prop box at 100 + 30 - 63 = 67, ending at 132.
     */
    public final int getPropTop() { return y + 30 + PROP_Y_OFFSET; }
    /**
     * Without a prop, the box runs from y + 30 to y + 95.
     */
    public final int getPropBottom() { return getPropTop() + PROP_HEIGHT; }

    public final int getIndex() { return index; }
}
