/*
 * Holds one row of the Bool_Time_Comp_Time table in memory, with a key column
 * BOOLEAN_EXPRESSION_ID, two ids that point at Time_Expressions rows and an integer OPERATOR.
 * Values come in through the update methods, from a Row or a positional EntityRow. After that,
 * updateRelations uses the owning EntityDataSet to look up the referenced Boolean_Expressions and
 * Time_Expressions entities. Identity, hashing and the nested key class all rest on
 * BOOLEAN_EXPRESSION_ID alone. Static factories build BeanPredicates and Joins for each column,
 * and writeExternal and readExternal stream the four columns using a marker byte for each one.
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

public class Bool_Time_Comp_Time implements Entity , Externalizable {

	 static final long serialVersionUID = -140878156L;
	 /**
	  * Caches the result of hashCode(); -1 means "not computed yet", so the value is worked out on
	  * first use and not again.
	  */
	 private int hashCode = -1;
	 /**
	  * The data set that owns this entity; updateRelations looks up referenced entities here and
	  * records relation indexes here, so it must be set before that call.
	  */
	 private EntityDataSet parentDataSet;
	 /**
	  * Key used to find this entity in a data set by its single key column; equality and hashing
	  * use only booleanExpressionId.
	  */
	 public static class BoolTimeCompTimeEntityKey implements Entity.EntityKey {
		private final int hashCode;
		private final long booleanExpressionId;
		public BoolTimeCompTimeEntityKey(long booleanExpressionId){
			this.booleanExpressionId = booleanExpressionId;
			// The hash is computed once here because the id is final; for example, id 5 gives
			// Long.hashCode(5) = 5.
			hashCode = Long.hashCode(booleanExpressionId);
		}
		public boolean equals(Object object){
			if (this == object) {
				return true;
			}
			// Compares exact classes rather than using instanceof, so an instance of a subclass
			// never equals a key of this class.
			if ((object == null) || (this.getClass() != object.getClass())) {
				return false;
			}
			BoolTimeCompTimeEntityKey passedEntityKey = (BoolTimeCompTimeEntityKey)object;
			if (booleanExpressionId != passedEntityKey.booleanExpressionId) {
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashCode;
			
		}
		public String toString(){
			return "[" + booleanExpressionId + "]";
		}
	}

	 public Entity.EntityKey getPrimaryKey() {
		// booleanExpressionId is unboxed to long here, so it must be non-null before a key is
		// requested or a NullPointerException follows.
		return new BoolTimeCompTimeEntityKey(booleanExpressionId);
	}public Row getRowWithPK() {
		// Only the key column is set, giving a row that identifies this record but carries none of
		// its other values.
		Row row = new Row("Bool_Time_Comp_Time");
		row.set("BOOLEAN_EXPRESSION_ID", booleanExpressionId);
		return row;
	}public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		 Column BOOLEAN_EXPRESSION_IDColumn = new Column("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID");
		 // Builds a criteria on this table's key column, bound to the current booleanExpressionId.
		 pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn, booleanExpressionId, 0);
		return pkCriteria;
	}

	 /**
	  * A public no-argument constructor is what lets readExternal rebuild an instance;
	  * parentDataSet stays null until setParentDataSet is called.
	  */
	 public Bool_Time_Comp_Time(){
		hashCode = -1;
	} public Bool_Time_Comp_Time(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	} public Entity getCopy(EntityDataSet parentDataSet){
		return new Bool_Time_Comp_Time(parentDataSet,this);
	} public String getTableNameInDataBase(){
		return "Bool_Time_Comp_Time";
	} public Bool_Time_Comp_Time(EntityDataSet parentDataSet,Bool_Time_Comp_Time entity){
		// Copies the four column values into a new entity owned by the given data set; the
		// resolved bean references are not copied, and the hash cache starts again at -1.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		Bool_Time_Comp_Time boolTimeCompTime = entity;
		booleanExpressionId = boolTimeCompTime.getBooleanExpressionId();
		leftTimeExpressionId = boolTimeCompTime.getLeftTimeExpressionId();
		operator = boolTimeCompTime.getOperator();
		rightTimeExpressionId = boolTimeCompTime.getRightTimeExpressionId();
	}
	 public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	 public void setParentDataSet(EntityDataSet entityDataSet){
		parentDataSet = entityDataSet;
	}
	/**
	 * The one key column; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = {"BOOLEAN_EXPRESSION_ID"};private Long booleanExpressionId;
	private Long leftTimeExpressionId;
	private Integer operator;
	private Long rightTimeExpressionId;
	/**
	 * These referenced entities are filled only by updateRelations or by their setters, and they
	 * are neither serialized nor copied by the copy constructor.
	 */
	private Boolean_Expressions booleanExpressionIdBean;
	private Time_Expressions leftTimeExpressionIdBean;
	private Time_Expressions rightTimeExpressionIdBean;
	public static String[] getPKColumnDetails(){
		// Returns the same array that isPrimaryKey reads, not a copy.
		return pkColumns;
	}
	public static boolean isPrimaryKey(String... keys) {
		// Every name passed must be a key column: ("BOOLEAN_EXPRESSION_ID") gives true,
		// ("BOOLEAN_EXPRESSION_ID", "OPERATOR") gives false, and a call with no names gives true
		// because the loop never runs.
		for (int i = 0; i < keys.length; i++) {
			if (! ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}public Object get(String columnName){
		// Column names must match exactly; an unknown name returns null, just as a known column
		// with a null value does.
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			return getBooleanExpressionId();
		}
		if ("LEFT_TIME_EXPRESSION_ID".equals(columnName)) {
			return getLeftTimeExpressionId();
		}
		if ("OPERATOR".equals(columnName)) {
			return getOperator();
		}
		if ("RIGHT_TIME_EXPRESSION_ID".equals(columnName)) {
			return getRightTimeExpressionId();
		}
		return null;
	}
	public void setBooleanExpressionId(Long booleanExpressionId){
		this.booleanExpressionId = booleanExpressionId;
	}
	public Long getBooleanExpressionId(){
		return booleanExpressionId;
	}
	public void setLeftTimeExpressionId(Long leftTimeExpressionId){
		this.leftTimeExpressionId = leftTimeExpressionId;
	}
	public Long getLeftTimeExpressionId(){
		return leftTimeExpressionId;
	}
	public void setOperator(Integer operator){
		this.operator = operator;
	}
	public Integer getOperator(){
		return operator;
	}
	public void setRightTimeExpressionId(Long rightTimeExpressionId){
		this.rightTimeExpressionId = rightTimeExpressionId;
	}
	public Long getRightTimeExpressionId(){
		return rightTimeExpressionId;
	}
	public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean){
		this.booleanExpressionIdBean = booleanExpressionIdBean;
	}
	public Boolean_Expressions getBooleanExpressionIdBean(){
		return booleanExpressionIdBean;
	}
	public void setLeftTimeExpressionIdBean(Time_Expressions leftTimeExpressionIdBean){
		this.leftTimeExpressionIdBean = leftTimeExpressionIdBean;
	}
	public Time_Expressions getLeftTimeExpressionIdBean(){
		return leftTimeExpressionIdBean;
	}
	public void setRightTimeExpressionIdBean(Time_Expressions rightTimeExpressionIdBean){
		this.rightTimeExpressionIdBean = rightTimeExpressionIdBean;
	}
	public Time_Expressions getRightTimeExpressionIdBean(){
		return rightTimeExpressionIdBean;
	}
	public static Predicate getPKPredicate(Long booleanExpressionId) {
		// A single predicate is wrapped in an all-of predicate, so the result matches exactly when
		// the key equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{booleanExpressionIdEqual(booleanExpressionId)});
	}
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if (row == null) {
			return ;
		}
		// Rows from any other table are rejected before any field changes, so a mismatch leaves
		// this entity as it was.
		if (! row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten, including with null when the row has no value; each
		// value is cast, so a row holding another type throws ClassCastException.
		setBooleanExpressionId((Long)row.get("BOOLEAN_EXPRESSION_ID"));
		setLeftTimeExpressionId((Long)row.get("LEFT_TIME_EXPRESSION_ID"));
		setOperator((Integer)row.get("OPERATOR"));
		setRightTimeExpressionId((Long)row.get("RIGHT_TIME_EXPRESSION_ID"));
	}
	public void update(EntityRow row) throws SQLException{
		if (row == null) {
			return ;
		}
		if (! row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is BOOLEAN_EXPRESSION_ID, 1 is LEFT_TIME_EXPRESSION_ID, 2 is OPERATOR and 3 is
		// RIGHT_TIME_EXPRESSION_ID, so the EntityRow must use this column order.
		if (row.allColumnValuesPresent()) {
			setBooleanExpressionId((Long)row.get(0));
			setLeftTimeExpressionId((Long)row.get(1));
			setOperator((Integer)row.get(2));
			setRightTimeExpressionId((Long)row.get(3));
		} else {
			// For a partial row, only the columns it carries are written, and the rest keep their
			// earlier values; a row with only index 2 changes just the operator.
			if (row.isColumnValuePresent(0)) {
				setBooleanExpressionId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setLeftTimeExpressionId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setOperator((Integer)row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setRightTimeExpressionId((Long)row.get(3));
			}
		}
	}
	public void updateRelations(){
		// Each non-null id is resolved separately; a null id skips its lookup and leaves that bean
		// field as it was.
		if (booleanExpressionId != null) {
			Boolean_Expressions boolTimeCompFkEntity = null;
			// When the target's key column is the one being referenced, a direct key lookup by
			// table name is used; otherwise the data set is searched with an equality predicate.
			if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(booleanExpressionId);
				boolTimeCompFkEntity = (Boolean_Expressions) parentDataSet.getEntity("Boolean_Expressions", key);
			} else {
				BeanPredicate boolTimeCompFkPredicate = Boolean_Expressions.booleanExpressionIdEqual(booleanExpressionId);
				boolTimeCompFkEntity = (Boolean_Expressions) parentDataSet.getEntity(boolTimeCompFkPredicate);
			}
			// If no matching entity is loaded in the data set, nothing changes; a bean found by an
			// earlier call is not cleared.
			if (boolTimeCompFkEntity != null) {
				setBooleanExpressionIdBean(boolTimeCompFkEntity);
				parentDataSet.updateRelationIndex(boolTimeCompFkEntity, this, "BOOLEAN_EXPRESSION_ID");
			}
		}
		// The left id is matched against TIME_EXPRESSION_ID, and the relation is recorded under
		// LEFT_TIME_EXPRESSION_ID so the index can tell it apart from the right side.
		if (leftTimeExpressionId != null) {
			Time_Expressions boolTimeCompFk1Entity = null;
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(leftTimeExpressionId);
				boolTimeCompFk1Entity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", key);
			} else {
				BeanPredicate boolTimeCompFk1Predicate = Time_Expressions.timeExpressionIdEqual(leftTimeExpressionId);
				boolTimeCompFk1Entity = (Time_Expressions) parentDataSet.getEntity(boolTimeCompFk1Predicate);
			}
			if (boolTimeCompFk1Entity != null) {
				setLeftTimeExpressionIdBean(boolTimeCompFk1Entity);
				parentDataSet.updateRelationIndex(boolTimeCompFk1Entity, this, "LEFT_TIME_EXPRESSION_ID");
			}
		}
		// Same lookup as the left side; if both ids are equal, the same Time_Expressions entity is
		// linked twice, once under each column name.
		if (rightTimeExpressionId != null) {
			Time_Expressions boolTimeCompFk2Entity = null;
			if (Time_Expressions.isPrimaryKey("TIME_EXPRESSION_ID")) {
				Time_Expressions.TimeExpressionsEntityKey key = new Time_Expressions.TimeExpressionsEntityKey(rightTimeExpressionId);
				boolTimeCompFk2Entity = (Time_Expressions) parentDataSet.getEntity("Time_Expressions", key);
			} else {
				BeanPredicate boolTimeCompFk2Predicate = Time_Expressions.timeExpressionIdEqual(rightTimeExpressionId);
				boolTimeCompFk2Entity = (Time_Expressions) parentDataSet.getEntity(boolTimeCompFk2Predicate);
			}
			if (boolTimeCompFk2Entity != null) {
				setRightTimeExpressionIdBean(boolTimeCompFk2Entity);
				parentDataSet.updateRelationIndex(boolTimeCompFk2Entity, this, "RIGHT_TIME_EXPRESSION_ID");
			}
		}
	}
	/**
	 * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. The ordered comparisons cast value to the
	 * column's type, and the in and not-in cases need a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if ("BOOLEAN_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case(0) : {
					return BeanPredicateUtil.equal(getBooleanExpressionId(), value);
				}
				case(1) : {
					return BeanPredicateUtil.notEqual(getBooleanExpressionId(), value);
				}
				case(4) : {
					return BeanPredicateUtil.greaterThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case(5) : {
					return BeanPredicateUtil.greaterThan(getBooleanExpressionId(), (Long) value);
				}
				case(6) : {
					return BeanPredicateUtil.lessThanOrEqual(getBooleanExpressionId(), (Long) value);
				}
				case(7) : {
					return BeanPredicateUtil.lessThan(getBooleanExpressionId(), (Long) value);
				}
				case(8) : {
					return BeanPredicateUtil.in(getBooleanExpressionId(), (Collection)value);
				}
				case(9) : {
					return BeanPredicateUtil.notIn(getBooleanExpressionId(), (Collection)value);
				}
			}
		}
		else if ("LEFT_TIME_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case(0) : {
					return BeanPredicateUtil.equal(getLeftTimeExpressionId(), value);
				}
				case(1) : {
					return BeanPredicateUtil.notEqual(getLeftTimeExpressionId(), value);
				}
				case(4) : {
					return BeanPredicateUtil.greaterThanOrEqual(getLeftTimeExpressionId(), (Long) value);
				}
				case(5) : {
					return BeanPredicateUtil.greaterThan(getLeftTimeExpressionId(), (Long) value);
				}
				case(6) : {
					return BeanPredicateUtil.lessThanOrEqual(getLeftTimeExpressionId(), (Long) value);
				}
				case(7) : {
					return BeanPredicateUtil.lessThan(getLeftTimeExpressionId(), (Long) value);
				}
				case(8) : {
					return BeanPredicateUtil.in(getLeftTimeExpressionId(), (Collection)value);
				}
				case(9) : {
					return BeanPredicateUtil.notIn(getLeftTimeExpressionId(), (Collection)value);
				}
			}
		}
		else if ("OPERATOR".equals(columnName)) {
			switch(operator){
				case(0) : {
					return BeanPredicateUtil.equal(getOperator(), value);
				}
				case(1) : {
					return BeanPredicateUtil.notEqual(getOperator(), value);
				}
				case(4) : {
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
				}
				case(5) : {
					return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
				}
				case(6) : {
					return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
				}
				case(7) : {
					return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
				}
				case(8) : {
					return BeanPredicateUtil.in(getOperator(), (Collection)value);
				}
				case(9) : {
					return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
				}
			}
		}
		else if ("RIGHT_TIME_EXPRESSION_ID".equals(columnName)) {
			switch(operator){
				case(0) : {
					return BeanPredicateUtil.equal(getRightTimeExpressionId(), value);
				}
				case(1) : {
					return BeanPredicateUtil.notEqual(getRightTimeExpressionId(), value);
				}
				case(4) : {
					return BeanPredicateUtil.greaterThanOrEqual(getRightTimeExpressionId(), (Long) value);
				}
				case(5) : {
					return BeanPredicateUtil.greaterThan(getRightTimeExpressionId(), (Long) value);
				}
				case(6) : {
					return BeanPredicateUtil.lessThanOrEqual(getRightTimeExpressionId(), (Long) value);
				}
				case(7) : {
					return BeanPredicateUtil.lessThan(getRightTimeExpressionId(), (Long) value);
				}
				case(8) : {
					return BeanPredicateUtil.in(getRightTimeExpressionId(), (Collection)value);
				}
				case(9) : {
					return BeanPredicateUtil.notIn(getRightTimeExpressionId(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column name or any operator code without a case, such as 2 or 3,
		// so these always evaluate to false.
		return false;
	}public boolean equals(Object object){
		// Equality uses only BOOLEAN_EXPRESSION_ID, so two entities with the same key but
		// different operators or time ids are equal.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (! (object instanceof Bool_Time_Comp_Time)) {
			return false;
		}
		Bool_Time_Comp_Time passedBool_Time_Comp_Time = (Bool_Time_Comp_Time) object;
		boolean isPassedBooleanExpressionIdNull = passedBool_Time_Comp_Time.getBooleanExpressionId() == null;
		boolean isThisBooleanExpressionIdNull = booleanExpressionId == null;
		// Two non-null ids are compared by value, and two null ids count as equal; if exactly one
		// is null, the entities differ.
		if (! isPassedBooleanExpressionIdNull && ! isThisBooleanExpressionIdNull) {
			if (!passedBool_Time_Comp_Time.getBooleanExpressionId().equals(booleanExpressionId)) {
				return false;
			}
		} else if (isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull) {
			return false;
		}
		return true;
	}public int hashCode(){
		// The hash is the starting -1 plus the id's hash, so id 5 gives 4. A null id leaves -1,
		// which matches the equality rule for null keys. The cache is not reset when the id
		// changes, so set the key before the entity is placed in a hash-based collection.
		if(hashCode == -1){
			if(booleanExpressionId != null){
				hashCode = hashCode + booleanExpressionId.hashCode();
			}
		}return hashCode;
	}public String toString(){
		// Produces, for example,
		// Bool_Time_Comp_Time={BOOLEAN_EXPRESSION_ID=5,LEFT_TIME_EXPRESSION_ID=null,OPERATOR=2,RIGHT_TIME_EXPRESSION_ID=7}.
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
		sb.append("LEFT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getLeftTimeExpressionId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getRightTimeExpressionId());
		sb.append("}");
		return sb.toString();
	}public void writeExternal(ObjectOutput out) throws IOException{
		// each field is prefixed by a marker byte: 112 for null, 115 for a present value
		if (booleanExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// Ids are written as 8-byte longs, in the same field order that readExternal expects;
			// reordering either method breaks the stream.
			out.writeLong(booleanExpressionId);
		}
		if (leftTimeExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(leftTimeExpressionId);
		}
		if (operator == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// The operator takes 4 bytes, so a record with every field present is 4 marker bytes
			// plus 8+8+4+8 = 32 bytes, and one with every field null is just the 4 markers.
			out.writeInt(operator);
		}
		if (rightTimeExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(rightTimeExpressionId);
		}
	}public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 112 is read as "value follows". Null fields are not assigned, so
		// they keep whatever the instance already held, which is null on a fresh no-argument
		// instance. parentDataSet and the beans are not in the stream and must be restored
		// separately.
		if (in.readByte() != 112) {
			booleanExpressionId = in.readLong();
		}
		if (in.readByte() != 112) {
			leftTimeExpressionId = in.readLong();
		}
		if (in.readByte() != 112) {
			operator = in.readInt();
		}
		if (in.readByte() != 112) {
			rightTimeExpressionId = in.readLong();
		}
	}public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId){
		// Each factory binds this table, one column, the given value and a comparison code, using
		// the same codes that evaluate switches on.
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 0);
	}
	public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 4);
	}
	public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 5);
	}
	public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId){
		// The in and not-in variants take a List of ids rather than a single value, and evaluate
		// casts that list to a Collection.
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 8);
	}
	public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 6);
	}
	public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 7);
	}
	public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 1);
	}
	public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "BOOLEAN_EXPRESSION_ID", booleanExpressionId, 9);
	}

	public static BeanPredicate leftTimeExpressionIdEqual(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 0);
	}
	public static BeanPredicate leftTimeExpressionIdGreaterThanOrEqual(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 4);
	}
	public static BeanPredicate leftTimeExpressionIdGreaterThan(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 5);
	}
	public static BeanPredicate leftTimeExpressionIdIn(List<Long> leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 8);
	}
	public static BeanPredicate leftTimeExpressionIdLessThanOrEqual(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 6);
	}
	public static BeanPredicate leftTimeExpressionIdLessThan(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 7);
	}
	public static BeanPredicate leftTimeExpressionIdNotEqual(Long leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 1);
	}
	public static BeanPredicate leftTimeExpressionIdNotIn(List<Long> leftTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "LEFT_TIME_EXPRESSION_ID", leftTimeExpressionId, 9);
	}

	/**
	 * The operator factories carry Integer values, matching the Integer casts in evaluate's
	 * OPERATOR branch.
	 */
	public static BeanPredicate operatorEqual(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 0);
	}
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 4);
	}
	public static BeanPredicate operatorGreaterThan(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 5);
	}
	public static BeanPredicate operatorIn(List<Integer> operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 8);
	}
	public static BeanPredicate operatorLessThanOrEqual(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 6);
	}
	public static BeanPredicate operatorLessThan(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 7);
	}
	public static BeanPredicate operatorNotEqual(Integer operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 1);
	}
	public static BeanPredicate operatorNotIn(List<Integer> operator){
		return new BeanPredicate("Bool_Time_Comp_Time", "OPERATOR", operator, 9);
	}

	public static BeanPredicate rightTimeExpressionIdEqual(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 0);
	}
	public static BeanPredicate rightTimeExpressionIdGreaterThanOrEqual(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 4);
	}
	public static BeanPredicate rightTimeExpressionIdGreaterThan(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 5);
	}
	public static BeanPredicate rightTimeExpressionIdIn(List<Long> rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 8);
	}
	public static BeanPredicate rightTimeExpressionIdLessThanOrEqual(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 6);
	}
	public static BeanPredicate rightTimeExpressionIdLessThan(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 7);
	}
	public static BeanPredicate rightTimeExpressionIdNotEqual(Long rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 1);
	}
	public static BeanPredicate rightTimeExpressionIdNotIn(List<Long> rightTimeExpressionId){
		return new BeanPredicate("Bool_Time_Comp_Time", "RIGHT_TIME_EXPRESSION_ID", rightTimeExpressionId, 9);
	}

	/**
	 * In the forward join, the base table is the referenced Boolean_Expressions and the
	 * referencing table is this one; the column arrays pair up by position.
	 */
	public static Join getBooleanExpressionIdJoin(int joinType){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		return new Join("Boolean_Expressions", "Bool_Time_Comp_Time", baseColumns, refColumns, joinType);
	}
	public static Join getReversedBooleanExpressionIdJoin(int joinType){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		// The reversed form swaps roles, so this table is the base table and Boolean_Expressions
		// is the referenced table.
		return new Join("Bool_Time_Comp_Time", "Boolean_Expressions",baseColumns, refColumns, joinType);
	}
	public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		// A null or empty alias gives an unaliased table, so passing "" behaves the same as
		// passing null.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias) : new Table("Boolean_Expressions"));
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", refTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		// Aliases follow the role, not the table: here baseTableAlias names Bool_Time_Comp_Time
		// and refTableAlias names Boolean_Expressions, the reverse of the forward method.
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias) : new Table("Boolean_Expressions"));
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", baseTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getLeftTimeExpressionIdJoin(int joinType){
		// Unlike the key join, the column names differ: TIME_EXPRESSION_ID on Time_Expressions is
		// paired with LEFT_TIME_EXPRESSION_ID here.
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions", "Bool_Time_Comp_Time", baseColumns, refColumns, joinType);
	}
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType){
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		// Reversed left join: LEFT_TIME_EXPRESSION_ID on this table is the base column, matched to
		// TIME_EXPRESSION_ID on Time_Expressions.
		String[] baseColumns = {"LEFT_TIME_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_Time", "Time_Expressions",baseColumns, refColumns, joinType);
	}
	public static Join getLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"LEFT_TIME_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Time_Expressions", baseTableAlias) : new Table("Time_Expressions"));
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", refTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedLeftTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"LEFT_TIME_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Time_Expressions", refTableAlias) : new Table("Time_Expressions"));
		// As with the key join, baseTableAlias applies to this table and refTableAlias to
		// Time_Expressions in the reversed form.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", baseTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getRightTimeExpressionIdJoin(int joinType){
		// Joins the same Time_Expressions table through the right id; to use both the left and
		// right joins in one query, give Time_Expressions a different alias in each so they do not
		// collide.
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_TIME_EXPRESSION_ID"};
		return new Join("Time_Expressions", "Bool_Time_Comp_Time", baseColumns, refColumns, joinType);
	}
	public static Join getReversedRightTimeExpressionIdJoin(int joinType){
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_TIME_EXPRESSION_ID"};
		return new Join("Bool_Time_Comp_Time", "Time_Expressions",baseColumns, refColumns, joinType);
	}
	public static Join getRightTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"RIGHT_TIME_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Time_Expressions", baseTableAlias) : new Table("Time_Expressions"));
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", refTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedRightTimeExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"RIGHT_TIME_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Time_Expressions", refTableAlias) : new Table("Time_Expressions"));
		// baseTableAlias names this table and refTableAlias names Time_Expressions, mirroring the
		// reversed left join.
		Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Bool_Time_Comp_Time", baseTableAlias) : new Table("Bool_Time_Comp_Time"));
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
