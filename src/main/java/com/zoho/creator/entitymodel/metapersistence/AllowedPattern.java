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
* This class represents the bean for AllowedPattern table.
**/
public class AllowedPattern implements Entity, Externalizable {

	static final long serialVersionUID = -1765337749L;

	public AllowedPattern() {
	}

	public AllowedPattern(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only COLUMN_ID and PATTERN. The ColumnDetails bean is not carried over, and the
	 * cached hash starts fresh at -1.
	 */
	public AllowedPattern(EntityDataSet parentDataSet, AllowedPattern modelObject) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		AllowedPattern allowedPatternMo = modelObject;
		this.columnId = allowedPatternMo.getColumnId();
		this.pattern = allowedPatternMo.getPattern();
	}

	/**
	 * This class represents the primary key of AllowedPattern table.
	 */
	public static class AllowedPatternEntityKey implements EntityKey {
		private final long columnId;
		private final int hashCode;
		/**
		 * The hash is fixed when the key is created. Keys are equal exactly when their COLUMN_ID
		 * values match.
		 */
		public AllowedPatternEntityKey(long columnIdValue) {
			 this.columnId = columnIdValue;
			 hashCode = Long.hashCode(columnId);
		}

		@Override
		public boolean equals(Object obj) {
			if(this == obj) {
				return true;
			}

			if (obj == null || getClass() != obj.getClass()) {
				return false;
			}

			AllowedPatternEntityKey entityKey = (AllowedPatternEntityKey)obj;
				if ( this.columnId != entityKey.columnId )	return false;

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append("[").append(columnId).append("]");
			return sb.toString();
		}
	}

	private EntityDataSet parentDataSet;

	/**
	 * Returns a copy of this entity
	 * @param parentDataSet the dataset object to which the copy should belong to
	 * @return the copy of this entity
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new AllowedPattern(parentDataSet,this);
	}

	/**
	 * Gets the name of the table from which the entity data is retrieved in the relational table
	 * @return the tablenamein db
	 */
	@Override
	public String getTableNameInDataBase() {
		return "AllowedPattern";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Gets the primary key object for this entity
	 * @return the primarykey
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The key unboxes columnId, so COLUMN_ID must be set or this throws NullPointerException.
		EntityKey entityPrimaryKey =  new AllowedPatternEntityKey(this.columnId);
		return entityPrimaryKey;
	}

	/**
	 * Gets a row holding the primary key value of this entity
	 * @return the rowWIthPk
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("AllowedPattern");
		row.set("COLUMN_ID", columnId);
		return row;
	}

	/**
	 * Gets the criteria to search for this entity's primary key from the DataBase
	 * @return the Criteria to fetch the entity from the DataBase
	*/
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column COLUMN_IDColumn = new Column("AllowedPattern", "COLUMN_ID");
		pkCriteria = new Criteria(COLUMN_IDColumn, columnId, 0);

		return pkCriteria;
	}

	private static String[] pkColumns = {
		"COLUMN_ID",
	};

	/**
	 * Returns the shared array itself, so changing its entries changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 *checks whether the passed column is a primary key
	 *@param columns the columns
	 *@return the boolean value
	 */
	public static boolean isPrimaryKey(String... columns){
		for(int i=0; i < columns.length; i++){
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}

	private Long columnId;
	private String pattern;

	private int hashCode = -1;

	private ColumnDetails columnIdBean;

	/**
	 * Gets the value for the specified column in this entity
	 * @param columnName the name of the column
	 * @return the value of the column
	 */
	@Override
	public Object get(String columnName) {
		if("COLUMN_ID".equals(columnName)) {
			return getColumnId();
		}
		if("PATTERN".equals(columnName)) {
			return getPattern();
		}
		return null;
	}
	/**
	 * Sets the value of the field corresponding to the ColumnID column.
	 * @param columnId the columnId
	 */
	public void setColumnId(Long columnId) {
		this.columnId = columnId;
		this.hashCode = -1;
	}

	/**
	 * Gets the value of the field corresponding to the ColumnID column.
	 * @return the value of the field
	 */
	public Long getColumnId() {
		return columnId;
	}

	/**
	 * Sets the value of the field corresponding to the Pattern column.
	 * @param pattern the pattern
	 */
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	/**
	 * Gets the value of the field corresponding to the Pattern column.
	 * @return the value of the field
	 */
	public String getPattern() {
		return pattern;
	}

	/**
	 * Sets the ColumnDetails object for this AllowedPattern,as column ids are the foreign key columns in metapersistence model
	 */
	public void setColumnIdBean(ColumnDetails columnIdBean) {
		this.columnIdBean = columnIdBean;
	}

	/**
	 * Gets the ColumnDetails object for this AllowedPattern, as column ids are the foreign key columns in metapersistence model
	 * @return this entity's ColumnDetails
	 */
	public ColumnDetails getColumnIdBean() {
		return this.columnIdBean;
	}

	/**
	 * Gets the required predicate from the given arguments
	 * @return the predicate
	 */
	public static Predicate getPKPredicate(Long columnIdValue){
		Predicate columnId = columnIdEqual(columnIdValue);
		// The single PK predicate is wrapped in an all-match predicate, so another key column
		// would be one more array entry.
		Predicate pkPredicate = PredicateUtils.allPredicate(new Predicate[]{columnId});
		return pkPredicate;
	}

	/**
	 * Updates the entity object with the data from the row object
	 * @param row the row to be set
	 * @throws DataAccessException throws when there is an error in updating the object with the row
	 * @throws IllegalArgumentException throws when the row belongs to another table
	 */

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row leaves the entity unchanged. A row from another table is rejected before any
		// field is set.
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setColumnId((Long)row.get("COLUMN_ID"));
		this.setPattern((String)row.get("PATTERN"));
	}

	/**
	 * Updates the entity object with the data from the row object
	 * @param row the row to be set
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		// Index 0 is COLUMN_ID and index 1 is PATTERN. A partial row overwrites only the columns
		// it holds and keeps the rest.
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()) {
			this.setColumnId((Long)row.get(0));
			this.setPattern((String)row.get(1));
		}else {
			if(row.isColumnValuePresent(0)) {
				this.setColumnId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setPattern((String)row.get(1));
			}
		}
	}

	/**
	 * Sets the ColumnDetails object for this AllowedPattern from this entity's parent DataSet, as column ids are the foreign key columns in metapersistence model
	 */
	public void updateRelations() {
		// When COLUMN_ID is set, parentDataSet must be non-null. The ColumnDetails row is found by
		// key when COLUMN_ID is its primary key, otherwise by predicate. If no row is found, the
		// current bean and the relation index are left as they were.
		ColumnDetails allowedpatternFk1Entity = null;
		if(this.columnId != null) {
			if(ColumnDetails.isPrimaryKey("COLUMN_ID")){
				ColumnDetails.ColumnDetailsEntityKey columnDetailsPK= new ColumnDetails.ColumnDetailsEntityKey(this.columnId);
				allowedpatternFk1Entity = (ColumnDetails)parentDataSet.getEntity("ColumnDetails", columnDetailsPK);
			}else{
				BeanPredicate allowedpatternFk1Predicate = ColumnDetails.columnIdEqual(this.columnId);
				allowedpatternFk1Entity = (ColumnDetails)parentDataSet.getEntity(allowedpatternFk1Predicate);
			}
		}
		if(allowedpatternFk1Entity != null) {
			this.setColumnIdBean(allowedpatternFk1Entity);
			parentDataSet.updateRelationIndex(allowedpatternFk1Entity, this, "COLUMN_ID");
		}

	}

	/**
	 * Operation codes match those given to BeanPredicate and Criteria: 0 equal, 1 not equal, 4 >=,
	 * 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 to 13 text matches on PATTERN only. An unknown field or
	 * code returns false. A value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate(String fieldName, Object value, int operation) {
		if("COLUMN_ID".equals(fieldName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(this.getColumnId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getColumnId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getColumnId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getColumnId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getColumnId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getColumnId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getColumnId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getColumnId(), (Collection)value);
			}
		} else if("PATTERN".equals(fieldName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(this.getPattern(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPattern(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPattern(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPattern(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPattern(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPattern(), (String)value);
				case 8:
					return BeanPredicateUtil.in(this.getPattern(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPattern(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPattern(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPattern(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getPattern(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getPattern(), (String)value);
			}
		}
		return false;
	}


	/**
	 * Equality uses COLUMN_ID only and ignores PATTERN. Two objects whose COLUMN_ID is null are
	 * equal.
	 */
	public boolean equals(Object o){
		if(o == null)
			return false;
		if(this == o){
			return true;
		}
		if(!(o instanceof AllowedPattern))
			return false;
		AllowedPattern obj = (AllowedPattern) o;
		boolean isObjectsColumnIdNull = obj.getColumnId() == null;
		boolean isThisColumnIdNull = this.columnId == null;
		if(!(isObjectsColumnIdNull || isThisColumnIdNull)) {
			if(!obj.getColumnId().equals(this.columnId)) return false;
		} else if(isObjectsColumnIdNull != isThisColumnIdNull){
			return false;
		}

		return true;
	}
	public int hashCode(){
		// The sum is stored in the field, so later calls return it without recomputing. Example:
		// COLUMN_ID 5 gives -1 + 5 = 4. A null COLUMN_ID gives -1.
		if(this.hashCode == -1 && this.columnId != null){
			this.hashCode += this.columnId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Example output: AllowedPattern={COLUMN_ID=5,PATTERN=null}.
	 */
	public String toString(){
		String eql = "=";
		String cm = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(eql).append("{");
		sb.append("COLUMN_ID");
		sb.append(eql).append(this.getColumnId());
		sb.append(cm);
		sb.append("PATTERN");
		sb.append(eql).append(this.getPattern());
		sb.append("}");
		return sb.toString();

	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// Each field is written as a marker byte, 'p' when null or 's' followed by the value, in
		// the fixed order COLUMN_ID then PATTERN; readExternal must read in the same order.
		// writeUTF throws if the pattern encodes to more than 65535 bytes.
		if(columnId == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(columnId);
		}
		if(pattern == null){
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeUTF(pattern);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Any marker other than 'p' is read as a present value. Absent fields are left untouched,
		// so they stay null only when the object was built with the no-arg constructor, which
		// Externalizable requires.
		byte bytecolumnId = in.readByte();
			if(bytecolumnId != 'p') {	
			columnId = in.readLong();	
		}
		byte bytepattern = in.readByte();
			if(bytepattern != 'p') {	
			pattern = in.readUTF();	
		}
	}

	/**
	 * Creates a predicate object with the specified value,taking the given operation
	 * @param value the value of the predicate
	 * @return the predicate object
	 */
 	
	public static BeanPredicate columnIdEqual(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,0);
	}
	public static BeanPredicate columnIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,4);
	}
	public static BeanPredicate columnIdGreaterThan(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,5);
	}
	public static BeanPredicate columnIdIn(List<Long> value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,8);
	}
	public static BeanPredicate columnIdLessThanOrEqual(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,6);
	}
	public static BeanPredicate columnIdLessThan(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,7);
	}
	public static BeanPredicate columnIdNotEqual(Long value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,1);
	}
	public static BeanPredicate columnIdNotIn(List<Long> value){
		return new BeanPredicate("AllowedPattern","COLUMN_ID",value,9);
	}
	public static BeanPredicate patternContains(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,12);
	}
	public static BeanPredicate patternEndsWith(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,11);
	}
	public static BeanPredicate patternNotContains(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,13);
	}
	public static BeanPredicate patternStartsWith(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,10);
	}
	public static BeanPredicate patternEqual(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,0);
	}
	public static BeanPredicate patternIn(List<String> value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,8);
	}
	public static BeanPredicate patternNotEqual(String value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,1);
	}
	public static BeanPredicate patternNotIn(List<String> value){
		return new BeanPredicate("AllowedPattern","PATTERN",value,9);
	}

 	/**
 	 * ColumnDetails is the base table and AllowedPattern the referenced table, both joined on
 	 * COLUMN_ID.
 	 */
 	public static Join getColumnIdJoin(int jointype){
		String[] foreignTableColumns={"COLUMN_ID"};
		String[] thisTableColumns={"COLUMN_ID"};
		Join columnIdJoin = new Join("ColumnDetails","AllowedPattern",foreignTableColumns,thisTableColumns,jointype);
		 return columnIdJoin;
	}

 	/**
 	 * Same join with the table roles swapped: AllowedPattern is the base table.
 	 */
 	public static Join getReversedColumnIdJoin(int jointype){
		String[] thisTableColumns={"COLUMN_ID"};
		String[] foreignTableColumns={"COLUMN_ID"};
		Join columnIdJoin = new Join("AllowedPattern","ColumnDetails",foreignTableColumns,thisTableColumns,jointype);
		 return columnIdJoin;
	}

 	/**
 	 * A null or empty alias means that table is used without an alias.
 	 */
 	public static Join getColumnIdJoin(int jointype,String tableAlias, String refTableAlias){
		String[] foreignTableColumns={"COLUMN_ID"};
		String[] thisTableColumns={"COLUMN_ID"};
		Table baseTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("ColumnDetails",tableAlias) : new Table("ColumnDetails");
		Table refTable = refTableAlias!= null && !refTableAlias.isEmpty() ? new Table("AllowedPattern",refTableAlias) : new Table("AllowedPattern");
		Join columnIdJoin = new Join(baseTable,refTable,foreignTableColumns,thisTableColumns,jointype);
		 return columnIdJoin;
	}
 	/**
 	 * Here tableAlias names AllowedPattern and refTableAlias names ColumnDetails, the reverse of
 	 * getColumnIdJoin.
 	 */
 	public static Join getReversedColumnIdJoin(int jointype,String tableAlias, String refTableAlias){
		String[] foreignTableColumns={"COLUMN_ID"};
		String[] thisTableColumns={"COLUMN_ID"};
		Table baseTable = refTableAlias !=null && !refTableAlias.isEmpty() ? new Table("ColumnDetails",refTableAlias) : new Table("ColumnDetails");
		Table refTable = tableAlias != null && !tableAlias.isEmpty() ? new Table("AllowedPattern",tableAlias) : new Table("AllowedPattern");
		Join columnIdJoin = new Join(refTable,baseTable,thisTableColumns,foreignTableColumns,jointype);
		 return columnIdJoin;
	}

}
