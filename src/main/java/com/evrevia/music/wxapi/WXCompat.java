package com.evrevia.music.wxapi;

/**
 * Holds no members and has no use in the shown code.
 */
public final class WXCompat {
}
