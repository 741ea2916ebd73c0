/*
 * Mutable holder for one user's editor settings together with its scopeID, zuid and service; every
 * setting uses a boxed or object type, so each stays null until its setter is called.
 */
package com.zoho.creator.editor;

import java.util.logging.Logger;

import org.json.JSONObject;

public class SettingsBean {
    
    private static final Logger LOGGER = Logger.getLogger(SettingsBean.class.getName());
    
    private Long scopeID;
    
    private Long zuid;
    
    private String service;
    
    private String colorTheme;
    
    private Boolean syntaxAssist;
    
    private Boolean plainMode;
    
    private Boolean lineNumber;
    
    private Boolean wordWrap;
    
    private String fontFamily;
    
    /**
     * No range check is made here, unlike the update path in SettingsLayer, which accepts only 12
     * to 18.
     */
    private Integer fontSize;
    
    /**
     * Held already parsed; once the setter has run this is never null, since unparsable input
     * leaves an empty object.
     */
    private JSONObject keyboardShortcuts;
    
    private Boolean campaignLowCode;
    
    public SettingsBean() {
        
    }

    public Long getScopeID() {
        return scopeID;
    }

    public void setScopeID(Long scopeID) {
        this.scopeID = scopeID;
    }

    public Long getZuid() {
        return zuid;
    }

    public void setZuid(Long zuid) {
        this.zuid = zuid;
    }
    
    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getColorTheme() {
        return colorTheme;
    }

    public void setColorTheme(String colorTheme) {
        this.colorTheme = colorTheme;
    }

    public Boolean getSyntaxAssist() {
        return syntaxAssist;
    }

    public void setSyntaxAssist(Boolean syntaxAssist) {
        this.syntaxAssist = syntaxAssist;
    }

    public Boolean getPlainMode() {
        return plainMode;
    }

    public void setPlainMode(Boolean plainMode) {
        this.plainMode = plainMode;
    }

    public Boolean getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(Boolean lineNumber) {
        this.lineNumber = lineNumber;
    }

    public Boolean getWordWrap() {
        return wordWrap;
    }

    public void setWordWrap(Boolean wordWrap) {
        this.wordWrap = wordWrap;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Returns the stored object itself, so changes the caller makes to it show up in this bean.
     */
    public JSONObject getKeyboardShortcuts() {
        return keyboardShortcuts;
    }

    /**
     * Takes the shortcuts as JSON text rather than an object and parses it: text such as {"pc":{}}
     * gives an object with a pc key, while unparsable text like abc is swallowed and replaced by
     * an empty object, so callers never see the parse error.
     */
    public void setKeyboardShortcuts(String shortcuts) {
        try{
            keyboardShortcuts = new JSONObject(shortcuts);
        }
        catch(Exception ex) {
            keyboardShortcuts = new JSONObject();
        }
    }

    public Boolean getCampaignLowCode() {
        return campaignLowCode;
    }

    public void setCampaignLowCode(Boolean campaignLowCode) {
        this.campaignLowCode = campaignLowCode;
    }
}
