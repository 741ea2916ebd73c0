/*
 * Holds one row of the Form_System_Select table as an in-memory entity keyed by FORM_COMPONENT_ID.
 * It moves that row between database Row objects, EntityRow objects, a compact Externalizable byte
 * stream and a readable string. Rows come in through either update method; updateRelations then
 * looks up the Form_Component with the same id in the parent EntityDataSet and records the link
 * there, so the parent data set must be set before that call. Filtering runs through evaluate,
 * which dispatches on a column name and a numeric operator code; the static factories build
 * BeanPredicate objects carrying those same codes, and the Join builders link this table to
 * Form_Component on FORM_COMPONENT_ID. Equality, hashing, the primary key and its Criteria all
 * depend on formComponentId alone.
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

public class Form_System_Select implements Entity, Externalizable {
  private EntityDataSet parentDataSet;
  static final long serialVersionUID = 1160446821L;
  /**
   * Cached hash, where -1 means not yet computed; every constructor resets it to -1 and hashCode()
   * fills it lazily from formComponentId.
   */
  private int hashCode = (int) -1;

  /**
   * No-argument constructor, which Externalizable needs so it can create the instance before
   * readExternal fills the fields; the parent data set stays null until setParentDataSet is
   * called.
   */
  public Form_System_Select() {
    hashCode = (int) -1;
  }
  public Form_System_Select(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = (int) -1;
  }

  /**
   * Copies the six column values from source but not formComponentIdBean, so the copy's related
   * bean starts null until updateRelations runs against the new parent data set. The cached hash
   * is reset rather than copied.
   */
  public Form_System_Select(EntityDataSet parentDataSet, Form_System_Select source) {
    Form_System_Select form_System_Select = (Form_System_Select) source;
    this.parentDataSet = parentDataSet;
    hashCode = (int) -1;
    this.formComponentId = form_System_Select.getFormComponentId();
    this.sortEnabled = form_System_Select.getSortEnabled();
    this.defaultValue = form_System_Select.getDefaultValue();
    this.selectType = form_System_Select.getSelectType();
    this.displayType = form_System_Select.getDisplayType();
    this.tableName = form_System_Select.getTableName();
  }

  /**
   * Value key over formComponentId alone; because the id is final, the hash is computed once in
   * the constructor. Two keys are equal only when both are exactly this class and hold the same
   * id.
   */
  public static class FormSystemSelectEntityKey implements Entity.EntityKey {
    private final int hashCode;
    private final long formComponentId;
    public FormSystemSelectEntityKey(long formComponentId) {
      this.formComponentId = formComponentId;
      // For id 42 the stored hash is 42.
      hashCode = Long.hashCode(formComponentId);
    }

    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      else if (object == null || getClass() != object.getClass()) {
        return false;
      }

      FormSystemSelectEntityKey passedEntityKey = (FormSystemSelectEntityKey) object;
      if (this.formComponentId != passedEntityKey.formComponentId) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return hashCode;
    }

    /**
     * Prints the id in brackets, for example [42].
     */
    public String toString() {
      return "[" + this.formComponentId + "]";
    }
  }

  /**
   * The copy belongs to the data set passed in, not to this instance's data set, and it shares
   * only the immutable column values with this instance.
   */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new Form_System_Select(parentDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "Form_System_Select";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * The Long id is unboxed to the key's long parameter, so calling this while formComponentId is
   * null throws NullPointerException.
   */
  public EntityKey getPrimaryKey() {
    return new FormSystemSelectEntityKey(this.formComponentId);
  }

  /**
   * Builds a row holding only the primary-key column, which is enough to identify the database row
   * without carrying the other column values.
   */
  public Row getRowWithPK() {
    Row row = new Row("Form_System_Select");
    row.set("FORM_COMPONENT_ID",this.formComponentId);

    return row;
  }

  /**
   * Matches FORM_COMPONENT_ID against this entity's id with operator code 0, the same number that
   * evaluate dispatches to equality.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column FORM_COMPONENT_IDColumn = new Column("Form_System_Select","FORM_COMPONENT_ID");
    pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);

    return pkCriteria;
  }

  /**
   * Shared static array; getPKColumnDetails returns this same instance, so a caller that writes
   * into it changes what isPrimaryKey accepts.
   */
  private static String[] pkColumns = {"FORM_COMPONENT_ID"};
  private Long formComponentId; 
  private Boolean sortEnabled; 
  private String defaultValue; 
  private Integer selectType; 
  private Integer displayType; 
  private String tableName; 
  private Form_Component formComponentIdBean; 

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * Returns true only when every given name is a primary-key column. ("FORM_COMPONENT_ID") gives
   * true, ("FORM_COMPONENT_ID", "SORT_ENABLED") gives false, and an empty argument list gives true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey(String... keys) {
    for(int i=0;i<keys.length;i++) {

      if(ArrayUtils.contains(pkColumns,keys[i]) == false) {
        return false;
      }
    }
    return true;
  }

  /**
   * Maps upper-case column names to getters; an unknown name returns null, the same result as a
   * known column whose value is null.
   */
  public Object get(String columnName) {
    if("FORM_COMPONENT_ID".equals(columnName)) {
      return getFormComponentId();
    }
    else if("SORT_ENABLED".equals(columnName)) {
      return getSortEnabled();
    }
    else if("DEFAULT_VALUE".equals(columnName)) {
      return getDefaultValue();
    }
    else if("SELECT_TYPE".equals(columnName)) {
      return getSelectType();
    }
    else if("DISPLAY_TYPE".equals(columnName)) {
      return getDisplayType();
    }
    else if("TABLE_NAME".equals(columnName)) {
      return getTableName();
    }
    return null;
  }

  /**
   * Changing the id after hashCode() has run does not update the cached hash, and it does not
   * refresh formComponentIdBean; updateRelations must run again to relink.
   */
  public void setFormComponentId(Long formComponentId) {
    this.formComponentId = formComponentId;
  }

  public Long getFormComponentId() {
    return this.formComponentId;
  }

  public void setSortEnabled(Boolean sortEnabled) {
    this.sortEnabled = sortEnabled;
  }

  public Boolean getSortEnabled() {
    return this.sortEnabled;
  }

  public void setDefaultValue(String defaultValue) {
    this.defaultValue = defaultValue;
  }

  public String getDefaultValue() {
    return this.defaultValue;
  }

  public void setSelectType(Integer selectType) {
    this.selectType = selectType;
  }

  public Integer getSelectType() {
    return this.selectType;
  }

  public void setDisplayType(Integer displayType) {
    this.displayType = displayType;
  }

  public Integer getDisplayType() {
    return this.displayType;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public String getTableName() {
    return this.tableName;
  }

  /**
   * Set by updateRelations; not written by writeExternal and not copied by the copy constructor.
   */
  public void setFormComponentIdBean(Form_Component formComponentIdBean) {
    this.formComponentIdBean = formComponentIdBean;
  }

  public Form_Component getFormComponentIdBean() {
    return this.formComponentIdBean;
  }

  /**
   * Wraps the single equality predicate in an all-of predicate, so the result is true exactly when
   * the id predicate is true.
   */
  public static Predicate getPKPredicate(Long formComponentId) {
    return PredicateUtils.allPredicate
    (new Predicate[]{
      Form_System_Select.formComponentIdEqual(formComponentId)
    });
  }

  /**
   * Overwrites all six columns from a database row. A null row is ignored, and a row from another
   * table is rejected before any field changes. Each cast throws ClassCastException if the row
   * holds a different type for that column.
   */
  public void update(Row row) throws DataAccessException,IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    setSortEnabled((Boolean)row.get("SORT_ENABLED"));
    setDefaultValue((String)row.get("DEFAULT_VALUE"));
    setSelectType((Integer)row.get("SELECT_TYPE"));
    setDisplayType((Integer)row.get("DISPLAY_TYPE"));
    setTableName((String)row.get("TABLE_NAME"));
  }

  /**
   * Reads columns by position: 0 through 5 are FORM_COMPONENT_ID, SORT_ENABLED, DEFAULT_VALUE,
   * SELECT_TYPE, DISPLAY_TYPE and TABLE_NAME. The empty first branch makes a null row a no-op.
   */
  public void update(EntityRow row) throws SQLException {
    if(row == null) {
    }
    else if(!row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    else if(row.allColumnValuesPresent()) {
      setFormComponentId((Long)row.get(0));
      setSortEnabled((Boolean)row.get(1));
      setDefaultValue((String)row.get(2));
      setSelectType((Integer)row.get(3));
      setDisplayType((Integer)row.get(4));
      setTableName((String)row.get(5));
    }
    else {
      if(row.isColumnValuePresent(0)) {
        setFormComponentId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setSortEnabled((Boolean)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setDefaultValue((String)row.get(2));
      }
      if(row.isColumnValuePresent(3)) {
        setSelectType((Integer)row.get(3));
      }
      if(row.isColumnValuePresent(4)) {
        setDisplayType((Integer)row.get(4));
      }
      if(row.isColumnValuePresent(5)) {
        setTableName((String)row.get(5));
      }
    }
  }

  /**
   * Needs parentDataSet set whenever formComponentId is non-null, since both lookups go through
   * it. With a null id, or when no matching Form_Component is found, nothing changes, so a
   * previously set formComponentIdBean is kept.
   */
  public void updateRelations() {
    Form_Component formSystemSelectFkEntity = null;
    if(formComponentId != null) {
      // When FORM_COMPONENT_ID is Form_Component's own key, the entity is fetched directly by key;
      // otherwise the data set is searched with an equality predicate on that column.
      if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
        Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
        formSystemSelectFkEntity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
      }
      else {
        BeanPredicate formSystemSelectFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
        formSystemSelectFkEntity = (Form_Component)parentDataSet.getEntity(formSystemSelectFkPredicate);
      }
    }
    if(formSystemSelectFkEntity != null) {
      setFormComponentIdBean(formSystemSelectFkEntity);
      // After the bean is set, records this entity against the Form_Component in the data set's
      // relation index under the FORM_COMPONENT_ID column.
      parentDataSet.updateRelationIndex(formSystemSelectFkEntity,this,"FORM_COMPONENT_ID");
    }
  }

  /**
   * Operator codes as dispatched below: 0 equal, 1 notEqual, 4 greaterThanOrEqual, 5 greaterThan,
   * 6 lessThanOrEqual, 7 lessThan, 8 in, 9 notIn, 10 startsWith, 11 endsWith, 12 contains, 13
   * notContains. Ordering and text codes cast value to the column's type, and 8 or 9 cast it to
   * Collection, so a mismatched value throws ClassCastException.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if("FORM_COMPONENT_ID".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getFormComponentId(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getFormComponentId(),value);

        case  5:
          return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);

        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);

        case  7:
          return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);

        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);

        case  8:
          return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);

      }

    }

    else if("SORT_ENABLED".equals(columnName)) {
      // SORT_ENABLED handles only codes 0, 1, 8 and 9; an ordering or text operator on it returns
      // false.
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getSortEnabled(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getSortEnabled(),value);

        case  8:
          return BeanPredicateUtil.in(getSortEnabled(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getSortEnabled(),(Collection)value);

      }

    }

    else if("DEFAULT_VALUE".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getDefaultValue(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getDefaultValue(),value);

        // Codes 10 to 13 are accepted only by the two string columns, DEFAULT_VALUE and
        // TABLE_NAME.
        case  10:
          return BeanPredicateUtil.startsWith(getDefaultValue(),(String)value);

        case  11:
          return BeanPredicateUtil.endsWith(getDefaultValue(),(String)value);

        case  12:
          return BeanPredicateUtil.contains(getDefaultValue(),(String)value);

        case  13:
          return BeanPredicateUtil.notContains(getDefaultValue(),(String)value);

        case  5:
          return BeanPredicateUtil.greaterThan(getDefaultValue(),(String)value);

        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getDefaultValue(),(String)value);

        case  7:
          return BeanPredicateUtil.lessThan(getDefaultValue(),(String)value);

        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getDefaultValue(),(String)value);

        case  8:
          return BeanPredicateUtil.in(getDefaultValue(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getDefaultValue(),(Collection)value);

      }

    }

    else if("SELECT_TYPE".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getSelectType(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getSelectType(),value);

        case  5:
          return BeanPredicateUtil.greaterThan(getSelectType(),(Integer)value);

        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getSelectType(),(Integer)value);

        case  7:
          return BeanPredicateUtil.lessThan(getSelectType(),(Integer)value);

        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getSelectType(),(Integer)value);

        case  8:
          return BeanPredicateUtil.in(getSelectType(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getSelectType(),(Collection)value);

      }

    }

    else if("DISPLAY_TYPE".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getDisplayType(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getDisplayType(),value);

        case  5:
          return BeanPredicateUtil.greaterThan(getDisplayType(),(Integer)value);

        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getDisplayType(),(Integer)value);

        case  7:
          return BeanPredicateUtil.lessThan(getDisplayType(),(Integer)value);

        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getDisplayType(),(Integer)value);

        case  8:
          return BeanPredicateUtil.in(getDisplayType(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getDisplayType(),(Collection)value);

      }

    }

    else if("TABLE_NAME".equals(columnName)) {
      switch(operator) {
        case 0:
          return BeanPredicateUtil.equal(getTableName(),value);

        case 1:
          return BeanPredicateUtil.notEqual(getTableName(),value);

        case  10:
          return BeanPredicateUtil.startsWith(getTableName(),(String)value);

        case  11:
          return BeanPredicateUtil.endsWith(getTableName(),(String)value);

        case  12:
          return BeanPredicateUtil.contains(getTableName(),(String)value);

        case  13:
          return BeanPredicateUtil.notContains(getTableName(),(String)value);

        case  5:
          return BeanPredicateUtil.greaterThan(getTableName(),(String)value);

        case  4:
          return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);

        case  7:
          return BeanPredicateUtil.lessThan(getTableName(),(String)value);

        case  6:
          return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);

        case  8:
          return BeanPredicateUtil.in(getTableName(),(Collection)value);

        case  9:
          return BeanPredicateUtil.notIn(getTableName(),(Collection)value);

      }

    }
    // Reached for any unrecognised column name and for any operator code not listed under the
    // matched column.
    return false;
  }

  /**
   * Equality looks at formComponentId only: two instances with the same id are equal whatever
   * their other columns hold, and two instances with null ids are also equal. Because the check
   * uses instanceof, a subclass instance can compare equal to this class.
   */
  public boolean equals(Object object) {
    if( object == null ) {
      return false;
    }
    if(this == object) {
      return true;
    }
    if(!(object instanceof Form_System_Select)) {
      return false;
    }
    Form_System_Select passedForm_System_Select = (Form_System_Select) object;
    boolean isPassedFormComponentIdNull = passedForm_System_Select.getFormComponentId() == null;
    boolean isThisFormComponentIdNull = formComponentId == null;
    // Values are compared only when both ids are set; if exactly one is null, the instances
    // differ.
    if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
      if(!passedForm_System_Select.getFormComponentId().equals(this.formComponentId)) {
        return false;
      }
    }
    else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
      return false;
    }
    return true;
  }

  /**
   * Computed lazily and cached. With id 42 the first call stores -1 + 42 = 41, and later calls
   * return 41 even if the id changes afterwards. While the id is null the result is -1, which
   * agrees with equals treating all null-id instances as equal.
   */
  public int hashCode() {
    if(hashCode == -1 && formComponentId != null) {
      hashCode = hashCode + formComponentId.hashCode();
    }
    return hashCode;
  }

  /**
   * Produces text such as
   * Form_System_Select={FORM_COMPONENT_ID=42,SORT_ENABLED=true,...,TABLE_NAME=null}, printing null
   * for unset columns.
   */
  public String toString() {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FORM_COMPONENT_ID");
    sb.append(equal);
    sb.append(getFormComponentId());
    sb.append(comma);
    sb.append("SORT_ENABLED");
    sb.append(equal);
    sb.append(getSortEnabled());
    sb.append(comma);
    sb.append("DEFAULT_VALUE");
    sb.append(equal);
    sb.append(getDefaultValue());
    sb.append(comma);
    sb.append("SELECT_TYPE");
    sb.append(equal);
    sb.append(getSelectType());
    sb.append(comma);
    sb.append("DISPLAY_TYPE");
    sb.append(equal);
    sb.append(getDisplayType());
    sb.append(comma);
    sb.append("TABLE_NAME");
    sb.append(equal);
    sb.append(getTableName());
    sb.append("}");
    return sb.toString();
  }

  /**
   * Writes the six columns in a fixed order, each preceded by a marker byte: 112 for null with no
   * payload, or 115 followed by the value. For id 42 with all else null, this writes 115, the
   * eight-byte long 42, then five single 112 bytes. parentDataSet, formComponentIdBean and the
   * cached hash are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(formComponentId == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeLong(formComponentId.longValue());
    }

    if(sortEnabled == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeBoolean(sortEnabled.booleanValue());
    }

    if(defaultValue == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding exceeds 65535
      // bytes, so longer strings cannot be written this way.
      out.writeUTF(defaultValue);
    }

    if(selectType == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(selectType.intValue());
    }

    if(displayType == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeInt(displayType.intValue());
    }

    if(tableName == null) {
      out.writeByte(112);
    }
    else {
      out.writeByte(115);
      out.writeUTF(tableName);
    }

  }

  /**
   * Must read in exactly the order writeExternal writes. Any marker other than 112 means a value
   * follows. On 112 the field keeps its current value, which is null on a freshly constructed
   * instance.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if(in.readByte() != 112) {
      formComponentId = in.readLong();
    }
    if(in.readByte() != 112) {
      sortEnabled = in.readBoolean();
    }
    if(in.readByte() != 112) {
      defaultValue = in.readUTF();
    }
    if(in.readByte() != 112) {
      selectType = in.readInt();
    }
    if(in.readByte() != 112) {
      displayType = in.readInt();
    }
    if(in.readByte() != 112) {
      tableName = in.readUTF();
    }
  }

  /**
   * Each factory below pairs this table and one column with the operator code that evaluate
   * dispatches on, for example 4 for greater-than-or-equal and 8 for membership in the given list.
   */
  public static BeanPredicate formComponentIdEqual(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,0);
  }
  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,4);
  }
  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,5);
  }
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,8);
  }
  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,6);
  }
  public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,7);
  }
  public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,1);
  }
  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
    return new BeanPredicate("Form_System_Select","FORM_COMPONENT_ID",formComponentId,9);
  }
  /**
   * SORT_ENABLED gets factories only for the four operators that evaluate supports on it.
   */
  public static BeanPredicate sortEnabledEqual(Boolean sortEnabled) {
    return new BeanPredicate("Form_System_Select","SORT_ENABLED",sortEnabled,0);
  }
  public static BeanPredicate sortEnabledIn(List<Boolean> sortEnabled) {
    return new BeanPredicate("Form_System_Select","SORT_ENABLED",sortEnabled,8);
  }
  public static BeanPredicate sortEnabledNotEqual(Boolean sortEnabled) {
    return new BeanPredicate("Form_System_Select","SORT_ENABLED",sortEnabled,1);
  }
  public static BeanPredicate sortEnabledNotIn(List<Boolean> sortEnabled) {
    return new BeanPredicate("Form_System_Select","SORT_ENABLED",sortEnabled,9);
  }
  public static BeanPredicate defaultValueContains(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,12);
  }
  public static BeanPredicate defaultValueEndsWith(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,11);
  }
  public static BeanPredicate defaultValueNotContains(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,13);
  }
  public static BeanPredicate defaultValueStartsWith(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,10);
  }
  public static BeanPredicate defaultValueEqual(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,0);
  }
  public static BeanPredicate defaultValueIn(List<String> defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,8);
  }
  public static BeanPredicate defaultValueNotEqual(String defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,1);
  }
  public static BeanPredicate defaultValueNotIn(List<String> defaultValue) {
    return new BeanPredicate("Form_System_Select","DEFAULT_VALUE",defaultValue,9);
  }
  public static BeanPredicate selectTypeEqual(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,0);
  }
  public static BeanPredicate selectTypeGreaterThanOrEqual(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,4);
  }
  public static BeanPredicate selectTypeGreaterThan(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,5);
  }
  public static BeanPredicate selectTypeIn(List<Integer> selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,8);
  }
  public static BeanPredicate selectTypeLessThanOrEqual(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,6);
  }
  public static BeanPredicate selectTypeLessThan(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,7);
  }
  public static BeanPredicate selectTypeNotEqual(Integer selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,1);
  }
  public static BeanPredicate selectTypeNotIn(List<Integer> selectType) {
    return new BeanPredicate("Form_System_Select","SELECT_TYPE",selectType,9);
  }
  public static BeanPredicate displayTypeEqual(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,0);
  }
  public static BeanPredicate displayTypeGreaterThanOrEqual(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,4);
  }
  public static BeanPredicate displayTypeGreaterThan(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,5);
  }
  public static BeanPredicate displayTypeIn(List<Integer> displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,8);
  }
  public static BeanPredicate displayTypeLessThanOrEqual(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,6);
  }
  public static BeanPredicate displayTypeLessThan(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,7);
  }
  public static BeanPredicate displayTypeNotEqual(Integer displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,1);
  }
  public static BeanPredicate displayTypeNotIn(List<Integer> displayType) {
    return new BeanPredicate("Form_System_Select","DISPLAY_TYPE",displayType,9);
  }
  public static BeanPredicate tableNameContains(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,12);
  }
  public static BeanPredicate tableNameEndsWith(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,11);
  }
  public static BeanPredicate tableNameNotContains(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,13);
  }
  public static BeanPredicate tableNameStartsWith(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,10);
  }
  public static BeanPredicate tableNameEqual(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,0);
  }
  public static BeanPredicate tableNameIn(List<String> tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,8);
  }
  public static BeanPredicate tableNameNotEqual(String tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,1);
  }
  public static BeanPredicate tableNameNotIn(List<String> tableName) {
    return new BeanPredicate("Form_System_Select","TABLE_NAME",tableName,9);
  }
  /**
   * Form_Component is the base table and Form_System_Select the referenced one, joined where
   * FORM_COMPONENT_ID is equal on both sides; joinType is passed to Join unchanged.
   */
  public static Join getFormComponentIdJoin(int joinType) {
    Join join = null;
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    join = new Join("Form_Component","Form_System_Select",baseColumns,refColumns,joinType);
    return join;
  }


  /**
   * Same column pairing as getFormComponentIdJoin with the roles swapped, so Form_System_Select is
   * the base table.
   */
  public static Join getReversedFormComponentIdJoin(int joinType) {
    Join join = null;
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    join = new Join("Form_System_Select","Form_Component",baseColumns,refColumns,joinType);
    return join;
  }


  /**
   * A null or empty alias falls back to the plain table name, so either alias may be omitted
   * independently of the other.
   */
  public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    Join join = null;
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    String[] refColumns = {"FORM_COMPONENT_ID"};
    Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Form_Component",baseTableAlias);
    }
    else {
      baseTable = new Table("Form_Component");
    }
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("Form_System_Select",refTableAlias);
    }
    else {
      refTable = new Table("Form_System_Select");
    }
    join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }


  /**
   * Here baseTableAlias names Form_System_Select and refTableAlias names Form_Component, the
   * reverse of the unreversed overload.
   */
  public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
    Join join = null;
    String[] refColumns = {"FORM_COMPONENT_ID"};
    String[] baseColumns = {"FORM_COMPONENT_ID"};
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("Form_Component",refTableAlias);
    }
    else {
      refTable = new Table("Form_Component");
    }
    Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("Form_System_Select",baseTableAlias);
    }
    else {
      baseTable = new Table("Form_System_Select");
    }
    join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    return join;
  }
}
