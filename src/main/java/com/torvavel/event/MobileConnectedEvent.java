/*
 * Carries no data; the type itself is the whole message.
 */
package com.torvavel.event;

public class MobileConnectedEvent {

    public MobileConnectedEvent() {
    }
}
