/*
 * Forwards support-SDK setup calls straight to AIHelperSDK, and builds a user profile for it from
 * a JSON string. The ID stored by setUserID is read only by updateUserInfo, which uses it for the
 * default user ID and the default name "user_" plus that ID, so set it before calling
 * updateUserInfo.
 */
package com.cocos.game;

import android.content.Context;
import android.util.Log;

import com.q1.sdk.AIHelperSDK;
import com.q1.sdk.abroad.callback.AihelpCallback;
import com.q1.sdk.abroad.entity.AIHelpConfig;

import net.aihelp.config.UserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AIHelper {
    private static String TAG = "AIHelper";
    /**
     * Starts empty, so until setUserID runs, updateUserInfo defaults to an empty ID and the name
     * "user_".
     */
    private static String mUserID = "";
    public static void enableLogging(boolean enable) {
        AIHelperSDK.enableLogging(enable);
    }

    public static void init(Context context, AIHelpConfig config) {
        AIHelperSDK.init(context, config);
    }

    public static void setAihelpCallback(AihelpCallback callback) {
        AIHelperSDK.setAihelpCallback(callback);
    }

    public static void setNetworkCheckHostAddress(String hostAddress) {
        AIHelperSDK.setNetworkCheckHostAddress(hostAddress);
    }

    public static void setUploadLogPath(String path) {
        AIHelperSDK.setUploadLogPath(path);
    }

    public static void setUserID(String userID){
        mUserID = userID;
    }

    public static void showRPA(String entranceId, String welcomeMessage) {
        AIHelperSDK.showRPA(entranceId, welcomeMessage);
    }

    public static void updateLanguage(String language) {
        AIHelperSDK.updateLanguage(language);
    }

    /**
     * Reads role_name, user_tags and role_id, and passes the whole JSON text as custom data.
     * Example: with mUserID "42" and input {"role_id":"7"}, the profile gets ID "7", name
     * "user_42" and empty tags. If the text does not parse, jsonObject stays null, the toString
     * call throws, and the outer catch leaves userConfig null.
     */
    public static void updateUserInfo(String userInfo) {
        UserConfig userConfig = null;
        try {
            String roleport = "user_"+mUserID;
            String roleTags = "";
            String roleId = mUserID;
            JSONObject jsonObject = null;
            // Each key is read on its own, so a missing key keeps its default and the
            // others still keep their parsed values.
            try {
                jsonObject = new JSONObject(userInfo);
                roleport = jsonObject.optString("role_name", roleport);
                roleTags = jsonObject.optString("user_tags", roleTags);
                roleId = jsonObject.optString("role_id", roleId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            userConfig = new UserConfig.Builder().setUserId(roleId)
                    .setUserName(roleport)
                    .setUserTags(roleTags)
                    .setCustomData(jsonObject.toString())
                    .build();
            Log.d(TAG, "updateUserInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both catches, so the SDK is called even when building the profile failed; in
        // that case it receives null.
        AIHelperSDK.updateUserInfo(userConfig);
    }

    
}
