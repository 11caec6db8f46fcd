/*
 * One shared, stateless filter that tests a single level bit against a mask.
 */
package com.tencent.tracer.util;

/**
 * Levels are single bits (1 verbose .. 32 assert); a level passes when its bit is set in the mask.
 */
public class LogLevelFilter {

    public static final LogLevelFilter instance = new LogLevelFilter();

    public boolean isLoggable(int levelMask, int level) {
        // For example, mask 48 (16 | 32) passes level 32 but not level 1.
        return (levelMask & level) != 0;
    }
}
