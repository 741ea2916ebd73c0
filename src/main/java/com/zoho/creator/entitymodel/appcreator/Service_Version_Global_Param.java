/*
 * Maps one row of the Service_Version_Global_Param table onto a bean with nine nullable column
 * fields, identified by GLOBAL_PARAM_ID. Values come in by column name through update(Row), by
 * position through update(EntityRow), from another bean through the copy constructor, or from a
 * stream through readExternal. They go out through get, toString and writeExternal, which all walk
 * the columns in the same order. Static factories build BeanPredicate objects whose integer
 * operator codes are the same codes evaluate switches on. updateRelations uses the shared parent
 * EntityDataSet to attach the Service_Version row with the matching VERSION_ID, and the Join
 * builders express that same link for queries.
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
  * Holds one Service_Version_Global_Param row, and every field stays null until it is set.
  * Externalizable needs the public no-argument constructor so that readExternal can fill a fresh
  * instance.
  */
 public class Service_Version_Global_Param implements Entity,Externalizable
 {
 	
 	
 	/**
 	 * Stream class identifier. The field layout on the stream is set by writeExternal and
 	 * readExternal, so a change to the write order needs a matching change to the read order, not
 	 * just a new value here.
 	 */
 	static final long serialVersionUID = -1406251530L;
 	/**
 	 * Cached result of hashCode, where -1 means not yet computed. Every constructor resets it, so
 	 * each new instance computes the value from its own id.
 	 */
 	private int hashCode=-1;
 	/**
 	 * Owning data set that updateRelations uses for lookups and relation indexing. writeExternal
 	 * does not write it, so a deserialized bean has none until setParentDataSet is called.
 	 */
 	private EntityDataSet parentDataSet;
 	
 	/**
 	 * Required by Externalizable, because readExternal fills this blank instance column by column.
 	 */
 	public Service_Version_Global_Param()
 	{
 		hashCode=-1;
 	}
 	
 	public Service_Version_Global_Param(EntityDataSet parentDataSet)
 	{
 		this.parentDataSet=parentDataSet;
 		hashCode=-1;
 	}
 	
 	/**
 	 * Copies the nine column values from another bean into a bean owned by parentDataSet.
 	 * versionIdBean is not copied, so updateRelations must run again to relink the
 	 * Service_Version.
 	 */
 	public Service_Version_Global_Param(EntityDataSet parentDataSet,Service_Version_Global_Param passedService_Version_Global_Param)
 	{
 		this.parentDataSet=parentDataSet;
 		hashCode=-1;
 		// Values are read through the source getters. Long, String and Boolean are immutable, so
 		// sharing the references does not carry a later change in one bean over to the other.
 		this.globalParamId=passedService_Version_Global_Param.getGlobalParamId();
 		this.versionId=passedService_Version_Global_Param.getVersionId();
 		this.displayName=passedService_Version_Global_Param.getDisplayName();
 		this.linkName=passedService_Version_Global_Param.getLinkName();
 		this.isDynamic=passedService_Version_Global_Param.getIsDynamic();
 		this.createdDatetime=passedService_Version_Global_Param.getCreatedDatetime();
 		this.modifiedDatetime=passedService_Version_Global_Param.getModifiedDatetime();
 		this.createdBy=passedService_Version_Global_Param.getCreatedBy();
 		this.modifiedBy=passedService_Version_Global_Param.getModifiedBy();
 	}
 	
 	/**
 	 * Value key that wraps only the primitive id. The id is final, so the hash is computed once in
 	 * the constructor. Example: id 42 gives hash Long.hashCode(42) = 42 and toString "[42]".
 	 */
 	public static class ServiceVersionGlobalParamEntityKey implements Entity.EntityKey {
 		private final int hashCode;
 		private final long globalParamId;
 		
 		public ServiceVersionGlobalParamEntityKey(long globalParamId)
 		{
 			this.globalParamId=globalParamId;
 			this.hashCode=Long.hashCode(globalParamId);
 		}
 		
 		public boolean equals(Object object)
 		{
 			if (this == object) {
 				return true;
 			}
 			// Uses an exact class comparison rather than instanceof, so a key of a subclass never
 			// equals a key of this class.
 			if ((object == null) || (getClass() != object.getClass())) {
 				return false;
 			}
 			
 			ServiceVersionGlobalParamEntityKey passedEntityKey=(ServiceVersionGlobalParamEntityKey)object;
 			// Ids are compared as primitive longs, so two keys built from equal ids always match.
 			if (this.globalParamId != passedEntityKey.globalParamId) {
 				return false;
 			}
 			return true;
 		}
 		
 		public int hashCode()
 		{
 			return this.hashCode;
 		}
 		
 		public String toString()
 		{
 			return "["+globalParamId+"]";
 		}
 	}
 	
 	/**
 	 * Moves this bean into another data set by delegating to the copy constructor, which leaves
 	 * versionIdBean unset on the copy.
 	 */
 	public Entity getCopy(EntityDataSet parentDataSet)
 	{
 		return new Service_Version_Global_Param(parentDataSet,this);
 	}
 	
 	public String getTableNameInDataBase()
 	{
 		// Used by both update methods to reject rows from other tables, and as the first token of
 		// toString.
 		return "Service_Version_Global_Param";
 	}
 	
 	public EntityDataSet getParentDataSet()
 	{
 		return this.parentDataSet;
 	}
 	
 	/**
 	 * Must be called before updateRelations on a bean made by readExternal or by the no-argument
 	 * constructor, because neither sets the data set.
 	 */
 	public void setParentDataSet(EntityDataSet parentDataSet)
 	{
 		this.parentDataSet=parentDataSet;
 	}
 	
 	/**
 	 * The Long field is unboxed into the key's long parameter, so calling this while globalParamId
 	 * is null throws NullPointerException.
 	 */
 	public Entity.EntityKey getPrimaryKey()
 	{
 		return new ServiceVersionGlobalParamEntityKey(globalParamId);
 	}
 	
 	/**
 	 * Builds a Row that carries only the primary-key column. That is enough to identify this
 	 * record without sending its other values.
 	 */
 	public Row getRowWithPK()
 	{
 		Row row=new Row("Service_Version_Global_Param");
 		row.set("GLOBAL_PARAM_ID",globalParamId);
 		return row;
 	}
 	
 	public Criteria getPrimaryKeyCriteria()
 	{
 		Criteria pkCriteria=null;
 		Column GLOBAL_PARAM_IDColumn=new Column("Service_Version_Global_Param","GLOBAL_PARAM_ID");
 		// Operator 0 is the code that the equal predicates and evaluate also use, so this criteria
 		// matches rows whose GLOBAL_PARAM_ID equals the current id.
 		pkCriteria=new Criteria(GLOBAL_PARAM_IDColumn,globalParamId,0);
 		return pkCriteria;
 	}
 	
 	/**
 	 * Single-column key list, read by isPrimaryKey and exposed by getPKColumnDetails.
 	 */
 	private static String[] pkColumns={	"GLOBAL_PARAM_ID"};
 	/**
 	 * The column fields below follow the positional order that update(EntityRow) uses:
 	 * GLOBAL_PARAM_ID is index 0, and so on through MODIFIED_BY at index 8.
 	 */
 	private Long globalParamId;
 	private Long versionId;
 	private String displayName;
 	private String linkName;
 	private Boolean isDynamic;
 	private Long createdDatetime;
 	private Long modifiedDatetime;
 	private Long createdBy;
 	private Long modifiedBy;
 	/**
 	 * Resolved Service_Version for versionId, set by updateRelations. It takes no part in equals,
 	 * toString, the copy constructor or serialization.
 	 */
 	private Service_Version versionIdBean;
 	
 	
 	/**
 	 * Returns the static array itself rather than a copy, so any change made through it is also
 	 * seen by isPrimaryKey.
 	 */
 	public static String[] getPKColumnDetails()
 	{
 		return pkColumns;
 	}
 	
 	/**
 	 * Returns true only if every given name is in pkColumns. Example: ("GLOBAL_PARAM_ID") gives
 	 * true, and ("GLOBAL_PARAM_ID","VERSION_ID") gives false. A call with no arguments gives true,
 	 * because the loop never runs.
 	 */
 	public static boolean isPrimaryKey(String... columns)
 	{
 		for (int i = 0; i < columns.length; i++) {
 			if (!ArrayUtils.contains(pkColumns, columns[i])) {
 				return false;
 			}
 		}
 		return true;
 	}
 	
 	/**
 	 * Name lookup is case-sensitive. An unknown column and a column holding null both return null,
 	 * so a caller cannot tell them apart from the result alone.
 	 */
 	public Object get(String columnName)
 	{
 		if ("GLOBAL_PARAM_ID".equals(columnName)) {
 			return getGlobalParamId();
 		}
 		if ("VERSION_ID".equals(columnName)) {
 			return getVersionId();
 		}
 		if ("DISPLAY_NAME".equals(columnName)) {
 			return getDisplayName();
 		}
 		if ("LINK_NAME".equals(columnName)) {
 			return getLinkName();
 		}
 		if ("IS_DYNAMIC".equals(columnName)) {
 			return getIsDynamic();
 		}
 		if ("CREATED_DATETIME".equals(columnName)) {
 			return getCreatedDatetime();
 		}
 		if ("MODIFIED_DATETIME".equals(columnName)) {
 			return getModifiedDatetime();
 		}
 		if ("CREATED_BY".equals(columnName)) {
 			return getCreatedBy();
 		}
 		if ("MODIFIED_BY".equals(columnName)) {
 			return getModifiedBy();
 		}
 		return null;
 	}
 	
 	public void setGlobalParamId(Long globalParamId)
 	{
 		this.globalParamId=globalParamId;
 	}
 	
 	public Long getGlobalParamId()
 	{
 		return this.globalParamId;
 	}
 	
 	public void setVersionId(Long versionId)
 	{
 		this.versionId=versionId;
 	}
 	
 	public Long getVersionId()
 	{
 		return this.versionId;
 	}
 	
 	public void setDisplayName(String displayName)
 	{
 		this.displayName=displayName;
 	}
 	
 	public String getDisplayName()
 	{
 		return this.displayName;
 	}
 	
 	public void setLinkName(String linkName)
 	{
 		this.linkName=linkName;
 	}
 	
 	public String getLinkName()
 	{
 		return this.linkName;
 	}
 	
 	public void setIsDynamic(Boolean isDynamic)
 	{
 		this.isDynamic=isDynamic;
 	}
 	
 	public Boolean getIsDynamic()
 	{
 		return this.isDynamic;
 	}
 	
 	public void setCreatedDatetime(Long createdDatetime)
 	{
 		this.createdDatetime=createdDatetime;
 	}
 	
 	public Long getCreatedDatetime()
 	{
 		return this.createdDatetime;
 	}
 	
 	public void setModifiedDatetime(Long modifiedDatetime)
 	{
 		this.modifiedDatetime=modifiedDatetime;
 	}
 	
 	public Long getModifiedDatetime()
 	{
 		return this.modifiedDatetime;
 	}
 	
 	public void setCreatedBy(Long createdBy)
 	{
 		this.createdBy=createdBy;
 	}
 	
 	public Long getCreatedBy()
 	{
 		return this.createdBy;
 	}
 	
 	public void setModifiedBy(Long modifiedBy)
 	{
 		this.modifiedBy=modifiedBy;
 	}
 	
 	public Long getModifiedBy()
 	{
 		return this.modifiedBy;
 	}
 	
 	public void setVersionIdBean(Service_Version versionIdBean)
 	{
 		this.versionIdBean=versionIdBean;
 	}
 	
 	public Service_Version getVersionIdBean()
 	{
 		return versionIdBean;
 	}
 	
 	/**
 	 * Wraps the single equality predicate in an all-of predicate. With one member, the combined
 	 * result is that predicate's result.
 	 */
 	public static Predicate getPKPredicate(Long globalParamId)
 	{
 		return PredicateUtils.allPredicate(new Predicate[] { globalParamIdEqual(globalParamId) });
 	}
 	
 	/**
 	 * Fills every column field from a Row by column name. A null row is ignored, and a row from
 	 * another table throws before any field changes. Each value is cast, so a Row that holds
 	 * another type for a column throws ClassCastException part-way through, with the earlier
 	 * fields already set.
 	 */
 	public void update(Row row)
 		throws DataAccessException, IllegalArgumentException
 	{
 		if (row == null) {
 			return;
 		}
 		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
 			throw new IllegalArgumentException("Tablenames do not match");
 		}
 		// Fields are set in declaration order. Setting the id here does not refresh a hashCode
 		// that was already cached.
 		setGlobalParamId((Long) row.get("GLOBAL_PARAM_ID"));
 		setVersionId((Long) row.get("VERSION_ID"));
 		setDisplayName((String) row.get("DISPLAY_NAME"));
 		setLinkName((String) row.get("LINK_NAME"));
 		setIsDynamic((Boolean) row.get("IS_DYNAMIC"));
 		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
 		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
 		setCreatedBy((Long) row.get("CREATED_BY"));
 		setModifiedBy((Long) row.get("MODIFIED_BY"));
 	}
 	
 	/**
 	 * Reads values by position 0 to 8, in the same column order as the field declarations. A null
 	 * entityRow is ignored, and a row from another table throws IllegalArgumentException before
 	 * any field changes.
 	 */
 	public void update(EntityRow entityRow)
 		throws SQLException
 	{
 		if (entityRow != null) 
 		{
 			if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
 				throw new IllegalArgumentException("Table names do not match");
 			}
 			// A full row overwrites every field, including with null. A partial row touches only
 			// the positions marked present, so absent columns keep their current values. Example:
 			// a row with only positions 0 and 2 present changes only globalParamId and
 			// displayName.
 			if (entityRow.allColumnValuesPresent()) {
 				setGlobalParamId((Long)entityRow.get(0));
 				setVersionId((Long)entityRow.get(1));
 				setDisplayName((String)entityRow.get(2));
 				setLinkName((String)entityRow.get(3));
 				setIsDynamic((Boolean)entityRow.get(4));
 				setCreatedDatetime((Long)entityRow.get(5));
 				setModifiedDatetime((Long)entityRow.get(6));
 				setCreatedBy((Long)entityRow.get(7));
 				setModifiedBy((Long)entityRow.get(8));
 			}
 			else 
 			{
 				if (entityRow.isColumnValuePresent(0)) {
 					setGlobalParamId((Long)entityRow.get(0));
 				}
 				if (entityRow.isColumnValuePresent(1)) {
 					setVersionId((Long)entityRow.get(1));
 				}
 				if (entityRow.isColumnValuePresent(2)) {
 					setDisplayName((String)entityRow.get(2));
 				}
 				if (entityRow.isColumnValuePresent(3)) {
 					setLinkName((String)entityRow.get(3));
 				}
 				if (entityRow.isColumnValuePresent(4)) {
 					setIsDynamic((Boolean)entityRow.get(4));
 				}
 				if (entityRow.isColumnValuePresent(5)) {
 					setCreatedDatetime((Long)entityRow.get(5));
 				}
 				if (entityRow.isColumnValuePresent(6)) {
 					setModifiedDatetime((Long)entityRow.get(6));
 				}
 				if (entityRow.isColumnValuePresent(7)) {
 					setCreatedBy((Long)entityRow.get(7));
 				}
 				if (entityRow.isColumnValuePresent(8)) {
 					setModifiedBy((Long)entityRow.get(8));
 				}
 			}
 		}
 	}
 	
 	/**
 	 * Links this bean to its parent Service_Version in parentDataSet. Nothing happens when
 	 * versionId is null or no matching entity is found, and in that case any earlier versionIdBean
 	 * stays in place. parentDataSet must be set whenever versionId is non-null, because it is
 	 * dereferenced.
 	 */
 	public void updateRelations() {
 		Service_Version serviceVersionGlobalParamFkEntity=null;
 		BeanPredicate serviceVersionGlobalParamFkPredicate=null;
 		if (versionId != null) {
 			// When VERSION_ID is the whole key of Service_Version, a direct key lookup is used.
 			// Otherwise the code falls back to a predicate search on that column.
 			if (Service_Version.isPrimaryKey("VERSION_ID")) {
 				Service_Version.ServiceVersionEntityKey key=new Service_Version.ServiceVersionEntityKey(versionId);
 				serviceVersionGlobalParamFkEntity=(Service_Version)parentDataSet.getEntity("Service_Version", key);
 			}
 			else {
 				// The fallback search builds Service_Version's own versionIdEqual predicate from
 				// this bean's versionId and takes the single entity the data set returns for it.
 				serviceVersionGlobalParamFkPredicate=Service_Version.versionIdEqual(versionId);
 				serviceVersionGlobalParamFkEntity=(Service_Version)parentDataSet.getEntity(serviceVersionGlobalParamFkPredicate);
 			}
 		}
 		// A found entity is recorded in both places, the bean field and the data set's relation
 		// index, so the two stay in step.
 		if (serviceVersionGlobalParamFkEntity != null) {
 			setVersionIdBean(serviceVersionGlobalParamFkEntity);
 			// Records the relation under the foreign-key column name, with the parent passed first
 			// and this child second.
 			parentDataSet.updateRelationIndex(serviceVersionGlobalParamFkEntity,this,"VERSION_ID");
 		}
 	}
 	
 	/**
 	 * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 greater or
 	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The two text columns also accept
 	 * 10 starts with, 11 ends with, 12 contains and 13 not contains. These are the codes the
 	 * static predicate factories pass. Any unknown column or code falls out of the switch and
 	 * returns false.
 	 */
 	public boolean evaluate(String columnName, Object value, int type)
 	{
 		if ("GLOBAL_PARAM_ID".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				// Codes 0 and 1 accept any Object as value. Example: evaluate("GLOBAL_PARAM_ID",
 				// 7L, 5) routes to BeanPredicateUtil.greaterThan(getGlobalParamId(), 7L).
 				return BeanPredicateUtil.equal(getGlobalParamId(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getGlobalParamId(),value);
 			case 7: 
 				// Ordering codes cast value to Long, so passing another type throws
 				// ClassCastException rather than returning false.
 				return BeanPredicateUtil.lessThan(getGlobalParamId(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getGlobalParamId(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(),(Long)value);
 			case 8: 
 				// In and not-in cast value to Collection, such as the List that the In and NotIn
 				// factories pass.
 				return BeanPredicateUtil.in(getGlobalParamId(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getGlobalParamId(),(Collection)value);
 			}
 		}
 		else if ("VERSION_ID".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getVersionId(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getVersionId(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getVersionId(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getVersionId(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)value);
 			case 8: 
 				return BeanPredicateUtil.in(getVersionId(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getVersionId(),(Collection)value);
 			}
 		}
 		else if ("DISPLAY_NAME".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getDisplayName(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getDisplayName(),value);
 			case 7: 
 				// Ordering codes on the text columns cast value to String instead of Long.
 				return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);
 			case 8: 
 				return BeanPredicateUtil.in(getDisplayName(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);
 			case 10: 
 				// Codes 10 to 13 are handled only for DISPLAY_NAME and LINK_NAME. The same codes
 				// on any other column return false.
 				return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);
 			case 11: 
 				return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);
 			case 12: 
 				return BeanPredicateUtil.contains(getDisplayName(),(String)value);
 			case 13: 
 				return BeanPredicateUtil.notContains(getDisplayName(),(String)value);
 			}
 		}
 		else if ("LINK_NAME".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getLinkName(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getLinkName(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getLinkName(),(String)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);
 			case 8: 
 				return BeanPredicateUtil.in(getLinkName(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);
 			case 10: 
 				return BeanPredicateUtil.startsWith(getLinkName(),(String)value);
 			case 11: 
 				return BeanPredicateUtil.endsWith(getLinkName(),(String)value);
 			case 12: 
 				return BeanPredicateUtil.contains(getLinkName(),(String)value);
 			case 13: 
 				return BeanPredicateUtil.notContains(getLinkName(),(String)value);
 			}
 		}
 		else if ("IS_DYNAMIC".equals(columnName)) {
 			// IS_DYNAMIC accepts only codes 0, 1, 8 and 9. Ordering or text codes on it fall
 			// through to false.
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getIsDynamic(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getIsDynamic(),value);
 			case 8: 
 				return BeanPredicateUtil.in(getIsDynamic(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getIsDynamic(),(Collection)value);
 			}
 		}
 		else if ("CREATED_DATETIME".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getCreatedDatetime(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);
 			case 8: 
 				return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
 			}
 		}
 		else if ("MODIFIED_DATETIME".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getModifiedDatetime(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);
 			case 8: 
 				return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
 			}
 		}
 		else if ("CREATED_BY".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getCreatedBy(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getCreatedBy(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);
 			case 8: 
 				return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
 			}
 		}
 		else if ("MODIFIED_BY".equals(columnName)) {
 			switch (type)
 			{
 			case 0:
 				return BeanPredicateUtil.equal(getModifiedBy(),value);
 			case 1:
 				return BeanPredicateUtil.notEqual(getModifiedBy(),value);
 			case 7: 
 				return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);
 			case 6: 
 				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);
 			case 5: 
 				return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);
 			case 4: 
 				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);
 			case 8: 
 				return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);
 			case 9: 
 				return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
 			}
 		}
 		// Reached for an unknown column name, or for a code that the column's switch has no case
 		// for.
 		return false;
 	}
 	
 	/**
 	 * Equality rests only on globalParamId. Two beans with the same id are equal whatever their
 	 * other columns hold, and two beans whose ids are both null are also equal. The instanceof
 	 * check lets a subclass instance compare equal.
 	 */
 	public boolean equals(Object anObject)
 	{
 		if (anObject == null) {
 			return false;
 		}
 		if (this == anObject) {
 			return true;
 		}
 		if (!(anObject instanceof Service_Version_Global_Param)) {
 			return false;
 		}
 		Service_Version_Global_Param passedService_Version_Global_Param=(Service_Version_Global_Param)anObject;
 		boolean isPassedGlobalParamIdNull=(passedService_Version_Global_Param.getGlobalParamId() == null);
 		boolean isThisGlobalParamIdNull=(globalParamId == null);
 		// Example: a null id against id 5 returns false, while a null id against a null id falls
 		// through to true.
 		if ((isPassedGlobalParamIdNull) || (isThisGlobalParamIdNull))
 		{
 			if (isPassedGlobalParamIdNull != isThisGlobalParamIdNull) {
 				return false;
 			}
 		}
 		else if (!passedService_Version_Global_Param.getGlobalParamId().equals(globalParamId)) {
 			return false;
 		}
 		return true;
 	}
 	
 	/**
 	 * Computed lazily from the id and then cached. With id 42, -1 plus Long.hashCode(42) gives 41.
 	 * While the id is null the value stays -1. Once cached, the value is kept even if
 	 * setGlobalParamId later changes the id, so a bean's id should not change while the bean sits
 	 * in a hash-based collection.
 	 */
 	public int hashCode()
 	{
 		if ((this.hashCode == -1) && (this.globalParamId != null)) {
 			this.hashCode+=this.globalParamId.hashCode();
 		}
 		return this.hashCode;
 	}
 	
 	/**
 	 * Output example:
 	 * Service_Version_Global_Param={GLOBAL_PARAM_ID=1,VERSION_ID=2,DISPLAY_NAME=null,...}. Null
 	 * columns print as null, and versionIdBean is left out.
 	 */
 	public String toString()
 	{
 		String equal="=";
 		String comma=",";
 		StringBuilder sb = new StringBuilder();
 		sb.append(getTableNameInDataBase());
 		sb.append(equal);
 		sb.append("{");
 		sb.append(	"GLOBAL_PARAM_ID"
 			+ equal+getGlobalParamId()+comma
 			+"VERSION_ID"
 			+ equal+getVersionId()+comma
 			+"DISPLAY_NAME"
 			+ equal+getDisplayName()+comma
 			+"LINK_NAME"
 			+ equal+getLinkName()+comma
 			+"IS_DYNAMIC"
 			+ equal+getIsDynamic()+comma
 			+"CREATED_DATETIME"
 			+ equal+getCreatedDatetime()+comma
 			+"MODIFIED_DATETIME"
 			+ equal+getModifiedDatetime()+comma
 			+"CREATED_BY"
 			+ equal+getCreatedBy()+comma
 			+"MODIFIED_BY"+equal+getModifiedBy());
 		sb.append("}");
 		return sb.toString();
 	}
 	
 	/**
 	 * Writes each column as a marker byte, followed by the value only when it is non-null: 112
 	 * marks null and 115 marks a present value. The stream holds no column names, so the column
 	 * order and value encodings must match readExternal exactly.
 	 */
 	public void writeExternal(ObjectOutput objectOutput)
 		throws IOException
 	{
 		if (this.globalParamId == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.globalParamId.longValue());
 		}
 		if (this.versionId == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.versionId.longValue());
 		}
 		if (this.displayName == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			// writeUTF throws UTFDataFormatException when the modified UTF-8 encoding is longer
 			// than 65535 bytes, so a very long name cannot be written.
 			objectOutput.writeUTF(this.displayName);
 		}
 		if (this.linkName == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeUTF(this.linkName);
 		}
 		if (this.isDynamic == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeBoolean(this.isDynamic.booleanValue());
 		}
 		if (this.createdDatetime == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.createdDatetime.longValue());
 		}
 		if (this.modifiedDatetime == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.modifiedDatetime.longValue());
 		}
 		if (this.createdBy == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.createdBy.longValue());
 		}
 		if (this.modifiedBy == null) {
 			objectOutput.writeByte(112);
 		} else {
 			objectOutput.writeByte(115);
 			objectOutput.writeLong(this.modifiedBy.longValue());
 		}
 	}
 	
 	/**
 	 * Reads the markers in the same order as writeExternal, and any marker other than 112 means a
 	 * value follows. A null column leaves its field untouched: that field is null on a bean made
 	 * by the no-argument constructor, but keeps its old value on a reused bean. parentDataSet and
 	 * versionIdBean are not restored.
 	 */
 	public void readExternal(ObjectInput objectInput)
 		throws IOException, ClassNotFoundException
 	{
 		// A marker byte is read for every column, even a null one, which keeps the stream position
 		// aligned with what writeExternal produced.
 		if (objectInput.readByte() != 112) {
 			this.globalParamId=Long.valueOf(objectInput.readLong());
 		}
 		if (objectInput.readByte() != 112) {
 			this.versionId=Long.valueOf(objectInput.readLong());
 		}
 		if (objectInput.readByte() != 112) {
 			this.displayName=objectInput.readUTF();
 		}
 		if (objectInput.readByte() != 112) {
 			this.linkName=objectInput.readUTF();
 		}
 		if (objectInput.readByte() != 112) {
 			this.isDynamic=Boolean.valueOf(objectInput.readBoolean());
 		}
 		if (objectInput.readByte() != 112) {
 			this.createdDatetime=Long.valueOf(objectInput.readLong());
 		}
 		if (objectInput.readByte() != 112) {
 			this.modifiedDatetime=Long.valueOf(objectInput.readLong());
 		}
 		if (objectInput.readByte() != 112) {
 			this.createdBy=Long.valueOf(objectInput.readLong());
 		}
 		if (objectInput.readByte() != 112) {
 			this.modifiedBy=Long.valueOf(objectInput.readLong());
 		}
 	}
 	
 	/**
 	 * Each factory below pairs this table, one column name, the given value and an operator code.
 	 * The codes are the ones evaluate switches on, for example 0 for equal and 4 for greater or
 	 * equal.
 	 */
 	public static BeanPredicate globalParamIdEqual(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,0);
 	}
 	
 	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,4);
 	}
 	
 	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,5);
 	}
 	
 	/**
 	 * In and NotIn take a List, which evaluate casts to Collection when it tests a bean.
 	 */
 	public static BeanPredicate globalParamIdIn(List<Long> globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,8);
 	}
 	
 	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,6);
 	}
 	
 	public static BeanPredicate globalParamIdLessThan(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,7);
 	}
 	
 	public static BeanPredicate globalParamIdNotEqual(Long globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,1);
 	}
 	
 	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","GLOBAL_PARAM_ID",globalParamId,9);
 	}
 	
 	public static BeanPredicate versionIdEqual(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,0);
 	}
 	
 	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,4);
 	}
 	
 	public static BeanPredicate versionIdGreaterThan(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,5);
 	}
 	
 	public static BeanPredicate versionIdIn(List<Long> versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,8);
 	}
 	
 	public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,6);
 	}
 	
 	public static BeanPredicate versionIdLessThan(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,7);
 	}
 	
 	public static BeanPredicate versionIdNotEqual(Long versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,1);
 	}
 	
 	public static BeanPredicate versionIdNotIn(List<Long> versionId)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","VERSION_ID",versionId,9);
 	}
 	
 	/**
 	 * Text operators 10 to 13 exist only for DISPLAY_NAME and LINK_NAME, matching the cases
 	 * evaluate handles.
 	 */
 	public static BeanPredicate displayNameContains(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,12);
 	}
 	
 	public static BeanPredicate displayNameEndsWith(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,11);
 	}
 	
 	public static BeanPredicate displayNameNotContains(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,13);
 	}
 	
 	public static BeanPredicate displayNameStartsWith(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,10);
 	}
 	
 	public static BeanPredicate displayNameEqual(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,0);
 	}
 	
 	public static BeanPredicate displayNameIn(List<String> displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,8);
 	}
 	
 	public static BeanPredicate displayNameNotEqual(String displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,1);
 	}
 	
 	public static BeanPredicate displayNameNotIn(List<String> displayName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","DISPLAY_NAME",displayName,9);
 	}
 	
 	public static BeanPredicate linkNameContains(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,12);
 	}
 	
 	public static BeanPredicate linkNameEndsWith(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,11);
 	}
 	
 	public static BeanPredicate linkNameNotContains(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,13);
 	}
 	
 	public static BeanPredicate linkNameStartsWith(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,10);
 	}
 	
 	public static BeanPredicate linkNameEqual(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,0);
 	}
 	
 	public static BeanPredicate linkNameIn(List<String> linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,8);
 	}
 	
 	public static BeanPredicate linkNameNotEqual(String linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,1);
 	}
 	
 	public static BeanPredicate linkNameNotIn(List<String> linkName)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","LINK_NAME",linkName,9);
 	}
 	
 	/**
 	 * IS_DYNAMIC gets only equal, not equal, in and not in, which are the four codes evaluate
 	 * accepts for that column.
 	 */
 	public static BeanPredicate isDynamicEqual(Boolean isDynamic)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,0);
 	}
 	
 	public static BeanPredicate isDynamicIn(List<Boolean> isDynamic)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,8);
 	}
 	
 	public static BeanPredicate isDynamicNotEqual(Boolean isDynamic)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,1);
 	}
 	
 	public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","IS_DYNAMIC",isDynamic,9);
 	}
 	
 	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,0);
 	}
 	
 	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,4);
 	}
 	
 	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,5);
 	}
 	
 	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,8);
 	}
 	
 	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,6);
 	}
 	
 	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,7);
 	}
 	
 	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,1);
 	}
 	
 	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_DATETIME",createdDatetime,9);
 	}
 	
 	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,0);
 	}
 	
 	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,4);
 	}
 	
 	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,5);
 	}
 	
 	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,8);
 	}
 	
 	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,6);
 	}
 	
 	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,7);
 	}
 	
 	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,1);
 	}
 	
 	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_DATETIME",modifiedDatetime,9);
 	}
 	
 	public static BeanPredicate createdByEqual(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,0);
 	}
 	
 	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,4);
 	}
 	
 	public static BeanPredicate createdByGreaterThan(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,5);
 	}
 	
 	public static BeanPredicate createdByIn(List<Long> createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,8);
 	}
 	
 	public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,6);
 	}
 	
 	public static BeanPredicate createdByLessThan(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,7);
 	}
 	
 	public static BeanPredicate createdByNotEqual(Long createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,1);
 	}
 	
 	public static BeanPredicate createdByNotIn(List<Long> createdBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","CREATED_BY",createdBy,9);
 	}
 	
 	public static BeanPredicate modifiedByEqual(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,0);
 	}
 	
 	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,4);
 	}
 	
 	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,5);
 	}
 	
 	public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,8);
 	}
 	
 	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,6);
 	}
 	
 	public static BeanPredicate modifiedByLessThan(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,7);
 	}
 	
 	public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,1);
 	}
 	
 	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
 	{
 		return new BeanPredicate("Service_Version_Global_Param","MODIFIED_BY",modifiedBy,9);
 	}
 	
 	/**
 	 * Joins Service_Version as the base table to this table as the referenced table, matching
 	 * VERSION_ID on both sides. joinType is passed to Join unchanged.
 	 */
 	public static Join getVersionIdJoin(int joinType)
 	{
 		String[] baseColumns={"VERSION_ID"};
 		String[] refColumns={"VERSION_ID"};
 		return new Join("Service_Version","Service_Version_Global_Param",baseColumns,refColumns,joinType);
 	}
 	
 	/**
 	 * The same link with the roles swapped: this table is the base and Service_Version is the
 	 * referenced table.
 	 */
 	public static Join getReversedVersionIdJoin(int joinType)
 	{
 		String[] refColumns={"VERSION_ID"};
 		String[] baseColumns={"VERSION_ID"};
 		return new Join("Service_Version_Global_Param","Service_Version",baseColumns,refColumns,joinType);
 	}
 	
 	/**
 	 * Aliased variant. A null or empty alias means the plain table name is used, so passing "" has
 	 * the same effect as passing null.
 	 */
 	public static Join getVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
 		String[] baseColumns={"VERSION_ID"};
 		String[] refColumns={"VERSION_ID"};
 		Table baseTable=null;
 		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
 			baseTable=new Table("Service_Version",baseTableAlias);
 		} else {
 			baseTable=new Table("Service_Version");
 		}
 		Table refTable=null;
 		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
 			refTable=new Table("Service_Version_Global_Param",refTableAlias);
 		} else {
 			refTable=new Table("Service_Version_Global_Param");
 		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 	}
 	
 	/**
 	 * Here baseTableAlias applies to Service_Version_Global_Param and refTableAlias to
 	 * Service_Version, which is the reverse of the unreversed aliased method.
 	 */
 	public static Join getReversedVersionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
 	{
 		String[] refColumns={"VERSION_ID"};
 		String[] baseColumns={"VERSION_ID"};
 		Table refTable=null;
 		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
 			refTable=new Table("Service_Version",refTableAlias);
 		} else {
 			refTable=new Table("Service_Version");
 		}
 		Table baseTable=null;
 		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
 			baseTable=new Table("Service_Version_Global_Param",baseTableAlias);
 		} else {
 			baseTable=new Table("Service_Version_Global_Param");
 		}
 		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
 	}
 }
