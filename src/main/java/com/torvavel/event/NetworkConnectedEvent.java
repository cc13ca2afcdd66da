/*
 * Has no fields; receiving an instance is the only information.
 */
package com.torvavel.event;

public class NetworkConnectedEvent {

    public NetworkConnectedEvent() {
    }
}
