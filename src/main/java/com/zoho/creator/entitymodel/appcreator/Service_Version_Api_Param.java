/*
 * Holds the seven column values of one Service_Version_Api_Param row and moves them between
 * persistence rows, in-memory predicate checks, query builders and a compact serialized form.
 * Values come in through either update overload or the copy constructor. They go out through get,
 * toString, writeExternal and evaluate, which all use the same column names or positions. Identity
 * rests on API_PARAM_ID alone, since equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria read only that field. updateRelations reads API_ID and asks the owning
 * EntityDataSet for the matching Service_Version_Api entity, so parentDataSet must be set before
 * it runs.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;

import java.io.Externalizable;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity ties instances to an EntityDataSet for lookups and relation indexing. Externalizable
 * means serialization goes only through writeExternal and readExternal below, and it needs the
 * public no-arg constructor.
 */
public class Service_Version_Api_Param implements Entity, Externalizable {

	/**
	 * Owning data set. It is null after the no-arg constructor and is read only by
	 * updateRelations, which dereferences it whenever apiId is set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Lazily computed hash, where -1 means not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode = -1;

	/**
	 * Externalizable deserialization creates the instance through this public no-arg constructor
	 * and then calls readExternal, so parentDataSet stays null until setParentDataSet is called.
	 */
	public Service_Version_Api_Param(){
		this.hashCode = -1;
	}

	public Service_Version_Api_Param(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from original through its getters, but not apiIdBean, so the
	 * copy has no linked Service_Version_Api until updateRelations runs against the new data set.
	 * Sharing the references is harmless because Long, String, Boolean and Integer are immutable.
	 */
	public Service_Version_Api_Param(EntityDataSet parentDataSet, Service_Version_Api_Param original){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setApiParamId(original.getApiParamId());
		this.setApiId(original.getApiId());
		this.setDisplayName(original.getDisplayName());
		this.setLinkName(original.getLinkName());
		this.setApiLinkName(original.getApiLinkName());
		this.setIsDynamic(original.getIsDynamic());
		this.setType(original.getType());
	}

	/**
	 * Moves this entity into another data set; the copy constructor decides what is carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Service_Version_Api_Param(parentDataSet, this);
	}

	/**
	 * Same string as TABLENAME; both update methods compare the incoming row's table name against
	 * it, case included.
	 */
	public String getTableNameInDataBase()
	{
		return "Service_Version_Api_Param";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * apiParamId is unboxed into the key's long field, so calling this before the id is set throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new ServiceVersionApiParamEntityKey(this.apiParamId);
	}

	/**
	 * Row that carries only API_PARAM_ID, enough to address this record by key; no other column is
	 * set on it.
	 */
	public com.adventnet.persistence.Row getRowWithPK(){
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row(Service_Version_Api_Param.TABLENAME);
		row.set("API_PARAM_ID", this.apiParamId);
		return row;
	}

	/**
	 * Builds API_PARAM_ID = id, using comparator 0, the same number that evaluate and
	 * apiParamIdEqual use for equality.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria(){
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column apiParamIdColumn = new com.adventnet.ds.query.Column(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(apiParamIdColumn, this.apiParamId, 0);
		return pkCriteria;
	}

	/**
	 * Immutable key wrapping the primitive id, with its hash precomputed in the constructor.
	 * equals demands the exact same class, so a subclass key with the same id never matches. For
	 * example, two keys built from 5 are equal, share Long.hashCode(5), and print as [5].
	 */
	public static class ServiceVersionApiParamEntityKey implements EntityKey {

		private final int hashCode;
		private final long apiParamId;

		public ServiceVersionApiParamEntityKey(long apiParamId) {
			this.apiParamId = apiParamId;
			this.hashCode = Long.hashCode(apiParamId);
		}

		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			if (object == null || this.getClass() != object.getClass()) {
				return false;
			}
			ServiceVersionApiParamEntityKey passedEntityKey = (ServiceVersionApiParamEntityKey) object;
			if(this.apiParamId != passedEntityKey.apiParamId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashCode;
		}

		public String toString() {
			return "[" + this.apiParamId + "]";
		}
	}

	/**
	 * Table name used by every row, criteria, predicate and join builder in this class.
	 */
	private static final String TABLENAME = "Service_Version_Api_Param";
	/**
	 * Column list behind isPrimaryKey. getPKColumnDetails hands out this same array, so writes to
	 * it change what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"API_PARAM_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is in pkColumns, with exact, case-sensitive
	 * matching. isPrimaryKey("API_PARAM_ID") is true, isPrimaryKey("API_PARAM_ID", "API_ID")
	 * returns false at API_ID, and a call with no names returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup over the same names used by update, evaluate and toString. An unknown or
	 * differently cased name returns null, which a caller cannot tell apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("API_PARAM_ID".equals(columnName))
		{
			return this.getApiParamId();
		}
		if("API_ID".equals(columnName))
		{
			return this.getApiId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return this.getDisplayName();
		}
		if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		if("API_LINK_NAME".equals(columnName))
		{
			return this.getApiLinkName();
		}
		if("IS_DYNAMIC".equals(columnName))
		{
			return this.getIsDynamic();
		}
		if("TYPE".equals(columnName))
		{
			return this.getType();
		}
		return null;
	}

	/**
	 * Boxed so each can be null. writeExternal and readExternal carry null with the 'p' marker,
	 * and equals and hashCode read only apiParamId.
	 */
	private Long apiParamId;
	private Long apiId;
	private String displayName;
	private String linkName;
	private String apiLinkName;
	private Boolean isDynamic;
	private Integer type;

	/**
	 * Parent Service_Version_Api entity resolved from apiId by updateRelations. It is not
	 * serialized, copied or compared, so it has to be resolved again after deserialization or
	 * copying.
	 */
	private com.zoho.creator.entitymodel.appcreator.Service_Version_Api apiIdBean;



	/**
	 * Does not reset the cached hashCode, so a hash taken before the id changes keeps the old
	 * value.
	 */
	public void setApiParamId(Long apiParamId)
	{
		this.apiParamId = apiParamId;
	}


	public Long getApiParamId()
	{
		return this.apiParamId;
	}

	public void setApiId(Long apiId)
	{
		this.apiId = apiId;
	}


	public Long getApiId()
	{
		return this.apiId;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}


	public String getDisplayName()
	{
		return this.displayName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}


	public String getLinkName()
	{
		return this.linkName;
	}

	public void setApiLinkName(String apiLinkName)
	{
		this.apiLinkName = apiLinkName;
	}


	public String getApiLinkName()
	{
		return this.apiLinkName;
	}

	public void setIsDynamic(Boolean isDynamic)
	{
		this.isDynamic = isDynamic;
	}


	public Boolean getIsDynamic()
	{
		return this.isDynamic;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}


	public Integer getType()
	{
		return this.type;
	}



	/**
	 * Only stores the reference; it changes neither apiId nor the data set's relation index, which
	 * updateRelations updates itself.
	 */
	public void setApiIdBean(Service_Version_Api apiIdBean)
	{
		this.apiIdBean = apiIdBean;
	}

	public Service_Version_Api getApiIdBean()
	{
		return this.apiIdBean;
	}

	/**
	 * Wraps the single API_PARAM_ID equality in allPredicate, so the result holds exactly when
	 * that one predicate holds.
	 */
	public static Predicate getPKPredicate(Long apiParamId){
		return PredicateUtils.allPredicate(new Predicate[]{apiParamIdEqual(apiParamId)});
	}

	/**
	 * Loads all seven columns by name from a persistence Row. A null row leaves the entity
	 * unchanged, and a row from another table throws IllegalArgumentException before any field is
	 * set. Every column is overwritten, so a null value clears the field, and a value of another
	 * type fails its cast with ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row) throws DataAccessException, IllegalArgumentException{
	if(row == null){
		return;
	}
	String tableName = row.getOriginalTableName();
	if(!tableName.equals(this.getTableNameInDataBase())){
		throw new IllegalArgumentException("Tablenames do not match");
	}
this.setApiParamId((Long)row.get("API_PARAM_ID"));
this.setApiId((Long)row.get("API_ID"));
this.setDisplayName((String)row.get("DISPLAY_NAME"));
this.setLinkName((String)row.get("LINK_NAME"));
this.setApiLinkName((String)row.get("API_LINK_NAME"));
this.setIsDynamic((Boolean)row.get("IS_DYNAMIC"));
this.setType((Integer)row.get("TYPE"));
	}

	/**
	 * Loads columns by position 0 to 6, in the same order as the field declarations, get and
	 * writeExternal, so the EntityRow has to follow that order.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException{
		if(row == null){
			return;
		}
		String tableName = row.getTableName();
		if(!tableName.equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all seven are copied, nulls included. Otherwise only
		// present positions are written and the rest keep their current values, so a row with only
		// position 3 changes linkName alone.
		if(row.allColumnValuesPresent()){
		this.setApiParamId((Long)row.get(0));
		this.setApiId((Long)row.get(1));
		this.setDisplayName((String)row.get(2));
		this.setLinkName((String)row.get(3));
		this.setApiLinkName((String)row.get(4));
		this.setIsDynamic((Boolean)row.get(5));
		this.setType((Integer)row.get(6));
}
		else{
		if(row.isColumnValuePresent(0)){
		this.setApiParamId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
		this.setApiId((Long)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
		this.setDisplayName((String)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
		this.setLinkName((String)row.get(3));
		}
		if(row.isColumnValuePresent(4)){
		this.setApiLinkName((String)row.get(4));
		}
		if(row.isColumnValuePresent(5)){
		this.setIsDynamic((Boolean)row.get(5));
		}
		if(row.isColumnValuePresent(6)){
		this.setType((Integer)row.get(6));
		}
		}
	}

	/**
	 * Resolves apiIdBean from apiId through parentDataSet and records the link under API_ID. With
	 * apiId null nothing is looked up and nothing changes. When no parent is found, apiIdBean
	 * keeps whatever it held before.
	 */
	public void updateRelations() {


			Service_Version_Api serviceVersionApiParamFkEntity = null;
			if(this.apiId != null){
			// If API_ID is Service_Version_Api's key, the parent is fetched directly by entity
			// key; otherwise the code falls back to a predicate search on API_ID.
			if(com.zoho.creator.entitymodel.appcreator.Service_Version_Api.isPrimaryKey("API_ID")){
				Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);	serviceVersionApiParamFkEntity = (Service_Version_Api)this.parentDataSet.getEntity("Service_Version_Api",key);
			}
			else{
			BeanPredicate serviceVersionApiParamFkPredicate = com.zoho.creator.entitymodel.appcreator.Service_Version_Api.apiIdEqual(this.apiId);
			serviceVersionApiParamFkEntity = (Service_Version_Api)this.parentDataSet.getEntity(serviceVersionApiParamFkPredicate);
			}
			}
			// The relation index is touched only for a found parent, and only after the bean is
			// set.
			if(serviceVersionApiParamFkEntity != null){
                this.setApiIdBean(serviceVersionApiParamFkEntity);
				this.parentDataSet.updateRelationIndex(serviceVersionApiParamFkEntity,this,"API_ID");
}
	}

	/**
	 * Tests one column against value by operator code: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <,
	 * 8 in, 9 not in, and for the three string columns also 10 starts with, 11 ends with, 12
	 * contains and 13 not contains. An unknown column, or an operator its column does not list,
	 * falls through to false. For 8 and 9 value must be a Collection, and for the other listed
	 * codes except 0 and 1 it must have the column's type, or the cast throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator){
			if("API_PARAM_ID".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getApiParamId(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getApiParamId(), value);
					case 8:
						return BeanPredicateUtil.in(this.getApiParamId(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getApiParamId(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApiParamId(), (Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getApiParamId(), (Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApiParamId(), (Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getApiParamId(), (Long)value);
				}
			}
			else if("API_ID".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getApiId(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getApiId(), value);
					case 8:
						return BeanPredicateUtil.in(this.getApiId(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getApiId(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getApiId(), (Long)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getApiId(), (Long)value);
				}
			}
			else if("DISPLAY_NAME".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getDisplayName(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getDisplayName(), value);
					case 8:
						return BeanPredicateUtil.in(this.getDisplayName(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getDisplayName(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayName(), (String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getDisplayName(), (String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getDisplayName(), (String)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getDisplayName(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(this.getDisplayName(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(this.getDisplayName(), (String)value);
					case 10:
						return BeanPredicateUtil.startsWith(this.getDisplayName(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(this.getDisplayName(), (String)value);
				}
			}
			else if("LINK_NAME".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getLinkName(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getLinkName(), value);
					case 8:
						return BeanPredicateUtil.in(this.getLinkName(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
					case 10:
						return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				}
			}
			else if("API_LINK_NAME".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getApiLinkName(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getApiLinkName(), value);
					case 8:
						return BeanPredicateUtil.in(this.getApiLinkName(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getApiLinkName(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApiLinkName(), (String)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getApiLinkName(), (String)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApiLinkName(), (String)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getApiLinkName(), (String)value);
					case 12:
						return BeanPredicateUtil.contains(this.getApiLinkName(), (String)value);
					case 13:
						return BeanPredicateUtil.notContains(this.getApiLinkName(), (String)value);
					case 10:
						return BeanPredicateUtil.startsWith(this.getApiLinkName(), (String)value);
					case 11:
						return BeanPredicateUtil.endsWith(this.getApiLinkName(), (String)value);
				}
			}
			else if("IS_DYNAMIC".equals(columnName))
			{
				// IS_DYNAMIC answers only 0, 1, 8 and 9, so an ordering or text operator on it
				// returns false.
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getIsDynamic(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getIsDynamic(), value);
					case 8:
						return BeanPredicateUtil.in(this.getIsDynamic(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getIsDynamic(), (Collection)value);
				}
			}
			else if("TYPE".equals(columnName))
			{
				switch (operator){
					case 0:
						return BeanPredicateUtil.equal(this.getType(), value);
					case 1:
						return BeanPredicateUtil.notEqual(this.getType(), value);
					case 8:
						return BeanPredicateUtil.in(this.getType(), (Collection)value);
					case 9:
						return BeanPredicateUtil.notIn(this.getType(), (Collection)value);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
					case 7:
						return BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				}
			}
		return false;
		}

	/**
	 * Equality rests only on apiParamId. Two params with the same id are equal whatever their
	 * other columns hold, two with null ids are also equal, and a null id against a set id is not.
	 * hashCode reads the same single field, so equal objects hash alike as long as the id is not
	 * changed after hashing.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Service_Version_Api_Param)){
			return false;
		}
		Service_Version_Api_Param passedApiParam = (Service_Version_Api_Param)object;
		boolean isPassedApiParamIdNull = false;
		isPassedApiParamIdNull = (passedApiParam.getApiParamId() == null)?true:false;
		boolean isThisApiParamIdNull = false;
		isThisApiParamIdNull = (this.apiParamId == null)?true:false;
		if(!isPassedApiParamIdNull && !isThisApiParamIdNull){
			if(!passedApiParam.getApiParamId().equals(this.apiParamId)){
				return false;
			}
		}
		else if(isPassedApiParamIdNull != isThisApiParamIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Computed once and cached: starting from -1, the id's hash is added, so id 5 gives -1 + 5 =
	 * 4. With a null id the field stays -1, so the check runs again on each call and -1 is
	 * returned.
	 */
	public int hashCode(){
		if(this.hashCode == -1){
			if(this.apiParamId != null)
			{
				this.hashCode += this.apiParamId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Renders all seven columns in declaration order, with nulls printed as null, for example
	 * Service_Version_Api_Param={API_PARAM_ID=5,API_ID=9,DISPLAY_NAME=null,...}; apiIdBean is left
	 * out.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()+equal+"{");
		sb.append("API_PARAM_ID"+equal+this.getApiParamId());
		sb.append(comma);
		sb.append("API_ID"+equal+this.getApiId());
		sb.append(comma);
		sb.append("DISPLAY_NAME"+equal+this.getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME"+equal+this.getLinkName());
		sb.append(comma);
		sb.append("API_LINK_NAME"+equal+this.getApiLinkName());
		sb.append(comma);
		sb.append("IS_DYNAMIC"+equal+this.getIsDynamic());
		sb.append(comma);
		sb.append("TYPE"+equal+this.getType());
		sb.append("}");
		return sb.toString();
		}
	static final long serialVersionUID = -1614225661L;
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	@Override
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException{
		// Fields are written in declaration order, and readExternal must read them in that same
		// order. With apiParamId 5 and every other field null, the stream holds 's', the eight
		// bytes of the long, then six 'p' bytes, 15 bytes in all. writeUTF throws
		// UTFDataFormatException for a string whose encoded form exceeds 65535 bytes.
		if(this.apiParamId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.apiParamId);
		}
		if(this.apiId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.apiId);
		}
		if(this.displayName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
		if(this.linkName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if(this.apiLinkName == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(this.apiLinkName);
		}
		if(this.isDynamic == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeBoolean(this.isDynamic);
		}
		if(this.type == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.type);
		}
	}
	/**
	 * Reads the seven fields back in writeExternal's order, and any marker other than 'p' is taken
	 * to mean a value follows. A 'p' leaves the field untouched rather than setting it to null,
	 * which yields null only on a freshly constructed instance. parentDataSet and apiIdBean stay
	 * as the constructor left them.
	 */
	@Override
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException,java.lang.ClassNotFoundException{
		int pk = in.readByte();
		if(pk != 'p'){
			this.apiParamId = in.readLong();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.apiId = in.readLong();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.displayName = in.readUTF();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.linkName = in.readUTF();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.apiLinkName = in.readUTF();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.isDynamic = in.readBoolean();
		}
		pk = in.readByte();
		if(pk != 'p'){
			this.type = in.readInt();
		}
		}
		/**
		 * Static factories pairing this table and a column with an operator code, the same codes
		 * evaluate handles. The In and NotIn forms take a List, which evaluate reads as a
		 * Collection.
		 */
		public static BeanPredicate apiParamIdEqual(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 0);
}

		public static BeanPredicate apiParamIdGreaterThanOrEqual(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 4);
}

		public static BeanPredicate apiParamIdGreaterThan(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 5);
}
		
		public static BeanPredicate apiParamIdIn(List<Long> apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 8);
}
		public static BeanPredicate apiParamIdLessThanOrEqual(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 6);
}

		public static BeanPredicate apiParamIdLessThan(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 7);
}

		public static BeanPredicate apiParamIdNotEqual(Long apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 1);
}

		public static BeanPredicate apiParamIdNotIn(List<Long> apiParamId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_PARAM_ID", apiParamId, 9);
}

		/**
		 * API_ID predicates. updateRelations uses Service_Version_Api.apiIdEqual for its parent
		 * lookup, not this one.
		 */
		public static BeanPredicate apiIdEqual(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 0);
}

		public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 4);
}

		public static BeanPredicate apiIdGreaterThan(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 5);
}
		
		public static BeanPredicate apiIdIn(List<Long> apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 8);
}
		public static BeanPredicate apiIdLessThanOrEqual(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 6);
}

		public static BeanPredicate apiIdLessThan(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 7);
}

		public static BeanPredicate apiIdNotEqual(Long apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 1);
}

		public static BeanPredicate apiIdNotIn(List<Long> apiId){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_ID", apiId, 9);
}

		/**
		 * Text predicates on DISPLAY_NAME. Codes 10 to 13 are answered in evaluate only for the
		 * three string columns.
		 */
		public static BeanPredicate displayNameContains(String displayName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 12);
		}

		public static BeanPredicate displayNameEndsWith(String displayName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 11);
		}

		public static BeanPredicate displayNameNotContains(String displayName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 13);
		}

		public static BeanPredicate displayNameStartsWith(String displayName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 10);
		}

		public static BeanPredicate displayNameEqual(String displayName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 0);
}
		public static BeanPredicate displayNameIn(List<String> displayName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 8);
}

		public static BeanPredicate displayNameNotEqual(String displayName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 1);
}

		public static BeanPredicate displayNameNotIn(List<String> displayName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "DISPLAY_NAME", displayName, 9);
}

		public static BeanPredicate linkNameContains(String linkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 12);
		}

		public static BeanPredicate linkNameEndsWith(String linkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 11);
		}

		public static BeanPredicate linkNameNotContains(String linkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 13);
		}

		public static BeanPredicate linkNameStartsWith(String linkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 10);
		}

		public static BeanPredicate linkNameEqual(String linkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 0);
}
		public static BeanPredicate linkNameIn(List<String> linkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 8);
}

		public static BeanPredicate linkNameNotEqual(String linkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 1);
}

		public static BeanPredicate linkNameNotIn(List<String> linkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "LINK_NAME", linkName, 9);
}

		public static BeanPredicate apiLinkNameContains(String apiLinkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 12);
		}

		public static BeanPredicate apiLinkNameEndsWith(String apiLinkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 11);
		}

		public static BeanPredicate apiLinkNameNotContains(String apiLinkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 13);
		}

		public static BeanPredicate apiLinkNameStartsWith(String apiLinkName){
			return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 10);
		}

		public static BeanPredicate apiLinkNameEqual(String apiLinkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 0);
}
		public static BeanPredicate apiLinkNameIn(List<String> apiLinkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 8);
}

		public static BeanPredicate apiLinkNameNotEqual(String apiLinkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 1);
}

		public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "API_LINK_NAME", apiLinkName, 9);
}

		/**
		 * IS_DYNAMIC has no ordering or text factories, matching the four codes evaluate supports
		 * for it.
		 */
		public static BeanPredicate isDynamicEqual(Boolean isDynamic){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "IS_DYNAMIC", isDynamic, 0);
}
		public static BeanPredicate isDynamicIn(List<Boolean> isDynamic){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "IS_DYNAMIC", isDynamic, 8);
}

		public static BeanPredicate isDynamicNotEqual(Boolean isDynamic){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "IS_DYNAMIC", isDynamic, 1);
}

		public static BeanPredicate isDynamicNotIn(List<Boolean> isDynamic){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "IS_DYNAMIC", isDynamic, 9);
}

		/**
		 * TYPE factories take Integer, the type evaluate casts to for codes 4 to 7.
		 */
		public static BeanPredicate typeEqual(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 0);
}

		public static BeanPredicate typeGreaterThanOrEqual(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 4);
}

		public static BeanPredicate typeGreaterThan(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 5);
}
		
		public static BeanPredicate typeIn(List<Integer> type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 8);
}
		public static BeanPredicate typeLessThanOrEqual(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 6);
}

		public static BeanPredicate typeLessThan(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 7);
}

		public static BeanPredicate typeNotEqual(Integer type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 1);
}

		public static BeanPredicate typeNotIn(List<Integer> type){
		return new BeanPredicate(Service_Version_Api_Param.TABLENAME, "TYPE", type, 9);
}

	/**
	 * Joins Service_Version_Api with this table on API_ID = API_ID, with the parent as the first
	 * table; jointype is passed to Join unchanged.
	 */
	public static com.adventnet.ds.query.Join getApiIdJoin(int jointype){
		String[] colList = {"API_ID"};
		String[] refColList = {"API_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Service_Version_Api", Service_Version_Api_Param.TABLENAME, colList, refColList, jointype);
		return join;
	}

	/**
	 * Same API_ID join with the two tables, and their column lists, in swapped positions.
	 */
	public static com.adventnet.ds.query.Join getReversedApiIdJoin(int jointype){
		String[] colList = {"API_ID"};
		String[] refColList = {"API_ID"};
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(Service_Version_Api_Param.TABLENAME, "Service_Version_Api", refColList, colList, jointype);
		return join;
	}

	/**
	 * Here aliasName aliases Service_Version_Api and refAliasName aliases this table. A null or
	 * empty alias falls back to the plain table name.
	 */
	public static com.adventnet.ds.query.Join getApiIdJoin(int jointype, String aliasName, String refAliasName){
		String[] colList = {"API_ID"};
		String[] refColList = {"API_ID"};
		com.adventnet.ds.query.Table table = (aliasName != null && !aliasName.isEmpty())?new com.adventnet.ds.query.Table("Service_Version_Api", aliasName):new com.adventnet.ds.query.Table("Service_Version_Api");
		com.adventnet.ds.query.Table refTable = (refAliasName != null && !refAliasName.isEmpty())?new com.adventnet.ds.query.Table(Service_Version_Api_Param.TABLENAME, refAliasName):new com.adventnet.ds.query.Table(Service_Version_Api_Param.TABLENAME);
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(table, refTable, colList, refColList, jointype);
		return join;
	}

	/**
	 * Unlike the forward overload, aliasName here names this table and refAliasName names
	 * Service_Version_Api. The same alias arguments therefore land on different tables in the two
	 * methods.
	 */
	public static com.adventnet.ds.query.Join getReversedApiIdJoin(int jointype, String aliasName, String refAliasName){
		String[] colList = {"API_ID"};
		String[] refColList = {"API_ID"};
		com.adventnet.ds.query.Table table = (refAliasName != null && !refAliasName.isEmpty())?new com.adventnet.ds.query.Table("Service_Version_Api", refAliasName):new com.adventnet.ds.query.Table("Service_Version_Api");
		com.adventnet.ds.query.Table refTable = (aliasName != null && !aliasName.isEmpty())?new com.adventnet.ds.query.Table(Service_Version_Api_Param.TABLENAME, aliasName):new com.adventnet.ds.query.Table(Service_Version_Api_Param.TABLENAME);
		com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join(refTable, table, refColList, colList, jointype);
		return join;
	}
}
