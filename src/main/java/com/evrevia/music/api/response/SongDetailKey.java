/*
 * Each constant's name is the exact JSON key that SongDetailInfo reads, so renaming a constant
 * changes what is parsed.
 */
package com.evrevia.music.api.response;

public enum SongDetailKey
{
  albumName, 
  buzzInvalidDate, 
  buzzMdmcId, 
  buzzPrice, 
  hasBuzz, 
  hasRing, 
  musicDesc, 
  musicId, 
  musicMdmcId, 
  musicName, 
  musicPrice, 
  musicSource, 
  ringInvalidTime, 
  ringMdmcId, 
  ringPrice, 
  singerId, 
  singerName, 
  url;
}
