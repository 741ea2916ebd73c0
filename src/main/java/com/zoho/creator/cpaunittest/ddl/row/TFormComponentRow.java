/*
 * Builds a test-fixture row for the Form_Component table. Each component gets a generated id, the
 * logged-in user as creator and modifier, and fixed defaults for layout and flags. Sequence
 * numbers come from two class-wide maps: the six system columns take fixed values, while every
 * other column takes the next value from a per-form counter. Non-system column names are made
 * unique by appending the component id. getRow builds the persistence Row once and caches it, so
 * setComponentType only takes effect if it is called before the first getRow.
 */
package com.zoho.creator.cpaunittest.ddl.row;

import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.cpaunittest.ddl.util.UniqueValueGenerator;
import com.zoho.creator.cpaunittest.ddl.util.UserAccountUtil;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class TFormComponentRow {

  static final String UNDERSCORE = "_";
  /**
   * Next sequence number for each form id, shared by all instances in the JVM and never cleared.
   */
  private final static Map<Long, Integer> FORM_SEQUENCE_NO_COUNTER_MAP = new HashMap();
  /**
   * Fixed sequence numbers for the system columns that TFormRow.getSystemFields creates; these
   * columns never touch the per-form counter.
   */
  private final static Map<String, Integer> DEFAULT_SEQUENCE_NO_MAP = new HashMap();

  static {
    DEFAULT_SEQUENCE_NO_MAP.put("RECORD_LINK_ID", 0);
    DEFAULT_SEQUENCE_NO_MAP.put("ADDED_USER_ID", -4);
    DEFAULT_SEQUENCE_NO_MAP.put("MODIFIED_USER_ID", -2);
    DEFAULT_SEQUENCE_NO_MAP.put("ADDED_TIME", -3);
    DEFAULT_SEQUENCE_NO_MAP.put("MODIFIED_TIME", -1);
    DEFAULT_SEQUENCE_NO_MAP.put("RECORD_STATUS", -7);
  }

  private final Long formComponentId;
  private final String description;
  private final int sequenceNumber;
  private final Long formId;
  private final String labelName;
  private int componentType;
  private final String displayName;
  private final int isMandatory;
  private final int isHidden;
  private final int isEncrypted;
  private final int visibilityType;
  private String columnName;
  private final int isUnique;
  private final int displayColumn;
  private final Timestamp creationTime;
  private final int height;
  private final int width;
  private final int isPrimary;
  private final int recordHistory;
  private final int isTwoColumn;
  private final int descriptionType;
  private final int isPii;
  private final Long createdDatetime;
  private final Long modifiedDatetime;
  private final Long createdBy;
  private final Long modifiedBy;
  private final int properties;

  private Row row;

  public TFormComponentRow(Long formId, String displayName, String columnName) {
    this.formId = formId;
    this.columnName = columnName;
    this.description = "";
    this.isMandatory = 0;
    this.isHidden = 0;
    this.isEncrypted = 0;
    this.visibilityType = 1;
    this.displayColumn = 1;
    this.creationTime = new Timestamp(System.currentTimeMillis());
    this.height = 13;
    this.width = 300;
    this.isPrimary = 0;
    this.recordHistory = 0;
    this.isTwoColumn = 0;
    this.descriptionType = 0;
    this.isPii = 0;
    this.createdDatetime = System.currentTimeMillis();
    this.modifiedDatetime = System.currentTimeMillis();
    this.properties = 0;
    this.displayName = displayName;
    // The label is the display name with spaces turned into underscores, so "Added Time" becomes
    // "Added_Time"; a null display name fails here.
    this.labelName = displayName.replace(" ", "_");
    if (DEFAULT_SEQUENCE_NO_MAP.containsKey(columnName)) {
      this.sequenceNumber = DEFAULT_SEQUENCE_NO_MAP.get(columnName);
    }
    else {
      // Custom columns are numbered from 0 per form. On a new form the first gets 0 and the second
      // gets 1, after which the stored counter is 2. A null column name is not a key in the
      // default map, so it takes this branch too.
      int seqNo = FORM_SEQUENCE_NO_COUNTER_MAP.containsKey(formId) ? FORM_SEQUENCE_NO_COUNTER_MAP.get(formId) : 0;
      this.sequenceNumber = seqNo++;
      FORM_SEQUENCE_NO_COUNTER_MAP.put(formId, seqNo);
    }
    this.isUnique = 0;
    this.componentType = 1;
    try {
      this.createdBy = UserAccountUtil.getLoggedInUserId();
      this.modifiedBy = UserAccountUtil.getLoggedInUserId();
      this.formComponentId = UniqueValueGenerator.generateUniqueValue("Form_Component", "FORM_COMPONENT_ID");
      // Renaming runs after the id is generated because the id is the suffix: spaces become
      // underscores, then the name, an underscore and the id are concatenated, so "First Name"
      // with id 500 gives First_Name_500. System columns and null names keep the value they were
      // given.
      if (columnName != null && (!DEFAULT_SEQUENCE_NO_MAP.containsKey(columnName))) {
        columnName = columnName.replace(" ", "_");
        this.columnName = CPAUtil.concatenate(new String[]{columnName, UNDERSCORE, String.valueOf(this.formComponentId)});
      }
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  public Long getFormComponentId() {
    return formComponentId;
  }

  public String getColumnName() {
    return columnName;
  }

  /**
   * Sets the value written to the COMPONENT_TYPE column of this row.
   * @param componentType the component type
   */
  public void setComponentType(int componentType) {
    // Because getRow caches its Row, calling this after the first getRow leaves the COMPONENT_TYPE
    // already written unchanged.
    this.componentType = componentType;
  }

  /**
   * Built on the first call and cached, so later changes to this object's mutable fields are not
   * copied into the returned Row.
   */
  public Row getRow() {
    if (this.row == null) {
      this.row = new Row("Form_Component");
      this.row.set("FORM_ID", this.formId);
      this.row.set("DESCRIPTION", this.description);
      this.row.set("IS_MANDATORY", this.isMandatory);
      this.row.set("IS_HIDDEN", this.isHidden);
      this.row.set("IS_ENCRYPTED", this.isEncrypted);
      this.row.set("VISIBILITY_TYPE", this.visibilityType);
      this.row.set("DISPLAY_COLUMN", this.displayColumn);
      this.row.set("CREATION_TIME", this.creationTime);
      this.row.set("HEIGHT", this.height);
      this.row.set("WIDTH", this.width);
      this.row.set("IS_PRIMARY", this.isPrimary);
      this.row.set("RECORD_HISTORY", this.recordHistory);
      this.row.set("IS_TWOCOLUMN", this.isTwoColumn);
      this.row.set("DESCRIPTION_TYPE", this.descriptionType);
      this.row.set("IS_PII", this.isPii);
      this.row.set("CREATED_DATETIME", this.createdDatetime);
      this.row.set("MODIFIED_DATETIME", this.modifiedDatetime);
      this.row.set("PROPERTIES", this.properties);
      this.row.set("CREATED_BY", this.createdBy);
      this.row.set("MODIFIED_BY", this.modifiedBy);
      this.row.set("WIDTH", this.width);
      this.row.set("DISPLAY_NAME", this.displayName);
      this.row.set("LABEL_NAME", this.labelName);
      this.row.set("COMPONENT_TYPE", this.componentType);
      this.row.set("IS_UNIQUE", this.isUnique);
      this.row.set("SEQUENCE_NUMBER", this.sequenceNumber);
      this.row.set("FORM_COMPONENT_ID", this.formComponentId);
      this.row.set("COLUMN_NAME", this.columnName);
    }
    return row;
  }

}
