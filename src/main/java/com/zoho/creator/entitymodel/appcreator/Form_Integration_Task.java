/*
 * Holds one row of the Form_Integration_Task table in memory: the key INTEG_TASK_ID, a TASK_ID
 * that refers to a Form_Tasks row, and SERVICE_NAME. Column values arrive through update, either
 * from a Row by column name or from an EntityRow by position. updateRelations then uses the parent
 * EntityDataSet to find the matching Form_Tasks entity and record the link. evaluate tests a
 * column against a value by numeric operation code, and the static factories build BeanPredicate
 * objects carrying those same codes. Equality, hashing, the primary key and key lookups rest on
 * INTEG_TASK_ID alone, and the three column values round-trip through Externalizable in a fixed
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

public class Form_Integration_Task implements Entity, Externalizable{

	static final long serialVersionUID = -1357004713;
	
	/**
	 * Cache for hashCode(); -1 means not yet computed, and each constructor resets it so a new or
	 * copied object starts uncached.
	 */
	private int hashCode = -1;//No I18N
	/**
	 * Set by the constructors or setParentDataSet; updateRelations dereferences it whenever taskId
	 * is non-null, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor; objects rebuilt through it have no parent
	 * data set until setParentDataSet is called.
	 */
	public Form_Integration_Task(){
		hashCode = -1;
	}
	
	public Form_Integration_Task(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; taskIdBean is not copied and stays null until
	 * updateRelations runs against the new parent data set.
	 */
	public Form_Integration_Task(EntityDataSet parentDataSet, Form_Integration_Task source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.integTaskId = source.getIntegTaskId();
		this.taskId = source.getTaskId();
		this.serviceName = source.getServiceName();
	}
	
	/**
	 * Lookup key made from INTEG_TASK_ID alone, with its hash fixed at construction; keys are
	 * equal only when both are exactly this class and hold the same id.
	 */
	public static class FormIntegrationTaskEntityKey implements EntityKey {
		
		private final long integTaskId;
		
		private final int hashCode;

		public FormIntegrationTaskEntityKey(long integTaskId) {
			this.integTaskId = integTaskId;
			// Long.hashCode folds the high and low 32 bits, so 5 hashes to 5, while 4294967297
			// (high word 1, low word 1) hashes to 0.
			this.hashCode = Long.hashCode(integTaskId);
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
			FormIntegrationTaskEntityKey passedEntityKey = (FormIntegrationTaskEntityKey)object;
			if (this.integTaskId != passedEntityKey.integTaskId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return hashCode;
		}

		public String toString() {
			return "[" + integTaskId  + "]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {

		return new Form_Integration_Task(parentDataSet, (Form_Integration_Task)this);
	}
	
	@Override
	public String getTableNameInDataBase() {

		return "Form_Integration_Task";//No I18N
	}
	
	@Override
	public EntityDataSet getParentDataSet(){

		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){

		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){

		// The key takes a primitive long, so a null integTaskId is unboxed here and throws
		// NullPointerException.
		return new FormIntegrationTaskEntityKey(this.integTaskId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Form_Integration_Task");//No I18N
		row.set("INTEG_TASK_ID", this.integTaskId);//No I18N
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column INTEG_TASK_IDColumn=new Column("Form_Integration_Task","INTEG_TASK_ID");//No I18N
		pkCriteria=new Criteria(INTEG_TASK_IDColumn,this.integTaskId,0);
		return pkCriteria;
	}
	
	/**
	 * Single-column primary key list read by isPrimaryKey; getPKColumnDetails hands out this same
	 * array, not a copy, so writing into it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"INTEG_TASK_ID"};//No I18N
	private Long integTaskId;
	private Long taskId;
	private String serviceName;
	private Form_Tasks taskIdBean;
	
	public static String[] getPKColumnDetails()//No I18N
	{
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is a key column, so it tests for a subset:
	 * ("INTEG_TASK_ID") gives true, ("INTEG_TASK_ID","TASK_ID") gives false, and an empty argument
	 * list skips the loop and gives true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int i=0;i<columnNames.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Unknown column names return null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("INTEG_TASK_ID".equals(columnName))//No I18N
		{
			return this.getIntegTaskId();
		}
		if("TASK_ID".equals(columnName))//No I18N
		{
			return this.getTaskId();
		}
		if("SERVICE_NAME".equals(columnName))//No I18N
		{
			return this.getServiceName();
		}
		return null;
	}
	
	public void setIntegTaskId(Long integTaskId)
	{
		this.integTaskId=integTaskId;
	}
	
	public Long getIntegTaskId()
	{
		return this.integTaskId;
	}
	
	public void setTaskId(Long taskId)
	{
		this.taskId=taskId;
	}
	
	public Long getTaskId()
	{
		return this.taskId;
	}
	
	public void setServiceName(String serviceName)
	{
		this.serviceName=serviceName;
	}
	
	public String getServiceName()
	{
		return this.serviceName;
	}
	
	public void setTaskIdBean(Form_Tasks taskIdBean)
	{
		this.taskIdBean=taskIdBean;
	}
	
	public Form_Tasks getTaskIdBean()
	{
		return this.taskIdBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, which matches exactly when that
	 * one predicate does.
	 */
	public static Predicate getPKPredicate(Long integTaskId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{integTaskIdEqual(integTaskId)});
	}
	
	/**
	 * A null row is ignored. Every column is overwritten, and a value of another type fails the
	 * cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setIntegTaskId((Long)row.get("INTEG_TASK_ID"));
		this.setTaskId((Long)row.get("TASK_ID"));
		this.setServiceName((String)row.get("SERVICE_NAME"));
	}
	
	/**
	 * Reads by position: 0 is INTEG_TASK_ID, 1 is TASK_ID, 2 is SERVICE_NAME. When only some
	 * values are present, the absent columns keep their current values instead of being cleared.
	 */
	public void update(EntityRow row) throws SQLException{

		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				this.setIntegTaskId((Long)row.get(0));
				this.setTaskId((Long)row.get(1));
				this.setServiceName((String)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setIntegTaskId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setTaskId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setServiceName((String)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves TASK_ID to a Form_Tasks entity inside the parent data set. It uses a key lookup
	 * when Form_Tasks reports TASK_ID as a key column, otherwise a predicate search. When nothing
	 * is found, or taskId is null, taskIdBean is left as it was, not cleared.
	 */
	public void updateRelations()
	{
		Form_Tasks integTaskFkEntity = null;
		if(taskId != null)
		{
			if(Form_Tasks.isPrimaryKey("TASK_ID"))
			{
				Form_Tasks.FormTasksEntityKey integTaskFkEntityKey = new Form_Tasks.FormTasksEntityKey(taskId);
				integTaskFkEntity = (Form_Tasks)this.parentDataSet.getEntity("Form_Tasks",integTaskFkEntityKey);
			}
			else
			{
				BeanPredicate integTaskFkPredicate=Form_Tasks.taskIdEqual(taskId);
				integTaskFkEntity = (Form_Tasks)this.parentDataSet.getEntity(integTaskFkPredicate);
			}
		}
		if(integTaskFkEntity != null)
		{
			this.setTaskIdBean(integTaskFkEntity);
			// Registers this entity under the found Form_Tasks entity for the TASK_ID relation,
			// after the direct reference has been set.
			this.parentDataSet.updateRelationIndex(integTaskFkEntity, this, "TASK_ID");
		}
	}
	
	/**
	 * Operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, and for
	 * SERVICE_NAME only 10 starts with, 11 ends with, 12 contains, 13 not contains. Any other code
	 * or column falls through to false. The ordering cases cast the argument to Long or String,
	 * and in/not in cast it to Collection, so a mismatched type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object object, int operation)
	{
		if("INTEG_TASK_ID".equals(columnName))//No I18N
		{
			switch (operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getIntegTaskId(),object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIntegTaskId(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getIntegTaskId(),(Long)object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getIntegTaskId(),(Long)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getIntegTaskId(),(Long)object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getIntegTaskId(),(Long)object);
				case 8:
					return BeanPredicateUtil.in(this.getIntegTaskId(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(this.getIntegTaskId(),(Collection)object);
			}
		}
		else if("TASK_ID".equals(columnName))//No I18N
		{
			switch (operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTaskId(),object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTaskId(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTaskId(),(Long)object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTaskId(),(Long)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTaskId(),(Long)object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTaskId(),(Long)object);
				case 8:
					return BeanPredicateUtil.in(this.getTaskId(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(this.getTaskId(),(Collection)object);
			}
		}
		else if("SERVICE_NAME".equals(columnName))//No I18N
		{
			switch (operation)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getServiceName(),object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getServiceName(),object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(),(String)object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getServiceName(),(String)object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(),(String)object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getServiceName(),(String)object);
				case 8:
					return BeanPredicateUtil.in(this.getServiceName(),(Collection)object);
				case 9:
					return BeanPredicateUtil.notIn(this.getServiceName(),(Collection)object);
				case 10:
					return BeanPredicateUtil.startsWith(this.getServiceName(),(String)object);
				case 11:
					return BeanPredicateUtil.endsWith(this.getServiceName(),(String)object);
				case 12:
					return BeanPredicateUtil.contains(this.getServiceName(),(String)object);
				case 13:
					return BeanPredicateUtil.notContains(this.getServiceName(),(String)object);
			}
		}
		return false;
	}
	
	/**
	 * Only INTEG_TASK_ID is compared, so two rows with the same id but different TASK_ID or
	 * SERVICE_NAME are equal. Two rows whose ids are both null are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if(!(object instanceof Form_Integration_Task))
		{
			return false;
		}
		Form_Integration_Task passedForm_Integration_Task = (Form_Integration_Task)object;

		boolean isPassedIntegTaskIdNull = passedForm_Integration_Task.getIntegTaskId() == null;
		boolean isThisIntegTaskIdNull = this.integTaskId == null;
		// Both ids present: compare them. Exactly one null: unequal. Both null falls through to
		// true.
		if (!isPassedIntegTaskIdNull && !isThisIntegTaskIdNull) {
			if(!passedForm_Integration_Task.getIntegTaskId().equals(this.integTaskId)){
				return false;
			}
		}
		else if (isPassedIntegTaskIdNull != isThisIntegTaskIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The value is cached once computed: id 5 gives -1 + 5 = 4, and later calls return 4 even if
	 * setIntegTaskId changes the id afterward. A null id leaves -1, which matches equals treating
	 * null ids as equal. Don't change the id of an object held in a hashed collection.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.integTaskId != null)
			{
				hashCode += this.integTaskId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output: Form_Integration_Task={INTEG_TASK_ID=5,TASK_ID=7,SERVICE_NAME=null}.
	 */
	public String toString()
	{
		String equal="=";//No I18N
		String comma = ",";//No I18N
		
		StringBuilder stringBuilder = new StringBuilder();

		stringBuilder.append(this.getTableNameInDataBase());
		stringBuilder.append(equal);
		stringBuilder.append("{");//No I18N
		stringBuilder.append("INTEG_TASK_ID");//No I18N
		stringBuilder.append(equal).append(this.getIntegTaskId());
		stringBuilder.append(comma);
		stringBuilder.append("TASK_ID");//No I18N
		stringBuilder.append(equal).append(this.getTaskId());
		stringBuilder.append(comma);
		stringBuilder.append("SERVICE_NAME");//No I18N
		stringBuilder.append(equal).append(this.getServiceName());
		
		stringBuilder.append("}");//No I18N
		return stringBuilder.toString();
	}
	
	/**
	 * Each field is written in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value. readExternal depends on this exact order. parentDataSet, taskIdBean and the hash
	 * cache are not written.
	 */
	public void writeExternal(ObjectOutput objOutput) throws IOException
	{
		if(this.integTaskId == null)
		{
			objOutput.writeByte('p');
		}
		else
		{
			objOutput.writeByte('s');
			objOutput.writeLong(this.integTaskId.longValue());
		}
		if(this.taskId == null)
		{
			objOutput.writeByte('p');
		}
		else
		{
			objOutput.writeByte('s');
			objOutput.writeLong(this.taskId.longValue());
		}
		if(this.serviceName == null)
		{
			objOutput.writeByte('p');
		}
		else
		{
			objOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the name
			// is longer than 65535 bytes.
			objOutput.writeUTF(this.serviceName);
		}
	}
	
	public void readExternal(ObjectInput objInput) throws IOException,ClassNotFoundException
	{
		// Parses as (readByte() == 'p') == false, so any marker other than 'p' means a value
		// follows. After a 'p' the field is not assigned and keeps whatever value it already had.
		if(objInput.readByte() == 'p' == false)
		{
			this.integTaskId = objInput.readLong();
		}
		if(objInput.readByte() == 'p' == false)
		{
			this.taskId = objInput.readLong();
		}
		if(objInput.readByte() == 'p' == false)
		{
			this.serviceName = objInput.readUTF();
		}
	}

	/**
	 * Each factory pairs a column with the same operation code that evaluate switches on, for
	 * example code 0 for equality here and 4 for greater-than-or-equal below.
	 */
	public static BeanPredicate integTaskIdEqual(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,0);
	}
	
	public static BeanPredicate integTaskIdGreaterThanOrEqual(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,4);
	}
	
	public static BeanPredicate integTaskIdGreaterThan(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,5);
	}
	
	/**
	 * The list is passed as the value for code 8, which evaluate handles as membership in a
	 * Collection.
	 */
	public static BeanPredicate integTaskIdIn(List<Long> integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,8);
	}
	
	public static BeanPredicate integTaskIdLessThanOrEqual(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,6);
	}
	
	public static BeanPredicate integTaskIdLessThan(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,7);
	}
	
	public static BeanPredicate integTaskIdNotEqual(Long integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,1);
	}
	
	public static BeanPredicate integTaskIdNotIn(List<Long> integTaskId)
	{
		return new BeanPredicate("Form_Integration_Task","INTEG_TASK_ID",integTaskId,9);
	}

	public static BeanPredicate taskIdEqual(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,0);
	}
	
	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,4);
	}
	
	public static BeanPredicate taskIdGreaterThan(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,5);
	}
	
	public static BeanPredicate taskIdIn(List<Long> taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,8);
	}
	
	public static BeanPredicate taskIdLessThanOrEqual(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,6);
	}
	
	public static BeanPredicate taskIdLessThan(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,7);
	}
	
	public static BeanPredicate taskIdNotEqual(Long taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,1);
	}
	
	public static BeanPredicate taskIdNotIn(List<Long> taskId)
	{
		return new BeanPredicate("Form_Integration_Task","TASK_ID",taskId,9);
	}

	/**
	 * The text-matching codes 10 to 13 exist only for SERVICE_NAME; evaluate returns false for
	 * them on the two Long columns.
	 */
	public static BeanPredicate serviceNameContains(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,12);
	}
	
	public static BeanPredicate serviceNameEndsWith(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,11);
	}
	
	public static BeanPredicate serviceNameNotContains(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,13);
	}
	
	public static BeanPredicate serviceNameStartsWith(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,10);
	}
	
	public static BeanPredicate serviceNameEqual(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,0);
	}
	
	public static BeanPredicate serviceNameIn(List<String> serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,8);
	}
	
	public static BeanPredicate serviceNameNotEqual(String serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,1);
	}
	
	public static BeanPredicate serviceNameNotIn(List<String> serviceName)
	{
		return new BeanPredicate("Form_Integration_Task","SERVICE_NAME",serviceName,9);
	}
	
	
	/**
	 * Joins Form_Tasks as the base table to Form_Integration_Task as the referenced table on
	 * TASK_ID = TASK_ID, with the caller's join type.
	 */
	public static Join getTaskIdJoin(int joinType)
	{
		String[] baseColumns= {"TASK_ID"};//No I18N
		String[] refColumns = {"TASK_ID"};//No I18N
		Join join = new Join("Form_Tasks","Form_Integration_Task",baseColumns,refColumns,joinType);//No I18N
		return join;
	}
	
	/**
	 * Same TASK_ID column pair as getTaskIdJoin, but Form_Integration_Task is the base table and
	 * Form_Tasks the referenced one.
	 */
	public static Join getReversedTaskIdJoin(int joinType)
	{
		String[] refColumns = {"TASK_ID"};//No I18N
		String[] baseColumns= {"TASK_ID"};//No I18N
		Join taskIdJoin = new Join("Form_Integration_Task","Form_Tasks",baseColumns,refColumns,joinType);//No I18N
		return taskIdJoin;
	}
	
	/**
	 * baseTableAlias applies to Form_Tasks and refTableAlias to Form_Integration_Task. A null or
	 * empty alias falls back to the plain table name.
	 */
	public static Join getTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns= {"TASK_ID"};//No I18N
		String[] refColumns = {"TASK_ID"};//No I18N
		Table baseTable = null;
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Tasks",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Form_Tasks");//No I18N
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Integration_Task",refTableAlias);//No I18N
		}
		else
		{
			refTable = new Table("Form_Integration_Task");//No I18N
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		
	/**
	 * Aliases follow the reversed roles: baseTableAlias names Form_Integration_Task and
	 * refTableAlias names Form_Tasks, each falling back to the plain table when null or empty.
	 */
	public static Join getReversedTaskIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TASK_ID"};//No I18N
		String[] baseColumns= {"TASK_ID"};//No I18N
		Table baseTable = null;
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Form_Tasks",refTableAlias);
		}
		else
		{
			refTable = new Table("Form_Tasks");//No I18N
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Form_Integration_Task",baseTableAlias);//No I18N
		}
		else
		{
			baseTable = new Table("Form_Integration_Task");//No I18N
		}
		Join taskIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return taskIdJoin;
	}
}
