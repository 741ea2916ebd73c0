/*
 * Represents one row of the Service_Authentication_Keypair table, whose key is the pair
 * ZC_ACCOUNT_ID and SERVICE_NAME and which also holds PRIVATE_KEY, PUBLIC_KEY and EXPIRY_TIME.
 * Values come in through either update method or through readExternal, and go out through the
 * getters, get, toString and writeExternal. Once an instance belongs to an EntityDataSet,
 * updateRelations looks up the matching ZC_Account in that same set and records the link both on
 * this object and in the set's relation index. evaluate tests a column, an operator code and a
 * value against the fields held in memory. The static factories build BeanPredicate filters and
 * Join objects that use those same column names and operator codes.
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

/**
 * Equality and hashing use only the two key columns, so the other three columns and the linked
 * account never affect them.
 */
public class Service_Authentication_Keypair implements Entity, Externalizable{
	
	static final long serialVersionUID = -1391746992L;
	/**
	 * Caches the hash value, where -1 means it has not been computed yet. Every constructor resets
	 * it to -1, so copies and deserialized instances compute their own hash.
	 */
	private int hashCode = -1 ;
	/**
	 * The set this row belongs to. updateRelations reads from it, so it must be non-null whenever
	 * zcAccountId is set and relations are updated.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable creates instances through this constructor before it calls readExternal, so
	 * parentDataSet stays null here until setParentDataSet is called.
	 */
	public Service_Authentication_Keypair(){
		hashCode = -1;
	}
	
	public Service_Authentication_Keypair(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values from entity into a new row bound to parentDataSet. The linked
	 * ZC_Account is not carried over, so updateRelations must run against the new set to restore
	 * that link.
	 */
	public Service_Authentication_Keypair(EntityDataSet parentDataSet, Service_Authentication_Keypair entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcAccountId = entity.getZcAccountId();
		this.serviceName = entity.getServiceName();
		this.privateKey = entity.getPrivateKey();
		this.publicKey = entity.getPublicKey();
		this.expiryTime = entity.getExpiryTime();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new Service_Authentication_Keypair(parentDataSet,this);
	}
	
	/**
	 * The same literal appears in every column, predicate and join in this class, and both update
	 * methods compare incoming rows against it.
	 */
	public String getTableNameInDataBase(){
		return "Service_Authentication_Keypair";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	/**
	 * Call this before updateRelations on rows built with the no-arg constructor or read through
	 * readExternal.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Builds the key in pkColumns order, account id first and then service name. Either part can
	 * be null because the setters do not check their values.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValue = new Object[]{zcAccountId, serviceName};
		EntityKey pkEntityKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
		return pkEntityKey;
	}
	
	public Row getRowWithPK() {
		// Sets only the two key columns and leaves the other three unset.
		Row pkRow = new Row("Service_Authentication_Keypair");
		pkRow.set("ZC_ACCOUNT_ID", zcAccountId);
		pkRow.set("SERVICE_NAME", serviceName);
		return pkRow;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria criteria = null;

		Predicate[] predicates = new Predicate[2];

		Column ZC_ACCOUNT_IDColumn = new Column("Service_Authentication_Keypair","ZC_ACCOUNT_ID");
		// Starts with the account id match and ANDs the service name match onto it. Comparator 0
		// is the same code that the equality BeanPredicate factories use.
		criteria = new Criteria(ZC_ACCOUNT_IDColumn,zcAccountId,0);
		
		Column SERVICE_NAMEColumn = new Column("Service_Authentication_Keypair","SERVICE_NAME");
		criteria = criteria.and(new Criteria(SERVICE_NAMEColumn,serviceName,0));
		return criteria;
	}    

	/**
	 * Kept in the same order as getPrimaryKey and getRowWithPK. getPKColumnDetails returns this
	 * array itself, so a caller that writes into it changes what isPrimaryKey reports for every
	 * caller.
	 */
	private static String[] pkColumns = {"ZC_ACCOUNT_ID","SERVICE_NAME"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is one of the two key columns, and an empty call
	 * returns true. For example, ("ZC_ACCOUNT_ID", "PRIVATE_KEY") returns false at the second
	 * name. It checks only membership, so ("SERVICE_NAME") alone also returns true.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for ( int i = 0; i < columnNames.length; i++) {
			boolean isPkColumn = ArrayUtils.contains(pkColumns,columnNames[i]);
			if(!isPkColumn){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column names are matched exactly and are case-sensitive. Any other name, including null,
	 * returns null, which a caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		else if("SERVICE_NAME".equals(columnName)){
			return getServiceName();
		}
		else if("PRIVATE_KEY".equals(columnName)){
			return getPrivateKey();
		}
		else if("PUBLIC_KEY".equals(columnName)){
			return getPublicKey();
		}
		else if("EXPIRY_TIME".equals(columnName)){
			return getExpiryTime();
		}
		else{
			return null;
		}
	}


	/**
	 * Each column is held as a boxed value, so null means no value, and each field stays null
	 * until it is set.
	 */
	private Long zcAccountId;
	private String serviceName;
	private String privateKey;
	private String publicKey;
	private Long expiryTime;
	/**
	 * The ZC_Account row that this row refers to through ZC_ACCOUNT_ID, filled in by
	 * updateRelations. It is not compared, hashed, copied or serialized.
	 */
	private ZC_Account zcAccountIdBean;
	
	/**
	 * The key setters do not clear the cached hash. Set both key fields before the object is first
	 * hashed, for example before it is added to a HashSet.
	 */
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}

	public Long getZcAccountId(){
		return this.zcAccountId;
	}
	public void setServiceName(String serviceName){
		this.serviceName = serviceName;
	}

	public String getServiceName(){
		return this.serviceName;
	}
	public void setPrivateKey(String privateKey){
		this.privateKey = privateKey;
	}

	public String getPrivateKey(){
		return this.privateKey;
	}
	public void setPublicKey(String publicKey){
		this.publicKey = publicKey;
	}

	public String getPublicKey(){
		return this.publicKey;
	}
	public void setExpiryTime(Long expiryTime){
		this.expiryTime = expiryTime;
	}

	public Long getExpiryTime(){
		return this.expiryTime;
	}

	public void setZcAccountIdBean(ZC_Account entity) {
		this.zcAccountIdBean = entity;
	}
	
	public ZC_Account getZcAccountIdBean() {
		return this.zcAccountIdBean;
	}

	/**
	 * Joins the two equality filters with PredicateUtils.allPredicate, so an object passes only
	 * when both its account id and its service name match.
	 */
	public static Predicate getPKPredicate(Long zcAccountId, String serviceName){
		return PredicateUtils.allPredicate(new Predicate[]{
			zcAccountIdEqual(zcAccountId),
			serviceNameEqual(serviceName),
		});
	}
	
	/**
	 * A null row is ignored, and a row whose original table name differs raises
	 * IllegalArgumentException. Each of the five columns is then overwritten with whatever row.get
	 * returns for it. A value of another Java type makes its cast fail with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setServiceName((String)row.get("SERVICE_NAME"));
		setPrivateKey((String)row.get("PRIVATE_KEY"));
		setPublicKey((String)row.get("PUBLIC_KEY"));
		setExpiryTime((Long)row.get("EXPIRY_TIME"));
	}
	
	/**
	 * Reads columns by position, in the order ZC_ACCOUNT_ID, SERVICE_NAME, PRIVATE_KEY,
	 * PUBLIC_KEY, EXPIRY_TIME. A null row is ignored, and a row from another table raises
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(! row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all five are copied. Otherwise only the present
			// positions are copied and the other fields keep their current values. For example, a
			// row with only positions 0 and 4 present changes zcAccountId and expiryTime and
			// leaves the other three as they were.
			if(row.allColumnValuesPresent())
			{
				setZcAccountId((Long)row.get(0));
				setServiceName((String)row.get(1));
				setPrivateKey((String)row.get(2));
				setPublicKey((String)row.get(3));
				setExpiryTime((Long)row.get(4));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setZcAccountId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setServiceName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setPrivateKey((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setPublicKey((String)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setExpiryTime((Long)row.get(4));
				}
			}
		}
	}

	/**
	 * Finds the ZC_Account this row refers to in the same EntityDataSet. With no account id,
	 * nothing is looked up. If the account is not in the set, zcAccountIdBean keeps its earlier
	 * value and the relation index is left untouched.
	 */
	@Override
	public void updateRelations() 
	{	
		ZC_Account serviceAuthenticationKeypairFkEntity = null;
		EntityKey serviceAuthenticationKeypairFkKey = null;
		
		if ( zcAccountId != null )
		{ 
			// If ZC_ACCOUNT_ID is ZC_Account's key, the account is fetched by a direct key lookup.
			// Otherwise the set is searched with an equality filter on that column.
			if ( ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") )
			{
				serviceAuthenticationKeypairFkKey = new ZC_Account.ZCAccountEntityKey ( zcAccountId);
				serviceAuthenticationKeypairFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", serviceAuthenticationKeypairFkKey);
			}
			else
			{
				BeanPredicate serviceAuthenticationKeypairFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				serviceAuthenticationKeypairFkEntity = (ZC_Account) parentDataSet.getEntity(serviceAuthenticationKeypairFkPredicate);
			}
		}
		if ( serviceAuthenticationKeypairFkEntity != null )
		{
			setZcAccountIdBean(serviceAuthenticationKeypairFkEntity);
			// Registers the account and this row as a pair under the column name ZC_ACCOUNT_ID in
			// the shared set.
			this.parentDataSet.updateRelationIndex(serviceAuthenticationKeypairFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Returns false for an unknown column and for any operator code that the column's switch does
	 * not list. The codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * and 9 not in. The string columns also take 10 starts with, 11 ends with, 12 contains and 13
	 * not contains. Codes 2 and 3 are handled for no column.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			// Codes 4 to 7 cast value to Long, so any other type raises ClassCastException, and
			// codes 8 and 9 need a Collection. For example, with zcAccountId 7, operator 5 and
			// value 3L, the method passes 7 and 3 to BeanPredicateUtil.greaterThan.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZcAccountId(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZcAccountId(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), ((Long)value));  
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(),((Long)value));  
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), ((Long)value));  
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getZcAccountId(),((Long)value));  
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value); 
				}
				default:
					break;
			}
		}
		else if("SERVICE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getServiceName(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getServiceName(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceName(), ((String)value));  
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getServiceName(),((String)value));  
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceName(), ((String)value));  
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getServiceName(),((String)value));  
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getServiceName(),(Collection)value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getServiceName(),(Collection)value); 
				}
				// The text-matching codes 10 to 13 exist only for the three string columns.
				// Sending code 10 for ZC_ACCOUNT_ID or EXPIRY_TIME falls to the default case and
				// returns false.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getServiceName(),(String)value);  
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getServiceName(),(String)value);  
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getServiceName(),(String)value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getServiceName(),(String)value); 
				}
				default:
					break;
			}
		}
		else if("PRIVATE_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getPrivateKey(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getPrivateKey(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPrivateKey(), ((String)value));  
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getPrivateKey(),((String)value));  
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPrivateKey(), ((String)value));  
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getPrivateKey(),((String)value));  
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPrivateKey(),(Collection)value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getPrivateKey(),(Collection)value); 
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getPrivateKey(),(String)value);  
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getPrivateKey(),(String)value);  
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getPrivateKey(),(String)value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getPrivateKey(),(String)value); 
				}
				default:
					break;
			}
		}
		else if("PUBLIC_KEY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getPublicKey(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getPublicKey(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPublicKey(), ((String)value));  
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getPublicKey(),((String)value));  
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPublicKey(), ((String)value));  
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getPublicKey(),((String)value));  
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getPublicKey(),(Collection)value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getPublicKey(),(Collection)value); 
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getPublicKey(),(String)value);  
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getPublicKey(),(String)value);  
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getPublicKey(),(String)value); 
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getPublicKey(),(String)value); 
				}
				default:
					break;
			}
		}
		else if("EXPIRY_TIME".equals(columnName))
		{
			// Takes the same codes as ZC_ACCOUNT_ID, with Long casts for the range comparisons.
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getExpiryTime(),value); 
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getExpiryTime(),value); 
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryTime(), ((Long)value));  
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getExpiryTime(),((Long)value));  
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getExpiryTime(), ((Long)value));  
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getExpiryTime(),((Long)value));  
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getExpiryTime(),(Collection)value); 
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getExpiryTime(),(Collection)value); 
				}
				default:
					break;
			}
		}
		// Reached for unknown columns, and for unlisted codes after their default case breaks.
		return false;
	}

	/**
	 * Compares only the two key fields. Two nulls count as equal, but a null against a value does
	 * not. For example, two rows with account 5 and a null service name are equal even when their
	 * PRIVATE_KEY values differ. This matches hashCode, which uses the same two fields.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Service_Authentication_Keypair)){
			return false;
		}
		Service_Authentication_Keypair passedService_Authentication_Keypair = (Service_Authentication_Keypair)object;
		boolean isPassedZcAccountIdNull = passedService_Authentication_Keypair.getZcAccountId() == null;
		boolean isThisZcAccountIdNull = this.zcAccountId == null;
		if(isPassedZcAccountIdNull || isThisZcAccountIdNull){
			if(isPassedZcAccountIdNull != isThisZcAccountIdNull){
				return false;
			}
		}
		else if(!passedService_Authentication_Keypair.getZcAccountId().equals(this.zcAccountId)){
			return false;
		}
		boolean isPassedServiceNameNull = passedService_Authentication_Keypair.getServiceName() == null;
		boolean isThisServiceNameNull = this.serviceName == null;
		if(isPassedServiceNameNull || isThisServiceNameNull){
			if(isPassedServiceNameNull != isThisServiceNameNull){
				return false;
			}
		}
		else if(!passedService_Authentication_Keypair.getServiceName().equals(this.serviceName)){
			return false;
		}
		return true;
	}
	
	/**
	 * Computed once as -1 plus the hash codes of the non-null key fields, then served from the
	 * cache. For example, account id 5L (Long hash 5) with a null service name gives -1 + 5 = 4.
	 * With both keys null the result stays -1.
	 */
	public int hashCode(){
		if ( this.hashCode == -1 )
		{
			if(zcAccountId != null)
			{
				hashCode += zcAccountId.hashCode();
			}
			if(serviceName != null)
			{
				hashCode += serviceName.hashCode();
			}
		}
		return hashCode;				
	}
	/**
	 * Prints the table name followed by every column as NAME=value, for example
	 * Service_Authentication_Keypair={ZC_ACCOUNT_ID=5,SERVICE_NAME=null,...}, and null values
	 * print as null.
	 */
	public String toString(){
		String STR_EQUAL = "=";
		String STR_COMMA = ",";
		StringBuilder returnStrBuilder = new StringBuilder();
		returnStrBuilder.append(this.getTableNameInDataBase());
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append("{");
		returnStrBuilder.append("ZC_ACCOUNT_ID");
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append(this.getZcAccountId());
		returnStrBuilder.append(STR_COMMA);
		returnStrBuilder.append("SERVICE_NAME");
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append(this.getServiceName());
		returnStrBuilder.append(STR_COMMA);
		returnStrBuilder.append("PRIVATE_KEY");
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append(this.getPrivateKey());
		returnStrBuilder.append(STR_COMMA);
		returnStrBuilder.append("PUBLIC_KEY");
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append(this.getPublicKey());
		returnStrBuilder.append(STR_COMMA);
		returnStrBuilder.append("EXPIRY_TIME");
		returnStrBuilder.append(STR_EQUAL);
		returnStrBuilder.append(this.getExpiryTime());
		returnStrBuilder.append("}");
		return returnStrBuilder.toString();
	}


	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the fixed order zcAccountId, serviceName, privateKey, publicKey,
		// expiryTime, and readExternal must follow that order exactly. parentDataSet,
		// zcAccountIdBean and the cached hash are not written.
		if ( this.zcAccountId == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if ( this.serviceName == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string whose
			// encoding exceeds 65535 bytes raises UTFDataFormatException. The same limit applies
			// to both key strings below.
			out.writeUTF(serviceName);
		}
		if ( this.privateKey == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(privateKey);
		}
		if ( this.publicKey == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(publicKey);
		}
		if ( this.expiryTime == null )
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(expiryTime);
		}
	}
	/**
	 * Any marker byte other than 'p' is taken to mean a value follows. For a 'p' marker the field
	 * is left untouched, so it stays null on a fresh instance but keeps its earlier value on a
	 * reused one.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if ( in.readByte() != 'p' )
		{
			zcAccountId = in.readLong();
		}
		if ( in.readByte() != 'p' )
		{
			serviceName = in.readUTF();
		}
		if ( in.readByte() != 'p' )
		{
			privateKey = in.readUTF();
		}
		if ( in.readByte() != 'p' )
		{
			publicKey = in.readUTF();
		}
		if ( in.readByte() != 'p' )
		{
			expiryTime = in.readLong();
		}
	}
	/**
	 * The operator codes here match the cases in evaluate, so a predicate built here is answered
	 * by that method's switch for the same column.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	/**
	 * The list itself is passed as the value, which matches the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountIds){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountIds,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountIds){
		return new BeanPredicate("Service_Authentication_Keypair","ZC_ACCOUNT_ID",zcAccountIds,9);
	}
	/**
	 * Codes 10 to 13 are built only for string columns, matching the only columns whose switch in
	 * evaluate lists them.
	 */
	public static BeanPredicate serviceNameContains(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,12);
	}
	public static BeanPredicate serviceNameEndsWith(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,11);
	}
	public static BeanPredicate serviceNameNotContains(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,13);
	}
	public static BeanPredicate serviceNameStartsWith(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,10);
	}
	public static BeanPredicate serviceNameEqual(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,0);
	}
	public static BeanPredicate serviceNameIn(List<String> serviceNames){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceNames,8);
	}
	public static BeanPredicate serviceNameNotEqual(String serviceName){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceName,1);
	}
	public static BeanPredicate serviceNameNotIn(List<String> serviceNames){
		return new BeanPredicate("Service_Authentication_Keypair","SERVICE_NAME",serviceNames,9);
	}
	public static BeanPredicate privateKeyContains(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,12);
	}
	public static BeanPredicate privateKeyEndsWith(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,11);
	}
	public static BeanPredicate privateKeyNotContains(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,13);
	}
	public static BeanPredicate privateKeyStartsWith(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,10);
	}
	public static BeanPredicate privateKeyEqual(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,0);
	}
	public static BeanPredicate privateKeyIn(List<String> privateKeys){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKeys,8);
	}
	public static BeanPredicate privateKeyNotEqual(String privateKey){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKey,1);
	}
	public static BeanPredicate privateKeyNotIn(List<String> privateKeys){
		return new BeanPredicate("Service_Authentication_Keypair","PRIVATE_KEY",privateKeys,9);
	}
	public static BeanPredicate publicKeyContains(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,12);
	}
	public static BeanPredicate publicKeyEndsWith(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,11);
	}
	public static BeanPredicate publicKeyNotContains(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,13);
	}
	public static BeanPredicate publicKeyStartsWith(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,10);
	}
	public static BeanPredicate publicKeyEqual(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,0);
	}
	public static BeanPredicate publicKeyIn(List<String> publicKeys){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKeys,8);
	}
	public static BeanPredicate publicKeyNotEqual(String publicKey){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKey,1);
	}
	public static BeanPredicate publicKeyNotIn(List<String> publicKeys){
		return new BeanPredicate("Service_Authentication_Keypair","PUBLIC_KEY",publicKeys,9);
	}
	/**
	 * These pass Long values, which evaluate casts back to Long for codes 4 to 7.
	 */
	public static BeanPredicate expiryTimeEqual(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,0);
	}
	public static BeanPredicate expiryTimeGreaterThanOrEqual(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,4);
	}
	public static BeanPredicate expiryTimeGreaterThan(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,5);
	}
	public static BeanPredicate expiryTimeIn(List<Long> expiryTimes){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTimes,8);
	}
	public static BeanPredicate expiryTimeLessThanOrEqual(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,6);
	}
	public static BeanPredicate expiryTimeLessThan(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,7);
	}
	public static BeanPredicate expiryTimeNotEqual(Long expiryTime){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTime,1);
	}
	public static BeanPredicate expiryTimeNotIn(List<Long> expiryTimes){
		return new BeanPredicate("Service_Authentication_Keypair","EXPIRY_TIME",expiryTimes,9);
	}
	/**
	 * Uses ZC_Account as the base and this table as the reference, joined on ZC_ACCOUNT_ID on both
	 * sides. joinType is passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin( int joinType)
	{
		String[] bs = { "ZC_ACCOUNT_ID" };
		String[] rs = { "ZC_ACCOUNT_ID" };
		Join join = new Join("ZC_Account", "Service_Authentication_Keypair",bs, rs, joinType);
		return join;
	}
	/**
	 * Swaps the tables so that this table is the base. The column arrays are the same because the
	 * column has one name on both sides.
	 */
	public static Join getReversedZcAccountIdJoin( int joinType)
	{
		String[] rs = { "ZC_ACCOUNT_ID" };
		String[] bs = { "ZC_ACCOUNT_ID" };
		Join join = new Join("Service_Authentication_Keypair", "ZC_Account",bs, rs, joinType);
		return join;
	}
	/**
	 * A null or empty alias gives the plain table, and any other alias gives an aliased table. For
	 * example, (type, "a", null) aliases only ZC_Account.
	 */
	public static Join getZcAccountIdJoin( int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] bs = { "ZC_ACCOUNT_ID" };
		String[] rs = { "ZC_ACCOUNT_ID" };
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() )
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{ 
			baseTable = new Table("ZC_Account");
		}
		Table referenceTable = null;
		if ( referenceTableAlias != null && !referenceTableAlias.isEmpty() )
		{
			referenceTable = new Table("Service_Authentication_Keypair", referenceTableAlias);
		}
		else
		{ 
			referenceTable = new Table("Service_Authentication_Keypair");
		}
		Join join = new Join(baseTable, referenceTable,bs, rs, joinType);
		return join;
	}
	/**
	 * Here baseTableAlias names this table and referenceTableAlias names ZC_Account, the reverse
	 * of the unreversed overload.
	 */
	public static Join getReversedZcAccountIdJoin( int joinType, String baseTableAlias, String referenceTableAlias)
	{
		String[] rs = { "ZC_ACCOUNT_ID" };
		String[] bs = { "ZC_ACCOUNT_ID" };
		Table referenceTable = null;
		if ( referenceTableAlias != null && !referenceTableAlias.isEmpty() )
		{
			referenceTable = new Table("ZC_Account", referenceTableAlias);
		}
		else
		{ 
			referenceTable = new Table("ZC_Account");
		}
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Service_Authentication_Keypair", baseTableAlias);
		}
		else
		{ 
			baseTable = new Table("Service_Authentication_Keypair");
		}
		Join join = new Join(baseTable, referenceTable,bs, rs, joinType);
		return join;
	}
}
