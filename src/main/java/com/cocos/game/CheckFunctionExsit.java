/*
 * Gives fixed answers to capability probes: the toast check always returns true, and the other
 * methods are empty, so calling them has no effect.
 */
package com.cocos.game;

/**
 * 用于判断某些方法是否存在
 */
public class CheckFunctionExsit {

    /**
     * 判断是否存在吐司相关的方法
     * @return boolean
     */
    public static boolean isShowToastTextExsit(){
        return true;
    }

    public static void checkGetAdjustAttribution(){

    }

    public static void checkAdjustTrackEventData(){

    }

    public static void checkTaCreateRoleWithAccountId(){

    }

    public static void updateAIHelpUserInfo(){

    }
}
