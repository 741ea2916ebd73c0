/*
 * Entity bean for one row of the Kanban_Category_Config table, holding its KANBAN_CONF_ID key and
 * a CATEGORY_LIST string. Values arrive through either update overload, after which
 * updateRelations resolves the Kanban_View_Conf entity with the same id in the parent data set and
 * records the link there. Identity rests on the id alone: equals, hashCode, the entity key and the
 * primary-key criteria all ignore the category list. Static factories build BeanPredicates whose
 * operator codes match the cases in evaluate, and joins that link the two tables on
 * KANBAN_CONF_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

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

public class Kanban_Category_Config implements Entity, Externalizable{

	static final long serialVersionUID = 1571679535L;

	/**
	 * Cached hash; -1 means not yet computed, and every constructor resets it so copies start
	 * uncached.
	 */
	private int hashCode = -1;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Kanban_Category_Config(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Kanban_Category_Config";
	}
	
	/**
	 * Data set this entity belongs to; updateRelations looks up the parent entity here, so it must
	 * be set before that call whenever the id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	@Override	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Lookup key made of the id alone, with the hash computed once in the constructor since the id
	 * is final.
	 */
	public static class KanbanCategoryConfigEntityKey implements Entity.EntityKey {
		private final int hashCode;
		
		private final long kanbanConfId;
		
		public KanbanCategoryConfigEntityKey(long kanbanConfId) {
			this.kanbanConfId = kanbanConfId;
			hashCode = Long.hashCode(kanbanConfId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// An exact class match is required, so a subclass key never equals this one.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			
			KanbanCategoryConfigEntityKey passedEntityKey = (KanbanCategoryConfigEntityKey) object;
			
			if(this.kanbanConfId != passedEntityKey.kanbanConfId) {
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + kanbanConfId + "]";
		}
	}

	/**
	 * <p> This method returns primary key value of the row present in table</p>
	 * @return EntityKey
	 */

	public EntityKey getPrimaryKey() {
		// The id is unboxed into the key's long parameter, so calling this before the id is set
		// throws NullPointerException.
		EntityKey key = new KanbanCategoryConfigEntityKey(kanbanConfId);
		return key;
	}

	public Kanban_Category_Config()
	{
		this.hashCode = -1;
	}

	public Kanban_Category_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two column values; the resolved Kanban_View_Conf bean is not carried over
	 * and must be rebuilt with updateRelations against the new data set.
	 */
	public Kanban_Category_Config(EntityDataSet parentDataSet, Kanban_Category_Config e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.kanbanConfId = e.getKanbanConfId();
		this.categoryList = e.getCategoryList();
	}

	/**
	 * This method returns the entity as Row with Primary key column alone.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Kanban_Category_Config");
		row.set("KANBAN_CONF_ID", kanbanConfId);
		return row;
	}

	/**
	 * This method returns the criteria according to its primary key
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column KANBAN_CONF_IDColumn = new Column("Kanban_Category_Config","KANBAN_CONF_ID");
		// Comparison code 0 is the same code that evaluate and kanbanConfIdEqual use for equality.
		pkCriteria = new Criteria(KANBAN_CONF_IDColumn, kanbanConfId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { 
		"KANBAN_CONF_ID"
	};

	/**
	 * Returns the shared static array itself, which isPrimaryKey also reads, so callers must not
	 * modify it.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column; an empty argument list skips the loop and
	 * returns true. For example, ("KANBAN_CONF_ID") gives true, while ("KANBAN_CONF_ID",
	 * "CATEGORY_LIST") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String ... columns){
		for(int i = 0; i<columns.length; i++){
			if (!ArrayUtils.contains(pkColumns,columns[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if ("KANBAN_CONF_ID".equals( columnName )){
				return getKanbanConfId();
		}
		if ("CATEGORY_LIST".equals( columnName )){
				return getCategoryList();
		}
		// An unknown column name also yields null, so it cannot be told apart from a column whose
		// value is null.
		return null;
	}

	private Long kanbanConfId;
	private String categoryList;
	/**
	 * Resolved Kanban_View_Conf row; set only by updateRelations and left out of equals, toString
	 * and serialization.
	 */
	private Kanban_View_Conf kanbanConfIdBean;

	public void setKanbanConfId(Long kanbanConfId){
		this.kanbanConfId = kanbanConfId;
	}

	public Long getKanbanConfId(){
		return kanbanConfId;
	}

	public void setCategoryList(String categoryList){
		this.categoryList = categoryList;
	}

	public String getCategoryList(){
		return categoryList;
	}

	public void setKanbanConfIdBean(Kanban_View_Conf kanbanConfIdBean){
		this.kanbanConfIdBean = kanbanConfIdBean;
	} 

	public Kanban_View_Conf getKanbanConfIdBean(){
		return kanbanConfIdBean;
	} 

	public static Predicate getPKPredicate( Long kanbanConfId ){

		// Wraps the single id predicate in an all-of predicate.
		return PredicateUtils.allPredicate( new Predicate[]{ kanbanConfIdEqual(kanbanConfId) });
	}

	public void update(Row row)
	throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// The Row's original table name must match; a null row is ignored before this check.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are overwritten, nulls included; a value of another type throws
		// ClassCastException on the cast.
		setKanbanConfId((Long)row.get("KANBAN_CONF_ID"));
		setCategoryList((String)row.get("CATEGORY_LIST"));
	}

	public void update(EntityRow row)
	throws SQLException{
		if(row == null) {
			return;
		}
		if(row.getTableName().equals(getTableNameInDataBase()) == false) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// EntityRow columns are positional: index 0 is KANBAN_CONF_ID and index 1 is
		// CATEGORY_LIST. For a partial row only the present columns are written, and the others
		// keep their current values.
		if(row.allColumnValuesPresent()){
			setKanbanConfId((Long) row.get(0));
			setCategoryList((String) row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setKanbanConfId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setCategoryList((String) row.get(1));
			}
		}
	}

	public void updateRelations(){
		Kanban_View_Conf kanbanCategoryConfigFkEntity = null;
		// With a null id no lookup happens and any previously set bean stays as it is.
		if(kanbanConfId != null){
			// When KANBAN_CONF_ID is the parent's key, a direct key lookup is used; otherwise the
			// parent is found by an equality predicate on that column.
			if(Kanban_View_Conf.isPrimaryKey("KANBAN_CONF_ID")){
				Kanban_View_Conf.KanbanViewConfEntityKey key = new Kanban_View_Conf.KanbanViewConfEntityKey(kanbanConfId);
				kanbanCategoryConfigFkEntity = (Kanban_View_Conf) parentDataSet.getEntity("Kanban_View_Conf", key);
			}
			else{
				BeanPredicate kanbanCategoryConfigFkPredicate = Kanban_View_Conf.kanbanConfIdEqual(kanbanConfId);
				kanbanCategoryConfigFkEntity = (Kanban_View_Conf) parentDataSet.getEntity(kanbanCategoryConfigFkPredicate);
			}
		}
		// If no parent is found, the bean and the relation index are left unchanged.
		if(kanbanCategoryConfigFkEntity != null){
			setKanbanConfIdBean(kanbanCategoryConfigFkEntity);
			parentDataSet.updateRelationIndex(kanbanCategoryConfigFkEntity, this, "KANBAN_CONF_ID");
		}
	}

	/**
	 * Applies one comparison to an in-memory column value. Operator codes 2 and 3 have no case for
	 * either column, and codes 10 to 13 apply only to CATEGORY_LIST; those, and any unknown column
	 * name, fall through to false. Values are cast to the column type, so a mismatched value
	 * throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value, int operator){
		if ("KANBAN_CONF_ID".equals( columnName )){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getKanbanConfId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getKanbanConfId(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getKanbanConfId(),(Long) value);
																				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getKanbanConfId(),(Long) value);
					}
				case 6:{
							return BeanPredicateUtil.lessThanOrEqual(getKanbanConfId(),(Long) value);
					}
				case 7:{
					return BeanPredicateUtil.lessThan(getKanbanConfId(),(Long) value);
					}
				case 8:{
					return BeanPredicateUtil.in(getKanbanConfId(),(Collection) value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getKanbanConfId(),(Collection) value);
				}
			}
		}
		else if ("CATEGORY_LIST".equals( columnName )){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getCategoryList(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getCategoryList(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getCategoryList(),(String) value);
										}
				case 5:{
					return BeanPredicateUtil.greaterThan(getCategoryList(),(String) value);
					}
				case 6:{
							return BeanPredicateUtil.lessThanOrEqual(getCategoryList(),(String) value);
					}
				case 7:{
					return BeanPredicateUtil.lessThan(getCategoryList(),(String) value);
					}
				case 8:{
					return BeanPredicateUtil.in(getCategoryList(),(Collection) value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getCategoryList(),(Collection) value);
				}
				case 10:{
					return BeanPredicateUtil.startsWith(getCategoryList(),(String) value);
				}
				case 11:{
					return BeanPredicateUtil.endsWith(getCategoryList(),(String) value);
				}
				case 12:{
					return BeanPredicateUtil.contains(getCategoryList(),(String) value);
				}
				case 13:{
					return BeanPredicateUtil.notContains(getCategoryList(),(String) value);
				}
			}
		}
		return false;
	}

	public boolean equals(Object object) {

		if(object == null){
			return false;
		}
		if ( this  == object ) {
			return true;
		}
		if (!(object instanceof Kanban_Category_Config)) {
			return false;
		}
		Kanban_Category_Config passedKanban_Category_Config = (Kanban_Category_Config) object;
		// Two entities whose ids are both null count as equal; CATEGORY_LIST plays no part in
		// equality, in line with hashCode.
		boolean isPassedKanbanConfIdNull = (passedKanban_Category_Config.getKanbanConfId() == null);
		boolean isThisKanbanConfIdNull = (this.kanbanConfId == null);

		if(isPassedKanbanConfIdNull || isThisKanbanConfIdNull){
			if(isPassedKanbanConfIdNull != isThisKanbanConfIdNull){
				return false;
			}
		}
		else if(!passedKanban_Category_Config.getKanbanConfId().equals(this.kanbanConfId)) {
			return false;
		}
			return true;
		}

		public int hashCode(){
			// Computed as -1 plus the id's hash and then cached, even if the id changes later. For
			// id 5 this gives -1 + 5 = 4; for id 0 it gives -1, which looks uncached, so it is
			// recomputed on each call with the same result. A null id leaves it at -1.
			if(hashCode == -1){
				if(this.kanbanConfId != null){
					hashCode = hashCode + this.kanbanConfId.hashCode();
				}
			}
			return hashCode;
		}

		/**
		 * For id 7 and no categories this yields
		 * Kanban_Category_Config={KANBAN_CONF_ID=7,CATEGORY_LIST=null}.
		 */
		public String toString(){
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("KANBAN_CONF_ID");
			sb.append(equal);
			sb.append(getKanbanConfId());
			sb.append(comma);
			sb.append("CATEGORY_LIST");
			sb.append(equal);
			sb.append(getCategoryList());
			sb.append("}");
			return sb.toString();
		}

		public void writeExternal(ObjectOutput out) throws IOException{
			// Each field is written as a marker byte, 'p' for null or 's' followed by the value;
			// readExternal must read the fields in this same order. writeUTF throws
			// UTFDataFormatException if the encoded category list exceeds 65535 bytes.
			if(kanbanConfId == null){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
				out.writeLong(kanbanConfId);
			}
			if(categoryList == null){
				out.writeByte('p');
			}
			else{
				out.writeByte('s');
				out.writeUTF(categoryList);
			}
		}

		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
			// Any marker other than 'p' is treated as a present value; on 'p' the field keeps its
			// current value, which is null in a fresh instance made by the no-argument
			// constructor.
			if(in.readByte() != 'p'){
				kanbanConfId = in.readLong();
			}
			if(in.readByte() != 'p'){
				categoryList = in.readUTF();
			}
		}

		/**
		 * Each factory below builds a predicate on one column using the same operator codes as
		 * evaluate; the In and NotIn variants take a list, which evaluate treats as a Collection.
		 */
		public static BeanPredicate kanbanConfIdEqual(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,0);
		}
		public static BeanPredicate kanbanConfIdGreaterThanOrEqual(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,4);
		}
		public static BeanPredicate kanbanConfIdGreaterThan(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,5);
		}
		public static BeanPredicate kanbanConfIdIn(List<Long> kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,8);
		}
		public static BeanPredicate kanbanConfIdLessThanOrEqual(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,6);
		}
		public static BeanPredicate kanbanConfIdLessThan(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,7);
		}
		public static BeanPredicate kanbanConfIdNotEqual(Long kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,1);
		}
		public static BeanPredicate kanbanConfIdNotIn(List<Long> kanbanConfId){
			return new BeanPredicate("Kanban_Category_Config", "KANBAN_CONF_ID", kanbanConfId ,9);
		}
		public static BeanPredicate categoryListContains(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,12);
		}
		public static BeanPredicate categoryListEndsWith(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,11);
		}
		public static BeanPredicate categoryListNotContains(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,13);
		}
		public static BeanPredicate categoryListStartsWith(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,10);
		}
		public static BeanPredicate categoryListEqual(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,0);
		}
		public static BeanPredicate categoryListIn(List<String> categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,8);
		}
		public static BeanPredicate categoryListNotEqual(String categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,1);
		}
		public static BeanPredicate categoryListNotIn(List<String> categoryList){
			return new BeanPredicate("Kanban_Category_Config", "CATEGORY_LIST", categoryList ,9);
		}
		/**
		 * Kanban_View_Conf is the base table and Kanban_Category_Config the referencing table,
		 * joined on KANBAN_CONF_ID in both; the reversed variant swaps the two tables.
		 */
		public static Join getKanbanConfIdJoin(int joinType){
			String[] baseColumns = new String[]{"KANBAN_CONF_ID"};
			String[] refColumns = new String[]{"KANBAN_CONF_ID"};
			return new Join("Kanban_View_Conf", "Kanban_Category_Config", baseColumns, refColumns, joinType);
		}
		public static Join getReversedKanbanConfIdJoin(int joinType){
			String[] refColumns = new String[]{"KANBAN_CONF_ID"};
			String[] baseColumns = new String[]{"KANBAN_CONF_ID"};
			return new Join("Kanban_Category_Config", "Kanban_View_Conf", baseColumns, refColumns, joinType);
		}
		/**
		 * A null or empty alias leaves that table unaliased; baseTableAlias applies to
		 * Kanban_View_Conf and refTableAlias to Kanban_Category_Config.
		 */
		public static Join getKanbanConfIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] baseColumns = new String[]{"KANBAN_CONF_ID"};
			String[] refColumns = new String[]{"KANBAN_CONF_ID"};
			Table baseTable = null;
			Table refTable = null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Kanban_View_Conf",baseTableAlias);
			}
			else{
					baseTable = new Table("Kanban_View_Conf");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Kanban_Category_Config",refTableAlias);
			}
			else{
				refTable = new Table("Kanban_Category_Config");
			}
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
		/**
		 * Here baseTableAlias applies to Kanban_Category_Config and refTableAlias to
		 * Kanban_View_Conf, the reverse of the forward alias variant.
		 */
		public static Join getReversedKanbanConfIdJoin(int joinType,String baseTableAlias,String refTableAlias){
			String[] refColumns = new String[]{"KANBAN_CONF_ID"};
			String[] baseColumns = new String[]{"KANBAN_CONF_ID"};
			Table refTable = null;
			Table baseTable = null;
			if(baseTableAlias != null && !baseTableAlias.isEmpty()){
				baseTable = new Table("Kanban_Category_Config",baseTableAlias);
			}
			else{
					baseTable = new Table("Kanban_Category_Config");
			}
			if(refTableAlias != null && !refTableAlias.isEmpty()){
				refTable = new Table("Kanban_View_Conf",refTableAlias);
			}
			else{
				refTable = new Table("Kanban_View_Conf");
			}
			return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		}
}
