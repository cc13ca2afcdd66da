/*
 * Two values, INTERNET and WIFI, telling the kinds of network apart.
 */
package com.torvavel.event;

public enum NetworkType {
    INTERNET,
    WIFI
}
