/*
 * Holds one row of the Int_Expr_Opr_Const table (an integral expression id, a left expression id,
 * an operator code and a constant) as an entity inside an EntityDataSet. Values arrive from a
 * persistence Row or a positional EntityRow through update, and updateRelations then resolves both
 * id columns to Integral_Expressions entities held in the same parent data set. evaluate filters
 * in memory using the same integer comparison codes that the static BeanPredicate factories pass.
 * Equality, hashing and the entity key all rest on integralExpressionId alone. Static Join
 * builders link this table to Integral_Expressions through either id column.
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

public class Int_Expr_Opr_Const implements Entity,Externalizable{

	static final long serialVersionUID=-1581482841;

	/**
	 * Externalizable needs this public no-arg constructor to create the instance that readExternal
	 * fills; parentDataSet stays null until setParentDataSet is called.
	 */
	public Int_Expr_Opr_Const(){

		hashCode = -1;
	}

	public Int_Expr_Opr_Const(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the two resolved Integral_Expressions beans stay null,
	 * so the copy has no relations until updateRelations runs against its new data set.
	 */
	public Int_Expr_Opr_Const(EntityDataSet parentDataSet,Int_Expr_Opr_Const e){

 		Int_Expr_Opr_Const int_expr_opr_const = (Int_Expr_Opr_Const)e;
 		this.parentDataSet = parentDataSet;
 		hashCode = -1;
 		this.integralExpressionId = int_expr_opr_const.getIntegralExpressionId();
 		this.leftExpressionId = int_expr_opr_const.getLeftExpressionId();
 		this.operator = int_expr_opr_const.getOperator();
 		this.constant = int_expr_opr_const.getConstant();
 	}

	/**
	 * Key used to look this entity up in a data set; two keys are equal exactly when their ids
	 * match, and the hash is computed once from the id (for example, id 5 gives 5).
	 */
	public static class IntExprOprConstEntityKey implements EntityKey{

		private final long integralExpressionId;
		private final int hashCode;

		public IntExprOprConstEntityKey(long integralExpressionId){

			this.integralExpressionId = integralExpressionId;
			hashCode = Long.hashCode(integralExpressionId);
		}

		public boolean equals(Object object){

			if(this == object)
			{
				return true;
			}
			// Comparing getClass rather than using instanceof means a key of any subclass never
			// equals a key of this class.
			if(object == null || getClass()!= object.getClass())
			{
				return false;
			}
			IntExprOprConstEntityKey passedEntityKey = (IntExprOprConstEntityKey)object;
			if(integralExpressionId != passedEntityKey.integralExpressionId)
			{
				return false;
			}
			return true;
		}
		public int hashCode(){

			return hashCode;
		}

		public String toString(){

			// Prints the id in brackets, for example "[5]".
			return "["+integralExpressionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){

		return new Int_Expr_Opr_Const(parentDataSet,this);
	}

 	@Override
	public String getTableNameInDataBase(){

		return "Int_Expr_Opr_Const";
	}

	public EntityDataSet getParentDataSet(){

		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key constructor takes a primitive long, so a null integralExpressionId fails here on
	 * unboxing; the id must be set first.
	 */
	public EntityKey getPrimaryKey(){

		return new IntExprOprConstEntityKey(this.integralExpressionId);
	}

	/**
	 * Only the primary key column is set, which is enough to identify the row but carries none of
	 * the other three columns.
	 */
	public Row getRowWithPK(){

		Row row = null;
		row = new Row("Int_Expr_Opr_Const");
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
		return row;
	}

	/**
	 * The comparator code 0 is the same code this class uses for equality in evaluate and in
	 * integralExpressionIdEqual.
	 */
	public Criteria getPrimaryKeyCriteria(){

		Criteria pkCriteria = null;
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID");
		pkCriteria =new Criteria(INTEGRAL_EXPRESSION_IDColumn,this.integralExpressionId,0);
		return pkCriteria;
	}

	/**
	 * The table has a single-column primary key; isPrimaryKey checks against this array.
	 */
	private static String[] pkColumns = {"INTEGRAL_EXPRESSION_ID"};
	private Long integralExpressionId;
	private Long leftExpressionId;
	private Integer operator;
	private Long constant;
	/**
	 * -1 marks the hash as not yet computed; see hashCode.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	/**
	 * Resolved Integral_Expressions entities for the two id columns, set only by updateRelations
	 * or the setters; they are not serialized or copied.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Integral_Expressions leftExpressionIdBean;

	public static String[] getPKColumnDetails(){

		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so
	 * ("INTEGRAL_EXPRESSION_ID","CONSTANT") gives false; with no arguments the loop never runs and
	 * the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){

		for (int i = 0; i < keys.length; ++i)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Names are matched exactly and case-sensitively; an unknown name returns null, which looks
	 * the same as a column whose value is null.
	 */
	public Object get(String columnName){

		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getIntegralExpressionId();
		}
		if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			return this.getLeftExpressionId();
		}
		if("OPERATOR".equals(columnName))
		{
			return this.getOperator();
		}
		if("CONSTANT".equals(columnName))
		{
			return this.getConstant();
		}
		return null;
	}

	public void setIntegralExpressionId(Long integralExpressionId){

		this.integralExpressionId = integralExpressionId;
	}

	public Long getIntegralExpressionId(){

		return this.integralExpressionId;
	}

	public void setLeftExpressionId(Long leftExpressionId){

		this.leftExpressionId = leftExpressionId;
	}

	public Long getLeftExpressionId(){

		return this.leftExpressionId;
	}

	public void setOperator(Integer operator){

		this.operator = operator;
	}

	public Integer getOperator(){

		return this.operator;
	}

	public void setConstant(Long constant){

		this.constant = constant;
	}

	public Long getConstant(){

		return this.constant;
	}

	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean){

		this.integralExpressionIdBean = integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean(){

		return this.integralExpressionIdBean;
	}

 	public void setLeftExpressionIdBean(Integral_Expressions leftExpressionIdBean){

		this.leftExpressionIdBean = leftExpressionIdBean;
	}

	public Integral_Expressions getLeftExpressionIdBean(){

		return this.leftExpressionIdBean;
	}

	public static Predicate getPKPredicate(Long integralExpressionId){

		return PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
	}

	@Override
 	public void update(Row row) throws DataAccessException,IllegalArgumentException{

		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
 		// The cached hashCode is not reset here, so changing the id after hashCode was first
 		// called leaves the old hash in place.
 		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
 		setLeftExpressionId((Long)row.get("LEFT_EXPRESSION_ID"));
 		setOperator((Integer)row.get("OPERATOR"));
 		setConstant((Long)row.get("CONSTANT"));
  	}

 	@Override
  	public void update(EntityRow row) throws SQLException{

		if(row!= null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
 			// When the row carries every column, all four are set; otherwise only the columns
 			// present are copied and the rest keep their current values, which allows partial
 			// updates.
 			if( row.allColumnValuesPresent())
			{
				setIntegralExpressionId((Long)row.get(0));
				setLeftExpressionId((Long)row.get(1));
				setOperator((Integer)row.get(2));
				setConstant((Long)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setIntegralExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setLeftExpressionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setOperator((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setConstant((Long)row.get(3));
				}
			}
		}
 	}

	/**
	 * Resolves each non-null id column to an Integral_Expressions entity in parentDataSet and
	 * records the link in the data set's relation index under that column's name. For example, id
	 * 10 and left id 7 set integralExpressionIdBean to entity 10 and leftExpressionIdBean to
	 * entity 7. parentDataSet must be set whenever either id is non-null.
	 */
	public void updateRelations(){

		Integral_Expressions intExprOprConstFkEntity = null;
		if(this.integralExpressionId != null)
		{
			// If INTEGRAL_EXPRESSION_ID is the key of Integral_Expressions, the lookup goes
			// through an entity key; otherwise a predicate on that column is used.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intExprOprConstFkEntity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions",key);
			}
			else
			{
				BeanPredicate intExprOprConstFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intExprOprConstFkEntity = (Integral_Expressions)parentDataSet.getEntity(intExprOprConstFkPredicate);
			}
		}
		// When no entity is found, the previous bean and index entry are left unchanged rather
		// than cleared.
		if(intExprOprConstFkEntity != null)
		{
			this.setIntegralExpressionIdBean(intExprOprConstFkEntity);
			this.parentDataSet.updateRelationIndex(intExprOprConstFkEntity,this,"INTEGRAL_EXPRESSION_ID");
		}
		Integral_Expressions intExprOprConstFk1Entity = null;
		// The same lookup as above, but driven by leftExpressionId, which also points at
		// INTEGRAL_EXPRESSION_ID in Integral_Expressions.
		if(this.leftExpressionId != null)
		{
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.leftExpressionId);
				intExprOprConstFk1Entity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions",key);
			}
			else
			{
				BeanPredicate intExprOprConstFk1Predicate = Integral_Expressions.integralExpressionIdEqual(this.leftExpressionId);
				intExprOprConstFk1Entity = (Integral_Expressions)parentDataSet.getEntity(intExprOprConstFk1Predicate);
			}
		}
		if(intExprOprConstFk1Entity != null)
		{
			this.setLeftExpressionIdBean(intExprOprConstFk1Entity);
			this.parentDataSet.updateRelationIndex(intExprOprConstFk1Entity,this,"LEFT_EXPRESSION_ID");
		}
  	}

 	/**
 	 * The column name selects the field and the operator code selects the test: 0 equal, 1 not
 	 * equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other
 	 * code, including 2 and 3, and any unknown column fall through to false. For example, with
 	 * constant 4, evaluate("CONSTANT", 3L, 5) is true.
 	 */
 	public boolean evaluate(String columnName,Object value,int operator){

		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);
				}

				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);
				}

				// The ordering codes cast value to the column's type, so a value of another type
				// throws ClassCastException; codes 8 and 9 need a Collection.
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)value);
				}

				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)value);
				}

				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)value);
				}

				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)value);
				}

				case 8 :
				{
					return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection<?>)value);
				}

				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection<?>)value);
				}

			}
		}
		else if("LEFT_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getLeftExpressionId(),value);
				}

				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getLeftExpressionId(),value);
				}

				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLeftExpressionId(),(Long)value);
				}

				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getLeftExpressionId(),(Long)value);
				}

				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLeftExpressionId(),(Long)value);
				}

				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getLeftExpressionId(),(Long)value);
				}

				case 8 :
				{
					return BeanPredicateUtil.in(this.getLeftExpressionId(),(Collection<?>)value);
				}

				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getLeftExpressionId(),(Collection<?>)value);
				}

			}
		}
		else if("OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getOperator(),value);
				}

				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getOperator(),value);
				}

				// OPERATOR is an Integer column, so ordering comparisons here need an Integer
				// value, not a Long.
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getOperator(),(Integer)value);
				}

				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getOperator(),(Integer)value);
				}

				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getOperator(),(Integer)value);
				}

				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getOperator(),(Integer)value);
				}

				case 8 :
				{
					return BeanPredicateUtil.in(this.getOperator(),(Collection<?>)value);
				}

				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getOperator(),(Collection<?>)value);
				}

			}
		}
		else if("CONSTANT".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getConstant(),value);
				}

				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getConstant(),value);
				}

				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getConstant(),(Long)value);
				}

				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getConstant(),(Long)value);
				}

				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getConstant(),(Long)value);
				}

				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getConstant(),(Long)value);
				}

				case 8 :
				{
					return BeanPredicateUtil.in(this.getConstant(),(Collection<?>)value);
				}

				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getConstant(),(Collection<?>)value);
				}

			}
		}
		return false;
 	}

	/**
	 * Two instances are equal when their integralExpressionId values are equal or both null,
	 * whatever their other columns hold; instanceof lets subclass instances compare equal too.
	 */
	public boolean equals(Object object){

		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Int_Expr_Opr_Const))
		{
			return false;
		}
		Int_Expr_Opr_Const passedInt_Expr_Opr_Const = (Int_Expr_Opr_Const) object;
		boolean isPassedIntegralExpressionIdNull = passedInt_Expr_Opr_Const.getIntegralExpressionId() ==null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId ==null;
		if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)
		{
			if(isPassedIntegralExpressionIdNull!=isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		else if(!passedInt_Expr_Opr_Const.getIntegralExpressionId().equals(this.integralExpressionId))
		{
			return false;
		}
		return true;
	}

	/**
	 * The hash is the id's hash minus one and is cached after the first call with a non-null id;
	 * for example, id 5 gives 4. With a null id it returns -1 and keeps trying on later calls, and
	 * later changes to the id do not refresh a cached value.
	 */
	public int hashCode(){

		if(hashCode == -1 && this.integralExpressionId != null)
		{
			hashCode += this.integralExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Int_Expr_Opr_Const={INTEGRAL_EXPRESSION_ID=5,LEFT_EXPRESSION_ID=7,OPERATOR=2,CONSTANT=null},
	 * printing null fields as "null".
	 */
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
		sb.append(comma);
		sb.append("LEFT_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getLeftExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(this.getOperator());
		sb.append(comma);
		sb.append("CONSTANT");
		sb.append(equal);
		sb.append(this.getConstant());
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out)throws IOException{

		if(integralExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
 			out.writeLong(integralExpressionId);
		}
		if(leftExpressionId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
 			out.writeLong(leftExpressionId);
		}
		if(operator==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
 			out.writeInt(operator);
		}
		if(constant==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
 			out.writeLong(constant);
		}
	}
	/**
	 * Any marker other than 'p' is read as "a value follows"; a field whose marker is 'p' keeps
	 * its current value, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{

		if(in.readByte()!='p')
		{
			integralExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			leftExpressionId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			operator = in.readInt();
		}
		if(in.readByte()!='p')
		{
			constant = in.readLong();
		}
	}

	/**
	 * Each factory builds a BeanPredicate for one column using the same codes that evaluate
	 * switches on: 0 equal, 1 not equal, 4 to 7 for ordering, and 8 and 9 for in and not in, which
	 * take a List.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,5);
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","INTEGRAL_EXPRESSION_ID",integralExpressionId,9);
	}

	/**
	 * Same code scheme as above, applied to LEFT_EXPRESSION_ID.
	 */
	public static BeanPredicate leftExpressionIdEqual(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,0);
	}

	public static BeanPredicate leftExpressionIdGreaterThanOrEqual(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,4);
	}

	public static BeanPredicate leftExpressionIdGreaterThan(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,5);
	}

	public static BeanPredicate leftExpressionIdIn(List<Long> leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,8);
	}

	public static BeanPredicate leftExpressionIdLessThanOrEqual(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,6);
	}

	public static BeanPredicate leftExpressionIdLessThan(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,7);
	}

	public static BeanPredicate leftExpressionIdNotEqual(Long leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,1);
	}

	public static BeanPredicate leftExpressionIdNotIn(List<Long> leftExpressionId){

		return new BeanPredicate("Int_Expr_Opr_Const","LEFT_EXPRESSION_ID",leftExpressionId,9);
	}

	/**
	 * Same code scheme, applied to the Integer OPERATOR column, so the in and not in variants take
	 * a List of Integer.
	 */
	public static BeanPredicate operatorEqual(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,0);
	}

	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,4);
	}

	public static BeanPredicate operatorGreaterThan(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,5);
	}

	public static BeanPredicate operatorIn(List<Integer> operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,8);
	}

	public static BeanPredicate operatorLessThanOrEqual(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,6);
	}

	public static BeanPredicate operatorLessThan(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,7);
	}

	public static BeanPredicate operatorNotEqual(Integer operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,1);
	}

	public static BeanPredicate operatorNotIn(List<Integer> operator){

		return new BeanPredicate("Int_Expr_Opr_Const","OPERATOR",operator,9);
	}

	/**
	 * Same code scheme, applied to CONSTANT.
	 */
	public static BeanPredicate constantEqual(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,0);
	}

	public static BeanPredicate constantGreaterThanOrEqual(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,4);
	}

	public static BeanPredicate constantGreaterThan(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,5);
	}

	public static BeanPredicate constantIn(List<Long> constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,8);
	}

	public static BeanPredicate constantLessThanOrEqual(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,6);
	}

	public static BeanPredicate constantLessThan(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,7);
	}

	public static BeanPredicate constantNotEqual(Long constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,1);
	}

	public static BeanPredicate constantNotIn(List<Long> constant){

		return new BeanPredicate("Int_Expr_Opr_Const","CONSTANT",constant,9);
	}

	/**
	 * Integral_Expressions is the base table and this table the referenced one, joined on
	 * INTEGRAL_EXPRESSION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType){

		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join("Integral_Expressions","Int_Expr_Opr_Const",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing with the tables swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType){

		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		return new Join("Int_Expr_Opr_Const","Integral_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to
	 * Integral_Expressions and refTableAlias to this table.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Integral_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_Expr_Opr_Const",refTableAlias);
		}
		else
		{
			refTable = new Table("Int_Expr_Opr_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form the roles swap: baseTableAlias applies to this table and refTableAlias
	 * to Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Integral_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_Expr_Opr_Const",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Int_Expr_Opr_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Integral_Expressions.INTEGRAL_EXPRESSION_ID to this table's LEFT_EXPRESSION_ID,
	 * reaching the left operand's expression row rather than this row's own.
	 */
	public static Join getLeftExpressionIdJoin(int joinType){

		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  refColumns = new String[]{"LEFT_EXPRESSION_ID"};
		return new Join("Integral_Expressions","Int_Expr_Opr_Const",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed form of the left expression join: this table is the base, matching
	 * LEFT_EXPRESSION_ID to Integral_Expressions.INTEGRAL_EXPRESSION_ID.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType){

		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  baseColumns = new String[]{"LEFT_EXPRESSION_ID"};
		return new Join("Int_Expr_Opr_Const","Integral_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form of the left expression join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[]  baseColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  refColumns = new String[]{"LEFT_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Integral_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Integral_Expressions");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Int_Expr_Opr_Const",refTableAlias);
		}
		else
		{
			refTable = new Table("Int_Expr_Opr_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As in the other reversed form, baseTableAlias names this table and refTableAlias names
	 * Integral_Expressions.
	 */
	public static Join getReversedLeftExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String[]  refColumns = new String[]{"INTEGRAL_EXPRESSION_ID"};
		String[]  baseColumns = new String[]{"LEFT_EXPRESSION_ID"};
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Integral_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("Integral_Expressions");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Int_Expr_Opr_Const",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Int_Expr_Opr_Const");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
