/*
 * Holds the outcome of a report: the request it answers, a result code (the constants define 0 as
 * OK and -1 as fail), a message, a cost and an optional list of StrategyResponse entries.
 * ReportResponseBuilder gathers these, taking strategy results one at a time or as a whole list.
 * Its build copies them into a new response, which has setters for everything except the strategy
 * list.
 */
package com.q1.common.reporter.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportResponse {

  public static final int RESPONSE_OK = 0;
  public static final int RESPONSE_FAIL = -1;

  private ReportRequest request;
  private int code;
  private String msg;
  private int cost;
  /**
   * Stays null when the builder received no strategy results, so callers of getStrategyResponses
   * must handle null.
   */
  private List<StrategyResponse> strategyResponses;

  public int getCode() {
    return code;
  }

  public int getCost() {
    return cost;
  }

  public String getMsg() {
    return msg;
  }

  public ReportRequest getRequest() {
    return request;
  }

  public List<StrategyResponse> getStrategyResponses() {
    return strategyResponses;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setCost(int cost) {
    this.cost = cost;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public void setRequest(ReportRequest request) {
    this.request = request;
  }

  @Override
  public String toString() {
    return "ReportResponse{" +
        "code=" + code +
        ", msg='" + msg + '\'' +
        ", cost=" + cost +
        '}';
  }

  public static final class ReportResponseBuilder {

    private ReportRequest request;
    private int code;
    private String msg;
    private int cost;
    private List<StrategyResponse> strategyResponses;

    public ReportResponseBuilder() {
    }

    /**
     * Creates the list on first use. If strategyResponses(...) supplied a list earlier, items are
     * added to that caller's list.
     */
    public ReportResponseBuilder addResponses(StrategyResponse val) {
      if (strategyResponses == null) {
        strategyResponses = new ArrayList<>();
      }
      strategyResponses.add(val);
      return this;
    }

    /**
     * The response's msg is exactly the value given to msg(...), or null if it was never set. The
     * strategy list is shared with the builder, not copied.
     */
    public ReportResponse build() {
      ReportResponse response = new ReportResponse();
      response.setRequest(request);
      response.setCode(code);
      response.setCost(cost);
      response.strategyResponses = strategyResponses;
      StringBuilder builder = new StringBuilder();
      if (strategyResponses != null) {
        for (StrategyResponse r : strategyResponses) {
          String msg = r.getMsg();
          builder.append("{");
          builder.append(r.getClass().getSimpleName());
          builder.append("\n");
          builder.append("code");
          builder.append(":");
          builder.append(this.code);
          builder.append("\n");
          builder.append("msg");
          builder.append(":");
          if (TextUtils.isEmpty(msg)) {
            builder.append("null");
          } else {
            builder.append(msg);
          }
          builder.append("\n");
          builder.append("}");
        }
      }
      response.setMsg(this.msg);
      return response;
    }

    public ReportResponseBuilder code(int val) {
      code = val;
      return this;
    }

    public ReportResponseBuilder cost(int val) {
      cost = val;
      return this;
    }

    public ReportResponseBuilder msg(String val) {
      msg = val;
      return this;
    }

    public ReportResponseBuilder request(ReportRequest val) {
      request = val;
      return this;
    }

    /**
     * Replaces any list gathered through addResponses; passing null clears it, and a later
     * addResponses then starts a new list.
     */
    public ReportResponseBuilder strategyResponses(List<StrategyResponse> val) {
      strategyResponses = val;
      return this;
    }
  }
}
