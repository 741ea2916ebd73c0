/*
 * Represents one row of the Form_Device_Config table as an in-memory entity with seven nullable
 * column values, plus optional references to the Form and MyUsers entities that its three
 * foreign-key columns point at. Values come in through the two update methods, from a named
 * persistence Row or a positional EntityRow. They go out through get, the Externalizable stream
 * form and toString. Once the entity belongs to a parent data set, updateRelations resolves the
 * foreign keys against that set and fills the bean references. Static factories build
 * BeanPredicate filters and Join descriptors over the same columns, and evaluate applies the
 * comparison codes those predicates carry; identity rests on the id column alone.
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
 * Implements Externalizable as well as Entity, which is why a public no-argument constructor must
 * exist: deserialization creates the instance through it and then calls readExternal to fill the
 * columns.
 */
public class Form_Device_Config implements Entity,java.io.Externalizable {

	static final long serialVersionUID = 1859189668L;
	/**
	 * Cached hash, where -1 means not yet computed; the initializer and every constructor start it
	 * at -1, and hashCode adds the id's hash on first use.
	 */
	private int hashCode = -1;
	//parentDataSet  is null for localEntity without parent
	private EntityDataSet parentDataSet;
	/**
	 * Needed for Externalizable deserialization; every column, bean reference and the parent set
	 * start out null.
	 */
	public Form_Device_Config()
	{
		super();
		hashCode = -1;
	}
	/**
	 * Attaches the new, empty entity to a parent set; its columns stay null until setters or an
	 * update call fill them.
	 */
	public Form_Device_Config(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the seven column values but not the source's Form and MyUsers bean references, which
	 * stay null on the copy until updateRelations runs against the new parent set; the boxed
	 * values themselves are shared with the source.
	 */
	public Form_Device_Config(EntityDataSet parentDataSet,Form_Device_Config formDeviceConfig)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.formDeviceConfigId=formDeviceConfig.getFormDeviceConfigId();
		this.formId=formDeviceConfig.getFormId();
		this.deviceType=formDeviceConfig.getDeviceType();
		this.createdDatetime=formDeviceConfig.getCreatedDatetime();
		this.modifiedDatetime=formDeviceConfig.getModifiedDatetime();
		this.createdBy=formDeviceConfig.getCreatedBy();
		this.modifiedBy=formDeviceConfig.getModifiedBy();
	}

	/**
	 * Goes through the copying constructor, so the copy belongs to the given set and carries no
	 * resolved relations.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Form_Device_Config(parentDataSet,this);

	}

	/**
	 * Table name that both update methods compare against to reject rows from other tables, and
	 * that toString prints as its prefix.
	 */
	public String getTableNameInDataBase(){
		return "Form_Device_Config";
	}

	@Override public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	@Override public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The key class takes a primitive long, so calling this while the id is null unboxes null and
	 * throws NullPointerException; the id must be set first.
	 */
	@Override public EntityKey getPrimaryKey(){
		return new Form_Device_Config.FormDeviceConfigEntityKey(this.formDeviceConfigId);
	}
	//this method should not be used to update row contents. Row data is not copied. 
	@Override public Row getRowWithPK() {
		Row row = new Row("Form_Device_Config");
		row.set("FORM_DEVICE_CONFIG_ID",this.formDeviceConfigId);
		return row;
	}
	/**
	 * Pairs the id column with the id as it stands at call time, using comparison code 0; a later
	 * change to the id needs a fresh criteria.
	 */
	@Override public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column FORM_DEVICE_CONFIG_IDColumn = new Column("Form_Device_Config", "FORM_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(FORM_DEVICE_CONFIG_IDColumn, this.formDeviceConfigId,
				0);

		return pkCriteria;
	}
	/**
	 * Sole primary-key column; getPKColumnDetails returns this array itself, not a copy, so it is
	 * shared with isPrimaryKey.
	 */
	private static String[] pkColumns = {"FORM_DEVICE_CONFIG_ID"};

	/**
	 * Primary-key value; equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria
	 * all read it.
	 */
	private Long formDeviceConfigId ;
	/**
	 * Foreign key that updateRelations matches against the FORM_ID of a Form entity in the parent
	 * set.
	 */
	private Long formId ;
	private Integer deviceType ;
	private Long createdDatetime ;
	private Long modifiedDatetime ;
	/**
	 * Both createdBy and modifiedBy hold ids that updateRelations matches against MyUsers USER_ID.
	 */
	private Long createdBy ;
	private Long modifiedBy ;
	/**
	 * Resolved related entities, filled only by updateRelations or their setters; they are not
	 * copied, serialized, printed or compared in equals.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every name given is in pkColumns. Example:
	 * isPrimaryKey("FORM_DEVICE_CONFIG_ID") is true, ("FORM_DEVICE_CONFIG_ID","FORM_ID") fails at
	 * the second name, and a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columNames){
		for (int i = 0; i < columNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columNames[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its exact database name; an unknown name returns null, the same result as
	 * a known column whose value is null.
	 */
	public Object get(String columnName){
		if("FORM_DEVICE_CONFIG_ID".equals(columnName)) {
			return this.getFormDeviceConfigId();
		}
		else if("FORM_ID".equals(columnName)) {
			return this.getFormId();
		}
		else if("DEVICE_TYPE".equals(columnName)) {
			return this.getDeviceType();
		}
		else if("CREATED_DATETIME".equals(columnName)) {
			return this.getCreatedDatetime();
		}
		else if("MODIFIED_DATETIME".equals(columnName)) {
			return this.getModifiedDatetime();
		}
		else if("CREATED_BY".equals(columnName)) {
			return this.getCreatedBy();
		}
		else if("MODIFIED_BY".equals(columnName)) {
			return this.getModifiedBy();
		}
		return null;
	}

	/**
	 * Changing the id after hashCode has run once leaves the previously cached hash in place.
	 */
	public void setFormDeviceConfigId(Long formDeviceConfigId){
		this.formDeviceConfigId=formDeviceConfigId;
	}

	public Long getFormDeviceConfigId(){
		return this.formDeviceConfigId;
	}
	public void setFormId(Long formId){
		this.formId=formId;
	}

	public Long getFormId(){
		return this.formId;
	}
	public void setDeviceType(Integer deviceType){
		this.deviceType=deviceType;
	}

	public Integer getDeviceType(){
		return this.deviceType;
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

	/**
	 * Bean setters store only the reference; they do not change the matching id column or the
	 * parent set's relation index, which updateRelations maintains.
	 */
	public void setFormIdBean(Form formIdBean){
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return this.formIdBean;
	}

	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return this.createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return this.modifiedByBean;
	}
	/**
	 * Wraps the one equality predicate in an all-of predicate; with a single member the result
	 * holds exactly when that member holds.
	 */
	public static Predicate getPKPredicate(Long formDeviceConfigId){
		return PredicateUtils.allPredicate(new Predicate[]{formDeviceConfigIdEqual(formDeviceConfigId)});
	}
	/**
	 * Copies all seven columns by name from a persistence row. A null row is ignored, and a row
	 * from another table is rejected before any field changes. Each value is cast to the field's
	 * type, so a column holding another type throws ClassCastException, and fields set before it
	 * keep their new values.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setFormDeviceConfigId((Long) row.get("FORM_DEVICE_CONFIG_ID"));
		this.setFormId((Long) row.get("FORM_ID"));
		this.setDeviceType((Integer) row.get("DEVICE_TYPE"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
	}

	/**
	 * Copies from a positional row whose indexes 0 to 6 follow the order id, form, device type,
	 * created time, modified time, created by, modified by. A null row is ignored, and a row from
	 * another table throws IllegalArgumentException before any field changes.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all seven fields are overwritten in one pass.
		if(row.allColumnValuesPresent()){
			this.setFormDeviceConfigId((Long)row.get(0));
			this.setFormId((Long)row.get(1));
			this.setDeviceType((Integer)row.get(2));
			this.setCreatedDatetime((Long)row.get(3));
			this.setModifiedDatetime((Long)row.get(4));
			this.setCreatedBy((Long)row.get(5));
			this.setModifiedBy((Long)row.get(6));
		}
		else{
			// Partial row: only present indexes are copied and the rest keep their current values,
			// so a row holding just index 2 changes deviceType alone.
			if(row.isColumnValuePresent(0)){
				this.setFormDeviceConfigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setFormId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setDeviceType((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setCreatedDatetime((Long)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				this.setModifiedDatetime((Long)row.get(4));
			}
			if(row.isColumnValuePresent(5)){
				this.setCreatedBy((Long)row.get(5));
			}
			if(row.isColumnValuePresent(6)){
				this.setModifiedBy((Long)row.get(6));
			}
		}
	}

	/**
	 * Resolves the three foreign keys to entities held in parentDataSet. For each non-null key it
	 * looks up the target by entity key if the target column is that class's primary key, and
	 * otherwise by an equality predicate. On a hit it stores the bean and registers this entity in
	 * the parent's relation index under the column name. A null key or a miss leaves the existing
	 * bean as it was.
	 */
	@Override public void updateRelations() {
		Form formDeviceConfigFkEntity = null;
		if(this.formId !=null) {
			// The key path builds a Form.FormEntityKey from formId; the predicate path is used
			// when FORM_ID is not Form's primary key.
			if(Form.isPrimaryKey("FORM_ID")){
				Form.FormEntityKey key = new Form.FormEntityKey( this.formId);
				formDeviceConfigFkEntity = (Form) parentDataSet.getEntity("Form",  key);
			}
			else{
				BeanPredicate formDeviceConfigFkPredicate = Form.formIdEqual(this.formId);
				formDeviceConfigFkEntity = (Form) parentDataSet.getEntity(formDeviceConfigFkPredicate);
			}
		}
		if(formDeviceConfigFkEntity != null) {
			this.setFormIdBean(formDeviceConfigFkEntity);
			this.parentDataSet.updateRelationIndex(formDeviceConfigFkEntity, this, "FORM_ID");
		}

		MyUsers formDeviceConfigFk2Entity = null;
		if(this.createdBy !=null) {
			// Same two-way lookup for CREATED_BY, matched against MyUsers.USER_ID.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey( this.createdBy);
				formDeviceConfigFk2Entity = (MyUsers) parentDataSet.getEntity("MyUsers",  key);
			}
			else{
				BeanPredicate formDeviceConfigFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				formDeviceConfigFk2Entity = (MyUsers) parentDataSet.getEntity(formDeviceConfigFk2Predicate);
			}
		}
		if(formDeviceConfigFk2Entity != null) {
			this.setCreatedByBean(formDeviceConfigFk2Entity);
			this.parentDataSet.updateRelationIndex(formDeviceConfigFk2Entity, this, "CREATED_BY");
		}

		MyUsers formDeviceConfigFk3Entity = null;
		if(this.modifiedBy !=null) {
			// Same lookup for MODIFIED_BY, registered in the index under MODIFIED_BY rather than
			// CREATED_BY even when both ids are equal.
			if(MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey( this.modifiedBy);
				formDeviceConfigFk3Entity = (MyUsers) parentDataSet.getEntity("MyUsers",  key);
			}
			else{
				BeanPredicate formDeviceConfigFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				formDeviceConfigFk3Entity = (MyUsers) parentDataSet.getEntity(formDeviceConfigFk3Predicate);
			}
		}
		if(formDeviceConfigFk3Entity != null) {
			this.setModifiedByBean(formDeviceConfigFk3Entity);
			this.parentDataSet.updateRelationIndex(formDeviceConfigFk3Entity, this, "MODIFIED_BY");
		}
	}


	/**
	 * Tests one column against a value by comparison code: 0 calls BeanPredicateUtil.equal, 1
	 * notEqual, 4 greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9
	 * notIn, the same codes the static factories store. Codes 0 and 1 pass the value uncast; 4 to
	 * 7 cast it to the column's type and 8 and 9 to a Collection, so a mismatched value throws
	 * ClassCastException. Example: evaluate("FORM_ID", 7L, 0) compares getFormId() with 7.
	 */
	public boolean evaluate(String columnName, Object value, int comparator) {
		if("FORM_DEVICE_CONFIG_ID".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getFormDeviceConfigId() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getFormDeviceConfigId() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getFormDeviceConfigId() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getFormDeviceConfigId() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getFormDeviceConfigId() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getFormDeviceConfigId() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getFormDeviceConfigId() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getFormDeviceConfigId() , (Collection<Long>)value);
			}
		}
		else if("FORM_ID".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getFormId() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getFormId() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getFormId() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getFormId() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getFormId() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getFormId() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getFormId() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getFormId() , (Collection<Long>)value);
			}
		}
		else if("DEVICE_TYPE".equals(columnName)){
			// DEVICE_TYPE is the only Integer column, so its range and collection cases cast to
			// Integer and Collection<Integer>; a Long value here throws ClassCastException.
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getDeviceType() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getDeviceType() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getDeviceType() , (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getDeviceType() , (Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getDeviceType() , (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getDeviceType() , (Integer)value);
				case 8:
					return BeanPredicateUtil.in( this.getDeviceType() , (Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getDeviceType() , (Collection<Integer>)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getCreatedDatetime() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getCreatedDatetime() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedDatetime() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getCreatedDatetime() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedDatetime() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getCreatedDatetime() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getCreatedDatetime() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getCreatedDatetime() , (Collection<Long>)value);
			}
		}
		else if("MODIFIED_DATETIME".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getModifiedDatetime() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getModifiedDatetime() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedDatetime() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getModifiedDatetime() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedDatetime() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getModifiedDatetime() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getModifiedDatetime() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getModifiedDatetime() , (Collection<Long>)value);
			}
		}
		else if("CREATED_BY".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getCreatedBy() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getCreatedBy() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getCreatedBy() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getCreatedBy() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getCreatedBy() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getCreatedBy() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getCreatedBy() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getCreatedBy() , (Collection<Long>)value);
			}
		}
		else if("MODIFIED_BY".equals(columnName)){
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal( this.getModifiedBy() , value);
				case 1:
					return BeanPredicateUtil.notEqual( this.getModifiedBy() , value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getModifiedBy() , (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan( this.getModifiedBy() , (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getModifiedBy() , (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan( this.getModifiedBy() , (Long)value);
				case 8:
					return BeanPredicateUtil.in( this.getModifiedBy() , (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn( this.getModifiedBy() , (Collection<Long>)value);
			}
		}
		// Reached for an unknown column name, a null one, or a code outside 0, 1 and 4 to 9, such
		// as 2 or 3; every such case returns false.
		return false;
	}

	/**
	 * Two entities are equal when both ids are null, or both are non-null and equal; every other
	 * column, the beans and the parent set are ignored. Example: two entities with id 5 are equal
	 * even with different formId, ids null and 5 are not, and two fresh entities with null ids
	 * are.
	 */
	@Override
	public boolean equals(Object object) {
		if( object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof Form_Device_Config))
			return false;

		Form_Device_Config passedForm_Device_Config = (Form_Device_Config)object;
		boolean isPassedFormDeviceConfigIdNull = passedForm_Device_Config.getFormDeviceConfigId() == null;
		boolean isThisFormDeviceConfigIdNull = this.formDeviceConfigId == null;
		if(isPassedFormDeviceConfigIdNull || isThisFormDeviceConfigIdNull)
		{
			if(isPassedFormDeviceConfigIdNull != isThisFormDeviceConfigIdNull)
				return false;
		}
		else if(!passedForm_Device_Config.getFormDeviceConfigId().equals(this.formDeviceConfigId))
			return false;
		return true;
	}
	/**
	 * Computed lazily from the id: starting at -1, id 5 gives -1 + 5 = 4, which later calls return
	 * unchanged. A null id leaves the value at -1, so the next call tries again; two entities with
	 * null ids both hash to -1, which keeps the result consistent with equals.
	 */
	@Override
	public int hashCode() {
		if( this.hashCode == -1 )
		{
			if( this.formDeviceConfigId != null)
				this.hashCode += this.formDeviceConfigId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * Prints all seven columns in table order, with null for unset ones. Example: id 5 and form 7,
	 * rest unset, gives
	 * Form_Device_Config={FORM_DEVICE_CONFIG_ID=5,FORM_ID=7,DEVICE_TYPE=null,CREATED_DATETIME=null,MODIFIED_DATETIME=null,CREATED_BY=null,MODIFIED_BY=null}.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getFormDeviceConfigId());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
		sb.append(comma);
		sb.append("DEVICE_TYPE");
		sb.append(equal);
		sb.append(this.getDeviceType());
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
	 * Writes the seven columns in a fixed order. Each one is a marker byte, 112 when null, or 115
	 * followed by the value, with deviceType as a four-byte int and the rest as eight-byte longs.
	 * Example: id 5 with all else null takes 1 + 8 + 6 = 15 bytes. readExternal reads in exactly
	 * this order, so a new column must go in at the same position in both. Beans, the parent set
	 * and the cached hash are not written.
	 */
	public void writeExternal( ObjectOutput out)throws IOException{
		if(this.formDeviceConfigId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.formDeviceConfigId);
		}
		if(this.formId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.formId);
		}
		if(this.deviceType == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(this.deviceType);
		}
		if(this.createdDatetime == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.createdDatetime);
		}
		if(this.modifiedDatetime == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.modifiedDatetime);
		}
		if(this.createdBy == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.createdBy);
		}
		if(this.modifiedBy == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.modifiedBy);
		}
	}
	/**
	 * Mirrors writeExternal field by field. Any marker other than 112 is read as being followed by
	 * a value. A 112 marker leaves the field as it was, which is null on an instance made by the
	 * no-argument constructor.
	 */
	public void readExternal( ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte() != 112){
			this.formDeviceConfigId = in.readLong();
		}
		if(in.readByte() != 112){
			this.formId = in.readLong();
		}
		if(in.readByte() != 112){
			this.deviceType = in.readInt();
		}
		if(in.readByte() != 112){
			this.createdDatetime = in.readLong();
		}
		if(in.readByte() != 112){
			this.modifiedDatetime = in.readLong();
		}
		if(in.readByte() != 112){
			this.createdBy = in.readLong();
		}
		if(in.readByte() != 112){
			this.modifiedBy = in.readLong();
		}
	}



	/**
	 * Each factory pairs this table, one column and a value with the code that evaluate dispatches
	 * on: Equal 0, NotEqual 1, GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6, LessThan 7,
	 * In 8 and NotIn 9. In and NotIn take a List instead of a single value.
	 */
	public static BeanPredicate formDeviceConfigIdEqual(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,0);
	}
	public static BeanPredicate formDeviceConfigIdGreaterThanOrEqual(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,4);
	}
	public static BeanPredicate formDeviceConfigIdGreaterThan(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,5);
	}
	public static BeanPredicate formDeviceConfigIdIn(List<Long> formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,8);
	}
	public static BeanPredicate formDeviceConfigIdLessThanOrEqual(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,6);
	}
	public static BeanPredicate formDeviceConfigIdLessThan(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,7);
	}
	public static BeanPredicate formDeviceConfigIdNotEqual(Long formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,1);
	}
	public static BeanPredicate formDeviceConfigIdNotIn(List<Long> formDeviceConfigId) {
		return new BeanPredicate("Form_Device_Config","FORM_DEVICE_CONFIG_ID",formDeviceConfigId,9);
	}

	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,0);
	}
	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,4);
	}
	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,5);
	}
	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,8);
	}
	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,6);
	}
	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,7);
	}
	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,1);
	}
	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Form_Device_Config","FORM_ID",formId,9);
	}

	/**
	 * Device-type factories take Integer values, matching the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate deviceTypeEqual(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,0);
	}
	public static BeanPredicate deviceTypeGreaterThanOrEqual(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,4);
	}
	public static BeanPredicate deviceTypeGreaterThan(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,5);
	}
	public static BeanPredicate deviceTypeIn(List<Integer> deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,8);
	}
	public static BeanPredicate deviceTypeLessThanOrEqual(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,6);
	}
	public static BeanPredicate deviceTypeLessThan(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,7);
	}
	public static BeanPredicate deviceTypeNotEqual(Integer deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,1);
	}
	public static BeanPredicate deviceTypeNotIn(List<Integer> deviceType) {
		return new BeanPredicate("Form_Device_Config","DEVICE_TYPE",deviceType,9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Form_Device_Config","CREATED_DATETIME",createdDatetime,9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_DATETIME",modifiedDatetime,9);
	}

	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Form_Device_Config","CREATED_BY",createdBy,9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Form_Device_Config","MODIFIED_BY",modifiedBy,9);
	}


	/**
	 * Join with Form as the base table and this table on the other side, matching FORM_ID to
	 * FORM_ID with the given join type.
	 */
	public static Join getFormIdJoin (int joinType){
		String[] columns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		return new Join("Form","Form_Device_Config",columns,refColumns,joinType);
	}
	/**
	 * Same column pair with the sides swapped, so this table is the base.
	 */
	public static Join getReversedFormIdJoin (int joinType){
		String[] refColumns = {"FORM_ID"};
		String[] columns = {"FORM_ID"};
		return new Join("Form_Device_Config","Form",columns,refColumns,joinType);
	}

	/**
	 * For each side on its own, a null or empty alias gives the plain table and any other string
	 * gives an aliased one.
	 */
	public static Join getFormIdJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] columns = {"FORM_ID"};
		String[] refColumns = {"FORM_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Device_Config",refTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}
	public static Join getReversedFormIdJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] refColumns = {"FORM_ID"};
		String[] columns = {"FORM_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Device_Config",baseTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}

	/**
	 * Joins MyUsers.USER_ID to this table's CREATED_BY. The columns array always holds the base
	 * table's column and refColumns the other side's, which is why the reversed form swaps which
	 * name goes in each.
	 */
	public static Join getCreatedByJoin (int joinType){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		return new Join("MyUsers","Form_Device_Config",columns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin (int joinType){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		return new Join("Form_Device_Config","MyUsers",columns,refColumns,joinType);
	}

	public static Join getCreatedByJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"CREATED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Device_Config",refTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"CREATED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Device_Config",baseTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}

	/**
	 * Same shape as the CREATED_BY joins, but on MODIFIED_BY; the alias overloads let both MyUsers
	 * joins appear in one query under different names.
	 */
	public static Join getModifiedByJoin (int joinType){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		return new Join("MyUsers","Form_Device_Config",columns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin (int joinType){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		return new Join("Form_Device_Config","MyUsers",columns,refColumns,joinType);
	}

	public static Join getModifiedByJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] columns = {"USER_ID"};
		String[] refColumns = {"MODIFIED_BY"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("MyUsers",baseTableAlias):new Table("MyUsers");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Device_Config",refTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin (int joinType , String baseTableAlias , String refTableAlias){
		String[] refColumns = {"USER_ID"};
		String[] columns = {"MODIFIED_BY"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("MyUsers",refTableAlias):new Table("MyUsers");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Device_Config",baseTableAlias):new Table("Form_Device_Config");
		return new Join(baseTable,refTable,columns,refColumns,joinType);
	}


	/**
	 * Lookup key for parent data sets, built from the id alone.
	 */
	public static class FormDeviceConfigEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey {

		/**
		 * Primitive long, so a key can never hold a null id.
		 */
		private final long formDeviceConfigId;
		private final int hashCode;
		public FormDeviceConfigEntityKey(long formDeviceConfigId)
		{
			this.formDeviceConfigId = formDeviceConfigId;
			// The id is final, so the hash is fixed once here with Long.hashCode.
			this.hashCode = Long.hashCode(formDeviceConfigId);
		}


		@Override
		public boolean equals(Object object)
		{
			if (this == object) {
				return true;
			}
			// Compares classes exactly instead of using instanceof, so an object of any other
			// class, subclass included, never equals this key.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			com.zoho.creator.entitymodel.appcreator.Form_Device_Config.FormDeviceConfigEntityKey passedEntityKey = (com.zoho.creator.entitymodel.appcreator.Form_Device_Config.FormDeviceConfigEntityKey)object;
			if(this.formDeviceConfigId != passedEntityKey.formDeviceConfigId ){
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
			// Prints the id in brackets, for example [5].
			return "["+this.formDeviceConfigId+"]";
		}

	}
}
