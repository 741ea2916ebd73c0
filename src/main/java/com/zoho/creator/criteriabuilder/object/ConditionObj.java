/*
 * Holds one criteria condition: the field, the relational operator, the input value and an
 * optional conditional operator, plus a component type, a flag marking the value as a deluge
 * variable, and a sequence number. It is a mutable holder that does no validation, so any value
 * may be null. C4CriteriaBuilder dereferences the field, operator and value, which is why a blank
 * row is built as new ConditionObj("", "", "").
 */
package com.zoho.creator.criteriabuilder.object;

public class ConditionObj
{
  private String criteriaField = null;
  private String relOperator = null;
  private String inputvalue = null;
  private String conditionalOperator = null;
  /**
   * -1 marks a component type that has not been set. setFormComponentType stores whatever it is
   * given.
   */
  private int formComponentType = -1;
  private boolean isDelugeVariable = false;
  
  private String seqNo = null;
  
  public String getSeqNo() {
    return this.seqNo;
  }
  
  public void setSeqNo(String seqNo) {
    this.seqNo = seqNo;
  }
  public ConditionObj() {}
  
  public ConditionObj(String criteriaField, String relOperator, String inputvalue) {
    this.criteriaField = criteriaField;
    this.relOperator = relOperator;
    this.inputvalue = inputvalue;
  }
  
  /**
   * The conditional operator is stored only by this constructor or by setConditionalOperator.
   * Otherwise it stays null.
   */
  public ConditionObj(String criteriaField, String relOperator, String inputvalue, String conditionalOperator) {
    this.criteriaField = criteriaField;
    this.relOperator = relOperator;
    this.inputvalue = inputvalue;
    this.conditionalOperator = conditionalOperator;
  }
  
  public String getCriteriaField() {
    return this.criteriaField;
  }
  
  public String getRelOperator() {
    return this.relOperator;
  }
  
  public String getInputValue() {
    return this.inputvalue;
  }
  
  public String getConditionalOperator() {
    return this.conditionalOperator;
  }
  
  public void setCriteriaField(String criteriaField) {
    this.criteriaField = criteriaField;
  }
  
  public void setRelOperator(String relOperator) {
    this.relOperator = relOperator;
  }
  
  public void setFormComponentType(int formComponentId) {
    this.formComponentType = formComponentId;
  }
  
  public int getFormComponentType() {
    return this.formComponentType;
  }
  
  public void setIsDelugeVariable(boolean isDelugeVariable) {
    this.isDelugeVariable = isDelugeVariable;
  }
  
  public boolean isDelugeVariable() {
    return this.isDelugeVariable;
  }
  
  public void setInputValue(String inputvalue) {
    this.inputvalue = inputvalue;
  }
  
  public void setConditionalOperator(String conditionalOperator) {
    this.conditionalOperator = conditionalOperator;
  }
}
