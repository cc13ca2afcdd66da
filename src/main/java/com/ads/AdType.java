package com.ads;

/**
 * The list an ad or task to download was taken from.
 */
public enum AdType
{
  ADLIST, ADSIGNTASKLIST, ADTIMETASKLIST, ADINSTALLTASKLIST
}
