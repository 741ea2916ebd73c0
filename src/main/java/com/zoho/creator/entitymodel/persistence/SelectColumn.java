package com.zoho.creator.entitymodel.persistence;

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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This class is used to store the bean data of the table SelectColumn. 
 * This class is used to store the bean data as well as for updating the bean data. 
 */
public class SelectColumn implements Entity, Externalizable{

	static final long serialVersionUID = 1781841232L;

	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	/**
	 *  This is the default constructor of SelectColumn
	 */
	public SelectColumn() {
		// Externalizable needs this public no-arg constructor. It leaves parentDataSet null, so
		// setParentDataSet must be called before updateRelations can look anything up.
		this.hashCode = -1;
	}

	public SelectColumn(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Only the five column values are copied. The SelectTable reference is not carried over, and
	 * the cached hash starts again at -1.
	 */
	public SelectColumn(EntityDataSet parentDataSet, SelectColumn sourceEntity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.queryid = sourceEntity.getQueryid();
		this.columnindex = sourceEntity.getColumnindex();
		this.columnalias = sourceEntity.getColumnalias();
		this.columnname = sourceEntity.getColumnname();
		this.tablealias = sourceEntity.getTablealias();
	}

	/**
	 * This will return the copy of this entity, having same parent dataset passed.
	 *  This method is to be used internally by the entity model framework.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the data set passed in, not to this entity's data set.
		return new SelectColumn(parentDataSet, this);
	}

	/**
	 * This will return name of the table to which this bean entity belongs to.
	 *  This method is to be used internally by the entity model framework.
	 */
	public String getTableNameInDataBase() {
		return "SelectColumn";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	public static class SelectColumnEntityKey implements Entity.EntityKey{
		private final long queryid;
		private final String tablealias;
		private final int columnindex;
		private final int hashcode;

		/**
		 * Values must arrive in key order queryid, tablealias, columnindex, typed Long, String and
		 * Integer. Any other count throws. A null queryid or columnindex fails on unboxing, and a
		 * null tablealias fails in hashCode, both with NullPointerException.
		 */
		protected SelectColumnEntityKey(Object... pkColArray) {
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.queryid = (Long) pkColArray[0];
			this.tablealias = (String) pkColArray[1];
			this.columnindex = (Integer) pkColArray[2];

			// The hash is seed -1 plus each key's hash, in key order. It must stay in step with
			// SelectColumn.hashCode, so that an entity and its key hash alike. For example, (5,
			// "a", 2) gives 103.
			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashValue += Integer.hashCode(columnindex);
			this.hashcode = hashValue;
		}

		public SelectColumnEntityKey(long queryid,String tablealias,int columnindex) {
			this.queryid = queryid;
			this.tablealias = tablealias;
			this.columnindex = columnindex;

			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += tablealias.hashCode();
			hashValue += Integer.hashCode(columnindex);
			this.hashcode = hashValue;
		}

		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof SelectColumnEntityKey )){
				return false;
			}
			SelectColumnEntityKey passedEntityKey = (SelectColumnEntityKey) object;
			if(this.queryid != passedEntityKey.queryid) {
				return false;
			}
			if(!Objects.equals(this.tablealias, passedEntityKey.tablealias)) {
				return false;
			}
			if(this.columnindex != passedEntityKey.columnindex) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashcode;
		}

		/**
		 * The key is printed in key order, for example [5,a,2].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(this.queryid);
			sb.append(comma);
			sb.append(this.tablealias);
			sb.append(comma);
			sb.append(this.columnindex);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	/**
	 * This gives the primary key requirement fields. This will return the object of the static inner class SelectColumnEntityKey
	 */
	public EntityKey getPrimaryKey(){
		// The order here follows pkColumns, not the field order. All three key fields must be
		// non-null, or the key constructor throws NullPointerException.
		Object[] pkValues = {this.queryid,this.tablealias,this.columnindex};
		return new SelectColumnEntityKey(pkValues);
	}

	/**
	 * This gives the primary key requirement fields. This will return the Row object
	 */
	public Row getRowWithPK(){
		// Only the key columns are set, which is enough to identify the row.
		Row row = new Row("SelectColumn");
		row.set("QUERYID", this.queryid);
		row.set("TABLEALIAS", this.tablealias);
		row.set("COLUMNINDEX", this.columnindex);
		return row;
	}

	/*
	 * This will return the primary key criteria.
	 * This method is to be used internally by the entity model framework.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria =null;

		Predicate[] pkPredicates = new Predicate[3];
		com.adventnet.ds.query.Column QUERYIDColumn = new com.adventnet.ds.query.Column("SelectColumn", "QUERYID");
		// Comparator 0 is the same equality code that BeanPredicate uses. The three conditions are
		// joined with AND in key order.
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn, this.queryid, 0);
		com.adventnet.ds.query.Column TABLEALIASColumn = new com.adventnet.ds.query.Column("SelectColumn", "TABLEALIAS");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(TABLEALIASColumn, this.tablealias, 0)); 
		com.adventnet.ds.query.Column COLUMNINDEXColumn = new com.adventnet.ds.query.Column("SelectColumn", "COLUMNINDEX");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(COLUMNINDEXColumn, this.columnindex, 0)); 
		return pkCriteria;
	}

	/**
	 * This is the key column order used by getPrimaryKey, getRowWithPK and the primary key
	 * criteria. It differs from the full column order (QUERYID, COLUMNINDEX, COLUMNALIAS,
	 * COLUMNNAME, TABLEALIAS) used by the EntityRow indexes and by the serialized form.
	 */
	private static String[] pkColumns = {"QUERYID","TABLEALIAS","COLUMNINDEX"};

	private Long queryid;

	private Integer columnindex;

	private String columnalias;

	private String columnname;

	private String tablealias;

	/**
	 * The referenced SelectTable entity, matched on QUERYID and TABLEALIAS
	 */
	private SelectTable queryidTablealiasBean;



	/**
	 * This method returns the primary key fields
	 *  This is a method to be used internally by the entity model framework
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * This method is used to test whether the passed column names are all part of the primary key or not
	 * This is a method to be used internally by the entity model framework
	 */
	public static boolean isPrimaryKey(String... args) {
		// The result is true only if every passed name is a key column. All three are not
		// required, so a call with no names returns true. Matching is exact and case sensitive.
		for(int j=0 ; j<args.length ; j++){
			if( !ArrayUtils.contains(pkColumns, args[j] )){
				return false;
			}
		}
		return true;
	}

	/*
	 * This method returns the value of the column specified.
	 *  This method is to be used internally by the entity model framework.
	 */
	public Object get(String columnName){
		if("QUERYID".equals(columnName)){
			return getQueryid();
		}
		if("COLUMNINDEX".equals(columnName)){
			return getColumnindex();
		}
		if("COLUMNALIAS".equals(columnName)){
			return getColumnalias();
		}
		if("COLUMNNAME".equals(columnName)){
			return getColumnname();
		}
		if("TABLEALIAS".equals(columnName)){
			return getTablealias();
		}
		// Column names are matched exactly and in upper case. An unknown name returns null, the
		// same as a null value.
		return null;
	}

	/**
	 * This is used to set the value to queryid
	 * @param  queryid Long
	 */
	public void setQueryid(Long queryid){
		this.queryid = queryid;
	}

	/**
	 * This method returns the values of queryid
	 * @return Long
	 */
	public Long getQueryid(){
		return queryid;
	}

	/**
	 * This is used to set the value to columnindex
	 * @param  columnindex Integer
	 */
	public void setColumnindex(Integer columnindex){
		this.columnindex = columnindex;
	}

	/**
	 * This method returns the values of columnindex
	 * @return Integer
	 */
	public Integer getColumnindex(){
		return columnindex;
	}

	/**
	 * This is used to set the value to columnalias
	 * @param  columnalias String
	 */
	public void setColumnalias(String columnalias){
		this.columnalias = columnalias;
	}

	/**
	 * This method returns the values of columnalias
	 * @return String
	 */
	public String getColumnalias(){
		return columnalias;
	}

	/**
	 * This is used to set the value to columnname
	 * @param  columnname String
	 */
	public void setColumnname(String columnname){
		this.columnname = columnname;
	}

	/**
	 * This method returns the values of columnname
	 * @return String
	 */
	public String getColumnname(){
		return columnname;
	}

	/**
	 * This is used to set the value to tablealias
	 * @param  tablealias String
	 */
	public void setTablealias(String tablealias){
		this.tablealias = tablealias;
	}

	/**
	 * This method returns the values of tablealias
	 * @return String
	 */
	public String getTablealias(){
		return tablealias;
	}

	/**
	 * This method is used to update the passed SelectTable 
	 * @param  queryidTablealiasBean SelectTable 
	 */
	public void setQueryidTablealiasBean(SelectTable queryidTablealiasBean){
		this.queryidTablealiasBean = queryidTablealiasBean;
	}

	/**
	 * This method returns the references of SelectTable
	 * @return SelectTable
	 */
	public SelectTable getQueryidTablealiasBean(){
		return queryidTablealiasBean;
	}

	/**
	 * The parameters come in the order queryid, columnindex, tablealias, which is not the key
	 * order. Values taken positionally from pkColumns must be rearranged first.
	 */
	public static Predicate getPKPredicate(Long queryid, Integer columnindex, String tablealias) {
		return PredicateUtils.allPredicate(new Predicate[] {SelectColumn.queryidEqual(queryid), SelectColumn.tablealiasEqual(tablealias), SelectColumn.columnindexEqual(columnindex)});
	}
	/*
	 * This method is used to update the values of the SelectColumn through a Row object.
	 *  This is a method to be used internally by the entity model framework
	 * All the primary key columns values are expected in this Row object.
	 * @param  row Row
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row is ignored. A row from another table is rejected before any field changes.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All five columns are read. The casts throw ClassCastException if the row holds another
		// type for a column.
		this.setQueryid((Long)row.get("QUERYID"));
		this.setColumnindex((Integer)row.get("COLUMNINDEX"));
		this.setColumnalias((String)row.get("COLUMNALIAS"));
		this.setColumnname((String)row.get("COLUMNNAME"));
		this.setTablealias((String)row.get("TABLEALIAS"));
	}

	/*
	 * This method is used to update the values of the SelectColumn through a row object.
	 *  This is a method to be used internally by the entity model framework
	 * Only the column values present in this row are applied.
	 * @param  row EntityRow
	 */
	public void update(EntityRow row)throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Indexes 0 to 4 follow the table's column order: QUERYID, COLUMNINDEX, COLUMNALIAS,
			// COLUMNNAME, TABLEALIAS.
			if(row.allColumnValuesPresent()){
				this.setQueryid((Long)row.get(0));
				this.setColumnindex((Integer)row.get(1));
				this.setColumnalias((String)row.get(2));
				this.setColumnname((String)row.get(3));
				this.setTablealias((String)row.get(4));
			}else{
				// For a partial row, only the columns it carries are applied, and the other fields
				// keep their current values.
				if(row.isColumnValuePresent(0)){
					this.setQueryid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setColumnindex((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setColumnalias((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setColumnname((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					this.setTablealias((String)row.get(4));
				}
			}
		}
	}

	/*
	 * This method is used to update the refered entries through the reference table keys.
	 * This method is to be used internally by the entity model framework
	 */
	public void updateRelations(){
		SelectTable tableFk1Entity = null;

		// The lookup runs only when both referencing columns are set, and it then needs
		// parentDataSet to be non-null.
		if(queryid!= null && tablealias!= null) {
			// When SelectTable treats both columns as primary key columns, this is a direct key
			// lookup. Otherwise the data set is searched with a predicate on the two values.
			if(SelectTable.isPrimaryKey("QUERYID","TABLEALIAS")) {
				SelectTable.SelectTableEntityKey key = new SelectTable.SelectTableEntityKey(this.queryid,this.tablealias);
				tableFk1Entity = (SelectTable)this.parentDataSet.getEntity("SelectTable",key);
			}else {
				BeanPredicate tableFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{SelectTable.queryidEqual(this.queryid),SelectTable.tablealiasEqual(this.tablealias)});
				tableFk1Entity = (SelectTable)this.parentDataSet.getEntity(tableFk1Predicate);
			}
		}
		// When no SelectTable matches, any earlier reference is left as it was and no relation
		// index is updated.
		if(tableFk1Entity != null){
			this.setQueryidTablealiasBean(tableFk1Entity);
			this.parentDataSet.updateRelationIndex(tableFk1Entity, this,"QUERYID","TABLEALIAS");
		}
	}
	/*
	 * This method checks the given column of this SelectColumn against the passed value using the operator code
	 */

	public boolean evaluate(String columnName,Object value ,int operator) {
		// The operator codes match the BeanPredicate factories below: 0 equal, 1 not equal, 4
		// greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11
		// ends with, 12 contains, 13 not contains. Codes 10 to 13 are handled only for the string
		// columns.
		if("QUERYID".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getQueryid(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getQueryid(), value);
				}
				case 4:{
					// The range operators cast value to the column's type, so a value of another
					// type throws ClassCastException. Operators 8 and 9 expect a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getQueryid(), (Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getQueryid(), (Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getQueryid(), (Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getQueryid(), (Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getQueryid(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getQueryid(), (Collection)value);
				}
			}
		}
		else if("COLUMNINDEX".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getColumnindex(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getColumnindex(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getColumnindex(), (Integer)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getColumnindex(), (Integer)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getColumnindex(), (Integer)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getColumnindex(), (Integer)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getColumnindex(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getColumnindex(), (Collection)value);
				}
			}
		}
		else if("COLUMNALIAS".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getColumnalias(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getColumnalias(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getColumnalias(), (String)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getColumnalias(), (String)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getColumnalias(), (String)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getColumnalias(), (String)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getColumnalias(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getColumnalias(), (Collection)value);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(getColumnalias(), (String)value);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(getColumnalias(), (String)value);
				}
				case 12:{
					return BeanPredicateUtil.contains(getColumnalias(), (String)value);
				}
				case 13:{
					return BeanPredicateUtil.notContains(getColumnalias(), (String)value);
				}
			}
		}
		else if("COLUMNNAME".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getColumnname(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getColumnname(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getColumnname(), (String)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getColumnname(), (String)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getColumnname(), (String)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getColumnname(), (String)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getColumnname(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getColumnname(), (Collection)value);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(getColumnname(), (String)value);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(getColumnname(), (String)value);
				}
				case 12:{
					return BeanPredicateUtil.contains(getColumnname(), (String)value);
				}
				case 13:{
					return BeanPredicateUtil.notContains(getColumnname(), (String)value);
				}
			}
		}
		else if("TABLEALIAS".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getTablealias(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getTablealias(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getTablealias(), (String)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getTablealias(), (String)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getTablealias(), (String)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getTablealias(), (String)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getTablealias(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getTablealias(), (Collection)value);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(getTablealias(), (String)value);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(getTablealias(), (String)value);
				}
				case 12:{
					return BeanPredicateUtil.contains(getTablealias(), (String)value);
				}
				case 13:{
					return BeanPredicateUtil.notContains(getTablealias(), (String)value);
				}
			}
		}
		// An unknown column name, or an operator not listed for that column, yields false rather
		// than an error.
		return false;
	}
	/**
	 * This method checks whether the primary key fields of the passed SelectColumn have the same values or not.
	 * @return boolean
	 * @param  object of the type SelectColumn
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof SelectColumn )){
			return false;
		}
		SelectColumn passedSelectColumn = (SelectColumn)object;
		// Only the three key fields are compared. Two nulls count as equal, while a null and a
		// value do not. This matches hashCode, which also uses only the key fields.
		if( ! 
			( ((passedSelectColumn.getQueryid() == null) || (this.queryid == null) )
			? ((passedSelectColumn.getQueryid() == null) == ( this.queryid == null))
			:(passedSelectColumn.getQueryid().equals(this.queryid)) ) )

		{
			return false;
		}
		if( ! 
			( ((passedSelectColumn.getTablealias() == null) || (this.tablealias == null) )
			? ((passedSelectColumn.getTablealias() == null) == ( this.tablealias == null))
			:(passedSelectColumn.getTablealias().equals(this.tablealias)) ) )

		{
			return false;
		}
		if( ! 
			( ((passedSelectColumn.getColumnindex() == null) || (this.columnindex == null) )
			? ((passedSelectColumn.getColumnindex() == null) == ( this.columnindex == null))
			:(passedSelectColumn.getColumnindex().equals(this.columnindex)) ) )

		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode(){
		// The hash is computed once and kept. No setter resets it, so the key fields are expected
		// to stay fixed once the entity has been hashed or placed in a hashed collection. If the
		// sum comes out as -1 again, as with all three keys null, it is simply recomputed on each
		// call.
		if(this.hashCode == -1){
			if(queryid != null){
				// The sum starts from -1, the same seed SelectColumnEntityKey uses, so with all
				// keys set the entity and its key hash alike. For example, queryid 5, tablealias
				// "a" (hash 97) and columnindex 2 give -1 + 5 + 97 + 2 = 103. Null key fields are
				// skipped rather than counted.
				this.hashCode = this.hashCode + this.queryid.hashCode();
			}
			if(tablealias != null){
				this.hashCode = this.hashCode + this.tablealias.hashCode();
			}
			if(columnindex != null){
				this.hashCode = this.hashCode + this.columnindex.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * This method returns all the field values present in the SelectColumn
	 * @return String 
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(this.getQueryid());
		sb.append(comma);
		sb.append("COLUMNINDEX");
		sb.append(equal);
		sb.append(this.getColumnindex());
		sb.append(comma);
		sb.append("COLUMNALIAS");
		sb.append(equal);
		sb.append(this.getColumnalias());
		sb.append(comma);
		sb.append("COLUMNNAME");
		sb.append(equal);
		sb.append(this.getColumnname());
		sb.append(comma);
		sb.append("TABLEALIAS");
		sb.append(equal);
		sb.append(this.getTablealias());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * This method is used to externalize the field values of the SelectColumn to the implicit Object Output Stream
	 */
	public void writeExternal(ObjectOutput objectOutput)throws IOException{
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in
		// column order. readExternal must read the same fields in the same order. Strings go
		// through writeUTF, which rejects text whose modified UTF-8 form exceeds 65535 bytes.
		if(this.queryid == null){
			objectOutput.writeByte('p');
		}else{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.queryid);
		}
		if(this.columnindex == null){
			objectOutput.writeByte('p');
		}else{
			objectOutput.writeByte('s');
			objectOutput.writeInt(this.columnindex);
		}
		if(this.columnalias == null){
			objectOutput.writeByte('p');
		}else{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(this.columnalias);
		}
		if(this.columnname == null){
			objectOutput.writeByte('p');
		}else{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(this.columnname);
		}
		if(this.tablealias == null){
			objectOutput.writeByte('p');
		}else{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(this.tablealias);
		}
	}
	/**
	 * This method is used to externalize the field values of the SelectColumn from the implicit Object Input Stream
	 */
	public void readExternal(ObjectInput objectInput)throws IOException,ClassNotFoundException{
		// Any marker other than 'p' means a value follows. The parent data set, the SelectTable
		// reference and the cached hash are not on the stream. The hash stays at -1, as set by the
		// no-arg constructor, until first use.
		if(objectInput.readByte() != 'p'){
			this.queryid = objectInput.readLong();
		}
		if(objectInput.readByte() != 'p'){
			this.columnindex = objectInput.readInt();
		}
		if(objectInput.readByte() != 'p'){
			this.columnalias = objectInput.readUTF();
		}
		if(objectInput.readByte() != 'p'){
			this.columnname = objectInput.readUTF();
		}
		if(objectInput.readByte() != 'p'){
			this.tablealias = objectInput.readUTF();
		}
	}

	public static BeanPredicate queryidEqual(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,0);
	}
	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,4);
	}
	public static BeanPredicate queryidGreaterThan(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,5);
	}
	public static BeanPredicate queryidIn(List<Long> queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,8);
	}
	public static BeanPredicate queryidLessThanOrEqual(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,6);
	}
	public static BeanPredicate queryidLessThan(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,7);
	}
	public static BeanPredicate queryidNotEqual(Long queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,1);
	}
	public static BeanPredicate queryidNotIn(List<Long> queryid) {
		return new BeanPredicate("SelectColumn","QUERYID",queryid,9);
	}
	public static BeanPredicate columnindexEqual(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,0);
	}
	public static BeanPredicate columnindexGreaterThanOrEqual(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,4);
	}
	public static BeanPredicate columnindexGreaterThan(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,5);
	}
	public static BeanPredicate columnindexIn(List<Integer> columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,8);
	}
	public static BeanPredicate columnindexLessThanOrEqual(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,6);
	}
	public static BeanPredicate columnindexLessThan(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,7);
	}
	public static BeanPredicate columnindexNotEqual(Integer columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,1);
	}
	public static BeanPredicate columnindexNotIn(List<Integer> columnindex) {
		return new BeanPredicate("SelectColumn","COLUMNINDEX",columnindex,9);
	}
	public static BeanPredicate columnaliasContains(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,12);
	}
	public static BeanPredicate columnaliasEndsWith(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,11);
	}
	public static BeanPredicate columnaliasNotContains(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,13);
	}
	public static BeanPredicate columnaliasStartsWith(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,10);
	}
	public static BeanPredicate columnaliasEqual(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,0);
	}
	public static BeanPredicate columnaliasIn(List<String> columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,8);
	}
	public static BeanPredicate columnaliasNotEqual(String columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,1);
	}
	public static BeanPredicate columnaliasNotIn(List<String> columnalias) {
		return new BeanPredicate("SelectColumn","COLUMNALIAS",columnalias,9);
	}
	public static BeanPredicate columnnameContains(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,12);
	}
	public static BeanPredicate columnnameEndsWith(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,11);
	}
	public static BeanPredicate columnnameNotContains(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,13);
	}
	public static BeanPredicate columnnameStartsWith(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,10);
	}
	public static BeanPredicate columnnameEqual(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,0);
	}
	public static BeanPredicate columnnameIn(List<String> columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,8);
	}
	public static BeanPredicate columnnameNotEqual(String columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,1);
	}
	public static BeanPredicate columnnameNotIn(List<String> columnname) {
		return new BeanPredicate("SelectColumn","COLUMNNAME",columnname,9);
	}
	public static BeanPredicate tablealiasContains(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,12);
	}
	public static BeanPredicate tablealiasEndsWith(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,11);
	}
	public static BeanPredicate tablealiasNotContains(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,13);
	}
	public static BeanPredicate tablealiasStartsWith(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,10);
	}
	public static BeanPredicate tablealiasEqual(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,0);
	}
	public static BeanPredicate tablealiasIn(List<String> tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,8);
	}
	public static BeanPredicate tablealiasNotEqual(String tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,1);
	}
	public static BeanPredicate tablealiasNotIn(List<String> tablealias) {
		return new BeanPredicate("SelectColumn","TABLEALIAS",tablealias,9);
	}
	/**
	 * SelectTable is the base and SelectColumn the referencing table. Both sides join on the same
	 * two column names.
	 */
	public static Join getQueryidTablealiasJoin(int joinType){
		String[] baseColumns = new String[]{"QUERYID","TABLEALIAS"}; 
		String[] refColumns = new String[]{"QUERYID","TABLEALIAS"}; 

		return new Join("SelectTable","SelectColumn",baseColumns,refColumns,joinType);
	}
	/**
	 * This uses the same columns with the two tables swapped, so SelectColumn becomes the base.
	 */
	public static Join getReversedQueryidTablealiasJoin(int joinType){
		String[] baseColumns = new String[]{"QUERYID","TABLEALIAS"}; 
		String[] refColumns = new String[]{"QUERYID","TABLEALIAS"}; 

		return new Join("SelectColumn","SelectTable",baseColumns,refColumns,joinType);
	}
	public static Join getQueryidTablealiasJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"QUERYID","TABLEALIAS"}; 
		String[] refColumns = new String[]{"QUERYID","TABLEALIAS"}; 

		// A null or empty alias means the plain table name is used.
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty())) ? new Table("SelectTable",baseTableAlias) : new Table("SelectTable");
		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty()) ) ? new Table("SelectColumn",refTableAlias) : new Table("SelectColumn");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedQueryidTablealiasJoin(int joinType, String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"QUERYID","TABLEALIAS"}; 
		String[] refColumns = new String[]{"QUERYID","TABLEALIAS"}; 

		Table refTable = ((refTableAlias != null) && !(refTableAlias.isEmpty()) ) ? new Table("SelectTable",refTableAlias) : new Table("SelectTable");
		Table baseTable = ((baseTableAlias != null) && !(baseTableAlias.isEmpty()) ) ? new Table("SelectColumn",baseTableAlias) : new Table("SelectColumn");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
