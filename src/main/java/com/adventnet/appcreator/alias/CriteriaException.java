/*
 * Checked exception that carries a line number with its message; the number defaults to -1.
 */
package com.adventnet.appcreator.alias;

public class CriteriaException extends Exception {
    
    int lineNO = -1;
    
    public int getLineNumber () {
        return lineNO;
    }
    
    public CriteriaException (int lineNumber, String message) {
        super (message);
        this.lineNO = lineNumber;
    }
    
}
