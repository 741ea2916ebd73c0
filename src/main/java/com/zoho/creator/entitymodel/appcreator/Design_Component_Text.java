/*
 * Maps one row of the Design_Component_Text table, keyed by SECTION_COMPONENT_ID with a TEXT
 * column, to an in-memory entity held in an EntityDataSet. Values come in through the update
 * methods or the setters, and updateRelations then resolves the id to a Section_Design_Component
 * in the same data set and links the two. Identity depends on the id alone: getPrimaryKey, the key
 * criteria, equals and hashCode all ignore TEXT. Static factories build BeanPredicate filters and
 * Joins, and the comparator codes they pass are the same ones evaluate switches on to test this
 * row in memory.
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

public class Design_Component_Text implements Entity, Externalizable{
	static final long serialVersionUID = 1389102332l;

	public Design_Component_Text(){
		hashCode=-1;
	}

	public Design_Component_Text(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two column values; the resolved sectionComponentIdBean is not carried over,
	 * so call updateRelations on the copy to relink it in its new data set.
	 */
	public Design_Component_Text(EntityDataSet parentDataSet, Design_Component_Text source){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.sectionComponentId = source.getSectionComponentId();
		this.text = source.getText();
	}
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Design_Component_Text(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Design_Component_Text";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	public EntityKey getPrimaryKey(){
		// The key is built from a possibly null id, so an entity that has no id yet still yields a
		// key.
		Object pkValue=sectionComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
	public Row getRowWithPK(){
		Row row = new Row("Design_Component_Text");
		row.set("SECTION_COMPONENT_ID",sectionComponentId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column SECTION_COMPONENT_IDColumn = new Column("Design_Component_Text","SECTION_COMPONENT_ID");
		// Uses comparator code 0 for the id, the same code that sectionComponentIdEqual passes.
		pkCriteria = new Criteria(SECTION_COMPONENT_IDColumn,sectionComponentId,0);
		return pkCriteria;
	}
	private EntityDataSet parentDataSet;
	/**
	 * Cache for hashCode(), where -1 means not yet computed; each constructor resets it so a new
	 * or copied entity computes its own value.
	 */
	private int hashCode=-1;
	private static String[] pkColumns={"SECTION_COMPONENT_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is a key column, so an empty argument list gives true,
	 * ("SECTION_COMPONENT_ID") gives true, and ("SECTION_COMPONENT_ID","TEXT") gives false because
	 * TEXT is not in pkColumns.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i=0;i<keys.length;i++){
			if(!(ArrayUtils.contains(pkColumns,keys[i]))){
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name returns null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get(String columnName){
		if("SECTION_COMPONENT_ID".equals(columnName)){
			return getSectionComponentId();
		}
		if("TEXT".equals(columnName)){
			return getText();
		}
		return null;
	}
	public void setSectionComponentId(Long sectionComponentId){
		this.sectionComponentId=sectionComponentId;
	}
	public Long getSectionComponentId(){
		return sectionComponentId;
	}
	public void setText(String text){
		this.text=text;
	}
	public String getText(){
		return text;
	}
	public void setSectionComponentIdBean(Section_Design_Component sectionComponentIdBean){
		this.sectionComponentIdBean=sectionComponentIdBean;
	}
	public Section_Design_Component getSectionComponentIdBean(){
		return sectionComponentIdBean;
	}
	private Long sectionComponentId;
	private String text;
	private Section_Design_Component sectionComponentIdBean;
	public static Predicate getPKPredicate(Long sectionComponentId){
		// Wraps the single id predicate in an all-predicate, so it matches exactly when the id
		// matches.
		return PredicateUtils.allPredicate(new Predicate[]{sectionComponentIdEqual(sectionComponentId)});
	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, and
	 * both columns are then overwritten, with a missing column read back as null.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSectionComponentId((Long)row.get("SECTION_COMPONENT_ID"));
		setText((String)row.get("TEXT"));
	}
	public void update(EntityRow row)throws SQLException{
		if(row==null){
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is SECTION_COMPONENT_ID and index 1 is TEXT, the same order as toString. When
		// only some values are present, just those fields are set and the others keep their
		// current values.
		if(row.allColumnValuesPresent()){
			setSectionComponentId((Long)row.get(0));
			setText((String)row.get(1));
		}else{
			if(row.isColumnValuePresent(0)){
				setSectionComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setText((String)row.get(1));
			}
		}
	}
	/**
	 * Needs parentDataSet to be set whenever the id is non-null. If no matching
	 * Section_Design_Component is found, the current bean and the relation index are left
	 * unchanged.
	 */
	public void updateRelations(){
		Section_Design_Component designComponentTextFkEntity=null;
		if(sectionComponentId!=null){
			// When SECTION_COMPONENT_ID is the parent's primary key, the parent is fetched
			// directly by key; otherwise the data set is searched with a predicate on that column.
			if(Section_Design_Component.isPrimaryKey("SECTION_COMPONENT_ID")){
				EntityKey designComponentTextFkEntityKey = new com.zoho.creator.entitymodel.EntityKey(sectionComponentId);
				designComponentTextFkEntity=(Section_Design_Component)parentDataSet.getEntity("Section_Design_Component",designComponentTextFkEntityKey);
			}else{
				BeanPredicate designComponentTextFkPredicate =Section_Design_Component.sectionComponentIdEqual(sectionComponentId);
				designComponentTextFkEntity=(Section_Design_Component)parentDataSet.getEntity(designComponentTextFkPredicate);
			}
		}
		if(designComponentTextFkEntity!=null){
			setSectionComponentIdBean(designComponentTextFkEntity);
			// Records the link in the data set's relation index under the foreign-key column name,
			// so the relation can be looked up from the parent side.
			parentDataSet.updateRelationIndex(designComponentTextFkEntity, this,"SECTION_COMPONENT_ID");
		}
	}
	/**
	 * Codes follow the predicate factories below: 0 equal, 1 not equal, 4 to 7 ordered
	 * comparisons, 8 and 9 in and not in, and 10 to 13, for TEXT only, starts with, ends with,
	 * contains and not contains. Any other code or column returns false, and a value of the wrong
	 * type fails its cast.
	 */
	public boolean evaluate(String columnName,Object value,int comparator){
		if("SECTION_COMPONENT_ID".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getSectionComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSectionComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSectionComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSectionComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSectionComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSectionComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getSectionComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSectionComponentId(),(Collection)value);
			}
		}else if("TEXT".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getText(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getText(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getText(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getText(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getText(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getText(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getText(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getText(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getText(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getText(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getText(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getText(),(String)value);
			}
		}
		return false;
	}
	/**
	 * Two entities are equal when their ids are equal or both ids are null; TEXT is not compared,
	 * so the same id with different text still counts as equal.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Design_Component_Text)){
			return false;
		}
		Design_Component_Text passedDesign_Component_Text=(Design_Component_Text)object;
		boolean isPassedSectionComponentIdNull=passedDesign_Component_Text.getSectionComponentId()==null;
		boolean isThisSectionComponentIdNull=this.sectionComponentId==null;
		if(!isPassedSectionComponentIdNull && !isThisSectionComponentIdNull){
			if(!(passedDesign_Component_Text.getSectionComponentId().equals(this.sectionComponentId))){
				return false;
			}
		}else{
			if(isPassedSectionComponentIdNull!=isThisSectionComponentIdNull){
				return false;
			}
		}
		return true;
	}
	/**
	 * Example: id 5 gives -1 + Long.hashCode(5) = 4, which is then cached, so later changes to the
	 * id do not alter the result. A null id returns -1 without caching, and id 0 gives -1 + 0 =
	 * -1, which is recomputed on every call but always yields the same value.
	 */
	public int hashCode(){
		if(hashCode==-1 && sectionComponentId!=null){
			hashCode+=sectionComponentId.hashCode();
		}
		return hashCode;
	}
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SECTION_COMPONENT_ID");
		sb.append(equal);
		sb.append(getSectionComponentId());
		sb.append(comma);
		sb.append("TEXT");
		sb.append(equal);
		sb.append(getText());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value.
	 * readExternal must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(sectionComponentId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(sectionComponentId);
		}
		if(text==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(text);
		}
	}
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		// Any byte other than 'p' means a value follows. A null field is simply not assigned, so
		// it keeps whatever value the object already held.
		if(in.readByte()!='p'){
			sectionComponentId=in.readLong();
		}
		if(in.readByte()!='p'){
			text=in.readUTF();
		}
	}
	/**
	 * Each factory here pairs a column with the comparator code that evaluate handles for it; the
	 * In and NotIn forms take a List, matching the Collection cast in evaluate.
	 */
	public static BeanPredicate sectionComponentIdEqual(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,0);
	}
	public static BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,4);
	}
	public static BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,5);
	}
	public static BeanPredicate sectionComponentIdIn(List<Long> sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,8);
	}
	public static BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,6);
	}
	public static BeanPredicate sectionComponentIdLessThan(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,7);
	}
	public static BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,1);
	}
	public static BeanPredicate sectionComponentIdNotIn(List<Long> sectionComponentId){
		return new BeanPredicate("Design_Component_Text","SECTION_COMPONENT_ID",sectionComponentId,9);
	}
	public static BeanPredicate textContains(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,12);
	}
	public static BeanPredicate textEndsWith(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,11);
	}
	public static BeanPredicate textNotContains(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,13);
	}
	public static BeanPredicate textStartsWith(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,10);
	}
	public static BeanPredicate textEqual(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,0);
	}
	public static BeanPredicate textIn(List<String> text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,8);
	}
	public static BeanPredicate textNotEqual(String text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,1);
	}
	public static BeanPredicate textNotIn(List<String> text){
		return new BeanPredicate("Design_Component_Text","TEXT",text,9);
	}
	/**
	 * Section_Design_Component is the base table and this table is the referencing side, joined on
	 * SECTION_COMPONENT_ID in both. The reversed variants swap the two tables.
	 */
	public static Join getSectionComponentIdJoin(int joinType){
		String[] baseColumns={"SECTION_COMPONENT_ID"};
		String[] refColumns={"SECTION_COMPONENT_ID"};
		return new Join("Section_Design_Component","Design_Component_Text",baseColumns,refColumns,joinType);
	}
	public static Join getReversedSectionComponentIdJoin(int joinType){
		String[] refColumns={"SECTION_COMPONENT_ID"};
		String[] baseColumns={"SECTION_COMPONENT_ID"};
		return new Join("Design_Component_Text","Section_Design_Component",baseColumns,refColumns,joinType);
	}
	public static Join getSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"SECTION_COMPONENT_ID"};
		String[] refColumns={"SECTION_COMPONENT_ID"};
		// A null or empty alias falls back to the plain, unaliased table.
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Section_Design_Component",baseTableAlias):new Table("Section_Design_Component");
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Design_Component_Text",refTableAlias):new Table("Design_Component_Text");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedSectionComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"SECTION_COMPONENT_ID"};
		String[] baseColumns={"SECTION_COMPONENT_ID"};
		Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Section_Design_Component",refTableAlias):new Table("Section_Design_Component");
		Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Design_Component_Text",baseTableAlias):new Table("Design_Component_Text");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Thin EntityKey subtype that passes its key values straight to the EntityKey constructor.
	 */
	public static class DesignComponentTextEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public DesignComponentTextEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
