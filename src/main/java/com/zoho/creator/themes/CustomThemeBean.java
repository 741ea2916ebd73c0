/*
 * Holds the identity of one custom theme (sharing user, login user, application, optional
 * component, theme and file ids, names) along with its configuration as a string, a JSON object,
 * or both. The factories build instances, and the App_Themes variant fills one from a stored
 * entity as an APP_THEME. getThemeFilePath derives a relative CSS path whose middle segment
 * depends on the theme type. getConfig and getJsonConfig fill each other lazily and fall back to
 * file content from CustomThemeUtil when only fileId is known.
 */
package com.zoho.creator.themes;

import com.zoho.creator.entitymodel.appcreator.App_Themes;
import com.zoho.creator.themes.CustomThemeUtil.ThemeType;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomThemeBean {
	
	private static final Logger LOGGER = Logger.getLogger(CustomThemeBean.class.getName());
	
	private Long sharedByUserId;
	private Long loginUserId;
	private Long applicationId;
	private Long componentId;
	private Long themeId;
	private Long fileId;
	private String themeName;
	private String themeLinkName;
	
	private String config;
	private ThemeType type;
	private JSONObject jsonConfig;
	public static CustomThemeBean getInstance(Long sharedByZuid, Long loginZuid, Long applicationId, Long componentId, ThemeType type){
		return new CustomThemeBean(sharedByZuid, loginZuid, applicationId, componentId, type);
	}
	
	public static CustomThemeBean getInstance(Long sharedByZuid, Long loginZuid, Long applicationId, ThemeType type){
		return getInstance(sharedByZuid, loginZuid, applicationId, null, type);
	}
	
	public static CustomThemeBean getInstance(Long sharedByZuid, Long loginZuid, App_Themes themeEntity){
		CustomThemeBean bean = getInstance(sharedByZuid, loginZuid, themeEntity.getApplicationId(), null, ThemeType.APP_THEME);
		bean.setThemeId(themeEntity.getAppThemeId());
		bean.setFileId(themeEntity.getFileId());
		bean.setThemeLinkName(themeEntity.getThemeLinkName());
		bean.setThemeName(themeEntity.getThemeName());
		return bean;
	}
	
	/**
	 * Package-private; themeId, fileId and both names stay null until their setters run.
	 */
	CustomThemeBean(Long sharedByZuid, Long loginZuid, Long applicationId, Long componentId, ThemeType type){
		this.sharedByUserId = sharedByZuid;
		this.loginUserId = loginZuid;
		this.applicationId = applicationId;
		this.componentId = componentId;
		this.type = type;
	}
	
	/**
	 * APP_THEME uses applicationId, while FORM_THEME and VIEW_THEME use componentId, so
	 * componentId must be set for those types or toString throws NullPointerException. A null type
	 * also throws, from the switch.
	 */
	private String getSuffixId(){
		switch (type) {
		case APP_THEME:
			return applicationId.toString();
		case FORM_THEME:
		case VIEW_THEME:
			return componentId.toString();
		default:
			return "";
		}
	}
	
	/**
	 * Example: sharedByUserId 5, APP_THEME, applicationId 7, themeId 9 gives "5/7/9.css" on Unix;
	 * an unset themeId concatenates as the text "null".
	 */
	public String getThemeFilePath(){
		return sharedByUserId + File.separator + getSuffixId() + File.separator + themeId +".css";
	}

	public Long getSharedByUserId() {
		return sharedByUserId;
	}
	
	public Long getLoginUserId() {
		return loginUserId;
	}

	public Long getApplicationId() {
		return applicationId;
	}

	public Long getComponentId() {
		return componentId;
	}

	public Long getThemeId() {
		return themeId;
	}
	
	public ThemeType getThemeType() {
		return type;
	}

	public void setThemeId(Long themeId) {
		this.themeId = themeId;
	}

	public void setThemeType(ThemeType type) {
		this.type = type;
	}
	
	public String getThemeName() {
		return themeName;
	}

	public void setThemeName(String themeName) {
		this.themeName = themeName;
	}

	public String getThemeLinkName() {
		return themeLinkName;
	}

	public void setThemeLinkName(String themeLinkName) {
		this.themeLinkName = themeLinkName;
	}
	
	public Long getFileId() {
		return fileId;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	/**
	 * Order is cached string, then serialised jsonConfig, then file content. A failed load is
	 * logged and not cached, so the next call retries, and the caller gets "" instead of null.
	 */
	public String getConfig() {
		if(config == null){
			if(jsonConfig != null){
				config = jsonConfig.toString();
			}else if(fileId != null){
				try {
					config = CustomThemeUtil.getFileContentFromZFS(this);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
		return config == null ? "" : config;
	}
	/**
	 * Replaces only the string form; a jsonConfig already cached keeps being returned by
	 * getJsonConfig.
	 */
	public void setConfig(String stringConfig) {
		this.config = stringConfig;
	}
	/**
	 * Loads the file into config first if nothing is held, then parses it. If parsing fails, a
	 * fresh empty JSONObject is returned and not stored, so changes to it are not kept.
	 */
	public JSONObject getJsonConfig() {
		if(jsonConfig == null){
			if(config == null && fileId != null){
				try {
					config = CustomThemeUtil.getFileContentFromZFS(this);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
			if(config != null){
				try {
					jsonConfig = new JSONObject(config);
				} catch (JSONException e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		}
		return jsonConfig == null ? new JSONObject() : jsonConfig;
	}
	/**
	 * getConfig serialises this only while the string config is still null.
	 */
	public void setJsonConfig(JSONObject jsonConfig) {
		this.jsonConfig = jsonConfig;
	}

	@Override
	public String toString(){
		return CustomThemeUtil.stringifyBean(this);
	}
}
