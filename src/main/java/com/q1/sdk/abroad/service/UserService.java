/*
 * Supplies account values from AccountUtils and role values from the GameDataManager singleton.
 * Properties reads every one of these through ServiceUtils.user() and keeps all of them in its
 * refresh set, so each read reflects the current login and role state.
 */
package com.q1.sdk.abroad.service;

import com.q1.sdk.abroad.reportV2.data.GameDataManager;
import com.q1.sdk.abroad.util.AccountUtils;

public class UserService implements IUserService {
    @Override
    public String userId() {
        return AccountUtils.getUserId();
    }

    @Override
    public String actorId() {
        return GameDataManager.getInstance().getRoleId();
    }

    @Override
    public int actorLevel() {
        return GameDataManager.getInstance().getRoleLevel();
    }

    @Override
    public String actorName() {
        return GameDataManager.getInstance().getRoleName();
    }

    @Override
    public int serverId() {
        // Properties converts this int to a string, so a server id of 0 is reported as "0" rather
        // than as empty.
        return GameDataManager.getInstance().getServerId();
    }

    @Override
    public String token() {
        return AccountUtils.getSession();
    }
}
