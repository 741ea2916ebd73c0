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
 * Bean for one OCR_Version_Info row, identified by the composite key (ZIA_MODEL_VERSION_ID,
 * FIELD_SEQUENCE_NUMBER). ZIA_MODEL_VERSION_ID also links to Zia_Model_Version, and
 * ZIA_OCR_FIELD_ID to Zia_OCR_Field; updateRelations() resolves both links within the parent
 * dataset.
 */
public class OCR_Version_Info implements Entity, Externalizable {

  /**
   * Changing this value makes streams written by the existing class unreadable.
   */
  static final long serialVersionUID = 1946196234L;

  /** 
   *  hashCode for this OCR_Version_Info instance
   */
  private int hashCode = -1;
  /** 
   * DataSet to which this OCR_Version_Info instance belongs
   */
  private EntityDataSet parentDataSet;

  /** 
   * Constructs an empty OCR_Version_Info
   */
  public OCR_Version_Info() {
    // Externalizable needs a public no-arg constructor to create the instance before readExternal
    // fills it in. The cached hash starts at -1, meaning "not yet computed".
    this.hashCode = -1;
  }

  /** 
   * Constructs an empty OCR_Version_Info and sets it in the given dataSet
   *
   * @param parentDataSet DataSet to which this OCR_Version_Info instance belongs
   */
  public OCR_Version_Info(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }

  /** 
   * Constructs a new OCR_Version_Info by copying values from the passed 
   * OCR_Version_Info, and sets it in the given dataSet
   *
   * @param parentDataSet DataSet to which this OCR_Version_Info instance belongs
   * @param e OCR_Version_Info instance to be copied
   */
  public OCR_Version_Info(EntityDataSet parentDataSet, OCR_Version_Info e) {
    // Only the three column values are copied. The related beans are left null until
    // updateRelations() runs, and the hash is recomputed lazily.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.ziaModelVersionId = e.getZiaModelVersionId();
    this.fieldSequenceNumber = e.getFieldSequenceNumber();
    this.ziaOcrFieldId = e.getZiaOcrFieldId();
  }

  /** 
    * Returns a copy of this OCR_Version_Info
    *
    * @param parentDataSet DataSet to which the new OCR_Version_Info instance will belong to
    */
  public Entity getCopy(EntityDataSet parentDataSet) {
    return new OCR_Version_Info(parentDataSet, this);
  }

  /** 
   * Returns the table name corresponding to this Entity
   * @return table name corresponding to this Entity
   */
  public String getTableNameInDataBase() {
    return "OCR_Version_Info";
  }

  /** 
   * Returns the dataSet to which this OCR_Version_Info instance belongs
   * @return DataSet to which this OCR_Version_Info instance belongs
   */
  public EntityDataSet getParentDataSet() {
    return this.parentDataSet;
  }

  /** 
   * Sets the DataSet to which this OCR_Version_Info instance belongs
   *
   * @param parentDataSet DataSet to which this OCR_Version_Info instance belongs
   */
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  /**
   * Returns the primary key of this OCR_Version_Info instance
   * @return Entity.EntityKey primary key of the OCR_Version_Info
   */
  public Entity.EntityKey getPrimaryKey() {
    // Both key columns must be non-null here, because the key unboxes them into primitives. A bean
    // without both key columns set cannot produce a key.
    Object pkValues[] = {this.ziaModelVersionId, this.fieldSequenceNumber};
    Entity.EntityKey pk = new OCRVersionInfoEntityKey(pkValues);
    return pk;
  }

  /**
   * Returns this bean entity as a row object with primary key columns alone set.
   *
   * @return Row Corresponding row object
   */
  public Row getRowWithPK() {
    Row row = new Row("OCR_Version_Info");
    row.set("ZIA_MODEL_VERSION_ID", this.ziaModelVersionId);
    row.set("FIELD_SEQUENCE_NUMBER", this.fieldSequenceNumber);
    return row;
  }

  /**
   * Returns the criteria object representing the primary key of this record object.
   *
   * @return Criteria Criteria object representing the primary key of this object.
   */
  public Criteria getPrimaryKeyCriteria() {
    Criteria crit = null;
    Predicate pred[] = new Predicate[2];
    Column col1 = new Column("OCR_Version_Info", "ZIA_MODEL_VERSION_ID");
    // Operation code 0 is equality, so this criteria is ZIA_MODEL_VERSION_ID = value AND
    // FIELD_SEQUENCE_NUMBER = value.
    crit = new Criteria(col1, this.ziaModelVersionId, 0);
    Column col2 = new Column("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER");
    crit = crit.and(new Criteria(col2, this.fieldSequenceNumber, 0));
    return crit;
  }

  private static String[] pkColumns = {"ZIA_MODEL_VERSION_ID", "FIELD_SEQUENCE_NUMBER", };


  private Long ziaModelVersionId;
  private Integer fieldSequenceNumber;
  private Long ziaOcrFieldId;
  private Zia_Model_Version ziaModelVersionIdBean;
  private Zia_OCR_Field ziaOcrFieldIdBean;

  /** 
   * Returns the primary key columns of this OCR_Version_Info
   *
   * @return String[] Primary Key Columns for the table
   */
  public static String[] getPKColumnDetails() {
    // The shared static array itself is returned, so writing into it changes what isPrimaryKey
    // accepts for every caller.
    return pkColumns;
  }

  /** 
   * Returns true if the specified keys maps to primary key columns
   *
   * @param keys names of the column(s) to be validated as primary key
   */
  public static boolean isPrimaryKey(String... keys) {
    // Column names must match exactly, including case. With no keys passed the loop does not run,
    // and the method returns true.
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns, keys[i])) {
        return false;
      }
    }
    return true;
  }


  /**
   * Returns null for an unknown column name and also for a known column whose value is null, so a
   * null result alone does not tell the two cases apart.
   */
  public Object get(String columnName) {

    /**
     * Returns the value of the given column, or null if the column name is unknown
     */
    if ("ZIA_MODEL_VERSION_ID".equals(columnName)) {
      return getZiaModelVersionId();
    }

    if ("FIELD_SEQUENCE_NUMBER".equals(columnName)) {
      return getFieldSequenceNumber();
    }

    if ("ZIA_OCR_FIELD_ID".equals(columnName)) {
      return getZiaOcrFieldId();
    }

    // If flow comes here it is an invalid column name. So return null
    return null;
  }
  /** 
   * Sets the value for ZIA_MODEL_VERSION_ID in this OCR_Version_Info
   *
   * @param ziaModelVersionId ZIA_MODEL_VERSION_ID of the OCR_Version_Info
   */
  public void setZiaModelVersionId(Long ziaModelVersionId) {
    this.ziaModelVersionId = ziaModelVersionId;
  }

  /** 
   * Returns the ZIA_MODEL_VERSION_ID for this OCR_Version_Info
   *
   * @return Long ZIA_MODEL_VERSION_ID of OCR_Version_Info
   */

  public Long getZiaModelVersionId() {
    return this.ziaModelVersionId;
  }

  /** 
   * Sets the value for FIELD_SEQUENCE_NUMBER in this OCR_Version_Info
   *
   * @param fieldSequenceNumber FIELD_SEQUENCE_NUMBER of the OCR_Version_Info
   */
  public void setFieldSequenceNumber(Integer fieldSequenceNumber) {
    this.fieldSequenceNumber = fieldSequenceNumber;
  }

  /** 
   * Returns the FIELD_SEQUENCE_NUMBER for this OCR_Version_Info
   *
   * @return Integer FIELD_SEQUENCE_NUMBER of OCR_Version_Info
   */

  public Integer getFieldSequenceNumber() {
    return this.fieldSequenceNumber;
  }

  /** 
   * Sets the value for ZIA_OCR_FIELD_ID in this OCR_Version_Info
   *
   * @param ziaOcrFieldId ZIA_OCR_FIELD_ID of the OCR_Version_Info
   */
  public void setZiaOcrFieldId(Long ziaOcrFieldId) {
    this.ziaOcrFieldId = ziaOcrFieldId;
  }

  /** 
   * Returns the ZIA_OCR_FIELD_ID for this OCR_Version_Info
   *
   * @return Long ZIA_OCR_FIELD_ID of OCR_Version_Info
   */

  public Long getZiaOcrFieldId() {
    return this.ziaOcrFieldId;
  }

  /**
   * Sets the Zia_Model_Version bean associated to this OCR_Version_Info object based on the 
   * relation OCR_Version_InfoFk1
   *
   * @param ziaModelVersionIdBean Zia_Model_Version bean associated to this OCR_Version_Info object
   */
  public void setZiaModelVersionIdBean(Zia_Model_Version ziaModelVersionIdBean) {
    this.ziaModelVersionIdBean = ziaModelVersionIdBean;
  }

  /**
   * Returns the Zia_Model_Version bean associated to this OCR_Version_Info object based on the 
   * relation OCR_Version_InfoFk1. If there is no such bean or if the foreign key columns are null, then returns null
   *
   */
  public Zia_Model_Version getZiaModelVersionIdBean() {
    return this.ziaModelVersionIdBean;
  }

  /**
   * Sets the Zia_OCR_Field bean associated to this OCR_Version_Info object based on the 
   * relation OCR_Version_InfoFk2
   *
   * @param ziaOcrFieldIdBean Zia_OCR_Field bean associated to this OCR_Version_Info object
   */
  public void setZiaOcrFieldIdBean(Zia_OCR_Field ziaOcrFieldIdBean) {
    this.ziaOcrFieldIdBean = ziaOcrFieldIdBean;
  }

  /**
   * Returns the Zia_OCR_Field bean associated to this OCR_Version_Info object based on the 
   * relation OCR_Version_InfoFk2. If there is no such bean or if the foreign key columns are null, then returns null
   *
   * @return Zia_OCR_Field Zia_OCR_Field bean associated to this OCR_Version_Info object
   */
  public Zia_OCR_Field getZiaOcrFieldIdBean() {
    return this.ziaOcrFieldIdBean;
  }


  public static Predicate getPKPredicate(Long ziaModelVersionId, Integer fieldSequenceNumber) {
    // Matches only when both key columns are equal to the given values.
    return PredicateUtils.allPredicate(
        new Predicate[] {ziaModelVersionIdEqual(ziaModelVersionId), fieldSequenceNumberEqual(fieldSequenceNumber)});
  }
  
  /** 
   * Updates the  properties from the Row into this OCR_Version_Info object.
   *
   * @param row Row Object containing the values to be updated
   *
   * @exception IllegalArgumentException if the Row object passed is of a different table
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {

    // A null row leaves the bean unchanged.
    if(row == null)
    {
       return;                     //As NO OPERATION
    }

    // Rows from any other table are rejected before any column is touched, so a mismatch never
    // leaves the bean half updated.
    if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
    {
     throw new IllegalArgumentException("Tablenames do not match");
    }


    // All three columns are overwritten from the row. The casts require a Long, an Integer and a
    // Long respectively, or they throw ClassCastException.
    this.setZiaModelVersionId((Long)row.get("ZIA_MODEL_VERSION_ID"));
    this.setFieldSequenceNumber((Integer)row.get("FIELD_SEQUENCE_NUMBER"));
    this.setZiaOcrFieldId((Long)row.get("ZIA_OCR_FIELD_ID"));
  }

  /** 
   * Updates the properties from the EntityRow into this OCR_Version_Info object.
   *
   * @param entityRow EntityRow Object containing the values to be updated
   */
  public void update(EntityRow entityRow) throws SQLException {

    // A null entityRow is ignored, matching update(Row).
    if(entityRow != null)
    {
      if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
      {
       throw new IllegalArgumentException("Table names do not match");
      }

      if(entityRow.allColumnValuesPresent())
      {
        // EntityRow positions follow column order: 0 is ZIA_MODEL_VERSION_ID, 1 is
        // FIELD_SEQUENCE_NUMBER, 2 is ZIA_OCR_FIELD_ID. Reordering the columns would require
        // changing these indexes.
        this.setZiaModelVersionId((Long)entityRow.get(0));
        this.setFieldSequenceNumber((Integer)entityRow.get(1));
        this.setZiaOcrFieldId((Long)entityRow.get(2));
      }
      else
      {
        // For a partial row, only the columns present are copied, and the others keep their
        // current values.
        if(entityRow.isColumnValuePresent(0))
        {
          this.setZiaModelVersionId((Long)entityRow.get(0));
        }
        if(entityRow.isColumnValuePresent(1))
        {
          this.setFieldSequenceNumber((Integer)entityRow.get(1));
        }
        if(entityRow.isColumnValuePresent(2))
        {
          this.setZiaOcrFieldId((Long)entityRow.get(2));
        }
      }
    }
  }

  /**
   * Computes the relations associated to this bean instance and associates
   * them with this instance
   *
   */
  public void updateRelations() {

    // Each foreign key is resolved inside the parent dataset. Direct key lookup is used when the
    // referenced column is the target table's primary key; otherwise the dataset is searched with
    // a predicate on that column.
    Zia_Model_Version tempZiaModelVersionId = null;

    if(this.ziaModelVersionId != null) {

      if(Zia_Model_Version.isPrimaryKey("ZIA_MODEL_VERSION_ID")) {

        Zia_Model_Version.ZiaModelVersionEntityKey pk = new Zia_Model_Version.ZiaModelVersionEntityKey(this.ziaModelVersionId);
        // parentDataSet must be set before this runs whenever a foreign-key column is non-null, or
        // this dereference throws NullPointerException.
        tempZiaModelVersionId = (Zia_Model_Version) this.parentDataSet.getEntity("Zia_Model_Version", pk);
      }
      else {

        BeanPredicate pred = Zia_Model_Version.ziaModelVersionIdEqual(this.ziaModelVersionId);
        tempZiaModelVersionId = (Zia_Model_Version) this.parentDataSet.getEntity(pred);
      }
    }

    // When the column is null or no matching entity is found, the related bean is not cleared, so
    // a bean set earlier stays in place.
    if(tempZiaModelVersionId != null) {

      this.setZiaModelVersionIdBean(tempZiaModelVersionId);
      // Records this bean in the dataset's relation index under the foreign-key column name,
      // linking the related entity back to this row.
      this.parentDataSet.updateRelationIndex(tempZiaModelVersionId, this, "ZIA_MODEL_VERSION_ID");
    }
    Zia_OCR_Field tempZiaOcrFieldId = null;

    if(this.ziaOcrFieldId != null) {

      if(Zia_OCR_Field.isPrimaryKey("ZIA_OCR_FIELD_ID")) {

        Zia_OCR_Field.ZiaOCRFieldEntityKey pk = new Zia_OCR_Field.ZiaOCRFieldEntityKey(this.ziaOcrFieldId);
        tempZiaOcrFieldId = (Zia_OCR_Field) this.parentDataSet.getEntity("Zia_OCR_Field", pk);
      }
      else {

        BeanPredicate pred = Zia_OCR_Field.ziaOcrFieldIdEqual(this.ziaOcrFieldId);
        tempZiaOcrFieldId = (Zia_OCR_Field) this.parentDataSet.getEntity(pred);
      }
    }

    if(tempZiaOcrFieldId != null) {

      this.setZiaOcrFieldIdBean(tempZiaOcrFieldId);
      this.parentDataSet.updateRelationIndex(tempZiaOcrFieldId, this, "ZIA_OCR_FIELD_ID");
    }
  }

  /** 
   * Evaluates the given columnName to the value using the specified operation
   *
   * @param columnName     String name of the column whose value needs to be checked
   * @param value Object to be checked with
   * @param operation int type of operation to be performed
   */
  public boolean evaluate(String columnName, Object value, int operation) {

    /**
     * Returns the result of the comparison for a known column, or false otherwise
     */
    if ("ZIA_MODEL_VERSION_ID".equals(columnName)) {

      // Operation codes are the same ones the BeanPredicate factories below use. 0 is equal, 1 is
      // not equal, 4 is greater or equal, 5 is greater, 6 is less or equal, 7 is less, 8 is in,
      // and 9 is not in. Codes 4 to 7 need a Long value and codes 8 and 9 a Collection, or the
      // cast throws ClassCastException.
      switch (operation) {

        case 0 :
          return BeanPredicateUtil.equal(this.getZiaModelVersionId(), value);

        case 1 :
          return BeanPredicateUtil.notEqual(this.getZiaModelVersionId(), value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getZiaModelVersionId(), (Long)value);

        case 5 :
          return BeanPredicateUtil.greaterThan(this.getZiaModelVersionId(), (Long)value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getZiaModelVersionId(), (Long)value);

        case 7 :
          return BeanPredicateUtil.lessThan(this.getZiaModelVersionId(), (Long)value);

        case 8 :
          return BeanPredicateUtil.in(this.getZiaModelVersionId(), (Collection)value);

        case 9 :
          return BeanPredicateUtil.notIn(this.getZiaModelVersionId(), (Collection)value);
      }

    }

    if ("FIELD_SEQUENCE_NUMBER".equals(columnName)) {

      switch (operation) {

        case 0 :
          return BeanPredicateUtil.equal(this.getFieldSequenceNumber(), value);

        case 1 :
          return BeanPredicateUtil.notEqual(this.getFieldSequenceNumber(), value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getFieldSequenceNumber(), (Integer)value);

        case 5 :
          return BeanPredicateUtil.greaterThan(this.getFieldSequenceNumber(), (Integer)value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getFieldSequenceNumber(), (Integer)value);

        case 7 :
          return BeanPredicateUtil.lessThan(this.getFieldSequenceNumber(), (Integer)value);

        case 8 :
          return BeanPredicateUtil.in(this.getFieldSequenceNumber(), (Collection)value);

        case 9 :
          return BeanPredicateUtil.notIn(this.getFieldSequenceNumber(), (Collection)value);
      }

    }

    if ("ZIA_OCR_FIELD_ID".equals(columnName)) {

      switch (operation) {

        case 0 :
          return BeanPredicateUtil.equal(this.getZiaOcrFieldId(), value);

        case 1 :
          return BeanPredicateUtil.notEqual(this.getZiaOcrFieldId(), value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getZiaOcrFieldId(), (Long)value);

        case 5 :
          return BeanPredicateUtil.greaterThan(this.getZiaOcrFieldId(), (Long)value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getZiaOcrFieldId(), (Long)value);

        case 7 :
          return BeanPredicateUtil.lessThan(this.getZiaOcrFieldId(), (Long)value);

        case 8 :
          return BeanPredicateUtil.in(this.getZiaOcrFieldId(), (Collection)value);

        case 9 :
          return BeanPredicateUtil.notIn(this.getZiaOcrFieldId(), (Collection)value);
      }

    }

    // Reached for an unknown column name and for any operation code without a case, such as 2 or
    // 3.
    return false;
  }

  /** 
   * Returns true if the passed OCR_Version_Info is equal to this OCR_Version_Info
   * 
   * @param object OCR_Version_Info Object to compare for equality.
   *
   * @return boolean true, if equal, false otherwise
   */
  public boolean equals(Object object) {

    if (object == null) {
      return false;
    }
    if (this == object) {
      return true;
    }

    if (!(object instanceof OCR_Version_Info)) {
      return false;
    }
    // Equality uses only the two primary-key columns, so beans that differ only in
    // ZIA_OCR_FIELD_ID are equal. This matches hashCode(), which also uses only the key columns.
    OCR_Version_Info passed_OCR_Version_Info = (OCR_Version_Info)object;
    boolean isPassedZiaModelVersionIdNull = (passed_OCR_Version_Info.getZiaModelVersionId() == null);
    boolean isThisZiaModelVersionIdNull = (this.ziaModelVersionId == null);

    // Two nulls count as equal, while a null and a non-null value do not.
    if (!isPassedZiaModelVersionIdNull && !isThisZiaModelVersionIdNull) {

      if (!passed_OCR_Version_Info.getZiaModelVersionId().equals(this.ziaModelVersionId)) {
        return false;
      }
    }
    else if (isPassedZiaModelVersionIdNull != isThisZiaModelVersionIdNull) {

        return false;
    }

    boolean isPassedFieldSequenceNumberNull = (passed_OCR_Version_Info.getFieldSequenceNumber() == null);
    boolean isThisFieldSequenceNumberNull = (this.fieldSequenceNumber == null);

    if (!isPassedFieldSequenceNumberNull && !isThisFieldSequenceNumberNull) {

      if (!passed_OCR_Version_Info.getFieldSequenceNumber().equals(this.fieldSequenceNumber)) {
        return false;
      }
    }
    else if (isPassedFieldSequenceNumberNull != isThisFieldSequenceNumberNull) {

        return false;
    }
    return true;
  }

  /**
   * Returns the hashCode value for this OCR_Version_Info
   * @return int hashCode value for this OCR_Version_Info
   */

  public int hashCode() {

    // The hash is computed once and cached, with -1 meaning "not yet computed". It starts from -1
    // and adds the hashes of the two key columns, so ziaModelVersionId=10 and
    // fieldSequenceNumber=3 give -1+10+3=12. Setters called after the first hashCode() do not
    // reset the cache, so set the key columns before putting the bean into a hashed collection. A
    // sum that comes out as -1 is simply recomputed on each call, with the same result.
    if (this.hashCode == -1) {

      if(this.ziaModelVersionId != null)
      {
        this.hashCode += this.ziaModelVersionId.hashCode();
      }
      if(this.fieldSequenceNumber != null)
      {
        this.hashCode += this.fieldSequenceNumber.hashCode();
      }
    }
    return this.hashCode;
  }

  /** 
   * Returns string representation of this OCR_Version_Info
   *
   * @return String representation of OCR_Version_Info
   */
  public String toString() {

    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");

    sb.append("ZIA_MODEL_VERSION_ID").append(equal).append(this.getZiaModelVersionId()).append(comma);

    sb.append("FIELD_SEQUENCE_NUMBER").append(equal).append(this.getFieldSequenceNumber()).append(comma);

    // Produces, for example,
    // OCR_Version_Info={ZIA_MODEL_VERSION_ID=10,FIELD_SEQUENCE_NUMBER=3,ZIA_OCR_FIELD_ID=null}.
    sb.append("ZIA_OCR_FIELD_ID").append(equal).append(this.getZiaOcrFieldId()).append("}");
    return sb.toString();
  }

  /**
    *  @param out Object of class java.io.ObjectOutput
    *  @throws IOException
    */
  public void writeExternal(ObjectOutput out) throws IOException {
    // Each column is written as a one-byte marker, 'p' for null or 's' followed by the value. The
    // order is ZIA_MODEL_VERSION_ID as a long, FIELD_SEQUENCE_NUMBER as an int, then
    // ZIA_OCR_FIELD_ID as a long. readExternal must read the same sequence, so any change here
    // must be mirrored there. The parent dataset, the related beans and the cached hash are not
    // written.
    if (this.ziaModelVersionId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.ziaModelVersionId);
    }
    if (this.fieldSequenceNumber == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeInt(this.fieldSequenceNumber);
    }
    if (this.ziaOcrFieldId == null) {
      out.writeByte('p');
    }
    else {
      out.writeByte('s');
      out.writeLong(this.ziaOcrFieldId);
    }
  }

  /**
    *  @param in Object of class java.io.ObjectInput
    *  @throws IOException, ClassNotFoundException
    */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    // Any marker other than 'p' is taken to mean a value follows. A column left null keeps the
    // null it got from the no-arg constructor.
    if (in.readByte() != 'p') {
      this.ziaModelVersionId = in.readLong();
    }
    if (in.readByte() != 'p') {
      this.fieldSequenceNumber = in.readInt();
    }
    if (in.readByte() != 'p') {
      this.ziaOcrFieldId = in.readLong();
    }
  }

  /**
    * Generates a BeanPredicate with 'Equal' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdEqual(Long ziaModelVersionId) {
    // Operation 0 here is the same equality code that evaluate() handles.
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 0);
  }
  /**
    * Generates a BeanPredicate with 'GreaterEqual' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdGreaterThanOrEqual(Long ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 4);
  }
  /**
    * Generates a BeanPredicate with 'GreaterThan' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdGreaterThan(Long ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 5);
  }
  /**
    * Generates a BeanPredicate with 'IN' operator for a List type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId List<Long> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdIn(List<Long> ziaModelVersionId) {
    // Operation 8 checks membership in the given list, and evaluate() casts that value to
    // Collection.
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 8);
  }
  /**
    * Generates a BeanPredicate with 'LessThanOrEqual' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdLessThanOrEqual(Long ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 6);
  }
  /**
    * Generates a BeanPredicate with 'LessThan' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdLessThan(Long ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 7);
  }
  /**
    * Generates a BeanPredicate with 'NotEqual' operator for a Long type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdNotEqual(Long ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 1);
  }
  /**
    * Generates a BeanPredicate with 'NotIn' operator for a List type column on comparing with column ZIA_MODEL_VERSION_ID
    * @param ziaModelVersionId List<Long> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaModelVersionIdNotIn(List<Long> ziaModelVersionId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_MODEL_VERSION_ID", ziaModelVersionId, 9);
  }
  /**
    * Generates a BeanPredicate with 'Equal' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberEqual(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 0);
  }
  /**
    * Generates a BeanPredicate with 'GreaterEqual' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberGreaterThanOrEqual(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 4);
  }
  /**
    * Generates a BeanPredicate with 'GreaterThan' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberGreaterThan(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 5);
  }
  /**
    * Generates a BeanPredicate with 'IN' operator for a List type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber List<Integer> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberIn(List<Integer> fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 8);
  }
  /**
    * Generates a BeanPredicate with 'LessThanOrEqual' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberLessThanOrEqual(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 6);
  }
  /**
    * Generates a BeanPredicate with 'LessThan' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberLessThan(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 7);
  }
  /**
    * Generates a BeanPredicate with 'NotEqual' operator for a Integer type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber Integer Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberNotEqual(Integer fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 1);
  }
  /**
    * Generates a BeanPredicate with 'NotIn' operator for a List type column on comparing with column FIELD_SEQUENCE_NUMBER
    * @param fieldSequenceNumber List<Integer> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate fieldSequenceNumberNotIn(List<Integer> fieldSequenceNumber) {
    return new BeanPredicate("OCR_Version_Info", "FIELD_SEQUENCE_NUMBER", fieldSequenceNumber, 9);
  }
  /**
    * Generates a BeanPredicate with 'Equal' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdEqual(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 0);
  }
  /**
    * Generates a BeanPredicate with 'GreaterEqual' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdGreaterThanOrEqual(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 4);
  }
  /**
    * Generates a BeanPredicate with 'GreaterThan' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdGreaterThan(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 5);
  }
  /**
    * Generates a BeanPredicate with 'IN' operator for a List type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId List<Long> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdIn(List<Long> ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 8);
  }
  /**
    * Generates a BeanPredicate with 'LessThanOrEqual' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdLessThanOrEqual(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 6);
  }
  /**
    * Generates a BeanPredicate with 'LessThan' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdLessThan(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 7);
  }
  /**
    * Generates a BeanPredicate with 'NotEqual' operator for a Long type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId Long Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdNotEqual(Long ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 1);
  }
  /**
    * Generates a BeanPredicate with 'NotIn' operator for a List type column on comparing with column ZIA_OCR_FIELD_ID
    * @param ziaOcrFieldId List<Long> Type value
    * @return BeanPredicate for this operation
    */
  public static BeanPredicate ziaOcrFieldIdNotIn(List<Long> ziaOcrFieldId) {
    return new BeanPredicate("OCR_Version_Info", "ZIA_OCR_FIELD_ID", ziaOcrFieldId, 9);
  }
/**
 * Returns "join" instance for the join between Zia_Model_Version Table and OCR_Version_Info Table 
 * based on the relation OCR_Version_InfoFk1
 * @param join_type join type
 * @return join instance
 */
public static Join getZiaModelVersionIdJoin(int join_type)
{
  String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
  String[] refColumns =  {"ZIA_MODEL_VERSION_ID"};
  return new Join("Zia_Model_Version", "OCR_Version_Info", baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between OCR_Version_Info Table and Zia_Model_Version Table 
 * based on the relation OCR_Version_InfoFk1
 * @param join_type join type
 * @return join instance
 */
public static Join getReversedZiaModelVersionIdJoin(int join_type)
{
  String[] refColumns =  {"ZIA_MODEL_VERSION_ID"};
  String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
  // Same columns as the forward join, with the two tables swapped, so OCR_Version_Info is the base
  // table here.
  return new Join("OCR_Version_Info", "Zia_Model_Version", baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between Zia_Model_Version Table and OCR_Version_Info Table 
 * based on the relation OCR_Version_InfoFk1
 * @param join_type join type
 * @param left_table_alias alias for the left table
 * @param right_table_alias alias for the right table
 * @return join instance
 */
public static Join getZiaModelVersionIdJoin(int join_type, String left_table_alias, String right_table_alias)
{
  String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
  String[] refColumns =  {"ZIA_MODEL_VERSION_ID"};
  // A null or empty alias uses the plain table name without an alias.
  Table left_table = (left_table_alias != null && !left_table_alias.isEmpty()) ? new Table("Zia_Model_Version", left_table_alias) : new Table("Zia_Model_Version");
  Table right_table = (right_table_alias != null && !right_table_alias.isEmpty()) ? new Table("OCR_Version_Info", right_table_alias) : new Table("OCR_Version_Info");
  return new Join(left_table, right_table, baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between OCR_Version_Info Table and Zia_Model_Version Table 
 * based on the relation OCR_Version_InfoFk1
 * @param join_type join type
 * @param left_table_alias alias for the left table
 * @param right_table_alias alias for the right table
 * @return join instance
 */
public static Join getReversedZiaModelVersionIdJoin(int join_type, String left_table_alias, String right_table_alias)
{
  String[] refColumns =  {"ZIA_MODEL_VERSION_ID"};
  String[] baseColumns = {"ZIA_MODEL_VERSION_ID"};
  // In the reversed form, the right table is the referenced table and the left table is
  // OCR_Version_Info.
  Table right_table = (right_table_alias != null && !right_table_alias.isEmpty()) ? new Table("Zia_Model_Version", right_table_alias) : new Table("Zia_Model_Version");
  Table left_table = (left_table_alias != null && !left_table_alias.isEmpty()) ? new Table("OCR_Version_Info", left_table_alias) : new Table("OCR_Version_Info");
  return new Join(left_table, right_table, baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between Zia_OCR_Field Table and OCR_Version_Info Table 
 * based on the relation OCR_Version_InfoFk2
 * @param join_type join type
 * @return join instance
 */
public static Join getZiaOcrFieldIdJoin(int join_type)
{
  String[] baseColumns = {"ZIA_OCR_FIELD_ID"};
  String[] refColumns =  {"ZIA_OCR_FIELD_ID"};
  return new Join("Zia_OCR_Field", "OCR_Version_Info", baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between OCR_Version_Info Table and Zia_OCR_Field Table 
 * based on the relation OCR_Version_InfoFk2
 * @param join_type join type
 * @return join instance
 */
public static Join getReversedZiaOcrFieldIdJoin(int join_type)
{
  String[] refColumns =  {"ZIA_OCR_FIELD_ID"};
  String[] baseColumns = {"ZIA_OCR_FIELD_ID"};
  return new Join("OCR_Version_Info", "Zia_OCR_Field", baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between Zia_OCR_Field Table and OCR_Version_Info Table 
 * based on the relation OCR_Version_InfoFk2
 * @param join_type join type
 * @param left_table_alias alias for the left table
 * @param right_table_alias alias for the right table
 * @return join instance
 */
public static Join getZiaOcrFieldIdJoin(int join_type, String left_table_alias, String right_table_alias)
{
  String[] baseColumns = {"ZIA_OCR_FIELD_ID"};
  String[] refColumns =  {"ZIA_OCR_FIELD_ID"};
  Table left_table = (left_table_alias != null && !left_table_alias.isEmpty()) ? new Table("Zia_OCR_Field", left_table_alias) : new Table("Zia_OCR_Field");
  Table right_table = (right_table_alias != null && !right_table_alias.isEmpty()) ? new Table("OCR_Version_Info", right_table_alias) : new Table("OCR_Version_Info");
  return new Join(left_table, right_table, baseColumns, refColumns, join_type);
}
/**
 * Returns "join" instance for the join between OCR_Version_Info Table and Zia_OCR_Field Table 
 * based on the relation OCR_Version_InfoFk2
 * @param join_type join type
 * @param left_table_alias alias for the left table
 * @param right_table_alias alias for the right table
 * @return join instance
 */
public static Join getReversedZiaOcrFieldIdJoin(int join_type, String left_table_alias, String right_table_alias)
{
  String[] refColumns =  {"ZIA_OCR_FIELD_ID"};
  String[] baseColumns = {"ZIA_OCR_FIELD_ID"};
  Table right_table = (right_table_alias != null && !right_table_alias.isEmpty()) ? new Table("Zia_OCR_Field", right_table_alias) : new Table("Zia_OCR_Field");
  Table left_table = (left_table_alias != null && !left_table_alias.isEmpty()) ? new Table("OCR_Version_Info", left_table_alias) : new Table("OCR_Version_Info");
  return new Join(left_table, right_table, baseColumns, refColumns, join_type);
}

  /**
   * This class provides a way to get the primary key for the OCR_Version_Info object
   */
  public static class OCRVersionInfoEntityKey implements Entity.EntityKey {

    private final int hashcode;
    private final long ziaModelVersionId;
    private final int fieldSequenceNumber;

    /**
      * Constructs a OCRVersionInfoEntityKey object for OCR_Version_Info table
      * 
      * @param pkColArray Object[] the primary key columns of the OCR_Version_Info table
      */
    protected OCRVersionInfoEntityKey(Object... pkColArray) {

      // Exactly two values are required, in primary-key order: a Long for ZIA_MODEL_VERSION_ID and
      // then an Integer for FIELD_SEQUENCE_NUMBER. A wrong type throws ClassCastException, and a
      // null throws NullPointerException when it is unboxed into the primitive fields.
      if(pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }

      this.ziaModelVersionId = (Long) pkColArray[0];
      this.fieldSequenceNumber = (Integer) pkColArray[1];
      // Same formula as the bean's hashCode(), so a key and a bean with the same non-null key
      // columns hash alike. For example, key (10, 3) gives -1 + Long.hashCode(10) +
      // Integer.hashCode(3) = 12. Integer addition wraps silently on overflow, which is harmless
      // for a hash.
      int tempHashcode = -1;
      tempHashcode += Long.hashCode(this.ziaModelVersionId);
      tempHashcode += Integer.hashCode(this.fieldSequenceNumber);
      this.hashcode = tempHashcode;
    }

    /**
      * Constructs a OCRVersionInfoEntityKey object for OCR_Version_Info table
      * @param ziaModelVersionId value of ZIA_MODEL_VERSION_ID column
      * @param fieldSequenceNumber value of FIELD_SEQUENCE_NUMBER column
      */
    public OCRVersionInfoEntityKey(long ziaModelVersionId, int fieldSequenceNumber) {
      // Same hash formula as the varargs constructor, so keys built either way compare and hash
      // alike.
      this.ziaModelVersionId = ziaModelVersionId;
      this.fieldSequenceNumber = fieldSequenceNumber;
      int tempHashcode = -1;
      tempHashcode += Long.hashCode(this.ziaModelVersionId);
      tempHashcode += Integer.hashCode(this.fieldSequenceNumber);
      this.hashcode = tempHashcode;
    }

    public boolean equals(Object object) {

      if(object == null) {
        return false;
      }
      if(this == object) {
        return true;
      }
      if(!(object instanceof OCRVersionInfoEntityKey)) {
        return false;
      }
      OCRVersionInfoEntityKey passedEntityKey = (OCRVersionInfoEntityKey) object;

      // The fields are primitives, so == compares values and there is no null case.
      if(this.ziaModelVersionId != passedEntityKey.ziaModelVersionId) {
        return false;
      }

      if(this.fieldSequenceNumber != passedEntityKey.fieldSequenceNumber) {
        return false;
      }
      return true;
    }

    public int hashCode() {
      return this.hashcode;
    }

    public String toString() {

      StringBuilder sb = new StringBuilder();
      String lb = "[";
      String rb = "]";
      String comma = ",";
      sb.append(lb);
      // Key (10, 3) prints as [10,3].
      sb.append(this.ziaModelVersionId);
      sb.append(comma);
      sb.append(this.fieldSequenceNumber);
      sb.append(rb);
      return sb.toString();
    }

  }

}
