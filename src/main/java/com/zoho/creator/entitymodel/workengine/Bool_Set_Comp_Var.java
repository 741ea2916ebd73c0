/*
 * Holds one row of the Bool_Set_Comp_Var table as a mutable entity with four nullable columns: a
 * boolean expression id that serves as primary key, a relvar id, an integer operator and a
 * sub-relvar id. Values arrive through the two update methods, the copying constructor or setters.
 * updateRelations then resolves the three id columns against the owning EntityDataSet, storing the
 * referenced Boolean_Expressions and Relvars beans and registering each link in the data set's
 * relation index. Equality, hashing and the entity key depend on the boolean expression id alone.
 * Static factories build BeanPredicates and Joins over the same columns, and the Externalizable
 * methods write and read the four column values in a fixed order.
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

public class Bool_Set_Comp_Var implements Entity, Externalizable{
	static final long serialVersionUID = -171903203L;
	/**
	 * Cached hash where -1 means not yet computed; hashCode() adds to this starting value rather
	 * than replacing it.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to find referenced entities and record relation
	 * links; writeExternal does not write it, so a deserialized instance has none until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-arg constructor, which Java serialization calls for an Externalizable class before
	 * readExternal; it leaves parentDataSet null.
	 */
	public Bool_Set_Comp_Var() {
		this.hashCode = -1;
	}
	
	/**
	 * Binds to a data set with every column still null; values come later from an update method or
	 * the setters.
	 */
	public Bool_Set_Comp_Var(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the four column values from source but not its resolved beans, which stay null until
	 * updateRelations runs against the new parent; the hash cache restarts at -1.
	 */
	public Bool_Set_Comp_Var(EntityDataSet parentDataSet, Bool_Set_Comp_Var source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setBooleanExpressionId(source.getBooleanExpressionId());
		this.setRelvarId(source.getRelvarId());
		this.setOperator(source.getOperator());
		this.setSubRelvarId(source.getSubRelvarId());
	}
	
	/**
	 * Returns a copy bound to the given data set through the copying constructor, so relation
	 * beans are not carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		Bool_Set_Comp_Var copy = new Bool_Set_Comp_Var(parentDataSet, this);
		return copy;
	}
	
	/**
	 * Table name that both update methods require the incoming row to carry before any value is
	 * copied.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Bool_Set_Comp_Var";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Builds the lookup key from the current id; the id must be set, since unboxing a null Long
	 * into the key's long parameter throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new BoolSetCompVarEntityKey(booleanExpressionId);
	}
	
	/**
	 * Returns a row of this table carrying only the key column with the current id.
	 */
	@Override
	public Row getRowWithPK() {
		Row primaryKeyRow = new Row(getTableNameInDataBase());
		primaryKeyRow.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return primaryKeyRow;
	}
	
	/**
	 * Builds a criteria on the key column with comparison code 0, the same code
	 * booleanExpressionIdEqual passes; the null initial value is always overwritten.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column BOOLEAN_EXPRESSION_IDColumn=new Column("Bool_Set_Comp_Var","BOOLEAN_EXPRESSION_ID");
		pkCriteria=new Criteria(BOOLEAN_EXPRESSION_IDColumn,booleanExpressionId,0);
		return pkCriteria;
	}
		
	/**
	 * Immutable lookup key wrapping the primitive id with its hash fixed at construction; id 5
	 * hashes to 5, and id 2^32 hashes to 1 because Long.hashCode folds the high 32 bits into the
	 * low ones.
	 */
	public static class BoolSetCompVarEntityKey implements EntityKey {
		private final long booleanExpressionId;
	
		private final int hashCode;
		public BoolSetCompVarEntityKey(long booleanExpressionId) {
			this.booleanExpressionId = booleanExpressionId;
			hashCode = Long.hashCode(booleanExpressionId);
		}
	
		/**
		 * Requires the exact same class, so a subclass key never equals this one, then compares
		 * the ids as primitives.
		 */
		@Override
		public boolean equals(Object passedEntityKeyObject) {
			if (this == passedEntityKeyObject) {
				return true;
			}
			if ((passedEntityKeyObject == null) || (getClass() != passedEntityKeyObject.getClass())) {
				return false;
			}
			
			BoolSetCompVarEntityKey passedEntityKey = (BoolSetCompVarEntityKey) passedEntityKeyObject;
			if(booleanExpressionId != passedEntityKey.booleanExpressionId) {
				return false;
			}
			return true;
		}
	
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		/**
		 * Renders the id in brackets, for example [5].
		 */
		@Override
		public String toString() {
			return "["+booleanExpressionId+"]";
		}
	}
	
	/**
	 * Shared array of key column names; getPKColumnDetails returns this same array, so writing
	 * into the result changes what isPrimaryKey accepts.
	 */
	private static String []pkColumns={"BOOLEAN_EXPRESSION_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column, so BOOLEAN_EXPRESSION_ID passes and RELVAR_ID
	 * fails; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for(int i=0;i<columns.length;i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
		
					return false;
			}
		}	
	return true;
	}
	
	/**
	 * Maps a column name to its getter by exact, case-sensitive match; an unknown name returns
	 * null, the same as a known column holding null.
	 */
	public Object get(String columnName) {
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			return getBooleanExpressionId();
		}
		if("RELVAR_ID".equals(columnName)) {
			return getRelvarId();
		}
		if("OPERATOR".equals(columnName)) {
			return getOperator();
		}
		if("SUB_RELVAR_ID".equals(columnName)) {
			return getSubRelvarId();
		}
		return null;
	}
	
	/**
	 * None of the setters resets the cached hash, so changing the id after hashCode() has run
	 * leaves the old cached value.
	 */
	public void setBooleanExpressionId(Long booleanExpressionId) {
		this.booleanExpressionId = booleanExpressionId;
	}
	
	public Long getBooleanExpressionId() {
		return booleanExpressionId;
	}
	
	public void setRelvarId(Long relvarId) {
		this.relvarId = relvarId;
	}
	
	public Long getRelvarId() {
		return relvarId;
	}
	
	public void setOperator(Integer operator) {
		this.operator = operator;
	}
	
	public Integer getOperator() {
		return operator;
	}
	
	public void setSubRelvarId(Long subRelvarId) {
		this.subRelvarId = subRelvarId;
	}
	
	public Long getSubRelvarId() {
		return subRelvarId;
	}
	
	/**
	 * Bean setters are normally filled by updateRelations; setting a bean directly does not change
	 * the matching id field, so the two can disagree.
	 */
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean) {
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	
	public Boolean_Expressions getBooleanExpressionIdBean() {
		return booleanExpressionIdBean;
	}
	
	public void setRelvarIdBean(Relvars relvarIdBean) {
		this.relvarIdBean = relvarIdBean;
	}
	
	public Relvars getRelvarIdBean() {
		return relvarIdBean;
	}
	
	public void setSubRelvarIdBean(Relvars subRelvarIdBean) {
		this.subRelvarIdBean = subRelvarIdBean;
	}
	
	public Relvars getSubRelvarIdBean() {
		return subRelvarIdBean;
	}
	
	/**
	 * Builds an all-of predicate whose only member is the key equality test, so it matches exactly
	 * where that test does.
	 */
	public static Predicate getPKPredicate(Long booleanExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] {
			booleanExpressionIdEqual(booleanExpressionId) 
		});
	}

	/**
	 * Column values, each nullable and null until set by an update method, the copying
	 * constructor, a setter or readExternal.
	 */
	private Long booleanExpressionId;
	private Long relvarId;
	private Integer operator;
	private Long subRelvarId;
	/**
	 * Referenced entity resolved by updateRelations; beans are neither copied nor serialized.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	
	
	private Relvars relvarIdBean;
	
	
	private Relvars subRelvarIdBean;
	
	
	/**
	 * Reads columns by name; a null row is ignored and a row of another table throws
	 * IllegalArgumentException. All four fields are overwritten, so a column holding null clears
	 * its field, and values must already be Long or Integer or the casts throw ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		this.setRelvarId((Long)row.get("RELVAR_ID"));
		this.setOperator((Integer)row.get("OPERATOR"));
		this.setSubRelvarId((Long)row.get("SUB_RELVAR_ID"));
	}
	
	/**
	 * Reads columns by position in the order BOOLEAN_EXPRESSION_ID, RELVAR_ID, OPERATOR,
	 * SUB_RELVAR_ID; reordering these indices would store values under the wrong fields.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A fully populated row overwrites all four fields; otherwise only positions marked
		// present are copied and the rest keep their current values, so a row carrying just index
		// 2 changes only the operator.
		if (row.allColumnValuesPresent()) {
			this.setBooleanExpressionId((Long)row.get(0));
			this.setRelvarId((Long)row.get(1));
			this.setOperator((Integer)row.get(2));
			this.setSubRelvarId((Long)row.get(3));
		}
		else {
			if (row.isColumnValuePresent(0)) {
				this.setBooleanExpressionId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setRelvarId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setOperator((Integer)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setSubRelvarId((Long)row.get(3));
			}
		}
	}
	
	/**
	 * Resolves each non-null id column to its target entity in parentDataSet, which must be set
	 * whenever any id is non-null. A target that is not found leaves any previously stored bean in
	 * place rather than clearing it.
	 */
	@Override
	public void updateRelations() {
		Boolean_Expressions boolSetCompVarFkEntity = null;
		if(booleanExpressionId != null) {
			// When the referenced column is that table's primary key a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolSetCompVarFkEntity = (Boolean_Expressions) parentDataSet.getEntity(Boolean_Expressions.class.getSimpleName(), key);
			}
			else {
				BeanPredicate boolSetCompVarFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolSetCompVarFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolSetCompVarFkPredicate);
			}
		}
		if(boolSetCompVarFkEntity != null) {
			setBooleanExpressionIdBean(boolSetCompVarFkEntity);
			// Records the link under this table's column name, which keeps the three links apart
			// in the index.
			parentDataSet.updateRelationIndex(boolSetCompVarFkEntity, this, "BOOLEAN_EXPRESSION_ID");
		}
		Relvars boolSetCompVarFk1Entity = null;
		if(relvarId != null) {
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(relvarId);
				boolSetCompVarFk1Entity = (Relvars) parentDataSet.getEntity(Relvars.class.getSimpleName(), key);
			}
			else {
				BeanPredicate boolSetCompVarFk1Predicate = Relvars.relvarIdEqual(relvarId);
				boolSetCompVarFk1Entity = (Relvars) parentDataSet.getEntity(boolSetCompVarFk1Predicate);
			}
		}
		if(boolSetCompVarFk1Entity != null) {
			setRelvarIdBean(boolSetCompVarFk1Entity);
			parentDataSet.updateRelationIndex(boolSetCompVarFk1Entity, this, "RELVAR_ID");
		}
		// The sub-relvar id also points at Relvars.RELVAR_ID, so it is resolved exactly like
		// relvarId but stored and indexed under SUB_RELVAR_ID.
		Relvars boolSetCompVarFk2Entity = null;
		if(subRelvarId != null) {
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(subRelvarId);
				boolSetCompVarFk2Entity = (Relvars) parentDataSet.getEntity(Relvars.class.getSimpleName(), key);
			}
			else {
				BeanPredicate boolSetCompVarFk2Predicate = Relvars.relvarIdEqual(subRelvarId);
				boolSetCompVarFk2Entity = (Relvars) parentDataSet.getEntity(boolSetCompVarFk2Predicate);
			}
		}
		if(boolSetCompVarFk2Entity != null) {
			setSubRelvarIdBean(boolSetCompVarFk2Entity);
			parentDataSet.updateRelationIndex(boolSetCompVarFk2Entity, this, "SUB_RELVAR_ID");
		}
	}

	/**
	 * Tests one column against value using the operator codes of the static factories below: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * Any other code, including 2 and 3, and any unknown column returns false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Codes 4 to 7 cast value to the column's type and codes 8 and 9 cast it to a collection,
		// so a value of another type throws ClassCastException; codes 0 and 1 accept any object.
		if("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection<Long>) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection<Long>) value);
				}
			}
		}
		else if("RELVAR_ID".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(getRelvarId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getRelvarId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getRelvarId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getRelvarId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getRelvarId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getRelvarId(), (Collection<Long>) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getRelvarId(), (Collection<Long>) value);
				}
			}
		}
		else if("OPERATOR".equals(columnName)) {
			// OPERATOR is the only Integer column, so its range comparisons cast to Integer and
			// passing a Long here throws ClassCastException.
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getOperator(), (Collection<Integer>) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getOperator(), (Collection<Integer>) value);
				}
			}
		}
		else if("SUB_RELVAR_ID".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(getSubRelvarId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getSubRelvarId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getSubRelvarId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getSubRelvarId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getSubRelvarId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getSubRelvarId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getSubRelvarId(), (Collection<Long>) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getSubRelvarId(), (Collection<Long>) value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Compares only booleanExpressionId: rows with the same id but different other columns are
	 * equal, and two rows with null ids are also equal.
	 */
	@Override
	public boolean equals(Object passedBoolSetCompVarObject) {
		if (passedBoolSetCompVarObject == null) {
			return false;
		}
		if (this == passedBoolSetCompVarObject) {
			return true;
		}
		if (!(passedBoolSetCompVarObject instanceof Bool_Set_Comp_Var)) {
			return false;
		}
		Bool_Set_Comp_Var passedBool_Set_Comp_Var = (Bool_Set_Comp_Var) passedBoolSetCompVarObject;
		boolean isPassedBooleanExpressionIdNull = passedBool_Set_Comp_Var.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;
		// Both ids present means comparing by value; otherwise they match only when both are null.
		if(!isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull) {
			if (!passedBool_Set_Comp_Var.getBooleanExpressionId().equals(booleanExpressionId)) {
				return false;
			}
		}
		else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull){
				return false;
		}
		return true;
	}
	
	/**
	 * Computed on a call made while the cache holds -1, by adding the id's hash to -1, so id 5
	 * caches 4. A null id leaves -1, returned and retried on each call, and id 0 likewise yields
	 * -1; once another value is cached, later id changes are not reflected.
	 */
	@Override
	public int hashCode() {
		if(hashCode==-1) {
			if(booleanExpressionId != null) {
				hashCode +=  booleanExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Formats as
	 * Bool_Set_Comp_Var={BOOLEAN_EXPRESSION_ID=5,RELVAR_ID=7,OPERATOR=1,SUB_RELVAR_ID=null},
	 * printing null for unset columns.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("BOOLEAN_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getBooleanExpressionId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(getRelvarId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("SUB_RELVAR_ID");
		sb.append(equal);
		sb.append(getSubRelvarId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in fixed order, each as a marker byte followed, when the value is
	 * present, by a long or, for OPERATOR, an int; readExternal must consume them in the same
	 * order. Parent data set and beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (booleanExpressionId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(booleanExpressionId);
		}
		if (relvarId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(relvarId);
		}
		if (operator == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeInt(operator);
		}
		if (subRelvarId == null) {
			out.writeByte(0x70);
		}
		else {
			out.writeByte(0x73);
			out.writeLong(subRelvarId);
		}
	}
	
	/**
	 * Any marker other than 0x70 is taken to mean a value follows, so the order and widths here
	 * must match writeExternal exactly or every later field is misread; a 0x70 marker leaves the
	 * field untouched.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if (in.readByte() != 0x70) {
			booleanExpressionId = in.readLong();
		}
		if (in.readByte() != 0x70) {
			relvarId = in.readLong();
		}
		if (in.readByte() != 0x70) {
			operator = in.readInt();
		}
		if (in.readByte() != 0x70) {
			subRelvarId = in.readLong();
		}
	}
	
	/**
	 * Predicate factories fix the table and column and pass the operator code that evaluate uses
	 * for the same comparison.
	 */
	public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	
	/**
	 * In and not-in factories take a List, which evaluate reads back as a Collection.
	 */
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}
	
	public static BeanPredicate relvarIdEqual(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 0);
	}
	
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 4);
	}
	
	public static BeanPredicate relvarIdGreaterThan(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 5);
	}
	
	public static BeanPredicate relvarIdIn(List<Long> relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 8);
	}
	
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 6);
	}
	
	public static BeanPredicate relvarIdLessThan(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 7);
	}
	
	public static BeanPredicate relvarIdNotEqual(Long relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 1);
	}
	
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "RELVAR_ID", relvarId, 9);
	}
	
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 0);
	}
	
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 4);
	}
	
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 5);
	}
	
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 8);
	}
	
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 6);
	}
	
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 7);
	}
	
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 1);
	}
	
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Bool_Set_Comp_Var", "OPERATOR", operator, 9);
	}
	
	public static BeanPredicate subRelvarIdEqual(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 0);
	}
	
	public static BeanPredicate subRelvarIdGreaterThanOrEqual(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 4);
	}
	
	public static BeanPredicate subRelvarIdGreaterThan(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 5);
	}
	
	public static BeanPredicate subRelvarIdIn(List<Long> subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 8);
	}
	
	public static BeanPredicate subRelvarIdLessThanOrEqual(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 6);
	}
	
	public static BeanPredicate subRelvarIdLessThan(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 7);
	}
	
	public static BeanPredicate subRelvarIdNotEqual(Long subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 1);
	}
	
	public static BeanPredicate subRelvarIdNotIn(List<Long> subRelvarId) {
		return new BeanPredicate("Bool_Set_Comp_Var", "SUB_RELVAR_ID", subRelvarId, 9);
	}
	
	/**
	 * The referenced table is the join's base and this table the referencing side; the reversed
	 * variants swap the two while keeping the same column on each table.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","Bool_Set_Comp_Var", baseColumns, refColumns,joinType);
	}
	
	public static Join getReversedBooleanExpressionIdJoin(int joinType) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Bool_Set_Comp_Var","Boolean_Expressions", baseColumns, refColumns,joinType);
	}
	
	/**
	 * A null or empty alias uses the plain table name, and any other string aliases that table, so
	 * each side can be aliased separately.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Boolean_Expressions");
		}
		else {
			baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			refTable = new Table("Bool_Set_Comp_Var",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Boolean_Expressions, the
	 * reverse of the other overload.
	 */
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Boolean_Expressions");
		}
		else {
			refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			baseTable = new Table("Bool_Set_Comp_Var",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Relvars is the base and this table the referencing side, joined on RELVAR_ID in both tables.
	 */
	public static Join getRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		return new Join("Relvars","Bool_Set_Comp_Var", baseColumns, refColumns,joinType);
	}
	
	public static Join getReversedRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		return new Join("Bool_Set_Comp_Var","Relvars", baseColumns, refColumns,joinType);
	}
	
	public static Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"RELVAR_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Relvars");
		}
		else {
			baseTable = new Table("Relvars",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			refTable = new Table("Bool_Set_Comp_Var",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * In this reversed form baseTableAlias names Bool_Set_Comp_Var and refTableAlias names
	 * Relvars.
	 */
	public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"RELVAR_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Relvars");
		}
		else {
			refTable = new Table("Relvars",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			baseTable = new Table("Bool_Set_Comp_Var",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins Relvars.RELVAR_ID to this table's SUB_RELVAR_ID, the only link whose two column names
	 * differ.
	 */
	public static Join getSubRelvarIdJoin(int joinType) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"SUB_RELVAR_ID"};
		return new Join("Relvars","Bool_Set_Comp_Var", baseColumns, refColumns,joinType);
	}
	
	/**
	 * Reversed: this table's SUB_RELVAR_ID is the base column and Relvars.RELVAR_ID the referenced
	 * one.
	 */
	public static Join getReversedSubRelvarIdJoin(int joinType) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"SUB_RELVAR_ID"};
		return new Join("Bool_Set_Comp_Var","Relvars", baseColumns, refColumns,joinType);
	}
	
	public static Join getSubRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"SUB_RELVAR_ID"};
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Relvars");
		}
		else {
			baseTable = new Table("Relvars",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			refTable = new Table("Bool_Set_Comp_Var",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As in the other reversed overloads, baseTableAlias names this table and refTableAlias names
	 * Relvars.
	 */
	public static Join getReversedSubRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"SUB_RELVAR_ID"};
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Relvars");
		}
		else {
			refTable = new Table("Relvars",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Bool_Set_Comp_Var");
		}
		else {
			baseTable = new Table("Bool_Set_Comp_Var",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
