package com.dorberia.weapons.devil.ninja.games.engine;

import android.graphics.Point;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The darts and the big knife. Thrown darts wait in a queue until the next update, so the game
 * thread alone changes the lists it draws.
 */
public final class Weapon {
    public static final int DART_WIDTH = 20, DART_HEIGHT = 10;
    public static final int KNIFE_WIDTH = 110, KNIFE_HEIGHT = 60, KNIFE_COST = 5;
    private static final int DART_SPEED = 14, DART_FALL = 8, KNIFE_SPEED = 10;

    public int ammo;
    private final LinkedList<Point> queued = new LinkedList<Point>();
    private final LinkedList<Point> flyPoints = new LinkedList<Point>();
    private final LinkedList<Point> downPoints = new LinkedList<Point>();
    private int status, shape, shapeTicks, x, y;

    public Weapon(int ammo) {
        this.ammo = ammo;
    }

    public final int getHoldState() { return ammo > 0 ? 1 : 0; }

    /** Throws a dart from (x, y) if any is left. */
    final void throwDart(int x, int y) {
        if (ammo > 0) {
            ammo--;
            queued.add(new Point(x, y));
        }
    }

    /** Throws the big knife from (x, y) unless one is flying or fewer than 5 darts are left. */
    final void throwKnife(int x, int y) {
        if (status == 0 && ammo >= KNIFE_COST) {
            ammo -= KNIFE_COST;
            status = 1;
            shape = 1;
            shapeTicks = 0;
            this.x = x;
            this.y = y;
        }
    }

    /** Moves darts and knife one tick; the world scrolls at speed. */
    final void update(int speed) {
        flyPoints.addAll(queued);
        queued.clear();
        for (Iterator<Point> it = flyPoints.iterator(); it.hasNext();) {
            final Point pt = it.next();
            pt.x += DART_SPEED;
            if (pt.x > GameEngine.SCREEN_WIDTH) it.remove();
        }
        for (Iterator<Point> it = downPoints.iterator(); it.hasNext();) {
            final Point pt = it.next();
            pt.x -= speed;
            pt.y += DART_FALL;
            if (pt.y > GameEngine.SCREEN_HEIGHT) it.remove();
        }
        if (status == 1) {
            x += KNIFE_SPEED;
            if (++shapeTicks >= 2) {
                shapeTicks = 0;
                shape = shape % 4 + 1;
            }
            if (x > GameEngine.SCREEN_WIDTH) {
                status = 0;
                shape = 0;
            }
        }
    }

    public final LinkedList<Point> getFlyPoints() { return flyPoints; }
    public final LinkedList<Point> getDownPoints() { return downPoints; }
    public final int getStatus() { return status; }
    public final int getShape() { return shape; }
    public final int getX() { return x; }
    public final int getY() { return y; }
}
