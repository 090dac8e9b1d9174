/*
 * Only actorLevel and serverId are ints; the rest, including token, are strings.
 */
package com.q1.sdk.abroad.service;

/**
 * The signed-in user and role used in reports.
 */
public interface IUserService {
    String userId();

    String actorId();

    int actorLevel();

    String actorName();

    int serverId();

    String token();
}
