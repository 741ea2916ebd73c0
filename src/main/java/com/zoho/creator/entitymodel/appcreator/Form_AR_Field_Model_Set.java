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
* Entity class for the Form_AR_Field_Model_Set table
*/
public class Form_AR_Field_Model_Set implements Entity , Externalizable {
  
  /**
   * Serialization goes through writeExternal and readExternal, so any change to their byte layout
   * breaks data written earlier, even if this value stays the same.
   */
  static final long serialVersionUID = 74249760L;
  
  /**
   * Cached hash of the primary key fields; -1 means not yet computed, and every constructor sets
   * it back to -1.
   */
  private int hashCode = -1;
  
  private EntityDataSet parentDataSet;
  
  /**
  * Creates an instance of {@code Form_AR_Field_Model_Set} 
  */
  public Form_AR_Field_Model_Set (){
    // Externalizable needs this public no-argument constructor. readExternal fills the fields
    // afterwards, and parentDataSet stays null until setParentDataSet is called.
    hashCode = -1;
  }
  
  /**
  * Creates an instance of {@code Form_AR_Field_Model_Set} 
  * @param parentDataSet parentDataSet
  */
  public Form_AR_Field_Model_Set (EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }
  
  /**
  * Creates an instance of {@code Form_AR_Field_Model_Set} 
  * @param parentDataSet parentDataSet
  * @param e e
  */
  public Form_AR_Field_Model_Set (EntityDataSet parentDataSet, Form_AR_Field_Model_Set  e)
  {
    // Copies only the three column values. The resolved beans stay null and the copy belongs to
    // the new parent set, so updateRelations must run on the copy to relink it. The hash cache
    // starts over.
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.formComponentId = e.getFormComponentId ();
    this.arModelSetId = e.getArModelSetId ();
    this.sequenceNumber = e.getSequenceNumber ();
  }
  
  /**
  * {@inheritDoc} 
  * @param parentDataSet parentDataSet
  */
  public Entity getCopy(EntityDataSet parentDataSet)
  {
    return new Form_AR_Field_Model_Set (parentDataSet, this);
  }
  
  /**
  * Primary key class for FormARFieldModelSet 
  */
  public static class FormARFieldModelSetEntityKey implements Entity.EntityKey {
    
    /**
     * Computed once in the constructor, because both key fields are final.
     */
    private final int hashcode;
    
    private final long formComponentId;
    
    private final int sequenceNumber;
    
    /**
     * Expects exactly two values, in pkColumns order: a Long and then an Integer. Any other count
     * throws. A value of another type throws ClassCastException, and a null throws
     * NullPointerException while unboxing.
     */
    protected FormARFieldModelSetEntityKey(Object... pkColArray)
    {
      if(pkColArray.length != 2)
      {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.formComponentId = ((Long) pkColArray[0]);
      this.sequenceNumber = ((Integer) pkColArray[1]);
      // Starts from -1 and adds the hash of each key field. For example, formComponentId 5 and
      // sequenceNumber 2 give -1 + 5 + 2 = 6, matching the entity hashCode for the same fields.
      int hashValue = -1;
      hashValue += Long.hashCode(formComponentId);
      hashValue += Integer.hashCode(sequenceNumber);
      hashcode = hashValue;
    }
    
    /**
    * Creates an instance of {@code FormARFieldModelSetEntityKey} 
    * @param formComponentId formComponentId
    * @param sequenceNumber sequenceNumber
    */
    public FormARFieldModelSetEntityKey(long formComponentId, int sequenceNumber)
    {
      this.formComponentId = formComponentId;
      this.sequenceNumber = sequenceNumber;
      int hashValue = -1;
      hashValue += Long.hashCode(this.formComponentId);
      hashValue += Integer.hashCode(this.sequenceNumber);
      hashcode = hashValue;
    }
    
    /**
    * {@inheritDoc} 
    * @param object object
    */
    public boolean equals(Object object)
    {
      if(object == null)
      {
        return false;
      }
      if (this == object)
      {
        return true;
      }
      if(!(object instanceof FormARFieldModelSetEntityKey))
      {
        return false;
      }
      FormARFieldModelSetEntityKey passedEntityKey = (FormARFieldModelSetEntityKey) object;
      // Both fields are primitives, so they are compared by value.
      if(formComponentId != passedEntityKey.formComponentId)
      {
        return false;
      }
      if(sequenceNumber != passedEntityKey.sequenceNumber)
      {
        return false;
      }
      return true;
    }
    
    /**
    * {@inheritDoc} 
    */
    public int hashCode()
    {
      return hashcode;
    }
    
    /**
    * {@inheritDoc} 
    */
    public String toString()
    {
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[", rightBrace = "]", comma = ",";
      // Renders as [formComponentId,sequenceNumber], for example [5,2].
      sb.append(leftBrace).append(formComponentId).append(comma).append(sequenceNumber).append(rightBrace);
      return sb.toString();
    }
  }
  
  /**
  * {@inheritDoc} 
  */
  public String getTableNameInDataBase()
  {
    return "Form_AR_Field_Model_Set";
  }
  
  /**
  * {@inheritDoc} 
  */
  public EntityDataSet getParentDataSet()
  {
    return parentDataSet;
  }
  
  /**
  * {@inheritDoc} 
  * @param parentDataSet parentDataSet
  */
  public void setParentDataSet(EntityDataSet parentDataSet)
  {
    this.parentDataSet = parentDataSet;
  }
  
  /**
  * {@inheritDoc} 
  */
  public EntityKey getPrimaryKey()
  {
    // Both key fields must be set. A null in either makes the key constructor throw
    // NullPointerException. The array order must follow pkColumns.
    Object[] pkValues = {formComponentId, sequenceNumber};
    return new FormARFieldModelSetEntityKey (pkValues);
  }
  
  /**
  * {@inheritDoc} 
  */
  public Row getRowWithPK()
  {
    Row row = new Row ("Form_AR_Field_Model_Set");
    row.set ("FORM_COMPONENT_ID", formComponentId);
    row.set ("SEQUENCE_NUMBER", sequenceNumber);
    return row;
  }
  
  /**
  * {@inheritDoc} 
  */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column FORM_COMPONENT_IDColumn = new Column("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID");
    // Comparator 0 is the code the predicates in this class use for equal. The two column
    // conditions are joined with and, so a row matches only when both key columns match.
    pkCriteria = new Criteria (FORM_COMPONENT_IDColumn, formComponentId, 0);
    Column SEQUENCE_NUMBERColumn = new Column("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER");
    pkCriteria = pkCriteria.and(new Criteria (SEQUENCE_NUMBERColumn, sequenceNumber, 0));
    return pkCriteria;
  }
  
  
  /**
   * The order here matches the key constructor's argument order and the array built in
   * getPrimaryKey.
   */
  private  static  String[] pkColumns = {"FORM_COMPONENT_ID","SEQUENCE_NUMBER"};
  
  private Long formComponentId ;
  
  private Long arModelSetId ;
  
  private Integer sequenceNumber ;
  
  private Form_AR_Field formComponentIdBean;
  
  private AR_Model_Set arModelSetIdBean;
  
  /**
  * Provides the primary key column names
  * @return String[]
  */
  public static  String[] getPKColumnDetails( )
  {
    return pkColumns;
  }
  
  /**
  * Checks if the column is a primary key 
  * @param keys columnNames
  * @return boolean
  */
  public static boolean isPrimaryKey(String... keys)
  {
    // Every name passed must be a key column, but a subset passes. With no names the loop is
    // skipped and the result is true.
    for(int i=0; i<keys.length; i++)
    {
      if(!ArrayUtils.contains(pkColumns, keys[i]))
      {
        return false;
      }
    }
    return true;
  }
  
  /**
  * Fetches a specific column value
  * @param columnName columnName
  * @return Object
  */
  public Object get (String columnName)
  {
    // An unknown column name returns null, which cannot be told apart from a column whose value is
    // null.
    if ("FORM_COMPONENT_ID".equals(columnName))
    {
      return getFormComponentId ();
    }
    else if ("AR_MODEL_SET_ID".equals(columnName))
    {
      return getArModelSetId ();
    }
    else if ("SEQUENCE_NUMBER".equals(columnName))
    {
      return getSequenceNumber ();
    }
    return null;
  }
  
  /**
  * Sets formComponentId 
  * @param formComponentId formComponentId
  */
  public void setFormComponentId(Long formComponentId)
  {
    this.formComponentId= formComponentId;
  }
  
  /**
  * Fetches formComponentId 
  * @return Long
  */
  public Long getFormComponentId()
  {
    return (Long) formComponentId;
  }
  
  /**
  * Sets arModelSetId 
  * @param arModelSetId arModelSetId
  */
  public void setArModelSetId(Long arModelSetId)
  {
    this.arModelSetId= arModelSetId;
  }
  
  /**
  * Fetches arModelSetId 
  * @return Long
  */
  public Long getArModelSetId()
  {
    return (Long) arModelSetId;
  }
  
  /**
  * Sets sequenceNumber 
  * @param sequenceNumber sequenceNumber
  */
  public void setSequenceNumber(Integer sequenceNumber)
  {
    this.sequenceNumber= sequenceNumber;
  }
  
  /**
  * Fetches sequenceNumber 
  * @return Integer
  */
  public Integer getSequenceNumber()
  {
    return (Integer) sequenceNumber;
  }
  
  /**
  * Sets formComponentIdBean
  * @param formComponentIdBean formComponentIdBean
  */
  public void setFormComponentIdBean (Form_AR_Field formComponentIdBean)
  {
    this.formComponentIdBean = formComponentIdBean;
  }
  
  /**
  * Gets formComponentIdBean
  * @return Form_AR_Field
  */
  public Form_AR_Field getFormComponentIdBean ()
  {
    return this.formComponentIdBean;
  }
  
  /**
  * Sets arModelSetIdBean
  * @param arModelSetIdBean arModelSetIdBean
  */
  public void setArModelSetIdBean (AR_Model_Set arModelSetIdBean)
  {
    this.arModelSetIdBean = arModelSetIdBean;
  }
  
  /**
  * Gets arModelSetIdBean
  * @return AR_Model_Set
  */
  public AR_Model_Set getArModelSetIdBean ()
  {
    return this.arModelSetIdBean;
  }
  
  /**
  * Provides the Predicate with Primary Key column values
  * @param formComponentId formComponentId
  * @param sequenceNumber sequenceNumber
  * @return Predicate
  */
  public static  Predicate getPKPredicate(Long formComponentId,Integer sequenceNumber)
  {
    // Matches only beans whose two key columns both equal the given values.
    return PredicateUtils.allPredicate(new Predicate[] {formComponentIdEqual(formComponentId), sequenceNumberEqual(sequenceNumber)});
  }
  
  /**
  * Updates the current entity with the passed Row Object
  * @param row Row
  * @exception DataAccessException
  * @exception IllegalArgumentException
  */
  public void update (Row row) throws DataAccessException,IllegalArgumentException
  {
    // A null row is ignored and leaves the entity unchanged. A row from any other table is
    // rejected before any field is touched.
    if(row == null)
    {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    // All three columns are overwritten from the row, whether or not they are part of the key.
    setFormComponentId((Long) row.get ("FORM_COMPONENT_ID"));
    setArModelSetId((Long) row.get ("AR_MODEL_SET_ID"));
    setSequenceNumber((Integer) row.get ("SEQUENCE_NUMBER"));
    return;
  }
  
  /**
  * Updates the current entity with the passed Row Object
  * @param row Row
  * @exception SQLException
  */
  public void update (EntityRow row) throws SQLException
  {
    if(row == null)
    {
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase()))
    {
      throw new IllegalArgumentException("Table names do not match");
    }
    // Positions 0, 1 and 2 are FORM_COMPONENT_ID, AR_MODEL_SET_ID and SEQUENCE_NUMBER. A partial
    // row overwrites only the columns it carries and keeps the rest.
    if (row.allColumnValuesPresent())
    {
      setFormComponentId((Long) row.get (0));
      setArModelSetId((Long) row.get (1));
      setSequenceNumber((Integer) row.get (2));
    }
    else
    {
      if(row.isColumnValuePresent (0))
      {
        setFormComponentId((Long) row.get (0));
      }
      if(row.isColumnValuePresent (1))
      {
        setArModelSetId((Long) row.get (1));
      }
      if(row.isColumnValuePresent (2))
      {
        setSequenceNumber((Integer) row.get (2));
      }
    }
    return;
  }
  
  /**
  * {@inheritDoc} 
  */
  public void updateRelations()
  {
    // Links each foreign key to the matching entity already held in parentDataSet and records the
    // link in that set's relation index. A null key, or no match, leaves the existing bean as it
    // was. parentDataSet must be set whenever a key is non-null.
    Form_AR_Field formArFieldModelSetFkEntity = null;
    if(formComponentId != null)
    {
      // A direct key lookup is used when the column is the referenced table's primary key.
      // Otherwise the set is searched with an equality predicate.
      if(Form_AR_Field.isPrimaryKey("FORM_COMPONENT_ID"))
      {
        Form_AR_Field.FormARFieldEntityKey key = new Form_AR_Field.FormARFieldEntityKey (formComponentId);
        formArFieldModelSetFkEntity = (Form_AR_Field) parentDataSet.getEntity("Form_AR_Field", key);
      }
      else
      {
        BeanPredicate formArFieldModelSetFkPredicate = Form_AR_Field.formComponentIdEqual(formComponentId);
        formArFieldModelSetFkEntity = (Form_AR_Field) parentDataSet.getEntity(formArFieldModelSetFkPredicate);
      }
    }
    // A match is stored as the bean and also indexed under FORM_COMPONENT_ID, so lookups from the
    // referenced side can find this entity.
    if(formArFieldModelSetFkEntity != null)
    {
      setFormComponentIdBean(formArFieldModelSetFkEntity);
      parentDataSet.updateRelationIndex(formArFieldModelSetFkEntity, this, "FORM_COMPONENT_ID");
    }
    AR_Model_Set formArFieldModelSetFk1Entity = null;
    if(arModelSetId != null)
    {
      if(AR_Model_Set.isPrimaryKey("AR_MODEL_SET_ID"))
      {
        AR_Model_Set.ARModelSetEntityKey key = new AR_Model_Set.ARModelSetEntityKey (arModelSetId);
        formArFieldModelSetFk1Entity = (AR_Model_Set) parentDataSet.getEntity("AR_Model_Set", key);
      }
      else
      {
        BeanPredicate formArFieldModelSetFk1Predicate = AR_Model_Set.arModelSetIdEqual(arModelSetId);
        formArFieldModelSetFk1Entity = (AR_Model_Set) parentDataSet.getEntity(formArFieldModelSetFk1Predicate);
      }
    }
    // A match is stored as the bean and also indexed under AR_MODEL_SET_ID.
    if(formArFieldModelSetFk1Entity != null)
    {
      setArModelSetIdBean(formArFieldModelSetFk1Entity);
      parentDataSet.updateRelationIndex(formArFieldModelSetFk1Entity, this, "AR_MODEL_SET_ID");
    }
  }
  
  /**
  * Compares a column of the current entity with the specified value based on the operatorType
  * @param columnName columnName
  * @param value value
  * @param operatorType operatorType
  * @return boolean
  */
  public boolean evaluate (String columnName, Object value,int operatorType)
  {
    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    if ("FORM_COMPONENT_ID".equals(columnName))
    {
      // Operator codes 2 and 3, and any other unlisted code, fall through to false, as does an
      // unknown column name. The range operators cast value to Long and in / not in cast it to a
      // Collection, so a value of another type throws ClassCastException.
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getFormComponentId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getFormComponentId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getFormComponentId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
      }
    }
    else if ("AR_MODEL_SET_ID".equals(columnName))
    {
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getArModelSetId(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getArModelSetId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getArModelSetId(), (Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getArModelSetId(), (Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getArModelSetId(), (Long) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getArModelSetId(), (Long) value);
        case 8:
          return BeanPredicateUtil.in(this.getArModelSetId(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getArModelSetId(), (Collection) value);
      }
    }
    else if ("SEQUENCE_NUMBER".equals(columnName))
    {
      // Unlike the two Long columns, the range operators here cast value to Integer.
      switch(operatorType)
      {
        case 0:
          return BeanPredicateUtil.equal(this.getSequenceNumber(), value);
        case 1:
          return BeanPredicateUtil.notEqual(this.getSequenceNumber(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceNumber(), (Integer) value);
        case 5:
          return BeanPredicateUtil.greaterThan(this.getSequenceNumber(), (Integer) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(this.getSequenceNumber(), (Integer) value);
        case 7:
          return BeanPredicateUtil.lessThan(this.getSequenceNumber(), (Integer) value);
        case 8:
          return BeanPredicateUtil.in(this.getSequenceNumber(), (Collection) value);
        case 9:
          return BeanPredicateUtil.notIn(this.getSequenceNumber(), (Collection) value);
      }
    }
    return false;
  }
  
  /**
  * {@inheritDoc} 
  * @param object object
  */
  public boolean equals(Object object)
  {
    if(object == null)
    {
      return false;
    }
    if (this == object)
    {
      return true;
    }
    if(!(object instanceof Form_AR_Field_Model_Set))
    {
      return false;
    }
    // Equality uses only the two primary key columns, which keeps it in step with hashCode.
    // AR_MODEL_SET_ID is ignored, and two null values in the same column count as equal.
    Form_AR_Field_Model_Set passedForm_AR_Field_Model_Set = (Form_AR_Field_Model_Set) object;
    boolean isPassedFormComponentIdNull = passedForm_AR_Field_Model_Set.getFormComponentId() == null, isThisFormComponentIdNull = this.formComponentId == null;
    if(!(isPassedFormComponentIdNull || isThisFormComponentIdNull))
    {
      if(!passedForm_AR_Field_Model_Set.getFormComponentId().equals(this.formComponentId))
      {
        return false;
      }
    }
    else if(isPassedFormComponentIdNull != isThisFormComponentIdNull)
    {
      return false;
    }
    boolean isPassedSequenceNumberNull = passedForm_AR_Field_Model_Set.getSequenceNumber() == null, isThisSequenceNumberNull = this.sequenceNumber == null;
    if(!(isPassedSequenceNumberNull || isThisSequenceNumberNull))
    {
      if(!passedForm_AR_Field_Model_Set.getSequenceNumber().equals(this.sequenceNumber))
      {
        return false;
      }
    }
    else if(isPassedSequenceNumberNull != isThisSequenceNumberNull)
    {
      return false;
    }
    return true;
  }
  
  /**
  * {@inheritDoc} 
  */
  public int hashCode()
  {
    // Computed lazily from the key fields only, skipping any that are null. For example,
    // formComponentId 5 and sequenceNumber 2 give -1 + 5 + 2 = 6, the same value the entity key
    // yields. With both fields null the value stays at -1.
    if(this.hashCode == -1)
    {
      if(formComponentId!= null)
      {
        hashCode += formComponentId.hashCode();
      }
      if(sequenceNumber!= null)
      {
        hashCode += sequenceNumber.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
  * {@inheritDoc} 
  */
  public String toString()
  {
    String equal = "=", comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase()).append(equal).append("{");
    sb.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma);
    sb.append("AR_MODEL_SET_ID").append(equal).append(getArModelSetId()).append(comma);
    sb.append("SEQUENCE_NUMBER").append(equal).append(getSequenceNumber());
    sb.append("}");
    return sb.toString();
  }
  
  /**
  * {@inheritDoc} 
  * @param out out
  */
  public void writeExternal(ObjectOutput out) throws IOException   {
    
    // Each field is written as a marker byte, 'p' for null with nothing after it, or 's' followed
    // by the value. Fields go in the order formComponentId, arModelSetId, sequenceNumber, and
    // readExternal must read them in that order. All set takes 23 bytes (1+8+1+8+1+4); all null
    // takes 3. parentDataSet and the resolved beans are not written.
    if(formComponentId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      
      out.writeLong(formComponentId);
      
    }
    if(arModelSetId == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      
      out.writeLong(arModelSetId);
      
    }
    if(sequenceNumber == null)
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      
      out.writeInt(sequenceNumber);
      
    }
  }
  
  /**
  * {@inheritDoc} 
  * @param in in
  */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    
    // Any marker other than 'p' is read as a present value. A 'p' leaves the field untouched,
    // which is null on an instance made by the no-argument constructor.
    if(in.readByte() == 'p') 
    {
      // didn't write any data;
    }
    else
    {
      this.formComponentId = in.readLong();
    }
    if(in.readByte() == 'p') 
    {
      // didn't write any data;
    }
    else
    {
      this.arModelSetId = in.readLong();
    }
    if(in.readByte() == 'p') 
    {
      // didn't write any data;
    }
    else
    {
      this.sequenceNumber = in.readInt();
    }
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is equal to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdEqual(Long formComponentId)
  {
    // The operator codes passed by these factories must be the ones evaluate switches on.
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 0);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is greaterThanOrEqual to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 4);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is greaterThan to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 5);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is present in value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
  {
    // The list is stored as given and is later treated as a Collection by evaluate.
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 8);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is lessThanOrEqual to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 6);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is lessThan to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdLessThan(Long formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 7);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is not equal to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 1);
  }
  
  /**
  * Get the BeanPredicate for column FORM_COMPONENT_ID which is notIn to  value
  * @param formComponentId formComponentId
  * @return BeanPredicate
  */
  public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "FORM_COMPONENT_ID", formComponentId, 9);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is equal to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdEqual(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 0);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is greaterThanOrEqual to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdGreaterThanOrEqual(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 4);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is greaterThan to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdGreaterThan(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 5);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is present in value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdIn(List<Long> arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 8);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is lessThanOrEqual to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdLessThanOrEqual(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 6);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is lessThan to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdLessThan(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 7);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is not equal to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdNotEqual(Long arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 1);
  }
  
  /**
  * Get the BeanPredicate for column AR_MODEL_SET_ID which is notIn to  value
  * @param arModelSetId arModelSetId
  * @return BeanPredicate
  */
  public static BeanPredicate arModelSetIdNotIn(List<Long> arModelSetId)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "AR_MODEL_SET_ID", arModelSetId, 9);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is equal to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 0);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is greaterThanOrEqual to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 4);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is greaterThan to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 5);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is present in value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 8);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is lessThanOrEqual to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 6);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is lessThan to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 7);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is not equal to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 1);
  }
  
  /**
  * Get the BeanPredicate for column SEQUENCE_NUMBER which is notIn to  value
  * @param sequenceNumber sequenceNumber
  * @return BeanPredicate
  */
  public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
  {
    return new BeanPredicate("Form_AR_Field_Model_Set", "SEQUENCE_NUMBER", sequenceNumber, 9);
  }
  
  /**
  * Gets the join from Form_AR_Field
  * @param joinType join type
  * @return Join
  */
  public static Join getFormComponentIdJoin(int joinType)
  {
    // Form_AR_Field is the base table and this table the referenced one, and both are matched on
    // FORM_COMPONENT_ID.
    String baseColumns[] =
    {
      "FORM_COMPONENT_ID"
    }
    , refColumns[] =
    {
      "FORM_COMPONENT_ID"
    };
    Join join = new Join("Form_AR_Field", "Form_AR_Field_Model_Set", baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from Form_AR_Field_Model_Set to Form_AR_Field
  * @param joinType join type
  * @return Join
  */
  public static Join getReversedFormComponentIdJoin(int joinType)
  {
    String refColumns[] =
    {
      "FORM_COMPONENT_ID"
    }
    , baseColumns[] =
    {
      "FORM_COMPONENT_ID"
    };
    // The reversed join swaps the two tables so that this table is the base.
    Join join = new Join("Form_AR_Field_Model_Set", "Form_AR_Field", baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from Form_AR_Field
  * @param joinType join type
  * @param baseTableAlias Alias for Form_AR_Field
  * @param refTableAlias Alias for Form_AR_Field_Model_Set
  * @return Join
  */
  public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String baseColumns[] =
    {
      "FORM_COMPONENT_ID"
    }
    , refColumns[] =
    {
      "FORM_COMPONENT_ID"
    };
    Table baseTable, refTable;
    // A null or empty alias falls back to the plain table name.
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("Form_AR_Field");
    }
    else
    {
      baseTable = new Table("Form_AR_Field", baseTableAlias);
    }
    if(refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("Form_AR_Field_Model_Set");
    }
    else
    {
      refTable = new Table("Form_AR_Field_Model_Set", refTableAlias);
    }
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from Form_AR_Field_Model_Set to Form_AR_Field
  * @param joinType join type
  * @param baseTableAlias Alias for Form_AR_Field_Model_Set
  * @param refTableAlias Alias for Form_AR_Field
  * @return Join
  */
  public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String refColumns[] =
    {
      "FORM_COMPONENT_ID"
    }
    , baseColumns[] =
    {
      "FORM_COMPONENT_ID"
    };
    Table baseTable, refTable;
    // Here refTableAlias names Form_AR_Field and baseTableAlias names this table, the reverse of
    // the forward overload.
    if(refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("Form_AR_Field");
    }
    else
    {
      refTable = new Table("Form_AR_Field", refTableAlias);
    }
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("Form_AR_Field_Model_Set");
    }
    else
    {
      baseTable = new Table("Form_AR_Field_Model_Set", baseTableAlias);
    }
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from AR_Model_Set
  * @param joinType join type
  * @return Join
  */
  public static Join getArModelSetIdJoin(int joinType)
  {
    String baseColumns[] =
    {
      "AR_MODEL_SET_ID"
    }
    , refColumns[] =
    {
      "AR_MODEL_SET_ID"
    };
    // AR_Model_Set is the base table and this table the referenced one, and both are matched on
    // AR_MODEL_SET_ID.
    Join join = new Join("AR_Model_Set", "Form_AR_Field_Model_Set", baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from Form_AR_Field_Model_Set to AR_Model_Set
  * @param joinType join type
  * @return Join
  */
  public static Join getReversedArModelSetIdJoin(int joinType)
  {
    String refColumns[] =
    {
      "AR_MODEL_SET_ID"
    }
    , baseColumns[] =
    {
      "AR_MODEL_SET_ID"
    };
    // The reversed join swaps the two tables so that this table is the base.
    Join join = new Join("Form_AR_Field_Model_Set", "AR_Model_Set", baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from AR_Model_Set
  * @param joinType join type
  * @param baseTableAlias Alias for AR_Model_Set
  * @param refTableAlias Alias for Form_AR_Field_Model_Set
  * @return Join
  */
  public static Join getArModelSetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String baseColumns[] =
    {
      "AR_MODEL_SET_ID"
    }
    , refColumns[] =
    {
      "AR_MODEL_SET_ID"
    };
    Table baseTable, refTable;
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("AR_Model_Set");
    }
    else
    {
      baseTable = new Table("AR_Model_Set", baseTableAlias);
    }
    if(refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("Form_AR_Field_Model_Set");
    }
    else
    {
      refTable = new Table("Form_AR_Field_Model_Set", refTableAlias);
    }
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
  
  /**
  * Gets the join from Form_AR_Field_Model_Set to AR_Model_Set
  * @param joinType join type
  * @param baseTableAlias Alias for Form_AR_Field_Model_Set
  * @param refTableAlias Alias for AR_Model_Set
  * @return Join
  */
  public static Join getReversedArModelSetIdJoin(int joinType, String baseTableAlias, String refTableAlias)
  {
    String refColumns[] =
    {
      "AR_MODEL_SET_ID"
    }
    , baseColumns[] =
    {
      "AR_MODEL_SET_ID"
    };
    Table baseTable, refTable;
    // Here refTableAlias names AR_Model_Set and baseTableAlias names this table, the reverse of
    // the forward overload.
    if(refTableAlias == null || refTableAlias.isEmpty())
    {
      refTable = new Table("AR_Model_Set");
    }
    else
    {
      refTable = new Table("AR_Model_Set", refTableAlias);
    }
    if(baseTableAlias == null || baseTableAlias.isEmpty())
    {
      baseTable = new Table("Form_AR_Field_Model_Set");
    }
    else
    {
      baseTable = new Table("Form_AR_Field_Model_Set", baseTableAlias);
    }
    Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    return join;
  }
}
