/*
 * Mutable row object filled through setters. create_at can be set but has no getter, and it
 * appears only in toString.
 */
package com.q1.common.reporter.entity;

/**
 * One row of the events table: a report that ran out of retries, kept for the next poll.
 */
public class EventDBEntity {
    private int id;
    private String url;
    private byte[] data;
    private long create_at;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        // Stores the given array itself, not a copy.
        this.data = data;
    }

    public void setCreate_at(long create_at) {
        this.create_at = create_at;
    }

    @Override
    public String toString() {
        // Leaves out data, so logging a row never prints its payload bytes.
        return "EventDBEntity{id=" + id + ", url='" + url + "', create_at=" + create_at + '}';
    }
}
