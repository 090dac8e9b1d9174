/*
 * A Serializable base class that gives subclasses an empty JSONObject to fill, plus helpers that
 * replace missing strings with "unknown".
 */
package com.q1.sdk.abroad.util;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseBean implements Serializable{

    protected JSONObject jsonObject;

    protected BaseBean(){
        jsonObject=new JSONObject();
    }

    protected JSONObject toJSONObject(){
        return jsonObject;
    }

    /**
     * Both overloads map null to "unknown". The String overload also maps "" to "unknown", while
     * the CharSequence overload keeps an empty value as "".
     */
    protected String isEmpty(String source){
        return TextUtils.isEmpty(source) ? "unknown" : source;
    }

    protected String isEmpty(CharSequence source){
        return source == null ? "unknown" : source.toString();
    }

}
