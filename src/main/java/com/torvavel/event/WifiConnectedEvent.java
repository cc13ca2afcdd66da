package com.torvavel.event;

public class WifiConnectedEvent {

    public WifiConnectedEvent() {
    }
}
