/*
 * Holds the two header strings; only setters exist, and each is a plain assignment.
 */
package com.q1.sdk.abroad.jwt;

/**
 * The JWT header: algorithm and type.
 */
public class HeadEntity {

    private String alg;
    private String typ;

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
}
