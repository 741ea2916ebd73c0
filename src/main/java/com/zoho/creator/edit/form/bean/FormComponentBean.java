/*
 * Holds the editable state of one form field while a form is being edited: display and column
 * names, layout position, flags, audit values, camera and scan options, grouped sub-fields and
 * prediction-field settings. Nearly all members are plain accessors over mutable fields, and most
 * fields have defaults, so a bean is usable right after construction. The add and update flags
 * follow componentStatus whenever it is set. Grouped fields are kept in groupComponents, and
 * several views are built from that list. checkIfFieldPropUpdated and
 * clonePredictionBaseFieldProperties pull data from the stored field metadata or from another bean
 * in the same FormBean, so formComponentId, formBean and baseField must be set before either is
 * called.
 */
package com.zoho.creator.edit.form.bean;

import com.adventnet.persistence.DataAccessException;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.zoho.creator.deluge.dszip.ComponentBeanStatus;
import com.zoho.creator.deluge.dszip.ComponentMetadataConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.iengine.dto.ModuleFieldInfo;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;

/**
 * The field declarations are spread through the class body, but Java runs every field initializer
 * before any constructor body, wherever the declaration sits.
 */
public class FormComponentBean implements ComponentBeanStatus {
   /**
    * Fixed at 75 and kept apart from the mutable height field below, which starts at 13 and is the
    * value getHeight returns.
    */
   public final Integer defaultHeight = 75;
   private FormBean formBean = null;
   private Long formComponentId = null;
   private String description = "";
   private Integer sequenceNumber = null;
   private String labelName = null;
   private Integer componentType = 1;
   private String displayName = null;
   private Boolean isMandatory = false;
   private Boolean isHidden = false;
   private Integer visibilityType = 1;
   private String columnName = null;
   private Boolean isUnique = false;
   private Integer displayColumn = 1;
   /**
    * Starts at a fixed Timestamp rather than null, so getCreationTime returns non-null until
    * someone sets null. createdTime and modifiedTime are separate Long fields that start as null.
    */
   private Timestamp creationTime = new Timestamp(1104521516000l);
   private Long createdTime = null;
   private Long modifiedTime = null;
   private Long createdBy = null;
   private Long modifiedBy = null;
   private Integer height = 13;
   private Integer width = 300;
   private boolean isPrimary = false;
   private Integer showto = 1;
   private Boolean isEncrypted = false;
   private Boolean isPii = false;
   private Boolean isEphi = false;
   private String newFieldPosition = null;
   
   /**
    * Starts as an empty array, so getPositions never returns null. Only setFieldpositions replaces
    * it, and only when given a non-null string.
    */
   private JSONArray position = new JSONArray();
   private String autoCreatedSectionFieldPosition = null;
   /**
    * column, row and size use byte and short, so callers must keep values within those ranges. For
    * a byte that is -128 to 127. Row starts at -1, while column starts at 1 and size at 2.
    */
   private byte column = 1;
   private short row = -1;
   private byte size = 2;
   private Integer fieldDescType;
   /**
    * Package-private and null until set, so callers must set it before they read or iterate it.
    */
   Multimap<Long, String> zrTableIdVsCollumnNames;
   private Integer oldComponentType = null;
   private String modelName = null;
   private Long modelId = null;
   private boolean isOldPredictionField = false;
   private Integer oldMaxLength = null;
   private boolean isFromAdminTool = false;
   private Integer filecount;
   private String dataSourceFieldLinkName;
   private Long moduleFieldId;
   private ModuleFieldInfo datasourceFieldInfo;
   private boolean updateFieldPropNeeded = false;
   private ComponentMetadataConstants.ComponentStatus componentStatus;
   
   
	public Multimap<Long, String> getZrTableIdVsCollumnNames() {
		return zrTableIdVsCollumnNames;
	}

	public void setZrTableIdVsCollumnNames(
			Multimap<Long, String> zrTableIdVsCollumnNames) {
		this.zrTableIdVsCollumnNames = zrTableIdVsCollumnNames;
	}
   
   /**
    * Null until setzrTableIdVsEditedColumnNames runs. Each table id can map to several maps of
    * column-name pairs.
    */
   Multimap<Long, Map<String, String>> zrTableIdVsEditedColumnNames;

	
	public Multimap<Long, Map<String, String>> getzrTableIdVsEditedColumnNames() {
		return zrTableIdVsEditedColumnNames;
	}

	public void setzrTableIdVsEditedColumnNames(
			Multimap<Long, Map<String, String>> zrTableIdVsEditedColumnNames) {
		this.zrTableIdVsEditedColumnNames = zrTableIdVsEditedColumnNames;
	}

	public Multimap<String, String> getAddedt_Columns() {
		return addedt_Columns;
	}

	/**
	 * Merges with putAll instead of replacing, so repeated calls add up. ArrayListMultimap also
	 * keeps duplicate key-value pairs, so adding ("A","x") twice leaves two entries under "A".
	 */
	public void setAddedt_Columns(Multimap<String, String> addedt_Columns) {
		this.addedt_Columns.putAll(addedt_Columns);
	}

	/**
	 * Created along with the bean so that setAddedt_Columns always has a target to merge into. Any
	 * caller holding the getter's result sees later merges.
	 */
	Multimap<String, String> addedt_Columns = ArrayListMultimap.create();
	
	
	public String getNewFieldPosition() {
		return newFieldPosition;
	}
	
	public void setNewFieldPosition(String newFieldPosition) {
		this.newFieldPosition = newFieldPosition;
	}

	/**
	 * A null string keeps the current array. Otherwise the text is parsed as JSON, for example
	 * "[1,2]" becomes a two-element array, and text that is not a JSON array makes the org.json
	 * constructor throw.
	 */
	public void setFieldpositions(String positionString) throws Exception {
		if(positionString != null)
		{
			position = new JSONArray(positionString);	
		}
	}

	/**
	 * Returns the stored array itself, not a copy, so changes made by a caller change this bean's
	 * position.
	 */
	public JSONArray getPositions() {
		return position;
	}
	public String getAutoCreatedSectionFieldPosition() {
		return autoCreatedSectionFieldPosition;
	}

	public void setAutoCreatedSectionFieldPosition(
			String autoCreatedSectionFieldPosition) {
		this.autoCreatedSectionFieldPosition = autoCreatedSectionFieldPosition;
	}
	
	/**
	 * Stores the value as given, with no range check. The default of -1 stays until this is
	 * called.
	 */
	public void setFieldRow(short fldRow){
		row = fldRow;
	}
	
	public short getFieldRow(){
		return row;
	}
	
	public void setFieldColumn(byte fldCol){
		column = fldCol;
	}
	
	public byte getFieldColumn(){
		return column;
	}
	
	public void setFieldSize(byte size){
		this.size = size;
	}

	public byte getFieldSize() {
		return size;
	}

	private String baseField = null; 
	public String getBaseField(){
		return baseField;
	}
	public void setBaseField(String baseField){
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
		
		public Integer getZiaType(){
			return ziaType;
		}
		/**
		 * Takes only values 1 through 5. For example, 7 is ignored and the previous value stays,
		 * which may still be null. The argument is unboxed for the comparison, so callers must not
		 * pass null.
		 */
		public void setZiaType(Integer ziaType){
			if(ziaType >= 1 && ziaType <= 5)
				this.ziaType = ziaType;
		}
		
		private String tagFields = null;
		public String getTagFields() {
			return tagFields;
		}
		public void setTagFields(String tagFields) {
			this.tagFields = tagFields;
		}
		
		private String trainingCriteria = null;
		public String getTrainingCriteria() {
			return trainingCriteria;
		}
		public void setTrainingCriteria(String criteria) {
			this.trainingCriteria = criteria;
		}
		
		/**
		 * Holds the parsed ANTLR tree that goes with trainingCriteria. The two setters are
		 * independent, so callers must keep them consistent.
		 */
		private CommonTree trainingCriteriaTree =  null;
		public CommonTree getTrainingCriteriaTree() {
			return trainingCriteriaTree;
		}

		public void setTrainingCriteriaTree(CommonTree trainingCriteriaTree) {
			this.trainingCriteriaTree = trainingCriteriaTree;
		}
   
   public FormComponentBean() {

   }
    
   /**
    * Field initializers have already set displayName and labelName to null when this body runs, so
    * both always take the defaults given here. The default fields keep a separate copy of those
    * values.
    */
   public FormComponentBean(String defaultDisplayName, String defaultLabelName){
	   this.defaultDisplayName = defaultDisplayName;
	   this.defaultLabelName = defaultLabelName;
	   if(displayName == null){
		   displayName = this.defaultDisplayName;
	   }
	   if(labelName == null){
		   labelName = this.defaultLabelName;
	   }
   }
   
   public FormBean getFormBean() {
      return formBean;
   }

   public void setFormBean(FormBean formBean) {
      this.formBean = formBean;
   }
   
   /**
    * Delegates to formBean, so setFormBean must have been called first or this throws
    * NullPointerException. getOwnerZUID below works the same way.
    */
   public Long getFormID1() {
      return getFormBean().getFormID();
   }
   
   public Long getOwnerZUID() {
      return getFormBean().getOwnerZUID();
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
    * Takes a primitive int, which is boxed into the Integer field, so the getter never returns
    * null after this call.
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
	   return this.isEncrypted;
   }
   public void setIsEncrypted(Boolean isEncrypted) {
	   this.isEncrypted = isEncrypted;
   }
   public Boolean getIsEphi() {
	   return this.isEphi;
   }
   public void setIsEphi(Boolean isEphi) {
	   this.isEphi = isEphi;
   }
   public Boolean getIsPii() {
	   return this.isPii;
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

	/**
	 * The backing field, dimension, is a primitive int declared further down with a default of 1.
	 * It is boxed here and unboxed by the setter, so passing null to setDimension throws.
	 */
	public Integer getDimension() {
		return dimension;
	}

	public void setDimension(Integer dimension) {
		this.dimension = dimension;
	}

	   private String exLabelName= "MyLabel";
	    private Long exFormComponentId=null;
	    private String defaultDisplayName=null;
	    private String defaultLabelName=null;
	    //subform 
	    private String subformFieldName=null;
	    private String subformLinkName=null;
	    private boolean isUpdate =false;
	    private boolean isTypeChange =false;
	    private boolean isAdd = false;
	    private boolean isDelete = false;
	    private boolean recordHistory = false;
	    private boolean isChangeReportColumnNames = false;
		
	    private Boolean disableManual=false;
	    private Boolean isQrcode=false;
	    private Boolean isBarcode=false;
	    private Boolean isShownOnload=false;
		/**
		 * Public and initialized from the primary camera type enum. It can be written directly as
		 * well as through setDefaultCamera.
		 */
		public Integer defaultCamera=FieldEnums.Camera_Type.PRIMARY.getCameraTypeInt();
		/**
		 * -1 is the starting value. Nothing in this class interprets it.
		 */
		private Integer previewDuration=-1;
		private Boolean switchCamera=false;
		private Boolean timer= false;
		private Boolean isGallery=false;
		private Boolean isSubmitAfterScan=false;
		public Integer getDefaultCamera() {
			return defaultCamera;
		}


		private int dimension = 1;
	    private Integer targetType= 1; 
	    
	  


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


		public void setDefaultLabelName(String defaultLabelName) {
			this.defaultLabelName = defaultLabelName;
		}
		
		

		/**
		 * When componentStatus is set, this overwrites the stored flag with status == MODIFIED, so
		 * a value given to setIsUpdate is ignored. For example, with status ADDED this returns
		 * false even after setIsUpdate(true). Because the result is written back, the derived
		 * value stays after the status is later set to null.
		 */
		public boolean getIsUpdate() {
			if(getComponentStatus() != null) {
				isUpdate = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.MODIFIED);
			}
			return isUpdate;
		}


		public void setIsUpdate(boolean isUpdate) {
			this.isUpdate = isUpdate;
		}


		public boolean getIsTypeChange() {
			return isTypeChange;
		}


		public void setIsTypeChange(boolean isTypeChange) {
			this.isTypeChange = isTypeChange ;
		}
		
	 private CommonTree actionTree=null;


		public CommonTree getActionTree() {
			return actionTree;
		}


		public void setActionTree(CommonTree actionTree) {
			this.actionTree = actionTree;
		}


		/**
		 * Same rule as getIsUpdate, but it compares against ADDED. When the status is null, the
		 * value from setAdd is returned unchanged.
		 */
		public boolean isAdd() {
			if(getComponentStatus() != null) {
				isAdd = getComponentStatus().equals(ComponentMetadataConstants.ComponentStatus.ADDED);
			}
			return isAdd;
		}


		public void setAdd(boolean isAdd) {
			this.isAdd = isAdd;
		}


		/**
		 * Not derived from componentStatus, unlike the add and update flags. Only setDelete
		 * changes it.
		 */
		public boolean isDelete() {
			return isDelete;
		}


		public void setDelete(boolean isDelete) {
			this.isDelete = isDelete;
		}

		//subform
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

		public void setRecordHistory(boolean recordhistory)
		{
			this.recordHistory = recordhistory;
		}
		public boolean getRecordHistory()
		{
			return this.recordHistory;
		}



		public boolean isChangeReportColumnNames() {
			return isChangeReportColumnNames;
		}


		public void setChangeReportColumnNames(boolean isChangeReportColumnNames) {
			this.isChangeReportColumnNames = isChangeReportColumnNames;
		}


		/**
		 * Returns null when there is no formBean or when the formBean has no app bean, so callers
		 * must handle a missing bundle.
		 */
		public ResourceBundle getResourceBundle() {
			ResourceBundle resourceBundle = null;
			if(formBean != null && formBean.getAppBean() != null) {
				resourceBundle = formBean.getAppBean().getResourceBundle();
			}
			return resourceBundle;
		}

	   boolean isGroupFormComponent = false;
	   boolean isGroupField = false;

	   /**
	    * The group's child field beans. setGroupComponents replaces the list reference itself, so
	    * the caller and this bean share that list.
	    */
	   List<FormComponentBean> groupComponents = new ArrayList<FormComponentBean>();
	  /**
	   * Lazy cache keyed by column name, filled by getGroupFieldsByColName.
	   */
	  private Map<String,FormComponentBean> groupFormComponentBeans = new HashMap<String,FormComponentBean>();

	   public void setIsGroupFormComponent(boolean isGroupFormComponent) {
		   this.isGroupFormComponent = isGroupFormComponent;
	   }
	   
	   public boolean isGroupFormComponent() {
		   return isGroupFormComponent;
	   }

	   public void setIsGroupField(boolean isGroupField) {
		   this.isGroupField = isGroupField;
	   }

	   public boolean isGroupField() {
		   return isGroupField;
	   }

	   public void setGroupComponents(List<FormComponentBean> groupComponents) {
		   this.groupComponents = groupComponents;
	   }

	   public List<FormComponentBean> getGroupComponents() {
		   return groupComponents;
	   }
	   
	   /**
	    * Built once, on the first call after which the map is non-empty, and then returned as is.
	    * Later changes to groupComponents do not reach the map. If two children share a column
	    * name, the later one replaces the earlier. An empty group leaves the map empty, so it is
	    * rebuilt on each call.
	    */
	   public Map<String,FormComponentBean> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException
	   {
		   if(groupFormComponentBeans.isEmpty()) {
		       List<FormComponentBean> groupComponents = getGroupComponents();
			   for(FormComponentBean groupFormComponentBean : groupComponents) {
				   groupFormComponentBeans.put(groupFormComponentBean.getColumnName(), groupFormComponentBean);
			   }
		    }
		  return groupFormComponentBeans;
	   }

	   /**
	    * Relies on the cached column-name map, so the answer can reflect group members from an
	    * earlier state.
	    */
	   public boolean isOldSystemLocationField() throws DataAccessException, MissingMetaObjectException
	   {
		   /*An ADDRESS_LINE_1 column among the group fields marks the old system location field*/
		   return getGroupFieldsByColName().containsKey("ADDRESS_LINE_1");
	   }

	    /**
	     * Reads the argument's isGroupFormComponent flag but this bean's own group columns.
	     * FIRST_NAME and ADDRESS_LINE_1 always count as primary. DISTRICT_CITY counts only when
	     * this bean's group has no ADDRESS_LINE_1 column.
	     */
	    public boolean isPrimaryGroupField(FormComponentBean groupComponentBean) throws DataAccessException, MissingMetaObjectException{
	   	 String columnName = groupComponentBean.getColumnName();
	   	 if(groupComponentBean.isGroupFormComponent()
	   		 &&("FIRST_NAME".equals(columnName)
	   	     || "ADDRESS_LINE_1".equals(columnName) 
	   	     || (!isOldSystemLocationField() && "DISTRICT_CITY".equals(columnName)))) {
	   		     return true;
	   	 }else {
	   		 return false;
	   	 }
	    }
	   
	   /**
	    * Unlike the column-name view, this map is rebuilt on every call, so it always follows the
	    * current list. A repeated label keeps the last bean, and a null label becomes the
	    * HashMap's null key.
	    */
	   public Map<String,FormComponentBean> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException
	   {
		   Map<String,FormComponentBean> groupFields = new HashMap<String,FormComponentBean>();
		   for(FormComponentBean groupFormComponentBean : getGroupComponents())
		   {
			   groupFields.put(groupFormComponentBean.getLabelName(),groupFormComponentBean);
		   }
		  return groupFields;
	   }
	   
	   /**
	    * Primary children go under key 1, and every other child goes under its 1-based position
	    * plus one. For example, [A primary, B, C] gives A at 1, B at 3 and C at 4, because seqNo
	    * advances for every child. If there are several primaries, the last one holds key 1.
	    */
	   public SortedMap<Integer,FormComponentBean> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException
	   {
		   SortedMap<Integer,FormComponentBean> groupFields = new TreeMap<Integer,FormComponentBean>();
		   int seqNo = 1;
		   int key;
		   for(FormComponentBean groupFormComponentBean : getGroupComponents())
		   {
		       key = seqNo+1;
			   if(isPrimaryGroupField(groupFormComponentBean)){
			      key =1;
			   }
			   groupFields.put(key,groupFormComponentBean);
			   seqNo++;
		   }
		  return groupFields;
	   }
	   /**
	    * Linear scan that returns the first child whose label equals the argument, or null if none
	    * does. Every child must have a non-null label, because equals is called on the child's
	    * label.
	    */
	   public FormComponentBean getGroupComponentBean(String labelName)
		{
			for(int i=0;i<groupComponents.size();i++)
			{
				if(groupComponents.get(i).getLabelName().equals(labelName))
					return groupComponents.get(i);
			}
			return null;
		}
	   
	   /**
	    * Same scan and label precondition as getGroupComponentBean, but it returns only whether a
	    * match exists.
	    */
	   public boolean hasGroupComponent(String labelName)
		{
			for(int i=0;i<groupComponents.size();i++)
			{
				if(groupComponents.get(i).getLabelName().equals(labelName))
					return true;
			}
			return false;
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
	
	public String getDataSourceFieldLinkName() {
		return dataSourceFieldLinkName;
	}

	public void setDataSourceFieldLinkName(String dataSourceFieldLinkName) {
		this.dataSourceFieldLinkName = dataSourceFieldLinkName;
	}
	
	public Long getModuleFieldId() {
		return moduleFieldId;
	}

	public void setModuleFieldId(Long moduleFieldId) {
		this.moduleFieldId = moduleFieldId;
	}

	public ModuleFieldInfo getDatasourceFieldInfo() {
		return datasourceFieldInfo;
	}

	public void setDatasourceFieldInfo(ModuleFieldInfo datasourceFieldInfo) {
		this.datasourceFieldInfo = datasourceFieldInfo;
	}

	public Integer getOldComponentType() {
		return oldComponentType;
	}

	public void setOldComponentType(Integer oldComponentType) {
		this.oldComponentType = oldComponentType;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public Long getModelId() {
		return modelId;
	}

	public void setModelId(Long modelId) {
		this.modelId = modelId;
	}

	private Long tagFieldId = null;
	
	public Long getTagFieldId() {
		return tagFieldId;
	}

	public void setTagFieldId(Long tagFieldId) {
		this.tagFieldId = tagFieldId;
	}
	
	private String taggedFieldName;
	
	public String getTaggedFieldName() {
		return taggedFieldName;
	}
	
	public void setTaggedFieldName(String taggedFieldName) {
		this.taggedFieldName = taggedFieldName;
	}
	

	/**
	 * Null until first read. The getter then creates a HashSet and returns that live set, so
	 * callers add tag field ids to it directly.
	 */
	private Set<Long> existingTagFields = null;
	
	public Set<Long> getExistingTagFields() {
		if(existingTagFields == null) {
			existingTagFields = new HashSet<Long>();
		}
		return existingTagFields;
	}
	
	private boolean isZiaMultiCompBean = false;
	
	public boolean isZiaMultiCompBean() {
		return isZiaMultiCompBean;
	}
	
	public void setZiaMultiCompBean(boolean isZiaMultiCompBean) {
		this.isZiaMultiCompBean = isZiaMultiCompBean;
	}

	public Integer getOldMaxLength() {
		return oldMaxLength;
	}

	public void setOldMaxLength(Integer oldMaxLength) {
		this.oldMaxLength = oldMaxLength;
	}
	/**
	 * Returns 255 whatever oldMaxLength holds, since oldMaxLength is a separate stored value.
	 */
	public int getMaxLength() {
		return 255;
	}
	
	private boolean isInaccessible = false;

	public boolean isInaccessible() {
		return isInaccessible;
	}

	public void setInaccessible(boolean isInaccessible) {
		this.isInaccessible = isInaccessible;
	}

	public boolean isFromAdminTool() {
		return isFromAdminTool;
	}

	public void setFromAdminTool(boolean isFromAdminTool) {
		this.isFromAdminTool = isFromAdminTool;
	}

	public Integer getFileCount() {
		return filecount;
	}

	public void setFileCount(Integer fileCount) {
		this.filecount = fileCount;
	}

	public void setUpdateFieldPropNeeded(boolean updateFieldPropNeeded) {
		this.updateFieldPropNeeded = updateFieldPropNeeded;
	}

	/**
	 * Does nothing unless setUpdateFieldPropNeeded(true) was called. It also does nothing when no
	 * stored field is found for formComponentId. The flag is not cleared here, so each call
	 * repeats the lookup and update. Checked failures are rethrown wrapped in RuntimeException.
	 */
	public void checkIfFieldPropUpdated() {
		if(this.updateFieldPropNeeded) {
			try {
				ZCFormField formField = getFormField();
				if(Objects.nonNull(formField)) {
					BeanCreationUtil.updateFieldPropDetails(this,formField);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Returns null without calling the meta manager when formComponentId is unset. Otherwise it
	 * loads the field for that id and casts it to ZCFormField.
	 */
	public ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException {
		if(Objects.nonNull(formComponentId)) {
			return (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		}
		return null;
	}

	public void setIsOldPredictionField(boolean isOldPredictionField) {
		this.isOldPredictionField = isOldPredictionField;
	}
	
	public boolean getIsOldPredictionField() {
		return this.isOldPredictionField;
	}

	public void setComponentStatus(ComponentMetadataConstants.ComponentStatus componentStatus) {
		this.componentStatus = componentStatus;
	}

	public ComponentMetadataConstants.ComponentStatus getComponentStatus() {
		return componentStatus;
	}

	// Copies the type-specific properties of the base field onto this prediction field
	public void clonePredictionBaseFieldProperties() {
		// Runs only when ziaType is 1. The null check comes first so that unboxing cannot fail.
		// The base bean is found by name through formBean, so formBean and baseField must both be
		// set. Component type is copied first, so the type-6 check below sees the base field's
		// type.
		if(ziaType != null && ziaType == 1) {
			FormComponentBean baseComponentBean = getFormBean().getFormComponentBean(baseField);
			this.setComponentType(baseComponentBean.getComponentType());
			// The base bean is cast to the same subclass as this one, so the base field must share
			// this bean's class or the cast throws ClassCastException.
			if(this instanceof RelatedFormComponentBean) {
				RelatedFormComponentBean fc = (RelatedFormComponentBean) this;
				RelatedFormComponentBean bc = (RelatedFormComponentBean) baseComponentBean;
				fc.setSelectType(bc.getSelectType());
				fc.setDisplayType(bc.getDisplayType());
				// For a lookup base, or select type 4, the reference and display settings are
				// copied and this field is forced to be a lookup. Otherwise options are copied
				// only when getIsUpdate is true, which follows componentStatus MODIFIED whenever a
				// status is set.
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
				// Format and currency type are copied only for component type 6, and a null format
				// on the base leaves this bean's format unchanged. Max and decimal length are
				// copied for every number bean.
				if(this.getComponentType() == 6) {
					if(bc1.getFormat() != null) {
						fc1.setFormat(bc1.getFormat());
					}
					fc1.setCurrencyType(bc1.getCurrencyType());
				}
			}
			else if(this instanceof SystemLookupComponentBean) {
				SystemLookupComponentBean fc2 = (SystemLookupComponentBean) this;
				SystemLookupComponentBean bc2 = (SystemLookupComponentBean) baseComponentBean;
				fc2.setAppearanceType(bc2.getAppearanceType());
				fc2.setDisplayType(bc2.getDisplayType());
			}
		}
	}
}
