/*
 * Represents one row of the BeanInterceptor table as an in-memory entity with five column values,
 * BEAN_INCP_ID being the single primary-key column. Values arrive through the two update methods.
 * updateRelations then uses the owning EntityDataSet to find the Bean whose BEAN_ID matches and
 * records that link, so parentDataSet must be set first. evaluate answers column comparisons by
 * numeric qualifier codes, and the static factory methods build BeanPredicate objects for this
 * table carrying the same codes. Serialization writes each column behind a one-byte null marker,
 * and the Join helpers connect this table to Bean on BEAN_ID.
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

public class BeanInterceptor implements Entity, Externalizable {

	static final long serialVersionUID = -184499785l;
	/**
	 * Cache for hashCode(); -1 marks "not yet computed", and every constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations uses to look up the referenced Bean and update its relation
	 * index; it is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable requires a public no-argument constructor, because the instance is created
	 * this way before readExternal fills the fields; parentDataSet stays null until
	 * setParentDataSet is called.
	 */
	public BeanInterceptor() {
		hashCode = -1;
	}

	public BeanInterceptor(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the five column values from source. beanIdBean is not copied, so the copy made
	 * here or by getCopy has no Bean link until updateRelations runs against the new data set.
	 */
	public BeanInterceptor(EntityDataSet parentDataSet, BeanInterceptor source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.beanIncpId = source.getBeanIncpId();
		this.orderNo = source.getOrderNo();
		this.beanId = source.getBeanId();
		this.incpName = source.getIncpName();
		this.classname = source.getClassname();
	}


	/**
	 * Hashable key holding just the primary-key value, used to look entities up in a data set; two
	 * keys are equal only when both are this exact class and hold the same beanIncpId.
	 */
	public static class BeanInterceptorEntityKey implements EntityKey {
		private final int hashCode;

		private final long beanIncpId;


		public BeanInterceptorEntityKey(long beanIncpId) {
			this.beanIncpId = beanIncpId;
			// Computed once because both fields are final; Long.hashCode folds the high and low 32
			// bits together, so an id of 5 hashes to 5.
			this.hashCode = Long.hashCode(beanIncpId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object)
				return true;
			if ((object == null) || (getClass() != object.getClass()))
				return false;

			BeanInterceptorEntityKey passedEntityKey = (BeanInterceptorEntityKey) object;

			if (this.beanIncpId != passedEntityKey.beanIncpId)
				return false;

			return true;
				}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// An id of 5 prints as [5].
			return "[" + this.beanIncpId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new BeanInterceptor(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "BeanInterceptor";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long constructor parameter, so calling this while
	 * beanIncpId is null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new BeanInterceptorEntityKey(beanIncpId);
	}

	/**
	 * The row carries only the primary-key column, which is enough to identify this record without
	 * its other values.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("BeanInterceptor");
		row.set("BEAN_INCP_ID", this.beanIncpId);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria() {
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Column BEAN_INCP_IDColumn = new Column("BeanInterceptor", "BEAN_INCP_ID");
		// Qualifier 0 is the same code that beanIncpIdEqual and evaluate use for equality.
		pkCriteria = new com.adventnet.ds.query.Criteria(BEAN_INCP_IDColumn, this.beanIncpId, 0);
		return pkCriteria;
	}




	/**
	 * Single-column primary key shared by all instances; getPKColumnDetails hands out this same
	 * array, so writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"BEAN_INCP_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every name given is a primary-key column: isPrimaryKey("BEAN_INCP_ID") is true,
	 * isPrimaryKey("BEAN_INCP_ID", "ORDER_NO") is false, and a call with no names returns true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... columnNames){
		for (int i = 0; i < columnNames.length; i++) {
			if(!ArrayUtils.contains( pkColumns, columnNames[i] ) ){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a database column name to its getter; it returns null both for a name that isn't one of
	 * the five columns and for a column whose value is unset, so null alone does not tell the two
	 * apart.
	 */
	@Override
	public Object get(String columnNameInDB){
		if("BEAN_INCP_ID".equals( columnNameInDB )){
			return getBeanIncpId();
		}
		else if("ORDER_NO".equals( columnNameInDB )){
			return getOrderNo();
		}
		else if("BEAN_ID".equals( columnNameInDB )){
			return getBeanId();
		}
		else if("INCP_NAME".equals( columnNameInDB )){
			return getIncpName();
		}
		else if("CLASSNAME".equals( columnNameInDB )){
			return getClassname();
		}
		return null;
	}







	/**
	 * Column values are boxed so that null can mean "no value"; these five are what the update
	 * methods, get, evaluate, toString and the serialization methods handle.
	 */
	private Long beanIncpId;
	private Integer orderNo;
	private Long beanId;
	private String incpName;
	private String classname;

	public void setBeanIncpId(Long beanIncpId){
		this.beanIncpId = beanIncpId;

	}

	public Long getBeanIncpId(){
		return this.beanIncpId;
	}

	public void setOrderNo(Integer orderNo){
		this.orderNo = orderNo;

	}

	public Integer getOrderNo(){
		return this.orderNo;
	}

	public void setBeanId(Long beanId){
		this.beanId = beanId;

	}

	public Long getBeanId(){
		return this.beanId;
	}

	public void setIncpName(String incpName){
		this.incpName = incpName;

	}

	public String getIncpName(){
		return this.incpName;
	}

	public void setClassname(String classname){
		this.classname = classname;

	}

	public String getClassname(){
		return this.classname;
	}


	/**
	 * Resolved Bean that BEAN_ID points to, filled by updateRelations or the setter; it takes no
	 * part in equals, toString or serialization.
	 */
	private Bean beanIdBean;

	public void setBeanIdBean(Bean beanIdBean){
		this.beanIdBean = beanIdBean;
	}

	public Bean getBeanIdBean(){
		return this.beanIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate; with one member it matches
	 * exactly what beanIncpIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long beanIncpId){
		return PredicateUtils.allPredicate( new Predicate[]{ beanIncpIdEqual(beanIncpId)} );
	}





	/**
	 * A null row is ignored. Otherwise all five fields are overwritten from the row, nulls
	 * included, and a row value whose Java type differs from the field's fails the cast with
	 * ClassCastException.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		// Checking the row's original table name rejects rows from any other table before any
		// field is touched, so a mismatch leaves this entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setBeanIncpId((Long)row.get("BEAN_INCP_ID"));
		this.setOrderNo((Integer)row.get("ORDER_NO"));
		this.setBeanId((Long)row.get("BEAN_ID"));
		this.setIncpName((String)row.get("INCP_NAME"));
		this.setClassname((String)row.get("CLASSNAME"));

	}

	/**
	 * Reads by position, where indexes 0 to 4 are BEAN_INCP_ID, ORDER_NO, BEAN_ID, INCP_NAME and
	 * CLASSNAME; a change of column order means changing these indexes and the ones in the partial
	 * branch together.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				this.setBeanIncpId((Long)row.get(0));
				this.setOrderNo((Integer)row.get(1));
				this.setBeanId((Long)row.get(2));
				this.setIncpName((String)row.get(3));
				this.setClassname((String)row.get(4));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					this.setBeanIncpId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setOrderNo((Integer) row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setBeanId((Long) row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					this.setIncpName((String) row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					this.setClassname((String) row.get(4));
				}
			}
		}
	}

	/**
	 * Resolves beanId to a Bean through parentDataSet, which must be non-null whenever beanId is
	 * set. When beanId is null or no Bean is found, the earlier beanIdBean and relation index stay
	 * as they are rather than being cleared.
	 */
	@Override
	public void updateRelations() {

		Bean beaninterceptorFkEntity = null;

		if(beanId != null){
			// If BEAN_ID is Bean's primary key, a direct key lookup is used; otherwise the data
			// set is searched with an equality predicate on Bean's BEAN_ID.
			if(  Bean.isPrimaryKey("BEAN_ID") ){
				Bean.BeanEntityKey key  = new Bean.BeanEntityKey( beanId );
				beaninterceptorFkEntity = (Bean) this.parentDataSet.getEntity("Bean",key);
			}
			else{
				BeanPredicate beaninterceptorFkPredicate = Bean.beanIdEqual(this.beanId);
				beaninterceptorFkEntity = (Bean) this.parentDataSet.getEntity(beaninterceptorFkPredicate);

			}
		}
		if(beaninterceptorFkEntity != null) {
			this.setBeanIdBean(beaninterceptorFkEntity);
			// Records in the data set that this entity refers to the found Bean through the
			// BEAN_ID column.
			this.parentDataSet.updateRelationIndex(beaninterceptorFkEntity, this, "BEAN_ID");
		}
	}


	/**
	 * Dispatches on column name, then on qualifier code: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The two string columns also take 10
	 * starts with, 11 ends with, 12 contains and 13 not contains. Ordering codes cast value to the
	 * column's type and codes 8 and 9 cast it to Collection, so a value of the wrong type throws
	 * ClassCastException.
	 */
	@Override
	public boolean evaluate(String colname, Object value, int qualType) {

		if("BEAN_INCP_ID".equals( colname )){
			switch(qualType){
				case 0:
				return BeanPredicateUtil.equal(getBeanIncpId(), value );
				case 1:
				return BeanPredicateUtil.notEqual(getBeanIncpId(), value );
				case 5:
				return BeanPredicateUtil.greaterThan(getBeanIncpId(), (Long)value );
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getBeanIncpId(), (Long)value );
				case 7:
				return BeanPredicateUtil.lessThan(getBeanIncpId(), (Long)value );
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getBeanIncpId(), (Long)value );
				case 8:
				return BeanPredicateUtil.in(getBeanIncpId(), (Collection) value  );
				case 9:
				return BeanPredicateUtil.notIn(getBeanIncpId(), (Collection) value  );
			}}
		else if("ORDER_NO".equals( colname )){
			switch(qualType){
				case 0:
				return BeanPredicateUtil.equal(getOrderNo(), value );
				case 1:
				return BeanPredicateUtil.notEqual(getOrderNo(), value );
				case 5:
				return BeanPredicateUtil.greaterThan(getOrderNo(), (Integer)value );
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getOrderNo(), (Integer)value );
				case 7:
				return BeanPredicateUtil.lessThan(getOrderNo(), (Integer)value );
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getOrderNo(), (Integer)value );
				case 8:
				return BeanPredicateUtil.in(getOrderNo(), (Collection) value  );
				case 9:
				return BeanPredicateUtil.notIn(getOrderNo(), (Collection) value  );
			}}
		else if("BEAN_ID".equals( colname )){
			switch(qualType){
				case 0:
				return BeanPredicateUtil.equal(getBeanId(), value );
				case 1:
				return BeanPredicateUtil.notEqual(getBeanId(), value );
				case 5:
				return BeanPredicateUtil.greaterThan(getBeanId(), (Long)value );
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getBeanId(), (Long)value );
				case 7:
				return BeanPredicateUtil.lessThan(getBeanId(), (Long)value );
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getBeanId(), (Long)value );
				case 8:
				return BeanPredicateUtil.in(getBeanId(), (Collection) value  );
				case 9:
				return BeanPredicateUtil.notIn(getBeanId(), (Collection) value  );
			}}
		else if("INCP_NAME".equals( colname )){
			switch(qualType){
				case 0:
				return BeanPredicateUtil.equal(getIncpName(), value );
				case 1:
				return BeanPredicateUtil.notEqual(getIncpName(), value );
				case 5:
				return BeanPredicateUtil.greaterThan(getIncpName(), (String)value );
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getIncpName(), (String)value );
				case 7:
				return BeanPredicateUtil.lessThan(getIncpName(), (String)value );
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getIncpName(), (String)value );
				case 8:
				return BeanPredicateUtil.in(getIncpName(), (Collection) value  );
				case 9:
				return BeanPredicateUtil.notIn(getIncpName(), (Collection) value  );
				case 10:
				return BeanPredicateUtil.startsWith(getIncpName(), (String)value );
				case 11:
				return BeanPredicateUtil.endsWith(getIncpName(), (String)value );
				case 12:
				return BeanPredicateUtil.contains(getIncpName(), (String)value );
				case 13:
				return BeanPredicateUtil.notContains(getIncpName(), (String)value );
			}}
		else if("CLASSNAME".equals( colname )){
			switch(qualType){
				case 0:
				return BeanPredicateUtil.equal(getClassname(), value );
				case 1:
				return BeanPredicateUtil.notEqual(getClassname(), value );
				case 5:
				return BeanPredicateUtil.greaterThan(getClassname(), (String)value );
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getClassname(), (String)value );
				case 7:
				return BeanPredicateUtil.lessThan(getClassname(), (String)value );
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getClassname(), (String)value );
				case 8:
				return BeanPredicateUtil.in(getClassname(), (Collection) value  );
				case 9:
				return BeanPredicateUtil.notIn(getClassname(), (Collection) value  );
				case 10:
				return BeanPredicateUtil.startsWith(getClassname(), (String)value );
				case 11:
				return BeanPredicateUtil.endsWith(getClassname(), (String)value );
				case 12:
				return BeanPredicateUtil.contains(getClassname(), (String)value );
				case 13:
				return BeanPredicateUtil.notContains(getClassname(), (String)value );
			}}

		// Reached for an unknown column, or for a code the column's switch has no case for, such
		// as 10 on ORDER_NO; all of these evaluate to false.
		return false;
	}


	/**
	 * Identity is the primary key alone: two entities with BEAN_INCP_ID 7 are equal even if every
	 * other field differs, two entities with null ids are equal, and a null id never equals a
	 * non-null one.
	 */
	@Override
	public boolean equals( Object object ) {
		if(object == null){
			return false;
		}
		if (this == object) return true;
		if (!( object instanceof BeanInterceptor)) return false;
		BeanInterceptor passedBeanInterceptor = (BeanInterceptor) object;
		boolean isPassedBeanIncpIdNull = passedBeanInterceptor.getBeanIncpId() == null;
		boolean isThisBeanIncpIdNull = this.beanIncpId == null;

		if ( ( !isPassedBeanIncpIdNull && !isThisBeanIncpIdNull ) && !passedBeanInterceptor.getBeanIncpId().equals( this.beanIncpId ) ) return false;
		else if ( !( isPassedBeanIncpIdNull == isThisBeanIncpIdNull ) ) return false;

		return true;
	}


	/**
	 * Computes the hash from beanIncpId and caches it: an id of 5 gives -1 + 5 = 4. While the id
	 * is null the result is -1. An id of 0 also yields -1, so it is recomputed on every call with
	 * the same result. Once cached, the value stays even if setBeanIncpId later changes the id, so
	 * set the id before putting the entity into a hash-based collection.
	 */
	@Override
	public int hashCode() {
		if(  this.hashCode == -1  &&  this.beanIncpId != null   ){
			this.hashCode += this.beanIncpId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * BeanInterceptor={BEAN_INCP_ID=5,ORDER_NO=1,BEAN_ID=null,INCP_NAME=a,CLASSNAME=b}, with unset
	 * values printed as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal).append("{");
		sb.append("BEAN_INCP_ID").append(equal).append(getBeanIncpId());
		sb.append(comma);
		sb.append("ORDER_NO").append(equal).append(getOrderNo());
		sb.append(comma);
		sb.append("BEAN_ID").append(equal).append(getBeanId());
		sb.append(comma);
		sb.append("INCP_NAME").append(equal).append(getIncpName());
		sb.append(comma);
		sb.append("CLASSNAME").append(equal).append(getClassname());
		sb.append("}");
		return sb.toString();
	}



	/**
	 * Writes the five columns in fixed order, each as a marker byte, 'p' for null or 's' followed
	 * by the value; readExternal must read in this same order. writeUTF throws
	 * UTFDataFormatException for a string longer than 65535 bytes in its modified UTF-8 form.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if( this.beanIncpId == null  ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.beanIncpId);
		}
		if( this.orderNo == null  ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.orderNo);
		}
		if( this.beanId == null  ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.beanId);
		}
		if( this.incpName == null  ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.incpName);
		}
		if( this.classname == null  ){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.classname);
		}
	}


	/**
	 * Mirrors writeExternal field by field; any marker other than 'p' is taken to mean a value
	 * follows. A 'p' leaves the field untouched, which is null on an instance built by the
	 * no-argument constructor. parentDataSet and beanIdBean are not restored.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if( in.readByte() != 'p' ){
			this.beanIncpId = in.readLong();
		}
		if( in.readByte() != 'p' ){
			this.orderNo = in.readInt();
		}
		if( in.readByte() != 'p' ){
			this.beanId = in.readLong();
		}
		if( in.readByte() != 'p' ){
			this.incpName = in.readUTF();
		}
		if( in.readByte() != 'p' ){
			this.classname = in.readUTF();
		}
	}






	/**
	 * Each factory builds a BeanPredicate for one column of this table with the qualifier code
	 * that evaluate handles; beanIncpIdGreaterThan(10L), for instance, carries code 5 and matches
	 * entities whose id is above 10.
	 */
	public static BeanPredicate beanIncpIdEqual(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 0);
	}

	public static BeanPredicate beanIncpIdGreaterThanOrEqual(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 4);
	}

	public static BeanPredicate beanIncpIdGreaterThan(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 5);
	}

	/**
	 * The in and not-in factories take a list, which evaluate reads through its Collection cast
	 * for codes 8 and 9.
	 */
	public static BeanPredicate beanIncpIdIn(List<Long> beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 8);
	}

	public static BeanPredicate beanIncpIdLessThanOrEqual(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 6);
	}

	public static BeanPredicate beanIncpIdLessThan(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 7);
	}

	public static BeanPredicate beanIncpIdNotEqual(Long beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 1);
	}

	public static BeanPredicate beanIncpIdNotIn(List<Long> beanIncpId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_INCP_ID", beanIncpId, 9);
	}

	public static BeanPredicate orderNoEqual(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 0);
	}

	public static BeanPredicate orderNoGreaterThanOrEqual(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 4);
	}

	public static BeanPredicate orderNoGreaterThan(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 5);
	}

	public static BeanPredicate orderNoIn(List<Integer> orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 8);
	}

	public static BeanPredicate orderNoLessThanOrEqual(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 6);
	}

	public static BeanPredicate orderNoLessThan(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 7);
	}

	public static BeanPredicate orderNoNotEqual(Integer orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 1);
	}

	public static BeanPredicate orderNoNotIn(List<Integer> orderNo){
		return new BeanPredicate ("BeanInterceptor", "ORDER_NO", orderNo, 9);
	}

	public static BeanPredicate beanIdEqual(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 0);
	}

	public static BeanPredicate beanIdGreaterThanOrEqual(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 4);
	}

	public static BeanPredicate beanIdGreaterThan(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 5);
	}

	public static BeanPredicate beanIdIn(List<Long> beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 8);
	}

	public static BeanPredicate beanIdLessThanOrEqual(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 6);
	}

	public static BeanPredicate beanIdLessThan(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 7);
	}

	public static BeanPredicate beanIdNotEqual(Long beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 1);
	}

	public static BeanPredicate beanIdNotIn(List<Long> beanId){
		return new BeanPredicate ("BeanInterceptor", "BEAN_ID", beanId, 9);
	}

	/**
	 * Codes 10 to 13 exist only for the string columns INCP_NAME and CLASSNAME; on the numeric
	 * columns evaluate returns false for them.
	 */
	public static BeanPredicate incpNameContains(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 12);
	}

	public static BeanPredicate incpNameEndsWith(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 11);
	}

	public static BeanPredicate incpNameNotContains(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 13);
	}

	public static BeanPredicate incpNameStartsWith(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 10);
	}

	public static BeanPredicate incpNameEqual(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 0);
	}

	public static BeanPredicate incpNameIn(List<String> incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 8);
	}

	public static BeanPredicate incpNameNotEqual(String incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 1);
	}

	public static BeanPredicate incpNameNotIn(List<String> incpName){
		return new BeanPredicate ("BeanInterceptor", "INCP_NAME", incpName, 9);
	}

	public static BeanPredicate classnameContains(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 12);
	}

	public static BeanPredicate classnameEndsWith(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 11);
	}

	public static BeanPredicate classnameNotContains(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 13);
	}

	public static BeanPredicate classnameStartsWith(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 10);
	}

	public static BeanPredicate classnameEqual(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 0);
	}

	public static BeanPredicate classnameIn(List<String> classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 8);
	}

	public static BeanPredicate classnameNotEqual(String classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 1);
	}

	public static BeanPredicate classnameNotIn(List<String> classname){
		return new BeanPredicate ("BeanInterceptor", "CLASSNAME", classname, 9);
	}


	/**
	 * Bean is the base table and BeanInterceptor the referencing table, joined on BEAN_ID on both
	 * sides; joinType is passed to Join unchanged.
	 */
	public static Join getBeanIdJoin(int joinType){
		String[] baseColumns = new String[]	{"BEAN_ID"};
		String[] refColumns = new String[]	{"BEAN_ID"} ;
		return new Join("Bean", "BeanInterceptor", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the table roles swapped, BeanInterceptor as base and Bean as
	 * referenced.
	 */
	public static Join getReversedBeanIdJoin(int joinType){
		String[] refColumns = new String[]	{"BEAN_ID"};
		String[] baseColumns = new String[]	{"BEAN_ID"} ;
		return new Join("BeanInterceptor", "Bean", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so getBeanIdJoin(t, null, "bi")
	 * aliases only BeanInterceptor.
	 */
	public static Join getBeanIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]	{"BEAN_ID"};
		String[] refColumns = new String[]	{"BEAN_ID"} ;
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("Bean") : new Table("Bean", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("BeanInterceptor") : new Table("BeanInterceptor", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to BeanInterceptor and refTableAlias to Bean, following the
	 * swapped roles.
	 */
	public static Join getReversedBeanIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[]	{"BEAN_ID"};
		String[] baseColumns = new String[]	{"BEAN_ID"} ;
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty() ) ? new Table("Bean") : new Table("Bean", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty() ) ? new Table("BeanInterceptor") : new Table("BeanInterceptor", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
