/*
 * Maps one database row of the View_Column_Width_Config table, keyed by VIEW_COMPONENT_ID, to a
 * bean that holds two Long ids and two Integer width settings. Values come in from a persistence
 * Row or an EntityRow through update, are read back by column name through get, and are tested by
 * evaluate against the operator codes that the static BeanPredicate factories also produce.
 * updateRelations uses the owning EntityDataSet to find the View_Component row whose
 * VIEW_COMPONENT_ID matches, and records that link in the data set's relation index. The static
 * Join builders express the same foreign key for queries. Externalizable support writes the four
 * columns in a fixed order with a marker byte before each, and reading must follow that same
 * order.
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

/**
 * Identity for equals, hashCode and the primary key comes from viewComponentId alone; the other
 * three columns are plain data.
 */
public class View_Column_Width_Config implements Entity, Externalizable {
	
	static final long serialVersionUID=890591550L;

	/**
	 * hashCode starts at -1, which hashCode() reads as "not yet computed".
	 */
	public View_Column_Width_Config(){
		this.hashCode = -1;
	}
	public View_Column_Width_Config(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the four column values from bean. The linked View_Component bean is not carried
	 * over, so call updateRelations on the copy to restore it within its new data set.
	 */
	public View_Column_Width_Config(EntityDataSet parentDataSet, View_Column_Width_Config bean){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.viewComponentId = bean.getViewComponentId();
		this.subviewComponentId = bean.getSubviewComponentId();
		this.columnWidth = bean.getColumnWidth();
		this.unitOfWidth = bean.getUnitOfWidth();
	}
	/**
	 * Value key built from the single primary-key column. Its hash is computed once in the
	 * constructor because the field is final, so the key can serve directly as a map key in the
	 * data set.
	 */
	public static class ViewColumnWidthConfigEntityKey implements EntityKey {
		
		
		private final long viewComponentId;
		private final int hashCode;
		 
		public ViewColumnWidthConfigEntityKey(long viewComponentId) {
			this.viewComponentId = viewComponentId;
			this.hashCode = Long.hashCode(viewComponentId);
		}
		
		/**
		 * Equal only when the other object is of exactly this key class and holds the same
		 * primitive id.
		 */
		@Override
		public boolean equals(final Object object) {
			if (this == object) {
				return true;
			} else if (object == null || getClass() != object.getClass()) {
				return false;
			}

			ViewColumnWidthConfigEntityKey passedEntityKey = (ViewColumnWidthConfigEntityKey) object;
			
				if(viewComponentId != passedEntityKey.viewComponentId)
				{
					return false;
				}
			
			return true;
		}
		
		@Override
		public int hashCode() {
			return  hashCode;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append("[");
			builder.append(viewComponentId);
			builder.append("]");
			return builder.toString();
		}
	}
	
	/**
	 * The copy gets the given data set as its parent, which may differ from the one this bean
	 * belongs to.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new View_Column_Width_Config(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return TABLENAME;
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Unboxes viewComponentId into the key's primitive long, so calling this while the id is null
	 * throws a NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		return new ViewColumnWidthConfigEntityKey(this.viewComponentId);
	}
	
	/**
	 * Builds a row that carries only the key column, enough to identify this record for the
	 * persistence layer.
	 */
	public Row getRowWithPK() {
		Row row = new Row(TABLENAME);
		row.set("VIEW_COMPONENT_ID",this.viewComponentId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		Column VIEW_COMPONENT_IDColumn = new Column(TABLENAME, "VIEW_COMPONENT_ID");
		// Operator code 0 here is the same code the equality predicate factories below pass to
		// BeanPredicate.
		pkCriteria = new Criteria(VIEW_COMPONENT_IDColumn, this.viewComponentId, 0);
		return pkCriteria;
		
	}
	
	   /**
	    * The same array that getPKColumnDetails hands out and that isPrimaryKey searches.
	    */
	   private static String[] pkColumns = {"VIEW_COMPONENT_ID"};
	   private static final String TABLENAME = "View_Column_Width_Config";
	   /**
	    * Cache for hashCode(); -1 means it has not been filled in yet.
	    */
	   private int hashCode=-1;
	   private EntityDataSet parentDataSet;
	   private Long viewComponentId;
	   private Long subviewComponentId;
	   private Integer columnWidth;
	   private Integer unitOfWidth;
	   /**
	    * Filled in by updateRelations, or set directly; none of the update or copy paths set it.
	    */
	   private View_Component viewComponentIdBean;
	
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column. For example, ("VIEW_COMPONENT_ID")
	 * gives true and ("VIEW_COMPONENT_ID", "COLUMN_WIDTH") gives false. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for(int i=0;i<columnNames.length;i++) {
			if(!ArrayUtils.contains(View_Column_Width_Config.pkColumns,columnNames[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Takes database column names, not property names. An unknown name returns null, the same as a
	 * known column whose value is null.
	 */
	public Object get(java.lang.String columnName) {
		   if (View_Column_Width_Config.VIEWCOMPONENTID.equals(columnName)) {
			    return getViewComponentId();
		   }
		   if (View_Column_Width_Config.SUBVIEWCOMPONENTID.equals(columnName)) {
			    return getSubviewComponentId();
		   }
		   if (View_Column_Width_Config.COLUMNWIDTH.equals(columnName)) {
			    return getColumnWidth();
		   }
		   if (View_Column_Width_Config.UNITOFWIDTH.equals(columnName)) {
			    return getUnitOfWidth();
		   }
		   return null;
	 }
	 public void setViewComponentId(Long viewComponentId){
		   this.viewComponentId = viewComponentId;
	 }
	
	 public Long getViewComponentId(){
		   return this.viewComponentId;
	 }
	 public void setSubviewComponentId(Long subviewComponentId){
		   this.subviewComponentId = subviewComponentId;
	 }
	
	 public Long getSubviewComponentId(){
		   return this.subviewComponentId;
	 }
	 public void setColumnWidth(Integer columnWidth){
		   this.columnWidth = columnWidth;
	 }
	
	 public Integer getColumnWidth(){
		   return this.columnWidth;
	 }
	 public void setUnitOfWidth(Integer unitOfWidth){
		   this.unitOfWidth = unitOfWidth;
	 }
	
	 public Integer getUnitOfWidth(){
		   return this.unitOfWidth;
	 }
	 public void setViewComponentIdBean(View_Component viewComponentIdBean){
		   this.viewComponentIdBean = viewComponentIdBean;
	 }
	
	 public View_Component getViewComponentIdBean(){
		   return this.viewComponentIdBean;
	 }
	 /**
	  * Wraps the single equality predicate in an all-of predicate, so it matches only beans whose
	  * viewComponentId equals the argument.
	  */
	 public static Predicate getPKPredicate(Long viewComponentId)
	 {
	 	return PredicateUtils.allPredicate(new Predicate[]{viewComponentIdEqual(viewComponentId)});
	 }
	
	
	/**
	 * A null row is ignored without any error. A row from another table is rejected before any
	 * field changes, so the bean never ends up partly updated from the wrong table.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}   setViewComponentId((Long) row.get("VIEW_COMPONENT_ID")); 
		setSubviewComponentId((Long) row.get("SUBVIEW_COMPONENT_ID")); 
		setColumnWidth((Integer) row.get("COLUMN_WIDTH")); 
		setUnitOfWidth((Integer) row.get("UNIT_OF_WIDTH")); 
	}
	
	
	/**
	 * Positions 0 to 3 follow the column order VIEW_COMPONENT_ID, SUBVIEW_COMPONENT_ID,
	 * COLUMN_WIDTH, UNIT_OF_WIDTH. Reordering those calls would put values into the wrong fields.
	 */
	public void update(EntityRow row) throws java.sql.SQLException{
		if(row != null)  {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites every field, and null values become null fields.
			if(row.allColumnValuesPresent())   {
				setViewComponentId((Long) row.get(0)); 
				setSubviewComponentId((Long) row.get(1)); 
				setColumnWidth((Integer) row.get(2)); 
				setUnitOfWidth((Integer) row.get(3)); 
			}else   {
				if(row.isColumnValuePresent(0)) {
					setViewComponentId((Long) row.get(0)); 
				}
				if(row.isColumnValuePresent(1)) {
					setSubviewComponentId((Long) row.get(1)); 
				}
				if(row.isColumnValuePresent(2)) {
					setColumnWidth((Integer) row.get(2)); 
				}
				if(row.isColumnValuePresent(3)) {
					setUnitOfWidth((Integer) row.get(3)); 
				}
			}
		}
	}
	/**
	 * Needs parentDataSet to be set whenever viewComponentId is non-null, because the lookup goes
	 * through it. If no matching View_Component is found, the existing bean link is left
	 * unchanged.
	 */
	public void updateRelations()  {
		View_Component viewColumnWidthConfigFk1Entity = null;
		if (this.viewComponentId != null){
		// When VIEW_COMPONENT_ID is the referenced table's primary key, a direct key lookup is
		// possible. Otherwise the code falls back to matching with a predicate.
		if (View_Component.isPrimaryKey("VIEW_COMPONENT_ID")) {
			View_Component.ViewComponentEntityKey key = new View_Component.ViewComponentEntityKey(this.viewComponentId);
			viewColumnWidthConfigFk1Entity = (View_Component) this.parentDataSet.getEntity("View_Component", key);
		}else {
			BeanPredicate viewColumnWidthConfigFk1Predicate =  View_Component.viewComponentIdEqual(this.viewComponentId);
			viewColumnWidthConfigFk1Entity = (View_Component) this.parentDataSet.getEntity(viewColumnWidthConfigFk1Predicate);
		}
		}
		// The relation index is updated only when a parent row was found. It is keyed by the
		// foreign-key column name, so the data set can map the parent back to this child.
		if (viewColumnWidthConfigFk1Entity != null){
			setViewComponentIdBean(viewColumnWidthConfigFk1Entity);
			this.parentDataSet.updateRelationIndex(viewColumnWidthConfigFk1Entity, this, "VIEW_COMPONENT_ID");
		}
	}
	
	/**
	 * Operator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. For the range operators the value must be the column's own type,
	 * Long or Integer, or the cast throws. For 8 and 9 it must be a Collection.
	 */
	public boolean evaluate(java.lang.String columnName, java.lang.Object value, int operator) {
		
		if(View_Column_Width_Config.VIEWCOMPONENTID.equals(columnName)) { 
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getViewComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getViewComponentId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewComponentId(), (java.util.Collection)value);
				// An unhandled operator code, such as 2 or 3, drops out of the switch and ends at
				// the final false.
				default:
					break;
			}
		}
		if(View_Column_Width_Config.SUBVIEWCOMPONENTID.equals(columnName)) { 
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getSubviewComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSubviewComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSubviewComponentId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSubviewComponentId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getSubviewComponentId(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSubviewComponentId(), (java.util.Collection)value);
				default:
					break;
			}
		}
		if(View_Column_Width_Config.COLUMNWIDTH.equals(columnName)) { 
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getColumnWidth(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnWidth(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnWidth(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnWidth(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnWidth(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnWidth(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getColumnWidth(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getColumnWidth(), (java.util.Collection)value);
				default:
					break;
			}
		}
		if(View_Column_Width_Config.UNITOFWIDTH.equals(columnName)) { 
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getUnitOfWidth(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getUnitOfWidth(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUnitOfWidth(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUnitOfWidth(), (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUnitOfWidth(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUnitOfWidth(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getUnitOfWidth(), (java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getUnitOfWidth(), (java.util.Collection)value);
				default:
					break;
			}
		}
		// An unknown column name also returns false, not an exception.
		return false;
	}
	/**
	 * Two beans are equal when their viewComponentId values are equal, or when both are null. The
	 * width columns and subviewComponentId are ignored.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}else if(this == object)	{
			return true;
		}else if (!(object instanceof View_Column_Width_Config))	{
			return false;
		}
		View_Column_Width_Config View_Column_Width_ConfigInstance = (View_Column_Width_Config) object;
		
		boolean isPassedViewComponentIdNull = (View_Column_Width_ConfigInstance.getViewComponentId() == null);
		boolean isThisViewComponentIdNull = (viewComponentId == null);
		// Both ids are present, so compare them by value. If exactly one is null, the else-branch
		// treats the beans as different.
		if (!isPassedViewComponentIdNull && !isThisViewComponentIdNull) {
			if (!View_Column_Width_ConfigInstance.getViewComponentId().equals(viewComponentId)) {
				return false;
			}
		}else if (isPassedViewComponentIdNull != isThisViewComponentIdNull)	{
			return false;
		} 
		
		return true;
	}
	
	/**
	 * The result is the id's hash plus -1. For example, an id of 42L hashes to 42, so the result
	 * is 41. The first call with a non-null id stores this value, and later calls return the
	 * stored value. With a null id the result stays -1.
	 */
	public int hashCode() {
		// If the id's hash is 0, the sum is -1 again, so the check treats it as not computed and
		// recomputes it on every call.
		if (hashCode == -1 && viewComponentId != null) {
			hashCode += viewComponentId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * View_Column_Width_Config={VIEW_COMPONENT_ID=5,SUBVIEW_COMPONENT_ID=null,COLUMN_WIDTH=120,UNIT_OF_WIDTH=1},
	 * with null fields printed as null.
	 */
	public String toString() {
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder buffer = new StringBuilder();
		buffer.append(getTableNameInDataBase());
		buffer.append(EQUAL);
		buffer.append("{");
		buffer.append(VIEWCOMPONENTID);
		buffer.append(EQUAL);
		buffer.append(getViewComponentId());
		buffer.append(COMMA);
		buffer.append(SUBVIEWCOMPONENTID);
		buffer.append(EQUAL);
		buffer.append(getSubviewComponentId());
		buffer.append(COMMA);
		buffer.append(COLUMNWIDTH);
		buffer.append(EQUAL);
		buffer.append(getColumnWidth());
		buffer.append(COMMA);
		buffer.append(UNITOFWIDTH);
		buffer.append(EQUAL);
		buffer.append(getUnitOfWidth());
		buffer.append("}");
	return buffer.toString();
	}
	
	/**
	 * Each field is written as a marker byte, followed by its value only when the field is
	 * present. The ids are written as 8-byte longs and the widths as 4-byte ints, in the same
	 * order readExternal reads them.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		// A null field writes only the marker 112, with no value after it.
		if(viewComponentId == null) {
			out.writeByte(112);
		}else {
			out.writeByte(115);
			out.writeLong(viewComponentId);
		}
		if(subviewComponentId == null) {
			out.writeByte(112);
		}else {
			out.writeByte(115);
			out.writeLong(subviewComponentId);
		}
		if(columnWidth == null) {
			out.writeByte(112);
		}else {
			out.writeByte(115);
			out.writeInt(columnWidth);
		}
		if(unitOfWidth == null) {
			out.writeByte(112);
		}else {
			out.writeByte(115);
			out.writeInt(unitOfWidth);
		}
	}
	
	/**
	 * Reads fields in the order writeExternal wrote them. A marker other than 'p' means a value
	 * follows, so the long or int is read next. Otherwise the field is not assigned.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			viewComponentId = in.readLong();
		}
		if(in.readByte() != 'p') {
			subviewComponentId = in.readLong();
		}
		if(in.readByte() != 'p') {
			columnWidth = in.readInt();
		}
		if(in.readByte() != 'p') {
			unitOfWidth = in.readInt();
		}
	}
	
	/**
	 * Each factory below passes an operator code that evaluate maps to the same comparison, so a
	 * predicate built here and a call to evaluate agree on meaning.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","VIEW_COMPONENT_ID",viewComponentId,9);
	}
	
	/**
	 * Same operator codes as the viewComponentId factories, applied to SUBVIEW_COMPONENT_ID.
	 */
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,0);
	}
	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,4);
	}
	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,5);
	}
	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,8);
	}
	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,6);
	}
	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,7);
	}
	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,1);
	}
	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
	{
		return new BeanPredicate("View_Column_Width_Config","SUBVIEW_COMPONENT_ID",subviewComponentId,9);
	}
	
	/**
	 * The width factories take Integer, and the In/NotIn forms take List<Integer>, matching the
	 * Integer casts in evaluate.
	 */
	public static BeanPredicate columnWidthEqual(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,0);
	}
	public static BeanPredicate columnWidthGreaterThanOrEqual(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,4);
	}
	public static BeanPredicate columnWidthGreaterThan(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,5);
	}
	public static BeanPredicate columnWidthIn(List<Integer> columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,8);
	}
	public static BeanPredicate columnWidthLessThanOrEqual(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,6);
	}
	public static BeanPredicate columnWidthLessThan(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,7);
	}
	public static BeanPredicate columnWidthNotEqual(Integer columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,1);
	}
	public static BeanPredicate columnWidthNotIn(List<Integer> columnWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","COLUMN_WIDTH",columnWidth,9);
	}
	
	/**
	 * Same pattern as the column-width factories, for UNIT_OF_WIDTH.
	 */
	public static BeanPredicate unitOfWidthEqual(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,0);
	}
	public static BeanPredicate unitOfWidthGreaterThanOrEqual(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,4);
	}
	public static BeanPredicate unitOfWidthGreaterThan(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,5);
	}
	public static BeanPredicate unitOfWidthIn(List<Integer> unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,8);
	}
	public static BeanPredicate unitOfWidthLessThanOrEqual(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,6);
	}
	public static BeanPredicate unitOfWidthLessThan(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,7);
	}
	public static BeanPredicate unitOfWidthNotEqual(Integer unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,1);
	}
	public static BeanPredicate unitOfWidthNotIn(List<Integer> unitOfWidth)
	{
		return new BeanPredicate("View_Column_Width_Config","UNIT_OF_WIDTH",unitOfWidth,9);
	}
	
	/**
	 * View_Component is the base table and this table is the referenced one, joined on
	 * VIEW_COMPONENT_ID on both sides. joinType is passed straight through to Join.
	 */
	public static Join getViewComponentIdJoin(int joinType) {
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		return new Join("View_Component",TABLENAME,baseColumns,refColumns,joinType);
	}
	/**
	 * The same key match with the sides swapped, so this table becomes the base and View_Component
	 * the referenced table.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType) {
			String[] refColumns = {"VIEW_COMPONENT_ID"};
			String[] baseColumns = {"VIEW_COMPONENT_ID"};
		return new Join(TABLENAME,"View_Component",baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names the View_Component side and refTableAlias names this table's side.
	 */
	public static Join getViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		Table View_ComponentTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" is the same as
		// passing no alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			View_ComponentTable =  new Table("View_Component",baseTableAlias);
		}else {
			View_ComponentTable =  new Table("View_Component");
		}
		Table View_Column_Width_ConfigTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			View_Column_Width_ConfigTable =  new Table(TABLENAME,refTableAlias);
		}else {
			View_Column_Width_ConfigTable =  new Table(TABLENAME);
		}
		return new Join(View_ComponentTable,View_Column_Width_ConfigTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here the aliases swap roles compared with the non-reversed overload: baseTableAlias applies
	 * to this table and refTableAlias to View_Component.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		Table View_ComponentTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			View_ComponentTable =  new Table("View_Component",refTableAlias);
		}else {
			View_ComponentTable =  new Table("View_Component");
		}
		Table View_Column_Width_ConfigTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			View_Column_Width_ConfigTable =  new Table(TABLENAME,baseTableAlias);
		}else {
			View_Column_Width_ConfigTable =  new Table(TABLENAME);
		}
		return new Join(View_Column_Width_ConfigTable,View_ComponentTable,baseColumns,refColumns,joinType);
	}
	/**
	 * These constants hold the database column names that get, evaluate and toString match
	 * against. Changing one changes which column those methods recognize.
	 */
	private static final String VIEWCOMPONENTID = "VIEW_COMPONENT_ID";
	private static final String SUBVIEWCOMPONENTID = "SUBVIEW_COMPONENT_ID";
	private static final String COLUMNWIDTH = "COLUMN_WIDTH";
	private static final String UNITOFWIDTH = "UNIT_OF_WIDTH";
}
