/*
 * Represents one row of the Form_Tasks table as an entity bean with eight column fields, keyed by
 * TASK_ID alone. Values arrive either from a persistence Row or from an EntityRow, can be read
 * back by column name through get, and are tested against filter operations in evaluate, whose
 * operation codes match those baked into the static BeanPredicate factories. After loading,
 * updateRelations uses the parent data set to find the Form whose FORM_ID matches and caches it as
 * formIdBean. Equality and hashing depend on TASK_ID only, and writeExternal and readExternal
 * exchange the column fields in one fixed order with a marker byte before each.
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

import java.io.ByteArrayInputStream;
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

@SuppressWarnings("unused")
public class Form_Tasks implements Entity,Externalizable{

	/**
	 * Fixed serialization version identifier; the field layout itself is governed by writeExternal
	 * and readExternal, so any change to their order must be made in both.
	 */
	static final long serialVersionUID=-2126045497L;
	/**
	 * Cached hash value, with -1 meaning not yet computed; every constructor resets it so a new or
	 * copied bean computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks up the related Form through it, so it
	 * must be set before that call whenever formId is non-null.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable requires a public no-argument constructor; deserialization creates the bean
	 * through it and then fills the fields in readExternal.
	 */
	public Form_Tasks(){
		hashCode=-1;
	}

	public Form_Tasks(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the eight column fields from the given bean into a bean owned by the new data set.
	 * formIdBean is not copied, so the copy has no cached Form until updateRelations runs against
	 * the new data set. The taskConfig stream is the same object in both beans, so a read through
	 * one moves the position seen by the other.
	 */
	public Form_Tasks(EntityDataSet parentDataSet, Form_Tasks form_Tasks){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.taskId = form_Tasks.getTaskId();
		this.formId = form_Tasks.getFormId();
		this.taskName = form_Tasks.getTaskName();
		this.linkName = form_Tasks.getLinkName();
		this.description = form_Tasks.getDescription();
		this.type = form_Tasks.getType();
		this.taskConfig = form_Tasks.getTaskConfig();
		this.sequenceNumber = form_Tasks.getSequenceNumber();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Produces the copy through the copying constructor, which binds it to the supplied data
		// set instead of this bean's own.
		return new Form_Tasks( parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Form_Tasks";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey() {
		// The key wraps only taskId, so a bean whose taskId is still null yields a key holding
		// null.
		Object pkValue=taskId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}
        @Override
        public Row getRowWithPK()
        {
            // Builds a row that carries nothing but the key column, enough to identify this record
            // for lookups or deletes by primary key.
            Row row=new Row("Form_Tasks");
            row.set("TASK_ID",taskId);

            return row;
        }
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column TASK_IDColumn = new Column("Form_Tasks","TASK_ID");
		// Operation code 0 is equality, the same code that evaluate and taskIdEqual use.
		pkCriteria=new Criteria(TASK_IDColumn,taskId,0);
		return pkCriteria;
	}

	/**
	 * The primary key consists of the single column TASK_ID.
	 */
	private static String[] pkColumns={
		"TASK_ID"	};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column. For example ("TASK_ID") gives true,
	 * while ("TASK_ID", "FORM_ID") stops at FORM_ID and gives false. With no arguments the loop
	 * never runs and the result is true.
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
	 * Each of the next eight fields mirrors one table column, and all are nullable wrappers so an
	 * absent database value stays null instead of a default.
	 */
	private Long taskId;
	private Long formId;
	private String taskName;
	private String linkName;
	private String description;
	private Integer type;
	/**
	 * Holds the TASK_CONFIG column as an in-memory byte stream; its read position matters to
	 * writeExternal, which copies only the bytes not yet read.
	 */
	private ByteArrayInputStream taskConfig;
	private Integer sequenceNumber;
	/**
	 * Related Form bean, filled only by updateRelations; update, equals, toString and
	 * serialization all leave it out.
	 */
	private Form formIdBean;
	/**
	 * Maps a column name to its getter. An unknown name and a column whose value is null both
	 * return null, so callers cannot tell them apart, and formIdBean is not reachable by name.
	 */
	@Override
        public Object get(String column)
	{
		if("TASK_ID".equals(column))
		{
			return getTaskId();
		}
		else if("FORM_ID".equals(column))
		{
			return getFormId();
		}
		else if("TASK_NAME".equals(column))
		{
			return getTaskName();
		}
		else if("LINK_NAME".equals(column))
		{
			return getLinkName();
		}
		else if("DESCRIPTION".equals(column))
		{
			return getDescription();
		}
		else if("TYPE".equals(column))
		{
			return getType();
		}
		else if("TASK_CONFIG".equals(column))
		{
			return getTaskConfig();
		}
		else if("SEQUENCE_NUMBER".equals(column))
		{
			return getSequenceNumber();
		}
		return null;
	}
	public void setTaskId(Long taskId)
	{
		this.taskId=taskId;
	}
	public Long getTaskId()
	{
		return taskId;
	}
	public void setFormId(Long formId)
	{
		this.formId=formId;
	}
	public Long getFormId()
	{
		return formId;
	}
	public void setTaskName(String taskName)
	{
		this.taskName=taskName;
	}
	public String getTaskName()
	{
		return taskName;
	}
	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}
	public String getLinkName()
	{
		return linkName;
	}
	public void setDescription(String description)
	{
		this.description=description;
	}
	public String getDescription()
	{
		return description;
	}
	public void setType(Integer type)
	{
		this.type=type;
	}
	public Integer getType()
	{
		return type;
	}
	public void setTaskConfig(ByteArrayInputStream taskConfig)
	{
		this.taskConfig=taskConfig;
	}
	public ByteArrayInputStream getTaskConfig()
	{
		return taskConfig;
	}
	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}
	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}
	public void setFormIdBean(Form formIdBean)
	{
		this.formIdBean=formIdBean;
	}
	public Form getFormIdBean()
	{
		return formIdBean;
	}
	/**
	 * Wraps the single TASK_ID equality predicate in an all-of predicate, so the result matches
	 * exactly the bean whose taskId equals the argument.
	 */
	public static Predicate getPKPredicate(Long taskId){
		return PredicateUtils.allPredicate(new Predicate[]{taskIdEqual(taskId)});
	}
	/**
	 * A null row is ignored. Otherwise every column is overwritten, including with null when the
	 * row lacks a value, and each cast throws ClassCastException if the row stores a different
	 * type for that column.
	 */
	@Override
        public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Comparing against the row's original table name rejects rows from any other table before
		// any field is touched, so a mismatch leaves this bean unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskId((Long)row.get("TASK_ID"));
		setFormId((Long)row.get("FORM_ID"));
		setTaskName((String)row.get("TASK_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setDescription((String)row.get("DESCRIPTION"));
		setType((Integer)row.get("TYPE"));
		setTaskConfig((ByteArrayInputStream)row.get("TASK_CONFIG"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	}
	/**
	 * Reads values by position, so indexes 0 to 7 must follow the column order TASK_ID, FORM_ID,
	 * TASK_NAME, LINK_NAME, DESCRIPTION, TYPE, TASK_CONFIG, SEQUENCE_NUMBER.
	 */
	@Override
    public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When the row carries every column, all fields are set in one pass, and null values do
		// overwrite existing ones.
		if(row.allColumnValuesPresent()) {
			setTaskId((Long)row.get(0));
			setFormId((Long)row.get(1));
			setTaskName((String)row.get(2));
			setLinkName((String)row.get(3));
			setDescription((String)row.get(4));
			setType((Integer)row.get(5));
			setTaskConfig((ByteArrayInputStream)row.get(6));
			setSequenceNumber((Integer)row.get(7));
		}
		else{
			// For a partial row only the columns it actually carries are written, so fields it
			// lacks keep their previous values; a row holding only index 3 changes linkName and
			// nothing else.
			if(row.isColumnValuePresent(0)) {
				setTaskId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setFormId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setTaskName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setLinkName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setDescription((String)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setType((Integer)row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setTaskConfig((ByteArrayInputStream)row.get(6));
			}
			if(row.isColumnValuePresent(7)) {
				setSequenceNumber((Integer)row.get(7));
			}
		}
	}
	
	/**
	 * Resolves formId to the Form bean already loaded in the parent data set and records the link
	 * in both directions, on this bean and in the data set's relation index.
	 */
	@Override
	public void updateRelations(){
		Entity entity=null;
		Entity formIdEntity=null;
		EntityKey fkLookUpKey=null;
		BeanPredicate fkLookUpPredicate=null;
		// With a null formId no lookup happens, entity stays null and formIdBean keeps whatever
		// value it had.
		if(formId!=null){
			// When FORM_ID is Form's whole primary key, a direct key lookup is used; otherwise the
			// data set is searched with an equality predicate on Form's FORM_ID column.
			if(Form.isPrimaryKey("FORM_ID")){
				fkLookUpKey=new com.zoho.creator.entitymodel.EntityKey(formId);
				entity=parentDataSet.getEntity("Form",fkLookUpKey);
			}
			else{
				fkLookUpPredicate=Form.formIdEqual(formId);
				entity=parentDataSet.getEntity(fkLookUpPredicate);
			}
		}
		// If no matching Form is found, formIdBean is left as it was rather than cleared.
		if(entity!=null){
			setFormIdBean((Form)entity);
			parentDataSet.updateRelationIndex((Form)entity,this,"FORM_ID");
		}
	}

	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object passedValue, int operation){
		if("TASK_ID".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getTaskId(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getTaskId(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getTaskId(),(Long)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getTaskId(),(Long)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getTaskId(),(Long)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getTaskId(),(Long)passedValue);
				case 8:return BeanPredicateUtil.in(getTaskId(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getTaskId(),(Collection<?>)passedValue);
				default: return false;
			}
		}
		else if("FORM_ID".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getFormId(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getFormId(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getFormId(),(Long)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getFormId(),(Long)passedValue);
				case 8:return BeanPredicateUtil.in(getFormId(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getFormId(),(Collection<?>)passedValue);
				default: return false;
			}
		}
		else if("TASK_NAME".equals(columnName)){
			// Only the text columns accept codes 10 to 13; for numeric columns those codes fall to
			// the default and yield false.
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getTaskName(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getTaskName(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getTaskName(),(String)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getTaskName(),(String)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getTaskName(),(String)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getTaskName(),(String)passedValue);
				case 8:return BeanPredicateUtil.in(getTaskName(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getTaskName(),(Collection<?>)passedValue);
				case 10:return BeanPredicateUtil.startsWith(getTaskName(),(String)passedValue);
				case 11:return BeanPredicateUtil.endsWith(getTaskName(),(String)passedValue);
				case 12:return BeanPredicateUtil.contains(getTaskName(),(String)passedValue);
				case 13:return BeanPredicateUtil.notContains(getTaskName(),(String)passedValue);
				default: return false;
			}
		}
		else if("LINK_NAME".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getLinkName(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getLinkName(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getLinkName(),(String)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getLinkName(),(String)passedValue);
				case 8:return BeanPredicateUtil.in(getLinkName(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getLinkName(),(Collection<?>)passedValue);
				case 10:return BeanPredicateUtil.startsWith(getLinkName(),(String)passedValue);
				case 11:return BeanPredicateUtil.endsWith(getLinkName(),(String)passedValue);
				case 12:return BeanPredicateUtil.contains(getLinkName(),(String)passedValue);
				case 13:return BeanPredicateUtil.notContains(getLinkName(),(String)passedValue);
				default: return false;
			}
		}
		else if("DESCRIPTION".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getDescription(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getDescription(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(String)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getDescription(),(String)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getDescription(),(String)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getDescription(),(String)passedValue);
				case 8:return BeanPredicateUtil.in(getDescription(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getDescription(),(Collection<?>)passedValue);
				case 10:return BeanPredicateUtil.startsWith(getDescription(),(String)passedValue);
				case 11:return BeanPredicateUtil.endsWith(getDescription(),(String)passedValue);
				case 12:return BeanPredicateUtil.contains(getDescription(),(String)passedValue);
				case 13:return BeanPredicateUtil.notContains(getDescription(),(String)passedValue);
				default: return false;
			}
		}
		else if("TYPE".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getType(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getType(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getType(),(Integer)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getType(),(Integer)passedValue);
				case 8:return BeanPredicateUtil.in(getType(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getType(),(Collection<?>)passedValue);
				default: return false;
			}
		}
		else if("TASK_CONFIG".equals(columnName)){
			// TASK_CONFIG supports only equality and membership, since the comparisons and text
			// matches have no case here.
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getTaskConfig(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getTaskConfig(),passedValue);
				case 8:return BeanPredicateUtil.in(getTaskConfig(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getTaskConfig(),(Collection<?>)passedValue);
				default: return false;
			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName)){
			switch(operation){
				case 0:return BeanPredicateUtil.equal(getSequenceNumber(),passedValue);
				case 1:return BeanPredicateUtil.notEqual(getSequenceNumber(),passedValue);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)passedValue);
				case 5:return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)passedValue);
				case 6:return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)passedValue);
				case 7:return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)passedValue);
				case 8:return BeanPredicateUtil.in(getSequenceNumber(),(Collection<?>)passedValue);
				case 9:return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection<?>)passedValue);
				default: return false;
			}
		}
		return false;
	}

	/**
	 * Identity rests on taskId alone: two beans with equal taskId are equal whatever their other
	 * fields hold, and two beans whose taskId is null are also equal.
	 */
	@Override
	public boolean equals(Object bean){
		if(bean == null){
			return false;
		}
		if(this==bean) {
			return true;
		}

		if(!(bean instanceof Form_Tasks)){
			return false;
		}
		Form_Tasks passedForm_Tasks=(Form_Tasks)bean;
		boolean isPassVal1BeanPkNull=(passedForm_Tasks.getTaskId()==null);
		boolean isVal1BeanPkNull=(taskId==null);
		// If either key is null the beans are equal only when both are null; equals on taskId is
		// called only when both are non-null.
		if(isPassVal1BeanPkNull || isVal1BeanPkNull){
			if(isPassVal1BeanPkNull!=isVal1BeanPkNull){
				return false;
			}
		}
		else if(!passedForm_Tasks.getTaskId().equals(taskId)){
			return false;
		}
		return true;
	}
	/**
	 * Adds the key's hash to the starting value of -1 and caches the sum. For taskId 5,
	 * Long.hashCode gives 5, so the result is 4. The result is fixed after the first computation,
	 * so taskId should be set before the bean goes into a hash-based collection. With a null
	 * taskId the value stays -1 and is recomputed on each call.
	 */
	@Override
	public int hashCode(){
		if(hashCode==-1)
		{
			if((taskId !=null )){
				hashCode += taskId.hashCode();
			}
		}
		return hashCode;
	}
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_ID");
		sb.append(equal);
		sb.append(getTaskId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("TASK_NAME");
		sb.append(equal);
		sb.append(getTaskName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());
		sb.append(comma);
		sb.append("TASK_CONFIG");
		sb.append(equal);
		sb.append(getTaskConfig());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput output) throws IOException{
		if(taskId==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(taskId);
		}
		if(formId==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(formId);
		}
		if(taskName==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(taskName);
		}
		if(linkName==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(linkName);
		}
		if(description==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(description);
		}
		if(type==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeInt(type);
		}
		if(taskConfig==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			ByteArrayInputStream taskConfigBais = (ByteArrayInputStream)taskConfig;
			// available() counts bytes from the current position to the end, so any bytes already
			// read from the stream are not written.
			byte[] taskConfigBytes = new byte[taskConfigBais.available()];
			// copy the remaining bytes without consuming the stream
			taskConfigBais.mark(0);
			taskConfigBais.read(taskConfigBytes, 0, taskConfigBytes.length);
			taskConfigBais.reset();
			// The bytes go out as an object, which lets readExternal restore the array together
			// with its length.
			output.writeObject(taskConfigBytes);
		}
		if(sequenceNumber==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeInt(sequenceNumber);
		}
	}
	/**
	 * Reads the fields in the same order writeExternal wrote them. Any marker other than 'p' is
	 * treated as a present value, and a field whose marker is 'p' is left untouched, which means
	 * null on a bean made by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p')
		{
			taskId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			formId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			taskName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			linkName=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			description=in.readUTF();
		}
		if(in.readByte()!='p')
		{
			type=in.readInt();
		}
		if(in.readByte()!='p')
		{
			byte[] taskConfigBytes = (byte[]) in.readObject();
			// The restored stream wraps the received bytes and starts at position 0, no matter
			// where the original stream's position was when it was written.
			taskConfig = new ByteArrayInputStream(taskConfigBytes);
		}
		if(in.readByte()!='p')
		{
			sequenceNumber=in.readInt();
		}
	}
	/**
	 * Each factory below builds a predicate for one column and one operation code, using the same
	 * codes that evaluate switches on; the In and NotIn forms take a List, which evaluate reads as
	 * a Collection.
	 */
	public static BeanPredicate taskIdEqual(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,0);
	}
	public static BeanPredicate taskIdGreaterThanOrEqual(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,4);
	}
	public static BeanPredicate taskIdGreaterThan(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,5);
	}
	public static BeanPredicate taskIdIn(List<Long> taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,8);
	}
	public static BeanPredicate taskIdLessThanOrEqual(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,6);
	}
	public static BeanPredicate taskIdLessThan(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,7);
	}
	public static BeanPredicate taskIdNotEqual(Long taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,1);
	}
	public static BeanPredicate taskIdNotIn(List<Long> taskId){
		return new BeanPredicate("Form_Tasks","TASK_ID",taskId,9);
	}
	public static BeanPredicate formIdEqual(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn(List<Long> formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId){
		return new BeanPredicate("Form_Tasks","FORM_ID",formId,9);
	}
	/**
	 * The text columns get contains, ends-with, not-contains and starts-with factories, codes 12,
	 * 11, 13 and 10, which the numeric columns lack.
	 */
	public static BeanPredicate taskNameContains(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,12);
	}
	public static BeanPredicate taskNameEndsWith(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,11);
	}
	public static BeanPredicate taskNameNotContains(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,13);
	}
	public static BeanPredicate taskNameStartsWith(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,10);
	}
	public static BeanPredicate taskNameEqual(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,0);
	}
	public static BeanPredicate taskNameIn(List<String> taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,8);
	}
	public static BeanPredicate taskNameNotEqual(String taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,1);
	}
	public static BeanPredicate taskNameNotIn(List<String> taskName){
		return new BeanPredicate("Form_Tasks","TASK_NAME",taskName,9);
	}
	public static BeanPredicate linkNameContains(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,11);
	}
	public static BeanPredicate linkNameNotContains(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,10);
	}
	public static BeanPredicate linkNameEqual(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName){
		return new BeanPredicate("Form_Tasks","LINK_NAME",linkName,9);
	}
	public static BeanPredicate descriptionContains(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(List<String> description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(List<String> description){
		return new BeanPredicate("Form_Tasks","DESCRIPTION",description,9);
	}
	public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate("Form_Tasks","TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate("Form_Tasks","TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate("Form_Tasks","TYPE",type,9);
	}
	/**
	 * TASK_CONFIG has only equal, in, not-equal and not-in factories, matching the operations
	 * evaluate supports for that column.
	 */
	public static BeanPredicate taskConfigEqual(ByteArrayInputStream taskConfig){
		return new BeanPredicate("Form_Tasks","TASK_CONFIG",taskConfig,0);
	}
	public static BeanPredicate taskConfigIn(List<ByteArrayInputStream> taskConfig){
		return new BeanPredicate("Form_Tasks","TASK_CONFIG",taskConfig,8);
	}
	public static BeanPredicate taskConfigNotEqual(ByteArrayInputStream taskConfig){
		return new BeanPredicate("Form_Tasks","TASK_CONFIG",taskConfig,1);
	}
	public static BeanPredicate taskConfigNotIn(List<ByteArrayInputStream> taskConfig){
		return new BeanPredicate("Form_Tasks","TASK_CONFIG",taskConfig,9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber){
		return new BeanPredicate("Form_Tasks","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	/**
	 * Joins Form as the base table to Form_Tasks on FORM_ID in both tables, passing the join type
	 * through unchanged.
	 */
	public static Join getFormIdJoin(int jointType){
		String[] baseCols={"FORM_ID"};
		String[] refCols={"FORM_ID"};
		return new Join("Form","Form_Tasks",baseCols,refCols,jointType);
	}
	/**
	 * The same FORM_ID join with the tables swapped, so Form_Tasks becomes the base and Form the
	 * referenced table.
	 */
	public static Join getReversedFormIdJoin(int jointType){
		String[] refCols={"FORM_ID"};
		String[] baseCols={"FORM_ID"};
		return new Join("Form_Tasks","Form",baseCols,refCols,jointType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers can alias just one
	 * side, for example when Form appears more than once in a query.
	 */
	public static Join getFormIdJoin(int jointType, String baseAlias, String refAlias){
		String[] baseCols={"FORM_ID"};
		String[] refCols={"FORM_ID"};
		Table baseTable=new Table("Form");
		if(baseAlias != null && !baseAlias.isEmpty() ) {
			baseTable = new Table("Form",baseAlias);
		}
		Table refTable=new Table("Form_Tasks");
		if(refAlias != null && !refAlias.isEmpty() ) {
			refTable = new Table("Form_Tasks",refAlias);
		}
		return new Join(baseTable,refTable,baseCols,refCols,jointType);
	}
	/**
	 * Reversed form of the aliased join, with baseAlias applied to Form_Tasks and refAlias to
	 * Form.
	 */
	public static Join getReversedFormIdJoin(int jointType, String baseAlias, String refAlias){
		String[] refCols={"FORM_ID"};
		String[] baseCols={"FORM_ID"};
		Table refTable=new Table("Form");
		if(refAlias != null && !refAlias.isEmpty() ) {
			refTable = new Table("Form",refAlias);
		}
		Table baseTable=new Table("Form_Tasks");
		if(baseAlias != null && !baseAlias.isEmpty() ) {
			baseTable = new Table("Form_Tasks",baseAlias);
		}
		return new Join(baseTable,refTable,baseCols,refCols,jointType);
	}

	/**
	 * Key type for this table that hands all given key values straight to the general EntityKey
	 * constructor.
	 */
	public static class FormTasksEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public FormTasksEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
