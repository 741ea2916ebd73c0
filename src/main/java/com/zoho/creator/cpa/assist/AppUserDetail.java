/*
 * Read-only holder of one app user's userId, zuid, email and name, compared and hashed on all four
 * fields.
 */
package com.zoho.creator.cpa.assist;

import java.util.Objects;

public class AppUserDetail {

    private Long userId;
    private Long zuid;
    private String emailId;
    private String userName;

    public AppUserDetail(Long userId, Long zuid, String emailId, String userName) {
        this.userId = userId;
        this.zuid = zuid;
        this.emailId = emailId;
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getZuid() {
        return zuid;
    }

    public String getEmailId() {
        return emailId;
    }

    /**
     * Two details are equal only when all four fields match; Objects.equals counts two nulls in
     * the same field as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppUserDetail that = (AppUserDetail) o;
        return Objects.equals(userId, that.userId) && Objects.equals(zuid, that.zuid) && Objects.equals(emailId, that.emailId) && Objects.equals(userName, that.userName);
    }

    /**
     * Hashes the same four fields that equals compares, so equal details share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId, zuid, emailId, userName);
    }

    /**
     * Email and name are wrapped in single quotes in the output; null fields print as null.
     */
    @Override
    public String toString() {
        return "AppUserDetail{" +
                "userId=" + userId +
                ", zuid=" + zuid +
                ", emailId='" + emailId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
