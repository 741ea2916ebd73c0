/*
 * Represents one row of the Invited_User_Workspaces table as an in-memory entity, identified by an
 * account id, an email and a space creator user id. Values are loaded through the two update
 * methods, after which updateRelations finds the matching ZC_Account and Spaceids entities in the
 * owning EntityDataSet and records each link in its relation index, so parentDataSet must be set
 * first. Static factories build BeanPredicate filters whose operator codes are the ones evaluate
 * dispatches on. Join builders connect this table to the two referenced tables for queries.
 * Equality, hashing and Externalizable serialization use the three key fields only.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public  class Invited_User_Workspaces implements Entity, Externalizable
{
	static final long serialVersionUID = 1289167770L;
	
	/**
	 * Lazily computed hash cache; -1 means not yet computed, and the same -1 is the starting value
	 * the field hashes are added to.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations for the lookups of related entities; it is neither
	 * compared nor serialized.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, which Externalizable requires so readExternal can fill the fields
	 * afterwards; parentDataSet stays null until set.
	 */
	public Invited_User_Workspaces ()
	{
		hashCode=-1;
	}

	public Invited_User_Workspaces (EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the three key values; the related bean references are not carried over and are
	 * found again by calling updateRelations against the new data set.
	 */
	public Invited_User_Workspaces (EntityDataSet parentDataSet,Invited_User_Workspaces  invitedUserWorkspaces)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.zcAccountId=  invitedUserWorkspaces.getZcAccountId();
		this.emailId=  invitedUserWorkspaces.getEmailId();
		this.spaceIdCreatorUserId=  invitedUserWorkspaces.getSpaceIdCreatorUserId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Invited_User_Workspaces(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Invited_User_Workspaces";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values are in the same order as pkColumns, so two entities with equal fields yield equal
	 * keys.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {zcAccountId,emailId,spaceIdCreatorUserId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	public Row getRowWithPK()
	{
		// Builds a row with only the key columns filled, for use as a key when the persistence
		// layer looks up or deletes this row.
		Row row = new Row("Invited_User_Workspaces");
		row.set("ZC_ACCOUNT_ID", zcAccountId);
		row.set("EMAIL_ID", emailId);
		row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		return row;
	}

	/**
	 * Chains one criterion per key column with and, so a row matches only when all three columns
	 * equal this entity's values; the operator code 0 is the one evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria=null;
		Predicate [] predicates=new Predicate[3];
		criteria= new Criteria(new Column("Invited_User_Workspaces","ZC_ACCOUNT_ID"),zcAccountId,0);
		criteria= criteria.and(new Criteria(new Column("Invited_User_Workspaces","EMAIL_ID"),emailId,0));
		criteria= criteria.and(new Criteria(new Column("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID"),spaceIdCreatorUserId,0));
		return criteria;
	}

	/**
	 * Column order here matches getPrimaryKey and the positions 0, 1 and 2 read in
	 * update(EntityRow).
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","EMAIL_ID","SPACE_ID_CREATOR_USER_ID"};
	private Long zcAccountId;
	private String emailId;
	private Long spaceIdCreatorUserId;
	/**
	 * Related entities, filled by updateRelations or the setters; they are ignored by equals,
	 * hashCode and serialization.
	 */
	private ZC_Account zcAccountIdBean;
	private Spaceids spaceIdCreatorUserIdBean;

	/**
	 * Returns the shared static array itself, so a caller that changes its elements also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given name is a key column, so isPrimaryKey("EMAIL_ID") is true,
	 * isPrimaryKey("EMAIL_ID","X") is false, and a call with no arguments is true.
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
	 * Looks up a value by column name; an unknown name also returns null, which looks the same as
	 * a key field that is null.
	 */
	public Object get(String columnName)
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return getZcAccountId();
		}
		if("EMAIL_ID".equals(columnName))
		{
			return getEmailId();
		}
		if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			return getSpaceIdCreatorUserId();
		}
		return null;
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}

	public Long getZcAccountId()
	{
		return zcAccountId;
	}

	public void setEmailId(String emailId)
	{
		this.emailId=emailId;
	}

	public String getEmailId()
	{
		return emailId;
	}

	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId=spaceIdCreatorUserId;
	}

	public Long getSpaceIdCreatorUserId()
	{
		return spaceIdCreatorUserId;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}

	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean=spaceIdCreatorUserIdBean;
	}

	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return spaceIdCreatorUserIdBean;
	}

	/**
	 * Combines the three equality predicates so that all must hold; a null argument yields a
	 * predicate on a null value rather than skipping that column.
	 */
	public static Predicate getPKPredicate(Long zcAccountId,String emailId,Long spaceIdCreatorUserId)
	{ 
		return PredicateUtils.allPredicate
		(
			new Predicate[]
			{
				zcAccountIdEqual(zcAccountId),
				emailIdEqual(emailId),
				spaceIdCreatorUserIdEqual(spaceIdCreatorUserId),
			}
		);
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field is set, so a
	 * mismatch never leaves the entity half updated.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume the columns hold Long and String values; a different stored type raises
		// ClassCastException.
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setEmailId((String)row.get("EMAIL_ID"));
		setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
	}

	/**
	 * Index-based variant: positions 0, 1 and 2 follow the pkColumns order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setZcAccountId((Long)row.get(0));
				setEmailId((String)row.get(1));
				setSpaceIdCreatorUserId((Long)row.get(2));
			}
			else
			{
				// Partial row: only columns whose values are present are written, so fields
				// missing from the row keep their current values instead of becoming null.
				if(row.isColumnValuePresent(0))
				{
					setZcAccountId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setEmailId((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setSpaceIdCreatorUserId((Long)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to the related entity in parentDataSet, which must be
	 * non-null whenever either key is set because it is dereferenced directly.
	 */
	public void updateRelations()
	{
	
		EntityDataSet tParentDSet = null;
		Entity relatedBean = null;
		BeanPredicate relatedPredicate = null;
		tParentDSet = this.parentDataSet;
	
		relatedBean=null;
		if(zcAccountId!=null)
		{
			// A direct key lookup is used when the referenced column is the target's primary key;
			// otherwise the data set is searched with an equality predicate.
			if(ZC_Account.isPrimaryKey(("ZC_ACCOUNT_ID")))
			{
				EntityKey relatedbeanPKey = new com.zoho.creator.entitymodel.EntityKey(zcAccountId);	
				relatedBean=(ZC_Account)tParentDSet.getEntity("ZC_Account",relatedbeanPKey);
			}
			else
			{
				relatedPredicate=ZC_Account.zcAccountIdEqual(zcAccountId);
				relatedBean=(ZC_Account)tParentDSet.getEntity(relatedPredicate);
			}
		}
		// When no related entity is found, the previously stored bean reference is left as it was
		// rather than cleared.
		if(relatedBean!=null)
		{
			setZcAccountIdBean((ZC_Account) relatedBean);
				// Registers this entity in the data set's relation index under the referencing
				// column name, so the related entity can find its referrers.
				tParentDSet.updateRelationIndex(relatedBean,this,"ZC_ACCOUNT_ID");
		}
	
		relatedBean=null;
		if(spaceIdCreatorUserId!=null)
		{
			// Same resolution as above for Spaceids, matching this row's SPACE_ID_CREATOR_USER_ID
			// against the target's CREATOR_USER_ID.
			if(Spaceids.isPrimaryKey(("CREATOR_USER_ID")))
			{
				EntityKey relatedbeanPKey = new com.zoho.creator.entitymodel.EntityKey(spaceIdCreatorUserId);	
				relatedBean=(Spaceids)tParentDSet.getEntity("Spaceids",relatedbeanPKey);
			}
			else
			{
				relatedPredicate=Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
				relatedBean=(Spaceids)tParentDSet.getEntity(relatedPredicate);
			}
		}
		if(relatedBean!=null)
		{
			setSpaceIdCreatorUserIdBean((Spaceids) relatedBean);
				tParentDSet.updateRelationIndex(relatedBean,this,"SPACE_ID_CREATOR_USER_ID");
		}
	
	}

	/**
	 * In-memory filter used with BeanPredicate: the column name picks the field and the operator
	 * code picks the comparison; an unknown column, or an operator not listed for that column,
	 * falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getZcAccountId(), value) ;
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getZcAccountId(), value) ;
				}
				case 8:
				{
					// Operators 8 and 9 expect a Collection and the ordering operators expect a
					// Long here; another value type raises ClassCastException.
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value) ;
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value) ;
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value) ;
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value) ;
				}
			}
		}
		else if("EMAIL_ID".equals(columnName))
		{
			// Only EMAIL_ID supports the text operators 10 to 13; for it, the ordering operators 4
			// to 7 compare String values.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getEmailId(), value) ;
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getEmailId(), value) ;
				}
				case 8:
				{
					return BeanPredicateUtil.in(getEmailId(), (Collection) value) ;
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getEmailId(), (String) value) ;
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getEmailId(), (String) value) ;
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getEmailId(), (String) value) ;
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getEmailId(), (String) value) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getEmailId(), (String) value) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getEmailId(), (String) value) ;
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getEmailId(), (String) value) ;
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getEmailId(), (String) value) ;
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getEmailId(), (Collection) value) ;
				}
			}
		}
		else if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value) ;
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value) ;
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection) value) ;
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long) value) ;
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long) value) ;
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long) value) ;
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long) value) ;
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection) value) ;
				}
			}
		}
		return false;
	}

	/**
	 * Two entities are equal when each of the three key fields is equal or both are null; the
	 * related beans and the parent data set play no part.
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

	    Invited_User_Workspaces  passedInvited_User_Workspaces;
	    passedInvited_User_Workspaces = (Invited_User_Workspaces)object;

	    boolean isPassedZcAccountIdNull =      passedInvited_User_Workspaces.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = zcAccountId==null;
	    if(!isPassedZcAccountIdNull && !isThisZcAccountIdNull) 
		{
			if(!passedInvited_User_Workspaces.getZcAccountId().equals(zcAccountId))
			{
        	  return false;
			}
	    }
		else if(isPassedZcAccountIdNull != isThisZcAccountIdNull) 
		{
			return false;
		}
	    boolean isPassedEmailIdNull =      passedInvited_User_Workspaces.getEmailId() == null;
		boolean isThisEmailIdNull = emailId==null;
	    if(!isPassedEmailIdNull && !isThisEmailIdNull) 
		{
			if(!passedInvited_User_Workspaces.getEmailId().equals(emailId))
			{
        	  return false;
			}
	    }
		else if(isPassedEmailIdNull != isThisEmailIdNull) 
		{
			return false;
		}
	    boolean isPassedSpaceIdCreatorUserIdNull =      passedInvited_User_Workspaces.getSpaceIdCreatorUserId() == null;
		boolean isThisSpaceIdCreatorUserIdNull = spaceIdCreatorUserId==null;
	    if(!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull) 
		{
			if(!passedInvited_User_Workspaces.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId))
			{
        	  return false;
			}
	    }
		else if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull) 
		{
			return false;
		}
	    return true;
	}
	
	/**
	 * Result is computed once and cached, so changing a key field after the first call does not
	 * change it. Example: with only emailId set and its hash h, the result is h - 1 because the
	 * sum starts at -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(zcAccountId !=null) 
			{
				hashCode += zcAccountId.hashCode();
			}
			if(emailId !=null) 
			{
				hashCode += emailId.hashCode();
			}
			if(spaceIdCreatorUserId !=null) 
			{
				hashCode += spaceIdCreatorUserId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output with only ZC_ACCOUNT_ID set to 5:
	 * Invited_User_Workspaces={ZC_ACCOUNT_ID=5,EMAIL_ID=null,SPACE_ID_CREATOR_USER_ID=null}.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA  = ",";
		StringBuilder s = new StringBuilder();		
		s.append(getTableNameInDataBase());
		s.append(EQUAL);
		s.append("{");
		s.append("ZC_ACCOUNT_ID");
		s.append(EQUAL);
		s.append(getZcAccountId());
		s.append(COMMA);
		s.append("EMAIL_ID");
		s.append(EQUAL);
		s.append(getEmailId());
		s.append(COMMA);
		s.append("SPACE_ID_CREATOR_USER_ID");
		s.append(EQUAL);
		s.append(getSpaceIdCreatorUserId());
		s.append("}");
		return s.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a present value.
	public  void writeExternal(ObjectOutput out) throws IOException
	{
    	
		if(zcAccountId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
		if(emailId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded email exceeds 65535 bytes.
			out.writeUTF(emailId);
		}
		if(spaceIdCreatorUserId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(spaceIdCreatorUserId);
		}
	}

	/**
	 * Reads the fields in the same order writeExternal wrote them; any marker other than 112 is
	 * taken as present, and a field marked null keeps its current value, which is null on an
	 * instance from the no-argument constructor.
	 */
	public   void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if((in.readByte()) != 112)
		{
			zcAccountId=in.readLong();
		}
		if((in.readByte()) != 112)
		{
			emailId=in.readUTF();
		}
		if((in.readByte()) != 112)
		{
			spaceIdCreatorUserId=in.readLong();
		}
	}


	/**
	 * Each factory below fixes this table, one column and an operator code that evaluate maps to
	 * the comparison in the method name, for example 0 to equal and 8 to in.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	/**
	 * The list variants pass the whole list as the value, which evaluate then treats as a
	 * Collection for in and not-in.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	public static BeanPredicate emailIdContains(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,12);
	}

	public static BeanPredicate emailIdEndsWith(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,11);
	}

	public static BeanPredicate emailIdNotContains(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,13);
	}

	public static BeanPredicate emailIdStartsWith(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,10);
	}

	public static BeanPredicate emailIdEqual(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,0);
	}

	public static BeanPredicate emailIdIn(List<String> emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,8);
	}

	public static BeanPredicate emailIdNotEqual(String emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,1);
	}

	public static BeanPredicate emailIdNotIn(List<String> emailId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,9);
	}

	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
	}

	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
	{		
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
	}

	/**
	 * Builds a join between ZC_Account and this table on ZC_ACCOUNT_ID, with ZC_Account as the
	 * first table.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		return new Join("ZC_Account","Invited_User_Workspaces", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing as getZcAccountIdJoin but with this table first, so the join runs from
	 * here to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		return new Join("Invited_User_Workspaces","ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; Alias1 names ZC_Account and Alias2 names
	 * this table.
	 */
	public static Join getZcAccountIdJoin(int joinType,String Alias1,String Alias2)
	{
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		Table t1;
		if(Alias1!=null && !Alias1.isEmpty())
		{
			t1 = new Table("ZC_Account",Alias1);
		}
		else
		{
			t1 = new Table("ZC_Account");
		}
		Table t2;
		if(Alias2!=null && !Alias2.isEmpty())
		{
			t2 = new Table("Invited_User_Workspaces",Alias2);
		}
		else
		{
			t2 = new Table("Invited_User_Workspaces");
		}
		return new Join(t1,t2, baseColumns, refColumns, joinType);
	}


	/**
	 * Here Alias1 names this table and Alias2 names ZC_Account, so in both variants Alias1 applies
	 * to the first table of the join.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String Alias1,String Alias2)
	{
		String[] refColumns = { "ZC_ACCOUNT_ID" };
		String[] baseColumns = { "ZC_ACCOUNT_ID" };
		Table t1;
		if(Alias2!=null && !Alias2.isEmpty())
		{
			t1 = new Table("ZC_Account",Alias2);
		}
		else
		{
			t1 = new Table("ZC_Account");
		}
		Table t2;
		if(Alias1!=null && !Alias1.isEmpty())
		{
			t2 = new Table("Invited_User_Workspaces",Alias1);
		}
		else
		{
			t2 = new Table("Invited_User_Workspaces");
		}
		return new Join(t2,t1, baseColumns, refColumns, joinType);
	}


	/**
	 * Links Spaceids.CREATOR_USER_ID to this table's SPACE_ID_CREATOR_USER_ID, the column pairing
	 * updateRelations also uses.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
		String[] baseColumns = { "CREATOR_USER_ID" };
		String[] refColumns = { "SPACE_ID_CREATOR_USER_ID" };
		return new Join("Spaceids","Invited_User_Workspaces", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed direction: this table first, matching SPACE_ID_CREATOR_USER_ID to
	 * Spaceids.CREATOR_USER_ID.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
		String[] refColumns = { "CREATOR_USER_ID" };
		String[] baseColumns = { "SPACE_ID_CREATOR_USER_ID" };
		return new Join("Invited_User_Workspaces","Spaceids", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; Alias1 names Spaceids and Alias2 names
	 * this table.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType,String Alias1,String Alias2)
	{
		String[] baseColumns = { "CREATOR_USER_ID" };
		String[] refColumns = { "SPACE_ID_CREATOR_USER_ID" };
		Table t1;
		if(Alias1!=null && !Alias1.isEmpty())
		{
			t1 = new Table("Spaceids",Alias1);
		}
		else
		{
			t1 = new Table("Spaceids");
		}
		Table t2;
		if(Alias2!=null && !Alias2.isEmpty())
		{
			t2 = new Table("Invited_User_Workspaces",Alias2);
		}
		else
		{
			t2 = new Table("Invited_User_Workspaces");
		}
		return new Join(t1,t2, baseColumns, refColumns, joinType);
	}


	/**
	 * Alias1 names this table and Alias2 names Spaceids, keeping Alias1 on the first table of the
	 * join as in the other reversed builder.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String Alias1,String Alias2)
	{
		String[] refColumns = { "CREATOR_USER_ID" };
		String[] baseColumns = { "SPACE_ID_CREATOR_USER_ID" };
		Table t1;
		if(Alias2!=null && !Alias2.isEmpty())
		{
			t1 = new Table("Spaceids",Alias2);
		}
		else
		{
			t1 = new Table("Spaceids");
		}
		Table t2;
		if(Alias1!=null && !Alias1.isEmpty())
		{
			t2 = new Table("Invited_User_Workspaces",Alias1);
		}
		else
		{
			t2 = new Table("Invited_User_Workspaces");
		}
		return new Join(t2,t1, baseColumns, refColumns, joinType);
	}


}
