/*
 * Maps one row of the ZC_Scheduler_CDate table to a Java bean with seven nullable column fields
 * and three resolved references to related entities; the row is keyed by the pair COMPONENT_ID and
 * SEQNO_OPERATOR. Values arrive from a persistence Row or an EntityRow through the update methods.
 * They are read back by column name through get and evaluate, and can be written and read with
 * Java Externalizable serialization. Once the column fields are set and the owning EntityDataSet
 * is attached, updateRelations looks up the referenced ZC_Scheduler_Comp_SeqNo and Form_Component
 * entities in that data set and records the links. Static helpers build key predicates, per-column
 * BeanPredicate filters and query Join objects for the three foreign references.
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
 * The entity's identity is its two key columns only: equals, hashCode, getPrimaryKey, getRowWithPK
 * and getPrimaryKeyCriteria all read just componentId and seqnoOperator, while the other five
 * columns are plain data.
 */
public class ZC_Scheduler_CDate implements Entity, Externalizable {

	/**
	 * Java serialization still checks this value when a stream is read, even for an Externalizable
	 * class, so changing it makes previously written streams unreadable.
	 */
	static final long serialVersionUID = 1827656523L;
	
	/**
	 * The data set this entity belongs to; updateRelations looks up related entities in it and
	 * registers links with it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode fills it lazily from the key fields.
	 */
	private int hashCode = -1;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can be called on
	 * a fresh instance; the data set stays null until setParentDataSet is called.
	 */
	public ZC_Scheduler_CDate(){
		this.hashCode = -1;
	}
	
	public ZC_Scheduler_CDate(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the seven column values from source but not the three relation beans, and leaves the
	 * cached hash at -1 so the copy computes its own; call updateRelations on the copy to resolve
	 * its references within the new data set.
	 */
	public ZC_Scheduler_CDate(EntityDataSet parentDataSet,ZC_Scheduler_CDate source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.componentId = source.getComponentId();
		this.seqnoOperator = source.getSeqnoOperator();
		this.date = source.getDate();
		this.time = source.getTime();
		this.lapseType = source.getLapseType();
		this.lapseTimeStr = source.getLapseTimeStr();
		this.lapseTimeField = source.getLapseTimeField();
	}
	
	
	/**
	 * Immutable lookup key holding the two primary key values; its hash follows the same formula
	 * as the entity's hashCode, so an entity and the key built from it hash alike when both key
	 * fields are non-null.
	 */
	public static class ZCSchedulerCDateEntityKey implements Entity.EntityKey{

		/**
		 * Computed once in the constructor, which is possible because both key values are final.
		 */
		private final int hashcode;
		private final long componentId;
		private final int seqnoOperator;

		/**
		 * Takes the key values in column order, COMPONENT_ID then SEQNO_OPERATOR; any count other
		 * than two throws, a value of the wrong boxed type throws ClassCastException, and a null
		 * throws NullPointerException on unboxing.
		 */
		protected ZCSchedulerCDateEntityKey(Object...pkColArray )
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.componentId = (Long)pkColArray[0];
			this.seqnoOperator = (Integer)pkColArray[1];
			int hashValue = -1;
			// Starts at -1 and adds both hashes, for example componentId 10 and seqnoOperator 2
			// give -1 + 10 + 2 = 11; int overflow simply wraps around.
			hashValue = hashValue + Long.hashCode(componentId);
			hashValue = hashValue + Integer.hashCode(seqnoOperator);

			this.hashcode = hashValue;

		}

		public ZCSchedulerCDateEntityKey(long componentId,int seqnoOperator){
			this.componentId = componentId;
			this.seqnoOperator = seqnoOperator;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(componentId);
			hashValue = hashValue + Integer.hashCode(seqnoOperator);

			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal exactly when both primitive values match; an object of any other
		 * class, including the entity itself, is never equal to a key.
		 */
		@Override
		public boolean equals(Object object){

			if(object == null )
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if(!(object instanceof ZCSchedulerCDateEntityKey))
			{
				return false;
			}

			ZCSchedulerCDateEntityKey passedEntityKey = (ZCSchedulerCDateEntityKey)object;
			if(this.componentId != passedEntityKey.componentId){
				return false;
			}
			if(this.seqnoOperator != passedEntityKey.seqnoOperator){
				return false;
			}

			return true;

		}

		@Override
		public int hashCode(){
			return this.hashcode;
		}


		/**
		 * Renders the key as [componentId,seqnoOperator], for example [10,2].
		 */
		@Override
		public String toString(){
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(componentId);
			sb.append(comma);
			sb.append(seqnoOperator);
			sb.append(rightBrace);

			return sb.toString();
		}


	}

	/**
	 * Returns a new instance built by the copy constructor and attached to the given data set,
	 * with no relation beans set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Scheduler_CDate(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "ZC_Scheduler_CDate";
	}
	
	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key through the varargs constructor, so both key fields must be non-null here or
	 * unboxing throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[2];
		pkValues[0] = componentId;
		pkValues[1] = seqnoOperator;
		Entity.EntityKey key = new ZCSchedulerCDateEntityKey(pkValues);
		return key;

	}

	/**
	 * Returns a Row for this table that holds only the two key columns; the five other columns are
	 * not set on it.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("ZC_Scheduler_CDate");
		row.set("COMPONENT_ID",this.componentId);
		row.set("SEQNO_OPERATOR",this.seqnoOperator);
		return row;
	}

	/**
	 * ANDs one criterion per key column, each built with code 0, the same code evaluate treats as
	 * equality, giving COMPONENT_ID = componentId AND SEQNO_OPERATOR = seqnoOperator.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column COMPONENT_IDColumn= new Column("ZC_Scheduler_CDate","COMPONENT_ID");
		pkCriteria = new Criteria(COMPONENT_IDColumn,this.componentId,0);
		Column SEQNO_OPERATORColumn= new Column("ZC_Scheduler_CDate","SEQNO_OPERATOR");
		pkCriteria = pkCriteria.and(new Criteria(SEQNO_OPERATORColumn,this.seqnoOperator,0));

		return pkCriteria;


	}
	

	/**
	 * Names of the key columns, in the same order the key constructor and getPrimaryKey use.
	 */
	private static String[] pkColumns={"COMPONENT_ID","SEQNO_OPERATOR"};

	/**
	 * Column values, all nullable; a null is kept as is and written by writeExternal as a lone 'p'
	 * marker byte.
	 */
	private Long componentId;
	private Integer seqnoOperator;
	private Long date;
	private String time;
	private Integer lapseType;
	private String lapseTimeStr;
	private Long lapseTimeField;
	/**
	 * Related entities resolved by updateRelations from the foreign key values; the copy
	 * constructor does not copy them and writeExternal does not write them.
	 */
	private ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean;
	private Form_Component dateBean;
	private Form_Component lapseTimeFieldBean;

	/**
	 * Returns the shared static array itself, so writing into it would change what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True when every given name is one of the key columns, so a subset also passes:
	 * isPrimaryKey("COMPONENT_ID") is true, isPrimaryKey("COMPONENT_ID","DATE") is false, and an
	 * empty argument list returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...columnName){

		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact, case-sensitive database name; an unknown name returns
	 * null, which cannot be told apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName){

		if("COMPONENT_ID".equals(columnName)){
			return this.getComponentId();
		}
		else if("SEQNO_OPERATOR".equals(columnName)){
			return this.getSeqnoOperator();
		}
		else if("DATE".equals(columnName)){
			return this.getDate();
		}
		else if("TIME".equals(columnName)){
			return this.getTime();
		}
		else if("LAPSE_TYPE".equals(columnName)){
			return this.getLapseType();
		}
		else if("LAPSE_TIME_STR".equals(columnName)){
			return this.getLapseTimeStr();
		}
		else if("LAPSE_TIME_FIELD".equals(columnName)){
			return this.getLapseTimeField();
		}
		else {
			return null;
		}

	}

	/**
	 * Setters only assign; they do not clear the cached hash, so changing a key field after
	 * hashCode has produced a value leaves the old hash in place.
	 */
	public void setComponentId(Long componentId){
		this.componentId = componentId;
	}


	public Long getComponentId(){
		return this.componentId;
	}

	public void setSeqnoOperator(Integer seqnoOperator){
		this.seqnoOperator = seqnoOperator;
	}


	public Integer getSeqnoOperator(){
		return this.seqnoOperator;
	}

	public void setDate(Long date){
		this.date = date;
	}


	public Long getDate(){
		return this.date;
	}

	public void setTime(String time){
		this.time = time;
	}


	public String getTime(){
		return this.time;
	}

	public void setLapseType(Integer lapseType){
		this.lapseType = lapseType;
	}


	public Integer getLapseType(){
		return this.lapseType;
	}

	public void setLapseTimeStr(String lapseTimeStr){
		this.lapseTimeStr = lapseTimeStr;
	}


	public String getLapseTimeStr(){
		return this.lapseTimeStr;
	}

	public void setLapseTimeField(Long lapseTimeField){
		this.lapseTimeField = lapseTimeField;
	}


	public Long getLapseTimeField(){
		return this.lapseTimeField;
	}

	/**
	 * Normally filled by updateRelations; setting a bean by hand does not pass the link to the
	 * data set's relation index.
	 */
	public void setComponentIdSeqnoOperatorBean(ZC_Scheduler_Comp_SeqNo componentIdSeqnoOperatorBean){
		this.componentIdSeqnoOperatorBean = componentIdSeqnoOperatorBean;
	}

	public ZC_Scheduler_Comp_SeqNo getComponentIdSeqnoOperatorBean(){
		return this.componentIdSeqnoOperatorBean;
	}

	public void setDateBean(Form_Component dateBean){
		this.dateBean = dateBean;
	}

	public Form_Component getDateBean(){
		return this.dateBean;
	}

	public void setLapseTimeFieldBean(Form_Component lapseTimeFieldBean){
		this.lapseTimeFieldBean = lapseTimeFieldBean;
	}

	public Form_Component getLapseTimeFieldBean(){
		return this.lapseTimeFieldBean;
	}

	/**
	 * Builds a Commons Collections predicate that holds only when both the COMPONENT_ID and
	 * SEQNO_OPERATOR equality predicates hold, which matches one entity by its full key.
	 */
	public static Predicate getPKPredicate(Long componentId,Integer seqnoOperator)
	{
		return PredicateUtils.allPredicate(new Predicate[] { 
			ZC_Scheduler_CDate.componentIdEqual(componentId),

			ZC_Scheduler_CDate.seqnoOperatorEqual(seqnoOperator),

		});
	}

	/**
	 * Overwrites all seven column fields from a persistence Row. A null row is ignored, a row from
	 * another table throws IllegalArgumentException, and a value of the wrong type throws
	 * ClassCastException. Relation beans and the cached hash are left as they were.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setComponentId((Long)row.get("COMPONENT_ID"));
		this.setSeqnoOperator((Integer)row.get("SEQNO_OPERATOR"));
		this.setDate((Long)row.get("DATE"));
		this.setTime((String)row.get("TIME"));
		this.setLapseType((Integer)row.get("LAPSE_TYPE"));
		this.setLapseTimeStr((String)row.get("LAPSE_TIME_STR"));
		this.setLapseTimeField((Long)row.get("LAPSE_TIME_FIELD"));
	}

	/**
	 * Reads columns by position in the order COMPONENT_ID, SEQNO_OPERATOR, DATE, TIME, LAPSE_TYPE,
	 * LAPSE_TIME_STR, LAPSE_TIME_FIELD, so that order must match the EntityRow layout for this
	 * table; a null row is ignored and a row for another table throws.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present, all seven fields are replaced in one pass. Otherwise only
			// present positions are copied and the rest keep their current values, so a row
			// carrying only positions 0, 1 and 4 changes just the two key fields and LAPSE_TYPE.
			if(row.allColumnValuesPresent())
			{
				this.setComponentId((Long)row.get(0));
				this.setSeqnoOperator((Integer)row.get(1));
				this.setDate((Long)row.get(2));
				this.setTime((String)row.get(3));
				this.setLapseType((Integer)row.get(4));
				this.setLapseTimeStr((String)row.get(5));
				this.setLapseTimeField((Long)row.get(6));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setSeqnoOperator((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setDate((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setTime((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setLapseType((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setLapseTimeStr((String)row.get(5));
				}
				if(row.isColumnValuePresent(6))
				{
					this.setLapseTimeField((Long)row.get(6));
				}
			}
		}
	}

	/**
	 * Resolves the three foreign references against parentDataSet and records each link with
	 * updateRelationIndex; call it after the column fields and the data set are set. A reference
	 * whose value is null, or whose target is not found, leaves that bean unchanged rather than
	 * clearing it.
	 */
	public void updateRelations()
	{

		// First reference: the composite key COMPONENT_ID plus SEQNO_OPERATOR points at a
		// ZC_Scheduler_Comp_SeqNo entity, and both parts must be non-null for the lookup to run.
		ZC_Scheduler_Comp_SeqNo zcSchedulerCdateFk1Entity = null;
		if(this.componentId!=null && this.seqnoOperator!=null) {
			// When those two columns form the target's key, a direct key lookup is used; otherwise
			// the data set is searched with an AND of the two equality predicates.
			if( ZC_Scheduler_Comp_SeqNo.isPrimaryKey("COMPONENT_ID", "SEQNO_OPERATOR") ){
				ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey key = new ZC_Scheduler_Comp_SeqNo.ZCSchedulerCompSeqNoEntityKey(this.componentId.longValue(), this.seqnoOperator.intValue());
				zcSchedulerCdateFk1Entity = (ZC_Scheduler_Comp_SeqNo) this.parentDataSet.getEntity("ZC_Scheduler_Comp_SeqNo", key);

			}
			else{
				BeanPredicate zcSchedulerCdateFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] { ZC_Scheduler_Comp_SeqNo.componentIdEqual(this.componentId), ZC_Scheduler_Comp_SeqNo.seqnoOperatorEqual(this.seqnoOperator) });
				zcSchedulerCdateFk1Entity = (ZC_Scheduler_Comp_SeqNo) this.parentDataSet.getEntity(zcSchedulerCdateFk1Predicate);
			}
		}
		// Only a found target is stored in the bean and passed, with the linking column names, to
		// the data set's relation index; parentDataSet must be non-null whenever a key part is
		// set, because the lookups above dereference it.
		if(zcSchedulerCdateFk1Entity!=null)
		{
			this.setComponentIdSeqnoOperatorBean(zcSchedulerCdateFk1Entity);
			parentDataSet.updateRelationIndex(zcSchedulerCdateFk1Entity,this,"COMPONENT_ID","SEQNO_OPERATOR");
		}


		// Second reference: DATE holds the FORM_COMPONENT_ID of a Form_Component entity, resolved
		// by key when FORM_COMPONENT_ID is that table's key and by predicate search otherwise.
		Form_Component zcSchedulerCdateFk2Entity = null;
		if(this.date!=null) {
			if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID") ){
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.date);
				zcSchedulerCdateFk2Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);

			}
			else{
				BeanPredicate zcSchedulerCdateFk2Predicate = Form_Component.formComponentIdEqual(this.date);
				zcSchedulerCdateFk2Entity = (Form_Component) this.parentDataSet.getEntity(zcSchedulerCdateFk2Predicate);
			}
		}
		if(zcSchedulerCdateFk2Entity!=null)
		{
			this.setDateBean(zcSchedulerCdateFk2Entity);
			parentDataSet.updateRelationIndex(zcSchedulerCdateFk2Entity,this,"DATE");
		}


		// Third reference: LAPSE_TIME_FIELD also points at a Form_Component by FORM_COMPONENT_ID
		// and is resolved the same way as DATE, but it is stored in its own bean, so the two may
		// name the same component or different ones.
		Form_Component zcSchedulerCdateFk3Entity = null;
		if(this.lapseTimeField!=null) {
			if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID") ){
				Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.lapseTimeField);
				zcSchedulerCdateFk3Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);

			}
			else{
				BeanPredicate zcSchedulerCdateFk3Predicate = Form_Component.formComponentIdEqual(this.lapseTimeField);
				zcSchedulerCdateFk3Entity = (Form_Component) this.parentDataSet.getEntity(zcSchedulerCdateFk3Predicate);
			}
		}
		if(zcSchedulerCdateFk3Entity!=null)
		{
			this.setLapseTimeFieldBean(zcSchedulerCdateFk3Entity);
			parentDataSet.updateRelationIndex(zcSchedulerCdateFk3Entity,this,"LAPSE_TIME_FIELD");
		}

	}

	/**
	 * Tests one column against a value using a numeric operator code, the same codes the static
	 * predicate builders pass to BeanPredicate: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in and 9 not in. An unknown column, or a code with no
	 * case such as 2 or 3, falls through and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				// For codes 4 to 7 the value is cast to the column's type, here Long, and for
				// codes 8 and 9 it must be a Collection, so a value of another type throws
				// ClassCastException; codes 0 and 1 take any object.
				case 0:
					return BeanPredicateUtil.equal(this.getComponentId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getComponentId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponentId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getComponentId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getComponentId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getComponentId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getComponentId(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getComponentId(),(Collection<?>)value);

			}
		}
		else if("SEQNO_OPERATOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSeqnoOperator(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getSeqnoOperator(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSeqnoOperator(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getSeqnoOperator(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSeqnoOperator(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getSeqnoOperator(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(this.getSeqnoOperator(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getSeqnoOperator(),(Collection<?>)value);

			}
		}
		else if("DATE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getDate(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getDate(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDate(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getDate(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDate(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getDate(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getDate(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getDate(),(Collection<?>)value);

			}
		}
		else if("TIME".equals(columnName))
		{
			// The two text columns also accept the string codes 10 starts with, 11 ends with, 12
			// contains and 13 not contains, each needing a String value.
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTime(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getTime(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTime(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getTime(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTime(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getTime(),(String)value);

				case 8:
					return BeanPredicateUtil.in(this.getTime(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getTime(),(Collection<?>)value);

				case 10:
					return BeanPredicateUtil.startsWith(this.getTime(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getTime(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(this.getTime(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(this.getTime(),(String)value);

			}
		}
		else if("LAPSE_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLapseType(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getLapseType(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLapseType(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getLapseType(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLapseType(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getLapseType(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(this.getLapseType(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getLapseType(),(Collection<?>)value);

			}
		}
		else if("LAPSE_TIME_STR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLapseTimeStr(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getLapseTimeStr(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLapseTimeStr(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getLapseTimeStr(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLapseTimeStr(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getLapseTimeStr(),(String)value);

				case 8:
					return BeanPredicateUtil.in(this.getLapseTimeStr(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getLapseTimeStr(),(Collection<?>)value);

				case 10:
					return BeanPredicateUtil.startsWith(this.getLapseTimeStr(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(this.getLapseTimeStr(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(this.getLapseTimeStr(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(this.getLapseTimeStr(),(String)value);

			}
		}
		else if("LAPSE_TIME_FIELD".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getLapseTimeField(),value);

				case 1:
					return BeanPredicateUtil.notEqual(this.getLapseTimeField(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getLapseTimeField(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(this.getLapseTimeField(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getLapseTimeField(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(this.getLapseTimeField(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(this.getLapseTimeField(),(Collection<?>)value);

				case 9:
					return BeanPredicateUtil.notIn(this.getLapseTimeField(),(Collection<?>)value);

			}
		}

		// Reached only for an unmatched column or operator code, since every matched case returns.
		return false;
	}

	/**
	 * Compares only the two key fields, treating two nulls as equal, so entities that share a key
	 * are equal even when DATE, TIME or the other columns differ; this keeps equals consistent
	 * with hashCode.
	 */
	@Override
	public boolean equals(Object object){

		if(object == null )
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof ZC_Scheduler_CDate))
		{
			return false;
		}

		ZC_Scheduler_CDate passedZC_Scheduler_CDate = (ZC_Scheduler_CDate)object;
		// Both null counts as a match and exactly one null as a mismatch; otherwise the boxed
		// values are compared with equals.
		boolean isPassedComponentIdNull = passedZC_Scheduler_CDate.getComponentId()==null;
		boolean isThisComponentIdNull = this.componentId==null;
		if(!isPassedComponentIdNull && !isThisComponentIdNull )
		{
			if(!passedZC_Scheduler_CDate.getComponentId().equals(this.componentId))
			{
				return false;
			}
		}
		else if(isPassedComponentIdNull != isThisComponentIdNull)
		{
			return false;
		}

		boolean isPassedSeqnoOperatorNull = passedZC_Scheduler_CDate.getSeqnoOperator()==null;
		boolean isThisSeqnoOperatorNull = this.seqnoOperator==null;
		if(!isPassedSeqnoOperatorNull && !isThisSeqnoOperatorNull )
		{
			if(!passedZC_Scheduler_CDate.getSeqnoOperator().equals(this.seqnoOperator))
			{
				return false;
			}
		}
		else if(isPassedSeqnoOperatorNull != isThisSeqnoOperatorNull)
		{
			return false;
		}

		return true;

	}

	/**
	 * Computed once from the key fields and cached: -1 plus the hash of each non-null key field,
	 * so componentId 10 and seqnoOperator 2 give 11, the same as the matching
	 * ZCSchedulerCDateEntityKey. If the sum comes out as -1, as it does when both fields are null,
	 * the cache still looks empty and the sum is recomputed on every call.
	 */
	@Override
	public int hashCode(){
		if(this.hashCode==-1)
        {
            if(this.componentId!=null)
            {
                this.hashCode = this.hashCode + this.componentId.hashCode();
            }

            if(this.seqnoOperator!=null)
            {
                this.hashCode = this.hashCode + this.seqnoOperator.hashCode();
            }

        }
		return this.hashCode;
	}

	/**
	 * Lists the table name and all seven columns in column order, for example
	 * ZC_Scheduler_CDate={COMPONENT_ID=10,SEQNO_OPERATOR=2,DATE=null,...}, with nulls printed as
	 * null.
	 */
	@Override
	public String toString(){

		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getComponentId());
		sb.append(comma);
		sb.append("SEQNO_OPERATOR");
		sb.append(equal);
		sb.append(this.getSeqnoOperator());
		sb.append(comma);
		sb.append("DATE");
		sb.append(equal);
		sb.append(this.getDate());
		sb.append(comma);
		sb.append("TIME");
		sb.append(equal);
		sb.append(this.getTime());
		sb.append(comma);
		sb.append("LAPSE_TYPE");
		sb.append(equal);
		sb.append(this.getLapseType());
		sb.append(comma);
		sb.append("LAPSE_TIME_STR");
		sb.append(equal);
		sb.append(this.getLapseTimeStr());
		sb.append(comma);
		sb.append("LAPSE_TIME_FIELD");
		sb.append(equal);
		sb.append(this.getLapseTimeField());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the seven columns in a fixed order, each as a marker byte: 'p' alone for null, or 's'
	 * followed by the value. readExternal reads them back in the same order, so adding, removing
	 * or reordering a field must change both methods. The data set, relation beans and cached hash
	 * are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{		
		if(componentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.componentId);
		}

		if(seqnoOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.seqnoOperator);
		}

		if(date == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.date);
		}

		if(time == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string whose
			// encoding exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(this.time);
		}

		if(lapseType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.lapseType);
		}

		if(lapseTimeStr == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.lapseTimeStr);
		}

		if(lapseTimeField == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.lapseTimeField);
		}

	}


	/**
	 * Reads the layout writeExternal produces. Any marker other than 'p' is taken as a present
	 * value, and an absent value leaves the field as it was, which is null on a freshly
	 * constructed instance. Relation beans must be resolved again with setParentDataSet and
	 * updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p')
		{
			this.componentId = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.seqnoOperator = in.readInt();
		}

		if(in.readByte() != 'p')
		{
			this.date = in.readLong();
		}

		if(in.readByte() != 'p')
		{
			this.time = in.readUTF();
		}

		if(in.readByte() != 'p')
		{
			this.lapseType = in.readInt();
		}

		if(in.readByte() != 'p')
		{
			this.lapseTimeStr = in.readUTF();
		}

		if(in.readByte() != 'p')
		{
			this.lapseTimeField = in.readLong();
		}

	}



	/**
	 * Static filter builders: each wraps the table name, column, value and the operator code that
	 * evaluate interprets, so componentIdEqual(10L) carries code 0 and componentIdIn with a list
	 * carries code 8.
	 */
	public static BeanPredicate componentIdEqual(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,0);
	}

	public static BeanPredicate componentIdGreaterThanOrEqual(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,4);
	}

	public static BeanPredicate componentIdGreaterThan(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,5);
	}

	public static BeanPredicate componentIdIn(List<Long> componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,8);
	}

	public static BeanPredicate componentIdLessThanOrEqual(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,6);
	}

	public static BeanPredicate componentIdLessThan(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,7);
	}

	public static BeanPredicate componentIdNotEqual(Long componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,1);
	}

	public static BeanPredicate componentIdNotIn(List<Long> componentId)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","COMPONENT_ID",componentId,9);
	}

	public static BeanPredicate seqnoOperatorEqual(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,0);
	}

	public static BeanPredicate seqnoOperatorGreaterThanOrEqual(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,4);
	}

	public static BeanPredicate seqnoOperatorGreaterThan(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,5);
	}

	public static BeanPredicate seqnoOperatorIn(List<Integer> seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,8);
	}

	public static BeanPredicate seqnoOperatorLessThanOrEqual(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,6);
	}

	public static BeanPredicate seqnoOperatorLessThan(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,7);
	}

	public static BeanPredicate seqnoOperatorNotEqual(Integer seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,1);
	}

	public static BeanPredicate seqnoOperatorNotIn(List<Integer> seqnoOperator)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","SEQNO_OPERATOR",seqnoOperator,9);
	}

	public static BeanPredicate dateEqual(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,0);
	}

	public static BeanPredicate dateGreaterThanOrEqual(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,4);
	}

	public static BeanPredicate dateGreaterThan(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,5);
	}

	public static BeanPredicate dateIn(List<Long> date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,8);
	}

	public static BeanPredicate dateLessThanOrEqual(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,6);
	}

	public static BeanPredicate dateLessThan(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,7);
	}

	public static BeanPredicate dateNotEqual(Long date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,1);
	}

	public static BeanPredicate dateNotIn(List<Long> date)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","DATE",date,9);
	}

	/**
	 * Text columns get starts-with, ends-with, contains and not-contains builders with codes 10 to
	 * 13; no greater or less builders exist here for TIME or LAPSE_TIME_STR, though evaluate
	 * handles codes 4 to 7 for them.
	 */
	public static BeanPredicate timeContains(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,12);
	}

	public static BeanPredicate timeEndsWith(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,11);
	}

	public static BeanPredicate timeNotContains(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,13);
	}

	public static BeanPredicate timeStartsWith(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,10);
	}

	public static BeanPredicate timeEqual(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,0);
	}

	public static BeanPredicate timeIn(List<String> time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,8);
	}

	public static BeanPredicate timeNotEqual(String time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,1);
	}

	public static BeanPredicate timeNotIn(List<String> time)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","TIME",time,9);
	}

	public static BeanPredicate lapseTypeEqual(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,0);
	}

	public static BeanPredicate lapseTypeGreaterThanOrEqual(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,4);
	}

	public static BeanPredicate lapseTypeGreaterThan(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,5);
	}

	public static BeanPredicate lapseTypeIn(List<Integer> lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,8);
	}

	public static BeanPredicate lapseTypeLessThanOrEqual(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,6);
	}

	public static BeanPredicate lapseTypeLessThan(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,7);
	}

	public static BeanPredicate lapseTypeNotEqual(Integer lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,1);
	}

	public static BeanPredicate lapseTypeNotIn(List<Integer> lapseType)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TYPE",lapseType,9);
	}

	public static BeanPredicate lapseTimeStrContains(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,12);
	}

	public static BeanPredicate lapseTimeStrEndsWith(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,11);
	}

	public static BeanPredicate lapseTimeStrNotContains(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,13);
	}

	public static BeanPredicate lapseTimeStrStartsWith(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,10);
	}

	public static BeanPredicate lapseTimeStrEqual(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,0);
	}

	public static BeanPredicate lapseTimeStrIn(List<String> lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,8);
	}

	public static BeanPredicate lapseTimeStrNotEqual(String lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,1);
	}

	public static BeanPredicate lapseTimeStrNotIn(List<String> lapseTimeStr)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_STR",lapseTimeStr,9);
	}

	public static BeanPredicate lapseTimeFieldEqual(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,0);
	}

	public static BeanPredicate lapseTimeFieldGreaterThanOrEqual(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,4);
	}

	public static BeanPredicate lapseTimeFieldGreaterThan(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,5);
	}

	public static BeanPredicate lapseTimeFieldIn(List<Long> lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,8);
	}

	public static BeanPredicate lapseTimeFieldLessThanOrEqual(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,6);
	}

	public static BeanPredicate lapseTimeFieldLessThan(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,7);
	}

	public static BeanPredicate lapseTimeFieldNotEqual(Long lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,1);
	}

	public static BeanPredicate lapseTimeFieldNotIn(List<Long> lapseTimeField)
	{
		return new BeanPredicate("ZC_Scheduler_CDate","LAPSE_TIME_FIELD",lapseTimeField,9);
	}


	/**
	 * Join with ZC_Scheduler_Comp_SeqNo as base and this table as reference, pairing columns by
	 * position so COMPONENT_ID joins COMPONENT_ID and SEQNO_OPERATOR joins SEQNO_OPERATOR;
	 * joinType is passed through unchanged.
	 */
	public static Join getComponentIdSeqnoOperatorJoin(int joinType)
	{
		String[] baseColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		String[] refColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		Join join = new Join("ZC_Scheduler_Comp_SeqNo","ZC_Scheduler_CDate",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 * Same column pairs with the roles swapped: this table is the base and ZC_Scheduler_Comp_SeqNo
	 * is the referenced table.
	 */
	public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType)
	{
		String[] refColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		String[] baseColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		Join join = new Join("ZC_Scheduler_CDate","ZC_Scheduler_Comp_SeqNo",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 * Alias form: a null or empty alias leaves that table unaliased, so passing null for both
	 * gives the same tables as the one-argument form.
	 */
	public static Join getComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		String[] refColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_Comp_SeqNo", baseTableAlias);
		}
		else {
			baseTable = new Table("ZC_Scheduler_Comp_SeqNo");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_CDate", refTableAlias);
		}
		else {
			refTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}


	/**
	 * Here baseTableAlias names this table and refTableAlias names ZC_Scheduler_Comp_SeqNo,
	 * because the aliases follow the base and reference roles rather than the table order of the
	 * forward join.
	 */
	public static Join getReversedComponentIdSeqnoOperatorJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		String[] baseColumns = { "COMPONENT_ID","SEQNO_OPERATOR" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_Comp_SeqNo", refTableAlias);
		}
		else {
			refTable = new Table("ZC_Scheduler_Comp_SeqNo");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_CDate", baseTableAlias);
		}
		else {
			baseTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}


	/**
	 * Links Form_Component.FORM_COMPONENT_ID to this table's DATE column, the same pairing
	 * updateRelations uses to fill dateBean.
	 */
	public static Join getDateJoin(int joinType)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "DATE" };
		Join join = new Join("Form_Component","ZC_Scheduler_CDate",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 * Reversed pairing: DATE in this table is the base column and FORM_COMPONENT_ID in
	 * Form_Component is the referenced one.
	 */
	public static Join getReversedDateJoin(int joinType)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "DATE" };
		Join join = new Join("ZC_Scheduler_CDate","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}


	/**
	 * baseTableAlias applies to Form_Component and refTableAlias to this table; null or empty
	 * leaves a table unaliased.
	 */
	public static Join getDateJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "DATE" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Component");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_CDate", refTableAlias);
		}
		else {
			refTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}


	/**
	 * baseTableAlias applies to this table and refTableAlias to Form_Component, following the
	 * swapped roles.
	 */
	public static Join getReversedDateJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "DATE" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component", refTableAlias);
		}
		else {
			refTable = new Table("Form_Component");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_CDate", baseTableAlias);
		}
		else {
			baseTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}


	/**
	 * Links FORM_COMPONENT_ID to LAPSE_TIME_FIELD, the pairing behind lapseTimeFieldBean. A query
	 * that joins both DATE and LAPSE_TIME_FIELD to Form_Component needs distinct aliases for the
	 * two Form_Component tables, which the three-argument forms supply.
	 */
	public static Join getLapseTimeFieldJoin(int joinType)
	{
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "LAPSE_TIME_FIELD" };
		Join join = new Join("Form_Component","ZC_Scheduler_CDate",baseColumns,refColumns,joinType);
		return join;
	}


	public static Join getReversedLapseTimeFieldJoin(int joinType)
	{
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "LAPSE_TIME_FIELD" };
		Join join = new Join("ZC_Scheduler_CDate","Form_Component",baseColumns,refColumns,joinType);
		return join;
	}


	public static Join getLapseTimeFieldJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_COMPONENT_ID" };
		String[] refColumns = { "LAPSE_TIME_FIELD" };
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component", baseTableAlias);
		}
		else {
			baseTable = new Table("Form_Component");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Scheduler_CDate", refTableAlias);
		}
		else {
			refTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}


	/**
	 * baseTableAlias applies to this table and refTableAlias to Form_Component, as in the reversed
	 * DATE join.
	 */
	public static Join getReversedLapseTimeFieldJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_COMPONENT_ID" };
		String[] baseColumns = { "LAPSE_TIME_FIELD" };
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component", refTableAlias);
		}
		else {
			refTable = new Table("Form_Component");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Scheduler_CDate", baseTableAlias);
		}
		else {
			baseTable = new Table("ZC_Scheduler_CDate");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns,joinType);
		return join;
	}



}
