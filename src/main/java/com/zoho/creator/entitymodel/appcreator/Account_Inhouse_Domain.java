/*
 * Holds one row of the Account_Inhouse_Domain table in memory: DOMAIN_ID as the sole key column,
 * plus ZC_ACCOUNT_ID and SUBDOMAIN. Values come in through the two update overloads or the
 * setters. They go out by column name through get and evaluate, and as a byte stream through
 * writeExternal/readExternal. Identity rests on DOMAIN_ID alone in equals, hashCode,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria. updateRelations needs parentDataSet set
 * and the key fields filled; it then links the matching Account_Domain and ZC_Account entities
 * held by that data set. Static factories build BeanPredicate filters with the operator codes that
 * evaluate understands, and Join descriptors for both foreign-key columns.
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
import org.apache.commons.lang3.ArrayUtils;

public class Account_Inhouse_Domain implements Entity, Externalizable {
	/**
	 * Java serialization still compares this value for Externalizable classes, so changing it
	 * makes streams written with the old value unreadable.
	 */
	static final long serialVersionUID = -1876088434L;
	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it lazily once domainId is
	 * non-null, and setDomainId does not reset it, so set the key before the object goes into any
	 * hash-based collection.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations reads related entities from it and registers links in it,
	 * so it must be non-null before that call whenever a foreign-key field is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization requires a public no-argument constructor; it leaves
	 * parentDataSet and every column null.
	 */
	public Account_Inhouse_Domain(){
		hashCode = -1;
	}
	public Account_Inhouse_Domain(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three column values into a new owner. The resolved domainIdBean and
	 * zcAccountIdBean are not carried over, so the copy needs its own updateRelations call against
	 * the new data set.
	 */
	public Account_Inhouse_Domain(EntityDataSet parentDataSet,Account_Inhouse_Domain source){
		Account_Inhouse_Domain bean = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		domainId = bean.getDomainId();
		zcAccountId = bean.getZcAccountId();
		subdomain = bean.getSubdomain();
	}
	/**
	 * Key wrapper around a primitive long whose hash is computed once at construction. For
	 * example, two keys built from 42 are equal, share hash 42, and print as "[42]".
	 */
	public static class AccountInhouseDomainEntityKey implements Entity.EntityKey {
		private final long domainId;
		private final int hashCode;
		public AccountInhouseDomainEntityKey(long domainId){
			this.domainId = domainId;
			hashCode = Long.hashCode(domainId);
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}

			// Comparing getClass rather than using instanceof means a key of any other class,
			// subclasses included, is never equal to this one.
			if (o == null || getClass() != o.getClass()) {
				return false;
			}

			AccountInhouseDomainEntityKey passedEntityKey = (AccountInhouseDomainEntityKey) o;
			if(this.domainId != passedEntityKey.domainId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString(){
			return "[" + domainId + "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the same rule applies: relation beans are not
		// copied and must be resolved again.
		return new Account_Inhouse_Domain(parentDataSet,this);
	}
	public String getTableNameInDataBase(){
		return "Account_Inhouse_Domain";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey() {
		// A new key is built on every call; domainId is unboxed into the long parameter, so this
		// throws NullPointerException while domainId is null.
		return new AccountInhouseDomainEntityKey(domainId);
	}
	public Row getRowWithPK(){
		// The returned Row carries only DOMAIN_ID, enough to identify the record, with no other
		// column set.
		Row row = new Row("Account_Inhouse_Domain");
		row.set("DOMAIN_ID",domainId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column DOMAIN_IDColumn = new Column("Account_Inhouse_Domain","DOMAIN_ID");
		// 0 is the equality comparator
		pkCriteria = new Criteria(DOMAIN_IDColumn,domainId,0);
		return pkCriteria;
	}
	/**
	 * getPKColumnDetails hands out this array itself, so a caller that writes into it changes what
	 * isPrimaryKey reports for every instance.
	 */
	private static String[] pkColumns = {"DOMAIN_ID"};
	private Long domainId;
	private Long zcAccountId;
	private String subdomain;
	/**
	 * Resolved entity behind domainId, filled only by updateRelations or its setter; neither
	 * writeExternal nor the copy constructor carries it.
	 */
	private Account_Domain domainIdBean;
	private ZC_Account zcAccountIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column. With no arguments the loop never runs and
	 * the result is true. For example, ("DOMAIN_ID") gives true, while ("DOMAIN_ID","SUBDOMAIN")
	 * gives false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0; i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Names match case-sensitively. An unknown column returns null, which cannot be told apart
	 * from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("DOMAIN_ID".equals(columnName)){
			return getDomainId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName)){
			return getZcAccountId();
		}
		if("SUBDOMAIN".equals(columnName)){
			return getSubdomain();
		}
		return null;
	}
	public void setDomainId(Long domainId){
		this.domainId = domainId;
	}
	public Long getDomainId(){
		return domainId;
	}
	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId(){
		return zcAccountId;
	}
	public void setSubdomain(String subdomain){
		this.subdomain = subdomain;
	}
	public String getSubdomain(){
		return subdomain;
	}
	public void setDomainIdBean(Account_Domain domainIdBean){
		this.domainIdBean = domainIdBean;
	}
	public Account_Domain getDomainIdBean(){
		return domainIdBean;
	}
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean(){
		return zcAccountIdBean;
	}
	/**
	 * Wraps the single equality predicate in an all-of predicate; with one key column it matches
	 * exactly what domainIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long domainId){
		return PredicateUtils.allPredicate(new Predicate[] {domainIdEqual(domainId)});
	}
	/**
	 * Overwrites all three fields with whatever row.get returns, null included, so this acts as a
	 * full replace. A null row is ignored. A value of another type fails the cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDomainId((Long)row.get("DOMAIN_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setSubdomain((String)row.get("SUBDOMAIN"));
	}
	/**
	 * Columns are addressed by position: 0 is DOMAIN_ID, 1 is ZC_ACCOUNT_ID and 2 is SUBDOMAIN.
	 * When only some values are present, only those fields change, so this acts as a merge, unlike
	 * the Row overload.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every value present, the three fields are set directly without a presence check
			// for each column.
			if(row.allColumnValuesPresent()){
				setDomainId((Long)row.get(0));
				setZcAccountId((Long)row.get(1));
				setSubdomain((String)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setDomainId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setZcAccountId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setSubdomain((String)row.get(2));
				}
			}
		}
	}
	/**
	 * For each non-null foreign key, finds the referenced entity in parentDataSet, stores it as
	 * the bean and records the link under the column name. If a key is null or no entity is found,
	 * the existing bean is left as it was, not cleared.
	 */
	public void updateRelations(){
		Account_Domain accountInhouseDomainFk1Entity = null;
		if(domainId != null){
			// A direct key lookup works only when the target's primary key is this column;
			// otherwise the entity is found through an equality predicate on it.
			boolean accountInhouseDomainFk1PkChk = Account_Domain.isPrimaryKey("DOMAIN_ID");
			if(accountInhouseDomainFk1PkChk){
				Account_Domain.AccountDomainEntityKey key = new Account_Domain.AccountDomainEntityKey(domainId);
				accountInhouseDomainFk1Entity = (Account_Domain)parentDataSet.getEntity("Account_Domain",key);
			}
			else{
				BeanPredicate accountInhouseDomainFk1Predicate = Account_Domain.domainIdEqual(domainId);
				accountInhouseDomainFk1Entity = (Account_Domain)parentDataSet.getEntity(accountInhouseDomainFk1Predicate);
			}
		}
		if(accountInhouseDomainFk1Entity != null)		{
			setDomainIdBean(accountInhouseDomainFk1Entity);
			parentDataSet.updateRelationIndex(accountInhouseDomainFk1Entity,this,"DOMAIN_ID");
		}
		// Same resolution for ZC_ACCOUNT_ID against ZC_Account, using that class's key type or its
		// equality predicate.
		ZC_Account accountInhouseDomainFk2Entity = null;
		if(zcAccountId != null){
			boolean accountInhouseDomainFk2PkChk = ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID");
			if(accountInhouseDomainFk2PkChk){
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				accountInhouseDomainFk2Entity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else{
				BeanPredicate accountInhouseDomainFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				accountInhouseDomainFk2Entity = (ZC_Account)parentDataSet.getEntity(accountInhouseDomainFk2Predicate);
			}
		}
		if(accountInhouseDomainFk2Entity != null)		{
			setZcAccountIdBean(accountInhouseDomainFk2Entity);
			parentDataSet.updateRelationIndex(accountInhouseDomainFk2Entity,this,"ZC_ACCOUNT_ID");
		}
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operator){
		// Dispatches on column, then on operator code. Ordering operators cast value to the
		// column's type, and the in/not-in operators expect a Collection; a value of another type
		// throws ClassCastException.
		if("DOMAIN_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getDomainId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getDomainId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDomainId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getDomainId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDomainId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getDomainId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(getDomainId(), (Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getDomainId(), (Collection<Long>)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(getZcAccountId(), (Collection<Long>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection<Long>)value);
			}
		}
		else if("SUBDOMAIN".equals(columnName)){
			switch(operator){
				case 0 :
					return BeanPredicateUtil.equal(getSubdomain(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(getSubdomain(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSubdomain(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSubdomain(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSubdomain(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSubdomain(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(getSubdomain(), (Collection<String>)value);
				case 9 :
					return BeanPredicateUtil.notIn(getSubdomain(), (Collection<String>)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getSubdomain(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getSubdomain(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(getSubdomain(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getSubdomain(), (String)value);
			}
		}
		// Reached for an unknown column or an operator code that the column's switch does not
		// list, so both cases read as "no match".
		return false;
	}
	/**
	 * Only domainId is compared. For example, {5, 7, "a"} equals {5, 9, "b"}, and two instances
	 * whose domainId is null are equal. Because the check uses instanceof, a subclass instance can
	 * also be equal.
	 */
	public boolean equals(Object o) {
		boolean isPassedDomainIdNull;
		boolean isThisDomainIdNull;
		if(o == null){
			return false;
		}
		if(this == o){
			return true;
		}
		if(!(o instanceof Account_Inhouse_Domain)){
			return false;
		}
		Account_Inhouse_Domain passedAccount_Inhouse_Domain = (Account_Inhouse_Domain)o;
		isPassedDomainIdNull = passedAccount_Inhouse_Domain.getDomainId() == null;
		isThisDomainIdNull = domainId == null;
		if(isPassedDomainIdNull || isThisDomainIdNull){
			if(isPassedDomainIdNull != isThisDomainIdNull){
				return false;
			}
		}
		else if(!(passedAccount_Inhouse_Domain.getDomainId().equals(domainId))){
			return false;
		}
		return true;
	}
	/**
	 * The result is -1 plus the Long's hash. For example, domainId 5 gives -1 + 5 = 4, and a null
	 * domainId gives -1 without caching. A domainId whose hash is 0 yields -1, so that value is
	 * recomputed on each call.
	 */
	public int hashCode() {
		if((hashCode == -1) && (domainId != null)){
			hashCode = hashCode + (domainId.hashCode());
		}
		return hashCode;
	}
	/**
	 * Produces text such as Account_Inhouse_Domain={DOMAIN_ID=5,ZC_ACCOUNT_ID=7,SUBDOMAIN=abc},
	 * with null values printed as "null".
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DOMAIN_ID");
		sb.append(equal);
		sb.append(getDomainId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("SUBDOMAIN");
		sb.append(equal);
		sb.append(getSubdomain());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException{
		// Fields are written in a fixed order that readExternal must follow. parentDataSet and the
		// relation beans are not written, so a deserialized instance needs setParentDataSet and
		// updateRelations before those links exist.
		if(domainId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(domainId);
		}
		if(zcAccountId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if(subdomain == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF rejects strings whose modified UTF-8 form exceeds 65535 bytes with
			// UTFDataFormatException.
			out.writeUTF(subdomain);
		}
	}
	/**
	 * Any marker other than 'p' is read as "value present", so markers must stay in step with the
	 * order in writeExternal. When the marker is 'p', the field keeps its current value, which is
	 * null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		byte isDomainIdPresent = in.readByte();
		if(isDomainIdPresent != 'p'){
			domainId = in.readLong();
		}
		byte isZcAccountIdPresent = in.readByte();
		if(isZcAccountIdPresent != 'p'){
			zcAccountId = in.readLong();
		}
		byte isSubdomainPresent = in.readByte();
		if(isSubdomainPresent != 'p'){
			subdomain = in.readUTF();
		}
	}
	/**
	 * Each factory pairs this table and a column with a value and the operator code that evaluate
	 * dispatches on; the In and NotIn variants take a List.
	 */
	public static BeanPredicate domainIdEqual(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,0);
	}
	public static BeanPredicate domainIdGreaterThanOrEqual(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,4);
	}
	public static BeanPredicate domainIdGreaterThan(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,5);
	}
	public static BeanPredicate domainIdIn(List<Long> domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,8);
	}
	public static BeanPredicate domainIdLessThanOrEqual(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,6);
	}
	public static BeanPredicate domainIdLessThan(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,7);
	}
	public static BeanPredicate domainIdNotEqual(Long domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,1);
	}
	public static BeanPredicate domainIdNotIn(List<Long> domainId){
		return new BeanPredicate("Account_Inhouse_Domain","DOMAIN_ID",domainId,9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("Account_Inhouse_Domain","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * These four string-matching factories exist only for SUBDOMAIN, matching the only column
	 * whose evaluate branch handles codes 10 to 13.
	 */
	public static BeanPredicate subdomainContains(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,12);
	}
	public static BeanPredicate subdomainEndsWith(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,11);
	}
	public static BeanPredicate subdomainNotContains(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,13);
	}
	public static BeanPredicate subdomainStartsWith(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,10);
	}
	public static BeanPredicate subdomainEqual(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,0);
	}
	public static BeanPredicate subdomainIn(List<String> subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,8);
	}
	public static BeanPredicate subdomainNotEqual(String subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,1);
	}
	public static BeanPredicate subdomainNotIn(List<String> subdomain){
		return new BeanPredicate("Account_Inhouse_Domain","SUBDOMAIN",subdomain,9);
	}
	/**
	 * Account_Domain is the base table and this table the referenced one, joined on equal
	 * DOMAIN_ID; joinType is passed through unchanged. The reversed variant swaps the two tables.
	 */
	public static Join getDomainIdJoin(int joinType){
		String[] baseColumns = {"DOMAIN_ID"};
		String[] refColumns = {"DOMAIN_ID"};
		return new Join("Account_Domain","Account_Inhouse_Domain",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDomainIdJoin(int joinType){
		String[] refColumns = {"DOMAIN_ID"};
		String[] baseColumns = {"DOMAIN_ID"};
		return new Join("Account_Inhouse_Domain","Account_Domain",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name, so callers may alias one side
	 * only.
	 */
	public static Join getDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"DOMAIN_ID"};
		String[] refColumns = {"DOMAIN_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Domain") : new Table("Account_Domain", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Inhouse_Domain") : new Table("Account_Inhouse_Domain", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedDomainIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"DOMAIN_ID"};
		String[] baseColumns = {"DOMAIN_ID"};
		// In the reversed form, refTableAlias applies to Account_Domain and baseTableAlias to this
		// table: aliases follow the join role, not the table.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Domain") : new Table("Account_Domain", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Inhouse_Domain") : new Table("Account_Inhouse_Domain", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the DOMAIN_ID joins, with ZC_Account as the base table and ZC_ACCOUNT_ID on
	 * both sides.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Account_Inhouse_Domain",baseColumns,refColumns,joinType);
	}
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Account_Inhouse_Domain","ZC_Account",baseColumns,refColumns,joinType);
	}
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Account_Inhouse_Domain") : new Table("Account_Inhouse_Domain", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the reversed DOMAIN_ID join, baseTableAlias names this table and refTableAlias names
	 * ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Account_Inhouse_Domain") : new Table("Account_Inhouse_Domain", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
