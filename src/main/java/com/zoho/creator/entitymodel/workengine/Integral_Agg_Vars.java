/*
 * Holds one row of the Integral_Agg_Vars table (four columns, keyed on INTEGRAL_EXPRESSION_ID) as
 * an Entity that an EntityDataSet can store, copy, filter and link to its Integral_Expressions and
 * Relvars rows. Column values arrive through either update overload, and updateRelations then
 * resolves the two foreign-key ids against the parent data set and registers the links there.
 * evaluate answers in-memory filters using the same numeric condition codes that the static
 * BeanPredicate factories put into their predicates, and the static Join builders describe the two
 * foreign-key joins for queries. Identity (equals, hashCode, getPrimaryKey, the criteria and the
 * PK row) rests only on INTEGRAL_EXPRESSION_ID, and Externalizable writes the four column values
 * with a one-byte null marker before each.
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

public class Integral_Agg_Vars implements Entity, Externalizable {

	/**
	 * Only the four column values are written by writeExternal, so parentDataSet, the relation
	 * beans and the cached hash are not carried across serialization.
	 */
	static final long serialVersionUID = -945496399L;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this bean; updateRelations looks up and indexes related entities through
	 * it, so it must be set before that call when either foreign-key id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public Integral_Agg_Vars() {	
		hashCode = -1;	
	}

	public Integral_Agg_Vars(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Integral_Agg_Vars(EntityDataSet parentDataSet, Integral_Agg_Vars sourceIntegral_Agg_Vars) {
		// Copies only the four column values; the relation beans stay null until updateRelations
		// runs against the new parent data set.
		Integral_Agg_Vars sourceBean = sourceIntegral_Agg_Vars;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integralExpressionId = sourceBean.getIntegralExpressionId();
		this.relvarId = sourceBean.getRelvarId();
		this.attributeName = sourceBean.getAttributeName();
		this.aggregateOperator = sourceBean.getAggregateOperator();
	}

	//Entity Key class declaration
	public static class IntegralAggVarsEntityKey implements Entity.EntityKey {
		
		/**
		 * Both values are final and the hash is computed once in the constructor, so a key is safe
		 * to use as a map key.
		 */
		private final int hashCode;
		private final long integralExpressionId;

		public IntegralAggVarsEntityKey(long integralExpressionId) {
			this.integralExpressionId = integralExpressionId;
			// Long.hashCode folds the high and low 32 bits together, e.g. an id of 5 gives 5.
			this.hashCode	= Long.hashCode(integralExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			// getClass() is compared rather than instanceof, so a subclass key never equals this
			// key.
			if (object == null || getClass() != object.getClass()) return false;
			
			IntegralAggVarsEntityKey passedEntityKey = (IntegralAggVarsEntityKey)object;
			if (this.integralExpressionId != passedEntityKey.integralExpressionId) return false;
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "["+this.integralExpressionId+"]";
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is tied to the given data set rather than this bean's own.
		return new Integral_Agg_Vars(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Integral_Agg_Vars";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}	

	@Override
	public EntityKey getPrimaryKey() {
		// The Long id is unboxed into the key's long, so calling this while integralExpressionId
		// is null throws NullPointerException.
		return new IntegralAggVarsEntityKey(this.integralExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// Only the primary-key column is set on the returned row; the other columns are left
		// unset.
		Row row = new Row(this.getTableNameInDataBase());
		row.set("INTEGRAL_EXPRESSION_ID",this.integralExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		// Builds a single-column criteria on INTEGRAL_EXPRESSION_ID, since that is the only
		// primary-key column.
		Column INTEGRAL_EXPRESSION_IDColumn=new Column(this.getTableNameInDataBase(),"INTEGRAL_EXPRESSION_ID");
		pkCriteria=new Criteria(INTEGRAL_EXPRESSION_IDColumn,this.integralExpressionId,0);
		return pkCriteria;
	}
	/**
	 * Sole primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "INTEGRAL_EXPRESSION_ID" };
	private Long integralExpressionId;
	private Long relvarId;
	private String attributeName;
	private Integer aggregateOperator;

	/**
	 * Related Integral_Expressions row, filled by updateRelations when the parent data set holds a
	 * match for integralExpressionId.
	 */
	private Integral_Expressions integralExpressionIdBean;
	/**
	 * Related Relvars row, filled by updateRelations when the parent data set holds a match for
	 * relvarId.
	 */
	private Relvars relvarIdBean;


		public static String[] getPKColumnDetails(){
			return pkColumns;
		}

		public static boolean isPrimaryKey(String... colNames) {
			// True only when every name passed is a primary-key column:
			// isPrimaryKey("INTEGRAL_EXPRESSION_ID") is true,
			// isPrimaryKey("INTEGRAL_EXPRESSION_ID", "RELVAR_ID") is false, and a call with no
			// names is true because the loop never runs.
			for (int i = 0; i < colNames.length; i++) {
				if(!ArrayUtils.contains(pkColumns, colNames[i])) {
					return false;
				}
			}
			return true;
		}

	@Override
	public Object get(String colName) {
		// Column names must match exactly; an unknown name returns null, the same as a column
		// whose value is null.
		if ("INTEGRAL_EXPRESSION_ID".equals(colName)) {
			return getIntegralExpressionId();
		}
		else if ("RELVAR_ID".equals(colName)) {
			return getRelvarId();
		}
		else if ("ATTRIBUTE_NAME".equals(colName)) {
			return getAttributeName();
		}
		else if ("AGGREGATE_OPERATOR".equals(colName)) {
			return getAggregateOperator();
		}
		return null;
	}

	//Field getters setters

	public void setIntegralExpressionId(Long integralExpressionId) {
		// Changing the id here does not refresh the cached hashCode once it has been computed, so
		// the id should be set before the bean goes into any hash-based collection.
		this.integralExpressionId=integralExpressionId;
	}

	public Long getIntegralExpressionId() {
		return integralExpressionId;
	}
	public void setRelvarId(Long relvarId) {
		this.relvarId=relvarId;
	}

	public Long getRelvarId() {
		return relvarId;
	}
	public void setAttributeName(String attributeName) {
		this.attributeName=attributeName;
	}

	public String getAttributeName() {
		return attributeName;
	}
	public void setAggregateOperator(Integer aggregateOperator) {
		this.aggregateOperator=aggregateOperator;
	}

	public Integer getAggregateOperator() {
		return aggregateOperator;
	}

	//Relation setters
	public void setIntegralExpressionIdBean(Integral_Expressions integralExpressionIdBean) {
		this.integralExpressionIdBean = integralExpressionIdBean;
	}

	public Integral_Expressions getIntegralExpressionIdBean() {
		return this.integralExpressionIdBean;
	}
	public void setRelvarIdBean(Relvars relvarIdBean) {
		this.relvarIdBean = relvarIdBean;
	}

	public Relvars getRelvarIdBean() {
		return this.relvarIdBean;
	}


	public static Predicate getPKPredicate(Long integralExpressionId) {
		// Wraps the single equality predicate in an all-of predicate, so the result matches
		// exactly the beans whose INTEGRAL_EXPRESSION_ID equals the argument.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{integralExpressionIdEqual(integralExpressionId)});
		return pkPredicate;
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves every field unchanged.
		if(row == null) {
			return;
		}				
		// Compares against the row's original table name, so a row for any other table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are copied, so a null in the row overwrites the current value; a value
		// of another type fails the cast with ClassCastException.
		setIntegralExpressionId((Long)row.get("INTEGRAL_EXPRESSION_ID"));
		setRelvarId((Long)row.get("RELVAR_ID"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
		setAggregateOperator((Integer)row.get("AGGREGATE_OPERATOR"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException  {
		// A null row is ignored; positions 0 to 3 are INTEGRAL_EXPRESSION_ID, RELVAR_ID,
		// ATTRIBUTE_NAME and AGGREGATE_OPERATOR, in that order.
		if(entityRow != null) {
			if(!entityRow.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(entityRow.allColumnValuesPresent()) {
				setIntegralExpressionId((Long)entityRow.get(0));
				setRelvarId((Long)entityRow.get(1));
				setAttributeName((String)entityRow.get(2));
				setAggregateOperator((Integer)entityRow.get(3));
			}
			else {
				if(entityRow.isColumnValuePresent(0)) {
					setIntegralExpressionId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)) {
					setRelvarId((Long)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)) {
					setAttributeName((String)entityRow.get(2));
				}
				if(entityRow.isColumnValuePresent(3)) {
					setAggregateOperator((Integer)entityRow.get(3));
				}
			}
		}
	}

	@Override
	public void updateRelations() {		
		// Each foreign key is resolved the same way: a key lookup when the referenced column is
		// that table's primary key, otherwise a predicate search over the parent data set.
		Integral_Expressions integralAggVarsFkEntity = null; 
		// A null id skips the lookup, and the parent data set is not touched for that relation.
		if(this.integralExpressionId != null) {
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(this.integralExpressionId);
				integralAggVarsFkEntity = (Integral_Expressions)this.parentDataSet.getEntity("Integral_Expressions", key);
			}
			else {
				BeanPredicate integralAggVarsFkPredicate = Integral_Expressions.integralExpressionIdEqual(this.integralExpressionId);
				integralAggVarsFkEntity = (Integral_Expressions)this.parentDataSet.getEntity(integralAggVarsFkPredicate);
			}
		}
		// When nothing matches, the previously set relation bean is kept rather than cleared, and
		// no relation index entry is added.
		if(integralAggVarsFkEntity != null) {
			this.setIntegralExpressionIdBean(integralAggVarsFkEntity);
			// Registers this bean against the found entity under the column name, so the data set
			// can find this row from the related one.
			parentDataSet.updateRelationIndex(integralAggVarsFkEntity, this, "INTEGRAL_EXPRESSION_ID");
		}
		Relvars integralAggVarsFk1Entity = null; 
		if(this.relvarId != null) {
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
				integralAggVarsFk1Entity = (Relvars)this.parentDataSet.getEntity("Relvars", key);
			}
			else {
				BeanPredicate integralAggVarsFk1Predicate = Relvars.relvarIdEqual(this.relvarId);
				integralAggVarsFk1Entity = (Relvars)this.parentDataSet.getEntity(integralAggVarsFk1Predicate);
			}
		}
		if(integralAggVarsFk1Entity != null) {
			this.setRelvarIdBean(integralAggVarsFk1Entity);
			parentDataSet.updateRelationIndex(integralAggVarsFk1Entity, this, "RELVAR_ID");
		}
	}

	@Override
	public boolean evaluate(String colName, Object passedFieldObject,	int condition) {
		// Condition codes follow the static factories below: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in; any other code falls out of
		// the switch and the method returns false.
		if ("INTEGRAL_EXPRESSION_ID".equals(colName)) {
			switch(condition) {
				case(0):
					return BeanPredicateUtil.equal(this.getIntegralExpressionId(),passedFieldObject);
				case(1):
					return BeanPredicateUtil.notEqual(this.getIntegralExpressionId(),passedFieldObject);
				case(4):
					// The ordering codes cast the argument to the column's type, so passing, say,
					// an Integer for this Long column throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegralExpressionId(),(Long)passedFieldObject);
				case(5):
					return BeanPredicateUtil.greaterThan(this.getIntegralExpressionId(),(Long)passedFieldObject);
				case(6):
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegralExpressionId(),(Long)passedFieldObject);
				case(7):
					return BeanPredicateUtil.lessThan(this.getIntegralExpressionId(),(Long)passedFieldObject);					
				case(8):
					// Codes 8 and 9 expect a Collection argument, as built by the In and NotIn
					// factories from a List.
					return BeanPredicateUtil.in(this.getIntegralExpressionId(),(Collection<?>)passedFieldObject);
				case(9):
					return BeanPredicateUtil.notIn(this.getIntegralExpressionId(),(Collection<?>)passedFieldObject);
			}
		}
		else if ("RELVAR_ID".equals(colName)) {
			switch(condition) {
				case(0):
					return BeanPredicateUtil.equal(this.getRelvarId(),passedFieldObject);
				case(1):
					return BeanPredicateUtil.notEqual(this.getRelvarId(),passedFieldObject);
				case(4):
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(),(Long)passedFieldObject);
				case(5):
					return BeanPredicateUtil.greaterThan(this.getRelvarId(),(Long)passedFieldObject);
				case(6):
					return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(),(Long)passedFieldObject);
				case(7):
					return BeanPredicateUtil.lessThan(this.getRelvarId(),(Long)passedFieldObject);					
				case(8):
					return BeanPredicateUtil.in(this.getRelvarId(),(Collection<?>)passedFieldObject);
				case(9):
					return BeanPredicateUtil.notIn(this.getRelvarId(),(Collection<?>)passedFieldObject);
			}
		}
		else if ("ATTRIBUTE_NAME".equals(colName)) {
			// Only this string column also supports 10 starts with, 11 ends with, 12 contains and
			// 13 not contains; those codes return false on the numeric columns.
			switch(condition) {
				case(0):
					return BeanPredicateUtil.equal(this.getAttributeName(),passedFieldObject);
				case(1):
					return BeanPredicateUtil.notEqual(this.getAttributeName(),passedFieldObject);
				case(4):
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(String)passedFieldObject);
				case(5):
					return BeanPredicateUtil.greaterThan(this.getAttributeName(),(String)passedFieldObject);
				case(6):
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(String)passedFieldObject);
				case(7):
					return BeanPredicateUtil.lessThan(this.getAttributeName(),(String)passedFieldObject);					
				case(8):
					return BeanPredicateUtil.in(this.getAttributeName(),(Collection<?>)passedFieldObject);
				case(9):
					return BeanPredicateUtil.notIn(this.getAttributeName(),(Collection<?>)passedFieldObject);
				case(10):
					return BeanPredicateUtil.startsWith(this.getAttributeName(),(String)passedFieldObject);
				case(11):
					return BeanPredicateUtil.endsWith(this.getAttributeName(),(String)passedFieldObject);
				case(12):
					return BeanPredicateUtil.contains(this.getAttributeName(),(String)passedFieldObject);
				case(13):
					return BeanPredicateUtil.notContains(this.getAttributeName(),(String)passedFieldObject);
			}
		}
		else if ("AGGREGATE_OPERATOR".equals(colName)) {
			switch(condition) {
				case(0):
					return BeanPredicateUtil.equal(this.getAggregateOperator(),passedFieldObject);
				case(1):
					return BeanPredicateUtil.notEqual(this.getAggregateOperator(),passedFieldObject);
				case(4):
					return BeanPredicateUtil.greaterThanOrEqual(this.getAggregateOperator(),(Integer)passedFieldObject);
				case(5):
					return BeanPredicateUtil.greaterThan(this.getAggregateOperator(),(Integer)passedFieldObject);
				case(6):
					return BeanPredicateUtil.lessThanOrEqual(this.getAggregateOperator(),(Integer)passedFieldObject);
				case(7):
					return BeanPredicateUtil.lessThan(this.getAggregateOperator(),(Integer)passedFieldObject);					
				case(8):
					return BeanPredicateUtil.in(this.getAggregateOperator(),(Collection<?>)passedFieldObject);
				case(9):
					return BeanPredicateUtil.notIn(this.getAggregateOperator(),(Collection<?>)passedFieldObject);
			}
		}		
		// Reached for an unknown column name or an unsupported code, so a mistyped column quietly
		// matches nothing.
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) { 
			return false; 
		}
		
		if(this == object) { 
			return true; 
		}
				
		if(!(object instanceof Integral_Agg_Vars)) { 
			return false; 
		}
		Integral_Agg_Vars passedIntegral_Agg_Vars = (Integral_Agg_Vars)object;
		boolean isPassedIntegralExpressionIdNull = (passedIntegral_Agg_Vars.getIntegralExpressionId() == null);
		boolean isThisIntegralExpressionIdNull = (this.integralExpressionId == null);
		// Both ids present: they must be equal. Exactly one null: not equal. Both null: falls
		// through to true.
		if(!isPassedIntegralExpressionIdNull && !isThisIntegralExpressionIdNull) {
			if(!passedIntegral_Agg_Vars.getIntegralExpressionId().equals(this.integralExpressionId)) { 
				return false; 
			}
		} 
		else if(isPassedIntegralExpressionIdNull != isThisIntegralExpressionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed lazily from -1: with id 5, Long.hashCode(5) is 5, so the cached value becomes
		// -1 + 5 = 4; with a null id it stays -1 and equals the hash of any other bean with a null
		// id.
		if(hashCode == -1) {
			if(this.integralExpressionId != null) {
				this.hashCode += this.integralExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// With only the id set to 7 this produces
		// Integral_Agg_Vars={INTEGRAL_EXPRESSION_ID=7,RELVAR_ID=null,ATTRIBUTE_NAME=null,AGGREGATE_OPERATOR=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INTEGRAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getIntegralExpressionId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(this.getAttributeName());
		sb.append(comma);
		sb.append("AGGREGATE_OPERATOR");
		sb.append(equal);
		sb.append(this.getAggregateOperator());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
			// Each field is written as a marker byte, 'p' for null or 's' followed by the value,
			// in a fixed order that readExternal must mirror; id 7 with the other fields null
			// takes 1 + 8 + 1 + 1 + 1 = 12 bytes.
			if(this.integralExpressionId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(integralExpressionId);
			}
			if(this.relvarId == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeLong(relvarId);
			}
			if(this.attributeName == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				// writeUTF stores a two-byte length before the modified-UTF-8 bytes, so an
				// attributeName longer than 65535 encoded bytes makes it throw
				// UTFDataFormatException.
				out.writeUTF(attributeName);
			}
			if(this.aggregateOperator == null) {
				out.writeByte('p');
			} else {
				out.writeByte('s');
				out.writeInt(aggregateOperator);
			}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			// Any marker other than 'p' is taken to mean a value follows; on a 'p' the field keeps
			// its current value, which is null when the no-arg constructor created the bean.
			if(in.readByte() != 'p') {
				integralExpressionId = in.readLong();
			}
			if(in.readByte() != 'p') {
				relvarId = in.readLong();
			}
			if(in.readByte() != 'p') {
				attributeName = in.readUTF();
			}
			if(in.readByte() != 'p') {
				aggregateOperator = in.readInt();
			}
	}

//Predicate Methods	

	public static BeanPredicate integralExpressionIdEqual(Long integralExpressionId) {
		// Each factory tags its predicate with this table name, a column name, the value and a
		// condition code; evaluate gives the code's meaning when the predicate is tested against a
		// bean.
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 0);
	}

	public static BeanPredicate integralExpressionIdGreaterThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 4);
	}

	public static BeanPredicate integralExpressionIdGreaterThan(Long integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 5);
	}

	public static BeanPredicate integralExpressionIdIn(List<Long> integralExpressionId) {
		// In and NotIn take a List, which evaluate receives as the Collection it casts to for
		// codes 8 and 9.
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 8);
	}

	public static BeanPredicate integralExpressionIdLessThanOrEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 6);
	}

	public static BeanPredicate integralExpressionIdLessThan(Long integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 7);
	}

	public static BeanPredicate integralExpressionIdNotEqual(Long integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 1);
	}

	public static BeanPredicate integralExpressionIdNotIn(List<Long> integralExpressionId) {
		return new BeanPredicate("Integral_Agg_Vars", "INTEGRAL_EXPRESSION_ID", integralExpressionId, 9);
	}

	public static BeanPredicate relvarIdEqual(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 0);
	}

	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 4);
	}

	public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 5);
	}

	public static BeanPredicate relvarIdIn(List<Long> relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 8);
	}

	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 6);
	}

	public static BeanPredicate relvarIdLessThan(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 7);
	}

	public static BeanPredicate relvarIdNotEqual(Long relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 1);
	}

	public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
		return new BeanPredicate("Integral_Agg_Vars", "RELVAR_ID", relvarId, 9);
	}

	public static BeanPredicate attributeNameContains(String attributeName) {
		// The substring and prefix/suffix predicates exist only for ATTRIBUTE_NAME, the one string
		// column; evaluate handles codes 10 to 13 only for that column.
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 12);
	}

	public static BeanPredicate attributeNameEndsWith(String attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 11);
	}

	public static BeanPredicate attributeNameNotContains(String attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 13);
	}

	public static BeanPredicate attributeNameStartsWith(String attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 10);
	}


	public static BeanPredicate attributeNameEqual(String attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 0);
	}

	public static BeanPredicate attributeNameIn(List<String> attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 8);
	}

	public static BeanPredicate attributeNameNotEqual(String attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 1);
	}

	public static BeanPredicate attributeNameNotIn(List<String> attributeName) {
		return new BeanPredicate("Integral_Agg_Vars", "ATTRIBUTE_NAME", attributeName, 9);
	}

	public static BeanPredicate aggregateOperatorEqual(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 0);
	}

	public static BeanPredicate aggregateOperatorGreaterThanOrEqual(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 4);
	}

	public static BeanPredicate aggregateOperatorGreaterThan(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 5);
	}

	public static BeanPredicate aggregateOperatorIn(List<Integer> aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 8);
	}

	public static BeanPredicate aggregateOperatorLessThanOrEqual(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 6);
	}

	public static BeanPredicate aggregateOperatorLessThan(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 7);
	}

	public static BeanPredicate aggregateOperatorNotEqual(Integer aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 1);
	}

	public static BeanPredicate aggregateOperatorNotIn(List<Integer> aggregateOperator) {
		return new BeanPredicate("Integral_Agg_Vars", "AGGREGATE_OPERATOR", aggregateOperator, 9);
	}

	//Join Methods

	public static Join getIntegralExpressionIdJoin(int joinType) {
		// The referenced table, Integral_Expressions, is the base and this table is the ref side,
		// both joined on the same column name; the table names come from the class simple names.
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join(Integral_Expressions.class.getSimpleName(), Integral_Agg_Vars.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType) {
		// Same column pair with the sides swapped, so this table is the base and
		// Integral_Expressions is the ref side.
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		return new Join(Integral_Agg_Vars.class.getSimpleName(), Integral_Expressions.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		// A null or empty alias gives an unaliased table, so only a non-empty alias changes the
		// name the join uses for that side.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Integral_Expressions.class.getSimpleName()) : new Table(Integral_Expressions.class.getSimpleName(), baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Integral_Agg_Vars.class.getSimpleName()) : new Table(Integral_Agg_Vars.class.getSimpleName(), refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedIntegralExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		// In the reversed form baseTableAlias applies to this table and refTableAlias to
		// Integral_Expressions.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Integral_Expressions.class.getSimpleName()) : new Table(Integral_Expressions.class.getSimpleName(), refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Integral_Agg_Vars.class.getSimpleName()) : new Table(Integral_Agg_Vars.class.getSimpleName(), baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getRelvarIdJoin(int joinType) {
		// Same layout as the INTEGRAL_EXPRESSION_ID join, with Relvars as the base and this table
		// as the ref side on RELVAR_ID.
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join(Relvars.class.getSimpleName(), Integral_Agg_Vars.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		// Swaps the sides of the RELVAR_ID join, so this table becomes the base.
		return new Join(Integral_Agg_Vars.class.getSimpleName(), Relvars.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		// Empty and null aliases are treated alike, so an unaliased Relvars table is used unless a
		// non-empty alias is given.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Relvars.class.getSimpleName()) : new Table(Relvars.class.getSimpleName(), baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Integral_Agg_Vars.class.getSimpleName()) : new Table(Integral_Agg_Vars.class.getSimpleName(), refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		// baseTableAlias names this table and refTableAlias names Relvars, the reverse of
		// getRelvarIdJoin with aliases.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table(Relvars.class.getSimpleName()) : new Table(Relvars.class.getSimpleName(), refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table(Integral_Agg_Vars.class.getSimpleName()) : new Table(Integral_Agg_Vars.class.getSimpleName(), baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
