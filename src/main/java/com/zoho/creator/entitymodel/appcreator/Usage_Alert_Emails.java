/*
 * Holds one row of the Usage_Alert_Emails table, which pairs a usage alert id with a verified
 * email address id; together the two ids form the primary key. Values arrive through the two
 * update methods. They leave as a Row, a Criteria, an entity key, predicates, or the
 * Externalizable byte stream, which always writes and reads the ids in the same order.
 * updateRelations needs the parent data set: it looks up the referenced Usage_Alert and
 * Verified_Email_Address entities and attaches them as beans. The static helpers build column
 * predicates and joins to both referenced tables without needing an instance.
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
import com.zoho.creator.entitymodel.workengine.Verified_Email_Address;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity for one alert-to-address pairing; equality, hashing and the key depend only on the two id
 * fields, never on the attached beans or the data set.
 */
public class Usage_Alert_Emails implements Entity, Externalizable{

    static final long serialVersionUID = -1516197556L;
	/**
	 * A value of -1 marks the hash as not yet computed; hashCode() then adds to this starting -1
	 * rather than to zero.
	 */
	private int hashCode = -1;
	/**
	 * writeExternal does not write this field, so a deserialized instance has it null until
	 * setParentDataSet is called, and updateRelations needs it whenever an id is set.
	 */
	private EntityDataSet parentDataSet;

	
	/**
	 * Externalizable deserialization needs a public no-arg constructor; both ids stay null until
	 * readExternal or update fills them.
	 */
	public Usage_Alert_Emails()
	{
		hashCode = -1;
	}
	public Usage_Alert_Emails(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids into an entity bound to the given data set; the beans are not
	 * carried over, and the hash is reset so it is recomputed from the copied ids.
	 */
	public Usage_Alert_Emails(EntityDataSet parentDataSet,Usage_Alert_Emails usageAlertEmails){
	    Usage_Alert_Emails usage_Alert_Emails = usageAlertEmails;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.usageAlertId = usage_Alert_Emails.getUsageAlertId();
		this.verifiedEmailAddressId = usage_Alert_Emails.getVerifiedEmailAddressId();
	}        public static class UsageAlertEmailsEntityKey implements Entity.EntityKey{

			/**
			 * The hash is computed once in each constructor, which is valid because all fields are
			 * final: -1 plus Long.hashCode of each id, so ids 5 and 7 give -1 + 5 + 7 = 11, the
			 * same value the entity's own hashCode gives for those ids.
			 */
			private final int hashcode;
			private final long usageAlertId;
			private final long verifiedEmailAddressId;

			/**
			 * Takes the key values positionally in pkColumns order: alert id first, then address
			 * id. Any count other than two throws. Each element is cast to Long and unboxed, so a
			 * non-Long value throws ClassCastException and a null throws NullPointerException.
			 */
			protected UsageAlertEmailsEntityKey(Object ... pkColArray){
				if(pkColArray.length != 2){
					throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
				usageAlertId = ((Long)pkColArray[0]).longValue();
				verifiedEmailAddressId = ((Long)pkColArray[1]).longValue();
				int hashValue = -1;
				hashValue += Long.hashCode(usageAlertId);
				hashValue += Long.hashCode(verifiedEmailAddressId);
				this.hashcode = hashValue;
			}

			public UsageAlertEmailsEntityKey(long usageAlertId , long verifiedEmailAddressId ) {
				this.usageAlertId = usageAlertId;
				this.verifiedEmailAddressId = verifiedEmailAddressId;
				int hashValue = -1;
				hashValue += Long.hashCode(usageAlertId);
				hashValue += Long.hashCode(verifiedEmailAddressId);
				this.hashcode = hashValue;
			}

			/**
			 * Compares the two primitive ids directly, which is consistent with the precomputed
			 * hash: equal keys always share a hash.
			 */
			@Override
			public boolean equals(Object object) {
				if(object == null){
					return false;
				}
				if(this == object){
					return true;
				}
				if(!(object instanceof UsageAlertEmailsEntityKey)){
					return false;
				}
				UsageAlertEmailsEntityKey passedEntityKey = (UsageAlertEmailsEntityKey)object;
				if(this.usageAlertId != passedEntityKey.usageAlertId){
					return false;
				}
				if(this.verifiedEmailAddressId != passedEntityKey.verifiedEmailAddressId){
					return false;
				}
				return true;
			}

			@Override
			public int hashCode() {
				return hashcode;
			}

			/**
			 * Renders ids 5 and 7 as "[5,7]".
			 */
			@Override
			public String toString(){
				StringBuilder sb = new StringBuilder();
				String leftBrace = "[";
				String rightBrace = "]";
				String comma = ",";
				sb.append(leftBrace);
				sb.append(usageAlertId);
				sb.append(comma);
				sb.append(verifiedEmailAddressId);
				sb.append(rightBrace);
				return sb.toString();
			}

		}
	/**
	 * Delegates to the copy constructor, so the copy shares no beans with this entity.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Usage_Alert_Emails(parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "Usage_Alert_Emails";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the ids in pkColumns order and goes through the varargs key constructor, which unboxes
	 * them again, so both ids must be set before calling this.
	 */
	public Entity.EntityKey getPrimaryKey() {
		Object pkValues[] = new Object[2];
		pkValues[0] = this.usageAlertId;
		pkValues[1] = this.verifiedEmailAddressId;
		Entity.EntityKey entityKey =new UsageAlertEmailsEntityKey(pkValues);
		return entityKey;
	}
	/**
	 * Builds a Row holding just the two key columns, which is all this table has.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Usage_Alert_Emails");
		row.set( "USAGE_ALERT_ID" ,this.usageAlertId);
		row.set( "VERIFIED_EMAIL_ADDRESS_ID" ,this.verifiedEmailAddressId);
		return row;
	}
	/**
	 * ANDs one condition per key column, each using comparison code 0, the same code
	 * usageAlertIdEqual passes to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate pkPredicates [] = new Predicate[2];
		Column USAGE_ALERT_ID = new Column("Usage_Alert_Emails", "USAGE_ALERT_ID");
		pkCriteria = new Criteria( USAGE_ALERT_ID,this.usageAlertId,0);
		Column VERIFIED_EMAIL_ADDRESS_ID = new Column("Usage_Alert_Emails", "VERIFIED_EMAIL_ADDRESS_ID");
	    pkCriteria = pkCriteria.and(new Criteria(VERIFIED_EMAIL_ADDRESS_ID,this.verifiedEmailAddressId,0));
		return pkCriteria;
	}
	/**
	 * The order here (alert id, then address id) is the order used by the key constructor,
	 * update(EntityRow) indexes 0 and 1, and the serialized stream.
	 */
	private static String pkColumns[] = {"USAGE_ALERT_ID","VERIFIED_EMAIL_ADDRESS_ID"};
	private Long usageAlertId;
	private Long verifiedEmailAddressId;
	/**
	 * Both bean fields stay null until updateRelations finds the referenced entity in the parent
	 * data set.
	 */
	private Usage_Alert usageAlertIdBean;
	private Verified_Email_Address verifiedEmailAddressIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only if every name given is one of the two key columns. A single key column
	 * alone passes, duplicates pass, and a call with no arguments returns true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String ...keys){
		for( int i=0; i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * Any other column name returns null, which looks the same as a key column whose id is unset.
	 */
	public Object get(String columnName) {
		if("USAGE_ALERT_ID".equals(columnName))
			return getUsageAlertId();
		if("VERIFIED_EMAIL_ADDRESS_ID".equals(columnName))
			return getVerifiedEmailAddressId();
		return null;
	}
    public void setUsageAlertId(Long usageAlertId){
    	this.usageAlertId = usageAlertId;
	}

    public Long getUsageAlertId(){
    	return usageAlertId;
	}
    public void setVerifiedEmailAddressId(Long verifiedEmailAddressId){
    	this.verifiedEmailAddressId = verifiedEmailAddressId;
	}

    public Long getVerifiedEmailAddressId(){
    	return verifiedEmailAddressId;
	}
	public void setUsageAlertIdBean(Usage_Alert usageAlertIdBean) {
		this.usageAlertIdBean = usageAlertIdBean;
	}

	public Usage_Alert getUsageAlertIdBean() {
		return this.usageAlertIdBean;
	}
	public void setVerifiedEmailAddressIdBean(Verified_Email_Address verifiedEmailAddressIdBean) {
		this.verifiedEmailAddressIdBean = verifiedEmailAddressIdBean;
	}

	public Verified_Email_Address getVerifiedEmailAddressIdBean() {
		return this.verifiedEmailAddressIdBean;
	}
	
	/**
	 * Commons Collections allPredicate matches only when both the alert id and the address id
	 * predicates match.
	 */
	public static Predicate getPKPredicate(Long usageAlertId,Long verifiedEmailAddressId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { usageAlertIdEqual( usageAlertId),verifiedEmailAddressIdEqual( verifiedEmailAddressId)});
	}
	/**
	 * A null row is ignored and leaves the entity unchanged. Both values are cast to Long, so a
	 * column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// The table name is checked before any field is written, so a mismatched row leaves the
		// entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setUsageAlertId((Long)row.get( "USAGE_ALERT_ID"));
		this.setVerifiedEmailAddressId((Long)row.get( "VERIFIED_EMAIL_ADDRESS_ID"));
	}
	/**
	 * Reads the row by column position, not by name: index 0 is USAGE_ALERT_ID and index 1 is
	 * VERIFIED_EMAIL_ADDRESS_ID.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setUsageAlertId((Long)row.get(0));
				this.setVerifiedEmailAddressId((Long)row.get(1));
			}
			else
			{
				// On a partial row only the columns present are overwritten. For example, a row
				// carrying just index 1 changes the address id and keeps the current alert id.
				if(row.isColumnValuePresent(0))
				{
					this.setUsageAlertId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setVerifiedEmailAddressId((Long)row.get(1));
				}
			}
		}
	}
	/**
	 * Run after the ids are set. Each non-null id is resolved to its referenced entity, which is
	 * attached as a bean and registered in the data set's relation index under the foreign key
	 * column name.
	 */
	public void updateRelations(){
		Usage_Alert usageAlertEmailsFkEntity = null;
		if(this.usageAlertId != null)
		{
			// Uses a direct key lookup when the referenced table's primary key is this column, and
			// otherwise falls back to a predicate search over the data set.
			if(Usage_Alert.isPrimaryKey("USAGE_ALERT_ID"))
			{
				Usage_Alert.UsageAlertEntityKey key = new Usage_Alert.UsageAlertEntityKey(this.usageAlertId);
				usageAlertEmailsFkEntity = (Usage_Alert)this.parentDataSet.getEntity("Usage_Alert",key);
			}
			else{

				BeanPredicate usageAlertEmailsFkPredicate = Usage_Alert.usageAlertIdEqual(this.usageAlertId);
				usageAlertEmailsFkEntity = (Usage_Alert)this.parentDataSet.getEntity(usageAlertEmailsFkPredicate);
			}
		}
		// When nothing is found, the previous bean and index entry are left as they were rather
		// than cleared.
		if(usageAlertEmailsFkEntity != null)
		{
			this.setUsageAlertIdBean(usageAlertEmailsFkEntity);
			this.parentDataSet.updateRelationIndex(usageAlertEmailsFkEntity,this,"USAGE_ALERT_ID");
		}
		Verified_Email_Address usageAlertEmailsFk1Entity = null;
		if(this.verifiedEmailAddressId != null)
		{
			// The same key-or-predicate choice as for the alert, applied to the
			// Verified_Email_Address table.
			if(Verified_Email_Address.isPrimaryKey("VERIFIED_EMAIL_ADDRESS_ID"))
			{
				Verified_Email_Address.VerifiedEmailAddressEntityKey key = new Verified_Email_Address.VerifiedEmailAddressEntityKey(this.verifiedEmailAddressId);
				usageAlertEmailsFk1Entity = (Verified_Email_Address)this.parentDataSet.getEntity("Verified_Email_Address",key);
			}
			else{

				BeanPredicate usageAlertEmailsFk1Predicate = Verified_Email_Address.verifiedEmailAddressIdEqual(this.verifiedEmailAddressId);
				usageAlertEmailsFk1Entity = (Verified_Email_Address)this.parentDataSet.getEntity(usageAlertEmailsFk1Predicate);
			}
		}
		if(usageAlertEmailsFk1Entity != null)
		{
			this.setVerifiedEmailAddressIdBean(usageAlertEmailsFk1Entity);
			this.parentDataSet.updateRelationIndex(usageAlertEmailsFk1Entity,this,"VERIFIED_EMAIL_ADDRESS_ID");
		}
	}
	/**
	 * Operator codes match the ones the static predicate factories pass: 0 equal, 1 not equal, 4
	 * to 7 ordered comparisons, 8 in, 9 not in. Any other code, or an unknown column, falls
	 * through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("USAGE_ALERT_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getUsageAlertId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getUsageAlertId(),value);
			// The ordered comparisons cast the value to Long and the set operators cast it to
			// Collection, so a value of the wrong type throws ClassCastException instead of
			// returning false.
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getUsageAlertId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getUsageAlertId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getUsageAlertId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getUsageAlertId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getUsageAlertId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getUsageAlertId(),(Collection)value);
			}
		}
		if("VERIFIED_EMAIL_ADDRESS_ID".equals(columnName))
		{
			switch(operator)
			{
			case 0:
				return BeanPredicateUtil.equal(getVerifiedEmailAddressId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getVerifiedEmailAddressId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getVerifiedEmailAddressId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getVerifiedEmailAddressId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getVerifiedEmailAddressId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getVerifiedEmailAddressId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getVerifiedEmailAddressId(),(Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getVerifiedEmailAddressId(),(Collection)value);
			}
		}
		return false;
	}


	/**
	 * Two ids match if both are null or both are equal. If only one side is null, the entities are
	 * unequal.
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
		if(!(object instanceof Usage_Alert_Emails))
		{
			return false;
		}
		Usage_Alert_Emails passedUsage_Alert_Emails = (Usage_Alert_Emails)object;
		boolean isPassedUsageAlertIdNull = passedUsage_Alert_Emails.getUsageAlertId() == null;
		boolean isThisUsageAlertIdNull = this.usageAlertId == null;
		if(!isPassedUsageAlertIdNull && !isThisUsageAlertIdNull)
		{
			if(!(passedUsage_Alert_Emails.getUsageAlertId().equals(this.usageAlertId)))
			{
				return false;
			}
		}
		else if(isPassedUsageAlertIdNull != isThisUsageAlertIdNull)
		{
			return false;
		}
		boolean isPassedVerifiedEmailAddressIdNull = passedUsage_Alert_Emails.getVerifiedEmailAddressId() == null;
		boolean isThisVerifiedEmailAddressIdNull = this.verifiedEmailAddressId == null;
		if(!isPassedVerifiedEmailAddressIdNull && !isThisVerifiedEmailAddressIdNull)
		{
			if(!(passedUsage_Alert_Emails.getVerifiedEmailAddressId().equals(this.verifiedEmailAddressId)))
			{
				return false;
			}
		}
		else if(isPassedVerifiedEmailAddressIdNull != isThisVerifiedEmailAddressIdNull)
		{
			return false;
		}
		return true;
        }
		/**
		 * Computed lazily from -1 by adding each non-null id's hash, so ids 5 and 7 give 11,
		 * matching UsageAlertEmailsEntityKey. Once the result is not -1 it is returned unchanged
		 * on later calls.
		 */
		public int hashCode(){
			if(this.hashCode == -1){
				if(this.usageAlertId != null) {
					hashCode += this.usageAlertId.hashCode();
				}
				if(this.verifiedEmailAddressId != null) {
					hashCode += this.verifiedEmailAddressId.hashCode();
				}
			}
			return hashCode;
		}

		/**
		 * For ids 5 and 7 this yields
		 * "Usage_Alert_Emails={USAGE_ALERT_ID=5,VERIFIED_EMAIL_ADDRESS_ID=7}". Unset ids print as
		 * null.
		 */
		public String toString(){
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(this.getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("USAGE_ALERT_ID");
			sb.append(equal);
			sb.append(this.getUsageAlertId());
			sb.append(comma);
			sb.append("VERIFIED_EMAIL_ADDRESS_ID");
			sb.append(equal);
			sb.append(this.getVerifiedEmailAddressId());
			sb.append("}");
			return sb.toString();
		}
	
	// Each value is preceded by a marker byte: 112 for null, 115 for a present long.
	public void writeExternal(ObjectOutput out) throws IOException{
			// The alert id is written before the address id; readExternal reads them in the same
			// order, so reordering either method corrupts every stream.
			if(this.usageAlertId == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(this.usageAlertId);
			}
			if(this.verifiedEmailAddressId == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(this.verifiedEmailAddressId);
			}
		}
	/**
	 * Any marker other than 112 is taken to mean a long follows. After a 112 marker the field
	 * keeps its current value, which is null for an instance built by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{

			if(in.readByte() != 112){
				this.usageAlertId = in.readLong();
			}
			if(in.readByte() != 112){
				this.verifiedEmailAddressId = in.readLong();
			}
		}
	/**
	 * Each factory creates a BeanPredicate for one key column with the operator code that
	 * evaluate's switch handles. For example, this one uses 0, which evaluate sends to
	 * BeanPredicateUtil.equal.
	 */
	public static BeanPredicate usageAlertIdEqual(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,0);
	}

	public static BeanPredicate usageAlertIdGreaterThanOrEqual(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,4);
	}

	public static BeanPredicate usageAlertIdGreaterThan(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,5);
	}

	/**
	 * The In and NotIn variants take a List of ids. It is stored as the predicate value, and
	 * evaluate casts it to Collection.
	 */
	public static BeanPredicate usageAlertIdIn(java.util.List <Long> usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,8);
	}

	public static BeanPredicate usageAlertIdLessThanOrEqual(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,6);
	}

	public static BeanPredicate usageAlertIdLessThan(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,7);
	}

	public static BeanPredicate usageAlertIdNotEqual(Long usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,1);
	}

	public static BeanPredicate usageAlertIdNotIn(java.util.List <Long> usageAlertId){
		return new BeanPredicate("Usage_Alert_Emails","USAGE_ALERT_ID",usageAlertId,9);
	}
	public static BeanPredicate verifiedEmailAddressIdEqual(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,0);
	}

	public static BeanPredicate verifiedEmailAddressIdGreaterThanOrEqual(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,4);
	}

	public static BeanPredicate verifiedEmailAddressIdGreaterThan(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,5);
	}

	public static BeanPredicate verifiedEmailAddressIdIn(java.util.List <Long> verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,8);
	}

	public static BeanPredicate verifiedEmailAddressIdLessThanOrEqual(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,6);
	}

	public static BeanPredicate verifiedEmailAddressIdLessThan(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,7);
	}

	public static BeanPredicate verifiedEmailAddressIdNotEqual(Long verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,1);
	}

	public static BeanPredicate verifiedEmailAddressIdNotIn(java.util.List <Long> verifiedEmailAddressId){
		return new BeanPredicate("Usage_Alert_Emails","VERIFIED_EMAIL_ADDRESS_ID",verifiedEmailAddressId,9);
	}

	/**
	 * Joins Usage_Alert as the base table to Usage_Alert_Emails on USAGE_ALERT_ID, which has the
	 * same name on both sides.
	 */
	public static Join getUsageAlertIdJoin(int joinType){
		String[] baseColumns = new String[]{"USAGE_ALERT_ID"};
		String[] refColumns = new String[]{"USAGE_ALERT_ID"};
		Join join = new Join("Usage_Alert", "Usage_Alert_Emails",baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Same column pair, with Usage_Alert_Emails as the base table and Usage_Alert as the
	 * referenced one.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType){
		String[] refColumns = new String[]{"USAGE_ALERT_ID"};
		String[] baseColumns = new String[]{"USAGE_ALERT_ID"};
		Join join = new Join("Usage_Alert_Emails","Usage_Alert", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * A null or empty alias gives an unaliased Table, so callers can alias just one side. This
	 * matters when the same table appears twice in a query.
	 */
	public static Join getUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = new String[]{"USAGE_ALERT_ID"};
		String[] refColumns = new String[]{"USAGE_ALERT_ID"};

		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Usage_Alert",baseTableAlias);
		}else{
			baseTable = new Table("Usage_Alert");
		}

		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Usage_Alert_Emails",refTableAlias);
		}else{
			refTable = new Table("Usage_Alert_Emails");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * The reversed form with aliases: baseTableAlias now names Usage_Alert_Emails and
	 * refTableAlias names Usage_Alert.
	 */
	public static Join getReversedUsageAlertIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns = new String[]{"USAGE_ALERT_ID"};
		String[] baseColumns = new String[]{"USAGE_ALERT_ID"};

		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Usage_Alert",refTableAlias);
		}else{
			refTable = new Table("Usage_Alert");
		}

		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Usage_Alert_Emails",baseTableAlias);
		}else{
			baseTable = new Table("Usage_Alert_Emails");
		}
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Joins Verified_Email_Address as the base table to Usage_Alert_Emails on
	 * VERIFIED_EMAIL_ADDRESS_ID.
	 */
	public static Join getVerifiedEmailAddressIdJoin(int joinType){
		String[] baseColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] refColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		Join join = new Join("Verified_Email_Address", "Usage_Alert_Emails",baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * Swaps the roles, making Usage_Alert_Emails the base table.
	 */
	public static Join getReversedVerifiedEmailAddressIdJoin(int joinType){
		String[] refColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] baseColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		Join join = new Join("Usage_Alert_Emails","Verified_Email_Address", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same alias rule as the alert join: a null or empty alias leaves that side unaliased.
	 */
	public static Join getVerifiedEmailAddressIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] refColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};

		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Verified_Email_Address",baseTableAlias);
		}else{
			baseTable = new Table("Verified_Email_Address");
		}

		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Usage_Alert_Emails",refTableAlias);
		}else{
			refTable = new Table("Usage_Alert_Emails");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}
	/**
	 * The reversed alias form, where baseTableAlias applies to Usage_Alert_Emails and
	 * refTableAlias to Verified_Email_Address.
	 */
	public static Join getReversedVerifiedEmailAddressIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};
		String[] baseColumns = new String[]{"VERIFIED_EMAIL_ADDRESS_ID"};

		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Verified_Email_Address",refTableAlias);
		}else{
			refTable = new Table("Verified_Email_Address");
		}

		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Usage_Alert_Emails",baseTableAlias);
		}else{
			baseTable = new Table("Usage_Alert_Emails");
		}
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}
}
