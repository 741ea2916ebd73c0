/*
 * Reads and writes one user's script-editor settings: color theme, syntax assist, plain mode, line
 * numbers, word wrap, font family, font size and keyboard shortcuts. Each setting is stored as a
 * named string property of the current user through the IAM UserAPI. Themes and font families are
 * stored by numeric id but exchanged with callers by name, and the enums translate in both
 * directions. Shortcut property names are built from a prefix, a platform and the shortcut id. A
 * static block builds lookup maps so reads can turn property names back into shortcuts and writes
 * can turn shortcut names into property names. getSettings fills every missing value with a
 * default, while updateSettings writes only the arguments that are non-null and echoes them back.
 */
package com.zoho.creator.editor;

import com.adventnet.iam.IAMProxy;
import com.adventnet.iam.UserAPI;
import com.zoho.accounts.AccountsProto;
import com.zoho.creator.authorization.util.CreatorIAMUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class SettingsLayer {
	
	private static final Logger LOGGER = Logger.getLogger(SettingsLayer.class.getName());
	
	/**
	 * Used by getSettings when the user has no stored font size; it is also the smallest size
	 * FONT_SIZES allows.
	 */
	private static final Integer DEFAULT_FONT_SIZE = 12;
	
	/**
	 * Allowed font sizes, 12 to 18 inclusive; only updateSettings checks values against this list.
	 */
	private static final List<Integer> FONT_SIZES = Arrays.asList(12,13,14,15,16,17,18);
	
	/**
	 * Maps the client-facing shortcut name, such as "saveScript", to its constant, so
	 * updateSettings can skip keys that name no known shortcut.
	 */
	private static final Map<String, KeyboardShortcut> KEYBOARD_SHORTCUTS = new HashMap<String, KeyboardShortcut>();
	
	/**
	 * Maps a stored PC property name to its shortcut, for example
	 * "delugeEditor_KeyboardShortcut_pc_1" to SAVE_SCRIPT; getSettings uses this to route stored
	 * values.
	 */
	private static final Map<String, KeyboardShortcut> KEYBOARD_SHORTCUTS_PROPERTY_PC = new HashMap<String, KeyboardShortcut>();
	
	private static final Map<String, KeyboardShortcut> KEYBOARD_SHORTCUTS_PROPERTY_MAC = new HashMap<String, KeyboardShortcut>();
	
	/**
	 * Property names under which each setting is stored per user; every stored value is a string,
	 * so booleans and numbers are converted on the way in and out.
	 */
	private static final String COLOR_THEME = "delugeEditor_ColorTheme"; //No I18n
	
	private static final String SYNTAX_ASSIST = "delugeEditor_SyntaxAssist";  //No i18n
	
	private static final String PLAIN_MODE = "delugeEditor_PlainMode";   //No I18n
	
	private static final String LINE_NUMBER = "delugeEditor_LineNumber"; //No I18n
	
	private static final String WORD_WRAP = "delugeEditor_WordWrap"; //No I18n
	
	private static final String FONT_FAMILY = "delugeEditor_FontFamily"; //No I18n
	
	private static final String FONT_SIZE = "delugeEditor_FontSize";  //No I18n
	
	private static final String KEYBOARD_SHORTCUT = "delugeEditor_KeyboardShortcut"; //No I18n
	
	private static final String SHORTCUT_PC = "pc";  //No I18n
	
	private static final String SHORTCUT_MAC = "mac"; //No I18n
	
	/**
	 * Each theme has an id, which is what gets stored, and a name, which is what callers send and
	 * receive; getId returns a string because property values are strings.
	 */
	private enum EditorTheme {
		
		SEVICE_BASED(1,"service-based"), LIGHT(2,"light"), DARK(3,"dark"), NIGHT(4,"night");  //No i18n
		
		int id;
		String name;
		
		EditorTheme(int id, String name) {
			this.id = id;
			this.name = name;
		}
		
		public String getId() {
			return Integer.toString(id);
		}
		
		public String getName() {
			return this.name;
		}
		
		/**
		 * Linear search over the four constants; returns null when no constant has the given id.
		 */
		public static EditorTheme getEditorThemeById(int id) {
			for(EditorTheme theme: EditorTheme.values()) {
				if(theme.id == id) {
					return theme;
				}
			}
			return null;
		}
		
		/**
		 * Matches the name exactly and case-sensitively with equals; a null result makes
		 * updateSettings throw INVALID_THEME_NAME.
		 */
		public static EditorTheme getEditorThemeByName(String name) {
			for(EditorTheme theme: EditorTheme.values()) {
				if(theme.name.equals(name)) {
					return theme;
				}
			}
			return null;
		}
	}
	
	/**
	 * Same id and name scheme as EditorTheme: ids 1 to 9 are stored, font names are exchanged with
	 * callers.
	 */
	private enum FontFamily {
		
		DEFAULT(1,"default"), OXYGEN_MONO(2,"oxygenMono"), SPACE_MONO(3,"spaceMono"), CUTIVE_MONO(4,"cutiveMono"), COUSINE(5,"cousine"), OVERPASS_MONO(6,"overpassMono"), ROBOTO_MONO(7,"robotoMono"), PT_MONO(8,"ptMono"), FIRA_MONO(9,"firaMono"); //No i18n
		
		int id;
		String fontName;
			
		FontFamily(int id, String fontName) {
			this.id = id;
			this.fontName = fontName;
		}

		public String getId() {
			return Integer.toString(id);
		}

		public String getFontName() {
			return fontName;
		}
		
		public static FontFamily getFontFamilyById(int id) {
			for(FontFamily family: FontFamily.values()) {
				if(family.id == id) {
					return family;
				}
			}
			return null;
		}
		
		public static FontFamily getFontFamilyByName(String name) {
			for(FontFamily family: FontFamily.values()) {
				if(family.fontName.equals(name)) {
					return family;
				}
			}
			return null;
		}
	}
	
	/**
	 * Each shortcut carries a client-facing name, a PC default, a Mac default and an id; the id
	 * only serves to build the stored property names. A few entries use the same key on both
	 * platforms, such as Ctrl-Space for autocomplete.
	 */
	private enum KeyboardShortcut{
		
		SAVE_SCRIPT("saveScript","Ctrl-S","Cmd-S", 1),  //No i18n
		EXECUTE_SCRIPT("executeScript","Ctrl-E","Cmd-E", 2),  //No i18n
		SAVE_ANE_EXECUTE("saveAndExecute","Ctrl-Alt-E","Cmd-Alt-E", 3), //No i18n
		GO_TO_ANYTHING("goToAnything","Ctrl-L","Cmd-L", 4),  //No i18n
		PERSIST_SEARCH("persistentSearch","Ctrl-F","Cmd-F", 5), //No i18n
		PERSIST_REPLACE("persistentReplace","Ctrl-Alt-F","Cmd-Alt-F", 6), //No i18n
		GO_TO_NEXT_TAG("gotoNextTag","Ctrl-.","Cmd-.", 7), //No i18n
		GO_TO_PREVIOUS_TAG("gotoPreviousTag","Ctrl-,","Cmd-,", 8),  //No i18n
		FIND_NEXT_CMD("findNextCmd","Ctrl-G","Cmd-G", 9), //No i18n
		FIND_PREV_CMD("findPrevCmd","Ctrl-Shift-G","Cmd-Shift-G", 10), //No i18n
		SHOW_FUNC_DEF("showFuncDef","F3","F3", 11),  //No i18n
		TOGGLE_COMMENT("toggleComment","Ctrl-/","Cmd-/", 12),  //No i18n
		TOGGLE_BLOCK_COMMENT("toggleBlockComment","Ctrl-Alt-/","Cmd-Alt-/", 13),  //No i18n
		AUTO_COMPLETE("autocomplete","Ctrl-Space","Ctrl-Space", 14),  //No i18n
		FIND_MATCHING_BRACKETS("findMatchingBrackets","Ctrl-M","Ctrl-M", 15),  //No i18n
		SELECT_WITHIN_BRACKETS1("selectWithinBrackets1","Ctrl-Alt-M","Ctrl-Alt-M", 16),  //No i18n
		SETTINGS("settings","Ctrl-Shift-,","Cmd-Shift-,", 17);  //No i18n
		
		int id;
		String shortcutName;
		String pcShortcutDefaultValue;
		String macShortcutDefaultValue;
		
		KeyboardShortcut(String shortcutName, String pcShortcutDefaultValue, String macShortcutDefaultValue, int id) {
			this.shortcutName = shortcutName;
			this.pcShortcutDefaultValue = pcShortcutDefaultValue;
			this.macShortcutDefaultValue = macShortcutDefaultValue;
			this.id = id;
		}
		
		public String getShortcutName() {
			return this.shortcutName;
		}
		
		/**
		 * Example: SAVE_SCRIPT with id 1 gives "delugeEditor_KeyboardShortcut_pc_1"; the Mac form
		 * below differs only in "mac".
		 */
		public String getPcPropertyName() {
			return KEYBOARD_SHORTCUT + "_" + SHORTCUT_PC + "_" + this.id; //No i18n
		}

		public String getMacProperyName() {
			return KEYBOARD_SHORTCUT + "_" + SHORTCUT_MAC + "_" + this.id; //No i18n
		}		

		public String getPcShortcutDefaultValue() {
			return this.pcShortcutDefaultValue;
		}

		public String getMacShortcutDefaultValue() {
			return this.macShortcutDefaultValue;
		}
	}
	
	static {
		
		// Fills all three lookup maps once at class load; names and ids are distinct across
		// constants, so no entry overwrites another.
		for(KeyboardShortcut keyboardshortcut: KeyboardShortcut.values()) {
			KEYBOARD_SHORTCUTS.put(keyboardshortcut.getShortcutName(), keyboardshortcut);
			KEYBOARD_SHORTCUTS_PROPERTY_PC.put(keyboardshortcut.getPcPropertyName(), keyboardshortcut);
			KEYBOARD_SHORTCUTS_PROPERTY_MAC.put(keyboardshortcut.getMacProperyName(), keyboardshortcut);
		}
	}
	
	
    /**
     * Loads the user's stored properties, converts known ones into response values, then fills
     * defaults for anything absent, including every shortcut on both platforms. The result nests
     * the settings under the DATA key.
     */
    public static JSONObject getSettings() throws Exception {
    	
    	JSONObject dataJSON = new JSONObject();
    	JSONObject settingsJSON = new JSONObject();
    	
    	try{
        	// Fetches every property stored for the current user's zuid; a null list is tolerated
        	// below and yields an all-defaults response.
        	List<AccountsProto.Account.User.Properties> properties = IAMProxy.getInstance().getUserAPI().getUserProperties(CreatorIAMUtil.getCurrentUser().getZuid());
        	
        	JSONObject keyboardShortcuts = new JSONObject();
        	JSONObject pcShortcuts = new JSONObject();
        	JSONObject macShortcuts = new JSONObject();
        	
        	// The pc and mac objects are attached now and filled in place later, so the values
        	// added in the loop and the default pass both appear in the response.
        	keyboardShortcuts.put(SHORTCUT_PC, pcShortcuts);
        	keyboardShortcuts.put(SHORTCUT_MAC, macShortcuts);
        	
        	if (properties != null) {
    			for (AccountsProto.Account.User.Properties property : properties) {
    				String propertyName = property.getPropName();
    				switch(propertyName){
    					case COLOR_THEME:
    						// The stored theme id is turned back into a name, for example "3"
    						// becomes "dark".
    						dataJSON.put(ResponseConstants.COLOR_THEME,EditorTheme.getEditorThemeById(Integer.parseInt(property.getPropValue())).getName());
    						break;
    					case SYNTAX_ASSIST:
    						dataJSON.put(ResponseConstants.SYNTAX_ASSIST,Boolean.parseBoolean(property.getPropValue()));
    						break;
    					case PLAIN_MODE:
    						dataJSON.put(ResponseConstants.PLAIN_MODE,Boolean.parseBoolean(property.getPropValue()));
    						break;
    					case LINE_NUMBER:
    						dataJSON.put(ResponseConstants.LINENUMBER,Boolean.parseBoolean(property.getPropValue()));
    						break;
    					case WORD_WRAP:
    						dataJSON.put(ResponseConstants.WORD_WRAP,Boolean.parseBoolean(property.getPropValue()));
    						break;
    					case FONT_FAMILY:
    						dataJSON.put(ResponseConstants.FONT_FAMILY,FontFamily.getFontFamilyById(Integer.parseInt(property.getPropValue())).getFontName());
    						break;
    					case FONT_SIZE:
    						dataJSON.put(ResponseConstants.FONT_SIZE,Integer.parseInt(property.getPropValue()));
    						break;
    					// Any other property is checked against the PC map, then the Mac map; a
    					// property matching neither is ignored.
    					default:
    						if(KEYBOARD_SHORTCUTS_PROPERTY_PC.containsKey(propertyName)) {
    							KeyboardShortcut keyboardshortcut = KEYBOARD_SHORTCUTS_PROPERTY_PC.get(propertyName);
    							pcShortcuts.put(keyboardshortcut.getShortcutName(), property.getPropValue());
    						}
    						else if(KEYBOARD_SHORTCUTS_PROPERTY_MAC.containsKey(propertyName)){
    							KeyboardShortcut keyboardshortcut = KEYBOARD_SHORTCUTS_PROPERTY_MAC.get(propertyName);
    							macShortcuts.put(keyboardshortcut.getShortcutName(), property.getPropValue());
    						}
    						//Default case will come only if any additional properties are available
    						break;
    				}
    			}
    		}
            // Defaults are applied after the loop and only for keys still absent, so a stored
            // value always wins over its default.
            if(!dataJSON.has(ResponseConstants.COLOR_THEME)) {
            	dataJSON.put(ResponseConstants.COLOR_THEME, EditorTheme.SEVICE_BASED.getName());
            }
            if(!dataJSON.has(ResponseConstants.SYNTAX_ASSIST)) {
            	dataJSON.put(ResponseConstants.SYNTAX_ASSIST, true);
            }
            if(!dataJSON.has(ResponseConstants.PLAIN_MODE)) {
            	dataJSON.put(ResponseConstants.PLAIN_MODE, false);
            }
            if(!dataJSON.has(ResponseConstants.LINENUMBER)) {
                dataJSON.put(ResponseConstants.LINENUMBER, true);
            }
            if(!dataJSON.has(ResponseConstants.WORD_WRAP)) {
            	dataJSON.put(ResponseConstants.WORD_WRAP, true);
            }
            if(!dataJSON.has(ResponseConstants.FONT_FAMILY)) {
            	dataJSON.put(ResponseConstants.FONT_FAMILY, FontFamily.DEFAULT.getFontName());
            }
            if(!dataJSON.has(ResponseConstants.FONT_SIZE)) {
            	dataJSON.put(ResponseConstants.FONT_SIZE, DEFAULT_FONT_SIZE);
            }
            //As of now, campaignLowCode setting is not applicable. so send false for the property
            dataJSON.put(ResponseConstants.CAMPAIGN_LOW_CODE, false);
            
            // Ensures each shortcut appears under both platforms. For example, a stored PC value
            // of "Ctrl-K" for saveScript is kept, while the Mac side still gets the default
            // "Cmd-S" when nothing is stored for it.
            for(KeyboardShortcut keyboardshortcut: KeyboardShortcut.values()) {
                if(!pcShortcuts.has(keyboardshortcut.getShortcutName())) {
                	pcShortcuts.put(keyboardshortcut.getShortcutName(), keyboardshortcut.getPcShortcutDefaultValue());
                }
                if(!macShortcuts.has(keyboardshortcut.getShortcutName())) {
                	macShortcuts.put(keyboardshortcut.getShortcutName(), keyboardshortcut.getMacShortcutDefaultValue());
                }
            }
            dataJSON.put(ResponseConstants.KEYBOARD_SHORTCUTS, keyboardShortcuts);
    	    settingsJSON.put(ResponseConstants.DATA, dataJSON);
            
    	    return settingsJSON;
    	}
    	catch(Exception ex){
    		// The exception is logged and rethrown unchanged, so callers still see the original
    		// failure.
    		LOGGER.log(Level.SEVERE,"ERROR while fetch settings details",ex);
    		throw ex;
    	}
        
    }
    
    /**
     * Each argument left null leaves its setting untouched, and each non-null one is written
     * immediately in the order shown. A validation failure partway through therefore keeps the
     * writes already made: an invalid font size still leaves a new theme or new flags stored.
     * campaignLowCode is accepted but never used.
     */
    public static JSONObject updateSettings(String colorTheme, Boolean syntaxAssist, Boolean plainMode, Boolean lineNumber, Boolean wordWrap, String fontFamily, Integer fontSize, JSONObject keyboardShortcuts, Boolean campaignLowCode) throws Exception {
        
    	JSONObject dataJSON = new JSONObject();
        JSONObject functionSettingsJSON = new JSONObject();
    	
        try{
        	
        	UserAPI userAPI = IAMProxy.getInstance().getUserAPI();
        	
        	Long zuid = CreatorIAMUtil.getCurrentUser().getZuid();
        	
            if(colorTheme != null ) {
            	EditorTheme theme = EditorTheme.getEditorThemeByName(colorTheme);
            	if(theme == null) {
            		// Validation happens before the write, so an unknown theme name stores nothing
            		// for the theme.
            		throw new EditorException(EditorExceptionMessages.INVALID_THEME_NAME, new String[]{colorTheme});
            	}
        		// The theme's id is stored rather than the name, for example "night" is stored as
        		// "4".
        		userAPI.addUserProperty(zuid, COLOR_THEME, theme.getId());
        		dataJSON.put(ResponseConstants.COLOR_THEME, colorTheme);
            }
            
            if(syntaxAssist != null) {
            	userAPI.addUserProperty(zuid, SYNTAX_ASSIST, Boolean.toString(syntaxAssist));
        		dataJSON.put(ResponseConstants.SYNTAX_ASSIST, syntaxAssist);
            }
            
            if(plainMode != null) {
        		userAPI.addUserProperty(zuid, PLAIN_MODE, Boolean.toString(plainMode));
        		dataJSON.put(ResponseConstants.PLAIN_MODE, plainMode);
            }
            
            if(lineNumber != null) {
        		userAPI.addUserProperty(zuid, LINE_NUMBER, Boolean.toString(lineNumber));
        		dataJSON.put(ResponseConstants.LINENUMBER, lineNumber);
            }
            
            if(wordWrap != null) {
        		userAPI.addUserProperty(zuid, WORD_WRAP, Boolean.toString(wordWrap));
        		dataJSON.put(ResponseConstants.WORD_WRAP, wordWrap);
            }
            
            if(fontFamily != null) {
            	FontFamily family = FontFamily.getFontFamilyByName(fontFamily);
            	if(family == null) {
            		throw new EditorException(EditorExceptionMessages.INVALID_FONT_FAMILY, new String[]{fontFamily});
            	}
        		// Stores the numeric id, for example "firaMono" becomes "9", while the response
        		// echoes the name as given.
        		userAPI.addUserProperty(zuid, FONT_FAMILY, family.getId());
        		dataJSON.put(ResponseConstants.FONT_FAMILY, fontFamily);
            }
            
            if(fontSize != null) {
            	// A size outside 12 to 18, for example 20, throws INVALID_FONT_SIZE before
            	// anything is written for the font size.
            	if(!FONT_SIZES.contains(fontSize)) {
            		throw new EditorException(EditorExceptionMessages.INVALID_FONT_SIZE, new String[]{fontSize.toString()});
            	}
        		userAPI.addUserProperty(zuid, FONT_SIZE, Integer.toString(fontSize));
        		dataJSON.put(ResponseConstants.FONT_SIZE, fontSize);
            }
            
            if(keyboardShortcuts != null) {
                // Only the pc and mac sub-objects are read; other top-level keys in
                // keyboardShortcuts are not stored.
                if(keyboardShortcuts.has(SHORTCUT_PC)) {
                	JSONObject pcKeyboardShortcuts = keyboardShortcuts.getJSONObject(SHORTCUT_PC);
                    for(Iterator<String> shortcutIterator = pcKeyboardShortcuts.keys(); shortcutIterator.hasNext();) {
                    	String shortcutkey = shortcutIterator.next();
                    	// Unknown shortcut names are skipped without error; a known one such as
                    	// "saveScript" is stored under the property ending in _pc_1.
                    	if(KEYBOARD_SHORTCUTS.containsKey(shortcutkey)) {
                        	KeyboardShortcut keyboardShortcut = KEYBOARD_SHORTCUTS.get(shortcutkey);
                        	userAPI.addUserProperty(zuid, keyboardShortcut.getPcPropertyName(), pcKeyboardShortcuts.getString(shortcutkey));
                    	}
                    }
                }
                if(keyboardShortcuts.has(SHORTCUT_MAC)){
                	JSONObject macKeyboardShortcuts = keyboardShortcuts.getJSONObject(SHORTCUT_MAC);
                	for(Iterator<String> shortcutIterator = macKeyboardShortcuts.keys(); shortcutIterator.hasNext();) {
                    	String shortcutkey = shortcutIterator.next();
                    	if(KEYBOARD_SHORTCUTS.containsKey(shortcutkey)) {
                        	KeyboardShortcut keyboardShortcut = KEYBOARD_SHORTCUTS.get(shortcutkey);
                        	// Same as the PC loop but stored under the Mac property name, for
                        	// example the one ending in _mac_1 for saveScript.
                        	userAPI.addUserProperty(zuid, keyboardShortcut.getMacProperyName(), macKeyboardShortcuts.getString(shortcutkey));
                    	}
                    }
                }
                // Echoes the caller's object exactly as received, so it may include keys that were
                // skipped rather than stored.
                dataJSON.put(ResponseConstants.KEYBOARD_SHORTCUTS, keyboardShortcuts);
            }
            //Do nothing for campaignLowCode now.
            functionSettingsJSON.put(ResponseConstants.DATA,dataJSON);
            return functionSettingsJSON;
        }
        catch(Exception ex){
            // As in getSettings, the exception is logged and rethrown unchanged, so callers see
            // the original failure.
            LOGGER.log(Level.SEVERE,"ERROR while updation settings details",ex);
            throw ex;
        }
        
    }
    
}
