/*
 * Holds one row of the Form_Component_Order_Tracking table as a bean whose identity is the pair
 * FORM_ID and COMPONENT_TYPE, with five further nullable Long columns. Values arrive through
 * update(Row) or update(EntityRow). After that, updateRelations looks up the referenced
 * WebApplication, Form and MyUsers beans in the owning EntityDataSet and records each link there.
 * In-memory filtering goes through evaluate, driven by integer operator codes that the static
 * BeanPredicate factories supply, while getPrimaryKeyCriteria and the static Join builders produce
 * query objects for the database side. The seven values are written and read in one fixed order by
 * the Externalizable pair.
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
import org.apache.commons.lang.ArrayUtils;

/**
 * Because the class is Externalizable, Java rebuilds an instance with the public no-argument
 * constructor and then calls readExternal, so that constructor must stay. Only the seven column
 * values cross that boundary, never the data set or the related beans.
 */
public class Form_Component_Order_Tracking implements Entity,Externalizable {
	
	static final long serialVersionUID = 278044785L;
	
	/**
	 * Cached result of hashCode. The value -1 marks it as not yet computed, and every constructor
	 * sets it to that value.
	 */
	private int hashCode=-1;
	/**
	 * The data set this bean belongs to. updateRelations reads through it to resolve foreign keys
	 * and to record relation links, so it must be set before that method runs with any non-null
	 * foreign key.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Leaves parentDataSet null. Deserialization uses this constructor, and so do callers that
	 * attach the bean later through setParentDataSet.
	 */
	public  Form_Component_Order_Tracking() {
		this.hashCode=-1;
	}
	public  Form_Component_Order_Tracking(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	 /**
	  * Copies the seven column values from sourceBean into a bean owned by the given data set. The
	  * related beans are not carried over and the hash cache starts again at -1, so
	  * updateRelations must run against the new set to relink them.
	  */
	 public  Form_Component_Order_Tracking(EntityDataSet parentDataSet,Form_Component_Order_Tracking sourceBean){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		formId=sourceBean.getFormId();
		componentType=sourceBean.getComponentType();
		applicationId=sourceBean.getApplicationId();
		createdDatetime=sourceBean.getCreatedDatetime();
		modifiedDatetime=sourceBean.getModifiedDatetime();
		createdBy=sourceBean.getCreatedBy();
		modifiedBy=sourceBean.getModifiedBy();
	}
	/**
	 * Value key for the two-column primary key, in FORM_ID then COMPONENT_TYPE order. It holds
	 * primitives, so it can only represent rows whose two key columns are both set, and its hash
	 * is fixed at construction.
	 */
	public static class FormComponentOrderTrackingEntityKey implements EntityKey{
		private final int hashcode;
		
		private final long formId;
		private final int componentType;
		
		/**
		 * Generic form used by getPrimaryKey. The array must hold exactly two entries, a Long then
		 * an Integer. Any other length throws RuntimeException, another type throws
		 * ClassCastException, and a null entry throws NullPointerException when it is unboxed.
		 */
		protected FormComponentOrderTrackingEntityKey(Object... pkColArray)
		{
		if(pkColArray.length!=2){
		throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
		formId=(Long)pkColArray[0];
		componentType=(Integer)pkColArray[1];
		int hashValue=-1;
		// The hash starts at -1 and adds both parts, so formId 5 and componentType 2 give -1 + 5 +
		// 2 = 6. Long.hashCode folds the high and low 32 bits together, which for a small
		// non-negative id is the id itself.
		hashValue+=Long.hashCode(formId);
		hashValue+=Integer.hashCode(componentType);
		hashcode=hashValue;
		}
		
		/**
		 * Computes the same hash as the varargs form, so a key built here from (5, 2) equals and
		 * hashes like one built by getPrimaryKey for a bean holding 5 and 2.
		 */
		public FormComponentOrderTrackingEntityKey(long formId,int componentType)
		{
			this.formId=formId;
			this.componentType=componentType;
			int hashValue=-1;
			hashValue+=Long.hashCode(formId);
			hashValue+=Integer.hashCode(componentType);
			
			hashcode=hashValue;
		}
		/**
		 * Compares both parts as primitives. Because of the instanceof check, a key from another
		 * entity class is never equal, even with the same numbers.
		 */
		public boolean equals(Object object){
			if (object==null) {
				return false;
			}
			if (this==object) {
				return true;
			}

			if (!(object instanceof FormComponentOrderTrackingEntityKey)){
				return false;	
			}
			FormComponentOrderTrackingEntityKey passedEntityKey = (FormComponentOrderTrackingEntityKey) object;
			if (this.formId != passedEntityKey.formId) {
				return false;
			}
			if (this.componentType != passedEntityKey.componentType) {
				return false;
			}
			return true;
		}
		public int hashCode() {
			return this.hashcode;
		}
		/**
		 * Renders the two parts in brackets, for example [5,2] for formId 5 and componentType 2.
		 */
		public String toString(){
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.formId);
			sb.append(comma);
			sb.append(this.componentType);
			sb.append(rightBrace);
			
			return sb.toString();
			
		}

	}
	/**
	 * Returns a new bean holding this bean's column values but owned by parentDataSet. See the
	 * copy constructor for what is not copied.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Form_Component_Order_Tracking(parentDataSet,this);
	}
	/**
	 * This table name is used for Row objects, for the table check in both update methods, and as
	 * the prefix in toString.
	 */
	public String getTableNameInDataBase(){
		return "Form_Component_Order_Tracking";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Both key fields must be non-null here, since the key constructor unboxes them. A bean whose
	 * key columns are unset throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = new Object[]{
		formId,
		componentType,
		}; 
		return new FormComponentOrderTrackingEntityKey(pkValues);
	}

	/**
	 * Builds a Row carrying only the two key columns, which is enough to identify this record
	 * without its other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row(this.getTableNameInDataBase());
		row.set("FORM_ID", formId);
		row.set("COMPONENT_TYPE", componentType);
		return row;
	}
	/**
	 * Produces FORM_ID = formId AND COMPONENT_TYPE = componentType. It uses comparison code 0, the
	 * same code the Equal factories below pass for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria =null; 
	 	Predicate[] pkPredicates = new Predicate[2];
		Column FORM_IDColumn = new Column("Form_Component_Order_Tracking","FORM_ID");
		pkCriteria = new Criteria(FORM_IDColumn,formId,0);
		Column COMPONENT_TYPEColumn = new Column("Form_Component_Order_Tracking","COMPONENT_TYPE");
		pkCriteria=pkCriteria.and(new Criteria(COMPONENT_TYPEColumn,componentType,0));
		return pkCriteria; 
	}
	 /**
	  * Key column names in the same order as the key constructor arguments. getPKColumnDetails and
	  * isPrimaryKey both read this array.
	  */
	 private static String[] pkColumns = {
		"FORM_ID",
		"COMPONENT_TYPE",
		};
	
	
	/**
	 * Column values, all nullable, where null means the column has no value. evaluate, equals,
	 * toString and writeExternal each handle that case explicitly.
	 */
	private Long formId;
	private Integer componentType;
	private Long applicationId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	
	/**
	 * Related beans, filled in only by updateRelations or their setters. They take no part in
	 * equals, hashCode, copying or serialization.
	 */
	private WebApplication applicationIdBean;
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column. For example, ("FORM_ID") and
	 * ("COMPONENT_TYPE","FORM_ID") give true, while ("FORM_ID","APPLICATION_ID") gives false. With
	 * no names at all, the loop does not run and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks a value up by its database column name. An unknown name gives null, which a caller
	 * cannot tell apart from a column that is set to null.
	 */
	public Object get(String columnName) {
		if("FORM_ID".equals(columnName)) {
			return getFormId();
		}
		if("COMPONENT_TYPE".equals(columnName)) {
			return getComponentType();
		}
		if("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		}
		if("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		return null;
	}

	public void setFormId(Long formId){
		this.formId=formId;
	}
	public Long getFormId(){
		return this.formId;
	}

	public void setComponentType(Integer componentType){
		this.componentType=componentType;
	}
	public Integer getComponentType(){
		return this.componentType;
	}

	public void setApplicationId(Long applicationId){
		this.applicationId=applicationId;
	}
	public Long getApplicationId(){
		return this.applicationId;
	}

	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}
	public Long getCreatedBy(){
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean = applicationIdBean;
	}
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}
	public void setFormIdBean(Form formIdBean){
		this.formIdBean = formIdBean;
	}
	public Form getFormIdBean(){
		return this.formIdBean;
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
	 * Combines the two Equal predicates with PredicateUtils.allPredicate, so the result matches
	 * only when both FORM_ID and COMPONENT_TYPE match.
	 */
	public static Predicate getPKPredicate(Long formId,Integer componentType){
		return PredicateUtils.allPredicate(new Predicate[]{Form_Component_Order_Tracking.formIdEqual(formId),Form_Component_Order_Tracking.componentTypeEqual(componentType)});
	}
	
	/**
	 * Replaces all seven values from a database Row, writing null wherever the row holds none. A
	 * null row is ignored and leaves the bean unchanged.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		// Rejects a row from another table before any field is touched, so a mismatch leaves the
		// bean as it was.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		 throw new IllegalArgumentException("Tablenames do not match");
		// The casts assume FORM_ID comes back as a Long and COMPONENT_TYPE as an Integer. Another
		// type throws ClassCastException partway through, and any fields set before that point
		// keep their new values.
		this.setFormId((Long)row.get("FORM_ID"));
		this.setComponentType((Integer)row.get("COMPONENT_TYPE"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
	}
	/**
	 * Reads values by position, 0 to 6, in the order FORM_ID, COMPONENT_TYPE, APPLICATION_ID,
	 * CREATED_DATETIME, MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY. That order must match the
	 * EntityRow's columns for this table.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		 throw new IllegalArgumentException("Table names do not match");
		// When every column is present, all seven are set at once. Otherwise only present
		// positions are copied, so a row carrying just position 4 changes modifiedDatetime and
		// keeps the other six values.
		if(row.allColumnValuesPresent()) {
			this.setFormId((Long)row.get(0));
			this.setComponentType((Integer)row.get(1));
			this.setApplicationId((Long)row.get(2));
			this.setCreatedDatetime((Long)row.get(3));
			this.setModifiedDatetime((Long)row.get(4));
			this.setCreatedBy((Long)row.get(5));
			this.setModifiedBy((Long)row.get(6));
		} else {
			if(row.isColumnValuePresent(0)) {
				this.setFormId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setComponentType((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				this.setApplicationId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				this.setCreatedDatetime((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				this.setModifiedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				this.setCreatedBy((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				this.setModifiedBy((Long)row.get(6));
			}
		}
	}
	/**
	 * Resolves each of the four foreign keys in turn. A null id, or a lookup that finds nothing,
	 * leaves the matching bean field as it was and records no relation.
	 */
	public void updateRelations(){
			WebApplication formComponentOrderTrackingFkEntity=null;
			if(applicationId!=null){
				// When the referenced table's key is exactly this column, the lookup goes through
				// the target's entity key. Otherwise it uses an equality BeanPredicate on that
				// column.
				if(WebApplication.isPrimaryKey("APPLICATION_ID")){
					WebApplication.WebApplicationEntityKey formComponentOrderTrackingFkPredicate = new WebApplication.WebApplicationEntityKey(applicationId);
					formComponentOrderTrackingFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication",formComponentOrderTrackingFkPredicate);

				}
				else {
					BeanPredicate formComponentOrderTrackingFkPredicate = WebApplication.applicationIdEqual(applicationId);
					formComponentOrderTrackingFkEntity = (WebApplication)this.parentDataSet.getEntity(formComponentOrderTrackingFkPredicate);
				}
			}
			if(formComponentOrderTrackingFkEntity!=null) {
				this.setApplicationIdBean(formComponentOrderTrackingFkEntity);
				// Registers the link under this table's column name in the data set's relation
				// index, together with the WebApplication and this bean.
				this.parentDataSet.updateRelationIndex(formComponentOrderTrackingFkEntity,this,"APPLICATION_ID");
			}
		Form formComponentOrderTrackingFk1Entity=null;
			// FORM_ID is both part of this bean's own key and a reference to Form, so the same
			// value identifies this row and its parent form.
			if(formId!=null){
				if(Form.isPrimaryKey("FORM_ID")){
					Form.FormEntityKey formComponentOrderTrackingFk1Predicate = new Form.FormEntityKey(formId);
					formComponentOrderTrackingFk1Entity = (Form)this.parentDataSet.getEntity("Form",formComponentOrderTrackingFk1Predicate);

				}
				else {
					BeanPredicate formComponentOrderTrackingFk1Predicate = Form.formIdEqual(formId);
					formComponentOrderTrackingFk1Entity = (Form)this.parentDataSet.getEntity(formComponentOrderTrackingFk1Predicate);
				}
			}
			if(formComponentOrderTrackingFk1Entity!=null) {
				this.setFormIdBean(formComponentOrderTrackingFk1Entity);
				this.parentDataSet.updateRelationIndex(formComponentOrderTrackingFk1Entity,this,"FORM_ID");
			}
		MyUsers formComponentOrderTrackingFk2Entity=null;
			// CREATED_BY and MODIFIED_BY both point at MyUsers, matched on its USER_ID column.
			// Each is recorded under its own column name, so the two links stay apart even when
			// they name the same user.
			if(createdBy!=null){
				if(MyUsers.isPrimaryKey("USER_ID")){
					MyUsers.MyUsersEntityKey formComponentOrderTrackingFk2Predicate = new MyUsers.MyUsersEntityKey(createdBy);
					formComponentOrderTrackingFk2Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers",formComponentOrderTrackingFk2Predicate);

				}
				else {
					BeanPredicate formComponentOrderTrackingFk2Predicate = MyUsers.userIdEqual(createdBy);
					formComponentOrderTrackingFk2Entity = (MyUsers)this.parentDataSet.getEntity(formComponentOrderTrackingFk2Predicate);
				}
			}
			if(formComponentOrderTrackingFk2Entity!=null) {
				this.setCreatedByBean(formComponentOrderTrackingFk2Entity);
				this.parentDataSet.updateRelationIndex(formComponentOrderTrackingFk2Entity,this,"CREATED_BY");
			}
		MyUsers formComponentOrderTrackingFk3Entity=null;
			if(modifiedBy!=null){
				if(MyUsers.isPrimaryKey("USER_ID")){
					MyUsers.MyUsersEntityKey formComponentOrderTrackingFk3Predicate = new MyUsers.MyUsersEntityKey(modifiedBy);
					formComponentOrderTrackingFk3Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers",formComponentOrderTrackingFk3Predicate);

				}
				else {
					BeanPredicate formComponentOrderTrackingFk3Predicate = MyUsers.userIdEqual(modifiedBy);
					formComponentOrderTrackingFk3Entity = (MyUsers)this.parentDataSet.getEntity(formComponentOrderTrackingFk3Predicate);
				}
			}
			if(formComponentOrderTrackingFk3Entity!=null) {
				this.setModifiedByBean(formComponentOrderTrackingFk3Entity);
				this.parentDataSet.updateRelationIndex(formComponentOrderTrackingFk3Entity,this,"MODIFIED_BY");
			}
		}
	/**
	 * Tests one column against a value for in-memory filtering. The operator codes are those the
	 * factories below assign: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
	 * equal, 7 less, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName,Object value,int operator) {
		if("FORM_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getFormId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getFormId(),value);

				// Range operators cast value to this column's type, so a value of another type
				// throws ClassCastException instead of returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getFormId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getFormId(),(Long)value);

				// For codes 8 and 9 the value must be a Collection, such as the List the In and
				// NotIn factories accept.
				case 8:
					return BeanPredicateUtil.in(getFormId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getFormId(),(Collection)value);
				// Codes 2 and 3, and any code outside 0, 1 and 4 to 9, match nothing.
				default:
					return false;
			}
		}
		if("COMPONENT_TYPE".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getComponentType(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getComponentType(),value);

				case 4:
					// COMPONENT_TYPE is the only Integer column, so its range operators cast value
					// to Integer; a Long value here throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getComponentType(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getComponentType(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getComponentType(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getComponentType(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(getComponentType(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getComponentType(),(Collection)value);
				default:
					return false;
			}
		}
		if("APPLICATION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getApplicationId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)value);
				default:
					return false;
			}
		}
		if("CREATED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedDatetime(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getCreatedDatetime(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getCreatedDatetime(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection)value);
				default:
					return false;
			}
		}
		if("MODIFIED_DATETIME".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedDatetime(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getModifiedDatetime(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getModifiedDatetime(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection)value);
				default:
					return false;
			}
		}
		if("CREATED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getCreatedBy(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getCreatedBy(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getCreatedBy(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getCreatedBy(),(Collection)value);
				default:
					return false;
			}
		}
		if("MODIFIED_BY".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(getModifiedBy(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getModifiedBy(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getModifiedBy(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getModifiedBy(),(Collection)value);
				default:
					return false;
			}
		}
		// A column name outside these seven matches nothing, whatever the operator.
		return false;
	}


	/**
	 * Equality uses only the two key columns and ignores the other five and the related beans. Two
	 * beans for the same key with different timestamps are therefore equal.
	 */
	public boolean equals(Object object) {
		if (object==null) {
			return false;
		}
		if (this==object) {
			return true;
		}
		if (!(object instanceof Form_Component_Order_Tracking)){
			return false;	
		}
		
		Form_Component_Order_Tracking passedForm_Component_Order_Tracking = (Form_Component_Order_Tracking) object;
			// Two nulls count as equal, a null and a value differ, and two values are compared
			// with equals. The same rule then runs for componentType.
			boolean isPassedFormIdNull=passedForm_Component_Order_Tracking.getFormId() == null;
			boolean isThisFormIdNull=formId == null;
			if(!isPassedFormIdNull && !isThisFormIdNull){
				if(!passedForm_Component_Order_Tracking.getFormId().equals(this.formId)) {
					return false;
				}
			}
			else if (isPassedFormIdNull!=isThisFormIdNull) {
				return false;
			}
			boolean isPassedComponentTypeNull=passedForm_Component_Order_Tracking.getComponentType() == null;
			boolean isThisComponentTypeNull=componentType == null;
			if(!isPassedComponentTypeNull && !isThisComponentTypeNull){
				if(!passedForm_Component_Order_Tracking.getComponentType().equals(this.componentType)) {
					return false;
				}
			}
			else if (isPassedComponentTypeNull!=isThisComponentTypeNull) {
				return false;
			}

		return true;
	}
	/**
	 * Computed on the first call, while the cache still holds -1, by adding each non-null key part
	 * to it. So (5, 2) gives 6, as the key class does, and (null, 2) gives 1. If the sum is itself
	 * -1, as with formId 0 and componentType null, it is computed again on every call.
	 */
	public int hashCode() {
		if(hashCode==-1){
			if(formId!=null) {
				hashCode+=formId.hashCode();
			}
			if(componentType!=null) {
				hashCode+=componentType.hashCode();
			}

		}
		return hashCode;
	}
	/**
	 * Lists all seven columns, printing null where a value is unset. For example:
	 * Form_Component_Order_Tracking={FORM_ID=5,COMPONENT_TYPE=2,APPLICATION_ID=null,CREATED_DATETIME=null,MODIFIED_DATETIME=null,CREATED_BY=null,MODIFIED_BY=null}.
	 */
	public String toString(){

		String equal="=";
 		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(this.getComponentType());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}

	
	/**
	 * Writes the seven values in column order, each as a marker byte followed by the value only
	 * when it is set: 112 alone for null, or 115 then the value. A bean with only formId set
	 * therefore takes 1 + 8 bytes for formId plus one byte for each of the other six, 15 bytes in
	 * all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
			if (formId==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(formId);

		}
			if (componentType==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			// componentType is written with writeInt as four bytes and must be read back with
			// readInt, unlike the six Long columns.
			out.writeInt(componentType);

		}
			if (applicationId==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(applicationId);

		}
			if (createdDatetime==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdDatetime);

		}
			if (modifiedDatetime==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(modifiedDatetime);

		}
			if (createdBy==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(createdBy);

		}
			if (modifiedBy==null){
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(modifiedBy);

		}

	}
	/**
	 * Reads the same seven slots in the same order as writeExternal, so any change to either
	 * method's order or value types must be made in both.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			// A 112 marker means no value follows, and the field keeps its current value, which is
			// null for a bean made by the no-argument constructor. Any other marker byte is taken
			// to mean a value follows.
			if(in.readByte()==112)
			{
			}
			else {
			formId = in.readLong();

			}
			if(in.readByte()==112)
			{
			}
			else {
			componentType = in.readInt();

			}
			if(in.readByte()==112)
			{
			}
			else {
			applicationId = in.readLong();

			}
			if(in.readByte()==112)
			{
			}
			else {
			createdDatetime = in.readLong();

			}
			if(in.readByte()==112)
			{
			}
			else {
			modifiedDatetime = in.readLong();

			}
			if(in.readByte()==112)
			{
			}
			else {
			createdBy = in.readLong();

			}
			if(in.readByte()==112)
			{
			}
			else {
			modifiedBy = in.readLong();

			}

	}

	/**
	 * Each factory pairs a column of this table with a value and an operator code, and the codes
	 * match the cases in evaluate. For example, formIdEqual(5L) selects beans whose FORM_ID equals
	 * 5.
	 */
	public static BeanPredicate formIdEqual(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,5);
	}
	/**
	 * In and NotIn take a List of values and use codes 8 and 9, which evaluate checks as
	 * Collection membership.
	 */
	public static BeanPredicate formIdIn(List<Long> formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId){
		return new BeanPredicate("Form_Component_Order_Tracking","FORM_ID",formId,9);
	}	
	/**
	 * The COMPONENT_TYPE factories follow the same code scheme but carry Integer values, matching
	 * the Integer casts in evaluate.
	 */
	public static BeanPredicate componentTypeEqual(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,0);
	}
	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,4);
	}
	public static BeanPredicate componentTypeGreaterThan(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,5);
	}
	public static BeanPredicate componentTypeIn(List<Integer> componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,8);
	}
	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,6);
	}
	public static BeanPredicate componentTypeLessThan(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,7);
	}
	public static BeanPredicate componentTypeNotEqual(Integer componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,1);
	}
	public static BeanPredicate componentTypeNotIn(List<Integer> componentType){
		return new BeanPredicate("Form_Component_Order_Tracking","COMPONENT_TYPE",componentType,9);
	}	
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Form_Component_Order_Tracking","APPLICATION_ID",applicationId,9);
	}	
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_DATETIME",createdDatetime,9);
	}	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_DATETIME",modifiedDatetime,9);
	}	
	/**
	 * The CREATED_BY and MODIFIED_BY factories compare the stored user id values, not the related
	 * MyUsers beans, so they work even when updateRelations has not run.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Form_Component_Order_Tracking","CREATED_BY",createdBy,9);
	}	
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Form_Component_Order_Tracking","MODIFIED_BY",modifiedBy,9);
	}	

	/**
	 * Join with WebApplication as the base table and this table as the referenced one, matching
	 * APPLICATION_ID on both sides. joinType is passed through unchanged.
	 */
	public static Join getApplicationIdJoin( int joinType ) {

		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Join applicationIdJoin =new Join( "WebApplication","Form_Component_Order_Tracking",baseColumns,refColumns,joinType );
		return applicationIdJoin;
	}
	/**
	 * The reversed form puts this table on the base side and WebApplication on the referenced
	 * side, using the same column pair.
	 */
	public static Join getReversedApplicationIdJoin( int joinType ){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Join reversedApplicationIdJoin = new Join( "Form_Component_Order_Tracking","WebApplication",baseColumns,refColumns,joinType );
		return reversedApplicationIdJoin;
	}
	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the plain table name
	 * is used. Passing null for both aliases gives the same tables as the one-argument form.
	 */
	public static Join getApplicationIdJoin( int joinType,String baseTableAlias, String refTableAlias ) {

		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		// baseTableAlias names WebApplication here, because the alias arguments follow the base
		// and referenced tables of this forward join.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("WebApplication",baseTableAlias):new Table("WebApplication");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",refTableAlias):new Table("Form_Component_Order_Tracking");
		Join applicationIdJoin =new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return applicationIdJoin;
	}
	/**
	 * In this reversed alias form, baseTableAlias names this table and refTableAlias names
	 * WebApplication, the opposite of the forward form.
	 */
	public static Join getReversedApplicationIdJoin( int joinType,String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("WebApplication",refTableAlias):new Table("WebApplication");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",baseTableAlias):new Table("Form_Component_Order_Tracking");
		Join reversedApplicationIdJoin = new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return reversedApplicationIdJoin;
	}

	/**
	 * FORM_ID links this table to Form through a column of the same name on both sides.
	 */
	public static Join getFormIdJoin( int joinType ) {

		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Join formIdJoin =new Join( "Form","Form_Component_Order_Tracking",baseColumns,refColumns,joinType );
		return formIdJoin;
	}
	public static Join getReversedFormIdJoin( int joinType ){
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		Join reversedFormIdJoin = new Join( "Form_Component_Order_Tracking","Form",baseColumns,refColumns,joinType );
		return reversedFormIdJoin;
	}
	public static Join getFormIdJoin( int joinType,String baseTableAlias, String refTableAlias ) {

		String[] baseColumns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",refTableAlias):new Table("Form_Component_Order_Tracking");
		Join formIdJoin =new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return formIdJoin;
	}
	public static Join getReversedFormIdJoin( int joinType,String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"FORM_ID"};
		String[] baseColumns = {"FORM_ID"};
		// As in the other reversed forms, refTableAlias applies to Form and baseTableAlias to this
		// table.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",baseTableAlias):new Table("Form_Component_Order_Tracking");
		Join reversedFormIdJoin = new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return reversedFormIdJoin;
	}

	/**
	 * Here the column names differ: MyUsers.USER_ID on the base side is matched to this table's
	 * CREATED_BY.
	 */
	public static Join getCreatedByJoin( int joinType ) {

		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Join createdByJoin =new Join( "MyUsers","Form_Component_Order_Tracking",baseColumns,refColumns,joinType );
		return createdByJoin;
	}
	/**
	 * In the reversed form, CREATED_BY becomes the base column and USER_ID the referenced one,
	 * since each column array follows its own table.
	 */
	public static Join getReversedCreatedByJoin( int joinType ){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Join reversedCreatedByJoin = new Join( "Form_Component_Order_Tracking","MyUsers",baseColumns,refColumns,joinType );
		return reversedCreatedByJoin;
	}
	public static Join getCreatedByJoin( int joinType,String baseTableAlias, String refTableAlias ) {

		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",refTableAlias):new Table("Form_Component_Order_Tracking");
		Join createdByJoin =new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return createdByJoin;
	}
	public static Join getReversedCreatedByJoin( int joinType,String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"CREATED_BY"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",baseTableAlias):new Table("Form_Component_Order_Tracking");
		Join reversedCreatedByJoin = new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return reversedCreatedByJoin;
	}

	/**
	 * Same shape as the CREATED_BY join, with MODIFIED_BY as the referenced column. The alias
	 * overloads give each MyUsers side its own name when both joins are needed.
	 */
	public static Join getModifiedByJoin( int joinType ) {

		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Join modifiedByJoin =new Join( "MyUsers","Form_Component_Order_Tracking",baseColumns,refColumns,joinType );
		return modifiedByJoin;
	}
	public static Join getReversedModifiedByJoin( int joinType ){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Join reversedModifiedByJoin = new Join( "Form_Component_Order_Tracking","MyUsers",baseColumns,refColumns,joinType );
		return reversedModifiedByJoin;
	}
	public static Join getModifiedByJoin( int joinType,String baseTableAlias, String refTableAlias ) {

		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",refTableAlias):new Table("Form_Component_Order_Tracking");
		Join modifiedByJoin =new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return modifiedByJoin;
	}
	/**
	 * Alias version of the reversed MODIFIED_BY join. baseTableAlias names this table and
	 * refTableAlias names MyUsers, and an empty or null alias falls back to the plain table name.
	 */
	public static Join getReversedModifiedByJoin( int joinType,String baseTableAlias, String refTableAlias ){
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"MODIFIED_BY"};
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new Table("Form_Component_Order_Tracking",baseTableAlias):new Table("Form_Component_Order_Tracking");
		Join reversedModifiedByJoin = new Join( baseTable,refTable,baseColumns,refColumns,joinType );
		return reversedModifiedByJoin;
	}


}
