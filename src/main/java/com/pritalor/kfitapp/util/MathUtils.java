package com.pritalor.kfitapp.util;

/**
 * A utility class that provides methods to perform common mathematical operations.
 *
 */
public class MathUtils {

    private MathUtils() {
        // Prevent instantiation.
    }

    /**
     * Returns -1, 0 or 1. Comparing avoids the overflow that lhs - rhs can hit.
     */
    public static int compare(int lhs, int rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    public static int compare(long lhs, long rhs) {
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

}
