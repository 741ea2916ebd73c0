/*
 * Holds one row of the Form_Component table, with one nullable field for each of its 31 columns,
 * plus references to a related Form and two MyUsers entities. Values arrive through update from a
 * persistence Row or an EntityRow, through the setters or through the copy constructor. They leave
 * through get by column name, toString and a compact Externalizable stream. updateRelations needs
 * the foreign-key fields filled and the parent data set attached first, because it resolves those
 * ids in that set. Static factories build predicates and joins by name, and evaluate tests one
 * column against a value by integer operator code.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Identity rests on FORM_COMPONENT_ID alone: equals and hashCode read only that field, and the
 * other 30 columns and the related beans play no part. Because the class is Externalizable,
 * serialization goes entirely through writeExternal and readExternal. The fields those two skip,
 * the parent data set and the three related beans, are therefore null on an instance rebuilt
 * through the no-argument constructor.
 */
public class Form_Component implements Entity, Externalizable {

	/**
	 * Stream class version for Java serialization; a stream written under a different value is
	 * rejected as incompatible when read, so change it only together with the layout that
	 * readExternal expects.
	 */
	static final long serialVersionUID = -664831050L;
	/**
	 * Cached hash value, with -1 meaning not yet computed. Every constructor sets it back to -1,
	 * so a copy computes its own value from its id the first time hashCode runs instead of
	 * inheriting the source's cache.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to. updateRelations looks related entities up in it and
	 * registers relation links with it, so it must be set before that call whenever any of the
	 * three foreign-key fields is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Java serialization of an Externalizable class needs to
	 * create the instance before calling readExternal. The parent data set stays null until
	 * setParentDataSet is called.
	 */
	public Form_Component() {
		hashCode = -1;
	}

	/**
	 * Creates an empty entity bound to a data set; every column field starts null until update or
	 * the setters fill it, and the related beans stay null until updateRelations.
	 */
	public Form_Component(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies all 31 column values from the source through its getters, but not the Form and
	 * MyUsers beans, which stay null on the copy until updateRelations runs against the new data
	 * set. Values are assigned by reference, so the copy and the source share the same Timestamp
	 * object for creationTime; the other columns hold wrapper types and strings.
	 */
	public Form_Component(EntityDataSet parentDataSet, Form_Component bean) {
		Form_Component source = bean;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = source.getFormComponentId();
		this.description = source.getDescription();
		this.sequenceNumber = source.getSequenceNumber();
		this.formId = source.getFormId();
		this.labelName = source.getLabelName();
		this.componentType = source.getComponentType();
		this.displayName = source.getDisplayName();
		this.isMandatory = source.getIsMandatory();
		this.isHidden = source.getIsHidden();
		this.isEncrypted = source.getIsEncrypted();
		this.visibilityType = source.getVisibilityType();
		this.columnName = source.getColumnName();
		this.isUnique = source.getIsUnique();
		this.displayColumn = source.getDisplayColumn();
		this.creationTime = source.getCreationTime();
		this.height = source.getHeight();
		this.width = source.getWidth();
		this.isPrimary = source.getIsPrimary();
		this.searchContentIndex = source.getSearchContentIndex();
		this.searchFilterIndex = source.getSearchFilterIndex();
		this.recordHistory = source.getRecordHistory();
		this.isTwocolumn = source.getIsTwocolumn();
		this.position = source.getPosition();
		this.descriptionType = source.getDescriptionType();
		this.isPii = source.getIsPii();
		this.createdDatetime = source.getCreatedDatetime();
		this.modifiedDatetime = source.getModifiedDatetime();
		this.createdBy = source.getCreatedBy();
		this.modifiedBy = source.getModifiedBy();
		this.properties = source.getProperties();
		this.modelType = source.getModelType();
	}

	/**
	 * Returns a copy bound to the given data set, built by the copy constructor above, so the
	 * related beans must be resolved again on it.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Component(parentDataSet, this);
	}

	/**
	 * Table name that both update methods compare against the incoming row and that toString
	 * prints first; it matches the literal table name used by the Row, Criteria, predicate and
	 * join builders in this class.
	 */
	public String getTableNameInDataBase() {
		return "Form_Component";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps the id in an EntityKey for lookups in a data set; with a null id the key simply wraps
	 * null, and no check is made here.
	 */
	public EntityKey getPrimaryKey() {
		Object pkValue = this.formComponentId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	/**
	 * Builds a Row that carries only the primary-key column, enough to name this record in the
	 * persistence layer without the other 30 values.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Form_Component");
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}

	/**
	 * Builds a criteria on Form_Component.FORM_COMPONENT_ID with comparison code 0, the same code
	 * that formComponentIdEqual and evaluate use for equality in this class, so it names the row
	 * whose id equals this entity's id.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Form_Component", "FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, this.formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Returns the static pkColumns array itself rather than a copy, so a caller that writes into
	 * it changes what isPrimaryKey checks for every instance.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns. Example: ("FORM_COMPONENT_ID")
	 * gives true, while ("FORM_COMPONENT_ID", "FORM_ID") stops at the second name and gives false.
	 * With no arguments the loop never runs and the result is true; a null name is not found and
	 * gives false.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an upper-case column name to its getter by case-sensitive String.equals, so "form_id"
	 * matches nothing. The names and their order are the same as in update, toString and the
	 * stream layout.
	 */
	public Object get(String column) {
		if ("FORM_COMPONENT_ID".equals(column)) {
			return getFormComponentId();
		}
		if ("DESCRIPTION".equals(column)) {
			return getDescription();
		}
		if ("SEQUENCE_NUMBER".equals(column)) {
			return getSequenceNumber();
		}
		if ("FORM_ID".equals(column)) {
			return getFormId();
		}
		if ("LABEL_NAME".equals(column)) {
			return getLabelName();
		}
		if ("COMPONENT_TYPE".equals(column)) {
			return getComponentType();
		}
		if ("DISPLAY_NAME".equals(column)) {
			return getDisplayName();
		}
		if ("IS_MANDATORY".equals(column)) {
			return getIsMandatory();
		}
		if ("IS_HIDDEN".equals(column)) {
			return getIsHidden();
		}
		if ("IS_ENCRYPTED".equals(column)) {
			return getIsEncrypted();
		}
		if ("VISIBILITY_TYPE".equals(column)) {
			return getVisibilityType();
		}
		if ("COLUMN_NAME".equals(column)) {
			return getColumnName();
		}
		if ("IS_UNIQUE".equals(column)) {
			return getIsUnique();
		}
		if ("DISPLAY_COLUMN".equals(column)) {
			return getDisplayColumn();
		}
		if ("CREATION_TIME".equals(column)) {
			return getCreationTime();
		}
		if ("HEIGHT".equals(column)) {
			return getHeight();
		}
		if ("WIDTH".equals(column)) {
			return getWidth();
		}
		if ("IS_PRIMARY".equals(column)) {
			return getIsPrimary();
		}
		if ("SEARCH_CONTENT_INDEX".equals(column)) {
			return getSearchContentIndex();
		}
		if ("SEARCH_FILTER_INDEX".equals(column)) {
			return getSearchFilterIndex();
		}
		if ("RECORD_HISTORY".equals(column)) {
			return getRecordHistory();
		}
		if ("IS_TWOCOLUMN".equals(column)) {
			return getIsTwocolumn();
		}
		if ("POSITION".equals(column)) {
			return getPosition();
		}
		if ("DESCRIPTION_TYPE".equals(column)) {
			return getDescriptionType();
		}
		if ("IS_PII".equals(column)) {
			return getIsPii();
		}
		if ("CREATED_DATETIME".equals(column)) {
			return getCreatedDatetime();
		}
		if ("MODIFIED_DATETIME".equals(column)) {
			return getModifiedDatetime();
		}
		if ("CREATED_BY".equals(column)) {
			return getCreatedBy();
		}
		if ("MODIFIED_BY".equals(column)) {
			return getModifiedBy();
		}
		if ("PROPERTIES".equals(column)) {
			return getProperties();
		}
		if ("MODEL_TYPE".equals(column)) {
			return getModelType();
		}
		// An unknown column name and a known column holding null both give null, so a caller
		// cannot tell them apart from the result alone.
		return null;
	}

	/**
	 * Single-column primary key; getPKColumnDetails and isPrimaryKey both read this array.
	 */
	private static String[] pkColumns = { "FORM_COMPONENT_ID" };
	/**
	 * Column fields follow in the order that update uses for EntityRow positions, from
	 * FORM_COMPONENT_ID at 0 to MODEL_TYPE at 30. toString and the stream layout use the same
	 * order, so a new column has to be placed at matching positions in those methods too.
	 */
	private Long formComponentId;
	private String description;
	private Integer sequenceNumber;
	private Long formId;
	private String labelName;
	private Integer componentType;
	private String displayName;
	private Boolean isMandatory;
	private Boolean isHidden;
	private Boolean isEncrypted;
	private Integer visibilityType;
	private String columnName;
	private Boolean isUnique;
	private Integer displayColumn;
	/**
	 * CREATION_TIME is held as a Timestamp, whereas CREATED_DATETIME and MODIFIED_DATETIME below
	 * are plain Long values; the stream writes the former as a serialized object and the latter as
	 * 8-byte longs.
	 */
	private Timestamp creationTime;
	private Integer height;
	private Integer width;
	private Boolean isPrimary;
	private Boolean searchContentIndex;
	private Boolean searchFilterIndex;
	private Boolean recordHistory;
	private Boolean isTwocolumn;
	private String position;
	private Integer descriptionType;
	private Boolean isPii;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	private Long properties;
	private Integer modelType;

	/**
	 * Related entities resolved by updateRelations from formId, createdBy and modifiedBy. They are
	 * not read by get, equals, toString or the stream, and changing an id field later does not
	 * update or clear the matching bean.
	 */
	private Form formIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;

	/**
	 * Setting the id does not reset the cached hashCode, so once hashCode has stored a value other
	 * than -1 for an earlier id, that stored value is still returned after this call.
	 */
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId() {
		return this.formComponentId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Integer getSequenceNumber() {
		return this.sequenceNumber;
	}

	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public Long getFormId() {
		return this.formId;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getLabelName() {
		return this.labelName;
	}

	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}

	public Integer getComponentType() {
		return this.componentType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Boolean getIsMandatory() {
		return this.isMandatory;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	public Boolean getIsHidden() {
		return this.isHidden;
	}

	public void setIsEncrypted(Boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public Boolean getIsEncrypted() {
		return this.isEncrypted;
	}

	public void setVisibilityType(Integer visibilityType) {
		this.visibilityType = visibilityType;
	}

	public Integer getVisibilityType() {
		return this.visibilityType;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnName() {
		return this.columnName;
	}

	public void setIsUnique(Boolean isUnique) {
		this.isUnique = isUnique;
	}

	public Boolean getIsUnique() {
		return this.isUnique;
	}

	public void setDisplayColumn(Integer displayColumn) {
		this.displayColumn = displayColumn;
	}

	public Integer getDisplayColumn() {
		return this.displayColumn;
	}

	public void setCreationTime(Timestamp creationTime) {
		this.creationTime = creationTime;
	}

	public Timestamp getCreationTime() {
		return this.creationTime;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getHeight() {
		return this.height;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getWidth() {
		return this.width;
	}

	public void setIsPrimary(Boolean isPrimary) {
		this.isPrimary = isPrimary;
	}

	public Boolean getIsPrimary() {
		return this.isPrimary;
	}

	public void setSearchContentIndex(Boolean searchContentIndex) {
		this.searchContentIndex = searchContentIndex;
	}

	public Boolean getSearchContentIndex() {
		return this.searchContentIndex;
	}

	public void setSearchFilterIndex(Boolean searchFilterIndex) {
		this.searchFilterIndex = searchFilterIndex;
	}

	public Boolean getSearchFilterIndex() {
		return this.searchFilterIndex;
	}

	public void setRecordHistory(Boolean recordHistory) {
		this.recordHistory = recordHistory;
	}

	public Boolean getRecordHistory() {
		return this.recordHistory;
	}

	public void setIsTwocolumn(Boolean isTwocolumn) {
		this.isTwocolumn = isTwocolumn;
	}

	public Boolean getIsTwocolumn() {
		return this.isTwocolumn;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPosition() {
		return this.position;
	}

	public void setDescriptionType(Integer descriptionType) {
		this.descriptionType = descriptionType;
	}

	public Integer getDescriptionType() {
		return this.descriptionType;
	}

	public void setIsPii(Boolean isPii) {
		this.isPii = isPii;
	}

	public Boolean getIsPii() {
		return this.isPii;
	}

	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime = createdDatetime;
	}

	public Long getCreatedDatetime() {
		return this.createdDatetime;
	}

	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime = modifiedDatetime;
	}

	public Long getModifiedDatetime() {
		return this.modifiedDatetime;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getCreatedBy() {
		return this.createdBy;
	}

	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Long getModifiedBy() {
		return this.modifiedBy;
	}

	public void setProperties(Long properties) {
		this.properties = properties;
	}

	public Long getProperties() {
		return this.properties;
	}

	public void setModelType(Integer modelType) {
		this.modelType = modelType;
	}

	public Integer getModelType() {
		return this.modelType;
	}

	/**
	 * Wraps the single id predicate in PredicateUtils.allPredicate, which is true only when every
	 * wrapped predicate is true; with one member the result matches formComponentIdEqual alone.
	 */
	public static Predicate getPKPredicate(Long formComponentId) {
		return PredicateUtils.allPredicate(new Predicate[] { formComponentIdEqual(formComponentId) });
	}

	/**
	 * Sets the related Form directly, with no check that its id matches formId. updateRelations
	 * calls this and also registers the link in the data set's relation index, which this setter
	 * alone does not.
	 */
	public void setFormIdBean(Form formIdBean) {
		this.formIdBean = formIdBean;
	}

	public Form getFormIdBean() {
		return formIdBean;
	}

	/**
	 * As with the Form bean, a bean placed here is not checked against createdBy, and no relation
	 * index entry is made.
	 */
	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean = createdByBean;
	}

	public MyUsers getCreatedByBean() {
		return createdByBean;
	}

	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean = modifiedByBean;
	}

	public MyUsers getModifiedByBean() {
		return modifiedByBean;
	}

	/**
	 * Overwrites all 31 fields from a persistence Row by column name, nulls included, so a null in
	 * the row clears the field. A null row is ignored without error, and a row of another table
	 * throws IllegalArgumentException before any field changes. Each value is cast to the field's
	 * type, so an Integer stored under FORM_ID throws ClassCastException, and the fields already
	 * set before it keep their new values.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Fields are set through the setters in column order; none of them touch the cached
		// hashCode or the related beans, so updateRelations has to run again afterwards when
		// FORM_ID, CREATED_BY or MODIFIED_BY may have changed.
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
		setDescription((String) row.get("DESCRIPTION"));
		setSequenceNumber((Integer) row.get("SEQUENCE_NUMBER"));
		setFormId((Long) row.get("FORM_ID"));
		setLabelName((String) row.get("LABEL_NAME"));
		setComponentType((Integer) row.get("COMPONENT_TYPE"));
		setDisplayName((String) row.get("DISPLAY_NAME"));
		setIsMandatory((Boolean) row.get("IS_MANDATORY"));
		setIsHidden((Boolean) row.get("IS_HIDDEN"));
		setIsEncrypted((Boolean) row.get("IS_ENCRYPTED"));
		setVisibilityType((Integer) row.get("VISIBILITY_TYPE"));
		setColumnName((String) row.get("COLUMN_NAME"));
		setIsUnique((Boolean) row.get("IS_UNIQUE"));
		setDisplayColumn((Integer) row.get("DISPLAY_COLUMN"));
		setCreationTime((Timestamp) row.get("CREATION_TIME"));
		setHeight((Integer) row.get("HEIGHT"));
		setWidth((Integer) row.get("WIDTH"));
		setIsPrimary((Boolean) row.get("IS_PRIMARY"));
		setSearchContentIndex((Boolean) row.get("SEARCH_CONTENT_INDEX"));
		setSearchFilterIndex((Boolean) row.get("SEARCH_FILTER_INDEX"));
		setRecordHistory((Boolean) row.get("RECORD_HISTORY"));
		setIsTwocolumn((Boolean) row.get("IS_TWOCOLUMN"));
		setPosition((String) row.get("POSITION"));
		setDescriptionType((Integer) row.get("DESCRIPTION_TYPE"));
		setIsPii((Boolean) row.get("IS_PII"));
		setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		setCreatedBy((Long) row.get("CREATED_BY"));
		setModifiedBy((Long) row.get("MODIFIED_BY"));
		setProperties((Long) row.get("PROPERTIES"));
		setModelType((Integer) row.get("MODEL_TYPE"));
	}

	/**
	 * Fills fields from an EntityRow by position, 0 to 30 in the order of the field declarations,
	 * rather than by name. A null row is ignored and a row of another table throws
	 * IllegalArgumentException. Because positions are fixed, a row whose columns are laid out in
	 * another order puts values into the wrong fields or fails a cast.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every position holds a value, all 31 fields are overwritten without per-column
		// checks.
		if (row.allColumnValuesPresent()) {
			setFormComponentId((Long) row.get(0));
			setDescription((String) row.get(1));
			setSequenceNumber((Integer) row.get(2));
			setFormId((Long) row.get(3));
			setLabelName((String) row.get(4));
			setComponentType((Integer) row.get(5));
			setDisplayName((String) row.get(6));
			setIsMandatory((Boolean) row.get(7));
			setIsHidden((Boolean) row.get(8));
			setIsEncrypted((Boolean) row.get(9));
			setVisibilityType((Integer) row.get(10));
			setColumnName((String) row.get(11));
			setIsUnique((Boolean) row.get(12));
			setDisplayColumn((Integer) row.get(13));
			setCreationTime((Timestamp) row.get(14));
			setHeight((Integer) row.get(15));
			setWidth((Integer) row.get(16));
			setIsPrimary((Boolean) row.get(17));
			setSearchContentIndex((Boolean) row.get(18));
			setSearchFilterIndex((Boolean) row.get(19));
			setRecordHistory((Boolean) row.get(20));
			setIsTwocolumn((Boolean) row.get(21));
			setPosition((String) row.get(22));
			setDescriptionType((Integer) row.get(23));
			setIsPii((Boolean) row.get(24));
			setCreatedDatetime((Long) row.get(25));
			setModifiedDatetime((Long) row.get(26));
			setCreatedBy((Long) row.get(27));
			setModifiedBy((Long) row.get(28));
			setProperties((Long) row.get(29));
			setModelType((Integer) row.get(30));
		} else {
			if (row.isColumnValuePresent(0)) {
				setFormComponentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setDescription((String) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setSequenceNumber((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setFormId((Long) row.get(3));
			}
			if (row.isColumnValuePresent(4)) {
				setLabelName((String) row.get(4));
			}
			if (row.isColumnValuePresent(5)) {
				setComponentType((Integer) row.get(5));
			}
			if (row.isColumnValuePresent(6)) {
				setDisplayName((String) row.get(6));
			}
			if (row.isColumnValuePresent(7)) {
				setIsMandatory((Boolean) row.get(7));
			}
			if (row.isColumnValuePresent(8)) {
				setIsHidden((Boolean) row.get(8));
			}
			if (row.isColumnValuePresent(9)) {
				setIsEncrypted((Boolean) row.get(9));
			}
			if (row.isColumnValuePresent(10)) {
				setVisibilityType((Integer) row.get(10));
			}
			if (row.isColumnValuePresent(11)) {
				setColumnName((String) row.get(11));
			}
			if (row.isColumnValuePresent(12)) {
				setIsUnique((Boolean) row.get(12));
			}
			if (row.isColumnValuePresent(13)) {
				setDisplayColumn((Integer) row.get(13));
			}
			if (row.isColumnValuePresent(14)) {
				setCreationTime((Timestamp) row.get(14));
			}
			if (row.isColumnValuePresent(15)) {
				setHeight((Integer) row.get(15));
			}
			if (row.isColumnValuePresent(16)) {
				setWidth((Integer) row.get(16));
			}
			if (row.isColumnValuePresent(17)) {
				setIsPrimary((Boolean) row.get(17));
			}
			if (row.isColumnValuePresent(18)) {
				setSearchContentIndex((Boolean) row.get(18));
			}
			if (row.isColumnValuePresent(19)) {
				setSearchFilterIndex((Boolean) row.get(19));
			}
			if (row.isColumnValuePresent(20)) {
				setRecordHistory((Boolean) row.get(20));
			}
			if (row.isColumnValuePresent(21)) {
				setIsTwocolumn((Boolean) row.get(21));
			}
			if (row.isColumnValuePresent(22)) {
				setPosition((String) row.get(22));
			}
			if (row.isColumnValuePresent(23)) {
				setDescriptionType((Integer) row.get(23));
			}
			if (row.isColumnValuePresent(24)) {
				setIsPii((Boolean) row.get(24));
			}
			if (row.isColumnValuePresent(25)) {
				setCreatedDatetime((Long) row.get(25));
			}
			if (row.isColumnValuePresent(26)) {
				setModifiedDatetime((Long) row.get(26));
			}
			if (row.isColumnValuePresent(27)) {
				setCreatedBy((Long) row.get(27));
			}
			if (row.isColumnValuePresent(28)) {
				setModifiedBy((Long) row.get(28));
			}
			if (row.isColumnValuePresent(29)) {
				setProperties((Long) row.get(29));
			}
			if (row.isColumnValuePresent(30)) {
				setModelType((Integer) row.get(30));
			}
		}
	}

	/**
	 * Resolves the three foreign keys to entities in the parent data set: FORM_ID to a Form,
	 * CREATED_BY and MODIFIED_BY to MyUsers. For each key that is non-null and found, the bean is
	 * set and the data set's relation index is updated under the column name. A null key or a
	 * failed lookup leaves the existing bean unchanged, so a bean from an earlier call stays. The
	 * parent data set must be non-null whenever any of the three keys is non-null, or the lookup
	 * throws NullPointerException.
	 */
	public void updateRelations() {
		Form formComponentFkEntity = null;
		// Looks up by EntityKey when Form reports FORM_ID as its primary key; otherwise it falls
		// back to a predicate on Form's FORM_ID, matched through the data set.
		if (formId != null) {
			if (Form.isPrimaryKey("FORM_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(formId);
				formComponentFkEntity = (Form) this.parentDataSet.getEntity("Form", key);
			} else {
				BeanPredicate formComponentFkPredicate = Form.formIdEqual(this.formId);
				formComponentFkEntity = (Form) this.parentDataSet.getEntity(formComponentFkPredicate);
			}
		}
		// Both links are made together: this entity gets the Form bean, and updateRelationIndex
		// receives the Form, this entity and the column name FORM_ID.
		if (formComponentFkEntity != null) {
			this.setFormIdBean(formComponentFkEntity);
			this.parentDataSet.updateRelationIndex(formComponentFkEntity, this, "FORM_ID");
		}
		// CREATED_BY is matched against MyUsers.USER_ID, again choosing a key lookup or a
		// predicate depending on whether MyUsers reports USER_ID as its primary key.
		MyUsers formComponentFk2Entity = null;
		if (createdBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(createdBy);
				formComponentFk2Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate formComponentFk2Predicate = MyUsers.userIdEqual(this.createdBy);
				formComponentFk2Entity = (MyUsers) this.parentDataSet.getEntity(formComponentFk2Predicate);
			}
		}
		if (formComponentFk2Entity != null) {
			this.setCreatedByBean(formComponentFk2Entity);
			this.parentDataSet.updateRelationIndex(formComponentFk2Entity, this, "CREATED_BY");
		}
		// MODIFIED_BY goes through the same steps as CREATED_BY against the same MyUsers table;
		// the two lookups are independent, so equal ids still cause two lookups.
		MyUsers formComponentFk3Entity = null;
		if (modifiedBy != null) {
			if (MyUsers.isPrimaryKey("USER_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(modifiedBy);
				formComponentFk3Entity = (MyUsers) this.parentDataSet.getEntity("MyUsers", key);
			} else {
				BeanPredicate formComponentFk3Predicate = MyUsers.userIdEqual(this.modifiedBy);
				formComponentFk3Entity = (MyUsers) this.parentDataSet.getEntity(formComponentFk3Predicate);
			}
		}
		if (formComponentFk3Entity != null) {
			this.setModifiedByBean(formComponentFk3Entity);
			// The label MODIFIED_BY distinguishes this link in the relation index from the
			// CREATED_BY link, although both point into MyUsers.
			this.parentDataSet.updateRelationIndex(formComponentFk3Entity, this, "MODIFIED_BY");
		}
	}

	/**
	 * Tests one column against a value with an operator code, dispatching first on column name and
	 * then on code. Codes map to BeanPredicateUtil calls: 0 equal, 1 notEqual, 4
	 * greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in and 9 notIn. String
	 * columns add 10 startsWith, 11 endsWith, 12 contains and 13 notContains. Codes 2 and 3 have
	 * no case for any column. The static predicate factories at the end of the class use the same
	 * codes.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		// Ordering codes cast the value to Long and the set codes cast it to Collection, so a
		// value of another type throws ClassCastException rather than giving false; codes 0 and 1
		// accept any Object.
		if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFormComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getFormComponentId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getFormComponentId(), (Collection) value);
			default:
				break;
			}
		} else if ("DESCRIPTION".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDescription(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDescription(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDescription(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDescription(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getDescription(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDescription(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getDescription(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDescription(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getDescription(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDescription(), (String) value);
			default:
				break;
			}
		} else if ("SEQUENCE_NUMBER".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSequenceNumber(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSequenceNumber(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getSequenceNumber(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection) value);
			default:
				break;
			}
		} else if ("FORM_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFormId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFormId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFormId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFormId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFormId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFormId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getFormId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getFormId(), (Collection) value);
			default:
				break;
			}
		} else if ("LABEL_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getLabelName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getLabelName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getLabelName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getLabelName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getLabelName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getLabelName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getLabelName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getLabelName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getLabelName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getLabelName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getLabelName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getLabelName(), (String) value);
			default:
				break;
			}
		} else if ("COMPONENT_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getComponentType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getComponentType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getComponentType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getComponentType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getComponentType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getComponentType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getComponentType(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getComponentType(), (Collection) value);
			default:
				break;
			}
		} else if ("DISPLAY_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDisplayName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getDisplayName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
			default:
				break;
			}
		} else if ("IS_MANDATORY".equals(columnName)) {
			// Boolean columns have cases only for codes 0, 1, 8 and 9. An ordering or text code
			// such as 5 hits default, breaks out and ends with false whatever the value, so
			// evaluate("IS_MANDATORY", Boolean.TRUE, 5) is false even when isMandatory is true.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsMandatory(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsMandatory(), value);
			case 8:
				return BeanPredicateUtil.in(getIsMandatory(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsMandatory(), (Collection) value);
			default:
				break;
			}
		} else if ("IS_HIDDEN".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsHidden(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsHidden(), value);
			case 8:
				return BeanPredicateUtil.in(getIsHidden(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsHidden(), (Collection) value);
			default:
				break;
			}
		} else if ("IS_ENCRYPTED".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsEncrypted(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsEncrypted(), value);
			case 8:
				return BeanPredicateUtil.in(getIsEncrypted(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsEncrypted(), (Collection) value);
			default:
				break;
			}
		} else if ("VISIBILITY_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getVisibilityType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getVisibilityType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getVisibilityType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getVisibilityType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getVisibilityType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getVisibilityType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getVisibilityType(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getVisibilityType(), (Collection) value);
			default:
				break;
			}
		} else if ("COLUMN_NAME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getColumnName(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getColumnName(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getColumnName(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getColumnName(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getColumnName(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getColumnName(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getColumnName(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getColumnName(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getColumnName(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getColumnName(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getColumnName(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getColumnName(), (String) value);
			default:
				break;
			}
		} else if ("IS_UNIQUE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsUnique(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsUnique(), value);
			case 8:
				return BeanPredicateUtil.in(getIsUnique(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsUnique(), (Collection) value);
			default:
				break;
			}
		} else if ("DISPLAY_COLUMN".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDisplayColumn(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDisplayColumn(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayColumn(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDisplayColumn(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayColumn(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDisplayColumn(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getDisplayColumn(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDisplayColumn(), (Collection) value);
			default:
				break;
			}
		} else if ("CREATION_TIME".equals(columnName)) {
			// Timestamp column: ordering codes cast the value to Timestamp, so passing a Long with
			// code 5 throws ClassCastException, while codes 8 and 9 expect a Collection of values.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreationTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreationTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreationTime(), (Timestamp) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreationTime(), (Timestamp) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreationTime(), (Timestamp) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreationTime(), (Timestamp) value);
			case 8:
				return BeanPredicateUtil.in(getCreationTime(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreationTime(), (Collection) value);
			default:
				break;
			}
		} else if ("HEIGHT".equals(columnName)) {
			// HEIGHT and WIDTH take Integer values for ordering. Example: with a height of 400,
			// evaluate("HEIGHT", 300, 5) returns the result of greaterThan(400, 300), while
			// evaluate("HEIGHT", 300L, 5) throws because a Long cannot be cast to Integer.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getHeight(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getHeight(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getHeight(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getHeight(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getHeight(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getHeight(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getHeight(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getHeight(), (Collection) value);
			default:
				break;
			}
		} else if ("WIDTH".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getWidth(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getWidth(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getWidth(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getWidth(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getWidth(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getWidth(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getWidth(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getWidth(), (Collection) value);
			default:
				break;
			}
		} else if ("IS_PRIMARY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsPrimary(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsPrimary(), value);
			case 8:
				return BeanPredicateUtil.in(getIsPrimary(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsPrimary(), (Collection) value);
			default:
				break;
			}
		} else if ("SEARCH_CONTENT_INDEX".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSearchContentIndex(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSearchContentIndex(), value);
			case 8:
				return BeanPredicateUtil.in(getSearchContentIndex(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSearchContentIndex(), (Collection) value);
			default:
				break;
			}
		} else if ("SEARCH_FILTER_INDEX".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSearchFilterIndex(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSearchFilterIndex(), value);
			case 8:
				return BeanPredicateUtil.in(getSearchFilterIndex(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getSearchFilterIndex(), (Collection) value);
			default:
				break;
			}
		} else if ("RECORD_HISTORY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getRecordHistory(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getRecordHistory(), value);
			case 8:
				return BeanPredicateUtil.in(getRecordHistory(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getRecordHistory(), (Collection) value);
			default:
				break;
			}
		} else if ("IS_TWOCOLUMN".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsTwocolumn(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsTwocolumn(), value);
			case 8:
				return BeanPredicateUtil.in(getIsTwocolumn(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsTwocolumn(), (Collection) value);
			default:
				break;
			}
		} else if ("POSITION".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getPosition(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getPosition(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPosition(), (String) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getPosition(), (String) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPosition(), (String) value);
			case 7:
				return BeanPredicateUtil.lessThan(getPosition(), (String) value);
			case 8:
				return BeanPredicateUtil.in(getPosition(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getPosition(), (Collection) value);
			case 10:
				return BeanPredicateUtil.startsWith(getPosition(), (String) value);
			case 11:
				return BeanPredicateUtil.endsWith(getPosition(), (String) value);
			case 12:
				return BeanPredicateUtil.contains(getPosition(), (String) value);
			case 13:
				return BeanPredicateUtil.notContains(getPosition(), (String) value);
			default:
				break;
			}
		} else if ("DESCRIPTION_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getDescriptionType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getDescriptionType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDescriptionType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getDescriptionType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDescriptionType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getDescriptionType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getDescriptionType(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getDescriptionType(), (Collection) value);
			default:
				break;
			}
		} else if ("IS_PII".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getIsPii(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getIsPii(), value);
			case 8:
				return BeanPredicateUtil.in(getIsPii(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getIsPii(), (Collection) value);
			default:
				break;
			}
		} else if ("CREATED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedDatetime(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedDatetime(), (Collection) value);
			default:
				break;
			}
		} else if ("MODIFIED_DATETIME".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedDatetime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedDatetime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedDatetime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedDatetime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedDatetime(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedDatetime(), (Collection) value);
			default:
				break;
			}
		} else if ("CREATED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getCreatedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getCreatedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCreatedBy(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getCreatedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getCreatedBy(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getCreatedBy(), (Collection) value);
			default:
				break;
			}
		} else if ("MODIFIED_BY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModifiedBy(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModifiedBy(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModifiedBy(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModifiedBy(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getModifiedBy(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModifiedBy(), (Collection) value);
			default:
				break;
			}
		} else if ("PROPERTIES".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getProperties(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getProperties(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getProperties(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getProperties(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getProperties(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getProperties(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getProperties(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getProperties(), (Collection) value);
			default:
				break;
			}
		} else if ("MODEL_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getModelType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getModelType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getModelType(), (Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getModelType(), (Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getModelType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getModelType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getModelType(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(getModelType(), (Collection) value);
			default:
				break;
			}
		}
		// Reached for an unknown column name or for an operator code without a case for that
		// column; both give false, so a misspelt column name matches nothing instead of raising an
		// error.
		return false;
	}

	/**
	 * Two instances are equal when both ids are null, or when both are non-null and equal by
	 * Long.equals. Example: ids 7 and 7 are equal and ids null and 7 are not, while two entities
	 * with null ids are equal even if every other column differs.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		// The identity check runs after the null check, so a call with the same object returns
		// true without reading the id.
		if (this == object) {
			return true;
		}
		// Any object that is not a Form_Component or a subclass is unequal, even when it holds the
		// same numeric key.
		if (!(object instanceof Form_Component)) {
			return false;
		}
		Form_Component passedForm_Component = (Form_Component) object;
		boolean isPassedFormComponentIdNull = passedForm_Component.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = this.formComponentId == null;
		// Neither id is null inside this branch, so calling equals on the passed id cannot throw
		// NullPointerException.
		if (!(isPassedFormComponentIdNull || isThisFormComponentIdNull)) {
			if (!passedForm_Component.getFormComponentId().equals(this.formComponentId)) {
				return false;
			}
		} else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * Computes the hash lazily from the id and stores it in the field. Example: id 5 gives
	 * Long.hashCode(5) = 5, and the stored result is -1 + 5 = 4. With a null id the field stays -1
	 * and that is returned. Entities that are equal by id get equal hashes as long as each cache
	 * was filled from its current id.
	 */
	public int hashCode() {
		// The -1 check is also the not-computed flag. If the sum itself is -1, as for id 0 where
		// Long.hashCode(0) is 0, nothing marks it computed, and the same -1 is recomputed on each
		// call.
		if (hashCode == -1) {
			if (this.formComponentId != null) {
				hashCode = hashCode + this.formComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Builds TABLE={COLUMN=value,...} with all 31 columns in declaration order and null printed as
	 * "null", for example
	 * "Form_Component={FORM_COMPONENT_ID=5,DESCRIPTION=null,...,MODEL_TYPE=2}". Values are
	 * appended as they are, without quoting, and the related beans and the parent data set are
	 * left out.
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(getSequenceNumber());
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(getFormId());
		sb.append(comma);
		sb.append("LABEL_NAME");
		sb.append(equal);
		sb.append(getLabelName());
		sb.append(comma);
		sb.append("COMPONENT_TYPE");
		sb.append(equal);
		sb.append(getComponentType());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append(comma);
		sb.append("IS_MANDATORY");
		sb.append(equal);
		sb.append(getIsMandatory());
		sb.append(comma);
		sb.append("IS_HIDDEN");
		sb.append(equal);
		sb.append(getIsHidden());
		sb.append(comma);
		sb.append("IS_ENCRYPTED");
		sb.append(equal);
		sb.append(getIsEncrypted());
		sb.append(comma);
		sb.append("VISIBILITY_TYPE");
		sb.append(equal);
		sb.append(getVisibilityType());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("IS_UNIQUE");
		sb.append(equal);
		sb.append(getIsUnique());
		sb.append(comma);
		sb.append("DISPLAY_COLUMN");
		sb.append(equal);
		sb.append(getDisplayColumn());
		sb.append(comma);
		sb.append("CREATION_TIME");
		sb.append(equal);
		sb.append(getCreationTime());
		sb.append(comma);
		sb.append("HEIGHT");
		sb.append(equal);
		sb.append(getHeight());
		sb.append(comma);
		sb.append("WIDTH");
		sb.append(equal);
		sb.append(getWidth());
		sb.append(comma);
		sb.append("IS_PRIMARY");
		sb.append(equal);
		sb.append(getIsPrimary());
		sb.append(comma);
		sb.append("SEARCH_CONTENT_INDEX");
		sb.append(equal);
		sb.append(getSearchContentIndex());
		sb.append(comma);
		sb.append("SEARCH_FILTER_INDEX");
		sb.append(equal);
		sb.append(getSearchFilterIndex());
		sb.append(comma);
		sb.append("RECORD_HISTORY");
		sb.append(equal);
		sb.append(getRecordHistory());
		sb.append(comma);
		sb.append("IS_TWOCOLUMN");
		sb.append(equal);
		sb.append(getIsTwocolumn());
		sb.append(comma);
		sb.append("POSITION");
		sb.append(equal);
		sb.append(getPosition());
		sb.append(comma);
		sb.append("DESCRIPTION_TYPE");
		sb.append(equal);
		sb.append(getDescriptionType());
		sb.append(comma);
		sb.append("IS_PII");
		sb.append(equal);
		sb.append(getIsPii());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append(comma);
		sb.append("PROPERTIES");
		sb.append(equal);
		sb.append(getProperties());
		sb.append(comma);
		sb.append("MODEL_TYPE");
		sb.append(equal);
		// The last column is appended without a trailing comma, so the closing brace follows it
		// directly.
		sb.append(getModelType());

		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields go out in declaration order with no names or lengths; readExternal reads them
		// back in exactly this order, so adding, removing or reordering a field here has to be
		// mirrored there, or every later field is misread.
		if (this.formComponentId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// The null check above keeps auto-unboxing of the Long from throwing
			// NullPointerException; each wrapper field below follows the same two-branch pattern.
			out.writeLong(this.formComponentId);
		}
		if (this.description == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// writeUTF writes modified UTF-8 behind a two-byte length, so a string whose encoding
			// exceeds 65535 bytes throws UTFDataFormatException and leaves the stream partly
			// written.
			out.writeUTF(this.description);
		}
		if (this.sequenceNumber == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.sequenceNumber);
		}
		if (this.formId == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.formId);
		}
		if (this.labelName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.labelName);
		}
		if (this.componentType == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.componentType);
		}
		if (this.displayName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.displayName);
		}
		if (this.isMandatory == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// Booleans take one byte after their marker, ints four and longs eight; a present Long
			// id therefore costs nine bytes and an absent one costs one.
			out.writeBoolean(this.isMandatory);
		}
		if (this.isHidden == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isHidden);
		}
		if (this.isEncrypted == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isEncrypted);
		}
		if (this.visibilityType == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.visibilityType);
		}
		if (this.columnName == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.columnName);
		}
		if (this.isUnique == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isUnique);
		}
		if (this.displayColumn == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.displayColumn);
		}
		if (this.creationTime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			// Only CREATION_TIME goes through writeObject, as a serialized Timestamp, so its bytes
			// follow Java object serialization rather than the fixed sizes of the other fields;
			// readExternal reads it back with readObject and a cast.
			out.writeObject(this.creationTime);
		}
		if (this.height == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.height);
		}
		if (this.width == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.width);
		}
		if (this.isPrimary == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isPrimary);
		}
		if (this.searchContentIndex == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.searchContentIndex);
		}
		if (this.searchFilterIndex == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.searchFilterIndex);
		}
		if (this.recordHistory == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.recordHistory);
		}
		if (this.isTwocolumn == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isTwocolumn);
		}
		if (this.position == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeUTF(this.position);
		}
		if (this.descriptionType == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.descriptionType);
		}
		if (this.isPii == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeBoolean(this.isPii);
		}
		if (this.createdDatetime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.createdDatetime);
		}
		if (this.modifiedDatetime == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.modifiedDatetime);
		}
		if (this.createdBy == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.createdBy);
		}
		if (this.modifiedBy == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.modifiedBy);
		}
		if (this.properties == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeLong(this.properties);
		}
		if (this.modelType == null) {
			out.writeByte(112);
		} else {
			out.writeByte(115);
			out.writeInt(this.modelType);
		}
	}

	/**
	 * Reads the layout written by writeExternal in the same order. For each field a marker equal
	 * to 112 leaves the field untouched, and any other marker, not only 115, is taken to mean a
	 * value follows. On a fresh instance untouched fields are null, but reading into an instance
	 * that already holds values keeps those values wherever the stream has the null marker.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reading the wrong type at any step, such as readInt where the stream holds a long, does
		// not fail at once but shifts every later field, so the error shows up as wrong values or
		// an EOFException further on.
		if (in.readByte() != 112) {
			this.formComponentId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.description = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.sequenceNumber = in.readInt();
		}
		if (in.readByte() != 112) {
			this.formId = in.readLong();
		}
		if (in.readByte() != 112) {
			this.labelName = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.componentType = in.readInt();
		}
		if (in.readByte() != 112) {
			this.displayName = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.isMandatory = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.isHidden = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.isEncrypted = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.visibilityType = in.readInt();
		}
		if (in.readByte() != 112) {
			this.columnName = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.isUnique = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.displayColumn = in.readInt();
		}
		if (in.readByte() != 112) {
			// The cast throws ClassCastException if the stream holds another object type at this
			// point; the ClassNotFoundException in the signature comes from readObject.
			this.creationTime = (Timestamp) in.readObject();
		}
		if (in.readByte() != 112) {
			this.height = in.readInt();
		}
		if (in.readByte() != 112) {
			this.width = in.readInt();
		}
		if (in.readByte() != 112) {
			this.isPrimary = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.searchContentIndex = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.searchFilterIndex = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.recordHistory = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.isTwocolumn = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.position = in.readUTF();
		}
		if (in.readByte() != 112) {
			this.descriptionType = in.readInt();
		}
		if (in.readByte() != 112) {
			this.isPii = in.readBoolean();
		}
		if (in.readByte() != 112) {
			this.createdDatetime = in.readLong();
		}
		if (in.readByte() != 112) {
			this.modifiedDatetime = in.readLong();
		}
		if (in.readByte() != 112) {
			this.createdBy = in.readLong();
		}
		if (in.readByte() != 112) {
			this.modifiedBy = in.readLong();
		}
		if (in.readByte() != 112) {
			this.properties = in.readLong();
		}
		if (in.readByte() != 112) {
			// Last field; as long as both methods stay in step, readExternal consumes exactly the
			// bytes writeExternal produced and leaves the stream positioned after this object's
			// data.
			this.modelType = in.readInt();
		}
	}

	/**
	 * Static factories follow: eight per numeric or time column, eight per text column and four
	 * per Boolean column. Each wraps the table name, the column name, the value and the same
	 * operator code that evaluate dispatches on.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 5);
	}

	/**
	 * In and NotIn take a List of values and pass it as the predicate value, matching evaluate,
	 * which casts the value to Collection for codes 8 and 9.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Component", "FORM_COMPONENT_ID", formComponentId, 9);
	}

	/**
	 * Text factories also offer codes 10 to 13 for prefix, suffix and substring tests, which
	 * evaluate supports only on String columns.
	 */
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 10);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("Form_Component", "DESCRIPTION", description, 9);
	}

	/**
	 * Integer columns such as SEQUENCE_NUMBER take Integer arguments here, matching the Integer
	 * cast that evaluate applies for ordering codes, so an argument of the wrong wrapper type is a
	 * compile error.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 1);
	}

	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber) {
		return new BeanPredicate("Form_Component", "SEQUENCE_NUMBER", sequenceNumber, 9);
	}

	/**
	 * These test FORM_ID on Form_Component itself; updateRelations calls Form.formIdEqual instead,
	 * a predicate on the Form table, when it resolves the related Form.
	 */
	public static BeanPredicate formIdEqual(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 0);
	}

	public static BeanPredicate formIdGreaterThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 4);
	}

	public static BeanPredicate formIdGreaterThan(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 5);
	}

	public static BeanPredicate formIdIn(List<Long> formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 8);
	}

	public static BeanPredicate formIdLessThanOrEqual(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 6);
	}

	public static BeanPredicate formIdLessThan(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 7);
	}

	public static BeanPredicate formIdNotEqual(Long formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 1);
	}

	public static BeanPredicate formIdNotIn(List<Long> formId) {
		return new BeanPredicate("Form_Component", "FORM_ID", formId, 9);
	}

	public static BeanPredicate labelNameContains(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 12);
	}

	public static BeanPredicate labelNameEndsWith(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 11);
	}

	public static BeanPredicate labelNameNotContains(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 13);
	}

	public static BeanPredicate labelNameStartsWith(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 10);
	}

	public static BeanPredicate labelNameEqual(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 0);
	}

	public static BeanPredicate labelNameIn(List<String> labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 8);
	}

	public static BeanPredicate labelNameNotEqual(String labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 1);
	}

	public static BeanPredicate labelNameNotIn(List<String> labelName) {
		return new BeanPredicate("Form_Component", "LABEL_NAME", labelName, 9);
	}

	public static BeanPredicate componentTypeEqual(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 0);
	}

	public static BeanPredicate componentTypeGreaterThanOrEqual(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 4);
	}

	public static BeanPredicate componentTypeGreaterThan(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 5);
	}

	public static BeanPredicate componentTypeIn(List<Integer> componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 8);
	}

	public static BeanPredicate componentTypeLessThanOrEqual(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 6);
	}

	public static BeanPredicate componentTypeLessThan(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 7);
	}

	public static BeanPredicate componentTypeNotEqual(Integer componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 1);
	}

	public static BeanPredicate componentTypeNotIn(List<Integer> componentType) {
		return new BeanPredicate("Form_Component", "COMPONENT_TYPE", componentType, 9);
	}

	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 11);
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 10);
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("Form_Component", "DISPLAY_NAME", displayName, 9);
	}

	/**
	 * Boolean columns get only equality and set membership, the four codes 0, 1, 8 and 9 that
	 * evaluate accepts for them; no ordering or text factories exist for these columns.
	 */
	public static BeanPredicate isMandatoryEqual(Boolean isMandatory) {
		return new BeanPredicate("Form_Component", "IS_MANDATORY", isMandatory, 0);
	}

	public static BeanPredicate isMandatoryIn(List<Boolean> isMandatory) {
		return new BeanPredicate("Form_Component", "IS_MANDATORY", isMandatory, 8);
	}

	public static BeanPredicate isMandatoryNotEqual(Boolean isMandatory) {
		return new BeanPredicate("Form_Component", "IS_MANDATORY", isMandatory, 1);
	}

	public static BeanPredicate isMandatoryNotIn(List<Boolean> isMandatory) {
		return new BeanPredicate("Form_Component", "IS_MANDATORY", isMandatory, 9);
	}

	public static BeanPredicate isHiddenEqual(Boolean isHidden) {
		return new BeanPredicate("Form_Component", "IS_HIDDEN", isHidden, 0);
	}

	public static BeanPredicate isHiddenIn(List<Boolean> isHidden) {
		return new BeanPredicate("Form_Component", "IS_HIDDEN", isHidden, 8);
	}

	public static BeanPredicate isHiddenNotEqual(Boolean isHidden) {
		return new BeanPredicate("Form_Component", "IS_HIDDEN", isHidden, 1);
	}

	public static BeanPredicate isHiddenNotIn(List<Boolean> isHidden) {
		return new BeanPredicate("Form_Component", "IS_HIDDEN", isHidden, 9);
	}

	public static BeanPredicate isEncryptedEqual(Boolean isEncrypted) {
		return new BeanPredicate("Form_Component", "IS_ENCRYPTED", isEncrypted, 0);
	}

	public static BeanPredicate isEncryptedIn(List<Boolean> isEncrypted) {
		return new BeanPredicate("Form_Component", "IS_ENCRYPTED", isEncrypted, 8);
	}

	public static BeanPredicate isEncryptedNotEqual(Boolean isEncrypted) {
		return new BeanPredicate("Form_Component", "IS_ENCRYPTED", isEncrypted, 1);
	}

	public static BeanPredicate isEncryptedNotIn(List<Boolean> isEncrypted) {
		return new BeanPredicate("Form_Component", "IS_ENCRYPTED", isEncrypted, 9);
	}

	public static BeanPredicate visibilityTypeEqual(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 0);
	}

	public static BeanPredicate visibilityTypeGreaterThanOrEqual(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 4);
	}

	public static BeanPredicate visibilityTypeGreaterThan(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 5);
	}

	public static BeanPredicate visibilityTypeIn(List<Integer> visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 8);
	}

	public static BeanPredicate visibilityTypeLessThanOrEqual(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 6);
	}

	public static BeanPredicate visibilityTypeLessThan(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 7);
	}

	public static BeanPredicate visibilityTypeNotEqual(Integer visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 1);
	}

	public static BeanPredicate visibilityTypeNotIn(List<Integer> visibilityType) {
		return new BeanPredicate("Form_Component", "VISIBILITY_TYPE", visibilityType, 9);
	}

	public static BeanPredicate columnNameContains(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 12);
	}

	public static BeanPredicate columnNameEndsWith(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 11);
	}

	public static BeanPredicate columnNameNotContains(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 13);
	}

	public static BeanPredicate columnNameStartsWith(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 10);
	}

	public static BeanPredicate columnNameEqual(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 0);
	}

	public static BeanPredicate columnNameIn(List<String> columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 8);
	}

	public static BeanPredicate columnNameNotEqual(String columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 1);
	}

	public static BeanPredicate columnNameNotIn(List<String> columnName) {
		return new BeanPredicate("Form_Component", "COLUMN_NAME", columnName, 9);
	}

	public static BeanPredicate isUniqueEqual(Boolean isUnique) {
		return new BeanPredicate("Form_Component", "IS_UNIQUE", isUnique, 0);
	}

	public static BeanPredicate isUniqueIn(List<Boolean> isUnique) {
		return new BeanPredicate("Form_Component", "IS_UNIQUE", isUnique, 8);
	}

	public static BeanPredicate isUniqueNotEqual(Boolean isUnique) {
		return new BeanPredicate("Form_Component", "IS_UNIQUE", isUnique, 1);
	}

	public static BeanPredicate isUniqueNotIn(List<Boolean> isUnique) {
		return new BeanPredicate("Form_Component", "IS_UNIQUE", isUnique, 9);
	}

	public static BeanPredicate displayColumnEqual(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 0);
	}

	public static BeanPredicate displayColumnGreaterThanOrEqual(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 4);
	}

	public static BeanPredicate displayColumnGreaterThan(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 5);
	}

	public static BeanPredicate displayColumnIn(List<Integer> displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 8);
	}

	public static BeanPredicate displayColumnLessThanOrEqual(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 6);
	}

	public static BeanPredicate displayColumnLessThan(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 7);
	}

	public static BeanPredicate displayColumnNotEqual(Integer displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 1);
	}

	public static BeanPredicate displayColumnNotIn(List<Integer> displayColumn) {
		return new BeanPredicate("Form_Component", "DISPLAY_COLUMN", displayColumn, 9);
	}

	/**
	 * CREATION_TIME factories take Timestamp values, unlike CREATED_DATETIME below, which takes
	 * Long; a mix-up is a compile error here, whereas passing the wrong type straight to evaluate
	 * only fails at its cast.
	 */
	public static BeanPredicate creationTimeEqual(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 0);
	}

	public static BeanPredicate creationTimeGreaterThanOrEqual(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 4);
	}

	public static BeanPredicate creationTimeGreaterThan(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 5);
	}

	public static BeanPredicate creationTimeIn(List<Timestamp> creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 8);
	}

	public static BeanPredicate creationTimeLessThanOrEqual(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 6);
	}

	public static BeanPredicate creationTimeLessThan(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 7);
	}

	public static BeanPredicate creationTimeNotEqual(Timestamp creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 1);
	}

	public static BeanPredicate creationTimeNotIn(List<Timestamp> creationTime) {
		return new BeanPredicate("Form_Component", "CREATION_TIME", creationTime, 9);
	}

	public static BeanPredicate heightEqual(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 0);
	}

	public static BeanPredicate heightGreaterThanOrEqual(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 4);
	}

	public static BeanPredicate heightGreaterThan(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 5);
	}

	public static BeanPredicate heightIn(List<Integer> height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 8);
	}

	public static BeanPredicate heightLessThanOrEqual(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 6);
	}

	public static BeanPredicate heightLessThan(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 7);
	}

	public static BeanPredicate heightNotEqual(Integer height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 1);
	}

	public static BeanPredicate heightNotIn(List<Integer> height) {
		return new BeanPredicate("Form_Component", "HEIGHT", height, 9);
	}

	public static BeanPredicate widthEqual(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 0);
	}

	public static BeanPredicate widthGreaterThanOrEqual(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 4);
	}

	public static BeanPredicate widthGreaterThan(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 5);
	}

	public static BeanPredicate widthIn(List<Integer> width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 8);
	}

	public static BeanPredicate widthLessThanOrEqual(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 6);
	}

	public static BeanPredicate widthLessThan(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 7);
	}

	public static BeanPredicate widthNotEqual(Integer width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 1);
	}

	public static BeanPredicate widthNotIn(List<Integer> width) {
		return new BeanPredicate("Form_Component", "WIDTH", width, 9);
	}

	public static BeanPredicate isPrimaryEqual(Boolean isPrimary) {
		return new BeanPredicate("Form_Component", "IS_PRIMARY", isPrimary, 0);
	}

	public static BeanPredicate isPrimaryIn(List<Boolean> isPrimary) {
		return new BeanPredicate("Form_Component", "IS_PRIMARY", isPrimary, 8);
	}

	public static BeanPredicate isPrimaryNotEqual(Boolean isPrimary) {
		return new BeanPredicate("Form_Component", "IS_PRIMARY", isPrimary, 1);
	}

	public static BeanPredicate isPrimaryNotIn(List<Boolean> isPrimary) {
		return new BeanPredicate("Form_Component", "IS_PRIMARY", isPrimary, 9);
	}

	public static BeanPredicate searchContentIndexEqual(Boolean searchContentIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_CONTENT_INDEX", searchContentIndex, 0);
	}

	public static BeanPredicate searchContentIndexIn(List<Boolean> searchContentIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_CONTENT_INDEX", searchContentIndex, 8);
	}

	public static BeanPredicate searchContentIndexNotEqual(Boolean searchContentIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_CONTENT_INDEX", searchContentIndex, 1);
	}

	public static BeanPredicate searchContentIndexNotIn(List<Boolean> searchContentIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_CONTENT_INDEX", searchContentIndex, 9);
	}

	public static BeanPredicate searchFilterIndexEqual(Boolean searchFilterIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_FILTER_INDEX", searchFilterIndex, 0);
	}

	public static BeanPredicate searchFilterIndexIn(List<Boolean> searchFilterIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_FILTER_INDEX", searchFilterIndex, 8);
	}

	public static BeanPredicate searchFilterIndexNotEqual(Boolean searchFilterIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_FILTER_INDEX", searchFilterIndex, 1);
	}

	public static BeanPredicate searchFilterIndexNotIn(List<Boolean> searchFilterIndex) {
		return new BeanPredicate("Form_Component", "SEARCH_FILTER_INDEX", searchFilterIndex, 9);
	}

	public static BeanPredicate recordHistoryEqual(Boolean recordHistory) {
		return new BeanPredicate("Form_Component", "RECORD_HISTORY", recordHistory, 0);
	}

	public static BeanPredicate recordHistoryIn(List<Boolean> recordHistory) {
		return new BeanPredicate("Form_Component", "RECORD_HISTORY", recordHistory, 8);
	}

	public static BeanPredicate recordHistoryNotEqual(Boolean recordHistory) {
		return new BeanPredicate("Form_Component", "RECORD_HISTORY", recordHistory, 1);
	}

	public static BeanPredicate recordHistoryNotIn(List<Boolean> recordHistory) {
		return new BeanPredicate("Form_Component", "RECORD_HISTORY", recordHistory, 9);
	}

	public static BeanPredicate isTwocolumnEqual(Boolean isTwocolumn) {
		return new BeanPredicate("Form_Component", "IS_TWOCOLUMN", isTwocolumn, 0);
	}

	public static BeanPredicate isTwocolumnIn(List<Boolean> isTwocolumn) {
		return new BeanPredicate("Form_Component", "IS_TWOCOLUMN", isTwocolumn, 8);
	}

	public static BeanPredicate isTwocolumnNotEqual(Boolean isTwocolumn) {
		return new BeanPredicate("Form_Component", "IS_TWOCOLUMN", isTwocolumn, 1);
	}

	public static BeanPredicate isTwocolumnNotIn(List<Boolean> isTwocolumn) {
		return new BeanPredicate("Form_Component", "IS_TWOCOLUMN", isTwocolumn, 9);
	}

	/**
	 * POSITION is a String column, so it has the same eight text factories as DESCRIPTION and
	 * LABEL_NAME, codes 10 to 13 included.
	 */
	public static BeanPredicate positionContains(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 12);
	}

	public static BeanPredicate positionEndsWith(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 11);
	}

	public static BeanPredicate positionNotContains(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 13);
	}

	public static BeanPredicate positionStartsWith(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 10);
	}

	public static BeanPredicate positionEqual(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 0);
	}

	public static BeanPredicate positionIn(List<String> position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 8);
	}

	public static BeanPredicate positionNotEqual(String position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 1);
	}

	public static BeanPredicate positionNotIn(List<String> position) {
		return new BeanPredicate("Form_Component", "POSITION", position, 9);
	}

	public static BeanPredicate descriptionTypeEqual(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 0);
	}

	public static BeanPredicate descriptionTypeGreaterThanOrEqual(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 4);
	}

	public static BeanPredicate descriptionTypeGreaterThan(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 5);
	}

	public static BeanPredicate descriptionTypeIn(List<Integer> descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 8);
	}

	public static BeanPredicate descriptionTypeLessThanOrEqual(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 6);
	}

	public static BeanPredicate descriptionTypeLessThan(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 7);
	}

	public static BeanPredicate descriptionTypeNotEqual(Integer descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 1);
	}

	public static BeanPredicate descriptionTypeNotIn(List<Integer> descriptionType) {
		return new BeanPredicate("Form_Component", "DESCRIPTION_TYPE", descriptionType, 9);
	}

	public static BeanPredicate isPiiEqual(Boolean isPii) {
		return new BeanPredicate("Form_Component", "IS_PII", isPii, 0);
	}

	public static BeanPredicate isPiiIn(List<Boolean> isPii) {
		return new BeanPredicate("Form_Component", "IS_PII", isPii, 8);
	}

	public static BeanPredicate isPiiNotEqual(Boolean isPii) {
		return new BeanPredicate("Form_Component", "IS_PII", isPii, 1);
	}

	public static BeanPredicate isPiiNotIn(List<Boolean> isPii) {
		return new BeanPredicate("Form_Component", "IS_PII", isPii, 9);
	}

	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 0);
	}

	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("Form_Component", "CREATED_DATETIME", createdDatetime, 9);
	}

	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 0);
	}

	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 4);
	}

	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 5);
	}

	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 8);
	}

	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 6);
	}

	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 7);
	}

	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 1);
	}

	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("Form_Component", "MODIFIED_DATETIME", modifiedDatetime, 9);
	}

	/**
	 * CREATED_BY factories compare the stored id on Form_Component; the matching MyUsers rows are
	 * reached in queries through getCreatedByJoin further down.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 0);
	}

	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 4);
	}

	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 5);
	}

	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 8);
	}

	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 6);
	}

	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 7);
	}

	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 1);
	}

	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("Form_Component", "CREATED_BY", createdBy, 9);
	}

	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 0);
	}

	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 4);
	}

	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 5);
	}

	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 8);
	}

	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 6);
	}

	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 7);
	}

	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 1);
	}

	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("Form_Component", "MODIFIED_BY", modifiedBy, 9);
	}

	public static BeanPredicate propertiesEqual(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 0);
	}

	public static BeanPredicate propertiesGreaterThanOrEqual(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 4);
	}

	public static BeanPredicate propertiesGreaterThan(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 5);
	}

	public static BeanPredicate propertiesIn(List<Long> properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 8);
	}

	public static BeanPredicate propertiesLessThanOrEqual(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 6);
	}

	public static BeanPredicate propertiesLessThan(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 7);
	}

	public static BeanPredicate propertiesNotEqual(Long properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 1);
	}

	public static BeanPredicate propertiesNotIn(List<Long> properties) {
		return new BeanPredicate("Form_Component", "PROPERTIES", properties, 9);
	}

	/**
	 * MODEL_TYPE closes the factory list; like the other Integer columns it has eight factories,
	 * covering codes 0, 1 and 4 to 9.
	 */
	public static BeanPredicate modelTypeEqual(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 0);
	}

	public static BeanPredicate modelTypeGreaterThanOrEqual(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 4);
	}

	public static BeanPredicate modelTypeGreaterThan(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 5);
	}

	public static BeanPredicate modelTypeIn(List<Integer> modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 8);
	}

	public static BeanPredicate modelTypeLessThanOrEqual(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 6);
	}

	public static BeanPredicate modelTypeLessThan(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 7);
	}

	public static BeanPredicate modelTypeNotEqual(Integer modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 1);
	}

	public static BeanPredicate modelTypeNotIn(List<Integer> modelType) {
		return new BeanPredicate("Form_Component", "MODEL_TYPE", modelType, 9);
	}

	/**
	 * Builds a Join with Form as the first table and Form_Component as the second, pairing
	 * Form.FORM_ID with Form_Component.FORM_ID; joinType is passed through unchanged.
	 */
	public static Join getFormIdJoin(int joinType) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		return new Join("Form", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the table order swapped, Form_Component first and Form second; both
	 * arrays hold FORM_ID, so swapping their names changes nothing.
	 */
	public static Join getReversedFormIdJoin(int joinType) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		return new Join("Form_Component", "Form", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias version: a null or empty alias gives a Table with just the name, otherwise the alias
	 * is attached. For example ("", "fc") leaves Form unaliased and aliases Form_Component as fc.
	 */
	public static Join getFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "FORM_ID" };
		String[] refColumns = { "FORM_ID" };
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form")
				: new Table("Form", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Form_Component and refTableAlias to Form, the opposite of the
	 * unreversed method, because each alias follows the position of its table, first or second,
	 * rather than the table itself.
	 */
	public static Join getReversedFormIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "FORM_ID" };
		String[] baseColumns = { "FORM_ID" };
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form")
				: new Table("Form", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs MyUsers.USER_ID, on the first table, with Form_Component.CREATED_BY; unlike the Form
	 * join the two column names differ, so each array must stay with its own table.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		return new Join("MyUsers", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed: Form_Component.CREATED_BY first and MyUsers.USER_ID second; baseColumns and
	 * refColumns swap contents along with the tables, so each column name stays with its own
	 * table.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		return new Join("Form_Component", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias version of the CREATED_BY join: baseTableAlias names MyUsers and refTableAlias names
	 * Form_Component, each falling back to an unaliased Table when null or empty.
	 */
	public static Join getCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "CREATED_BY" };
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers")
				: new Table("MyUsers", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Form_Component and refTableAlias to MyUsers, so a caller
	 * switching from the unreversed form must swap its alias arguments to keep the same aliases on
	 * the same tables.
	 */
	public static Join getReversedCreatedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "CREATED_BY" };
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers")
				: new Table("MyUsers", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape as the CREATED_BY join but on MODIFIED_BY; a query that needs both the creator
	 * and the modifier from MyUsers joins that table twice and needs the alias versions to tell
	 * the two copies apart.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		return new Join("MyUsers", "Form_Component", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed MODIFIED_BY join, with Form_Component first; the column arrays swap contents
	 * together with the tables.
	 */
	public static Join getReversedModifiedByJoin(int joinType) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		return new Join("Form_Component", "MyUsers", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias version: baseTableAlias goes to MyUsers and refTableAlias to Form_Component. For
	 * example ("modifier", null) aliases MyUsers as modifier and leaves Form_Component unaliased.
	 */
	public static Join getModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = { "USER_ID" };
		String[] refColumns = { "MODIFIED_BY" };
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers")
				: new Table("MyUsers", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed alias version: baseTableAlias goes to Form_Component and refTableAlias to MyUsers,
	 * matching the other reversed methods.
	 */
	public static Join getReversedModifiedByJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = { "USER_ID" };
		String[] baseColumns = { "MODIFIED_BY" };
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers")
				: new Table("MyUsers", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Form_Component")
				: new Table("Form_Component", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Key type nested under Form_Component that adds nothing to EntityKey and hands its values
	 * straight to the parent constructor; getPrimaryKey builds a plain EntityKey, not this type.
	 */
	public static class FormComponentEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		/**
		 * Varargs constructor; a single id arrives as a one-element array, matching the single
		 * FORM_COMPONENT_ID column in pkColumns.
		 */
		public FormComponentEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
