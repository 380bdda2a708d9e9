/*
 * Precomputed trigonometry tables, filled once when the class loads: a 128 by 128 table of
 * first-quadrant atan2 values and 4096-entry sine and cosine tables.
 */
package com.bridario.trig;

public final class TrigTables {
    // --- Atan2 lookup ---
    private static final int size;
    private static final float maxIndex;
    private static final float[] atan2Table;
    static {
        int x, y;
        size = (int)Math.sqrt(0x4000); // 128
        maxIndex = (float)(size - 1);
        atan2Table = new float[size * size];

        for (x = 0; x < size; x++) {
            for (y = 0; y < size; y++) {
                // Indexed y * size + x, with both arguments in [0, 1).
                atan2Table[(y * size) + x] = (float) Math.atan2((float)y / size, (float)x / size);
            }
        }
    }

    // --- Sin/Cosine lookup ---
    private static final int sinBits, sinMask, sinLength;
    private static final float twoPi, sinScale, sinTable[], cosTable[];
    static {
        sinBits = 12; // 2^12 = 4096
        // ~(-1 << 12) is 4095, so sinLength is 4096 and the mask keeps an index within the table.
        sinMask = ~(-1 << sinBits);
        sinLength = sinMask + 1;

        twoPi = (float)Math.PI * 2.0f;
        sinScale = sinLength / twoPi;

        sinTable = new float[sinLength];
        cosTable = new float[sinLength];

        for (int i = 0; i < sinLength; i++) {
            // Each entry samples the middle of its slot, at (i + 0.5) / 4096 of a full turn.
            sinTable[i] = (float) Math.sin((i + 0.5f) / sinLength * twoPi);
            cosTable[i] = (float) Math.cos((i + 0.5f) / sinLength * twoPi);
        }
    }

    public static final float sin(float rad) {
        // Example: pi/2 maps to index 1024. -pi/2 gives -1024, and & 4095 wraps it to 3072, near
        // 3pi/2. The int cast truncates toward zero.
        return sinTable[(int)(rad * sinScale) & sinMask];
    }

    public static final float cos(float rad) {
        return cosTable[(int)(rad * sinScale) & sinMask];
    }
}
