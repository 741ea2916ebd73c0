/*
 * Represents one IndexDefinition record, identified by the pair of index constraint id and column
 * id, as an entity inside an in-memory EntityDataSet. Values arrive through the setters, through
 * update from a Row or EntityRow, or through readExternal. updateRelations then resolves the
 * referenced ConstraintDefinition and ColumnDetails from the parent data set and registers the
 * links there. In memory, evaluate and the static BeanPredicate factories test the ids using
 * shared operator codes. getPrimaryKeyCriteria and the Join builders produce query objects for the
 * database. equals, hashCode and IndexDefinitionEntityKey depend on the two ids alone, so an
 * entity and its key hash to the same value when both ids are set.
 */
package com.zoho.creator.entitymodel.metapersistence;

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

@SuppressWarnings("unchecked")
public class IndexDefinition implements Entity, Externalizable {
  static final long serialVersionUID = 1226157954L;
  /**
   * Cached hash of the two ids, where -1 means not yet computed. Every constructor sets it to -1
   * so hashCode computes it on first use.
   */
  private int hashCode = -1;
  private EntityDataSet parentDataSet;
  
  /**
   * Externalizable deserialization uses this public no-argument constructor before readExternal
   * fills the ids. parentDataSet stays null until setParentDataSet is called.
   */
  public IndexDefinition(){
    hashCode = -1;
  }
  
  public IndexDefinition(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the two id values from the given bean. The resolved ConstraintDefinition and
   * ColumnDetails references stay null here until updateRelations runs against the new data set.
   */
  public IndexDefinition(EntityDataSet parentDataSet, IndexDefinition definitionBean){
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.indexConsId= definitionBean.getIndexConsId(); 
    this.columnId= definitionBean.getColumnId(); 
  }
  
  public Entity getCopy(EntityDataSet parentDataSet){
    return new IndexDefinition(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase(){
    return "IndexDefinition";
  }
  
  @Override
  public EntityDataSet getParentDataSet(){
    return parentDataSet;
  }
  
  @Override
  public void setParentDataSet(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
  }
 
  /**
   * Value key for the composite primary key, compared field by field and hashed with the same
   * formula as IndexDefinition.hashCode. For ids 5 and 7 both give -1 + 5 + 7 = 11.
   */
  public static class IndexDefinitionEntityKey implements Entity.EntityKey{
    private final int hashcode;
    private final long indexConsId;
    private final long columnId;
    
    /**
     * Expects exactly two values in pkColumns order, the index constraint id and then the column
     * id. Each is cast to long, so a null or non-Long element throws instead of building a key.
     */
    protected IndexDefinitionEntityKey(Object... pkColArray){
      if(pkColArray.length != 2){
        throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
      }
      this.indexConsId = (long) pkColArray[0];
      this.columnId = (long) pkColArray[1];
      
      // The sum starts at -1 and wraps on int overflow. It is computed once, since both id fields
      // are final.
      int hashValue = -1;
      hashValue += Long.hashCode(indexConsId); 
      hashValue += Long.hashCode(columnId); 
      this.hashcode = hashValue;
    }
    
    public IndexDefinitionEntityKey(long indexConsId,long columnId){
      this.indexConsId = indexConsId;
      this.columnId = columnId;
      
      int hashValue = -1;
      hashValue += Long.hashCode(indexConsId); 
      hashValue += Long.hashCode(columnId); 
      this.hashcode = hashValue;
    }
    
    public boolean equals(Object object){
      if(object == null){
        return false;
      }
      if(this == object){
        return true;
      }
      if(object instanceof IndexDefinitionEntityKey == false){
        return false;
      }
      IndexDefinitionEntityKey passedEntityKey = (IndexDefinitionEntityKey) object;
      if(indexConsId != passedEntityKey.indexConsId){
        return false;
      }
      if(columnId != passedEntityKey.columnId){
        return false;
      }
      return true;
    }
    public int hashCode(){
      return this.hashcode;
    }
    
    /**
     * Renders the key as the two ids in brackets, for example [5,7].
     */
    public String toString(){
      StringBuilder sb = new StringBuilder();
      String leftBrace = "[";
      String rightBrace = "]";
      String comma = ",";
      sb.append(leftBrace);
      sb.append(indexConsId);
      sb.append(comma);
      sb.append(columnId);
      sb.append(rightBrace);
      return sb.toString();
    }
  }
  
  @Override
  public EntityKey getPrimaryKey(){
    // Both ids are unboxed when the key is built, so calling this while either field is null
    // throws a NullPointerException.
    Object[] pkValues = new Object[]{indexConsId,columnId};
    EntityKey primaryKey = new IndexDefinitionEntityKey(pkValues);
    return primaryKey;
  }
  
  /**
   * Builds a Row for the IndexDefinition table with only the two key columns set, taken from the
   * current ids.
   */
  public Row getRowWithPK() {
    Row row = new Row("IndexDefinition");
    row.set("INDEX_CONS_ID", indexConsId);
    row.set("COLUMN_ID", columnId);
    return row;
  }
  
  /**
   * Joins one Criteria per key column with and, so the result matches a row only when both
   * INDEX_CONS_ID and COLUMN_ID equal this entity's ids.
   */
  public Criteria getPrimaryKeyCriteria(){
    Criteria pkCriteria = null;
    Predicate[] pkPredicates = new Predicate[2];
    Column  INDEX_CONS_IDColumn = new Column("IndexDefinition", "INDEX_CONS_ID");
    pkCriteria = new Criteria(INDEX_CONS_IDColumn,indexConsId, 0);
    Column  COLUMN_IDColumn = new Column("IndexDefinition", "COLUMN_ID");
    pkCriteria = pkCriteria.and(new Criteria(COLUMN_IDColumn,columnId, 0));
    return pkCriteria;
  }
  
  /**
   * The order here is the same order IndexDefinitionEntityKey takes its arguments and
   * update(EntityRow) reads positions 0 and 1.
   */
  private static String[] pkColumns = {
    "INDEX_CONS_ID",
    "COLUMN_ID",
  };
  
  /**
   * Returns the shared array itself rather than a copy, so writing into it changes what
   * isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }
  
  /**
   * True only when every given name is one of the key columns. A subset such as just COLUMN_ID
   * also returns true, and so does a call with no names.
   */
  public static boolean isPrimaryKey(String ... keys){
    for(int i=0; i< keys.length; i++){
      if(ArrayUtils.contains(pkColumns, keys[i]) == false){
        return false;
      }
    }
    return true;
  } 
  
  /**
   * Maps an exact column name to its current value. Any other name, including a different letter
   * case, returns null.
   */
  public Object get(String columnName) {
    if(("INDEX_CONS_ID").equals(columnName)){
      return getIndexConsId();
    }
    if(("COLUMN_ID").equals(columnName)){
      return getColumnId();
    }
    return null;
  }
  /**
   * Composite primary key values. Both stay null until filled by a setter, update or readExternal.
   */
  private Long indexConsId;
  private Long columnId;
  /**
   * Referenced rows resolved by updateRelations from the parent data set. They are not part of
   * equals, hashCode or the externalized form.
   */
  private ConstraintDefinition indexConsIdBean;
  private ColumnDetails columnIdBean;

  /**
  * This is the setter method for the field indexConsId
  *
  * Represents Index constraint id
  */
  public void setIndexConsId(Long indexConsId){
    this.indexConsId = indexConsId;
  }

   /**
  * This is the getter method for the field indexConsId
  *
  * Represents Index constraint id
  */
  public Long getIndexConsId(){
    return indexConsId;
  }

  /**
  * This is the setter method for the field columnId
  *
  * Represents Column id
  */
  public void setColumnId(Long columnId){
    this.columnId = columnId;
  }

   /**
  * This is the getter method for the field columnId
  *
  * Represents Column id
  */
  public Long getColumnId(){
    return columnId;
  }

  public void setIndexConsIdBean(ConstraintDefinition indexConsIdBean){
    this.indexConsIdBean = indexConsIdBean;
  }

  public ConstraintDefinition getIndexConsIdBean(){
    return indexConsIdBean;
  }

  public void setColumnIdBean(ColumnDetails columnIdBean){
    this.columnIdBean = columnIdBean;
  }

  public ColumnDetails getColumnIdBean(){
    return columnIdBean;
  }

  /**
   * Builds an in-memory predicate that holds only when both the index constraint id and the column
   * id equal the given values.
   */
  public static Predicate getPKPredicate(Long indexConsId, Long columnId){
    return PredicateUtils.allPredicate(new Predicate[]{indexConsIdEqual(indexConsId), columnIdEqual(columnId)});
  }
  
  /**
   * A null row is ignored, and a row from another table is rejected before any field changes.
   * Otherwise both fields are overwritten with the row's values cast to Long.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException{
    if(row == null){
      return;
    }
    if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false){
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setIndexConsId((Long)row.get("INDEX_CONS_ID"));
    setColumnId((Long)row.get("COLUMN_ID"));
  }
  
  /**
   * Position 0 holds INDEX_CONS_ID and position 1 holds COLUMN_ID. With a partial row, only the
   * present columns are copied and the other field keeps its current value.
   */
  @Override
  public void update(EntityRow row) throws SQLException{
    if(row != null){
      if(row.getTableName().equals(getTableNameInDataBase()) == false){
        throw new IllegalArgumentException("Table names do not match");
      }
      if(row.allColumnValuesPresent()){
        setIndexConsId((Long) row.get(0));
        setColumnId((Long) row.get(1));
      }
      else{
        if(row.isColumnValuePresent(0)){
          setIndexConsId((Long) row.get(0));
        }
        if(row.isColumnValuePresent(1)){
          setColumnId((Long) row.get(1));
        }
      }
    }
  }
  
  /**
   * Requires parentDataSet to be set. For each non-null foreign key it finds the referenced entity
   * in the parent data set and stores it in the bean field. It then registers this entity against
   * that entity under the column name through updateRelationIndex. If no match is found, the bean
   * field keeps its earlier value.
   */
  public void updateRelations(){
    ConstraintDefinition indexdefinitionFk1Entity = null;
    if(indexConsId != null){
      // Uses the keyed lookup when ConstraintDefinition reports CONSTRAINT_ID as a primary-key
      // column. Otherwise it falls back to matching the data set's entities by predicate.
      if(ConstraintDefinition.isPrimaryKey("CONSTRAINT_ID")){
        ConstraintDefinition.ConstraintDefinitionEntityKey key = new ConstraintDefinition.ConstraintDefinitionEntityKey(indexConsId);
        indexdefinitionFk1Entity = (ConstraintDefinition)parentDataSet.getEntity("ConstraintDefinition",key);
      }
      else{
        BeanPredicate indexdefinitionFk1Predicate = ConstraintDefinition.constraintIdEqual(indexConsId);
        indexdefinitionFk1Entity = (ConstraintDefinition)parentDataSet.getEntity(indexdefinitionFk1Predicate);
      }
    }
    if(indexdefinitionFk1Entity != null){
      setIndexConsIdBean(indexdefinitionFk1Entity);
      parentDataSet.updateRelationIndex(indexdefinitionFk1Entity, this,"INDEX_CONS_ID");
      
    }
    
    ColumnDetails indexdefinitionFk2Entity = null;
    if(columnId != null){
      // Makes the same lookup choice for the ColumnDetails row referenced by COLUMN_ID, keyed when
      // COLUMN_ID is a ColumnDetails key column and by predicate otherwise.
      if(ColumnDetails.isPrimaryKey("COLUMN_ID")){
        ColumnDetails.ColumnDetailsEntityKey key = new ColumnDetails.ColumnDetailsEntityKey(columnId);
        indexdefinitionFk2Entity = (ColumnDetails)parentDataSet.getEntity("ColumnDetails",key);
      }
      else{
        BeanPredicate indexdefinitionFk2Predicate = ColumnDetails.columnIdEqual(columnId);
        indexdefinitionFk2Entity = (ColumnDetails)parentDataSet.getEntity(indexdefinitionFk2Predicate);
      }
    }
    if(indexdefinitionFk2Entity != null){
      setColumnIdBean(indexdefinitionFk2Entity);
      parentDataSet.updateRelationIndex(indexdefinitionFk2Entity, this,"COLUMN_ID");
      
    }
    
  }
  
  /**
   * Operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
   * equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Codes 2 and 3, any other code
   * and unknown column names all return false.
   */
  public boolean evaluate(String columnName, Object value, int operator) {
    if(("INDEX_CONS_ID").equals(columnName)){
      switch(operator){
        case 0:
          // Equality passes the value as given. The ordering cases cast it to Long and the in
          // cases cast it to Collection, so a value of another type throws ClassCastException
          // there.
          return BeanPredicateUtil.equal((Long)getIndexConsId(), value);
        case 1:
          return BeanPredicateUtil.notEqual((Long)getIndexConsId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual((Long)getIndexConsId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan((Long)getIndexConsId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual((Long)getIndexConsId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan((Long)getIndexConsId(),(Long) value);
        case 8:
          return BeanPredicateUtil.in((Long)getIndexConsId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn((Long)getIndexConsId(), (Collection)value);
      }
    }
    else if(("COLUMN_ID").equals(columnName)){
      switch(operator){
        case 0:
          return BeanPredicateUtil.equal((Long)getColumnId(), value);
        case 1:
          return BeanPredicateUtil.notEqual((Long)getColumnId(), value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual((Long)getColumnId(),(Long) value);
        case 5:
          return BeanPredicateUtil.greaterThan((Long)getColumnId(),(Long) value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual((Long)getColumnId(),(Long) value);
        case 7:
          return BeanPredicateUtil.lessThan((Long)getColumnId(),(Long) value);
        case 8:
          return BeanPredicateUtil.in((Long)getColumnId(), (Collection)value);
        case 9:
          return BeanPredicateUtil.notIn((Long)getColumnId(), (Collection)value);
      }
    }
    return false;
  }
  
  /**
   * Compares only the two ids, treating two nulls as equal and one null as different.
   * parentDataSet and the resolved beans are ignored, so copies held in different data sets are
   * equal.
   */
  @Override
  public boolean equals(Object object){
    if(object == null){
      return false;
    }
    if(this == object){
      return true;
    }
    if(object instanceof IndexDefinition == false){
      return false;
    }
    IndexDefinition passedIndexDefinition = (IndexDefinition) object;
    boolean isPassedIndexConsIdNull = passedIndexDefinition.getIndexConsId() == null;
    boolean isThisIndexConsIdNull = indexConsId == null;
    if(isPassedIndexConsIdNull == false && isThisIndexConsIdNull == false){
      if(passedIndexDefinition.getIndexConsId().equals(indexConsId) == false){
        return false;
      }
    }
    else if(isPassedIndexConsIdNull!=isThisIndexConsIdNull){
      return false;
    }
    boolean isPassedColumnIdNull = passedIndexDefinition.getColumnId() == null;
    boolean isThisColumnIdNull = columnId == null;
    if(isPassedColumnIdNull == false && isThisColumnIdNull == false){
      if(passedIndexDefinition.getColumnId().equals(columnId) == false){
        return false;
      }
    }
    else if(isPassedColumnIdNull!=isThisColumnIdNull){
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode(){
    // Computed on the first call and then kept, and the setters do not clear it. For ids 5 and 7
    // the result is -1 + 5 + 7 = 11, matching the key's hash. With both ids null it stays -1 and
    // is recomputed on each call with the same result.
    if(hashCode == -1){
      if(indexConsId !=null){
        hashCode += indexConsId.hashCode();
      }
      if(columnId !=null){
        hashCode += columnId.hashCode();
      }
    }
    return hashCode;
  }
  
  /**
   * Example output: IndexDefinition={INDEX_CONS_ID=5,COLUMN_ID=7}. A null id prints as null.
   */
  @Override
  public String toString(){
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("INDEX_CONS_ID");
    sb.append(equal);
    sb.append(getIndexConsId());
    sb.append(comma);
    sb.append("COLUMN_ID");
    sb.append(equal);
    sb.append(getColumnId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Each id is written as a one-byte marker: 'p' for null with nothing after it, or 's' followed
   * by the eight-byte long. Only the ids are written, not parentDataSet or the resolved beans.
   */
  @Override
  public void writeExternal(ObjectOutput out) throws IOException{
    if(indexConsId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(indexConsId);
    }
    if(columnId == null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(columnId);
    }
  }
  
  /**
   * Reads in the same order as writeExternal. Any marker other than 'p' is taken to be followed by
   * a long, and a 'p' marker leaves the field at its default null.
   */
  @Override
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
    if(in.readByte() == 'p' == false){
      indexConsId = in.readLong();
    }
    if(in.readByte() == 'p' == false){
      columnId = in.readLong();
    }
  }
  
  /**
   * These factories encode the operator as the same numbers evaluate switches on. The In and NotIn
   * forms take a List, which evaluate reads as a Collection.
   */
  public static BeanPredicate indexConsIdEqual(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 0);
  }
  public static BeanPredicate indexConsIdGreaterThanOrEqual(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 4);
  }
  public static BeanPredicate indexConsIdGreaterThan(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 5);
  }
  public static BeanPredicate indexConsIdIn(List<Long> indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 8);
  }
  
  public static BeanPredicate indexConsIdLessThanOrEqual(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 6);
  }
  public static BeanPredicate indexConsIdLessThan(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 7);
  }
  public static BeanPredicate indexConsIdNotEqual(Long indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 1);
  }
  public static BeanPredicate indexConsIdNotIn(List<Long> indexConsId){
    return new BeanPredicate("IndexDefinition", "INDEX_CONS_ID", indexConsId, 9);
  }
  
  public static BeanPredicate columnIdEqual(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 0);
  }
  public static BeanPredicate columnIdGreaterThanOrEqual(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 4);
  }
  public static BeanPredicate columnIdGreaterThan(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 5);
  }
  public static BeanPredicate columnIdIn(List<Long> columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 8);
  }
  
  public static BeanPredicate columnIdLessThanOrEqual(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 6);
  }
  public static BeanPredicate columnIdLessThan(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 7);
  }
  public static BeanPredicate columnIdNotEqual(Long columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 1);
  }
  public static BeanPredicate columnIdNotIn(List<Long> columnId){
    return new BeanPredicate("IndexDefinition", "COLUMN_ID", columnId, 9);
  }
  
  /**
   * Joins ConstraintDefinition as the base table to IndexDefinition as the referenced table on
   * CONSTRAINT_ID matching INDEX_CONS_ID. The reversed form swaps which table is the base.
   */
  public static Join getIndexConsIdJoin(int joinType){
    String[] baseColumns=  {"CONSTRAINT_ID"};
    String[] refColumns = {"INDEX_CONS_ID"};
    return new Join("ConstraintDefinition", "IndexDefinition", baseColumns, refColumns,joinType);
  }
  public static Join getReversedIndexConsIdJoin(int joinType){
    String[] refColumns=  {"CONSTRAINT_ID"};
    String[] baseColumns = {"INDEX_CONS_ID"};
    return new Join("IndexDefinition", "ConstraintDefinition", baseColumns, refColumns,joinType);
  }
  
  /**
   * A null or empty alias yields the plain table. Any other alias is applied to its table,
   * separately for the base and the referenced side.
   */
  public static Join getIndexConsIdJoin(int joinType, String baseTableAlias, String refTableAlias){
   String[] baseColumns=  {"CONSTRAINT_ID"};
    String[] refColumns = {"INDEX_CONS_ID"};
    Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false ? new Table("ConstraintDefinition", baseTableAlias):new Table("ConstraintDefinition");
    Table refTable = refTableAlias!= null && refTableAlias.isEmpty() == false ? new Table("IndexDefinition", refTableAlias):new Table("IndexDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  public static Join getReversedIndexConsIdJoin(int joinType, String baseTableAlias, String refTableAlias){
   String[] refColumns=  {"CONSTRAINT_ID"};
    String[] baseColumns = {"INDEX_CONS_ID"};
    Table refTable = refTableAlias!= null && refTableAlias.isEmpty() == false ? new Table("ConstraintDefinition", refTableAlias):new Table("ConstraintDefinition");
    Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false ? new Table("IndexDefinition", baseTableAlias):new Table("IndexDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  
  /**
   * Follows the same pattern for ColumnDetails, where both sides of the join use a column named
   * COLUMN_ID.
   */
  public static Join getColumnIdJoin(int joinType){
    String[] baseColumns=  {"COLUMN_ID"};
    String[] refColumns = {"COLUMN_ID"};
    return new Join("ColumnDetails", "IndexDefinition", baseColumns, refColumns,joinType);
  }
  public static Join getReversedColumnIdJoin(int joinType){
    String[] refColumns=  {"COLUMN_ID"};
    String[] baseColumns = {"COLUMN_ID"};
    return new Join("IndexDefinition", "ColumnDetails", baseColumns, refColumns,joinType);
  }
  
  public static Join getColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias){
   String[] baseColumns=  {"COLUMN_ID"};
    String[] refColumns = {"COLUMN_ID"};
    Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false ? new Table("ColumnDetails", baseTableAlias):new Table("ColumnDetails");
    Table refTable = refTableAlias!= null && refTableAlias.isEmpty() == false ? new Table("IndexDefinition", refTableAlias):new Table("IndexDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  /**
   * In the reversed aliased form, IndexDefinition is the base table and ColumnDetails the
   * referenced one, each aliased only when its alias is non-empty.
   */
  public static Join getReversedColumnIdJoin(int joinType, String baseTableAlias, String refTableAlias){
   String[] refColumns=  {"COLUMN_ID"};
    String[] baseColumns = {"COLUMN_ID"};
    Table refTable = refTableAlias!= null && refTableAlias.isEmpty() == false ? new Table("ColumnDetails", refTableAlias):new Table("ColumnDetails");
    Table baseTable = baseTableAlias!=null && baseTableAlias.isEmpty() == false ? new Table("IndexDefinition", baseTableAlias):new Table("IndexDefinition");
    return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
  }
  
  
}
