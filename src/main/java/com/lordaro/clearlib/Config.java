package com.lordaro.clearlib;

import java.io.Serializable;

/**
 * Settings of the cleaning screen, handed over in the Intent under "KEY_PARAMS1".
 */
public class Config implements Serializable {
    /**
     * Bubbles on screen at once. A Config made with new has every field at zero.
     */
    public int bubbleNum;
    // Milliseconds between two drawing steps.
    public int drawFrequency;
    // Milliseconds the bubbles run before the done screen.
    public long duration;
    // Distance a bubble moves per step.
    public int rate;
    // Bytes cleaned.
    public long junkSize;
}
