/*
 * Maps one row of the Relvars_To_Tables table onto a bean holding a Long RELVAR_ID primary key and
 * a String TABLE_NAME. Values are loaded through update(Row) or update(EntityRow). updateRelations
 * then looks RELVAR_ID up in the parent EntityDataSet to link a Relvars entity and record the
 * relation index. Equality, the hash code and the nested key class all depend on relvarId alone.
 * Static helpers build BeanPredicates whose integer operator codes are the ones evaluate()
 * interprets, and Joins between Relvars and this table, while writeExternal/readExternal use a
 * marker byte per field so that nulls survive serialization.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Relvars_To_Tables implements Entity,Externalizable  {

    static final long serialVersionUID =  -575879741;

  /**
   * Cached hash; -1 means not yet computed. hashCode() adds to this starting value and never
   * recomputes it afterwards, so relvarId should stay fixed while the bean is held in a hash-based
   * collection.
   */
  private int  hashCode = -1;




  private EntityDataSet  parentDataSet;

  /**
   * Public no-arg constructor, which Externalizable needs to rebuild the bean before readExternal
   * fills it.
   */
  public Relvars_To_Tables(){
    hashCode = -1 ;
  }

  public Relvars_To_Tables(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    hashCode = -1 ;
  }

  /**
   * Copies only the two column values from pseudoBean; relvarIdBean is not carried over and the
   * cached hash starts over at -1.
   */
  public Relvars_To_Tables(EntityDataSet parentDataSet, Relvars_To_Tables pseudoBean) {
    this.parentDataSet = parentDataSet;
    hashCode = -1 ;
    this.setRelvarId( pseudoBean.getRelvarId());
    this.setTableName( pseudoBean.getTableName());
  }

/**
 * Lookup key holding the primitive RELVAR_ID, with its hash computed once in the constructor; two
 * keys are equal only when their ids match and their classes are identical.
 */
public static class RelvarsToTablesEntityKey implements Entity.EntityKey {
    private final long  relvarId;
    private final int hashCode;

    public RelvarsToTablesEntityKey(long relvarId) {
        this.relvarId = relvarId;
        hashCode = Long.hashCode(relvarId);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        }
        RelvarsToTablesEntityKey passedEntityKey = (RelvarsToTablesEntityKey) object;
        if( this.relvarId != passedEntityKey.relvarId ) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return hashCode;
    }

    @Override
    public String toString() {
        // Renders the id in brackets, e.g. id 42 gives "[42]".
        return "[" + relvarId + "]";
    }
}

  /**
   * Returns a copy of this RelvarsToTables having the passed EntityDataSet as the parent
   * @param parentDataSet The parent of the new RelvarsToTables
   * @return RelvarsToTables A copy of this RelvarsToTables
   */
  @Override
  public Entity getCopy( EntityDataSet parentDataSet ) {
    return new Relvars_To_Tables( parentDataSet, this);
  }

  /**
   * Returns the tableName
   */
  @Override
  public String getTableNameInDataBase() {
    return "Relvars_To_Tables";
  }

  /**
   * Returns the parent EntityDataSet
   * @return EntityDataSet The parent EntityDataSet of this entity
   */
  @Override
  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  @Override
  public void setParentDataSet(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
  }

  @Override
  public Entity.EntityKey getPrimaryKey() {
    // relvarId is unboxed into the key's long constructor, so it must be set first or a
    // NullPointerException is thrown.
    return new RelvarsToTablesEntityKey(relvarId);
  }

  /**
   * Returns the row with primary key set
   * @return Row with primary key set
   */
  @Override
  public Row getRowWithPK(){
    Row row = new Row("Relvars_To_Tables");
    row.set("RELVAR_ID" , relvarId);
    return row;
  }

  /**
   * Returns the criteria with primary key set
   * @return Criteria The criteria
   */
  @Override
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column column = null;

    column = new Column("Relvars_To_Tables", "RELVAR_ID");
    pkCriteria = new Criteria(column, relvarId, 0);

    return pkCriteria;
	}
    /**
     * The same static array is returned by getPKColumnDetails, so a caller that changes it also
     * changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns  =  { "RELVAR_ID"};

   private  Long relvarId ;
   private  String tableName ;

   /**
    * Related Relvars entity filled in by updateRelations; it plays no part in equals, hashCode,
    * toString or serialization.
    */
   private Relvars  relvarIdBean;

  public static String[] getPKColumnDetails(){
    return pkColumns;
  }

  /**
   * True only if every passed name is in pkColumns, compared case-sensitively. For example,
   * ("RELVAR_ID") gives true and ("RELVAR_ID","TABLE_NAME") gives false, while a call with no
   * arguments returns true because the loop never runs.
   */
  public static boolean isPrimaryKey(String...columns) {
    for (int i = 0; i < columns.length; i++) {
      if (!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }

  @Override
  public Object get(String columnName){
    if( "RELVAR_ID".equals(columnName))
    {
      return getRelvarId();
    }
    else if( "TABLE_NAME".equals(columnName))
    {
      return getTableName();
    }
    return null;
  }

  public void setRelvarId(Long relvarId){
    this.relvarId=relvarId;
  }

  public Long getRelvarId(){
    return relvarId;
  }

  public void setTableName(String tableName){
    this.tableName=tableName;
  }

  public String getTableName(){
    return tableName;
  }

  public void setRelvarIdBean(Relvars relvarIdBean ) {
    this.relvarIdBean = relvarIdBean;
  }

  public Relvars getRelvarIdBean(){
    return this.relvarIdBean;
  }

/**
   * This method is used to create a Predicate with a pk column using the primary key of this class<br>
   *   in juntable <b>RelvarsToTables</b>.
   * @param relvarId
   * @return Predicate created with passed params
   */
  public static Predicate getPKPredicate(Long relvarId) {
    // Wraps the single equality predicate in an all-predicate, so the result matches only beans
    // whose RELVAR_ID equals the argument.
    return PredicateUtils.allPredicate(new Predicate[]{ relvarIdEqual( relvarId) });
  }

  @Override
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    // A null row is ignored and leaves the bean unchanged, while a row from another table is
    // rejected. The casts below throw ClassCastException if the row holds other types.
    if (row == null) {
      return;
    } else if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    this.setRelvarId((Long)row.get("RELVAR_ID"));
    this.setTableName((String)row.get("TABLE_NAME"));
  }

  @Override
  public void update(EntityRow row) throws SQLException {
    if (row == null) {
      return;
    }
    else if (!row.getTableName().equals(this.getTableNameInDataBase())) {
      throw new IllegalArgumentException("Table names do not match");
    }

    // Column index 0 is RELVAR_ID and 1 is TABLE_NAME. When some values are absent, only the
    // present ones are copied, so missing columns keep the bean's current values instead of
    // becoming null.
    if (row.allColumnValuesPresent()) {
      this.setRelvarId((Long)row.get(0));
      this.setTableName((String)row.get(1));
    } else {
      if (row.isColumnValuePresent(0)) {
        this.setRelvarId((Long)row.get(0));
      }
      if (row.isColumnValuePresent(1)) {
        this.setTableName((String)row.get(1));
      }
    }
  }

  @Override
  public void updateRelations() {
	    Relvars relvarsToTablesFkEntity = null;
                  // With a null relvarId no lookup happens and any previously linked relvarIdBean
                  // is kept.
                  if ( this.relvarId != null ) {
	                      // When RELVAR_ID is the primary key of Relvars, the parent is fetched by
	                      // key. Otherwise it is found by matching a predicate on Relvars'
	                      // RELVAR_ID.
	                      if( Relvars.isPrimaryKey("RELVAR_ID") ) {
	                        Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey( this.relvarId  );
	                        relvarsToTablesFkEntity =  (Relvars) parentDataSet.getEntity( "Relvars",  key);
	                      }
	                      else
	                      {
	                        BeanPredicate  relvarsToTablesFkPredicate = Relvars.relvarIdEqual(this.relvarId );
	                        relvarsToTablesFkEntity =  (Relvars) parentDataSet.getEntity( relvarsToTablesFkPredicate);
	                      }
	                  }
    // If no Relvars entity was found, neither the bean nor the relation index is touched.
    if( relvarsToTablesFkEntity != null)
    {
      this.setRelvarIdBean(relvarsToTablesFkEntity);
	  parentDataSet.updateRelationIndex(relvarsToTablesFkEntity,this,"RELVAR_ID");
    }
  }

  @Override
  public boolean evaluate(String columnName,Object value,int operator){
    if("RELVAR_ID".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getRelvarId(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getRelvarId(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getRelvarId(),(Long)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)value);
        case 7:
          return BeanPredicateUtil.lessThan(getRelvarId(),(Long)value);
        case 8:
          return BeanPredicateUtil.in(getRelvarId(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getRelvarId(),(Collection)value);

      }
    }
    else if("TABLE_NAME".equals(columnName))
    {
      switch(operator)
      {
        case 0:
          return BeanPredicateUtil.equal(getTableName(),value);
        case 1:
          return BeanPredicateUtil.notEqual(getTableName(),value);
        case 4:
          return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);
        case 5:
          return BeanPredicateUtil.greaterThan(getTableName(),(String)value);
        case 6:
          return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);
        case 7:
          return BeanPredicateUtil.lessThan(getTableName(),(String)value);
        case 8:
          return BeanPredicateUtil.in(getTableName(),(Collection)value);
        case 9:
          return BeanPredicateUtil.notIn(getTableName(),(Collection)value);
        case 10:
          return BeanPredicateUtil.startsWith(getTableName(),(String)value);
        case 11:
          return BeanPredicateUtil.endsWith(getTableName(),(String)value);
        case 12:
          return BeanPredicateUtil.contains(getTableName(),(String)value);
        case 13:
          return BeanPredicateUtil.notContains(getTableName(),(String)value);
      }
    }
    return false;
  }

  @Override
  public boolean equals(Object passedObject) {
    // Only relvarId is compared and tableName is ignored. Two beans whose ids are both null count
    // as equal, and a null id never equals a non-null one.
    if(passedObject == null ) return false;

    if (this == passedObject)
    {
      return true;
    }
    if (!(passedObject instanceof Relvars_To_Tables)) {
      return false;
    }
    Relvars_To_Tables passedRelvars_To_Tables = (Relvars_To_Tables) passedObject;
    boolean isPassedPKNull = passedRelvars_To_Tables.getRelvarId() == null;
    boolean isThisPKNull = this.relvarId == null;
    if (isPassedPKNull || isThisPKNull ) {
      if( isPassedPKNull != isThisPKNull) return false;
    } else if (!passedRelvars_To_Tables.getRelvarId().equals(this.relvarId)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // The result is the id's hash minus one, because it is added to the -1 sentinel; relvarId 5
    // gives -1 + 5 = 4. A null id leaves -1. An id whose hash is 0 also leaves -1, so that case is
    // recomputed on every call but gives the same answer.
    if( (hashCode == -1) && (this.relvarId != null) ){

      hashCode += this.relvarId.hashCode();
    }
    return hashCode;
  }

  @Override
  public String toString() {
	String equal = "=";
	String comma = ","; 
    StringBuilder stringBuilder = new StringBuilder();
    // Produces text such as Relvars_To_Tables={RELVAR_ID=7,TABLE_NAME=T1}, with null printed for
    // unset values.
    stringBuilder = stringBuilder.append(this.getTableNameInDataBase()).append(equal).append("{");
    stringBuilder = stringBuilder.append("RELVAR_ID").append(equal).append(this.getRelvarId()).append(comma);
    stringBuilder = stringBuilder.append("TABLE_NAME").append(equal).append(this.getTableName()).append("}");
    return stringBuilder.toString();
  }

  @Override
  public void writeExternal(ObjectOutput out) throws IOException {
    // Each field is written in a fixed order as a 'p' byte when null, or as an 's' byte followed
    // by the value. readExternal must read the fields in this same order.
    if(this.relvarId == null) {out.writeByte('p');} 
    else {out.writeByte('s');out.writeLong(relvarId);
    }
    if(this.tableName == null) {out.writeByte('p');}
    else {out.writeByte('s');out.writeUTF(tableName);
    }
  }

  @Override
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
  // Any marker other than 'p' is followed by a value. A field whose marker is 'p' is left as it
  // was, which is null on a bean made with the no-arg constructor.
  if(in.readByte() != 'p') {this.relvarId = in.readLong();
  }
  if(in.readByte() != 'p') {this.tableName = in.readUTF();
  }
  }

  /**
   * Each factory tags its value with the table, the column and an operator code that evaluate()
   * understands; this one uses 0, equality.
   */
  public static BeanPredicate relvarIdEqual(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,0);
  }

  public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,4);
  }

  public static BeanPredicate relvarIdGreaterThan(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,5);
  }

  /**
   * The In and NotIn factories pass the whole list as the value, with codes 8 and 9.
   */
  public static BeanPredicate relvarIdIn(List<Long> relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,8);
  }

  public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,6);
  }

  public static BeanPredicate relvarIdLessThan(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,7);
  }

  public static BeanPredicate relvarIdNotEqual(Long relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,1);
  }

  public static BeanPredicate relvarIdNotIn(List<Long> relvarId){
    return new BeanPredicate("Relvars_To_Tables","RELVAR_ID",relvarId,9);
  }

  /**
   * The string-matching codes 10 to 13 are handled in evaluate() only for TABLE_NAME, which is why
   * no such factories exist for RELVAR_ID.
   */
  public static BeanPredicate tableNameContains(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,12);
  }

  public static BeanPredicate tableNameEndsWith(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,11);
  }

  public static BeanPredicate tableNameNotContains(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,13);
  }

  public static BeanPredicate tableNameStartsWith(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,10);
  }

  public static BeanPredicate tableNameEqual(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,0);
  }

  public static BeanPredicate tableNameIn(List<String> tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,8);
  }

  public static BeanPredicate tableNameNotEqual(String tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,1);
  }

  public static BeanPredicate tableNameNotIn(List<String> tableName){
    return new BeanPredicate("Relvars_To_Tables","TABLE_NAME",tableName,9);
  }

    /**
     * Joins Relvars as the base table to this table as the referred table, matching RELVAR_ID on
     * both sides with the caller's join type.
     */
    public static Join getRelvarIdJoin(int joinType) {
          String[] baseTableColumns = {"RELVAR_ID"};
          String[] referredTableColumns = {"RELVAR_ID"};

          return new Join("Relvars", "Relvars_To_Tables", baseTableColumns, referredTableColumns, joinType);
        }

/**
 * Same column pairing as getRelvarIdJoin, but this table is the base and Relvars is referred.
 */
public static Join getReversedRelvarIdJoin(int joinType) {
          String[] referredTableColumns = {"RELVAR_ID"};
          String[] baseTableColumns = {"RELVAR_ID"};

          return new Join("Relvars_To_Tables", "Relvars", baseTableColumns, referredTableColumns, joinType);
        }

  public static Join getRelvarIdJoin(int joinType,String baseTableAlias, String referredTableAlias) {
          String[] baseTableColumns = {"RELVAR_ID"};
          String[] referredTableColumns = {"RELVAR_ID"};
          // A null or empty alias means the table is used under its plain name.
          Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Relvars", baseTableAlias) :  new Table("Relvars");
          Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("Relvars_To_Tables", referredTableAlias) : new Table("Relvars_To_Tables");

          return new Join(baseTable, referredTable, baseTableColumns, referredTableColumns, joinType);
        }

public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias, String referredTableAlias) {
          String[] referredTableColumns = {"RELVAR_ID"};
          String[] baseTableColumns = {"RELVAR_ID"};

          // The reversed form applies the aliases the other way round: baseTableAlias names this
          // table and referredTableAlias names Relvars.
          Table referredTable = referredTableAlias != null && !referredTableAlias.isEmpty() ? new Table("Relvars", referredTableAlias) : new Table("Relvars");
          Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Relvars_To_Tables", baseTableAlias) : new Table("Relvars_To_Tables");

          return new Join(baseTable, referredTable, baseTableColumns, referredTableColumns, joinType);
        }

}
