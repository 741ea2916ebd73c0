/*
 * Checked exception that pairs its message with one of two Type values and, when built through the
 * four-argument constructor, with a form name and a field name.
 */
package com.zoho.creator.exception;

public class RelationshipTableValidationException extends Exception {
    
    public enum Type { DUPLICATES, MANY_TO_MANY }
    
    private Type type;
    private String formName;
    private String fieldName;
    
    /**
     * With this constructor formName and fieldName stay null, so their getters return null.
     */
    public RelationshipTableValidationException(Type type, String errorMessage) {
        super(errorMessage);
        this.type = type;
    }
    
    public RelationshipTableValidationException(Type type, String formName, String fieldName, String errorMessage) {
        super(errorMessage);
        this.type = type;
        this.formName = formName;
        this.fieldName = fieldName;
    }
    
    public Type getType() {
        return this.type;
    }
    
    public String getFormName() {
        return this.formName;
    }
    
    public String getFieldName() {
        return this.fieldName;
    }
}
