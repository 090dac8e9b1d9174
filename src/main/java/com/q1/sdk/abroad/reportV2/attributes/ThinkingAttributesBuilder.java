/*
 * Collects Thinking user-profile and super-property values in maps, then pushes them to the
 * ThinkingStrategy found for one report target. Callers first call addThinking to pick the
 * strategy, fill the maps through the key/value or JSON setters, and then call userSet,
 * userSetOnce, userAdd or setSuperProperties to send them. Every sending method and getter checks
 * the strategy for null, so with no match the sending methods do nothing and the getters return an
 * empty string. A builder keeps its maps between calls.
 */
package com.q1.sdk.abroad.reportV2.attributes;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.sdk.abroad.reportV2.strategy.thinking.ThinkingStrategy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAttributesBuilder {
	/**
	 * Null until addThinking finds a match, and null again if a later addThinking finds none.
	 */
	private ThinkingStrategy thinkingStrategy;
	private final Map<String, Number> userAddMap = new HashMap<>();
	private final Map<String, Object> userSet = new HashMap<>();
	private final Map<String, Object> userSetOnce = new HashMap<>();
	private final Map<String, Object> setSuperProperties = new HashMap<>();
	private String loginData = "";

	/**
	 * Scans the configured strategies in order and returns the first one that both targets the
	 * given reportTarget and is a ThinkingStrategy; returns null when none does.
	 */
	private ThinkingStrategy findThinkingStrategy(ReportTarget reportTarget) {
		for (ReportStrategy reportStrategy : ReportRepository.getInstance().getConfig().getReportStrategies()) {
			if (reportStrategy.getReportTarget() != reportTarget) continue;
			if (reportStrategy instanceof ThinkingStrategy) {
				return (ThinkingStrategy) reportStrategy;
			}
		}
		return null;
	}

	/**
	 * Copies every top-level key of the JSON object into map, replacing any earlier value for the
	 * same key. Malformed JSON throws from the constructor before any put, so the map stays
	 * unchanged and only a stack trace is printed.
	 */
	private void jsonPutMap(String jsonString, Map<String, Object> map) {
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> iterator = jsonObject.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				map.put(key, jsonObject.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ThinkingAttributesBuilder addThinking(ReportTarget reportTarget) {
		this.thinkingStrategy = findThinkingStrategy(reportTarget);
		return this;
	}

	public ThinkingAttributesBuilder clearSuperProperties() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.clearSuperProperties();
		}
		return this;
	}

	public String getThinkingDistinctId() {
		return this.thinkingStrategy == null ? "" : this.thinkingStrategy.getDistinctId();
	}

	public String getThinkingPresetProperties() {
		return this.thinkingStrategy == null ? "" : this.thinkingStrategy.getPresetProperties();
	}

	/**
	 * Passes loginData as it stands at this moment, so setLoginData must come before login;
	 * without it the empty default is sent.
	 */
	public ThinkingAttributesBuilder login() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.login(loginData);
		}
		return this;
	}

	public ThinkingAttributesBuilder logout() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.logout();
		}
		return this;
	}

	public ThinkingAttributesBuilder setLoginData(String loginData) {
		this.loginData = loginData;
		return this;
	}

	public ThinkingAttributesBuilder setSetSuperPropertiesJson(String jsonString) {
		jsonPutMap(jsonString, this.setSuperProperties);
		return this;
	}

	public ThinkingAttributesBuilder setSetSuperProperties(String key, Object value) {
		this.setSuperProperties.put(key, value);
		return this;
	}

	/**
	 * Sends every entry collected so far; the map is not cleared afterwards, so later calls resend
	 * earlier keys as well.
	 */
	public ThinkingAttributesBuilder setSuperProperties() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.registerSuperProperties(new JSONObject(setSuperProperties));
		}
		return this;
	}

	public ThinkingAttributesBuilder setUserAdd(String name, Number value) {
		this.userAddMap.put(name, value);
		return this;
	}

	public ThinkingAttributesBuilder setUserSet(String key, Object value) {
		this.userSet.put(key, value);
		return this;
	}

	public ThinkingAttributesBuilder setUserSetJson(String jsonString) {
		jsonPutMap(jsonString, this.userSet);
		return this;
	}

	public ThinkingAttributesBuilder setUserSetOnce(String key, Object value) {
		this.userSetOnce.put(key, value);
		return this;
	}

	public ThinkingAttributesBuilder setUserSetOnceJson(String jsonString) {
		jsonPutMap(jsonString, this.userSetOnce);
		return this;
	}

	public ThinkingAttributesBuilder userAdd() {
		if (this.thinkingStrategy != null) {
			// Each value is sent as longValue, so a fractional amount is truncated: 2.9 becomes 2
			// and -1.5 becomes -1.
			for (String key : userAddMap.keySet()) {
				Number value = userAddMap.get(key);
				this.thinkingStrategy.profileIncrement(key, value.longValue());
			}
		}
		return this;
	}

	public ThinkingAttributesBuilder userSet() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.profileSet(new JSONObject(userSet));
		}
		return this;
	}

	public ThinkingAttributesBuilder userSetOnce() {
		if (this.thinkingStrategy != null) {
			this.thinkingStrategy.profileSetOnce(new JSONObject(this.userSetOnce));
		}
		return this;
	}
}
