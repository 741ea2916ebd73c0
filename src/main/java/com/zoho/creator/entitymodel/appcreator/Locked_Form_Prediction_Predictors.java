/*
 * Maps one row of the Locked_Form_Prediction_Predictors table to a bean with three columns: the
 * composite primary key FORM_PREDICTION_MODEL_ID plus PREDICTOR_FIELD_SEQ_NUMBER, and
 * PREDICTOR_FIELD_ID. Values arrive through the setters, update(Row) or update(EntityRow).
 * updateRelations then finds the Locked_Form_Prediction and Zia_Prediction_Field entities these
 * ids point to inside the parent EntityDataSet, and links them in both directions. Identity in
 * equals, hashCode and the nested key class rests only on the two key columns. Static helpers
 * build BeanPredicate filters, primary-key criteria and joins to the two referenced tables, and
 * writeExternal/readExternal stream the three column values.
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

public class Locked_Form_Prediction_Predictors implements Entity, Externalizable {

  static final long serialVersionUID = 118405453L;
  
  /**
   * Cache for hashCode(); -1 means not yet computed, which is why every constructor sets it to
   * that value.
   */
  private int hashCode = -1;
  /**
   * Data set this entity belongs to; updateRelations searches it for the referenced entities and
   * records relation indexes in it.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * No-argument form required by Externalizable, which creates the instance before readExternal
   * fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public Locked_Form_Prediction_Predictors() {
    hashCode = -1;
  }
  
  public Locked_Form_Prediction_Predictors(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
  }

  /**
   * Copies only the three column values from source; the resolved beans are not carried over, so
   * the copy has no linked beans until updateRelations runs against the new data set.
   */
  public Locked_Form_Prediction_Predictors(EntityDataSet parentDataSet, Locked_Form_Prediction_Predictors source) {
    this.parentDataSet = parentDataSet;
    hashCode = -1;
    this.formPredictionModelId = source.getFormPredictionModelId();
    this.predictorFieldSeqNumber = source.getPredictorFieldSeqNumber();
    this.predictorFieldId = source.getPredictorFieldId();
  }

  /**
   * Value key for the composite primary key, used to look the entity up in an EntityDataSet; its
   * fields are final and the hash is computed once in the constructor.
   */
  public static class LockedFormPredictionPredictorsEntityKey implements EntityKey
  {
    private final int hashcode;
    private final long formPredictionModelId;
    private final int predictorFieldSeqNumber;
    
    
    /**
     * Takes the key values in pkColumns order, as getPrimaryKey passes them: element 0 must be a
     * Long and element 1 an Integer, so a wrong type fails the cast and a null fails unboxing. Any
     * length other than two throws a RuntimeException before either field is read.
     */
    protected LockedFormPredictionPredictorsEntityKey(Object... pkColArray) {
      if(pkColArray.length != 2) {
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      
      formPredictionModelId = (Long) pkColArray[0];
      predictorFieldSeqNumber = (Integer) pkColArray[1];
      
      // Hash is -1 plus the hashes of both parts; for ids 10 and 3 that is -1 + 10 + 3 = 12. The
      // other constructor uses the same formula, so equal keys hash alike whichever constructor
      // built them.
      int hashValue = -1;
      hashValue += Long.hashCode(formPredictionModelId);
      hashValue += Integer.hashCode(predictorFieldSeqNumber);
      hashcode = hashValue;
    }

    public LockedFormPredictionPredictorsEntityKey(long formPredictionModelId, int predictorFieldSeqNumber) {
      this.formPredictionModelId = formPredictionModelId;
      this.predictorFieldSeqNumber = predictorFieldSeqNumber;
      
      int hashValue = -1;
      hashValue += Long.hashCode(formPredictionModelId);
      hashValue += Integer.hashCode(predictorFieldSeqNumber);
      hashcode = hashValue;
    }

    /**
     * Two keys are equal only when both primitive parts match; null or an object of another class
     * gives false.
     */
    @Override
    public boolean equals(Object object) {
      
      if(object == null) {
        return false;
      }
      
      if(this == object) {
        return true;
      }
      
      if(! (object instanceof LockedFormPredictionPredictorsEntityKey)) {
        return false;
      } 
      
      LockedFormPredictionPredictorsEntityKey passedEntityKey = (LockedFormPredictionPredictorsEntityKey) object;
      
      if(formPredictionModelId != passedEntityKey.formPredictionModelId) {
        return false;
      }
      if(predictorFieldSeqNumber != passedEntityKey.predictorFieldSeqNumber) {
        return false;
      }
      
      return true;
    }
    
    @Override
    public int hashCode() {
      return hashcode;
    }
    
    /**
     * Renders the key as [model id,seq number], for example [10,3].
     */
    @Override
    public String toString() {
      StringBuilder sb=new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(formPredictionModelId);
      sb.append(comma);
      sb.append(predictorFieldSeqNumber);
      sb.append(rightBrace);
      return sb.toString();
    }
  }

  
  /**
   * Clones this entity into another data set by delegating to the copying constructor.
   */
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) 
  {
    return new Locked_Form_Prediction_Predictors(parentDataSet, this);
  }

  
  /**
   * Table name that both update methods compare incoming rows against before copying any value.
   */
  @Override
  public String getTableNameInDataBase() {
    return "Locked_Form_Prediction_Predictors";
  }
  
  public EntityDataSet getParentDataSet() 
  {
    return parentDataSet;
  }
  
  /**
   * Rebinds the entity to another data set; updateRelations uses whichever set is current when it
   * runs.
   */
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) 
  {
    this.parentDataSet = parentDataSet;
  }
  
  
  /**
   * Passes the two boxed key fields through the varargs key constructor, so both must be non-null;
   * a null part fails when that constructor unboxes it.
   */
  public EntityKey getPrimaryKey() 
  {
    Object[] pkValues = {formPredictionModelId, predictorFieldSeqNumber};
    return new LockedFormPredictionPredictorsEntityKey(pkValues);
  }
  
  /**
   * Builds a Row carrying only the two key columns, enough to identify the database row;
   * PREDICTOR_FIELD_ID is left unset.
   */
  public Row getRowWithPK() 
  {
    Row row = new Row("Locked_Form_Prediction_Predictors");
    row.set("FORM_PREDICTION_MODEL_ID", formPredictionModelId);
    row.set("PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber);
    return row;
  }
  
  /**
   * ANDs one criterion per key column, each with comparator 0, the same code that evaluate and the
   * BeanPredicate factories here use for equality.
   */
  public Criteria getPrimaryKeyCriteria() 
  {
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column FORM_PREDICTION_MODEL_IDColumn = new Column("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID");
    pkCriteria = new Criteria(FORM_PREDICTION_MODEL_IDColumn, formPredictionModelId,0);
    Column PREDICTOR_FIELD_SEQ_NUMBERColumn = new Column("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER");
    pkCriteria = pkCriteria.and(new Criteria(PREDICTOR_FIELD_SEQ_NUMBERColumn, predictorFieldSeqNumber,0));
    return pkCriteria;
  }
  
  /**
   * Key column names, in the same order as the values getPrimaryKey hands to the key class.
   */
  private static String[] pkColumns = { "FORM_PREDICTION_MODEL_ID", "PREDICTOR_FIELD_SEQ_NUMBER" };
  
  /**
   * Column values, boxed so that null can stand for a column that was never set; get, evaluate,
   * equals, toString and the stream methods all read these fields.
   */
  private Long formPredictionModelId;
  private Integer predictorFieldSeqNumber;
  private Long predictorFieldId;
  
  
  /**
   * Referenced entities filled in by updateRelations from formPredictionModelId and
   * predictorFieldId; they are neither streamed nor copied.
   */
  private Locked_Form_Prediction formPredictionModelIdBean;
  private Zia_Prediction_Field predictorFieldIdBean;
  
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * True only when every passed name is one of the two key columns; an empty argument list returns
   * true, and naming PREDICTOR_FIELD_ID, for example, returns false.
   */
  public static boolean isPrimaryKey(String... keys) {
    for (int i = 0; i < keys.length; i++) {
      if (!ArrayUtils.contains(pkColumns,keys[i])) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Looks a value up by database column name; an unknown name and an unset column both give null,
   * so a caller cannot tell the two apart.
   */
  public Object get(String columnName) 
  {
    if("FORM_PREDICTION_MODEL_ID".equals(columnName))
    {
      return getFormPredictionModelId();
    }
    else if("PREDICTOR_FIELD_SEQ_NUMBER".equals(columnName))
    {
      return getPredictorFieldSeqNumber();
    }
    else if("PREDICTOR_FIELD_ID".equals(columnName))
    {
      return getPredictorFieldId();
    }
    return null;
  }
  
  public void setFormPredictionModelId(Long formPredictionModelId) {
    this.formPredictionModelId = formPredictionModelId;
  }
  
  public Long getFormPredictionModelId() {
    return formPredictionModelId;
  }
    
  public void setPredictorFieldSeqNumber(Integer predictorFieldSeqNumber) {
    this.predictorFieldSeqNumber = predictorFieldSeqNumber;
  }
  
  public Integer getPredictorFieldSeqNumber() {
    return predictorFieldSeqNumber;
  }
    
  public void setPredictorFieldId(Long predictorFieldId) {
    this.predictorFieldId = predictorFieldId;
  }
  
  public Long getPredictorFieldId() {
    return predictorFieldId;
  }
  
  
  public void setFormPredictionModelIdBean(Locked_Form_Prediction formPredictionModelIdBean) {
    this.formPredictionModelIdBean =  formPredictionModelIdBean;
  }
  
  public Locked_Form_Prediction getFormPredictionModelIdBean() {
    return formPredictionModelIdBean;
  }
    
  public void setPredictorFieldIdBean(Zia_Prediction_Field predictorFieldIdBean) {
    this.predictorFieldIdBean =  predictorFieldIdBean;
  }
  
  public Zia_Prediction_Field getPredictorFieldIdBean() {
    return predictorFieldIdBean;
  }
  
  
  /**
   * Combines the equality predicates of both key columns, so a bean matches only when both parts
   * equal the given values.
   */
  public static Predicate getPKPredicate(Long formPredictionModelId, Integer predictorFieldSeqNumber) 
  {
    return PredicateUtils.allPredicate(new Predicate[]{formPredictionModelIdEqual(formPredictionModelId), predictorFieldSeqNumberEqual(predictorFieldSeqNumber)});
  }
  
  /**
   * Copies all three columns from a database Row, overwriting the current values. A null row is
   * ignored, and a row from another table is rejected before any field changes.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if(row == null) {
      return;
    }
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setFormPredictionModelId((Long) row.get("FORM_PREDICTION_MODEL_ID")); 
    setPredictorFieldSeqNumber((Integer) row.get("PREDICTOR_FIELD_SEQ_NUMBER")); 
    setPredictorFieldId((Long) row.get("PREDICTOR_FIELD_ID")); 
  }
  
  /**
   * Reads the columns by position: 0 is the model id, 1 the seq number, 2 the field id. When some
   * values are absent only the present ones are set and the others keep their current values,
   * which allows a partial update; a null row does nothing.
   */
  public void update(EntityRow row) throws SQLException  {
    if(row == null) {
      return;
    }
    if(! row.getTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }
    if(row.allColumnValuesPresent()) {
      setFormPredictionModelId((Long)row.get(0));
      setPredictorFieldSeqNumber((Integer)row.get(1));
      setPredictorFieldId((Long)row.get(2));
    }
    else {
      if(row.isColumnValuePresent(0)) {
        setFormPredictionModelId((Long)row.get(0));
      }
      if(row.isColumnValuePresent(1)) {
        setPredictorFieldSeqNumber((Integer)row.get(1));
      }
      if(row.isColumnValuePresent(2)) {
        setPredictorFieldId((Long)row.get(2));
      }
    }
  }
  
  /**
   * Resolves both foreign keys against parentDataSet, which must be set whenever either id is
   * non-null. For each id it uses a direct key lookup when the referenced column is that table's
   * primary key, otherwise a predicate search. A found entity becomes the matching bean and is
   * recorded through updateRelationIndex under this table's column name.
   */
  public void updateRelations() {
    Locked_Form_Prediction lockedFormPredictionPredictorsFk1Entity = null;
    // A null id skips the lookup entirely; then, as when nothing is found, the bean field keeps
    // whatever it held before.
    if(formPredictionModelId != null) {
      if(Locked_Form_Prediction.isPrimaryKey("FORM_PREDICTION_MODEL_ID")) {
        EntityKey key = new Locked_Form_Prediction.LockedFormPredictionEntityKey(formPredictionModelId);
        lockedFormPredictionPredictorsFk1Entity = (Locked_Form_Prediction) parentDataSet.getEntity("Locked_Form_Prediction", key);
      }
      else {
        BeanPredicate lockedFormPredictionPredictorsFk1Predicate = Locked_Form_Prediction.formPredictionModelIdEqual(formPredictionModelId);
        lockedFormPredictionPredictorsFk1Entity = (Locked_Form_Prediction)parentDataSet.getEntity(lockedFormPredictionPredictorsFk1Predicate);
      }
    }
    if(lockedFormPredictionPredictorsFk1Entity != null) {
      setFormPredictionModelIdBean(lockedFormPredictionPredictorsFk1Entity);
      parentDataSet.updateRelationIndex(lockedFormPredictionPredictorsFk1Entity, this, "FORM_PREDICTION_MODEL_ID");
    }
    // Same steps for PREDICTOR_FIELD_ID, which refers to the ZIA_PREDICTION_FIELD_ID column of
    // Zia_Prediction_Field.
    Zia_Prediction_Field lockedFormPredictionPredictorsFk2Entity = null;
    if(predictorFieldId != null) {
      if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID")) {
        EntityKey key = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(predictorFieldId);
        lockedFormPredictionPredictorsFk2Entity = (Zia_Prediction_Field) parentDataSet.getEntity("Zia_Prediction_Field", key);
      }
      else {
        BeanPredicate lockedFormPredictionPredictorsFk2Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(predictorFieldId);
        lockedFormPredictionPredictorsFk2Entity = (Zia_Prediction_Field)parentDataSet.getEntity(lockedFormPredictionPredictorsFk2Predicate);
      }
    }
    if(lockedFormPredictionPredictorsFk2Entity != null) {
      setPredictorFieldIdBean(lockedFormPredictionPredictorsFk2Entity);
      parentDataSet.updateRelationIndex(lockedFormPredictionPredictorsFk2Entity, this, "PREDICTOR_FIELD_ID");
    }
  }
  
  /**
   * Tests one column against a value using the operator codes of the factories below: 0 equal, 1
   * not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in. Ordering operators cast value to the column's
   * type and in/not in cast it to a Collection, so a value of the wrong type throws
   * ClassCastException.
   */
  @SuppressWarnings("unchecked")
  public boolean evaluate(String columnName, Object value, int operator) {
    if("FORM_PREDICTION_MODEL_ID".equals(columnName)) {
      switch(operator) {
          
        case 0 :
          return BeanPredicateUtil.equal(getFormPredictionModelId(),value);

        case 1 :
          return BeanPredicateUtil.notEqual(getFormPredictionModelId(),value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getFormPredictionModelId(),(Long) value);

        case 5 :
          return BeanPredicateUtil.greaterThan(getFormPredictionModelId(),(Long) value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getFormPredictionModelId(),(Long) value);

        case 7 :
          return BeanPredicateUtil.lessThan(getFormPredictionModelId(),(Long) value);

        case 8 :
          return BeanPredicateUtil.in(getFormPredictionModelId(),(Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getFormPredictionModelId(),(Collection<Long>) value);

          
      }
    }
    else if("PREDICTOR_FIELD_SEQ_NUMBER".equals(columnName)) {
      switch(operator) {
          
        case 0 :
          return BeanPredicateUtil.equal(getPredictorFieldSeqNumber(),value);

        case 1 :
          return BeanPredicateUtil.notEqual(getPredictorFieldSeqNumber(),value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldSeqNumber(),(Integer) value);

        case 5 :
          return BeanPredicateUtil.greaterThan(getPredictorFieldSeqNumber(),(Integer) value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldSeqNumber(),(Integer) value);

        case 7 :
          return BeanPredicateUtil.lessThan(getPredictorFieldSeqNumber(),(Integer) value);

        case 8 :
          return BeanPredicateUtil.in(getPredictorFieldSeqNumber(),(Collection<Integer>) value);

        case 9:
          return BeanPredicateUtil.notIn(getPredictorFieldSeqNumber(),(Collection<Integer>) value);

          
      }
    }
    else if("PREDICTOR_FIELD_ID".equals(columnName)) {
      switch(operator) {
          
        case 0 :
          return BeanPredicateUtil.equal(getPredictorFieldId(),value);

        case 1 :
          return BeanPredicateUtil.notEqual(getPredictorFieldId(),value);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldId(),(Long) value);

        case 5 :
          return BeanPredicateUtil.greaterThan(getPredictorFieldId(),(Long) value);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldId(),(Long) value);

        case 7 :
          return BeanPredicateUtil.lessThan(getPredictorFieldId(),(Long) value);

        case 8 :
          return BeanPredicateUtil.in(getPredictorFieldId(),(Collection<Long>) value);

        case 9:
          return BeanPredicateUtil.notIn(getPredictorFieldId(),(Collection<Long>) value);

          
      }
    }
    // Reached for an unknown column name or an unlisted operator code such as 2 or 3.
    return false;
  }
  
  /**
   * Equality follows the primary key only: PREDICTOR_FIELD_ID and the beans are ignored. Two null
   * key parts count as equal, while null against a value does not.
   */
  @Override
  public boolean equals(Object object) 
  {
    if(object == null) {
      return false;
    }
    
    if(this == object) {
      return true;
    }
    
    if(! (object instanceof Locked_Form_Prediction_Predictors)) {
      return false;
    }
    
    Locked_Form_Prediction_Predictors passedLocked_Form_Prediction_Predictors = (Locked_Form_Prediction_Predictors) object;
    
    boolean isPassedFormPredictionModelIdNull = passedLocked_Form_Prediction_Predictors.getFormPredictionModelId() == null;
  boolean isThisFormPredictionModelIdNull = this.formPredictionModelId == null;
  if(!isPassedFormPredictionModelIdNull && !isThisFormPredictionModelIdNull) {
  if(!passedLocked_Form_Prediction_Predictors.getFormPredictionModelId().equals(formPredictionModelId)) 
  {
  return false;
  }
  }
  else if(isPassedFormPredictionModelIdNull != isThisFormPredictionModelIdNull) {
  return false;
  }
    boolean isPassedPredictorFieldSeqNumberNull = passedLocked_Form_Prediction_Predictors.getPredictorFieldSeqNumber() == null;
  boolean isThisPredictorFieldSeqNumberNull = this.predictorFieldSeqNumber == null;
  if(!isPassedPredictorFieldSeqNumberNull && !isThisPredictorFieldSeqNumberNull) {
  if(!passedLocked_Form_Prediction_Predictors.getPredictorFieldSeqNumber().equals(predictorFieldSeqNumber)) 
  {
  return false;
  }
  }
  else if(isPassedPredictorFieldSeqNumberNull != isThisPredictorFieldSeqNumberNull) {
  return false;
  }
    
    return true;
  }
  
  
  /**
   * Computed on the first call while the cache is -1, starting from -1 and adding each non-null
   * key part. Ids 10 and 3 give -1 + 10 + 3 = 12, matching the key class. The cached value is kept
   * on later calls, and a sum that lands on -1 is recomputed each time.
   */
  @Override
  public int hashCode() 
  {
    if(hashCode == -1) {
      if(formPredictionModelId != null) {
      hashCode += formPredictionModelId.hashCode();
      }
      if(predictorFieldSeqNumber != null) {
      hashCode += predictorFieldSeqNumber.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Example output:
   * Locked_Form_Prediction_Predictors={FORM_PREDICTION_MODEL_ID=10,PREDICTOR_FIELD_SEQ_NUMBER=3,PREDICTOR_FIELD_ID=null}.
   */
  @Override
  public String toString() 
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("FORM_PREDICTION_MODEL_ID");
    sb.append(equal);
    sb.append(getFormPredictionModelId());
    sb.append(comma);
    sb.append("PREDICTOR_FIELD_SEQ_NUMBER");
    sb.append(equal);
    sb.append(getPredictorFieldSeqNumber());
    sb.append(comma);
    sb.append("PREDICTOR_FIELD_ID");
    sb.append(equal);
    sb.append(getPredictorFieldId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the long
   * or int value. readExternal must read in exactly this order; the parent data set and the beans
   * are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if(formPredictionModelId == null) out.writeByte('p');
    else {
      out.writeByte('s');
      out.writeLong(formPredictionModelId);
    }
    if(predictorFieldSeqNumber == null) out.writeByte('p');
    else {
      out.writeByte('s');
      out.writeInt(predictorFieldSeqNumber);
    }
    if(predictorFieldId == null) out.writeByte('p');
    else {
      out.writeByte('s');
      out.writeLong(predictorFieldId);
    }
  }
  
  /**
   * Any marker other than 'p' means a value follows. A null marker leaves the field untouched,
   * which is null on an instance made by the no-argument constructor.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if('p' != in.readByte()) formPredictionModelId=in.readLong();
    if('p' != in.readByte()) predictorFieldSeqNumber=in.readInt();
    if('p' != in.readByte()) predictorFieldId=in.readLong();
  }
  
  /**
   * Factory predicates: each names this table and one column and carries the operator code that
   * evaluate interprets. The In and NotIn forms take a List of values.
   */
  public static BeanPredicate formPredictionModelIdEqual(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,0);
  }
    
  public static BeanPredicate formPredictionModelIdGreaterThanOrEqual(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,4);
  }
    
  public static BeanPredicate formPredictionModelIdGreaterThan(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,5);
  }
    
  public static BeanPredicate formPredictionModelIdIn(List<Long> formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,8);
  }
    
  public static BeanPredicate formPredictionModelIdLessThanOrEqual(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,6);
  }
    
  public static BeanPredicate formPredictionModelIdLessThan(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,7);
  }
    
  public static BeanPredicate formPredictionModelIdNotEqual(Long formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,1);
  }
    
  public static BeanPredicate formPredictionModelIdNotIn(List<Long> formPredictionModelId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "FORM_PREDICTION_MODEL_ID",formPredictionModelId,9);
  }
    
  public static BeanPredicate predictorFieldSeqNumberEqual(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,0);
  }
    
  public static BeanPredicate predictorFieldSeqNumberGreaterThanOrEqual(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,4);
  }
    
  public static BeanPredicate predictorFieldSeqNumberGreaterThan(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,5);
  }
    
  public static BeanPredicate predictorFieldSeqNumberIn(List<Integer> predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,8);
  }
    
  public static BeanPredicate predictorFieldSeqNumberLessThanOrEqual(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,6);
  }
    
  public static BeanPredicate predictorFieldSeqNumberLessThan(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,7);
  }
    
  public static BeanPredicate predictorFieldSeqNumberNotEqual(Integer predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,1);
  }
    
  public static BeanPredicate predictorFieldSeqNumberNotIn(List<Integer> predictorFieldSeqNumber) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER",predictorFieldSeqNumber,9);
  }
    
  public static BeanPredicate predictorFieldIdEqual(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,0);
  }
    
  public static BeanPredicate predictorFieldIdGreaterThanOrEqual(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,4);
  }
    
  public static BeanPredicate predictorFieldIdGreaterThan(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,5);
  }
    
  public static BeanPredicate predictorFieldIdIn(List<Long> predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,8);
  }
    
  public static BeanPredicate predictorFieldIdLessThanOrEqual(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,6);
  }
    
  public static BeanPredicate predictorFieldIdLessThan(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,7);
  }
    
  public static BeanPredicate predictorFieldIdNotEqual(Long predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,1);
  }
    
  public static BeanPredicate predictorFieldIdNotIn(List<Long> predictorFieldId) {
    return new BeanPredicate("Locked_Form_Prediction_Predictors", "PREDICTOR_FIELD_ID",predictorFieldId,9);
  }
    
 
  /**
   * Joins Locked_Form_Prediction as the base table to this table on FORM_PREDICTION_MODEL_ID,
   * which has the same name on both sides.
   */
  public static Join getFormPredictionModelIdJoin(int joinType) {
    String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    return new Join("Locked_Form_Prediction","Locked_Form_Prediction_Predictors",baseColumns,refColumns,joinType);
  }
  
  /**
   * Same join with the sides swapped, so this table is the base.
   */
  public static Join getReversedFormPredictionModelIdJoin(int joinType) {
    String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    return new Join("Locked_Form_Prediction_Predictors","Locked_Form_Prediction",baseColumns,refColumns,joinType);
  }
  
  /**
   * Alias-taking variant; a null or empty alias leaves that table unaliased.
   */
  public static Join getFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction", baseTableAlias) : new Table("Locked_Form_Prediction");
    Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction_Predictors", refTableAlias) : new Table("Locked_Form_Prediction_Predictors");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  public static Join getReversedFormPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    String[] baseColumns = new String[]{"FORM_PREDICTION_MODEL_ID"};
    Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction", refTableAlias) : new Table("Locked_Form_Prediction");
    Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction_Predictors", baseTableAlias) : new Table("Locked_Form_Prediction_Predictors");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Here the column names differ: Zia_Prediction_Field.ZIA_PREDICTION_FIELD_ID is matched to this
   * table's PREDICTOR_FIELD_ID.
   */
  public static Join getPredictorFieldIdJoin(int joinType) {
    String[] baseColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
    String[] refColumns = new String[]{"PREDICTOR_FIELD_ID"};
    return new Join("Zia_Prediction_Field","Locked_Form_Prediction_Predictors",baseColumns,refColumns,joinType);
  }
  
  /**
   * Reversed form: this table's PREDICTOR_FIELD_ID is the base column and ZIA_PREDICTION_FIELD_ID
   * the referenced one.
   */
  public static Join getReversedPredictorFieldIdJoin(int joinType) {
    String[] refColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
    String[] baseColumns = new String[]{"PREDICTOR_FIELD_ID"};
    return new Join("Locked_Form_Prediction_Predictors","Zia_Prediction_Field",baseColumns,refColumns,joinType);
  }
  
  /**
   * Alias-taking variant of the Zia_Prediction_Field join; a null or empty alias leaves that table
   * unaliased.
   */
  public static Join getPredictorFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] baseColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
    String[] refColumns = new String[]{"PREDICTOR_FIELD_ID"};
    Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Zia_Prediction_Field", baseTableAlias) : new Table("Zia_Prediction_Field");
    Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction_Predictors", refTableAlias) : new Table("Locked_Form_Prediction_Predictors");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  
  /**
   * Alias-taking reversed variant, with this table as the base and Zia_Prediction_Field as the
   * referenced table.
   */
  public static Join getReversedPredictorFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
    String[] refColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
    String[] baseColumns = new String[]{"PREDICTOR_FIELD_ID"};
    Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ) ? new Table("Zia_Prediction_Field", refTableAlias) : new Table("Zia_Prediction_Field");
    Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ) ? new Table("Locked_Form_Prediction_Predictors", baseTableAlias) : new Table("Locked_Form_Prediction_Predictors");
    return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
  }
  

}
