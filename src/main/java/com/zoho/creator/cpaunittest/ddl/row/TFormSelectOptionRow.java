/*
 * Builds a Form_Select_Option row that ties a form component to a referenced component and a
 * relation table. Its option id is drawn from the unique value generator when the object is built.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.exception.DataProcessException;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;

public class TFormSelectOptionRow {

  private final Long optionId;
  private final Long formComponentId;
  private final Long refFormComponentId;
  private final String relTableName;

  private Row row;

  public TFormSelectOptionRow(Long formComponentId, Long refFormComponentId, String relTableName) {
    this.formComponentId = formComponentId;
    this.refFormComponentId = refFormComponentId;
    this.relTableName = relTableName;
    // The option id is fixed at construction, so getOptionId is valid before getRow. Generator
    // failures are rethrown unchecked.
    try {
      this.optionId = UniqueValueGenerator.generateUniqueValue("Form_Select_Option", "OPTION_ID");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Long getOptionId() {
    return optionId;
  }

  public String getRelTableName() {
    return relTableName;
  }

  /**
   * Built on the first call and cached, so each call returns the same Row.
   */
  public Row getRow() throws DataProcessException, MetaDataException {
    if (this.row == null) {
      this.row = new Row("Form_Select_Option");
      this.row.set("OPTION_ID", this.optionId);
      this.row.set("FORM_COMPONENT_ID", this.formComponentId);
      this.row.set("REF_FORM_COMPONENT_ID", this.refFormComponentId);
      this.row.set("TABLE_NAME", this.relTableName);
    }
    return row;
  }

}
