/*
 * Holds one app user's ids and names, set only through the constructor, with value equality over
 * all five fields.
 */
package com.zoho.creator.live.comments;

import java.util.Objects;

public class AppUserDetail {
    private Long userId;
    private Long zuid;
    private String emailId;
    private String userName;
    private String name;

    public AppUserDetail(Long userId, Long zuid, String emailId, String userName, String name) {
        this.userId = userId;
        this.zuid = zuid;
        this.emailId = emailId;
        this.userName = userName;
        this.name = name;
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

    public String getName() {
        return name;
    }

    /**
     * Two details are equal only when userId, zuid, emailId, userName and name all match, with
     * nulls compared safely by Objects.equals. hashCode uses the same five fields, so equal
     * details hash alike in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppUserDetail that = (AppUserDetail) o;
        return Objects.equals(userId, that.userId) &&
                Objects.equals(zuid, that.zuid) &&
                Objects.equals(emailId, that.emailId) &&
                Objects.equals(userName, that.userName) &&
                Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId, zuid, emailId, userName, name);
    }

    /**
     * Meant for logging; the string lists the ids, email and user name.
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
