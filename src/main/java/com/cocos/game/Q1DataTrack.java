/*
 * Turns script-side JSON strings into calls on the Q1SdkHelper event trackers. Most entry points
 * do no work themselves: they queue a Runnable with CocosHelper.runOnGameThread. Inside it, the
 * JSON is parsed and serverId, roleId, roleName and roleLevel are read, plus action or errMsg
 * where the event needs them. These are forwarded together with the static userId, which setUserID
 * stores and each Runnable reads only when it runs. Any JSONException is printed and that event is
 * dropped. updateBegin, updateError and updateEnd skip both the JSON and the queue and call the
 * helper at once.
 */
package com.cocos.game;

import com.cocos.lib.CocosHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1DataTrack {
    /**
     * Account id attached to each role event forwarded below; because it is read inside the queued
     * Runnable, a setUserID call made after an event is queued but before it runs changes the id
     * that event reports.
     */
    private static String userId = "";

    /**
     * Overwrites any earlier id; a null argument is stored and later passed on as is.
     */
    public static void setUserID(String mUserId) {
        userId = mUserId;
    }

    /**
     * Expects success, serverId, roleId, roleName and roleLevel, plus errMsg when success is
     * false; for example
     * {"success":false,"serverId":3,"roleId":"r1","roleName":"A","roleLevel":1,"errMsg":"timeout"}
     * takes the error branch.
     */
    public static void userLogin(final String s) {
        // The report is queued, so this method returns before the string is even parsed, and parse
        // errors surface later on the game thread.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Every field is read before branching, so a missing role field stops both the
                    // success and the error report.
                    boolean status = jsonObject.getBoolean("success");
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");

                    if (status) {
                        Q1SdkHelper.trackUserLogin(server, userId, roleId, roleName, roleLevel);
                    } else {
                        // errMsg is needed only on this branch; if it is absent getString throws
                        // and no login report of either kind is made.
                        String errMsg = jsonObject.getString("errMsg");
                        Q1SdkHelper.trackUserLoginError(server, userId, roleId, roleName, roleLevel, errMsg);
                    }
                } catch (JSONException e) {
                    // Malformed or incomplete payloads are only printed; the caller receives no
                    // result.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread and makes no tracking call; it parses the payload and, when
     * success is false, reads errMsg.
     */
    public static void sdkLogin(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            boolean status = jsonObject.getBoolean("success");
            if (!status) {
                String errMsg = jsonObject.getString("errMsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the same keys as userLogin except success.
     */
    public static void selectServer(final String s) {
        // Any missing key throws before trackSelectServer is reached, so a partial payload reports
        // nothing.
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");

                    Q1SdkHelper.trackSelectServer(server, userId, roleId, roleName, roleLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same payload and flow as selectServer, reported through trackCreateRole.
     */
    public static void createRole(final String s) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");

                    Q1SdkHelper.trackCreateRole(server, userId, roleId, roleName, roleLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * trackRoleLogin is called only when success is true; when it is false, no tracking call
     * follows, but errMsg must still be present or the JSONException handler runs.
     */
    public static void roleLogin(final String s) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean status = jsonObject.getBoolean("success");
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");

                    if (status) {
                        Q1SdkHelper.trackRoleLogin(server, userId, roleId, roleName, roleLevel);
                    } else {
                        String errMsg = jsonObject.getString("errMsg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * roleLevel from the payload is passed unchanged to trackLevelUp.
     */
    public static void levelUp(final String s) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");

                    Q1SdkHelper.trackLevelUp(server, userId, roleId, roleName, roleLevel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The three update calls run on the caller's thread with no JSON; begin and end are tagged
     * with the version passed to Q1SdkHelper.init.
     */
    public static void updateBegin() {
        Q1SdkHelper.trackUpdateBegin();
    }

    /**
     * s goes through as the error text with no parsing or prefix.
     */
    public static void updateError(String s) {
        Q1SdkHelper.trackUpdateError(s);
    }

    public static void updateEnd() {
        Q1SdkHelper.trackUpdateEnd();
    }

    /**
     * Adds a required action key to the role fields;
     * {"serverId":3,"roleId":"r1","roleName":"A","roleLevel":5,"action":"open_shop"} reaches
     * trackUserEvent with action open_shop.
     */
    public static void userEvent(final String s) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");
                    String action = jsonObject.getString("action");

                    Q1SdkHelper.trackUserEvent(server, userId, roleId, roleName, roleLevel, action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same payload and steps as userEvent, reported through trackStartEvent instead.
     */
    public static void startEvent(final String s) {
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int server = jsonObject.getInt("serverId");
                    String roleId =  jsonObject.getString("roleId");
                    String roleName = jsonObject.getString("roleName");
                    int roleLevel = jsonObject.getInt("roleLevel");
                    String action = jsonObject.getString("action");

                    Q1SdkHelper.trackStartEvent(server, userId, roleId, roleName, roleLevel, action);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
