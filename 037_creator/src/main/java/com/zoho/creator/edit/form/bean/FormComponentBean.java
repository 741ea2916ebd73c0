/*
 * Holds the editable state of one form field: its names, type, flags, layout position, audit data,
 * scanner and prediction settings, and markers for the edit operation it takes part in (add,
 * delete, update, type change). It reaches its owning form through formBean, which supplies the
 * form id, owner and resource bundle, and which clonePredictionBaseFieldProperties uses to look up
 * a base field and copy its type-specific settings. Group fields keep a list of child beans.
 * getGroupFieldsByColName caches those children by column name on its first non-empty call, and
 * the primary-field checks and ordering read that cache.
 */
package com.zoho.creator.edit.form.bean;

import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

public class FormComponentBean 
{
	/**
	 * Fixed at 75 and kept apart from the mutable height field, which starts at 13.
	 */
	public final Integer defaultHeight = 75;
	private FormBean formBean = null;
	private Long formComponentId = null;
	private String displayName = null;   // column display name as shown to user.
	private String labelName = null;     // unique name used to refer column . public name.	
	private String columnName = null;
	private Integer componentType = 1;
	private Boolean isMandatory = false;
	private Boolean isUnique = false;
	private Integer visibilityType = 1;		
	private Boolean isEncrypted = false;
	private Boolean isPii = false;
	private Boolean isEphi = false;
	private JSONArray position = new JSONArray();
	/**
	 * Package-private and null until setZrTableIdVsCollumnNames is called; as a Multimap it can
	 * hold several column names for one table id.
	 */
	Multimap<Long, String> zrTableIdVsCollumnNames;
	private Boolean isHidden = false;
	private String defaultDisplayName = null;
	private String defaultLabelName = null;
	private String description = "";
	private Integer sequenceNumber = null;
	private Integer displayColumn = 1;
	/**
	 * Starts at a fixed non-null timestamp, so getCreationTime returns a value even if
	 * setCreationTime is never called.
	 */
	private Timestamp creationTime = new Timestamp(1104521516000L);
	private Long createdTime = null;
	private Long modifiedTime = null;
	private Long createdBy = null;
	private Long modifiedBy = null;
	private Integer height = 13;
	private Integer width = 300;
	private boolean isPrimary = false;
	private Integer showto = 1;
	private Boolean isQrcode = false;
	private Boolean isBarcode = false;
	private Boolean isGallery = false;
	private Boolean disableManual = false;
	private Boolean isShownOnload = false;
	private Boolean switchCamera = false;
	public Integer defaultCamera = 1;
	private Integer previewDuration = -1;
	private Boolean timer = false;
	private Boolean isSubmitAfterScan = false;
	private Integer fieldDescType;

	public Multimap<Long, String> getZrTableIdVsCollumnNames() {
		return zrTableIdVsCollumnNames;
	}
	
	public void setZrTableIdVsCollumnNames(Multimap<Long, String> zrTableIdVsCollumnNames) {
		this.zrTableIdVsCollumnNames = zrTableIdVsCollumnNames;
	}

	/**
	 * Null until the setter runs; each table id can map to several maps of edited column names.
	 */
	Multimap<Long, Map<String, String>> zrTableIdVsEditedColumnNames;

	public Multimap<Long, Map<String, String>> getzrTableIdVsEditedColumnNames() {
		return zrTableIdVsEditedColumnNames;
	}
	
	public void setzrTableIdVsEditedColumnNames(Multimap<Long,
			Map<String, String>> zrTableIdVsEditedColumnNames) {
		this.zrTableIdVsEditedColumnNames = zrTableIdVsEditedColumnNames;
	}

	/**
	 * Created eagerly, so it is never null and the setter can merge into it; an ArrayListMultimap
	 * keeps every value put under a key, duplicates included, in insertion order.
	 */
	Multimap<String, String> addedt_Columns = (Multimap<String, String>) ArrayListMultimap.create();
	
	public Multimap<String, String> getAddedt_Columns() {
		return addedt_Columns;
	}
	
	/**
	 * Merges into the existing multimap instead of replacing it, so entries from earlier calls
	 * stay; passing a multimap holding ("a","x") twice leaves two "x" values under "a".
	 */
	public void setAddedt_Columns(Multimap<String, String> addedt_Columns) {
		this.addedt_Columns.putAll(addedt_Columns);
	}
		
	private String newFieldPosition = null;
	public String getNewFieldPosition() {
		return newFieldPosition;
	}	
	public void setNewFieldPosition(String newFieldPosition) {
		this.newFieldPosition = newFieldPosition;
	}
	
	// Parses the given JSON array string into the field positions
	public void setFieldpositions(String positionString) throws Exception {
		// A null string keeps the current array, which starts empty, so getPositions never returns
		// null; a malformed string makes the JSONArray constructor throw, and the old array stays
		// in place.
		if( positionString != null ) {
			position = new JSONArray(positionString);
		}
	}
	
	public JSONArray getPositions() {
		return position;
	}	
		
	private String autoCreatedSectionFieldPosition = null;	
	public String getAutoCreatedSectionFieldPosition() {
		return autoCreatedSectionFieldPosition;
	}
	public void setAutoCreatedSectionFieldPosition(String autoCreatedSectionFieldPosition) {
		this.autoCreatedSectionFieldPosition = autoCreatedSectionFieldPosition;		
	}
	
	// field layout properties
	private byte column = 1;
	/**
	 * Row starts at -1, while column starts at 1 and size at 2; these fields are byte or short, so
	 * callers must cast from int, and a larger value wraps when narrowed.
	 */
	private short row = -1;
	private byte size = 2;
	
	public void setFieldRow(short fldRow) {
		row = fldRow;
	}
	public short getFieldRow() {
		return row;
	}
	public void setFieldColumn(byte fldCol) {
		column = fldCol;
	}	
	public byte getFieldColumn() {
		return column;
	}
	public void setFieldSize(byte size) {
		this.size = size;
	}	
	public byte getFieldSize() {
		return size;
	}


	private String baseField = null;
	public String getBaseField() {
		return baseField;
	}
	public void setBaseField(String baseField) {
		this.baseField = baseField;
	}
	private String dependentFields = null;
	public String getDependentFields() {
		return dependentFields;
	}
	public void setDependentFields(String dependentFields) {
		this.dependentFields = dependentFields;
	}

	private Integer ziaType = null;
	public Integer getZiaType() {
		return ziaType;
	}
	// only types 1 to 5 are accepted; others are ignored
	public void setZiaType(Integer ziaType) {
		// An out-of-range value keeps the previous ziaType, which starts as null; a null argument
		// throws NullPointerException, because the comparison unboxes it.
		if(ziaType >= 1 && ziaType <= 5) {
			this.ziaType = ziaType;
		}
	}

	private String trainingCriteria = null;
	public String getTrainingCriteria() {
		return trainingCriteria;
	}
	public void setTrainingCriteria(String criteria) {
		trainingCriteria = criteria;
	}

	private CommonTree trainingCriteriaTree = null;
	public CommonTree getTrainingCriteriaTree() {
		return trainingCriteriaTree;
	}
	public void setTrainingCriteriaTree(CommonTree trainingCriteriaTree) {
		this.trainingCriteriaTree = trainingCriteriaTree;
	}
	
	private Integer targetType = 1;
	private String exLabelName = "MyLabel";
	private Long exFormComponentId = null;
	private String subformFieldName = null;
	private String subformLinkName = null;	
	private boolean isUpdate = false;	
	private boolean isTypeChange = false;
	private boolean isAdd = false;
	private boolean isDelete = false;	
	private boolean recordHistory = false;	
	private boolean isChangeReportColumnNames = false ;
	private int dimension = 1;
	private CommonTree actionTree = null;

	public FormComponentBean() {
		
	}
	/**
	 * Field initialisers run before this body, so displayName and labelName are still null here
	 * and both tests pass; the two names always start equal to the given defaults, even when those
	 * defaults are null.
	 */
	public FormComponentBean(String defaultDisplayName, String defaultLabelName) {
		this.defaultDisplayName = defaultDisplayName;
		this.defaultLabelName = defaultLabelName;
		
		if(this.displayName == null) {
			this.displayName = this.defaultDisplayName;
		}
		if(this.labelName == null) {
			this.labelName = this.defaultLabelName;
		}
	}
	
	public FormBean getFormBean() {
		return formBean;
	}

	public void setFormBean(FormBean formBean) {
		this.formBean = formBean;
	}

	/**
	 * Delegates to the owning form bean without a guard, so setFormBean must be called first or
	 * this throws NullPointerException.
	 */
	public Long getFormID1() {
		return this.getFormBean().getFormID();
	}
	
	/**
	 * Needs formBean to be set, like getFormID1.
	 */
	public Long getOwnerZUID() {
		return this.getFormBean().getOwnerZUID();
	}

	public Long getFormComponentId() {
		return formComponentId;
	}

	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(Integer sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
	
	public String getLabelName() {
		return labelName;
	}
	
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public Integer getComponentType() {
		return componentType;
	}

	public void setComponentType(Integer componentType) {
		this.componentType = componentType;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Boolean getIsHidden() {
		return isHidden;
	}

	public void setIsHidden(Boolean isHidden) {
		this.isHidden = isHidden;
	}

	public Integer getvisibilityType() {
		return visibilityType;
	}

	/**
	 * Takes an int but stores and returns an Integer, so the getter never sees a null set through
	 * this method.
	 */
	public void setvisibilityType(int visibilityType) {
		this.visibilityType = visibilityType;
	}
	
	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Boolean getIsUnique() {
		return isUnique;
	}

	public void setIsUnique(Boolean isUnique) {
		this.isUnique = isUnique;
	}

	public Integer getDisplayColumn() {
		return displayColumn;
	}

	public void setDisplayColumn(Integer displayColumn) {
		this.displayColumn = displayColumn;
	}
	
	public Boolean getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(Boolean isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public Boolean getIsEphi() {
		return isEphi;
	}

	public void setIsEphi(Boolean isEphi) {
		this.isEphi = isEphi;
	}

	public Boolean getIsPii() {
		return isPii;
	}

	public void setIsPii(Boolean isPii) {
		this.isPii = isPii;
	}

	public Timestamp getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Timestamp creationTime) {
		this.creationTime = creationTime;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
	
	public Long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(Long creationDate) {
		this.createdTime = creationDate;
	}
	
	public Long getModifiedTime() {
		return modifiedTime;
	}

	public void setModifiedTime(Long modifiedDate) {
		this.modifiedTime = modifiedDate;
	}
	
	public Long getCreatedBy() {
		return createdBy;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}
	
	public Long getModifiedBy() {
		return modifiedBy;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy = modifiedBy;

		
	}
	public boolean getIsPrimary() {
		return isPrimary;
	}
	public void setIsPrimary(boolean isPrimary) {
		this.isPrimary = isPrimary;
	}
	
	public Integer getShowto() {
		return showto;
	}
	public void setShowto(Integer showto) {
		this.showto = showto;
	}
	public Integer getDimension() {
		return dimension;
	}
	/**
	 * The Integer argument is unboxed into the int field, so passing null throws
	 * NullPointerException.
	 */
	public void setDimension(Integer dimension) {
		this.dimension = dimension;
	}
	public String getExLabelName() {
		return exLabelName;
	}
	public void setExLabelName(String exLabelName) {
		this.exLabelName = exLabelName;
	}
	public Long getExFormComponentId() {
		return exFormComponentId;
	}
	public void setExFormComponentId(Long exFormComponentId) {
		this.exFormComponentId = exFormComponentId;
	}	
	
	public String getDefaultDisplayName() {
		return defaultDisplayName;
	}

	public void setDefaultDisplayName(String defaultDisplayName) {
		this.defaultDisplayName = defaultDisplayName;
	}
	
	public String getDefaultLabelName() {
		return defaultLabelName;
	}
	
	public boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}
	public boolean getIsTypeChange() {
		return isTypeChange;
	}

	public void setIsTypeChange(boolean isTypeChange) {
		this.isTypeChange = isTypeChange;
	}
	public CommonTree getActionTree() {
		return actionTree;
	}	
	public void setActionTree(CommonTree actionTree) {
		this.actionTree = actionTree;
	}
	public boolean isAdd() {
		return isAdd;
	}
	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}
	public boolean isDelete() {
		return isDelete;
	}
	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public String getSubformFieldName() {
		return subformFieldName;
	}

	public void setSubformFieldName(String subformFieldName) {
		this.subformFieldName = subformFieldName;
	}
	public String getSubformLinkName() {
		return subformLinkName;
	}

	public void setSubformLinkName(String subformLinkName) {
		this.subformLinkName = subformLinkName;
	}
	public Integer getTargetType() {
		return targetType;
	}
	public void setTargetType(Integer targetType) {
		this.targetType = targetType;
	}
	public void setRecordHistory(boolean recordhistory) {
		this.recordHistory = recordhistory;
		
	}
	
	public boolean getRecordHistory(){
		return this.recordHistory;
	}
	
	public boolean isChangeReportColumnNames() {
		return isChangeReportColumnNames;
	}
	public void setChangeReportColumnNames(boolean isChangeReportColumnNames) {
		this.isChangeReportColumnNames = isChangeReportColumnNames;
	}
	
	public ResourceBundle getResourceBundle() {
		ResourceBundle resourceBundle = null;
		// Unlike getFormID1, both links are checked, so with no form bean or no app bean this
		// returns null instead of throwing.
		if((formBean != null)&&(formBean.getAppBean() != null)){
			resourceBundle = formBean.getAppBean().getResourceBundle();
		}
		return resourceBundle;
	}
	
	boolean isGroupFormComponent = false;
	boolean isGroupField = false;
	/**
	 * Children of a group field. The list starts empty, and setGroupComponents replaces the list
	 * itself.
	 */
	List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();	
	/**
	 * Cache filled by getGroupFieldsByColName and read by isOldSystemLocationField and
	 * isPrimaryGroupField.
	 */
	private Map<String, FormComponentBean> groupFormComponentBeans = new HashMap<String, FormComponentBean>();
	public void setIsGroupFormComponent(boolean isGroupFormComponent) {
		this.isGroupFormComponent = isGroupFormComponent;
	}
	
	public boolean isGroupFormComponent() {
		return this.isGroupFormComponent;
	}
	
	public void setIsGroupField(boolean isGroupField) {
		this.isGroupField = isGroupField;
	}
	
	public boolean isGroupField() {
		return this.isGroupField;
	}
	
	/**
	 * Does not clear the column-name cache, so call this before the first non-empty call to
	 * getGroupFieldsByColName, or the cache keeps the earlier children.
	 */
	public void setGroupComponents(List<FormComponentBean> groupComponents) {
		this.groupComponents = groupComponents;
	}
	
	public List<FormComponentBean> getGroupComponents() {
		return this.groupComponents;
	}
	
	public Map<String, FormComponentBean> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException {
		// Fills the cache only while it is empty. With no children it stays empty and the loop
		// reruns, with no effect, on each call. When two children share a column name, the later
		// one wins.
		if(groupFormComponentBeans.isEmpty()){
			for (FormComponentBean groupFormComponentBean : getGroupComponents()) {
				groupFormComponentBeans.put(groupFormComponentBean.getColumnName(), groupFormComponentBean);
			}
		}
		
		return groupFormComponentBeans;
	}
	
	public boolean isOldSystemLocationField() throws DataAccessException, MissingMetaObjectException{
		// True when any child has the column ADDRESS_LINE_1; this decides whether DISTRICT_CITY
		// may count as a primary field.
		return getGroupFieldsByColName().containsKey("ADDRESS_LINE_1");
	}
	
	public boolean isPrimaryGroupField(FormComponentBean groupComponentBean) throws DataAccessException, MissingMetaObjectException {
		String columnName = groupComponentBean.getColumnName();
		// Tests the argument's own group flag, not this bean's. FIRST_NAME and ADDRESS_LINE_1
		// always qualify. DISTRICT_CITY qualifies only if this group has no ADDRESS_LINE_1 child:
		// with children DISTRICT_CITY and ADDRESS_LINE_1, DISTRICT_CITY is not primary.
		if(groupComponentBean.isGroupFormComponent() && 
				("FIRST_NAME".equals(columnName)
						|| "ADDRESS_LINE_1".equals(columnName)
						|| (!isOldSystemLocationField() && "DISTRICT_CITY".equals(columnName)))){
			return true;
		}
		return false;
	}
	
	public Map<String, FormComponentBean> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException{
		// Built fresh on each call instead of cached. A later child with the same label name
		// replaces an earlier one.
		Map<String, FormComponentBean> groupFields = new HashMap<String, FormComponentBean>();
		for (FormComponentBean groupFormComponentBean : getGroupComponents()) {
			groupFields.put(groupFormComponentBean.getLabelName(), groupFormComponentBean);
		}
		return groupFields;
	}
	
	public SortedMap<Integer, FormComponentBean> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException{
		SortedMap<Integer, FormComponentBean> groupFields = new TreeMap<>();
		// The child at zero-based index i gets key i + 2, and a primary child gets key 1, so the
		// TreeMap iterates primaries first. With children A, B (primary) and C, the keys are A=2,
		// B=1 and C=4, and 3 is skipped. If two children are primary, the second replaces the
		// first under key 1.
		int seqNo = 1;
		for (FormComponentBean groupFormComponentBean : getGroupComponents()) {
			int key = seqNo + 1;
			if(isPrimaryGroupField(groupFormComponentBean)){
				key = 1;
			}
			groupFields.put(key, groupFormComponentBean);
			seqNo++;
		}
		return groupFields;
	}
	
	public FormComponentBean getGroupComponentBean(String labelName) {
		
		// Linear scan that returns the first child whose label name equals the argument, or null
		// when none matches.
		for (int i = 0; i < this.groupComponents.size(); i++) {
			if(this.groupComponents.get(i).getLabelName().equals(labelName)){
				return this.groupComponents.get(i);
			}
		}
		
		return null;
	}
	
	public Boolean getDisableManual() {
		return disableManual;
	}
	public void setDisableManual(Boolean disableManual) {
		this.disableManual = disableManual;
	}
	public Boolean getIsQrcode() {
		return isQrcode;
	}
	public void setIsQrcode(Boolean isQrcode) {
		this.isQrcode = isQrcode;
	}
	public Boolean getIsBarcode() {
		return isBarcode;
	}
	public void setIsBarcode(Boolean isBarcode) {
		this.isBarcode = isBarcode;
	}
	public Boolean getIsGallery() {
		return isGallery;
	}
	public void setIsGallery(Boolean isGallery) {
		this.isGallery = isGallery;
	}
	

	public Boolean getIsShownOnload() {
		return isShownOnload;
	}
	public void setIsShownOnload(Boolean isShownOnload) {
		this.isShownOnload = isShownOnload;
	}
	public Boolean getSwitchCamera() {
		return switchCamera;
	}
	public void setSwitchCamera(Boolean switchCamera) {
		this.switchCamera = switchCamera;
	}
	public Integer getDefaultCamera() {
		return defaultCamera;
	}
	public void setDefaultCamera(Integer defaultCamera) {
		this.defaultCamera = defaultCamera;
	}
	
	public Integer getPreviewDuration() {
		return previewDuration;
	}
	public void setPreviewDuration(Integer previewDuration) {
		this.previewDuration = previewDuration;
	}
	public Boolean getTimer() {
		return timer;
	}
	public void setTimer(Boolean timer) {
		this.timer = timer;
	}
	public Boolean getIsSubmitAfterScan() {
		return isSubmitAfterScan;
	}
	public void setIsSubmitAfterScan(Boolean isSubmitAfterScan) {
		this.isSubmitAfterScan = isSubmitAfterScan;
	}
	public Integer getDescriptionType() {
		return fieldDescType;
	}	
	public void setDescriptionType(Integer fieldDescType) {
		this.fieldDescType = fieldDescType;
	}

	private boolean isLinkNameChanged = false;
	public boolean isLinkNameChanged() {
		return isLinkNameChanged;
	}
	public void setLinkNameChanged(boolean hasLinkNameChanged) {
		this.isLinkNameChanged = hasLinkNameChanged;
	}
	// Copies the type-specific properties of the base field onto this prediction field
	public void clonePredictionBaseFieldProperties() {
		// Runs only for ziaType 1. It needs formBean to be set and baseField to name a field the
		// form bean resolves. It copies the component type first, then the settings for this
		// bean's runtime class. The base bean must be of that same class, or the casts below throw
		// ClassCastException.
		if(ziaType != null && ziaType == 1) {
			FormComponentBean baseComponentBean = getFormBean().getFormComponentBean(baseField);
			this.setComponentType(baseComponentBean.getComponentType());
			if(this instanceof RelatedFormComponentBean) {
				RelatedFormComponentBean fc = (RelatedFormComponentBean) this;
				RelatedFormComponentBean bc = (RelatedFormComponentBean) baseComponentBean;
				fc.setSelectType(bc.getSelectType());
				fc.setDisplayType(bc.getDisplayType());
				// For a lookup base, or select type 4, the display and reference settings are
				// copied and this field is forced to be a lookup. Otherwise options are copied
				// only when this bean is flagged as an update.
				if(bc.isLookup() || bc.getSelectType() == 4) {
					fc.setDisplayFields(bc.getDisplayFields());
					fc.setSeperator(bc.getSeperator());
					fc.setDisplayFormatTree(bc.getDisplayFormatTree());
					fc.setReferenceField(bc.getReferenceField());
					fc.setReferenceForm(bc.getReferenceForm());
					fc.setReferenceApplication(bc.getReferenceApplication());
					fc.setIsLookup(true);
				}
				else {
					if(fc.getIsUpdate()) {
						fc.setOptions(bc.getOptions());
					}
				}
			}
			else if(this instanceof NumberComponentBean) {
				NumberComponentBean fc1 = (NumberComponentBean) this;
				NumberComponentBean bc1 = (NumberComponentBean) baseComponentBean;
				fc1.setMaxLength(bc1.getMaxLength());
				fc1.setDecimalLength(bc1.getDecimalLength());
				// Reads the component type just copied from the base, so the base's type decides
				// whether format and currency are copied; a null base format leaves this field's
				// format unchanged.
				if(this.getComponentType() == 6) {
					if(bc1.getFormat() != null) {
						fc1.setFormat(bc1.getFormat());
					}
					fc1.setCurrencyType(bc1.getCurrencyType());
				}
			}
			else if(this instanceof SystemLookupComponentBean) {
				// Only the appearance type and display type are copied for this class.
				SystemLookupComponentBean fc2 = (SystemLookupComponentBean) this;
				SystemLookupComponentBean bc2 = (SystemLookupComponentBean) baseComponentBean;
				fc2.setAppearanceType(bc2.getAppearanceType());
				fc2.setDisplayType(bc2.getDisplayType());
			}
		}
	}
	
private String dataSourceFieldLinkName;
	
	public String getDataSourceFieldLinkName() {
		return dataSourceFieldLinkName;
	}
	
	public void setDataSourceFieldLinkName(String dataSourceFieldLinkName) {
		this.dataSourceFieldLinkName = dataSourceFieldLinkName;
	}
	
	private ModuleFieldInfo datasourceFieldInfo;
	public ModuleFieldInfo getDatasourceFieldInfo() {
		return datasourceFieldInfo;
	}
	public void setDatasourceFieldInfo(ModuleFieldInfo datasourceFieldInfo) {
		this.datasourceFieldInfo = datasourceFieldInfo;
	}
	
	private Integer oldComponentType = null;
	public Integer getOldComponentType() {
		return oldComponentType;
	}
	public void setOldComponentType(Integer oldComponentType) {
		this.oldComponentType = oldComponentType;
	}
	
	private Integer oldMaxLength = null;
	public Integer getOldMaxLength() {
		return oldMaxLength;
	}
	public void setOldMaxLength(Integer oldMaxLength) {
		this.oldMaxLength = oldMaxLength;
	}
	
	
	/**
	 * Always returns 255 here, no matter what oldMaxLength or any other field holds.
	 */
	public int getMaxLength() {
		return 255;
	}
}
