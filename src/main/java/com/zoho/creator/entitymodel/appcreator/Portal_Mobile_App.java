/*
 * Maps one row of the Portal_Mobile_App table to a Java object with three column values, two of
 * which form the composite primary key. Values come in through the two update overloads, one
 * reading a persistence Row by column name and one reading an EntityRow by position. They go out
 * as key objects, PK rows and criteria, or the Externalizable byte form. After values are loaded,
 * updateRelations looks up the referenced Spaceids and ZC_Account entities in the owning
 * EntityDataSet and records the links there, so parentDataSet must be set first. Static factories
 * build BeanPredicates and Joins, and the predicates use the same integer operator codes that
 * evaluate switches on.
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

public class Portal_Mobile_App implements Entity , Externalizable
{

	/**
	 * Identifies the class in serialized streams; changing it makes streams written earlier fail
	 * to deserialize with InvalidClassException.
	 */
	static final long serialVersionUID = 1281915299L;

	/**
	 * Externalizable deserialization needs this public no-arg constructor, and readExternal then
	 * fills the fields; -1 marks the hash as not yet computed.
	 */
	public Portal_Mobile_App()
	{
		hashCode = -1;
	}

	public Portal_Mobile_App(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values. The resolved Spaceids and ZC_Account beans stay null in
	 * the copy until updateRelations runs against the new dataset.
	 */
	public Portal_Mobile_App(EntityDataSet parentDataSet, Portal_Mobile_App entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		spaceIdCreatorUserId = entity.getSpaceIdCreatorUserId();
		portalMobileAppId = entity.getPortalMobileAppId();
		zcAccountId = entity.getZcAccountId();
	}

	/**
	 * Immutable identity of one row, with its hash computed once in the constructor so lookups by
	 * key do no further work.
	 */
	public static class PortalMobileAppEntityKey implements Entity.EntityKey {

		/**
		 * Expects the values in pkColumns order, a Long then a String. A null first element throws
		 * NullPointerException when unboxed into the long field, and a null second element throws
		 * it at hashCode().
		 */
		protected PortalMobileAppEntityKey(Object...pkColArray)
		{
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			spaceIdCreatorUserId = (Long)pkColArray[0];
			portalMobileAppId = (String)pkColArray[1];
			int hashValue= -1;
			// Hash starts at -1 and adds each part; for 5 and "a" that is -1 + 5 + 97 = 101.
			hashValue+=Long.hashCode(spaceIdCreatorUserId);
			hashValue+=portalMobileAppId.hashCode();
			hashcode = hashValue;
		}

		public PortalMobileAppEntityKey(long spaceIdCreatorUserId, String portalMobileAppId)
		{
			this.spaceIdCreatorUserId = spaceIdCreatorUserId;
			this.portalMobileAppId = portalMobileAppId;
			int hashValue= -1;
			hashValue+=Long.hashCode(spaceIdCreatorUserId);
			hashValue+=portalMobileAppId.hashCode();
			hashcode = hashValue;
		}

		/**
		 * Compares the primitive id by value and the string with Objects.equals, so keys built by
		 * either constructor from equal values are equal.
		 */
		public boolean equals(Object object)
		{
			if(object==null){
				return false;
			}
			if(this==object){
				return true;
			}
			if(!(object instanceof PortalMobileAppEntityKey)){
				return false;
			}
			PortalMobileAppEntityKey passedEntityKey = (PortalMobileAppEntityKey)object;
			if(spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId){
				return false;
			}
			if(!Objects.equals(portalMobileAppId, passedEntityKey.portalMobileAppId)){
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders as [id,appId], for example [5,a].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append((spaceIdCreatorUserId)); sb.append(comma);
			sb.append(portalMobileAppId); sb.append(rightBrace);
			return sb.toString();
		}

		private final int hashcode;
		private final long spaceIdCreatorUserId;
		private final String portalMobileAppId;
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new Portal_Mobile_App(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return TABLENAME;
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the two key fields into the array the varargs constructor expects; if either key field
	 * is null the constructor throws NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object[]pkValues = new Object[2];
		pkValues[0] = spaceIdCreatorUserId;
		pkValues[1] = portalMobileAppId;
		return new PortalMobileAppEntityKey(pkValues);
	}

	/**
	 * Carries only the two key columns, leaving ZC_ACCOUNT_ID unset, which is enough to identify
	 * the row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(TABLENAME);
		row.set(SPACEIDCREATORUSERIDCOLUMNNAME,spaceIdCreatorUserId);
		row.set(PORTALMOBILEAPPIDCOLUMNNAME,portalMobileAppId);
		return row;
	}

	/**
	 * ANDs one condition per key column, each with operator 0, the same code the equal predicates
	 * below use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column SPACE_ID_CREATOR_USER_IDColumn = new Column(TABLENAME,SPACEIDCREATORUSERIDCOLUMNNAME);
		pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn,spaceIdCreatorUserId,0);
		Column PORTAL_MOBILE_APP_IDColumn = new Column(TABLENAME,PORTALMOBILEAPPIDCOLUMNNAME);
		pkCriteria = pkCriteria.and(new Criteria(PORTAL_MOBILE_APP_IDColumn,portalMobileAppId,0));
		return pkCriteria;
	}

	/**
	 * Returns the shared static array, not a copy, so any change made to it also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Order here must match the argument order of the key constructors and getPrimaryKey.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID","PORTAL_MOBILE_APP_ID"};
	public static final String TABLENAME = "Portal_Mobile_App";
	public static final String SPACEIDCREATORUSERIDCOLUMNNAME = "SPACE_ID_CREATOR_USER_ID";
	public static final String PORTALMOBILEAPPIDCOLUMNNAME = "PORTAL_MOBILE_APP_ID";
	public static final String ZCACCOUNTIDCOLUMNNAME = "ZC_ACCOUNT_ID";

	/**
	 * True when every given name is a key column, so one name alone such as PORTAL_MOBILE_APP_ID
	 * passes, duplicates pass, and an empty call returns true. Matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String...keys){
		for (int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Exact, case-sensitive column name lookup; any other name returns null, the same as a column
	 * whose value is null.
	 */
	public Object get(String columnName){
		if(SPACEIDCREATORUSERIDCOLUMNNAME.equals(columnName)){
			return getSpaceIdCreatorUserId();
		}
		else if(PORTALMOBILEAPPIDCOLUMNNAME.equals(columnName)){
			return getPortalMobileAppId();
		}
		else if(ZCACCOUNTIDCOLUMNNAME.equals(columnName)){
			return getZcAccountId();
		}
		return null;
	}

	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId) {
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	public Long getSpaceIdCreatorUserId(){
		return spaceIdCreatorUserId;
	}

	public void setPortalMobileAppId(String portalMobileAppId) {
		this.portalMobileAppId = portalMobileAppId;
	}

	public String getPortalMobileAppId(){
		return portalMobileAppId;
	}

	public void setZcAccountId(Long zcAccountId) {
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId(){
		return zcAccountId;
	}

	/**
	 * Filled by updateRelations once the referenced Spaceids entity is found in the parent
	 * dataset.
	 */
	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean){
		this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}

	public Spaceids getSpaceIdCreatorUserIdBean(){
		return spaceIdCreatorUserIdBean;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}

	/**
	 * commons-collections allPredicate is true only when both equality predicates hold, so this
	 * matches exactly one key.
	 */
	public static Predicate getPKPredicate(Long spaceIdCreatorUserId, String portalMobileAppId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId),portalMobileAppIdEqual(portalMobileAppId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * All three fields are then overwritten, and a value of the wrong Java type throws
	 * ClassCastException at the cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSpaceIdCreatorUserId((Long)row.get(SPACEIDCREATORUSERIDCOLUMNNAME));
		setPortalMobileAppId((String)row.get(PORTALMOBILEAPPIDCOLUMNNAME));;
		setZcAccountId((Long)row.get(ZCACCOUNTIDCOLUMNNAME));;
	}

	/**
	 * Positions 0, 1 and 2 stand for SPACE_ID_CREATOR_USER_ID, PORTAL_MOBILE_APP_ID and
	 * ZC_ACCOUNT_ID. Unlike the Row overload, a partial row only overwrites the positions it holds
	 * and keeps the current values of the rest.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				setSpaceIdCreatorUserId((Long)row.get(0));
				setPortalMobileAppId((String)row.get(1));;
				setZcAccountId((Long)row.get(2));;
			}
			else
			{
				if(row.isColumnValuePresent(0)){
					setSpaceIdCreatorUserId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setPortalMobileAppId((String)row.get(1));;
				}
				if(row.isColumnValuePresent(2)){
					setZcAccountId((Long)row.get(2));;
				}
			}
		}
	}

	/**
	 * Resolves each non-null foreign key to an entity held in parentDataSet, which must not be
	 * null when either id is set. A link is only set when the entity is found, so an existing bean
	 * is left in place when the id is null or no match exists.
	 */
	public void updateRelations()
	{
		Spaceids portalMobileAppFkEntity = null;
		if(spaceIdCreatorUserId != null)
		{
			// Uses a direct key lookup when CREATOR_USER_ID is the Spaceids primary key, and
			// otherwise scans with an equality predicate on that column.
			if(Spaceids.isPrimaryKey(SPACEIDCREATORUSERIDCOINAME)){
				Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
				portalMobileAppFkEntity = (Spaceids) parentDataSet.getEntity("Spaceids",key);
			}
			else{
				BeanPredicate portalMobileAppFkPredicate  = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
				portalMobileAppFkEntity = (Spaceids)parentDataSet.getEntity(portalMobileAppFkPredicate);
			}
		}
		if(portalMobileAppFkEntity!=null){
			setSpaceIdCreatorUserIdBean(portalMobileAppFkEntity);
			// Registers this entity against the referenced one under this column name, so the
			// dataset can find the referencing rows later.
			parentDataSet.updateRelationIndex(portalMobileAppFkEntity,(Entity)this,SPACEIDCREATORUSERIDCOLUMNNAME);
		}
		ZC_Account portalMobileAppFk2Entity = null;
		if(zcAccountId != null)
		{
			// Same choice as for Spaceids: a key lookup when ZC_ACCOUNT_ID is the ZC_Account key,
			// and a predicate scan otherwise.
			if(ZC_Account.isPrimaryKey(ZCACCOUNTIDCOINAME)){
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				portalMobileAppFk2Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account",key);
			}
			else{
				BeanPredicate portalMobileAppFk2Predicate  = ZC_Account.zcAccountIdEqual(zcAccountId);
				portalMobileAppFk2Entity = (ZC_Account)parentDataSet.getEntity(portalMobileAppFk2Predicate);
			}
		}
		if(portalMobileAppFk2Entity!=null){
			setZcAccountIdBean(portalMobileAppFk2Entity);
			parentDataSet.updateRelationIndex(portalMobileAppFk2Entity,(Entity)this,ZCACCOUNTIDCOLUMNNAME);
		}
	}

	/**
	 * Applies one operator code to one column's current value. Codes 2 and 3, codes not listed,
	 * and unknown columns all give false. For example, evaluate("ZC_ACCOUNT_ID", 7L, 5) calls
	 * greaterThan(getZcAccountId(), 7L). The value must suit the code: a Long for 4 to 7, a
	 * Collection for 8 and 9, or ClassCastException follows.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(SPACEIDCREATORUSERIDCOLUMNNAME.equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection) value);
				default:
					return false;
			}
		}
		else if(PORTALMOBILEAPPIDCOLUMNNAME.equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPortalMobileAppId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPortalMobileAppId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPortalMobileAppId(), (String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPortalMobileAppId(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPortalMobileAppId(), (String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPortalMobileAppId(), (String) value);
				case 8:
					return BeanPredicateUtil.in(getPortalMobileAppId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPortalMobileAppId(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getPortalMobileAppId(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getPortalMobileAppId(), (String) value);
				case 12:
					return BeanPredicateUtil.contains(getPortalMobileAppId(), (String) value);
				case 13:
					return BeanPredicateUtil.notContains(getPortalMobileAppId(), (String) value);
				default:
					return false;
			}
		}
		else if(ZCACCOUNTIDCOLUMNNAME.equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Identity is the primary key alone: ZC_ACCOUNT_ID and the linked beans are ignored, and a
	 * null key part equals only another null in the same part.
	 */
	public boolean equals(Object object)
	{
		if(object==null){
			return false;
		}

		if(this==object){
			return true;
		}

		if(!(object instanceof Portal_Mobile_App)){
			return false;
		}

		Portal_Mobile_App passedPortal_Mobile_App = null;
		boolean isPassedSpaceIdCreatorUserIdNull,isThisSpaceIdCreatorUserIdNull,isPassedPortalMobileAppIdNull,isThisPortalMobileAppIdNull;
		passedPortal_Mobile_App = (Portal_Mobile_App)object;
		isPassedSpaceIdCreatorUserIdNull = passedPortal_Mobile_App.getSpaceIdCreatorUserId() == null;
		isThisSpaceIdCreatorUserIdNull = this.getSpaceIdCreatorUserId() == null;
		if((!isPassedSpaceIdCreatorUserIdNull) && (!isThisSpaceIdCreatorUserIdNull))
		{
			if(!passedPortal_Mobile_App.getSpaceIdCreatorUserId().equals(this.getSpaceIdCreatorUserId()))
				return false;
		}
		else
		{
			if(isPassedSpaceIdCreatorUserIdNull != isThisSpaceIdCreatorUserIdNull)
				return false;

		}
		isPassedPortalMobileAppIdNull = passedPortal_Mobile_App.getPortalMobileAppId() == null;
		isThisPortalMobileAppIdNull = this.getPortalMobileAppId() == null;
		if((!isPassedPortalMobileAppIdNull) && (!isThisPortalMobileAppIdNull))
		{
			if(!passedPortal_Mobile_App.getPortalMobileAppId().equals(this.getPortalMobileAppId()))
				return false;
		}
		else
		{
			if(isPassedPortalMobileAppIdNull != isThisPortalMobileAppIdNull)
				return false;

		}
		return true;
	}

	/**
	 * Computed on first call by adding the key parts to -1 and then cached. For ids 5 and "a" it
	 * gives 101, the same as the matching key object. The cache is not refreshed when a setter
	 * later changes a key field.
	 */
	public int hashCode()
	{
		if(hashCode == -1){
			if(spaceIdCreatorUserId != null)
			{
				hashCode += spaceIdCreatorUserId.hashCode();
			}
			if(portalMobileAppId != null)
			{
				hashCode += portalMobileAppId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces
	 * Portal_Mobile_App={SPACE_ID_CREATOR_USER_ID=5,PORTAL_MOBILE_APP_ID=a,ZC_ACCOUNT_ID=null},
	 * with nulls printed as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(TABLENAME); sb.append(equal); sb.append("{");
		sb.append(SPACEIDCREATORUSERIDCOLUMNNAME); sb.append(equal); sb.append(getSpaceIdCreatorUserId()); sb.append(comma);
		sb.append(PORTALMOBILEAPPIDCOLUMNNAME); sb.append(equal); sb.append(getPortalMobileAppId()); sb.append(comma);
		sb.append(ZCACCOUNTIDCOLUMNNAME); sb.append(equal); sb.append(getZcAccountId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order, each preceded by a marker byte: 112 for null, or 115
	 * followed by the value. readExternal must read in the same order. writeUTF throws
	 * UTFDataFormatException if the app id's encoded form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(spaceIdCreatorUserId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(spaceIdCreatorUserId);
		}
		if(portalMobileAppId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(portalMobileAppId);
		}
		if(zcAccountId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zcAccountId);
		}
	}

	/**
	 * Any marker other than 112 is taken as a present value, and a null field is simply left
	 * unset. The parent dataset and linked beans are not part of the stream and must be restored
	 * afterwards.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 112)
		{
			spaceIdCreatorUserId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			portalMobileAppId = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			zcAccountId = in.readLong();
		}
	}

	/**
	 * -1 means not yet computed; see hashCode().
	 */
	private int hashCode = -1;
	/**
	 * Owning dataset, used by updateRelations for lookups and relation indexing.
	 */
	private EntityDataSet parentDataSet;
	private Long spaceIdCreatorUserId;
	private String portalMobileAppId;
	private Long zcAccountId;
	private Spaceids spaceIdCreatorUserIdBean;
	private ZC_Account zcAccountIdBean;
	/**
	 * Column names in the referenced tables that the foreign keys point to, used by the Join
	 * getters and updateRelations.
	 */
	private static final String SPACEIDCREATORUSERIDCOINAME = "CREATOR_USER_ID";
	private static final String ZCACCOUNTIDCOINAME = "ZC_ACCOUNT_ID";
//Bean predicates for column : SPACE_ID_CREATOR_USER_ID
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 0);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 4);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 5);
	}

	/**
	 * List values use code 8, which evaluate handles as membership in a Collection.
	 */
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 8);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 6);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 7);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 1);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId){
		return new BeanPredicate(TABLENAME, SPACEIDCREATORUSERIDCOLUMNNAME, spaceIdCreatorUserId, 9);
	}

//Bean predicates for column : PORTAL_MOBILE_APP_ID
	public static BeanPredicate portalMobileAppIdContains(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 12);
	}

	public static BeanPredicate portalMobileAppIdEndsWith(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 11);
	}

	public static BeanPredicate portalMobileAppIdNotContains(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 13);
	}

	public static BeanPredicate portalMobileAppIdStartsWith(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 10);
	}

	public static BeanPredicate portalMobileAppIdEqual(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 0);
	}

	public static BeanPredicate portalMobileAppIdIn(List<String> portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 8);
	}

	public static BeanPredicate portalMobileAppIdNotEqual(String portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 1);
	}

	public static BeanPredicate portalMobileAppIdNotIn(List<String> portalMobileAppId){
		return new BeanPredicate(TABLENAME, PORTALMOBILEAPPIDCOLUMNNAME, portalMobileAppId, 9);
	}

//Bean predicates for column : ZC_ACCOUNT_ID
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate(TABLENAME, ZCACCOUNTIDCOLUMNNAME, zcAccountId, 9);
	}

//Join getters for Foreign key : SPACE_ID_CREATOR_USER_ID
	public static Join getSpaceIdCreatorUserIdJoin(int joinType) 
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = SPACEIDCREATORUSERIDCOINAME;
		refColumns[0] = SPACEIDCREATORUSERIDCOLUMNNAME;
		return new Join("Spaceids", TABLENAME,baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the sides swapped, so this table is the base and Spaceids the
	 * referenced table.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		refColumns[0] = SPACEIDCREATORUSERIDCOINAME;
		baseColumns[0] = SPACEIDCREATORUSERIDCOLUMNNAME;
		return new Join(TABLENAME,"Spaceids",baseColumns, refColumns, joinType);
	}
	public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = SPACEIDCREATORUSERIDCOINAME;
		refColumns[0] = SPACEIDCREATORUSERIDCOLUMNNAME;
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Spaceids",baseTableAlias):new Table("Spaceids");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table(TABLENAME,refTableAlias):new Table(TABLENAME);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here baseTableAlias names this table and refTableAlias names Spaceids, the reverse of the
	 * non-reversed alias overload.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		refColumns[0] = SPACEIDCREATORUSERIDCOINAME;
		baseColumns[0] = SPACEIDCREATORUSERIDCOLUMNNAME;
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Spaceids",refTableAlias):new Table("Spaceids");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table(TABLENAME,baseTableAlias):new Table(TABLENAME);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
//Join getters for Foreign key : ZC_ACCOUNT_ID
	public static Join getZcAccountIdJoin(int joinType) 
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = ZCACCOUNTIDCOINAME;
		refColumns[0] = ZCACCOUNTIDCOLUMNNAME;
		return new Join("ZC_Account", TABLENAME,baseColumns, refColumns, joinType);
	}
	/**
	 * Sides swapped, so this table is the base and ZC_Account the referenced table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		refColumns[0] = ZCACCOUNTIDCOINAME;
		baseColumns[0] = ZCACCOUNTIDCOLUMNNAME;
		return new Join(TABLENAME,"ZC_Account",baseColumns, refColumns, joinType);
	}
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = ZCACCOUNTIDCOINAME;
		refColumns[0] = ZCACCOUNTIDCOLUMNNAME;
		// Null or empty aliases fall back to the plain table names, as in the Spaceids variant.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("ZC_Account",baseTableAlias):new Table("ZC_Account");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table(TABLENAME,refTableAlias):new Table(TABLENAME);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias applies to this table and refTableAlias to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		refColumns[0] = ZCACCOUNTIDCOINAME;
		baseColumns[0] = ZCACCOUNTIDCOLUMNNAME;
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("ZC_Account",refTableAlias):new Table("ZC_Account");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table(TABLENAME,baseTableAlias):new Table(TABLENAME);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
