/*
 * Turns string and primitive arguments from the game into calls on ReportDataHelper for role,
 * profile and event reporting, and copies Adjust attribution fields into user profile properties.
 * The role creation and login methods parse one JSON string into typed fields before the call; a
 * missing or mistyped key throws JSONException, which is printed, and that report is skipped. The
 * static userId, set through setUserID, is appended to both createRole calls, so it should be set
 * before a role is created or those calls carry the empty default. The numeric profile setters
 * take their values as strings and parse them here.
 */
package com.cocos.game;

import android.util.Log;

import com.adjust.sdk.AdjustAttribution;
import com.q1.sdk.ReportDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingDataTrack {
    static private String TAG = "ThinkingDataTrack";
    /**
     * Account id stored by setUserID and passed as the last argument of both createRole variants;
     * it starts empty and is not read by the login methods.
     */
    static private String userId = "";

    public static void clearSuperProperties(){
        ReportDataHelper.clearSuperProperties();
    }

    public static void createRole(String jsCallStr) {
        Log.d(TAG, "createRole");
        try {
            // All fields are read before the report call, so a single missing key, or an int field
            // that cannot be read as an int, jumps to the catch and nothing is reported.
            JSONObject jb = new JSONObject(jsCallStr);
            String serverName = jb.getString("serverName");
            String roleName = jb.getString("roleName");
            int serverId = jb.getInt("serverId");
            int roleId = jb.getInt("roleId");
            int level = jb.getInt("level");
            int vipLevel = jb.getInt("vipLevel");
            int totalRevenue = jb.getInt("totalRevenue");
            int gameUserId = jb.getInt("gameUserId");

            ReportDataHelper.createRole(serverId, serverName, roleId, roleName, level, vipLevel, totalRevenue, gameUserId, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same parsing as createRole plus a required taAccountId string, which is logged and passed
     * first to the other createRole overload; if taAccountId is absent the whole call is dropped.
     */
    public static void createRoleWithTaAccountId(String jsCallStr) {
        Log.d(TAG, "createRoleWithTaAccountId");
        try {
            JSONObject jb = new JSONObject(jsCallStr);
            String serverName = jb.getString("serverName");
            String roleName = jb.getString("roleName");
            int serverId = jb.getInt("serverId");
            int roleId = jb.getInt("roleId");
            int level = jb.getInt("level");
            int vipLevel = jb.getInt("vipLevel");
            int totalRevenue = jb.getInt("totalRevenue");
            int gameUserId = jb.getInt("gameUserId");
            String taAccountId = jb.getString("taAccountId");
            Log.d(TAG, "createRoleWithTaAccountId #account_id：" + taAccountId );

            ReportDataHelper.createRole(taAccountId, serverId, serverName, roleId, roleName, level, vipLevel, totalRevenue, gameUserId, userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    // 获得当前设备的distinct_id
    public static String getDistinctId(){
        return ReportDataHelper.getThinkingDistinctId();
    }

    public static String getPresetProperties(){
        return ReportDataHelper.getPresetProperties();
    }

    public static void levelUp(int level){
        ReportDataHelper.levelUp(level);
    }

    public static void profileIncrement(String key, String value){
        // There is no null or format check here: a null or non-integer value such as "1.5" throws
        // NumberFormatException back to the caller, while "3" adds 3.
        long val = Long.parseLong(value);
        ReportDataHelper.profileIncrement(key, val);
    }

    public static void profileSet(String jsCallStr) {
        ReportDataHelper.profileSet(jsCallStr);
    }

    public static void profileSetBoolean(String key, boolean booleanValue) {
        ReportDataHelper.profileSet(key, booleanValue);
    }

    public static void profileSetDouble(String key, String value) {
        // A null value is ignored; any other string must parse as a double, e.g. "2.50" sets 2.5,
        // and an unparsable one throws NumberFormatException to the caller.
        if(value != null){
            double val = Double.parseDouble(value);
            ReportDataHelper.profileSet(key, val);
        }
    }

    public static void profileSetLong(String key, String value) {
        // Null is ignored; "42" sets 42, while "4.2" or any other non-integer text throws
        // NumberFormatException to the caller.
        if(value != null){
            long val = Long.parseLong(value);
            ReportDataHelper.profileSet(key, val);
        }
    }

    public static void profileSetOnce(String jsCallStr) {
        ReportDataHelper.profileSetOnce(jsCallStr);
    }

    public static void profileSetOnceBoolean(String key, boolean booleanValue){
        ReportDataHelper.profileSetOnce(key, booleanValue);
    }

    public static void profileSetOnceDouble(String key, String value){
        // Same null and parse rules as profileSetDouble, but routed to the set-once call.
        if(value != null){
            double val = Double.parseDouble(value);
            ReportDataHelper.profileSetOnce(key, val);
        }
    }

    public static void profileSetOnceLong(String key, String value){
        // Same null and parse rules as profileSetLong, but routed to the set-once call.
        if(value != null){
            long val = Long.parseLong(value);
            ReportDataHelper.profileSetOnce(key, val);
        }
    }

    public static void profileSetOnceString(String key, String value){
        ReportDataHelper.profileSetOnce(key, value);
    }

    public static void profileSetString(String key, String value){
        ReportDataHelper.profileSet(key, value);
    }

    public static void registerSuperProperties(String jsCallStr) {
        ReportDataHelper.registerSuperProperties(jsCallStr);
    }

    /**
     * Builds the login report from the same JSON fields as createRole minus serverName and
     * totalRevenue; unlike createRole it does not pass the stored userId.
     */
    public static void roleLogin(String jsCallStr) {
        Log.d(TAG, "roleLogin");
        try {
            JSONObject jb = new JSONObject(jsCallStr);
            String roleName = jb.getString("roleName");
            int serverId = jb.getInt("serverId");
            int roleId = jb.getInt("roleId");
            int level = jb.getInt("level");
            int vipLevel = jb.getInt("vipLevel");
            int gameUserId = jb.getInt("gameUserId");

            ReportDataHelper.login(gameUserId, roleId, roleName, level, vipLevel, serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * taAccountId variant of roleLogin; the account id is logged and passed ahead of the other
     * login arguments, and its absence drops the whole report.
     */
    public static void roleLoginWithTaAccountId(String jsCallStr) {
        Log.d(TAG, "roleLoginWithTaAccountId");
        try {
            JSONObject jb = new JSONObject(jsCallStr);
            String roleName = jb.getString("roleName");
            int serverId = jb.getInt("serverId");
            int roleId = jb.getInt("roleId");
            int level = jb.getInt("level");
            int vipLevel = jb.getInt("vipLevel");
            int gameUserId = jb.getInt("gameUserId");
            String taAccountId = jb.getString("taAccountId");
            Log.d(TAG, "roleLoginWithTaAccountId #account_id：" + taAccountId );

            ReportDataHelper.login(taAccountId, gameUserId, roleId, roleName, level, vipLevel, serverId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setAdjustAttribution(AdjustAttribution attribution) {
        // 将Adjust上报的归因信息上传到ThinkingData
        if (attribution == null) return;
        // Each field is copied only if it is non-null and is not "", "Unattributed" or the literal
        // text "null", so these placeholder values are not written over stored profile properties.
        try {
            if (attribution.adgroup != null && !attribution.adgroup.equals("") && !attribution.adgroup.equals("Unattributed") && !attribution.adgroup.equals("null")) {
                profileSetString("latest_adjust_adgroup", attribution.adgroup);
            }
            if (attribution.network != null && !attribution.network.equals("") && !attribution.network.equals("Unattributed") && !attribution.network.equals("null")) {
                profileSetString("latest_adjust_network", attribution.network);
            }
            if (attribution.campaign != null && !attribution.campaign.equals("") && !attribution.campaign.equals("Unattributed") && !attribution.campaign.equals("null")) {
                profileSetString("latest_adjust_campaign", attribution.campaign);
            }
            if (attribution.creative != null && !attribution.creative.equals("") && !attribution.creative.equals("Unattributed") && !attribution.creative.equals("null")) {
                profileSetString("latest_adjust_creative", attribution.creative);
            }
            if (attribution.trackerName != null && !attribution.trackerName.equals("") && !attribution.trackerName.equals("Unattributed") && !attribution.trackerName.equals("null")) {
                profileSetString("latest_adjust_trackername", attribution.trackerName);
            }
            if (attribution.adid != null && !attribution.adid.equals("") && !attribution.adid.equals("Unattributed") && !attribution.adid.equals("null")) {
                profileSetString("latest_adjust_adid", attribution.adid);
            }
            if (attribution.trackerToken != null && !attribution.trackerToken.equals("") && !attribution.trackerToken.equals("Unattributed") && !attribution.trackerToken.equals("null")) {
                profileSetString("latest_adjust_trackertoken", attribution.trackerToken);
            }
            if (attribution.clickLabel != null && !attribution.clickLabel.equals("") && !attribution.clickLabel.equals("Unattributed") && !attribution.clickLabel.equals("null")) {
                profileSetString("latest_adjust_clicklabel", attribution.clickLabel);
            }
            // Runs after the plain fields, so valid values from the referrer JSON overwrite the
            // network, campaign, adgroup and creative keys just set; the mapping shifts:
            // campaign_group_name goes to the campaign key, campaign_name to the adgroup key and
            // adgroup_name to the creative key.
            if (attribution.fbInstallReferrer != null && !attribution.fbInstallReferrer.equals("") && !attribution.fbInstallReferrer.equals("Unattributed") && !attribution.fbInstallReferrer.equals("null")) {
                String attrRS = attribution.fbInstallReferrer;
                try {
                    // All four getString reads happen before any write, so if the referrer is not
                    // valid JSON or lacks any one key, the inner catch skips all four overrides
                    // while the values already set above remain.
                    JSONObject attr = new JSONObject(attrRS);
                    String publisherPlatform = attr.getString("publisher_platform");
                    String campaignGroupName = attr.getString("campaign_group_name");
                    String campaignName = attr.getString("campaign_name");
                    String adgroup = attr.getString("adgroup_name");
                    if(publisherPlatform != null && !publisherPlatform.equals("") && !publisherPlatform.equals("Unattributed") && !publisherPlatform.equals("null")){
                        profileSetString("latest_adjust_network", publisherPlatform);
                    }
                    if(campaignGroupName != null && !campaignGroupName.equals("") && !campaignGroupName.equals("Unattributed") && !campaignGroupName.equals("null")){
                        profileSetString("latest_adjust_campaign", campaignGroupName);
                    }
                    if(campaignName != null && !campaignName.equals("") && !campaignName.equals("Unattributed") && !campaignName.equals("null")){
                        profileSetString("latest_adjust_adgroup", campaignName);
                    }
                    if(adgroup != null && !adgroup.equals("") && !adgroup.equals("Unattributed") && !adgroup.equals("null")){
                        profileSetString("latest_adjust_creative", adgroup);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before createRole or createRoleWithTaAccountId for the id to be included in
     * those reports.
     */
    public static void setUserID(String uid){
        userId = uid;
    }

    public static void track(String eventName, String jsonParams){
        try {
            // Any exception from the helper is caught and logged here, so a bad event or malformed
            // jsonParams does not reach the caller; Utils reports its own failures through this
            // method with an empty event name.
            ReportDataHelper.track(eventName,jsonParams);
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"track:" + e.toString());
        }
    }

    public static void updateName(String name){
        ReportDataHelper.updateName(name);
    }

    public static void updateTotalRevenue(String val){
        // Null is skipped; the string must be a whole number, so "199" passes 199 while "1.99"
        // throws NumberFormatException to the caller.
        if(val != null){
            long cent = Long.parseLong(val);
            ReportDataHelper.updateTotalRevenue(cent);
        }
    }

    public static void vipLevelUp(int level){
        ReportDataHelper.vipLevelUp(level);
    }
}
