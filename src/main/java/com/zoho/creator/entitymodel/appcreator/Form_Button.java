/*
 * Holds one row of the Form_Button table as a mutable entity with twelve nullable column fields,
 * and loads it from either a persistence Row or an EntityRow. An EntityDataSet owns each instance;
 * updateRelations uses that set to resolve the FORM_ID, CREATED_BY and MODIFIED_BY foreign keys
 * into Form and MyUsers beans and records each link in the set's relation index. Identity comes
 * only from BUTTON_ID, which drives equals, hashCode, the nested key class, the primary-key Row
 * and Criteria. Static factories build BeanPredicates with integer operator codes that evaluate
 * later interprets per column, and further factories build Joins to Form and MyUsers.
 * writeExternal and readExternal stream the twelve column values in one fixed order, each behind a
 * one-byte null marker.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The entity class representing the table {@code Form_Button} in the database.
 */
public class Form_Button implements Entity, Externalizable {
  /**
   * Version tag that Java serialization checks when an instance is read back; changing it makes
   * streams written with the old value fail to load.
   */
  static final long serialVersionUID = -1979716839L;

  /**
   * Cached hash, where -1 means not yet computed; every constructor resets it so hashCode computes
   * it again from buttonId.
   */
  private int hashCode = -1;
  /**
   * The data set that owns this entity; updateRelations reads it to find related Form and MyUsers
   * entities, so it must be set before that call whenever a foreign-key field is non-null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
   * instance; all column fields start as null and there is no owning data set.
   */
  public Form_Button() {
    this.hashCode = -1;
  }

  /**
   * Creates an empty entity already attached to its owning data set; columns stay null until
   * update or the setters fill them.
   */
  public Form_Button(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /**
   * Copies the twelve column values from passedEntity but not its Form and MyUsers beans, so the
   * copy has no resolved relations until updateRelations runs against the new parent set. The
   * reference fields (Long, Integer, String) are shared, which is harmless because those types are
   * immutable.
   */
  public Form_Button(EntityDataSet parentDataSet, Form_Button passedEntity) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;

    this.buttonId = passedEntity.getButtonId();
    this.formId = passedEntity.getFormId();
    this.labelName = passedEntity.getLabelName();
    this.actionType = passedEntity.getActionType();
    this.componentType = passedEntity.getComponentType();
    this.displayName = passedEntity.getDisplayName();
    this.sequenceNumber = passedEntity.getSequenceNumber();
    this.description = passedEntity.getDescription();
    this.createdDatetime = passedEntity.getCreatedDatetime();
    this.modifiedDatetime = passedEntity.getModifiedDatetime();
    this.createdBy = passedEntity.getCreatedBy();
    this.modifiedBy = passedEntity.getModifiedBy();
  }

  /**
   * Map key that identifies a Form_Button by its buttonId alone, so a data set can look an entity
   * up without a full instance.
   */
  public static class FormButtonEntityKey implements EntityKey {

    /**
     * Computed once in the constructor, because buttonId is final and cannot change afterwards.
     */
    private final int hashCode;
    private final long buttonId;

    public FormButtonEntityKey(long buttonId) {
      this.buttonId = buttonId;
      // Long.hashCode folds the high and low 32 bits together with XOR; for a buttonId of 42 the
      // hash is 42.
      this.hashCode = Long.hashCode(buttonId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }

      // Uses exact class comparison rather than instanceof, so a key of any other EntityKey type
      // never equals this one, even when it holds the same number.
      if (object == null || (getClass() != object.getClass())) {
        return false;
      }

      FormButtonEntityKey passedEntityKey = (FormButtonEntityKey)object;

      if (this.buttonId != passedEntityKey.buttonId) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return this.hashCode;
    }

    @Override
    public String toString() {
      // Renders the id in brackets, for example a buttonId of 42 gives "[42]".
      return "[" + buttonId + "]";
    }
  }

  // Get Copy
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Builds the copy through the copying constructor, so the result belongs to the given data set
    // and carries no related beans.
    return new Form_Button(parentDataSet,this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Form_Button";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public EntityKey getPrimaryKey() {
    // The key constructor takes a primitive long, so unboxing a null buttonId here throws
    // NullPointerException; set the id before asking for the key.
    return new FormButtonEntityKey(this.buttonId);
  }

  @Override
  public Row getRowWithPK() {
    // Builds a Row that holds only the primary-key column, enough to locate this record in the
    // table without its other values.
    Row row = new Row("Form_Button");
    row.set("BUTTON_ID", this.buttonId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;

    Column BUTTON_IDColumn = new Column("Form_Button", "BUTTON_ID");
    // Matches BUTTON_ID against this entity's id using comparison code 0, the same code the
    // equality predicates in this class pass to BeanPredicate.
    pkCriteria = new Criteria(BUTTON_IDColumn, this.buttonId, 0);

    return pkCriteria;
  }

  /**
   * The single primary-key column; isPrimaryKey checks names against this array.
   */
  private static String[] pkColumns = {"BUTTON_ID"};

  /**
   * One field per table column, all boxed so that null can stand for an absent or SQL NULL value;
   * readExternal, update and the EntityRow index order all rely on this column order.
   */
  private Long buttonId;
  private Long formId;
  private String labelName;
  private Integer actionType;
  private Integer componentType;
  private String displayName;
  private Integer sequenceNumber;
  private String description;
  private Long createdDatetime;
  private Long modifiedDatetime;
  private Long createdBy;
  private Long modifiedBy;

  /**
   * Related entities filled in by updateRelations from the FORM_ID, CREATED_BY and MODIFIED_BY
   * ids; they are not copied, streamed or compared in equals.
   */
  private Form formIdBean;
  private MyUsers createdByBean;
  private MyUsers modifiedByBean;

  /**
   * Returns the shared static array itself, so a caller that writes into it changes what
   * isPrimaryKey accepts for every instance.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }


  /**
   * Returns true only if each given name is in pkColumns; for example "BUTTON_ID" gives true,
   * while "BUTTON_ID" with "FORM_ID" gives false at the second name. With no arguments the loop
   * never runs and the result is true.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if(!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName) {
    // Looks a value up by exact, case-sensitive column name through the matching getter, so
    // "button_id" does not match.
    if ("BUTTON_ID".equals(columnName)) {
      return getButtonId();
    }
    else if ("FORM_ID".equals(columnName)) {
      return getFormId();
    }
    else if ("LABEL_NAME".equals(columnName)) {
      return getLabelName();
    }
    else if ("ACTION_TYPE".equals(columnName)) {
      return getActionType();
    }
    else if ("COMPONENT_TYPE".equals(columnName)) {
      return getComponentType();
    }
    else if ("DISPLAY_NAME".equals(columnName)) {
      return getDisplayName();
    }
    else if ("SEQUENCE_NUMBER".equals(columnName)) {
      return getSequenceNumber();
    }
    else if ("DESCRIPTION".equals(columnName)) {
      return getDescription();
    }
    else if ("CREATED_DATETIME".equals(columnName)) {
      return getCreatedDatetime();
    }
    else if ("MODIFIED_DATETIME".equals(columnName)) {
      return getModifiedDatetime();
    }
    else if ("CREATED_BY".equals(columnName)) {
      return getCreatedBy();
    }
    else if ("MODIFIED_BY".equals(columnName)) {
      return getModifiedBy();
    }
    // Any name that is not one of the twelve columns, including null, gives null, which callers
    // cannot tell apart from a column whose value is null.
    return null;
  }

  /**
   * Changing the id after hashCode has run leaves the cached hash as it was, because hashCode
   * computes it only while the cache still holds -1.
   */
  public void setButtonId(Long buttonId) {
    this.buttonId = buttonId;
  }

  public Long getButtonId() {
    return this.buttonId;
  }
  public void setFormId(Long formId) {
    this.formId = formId;
  }

  public Long getFormId() {
    return this.formId;
  }
  public void setLabelName(String labelName) {
    this.labelName = labelName;
  }

  public String getLabelName() {
    return this.labelName;
  }
  public void setActionType(Integer actionType) {
    this.actionType = actionType;
  }

  public Integer getActionType() {
    return this.actionType;
  }
  public void setComponentType(Integer componentType) {
    this.componentType = componentType;
  }

  public Integer getComponentType() {
    return this.componentType;
  }
  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return this.displayName;
  }
  public void setSequenceNumber(Integer sequenceNumber) {
    this.sequenceNumber = sequenceNumber;
  }

  public Integer getSequenceNumber() {
    return this.sequenceNumber;
  }
  public void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return this.description;
  }
  public void setCreatedDatetime(Long createdDatetime) {
    this.createdDatetime = createdDatetime;
  }

  public Long getCreatedDatetime() {
    return this.createdDatetime;
  }
  public void setModifiedDatetime(Long modifiedDatetime) {
    this.modifiedDatetime = modifiedDatetime;
  }

  public Long getModifiedDatetime() {
    return this.modifiedDatetime;
  }
  public void setCreatedBy(Long createdBy) {
    this.createdBy = createdBy;
  }

  public Long getCreatedBy() {
    return this.createdBy;
  }
  public void setModifiedBy(Long modifiedBy) {
    this.modifiedBy = modifiedBy;
  }

  public Long getModifiedBy() {
    return this.modifiedBy;
  }

  /**
   * The bean setters do not check the bean against formId, createdBy or modifiedBy;
   * updateRelations is the method that keeps the beans matched to those ids.
   */
  public void setFormIdBean(Form formIdBean) {
    this.formIdBean = formIdBean;
  }

  public Form getFormIdBean() {
    return this.formIdBean;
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

  /**
   * Wraps the one equality predicate on BUTTON_ID in an all-of predicate, so it matches exactly
   * the entities whose buttonId equals the given value.
   */
  public static Predicate getPKPredicate(Long buttonId) {
    return PredicateUtils.allPredicate(new Predicate[]{
        buttonIdEqual(buttonId)
    });
  }

  @Override
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    // A null row is ignored and leaves every field unchanged.
    if(row == null){
      return;
    }
    // Rejects a row from any other table before reading columns, so a wrong row cannot silently
    // fill this entity; getOriginalTableName is compared with the fixed name "Form_Button".
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // Every column is overwritten, including with null when the row has no value, and each cast
    // throws ClassCastException if the row holds a different Java type for that column.
    setButtonId((Long)row.get("BUTTON_ID"));
    setFormId((Long)row.get("FORM_ID"));
    setLabelName((String)row.get("LABEL_NAME"));
    setActionType((Integer)row.get("ACTION_TYPE"));
    setComponentType((Integer)row.get("COMPONENT_TYPE"));
    setDisplayName((String)row.get("DISPLAY_NAME"));
    setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
    setDescription((String)row.get("DESCRIPTION"));
    setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
    setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
    setCreatedBy((Long)row.get("CREATED_BY"));
    setModifiedBy((Long)row.get("MODIFIED_BY"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    // A null row is ignored and leaves every field unchanged.
    if(row == null){
      return;
    }
    // Table names must match exactly; a row from another table throws IllegalArgumentException
    // before any field changes.
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0 to 11 follow the column order of the fields, from BUTTON_ID through MODIFIED_BY.
    // When every column is present, all twelve are copied in one pass without checking them one by
    // one.
    if (row.allColumnValuesPresent()) {
      setButtonId((Long)row.get(0));
      setFormId((Long)row.get(1));
      setLabelName((String)row.get(2));
      setActionType((Integer)row.get(3));
      setComponentType((Integer)row.get(4));
      setDisplayName((String)row.get(5));
      setSequenceNumber((Integer)row.get(6));
      setDescription((String)row.get(7));
      setCreatedDatetime((Long)row.get(8));
      setModifiedDatetime((Long)row.get(9));
      setCreatedBy((Long)row.get(10));
      setModifiedBy((Long)row.get(11));
    }
    else {
      // For a partial row only the present positions are copied, so fields for missing columns
      // keep their current values; a row that carries only positions 0 and 2 changes just buttonId
      // and labelName.
      if (row.isColumnValuePresent(0)) {
        setButtonId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        setFormId((Long)row.get(1));
      }
      if (row.isColumnValuePresent(2)) {
        setLabelName((String)row.get(2));
      }
      if (row.isColumnValuePresent(3)) {
        setActionType((Integer)row.get(3));
      }
      if (row.isColumnValuePresent(4)) {
        setComponentType((Integer)row.get(4));
      }
      if (row.isColumnValuePresent(5)) {
        setDisplayName((String)row.get(5));
      }
      if (row.isColumnValuePresent(6)) {
        setSequenceNumber((Integer)row.get(6));
      }
      if (row.isColumnValuePresent(7)) {
        setDescription((String)row.get(7));
      }
      if (row.isColumnValuePresent(8)) {
        setCreatedDatetime((Long)row.get(8));
      }
      if (row.isColumnValuePresent(9)) {
        setModifiedDatetime((Long)row.get(9));
      }
      if (row.isColumnValuePresent(10)) {
        setCreatedBy((Long)row.get(10));
      }
      if (row.isColumnValuePresent(11)) {
        setModifiedBy((Long)row.get(11));
      }
    }

  }
  @Override
  public void updateRelations() {
    // Resolves each of the three foreign keys the same way: skip a null id, look up the target in
    // the parent data set, and link it only when found. When nothing is found, the earlier bean is
    // left in place.
    Form formButtonFkEntity = null;
    if (this.formId != null) {
      // When FORM_ID is the primary key of Form, a direct key lookup is used; otherwise the code
      // falls back to a predicate search on the same column.
      if (Form.isPrimaryKey("FORM_ID")) {
        Form.FormEntityKey key = new Form.FormEntityKey(this.formId);
        // This dereferences parentDataSet, so an entity with a non-null formId must belong to a
        // data set before this call.
        formButtonFkEntity = (Form) this.parentDataSet.getEntity("Form", key);
      }
      else {
        // Predicate path used when FORM_ID is not Form's key; it asks the data set for an entity
        // whose FORM_ID equals this entity's formId.
        BeanPredicate formButtonFkPredicate = Form.formIdEqual(this.formId);
        formButtonFkEntity = (Form) this.parentDataSet.getEntity(formButtonFkPredicate);
      }
    }
    // A null result, from either a null formId or no matching Form in the set, leaves formIdBean
    // and the relation index untouched.
    if (formButtonFkEntity != null) {
      setFormIdBean(formButtonFkEntity);
      // Records under the column name FORM_ID that this button refers to the found Form, so the
      // data set can navigate the link from the Form side too.
      this.parentDataSet.updateRelationIndex(formButtonFkEntity, this, "FORM_ID");
    }
    // Same lookup for the creator, matching CREATED_BY against the USER_ID column of MyUsers.
    MyUsers formButtonFk2Entity = null;
    if (this.createdBy != null) {
      if (MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.createdBy);
        formButtonFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
      }
      else {
        BeanPredicate formButtonFk2Predicate = MyUsers.userIdEqual(this.createdBy);
        formButtonFk2Entity = (MyUsers) this.parentDataSet.getEntity(formButtonFk2Predicate);
      }
    }
    if (formButtonFk2Entity != null) {
      setCreatedByBean(formButtonFk2Entity);
      // The column name passed here, CREATED_BY, keeps this link apart from the MODIFIED_BY link,
      // even when both ids point to the same MyUsers entity.
      this.parentDataSet.updateRelationIndex(formButtonFk2Entity, this, "CREATED_BY");
    }
    // Same lookup for the last modifier, matching MODIFIED_BY against the USER_ID column of
    // MyUsers.
    MyUsers formButtonFk3Entity = null;
    if (this.modifiedBy != null) {
      if (MyUsers.isPrimaryKey("USER_ID")) {
        MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.modifiedBy);
        formButtonFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
      }
      else {
        BeanPredicate formButtonFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
        formButtonFk3Entity = (MyUsers) this.parentDataSet.getEntity(formButtonFk3Predicate);
      }
    }
    if (formButtonFk3Entity != null) {
      setModifiedByBean(formButtonFk3Entity);
      this.parentDataSet.updateRelationIndex(formButtonFk3Entity, this, "MODIFIED_BY");
    }
  }

  /**
   * Tests one column against a value with an operator code. Codes 0 and 1 compare for equality
   * with the untyped value; 4 to 7 are ordered comparisons; 8 and 9 test membership in a
   * Collection; 10 to 13 are text matches offered only on the string columns.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int operator) {
    if ("BUTTON_ID".equals(columnName)) {
      switch (operator) {
        // Each code here matches the code the buttonId factories pass, for example buttonIdEqual
        // uses 0 and buttonIdIn uses 8.
        case 0:{
          return BeanPredicateUtil.equal(getButtonId(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getButtonId(), value);
        }
        // Ordered comparisons cast the value to the column's own type, so passing an Integer for
        // this Long column throws ClassCastException instead of returning false.
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getButtonId(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getButtonId(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getButtonId(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getButtonId(), (Long) value);
        }
        case 8:{
          // The membership cases cast to Collection without checking element types; a collection
          // of the wrong element type is not rejected by the cast itself.
          return BeanPredicateUtil.in(getButtonId(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getButtonId(), (Collection<Long>) value);
        }
      }
    }
    else if ("FORM_ID".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getFormId(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getFormId(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getFormId(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getFormId(), (Collection<Long>) value);
        }
      }
    }
    else if ("LABEL_NAME".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getLabelName(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getLabelName(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getLabelName(), (String) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getLabelName(), (String) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getLabelName(), (String) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getLabelName(), (String) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getLabelName(), (Collection<String>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getLabelName(), (Collection<String>) value);
        }
        // The text operators exist only for LABEL_NAME, DISPLAY_NAME and DESCRIPTION; on the
        // numeric columns codes 10 to 13 find no case and fall through to false.
        case 10:{
          return BeanPredicateUtil.startsWith(getLabelName(), (String) value);
        }
        case 11:{
          return BeanPredicateUtil.endsWith(getLabelName(), (String) value);
        }
        case 12:{
          return BeanPredicateUtil.contains(getLabelName(), (String) value);
        }
        case 13:{
          return BeanPredicateUtil.notContains(getLabelName(), (String) value);
        }
      }
    }
    else if ("ACTION_TYPE".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getActionType(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getActionType(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getActionType(), (Integer) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getActionType(), (Integer) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getActionType(), (Integer) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getActionType(), (Integer) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getActionType(), (Collection<Integer>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getActionType(), (Collection<Integer>) value);
        }
      }
    }
    else if ("COMPONENT_TYPE".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getComponentType(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getComponentType(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getComponentType(), (Integer) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getComponentType(), (Integer) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getComponentType(), (Integer) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getComponentType(), (Integer) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getComponentType(), (Collection<Integer>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getComponentType(), (Collection<Integer>) value);
        }
      }
    }
    else if ("DISPLAY_NAME".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getDisplayName(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getDisplayName(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getDisplayName(), (Collection<String>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getDisplayName(), (Collection<String>) value);
        }
        case 10:{
          return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
        }
        case 11:{
          return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
        }
        case 12:{
          return BeanPredicateUtil.contains(getDisplayName(), (String) value);
        }
        case 13:{
          return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
        }
      }
    }
    else if ("SEQUENCE_NUMBER".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getSequenceNumber(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getSequenceNumber(), (Collection<Integer>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection<Integer>) value);
        }
      }
    }
    else if ("DESCRIPTION".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getDescription(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getDescription(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getDescription(), (String) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getDescription(), (Collection<String>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getDescription(), (Collection<String>) value);
        }
        case 10:{
          return BeanPredicateUtil.startsWith(getDescription(), (String) value);
        }
        case 11:{
          return BeanPredicateUtil.endsWith(getDescription(), (String) value);
        }
        case 12:{
          return BeanPredicateUtil.contains(getDescription(), (String) value);
        }
        case 13:{
          return BeanPredicateUtil.notContains(getDescription(), (String) value);
        }
      }
    }
    else if ("CREATED_DATETIME".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getCreatedDatetime(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getCreatedDatetime(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection<Long>) value);
        }
      }
    }
    else if ("MODIFIED_DATETIME".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getModifiedDatetime(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getModifiedDatetime(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection<Long>) value);
        }
      }
    }
    else if ("CREATED_BY".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getCreatedBy(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getCreatedBy(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getCreatedBy(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getCreatedBy(), (Collection<Long>) value);
        }
      }
    }
    else if ("MODIFIED_BY".equals(columnName)) {
      switch (operator) {
        case 0:{
          return BeanPredicateUtil.equal(getModifiedBy(), value);
        }
        case 1:{
          return BeanPredicateUtil.notEqual(getModifiedBy(), value);
        }
        case 4:{
          return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
        }
        case 5:{
          return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
        }
        case 6:{
          return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
        }
        case 7:{
          return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
        }
        case 8:{
          return BeanPredicateUtil.in(getModifiedBy(), (Collection<Long>) value);
        }
        case 9:{
          return BeanPredicateUtil.notIn(getModifiedBy(), (Collection<Long>) value);
        }
      }
    }
    // Reached for an unknown column name or for any operator code without a case for that column,
    // such as 2 or 3.
    return false;
  }

  /**
   * Equality depends only on buttonId: two buttons with the same id are equal even if every other
   * column differs, and two buttons with null ids are equal to each other.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if(this == object) {
      return true;
    }
    // Uses instanceof, so an instance of a subclass of Form_Button can also compare equal.
    if(!(object instanceof Form_Button)) {
      return false;
    }
    Form_Button passedForm_Button = (Form_Button) object;

    // The null flags cover three cases: both ids set are compared with Long.equals, exactly one
    // null gives false, and both null fall through to true.
    boolean isPassedButtonIdNull = passedForm_Button.getButtonId() == null;
    boolean isThisButtonIdNull = this.buttonId == null;
    if(!isPassedButtonIdNull && !isThisButtonIdNull) {
      if(!passedForm_Button.getButtonId().equals(this.buttonId)) {
        return false;
      }
    }
    else if(isPassedButtonIdNull != isThisButtonIdNull) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Computes the hash at most once while buttonId is non-null. For buttonId 5 the cache becomes
    // -1 + 5 = 4 and later calls return 4 at once. A null id returns -1, which matches equals
    // treating all null-id buttons as equal.
    if(this.hashCode == -1 && this.buttonId != null) {
      // Adding to the -1 starting value rather than assigning means an id whose hash is 0 leaves
      // the cache at -1, so it is recomputed on every call and the result is always -1.
      this.hashCode += this.buttonId.hashCode();
    }
    return this.hashCode;
  }

  /**
   * Lists every column as NAME=value inside braces after the table name, for example
   * "Form_Button={BUTTON_ID=5,FORM_ID=null,...}", with null values printed as "null".
   */
  @Override
  public String toString() {
    String equal = "=";
    String comma = ",";

    StringBuilder sb = new StringBuilder();
    // The related beans and the parent data set are left out of the text, so printing never walks
    // into Form or MyUsers entities.
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("BUTTON_ID").append(equal).append(this.getButtonId());
    sb.append(comma);
    sb.append("FORM_ID").append(equal).append(this.getFormId());
    sb.append(comma);
    sb.append("LABEL_NAME").append(equal).append(this.getLabelName());
    sb.append(comma);
    sb.append("ACTION_TYPE").append(equal).append(this.getActionType());
    sb.append(comma);
    sb.append("COMPONENT_TYPE").append(equal).append(this.getComponentType());
    sb.append(comma);
    sb.append("DISPLAY_NAME").append(equal).append(this.getDisplayName());
    sb.append(comma);
    sb.append("SEQUENCE_NUMBER").append(equal).append(this.getSequenceNumber());
    sb.append(comma);
    sb.append("DESCRIPTION").append(equal).append(this.getDescription());
    sb.append(comma);
    sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
    sb.append(comma);
    sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
    sb.append(comma);
    sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
    sb.append(comma);
    sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
    sb.append("}");

    return sb.toString();
  }

  /**
   * Writes the twelve columns in field order, each as one marker byte followed by the value only
   * when it is non-null. readExternal reads the same order, so the two methods must change
   * together.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    if (this.buttonId == null) {
      // A null column costs only the marker byte 'p' and no value bytes.
      out.writeByte('p');
    }
    else {
      // The 's' marker comes before the value; readExternal treats any byte other than 'p' as
      // meaning a value follows.
      out.writeByte('s');
      out.writeLong(this.buttonId);
    }
    if (this.formId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.formId);
    }
    if (this.labelName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      // writeUTF uses modified UTF-8 with a two-byte length, so a string whose encoded form passes
      // 65535 bytes throws UTFDataFormatException and ends the write.
      out.writeUTF(this.labelName);
    }
    if (this.actionType == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(this.actionType);
    }
    if (this.componentType == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(this.componentType);
    }
    if (this.displayName == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeUTF(this.displayName);
    }
    if (this.sequenceNumber == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(this.sequenceNumber);
    }
    if (this.description == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeUTF(this.description);
    }
    if (this.createdDatetime == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.createdDatetime);
    }
    if (this.modifiedDatetime == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.modifiedDatetime);
    }
    if (this.createdBy == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.createdBy);
    }
    if (this.modifiedBy == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.modifiedBy);
    }
  }

  /**
   * Reads the columns back in the order writeExternal wrote them; the parent data set, the related
   * beans and the cached hash are not in the stream, so the caller must attach the entity to a
   * data set before updateRelations.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // When the marker is 'p', the field is not assigned and keeps its current value, which is null
    // on a fresh instance from the no-argument constructor.
    if (in.readByte() != 'p') {
      // Reading one field of the wrong width, such as readInt where a long was written, shifts
      // every later field and corrupts the rest of the object.
      this.buttonId = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.formId = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.labelName = in.readUTF();
    }
    if (in.readByte() != 'p') {
      this.actionType = in.readInt();
    }
    if (in.readByte() != 'p') {
      this.componentType = in.readInt();
    }
    if (in.readByte() != 'p') {
      this.displayName = in.readUTF();
    }
    if (in.readByte() != 'p') {
      this.sequenceNumber = in.readInt();
    }
    if (in.readByte() != 'p') {
      this.description = in.readUTF();
    }
    if (in.readByte() != 'p') {
      this.createdDatetime = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.modifiedDatetime = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.createdBy = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.modifiedBy = in.readLong();
    }
  }

  /**
   * Each factory below builds a BeanPredicate from the fixed table name, a column name, the given
   * value and the operator code that evaluate handles for that column; a null value is passed
   * through unchanged.
   */
  public static BeanPredicate buttonIdEqual(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 0);
  }
  public static BeanPredicate buttonIdGreaterThanOrEqual(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 4);
  }
  public static BeanPredicate buttonIdGreaterThan(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 5);
  }
  /**
   * The In and NotIn factories take a List, and evaluate casts it to a Collection under codes 8
   * and 9.
   */
  public static BeanPredicate buttonIdIn(List<Long> buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 8);
  }
  public static BeanPredicate buttonIdLessThanOrEqual(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 6);
  }
  public static BeanPredicate buttonIdLessThan(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 7);
  }
  public static BeanPredicate buttonIdNotEqual(Long buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 1);
  }
  public static BeanPredicate buttonIdNotIn(List<Long> buttonId) {
    return new BeanPredicate("Form_Button", "BUTTON_ID", buttonId, 9);
  }
  /**
   * FORM_ID predicates; updateRelations on Form uses a predicate of this kind when FORM_ID is not
   * the primary key there.
   */
  public static BeanPredicate formIdEqual(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 0);
  }
  public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 4);
  }
  public static BeanPredicate formIdGreaterThan(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 5);
  }
  public static BeanPredicate formIdIn(List<Long> formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 8);
  }
  public static BeanPredicate formIdLessThanOrEqual(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 6);
  }
  public static BeanPredicate formIdLessThan(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 7);
  }
  public static BeanPredicate formIdNotEqual(Long formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 1);
  }
  public static BeanPredicate formIdNotIn(List<Long> formId) {
    return new BeanPredicate("Form_Button", "FORM_ID", formId, 9);
  }
  /**
   * Text predicates use codes 10 to 13, which evaluate supports only for the three string columns.
   */
  public static BeanPredicate labelNameContains(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 12);
  }
  public static BeanPredicate labelNameEndsWith(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 11);
  }
  public static BeanPredicate labelNameNotContains(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 13);
  }
  public static BeanPredicate labelNameStartsWith(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 10);
  }
  /**
   * Equality and inequality on text use codes 0 and 1, which evaluate passes to the general equal
   * and notEqual helpers.
   */
  public static BeanPredicate labelNameEqual(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 0);
  }
  public static BeanPredicate labelNameIn(List<String> labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 8);
  }
  public static BeanPredicate labelNameNotEqual(String labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 1);
  }
  public static BeanPredicate labelNameNotIn(List<String> labelName) {
    return new BeanPredicate("Form_Button", "LABEL_NAME", labelName, 9);
  }
  /**
   * ACTION_TYPE predicates take Integer values, so the ordered cases in evaluate cast the stored
   * value to Integer.
   */
  public static BeanPredicate actionTypeEqual(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 0);
  }
  public static BeanPredicate actionTypeGreaterThanOrEqual(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 4);
  }
  public static BeanPredicate actionTypeGreaterThan(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 5);
  }
  public static BeanPredicate actionTypeIn(List<Integer> actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 8);
  }
  public static BeanPredicate actionTypeLessThanOrEqual(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 6);
  }
  public static BeanPredicate actionTypeLessThan(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 7);
  }
  public static BeanPredicate actionTypeNotEqual(Integer actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 1);
  }
  public static BeanPredicate actionTypeNotIn(List<Integer> actionType) {
    return new BeanPredicate("Form_Button", "ACTION_TYPE", actionType, 9);
  }
  /**
   * COMPONENT_TYPE predicates follow the same Integer pattern as ACTION_TYPE.
   */
  public static BeanPredicate componentTypeEqual(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 0);
  }
  public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 4);
  }
  public static BeanPredicate componentTypeGreaterThan(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 5);
  }
  public static BeanPredicate componentTypeIn(List<Integer> componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 8);
  }
  public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 6);
  }
  public static BeanPredicate componentTypeLessThan(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 7);
  }
  public static BeanPredicate componentTypeNotEqual(Integer componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 1);
  }
  public static BeanPredicate componentTypeNotIn(List<Integer> componentType) {
    return new BeanPredicate("Form_Button", "COMPONENT_TYPE", componentType, 9);
  }
  /**
   * DISPLAY_NAME predicates offer the full set of text operators, like LABEL_NAME.
   */
  public static BeanPredicate displayNameContains(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 12);
  }
  public static BeanPredicate displayNameEndsWith(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 11);
  }
  public static BeanPredicate displayNameNotContains(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 13);
  }
  public static BeanPredicate displayNameStartsWith(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 10);
  }
  public static BeanPredicate displayNameEqual(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 0);
  }
  public static BeanPredicate displayNameIn(List<String> displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 8);
  }
  public static BeanPredicate displayNameNotEqual(String displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 1);
  }
  public static BeanPredicate displayNameNotIn(List<String> displayName) {
    return new BeanPredicate("Form_Button", "DISPLAY_NAME", displayName, 9);
  }
  /**
   * SEQUENCE_NUMBER predicates compare Integer values; the ordered codes 4 to 7 allow range tests
   * on this column.
   */
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 0);
  }
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 4);
  }
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 5);
  }
  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 8);
  }
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 6);
  }
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 7);
  }
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 1);
  }
  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
    return new BeanPredicate("Form_Button", "SEQUENCE_NUMBER", sequenceNumber, 9);
  }
  /**
   * DESCRIPTION predicates also offer the full set of text operators.
   */
  public static BeanPredicate descriptionContains(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 12);
  }
  public static BeanPredicate descriptionEndsWith(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 11);
  }
  public static BeanPredicate descriptionNotContains(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 13);
  }
  public static BeanPredicate descriptionStartsWith(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 10);
  }
  public static BeanPredicate descriptionEqual(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 0);
  }
  public static BeanPredicate descriptionIn(List<String> description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 8);
  }
  public static BeanPredicate descriptionNotEqual(String description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 1);
  }
  public static BeanPredicate descriptionNotIn(List<String> description) {
    return new BeanPredicate("Form_Button", "DESCRIPTION", description, 9);
  }
  /**
   * Timestamp predicates compare the stored Long values as plain numbers, with no date conversion.
   */
  public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 0);
  }
  public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 4);
  }
  public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 5);
  }
  public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 8);
  }
  public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 6);
  }
  public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 7);
  }
  public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 1);
  }
  public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
    return new BeanPredicate("Form_Button", "CREATED_DATETIME", createdDatetime, 9);
  }
  public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 0);
  }
  public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 4);
  }
  public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 5);
  }
  public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 8);
  }
  public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 6);
  }
  public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 7);
  }
  public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 1);
  }
  public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
    return new BeanPredicate("Form_Button", "MODIFIED_DATETIME", modifiedDatetime, 9);
  }
  /**
   * CREATED_BY predicates match the user id held in this row, not the resolved createdByBean.
   */
  public static BeanPredicate createdByEqual(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 0);
  }
  public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 4);
  }
  public static BeanPredicate createdByGreaterThan(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 5);
  }
  public static BeanPredicate createdByIn(List<Long> createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 8);
  }
  public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 6);
  }
  public static BeanPredicate createdByLessThan(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 7);
  }
  public static BeanPredicate createdByNotEqual(Long createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 1);
  }
  public static BeanPredicate createdByNotIn(List<Long> createdBy) {
    return new BeanPredicate("Form_Button", "CREATED_BY", createdBy, 9);
  }
  /**
   * MODIFIED_BY predicates likewise match the stored user id only.
   */
  public static BeanPredicate modifiedByEqual(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 0);
  }
  public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 4);
  }
  public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 5);
  }
  public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 8);
  }
  public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 6);
  }
  public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 7);
  }
  public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 1);
  }
  public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
    return new BeanPredicate("Form_Button", "MODIFIED_BY", modifiedBy, 9);
  }
  /**
   * Joins Form as the base table to Form_Button as the referencing table on FORM_ID = FORM_ID,
   * with the join type passed through unchanged.
   */
  public static Join getFormIdJoin(int joinType) {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    return new Join("Form", "Form_Button", baseColumns, refColumns, joinType);
  }
  /**
   * Same condition with the roles swapped, so Form_Button becomes the base table and Form the
   * referenced one.
   */
  public static Join getReversedFormIdJoin(int joinType) {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    return new Join("Form_Button", "Form", baseColumns, refColumns, joinType);
  }
  /**
   * Alias-aware form of the Form join; a null or empty alias leaves that table unaliased.
   */
  public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"FORM_ID"};
    String[] refColumns = {"FORM_ID"};
    // Both the null check and the isEmpty check are needed, because calling isEmpty alone on a
    // null alias would throw NullPointerException.
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form") : new Table("Form", baseTableAlias);
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Reversed alias form: baseTableAlias names Form_Button here and refTableAlias names Form, the
   * opposite of getFormIdJoin.
   */
  public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"FORM_ID"};
    String[] baseColumns = {"FORM_ID"};
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form") : new Table("Form", refTableAlias);
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Joins MyUsers.USER_ID to Form_Button.CREATED_BY, with MyUsers as the base table.
   */
  public static Join getCreatedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    return new Join("MyUsers", "Form_Button", baseColumns, refColumns, joinType);
  }
  /**
   * Reversed creator join with Form_Button as the base table on CREATED_BY.
   */
  public static Join getReversedCreatedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    return new Join("Form_Button", "MyUsers", baseColumns, refColumns, joinType);
  }
  /**
   * Alias-aware creator join; the aliases apply to MyUsers and Form_Button in that order, and each
   * falls back to no alias when null or empty.
   */
  public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"CREATED_BY"};
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Reversed alias form: baseTableAlias applies to Form_Button and refTableAlias to MyUsers.
   */
  public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"CREATED_BY"};
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Joins MyUsers.USER_ID to Form_Button.MODIFIED_BY, with MyUsers as the base table; aliases are
   * needed when it is combined with the creator join, since both join the same MyUsers table.
   */
  public static Join getModifiedByJoin(int joinType) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    return new Join("MyUsers", "Form_Button", baseColumns, refColumns, joinType);
  }
  /**
   * Reversed modifier join with Form_Button as the base table on MODIFIED_BY.
   */
  public static Join getReversedModifiedByJoin(int joinType) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    return new Join("Form_Button", "MyUsers", baseColumns, refColumns, joinType);
  }
  /**
   * Alias-aware modifier join; giving MyUsers a distinct alias here lets it appear next to the
   * creator join in one query.
   */
  public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = {"USER_ID"};
    String[] refColumns = {"MODIFIED_BY"};
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", baseTableAlias);
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", refTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
  /**
   * Reversed alias form: baseTableAlias applies to Form_Button and refTableAlias to MyUsers, each
   * unaliased when null or empty.
   */
  public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = {"USER_ID"};
    String[] baseColumns = {"MODIFIED_BY"};
    Table refTable = ((refTableAlias == null) || (refTableAlias.isEmpty())) ? new Table("MyUsers") : new Table("MyUsers", refTableAlias);
    Table baseTable = ((baseTableAlias == null) || (baseTableAlias.isEmpty())) ? new Table("Form_Button") : new Table("Form_Button", baseTableAlias);
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }
}
