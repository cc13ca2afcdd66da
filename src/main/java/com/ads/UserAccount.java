package com.ads;

/**
 * The balance the offer server reported last and the host's user id (snuid) it is kept under.
 */
final class UserAccount
{
  static long amount = 0L;
  static String currencyName = "";
  static String snuid = "0";

  static String getSnuid()
  {
    return snuid;
  }
}
