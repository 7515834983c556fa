package com.dorberia.weapons.devil.ninja.games.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScrollingBackground {
    private int tileWidth, tileHeight;     // Width and height of tile in original units
    private int drawTop, drawHeight;       // Destination Y and height in original units
    private int segmentWidth, scrollLength;
    private float speed = 0.0F;            // Scrolling speed
    float segmentStart, segmentEnd;
    private float scrolled;                // Total pixels scrolled
    private int tileCount;                 // Number of tiles drawn after the first one
    float offset, tailWidth;               // Scroll offset & width of the last tile part

    // Create scrolling background based on specified parameters.
    public ScrollingBackground(int tileWidth) {
        // A tile width of zero or less leaves every field 0, so draw paints nothing.
        if (tileWidth <= 0) return;

        this.tileWidth = tileWidth;
        tileHeight = 320;
        // 569 is the visible width the tiles must fill. Tiles are drawn 320 high.
        scrollLength = 569;
        segmentWidth = tileHeight;
        segmentStart = 0;
        segmentEnd = segmentStart + segmentWidth;
        scrolled = 0;
        offset = 0;
        drawTop = 0;
        drawHeight = segmentWidth;

        updateTiles();
    }

    // Draw a subregion of the tile onto the specified canvas.
    private static void drawClipped(Canvas screen, Bitmap tile, Rect src, Rect dest) {
        if (screen == null) return;
        if (tile == null) return;
        if (dest == null) return;
        screen.drawBitmap(tile, src, dest, null);
    }

    private void updateTiles() {
        // Reset offset if it exceeds tile width
        if (offset >= tileWidth) {
            offset -= tileWidth;
        }

        int remainingWidth = tileWidth - (int) offset;

        // For example, tileWidth 1000 and offset 200 leave 800 >= 569, so one tile is drawn from
        // 200 to tailWidth 769.
        if (remainingWidth >= scrollLength) {
            // The first tile covers the whole width
            tailWidth = offset + scrollLength;
            tileCount = 0;
        } else {
            // Width left after the first tile
            int restWidth = scrollLength - remainingWidth;
            int fullTileCount = restWidth / tileWidth;
            tailWidth = restWidth - tileWidth * fullTileCount;

            // tileCount counts tiles after the first, including a partial tail. A zero tail adds
            // no tile.
            if ((int) tailWidth > 0) {
                tileCount = fullTileCount + 1;
            } else if ((int) tailWidth == 0) {
                tileCount = fullTileCount;
            }
        }
    }

    // Scroll background by the current speed.
    public final void scroll() {
        offset += speed;
        // scrolled keeps the total distance and, unlike offset, is never wrapped.
        scrolled += speed;
        updateTiles();
    }

    // Set speed.
    public final void setSpeed(float newSpeed) {
        speed = newSpeed;
    }

    // Draw the background onto the specified canvas.
    public final void draw(Canvas screen, Bitmap tile) {
        Rect src = new Rect();  // Source tile region
        Rect dest = new Rect(); // Destination tile region

        if (tileCount != 0) {
            // Draw the current tile from offset to tile width
            src.set((int)offset, 0, tileWidth, tileHeight);
            int destLeft = tileWidth - (int)offset;
            dest.set(0, drawTop, destLeft, drawTop + drawHeight);
            drawClipped(screen, tile, src, dest);

            // Draw all full tiles: tileCount counts the tail too when there is one.
            for (int i = 0; i < tileCount - ((int)tailWidth > 0 ? 1 : 0); i++) {
                src.set(0, 0, tileWidth, tileHeight);
                dest.set(destLeft, drawTop, destLeft + tileWidth, drawTop + drawHeight);
                drawClipped(screen, tile, src, dest);
                destLeft += tileWidth;
            }

            // Draw the final, incomplete, tile.
            if ((int)tailWidth > 0) {
                src.set(0, 0, (int)tailWidth, tileHeight);
                // The tail's destination is stretched to end at x 569.
                dest.set(destLeft, drawTop, scrollLength, drawTop + drawHeight);
                drawClipped(screen, tile, src, dest);
            }

            // Return early if tiles drawn.
            return;
        }

        // Draw the visible part of a single tile.
        if (tailWidth > offset) {
            src.set((int)offset, 0, (int)tailWidth, tileHeight);
            dest.set(0, drawTop, scrollLength, drawTop + drawHeight);
            drawClipped(screen, tile, src, dest);
        }
    }
}
