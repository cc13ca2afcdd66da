package com.torvavel.event;

/**
 * 0, 1: member changed (refresh profile); 2: refresh member data.
 */
public class ActionEvent {

    public final int type;

    public ActionEvent(int type) {
        this.type = type;
    }
}
