/*
 * A single static count shared by all screens for the life of the process; AppTest resets it
 * before each test.
 */
package com.cyritra.nokkat.utils;

/**
 * Counts the screen openings and category taps that may show an interstitial: one shows whenever
 * the count is a multiple of five.
 */
public class AdCounter {
    public static int count = 0;
}
