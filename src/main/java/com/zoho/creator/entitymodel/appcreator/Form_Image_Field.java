/*
 * Holds one row of the Form_Image_Field table as a mutable bean keyed by FORM_COMPONENT_ID, and
 * lets the surrounding entity framework fill, query, copy, link and serialize it. Rows come in
 * through either update overload, which assign the eleven column fields; get, evaluate and
 * toString read those fields back by column name, and the static factories build BeanPredicate
 * objects carrying the same operator codes that evaluate switches on. updateRelations uses the
 * owning EntityDataSet to find the Form_Text_Field row with the same FORM_COMPONENT_ID, and
 * records the link both on this bean and in the data set's relation index. Identity for equals,
 * hashCode, getPrimaryKey and the primary-key Row and Criteria rests on FORM_COMPONENT_ID alone,
 * while writeExternal and readExternal must agree on one fixed field order.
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
 * Implements Entity so an EntityDataSet can hold, copy and query it, and Externalizable so
 * instances are written field by field by writeExternal and readExternal instead of by default
 * serialization. Externalizable also needs the public no-argument constructor below.
 */
public class Form_Image_Field implements Entity, Externalizable {

  /**
   * Still checked when a serialized stream is read back, even for Externalizable classes, so
   * changing it makes streams written with the old value unreadable.
   */
  static final long serialVersionUID = 214606191L;
  /**
   * Cached result of hashCode(); -1 means not computed yet, and every constructor resets it to -1
   * so a new or copied bean works out its own value.
   */
  private int hashCode = -1;

  /**
   * The data set that owns this bean; updateRelations looks up the related Form_Text_Field through
   * it, so it must be set before that call whenever formComponentId is not null.
   */
  private EntityDataSet parentDataSet;

  /**
   * Externalizable creates instances through this constructor before readExternal fills them, so
   * every column field and parentDataSet start out null here.
   */
  public Form_Image_Field() {
    hashCode = -1;
  }

  /**
   * Creates an empty bean bound to the given data set; all column fields stay null until an update
   * or setter call.
   */
  public Form_Image_Field(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Backs getCopy: the eleven column values are read through the backup's getters into a bean
   * bound to the new data set, but formComponentIdBean is not copied and stays null until
   * updateRelations resolves it against that data set.
   */
  public Form_Image_Field(EntityDataSet parentDataSet, Form_Image_Field form_Image_FieldBackup) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.formComponentId = form_Image_FieldBackup.getFormComponentId();
    this.altRequired = form_Image_FieldBackup.getAltRequired();
    this.linkRequired = form_Image_FieldBackup.getLinkRequired();
    this.titleRequired = form_Image_FieldBackup.getTitleRequired();
    this.targetRequired = form_Image_FieldBackup.getTargetRequired();
    this.target = form_Image_FieldBackup.getTarget();
    this.type = form_Image_FieldBackup.getType();
    this.isAnnotate = form_Image_FieldBackup.getIsAnnotate();
    this.dimension = form_Image_FieldBackup.getDimension();
    this.imageProperties = form_Image_FieldBackup.getImageProperties();
    this.fileCount = form_Image_FieldBackup.getFileCount();
  }

  /**
   * Primary-key value object used to index and look up Form_Image_Field beans; two keys are equal
   * exactly when their formComponentId values match.
   */
  public static class FormImageFieldEntityKey implements Entity.EntityKey {

    /**
     * Precomputed once because both fields are final; for example id 7 gives Long.hashCode(7) = 7.
     */
    private final int hashCode;
    private final long formComponentId;

    public FormImageFieldEntityKey(long formComponentId) {
      this.formComponentId = formComponentId;
      hashCode = Long.hashCode(formComponentId);
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Compares exact classes rather than using instanceof, so an instance of a subclass never
      // equals a plain key, even with the same id.
      if (object != null && getClass() == object.getClass()) {
        FormImageFieldEntityKey passedEntityKey = (FormImageFieldEntityKey) object;
        if (formComponentId != passedEntityKey.formComponentId) {
          return false;
        }
        return true;
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      return hashCode;
    }

    @Override
    public String toString() {
      // Prints the id in brackets, for example id 42 prints as [42].
      return "[" + formComponentId + "]";
    }

  }

  /**
   * Returns a new bean bound to the given data set through the copy constructor; this bean and its
   * own data set are left untouched.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Form_Image_Field(parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase() {
    return "Form_Image_Field";
  }

  @Override
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Needs formComponentId to be set: the key constructor takes a primitive long, so a null id
   * throws NullPointerException when it is unboxed.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new FormImageFieldEntityKey(this.formComponentId);
  }

  /**
   * Builds a Row that carries only the key column, enough to identify this row; all other columns
   * are left unset in it.
   */
  @Override
  public Row getRowWithPK() {
    Row row = new Row("Form_Image_Field");
    row.set("FORM_COMPONENT_ID", this.formComponentId);
    return row;
  }

  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    // Criteria on FORM_COMPONENT_ID with this bean's id and comparator code 0; a null id is passed
    // into the Criteria as it is.
    Column FORM_COMPONENT_IDColumn = new Column("Form_Image_Field", "FORM_COMPONENT_ID");
    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
    return pkCriteria;
  }

  /**
   * Single key column. getPKColumnDetails hands out this array itself, not a copy, so writing into
   * the returned array changes what isPrimaryKey accepts afterwards.
   */
  private static String[] pkColumns = {"FORM_COMPONENT_ID" };

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is a key column, matched case-sensitively:
   * ("FORM_COMPONENT_ID") gives true, ("FORM_COMPONENT_ID", "TYPE") gives false, and a call with
   * no arguments gives true because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }

// Instance Variables starts here  
  private Long formComponentId;
  /**
   * From formComponentId just above through fileCount below, the column fields follow one order
   * shared by get, positions 0 to 10 in update(EntityRow), toString, writeExternal and
   * readExternal, so any reordering must be carried into all of them together. A null field means
   * the column holds no value.
   */
  private Boolean altRequired;
  private Boolean linkRequired;
  private Boolean titleRequired;
  private Boolean targetRequired;
  private Integer target;
  private Integer type;
  private Boolean isAnnotate;
  private Integer dimension;
  private Long imageProperties;
  private Integer fileCount;
  /**
   * Form_Text_Field bean whose FORM_COMPONENT_ID matches this one, filled only by updateRelations
   * or its setter; it takes no part in equals, get, toString, the copy constructor or the
   * serialized form.
   */
  private Form_Text_Field formComponentIdBean;

// Getters and Setters start here  
  @Override
  public Object get(String columnName) {
    if ("FORM_COMPONENT_ID".equals(columnName)) {
      return getFormComponentId();
    }
    if ("ALT_REQUIRED".equals(columnName)) {
      return getAltRequired();
    }
    if ("LINK_REQUIRED".equals(columnName)) {
      return getLinkRequired();
    }
    if ("TITLE_REQUIRED".equals(columnName)) {
      return getTitleRequired();
    }
    if ("TARGET_REQUIRED".equals(columnName)) {
      return getTargetRequired();
    }
    if ("TARGET".equals(columnName)) {
      return getTarget();
    }
    if ("TYPE".equals(columnName)) {
      return getType();
    }
    if ("IS_ANNOTATE".equals(columnName)) {
      return getIsAnnotate();
    }
    if ("DIMENSION".equals(columnName)) {
      return getDimension();
    }
    if ("IMAGE_PROPERTIES".equals(columnName)) {
      return getImageProperties();
    }
    if ("FILE_COUNT".equals(columnName)) {
      return getFileCount();
    }
    return null;
  }

  /**
   * hashCode keeps the value it computed from the first id it saw, so set the id before the bean
   * goes into a hash-based collection.
   */
  public void setFormComponentId(Long formComponentIdValue) {
    this.formComponentId = formComponentIdValue;
  }

  public Long getFormComponentId() {
    return this.formComponentId;
  }

  public void setAltRequired(Boolean altRequiredValue) {
    this.altRequired = altRequiredValue;
  }

  public Boolean getAltRequired() {
    return this.altRequired;
  }

  public void setLinkRequired(Boolean linkRequiredValue) {
    this.linkRequired = linkRequiredValue;
  }

  public Boolean getLinkRequired() {
    return this.linkRequired;
  }

  public void setTitleRequired(Boolean titleRequiredValue) {
    this.titleRequired = titleRequiredValue;
  }

  public Boolean getTitleRequired() {
    return this.titleRequired;
  }

  public void setTargetRequired(Boolean targetRequiredValue) {
    this.targetRequired = targetRequiredValue;
  }

  public Boolean getTargetRequired() {
    return this.targetRequired;
  }

  public void setTarget(Integer targetValue) {
    this.target = targetValue;
  }

  public Integer getTarget() {
    return this.target;
  }

  public void setType(Integer typeValue) {
    this.type = typeValue;
  }

  public Integer getType() {
    return this.type;
  }

  public void setIsAnnotate(Boolean isAnnotateValue) {
    this.isAnnotate = isAnnotateValue;
  }

  public Boolean getIsAnnotate() {
    return this.isAnnotate;
  }

  public void setDimension(Integer dimensionValue) {
    this.dimension = dimensionValue;
  }

  public Integer getDimension() {
    return this.dimension;
  }

  public void setImageProperties(Long imagePropertiesValue) {
    this.imageProperties = imagePropertiesValue;
  }

  public Long getImageProperties() {
    return this.imageProperties;
  }

  public void setFileCount(Integer fileCountValue) {
    this.fileCount = fileCountValue;
  }

  public Integer getFileCount() {
    return this.fileCount;
  }

  /**
   * Sets only this side of the link; updateRelations also registers the pair in the data set's
   * relation index, which this setter does not do.
   */
  public void setFormComponentIdBean(Form_Text_Field formComponentIdBeanValue) {
    this.formComponentIdBean = formComponentIdBeanValue;
  }

  public Form_Text_Field getFormComponentIdBean() {
    return this.formComponentIdBean;
  }

  /**
   * Wraps the id-equality BeanPredicate in a Commons Collections all-of predicate, so the result
   * matches a bean only when FORM_COMPONENT_ID equals the given id.
   */
  public static Predicate getPKPredicate(Long formComponentId) {
    return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId)});
  }

  /**
   * A null row leaves the bean unchanged. A row from another table throws IllegalArgumentException
   * before any field is touched. Each value is cast to its field type, so a value of the wrong
   * type throws ClassCastException partway through, with the fields before it already overwritten.
   */
  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == null) {
      return;
    }
    if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
    setAltRequired((Boolean) row.get("ALT_REQUIRED"));
    setLinkRequired((Boolean) row.get("LINK_REQUIRED"));
    setTitleRequired((Boolean) row.get("TITLE_REQUIRED"));
    setTargetRequired((Boolean) row.get("TARGET_REQUIRED"));
    setTarget((Integer) row.get("TARGET"));
    setType((Integer) row.get("TYPE"));
    setIsAnnotate((Boolean) row.get("IS_ANNOTATE"));
    setDimension((Integer) row.get("DIMENSION"));
    setImageProperties((Long) row.get("IMAGE_PROPERTIES"));
    setFileCount((Integer) row.get("FILE_COUNT"));
  }

  /**
   * Reads columns by position 0 to 10 rather than by name, in the field order listed above; as
   * with the Row overload, null is ignored and a foreign table throws IllegalArgumentException.
   */
  @Override
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    if (!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    // When every column is present, all eleven fields are assigned in one pass and the method
    // returns, skipping the per-column checks below.
    if (row.allColumnValuesPresent()) {
      setFormComponentId((Long) row.get(0));
      setAltRequired((Boolean) row.get(1));
      setLinkRequired((Boolean) row.get(2));
      setTitleRequired((Boolean) row.get(3));
      setTargetRequired((Boolean) row.get(4));
      setTarget((Integer) row.get(5));
      setType((Integer) row.get(6));
      setIsAnnotate((Boolean) row.get(7));
      setDimension((Integer) row.get(8));
      setImageProperties((Long) row.get(9));
      setFileCount((Integer) row.get(10));
      return;
    }
    // Partial row: only columns marked present are assigned and absent ones keep their current
    // values; for example a row with only positions 0 and 10 present changes formComponentId and
    // fileCount and nothing else.
    if (row.isColumnValuePresent(0)) {
      setFormComponentId((Long) row.get(0));
    }
    if (row.isColumnValuePresent(1)) {
      setAltRequired((Boolean) row.get(1));
    }
    if (row.isColumnValuePresent(2)) {
      setLinkRequired((Boolean) row.get(2));
    }
    if (row.isColumnValuePresent(3)) {
      setTitleRequired((Boolean) row.get(3));
    }
    if (row.isColumnValuePresent(4)) {
      setTargetRequired((Boolean) row.get(4));
    }
    if (row.isColumnValuePresent(5)) {
      setTarget((Integer) row.get(5));
    }
    if (row.isColumnValuePresent(6)) {
      setType((Integer) row.get(6));
    }
    if (row.isColumnValuePresent(7)) {
      setIsAnnotate((Boolean) row.get(7));
    }
    if (row.isColumnValuePresent(8)) {
      setDimension((Integer) row.get(8));
    }
    if (row.isColumnValuePresent(9)) {
      setImageProperties((Long) row.get(9));
    }
    if (row.isColumnValuePresent(10)) {
      setFileCount((Integer) row.get(10));
    }
  }

  /**
   * With a null id, or when no matching Form_Text_Field is found, formComponentIdBean keeps
   * whatever it held before and no index entry is made.
   */
  @Override
  public void updateRelations() {
    Form_Text_Field formImageFieldFkEntity = null;
    if (formComponentId != null) {
      // If FORM_COMPONENT_ID is the key of Form_Text_Field, a direct key lookup is used; otherwise
      // the else branch searches the data set with an equality predicate on that column.
      if (Form_Text_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
        Form_Text_Field.FormTextFieldEntityKey formImageFieldFkKey = new Form_Text_Field.FormTextFieldEntityKey(formComponentId);
        formImageFieldFkEntity = (Form_Text_Field) this.parentDataSet.getEntity("Form_Text_Field", formImageFieldFkKey);
      } else {
        BeanPredicate formImageFieldFkPredicate = Form_Text_Field.formComponentIdEqual(formComponentId);
        formImageFieldFkEntity = (Form_Text_Field) this.parentDataSet.getEntity(formImageFieldFkPredicate);
      }
    }
    if (formImageFieldFkEntity != null) {
      this.setFormComponentIdBean(formImageFieldFkEntity);
      // Besides the bean link, records the pair in the data set's relation index under the
      // FORM_COMPONENT_ID column name.
      this.parentDataSet.updateRelationIndex(formImageFieldFkEntity, this, "FORM_COMPONENT_ID");
    }
  }

  /**
   * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 greater or equal, 5
   * greater, 6 less or equal, 7 less, 8 in, 9 not in, each passing the field first and the value
   * second to BeanPredicateUtil.
   */
  @Override
  public boolean evaluate(String columnName, Object value, int predicateType) {
    if ("FORM_COMPONENT_ID".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getFormComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
        case 4:
          // Ordering codes cast the value to the column's Java type, so a value of another type,
          // for example an Integer against this Long column, throws ClassCastException instead of
          // returning false.
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
        case 8:
          // Codes 8 and 9 cast the value to a Collection, which is why the In and NotIn factories
          // below take a List.
          return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
      }
    }
    else if ("ALT_REQUIRED".equals(columnName)) {
      // Boolean columns handle only codes 0, 1, 8 and 9; an ordering code such as 5 on
      // ALT_REQUIRED drops out of the switch and ends in false.
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getAltRequired(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getAltRequired(), value);
        case 8:
          return BeanPredicateUtil.in(this.getAltRequired(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getAltRequired(), (Collection) value);
      }
    }
    else if ("LINK_REQUIRED".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getLinkRequired(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getLinkRequired(), value);
        case 8:
          return BeanPredicateUtil.in(this.getLinkRequired(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getLinkRequired(), (Collection) value);
      }
    }
    else if ("TITLE_REQUIRED".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getTitleRequired(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTitleRequired(), value);
        case 8:
          return BeanPredicateUtil.in(this.getTitleRequired(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTitleRequired(), (Collection) value);
      }
    }
    else if ("TARGET_REQUIRED".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getTargetRequired(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTargetRequired(), value);
        case 8:
          return BeanPredicateUtil.in(this.getTargetRequired(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTargetRequired(), (Collection) value);
      }
    }
    else if ("TARGET".equals(columnName)) {
      // Integer columns accept all eight codes; for example TARGET with code 5 and value 3 becomes
      // BeanPredicateUtil.greaterThan(getTarget(), 3).
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getTarget(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getTarget(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getTarget(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getTarget(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getTarget(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getTarget(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getTarget(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getTarget(), (Collection) value);
      }
    }
    else if ("TYPE".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getType(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getType(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getType(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
      }
    }
    else if ("IS_ANNOTATE".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getIsAnnotate(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getIsAnnotate(), value);
        case 8:
          return BeanPredicateUtil.in(this.getIsAnnotate(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getIsAnnotate(), (Collection) value);
      }
    }
    else if ("DIMENSION".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getDimension(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getDimension(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getDimension(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getDimension(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getDimension(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getDimension(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getDimension(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getDimension(), (Collection) value);
      }
    }
    else if ("IMAGE_PROPERTIES".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getImageProperties(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getImageProperties(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getImageProperties(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getImageProperties(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getImageProperties(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getImageProperties(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getImageProperties(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getImageProperties(), (Collection) value);
      }
    }
    else if ("FILE_COUNT".equals(columnName)) {
      switch (predicateType) {
        case 0:
          return BeanPredicateUtil.equal(this.getFileCount(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFileCount(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFileCount(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFileCount(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFileCount(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFileCount(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getFileCount(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFileCount(), (Collection) value);
      }
    }
    // Reached for an unknown column name and for codes that no branch handles, such as 2 or 3 on
    // any column.
    return false;
  }

  /**
   * Equality looks only at formComponentId, so two beans with the same id but different column
   * values are equal, and so are two beans that both lack an id. The instanceof test lets a
   * subclass instance compare equal, unlike the key class.
   */
  @Override
  public boolean equals(Object object) {
    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }
    if (!(object instanceof Form_Image_Field)) {
      return false;
    }
    Form_Image_Field passedForm_Image_Field  = (Form_Image_Field) object;
    boolean isPassedFormComponentIdNull = passedForm_Image_Field.getFormComponentId() == null;
    boolean isThisFormComponentIdNull = this.formComponentId == null;
    // Both ids set: the result comes down to Long.equals, so ids 5 and 5 match and 5 and 6 do not.
    if ((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull)) { 
      if (!passedForm_Image_Field.getFormComponentId().equals(this.formComponentId)) {
        return false;
      } 
    }
    else {
      // At least one id is null: unequal when only one side is null, equal when both are.
      if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
        return false;
      } 
    }
    return true;
  }

  /**
   * Starts from the -1 sentinel and adds the id's hash; for example id 5 gives -1 + 5 = 4, which
   * later calls return without reading the id again. A null id leaves -1 in place, so such beans
   * are recomputed on each call and all share -1, in line with equals; id 0 also sums to -1 and is
   * recomputed each time.
   */
  @Override
  public int hashCode() {
    if (hashCode == -1) {
      if (formComponentId != null) {
        this.hashCode += formComponentId.hashCode();
      }
    }
    return this.hashCode;
  }

  /**
   * Produces text such as
   * Form_Image_Field={FORM_COMPONENT_ID=12,ALT_REQUIRED=true,...,FILE_COUNT=null}; null fields
   * print as null, and formComponentIdBean is left out.
   */
  @Override
  public String toString() {
    final String equal = "=";
    final String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal);
    sb.append("{");
    sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId());
    sb.append(comma);
    sb.append("ALT_REQUIRED").append(equal).append(getAltRequired());
    sb.append(comma);
    sb.append("LINK_REQUIRED").append(equal).append(getLinkRequired());
    sb.append(comma);
    sb.append("TITLE_REQUIRED").append(equal).append(getTitleRequired());
    sb.append(comma);
    sb.append("TARGET_REQUIRED").append(equal).append(getTargetRequired());
    sb.append(comma);
    sb.append("TARGET").append(equal).append(getTarget());
    sb.append(comma);
    sb.append("TYPE").append(equal).append(getType());
    sb.append(comma);
    sb.append("IS_ANNOTATE").append(equal).append(getIsAnnotate());
    sb.append(comma);
    sb.append("DIMENSION").append(equal).append(getDimension());
    sb.append(comma);
    sb.append("IMAGE_PROPERTIES").append(equal).append(getImageProperties());
    sb.append(comma);
    sb.append("FILE_COUNT").append(equal).append(getFileCount());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Each field is written as one marker byte, 0x70 for null, or 0x73 followed by the value: 8
   * bytes for a Long, 4 for an Integer, 1 for a Boolean. With every field set the record takes 11
   * marker bytes plus 16 + 16 + 5 value bytes, 48 in all; with every field null it is 11 bytes.
   * parentDataSet, the cached hash and formComponentIdBean are not written.
   */
  @Override
  public void writeExternal(ObjectOutput output) throws IOException {
    if (formComponentId == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      // The null check above keeps this unboxing from throwing.
      output.writeLong(formComponentId);
    }
    if (altRequired == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeBoolean(altRequired);
    }
    if (linkRequired == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeBoolean(linkRequired);
    }
    if (titleRequired == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeBoolean(titleRequired);
    }
    if (targetRequired == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeBoolean(targetRequired);
    }
    if (target == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeInt(target);
    }
    if (type == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeInt(type);
    }
    if (isAnnotate == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeBoolean(isAnnotate);
    }
    if (dimension == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeInt(dimension);
    }
    if (imageProperties == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeLong(imageProperties);
    }
    if (fileCount == null) {
      output.writeByte(0x70);
    }
    else {
      output.writeByte(0x73);
      output.writeInt(fileCount);
    }
  }

  /**
   * Reads fields in exactly the order writeExternal wrote them; any marker other than 0x70 is
   * taken to mean a value follows. A field marked 0x70 is not assigned and keeps its current
   * value, which is null on an instance made by the no-argument constructor.
   */
  @Override
  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {

    // Reading out of order would misalign every later field; for example reading a long where an
    // int was written would take 4 bytes that belong to the next marker and value.
    if (input.readByte() != 0x70) {
      formComponentId = input.readLong();
    }
    if (input.readByte() != 0x70) {
      altRequired = input.readBoolean();
    }
    if (input.readByte() != 0x70) {
      linkRequired = input.readBoolean();
    }
    if (input.readByte() != 0x70) {
      titleRequired = input.readBoolean();
    }
    if (input.readByte() != 0x70) {
      targetRequired = input.readBoolean();
    }
    if (input.readByte() != 0x70) {
      target = input.readInt();
    }
    if (input.readByte() != 0x70) {
      type = input.readInt();
    }
    if (input.readByte() != 0x70) {
      isAnnotate = input.readBoolean();
    }
    if (input.readByte() != 0x70) {
      dimension = input.readInt();
    }
    if (input.readByte() != 0x70) {
      imageProperties = input.readLong();
    }
    if (input.readByte() != 0x70) {
      // Last field in the stream; anything written after fileCount is not read here.
      fileCount = input.readInt();
    }
  }

  /**
   * Factory for the key column with code 0; getPKPredicate and the non-key lookup in
   * Form_Text_Field relations use this form. Every factory below pairs one column with the
   * operator code that evaluate switches on.
   */
  public static BeanPredicate formComponentIdEqual(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 0);
  }

  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 4);
  }

  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 5);
  }

  /**
   * The List is stored as the predicate value and cast to Collection by evaluate under code 8;
   * code 9 in the NotIn variant works the same way.
   */
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 8);
  }

  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 6);
  }

  public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 7);
  }

  public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 1);
  }

  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
    return new BeanPredicate("Form_Image_Field", "FORM_COMPONENT_ID", formComponentId, 9);
  }

  /**
   * Boolean columns get only equal, not-equal, in and not-in factories, matching the codes
   * evaluate handles for them.
   */
  public static BeanPredicate altRequiredEqual(Boolean altRequired) {
    return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 0);
  }

  public static BeanPredicate altRequiredIn(List<Boolean> altRequired) {
    return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 8);
  }

  public static BeanPredicate altRequiredNotEqual(Boolean altRequired) {
    return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 1);
  }

  public static BeanPredicate altRequiredNotIn(List<Boolean> altRequired) {
    return new BeanPredicate("Form_Image_Field", "ALT_REQUIRED", altRequired, 9);
  }

  public static BeanPredicate linkRequiredEqual(Boolean linkRequired) {
    return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 0);
  }

  public static BeanPredicate linkRequiredIn(List<Boolean> linkRequired) {
    return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 8);
  }

  public static BeanPredicate linkRequiredNotEqual(Boolean linkRequired) {
    return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 1);
  }

  public static BeanPredicate linkRequiredNotIn(List<Boolean> linkRequired) {
    return new BeanPredicate("Form_Image_Field", "LINK_REQUIRED", linkRequired, 9);
  }

  public static BeanPredicate titleRequiredEqual(Boolean titleRequired) {
    return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 0);
  }

  public static BeanPredicate titleRequiredIn(List<Boolean> titleRequired) {
    return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 8);
  }

  public static BeanPredicate titleRequiredNotEqual(Boolean titleRequired) {
    return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 1);
  }

  public static BeanPredicate titleRequiredNotIn(List<Boolean> titleRequired) {
    return new BeanPredicate("Form_Image_Field", "TITLE_REQUIRED", titleRequired, 9);
  }

  public static BeanPredicate targetRequiredEqual(Boolean targetRequired) {
    return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 0);
  }

  public static BeanPredicate targetRequiredIn(List<Boolean> targetRequired) {
    return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 8);
  }

  public static BeanPredicate targetRequiredNotEqual(Boolean targetRequired) {
    return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 1);
  }

  public static BeanPredicate targetRequiredNotIn(List<Boolean> targetRequired) {
    return new BeanPredicate("Form_Image_Field", "TARGET_REQUIRED", targetRequired, 9);
  }

  /**
   * Integer and Long columns also get the four ordering factories, codes 4 to 7, which evaluate
   * casts to Integer or Long respectively.
   */
  public static BeanPredicate targetEqual(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 0);
  }

  public static BeanPredicate targetGreaterThanOrEqual(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 4);
  }

  public static BeanPredicate targetGreaterThan(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 5);
  }

  public static BeanPredicate targetIn(List<Integer> target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 8);
  }

  public static BeanPredicate targetLessThanOrEqual(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 6);
  }

  public static BeanPredicate targetLessThan(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 7);
  }

  public static BeanPredicate targetNotEqual(Integer target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 1);
  }

  public static BeanPredicate targetNotIn(List<Integer> target) {
    return new BeanPredicate("Form_Image_Field", "TARGET", target, 9);
  }

  public static BeanPredicate typeEqual(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 0);
  }

  public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 4);
  }

  public static BeanPredicate typeGreaterThan(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 5);
  }

  public static BeanPredicate typeIn(List<Integer> type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 8);
  }

  public static BeanPredicate typeLessThanOrEqual(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 6);
  }

  public static BeanPredicate typeLessThan(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 7);
  }

  public static BeanPredicate typeNotEqual(Integer type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 1);
  }

  public static BeanPredicate typeNotIn(List<Integer> type) {
    return new BeanPredicate("Form_Image_Field", "TYPE", type, 9);
  }

  public static BeanPredicate isAnnotateEqual(Boolean isAnnotate) {
    return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 0);
  }

  public static BeanPredicate isAnnotateIn(List<Boolean> isAnnotate) {
    return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 8);
  }

  public static BeanPredicate isAnnotateNotEqual(Boolean isAnnotate) {
    return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 1);
  }

  public static BeanPredicate isAnnotateNotIn(List<Boolean> isAnnotate) {
    return new BeanPredicate("Form_Image_Field", "IS_ANNOTATE", isAnnotate, 9);
  }

  public static BeanPredicate dimensionEqual(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 0);
  }

  public static BeanPredicate dimensionGreaterThanOrEqual(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 4);
  }

  public static BeanPredicate dimensionGreaterThan(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 5);
  }

  public static BeanPredicate dimensionIn(List<Integer> dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 8);
  }

  public static BeanPredicate dimensionLessThanOrEqual(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 6);
  }

  public static BeanPredicate dimensionLessThan(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 7);
  }

  public static BeanPredicate dimensionNotEqual(Integer dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 1);
  }

  public static BeanPredicate dimensionNotIn(List<Integer> dimension) {
    return new BeanPredicate("Form_Image_Field", "DIMENSION", dimension, 9);
  }

  /**
   * IMAGE_PROPERTIES is a Long column, so its ordering predicates need Long values; an Integer
   * here would fail the Long cast in evaluate.
   */
  public static BeanPredicate imagePropertiesEqual(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 0);
  }

  public static BeanPredicate imagePropertiesGreaterThanOrEqual(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 4);
  }

  public static BeanPredicate imagePropertiesGreaterThan(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 5);
  }

  public static BeanPredicate imagePropertiesIn(List<Long> imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 8);
  }

  public static BeanPredicate imagePropertiesLessThanOrEqual(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 6);
  }

  public static BeanPredicate imagePropertiesLessThan(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 7);
  }

  public static BeanPredicate imagePropertiesNotEqual(Long imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 1);
  }

  public static BeanPredicate imagePropertiesNotIn(List<Long> imageProperties) {
    return new BeanPredicate("Form_Image_Field", "IMAGE_PROPERTIES", imageProperties, 9);
  }

  public static BeanPredicate fileCountEqual(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 0);
  }

  public static BeanPredicate fileCountGreaterThanOrEqual(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 4);
  }

  public static BeanPredicate fileCountGreaterThan(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 5);
  }

  public static BeanPredicate fileCountIn(List<Integer> fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 8);
  }

  public static BeanPredicate fileCountLessThanOrEqual(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 6);
  }

  public static BeanPredicate fileCountLessThan(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 7);
  }

  public static BeanPredicate fileCountNotEqual(Integer fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 1);
  }

  public static BeanPredicate fileCountNotIn(List<Integer> fileCount) {
    return new BeanPredicate("Form_Image_Field", "FILE_COUNT", fileCount, 9);
  }

  /**
   * Join with Form_Text_Field as the base table and Form_Image_Field as the referenced table,
   * matching FORM_COMPONENT_ID on both sides; joinType is passed through unchanged.
   */
  public static Join getFormComponentIdJoin(int joinType) {
    String[] baseColumns        = {"FORM_COMPONENT_ID" };
    String[] referencedColumns  = {"FORM_COMPONENT_ID" };
    return new Join("Form_Text_Field", "Form_Image_Field", baseColumns, referencedColumns, joinType);
  }

  /**
   * Same column pair with the roles swapped: Form_Image_Field is the base and Form_Text_Field the
   * referenced table.
   */
  public static Join getReversedFormComponentIdJoin(int joinType) {
    String[] referencedColumns = {"FORM_COMPONENT_ID" };
    String[] baseColumns  = {"FORM_COMPONENT_ID" };
    return new Join("Form_Image_Field", "Form_Text_Field", baseColumns, referencedColumns, joinType);
  }

  /**
   * A null or empty alias falls back to the plain table name, so ("", "img") aliases only
   * Form_Image_Field as img.
   */
  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
    String[] baseColumns        = {"FORM_COMPONENT_ID" };
    String[] referencedColumns  = {"FORM_COMPONENT_ID" };
    Table baseTable,referencedTable;
    if (baseTableAlias == null || baseTableAlias.isEmpty()) {
      baseTable = new Table("Form_Text_Field");
    }
    else {
      baseTable = new Table("Form_Text_Field", baseTableAlias);
    }
    if (referencedTableAlias == null || referencedTableAlias.isEmpty()) {
      referencedTable = new Table("Form_Image_Field");
    }
    else {
      referencedTable = new Table("Form_Image_Field", referencedTableAlias);
    }
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
  }

  /**
   * Here baseTableAlias names Form_Image_Field and referencedTableAlias names Form_Text_Field, so
   * aliases follow the join roles; for example (type, "a", "b") yields Form_Image_Field a joined
   * to Form_Text_Field b.
   */
  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
    String[] referencedColumns  = {"FORM_COMPONENT_ID" };
    String[] baseColumns        = {"FORM_COMPONENT_ID" };
    Table referencedTable,baseTable;
    if (referencedTableAlias == null || referencedTableAlias.isEmpty()) {
      referencedTable = new Table("Form_Text_Field");
    }
    else {
      referencedTable = new Table("Form_Text_Field", referencedTableAlias);
    }
    if (baseTableAlias == null || baseTableAlias.isEmpty()) {
      baseTable = new Table("Form_Image_Field");
    }
    else {
      baseTable = new Table("Form_Image_Field", baseTableAlias);
    }
    return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
  }

}
