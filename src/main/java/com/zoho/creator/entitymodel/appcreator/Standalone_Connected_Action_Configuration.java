/*
 * Holds one row of the Standalone_Connected_Action_Configuration table as an in-memory entity with
 * four columns: a primary key, an account reference, a name and a payload template. Rows are
 * loaded through either update method; updateRelations then resolves both foreign keys against the
 * owning EntityDataSet and records the links in that set's relation index. Equality, hashing and
 * the entity key depend only on ACTION_CONFIG_ID. The static factories build BeanPredicate filters
 * and Join clauses that use the same column names and operator codes evaluate understands.
 * writeExternal and readExternal serialise the four column fields, one marker byte per field.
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

public class Standalone_Connected_Action_Configuration implements Entity,Externalizable{
	
	/**
	 * Used only for stream class compatibility; the field layout itself comes from writeExternal
	 * and readExternal, not from default serialisation.
	 */
	static final long serialVersionUID = 503006313L;
	/**
	 * -1 means the hash has not been computed yet; hashCode fills this in lazily, and every
	 * constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations looks up referenced entities here, so
	 * it must be set before that call whenever either id is non-null.
	 */
	private  EntityDataSet parentDataSet;
	
	public  Standalone_Connected_Action_Configuration()
	{
		this.hashCode=-1;
	}
	
	public  Standalone_Connected_Action_Configuration(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the four column values; the two resolved relation beans and the cached hash are
	 * not carried over, so updateRelations must run again against the new parent set.
	 */
	public  Standalone_Connected_Action_Configuration(EntityDataSet parentDataSet,Standalone_Connected_Action_Configuration e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		
		this.actionConfigId = e.getActionConfigId();
		this.zcAccountId = e.getZcAccountId();
		this.configurationName = e.getConfigurationName();
		this.payloadTemplate = e.getPayloadTemplate();
	}

	/**
	 * Immutable lookup key built from ACTION_CONFIG_ID alone; the hash is computed once in the
	 * constructor because the id can never change.
	 */
	public static class StandaloneConnectedActionConfigurationEntityKey implements EntityKey
	{
		private final long actionConfigId;
		private final int hashCode;

		public StandaloneConnectedActionConfigurationEntityKey(long actionConfigId)
		{
			this.actionConfigId = actionConfigId;
			// Long.hashCode folds the two 32-bit halves, e.g. id 42 gives 42.
			this.hashCode = Long.hashCode(actionConfigId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// An exact class check rather than instanceof, so a key of any other entity type never
			// matches, even if it holds the same id.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			StandaloneConnectedActionConfigurationEntityKey passedEntityKey = (StandaloneConnectedActionConfigurationEntityKey)object;
			if(this.actionConfigId != passedEntityKey.actionConfigId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Renders as the bracketed id, e.g. [42].
			return  "["+actionConfigId+"]";
		}
	}


	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Returns a new instance bound to the given set; see the copy constructor for what is left
		// out.
		return new Standalone_Connected_Action_Configuration(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Standalone_Connected_Action_Configuration";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The Long field is unboxed into the key's long parameter, so this requires actionConfigId
		// to be non-null or it throws NullPointerException.
		return new StandaloneConnectedActionConfigurationEntityKey(actionConfigId);
	}

	@Override
	public Row getRowWithPK() {
		// A row carrying only the key column, enough to identify this record for a persistence
		// call.
		Row row = new Row("Standalone_Connected_Action_Configuration");
		row.set("ACTION_CONFIG_ID", actionConfigId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column ACTION_CONFIG_IDColumn = new Column("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID");
		// Operator 0 is the same code evaluate treats as equality, so this matches exactly the row
		// with this id.
		pkCriteria = new Criteria(ACTION_CONFIG_IDColumn,actionConfigId,0);
		return pkCriteria;
	}

	/**
	 * Single-column primary key; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = new String[]{
			"ACTION_CONFIG_ID"};

	private Long actionConfigId;
	private Long zcAccountId;
	private String configurationName;
	private String payloadTemplate;

	/**
	 * Resolved by updateRelations from actionConfigId; null until then, or when no matching entity
	 * exists in the parent set.
	 */
	private Connected_Action_Configuration actionConfigIdBean;
	/**
	 * Resolved by updateRelations from zcAccountId, with the same null rules as
	 * actionConfigIdBean.
	 */
	private ZC_Account zcAccountIdBean;


	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that writes into it changes the key
		// definition for every instance.
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, e.g. ("ACTION_CONFIG_ID") is true but
	 * ("ACTION_CONFIG_ID","ZC_ACCOUNT_ID") is false; with no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(Standalone_Connected_Action_Configuration.pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	@Override
	public Object get(String columnName) {
		if ("ACTION_CONFIG_ID".equals(columnName))
		{
			return this.getActionConfigId();
		}
		if ("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		if ("CONFIGURATION_NAME".equals(columnName))
		{
			return this.getConfigurationName();
		}
		if ("PAYLOAD_TEMPLATE".equals(columnName))
		{
			return this.getPayloadTemplate();
		}
		return null;
	}

	public void setActionConfigId(Long actionConfigId)
	{
		this.actionConfigId= actionConfigId;
	}

	public Long getActionConfigId()
	{
		return this.actionConfigId;
	}

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId= zcAccountId;
	}

	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	public void setConfigurationName(String configurationName)
	{
		this.configurationName= configurationName;
	}

	public String getConfigurationName()
	{
		return this.configurationName;
	}

	public void setPayloadTemplate(String payloadTemplate)
	{
		this.payloadTemplate= payloadTemplate;
	}

	public String getPayloadTemplate()
	{
		return this.payloadTemplate;
	}

	public void setActionConfigIdBean(Connected_Action_Configuration actionConfigIdBean)
	{
		this.actionConfigIdBean = actionConfigIdBean;
	}

	public Connected_Action_Configuration getActionConfigIdBean()
	{
		return this.actionConfigIdBean;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long actionConfigId) {
		// Wraps the single key comparison in an all-of predicate; with one member it is true
		// exactly when the id is equal.
		return PredicateUtils.allPredicate(new Predicate[]{actionConfigIdEqual(actionConfigId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException  {

		// A null row is ignored and leaves every field as it was.
		if (row==null) {
			return;
		}
		// Guards against loading a row of another table, whose column names could otherwise be
		// read silently.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to the field type, so a row holding another type for a column throws
		// ClassCastException partway through, with earlier fields already changed.
		setActionConfigId((Long)row.get("ACTION_CONFIG_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setConfigurationName((String)row.get("CONFIGURATION_NAME"));
		setPayloadTemplate((String)row.get("PAYLOAD_TEMPLATE"));
	}

	@Override
	public void update(EntityRow row) throws SQLException  {

		if (row==null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}

		// Positions 0 to 3 follow the column order ACTION_CONFIG_ID, ZC_ACCOUNT_ID,
		// CONFIGURATION_NAME, PAYLOAD_TEMPLATE; changing that order breaks this mapping.
		if(row.allColumnValuesPresent())
		{
			setActionConfigId((Long)row.get(0));
			setZcAccountId((Long)row.get(1));
			setConfigurationName((String)row.get(2));
			setPayloadTemplate((String)row.get(3));
		}
		else
		{
			// On a partial row only the present columns are overwritten; e.g. a row with just
			// position 2 changes the name and leaves the id, account and template intact.
			if(row.isColumnValuePresent(0)){ 
				setActionConfigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){ 
				setZcAccountId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){ 
				setConfigurationName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3)){ 
				setPayloadTemplate((String)row.get(3));
			}
		}
	}

	@Override
	public void updateRelations()
	{
		Connected_Action_Configuration standaloneConnectedActionConfigurationFk1Entity = null;
		if(this.actionConfigId != null){
			// When ACTION_CONFIG_ID is the referenced table's key, a direct keyed lookup is used;
			// otherwise it falls back to matching the parent set's entities with an equality
			// predicate.
			if(Connected_Action_Configuration.isPrimaryKey("ACTION_CONFIG_ID")) {
				EntityKey standaloneConnectedActionConfigurationFk1EntityKey = new  Connected_Action_Configuration.ConnectedActionConfigurationEntityKey(actionConfigId);
				standaloneConnectedActionConfigurationFk1Entity = (Connected_Action_Configuration) parentDataSet.getEntity("Connected_Action_Configuration",standaloneConnectedActionConfigurationFk1EntityKey);
			}
			else {
				BeanPredicate standaloneConnectedActionConfigurationFk1Predicate = Connected_Action_Configuration.actionConfigIdEqual(actionConfigId);
				standaloneConnectedActionConfigurationFk1Entity = (Connected_Action_Configuration) parentDataSet.getEntity(standaloneConnectedActionConfigurationFk1Predicate);
			}
		}
		// If nothing matched, the previous bean and index entry are left untouched rather than
		// cleared.
		if(standaloneConnectedActionConfigurationFk1Entity != null)
		{
			setActionConfigIdBean(standaloneConnectedActionConfigurationFk1Entity);
			parentDataSet.updateRelationIndex(standaloneConnectedActionConfigurationFk1Entity,this,"ACTION_CONFIG_ID");
		}
		ZC_Account standaloneConnectedActionConfigurationFk2Entity = null;
		if(this.zcAccountId != null){
			// Same keyed-or-predicate choice as above, for the account reference.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
				EntityKey standaloneConnectedActionConfigurationFk2EntityKey = new  ZC_Account.ZCAccountEntityKey(zcAccountId);
				standaloneConnectedActionConfigurationFk2Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account",standaloneConnectedActionConfigurationFk2EntityKey);
			}
			else {
				BeanPredicate standaloneConnectedActionConfigurationFk2Predicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				standaloneConnectedActionConfigurationFk2Entity = (ZC_Account) parentDataSet.getEntity(standaloneConnectedActionConfigurationFk2Predicate);
			}
		}
		if(standaloneConnectedActionConfigurationFk2Entity != null)
		{
			setZcAccountIdBean(standaloneConnectedActionConfigurationFk2Entity);
			parentDataSet.updateRelationIndex(standaloneConnectedActionConfigurationFk2Entity,this,"ZC_ACCOUNT_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("ACTION_CONFIG_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getActionConfigId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getActionConfigId(),value);
				case 4:
					// Ordering operators cast the value to Long, so passing another type throws
					// ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getActionConfigId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getActionConfigId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getActionConfigId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getActionConfigId(),  (Long)value);
				case 8:
					// Set operators expect a Collection, as the In and NotIn factories supply.
					return BeanPredicateUtil.in(getActionConfigId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getActionConfigId(), (Collection) value);
				default:
					return false;
			}


		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getZcAccountId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcAccountId(),  (Long)value);
				case 8:
					return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
				default:
					return false;
			}


		}
		else if("CONFIGURATION_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getConfigurationName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getConfigurationName(),value);
				case 4:
					// Text columns compare as Strings; the casts require a String value for
					// ordering and the substring operators.
					return BeanPredicateUtil.greaterThanOrEqual(getConfigurationName(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getConfigurationName(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getConfigurationName(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getConfigurationName(),  (String)value);
				case 8:
					return BeanPredicateUtil.in(getConfigurationName(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getConfigurationName(), (Collection) value);
				// Substring operators exist only for the two text columns; the id columns reach
				// default and return false for codes 10 to 13.
				case 10:
					return BeanPredicateUtil.startsWith(getConfigurationName(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getConfigurationName(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(getConfigurationName(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(getConfigurationName(),(String) value);
				default:
					return false;
			}


		}
		else if("PAYLOAD_TEMPLATE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPayloadTemplate(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPayloadTemplate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPayloadTemplate(),(String) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPayloadTemplate(), (String) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPayloadTemplate(),(String) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPayloadTemplate(),  (String)value);
				case 8:
					return BeanPredicateUtil.in(getPayloadTemplate(), (Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPayloadTemplate(), (Collection) value);
				case 10:
					return BeanPredicateUtil.startsWith(getPayloadTemplate(), (String) value);
				case 11:
					return BeanPredicateUtil.endsWith(getPayloadTemplate(),(String) value);
				case 12:
					return BeanPredicateUtil.contains(getPayloadTemplate(),(String) value);
				case 13:
					return BeanPredicateUtil.notContains(getPayloadTemplate(),(String) value);
				default:
					return false;
			}


		}

		return false;

	}


	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof  Standalone_Connected_Action_Configuration))
		{
			return false;
		}
		Standalone_Connected_Action_Configuration passedStandalone_Connected_Action_Configuration = (Standalone_Connected_Action_Configuration) object;

		boolean isPassedActionConfigIdNull = passedStandalone_Connected_Action_Configuration.getActionConfigId()==null;
		boolean isThisActionConfigIdNull = this.actionConfigId==null;

		// Both ids present: compare them by value.
		if (!isPassedActionConfigIdNull  && !isThisActionConfigIdNull  )
		{
			if(!passedStandalone_Connected_Action_Configuration.getActionConfigId().equals(this.actionConfigId))
			{
				return false;
			}
		}
		else if (isPassedActionConfigIdNull  != isThisActionConfigIdNull )
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{

		// Computed on the first call and then reused, so it reflects the id at that moment. For id
		// 10, Long.hashCode gives 10 and the stored value becomes -1 + 10 = 9; a null id leaves it
		// at -1.
		if(this.hashCode==-1) {
			if (this.actionConfigId != null) {
				this.hashCode += this.actionConfigId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ACTION_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getActionConfigId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("CONFIGURATION_NAME");
		sb.append(equal);
		sb.append(this.getConfigurationName());
		sb.append(comma);
		sb.append("PAYLOAD_TEMPLATE");
		sb.append(equal);
		sb.append(this.getPayloadTemplate());
		sb.append("}");

		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		if (actionConfigId == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(actionConfigId);
		}
		if (zcAccountId == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (configurationName == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF accepts at most 65535 bytes of modified UTF-8, so a longer name fails with
			// UTFDataFormatException.
			out.writeUTF(configurationName);
		}
		if (payloadTemplate == null)
		{
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// The same 65535-byte writeUTF limit applies to the template, which is the field most
			// likely to be long.
			out.writeUTF(payloadTemplate);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		if(in.readByte()!='p')
		{ 	
			this.actionConfigId = in.readLong(); 
		}
		if(in.readByte()!='p')
		{ 	
			this.zcAccountId = in.readLong(); 
		}
		if(in.readByte()!='p')
		{ 	
			this.configurationName = in.readUTF(); 
		}
		if(in.readByte()!='p')
		{ 	
			this.payloadTemplate = in.readUTF(); 
		}

	}

	/**
	 * The factories below build filters that evaluate applies, each passing the operator code of
	 * its comparison; e.g. this one uses 0, the equality branch.
	 */
	public static BeanPredicate actionConfigIdEqual(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 0);
	}

	public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 4);
	}

	public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 5);
	}

	/**
	 * In and NotIn take a List, which evaluate reads as a Collection under codes 8 and 9.
	 */
	public static BeanPredicate actionConfigIdIn(List<Long> actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 8);
	}

	public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 6);
	}

	public static BeanPredicate actionConfigIdLessThan(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 7);
	}

	public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 1);
	}

	public static BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ACTION_CONFIG_ID",actionConfigId, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","ZC_ACCOUNT_ID",zcAccountId, 9);
	}


	/**
	 * The substring factories use codes 10 to 13, which evaluate handles only for the two text
	 * columns.
	 */
	public static BeanPredicate configurationNameContains(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 12);
	}

	public static BeanPredicate configurationNameEndsWith(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 11);
	}

	public static BeanPredicate configurationNameNotContains(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 13);
	}

	public static BeanPredicate configurationNameStartsWith(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 10);
	}

	public static BeanPredicate configurationNameEqual(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 0);
	}

	public static BeanPredicate configurationNameIn(List<String> configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 8);
	}

	public static BeanPredicate configurationNameNotEqual(String configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 1);
	}

	public static BeanPredicate configurationNameNotIn(List<String> configurationName){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","CONFIGURATION_NAME",configurationName, 9);
	}


	public static BeanPredicate payloadTemplateContains(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 12);
	}

	public static BeanPredicate payloadTemplateEndsWith(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 11);
	}

	public static BeanPredicate payloadTemplateNotContains(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 13);
	}

	public static BeanPredicate payloadTemplateStartsWith(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 10);
	}

	public static BeanPredicate payloadTemplateEqual(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 0);
	}

	public static BeanPredicate payloadTemplateIn(List<String> payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 8);
	}

	public static BeanPredicate payloadTemplateNotEqual(String payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 1);
	}

	public static BeanPredicate payloadTemplateNotIn(List<String> payloadTemplate){
		return new  BeanPredicate("Standalone_Connected_Action_Configuration","PAYLOAD_TEMPLATE",payloadTemplate, 9);
	}


	/**
	 * Joins the referenced table as base to this table as ref on ACTION_CONFIG_ID; joinType is
	 * passed through unchanged.
	 */
	public static Join getActionConfigIdJoin(int joinType){
		String[] baseColumns = {"ACTION_CONFIG_ID"};
		String[] refColumns = {"ACTION_CONFIG_ID"};
		return new Join("Connected_Action_Configuration","Standalone_Connected_Action_Configuration",baseColumns, refColumns, joinType);
	}

	/**
	 * The same column pairing with the roles swapped, so this table is the base.
	 */
	public static Join getReversedActionConfigIdJoin(int joinType){
		String[] refColumns = {"ACTION_CONFIG_ID"};
		String[] baseColumns = {"ACTION_CONFIG_ID"};
		return new Join("Standalone_Connected_Action_Configuration","Connected_Action_Configuration",baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias means the table is used under its own name; otherwise the given alias
	 * is attached.
	 */
	public static Join getActionConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ACTION_CONFIG_ID"};
		String[] refColumns = {"ACTION_CONFIG_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Connected_Action_Configuration",baseTableAlias) :  new Table("Connected_Action_Configuration");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?  new Table("Standalone_Connected_Action_Configuration",refTableAlias) :  new Table("Standalone_Connected_Action_Configuration");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form with aliases, where baseTableAlias applies to this table and refTableAlias to
	 * the referenced one.
	 */
	public static Join getReversedActionConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ACTION_CONFIG_ID"};
		String[] baseColumns = {"ACTION_CONFIG_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?  new Table("Connected_Action_Configuration",refTableAlias) :  new Table("Connected_Action_Configuration");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Standalone_Connected_Action_Configuration",baseTableAlias) :  new Table("Standalone_Connected_Action_Configuration");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins the account table as base to this table as ref on ZC_ACCOUNT_ID.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account","Standalone_Connected_Action_Configuration",baseColumns, refColumns, joinType);
	}

	/**
	 * Account join with roles swapped, this table becoming the base.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Standalone_Connected_Action_Configuration","ZC_Account",baseColumns, refColumns, joinType);
	}

	/**
	 * Alias handling follows getActionConfigIdJoin: blank or null alias means no alias.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("ZC_Account",baseTableAlias) :  new Table("ZC_Account");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?  new Table("Standalone_Connected_Action_Configuration",refTableAlias) :  new Table("Standalone_Connected_Action_Configuration");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed account join with aliases; baseTableAlias names this table and refTableAlias the
	 * account table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ?  new Table("ZC_Account",refTableAlias) :  new Table("ZC_Account");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ?  new Table("Standalone_Connected_Action_Configuration",baseTableAlias) :  new Table("Standalone_Connected_Action_Configuration");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
