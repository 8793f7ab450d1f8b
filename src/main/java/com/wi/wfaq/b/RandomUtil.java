/*
 * Draws integers from an inclusive range using one shared Random.
 */
package com.wi.wfaq.b;

import java.util.Random;

/**
 * Random figures.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** A random whole number from min to max, both included. */
    public static int nextInt(int min, int max) {
        // For nextInt(30, 80) the bound is 51 and the result is 30 to 80. min must not exceed max,
        // or Random.nextInt throws.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
