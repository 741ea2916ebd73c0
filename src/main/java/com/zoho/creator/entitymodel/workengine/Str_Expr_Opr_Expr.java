/*
 * Holds one row of the Str_Expr_Opr_Expr table in memory: a key column STRING_EXPRESSION_ID plus
 * LEFT_EXPRESSION_ID, OPERATOR and RIGHT_EXPRESSION_ID, attached to a parent EntityDataSet. Column
 * values arrive through update(Row) or update(EntityRow), and updateRelations then resolves each
 * non-null id to a String_Expressions entity through the parent data set and records the link in
 * its relation index. In-memory filtering goes through evaluate, which uses the same numeric
 * comparison codes as the static BeanPredicate factories and the primary-key Criteria. Equality
 * and hashCode depend only on STRING_EXPRESSION_ID, and the hash is cached after its first
 * computation, so the key should be set before the entity enters any hash-based collection. The
 * static Join builders link each of the three id columns to
 * String_Expressions.STRING_EXPRESSION_ID in either direction, and writeExternal/readExternal
 * stream the four columns in a fixed order.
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

public class Str_Expr_Opr_Expr implements Entity, Externalizable {
  /**
   * Fixed stream-class id; with Externalizable only the class identity and the bytes from
   * writeExternal are stored, so the column layout itself is defined by
   * writeExternal/readExternal.
   */
  static final long serialVersionUID = -908998925L;
  
  /**
   * Data set this entity belongs to; updateRelations uses it for every lookup and relation-index
   * update, so it must be non-null before that call whenever any id column is non-null.
   */
  private EntityDataSet parentDataSet;
  
  /**
   * Public no-argument constructor, which Externalizable requires to build the instance before
   * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
   */
  public Str_Expr_Opr_Expr() {
    this.hashCode = -1;
  }
  
  public Str_Expr_Opr_Expr(EntityDataSet parentDataSet) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
  }
  
  /**
   * Copies only the four column values; the resolved String_Expressions beans stay null and the
   * hash cache restarts at -1, so the copy needs updateRelations in its new data set to regain its
   * links.
   */
  public Str_Expr_Opr_Expr(EntityDataSet parentDataSet, Str_Expr_Opr_Expr original) {
    this.parentDataSet = parentDataSet;
    this.hashCode = -1;
    this.stringExpressionId = original.getStringExpressionId();
    this.leftExpressionId = original.getLeftExpressionId();
    this.operator = original.getOperator();
    this.rightExpressionId = original.getRightExpressionId();
  }
  
  /**
   * Value key used for keyed lookups in a data set; it wraps the STRING_EXPRESSION_ID value and
   * computes its hash once at construction, since the field cannot change.
   */
  public static class StrExprOprExprEntityKey implements EntityKey {
    
    private final int hashCode;
    
    private final long stringExpressionId;
    
    /**
     * Takes a primitive long, so a boxed null passed in (as from getPrimaryKey on an entity
     * without a key) fails with NullPointerException on unboxing.
     */
    public StrExprOprExprEntityKey(long stringExpressionId) {
      this.stringExpressionId = stringExpressionId;
      this.hashCode = Long.hashCode(this.stringExpressionId);
    }
    
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // Uses getClass rather than instanceof, so a key of any other class, including a subclass,
      // never equals this one even with the same id.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      StrExprOprExprEntityKey passedEntityKey = (StrExprOprExprEntityKey) object;
      if (this.stringExpressionId != passedEntityKey.stringExpressionId) {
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
      // Renders the id in brackets, for example id 42 gives "[42]".
      return new StringBuilder().append("[").append(this.stringExpressionId).append("]").toString();
    }
  }
  
  @Override
  public Entity getCopy(EntityDataSet parentDataSet) {
    // Delegates to the copy constructor, so the same rule applies: column values are copied,
    // resolved beans and the cached hash are not.
    return new Str_Expr_Opr_Expr(parentDataSet, this);
  }
  
  @Override
  public String getTableNameInDataBase() {
    return "Str_Expr_Opr_Expr" ;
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
   * Requires stringExpressionId to be set; the key constructor unboxes it to a long.
   */
  @Override
  public EntityKey getPrimaryKey() {
    return new StrExprOprExprEntityKey(this.stringExpressionId);
  }
  
  @Override
  public Row getRowWithPK () {
    // Only the key column is set, which is enough for the persistence layer to address the row
    // without carrying the other columns.
    Row row = new Row("Str_Expr_Opr_Expr");
    row.set("STRING_EXPRESSION_ID", this.stringExpressionId);
    return row;
  }
  
  @Override 
  public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria = null;
    Column STRING_EXPRESSION_IDColumn = new Column("Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID");
    // Comparison code 0 is the same code that evaluate and stringExpressionIdEqual treat as
    // equality, so this matches exactly one key value.
    pkCriteria =new Criteria(STRING_EXPRESSION_IDColumn, this.stringExpressionId, 0);
    return pkCriteria;
  }
  
  /**
   * Key column names checked by isPrimaryKey and returned by getPKColumnDetails; the single entry
   * means the key is this one column.
   */
  private static String[] pkColumns = { "STRING_EXPRESSION_ID" } ;
  
  private int hashCode = -1;
  private java.lang.Long stringExpressionId ;
  private java.lang.Long leftExpressionId ;
  private java.lang.Integer operator ;
  private java.lang.Long rightExpressionId ;
  private String_Expressions stringExpressionIdBean ;
  private String_Expressions leftExpressionIdBean ;
  private String_Expressions rightExpressionIdBean ;
  
  public static String[] getPKColumnDetails( )
  {
    // Returns the shared static array itself, so any change a caller makes to its elements also
    // changes what isPrimaryKey accepts.
    return pkColumns;
  }
  
  /**
   * True only when every given name is a key column; for example ("STRING_EXPRESSION_ID",
   * "OPERATOR") returns false at the second name, while an empty argument list returns true
   * because the loop never runs.
   */
  public static boolean isPrimaryKey( String... columnNames )  {
    for (int i = 0 ; i < columnNames.length ; i++) {
      if (!ArrayUtils.contains( pkColumns, columnNames[i] ) )  {
        return false;
      }
    }
    return true; 
  }
  
  /**
   * Maps a database column name to its getter; an unknown name returns null, which cannot be told
   * apart from a known column that holds null.
   */
  public Object get(  String columnName )  { 
    if ( "STRING_EXPRESSION_ID" .equals( columnName ) ) {
      return getStringExpressionId() ;
    }
    else if ( "LEFT_EXPRESSION_ID" .equals( columnName ) ) {
      return getLeftExpressionId() ;
    }
    else if ( "OPERATOR" .equals( columnName ) ) {
      return getOperator() ;
    }
    else if ( "RIGHT_EXPRESSION_ID" .equals( columnName ) ) {
      return getRightExpressionId() ;
    }
    else {
      return null;
    }
  }
  
  public void setStringExpressionId( Long stringExpressionId )  {
    this.stringExpressionId = stringExpressionId ;
  }
  
  public java.lang.Long getStringExpressionId( )  {
    return stringExpressionId;
  }
  public void setLeftExpressionId( Long leftExpressionId )  {
    this.leftExpressionId = leftExpressionId ;
  }
  
  public java.lang.Long getLeftExpressionId( )  {
    return leftExpressionId;
  }
  public void setOperator( Integer operator )  {
    this.operator = operator ;
  }
  
  public java.lang.Integer getOperator( )  {
    return operator;
  }
  public void setRightExpressionId( Long rightExpressionId )  {
    this.rightExpressionId = rightExpressionId ;
  }
  
  public java.lang.Long getRightExpressionId( )  {
    return rightExpressionId;
  }
  public void setStringExpressionIdBean( String_Expressions stringExpressionIdBean )  {
    this.stringExpressionIdBean = stringExpressionIdBean;
  }
  
  public String_Expressions getStringExpressionIdBean( )  {
    return this.stringExpressionIdBean;
  }
  public void setLeftExpressionIdBean( String_Expressions leftExpressionIdBean )  {
    this.leftExpressionIdBean = leftExpressionIdBean;
  }
  
  public String_Expressions getLeftExpressionIdBean( )  {
    return this.leftExpressionIdBean;
  }
  public void setRightExpressionIdBean( String_Expressions rightExpressionIdBean )  {
    this.rightExpressionIdBean = rightExpressionIdBean;
  }
  
  public String_Expressions getRightExpressionIdBean( )  {
    return this.rightExpressionIdBean;
  }
  
  public static Predicate getPKPredicate( Long stringExpressionId )  {
    // allPredicate over a one-element array is true exactly when that single equality predicate is
    // true, so this reduces to a match on the key value.
    return  PredicateUtils.allPredicate( new Predicate[]{ stringExpressionIdEqual( stringExpressionId )} );
  }
  
  /**
   * A null row is ignored without error. A row from another table is rejected before any field
   * changes, so the entity is never half-updated by a table mismatch.
   */
  public void update( Row row )  throws DataAccessException,IllegalArgumentException {
    if ( row == null ) {
      return ;
    }
    if ( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) )  {
      throw new IllegalArgumentException( "Tablenames do not match" ); 
    }
    // All four columns are overwritten, including with null when the row holds no value; the casts
    // throw ClassCastException if a column holds another type. Resolved beans are untouched, so
    // updateRelations must run afterwards to follow the new ids.
    this.setStringExpressionId( (Long) row.get( "STRING_EXPRESSION_ID" ) );
    this.setLeftExpressionId( (Long) row.get( "LEFT_EXPRESSION_ID" ) );
    this.setOperator( (Integer) row.get( "OPERATOR" ) );
    this.setRightExpressionId( (Long) row.get( "RIGHT_EXPRESSION_ID" ) );
  }
  
  /**
   * Reads by position, using the order STRING_EXPRESSION_ID=0, LEFT_EXPRESSION_ID=1, OPERATOR=2,
   * RIGHT_EXPRESSION_ID=3, which must match the column order of the EntityRow.
   */
  public void update( com.zoho.creator.entitymodel.EntityRow row )  throws SQLException {
    if ( row == null ) {
      return ;
    }
    if ( !row.getTableName().equals( getTableNameInDataBase() ) ) {
      throw new IllegalArgumentException( "Table names do not match" ); 
    }
    // When every column is present all four fields are replaced; otherwise only the present
    // positions change. For example, a row with only position 2 present updates operator and keeps
    // the current key and both expression ids.
    if ( row.allColumnValuesPresent() ) {
      this.setStringExpressionId( (Long)row.get( 0 ));
      this.setLeftExpressionId( (Long)row.get( 1 ));
      this.setOperator( (Integer)row.get( 2 ));
      this.setRightExpressionId( (Long)row.get( 3 ));
    } else {
      if ( row.isColumnValuePresent( 0 )) {
        this.setStringExpressionId( (Long)row.get( 0 ));
      }
      if ( row.isColumnValuePresent( 1 )) {
        this.setLeftExpressionId( (Long)row.get( 1 ));
      }
      if ( row.isColumnValuePresent( 2 )) {
        this.setOperator( (Integer)row.get( 2 ));
      }
      if ( row.isColumnValuePresent( 3 )) {
        this.setRightExpressionId( (Long)row.get( 3 ));
      }
    }
  }
  
  /**
   * Resolves the three id columns in turn (key, left, right), each against String_Expressions. A
   * null id, or an id with no matching entity, leaves the existing bean reference as it was rather
   * than clearing it.
   */
  @Override 
  public void updateRelations () {
    com.zoho.creator.entitymodel.workengine.String_Expressions strExprOprExprFkEntity = null;
    if ( this.stringExpressionId != null) {
      // Picks a direct keyed lookup when String_Expressions reports STRING_EXPRESSION_ID as its
      // key, and otherwise falls back to a predicate search over the data set with the same id.
      if (com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey( "STRING_EXPRESSION_ID" ) ) {
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey( this.stringExpressionId );
        strExprOprExprFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions)this.parentDataSet.getEntity( "String_Expressions", key );
      } else {
        BeanPredicate strExprOprExprFkPredicate = String_Expressions.stringExpressionIdEqual( this.stringExpressionId );
        strExprOprExprFkEntity = (com.zoho.creator.entitymodel.workengine.String_Expressions) this.parentDataSet.getEntity( strExprOprExprFkPredicate );
      }
    }
    if ( strExprOprExprFkEntity != null ) {
      this.setStringExpressionIdBean( strExprOprExprFkEntity );
      // Registers the link under this entity's own column name, so the data set can later find
      // every Str_Expr_Opr_Expr that refers to a given String_Expressions through
      // STRING_EXPRESSION_ID.
      this.parentDataSet.updateRelationIndex( strExprOprExprFkEntity, this, "STRING_EXPRESSION_ID" );
    }    
    com.zoho.creator.entitymodel.workengine.String_Expressions strExprOprExprFk1Entity = null;
    if ( this.leftExpressionId != null) {
      // Same lookup as above, but driven by leftExpressionId; the target column in
      // String_Expressions is still STRING_EXPRESSION_ID.
      if (com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey( "STRING_EXPRESSION_ID" ) ) {
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey( this.leftExpressionId );
        strExprOprExprFk1Entity = (com.zoho.creator.entitymodel.workengine.String_Expressions)this.parentDataSet.getEntity( "String_Expressions", key );
      } else {
        BeanPredicate strExprOprExprFk1Predicate = String_Expressions.stringExpressionIdEqual( this.leftExpressionId );
        strExprOprExprFk1Entity = (com.zoho.creator.entitymodel.workengine.String_Expressions) this.parentDataSet.getEntity( strExprOprExprFk1Predicate );
      }
    }
    if ( strExprOprExprFk1Entity != null ) {
      this.setLeftExpressionIdBean( strExprOprExprFk1Entity );
      // Indexed under LEFT_EXPRESSION_ID, so a String_Expressions entity used both as key and left
      // operand appears under two separate column names.
      this.parentDataSet.updateRelationIndex( strExprOprExprFk1Entity, this, "LEFT_EXPRESSION_ID" );
    }    
    com.zoho.creator.entitymodel.workengine.String_Expressions strExprOprExprFk2Entity = null;
    if ( this.rightExpressionId != null) {
      // Same lookup again, driven by rightExpressionId.
      if (com.zoho.creator.entitymodel.workengine.String_Expressions.isPrimaryKey( "STRING_EXPRESSION_ID" ) ) {
        String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey( this.rightExpressionId );
        strExprOprExprFk2Entity = (com.zoho.creator.entitymodel.workengine.String_Expressions)this.parentDataSet.getEntity( "String_Expressions", key );
      } else {
        BeanPredicate strExprOprExprFk2Predicate = String_Expressions.stringExpressionIdEqual( this.rightExpressionId );
        strExprOprExprFk2Entity = (com.zoho.creator.entitymodel.workengine.String_Expressions) this.parentDataSet.getEntity( strExprOprExprFk2Predicate );
      }
    }
    if ( strExprOprExprFk2Entity != null ) {
      this.setRightExpressionIdBean( strExprOprExprFk2Entity );
      // Indexed under RIGHT_EXPRESSION_ID; the three index updates are independent, so one failed
      // lookup does not stop the others.
      this.parentDataSet.updateRelationIndex( strExprOprExprFk2Entity, this, "RIGHT_EXPRESSION_ID" );
    }    
  }
  
  @Override
  public boolean evaluate( String columnName, Object value, int operator )  {
    if ( "STRING_EXPRESSION_ID" .equals( columnName ) ) {
      switch( operator )  {
        case 0 : return BeanPredicateUtil.equal( this.getStringExpressionId(), value );
        case 1 : return BeanPredicateUtil.notEqual( this.getStringExpressionId(), value );
        // Ordering codes cast the value to Long, so a value of another type throws
        // ClassCastException rather than returning false; codes 8 and 9 likewise need a
        // Collection.
        case 4 : return BeanPredicateUtil.greaterThanOrEqual( this.getStringExpressionId(),(Long) value );
        case 5 : return BeanPredicateUtil.greaterThan( this.getStringExpressionId(),(Long) value );
        case 6 : return BeanPredicateUtil.lessThanOrEqual( this.getStringExpressionId(),(Long) value );
        case 7 : return BeanPredicateUtil.lessThan( this.getStringExpressionId(),(Long) value );
        case 8 : return BeanPredicateUtil.in( this.getStringExpressionId(),(Collection) value);
        case 9 : return BeanPredicateUtil.notIn( this.getStringExpressionId(),(Collection) value);
      }
    }
    else if ( "LEFT_EXPRESSION_ID" .equals( columnName ) ) {
      switch( operator )  {
        case 0 : return BeanPredicateUtil.equal( this.getLeftExpressionId(), value );
        case 1 : return BeanPredicateUtil.notEqual( this.getLeftExpressionId(), value );
        case 4 : return BeanPredicateUtil.greaterThanOrEqual( this.getLeftExpressionId(),(Long) value );
        case 5 : return BeanPredicateUtil.greaterThan( this.getLeftExpressionId(),(Long) value );
        case 6 : return BeanPredicateUtil.lessThanOrEqual( this.getLeftExpressionId(),(Long) value );
        case 7 : return BeanPredicateUtil.lessThan( this.getLeftExpressionId(),(Long) value );
        case 8 : return BeanPredicateUtil.in( this.getLeftExpressionId(),(Collection) value);
        case 9 : return BeanPredicateUtil.notIn( this.getLeftExpressionId(),(Collection) value);
      }
    }
    else if ( "OPERATOR" .equals( columnName ) ) {
      // The switch uses the method parameter, which hides the field of the same name; the column
      // value is read through getOperator() instead.
      switch( operator )  {
        case 0 : return BeanPredicateUtil.equal( this.getOperator(), value );
        case 1 : return BeanPredicateUtil.notEqual( this.getOperator(), value );
        // The OPERATOR column is an Integer, so ordering comparisons here cast the value to
        // Integer rather than Long.
        case 4 : return BeanPredicateUtil.greaterThanOrEqual( this.getOperator(),(Integer) value );
        case 5 : return BeanPredicateUtil.greaterThan( this.getOperator(),(Integer) value );
        case 6 : return BeanPredicateUtil.lessThanOrEqual( this.getOperator(),(Integer) value );
        case 7 : return BeanPredicateUtil.lessThan( this.getOperator(),(Integer) value );
        case 8 : return BeanPredicateUtil.in( this.getOperator(),(Collection) value);
        case 9 : return BeanPredicateUtil.notIn( this.getOperator(),(Collection) value);
      }
    }
    else if ( "RIGHT_EXPRESSION_ID" .equals( columnName ) ) {
      switch( operator )  {
        // Same code table as for the key column, applied to rightExpressionId.
        case 0 : return BeanPredicateUtil.equal( this.getRightExpressionId(), value );
        case 1 : return BeanPredicateUtil.notEqual( this.getRightExpressionId(), value );
        case 4 : return BeanPredicateUtil.greaterThanOrEqual( this.getRightExpressionId(),(Long) value );
        case 5 : return BeanPredicateUtil.greaterThan( this.getRightExpressionId(),(Long) value );
        case 6 : return BeanPredicateUtil.lessThanOrEqual( this.getRightExpressionId(),(Long) value );
        case 7 : return BeanPredicateUtil.lessThan( this.getRightExpressionId(),(Long) value );
        case 8 : return BeanPredicateUtil.in( this.getRightExpressionId(),(Collection) value);
        case 9 : return BeanPredicateUtil.notIn( this.getRightExpressionId(),(Collection) value);
      }
    }
    return false;
  }
  
  @Override
  public boolean equals( Object object )  {
    if ( object == null ) {
      return false;
    }
    if ( this == object ) {
      return true;
    }
    if ( !(object instanceof Str_Expr_Opr_Expr) ) {
      return false;
    }
    Str_Expr_Opr_Expr passedStr_Expr_Opr_Expr = (Str_Expr_Opr_Expr)object;
    boolean isPassedStringExpressionIdNull = passedStr_Expr_Opr_Expr.getStringExpressionId() ==null;
    boolean isThisStringExpressionIdNull = this.stringExpressionId ==null;
    // Both keys set: equal only if the Long values are equal. Exactly one null: not equal. Both
    // null: falls through to true.
    if ( !isPassedStringExpressionIdNull && !isThisStringExpressionIdNull  ) {
      if ( !(passedStr_Expr_Opr_Expr.getStringExpressionId().equals(this.stringExpressionId)) ) {
        return false;
      }
    } else if ( isPassedStringExpressionIdNull != isThisStringExpressionIdNull) {
      return false;
    }
    return true;
  }
  
  
  @Override
  public int hashCode()  {
    // Computes once and caches: -1 plus the key's hash, so key 42 gives 41. A null key returns -1
    // without caching, and key 0 also leaves the field at -1, so it is recomputed each time with
    // the same result. A key set or changed after the first cached call is not reflected.
    if ( this.hashCode == -1 && this.stringExpressionId !=null ) {
      this.hashCode += (this.stringExpressionId.hashCode() ) ;
    }
    return this.hashCode ;
  }
  
  /**
   * Produces, for example,
   * "Str_Expr_Opr_Expr={STRING_EXPRESSION_ID=7,LEFT_EXPRESSION_ID=3,OPERATOR=2,RIGHT_EXPRESSION_ID=null}";
   * nulls print as "null".
   */
  public String toString()  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append(getTableNameInDataBase());
    sb.append(equal);
    sb.append("{");
    sb.append("STRING_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getStringExpressionId());
    sb.append(comma);
    sb.append("LEFT_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getLeftExpressionId());
    sb.append(comma);
    sb.append("OPERATOR");
    sb.append(equal);
    sb.append(getOperator());
    sb.append(comma);
    sb.append("RIGHT_EXPRESSION_ID");
    sb.append(equal);
    sb.append(getRightExpressionId());
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value.
   * With all four set this is 4 markers plus 3 longs of 8 bytes and one 4-byte int, 32 bytes in
   * total; with all null it is 4 bytes. The parent data set, the resolved beans and the hash cache
   * are not written.
   */
  public void writeExternal(ObjectOutput out) throws IOException {
    if ( this.stringExpressionId ==null ) {
      out.writeByte( 'p' );
    } 
    else {
      out.writeByte( 's' );
      out.writeLong( this.stringExpressionId );
    }
    if ( this.leftExpressionId ==null ) {
      out.writeByte( 'p' );
    } 
    else {
      out.writeByte( 's' );
      out.writeLong( this.leftExpressionId );
    }
    if ( this.operator ==null ) {
      out.writeByte( 'p' );
    } 
    else {
      out.writeByte( 's' );
      // OPERATOR is written as a 4-byte int, so readExternal must read it with readInt at this
      // position or every later field is misaligned.
      out.writeInt( this.operator );
    }
    if ( this.rightExpressionId ==null ) {
      out.writeByte( 'p' );
    } 
    else {
      out.writeByte( 's' );
      out.writeLong( this.rightExpressionId );
    }
  }
  
  /**
   * Reads in exactly the order writeExternal wrote. Any marker other than 'p' is taken as a
   * present value, and a null column leaves the field as it was, which is null on an instance made
   * by the no-argument constructor.
   */
  public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
    if ( in.readByte() !='p' ) {
      this.stringExpressionId = in.readLong();
    }
    if ( in.readByte() !='p' ) {
      this.leftExpressionId = in.readLong();
    }
    if ( in.readByte() !='p' ) {
      this.operator = in.readInt();
    }
    if ( in.readByte() !='p' ) {
      this.rightExpressionId = in.readLong();
    }
  }
  
  /**
   * Each factory builds a BeanPredicate on this table and one column, using the same comparison
   * codes as evaluate: 0 equal, 1 not equal, 4 to 7 ordering, 8 in, 9 not in.
   */
  public static BeanPredicate stringExpressionIdEqual( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 0 );
  }
  
  public static BeanPredicate stringExpressionIdGreaterThanOrEqual( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 4 );
  }
  
  public static BeanPredicate stringExpressionIdGreaterThan( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 5 );
  }
  
  /**
   * The in and not-in variants take a List of values rather than a single one, matching the
   * Collection cast in evaluate for codes 8 and 9.
   */
  public static BeanPredicate stringExpressionIdIn( List<Long> stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 8 );
  }
  
  public static BeanPredicate stringExpressionIdLessThanOrEqual( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 6 );
  }
  
  public static BeanPredicate stringExpressionIdLessThan( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 7 );
  }
  
  public static BeanPredicate stringExpressionIdNotEqual( Long stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 1 );
  }
  
  public static BeanPredicate stringExpressionIdNotIn( List<Long> stringExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "STRING_EXPRESSION_ID", stringExpressionId, 9 );
  }
  
  public static BeanPredicate leftExpressionIdEqual( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 0 );
  }
  
  public static BeanPredicate leftExpressionIdGreaterThanOrEqual( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 4 );
  }
  
  public static BeanPredicate leftExpressionIdGreaterThan( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 5 );
  }
  
  public static BeanPredicate leftExpressionIdIn( List<Long> leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 8 );
  }
  
  public static BeanPredicate leftExpressionIdLessThanOrEqual( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 6 );
  }
  
  public static BeanPredicate leftExpressionIdLessThan( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 7 );
  }
  
  public static BeanPredicate leftExpressionIdNotEqual( Long leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 1 );
  }
  
  public static BeanPredicate leftExpressionIdNotIn( List<Long> leftExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "LEFT_EXPRESSION_ID", leftExpressionId, 9 );
  }
  
  /**
   * OPERATOR predicates carry Integer values, matching the Integer casts used for this column in
   * evaluate.
   */
  public static BeanPredicate operatorEqual( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 0 );
  }
  
  public static BeanPredicate operatorGreaterThanOrEqual( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 4 );
  }
  
  public static BeanPredicate operatorGreaterThan( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 5 );
  }
  
  public static BeanPredicate operatorIn( List<Integer> operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 8 );
  }
  
  public static BeanPredicate operatorLessThanOrEqual( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 6 );
  }
  
  public static BeanPredicate operatorLessThan( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 7 );
  }
  
  public static BeanPredicate operatorNotEqual( Integer operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 1 );
  }
  
  public static BeanPredicate operatorNotIn( List<Integer> operator)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "OPERATOR", operator, 9 );
  }
  
  public static BeanPredicate rightExpressionIdEqual( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 0 );
  }
  
  public static BeanPredicate rightExpressionIdGreaterThanOrEqual( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 4 );
  }
  
  public static BeanPredicate rightExpressionIdGreaterThan( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 5 );
  }
  
  public static BeanPredicate rightExpressionIdIn( List<Long> rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 8 );
  }
  
  public static BeanPredicate rightExpressionIdLessThanOrEqual( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 6 );
  }
  
  public static BeanPredicate rightExpressionIdLessThan( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 7 );
  }
  
  public static BeanPredicate rightExpressionIdNotEqual( Long rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 1 );
  }
  
  public static BeanPredicate rightExpressionIdNotIn( List<Long> rightExpressionId)  {
    return new BeanPredicate( "Str_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID", rightExpressionId, 9 );
  }
  
  /**
   * Joins with String_Expressions as the base table on its STRING_EXPRESSION_ID and this table as
   * the referencing side on STRING_EXPRESSION_ID; joinType is passed through unchanged.
   */
  public static Join getStringExpressionIdJoin( int joinType ) {
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    join = new Join("String_Expressions", "Str_Expr_Opr_Expr", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Same column pair as getStringExpressionIdJoin but with this table as the base and
   * String_Expressions as the referenced side, for queries that start from Str_Expr_Opr_Expr.
   */
  public static Join getReversedStringExpressionIdJoin( int joinType ) {
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    reversedJoin = new Join("Str_Expr_Opr_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    return reversedJoin;
  }
  /**
   * An alias is applied only when it is non-null and non-empty; otherwise the table is used under
   * its own name, so the same table can be joined twice by giving the two joins different aliases.
   */
  public static Join getStringExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("String_Expressions", baseTableAlias);
    } else {
      baseTable = new Table("String_Expressions");
    }
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("Str_Expr_Opr_Expr", refTableAlias);
    } else {
      refTable = new Table("Str_Expr_Opr_Expr");
    }
    join = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return join;
  }
  /**
   * Alias parameters follow the reversed roles: baseTableAlias names this table and refTableAlias
   * names String_Expressions.
   */
  public static Join getReversedStringExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("String_Expressions", refTableAlias);
    } else {
      refTable = new Table("String_Expressions");
    }
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("Str_Expr_Opr_Expr", baseTableAlias);
    } else {
      baseTable = new Table("Str_Expr_Opr_Expr");
    }
    reversedJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return reversedJoin;
  }
  /**
   * Links String_Expressions.STRING_EXPRESSION_ID to this table's LEFT_EXPRESSION_ID, the column
   * pair that updateRelations follows for the left bean.
   */
  public static Join getLeftExpressionIdJoin( int joinType ) {
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "LEFT_EXPRESSION_ID" };
    join = new Join("String_Expressions", "Str_Expr_Opr_Expr", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Reversed form of the left join: this table's LEFT_EXPRESSION_ID is the base column and
   * String_Expressions.STRING_EXPRESSION_ID the referenced one.
   */
  public static Join getReversedLeftExpressionIdJoin( int joinType ) {
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "LEFT_EXPRESSION_ID" };
    reversedJoin = new Join("Str_Expr_Opr_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    return reversedJoin;
  }
  /**
   * Aliased form of the left join, with the same null-or-empty rule for each alias as the
   * key-column join.
   */
  public static Join getLeftExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "LEFT_EXPRESSION_ID" };
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("String_Expressions", baseTableAlias);
    } else {
      baseTable = new Table("String_Expressions");
    }
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("Str_Expr_Opr_Expr", refTableAlias);
    } else {
      refTable = new Table("Str_Expr_Opr_Expr");
    }
    join = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return join;
  }
  /**
   * Aliased reversed left join: baseTableAlias applies to Str_Expr_Opr_Expr and refTableAlias to
   * String_Expressions.
   */
  public static Join getReversedLeftExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "LEFT_EXPRESSION_ID" };
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("String_Expressions", refTableAlias);
    } else {
      refTable = new Table("String_Expressions");
    }
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("Str_Expr_Opr_Expr", baseTableAlias);
    } else {
      baseTable = new Table("Str_Expr_Opr_Expr");
    }
    reversedJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return reversedJoin;
  }
  /**
   * Links String_Expressions.STRING_EXPRESSION_ID to this table's RIGHT_EXPRESSION_ID, mirroring
   * getLeftExpressionIdJoin for the right operand.
   */
  public static Join getRightExpressionIdJoin( int joinType ) {
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "RIGHT_EXPRESSION_ID" };
    join = new Join("String_Expressions", "Str_Expr_Opr_Expr", baseColumns, refColumns, joinType);
    return join;
  }
  /**
   * Reversed form of the right join, starting from this table's RIGHT_EXPRESSION_ID.
   */
  public static Join getReversedRightExpressionIdJoin( int joinType ) {
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
    reversedJoin = new Join("Str_Expr_Opr_Expr", "String_Expressions", baseColumns, refColumns, joinType);
    return reversedJoin;
  }
  /**
   * Aliased right join; when joining both left and right operands in one query, distinct aliases
   * for String_Expressions keep the two references apart.
   */
  public static Join getRightExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join join = null;
    String[] baseColumns = { "STRING_EXPRESSION_ID" };
    String[] refColumns = { "RIGHT_EXPRESSION_ID" };
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("String_Expressions", baseTableAlias);
    } else {
      baseTable = new Table("String_Expressions");
    }
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("Str_Expr_Opr_Expr", refTableAlias);
    } else {
      refTable = new Table("Str_Expr_Opr_Expr");
    }
    join = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return join;
  }
  /**
   * Aliased reversed right join, with baseTableAlias naming this table and refTableAlias naming
   * String_Expressions, as in the other reversed builders.
   */
  public static Join getReversedRightExpressionIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
    Join reversedJoin = null;
    String[] refColumns = { "STRING_EXPRESSION_ID" };
    String[] baseColumns = { "RIGHT_EXPRESSION_ID" };
    
    Table refTable = null;
    if( refTableAlias != null && !refTableAlias.isEmpty() ) {
      refTable = new Table("String_Expressions", refTableAlias);
    } else {
      refTable = new Table("String_Expressions");
    }
    
    Table baseTable = null;
    if( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
      baseTable = new Table("Str_Expr_Opr_Expr", baseTableAlias);
    } else {
      baseTable = new Table("Str_Expr_Opr_Expr");
    }
    reversedJoin = new Join( baseTable, refTable, baseColumns, refColumns, joinType );
    return reversedJoin;
  }

}
