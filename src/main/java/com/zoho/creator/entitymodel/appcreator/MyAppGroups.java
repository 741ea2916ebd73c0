/*
 * Holds one row of the MyAppGroups table as an entity keyed by GROUP_ID and APPLICATION_ID, with
 * STATUS and PROFILE_ID as plain columns. Column values come in through the two update overloads,
 * one taking a persistence Row and one taking a positional EntityRow. updateRelations then finds
 * the referenced WebApplication and Profiles entities in the parent EntityDataSet and records the
 * links there. The static BeanPredicate factories and evaluate share the same integer operator
 * codes per column, and the Join factories link this table to WebApplication and Profiles.
 * Identity uses only the two key columns, and the Externalizable methods stream all four columns,
 * each preceded by a one-byte null marker.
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
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class MyAppGroups implements Entity, Externalizable{
	/**
	 * Fixed stream version for serialization; changing it makes streams written with the old value
	 * fail to read.
	 */
	static final long serialVersionUID = -1991302411L;
	/**
	 * Cache for hashCode(), with -1 meaning not yet computed; each constructor resets it so a new
	 * or copied object recomputes from its own key.
	 */
	private int hashCode = -1; 
	/**
	 * Owning data set, used by updateRelations to look up referenced entities and to record
	 * relation links; it must be set before updateRelations runs with a non-null foreign key.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor required by Externalizable deserialization, which calls it before
	 * readExternal fills the fields.
	 */
	public MyAppGroups()
	{
		hashCode = -1;
	}

	public MyAppGroups(EntityDataSet dataset)
	{
		this.parentDataSet = dataset;
		hashCode = -1;
	}

	/**
	 * Copies the four column values through the source's getters but not the related beans or the
	 * cached hash, so the copy must run updateRelations again to regain its links.
	 */
	public MyAppGroups(EntityDataSet dataset,MyAppGroups object)
	{
		MyAppGroups obj = object;
		this.parentDataSet = dataset;
		hashCode = -1;
		this.groupId= obj.getGroupId(); 
		this.applicationId= obj.getApplicationId(); 
		this.status= obj.getStatus(); 
		this.profileId= obj.getProfileId(); 
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Produces a detached copy bound to the given data set, which lets an entity move into
		// another set without sharing state with the original.
		return new MyAppGroups(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "MyAppGroups";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet set) {
		this.parentDataSet = set;
	}

	@Override 
	public EntityKey getPrimaryKey() {
		// Key values are ordered GROUP_ID then APPLICATION_ID, the same order as pkColumns and the
		// same two columns that equals and hashCode use.
		Object[] pkValues = {groupId,applicationId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	@Override 
	public Row getRowWithPK()
	{
		// Only the key columns are set, so the row identifies this record without carrying STATUS
		// or PROFILE_ID.
		Row row = new Row("MyAppGroups");
		row.set("GROUP_ID", groupId);
		row.set("APPLICATION_ID", applicationId);
		return row; 
	}

	@Override 
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

			 
		Column GROUP_IDColumn = new Column("MyAppGroups","GROUP_ID");
		// Operator code 0 is the same code the equality predicate factories below pass to
		// BeanPredicate; the two column conditions are joined with AND so both key parts must
		// match.
		pkCriteria = new Criteria(GROUP_IDColumn,groupId,0);
			 
		Column APPLICATION_IDColumn = new Column("MyAppGroups","APPLICATION_ID");
		pkCriteria = pkCriteria.and(new Criteria(APPLICATION_IDColumn,applicationId,0));

		return pkCriteria;
	}


	/**
	 * Key column names in key order; read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"GROUP_ID","APPLICATION_ID"};


	private Long groupId;

	private Long applicationId;

	private String status;

	private Long profileId;

	/**
	 * Referenced WebApplication entity, filled only by updateRelations or the setter; it is not
	 * copied, serialized or compared.
	 */
	private WebApplication applicationIdBean; 

	private Profiles profileIdBean; 


	/**
	 * Returns the static array itself, so a caller that changes an element also changes what
	 * isPrimaryKey accepts for every instance.
	 */
	public static String[] getPKColumnDetails() { 
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns, compared case-sensitively;
	 * ("GROUP_ID") gives true, ("GROUP_ID","STATUS") gives false at the second name, and a call
	 * with no arguments skips the loop and gives true.
	 */
	public static boolean isPrimaryKey(String... args) {
		for (int i = 0; i < args.length; i++) {
			if (!ArrayUtils.contains(pkColumns, args[i])) {
				return false;
			}
		} 
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Name lookup is exact and case-sensitive; an unknown column returns null, which looks the
		// same as a known column whose value is null.
		if("GROUP_ID".equals(columnName))
			return getGroupId();

		if("APPLICATION_ID".equals(columnName))
			return getApplicationId();

		if("STATUS".equals(columnName))
			return getStatus();

		if("PROFILE_ID".equals(columnName))
			return getProfileId();

		return null;
	}


	public  void setGroupId(Long groupId)
	{	this.groupId = groupId;
	}

	public  Long getGroupId()
	{
		return groupId;
	}

	public  void setApplicationId(Long applicationId)
	{	this.applicationId = applicationId;
	}

	public  Long getApplicationId()
	{
		return applicationId;
	}

	public  void setStatus(String status)
	{	this.status = status;
	}

	public  String getStatus()
	{
		return status;
	}

	public  void setProfileId(Long profileId)
	{	this.profileId = profileId;
	}

	public  Long getProfileId()
	{
		return profileId;
	}


	public void setApplicationIdBean(WebApplication application_id)
	{
		this.applicationIdBean = application_id;
	}

	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}


	public void setProfileIdBean(Profiles profile_id)
	{
		this.profileIdBean = profile_id;
	}

	public Profiles getProfileIdBean()
	{
		return profileIdBean;
	}


	/**
	 * Matches only when both key predicates hold, giving an in-memory counterpart of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long groupId,Long applicationId) {
		return PredicateUtils.allPredicate(new Predicate[] {groupIdEqual(groupId),applicationIdEqual(applicationId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if(row == null) {
			return;
		}
		// The row's original table name must equal MyAppGroups; any other table throws before a
		// field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
		throw new IllegalArgumentException("Tablenames do not match");}
		// All four columns are overwritten, including with null when the row holds none, and a
		// value of another type fails the cast with ClassCastException.
		this.setGroupId((Long)row.get("GROUP_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setStatus((String)row.get("STATUS"));
		this.setProfileId((Long)row.get("PROFILE_ID"));
	}

	@Override 
	public void update(EntityRow row) throws java.sql.SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all four are set in one pass; otherwise only the positions
		// flagged present are set, so a partial row keeps the other fields' earlier values.
		if(row.allColumnValuesPresent()) {
			setGroupId( (Long)row.get(0) );
			setApplicationId( (Long)row.get(1) );
			setStatus( (String)row.get(2) );
			setProfileId( (Long)row.get(3) );
		} else {
			if(row.isColumnValuePresent(0)){
				setGroupId((Long)row.get(0));
			};
			if(row.isColumnValuePresent(1)){
				setApplicationId((Long)row.get(1));
			};
			if(row.isColumnValuePresent(2)){
				setStatus((String)row.get(2));
			};
			if(row.isColumnValuePresent(3)){
				setProfileId((Long)row.get(3));
			};
		}
	}

	/**
	 * Resolves both foreign keys against the parent data set; each relation is skipped when its id
	 * is null, so parentDataSet is only dereferenced when an id is set.
	 */
	@Override
	public void updateRelations()
	{
		WebApplication myappgroupsFk1Entity = null;
		if(applicationId != null) {
			 // If APPLICATION_ID is WebApplication's key, a direct key lookup is used; otherwise
			 // the set is searched with a WebApplication predicate on that column.
			 if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				myappgroupsFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate myappgroupsFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				myappgroupsFk1Entity = (WebApplication) parentDataSet.getEntity(myappgroupsFk1Predicate);
			}
		}

		// When no entity is found, the bean field is left unchanged and no relation index entry is
		// written.
		if(myappgroupsFk1Entity != null)
		{
			setApplicationIdBean(myappgroupsFk1Entity);
			// Records the link in the data set under the column name so the relation index can be
			// followed from the WebApplication side.
			parentDataSet.updateRelationIndex(myappgroupsFk1Entity,this, "APPLICATION_ID");
		}
		Profiles myappgroupsFk2Entity = null;
		if(profileId != null) {
			 // Same lookup choice as for APPLICATION_ID: a key lookup when PROFILE_ID is Profiles'
			 // key, otherwise a predicate search.
			 if(Profiles.isPrimaryKey("PROFILE_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(profileId);
				myappgroupsFk2Entity = (Profiles) parentDataSet.getEntity("Profiles", key);
			} else {
				BeanPredicate myappgroupsFk2Predicate = Profiles.profileIdEqual(profileId);
				myappgroupsFk2Entity = (Profiles) parentDataSet.getEntity(myappgroupsFk2Predicate);
			}
		}

		if(myappgroupsFk2Entity != null)
		{
			setProfileIdBean(myappgroupsFk2Entity);
			parentDataSet.updateRelationIndex(myappgroupsFk2Entity,this, "PROFILE_ID");
		}
	}


	/**
	 * Dispatches on column name and then operator code; any other column name, or a code with no
	 * case for that column such as 2, 3, or 10 to 13 on a numeric column, falls through to false.
	 * For example, evaluate("GROUP_ID", 3L, 5) calls greaterThan(getGroupId(), 3L).
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator )
	{
		if("GROUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getGroupId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getGroupId(),value);
				}
				case 4: {
					// Comparison codes 4 to 7 cast the value to Long, so passing another type
					// throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getGroupId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getGroupId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getGroupId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getGroupId(), (Long)value);
				}
				case 8: {
					// Codes 8 and 9 expect a Collection, matching the List the In and NotIn
					// factories pass.
					return BeanPredicateUtil.in(this.getGroupId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getGroupId(),(Collection)value);
				}
			}
		}
		else if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getApplicationId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getApplicationId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				}
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getStatus(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getStatus(),value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getStatus(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getStatus(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
				}
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// STATUS, the one String column.
				case 10: {
					return BeanPredicateUtil.startsWith(this.getStatus(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(this.getStatus(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(this.getStatus(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(this.getStatus(), (String)value);
				}
			}
		}
		else if("PROFILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:{
					return BeanPredicateUtil.equal(this.getProfileId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(this.getProfileId(),value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getProfileId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getProfileId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getProfileId(),(Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getProfileId(),(Collection)value);
				}
			}
		}

		return false;
	}

	/**
	 * Equality uses only groupId and applicationId, and two nulls in the same position count as a
	 * match; so {1,2,"A",5} equals {1,2,"B",null}, while {1,null} does not equal {1,2}.
	 */
	@Override 
	public boolean equals(Object object)
	{
		if(object == null )
		{
			return false;
		}
		else if(this == object )
		{
			return true;
		}
		else if(!(object instanceof MyAppGroups))
		{
			return false;
		}
		else
		{
			MyAppGroups passedMyAppGroups = (MyAppGroups)object;
			// The other object is read through its getters and this one through its fields, so
			// both sides see the same stored key values.
			boolean isPassedGroupIdNull = passedMyAppGroups.getGroupId()==null;
			boolean isThisGroupIdNull = this.groupId==null;
			if(!isPassedGroupIdNull && !isThisGroupIdNull)
			{
				if(!passedMyAppGroups.getGroupId().equals(this.groupId))
				{
					return false;
				}	
			}
			else
			{
				if(isPassedGroupIdNull != isThisGroupIdNull)
				{
					return false;
				}
			}
			boolean isPassedApplicationIdNull = passedMyAppGroups.getApplicationId()==null;
			boolean isThisApplicationIdNull = this.applicationId==null;
			if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
			{
				if(!passedMyAppGroups.getApplicationId().equals(this.applicationId))
				{
					return false;
				}	
			}
			else
			{
				if(isPassedApplicationIdNull != isThisApplicationIdNull)
				{
					return false;
				}
			}
			
		}
		return true;
	}

	/**
	 * Computed once and cached by adding the key hashes onto the starting -1. For groupId 10 and
	 * applicationId 20 it gives -1 + 10 + 20 = 29, and int addition wraps on overflow. Setting
	 * either key after the first call does not change the cached value, so keys should not change
	 * while the object sits in a hash-based collection.
	 */
	@Override 
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(groupId!=null)
			{
				// A null key part adds nothing, so with both parts null the result stays -1 and is
				// recomputed on each call to the same value.
				hashCode += groupId.hashCode();
			}
			if(applicationId!=null)
			{
				hashCode += applicationId.hashCode();
			}
			
		}
		return this.hashCode;
	}


	@Override
	public String toString()
	{
		// Output has the form MyAppGroups={GROUP_ID=1,APPLICATION_ID=2,STATUS=null,PROFILE_ID=3},
		// with null values printed as the word null.
		String TABLE_NAME =this.getTableNameInDataBase();
		String EQUALS = "=";
		String COMMA = ",";        
		StringBuilder buff = new StringBuilder();
		buff.append(TABLE_NAME);
		buff.append(EQUALS);
		buff.append("{");
		buff.append("GROUP_ID");
		buff.append(EQUALS);
		buff.append(getGroupId());
		buff.append(COMMA);
		buff.append("APPLICATION_ID");
		buff.append(EQUALS);
		buff.append(getApplicationId());
		buff.append(COMMA);
		buff.append("STATUS");
		buff.append(EQUALS);
		buff.append(getStatus());
		buff.append(COMMA);
		buff.append("PROFILE_ID");
		buff.append(EQUALS);
		buff.append(getProfileId());
		buff.append("}");
		return buff.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value, in the
	 * fixed order GROUP_ID, APPLICATION_ID, STATUS, PROFILE_ID. readExternal depends on this
	 * order, so the two methods must change together.
	 */
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		if(this.groupId == null)
		{
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.groupId); 
		}
		if(this.applicationId == null)
		{
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.applicationId); 
		}
		if(this.status == null)
		{
			output.writeByte('p');
		} else {
			output.writeByte('s');
			// writeUTF fails with UTFDataFormatException when the encoded status exceeds 65535
			// bytes.
			output.writeUTF(this.status); 
		}
		if(this.profileId == null)
		{
			output.writeByte('p');
		} else {
			output.writeByte('s');
			output.writeLong(this.profileId); 
		}
	}

	/**
	 * Reads the markers in the same order as writeExternal; any byte other than 'p' counts as
	 * present, and a null field is simply not assigned. The data set, related beans and cached
	 * hash are not restored, so the object needs setParentDataSet and updateRelations before its
	 * links are usable.
	 */
	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException {
		if(input.readByte() != 'p')
		{
			this.groupId = input.readLong();
		}
		if(input.readByte() != 'p')
		{
			this.applicationId = input.readLong();
		}
		if(input.readByte() != 'p')
		{
			this.status = input.readUTF();
		}
		if(input.readByte() != 'p')
		{
			this.profileId = input.readLong();
		}
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} = groupId condition string
  */
	public static BeanPredicate  groupIdEqual(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,0);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} >= groupId condition string
  */
	public static BeanPredicate  groupIdGreaterThanOrEqual(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,4);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} > groupId condition string
  */
	public static BeanPredicate  groupIdGreaterThan(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,5);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} IN List<groupId> condition string
  */
	public static BeanPredicate  groupIdIn(List<Long> groupId)
	{
		// The list itself becomes the predicate value; evaluate treats it as a Collection under
		// code 8.
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,8);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} <= groupId condition string
  */
	public static BeanPredicate  groupIdLessThanOrEqual(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,6);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} < groupId condition string
  */
	public static BeanPredicate  groupIdLessThan(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,7);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} != groupId condition string
  */
	public static BeanPredicate  groupIdNotEqual(Long groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,1);
	}

/**
  * Get a Predicate with {@link MyAppGroups#groupId} NOT IN List<groupId> condition string
  */
	public static BeanPredicate  groupIdNotIn(List<Long> groupId)
	{
		return new BeanPredicate("MyAppGroups","GROUP_ID",groupId,9);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} = applicationId condition string
  */
	public static BeanPredicate  applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,0);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} >= applicationId condition string
  */
	public static BeanPredicate  applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,4);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} > applicationId condition string
  */
	public static BeanPredicate  applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,5);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} IN List<applicationId> condition string
  */
	public static BeanPredicate  applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,8);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} <= applicationId condition string
  */
	public static BeanPredicate  applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,6);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} < applicationId condition string
  */
	public static BeanPredicate  applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,7);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} != applicationId condition string
  */
	public static BeanPredicate  applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,1);
	}

/**
  * Get a Predicate with {@link MyAppGroups#applicationId} NOT IN List<applicationId> condition string
  */
	public static BeanPredicate  applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("MyAppGroups","APPLICATION_ID",applicationId,9);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} LIKE '%status%' condition string
  */
	public static BeanPredicate  statusContains(String status)
	{
		// Code 12 is the contains case that evaluate handles only for STATUS.
		return new BeanPredicate("MyAppGroups","STATUS",status,12);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} LIKE '%status' condition string
  */
	public static BeanPredicate  statusEndsWith(String status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,11);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} NOT LIKE '%status%' condition string
  */
	public static BeanPredicate  statusNotContains(String status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,13);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} LIKE 'status%' condition string
  */
	public static BeanPredicate  statusStartsWith(String status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,10);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} = status condition string
  */
	public static BeanPredicate  statusEqual(String status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,0);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} IN List<status> condition string
  */
	public static BeanPredicate  statusIn(List<String> status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,8);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} != status condition string
  */
	public static BeanPredicate  statusNotEqual(String status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,1);
	}

/**
  * Get a Predicate with {@link MyAppGroups#status} NOT IN List<status> condition string
  */
	public static BeanPredicate  statusNotIn(List<String> status)
	{
		return new BeanPredicate("MyAppGroups","STATUS",status,9);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} = profileId condition string
  */
	public static BeanPredicate  profileIdEqual(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,0);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} >= profileId condition string
  */
	public static BeanPredicate  profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,4);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} > profileId condition string
  */
	public static BeanPredicate  profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,5);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} IN List<profileId> condition string
  */
	public static BeanPredicate  profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,8);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} <= profileId condition string
  */
	public static BeanPredicate  profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,6);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} < profileId condition string
  */
	public static BeanPredicate  profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,7);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} != profileId condition string
  */
	public static BeanPredicate  profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,1);
	}

/**
  * Get a Predicate with {@link MyAppGroups#profileId} NOT IN List<profileId> condition string
  */
	public static BeanPredicate  profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("MyAppGroups","PROFILE_ID",profileId,9);
	}

	/**
	 * WebApplication is the base table and MyAppGroups the referencing table, joined on
	 * APPLICATION_ID in both; joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("WebApplication", "MyAppGroups",baseColumns, refColumns,joinType);
	}

	/**
	 * Swaps the roles so that MyAppGroups is the base and WebApplication the referenced table, for
	 * queries that start from this table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("MyAppGroups","WebApplication", baseColumns, refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; here base_table_alias names
	 * WebApplication and ref_table_alias names MyAppGroups.
	 */
	public static Join getApplicationIdJoin(int joinType,String base_table_alias,String ref_table_alias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = base_table_alias == null || base_table_alias.isEmpty() ? new Table("WebApplication") : new Table(
				"WebApplication", base_table_alias);
		Table refTable = ref_table_alias == null || ref_table_alias.isEmpty() ? new Table("MyAppGroups") : new Table("MyAppGroups",
				ref_table_alias);
		return new Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * In the reversed form base_table_alias applies to MyAppGroups and ref_table_alias to
	 * WebApplication, the opposite of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String base_table_alias,String ref_table_alias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = ref_table_alias == null || ref_table_alias.isEmpty() ? new Table("WebApplication") : new Table("WebApplication",
				ref_table_alias);
		Table baseTable = base_table_alias == null || base_table_alias.isEmpty() ? new Table("MyAppGroups") : new Table("MyAppGroups",
				base_table_alias);
		return new Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * Profiles is the base table and MyAppGroups the referencing table, joined on PROFILE_ID.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"PROFILE_ID"};
		return new Join("Profiles", "MyAppGroups",baseColumns, refColumns,joinType);
	}

	public static Join getReversedProfileIdJoin(int joinType)
	{
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"PROFILE_ID"};
		return new Join("MyAppGroups","Profiles", baseColumns, refColumns,joinType);
	}

	/**
	 * Null or empty aliases fall back to plain table names; base_table_alias names Profiles and
	 * ref_table_alias names MyAppGroups.
	 */
	public static Join getProfileIdJoin(int joinType,String base_table_alias,String ref_table_alias)
	{
		String[] baseColumns = {"PROFILE_ID"};
		String[] refColumns = {"PROFILE_ID"};
		Table baseTable = base_table_alias == null || base_table_alias.isEmpty() ? new Table("Profiles") : new Table(
				"Profiles", base_table_alias);
		Table refTable = ref_table_alias == null || ref_table_alias.isEmpty() ? new Table("MyAppGroups") : new Table("MyAppGroups",
				ref_table_alias);
		return new Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}

	/**
	 * Here base_table_alias applies to MyAppGroups and ref_table_alias to Profiles, the reverse of
	 * getProfileIdJoin's aliases.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String base_table_alias,String ref_table_alias)
	{
		String[] refColumns = {"PROFILE_ID"};
		String[] baseColumns = {"PROFILE_ID"};
		Table refTable = ref_table_alias == null || ref_table_alias.isEmpty() ? new Table("Profiles") : new Table("Profiles",
				ref_table_alias);
		Table baseTable = base_table_alias == null || base_table_alias.isEmpty() ? new Table("MyAppGroups") : new Table("MyAppGroups",
				base_table_alias);
		return new Join(baseTable,refTable, baseColumns, refColumns,joinType);
	}
}
