/*
 * Maps one row of the Bool_Expr_Opr_Expr table (a boolean expression id, a left and a right
 * expression id, and an integer operator) to an in-memory entity owned by an EntityDataSet. Column
 * values arrive through either update overload. updateRelations then resolves the three id columns
 * into referenced beans through the parent data set, so the parent must be set first. Identity in
 * the key, equals, hashCode, criteria and PK row is BooleanExpressionId alone. Static factories
 * build BeanPredicate filters and query Joins, and evaluate applies the same operator codes in
 * memory.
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
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Externalizable requires the public no-arg constructor, which readExternal relies on to start
 * from all-null column fields.
 */
public class Bool_Expr_Opr_Expr implements Entity,Externalizable{

  /**
   * Kept even though serialization is custom, because Java still checks this value when reading an
   * Externalizable stream.
   */
  static final long serialVersionUID = -189859516l;
  /**
   * Cache for hashCode(); -1 marks "not yet computed" and every constructor resets it, so a copy
   * never inherits another instance's cached value.
   */
  private int hashCode = -1;
  /**
   * Needed by updateRelations to look up referenced entities; null after the no-arg constructor or
   * after deserialization until setParentDataSet is called.
   */
  private EntityDataSet parentDataSet;

  public Bool_Expr_Opr_Expr(){
    hashCode=-1;
  }

  public Bool_Expr_Opr_Expr(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode=-1;
  }

  /**
   * Copy constructor: takes only the four column values from e; bean references and the cached
   * hash are not carried over, so call updateRelations on the copy to rebind beans in the new data
   * set.
   */
  public Bool_Expr_Opr_Expr(EntityDataSet parentDataSet, Bool_Expr_Opr_Expr e){
    this.parentDataSet = parentDataSet;
    hashCode=-1;
	BooleanExpressionId = e.getBooleanExpressionId();
	LeftExpressionId = e.getLeftExpressionId();
	Operator = e.getOperator();
	RightExpressionId = e.getRightExpressionId();
  }

  /**
   * Immutable primary-key wrapper used as a lookup key in an EntityDataSet; two keys match exactly
   * when their ids are equal.
   */
  public static class BoolExprOprExprEntityKey implements EntityKey
  {
    private final long BooleanExpressionId;
    private final int hashCode;
    /**
     * Takes a primitive long, so building a key from a null boxed id throws NullPointerException
     * during unboxing; the hash is fixed here because the id cannot change.
     */
    public BoolExprOprExprEntityKey( long BooleanExpressionId)
    {
      this.BooleanExpressionId=BooleanExpressionId;
      this.hashCode = Long.hashCode(BooleanExpressionId);
    }

    /**
     * getClass() comparison means an instance of a subclass never equals a key of this exact
     * class, even with the same id.
     */
    @Override
    public boolean equals( Object object)
    {
	  if( this == object)
	  {
	    return true;
	  }
	  if( object == null || getClass() != object.getClass())
	  {
	    return false;
	  }
	  BoolExprOprExprEntityKey passedEntityKey = (BoolExprOprExprEntityKey) object;
	  if( BooleanExpressionId != passedEntityKey.BooleanExpressionId){
		return false;
      }
	  return true;
    }

	/**
	 * Returns the hash fixed in the constructor, for example Long.hashCode(5) which is 5 for id 5.
	 */
	@Override
	public int hashCode( )
	{
	  return this.hashCode;
	}

	@Override
	public String toString()
	{
	  return "["+BooleanExpressionId+"]";
	}
  }

  /**
   * Delegates to the copy constructor, so the result holds column values only and is bound to the
   * given data set.
   */
  @Override
  public Entity getCopy( EntityDataSet parentDataSet )
  {
    return new Bool_Expr_Opr_Expr( parentDataSet, this);
  }

  @Override
  public String getTableNameInDataBase( )
  {
	return "Bool_Expr_Opr_Expr";
  }

  @Override
  public EntityDataSet getParentDataSet( ) 
  {
    return parentDataSet; 
  }

  @Override
  public void setParentDataSet( EntityDataSet parentDataSet ) 
  {
	this.parentDataSet = parentDataSet;
  }

  /**
   * Unboxes BooleanExpressionId into the key, so calling this while the id is null throws
   * NullPointerException.
   */
  @Override
  public EntityKey getPrimaryKey( ) 
  {
	return new BoolExprOprExprEntityKey( BooleanExpressionId );
  }

  /**
   * Builds a row carrying only the primary-key column, enough to identify this record without its
   * other values.
   */
  @Override
  public Row getRowWithPK( ) 
  {
	Row row = new Row( "Bool_Expr_Opr_Expr" );
	row.set( "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId);
	return row;
  }

  /**
   * Uses operator code 0, the same code booleanExpressionIdEqual passes to BeanPredicate, to match
   * on the primary-key column.
   */
  @Override
  public Criteria getPrimaryKeyCriteria( ) 
  {
	Criteria pkCriteria = null;
	Column BOOLEAN_EXPRESSION_IDColumn = new Column( "Bool_Expr_Opr_Expr" , "BOOLEAN_EXPRESSION_ID" );
	pkCriteria = new Criteria( BOOLEAN_EXPRESSION_IDColumn , BooleanExpressionId , 0 );
	return pkCriteria;
  }

  /**
   * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this single shared
   * array.
   */
  private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};
  private Long BooleanExpressionId;
  private Long LeftExpressionId;
  private Integer Operator;
  private Long RightExpressionId;
  /**
   * Referenced beans filled in by updateRelations; they stay null until a matching entity is found
   * in the parent data set.
   */
  private Boolean_Expressions BooleanExpressionIdBean;
  private Expressions LeftExpressionIdBean;
  private Expressions RightExpressionIdBean;
  /**
   * Hands out the static array itself rather than a copy, so a caller that writes into it changes
   * what isPrimaryKey accepts.
   */
  public static String[] getPKColumnDetails() {
    return pkColumns;
  }

  /**
   * True only if every given name is a primary-key column; with no arguments the loop never runs
   * and the result is true. isPrimaryKey("BOOLEAN_EXPRESSION_ID") is true, while adding "OPERATOR"
   * makes it false.
   */
  public static boolean isPrimaryKey( String...columnNames) {
    for( int i=0;i<columnNames.length;i++)
    {
      if( !ArrayUtils.contains( pkColumns, columnNames[i]))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Column lookup by database name; an unknown name returns null, which cannot be told apart from
   * a known column whose value is null.
   */
  @Override
  public Object get( String columnName){
	if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
      return getBooleanExpressionId();
	}
	else if("LEFT_EXPRESSION_ID".equals(columnName)){
      return getLeftExpressionId();
	}
	else if("OPERATOR".equals(columnName)){
      return getOperator();
	}
	else if("RIGHT_EXPRESSION_ID".equals(columnName)){
      return getRightExpressionId();
	}
    return null;
  }

  public void setBooleanExpressionId( Long BooleanExpressionId){
	this.BooleanExpressionId = BooleanExpressionId;
  }

  public Long getBooleanExpressionId(){
    return this.BooleanExpressionId;
  }

  public void setLeftExpressionId( Long LeftExpressionId){
	this.LeftExpressionId = LeftExpressionId;
  }

  public Long getLeftExpressionId(){
    return this.LeftExpressionId;
  }

  public void setOperator( Integer Operator){
	this.Operator = Operator;
  }

  public Integer getOperator(){
    return this.Operator;
  }

  public void setRightExpressionId( Long RightExpressionId){
	this.RightExpressionId = RightExpressionId;
  }

  public Long getRightExpressionId(){
    return this.RightExpressionId;
  }

  public void setBooleanExpressionIdBean( Boolean_Expressions BooleanExpressionIdBean )
  {
	this.BooleanExpressionIdBean = BooleanExpressionIdBean;
  }

  public Boolean_Expressions getBooleanExpressionIdBean( )
  {
	return this.BooleanExpressionIdBean;
  }

  public void setLeftExpressionIdBean( Expressions LeftExpressionIdBean )
  {
	this.LeftExpressionIdBean = LeftExpressionIdBean;
  }

  public Expressions getLeftExpressionIdBean( )
  {
	return this.LeftExpressionIdBean;
  }

  public void setRightExpressionIdBean( Expressions RightExpressionIdBean )
  {
	this.RightExpressionIdBean = RightExpressionIdBean;
  }

  public Expressions getRightExpressionIdBean( )
  {
	return this.RightExpressionIdBean;
  }

  public static Predicate getPKPredicate( Long BooleanExpressionId)
  {
    List<Predicate> list = new ArrayList<Predicate>();
    list.add( booleanExpressionIdEqual(BooleanExpressionId));
    Predicate retPredicate = PredicateUtils.allPredicate(list);
    return retPredicate;
  }

  /**
   * Overwrites all four fields from a named-column Row; a null row is a no-op, and each value is
   * cast, so a value of another type throws ClassCastException.
   */
  public void update(Row row) throws DataAccessException, IllegalArgumentException {
    if (row == (null)) {
      return;
    }
    // Checks the original table name so a row from another table is rejected before any field is
    // touched.
    if (!row.getOriginalTableName( ).equals(getTableNameInDataBase( ))) {
      throw new IllegalArgumentException("Tablenames do not match");
    }
    setBooleanExpressionId(((Long)(row.get("BOOLEAN_EXPRESSION_ID"))));
    setLeftExpressionId(((Long)(row.get("LEFT_EXPRESSION_ID"))));
    setOperator(((Integer)(row.get("OPERATOR"))));
    setRightExpressionId(((Long)(row.get("RIGHT_EXPRESSION_ID"))));
  }

  /**
   * Positional variant: indexes 0 to 3 follow the column order BOOLEAN_EXPRESSION_ID,
   * LEFT_EXPRESSION_ID, OPERATOR, RIGHT_EXPRESSION_ID, so reordering the columns breaks this
   * mapping.
   */
  public void update(EntityRow row)  throws SQLException{
    if( row == null)
    {
      return;
    }
    if( !row.getTableName( ).equals(getTableNameInDataBase( ))){
      throw new IllegalArgumentException("Table names do not match");
    }
    // A full row replaces every field, including setting fields to null where the row holds null.
    if( row.allColumnValuesPresent() )
    { 
      setBooleanExpressionId((Long) row.get(0));
      setLeftExpressionId((Long) row.get(1));
      setOperator((Integer) row.get(2));
      setRightExpressionId((Long) row.get(3));
    }
    else
    { 
      // Partial row: only columns marked present are copied, and the others keep their current
      // values, so an absent column never clears a field.
      if( row.isColumnValuePresent(0)){
        setBooleanExpressionId((Long) row.get(0));
      }
      if( row.isColumnValuePresent(1)){
        setLeftExpressionId((Long) row.get(1));
      }
      if( row.isColumnValuePresent(2)){
        setOperator((Integer) row.get(2));
      }
      if( row.isColumnValuePresent(3)){
        setRightExpressionId((Long) row.get(3));
      }
    }
  }

  /**
   * Resolves each of the three id columns into its referenced entity and records the link in the
   * parent's relation index. A null id, or an id with no match, leaves the existing bean reference
   * as it was. parentDataSet must be non-null whenever any id is non-null.
   */
  public void updateRelations( )
  {
	Boolean_Expressions boolExprOprExprFkEntity = null;
	if( BooleanExpressionId != null)
	{
	  // When the referenced column is the target's primary key, a direct key lookup is used;
	  // otherwise the target is found by scanning with an equality predicate.
	  if( Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
	  {
		Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(BooleanExpressionId);
		boolExprOprExprFkEntity =(Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
	  }
	  else
	  {
		BeanPredicate boolExprOprExprFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(BooleanExpressionId);
		boolExprOprExprFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolExprOprExprFkPredicate);
	  }
	}
    if( boolExprOprExprFkEntity != null)
    {
	  setBooleanExpressionIdBean(boolExprOprExprFkEntity);
	  // Registers this entity as a dependent of the referenced one under the column name, so the
	  // data set can find it from that side.
	  parentDataSet.updateRelationIndex(boolExprOprExprFkEntity, this, "BOOLEAN_EXPRESSION_ID" );
    }
	// Left and right ids both point at Expressions.EXPRESSION_ID and are resolved the same way;
	// only the bean field and the index column name differ.
	Expressions boolExprOprExprFk1Entity = null;
	if( LeftExpressionId != null)
	{
	  if( Expressions.isPrimaryKey("EXPRESSION_ID"))
	  {
		Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(LeftExpressionId);
		boolExprOprExprFk1Entity =(Expressions) parentDataSet.getEntity("Expressions", key);
	  }
	  else
	  {
		BeanPredicate boolExprOprExprFk1Predicate = Expressions.expressionIdEqual(LeftExpressionId);
		boolExprOprExprFk1Entity = (Expressions) parentDataSet.getEntity(boolExprOprExprFk1Predicate);
	  }
	}
    if( boolExprOprExprFk1Entity != null)
    {
	  setLeftExpressionIdBean(boolExprOprExprFk1Entity);
	  parentDataSet.updateRelationIndex(boolExprOprExprFk1Entity, this, "LEFT_EXPRESSION_ID" );
    }
	Expressions boolExprOprExprFk2Entity = null;
	if( RightExpressionId != null)
	{
	  if( Expressions.isPrimaryKey("EXPRESSION_ID"))
	  {
		Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(RightExpressionId);
		boolExprOprExprFk2Entity =(Expressions) parentDataSet.getEntity("Expressions", key);
	  }
	  else
	  {
		BeanPredicate boolExprOprExprFk2Predicate = Expressions.expressionIdEqual(RightExpressionId);
		boolExprOprExprFk2Entity = (Expressions) parentDataSet.getEntity(boolExprOprExprFk2Predicate);
	  }
	}
    if( boolExprOprExprFk2Entity != null)
    {
	  setRightExpressionIdBean(boolExprOprExprFk2Entity);
	  parentDataSet.updateRelationIndex(boolExprOprExprFk2Entity, this, "RIGHT_EXPRESSION_ID" );
    }
  }

  /**
   * In-memory counterpart of the BeanPredicate factories, using the same codes: 0 equal, 1
   * notEqual, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9 notIn. For example,
   * evaluate("OPERATOR", 3, 5) is true when Operator is 4.
   */
  public boolean evaluate( String columnName, Object qVal, int operator ) 
  {
	if("BOOLEAN_EXPRESSION_ID".equals(columnName))
	{
      // Every case returns, so there is no fall-through; codes 2 and 3 or any other code leave the
      // switch and reach the final return false.
      switch( operator)
      {
        case 0 :
          return BeanPredicateUtil.equal( getBooleanExpressionId() , qVal);

        case 1 :
          return BeanPredicateUtil.notEqual( getBooleanExpressionId() , qVal);

        case 4 :
          // Ordered comparisons cast qVal to Long, so passing a value of another type throws
          // ClassCastException, while equal and notEqual accept any Object.
          return BeanPredicateUtil.greaterThanOrEqual( getBooleanExpressionId() , (Long) qVal);

        case 5 :
          return BeanPredicateUtil.greaterThan( getBooleanExpressionId() , (Long) qVal);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( getBooleanExpressionId() , (Long) qVal);

        case 7 :
          return BeanPredicateUtil.lessThan( getBooleanExpressionId() , (Long) qVal);

        case 8:
          // Codes 8 and 9 expect qVal to be a Collection, matching the List arguments of the ...In
          // and ...NotIn factories.
          return BeanPredicateUtil.in( getBooleanExpressionId() , (Collection) qVal);

        case 9:
          return BeanPredicateUtil.notIn( getBooleanExpressionId() , (Collection) qVal);

      }
	}
	else if("LEFT_EXPRESSION_ID".equals(columnName))
	{
      switch( operator)
      {
        case 0 :
          return BeanPredicateUtil.equal( getLeftExpressionId() , qVal);

        case 1 :
          return BeanPredicateUtil.notEqual( getLeftExpressionId() , qVal);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual( getLeftExpressionId() , (Long) qVal);

        case 5 :
          return BeanPredicateUtil.greaterThan( getLeftExpressionId() , (Long) qVal);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( getLeftExpressionId() , (Long) qVal);

        case 7 :
          return BeanPredicateUtil.lessThan( getLeftExpressionId() , (Long) qVal);

        case 8:
          return BeanPredicateUtil.in( getLeftExpressionId() , (Collection) qVal);

        case 9:
          return BeanPredicateUtil.notIn( getLeftExpressionId() , (Collection) qVal);

      }
	}
	else if("OPERATOR".equals(columnName))
	{
      switch( operator)
      {
        case 0 :
          return BeanPredicateUtil.equal( getOperator() , qVal);

        case 1 :
          return BeanPredicateUtil.notEqual( getOperator() , qVal);

        case 4 :
          // OPERATOR is an Integer column, so its ordered comparisons need an Integer qVal; a Long
          // here throws ClassCastException.
          return BeanPredicateUtil.greaterThanOrEqual( getOperator() , (Integer) qVal);

        case 5 :
          return BeanPredicateUtil.greaterThan( getOperator() , (Integer) qVal);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( getOperator() , (Integer) qVal);

        case 7 :
          return BeanPredicateUtil.lessThan( getOperator() , (Integer) qVal);

        case 8:
          return BeanPredicateUtil.in( getOperator() , (Collection) qVal);

        case 9:
          return BeanPredicateUtil.notIn( getOperator() , (Collection) qVal);

      }
	}
	else if("RIGHT_EXPRESSION_ID".equals(columnName))
	{
      switch( operator)
      {
        case 0 :
          return BeanPredicateUtil.equal( getRightExpressionId() , qVal);

        case 1 :
          return BeanPredicateUtil.notEqual( getRightExpressionId() , qVal);

        case 4 :
          return BeanPredicateUtil.greaterThanOrEqual( getRightExpressionId() , (Long) qVal);

        case 5 :
          return BeanPredicateUtil.greaterThan( getRightExpressionId() , (Long) qVal);

        case 6 :
          return BeanPredicateUtil.lessThanOrEqual( getRightExpressionId() , (Long) qVal);

        case 7 :
          return BeanPredicateUtil.lessThan( getRightExpressionId() , (Long) qVal);

        case 8:
          return BeanPredicateUtil.in( getRightExpressionId() , (Collection) qVal);

        case 9:
          return BeanPredicateUtil.notIn( getRightExpressionId() , (Collection) qVal);

      }
	}
	// Reached for an unknown column name or an unhandled operator code.
	return false;
  }

  /**
   * Equality uses only BooleanExpressionId, matching hashCode and the primary key; two instances
   * whose ids are both null are equal.
   */
  public boolean equals( Object object ) 
  {
    if(object == null)
    {
      return false;
    }
    if(this == object)
    {
      return true;
    }
    if(!(object instanceof Bool_Expr_Opr_Expr))
    {
      return false;
    }
    Bool_Expr_Opr_Expr passedBool_Expr_Opr_Expr = ( Bool_Expr_Opr_Expr ) object;
    boolean isPassedBooleanExpressionIdNull = passedBool_Expr_Opr_Expr.getBooleanExpressionId() == null;
    boolean isThisBooleanExpressionIdNull = BooleanExpressionId == null;
    // Both ids present: compare values. Exactly one null: not equal. Both null: fall through to
    // true.
    if( !isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull ) 
    {
      if( !passedBool_Expr_Opr_Expr.getBooleanExpressionId().equals(BooleanExpressionId))
      {
        return false;
      }
    }
    else if( isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
    {
      return false;
    }
    return true;
  }

  /**
   * Computed once from -1 plus the id's hash and then reused: id 5 gives -1 + 5 = 4. With a null
   * id the value stays -1, which also equals the not-computed marker.
   */
  public int hashCode( ) 
  {
    if(hashCode==-1)
    {
      if (null!= BooleanExpressionId) {
          hashCode += BooleanExpressionId.hashCode( );
      }
    }
    return hashCode;
  }

  /**
   * Prints the table name and all four columns in storage order, with nulls shown as "null", for
   * example
   * Bool_Expr_Opr_Expr={BOOLEAN_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=null,RIGHT_EXPRESSION_ID=8}.
   */
  public String toString( ) 
  {
    String equal = "=";
    String comma = ",";
    StringBuilder sb = new StringBuilder();
    sb.append( getTableNameInDataBase()+equal);
    sb.append( "{" );
	sb.append( "BOOLEAN_EXPRESSION_ID" );
	sb.append( equal );
	sb.append( getBooleanExpressionId() );
	sb.append( comma );
	sb.append( "LEFT_EXPRESSION_ID" );
	sb.append( equal );
	sb.append( getLeftExpressionId() );
	sb.append( comma );
	sb.append( "OPERATOR" );
	sb.append( equal );
	sb.append( getOperator() );
	sb.append( comma );
	sb.append( "RIGHT_EXPRESSION_ID" );
	sb.append( equal );
	sb.append( getRightExpressionId() );
	sb.append("}");
    return sb.toString();
  }

  /**
   * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the value.
   * Left=7 with all others null gives p, s plus 8 bytes, p, p, 11 bytes in all. The parent data
   * set and beans are not written.
   */
  public void writeExternal( ObjectOutput out ) throws IOException 
  {
    if(BooleanExpressionId==null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( BooleanExpressionId );
    }
    if(LeftExpressionId==null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( LeftExpressionId );
    }
    if(Operator==null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      // Operator takes 4 bytes as an int, unlike the three 8-byte long ids; readExternal must read
      // it with readInt at the same position.
      out.writeInt( Operator );
    }
    if(RightExpressionId==null) 
    {
      out.writeByte('p');
    }
    else
    {
      out.writeByte('s');
      out.writeLong( RightExpressionId );
    }
  }

  /**
   * Must read fields in exactly the order writeExternal wrote them. Any marker other than 'p' is
   * taken to mean a value follows, and a 'p' leaves the field at its prior value, null after the
   * no-arg constructor.
   */
  public void readExternal( ObjectInput in ) throws IOException,ClassNotFoundException
  {
    byte primaryOrSecondary; 
    primaryOrSecondary = in.readByte( ); 
	if(primaryOrSecondary!='p'){  
      BooleanExpressionId = in.readLong( );
    }
    primaryOrSecondary = in.readByte( ); 
	if(primaryOrSecondary!='p'){  
      LeftExpressionId = in.readLong( );
    }
    primaryOrSecondary = in.readByte( ); 
	if(primaryOrSecondary!='p'){  
      Operator = in.readInt( );
    }
    primaryOrSecondary = in.readByte( ); 
	if(primaryOrSecondary!='p'){  
      RightExpressionId = in.readLong( );
    }
  }

  /**
   * Filter factories: each pairs a column with one of the operator codes that evaluate
   * understands, and the equality form is also what updateRelations-style lookups use.
   */
  public static BeanPredicate booleanExpressionIdEqual( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 0 );
  }

  public static BeanPredicate booleanExpressionIdGreaterThanOrEqual( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 4 );
  }

  public static BeanPredicate booleanExpressionIdGreaterThan( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 5 );
  }

  /**
   * The In and NotIn forms take a List, which evaluate reads back as a Collection under codes 8
   * and 9.
   */
  public static BeanPredicate booleanExpressionIdIn( List<Long> BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 8 );
  }

  public static BeanPredicate booleanExpressionIdLessThanOrEqual( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 6 );
  }

  public static BeanPredicate booleanExpressionIdLessThan( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 7 );
  }

  public static BeanPredicate booleanExpressionIdNotEqual( Long BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 1 );
  }

  public static BeanPredicate booleanExpressionIdNotIn( List<Long> BooleanExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "BOOLEAN_EXPRESSION_ID" , BooleanExpressionId, 9 );
  }

  public static BeanPredicate leftExpressionIdEqual( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 0 );
  }

  public static BeanPredicate leftExpressionIdGreaterThanOrEqual( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 4 );
  }

  public static BeanPredicate leftExpressionIdGreaterThan( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 5 );
  }

  public static BeanPredicate leftExpressionIdIn( List<Long> LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 8 );
  }

  public static BeanPredicate leftExpressionIdLessThanOrEqual( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 6 );
  }

  public static BeanPredicate leftExpressionIdLessThan( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 7 );
  }

  public static BeanPredicate leftExpressionIdNotEqual( Long LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 1 );
  }

  public static BeanPredicate leftExpressionIdNotIn( List<Long> LeftExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "LEFT_EXPRESSION_ID" , LeftExpressionId, 9 );
  }

  /**
   * OPERATOR filters take Integer values, unlike the three id columns, which take Long.
   */
  public static BeanPredicate operatorEqual( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 0 );
  }

  public static BeanPredicate operatorGreaterThanOrEqual( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 4 );
  }

  public static BeanPredicate operatorGreaterThan( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 5 );
  }

  public static BeanPredicate operatorIn( List<Integer> Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 8 );
  }

  public static BeanPredicate operatorLessThanOrEqual( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 6 );
  }

  public static BeanPredicate operatorLessThan( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 7 );
  }

  public static BeanPredicate operatorNotEqual( Integer Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 1 );
  }

  public static BeanPredicate operatorNotIn( List<Integer> Operator )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "OPERATOR" , Operator, 9 );
  }

  public static BeanPredicate rightExpressionIdEqual( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 0 );
  }

  public static BeanPredicate rightExpressionIdGreaterThanOrEqual( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 4 );
  }

  public static BeanPredicate rightExpressionIdGreaterThan( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 5 );
  }

  public static BeanPredicate rightExpressionIdIn( List<Long> RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 8 );
  }

  public static BeanPredicate rightExpressionIdLessThanOrEqual( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 6 );
  }

  public static BeanPredicate rightExpressionIdLessThan( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 7 );
  }

  public static BeanPredicate rightExpressionIdNotEqual( Long RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 1 );
  }

  public static BeanPredicate rightExpressionIdNotIn( List<Long> RightExpressionId )
  {
    return new BeanPredicate( "Bool_Expr_Opr_Expr", "RIGHT_EXPRESSION_ID" , RightExpressionId, 9 );
  }

  /**
   * Joins Boolean_Expressions as base to this table as referenced, on BOOLEAN_EXPRESSION_ID on
   * both sides; Jointype is passed through unchanged.
   */
  public static com.adventnet.ds.query.Join getBooleanExpressionIdJoin( int Jointype)
  {
    String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getBooleanExpressionIdJoin = new com.adventnet.ds.query.Join( "Boolean_Expressions" , "Bool_Expr_Opr_Expr",baseColumns, refColumns, Jointype);
    return getBooleanExpressionIdJoin;
  }

  /**
   * Same column pair with the roles swapped, so this table is the base and Boolean_Expressions is
   * referenced.
   */
  public static com.adventnet.ds.query.Join getReversedBooleanExpressionIdJoin( int Jointype)
  {
    String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getReversedBooleanExpressionIdJoin = new com.adventnet.ds.query.Join( "Bool_Expr_Opr_Expr" , "Boolean_Expressions",baseColumns, refColumns, Jointype);
    return getReversedBooleanExpressionIdJoin;
  }

  /**
   * Aliased form: a null or empty alias yields an unaliased Table, so either alias may be left out
   * independently.
   */
  public static com.adventnet.ds.query.Join getBooleanExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Boolean_Expressions" );
    }
    else{
      baseTable = new Table( "Boolean_Expressions", baseTableAlias );
    }
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      refTable = new Table( "Bool_Expr_Opr_Expr",refTableAlias );
    }
    com.adventnet.ds.query.Join getBooleanExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getBooleanExpressionIdJoin;
  }

  /**
   * In this reversed form baseTableAlias applies to Bool_Expr_Opr_Expr and refTableAlias to
   * Boolean_Expressions.
   */
  public static com.adventnet.ds.query.Join getReversedBooleanExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID" };
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Boolean_Expressions" );
    }
    else{
      refTable = new Table( "Boolean_Expressions", refTableAlias );
    }
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      baseTable = new Table( "Bool_Expr_Opr_Expr",baseTableAlias );
    }
    com.adventnet.ds.query.Join getReversedBooleanExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getReversedBooleanExpressionIdJoin;
  }

  /**
   * Joins Expressions.EXPRESSION_ID as base to this table's LEFT_EXPRESSION_ID; the reversed and
   * aliased variants below follow the same pattern as the boolean-expression joins.
   */
  public static com.adventnet.ds.query.Join getLeftExpressionIdJoin( int Jointype)
  {
    String[] baseColumns = new String[] { "EXPRESSION_ID" };
    String[] refColumns = new String[] { "LEFT_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getLeftExpressionIdJoin = new com.adventnet.ds.query.Join( "Expressions" , "Bool_Expr_Opr_Expr",baseColumns, refColumns, Jointype);
    return getLeftExpressionIdJoin;
  }

  public static com.adventnet.ds.query.Join getReversedLeftExpressionIdJoin( int Jointype)
  {
    String[] refColumns = new String[] { "EXPRESSION_ID" };
    String[] baseColumns = new String[] { "LEFT_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getReversedLeftExpressionIdJoin = new com.adventnet.ds.query.Join( "Bool_Expr_Opr_Expr" , "Expressions",baseColumns, refColumns, Jointype);
    return getReversedLeftExpressionIdJoin;
  }

  public static com.adventnet.ds.query.Join getLeftExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns = new String[] { "EXPRESSION_ID" };
    String[] refColumns = new String[] { "LEFT_EXPRESSION_ID" };
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Expressions" );
    }
    else{
      baseTable = new Table( "Expressions", baseTableAlias );
    }
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      refTable = new Table( "Bool_Expr_Opr_Expr",refTableAlias );
    }
    com.adventnet.ds.query.Join getLeftExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getLeftExpressionIdJoin;
  }

  public static com.adventnet.ds.query.Join getReversedLeftExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns = new String[] { "EXPRESSION_ID" };
    String[] baseColumns = new String[] { "LEFT_EXPRESSION_ID" };
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Expressions" );
    }
    else{
      refTable = new Table( "Expressions", refTableAlias );
    }
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      baseTable = new Table( "Bool_Expr_Opr_Expr",baseTableAlias );
    }
    com.adventnet.ds.query.Join getReversedLeftExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getReversedLeftExpressionIdJoin;
  }

  /**
   * Same shape as the left-expression join but on RIGHT_EXPRESSION_ID; joining Expressions for
   * both sides in one query needs distinct aliases from the aliased overloads.
   */
  public static com.adventnet.ds.query.Join getRightExpressionIdJoin( int Jointype)
  {
    String[] baseColumns = new String[] { "EXPRESSION_ID" };
    String[] refColumns = new String[] { "RIGHT_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getRightExpressionIdJoin = new com.adventnet.ds.query.Join( "Expressions" , "Bool_Expr_Opr_Expr",baseColumns, refColumns, Jointype);
    return getRightExpressionIdJoin;
  }

  public static com.adventnet.ds.query.Join getReversedRightExpressionIdJoin( int Jointype)
  {
    String[] refColumns = new String[] { "EXPRESSION_ID" };
    String[] baseColumns = new String[] { "RIGHT_EXPRESSION_ID" };
    com.adventnet.ds.query.Join getReversedRightExpressionIdJoin = new com.adventnet.ds.query.Join( "Bool_Expr_Opr_Expr" , "Expressions",baseColumns, refColumns, Jointype);
    return getReversedRightExpressionIdJoin;
  }

  public static com.adventnet.ds.query.Join getRightExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] baseColumns = new String[] { "EXPRESSION_ID" };
    String[] refColumns = new String[] { "RIGHT_EXPRESSION_ID" };
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Expressions" );
    }
    else{
      baseTable = new Table( "Expressions", baseTableAlias );
    }
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      refTable = new Table( "Bool_Expr_Opr_Expr",refTableAlias );
    }
    com.adventnet.ds.query.Join getRightExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getRightExpressionIdJoin;
  }

  /**
   * Reversed aliased form: baseTableAlias names this table and refTableAlias names Expressions,
   * with RIGHT_EXPRESSION_ID matched to EXPRESSION_ID.
   */
  public static com.adventnet.ds.query.Join getReversedRightExpressionIdJoin( int Jointype, String baseTableAlias, String refTableAlias )
  {
    String[] refColumns = new String[] { "EXPRESSION_ID" };
    String[] baseColumns = new String[] { "RIGHT_EXPRESSION_ID" };
    Table refTable; 
    if( refTableAlias == null || refTableAlias.isEmpty() ) 
    {
      refTable = new Table( "Expressions" );
    }
    else{
      refTable = new Table( "Expressions", refTableAlias );
    }
    Table baseTable; 
    if( baseTableAlias == null || baseTableAlias.isEmpty() ) 
    {
      baseTable = new Table( "Bool_Expr_Opr_Expr" );
    }
    else{
      baseTable = new Table( "Bool_Expr_Opr_Expr",baseTableAlias );
    }
    com.adventnet.ds.query.Join getReversedRightExpressionIdJoin = new com.adventnet.ds.query.Join( baseTable,refTable ,baseColumns, refColumns, Jointype);
    return getReversedRightExpressionIdJoin;
  }

}
