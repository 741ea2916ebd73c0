/*
 * Holds a form entity, tagged FORM_ENTITY and returned by getDataHolder, and an optional row
 * entity that is exposed separately.
 */
package com.zoho.creator.deluge.execute;

import com.zoho.creator.form.recordmodel.FormEntity;

public class FormEntityHolder implements FormDataHolder {
  private final FormEntity formEntity;
  /**
   * This is null when the one-argument getInstance is used; only the two-argument factory sets it.
   */
  private final FormEntity rowFormEntity;
  
  private FormEntityHolder(FormEntity formEntity,FormEntity rowFormEntity) {
    this.formEntity = formEntity;
    this.rowFormEntity = rowFormEntity;
  }
  
  public static FormEntityHolder getInstance(FormEntity formEntity) {
    return new FormEntityHolder(formEntity,null);
  }
  
  public static FormEntityHolder getInstance(FormEntity formEntity,FormEntity rowFormEntity) {
    return new FormEntityHolder(formEntity,rowFormEntity);
  }

  @Override
  public DataHolderType getDataHolderType() {
    return DataHolderType.FORM_ENTITY;
  }
  
  @Override
  public FormEntity getDataHolder() {
    return formEntity;
  }

  public FormEntity getRowFormEntity() {
    return rowFormEntity;
  }
}
