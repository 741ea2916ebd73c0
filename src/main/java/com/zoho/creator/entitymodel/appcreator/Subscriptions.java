/*
 * Holds one row of the "Subscriptions" table in memory: eleven nullable columns, two of which
 * point at Service_Account and Service_Plan rows. Values come in through update(Row) by column
 * name or update(EntityRow) by position. They go out through get, getRowWithPK, toString and a
 * byte-marked Externalizable stream. Identity rests only on SUBSCRIPTION_ID, which equals,
 * hashCode, getPrimaryKey and getPrimaryKeyCriteria all read. Once attached to an EntityDataSet,
 * updateRelations resolves both foreign keys in that set, and static factories build BeanPredicate
 * filters and Join objects using the operator codes that evaluate understands.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity so an EntityDataSet can copy, index, look up and filter it, and Externalizable
 * so its state travels as the compact field stream in writeExternal/readExternal rather than
 * through default field serialization.
 */
public class Subscriptions implements Entity,Externalizable {

	/**
	 * Stream class version; Java serialization compares it even for Externalizable classes, so
	 * changing it makes streams written under the old value fail to load.
	 */
	static final long serialVersionUID=161057762L;

	/**
	 * Cached result of hashCode(); -1 marks "not yet computed", and every constructor starts it
	 * there.
	 */
	private int hashCode = -1;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Subscriptions(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		// Used as the table name for Row, Column and the table-name checks in both update methods,
		// so it must match the database table exactly.
		return "Subscriptions";
	}

	/**
	 * Public no-argument constructor that Externalizable needs to rebuild an instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Subscriptions() {
		hashCode = -1;
	}

	/**
	 * Data set this entity belongs to; updateRelations reads related entities from it and records
	 * links in it, so it must be set before updateRelations runs with a non-null foreign key.
	 */
	private EntityDataSet parentDataSet;
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// The key holds a primitive long, so the Long field is unboxed here; subscriptionId must
		// be set, or a NullPointerException is thrown.
		return new SubscriptionsEntityKey(this.subscriptionId);
	}

	public Subscriptions(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copy constructor behind getCopy; the cached hash is reset so the copy computes its own on
	 * first use.
	 */
	public Subscriptions(EntityDataSet parentDataSet, Subscriptions source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.subscriptionId=source.getSubscriptionId();
		this.serviceAccountId=source.getServiceAccountId();
		this.servicePlanId=source.getServicePlanId();
		this.creationDate=source.getCreationDate();
		this.nextPaymentDate=source.getNextPaymentDate();
		this.payPeriod=source.getPayPeriod();
		this.users=source.getUsers();
		this.status=source.getStatus();
		this.amount=source.getAmount();
		this.isTrail=source.getIsTrail();
		this.paymentProfileId=source.getPaymentProfileId();
	}

	public Row getRowWithPK(){
		// Builds a Row that carries only the key column, leaving every other column unset, for
		// callers that need to address this row by its key alone.
		Row row= new Row(this.getTableNameInDataBase());
		row.set("SUBSCRIPTION_ID",this.subscriptionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column SUBSCRIPTION_IDColumn = new Column(this.getTableNameInDataBase(), "SUBSCRIPTION_ID");
		// Comparator 0 is equality, the same code the operator table above evaluate gives; the
		// criterion matches the single row whose SUBSCRIPTION_ID equals this entity's id.
		pkCriteria = new Criteria(SUBSCRIPTION_IDColumn, this.subscriptionId, 0);
		return pkCriteria;
	}

	/**
	 * The one primary key column; the static array is shared by every caller of getPKColumnDetails
	 * and isPrimaryKey, so callers must not write into the returned array.
	 */
	private static String[] pkColumns= {"SUBSCRIPTION_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column; for example ("SUBSCRIPTION_ID")
	 * gives true and ("SUBSCRIPTION_ID","STATUS") gives false. Matching is case-sensitive, and a
	 * call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i = 0; i < columnName.length; i++){
			if(!ArrayUtils.contains(pkColumns,columnName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Immutable lookup key for the data set, keyed by the primitive id; it mirrors how
	 * updateRelations builds Service_Account and Service_Plan keys to fetch entities by key.
	 */
	public static class SubscriptionsEntityKey implements EntityKey{
		private final long subscriptionId;
		private final int hashCode;

		public SubscriptionsEntityKey( long subscriptionId) {
			this.subscriptionId=subscriptionId;
			// Hash is computed once in the constructor because both fields are final;
			// Long.hashCode folds the high 32 bits onto the low 32, so id 5 hashes to 5.
			this.hashCode=Long.hashCode(subscriptionId);
		}

		@Override
		public boolean equals(Object object) {
			
			if (this == object) {
				return true;
			}
			// Uses an exact class comparison, so a key of any other key class never matches, even
			// one holding the same number.
			if (object == null || this.getClass() != object.getClass()) {
				return false;
			}
			SubscriptionsEntityKey passedEntityKey = (SubscriptionsEntityKey) object;
			if (this.subscriptionId != passedEntityKey.subscriptionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			// Renders only the id in brackets, for example "[42]".
			return "["+this.subscriptionId+"]";
		}

	}

	@Override
	public Object get(String columnName){
		// Names are matched exactly and case-sensitively; an unknown or null name falls through to
		// return null, which a caller cannot tell apart from a column whose value is null.
		if("SUBSCRIPTION_ID".equals(columnName)){
			return getSubscriptionId();
		}
	
		if("SERVICE_ACCOUNT_ID".equals(columnName)){
			return getServiceAccountId();
		}
	
		if("SERVICE_PLAN_ID".equals(columnName)){
			return getServicePlanId();
		}
	
		if("CREATION_DATE".equals(columnName)){
			return getCreationDate();
		}
	
		if("NEXT_PAYMENT_DATE".equals(columnName)){
			return getNextPaymentDate();
		}
	
		if("PAY_PERIOD".equals(columnName)){
			return getPayPeriod();
		}
	
		if("USERS".equals(columnName)){
			return getUsers();
		}
	
		if("STATUS".equals(columnName)){
			return getStatus();
		}
	
		if("AMOUNT".equals(columnName)){
			return getAmount();
		}
	
		if("IS_TRAIL".equals(columnName)){
			return getIsTrail();
		}
	
		if("PAYMENT_PROFILE_ID".equals(columnName)){
			return getPaymentProfileId();
		}
		return null;
	}

	/**
	 * Each column uses a wrapper type so that null can mean "no value"; the field order here
	 * matches the positional indexes 0 to 10 in update(EntityRow) and the stream order in
	 * writeExternal.
	 */
	private Long subscriptionId;

	private Long serviceAccountId;

	private Long servicePlanId;

	private Timestamp creationDate;

	private Timestamp nextPaymentDate;

	private String payPeriod;

	private Integer users;

	private Integer status;

	private Double amount;

	private Boolean isTrail;

	private String paymentProfileId;

	public void setSubscriptionId(Long subscriptionId){
		this.subscriptionId=subscriptionId;
	}
	public Long getSubscriptionId(){
		return subscriptionId;
	}
	public void setServiceAccountId(Long serviceAccountId){
		this.serviceAccountId=serviceAccountId;
	}
	public Long getServiceAccountId(){
		return serviceAccountId;
	}
	public void setServicePlanId(Long servicePlanId){
		this.servicePlanId=servicePlanId;
	}
	public Long getServicePlanId(){
		return servicePlanId;
	}
	public void setCreationDate(Timestamp creationDate){
		this.creationDate=creationDate;
	}
	public Timestamp getCreationDate(){
		return creationDate;
	}
	public void setNextPaymentDate(Timestamp nextPaymentDate){
		this.nextPaymentDate=nextPaymentDate;
	}
	public Timestamp getNextPaymentDate(){
		return nextPaymentDate;
	}
	public void setPayPeriod(String payPeriod){
		this.payPeriod=payPeriod;
	}
	public String getPayPeriod(){
		return payPeriod;
	}
	public void setUsers(Integer users){
		this.users=users;
	}
	public Integer getUsers(){
		return users;
	}
	public void setStatus(Integer status){
		this.status=status;
	}
	public Integer getStatus(){
		return status;
	}
	public void setAmount(Double amount){
		this.amount=amount;
	}
	public Double getAmount(){
		return amount;
	}
	public void setIsTrail(Boolean isTrail){
		this.isTrail=isTrail;
	}
	public Boolean getIsTrail(){
		return isTrail;
	}
	public void setPaymentProfileId(String paymentProfileId){
		this.paymentProfileId=paymentProfileId;
	}
	public String getPaymentProfileId(){
		return paymentProfileId;
	}

	/**
	 * Service_Account resolved by updateRelations from serviceAccountId; it is not written to the
	 * stream, not copied by getCopy and not part of equals.
	 */
	private Service_Account serviceAccountIdBean;
	public void setServiceAccountIdBean(Service_Account serviceAccountIdBean){
		this.serviceAccountIdBean=serviceAccountIdBean;
	}
	public Service_Account getServiceAccountIdBean(){
		return this.serviceAccountIdBean;
	}

	/**
	 * Service_Plan resolved by updateRelations from servicePlanId, with the same lifetime rules as
	 * serviceAccountIdBean.
	 */
	private Service_Plan servicePlanIdBean;
	public void setServicePlanIdBean(Service_Plan servicePlanIdBean){
		this.servicePlanIdBean=servicePlanIdBean;
	}
	public Service_Plan getServicePlanIdBean(){
		return this.servicePlanIdBean;
	}

	public static Predicate getPKPredicate(Long subscriptionId){
		// Wraps the single id-equality predicate in an all-of predicate, so the result matches
		// exactly the entities whose SUBSCRIPTION_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{subscriptionIdEqual(subscriptionId)});
	}

	/**
	 * A null row is ignored. Otherwise every column is overwritten, so a column the row gives as
	 * null clears the field. Each cast throws ClassCastException if the row holds another type,
	 * for example an Integer under SUBSCRIPTION_ID.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row == null) {
			return;
		}
		// The check compares against the row's original table name, so a row from any other table
		// is rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSubscriptionId((Long)row.get("SUBSCRIPTION_ID"));
		setServiceAccountId((Long)row.get("SERVICE_ACCOUNT_ID"));
		setServicePlanId((Long)row.get("SERVICE_PLAN_ID"));
		setCreationDate((Timestamp)row.get("CREATION_DATE"));
		setNextPaymentDate((Timestamp)row.get("NEXT_PAYMENT_DATE"));
		setPayPeriod((String)row.get("PAY_PERIOD"));
		setUsers((Integer)row.get("USERS"));
		setStatus((Integer)row.get("STATUS"));
		setAmount((Double)row.get("AMOUNT"));
		setIsTrail((Boolean)row.get("IS_TRAIL"));
		setPaymentProfileId((String)row.get("PAYMENT_PROFILE_ID"));
	}

	/**
	 * Reads columns by position, so index i must be the i-th column in the field order above: 0 is
	 * SUBSCRIPTION_ID and 10 is PAYMENT_PROFILE_ID.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all eleven fields, including with nulls.
		if(row.allColumnValuesPresent()){
			setSubscriptionId((Long)row.get(0));
			setServiceAccountId((Long)row.get(1));
			setServicePlanId((Long)row.get(2));
			setCreationDate((Timestamp)row.get(3));
			setNextPaymentDate((Timestamp)row.get(4));
			setPayPeriod((String)row.get(5));
			setUsers((Integer)row.get(6));
			setStatus((Integer)row.get(7));
			setAmount((Double)row.get(8));
			setIsTrail((Boolean)row.get(9));
			setPaymentProfileId((String)row.get(10));
		}else{
			// For a partial row only the columns the row reports as present are written, and every
			// other field keeps its current value. A row carrying only index 7 changes STATUS and
			// nothing else.
			if(row.isColumnValuePresent(0)){
				setSubscriptionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setServiceAccountId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setServicePlanId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setCreationDate((Timestamp)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setNextPaymentDate((Timestamp)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				setPayPeriod((String)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				setUsers((Integer)row.get(6));
			}
			if(row.isColumnValuePresent(7)){
				setStatus((Integer)row.get(7));
			}
			if(row.isColumnValuePresent(8)){
				setAmount((Double)row.get(8));
			}
			if(row.isColumnValuePresent(9)){
				setIsTrail((Boolean)row.get(9));
			}
			if(row.isColumnValuePresent(10)){
				setPaymentProfileId((String)row.get(10));
			}
		}	
	}

	@Override
	public void updateRelations(){
		// Both lookups follow the same steps. A null foreign key skips the lookup, and a bean is
		// set only when a match is found, so in either case any bean set by an earlier call stays
		// in place.
		Service_Account subscriptionsFkEntity = null;
		Service_Plan subscriptionsFk1Entity = null;
		if(this.serviceAccountId != null){
			// When SERVICE_ACCOUNT_ID is the referenced table's key column, the entity is fetched
			// directly by an entity key; otherwise the data set is searched with an equality
			// predicate on that column.
			if(Service_Account.isPrimaryKey("SERVICE_ACCOUNT_ID")){
				Service_Account.ServiceAccountEntityKey key=new Service_Account.ServiceAccountEntityKey(this.serviceAccountId);
				subscriptionsFkEntity = (Service_Account) this.parentDataSet.getEntity("Service_Account",key);
			}
			else{
				BeanPredicate subscriptionsFkPredicate=Service_Account.serviceAccountIdEqual(this.serviceAccountId);
				subscriptionsFkEntity = (Service_Account) this.parentDataSet.getEntity(subscriptionsFkPredicate);
			}
		}
		if(subscriptionsFkEntity != null){
			this.setServiceAccountIdBean(subscriptionsFkEntity);
			// After setting the bean, the referenced entity, this subscription and the column name
			// are passed to the data set's relation index so the link is recorded on the data set
			// side as well.
			this.parentDataSet.updateRelationIndex(subscriptionsFkEntity, this,"SERVICE_ACCOUNT_ID");
		}
		if(this.servicePlanId != null){
			// Same lookup as for the account, applied to Service_Plan through SERVICE_PLAN_ID.
			if(Service_Plan.isPrimaryKey("SERVICE_PLAN_ID")){
				Service_Plan.ServicePlanEntityKey key=new Service_Plan.ServicePlanEntityKey(this.servicePlanId);
				subscriptionsFk1Entity = (Service_Plan) this.parentDataSet.getEntity("Service_Plan",key);
			}
			else{
				BeanPredicate subscriptionsFk1Predicate=Service_Plan.servicePlanIdEqual(this.servicePlanId);
				subscriptionsFk1Entity = (Service_Plan) this.parentDataSet.getEntity(subscriptionsFk1Predicate);
			}
		}
		if(subscriptionsFk1Entity != null){
			this.setServicePlanIdBean(subscriptionsFk1Entity);
			this.parentDataSet.updateRelationIndex(subscriptionsFk1Entity, this,"SERVICE_PLAN_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	@Override
	public boolean evaluate(String columnName, Object value, int comparator ) {
		// The column name picks the branch and the comparator picks the BeanPredicateUtil test.
		// Codes 0 and 1 pass the value uncast. Codes 4 to 7 cast it to the column's type, and 8
		// and 9 cast it to Collection, so a mismatched value throws ClassCastException. Example:
		// with STATUS 2, evaluate("STATUS", 3, 7) calls lessThan(2, 3).
		if("SUBSCRIPTION_ID".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getSubscriptionId(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getSubscriptionId(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getSubscriptionId(), (Long)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getSubscriptionId(), (Long)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getSubscriptionId(), (Long)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getSubscriptionId(), (Long)value);

				// The in and not-in codes expect a collection of candidate values, which is what
				// the List-taking factories such as subscriptionIdIn supply.
				case 8 : return BeanPredicateUtil.in(this.getSubscriptionId(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getSubscriptionId(), (Collection)value);

			}
		}	
		else if("SERVICE_ACCOUNT_ID".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getServiceAccountId(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getServiceAccountId(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getServiceAccountId(), (Long)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getServiceAccountId(), (Long)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getServiceAccountId(), (Long)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getServiceAccountId(), (Long)value);

				case 8 : return BeanPredicateUtil.in(this.getServiceAccountId(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getServiceAccountId(), (Collection)value);

			}
		}	
		else if("SERVICE_PLAN_ID".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getServicePlanId(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getServicePlanId(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getServicePlanId(), (Long)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getServicePlanId(), (Long)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getServicePlanId(), (Long)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getServicePlanId(), (Long)value);

				case 8 : return BeanPredicateUtil.in(this.getServicePlanId(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getServicePlanId(), (Collection)value);

			}
		}	
		else if("CREATION_DATE".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getCreationDate(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getCreationDate(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreationDate(), (Timestamp)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getCreationDate(), (Timestamp)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getCreationDate(), (Timestamp)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getCreationDate(), (Timestamp)value);

				case 8 : return BeanPredicateUtil.in(this.getCreationDate(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getCreationDate(), (Collection)value);

			}
		}	
		else if("NEXT_PAYMENT_DATE".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getNextPaymentDate(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getNextPaymentDate(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getNextPaymentDate(), (Timestamp)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getNextPaymentDate(), (Timestamp)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getNextPaymentDate(), (Timestamp)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getNextPaymentDate(), (Timestamp)value);

				case 8 : return BeanPredicateUtil.in(this.getNextPaymentDate(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getNextPaymentDate(), (Collection)value);

			}
		}	
		else if("PAY_PERIOD".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getPayPeriod(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getPayPeriod(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getPayPeriod(), (String)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getPayPeriod(), (String)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getPayPeriod(), (String)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getPayPeriod(), (String)value);

				case 8 : return BeanPredicateUtil.in(this.getPayPeriod(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getPayPeriod(), (Collection)value);

				// Only the two String columns accept the text codes 10 to 13; on any other column
				// those codes reach the final return false.
				case 10 : return BeanPredicateUtil.startsWith(this.getPayPeriod(), (String)value);

				case 11 :  return BeanPredicateUtil.endsWith(this.getPayPeriod(), (String)value);

				case 12 : return BeanPredicateUtil.contains(this.getPayPeriod(), (String)value);

				case 13 : return BeanPredicateUtil.notContains(this.getPayPeriod(), (String)value);

			}
		}	
		else if("USERS".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getUsers(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getUsers(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getUsers(), (Integer)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getUsers(), (Integer)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getUsers(), (Integer)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getUsers(), (Integer)value);

				case 8 : return BeanPredicateUtil.in(this.getUsers(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getUsers(), (Collection)value);

			}
		}	
		else if("STATUS".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getStatus(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getStatus(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)value);

				case 8 : return BeanPredicateUtil.in(this.getStatus(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);

			}
		}	
		else if("AMOUNT".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getAmount(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getAmount(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getAmount(), (Double)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getAmount(), (Double)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getAmount(), (Double)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getAmount(), (Double)value);

				case 8 : return BeanPredicateUtil.in(this.getAmount(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getAmount(), (Collection)value);

			}
		}	
		else if("IS_TRAIL".equals(columnName)){
			// IS_TRAIL has no ordering codes, so 4 to 7 on this column return false, matching the
			// absence of ordering factories for it.
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getIsTrail(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getIsTrail(), value);

				case 8 : return BeanPredicateUtil.in(this.getIsTrail(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getIsTrail(), (Collection)value);

			}
		}	
		else if("PAYMENT_PROFILE_ID".equals(columnName)){
			switch (comparator) {
				case 0 : return BeanPredicateUtil.equal(this.getPaymentProfileId(), value);

				case 1 : return BeanPredicateUtil.notEqual(this.getPaymentProfileId(), value);

				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getPaymentProfileId(), (String)value);

				case 5 : return BeanPredicateUtil.greaterThan(this.getPaymentProfileId(), (String)value);

				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getPaymentProfileId(), (String)value);

				case 7 : return BeanPredicateUtil.lessThan(this.getPaymentProfileId(), (String)value);

				case 8 : return BeanPredicateUtil.in(this.getPaymentProfileId(), (Collection)value);

				case 9 : return BeanPredicateUtil.notIn(this.getPaymentProfileId(), (Collection)value);

				case 10 : return BeanPredicateUtil.startsWith(this.getPaymentProfileId(), (String)value);

				case 11 :  return BeanPredicateUtil.endsWith(this.getPaymentProfileId(), (String)value);

				case 12 : return BeanPredicateUtil.contains(this.getPaymentProfileId(), (String)value);

				case 13 : return BeanPredicateUtil.notContains(this.getPaymentProfileId(), (String)value);

			}
		}	
		// Reached for an unknown or misspelled column name, for codes 2 and 3 on any column, and
		// for any code a column does not list. All of these give false rather than an error.
		return false;
	}

	/**
	 * Equality uses only SUBSCRIPTION_ID; the other ten columns and the related beans are ignored.
	 * Two instances that both have a null id compare equal. The instanceof test lets a subclass
	 * instance equal a Subscriptions instance.
	 */
	public boolean equals(Object object) {
		
		if (object == null) {
			return false;
		}
		if (this == (object)) {
			return true;
		}
		if( !(object instanceof Subscriptions)){
			return false;
		}
		Subscriptions passedSubscriptions = (Subscriptions) object;
		boolean isPassedSubscriptionIdNull = passedSubscriptions.getSubscriptionId() == null;
		boolean isThisSubscriptionIdNull = this.subscriptionId == null;
		// Exactly one null id means not equal; both null falls through to true.
		if(isPassedSubscriptionIdNull || isThisSubscriptionIdNull){
			if(isPassedSubscriptionIdNull != isThisSubscriptionIdNull){
				return false;
			}
		}
		else if(!passedSubscriptions.getSubscriptionId().equals(this.subscriptionId)){
			return false;
		}	
		return true;
	}

	@Override
	public int hashCode() {
		// Computed once, on the first call that finds a non-null id, as -1 plus the id's hash; id
		// 5 gives 4. A null id returns -1 without caching. Id 0 also gives -1, so it is recomputed
		// on each call with the same result. Equal ids always yield equal hashes, which keeps this
		// consistent with equals.
		if(this.hashCode == -1 && this.subscriptionId != null){
			this.hashCode += this.subscriptionId.hashCode();
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces a single line such as
		// "Subscriptions={SUBSCRIPTION_ID=7,SERVICE_ACCOUNT_ID=null,...,PAYMENT_PROFILE_ID=null}",
		// with nulls printed as "null" and no quoting of strings.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SUBSCRIPTION_ID");
		sb.append(equal);
		sb.append(this.getSubscriptionId());
		sb.append(comma);
		sb.append("SERVICE_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getServiceAccountId());
		sb.append(comma);
		sb.append("SERVICE_PLAN_ID");
		sb.append(equal);
		sb.append(this.getServicePlanId());
		sb.append(comma);
		sb.append("CREATION_DATE");
		sb.append(equal);
		sb.append(this.getCreationDate());
		sb.append(comma);
		sb.append("NEXT_PAYMENT_DATE");
		sb.append(equal);
		sb.append(this.getNextPaymentDate());
		sb.append(comma);
		sb.append("PAY_PERIOD");
		sb.append(equal);
		sb.append(this.getPayPeriod());
		sb.append(comma);
		sb.append("USERS");
		sb.append(equal);
		sb.append(this.getUsers());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("AMOUNT");
		sb.append(equal);
		sb.append(this.getAmount());
		sb.append(comma);
		sb.append("IS_TRAIL");
		sb.append(equal);
		sb.append(this.getIsTrail());
		sb.append(comma);
		sb.append("PAYMENT_PROFILE_ID");
		sb.append(equal);
		sb.append(this.getPaymentProfileId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	@Override
	public void writeExternal(ObjectOutput output) throws java.io.IOException{
		// Fields are written in the same fixed order that readExternal reads them, and each is
		// preceded by its marker. The related beans and parentDataSet are not written, so a
		// deserialized instance needs setParentDataSet and updateRelations before those links
		// exist.
		if(this.subscriptionId == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// Ids are written as raw 8-byte longs, so a present id always takes 9 bytes with its
			// marker.
			output.writeLong(this.subscriptionId.longValue());
		}
		if(this.serviceAccountId == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeLong(this.serviceAccountId.longValue());
		}
		if(this.servicePlanId == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeLong(this.servicePlanId.longValue());
		}
		if(this.creationDate == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// Timestamps go through writeObject as whole serialized objects, which keeps their
			// nanosecond part and needs readObject on the other side.
			output.writeObject(this.creationDate);
		}
		if(this.nextPaymentDate == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeObject(this.nextPaymentDate);
		}
		if(this.payPeriod == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// writeUTF writes a length-prefixed modified UTF-8 string; it throws
			// UTFDataFormatException when the encoded form exceeds 65535 bytes.
			output.writeUTF(this.payPeriod);
		}
		if(this.users == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeInt(this.users.intValue());
		}
		if(this.status == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeInt(this.status.intValue());
		}
		if(this.amount == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeDouble(this.amount.doubleValue());
		}
		if(this.isTrail == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			// The flag is one byte after its marker, so a present IS_TRAIL takes two bytes.
			output.writeBoolean(this.isTrail.booleanValue());
		}
		if(this.paymentProfileId == null){
			output.writeByte(112);
		}
		else{
			output.writeByte(115);
			output.writeUTF(this.paymentProfileId);
		}
	}

	@Override
	public void readExternal(ObjectInput input) throws java.io.IOException,java.lang.ClassNotFoundException{
		// Only the null marker is tested, so any other byte value is read as "value follows". A
		// field whose marker is null is skipped and keeps its current value, which is null on a
		// freshly constructed instance.
		if(input.readByte() != 112){
			this.subscriptionId=Long.valueOf(input.readLong());
		}
		if(input.readByte() != 112){
			this.serviceAccountId=Long.valueOf(input.readLong());
		}
		if(input.readByte() != 112){
			this.servicePlanId=Long.valueOf(input.readLong());
		}
		if(input.readByte() != 112){
			// readObject can throw ClassNotFoundException, which is why this method declares it;
			// the cast assumes the stream was produced by writeExternal.
			this.creationDate=(java.sql.Timestamp) input.readObject();
		}
		if(input.readByte() != 112){
			this.nextPaymentDate=(java.sql.Timestamp) input.readObject();
		}
		if(input.readByte() != 112){
			this.payPeriod=input.readUTF();
		}
		if(input.readByte() != 112){
			this.users=Integer.valueOf(input.readInt());
		}
		if(input.readByte() != 112){
			this.status=Integer.valueOf(input.readInt());
		}
		if(input.readByte() != 112){
			this.amount=Double.valueOf(input.readDouble());
		}
		if(input.readByte() != 112){
			this.isTrail=Boolean.valueOf(input.readBoolean());
		}
		if(input.readByte() != 112){
			this.paymentProfileId=input.readUTF();
		}
	}

	/**
	 * Each factory below builds a BeanPredicate from the table name, a column name, the operand
	 * and one of the operator codes listed above evaluate. For example, subscriptionIdIn with ids
	 * 1 and 2 carries code 8, and evaluate then runs the in test on it.
	 */
	public static BeanPredicate subscriptionIdEqual(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 0 );
	}

	public static BeanPredicate subscriptionIdGreaterThanOrEqual(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 4 );
	}

	public static BeanPredicate subscriptionIdGreaterThan(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 5 );
	}

	/**
	 * The in and not-in factories take a List because evaluate casts their operand to Collection.
	 */
	public static BeanPredicate subscriptionIdIn(List<Long> subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 8 );
	}

	public static BeanPredicate subscriptionIdLessThanOrEqual(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 6 );
	}

	public static BeanPredicate subscriptionIdLessThan(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 7 );
	}

	public static BeanPredicate subscriptionIdNotEqual(Long subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 1 );
	}

	public static BeanPredicate subscriptionIdNotIn(List<Long> subscriptionId){
		return new BeanPredicate("Subscriptions", "SUBSCRIPTION_ID", subscriptionId, 9 );
	}

	/**
	 * The foreign key factories for SERVICE_ACCOUNT_ID follow the same code mapping;
	 * updateRelations uses the equality form of the referenced table to find a match when the
	 * column is not that table's key.
	 */
	public static BeanPredicate serviceAccountIdEqual(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 0 );
	}

	public static BeanPredicate serviceAccountIdGreaterThanOrEqual(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 4 );
	}

	public static BeanPredicate serviceAccountIdGreaterThan(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 5 );
	}

	public static BeanPredicate serviceAccountIdIn(List<Long> serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 8 );
	}

	public static BeanPredicate serviceAccountIdLessThanOrEqual(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 6 );
	}

	public static BeanPredicate serviceAccountIdLessThan(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 7 );
	}

	public static BeanPredicate serviceAccountIdNotEqual(Long serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 1 );
	}

	public static BeanPredicate serviceAccountIdNotIn(List<Long> serviceAccountId){
		return new BeanPredicate("Subscriptions", "SERVICE_ACCOUNT_ID", serviceAccountId, 9 );
	}

	public static BeanPredicate servicePlanIdEqual(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 0 );
	}

	public static BeanPredicate servicePlanIdGreaterThanOrEqual(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 4 );
	}

	public static BeanPredicate servicePlanIdGreaterThan(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 5 );
	}

	public static BeanPredicate servicePlanIdIn(List<Long> servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 8 );
	}

	public static BeanPredicate servicePlanIdLessThanOrEqual(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 6 );
	}

	public static BeanPredicate servicePlanIdLessThan(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 7 );
	}

	public static BeanPredicate servicePlanIdNotEqual(Long servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 1 );
	}

	public static BeanPredicate servicePlanIdNotIn(List<Long> servicePlanId){
		return new BeanPredicate("Subscriptions", "SERVICE_PLAN_ID", servicePlanId, 9 );
	}

	/**
	 * Timestamp factories pass the operand through unchanged, and evaluate casts it back to
	 * Timestamp for codes 4 to 7.
	 */
	public static BeanPredicate creationDateEqual(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 0 );
	}

	public static BeanPredicate creationDateGreaterThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 4 );
	}

	public static BeanPredicate creationDateGreaterThan(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 5 );
	}

	public static BeanPredicate creationDateIn(List<Timestamp> creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 8 );
	}

	public static BeanPredicate creationDateLessThanOrEqual(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 6 );
	}

	public static BeanPredicate creationDateLessThan(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 7 );
	}

	public static BeanPredicate creationDateNotEqual(Timestamp creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 1 );
	}

	public static BeanPredicate creationDateNotIn(List<Timestamp> creationDate){
		return new BeanPredicate("Subscriptions", "CREATION_DATE", creationDate, 9 );
	}

	public static BeanPredicate nextPaymentDateEqual(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 0 );
	}

	public static BeanPredicate nextPaymentDateGreaterThanOrEqual(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 4 );
	}

	public static BeanPredicate nextPaymentDateGreaterThan(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 5 );
	}

	public static BeanPredicate nextPaymentDateIn(List<Timestamp> nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 8 );
	}

	public static BeanPredicate nextPaymentDateLessThanOrEqual(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 6 );
	}

	public static BeanPredicate nextPaymentDateLessThan(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 7 );
	}

	public static BeanPredicate nextPaymentDateNotEqual(Timestamp nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 1 );
	}

	public static BeanPredicate nextPaymentDateNotIn(List<Timestamp> nextPaymentDate){
		return new BeanPredicate("Subscriptions", "NEXT_PAYMENT_DATE", nextPaymentDate, 9 );
	}

	/**
	 * PAY_PERIOD is a String column, so it gets the text codes 10 to 13 in addition to equality
	 * and in/not-in. It has no ordering factories, although evaluate accepts codes 4 to 7 on it.
	 */
	public static BeanPredicate payPeriodContains(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 12 );
	}

	public static BeanPredicate payPeriodEndsWith(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 11 );
	}

	public static BeanPredicate payPeriodNotContains(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 13 );
	}

	public static BeanPredicate payPeriodStartsWith(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 10 );
	}

	public static BeanPredicate payPeriodEqual(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 0 );
	}

	public static BeanPredicate payPeriodIn(List<String> payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 8 );
	}

	public static BeanPredicate payPeriodNotEqual(String payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 1 );
	}

	public static BeanPredicate payPeriodNotIn(List<String> payPeriod){
		return new BeanPredicate("Subscriptions", "PAY_PERIOD", payPeriod, 9 );
	}

	public static BeanPredicate usersEqual(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 0 );
	}

	public static BeanPredicate usersGreaterThanOrEqual(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 4 );
	}

	public static BeanPredicate usersGreaterThan(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 5 );
	}

	public static BeanPredicate usersIn(List<Integer> users){
		return new BeanPredicate("Subscriptions", "USERS", users, 8 );
	}

	public static BeanPredicate usersLessThanOrEqual(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 6 );
	}

	public static BeanPredicate usersLessThan(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 7 );
	}

	public static BeanPredicate usersNotEqual(Integer users){
		return new BeanPredicate("Subscriptions", "USERS", users, 1 );
	}

	public static BeanPredicate usersNotIn(List<Integer> users){
		return new BeanPredicate("Subscriptions", "USERS", users, 9 );
	}

	public static BeanPredicate statusEqual(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 0 );
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 4 );
	}

	public static BeanPredicate statusGreaterThan(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 5 );
	}

	public static BeanPredicate statusIn(List<Integer> status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 8 );
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 6 );
	}

	public static BeanPredicate statusLessThan(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 7 );
	}

	public static BeanPredicate statusNotEqual(Integer status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 1 );
	}

	public static BeanPredicate statusNotIn(List<Integer> status){
		return new BeanPredicate("Subscriptions", "STATUS", status, 9 );
	}

	public static BeanPredicate amountEqual(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 0 );
	}

	public static BeanPredicate amountGreaterThanOrEqual(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 4 );
	}

	public static BeanPredicate amountGreaterThan(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 5 );
	}

	public static BeanPredicate amountIn(List<Double> amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 8 );
	}

	public static BeanPredicate amountLessThanOrEqual(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 6 );
	}

	public static BeanPredicate amountLessThan(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 7 );
	}

	public static BeanPredicate amountNotEqual(Double amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 1 );
	}

	public static BeanPredicate amountNotIn(List<Double> amount){
		return new BeanPredicate("Subscriptions", "AMOUNT", amount, 9 );
	}

	/**
	 * Only equality and membership codes exist for IS_TRAIL, matching the four cases evaluate
	 * handles for this column.
	 */
	public static BeanPredicate isTrailEqual(Boolean isTrail){
		return new BeanPredicate("Subscriptions", "IS_TRAIL", isTrail, 0 );
	}

	public static BeanPredicate isTrailIn(List<Boolean> isTrail){
		return new BeanPredicate("Subscriptions", "IS_TRAIL", isTrail, 8 );
	}

	public static BeanPredicate isTrailNotEqual(Boolean isTrail){
		return new BeanPredicate("Subscriptions", "IS_TRAIL", isTrail, 1 );
	}

	public static BeanPredicate isTrailNotIn(List<Boolean> isTrail){
		return new BeanPredicate("Subscriptions", "IS_TRAIL", isTrail, 9 );
	}

	/**
	 * Same text-code set as PAY_PERIOD, applied to PAYMENT_PROFILE_ID.
	 */
	public static BeanPredicate paymentProfileIdContains(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 12 );
	}

	public static BeanPredicate paymentProfileIdEndsWith(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 11 );
	}

	public static BeanPredicate paymentProfileIdNotContains(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 13 );
	}

	public static BeanPredicate paymentProfileIdStartsWith(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 10 );
	}

	public static BeanPredicate paymentProfileIdEqual(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 0 );
	}

	public static BeanPredicate paymentProfileIdIn(List<String> paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 8 );
	}

	public static BeanPredicate paymentProfileIdNotEqual(String paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 1 );
	}

	public static BeanPredicate paymentProfileIdNotIn(List<String> paymentProfileId){
		return new BeanPredicate("Subscriptions", "PAYMENT_PROFILE_ID", paymentProfileId, 9 );
	}

	/**
	 * Joins Service_Account as the base table to Subscriptions on SERVICE_ACCOUNT_ID, which has
	 * the same name on both sides; joinType is passed through to Join unchanged.
	 */
	public static Join getServiceAccountIdJoin(int joinType) {
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		return new Join("Service_Account", "Subscriptions",baseColumns, refColumns,joinType);
	}
	
	/**
	 * Same join with the roles swapped: Subscriptions is the base and Service_Account the
	 * referenced table.
	 */
	public static Join getReversedServiceAccountIdJoin(int joinType) {
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		return new Join("Subscriptions", "Service_Account",baseColumns, refColumns,joinType);
	}
	
	/**
	 * The base alias applies to Service_Account and the ref alias to Subscriptions; a null or
	 * empty alias gives the plain table without an alias.
	 */
	public static Join getServiceAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Account",baseTableAlias);
		}
		else{
			baseTable = new Table("Service_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Subscriptions",refTableAlias);
		}
		else{
			refTable = new Table("Subscriptions");
		}
		return new Join(baseTable, refTable,baseColumns, refColumns,joinType);
	}
	
	/**
	 * In the reversed form the aliases follow the roles, not the table names: baseTableAlias names
	 * Subscriptions and refTableAlias names Service_Account.
	 */
	public static Join getReversedServiceAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"SERVICE_ACCOUNT_ID"};
		String[] baseColumns = {"SERVICE_ACCOUNT_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Account",refTableAlias);
		}
		else{
			refTable = new Table("Service_Account");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Subscriptions",baseTableAlias);
		}
		else{
			baseTable = new Table("Subscriptions");
		}
		return new Join(baseTable, refTable,baseColumns, refColumns,joinType);
	}

	/**
	 * Joins Service_Plan as the base table to Subscriptions on SERVICE_PLAN_ID, which has the same
	 * name on both sides.
	 */
	public static Join getServicePlanIdJoin(int joinType) {
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		String[] refColumns = {"SERVICE_PLAN_ID"};
		return new Join("Service_Plan", "Subscriptions",baseColumns, refColumns,joinType);
	}
	
	public static Join getReversedServicePlanIdJoin(int joinType) {
		String[] refColumns = {"SERVICE_PLAN_ID"};
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		return new Join("Subscriptions", "Service_Plan",baseColumns, refColumns,joinType);
	}
	
	/**
	 * The base alias applies to Service_Plan and the ref alias to Subscriptions; null or empty
	 * aliases fall back to unaliased tables.
	 */
	public static Join getServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		String[] refColumns = {"SERVICE_PLAN_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Plan",baseTableAlias);
		}
		else{
			baseTable = new Table("Service_Plan");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Subscriptions",refTableAlias);
		}
		else{
			refTable = new Table("Subscriptions");
		}
		return new Join(baseTable, refTable,baseColumns, refColumns,joinType);
	}
	
	/**
	 * Reversed roles: baseTableAlias names Subscriptions and refTableAlias names Service_Plan,
	 * with the same null or empty fallback.
	 */
	public static Join getReversedServicePlanIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = {"SERVICE_PLAN_ID"};
		String[] baseColumns = {"SERVICE_PLAN_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Plan",refTableAlias);
		}
		else{
			refTable = new Table("Service_Plan");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Subscriptions",baseTableAlias);
		}
		else{
			baseTable = new Table("Subscriptions");
		}
		return new Join(baseTable, refTable,baseColumns, refColumns,joinType);
	}

}
