package com.zoho.creator.entitymodel.metapersistence;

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
 * <p> The <code>RangeValues</code> class is the DTO representation of a 
 * row in <code>RangeValues</code> table .
 */
public class RangeValues implements Entity,Externalizable {
	
	private int hashCode;
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor to rebuild instances. Such an instance
	 * has no parent dataset until setParentDataSet is called.
	 */
	public RangeValues(){
		this.hashCode = -1;
	}
	
	public RangeValues(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * This copies the three column values and resets the cached hash. columnIdBean is not copied,
	 * so updateRelations must run again on the copy.
	 */
	public RangeValues(EntityDataSet parentDataSet, RangeValues entity){
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
		this.columnId = entity.getColumnId();
		this.rangeFrom = entity.getRangeFrom();
		this.rangeTo = entity.getRangeTo();
	}

	/**
	* Returns a copy of this instance and sets the parent dataset 
	* of the copied instance to the specified dataset value .
	* @param parentDataSet the parent DataSet value for the copied instance.
	 * @return the copy of this instance.
	*/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is detached from this instance's related bean and gets its own parent dataset.
		return new RangeValues(parentDataSet, this);
	}
	
	/**
	* Returns the name of the table corresponding to this instance.
	*/
	@Override
	public String getTableNameInDataBase() {
		return "RangeValues";
	}
	
	/**
	 * Returns the parent DataSet for this instance.
	*/
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * Sets the parent DataSet for this instance.
	*/
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	* Returns the primary key of this instance
	 * @return the primary key of this instance
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// Unboxing columnId throws NullPointerException while the id is unset. This key hashes
		// with Long.hashCode, so its value is one higher than the entity's own hashCode for the
		// same id.
		return new RangeValuesEntityKey(columnId);
	}

	/**
	* Returns a new Row instance with the primary key
	 * column of the corresponding table initialised to
	 * the values of the primary key of this instance.
	 * @return Row instance with the primary key column
	 * initialised to the values of the primary key of this
	 * instance
	 */
	@Override
	public Row getRowWithPK() {
		// Only the primary key column is set, and with a null columnId the row carries a null key.
		Row pkRow = new Row("RangeValues");
		pkRow.set("COLUMN_ID", columnId);
		return pkRow;
	}

	/**
	* Returns the criteria representing the primary key of
	* this instance
	 * @return the criteria representing the primary key of
	 * this instance
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCrit = null;
		Column COLUMN_ID_Column = new Column("RangeValues", "COLUMN_ID");
		pkCrit = new Criteria(COLUMN_ID_Column, columnId, 0);
		return pkCrit;
	}

	public static class RangeValuesEntityKey implements EntityKey {
		
		private final long columnId;
		private final int hashCode;
		
		public RangeValuesEntityKey(long columnId){
			this.columnId = columnId;
			this.hashCode = Long.hashCode(columnId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			
			RangeValuesEntityKey passedEntityKey = (RangeValuesEntityKey) object;
			
			if(this.columnId != passedEntityKey.columnId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		public String toString(){
			StringBuilder keyBuilder = new StringBuilder();
			
			keyBuilder.append("[");
			keyBuilder.append(this.columnId);
			keyBuilder.append("]");
			
			return keyBuilder.toString();
		}
	}

	private static String[] pkColumns = { "COLUMN_ID" };
	
	private Long columnId;
	private String rangeFrom;
	private String rangeTo;
	
	private ColumnDetails columnIdBean;
	
	/**
	 * Returns primary key columns of this instance
	 * @return primary key columns of this instance
	 * 
	 */
	public static String[] getPKColumnDetails(){
		// This returns the shared static array itself, so changing its contents also changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Every name passed must be a primary key column. Calling with no names returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i = 0; i < columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns, columnNames[i])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("COLUMN_ID".equals(columnName)){
			return getColumnId();
		}
		else if("RANGE_FROM".equals(columnName)){
			return getRangeFrom();
		}
		else if("RANGE_TO".equals(columnName)){
			return getRangeTo();
		}
		return null;
	}
	
	public void setColumnId(Long columnId){
		this.columnId = columnId;
	}
	public Long getColumnId(){
		return columnId;
	}
	public void setRangeFrom(String rangeFrom){
		this.rangeFrom = rangeFrom;
	}
	public String getRangeFrom(){
		return rangeFrom;
	}
	public void setRangeTo(String rangeTo){
		this.rangeTo = rangeTo;
	}
	public String getRangeTo(){
		return rangeTo;
	}
	
	public void setColumnIdBean(ColumnDetails columnIdBean){
		this.columnIdBean = columnIdBean;
	}
	public ColumnDetails getColumnIdBean(){
		return this.columnIdBean;
	}
	
	/**
	 * This wraps the single COLUMN_ID equality in an all-predicate, so it matches the same
	 * instances as columnIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long columnId){
		return PredicateUtils.allPredicate( 
				new Predicate[]{
						RangeValues.columnIdEqual(columnId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the instance unchanged.
		if(row == null) {
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))) {
            throw new IllegalArgumentException("Tablenames do not match");
        }
		// The casts throw ClassCastException if the row carries other types for these columns.
		setColumnId((Long)row.get("COLUMN_ID"));
		setRangeFrom((String)row.get("RANGE_FROM"));
		setRangeTo((String)row.get("RANGE_TO"));
	}
	
	@Override
	public void update(EntityRow entityRow) throws SQLException {
		if(entityRow != null) {
			if(!entityRow.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");	
			}
			if(entityRow.allColumnValuesPresent()) {
				setColumnId((Long)entityRow.get(0));
				setRangeFrom((String)entityRow.get(1));
				setRangeTo((String)entityRow.get(2));
			}
			else {
				if(entityRow.isColumnValuePresent(0)) {
					setColumnId((Long)entityRow.get(0));
				}
				if(entityRow.isColumnValuePresent(1)) {
					setRangeFrom((String)entityRow.get(1));
				}
				if(entityRow.isColumnValuePresent(2)) {
					setRangeTo((String)entityRow.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// If no matching ColumnDetails is found, columnIdBean keeps whatever it held before and is
		// not cleared. parentDataSet must be set whenever columnId is non-null.
		ColumnDetails rangevaluesFk1Entity = null;
		if(columnId != null) {
			// The lookup is by entity key when COLUMN_ID is the ColumnDetails primary key, and by
			// predicate scan otherwise.
			if(ColumnDetails.isPrimaryKey("COLUMN_ID") ) {
				com.zoho.creator.entitymodel.metapersistence.ColumnDetails.ColumnDetailsEntityKey rangevaluesFk1Key = new com.zoho.creator.entitymodel.metapersistence.ColumnDetails.ColumnDetailsEntityKey(columnId);
				rangevaluesFk1Entity = (ColumnDetails) parentDataSet.getEntity("ColumnDetails", rangevaluesFk1Key);
			}
			else {
				BeanPredicate rangevaluesFk1Predicate = ColumnDetails.columnIdEqual(columnId);
				rangevaluesFk1Entity = (ColumnDetails) parentDataSet.getEntity(rangevaluesFk1Predicate);
			}
		}
		if(rangevaluesFk1Entity != null) {
			setColumnIdBean(rangevaluesFk1Entity);
			// This registers the link in the dataset's relation index so that the parent can reach
			// this child.
			parentDataSet.updateRelationIndex(rangevaluesFk1Entity, this, "COLUMN_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("COLUMN_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getColumnId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getColumnId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getColumnId(), (Collection<Long>)value);
			}
		}
		else if("RANGE_FROM".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getRangeFrom(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRangeFrom(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRangeFrom(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRangeFrom(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRangeFrom(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRangeFrom(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getRangeFrom(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getRangeFrom(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getRangeFrom(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getRangeFrom(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getRangeFrom(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getRangeFrom(), (String)value);
			}
		}
		else if("RANGE_TO".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getRangeTo(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRangeTo(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRangeTo(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRangeTo(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRangeTo(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRangeTo(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getRangeTo(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getRangeTo(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getRangeTo(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getRangeTo(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getRangeTo(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getRangeTo(), (String)value);
			}
		}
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
		if(!(object instanceof RangeValues)) {
			return false;
		}
		
        // Identity is columnId alone. Two instances with the same id but different RANGE_FROM or
        // RANGE_TO are equal, and two instances with null ids are also equal.
        RangeValues passedRangeValues = (RangeValues)object;
        
        boolean isPassedColumnIdNull = passedRangeValues.getColumnId() == null;
        boolean isThisColumnIdNull = this.columnId == null;
        
        if(isPassedColumnIdNull || isThisColumnIdNull) {
        	if(isPassedColumnIdNull != isThisColumnIdNull) {
        		return false;
        	}
        }
        else {
            if(!(passedRangeValues.getColumnId().equals(this.columnId))) {
            	return false;
            }
        }
        return true;
	}

	@Override
	public int hashCode() {
		// The -1 sentinel means "not yet computed", so the stored value is columnId.hashCode() -
		// 1. For columnId 5 that is 5 - 1 = 4. For columnId 0 the result is -1 again, so it is
		// recomputed on every call, with the same answer. While columnId is null the result stays
		// -1 and nothing is cached.
		if(this.hashCode == -1 && this.columnId != null) {
			// The first non-null result is kept. A later setColumnId does not change it, so set
			// the id before the instance goes into a hash-based collection.
			this.hashCode += this.columnId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder tableStringBuilder = new StringBuilder();
		tableStringBuilder.append(this.getTableNameInDataBase()).append(equal).append("{");
		tableStringBuilder.append("COLUMN_ID").append(equal).append(getColumnId()).append(comma);
		tableStringBuilder.append("RANGE_FROM").append(equal).append(getRangeFrom()).append(comma);
		tableStringBuilder.append("RANGE_TO").append(equal).append(getRangeTo());
		tableStringBuilder.append("}");
		return tableStringBuilder.toString();
	}
	
	/**
	 * A reader whose class has a different value rejects the stream even though the field layout
	 * is written by hand.
	 */
	static final long serialVersionUID = 739531516L;

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
        // Only the three column values are written. parentDataSet, columnIdBean and the cached
        // hash are not, so a deserialized instance has no parent dataset and no related bean until
        // they are set again.
        if(columnId == null) out.writeByte(112);
        else
        {
            out.writeByte(115);
            out.writeLong(columnId);
        }
        if(rangeFrom == null) out.writeByte(112);
        else
        {
            out.writeByte(115);
            // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
            // bytes, and that length also applies to RANGE_TO below.
            out.writeUTF(rangeFrom);
        }
        if(rangeTo == null) out.writeByte(112);
        else
        {
            out.writeByte(115);
            out.writeUTF(rangeTo);
        }
		
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
       // The fields must be read in the same order writeExternal writes them. Only the byte 112
       // means null, and any other marker byte is treated as a present value. On a null marker the
       // field keeps its current value, which is null on an instance built by the no-argument
       // constructor.
       if(in.readByte()==112);
        else
        {
        	columnId = in.readLong();
        }
        if(in.readByte()==112);
        else
        {
        	rangeFrom = in.readUTF();
        }
        if(in.readByte()==112);
        else
        {
        	rangeTo = in.readUTF();
        }
		
	}

	/**
	 * Returns an expression representing <code>COLUMN_ID = columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID = columnId</code>
	 */
	public static BeanPredicate columnIdEqual(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 0);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID >= columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID >= columnId</code>
	 */
	public static BeanPredicate columnIdGreaterThanOrEqual(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 4);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID > columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID > columnId</code>
	 */
	public static BeanPredicate columnIdGreaterThan(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 5);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID IN columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID IN columnId</code>
	 */
	public static BeanPredicate columnIdIn(final List<Long> columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 8);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID <= columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID <= columnId</code>
	 */
	public static BeanPredicate columnIdLessThanOrEqual(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 6);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID < columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID < columnId</code>
	 */
	public static BeanPredicate columnIdLessThan(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 7);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID != columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID != columnId</code>
	 */
	public static BeanPredicate columnIdNotEqual(final Long columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 1);
	}
	
	/**
	 * Returns an expression representing <code>COLUMN_ID NOT IN columnId</code>
	 * @return BeanPredicate representing <code>COLUMN_ID NOT IN columnId</code>
	 */
	public static BeanPredicate columnIdNotIn(final List<Long> columnId){
		return new BeanPredicate("RangeValues", "COLUMN_ID", columnId, 9);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM contains rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM contains rangeFrom</code>
	 */
	public static BeanPredicate rangeFromContains(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 12);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM endsWith rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM endsWith rangeFrom</code>
	 */
	public static BeanPredicate rangeFromEndsWith(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 11);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM notContains  rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM notContains rangeFrom</code>
	 */
	public static BeanPredicate rangeFromNotContains(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 13);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM startsWith rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM startsWith rangeFrom</code>
	 */
	public static BeanPredicate rangeFromStartsWith(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 10);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM = rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM = rangeFrom</code>
	 */
	public static BeanPredicate rangeFromEqual(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 0);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM IN rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM IN rangeFrom</code>
	 */
	public static BeanPredicate rangeFromIn(final List<String> rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 8);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM != rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM != rangeFrom</code>
	 */
	public static BeanPredicate rangeFromNotEqual(final String rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 1);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_FROM NOT IN rangeFrom</code>
	 * @return BeanPredicate representing <code>RANGE_FROM NOT IN rangeFrom</code>
	 */
	public static BeanPredicate rangeFromNotIn(final List<String> rangeFrom){
		return new BeanPredicate("RangeValues", "RANGE_FROM", rangeFrom, 9);
	}
	/**
	 * Returns an expression representing <code>RANGE_TO contains rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO contains rangeTo</code>
	 */
	public static BeanPredicate rangeToContains(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 12);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO endsWith rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO endsWith rangeTo</code>
	 */
	public static BeanPredicate rangeToEndsWith(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 11);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO notContains  rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO notContains rangeTo</code>
	 */
	public static BeanPredicate rangeToNotContains(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 13);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO startsWith rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO startsWith rangeTo</code>
	 */
	public static BeanPredicate rangeToStartsWith(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 10);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO = rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO = rangeTo</code>
	 */
	public static BeanPredicate rangeToEqual(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 0);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO IN rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO IN rangeTo</code>
	 */
	public static BeanPredicate rangeToIn(final List<String> rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 8);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO != rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO != rangeTo</code>
	 */
	public static BeanPredicate rangeToNotEqual(final String rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 1);
	}
	
	/**
	 * Returns an expression representing <code>RANGE_TO NOT IN rangeTo</code>
	 * @return BeanPredicate representing <code>RANGE_TO NOT IN rangeTo</code>
	 */
	public static BeanPredicate rangeToNotIn(final List<String> rangeTo){
		return new BeanPredicate("RangeValues", "RANGE_TO", rangeTo, 9);
	}
	/**
	 * Returns join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails</code>
	 * @param joinType Type of join to be performed
	 * @return Join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails</code>
	 */
	 public static Join getColumnIdJoin(final int joinType){
		 
		 // ColumnDetails is the parent side and RangeValues the child side, joined on COLUMN_ID in
		 // both tables.
		 String [] base = {"COLUMN_ID"};
		 String [] ref = {"COLUMN_ID"};
		 return  new Join("ColumnDetails", "RangeValues", base, ref, joinType );
	}
	 
	 /**
		 * Returns join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails in inverse</code>
		 * @param joinType Type of join to be performed
		 * @return Join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails</code>
		 */
		 public static Join getReversedColumnIdJoin(final int joinType){
			 
			 // This swaps the sides, so RangeValues is the parent and ColumnDetails the child.
			 String [] ref = {"COLUMN_ID"};
			 String [] base = {"COLUMN_ID"};
			 return  new Join("RangeValues", "ColumnDetails", base, ref, joinType );
		}
		 
	/**
	 * Returns join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails using table aliases</code>
	 * @param joinType Type of join to be performed
	 * @param parentTableAlias Parent table alias
	 *@param childTableAlias Child table alias
	 * @return Join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails</code>
	 */
	 public static Join getColumnIdJoin(final int joinType, final String parentTableAlias, final String childTableAlias){
		 
		 String [] base = {"COLUMN_ID"};
		 String [] ref = {"COLUMN_ID"};
		 Table parent = null;
		 // A null or empty alias falls back to the unaliased table name, and the same rule applies
		 // to the child alias.
		 if(parentTableAlias != null && !parentTableAlias.isEmpty())
   	 	   parent = new Table("ColumnDetails", parentTableAlias);
		 else
			 parent = new Table("ColumnDetails");

		 Table child = null;
		 if(childTableAlias != null && !childTableAlias.isEmpty())
			 child = new Table("RangeValues", childTableAlias);
		 else
			 child = new Table("RangeValues");
		 
		 return  new Join(parent, child, base, ref, joinType );
	 }
	 
	 
		/**
		 * Returns join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails using table aliases</code>
		 * @param joinType Type of join to be performed
		 * @param parentTableAlias Parent table alias
		 *@param childTableAlias Child table alias
		 * @return Join representing  Mapping column <code>COLUMN_ID to child bean ColumnDetails in inverse</code>
		 */
		 public static Join getReversedColumnIdJoin(final int joinType, final String parentTableAlias, final String childTableAlias){
			 
			 String [] ref = {"COLUMN_ID"};
			 String [] base = {"COLUMN_ID"};
			 Table child = null;
			 // The child here is ColumnDetails, and a null or empty alias uses the plain table
			 // name.
			 if(childTableAlias != null && !childTableAlias.isEmpty())
			   	 	     child = new Table("ColumnDetails", childTableAlias);
			 else
					 child = new Table("ColumnDetails");

			 Table parent = null;
			 if(parentTableAlias != null && !parentTableAlias.isEmpty())
					parent = new Table("RangeValues", parentTableAlias);
			 else
					parent = new Table("RangeValues");
				 
			 return  new Join(parent,child, base, ref, joinType );
		}
	
}
