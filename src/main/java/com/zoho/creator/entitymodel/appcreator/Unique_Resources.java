/*
 * Maps one row of the Unique_Resources table onto a Java object that holds eight nullable numeric
 * columns, with RESOURCE_ID as its only primary-key column. Rows come in through the two update
 * methods. After that, updateRelations finds five referenced entities in the parent EntityDataSet
 * and records each link there, so a dataset must be attached before that call if any of those ids
 * is set. Filtering uses one set of integer comparator codes in two places: the static factories
 * build BeanPredicate objects that carry a column name and a code, and evaluate applies the same
 * codes to this instance's values. Static Join builders describe the same foreign-key links for
 * queries, and writeExternal and readExternal stream the columns in one fixed order that both must
 * follow.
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
import com.zoho.creator.entitymodel.workengine.Boolean_Expressions;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Implements Entity for the entity model and Externalizable, so instances are streamed through
 * writeExternal and readExternal instead of default field serialization.
 */
public class Unique_Resources implements Entity,  Externalizable {

	/**
	 * Java serialization still reads this for class compatibility checks, even though
	 * writeExternal writes the field contents itself.
	 */
	static final long serialVersionUID = -860284245L;
	/**
	 * Cached hash value. -1 means it has not been computed yet; every constructor sets -1, and
	 * only hashCode() changes the field.
	 */
	private int hashCode;
	/**
	 * The in-memory dataset this row belongs to. updateRelations reads entities from it and writes
	 * relation indexes to it, and the streamed form never includes it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance. The parent dataset stays null until setParentDataSet is called.
	 */
	public Unique_Resources(){
		hashCode = -1;
	}

	public Unique_Resources( EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the eight column values from another instance into a new one owned by the given
	 * dataset. The related-entity bean fields are not copied, so they stay null until
	 * updateRelations runs against the new dataset.
	 */
	public Unique_Resources(EntityDataSet parentDataSet,Unique_Resources unique_Resources){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.resourceId = unique_Resources.getResourceId();
		this.userId = unique_Resources.getUserId();
		this.roleId = unique_Resources.getRoleId();
		this.groupId = unique_Resources.getGroupId();
		this.formComponentId = unique_Resources.getFormComponentId();
		this.criteriaExpressionId = unique_Resources.getCriteriaExpressionId();
		this.type = unique_Resources.getType();
		this.zcGroupId = unique_Resources.getZcGroupId();
	}

	/**
	 * Returns a column-for-column copy bound to the given dataset by going through the copying
	 * constructor. Bean references are left unset on the copy.
	 */
	public Entity getCopy( EntityDataSet parentDataSet ) {
		return new Unique_Resources(parentDataSet,this);
	}

	/**
	 * Both update methods compare incoming rows against this name, and getRowWithPK uses it for
	 * its Row, so it must match the table name those rows carry.
	 */
	public String getTableNameInDataBase() {
		return "Unique_Resources";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * Must be set before updateRelations whenever any of its foreign-key ids is non-null, because
	 * that method reads through this reference without a null check.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps resourceId alone, which matches the single entry in pkColumns. A null id is wrapped as
	 * it is.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = this.resourceId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row that carries only the RESOURCE_ID value, which is enough to identify this
	 * record without its other columns.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Unique_Resources");
		row.set("RESOURCE_ID",resourceId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column RESOURCE_IDColumn = new Column("Unique_Resources","RESOURCE_ID");
		// Compares RESOURCE_ID with this instance's id, passing code 0 as the condition, the same
		// code the equality predicate factories use.
		pkCriteria = new Criteria(RESOURCE_IDColumn,resourceId,0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns. RESOURCE_ID is the only one, and isPrimaryKey checks names
	 * against this array.
	 */
	private static String[] pkColumns = {"RESOURCE_ID"};
	/**
	 * Primary-key value. equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
	 * all depend on it and on no other column.
	 */
	private Long resourceId;
	private Long userId;
	private Long roleId;
	private Long groupId;
	private Long formComponentId;
	private Long criteriaExpressionId;
	/**
	 * Held as an Integer, unlike the other seven columns. For this reason update, evaluate and the
	 * stream methods all treat it as a 32-bit value.
	 */
	private Integer type;
	private Long zcGroupId;


	/**
	 * Resolved target of userId. updateRelations or setUserIdBean fills it; it stays null when
	 * userId is null or the parent dataset has no match. The four bean fields below follow the
	 * same rule for their own ids.
	 */
	private MyUsers userIdBean;


	private Roles roleIdBean;


	private Boolean_Expressions criteriaExpressionIdBean;


	private Form_Component formComponentIdBean;




	private ZC_Groups zcGroupIdBean;


	/**
	 * Returns the pkColumns array itself, not a copy.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column. isPrimaryKey("RESOURCE_ID")
	 * is true; isPrimaryKey("RESOURCE_ID", "USER_ID") stops at USER_ID and returns false; a call
	 * with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName) {
		for(int i=0;i<columnName.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks up a column value by its exact upper-case database name. Any other spelling or an
	 * unknown column returns null, which cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName) {
		if("RESOURCE_ID".equals(columnName)) {
			return getResourceId();
		}
		else if("USER_ID".equals(columnName)) {
			return getUserId();
		}
		else if("ROLE_ID".equals(columnName)) {
			return getRoleId();
		}
		else if("GROUP_ID".equals(columnName)) {
			return getGroupId();
		}
		else if("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			return getCriteriaExpressionId();
		}
		else if("TYPE".equals(columnName)) {
			return getType();
		}
		else if("ZC_GROUP_ID".equals(columnName)) {
			return getZcGroupId();
		}
		return null;
	}
	
	/**
	 * Changing the id changes what equals, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
	 * work from.
	 */
	public void setResourceId(Long resourceId){
		this.resourceId = resourceId;
	}
	
	public Long getResourceId(){
		return resourceId;
	}
	

	public void setUserId(Long userId){
		this.userId = userId;
	}
	
	public Long getUserId(){
		return userId;
	}
	

	public void setRoleId(Long roleId){
		this.roleId = roleId;
	}
	
	public Long getRoleId(){
		return roleId;
	}
	

	public void setGroupId(Long groupId){
		this.groupId = groupId;
	}
	
	public Long getGroupId(){
		return groupId;
	}
	

	public void setFormComponentId(Long formComponentId){
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId(){
		return formComponentId;
	}
	

	public void setCriteriaExpressionId(Long criteriaExpressionId){
		this.criteriaExpressionId = criteriaExpressionId;
	}
	
	public Long getCriteriaExpressionId(){
		return criteriaExpressionId;
	}
	

	public void setType(Integer type){
		this.type = type;
	}
	
	public Integer getType(){
		return type;
	}
	

	public void setZcGroupId(Long zcGroupId){
		this.zcGroupId = zcGroupId;
	}
	
	public Long getZcGroupId(){
		return zcGroupId;
	}
	

	/**
	 * The bean setters only store the reference. Unlike updateRelations, they do not call
	 * updateRelationIndex on the dataset and do not change the matching id field.
	 */
	public void setUserIdBean( MyUsers userIdBean){
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean(){
		return this.userIdBean;
	}

	public void setRoleIdBean( Roles roleIdBean){
		this.roleIdBean = roleIdBean;
	}

	public Roles getRoleIdBean(){
		return this.roleIdBean;
	}

	public void setCriteriaExpressionIdBean( Boolean_Expressions criteriaExpressionIdBean){
		this.criteriaExpressionIdBean = criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean(){
		return this.criteriaExpressionIdBean;
	}

	public void setFormComponentIdBean( Form_Component formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return this.formComponentIdBean;
	}

	public void setZcGroupIdBean( ZC_Groups zcGroupIdBean){
		this.zcGroupIdBean = zcGroupIdBean;
	}

	public ZC_Groups getZcGroupIdBean(){
		return this.zcGroupIdBean;
	}

	/**
	 * Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so the result
	 * matches an entity only when that one check passes.
	 */
	public static Predicate getPKPredicate(Long resourceId){
		ArrayList<Predicate> pkPredicates = new ArrayList<Predicate>();
		pkPredicates.add(Unique_Resources.resourceIdEqual(resourceId));
		return PredicateUtils.allPredicate(pkPredicates);
	}

	/**
	 * Overwrites all eight columns from a persistence Row. A null row is ignored, and a row from
	 * any other table throws. Each value is cast to Long or Integer, so a row holding another type
	 * for a column fails with ClassCastException.
	 */
	public void update ( Row row  ) throws DataAccessException,IllegalArgumentException {
		if(row == null) {
			return;
		}
		// Checks the row's original table name, so a Row built for another table is refused before
		// any field is changed.
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setResourceId((Long)row.get("RESOURCE_ID"));
		setUserId((Long)row.get("USER_ID"));
		setRoleId((Long)row.get("ROLE_ID"));
		setGroupId((Long)row.get("GROUP_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
		setType((Integer)row.get("TYPE"));
		setZcGroupId((Long)row.get("ZC_GROUP_ID"));
	}


	/**
	 * Copies values by position in the order RESOURCE_ID, USER_ID, ROLE_ID, GROUP_ID,
	 * FORM_COMPONENT_ID, CRITERIA_EXPRESSION_ID, TYPE, ZC_GROUP_ID. A null row is ignored, and a
	 * row naming another table throws.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {

			if(!(row.getTableName().equals(this.getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// A row with every value present is copied in one pass. Otherwise only the positions
			// that report a value are set and the other fields keep their values. For example, a
			// row with only positions 0 and 6 present changes resourceId and type and leaves the
			// rest alone.
			if(row.allColumnValuesPresent()) {
			setResourceId((Long)row.get(0));
			setUserId((Long)row.get(1));
			setRoleId((Long)row.get(2));
			setGroupId((Long)row.get(3));
			setFormComponentId((Long)row.get(4));
			setCriteriaExpressionId((Long)row.get(5));
			setType((Integer)row.get(6));
			setZcGroupId((Long)row.get(7));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setResourceId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setUserId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					setRoleId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)) {
					setGroupId((Long)row.get(3));
				}
				if(row.isColumnValuePresent(4)) {
					setFormComponentId((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5)) {
					setCriteriaExpressionId((Long)row.get(5));
				}
				if(row.isColumnValuePresent(6)) {
					setType((Integer)row.get(6));
				}
				if(row.isColumnValuePresent(7)) {
					setZcGroupId((Long)row.get(7));
				}
			}
		}
	}
	/**
	 * Finds entities in the parent dataset for five of the foreign-key ids, stores each one in its
	 * bean field, and records the link with updateRelationIndex using this table's column name. An
	 * id that is null is skipped. A non-null id needs parentDataSet to be set, or the call throws
	 * NullPointerException.
	 */
	public void updateRelations() {
		MyUsers uniqueResourcesFkEntity = null;
		if(userId != null) {
			// If the referenced table's column is its primary key, the lookup goes by EntityKey.
			// Otherwise it goes by a predicate on that column, built by the referenced class.
			if(MyUsers.isPrimaryKey("USER_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(userId);
				uniqueResourcesFkEntity = (MyUsers)parentDataSet.getEntity("MyUsers",key);
			}
			else {
				BeanPredicate uniqueResourcesFkPredicate = MyUsers.userIdEqual(userId);
				uniqueResourcesFkEntity = (MyUsers)parentDataSet.getEntity(uniqueResourcesFkPredicate);
			}
		}
		// The setter runs only when a match was found, so a bean that was set earlier stays in
		// place when the lookup finds nothing.
		if(uniqueResourcesFkEntity != null) {
			setUserIdBean(uniqueResourcesFkEntity);
			parentDataSet.updateRelationIndex(uniqueResourcesFkEntity, this, "USER_ID");
		}
		Roles uniqueResourcesFk1Entity = null;
		if(roleId != null) {
			if(Roles.isPrimaryKey("ROLE_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(roleId);
				uniqueResourcesFk1Entity = (Roles)parentDataSet.getEntity("Roles",key);
			}
			else {
				BeanPredicate uniqueResourcesFk1Predicate = Roles.roleIdEqual(roleId);
				uniqueResourcesFk1Entity = (Roles)parentDataSet.getEntity(uniqueResourcesFk1Predicate);
			}
		}
		if(uniqueResourcesFk1Entity != null) {
			setRoleIdBean(uniqueResourcesFk1Entity);
			parentDataSet.updateRelationIndex(uniqueResourcesFk1Entity, this, "ROLE_ID");
		}
		Boolean_Expressions uniqueResourcesFk3Entity = null;
		if(criteriaExpressionId != null) {
			// The criteria expression id points at the BOOLEAN_EXPRESSION_ID column of
			// Boolean_Expressions. That column name is the one checked, while the key and the
			// predicate are built from criteriaExpressionId.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(criteriaExpressionId);
				uniqueResourcesFk3Entity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else {
				BeanPredicate uniqueResourcesFk3Predicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
				uniqueResourcesFk3Entity = (Boolean_Expressions)parentDataSet.getEntity(uniqueResourcesFk3Predicate);
			}
		}
		if(uniqueResourcesFk3Entity != null) {
			setCriteriaExpressionIdBean(uniqueResourcesFk3Entity);
			// The relation is recorded under this table's column name, CRITERIA_EXPRESSION_ID, not
			// the referenced table's column name.
			parentDataSet.updateRelationIndex(uniqueResourcesFk3Entity, this, "CRITERIA_EXPRESSION_ID");
		}
		Form_Component uniqueResourcesFk4Entity = null;
		if(formComponentId != null) {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formComponentId);
				uniqueResourcesFk4Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
			}
			else {
				BeanPredicate uniqueResourcesFk4Predicate = Form_Component.formComponentIdEqual(formComponentId);
				uniqueResourcesFk4Entity = (Form_Component)parentDataSet.getEntity(uniqueResourcesFk4Predicate);
			}
		}
		if(uniqueResourcesFk4Entity != null) {
			setFormComponentIdBean(uniqueResourcesFk4Entity);
			parentDataSet.updateRelationIndex(uniqueResourcesFk4Entity, this, "FORM_COMPONENT_ID");
		}
		// The same lookup pattern links zcGroupId to ZC_Groups through its ZC_GROUP_ID column.
		ZC_Groups uniqueResourcesFk6Entity = null;
		if(zcGroupId != null) {
			if(ZC_Groups.isPrimaryKey("ZC_GROUP_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(zcGroupId);
				uniqueResourcesFk6Entity = (ZC_Groups)parentDataSet.getEntity("ZC_Groups",key);
			}
			else {
				BeanPredicate uniqueResourcesFk6Predicate = ZC_Groups.zcGroupIdEqual(zcGroupId);
				uniqueResourcesFk6Entity = (ZC_Groups)parentDataSet.getEntity(uniqueResourcesFk6Predicate);
			}
		}
		if(uniqueResourcesFk6Entity != null) {
			setZcGroupIdBean(uniqueResourcesFk6Entity);
			parentDataSet.updateRelationIndex(uniqueResourcesFk6Entity, this, "ZC_GROUP_ID");
		}
	}

	// comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object data,int comparator) {
		// Picks the column by exact name, then the comparator. A code with no case, such as 2 or
		// 3, or an unknown column name falls through to the false at the end. Range codes cast
		// data to Long, and codes 8 and 9 cast it to Collection, so other types throw
		// ClassCastException. For example, with resourceId 10, evaluate("RESOURCE_ID", 5L, 5)
		// calls greaterThan(10, 5).
		if("RESOURCE_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getResourceId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getResourceId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getResourceId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getResourceId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getResourceId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getResourceId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getResourceId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getResourceId(), (Collection)data);
			}
		}
		else if("USER_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getUserId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getUserId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUserId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getUserId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getUserId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getUserId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getUserId(), (Collection)data);
			}
		}
		else if("ROLE_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getRoleId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getRoleId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRoleId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRoleId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getRoleId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getRoleId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getRoleId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getRoleId(), (Collection)data);
			}
		}
		else if("GROUP_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getGroupId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getGroupId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getGroupId(), (Collection)data);
			}
		}
		else if("FORM_COMPONENT_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)data);
			}
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getCriteriaExpressionId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection)data);
			}
		}
		else if("TYPE".equals(columnName)) {
			// TYPE is the only column whose range comparisons cast data to Integer, to match its
			// Integer field, so a Long argument here throws ClassCastException.
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getType(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getType(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(), (Integer)data);
				case 7:
					return BeanPredicateUtil.lessThan(getType(), (Integer)data);
				case 8:
					return BeanPredicateUtil.in(getType(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getType(), (Collection)data);
			}
		}
		else if("ZC_GROUP_ID".equals(columnName)) {
			switch(comparator) {
				case 0:
					return BeanPredicateUtil.equal(getZcGroupId(), data);
				case 1:
					return BeanPredicateUtil.notEqual(getZcGroupId(), data);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcGroupId(), (Long)data);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcGroupId(), (Long)data);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcGroupId(), (Long)data);
				case 7:
					return BeanPredicateUtil.lessThan(getZcGroupId(), (Long)data);
				case 8:
					return BeanPredicateUtil.in(getZcGroupId(), (Collection)data);
				case 9:
					return BeanPredicateUtil.notIn(getZcGroupId(), (Collection)data);
			}
		}
		// Reached for an unknown column name, or for a comparator code that has no case under a
		// known column.
		return false;
	}

	/**
	 * Two instances are equal when they have the same resourceId or both have a null resourceId.
	 * The other columns, the beans and the parent dataset play no part, so ids 7 and 7 with
	 * different USER_ID values are still equal.
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this==object) {
			return true;
		}
		if(!(object instanceof Unique_Resources)) {
			return false;
		}
		Unique_Resources passedUnique_Resources = (Unique_Resources)object;
		//Primary Key attributes comparison
		boolean isPassedResourceIdNull = passedUnique_Resources.getResourceId()==null;
		boolean isThisResourceIdNull = this.resourceId==null;
		if(!isPassedResourceIdNull && !isThisResourceIdNull) {
			if(!passedUnique_Resources.getResourceId().equals(this.resourceId)) {
				return false;	
			}
		}
		else if(isPassedResourceIdNull != isThisResourceIdNull){
			return false;
		}

		return true;
	}

	/**
	 * Computes the hash at most once per non-null id. Starting from -1 it adds
	 * resourceId.hashCode(), so resourceId 5 gives -1 + 5 = 4, and that value is returned on later
	 * calls. With a null id the field stays -1, so -1 is returned and the check runs again on the
	 * next call.
	 */
	public int hashCode() {
		if(hashCode==-1) {
			if(resourceId!=null) {
				hashCode += resourceId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column as NAME=value, in declaration order, inside braces, and prints null for
	 * unset columns. With only resourceId 5 set it gives
	 * Unique_Resources={RESOURCE_ID=5,USER_ID=null,...,ZC_GROUP_ID=null}, with no comma after the
	 * last column.
	 */
	public String toString( ) {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("RESOURCE_ID").append(equal).append(getResourceId()).append(comma)
		.append("USER_ID").append(equal).append(getUserId()).append(comma)
		.append("ROLE_ID").append(equal).append(getRoleId()).append(comma)
		.append("GROUP_ID").append(equal).append(getGroupId()).append(comma)
		.append("FORM_COMPONENT_ID").append(equal).append(getFormComponentId()).append(comma)
		.append("CRITERIA_EXPRESSION_ID").append(equal).append(getCriteriaExpressionId()).append(comma)
		.append("TYPE").append(equal).append(getType()).append(comma)
		.append("ZC_GROUP_ID").append(equal).append(getZcGroupId())
		.append("}");
		return sb.toString();
	}

	// each field is preceded by a marker byte: 'p' for null, 's' for a stored value
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		// Only the eight columns are written, in a fixed order that readExternal reads back the
		// same way; the parent dataset, the beans and the cached hash are left out. A non-null
		// Long takes its marker plus eight bytes and a null takes one byte, so resourceId 5 with
		// every other column null writes 9 + 7 = 16 bytes.
		if(resourceId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(resourceId);
		}
		if(userId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(userId);
		}
		if(roleId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(roleId);
		}
		if(groupId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(groupId);
		}
		if(formComponentId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(criteriaExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(criteriaExpressionId);
		}
		if(type == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// TYPE is written as a four-byte int, so readExternal must use readInt for it.
			out.writeInt(type);
		}
		if(zcGroupId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(zcGroupId);
		}
	}

	/**
	 * Restores the eight columns in the order writeExternal wrote them. The parent dataset and
	 * beans stay unset until they are attached again and updateRelations runs.
	 */
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		// The starting '0' is overwritten by the first read before it is ever tested.
		byte typeFlag = '0';
		typeFlag = in.readByte();
		// Any marker other than 'p' is taken to mean a stored value follows. A 'p' leaves the
		// field as it was instead of setting it to null, so on a fresh no-argument instance the
		// field ends up null.
		if(typeFlag != 'p') {
			resourceId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			userId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			roleId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			groupId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			formComponentId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			criteriaExpressionId = in.readLong();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			// Read as an int to match writeInt in writeExternal. Reading a long here would shift
			// every field after it.
			type = in.readInt();
		}
		typeFlag = in.readByte();
		if(typeFlag != 'p') {
			zcGroupId = in.readLong();
		}
	}

	/**
	 * Each factory in this run binds the table name, one column name, the argument and a fixed
	 * comparator code. The codes are the ones evaluate switches on, so resourceIdGreaterThan(5L)
	 * carries code 5 and resourceIdNotIn carries 9.
	 */
	public static BeanPredicate resourceIdEqual(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,0);
	}

	public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,4);
	}

	public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate casts to Collection under codes 8 and
	 * 9.
	 */
	public static BeanPredicate resourceIdIn(List<Long> resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,8);
	}

	public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,6);
	}

	public static BeanPredicate resourceIdLessThan(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,7);
	}

	public static BeanPredicate resourceIdNotEqual(Long resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,1);
	}

	public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
		return new BeanPredicate("Unique_Resources","RESOURCE_ID",resourceId,9);
	}

	public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,0);
	}

	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,4);
	}

	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,5);
	}

	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,8);
	}

	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,6);
	}

	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,7);
	}

	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,1);
	}

	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("Unique_Resources","USER_ID",userId,9);
	}

	public static BeanPredicate roleIdEqual(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,0);
	}

	public static BeanPredicate roleIdGreaterThanOrEqual(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,4);
	}

	public static BeanPredicate roleIdGreaterThan(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,5);
	}

	public static BeanPredicate roleIdIn(List<Long> roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,8);
	}

	public static BeanPredicate roleIdLessThanOrEqual(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,6);
	}

	public static BeanPredicate roleIdLessThan(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,7);
	}

	public static BeanPredicate roleIdNotEqual(Long roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,1);
	}

	public static BeanPredicate roleIdNotIn(List<Long> roleId) {
		return new BeanPredicate("Unique_Resources","ROLE_ID",roleId,9);
	}

	public static BeanPredicate groupIdEqual(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,0);
	}

	public static BeanPredicate groupIdGreaterThanOrEqual(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,4);
	}

	public static BeanPredicate groupIdGreaterThan(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,5);
	}

	public static BeanPredicate groupIdIn(List<Long> groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,8);
	}

	public static BeanPredicate groupIdLessThanOrEqual(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,6);
	}

	public static BeanPredicate groupIdLessThan(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,7);
	}

	public static BeanPredicate groupIdNotEqual(Long groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,1);
	}

	public static BeanPredicate groupIdNotIn(List<Long> groupId) {
		return new BeanPredicate("Unique_Resources","GROUP_ID",groupId,9);
	}

	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,5);
	}

	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Unique_Resources","FORM_COMPONENT_ID",formComponentId,9);
	}

	/**
	 * These predicates name this table's CRITERIA_EXPRESSION_ID column, not the
	 * BOOLEAN_EXPRESSION_ID column it points to.
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId) {
		return new BeanPredicate("Unique_Resources","CRITERIA_EXPRESSION_ID",criteriaExpressionId,9);
	}

	/**
	 * The TYPE factories take Integer values, which match the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate typeEqual(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,1);
	}

	public static BeanPredicate typeNotIn(List<Integer> type) {
		return new BeanPredicate("Unique_Resources","TYPE",type,9);
	}

	public static BeanPredicate zcGroupIdEqual(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,0);
	}

	public static BeanPredicate zcGroupIdGreaterThanOrEqual(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,4);
	}

	public static BeanPredicate zcGroupIdGreaterThan(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,5);
	}

	public static BeanPredicate zcGroupIdIn(List<Long> zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,8);
	}

	public static BeanPredicate zcGroupIdLessThanOrEqual(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,6);
	}

	public static BeanPredicate zcGroupIdLessThan(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,7);
	}

	public static BeanPredicate zcGroupIdNotEqual(Long zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,1);
	}

	public static BeanPredicate zcGroupIdNotIn(List<Long> zcGroupId) {
		return new BeanPredicate("Unique_Resources","ZC_GROUP_ID",zcGroupId,9);
	}

	/**
	 * Forward joins make the referenced table, here MyUsers, the base and Unique_Resources the
	 * referenced side, pairing USER_ID with USER_ID. The join type is passed through unchanged.
	 */
	public static Join getUserIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "USER_ID";
		refColumns[0] = "USER_ID";
		return new Join("MyUsers","Unique_Resources",baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed joins swap the sides: Unique_Resources becomes the base table and MyUsers the
	 * referenced one, on the same column pair.
	 */
	public static Join getReversedUserIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "USER_ID";
		baseColumns[0] = "USER_ID";
		return new Join("Unique_Resources","MyUsers",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias variant: a null or empty alias gives an unaliased Table, and any other value is
	 * attached as the alias. baseTableAlias applies to MyUsers and refTableAlias to
	 * Unique_Resources.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "USER_ID";
		refColumns[0] = "USER_ID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("MyUsers");
		}
		else {
			baseTable = new Table("MyUsers",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Unique_Resources");
		}
		else {
			refTable = new Table("Unique_Resources",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed alias variant the roles swap, so baseTableAlias applies to Unique_Resources
	 * and refTableAlias to MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "USER_ID";
		baseColumns[0] = "USER_ID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("MyUsers");
		}
		else {
			refTable = new Table("MyUsers",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Unique_Resources");
		}
		else {
			baseTable = new Table("Unique_Resources",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same layout as the MyUsers joins, with Roles as the base table and ROLE_ID used on both
	 * sides.
	 */
	public static Join getRoleIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		refColumns[0] = "ROLE_ID";
		return new Join("Roles","Unique_Resources",baseColumns,refColumns,joinType);
	}

	public static Join getReversedRoleIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		baseColumns[0] = "ROLE_ID";
		return new Join("Unique_Resources","Roles",baseColumns,refColumns,joinType);
	}

	/**
	 * Joins the Groups table on GROUP_ID.
	 */
	public static Join getReversedGroupIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "GROUP_ID";
		baseColumns[0] = "GROUP_ID";
		// Unique_Resources is the base table and Groups the referenced one, joined on a column
		// named GROUP_ID in each.
		return new Join("Unique_Resources","Groups",baseColumns,refColumns,joinType);
	}

	public static Join getRoleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "ROLE_ID";
		refColumns[0] = "ROLE_ID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Roles");
		}
		else {
			baseTable = new Table("Roles",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Unique_Resources");
		}
		else {
			refTable = new Table("Unique_Resources",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * baseTableAlias applies to Unique_Resources and refTableAlias to Roles, following the swapped
	 * roles of a reversed join.
	 */
	public static Join getReversedRoleIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "ROLE_ID";
		baseColumns[0] = "ROLE_ID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Roles");
		}
		else {
			refTable = new Table("Roles",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Unique_Resources");
		}
		else {
			baseTable = new Table("Unique_Resources",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The column names differ here: BOOLEAN_EXPRESSION_ID of Boolean_Expressions on the base side
	 * is paired with CRITERIA_EXPRESSION_ID of Unique_Resources on the referenced side.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		refColumns[0] = "CRITERIA_EXPRESSION_ID";
		return new Join("Boolean_Expressions","Unique_Resources",baseColumns,refColumns,joinType);
	}

	public static Join getReversedCriteriaExpressionIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		// When reversed, the column arrays swap as well: the base column becomes
		// CRITERIA_EXPRESSION_ID of Unique_Resources and the referenced column
		// BOOLEAN_EXPRESSION_ID.
		baseColumns[0] = "CRITERIA_EXPRESSION_ID";
		return new Join("Unique_Resources","Boolean_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * Keeps the differing column pair of the plain version. A non-empty baseTableAlias goes on
	 * Boolean_Expressions and a non-empty refTableAlias on Unique_Resources.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "BOOLEAN_EXPRESSION_ID";
		refColumns[0] = "CRITERIA_EXPRESSION_ID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Boolean_Expressions");
		}
		else {
			baseTable = new Table("Boolean_Expressions",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Unique_Resources");
		}
		else {
			refTable = new Table("Unique_Resources",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias goes on Unique_Resources, whose CRITERIA_EXPRESSION_ID is the base
	 * column, and refTableAlias on Boolean_Expressions.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "BOOLEAN_EXPRESSION_ID";
		baseColumns[0] = "CRITERIA_EXPRESSION_ID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Boolean_Expressions");
		}
		else {
			refTable = new Table("Boolean_Expressions",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Unique_Resources");
		}
		else {
			baseTable = new Table("Unique_Resources",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Form_Component is the base table and Unique_Resources the referenced one, each joined on its
	 * FORM_COMPONENT_ID column.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		refColumns[0] = "FORM_COMPONENT_ID";
		return new Join("Form_Component","Unique_Resources",baseColumns,refColumns,joinType);
	}

	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		baseColumns[0] = "FORM_COMPONENT_ID";
		return new Join("Unique_Resources","Form_Component",baseColumns,refColumns,joinType);
	}

	public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		refColumns[0] = "FORM_COMPONENT_ID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_Component");
		}
		else {
			baseTable = new Table("Form_Component",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Unique_Resources");
		}
		else {
			refTable = new Table("Unique_Resources",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed alias form: Unique_Resources takes baseTableAlias and Form_Component takes
	 * refTableAlias. A null or empty value leaves that table unaliased.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		baseColumns[0] = "FORM_COMPONENT_ID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Form_Component");
		}
		else {
			refTable = new Table("Form_Component",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Unique_Resources");
		}
		else {
			baseTable = new Table("Unique_Resources",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * ZC_Groups is the base table and Unique_Resources the referenced one, each joined on
	 * ZC_GROUP_ID.
	 */
	public static Join getZcGroupIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "ZC_GROUP_ID";
		refColumns[0] = "ZC_GROUP_ID";
		return new Join("ZC_Groups","Unique_Resources",baseColumns,refColumns,joinType);
	}

	public static Join getReversedZcGroupIdJoin(int joinType) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "ZC_GROUP_ID";
		baseColumns[0] = "ZC_GROUP_ID";
		return new Join("Unique_Resources","ZC_Groups",baseColumns,refColumns,joinType);
	}

	public static Join getZcGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns = new String[1];
		String[] refColumns = new String[1];
		baseColumns[0] = "ZC_GROUP_ID";
		refColumns[0] = "ZC_GROUP_ID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Groups");
		}
		else {
			baseTable = new Table("ZC_Groups",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("Unique_Resources");
		}
		else {
			refTable = new Table("Unique_Resources",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Reversed alias form for ZC_Groups: Unique_Resources takes baseTableAlias and ZC_Groups takes
	 * refTableAlias, with the same empty-or-null rule as the other alias builders.
	 */
	public static Join getReversedZcGroupIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns = new String[1];
		String[] baseColumns = new String[1];
		refColumns[0] = "ZC_GROUP_ID";
		baseColumns[0] = "ZC_GROUP_ID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Groups");
		}
		else {
			refTable = new Table("ZC_Groups",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Unique_Resources");
		}
		else {
			baseTable = new Table("Unique_Resources",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Key subclass that passes its values straight to EntityKey, giving this table a named key
	 * type. The table's primary key has one column, RESOURCE_ID.
	 */
	public static class UniqueResourcesEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public UniqueResourcesEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
