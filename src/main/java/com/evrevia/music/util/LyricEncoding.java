/*
 * Text encodings a lyric file is read in; EAnsi is decoded as GB2312.
 */
package com.evrevia.music.util;

enum LyricEncoding
{
    EAnsi,
    EUnicode,
    EUtf8;
}
