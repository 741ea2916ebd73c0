/*
 * Maps one row of the Invited_User_Workspaces table, identified by three key columns, onto a bean
 * that can be filled from database rows, compared, hashed, serialized and tested against column
 * predicates. Rows come in through update(Row) or update(EntityRow), and updateRelations then
 * looks up the matching ZC_Account and Spaceids entities in the shared parent EntityDataSet and
 * links them to this bean. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria turn the key
 * fields into a map key, a Row or a query criterion. Static factories build BeanPredicate filters
 * and Join objects over the same column names, so code can filter and join without writing them by
 * hand.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Invited_User_Workspaces implements Entity, Externalizable
{
	static final long serialVersionUID = 1289167770;
	/**
	 * Cached hash for the whole bean; -1 marks it as not yet computed, and every constructor
	 * resets it so a copy works out its own value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations looks related entities up in it, so it must
	 * be non-null before that call whenever a foreign key value is set.
	 */
	private EntityDataSet parentDataSet ;

	  public Invited_User_Workspaces(){
		this.hashCode = -1;
	  }

	  public Invited_User_Workspaces(EntityDataSet parentDataSet)
	  {
	  	this.parentDataSet = parentDataSet;
	  	this.hashCode = -1;
	  }

	  /**
	   * Copies only the three column values; the linked ZC_Account and Spaceids beans are not
	   * carried over, so updateRelations must run on the copy to link it within its new data set.
	   */
	  public Invited_User_Workspaces(EntityDataSet parentDataSet,Invited_User_Workspaces source){
	  	this.parentDataSet = parentDataSet;
	  	this.hashCode = -1;
	  	this.zcAccountId = source.getZcAccountId();
	  	this.emailId = source.getEmailId();
	  	this.spaceIdCreatorUserId = source.getSpaceIdCreatorUserId();
	  }

	  @Override public Entity getCopy(EntityDataSet parentDataSet){
	  	return new Invited_User_Workspaces( parentDataSet,  this);
	  }

	  @Override public String getTableNameInDataBase(){
		return "Invited_User_Workspaces";
	  }

	  @Override public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	  }

	  @Override public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	  }

	  /**
	   * Immutable value key over the three primary key columns; its hash is computed once in the
	   * constructor, so repeated hashCode calls do no work.
	   */
	  public static class InvitedUserWorkspacesEntityKey implements EntityKey{
		private final long zcAccountId;
		private final String emailId;
		private final long spaceIdCreatorUserId;

		private final int hashcode;

		/**
		 * Values must arrive in pkColumns order as Long, String, Long: a value of another type
		 * throws ClassCastException, a null Long throws NullPointerException on unboxing, and a
		 * count other than three throws RuntimeException.
		 */
		protected InvitedUserWorkspacesEntityKey(Object... pkColArray){
			if(pkColArray.length!=3)
			{
			   throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table" );
			}
		    this.zcAccountId=(Long)pkColArray[0];
		    this.emailId=(String)pkColArray[1];
		    this.spaceIdCreatorUserId=(Long)pkColArray[2];
			// The hash is -1 plus the three field hashes; ids 1 and 2 with email "a" (hash 97)
			// give -1 + 1 + 97 + 2 = 99, and emailId must be non-null or this line throws.
			int hashValue = -1;
			hashValue += Long.hashCode( this.zcAccountId );
			hashValue += this.emailId.hashCode();
			hashValue += Long.hashCode( this.spaceIdCreatorUserId );
			hashcode = hashValue;
		}
		/**
		 * Typed form of the varargs constructor, with the same hash rule and the same need for a
		 * non-null emailId.
		 */
		public InvitedUserWorkspacesEntityKey(long zcAccountId,String emailId,long spaceIdCreatorUserId){
		    this.zcAccountId = zcAccountId;
		    this.emailId = emailId;
		    this.spaceIdCreatorUserId = spaceIdCreatorUserId;
			int hashValue = -1;
			hashValue += Long.hashCode( this.zcAccountId );
			hashValue += this.emailId.hashCode();
			hashValue += Long.hashCode( this.spaceIdCreatorUserId );
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when all three fields match; emailId goes through
		 * Objects.equals, although both constructors have already rejected a null emailId.
		 */
		@Override public boolean equals(Object object){
			if(object==null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof InvitedUserWorkspacesEntityKey))
			{
				return false;
			}
			InvitedUserWorkspacesEntityKey passedEntityKey = (InvitedUserWorkspacesEntityKey)object;
			if( this.zcAccountId != passedEntityKey.zcAccountId )
			{
				return false;
			} 
			if(!Objects.equals(this.emailId, passedEntityKey.emailId))
			{
				return false;
			} 
			if( this.spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId )
			{
				return false;
			} 
			return true;
		}

		@Override
		public int hashCode(){
			return this.hashcode;
		}

		@Override
		public String toString(){
			// Produces the key values in column order, e.g. "[1,a,2]" for the key in the hash
			// example.
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append( this.zcAccountId );
			sb.append(comma);
			sb.append( this.emailId );
			sb.append(comma);
			sb.append( this.spaceIdCreatorUserId );
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	  @Override
	  public  EntityKey getPrimaryKey(){
		// The boxed fields are unboxed by the key constructor, so all three must be set or this
		// call throws NullPointerException.
		Object[] pkValues = {zcAccountId,emailId,spaceIdCreatorUserId};
		return new InvitedUserWorkspacesEntityKey(pkValues);
	  }

	  @Override public Row getRowWithPK(){
		// Holds only the three key columns; any other column of the table is left unset in the
		// returned Row.
		Row row = new Row("Invited_User_Workspaces");
		row.set("ZC_ACCOUNT_ID", this.zcAccountId);
		row.set("EMAIL_ID", this.emailId);
		row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
		return row;
	}

	  /**
	   * ANDs one equality criterion per key column, using the comparison code 0 that the ...Equal
	   * factories and evaluate also treat as equality, giving ZC_ACCOUNT_ID = x AND EMAIL_ID = y
	   * AND SPACE_ID_CREATOR_USER_ID = z.
	   */
	  @Override public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column ZC_ACCOUNT_IDColumn = new Column("Invited_User_Workspaces", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);
		Column EMAIL_IDColumn = new Column("Invited_User_Workspaces", "EMAIL_ID");
		pkCriteria = pkCriteria.and(new Criteria(EMAIL_IDColumn, this.emailId, 0));
		Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Invited_User_Workspaces", "SPACE_ID_CREATOR_USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0));
		return pkCriteria;
	}

	/********** Loading column details **********/
	private static String[] pkColumns = { "ZC_ACCOUNT_ID","EMAIL_ID","SPACE_ID_CREATOR_USER_ID" };

	/**
	 * Column values are boxed, so null means the column was never set or was null in the row, and
	 * equals, hashCode and the serializer each handle that case.
	 */
	private java.lang.Long zcAccountId;

	private java.lang.String emailId;

	private java.lang.Long spaceIdCreatorUserId;

	/**
	 * Linked ZC_Account entity, set only by updateRelations; it stays null until then or when no
	 * match is found.
	 */
	private com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean;

	private com.zoho.creator.entitymodel.appcreator.Spaceids spaceIdCreatorUserIdBean;

	public static String[] getPKColumnDetails(){
	return pkColumns;
	}

	/**
	 * True only if every given name is one of the three key columns: ("EMAIL_ID","ZC_ACCOUNT_ID")
	 * gives true, ("EMAIL_ID","OTHER") gives false, and no names at all gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i = 0; i < keys.length; i++)
		 {
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/********** Get Column Value ******/

	
	@Override
	public Object get(String columnName){
		// Matching is exact and case-sensitive, and an unknown column name returns null, just as
		// an unset column does.
		if( "ZC_ACCOUNT_ID".equals( columnName ) ){
			return getZcAccountId();
		}
		if( "EMAIL_ID".equals( columnName ) ){
			return getEmailId();
		}
		if( "SPACE_ID_CREATOR_USER_ID".equals( columnName ) ){
			return getSpaceIdCreatorUserId();
		}
		return null;
	}

	public void setZcAccountId(java.lang.Long zcAccountId){
		this.zcAccountId=zcAccountId;
	}

	public java.lang.Long getZcAccountId(){
		return this.zcAccountId;
	}

	public void setEmailId(java.lang.String emailId){
		this.emailId=emailId;
	}

	public java.lang.String getEmailId(){
		return this.emailId;
	}

	public void setSpaceIdCreatorUserId(java.lang.Long spaceIdCreatorUserId){
		this.spaceIdCreatorUserId=spaceIdCreatorUserId;
	}

	public java.lang.Long getSpaceIdCreatorUserId(){
		return this.spaceIdCreatorUserId;
	}

	public void setZcAccountIdBean(com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean)
	{
	this.zcAccountIdBean = zcAccountIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public void setSpaceIdCreatorUserIdBean(com.zoho.creator.entitymodel.appcreator.Spaceids spaceIdCreatorUserIdBean)
	{
	this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Spaceids getSpaceIdCreatorUserIdBean()
	{
		return this.spaceIdCreatorUserIdBean;
	}

	/**
	 * Joins the three equality predicates with allPredicate, so the result holds only when all
	 * three columns match the given values.
	 */
	public static Predicate getPKPredicate(Long zcAccountId,String emailId,Long spaceIdCreatorUserId){
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId),emailIdEqual(emailId),spaceIdCreatorUserIdEqual(spaceIdCreatorUserId)});
	}

	/********** Updating/Setting value to the bean primary key and foreign key column **********/

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null)  return ;

		// Rows from another table are rejected before any field is overwritten, so a failed call
		// leaves the bean intact.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		//update bean
		setZcAccountId((java.lang.Long)row.get("ZC_ACCOUNT_ID"));
		// Values are cast directly, so a column holding another Java type throws
		// ClassCastException, and a null column sets the field to null.
		setEmailId((java.lang.String)row.get("EMAIL_ID"));
		setSpaceIdCreatorUserId((java.lang.Long)row.get("SPACE_ID_CREATOR_USER_ID"));
	}

	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()) )
			{
			   throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 2 follow pkColumns order; with a full row all three are copied,
			// otherwise only present positions overwrite, so a partial row leaves the other fields
			// as they were.
			if(row.allColumnValuesPresent())
			{
				setZcAccountId((Long)row.get(0));
				setEmailId((String)row.get(1));
				setSpaceIdCreatorUserId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0)){
					setZcAccountId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setEmailId((String)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setSpaceIdCreatorUserId((Long)row.get(2));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		ZC_Account invitedUserWorkspacesFkEntity=null;
		ZC_Account.ZCAccountEntityKey key=null;
		// With no ZC_ACCOUNT_ID nothing is looked up, and any bean linked earlier stays in place.
		if(this.zcAccountId != null)
		{
			// When ZC_ACCOUNT_ID alone is the key of ZC_Account, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") )
			{
				key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				invitedUserWorkspacesFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate invitedUserWorkspacesFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				invitedUserWorkspacesFkEntity = (ZC_Account)parentDataSet.getEntity(invitedUserWorkspacesFkPredicate);
			}
		}
		if(invitedUserWorkspacesFkEntity != null)
		{
			setZcAccountIdBean(invitedUserWorkspacesFkEntity);
			// Besides setting the bean reference, registers the pair with the data set under this
			// table's foreign key column name.
			parentDataSet.updateRelationIndex(invitedUserWorkspacesFkEntity,this,"ZC_ACCOUNT_ID");
		}
		Spaceids invitedUserWorkspacesFk2Entity=null;
		Spaceids.SpaceidsEntityKey key2=null;
		// Same pattern for the second relation: Spaceids rows are matched on their CREATOR_USER_ID
		// against this bean's SPACE_ID_CREATOR_USER_ID.
		if(this.spaceIdCreatorUserId != null)
		{
			if(Spaceids.isPrimaryKey("CREATOR_USER_ID") )
			{
				key2 = new Spaceids.SpaceidsEntityKey(this.spaceIdCreatorUserId);
				invitedUserWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity("Spaceids",key2);
			}
			else
			{
				BeanPredicate invitedUserWorkspacesFk2Predicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
				invitedUserWorkspacesFk2Entity = (Spaceids)parentDataSet.getEntity(invitedUserWorkspacesFk2Predicate);
			}
		}
		if(invitedUserWorkspacesFk2Entity != null)
		{
			setSpaceIdCreatorUserIdBean(invitedUserWorkspacesFk2Entity);
			parentDataSet.updateRelationIndex(invitedUserWorkspacesFk2Entity,this,"SPACE_ID_CREATOR_USER_ID");
		}
	}

	/********** Predicate Evaluation **********/

	@Override
	public boolean evaluate(String columnName ,Object value , int operator){
		// Operator codes as handled here: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
		// less or equal, 7 less, 8 in, 9 not in; codes 10 to 13 are handled only for EMAIL_ID.
		if( "ZC_ACCOUNT_ID".equals(columnName) ){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:
					// Ordering operators cast the value to Long, so a value of another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
				case 8:
					// The in and not-in operators expect a Collection as the value.
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
			}
		}
		else if( "EMAIL_ID".equals(columnName) ){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getEmailId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getEmailId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getEmailId(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getEmailId(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getEmailId(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getEmailId(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getEmailId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getEmailId(),(Collection)value);
				// String-only operators: 10 starts with, 11 ends with, 12 contains, 13 does not
				// contain.
				case 10:
					return BeanPredicateUtil.startsWith(getEmailId(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getEmailId(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getEmailId(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getEmailId(),(String)value);
			}
		}
		else if( "SPACE_ID_CREATOR_USER_ID".equals(columnName) ){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getSpaceIdCreatorUserId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(),(Collection)value);
			}
		}
		// An unknown column, or an operator with no case for that column (such as 2, 3, or 10 on a
		// numeric column), evaluates to false.
		return false;
	}

	/********** Overriding equals and hashCode methods **********/

	  @Override
	  public boolean equals(Object object){
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Invited_User_Workspaces))
		{
			return false;
		}
		Invited_User_Workspaces passedInvited_User_Workspaces = (Invited_User_Workspaces)object;
		// Each field is compared null-safely: two nulls count as equal, null against a value
		// counts as unequal; linked beans and the parent data set play no part.
		boolean isPassedZcAccountIdNull = passedInvited_User_Workspaces.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if(!isPassedZcAccountIdNull && !isThisZcAccountIdNull)
		{
			if(!passedInvited_User_Workspaces.getZcAccountId().equals(this.zcAccountId))
			{
				return false;
			}
		}
		else if(isPassedZcAccountIdNull != isThisZcAccountIdNull)
		{
			return false;
		}
		boolean isPassedEmailIdNull = passedInvited_User_Workspaces.getEmailId() == null;
		boolean isThisEmailIdNull = this.emailId == null;
		if(!isPassedEmailIdNull && !isThisEmailIdNull)
		{
			if(!passedInvited_User_Workspaces.getEmailId().equals(this.emailId))
			{
				return false;
			}
		}
		else if(isPassedEmailIdNull != isThisEmailIdNull)
		{
			return false;
		}
		boolean isPassedSpaceIdCreatorUserIdNull = passedInvited_User_Workspaces.getSpaceIdCreatorUserId() == null;
		boolean isThisSpaceIdCreatorUserIdNull = this.spaceIdCreatorUserId == null;
		if(!isPassedSpaceIdCreatorUserIdNull && !isThisSpaceIdCreatorUserIdNull)
		{
			if(!passedInvited_User_Workspaces.getSpaceIdCreatorUserId().equals(this.spaceIdCreatorUserId))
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
	  @Override public int hashCode(){
			// Computed lazily by adding each non-null field hash to -1 and then cached; with only
			// zcAccountId 5 set the result is -1 + 5 = 4, so set the fields before the bean is
			// first hashed.
			if(this.hashCode == -1)
			{
				if(this.zcAccountId != null)
				{
					this.hashCode += this.zcAccountId.hashCode();
				}
				if(this.emailId != null)
				{
					this.hashCode += this.emailId.hashCode();
				}
				if(this.spaceIdCreatorUserId != null)
				{
					this.hashCode += this.spaceIdCreatorUserId.hashCode();
				}
			}
		return this.hashCode;
	  }

	  /**
	   * Produces e.g.
	   * "Invited_User_Workspaces={ZC_ACCOUNT_ID=1,EMAIL_ID=a,SPACE_ID_CREATOR_USER_ID=2}", with
	   * unset columns printed as null.
	   */
	  @Override public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append( this.getZcAccountId() );
		sb.append(comma);
		sb.append("EMAIL_ID");
		sb.append(equal);
		sb.append( this.getEmailId() );
		sb.append(comma);
		sb.append("SPACE_ID_CREATOR_USER_ID");
		sb.append(equal);
		sb.append( this.getSpaceIdCreatorUserId() );
		sb.append("}");
		return sb.toString();
	}
	//serialization code

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte followed by its value only when non-null, in the
		// fixed order ZC_ACCOUNT_ID, EMAIL_ID, SPACE_ID_CREATOR_USER_ID that readExternal reads
		// back; the parent data set and linked beans are not written.
		byte NULL_TYPE = 'p';
		byte NON_NULL_TYPE = 's';
		if(zcAccountId == null){
			out.writeByte(NULL_TYPE);
		}
		else
		{
			out.writeByte(NON_NULL_TYPE);
			out.writeLong(this.zcAccountId );
		}
		if(this.emailId == null){
			out.writeByte(NULL_TYPE);
		}
		else
		{
			out.writeByte(NON_NULL_TYPE);
			// writeUTF throws UTFDataFormatException if the encoded email exceeds 65535 bytes.
			out.writeUTF(this.emailId );
		}
		if(spaceIdCreatorUserId == null){
			out.writeByte(NULL_TYPE);
		}
		else
		{
			out.writeByte(NON_NULL_TYPE);
			out.writeLong(this.spaceIdCreatorUserId );
		}
	};

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	  	byte NULL_TYPE = 'p';
		// Any marker other than NULL_TYPE counts as a present value; a null marker leaves the
		// field as it was, which is null on an instance built by the no-arg constructor.
		byte typeOfZcAccountId	 = in.readByte();
		if(typeOfZcAccountId != NULL_TYPE){
			// After reading, the parent data set is still null, so setParentDataSet must run
			// before updateRelations.
			this.zcAccountId = in.readLong();
		}
		byte typeOfEmailId	 = in.readByte();
		if(typeOfEmailId != NULL_TYPE){
			this.emailId = in.readUTF();
		}
		byte typeOfSpaceIdCreatorUserId	 = in.readByte();
		if(typeOfSpaceIdCreatorUserId != NULL_TYPE){
			this.spaceIdCreatorUserId = in.readLong();
		}
	}

	/**
	 * Each factory tags its predicate with the same operator code that evaluate handles for that
	 * column.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	/**
	 * The in and not-in factories take a List, which evaluate reads as the Collection to test
	 * membership against.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("Invited_User_Workspaces","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * The contains, ends-with, not-contains and starts-with factories use codes 10 to 13, which
	 * evaluate handles for EMAIL_ID only.
	 */
	public static BeanPredicate emailIdContains(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,12);
	}
	public static BeanPredicate emailIdEndsWith(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,11);
	}
	public static BeanPredicate emailIdNotContains(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,13);
	}
	public static BeanPredicate emailIdStartsWith(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,10);
	}
	public static BeanPredicate emailIdEqual(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,0);
	}
	public static BeanPredicate emailIdIn(List<String> emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,8);
	}
	public static BeanPredicate emailIdNotEqual(String emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,1);
	}
	public static BeanPredicate emailIdNotIn(List<String> emailId){
		return new BeanPredicate("Invited_User_Workspaces","EMAIL_ID",emailId,9);
	}
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
	}
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
	}
	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
	}
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
	}
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
	}
	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
	}
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
	}
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate("Invited_User_Workspaces","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
	}
	/**
	 * ZC_Account is the base table and this table the referencing one, joined on ZC_ACCOUNT_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Invited_User_Workspaces",baseColumns , refColumns, joinType);
	}
	/**
	 * Same column pair with the roles swapped: this table is the base and ZC_Account the
	 * referenced table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Invited_User_Workspaces","ZC_Account",baseColumns , refColumns, joinType);
	}
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		// A null or empty alias leaves the table unaliased; otherwise the alias is attached so the
		// same table can appear twice in one query.
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("ZC_Account");
		}
		else
		{
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Invited_User_Workspaces");
		}
		else
		{
			refTable = new Table("Invited_User_Workspaces",refTableAlias);
		}
		return new Join(baseTable ,refTable, baseColumns , refColumns, joinType);
	}
	/**
	 * Here baseTableAlias applies to this table and refTableAlias to ZC_Account, because the roles
	 * are reversed.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String [] refColumns = {"ZC_ACCOUNT_ID"};
		String [] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("ZC_Account");
		}
		else
		{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Invited_User_Workspaces");
		}
		else
		{
			baseTable = new Table("Invited_User_Workspaces",baseTableAlias);
		}
		return new Join(baseTable ,refTable, baseColumns , refColumns, joinType);
	}
	/**
	 * Column arrays pair up by position, so Spaceids.CREATOR_USER_ID is matched against this
	 * table's SPACE_ID_CREATOR_USER_ID.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType){
		String [] baseColumns = {"CREATOR_USER_ID"};
		String [] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
		return new Join("Spaceids","Invited_User_Workspaces",baseColumns , refColumns, joinType);
	}
	/**
	 * Reversed form: this table's SPACE_ID_CREATOR_USER_ID is the base column and
	 * Spaceids.CREATOR_USER_ID the referenced one.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType){
		String [] refColumns = {"CREATOR_USER_ID"};
		String [] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
		return new Join("Invited_User_Workspaces","Spaceids",baseColumns , refColumns, joinType);
	}
	/**
	 * Aliases follow the same null-or-empty rule as the ZC_Account joins, with Spaceids as the
	 * base table.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String [] baseColumns = {"CREATOR_USER_ID"};
		String [] refColumns = {"SPACE_ID_CREATOR_USER_ID"};
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Spaceids");
		}
		else
		{
			baseTable = new Table("Spaceids",baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Invited_User_Workspaces");
		}
		else
		{
			refTable = new Table("Invited_User_Workspaces",refTableAlias);
		}
		return new Join(baseTable ,refTable, baseColumns , refColumns, joinType);
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias to Spaceids, matching the swapped
	 * roles of the reversed join.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String [] refColumns = {"CREATOR_USER_ID"};
		String [] baseColumns = {"SPACE_ID_CREATOR_USER_ID"};
		Table refTable = null;
		if(refTableAlias == null || refTableAlias.isEmpty()){
			refTable = new Table("Spaceids");
		}
		else
		{
			refTable = new Table("Spaceids",refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias == null || baseTableAlias.isEmpty()){
			baseTable = new Table("Invited_User_Workspaces");
		}
		else
		{
			baseTable = new Table("Invited_User_Workspaces",baseTableAlias);
		}
		return new Join(baseTable ,refTable, baseColumns , refColumns, joinType);
	}
}
