package com.dorberia.weapons.devil.ninja.games.engine;

/**
 * Calculates scaling multipliers between the original 569x320 layout and the device's screen dimensions.
 */
public abstract class ScreenScale {
    public static int layoutWidth, layoutHeight, screenHeight, screenWidth;

    public static float getScaleY() {
        // screenHeight pairs with 320 and screenWidth with 569. For example, screenHeight 640
        // gives 2.0.
        return 1.0F * ScreenScale.screenHeight / 320.0F;
    }


    public static int toDesignY(int y) {
        // Divides by the scale.
        return (int)(y * 1.0F / ScreenScale.getScaleY());

    }

    public static float getScaleX() {
        return 1.0F * ScreenScale.screenWidth / 569.0F;
    }



    public static int toDesignX(int x) {
        return (int)(x * 1.0F / ScreenScale.getScaleX());
    }
}
