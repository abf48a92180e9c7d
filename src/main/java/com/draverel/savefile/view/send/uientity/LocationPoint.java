/*
 * Holds a mutable pair of integer x and y coordinates.
 */
package com.draverel.savefile.view.send.uientity;

public class LocationPoint {
    public int x;
    public int y;

    public LocationPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
