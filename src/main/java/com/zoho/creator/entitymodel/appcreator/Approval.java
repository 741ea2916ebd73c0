/*
 * Maps one row of the Approval table onto a Java object with one boxed field per column, and links
 * that object to the rows its foreign keys point to. Values come in through the constructors, the
 * setters, either update overload or readExternal, and go out through get, the getters, toString
 * and writeExternal. Once the parent data set holds the referenced rows, updateRelations resolves
 * six foreign-key columns into Form, Unique_Resources, Workflow_Files, MyUsers and
 * Form_Record_Layout beans and records each link in that set. Identity rests on APPROVAL_ID alone,
 * and evaluate reads the same integer operator codes that the static BeanPredicate factories pass
 * along.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * Because it is Externalizable, deserialization builds an instance through the public no-argument
 * constructor and then calls readExternal, so that constructor must stay public and take no
 * arguments. The entity carries two kinds of state: the nineteen column values, and the resolved
 * relation beans plus the parent data set, which exist only in memory.
 */
public class Approval implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable {

  /**
   * default constructor
   */
  public Approval() {
    // -1 is the marker for "hash not yet computed" that hashCode() checks before it caches a
    // value; the field initializer sets the same value.
    this.hashCode = -1;
  }

  /**
   * Binds the new entity to the data set that updateRelations will query; all column values stay
   * null until a setter, an update call or readExternal fills them.
   */
  public Approval(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the nineteen column values from the source and binds the copy to the given data set.
   * The relation beans are not copied, so every ...Bean getter on the copy returns null until
   * updateRelations runs against the new set. The hash cache starts again at -1 rather than taking
   * the source's cached value.
   */
  public Approval(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Approval approval) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    // The source must be non-null; the first getter call on a null source throws
    // NullPointerException before any field is copied.
    this.approvalId = approval.getApprovalId();
    this.layoutId = approval.getLayoutId();
    this.formId = approval.getFormId();
    this.approvalLinkName = approval.getApprovalLinkName();
    this.displayName = approval.getDisplayName();
    this.description = approval.getDescription();
    this.isRecallable = approval.getIsRecallable();
    this.isActive = approval.getIsActive();
    this.autoSubmitForApp = approval.getAutoSubmitForApp();
    this.lockRecord = approval.getLockRecord();
    this.submissionCriteria = approval.getSubmissionCriteria();
    this.submissionCriteriaWfId = approval.getSubmissionCriteriaWfId();
    this.sequenceNumber = approval.getSequenceNumber();
    // creationDate is a mutable Timestamp, so the copy and the source hold the same instance;
    // every other column is an immutable boxed value or a String.
    this.creationDate = approval.getCreationDate();
    this.modifiedDate = approval.getModifiedDate();
    this.createdDatetime = approval.getCreatedDatetime();
    this.modifiedDatetime = approval.getModifiedDatetime();
    this.createdBy = approval.getCreatedBy();
    this.modifiedBy = approval.getModifiedBy();
  }


  /**
   * Lookup key for an entity in the data set, built from the primary key alone. It holds a
   * primitive long, so it can never represent a missing id. Both fields are final, so the hash is
   * computed once in the constructor and never changes.
   */
  public static class ApprovalEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

    private final long approvalId;
    private final int hashCode;

    /**
     * Callers that pass a Long are auto-unboxed here, and a null Long throws NullPointerException
     * at the call site.
     */
    public ApprovalEntityKey(long approvalId) {
      this.approvalId = approvalId;
      // Long.hashCode XORs the high and low 32 bits: an id of 5 hashes to 5, while an id of
      // 4294967296 (2^32) hashes to 1.
      this.hashCode = Long.hashCode(approvalId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      } else if (object == null || getClass() != object.getClass()) {
        return false;
      } else {
        Approval.ApprovalEntityKey passedEntityKey = (Approval.ApprovalEntityKey) object;
        // Only the id decides equality; it matches the single column listed in pkColumns.
        if (this.approvalId != passedEntityKey.approvalId) {
          return false;
        }
      }
      return true;
    }
    @Override
    public int hashCode() {
      return this.hashCode;
    }
    @Override

    public String toString() {
      // Prints only the id in brackets; an id of 42 gives "[42]".
      return "[" + approvalId + "]"; //No I18N
    }
  }

  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the returned entity has the same column values, no
    // relation beans, and is bound to the given set rather than to this one.
    return new Approval(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase() {
    // The update methods compare incoming rows against this name, and toString uses it as the
    // prefix of its output.
    return "Approval";//No I18N
  }

  public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
    // A new key object is built on each call. approvalId is unboxed, so calling this before an id
    // is set throws NullPointerException.
    return new Approval.ApprovalEntityKey(this.approvalId);
  }

  public com.adventnet.persistence.Row getRowWithPK() {
    // The row carries only the primary-key column, which is enough for operations that locate a
    // stored row by its key.
    com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Approval");
    row.set("APPROVAL_ID", this.approvalId); //No I18N

    return row;
  }

  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    // The table and column names here must match those in pkColumns and in getRowWithPK so that
    // all three describe the same key.
    com.adventnet.ds.query.Column APPROVAL_IDColumn = new com.adventnet.ds.query.Column("Approval", "APPROVAL_ID");
    // The operator code 0 is the same code that evaluate maps to BeanPredicateUtil.equal, so the
    // criteria match exactly this id.
    pkCriteria = new com.adventnet.ds.query.Criteria(APPROVAL_IDColumn, this.approvalId, 0);

    return pkCriteria;
  }

  /**
   * The data set that updateRelations reads from and writes relation indexes into. The no-argument
   * constructor leaves it null, and setParentDataSet must be called before updateRelations
   * whenever any foreign-key column is non-null.
   */
  private com.zoho.creator.entitymodel.EntityDataSet parentDataSet
    ;

  /**
   * Names of the primary-key columns; isPrimaryKey checks against this list, and other entity
   * classes call isPrimaryKey on their own list in the same way from updateRelations.
   */
  private static String[] pkColumns = {"APPROVAL_ID" }; //No I18N

  /**
   * Returns the static array itself rather than a copy, so a caller that writes into it changes
   * what isPrimaryKey accepts from then on.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  /**
   * Returns true only when every name passed in appears in pkColumns. For example, ("APPROVAL_ID")
   * gives true while ("APPROVAL_ID", "FORM_ID") gives false because FORM_ID is not listed. With no
   * arguments the loop never runs and the result is true. The match is exact and case-sensitive,
   * as ArrayUtils.contains uses equals.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Boxed so that an entity not yet loaded can have no id. equals, hashCode and every primary-key
   * helper read this field alone.
   */
  private Long approvalId;
  /**
   * This and the other Long foreign keys (formId, submissionCriteria, submissionCriteriaWfId,
   * createdBy, modifiedBy) are the columns that updateRelations resolves into the bean fields
   * declared below.
   */
  private Long layoutId;
  private Long formId;
  private String approvalLinkName;
  private String displayName;
  private String description;
  private Boolean isRecallable;
  private Boolean isActive;
  private Boolean autoSubmitForApp;
  private Integer lockRecord;
  private Long submissionCriteria;
  private Long submissionCriteriaWfId;
  private Integer sequenceNumber;
  /**
   * The only column held as a java.sql.Timestamp; the other date-like columns are Long. Both
   * update overloads cast this column to Timestamp, evaluate casts its operand to Timestamp for
   * ordered comparisons, and serialization writes it with writeObject rather than a primitive
   * write.
   */
  private java.sql.Timestamp creationDate;
  private Long modifiedDate;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long createdBy;
  private Long modifiedBy;
  /**
   * This bean and the other five relation beans are filled only by updateRelations or by their
   * setters. The copy constructor does not copy them, writeExternal does not write them, and
   * equals, hashCode and toString ignore them.
   */
  private Form formIdBean;
  private Unique_Resources submissionCriteriaBean;
  private Workflow_Files submissionCriteriaWfIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;
  private Form_Record_Layout layoutIdBean;

  /**
   * Cached result of hashCode(); -1 means not computed yet. Only the constructors set it back to
   * -1.
   */
  private int hashCode = -1;

  /**
   * Looks up a column value by its exact upper-case database name and returns the boxed field. An
   * unknown or differently cased name returns null, which a caller cannot tell apart from a column
   * whose value is null.
   */
  public Object get(String columnName) {
    if ("APPROVAL_ID".equals(columnName)) { //No I18N
      return getApprovalId();
    }
    if ("LAYOUT_ID".equals(columnName)) { //No I18N
      return getLayoutId();
    }
    if ("FORM_ID".equals(columnName)) { //No I18N
      return getFormId();
    }
    if ("APPROVAL_LINK_NAME".equals(columnName)) { //No I18N
      return getApprovalLinkName();
    }
    if ("DISPLAY_NAME".equals(columnName)) { //No I18N
      return getDisplayName();
    }
    if ("DESCRIPTION".equals(columnName)) { //No I18N
      return getDescription();
    }
    if ("IS_RECALLABLE".equals(columnName)) { //No I18N
      return getIsRecallable();
    }
    if ("IS_ACTIVE".equals(columnName)) { //No I18N
      return getIsActive();
    }
    if ("AUTO_SUBMIT_FOR_APP".equals(columnName)) { //No I18N
      return getAutoSubmitForApp();
    }
    if ("LOCK_RECORD".equals(columnName)) { //No I18N
      return getLockRecord();
    }
    if ("SUBMISSION_CRITERIA".equals(columnName)) { //No I18N
      return getSubmissionCriteria();
    }
    if ("SUBMISSION_CRITERIA_WF_ID".equals(columnName)) { //No I18N
      return getSubmissionCriteriaWfId();
    }
    if ("SEQUENCE_NUMBER".equals(columnName)) { //No I18N
      return getSequenceNumber();
    }
    if ("CREATION_DATE".equals(columnName)) { //No I18N
      return getCreationDate();
    }
    if ("MODIFIED_DATE".equals(columnName)) { //No I18N
      return getModifiedDate();
    }
    if ("CREATED_DATETIME".equals(columnName)) { //No I18N
      return getCreatedDatetime();
    }
    if ("MODIFIED_DATETIME".equals(columnName)) { //No I18N
      return getModifiedDatetime();
    }
    if ("CREATED_BY".equals(columnName)) { //No I18N
      return getCreatedBy();
    }
    if ("MODIFIED_BY".equals(columnName)) { //No I18N
      return getModifiedBy();
    }
    return null;
  }

  /**
   * Does not clear the cached hash: once hashCode() has cached a value, changing the id leaves
   * that value in place. The id should therefore be set before the entity goes into a hash-based
   * collection.
   */
  public void setApprovalId(Long approvalId) {
    this.approvalId = approvalId;
  }

  public Long getApprovalId() {
    return approvalId;
  }

  public void setLayoutId(Long layoutId) {
    this.layoutId = layoutId;
  }

  public Long getLayoutId() {
    return layoutId;
  }

  /**
   * Changing this foreign key does not touch formIdBean; the bean and the relation index stay as
   * they were until updateRelations runs again.
   */
  public void setFormId(Long formId) {
    this.formId = formId;
  }

  public Long getFormId() {
    return formId;
  }

  public void setApprovalLinkName(String approvalLinkName) {
    this.approvalLinkName = approvalLinkName;
  }

  public String getApprovalLinkName() {
    return approvalLinkName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  public void setIsRecallable(Boolean isRecallable) {
    this.isRecallable = isRecallable;
  }

  public Boolean getIsRecallable() {
    return isRecallable;
  }

  public void setIsActive(Boolean isActive) {
    this.isActive = isActive;
  }

  public Boolean getIsActive() {
    return isActive;
  }

  public void setAutoSubmitForApp(Boolean autoSubmitForApp) {
    this.autoSubmitForApp = autoSubmitForApp;
  }

  public Boolean getAutoSubmitForApp() {
    return autoSubmitForApp;
  }

  public void setLockRecord(Integer lockRecord) {
    this.lockRecord = lockRecord;
  }

  public Integer getLockRecord() {
    return lockRecord;
  }

  public void setSubmissionCriteria(Long submissionCriteria) {
    this.submissionCriteria = submissionCriteria;
  }

  public Long getSubmissionCriteria() {
    return submissionCriteria;
  }

  public void setSubmissionCriteriaWfId(Long submissionCriteriaWfId) {
    this.submissionCriteriaWfId = submissionCriteriaWfId;
  }

  public Long getSubmissionCriteriaWfId() {
    return submissionCriteriaWfId;
  }

  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public Integer getSequenceNumber() {
    return sequenceNumber;
  }

  public void setCreationDate(java.sql.Timestamp creationDate) {
    this.creationDate = creationDate;
  }

  public java.sql.Timestamp getCreationDate() {
    return creationDate;
  }

  public void setModifiedDate(Long modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

  public Long getModifiedDate() {
    return modifiedDate;
  }

  public void setCreatedDatetime(Long createdDatetime) {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime() {
    return createdDatetime;
  }

  public void setModifiedDatetime(Long modifiedDatetime) {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime() {
    return modifiedDatetime;
  }

  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public Long getCreatedBy() {
    return createdBy;
  }

  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public Long getModifiedBy() {
    return modifiedBy;
  }

  /**
   * Sets only the object reference; formId keeps its own value and the parent data set's relation
   * index is not updated, unlike the same assignment made inside updateRelations.
   */
  public void setFormIdBean(Form formIdBean) {
    this.formIdBean = formIdBean;
  }

  public Form getFormIdBean() {
    return this.formIdBean;
  }

  public void setSubmissionCriteriaBean(Unique_Resources submissionCriteriaBean) {
    this.submissionCriteriaBean = submissionCriteriaBean;
  }

  public Unique_Resources getSubmissionCriteriaBean() {
    return this.submissionCriteriaBean;
  }

  public void setSubmissionCriteriaWfIdBean(Workflow_Files submissionCriteriaWfIdBean) {
    this.submissionCriteriaWfIdBean = submissionCriteriaWfIdBean;
  }

  public Workflow_Files getSubmissionCriteriaWfIdBean() {
    return this.submissionCriteriaWfIdBean;
  }

  public void setCreatedByBean(MyUsers createdByBean) {
    this.createdByBean = createdByBean;
  }

  public MyUsers getCreatedByBean() {
    return this.createdByBean;
  }

  public void setModifiedByBean(MyUsers modifiedByBean) {
    this.modifiedByBean = modifiedByBean;
  }

  public MyUsers getModifiedByBean() {
    return this.modifiedByBean;
  }

  public void setLayoutIdBean(Form_Record_Layout layoutIdBean) {
    this.layoutIdBean = layoutIdBean;
  }

  public Form_Record_Layout getLayoutIdBean() {
    return this.layoutIdBean;
  }

  /**
   * Wraps approvalIdEqual in a commons-collections all-predicate with one member, so a candidate
   * satisfies it exactly when it satisfies that single equality test on APPROVAL_ID.
   */
  public static org.apache.commons.collections.Predicate getPKPredicate(Long approvalId) {
    return org.apache.commons.collections.PredicateUtils.allPredicate(
      new org.apache.commons.collections.Predicate[]{ approvalIdEqual(approvalId)
      });
  }

  /**
   * Overwrites every column from a persistence Row, including setting fields to null where the row
   * holds null. A null row leaves the entity untouched. A row from another table raises
   * IllegalArgumentException before any field changes. Relation beans are not refreshed here;
   * updateRelations has to be called afterwards.
   */
  public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    // The check uses the row's original table name, so a row taken from any table other than
    // "Approval" is rejected even when its columns happen to share these names.
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match"); //No I18N
    }
    // Each value is cast to the field's type, so a row that stores a column under another Java
    // type (for example an Integer where a Long is expected) throws ClassCastException partway
    // through, leaving the earlier fields already overwritten.
    this.setApprovalId((Long) row.get("APPROVAL_ID")); //No I18N
    this.setLayoutId((Long) row.get("LAYOUT_ID")); //No I18N
    this.setFormId((Long) row.get("FORM_ID")); //No I18N
    this.setApprovalLinkName((String) row.get("APPROVAL_LINK_NAME")); //No I18N
    this.setDisplayName((String) row.get("DISPLAY_NAME")); //No I18N
    this.setDescription((String) row.get("DESCRIPTION")); //No I18N
    this.setIsRecallable((Boolean) row.get("IS_RECALLABLE")); //No I18N
    this.setIsActive((Boolean) row.get("IS_ACTIVE")); //No I18N
    this.setAutoSubmitForApp((Boolean) row.get("AUTO_SUBMIT_FOR_APP")); //No I18N
    this.setLockRecord((Integer) row.get("LOCK_RECORD")); //No I18N
    this.setSubmissionCriteria((Long) row.get("SUBMISSION_CRITERIA")); //No I18N
    this.setSubmissionCriteriaWfId((Long) row.get("SUBMISSION_CRITERIA_WF_ID")); //No I18N
    this.setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER")); //No I18N
    this.setCreationDate((java.sql.Timestamp) row.get("CREATION_DATE")); //No I18N
    this.setModifiedDate((Long) row.get("MODIFIED_DATE")); //No I18N
    this.setCreatedDatetime((Long) row.get("CREATED_DATETIME")); //No I18N
    this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME")); //No I18N
    this.setCreatedBy((Long) row.get("CREATED_BY")); //No I18N
    this.setModifiedBy((Long) row.get("MODIFIED_BY")); //No I18N
  }

  /**
   * Fills fields from an EntityRow by column position rather than by name. A null row is ignored,
   * and a row for another table throws IllegalArgumentException.
   */
  public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match"); //No I18N
    }
    // When the row carries every column, each field is assigned directly without a per-column
    // presence check.
    if (row.allColumnValuesPresent()) {
      // Positions 0 to 18 follow the column order used by get, toString and the serialization
      // methods, from APPROVAL_ID at 0 to MODIFIED_BY at 18; reordering the columns means changing
      // every index here.
      this.setApprovalId((Long) row.get(0));
      this.setLayoutId((Long) row.get(1));
      this.setFormId((Long) row.get(2));
      this.setApprovalLinkName((String) row.get(3));
      this.setDisplayName((String) row.get(4));
      this.setDescription((String) row.get(5));
      this.setIsRecallable((Boolean) row.get(6));
      this.setIsActive((Boolean) row.get(7));
      this.setAutoSubmitForApp((Boolean) row.get(8));
      this.setLockRecord((Integer) row.get(9));
      this.setSubmissionCriteria((Long) row.get(10));
      this.setSubmissionCriteriaWfId((Long) row.get(11));
      this.setSequenceNumber((Integer) row.get(12));
      this.setCreationDate((java.sql.Timestamp) row.get(13));
      this.setModifiedDate((Long) row.get(14));
      this.setCreatedDatetime((Long) row.get(15));
      this.setModifiedDatetime((Long) row.get(16));
      this.setCreatedBy((Long) row.get(17));
      this.setModifiedBy((Long) row.get(18));
    } else {
      // For a partial row only the columns flagged as present are assigned, and the rest keep
      // their current values. A row that carries only positions 0 and 4, for instance, changes
      // approvalId and displayName and nothing else.
      if (row.isColumnValuePresent(0)) {
        this.setApprovalId((Long) row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        this.setLayoutId((Long) row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        this.setFormId((Long) row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        this.setApprovalLinkName((String) row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        this.setDisplayName((String) row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        this.setDescription((String) row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        this.setIsRecallable((Boolean) row.get(6));
      }
      if (row.isColumnValuePresent(7)) {
        this.setIsActive((Boolean) row.get(7));
      }
      if (row.isColumnValuePresent(8)) {
        this.setAutoSubmitForApp((Boolean) row.get(8));
      }
      if (row.isColumnValuePresent(9)) {
        this.setLockRecord((Integer) row.get(9));
      }
      if (row.isColumnValuePresent(10)) {
        this.setSubmissionCriteria((Long) row.get(10));
      }
      if (row.isColumnValuePresent(11)) {
        this.setSubmissionCriteriaWfId((Long) row.get(11));
      }
      if (row.isColumnValuePresent(12)) {
        this.setSequenceNumber((Integer) row.get(12));
      }
      if (row.isColumnValuePresent(13)) {
        this.setCreationDate((java.sql.Timestamp) row.get(13));
      }
      if (row.isColumnValuePresent(14)) {
        this.setModifiedDate((Long) row.get(14));
      }
      if (row.isColumnValuePresent(15)) {
        this.setCreatedDatetime((Long) row.get(15));
      }
      if (row.isColumnValuePresent(16)) {
        this.setModifiedDatetime((Long) row.get(16));
      }
      if (row.isColumnValuePresent(17)) {
        this.setCreatedBy((Long) row.get(17));
      }
      if (row.isColumnValuePresent(18)) {
        this.setModifiedBy((Long) row.get(18));
      }
    }
  }

  /**
   * Resolves each non-null foreign-key column to the referenced entity in parentDataSet, stores it
   * in the matching bean field, and registers the link through updateRelationIndex under this
   * entity's column name. The referenced entities must already be in the set, so this is called
   * after they are loaded. A key that is null or finds no match leaves any bean set earlier in
   * place rather than clearing it.
   */
  public void updateRelations() {
    Form approvalFk1Entity = null;
    // A null foreign key skips the lookup, so approvalFk1Entity stays null and the bean assignment
    // below is skipped.
    if (this.formId != null) {
      // When the referenced column is the target table's whole primary key, the entity can be
      // fetched directly by key; otherwise the fallback builds an equality predicate and asks the
      // set to search for it.
      if (Form.isPrimaryKey("FORM_ID")) { //No I18N
        Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
        // parentDataSet is dereferenced here, so it must be set whenever formId is non-null.
        approvalFk1Entity = (Form) this.parentDataSet.getEntity("Form", key); // NOI18N
      } else {
        // Fallback used when FORM_ID is not reported as the Form primary key: an equality
        // BeanPredicate on FORM_ID is handed to the data set instead of a key.
        com.zoho.creator.entitymodel.BeanPredicate approvalFk1Predicate = Form.formIdEqual(this.formId);
        approvalFk1Entity = (Form) this.parentDataSet.getEntity(approvalFk1Predicate);
      }
    }
    if (approvalFk1Entity != null) {
      this.setFormIdBean(approvalFk1Entity);
      // The column name passed here tells the data set which foreign key links the two entities,
      // so Approval rows can later be reached from the Form side.
      this.parentDataSet.updateRelationIndex(approvalFk1Entity, this, "FORM_ID");
    }
    // SUBMISSION_CRITERIA points at RESOURCE_ID in Unique_Resources; the lookup follows the same
    // key-or-predicate choice as the Form link above.
    Unique_Resources approvalFk2Entity = null;
    if (this.submissionCriteria != null) {
      if (Unique_Resources.isPrimaryKey("RESOURCE_ID")) { //No I18N
        Unique_Resources.UniqueResourcesEntityKey key = new Unique_Resources.UniqueResourcesEntityKey(this.submissionCriteria);
        approvalFk2Entity = (Unique_Resources) this.parentDataSet.getEntity("Unique_Resources", key); // NOI18N
      } else {
        com.zoho.creator.entitymodel.BeanPredicate approvalFk2Predicate = Unique_Resources.resourceIdEqual(this.submissionCriteria);
        approvalFk2Entity = (Unique_Resources) this.parentDataSet.getEntity(approvalFk2Predicate);
      }
    }
    if (approvalFk2Entity != null) {
      this.setSubmissionCriteriaBean(approvalFk2Entity);
      this.parentDataSet.updateRelationIndex(approvalFk2Entity, this, "SUBMISSION_CRITERIA");
    }
    // SUBMISSION_CRITERIA_WF_ID points at WORKFLOW_ID in Workflow_Files.
    Workflow_Files approvalFk3Entity = null;
    if (this.submissionCriteriaWfId != null) {
      if (Workflow_Files.isPrimaryKey("WORKFLOW_ID")) { //No I18N
        Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.submissionCriteriaWfId);
        approvalFk3Entity = (Workflow_Files) this.parentDataSet.getEntity("Workflow_Files", key); // NOI18N
      } else {
        com.zoho.creator.entitymodel.BeanPredicate approvalFk3Predicate = Workflow_Files.workflowIdEqual(this.submissionCriteriaWfId);
        approvalFk3Entity = (Workflow_Files) this.parentDataSet.getEntity(approvalFk3Predicate);
      }
    }
    if (approvalFk3Entity != null) {
      this.setSubmissionCriteriaWfIdBean(approvalFk3Entity);
      this.parentDataSet.updateRelationIndex(approvalFk3Entity, this, "SUBMISSION_CRITERIA_WF_ID");
    }
    // CREATED_BY points at USER_ID in MyUsers.
    MyUsers approvalFk4Entity = null;
    if (this.createdBy != null) {
      if (MyUsers.isPrimaryKey("USER_ID")) { //No I18N
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
        approvalFk4Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key); // NOI18N
      } else {
        com.zoho.creator.entitymodel.BeanPredicate approvalFk4Predicate = MyUsers.userIdEqual(this.createdBy);
        approvalFk4Entity = (MyUsers) this.parentDataSet.getEntity(approvalFk4Predicate);
      }
    }
    if (approvalFk4Entity != null) {
      this.setCreatedByBean(approvalFk4Entity);
      this.parentDataSet.updateRelationIndex(approvalFk4Entity, this, "CREATED_BY");
    }
    // MODIFIED_BY also points at MyUsers.USER_ID; the distinct column name passed to
    // updateRelationIndex keeps this link apart from the CREATED_BY link when both name the same
    // user.
    MyUsers approvalFk5Entity = null;
    if (this.modifiedBy != null) {
      if (MyUsers.isPrimaryKey("USER_ID")) { //No I18N
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
        approvalFk5Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key); // NOI18N
      } else {
        com.zoho.creator.entitymodel.BeanPredicate approvalFk5Predicate = MyUsers.userIdEqual(this.modifiedBy);
        approvalFk5Entity = (MyUsers) this.parentDataSet.getEntity(approvalFk5Predicate);
      }
    }
    if (approvalFk5Entity != null) {
      this.setModifiedByBean(approvalFk5Entity);
      this.parentDataSet.updateRelationIndex(approvalFk5Entity, this, "MODIFIED_BY");
    }
    // LAYOUT_ID points at LAYOUT_ID in Form_Record_Layout and is resolved last.
    Form_Record_Layout approvalFk6Entity = null;
    if (this.layoutId != null) {
      if (Form_Record_Layout.isPrimaryKey("LAYOUT_ID")) { //No I18N
        Form_Record_Layout.FormRecordLayoutEntityKey key = new Form_Record_Layout.FormRecordLayoutEntityKey(this.layoutId);
        approvalFk6Entity = (Form_Record_Layout) this.parentDataSet.getEntity("Form_Record_Layout", key); // NOI18N
      } else {
        com.zoho.creator.entitymodel.BeanPredicate approvalFk6Predicate = Form_Record_Layout.layoutIdEqual(this.layoutId);
        approvalFk6Entity = (Form_Record_Layout) this.parentDataSet.getEntity(approvalFk6Predicate);
      }
    }
    if (approvalFk6Entity != null) {
      this.setLayoutIdBean(approvalFk6Entity);
      this.parentDataSet.updateRelationIndex(approvalFk6Entity, this, "LAYOUT_ID");
    }
  }

  /**
   * Tests one column of this entity against a value for in-memory filtering. Operator codes: 0
   * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in,
   * and for the three text columns also 10 starts with, 11 ends with, 12 contains and 13 not
   * contains. Codes 2 and 3, and any code a column does not list, return false. An unknown column
   * name also returns false.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("APPROVAL_ID".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          // Equality and inequality pass the value as a plain Object, so no cast can fail here;
          // whether a mismatched type counts as equal is left to BeanPredicateUtil.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApprovalId(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApprovalId(), value);

        case 4:
          // Ordered comparisons cast the operand to the column's type, so passing an Integer for
          // this Long column throws ClassCastException rather than returning false.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApprovalId(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApprovalId(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApprovalId(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApprovalId(), (Long) value);

        case 8:
          // Codes 8 and 9 expect a Collection operand, matching the List arguments of the ...In
          // and ...NotIn factories; any other operand type throws ClassCastException.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApprovalId(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApprovalId(), (java.util.Collection) value);
        // Falls through to false for codes 2 and 3 and for anything outside the listed codes, so a
        // mistyped code silently filters everything out.
        default:
          return false;
      }
    } else if ("LAYOUT_ID".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getLayoutId(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getLayoutId(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getLayoutId(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getLayoutId(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getLayoutId(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getLayoutId(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getLayoutId(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getLayoutId(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("FORM_ID".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getFormId(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getFormId(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getFormId(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getFormId(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getFormId(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getFormId(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getFormId(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getFormId(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("APPROVAL_LINK_NAME".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getApprovalLinkName(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getApprovalLinkName(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getApprovalLinkName(), (String) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getApprovalLinkName(), (String) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getApprovalLinkName(), (String) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getApprovalLinkName(), (String) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getApprovalLinkName(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getApprovalLinkName(), (java.util.Collection) value);

        // Only the three String columns (APPROVAL_LINK_NAME, DISPLAY_NAME, DESCRIPTION) accept the
        // text codes 10 to 13, and each casts the operand to String.
        case 10:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getApprovalLinkName(), (String) value);

        case 11:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getApprovalLinkName(), (String) value);

        case 12:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getApprovalLinkName(), (String) value);

        case 13:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getApprovalLinkName(), (String) value);
        default:
          return false;
      }
    } else if ("DISPLAY_NAME".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDisplayName(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDisplayName(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDisplayName(), (String) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDisplayName(), (String) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDisplayName(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDisplayName(), (java.util.Collection) value);

        case 10:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getDisplayName(), (String) value);

        case 11:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getDisplayName(), (String) value);

        case 12:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getDisplayName(), (String) value);

        case 13:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getDisplayName(), (String) value);
        default:
          return false;
      }
    } else if ("DESCRIPTION".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getDescription(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getDescription(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getDescription(), (String) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getDescription(), (String) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getDescription(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getDescription(), (java.util.Collection) value);

        case 10:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getDescription(), (String) value);

        case 11:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getDescription(), (String) value);

        case 12:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getDescription(), (String) value);

        case 13:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getDescription(), (String) value);
        default:
          return false;
      }
    } else if ("IS_RECALLABLE".equals(columnName)) { //No I18N
      // The Boolean columns accept only codes 0, 1, 8 and 9; an ordered code such as 5 on
      // IS_RECALLABLE reaches the default branch and returns false.
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getIsRecallable(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getIsRecallable(), value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getIsRecallable(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getIsRecallable(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("IS_ACTIVE".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getIsActive(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getIsActive(), value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getIsActive(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getIsActive(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("AUTO_SUBMIT_FOR_APP".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getAutoSubmitForApp(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getAutoSubmitForApp(), value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getAutoSubmitForApp(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getAutoSubmitForApp(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("LOCK_RECORD".equals(columnName)) { //No I18N
      // LOCK_RECORD and SEQUENCE_NUMBER are Integer columns, so their ordered comparisons cast the
      // operand to Integer, not Long.
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getLockRecord(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getLockRecord(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getLockRecord(), (Integer) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getLockRecord(), (Integer) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getLockRecord(), (Integer) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getLockRecord(), (Integer) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getLockRecord(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getLockRecord(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("SUBMISSION_CRITERIA".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSubmissionCriteria(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSubmissionCriteria(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSubmissionCriteria(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSubmissionCriteria(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSubmissionCriteria(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSubmissionCriteria(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSubmissionCriteria(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSubmissionCriteria(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("SUBMISSION_CRITERIA_WF_ID".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSubmissionCriteriaWfId(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSubmissionCriteriaWfId(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSubmissionCriteriaWfId(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSubmissionCriteriaWfId(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSubmissionCriteriaWfId(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSubmissionCriteriaWfId(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSubmissionCriteriaWfId(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSubmissionCriteriaWfId(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("SEQUENCE_NUMBER".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSequenceNumber(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSequenceNumber(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSequenceNumber(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("CREATION_DATE".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreationDate(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreationDate(), value);

        case 4:
          // CREATION_DATE ordered comparisons cast the operand to java.sql.Timestamp; a Long
          // millisecond value, as used for the other date-like columns, throws ClassCastException
          // here.
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (java.sql.Timestamp) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreationDate(), (java.sql.Timestamp) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (java.sql.Timestamp) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreationDate(), (java.sql.Timestamp) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreationDate(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreationDate(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("MODIFIED_DATE".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDate(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDate(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDate(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDate(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDate(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDate(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDate(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDate(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("CREATED_DATETIME".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedDatetime(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedDatetime(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedDatetime(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedDatetime(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("MODIFIED_DATETIME".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedDatetime(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedDatetime(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedDatetime(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedDatetime(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("CREATED_BY".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getCreatedBy(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getCreatedBy(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getCreatedBy(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getCreatedBy(), (java.util.Collection) value);
        default:
          return false;
      }
    } else if ("MODIFIED_BY".equals(columnName)) { //No I18N
      switch (operator) {
        case 0:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getModifiedBy(), value);

        case 1:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getModifiedBy(), value);

        case 4:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long) value);

        case 5:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long) value);

        case 6:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long) value);

        case 7:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long) value);

        case 8:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getModifiedBy(), (java.util.Collection) value);

        case 9:
          return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getModifiedBy(), (java.util.Collection) value);
        default:
          return false;
      }
    } else {
      // Reached for any column name not listed above, including a null name, because every test
      // calls equals on the literal.
      return false;
    }
  }


  @Override

  public boolean equals(Object object) {
    // Equality uses instanceof, so a subclass instance with the same id compares equal to this
    // class, unlike the nested key class, which compares exact classes.
    if(object == null) {
      return false;
    }
    else if(this == object) {
      return true;
    }
    else if(! (object instanceof Approval)) {
      return false;
    }
    else {
      Approval passedApproval = (Approval) object;
      // Ids are compared with null handled explicitly: two non-null ids must be equal, one null
      // and one non-null id means not equal, and two null ids fall through to true, so all
      // entities without an id are equal to each other.
      boolean isPassedApprovalIdNull = passedApproval.getApprovalId() == null;
      boolean isThisApprovalIdNull = this.approvalId == null;
      if (!isPassedApprovalIdNull && !isThisApprovalIdNull) {
        if(! passedApproval.getApprovalId().equals(this.approvalId) ) {
          return false;
        }
      }
      else if (isPassedApprovalIdNull != isThisApprovalIdNull) {
        return false;
      }
    }
    return true;
  }


  @Override

  public int hashCode() {
    // Computes once and caches. The hash is -1 plus the id's Long hash: an id of 5 gives -1 + 5 =
    // 4. With a null id the field stays -1 and -1 is returned on each call. An id of 0 also yields
    // -1, so the computation repeats each time but always gives the same answer. Integer addition
    // wraps, so an id hashing to Integer.MIN_VALUE yields Integer.MAX_VALUE.
    if (this.hashCode == -1) {
      if(this.approvalId != null) {
        this.hashCode += this.approvalId.hashCode();
      }
    }
    return this.hashCode;
  }

  @Override

  public String toString() {
    // Builds "Approval={APPROVAL_ID=5,LAYOUT_ID=null,...,MODIFIED_BY=7}" with every column in the
    // same order as get; null values print as the text null, and relation beans are not included.
    String equal = "="; //No I18N
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{"); //No I18N

    sb.append("APPROVAL_ID").append(equal).append(getApprovalId()).append(comma); //No I18N
    sb.append("LAYOUT_ID").append(equal).append(getLayoutId()).append(comma); //No I18N
    sb.append("FORM_ID").append(equal).append(getFormId()).append(comma); //No I18N
    sb.append("APPROVAL_LINK_NAME").append(equal).append(getApprovalLinkName()).append(comma); //No I18N
    sb.append("DISPLAY_NAME").append(equal).append(getDisplayName()).append(comma); //No I18N
    sb.append("DESCRIPTION").append(equal).append(getDescription()).append(comma); //No I18N
    sb.append("IS_RECALLABLE").append(equal).append(getIsRecallable()).append(comma); //No I18N
    sb.append("IS_ACTIVE").append(equal).append(getIsActive()).append(comma); //No I18N
    sb.append("AUTO_SUBMIT_FOR_APP").append(equal).append(getAutoSubmitForApp()).append(comma); //No I18N
    sb.append("LOCK_RECORD").append(equal).append(getLockRecord()).append(comma); //No I18N
    sb.append("SUBMISSION_CRITERIA").append(equal).append(getSubmissionCriteria()).append(comma); //No I18N
    sb.append("SUBMISSION_CRITERIA_WF_ID").append(equal).append(getSubmissionCriteriaWfId()).append(comma); //No I18N
    sb.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber()).append(comma); //No I18N
    sb.append("CREATION_DATE").append(equal).append(getCreationDate()).append(comma); //No I18N
    sb.append("MODIFIED_DATE").append(equal).append(getModifiedDate()).append(comma); //No I18N
    sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime()).append(comma); //No I18N
    sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime()).append(comma); //No I18N
    sb.append("CREATED_BY").append(equal).append(getCreatedBy()).append(comma); //No I18N
    // The last column has no trailing comma, so the closing brace follows it directly.
    sb.append("MODIFIED_BY").append(equal).append(getModifiedBy()); //No I18N

    sb.append("}"); //No I18N

    return sb.toString();
  }

  /**
   * Writes the nineteen columns in a fixed order, each as one marker byte followed, only when the
   * value is non-null, by its primitive form. readExternal must read the same columns in the same
   * order with the same read calls; adding, removing or reordering a column here without the
   * matching change there misaligns every later field. Relation beans, parentDataSet and the hash
   * cache are not written.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    {
      if (this.approvalId == null)
      {
        // The 'p' marker alone stands for null and is followed by no payload; 's' means a value
        // follows.
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        // writeLong unboxes the Long, which is safe only because the null case was handled by the
        // branch above.
        out.writeLong(this.approvalId);
      }
    } //Nonprimitive Object 

    {
      if (this.layoutId == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.layoutId);
      }
    } //Nonprimitive Object 

    {
      if (this.formId == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.formId);
      }
    } //Nonprimitive Object 

    {
      if (this.approvalLinkName == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        // writeUTF writes a two-byte length and then modified UTF-8, so a string whose encoded
        // form exceeds 65535 bytes makes it throw UTFDataFormatException. The same holds for
        // displayName and description.
        out.writeUTF(this.approvalLinkName);
      }
    } //Nonprimitive Object 

    {
      if (this.displayName == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeUTF(this.displayName);
      }
    } //Nonprimitive Object 

    {
      if (this.description == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeUTF(this.description);
      }
    } //Nonprimitive Object 

    {
      if (this.isRecallable == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeBoolean(this.isRecallable);
      }
    } //Nonprimitive Object 

    {
      if (this.isActive == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeBoolean(this.isActive);
      }
    } //Nonprimitive Object 

    {
      if (this.autoSubmitForApp == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeBoolean(this.autoSubmitForApp);
      }
    } //Nonprimitive Object 

    {
      if (this.lockRecord == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        // Integer columns go out as four-byte ints and must be read back with readInt, not
        // readLong.
        out.writeInt(this.lockRecord);
      }
    } //Nonprimitive Object 

    {
      if (this.submissionCriteria == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.submissionCriteria);
      }
    } //Nonprimitive Object 

    {
      if (this.submissionCriteriaWfId == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.submissionCriteriaWfId);
      }
    } //Nonprimitive Object 

    {
      if (this.sequenceNumber == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeInt(this.sequenceNumber);
      }
    } //Nonprimitive Object 

    {
      if (this.creationDate == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        // The Timestamp is written as a full serialized object rather than a primitive, so
        // readExternal must use readObject and a cast for this column.
        out.writeObject(this.creationDate);
      }
    } //Nonprimitive Object 

    {
      if (this.modifiedDate == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.modifiedDate);
      }
    } //Nonprimitive Object 

    {
      if (this.createdDatetime == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.createdDatetime);
      }
    } //Nonprimitive Object 

    {
      if (this.modifiedDatetime == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.modifiedDatetime);
      }
    } //Nonprimitive Object 

    {
      if (this.createdBy == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.createdBy);
      }
    } //Nonprimitive Object 

    {
      if (this.modifiedBy == null)
      {
        out.writeByte('p');
      }
      else
      {
        out.writeByte('s');
        out.writeLong(this.modifiedBy);
      }
    } //Nonprimitive Object 
  }

  /**
   * Reads the columns back in exactly the order writeExternal wrote them. Relation beans stay null
   * and the hash cache keeps whatever value the instance already had, which is -1 on an instance
   * made by the no-argument constructor.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 'p' is treated as "value follows". When the marker is 'p' the field is
    // left untouched rather than set to null, which only means null on a freshly constructed
    // instance.
    if (in.readByte() != 'p') {
      this.approvalId = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.layoutId = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.formId = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.approvalLinkName = in.readUTF(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.displayName = in.readUTF(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.description = in.readUTF(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.isRecallable = in.readBoolean(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.isActive = in.readBoolean(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.autoSubmitForApp = in.readBoolean(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.lockRecord = in.readInt(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.submissionCriteria = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.submissionCriteriaWfId = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.sequenceNumber = in.readInt(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      // readObject returns Object, so the stream must hold a Timestamp at this point or the cast
      // throws ClassCastException.
      this.creationDate = (java.sql.Timestamp) in.readObject(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.modifiedDate = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.createdDatetime = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.modifiedDatetime = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.createdBy = in.readLong(); //Nonprimitive Object 
    }

    if (in.readByte() != 'p') {
      this.modifiedBy = in.readLong(); //Nonprimitive Object 
    }
  }

  /**
   * Declares the serialization version; a stream written by a class with a different value fails
   * to deserialize with InvalidClassException.
   */
  static final long serialVersionUID = -1766932009L;
  /**
   * Each static factory below builds a BeanPredicate from the table name "Approval", a column
   * name, the operand, and an operator code. The codes are the ones evaluate switches on: here 0,
   * which evaluate routes to BeanPredicateUtil.equal.
   */
  public static BeanPredicate approvalIdEqual(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 0); //No I18N
  }
  public static BeanPredicate approvalIdGreaterThanOrEqual(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 4); //No I18N
  }
  public static BeanPredicate approvalIdGreaterThan(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 5); //No I18N
  }
  /**
   * The ...In and ...NotIn factories take a List because codes 8 and 9 expect a collection
   * operand; evaluate casts that operand to Collection.
   */
  public static BeanPredicate approvalIdIn(List<Long> approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 8); //No I18N
  }
  public static BeanPredicate approvalIdLessThanOrEqual(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 6); //No I18N
  }
  public static BeanPredicate approvalIdLessThan(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 7); //No I18N
  }
  public static BeanPredicate approvalIdNotEqual(Long approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 1); //No I18N
  }
  public static BeanPredicate approvalIdNotIn(List<Long> approvalId) {
    return new BeanPredicate("Approval", "APPROVAL_ID", approvalId, 9); //No I18N
  }
  public static BeanPredicate layoutIdEqual(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 0); //No I18N
  }
  public static BeanPredicate layoutIdGreaterThanOrEqual(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 4); //No I18N
  }
  public static BeanPredicate layoutIdGreaterThan(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 5); //No I18N
  }
  public static BeanPredicate layoutIdIn(List<Long> layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 8); //No I18N
  }
  public static BeanPredicate layoutIdLessThanOrEqual(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 6); //No I18N
  }
  public static BeanPredicate layoutIdLessThan(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 7); //No I18N
  }
  public static BeanPredicate layoutIdNotEqual(Long layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 1); //No I18N
  }
  public static BeanPredicate layoutIdNotIn(List<Long> layoutId) {
    return new BeanPredicate("Approval", "LAYOUT_ID", layoutId, 9); //No I18N
  }
  public static BeanPredicate formIdEqual(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 0); //No I18N
  }
  public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 4); //No I18N
  }
  public static BeanPredicate formIdGreaterThan(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 5); //No I18N
  }
  public static BeanPredicate formIdIn(List<Long> formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 8); //No I18N
  }
  public static BeanPredicate formIdLessThanOrEqual(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 6); //No I18N
  }
  public static BeanPredicate formIdLessThan(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 7); //No I18N
  }
  public static BeanPredicate formIdNotEqual(Long formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 1); //No I18N
  }
  public static BeanPredicate formIdNotIn(List<Long> formId) {
    return new BeanPredicate("Approval", "FORM_ID", formId, 9); //No I18N
  }
  /**
   * Only the String columns get the text-matching factories, with codes 10 to 13 that evaluate
   * handles for those columns alone.
   */
  public static BeanPredicate approvalLinkNameContains(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 12); //No I18N
  }
  public static BeanPredicate approvalLinkNameEndsWith(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 11); //No I18N
  }
  public static BeanPredicate approvalLinkNameNotContains(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 13); //No I18N
  }
  public static BeanPredicate approvalLinkNameStartsWith(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 10); //No I18N
  }
  public static BeanPredicate approvalLinkNameEqual(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 0); //No I18N
  }
  public static BeanPredicate approvalLinkNameIn(List<String> approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 8); //No I18N
  }
  public static BeanPredicate approvalLinkNameNotEqual(String approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 1); //No I18N
  }
  public static BeanPredicate approvalLinkNameNotIn(List<String> approvalLinkName) {
    return new BeanPredicate("Approval", "APPROVAL_LINK_NAME", approvalLinkName, 9); //No I18N
  }
  public static BeanPredicate displayNameContains(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 12); //No I18N
  }
  public static BeanPredicate displayNameEndsWith(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 11); //No I18N
  }
  public static BeanPredicate displayNameNotContains(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 13); //No I18N
  }
  public static BeanPredicate displayNameStartsWith(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 10); //No I18N
  }
  public static BeanPredicate displayNameEqual(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 0); //No I18N
  }
  public static BeanPredicate displayNameIn(List<String> displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 8); //No I18N
  }
  public static BeanPredicate displayNameNotEqual(String displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 1); //No I18N
  }
  public static BeanPredicate displayNameNotIn(List<String> displayName) {
    return new BeanPredicate("Approval", "DISPLAY_NAME", displayName, 9); //No I18N
  }
  public static BeanPredicate descriptionContains(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 12); //No I18N
  }
  public static BeanPredicate descriptionEndsWith(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 11); //No I18N
  }
  public static BeanPredicate descriptionNotContains(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 13); //No I18N
  }
  public static BeanPredicate descriptionStartsWith(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 10); //No I18N
  }
  public static BeanPredicate descriptionEqual(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 0); //No I18N
  }
  public static BeanPredicate descriptionIn(List<String> description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 8); //No I18N
  }
  public static BeanPredicate descriptionNotEqual(String description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 1); //No I18N
  }
  public static BeanPredicate descriptionNotIn(List<String> description) {
    return new BeanPredicate("Approval", "DESCRIPTION", description, 9); //No I18N
  }
  /**
   * Boolean columns get only the equal, in, not equal and not in factories, matching the four
   * codes evaluate accepts for them.
   */
  public static BeanPredicate isRecallableEqual(Boolean isRecallable) {
    return new BeanPredicate("Approval", "IS_RECALLABLE", isRecallable, 0); //No I18N
  }
  public static BeanPredicate isRecallableIn(List<Boolean> isRecallable) {
    return new BeanPredicate("Approval", "IS_RECALLABLE", isRecallable, 8); //No I18N
  }
  public static BeanPredicate isRecallableNotEqual(Boolean isRecallable) {
    return new BeanPredicate("Approval", "IS_RECALLABLE", isRecallable, 1); //No I18N
  }
  public static BeanPredicate isRecallableNotIn(List<Boolean> isRecallable) {
    return new BeanPredicate("Approval", "IS_RECALLABLE", isRecallable, 9); //No I18N
  }
  public static BeanPredicate isActiveEqual(Boolean isActive) {
    return new BeanPredicate("Approval", "IS_ACTIVE", isActive, 0); //No I18N
  }
  public static BeanPredicate isActiveIn(List<Boolean> isActive) {
    return new BeanPredicate("Approval", "IS_ACTIVE", isActive, 8); //No I18N
  }
  public static BeanPredicate isActiveNotEqual(Boolean isActive) {
    return new BeanPredicate("Approval", "IS_ACTIVE", isActive, 1); //No I18N
  }
  public static BeanPredicate isActiveNotIn(List<Boolean> isActive) {
    return new BeanPredicate("Approval", "IS_ACTIVE", isActive, 9); //No I18N
  }
  public static BeanPredicate autoSubmitForAppEqual(Boolean autoSubmitForApp) {
    return new BeanPredicate("Approval", "AUTO_SUBMIT_FOR_APP", autoSubmitForApp, 0); //No I18N
  }
  public static BeanPredicate autoSubmitForAppIn(List<Boolean> autoSubmitForApp) {
    return new BeanPredicate("Approval", "AUTO_SUBMIT_FOR_APP", autoSubmitForApp, 8); //No I18N
  }
  public static BeanPredicate autoSubmitForAppNotEqual(Boolean autoSubmitForApp) {
    return new BeanPredicate("Approval", "AUTO_SUBMIT_FOR_APP", autoSubmitForApp, 1); //No I18N
  }
  public static BeanPredicate autoSubmitForAppNotIn(List<Boolean> autoSubmitForApp) {
    return new BeanPredicate("Approval", "AUTO_SUBMIT_FOR_APP", autoSubmitForApp, 9); //No I18N
  }
  public static BeanPredicate lockRecordEqual(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 0); //No I18N
  }
  public static BeanPredicate lockRecordGreaterThanOrEqual(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 4); //No I18N
  }
  public static BeanPredicate lockRecordGreaterThan(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 5); //No I18N
  }
  public static BeanPredicate lockRecordIn(List<Integer> lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 8); //No I18N
  }
  public static BeanPredicate lockRecordLessThanOrEqual(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 6); //No I18N
  }
  public static BeanPredicate lockRecordLessThan(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 7); //No I18N
  }
  public static BeanPredicate lockRecordNotEqual(Integer lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 1); //No I18N
  }
  public static BeanPredicate lockRecordNotIn(List<Integer> lockRecord) {
    return new BeanPredicate("Approval", "LOCK_RECORD", lockRecord, 9); //No I18N
  }
  public static BeanPredicate submissionCriteriaEqual(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 0); //No I18N
  }
  public static BeanPredicate submissionCriteriaGreaterThanOrEqual(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 4); //No I18N
  }
  public static BeanPredicate submissionCriteriaGreaterThan(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 5); //No I18N
  }
  public static BeanPredicate submissionCriteriaIn(List<Long> submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 8); //No I18N
  }
  public static BeanPredicate submissionCriteriaLessThanOrEqual(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 6); //No I18N
  }
  public static BeanPredicate submissionCriteriaLessThan(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 7); //No I18N
  }
  public static BeanPredicate submissionCriteriaNotEqual(Long submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 1); //No I18N
  }
  public static BeanPredicate submissionCriteriaNotIn(List<Long> submissionCriteria) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA", submissionCriteria, 9); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdEqual(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 0); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdGreaterThanOrEqual(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 4); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdGreaterThan(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 5); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdIn(List<Long> submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 8); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdLessThanOrEqual(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 6); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdLessThan(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 7); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdNotEqual(Long submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 1); //No I18N
  }
  public static BeanPredicate submissionCriteriaWfIdNotIn(List<Long> submissionCriteriaWfId) {
    return new BeanPredicate("Approval", "SUBMISSION_CRITERIA_WF_ID", submissionCriteriaWfId, 9); //No I18N
  }
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 0); //No I18N
  }
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 4); //No I18N
  }
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 5); //No I18N
  }
  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 8); //No I18N
  }
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 6); //No I18N
  }
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 7); //No I18N
  }
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 1); //No I18N
  }
  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Approval", "SEQUENCE_NUMBER", sequenceNumber, 9); //No I18N
  }
  /**
   * CREATION_DATE factories take Timestamp operands, consistent with the Timestamp casts in
   * evaluate.
   */
  public static BeanPredicate creationDateEqual(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 0); //No I18N
  }
  public static BeanPredicate creationDateGreaterThanOrEqual(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 4); //No I18N
  }
  public static BeanPredicate creationDateGreaterThan(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 5); //No I18N
  }
  public static BeanPredicate creationDateIn(List<java.sql.Timestamp> creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 8); //No I18N
  }
  public static BeanPredicate creationDateLessThanOrEqual(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 6); //No I18N
  }
  public static BeanPredicate creationDateLessThan(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 7); //No I18N
  }
  public static BeanPredicate creationDateNotEqual(java.sql.Timestamp creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 1); //No I18N
  }
  public static BeanPredicate creationDateNotIn(List<java.sql.Timestamp> creationDate) {
    return new BeanPredicate("Approval", "CREATION_DATE", creationDate, 9); //No I18N
  }
  public static BeanPredicate modifiedDateEqual(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 0); //No I18N
  }
  public static BeanPredicate modifiedDateGreaterThanOrEqual(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 4); //No I18N
  }
  public static BeanPredicate modifiedDateGreaterThan(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 5); //No I18N
  }
  public static BeanPredicate modifiedDateIn(List<Long> modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 8); //No I18N
  }
  public static BeanPredicate modifiedDateLessThanOrEqual(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 6); //No I18N
  }
  public static BeanPredicate modifiedDateLessThan(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 7); //No I18N
  }
  public static BeanPredicate modifiedDateNotEqual(Long modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 1); //No I18N
  }
  public static BeanPredicate modifiedDateNotIn(List<Long> modifiedDate) {
    return new BeanPredicate("Approval", "MODIFIED_DATE", modifiedDate, 9); //No I18N
  }
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 0); //No I18N
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 4); //No I18N
  }
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 5); //No I18N
  }
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 8); //No I18N
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 6); //No I18N
  }
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 7); //No I18N
  }
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 1); //No I18N
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
    return new BeanPredicate("Approval", "CREATED_DATETIME", createdDatetime, 9); //No I18N
  }
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 0); //No I18N
  }
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 4); //No I18N
  }
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 5); //No I18N
  }
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 8); //No I18N
  }
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 6); //No I18N
  }
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 7); //No I18N
  }
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 1); //No I18N
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("Approval", "MODIFIED_DATETIME", modifiedDatetime, 9); //No I18N
  }
  public static BeanPredicate createdByEqual(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 0); //No I18N
  }
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 4); //No I18N
  }
  public static BeanPredicate createdByGreaterThan(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 5); //No I18N
  }
  public static BeanPredicate createdByIn(List<Long> createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 8); //No I18N
  }
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 6); //No I18N
  }
  public static BeanPredicate createdByLessThan(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 7); //No I18N
  }
  public static BeanPredicate createdByNotEqual(Long createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 1); //No I18N
  }
  public static BeanPredicate createdByNotIn(List<Long> createdBy) {
    return new BeanPredicate("Approval", "CREATED_BY", createdBy, 9); //No I18N
  }
  public static BeanPredicate modifiedByEqual(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 0); //No I18N
  }
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 4); //No I18N
  }
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 5); //No I18N
  }
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 8); //No I18N
  }
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 6); //No I18N
  }
  public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 7); //No I18N
  }
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 1); //No I18N
  }
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
    return new BeanPredicate("Approval", "MODIFIED_BY", modifiedBy, 9); //No I18N
  }

  /**
   * Builds a join with Form as the base table and Approval as the referenced table, matching
   * Form.FORM_ID to Approval.FORM_ID. The join type is passed to the Join constructor unchanged.
   */
  public static Join getFormIdJoin(int joinType) {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    return new Join("Form", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  /**
   * Reverses the direction: Approval becomes the base table and Form the referenced one, with the
   * column arrays swapped to match.
   */
  public static Join getReversedFormIdJoin(int joinType) {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    return new Join("Approval", "Form", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    // A null or empty alias falls back to the plain table name, so callers can leave either side
    // unaliased, for example passing null for Form and "a" for Approval.
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Form", baseTableAlias) : new Table("Form"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    // In the reversed overloads the alias parameters follow their roles: baseTableAlias names the
    // Approval side and refTableAlias the Form side.
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Form", refTableAlias) : new Table("Form"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins Unique_Resources.RESOURCE_ID to Approval.SUBMISSION_CRITERIA, the same pair that
   * updateRelations resolves into submissionCriteriaBean.
   */
  public static Join getSubmissionCriteriaJoin(int joinType) {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SUBMISSION_CRITERIA"};
    return new Join("Unique_Resources", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getReversedSubmissionCriteriaJoin(int joinType) {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SUBMISSION_CRITERIA"};
    return new Join("Approval", "Unique_Resources", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getSubmissionCriteriaJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"RESOURCE_ID"};
    String[] refColumns = {"SUBMISSION_CRITERIA"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Unique_Resources", baseTableAlias) : new Table("Unique_Resources"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedSubmissionCriteriaJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"RESOURCE_ID"};
    String[] baseColumns = {"SUBMISSION_CRITERIA"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Unique_Resources", refTableAlias) : new Table("Unique_Resources"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins Workflow_Files.WORKFLOW_ID to Approval.SUBMISSION_CRITERIA_WF_ID, mirroring the
   * submissionCriteriaWfIdBean lookup.
   */
  public static Join getSubmissionCriteriaWfIdJoin(int joinType) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"SUBMISSION_CRITERIA_WF_ID"};
    return new Join("Workflow_Files", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getReversedSubmissionCriteriaWfIdJoin(int joinType) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"SUBMISSION_CRITERIA_WF_ID"};
    return new Join("Approval", "Workflow_Files", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getSubmissionCriteriaWfIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"WORKFLOW_ID"};
    String[] refColumns = {"SUBMISSION_CRITERIA_WF_ID"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Workflow_Files", baseTableAlias) : new Table("Workflow_Files"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedSubmissionCriteriaWfIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"WORKFLOW_ID"};
    String[] baseColumns = {"SUBMISSION_CRITERIA_WF_ID"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Workflow_Files", refTableAlias) : new Table("Workflow_Files"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers.USER_ID to Approval.CREATED_BY. The MODIFIED_BY joins below use the same table,
   * so a query that joins both should alias MyUsers through the alias overloads to keep the two
   * copies apart.
   */
  public static Join getCreatedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    return new Join("MyUsers", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getReversedCreatedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    return new Join("Approval", "MyUsers", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Joins MyUsers.USER_ID to Approval.MODIFIED_BY; apart from the Approval column it matches the
   * CREATED_BY join.
   */
  public static Join getModifiedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    return new Join("MyUsers", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getReversedModifiedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    return new Join("Approval", "MyUsers", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("MyUsers", baseTableAlias) : new Table("MyUsers"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("MyUsers", refTableAlias) : new Table("MyUsers"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
 
  /**
   * Joins Form_Record_Layout.LAYOUT_ID to Approval.LAYOUT_ID, the pair that updateRelations
   * resolves into layoutIdBean.
   */
  public static Join getLayoutIdJoin(int joinType) {
    String[] baseColumns = {"LAYOUT_ID"};
    String[] refColumns = {"LAYOUT_ID"};
    return new Join("Form_Record_Layout", "Approval", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getReversedLayoutIdJoin(int joinType) {
    String[] refColumns = {"LAYOUT_ID"};
    String[] baseColumns = {"LAYOUT_ID"};
    return new Join("Approval", "Form_Record_Layout", baseColumns, refColumns, joinType); //No I18N
  }

  public static Join getLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"LAYOUT_ID"};
    String[] refColumns = {"LAYOUT_ID"};
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Form_Record_Layout", baseTableAlias) : new Table("Form_Record_Layout"); //No I18N
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Approval", refTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * As with the other reversed alias overloads, baseTableAlias applies to Approval and
   * refTableAlias to Form_Record_Layout.
   */
  public static Join getReversedLayoutIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"LAYOUT_ID"};
    String[] baseColumns = {"LAYOUT_ID"};
    Table refTable = (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Form_Record_Layout", refTableAlias) : new Table("Form_Record_Layout"); //No I18N
    Table baseTable = (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Approval", baseTableAlias) : new Table("Approval"); //No I18N
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
