/*
 * Holds one row of the Service_Live_Component table as a Java object: six column values plus a
 * resolved reference to the Service_Live row it points at through SERVICE_LIVE_ID. Values come in
 * through update, from either a persistence Row or a positional EntityRow. They go out through
 * get, the primary-key helpers, toString and writeExternal. Once the owning EntityDataSet is set,
 * updateRelations finds the matching Service_Live in that set and records the link in its relation
 * index. Static factories build BeanPredicates and Joins for queries, evaluate tests one instance
 * against a column, value and operator code, and equality and hashing rest only on
 * LIVE_COMPONENT_ID.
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
 * This class holds the generated code for the data to be persisted in the table "Service_Live_Component"
 */
public class Service_Live_Component implements Entity, Externalizable
{
	/**
	 * Externalizable still checks this value when a stream is read, so a different value makes
	 * earlier streams unreadable.
	 */
	static final long serialVersionUID = 1986120904L;
	/**
	 * Cached result of hashCode(); -1 means not computed yet, and every constructor sets it back
	 * to -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations dereferences it whenever serviceLiveId is non-null, so it
	 * must be set first, either by a constructor, by getCopy or by setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
	// The copy takes the six column values but not serviceLiveIdBean, so updateRelations must be
	// called on the copy to link it to a parent in its new data set.
	return new Service_Live_Component(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
	return "Service_Live_Component";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
	return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
	  this.parentDataSet = parentDataSet;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
	  // The key holds a primitive long, so auto-unboxing throws NullPointerException when
	  // liveComponentId is still null.
	  return new ServiceLiveComponentEntityKey(liveComponentId);
	}
	@Override
	public Row getRowWithPK()
	{
	  // Only the primary-key column is set, so this row can identify the record without carrying
	  // any other column values.
	  Row rowWithPK = new Row("Service_Live_Component");
	  rowWithPK.set("LIVE_COMPONENT_ID", liveComponentId);
	  return rowWithPK;
	}
	public Criteria getPrimaryKeyCriteria()
	{
	  Criteria pkCriteria = null;
	  Column LIVE_COMPONENT_IDColumn = new Column("Service_Live_Component", "LIVE_COMPONENT_ID");
	  // Operator code 0 is the same code that liveComponentIdEqual passes and that evaluate maps
	  // to equality; a null liveComponentId is passed through as the comparison value.
	  pkCriteria = new Criteria(LIVE_COMPONENT_IDColumn, liveComponentId, 0);
	  return pkCriteria;
	}
	
	
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; it holds exactly one column.
	 */
	private static String[] pkColumns = { "LIVE_COMPONENT_ID" };
	private Long liveComponentId;
	private Long serviceLiveId;
	private String fileName;
	private String fileType;
	private String filePath;
	private Long fileId;
	/**
	 * Set only through setServiceLiveIdBean, which updateRelations calls. It is neither copied by
	 * the copy constructor nor written by writeExternal.
	 */
	private Service_Live serviceLiveIdBean;
	/**
	 * Externalizable needs this public no-arg constructor; readExternal then fills the fields, and
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public Service_Live_Component(){
	hashCode = -1;
	}
	public Service_Live_Component(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	}
	/**
	 * Copies through the getters, so both instances share the same Long and String objects, which
	 * are immutable; the copy starts with an uncomputed hash cache.
	 */
	public Service_Live_Component(EntityDataSet parentDataSet, Service_Live_Component serviceLiveComponent){
	Service_Live_Component src = serviceLiveComponent ;
	this.parentDataSet = parentDataSet;
	hashCode = -1;
	this.liveComponentId = src.getLiveComponentId();
	this.serviceLiveId = src.getServiceLiveId();
	this.fileName = src.getFileName();
	this.fileType = src.getFileType();
	this.filePath = src.getFilePath();
	this.fileId = src.getFileId();
	}
	/**
	 * Returns the static array itself, so writing into the result changes what isPrimaryKey checks
	 * for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
	return pkColumns;
	}
	/**
	 * Returns true only if every argument is in pkColumns: ("LIVE_COMPONENT_ID") gives true, while
	 * ("LIVE_COMPONENT_ID", "FILE_ID") stops at FILE_ID and gives false. With no arguments the
	 * loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
	for(int i=0; i<columns.length; i++) { if(!ArrayUtils.contains(pkColumns, columns[i])) { return false; } }
	return true;
	}
	/**
	 * Exact, case-sensitive match on the column name. An unknown or null name returns null, the
	 * same as a column whose value is null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName)
	{
	if("LIVE_COMPONENT_ID".equals(columnName))
	{
	return getLiveComponentId();
	}
	else if("SERVICE_LIVE_ID".equals(columnName))
	{
	return getServiceLiveId();
	}
	else if("FILE_NAME".equals(columnName))
	{
	return getFileName();
	}
	else if("FILE_TYPE".equals(columnName))
	{
	return getFileType();
	}
	else if("FILE_PATH".equals(columnName))
	{
	return getFilePath();
	}
	else if("FILE_ID".equals(columnName))
	{
	return getFileId();
	}
	return null;
	}
	
	public void setLiveComponentId( Long liveComponentId)
	{
	this.liveComponentId = liveComponentId;
	}
	
	public Long getLiveComponentId()
	{
	return liveComponentId;
	}
	public void setServiceLiveId( Long serviceLiveId)
	{
	this.serviceLiveId = serviceLiveId;
	}
	
	public Long getServiceLiveId()
	{
	return serviceLiveId;
	}
	public void setFileName( String fileName)
	{
	this.fileName = fileName;
	}
	
	public String getFileName()
	{
	return fileName;
	}
	public void setFileType( String fileType)
	{
	this.fileType = fileType;
	}
	
	public String getFileType()
	{
	return fileType;
	}
	public void setFilePath( String filePath)
	{
	this.filePath = filePath;
	}
	
	public String getFilePath()
	{
	return filePath;
	}
	public void setFileId( Long fileId)
	{
	this.fileId = fileId;
	}
	
	public Long getFileId()
	{
	return fileId;
	}
	public void setServiceLiveIdBean(Service_Live serviceLiveIdBean)
	{
	this.serviceLiveIdBean = serviceLiveIdBean;
	}
	public Service_Live getServiceLiveIdBean()
	{
	return this.serviceLiveIdBean;
	}
	/**
	 * allPredicate over a one-element array is true exactly when liveComponentIdEqual is true; the
	 * array form keeps room for more key columns.
	 */
	public static Predicate getPKPredicate( Long liveComponentId)
	{
	Predicate pkPredicate =  PredicateUtils.allPredicate(new Predicate[] { liveComponentIdEqual(liveComponentId) });
	return pkPredicate;
	}
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
	// A null row is ignored and leaves every field unchanged.
	if(row == null)
	{
	  return;
	}
	// Compares the row's original table name, so a row from any other table is refused before any
	// field is touched.
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
	throw new java.lang.IllegalArgumentException("Tablenames do not match");
	}
	// All six fields are overwritten, in column order; a value of another Java type, such as an
	// Integer in LIVE_COMPONENT_ID, throws ClassCastException partway, leaving the earlier fields
	// already set.
	this.setLiveComponentId((Long)row.get("LIVE_COMPONENT_ID"));
	this.setServiceLiveId((Long)row.get("SERVICE_LIVE_ID"));
	this.setFileName((String)row.get("FILE_NAME"));
	this.setFileType((String)row.get("FILE_TYPE"));
	this.setFilePath((String)row.get("FILE_PATH"));
	this.setFileId((Long)row.get("FILE_ID"));
	}
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
	
	// Unlike update(Row), a null entityRow is skipped silently, and a wrong table gives
	// IllegalArgumentException.
	if( entityRow != null )
	{
	if(! entityRow.getTableName().equals(getTableNameInDataBase() ) )
	{
	throw new java.lang.IllegalArgumentException("Table names do not match");
	}
	
	// Indices are positional: 0 LIVE_COMPONENT_ID, 1 SERVICE_LIVE_ID, 2 FILE_NAME, 3 FILE_TYPE, 4
	// FILE_PATH, 5 FILE_ID, the same order get and toString use.
	if(entityRow.allColumnValuesPresent())
	{
	this.setLiveComponentId((Long)entityRow.get(0));
	this.setServiceLiveId((Long)entityRow.get(1));
	this.setFileName((String)entityRow.get(2));
	this.setFileType((String)entityRow.get(3));
	this.setFilePath((String)entityRow.get(4));
	this.setFileId((Long)entityRow.get(5));
	}
	else
	{
	// For a partial row only the positions marked present are copied. If only positions 0 and 2
	// are present, liveComponentId and fileName change and the other four fields keep their
	// values.
	if( entityRow.isColumnValuePresent(0) )
	{
	this.setLiveComponentId((Long)entityRow.get(0));
	}
	if( entityRow.isColumnValuePresent(1) )
	{
	this.setServiceLiveId((Long)entityRow.get(1));
	}
	if( entityRow.isColumnValuePresent(2) )
	{
	this.setFileName((String)entityRow.get(2));
	}
	if( entityRow.isColumnValuePresent(3) )
	{
	this.setFileType((String)entityRow.get(3));
	}
	if( entityRow.isColumnValuePresent(4) )
	{
	this.setFilePath((String)entityRow.get(4));
	}
	if( entityRow.isColumnValuePresent(5) )
	{
	this.setFileId((Long)entityRow.get(5));
	}
	}	
	}	
	}
	/**
	 * Resolves serviceLiveId to its Service_Live entity in parentDataSet. It should run after the
	 * column values are loaded, because it reads serviceLiveId.
	 */
	public void updateRelations()
	{
	Service_Live serviceLiveComponentFkEntity = null;
	if(serviceLiveId != null)
	{
	// When SERVICE_LIVE_ID is Service_Live's primary key, the parent is fetched by key; otherwise
	// the data set is searched with an equality predicate on that column.
	if(Service_Live.isPrimaryKey("SERVICE_LIVE_ID"))
	{
	Service_Live.ServiceLiveEntityKey entityKey = new Service_Live.ServiceLiveEntityKey(serviceLiveId);
	serviceLiveComponentFkEntity = (Service_Live)parentDataSet.getEntity("Service_Live",entityKey);
	}
	else
	{
	BeanPredicate serviceLiveComponentFkPredicate = Service_Live.serviceLiveIdEqual(serviceLiveId);
	serviceLiveComponentFkEntity = (Service_Live)parentDataSet.getEntity(serviceLiveComponentFkPredicate);
	}
	}
	// If serviceLiveId is null or no parent is found, nothing is written, and any
	// serviceLiveIdBean set earlier stays in place.
	if(serviceLiveComponentFkEntity != null)
	{
	this.setServiceLiveIdBean(serviceLiveComponentFkEntity);
	// Records the parent-child pair under SERVICE_LIVE_ID in the data set's relation index, in
	// addition to the direct reference set just above.
	parentDataSet.updateRelationIndex(serviceLiveComponentFkEntity,this, "SERVICE_LIVE_ID");
	}
	}
	/**
	 * Tests one column against value with a numeric operator code. For example,
	 * evaluate("FILE_NAME", "rep", 10) returns BeanPredicateUtil.startsWith(getFileName(), "rep").
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
	if("LIVE_COMPONENT_ID".equals(columnName))
	{
	// Codes 0 and 1 are equal and not-equal, 4 to 7 are the ordered comparisons, and 8 and 9 take
	// a Collection for in and not-in. Codes 2 and 3 have no case, so they fall through to false.
	switch(operator)
	{ 
	case 0:return BeanPredicateUtil.equal(getLiveComponentId(),value);
	case 1:return BeanPredicateUtil.notEqual(getLiveComponentId(),value);
	// The cast needs a Long; passing an Integer such as 5 instead of 5L throws ClassCastException,
	// while codes 0 and 1 accept any Object.
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getLiveComponentId(),(Long)value);
	case 5:return BeanPredicateUtil.greaterThan(getLiveComponentId(),(Long)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getLiveComponentId(),(Long)value);
	case 7:return  BeanPredicateUtil.lessThan(getLiveComponentId(),(Long)value);
	case 8:return BeanPredicateUtil.in(getLiveComponentId(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getLiveComponentId(),(Collection)value);
	}
	}
	else if("SERVICE_LIVE_ID".equals(columnName))
	{
	switch(operator)
	{ 
	case 0:return BeanPredicateUtil.equal(getServiceLiveId(),value);
	case 1:return BeanPredicateUtil.notEqual(getServiceLiveId(),value);
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getServiceLiveId(),(Long)value);
	case 5:return BeanPredicateUtil.greaterThan(getServiceLiveId(),(Long)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getServiceLiveId(),(Long)value);
	case 7:return  BeanPredicateUtil.lessThan(getServiceLiveId(),(Long)value);
	case 8:return BeanPredicateUtil.in(getServiceLiveId(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getServiceLiveId(),(Collection)value);
	}
	}
	else if("FILE_NAME".equals(columnName))
	{
	switch(operator)
	{ 
	// String columns also accept codes 10 to 13: starts-with, ends-with, contains and
	// not-contains. The Long columns have no such cases.
	case 0:return BeanPredicateUtil.equal(getFileName(),value);
	case 1:return BeanPredicateUtil.notEqual(getFileName(),value);
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getFileName(),(String)value);
	case 5:return BeanPredicateUtil.greaterThan(getFileName(),(String)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getFileName(),(String)value);
	case 7:return  BeanPredicateUtil.lessThan(getFileName(),(String)value);
	case 8:return BeanPredicateUtil.in(getFileName(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getFileName(),(Collection)value);
	case 10:return BeanPredicateUtil.startsWith(getFileName(),(String)value);
	case 11:return BeanPredicateUtil.endsWith(getFileName(),(String)value);
	case 12:return BeanPredicateUtil.contains(getFileName(),(String)value);
	case 13:return BeanPredicateUtil.notContains(getFileName(),(String)value);
	}
	}
	else if("FILE_TYPE".equals(columnName))
	{
	switch(operator)
	{ 
	case 0:return BeanPredicateUtil.equal(getFileType(),value);
	case 1:return BeanPredicateUtil.notEqual(getFileType(),value);
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getFileType(),(String)value);
	case 5:return BeanPredicateUtil.greaterThan(getFileType(),(String)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getFileType(),(String)value);
	case 7:return  BeanPredicateUtil.lessThan(getFileType(),(String)value);
	case 8:return BeanPredicateUtil.in(getFileType(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getFileType(),(Collection)value);
	case 10:return BeanPredicateUtil.startsWith(getFileType(),(String)value);
	case 11:return BeanPredicateUtil.endsWith(getFileType(),(String)value);
	case 12:return BeanPredicateUtil.contains(getFileType(),(String)value);
	case 13:return BeanPredicateUtil.notContains(getFileType(),(String)value);
	}
	}
	else if("FILE_PATH".equals(columnName))
	{
	switch(operator)
	{ 
	case 0:return BeanPredicateUtil.equal(getFilePath(),value);
	case 1:return BeanPredicateUtil.notEqual(getFilePath(),value);
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getFilePath(),(String)value);
	case 5:return BeanPredicateUtil.greaterThan(getFilePath(),(String)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getFilePath(),(String)value);
	case 7:return  BeanPredicateUtil.lessThan(getFilePath(),(String)value);
	case 8:return BeanPredicateUtil.in(getFilePath(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getFilePath(),(Collection)value);
	case 10:return BeanPredicateUtil.startsWith(getFilePath(),(String)value);
	case 11:return BeanPredicateUtil.endsWith(getFilePath(),(String)value);
	case 12:return BeanPredicateUtil.contains(getFilePath(),(String)value);
	case 13:return BeanPredicateUtil.notContains(getFilePath(),(String)value);
	}
	}
	else if("FILE_ID".equals(columnName))
	{
	switch(operator)
	{ 
	case 0:return BeanPredicateUtil.equal(getFileId(),value);
	case 1:return BeanPredicateUtil.notEqual(getFileId(),value);
	case 4:return BeanPredicateUtil.greaterThanOrEqual(getFileId(),(Long)value);
	case 5:return BeanPredicateUtil.greaterThan(getFileId(),(Long)value);
	case 6:return BeanPredicateUtil.lessThanOrEqual(getFileId(),(Long)value);
	case 7:return  BeanPredicateUtil.lessThan(getFileId(),(Long)value);
	case 8:return BeanPredicateUtil.in(getFileId(),(Collection)value);
	case 9:return BeanPredicateUtil.notIn(getFileId(),(Collection)value);
	}
	}
	// Reached for an unknown column name or for an operator code that the matching column does not
	// handle.
	return false;
	}
	/**
	 * Only liveComponentId is compared, so rows that differ in every other column are still equal
	 * when their ids match.
	 */
	public boolean equals(Object S)
	{
	if(S == null)
	{
	  return false;
	}
	if(this == S)
	{
	return true;
	}
	if (! ( S instanceof Service_Live_Component ) )
	{
	 return false; 
	}
	Service_Live_Component s1 = (Service_Live_Component)S;
	boolean LIVE_COMPONENT_ID_value = s1.getLiveComponentId() == null;
	boolean LIVE_COMPONENT_IDvalue = liveComponentId == null;

	 // Two null ids count as equal, and a null id never equals a non-null one.
	 if(!LIVE_COMPONENT_ID_value && !LIVE_COMPONENT_IDvalue)
	{
	if(!s1.getLiveComponentId().equals(liveComponentId))
	{
	return false;
	}
	}
	else if(LIVE_COMPONENT_ID_value != LIVE_COMPONENT_IDvalue)
	{
	return false;
	}
	return true;
	}
	/**
	 * Computed once and cached. A later setLiveComponentId, including one made by update, does not
	 * change the value returned afterwards.
	 */
	public int hashCode()
	{
	if((hashCode == -1)&&(liveComponentId != null))
	{
	// Adds to the -1 start value: an id of 5L has Long hash 5, so the cached result is 4. A null
	// id leaves -1 and is retried on the next call.
	hashCode += liveComponentId.hashCode();
	}
	return hashCode;
	}
	/**
	 * Produces a string such as
	 * Service_Live_Component={LIVE_COMPONENT_ID=5,SERVICE_LIVE_ID=null,...}; null values print as
	 * the text null. serviceLiveIdBean is not included.
	 */
	public String toString()
	{
	 String equal = "=";
	 String comma = ",";

	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("LIVE_COMPONENT_ID");
	sb.append(equal);
	sb.append(getLiveComponentId());
	sb.append(comma);
	sb.append("SERVICE_LIVE_ID");
	sb.append(equal);
	sb.append(getServiceLiveId());
	sb.append(comma);
	sb.append("FILE_NAME");
	sb.append(equal);
	sb.append(getFileName());
	sb.append(comma);
	sb.append("FILE_TYPE");
	sb.append(equal);
	sb.append(getFileType());
	sb.append(comma);
	sb.append("FILE_PATH");
	sb.append(equal);
	sb.append(getFilePath());
	sb.append(comma);
	sb.append("FILE_ID");
	sb.append(equal);
	sb.append(getFileId());
	sb.append("}");

	return sb.toString();
	}
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal( ObjectOutput out ) throws IOException 
	{

	// Fields are written in a fixed order that readExternal must follow exactly. An instance with
	// liveComponentId 5 and every other field null takes 14 bytes: one marker, an 8-byte long,
	// then five null markers.
	if( liveComponentId == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 out.writeLong( liveComponentId);
	
	}
	if( serviceLiveId == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 out.writeLong( serviceLiveId);
	
	}
	if( fileName == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 // writeUTF throws UTFDataFormatException when the encoded string is longer than 65535 bytes.
	 // Strings are length-prefixed, so the following field still lines up.
	 out.writeUTF( fileName);
	
	}
	if( fileType == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 out.writeUTF( fileType);
	
	}
	if( filePath == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 out.writeUTF( filePath);
	
	}
	if( fileId == null )
	{
	 out.writeByte( 112 );
	}
	else
	{
	 out.writeByte( 115 );
	 out.writeLong( fileId);
	
	}
	}
	/**
	 * Reads the fields in the same order writeExternal wrote them. Neither parentDataSet nor
	 * serviceLiveIdBean is restored, so both must be set again before updateRelations can be used.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException 
	{

	// Any byte other than 112 is treated as present. A 112 marker leaves the field as it was,
	// which is null on an instance made by the no-arg constructor.
	if( in.readByte() != 112 )
	{
	liveComponentId = in.readLong();
	
	}
	if( in.readByte() != 112 )
	{
	serviceLiveId = in.readLong();
	
	}
	if( in.readByte() != 112 )
	{
	fileName = in.readUTF();
	
	}
	if( in.readByte() != 112 )
	{
	fileType = in.readUTF();
	
	}
	if( in.readByte() != 112 )
	{
	filePath = in.readUTF();
	
	}
	if( in.readByte() != 112 )
	{
	fileId = in.readLong();
	
	}
	}
	/**
	 * Each factory fixes the table and column and passes the operator code that evaluate uses for
	 * the same comparison, for example 4 for greater-than-or-equal.
	 */
	public static BeanPredicate liveComponentIdEqual( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 0);
	}
	public static BeanPredicate liveComponentIdGreaterThanOrEqual( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 4);
	}
	public static BeanPredicate liveComponentIdGreaterThan( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 5);
	}
	public static BeanPredicate liveComponentIdIn( List<Long> liveComponentId )
	{
	// In and not-in take a List, matching the Collection that evaluate casts to for codes 8 and 9.
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 8);
	}
	public static BeanPredicate liveComponentIdLessThanOrEqual( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 6);
	}
	public static BeanPredicate liveComponentIdLessThan( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 7);
	}
	public static BeanPredicate liveComponentIdNotEqual( Long liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 1);
	}
	public static BeanPredicate liveComponentIdNotIn( List<Long> liveComponentId )
	{
	return new BeanPredicate("Service_Live_Component", "LIVE_COMPONENT_ID", liveComponentId, 9);
	}
	public static BeanPredicate serviceLiveIdEqual( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 0);
	}
	public static BeanPredicate serviceLiveIdGreaterThanOrEqual( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 4);
	}
	public static BeanPredicate serviceLiveIdGreaterThan( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 5);
	}
	public static BeanPredicate serviceLiveIdIn( List<Long> serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 8);
	}
	public static BeanPredicate serviceLiveIdLessThanOrEqual( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 6);
	}
	public static BeanPredicate serviceLiveIdLessThan( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 7);
	}
	public static BeanPredicate serviceLiveIdNotEqual( Long serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 1);
	}
	public static BeanPredicate serviceLiveIdNotIn( List<Long> serviceLiveId )
	{
	return new BeanPredicate("Service_Live_Component", "SERVICE_LIVE_ID", serviceLiveId, 9);
	}
	/**
	 * Only the three String columns have factories for codes 10 to 13; the Long columns offer the
	 * eight comparison codes.
	 */
	public static BeanPredicate fileNameContains( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 12);
	}
	public static BeanPredicate fileNameEndsWith( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 11);
	}
	public static BeanPredicate fileNameNotContains( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 13);
	}
	public static BeanPredicate fileNameStartsWith( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 10);
	}
	public static BeanPredicate fileNameEqual( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 0);
	}
	public static BeanPredicate fileNameIn( List<String> fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 8);
	}
	public static BeanPredicate fileNameNotEqual( String fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 1);
	}
	public static BeanPredicate fileNameNotIn( List<String> fileName )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_NAME", fileName, 9);
	}
	public static BeanPredicate fileTypeContains( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 12);
	}
	public static BeanPredicate fileTypeEndsWith( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 11);
	}
	public static BeanPredicate fileTypeNotContains( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 13);
	}
	public static BeanPredicate fileTypeStartsWith( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 10);
	}
	public static BeanPredicate fileTypeEqual( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 0);
	}
	public static BeanPredicate fileTypeIn( List<String> fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 8);
	}
	public static BeanPredicate fileTypeNotEqual( String fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 1);
	}
	public static BeanPredicate fileTypeNotIn( List<String> fileType )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_TYPE", fileType, 9);
	}
	public static BeanPredicate filePathContains( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 12);
	}
	public static BeanPredicate filePathEndsWith( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 11);
	}
	public static BeanPredicate filePathNotContains( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 13);
	}
	public static BeanPredicate filePathStartsWith( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 10);
	}
	public static BeanPredicate filePathEqual( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 0);
	}
	public static BeanPredicate filePathIn( List<String> filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 8);
	}
	public static BeanPredicate filePathNotEqual( String filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 1);
	}
	public static BeanPredicate filePathNotIn( List<String> filePath )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_PATH", filePath, 9);
	}
	public static BeanPredicate fileIdEqual( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 0);
	}
	public static BeanPredicate fileIdGreaterThanOrEqual( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 4);
	}
	public static BeanPredicate fileIdGreaterThan( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 5);
	}
	public static BeanPredicate fileIdIn( List<Long> fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 8);
	}
	public static BeanPredicate fileIdLessThanOrEqual( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 6);
	}
	public static BeanPredicate fileIdLessThan( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 7);
	}
	public static BeanPredicate fileIdNotEqual( Long fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 1);
	}
	public static BeanPredicate fileIdNotIn( List<Long> fileId )
	{
	return new BeanPredicate("Service_Live_Component", "FILE_ID", fileId, 9);
	}
	/**
	 * Service_Live is the base table and Service_Live_Component the referencing table, joined on
	 * SERVICE_LIVE_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getServiceLiveIdJoin(int joinType)
	{
	String[] baseCols = new String[] { "SERVICE_LIVE_ID" };
	String[] refCols = new String[] { "SERVICE_LIVE_ID" };
	return new Join("Service_Live","Service_Live_Component",baseCols,refCols,joinType);

	}
	/**
	 * The same column pair as getServiceLiveIdJoin, with the two tables swapped so that
	 * Service_Live_Component is the base.
	 */
	public static Join getReversedServiceLiveIdJoin(int joinType)
	{
	String[] refCols = new String[] { "SERVICE_LIVE_ID" };
	String[] baseCols = new String[] { "SERVICE_LIVE_ID" };
	return new Join("Service_Live_Component","Service_Live",baseCols,refCols,joinType);

	}
	public static Join getServiceLiveIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	String[] baseCols = new String[] { "SERVICE_LIVE_ID" };
	String[] refCols = new String[] { "SERVICE_LIVE_ID" };
	// A null or empty alias gives a table without an alias, so passing "" behaves the same as
	// passing null.
	Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("Service_Live") : new Table("Service_Live",baseTableAlias);
	Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("Service_Live_Component") : new Table("Service_Live_Component",refTableAlias);

	return new Join(baseTable,refTable,baseCols,refCols,joinType);

	}
	public static Join getReversedServiceLiveIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
	String[] refCols = new String[] { "SERVICE_LIVE_ID" };
	String[] baseCols = new String[] { "SERVICE_LIVE_ID" };
	Table refTable = ((refTableAlias == null) || refTableAlias.isEmpty()) ? new Table("Service_Live") : new Table("Service_Live",refTableAlias);
	// Here baseTableAlias applies to Service_Live_Component and refTableAlias to Service_Live, the
	// reverse of the unreversed overload.
	Table baseTable = ((baseTableAlias == null) || baseTableAlias.isEmpty()) ? new Table("Service_Live_Component") : new Table("Service_Live_Component",baseTableAlias);

	return new Join(baseTable,refTable,baseCols,refCols,joinType);

	}
	
	
	/**
	 * Immutable key that getPrimaryKey builds and that data sets can use to look up an entity. It
	 * stores the id as a primitive, so it can never hold null.
	 */
	public static class ServiceLiveComponentEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long liveComponentId;
		public ServiceLiveComponentEntityKey(long liveComponentId)
		{
			this.liveComponentId = liveComponentId;
			// Long.hashCode folds the high 32 bits into the low ones; for an id of 5 the key's
			// hash is 5, unlike the entity's cached 4.
			hashCode=Long.hashCode(liveComponentId);
		}
		/**
		 * getClass is compared rather than instanceof, so only keys of exactly this class can be
		 * equal; the ids are then compared as primitives with ==.
		 */
		@Override
		public boolean equals(Object o) 
		{
			if (this == o)
			{
				return true;
			}
			else if( o == null || this.getClass() != o.getClass())
			{
				return false;
			}
			
			ServiceLiveComponentEntityKey passedEntityKey = (ServiceLiveComponentEntityKey)o;
			if(!(liveComponentId == passedEntityKey.liveComponentId))
			{
				return false;
			}
			return true;
			
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints the id in brackets, for example [5].
			return "[" + liveComponentId + "]";
		}
	}
}
