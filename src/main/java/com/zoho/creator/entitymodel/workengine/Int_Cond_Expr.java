/*
 * Holds one row of the Int_Cond_Expr table as an in-memory entity: the primary-key id
 * INTEGRAL_EXPRESSION_ID plus three more ids that refer to rows of Boolean_Expressions and
 * Integral_Expressions. Values arrive through update, from either a persistence Row or a
 * positional EntityRow, or through readExternal. updateRelations then resolves each id into a
 * referenced entity through the owning EntityDataSet and records the link in that set's relation
 * index. get and evaluate answer per-column questions by column-name string, and static factories
 * build BeanPredicate filters and Join descriptors over the same columns. Equality, hashing and
 * the key helpers depend on integralExpressionId alone.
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

/**
 * Implements Entity so an EntityDataSet can copy, key and relate instances, and Externalizable so
 * only the four id columns go through object streams. The parent data set and the resolved beans
 * are not written, so a deserialized instance needs setParentDataSet and updateRelations before
 * its beans are usable.
 */
public class Int_Cond_Expr implements Entity, Externalizable  {

	/**
	 * Fixed serial id. With Externalizable the stream body comes from writeExternal, so the byte
	 * layout written there is what old and new instances must agree on.
	 */
	static final long serialVersionUID = 293915958L;
	/**
	 * Cached hash, where -1 means not yet computed. Every constructor resets it to -1, so copies
	 * and deserialized instances compute their own value.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexing. It stays null
	 * after the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;		
	/**
	 * No-argument constructor, which the serialization runtime also uses before readExternal; all
	 * ids start as null.
	 */
	public Int_Cond_Expr() {
		hashCode = -1;			
	}		
	/**
	 * Binds the new instance to a data set; every id stays null until update or a setter fills it.
	 */
	public Int_Cond_Expr(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four id values, read through intCondExpr's getters, into a new instance
	 * bound to parentDataSet. Resolved beans are not carried over, so the copy needs
	 * updateRelations to be linked inside its new data set.
	 */
	public Int_Cond_Expr(EntityDataSet parentDataSet,Int_Cond_Expr intCondExpr) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = intCondExpr.getIntegralExpressionId();
		this.conditionalExpressionId = intCondExpr.getConditionalExpressionId();
		this.trueExpressionId = intCondExpr.getTrueExpressionId();
		this.falseExpressionId = intCondExpr.getFalseExpressionId();
	}
	
	
	
	/**
	 * Hashable primary-key value for data-set lookups. The hash is computed once in the
	 * constructor with Long.hashCode, which XORs the high and low 32 bits: id 5 gives 5, and id
	 * 4294967296 (2^32) gives 1.
	 */
	public static class IntCondExprEntityKey implements EntityKey{
		private final int hashCode;
		private final long integralExpressionId;
		public IntCondExprEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			this.hashCode = Long.hashCode(integralExpressionId);	
		}
		@Override
		public boolean equals(Object object) {
			if(this == object)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a key of any other EntityKey
			// type never matches, even when it holds the same number.
			if(object == null || (getClass() != object.getClass()))
			{	
				return false;
			}	
			IntCondExprEntityKey passedEntityKey = (IntCondExprEntityKey) object;
			if(this.integralExpressionId != passedEntityKey.integralExpressionId)
			{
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
			StringBuilder buff = new StringBuilder();
			buff.append("[");
			buff.append(this.integralExpressionId);
			buff.append("]");
			return buff.toString();
		}
	}
	/**
	 * Delegates to the copy constructor, so the result holds the same ids but none of this
	 * instance's bean references.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Int_Cond_Expr(parentDataSet, this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "Int_Cond_Expr";
	}	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	/**
	 * Only swaps the reference. Beans resolved against the old set stay in place until
	 * updateRelations runs again.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Builds a new key on each call. integralExpressionId must be set, because the key constructor
	 * takes a primitive long and unboxing a null Long throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new IntCondExprEntityKey(this.integralExpressionId);
	}
	/**
	 * Row carrying only the primary-key column, which is enough to identify this record to the
	 * persistence layer.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Int_Cond_Expr");
		row.set("INTEGRAL_EXPRESSION_ID", this.integralExpressionId);
		return row;
	}	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;				
		Column INTEGRAL_EXPRESSION_IDColumn = new Column("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID");	
		pkCriteria = new Criteria(INTEGRAL_EXPRESSION_IDColumn, this.integralExpressionId, Criteria.EQUAL);
		
		return pkCriteria;
			
	}
	
	/**
	 * Primary-key column names, here a single column. isPrimaryKey reads this array, and
	 * getPKColumnDetails hands it out directly.
	 */
	private static String []pkColumns = {					
			"INTEGRAL_EXPRESSION_ID",
	};
	
	
	/**
	 * Column values. integralExpressionId is the primary key and, per updateRelations and the join
	 * helpers, also refers to INTEGRAL_EXPRESSION_ID of Integral_Expressions.
	 * conditionalExpressionId refers to Boolean_Expressions, and the true and false ids refer to
	 * Integral_Expressions.
	 */
	private Long integralExpressionId;
	private Long conditionalExpressionId;
	private Long trueExpressionId;
	private Long falseExpressionId;
	/**
	 * Referenced entities filled in by updateRelations. They are never serialized, copied or
	 * compared.
	 */
	private Integral_Expressions integralExpressionIdBean;
	private Boolean_Expressions conditionalExpressionIdBean;
	private Integral_Expressions trueExpressionIdBean;
	private Integral_Expressions falseExpressionIdBean;
	
	/**
	 * Returns the static array itself, not a copy. Callers must not write to it, or isPrimaryKey
	 * changes for every instance.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	* Checks the specified columns are the primary key columns in the data set.
	* @param columnNames the column name
	* @return true if the columns are primary key columns.
	*/
	public static boolean isPrimaryKey(String ...columnNames) {
		// Every given name must appear in pkColumns. An empty argument list skips the loop and
		// returns true. For example, ("INTEGRAL_EXPRESSION_ID") gives true, while
		// ("INTEGRAL_EXPRESSION_ID", "TRUE_EXPRESSION_ID") returns false on the second name.
		for(int i=0;i<columnNames.length;i++) {
			if(ArrayUtils.contains(pkColumns, columnNames[i]) == false) {
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Looks up a value by its database column name. An unknown or null name returns null, which
	 * cannot be told apart from a known column whose value is null.
	 */
	public Object get(String columnName) {
		
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getIntegralExpressionId();
		}
		else if("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			return this.getConditionalExpressionId();
		}
		else if("TRUE_EXPRESSION_ID".equals(columnName))
		{
			return this.getTrueExpressionId();
		}
		else if("FALSE_EXPRESSION_ID".equals(columnName))
		{
			return this.getFalseExpressionId();
		}	
		else
		{
			 return null;
		}
	}
	
	
	
	/**
	 * Changing the key after hashCode has run does not refresh the cached hash, so set it before
	 * the entity goes into hash-based collections.
	 */
	public void setIntegralExpressionId(Long integralExpressionId)
	{
		this.integralExpressionId = integralExpressionId;
	}
	
	public Long getIntegralExpressionId()
	{
		return this.integralExpressionId;
	}
	public void setConditionalExpressionId(Long conditionalExpressionId)
	{
		this.conditionalExpressionId = conditionalExpressionId;
	}
	
	public Long getConditionalExpressionId()
	{
		return this.conditionalExpressionId;
	}
	public void setTrueExpressionId(Long trueExpressionId)
	{
		this.trueExpressionId = trueExpressionId;
	}
	
	public Long getTrueExpressionId()
	{
		return this.trueExpressionId;
	}
	public void setFalseExpressionId(Long falseExpressionId)
	{
		this.falseExpressionId = falseExpressionId;
	}
	
	public Long getFalseExpressionId()
	{
		return this.falseExpressionId;
	}
	
	
	
	/**
	 * The bean setters only store a reference; they change neither the matching id field nor the
	 * data set's relation index.
	 */
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean)
	{
		this.integralExpressionIdBean = integralExpressionIdBean;
	}
	
	public Integral_Expressions getIntegralExpressionIdBean()
	{
		return this.integralExpressionIdBean;
	}
	
	public void setConditionalExpressionIdBean(Boolean_Expressions conditionalExpressionIdBean)
	{
		this.conditionalExpressionIdBean = conditionalExpressionIdBean;
	}
	
	public Boolean_Expressions getConditionalExpressionIdBean()
	{
		return this.conditionalExpressionIdBean;
	}
	
	public void setTrueExpressionIdBean(Integral_Expressions trueExpressionIdBean)
	{
		this.trueExpressionIdBean = trueExpressionIdBean;
	}
	
	public Integral_Expressions getTrueExpressionIdBean()
	{
		return this.trueExpressionIdBean;
	}
	
	public void setFalseExpressionIdBean(Integral_Expressions falseExpressionIdBean)
	{
		this.falseExpressionIdBean = falseExpressionIdBean;
	}
	
	public Integral_Expressions getFalseExpressionIdBean()
	{
		return this.falseExpressionIdBean;
	}
	
	
	
	/**
	 * Wraps the single primary-key equality in an all-of predicate, so a bean matches only when
	 * its INTEGRAL_EXPRESSION_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long integralExpressionId)
	{
	
		return PredicateUtils.allPredicate(new Predicate[]{
			                				integralExpressionIdEqual(integralExpressionId),
							});
	}
	
	
	
	public void update( Row row ) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null){
			return;
		}
		
		// A row from any other table throws before any field is overwritten.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		
		// Each value is cast to Long. A column holding another type throws ClassCastException
		// partway through, after the earlier fields have already been set.
		this.setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		this.setConditionalExpressionId((Long)row.get("CONDITIONAL_EXPRESSION_ID"));
		this.setTrueExpressionId((Long)row.get("TRUE_EXPRESSION_ID"));
		this.setFalseExpressionId((Long)row.get("FALSE_EXPRESSION_ID"));
	}
	
	
	/**
	 * Positional variant: indexes 0 to 3 follow the column order INTEGRAL, CONDITIONAL, TRUE,
	 * FALSE, which is also the order used by toString and writeExternal. A null row is ignored,
	 * and a row from another table throws before any field changes.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null){
			return;
		}
		if(!(entityRow.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Takes the fast path when every column was fetched. Otherwise only the columns that are
		// present overwrite fields: a partial row holding just index 2 updates trueExpressionId
		// and keeps the other three.
		if(entityRow.allColumnValuesPresent()){

			this.setIntegralExpressionId((Long)entityRow.get(0));
			this.setConditionalExpressionId((Long)entityRow.get(1));
			this.setTrueExpressionId((Long)entityRow.get(2));
			this.setFalseExpressionId((Long)entityRow.get(3));
		}
		else{			

			if(entityRow.isColumnValuePresent(0)){
				this.setIntegralExpressionId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				this.setConditionalExpressionId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				this.setTrueExpressionId((Long)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				this.setFalseExpressionId((Long)entityRow.get(3));
			}
		}
	}
	/**
	 * Resolves each non-null id into its referenced entity in parentDataSet and registers this
	 * instance under the referencing column name. parentDataSet must be set whenever any id is
	 * non-null. A null id, or an id with no matching entity, leaves the existing bean untouched
	 * rather than clearing it.
	 */
	public void updateRelations(){
		Integral_Expressions intCondExprFkEntity = null;
		if(this.integralExpressionId != null)
		{
			// When the target column is the target table's primary key, a keyed lookup is used;
			// otherwise the data set is searched with an equality predicate. The same two-way
			// choice repeats for each of the other three columns.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				intCondExprFkEntity = (Integral_Expressions) this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate intCondExprFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				intCondExprFkEntity = (Integral_Expressions) this.parentDataSet.getEntity(intCondExprFkPredicate);
			}
		}
		if(intCondExprFkEntity != null)
		{
			setIntegralExpressionIdBean(intCondExprFkEntity);
			// Records the link from the referenced entity back to this instance under the column
			// name, so the data set can later find the rows that refer to it.
			this.parentDataSet.updateRelationIndex(intCondExprFkEntity, this, "INTEGRAL_EXPRESSION_ID");	
		}
		Boolean_Expressions intCondExprFk2Entity = null;
		if(this.conditionalExpressionId != null)
		{
			// The conditional id is matched against BOOLEAN_EXPRESSION_ID of Boolean_Expressions,
			// the only link from this table to that one.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.conditionalExpressionId);
				intCondExprFk2Entity = (Boolean_Expressions) this.parentDataSet.getEntity("Boolean_Expressions", key);
			}
			else
			{
				BeanPredicate intCondExprFk2Predicate = Boolean_Expressions.booleanExpressionIdEqual(this.conditionalExpressionId);
				intCondExprFk2Entity = (Boolean_Expressions) this.parentDataSet.getEntity(intCondExprFk2Predicate);
			}
		}
		if(intCondExprFk2Entity != null)
		{
			setConditionalExpressionIdBean(intCondExprFk2Entity);
			this.parentDataSet.updateRelationIndex(intCondExprFk2Entity, this, "CONDITIONAL_EXPRESSION_ID");	
		}
		// The true and false ids both point into Integral_Expressions, so one target entity may
		// end up indexed under several column names of this row.
		Integral_Expressions intCondExprFk3Entity = null;
		if(this.trueExpressionId != null)
		{
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.trueExpressionId);
				intCondExprFk3Entity = (Integral_Expressions) this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate intCondExprFk3Predicate = Integral_Expressions.integralExpressionIdEqual(this.trueExpressionId);
				intCondExprFk3Entity = (Integral_Expressions) this.parentDataSet.getEntity(intCondExprFk3Predicate);
			}
		}
		if(intCondExprFk3Entity != null)
		{
			setTrueExpressionIdBean(intCondExprFk3Entity);
			this.parentDataSet.updateRelationIndex(intCondExprFk3Entity, this, "TRUE_EXPRESSION_ID");	
		}
		Integral_Expressions intCondExprFk4Entity = null;
		if(this.falseExpressionId != null)
		{
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID"))
			{
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.falseExpressionId);
				intCondExprFk4Entity = (Integral_Expressions) this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else
			{
				BeanPredicate intCondExprFk4Predicate = Integral_Expressions.integralExpressionIdEqual(this.falseExpressionId);
				intCondExprFk4Entity = (Integral_Expressions) this.parentDataSet.getEntity(intCondExprFk4Predicate);
			}
		}
		if(intCondExprFk4Entity != null)
		{
			setFalseExpressionIdBean(intCondExprFk4Entity);
			this.parentDataSet.updateRelationIndex(intCondExprFk4Entity, this, "FALSE_EXPRESSION_ID");	
		}
	}
	/**
	 * Tests one column in memory against value, using a Criteria operator code. EQUAL and
	 * NOT_EQUAL pass value through unchanged. The four ordering operators cast it to Long and IN
	 * and NOT_IN cast it to Collection, so other types throw ClassCastException. An unknown
	 * column, or any operator code not listed, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operation)
	{
		if("INTEGRAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operation)
			{
				case Criteria.EQUAL:
				{
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(),value);
				}
				
				case Criteria.NOT_EQUAL:
				{
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),value);
				}
				case Criteria.GREATER_EQUAL:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)value);
				}
				case Criteria.GREATER_THAN:
				{
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)value);
				}
				case Criteria.LESS_EQUAL:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)value);
				}
				case Criteria.LESS_THAN:
				{
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)value);
				}
				case Criteria.IN:
				{
					return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection)value);
				}
				case Criteria.NOT_IN:
				{
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection)value);
				}
			}
		}
		else if("CONDITIONAL_EXPRESSION_ID".equals(columnName))
		{
			// This branch and the two that follow repeat the same eight operators, each against
			// its own column's getter.
			switch(operation)
			{
				case Criteria.EQUAL:
				{
					return BeanPredicateUtil.equal(this.getConditionalExpressionId(),value);
				}
				
				case Criteria.NOT_EQUAL:
				{
					return BeanPredicateUtil.notEqual(this.getConditionalExpressionId(),value);
				}
				case Criteria.GREATER_EQUAL:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getConditionalExpressionId(),(Long)value);
				}
				case Criteria.GREATER_THAN:
				{
					return BeanPredicateUtil.greaterThan(this.getConditionalExpressionId(),(Long)value);
				}
				case Criteria.LESS_EQUAL:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getConditionalExpressionId(),(Long)value);
				}
				case Criteria.LESS_THAN:
				{
					return BeanPredicateUtil.lessThan(this.getConditionalExpressionId(),(Long)value);
				}
				case Criteria.IN:
				{
					return BeanPredicateUtil.in(this.getConditionalExpressionId(),(Collection)value);
				}
				case Criteria.NOT_IN:
				{
					return BeanPredicateUtil.notIn(this.getConditionalExpressionId(),(Collection)value);
				}
			}
		}
		else if("TRUE_EXPRESSION_ID".equals(columnName))
		{
			switch(operation)
			{
				case Criteria.EQUAL:
				{
					return BeanPredicateUtil.equal(this.getTrueExpressionId(),value);
				}
				
				case Criteria.NOT_EQUAL:
				{
					return BeanPredicateUtil.notEqual(this.getTrueExpressionId(),value);
				}
				case Criteria.GREATER_EQUAL:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTrueExpressionId(),(Long)value);
				}
				case Criteria.GREATER_THAN:
				{
					return BeanPredicateUtil.greaterThan(this.getTrueExpressionId(),(Long)value);
				}
				case Criteria.LESS_EQUAL:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTrueExpressionId(),(Long)value);
				}
				case Criteria.LESS_THAN:
				{
					return BeanPredicateUtil.lessThan(this.getTrueExpressionId(),(Long)value);
				}
				case Criteria.IN:
				{
					return BeanPredicateUtil.in(this.getTrueExpressionId(),(Collection)value);
				}
				case Criteria.NOT_IN:
				{
					return BeanPredicateUtil.notIn(this.getTrueExpressionId(),(Collection)value);
				}
			}
		}
		else if("FALSE_EXPRESSION_ID".equals(columnName))
		{
			switch(operation)
			{
				case Criteria.EQUAL:
				{
					return BeanPredicateUtil.equal(this.getFalseExpressionId(),value);
				}
				
				case Criteria.NOT_EQUAL:
				{
					return BeanPredicateUtil.notEqual(this.getFalseExpressionId(),value);
				}
				case Criteria.GREATER_EQUAL:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFalseExpressionId(),(Long)value);
				}
				case Criteria.GREATER_THAN:
				{
					return BeanPredicateUtil.greaterThan(this.getFalseExpressionId(),(Long)value);
				}
				case Criteria.LESS_EQUAL:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFalseExpressionId(),(Long)value);
				}
				case Criteria.LESS_THAN:
				{
					return BeanPredicateUtil.lessThan(this.getFalseExpressionId(),(Long)value);
				}
				case Criteria.IN:
				{
					return BeanPredicateUtil.in(this.getFalseExpressionId(),(Collection)value);
				}
				case Criteria.NOT_IN:
				{
					return BeanPredicateUtil.notIn(this.getFalseExpressionId(),(Collection)value);
				}
			}
		}
		// Reached only when the column name or the operator code matched no case.
		return false;
	}
	/**
	 * Equality uses only integralExpressionId. Two instances with the same id, or both with a null
	 * id, are equal even when their other ids differ, and instanceof lets subclass instances
	 * compare equal as well.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		
		if(this == object)
		{
			return true;
		}

		if(!(object instanceof Int_Cond_Expr))
		{
			return false;
		}
		Int_Cond_Expr passedInt_Cond_Expr = (Int_Cond_Expr)object;
		boolean isPassedIntegralExpressionIdNull = passedInt_Cond_Expr.getIntegralExpressionId() == null;
		boolean isThisIntegralExpressionIdNull = this.integralExpressionId == null;
		if(isPassedIntegralExpressionIdNull || isThisIntegralExpressionIdNull)
		{
			if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull)
			{
				return false;
			}
		}
		else if(!passedInt_Cond_Expr.getIntegralExpressionId().equals(this.integralExpressionId))
		{
			return false;
		}
			
		return true;
	}
	/**
	 * Lazily caches -1 plus the id's hash, so id 5 gives 4. With a null id nothing is cached and
	 * -1 is returned on every call; once a value is cached, later id changes are not reflected.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.integralExpressionId != null)
			{
				this.hashCode = this.hashCode + this.integralExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Produces text such as
	 * Int_Cond_Expr={INTEGRAL_EXPRESSION_ID=7,CONDITIONAL_EXPRESSION_ID=3,TRUE_EXPRESSION_ID=8,FALSE_EXPRESSION_ID=null},
	 * with null ids printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma =",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
		sb.append(comma);
		sb.append("CONDITIONAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getConditionalExpressionId());
		sb.append(comma);
		sb.append("TRUE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTrueExpressionId());
		sb.append(comma);
		sb.append("FALSE_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getFalseExpressionId());
		sb.append("}");
		
		return sb.toString();
	}
	/**
	 * Writes each of the four ids in a fixed order as one marker byte: 'p' when the id is null, or
	 * 's' followed by an 8-byte long. With all four set the record takes 36 bytes; with all null
	 * it takes 4. readExternal must read in exactly this order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(this.integralExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.integralExpressionId);		
		}
		
		if(this.conditionalExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.conditionalExpressionId);		
		}
		
		if(this.trueExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.trueExpressionId);		
		}
		
		if(this.falseExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.falseExpressionId);		
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		
		// Any marker other than 'p' is taken to mean a long follows. A 'p' leaves the field as it
		// was, which is null when the no-argument constructor made the instance.
		if(in.readByte() != 'p')
		{
			this.integralExpressionId  = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.conditionalExpressionId  = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.trueExpressionId  = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.falseExpressionId  = in.readLong();
		}	
	}
	
	
	/**
	 * Each predicate factory binds table Int_Cond_Expr, one column name and an operator code,
	 * using the same column names that evaluate switches on. The In and NotIn variants take a
	 * List, in line with evaluate's Collection cast.
	 */
	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.EQUAL);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.GREATER_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.GREATER_THAN);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.IN);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.LESS_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.LESS_THAN);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.NOT_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","INTEGRAL_EXPRESSION_ID",integralExpressionId,Criteria.NOT_IN);
		return predicate;
	}
	
	
	/**
	 * The same eight operators for CONDITIONAL_EXPRESSION_ID.
	 */
	public static BeanPredicate conditionalExpressionIdEqual(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.EQUAL);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdGreaterThanOrEqual(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.GREATER_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdGreaterThan(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.GREATER_THAN);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdIn(List<Long> conditionalExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.IN);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdLessThanOrEqual(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.LESS_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdLessThan(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.LESS_THAN);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdNotEqual(Long conditionalExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.NOT_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate conditionalExpressionIdNotIn(List<Long> conditionalExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","CONDITIONAL_EXPRESSION_ID",conditionalExpressionId,Criteria.NOT_IN);
		return predicate;
	}
	
	
	/**
	 * The same eight operators for TRUE_EXPRESSION_ID.
	 */
	public static BeanPredicate trueExpressionIdEqual(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.EQUAL);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdGreaterThanOrEqual(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.GREATER_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdGreaterThan(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.GREATER_THAN);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdIn(List<Long> trueExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.IN);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdLessThanOrEqual(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.LESS_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdLessThan(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.LESS_THAN);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdNotEqual(Long trueExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.NOT_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate trueExpressionIdNotIn(List<Long> trueExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","TRUE_EXPRESSION_ID",trueExpressionId,Criteria.NOT_IN);
		return predicate;
	}
	
	
	/**
	 * FALSE_EXPRESSION_ID predicates, the last group; every factory call returns a new predicate
	 * object.
	 */
	public static BeanPredicate falseExpressionIdEqual(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.EQUAL);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdGreaterThanOrEqual(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.GREATER_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdGreaterThan(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.GREATER_THAN);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdIn(List<Long> falseExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.IN);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdLessThanOrEqual(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.LESS_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdLessThan(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.LESS_THAN);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdNotEqual(Long falseExpressionId) { 
		 BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.NOT_EQUAL);
		return predicate;
	}
	
	public static BeanPredicate falseExpressionIdNotIn(List<Long> falseExpressionId) { 
		BeanPredicate predicate = new BeanPredicate("Int_Cond_Expr","FALSE_EXPRESSION_ID",falseExpressionId,Criteria.NOT_IN);
		return predicate;
	}
	
	/**
	 * Join with Integral_Expressions as the base table and Int_Cond_Expr as the referenced one, on
	 * the INTEGRAL_EXPRESSION_ID column that both share. joinType is passed straight to Join.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType) { 
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		Join join = new Join("Integral_Expressions","Int_Cond_Expr",baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	/**
	 * Reversed direction: Int_Cond_Expr becomes the base table and Integral_Expressions the
	 * referenced one, with the same single column on each side.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		Join join = new Join("Int_Cond_Expr","Integral_Expressions",baseColumns,refColumns,joinType); 
		return join;
	}
	
		
	/**
	 * Aliased form. A null or empty alias falls back to the bare table name, so (type, null, "c")
	 * aliases only Int_Cond_Expr, as c.
	 */
	public static Join getIntegralExpressionIdJoin(int joinType,String baseAlias,String refAlias) {
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Integral_Expressions");
		}
		else
		{
			baseTable = new Table("Integral_Expressions",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Int_Cond_Expr");
		}
		else
		{
			refTable = new Table("Int_Cond_Expr",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	
	/**
	 * Aliased reversed form, in which baseAlias now names Int_Cond_Expr and refAlias names
	 * Integral_Expressions.
	 */
	public static Join getReversedIntegralExpressionIdJoin(int joinType,String baseAlias,String refAlias) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Int_Cond_Expr");
		}
		else
		{
			baseTable = new Table("Int_Cond_Expr",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Integral_Expressions");
		}
		else
		{
			refTable = new Table("Integral_Expressions",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	/**
	 * The base-side column BOOLEAN_EXPRESSION_ID sits on Boolean_Expressions and the ref-side
	 * column CONDITIONAL_EXPRESSION_ID on Int_Cond_Expr.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType) { 
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"} ;
		String []refColumns = {"CONDITIONAL_EXPRESSION_ID"} ;
		Join join = new Join("Boolean_Expressions","Int_Cond_Expr",baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	/**
	 * Swaps the tables and the column arrays together, so each column stays paired with its own
	 * table.
	 */
	public static Join getReversedConditionalExpressionIdJoin(int joinType) { 
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"} ;
		String []baseColumns = {"CONDITIONAL_EXPRESSION_ID"} ;
		Join join = new Join("Int_Cond_Expr","Boolean_Expressions",baseColumns,refColumns,joinType); 
		return join;
	}
	
		
	/**
	 * Aliased form of the conditional join, using the same null-or-empty fallback to unaliased
	 * table names.
	 */
	public static Join getConditionalExpressionIdJoin(int joinType,String baseAlias,String refAlias) {
		String []baseColumns = {"BOOLEAN_EXPRESSION_ID"} ;
		String []refColumns = {"CONDITIONAL_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Boolean_Expressions");
		}
		else
		{
			baseTable = new Table("Boolean_Expressions",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Int_Cond_Expr");
		}
		else
		{
			refTable = new Table("Int_Cond_Expr",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	
	/**
	 * Aliased reversed conditional join, with baseAlias applied to Int_Cond_Expr.
	 */
	public static Join getReversedConditionalExpressionIdJoin(int joinType,String baseAlias,String refAlias) { 
		String []refColumns = {"BOOLEAN_EXPRESSION_ID"} ;
		String []baseColumns = {"CONDITIONAL_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Int_Cond_Expr");
		}
		else
		{
			baseTable = new Table("Int_Cond_Expr",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Boolean_Expressions");
		}
		else
		{
			refTable = new Table("Boolean_Expressions",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	/**
	 * The true and false joins both target Integral_Expressions, so a query using both needs the
	 * aliased overloads to give the two occurrences of that table distinct names.
	 */
	public static Join getTrueExpressionIdJoin(int joinType) { 
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"TRUE_EXPRESSION_ID"} ;
		Join join = new Join("Integral_Expressions","Int_Cond_Expr",baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	/**
	 * Reversed true join, with TRUE_EXPRESSION_ID on the Int_Cond_Expr side as the base.
	 */
	public static Join getReversedTrueExpressionIdJoin(int joinType) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"TRUE_EXPRESSION_ID"} ;
		Join join = new Join("Int_Cond_Expr","Integral_Expressions",baseColumns,refColumns,joinType); 
		return join;
	}
	
		
	/**
	 * Aliased true join; baseAlias applies to Integral_Expressions and refAlias to Int_Cond_Expr.
	 */
	public static Join getTrueExpressionIdJoin(int joinType,String baseAlias,String refAlias) {
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"TRUE_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Integral_Expressions");
		}
		else
		{
			baseTable = new Table("Integral_Expressions",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Int_Cond_Expr");
		}
		else
		{
			refTable = new Table("Int_Cond_Expr",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	
	/**
	 * Aliased reversed true join, with the alias roles swapped to match the swapped tables.
	 */
	public static Join getReversedTrueExpressionIdJoin(int joinType,String baseAlias,String refAlias) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"TRUE_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Int_Cond_Expr");
		}
		else
		{
			baseTable = new Table("Int_Cond_Expr",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Integral_Expressions");
		}
		else
		{
			refTable = new Table("Integral_Expressions",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	/**
	 * False join, built the same way as the true join but on FALSE_EXPRESSION_ID.
	 */
	public static Join getFalseExpressionIdJoin(int joinType) { 
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"FALSE_EXPRESSION_ID"} ;
		Join join = new Join("Integral_Expressions","Int_Cond_Expr",baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	/**
	 * Reversed false join, with Int_Cond_Expr as the base table.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"FALSE_EXPRESSION_ID"} ;
		Join join = new Join("Int_Cond_Expr","Integral_Expressions",baseColumns,refColumns,joinType); 
		return join;
	}
	
		
	/**
	 * Aliased false join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getFalseExpressionIdJoin(int joinType,String baseAlias,String refAlias) {
		String []baseColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []refColumns = {"FALSE_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Integral_Expressions");
		}
		else
		{
			baseTable = new Table("Integral_Expressions",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Int_Cond_Expr");
		}
		else
		{
			refTable = new Table("Int_Cond_Expr",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
	
	
	/**
	 * Aliased reversed false join, the last helper, following the same alias fallback as the
	 * others.
	 */
	public static Join getReversedFalseExpressionIdJoin(int joinType,String baseAlias,String refAlias) { 
		String []refColumns = {"INTEGRAL_EXPRESSION_ID"} ;
		String []baseColumns = {"FALSE_EXPRESSION_ID"} ;
		Table baseTable;
		if(baseAlias == null || baseAlias.isEmpty())
		{
			baseTable = new Table("Int_Cond_Expr");
		}
		else
		{
			baseTable = new Table("Int_Cond_Expr",baseAlias);
		}
		Table refTable;
		if(refAlias == null || refAlias.isEmpty())
		{
			refTable = new Table("Integral_Expressions");
		}
		else
		{
			refTable = new Table("Integral_Expressions",refAlias);
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType); 
		return join;
	}
	
}
