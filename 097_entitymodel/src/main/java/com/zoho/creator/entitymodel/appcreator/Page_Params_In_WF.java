/*
 * Maps one row of the Page_Params_In_WF table, keyed by the pair fileId and paramId, to an
 * in-memory entity that lives inside an EntityDataSet. Values arrive through the two update
 * methods or the setters. updateRelations then resolves each id to its Workflow_Files or
 * Page_Params entity in the parent data set and records the link. Static helpers build
 * BeanPredicates, query Criteria and Joins over the same two columns, and evaluate applies the
 * operator codes those predicates carry to this instance. equals, hashCode and the Externalizable
 * methods look only at the two ids.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Because it is Externalizable, the serialized form is only what writeExternal writes;
 * parentDataSet and the related beans are not carried.
 */
public  class Page_Params_In_WF implements Entity,Externalizable{
	
	static final long serialVersionUID = -164664628;
	
	/**
	 * Cached hash, where -1 means not yet computed; hashCode also starts its sum from this value.
	 */
	private int hashCode = -1;

	/**
	 * Data set that updateRelations uses to look up related entities. It stays null after the
	 * no-arg constructor, which Externalizable needs, until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Page_Params_In_WF(){
		hashCode                  = -1;
	}
	
	public Page_Params_In_WF(EntityDataSet parentDataSet){
		this.parentDataSet        = parentDataSet;
		hashCode                  = -1;
	}
	
	/**
	 * Copies only the two ids and restarts the hash cache. The related beans stay null, so the
	 * copy needs updateRelations in its new data set to relink them.
	 */
	public Page_Params_In_WF(EntityDataSet parentDataSet,Page_Params_In_WF source){
		this.parentDataSet        = parentDataSet;
		Page_Params_In_WF sourceEntity    = (Page_Params_In_WF)source;		
		hashCode                  = -1;
		
		this.fileId               = sourceEntity.getFileId();
		this.paramId              = sourceEntity.getParamId();
	}

	/**
	 * Used to place the entity in another data set; see the copying constructor for what is
	 * carried over.
	 */
	public  Entity getCopy(EntityDataSet parentDataSet){
		return new Page_Params_In_WF(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "Page_Params_In_WF";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet        = parentDataSet;
	}

	/**
	 * Key values follow pkColumns order, fileId then paramId, and either may still be null if it
	 * was never set.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[]{fileId,paramId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	/**
	 * Builds a persistence Row that holds only the two key columns, which are the only columns
	 * this entity maps.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Page_Params_In_WF");
		row.set("FILE_ID", fileId);
		row.set("PARAM_ID", paramId);
		return row;
	}

	/**
	 * Both column criteria use comparator 0 and are joined with and, so the result matches only
	 * the row that has both ids.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];

		Column FILE_IDColumn = new Column("Page_Params_In_WF","FILE_ID");
		pkCriteria = new Criteria(FILE_IDColumn,fileId, 0);

		Column PARAM_IDColumn = new Column("Page_Params_In_WF","PARAM_ID");
		pkCriteria = pkCriteria.and(new Criteria(PARAM_IDColumn,paramId, 0));
		
		return pkCriteria;
	}
	
	/**
	 * This order matches getPrimaryKey and the positions 0 and 1 used in update(EntityRow).
	 */
	private static String[] pkColumns = {"FILE_ID","PARAM_ID"};
	
	/**
	 * Returns the shared static array itself, so changing its contents also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True when every given name is one of the key columns, not when the set is complete. For
	 * example, isPrimaryKey("FILE_ID") is true, isPrimaryKey("FILE_ID","NAME") is false, and a
	 * call with no names is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0;i < keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null both for an unknown column name and for a key column that is not yet set.
	 */
	public Object get(String columnName){
		if("FILE_ID".equals(columnName)){
			return getFileId();
		}
		else if("PARAM_ID".equals(columnName)){
			return getParamId();
		}
		return null;
	}
	

	private Long fileId;
	private Long paramId;


	public void setFileId(Long fileId){
		this.fileId                       = fileId;
	}	
	

	public Long getFileId(){
		return fileId;
	}
	
	public void setParamId(Long paramId){
		this.paramId                      = paramId;
	}	
	

	public Long getParamId(){
		return paramId;
	}

	/**
	 * Related entities filled by updateRelations; they play no part in equals, hashCode or
	 * serialization.
	 */
	private  Workflow_Files fileIdBean;
	private  Page_Params paramIdBean;



	public void setFileIdBean(Workflow_Files fileIdBean){
		this.fileIdBean                       = fileIdBean;
	}
	

	public Workflow_Files getFileIdBean(){
		return fileIdBean;
	}



	public void setParamIdBean(Page_Params paramIdBean){
		this.paramIdBean                      = paramIdBean;
	}
	

	public Page_Params getParamIdBean(){
		return paramIdBean;
	}
	

	/**
	 * The Commons Collections allPredicate matches only objects for which both the fileId
	 * predicate and the paramId predicate hold.
	 */
	public static Predicate getPKPredicate(Long fileId,Long paramId){
		return PredicateUtils.allPredicate(new Predicate[]{fileIdEqual(fileId),paramIdEqual(paramId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table throws before any field changes. Each
	 * value is cast to Long and assigned as is, so a null value clears the field.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException{
		if(row == null){return;}

		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}

		setFileId((Long)row.get("FILE_ID"));
		setParamId((Long)row.get("PARAM_ID"));
	}

	/**
	 * Reads by position, 0 for FILE_ID and 1 for PARAM_ID. When only some columns are present,
	 * only those are overwritten and the others keep their current values.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row == null){return;}
		
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setFileId((Long)row.get(0));
			setParamId((Long)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setFileId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setParamId((Long)row.get(1));
			}
		}
	}
	
	/**
	 * parentDataSet must be set whenever either id is non-null, or the lookup throws
	 * NullPointerException. If no related entity is found, the bean field keeps its old value and
	 * no index entry is recorded.
	 */
	public void updateRelations(){

		Workflow_Files pageParamsInWfFk1Entity = null;		
		if(fileId != null){
			// If Workflow_Files reports WORKFLOW_ID as a key column, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(fileId);
				pageParamsInWfFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}
			else{
				BeanPredicate pageParamsInWfFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
				pageParamsInWfFk1Entity = (Workflow_Files)parentDataSet.getEntity(pageParamsInWfFk1Predicate);
			}
		}
		
		if(pageParamsInWfFk1Entity != null){
			setFileIdBean(pageParamsInWfFk1Entity);
			// Passes the found entity, this row and the column name to the data set's relation
			// index.
			parentDataSet.updateRelationIndex(pageParamsInWfFk1Entity,this,"FILE_ID");
		}
		Page_Params pageParamsInWfFk2Entity = null;		
		if(paramId != null){
			// Makes the same choice as for the file id, here for Page_Params and its PARAM_ID
			// column.
			if(Page_Params.isPrimaryKey("PARAM_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(paramId);
				pageParamsInWfFk2Entity = (Page_Params)parentDataSet.getEntity("Page_Params",key);
			}
			else{
				BeanPredicate pageParamsInWfFk2Predicate = Page_Params.paramIdEqual(paramId);
				pageParamsInWfFk2Entity = (Page_Params)parentDataSet.getEntity(pageParamsInWfFk2Predicate);
			}
		}
		
		if(pageParamsInWfFk2Entity != null){
			setParamIdBean(pageParamsInWfFk2Entity);
			parentDataSet.updateRelationIndex(pageParamsInWfFk2Entity,this,"PARAM_ID");
		}
	}
	
	/**
	 * Uses the same operator codes as the static predicate factories below, for example 0 as in
	 * fileIdEqual and 8 as in fileIdIn. Codes 4 to 7 cast value to Long and codes 8 and 9 cast it
	 * to Collection, so a value of another type throws ClassCastException. Any other code or
	 * column name gives false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("FILE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFileId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFileId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFileId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFileId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
			}
		}
		else if("PARAM_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getParamId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getParamId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParamId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParamId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getParamId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getParamId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getParamId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids and treats two nulls as equal; parentDataSet and the related beans
	 * are ignored.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Page_Params_In_WF)){
			return false;
		}
		Page_Params_In_WF passedPage_Params_In_WF = (Page_Params_In_WF)object;
	
		boolean isPassedFileIdNull = passedPage_Params_In_WF.getFileId() == null;
		boolean isThisFileIdNull   = fileId == null;
	
		if(isPassedFileIdNull || isThisFileIdNull){
			if(isPassedFileIdNull != isThisFileIdNull){
				return false;
			}
		}
		else if(!passedPage_Params_In_WF.getFileId().equals(fileId)){
			return false;
		}
	
	
		boolean isPassedParamIdNull = passedPage_Params_In_WF.getParamId() == null;
		boolean isThisParamIdNull   = paramId == null;
	
		if(isPassedParamIdNull || isThisParamIdNull){
			if(isPassedParamIdNull != isThisParamIdNull){
				return false;
			}
		}
		else if(!passedPage_Params_In_WF.getParamId().equals(paramId)){
			return false;
		}
	
	
		return true;
	}
	
	/**
	 * Computed once and kept in the field, with the sum starting at -1, so fileId 5 and paramId 7
	 * give -1 + 5 + 7 = 11. Later setter calls do not change the cached value.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(fileId != null){
				hashCode += fileId.hashCode();
			}
			if(paramId != null){
				hashCode += paramId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Example output is Page_Params_In_WF={FILE_ID=5,PARAM_ID=7}, and an unset id prints as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);
		sb.append("PARAM_ID");
		sb.append(equal);
		sb.append(getParamId());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Each id is written as a marker byte: 112 for null, or 115 followed by the long value.
	 * readExternal must read the ids in this same order.
	 */
	public void writeExternal( ObjectOutput out )throws IOException{
		if(fileId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(fileId);
		}
	
		if(paramId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(paramId);
		}
	
	}
	
	/**
	 * Any marker other than 112 is taken as present and the long is then read. For a 112 marker
	 * the field is left as it is, which is null on a freshly built instance.
	 */
	public void readExternal( ObjectInput in )throws IOException, ClassNotFoundException{
		if(in.readByte() != 112){
			fileId = in.readLong();
		}
	
		if(in.readByte() != 112){
			paramId = in.readLong();
		}
	
	}


	/**
	 * Each factory pairs a column with the operator code that evaluate switches on; the In and
	 * NotIn forms take a list for codes 8 and 9.
	 */
	public static BeanPredicate fileIdEqual(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,0);
	}
	
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,4);
	}
	
	public static BeanPredicate fileIdGreaterThan(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,5);
	}
	
	public static BeanPredicate fileIdIn(List<Long> fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,8);
	}
	
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,6);
	}
	
	public static BeanPredicate fileIdLessThan(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,7);
	}
	
	public static BeanPredicate fileIdNotEqual(Long fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,1);
	}
	
	public static BeanPredicate fileIdNotIn(List<Long> fileId){
		return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,9);
	}





	/**
	 * These use the same codes as the fileId factories, applied to PARAM_ID.
	 */
	public static BeanPredicate paramIdEqual(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,0);
	}
	
	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,4);
	}
	
	public static BeanPredicate paramIdGreaterThan(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,5);
	}
	
	public static BeanPredicate paramIdIn(List<Long> paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,8);
	}
	
	public static BeanPredicate paramIdLessThanOrEqual(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,6);
	}
	
	public static BeanPredicate paramIdLessThan(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,7);
	}
	
	public static BeanPredicate paramIdNotEqual(Long paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,1);
	}
	
	public static BeanPredicate paramIdNotIn(List<Long> paramId){
		return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,9);
	}

	
	/**
	 * Joins Workflow_Files.WORKFLOW_ID as the base side to this table's FILE_ID as the reference
	 * side; the reversed form swaps which table is the base.
	 */
	public static Join getFileIdJoin(int joinType){
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns  = new String[]{"FILE_ID"};
		
		return new Join("Workflow_Files","Page_Params_In_WF",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedFileIdJoin(int joinType){
		String[] refColumns  = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"FILE_ID"};
		
		return new Join("Page_Params_In_WF","Workflow_Files",baseColumns,refColumns,joinType);
	}
	
	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"WORKFLOW_ID"};
		String[] refColumns  = new String[]{"FILE_ID"};

		Table baseTable = null;
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Workflow_Files",baseTableAlias);
		}
		else{
			baseTable = new Table("Workflow_Files");
		}
		
		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Page_Params_In_WF",refTableAlias);
		}
		else{
			refTable = new Table("Page_Params_In_WF");
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Here this table is the base side, so baseTableAlias applies to it and refTableAlias applies
	 * to Workflow_Files.
	 */
	public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns  = new String[]{"WORKFLOW_ID"};
		String[] baseColumns = new String[]{"FILE_ID"};

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Workflow_Files",refTableAlias);
		}
		else{
			refTable = new Table("Workflow_Files");
		}		
		
		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Page_Params_In_WF",baseTableAlias);
		}
		else{
			baseTable = new Table("Page_Params_In_WF");
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


	
	/**
	 * Both sides use a column named PARAM_ID, with Page_Params as the base and this table as the
	 * reference.
	 */
	public static Join getParamIdJoin(int joinType){
		String[] baseColumns = new String[]{"PARAM_ID"};
		String[] refColumns  = new String[]{"PARAM_ID"};
		
		return new Join("Page_Params","Page_Params_In_WF",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedParamIdJoin(int joinType){
		String[] refColumns  = new String[]{"PARAM_ID"};
		String[] baseColumns = new String[]{"PARAM_ID"};
		
		return new Join("Page_Params_In_WF","Page_Params",baseColumns,refColumns,joinType);
	}
	
	public static Join getParamIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"PARAM_ID"};
		String[] refColumns  = new String[]{"PARAM_ID"};

		Table baseTable = null;
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Page_Params",baseTableAlias);
		}
		else{
			baseTable = new Table("Page_Params");
		}
		
		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Page_Params_In_WF",refTableAlias);
		}
		else{
			refTable = new Table("Page_Params_In_WF");
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * As with the reversed file join, baseTableAlias names this table and refTableAlias names
	 * Page_Params.
	 */
	public static Join getReversedParamIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns  = new String[]{"PARAM_ID"};
		String[] baseColumns = new String[]{"PARAM_ID"};

		Table refTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Page_Params",refTableAlias);
		}
		else{
			refTable = new Table("Page_Params");
		}		
		
		Table baseTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Page_Params_In_WF",baseTableAlias);
		}
		else{
			baseTable = new Table("Page_Params_In_WF");
		}
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
