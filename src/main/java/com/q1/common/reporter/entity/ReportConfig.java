/*
 * Carries the reporter's settings: app key, pid, black and white string lists with flags saying
 * whether each list is in use, interceptors, report strategies, retry switch, count and interval,
 * debug and encryption switches with a key, and an API version. ReportConfigBuilder collects these
 * through chained calls, and build writes them into a fresh ReportConfig. The built config still
 * has setters, so its settings can be changed after building.
 */
package com.q1.common.reporter.entity;

import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.reporter.strategy.ReportStrategy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ReportConfig {

  private String appKey;
  private String pid;
  private HashSet<String> blackList;
  private HashSet<String> whiteList;
  private List<ReportInterceptor> interceptors;
  /**
   * Being a HashSet, a strategy added twice is held once, to the extent its equals and hashCode
   * treat the two as equal.
   */
  private HashSet<ReportStrategy> reportStrategies;
  private long retryIntervalMillis;
  private int retryCount;
  private boolean isDebug;
  private boolean isEncryption;
  private String encryptionKey;
  private boolean isRetry;
  private boolean isUsingWhite;
  private boolean isUsingBlack;
  /**
   * Defaults to 1 unless the setter or the builder changes it, matching the builder's own default.
   */
  private int apiVersion = 1;

  public int getApiVersion() {
    return apiVersion;
  }

  public String getAppKey() {
    return appKey;
  }

  /**
   * Returns the stored set itself, so changes the caller makes to it show up in this config.
   */
  public HashSet<String> getBlackList() {
    return blackList;
  }

  public String getEncryptionKey() {
    return encryptionKey;
  }

  public List<ReportInterceptor> getInterceptors() {
    return interceptors;
  }

  public String getPid() {
    return pid;
  }

  public HashSet<ReportStrategy> getReportStrategies() {
    return reportStrategies;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public long getRetryIntervalMillis() {
    return retryIntervalMillis;
  }

  public HashSet<String> getWhiteList() {
    return whiteList;
  }

  public boolean isDebug() {
    return isDebug;
  }

  public boolean isEncryption() {
    return isEncryption;
  }

  public boolean isRetry() {
    return isRetry;
  }

  public boolean isUsingBlack() {
    return isUsingBlack;
  }

  public boolean isUsingWhite() {
    return isUsingWhite;
  }

  public void setApiVersion(int apiVersion) {
    this.apiVersion = apiVersion;
  }

  public void setAppKey(String appKey) {
    this.appKey = appKey;
  }

  public void setBlackList(HashSet<String> blackList) {
    this.blackList = blackList;
  }

  public void setDebug(boolean debug) {
    isDebug = debug;
  }

  public void setEncryption(boolean encryption) {
    isEncryption = encryption;
  }

  public void setEncryptionKey(String encryptionKey) {
    this.encryptionKey = encryptionKey;
  }

  public void setInterceptors(List<ReportInterceptor> interceptors) {
    this.interceptors = interceptors;
  }

  public void setPid(String pid) {
    this.pid = pid;
  }

  public void setReportStrategies(HashSet<ReportStrategy> reportStrategies) {
    this.reportStrategies = reportStrategies;
  }

  public void setRetry(boolean retry) {
    isRetry = retry;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public void setRetryIntervalMillis(long retryIntervalMillis) {
    this.retryIntervalMillis = retryIntervalMillis;
  }

  public void setUsingBlack(boolean usingBlack) {
    isUsingBlack = usingBlack;
  }

  public void setUsingWhite(boolean usingWhite) {
    isUsingWhite = usingWhite;
  }

  public void setWhiteList(HashSet<String> whiteList) {
    this.whiteList = whiteList;
  }

  public static final class ReportConfigBuilder {

    private String appKey;
    private String pid;
    /**
     * The collections start empty rather than null, so a config built without touching them gets
     * empty lists and sets. Calling blackList, whiteList, interceptors or reportStrategies with
     * null replaces that empty collection with null.
     */
    private HashSet<String> blackList = new HashSet<>();
    private HashSet<String> whiteList = new HashSet<>();
    private List<ReportInterceptor> interceptors = new ArrayList<>();
    private HashSet<ReportStrategy> reportStrategies = new HashSet<>();
    private long retryIntervalMillis;
    private int retryCount;
    private boolean isDebug;
    private boolean isEncryption;
    private String encryptionKey;
    private boolean isRetry;
    private boolean isUsingWhite;
    private boolean isUsingBlack;
    private int apiVersion = 1;

    public ReportConfigBuilder() {
    }

    /**
     * Appends to whatever list is current. If interceptors(...) supplied a list earlier, that
     * caller's list is the one that grows, and after interceptors(null) this throws
     * NullPointerException.
     */
    public ReportConfigBuilder addInterceptor(ReportInterceptor val) {
      interceptors.add(val);
      return this;
    }

    /**
     * Recreates the set when reportStrategies(null) left it null, so adding a strategy works after
     * that call.
     */
    public ReportConfigBuilder addStrategies(ReportStrategy val) {
      if (this.reportStrategies == null) {
        this.reportStrategies = new HashSet<>();
      }
      this.reportStrategies.add(val);
      return this;
    }

    public ReportConfigBuilder apiVersion(int val) {
      apiVersion = val;
      return this;
    }

    public ReportConfigBuilder appKey(String val) {
      appKey = val;
      return this;
    }

    public ReportConfigBuilder blackList(HashSet<String> val) {
      blackList = val;
      return this;
    }

    /**
     * Scalar fields are copied by value, but the collections are handed over by reference. Adding
     * to the builder after build, or building twice, therefore changes every config it produced.
     */
    public ReportConfig build() {
      ReportConfig config = new ReportConfig();
      config.setRetryCount(this.retryCount);
      config.setRetryIntervalMillis(this.retryIntervalMillis);
      config.setBlackList(this.blackList);
      config.setWhiteList(this.whiteList);
      config.setInterceptors(this.interceptors);
      // Setter calls and direct field writes are mixed here, but both only assign, so their order
      // has no effect.
      config.isRetry = this.isRetry;
      config.reportStrategies = this.reportStrategies;
      config.isDebug = this.isDebug;
      config.isUsingWhite = this.isUsingWhite;
      config.isUsingBlack = this.isUsingBlack;
      config.isEncryption = this.isEncryption;
      config.encryptionKey = this.encryptionKey;
      config.apiVersion = this.apiVersion;
      config.pid = this.pid;
      config.appKey = this.appKey;
      return config;
    }

    public ReportConfigBuilder encryptionKey(String val) {
      encryptionKey = val;
      return this;
    }

    /**
     * Replaces the list instead of merging into it: interceptors added before with addInterceptor
     * are dropped, and later addInterceptor calls append to the list passed here.
     */
    public ReportConfigBuilder interceptors(List<ReportInterceptor> val) {
      interceptors = val;
      return this;
    }

    public ReportConfigBuilder isDebug(boolean val) {
      isDebug = val;
      return this;
    }

    public ReportConfigBuilder isEncryption(boolean val) {
      isEncryption = val;
      return this;
    }

    public ReportConfigBuilder isRetry(boolean val) {
      isRetry = val;
      return this;
    }

    public ReportConfigBuilder isUsingBlack(boolean val) {
      isUsingBlack = val;
      return this;
    }

    public ReportConfigBuilder isUsingWhite(boolean val) {
      isUsingWhite = val;
      return this;
    }

    public ReportConfigBuilder pid(String val) {
      pid = val;
      return this;
    }

    /**
     * Replaces the set: strategies added earlier with addStrategies are lost, and later
     * addStrategies calls add to the set passed here.
     */
    public ReportConfigBuilder reportStrategies(HashSet<ReportStrategy> val) {
      reportStrategies = val;
      return this;
    }

    public ReportConfigBuilder retryCount(int val) {
      retryCount = val;
      return this;
    }

    public ReportConfigBuilder retryIntervalMillis(long val) {
      retryIntervalMillis = val;
      return this;
    }

    public ReportConfigBuilder whiteList(HashSet<String> val) {
      whiteList = val;
      return this;
    }
  }
}
