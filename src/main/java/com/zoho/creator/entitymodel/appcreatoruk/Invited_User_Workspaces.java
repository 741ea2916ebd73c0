/*
 * Maps one row of the Invited_User_Workspaces table to an in-memory entity that belongs to an
 * EntityDataSet. The entity is keyed by the three columns ZC_ACCOUNT_ID, EMAIL_ID and SPACE_ID.
 * Values come in through the two update methods or the setters. They go out as a key-only Row, a
 * Criteria, an EntityKey, or a byte stream through writeExternal and readExternal. updateRelations
 * asks the owning data set for the matching ZC_Account and Spaceids entities and links them, so
 * parentDataSet and the key fields must be set first. Static factories build BeanPredicate filters
 * and Join objects over the same columns, and evaluate applies the same numeric condition codes to
 * an instance's own values.
 */
package com.zoho.creator.entitymodel.appcreatoruk;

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
import com.zoho.creator.entitymodel.appcreator.Spaceids;
import com.zoho.creator.entitymodel.appcreator.ZC_Account;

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
 * Identity is the three key fields alone: equals and hashCode read no other state, so the parent
 * data set and the linked beans never affect them.
 */
public class Invited_User_Workspaces implements Entity, Externalizable 
{
	
	static final long serialVersionUID = -63915600L;
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1, so a
	 * copy or a new instance computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups and relation indexes; it stays null
	 * after the no-arg constructor and after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization needs this public no-arg constructor, because it creates the
	 * instance first and only then calls readExternal to fill the fields.
	 */
	public Invited_User_Workspaces()
	{
		this.hashCode = -1;
	}
	
	public Invited_User_Workspaces(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three key values; the linked ZC_Account and Spaceids beans are not carried
	 * over, so the copy has none until updateRelations runs against its new data set.
	 */
	public Invited_User_Workspaces(EntityDataSet parentDataSet, Invited_User_Workspaces instanceToCopyFrom)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.zcAccountId = instanceToCopyFrom.getZcAccountId();
		this.emailId = instanceToCopyFrom.getEmailId();
		this.spaceId = instanceToCopyFrom.getSpaceId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Invited_User_Workspaces(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Invited_User_Workspaces";
	}
	
	public EntityDataSet getParentDataSet() 
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey() 
	{
		// The value order zcAccountId, emailId, spaceId matches pkColumns and getRowWithPK, so
		// keys built here line up with those column lists.
		Object[] pkValues = new Object[]{zcAccountId, emailId, spaceId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		// Only the three key columns are set, which is enough to identify the row for a lookup or
		// delete by key.
		Row row =  new Row("Invited_User_Workspaces");
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		row.set("EMAIL_ID", this.emailId);
		row.set("SPACE_ID", this.spaceId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column ZC_ACCOUNT_IDColumn = new Column("Invited_User_Workspaces", "ZC_ACCOUNT_ID");
		// Each column uses condition 0, the code evaluate treats as equality, and the three
		// criteria are joined with and, so a row matches only when all three keys match.
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);
		Column EMAIL_IDColumn = new Column("Invited_User_Workspaces", "EMAIL_ID");
		pkCriteria = pkCriteria.and(new Criteria(EMAIL_IDColumn, this.emailId, 0));
		Column SPACE_IDColumn = new Column("Invited_User_Workspaces", "SPACE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SPACE_IDColumn, this.spaceId, 0));
		return pkCriteria;
	}

	/**
	 * Column names in key order; isPrimaryKey checks names against this array.
	 */
	private static String [] pkColumns = {"ZC_ACCOUNT_ID", "EMAIL_ID", "SPACE_ID"}; 
	/**
	 * Returns the class's own static array rather than a copy, so writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * True when every given name is a key column, even if only some of the three are given:
	 * isPrimaryKey("EMAIL_ID") is true, isPrimaryKey("EMAIL_ID", "X") is false, and a call with no
	 * names returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns null both for an unknown column name and for a key column whose value is null, so a
	 * caller cannot tell the two cases apart from the result.
	 */
	public Object get(String columnName) 
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("EMAIL_ID".equals(columnName))
		{
			return this.getEmailId();
		}
		else if("SPACE_ID".equals(columnName))
		{
			return this.getSpaceId();
		}
		return null;
	}
	
	
	// ZC_ACCOUNT_ID table column
	private Long zcAccountId;
	// EMAIL_ID table column
	private String emailId;
	// SPACE_ID table column
	private Long spaceId;
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	
	public void setEmailId(String emailId)
	{
		this.emailId = emailId;
	}
	public String getEmailId()
	{
		return this.emailId;
	}
	
	
	public void setSpaceId(Long spaceId)
	{
		this.spaceId = spaceId;
	}
	public Long getSpaceId()
	{
		return this.spaceId;
	}
	
	
	// ZcAccountIdBean foreign bean
	private ZC_Account zcAccountIdBean;
	
	//Set the bean associated with zcAccountId column
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	//Get the bean associated with zcAccountId column
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	// SpaceIdBean foreign bean
	private Spaceids spaceIdBean;
	
	//Set the bean associated with spaceId column
	public void setSpaceIdBean(Spaceids spaceIdBean)
	{
		this.spaceIdBean = spaceIdBean;
	}
	//Get the bean associated with spaceId column
	public Spaceids getSpaceIdBean()
	{
		return this.spaceIdBean;
	}
	
	
	/**
	 * Combines the three equality predicates with allPredicate, so an entity passes only when all
	 * three of its key values match.
	 */
	public static Predicate getPKPredicate(Long zcAccountId, String emailId, Long spaceId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId), emailIdEqual(emailId), spaceIdEqual(spaceId)});
	}
	
	
	/**
	 * A null row is ignored and leaves the fields unchanged; a row from another table throws
	 * before any field is changed.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten, including with null when the row has no value. A
		// column holding a different type throws ClassCastException, and any fields set before
		// that point keep their new values.
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		this.setEmailId((String) row.get("EMAIL_ID"));
		this.setSpaceId((Long) row.get("SPACE_ID"));
	}
	
	/**
	 * Reads by position: index 0 is ZC_ACCOUNT_ID, 1 is EMAIL_ID and 2 is SPACE_ID, the same order
	 * as pkColumns.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Table names do not match");
		}
		// When the row holds every column, all three are copied; otherwise only the present
		// columns are copied, so a partial row leaves the other fields as they were.
		if(row.allColumnValuesPresent())
		{
			this.setZcAccountId((Long) row.get(0));
			this.setEmailId((String) row.get(1));
			this.setSpaceId((Long) row.get(2));
		}
		else 
		{
			if(row.isColumnValuePresent(0))
			{
				this.setZcAccountId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setEmailId((String) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setSpaceId((Long) row.get(2));
			}
		}
	}
	
	/**
	 * Links this entity to its parent rows in parentDataSet. Each link is made only when the key
	 * value is non-null and a matching entity is found, so a missing parent leaves any earlier
	 * bean in place. parentDataSet must be set whenever either id is non-null.
	 */
	public void updateRelations()
	{
	
		Entity zcAccountIdEntity = null;
		ZC_Account invitedUserWorkspacesFkEntity = null;
		if(zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's key, the lookup is a direct fetch by EntityKey;
			// otherwise it searches with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);
				zcAccountIdEntity = parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate invitedUserWorkspacesFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				zcAccountIdEntity = (ZC_Account) this.parentDataSet.getEntity(invitedUserWorkspacesFkPredicate);
			}
			invitedUserWorkspacesFkEntity = (ZC_Account) zcAccountIdEntity;
			
		}
		// A found parent is stored as the bean and also recorded in the data set's relation index
		// under the ZC_ACCOUNT_ID column name, so the link can be followed from the parent side
		// too.
		if(invitedUserWorkspacesFkEntity != null)
		{
			this.setZcAccountIdBean(invitedUserWorkspacesFkEntity);
			this.parentDataSet.updateRelationIndex(invitedUserWorkspacesFkEntity, this, "ZC_ACCOUNT_ID");
		}
		Entity spaceIdEntity = null;
		Spaceids invitedUserWorkspacesFk2Entity = null;
		if(spaceId != null)
		{
			// SPACE_ID refers to Spaceids through its CREATOR_USER_ID column, not a column named
			// SPACE_ID, so both the key check and the predicate use CREATOR_USER_ID.
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(spaceId);
				spaceIdEntity = parentDataSet.getEntity("Spaceids", key);
			}
			else
			{
				BeanPredicate invitedUserWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(spaceId);
				spaceIdEntity = (Spaceids) this.parentDataSet.getEntity(invitedUserWorkspacesFk2Predicate);
			}
			invitedUserWorkspacesFk2Entity = (Spaceids) spaceIdEntity;
			
		}
		// As for the account link, the Spaceids parent is stored as the bean and indexed under
		// SPACE_ID.
		if(invitedUserWorkspacesFk2Entity != null)
		{
			this.setSpaceIdBean(invitedUserWorkspacesFk2Entity);
			this.parentDataSet.updateRelationIndex(invitedUserWorkspacesFk2Entity, this, "SPACE_ID");
		}
	}
	
	/**
	 * Condition codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Codes 10 to 13 (starts with, ends with, contains, not contains)
	 * apply only to EMAIL_ID. Any other code or column name falls through to false, so
	 * evaluate("SPACE_ID", 7L, 2) returns false.
	 */
	public boolean evaluate(String columnName, Object value, int condition)
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
				// The value is cast to Long for ordering codes and to Collection for 8 and 9, so a
				// value of the wrong type throws ClassCastException rather than returning false.
				return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
		}
		else if("EMAIL_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getEmailId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getEmailId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getEmailId(),(String)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getEmailId(),(String)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getEmailId(),(String)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getEmailId(),(String)value);
				case 8 :
				return BeanPredicateUtil.in(this.getEmailId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getEmailId(),(Collection)value);
				case 10 :
				return BeanPredicateUtil.startsWith(this.getEmailId(),(String)value);
				case 11 :
				return BeanPredicateUtil.endsWith(this.getEmailId(),(String)value);
				case 12 :
				return BeanPredicateUtil.contains(this.getEmailId(),(String)value);
				case 13 :
				return BeanPredicateUtil.notContains(this.getEmailId(),(String)value);
			}
		}
		else if("SPACE_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getSpaceId(),value);
				case 1 :
				return BeanPredicateUtil.notEqual(this.getSpaceId(),value);
				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getSpaceId(),(Long)value);
				case 5 :
				return BeanPredicateUtil.greaterThan(this.getSpaceId(),(Long)value);
				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getSpaceId(),(Long)value);
				case 7 :
				return BeanPredicateUtil.lessThan(this.getSpaceId(),(Long)value);
				case 8 :
				return BeanPredicateUtil.in(this.getSpaceId(),(Collection)value);
				case 9 :
				return BeanPredicateUtil.notIn(this.getSpaceId(),(Collection)value);
			}
		}
		return false;
	}
	
	/**
	 * Compares each key field in turn with nulls counted equal to each other, so two instances
	 * with all three fields null are equal.
	 */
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
		if(!(object instanceof Invited_User_Workspaces))
		{
			return false;
		}
		Invited_User_Workspaces passedInvited_User_Workspaces = (Invited_User_Workspaces) object;
		// When either side is null the fields match only if both are null; when both are set,
		// Long.equals or String.equals decides.
		boolean isPassedZcAccountIdNull = passedInvited_User_Workspaces.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if(isPassedZcAccountIdNull || isThisZcAccountIdNull)
		{
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull)
			{
				return false;
			}
		}
		else if(!passedInvited_User_Workspaces.getZcAccountId().equals(this.zcAccountId))
		{
			return false;
		}
		boolean isPassedEmailIdNull = passedInvited_User_Workspaces.getEmailId() == null;
		boolean isThisEmailIdNull = this.emailId == null;
		if(isPassedEmailIdNull || isThisEmailIdNull)
		{
			if(isPassedEmailIdNull != isThisEmailIdNull)
			{
				return false;
			}
		}
		else if(!passedInvited_User_Workspaces.getEmailId().equals(this.emailId))
		{
			return false;
		}
		boolean isPassedSpaceIdNull = passedInvited_User_Workspaces.getSpaceId() == null;
		boolean isThisSpaceIdNull = this.spaceId == null;
		if(isPassedSpaceIdNull || isThisSpaceIdNull)
		{
			if(isPassedSpaceIdNull != isThisSpaceIdNull)
			{
				return false;
			}
		}
		else if(!passedInvited_User_Workspaces.getSpaceId().equals(this.spaceId))
		{
			return false;
		}
		return true;
	}
	
	
	/**
	 * Computed once and cached. The sum starts from the -1 marker and adds the hash of each
	 * non-null key field: zcAccountId 5, emailId null and spaceId 7 give -1 + 5 + 7 = 11. A sum
	 * that comes back to -1 is recomputed on every call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.zcAccountId != null)
			this.hashCode += this.zcAccountId.hashCode();
			if(this.emailId != null)
			this.hashCode += this.emailId.hashCode();
			if(this.spaceId != null)
			this.hashCode += this.spaceId.hashCode();
		}
		return this.hashCode;
	}
	
	
	/**
	 * Builds the form Invited_User_Workspaces={ZC_ACCOUNT_ID=5,EMAIL_ID=null,SPACE_ID=7}, with
	 * null printed for missing values.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append('{');
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("EMAIL_ID");
		sb.append(equal);
		sb.append(this.getEmailId());
		sb.append(comma);
		sb.append("SPACE_ID");
		sb.append(equal);
		sb.append(this.getSpaceId());
		sb.append('}');
		return sb.toString();
	}
	
	
	/**
	 * Writes each key field in fixed order as a tag byte, 'p' for null or 's' followed by the
	 * value. With zcAccountId 5, emailId null and spaceId 7 the stream is 's', eight bytes, 'p',
	 * 's', eight bytes, which is 19 bytes. Only the key fields are written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId.longValue());
		}
		if(emailId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(emailId);
		}
		if(spaceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(spaceId.longValue());
		}
	}
	
	/**
	 * Must read in the same order writeExternal writes. Any tag other than 'p' is taken as a
	 * value, and a 'p' leaves the field at its current value, which is null on a freshly built
	 * instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p')
		{
			this.zcAccountId= in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.emailId= in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.spaceId= in.readLong();
		}
	}
	
	/**
	 * Each factory wraps one column, value and condition code from the list evaluate uses; this
	 * one is code 0, equality.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	
	/**
	 * The list-taking factories use code 8 (in) or 9 (not in), which evaluate reads as a
	 * Collection.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	
	/**
	 * The text-match codes 10 to 13 exist only for EMAIL_ID, the one String column.
	 */
	public static BeanPredicate emailIdContains(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 12);
	}
	
	public static BeanPredicate emailIdEndsWith(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 11);
	}
	
	public static BeanPredicate emailIdNotContains(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 13);
	}
	
	public static BeanPredicate emailIdStartsWith(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 10);
	}
	
	public static BeanPredicate emailIdEqual(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 0);
	}
	
	public static BeanPredicate emailIdIn(List<String> emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 8);
	}
	
	public static BeanPredicate emailIdNotEqual(String emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 1);
	}
	
	public static BeanPredicate emailIdNotIn(List<String> emailId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "EMAIL_ID", emailId, 9);
	}
	
	public static BeanPredicate spaceIdEqual(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 0);
	}
	
	public static BeanPredicate spaceIdGreaterThanOrEqual(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 4);
	}
	
	public static BeanPredicate spaceIdGreaterThan(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 5);
	}
	
	public static BeanPredicate spaceIdIn(List<Long> spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 8);
	}
	
	public static BeanPredicate spaceIdLessThanOrEqual(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 6);
	}
	
	public static BeanPredicate spaceIdLessThan(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 7);
	}
	
	public static BeanPredicate spaceIdNotEqual(Long spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 1);
	}
	
	public static BeanPredicate spaceIdNotIn(List<Long> spaceId)
	{
		return new BeanPredicate("Invited_User_Workspaces", "SPACE_ID", spaceId, 9);
	}
	
	/**
	 * Joins ZC_Account as the base table to this table as the reference table on ZC_ACCOUNT_ID in
	 * both; join_type is passed through to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int join_type){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Invited_User_Workspaces",baseColumns, refColumns, join_type);
	}
	
	/**
	 * Same column pair with the tables swapped, so this table is the base and ZC_Account is the
	 * reference.
	 */
	public static Join getReversedZcAccountIdJoin(int join_type){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Invited_User_Workspaces","ZC_Account",baseColumns, refColumns, join_type);
	}
	
	/**
	 * An alias is used only when it is non-null and non-empty; otherwise the table is joined under
	 * its plain name.
	 */
	public static Join getZcAccountIdJoin(int join_type, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable, refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Invited_User_Workspaces", refTableAlias);
		}
		else
		{
			refTable = new Table("Invited_User_Workspaces");
		}
		
		return new Join(baseTable, refTable,baseColumns, refColumns, join_type);
	}
	/**
	 * Here refTableAlias applies to ZC_Account and baseTableAlias to this table, matching the
	 * reversed direction.
	 */
	public static Join getReversedZcAccountIdJoin(int join_type, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable, baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Invited_User_Workspaces", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Invited_User_Workspaces");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}
	/**
	 * Joins Spaceids.CREATOR_USER_ID to this table's SPACE_ID, the same column pair
	 * updateRelations uses to find the Spaceids parent.
	 */
	public static Join getSpaceIdJoin(int join_type){
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"SPACE_ID"};
		return new Join("Spaceids","Invited_User_Workspaces",baseColumns, refColumns, join_type);
	}
	
	/**
	 * Reversed form: this table's SPACE_ID is the base column and Spaceids.CREATOR_USER_ID is the
	 * reference column.
	 */
	public static Join getReversedSpaceIdJoin(int join_type){
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"SPACE_ID"};
		return new Join("Invited_User_Workspaces","Spaceids",baseColumns, refColumns, join_type);
	}
	
	/**
	 * Aliases follow the same rule as the account join: null or empty means the plain table name.
	 */
	public static Join getSpaceIdJoin(int join_type, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"CREATOR_USER_ID"};
		String[] refColumns = {"SPACE_ID"};
		Table baseTable, refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Spaceids", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Spaceids");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Invited_User_Workspaces", refTableAlias);
		}
		else
		{
			refTable = new Table("Invited_User_Workspaces");
		}
		
		return new Join(baseTable, refTable,baseColumns, refColumns, join_type);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names Spaceids, because the reversed join
	 * makes this table the base.
	 */
	public static Join getReversedSpaceIdJoin(int join_type, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"CREATOR_USER_ID"};
		String[] baseColumns = {"SPACE_ID"};
		Table refTable, baseTable;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Spaceids", refTableAlias);
		}
		else
		{
			refTable = new Table("Spaceids");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Invited_User_Workspaces", baseTableAlias);
		}
		else
		{
			baseTable = new Table("Invited_User_Workspaces");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, join_type);
	}
}
