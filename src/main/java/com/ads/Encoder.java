package com.ads;

import android.util.Base64;

final class Encoder
{
  // Base64 text of the key material the request signature is built over
  static String encode(byte[] paramArrayOfByte)
  {
    return Base64.encodeToString(paramArrayOfByte, Base64.NO_WRAP);
  }
}
