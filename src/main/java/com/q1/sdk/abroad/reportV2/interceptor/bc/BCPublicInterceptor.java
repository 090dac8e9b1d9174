/*
 * Adds shared device, app, account and role properties to requests aimed at BC_START or BC_USER,
 * then passes every request on. Role details come from GameDataManager at the moment of
 * interception, so they reflect whatever was last saved or cleared there. Params receive the
 * public properties and ext maps receive the extension properties. Actions outside SDKActionList
 * are also tagged with fromGame set to "1".
 */
package com.q1.sdk.abroad.reportV2.interceptor.bc;

import android.os.Build;
import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.reportV2.constants.SDKActionList;
import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.repository.ReportRepository;
import com.q1.sdk.abroad.service.ServiceFactory;
import com.q1.sdk.abroad.util.AccountUtils;
import com.q1.sdk.abroad.util.AppUtils;
import com.q1.sdk.abroad.util.MetaUtils;
import com.q1.sdk.abroad.util.Q1SpUtils;
import com.q1.sdk.abroad.util.Q1Utils;
import com.q1.sdk.abroad.util.SpUtils;
import com.q1.sdk.abroad.util.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class BCPublicInterceptor implements ReportInterceptor {
	/**
	 * BC 上报特有的扩展参数
	 */
	private Map<String, Object> getExtProperties() {
		Map<String, Object> map = new HashMap<>();
		map.put("sdkver", Q1Utils.getVersion());
		String package_name = Q1Sdk.sharedInstance().getContext().getPackageName();
		map.put("packageName", package_name);
		map.put("_androidid", Q1Utils.androidId());
		map.put("userId", AccountUtils.getUserId());

		// Both values are read through ServiceFactory on each call, so every BC request carries
		// the repository's values at that moment.
		map.put("start_time", ServiceFactory.obtain(ReportRepository.class).getStartTime());
		map.put("index", ServiceFactory.obtain(ReportRepository.class).getIndex());

		map.put("gaid", Q1SpUtils.getGoogleId());
		map.put("app_version", AppUtils.getVersion(package_name));
		// 读取checkid
		setCheckID(map);
		return map;
	}


	/**
	 * StartTime and LoginTime come from two separate calls for the current timestamp, so they may
	 * differ slightly.
	 */
	private Map<String, Object> getPublicProperties() {
		Map<String, Object> map = new HashMap<>();
		map.put("APPID", MetaUtils.appId());
		map.put("OS", "Android");
		map.put("MOD", Build.MODEL);
		map.put("VER", Build.VERSION.RELEASE);
		map.put("UUID", Q1Utils.uuid());
		map.put("RADID", MetaUtils.radid());
		map.put("RSID", MetaUtils.rsid());
		map.put("PID", MetaUtils.pid());
		map.put("StartTime", TimeUtils.getNowTimeStamp());
		map.put("MAC", Q1Utils.getLocalMac());
		map.put("Location", Q1Utils.location());
		map.put("ConnType", Q1Utils.connectionType());
		map.put("android_id", Q1Utils.androidId());
		// These values can be null after a save from an event that left the role fields empty, and
		// 0 or empty after a clear.
		map.put("ActorID", GameDataManager.getInstance().getRoleId());
		map.put("ServerID", GameDataManager.getInstance().getServerId());
		map.put("ActorName", GameDataManager.getInstance().getRoleName());
		map.put("ActorLevel", GameDataManager.getInstance().getRoleLevel());
		map.put("User", AccountUtils.getUserId());
		map.put("IP", Q1Utils.getIpAddress(true));
		map.put("LoginTime", TimeUtils.getNowTimeStamp());
		return map;
	}

	private boolean isBcReport(ReportRequest request) {
		for (ReportTarget reportTarget : request.getReportTargets()) {
			if (reportTarget == ReportTarget.BC_START || reportTarget == ReportTarget.BC_USER) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The checkid key is added only when a non-empty value is stored; otherwise the map carries no
	 * checkid at all.
	 */
	private void setCheckID(Map<String, Object> map) {
		String checkid = SpUtils.getString("q1_checkid");
		if (TextUtils.isEmpty(checkid)) return;
		map.put("checkid", checkid);
	}

	@Override
	public ReportResponse intercept(Chain chain) throws RuntimeException {
		ReportRequest request = chain.request();
		if (isBcReport(request)) {
			// putAll replaces any same-named key already present in each returned map.
			request.getParamsMaps().putAll(getPublicProperties());
			request.getReportExtMaps().putAll(getExtProperties());
			if (!SDKActionList.contains(request.getAction())) {
				request.getParamsMaps().put("fromGame", "1");
			}
		}

		return chain.proceed(request);
	}

}
