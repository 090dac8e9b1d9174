/*
 * Adds two integer fields, check and canreg, to BaseRespEntity, each with a plain getter and
 * setter. Their meaning comes only from the values filled in.
 */
package com.q1.sdk.abroad.entity;

public class CheckEntity extends BaseRespEntity {

    private int check;
    private int canreg;

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public int getCanreg() {
        return canreg;
    }

    public void setCanreg(int canreg) {
        this.canreg = canreg;
    }
}
