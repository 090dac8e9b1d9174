/*
 * Immutable pair of strings, stream_event and stream_cost, fixed in the constructor and returned
 * unchanged by the getters; toString quotes stream_event but not stream_cost.
 */
package com.q1.sdk.abroad.entity;

public class InitModuleEntity {
    private final String stream_event;
    private final String stream_cost;

    public InitModuleEntity(String stream_event, String stream_cost) {
        this.stream_event = stream_event;
        this.stream_cost = stream_cost;
    }

    public String getStreamCost() {
        return stream_cost;
    }
    public String getStreamEvent() {
        return stream_event;
    }

    @Override
    public String toString() {
        return "InitModuleEntity{" +
                "stream_event='" + stream_event + '\'' +
                ", stream_cost=" + stream_cost +
                '}';
    }
}
