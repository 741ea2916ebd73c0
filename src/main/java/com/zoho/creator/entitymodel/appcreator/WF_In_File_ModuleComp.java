/*
 * Maps one row of the WF_In_File_ModuleComp table, whose two Long columns FILE_ID and
 * MODULE_COMPONENT_ID together form the key and also point at Workflow_Files and Form_Component
 * rows. Values arrive through update(Row), update(EntityRow), the copy constructor or
 * readExternal. After that, updateRelations looks up the referenced entities in parentDataSet, so
 * that field must be set before it is called with a non-null id. Static factories build
 * BeanPredicates, whose operator codes evaluate dispatches on for in-memory filtering, plus
 * Criteria and Join objects for database queries.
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

public class WF_In_File_ModuleComp implements Entity, Externalizable{

	static final long serialVersionUID = -2098794560L;

	/**
	 * Externalizable needs a public no-arg constructor to rebuild instances before readExternal
	 * runs; -1 marks the cached hash as not yet computed.
	 */
	public WF_In_File_ModuleComp()
	{	this.hashCode = -1;
	}
	public WF_In_File_ModuleComp(EntityDataSet parentDataSet)
	{	this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
			
	/**
	 * Only the two ids are copied; the relation beans stay null, so updateRelations has to run on
	 * the copy to resolve them inside the new data set.
	 */
	public WF_In_File_ModuleComp(EntityDataSet parentDataSet, WF_In_File_ModuleComp e) 
	{	
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.fileId = e.getFileId();
		this.moduleComponentId = e.getModuleComponentId();
		
	}

	//EntityKey class
	public static class WFInFileModuleCompEntityKey implements EntityKey
	{	
		private final int hashcode;
		private final long fileId;
		private final long moduleComponentId;
		
		/**
		 * Used by getPrimaryKey with the values in pkColumns order, fileId then moduleComponentId.
		 * Each element is cast to Long and unboxed into a long, so a null element throws
		 * NullPointerException and a non-Long throws ClassCastException.
		 */
		protected WFInFileModuleCompEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.fileId = (Long) pkColArray[0];
			this.moduleComponentId = (Long) pkColArray[1];
			// The hash starts at -1 and adds both Long hashes, e.g. ids 5 and 7 give -1 + 5 + 7 =
			// 11, the same sum the entity's own hashCode yields for those ids. Swapped pairs such
			// as (5,7) and (7,5) collide, and equals still tells them apart.
			int hashValue =  -1;
			hashValue += Long.hashCode(fileId);
			hashValue += Long.hashCode(moduleComponentId);
			this.hashcode = hashValue;
		}

		public WFInFileModuleCompEntityKey(long fileId,long moduleComponentId)
		{
			this.fileId = fileId;
			this.moduleComponentId = moduleComponentId;
			int hashValue =  -1;
			hashValue += Long.hashCode(fileId);
			hashValue += Long.hashCode(moduleComponentId);
			this.hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}

			if(this == object)
			{
				return true;
			}

			if(!(object instanceof WFInFileModuleCompEntityKey))
			{
				return false;
			}

			WFInFileModuleCompEntityKey passedEntityKey = (WFInFileModuleCompEntityKey)object;

			// Fields are primitives here, so plain != compares values, not boxed references.
			if(fileId != passedEntityKey.fileId)
			{
				return false;
			}

			if(moduleComponentId != passedEntityKey.moduleComponentId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		@Override
		public String toString()
		{
			// Renders the key as "[fileId,moduleComponentId]", e.g. "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace);
			sb.append(fileId);
			sb.append(comma);
			sb.append(moduleComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	//Entity Copy
	public Entity getCopy(EntityDataSet parentDataSet) 
	{	return new WF_In_File_ModuleComp(parentDataSet, this);
	}

	//TableNameInDatabase
	public String getTableNameInDataBase() 
	{	return "WF_In_File_ModuleComp";
	}

	private EntityDataSet parentDataSet;

	public EntityDataSet getParentDataSet()
	{	return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) 
	{	this.parentDataSet = parentDataSet;
	}

	//EntityKey from PK of Entity
	public EntityKey getPrimaryKey()
	{	Object[] pkValues = {fileId, moduleComponentId};
		// The Long fields are passed unchanged into the varargs constructor, so a null id makes
		// key creation throw on unboxing; both ids must be set first.
		return new WFInFileModuleCompEntityKey(pkValues);
	}

	//Row with entries of only PK
	public Row getRowWithPK() 
	{	Row row = new Row("WF_In_File_ModuleComp");
		// Both key columns are set, and they are the only columns this class maps, so the row
		// holds the entity's full key.
		row.set("FILE_ID", fileId);
		row.set("MODULE_COMPONENT_ID", moduleComponentId);
		return row;
	}

	//Primary Key Criteria
	public Criteria getPrimaryKeyCriteria()
	{	Criteria pkCriteria = null;


		Predicate[] pkPredicates = new Predicate[2];

		Column FILE_IDColumn = new Column("WF_In_File_ModuleComp", "FILE_ID");
		// Operator code 0 is the same code evaluate and fileIdEqual use for equality; the result
		// matches FILE_ID = fileId AND MODULE_COMPONENT_ID = moduleComponentId.
		pkCriteria = new Criteria(FILE_IDColumn, fileId, 0);


		Column MODULE_COMPONENT_IDColumn = new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(MODULE_COMPONENT_IDColumn, moduleComponentId, 0));

		return pkCriteria;		
	}

	public static String[] getPKColumnDetails() 
	{	return pkColumns;
	}

	/**
	 * Returns true only if every given name is one of the key columns, matched exactly with
	 * equals. isPrimaryKey("FILE_ID") is true, isPrimaryKey("FILE_ID", "X") is false, and a call
	 * with no names returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{	for(int i = 0; i < keys.length; i++)
		{	if(!ArrayUtils.contains(WF_In_File_ModuleComp.pkColumns, keys[i]))
			{	return false;
			}
		}
		return true;
	}

	/**
	 * The order here matches the varargs key constructor and the positional indexes 0 and 1 read
	 * in update(EntityRow).
	 */
	private static String[] pkColumns = {
		"FILE_ID" ,
		"MODULE_COMPONENT_ID",
	};

	/**
	 * Cached hash, -1 until hashCode computes it. The setters do not reset it, so the ids should
	 * be in place before the entity is hashed.
	 */
	private int hashCode;
	private Long fileId;
	private Long moduleComponentId;

	//Relational entities
	private Workflow_Files fileIdBean;
	/**
	 * Filled only by updateRelations; neither bean is copied, written or read by readExternal.
	 */
	private Form_Component moduleComponentIdBean;

	//Get by column name
	public Object get(String columnName)
	{	Object value = null;
		// Names other than the two key columns fall through and return null, the same as an unset
		// id.
		if ("FILE_ID".equals(columnName)) {
			value = getFileId();
		}
		else if ("MODULE_COMPONENT_ID".equals(columnName)) {
			value = getModuleComponentId();
		}
		return value;

	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Long getFileId() {
		return fileId;
	}


	public void setModuleComponentId(Long moduleComponentId) {
		this.moduleComponentId = moduleComponentId;
	}

	public Long getModuleComponentId() {
		return moduleComponentId;
	}



	public void setFileIdBean(Workflow_Files fileIdBean) {
		this.fileIdBean = fileIdBean;
	}

	public Workflow_Files getFileIdBean() {
		return fileIdBean;
	}

	public void setModuleComponentIdBean(Form_Component moduleComponentIdBean) {
		this.moduleComponentIdBean = moduleComponentIdBean;
	}

	public Form_Component getModuleComponentIdBean() {
		return moduleComponentIdBean;
	}

	/**
	 * allPredicate is true only when both equality predicates match, so this selects exactly one
	 * key pair.
	 */
	public static Predicate getPKPredicate(Long fileId,Long moduleComponentId)
	{	return PredicateUtils.allPredicate(new Predicate[]{
														 fileIdEqual(fileId),
														 moduleComponentIdEqual(moduleComponentId),
														});

	}


	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{	if (row == null) {
			// A null row is ignored and leaves the entity unchanged.
			return;
		}
		// The row's original table name must equal this table's name exactly, or nothing is set.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Both columns are overwritten, with null when the row lacks a value. A non-Long value
		// throws ClassCastException.
		setFileId((Long)row.get("FILE_ID")) ;
		setModuleComponentId((Long)row.get("MODULE_COMPONENT_ID")) ;
	}
	//EntityRow update
	public void update(EntityRow row) throws SQLException 
	{	if(row == null)
		{	return;
		}

		// Indexes 0 and 1 below follow the pkColumns order, FILE_ID then MODULE_COMPONENT_ID.
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{	throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{	

			setFileId((Long) row.get(0));
			setModuleComponentId((Long) row.get(1));
		}
		else
		{

			// For a partial row, only columns reported present are set, so absent columns keep
			// their current values instead of becoming null.
			if(row.isColumnValuePresent(0))
			{	setFileId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{	setModuleComponentId((Long) row.get(1));
			}
		}

	}

	/**
	 * For each non-null id, finds the referenced entity in parentDataSet, by entity key when the
	 * target column is that entity's key and otherwise by a predicate search. A found entity is
	 * stored as the bean and registered in the data set's relation index under this table's column
	 * name. When nothing is found, the bean and the index are left as they were.
	 */
	public void updateRelations() 
	{
		Workflow_Files wfInFileModulecompFk1Entity = null; 
		// FILE_ID refers to Workflow_Files.WORKFLOW_ID, the same column pair getFileIdJoin joins
		// on.
		if(fileId != null)
		{	if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{	Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(this.fileId);
				wfInFileModulecompFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files", key);
			}
			else
			{	BeanPredicate wfInFileModulecompFk1Predicate = Workflow_Files.workflowIdEqual(this.fileId);
				wfInFileModulecompFk1Entity = (Workflow_Files)parentDataSet.getEntity(wfInFileModulecompFk1Predicate);
			}
		}

		if(wfInFileModulecompFk1Entity != null)
		{	setFileIdBean(wfInFileModulecompFk1Entity);
			parentDataSet.updateRelationIndex(wfInFileModulecompFk1Entity, this, "FILE_ID");
		}
		
		Form_Component wfInFileModulecompFk2Entity = null; 
		// MODULE_COMPONENT_ID refers to Form_Component.FORM_COMPONENT_ID, matching
		// getModuleComponentIdJoin.
		if(moduleComponentId != null)
		{	if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
			{	Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.moduleComponentId);
				wfInFileModulecompFk2Entity = (Form_Component)parentDataSet.getEntity("Form_Component", key);
			}
			else
			{	BeanPredicate wfInFileModulecompFk2Predicate = Form_Component.formComponentIdEqual(this.moduleComponentId);
				wfInFileModulecompFk2Entity = (Form_Component)parentDataSet.getEntity(wfInFileModulecompFk2Predicate);
			}
		}

		if(wfInFileModulecompFk2Entity != null)
		{	setModuleComponentIdBean(wfInFileModulecompFk2Entity);
			parentDataSet.updateRelationIndex(wfInFileModulecompFk2Entity, this, "MODULE_COMPONENT_ID");
		}
		
	}

	/**
	 * Operator codes match the predicate factories: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8
	 * in, 9 not in. An unknown column or any other code returns false. The range codes cast value
	 * to Long and codes 8 and 9 cast it to Collection, so a wrong type throws ClassCastException.
	 * Example: evaluate("FILE_ID", 10L, 5) calls BeanPredicateUtil.greaterThan(getFileId(), 10L).
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{	
		if("FILE_ID".equals(columnName))
		{	switch(operator) 
			{ 	case 0: {return BeanPredicateUtil.equal(getFileId(), value);}
			  	case 1: {return BeanPredicateUtil.notEqual(getFileId(), value);}
	
			  	case 4: {return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long)value);}
			  	case 5: {return BeanPredicateUtil.greaterThan(getFileId(), (Long)value);}
			  	case 6: {return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long)value);}
			  	case 7:  {return BeanPredicateUtil.lessThan(getFileId(), (Long)value);}

			  	case 8: {return BeanPredicateUtil.in(getFileId(), (Collection)value);}
			  	case 9: {return BeanPredicateUtil.notIn(getFileId(), (Collection)value);}
			}
		}
		else if("MODULE_COMPONENT_ID".equals(columnName))
		{	switch(operator) 
			{ 	case 0: {return BeanPredicateUtil.equal(getModuleComponentId(), value);}
			  	case 1: {return BeanPredicateUtil.notEqual(getModuleComponentId(), value);}
	
			  	case 4: {return BeanPredicateUtil.greaterThanOrEqual(getModuleComponentId(), (Long)value);}
			  	case 5: {return BeanPredicateUtil.greaterThan(getModuleComponentId(), (Long)value);}
			  	case 6: {return BeanPredicateUtil.lessThanOrEqual(getModuleComponentId(), (Long)value);}
			  	case 7:  {return BeanPredicateUtil.lessThan(getModuleComponentId(), (Long)value);}

			  	case 8: {return BeanPredicateUtil.in(getModuleComponentId(), (Collection)value);}
			  	case 9: {return BeanPredicateUtil.notIn(getModuleComponentId(), (Collection)value);}
			}
		}

		return false;
	}


	public boolean equals(Object object)
	{	if(object == null)
		{	return false;
		}

		if(this == object)
		{	return true;
		}

		if(!(object instanceof WF_In_File_ModuleComp))
		{	return false;
		}

		WF_In_File_ModuleComp passedWF_In_File_ModuleComp = (WF_In_File_ModuleComp) object;

		// Each id is compared null-safely: two nulls count as equal, one null against a value does
		// not, and two values are compared with Long.equals.
		boolean isPassedFileIdNull = passedWF_In_File_ModuleComp.getFileId() == null;
		boolean isThisFileIdNull = fileId == null;


		if(!isPassedFileIdNull && !isThisFileIdNull)
		{	if(!passedWF_In_File_ModuleComp.getFileId().equals(this.fileId))
			{	return false;
			}
		}
		else if(isPassedFileIdNull != isThisFileIdNull)
		{	return false;
		}

		boolean isPassedModuleComponentIdNull = passedWF_In_File_ModuleComp.getModuleComponentId() == null;
		boolean isThisModuleComponentIdNull = moduleComponentId == null;


		if(!isPassedModuleComponentIdNull && !isThisModuleComponentIdNull)
		{	if(!passedWF_In_File_ModuleComp.getModuleComponentId().equals(this.moduleComponentId))
			{	return false;
			}
		}
		else if(isPassedModuleComponentIdNull != isThisModuleComponentIdNull)
		{	return false;
		}

		return true;
	}

	/**
	 * Computed on the first call from the current ids, with null ids adding nothing. For ids 5 and
	 * 7 the result is 11, equal to the key's hash for that pair. If the sum comes back to -1, the
	 * next call computes it again and gets the same result.
	 */
	public int hashCode()
	{	if(hashCode == -1)
		{	if(fileId != null)
			{	hashCode += fileId.hashCode();
			}
			if(moduleComponentId != null)
			{	hashCode += moduleComponentId.hashCode();
			}
		}

		return hashCode;
	}	

	public String toString()
	{	String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(getFileId());
		sb.append(comma);

		sb.append("MODULE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getModuleComponentId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte followed by an optional value: 'p' alone for null, or
	 * 's' then an 8-byte long. Ids 5 and null give 's', 5L, 'p', 10 bytes in all. readExternal
	 * must read the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{	
		if(fileId == null)
		{	out.writeByte('p');
		}
		else
		{	out.writeByte('s');
			out.writeLong(fileId);
		}

		if(moduleComponentId == null)
		{	out.writeByte('p');
		}
		else
		{	out.writeByte('s');
			out.writeLong(moduleComponentId);
		}

	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{	
		// Any byte other than 'p' is taken to mean a value follows. On a 'p' the field is left
		// untouched, which is null on an object built by the no-arg constructor. parentDataSet and
		// the beans are not part of the stream.
		if(in.readByte() != 'p')
		{	fileId = in.readLong();
		}

		if(in.readByte() != 'p')
		{	moduleComponentId = in.readLong();
		}

	}

	//Predicates on column values

	public static BeanPredicate fileIdEqual(Long fileId) {
		// Every factory tags its predicate with this table, a column and one of the operator codes
		// that evaluate handles; the In and NotIn variants take a list of ids.
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 4);
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 6);
	}
	public static BeanPredicate fileIdLessThan(Long fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 7);
	}
	public static BeanPredicate fileIdNotEqual(Long fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "FILE_ID", fileId, 9);
	}

	public static BeanPredicate moduleComponentIdEqual(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 0);
	}

	public static BeanPredicate moduleComponentIdGreaterThanOrEqual(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 4);
	}
	public static BeanPredicate moduleComponentIdGreaterThan(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 5);
	}

	public static BeanPredicate moduleComponentIdIn(List<Long> moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 8);
	}

	public static BeanPredicate moduleComponentIdLessThanOrEqual(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 6);
	}
	public static BeanPredicate moduleComponentIdLessThan(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 7);
	}
	public static BeanPredicate moduleComponentIdNotEqual(Long moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 1);
	}

	public static BeanPredicate moduleComponentIdNotIn(List<Long> moduleComponentId) {
		return new BeanPredicate("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID", moduleComponentId, 9);
	}

	//Relational joins

	public static Join getFileIdJoin(int joinType)
	{
		// Workflow_Files is the base table and this table the referenced one, joined on
		// WORKFLOW_ID = FILE_ID with the caller's join type.
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};

		return new Join("Workflow_Files","WF_In_File_ModuleComp",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFileIdJoin(int joinType)
	{
		// The reversed form swaps the roles, so this table is the base and Workflow_Files the
		// referenced one, on the same column pair.
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};

		return new Join("WF_In_File_ModuleComp","Workflow_Files",baseColumns,refColumns,joinType);
	}

	public static Join getFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"WORKFLOW_ID"};
		String[] refColumns = {"FILE_ID"};

		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Workflow_Files", baseTableAlias):new Table("Workflow_Files");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("WF_In_File_ModuleComp", refTableAlias):new Table("WF_In_File_ModuleComp");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedFileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"WORKFLOW_ID"};
		String[] baseColumns = {"FILE_ID"};

		// The aliases follow their tables' roles here: refTableAlias names Workflow_Files and
		// baseTableAlias names this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Workflow_Files", refTableAlias):new Table("Workflow_Files");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("WF_In_File_ModuleComp", baseTableAlias):new Table("WF_In_File_ModuleComp");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getModuleComponentIdJoin(int joinType)
	{
		// Form_Component is the base, joined on FORM_COMPONENT_ID = MODULE_COMPONENT_ID with this
		// table as the referenced side.
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"MODULE_COMPONENT_ID"};

		return new Join("Form_Component","WF_In_File_ModuleComp",baseColumns,refColumns,joinType);
	}

	public static Join getReversedModuleComponentIdJoin(int joinType)
	{
		// As with the file join, reversing puts this table on the base side without changing the
		// column pair.
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"MODULE_COMPONENT_ID"};

		return new Join("WF_In_File_ModuleComp","Form_Component",baseColumns,refColumns,joinType);
	}

	public static Join getModuleComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FORM_COMPONENT_ID"};
		String[] refColumns = {"MODULE_COMPONENT_ID"};

		// A null or empty alias falls back to the unaliased table, as in the file-id joins.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Form_Component", baseTableAlias):new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("WF_In_File_ModuleComp", refTableAlias):new Table("WF_In_File_ModuleComp");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedModuleComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FORM_COMPONENT_ID"};
		String[] baseColumns = {"MODULE_COMPONENT_ID"};

		// refTableAlias applies to Form_Component and baseTableAlias to this table, mirroring the
		// roles in the reversed join.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Form_Component", refTableAlias):new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("WF_In_File_ModuleComp", baseTableAlias):new Table("WF_In_File_ModuleComp");

		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
