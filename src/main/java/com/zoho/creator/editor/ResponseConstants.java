package com.zoho.creator.editor;

/**
 * Field names of the JSON that the editor settings responses carry. Renaming a value changes what
 * clients read, while the constant names themselves are free to change.
 */
public class ResponseConstants {
 
	public static final String COLOR_THEME = "colorTheme";//No I18n
	
	public static final String SYNTAX_ASSIST = "syntaxAssist";//No I18n
	
	public static final String PLAIN_MODE = "plainMode";//No I18n
	
	public static final String LINENUMBER = "lineNumber";//No I18n
	
	public static final String WORD_WRAP = "wordWrap";//No I18n

	public static final String FONT_FAMILY = "fontFamily";//No I18n
	
	public static final String FONT_SIZE = "fontSize";//No I18n
	
	public static final String CAMPAIGN_LOW_CODE = "campaignLowCode";//No i18n
	
	public static final String KEYBOARD_SHORTCUTS = "keyboardShortcuts";//No I18n
		
	public static final String DATA = "data";//No I18n
	
	public static final String SETTINGS = "settings";//No I18n
	
	public static final String ERROR = "error";//No I18n
	
	public static final String STATUS = "status";//No I18n
	
	public static final String MESSAGE = "message";//No I18n
	
	public static final String CODE = "code";//No I18n
	
	public static final String SUCCESS = "success";//No I18n
	
	public static final String FAILURE = "failure";//No I18n
	
}
