package com.lordaro.clearlib;

import java.util.UUID;

/**
 * A bubble that moves straight toward the origin in steps of decrement until its distance runs
 * out.
 */
public class CleanBubble {
    public float cx;
    public float cy;
    public float radius;
    public float distance;
    public int decrement;
    public String id = UUID.randomUUID().toString();
    public void decrease() {
        // Once distance is zero or less, the bubble stays where it is.
        if (!(distance > 0)) {
            return;
        }

        distance -= decrement;
        // The last step reaches the origin; scaling by a distance of zero or less would throw the
        // bubble off to infinity or away from the centre.
        if (!(distance > 0)) {
            cx = 0;
            cy = 0;
            return;
        }

        if (Math.abs(cx) > 0) {
            // The new distance is used for scaling. With cx 30, cy 40, distance 50 and decrement
            // 5, distance becomes 45 and cx becomes about 26.67.
            cx -= decrement * (cx / distance);
        }

        if (Math.abs(cy) > 0) {
            cy -= decrement * (cy / distance);
        }
    }

    @Override
    public String toString() {
        return "CleanBubble{" +
                "id='" + id + '\'' +
                ", cx=" + cx +
                ", cy=" + cy +
                ", radius=" + radius +
                ", distance=" + distance +
                ", decrement=" + decrement +
                '}';
    }
}
