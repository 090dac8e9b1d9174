/*
 * Represents a signed-in user whose profile fields are read from the access token's JWT payload
 * and kept next to the raw access and refresh tokens. The constructors decode the access token
 * with JwtDecoder and copy each named claim into a string field via accessTokenParse, and the
 * setters can override single values afterwards. getOpenInfo returns caller-supplied open info, or
 * else builds a JSON summary from the parsed user-type and binding claims using the two nested
 * beans.
 */
package com.q1.sdk.abroad.entity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.sdk.abroad.jwt.JwtDecoder;
import com.q1.sdk.abroad.util.GsonUtils;

import java.util.List;

public class UserInfo {

    /**
     * Shape of one entry in the BindUserList claim; Gson matches the JSON keys usertype, nickname
     * and bindtime to these field names, so renaming a field breaks that mapping.
     */
    public static class bindUserBean{
        /*
                  *
                  * {"usertype":"usertype","nickname":"nickname","bindtime":"bindtime"}
                  *
                  * */
        private int usertype;
        private String nickname;
        private long bindtime;

        public bindUserBean(int usertype,String nickname,long bindTime) {
            this.usertype = usertype;
            this.nickname = nickname;
            this.bindtime = bindTime;
        }
    }
    /**
     * Body that getOpenInfo serializes when no open info was supplied; its three fields take the
     * usertypelist, BindUserList and UserType values read from the token.
     */
    public static class openInfoBean{
        /*{"usertypelist":"1, 2","binduserlist":[{"usertype":"usertype","nickname":"nickname","bindtime":"bindtime"},{"usertype":"usertype","nickname":"nickname","bindtime":"bindtime"}],"usertype":2}*/
        private String usertypelist;
        private List<bindUserBean> binduserlist;
        private int usertype;

        public openInfoBean(String userTypeList, String bindUserList, String userType) {
            this.usertypelist = userTypeList;
            // Passes the BindUserList claim, a JSON array string, with a TypeToken whose anonymous
            // subclass keeps the List<bindUserBean> element type that erasure would otherwise
            // drop.
            this.binduserlist = GsonUtils.toBean(bindUserList,new TypeToken<List<bindUserBean>>(){}.getType());
            // userType must be a decimal integer string, since Integer.parseInt throws
            // NumberFormatException on null, empty or non-numeric text; "2" becomes 2.
            this.usertype = Integer.parseInt(userType);
        }
    }
    private String UUID;
    private String GameId;
    private String UserId;
    private String IsBindEmail;
    private String Email;
    private String Soure;
    private String Sex;
    private String SID;
    private String RegDate;
    private String IsTry;
    private String UserType;
    private String BindNickName;
    private String BindFace;
    private String Locale;
    private String mExtra;
    private String IsNewUser;
    private String usertypelist;
    private String BindUserList;
    private String accessToken;
    private String refreshToken;
    /**
     * The empty string is what getOpenInfo treats as "not supplied".
     */
    private String openInfo="";

    public UserInfo() {
    }

    public UserInfo(String accessToken, String refreshToken, String openInfo) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        JwtDecoder accessTokenJwt = new JwtDecoder(accessToken);
        accessTokenParse(accessTokenJwt);
        // Assigned after parsing, so a non-empty value given here takes precedence over the
        // summary getOpenInfo would otherwise build from the token.
        this.openInfo = openInfo;
    }
    /**
     * Builds the user info from the access token's JWT payload.
     *
     * @param accessToken  BASE64
     * @param refreshToken BASE64
     */
    public UserInfo(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        JwtDecoder accessTokenJwt = new JwtDecoder(accessToken);
        accessTokenParse(accessTokenJwt);
    }
    /**
     * Each claim is looked up by its exact, case-sensitive key, including the spellings Soure and
     * UserTypeList, so a key must match the payload exactly.
     */
    private void accessTokenParse(JwtDecoder accessTokenJwt) {
        UUID = getJwtString(accessTokenJwt, "UUID");
        GameId = getJwtString(accessTokenJwt, "GameId");
        UserId = getJwtString(accessTokenJwt, "UserId");
        IsBindEmail = getJwtString(accessTokenJwt, "IsBindEmail");
        Email = getJwtString(accessTokenJwt, "Email");
        Soure = getJwtString(accessTokenJwt, "Soure");
        SID = getJwtString(accessTokenJwt, "SID");
        RegDate = getJwtString(accessTokenJwt, "RegDate");
        IsTry = getJwtString(accessTokenJwt, "IsTry");
        UserType = getJwtString(accessTokenJwt, "UserType");
        BindNickName = getJwtString(accessTokenJwt, "BindNickName");
        BindFace = getJwtString(accessTokenJwt, "BindFace");
        Sex = getJwtString(accessTokenJwt, "Sex");
        Locale = getJwtString(accessTokenJwt, "Locale");
        usertypelist = getJwtString(accessTokenJwt, "UserTypeList");
        BindUserList = getJwtString(accessTokenJwt, "BindUserList");
        // Turns a binding list that is empty or the literal text "null" into a real null before it
        // reaches openInfoBean.
        if (TextUtils.isEmpty(BindUserList) || BindUserList.equals("null")) {
            BindUserList = null;
        }
        IsNewUser = getJwtString(accessTokenJwt, "IsNewUser");
    }

    private String getJwtString(JwtDecoder accessTokenJwt, String tag) {
        return accessTokenJwt.getPayload(tag).asString();
    }

    public String getBindFace() {
        return BindFace;
    }

    public String getBindNickName() {
        return BindNickName;
    }

    public String getEmail() {
        return Email;
    }

    public String getExtra() {
        return mExtra;
    }

    public String getGameId() {
        return GameId;
    }

    public String getIsBindEmail() {
        return IsBindEmail;
    }

    public String getIsNewUser() {
        return IsNewUser;
    }

    public String getIsTry() {
        return IsTry;
    }

    public String getLocale() {
        return Locale;
    }

    public String getRegDate() {
        return RegDate;
    }

    public String getSID() {
        return SID;
    }

    public String getSex() {
        return Sex;
    }

    public String getSoure() {
        return Soure;
    }

    public String getUUID() {
        return UUID;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserTypeList() {
        return this.UserType;
    }

    public void setBindFace(String bindFace) {
        BindFace = bindFace;
    }

    public void setBindNickName(String bindNickName) {
        BindNickName = bindNickName;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    public void setGameId(String gameId) {
        GameId = gameId;
    }

    public void setIsBindEmail(String isBindEmail) {
        IsBindEmail = isBindEmail;
    }

    public void setIsNewUser(String isNewUser) {
        IsNewUser = isNewUser;
    }

    public void setIsTry(String isTry) {
        IsTry = isTry;
    }

    public void setLocale(String locale) {
        Locale = locale;
    }

    public void setRegDate(String regDate) {
        RegDate = regDate;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public void setSoure(String soure) {
        Soure = soure;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserTypeList(String userType) {
        this.UserType = userType;
    }

    public String getOpenInfo() {
        // openInfo must be non-null here because isEmpty is called on it directly; when it is
        // empty the summary is rebuilt on every call, so a later setUserTypeList change shows up
        // in it.
        if (openInfo.isEmpty()){
            return GsonUtils.toJsonContainNull(new openInfoBean(usertypelist,BindUserList,UserType));
        }else{
            return openInfo;
        }

    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }

    /**
     * The access token doubles as the session; setting it here does not re-parse the profile
     * fields.
     */
    public String getSession() {
        return accessToken;
    }

    public void setSession(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Only the exact string "1" counts as trial, so "0", null or anything else gives false;
     * setTrial writes back "1" or "0", keeping the two consistent.
     */
    public boolean isTrial() {
        return "1".equals(IsTry) ? true : false;
    }

    public void setTrial(boolean Trial) {
        IsTry = Trial ? "1" : "0";
    }

    @Override
    public String toString() {
        // Hands the whole object, both tokens and mExtra included, to GsonUtils.toJsonContainNull.
        return GsonUtils.toJsonContainNull(this);
    }

    /**  default value = -1 */
    @Deprecated
    public int getIdAuth() {
        // Returns -1 whatever the state, and setIdAuth below discards its argument.
        return -1;
    }

    @Deprecated
    public void setIdAuth(int IdAuth) {
    }
}
