package com.ads;

import android.util.Base64;

final class Encoder
{
  // Base64 text of the key material the request signature is built over
  static String encode(byte[] bytes)
  {
    return Base64.encodeToString(bytes, Base64.NO_WRAP);
  }
}
