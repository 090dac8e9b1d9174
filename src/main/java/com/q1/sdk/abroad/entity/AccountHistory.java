/*
 * Keeps a serializable list of saved account and password pairs. contains and remove find entries
 * through AccountInfo.equals, which compares both account and password. The list-taking
 * constructor and setAccounts keep the given list itself, so changes made through either side show
 * in the other.
 */
package com.q1.sdk.abroad.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountHistory implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized histories readable as long as the
     * fields stay compatible.
     */
    public static final long serialVersionUID = 16777201L;

    private List<AccountInfo> mAccounts;

    public AccountHistory(List<AccountInfo> accounts) {
        mAccounts = accounts;
    }

    public AccountHistory() {
        mAccounts = new ArrayList<>();
    }

    /**
     * Adds without a duplicate check, so callers that want one entry per pair must test contains
     * first.
     */
    public void add(AccountInfo account) {
        mAccounts.add(account);
    }

    public boolean contains(AccountInfo account) {
        return mAccounts.contains(account);
    }

    public List<AccountInfo> getAccounts() {
        return mAccounts;
    }

    public boolean isEmpty() {
        return mAccounts.isEmpty();
    }

    public void remove(AccountInfo account) {
        mAccounts.remove(account);
    }

    public void setAccounts(List<AccountInfo> accounts) {
        mAccounts = accounts;
    }

    public int size() {
        return mAccounts.size();
    }

    public static class AccountInfo implements Serializable {
        public static final long serialVersionUID = 16777202L;

        private String mAccount;
        private String mPassword;

        public AccountInfo(String account, String password) {
            mAccount = account;
            mPassword = password;
        }

        public AccountInfo() {

        }

        /**
         * Two entries are equal only when both the account and the password strings match. The
         * same account with a changed password therefore counts as a different entry.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;

            if (!(obj instanceof AccountInfo)) return false;

            AccountInfo other = (AccountInfo) obj;
            return getAccount().equals(other.getAccount())
                    && getPassword().equals(other.getPassword());
        }

        public String getAccount() {
            return mAccount;
        }

        public String getPassword() {
            return mPassword;
        }

        @Override
        public int hashCode() {
            // Hashes the same two fields that equals compares, which keeps hash-based collections
            // consistent with equals.
            return Arrays.hashCode(new String[]{getAccount(), getPassword()});
        }

        public void setAccount(String account) {
            mAccount = account;
        }

        public void setPassword(String password) {
            mPassword = password;
        }
    }
}
