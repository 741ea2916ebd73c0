package com.zoho.creator.editor;

/**
 * The editor settings values that SettingsLayer refuses: each carries the failure code of a settings
 * update (SettingsAPIResponseMessage.UPDATE_SETTINGS_UI_FAILURE) and a message pattern for the value.
 */
public enum EditorExceptionMessages {
	INVALID_THEME_NAME(2353, "Invalid color theme {0}"),//No I18n
	INVALID_FONT_FAMILY(2353, "Invalid font family {0}"),//No I18n
	INVALID_FONT_SIZE(2353, "Invalid font size {0}");//No I18n

	int code;
	String message;

	EditorExceptionMessages(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
