/*
 * Holds one row of the UVHValues table as an in-memory entity with five columns, identified by
 * UVHID and linked to a ConfFile row through FILEID. Values come in from a persistence Row by
 * column name or from an EntityRow by position. They go out through get, toString and
 * Externalizable serialization. The static factories build BeanPredicate objects that carry a
 * column name and an operator code, and evaluate tests this instance's values against those same
 * codes. updateRelations needs parentDataSet to be set, because it resolves the ConfFile there and
 * records the link in that data set's relation index.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class UVHValues implements Entity, Externalizable {

  static final long serialVersionUID = -1293842229L ;

  /**
   * Cached hash, where -1 means not yet computed; each constructor resets it, and readExternal
   * relies on the no-arg constructor having done so.
   */
  private int hashCode=-1;

  /**
   * The data set this entity belongs to; it is not serialized, so after readExternal it stays null
   * until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-arg constructor, which Externalizable needs so that readExternal can fill a fresh
   * instance.
   */
  public UVHValues () {
    super();
    hashCode=-1;
  }

  public UVHValues (EntityDataSet pDataSet) {
    super();
    this.parentDataSet=pDataSet;
    hashCode=-1;
  }

  /**
   * Copies the five column values into an entity owned by pDataSet; fileidBean is not copied, so
   * call updateRelations on the copy to link it again.
   */
  public UVHValues (EntityDataSet pDataSet, UVHValues pCopyEntity) {
    super();
    this.parentDataSet=pDataSet;
    hashCode=-1;
    UVHValues copyEntity=(UVHValues) pCopyEntity;

    this.uvhid = copyEntity.getUvhid();
    this.fileid = copyEntity.getFileid();
    this.pattern = copyEntity.getPattern();
    this.tableId = copyEntity.getTableId();
    this.genvalues = copyEntity.getGenvalues();
  }

  /**
   * Value key wrapping only the primitive UVHID, used to look entities up in a data set by primary
   * key.
   */
  public static class UVHValuesEntityKey implements Entity.EntityKey {

    private final long uvhid ;

    /**
     * Computed once in the constructor from the final uvhid, so it can never go stale.
     */
    private final int hashCode ;

    public UVHValuesEntityKey(long uvhid) {
      this.uvhid = uvhid;
      // Long.hashCode folds the high half into the low half, e.g. uvhid 5 gives 5 and uvhid
      // 4294967296 gives 1.
      this.hashCode = Long.hashCode(uvhid);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      // Requires the exact same class, so a key of a subclass or of another entity type with an
      // equal id is never equal.
      if (o == null || getClass() != o.getClass()) return false;
      UVHValuesEntityKey passedEntityKey = (UVHValuesEntityKey) o;
      if (uvhid != passedEntityKey.uvhid) return false;

      return true;
    }

    @Override
    public int hashCode() {
      return this.hashCode;
    }

    @Override
    public String toString() {
      // Renders the key as the id in brackets, e.g. uvhid 42 gives "[42]".
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      sb.append(this.uvhid);
      sb.append("]");
      return sb.toString();
    }

  }

  /**
   * Delegates to the copy constructor, so the copy shares no data set membership with this one and
   * has no fileidBean.
   */
  public Entity getCopy(EntityDataSet pDataSet) {
    return new UVHValues(pDataSet, this);
  }

  public String getTableNameInDataBase() {
    return "UVHValues";
  }

  public EntityDataSet getParentDataSet() {
    return parentDataSet;
  }

  public void setParentDataSet(EntityDataSet pDataSet) {
    this.parentDataSet = pDataSet;
  }

  /**
   * The Long field is unboxed into the key's long parameter, so uvhid must be set before this is
   * called or a NullPointerException follows.
   */
  public EntityKey getPrimaryKey(){
    return new UVHValuesEntityKey(uvhid);
  }

  /**
   * Builds a Row that carries only the UVHID value, enough to identify this record without its
   * other columns.
   */
  public Row getRowWithPK() {
    Row row = new Row("UVHValues");
    row.set("UVHID", uvhid);
    return row;
  }

  public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
    com.adventnet.ds.query.Criteria pkCriteria = null;
    Column UVHIDColumn = new Column("UVHValues", "UVHID");
    // Uses the same operator code 0 that uvhidEqual passes to BeanPredicate, matching
    // UVHValues.UVHID against this entity's id.
    pkCriteria = new com.adventnet.ds.query.Criteria(UVHIDColumn,uvhid,0);
    return pkCriteria;
  }

  /**
   * The one primary key column; getPKColumnDetails returns this same array, so callers must not
   * modify it because isPrimaryKey reads it.
   */
  private static String[] pkColumns={"UVHID"};
  private Long uvhid;
  private Long fileid;
  private String pattern;
  private Long tableId;
  private Long genvalues;
  /**
   * Resolved ConfFile for fileid, filled only by updateRelations or setFileidBean and never
   * serialized.
   */
  private com.zoho.creator.entitymodel.persistence.ConfFile fileidBean;

  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only when every name given is a primary key column, e.g. ("UVHID") gives true and
   * ("UVHID", "FILEID") gives false; with no arguments the loop never runs, so the result is true.
   */
  public static boolean isPrimaryKey(String ... columns){
    for(int i=0; i<columns.length; i++) {
      if(!ArrayUtils.contains(pkColumns, columns[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Matches exact upper-case column names; an unknown name returns null, the same as a known
   * column whose value is null.
   */
  public Object get(String columnName){
    if("UVHID".equals(columnName))
    {
      return getUvhid();
    }

    if("FILEID".equals(columnName))
    {
      return getFileid();
    }

    if("PATTERN".equals(columnName))
    {
      return getPattern();
    }

    if("TABLE_ID".equals(columnName))
    {
      return getTableId();
    }

    if("GENVALUES".equals(columnName))
    {
      return getGenvalues();
    }

    return null;
  }

  public void setUvhid(Long uvhid) {
    this.uvhid = uvhid;
  }

  public Long getUvhid() {
    return uvhid;
  }

  public void setFileid(Long fileid) {
    this.fileid = fileid;
  }

  public Long getFileid() {
    return fileid;
  }

  public void setPattern(String pattern) {
    this.pattern = pattern;
  }

  public String getPattern() {
    return pattern;
  }

  public void setTableId(Long tableId) {
    this.tableId = tableId;
  }

  public Long getTableId() {
    return tableId;
  }

  public void setGenvalues(Long genvalues) {
    this.genvalues = genvalues;
  }

  public Long getGenvalues() {
    return genvalues;
  }

  public void setFileidBean(ConfFile fileidBean) {
    this.fileidBean = fileidBean;
  }

  public com.zoho.creator.entitymodel.persistence.ConfFile getFileidBean() {
    return fileidBean;
  }

  /**
   * Wraps the single UVHID equality predicate in an all-of predicate, which is true exactly when
   * that one predicate is.
   */
  public static Predicate getPKPredicate(Long uvhid) {
    return PredicateUtils.allPredicate(new Predicate[] { uvhidEqual(uvhid) } );
  }

  /**
   * A null row is ignored; otherwise all five fields are overwritten from the row.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException  {
    if(row==null) {
      return;
    }

    // Checks against the row's original table name, so a row from any other table throws instead
    // of filling wrong fields.
    if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
      throw new IllegalArgumentException("Tablenames do not match") ;
    }
    // Each cast assumes the row holds a Long or a String for that column; another type throws
    // ClassCastException partway through, leaving earlier fields already set.
    this.setUvhid((java.lang.Long)row.get("UVHID"));
    this.setFileid((java.lang.Long)row.get("FILEID"));
    this.setPattern((java.lang.String)row.get("PATTERN"));
    this.setTableId((java.lang.Long)row.get("TABLE_ID"));
    this.setGenvalues((java.lang.Long)row.get("GENVALUES"));

  }

  /**
   * Reads by position, in the order UVHID, FILEID, PATTERN, TABLE_ID, GENVALUES; changing the
   * column order breaks this mapping.
   */
  public void update(EntityRow row) throws SQLException {
    if(row==null){
      return;
    }
    if(!row.getTableName().equals(getTableNameInDataBase())){
      throw new IllegalArgumentException("Table names do not match");
    }
    // With every column present, all fields are replaced; otherwise only the present positions are
    // copied, so a row holding just position 2 updates pattern and keeps the other four values.
    if(row.allColumnValuesPresent()) {
      this.setUvhid((java.lang.Long)row.get(0));
      this.setFileid((java.lang.Long)row.get(1));
      this.setPattern((java.lang.String)row.get(2));
      this.setTableId((java.lang.Long)row.get(3));
      this.setGenvalues((java.lang.Long)row.get(4));
    }
    else{
      if(row.isColumnValuePresent(0)){
        this.setUvhid((java.lang.Long)row.get(0));
        }
      if(row.isColumnValuePresent(1)){
        this.setFileid((java.lang.Long)row.get(1));
        }
      if(row.isColumnValuePresent(2)){
        this.setPattern((java.lang.String)row.get(2));
        }
      if(row.isColumnValuePresent(3)){
        this.setTableId((java.lang.Long)row.get(3));
        }
      if(row.isColumnValuePresent(4)){
        this.setGenvalues((java.lang.Long)row.get(4));
        }
    }
  }

  /**
   * Resolves fileid to its ConfFile in parentDataSet, sets fileidBean and registers the link under
   * FILEID; if fileid is null or no match is found, fileidBean keeps its previous value.
   */
  public void updateRelations() {
    com.zoho.creator.entitymodel.persistence.ConfFile uvhvaluesFkEntity = null;
    if(this.fileid != null) {
      // When FILEID is ConfFile's primary key, the direct key lookup is used; otherwise the data
      // set is searched with an equality predicate on ConfFile.FILEID.
      if(ConfFile.isPrimaryKey("FILEID")) {
        ConfFile.ConfFileEntityKey key=new ConfFile.ConfFileEntityKey(this.fileid);
        // parentDataSet is dereferenced here without a null check, so the entity must already
        // belong to a data set when fileid is set.
        uvhvaluesFkEntity = (com.zoho.creator.entitymodel.persistence.ConfFile) parentDataSet.getEntity("ConfFile" , key);
      }
      else {
        BeanPredicate uvhvaluesFkPredicate = ConfFile.fileidEqual(this.fileid);
        uvhvaluesFkEntity = (com.zoho.creator.entitymodel.persistence.ConfFile) parentDataSet.getEntity(uvhvaluesFkPredicate);
      }
    }
    if(uvhvaluesFkEntity !=null) {
      this.setFileidBean(uvhvaluesFkEntity);
      // Records this entity as referencing the ConfFile, so the data set can find UVHValues rows
      // from their ConfFile.
      this.parentDataSet.updateRelationIndex(uvhvaluesFkEntity, this, "FILEID");
    }
  }

  /**
   * Tests one column against a value with an operator code; an unknown column name or an unhandled
   * code, such as 2 or 3, falls through to return false.
   */
  public boolean evaluate(String columnName, Object value,int operator){
    if("UVHID".equals(columnName)){
      switch(operator){

        // Codes 0 and 1 pass the value uncast, while the range codes cast it to Long, so a value
        // of another type throws ClassCastException only for codes 4 to 7.
        case 0 :
          {
            return BeanPredicateUtil.equal(getUvhid(), value);
          }

        case 1 :
          {
            return BeanPredicateUtil.notEqual(getUvhid(), value);
          }

        // Codes 4, 5, 6 and 7 are greater-or-equal, greater, less-or-equal and less, in that
        // order, which matches the codes used by the uvhid factory methods.
        case 4 :
          {
            return BeanPredicateUtil.greaterThanOrEqual(getUvhid(), (java.lang.Long)value);
          }

        case 5 :
          {
            return BeanPredicateUtil.greaterThan(getUvhid(), (java.lang.Long)value);
          }

        case 6 :
          {
            return BeanPredicateUtil.lessThanOrEqual(getUvhid(), (java.lang.Long)value);
          }

        case 7 :
          {
            return BeanPredicateUtil.lessThan(getUvhid(), (java.lang.Long)value);
          }


      // Codes 8 and 9 test membership and need the value to be a Collection, as built by uvhidIn
      // and uvhidNotIn from a List.
      case 8 :
        {
          return BeanPredicateUtil.in(getUvhid(), (Collection)value);
        }

      case 9 :
        {
          return BeanPredicateUtil.notIn(getUvhid(), (Collection)value);
        }

      }

    }

    if("FILEID".equals(columnName)){
      switch(operator){

        case 0 :
          {
            return BeanPredicateUtil.equal(getFileid(), value);
          }

        case 1 :
          {
            return BeanPredicateUtil.notEqual(getFileid(), value);
          }

        case 4 :
          {
            return BeanPredicateUtil.greaterThanOrEqual(getFileid(), (java.lang.Long)value);
          }

        case 5 :
          {
            return BeanPredicateUtil.greaterThan(getFileid(), (java.lang.Long)value);
          }

        case 6 :
          {
            return BeanPredicateUtil.lessThanOrEqual(getFileid(), (java.lang.Long)value);
          }

        case 7 :
          {
            return BeanPredicateUtil.lessThan(getFileid(), (java.lang.Long)value);
          }


      case 8 :
        {
          return BeanPredicateUtil.in(getFileid(), (Collection)value);
        }

      case 9 :
        {
          return BeanPredicateUtil.notIn(getFileid(), (Collection)value);
        }

      }

    }

    if("PATTERN".equals(columnName)){
      switch(operator){

        case 0 :
          {
            return BeanPredicateUtil.equal(getPattern(), value);
          }

        case 1 :
          {
            return BeanPredicateUtil.notEqual(getPattern(), value);
          }

        case 4 :
          {
            return BeanPredicateUtil.greaterThanOrEqual(getPattern(), (java.lang.String)value);
          }

        case 5 :
          {
            return BeanPredicateUtil.greaterThan(getPattern(), (java.lang.String)value);
          }

        case 6 :
          {
            return BeanPredicateUtil.lessThanOrEqual(getPattern(), (java.lang.String)value);
          }

        case 7 :
          {
            return BeanPredicateUtil.lessThan(getPattern(), (java.lang.String)value);
          }


      case 8 :
        {
          return BeanPredicateUtil.in(getPattern(), (Collection)value);
        }

      case 9 :
        {
          return BeanPredicateUtil.notIn(getPattern(), (Collection)value);
        }

      // Only PATTERN handles the text codes 10 to 13, which are starts-with, ends-with, contains
      // and not-contains; on numeric columns these codes return false.
      case 10 :
        {
          return BeanPredicateUtil.startsWith(getPattern(), (java.lang.String)value);
        }

      case 11 :
        {
          return BeanPredicateUtil.endsWith(getPattern(), (java.lang.String)value);
        }

      case 12 :
        {
          return BeanPredicateUtil.contains(getPattern(), (java.lang.String)value);
        }

      case 13 :
        {
          return BeanPredicateUtil.notContains(getPattern(), (java.lang.String)value);
        }

      }

    }

    if("TABLE_ID".equals(columnName)){
      switch(operator){

        case 0 :
          {
            return BeanPredicateUtil.equal(getTableId(), value);
          }

        case 1 :
          {
            return BeanPredicateUtil.notEqual(getTableId(), value);
          }

        case 4 :
          {
            return BeanPredicateUtil.greaterThanOrEqual(getTableId(), (java.lang.Long)value);
          }

        case 5 :
          {
            return BeanPredicateUtil.greaterThan(getTableId(), (java.lang.Long)value);
          }

        case 6 :
          {
            return BeanPredicateUtil.lessThanOrEqual(getTableId(), (java.lang.Long)value);
          }

        case 7 :
          {
            return BeanPredicateUtil.lessThan(getTableId(), (java.lang.Long)value);
          }


      case 8 :
        {
          return BeanPredicateUtil.in(getTableId(), (Collection)value);
        }

      case 9 :
        {
          return BeanPredicateUtil.notIn(getTableId(), (Collection)value);
        }

      }

    }

    if("GENVALUES".equals(columnName)){
      switch(operator){

        case 0 :
          {
            return BeanPredicateUtil.equal(getGenvalues(), value);
          }

        case 1 :
          {
            return BeanPredicateUtil.notEqual(getGenvalues(), value);
          }

        case 4 :
          {
            return BeanPredicateUtil.greaterThanOrEqual(getGenvalues(), (java.lang.Long)value);
          }

        case 5 :
          {
            return BeanPredicateUtil.greaterThan(getGenvalues(), (java.lang.Long)value);
          }

        case 6 :
          {
            return BeanPredicateUtil.lessThanOrEqual(getGenvalues(), (java.lang.Long)value);
          }

        case 7 :
          {
            return BeanPredicateUtil.lessThan(getGenvalues(), (java.lang.Long)value);
          }


      case 8 :
        {
          return BeanPredicateUtil.in(getGenvalues(), (Collection)value);
        }

      case 9 :
        {
          return BeanPredicateUtil.notIn(getGenvalues(), (Collection)value);
        }

      }

    }


    // Reached when the column is unknown or its switch has no case for the operator.
    return false;

  }

  /**
   * Identity is UVHID alone, so two entities with the same id but different other columns are
   * equal, and two with null ids are equal too.
   */
  public boolean equals(final Object obj) {
    if (obj == null) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof UVHValues)) {
      return false;
    }
    UVHValues passedUVHValues = (UVHValues) obj;
    boolean isPassedUvhidNull = passedUVHValues.getUvhid() == null;
    boolean isThisUvhidNull = this.uvhid == null;
    // Both ids set: compare them; exactly one set: not equal; both null: falls through to true.
    if(!isPassedUvhidNull && !isThisUvhidNull) {
      if (!(passedUVHValues.getUvhid().equals(this.uvhid))) {
        return false;
      }
    }
    else if((isPassedUvhidNull != isThisUvhidNull)) {
      return false;
    }

    return true;
  }

  /**
   * Starts from the -1 sentinel and adds the id's hash, e.g. uvhid 5 gives -1 + 5 = 4; with a null
   * id the result is -1 and nothing is cached.
   */
  public int hashCode() {
    if(this.hashCode == -1)
    {
      if(this.uvhid != null)
      {  
        // After the first call with a non-null id the value stays cached, so later setUvhid calls
        // do not change it; uvhid 0 gives -1 + 0, which is recomputed to the same -1 each time.
        this.hashCode += uvhid.hashCode();
      }

    }
    return hashCode;

  }

  /**
   * Produces the form UVHValues={UVHID=1,FILEID=2,PATTERN=abc,TABLE_ID=3,GENVALUES=4}, printing
   * null for any unset column.
   */
  public String toString() {
    String equal="=";
    String comma=",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("UVHID");
    sb.append(equal);
    sb.append(getUvhid());
    sb.append(comma);
    sb.append("FILEID");
    sb.append(equal);
    sb.append(getFileid());
    sb.append(comma);
    sb.append("PATTERN");
    sb.append(equal);
    sb.append(getPattern());
    sb.append(comma);
    sb.append("TABLE_ID");
    sb.append(equal);
    sb.append(getTableId());
    sb.append(comma);
    sb.append("GENVALUES");
    sb.append(equal);
    sb.append(getGenvalues());
    sb.append("}");
    
    return sb.toString();
  }

  /**
   * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
   * value; readExternal must read in this same order.
   */
  public void writeExternal(ObjectOutput out) throws IOException  {
    if(uvhid==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(uvhid);
    }
    if(fileid==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(fileid);
    }
    if(pattern==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      // writeUTF limits the encoded string to 65535 bytes, so a longer pattern makes serialization
      // throw UTFDataFormatException.
      out.writeUTF(pattern);
    }
    if(tableId==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(tableId);
    }
    if(genvalues==null){
      out.writeByte('p');
    }
    else{
      out.writeByte('s');
      out.writeLong(genvalues);
    }
  }

  /**
   * Any marker other than 'p' is taken as a value follower; on a 'p' the field keeps its
   * constructor default of null.
   */
  public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    if((in.readByte())!='p'){
      uvhid=in.readLong();
    }
    if((in.readByte())!='p'){
      fileid=in.readLong();
    }
    if((in.readByte())!='p'){
      pattern=in.readUTF();
    }
    if((in.readByte())!='p'){
      tableId=in.readLong();
    }
    if((in.readByte())!='p'){
      genvalues=in.readLong();
    }
  }

  /**
   * Each factory pairs the column name with the same operator code that evaluate handles: 0 equal,
   * 1 not equal, 4 to 7 range, 8 and 9 in and not in.
   */
  public static BeanPredicate uvhidEqual(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 0);
  }
  public static BeanPredicate uvhidGreaterThanOrEqual(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 4);
  }
  public static BeanPredicate uvhidGreaterThan(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 5);
  }
  /**
   * The list becomes the predicate value that evaluate casts to Collection for code 8.
   */
  public static BeanPredicate uvhidIn(List<Long> uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 8);
  }
  public static BeanPredicate uvhidLessThanOrEqual(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 6);
  }
  public static BeanPredicate uvhidLessThan(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 7);
  }
  public static BeanPredicate uvhidNotEqual(Long uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 1);
  }
  public static BeanPredicate uvhidNotIn(List<Long> uvhid){
    return new BeanPredicate("UVHValues", "UVHID", uvhid, 9);
  }
  public static BeanPredicate fileidEqual(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 0);
  }
  public static BeanPredicate fileidGreaterThanOrEqual(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 4);
  }
  public static BeanPredicate fileidGreaterThan(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 5);
  }
  public static BeanPredicate fileidIn(List<Long> fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 8);
  }
  public static BeanPredicate fileidLessThanOrEqual(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 6);
  }
  public static BeanPredicate fileidLessThan(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 7);
  }
  public static BeanPredicate fileidNotEqual(Long fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 1);
  }
  public static BeanPredicate fileidNotIn(List<Long> fileid){
    return new BeanPredicate("UVHValues", "FILEID", fileid, 9);
  }
  /**
   * The text factories, for contains, ends-with, not-contains and starts-with, use codes 12, 11,
   * 13 and 10, which evaluate handles only for PATTERN.
   */
  public static BeanPredicate patternContains(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 12);
  }
  public static BeanPredicate patternEndsWith(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 11);
  }
  public static BeanPredicate patternNotContains(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 13);
  }
  public static BeanPredicate patternStartsWith(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 10);
  }
  public static BeanPredicate patternEqual(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 0);
  }
  public static BeanPredicate patternIn(List<String> pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 8);
  }
  public static BeanPredicate patternNotEqual(String pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 1);
  }
  public static BeanPredicate patternNotIn(List<String> pattern){
    return new BeanPredicate("UVHValues", "PATTERN", pattern, 9);
  }
  public static BeanPredicate tableIdEqual(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 0);
  }
  public static BeanPredicate tableIdGreaterThanOrEqual(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 4);
  }
  public static BeanPredicate tableIdGreaterThan(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 5);
  }
  public static BeanPredicate tableIdIn(List<Long> tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 8);
  }
  public static BeanPredicate tableIdLessThanOrEqual(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 6);
  }
  public static BeanPredicate tableIdLessThan(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 7);
  }
  public static BeanPredicate tableIdNotEqual(Long tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 1);
  }
  public static BeanPredicate tableIdNotIn(List<Long> tableId){
    return new BeanPredicate("UVHValues", "TABLE_ID", tableId, 9);
  }
  public static BeanPredicate genvaluesEqual(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 0);
  }
  public static BeanPredicate genvaluesGreaterThanOrEqual(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 4);
  }
  public static BeanPredicate genvaluesGreaterThan(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 5);
  }
  public static BeanPredicate genvaluesIn(List<Long> genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 8);
  }
  public static BeanPredicate genvaluesLessThanOrEqual(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 6);
  }
  public static BeanPredicate genvaluesLessThan(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 7);
  }
  public static BeanPredicate genvaluesNotEqual(Long genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 1);
  }
  public static BeanPredicate genvaluesNotIn(List<Long> genvalues){
    return new BeanPredicate("UVHValues", "GENVALUES", genvalues, 9);
  }

  /**
   * ConfFile is the base table and UVHValues the referencing table, joined on FILEID = FILEID with
   * the caller's join type.
   */
  public static Join getFileidJoin(int joinType) {
    String[] baseColumns={"FILEID"};
    String[] refColumns={"FILEID"};
    return new Join("ConfFile","UVHValues",baseColumns, refColumns, joinType);
  }

  /**
   * Same FILEID condition with the tables swapped, so UVHValues is the base table and ConfFile the
   * referenced one.
   */
  public static Join getReversedFileidJoin(int joinType) {
    String[] refColumns={"FILEID"};
    String[] baseColumns={"FILEID"};
    return new Join("UVHValues","ConfFile",baseColumns, refColumns, joinType);
  }

  /**
   * Same join as the two-argument form, with optional table aliases for queries that name a table
   * more than once.
   */
  public static Join getFileidJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] baseColumns={"FILEID"};
    String[] refColumns={"FILEID"};
    
    Table baseTable;
    // A null or empty alias falls back to the plain table name, so passing "" behaves like the
    // overload without aliases.
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("ConfFile", baseTableAlias);
    }
    else {
      baseTable = new Table("ConfFile");
    }
    
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("UVHValues", refTableAlias);
    }
    else
    {
      refTable = new Table("UVHValues");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

  /**
   * Reversed form with aliases: baseTableAlias applies to UVHValues and refTableAlias to ConfFile,
   * again ignoring null or empty aliases.
   */
  public static Join getReversedFileidJoin(int joinType,String baseTableAlias,String refTableAlias) {
    String[] refColumns={"FILEID"};
    String[] baseColumns={"FILEID"};
    
    Table refTable;
    if(refTableAlias != null && !refTableAlias.isEmpty()) {
      refTable = new Table("ConfFile", refTableAlias);
    }
    else {
      refTable = new Table("ConfFile");
    }
    
    Table baseTable;
    if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
      baseTable = new Table("UVHValues", baseTableAlias);
    }
    else {
      baseTable = new Table("UVHValues");
    }
    return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
  }

}
