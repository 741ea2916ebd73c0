/*
 * Maps one row of the Portal_Action_SMS_Template_Assignment table, keyed by PORTAL_ID and ACTION,
 * to a bean with seven nullable column fields and references to the related Customer_Portals,
 * Portal_Action_SMS_Template_Pool and MyUsers entities. Values come in through one of the update
 * methods, from a Row or an EntityRow. updateRelations then resolves the four foreign-key columns
 * against the owning EntityDataSet and records each link in that set's relation index. Identity
 * rests on the two key columns alone: equals, hashCode, getPrimaryKey and the nested key class
 * ignore the other five. Static helpers build in-memory BeanPredicates, query Criteria and Joins
 * for the same columns, and writeExternal and readExternal stream the seven columns in one fixed
 * order.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Implements Entity for use inside an EntityDataSet and Externalizable, so only the seven column
 * values cross a serialization boundary; parentDataSet and the resolved beans do not.
 */
public class Portal_Action_SMS_Template_Assignment implements Entity,Externalizable{
	
	/**
	 * Externalizable classes still carry this value in the stream class descriptor, so changing it
	 * stops older streams from being read.
	 */
	static final long serialVersionUID = -144326686L;
	/**
	 * Cached entity hash, where -1 means not yet computed; hashCode also adds onto this value, so
	 * -1 is both the marker and the seed of the sum.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set. updateRelations calls getEntity and updateRelationIndex on it, so it must
	 * be set before that call whenever any foreign-key column is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Portal_Action_SMS_Template_Assignment() {
		
		hashCode = -1;
	}
	
	/**
	 * Attaches the entity to a data set at once; all column fields stay null until an update
	 * method or the setters fill them.
	 */
	public Portal_Action_SMS_Template_Assignment(EntityDataSet parentDataSet) {
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	
	}
	/**
	 * Copies the seven column values from entity but none of the four bean references, so a copy
	 * placed in another data set needs updateRelations to link them again. The hash cache is reset
	 * to -1, not copied.
	 */
	public Portal_Action_SMS_Template_Assignment(EntityDataSet parentDataSet, Portal_Action_SMS_Template_Assignment entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.portalId = entity.getPortalId();
		this.action = entity.getAction();
		
		this.templateId = entity.getTemplateId();
		
		
		this.createdBy = entity.getCreatedBy();
		this.createdDatetime = entity.getCreatedDatetime();
		this.modifiedBy = entity.getModifiedBy();
		this.modifiedDatetime = entity.getModifiedDatetime();
	}
	
	/**
	 * Returns a copy bound to the given data set; the copying constructor above decides what is
	 * carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Portal_Action_SMS_Template_Assignment(parentDataSet,this);
	}
	
	/**
	 * Both update methods compare incoming rows against this name, and toString prints it first.
	 */
	@Override
	public String getTableNameInDataBase(){
		return "Portal_Action_SMS_Template_Assignment";
	}
	
	
	@Override
	public EntityDataSet getParentDataSet(){
		 return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		 this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Passes portalId then action, the order the key's varargs constructor reads them in. If
	 * either field is null, that constructor throws a NullPointerException when it unboxes the
	 * value.
	 */
	@Override
	public EntityKey getPrimaryKey(){
		Object pkValues[] = {portalId,action};
		return new PortalActionSMSTemplateAssignmentEntityKey(pkValues);
	}
	
	/**
	 * Value key over the two primary-key columns, held as primitives; its hash is computed once at
	 * construction, and equality compares both values directly.
	 */
	public static class PortalActionSMSTemplateAssignmentEntityKey implements EntityKey{
		
		private final int hashcode;
		private final long portalId;
		private final int action;

		/**
		 * Needs exactly two values, a Long then an Integer. Any other count throws a
		 * RuntimeException, a value of the wrong type throws ClassCastException, and a null throws
		 * NullPointerException on unboxing.
		 */
		protected PortalActionSMSTemplateAssignmentEntityKey(Object...pkColArray){
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.portalId = (Long) pkColArray[0];
			this.action = (Integer) pkColArray[1];

			// Starts at -1 and adds each boxed hash, the same sum the entity's hashCode forms, so
			// an entity with both keys set hashes the same as its key. For portalId 10 and action
			// 3 the result is -1 + 10 + 3 = 12.
			int hashValue = -1;
			hashValue += Long.valueOf(this.portalId).hashCode();
			hashValue += Integer.valueOf(this.action).hashCode();

			this.hashcode = hashValue;

		}

		/**
		 * Builds the same key straight from primitives, for callers that already hold the values;
		 * this form can't receive a null.
		 */
		public PortalActionSMSTemplateAssignmentEntityKey(long portalId,int action){
			this.portalId = portalId;
			this.action = action;

			int hashValue = -1;
			hashValue += Long.valueOf(this.portalId).hashCode();
			hashValue += Integer.valueOf(this.action).hashCode();

			this.hashcode = hashValue;

		}
		/**
		 * Two keys are equal only when both portalId and action match; null and objects that are
		 * not keys of this class are never equal.
		 */
		@Override
		public boolean equals(Object object) {

			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}

			if (!(object instanceof PortalActionSMSTemplateAssignmentEntityKey)) {
				return false;
			}

			PortalActionSMSTemplateAssignmentEntityKey passedEntityKey = (PortalActionSMSTemplateAssignmentEntityKey) object;

			if(this.portalId != passedEntityKey.portalId){
				return false;
			}			
			if(this.action != passedEntityKey.action){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Renders the key as [portalId,action], for example [10,3].
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.portalId);
			sb.append(comma);
			sb.append(this.action);
			
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Returns a Row that holds only the two key columns, enough to identify the record; the other
	 * five columns are left unset, and null key fields are passed to set as they are.
	 */
	public Row getRowWithPK(){
		Row portal_Action_SMS_Template_Assignment = new Row("Portal_Action_SMS_Template_Assignment");
			portal_Action_SMS_Template_Assignment.set("PORTAL_ID", this.portalId);
		
			portal_Action_SMS_Template_Assignment.set("ACTION", this.action);
		
		return portal_Action_SMS_Template_Assignment;
	}
	
	/**
	 * Builds PORTAL_ID = portalId AND ACTION = action. The third Criteria argument is 0, the same
	 * code that portalIdEqual and evaluate use for equality in this class.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria primaryKeyCriteria = null;
		
		Predicate []pkPredicates = new Predicate[2];
		
			Column PORTAL_IDColumn = new Column("Portal_Action_SMS_Template_Assignment", "PORTAL_ID");
			primaryKeyCriteria = new Criteria(PORTAL_IDColumn, portalId, 0);
		
			Column ACTIONColumn = new Column("Portal_Action_SMS_Template_Assignment", "ACTION");
			primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(ACTIONColumn, action, 0));
		
		return primaryKeyCriteria;
	}
	
	/**
	 * Key column names, in the same order as the values from getPrimaryKey; isPrimaryKey and
	 * getPKColumnDetails both use this array.
	 */
	private static String pkColumns[] = {
		
		"PORTAL_ID",
		
		"ACTION",
				
		
	};
	
	/**
	 * All seven column fields are boxed and may be null. get, toString, the EntityRow update and
	 * the stream methods all take them in this same order.
	 */
	private Long portalId;
	private Integer action;
	private Long templateId;
	private Long createdBy;
	private Long createdDatetime;
	private Long modifiedBy;
	private Long modifiedDatetime;
		
	/**
	 * Related entities that updateRelations finds from portalId, templateId, createdBy and
	 * modifiedBy. They are not copied, compared or serialized.
	 */
	private Customer_Portals portalIdBean;
	private Portal_Action_SMS_Template_Pool templateIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails(){
		return Portal_Action_SMS_Template_Assignment.pkColumns;
	}
	
	
	/**
	 * True only when every name given is a key column; with no arguments the loop never runs and
	 * the result is true. For example ("PORTAL_ID", "ACTION") gives true, but ("PORTAL_ID",
	 * "TEMPLATE_ID") gives false.
	 */
	public static  boolean isPrimaryKey(String... keys) {
		int keysLength = keys.length;
		for(int i = 0; i < keysLength; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i]) ) {
				return false;
			}
			
		}
		return true;
	}
	
	/**
	 * Looks a column up by its database name. A null or unknown name fails every test and returns
	 * null, which is the same result as a known column whose value is null.
	 */
	public Object get(String colName){
		
			if("PORTAL_ID".equals(colName)){
				return getPortalId();
			}
			
			if("ACTION".equals(colName)){
				return getAction();
			}
			
			if("TEMPLATE_ID".equals(colName)){
				return getTemplateId();
			}
			
			if("CREATED_BY".equals(colName)){
				return getCreatedBy();
			}
			
			if("CREATED_DATETIME".equals(colName)){
				return getCreatedDatetime();
			}
			
			if("MODIFIED_BY".equals(colName)){
				return getModifiedBy();
			}
			
			if("MODIFIED_DATETIME".equals(colName)){
				return getModifiedDatetime();
			}
			
		return null;
	}
	
	/**
	 * Changing a key field with this setter or setAction does not reset the cached hash; see
	 * hashCode.
	 */
	public void setPortalId(Long portalId){
		this.portalId = portalId;
	}
	public Long getPortalId(){
		return this.portalId;
	}
	public void setAction(Integer action){
		this.action = action;
	}
	public Integer getAction(){
		return this.action;
	}
	public void setTemplateId(Long templateId){
		this.templateId = templateId;
	}
	public Long getTemplateId(){
		return this.templateId;
	}
	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}
	public Long getCreatedBy(){
		return this.createdBy;
	}
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
		
	
	/**
	 * The bean setters only store the reference. Recording the link in parentDataSet's relation
	 * index is done in updateRelations.
	 */
	public void setPortalIdBean(Customer_Portals portalIdBean){
		this.portalIdBean = portalIdBean;
	}
	
	public Customer_Portals getPortalIdBean(){
		return this.portalIdBean; 
	}
	
	public void setTemplateIdBean(Portal_Action_SMS_Template_Pool templateIdBean){
		this.templateIdBean = templateIdBean;
	}
	
	public Portal_Action_SMS_Template_Pool getTemplateIdBean(){
		return this.templateIdBean; 
	}
	
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}
	
	public MyUsers getCreatedByBean(){
		return this.createdByBean; 
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}
	
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean; 
	}
	
	/**
	 * Static predicate for a bean whose key matches both values; PredicateUtils.allPredicate
	 * passes only when both parts pass.
	 */
	public static Predicate getPKPredicate(Long portalId,Integer action){
		
		Predicate portalIdPredicate = Portal_Action_SMS_Template_Assignment.portalIdEqual(portalId);
		
		Predicate actionPredicate = Portal_Action_SMS_Template_Assignment.actionEqual(action);
		
		return PredicateUtils.allPredicate(new Predicate[] {portalIdPredicate,actionPredicate});
	}
	
	/**
	 * Overwrites all seven fields with whatever row.get returns for each column name, so a column
	 * with no value in the row sets its field to null. A null row is ignored and a row from
	 * another table throws. A value of the wrong type throws ClassCastException partway through,
	 * after the earlier fields have already changed.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		
		if(row == null) {
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
			this.setPortalId((Long) row.get("PORTAL_ID"));
		
			this.setAction((Integer) row.get("ACTION"));
		
			this.setTemplateId((Long) row.get("TEMPLATE_ID"));
		
			this.setCreatedBy((Long) row.get("CREATED_BY"));
		
			this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		
			this.setModifiedBy((Long) row.get("MODIFIED_BY"));
		
			this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		
	}
	
	/**
	 * Reads by position, where indices 0 to 6 are PORTAL_ID, ACTION, TEMPLATE_ID, CREATED_BY,
	 * CREATED_DATETIME, MODIFIED_BY and MODIFIED_DATETIME, so the EntityRow must list its columns
	 * in that order.
	 */
	public void update(EntityRow row)throws SQLException{
		
		if(row == null) {
			return;
		}
		
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When every column is present, all seven are copied at once. Otherwise only the present
		// positions are copied and the other fields keep their current values, so a partial row
		// changes an entity without clearing it. For example, a row with only index 2 present
		// changes templateId alone.
		if (row.allColumnValuesPresent()) {
			
			this.setPortalId((Long) row.get(0));
			this.setAction((Integer) row.get(1));
			this.setTemplateId((Long) row.get(2));
			this.setCreatedBy((Long) row.get(3));
			this.setCreatedDatetime((Long) row.get(4));
			this.setModifiedBy((Long) row.get(5));
			this.setModifiedDatetime((Long) row.get(6));
		} else {
			
			if (row.isColumnValuePresent(0)) {
				this.setPortalId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setAction((Integer) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setTemplateId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				this.setCreatedBy((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				this.setCreatedDatetime((Long) row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				this.setModifiedBy((Long) row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				this.setModifiedDatetime((Long) row.get(6));
			}
		}
		
	}
	
	/**
	 * Resolves the four foreign-key columns one after another. A null column skips its lookup, and
	 * a lookup that finds nothing leaves the current bean reference as it was instead of clearing
	 * it. Each entity found is stored here and also given to parentDataSet.updateRelationIndex
	 * under its column name, so the data set records the link from both sides.
	 */
	public void updateRelations(){
		Customer_Portals portalActionSmsTemplateAssignmentFk1Entity = null;
		
			if(portalId != null){
				// If PORTAL_ID is the primary key of Customer_Portals, a direct key lookup is
				// used. Otherwise the data set is searched with an equality predicate on that
				// column. The other three lookups below choose their path the same way.
				if(Customer_Portals.isPrimaryKey("PORTAL_ID")) {
					EntityKey entityKey  = new Customer_Portals.CustomerPortalsEntityKey(portalId);
					portalActionSmsTemplateAssignmentFk1Entity = (Customer_Portals)parentDataSet.getEntity("Customer_Portals",entityKey);
				}else {
					BeanPredicate portalActionSmsTemplateAssignmentFk1Predicate = Customer_Portals.portalIdEqual(portalId);
					
					portalActionSmsTemplateAssignmentFk1Entity = (Customer_Portals)parentDataSet.getEntity(portalActionSmsTemplateAssignmentFk1Predicate);
				}
			}
		if(portalActionSmsTemplateAssignmentFk1Entity != null){
		this.setPortalIdBean(portalActionSmsTemplateAssignmentFk1Entity);
		parentDataSet.updateRelationIndex(portalActionSmsTemplateAssignmentFk1Entity,this,"PORTAL_ID");
		}
			// TEMPLATE_ID links to Portal_Action_SMS_Template_Pool and follows the same choice
			// between a key lookup and a predicate search.
			Portal_Action_SMS_Template_Pool portalActionSmsTemplateAssignmentFk2Entity = null;
		
			if(templateId != null){
				if(Portal_Action_SMS_Template_Pool.isPrimaryKey("TEMPLATE_ID")) {
					EntityKey entityKey  = new Portal_Action_SMS_Template_Pool.PortalActionSMSTemplatePoolEntityKey(templateId);
					portalActionSmsTemplateAssignmentFk2Entity = (Portal_Action_SMS_Template_Pool)parentDataSet.getEntity("Portal_Action_SMS_Template_Pool",entityKey);
				}else {
					BeanPredicate portalActionSmsTemplateAssignmentFk2Predicate = Portal_Action_SMS_Template_Pool.templateIdEqual(templateId);
					
					portalActionSmsTemplateAssignmentFk2Entity = (Portal_Action_SMS_Template_Pool)parentDataSet.getEntity(portalActionSmsTemplateAssignmentFk2Predicate);
				}
			}
		if(portalActionSmsTemplateAssignmentFk2Entity != null){
		this.setTemplateIdBean(portalActionSmsTemplateAssignmentFk2Entity);
		parentDataSet.updateRelationIndex(portalActionSmsTemplateAssignmentFk2Entity,this,"TEMPLATE_ID");
		}
			MyUsers portalActionSmsTemplateAssignmentFk3Entity = null;
		
			if(createdBy != null){
				// CREATED_BY and MODIFIED_BY both point at MyUsers.USER_ID, so one user can fill
				// both beans and is then indexed twice, once under each column name.
				if(MyUsers.isPrimaryKey("USER_ID")) {
					EntityKey entityKey  = new MyUsers.MyUsersEntityKey(createdBy);
					portalActionSmsTemplateAssignmentFk3Entity = (MyUsers)parentDataSet.getEntity("MyUsers",entityKey);
				}else {
					BeanPredicate portalActionSmsTemplateAssignmentFk3Predicate = MyUsers.userIdEqual(createdBy);
					
					portalActionSmsTemplateAssignmentFk3Entity = (MyUsers)parentDataSet.getEntity(portalActionSmsTemplateAssignmentFk3Predicate);
				}
			}
		if(portalActionSmsTemplateAssignmentFk3Entity != null){
		this.setCreatedByBean(portalActionSmsTemplateAssignmentFk3Entity);
		parentDataSet.updateRelationIndex(portalActionSmsTemplateAssignmentFk3Entity,this,"CREATED_BY");
		}
			MyUsers portalActionSmsTemplateAssignmentFk4Entity = null;
		
			if(modifiedBy != null){
				if(MyUsers.isPrimaryKey("USER_ID")) {
					EntityKey entityKey  = new MyUsers.MyUsersEntityKey(modifiedBy);
					portalActionSmsTemplateAssignmentFk4Entity = (MyUsers)parentDataSet.getEntity("MyUsers",entityKey);
				}else {
					BeanPredicate portalActionSmsTemplateAssignmentFk4Predicate = MyUsers.userIdEqual(modifiedBy);
					
					portalActionSmsTemplateAssignmentFk4Entity = (MyUsers)parentDataSet.getEntity(portalActionSmsTemplateAssignmentFk4Predicate);
				}
			}
		if(portalActionSmsTemplateAssignmentFk4Entity != null){
		this.setModifiedByBean(portalActionSmsTemplateAssignmentFk4Entity);
		parentDataSet.updateRelationIndex(portalActionSmsTemplateAssignmentFk4Entity,this,"MODIFIED_BY");
		}
	}
	/**
	 * Tests one column against value using an operator code: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, any other code,
	 * and an unknown column all return false. Codes 4 to 7 cast value to the column's type and
	 * codes 8 and 9 cast it to Collection, so a mismatched value throws ClassCastException. With
	 * action 3, evaluate("ACTION", 5, 7) is true and evaluate("ACTION", 5, 2) is false.
	 */
	public boolean evaluate(String fieldColumnName,Object value, int operatorId){
		
			if("PORTAL_ID".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getPortalId(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getPortalId(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getPortalId(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getPortalId(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getPortalId(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getPortalId(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getPortalId(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getPortalId(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("ACTION".equals(fieldColumnName)){
				// Same operator table as PORTAL_ID, but the ordering cases cast to Integer because
				// ACTION is an int column.
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getAction(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getAction(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getAction(),(Integer)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getAction(),(Integer)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getAction(),(Integer)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getAction(),(Integer)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getAction(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getAction(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("TEMPLATE_ID".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getTemplateId(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getTemplateId(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getTemplateId(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("CREATED_BY".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getCreatedBy(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("CREATED_DATETIME".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("MODIFIED_BY".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getModifiedBy(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
					
					default:
						break;
				}
			}
			
			else if("MODIFIED_DATETIME".equals(fieldColumnName)){
				switch (operatorId) {
					
					case 0:
						return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
					
					case 1:
						return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
					
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
					
					case 5:
						return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
					
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
					
					case 7:
						return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
					
					case 8:
						return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
					
					case 9:
						return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
					
					default:
						break;
				}
			}
			
		// Reached only when no branch returned, that is for an unmatched column or an operator
		// code with no case.
		return false;
	}
	
	/**
	 * Entities are equal when their PORTAL_ID and ACTION values match, and two nulls count as a
	 * match. The other five columns, parentDataSet and the beans are ignored, so two rows with the
	 * same key but different templates compare equal.
	 */
	public boolean equals(Object object) {

		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}

		if (!(object instanceof Portal_Action_SMS_Template_Assignment)) {
			return false;
		}

		Portal_Action_SMS_Template_Assignment passedPortal_Action_SMS_Template_Assignment = (Portal_Action_SMS_Template_Assignment) object;
		
		// Null-aware comparison. When both values are set, equals decides; when exactly one is
		// null they differ; when both are null the check moves on to ACTION.
		boolean isPassedPortalIdNull = passedPortal_Action_SMS_Template_Assignment.getPortalId() == null;
		boolean isThisPortalIdNull = this.portalId == null;
		if (!isPassedPortalIdNull && !isThisPortalIdNull)
		{
			if (!passedPortal_Action_SMS_Template_Assignment.getPortalId().equals(this.portalId))
			{
				return false;
			}
		}
		else if (isPassedPortalIdNull != isThisPortalIdNull)
		{
			return false;
		}
		
		boolean isPassedActionNull = passedPortal_Action_SMS_Template_Assignment.getAction() == null;
		boolean isThisActionNull = this.action == null;
		if (!isPassedActionNull && !isThisActionNull)
		{
			if (!passedPortal_Action_SMS_Template_Assignment.getAction().equals(this.action))
			{
				return false;
			}
		}
		else if (isPassedActionNull != isThisActionNull)
		{
			return false;
		}
		
			
		return true;
	}
	
	/**
	 * Adds the hashes of the non-null key fields onto the -1 seed and caches the result; this
	 * matches the key class, so portalId 10 and action 3 give 12. With both keys null the sum
	 * stays -1, so it is recomputed on every call but is always -1. Once a value is cached, later
	 * calls to setPortalId or setAction don't change what is returned.
	 */
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.portalId!=null){
				this.hashCode += this.portalId.hashCode();
			}
			
			if(this.action!=null){
				this.hashCode += this.action.hashCode();
			}
			
			
		}
		return this.hashCode;
	}
	
	/**
	 * Lists all seven columns after the table name, for example
	 * Portal_Action_SMS_Template_Assignment={PORTAL_ID=10,ACTION=3,TEMPLATE_ID=null,...}; null
	 * values print as null.
	 */
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append('{');
		
		
		sb.append("PORTAL_ID").append(equal).append(this.getPortalId());
		sb.append(comma);
		
		sb.append("ACTION").append(equal).append(this.getAction());
		sb.append(comma);
		
		sb.append("TEMPLATE_ID").append(equal).append(this.getTemplateId());
		sb.append(comma);
		
		sb.append("CREATED_BY").append(equal).append(this.getCreatedBy());
		sb.append(comma);
		
		sb.append("CREATED_DATETIME").append(equal).append(this.getCreatedDatetime());
		sb.append(comma);
		
		sb.append("MODIFIED_BY").append(equal).append(this.getModifiedBy());
		sb.append(comma);
		
		sb.append("MODIFIED_DATETIME").append(equal).append(this.getModifiedDatetime());
		
		sb.append('}');
		return sb.toString();
	}
	
	/**
	 * Writes the seven columns in the fixed order that readExternal reads. ACTION takes a 4-byte
	 * int and every other present value an 8-byte long. For portalId 10, action 3 and the rest
	 * null, the stream holds 1+8, then 1+4, then five single marker bytes, 19 bytes in all.
	 * parentDataSet, the beans and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		
		// each field is preceded by a marker byte: 'p' for null, 's' when a value follows
		if(this.portalId == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.portalId);
		
		}
		
		if(this.action == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeInt(this.action);
		
		}
		
		if(this.templateId == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.templateId);
		
		}
		
		if(this.createdBy == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.createdBy);
		
		}
		
		if(this.createdDatetime == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		
		}
		
		if(this.modifiedBy == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		
		}
		
		if(this.modifiedDatetime == null){
			out.writeByte('p');
		}else{
		
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		
		}
		
	}
	
	
	/**
	 * Reads the markers in the same order as writeExternal; any byte other than 'p' is taken to
	 * mean a value follows, so the two methods must be changed together. A 'p' leaves the field as
	 * it was instead of setting it to null, and on an instance from the no-argument constructor
	 * that value is null.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		
		if(in.readByte() != 'p'){
		
			this.portalId = in.readLong();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.action = in.readInt();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.templateId = in.readLong();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.createdBy = in.readLong();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.createdDatetime = in.readLong();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.modifiedBy = in.readLong();
		
		}
		
		if(in.readByte() != 'p'){
		
			this.modifiedDatetime = in.readLong();
		
		}
		
	}
	
	
	
	/**
	 * Static factories for in-memory filters on PORTAL_ID. Each records the table, the column, the
	 * value and one of the operator codes that evaluate switches on, here 0 for equality.
	 */
	public static BeanPredicate portalIdEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 0);
	}
	
	public static BeanPredicate portalIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 4);
	}
	
	public static BeanPredicate portalIdGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 5);
	}
	
	/**
	 * The In and NotIn variants take a List, which fits the Collection cast that evaluate applies
	 * for codes 8 and 9.
	 */
	public static BeanPredicate portalIdIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 8);
	}
	
	public static BeanPredicate portalIdLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 6);
	}
	
	public static BeanPredicate portalIdLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 7);
	}
	
	public static BeanPredicate portalIdNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 1);
	}
	
	public static BeanPredicate portalIdNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","PORTAL_ID",value, 9);
	}
	
			
	
	/**
	 * ACTION factories take Integer values, in line with the Integer casts in evaluate's ACTION
	 * branch.
	 */
	public static BeanPredicate actionEqual(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 0);
	}
	
	public static BeanPredicate actionGreaterThanOrEqual(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 4);
	}
	
	public static BeanPredicate actionGreaterThan(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 5);
	}
	
	public static BeanPredicate actionIn(List<Integer> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 8);
	}
	
	public static BeanPredicate actionLessThanOrEqual(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 6);
	}
	
	public static BeanPredicate actionLessThan(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 7);
	}
	
	public static BeanPredicate actionNotEqual(Integer value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 1);
	}
	
	public static BeanPredicate actionNotIn(List<Integer> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","ACTION",value, 9);
	}
	
			
	
	/**
	 * Same eight operator codes for TEMPLATE_ID, the column that updateRelations uses to find the
	 * Portal_Action_SMS_Template_Pool entity.
	 */
	public static BeanPredicate templateIdEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 0);
	}
	
	public static BeanPredicate templateIdGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 4);
	}
	
	public static BeanPredicate templateIdGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 5);
	}
	
	public static BeanPredicate templateIdIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 8);
	}
	
	public static BeanPredicate templateIdLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 6);
	}
	
	public static BeanPredicate templateIdLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 7);
	}
	
	public static BeanPredicate templateIdNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 1);
	}
	
	public static BeanPredicate templateIdNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","TEMPLATE_ID",value, 9);
	}
	
			
	
	/**
	 * CREATED_BY factories. The value is the id that updateRelations looks up as MyUsers.USER_ID.
	 */
	public static BeanPredicate createdByEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 0);
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 4);
	}
	
	public static BeanPredicate createdByGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 5);
	}
	
	public static BeanPredicate createdByIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 8);
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 6);
	}
	
	public static BeanPredicate createdByLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 7);
	}
	
	public static BeanPredicate createdByNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_BY",value, 9);
	}
	
			
	
	/**
	 * CREATED_DATETIME factories compare the stored Long as it is; no date conversion takes place
	 * here.
	 */
	public static BeanPredicate createdDatetimeEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 4);
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 8);
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 6);
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","CREATED_DATETIME",value, 9);
	}
	
			
	
	/**
	 * MODIFIED_BY factories, built the same way as the CREATED_BY ones.
	 */
	public static BeanPredicate modifiedByEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 0);
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 4);
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 8);
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 6);
	}
	
	public static BeanPredicate modifiedByLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_BY",value, 9);
	}
	
			
	
	/**
	 * MODIFIED_DATETIME factories, built like the CREATED_DATETIME ones, on the raw Long value.
	 */
	public static BeanPredicate modifiedDatetimeEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 0);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 4);
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 8);
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 6);
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> value){
		return new BeanPredicate("Portal_Action_SMS_Template_Assignment","MODIFIED_DATETIME",value, 9);
	}
	
			
	
	/**
	 * Joins Customer_Portals, named first, to this table on PORTAL_ID. The two column arrays pair
	 * up by position, and the first array belongs to the first table.
	 */
	public static Join getPortalIdJoin(int joinType){
		String [] portalIdJoinCols =  {"PORTAL_ID"};
		String [] portalIdJoinRefCols = {"PORTAL_ID"};
		return new Join("Customer_Portals","Portal_Action_SMS_Template_Assignment",portalIdJoinCols,portalIdJoinRefCols,joinType);
	}
	
	/**
	 * Same link with this table named first, for queries that start from this table.
	 */
	public static Join getReversedPortalIdJoin(int joinType){
		String [] portalIdJoinRefCols =  {"PORTAL_ID"};
		String [] portalIdJoinCols = {"PORTAL_ID"};
		return new Join("Portal_Action_SMS_Template_Assignment","Customer_Portals",portalIdJoinCols,portalIdJoinRefCols,joinType);
	}
			
		
	/**
	 * Alias form. A null or empty alias falls back to the plain table name, so only the table that
	 * needs an alias has to be given one.
	 */
	public static Join getPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []portalIdJoinCols =  {"PORTAL_ID"};
		String []portalIdJoinRefCols = {"PORTAL_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Customer_Portals",baseTableAlias);
		} else {
			baseTable = new Table("Customer_Portals");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Action_SMS_Template_Assignment",refTableAlias);
		}else {
			refTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,portalIdJoinCols,portalIdJoinRefCols,joinType);
	}
	
	/**
	 * In the reversed alias form, baseTableAlias names this table and refTableAlias names
	 * Customer_Portals, the opposite of the forward form.
	 */
	public static Join getReversedPortalIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []portalIdJoinRefCols =  {"PORTAL_ID"};
		String []portalIdJoinCols = {"PORTAL_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Customer_Portals",refTableAlias);
		} else {
			refTable = new Table("Customer_Portals");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment",baseTableAlias);
		}else {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,portalIdJoinCols,portalIdJoinRefCols,joinType);
	}
	
			
	
	/**
	 * Joins Portal_Action_SMS_Template_Pool to this table on TEMPLATE_ID, with the pool table
	 * named first.
	 */
	public static Join getTemplateIdJoin(int joinType){
		String [] templateIdJoinCols =  {"TEMPLATE_ID"};
		String [] templateIdJoinRefCols = {"TEMPLATE_ID"};
		return new Join("Portal_Action_SMS_Template_Pool","Portal_Action_SMS_Template_Assignment",templateIdJoinCols,templateIdJoinRefCols,joinType);
	}
	
	public static Join getReversedTemplateIdJoin(int joinType){
		String [] templateIdJoinRefCols =  {"TEMPLATE_ID"};
		String [] templateIdJoinCols = {"TEMPLATE_ID"};
		return new Join("Portal_Action_SMS_Template_Assignment","Portal_Action_SMS_Template_Pool",templateIdJoinCols,templateIdJoinRefCols,joinType);
	}
			
		
	public static Join getTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []templateIdJoinCols =  {"TEMPLATE_ID"};
		String []templateIdJoinRefCols = {"TEMPLATE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Action_SMS_Template_Pool",baseTableAlias);
		} else {
			baseTable = new Table("Portal_Action_SMS_Template_Pool");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Action_SMS_Template_Assignment",refTableAlias);
		}else {
			refTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,templateIdJoinCols,templateIdJoinRefCols,joinType);
	}
	
	public static Join getReversedTemplateIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []templateIdJoinRefCols =  {"TEMPLATE_ID"};
		String []templateIdJoinCols = {"TEMPLATE_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Action_SMS_Template_Pool",refTableAlias);
		} else {
			refTable = new Table("Portal_Action_SMS_Template_Pool");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment",baseTableAlias);
		}else {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,templateIdJoinCols,templateIdJoinRefCols,joinType);
	}
	
			
	
	/**
	 * Pairs MyUsers.USER_ID with this table's CREATED_BY. The column names differ, so the USER_ID
	 * array must stay with the MyUsers side.
	 */
	public static Join getCreatedByJoin(int joinType){
		String [] createdByJoinCols =  {"USER_ID"};
		String [] createdByJoinRefCols = {"CREATED_BY"};
		return new Join("MyUsers","Portal_Action_SMS_Template_Assignment",createdByJoinCols,createdByJoinRefCols,joinType);
	}
	
	/**
	 * The reversed form swaps the table order and the two column arrays together, which keeps
	 * CREATED_BY with this table.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String [] createdByJoinRefCols =  {"USER_ID"};
		String [] createdByJoinCols = {"CREATED_BY"};
		return new Join("Portal_Action_SMS_Template_Assignment","MyUsers",createdByJoinCols,createdByJoinRefCols,joinType);
	}
			
		
	/**
	 * The CREATED_BY and MODIFIED_BY joins both reach MyUsers, so a query that uses both needs
	 * distinct aliases for MyUsers through these overloads.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []createdByJoinCols =  {"USER_ID"};
		String []createdByJoinRefCols = {"CREATED_BY"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers",baseTableAlias);
		} else {
			baseTable = new Table("MyUsers");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Action_SMS_Template_Assignment",refTableAlias);
		}else {
			refTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,createdByJoinCols,createdByJoinRefCols,joinType);
	}
	
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []createdByJoinRefCols =  {"USER_ID"};
		String []createdByJoinCols = {"CREATED_BY"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers",refTableAlias);
		} else {
			refTable = new Table("MyUsers");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment",baseTableAlias);
		}else {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,createdByJoinCols,createdByJoinRefCols,joinType);
	}
	
			
	
	/**
	 * Same USER_ID pairing as the created-by join, but against MODIFIED_BY.
	 */
	public static Join getModifiedByJoin(int joinType){
		String [] modifiedByJoinCols =  {"USER_ID"};
		String [] modifiedByJoinRefCols = {"MODIFIED_BY"};
		return new Join("MyUsers","Portal_Action_SMS_Template_Assignment",modifiedByJoinCols,modifiedByJoinRefCols,joinType);
	}
	
	public static Join getReversedModifiedByJoin(int joinType){
		String [] modifiedByJoinRefCols =  {"USER_ID"};
		String [] modifiedByJoinCols = {"MODIFIED_BY"};
		return new Join("Portal_Action_SMS_Template_Assignment","MyUsers",modifiedByJoinCols,modifiedByJoinRefCols,joinType);
	}
			
		
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []modifiedByJoinCols =  {"USER_ID"};
		String []modifiedByJoinRefCols = {"MODIFIED_BY"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers",baseTableAlias);
		} else {
			baseTable = new Table("MyUsers");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Portal_Action_SMS_Template_Assignment",refTableAlias);
		}else {
			refTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,modifiedByJoinCols,modifiedByJoinRefCols,joinType);
	}
	
	/**
	 * Mirrors getReversedCreatedByJoin with MODIFIED_BY: baseTableAlias names this table and
	 * refTableAlias names MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String []modifiedByJoinRefCols =  {"USER_ID"};
		String []modifiedByJoinCols = {"MODIFIED_BY"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers",refTableAlias);
		} else {
			refTable = new Table("MyUsers");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment",baseTableAlias);
		}else {
			baseTable = new Table("Portal_Action_SMS_Template_Assignment");
		}
		return new Join(baseTable,refTable,modifiedByJoinCols,modifiedByJoinRefCols,joinType);
	}
}
