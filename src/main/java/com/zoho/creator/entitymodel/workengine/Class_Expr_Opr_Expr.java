/*
 * Maps one row of the Class_Expr_Opr_Expr table onto a bean with four columns: the key
 * CLASS_EXPR_ID, two linked expression ids and an integer operator. Rows come in through either
 * update method. updateRelations then resolves each of the three ids against Parent_Class_Expr
 * entities in the same parent EntityDataSet and records those links in its relation index.
 * evaluate filters in memory using the same integer operator codes as the static BeanPredicate
 * factories, and the static Join builders describe the same three links for queries. Instances are
 * serialized field by field via Externalizable, and identity rests only on CLASS_EXPR_ID through
 * equals, hashCode and the nested key class.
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
	 * Column values are held in boxed fields so that null can stand for an absent value.
	 * parentDataSet is the context used for relation lookups and is never written by
	 * writeExternal.
	 */
	public  class  Class_Expr_Opr_Expr implements Entity,Externalizable{
		/**
		 * Java serialization uses this to check class compatibility, even though writeExternal and
		 * readExternal control the byte layout.
		 */
		static final long serialVersionUID=567710970L;
		/**
		 * Set by the second and third constructors or by setParentDataSet. updateRelations
		 * dereferences it whenever any of the three ids is non-null, so it must be set before that
		 * call.
		 */
		private EntityDataSet parentDataSet;

		/**
		 * Externalizable needs this public no-argument constructor to create an instance before
		 * readExternal fills it. Resetting hashCode to -1 marks the hash as not yet computed.
		 */
		public Class_Expr_Opr_Expr(){
			hashCode=-1;
		}
		public Class_Expr_Opr_Expr(EntityDataSet parentDataSet){
			this.parentDataSet=parentDataSet;
			hashCode=-1;
		}
		/**
		 * Copies only the four column values. The three related beans stay null and the hash is
		 * recomputed on demand, so a copy has no links until updateRelations runs on it.
		 */
		public Class_Expr_Opr_Expr(EntityDataSet parentDataSet,Class_Expr_Opr_Expr source){
			this.parentDataSet=parentDataSet;
			hashCode=-1;
			classExprId=source.getClassExprId();
			leftPatternExprId=source.getLeftPatternExprId();
			operator=source.getOperator();
			rightPatternExprId=source.getRightPatternExprId();
		}

		@Override
		public Entity getCopy(EntityDataSet parentDataSet) {
			// Delegates to the copying constructor, binding the copy to the given data set rather
			// than to this object's.
			return new Class_Expr_Opr_Expr(parentDataSet,this);
		}

		@Override
		public String getTableNameInDataBase() {
			return "Class_Expr_Opr_Expr";
		}

		@Override
		public EntityDataSet getParentDataSet() {
			return parentDataSet;
		}

		@Override
		public void setParentDataSet(EntityDataSet parentDataSet) {
			this.parentDataSet=parentDataSet;
		}

		@Override
		public EntityKey getPrimaryKey() {
			// Builds the nested key from classExprId. The key constructor takes a primitive long,
			// so a null id is unboxed and throws NullPointerException.
			return new ClassExprOprExprEntityKey(classExprId);
		}

		@Override
		public Row getRowWithPK() {
			// Only the key column is set, giving a row that identifies this record without
			// carrying the other three values.
			Row row=new Row("Class_Expr_Opr_Expr");
			row.set("CLASS_EXPR_ID",classExprId);
			return row;
		}

		@Override
		public Criteria getPrimaryKeyCriteria() {
			Criteria pkCriteria=null;
			Column CLASS_EXPR_IDColumn=new Column("Class_Expr_Opr_Expr","CLASS_EXPR_ID");
				// Compares the key column with the current id using operator code 0, the same code
				// this class uses for equality in evaluate and classExprIdEqual.
				pkCriteria = new Criteria(CLASS_EXPR_IDColumn, classExprId, 0);

			return pkCriteria;
		}

		/**
		 * Single-column key; isPrimaryKey and getPKColumnDetails both read this array.
		 */
		private static String[] pkColumns = {
			"CLASS_EXPR_ID"
		};

		/**
		 * Returns the static array itself rather than a copy, so a caller writing into it changes
		 * what isPrimaryKey accepts.
		 */
		public static String[] getPKColumnDetails(){
			return pkColumns;
		}

		/**
		 * True only when every given name is a key column. For example ("CLASS_EXPR_ID") gives
		 * true, ("CLASS_EXPR_ID", "OPERATOR") gives false at the second name, and a call with no
		 * names gives true because the loop never runs.
		 */
		public static boolean isPrimaryKey(String... keys){
			for(int i=0;i<keys.length;i++){
				if(!ArrayUtils.contains(pkColumns,keys[i])){
					return false;
				}
			}
			return true;
		}

		@Override
		public Object get(String columnName) {
			if("CLASS_EXPR_ID".equals(columnName)){
				return getClassExprId();
			}
			else if("LEFT_PATTERN_EXPR_ID".equals(columnName)){
				return getLeftPatternExprId();
			}
			else if("OPERATOR".equals(columnName)){
				return getOperator();
			}
			else if("RIGHT_PATTERN_EXPR_ID".equals(columnName)){
				return getRightPatternExprId();
			}
			return null;
		}

		/**
		 * Boxed so that an unset or NULL column is held as null. writeExternal and readExternal
		 * handle the fields in this declaration order.
		 */
		private Long classExprId;
		private Long leftPatternExprId;
		private Integer operator;
		private Long rightPatternExprId;

		public void setClassExprId(Long classExprId){
			this.classExprId=classExprId;
		}

		public Long getClassExprId(){
			return classExprId;
		}

		public void setLeftPatternExprId(Long leftPatternExprId){
			this.leftPatternExprId=leftPatternExprId;
		}

		public Long getLeftPatternExprId(){
			return leftPatternExprId;
		}

		public void setOperator(Integer operator){
			this.operator=operator;
		}

		public Integer getOperator(){
			return operator;
		}

		public void setRightPatternExprId(Long rightPatternExprId){
			this.rightPatternExprId=rightPatternExprId;
		}

		public Long getRightPatternExprId(){
			return rightPatternExprId;
		}

		/**
		 * Resolved Parent_Class_Expr objects for the three id fields, filled by updateRelations.
		 * Changing an id through its setter leaves these as they were.
		 */
		private Parent_Class_Expr classExprIdBean;
		private Parent_Class_Expr leftPatternExprIdBean;
		private Parent_Class_Expr rightPatternExprIdBean;

		public void setClassExprIdBean(Parent_Class_Expr classExprIdBean){
			this.classExprIdBean = classExprIdBean;
		}

		public Parent_Class_Expr getClassExprIdBean(){
			return this.classExprIdBean;
		}

		public void setLeftPatternExprIdBean(Parent_Class_Expr leftPatternExprIdBean){
			this.leftPatternExprIdBean = leftPatternExprIdBean;
		}

		public Parent_Class_Expr getLeftPatternExprIdBean(){
			return this.leftPatternExprIdBean;
		}

		public void setRightPatternExprIdBean(Parent_Class_Expr rightPatternExprIdBean){
			this.rightPatternExprIdBean = rightPatternExprIdBean;
		}

		public Parent_Class_Expr getRightPatternExprIdBean(){
			return this.rightPatternExprIdBean;
		}

		/**
		 * Wraps the single key predicate in an all-of predicate, so a record matches only when
		 * CLASS_EXPR_ID equals the given id.
		 */
		public static Predicate getPKPredicate(Long classExprId){
			return PredicateUtils.allPredicate(new Predicate[]{ classExprIdEqual(classExprId) });
		}

		@Override
		public void update(Row row) throws DataAccessException,IllegalArgumentException {
			// A null row leaves the bean unchanged instead of failing.
			if(row == null){
				return;
			}
			// Checks the row's original table name, so a row from any other table is rejected
			// before any field is touched.
			if(row.getOriginalTableName().equals(getTableNameInDataBase())){
				// All four fields are overwritten, with null where the row holds no value. A value
				// of another type fails its cast with ClassCastException.
				setClassExprId((Long)row.get("CLASS_EXPR_ID"));
				setLeftPatternExprId((Long)row.get("LEFT_PATTERN_EXPR_ID"));
				setOperator((Integer)row.get("OPERATOR"));
				setRightPatternExprId((Long)row.get("RIGHT_PATTERN_EXPR_ID"));
			} else {
				throw new IllegalArgumentException("Tablenames do not match");
			}
		}

		@Override
		public void update(EntityRow row) throws SQLException {
			if(row == null){
				return;
			}

			// A row for another table throws IllegalArgumentException, which is unchecked and so
			// can escape although only SQLException is declared.
			if(row.getTableName().equals(getTableNameInDataBase())){
				// When every column is present, the four values are copied by position 0 to 3 in
				// the order CLASS_EXPR_ID, LEFT_PATTERN_EXPR_ID, OPERATOR, RIGHT_PATTERN_EXPR_ID.
				if (row.allColumnValuesPresent()) {
			      setClassExprId((Long)row.get(0));
			      setLeftPatternExprId((Long)row.get(1));
			      setOperator((Integer)row.get(2));
			      setRightPatternExprId((Long)row.get(3));
				} else {
					// Partial row: only columns reported present are written, so fields for absent
					// columns keep their earlier values. For example, a row with only position 2
					// present changes just operator.
					if(row.isColumnValuePresent(0)){
			          setClassExprId((Long)row.get(0));
			        }
					if(row.isColumnValuePresent(1)){
			          setLeftPatternExprId((Long)row.get(1));
			        }
					if(row.isColumnValuePresent(2)){
			          setOperator((Integer)row.get(2));
			        }
					if(row.isColumnValuePresent(3)){
			          setRightPatternExprId((Long)row.get(3));
			        }
				}
			} else {
				throw new IllegalArgumentException("Table names do not match");
			}
		}

		@Override
		public void updateRelations() {
			// Each of the three blocks resolves one id to a Parent_Class_Expr in the parent data
			// set. A null id, or an id with no matching entity, leaves that bean field as it was
			// and adds no relation index entry.
			Parent_Class_Expr classExprOprExprFkEntity = null;
			if(classExprId != null){
				// When PARENT_EXPR_ID is the key of Parent_Class_Expr, the entity is fetched
				// directly by key. Otherwise the data set is searched with an equality predicate
				// on that column.
				if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")){
					Parent_Class_Expr.ParentClassExprEntityKey key=new Parent_Class_Expr.ParentClassExprEntityKey(classExprId);
					classExprOprExprFkEntity = (Parent_Class_Expr) parentDataSet.getEntity("Parent_Class_Expr", key);
				} else {
					BeanPredicate classExprOprExprFkPredicate = Parent_Class_Expr.parentExprIdEqual(classExprId);
					classExprOprExprFkEntity = (Parent_Class_Expr) parentDataSet.getEntity(classExprOprExprFkPredicate);
				}
			}
			if(classExprOprExprFkEntity != null){
				setClassExprIdBean(classExprOprExprFkEntity);
				// Passes the referenced entity, this record and the linking column name to the
				// data set's relation index.
				parentDataSet.updateRelationIndex(classExprOprExprFkEntity, this,"CLASS_EXPR_ID");
			}
			// Same lookup for LEFT_PATTERN_EXPR_ID, registered under that column name.
			Parent_Class_Expr classExprOprExprFk2Entity = null;
			if(leftPatternExprId != null){
				if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")){
					Parent_Class_Expr.ParentClassExprEntityKey key=new Parent_Class_Expr.ParentClassExprEntityKey(leftPatternExprId);
					classExprOprExprFk2Entity = (Parent_Class_Expr) parentDataSet.getEntity("Parent_Class_Expr", key);
				} else {
					BeanPredicate classExprOprExprFk2Predicate = Parent_Class_Expr.parentExprIdEqual(leftPatternExprId);
					classExprOprExprFk2Entity = (Parent_Class_Expr) parentDataSet.getEntity(classExprOprExprFk2Predicate);
				}
			}
			if(classExprOprExprFk2Entity != null){
				setLeftPatternExprIdBean(classExprOprExprFk2Entity);
				parentDataSet.updateRelationIndex(classExprOprExprFk2Entity, this,"LEFT_PATTERN_EXPR_ID");
			}
			// Same lookup for RIGHT_PATTERN_EXPR_ID, registered under that column name.
			Parent_Class_Expr classExprOprExprFk1Entity = null;
			if(rightPatternExprId != null){
				if(Parent_Class_Expr.isPrimaryKey("PARENT_EXPR_ID")){
					Parent_Class_Expr.ParentClassExprEntityKey key=new Parent_Class_Expr.ParentClassExprEntityKey(rightPatternExprId);
					classExprOprExprFk1Entity = (Parent_Class_Expr) parentDataSet.getEntity("Parent_Class_Expr", key);
				} else {
					BeanPredicate classExprOprExprFk1Predicate = Parent_Class_Expr.parentExprIdEqual(rightPatternExprId);
					classExprOprExprFk1Entity = (Parent_Class_Expr) parentDataSet.getEntity(classExprOprExprFk1Predicate);
				}
			}
			if(classExprOprExprFk1Entity != null){
				setRightPatternExprIdBean(classExprOprExprFk1Entity);
				parentDataSet.updateRelationIndex(classExprOprExprFk1Entity, this,"RIGHT_PATTERN_EXPR_ID");
			}
		}

		/**
		 * Inside this method the parameter operator is the comparison code and shadows the field,
		 * which is read only through getOperator(). The codes are 0 equal, 1 not equal, 4 greater
		 * or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code or
		 * column name returns false.
		 */
		@Override
		public boolean evaluate(String columnName, Object value, int operator) {
			if("CLASS_EXPR_ID".equals(columnName)){
			switch(operator){
			case 0:return BeanPredicateUtil.equal(getClassExprId(), value);
			// Codes 8 and 9 cast value to Collection and the range codes cast it to Long. A value
			// of the wrong type therefore throws ClassCastException instead of returning false.
			case 8:return BeanPredicateUtil.in(getClassExprId(), (Collection) value);
			case 7:return BeanPredicateUtil.lessThan(getClassExprId(), (Long) value);
			case 9:return BeanPredicateUtil.notIn(getClassExprId(), (Collection) value);
			case 4:return BeanPredicateUtil.greaterThanOrEqual(getClassExprId(), (Long) value);
			case 6:return BeanPredicateUtil.lessThanOrEqual(getClassExprId(), (Long) value);
			case 5:return BeanPredicateUtil.greaterThan(getClassExprId(), (Long) value);
			case 1:return BeanPredicateUtil.notEqual(getClassExprId(), value);
			default:return false;
			}
			}
			else if("LEFT_PATTERN_EXPR_ID".equals(columnName)){
			switch(operator){
			case 0:return BeanPredicateUtil.equal(getLeftPatternExprId(), value);
			case 8:return BeanPredicateUtil.in(getLeftPatternExprId(), (Collection) value);
			case 7:return BeanPredicateUtil.lessThan(getLeftPatternExprId(), (Long) value);
			case 9:return BeanPredicateUtil.notIn(getLeftPatternExprId(), (Collection) value);
			case 4:return BeanPredicateUtil.greaterThanOrEqual(getLeftPatternExprId(), (Long) value);
			case 6:return BeanPredicateUtil.lessThanOrEqual(getLeftPatternExprId(), (Long) value);
			case 5:return BeanPredicateUtil.greaterThan(getLeftPatternExprId(), (Long) value);
			case 1:return BeanPredicateUtil.notEqual(getLeftPatternExprId(), value);
			default:return false;
			}
			}
			else if("OPERATOR".equals(columnName)){
			// For the OPERATOR column the range codes cast value to Integer. For example,
			// evaluate("OPERATOR", 3, 5) calls greaterThan(getOperator(), 3).
			switch(operator){
			case 0:return BeanPredicateUtil.equal(getOperator(), value);
			case 8:return BeanPredicateUtil.in(getOperator(), (Collection) value);
			case 7:return BeanPredicateUtil.lessThan(getOperator(), (Integer) value);
			case 9:return BeanPredicateUtil.notIn(getOperator(), (Collection) value);
			case 4:return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer) value);
			case 6:return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer) value);
			case 5:return BeanPredicateUtil.greaterThan(getOperator(), (Integer) value);
			case 1:return BeanPredicateUtil.notEqual(getOperator(), value);
			default:return false;
			}
			}
			else if("RIGHT_PATTERN_EXPR_ID".equals(columnName)){
			switch(operator){
			case 0:return BeanPredicateUtil.equal(getRightPatternExprId(), value);
			case 8:return BeanPredicateUtil.in(getRightPatternExprId(), (Collection) value);
			case 7:return BeanPredicateUtil.lessThan(getRightPatternExprId(), (Long) value);
			case 9:return BeanPredicateUtil.notIn(getRightPatternExprId(), (Collection) value);
			case 4:return BeanPredicateUtil.greaterThanOrEqual(getRightPatternExprId(), (Long) value);
			case 6:return BeanPredicateUtil.lessThanOrEqual(getRightPatternExprId(), (Long) value);
			case 5:return BeanPredicateUtil.greaterThan(getRightPatternExprId(), (Long) value);
			case 1:return BeanPredicateUtil.notEqual(getRightPatternExprId(), value);
			default:return false;
			}
			}
			return false;
		}

		/**
		 * Equality rests only on CLASS_EXPR_ID. Two records with ids 5 and 5 are equal whatever
		 * their other columns, two records with null ids are equal, and a null id against a set id
		 * is not.
		 */
		@Override
		public boolean equals(Object object) {
			if ( object == null ){
				return false;
			}
			if(this == object){
				return true;
			}
			if (!(object instanceof Class_Expr_Opr_Expr) ) {
				return false;
			}
			Class_Expr_Opr_Expr passedClass_Expr_Opr_Expr = (Class_Expr_Opr_Expr) object;
			boolean isPassedClassExprIdNull = passedClass_Expr_Opr_Expr.getClassExprId()==null;
			boolean isThisClassExprIdNull = this.classExprId==null;
			if(!isPassedClassExprIdNull && !isThisClassExprIdNull){
				if(!passedClass_Expr_Opr_Expr.getClassExprId().equals(this.classExprId)){
					return false;
				}
			}else if((isPassedClassExprIdNull != isThisClassExprIdNull)){
				return false;
			}
			return true;
		}

		/**
		 * Cache for hashCode; -1 means not yet computed.
		 */
		private int hashCode = -1;
		@Override
		public int hashCode() {
			// Computed on first call as -1 plus the id's hash, so id 5 gives 4 and a null id
			// leaves -1. Once the result differs from -1 it is kept, so later setClassExprId calls
			// do not change it. An id whose sum comes back to -1, such as 0, is recomputed to the
			// same value each time.
			if(this.hashCode == -1){
			 if(this.classExprId != null){
			 hashCode+=this.classExprId.hashCode();
			 }
			}
			return hashCode;
		}

		@Override
		public String toString() {
		// Produces, for example,
		// Class_Expr_Opr_Expr={CLASS_EXPR_ID=5,LEFT_PATTERN_EXPR_ID=null,OPERATOR=2,RIGHT_PATTERN_EXPR_ID=7},
		// with null fields printed as the text null.
		StringBuilder sb = new StringBuilder();
		final String equal = "=";
		final String comma = ",";
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CLASS_EXPR_ID");
		sb.append(equal);
		sb.append(getClassExprId());
		sb.append(comma);
		sb.append("LEFT_PATTERN_EXPR_ID");
		sb.append(equal);
		sb.append(getLeftPatternExprId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append(comma);
		sb.append("RIGHT_PATTERN_EXPR_ID");
		sb.append(equal);
		sb.append(getRightPatternExprId());
		sb.append("}");
			return sb.toString();
		}

		@Override
		public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte: 'p' for null, or 's' followed by the value. The
		// length therefore varies: all four null take 4 bytes, and all set take 4 + 8 + 8 + 4 + 8
		// = 32 bytes. The data set and related beans are not written.
		if(classExprId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(classExprId);
		}
		if(leftPatternExprId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(leftPatternExprId);
		}
		if(operator == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(operator);
		}
		if(rightPatternExprId == null ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(rightPatternExprId);
		}
		}

		@Override
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Reads in the same order writeExternal wrote. Any marker other than 'p' is taken as a
		// present value, and a 'p' leaves the field unchanged, which is null on a fresh instance.
		if(!(in.readByte()=='p')){
			classExprId=in.readLong();
		}
		if(!(in.readByte()=='p')){
			leftPatternExprId=in.readLong();
		}
		if(!(in.readByte()=='p')){
			operator=in.readInt();
		}
		if(!(in.readByte()=='p')){
			rightPatternExprId=in.readLong();
		}
		}

		/**
		 * These factories build in-memory predicates naming this table, a column and an operator
		 * code that evaluate understands: 0 equal, 8 in, 5 greater, 7 less, 9 not in, 4 greater or
		 * equal, 6 less or equal and 1 not equal.
		 */
		public static BeanPredicate classExprIdEqual(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,0);
		}

		public static BeanPredicate classExprIdIn(List<Long> classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,8);
		}

		public static BeanPredicate classExprIdGreaterThan(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,5);
		}

		public static BeanPredicate classExprIdLessThan(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,7);
		}

		public static BeanPredicate classExprIdNotIn(List<Long> classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,9);
		}

		public static BeanPredicate classExprIdGreaterThanOrEqual(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,4);
		}

		public static BeanPredicate classExprIdLessThanOrEqual(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,6);
		}

		public static BeanPredicate classExprIdNotEqual(Long classExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","CLASS_EXPR_ID",classExprId,1);
		}

		/**
		 * Same eight factories for LEFT_PATTERN_EXPR_ID. The In and NotIn forms take a List, which
		 * passes the Collection cast in evaluate.
		 */
		public static BeanPredicate leftPatternExprIdEqual(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,0);
		}

		public static BeanPredicate leftPatternExprIdIn(List<Long> leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,8);
		}

		public static BeanPredicate leftPatternExprIdGreaterThan(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,5);
		}

		public static BeanPredicate leftPatternExprIdLessThan(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,7);
		}

		public static BeanPredicate leftPatternExprIdNotIn(List<Long> leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,9);
		}

		public static BeanPredicate leftPatternExprIdGreaterThanOrEqual(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,4);
		}

		public static BeanPredicate leftPatternExprIdLessThanOrEqual(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,6);
		}

		public static BeanPredicate leftPatternExprIdNotEqual(Long leftPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","LEFT_PATTERN_EXPR_ID",leftPatternExprId,1);
		}

		/**
		 * The OPERATOR factories take Integer values, matching the Integer casts used for that
		 * column in evaluate.
		 */
		public static BeanPredicate operatorEqual(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,0);
		}

		public static BeanPredicate operatorIn(List<Integer> operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,8);
		}

		public static BeanPredicate operatorGreaterThan(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,5);
		}

		public static BeanPredicate operatorLessThan(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,7);
		}

		public static BeanPredicate operatorNotIn(List<Integer> operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,9);
		}

		public static BeanPredicate operatorGreaterThanOrEqual(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,4);
		}

		public static BeanPredicate operatorLessThanOrEqual(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,6);
		}

		public static BeanPredicate operatorNotEqual(Integer operator){
			return new BeanPredicate("Class_Expr_Opr_Expr","OPERATOR",operator,1);
		}

		/**
		 * Same eight factories for RIGHT_PATTERN_EXPR_ID.
		 */
		public static BeanPredicate rightPatternExprIdEqual(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,0);
		}

		public static BeanPredicate rightPatternExprIdIn(List<Long> rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,8);
		}

		public static BeanPredicate rightPatternExprIdGreaterThan(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,5);
		}

		public static BeanPredicate rightPatternExprIdLessThan(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,7);
		}

		public static BeanPredicate rightPatternExprIdNotIn(List<Long> rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,9);
		}

		public static BeanPredicate rightPatternExprIdGreaterThanOrEqual(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,4);
		}

		public static BeanPredicate rightPatternExprIdLessThanOrEqual(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,6);
		}

		public static BeanPredicate rightPatternExprIdNotEqual(Long rightPatternExprId){
			return new BeanPredicate("Class_Expr_Opr_Expr","RIGHT_PATTERN_EXPR_ID",rightPatternExprId,1);
		}

		/**
		 * Joins Parent_Class_Expr as base on PARENT_EXPR_ID to this table's CLASS_EXPR_ID;
		 * joinType is passed to Join unchanged.
		 */
		public static Join getClassExprIdJoin(int joinType){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"CLASS_EXPR_ID"
			};
			Join classExprIdJoin=new Join("Parent_Class_Expr","Class_Expr_Opr_Expr",baseColumns,refColumns,joinType);
			return classExprIdJoin;
		}

		/**
		 * Same link with the roles swapped: this table is the base and Parent_Class_Expr the
		 * referenced table, with the column arrays swapped to match.
		 */
		public static Join getReversedClassExprIdJoin(int joinType){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"CLASS_EXPR_ID"
			};
			Join classExprIdJoin=new Join("Class_Expr_Opr_Expr","Parent_Class_Expr",baseColumns,refColumns,joinType);
			return classExprIdJoin;
		}

		/**
		 * Aliased form. A null or empty alias gives the plain table, so either side can be aliased
		 * alone.
		 */
		public static Join getClassExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"CLASS_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Parent_Class_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Parent_Class_Expr");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Class_Expr_Opr_Expr",refTableAlias);
			}else{
				refTable=new Table("Class_Expr_Opr_Expr");
			}
			Join classExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return classExprIdJoin;
		}

		/**
		 * The alias parameters follow the join roles, not the tables: baseTableAlias names this
		 * table and refTableAlias names Parent_Class_Expr.
		 */
		public static Join getReversedClassExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"CLASS_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Parent_Class_Expr",refTableAlias);
			}else{
				refTable=new Table("Parent_Class_Expr");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Class_Expr_Opr_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Class_Expr_Opr_Expr");
			}
			Join classExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return classExprIdJoin;
		}

		/**
		 * Same four join shapes for LEFT_PATTERN_EXPR_ID, which also points at PARENT_EXPR_ID.
		 */
		public static Join getLeftPatternExprIdJoin(int joinType){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"LEFT_PATTERN_EXPR_ID"
			};
			Join leftPatternExprIdJoin=new Join("Parent_Class_Expr","Class_Expr_Opr_Expr",baseColumns,refColumns,joinType);
			return leftPatternExprIdJoin;
		}

		public static Join getReversedLeftPatternExprIdJoin(int joinType){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"LEFT_PATTERN_EXPR_ID"
			};
			Join leftPatternExprIdJoin=new Join("Class_Expr_Opr_Expr","Parent_Class_Expr",baseColumns,refColumns,joinType);
			return leftPatternExprIdJoin;
		}

		public static Join getLeftPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"LEFT_PATTERN_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Parent_Class_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Parent_Class_Expr");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Class_Expr_Opr_Expr",refTableAlias);
			}else{
				refTable=new Table("Class_Expr_Opr_Expr");
			}
			Join leftPatternExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return leftPatternExprIdJoin;
		}

		/**
		 * As in the other reversed forms, baseTableAlias applies to this table and refTableAlias
		 * to Parent_Class_Expr.
		 */
		public static Join getReversedLeftPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"LEFT_PATTERN_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Parent_Class_Expr",refTableAlias);
			}else{
				refTable=new Table("Parent_Class_Expr");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Class_Expr_Opr_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Class_Expr_Opr_Expr");
			}
			Join leftPatternExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return leftPatternExprIdJoin;
		}

		/**
		 * Same four join shapes for RIGHT_PATTERN_EXPR_ID, again against PARENT_EXPR_ID.
		 */
		public static Join getRightPatternExprIdJoin(int joinType){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"RIGHT_PATTERN_EXPR_ID"
			};
			Join rightPatternExprIdJoin=new Join("Parent_Class_Expr","Class_Expr_Opr_Expr",baseColumns,refColumns,joinType);
			return rightPatternExprIdJoin;
		}

		public static Join getReversedRightPatternExprIdJoin(int joinType){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"RIGHT_PATTERN_EXPR_ID"
			};
			Join rightPatternExprIdJoin=new Join("Class_Expr_Opr_Expr","Parent_Class_Expr",baseColumns,refColumns,joinType);
			return rightPatternExprIdJoin;
		}

		public static Join getRightPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = {
				"PARENT_EXPR_ID"
			};
			String[] refColumns = {
				"RIGHT_PATTERN_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Parent_Class_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Parent_Class_Expr");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Class_Expr_Opr_Expr",refTableAlias);
			}else{
				refTable=new Table("Class_Expr_Opr_Expr");
			}
			Join rightPatternExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return rightPatternExprIdJoin;
		}

		/**
		 * baseTableAlias applies to this table here, because this table takes the base role in the
		 * reversed join.
		 */
		public static Join getReversedRightPatternExprIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = {
				"PARENT_EXPR_ID"
			};
			String[] baseColumns = {
				"RIGHT_PATTERN_EXPR_ID"
			};
			Table baseTable=null;
			Table refTable=null;
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable=new Table("Parent_Class_Expr",refTableAlias);
			}else{
				refTable=new Table("Parent_Class_Expr");
			}
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable=new Table("Class_Expr_Opr_Expr",baseTableAlias);
			}else{
				baseTable=new Table("Class_Expr_Opr_Expr");
			}
			Join rightPatternExprIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			return rightPatternExprIdJoin;
		}

		/**
		 * Immutable key that holds the id as a primitive, so it cannot be null. The hash is
		 * computed once in the constructor with Long.hashCode; for example, id 5 gives 5.
		 */
		public static class ClassExprOprExprEntityKey implements EntityKey{
			private final int hashCode;
			private final long classExprId;

			public ClassExprOprExprEntityKey(long classExprId){
				this.classExprId=classExprId;
				this.hashCode=Long.hashCode(classExprId);
			}

			@Override
			public boolean equals(Object object) {
				if(this == object){
					return true;
				}
				// Requires exactly the same class, so an instance of any subclass is not equal
				// even with the same id.
				if((object == null) || (getClass() !=  object.getClass())){
					return false;
				}
				ClassExprOprExprEntityKey passedEntityKey=(ClassExprOprExprEntityKey)object;
				if(this.classExprId != passedEntityKey.classExprId){
					return false;
				}
				return true;
			}

			@Override
			public int hashCode() {
				return hashCode;
			}

			@Override
			public String toString(){
				// Prints the id in brackets, for example [5].
				return "["+classExprId+"]";
			}
		}
	}
