/*
 * Holds the settings for one task built on Task: a form name, a sub-form component name, a view
 * variable name, an untyped expression and an integer operation code. Each value is only stored by
 * its setter and returned by its getter, with no checks. Until they are set, the strings and the
 * expression stay null and the operation stays 0.
 */
package com.adventnet.appcreator.wel.welobj;

public class SubFormGenerateJsTask extends Task {
    
    private String formName = null;
    private String subFormCompCompName = null;
    private String nViewVariableName = null;
    private Object expression = null;
    private int operation = 0;
    
    public void setSubFormCompCompName(String subFormCompCompName) {
        this.subFormCompCompName = subFormCompCompName;
    }
    public void setNViewVariableName(String nViewVariableName) {
        this.nViewVariableName = nViewVariableName;
    }
    public void setOperation(int operation) {
        this.operation = operation;
    }
    public void setExpression(Object expression) {
        this.expression = expression;
    }
    public void setFormName(String formName) {
        this.formName = formName;
    }
    
    public String getSubFormCompCompName() {
        return subFormCompCompName;
    }
    public String getNViewVariableName() {
        return nViewVariableName;
    }
    public int getOperation() {
        return this.operation;
    }
    public Object getExpression() {
        return expression;
    }
    public String getFormName() {
        return formName;
    }    
}
