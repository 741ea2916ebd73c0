/*
 * Holds one row of the Action_Message_Field_Mapping table as an in-memory entity keyed by a
 * message id and a field identifier, with one further view component id column. Column values are
 * filled from a persistence Row or an EntityRow through update. They are read back through get,
 * matched through evaluate and the static BeanPredicate factories, and written to or read from a
 * stream in a fixed field order. updateRelations must run after the values are set and a parent
 * data set is attached, since it resolves both reference columns to related entities held in that
 * data set. Static Join builders link this table to View_CustomAction_Message and View_Component
 * on columns of the same name.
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

public class Action_Message_Field_Mapping implements Entity,Externalizable{
	
	
	static final long serialVersionUID=-790629316L;
	/**
	 * The value -1 means the hash has not been computed yet; every constructor sets it, and
	 * hashCode() fills it in on first use.
	 */
	private int hashCode=-1;
	/**
	 * The data set this entity belongs to; updateRelations looks related entities up here and
	 * records relation index entries here, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	public Action_Message_Field_Mapping(){
		hashCode=-1;
	}
	public Action_Message_Field_Mapping(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the three column values; the related beans stay null and the hash starts
	 * uncomputed until the copy's own updateRelations and hashCode calls.
	 */
	public Action_Message_Field_Mapping(EntityDataSet parentDataSet,Action_Message_Field_Mapping e){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.messageId=e.getMessageId();
		this.fieldIdentifier=e.getFieldIdentifier();
		this.viewComponentId=e.getViewComponentId();
	}
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Action_Message_Field_Mapping(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Action_Message_Field_Mapping";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Boxes the two key values in column order; the key constructor unboxes them, so a null
	 * messageId or fieldIdentifier throws NullPointerException there.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues={messageId,fieldIdentifier};
		return new ActionMessageFieldMappingEntityKey(pkValues);
	} 
	/**
	 * Only the two key columns are set on the row; VIEW_COMPONENT_ID is left out.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Action_Message_Field_Mapping");
		row.set("MESSAGE_ID",this.messageId);
		row.set("FIELD_IDENTIFIER",this.fieldIdentifier);
		return row;
	}
	/**
	 * Builds MESSAGE_ID = messageId AND FIELD_IDENTIFIER = fieldIdentifier, using comparison code
	 * 0, the same code the Equal predicate factories below pass.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column MESSAGE_IDColumn=new Column("Action_Message_Field_Mapping","MESSAGE_ID");
		pkCriteria=new Criteria(MESSAGE_IDColumn,this.messageId,0);
		Column FIELD_IDENTIFIERColumn=new Column("Action_Message_Field_Mapping","FIELD_IDENTIFIER");
		pkCriteria=pkCriteria.and(new Criteria(FIELD_IDENTIFIERColumn,this.fieldIdentifier,0));
		return pkCriteria;
	}
	/**
	 * Key column names in key order; getPKColumnDetails returns this same array object, so a
	 * caller writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"MESSAGE_ID","FIELD_IDENTIFIER"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only if every given name is a key column; with no arguments the loop never runs and the
	 * result is true. For example ("MESSAGE_ID") gives true, while
	 * ("MESSAGE_ID","VIEW_COMPONENT_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i < keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Immutable lookup key holding primitive copies of both key columns, with its hash computed
	 * once in the constructor.
	 */
	public static class ActionMessageFieldMappingEntityKey implements EntityKey{
		private final long messageId;
		private final int fieldIdentifier;
		private final int hashcode;
		/**
		 * Expects exactly two values in the order Long, Integer; any other count throws
		 * RuntimeException, a wrong type throws ClassCastException and a null throws
		 * NullPointerException on unboxing.
		 */
		protected ActionMessageFieldMappingEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.messageId=(Long)pkColArray[0];
			this.fieldIdentifier=(Integer)pkColArray[1];
			 // Starts at -1 and adds each part's hash; for (5, 3) that is -1 + 5 + 3 = 7, the same
			 // value the entity's hashCode gives for those key values.
			 int hashValue=-1;
			hashValue += Long.hashCode(messageId);
			hashValue += Integer.hashCode(fieldIdentifier);
			hashcode =hashValue;
		}
		public ActionMessageFieldMappingEntityKey(long messageId,int fieldIdentifier){
			this.messageId=messageId;
			this.fieldIdentifier=fieldIdentifier;
			 int hashValue=-1;
			hashValue += Long.hashCode(messageId);
			hashValue += Integer.hashCode(fieldIdentifier);
			hashcode =hashValue;
		}
		/**
		 * Equal only when both key parts match exactly; the instanceof check also admits
		 * subclasses.
		 */
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof ActionMessageFieldMappingEntityKey)){
				return false;
			}
			ActionMessageFieldMappingEntityKey passedEntityKey=(ActionMessageFieldMappingEntityKey)object;
			if(messageId != passedEntityKey.messageId){
				return false;
			}
			if(fieldIdentifier != passedEntityKey.fieldIdentifier){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return this.hashcode;
		}
		/**
		 * Formats the key as [messageId,fieldIdentifier], for example [5,3].
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(messageId);
			sb.append(comma);
			sb.append(fieldIdentifier);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * messageId and fieldIdentifier form the key; all three are boxed, so null stands for a column
	 * that has no value.
	 */
	private Long messageId;
	private Integer fieldIdentifier;
	private Long viewComponentId;
	
	
	/**
	 * Related entities found by updateRelations; they stay null until a match is found there.
	 */
	private View_CustomAction_Message messageIdBean;
	private View_Component viewComponentIdBean;
	
	
	public void setMessageId(Long messageId){
		this.messageId=messageId;
	}
	public Long getMessageId(){
		return this.messageId;
	}
	public void setFieldIdentifier(Integer fieldIdentifier){
		this.fieldIdentifier=fieldIdentifier;
	}
	public Integer getFieldIdentifier(){
		return this.fieldIdentifier;
	}
	public void setViewComponentId(Long viewComponentId){
		this.viewComponentId=viewComponentId;
	}
	public Long getViewComponentId(){
		return this.viewComponentId;
	}
	
	public void setMessageIdBean(View_CustomAction_Message messageIdBean){
		this.messageIdBean=messageIdBean;
	}
	public View_CustomAction_Message getMessageIdBean(){
		return this.messageIdBean;
	}
	public void setViewComponentIdBean(View_Component viewComponentIdBean){
		this.viewComponentIdBean=viewComponentIdBean;
	}
	public View_Component getViewComponentIdBean(){
		return this.viewComponentIdBean;
	}
	/**
	 * The combined predicate passes only when both the MESSAGE_ID and FIELD_IDENTIFIER equality
	 * predicates pass.
	 */
	public static Predicate getPKPredicate(Long messageId,Integer fieldIdentifier){
		return PredicateUtils.allPredicate(new Predicate[]{messageIdEqual(messageId),fieldIdentifierEqual(fieldIdentifier)});
	}
	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName){
		if("MESSAGE_ID".equals(columnName)){
			return getMessageId();
		}
		else if("FIELD_IDENTIFIER".equals(columnName)){
			return getFieldIdentifier();
		}
		else if("VIEW_COMPONENT_ID".equals(columnName)){
			return getViewComponentId();
		}
		return null;
	}
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		// A mismatched table name throws before any field is changed, so the entity keeps its old
		// values; a null row is ignored.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts require Long, Integer and Long column values; a missing or null value sets the
		// field to null.
		setMessageId((Long)row.get("MESSAGE_ID"));
		setFieldIdentifier((Integer)row.get("FIELD_IDENTIFIER"));
		setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
	}
	/**
	 * Reads by position, in the order MESSAGE_ID, FIELD_IDENTIFIER, VIEW_COMPONENT_ID; a null row
	 * is ignored.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setMessageId((Long)row.get(0));
				setFieldIdentifier((Integer)row.get(1));
				setViewComponentId((Long)row.get(2));
			}
			else{
				// For a partial row, only the columns present overwrite fields, and the others
				// keep their current values, so several partial rows can be merged into one
				// entity.
				if(row.isColumnValuePresent(0)){
					setMessageId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setFieldIdentifier((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setViewComponentId((Long)row.get(2));
				}
			}
		}
	}
	/**
	 * Resolves each non-null reference column to the related entity in the parent data set, stores
	 * it as a bean and registers this entity in the data set's relation index under that column.
	 */
	public void updateRelations(){
		View_CustomAction_Message actionMessageFieldMappingFkEntity=null;
		if(messageId != null){
			// When View_CustomAction_Message reports MESSAGE_ID as a key column, the lookup goes
			// by key; otherwise it falls back to a predicate search over the data set.
			if(View_CustomAction_Message.isPrimaryKey("MESSAGE_ID")){
				View_CustomAction_Message.ViewCustomActionMessageEntityKey key=new View_CustomAction_Message.ViewCustomActionMessageEntityKey(messageId);
				actionMessageFieldMappingFkEntity=(View_CustomAction_Message)this.parentDataSet.getEntity("View_CustomAction_Message",key);
			}
			else{
				BeanPredicate actionMessageFieldMappingFkPredicate=View_CustomAction_Message.messageIdEqual(messageId);
				actionMessageFieldMappingFkEntity=(View_CustomAction_Message)this.parentDataSet.getEntity(actionMessageFieldMappingFkPredicate);
			}
		}
		// With no match the setter is not called, so messageIdBean keeps whatever value it held
		// before.
		if(actionMessageFieldMappingFkEntity != null){
			setMessageIdBean(actionMessageFieldMappingFkEntity);
			this.parentDataSet.updateRelationIndex(actionMessageFieldMappingFkEntity,this,"MESSAGE_ID");
		}
		// Same two-way lookup and index registration for VIEW_COMPONENT_ID against View_Component.
		View_Component actionMessageFieldMappingFk1Entity=null;
		if(viewComponentId != null){
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
				View_Component.ViewComponentEntityKey key=new View_Component.ViewComponentEntityKey(viewComponentId);
				actionMessageFieldMappingFk1Entity=(View_Component)this.parentDataSet.getEntity("View_Component",key);
			}
			else{
				BeanPredicate actionMessageFieldMappingFk1Predicate=View_Component.viewComponentIdEqual(viewComponentId);
				actionMessageFieldMappingFk1Entity=(View_Component)this.parentDataSet.getEntity(actionMessageFieldMappingFk1Predicate);
			}
		}
		if(actionMessageFieldMappingFk1Entity != null){
			setViewComponentIdBean(actionMessageFieldMappingFk1Entity);
			this.parentDataSet.updateRelationIndex(actionMessageFieldMappingFk1Entity,this,"VIEW_COMPONENT_ID");
		}
	}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. An unknown column, or any other code such as 2 or 3, returns false.
	 * The range codes cast value to the column's type, so a mismatched type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("MESSAGE_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getMessageId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getMessageId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getMessageId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getMessageId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getMessageId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getMessageId(),(Long)value);
				case 8:
				// Codes 8 and 9 expect value to be a Collection of candidate values.
				return BeanPredicateUtil.in(getMessageId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getMessageId(),(Collection)value);
			}
		}
		else if("FIELD_IDENTIFIER".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getFieldIdentifier(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getFieldIdentifier(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFieldIdentifier(),(Integer)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getFieldIdentifier(),(Integer)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFieldIdentifier(),(Integer)value);
				case 7:
				return BeanPredicateUtil.lessThan(getFieldIdentifier(),(Integer)value);
				case 8:
				return BeanPredicateUtil.in(getFieldIdentifier(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getFieldIdentifier(),(Collection)value);
			}
		}
		else if("VIEW_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
				return BeanPredicateUtil.equal(getViewComponentId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(getViewComponentId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(getViewComponentId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(getViewComponentId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(getViewComponentId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(getViewComponentId(),(Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares only the two key columns, with two nulls counting as equal; viewComponentId and the
	 * related beans are ignored, so rows differing only there are equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Action_Message_Field_Mapping)){
			return false;
		}
		Action_Message_Field_Mapping passedAction_Message_Field_Mapping=(Action_Message_Field_Mapping)object;
		boolean isPassedMessageIdNull=passedAction_Message_Field_Mapping.getMessageId() == null;
		boolean isThisMessageIdNull=messageId == null;
		if(isPassedMessageIdNull || isThisMessageIdNull){
			if(isPassedMessageIdNull != isThisMessageIdNull){
				return false;
			}
		}
		else if(!passedAction_Message_Field_Mapping.getMessageId().equals(messageId)){
			return false;
		}
		boolean isPassedFieldIdentifierNull=passedAction_Message_Field_Mapping.getFieldIdentifier() == null;
		boolean isThisFieldIdentifierNull=fieldIdentifier == null;
		if(isPassedFieldIdentifierNull || isThisFieldIdentifierNull){
			if(isPassedFieldIdentifierNull != isThisFieldIdentifierNull){
				return false;
			}
		}
		else if(!passedAction_Message_Field_Mapping.getFieldIdentifier().equals(fieldIdentifier)){
			return false;
		}
		return true;
	}
	/**
	 * Computed once from the key columns on top of the -1 start; messageId 5 and fieldIdentifier 3
	 * give -1 + 5 + 3 = 7, and null columns add nothing, so both null leaves -1.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(messageId != null){
				hashCode+=messageId.hashCode();
			}
			if(fieldIdentifier != null){
				hashCode+=fieldIdentifier.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Produces text such as
	 * Action_Message_Field_Mapping={MESSAGE_ID=5,FIELD_IDENTIFIER=3,VIEW_COMPONENT_ID=null}.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MESSAGE_ID");
		sb.append(equal);
		sb.append(getMessageId());
		sb.append(comma);
		sb.append("FIELD_IDENTIFIER");
		sb.append(equal);
		sb.append(getFieldIdentifier());
		sb.append(comma);
		sb.append("VIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(getViewComponentId());
		sb.append("}");
		return sb.toString();
	}
	// Each value is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out)throws IOException{
		// Fields go out in the order messageId, fieldIdentifier, viewComponentId, and readExternal
		// reads them in that same order; changing the order on one side misaligns every later
		// value.
		if(messageId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(messageId.longValue());
		}
		if(fieldIdentifier == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(fieldIdentifier.intValue());
		}
		if(viewComponentId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(viewComponentId.longValue());
		}
	}

	/**
	 * Any marker other than 'p' is read as a present value. An absent value leaves its field
	 * unchanged, which is null on an instance made by the no-arg constructor. parentDataSet and
	 * the related beans are not part of the stream.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		
		if(in.readByte() != 'p'){
			messageId=(Long)in.readLong();
		}
		
		if(in.readByte() != 'p'){
			fieldIdentifier=(Integer)in.readInt();
		}
		
		if(in.readByte() != 'p'){
			viewComponentId=(Long)in.readLong();
		}
	}
	/**
	 * Each factory passes the operator code that evaluate maps to its name: Equal 0, NotEqual 1,
	 * GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6, LessThan 7, In 8, NotIn 9.
	 */
	public static BeanPredicate messageIdEqual(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,0);
	}
	public static BeanPredicate messageIdGreaterThanOrEqual(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,4);
	}
	public static BeanPredicate messageIdGreaterThan(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,5);
	}
	public static BeanPredicate messageIdIn(List<Long> messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,8);
	}
	public static BeanPredicate messageIdLessThanOrEqual(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,6);
	}
	public static BeanPredicate messageIdLessThan(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,7);
	}
	public static BeanPredicate messageIdNotEqual(Long messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,1);
	}
	public static BeanPredicate messageIdNotIn(List<Long> messageId){
		return new BeanPredicate("Action_Message_Field_Mapping","MESSAGE_ID",messageId,9);
	}
	/**
	 * Same code mapping for FIELD_IDENTIFIER, with Integer values.
	 */
	public static BeanPredicate fieldIdentifierEqual(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,0);
	}
	public static BeanPredicate fieldIdentifierGreaterThanOrEqual(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,4);
	}
	public static BeanPredicate fieldIdentifierGreaterThan(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,5);
	}
	public static BeanPredicate fieldIdentifierIn(List<Integer> fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,8);
	}
	public static BeanPredicate fieldIdentifierLessThanOrEqual(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,6);
	}
	public static BeanPredicate fieldIdentifierLessThan(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,7);
	}
	public static BeanPredicate fieldIdentifierNotEqual(Integer fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,1);
	}
	public static BeanPredicate fieldIdentifierNotIn(List<Integer> fieldIdentifier){
		return new BeanPredicate("Action_Message_Field_Mapping","FIELD_IDENTIFIER",fieldIdentifier,9);
	}
	/**
	 * Same code mapping for VIEW_COMPONENT_ID, with Long values.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
		return new BeanPredicate("Action_Message_Field_Mapping","VIEW_COMPONENT_ID",viewComponentId,9);
	}
	/**
	 * Joins with View_CustomAction_Message as the base table and this table as the referenced one,
	 * MESSAGE_ID to MESSAGE_ID; joinType is passed to Join unchanged.
	 */
	public static Join getMessageIdJoin(int joinType){
		String[] baseColumns={"MESSAGE_ID"};
		String[] refColumns={"MESSAGE_ID"};
		return new Join("View_CustomAction_Message","Action_Message_Field_Mapping",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles, so this table becomes the base and View_CustomAction_Message the referenced
	 * table.
	 */
	public static Join getReversedMessageIdJoin(int joinType){
		String[] refColumns={"MESSAGE_ID"};
		String[] baseColumns={"MESSAGE_ID"};
		return new Join("Action_Message_Field_Mapping","View_CustomAction_Message",baseColumns,refColumns,joinType);
	}
	public static Join getMessageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"MESSAGE_ID"};
		String[] refColumns={"MESSAGE_ID"};
		// A null or empty alias falls back to the table under its own name.
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_CustomAction_Message",baseTableAlias):new Table("View_CustomAction_Message");
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("Action_Message_Field_Mapping",refTableAlias):new Table("Action_Message_Field_Mapping");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedMessageIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"MESSAGE_ID"};
		String[] baseColumns={"MESSAGE_ID"};
		// In the reversed form refTableAlias applies to View_CustomAction_Message and
		// baseTableAlias applies to this table.
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_CustomAction_Message",refTableAlias):new Table("View_CustomAction_Message");
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Action_Message_Field_Mapping",baseTableAlias):new Table("Action_Message_Field_Mapping");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same join pattern against View_Component, matching VIEW_COMPONENT_ID to VIEW_COMPONENT_ID.
	 */
	public static Join getViewComponentIdJoin(int joinType){
		String[] baseColumns={"VIEW_COMPONENT_ID"};
		String[] refColumns={"VIEW_COMPONENT_ID"};
		return new Join("View_Component","Action_Message_Field_Mapping",baseColumns,refColumns,joinType);
	}
	public static Join getReversedViewComponentIdJoin(int joinType){
		String[] refColumns={"VIEW_COMPONENT_ID"};
		String[] baseColumns={"VIEW_COMPONENT_ID"};
		return new Join("Action_Message_Field_Mapping","View_Component",baseColumns,refColumns,joinType);
	}
	public static Join getViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"VIEW_COMPONENT_ID"};
		String[] refColumns={"VIEW_COMPONENT_ID"};
		// A null or empty alias again gives the unaliased table.
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("View_Component",baseTableAlias):new Table("View_Component");
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("Action_Message_Field_Mapping",refTableAlias):new Table("Action_Message_Field_Mapping");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedViewComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"VIEW_COMPONENT_ID"};
		String[] baseColumns={"VIEW_COMPONENT_ID"};
		// Reversed aliasing: refTableAlias names View_Component, and baseTableAlias names this
		// table.
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("View_Component",refTableAlias):new Table("View_Component");
		Table baseTable=(baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Action_Message_Field_Mapping",baseTableAlias):new Table("Action_Message_Field_Mapping");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
