package com.evrevia.music.api.response;

/**
 * Only RingBox is recognised; every other type code maps to Unknown.
 */
public enum BoxType {
    Unknown,
    RingBox
}
