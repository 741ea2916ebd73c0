/*
 * Maps one row of the Conditional_Formatting table, whose composite key is the pair of Long
 * columns RULE_ID and VIEW_COMPONENT_ID, to a bean that points at a Conditional_Formatting_Rule
 * row and a View_Component row. Rows are loaded through update(Row) or update(EntityRow).
 * updateRelations then resolves the two referenced beans from the shared parent EntityDataSet and
 * registers this bean in its relation index. Static helpers build key criteria, in-memory
 * BeanPredicates and joins to the two parent tables, and writeExternal and readExternal give a
 * compact binary form holding only the two ids.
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

public class Conditional_Formatting implements Entity,Externalizable{
	/**
	 * Externalizable classes still carry a serialVersionUID, so changing this value breaks reading
	 * streams written with the current value.
	 */
	static final long serialVersionUID=1992188786l;
	/**
	 * Lazily computed hash; -1 means not yet computed. The setters and update methods do not reset
	 * it, so a hash taken before an id changes stays as it was.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches; it must be set before updateRelations runs while
	 * either id is non-null, or the lookup dereferences null.
	 */
	private EntityDataSet parentDataSet=null;
	/**
	 * Public no-arg constructor, which Java serialization requires to rebuild an Externalizable
	 * object before readExternal fills it.
	 */
	public Conditional_Formatting(){
		hashCode = -1;
	}
	public Conditional_Formatting(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two id values into a bean owned by the given data set; the resolved related
	 * beans are not carried over, so call updateRelations on the copy to link them again.
	 */
	public Conditional_Formatting(EntityDataSet parentDataSet, Conditional_Formatting e){
		this.parentDataSet = parentDataSet; 
		hashCode = -1;
			this.ruleId= e.getRuleId();
			this.viewComponentId= e.getViewComponentId();
	}
	/**
	 * Immutable, hashable key over the two primary key values, used to look entities up in an
	 * EntityDataSet.
	 */
	public static class ConditionalFormattingEntityKey implements EntityKey
	{
		private final long ruleId;
		private final long viewComponentId;
		private final int hashcode;
		/**
		 * Takes the key values in column order, RULE_ID then VIEW_COMPONENT_ID; each element is
		 * unboxed from Long, so a null element throws NullPointerException and a non-Long element
		 * throws ClassCastException. Passing one value throws the RuntimeException below.
		 */
		protected ConditionalFormattingEntityKey(Object...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			ruleId=(long)pkColArray[0];
			viewComponentId=(long)pkColArray[1];
			// Both constructors compute the hash the same way, so equal keys always get equal
			// hashes: for ruleId 3 and viewComponentId 4 the hash is -1 + 3 + 4 = 6, since
			// Long.hashCode of a small non-negative long is the value itself.
			int hashValue=-1;
			hashValue += Long.hashCode(ruleId);
			hashValue += Long.hashCode(viewComponentId);
			this.hashcode=hashValue;
		}
		public ConditionalFormattingEntityKey(long ruleId ,long viewComponentId){
			this.ruleId=ruleId;
			this.viewComponentId=viewComponentId;
			int hashValue=-1;
			hashValue += Long.hashCode(ruleId);
			hashValue += Long.hashCode(viewComponentId);
			this.hashcode=hashValue;
		}
		
		/**
		 * Two keys are equal only when both primitive ids match; the precomputed hash plays no
		 * part.
		 */
		@Override
		public boolean equals(Object object){
			if(object==null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof ConditionalFormattingEntityKey)){
				return false;
			}
			ConditionalFormattingEntityKey passedEntityKey=(ConditionalFormattingEntityKey)object;
			if(ruleId!= passedEntityKey.ruleId){
				return false;
			}
			if(viewComponentId!= passedEntityKey.viewComponentId){
				return false;
			}
			return true;
		}	
		@Override
		public int hashCode(){
			return hashcode;
		}
		@Override
		public String toString(){
			final StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(ruleId);
			sb.append(comma);
			sb.append(viewComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
	return new Conditional_Formatting(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase(){
		return "Conditional_Formatting";
	}
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey(){
		Object[] pkValues={ruleId,viewComponentId};
		return new ConditionalFormattingEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Conditional_Formatting");
		row.set("RULE_ID", ruleId);
		row.set("VIEW_COMPONENT_ID", viewComponentId);
		return  row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Predicate[] pkPredicates = new Predicate[2];
		Column RULE_IDColumn=new Column("Conditional_Formatting","RULE_ID");
		 pkCriteria= new Criteria(RULE_IDColumn, ruleId, 0);
		Column VIEW_COMPONENT_IDColumn=new Column("Conditional_Formatting","VIEW_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(VIEW_COMPONENT_IDColumn, viewComponentId, 0));
		return pkCriteria;
	}
	/**
	 * Key column names in the same order as the varargs key constructor and getRowWithPK.
	 */
	private static String[] pkColumns={"RULE_ID","VIEW_COMPONENT_ID"};
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns, compared case-sensitively. A
	 * single key column passes on its own, so isPrimaryKey("RULE_ID") is true, and a call with no
	 * names at all returns true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
			
		}
		return true;
	}
	private Long ruleId;
	private Long viewComponentId;
	private View_Component viewComponentIdBean;
	private Conditional_Formatting_Rule ruleIdBean;
		@Override
	public Object get(String columnName){
				if("RULE_ID".equals(columnName)){
					return getRuleId();
				}
				if("VIEW_COMPONENT_ID".equals(columnName)){
					return getViewComponentId();
				}
		return null;
	}
	public void setRuleId(Long ruleId){
			this.ruleId = ruleId;
		}
	public Long getRuleId(){
			return ruleId;
		}
	public void setViewComponentId(Long viewComponentId){
			this.viewComponentId = viewComponentId;
		}
	public Long getViewComponentId(){
			return viewComponentId;
		}
	public void setViewComponentIdBean(View_Component viewComponentIdBean){
			this.viewComponentIdBean = viewComponentIdBean;
		}
	public View_Component getViewComponentIdBean(){
			return viewComponentIdBean;
		}
	public void setRuleIdBean(Conditional_Formatting_Rule ruleIdBean){
			this.ruleIdBean = ruleIdBean;
		}
	public Conditional_Formatting_Rule getRuleIdBean(){
			return ruleIdBean;
		}
			
	/**
	 * Combines the two equality predicates, so a bean matches only when both ids equal the given
	 * values.
	 */
	public static Predicate getPKPredicate(Long ruleId, Long viewComponentId){
		return PredicateUtils.allPredicate(new Predicate[] {ruleIdEqual(ruleId), viewComponentIdEqual(viewComponentId)});
	}
		
	/**
	 * A null row is ignored. A row from another table is rejected by its original table name. Both
	 * ids are then overwritten from the named columns, and a value that is not a Long throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setRuleId((Long)row.get("RULE_ID"));
		this.setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));	
		}
		
	/**
	 * Reads by position, index 0 for RULE_ID and 1 for VIEW_COMPONENT_ID. When the row carries
	 * only some columns, only those ids are overwritten and the others keep their current values.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path for full rows; the else branch handles partial selects column by column.
		if(row.allColumnValuesPresent()){
			this.setRuleId((Long)row.get(0));
			this.setViewComponentId((Long)row.get(1));	
		}
		else{
			if(row.isColumnValuePresent(0)){
				this.setRuleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setViewComponentId((Long)row.get(1));	
			}
		}
	}
	/**
	 * Links this bean to its two parent rows inside parentDataSet. When the referenced table's key
	 * is exactly the foreign key column, a direct key lookup is used; otherwise the referenced
	 * table is searched with an equality predicate. If an id is null or no parent is found, the
	 * existing bean reference is left unchanged and no index entry is added.
	 */
	public void updateRelations(){
		View_Component conditionalFormattingFkEntity=null;
		if(viewComponentId !=null){
			if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID")){
				View_Component.ViewComponentEntityKey key=new View_Component.ViewComponentEntityKey(viewComponentId);
				conditionalFormattingFkEntity=(View_Component)parentDataSet.getEntity("View_Component",key);
			}
			else{
				BeanPredicate conditionalFormattingFkPredicate=View_Component.viewComponentIdEqual(viewComponentId);
				conditionalFormattingFkEntity=(View_Component)parentDataSet.getEntity(conditionalFormattingFkPredicate);
			}
		}
		// Records the link under the column name so the data set can later find this child from
		// its View_Component parent.
		if(conditionalFormattingFkEntity!=null){
			this.setViewComponentIdBean(conditionalFormattingFkEntity);
			parentDataSet.updateRelationIndex(conditionalFormattingFkEntity,this,"VIEW_COMPONENT_ID");
		}
		
		// Same resolution as above, for the rule that owns this record.
		Conditional_Formatting_Rule conditionalFormattingFk1Entity=null;
		if(ruleId !=null){
			if(Conditional_Formatting_Rule.isPrimaryKey("RULE_ID")){
				Conditional_Formatting_Rule.ConditionalFormattingRuleEntityKey key=new Conditional_Formatting_Rule.ConditionalFormattingRuleEntityKey(ruleId);
				conditionalFormattingFk1Entity=(Conditional_Formatting_Rule)parentDataSet.getEntity("Conditional_Formatting_Rule",key);
			}
			else{
				BeanPredicate conditionalFormattingFk1Predicate=Conditional_Formatting_Rule.ruleIdEqual(ruleId);
				conditionalFormattingFk1Entity=(Conditional_Formatting_Rule)parentDataSet.getEntity(conditionalFormattingFk1Predicate);
			}
		}
		if(conditionalFormattingFk1Entity!=null){
			this.setRuleIdBean(conditionalFormattingFk1Entity);
			parentDataSet.updateRelationIndex(conditionalFormattingFk1Entity,this,"RULE_ID");
		}
	}
	/**
	 * Matches one column against a value by operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The ordering codes cast the value
	 * to Long and the in codes to Collection, so other types throw ClassCastException. Any other
	 * code, such as 2 or 3, and any unknown column return false.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
		if("RULE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getRuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getRuleId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRuleId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRuleId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRuleId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRuleId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getRuleId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRuleId(), (Collection)value);
			}
		}
		else if("VIEW_COMPONENT_ID".equals(columnName)){
			switch(operator){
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
					return BeanPredicateUtil.in(getViewComponentId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewComponentId(), (Collection)value);
			}
		}
		return false;
	}
	/**
	 * Compares the two ids only, ignoring the parent data set and the resolved beans. Two null ids
	 * count as equal, while a null id and a non-null id differ.
	 */
	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Conditional_Formatting)){
			return false;
		}
		Conditional_Formatting passedConditional_Formatting=(Conditional_Formatting)object;
		{
			 boolean isPassedOneofRuleIdNull=passedConditional_Formatting.getRuleId()==null;
			 boolean isThisOneofRuleIdNull=ruleId==null;
			if(!(isPassedOneofRuleIdNull || isThisOneofRuleIdNull)){
			if(!passedConditional_Formatting.getRuleId().equals(ruleId)){
				return false;
			}
			}
			else{
				if(isPassedOneofRuleIdNull!= isThisOneofRuleIdNull){
					return false;
				}
			}
		}
		{
			 boolean isPassedOneofViewComponentIdNull=passedConditional_Formatting.getViewComponentId()==null;
			 boolean isThisOneofViewComponentIdNull=viewComponentId==null;
			if(!(isPassedOneofViewComponentIdNull || isThisOneofViewComponentIdNull)){
			if(!passedConditional_Formatting.getViewComponentId().equals(viewComponentId)){
				return false;
			}
			}
			else{
				if(isPassedOneofViewComponentIdNull!= isThisOneofViewComponentIdNull){
					return false;
				}
			}
		}
		return true;
		}
		/**
		 * Sums the non-null id hashes onto the starting value -1: ids 5 and 7 give -1 + 5 + 7 =
		 * 11. When both ids are null the result stays -1, so it is recomputed on every call, which
		 * costs nothing.
		 */
		@Override
		public int hashCode(){
			if(hashCode==-1){
				if(ruleId!=null){
					hashCode +=ruleId.hashCode();
				}
				if(viewComponentId!=null){
					hashCode +=viewComponentId.hashCode();
				}
			}
			return hashCode;
		}
		@Override
		public String toString(){
			final String equal="=";
			final String comma=",";
			final StringBuilder sb=new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("RULE_ID");
			sb.append(equal);
			sb.append(getRuleId());
			sb.append(comma);
			sb.append("VIEW_COMPONENT_ID");
			sb.append(equal);
			sb.append(getViewComponentId());
			sb.append("}");
			return sb.toString();
		}
		@Override
		public void writeExternal(ObjectOutput out) throws IOException{
			if(ruleId==null){
				out.writeByte((byte) 'p');
			}
			else{
				out.writeByte((byte) 's');
				out.writeLong((long)ruleId);
		
			}
			if(viewComponentId==null){
				out.writeByte((byte) 'p');
			}
			else{
				out.writeByte((byte) 's');
				out.writeLong((long)viewComponentId);
		
			}
		}
		@Override
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
			byte flag=0;
			 flag=in.readByte();
			if(flag!='p'){
				this.ruleId=(Long)in.readLong();
			}
			 flag=in.readByte();
			if(flag!='p'){
				this.viewComponentId=(Long)in.readLong();
			}
		}
		/**
		 * Factory predicates for RULE_ID; their operator codes match the ones that evaluate
		 * understands.
		 */
		public static BeanPredicate ruleIdEqual(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,0);
	}
	public static BeanPredicate ruleIdGreaterThanOrEqual(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,4);
	}
	public static BeanPredicate ruleIdGreaterThan(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,5);
	}
	/**
	 * The in and not-in forms take a list that evaluate tests as a Collection.
	 */
	public static BeanPredicate ruleIdIn(List<Long> ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,8);
	}
	public static BeanPredicate ruleIdLessThanOrEqual(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,6);
	}
	public static BeanPredicate ruleIdLessThan(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,7);
	}
	public static BeanPredicate ruleIdNotEqual(Long ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,1);
	}
	public static BeanPredicate ruleIdNotIn(List<Long> ruleId){
		return new BeanPredicate("Conditional_Formatting", "RULE_ID",ruleId,9);
	}
	/**
	 * Factory predicates for VIEW_COMPONENT_ID, using the same operator codes as the RULE_ID ones.
	 */
	public static BeanPredicate viewComponentIdEqual(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,0);
	}
	public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,4);
	}
	public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,5);
	}
	public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,8);
	}
	public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,6);
	}
	public static BeanPredicate viewComponentIdLessThan(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,7);
	}
	public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,1);
	}
	public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId){
		return new BeanPredicate("Conditional_Formatting", "VIEW_COMPONENT_ID",viewComponentId,9);
	}
	
	/**
	 * Joins View_Component as base table to Conditional_Formatting as referencing table on
	 * VIEW_COMPONENT_ID, using the given join type.
	 */
	public static Join getViewComponentIdJoin(int joinType){
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		return new Join("View_Component", "Conditional_Formatting", 
			baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so Conditional_Formatting is the base table.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType){
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		return new Join("Conditional_Formatting", "View_Component", 
			baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased form: a null or empty alias yields the table without an alias, so callers may alias
	 * one side only.
	 */
	public static Join getViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("View_Component") : new Table("View_Component", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Conditional_Formatting") : new Table("Conditional_Formatting", refTableAlias);
		return new Join(baseTable, refTable,
			baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form baseTableAlias applies to Conditional_Formatting and refTableAlias to
	 * View_Component.
	 */
	public static Join getReversedViewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_COMPONENT_ID"};

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("View_Component") : new Table("View_Component", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Conditional_Formatting") : new Table("Conditional_Formatting", baseTableAlias);
		return new Join(baseTable, refTable,
			baseColumns, refColumns, joinType);
	}
	/**
	 * Joins Conditional_Formatting_Rule as base table to Conditional_Formatting on RULE_ID.
	 */
	public static Join getRuleIdJoin(int joinType){
		String[] baseColumns = {"RULE_ID"};
		String[] refColumns = {"RULE_ID"};
		return new Join("Conditional_Formatting_Rule", "Conditional_Formatting", 
			baseColumns, refColumns, joinType);
	}
	/**
	 * Reversed RULE_ID join, with Conditional_Formatting as base table.
	 */
	public static Join getReversedRuleIdJoin(int joinType){
		String[] refColumns = {"RULE_ID"};
		String[] baseColumns = {"RULE_ID"};
		return new Join("Conditional_Formatting", "Conditional_Formatting_Rule", 
			baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased RULE_ID join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"RULE_ID"};
		String[] refColumns = {"RULE_ID"};
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Conditional_Formatting_Rule") : new Table("Conditional_Formatting_Rule", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Conditional_Formatting") : new Table("Conditional_Formatting", refTableAlias);
		return new Join(baseTable, refTable,
			baseColumns, refColumns, joinType);
	}
	
	/**
	 * In the reversed form baseTableAlias names Conditional_Formatting and refTableAlias names
	 * Conditional_Formatting_Rule.
	 */
	public static Join getReversedRuleIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"RULE_ID"};
		String[] baseColumns = {"RULE_ID"};

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Conditional_Formatting_Rule") : new Table("Conditional_Formatting_Rule", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Conditional_Formatting") : new Table("Conditional_Formatting", baseTableAlias);
		return new Join(baseTable, refTable,
			baseColumns, refColumns, joinType);
	}
}
