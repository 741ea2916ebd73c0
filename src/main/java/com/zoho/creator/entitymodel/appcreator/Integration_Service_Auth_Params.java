/*
 * Holds one row of the Integration_Service_Auth_Params table, keyed by PARAM_ID, as a Java object
 * that belongs to an EntityDataSet. Values come in through update(Row), update(EntityRow) or the
 * setters, are read back by column name through get, and are tested against filters through
 * evaluate, whose operator codes match the ones the static BeanPredicate factories build.
 * updateRelations uses the shared parent dataset to find the Service_Version whose VERSION_ID
 * matches and links the two both ways. Identity rests on paramId alone: equals, hashCode, the
 * primary key, the key criteria and the key row all read only that field. writeExternal and
 * readExternal move fields through a stream with a one-byte null marker per field, in one fixed
 * order that both methods must share.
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
 * Implements Entity so a dataset can hold, copy, query and link it, and Externalizable so its
 * column values go through the stream format written at the bottom of the class rather than
 * default field serialization.
 */
public class Integration_Service_Auth_Params implements Entity, Externalizable {
	/**
	 * Stream class identifier checked when an instance is read back from an object stream;
	 * changing it makes data written under the old value fail to read.
	 */
	static final long serialVersionUID = 638432340L;
	/**
	 * Cached hash of paramId, where -1 means not yet computed; every constructor resets it to -1
	 * so each new instance starts uncomputed.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that owns this entity; updateRelations looks up the linked Service_Version through
	 * it, so it must be set before that call. It is not written by writeExternal, so an instance
	 * read back from a stream has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	* Default Constructor
	*/
	public Integration_Service_Auth_Params() {
		// The public no-argument constructor is what object streams call before readExternal, so
		// an instance read that way starts with no parent dataset and with its hash marked as not
		// computed.
		hashCode = -1;
	}

	/**
	* Constructs Object of this type with parent <code>com.zoho.creator.entitymodel.EntityDataSet</code>
	* @param parentDataSet - parent
	*/
	public Integration_Service_Auth_Params(EntityDataSet parentDataSet) {
		// Attaches the new entity to its owning dataset; every column field starts null until one
		// of the update methods or the setters fills it.
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	* Constructs copy of Integration_Service_Auth_Params along with its parent dataset
	* @param parentDataSet - parent
	* @param integration_Service_Auth_ParamsObj - instance to copy
	*/
	public Integration_Service_Auth_Params(EntityDataSet parentDataSet, Integration_Service_Auth_Params integration_Service_Auth_ParamsObj) {
		// Copies every column value from the source through its getters, IS_CUSTOM_CONFIG and the
		// audit columns included. versionIdBean is left null, so the copy is not linked to any
		// Service_Version until updateRelations runs against the new parent dataset.
		this.parentDataSet= parentDataSet;
		// The hash is reset rather than copied, so it is computed afresh from the copied paramId
		// on first use.
		hashCode = -1;
		this.paramId = integration_Service_Auth_ParamsObj.getParamId();
		this.versionId = integration_Service_Auth_ParamsObj.getVersionId();
		this.displayName = integration_Service_Auth_ParamsObj.getDisplayName();
		this.linkName = integration_Service_Auth_ParamsObj.getLinkName();
		this.value = integration_Service_Auth_ParamsObj.getValue();
		this.paramType = integration_Service_Auth_ParamsObj.getParamType();
		this.isMandatory = integration_Service_Auth_ParamsObj.getIsMandatory();
		this.dataType = integration_Service_Auth_ParamsObj.getDataType();
		this.datatype = integration_Service_Auth_ParamsObj.getDatatype();
		this.config = integration_Service_Auth_ParamsObj.getConfig();
		this.isVisible = integration_Service_Auth_ParamsObj.getIsVisible();
		this.apiLinkName = integration_Service_Auth_ParamsObj.getApiLinkName();
		this.isPrimary = integration_Service_Auth_ParamsObj.getIsPrimary();
		this.sequenceNumber = integration_Service_Auth_ParamsObj.getSequenceNumber();
		this.isCustomConfig = integration_Service_Auth_ParamsObj.getIsCustomConfig();
		this.createdBy = integration_Service_Auth_ParamsObj.getCreatedBy();
		this.modifiedBy = integration_Service_Auth_ParamsObj.getModifiedBy();
		this.createdDatetime = integration_Service_Auth_ParamsObj.getCreatedDatetime();
		this.modifiedDatetime = integration_Service_Auth_ParamsObj.getModifiedDatetime();
	}

	/**
	* Returns copy of this Integration_Service_Auth_Params instance along with given parent dataset
	* @param parentDataSet <code>com.zoho.creator.entitymodel.EntityDataSet</code>
	* @return <code>com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params</code> copy of this instance with given parent dataset
	*/
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Passes this instance to the copy constructor, so the copy carries the same column values
		// but belongs to the dataset given here and has no Service_Version link yet.
		return new Integration_Service_Auth_Params(parentDataSet, this);
	}

	/**
	* Returns the table name in database for this entity
	* @return table name - <code>java.lang.String</code> 
	*/
	@Override
	public String getTableNameInDataBase() {
		// Both update methods compare incoming table names against this literal, and toString
		// prints it, so it must stay equal to the name that Row and EntityRow report for this
		// table or every update will throw.
		return "Integration_Service_Auth_Params";
	}

	/**
	* Returns parent data set encapsulating this Integration_Service_Auth_Params instance
	* @return parent dataset - <code>com.zoho.creator.entitymodel.EntityDataSet</code> 
	*/
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	* set the parent data set for this Integration_Service_Auth_Params instance
	* @param parentDataSet <code>com.zoho.creator.entitymodel.EntityDataSet</code>
	*/
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		// Replacing the dataset does not clear versionIdBean; it keeps pointing at the entity
		// found through the old dataset until updateRelations runs again.
		this.parentDataSet = parentDataSet;
	}

	/**
	* Returns the primary key for this Integration_Service_Auth_Params instance <code>com.zoho.creator.entitymodel.EntityKey</code>
	* @return primary key - <code>com.zoho.creator.entitymodel.EntityKey</code>
	*/
	@Override
	public EntityKey getPrimaryKey() {
		// The key wraps paramId alone, which is null if no id has been set; equals and hashCode
		// rely on the same single field.
		Object pkValue = paramId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	* Returns the Row with Primary key for this Integration_Service_Auth_Params
	* @return Row - <code>com.adventnet.persistence.Row</code>
	*/
	@Override
	public Row getRowWithPK() {
		// Builds a row that carries only PARAM_ID, enough to address this record without the other
		// column values.
		Row row = new Row("Integration_Service_Auth_Params");
		row.set("PARAM_ID", paramId);
		return row;
	}

	/**
	* Returns primary key criteria for this Integration_Service_Auth_Params instance
	* @return criteria - <code>com.adventnet.ds.query.Criteria</code>
	*/
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Starts null and is always replaced below, so the criteria is rebuilt on each call from
		// the current paramId.
		Criteria pkCriteria = null;
		Column PARAM_IDColumn = new Column ("Integration_Service_Auth_Params","PARAM_ID");
		// Compares this table's PARAM_ID column with paramId under comparison code 0, the same
		// code the BeanPredicate factories below use for equality; a null paramId is passed
		// through as is.
		pkCriteria = new Criteria(PARAM_IDColumn, paramId, 0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of primary-key column names read by getPKColumnDetails and isPrimaryKey;
	 * it is mutable and handed out as is, so callers must not change its contents.
	 */
	private static String[] pkColumns = new String[] {"PARAM_ID"};
	/* Define the instance variables and their corresponding getter and setter methods. */
	/* Instance Variable declarations start */
	private Long paramId;
	/**
	 * Foreign key value that updateRelations matches against the VERSION_ID of a Service_Version
	 * in the parent dataset.
	 */
	private Long versionId;
	private String displayName;
	private String linkName;
	private String value;
	private Integer paramType;
	/**
	 * IS_MANDATORY is held as an Integer rather than a Boolean, so evaluate offers the numeric
	 * range operators on it like on any other number.
	 */
	private Integer isMandatory;
	/**
	 * DATA_TYPE holds a String while DATATYPE on the next line holds an Integer; they are separate
	 * columns whose getters and setters differ only in letter case, so take care to pick the right
	 * one.
	 */
	private String dataType;
	private Integer datatype;
	private String config;
	/**
	 * IS_VISIBLE and IS_PRIMARY are Boolean and may be null; writeExternal records a null with its
	 * marker byte instead of unboxing it.
	 */
	private Boolean isVisible;
	private String apiLinkName;
	private Boolean isPrimary;
	/**
	 * SEQUENCE_NUMBER is stored as given; nothing in this class keeps it unique or in order.
	 */
	private Integer sequenceNumber;
	/**
	 * IS_CUSTOM_CONFIG and the four audit columns below are handled by get, both update methods
	 * and the copy constructor, but toString and the two stream methods cover only the columns up
	 * to SEQUENCE_NUMBER, and evaluate supports only equality on IS_CUSTOM_CONFIG.
	 */
	private Boolean isCustomConfig;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Datetime columns are held as Long values; this class never converts or interprets them.
	 */
	private Long createdDatetime;
	private Long modifiedDatetime;
	/* Instance Variable declarations ends */

	/* Properties for the corresponding Lookup fields */
	private Service_Version versionIdBean;

	/**
	 * Returns the Name(s) of the columns that represent Primary Key in the corresponding database table
	 * @return array of PK column names - <code>java.lang.String[]</code>
	 */
	public static String[] getPKColumnDetails() {
		// Returns the shared array itself, not a copy, so a write through the result changes what
		// isPrimaryKey checks for every caller.
		return pkColumns;
	}

	/**
	 * True only when every given name appears in pkColumns: ("PARAM_ID") gives true, ("PARAM_ID",
	 * "VERSION_ID") gives false at the second name, and a call with no names gives true because
	 * the loop never runs. Matching goes through ArrayUtils.contains, which uses equals, so it is
	 * exact and case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(Integration_Service_Auth_Params.pkColumns, columnNames[i]))  {
				return false;
			}
		}
		return true;
	}

	/* Methods for retrieving the column values for a column name */
	@Override
	public  Object get(String columnName) {
		// Looks a column up by its exact upper-case database name. A null result means either an
		// unknown column or a known column whose value is null, so callers cannot tell the two
		// apart from the return value.
		if ("IS_CUSTOM_CONFIG".equals(columnName)) {
			return getIsCustomConfig();
		}
		// These five columns are tested in separate if statements before the else-if chain, but
		// since each branch returns at once, the order only changes how many comparisons run, not
		// the result.
		if ("CREATED_BY".equals(columnName)) {
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(columnName)) {
			return getModifiedBy();
		}
		if ("CREATED_DATETIME".equals(columnName)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(columnName)) {
			return getModifiedDatetime();
		}
		if ("PARAM_ID".equals(columnName))  { 
			return getParamId();
		} else if ("VERSION_ID".equals(columnName))  { 
			return getVersionId();
		} else if ("DISPLAY_NAME".equals(columnName))  { 
			return getDisplayName();
		} else if ("LINK_NAME".equals(columnName))  { 
			return getLinkName();
		} else if ("VALUE".equals(columnName))  { 
			return getValue();
		} else if ("PARAM_TYPE".equals(columnName))  { 
			return getParamType();
		} else if ("IS_MANDATORY".equals(columnName))  { 
			return getIsMandatory();
		} else if ("DATA_TYPE".equals(columnName))  { 
			return getDataType();
		} else if ("DATATYPE".equals(columnName))  { 
			return getDatatype();
		} else if ("CONFIG".equals(columnName))  { 
			return getConfig();
		} else if ("IS_VISIBLE".equals(columnName))  { 
			return getIsVisible();
		} else if ("API_LINK_NAME".equals(columnName))  { 
			return getApiLinkName();
		} else if ("IS_PRIMARY".equals(columnName))  { 
			return getIsPrimary();
		} else if ("SEQUENCE_NUMBER".equals(columnName))  { 
			return getSequenceNumber();
		}
		// Reached for any name not listed above, including null, because every test calls equals
		// on the string literal rather than on columnName.
		return null;  
	}
	/* Methods to set a value for a column */
	/**
	* Sets the <code>java.lang.Long</code> value for the field <b>paramId</b>. 
	*/
	public void setParamId(Long paramId) {
		// The setters store their value without checks; none of them updates the dataset's
		// relation index, the cached hash or versionIdBean.
		this.paramId = paramId;
	}
	/**
	* Returns the <code>java.lang.Long</code> value associated with the field <b>paramId</b>. 
	* @return field value - <code>java.lang.Long</code> 
	*/
	public Long getParamId() {
		return paramId;
	}
	/**
	* Sets the <code>java.lang.Long</code> value for the field <b>versionId</b>. 
	*/
	public void setVersionId(Long versionId) {
		// Changing versionId does not relink versionIdBean; updateRelations must run again to pick
		// up the matching Service_Version.
		this.versionId = versionId;
	}
	/**
	* Returns the <code>java.lang.Long</code> value associated with the field <b>versionId</b>. 
	* @return field value - <code>java.lang.Long</code> 
	*/
	public Long getVersionId() {
		return versionId;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>displayName</b>. 
	*/
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>displayName</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getDisplayName() {
		return displayName;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>linkName</b>. 
	*/
	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>linkName</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getLinkName() {
		return linkName;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>value</b>. 
	*/
	public void setValue(String value) {
		this.value = value;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>value</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getValue() {
		return value;
	}
	/**
	* Sets the <code>java.lang.Integer</code> value for the field <b>paramType</b>. 
	*/
	public void setParamType(Integer paramType) {
		this.paramType = paramType;
	}
	/**
	* Returns the <code>java.lang.Integer</code> value associated with the field <b>paramType</b>. 
	* @return field value - <code>java.lang.Integer</code> 
	*/
	public Integer getParamType() {
		return paramType;
	}
	/**
	* Sets the <code>java.lang.Integer</code> value for the field <b>isMandatory</b>. 
	*/
	public void setIsMandatory(Integer isMandatory) {
		this.isMandatory = isMandatory;
	}
	/**
	* Returns the <code>java.lang.Integer</code> value associated with the field <b>isMandatory</b>. 
	* @return field value - <code>java.lang.Integer</code> 
	*/
	public Integer getIsMandatory() {
		return isMandatory;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>dataType</b>. 
	*/
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>dataType</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getDataType() {
		return dataType;
	}
	/**
	* Sets the <code>java.lang.Integer</code> value for the field <b>datatype</b>. 
	*/
	public void setDatatype(Integer datatype) {
		this.datatype = datatype;
	}
	/**
	* Returns the <code>java.lang.Integer</code> value associated with the field <b>datatype</b>. 
	* @return field value - <code>java.lang.Integer</code> 
	*/
	public Integer getDatatype() {
		return datatype;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>config</b>. 
	*/
	public void setConfig(String config) {
		this.config = config;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>config</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getConfig() {
		return config;
	}
	/**
	* Sets the <code>java.lang.Boolean</code> value for the field <b>isVisible</b>. 
	*/
	public void setIsVisible(Boolean isVisible) {
		this.isVisible = isVisible;
	}
	/**
	* Returns the <code>java.lang.Boolean</code> value associated with the field <b>isVisible</b>. 
	* @return field value - <code>java.lang.Boolean</code> 
	*/
	public Boolean getIsVisible() {
		return isVisible;
	}
	/**
	* Sets the <code>java.lang.String</code> value for the field <b>apiLinkName</b>. 
	*/
	public void setApiLinkName(String apiLinkName) {
		this.apiLinkName = apiLinkName;
	}
	/**
	* Returns the <code>java.lang.String</code> value associated with the field <b>apiLinkName</b>. 
	* @return field value - <code>java.lang.String</code> 
	*/
	public String getApiLinkName() {
		return apiLinkName;
	}
	/**
	* Sets the <code>java.lang.Boolean</code> value for the field <b>isPrimary</b>. 
	*/
	public void setIsPrimary(Boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	/**
	* Returns the <code>java.lang.Boolean</code> value associated with the field <b>isPrimary</b>. 
	* @return field value - <code>java.lang.Boolean</code> 
	*/
	public Boolean getIsPrimary() {
		return isPrimary;
	}
	/**
	* Sets the <code>java.lang.Integer</code> value for the field <b>sequenceNumber</b>. 
	*/
	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	/**
	* Returns the <code>java.lang.Integer</code> value associated with the field <b>sequenceNumber</b>. 
	* @return field value - <code>java.lang.Integer</code> 
	*/
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}
	/**
	 * IS_CUSTOM_CONFIG accessors, read by get and by the single equality branch at the top of
	 * evaluate.
	 */
	public void setIsCustomConfig(Boolean isCustomConfig) {
		this.isCustomConfig = isCustomConfig;
	}
	public Boolean getIsCustomConfig() {
		return isCustomConfig;
	}
	/**
	 * The audit setters store caller-supplied values; nothing in this class fills CREATED_BY,
	 * MODIFIED_BY or the datetimes on its own.
	 */
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	public Long getCreatedBy() {
		return createdBy;
	}
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy() {
		return modifiedBy;
	}
	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime() {
		return createdDatetime;
	}
	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime() {
		return modifiedDatetime;
	}
	/**
	* Sets <code>com.zoho.creator.entitymodel.appcreator.Service_Version</code> object for the field <b>versionIdBean</b>.
	* @param versionId <code>com.zoho.creator.entitymodel.appcreator.Service_Version</code> entity model corresponding to the table 
	* Service_Version
	*/
	public void setVersionIdBean(Service_Version versionId) {
		// Stores the Service_Version that updateRelations resolved; it is not checked against
		// versionId, so a caller who sets it directly must keep the two matched.
		this.versionIdBean = versionId;
	}

	/**
	* Returns the <code>com.zoho.creator.entitymodel.appcreator.Service_Version</code> corresponding to the 
	* field <b>versionIdBean</b>.
	* @return <code>com.zoho.creator.entitymodel.appcreator.Service_Version</code> entity model corresponding to the table 
	* Service_Version
	*/
	public Service_Version getVersionIdBean() {
		// Null until updateRelations finds a matching Service_Version or the setter is called;
		// copies and instances read from a stream start with it null.
		return versionIdBean;
	}
	/** 
	* Returns Primary key <code>org.apache.commons.collections.Predicate</code> for this Integration_Service_Auth_Params
	* @param paramId
	* 
	* @return Predicate - <code>org.apache.commons.collections.Predicate</code>
	*/
	public static Predicate getPKPredicate(Long paramId) {
		// Wraps the single PARAM_ID equality predicate in an all-of predicate, so the result is
		// true exactly when that one predicate is true.
		return PredicateUtils.allPredicate(new Predicate[]{Integration_Service_Auth_Params.paramIdEqual(paramId)});
	}

	/*This method is used for updating this instance of Integration_Service_Auth_Params class with the row*/
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row leaves the entity unchanged instead of failing.
		if (row == null) {
			return;
		}
		// A row from any other table is rejected with IllegalArgumentException before any field is
		// touched, so a failed name check leaves the entity as it was.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten from the row, so a column the row holds as null becomes null
		// here too. Each cast assumes the row stores the Java type named in it, such as Long for
		// PARAM_ID and Integer for PARAM_TYPE; any other type throws ClassCastException part way
		// through, after the earlier fields have already changed.
		setParamId((Long)row.get("PARAM_ID"));
		setVersionId((Long)row.get("VERSION_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setValue((String)row.get("VALUE"));
		setParamType((Integer)row.get("PARAM_TYPE"));
		setIsMandatory((Integer)row.get("IS_MANDATORY"));
		setDataType((String)row.get("DATA_TYPE"));
		setDatatype((Integer)row.get("DATATYPE"));
		setConfig((String)row.get("CONFIG"));
		setIsVisible((Boolean)row.get("IS_VISIBLE"));
		setApiLinkName((String)row.get("API_LINK_NAME"));
		setIsPrimary((Boolean)row.get("IS_PRIMARY"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setIsCustomConfig((Boolean)row.get("IS_CUSTOM_CONFIG"));
		setCreatedBy((Long)row.get("CREATED_BY"));
		setModifiedBy((Long)row.get("MODIFIED_BY"));
		setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}

	/**This method is used for updating this instance of Integration_Service_Auth_Params class with com.zoho.creator.entitymodel.EntityRow*/
	@Override
	public void update(EntityRow entityRowObj) throws SQLException {
		// A null row is ignored; for any other row the table name must match, or
		// IllegalArgumentException is thrown before any field changes.
		if (entityRowObj != null) {
			if (!entityRowObj.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When all 19 positions carry values, each field is taken by position, from 0 for
			// PARAM_ID up to 18 for MODIFIED_DATETIME; these positions must match the column order
			// the EntityRow uses for this table.
			if (entityRowObj.allColumnValuesPresent()) {
				setParamId((Long)entityRowObj.get(0)); //PARAM_ID
				setVersionId((Long)entityRowObj.get(1)); //VERSION_ID
				setDisplayName((String)entityRowObj.get(2)); //DISPLAY_NAME
				setLinkName((String)entityRowObj.get(3)); //LINK_NAME
				setValue((String)entityRowObj.get(4)); //VALUE
				setParamType((Integer)entityRowObj.get(5)); //PARAM_TYPE
				setIsMandatory((Integer)entityRowObj.get(6)); //IS_MANDATORY
				setDataType((String)entityRowObj.get(7)); //DATA_TYPE
				setDatatype((Integer)entityRowObj.get(8)); //DATATYPE
				setConfig((String)entityRowObj.get(9)); //CONFIG
				setIsVisible((Boolean)entityRowObj.get(10)); //IS_VISIBLE
				setApiLinkName((String)entityRowObj.get(11)); //API_LINK_NAME
				setIsPrimary((Boolean)entityRowObj.get(12)); //IS_PRIMARY
				setSequenceNumber((Integer)entityRowObj.get(13)); //SEQUENCE_NUMBER
				setIsCustomConfig((Boolean)entityRowObj.get(14));
				setCreatedBy((Long)entityRowObj.get(15));
				setModifiedBy((Long)entityRowObj.get(16));
				setCreatedDatetime((Long)entityRowObj.get(17));
				setModifiedDatetime((Long)entityRowObj.get(18));
			} else {
				// Otherwise only the positions marked present are copied and the rest keep their
				// current values; a row carrying only positions 0 and 4, for example, changes
				// paramId and value and leaves every other field as it was.
				if(entityRowObj.isColumnValuePresent(0)){ // PARAM_ID
					setParamId((Long)entityRowObj.get(0)); // PARAM_ID
				}
				if(entityRowObj.isColumnValuePresent(1)){ // VERSION_ID
					setVersionId((Long)entityRowObj.get(1)); // VERSION_ID
				}
				if(entityRowObj.isColumnValuePresent(2)){ // DISPLAY_NAME
					setDisplayName((String)entityRowObj.get(2)); // DISPLAY_NAME
				}
				if(entityRowObj.isColumnValuePresent(3)){ // LINK_NAME
					setLinkName((String)entityRowObj.get(3)); // LINK_NAME
				}
				if(entityRowObj.isColumnValuePresent(4)){ // VALUE
					setValue((String)entityRowObj.get(4)); // VALUE
				}
				if(entityRowObj.isColumnValuePresent(5)){ // PARAM_TYPE
					setParamType((Integer)entityRowObj.get(5)); // PARAM_TYPE
				}
				if(entityRowObj.isColumnValuePresent(6)){ // IS_MANDATORY
					setIsMandatory((Integer)entityRowObj.get(6)); // IS_MANDATORY
				}
				if(entityRowObj.isColumnValuePresent(7)){ // DATA_TYPE
					setDataType((String)entityRowObj.get(7)); // DATA_TYPE
				}
				if(entityRowObj.isColumnValuePresent(8)){ // DATATYPE
					setDatatype((Integer)entityRowObj.get(8)); // DATATYPE
				}
				if(entityRowObj.isColumnValuePresent(9)){ // CONFIG
					setConfig((String)entityRowObj.get(9)); // CONFIG
				}
				if(entityRowObj.isColumnValuePresent(10)){ // IS_VISIBLE
					setIsVisible((Boolean)entityRowObj.get(10)); // IS_VISIBLE
				}
				if(entityRowObj.isColumnValuePresent(11)){ // API_LINK_NAME
					setApiLinkName((String)entityRowObj.get(11)); // API_LINK_NAME
				}
				if(entityRowObj.isColumnValuePresent(12)){ // IS_PRIMARY
					setIsPrimary((Boolean)entityRowObj.get(12)); // IS_PRIMARY
				}
				if(entityRowObj.isColumnValuePresent(13)){ // SEQUENCE_NUMBER
					setSequenceNumber((Integer)entityRowObj.get(13)); // SEQUENCE_NUMBER
				}
				// Positions 14 to 18 follow the same rule for IS_CUSTOM_CONFIG and the four audit
				// columns.
				if(entityRowObj.isColumnValuePresent(14)){
					setIsCustomConfig((Boolean)entityRowObj.get(14));
				}
				if(entityRowObj.isColumnValuePresent(15)){
					setCreatedBy((Long)entityRowObj.get(15));
				}
				if(entityRowObj.isColumnValuePresent(16)){
					setModifiedBy((Long)entityRowObj.get(16));
				}
				if(entityRowObj.isColumnValuePresent(17)){
					setCreatedDatetime((Long)entityRowObj.get(17));
				}
				if(entityRowObj.isColumnValuePresent(18)){
					setModifiedDatetime((Long)entityRowObj.get(18));
				}
			}
		}
	}

	/*This method is used for updating this instance of Integration_Service_Auth_Params class lookup relation instances*/
	@Override
	public void updateRelations() {
		// Resolves the Service_Version that versionId refers to; with versionId null nothing is
		// looked up, so the current versionIdBean stays as it is.
		Service_Version integrationServiceAuthParamsFk1Entity = null;
		if (versionId != null) {
			// If VERSION_ID is Service_Version's primary key, the lookup goes straight through an
			// EntityKey built from versionId; otherwise a VERSION_ID equality predicate searches
			// the dataset. Either way parentDataSet is dereferenced without a check, so it must be
			// non-null whenever versionId is set.
			if (Service_Version.isPrimaryKey("VERSION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(versionId);
				integrationServiceAuthParamsFk1Entity = (com.zoho.creator.entitymodel.appcreator.Service_Version)parentDataSet.getEntity("Service_Version", key);
			}
			else {
				BeanPredicate integrationServiceAuthParamsFk1Predicate = Service_Version.versionIdEqual(versionId);
				integrationServiceAuthParamsFk1Entity = (com.zoho.creator.entitymodel.appcreator.Service_Version)parentDataSet.getEntity(integrationServiceAuthParamsFk1Predicate);
			}
		}
		// Only a found entity replaces versionIdBean and is registered in the dataset's relation
		// index under VERSION_ID; when no match exists any earlier link is kept.
		if (integrationServiceAuthParamsFk1Entity != null) {
			setVersionIdBean(integrationServiceAuthParamsFk1Entity);
			parentDataSet.updateRelationIndex(integrationServiceAuthParamsFk1Entity, this, "VERSION_ID");
		}
	}

	/*
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less,
	 * 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	 */
	@Override
	public boolean evaluate(String field, Object value, int operator) {
		// IS_CUSTOM_CONFIG is checked first and supports only operator 0; any other operator on
		// that field matches none of the branches below and ends in the final return false.
		if ("IS_CUSTOM_CONFIG".equals(field) && operator == 0) {
			return BeanPredicateUtil.equal(getIsCustomConfig(), value);
		}
		// Each column branch switches on the operator code; a code the column does not support,
		// such as 2 or 3 which no branch handles, returns false rather than throwing.
		if ("PARAM_ID".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getParamId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getParamId(), value);
				}
				case 4: {
					// Range operators cast value to the column's type, so comparing PARAM_ID
					// against an Integer instead of a Long throws ClassCastException; equality and
					// inequality take any Object and leave the comparison to BeanPredicateUtil.
					return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getParamId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getParamId(), (Long)value);
				}
				case 8: {
					// Operators 8 and 9 expect value to be a Collection of candidates, such as a
					// list of Long ids; any other type throws ClassCastException at this cast.
					return BeanPredicateUtil.in(getParamId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getParamId(), (Collection) value);
				}
				// Any code outside this column's list, including the text codes 10 to 13 on
				// numeric columns, ends here with false.
				default:{
					return false;
				}
			}
		}
		else if ("VERSION_ID".equals(field)) {
			// VERSION_ID supports the same eight operators as PARAM_ID; operator 8 with a list
			// holding 3 and 9, for example, asks whether versionId is 3 or 9.
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getVersionId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getVersionId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getVersionId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getVersionId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getVersionId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getVersionId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getVersionId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getVersionId(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("DISPLAY_NAME".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getDisplayName(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getDisplayName(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
				}
				// String columns add the text operators 10 to 13, each casting value to String
				// before the comparison.
				case 10: {
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("LINK_NAME".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getLinkName(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getLinkName(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getLinkName(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getLinkName(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getLinkName(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getLinkName(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getLinkName(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getLinkName(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getLinkName(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("VALUE".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getValue(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getValue(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getValue(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getValue(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getValue(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getValue(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getValue(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getValue(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getValue(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getValue(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("PARAM_TYPE".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getParamType(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getParamType(), value);
				}
				// Integer columns support the same operators as the Long ones, but range operators
				// cast value to Integer, so a Long argument throws ClassCastException here.
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getParamType(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getParamType(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getParamType(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getParamType(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getParamType(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getParamType(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("IS_MANDATORY".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getIsMandatory(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIsMandatory(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getIsMandatory(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getIsMandatory(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getIsMandatory(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getIsMandatory(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getIsMandatory(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getIsMandatory(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("DATA_TYPE".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getDataType(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getDataType(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getDataType(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getDataType(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getDataType(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getDataType(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getDataType(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getDataType(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getDataType(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getDataType(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getDataType(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getDataType(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("DATATYPE".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getDatatype(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getDatatype(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getDatatype(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getDatatype(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getDatatype(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getDatatype(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getDatatype(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getDatatype(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("CONFIG".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getConfig(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getConfig(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getConfig(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getConfig(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getConfig(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getConfig(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getConfig(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getConfig(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getConfig(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getConfig(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getConfig(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getConfig(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("IS_VISIBLE".equals(field)) {
			// Boolean columns accept only equality, inequality and the two collection tests;
			// ordering or text operators fall to the default and return false.
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getIsVisible(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIsVisible(), value);
				}
				case 8: {
					return BeanPredicateUtil.in(getIsVisible(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getIsVisible(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("API_LINK_NAME".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getApiLinkName(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getApiLinkName(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getApiLinkName(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getApiLinkName(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getApiLinkName(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getApiLinkName(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getApiLinkName(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getApiLinkName(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(getApiLinkName(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(getApiLinkName(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(getApiLinkName(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(getApiLinkName(), (String)value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("IS_PRIMARY".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getIsPrimary(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getIsPrimary(), value);
				}
				case 8: {
					return BeanPredicateUtil.in(getIsPrimary(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getIsPrimary(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		else if ("SEQUENCE_NUMBER".equals(field)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getSequenceNumber(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)value);
				}
				case 8: {
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection) value);
				}
				default:{
					return false;
				}
			}
		}
		// Any other field name, including the audit columns and null, matches no branch and yields
		// false.
		return false;
	}

	/**
	 * Equality rests on paramId alone: instances with the same id are equal whatever their other
	 * columns or datasets, and two instances whose ids are both null are equal too. Ids 7 and 7
	 * give true; 7 and null give false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		// Subclass instances also pass this check, since instanceof accepts them.
		if (!(obj instanceof Integration_Service_Auth_Params)) {
			return false;
		}

		Integration_Service_Auth_Params integration_Service_Auth_Params = (Integration_Service_Auth_Params)obj;
		boolean isPassedParamIdNull = (integration_Service_Auth_Params.getParamId() == null);
		boolean isThisParamIdNull = (this.paramId == null);
		// Values are compared only when both ids are present; if exactly one is null the objects
		// differ, and if both are null control reaches the final return true.
		if (!isPassedParamIdNull && !isThisParamIdNull) {
			if (!(integration_Service_Auth_Params.getParamId().equals(this.paramId))) {
				return false;
			}
		} else if (isPassedParamIdNull != isThisParamIdNull) {
			return false;
		}
		return true;
	}

	/*This function computes the hash code for the primary key object */
	@Override
	public int hashCode() {
		// Computes the hash only while the stored value is still -1, adding paramId's hash to that
		// starting -1: paramId 5 gives -1 + 5 = 4, which is returned on every later call. A null
		// paramId, or one whose hash is 0 such as paramId 0, leaves -1, so the check repeats each
		// time. Set paramId before the first call, since a stored result is never recomputed.
		if (this.hashCode == -1) {
			if (paramId != null) {
				hashCode += paramId.hashCode();
			}
		}
		return hashCode;
	}

	//This function displays values for various fields/columns of the entity/database object
	@Override
	public String toString() {
		// Produces the table name and column=value pairs in braces, for example
		// Integration_Service_Auth_Params={PARAM_ID=7,VERSION_ID=null,...,SEQUENCE_NUMBER=2}; null
		// fields print as null, and the columns after SEQUENCE_NUMBER are not included.
		final String EQUAL = "=";
		final String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL+"{");
		sb.append("PARAM_ID"+EQUAL+this.getParamId()); // PARAM_ID
		sb.append(COMMA+"VERSION_ID"+EQUAL+this.getVersionId()); // VERSION_ID
		sb.append(COMMA+"DISPLAY_NAME"+EQUAL+this.getDisplayName()); // DISPLAY_NAME
		sb.append(COMMA+"LINK_NAME"+EQUAL+this.getLinkName()); // LINK_NAME
		sb.append(COMMA+"VALUE"+EQUAL+this.getValue()); // VALUE
		sb.append(COMMA+"PARAM_TYPE"+EQUAL+this.getParamType()); // PARAM_TYPE
		sb.append(COMMA+"IS_MANDATORY"+EQUAL+this.getIsMandatory()); // IS_MANDATORY
		sb.append(COMMA+"DATA_TYPE"+EQUAL+this.getDataType()); // DATA_TYPE
		sb.append(COMMA+"DATATYPE"+EQUAL+this.getDatatype()); // DATATYPE
		sb.append(COMMA+"CONFIG"+EQUAL+this.getConfig()); // CONFIG
		sb.append(COMMA+"IS_VISIBLE"+EQUAL+this.getIsVisible()); // IS_VISIBLE
		sb.append(COMMA+"API_LINK_NAME"+EQUAL+this.getApiLinkName()); // API_LINK_NAME
		sb.append(COMMA+"IS_PRIMARY"+EQUAL+this.getIsPrimary()); // IS_PRIMARY
		sb.append(COMMA+"SEQUENCE_NUMBER"+EQUAL+this.getSequenceNumber()); // SEQUENCE_NUMBER
		sb.append("}");
		return sb.toString();
	}

	/* Implementation to make this entity an externalizable */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
		// fixed order from paramId to sequenceNumber. readExternal reads the same order, so adding
		// or moving a field needs the same change in both. paramId 42, for example, writes 's' and
		// then eight bytes for the long, while a null displayName writes just the single byte 'p'.
		if(paramId == null) {
			out.writeByte('p');
		} else {
			// readExternal tests only for 'p', so this byte is never compared on reading; it only
			// has to differ from 'p'.
			out.writeByte('s');
			out.writeLong(paramId);
		}
		if(versionId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(versionId);
		}
		if(displayName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when a string's encoded form exceeds 65535
			// bytes, so longer text values cannot pass through this format.
			out.writeUTF(displayName);
		}
		if(linkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if(value == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(value);
		}
		if(paramType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(paramType);
		}
		if(isMandatory == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(isMandatory);
		}
		if(dataType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(dataType);
		}
		if(datatype == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(datatype);
		}
		if(config == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(config);
		}
		if(isVisible == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// Boolean and Integer values are unboxed here, and the null check just above is what
			// keeps the unboxing from throwing.
			out.writeBoolean(isVisible);
		}
		if(apiLinkName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(apiLinkName);
		}
		if(isPrimary == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeBoolean(isPrimary);
		}
		if(sequenceNumber == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
	}

	/* Implementation to make this entity an externalizable */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker byte other than 'p' counts as a present value, so the bytes after it are read
		// as the field's data. Fields whose marker is 'p' keep whatever they already held, which
		// is null on an instance built by the no-argument constructor.
		if(in.readByte() != 'p') {
			paramId = in.readLong();                                 // Reading paramId
		}
		if(in.readByte() != 'p') {
			versionId = in.readLong();                                 // Reading versionId
		}
		if(in.readByte() != 'p') {
			displayName = in.readUTF();                                 // Reading displayName
		}
		if(in.readByte() != 'p') {
			linkName = in.readUTF();                                 // Reading linkName
		}
		if(in.readByte() != 'p') {
			value = in.readUTF();                                 // Reading value
		}
		if(in.readByte() != 'p') {
			paramType = in.readInt();                                 // Reading paramType
		}
		if(in.readByte() != 'p') {
			isMandatory = in.readInt();                                 // Reading isMandatory
		}
		if(in.readByte() != 'p') {
			dataType = in.readUTF();                                 // Reading dataType
		}
		if(in.readByte() != 'p') {
			datatype = in.readInt();                                 // Reading datatype
		}
		if(in.readByte() != 'p') {
			config = in.readUTF();                                 // Reading config
		}
		if(in.readByte() != 'p') {
			isVisible = in.readBoolean();                                 // Reading isVisible
		}
		if(in.readByte() != 'p') {
			apiLinkName = in.readUTF();                                 // Reading apiLinkName
		}
		if(in.readByte() != 'p') {
			isPrimary = in.readBoolean();                                 // Reading isPrimary
		}
		if(in.readByte() != 'p') {
			sequenceNumber = in.readInt();                                 // Reading sequenceNumber
		}
	}

	/* Methods for creating the BeanPredicate for each column in the table */
	public static BeanPredicate paramIdEqual(Long paramId) {
		// Each factory returns a BeanPredicate naming this table, one column, the given value and
		// an operator code from the list above evaluate; this one uses 0, equality on PARAM_ID,
		// and is the one getPKPredicate wraps.
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 0);
	}
	public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 4);
	}
	public static BeanPredicate paramIdGreaterThan(Long paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 5);
	}
	/**
	 * The In and NotIn variants take a List and use codes 8 and 9, matching the Collection cast
	 * that evaluate applies to those codes.
	 */
	public static BeanPredicate paramIdIn(List<Long> paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 8);
	}
	public static BeanPredicate paramIdLessThanOrEqual(Long paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 6);
	}
	public static BeanPredicate paramIdLessThan(Long paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 7);
	}
	public static BeanPredicate paramIdNotEqual(Long paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 1);
	}
	public static BeanPredicate paramIdNotIn(List<Long> paramId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_ID", paramId, 9);
	}
	/**
	 * The VERSION_ID factories mirror the PARAM_ID set; updateRelations uses Service_Version's own
	 * versionIdEqual, not this one.
	 */
	public static BeanPredicate versionIdEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 0);
	}
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 4);
	}
	public static BeanPredicate versionIdGreaterThan(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 5);
	}
	public static BeanPredicate versionIdIn(List<Long> versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 8);
	}
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 6);
	}
	public static BeanPredicate versionIdLessThan(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 7);
	}
	public static BeanPredicate versionIdNotEqual(Long versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 1);
	}
	public static BeanPredicate versionIdNotIn(List<Long> versionId) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VERSION_ID", versionId, 9);
	}
	/**
	 * String columns also get Contains, EndsWith, NotContains and StartsWith, built with codes 12,
	 * 11, 13 and 10.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 11);
	}
	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 10);
	}
	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DISPLAY_NAME", displayName, 9);
	}
	public static BeanPredicate linkNameContains(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 12);
	}
	public static BeanPredicate linkNameEndsWith(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 11);
	}
	public static BeanPredicate linkNameNotContains(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 13);
	}
	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 10);
	}
	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "LINK_NAME", linkName, 9);
	}
	public static BeanPredicate valueContains(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 12);
	}
	public static BeanPredicate valueEndsWith(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 11);
	}
	public static BeanPredicate valueNotContains(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 13);
	}
	public static BeanPredicate valueStartsWith(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 10);
	}
	public static BeanPredicate valueEqual(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 0);
	}
	public static BeanPredicate valueIn(List<String> value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 8);
	}
	public static BeanPredicate valueNotEqual(String value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 1);
	}
	public static BeanPredicate valueNotIn(List<String> value) {
		return new BeanPredicate("Integration_Service_Auth_Params", "VALUE", value, 9);
	}
	/**
	 * Integer columns get the same eight factories as the Long ones, with Integer arguments so
	 * that the later casts in evaluate succeed.
	 */
	public static BeanPredicate paramTypeEqual(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 0);
	}
	public static BeanPredicate paramTypeGreaterThanOrEqual(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 4);
	}
	public static BeanPredicate paramTypeGreaterThan(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 5);
	}
	public static BeanPredicate paramTypeIn(List<Integer> paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 8);
	}
	public static BeanPredicate paramTypeLessThanOrEqual(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 6);
	}
	public static BeanPredicate paramTypeLessThan(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 7);
	}
	public static BeanPredicate paramTypeNotEqual(Integer paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 1);
	}
	public static BeanPredicate paramTypeNotIn(List<Integer> paramType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "PARAM_TYPE", paramType, 9);
	}
	public static BeanPredicate isMandatoryEqual(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 0);
	}
	public static BeanPredicate isMandatoryGreaterThanOrEqual(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 4);
	}
	public static BeanPredicate isMandatoryGreaterThan(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 5);
	}
	public static BeanPredicate isMandatoryIn(List<Integer> isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 8);
	}
	public static BeanPredicate isMandatoryLessThanOrEqual(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 6);
	}
	public static BeanPredicate isMandatoryLessThan(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 7);
	}
	public static BeanPredicate isMandatoryNotEqual(Integer isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 1);
	}
	public static BeanPredicate isMandatoryNotIn(List<Integer> isMandatory) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_MANDATORY", isMandatory, 9);
	}
	public static BeanPredicate dataTypeContains(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 12);
	}
	public static BeanPredicate dataTypeEndsWith(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 11);
	}
	public static BeanPredicate dataTypeNotContains(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 13);
	}
	public static BeanPredicate dataTypeStartsWith(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 10);
	}
	public static BeanPredicate dataTypeEqual(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 0);
	}
	public static BeanPredicate dataTypeIn(List<String> dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 8);
	}
	public static BeanPredicate dataTypeNotEqual(String dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 1);
	}
	public static BeanPredicate dataTypeNotIn(List<String> dataType) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATA_TYPE", dataType, 9);
	}
	/**
	 * DATATYPE factories take Integer values, unlike the DATA_TYPE factories just above, which
	 * take Strings.
	 */
	public static BeanPredicate datatypeEqual(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 0);
	}
	public static BeanPredicate datatypeGreaterThanOrEqual(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 4);
	}
	public static BeanPredicate datatypeGreaterThan(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 5);
	}
	public static BeanPredicate datatypeIn(List<Integer> datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 8);
	}
	public static BeanPredicate datatypeLessThanOrEqual(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 6);
	}
	public static BeanPredicate datatypeLessThan(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 7);
	}
	public static BeanPredicate datatypeNotEqual(Integer datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 1);
	}
	public static BeanPredicate datatypeNotIn(List<Integer> datatype) {
		return new BeanPredicate("Integration_Service_Auth_Params", "DATATYPE", datatype, 9);
	}
	public static BeanPredicate configContains(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 12);
	}
	public static BeanPredicate configEndsWith(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 11);
	}
	public static BeanPredicate configNotContains(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 13);
	}
	public static BeanPredicate configStartsWith(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 10);
	}
	public static BeanPredicate configEqual(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 0);
	}
	public static BeanPredicate configIn(List<String> config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 8);
	}
	public static BeanPredicate configNotEqual(String config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 1);
	}
	public static BeanPredicate configNotIn(List<String> config) {
		return new BeanPredicate("Integration_Service_Auth_Params", "CONFIG", config, 9);
	}
	/**
	 * Boolean columns get only equality, inequality and list membership factories, matching the
	 * four operators evaluate accepts for them.
	 */
	public static BeanPredicate isVisibleEqual(Boolean isVisible) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_VISIBLE", isVisible, 0);
	}
	public static BeanPredicate isVisibleIn(List<Boolean> isVisible) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_VISIBLE", isVisible, 8);
	}
	public static BeanPredicate isVisibleNotEqual(Boolean isVisible) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_VISIBLE", isVisible, 1);
	}
	public static BeanPredicate isVisibleNotIn(List<Boolean> isVisible) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_VISIBLE", isVisible, 9);
	}
	public static BeanPredicate apiLinkNameContains(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 12);
	}
	public static BeanPredicate apiLinkNameEndsWith(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 11);
	}
	public static BeanPredicate apiLinkNameNotContains(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 13);
	}
	public static BeanPredicate apiLinkNameStartsWith(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 10);
	}
	public static BeanPredicate apiLinkNameEqual(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 0);
	}
	public static BeanPredicate apiLinkNameIn(List<String> apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 8);
	}
	public static BeanPredicate apiLinkNameNotEqual(String apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 1);
	}
	public static BeanPredicate apiLinkNameNotIn(List<String> apiLinkName) {
		return new BeanPredicate("Integration_Service_Auth_Params", "API_LINK_NAME", apiLinkName, 9);
	}
	public static BeanPredicate isPrimaryEqual(Boolean isPrimary) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_PRIMARY", isPrimary, 0);
	}
	public static BeanPredicate isPrimaryIn(List<Boolean> isPrimary) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_PRIMARY", isPrimary, 8);
	}
	public static BeanPredicate isPrimaryNotEqual(Boolean isPrimary) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_PRIMARY", isPrimary, 1);
	}
	public static BeanPredicate isPrimaryNotIn(List<Boolean> isPrimary) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_PRIMARY", isPrimary, 9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Integration_Service_Auth_Params", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/* Methods to obtain the Join relation with other tables */
	public static Join getVersionIdJoin(int joinType) {
		// Joins Service_Version as the base table to this table as the referred one, on VERSION_ID
		// in both; joinType is passed to Join unchanged.
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join("Service_Version", "Integration_Service_Auth_Params", baseColumns, refColumns, joinType);
	}

	public static Join getReversedVersionIdJoin(int joinType) {
		// The same join with the roles swapped: this table is the base and Service_Version is the
		// referred table.
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		return new Join("Integration_Service_Auth_Params", "Service_Version", baseColumns, refColumns, joinType);
	}

	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String referredTableAlias) {
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		// A null or empty alias means the table is used under its own name; otherwise the Table
		// carries the given alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version");
		Table refTable = (referredTableAlias != null && !referredTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", referredTableAlias) : new Table("Integration_Service_Auth_Params");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String referredTableAlias) {
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		// In the reversed form the referred alias applies to Service_Version and the base alias to
		// this table, the opposite of the method above.
		Table refTable = (referredTableAlias != null && !referredTableAlias.isEmpty()) ? new Table("Service_Version", referredTableAlias) : new Table("Service_Version");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Integration_Service_Auth_Params", baseTableAlias) : new Table("Integration_Service_Auth_Params");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Key type for this entity; it adds nothing to EntityKey and just forwards the given key
	 * values to it.
	 */
	public static class IntegrationServiceAuthParamsEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public IntegrationServiceAuthParamsEntityKey(Object... keys)
		{
			super(keys);
		}
	}
	/**
	 * The only factory for IS_CUSTOM_CONFIG, using code 0, which is the single operator evaluate
	 * supports for that column.
	 */
	public static BeanPredicate isCustomConfigEqual(Boolean isCustomConfig) {
		return new BeanPredicate("Integration_Service_Auth_Params", "IS_CUSTOM_CONFIG", isCustomConfig, 0);
	}
}
