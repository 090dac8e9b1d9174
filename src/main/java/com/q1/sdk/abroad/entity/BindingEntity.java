/*
 * The bound type is read as getResult().getUsertype(); it is an int, so an unset value reads as 0.
 */
package com.q1.sdk.abroad.entity;

/**
 * USER_BIND answer: result.usertype is the bound account type.
 */
public class BindingEntity extends BaseRespEntityV2 {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int usertype;

        public int getUsertype() {
            return usertype;
        }
    }
}
