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
import java.io.ObjectStreamConstants;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for one row of the Bool_Time_Comp_DateConst table, with BOOLEAN_EXPRESSION_ID as its
 * single primary key column. Identity in equals, hashCode and the entity key rests on that column
 * alone.
 */
public class Bool_Time_Comp_DateConst implements Entity, Externalizable {


	static final long serialVersionUID = 1178091726L;

	/**
	 * -1 marks the hash as not yet computed; see hashCode.
	 */
	private int hashCode = -1;
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;
	

/**
 * Externalizable needs this public no-argument constructor; readExternal fills the fields
 * afterwards.
 */
public Bool_Time_Comp_DateConst () 
	{
	this.hashCode = -1;
	}


	public Bool_Time_Comp_DateConst (com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	}
	/**
	 * Copies the four column values but not the two beans, and gives the copy the passed data set;
	 * the cached hash starts over at -1. The Timestamp object is shared with e, not duplicated.
	 */
	public Bool_Time_Comp_DateConst (com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Bool_Time_Comp_DateConst e)
	{
	Bool_Time_Comp_DateConst bool_Time_Comp_DateConst = e;
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
			this.booleanExpressionId = bool_Time_Comp_DateConst.getBooleanExpressionId();

			this.leftTimeExpressionId = bool_Time_Comp_DateConst.getLeftTimeExpressionId();

			this.operator = bool_Time_Comp_DateConst.getOperator();

			this.dateConstant = bool_Time_Comp_DateConst.getDateConstant();

	}
	/**
	 * Immutable key whose hash is computed once in the constructor. equals requires the exact same
	 * class, so an instance of a subclass never matches.
	 */
	public static class BoolTimeCompDateConstEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{
		private final int hashCode;
		private final long booleanExpressionId;


		public BoolTimeCompDateConstEntityKey(long booleanExpressionId)
		{
			this.booleanExpressionId = booleanExpressionId;


			this.hashCode = Long.hashCode(booleanExpressionId);

		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
			BoolTimeCompDateConstEntityKey passedEntityKey = (BoolTimeCompDateConstEntityKey) object;
			if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			// Id 5 prints as [5].
			return "["+booleanExpressionId+"]";
		}
	}
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Bool_Time_Comp_DateConst(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Bool_Time_Comp_DateConst";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key takes a primitive long, so a null booleanExpressionId throws NullPointerException on
	 * unboxing. The key's hash is Long.hashCode of the id, 5 for id 5, which differs from this
	 * entity's hashCode of 4.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new BoolTimeCompDateConstEntityKey(this.booleanExpressionId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Bool_Time_Comp_DateConst");

		row.set("BOOLEAN_EXPRESSION_ID", this.booleanExpressionId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Time_Comp_DateConst","BOOLEAN_EXPRESSION_ID");
		// Code 0 is the same code the equality predicates below pass.
		pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, this.booleanExpressionId, 0);
		return pkCriteria;
	}
	private static String[] pkColumns = { "BOOLEAN_EXPRESSION_ID" };
	private java.lang.Long booleanExpressionId ;
	private java.lang.Long leftTimeExpressionId ;
	private java.lang.Integer operator ;
	private java.sql.Timestamp dateConstant ;
	/**
	 * Filled only by updateRelations or by the setters; update and the copy constructor do not
	 * touch them, and they are null after readExternal.
	 */
	private com.zoho.creator.entitymodel.workengine.Boolean_Expressions booleanExpressionIdBean;
	private com.zoho.creator.entitymodel.workengine.Time_Expressions leftTimeExpressionIdBean;
	/**
	 * Returns the shared array itself, so changing its contents changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true when every given name is a primary key column, compared case-sensitively; the
	 * names need not cover all key columns. With no arguments it returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	/**
	 * Names match case-sensitively; an unknown name returns null, the same as a null column value.
	 */
	public Object get(String columnName){

		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){

			return getBooleanExpressionId();
		}
		if("LEFT_TIME_EXPRESSION_ID".equals(columnName)){

			return getLeftTimeExpressionId();
		}
		if("OPERATOR".equals(columnName)){

			return getOperator();
		}
		if("DATE_CONSTANT".equals(columnName)){

			return getDateConstant();
		}
		return null;
	}public void setBooleanExpressionId(java.lang.Long booleanExpressionId){

		this.booleanExpressionId = booleanExpressionId;
	}
	public java.lang.Long getBooleanExpressionId(){

		return this.booleanExpressionId;
	}
	public void setLeftTimeExpressionId(java.lang.Long leftTimeExpressionId){

		this.leftTimeExpressionId = leftTimeExpressionId;
	}
	public java.lang.Long getLeftTimeExpressionId(){

		return this.leftTimeExpressionId;
	}
	public void setOperator(java.lang.Integer operator){

		this.operator = operator;
	}
	public java.lang.Integer getOperator(){

		return this.operator;
	}
	public void setDateConstant(java.sql.Timestamp dateConstant){

		this.dateConstant = dateConstant;
	}
	public java.sql.Timestamp getDateConstant(){

		return this.dateConstant;
	}
	public void setBooleanExpressionIdBean(com.zoho.creator.entitymodel.workengine.Boolean_Expressions booleanExpressionIdBean){

		 this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public com.zoho.creator.entitymodel.workengine.Boolean_Expressions getBooleanExpressionIdBean(){

		return this.booleanExpressionIdBean;
	}
	public void setLeftTimeExpressionIdBean(com.zoho.creator.entitymodel.workengine.Time_Expressions leftTimeExpressionIdBean){

		 this.leftTimeExpressionIdBean = leftTimeExpressionIdBean;
	}
	public com.zoho.creator.entitymodel.workengine.Time_Expressions getLeftTimeExpressionIdBean(){

		return this.leftTimeExpressionIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so it matches exactly when the id
	 * equals booleanExpressionId.
	 */
	public static Predicate getPKPredicate(java.lang.Long booleanExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}

	/**
	 * A null row is ignored, and a row whose original table name differs throws
	 * IllegalArgumentException. All four fields are overwritten, and each value must be null or of
	 * the cast type, or a ClassCastException follows.
	 */
	public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
	{
		if(row == null){
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBooleanExpressionId((java.lang.Long) row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftTimeExpressionId((java.lang.Long) row.get("LEFT_TIME_EXPRESSION_ID"));
		setOperator((java.lang.Integer) row.get("OPERATOR"));
		setDateConstant((java.sql.Timestamp) row.get("DATE_CONSTANT"));
	}

	/**
	 * Positions 0 to 3 are BOOLEAN_EXPRESSION_ID, LEFT_TIME_EXPRESSION_ID, OPERATOR and
	 * DATE_CONSTANT, in that order. A null row is ignored, and a row for another table throws
	 * IllegalArgumentException.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setBooleanExpressionId((java.lang.Long) row.get(0));
				setLeftTimeExpressionId((java.lang.Long) row.get(1));
				setOperator((java.lang.Integer) row.get(2));
				setDateConstant((java.sql.Timestamp) row.get(3));
			}
			else
			{
				// Only columns present in the row are written; the others keep their current
				// values, so a partial row patches this entity.
				if(row.isColumnValuePresent(0))
					setBooleanExpressionId((java.lang.Long) row.get(0));
				if(row.isColumnValuePresent(1))
					setLeftTimeExpressionId((java.lang.Long) row.get(1));
				if(row.isColumnValuePresent(2))
					setOperator((java.lang.Integer) row.get(2));
				if(row.isColumnValuePresent(3))
					setDateConstant((java.sql.Timestamp) row.get(3));
			}
		}
	}

	/**
	 * Resolves the two foreign keys to entities in parentDataSet and records each link in the data
	 * set's relation index. parentDataSet must be set whenever either id is non-null. When an id
	 * is null or no entity matches, the bean for it is left as it was, not cleared.
	 */
	public void updateRelations()
	{
		Boolean_Expressions boolTimeCompDateconstFkEntity= null;
		if(booleanExpressionId!= null)
		{

			// If BOOLEAN_EXPRESSION_ID is a primary key of Boolean_Expressions the entity is
			// fetched by key; otherwise it is looked up through an equality predicate on that
			// column.
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey key=new com.zoho.creator.entitymodel.workengine.Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
				boolTimeCompDateconstFkEntity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate boolTimeCompDateconstFkPredicate = com.zoho.creator.entitymodel.workengine.Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
				boolTimeCompDateconstFkEntity=(Boolean_Expressions)parentDataSet.getEntity(boolTimeCompDateconstFkPredicate);
			}

		}
		if(boolTimeCompDateconstFkEntity != null)
		{
			setBooleanExpressionIdBean(boolTimeCompDateconstFkEntity);
			parentDataSet.updateRelationIndex(boolTimeCompDateconstFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		Time_Expressions boolTimeCompDateconstFk1Entity= null;
		if(leftTimeExpressionId!= null)
		{

			// The referenced column is TIME_EXPRESSION_ID, not this table's
			// LEFT_TIME_EXPRESSION_ID; the join methods below pair the same two columns.
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				com.zoho.creator.entitymodel.workengine.Time_Expressions.TimeExpressionsEntityKey key=new com.zoho.creator.entitymodel.workengine.Time_Expressions.TimeExpressionsEntityKey(this.leftTimeExpressionId);
				boolTimeCompDateconstFk1Entity=(Time_Expressions)parentDataSet.getEntity("Time_Expressions",key);
			}
			else
			{
				BeanPredicate boolTimeCompDateconstFk1Predicate = com.zoho.creator.entitymodel.workengine.Time_Expressions.timeExpressionIdEqual(this.leftTimeExpressionId);
				boolTimeCompDateconstFk1Entity=(Time_Expressions)parentDataSet.getEntity(boolTimeCompDateconstFk1Predicate);
			}

		}
		if(boolTimeCompDateconstFk1Entity != null)
		{
			setLeftTimeExpressionIdBean(boolTimeCompDateconstFk1Entity);
			parentDataSet.updateRelationIndex(boolTimeCompDateconstFk1Entity, this, "LEFT_TIME_EXPRESSION_ID");
		}
	}

	/**
	 * The operator codes are the ones the predicate factories below pass: 0 equal, 1 not equal, 4
	 * at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or a column name not
	 * listed, gives false. The parameter operator hides the field of the same name, so the switch
	 * reads the parameter and getOperator() reads the field. Codes 4 to 7 cast value to the
	 * column's type and codes 8 and 9 cast it to Collection, so a value of another type throws
	 * ClassCastException; codes 0 and 1 take any object.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (java.lang.Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (java.lang.Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (java.lang.Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (java.lang.Long) value);

				case 8:
					return BeanPredicateUtil.in(getBooleanExpressionId(), (java.util.Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (java.util.Collection) value);

			}
		}
		if("LEFT_TIME_EXPRESSION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLeftTimeExpressionId(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getLeftTimeExpressionId(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLeftTimeExpressionId(), (java.lang.Long) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getLeftTimeExpressionId(), (java.lang.Long) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLeftTimeExpressionId(), (java.lang.Long) value);

				case 7:
					return BeanPredicateUtil.lessThan(getLeftTimeExpressionId(), (java.lang.Long) value);

				case 8:
					return BeanPredicateUtil.in(getLeftTimeExpressionId(), (java.util.Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getLeftTimeExpressionId(), (java.util.Collection) value);

			}
		}
		if("OPERATOR".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getOperator(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getOperator(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (java.lang.Integer) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(), (java.lang.Integer) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (java.lang.Integer) value);

				case 7:
					return BeanPredicateUtil.lessThan(getOperator(), (java.lang.Integer) value);

				case 8:
					return BeanPredicateUtil.in(getOperator(), (java.util.Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getOperator(), (java.util.Collection) value);

			}
		}
		if("DATE_CONSTANT".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDateConstant(), value);

				case 1:
					return BeanPredicateUtil.notEqual(getDateConstant(), value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDateConstant(), (java.sql.Timestamp) value);

				case 5:
					return BeanPredicateUtil.greaterThan(getDateConstant(), (java.sql.Timestamp) value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDateConstant(), (java.sql.Timestamp) value);

				case 7:
					return BeanPredicateUtil.lessThan(getDateConstant(), (java.sql.Timestamp) value);

				case 8:
					return BeanPredicateUtil.in(getDateConstant(), (java.util.Collection) value);

				case 9:
					return BeanPredicateUtil.notIn(getDateConstant(), (java.util.Collection) value);

			}
		}
		return false;
	}
	/**
	*Returns true only if the passed object is an instance of Bool_Time_Comp_DateConst and all the primary key values of the passed object are same as this object
	*/

	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Bool_Time_Comp_DateConst))
		{
			return false;
		}
		Bool_Time_Comp_DateConst passedBool_Time_Comp_DateConst = (Bool_Time_Comp_DateConst) object;
		// Two objects whose ids are both null are equal, and a null id against a non-null one is
		// not. Other columns are ignored, which matches hashCode, since that also depends only on
		// the id.
		boolean isPassedBooleanExpressionIdNull = passedBool_Time_Comp_DateConst.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = this.booleanExpressionId == null;
		if ((!isPassedBooleanExpressionIdNull) && (!isThisBooleanExpressionIdNull))
		{
			if (!passedBool_Time_Comp_DateConst.getBooleanExpressionId().equals(this.booleanExpressionId))
			{
				return false;
			}
		}
		else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	*Returns the hashcode value of the object of Bool_Time_Comp_DateConst
	*/

	public int hashCode()
	{
		// The cache starts at -1 and the id's hash is added to it, so the result is one less than
		// the id's hash: id 5 gives 4, and a null id gives -1. The value is kept from the first
		// call with a non-null id, and a later change of the id does not change it, so do not
		// change the id of an object held in a hash-based collection. An id whose hash is 0, such
		// as 0, leaves the cache at -1, so it is recomputed on every call with the same result.
		if (this.hashCode == -1 && this.booleanExpressionId != null)
		{
			this.hashCode += this.booleanExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	*Returns the String representation of Bool_Time_Comp_DateConst
	*/

	public String toString()
	{
		// For id 5, left id 7, operator 2 and no date this gives
		// Bool_Time_Comp_DateConst={BOOLEAN_EXPRESSION_ID=5,LEFT_TIME_EXPRESSION_ID=7,OPERATOR=2,DATE_CONSTANT=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");

		sb.append("BOOLEAN_EXPRESSION_ID").append(equal).append(getBooleanExpressionId());

		sb.append(comma).append("LEFT_TIME_EXPRESSION_ID").append(equal).append(getLeftTimeExpressionId());

		sb.append(comma).append("OPERATOR").append(equal).append(getOperator());

		sb.append(comma).append("DATE_CONSTANT").append(equal).append(getDateConstant());

		sb.append("}");
		return sb.toString();
	}
	/**
	 *This method serializes this object to the passed instance of ObjectOutput
	 */
	public  void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is written as one marker byte, TC_NULL or TC_OBJECT, followed by the value
		// only when it is present. readExternal reads the fields back in this same order, so the
		// two methods must change together. parentDataSet and the two beans are not written.
		if(this.booleanExpressionId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.booleanExpressionId);
		}

		if(this.leftTimeExpressionId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.leftTimeExpressionId);
		}

		if(this.operator == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeInt(this.operator);
		}

		if(this.dateConstant == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			// The timestamp goes through standard object serialization, which keeps its
			// nanoseconds.
			out.writeObject(this.dateConstant);
		}
	}

	/** This method reads the object values from the passed instance of ObjectInput **/

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// Any marker other than TC_NULL counts as present. On TC_NULL the field is left as it was,
		// which is null for an instance made by the no-argument constructor. parentDataSet stays
		// null afterwards, so setParentDataSet must run before updateRelations.
		if(in.readByte()!= ObjectStreamConstants.TC_NULL)
		{
			this.booleanExpressionId = in.readLong();
		}
		if(in.readByte()!= ObjectStreamConstants.TC_NULL)
		{
			this.leftTimeExpressionId = in.readLong();
		}
		if(in.readByte()!= ObjectStreamConstants.TC_NULL)
		{
			this.operator = in.readInt();
		}
		if(in.readByte()!= ObjectStreamConstants.TC_NULL)
		{
			this.dateConstant = (java.sql.Timestamp)in.readObject();
		}
	}



	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID = <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		// The last argument is the operator code that evaluate switches on; these factories use 0,
		// 1 and 4 to 9, never 2 or 3.
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID >= <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID > <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID IN <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID <= <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID < <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID <> <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where BOOLEAN_EXPRESSION_ID NOT IN <booleanExpressionId>
	 */
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID = <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdEqual(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 0);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID >= <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdGreaterThanOrEqual(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 4);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID > <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdGreaterThan(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 5);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID IN <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdIn(List<Long> leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 8);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID <= <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdLessThanOrEqual(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 6);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID < <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdLessThan(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 7);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID <> <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdNotEqual(Long leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 1);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where LEFT_TIME_EXPRESSION_ID NOT IN <leftTimeExpressionId>
	 */
	public static BeanPredicate leftTimeExpressionIdNotIn(List<Long> leftTimeExpressionId){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 9);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR = <operator>
	 */
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 0);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR >= <operator>
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 4);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR > <operator>
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 5);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR IN <operator>
	 */
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 8);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR <= <operator>
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 6);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR < <operator>
	 */
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 7);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR <> <operator>
	 */
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 1);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where OPERATOR NOT IN <operator>
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "OPERATOR", operator, 9);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT = <dateConstant>
	 */
	public static BeanPredicate dateConstantEqual(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 0);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT >= <dateConstant>
	 */
	public static BeanPredicate dateConstantGreaterThanOrEqual(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 4);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT > <dateConstant>
	 */
	public static BeanPredicate dateConstantGreaterThan(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 5);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT IN <dateConstant>
	 */
	public static BeanPredicate dateConstantIn(List<Timestamp> dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 8);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT <= <dateConstant>
	 */
	public static BeanPredicate dateConstantLessThanOrEqual(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 6);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT < <dateConstant>
	 */
	public static BeanPredicate dateConstantLessThan(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 7);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT <> <dateConstant>
	 */
	public static BeanPredicate dateConstantNotEqual(Timestamp dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 1);
	}
	/**
	 *This method returns the BeanPredicate object which compares the column values
	 *@return com.zoho.creator.entitymodel.BeanPredicate
	 *equivalent criterion for
	 *select * from Bool_Time_Comp_DateConst where DATE_CONSTANT NOT IN <dateConstant>
	 */
	public static BeanPredicate dateConstantNotIn(List<Timestamp> dateConstant){
		return new BeanPredicate ("Bool_Time_Comp_DateConst", "DATE_CONSTANT", dateConstant, 9);
	}
	/**
	 * This method returns the join conditions with Boolean_Expressions table
	 * based on BOOLEAN_EXPRESSION_ID
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		// Boolean_Expressions is the base table and this table the referenced one; the column
		// arrays are paired by position. The reversed form swaps the two tables.
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Time_Comp_DateConst" , baseColumns, refColumns, joinType);
	}
	/**
	 * This method returns the join conditions with Bool_Time_Comp_DateConst table
	 * based on BOOLEAN_EXPRESSION_ID
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_DateConst", "Boolean_Expressions" , baseColumns, refColumns, joinType);
	}
	/**The method returns the join conditions with Boolean_Expressions table
	 * based on BOOLEAN_EXPRESSION_ID
	 * @param int $joinType
	 * @param String $baseTableAlias
	 * @param String $refTableAlias
	 * @return Join
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		 // A null or empty alias gives the table without an alias.
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Boolean_Expressions"):new Table("Boolean_Expressions",baseTableAlias);
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_DateConst"):new Table("Bool_Time_Comp_DateConst",refTableAlias);
		 return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}
	/** The method returns the join conditions with Bool_Time_Comp_DateConst table
	 * based on BOOLEAN_EXPRESSION_ID
	 * @param int $joinType
	 * @param String $baseTableAlias
	 * @param String $refTableAlias
	 * @return Join
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Boolean_Expressions"):new Table("Boolean_Expressions",refTableAlias);
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_DateConst"):new Table("Bool_Time_Comp_DateConst",baseTableAlias);
		 return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}
	/**
	 * This method returns the join conditions with Time_Expressions table
	 * based on LEFT_TIME_EXPRESSION_ID
	 */
	public static Join getLeftTimeExpressionIdJoin(int joinType){
		// TIME_EXPRESSION_ID of Time_Expressions pairs with LEFT_TIME_EXPRESSION_ID here, since
		// the column names differ between the two tables.
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions", "Bool_Time_Comp_DateConst" , baseColumns, refColumns, joinType);
	}
	/**
	 * This method returns the join conditions with Bool_Time_Comp_DateConst table
	 * based on LEFT_TIME_EXPRESSION_ID
	 */
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType){
		// Only the table order and the array roles swap; the same two columns are still paired.
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_DateConst", "Time_Expressions" , baseColumns, refColumns, joinType);
	}
	/**The method returns the join conditions with Time_Expressions table
	 * based on LEFT_TIME_EXPRESSION_ID
	 * @param int $joinType
	 * @param String $baseTableAlias
	 * @param String $refTableAlias
	 * @return Join
	 */
	public static Join getLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_TIME_EXPRESSION_ID"};
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Time_Expressions"):new Table("Time_Expressions",baseTableAlias);
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_DateConst"):new Table("Bool_Time_Comp_DateConst",refTableAlias);
		 return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}
	/** The method returns the join conditions with Bool_Time_Comp_DateConst table
	 * based on LEFT_TIME_EXPRESSION_ID
	 * @param int $joinType
	 * @param String $baseTableAlias
	 * @param String $refTableAlias
	 * @return Join
	 */
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_TIME_EXPRESSION_ID"};
		 Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Time_Expressions"):new Table("Time_Expressions",refTableAlias);
		 Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Bool_Time_Comp_DateConst"):new Table("Bool_Time_Comp_DateConst",baseTableAlias);
		 return new Join(baseTable, refTable , baseColumns, refColumns, joinType);
	}
}
