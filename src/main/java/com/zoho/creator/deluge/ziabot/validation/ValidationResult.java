/*
 * Holds one validation outcome: the validity flag, the checked script, and for failures an error
 * message and line number.
 */
package com.zoho.creator.deluge.ziabot.validation;

public class ValidationResult {
    private final boolean isValidScript;
    private final String script;
    private String errorMessage = null;
    private int lineNo;

    /**
     * For success, errorMessage stays null and lineNo stays 0.
     */
    public ValidationResult(boolean isValidScript, String script) {
        this.isValidScript = isValidScript;
        this.script = script;
    }

    public ValidationResult(boolean isValidScript, String script, String errorMessage, int lineNo) {
        this.isValidScript = isValidScript;
        this.script = script;
        this.errorMessage = errorMessage;
        this.lineNo = lineNo;
    }

    public boolean isValidScript() {
        return isValidScript;
    }

    public String getScript() {
        return script;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getLineNo() {
        return lineNo;
    }

}
