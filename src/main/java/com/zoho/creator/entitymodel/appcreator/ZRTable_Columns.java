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

public class ZRTable_Columns implements Entity, Externalizable {
  
  /**
   * Creates a empty bean
   */
  public ZRTable_Columns() {
    // Externalizable needs this public no-arg constructor, and readExternal relies on it leaving
    // hashCode at -1. readExternal does not reset the field itself.
    hashCode = -1;
  }
  
  /**
   * Creates an record bean to be added to the dataset
   * 
   * @param parentDataSet dataset to which this bean which will be added
   */
  public ZRTable_Columns(EntityDataSet parentDataSet) {
    // The bean does not add itself to the dataset. Only the owner reference is recorded here.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
   * Creates a deep copy of the given bean for the given dataset
   * 
   * @param parentDataSet dataset which is the new owner of this copied bean
   * @param original bean which has to be copied to the dataset
   */
  public ZRTable_Columns(EntityDataSet parentDataSet, ZRTable_Columns original) {
    // The zcTableIdBean reference is not copied, so the copy has no related bean until
    // updateRelations runs against its new dataset. The copied values are Long, Integer and
    // String, which are immutable, so sharing them is the same as cloning them.
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.columnId = original.getColumnId();
    this.columnName = original.getColumnName();
    this.columnType = original.getColumnType();
    this.sequenceNumber = original.getSequenceNumber();
    this.zcTableId = original.getZcTableId();
  }
  
  
  /**
   * The key is immutable, so its hash is computed once in the constructor. The getClass comparison
   * in equals keeps keys of a subclass from ever equalling this class's keys.
   */
  public static class ZRTableColumnsEntityKey implements Entity.EntityKey {
    
    private final int hashCode;
    private final long columnId;
    
    public ZRTableColumnsEntityKey(long columnId) {
      this.columnId = columnId;
      this.hashCode = Long.hashCode(this.columnId);
    }
    
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if ((object == null) || (getClass() != object.getClass())) {
        return false;
      }
      ZRTableColumnsEntityKey passedEntityKey = (ZRTableColumnsEntityKey) object;
      if (columnId != passedEntityKey.columnId) {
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
      StringBuilder strBuilder = new StringBuilder();
      strBuilder.append("[");
      strBuilder.append(this.columnId);
      strBuilder.append("]");
      return strBuilder.toString();
    }
  }
  
  /**
   * Creates a deep copy of this bean for the dataset which is passed as parameter
   * 
   * @param parentDataSet that owns the copied bean
   * 
   * @return copy of this bean
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // The copy belongs to the dataset passed in, not to this bean's own parent dataset.
    return new ZRTable_Columns(parentDataSet, this);
  }


    /**
     * Returns the name of the AdventNet table in the database which corresponds to this bean
     * 
     * @return table name
     */
    @Override
      public String getTableNameInDataBase(){
        return "ZRTable_Columns";
      }

    /**
     * Returns the dataset that owns this bean
     * 
     * @return dataset that owns this bean
     */
    @Override
      public EntityDataSet getParentDataSet(){
        return parentDataSet;
      }
    
    /**
     * Sets the parent dataset
     * 
     * @param parentDataSet dataset that owns this bean
     */
    @Override
      public void setParentDataSet(EntityDataSet parentDataSet){
        // Changing the owner does not move the bean or its relation index entries to the new
        // dataset. It only changes which dataset later lookups such as updateRelations use.
        this.parentDataSet = parentDataSet;
      }

    /**
     * Returns the EntityKey. it uniquely identifies a record based on its primary key attributes
     * 
     * @return EntityKey uniquely identifies a record based on its primary key attributes 
     */
    @Override
      public Entity.EntityKey getPrimaryKey(){
        // this.columnId is unboxed into a long here, so calling this while columnId is null throws
        // NullPointerException.
        return new ZRTableColumnsEntityKey(this.columnId);
      }

    /**
     * Returns the Row object which is representative of this bean and it will contain only the primary key column and value
     * 
     * @return Row that contains only primary key columns and values 
     */
    @Override
      public Row getRowWithPK(){
        // The row carries only the primary key value. All the other columns are left unset.
        Row row = new Row("ZRTable_Columns");
        row.set("COLUMN_ID", this.columnId);         
        return row;
      }


    /**
     * Returns a Criteria object based on all the primary key attribute values and it can be used to retrieve one specific record
     * 
     * @return Criteria Criteria object based on all the primary key attribute values 
     * 
     */
    @Override
      public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
          Column COLUMN_IDColumn =new Column("ZRTable_Columns","COLUMN_ID");
          // Operator 0 is the equality code used throughout this class.
          pkCriteria = new Criteria(COLUMN_IDColumn,this.columnId,0);
        return pkCriteria;
      }


  private static String[] pkColumns = {"COLUMN_ID"};
  private EntityDataSet parentDataSet;
  /**
   * Holds -1 until hashCode() first runs with a non-null columnId. Every constructor resets it to
   * -1, so a copy computes its own hash.
   */
  private int hashCode;
  private Long columnId;
  private String columnName;
  private Integer columnType;
  private Integer sequenceNumber;
  private Long zcTableId;
  private ZCComp_Vs_ReportsTable zcTableIdBean;
  
  /**
   * Returns the primary key columns of this bean as an String array.
   * 
   * @return primary key columns of this bean.
   */
  public static String[] getPKColumnDetails(){
    // This returns the shared static array that isPrimaryKey also reads. Callers should treat it
    // as read-only.
    return pkColumns;
  }

  /**
   * Checks whether the given columns are all part of the primary key or not.
   * 
   * @param columns to be checked.
   * @return false if the given columns are not part of primary key.
   */
  public static boolean isPrimaryKey(String... columns) {
    // An empty argument list returns true, because no column fails the test.
    for(int i=0;i<columns.length;i++) {
      if(!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Returns the value of the column as an Object whose name is specified
   * 
   * @param name of the column that should be retrieved
   * 
   * @return Object value of the specified column
   * 
   */
  @Override
    public Object get(String name) {
      // Names are matched exactly, including case. An unknown name returns null, which cannot be
      // told apart from a column whose value is null.
      if("COLUMN_ID".equals(name)) {
        return getColumnId();
      }
      if("COLUMN_NAME".equals(name)) {
        return getColumnName();
      }
      if("COLUMN_TYPE".equals(name)) {
        return getColumnType();
      }
      if("SEQUENCE_NUMBER".equals(name)) {
        return getSequenceNumber();
      }
      if("ZC_TABLE_ID".equals(name)) {
        return getZcTableId();
      }
      return null;
    }

  /**
   * This setter method sets the value for the column COLUMN_ID in zrtable_columns table
   * 
   * @param columnId this attribute is of type long.
   */  
  public void setColumnId(Long columnId){
    this.columnId = columnId;
    this.hashCode = -1;
  }
  
  /**
   * This getter method returns the value of the column COLUMN_ID in zrtable_columns table
   *     
   * @return long COLUMN_ID
   */  
  
  public Long getColumnId(){
    return columnId;
  }
  
  /**
   * This setter method sets the value for the column COLUMN_NAME in zrtable_columns table
   * 
   * @param columnName this attribute is of type String.
   */  
  public void setColumnName(String columnName){
    this.columnName = columnName;
  }
  
  /**
   * This getter method returns the value of the column COLUMN_NAME in zrtable_columns table
   *     
   * @return String COLUMN_NAME
   */  
  
  public String getColumnName(){
    return columnName;
  }
  
  /**
   * This setter method sets the value for the column COLUMN_TYPE in zrtable_columns table
   * 
   * @param columnType this attribute is of type int.
   */  
  public void setColumnType(Integer columnType){
    this.columnType = columnType;
  }
  
  /**
   * This getter method returns the value of the column COLUMN_TYPE in zrtable_columns table
   *     
   * @return int COLUMN_TYPE
   */  
  
  public Integer getColumnType(){
    return columnType;
  }
  
  /**
   * This setter method sets the value for the column SEQUENCE_NUMBER in zrtable_columns table
   * 
   * @param sequenceNumber this attribute is of type int.
   */  
  public void setSequenceNumber(Integer sequenceNumber){
    this.sequenceNumber = sequenceNumber;
  }
  
  /**
   * This getter method returns the value of the column SEQUENCE_NUMBER in zrtable_columns table
   *     
   * @return int SEQUENCE_NUMBER
   */  
  
  public Integer getSequenceNumber(){
    return sequenceNumber;
  }
  
  /**
   * This setter method sets the value for the column ZC_TABLE_ID in zrtable_columns table
   * 
   * @param zcTableId this attribute is of type long.
   */  
  public void setZcTableId(Long zcTableId){
    this.zcTableId = zcTableId;
  }
  
  /**
   * This getter method returns the value of the column ZC_TABLE_ID in zrtable_columns table
   *     
   * @return long ZC_TABLE_ID
   */  
  
  public Long getZcTableId(){
    return zcTableId;
  }
  
  /**
   * This setter method sets the bean referenced by the column ZC_TABLE_ID in zrtable_columns table
   * 
   * @param zcTableIdBean this attribute is of type ZCComp_Vs_ReportsTable
   */  
  public void setZcTableIdBean(ZCComp_Vs_ReportsTable zcTableIdBean){
    // This only stores the reference. It does not update zcTableId or the dataset's relation
    // index.
    this.zcTableIdBean=zcTableIdBean;
  }
  
  /**
   * This getter method returns the bean referenced by the column ZC_TABLE_ID in zrtable_columns table
   *     
   * @return ZCComp_Vs_ReportsTable zcTableIdBean
   */  
  
  public ZCComp_Vs_ReportsTable getZcTableIdBean(){
    return this.zcTableIdBean;
  }
  
  /**
   * Returns the composite predicate that yields true if the bean is related to the parameters passed
   * 
   * @param columnId values of the primary columns of this bean
   * @return composite predicate composite predicate
   */
    public static Predicate getPKPredicate(Long columnId){
      // This is an all-of predicate with one member per primary key column, and there is currently
      // just COLUMN_ID.
      return PredicateUtils.allPredicate(new Predicate[] {
        columnIdEqual(columnId),
      });
    }

    /**
     * Updates the attribute values of the bean from the row object passed
     * 
     * @param row object which contains values retrieved from the database
     * 
     */
    @Override
      public void update(Row row)throws DataAccessException, IllegalArgumentException{
        // A null row is ignored and leaves the bean unchanged. A row from another table is
        // rejected before any field is touched. A value whose runtime type does not match the cast
        // throws ClassCastException partway through, leaving the earlier fields already updated.
        if(row == null) {
          return;
        }
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
          throw new IllegalArgumentException("Tablenames do not match");
        }
        setColumnId((Long)row.get("COLUMN_ID"));
        setColumnName((String)row.get("COLUMN_NAME"));
        setColumnType((Integer)row.get("COLUMN_TYPE"));
        setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
        setZcTableId((Long)row.get("ZC_TABLE_ID"));
      }

    /**
     * Updates the attribute values of the bean from the EntityRow passed
     * 
     * @param entityRow object which contains values retrieved from the database
     * 
     */
    @Override
      public void update(EntityRow entityRow) throws SQLException {
        if(entityRow == null) {
          return;
        }
        if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
          // The table name is matched exactly, including case, against the name returned by
          // getTableNameInDataBase.
          throw new IllegalArgumentException(("Table names do not match"));
        }                        

        // The indexes 0 to 4 follow the column order COLUMN_ID, COLUMN_NAME, COLUMN_TYPE,
        // SEQUENCE_NUMBER, ZC_TABLE_ID. That order must stay in step with how the EntityRow is
        // filled.
        if(entityRow.allColumnValuesPresent()) {                               
            setColumnId((Long)entityRow.get(0));
            setColumnName((String)entityRow.get(1));
            setColumnType((Integer)entityRow.get(2));
            setSequenceNumber((Integer)entityRow.get(3));
            setZcTableId((Long)entityRow.get(4));
        }
        else {
          if(entityRow.isColumnValuePresent(0)) {
            setColumnId((Long)entityRow.get(0));
          }
          if(entityRow.isColumnValuePresent(1)) {
            setColumnName((String)entityRow.get(1));
          }
          if(entityRow.isColumnValuePresent(2)) {
            setColumnType((Integer)entityRow.get(2));
          }
          if(entityRow.isColumnValuePresent(3)) {
            setSequenceNumber((Integer)entityRow.get(3));
          }
          if(entityRow.isColumnValuePresent(4)) {
            setZcTableId((Long)entityRow.get(4));
          }
        }      
      }


  /**
    * Updates all the relations of this zrtable_columns bean from the dataset
    */
   @Override
     public void updateRelations(){ 
     // If zcTableId is null, or no matching parent is found in the dataset, zcTableIdBean keeps
     // its previous value and the relation index is left unchanged. A non-null zcTableId needs a
     // non-null parentDataSet.
     ZCComp_Vs_ReportsTable zrtableColumnsFkEntity = null;
            if (zcTableId != null) { 
                // A key lookup is used when ZC_TABLE_ID is the whole primary key of the referenced
                // table. Otherwise the dataset is searched with a predicate, which returns a
                // single entity.
                if (ZCComp_Vs_ReportsTable.isPrimaryKey("ZC_TABLE_ID")) {
                    ZCComp_Vs_ReportsTable.ZCCompVsReportsTableEntityKey key = new ZCComp_Vs_ReportsTable.ZCCompVsReportsTableEntityKey(this.zcTableId);
                    // The cast assumes the dataset stores ZCComp_Vs_ReportsTable beans under that
                    // table name.
                    zrtableColumnsFkEntity =  (ZCComp_Vs_ReportsTable) this.parentDataSet.getEntity("ZCComp_Vs_ReportsTable",key);
                }
                else   {
                    BeanPredicate zrtableColumnsFkPredicate = ZCComp_Vs_ReportsTable.zcTableIdEqual(this.zcTableId);
                    zrtableColumnsFkEntity =  (ZCComp_Vs_ReportsTable) this.parentDataSet.getEntity(zrtableColumnsFkPredicate);
                }   
            }
            if( zrtableColumnsFkEntity != null) {
            setZcTableIdBean(zrtableColumnsFkEntity);
            // The relation is indexed under the foreign key column name, so the lookup from the
            // parent back to this bean has to use the same name.
            this.parentDataSet.updateRelationIndex(zrtableColumnsFkEntity,this,"ZC_TABLE_ID");
          }
       
     }
  /**
   * Returns true if the value of this bean satisifes the specified operator comparing with the value parameter of the given column.
   * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
   * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains.
   * 
   * @param columnName whose value has to compared with the given value
   * @param value value to compare against
   * @param operator operator to be used for comparison
   * 
   * @return boolean true if columnValue satisifes the operation with the given value.
   * 
   */

     @Override
     public boolean evaluate(String columnName,Object value,int operator){
      if("COLUMN_ID".equals(columnName)) {
        switch(operator) {
          
          case 0 :
          return BeanPredicateUtil.equal(this.getColumnId(),value);
          
          case 1 :
          return BeanPredicateUtil.notEqual(this.getColumnId(),value);
          
          case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getColumnId(),(Long)value);

          case 5 :
          return BeanPredicateUtil.greaterThan(this.getColumnId(),(Long)value);

          case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getColumnId(),(Long)value);

          case 7 :
          return BeanPredicateUtil.lessThan(this.getColumnId(),(Long)value);
          
          case 8 :
          return BeanPredicateUtil.in(this.getColumnId(),(Collection)value);
  
          case 9 :
          return BeanPredicateUtil.notIn(this.getColumnId(),(Collection)value);
          
          default:
            return false;
        }
      }
      else if("COLUMN_NAME".equals(columnName)) {
        switch(operator) {
          
          case 0 :
          return BeanPredicateUtil.equal(this.getColumnName(),value);
          
          case 1 :
          return BeanPredicateUtil.notEqual(this.getColumnName(),value);
          
          case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(),(String)value);

          case 5 :
          return BeanPredicateUtil.greaterThan(this.getColumnName(),(String)value);

          case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(),(String)value);

          case 7 :
          return BeanPredicateUtil.lessThan(this.getColumnName(),(String)value);
          
          case 8 :
          return BeanPredicateUtil.in(this.getColumnName(),(Collection)value);
  
          case 9 :
          return BeanPredicateUtil.notIn(this.getColumnName(),(Collection)value);
          
          case 10 :
          return BeanPredicateUtil.startsWith(this.getColumnName(),(String)value);

          case 11 :
          return BeanPredicateUtil.endsWith(this.getColumnName(),(String)value);

          case 12 :
          return BeanPredicateUtil.contains(this.getColumnName(),(String)value);

          case 13 :
          return BeanPredicateUtil.notContains(this.getColumnName(),(String)value);
          
          default:
            return false;
        }
      }
      else if("COLUMN_TYPE".equals(columnName)) {
        switch(operator) {
          
          case 0 :
          return BeanPredicateUtil.equal(this.getColumnType(),value);
          
          case 1 :
          return BeanPredicateUtil.notEqual(this.getColumnType(),value);
          
          case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getColumnType(),(Integer)value);

          case 5 :
          return BeanPredicateUtil.greaterThan(this.getColumnType(),(Integer)value);

          case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getColumnType(),(Integer)value);

          case 7 :
          return BeanPredicateUtil.lessThan(this.getColumnType(),(Integer)value);
          
          case 8 :
          return BeanPredicateUtil.in(this.getColumnType(),(Collection)value);
  
          case 9 :
          return BeanPredicateUtil.notIn(this.getColumnType(),(Collection)value);
          
          default:
            return false;
        }
      }
      else if("SEQUENCE_NUMBER".equals(columnName)) {
        switch(operator) {
          
          case 0 :
          return BeanPredicateUtil.equal(this.getSequenceNumber(),value);
          
          case 1 :
          return BeanPredicateUtil.notEqual(this.getSequenceNumber(),value);
          
          case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(),(Integer)value);

          case 5 :
          return BeanPredicateUtil.greaterThan(this.getSequenceNumber(),(Integer)value);

          case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(),(Integer)value);

          case 7 :
          return BeanPredicateUtil.lessThan(this.getSequenceNumber(),(Integer)value);
          
          case 8 :
          return BeanPredicateUtil.in(this.getSequenceNumber(),(Collection)value);
  
          case 9 :
          return BeanPredicateUtil.notIn(this.getSequenceNumber(),(Collection)value);
          
          default:
            return false;
        }
      }
      else if("ZC_TABLE_ID".equals(columnName)) {
        switch(operator) {
          
          case 0 :
          return BeanPredicateUtil.equal(this.getZcTableId(),value);
          
          case 1 :
          return BeanPredicateUtil.notEqual(this.getZcTableId(),value);
          
          case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(this.getZcTableId(),(Long)value);

          case 5 :
          return BeanPredicateUtil.greaterThan(this.getZcTableId(),(Long)value);

          case 6 :
          return BeanPredicateUtil.lessThanOrEqual(this.getZcTableId(),(Long)value);

          case 7 :
          return BeanPredicateUtil.lessThan(this.getZcTableId(),(Long)value);
          
          case 8 :
          return BeanPredicateUtil.in(this.getZcTableId(),(Collection)value);
  
          case 9 :
          return BeanPredicateUtil.notIn(this.getZcTableId(),(Collection)value);
          
          // Operators 10 to 13 fall through to here for numeric columns and return false.
          default:
            return false;
        }
      }
        // This is reached only when columnName matches none of the five columns.
        return false;
     }


  @Override
  public boolean equals(Object obj) {
    if(obj == null) {
      return false;
    }
    if(this == obj) {
      return true;
    }
    if(!(obj instanceof ZRTable_Columns)) {
      return false;
    }
    // Only columnId takes part in equality, which matches hashCode. Two beans that both have a
    // null columnId are equal to each other whatever their other fields hold.
    boolean isObjcolumnIdNull = false;
    boolean isThiscolumnIdNull = false;
    ZRTable_Columns bean = (ZRTable_Columns) obj;
        
    isObjcolumnIdNull = (bean.getColumnId() == null);
    isThiscolumnIdNull = (columnId == null);
    if(isObjcolumnIdNull || isThiscolumnIdNull) {
      if(isObjcolumnIdNull != isThiscolumnIdNull) {
        return false;
      }
    }
    else if(!(bean.getColumnId().equals(columnId))) {
      return false;
    }
    return true; 
  }

  @Override
  public int hashCode() {
    // The hash is computed once, on the first call made while columnId is set, and cached in the
    // field; -1 means "not yet computed". With columnId 5 the result is -1 + 5 = 4. Calls to
    // setColumnId, which update also uses, clear the cached value. When columnId is null the method
    // returns -1 without caching anything.
    if(hashCode == -1 && columnId != null) {
      hashCode += columnId.hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder str = new StringBuilder();
    final String COMMA = ",";
    // The output looks like ZRTable_Columns={COLUMN_ID=5,COLUMN_NAME=...,...}, and a null value
    // prints as "null".
    final String EQUAL = "=";
    str.append(getTableNameInDataBase());
    str.append(EQUAL);
    str.append("{");
    str.append("COLUMN_ID");
    str.append(EQUAL);
    str.append(getColumnId());
    str.append(COMMA);
    str.append("COLUMN_NAME");
    str.append(EQUAL);
    str.append(getColumnName());
    str.append(COMMA);
    str.append("COLUMN_TYPE");
    str.append(EQUAL);
    str.append(getColumnType());
    str.append(COMMA);
    str.append("SEQUENCE_NUMBER");
    str.append(EQUAL);
    str.append(getSequenceNumber());
    str.append(COMMA);
    str.append("ZC_TABLE_ID");
    str.append(EQUAL);
    str.append(getZcTableId());
    str.append("}");
    return str.toString();
  }  

	/**
	 * This value has no effect on the field layout, which writeExternal and readExternal define
	 * between them.
	 */
	static final long serialVersionUID = 1808597504L;
  // Each field is preceded by a marker byte: 'p' for null, 's' for a present value
  @Override
    public void writeExternal(ObjectOutput out) throws IOException  {
      if(columnId == null) {
        out.writeByte('p');
      }
      else {
        out.writeByte('s');
        out.writeLong(columnId);
      }
      if(columnName == null) {
        out.writeByte('p');
      }
      else {
        out.writeByte('s');
        // writeUTF throws UTFDataFormatException if the modified UTF-8 form of the name is longer
        // than 65535 bytes.
        out.writeUTF(columnName);
      }
      if(columnType == null) {
        out.writeByte('p');
      }
      else {
        out.writeByte('s');
        out.writeInt(columnType);
      }
      if(sequenceNumber == null) {
        out.writeByte('p');
      }
      else {
        out.writeByte('s');
        out.writeInt(sequenceNumber);
      }
      if(zcTableId == null) {
        out.writeByte('p');
      }
      else {
        out.writeByte('s');
        out.writeLong(zcTableId);
      }

    }
  /**
   * The fields must be read in the same order and with the same widths that writeExternal uses.
   * Any byte other than 'p' counts as "value present", so a stream that is out of step misreads
   * every field after that point. Absent fields are left as they were, which is null on a freshly
   * constructed bean.
   */
  @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
      if(in.readByte() != 'p') {columnId = in.readLong();}
      if(in.readByte() != 'p') {columnName = in.readUTF();}
      if(in.readByte() != 'p') {columnType = in.readInt();}
      if(in.readByte() != 'p') {sequenceNumber = in.readInt();}
      if(in.readByte() != 'p') {zcTableId = in.readLong();}
    }

  /**
   * The operator codes passed here are the same ones evaluate switches on. Keep the two in step
   * when adding a code.
   */
  public static BeanPredicate columnIdEqual(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,0);
  }
  public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,4);
  }
  public static BeanPredicate columnIdGreaterThan(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,5);
  }
  /**
   * The list is passed on as the value for operator 8, which evaluate treats as a Collection.
   */
  public static BeanPredicate columnIdIn(List<Long> columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,8);
  }
  public static BeanPredicate columnIdLessThanOrEqual(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,6);
  }
  public static BeanPredicate columnIdLessThan(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,7);
  }
  public static BeanPredicate columnIdNotEqual(Long columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,1);
  }
  public static BeanPredicate columnIdNotIn(List<Long> columnId){
    return new BeanPredicate("ZRTable_Columns","COLUMN_ID",columnId,9);
  }
  public static BeanPredicate columnNameContains(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,12);
  }
  public static BeanPredicate columnNameEndsWith(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,11);
  }
  public static BeanPredicate columnNameNotContains(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,13);
  }
  public static BeanPredicate columnNameStartsWith(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,10);
  }
  public static BeanPredicate columnNameEqual(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,0);
  }
  public static BeanPredicate columnNameIn(List<String> columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,8);
  }
  public static BeanPredicate columnNameNotEqual(String columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,1);
  }
  public static BeanPredicate columnNameNotIn(List<String> columnName){
    return new BeanPredicate("ZRTable_Columns","COLUMN_NAME",columnName,9);
  }
  public static BeanPredicate columnTypeEqual(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,0);
  }
  public static BeanPredicate columnTypeGreaterThanOrEqual(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,4);
  }
  public static BeanPredicate columnTypeGreaterThan(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,5);
  }
  public static BeanPredicate columnTypeIn(List<Integer> columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,8);
  }
  public static BeanPredicate columnTypeLessThanOrEqual(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,6);
  }
  public static BeanPredicate columnTypeLessThan(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,7);
  }
  public static BeanPredicate columnTypeNotEqual(Integer columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,1);
  }
  public static BeanPredicate columnTypeNotIn(List<Integer> columnType){
    return new BeanPredicate("ZRTable_Columns","COLUMN_TYPE",columnType,9);
  }
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,0);
  }
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,4);
  }
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,5);
  }
  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,8);
  }
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,6);
  }
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,7);
  }
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,1);
  }
  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
    return new BeanPredicate("ZRTable_Columns","SEQUENCE_NUMBER",sequenceNumber,9);
  }
  public static BeanPredicate zcTableIdEqual(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,0);
  }
  public static BeanPredicate zcTableIdGreaterThanOrEqual(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,4);
  }
  public static BeanPredicate zcTableIdGreaterThan(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,5);
  }
  public static BeanPredicate zcTableIdIn(List<Long> zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,8);
  }
  public static BeanPredicate zcTableIdLessThanOrEqual(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,6);
  }
  public static BeanPredicate zcTableIdLessThan(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,7);
  }
  public static BeanPredicate zcTableIdNotEqual(Long zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,1);
  }
  public static BeanPredicate zcTableIdNotIn(List<Long> zcTableId){
    return new BeanPredicate("ZRTable_Columns","ZC_TABLE_ID",zcTableId,9);
  }

  /**
   * ZCComp_Vs_ReportsTable is the base table and ZRTable_Columns is the referenced table. Both
   * sides use the same column name, ZC_TABLE_ID.
   */
  public static Join getZcTableIdJoin(int joinType){
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] referencedColumns = {"ZC_TABLE_ID"};
    return new Join("ZCComp_Vs_ReportsTable","ZRTable_Columns",baseColumns,referencedColumns,joinType);
  }

  /**
   * This swaps the two tables and the two column arrays. Because both arrays name ZC_TABLE_ID,
   * only the choice of base table actually changes.
   */
  public static Join getReversedZcTableIdJoin(int joinType){
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] referencedColumns = {"ZC_TABLE_ID"};
    return new Join("ZRTable_Columns","ZCComp_Vs_ReportsTable",referencedColumns,baseColumns,joinType);
  }

  public static Join getZcTableIdJoin(int joinType, String baseColumnsTableAlias, String referencedColumnsTableAlias){
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] referencedColumns = {"ZC_TABLE_ID"};

    Table baseTable = null;
    // A null or empty alias gives the plain, unaliased table.
    if (baseColumnsTableAlias != null && ! baseColumnsTableAlias.isEmpty()) {
       baseTable = new Table("ZCComp_Vs_ReportsTable",baseColumnsTableAlias); 
    }
    else  {
       baseTable = new Table("ZCComp_Vs_ReportsTable"); 
    }
    Table referencedTable = null;
    if (referencedColumnsTableAlias != null && ! referencedColumnsTableAlias.isEmpty()) {
      referencedTable = new Table("ZRTable_Columns",referencedColumnsTableAlias); 
    }
    else  {
      referencedTable = new Table("ZRTable_Columns"); 
    }
    return new Join(baseTable, referencedTable,baseColumns,referencedColumns,joinType);
  }

  public static Join getReversedZcTableIdJoin(int joinType, String baseColumnsTableAlias, String referencedColumnsTableAlias){
    String[] baseColumns = {"ZC_TABLE_ID"};
    String[] referencedColumns = {"ZC_TABLE_ID"};
    
    // In this reversed form, baseColumnsTableAlias applies to ZRTable_Columns and
    // referencedColumnsTableAlias applies to ZCComp_Vs_ReportsTable.
    Table referencedTable = null;
    if (referencedColumnsTableAlias != null && ! referencedColumnsTableAlias.isEmpty()) {
      referencedTable = new Table("ZCComp_Vs_ReportsTable",referencedColumnsTableAlias); 
    }
    else  {
      referencedTable = new Table("ZCComp_Vs_ReportsTable"); 
    }
    
    Table baseTable = null;
    if (baseColumnsTableAlias != null && ! baseColumnsTableAlias.isEmpty()) {
       baseTable = new Table("ZRTable_Columns",baseColumnsTableAlias); 
    }
    else  {
       baseTable = new Table("ZRTable_Columns"); 
    }
    return new Join(baseTable, referencedTable,referencedColumns,baseColumns,joinType);
  }

  
}
