/*
 * Pairs each carrier constant with a short code string and a numeric index.
 */
package com.evrevia.music;

public enum CarrierType {
  CM("cm", 0), CT("ct", 1), CU("cu", 2), NULL("not", 3);

  private CarrierType (String code, int index) {
    this.code = code;
    this.index = index;
  }

  public String code;
  public int index;
}
