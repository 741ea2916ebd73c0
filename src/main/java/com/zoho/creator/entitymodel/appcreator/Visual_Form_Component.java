/*
 * Holds one Visual_Form_Component row as an entity with three Long columns: its own key
 * VISUAL_FORM_COMPONENT_ID, which also points at a Form_Component row, a VISUAL_FORM_ID link to
 * Visual_Form, and a DATA_SOURCE_FORM_COMPONENT_ID link to a second Form_Component row. Values
 * arrive through update(Row) or update(EntityRow). After that, updateRelations resolves the three
 * ids against the shared parent EntityDataSet and stores the matching entities as beans. Static
 * factories build BeanPredicate filters and Join objects over the same column names, and evaluate
 * answers those predicate codes against one instance's values. Equality and hashing depend only on
 * the key column, and Externalizable writes just the three ids, leaving the beans and data set
 * behind.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Visual_Form_Component implements Entity, Externalizable {

   static final long serialVersionUID = 421101325L;
    /**
     * Cached hash value, where -1 means not yet computed; every constructor sets it to -1, so a
     * copy computes its own hash from its own id.
     */
    private int hashCode;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
	 * registers relation indexes there, and getCopy binds the copy to whatever set it is given.
	 */
	private EntityDataSet parentDataSet;   


    /**
     * Public no-argument constructor, which Externalizable needs to create the object before
     * readExternal fills the ids; parentDataSet stays null until setParentDataSet is called.
     */
    public Visual_Form_Component(){
		hashCode=-1;
    }

	public Visual_Form_Component(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the three id columns from the source; the bean references stay null, so the copy
	 * needs updateRelations against its new data set to rebuild them.
	 */
	public Visual_Form_Component(EntityDataSet parentDataSet, Visual_Form_Component visual_Form_Component){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		visualFormComponentId=visual_Form_Component.getVisualFormComponentId();
		visualFormId=visual_Form_Component.getVisualFormId();
		dataSourceFormComponentId=visual_Form_Component.getDataSourceFormComponentId();
	}
	
	/**
	 * Returns a new instance bound to the given data set through the copying constructor, so the
	 * source keeps its own data set and beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Visual_Form_Component(parentDataSet, this);
    }
	
	public String getTableNameInDataBase(){
		return "Visual_Form_Component";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Wraps the single key column; if the id is still null the key holds null.
	 */
	public EntityKey getPrimaryKey(){
		Object pkValue = visualFormComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	
	/**
	 * Builds a row carrying only the key column, enough to identify this record without its other
	 * values.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Visual_Form_Component");
		row.set("VISUAL_FORM_COMPONENT_ID", visualFormComponentId);
		return row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Column VISUAL_FORM_COMPONENT_IDColumn = new Column("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID");
		// Operator code 0 is the same code this class passes for its equality predicates and that
		// evaluate pairs with BeanPredicateUtil.equal.
		pkCriteria = new Criteria(VISUAL_FORM_COMPONENT_IDColumn, visualFormComponentId, 0);
		return pkCriteria;
	}
	
	/**
	 * Sole primary key column; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = new String[] {"VISUAL_FORM_COMPONENT_ID"};

	/**
	 * Returns the array itself, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	
		
	/**
	 * Returns true only when every given name is in pkColumns, compared with equals. For example,
	 * ("VISUAL_FORM_COMPONENT_ID") gives true and ("VISUAL_FORM_ID") gives false. Calling with no
	 * names gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0;i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

    /**
     * Column values; null means no value has been set or read for that column.
     */
    private Long visualFormComponentId;
    private Long visualFormId;
    private Long dataSourceFormComponentId;
    /**
     * Resolved referenced entities, filled by updateRelations or the bean setters; they are not
     * serialized, not copied by the copying constructor and not compared in equals.
     */
    private Form_Component visualFormComponentIdBean;
    private Form_Component dataSourceFormComponentIdBean;
    private Visual_Form visualFormIdBean;

	/**
	 * Maps a database column name to its getter; any other name, including null, returns null, so
	 * a null result does not tell an unknown column apart from a column with no value.
	 */
	public Object get(String columnName){
		if("VISUAL_FORM_COMPONENT_ID".equals(columnName))
		{
			return getVisualFormComponentId();
		}
		else if("VISUAL_FORM_ID".equals(columnName))
		{
			return getVisualFormId();
		}
		else if("DATA_SOURCE_FORM_COMPONENT_ID".equals(columnName))
		{
			return getDataSourceFormComponentId();
		}
		return null;
	}

	/**
	 * Plain setters store the value only; neither the matching bean nor the data set's relation
	 * index changes until updateRelations runs again.
	 */
	public void setVisualFormComponentId(Long visualFormComponentId){
		this.visualFormComponentId=visualFormComponentId;
	}

	public Long getVisualFormComponentId(){
		return visualFormComponentId;
	}

	public void setVisualFormId(Long visualFormId){
		this.visualFormId=visualFormId;
	}

	public Long getVisualFormId(){
		return visualFormId;
	}

	public void setDataSourceFormComponentId(Long dataSourceFormComponentId){
		this.dataSourceFormComponentId=dataSourceFormComponentId;
	}

	public Long getDataSourceFormComponentId(){
		return dataSourceFormComponentId;
	}
	
	/**
	 * Bean setters leave the id fields alone, so a bean and its id can disagree until
	 * updateRelations resolves the id again.
	 */
	public void setVisualFormComponentIdBean(Form_Component visualFormComponentIdBean)
	{
		this.visualFormComponentIdBean = visualFormComponentIdBean;
	}

	public Form_Component getVisualFormComponentIdBean()
	{
		return visualFormComponentIdBean;
	}
	
	public void setDataSourceFormComponentIdBean(Form_Component dataSourceFormComponentIdBean)
	{
		this.dataSourceFormComponentIdBean = dataSourceFormComponentIdBean;
	}

	public Form_Component getDataSourceFormComponentIdBean()
	{
		return dataSourceFormComponentIdBean;
	}
	
	public void setVisualFormIdBean(Visual_Form visualFormIdBean)
	{
		this.visualFormIdBean = visualFormIdBean;
	}

	public Visual_Form getVisualFormIdBean()
	{
		return visualFormIdBean;
	}
	
	/**
	 * Wraps the single key equality predicate in an all-of combination, so it accepts exactly the
	 * beans that predicate accepts.
	 */
	public static Predicate getPKPredicate(Long visualFormComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{visualFormComponentIdEqual(visualFormComponentId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table throws before any field changes. Each
	 * column is read by name and cast to Long, so a value of another type throws
	 * ClassCastException and may leave earlier columns already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
			if(row != null)
			{
				if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Tablenames do not match");
				}
				setVisualFormComponentId((Long) row.get("VISUAL_FORM_COMPONENT_ID"));
				setVisualFormId((Long) row.get("VISUAL_FORM_ID"));
				setDataSourceFormComponentId((Long) row.get("DATA_SOURCE_FORM_COMPONENT_ID"));
			}
	}

	/**
	 * Positions 0, 1 and 2 are VISUAL_FORM_COMPONENT_ID, VISUAL_FORM_ID and
	 * DATA_SOURCE_FORM_COMPONENT_ID, the same order toString and writeExternal use.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// A full row overwrites all three fields. A partial row below touches only the present
			// positions, so the other fields keep their values; for example, a row holding only
			// position 1 changes just visualFormId.
			if(row.allColumnValuesPresent())
			{
				setVisualFormComponentId((Long)row.get(0));
				setVisualFormId((Long)row.get(1));
				setDataSourceFormComponentId((Long)row.get(2));
			}
			else
			{	
				if(row.isColumnValuePresent(0))
				{
					setVisualFormComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setVisualFormId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setDataSourceFormComponentId((Long)row.get(2));
				}
					}
		}
	}
	
	/**
	 * Resolves each non-null id against parentDataSet, so parentDataSet must be set first whenever
	 * any id is non-null. For each match the bean is stored and the data set records, under the
	 * referencing column name, that this entity points at it. When no match is found, the
	 * previously set bean is left in place.
	 */
	public void updateRelations() {
		Form_Component visualFormComponentFk1Entity = null;
		if(visualFormComponentId != null)
		{
			// When FORM_COMPONENT_ID is the target's whole primary key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(visualFormComponentId);
				visualFormComponentFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate visualFormComponentFk1Predicate = Form_Component.formComponentIdEqual(visualFormComponentId);
				visualFormComponentFk1Entity = (Form_Component)parentDataSet.getEntity(visualFormComponentFk1Predicate);
			}
		}
		if(visualFormComponentFk1Entity != null)
		{
			setVisualFormComponentIdBean(visualFormComponentFk1Entity);	
			parentDataSet.updateRelationIndex(visualFormComponentFk1Entity, this, "VISUAL_FORM_COMPONENT_ID");
		}
		// Second reference into the same Form_Component table, resolved the same way but through
		// DATA_SOURCE_FORM_COMPONENT_ID.
		Form_Component visualFormComponentFk2Entity = null;
		if(dataSourceFormComponentId != null)
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(dataSourceFormComponentId);
				visualFormComponentFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{
				BeanPredicate visualFormComponentFk2Predicate = Form_Component.formComponentIdEqual(dataSourceFormComponentId);
				visualFormComponentFk2Entity = (Form_Component)parentDataSet.getEntity(visualFormComponentFk2Predicate);
			}
		}
		if(visualFormComponentFk2Entity != null)
		{
			setDataSourceFormComponentIdBean(visualFormComponentFk2Entity);	
			parentDataSet.updateRelationIndex(visualFormComponentFk2Entity, this, "DATA_SOURCE_FORM_COMPONENT_ID");
		}
		// Third reference, to Visual_Form through VISUAL_FORM_ID, with the same choice between key
		// lookup and predicate search.
		Visual_Form visualFormComponentFk3Entity = null;
		if(visualFormId != null)
		{
			if(Visual_Form.isPrimaryKey("VISUAL_FORM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(visualFormId);
				visualFormComponentFk3Entity = (Visual_Form)parentDataSet.getEntity("Visual_Form", key);
			}
			else
			{
				BeanPredicate visualFormComponentFk3Predicate = Visual_Form.visualFormIdEqual(visualFormId);
				visualFormComponentFk3Entity = (Visual_Form)parentDataSet.getEntity(visualFormComponentFk3Predicate);
			}
		}
		if(visualFormComponentFk3Entity != null)
		{
			setVisualFormIdBean(visualFormComponentFk3Entity);	
			parentDataSet.updateRelationIndex(visualFormComponentFk3Entity, this, "VISUAL_FORM_ID");
		}
	}

	/**
	 * Tests one column against a value using the operator codes the static predicate factories
	 * pass: 0 and 1 compare with any object, 4 to 7 cast the value to Long, and 8 and 9 cast it to
	 * a Collection. An unknown column, or a code outside those such as 2 or 3, falls through to
	 * false. A value of the wrong type for an ordering or membership code throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("VISUAL_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(getVisualFormComponentId(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getVisualFormComponentId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getVisualFormComponentId(), (Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getVisualFormComponentId(), (Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getVisualFormComponentId(), (Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getVisualFormComponentId(), (Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getVisualFormComponentId(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getVisualFormComponentId(), (Collection)value);
				}
			}
		}
		else if("VISUAL_FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(getVisualFormId(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getVisualFormId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getVisualFormId(), (Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getVisualFormId(), (Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getVisualFormId(), (Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getVisualFormId(), (Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getVisualFormId(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getVisualFormId(), (Collection)value);
				}
			}
		}
		else if("DATA_SOURCE_FORM_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(getDataSourceFormComponentId(), value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getDataSourceFormComponentId(), value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getDataSourceFormComponentId(), (Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getDataSourceFormComponentId(), (Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getDataSourceFormComponentId(), (Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getDataSourceFormComponentId(), (Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getDataSourceFormComponentId(), (Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getDataSourceFormComponentId(), (Collection)value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Equality rests on the key alone: two instances are equal when both ids are null or both are
	 * equal Longs, whatever their other columns, beans or data sets hold.
	 */
	public boolean equals (Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Visual_Form_Component))
		{	
			return false;
		}
		Visual_Form_Component passedVisual_Form_Component = (Visual_Form_Component)object;
		boolean isPassedVisualFormComponentIdNull = passedVisual_Form_Component.getVisualFormComponentId() == null;
		boolean isThisVisualFormComponentIdNull = this.visualFormComponentId == null;
		if(!(isPassedVisualFormComponentIdNull || isThisVisualFormComponentIdNull)){
			if(!passedVisual_Form_Component.getVisualFormComponentId().equals(this.visualFormComponentId))
			{
				return false;
			}
		}
		else if(isPassedVisualFormComponentIdNull != isThisVisualFormComponentIdNull)
		{
			// Exactly one side has a null id, so the two cannot match.
			return false;
		}
		return true;
	}	

	/**
	 * Computed once from the key and then cached: starting at -1 and adding the id's hash gives
	 * id.hashCode() - 1, so id 10 gives 9. A null id returns -1 without caching, and an id of 0
	 * also yields -1, so it is recomputed each call with the same result. Changing the id after a
	 * value is cached does not change the returned hash.
	 */
	public int hashCode(){
		if(this.hashCode == -1 && this.visualFormComponentId!=null){
			this.hashCode+=visualFormComponentId.hashCode();
		}
	    return this.hashCode;
	}

	/**
	 * Produces text such as
	 * Visual_Form_Component={VISUAL_FORM_COMPONENT_ID=5,VISUAL_FORM_ID=2,DATA_SOURCE_FORM_COMPONENT_ID=null},
	 * where a null value appears as the word null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("VISUAL_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getVisualFormComponentId());
		sb.append(comma);
		sb.append("VISUAL_FORM_ID");
		sb.append(equal);
		sb.append(getVisualFormId());
		sb.append(comma);
		sb.append("DATA_SOURCE_FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getDataSourceFormComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * eight-byte long, and readExternal must read them in the same order. For example, ids 5, null
	 * and 7 become s,5,p,s,7.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(visualFormComponentId == null){
			out.writeByte('p');
		}
		else{	
			out.writeByte('s');
			out.writeLong(visualFormComponentId);
		}
		if(visualFormId == null){
			out.writeByte('p');
		}
		else{	
			out.writeByte('s');
			out.writeLong(visualFormId);
		}
		if(dataSourceFormComponentId == null){
			out.writeByte('p');
		}
		else{	
			out.writeByte('s');
			out.writeLong(dataSourceFormComponentId);
		}
	}

	/**
	 * Reads the marker written for each id and treats any byte other than 'p' as meaning a long
	 * follows. A 'p' leaves the field unchanged rather than setting it to null, which on an
	 * instance from the no-argument constructor is already null. parentDataSet and the beans stay
	 * unset after reading.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p'){
			visualFormComponentId=in.readLong();
		}
		if(in.readByte() != 'p'){
			visualFormId=in.readLong();
		}
		if(in.readByte() != 'p'){
			dataSourceFormComponentId=in.readLong();
		}
	} 
	
	/**
	 * Predicate factories: each builds a BeanPredicate on one column with the operator code
	 * evaluate handles for the named comparison, 0 for equal, 1 for not equal, 4 to 7 for
	 * greater-or-equal, greater, less-or-equal and less, and 8 and 9 for in and not in.
	 */
	public static BeanPredicate visualFormComponentIdEqual(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 0);
	}
	
	public static BeanPredicate visualFormComponentIdGreaterThanOrEqual(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 4);
	}
	
	public static BeanPredicate visualFormComponentIdGreaterThan(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 5);
	}
	
	/**
	 * The In and NotIn forms take a List, which fits the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate visualFormComponentIdIn(List<Long> visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 8);
	}
	
	public static BeanPredicate visualFormComponentIdLessThanOrEqual(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 6);
	}
	
	public static BeanPredicate visualFormComponentIdLessThan(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 7);
	}
	
	public static BeanPredicate visualFormComponentIdNotEqual(Long visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 1);
	}
	
	public static BeanPredicate visualFormComponentIdNotIn(List<Long> visualFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_COMPONENT_ID", visualFormComponentId, 9);
	}
	
	/**
	 * Same operator set as above, on the VISUAL_FORM_ID column.
	 */
	public static BeanPredicate visualFormIdEqual(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 0);
	}
	
	public static BeanPredicate visualFormIdGreaterThanOrEqual(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 4);
	}
	
	public static BeanPredicate visualFormIdGreaterThan(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 5);
	}
	
	public static BeanPredicate visualFormIdIn(List<Long> visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 8);
	}
	
	public static BeanPredicate visualFormIdLessThanOrEqual(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 6);
	}
	
	public static BeanPredicate visualFormIdLessThan(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 7);
	}
	
	public static BeanPredicate visualFormIdNotEqual(Long visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 1);
	}
	
	public static BeanPredicate visualFormIdNotIn(List<Long> visualFormId)
	{
		return new BeanPredicate("Visual_Form_Component", "VISUAL_FORM_ID", visualFormId, 9);
	}
	
	/**
	 * Same operator set, on the DATA_SOURCE_FORM_COMPONENT_ID column.
	 */
	public static BeanPredicate dataSourceFormComponentIdEqual(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 0);
	}
	
	public static BeanPredicate dataSourceFormComponentIdGreaterThanOrEqual(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 4);
	}
	
	public static BeanPredicate dataSourceFormComponentIdGreaterThan(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 5);
	}
	
	public static BeanPredicate dataSourceFormComponentIdIn(List<Long> dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 8);
	}
	
	public static BeanPredicate dataSourceFormComponentIdLessThanOrEqual(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 6);
	}
	
	public static BeanPredicate dataSourceFormComponentIdLessThan(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 7);
	}
	
	public static BeanPredicate dataSourceFormComponentIdNotEqual(Long dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 1);
	}
	
	public static BeanPredicate dataSourceFormComponentIdNotIn(List<Long> dataSourceFormComponentId)
	{
		return new BeanPredicate("Visual_Form_Component", "DATA_SOURCE_FORM_COMPONENT_ID", dataSourceFormComponentId, 9);
	}
	
	/**
	 * Joins Form_Component as the base table to this table, matching FORM_COMPONENT_ID to
	 * VISUAL_FORM_COMPONENT_ID; joinType is passed to Join unchanged.
	 */
	public static Join getVisualFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"VISUAL_FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Visual_Form_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same link with the roles swapped: this table is the base and Form_Component is the
	 * referenced side.
	 */
	public static Join getReversedVisualFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"VISUAL_FORM_COMPONENT_ID"};
		return new Join("Visual_Form_Component", "Form_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form: a null or empty alias gives the table under its own name, otherwise that alias,
	 * so either side can be aliased alone.
	 */
	public static Join getVisualFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"VISUAL_FORM_COMPONENT_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Visual_Form_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Aliases follow roles, not tables: here baseTableAlias names this table and refTableAlias
	 * names Form_Component.
	 */
	public static Join getReversedVisualFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"VISUAL_FORM_COMPONENT_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Component");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Visual_Form_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Second link to Form_Component, matching FORM_COMPONENT_ID to DATA_SOURCE_FORM_COMPONENT_ID
	 * instead of the key column.
	 */
	public static Join getDataSourceFormComponentIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"DATA_SOURCE_FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Visual_Form_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form of the data source link, with this table as the base.
	 */
	public static Join getReversedDataSourceFormComponentIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"DATA_SOURCE_FORM_COMPONENT_ID"};
		return new Join("Visual_Form_Component", "Form_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form of the data source link; a null or empty alias leaves that side unaliased.
	 */
	public static Join getDataSourceFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] refColumns = new String[]{"DATA_SOURCE_FORM_COMPONENT_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Component");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Visual_Form_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed alias form: baseTableAlias names this table and refTableAlias names Form_Component.
	 */
	public static Join getReversedDataSourceFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[]{"DATA_SOURCE_FORM_COMPONENT_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Component");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Visual_Form_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins Visual_Form to this table on VISUAL_FORM_ID, the column name used on both sides.
	 */
	public static Join getVisualFormIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"VISUAL_FORM_ID"};
		String[] refColumns = new String[]{"VISUAL_FORM_ID"};
		return new Join("Visual_Form", "Visual_Form_Component", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form, with this table as the base and Visual_Form as the referenced side.
	 */
	public static Join getReversedVisualFormIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"VISUAL_FORM_ID"};
		String[] baseColumns = new String[]{"VISUAL_FORM_ID"};
		return new Join("Visual_Form_Component", "Visual_Form", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Alias form of the Visual_Form link, following the same null-or-empty rule for each alias.
	 */
	public static Join getVisualFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"VISUAL_FORM_ID"};
		String[] refColumns = new String[]{"VISUAL_FORM_ID"};
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Visual_Form", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Visual_Form");
		}
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Visual_Form_Component", refTableAlias);
		}
		else
		{
			refTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed alias form: baseTableAlias names this table and refTableAlias names Visual_Form.
	 */
	public static Join getReversedVisualFormIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"VISUAL_FORM_ID"};
		String[] baseColumns = new String[]{"VISUAL_FORM_ID"};
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Visual_Form", refTableAlias);
		}
		else
		{
			refTable = new Table("Visual_Form");
		}
		Table baseTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Visual_Form_Component", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Visual_Form_Component");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
