/*
 * Mutable holder for an event name and its message string; both stay null until their setters run.
 */
package com.q1.sdk.abroad.entity;

public class JsEvent {
    private String eventName;
    private String msg;

    public String getEventName() {
        return eventName;
    }

    public String getMsg() {
        return msg;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
