/*
 * Holds one stored event record: a numeric id, a task id, a JSON payload string and a creation
 * time string. An instance is filled either through the setters after the public no-argument
 * constructor, or through the chained Builder, whose build copies its four fields into a new
 * object.
 */
package com.q1.common.reporter.entity;

public class EventRequest {

  private long id;

  private String taskId;
  private String jsonData;
  private String createTime;

  public String getCreateTime() {
    return createTime;
  }

  public long getId() {
    return id;
  }

  public String getJsonData() {
    return jsonData;
  }

  public String getTaskId() {
    return taskId;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setJsonData(String jsonData) {
    this.jsonData = jsonData;
  }

  public void setTaskId(String taskId) {
    this.taskId = taskId;
  }

  public EventRequest() {
  }

  /**
   * Only Builder.build calls this. Any field left unset on the builder keeps its default, 0 for id
   * and null for the strings.
   */
  private EventRequest(Builder builder) {
    id = builder.id;
    taskId = builder.taskId;
    jsonData = builder.jsonData;
    createTime = builder.createTime;
  }

  public static final class Builder {

    private long id;
    private String taskId;
    private String jsonData;
    private String createTime;

    public Builder() {
    }

    public EventRequest build() {
      return new EventRequest(this);
    }

    public Builder createTime(String val) {
      createTime = val;
      return this;
    }

    public Builder id(long val) {
      id = val;
      return this;
    }

    public Builder jsonData(String val) {
      jsonData = val;
      return this;
    }

    public Builder taskId(String val) {
      taskId = val;
      return this;
    }
  }
}
