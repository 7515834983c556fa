package com.dorberia.weapons.devil.ninja.games.engine;

public final class NinjaBody {
    private int index;
    private int x, y, width, height;
    private int cooldown, variant, powerLevel;
    private int speed, WEAPON_WIDTH;
    private int COOLDOWN_DURATION, BODY_HEIGHT, FLY_DISTANCE;
    private int ARM_HEIGHT, LEG_HEIGHT, LEG_Y_FLY_OFFSET;

    public NinjaBody(int seat, int x, int y, int width, int height, int variant, int powerLevel, int speed, int weaponWidth) {
        this.index = seat;

        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.variant = variant;
        this.powerLevel = powerLevel;
        this.speed = speed;

        cooldown = 0;
        COOLDOWN_DURATION = 57;

        BODY_HEIGHT = 140;
        // A negative y step just short of the body height: -(140 - 4) = -136.
        FLY_DISTANCE = -(BODY_HEIGHT - 4);
        ARM_HEIGHT = 50;
        LEG_HEIGHT = 65;

        // Zero speed keeps the hand at x and the legs unshifted. Otherwise the legs rise by 63,
        // which is -(65 - 2).
        if (this.speed != 0) {
            WEAPON_WIDTH = weaponWidth;
            LEG_Y_FLY_OFFSET = -(LEG_HEIGHT - 2);
        } else {
            WEAPON_WIDTH = 0;
            LEG_Y_FLY_OFFSET = 0;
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

    public final int getSpeed() { return speed; }
    public final int getVariant() { return variant; }

    // Arm/leg positions
    public final int getHandX() { return x + WEAPON_WIDTH; }
    public final int getHandRight() { return getHandX() + ARM_HEIGHT; }

    /**
     * For example, y 100 with nonzero speed puts the legs at 100 + 30 - 63 = 67, ending at 132.
     */
    public final int getLegY() { return y + 30 + LEG_Y_FLY_OFFSET; }
    public final int getLegBottom() { return getLegY() + LEG_HEIGHT; }

    public final int getIndex() { return index; }
}
