/*
 * Holds one row of the Embedded_Components table as a bean with two Long columns: the primary key
 * EMBED_COMPONENT_ID and PAGE_COMPONENT_ID, which points at a Page_Component row. Values come in
 * through update(Row) or update(EntityRow). updateRelations then resolves PAGE_COMPONENT_ID to a
 * Page_Component held by the parent EntityDataSet and records the link in that data set's relation
 * index. equals, hashCode and EmbeddedComponentsEntityKey look at the primary key alone. Static
 * factories build BeanPredicates and Joins on the same column names, using the operator codes that
 * evaluate applies to in-memory values, and writeExternal/readExternal serialize the two ids
 * behind marker bytes.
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

public class Embedded_Components implements Entity,Externalizable
{
	static final long serialVersionUID=-617619465L;

	/**
	 * Cached hash: it stays -1 until hashCode() first runs with a non-null key, and then holds -1
	 * plus the key's hash.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet=null;

	public Embedded_Components(){
		hashCode=-1;
	}
	public Embedded_Components(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two ids; pageComponentIdBean stays null on the copy until updateRelations
	 * runs against the new parent data set.
	 */
	public Embedded_Components(EntityDataSet parentDataSet,Embedded_Components  embed){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.embedComponentId=embed.getEmbedComponentId();
		this.pageComponentId=embed.getPageComponentId();
	}

	/**
	 * Map key for the entity, built from the primitive primary key, with its hash worked out once
	 * in the constructor (key 5 gives Long.hashCode 5); equals requires the exact same class.
	 */
	public static class EmbeddedComponentsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long embedComponentId;

		public EmbeddedComponentsEntityKey(long embedComponentId)
		{
			this.embedComponentId=embedComponentId;
			this.hashCode=Long.hashCode(embedComponentId);
		}

		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}

			if((object==null)||(getClass()!=object.getClass()))
			{
				return false;
			}

			EmbeddedComponentsEntityKey passedEntityKey=((EmbeddedComponentsEntityKey)object);

			if(this.embedComponentId!=passedEntityKey.embedComponentId)
			{
				return false;
			}

			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return ("["+embedComponentId+"]");
		}
	}

	/**
	 * The copy shares no bean reference with this instance and belongs to newParentDataSet.
	 */
	public Entity getCopy(EntityDataSet newParentDataSet)
	{
		return new Embedded_Components(newParentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "Embedded_Components";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parent){
		this.parentDataSet=parent;
	}

	/**
	 * Precondition: embedComponentId must be set, because passing a null Long to the long
	 * constructor parameter throws NullPointerException on unboxing.
	 */
	public EntityKey getPrimaryKey()
	{
		return new EmbeddedComponentsEntityKey(embedComponentId);
	}

	/**
	 * The row carries only the key column, so it identifies the record without any other column
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Embedded_Components");
		row.set("EMBED_COMPONENT_ID",embedComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column EMBED_COMPONENT_IDColumn=new Column("Embedded_Components","EMBED_COMPONENT_ID");
		// Operator code 0 is the same code the equal predicate factories below pass.
		pkCriteria=new Criteria(EMBED_COMPONENT_IDColumn,this.embedComponentId,0);
		return pkCriteria;
	}

	/**
	 * Single key column, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String pkColumns[]={"EMBED_COMPONENT_ID"};
	private Long embedComponentId;
	private Long pageComponentId;

	/**
	 * Filled only by updateRelations or the setter, never by update, so it can lag behind
	 * pageComponentId until relations are refreshed.
	 */
	private Page_Component pageComponentIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("EMBED_COMPONENT_ID") gives true, while
	 * ("EMBED_COMPONENT_ID","PAGE_COMPONENT_ID") fails on the second name; with no arguments the
	 * loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int index=0;index<columnNames.length;index++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[index]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Returns null both for unknown field names and for known columns whose value is null, so
	 * callers cannot tell the two apart.
	 */
	public Object get(String fieldName){
		if("EMBED_COMPONENT_ID".equals(fieldName)){
			return getEmbedComponentId();

} else if ("PAGE_COMPONENT_ID".equals(fieldName)){
			return getPageComponentId();

} 		else{
			return null;
		}
	}
	public void setEmbedComponentId(Long embedComponentId){
		this.embedComponentId=embedComponentId;
	}
	public Long getEmbedComponentId(){
		return embedComponentId;
	}
		public void setPageComponentId(Long pageComponentId){
		this.pageComponentId=pageComponentId;
	}
	public Long getPageComponentId(){
		return pageComponentId;
	}

		public void setPageComponentIdBean(Page_Component pageComponentIdBean){
			this.pageComponentIdBean=pageComponentIdBean;
		}
	
		public Page_Component getPageComponentIdBean(){
			return pageComponentIdBean;
		}
	/**
	 * Wraps the single key-equality predicate in an all-predicate, so a matching bean must satisfy
	 * every key column.
	 */
	public static Predicate getPKPredicate(Long embedComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{embedComponentIdEqual(embedComponentId)});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field is touched, so
	 * a mismatch leaves this bean unchanged.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}

		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are cast to Long, so a row holding another numeric type there fails with
		// ClassCastException.
		setEmbedComponentId((Long)row.get("EMBED_COMPONENT_ID"));
		setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
	}

	/**
	 * Positions 0 and 1 of the entity row map to EMBED_COMPONENT_ID and PAGE_COMPONENT_ID in that
	 * order.
	 */
	public void update(EntityRow row)throws SQLException {
		if(row==null){
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setEmbedComponentId((Long)row.get(0));
			setPageComponentId((Long)row.get(1));
		}
		else
		{

			if(row.isColumnValuePresent(0)){
				setEmbedComponentId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1)){
				setPageComponentId((Long)row.get(1));
			}
		}
	}

	/**
	 * Must run after parentDataSet is set and the Page_Component rows are loaded, since the lookup
	 * goes only through the parent data set.
	 */
	public void updateRelations(){
		EntityDataSet parentEntityDataSet=(EntityDataSet)parentDataSet;
		Page_Component embeddedComponentsFkEntity=null;
		if(pageComponentId!=null)
		{
			// If PAGE_COMPONENT_ID is Page_Component's key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				Page_Component.PageComponentEntityKey entityKey=new Page_Component.PageComponentEntityKey(this.pageComponentId);
				embeddedComponentsFkEntity=(Page_Component)parentEntityDataSet.getEntity("Page_Component",entityKey);
			}
			else
			{
				BeanPredicate embeddedComponentsFkPredicate=Page_Component.pageComponentIdEqual(this.pageComponentId);
				embeddedComponentsFkEntity=(Page_Component)parentEntityDataSet.getEntity(embeddedComponentsFkPredicate);
			}
		}
		// When no matching Page_Component is found, the bean field and the relation index are left
		// as they were rather than cleared.
		if(embeddedComponentsFkEntity!=null)
		{
			setPageComponentIdBean(embeddedComponentsFkEntity);
			parentEntityDataSet.updateRelationIndex(embeddedComponentsFkEntity, this, "PAGE_COMPONENT_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String fieldName,Object value,int operatorType)
	{

		// Ordering operators cast value to Long and in/notIn cast it to Collection; an unknown
		// field name or operator code falls through to false.
		if("EMBED_COMPONENT_ID".equals(fieldName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getEmbedComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getEmbedComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getEmbedComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getEmbedComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getEmbedComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getEmbedComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getEmbedComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getEmbedComponentId(),(Collection)value);
			}
		}

		else if("PAGE_COMPONENT_ID".equals(fieldName))
		{
			switch(operatorType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPageComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPageComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPageComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPageComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPageComponentId(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Equality uses the primary key only: two beans with null keys are equal, and a null key never
	 * equals a non-null one.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}

		if(this==object)
		{
			return true;
		}

		if(!(object instanceof Embedded_Components))
		{
			return false;
		}

		Embedded_Components passedEmbedded_Components=(Embedded_Components)object;

		boolean isPassedEmbedComponentIdNull=passedEmbedded_Components.getEmbedComponentId()==null;
		boolean isThisEmbedComponentIdNull=this.embedComponentId==null;

		if(isPassedEmbedComponentIdNull||isThisEmbedComponentIdNull)
		{
			if(isPassedEmbedComponentIdNull!=isThisEmbedComponentIdNull)
			{
				return false;
			}
		}
		else if(passedEmbedded_Components.getEmbedComponentId().equals(this.embedComponentId)==false)
		{
			return false;
		}

		return true;
	}
	/**
	 * Example: key 5 turns the cache from -1 into -1 + 5 = 4, which later calls return without
	 * recomputing; a null key leaves it at -1.
	 */
	public int hashCode()
	{
		if((this.hashCode==-1)&&(embedComponentId!=null))
		{
			this.hashCode+=this.embedComponentId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Example output: Embedded_Components={EMBED_COMPONENT_ID=5,PAGE_COMPONENT_ID=null}.
	 */
	public String toString(){
	final String equal="=";
	final String comma=",";
		StringBuilder stringBuilder=new StringBuilder();
				stringBuilder.append(getTableNameInDataBase());
				stringBuilder.append(equal);
				stringBuilder.append("{");
				stringBuilder.append("EMBED_COMPONENT_ID");
				stringBuilder.append(equal);
				stringBuilder.append(getEmbedComponentId());
				stringBuilder.append(comma);
				stringBuilder.append("PAGE_COMPONENT_ID");
				stringBuilder.append(equal);
				stringBuilder.append(getPageComponentId());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}

	// each value is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException{

			// The write order, key first and then PAGE_COMPONENT_ID, must match the read order in
			// readExternal.
			if(embedComponentId==null){
			out.writeByte('p');
			}
			else{
			out.writeByte('s');
			out.writeLong(embedComponentId);
			}
			if(pageComponentId==null){
			out.writeByte('p');
			}
			else{
			out.writeByte('s');
			out.writeLong(pageComponentId);
			}
	}

	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
			// Any marker other than 'p' is read as a present value; after 'p' the field is not
			// assigned and keeps whatever the constructor set.
			if(in.readByte()!='p'){
				embedComponentId= in.readLong();
			}
			if(in.readByte()!='p'){
				pageComponentId= in.readLong();
			}
	}


	/**
	 * Each factory pairs a column with an operator code that evaluate understands: 0 equal, 1 not
	 * equal, 4 to 7 comparisons, 8 and 9 list membership.
	 */
	public static BeanPredicate 	embedComponentIdEqual(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,0);
	}
	public static BeanPredicate 	embedComponentIdGreaterThanOrEqual(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,4);
	}
	public static BeanPredicate 	embedComponentIdGreaterThan(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,5);
	}
	public static BeanPredicate 	embedComponentIdIn(List<Long> embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,8);
	}
	public static BeanPredicate 	embedComponentIdLessThanOrEqual(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,6);
	}
	public static BeanPredicate 	embedComponentIdLessThan(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,7);
	}
	public static BeanPredicate 	embedComponentIdNotEqual(Long embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,1);
	}
	public static BeanPredicate 	embedComponentIdNotIn(List<Long> embedComponentId){
		return new BeanPredicate("Embedded_Components","EMBED_COMPONENT_ID",embedComponentId,9);
	}

	/**
	 * Same operator codes as the key factories above, applied to PAGE_COMPONENT_ID.
	 */
	public static BeanPredicate 	pageComponentIdEqual(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,0);
	}
	public static BeanPredicate 	pageComponentIdGreaterThanOrEqual(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,4);
	}
	public static BeanPredicate 	pageComponentIdGreaterThan(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,5);
	}
	public static BeanPredicate 	pageComponentIdIn(List<Long> pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,8);
	}
	public static BeanPredicate 	pageComponentIdLessThanOrEqual(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,6);
	}
	public static BeanPredicate 	pageComponentIdLessThan(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,7);
	}
	public static BeanPredicate 	pageComponentIdNotEqual(Long pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,1);
	}
	public static BeanPredicate 	pageComponentIdNotIn(List<Long> pageComponentId){
		return new BeanPredicate("Embedded_Components","PAGE_COMPONENT_ID",pageComponentId,9);
	}
	/**
	 * Page_Component is the base table and Embedded_Components the referencing table, joined on
	 * PAGE_COMPONENT_ID on both sides.
	 */
	public static Join getPageComponentIdJoin(int joinType){
		String[] baseColumn={"PAGE_COMPONENT_ID"};
		String[] referenceColumn={"PAGE_COMPONENT_ID"};
		return new Join("Page_Component","Embedded_Components",baseColumn,referenceColumn,joinType);
	}

	/**
	 * Swaps the table roles of getPageComponentIdJoin, so Embedded_Components becomes the base
	 * table.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType){
		String[] referenceColumn={"PAGE_COMPONENT_ID"};
		String[] baseColumn={"PAGE_COMPONENT_ID"};
		return new Join("Embedded_Components","Page_Component",baseColumn,referenceColumn,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so one alias can be given without
	 * the other.
	 */
	public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String[] baseColumn={"PAGE_COMPONENT_ID"};
		String[] referenceColumn={"PAGE_COMPONENT_ID"};
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Page_Component",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Page_Component");
		}
		Table referenceTable=null;
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTable=new Table("Embedded_Components",referenceTableAlias);
		}
		else
		{
			referenceTable=new Table("Embedded_Components");
		}
		return new Join(baseTable,referenceTable,baseColumn,referenceColumn,joinType);
	}

	/**
	 * Alias handling matches the forward variant, with the table roles swapped.
	 */
	public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String referenceTableAlias){
		String[] referenceColumn={"PAGE_COMPONENT_ID"};
		String[] baseColumn={"PAGE_COMPONENT_ID"};
		Table referenceTable=null;
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTable=new Table("Page_Component",referenceTableAlias);
		}
		else
		{
			referenceTable=new Table("Page_Component");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Embedded_Components",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Embedded_Components");
		}
		return new Join(baseTable,referenceTable,baseColumn,referenceColumn,joinType);
	}


}
