/*
 * Carries one web application's id, names, icon appearance, type, creation time and status between
 * the service layer and JSON REST output. Jackson maps each field through the snake_case name in
 * its @JsonProperty, so those strings, not the Java names, are the wire contract. The accessors
 * below only read and write fields, with no checks, so any field may be null.
 */
package com.zoho.creator.devzone.rest.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonView;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;
import com.zoho.creator.devzone.constant.db.DevZoneDataModelConstants;
import com.zoho.creator.devzone.rest.converter.DevZoneInstantSerializer;
import com.zoho.creator.devzone.rest.views.RestAPIView;

import java.time.Instant;

public class WebApplicationDTO {

    /**
     * Written as a JSON string instead of a number, so an id such as 9007199254740993 keeps every
     * digit in clients that read JSON numbers as doubles.
     */
    @JsonProperty("app_id")
    @JsonSerialize(using = ToStringSerializer.class)
    private Long appId;

    @JsonProperty("app_name")
    private String appName;

    @JsonProperty("app_link_name")
    private String appLinkName;

    @JsonProperty("app_icon_value")
    private String appIconValue;

    @JsonProperty("app_icon_theme")
    private String appIconTheme;

    @JsonProperty("app_icon_foreground_theme")
    private String appIconForegroundTheme;

    @JsonProperty("app_icon_type")
    private String appIconType;

    /**
     * Typed as the nested enum from the data-model constants, so reading JSON accepts only values
     * that enum's Jackson mapping recognises.
     */
    @JsonProperty("app_type")
    private DevZoneDataModelConstants.DevZoneWebAppType appType;

    /**
     * When output is written with a view, this field appears only for RestAPIView.Internal or a
     * subclass of it; its text form comes from DevZoneInstantSerializer.
     */
    @JsonView(RestAPIView.Internal.class)
    @JsonProperty("created_datetime")
    @JsonSerialize(using = DevZoneInstantSerializer.class)
    private Instant createdDateTime;

    /**
     * Boxed, so a status that was never set stays null instead of defaulting to 0 as an int would.
     */
    @JsonProperty("status")
    private Integer status;

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppIconValue() {
        return appIconValue;
    }

    public void setAppIconValue(String appIconValue) {
        this.appIconValue = appIconValue;
    }

    public String getAppIconTheme() {
        return appIconTheme;
    }

    public void setAppIconTheme(String appIconTheme) {
        this.appIconTheme = appIconTheme;
    }

    public String getAppIconForegroundTheme() {
        return appIconForegroundTheme;
    }

    public void setAppIconForegroundTheme(String appIconForegroundTheme) {
        this.appIconForegroundTheme = appIconForegroundTheme;
    }

    public String getAppIconType() {
        return appIconType;
    }

    public void setAppIconType(String appIconType) {
        this.appIconType = appIconType;
    }

    public DevZoneDataModelConstants.DevZoneWebAppType getAppType() {
        return appType;
    }

    public void setAppType(DevZoneDataModelConstants.DevZoneWebAppType appType) {
        this.appType = appType;
    }

    public Instant getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Instant createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
