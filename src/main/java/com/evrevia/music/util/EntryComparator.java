/*
 * Orders SortEntry rows by sortKey with String.compareTo, so keys compare by UTF-16 code unit; if
 * either entry is null, the pair counts as equal.
 */
package com.evrevia.music.util;

import java.util.Comparator;

final class EntryComparator implements Comparator
{
   final SortedIndexCursor owner;

   EntryComparator(SortedIndexCursor owner) {
      this.owner = owner;
   }
   
   public final int compare(Object obj1, Object obj2){
      SortEntry a = (SortEntry)obj1;
      SortEntry b = (SortEntry)obj2;
      if(a == null || b == null) 
      return 0;
      return a.sortKey.compareTo(b.sortKey);
   }
}
