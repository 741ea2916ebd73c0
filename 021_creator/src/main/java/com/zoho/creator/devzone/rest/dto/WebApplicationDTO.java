/*
 * Carries a web application's identity, name, icon settings, type and creation time as the JSON
 * shape used by the REST layer. The shared mapper in JacksonUtil reads and writes fields directly
 * and skips unannotated getters and setters. So the @JsonProperty names on these fields are the
 * wire names, and any null field is left out of the JSON it writes.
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
	 * ToStringSerializer writes the id as a JSON string, so 123 becomes "123". JavaScript clients
	 * would lose precision on longs beyond 2^53 if the id were sent as a number.
	 */
	@JsonProperty(value = "app_id")
	@JsonSerialize(using = ToStringSerializer.class)
	private Long appId;
	
	@JsonProperty(value = "app_name")
	private String appName;
	
	@JsonProperty(value = "app_link_name")
	private String appLinkName;
	
	@JsonProperty(value = "app_icon_value")
	private String appIconValue;
	
	@JsonProperty(value = "app_icon_theme")
	private String appIconTheme;
	
	@JsonProperty(value = "app_icon_foreground_theme")
	private String appIconForegroundTheme;
	
	@JsonProperty(value = "app_icon_type")
	private String appIconType;
	
	@JsonProperty(value = "app_type")
	private DevZoneDataModelConstants.DevZoneWebAppType appType;
	
	/**
	 * Jackson includes this field only when the active view is RestAPIView.Internal or one of its
	 * subtypes. JacksonUtil.writeValueAsString(value, view) is the call that sets a view other
	 * than the default Public one.
	 */
	@JsonView(RestAPIView.Internal.class)
	@JsonProperty(value = "created_datetime")
	@JsonSerialize(using = DevZoneInstantSerializer.class)
	private Instant createdDateTime;
	
	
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
}
