/*
 * Describes one report: an action name, parameter and extension maps, the set of ReportTarget
 * values it goes to, and a retry counter that stays mutable. Builder gathers these, build stamps
 * the creation time, and newCall or track wrap the built request in a ReportCall. The request
 * keeps the builder's own maps and set rather than copies of them.
 */
package com.q1.common.reporter.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.callback.ReportCallback;
import com.q1.common.reporter.core.ReportCall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ReportRequest {

  private final String action;
  private final String createTime;
  private final HashMap<String, Object> paramsMaps;
  private final HashMap<String, Object> reportExtMaps;
  private final HashSet<ReportTarget> reportTargets;
  /**
   * Starts at 0 for every new request; setRetryCount is the only way it changes here.
   */
  private int retryCount = 0;

  public String getAction() {
    return action;
  }

  public String getCreateTime() {
    return createTime;
  }

  public HashMap<String, Object> getParamsMaps() {
    return paramsMaps;
  }

  public HashMap<String, Object> getReportExtMaps() {
    return reportExtMaps;
  }

  public HashSet<ReportTarget> getReportTargets() {
    return reportTargets;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public ReportCall newCall() {
    return new ReportCall(this);
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  private ReportRequest(Builder builder) {
    action = builder.action;
    // Taken when the request is constructed, not when the builder is created. It is whole seconds
    // since the epoch as a string, so 1234567 ms gives "1234".
    createTime = String.valueOf(System.currentTimeMillis() / 1000);
    paramsMaps = builder.paramsMaps;
    reportExtMaps = builder.reportExtMaps;
    reportTargets = builder.reportTargets;
  }

  public static final class Builder {

    private String action;
    private HashMap<String, Object> paramsMaps = new HashMap<>();
    private HashMap<String, Object> reportExtMaps = new HashMap<>();
    private HashSet<ReportTarget> reportTargets = new HashSet<>();

    public Builder action(String val) {
      action = val;
      return this;
    }

    public ReportRequest build() {
      if (TextUtils.isEmpty(action)) {
        new RuntimeException("build ReportRequest failed,paramsMaps is null.");
      }
      if (reportTargets == null || reportTargets.size() == 0) {
        new RuntimeException("build ReportRequest failed,reportTargets is null.");
      }
      return new ReportRequest(this);
    }

    /**
     * Giving the same key again overwrites the earlier value, as HashMap.put does.
     */
    public Builder ext(@NonNull String key, @NonNull Object value) {
      reportExtMaps.put(key, value);
      return this;
    }

    /**
     * A null map is ignored. Entries in a non-null map overwrite keys that are already present.
     */
    public Builder ext(Map<String, Object> val) {
      if (val != null) {
        reportExtMaps.putAll(val);
      }
      return this;
    }

    public ReportCall newCall() {
      return new ReportCall(build());
    }

    public Builder params(@NonNull String key, @NonNull Object value) {
      paramsMaps.put(key, value);
      return this;
    }

    public Builder params(Map<String, Object> val) {
      if (val != null) {
        paramsMaps.putAll(val);
      }
      return this;
    }

    /**
     * Repeated calls accumulate targets, and since they are kept in a HashSet, a target listed
     * twice is stored once.
     */
    public Builder target(ReportTarget... val) {
      List<ReportTarget> list = Arrays.asList(val);
      this.reportTargets.addAll(list);
      return this;
    }

    /**
     * Adds the given set's items without replacing what is already there; a null set makes addAll
     * throw NullPointerException.
     */
    public Builder target(HashSet<ReportTarget> val) {
      this.reportTargets.addAll(val);
      return this;
    }

    /**
     * Each call builds a new request with its own createTime and a new ReportCall. Calling track
     * twice on one builder therefore yields two requests that share the same maps and target set.
     */
    public void track() {
      new ReportCall(build()).track();
    }

    public void track(ReportCallback callback) {
      new ReportCall(build()).track(callback);
    }
  }
}
