/*
 * One source row: its column value, its derived sort key and its original position.
 */
package com.evrevia.music.util;

final class SortEntry
{
   String value;
   String sortKey;
   int    position;
  final SortedIndexCursor owner;
   
   SortEntry(SortedIndexCursor owner) {
      this.owner = owner;
   }
}
