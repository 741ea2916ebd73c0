/*
 * Represents one row of the View_Component table as an entity with five nullable columns, kept
 * inside a parent EntityDataSet and linked to its AppCreator_Views row through VIEW_ID. Values
 * arrive through the setters, a persistence Row or a positional EntityRow, and updateRelations
 * then resolves the parent view from the same dataset. Identity rests on viewComponentId alone,
 * which drives equals, hashCode, the primary key object, the PK Criteria and the PK predicate.
 * evaluate tests one column against a value by numeric operator code, and the static factories
 * build BeanPredicate objects carrying those same codes. Externalizable support writes the columns
 * as marker-prefixed values in a fixed order, and static helpers build VIEW_ID joins between the
 * two tables.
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

public class View_Component implements Entity, Externalizable {


	/**
	 * Externalizable streams still carry this id, so changing it makes previously written
	 * instances fail to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID = -871136169L;
	
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds to this starting value, so the
	 * cached result is the id's hash minus one, and it is never reset when the id changes later,
	 * so set the id before the entity goes into a hashed collection.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Value key over the id alone, with its hash computed once in the constructor; getPrimaryKey
	 * unboxes the entity's Long into the long parameter, so a null id throws NullPointerException
	 * there.
	 */
	public static class ViewComponentEntityKey implements EntityKey {
		
		private final int hashCode;
		private final long viewComponentId;
		
		public ViewComponentEntityKey(long viewComponentId) {
			
			this.viewComponentId = viewComponentId;
			this.hashCode = Long.hashCode(viewComponentId);
		}
		
		/**
		 * Exact class comparison, so an instance of any subclass never equals a key of this class
		 * even with the same id.
		 */
		public boolean equals(Object object) {
			
			if(this == object) {
				return true;
			} else if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}
			
			ViewComponentEntityKey passedEntityKey = (ViewComponentEntityKey) object;
			if(viewComponentId != passedEntityKey.viewComponentId) {
				return false;
			}
			
			return true;
		}
		
		public int hashCode() {
			
			return hashCode;
		}
		
		public String toString() {
			
			// Renders just the id in brackets, for example 42 becomes "[42]".
			return "[" + viewComponentId + "]";
		}	
	}
	
	//default constructor
	public View_Component() {
	
		hashCode = -1;
	}
	
	//constructor for initializing parent dataset 
	public View_Component(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	//copy constructor
	public View_Component(EntityDataSet parentDataSet , View_Component objectToCopy) {
		
		View_Component source = objectToCopy;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.viewComponentId = source.getViewComponentId();
		this.viewId = source.getViewId();
		this.sequenceNumber = source.getSequenceNumber();
		this.displayName = source.getDisplayName();
		this.columnWidth = source.getColumnWidth();
	}
	
	//generating a copy of this entity under the given parent dataset
	public Entity getCopy(EntityDataSet parentDataSet) {
		
		return new View_Component(parentDataSet , this);
	}
	
	//returns the tablename in the db
	public String getTableNameInDataBase() {
		
		return "View_Component";
	}
	
	//returns the parent dataset the entity is associated with
	public EntityDataSet getParentDataSet() {
		
		return parentDataSet;
	}
	
	//sets the parent dataset for the entity 
	public void setParentDataSet(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
	}

	//returns the primary key for the entity
	public EntityKey getPrimaryKey() {
		
		return new ViewComponentEntityKey(viewComponentId);
	}
	
	//returns a row holding only the primary key of the entity
	public Row getRowWithPK() {
		
		// Only the key column is set, so the row identifies this entity without carrying any other
		// column value.
		Row row = new Row("View_Component");
		
		row.set("VIEW_COMPONENT_ID", this.viewComponentId);
               
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		
		// Builds an equality filter on this entity's id against the View_Component table, for use
		// in queries that target exactly this row.
		Column VIEW_COMPONENT_IDColumn = new Column("View_Component", "VIEW_COMPONENT_ID");
		pkCriteria = new Criteria(VIEW_COMPONENT_IDColumn, this.viewComponentId, 0);
		
		return pkCriteria;
	}
	
	
	//getter method for getting array of columns in primary key
	private static String[] pkColumns = {"VIEW_COMPONENT_ID"};
	/**
	 * Returns the shared static array itself, so any write into it changes the key columns seen by
	 * isPrimaryKey and every other caller.
	 */
	public static String[] getPKColumnDetails() {

		return pkColumns;
	}
	
	//method for checking if the param columns are primary keys or not
	public  static boolean isPrimaryKey(String... keys) {
		
		for(int i=0;i<keys.length;i++) {
			
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				
			  return false;
			}
		}
		return true;
	}
	
	//getter method for getting column value
	public Object get(String columnName) {

		// Names must match the uppercase column names exactly; an unknown name falls through to
		// null, which a caller cannot tell apart from a column whose value is null.
		if("VIEW_COMPONENT_ID".equals(columnName)) {
                		return this.getViewComponentId();
            	}
            	if("VIEW_ID".equals(columnName)) {
                		return this.getViewId();
            	}
            	if("SEQUENCE_NUMBER".equals(columnName)) {
                		return this.getSequenceNumber();
            	}
            	if("DISPLAY_NAME".equals(columnName)) {
                		return this.getDisplayName();
            	}
            	if("COLUMN_WIDTH".equals(columnName)) {
                		return this.getColumnWidth();
            	}
            
               	return null;
	}

	/**
	 * All columns are boxed so that null can mean no value; writeExternal and update(EntityRow)
	 * both rely on that distinction.
	 */
	private Long viewComponentId;
	private Long viewId;
	private Integer sequenceNumber;
	private String displayName;
	private Integer columnWidth;
	
	//setter method for setting column value that is a primary key column
	public void setViewComponentId(Long viewComponentId) {

		this.viewComponentId = viewComponentId;
		
    	}
    	public Long getViewComponentId() {

		return this.viewComponentId;
	}
	
	
	
	//setter method for setting column value that is a foreign key
	public void setViewId(Long viewId) {

		this.viewId = viewId;
		
    	}

	//getter method for getting column value that is a foreign key column
	public Long getViewId() {

		return this.viewId;
	}
	
	
	public void setSequenceNumber(Integer sequenceNumber) {

		this.sequenceNumber = sequenceNumber;
		
    	}
    	public Integer getSequenceNumber() {

		return this.sequenceNumber;
	}
	
	public void setDisplayName(String displayName) {

		this.displayName = displayName;
		
    	}
    	public String getDisplayName() {

		return this.displayName;
	}
	
	public void setColumnWidth(Integer columnWidth) {

		this.columnWidth = columnWidth;
		
    	}
    	public Integer getColumnWidth() {

		return this.columnWidth;
	}
	
	
	
	//Relational attributes
	private AppCreator_Views viewIdBean;
	
		
	public void setViewIdBean(AppCreator_Views viewIdBean) {

		this.viewIdBean = viewIdBean;
		
    	}

	public AppCreator_Views getViewIdBean() {

		return this.viewIdBean;
	}
	/**
	 * An AND over a single predicate, so it matches exactly the rows whose id equals the argument;
	 * a multi-column key would need one entry per key column here.
	 */
	public static Predicate getPKPredicate(Long viewComponentId) {

		return PredicateUtils.allPredicate(new Predicate[] {viewComponentIdEqual(viewComponentId)});
	}

	//update method for updating entity from a row
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		// A null row is ignored rather than rejected, leaving every field unchanged.
		if(row == null){
			return;
		}
		// Table names are compared case-sensitively against "View_Component"; the casts below
		// throw ClassCastException if a column holds another type.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {

			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row lacks a value, unlike the
		// partial path of update(EntityRow).
		setViewComponentId((Long) row.get("VIEW_COMPONENT_ID"));
		setViewId((java.lang.Long) row.get("VIEW_ID"));
		setSequenceNumber((java.lang.Integer) row.get("SEQUENCE_NUMBER"));
		setDisplayName((java.lang.String) row.get("DISPLAY_NAME"));
		setColumnWidth((java.lang.Integer) row.get("COLUMN_WIDTH"));
	}


	//update method for updating entity from a entity row
	public void update(EntityRow row) throws SQLException {

		if(row == null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {

			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the column order VIEW_COMPONENT_ID, VIEW_ID, SEQUENCE_NUMBER,
		// DISPLAY_NAME, COLUMN_WIDTH, the same order used by get and toString.
		if(row.allColumnValuesPresent()) {

			setViewComponentId((Long) row.get(0));
			setViewId((java.lang.Long) row.get(1));
			setSequenceNumber((java.lang.Integer) row.get(2));
			setDisplayName((java.lang.String) row.get(3));
			setColumnWidth((java.lang.Integer) row.get(4));
		}
		else {
			// Partial rows change only the columns they carry; for example a row with only
			// position 3 present updates displayName and keeps the other four values.
			if(row.isColumnValuePresent(0)) {	
				setViewComponentId((Long) row.get(0));
			}

			if(row.isColumnValuePresent(1)) {	
				setViewId((java.lang.Long) row.get(1));
			}

			if(row.isColumnValuePresent(2)) {	
				setSequenceNumber((java.lang.Integer) row.get(2));
			}

			if(row.isColumnValuePresent(3)) {	
				setDisplayName((java.lang.String) row.get(3));
			}

			if(row.isColumnValuePresent(4)) {	
				setColumnWidth((java.lang.Integer) row.get(4));
			}

		}
        	

	}

	//method for updating relations of the entity 
	public void updateRelations() {

		// Needs parentDataSet to be set whenever viewId is non-null, otherwise the lookups below
		// throw NullPointerException.
		AppCreator_Views viewComponentFk1Entity = null;
		if(viewId != null) {
			// A direct key lookup is used when VIEW_ID is the whole key of AppCreator_Views;
			// otherwise the dataset is searched with an equality predicate on that column.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")) {
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				viewComponentFk1Entity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
			}
			else {
				BeanPredicate viewComponentFk1Predicate =  AppCreator_Views.viewIdEqual(viewId);
				viewComponentFk1Entity = (AppCreator_Views) parentDataSet.getEntity(viewComponentFk1Predicate);	
			}
		}

		// When viewId is null or no matching view is found, viewIdBean keeps whatever value it had
		// before and the relation index is not touched.
		if(viewComponentFk1Entity != null) {
			setViewIdBean(viewComponentFk1Entity);
			parentDataSet.updateRelationIndex(viewComponentFk1Entity, this, "VIEW_ID");
		}
	}

	//method for evaluating provided constraint attributes
	//operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	//10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName , Object value , int operator) {

		if("VIEW_COMPONENT_ID".equals(columnName)) {
			switch(operator) {

			case 0:
				return BeanPredicateUtil.equal(getViewComponentId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getViewComponentId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getViewComponentId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(getViewComponentId(), (Long) value);



			// Operators 8 and 9 expect the value to be a Collection of candidate values; anything
			// else fails the cast.
			case 8:
				return BeanPredicateUtil.in(getViewComponentId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getViewComponentId(), (Collection)value);



			}

		} else if("VIEW_ID".equals(columnName)) {
			switch(operator) {

			case 0:
				return BeanPredicateUtil.equal(getViewId(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getViewId(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getViewId(), (Long) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);

			case 7:
				return BeanPredicateUtil.lessThan(getViewId(), (Long) value);



			case 8:
				return BeanPredicateUtil.in(getViewId(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getViewId(), (Collection)value);



			}

		} else if("SEQUENCE_NUMBER".equals(columnName)) {
			switch(operator) {

			case 0:
				return BeanPredicateUtil.equal(getSequenceNumber(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getSequenceNumber(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);

			case 7:
				return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);



			case 8:
				return BeanPredicateUtil.in(getSequenceNumber(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)value);



			}

		} else if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {

			case 0:
				return BeanPredicateUtil.equal(getDisplayName(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);

			case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);



			case 8:
				return BeanPredicateUtil.in(getDisplayName(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
			// Text matching operators 10 to 13 are handled only in this branch; the other columns
			// return false for them.
			case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getDisplayName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDisplayName(), (String) value);


			}

		} else if("COLUMN_WIDTH".equals(columnName)) {
			switch(operator) {

			case 0:
				return BeanPredicateUtil.equal(getColumnWidth(), value);

			case 1:
				return BeanPredicateUtil.notEqual(getColumnWidth(), value);

			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getColumnWidth(), (Integer) value);

			case 5:
				return BeanPredicateUtil.greaterThan(getColumnWidth(), (Integer) value);

			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getColumnWidth(), (Integer) value);

			case 7:
				return BeanPredicateUtil.lessThan(getColumnWidth(), (Integer) value);



			case 8:
				return BeanPredicateUtil.in(getColumnWidth(), (Collection)value);

			case 9:
				return BeanPredicateUtil.notIn(getColumnWidth(), (Collection)value);



			}

		}
 
	 	return false;
	}

	//method for checking if the entities  are equal
	
	 public boolean equals(Object object) {
		
		// Only viewComponentId is compared, so two entities with different other columns but the
		// same id are equal, and two entities that both have a null id are also equal.
		if (object == null) {
			return false;
		}
		else if(this == object) {
			return true;
		}
		else if(!(object instanceof View_Component)){
			return false;
		}
		
	        View_Component passedView_Component = (View_Component) object;
	        boolean isPassedViewComponentIdNull = passedView_Component.getViewComponentId() == null;
	        boolean isThisViewComponentIdNull = viewComponentId == null;
	
	        if(!(isPassedViewComponentIdNull || isThisViewComponentIdNull)) {
	        		if(!passedView_Component.getViewComponentId().equals(this.viewComponentId)) {
				return false;
			}
	       }
	       else if(isPassedViewComponentIdNull != isThisViewComponentIdNull) {
		     	return false;
	       }
       	return true;		
	}

	//method for returning the hash code value for this entity 
	public int hashCode() {
		
		// Matches equals: every entity with a null id hashes to -1, and equal ids give equal
		// hashes; for example id 5 gives Long hash 5, stored as 4.
		if((this.hashCode == -1) && this.viewComponentId != null){
			this.hashCode += viewComponentId.hashCode();
		}	
		
		return this.hashCode;
    	}

	//toString method for returning the entity column values
	public String toString( ) {
		
        		// Produces text such as
        		// View_Component={VIEW_COMPONENT_ID=1,VIEW_ID=2,SEQUENCE_NUMBER=null,DISPLAY_NAME=Name,COLUMN_WIDTH=120},
        		// with null columns printed as "null".
        		String equal = "=";
		String comma = ",";
		
        		StringBuilder sb = new StringBuilder();
        		sb.append(getTableNameInDataBase());
        		sb.append(equal);
        		sb.append("{");
        		sb.append("VIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getViewComponentId());			
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());			
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());			
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
					sb.append(getDisplayName());			
		sb.append(comma);
		sb.append("COLUMN_WIDTH");
		sb.append(equal);
		sb.append(getColumnWidth());			
				
		sb.append("}");
		
		return sb.toString();
    	}

	//overriding method in Externalizable interface 
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// Each column is written as a marker byte, 'p' for null or 's' followed by the value, in
		// the same fixed column order readExternal reads back; parentDataSet, viewIdBean and the
		// hash cache are not written.
		if(viewComponentId == null) {
			out.writeByte('p');
		}
		else {
		     out.writeByte('s');
		     out.writeLong(viewComponentId);
		}
		if(viewId == null) {
			out.writeByte('p');
		}
		else {
		     out.writeByte('s');
		     out.writeLong(viewId);
		}
		if(sequenceNumber == null) {
			out.writeByte('p');
		}
		else {
		     out.writeByte('s');
		     out.writeInt(sequenceNumber);
		}
		if(displayName == null) {
			out.writeByte('p');
		}
		else {
		     out.writeByte('s');
		     // writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
		     out.writeUTF(displayName);
		}
		if(columnWidth == null) {
			out.writeByte('p');
		}
		else {
		     out.writeByte('s');
		     out.writeInt(columnWidth);
		}
		
    	}

	//overriding method in Externalizable interface 
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {
		
		// Any marker other than 'p' counts as a value, and the reads must keep the write order
		// exactly, or later columns are read from the wrong bytes. A null marker leaves the field
		// as the public no-arg constructor left it, which Externalizable uses to create the
		// instance.
		if (in.readByte() != 'p') {
			viewComponentId = in.readLong();
		}
		if (in.readByte() != 'p') {
			viewId = in.readLong();
		}
		if (in.readByte() != 'p') {
			sequenceNumber = in.readInt();
		}
		if (in.readByte() != 'p') {
			displayName = in.readUTF();
		}
		if (in.readByte() != 'p') {
			columnWidth = in.readInt();
		}
	}

	/**
	 * Each factory pairs the table name, a column name, the value and an operator code from the
	 * list above evaluate, so the predicate's meaning matches what evaluate does for that column;
	 * the In and NotIn forms take a List of values.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId) {

		return new BeanPredicate("View_Component", "VIEW_COMPONENT_ID", viewComponentId , 9);
	}

	public static BeanPredicate viewIdEqual(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 5);
	}
	public static BeanPredicate viewIdIn(List<Long> viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId) {

		return new BeanPredicate("View_Component", "VIEW_ID", viewId , 9);
	}

	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {

		return new BeanPredicate("View_Component", "SEQUENCE_NUMBER", sequenceNumber , 9);
	}

	/**
	 * Only DISPLAY_NAME gets the text operators 10 to 13, mirroring the only evaluate branch that
	 * supports them.
	 */
	public static BeanPredicate displayNameContains(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 11);
	}
	public static BeanPredicate displayNameNotContains(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 10);
	}
	public static BeanPredicate displayNameEqual(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName) {

		return new BeanPredicate("View_Component", "DISPLAY_NAME", displayName , 9);
	}

	public static BeanPredicate columnWidthEqual(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 0);
	}
	public static BeanPredicate columnWidthGreaterThanOrEqual(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 4);
	}
	public static BeanPredicate columnWidthGreaterThan(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 5);
	}
	public static BeanPredicate columnWidthIn(List<Integer> columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 8);
	}
	public static BeanPredicate columnWidthLessThanOrEqual(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 6);
	}
	public static BeanPredicate columnWidthLessThan(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 7);
	}
	public static BeanPredicate columnWidthNotEqual(Integer columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 1);
	}
	public static BeanPredicate columnWidthNotIn(List<Integer> columnWidth) {

		return new BeanPredicate("View_Component", "COLUMN_WIDTH", columnWidth , 9);
	}
	/**
	 * AppCreator_Views is the base table and View_Component the referred table, joined on VIEW_ID
	 * on both sides; joinType is passed straight through to Join.
	 */
	public static Join getViewIdJoin(int joinType) {
		
		String[] baseTableColumns = new String[] {"VIEW_ID"};
		String[] referredTableColumns = new String[] {"VIEW_ID"};
		
		Join join = new Join("AppCreator_Views", "View_Component", baseTableColumns, referredTableColumns, joinType);
		
		return join;
	}

	/**
	 * Swaps the table roles so View_Component is the base; the column arrays are passed in swapped
	 * order, which has no effect while both hold only VIEW_ID.
	 */
	public static Join getReversedViewIdJoin(int joinType) {

		String[] baseTableColumns = new String[] {"VIEW_ID"};
		String[] referredTableColumns = new String[] {"VIEW_ID"};

		Join join = new Join("View_Component", "AppCreator_Views", referredTableColumns, baseTableColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias gives a table without an alias; here baseTableAlias applies to
	 * AppCreator_Views and referredTableAlias to View_Component.
	 */
	public static Join getViewIdJoin(int joinType , String baseTableAlias , String referredTableAlias) {

		String[] baseTableColumns = new String[] {"VIEW_ID"};
		String[] referredTableColumns = new String[] {"VIEW_ID"};
		Table baseTable, referredTable;

		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("AppCreator_Views", baseTableAlias);
		} else {
			baseTable = new Table("AppCreator_Views");
		}
		if((referredTableAlias != null) && (!referredTableAlias.isEmpty())) {
			referredTable = new Table("View_Component", referredTableAlias);
		} else {
			referredTable = new Table("View_Component");
		}

		Join join = new Join(baseTable, referredTable, baseTableColumns, referredTableColumns, joinType);
		return join;
	}
  
	/**
	 * The alias roles follow the reversed tables: baseTableAlias names View_Component and
	 * referredTableAlias names AppCreator_Views, each ignored when null or empty.
	 */
	public static Join getReversedViewIdJoin(int joinType , String baseTableAlias , String referredTableAlias ) {

		String[] baseTableColumns = new String[] {"VIEW_ID"};
		String[] referredTableColumns = new String[] {"VIEW_ID"};
		Table baseTable,referredTable;

		if((referredTableAlias != null) && (!referredTableAlias.isEmpty())) {
			referredTable = new Table("AppCreator_Views", referredTableAlias);
		} else {
			referredTable = new Table("AppCreator_Views");
		}
		if((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable = new Table("View_Component", baseTableAlias);
		} else {
			baseTable = new Table("View_Component");
		}

		Join join = new Join(baseTable, referredTable, baseTableColumns, referredTableColumns, joinType);
		return join;
	}
}
