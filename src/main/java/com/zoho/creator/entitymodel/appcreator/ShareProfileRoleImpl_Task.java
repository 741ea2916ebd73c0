/*
 * Maps one row of the ShareProfileRoleImpl_Task table, which holds three Long columns
 * (TASK_TEMPLATE_ID as the sole primary key, plus PROFILE_ID and ROLE_ID), to an in-memory entity.
 * Values come in through the update methods, from a persistence Row or a positional EntityRow.
 * updateRelations then resolves each id against the owning EntityDataSet and caches the matching
 * ShareComponents_Task, Profiles and Roles beans. The static BeanPredicate factories and evaluate
 * share one operator code set (0, 1 and 4 to 9), so predicates built here can be tested against an
 * instance. writeExternal and readExternal must agree on field order and marker bytes, and the
 * static Join builders link the table to its three referenced tables.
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
import com.zoho.creator.entitymodel.workengine.ShareComponents_Task;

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

public class ShareProfileRoleImpl_Task implements Entity , Externalizable
{
	   static final long serialVersionUID = 358291152L;
	   /**
	    * Cached hash, where -1 means not yet computed; hashCode() fills it from taskTemplateId on
	    * demand.
	    */
	   private int hashCode;
	   /**
	    * Owning data set that updateRelations searches for referenced entities; it is not written
	    * by writeExternal, so a deserialized instance has none until setParentDataSet is called.
	    */
	   private EntityDataSet parentDataSet;
	   /**
	    * Public no-arg constructor, which Externalizable needs to rebuild an instance before
	    * readExternal fills its fields.
	    */
	   public ShareProfileRoleImpl_Task()
	   {
	       hashCode = -1;
	   }
	   public ShareProfileRoleImpl_Task(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	   {
	       this.parentDataSet = parentDataSet;
	       hashCode = -1;
	   }
	   /**
	    * Copies only the three id values and not the resolved beans, so the copy needs
	    * updateRelations against its new data set before its bean getters return anything.
	    */
	   public ShareProfileRoleImpl_Task(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, ShareProfileRoleImpl_Task source)
	   {
	       this.parentDataSet = parentDataSet;
	       hashCode = -1;
	       this.taskTemplateId = source.getTaskTemplateId();
	       this.profileId = source.getProfileId();
	       this.roleId = source.getRoleId();
	   }
	   /**
	    * Identity key built from the primary key column alone; its hash is computed once in the
	    * constructor because the key is immutable.
	    */
	   public static class ShareProfileRoleImplTaskEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

	       private final int hashCode;
	       private final long taskTemplateId;
	       /**
	        * Takes a primitive long, so a caller passing a null Long fails with
	        * NullPointerException during unboxing.
	        */
	       public ShareProfileRoleImplTaskEntityKey(long taskTemplateId){
	           this.taskTemplateId=taskTemplateId;
	           this.hashCode = Long.hashCode(taskTemplateId);
	       }

	       @Override
	       public boolean equals(Object object)
	       {
	           if(this == object) {
	               return true;
	           }
	           if(object == null || getClass() != object.getClass()) {
	               return false;
	           }
	           ShareProfileRoleImplTaskEntityKey passedEntityKey = (ShareProfileRoleImplTaskEntityKey) object;
	           
	           
	           // Two keys are equal exactly when their taskTemplateId values match, which agrees
	           // with the cached Long.hashCode value.
	           if(taskTemplateId != passedEntityKey.taskTemplateId) return false;
	           
	           return true;
	       }

	       @Override
	       public int hashCode()
	       {
	           return hashCode;
	       }

	       @Override
	       public String toString()
	       {
	           return "["+taskTemplateId+"]";
	       }
	   }
	   /**
	    * Delegates to the copy constructor, so the returned entity carries the same ids under the
	    * new data set and has no resolved beans yet.
	    */
	   @Override
	   public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	   {
	       return new ShareProfileRoleImpl_Task(parentDataSet, this);
	   }
	   @Override
	   public String getTableNameInDataBase()
	   {
	       return "ShareProfileRoleImpl_Task";
	   }
	   @Override
	   public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	   {
	       return parentDataSet;
	   }
	   @Override
	   public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	   {
	       this.parentDataSet = parentDataSet;
	   }
	   @Override
	   public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey() {
	       // The Long field is unboxed into the key's long parameter, so this requires
	       // taskTemplateId to be set; with null it throws NullPointerException.
	       return new ShareProfileRoleImplTaskEntityKey(taskTemplateId);
	   }
	   @Override
	   public Row getRowWithPK()
	   {
	       // Holds only the primary key column, which is enough to identify the row but not to
	       // update its other columns.
	       Row row = new Row("ShareProfileRoleImpl_Task");
	       				row.set("TASK_TEMPLATE_ID", taskTemplateId);
	       				return row;
	   }
	   @Override
	   public Criteria getPrimaryKeyCriteria() {
	       Criteria pkCriteria = null;
	       
	       
	       Column TASK_TEMPLATE_IDColumn=new Column("ShareProfileRoleImpl_Task", "TASK_TEMPLATE_ID");
	       
	       // Comparator code 0 is the same code the equality predicates and evaluate in this class
	       // use for equal.
	       pkCriteria=new Criteria(TASK_TEMPLATE_IDColumn,taskTemplateId,0);
	       
	       
	       return pkCriteria;
	   }
	   /**
	    * Names of the primary key columns; isPrimaryKey and getPKColumnDetails read this one
	    * array.
	    */
	   private static String pkColumns[]= { 
			"TASK_TEMPLATE_ID"
	   };
	   private Long taskTemplateId;
	   private Long profileId;
	   private Long roleId;
	   /**
	    * Resolved parent entities, set by updateRelations when a lookup succeeds; each stays as it
	    * was when its lookup finds nothing.
	    */
	   private ShareComponents_Task taskTemplateIdBean;
	   private Profiles profileIdBean;
	   private Roles roleIdBean;
	   
	   /**
	    * Returns the static array itself and not a copy, so a caller writing into it changes what
	    * isPrimaryKey accepts for every instance.
	    */
	   public static String[] getPKColumnDetails()
	   {
	       return pkColumns;
	   }
	   
	   /**
	    * True only when every given name is a primary key column: isPrimaryKey("TASK_TEMPLATE_ID")
	    * is true, adding "ROLE_ID" makes it false, and an empty argument list skips the loop and
	    * returns true.
	    */
	   public static boolean isPrimaryKey(String... attrs)
	   {
	       for(int i=0;i<attrs.length;i++) {
	           if(!ArrayUtils.contains(pkColumns, attrs[i])) {
	               return false;
	           }
	       }
	       return true;
	   }
	   
	   /**
	    * Returns null both for an unknown column name and for a known column whose value is unset,
	    * so callers cannot tell the two apart.
	    */
	   public Object get(String columnName)
	   {
	       
	       if("TASK_TEMPLATE_ID".equals(columnName)) {
	           return getTaskTemplateId();
	       }
	       else if("PROFILE_ID".equals(columnName)) {
	           return getProfileId();
	       }
	       else if("ROLE_ID".equals(columnName)) {
	           return getRoleId();
	       }
	       else return null;
	   }
	   
	   public void setTaskTemplateId(Long taskTemplateId)
	   {
	       this.taskTemplateId=taskTemplateId;
	   }
	   public Long getTaskTemplateId()
	   {
	       return taskTemplateId;
	   }
	   
	   public void setProfileId(Long profileId)
	   {
	       this.profileId=profileId;
	   }
	   public Long getProfileId()
	   {
	       return profileId;
	   }
	   
	   public void setRoleId(Long roleId)
	   {
	       this.roleId=roleId;
	   }
	   public Long getRoleId()
	   {
	       return roleId;
	   }
	   
	   public void setTaskTemplateIdBean(ShareComponents_Task taskTemplateIdBean)
	   {
	       this.taskTemplateIdBean = taskTemplateIdBean;
	   }
	   public ShareComponents_Task getTaskTemplateIdBean()
	   {
	       return taskTemplateIdBean;
	   }
	   
	   public void setProfileIdBean(Profiles profileIdBean)
	   {
	       this.profileIdBean = profileIdBean;
	   }
	   public Profiles getProfileIdBean()
	   {
	       return profileIdBean;
	   }
	   
	   public void setRoleIdBean(Roles roleIdBean)
	   {
	       this.roleIdBean = roleIdBean;
	   }
	   public Roles getRoleIdBean()
	   {
	       return roleIdBean;
	   }
	   
	   /**
	    * allPredicate over a single element, so the result matches exactly when the equality
	    * predicate on taskTemplateId matches.
	    */
	   public static org.apache.commons.collections.Predicate getPKPredicate(Long taskTemplateId)
	   {
	      return PredicateUtils.allPredicate(new Predicate[]{
	          taskTemplateIdEqual(taskTemplateId)});
	   }

	/**
	 * A null row is ignored silently, while a row from another table is rejected before any field
	 * changes.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
	       if(row == null) {
	           return;
	       }
	       if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
	           throw new IllegalArgumentException("Tablenames do not match");
	       }
	       // All three columns are assigned in turn; a value that is not a Long throws
	       // ClassCastException, and fields set before it keep their new values.
	       this.setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
	       this.setProfileId((Long)row.get("PROFILE_ID"));
	       this.setRoleId((Long)row.get("ROLE_ID"));
	   }
	   /**
	    * Positions 0, 1 and 2 map to TASK_TEMPLATE_ID, PROFILE_ID and ROLE_ID, the same order
	    * toString and writeExternal use.
	    */
	   public void update(EntityRow row) throws java.sql.SQLException
	   {
	       if(row != null) {
	           if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
	           }
	           // When every column is present all three are copied; otherwise only the present
	           // positions are written, so a row carrying just position 2 changes roleId and
	           // leaves the other two ids as they were.
	           if(row.allColumnValuesPresent()) {
			this.setTaskTemplateId((Long)row.get(0));
			this.setProfileId((Long)row.get(1));
			this.setRoleId((Long)row.get(2));
	           }
	           else {
			if(row.isColumnValuePresent(0)) {
				this.setTaskTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setProfileId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setRoleId((Long)row.get(2));
			}
	           }
	       }
	   }
	   
	   /**
	    * Resolves the three foreign keys one after another against parentDataSet; an id that is
	    * null is skipped, and a non-null id needs parentDataSet to be set.
	    */
	   public void updateRelations()
	   {
	       ShareComponents_Task shareprofileroleimplTaskFkEntity = null;
	       if(this.taskTemplateId != null) {
	           // When TASK_TEMPLATE_ID is the referenced entity's whole primary key, a direct key
	           // lookup is used; otherwise the data set is searched with an equality predicate.
	           if(ShareComponents_Task.isPrimaryKey("TASK_TEMPLATE_ID")) {
			ShareComponents_Task.ShareComponentsTaskEntityKey shareprofileroleimplTaskFkEntityKey = new ShareComponents_Task.ShareComponentsTaskEntityKey(this.taskTemplateId);
			shareprofileroleimplTaskFkEntity = (ShareComponents_Task) parentDataSet.getEntity("ShareComponents_Task", shareprofileroleimplTaskFkEntityKey);
	           }
	           else {
			BeanPredicate shareprofileroleimplTaskFkPredicate = ShareComponents_Task.taskTemplateIdEqual(this.taskTemplateId);
	        	   shareprofileroleimplTaskFkEntity = (ShareComponents_Task) parentDataSet.getEntity(shareprofileroleimplTaskFkPredicate);
	           }
	       }
	       // Only a found parent is cached and recorded in the data set's relation index under the
	       // column name, linking the parent to this child.
	       if(shareprofileroleimplTaskFkEntity != null) {
	           this.setTaskTemplateIdBean(shareprofileroleimplTaskFkEntity);
	           parentDataSet.updateRelationIndex(shareprofileroleimplTaskFkEntity, this, "TASK_TEMPLATE_ID");
	       }
	       // Same lookup for Profiles: a key lookup when PROFILE_ID is its primary key, a
	       // predicate search otherwise.
	       com.zoho.creator.entitymodel.appcreator.Profiles shareprofileroleimplTaskFk1Entity = null;
	       if(this.profileId != null) {
	           if(com.zoho.creator.entitymodel.appcreator.Profiles.isPrimaryKey("PROFILE_ID")) {
			com.zoho.creator.entitymodel.appcreator.Profiles.ProfilesEntityKey shareprofileroleimplTaskFk1EntityKey = new com.zoho.creator.entitymodel.appcreator.Profiles.ProfilesEntityKey(this.profileId);
			shareprofileroleimplTaskFk1Entity = (com.zoho.creator.entitymodel.appcreator.Profiles) parentDataSet.getEntity("Profiles", shareprofileroleimplTaskFk1EntityKey);
	           }
	           else {
			BeanPredicate shareprofileroleimplTaskFk1Predicate = com.zoho.creator.entitymodel.appcreator.Profiles.profileIdEqual(this.profileId);
	        	   shareprofileroleimplTaskFk1Entity = (com.zoho.creator.entitymodel.appcreator.Profiles) parentDataSet.getEntity(shareprofileroleimplTaskFk1Predicate);
	           }
	       }
	       if(shareprofileroleimplTaskFk1Entity != null) {
	           this.setProfileIdBean(shareprofileroleimplTaskFk1Entity);
	           parentDataSet.updateRelationIndex(shareprofileroleimplTaskFk1Entity, this, "PROFILE_ID");
	       }
	       // Same lookup for Roles, keyed on ROLE_ID.
	       com.zoho.creator.entitymodel.appcreator.Roles shareprofileroleimplTaskFk2Entity = null;
	       if(this.roleId != null) {
	           if(com.zoho.creator.entitymodel.appcreator.Roles.isPrimaryKey("ROLE_ID")) {
			com.zoho.creator.entitymodel.appcreator.Roles.RolesEntityKey shareprofileroleimplTaskFk2EntityKey = new com.zoho.creator.entitymodel.appcreator.Roles.RolesEntityKey(this.roleId);
			shareprofileroleimplTaskFk2Entity = (com.zoho.creator.entitymodel.appcreator.Roles) parentDataSet.getEntity("Roles", shareprofileroleimplTaskFk2EntityKey);
	           }
	           else {
			BeanPredicate shareprofileroleimplTaskFk2Predicate = com.zoho.creator.entitymodel.appcreator.Roles.roleIdEqual(this.roleId);
	        	   shareprofileroleimplTaskFk2Entity = (com.zoho.creator.entitymodel.appcreator.Roles) parentDataSet.getEntity(shareprofileroleimplTaskFk2Predicate);
	           }
	       }
	       if(shareprofileroleimplTaskFk2Entity != null) {
	           this.setRoleIdBean(shareprofileroleimplTaskFk2Entity);
	           parentDataSet.updateRelationIndex(shareprofileroleimplTaskFk2Entity, this, "ROLE_ID");
	       }
	   }
	   /**
	    * Tests one column against a value in memory, using the operator codes the static predicate
	    * factories pass to BeanPredicate: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not
	    * in.
	    */
	   public boolean evaluate(String columnName,Object value,int operator)
	   {
	       
	       if("TASK_TEMPLATE_ID".equals(columnName)) {
	           switch(operator) {
	           case 0:
	           		return BeanPredicateUtil.equal( this.getTaskTemplateId(),value);
	           case 1:
	           		return BeanPredicateUtil.notEqual( this.getTaskTemplateId(),value);
	           case 4:
	           		// Range operators cast the value to Long and operators 8 and 9 cast it to
	           		// Collection, so a value of another type throws ClassCastException.
	           		return BeanPredicateUtil.greaterThanOrEqual( this.getTaskTemplateId(),(Long)value);
	           case 5:
	           		return BeanPredicateUtil.greaterThan( this.getTaskTemplateId(),(Long)value);
	           case 6:
	           		return BeanPredicateUtil.lessThanOrEqual( this.getTaskTemplateId(),(Long)value);
	           case 7:
	           		return BeanPredicateUtil.lessThan( this.getTaskTemplateId(),(Long)value);
	           case 8:
	           		return BeanPredicateUtil.in( this.getTaskTemplateId(),(Collection)value);
	           case 9:
	           		return BeanPredicateUtil.notIn( this.getTaskTemplateId(),(Collection)value);
	           } //endSwitch
	       }//endIf
	       else if("PROFILE_ID".equals(columnName)) {
	           switch(operator) {
	           case 0:
	           		return BeanPredicateUtil.equal( this.getProfileId(),value);
	           case 1:
	           		return BeanPredicateUtil.notEqual( this.getProfileId(),value);
	           case 4:
	           		return BeanPredicateUtil.greaterThanOrEqual( this.getProfileId(),(Long)value);
	           case 5:
	           		return BeanPredicateUtil.greaterThan( this.getProfileId(),(Long)value);
	           case 6:
	           		return BeanPredicateUtil.lessThanOrEqual( this.getProfileId(),(Long)value);
	           case 7:
	           		return BeanPredicateUtil.lessThan( this.getProfileId(),(Long)value);
	           case 8:
	           		return BeanPredicateUtil.in( this.getProfileId(),(Collection)value);
	           case 9:
	           		return BeanPredicateUtil.notIn( this.getProfileId(),(Collection)value);
	           } //endSwitch
	       }//endIf
	       else if("ROLE_ID".equals(columnName)) {
	           switch(operator) {
	           case 0:
	           		return BeanPredicateUtil.equal( this.getRoleId(),value);
	           case 1:
	           		return BeanPredicateUtil.notEqual( this.getRoleId(),value);
	           case 4:
	           		return BeanPredicateUtil.greaterThanOrEqual( this.getRoleId(),(Long)value);
	           case 5:
	           		return BeanPredicateUtil.greaterThan( this.getRoleId(),(Long)value);
	           case 6:
	           		return BeanPredicateUtil.lessThanOrEqual( this.getRoleId(),(Long)value);
	           case 7:
	           		return BeanPredicateUtil.lessThan( this.getRoleId(),(Long)value);
	           case 8:
	           		return BeanPredicateUtil.in( this.getRoleId(),(Collection)value);
	           case 9:
	           		return BeanPredicateUtil.notIn( this.getRoleId(),(Collection)value);
	           } //endSwitch
	       }//endIf
	       // Reached for an unknown column name or for an operator code outside the handled set,
	       // such as 2 or 3.
	       return false;
	   }//endEvaluate
	   
	   /**
	    * Equality looks only at the primary key, so rows with the same taskTemplateId but
	    * different profile or role ids are equal.
	    */
	   @Override
	   public boolean equals(Object object)
	   {
	       if(object == null) {
	           return false;
	       }
	       if(this == object) {
	           return true;
	       }
	       if(! (object instanceof ShareProfileRoleImpl_Task)) {
	           return false;
	       }
	       ShareProfileRoleImpl_Task passedShareProfileRoleImpl_Task = (ShareProfileRoleImpl_Task) object;
	       boolean isPassedTaskTemplateIdNull = passedShareProfileRoleImpl_Task.getTaskTemplateId() == null;
	       boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
	       // Both ids non-null: compare values; exactly one null: unequal; both null: fall through
	       // to true.
	       if((!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull)) {
	           if(!passedShareProfileRoleImpl_Task.getTaskTemplateId().equals(this.taskTemplateId)) {
	               return false;
	           }
	       }
	       else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
	           return false;
	       }
	       return true;
	   }//end equals
	   
	   /**
	    * Adds the key's hash to the -1 sentinel on first use; for taskTemplateId 5 this gives -1 +
	    * 5 = 4, which later calls return unchanged.
	    */
	   @Override
	   public int hashCode()
	   {
	       if(this.hashCode == -1) {
	           
	           
	           // With a null key nothing is added, the field stays -1, and the method returns -1.
	           if(this.taskTemplateId != null) {
	               this.hashCode += this.taskTemplateId.hashCode();
	           }
	       }
	       return this.hashCode;
	   }
	   /**
	    * Output looks like
	    * ShareProfileRoleImpl_Task={TASK_TEMPLATE_ID=7,PROFILE_ID=null,ROLE_ID=3}.
	    */
	   @Override
	   public String toString()
	   {
	       String eq="=";
	       String cm=",";
	       StringBuilder sb = new StringBuilder();
	       sb.append(this.getTableNameInDataBase());
	       sb.append(eq);
	       sb.append("{");
	       sb.append("TASK_TEMPLATE_ID");
	       sb.append(eq);
	       sb.append(this.getTaskTemplateId());
	       sb.append(cm);
	       sb.append("PROFILE_ID");
	       sb.append(eq);
	       sb.append(this.getProfileId());
	       sb.append(cm);
	       sb.append("ROLE_ID");
	       sb.append(eq);
	       sb.append(this.getRoleId());
	       sb.append("}");
	       return sb.toString();
	   }
	   /**
	    * Writes each id as a marker byte, 'p' for null or 's' followed by the 8-byte long; ids 7,
	    * null, 3 give 's',7,'p','s',3, which is 19 bytes.
	    */
	   public void writeExternal(ObjectOutput out) throws IOException
	   {
	       if(this.taskTemplateId == null) {
	           out.writeByte('p');
	       }
	       else {
	           out.writeByte('s');
	           out.writeLong(this.taskTemplateId);
	       }
	       if(this.profileId == null) {
	           out.writeByte('p');
	       }
	       else {
	           out.writeByte('s');
	           out.writeLong(this.profileId);
	       }
	       if(this.roleId == null) {
	           out.writeByte('p');
	       }
	       else {
	           out.writeByte('s');
	           out.writeLong(this.roleId);
	       }
	       
	   }
	   /**
	    * Reads in the same order writeExternal writes; any marker other than 'p' is followed by a
	    * long, and a 'p' leaves the field at the null the no-arg constructor gave it.
	    */
	   public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	   {
	       if(in.readByte() != 'p') {
	           this.taskTemplateId = in.readLong();
	       }
	       if(in.readByte() != 'p') {
	           this.profileId = in.readLong();
	       }
	       if(in.readByte() != 'p') {
	           this.roleId = in.readLong();
	       }
	       
	   }  
	   /**
	    * Each factory below pairs a column with one operator code that evaluate understands, for
	    * example 0 for equality here.
	    */
	   public static BeanPredicate taskTemplateIdEqual(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,0);
	   }
	   public static BeanPredicate taskTemplateIdGreaterThanOrEqual(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,4);
	   }
	   public static BeanPredicate taskTemplateIdGreaterThan(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,5);
	   }
	   /**
	    * Operators 8 and 9 take a List, which evaluate reads as a Collection.
	    */
	   public static BeanPredicate taskTemplateIdIn(List<Long> taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,8);
	   }
	   public static BeanPredicate taskTemplateIdLessThanOrEqual(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,6);
	   }
	   public static BeanPredicate taskTemplateIdLessThan(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,7);
	   }
	   public static BeanPredicate taskTemplateIdNotEqual(Long taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,1);
	   }
	   public static BeanPredicate taskTemplateIdNotIn(List<Long> taskTemplateId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","TASK_TEMPLATE_ID",taskTemplateId,9);
	   }
	   /**
	    * PROFILE_ID factories use the same codes as the TASK_TEMPLATE_ID ones.
	    */
	   public static BeanPredicate profileIdEqual(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,0);
	   }
	   public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,4);
	   }
	   public static BeanPredicate profileIdGreaterThan(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,5);
	   }
	   public static BeanPredicate profileIdIn(List<Long> profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,8);
	   }
	   public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,6);
	   }
	   public static BeanPredicate profileIdLessThan(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,7);
	   }
	   public static BeanPredicate profileIdNotEqual(Long profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,1);
	   }
	   public static BeanPredicate profileIdNotIn(List<Long> profileId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","PROFILE_ID",profileId,9);
	   }
	   /**
	    * ROLE_ID factories use the same codes as well.
	    */
	   public static BeanPredicate roleIdEqual(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,0);
	   }
	   public static BeanPredicate roleIdGreaterThanOrEqual(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,4);
	   }
	   public static BeanPredicate roleIdGreaterThan(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,5);
	   }
	   public static BeanPredicate roleIdIn(List<Long> roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,8);
	   }
	   public static BeanPredicate roleIdLessThanOrEqual(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,6);
	   }
	   public static BeanPredicate roleIdLessThan(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,7);
	   }
	   public static BeanPredicate roleIdNotEqual(Long roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,1);
	   }
	   public static BeanPredicate roleIdNotIn(List<Long> roleId)
	   {
	      return new BeanPredicate("ShareProfileRoleImpl_Task","ROLE_ID",roleId,9);
	   }
	   /**
	    * Join with ShareComponents_Task as the base table and this table as the referencing one,
	    * matched on TASK_TEMPLATE_ID on both sides.
	    */
	   public static Join getTaskTemplateIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"TASK_TEMPLATE_ID"
	      }; 
	      String refCols[]={
	  		"TASK_TEMPLATE_ID"
	      };
	      return new Join("ShareComponents_Task","ShareProfileRoleImpl_Task",baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * Swaps the two tables; the column arrays are swapped too, but both hold the same name, so
	    * the matched columns are unchanged.
	    */
	   public static Join getReversedTaskTemplateIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"TASK_TEMPLATE_ID"
	      }; 
	      String refCols[]={
	  		"TASK_TEMPLATE_ID"
	      };
	      return new Join("ShareProfileRoleImpl_Task","ShareComponents_Task",refCols,baseCols,joinType);
	   } //end  method
	   
	   /**
	    * A null or empty alias falls back to the plain table name for that side.
	    */
	   public static Join getTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"TASK_TEMPLATE_ID"
	      }; 
	      String refCols[]={
	  		"TASK_TEMPLATE_ID"
	      };
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("ShareComponents_Task", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("ShareComponents_Task");
	      } //end if
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("ShareProfileRoleImpl_Task", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * baseTableAlias applies to this table and refTableAlias to ShareComponents_Task, the
	    * reverse of the sides in the non-reversed builder.
	    */
	   public static Join getReversedTaskTemplateIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"TASK_TEMPLATE_ID"
	      }; 
	      String refCols[]={
	  		"TASK_TEMPLATE_ID"
	      };
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("ShareComponents_Task", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("ShareComponents_Task");
	      } //end if
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * Same builder pattern as the task template join, for Profiles on PROFILE_ID.
	    */
	   public static Join getProfileIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"PROFILE_ID"
	      }; 
	      String refCols[]={
	  		"PROFILE_ID"
	      };
	      return new Join("Profiles","ShareProfileRoleImpl_Task",baseCols,refCols,joinType);
	   } //end  method
	   
	   public static Join getReversedProfileIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"PROFILE_ID"
	      }; 
	      String refCols[]={
	  		"PROFILE_ID"
	      };
	      return new Join("ShareProfileRoleImpl_Task","Profiles",refCols,baseCols,joinType);
	   } //end  method
	   
	   public static Join getProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"PROFILE_ID"
	      }; 
	      String refCols[]={
	  		"PROFILE_ID"
	      };
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("Profiles", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("Profiles");
	      } //end if
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("ShareProfileRoleImpl_Task", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * Here baseTableAlias names this table and refTableAlias names Profiles.
	    */
	   public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"PROFILE_ID"
	      }; 
	      String refCols[]={
	  		"PROFILE_ID"
	      };
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("Profiles", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("Profiles");
	      } //end if
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * Same builder pattern for Roles on ROLE_ID.
	    */
	   public static Join getRoleIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"ROLE_ID"
	      }; 
	      String refCols[]={
	  		"ROLE_ID"
	      };
	      return new Join("Roles","ShareProfileRoleImpl_Task",baseCols,refCols,joinType);
	   } //end  method
	   
	   public static Join getReversedRoleIdJoin(int joinType)
	   {
	      String baseCols[]={
	  		"ROLE_ID"
	      }; 
	      String refCols[]={
	  		"ROLE_ID"
	      };
	      return new Join("ShareProfileRoleImpl_Task","Roles",refCols,baseCols,joinType);
	   } //end  method
	   
	   public static Join getRoleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"ROLE_ID"
	      }; 
	      String refCols[]={
	  		"ROLE_ID"
	      };
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("Roles", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("Roles");
	      } //end if
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("ShareProfileRoleImpl_Task", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	   
	   /**
	    * Here baseTableAlias names this table and refTableAlias names Roles; an empty alias is
	    * treated like null.
	    */
	   public static Join getReversedRoleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	   {
	      String baseCols[]={
	  		"ROLE_ID"
	      }; 
	      String refCols[]={
	  		"ROLE_ID"
	      };
	      Table refTable;
	      if(refTableAlias!=null && !refTableAlias.isEmpty()) {
	   	   refTable = new Table("Roles", refTableAlias);
	      }
	      else {
	   	   refTable = new Table("Roles");
	      } //end if
	      Table baseTable;
	      if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task", baseTableAlias);
	      }
	      else {
	   	   baseTable = new Table("ShareProfileRoleImpl_Task");
	      }//end if
	      return new Join(baseTable,refTable,baseCols,refCols,joinType);
	   } //end  method
	

}
