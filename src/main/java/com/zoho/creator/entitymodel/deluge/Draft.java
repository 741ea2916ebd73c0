package com.zoho.creator.entitymodel.deluge;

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

/**
 * Bean for one row of the "Draft" table, keyed by CONTENTID, with MODULE_ID as a foreign key to
 * Module.
 */
public class  Draft implements Entity, Externalizable
{
	static final long serialVersionUID = -545147510l;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * No-arg Constructor, creates a blank bean without a parent EntityDataSet
	 */
	public Draft()
	{
		hashCode = -1;
	}

	/**
	 * Creates a blank bean with the specified EntityDataSet as its parent  
	 * @param parentDataSet EntityDataSet to be set as parent for this newly created bean
	 */
	public Draft(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values. The content stream is the same instance as in the
	 * source, so reading it through one bean moves its position for the other, and moduleIdBean is
	 * not copied.
	 */
	public Draft(EntityDataSet parentDataSet,Draft draft)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.contentid = draft.getContentid();
		this.mode = draft.getMode();
		this.moduleId = draft.getModuleId();
		this.content = draft.getContent();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Draft(parentDataSet,this);		
	}

	/**
	 * This method will always return the name of the table, the Draft bean
	 * represents in DataBase, which is "Draft"
	 * @return name of table in DataBase
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Draft";
	}

	/**
	 * Return's the EntityDataSet to which this bean is associated
	 * @return parent EntityDataSet for this bean
	 */
	@Override
	public EntityDataSet getParentDataSet() 
	{
		return parentDataSet;
	}
	/**
	 * Set's the specified EntityDataSet as parent for this bean
	 * @param parentDataSet EntityDataSet to be set as parent
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the primary key of this bean.
	 * @return EntityKey object containing the primary keys of this bean
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object pkValue = contentid;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Creates a new Row with the name of this bean as the name of the table
	 * and having the primary keys in the Row object.
	 * @return Row with primary keys incorporated
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Draft");
		row.set("CONTENTID",contentid);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
	Criteria pkCriteria = null;
	Column CONTENTIDColumn = new Column("Draft", "CONTENTID");
		// Code 0 is the same equality code that contentidEqual passes to BeanPredicate.
		pkCriteria = new Criteria(CONTENTIDColumn,contentid, 0);
	return pkCriteria;
	}
	private static String[] pkColumns = {"CONTENTID"};

    /**
     * Returns the names of the columns which are part of primary key
     * @return string array containing the primary key column names
     */
	public static String[] getPKColumnDetails(){

	return pkColumns;
	}
	/**
	 * Returns true if all the string values passed to this method are column names
	 * which are part of primary key.
	 * @param pkColumns the string values for which you want to check if they are names of the columns of primary key.
	 * @return true if the passed strings are names of primary key columns
	 *         false if any one of the passed strings is not a name of primary key column
         */
	public static boolean isPrimaryKey(String... pkColumns){
		for(int i=0;i<pkColumns.length;i++){
			if(!ArrayUtils.contains(Draft.pkColumns,pkColumns[i])){
				return false;
			}
		}
		return true;
	}

	private Long contentid;
	private String mode;
	private Long moduleId;
	private ByteArrayInputStream content;
	private com.zoho.creator.entitymodel.persistence.Module moduleIdBean;
    /**
     * Returns value of the column for which the name of the column is passed as STRING to this method. 
     * @param columnName name of the column whose value you want  
     * @return value of the column asked
     */
	@Override
	public Object get(String columnName)
	{
		if ("CONTENTID".equals(columnName))
		{
			return this.getContentid();
		}

		if ("MODE".equals(columnName))
		{
			return this.getMode();
		}

		if ("MODULE_ID".equals(columnName))
		{
			return this.getModuleId();
		}

		if ("CONTENT".equals(columnName))
		{
			return this.getContent();
		}

  		return null;
	}

	public void setContentid(Long contentid){
		this.contentid = contentid;
	}
	public Long getContentid(){
		return this.contentid;
	}

	public void setMode(String mode){
		this.mode = mode;
	}
	public String getMode(){
		return this.mode;
	}

	public void setModuleId(Long moduleId){
		this.moduleId = moduleId;
	}
	public Long getModuleId(){
		return this.moduleId;
	}

	public void setContent(ByteArrayInputStream content){
		this.content = content;
	}
	public ByteArrayInputStream getContent(){
		return this.content;
	}

	public void setModuleIdBean(com.zoho.creator.entitymodel.persistence.Module moduleIdBean){
		this.moduleIdBean = moduleIdBean;
	}
	public com.zoho.creator.entitymodel.persistence.Module getModuleIdBean(){
		return this.moduleIdBean;
	}
	/**
	 * Wraps the single contentid equality test, so a null contentid matches beans whose contentid
	 * equals null by BeanPredicate's rules.
	 */
	public static Predicate getPKPredicate(Long contentid)
	{
	 	return PredicateUtils.allPredicate(new Predicate[]{contentidEqual(contentid)});
	}

	/**
	 * Updates the values of this bean from the values retrieved from the specified Row
	 * @param row from which the values have to be retrieved 
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setContentid((Long)row.get("CONTENTID"));
		setMode((String)row.get("MODE"));
		setModuleId((Long)row.get("MODULE_ID"));
		setContent((ByteArrayInputStream)row.get("CONTENT"));
	}

	/**
	 * Updates the values of this bean from the values retrieved from the specified EntityRow
	 * @param row from which the values have to be retrieved 
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setContentid((Long)row.get(0));
			this.setMode((String)row.get(1));
			this.setModuleId((Long)row.get(2));
			this.setContent((ByteArrayInputStream)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0)){
				this.setContentid((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setMode((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setModuleId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setContent((ByteArrayInputStream)row.get(3));
			}
		}
	}

	/**
	 * Updates the other beans associated with this Draft bean, 
	 * in accordance with the foreign key values of this bean
	 */
	@Override
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.persistence.Module draftFk0Entity = null;
		if (moduleId != null){
			if(com.zoho.creator.entitymodel.persistence.Module.isPrimaryKey("MODULE_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(moduleId);
				draftFk0Entity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity("Module", key);
			}
			else {
				BeanPredicate draftFk0Predicate = com.zoho.creator.entitymodel.persistence.Module.moduleIdEqual(moduleId);
				draftFk0Entity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity(draftFk0Predicate);
			}
		}
		if (draftFk0Entity != null){
			this.setModuleIdBean(draftFk0Entity);
			parentDataSet.updateRelationIndex(draftFk0Entity,(Draft)this,"MODULE_ID");
		}
	}

	/**
	 * Comparator codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12
	 * contains, 13 not contains. An unknown column or an unsupported code for that column returns
	 * false. A value of the wrong type fails the cast with ClassCastException.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int comparator)
	{
		if ("CONTENTID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getContentid(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getContentid(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getContentid(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)this.getContentid(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getContentid(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)this.getContentid(),(Long)value);
				case 8:
					return BeanPredicateUtil.in((Long)this.getContentid(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn((Long)this.getContentid(),(Collection)value);
			}
		}

		if ("MODE".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getMode(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getMode(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((String)this.getMode(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan((String)this.getMode(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((String)this.getMode(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan((String)this.getMode(),(String)value);
				case 8:
					return BeanPredicateUtil.in((String)this.getMode(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn((String)this.getMode(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith((String)this.getMode(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith((String)this.getMode(),(String)value);
				case 12:
					return BeanPredicateUtil.contains((String)this.getMode(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains((String)this.getMode(),(String)value);
			}
		}

		if ("MODULE_ID".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getModuleId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModuleId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual((Long)this.getModuleId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan((Long)this.getModuleId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual((Long)this.getModuleId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan((Long)this.getModuleId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in((Long)this.getModuleId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn((Long)this.getModuleId(),(Collection)value);
			}
		}

		// CONTENT supports only equality and membership tests, not ordering or substring tests.
		if ("CONTENT".equals(columnName))
		{
			switch (comparator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getContent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getContent(),value);
				case 8:
					return BeanPredicateUtil.in((ByteArrayInputStream)this.getContent(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn((ByteArrayInputStream)this.getContent(),(Collection)value);
			}
		}

		return false;
	}

	/**
	 * Returns true if the object passed is a Draft bean holding the same primary key as the current Draft bean
	 * @param obj object which is to the compared for content
	 * @return true if the passed object holds the same primary key as the current bean
	 *         false if the passed object does not hold the same primary key as the current bean
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		else if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Draft))
		{
			return false;
		}
		Draft draft = (Draft)obj;
		boolean same = false;
		same = draft.getContentid() == null;
		boolean value = this.contentid == null;
		if (!same && !value)
		{
			value = draft.getContentid().equals(this.contentid);
			if (!value)
			{
				return false;
			}
		}
		else if (same != value)
		{
			return false;
		}

		return true;
	}

	/**
	 * Returns the hashCode of this Draft bean
	 * @return hashCode of this Draft bean
	 */
	@Override
	public int hashCode()
	{
		if ((this.hashCode == -1) && (this.contentid != null))
		{
			this.hashCode += this.contentid.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * This method returns all the column values of this Draft bean as a String
	 * @return String representation of this Draft bean
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder buffer = new StringBuilder();
		buffer.append(getTableNameInDataBase());
		buffer.append(equal);
		buffer.append("{");
		buffer.append("CONTENTID");
		buffer.append(equal);
		buffer.append(this.getContentid());
		buffer.append(comma);
		buffer.append("MODE");
		buffer.append(equal);
		buffer.append(this.getMode());
		buffer.append(comma);
		buffer.append("MODULE_ID");
		buffer.append(equal);
		buffer.append(this.getModuleId());
		buffer.append(comma);
		buffer.append("CONTENT");
		buffer.append(equal);
		buffer.append(this.getContent());
		buffer.append("}");
		return buffer.toString();
	}

	/**
	 * Each field is written as a marker byte followed by its value only when present: 'p' means
	 * null, 's' means a value follows. The field order here must match readExternal exactly, or
	 * every later field is read from the wrong bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (contentid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(contentid);
		}
		if (mode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(mode);
		}
		if (moduleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(moduleId);
		}
		if (content == null)
		{
			out.writeByte('p');
		}
		else
		{
			// The content is written as one byte[] object holding only the bytes not yet read, so
			// bytes already consumed from the stream are not serialized.
			out.writeByte('s');
			ByteArrayInputStream contentBais = content;
			byte[] contentBytes = new byte[contentBais.available()];
			// copy the remaining bytes without moving the stream's position
			contentBais.mark(0);
			// mark(0) and reset() return the stream to where it was, so a later read of content
			// still sees the same bytes after serialization.
			contentBais.read(contentBytes, 0, contentBytes.length);
			contentBais.reset();
			out.writeObject(contentBytes);
		}
	}

	/**
	 * Fields are read in the order writeExternal writes them. Any marker other than 'p' counts as
	 * present, and a field marked 'p' keeps whatever value this bean already held.
	 */
	@Override
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			contentid = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			mode = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			moduleId = in.readLong();
		}
		if (in.readByte() != 'p')
		{
			// The restored content is a fresh stream positioned at the start of the serialized
			// bytes.
			byte[] contentBytes = (byte[])in.readObject();
			content = new ByteArrayInputStream(contentBytes);
		}
	}

	public static BeanPredicate contentidEqual(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,0); 
	}
	public static BeanPredicate contentidGreaterThanOrEqual(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,4); 
	}
	public static BeanPredicate contentidGreaterThan(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,5); 
	}
	public static BeanPredicate contentidIn(List<java.lang.Long> contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,8); 
	}
	public static BeanPredicate contentidLessThanOrEqual(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,6); 
	}
	public static BeanPredicate contentidLessThan(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,7); 
	}
	public static BeanPredicate contentidNotEqual(java.lang.Long contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,1); 
	}
	public static BeanPredicate contentidNotIn(List<java.lang.Long> contentid  ){
		return new BeanPredicate("Draft", "CONTENTID", contentid,9); 
	}
	public static BeanPredicate modeContains(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,12); 
	}
	public static BeanPredicate modeEndsWith(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,11); 
	}
	public static BeanPredicate modeNotContains(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,13); 
	}
	public static BeanPredicate modeStartsWith(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,10); 
	}
	public static BeanPredicate modeEqual(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,0); 
	}
	public static BeanPredicate modeIn(List<java.lang.String> mode  ){
		return new BeanPredicate("Draft", "MODE", mode,8); 
	}
	public static BeanPredicate modeNotEqual(java.lang.String mode  ){
		return new BeanPredicate("Draft", "MODE", mode,1); 
	}
	public static BeanPredicate modeNotIn(List<java.lang.String> mode  ){
		return new BeanPredicate("Draft", "MODE", mode,9); 
	}
	public static BeanPredicate moduleIdEqual(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,0); 
	}
	public static BeanPredicate moduleIdGreaterThanOrEqual(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,4); 
	}
	public static BeanPredicate moduleIdGreaterThan(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,5); 
	}
	public static BeanPredicate moduleIdIn(List<java.lang.Long> moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,8); 
	}
	public static BeanPredicate moduleIdLessThanOrEqual(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,6); 
	}
	public static BeanPredicate moduleIdLessThan(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,7); 
	}
	public static BeanPredicate moduleIdNotEqual(java.lang.Long moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,1); 
	}
	public static BeanPredicate moduleIdNotIn(List<java.lang.Long> moduleId  ){
		return new BeanPredicate("Draft", "MODULE_ID", moduleId,9); 
	}
	public static BeanPredicate contentEqual(java.io.ByteArrayInputStream content  ){
		return new BeanPredicate("Draft", "CONTENT", content,0); 
	}
	public static BeanPredicate contentIn(List<java.io.ByteArrayInputStream> content  ){
		return new BeanPredicate("Draft", "CONTENT", content,8); 
	}
	public static BeanPredicate contentNotEqual(java.io.ByteArrayInputStream content  ){
		return new BeanPredicate("Draft", "CONTENT", content,1); 
	}
	public static BeanPredicate contentNotIn(List<java.io.ByteArrayInputStream> content  ){
		return new BeanPredicate("Draft", "CONTENT", content,9); 
	}

    /**
     * Module is the base table and Draft the referenced table, joined on MODULE_ID in both.
     */
    public static Join getModuleIdJoin(int join_type)
    {
	
		String[] baseColumns = {"MODULE_ID"};
		String[] refColumns = {"MODULE_ID"};
		Join join = new Join("Module", "Draft",baseColumns, refColumns, join_type);
		return join;
    }

    /**
     * The reverse of getModuleIdJoin: Draft is the base table and Module the referenced one.
     */
    public static Join getReversedModuleIdJoin(int join_type)
    {
	
		String[] refColumns = {"MODULE_ID"};
		String[] baseColumns = {"MODULE_ID"};
		Join join = new Join("Draft", "Module",baseColumns, refColumns, join_type);
		return join;
    }
	
	/**
	 * A null or empty alias leaves that table unaliased.
	 */
	public static Join getModuleIdJoin(int join_type, String baseTableAlias, String referencedTableAlias) {
	
		String[] baseColumns = {"MODULE_ID"};
		String[] refColumns = {"MODULE_ID"};
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Module"):new Table("Module", baseTableAlias);
		Table refTable = (referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("Draft"):new Table("Draft", referencedTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_type);
		return join;
	}
	
	/**
	 * Here baseTableAlias applies to Draft and referencedTableAlias to Module, the reverse of
	 * getModuleIdJoin.
	 */
	public static Join getReversedModuleIdJoin(int join_type, String baseTableAlias, String referencedTableAlias) {
	
		String[] refColumns = {"MODULE_ID"};
		String[] baseColumns = {"MODULE_ID"};
		Table refTable = (referencedTableAlias==null || referencedTableAlias.isEmpty())?new Table("Module"):new Table("Module", referencedTableAlias);
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty())?new Table("Draft"):new Table("Draft", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, join_type);
		return join;
	}
	

	public static class DraftEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public DraftEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
