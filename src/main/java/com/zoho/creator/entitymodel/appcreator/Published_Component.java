/*
 * Holds one row of the Published_Component table as an in-memory entity with eight nullable column
 * fields, and lets an enclosing EntityDataSet load, query, filter and link it. Values come in
 * through update(Row), update(EntityRow), the setters or readExternal, and go out through get, the
 * getters, toString and writeExternal; the two stream methods must keep the same field order.
 * Identity rests on publishedComponentId alone, since equals, hashCode, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria read no other field. Static factories build BeanPredicate
 * objects whose integer operator codes are the ones evaluate switches on. updateRelations asks the
 * parent data set for the WebApplication matching applicationId, and the static join builders
 * describe that same APPLICATION_ID link for queries.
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
 * Implements Externalizable, so the public no-argument constructor is needed for deserialization,
 * and only the eight column fields cross the stream; parentDataSet, applicationIdBean and the
 * cached hash are not written.
 */
public class Published_Component implements Entity, Externalizable {

	/**
	 * Stream readers and writers of this class must agree on this value for readExternal to accept
	 * the data.
	 */
	static final long serialVersionUID = 690235320L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to
	 * that value.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set that updateRelations queries for the related WebApplication; it stays null
	 * after the no-argument constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	public Published_Component() {
		this.hashCode = -1;
	}
	
	public Published_Component(EntityDataSet aParentDataSet) {
		this.parentDataSet = aParentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the eight column values from the source but neither its applicationIdBean nor its
	 * cached hash, so the copy has no linked WebApplication until updateRelations runs against the
	 * new parent.
	 */
	public Published_Component(EntityDataSet aParentDataSet, Published_Component aPublished_Component) {
		this.parentDataSet = aParentDataSet;
		this.hashCode = -1;
		publishedComponentId = aPublished_Component.getPublishedComponentId();
		applicationId = aPublished_Component.getApplicationId();
		componentId = aPublished_Component.getComponentId();
		componentType = aPublished_Component.getComponentType();
		publishedTime = aPublished_Component.getPublishedTime();
		displayName = aPublished_Component.getDisplayName();
		linkName = aPublished_Component.getLinkName();
		subType = aPublished_Component.getSubType();
	}

	/**
	 * Hash-map key for a Published_Component that wraps only the primary key value, so data sets
	 * can look an entity up without holding the entity itself.
	 */
	public static class PublishedComponentEntityKey implements Entity.EntityKey  {

		private final long publishedComponentId;

		/**
		 * Precomputed once because the key is immutable; Long.hashCode folds the high and low 32
		 * bits, so an id of 5 hashes to 5.
		 */
		private final int hashCode;

		public PublishedComponentEntityKey(long publishedComponentId){
			this.publishedComponentId = publishedComponentId;
			this.hashCode = Long.hashCode(this.publishedComponentId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object){
				return true;
			}
			// Uses getClass rather than instanceof, so a subclass key never equals a plain key
			// even with the same id.
			if ((object == null) || (getClass() != object.getClass())){
				return false;
			}
			PublishedComponentEntityKey passedEntityKey = (PublishedComponentEntityKey) object;
			if (publishedComponentId != passedEntityKey.publishedComponentId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * Renders just the id in brackets, for example [42] for id 42.
		 */
		@Override
		public String toString() {
			StringBuilder result = new StringBuilder();
			result.append("[");
			result.append(publishedComponentId);
			result.append("]");
			return result.toString();
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the copy shares column values with this entity but
	 * starts without a related bean or cached hash.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Published_Component(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Published_Component";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet aParentDataSet) {
		this.parentDataSet = aParentDataSet;
	}

	/**
	 * The constructor takes a primitive long, so the boxed publishedComponentId is unboxed here
	 * and a null id throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return  new PublishedComponentEntityKey(publishedComponentId);
	}
	
	/**
	 * Builds a Row holding only the primary key column, enough to identify this record for
	 * persistence calls without the other seven columns.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("Published_Component");
		row.set("PUBLISHED_COMPONENT_ID",publishedComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column PUBLISHED_COMPONENT_IDColumn = new Column("Published_Component", "PUBLISHED_COMPONENT_ID");
		// Operator code 0 is the same code publishedComponentIdEqual passes to BeanPredicate; a
		// null id is auto-unboxed by neither path here, since the value goes in as an Object.
		pkCriteria = new Criteria(PUBLISHED_COMPONENT_IDColumn,publishedComponentId , 0);
		
		return pkCriteria;
	}

	/**
	 * Lists the primary key columns of this table; isPrimaryKey and getPKColumnDetails both read
	 * this one shared array.
	 */
	private static String[] pkColumns = { "PUBLISHED_COMPONENT_ID" };

	private Long publishedComponentId;
	private Long applicationId;
	private Long componentId;
	private Integer componentType;
	private Long publishedTime;
	private String displayName;
	private String linkName;
	private Integer subType;

	/**
	 * Related WebApplication resolved by updateRelations; it is not set by update(...) and is not
	 * copied or serialized.
	 */
	private WebApplication applicationIdBean;

	/**
	 * Returns the shared array itself rather than a copy, so a caller that writes into it changes
	 * what isPrimaryKey checks.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is in pkColumns, compared case-sensitively; with no
	 * arguments the loop never runs and the result is true, and ("PUBLISHED_COMPONENT_ID",
	 * "APPLICATION_ID") gives false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys){
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an exact, case-sensitive database column name to the matching getter; any other name,
	 * including a lower-case spelling, yields null, just as a null column value does.
	 */
	@Override
	public Object get(String columnName) {
		if("PUBLISHED_COMPONENT_ID".equals(columnName)){
			return getPublishedComponentId();
		}
		if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		if("COMPONENT_ID".equals(columnName)){
			return getComponentId();
		}
		if("COMPONENT_TYPE".equals(columnName)){
			return getComponentType();
		}
		if("PUBLISHED_TIME".equals(columnName)){
			return getPublishedTime();
		}
		if("DISPLAY_NAME".equals(columnName)){
			return getDisplayName();
		}
		if("LINK_NAME".equals(columnName)){
			return getLinkName();
		}
		if("SUB_TYPE".equals(columnName)){
			return getSubType();
		}
		return null;
	}
	
	public void setPublishedComponentId( Long aPublishedComponentId) {
		this.publishedComponentId = aPublishedComponentId;
	}
	
	public Long getPublishedComponentId(){
		return publishedComponentId;
	}

	public void setApplicationId( Long aApplicationId) {
		this.applicationId = aApplicationId;
	}
	
	public Long getApplicationId(){
		return applicationId;
	}

	public void setComponentId( Long aComponentId) {
		this.componentId = aComponentId;
	}
	
	public Long getComponentId(){
		return componentId;
	}

	public void setComponentType( Integer aComponentType) {
		this.componentType = aComponentType;
	}
	
	public Integer getComponentType(){
		return componentType;
	}

	public void setPublishedTime( Long aPublishedTime) {
		this.publishedTime = aPublishedTime;
	}
	
	public Long getPublishedTime(){
		return publishedTime;
	}

	public void setDisplayName( String aDisplayName) {
		this.displayName = aDisplayName;
	}
	
	public String getDisplayName(){
		return displayName;
	}

	public void setLinkName( String aLinkName) {
		this.linkName = aLinkName;
	}
	
	public String getLinkName(){
		return linkName;
	}

	public void setSubType( Integer aSubType) {
		this.subType = aSubType;
	}
	
	public Integer getSubType(){
		return subType;
	}

	public void setApplicationIdBean(WebApplication aWebApplication){
		this.applicationIdBean = aWebApplication;
	}

	public WebApplication getApplicationIdBean(){
		return applicationIdBean;
	}

	/**
	 * Wraps the single id predicate with allPredicate, so the result is true only when that one
	 * equality test is true.
	 */
	public static Predicate getPKPredicate(Long aPublishedComponentId){
		return PredicateUtils.allPredicate(new Predicate[]{publishedComponentIdEqual(aPublishedComponentId)});
	}

	/**
	 * A null row is ignored; otherwise all eight fields are overwritten, and a column value of
	 * another Java type than the field makes the cast throw ClassCastException after earlier
	 * fields are already set.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		
		// Guards against loading a row from another table into this entity; the name must match
		// exactly, including case.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setPublishedComponentId((Long)row.get("PUBLISHED_COMPONENT_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setComponentId((Long)row.get("COMPONENT_ID"));
		setComponentType((Integer)row.get("COMPONENT_TYPE"));
		setPublishedTime((Long)row.get("PUBLISHED_TIME"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setSubType((Integer)row.get("SUB_TYPE"));
	}
	
	/**
	 * Reads by position, where indexes 0 to 7 follow the column order PUBLISHED_COMPONENT_ID,
	 * APPLICATION_ID, COMPONENT_ID, COMPONENT_TYPE, PUBLISHED_TIME, DISPLAY_NAME, LINK_NAME,
	 * SUB_TYPE used throughout this class.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Fast path when the row carries every column: all eight fields are replaced without
		// checking each index.
		if(row.allColumnValuesPresent()){
			
			setPublishedComponentId((Long)row.get(0));
			setApplicationId((Long)row.get(1));
			setComponentId((Long)row.get(2));
			setComponentType((Integer)row.get(3));
			setPublishedTime((Long)row.get(4));
			setDisplayName((String)row.get(5));
			setLinkName((String)row.get(6));
			setSubType((Integer)row.get(7));
			return;
		}
		// Partial row: only columns the row reports as present are copied, so fields for absent
		// columns keep their earlier values instead of becoming null.
		if(row.isColumnValuePresent(0)){
			setPublishedComponentId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setApplicationId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			setComponentId((Long)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
			setComponentType((Integer)row.get(3));
		}
		if(row.isColumnValuePresent(4)){
			setPublishedTime((Long)row.get(4));
		}
		if(row.isColumnValuePresent(5)){
			setDisplayName((String)row.get(5));
		}
		if(row.isColumnValuePresent(6)){
			setLinkName((String)row.get(6));
		}
		if(row.isColumnValuePresent(7)){
			setSubType((Integer)row.get(7));
		}
	}

	/**
	 * Needs parentDataSet to be set whenever applicationId is non-null, or the lookup throws
	 * NullPointerException; if no WebApplication matches, applicationIdBean keeps whatever it held
	 * before and no relation index is recorded.
	 */
	@Override
	public void updateRelations() {
		WebApplication publishedComponentFkEntity = null;
		if(applicationId != null){
			// Chooses the lookup path: when APPLICATION_ID is WebApplication's primary key a
			// direct key lookup is used, otherwise a predicate search over the data set finds the
			// matching entity.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey entityKey = new WebApplication.WebApplicationEntityKey(applicationId);
				publishedComponentFkEntity = (WebApplication) parentDataSet.getEntity("WebApplication", entityKey);
			} else {
				BeanPredicate publishedComponentFkPredicate = WebApplication.applicationIdEqual(applicationId);
				publishedComponentFkEntity = (WebApplication) parentDataSet.getEntity(publishedComponentFkPredicate);
			}
		}
		if(publishedComponentFkEntity != null){
			setApplicationIdBean(publishedComponentFkEntity);
			// Records the link under the APPLICATION_ID column name in the parent data set so it
			// can find this entity from the WebApplication side.
			parentDataSet.updateRelationIndex(publishedComponentFkEntity, this, "APPLICATION_ID");
		}
	}

	/**
	 * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 to 7 the
	 * ordered comparisons, 8 and 9 membership in a Collection, and 10 to 13 prefix, suffix and
	 * substring tests on the two String columns only. An unknown column, or a code the column's
	 * switch lacks (such as 2, 3, or 12 on COMPONENT_ID), falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("PUBLISHED_COMPONENT_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				// Codes 0 and 1 pass value uncast, while the ordered codes cast it to the column's
				// type, so a mismatched value type throws ClassCastException for 4 to 7 but not
				// for 0 or 1.
				return BeanPredicateUtil.equal(getPublishedComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getPublishedComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPublishedComponentId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPublishedComponentId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPublishedComponentId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getPublishedComponentId(),(Long) value);
			case 8:
				// Codes 8 and 9 expect a Collection, matching the List arguments taken by the In
				// and NotIn factories below.
				return BeanPredicateUtil.in(getPublishedComponentId(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getPublishedComponentId(),(Collection) value);
			}
		}
		if("APPLICATION_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
			}
		}
		if("COMPONENT_ID".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getComponentId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getComponentId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComponentId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getComponentId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getComponentId(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getComponentId(),(Collection) value);
			}
		}
		if("COMPONENT_TYPE".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getComponentType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getComponentType(), value);
			case 4:
				// Integer columns cast to Integer, so comparing COMPONENT_TYPE against a Long
				// value with code 4 throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getComponentType(),(Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getComponentType(),(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComponentType(),(Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getComponentType(),(Integer) value);
			case 8:
				return BeanPredicateUtil.in(getComponentType(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getComponentType(),(Collection) value);
			}
		}
		if("PUBLISHED_TIME".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getPublishedTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getPublishedTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPublishedTime(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPublishedTime(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPublishedTime(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getPublishedTime(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(getPublishedTime(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getPublishedTime(),(Collection) value);
			}
		}
		if("DISPLAY_NAME".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getDisplayName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(), value);
			case 4:
				// String ordering here is delegated to BeanPredicateUtil; codes 10 to 13 appear
				// only for DISPLAY_NAME and LINK_NAME.
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(),(String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(),(String) value);
			case 8:
				return BeanPredicateUtil.in(getDisplayName(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDisplayName(),(Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(),(String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(),(String) value);
			case 12:
				return BeanPredicateUtil.contains(getDisplayName(),(String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDisplayName(),(String) value);
			}
		}
		if("LINK_NAME".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getLinkName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLinkName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLinkName(),(String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getLinkName(),(String) value);
			case 8:
				return BeanPredicateUtil.in(getLinkName(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getLinkName(),(Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getLinkName(),(String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getLinkName(),(String) value);
			case 12:
				return BeanPredicateUtil.contains(getLinkName(),(String) value);
			case 13:
				return BeanPredicateUtil.notContains(getLinkName(),(String) value);
			}
		}
		if("SUB_TYPE".equals(columnName)) {
			switch(operator) {
			case 0:
				return BeanPredicateUtil.equal(getSubType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSubType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSubType(),(Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSubType(),(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSubType(),(Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSubType(),(Integer) value);
			case 8:
				return BeanPredicateUtil.in(getSubType(),(Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSubType(),(Collection) value);
			}
		}
		return false;
	}
	
	/**
	 * Equality looks only at publishedComponentId: two entities with the same id are equal
	 * whatever their other columns, and two entities with null ids are also equal. instanceof lets
	 * a subclass instance equal a plain one.
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		
		if(this == object) {
			return true;
		}
		
		if(!(object instanceof Published_Component)) {
			return false;
		}
		
		Published_Component passedPublished_Component = (Published_Component)object;
		
		boolean isPassedPublishedComponentIdNull = (passedPublished_Component.getPublishedComponentId() == null);
		boolean isThisPublishedComponentIdNull = (this.publishedComponentId == null);
		// Both ids present: they must be equal by Long.equals.
		if(!isPassedPublishedComponentIdNull && !isThisPublishedComponentIdNull) {
			if(!passedPublished_Component.getPublishedComponentId().equals(this.publishedComponentId)) {
				return false;
			}
		}
		else if(isPassedPublishedComponentIdNull != isThisPublishedComponentIdNull) {
			return false;
		}
		
		return true;
	}

	/**
	 * Lazily computes -1 plus the id's hash and caches it, for example id 10 gives -1 + 10 = 9. A
	 * null id, or an id whose hash is 0, leaves the field at -1, so the check repeats on each call
	 * and still returns -1.
	 */
	@Override
	public int hashCode() {
		if(this.hashCode == -1) {
			if(this.publishedComponentId != null) {
				this.hashCode += this.publishedComponentId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints the table name and all eight columns in the fixed column order, for example
	 * Published_Component={PUBLISHED_COMPONENT_ID=7,APPLICATION_ID=null,...}; null values appear
	 * as the word null.
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PUBLISHED_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPublishedComponentId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("COMPONENT_ID");
		sb.append(equal);
		sb.append(getComponentId());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("PUBLISHED_TIME");
		sb.append(equal);
		sb.append(getPublishedTime());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());
		sb.append(comma);
		sb.append("SUB_TYPE");
		sb.append(equal);
		sb.append(getSubType());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each of the eight fields in fixed order as a one-byte marker, then the value only
	 * when the field is non-null; readExternal must read them in exactly this order and with the
	 * same primitive types.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if (publishedComponentId == null) {
			// 112 ('p') marks the field 'publishedComponentId' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			// Unboxes the Long and writes eight bytes.
			out.writeLong(publishedComponentId);
		}
		
		if (applicationId == null) {
			// 112 ('p') marks the field 'applicationId' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		
		if (componentId == null) {
			// 112 ('p') marks the field 'componentId' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			out.writeLong(componentId);
		}
		
		if (componentType == null) {
			// 112 ('p') marks the field 'componentType' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			// Integer fields take four bytes through writeInt, and readExternal must match with
			// readInt.
			out.writeInt(componentType);
		}
		
		if (publishedTime == null) {
			// 112 ('p') marks the field 'publishedTime' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			out.writeLong(publishedTime);
		}
		
		if (displayName == null) {
			// 112 ('p') marks the field 'displayName' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so a string whose
			// encoded form exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(displayName);
		}
		
		if (linkName == null) {
			// 112 ('p') marks the field 'linkName' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			out.writeUTF(linkName);
		}
		
		if (subType == null) {
			// 112 ('p') marks the field 'subType' as null
			out.writeByte(112);
		}
		else {
			// 115 ('s') signals that a field value follows
			out.writeByte(115);
			out.writeInt(subType);
		}
	}

	/**
	 * Any marker other than 112 is taken to mean a value follows, so the marker written before a
	 * value is never itself checked. Fields whose marker is 112 are not assigned and keep the null
	 * they got from the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		
		if (in.readByte() != 112) {
			publishedComponentId = in.readLong();
		}
		
		
		if (in.readByte() != 112) {
			applicationId = in.readLong();
		}
		
		
		if (in.readByte() != 112) {
			componentId = in.readLong();
		}
		
		
		if (in.readByte() != 112) {
			componentType = in.readInt();
		}
		
		
		if (in.readByte() != 112) {
			publishedTime = in.readLong();
		}
		
		
		if (in.readByte() != 112) {
			// Reads back the string written by writeUTF.
			displayName = in.readUTF();
		}
		
		
		if (in.readByte() != 112) {
			linkName = in.readUTF();
		}
		
		
		if (in.readByte() != 112) {
			subType = in.readInt();
		}
		
	}

	/**
	 * Each factory below pairs this table and one column with an operator code that evaluate
	 * understands; this group covers the primary key with codes 0, 4, 5, 8, 6, 7, 1 and 9 in turn.
	 */
	public static BeanPredicate publishedComponentIdEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 0);
	}

	public static BeanPredicate publishedComponentIdGreaterThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 4);
	}

	public static BeanPredicate publishedComponentIdGreaterThan(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 5);
	}

	/**
	 * The In and NotIn variants take a List, which evaluate reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate publishedComponentIdIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 8);
	}

	public static BeanPredicate publishedComponentIdLessThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 6);
	}

	public static BeanPredicate publishedComponentIdLessThan(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 7);
	}
	
	public static BeanPredicate publishedComponentIdNotEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 1);
	}

	public static BeanPredicate publishedComponentIdNotIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_COMPONENT_ID", aLong, 9);
	}
	/**
	 * Predicates on the foreign key column that links to WebApplication, using the same numeric
	 * operator codes as the primary key group.
	 */
	public static BeanPredicate applicationIdEqual(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","APPLICATION_ID", aLong, 9);
	}
	/**
	 * COMPONENT_ID predicates; being a Long column, it supports no string operator codes.
	 */
	public static BeanPredicate componentIdEqual(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 0);
	}

	public static BeanPredicate componentIdGreaterThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 4);
	}

	public static BeanPredicate componentIdGreaterThan(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 5);
	}

	public static BeanPredicate componentIdIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 8);
	}

	public static BeanPredicate componentIdLessThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 6);
	}

	public static BeanPredicate componentIdLessThan(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 7);
	}
	
	public static BeanPredicate componentIdNotEqual(Long aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 1);
	}

	public static BeanPredicate componentIdNotIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","COMPONENT_ID", aLong, 9);
	}
	/**
	 * COMPONENT_TYPE predicates take Integer values, so evaluate casts them to Integer for the
	 * ordered comparisons.
	 */
	public static BeanPredicate componentTypeEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 0);
	}

	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 4);
	}

	public static BeanPredicate componentTypeGreaterThan(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 5);
	}

	public static BeanPredicate componentTypeIn(List<Integer> aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 8);
	}

	public static BeanPredicate componentTypeLessThanOrEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 6);
	}

	public static BeanPredicate componentTypeLessThan(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 7);
	}
	
	public static BeanPredicate componentTypeNotEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 1);
	}

	public static BeanPredicate componentTypeNotIn(List<Integer> aInteger){
		return new BeanPredicate("Published_Component","COMPONENT_TYPE", aInteger, 9);
	}
	/**
	 * PUBLISHED_TIME predicates, compared as Long values for codes 4 to 7.
	 */
	public static BeanPredicate publishedTimeEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 0);
	}

	public static BeanPredicate publishedTimeGreaterThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 4);
	}

	public static BeanPredicate publishedTimeGreaterThan(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 5);
	}

	public static BeanPredicate publishedTimeIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 8);
	}

	public static BeanPredicate publishedTimeLessThanOrEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 6);
	}

	public static BeanPredicate publishedTimeLessThan(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 7);
	}
	
	public static BeanPredicate publishedTimeNotEqual(Long aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 1);
	}

	public static BeanPredicate publishedTimeNotIn(List<Long> aLong){
		return new BeanPredicate("Published_Component","PUBLISHED_TIME", aLong, 9);
	}
	/**
	 * String columns add codes 10 to 13; this group uses 12 for contains, 11 for ends-with, 13 for
	 * not-contains and 10 for starts-with, matching evaluate.
	 */
	public static BeanPredicate displayNameContains(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 12);
	}

	public static BeanPredicate displayNameEndsWith(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 11);
	}
	
	public static BeanPredicate displayNameNotContains(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 13);
	}

	public static BeanPredicate displayNameStartsWith(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 10);
	}

	/**
	 * Equality and membership on DISPLAY_NAME use the same codes 0, 8, 1 and 9 as the numeric
	 * columns.
	 */
	public static BeanPredicate displayNameEqual(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 0);
	}

	public static BeanPredicate displayNameIn(List<String> aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 8);
	}
	
	public static BeanPredicate displayNameNotEqual(String aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> aString){
		return new BeanPredicate("Published_Component","DISPLAY_NAME", aString, 9);
	}
	/**
	 * LINK_NAME predicates mirror the DISPLAY_NAME group code for code.
	 */
	public static BeanPredicate linkNameContains(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 12);
	}

	public static BeanPredicate linkNameEndsWith(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 11);
	}
	
	public static BeanPredicate linkNameNotContains(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 13);
	}

	public static BeanPredicate linkNameStartsWith(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 10);
	}

	public static BeanPredicate linkNameEqual(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 0);
	}

	public static BeanPredicate linkNameIn(List<String> aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 8);
	}
	
	public static BeanPredicate linkNameNotEqual(String aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 1);
	}

	public static BeanPredicate linkNameNotIn(List<String> aString){
		return new BeanPredicate("Published_Component","LINK_NAME", aString, 9);
	}
	/**
	 * SUB_TYPE predicates take Integer values and, like COMPONENT_TYPE, have no string operator
	 * codes.
	 */
	public static BeanPredicate subTypeEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 0);
	}

	public static BeanPredicate subTypeGreaterThanOrEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 4);
	}

	public static BeanPredicate subTypeGreaterThan(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 5);
	}

	public static BeanPredicate subTypeIn(List<Integer> aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 8);
	}

	public static BeanPredicate subTypeLessThanOrEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 6);
	}

	public static BeanPredicate subTypeLessThan(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 7);
	}
	
	public static BeanPredicate subTypeNotEqual(Integer aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 1);
	}

	public static BeanPredicate subTypeNotIn(List<Integer> aInteger){
		return new BeanPredicate("Published_Component","SUB_TYPE", aInteger, 9);
	}

	/**
	 * Joins WebApplication as the base table to Published_Component as the referenced table on
	 * APPLICATION_ID in both; joinType is passed through unchanged to Join.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","Published_Component",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Same column pair with the table roles swapped, so Published_Component becomes the base
	 * table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		return new Join("Published_Component","WebApplication",baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form: a null or empty alias falls back to the plain table name, so passing ("a",
	 * null) aliases only WebApplication.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Published_Component",refTableAlias) : new Table("Published_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased reversed form: baseTableAlias applies to Published_Component and refTableAlias to
	 * WebApplication, the opposite of the non-reversed aliased builder.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Published_Component",baseTableAlias) : new Table("Published_Component");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
