/*
 * Plain holder of five string identifiers (role_id, server_id, pid, actorid, worldid) with getters
 * and setters. Nothing validates or converts them.
 */
package com.q1.sdk.abroad.entity;

public class AwPayExtDataEntity {

  private String role_id;
  private String server_id;
  private String pid;
  private String actorid;
  private String worldid;

  public String getRole_id() {
    return role_id;
  }

  public String getServer_id() {
    return server_id;
  }

  public String getPid() {
    return pid;
  }

  public String getActorid() {
    return actorid;
  }

  public String getWorldid() {
    return worldid;
  }

  public void setRole_id(String role_id) {
    this.role_id = role_id;
  }

  public void setServer_id(String server_id) {
    this.server_id = server_id;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setActorid(String actorid) {
    this.actorid = actorid;
  }

  public void setWorldid(String worldid) {
    this.worldid = worldid;
  }

  @Override
  public String toString() {
    return "AwPayExtDataEntity{" +
        "pid='" + pid + '\'' +
        ", actorid='" + actorid + '\'' +
        ", worldid='" + worldid + '\'' +
        '}';
  }
}
