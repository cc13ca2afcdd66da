package com.torvavel.event;

import com.zennora.AccessPoint;

import java.util.List;

/**
 * current: connected, known or keyed networks; previous: the other scanned networks.
 */
public class ScanSnapshot {

    public final List<AccessPoint> current;
    public final List<AccessPoint> previous;

    public ScanSnapshot(List<AccessPoint> current, List<AccessPoint> previous) {
        this.current = current;
        this.previous = previous;
    }
}
