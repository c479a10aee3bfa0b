/* Stand-in for the Honeywell AIDC SDK (a device's SDK that no registry serves): the trigger pressed (true) or let go. */
package com.honeywell.aidc;

public final class TriggerStateChangeEvent {

    private final boolean state;

    TriggerStateChangeEvent(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }
}
