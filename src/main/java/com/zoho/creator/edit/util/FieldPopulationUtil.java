/*
 * Builds and adjusts form field component beans, and keeps select-field choice rows and record
 * values in line when a form is created or edited. One group of static helpers appends preset
 * fields to a DelugeFormBean: ID, record type, number, date-time, users, lookup, link and subform.
 * A second path, getFormFieldDetailsHolders, turns admin-supplied field details into positioned
 * and validated beans, each with a generated id, column name and column definition, and passes
 * each field's position on to the next. The largest group reconciles a field's submitted choices
 * with stored choice rows in a shared DataObject: validate, rename, add or renumber, mark removed
 * choices with sequence number -1, then purge unused negative rows. Most choice methods only stage
 * changes on the caller's DataObject, while the data-rewrite, correction and some delete paths run
 * update or delete queries at once.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.ds.query.CaseExpression;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.GroupByColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.cpa.interfaces.StatisticsManager;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.form.FieldValidator;
import com.zoho.creator.edit.form.FormConstants;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.AutoNumberComponentBean;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.FormDetailsBean;
import com.zoho.creator.edit.form.bean.FormFieldDetailsBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.form.FormFieldDetailsHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FieldPopulationUtil 
{
	private static Logger logger = Logger.getLogger(FieldPopulationUtil.class.getName());
	
	/**
	 * Appends the system ID field, a unique BIGINT number component at sequence 0 with max length
	 * 19 and no decimals, whose column comes from Fields.defaultFieldColumns under "ID". Unlike
	 * the number, date-time, users, lookup, link and subform helpers, it neither sets the add flag
	 * nor registers the bean as a modified component.
	 */
	public static void addIDFieldToFormBean(DelugeFormBean delugeFormBean)
	{
		ResourceBundle rb = delugeFormBean.getResourceBundle();
		// Falls back to the AppMessageResources bundle when the form carries none, so the
		// display-name lookup that follows has a bundle to read.
		if(rb==null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		DelugeFormComponentBean sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.id",null),"ID");
		sysObj.setDataType("BIGINT");
		sysObj.setIsUnique(true);
		sysObj.setSequenceNumber(0);
		sysObj.setComponentType(5);
		((NumberComponentBean)sysObj).setMaxLength(19);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		sysObj.setExLabelName("ID");
		sysObj.setColumnName(Fields.defaultFieldColumns.get("ID"));
		PopulationUtil.setTrackingFields(sysObj,delugeFormBean.getAppBean());
		delugeFormBean.addField(sysObj);
	}

	/**
	 * Scans every component of the form and stops at the first one whose sequence number equals
	 * seqNum and whose label equals labelName exactly. Both must match, so a field with the same
	 * label at another sequence gives false. A null labelName throws, because equals is called on
	 * it.
	 */
	public static boolean isFieldWithSameSequenceAndLabelExists(FormBean formBean,int seqNum,String labelName)
	{
		boolean isfield = false;
		HashMap<String,FormComponentBean> formComponents = formBean.getFormComponents();
		Iterator<FormComponentBean> itr = formComponents.values().iterator();
		while(itr.hasNext())
		{
			FormComponentBean formCompBean = itr.next();
			if(formCompBean.getSequenceNumber()==seqNum && labelName.equals(formCompBean.getLabelName()))
			{
				isfield = true;
				break;
			}
		}
		return isfield;
	}
	
	
	/**
	 * This method is to add RECORD_TYPE field to the Form bean objects  
	 * @param delugeFormBean
	 */
	public static void addRecordTypeFieldToFormBean(DelugeFormBean delugeFormBean)
	{

		// The record type field is an INTEGER number component at sequence -14 with default value
		// "1". Its display name, label and column all come from the RECORD_TYPE entry of
		// FieldEnums.SystemFields and Fields.defaultFieldColumns, so renaming that entry changes
		// the stored column too.
		DelugeFormComponentBean sysObj = new NumberComponentBean(FieldEnums.SystemFields.RECORD_TYPE.getDisplayName(), FieldEnums.SystemFields.RECORD_TYPE.getLabelName());
		sysObj.setDataType("INTEGER");
		sysObj.setSequenceNumber(-14);
		sysObj.setComponentType(50);
		sysObj.setExLabelName(FieldEnums.SystemFields.RECORD_TYPE.getLabelName());
		sysObj.setColumnName(Fields.defaultFieldColumns.get(FieldEnums.SystemFields.RECORD_TYPE.getLabelName()));
		sysObj.setShowto(3);
		((NumberComponentBean)sysObj).setDefaultValue(String.valueOf(1));
		((NumberComponentBean)sysObj).setMaxLength(19);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		PopulationUtil.setTrackingFields(sysObj,delugeFormBean.getAppBean());
		delugeFormBean.addField(sysObj);
	
	}
	
	/**
	 * Adds a number field to the given form bean.
	 * @param frmBean
	 */
	public static void addNumberFieldToFormBean(DelugeFormBean frmBean,String labelName, String displayName, int seqNo) 
	{
		// Component type 5 is passed to the bean factory and then set again. The casts to
		// NumberComponentBean below work only if the factory returns that class for type 5.
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(5, labelName,displayName, frmBean, false);
		frmCompBean.setFieldColumn((byte)1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(5);
		((NumberComponentBean) frmCompBean).setDecimalLength(0);
		((NumberComponentBean) frmCompBean).setDisplayType("NUMBER");
		((NumberComponentBean) frmCompBean).setMaxLength(10);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(frmBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
		// The data type is computed from the bean only after the column, display type and lengths
		// above have been set on it.
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		// When the form is being updated, the new field is also queued as a modified component.
		// For a new form, addField alone records it.
		if(frmBean.isUpdate())
		{
			frmBean.addModifiedFormComps(delugeFormCompBean);
		}
		frmBean.addField(delugeFormCompBean);
	}
	
	
	/**
	 * Resolves a localized display name for Added_Time and Modified_Time and delegates to
	 * addDateTimeFieldToFormBean. Any other label goes through with a null display name.
	 */
	public static void addSystemDateTimeFieldToFormBean(DelugeFormBean frmBean,String labelName, int seqNo)
	{
		String displayName = null;
		ResourceBundle rb = frmBean.getResourceBundle();
		if(rb==null)
		{
			rb = ResourceBundle.getBundle("AppMessageResources");
		}
		
		// A null labelName throws a NullPointerException here, because a switch on a String
		// dereferences it.
		switch (labelName) {
		case "Added_Time":
			displayName = PopulationUtil.getMessage(rb,"zc.formedit.form.addedtime",null);
			break;
		case "Modified_Time":
			displayName = PopulationUtil.getMessage(rb,"zc.formedit.form.modifiedtime",null);
			break;
		default:
			break;
		}
		
		addDateTimeFieldToFormBean(frmBean,labelName,displayName,seqNo);
	
	}
		
		
	/**
	 * Builds a type 22 component with the given label, display name and sequence. It then takes
	 * the same steps as the number helper: data type from DelugeUtil, the add flag, a
	 * modified-list entry when updating, and finally addField.
	 */
	public static void addDateTimeFieldToFormBean(DelugeFormBean frmBean,String labelName, String displayName, int seqNo) 
	{
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(22,labelName,displayName,frmBean,false);
		frmCompBean.setFieldColumn((byte)1);		
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(22);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(frmBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if (frmBean.isUpdate()) {
			frmBean.addModifiedFormComps(delugeFormCompBean);
		}
		frmBean.addField(delugeFormCompBean);
	}
	
	
	
	/**
	 * Adds a type 30 component flagged as a users field, with display type 100 and appearance "1".
	 * The cast to SystemLookupComponentBean works only if the factory returns that class for type
	 * 30.
	 */
	public static void addUsersFieldToFormBean(DelugeFormBean formBean, String labelName, String displayName,
			int seqNo) {
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(30, labelName, displayName, formBean, false);
		frmCompBean.setFieldColumn((byte)1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(30);
		SystemLookupComponentBean systemLookUpComp = ((SystemLookupComponentBean)frmCompBean);
		systemLookUpComp.setDisplayType(100);
		systemLookUpComp.setAppearanceType("1");
		((DelugeFormComponentBean)frmCompBean).setIsUsersField(true);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(formBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if (formBean.isUpdate()) {
			formBean.addModifiedFormComps(delugeFormCompBean);
		}
		formBean.addField(delugeFormCompBean);
	}
	
	/**
	 * Adds a type 12 lookup that points at refFormBean's ID field. configObj must supply labelName
	 * and seqNo, since getString and getInt throw when a key is absent. displayName defaults to
	 * the label, and isLazyComponent and isonetoonerelation are applied only when present.
	 */
	public static void addSSLookupFieldToFormBean(FormBean refFormBean, DelugeFormBean frmBean,JSONObject configObj) throws DataAccessException,MissingMetaObjectException,Exception 
	{
		String labelName = configObj.getString("labelName");
		int suffixVal = 1;
		// Appends the next counter value until the label is free. The suffix builds on the
		// previous attempt, so with Ref and Ref1 both taken the result is Ref12, not Ref2.
		while(frmBean.hasFormComponent(labelName))
		{
			labelName = labelName+(suffixVal++);
		}
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(12,labelName,configObj.optString("displayName",labelName), frmBean, false);
		frmCompBean.setFormBean(frmBean);
		frmCompBean.setFieldColumn((byte)1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(12);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(configObj.getInt("seqNo"));
		RelatedFormComponentBean  relFormCompBean = ((RelatedFormComponentBean) frmCompBean);
		relFormCompBean.setIsLookup(true);
		relFormCompBean.setSelectType(4);
		relFormCompBean.setDisplayType(100);
		// Both the displayed field and the referenced field are the target form's ID. The
		// reference application comes from the target form's own app bean, so the lookup can point
		// into another application.
		relFormCompBean.setDisplayField("ID");
		relFormCompBean.setReferenceFormBean(refFormBean);
		relFormCompBean.setReferenceForm(refFormBean.getFormLinkName());
		relFormCompBean.setReferenceField("ID");
		relFormCompBean.setReferenceApplication(refFormBean.getAppBean().getAppLinkName());
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if (configObj.has("isLazyComponent")) {
			delugeFormCompBean.setLazyComponent(configObj.getBoolean("isLazyComponent"));
		}
		// Here addField runs before the modified-components registration, the reverse of the other
		// add helpers. The one-to-one flag is set last, on the same bean instance already added to
		// the form.
		frmBean.addField(delugeFormCompBean);
		if(frmBean.isUpdate())
		{
			frmBean.addModifiedFormComps(delugeFormCompBean);
		}
		if(configObj.has("isonetoonerelation")){
			relFormCompBean.setIsOnetoOneRelation(configObj.getBoolean("isonetoonerelation"));
		}
	}
	
	/**
	 * Maps the link field type to a component type: 3 gives 47, 1 and 2 give 48, 5 gives 49, and
	 * any other value, including 4, gives 46. The passed link type is still stored on the
	 * LinkComponentBean, so 1 and 2 stay distinguishable after both map to 48.
	 */
	public static void addLinkFieldToFormBean(DelugeFormBean frmBean, int linkFieldType, String labelName, String displayName,int seqNo) 
	{
		int componentType;
		if(linkFieldType == 3) {
			componentType=47;
		} else if(linkFieldType == 2 || linkFieldType == 1) {
			componentType=48;
		}else if(linkFieldType == 5) {
			componentType=49;
		}else {
			componentType=46;
		}
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(componentType, labelName,displayName, frmBean, false);
		frmCompBean.setFieldColumn((byte)1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(componentType);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(frmBean);
		((LinkComponentBean) frmCompBean).setLinkFieldType(linkFieldType);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if(frmBean.isUpdate())
		{
			frmBean.addModifiedFormComps(delugeFormCompBean);
		}
		frmBean.addField(delugeFormCompBean);
	}
	
	
	 /**
	  * Adds a type 13 component that embeds refSubFormBean as a subform. It uses display type 99
	  * and select type 4, disables sorting, clears the width, and references the subform's ID
	  * field in the given application link name.
	  */
	 public static void addSubformParentFieldToFormBean(DelugeFormBean formBean, DelugeFormBean refSubFormBean, String referenceAppLinkName, String labelName, String displayName, int seqNo) {
	        FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(13, labelName,displayName, formBean, false);
	        frmCompBean.setFieldColumn((byte)1);
	        frmCompBean.setExLabelName(labelName);
	        frmCompBean.setDisplayColumn(1);
	        frmCompBean.setSequenceNumber(seqNo);
	        frmCompBean.setComponentType(13);
	        frmCompBean.setFormBean(formBean);
	        RelatedFormComponentBean  relFormCompBean = ((RelatedFormComponentBean) frmCompBean);
	        relFormCompBean.setDisplayType(99);
	        relFormCompBean.setSelectType(4);
	        relFormCompBean.setIsSubForm(true);
	        relFormCompBean.setSortType(FieldEnums.Subform_Sort_Type.DISABLED.getSortTypeInt());
	        relFormCompBean.setWidth(null);
	        relFormCompBean.setReferenceForm(refSubFormBean.getFormLinkName());
	        relFormCompBean.setReferenceFormBean(refSubFormBean);
	        relFormCompBean.setReferenceField("ID");
	        relFormCompBean.setReferenceApplication(referenceAppLinkName);
	        DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean) frmCompBean);
			 delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
			 delugeFormCompBean.setAdd(true);
		     if(formBean.isUpdate())
		     {
		    	 formBean.addModifiedFormComps(delugeFormCompBean);
		     }
		     formBean.addField(delugeFormCompBean);
	    }
	 
	
	/**
	 * This method is used to convert FormCompBean from one type to another
	 *  
	 */
	public static FormComponentBean convertBean(FormComponentBean curFormComponentBean, int newFieldType) {
		FormComponentBean formComponentBean = null;
		switch (newFieldType) {
		case 1:
			formComponentBean = new SingleLineComponentBean(curFormComponentBean.getDisplayName(), curFormComponentBean.getLabelName());
			break;
		case 3:
			formComponentBean = new MultiLineComponentBean(curFormComponentBean.getDisplayName(), curFormComponentBean.getLabelName());
			break;
		case 4:
			formComponentBean = new EmailComponentBean(curFormComponentBean.getDisplayName(), curFormComponentBean.getLabelName());
			break;
		case 24:
			formComponentBean = new RichTextComponentBean(curFormComponentBean.getDisplayName(),curFormComponentBean.getLabelName());
			break;
		}
		// The copy keeps the current bean's column, id, component type, label, flags, sequence and
		// form, so the new bean can take the old one's place. Properties outside this list stay at
		// the new class's defaults.
		if (newFieldType == 4 || newFieldType == 1 || newFieldType == 3 || newFieldType == 24) {
			formComponentBean.setColumnName(curFormComponentBean.getColumnName());
			formComponentBean.setComponentType(curFormComponentBean.getComponentType());
			formComponentBean.setDisplayName(curFormComponentBean.getDisplayName());
			formComponentBean.setDescription(curFormComponentBean.getDescription());
			formComponentBean.setFormComponentId(curFormComponentBean.getFormComponentId());
			formComponentBean.setLabelName(curFormComponentBean.getLabelName());
			formComponentBean.setIsMandatory(curFormComponentBean.getIsMandatory());
			formComponentBean.setvisibilityType(curFormComponentBean.getvisibilityType());
			formComponentBean.setIsEncrypted(curFormComponentBean.getIsEncrypted());
			formComponentBean.setSequenceNumber(curFormComponentBean.getSequenceNumber());
			formComponentBean.setFormBean(curFormComponentBean.getFormBean());
			return formComponentBean;
		}
		
		return curFormComponentBean;
	}

	/**
	 * Fetches the picklist options of a link field along with its form details.
	 */
	public static DataObject getLinkFieldOptionsDataObject(Long formCompId, boolean sortSeq)throws Exception {
	  	SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column("Form_Picklist_Option", "*"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		sq.addSelectColumn(new Column("Form", "FORM_ID"));
		sq.addSelectColumn(new Column("Form", "TABLE_NAME"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"),formCompId,0));
		sq.addJoin(new Join("Form_Component", "Form", new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 2));
		sq.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
	  	if(sortSeq){
	  		SortColumn sortColumn = new SortColumn(new Column("Form_Picklist_Option", "SEQUENCE_NUMBER"), true);
			sq.addSortColumn(sortColumn);
		}	
		return ZohoCreatorUtil.getPersistenceLite().get(sq);	
	}


	/**
	 * Clears removed option ids from the field's column in existing records, then passes the same
	 * ids on to blueprint stage data. A blueprint stage field updates its referenced blueprint job
	 * form, while the current-stage job field updates its own form. An empty set returns before
	 * any query runs.
	 */
	public static void handlePicklistLinkFieldRemovedOptionsData(ZCFormField field,Set<Long> removedOptions) throws Exception
	    {
		if(removedOptions.isEmpty()) {
			return;
		}
		ZCForm form = field.getForm();
		String tableName = form.getTableName();
		// The anonymous HashSet subclass builds a one-element set holding the field's column name.
		updateLinkFieldRecords(tableName, new HashSet<String>(){
			{
				add(field.getColumnName());
			}
		}, removedOptions);
		if(field.isBlueprintStageField())
		{
			FormsBluePrintUtil.handleBlueprintFormStageData(form.getRefBlueprintJobForm(), removedOptions);
		}
		else if(field.getLabelName().equals(BlueprintConstants.JOB_FIELDS.CURRENT_STAGE.getLabelname()))
		{
			FormsBluePrintUtil.handleBlueprintFormStageData(form, removedOptions);
		}
	    }
	 /**
	  * For each column, issues a separate update on tableName that sets the column to null for
	  * rows selected by comparator 8 against the removed ids array. With two columns, two update
	  * queries run, one after the other.
	  */
	 public static void updateLinkFieldRecords(String tableName,Set<String> formCompColumns,Set<Long> removedOptions) throws Exception{
		 Long[] removedOptionsArr = removedOptions.toArray(new Long[removedOptions.size()]);
	        for(String columnName: formCompColumns){
	        	UpdateQuery optionsUpdateQuery = new UpdateQueryImpl(tableName);
	        	optionsUpdateQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, columnName), removedOptionsArr, 8));
	        	optionsUpdateQuery.setUpdateColumn(columnName, null);
	        	ZohoCreatorUtil.getPersistenceLite().update(optionsUpdateQuery);
	    	}
	    }
	 
	/**
	 * Rename tracking is needed when the app has packages, or when new sandbox is enabled and the app is an IDE app.
	 */
	public static boolean isRenameTrackingNeeded(ZCFormField field) throws Exception{
		if(field == null){
			return false;
		}
		ZCApplication app = field.getForm().getApplicationMeta();
		if(!PackageUtil.hasPackages(app.getApplicationId())&&!(FeatureStatusUtil.isNewSandboxEnabled()&&EnvironmentUtil.isIdeApp(app.getApplicationId()))){
			return false;
		}
		return true;
	}
	
	/**
	 * Records a single old-to-new choice rename for the component. It does so only when an id is
	 * given and isRenameTrackingNeeded holds for the field that the meta manager returns for it.
	 */
	public static void trackedRenamedChoices(Long formCompId, String oldValue,String newValue) throws Exception {
		boolean needRenameTracking = formCompId == null ? false :isRenameTrackingNeeded(MetaManagerBeanImpl.getInstance().getFormField(formCompId));
		if(!needRenameTracking) {
			return;
		}
		HashMap<String,String> renameChoiceMap = new HashMap<String, String>();
		renameChoiceMap.put(oldValue, newValue);
		FormUtil.trackFieldRenamedChoices(formCompId,renameChoiceMap, true);
	}

	/**
	 * Rewrites stored record values for renamed inline choices in a single update. The update's
	 * WHERE criteria is built from the map's keys, and its value is a CASE expression with one
	 * branch per old value. Table, column and owner come from the bean when one is given;
	 * otherwise table and column come from FormDBQueryUtil and the default persistence is used.
	 */
	public static void updateInlineSingleSelectData(Map<String, String> dataChangeMap, Long formComponentId, RelatedFormComponentBean relatedFormComponentBean) throws Exception {
		// Matching is case-sensitive unless feature 305 is enabled, and the same flag drives both
		// the CASE branches and the row criteria.
		boolean isCaseSensitive = !FeatureUtil.isFeatureEnabled(305);
		Long ownerZUID = null;
		final String baseTableName, columnName;
		if (relatedFormComponentBean != null) {
			baseTableName = relatedFormComponentBean.getFormBean().getTableName();
			columnName = relatedFormComponentBean.getColumnName();
			ownerZUID = relatedFormComponentBean.getOwnerZUID();
		} else {
			JSONObject tableDetails = FormDBQueryUtil.getInlineSingleSelctTableDetails(formComponentId);
			baseTableName = tableDetails.getString("base_table_name");
			columnName = tableDetails.getString("column_name");
		}
		Persistence persistence = ownerZUID != null ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
		UpdateQuery updateQry = new UpdateQueryImpl(baseTableName);
		CaseExpression ce = new CaseExpression("Choice_Data_Change");
		// Example: the map {Red: Crimson, Blu: Blue} gives two WHEN branches, so a record holding
		// Red ends up holding Crimson and one holding Blu ends up holding Blue, all in one
		// statement rather than one query per choice.
		for (String choice : dataChangeMap.keySet()) {
			ce.addWhen(new Criteria(Column.getColumn(baseTableName, columnName), choice, 0, isCaseSensitive), dataChangeMap.get(choice));
		}
		updateQry.setUpdateColumn(columnName, ce);
		Criteria crit = new Criteria(Column.getColumn(baseTableName, columnName), dataChangeMap.keySet().toArray(), 8, isCaseSensitive);
		updateQry.setCriteria(crit);
		persistence.update(updateQry);
	}
	
	
	/**
	 * Purges negative inline choices that no record still uses. It first collects the distinct
	 * non-empty values stored in the field's column, then stages or issues a delete on this
	 * component's Form_Picklist_Value rows using the negativeChoice and unUsedChoice criteria. Any
	 * exception is logged at SEVERE and swallowed, so callers get no failure signal.
	 */
	public static void deleteInlineSelectNegativeChoices(Long formComponentId, DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean) {
		try {
			String baseTableName, colName;
			String ownerZUID = null;
			Integer frmType;
			if (relatedFormComponentBean != null) {
				baseTableName = relatedFormComponentBean.getFormBean().getTableName();
				colName = relatedFormComponentBean.getColumnName();
				ownerZUID = relatedFormComponentBean.getOwnerZUID().toString();
				frmType = relatedFormComponentBean.getFormBean().getFormType();
			} else {
				JSONObject tableDetails = FormDBQueryUtil.getInlineSingleSelctTableDetails(formComponentId);
				baseTableName = tableDetails.getString("base_table_name");
				colName = tableDetails.getString("column_name");
				frmType = tableDetails.getInt("form_type");
			}
			Set<String> usedOptions = new HashSet<>();
			// For stateless forms the record scan is skipped and usedOptions stays empty.
			if (!(FormEnums.Form_Type.isStateLessForm(frmType))) {
				SelectQuery oldOptionsQuery = new SelectQueryImpl(new Table(baseTableName));
				Column fieldColumn = new Column(baseTableName, colName);
				oldOptionsQuery.addSelectColumn(new Column(baseTableName, baseTableName + "_PK"));
				oldOptionsQuery.addSelectColumn(fieldColumn);
				// Grouping by the field column gives one row per distinct stored value rather than
				// one per record; the table's _PK column is selected alongside it.
				oldOptionsQuery.setGroupByClause(new GroupByClause(Arrays.asList(new GroupByColumn(fieldColumn, true))));
				// Reads through a no-transaction persistence, scoped to the owner when the bean
				// supplied one.
				DataObject relTableDO = (ownerZUID != null) ? AppCreatorUtil.getNoTransactionPersistence(ownerZUID).get(oldOptionsQuery) : AppCreatorUtil.getNoTransactionPersistence().get(oldOptionsQuery);
				Iterator relPresentedRows = relTableDO.getRows(baseTableName);
				while (relPresentedRows.hasNext()) {
					Row relPresentedRow = (Row) relPresentedRows.next();
					String option = (String) relPresentedRow.get(colName);
					if (!StringUtils.isEmpty(option)) {
						usedOptions.add(option);
					}
				}
			}
			Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formComponentId, 0);
			Criteria negativeChoice = ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), 0, 7);
			Criteria unUsedChoice = ZCCriteria.get(new Column("Form_Picklist_Value", "OPTION_VALUE"), usedOptions.toArray(), 9);
			Criteria oldOptionsDelCriteria = frmCompCriteria.and(negativeChoice.and(unUsedChoice));
			// With a DataObject, the deletions are staged on it for the caller to persist. Without
			// one, they run immediately through the persistence-lite handle, for the owner when
			// known.
			if (dataObject != null) {
				dataObject.deleteRows("Form_Picklist_Value", oldOptionsDelCriteria);
			} else {
				Persistence persistence = ownerZUID != null ? AppCreatorUtil.getPersistenceLite(ownerZUID) : AppCreatorUtil.getPersistenceLite();
				persistence.delete(oldOptionsDelCriteria);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while removing negative option :: " + e.getMessage(), e);
		}
	}
	
	/**
	 * Purges negative choices that live as rows of a reference table linked to records through a
	 * relation table. Rows with sequence -1 are the starting set; for stateful forms the keys
	 * still referenced from the relation table feed an extra condition, and options, when given,
	 * another. Any exception is logged and swallowed.
	 */
	public static void deleteSingleMultiSelectNegativeChoices(Long formCompId, RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject, String tableName, String colName, String[] options) {
		try {
			Long ownerZUID = null;
			boolean isStatelessForm;
			String relTableName;
			if (relatedFormComponentBean != null) {
				isStatelessForm = FormEnums.Form_Type.isStateLessForm(relatedFormComponentBean.getFormBean().getFormType());
				ownerZUID = relatedFormComponentBean.getOwnerZUID();
				Row formSelectRow = dataObject.getRow("Form_Select_Option", ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), formCompId, 0));
				relTableName = (String) formSelectRow.get("TABLE_NAME");
			} else {
				// Without a bean, the tableName and colName arguments are overwritten with the
				// values looked up for formCompId, and relTableName comes from the same lookup.
				JSONObject details = (JSONObject) FormDBQueryUtil.getUserDefinedSelectFieldTableDetails(formCompId);
				isStatelessForm = FormEnums.Form_Type.isStateLessForm(details.getInt("form_type"));
				tableName = details.getString("ref_table_name");
				colName = details.getString("ref_column_name");
				relTableName = details.getString("rel_table_name");
			}
			Persistence pers = (ownerZUID != null) ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
			// Starts from every reference row whose sequence number is -1, the value the remove
			// methods give to retired choices. The conditions added below narrow this set.
			Criteria oldOptionsDelCriteria = ZCCriteria.get(new Column(tableName, "SEQUENCE_NUMBER"), Long.valueOf(-1L), 0);

			if (!isStatelessForm) {
				String pkColName = tableName + "_PK";
				SelectQuery oldOptionsQuery = new SelectQueryImpl(new Table(relTableName));
				oldOptionsQuery.addSelectColumn(new Column(tableName, pkColName).distinct());
				oldOptionsQuery.addJoin(new Join(relTableName, tableName, new String[] { pkColName }, new String[] { pkColName }, 2));
				// With a DataObject, the -1 rows are read from it and their primary keys become
				// the criteria of the relation-table query. Without one, the query filters on the
				// sequence number directly through the join.
				if (dataObject != null) {
					Iterator<Row> negativeChoicesObj = dataObject.getRows(tableName, oldOptionsDelCriteria);
					List<Long> negativeChoices = new ArrayList<>();
					while (negativeChoicesObj.hasNext()) {
						Row negativeChoiceRow = (Row) negativeChoicesObj.next();
						negativeChoices.add((Long) negativeChoiceRow.getLong(pkColName));
					}
					oldOptionsQuery.setCriteria(ZCCriteria.get(new Column(tableName, pkColName), negativeChoices.toArray(), 8));
				} else {
					oldOptionsQuery.setCriteria(oldOptionsDelCriteria);
				}
				List relPresentedRowOptions = new ArrayList<>();
				// Streams the distinct referenced keys from column 1 of a data set opened in
				// try-with-resources, so the data set is closed even when reading fails.
				try (ZCDataSet ds = CreatorDataAccess.getDBAccess().getDataSet(oldOptionsQuery)) {
					while (ds.next()) {
						Long usedChoicePk = (Long) ds.getValue(1);
						relPresentedRowOptions.add(usedChoicePk);
					}
				}

				// The referenced keys become an extra condition only when some were found; an
				// empty list adds nothing to the criteria.
				if (!relPresentedRowOptions.isEmpty()) {
					oldOptionsDelCriteria = oldOptionsDelCriteria.and(ZCCriteria.get(new Column(tableName, pkColName), relPresentedRowOptions.toArray(), 9));
				}
			}
			// A null options array adds no condition on the choice text.
			if (options != null) {
				oldOptionsDelCriteria = oldOptionsDelCriteria.and(ZCCriteria.get(new Column(tableName, colName), options, 9));
			}
			if (dataObject != null) {
				dataObject.deleteRows(tableName, oldOptionsDelCriteria);
			} else {
				pers.delete(oldOptionsDelCriteria);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, " Exception while removing negative option :::  " + e.getMessage(), e);
		}
	}

	/**
	 * Merges duplicate choices of a select field. Each map key is a newly added choice PK and its
	 * value the existing choice PK, both as decimal strings. Relation rows pointing at the new
	 * choice are repointed to the existing one. Afterwards, every new choice row is deleted from
	 * the reference table.
	 */
	public static void updateSingleMultiSelectData(Map<String, String> dataChangeMap, Long formComponentId) throws MissingMetaObjectException, DataAccessException, ZCLSQLException {
		Persistence ownerPersistence = PopulationUtil.getPersistence();
		JSONObject tableDetails = FormDBQueryUtil.getUserDefinedSelectFieldTableDetails(formComponentId);
		String relTableName = tableDetails.getString("rel_table_name");
		String refTableName = tableDetails.getString("ref_table_name");
		String baseTableName = tableDetails.getString("base_table_name");
		String refTablePKName = refTableName + "_PK";
		String baseTablePKName = baseTableName + "_PK";
		List<Long> removedChoices = new ArrayList<>();
		for (String newChoicePKStr : dataChangeMap.keySet()) {
			// Both sides are parsed with Long.parseLong, so a non-numeric key or value throws
			// NumberFormatException before that entry's update runs. Updates from earlier entries
			// have already been issued by then.
			Long existingChoicePkId = Long.parseLong(dataChangeMap.get(newChoicePKStr));
			Long newlyAddedChoicePkId = Long.parseLong(newChoicePKStr);
			List<Long> existingChoicesPKs = FormDBQueryUtil.getSingleMultiSelectRecordPKs(relTableName, baseTablePKName, refTablePKName, existingChoicePkId);
			Criteria newChoiceCri = ZCCriteria.get(new Column(relTableName, refTablePKName), newlyAddedChoicePkId, 0);
			// The base-table keys of records already linked to the existing choice become a second
			// condition on the update. When there are none, the update is filtered by the new
			// choice alone.
			if (!existingChoicesPKs.isEmpty()) {
				newChoiceCri = newChoiceCri.and(ZCCriteria.get(new Column(relTableName, baseTablePKName), existingChoicesPKs.toArray(), 9));
			}
			UpdateQuery updateQuery = new UpdateQueryImpl(relTableName);
			updateQuery.setUpdateColumn(refTablePKName, existingChoicePkId);
			updateQuery.setCriteria(newChoiceCri);
			ownerPersistence.update(updateQuery);
			removedChoices.add(newlyAddedChoicePkId);
		}
		// All merged new choice rows are removed by one delete after the loop, and an empty map
		// issues no delete. Example: entries {"901": "17", "902": "17"} repoint relation rows from
		// 901 and 902 to 17, then delete reference rows 901 and 902 together.
		if (!removedChoices.isEmpty()) {
			ownerPersistence.delete(ZCCriteria.get(new Column(refTableName, refTablePKName), removedChoices.toArray(), 8));
		}
	}
	
	/**
	 * For a lookup field, if initial value is defined, then we have to fill it for all the existing records of it's referenced form.
	 * @param formComponents
	 */
	public static void updateInitialValue(HashMap<String, FormComponentBean> formComponents){
		if(formComponents!=null && formComponents.size()>0){
			Iterator<FormComponentBean> fieldNamesList=	formComponents.values().iterator();
			while(fieldNamesList.hasNext()){
				FormComponentBean formComponentBean = fieldNamesList.next();
				updateInitialValue(formComponentBean, null);
			}
		}
	}

	
	/**
	 * For a lookup field, if initial value is defined, then we have to fill it for all the existing records of it's referenced form.
	 * @param formComponentBean
	 */
	@SuppressWarnings("unchecked")
	public static void updateInitialValue(FormComponentBean formComponentBean,DataObject dataObj){
		// Only type 13 components with select type 1 go on. Their referenced component's column
		// and form are found, and the option rows of that form's table get IS_INITIAL_VALUE set to
		// TRUE or FALSE according to the bean's initial values. Any exception is logged and
		// swallowed.
		try {
			if(formComponentBean.getComponentType() != 13){
				return;
			}
			RelatedFormComponentBean refformComponentBean  = (RelatedFormComponentBean)formComponentBean;
			if(refformComponentBean.getSelectType()!=1){
				return;
			}
			// New fields with no initial values are skipped. Fields being updated continue even
			// with none, which sets every option's flag to FALSE.
			if(!refformComponentBean.getIsUpdate() && (refformComponentBean.getInitialValues().length==0)){
				return;
			}
			Persistence per = PopulationUtil.getPersistence();
			SelectQuery selectQuery1 = null;
			Long relFormId1 = null;
			Row formCompRow1 = null;
	
			Criteria formCompCri = ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), refformComponentBean.getFormComponentId(), 0);
			// Without a DataObject, the referenced component is found by joining
			// Form_Select_Option.REF_FORM_COMPONENT_ID to Form_Component and taking the first row.
			if(dataObj == null){
				selectQuery1 = new SelectQueryImpl(new Table("Form_Select_Option"));
				selectQuery1.addSelectColumn(new Column("Form_Select_Option", "OPTION_ID"));
				selectQuery1.addSelectColumn(new Column("Form_Select_Option", "FORM_COMPONENT_ID"));
				selectQuery1.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
				selectQuery1.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
				selectQuery1.addSelectColumn(new Column("Form_Component", "FORM_ID"));
				selectQuery1.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
				
				selectQuery1.setCriteria(formCompCri);
				selectQuery1.addJoin(new Join("Form_Select_Option", "Form_Component", new String[] { "REF_FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, 2));
	
				DataObject obj1 = per.get(selectQuery1);
				formCompRow1 = obj1.getFirstRow("Form_Component");
			} else {
				// With a DataObject, the referenced component row sits under the alias
				// referenceFormComponent when the field is being updated, and under Form_Component
				// for a new field.
				String tableName = refformComponentBean.getIsUpdate() ? "referenceFormComponent" : "Form_Component";
				Row formSelectOptionRow = dataObj.getRow("Form_Select_Option",formCompCri);
				formCompRow1 = dataObj.getRow(tableName,ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"),formSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
			}
			
			relFormId1 = (Long) formCompRow1.get("FORM_ID");
			String refFieldname=(String)formCompRow1.get("COLUMN_NAME");
			// The referenced form's data table is named t_ followed by its form id; for example,
			// form 1234 gives t_1234.
			String refTablename="t_"+relFormId1;
			// Options are marked only when the column-presence check on refTablename is false and
			// the column is added just before. When the check reports the column present, no rows
			// are changed.
			if(!ZohoCreatorUtil.isListInitialValueColumnPresent(refTablename))
			{
				ZohoCreatorUtil.alterqueryForInitialValue(per,refTablename);
				SelectQuery relTabQuery = new SelectQueryImpl(new Table(refTablename));
				relTabQuery.addSelectColumn(new Column(null, "*"));
				relTabQuery.setCriteria(ZCCriteria.get(new Column(refTablename, "SEQUENCE_NUMBER"), -1, 5));
				DataObject dobj = per.get(relTabQuery);
				Iterator optionrows = dobj.getRows(refTablename);
				List<String> initialArr=Arrays.asList(refformComponentBean.getInitialValues());
				while(optionrows.hasNext()){
					Row opRow = (Row) optionrows.next();
					String option=(String) opRow.get(refFieldname);
					// List.contains compares exactly and case-sensitively, so an initial value
					// that differs only in case leaves the option marked FALSE.
					if(initialArr.contains(option)){
						opRow.set("IS_INITIAL_VALUE", Boolean.TRUE);
					} else {
						opRow.set("IS_INITIAL_VALUE", Boolean.FALSE);
					}
					dobj.updateRow(opRow);
				}
				per.update(dobj);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while updating Initial values for Multiselect/Checkbox", ex);
		}
	}
	
	/**
	 * Loads the form bean once and stores it on formDetailsBean, where getFormFieldDetailsHolder
	 * reads it. It then converts each field in order, passing the previous field's bean so each
	 * new position follows the last one without asking the database again.
	 */
	public static List<FormFieldDetailsHolder> getFormFieldDetailsHolders(FormDetailsBean formDetailsBean) throws Exception {
		
		FormBean formBean = FormBuilderUtil.loadFormDetailsBean(formDetailsBean.getSharedBy(), formDetailsBean.getAppLinkName(), formDetailsBean.getFormLinkName(), formDetailsBean.getSubFormFieldName());
		
		formDetailsBean.setFormBean(formBean);
		
		List<FormFieldDetailsHolder> formFieldDetailsHolders = new ArrayList<>();
	
		FormComponentBean lastFormCompBean = null;
		for(FormFieldDetailsBean formFieldsDetailBean: formDetailsBean.getFormFields()) {
			FormFieldDetailsHolder formFieldDetailHolder = getFormFieldDetailsHolder(formDetailsBean,formFieldsDetailBean,lastFormCompBean);
			formFieldDetailsHolders.add(formFieldDetailHolder);
			lastFormCompBean = formFieldDetailHolder.getFormComponentBean();
		}
		return formFieldDetailsHolders;
	}
	
	/**
	 * Turns one field description into a holder. It builds and wires the bean, sets common,
	 * position and type-specific details, and validates before taking a new FORM_COMPONENT_ID. The
	 * column name is derived after the id exists, because setGeneratedColumnName mixes that id
	 * into the name.
	 */
	public static FormFieldDetailsHolder getFormFieldDetailsHolder(FormDetailsBean formDetailsBean,FormFieldDetailsBean formFieldDetailsBean,FormComponentBean lastFormCompBean) throws Exception {
		
		FormComponentBean formComponentBean = FormBuilderUtil.getFormComponentBean(formFieldDetailsBean);
		formComponentBean.setComponentType(formFieldDetailsBean.getComponentType());
		formComponentBean.setFromAdminTool(true);
		
		FormBuilderUtil.initializeAddFieldDependencies(formDetailsBean.getFormBean(),formComponentBean,formDetailsBean.getFormLinkName(),formDetailsBean.getSubFormFieldName());
		
		initializeFieldCommonDetails(formComponentBean);
		
		initializeFieldPosition(formComponentBean,lastFormCompBean);
		
		initializeFieldSpecificDetails(formComponentBean, formFieldDetailsBean);
		
		FieldValidator.validateAdd(formComponentBean,formComponentBean.getFormBean());
		
		// The id is generated from the Form_Component table definition's FORM_COMPONENT_ID column
		// rather than read back from an insert, so the bean has its id before any row exists.
		Long formCompId = (Long)CPAUtil.generateUniqueValue(com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName("Form_Component"), "FORM_COMPONENT_ID");
		formComponentBean.setFormComponentId(formCompId);
		
		setGeneratedColumnName(formComponentBean);
		
		FormFieldDetailsHolder formFieldDetailsHolder = new FormFieldDetailsHolder();	
		formFieldDetailsHolder.setFormComponentBean(formComponentBean);		
		
		// Types 33, 34 and 30, and every type that FieldUISpecificComponentType reports as a link
		// field, are flagged as index columns on the holder.
		if(formComponentBean.getComponentType() == 33
				|| formComponentBean.getComponentType() == 34 || formComponentBean.getComponentType() == 30 || FieldEnums.FieldUISpecificComponentType.isLinkField(formComponentBean.getComponentType())) 
		{
			formFieldDetailsHolder.setIsIndexColumn( true );
		}
		
		// The Population object for the bean is initialized first; postProcess(null) then returns
		// the column definition stored on the holder.
		Population pp = PopulationController.getPopulationObject(formComponentBean);
		pp.initialize();
		
		formFieldDetailsHolder.setColumnDefinition(pp.postProcess(null));
		
		return formFieldDetailsHolder;	
	}
	
	
	
	/**
	 * Marks the bean as a fresh addition whose previous label equals its label, and flags types 4,
	 * 8, 30, 33, 34 and 36 as PII. A null component type would fail on the unboxed comparisons.
	 */
	public static void initializeFieldCommonDetails(FormComponentBean formComponentBean) throws ZCLSQLException{
		
		Integer compType = formComponentBean.getComponentType();
	
		formComponentBean.setExLabelName(formComponentBean.getLabelName());
		formComponentBean.setAdd(true);
		formComponentBean.setIsUpdate(false);
		
		if(compType == 4 || compType == 8 || compType == 30 || compType == 33 || compType == 34 || compType == 36)
        {
            formComponentBean.setIsPii(true);
        }
		
	}
	
	/**
	 * Unique takes precedence over encryption: a field asking for both gets only the unique flag
	 * when its type is in noDuplicateColumnList. Encryption is applied only when the unique branch
	 * did not run and the type is in earSupportedFieldsList. Max length then goes through
	 * initializeMaxLength, and type 31 copies the start index.
	 */
	public static void initializeFieldSpecificDetails(FormComponentBean formComponentBean, FormFieldDetailsBean formFieldDetailsBean) {
				
		if(formFieldDetailsBean.getIsUnique() && Fields.noDuplicateColumnList.contains(formComponentBean.getComponentType())) {
			formComponentBean.setIsUnique(true);
		} else if(formFieldDetailsBean.getIsEncrypted() && Fields.earSupportedFieldsList.contains(formComponentBean.getComponentType())) {
			formComponentBean.setIsEncrypted(true);
		}
		initializeMaxLength(formComponentBean, formFieldDetailsBean.getMaxLength());
		
		if(formComponentBean.getComponentType() == 31) {
			((AutoNumberComponentBean) formComponentBean).setStartIndex(formFieldDetailsBean.getStartIndex());
		}
		
	}
	
	/**
	 * Computes where a new field goes. The sequence is the previous one plus 1. Main-form fields
	 * stay on the previous row, types 99 and 35 move to the next row, and a field after a subform,
	 * or the first non-99/35 field of an empty form, first gets an auto-created section one row
	 * down. Example: previous at seq 7 row 3 gives seq 8 row 3; after a subform, the section gets
	 * seq 8 row 4 and the field seq 9 row 4.
	 */
	public static void initializeFieldPosition(FormComponentBean formComponentBean,FormComponentBean lastFormCompBean) throws ZCLSQLException {
		
		boolean autoCreateSection = false;
		int column,seqNo,row;
		seqNo = row = 0;
		// Fields inside a subform use column 0 and stay on row 0 with no section; main-form fields
		// use column 1.
		column = formComponentBean.getSubformFieldName() != null ? 0 : 1;
		
		FieldPosition lastFormCompPosition = null;
			
		// A pending new position on the previous bean wins, which lets a batch of new fields chain
		// without any of them being stored yet.
		if(lastFormCompBean != null && lastFormCompBean.getNewFieldPosition() != null) {
			lastFormCompPosition = new FieldPosition(lastFormCompBean.getNewFieldPosition());
		} else {
			// Falling back to the last stored component also replaces lastFormCompBean with that
			// component's bean, so the subform check below applies to it.
			JSONObject lastFormComp = FormDBQueryUtil.getLastFormComponentPosition(formComponentBean.getFormBean().getFormID());
			if(lastFormComp.length() != 0) {
				lastFormCompBean = formComponentBean.getFormBean().getFormComponentBean(lastFormComp.getString("labelName"));
				lastFormCompPosition = (FieldPosition)lastFormComp.get("position");
			}
		} 
		
		if(lastFormCompBean != null) {
			seqNo = lastFormCompPosition.getSequence();
			if(formComponentBean.getSubformFieldName() == null) {
				
				row = lastFormCompPosition.getRow(); 
				// Type 35, the section type in getFieldDefaultLabelName, and type 99 open a new
				// row instead of sharing the previous one.
				if(formComponentBean.getComponentType() == 99 || formComponentBean.getComponentType() == 35) {
					++row;
				} else if(((DelugeFormComponentBean)lastFormCompBean).isSubForm()){
					autoCreateSection = true;
				}
			}
		} else {
			if(formComponentBean.getSubformFieldName() == null) {
				if(formComponentBean.getComponentType() == 99 || formComponentBean.getComponentType() == 35) {
					++row;
				} else {
					autoCreateSection = true;
				}
			}
		}
		
		// Every path advances the sequence by at least one; a new form starts at 1.
		++seqNo;	
		
		// The section takes the first free sequence, one row down, in column 0, and the field
		// takes the next sequence on that same row.
		if(autoCreateSection) {
			++row;
			FieldPosition secPosition = new FieldPosition(2,seqNo,row,0); 
			formComponentBean.setAutoCreatedSectionFieldPosition(secPosition.getHex());
			++seqNo;
		}
		
		formComponentBean.setSequenceNumber(seqNo);
		formComponentBean.setDisplayColumn(1);
		// Positions are stored as hex strings, and getFormFieldDetailsHolders feeds this value
		// back in as the next field's previous position.
		formComponentBean.setNewFieldPosition(new FieldPosition(2,seqNo,row,column).getHex());
	}
	
	/**
	 * Applies maxLength only to types 1, 4, 5, 6, 7, 19, 100 and 1100, casting to the bean class
	 * of each. A null maxLength or any other type leaves the bean unchanged. The value is not
	 * checked against getSupportedMaxLength here.
	 */
	public static void initializeMaxLength(FormComponentBean formComponentBean,Integer maxLength) {
		
		if(maxLength != null) {
			switch(formComponentBean.getComponentType()) {
				case 1 :
					((SingleLineComponentBean)formComponentBean).setMaxLength(maxLength);
					break;
				case 4:
					((EmailComponentBean)formComponentBean).setMaxLength(maxLength);
					break;
				case 5:
				case 6:
				case 7:
				case 19:
					((NumberComponentBean)formComponentBean).setMaxLength(maxLength);
					break;
				case 100:
				case 1100:
					((RelatedFormComponentBean)formComponentBean).setMaxLength(maxLength);
					break;
			}
		}
	}
	
	/**
	 * Keeps a column name that is already set. Otherwise it starts from the label with spaces
	 * replaced. Non-default fields, and default fields listed in IP_FIELDS_LIST or
	 * GEO_FIELDS_LIST, get that name combined with the component id. The remaining default fields
	 * take the fixed generated name for their previous label. The id must be set first, as
	 * getFormFieldDetailsHolder does.
	 */
	public static void setGeneratedColumnName(FormComponentBean formComponentBean) {
	        
		if(formComponentBean.getColumnName() != null) {
			return;
		}
		String columnName = PopulationUtil.replaceSpace(formComponentBean.getLabelName());
		
		// The IP and geo lists are checked by label, so a default field in either list is named
		// like a non-default field.
		if (!PopulationUtil.isDefaultField(formComponentBean.getLabelName()) || FormConstants.IP_FIELDS_LIST.contains(formComponentBean.getLabelName()) || FormConstants.GEO_FIELDS_LIST.contains(formComponentBean.getLabelName())) {
			columnName = PopulationUtil.getModifiedColumnOrTableName(columnName, formComponentBean.getFormComponentId());
		} else {
			columnName = PopulationUtil.getDefaultGenColumnName(formComponentBean.getExLabelName());
		}
		formComponentBean.setColumnName(columnName);
		
	}
	
	/**
	 * Returns 19 for type 5, 16 for types 6, 7 and 19, and 255 for every other type, including the
	 * listed 1, 4, 100 and 1100.
	 */
	public static int getSupportedMaxLength(int componentType) {
		
		switch(componentType) {
			case 1: 
				return 255;
			case 5:
				return 19;
			case 6:
				return 16;
			case 7:
				return 16;
			case 19:
				return 16;
			case 4:
				return 255;
			case 1100: 
				return 255;
			case 100: 
				return 255;
		} 

		return 255;
	}

	/**
	 * Describes a BIGINT column named POSITION whose nullability the caller chooses.
	 */
	public static ColumnDefinition getPositionColumnDefinition(boolean isNullable) {
		 ColumnDefinition colDef = new ColumnDefinition();
		 colDef.setColumnName("POSITION");
		 colDef.setDataType("BIGINT");
		 colDef.setNullable(isNullable);
		 return colDef;
	 }
	
	/**
	 * Builds a unique key over the base table's _PK and POSITION, named after the relation table.
	 * For example, relation table t_9_rel with base t_9 gives columns t_9_PK and POSITION under
	 * key t_9_rel_UK, so two rows of one record cannot share a position.
	 */
	public static UniqueKeyDefinition getPositionColumnUKDefinition(String relTableName , String baseTableNameForPositionUK) {
	        UniqueKeyDefinition uniqueKeyColumn = new UniqueKeyDefinition();
	        uniqueKeyColumn.addColumn(baseTableNameForPositionUK+"_PK");
	        uniqueKeyColumn.addColumn("POSITION");
	        uniqueKeyColumn.setName(relTableName + "_UK");
	        return uniqueKeyColumn;
	}
	
	/**
	 * Apps with environments enabled that are not IDE apps are allowed without counting. Otherwise
	 * the relation row count is read through the no-transaction bean and compared with
	 * FormConstants.CUSTOM_SORTING_LIMIT, and a count equal to the limit is still allowed. Both
	 * outcomes are logged at SEVERE with the ids and the count.
	 */
	public static boolean isCustomSortingAllowed(Long formCompId,Long formId,Long appId) throws Exception {

		boolean isCustomSortingAllowed;
		if(EnvironmentUtil.isEnvironmentEnabledForApp(appId) && !EnvironmentUtil.isIdeApp(appId)){
			return true;
		} else{
			Long recCount = getRelTableRecordsCount(formId, formCompId,true);
			isCustomSortingAllowed = recCount <= FormConstants.CUSTOM_SORTING_LIMIT ? true : false;
			if(isCustomSortingAllowed == true){
				logger.log(Level.SEVERE, "CUSTOM SORTING ENABLED for FormComponentId : {0} in FormId : {1} AppId : {2} with {3} Records", new Object[]{formCompId,formId,appId,recCount});
			}else{
				logger.log(Level.SEVERE, "CUSTOM SORTING ENABING RESTRICTED for FormComponentId : {0} in FormId : {1} AppId : {2} with {3} Records", new Object[]{formCompId,formId,appId,recCount});
			}
		}

		return isCustomSortingAllowed;
	}

	/**
	 * With needNoTransaction the count comes from the no-transaction bean looked up by name;
	 * otherwise StatisticsManager supplies the relation count.
	 */
	public static Long getRelTableRecordsCount(Long formId,Long formCompId,boolean needNoTransaction) throws Exception {

		if(needNoTransaction){
			ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorNoTransaction");
			return zcBean.getRelTableRecordsCount(formId, formCompId);
		}
		return StatisticsManager.getInstance().getRelationCount(formId, formCompId);
	}

	/**
	 * Loads the table definition by name only when none is passed, and reports whether it has a
	 * POSITION column.
	 */
	public static boolean isPositionColumnExistInRelTable(String relTableName,TableDefinition relTableDef)throws Exception {

		if(relTableDef == null){
			relTableDef = com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(relTableName);
		}
		return relTableDef.getColumnDefinitionByName("POSITION")!=null;
	}

	/**
	 * Adds the form id, component id and table name as schedule inputs. The two flags are added
	 * only when true and are otherwise absent from the inputs.
	 */
	public static void fillPositionScheduleDetails(SystemScheduler zcSystemSchedule, Long formId, Long formComponentId,String tableName,boolean makePositionColumnAsNotNullable, boolean isFromAdminTool) {

		zcSystemSchedule.addScheduleInput("FormId", "BIGINT", formId.toString());
		zcSystemSchedule.addScheduleInput("FormComponentId", "BIGINT", formComponentId.toString());
		zcSystemSchedule.addScheduleInput("TableName", "STRING", tableName);     
		if(makePositionColumnAsNotNullable){
			zcSystemSchedule.addScheduleInput("MakePositionColumnAsNotNullable", "BOOLEAN", "true");
		}
		if(isFromAdminTool){
			zcSystemSchedule.addScheduleInput("FromAdminTool", "BOOLEAN", "true");   
		}

	}
	
	/**
	 * Logs at SEVERE, as one JSON array in sequence order, the id, type, hex position and sequence
	 * number of each field matched by predicate. A field without a position gets JSON null.
	 * Nothing is changed.
	 */
	public static void logZeroSequenceNumber(ZCForm form,BeanPredicate predicate,String message) throws DataAccessException,MissingMetaObjectException{
		
		Iterator<ZCFormField> formFields = form.getFormFieldsSortBySeqNo(predicate);
		JSONArray jsonArray = new JSONArray();
		while(formFields.hasNext()){
			ZCFormField field = formFields.next();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("formComponentId", field.getFormComponentId());
			jsonObject.put("formComponentType", field.getComponentType());
			if(field.getPosition() != null){
				jsonObject.put("hexValue", field.getPosition().getHex());
			} else {
				jsonObject.put("hexValue", JSONObject.NULL);
			}
			jsonObject.put("sequenceNumber", field.getSequenceNumber());
			jsonArray.put(jsonObject);
		}
		logger.log(Level.SEVERE, "Logger for zero sequence number tracking - Field Positions {0} : {1}", new Object[]{message,jsonArray});
	}
	
	/**
	 * Normalizes a requested link name and makes it unique, ignoring case. A blank name or a null
	 * list throws RuntimeException. The name is then passed through the Deluge link-name and
	 * restricted-value checks, cut when too long, and given a numeric suffix when taken. Example:
	 * with Name and name1 taken, Name yields Name2.
	 */
	public static String getCorrectedFieldLinkName(String linkName,List<String> linkNamesList) throws RuntimeException {	
		
		if(StringUtils.isBlank(linkName)) {
			throw new RuntimeException(linkName + " - link name should not be blank/null. Provide default link name");
		}
		if(linkNamesList == null) {
			throw new RuntimeException("Link names list should not be null.");
		}
		
		linkName = NameUtil.getValidDelugeLinkName(linkName);
		linkName = PopulationUtil.restritVal(linkName,"field");
		// A name of 101 characters or more is cut to its first 94; a name of exactly 100 passes
		// unchanged.
		linkName = linkName.length() > 100 ? linkName.substring(0,94) : linkName;
		
		return getCorrectedFieldLinkName(linkName,0,linkNamesList);
	}
	
	
	/**
	 * Count 0 tries the bare name, then 1, 2 and so on are appended until no existing name matches
	 * ignoring case. Each taken suffix adds one level of recursion.
	 */
	private static String getCorrectedFieldLinkName(String linkName,int count,List<String> linkNamesList) {
		
		String temp = count > 0 ? linkName + count : linkName;
		if(!(linkNamesList.stream().anyMatch(existingLinkName -> existingLinkName.equalsIgnoreCase(temp)))) {
			return temp;
		} 
		++count;
		return getCorrectedFieldLinkName(linkName, count, linkNamesList);
	}

	/**
	 * Runs the workflow handler for the deletion before the button row is removed. For apps that
	 * pass the app check, the rows FormDBQueryUtil.getFormButtons returns for the deleted button's
	 * sequence are renumbered consecutively from that number, in the order returned.
	 */
	public static void deleteButton(ZCForm form,Form_Button formButton,ZCApplication app,String zuid,Long fileId) throws Exception{
		PopulationUtil.executeWorkflowHandlerForButtonDeletion(form, formButton, app, zuid,fileId);
		FormDBQueryUtil.deleteButton(formButton.getFormId(), formButton.getLabelName());
		// Example: if sequence 3 was deleted and three rows come back, they get 3, 4 and 5, and
		// all are saved by one update. When no rows come back, nothing is saved.
		if(ZohoCreatorUtil.isCreator5App(app)){
			Integer sequenceNumber = formButton.getSequenceNumber();
			DataObject dataObject = FormDBQueryUtil.getFormButtons(formButton.getFormId(), sequenceNumber);
			if(!dataObject.isEmpty() && dataObject.getRows("Form_Button")!=null){
				for(Iterator itr = dataObject.getRows("Form_Button");itr.hasNext();){
					Row row = (Row) itr.next();
					row.set("SEQUENCE_NUMBER", sequenceNumber);
					sequenceNumber++;
					dataObject.updateRow(row);
				}
				ZohoCreatorUtil.getPersistenceLite().update(dataObject);
			}
		}
	}
	
	@Deprecated
	public static String constructFieldDeleteHeaderForReferences(String referencesMsg,ResourceBundle resourceBundle) {
		if(StringUtils.isNotBlank(referencesMsg)){
			if(ZohoCreatorUtil.isCreator5App(Long.valueOf(0L))){
				if(resourceBundle != null){
					return "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>"+PopulationUtil.getMessage(resourceBundle, "zc.edit.deleteerrmsg", new String[] { resourceBundle.getString("zc.general.field") })+"</p></div>"+referencesMsg;
				}else{
					return "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>This field is used in the following places.Remove each occurrence and then proceed to delete.</p></div>"+referencesMsg;
				}
			}else{
				if(resourceBundle != null){
					return "<p>"+PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.referrederror", null)+" "+PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.deletefielderror", null)+"</p></h3>"+referencesMsg;
				}else{
					return "<p>This field is referred in the following places. Please remove them and then delete this field.</p></h3>"+referencesMsg;
				}
			}
		}
		return referencesMsg;
	}
	
	@Deprecated
	public static String getFieldReferencesString(ZCFormField formField,ReferenceConstants.References_Category category,ReferenceConstants.REFERENCE_TEMPLATE_TYPE template,ResourceBundle resourceBundle,boolean constructHeader) throws Exception{
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("formField", formField);
		dataMap.put("form", formField.getForm());
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("reference_category",category);
		dataMap.put("reference_template",template == null ? ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER : template);
		return constructHeader ? constructFieldDeleteHeaderForReferences((String) ReferencesCheckUtil.getReferences(dataMap),resourceBundle): (String)ReferencesCheckUtil.getReferences(dataMap);
	}

	/**
	 * Chooses the default label for a component by its type. Types 12 and 29, 13 and 25 defer to
	 * the helpers below, and unlisted types get DEFAULT_LABEL_NAME.
	 */
	public static String getFieldDefaultLabelName(FormComponentBean formCompBean){
		String label;
		switch (formCompBean.getComponentType()) {
			case 1:
				label = FieldEnums.FieldDefaultLabelName.SINGLE_LINE.getLabelName();
				break;
			case 3:
				label = FieldEnums.FieldDefaultLabelName.MULTI_LINE.getLabelName();
				break;
			case 4:
				label = FieldEnums.FieldDefaultLabelName.EMAIL_ADDRESS.getLabelName();
				break;
			case 5:
				// A type 5 number field picks NUMBER or DECIMAL by its display type, and any other
				// display type falls to the currency label. A null display type would throw on
				// equals.
				String displayType = ((NumberComponentBean)formCompBean).getDisplayType();
				if(displayType.equals("NUMBER")){
					label = FieldEnums.FieldDefaultLabelName.NUMBER.getLabelName();
				}else if (displayType.equals("DECIMAL")) {
					label = FieldEnums.FieldDefaultLabelName.DECIMAL.getLabelName();
				}else{
					label = FieldEnums.FieldDefaultLabelName.CURRENCY.getLabelName();
				}
				break;
			case 6:
				label = FieldEnums.FieldDefaultLabelName.CURRENCY.getLabelName();
				break;
			case 7:
				label = FieldEnums.FieldDefaultLabelName.PERCENTAGE.getLabelName();
				break;
			case 8:
				label = FieldEnums.FieldDefaultLabelName.PHONE_NUMBER.getLabelName();
				break;	
			case 9:
				label = FieldEnums.FieldDefaultLabelName.DECISION_BOX.getLabelName();
				break;
			case 10:
				label = FieldEnums.FieldDefaultLabelName.DATE.getLabelName();
				break;
			case 11:
				label = FieldEnums.FieldDefaultLabelName.TIME.getLabelName();
				break;
			case 12:
			case 29:
				label = getSingleSelectFieldDefaultLabelName((RelatedFormComponentBean) formCompBean);
				break;
			case 13:
				label = getMultiSelectFieldDefaultLabelName((RelatedFormComponentBean) formCompBean);
				break;
			case 14:
				label = FieldEnums.FieldDefaultLabelName.PLAIN_TEXT.getLabelName();
				break;
			case 15:
				label = FieldEnums.FieldDefaultLabelName.SCRIPT.getLabelName();
				break;
			case 18:
				label = FieldEnums.FieldDefaultLabelName.FILE_UPLOAD.getLabelName();
				break;
			case 20:
				label = FieldEnums.FieldDefaultLabelName.IMAGE.getLabelName();
				break;
			case 21:
				label = FieldEnums.FieldDefaultLabelName.URL.getLabelName();
				break;	
			case 22:
				label = FieldEnums.FieldDefaultLabelName.DATE_TIME.getLabelName();
				break;
			case 24:
				label = FieldEnums.FieldDefaultLabelName.RICH_TEXT_AREA.getLabelName();
				break;
			case 25:
				label = getExternalFieldDefaultLabelName((ExternalComponentBean) formCompBean);
				break;
			case 30:
				label = FieldEnums.FieldDefaultLabelName.SYSTEM_LOOKUP.getLabelName();
				break;
			case 31:
				label = FieldEnums.FieldDefaultLabelName.AUTO_NUMBER.getLabelName();
				break;
			case 33:
				label = FieldEnums.FieldDefaultLabelName.NAME.getLabelName();
				break;
			case 34:
				label = FieldEnums.FieldDefaultLabelName.ADDRESS.getLabelName();
				break;
			case 35:
				label = FieldEnums.FieldDefaultLabelName.SECTION.getLabelName();
				break;
			case 36:
				label = FieldEnums.FieldDefaultLabelName.SIGNATURE.getLabelName();
				break;
			case 39:
			case 46:
				int linkFieldType=((LinkComponentBean) formCompBean).getLinkFieldType();
				if(linkFieldType==4) {
					label = FieldEnums.FieldDefaultLabelName.AR.getLabelName();
					break;
				}
				//Fall Through
			case 137:
				label = FieldEnums.FieldDefaultLabelName.AUDIO.getLabelName();
				break;
			case 138:
				label = FieldEnums.FieldDefaultLabelName.VIDEO.getLabelName();
				break;
			default: label = FieldEnums.FieldDefaultLabelName.DEFAULT_LABEL_NAME.getLabelName();
				break;
		}
		return label;
	}

	/**
	 * Lookup wins over integration, which wins over display type. Display types 100 and 1100 give
	 * the dropdown label, 101 and 1101 the radio label, and anything else the generic
	 * single-select label.
	 */
	private static String getSingleSelectFieldDefaultLabelName(RelatedFormComponentBean relCompBean) {
		String label;
		if (relCompBean.isLookup()) {
			label = FieldEnums.FieldDefaultLabelName.LOOKUP.getLabelName();
		} else if (relCompBean.isIntegrationComponent()) {
			label = FieldEnums.FieldDefaultLabelName.INTEGRATION.getLabelName();
		} else {
			switch (relCompBean.getDisplayType()) {
				case 1100:
				case 100:
					label = FieldEnums.FieldDefaultLabelName.DROPDOWN.getLabelName();
					break;
				case 1101:
				case 101:
					label = FieldEnums.FieldDefaultLabelName.RADIO.getLabelName();
					break;
				default:
					label = FieldEnums.FieldDefaultLabelName.SINGLE_SELECT.getLabelName();
					break;
			}
		}
		return label;
	}
	
	/**
	 * Lookup takes precedence, then subform. Otherwise display type 103 gives the checkbox label,
	 * and every other display type, 102 included, gives the multi-select label.
	 */
	private static String getMultiSelectFieldDefaultLabelName(RelatedFormComponentBean relCompBean) {
		String label;
		if (relCompBean.isLookup()) {
			label = FieldEnums.FieldDefaultLabelName.LOOKUP.getLabelName();
		} else if (relCompBean.isSubForm()) {
			label = FieldEnums.FieldDefaultLabelName.SUBFORM.getLabelName();
		} else {
			if (relCompBean.getDisplayType() == 102) {
				label = FieldEnums.FieldDefaultLabelName.MULTI_SELECT.getLabelName();
			} else if (relCompBean.getDisplayType() == 103) {
				label = FieldEnums.FieldDefaultLabelName.CHECKBOX.getLabelName();
			} else {
				label = FieldEnums.FieldDefaultLabelName.MULTI_SELECT.getLabelName();
			}
		}
		return label;
	}
	
	/**
	 * External modules 19 and 18 are checked before the external service. Services 1 and 3 then
	 * map to their own labels, and anything else gets EXTERNAL_FIELD.
	 */
	private static String getExternalFieldDefaultLabelName(ExternalComponentBean externalComponentBean) {
		String label;
		int externalModule = externalComponentBean.getExternalModule();
		if(externalModule == 19) {
			label =  FieldEnums.FieldDefaultLabelName.GAPPS.getLabelName();
		}
		else if(externalModule == 18) {
			label = FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getLabelName();
		}
		else {
			int exernalService = externalComponentBean.getExternalService();
			if (exernalService == 1) {
				label = FieldEnums.FieldDefaultLabelName.ZOHO_CRM.getLabelName();
			} else if (exernalService == 3) {
				label = FieldEnums.FieldDefaultLabelName.SDP_OD.getLabelName();
			} else {
				label = FieldEnums.FieldDefaultLabelName.EXTERNAL_FIELD.getLabelName();
			}
		}
		return label;
	}

	/**
	 * Builds a new mutable list on each call, so a caller may add to it without changing later
	 * results. Font families and sizes follow in their enums' declaration order.
	 */
	public static List<Integer> getRichTextDefaultToolbarOptions() {
		// Default formatting toolbar options, followed by all font families and font sizes
		List<Integer> toolbarOptions = new ArrayList<>(Arrays.asList(1, 4, 6, 7, 10, 13));
		for (FieldEnums.Toolbar_Font_Family fontFamily : FieldEnums.Toolbar_Font_Family.values()) {
			toolbarOptions.add(fontFamily.getDBValue());
		}
		for (FieldEnums.Toolbar_Font_Size fontSize : FieldEnums.Toolbar_Font_Size.values()) {
			toolbarOptions.add(fontSize.getDBValue());
		}
		return toolbarOptions;
	}

	/**
	 * After the nested form's rows exist in dataObject, copies their generated ids back into the
	 * nested form bean. It finds the Page_Component by the form's link name and then its Form row,
	 * and sets form id and table name t_<id> on both bean and row. Each component bean then takes
	 * its id from its row. Example: form 55 gives table t_55.
	 */
	public static void updateFormCompBeanWithNestedFormDetail(DelugeFormComponentBean formComponentBean,
			DataObject dataObject, boolean updateRelDetails) throws Exception{
		String formName = formComponentBean.getNestedFormCompBean().getFormBean().getFormLinkName();
		Row refPageCompRow = dataObject.getRow("Page_Component", ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), formName, 0));
		Row refFormRow = dataObject.getRow("Form", refPageCompRow);
		Long refFormID = (Long) refFormRow.get("FORM_ID");
		String refFormTableName = "t_" + refFormID;
		DelugeFormBean refFormBean = (DelugeFormBean) formComponentBean.getNestedFormCompBean().getFormBean();
		refFormBean.setFormID(refFormID);
		refFormBean.setTableName(refFormTableName);
		refFormRow.set("TABLE_NAME", refFormTableName);
		dataObject.updateRow(refFormRow);
		Iterator<Row> formCompRows = dataObject.getRows("Form_Component", refFormRow);
		while (formCompRows.hasNext()) {
			Row formCompRow = formCompRows.next();
			String labelName = formCompRow.getString("LABEL_NAME");
			FormComponentBean refFormCompBean = refFormBean.getFormComponentBean(labelName);
			refFormCompBean.setFormComponentId(formCompRow.getLong("FORM_COMPONENT_ID"));
			// Only the ID field's column is rewritten, to the table's _PK column (t_55_PK in the
			// example), in both the bean and its row.
			if ("ID".equals(labelName)) {
				refFormCompBean.setColumnName(refFormTableName + "_PK");
				formCompRow.set("COLUMN_NAME", refFormCompBean.getColumnName());
				dataObject.updateRow(formCompRow);
			}
		}
	}
	

	/**
	 * Walks options in order and gives each the next sequence number after lastSeqNo. A missing
	 * option gets a new Form_Picklist_Value row with status 1, and an existing one is renumbered.
	 * Returns true when a row was created or an existing row came back from -1. Example: lastSeqNo
	 * 0 with [A, B] gives A 1 and B 2; lastSeqNo 5 gives 6 and 7.
	 */
	public static boolean addOrUpdateInlineSingleSelectChoices(DataObject dataObject, Row formComponentRow, String[] options, Criteria frmCompCriteria, Integer lastSeqNo) throws Exception {
		boolean isAdd = false;
		for (int i = 0; i < options.length; i++) {			
			String option = options[i];
			// The option criteria is combined with frmCompCriteria so rows of other components
			// holding the same text are not picked up.
			Criteria pickListCriteria = new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), option, 0);
			pickListCriteria = pickListCriteria.and(frmCompCriteria);
			Row formPickListValueRow = dataObject.getRow("Form_Picklist_Value", pickListCriteria); 
			if(formPickListValueRow == null) {
				formPickListValueRow = new Row("Form_Picklist_Value");
				formPickListValueRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				formPickListValueRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1)); //Sequence number should start from 1
				formPickListValueRow.set("STATUS", 1);
				dataObject.addRow(formPickListValueRow);
				isAdd = true;
			}
			else {
				// Reviving a row that sat at -1 counts as an addition, which leads the callers to
				// renumber remaining choices and to consider purging negatives.
				if(((Integer) formPickListValueRow.get("SEQUENCE_NUMBER")) == -1) { 
					isAdd = true;
				}
				formPickListValueRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1));
				dataObject.updateRow(formPickListValueRow);
			}
		}
		return isAdd;
	}

	/**
	 * Matches each option against reference rows: first under the configured case rule, then
	 * exactly, then by its trimmed form through trimmedOptions, lower-cased when matching is
	 * case-insensitive. A matched row is renumbered and may take the option's spelling, and an
	 * unmatched option becomes a new row. Returns true when a row is created or revived from -1.
	 */
	public static boolean addOrUpdateSingleMultiSelectChoices(DataObject dataObject,RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Map<String,Long> trimmedOptions, String[] options, boolean isCaseSensitive, Long lastSeqNo) throws Exception
	{
		boolean isAdd = false;
		for(int i = 0; i < options.length; i++)
		{
			String option = options[i];

			Row exitOptionRow = dataObject.getRow(tableName, new Criteria(new Column(tableName, colName), option, 0,isCaseSensitive));
			// exitOptionRow2 stays null when the only match differs in spelling, which sends the
			// row into the spelling decision below.
			Row exitOptionRow2 = dataObject.getRow(tableName, new Criteria(new Column(tableName, colName), option, 0, true));

			// Example, case-insensitive: " Red " misses both lookups and normalizes to red. If
			// trimmedOptions maps red to a stored "RED" row, that row is used, but because "Red"
			// differs from "RED" the text is not replaced here and the decision below applies.
			// Under case-sensitive matching, a trimmed hit is always respelled.
			if(exitOptionRow == null) {
				String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
				if(trimmedOptions.containsKey(trimmedOption)) {
					exitOptionRow = dataObject.getRow(tableName, ZCCriteria.get(new Column(tableName, tableName + "_PK"), trimmedOptions.get(trimmedOption), 0));
					if(isCaseSensitive || option.trim().equals(((String)exitOptionRow.get(colName)).trim())) {
						exitOptionRow.set(colName, option);
						exitOptionRow2 = exitOptionRow;
					}
				}
			}
			
			if(exitOptionRow != null)
			{	

				// When only the spelling differs: apps that pass the app check take the new
				// spelling at once. Otherwise getChangeSimilarChoices decides. With 0, the choice
				// is respelled unless a stateful form already has records linked to it, in which
				// case the custom exception with the confirmation popup payload is thrown. With 1,
				// the choice is always respelled. Any other value keeps the stored spelling.
				if(exitOptionRow2 == null) {
					if(ZohoCreatorUtil.isCreator5App(relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName())) {
						exitOptionRow.set(colName, option);
					}
					else {
						if(relatedFormComponentBean.getChangeSimilarChoices() == 0) {
							// Ask the user before changing a choice that already has records
							if(!relatedFormComponentBean.getFormBean().isStatelessForm()) {
								Row relTableNameRow = dataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
								String relTableName = (String) relTableNameRow.get("TABLE_NAME");
								SelectQuery recordQuery = new SelectQueryImpl(new Table(relTableName));
								recordQuery.addSelectColumn(new Column(null, "*"));
								recordQuery.setCriteria(new Criteria(new Column(relTableName, (tableName + "_PK")), exitOptionRow.get(tableName + "_PK"), 0));
								// The relation table is queried by this reference row's _PK, and a
								// single linked record is enough to raise the exception. The
								// payload carries the new value, the existing value and the
								// option's index i.
								DataObject recordDataObject = PopulationUtil.getPersistence().get(recordQuery);
								Row optionDataRow = recordDataObject.getRow(relTableName);
								if(optionDataRow != null) {
									throw new CreatorCustomException("CaseSensitiveOptionUpdatePopup_SEP_{\"newValue\":" + JSONObject.quote(option) + ",\"existingValue\":" + JSONObject.quote(String.valueOf(exitOptionRow.get(colName))) + ",\"row\":"+ i +"}");
								}
							}
							exitOptionRow.set(colName, option);
						}
						// Update the choice regardless of existing records
						else if(relatedFormComponentBean.getChangeSimilarChoices() == 1)
						{
							exitOptionRow.set(colName, option);
						}	
					}	
				}
				// SEQUENCE_NUMBER is read as a Long in reference tables, unlike the Integer read
				// for Form_Picklist_Value.
				if(((Long) exitOptionRow.get("SEQUENCE_NUMBER")) == -1L) {	
					isAdd = true;
				}
				exitOptionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1));
				dataObject.updateRow(exitOptionRow);
			}
			else
			{
				Row optionRow = new Row(tableName);
				optionRow.set(colName, option); 
				optionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1));
				dataObject.addRow(optionRow); 
				isAdd = true;
			}
		}
		return isAdd;
	}

	// Return Values
	//0-No action
	//1-Change all choice references in Current to Other choice
	//2-- Change all choice references in other to current choice.
	public static int correctionMethod(Long ownerZUID, Long existingChoicePkId, Long newlyAddedChoicePkId, String baseTableName, String refTableName, String relTableName, String columnName) {
		int correctionType = 0;
		
		try {
			
			Persistence ownerPersistence = PopulationUtil.getPersistence(ownerZUID);	
			
			String refTablePKName = refTableName + "_PK";			
			String baseTablePKName = baseTableName + "_PK";
						
			// One join object is shared by both queries, so both DataObjects carry the relation
			// rows and the reference row in the same shape.
			Join queryJoin = new Join(relTableName, refTableName, new String[]{refTablePKName}, new String[]{refTablePKName}, 1);
			
			SelectQuery existingChoiceQuery = new SelectQueryImpl(new Table(relTableName));
			existingChoiceQuery.addSelectColumn(new Column(relTableName, "*"));
			existingChoiceQuery.addSelectColumn(new Column(refTableName, refTablePKName));
			existingChoiceQuery.addSelectColumn(new Column(refTableName, columnName));
			existingChoiceQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
			Criteria existingChoiceCriteria = new Criteria(new Column(refTableName, refTablePKName), existingChoicePkId, 0);
			existingChoiceQuery.addJoin(queryJoin);
			existingChoiceQuery.setCriteria(existingChoiceCriteria);
			
			DataObject existingChoiceDO = ownerPersistence.get(existingChoiceQuery);
			
			// size counts the relation rows of each DataObject. A -1 from either one makes the
			// method return 0 before anything is changed.
			int existingChoicesCount = existingChoiceDO.size(relTableName);
			
			SelectQuery newlyAddedChoiceQuery = new SelectQueryImpl(new Table(relTableName));
			newlyAddedChoiceQuery.addSelectColumn(new Column(relTableName, "*"));
			newlyAddedChoiceQuery.addSelectColumn(new Column(refTableName, refTablePKName));
			newlyAddedChoiceQuery.addSelectColumn(new Column(refTableName, columnName));
			newlyAddedChoiceQuery.addSelectColumn(new Column(refTableName, "SEQUENCE_NUMBER"));
			Criteria newlyAddedChoiceCriteria = new Criteria(new Column(refTableName, refTablePKName), newlyAddedChoicePkId, 0);
			newlyAddedChoiceQuery.addJoin(queryJoin);
			newlyAddedChoiceQuery.setCriteria(newlyAddedChoiceCriteria);
			
			DataObject newlyAddedChoiceDO = ownerPersistence.get(newlyAddedChoiceQuery);
			
			int newlyAddedChoiceCount = newlyAddedChoiceDO.size(relTableName);
			
			if(existingChoicesCount == -1 || newlyAddedChoiceCount == -1)
			{
				return correctionType;
			}
			logger.log(Level.SEVERE, "[CORRECTIONMETHOD] - existingChoicePkId :: {0}[{1}] newlyAddedChoicePkId :: {2}[{3}]", new Object[] {existingChoicePkId,existingChoicesCount, newlyAddedChoicePkId, newlyAddedChoiceCount});
			
			// Ties go to the existing choice. Example: counts 5 and 2 give 1, counts 2 and 5 give
			// 2, and counts 0 and 0 give 1.
			if(existingChoicesCount >= newlyAddedChoiceCount)
			{	
				List<Long> existingChoicesUniquePKList = ZohoCreatorUtil.getUniqueIDList(existingChoiceDO, relTableName, baseTablePKName);
				
				Iterator newlyAddedChoicesRows = newlyAddedChoiceDO.getRows(relTableName, new Criteria(new Column(relTableName, baseTablePKName), existingChoicesUniquePKList.toArray(), 9));
				
				while(newlyAddedChoicesRows.hasNext())
				{
					Row newlyAddedChoiceRow = (Row) newlyAddedChoicesRows.next();
					newlyAddedChoiceRow.set(refTablePKName, existingChoicePkId);
					newlyAddedChoiceDO.updateRow(newlyAddedChoiceRow);
				}
				newlyAddedChoiceDO.deleteRows(refTableName, new Criteria(new Column(refTableName, refTablePKName), newlyAddedChoicePkId, 0));
				// The repointed relation rows and the deletion of the new reference row are saved
				// together in one update of newlyAddedChoiceDO.
				ownerPersistence.update(newlyAddedChoiceDO);
	            correctionType = 1;				
			}
				
			else if(existingChoicesCount < newlyAddedChoiceCount)
			{
				List<Long> newlyAddedChoicesUniquePKList = ZohoCreatorUtil.getUniqueIDList(newlyAddedChoiceDO, relTableName, baseTablePKName); 
				
				Iterator existingChoicesRows = existingChoiceDO.getRows(relTableName, new Criteria(new Column(relTableName, baseTablePKName), newlyAddedChoicesUniquePKList.toArray(), 9));
				
				while(existingChoicesRows.hasNext())
				{
					Row existingChoiceRow = (Row) existingChoicesRows.next();
					existingChoiceRow.set(refTablePKName, newlyAddedChoicePkId);
					existingChoiceDO.updateRow(existingChoiceRow);
				}
				
				Row existingChoice = existingChoiceDO.getRow(refTableName, new Criteria(new Column(refTableName, refTablePKName), existingChoicePkId, 0));
				Row newlyAddedChoiceSwitch = newlyAddedChoiceDO.getRow(refTableName, new Criteria(new Column(refTableName, refTablePKName), newlyAddedChoicePkId, 0));
				// The surviving new row takes the existing row's sequence number and text, so
				// after the swap it stands in the old choice's place and spelling.
				newlyAddedChoiceSwitch.set("SEQUENCE_NUMBER", existingChoice.get("SEQUENCE_NUMBER"));
				newlyAddedChoiceSwitch.set(columnName, existingChoice.get(columnName));
				newlyAddedChoiceDO.updateRow(newlyAddedChoiceSwitch);
				existingChoiceDO.deleteRows(refTableName, new Criteria(new Column(refTableName, refTablePKName), existingChoicePkId, 0));
				ownerPersistence.update(existingChoiceDO);
				ownerPersistence.update(newlyAddedChoiceDO);
	            correctionType = 2;					
			}
			
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error occurred while check correctionMethod: ", e);
		}
		
		return correctionType;
		
	}

	/**
	 * Acts only on fields being updated. During a full app update, the DDL FieldChoicesDataHolder
	 * is told to delete negative choices when more than 10 exist; this is re-evaluated whenever a
	 * choice was removed or the flag was already set. Otherwise the purge runs now, but only after
	 * a removal and with more than 10 negative values. Example: 11 triggers it, 10 does not.
	 */
	public static void deleteInlineSelectNegativeChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean,Criteria frmCompCriteria,boolean isChoiceRemoved) throws Exception
	{
		if(relatedFormComponentBean.getIsUpdate()) {
			if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate())
			{
				FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
				FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
				if(isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices())
				{ 
					// The count is taken from the DataObject under frmCompCriteria, so it includes
					// changes staged in this request that are not yet saved.
					fieldChoicesDataHolder.setDeleteNegativeChoices(FormDBQueryUtil.getNegativePicklistValuesCount(dataObject, frmCompCriteria) > 10);
				}
			}
			else
			{
				if(isChoiceRemoved && FormDBQueryUtil.getNegativePicklistValuesCount(dataObject, frmCompCriteria) > 10)
				{
					deleteInlineSelectNegativeChoices(relatedFormComponentBean.getFormComponentId(), dataObject, ((RelatedFormComponentBean)relatedFormComponentBean).getOwnerZUID().toString());
				}
			}
		}
	}

	/**
	 * Performs the same purge as the bean-based overload, but reads table, column and the
	 * stateless flag from the field's metadata. ownerZUID selects both the no-transaction read and
	 * the persistence-lite delete. Exceptions are logged and swallowed.
	 */
	public static void deleteInlineSelectNegativeChoices(Long formComponentId, DataObject dataObject, String ownerZUID) {
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCFormField zcfield = mmb.getFormField(formComponentId);
			
			Set<String> usedOptions = new HashSet<String>();
			// Stateless forms skip the record scan, leaving usedOptions empty.
			if(!zcfield.getForm().isStatelessForm())
			{
				String colName = zcfield.getColumnName();
	
				String baseTableName = zcfield.getTableName();
				SelectQuery oldOptionsQuery = new SelectQueryImpl(new Table(baseTableName));
				Column fieldColumn = new Column(baseTableName, colName);
				oldOptionsQuery.addSelectColumn(new Column(baseTableName, baseTableName +"_PK"));
				oldOptionsQuery.addSelectColumn(fieldColumn);
				oldOptionsQuery.setGroupByClause(new GroupByClause(Arrays.asList(new GroupByColumn(fieldColumn, true))));
				DataObject relTableDO = ownerZUID != null ? AppCreatorUtil.getNoTransactionPersistence(ownerZUID.toString()).get(oldOptionsQuery) : AppCreatorUtil.getNoTransactionPersistence().get(oldOptionsQuery);
				Iterator relPresentedRows = relTableDO.getRows(baseTableName);
				while(relPresentedRows.hasNext())
				{
					Row relPresentedRow = (Row) relPresentedRows.next();
					String option = (String) relPresentedRow.get(colName);
					if(!StringUtils.isEmpty(option)) {
						usedOptions.add(option);
					}
				}
			}
			Criteria frmCompCriteria = ZCCriteria.get(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), formComponentId, 0); 
			Criteria negativeChoice = ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), 0, 7);
			Criteria unUsedChoice = ZCCriteria.get(new Column("Form_Picklist_Value", "OPTION_VALUE"), usedOptions.toArray(), 9);
			Criteria oldOptionsDelCriteria = frmCompCriteria.and(negativeChoice.and(unUsedChoice));
			
			if(dataObject != null) {
				dataObject.deleteRows("Form_Picklist_Value", oldOptionsDelCriteria);
			} else {
				Persistence persistence = ownerZUID != null ? AppCreatorUtil.getPersistenceLite(ownerZUID) : AppCreatorUtil.getPersistenceLite(); 
				persistence.delete(oldOptionsDelCriteria);
			}
		} catch(Exception e) {
			logger.log(Level.SEVERE, "Exception while removing negative option :: " + e.getMessage(), e);
		}
	}

	/**
	 * Acts only for types 12 and 13 that are being updated. Negative rows are counted from the
	 * owner's persistence rather than the DataObject, so changes staged in this request and not
	 * yet saved are not counted. Exceptions are logged and swallowed.
	 */
	public static void deleteSingleMultiSelectNegativeChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, String tableName,String colName, String[] options)
	{
		if((relatedFormComponentBean.getComponentType() == 12 || relatedFormComponentBean.getComponentType() == 13) && relatedFormComponentBean.getIsUpdate())
		{
			try
			{
				SelectQuery sequenceQuery = new SelectQueryImpl(new Table(tableName));
				sequenceQuery.addSelectColumn(new Column(null, "*"));
				sequenceQuery.setCriteria(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), 0, 7));
				
				// The count reads the whole reference table by sequence number, with no condition
				// on the component.
				DataObject sequenceDO = PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(sequenceQuery);
				
				// Remove negative options only when more than 10 of them exist
				if(!sequenceDO.isEmpty() && sequenceDO.size(tableName) > 10)
				{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance(); 
					
					ZCFormField zcfield = mmb.getFormField(relatedFormComponentBean.getFormComponentId());
					
					List relPresentedRowOptions = new ArrayList<>();
					
					if(!zcfield.getForm().isStatelessForm())
					{
						Row formSelectRow = dataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
						
						String relTableName = (String) formSelectRow.get("TABLE_NAME");
						SelectQuery oldOptionsQuery = new SelectQueryImpl(new Table(relTableName));
						oldOptionsQuery.addSelectColumn(new Column(null , "*"));
						oldOptionsQuery.addJoin(new Join(relTableName, tableName, new String[]{tableName+"_PK"}, new String[]{tableName+"_PK"}, 1));
						
						DataObject relTableDO = PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(oldOptionsQuery);
						
						// The rows iterated are the reference rows brought in by the join, so
						// their keys mark choices that records still link to.
						Iterator relPresentedRows = relTableDO.getRows(tableName);
						while(relPresentedRows.hasNext())
						{
							Row relPresentedRow = (Row) relPresentedRows.next();
							
							relPresentedRowOptions.add(relPresentedRow.get(tableName + "_PK"));
						}
					}
					// The purge is staged on dataObject by combining three conditions: the passed
					// options, the linked keys, and sequence -1.
					Criteria oldOptionsDelCriteria = new Criteria(new Column(tableName, colName), options, 9);
					oldOptionsDelCriteria = oldOptionsDelCriteria.and(new Criteria(new Column(tableName, tableName +"_PK"), relPresentedRowOptions.toArray(), 9));
					oldOptionsDelCriteria = oldOptionsDelCriteria.and(new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), -1L, 0));
					dataObject.deleteRows(tableName, oldOptionsDelCriteria);
				}
			}
			catch(Exception e)
			{
				logger.log(Level.SEVERE, " Exception while removing negative option :::  " + e.getMessage(), e);
			}
			
		}
	}

	/**
	 * Drops later duplicates while keeping the first spelling and the input order; when
	 * case-insensitive, duplicates are found on lower-cased text. Example: [Red, red, Blue] gives
	 * [Red, Blue] case-insensitively and all three case-sensitively. Whitespace is not trimmed, so
	 * "Red " and "Red" both stay.
	 */
	private static String[] getValidChoices(String[] options, boolean isCaseSensitive) {
		Set<String> choices = new HashSet<>();
		List<String> validatedChoiceList = new ArrayList<>();
		for(String choice : options) {
			if(!choices.contains(isCaseSensitive ? choice : choice.toLowerCase())) {
				choices.add(isCaseSensitive ? choice : choice.toLowerCase());
				validatedChoiceList.add(choice);
			}
		}
		return validatedChoiceList.toArray(new String[0]);
	}

	/**
	 * Applies the same rule to a JSONArray and returns an insertion-ordered set, which callers use
	 * both for contains checks and for ordered numbering.
	 */
	private static LinkedHashSet<String> getValidChoices(JSONArray options, boolean isCaseSensitive) {
		Set<String> choices = new HashSet<>();
		LinkedHashSet<String> validatedChoiceList = new LinkedHashSet<>();
		for(int i = 0; i < options.length(); i++) {
			String choice = options.getString(i);
			if(!choices.contains(isCaseSensitive ? choice : choice.toLowerCase())) {
				choices.add(isCaseSensitive ? choice : choice.toLowerCase());
				validatedChoiceList.add(choice);
			}
		}
		return validatedChoiceList;
	}

	/**
	 * Marks rows of the component with sequence -1 and reports whether any were found. In the new
	 * builder, options holds the removed choices and comparator 8 is used. In the old builder,
	 * options holds the choices to keep and comparator 9 is used. Rows already at -1 are left out
	 * by the sequence condition.
	 */
	public static boolean removeInlineSingleSelectChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, String[] options, Criteria frmCompCriteria,boolean isNewFormBuilder) throws Exception {
		if(isNewFormBuilder) {
			frmCompCriteria = frmCompCriteria.and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), options, 8));
		}
		else {
			frmCompCriteria = frmCompCriteria.and(new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), options, 9));
		}
		frmCompCriteria = frmCompCriteria.and(ZCCriteria.get(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 1));
		Iterator oldOptionsRows = dataObject.getRows("Form_Picklist_Value", frmCompCriteria);
		// hasNext is read before the loop, so the result reflects whether any row matched at all.
		boolean isChoiceRemoved = oldOptionsRows.hasNext();	
		while (oldOptionsRows.hasNext()) {
			Row oldOptionRow = (Row) oldOptionsRows.next();
			oldOptionRow.set("SEQUENCE_NUMBER", -1);
			dataObject.updateRow(oldOptionRow);
		}
		return isChoiceRemoved;
	}

	/**
	 * Sets matching reference rows to -1L. In the new builder, options holds the removed choices;
	 * in the old one, the choices to keep. The case flag is passed into the criteria, and unlike
	 * the inline variant there is no sequence condition and no result.
	 */
	public static void removeSingleMultiSelectChoices(DataObject dataObject, String tableName, String colName, String[] options, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception
	{
		Criteria removedChoicesCriteria;
		if(isNewFormBuilder)
		{
			removedChoicesCriteria = new Criteria(new Column(tableName, colName), options, 8, isCaseSensitive);
		}
		else
		{
			removedChoicesCriteria = new Criteria(new Column(tableName, colName), options, 9, isCaseSensitive);
		}
		
		Iterator oldOptionsRows = dataObject.getRows(tableName,removedChoicesCriteria );
		
		while (oldOptionsRows.hasNext())
		{
			Row oldOptionRow = (Row) oldOptionsRows.next();
			oldOptionRow.set("SEQUENCE_NUMBER", -1L);
			dataObject.updateRow(oldOptionRow);
		}
	}

	/**
	 * Applies the bean's old-to-new rename map to Form_Picklist_Value rows and, for stateful
	 * forms, to stored record values. Old and new names are looked up with trimming and the case
	 * rule through FormDBQueryUtil.getTrimmedRow, which shares trimmedOptions across calls.
	 * Renames are tracked when the app has packages or is an IDE app under the new sandbox.
	 */
	public static void renameInlineSingleSelectChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, Criteria frmCompCriteria, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception {
		if(relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty()) {
			
			Map<String,String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
			
			Map<String,String> dataChangeMap = new LinkedHashMap<>(); 
			
			Map<String, Long> trimmedOptions = new HashMap<>();
			
			for(String choice : renamedChoicesMap.keySet())
			{							
				// A rename whose old choice is not found is skipped and adds nothing to
				// dataChangeMap.
				Row choiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, "Form_Picklist_Value", "OPTION_VALUE" , trimmedOptions, isCaseSensitive, choice, frmCompCriteria);
				if(choiceRow != null)
				{										
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, "Form_Picklist_Value", "OPTION_VALUE" , trimmedOptions, isCaseSensitive, newChoice, frmCompCriteria);
					
					// Records holding the old value get updated to the new choice
					dataChangeMap.put((String)choiceRow.get("OPTION_VALUE"), newChoice);
					
					if(newChoiceRow != null)
					{
						// The matched row may differ from the new choice only by case; its records are updated too
						if(!newChoice.equals(newChoiceRow.get("OPTION_VALUE").toString())) {
							dataChangeMap.put((String)newChoiceRow.get("OPTION_VALUE"), newChoice);
						}
						// When the new name already has its own row, the new builder gives that
						// row the renamed row's sequence number and retires the renamed row to -1,
						// so the list position is kept.
						if(isNewFormBuilder)
						{
							newChoiceRow.set("SEQUENCE_NUMBER", choiceRow.get("SEQUENCE_NUMBER"));
							choiceRow.set("SEQUENCE_NUMBER", -1);
							dataObject.updateRow(choiceRow);
						}
						// From here the surviving row is the one that already held the new name,
						// and it takes the exact new text. In the old builder, the row with the
						// old name is left as it is here.
						choiceRow = newChoiceRow;
					}
					choiceRow.set("OPTION_VALUE", newChoice);
					dataObject.updateRow(choiceRow); 
				}
			}
			
			ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId());
			
			// Record values are rewritten only when something was renamed and the form is
			// stateful. During a full app update, the changes are handed to the DDL holder instead
			// of being queried now.
			if(!dataChangeMap.isEmpty() && !zcfield.getForm().isStatelessForm())
			{
				if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate())
				{
					FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
					FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
					fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
				}
				else
				{
					updateInlineSingleSelectData(dataChangeMap, relatedFormComponentBean.getFormComponentId(), ((RelatedFormComponentBean)relatedFormComponentBean).getOwnerZUID());	
				}
			}	
			ZCApplication app = zcfield.getForm().getApplicationMeta();				
			// The same package and sandbox rule as isRenameTrackingNeeded, applied here to the
			// whole rename map.
			if(PackageUtil.hasPackages(app.getApplicationId()) || ( FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))) {
				FormUtil.trackFieldRenamedChoices(((RelatedFormComponentBean)relatedFormComponentBean).getFormComponentId(), renamedChoicesMap);
			}
		}
	}

	/**
	 * Renames reference-table choices. When the new name already exists as a different row, the
	 * two are merged. If a stateful form's relation table links records to the existing row,
	 * correctionMethod moves records toward the choice with more links. Otherwise the existing row
	 * is deleted directly. The surviving row takes the new text, and in the new builder the old
	 * row's sequence number.
	 */
	public static void renameSingleMultiSelectChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Map<String,Long> trimmedOptions, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception
	{
		if(relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty())
		{	
			Map<String,String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
			
			ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId());
			
			String relTableName = zcfield.getFormSelectOptionEntity().getTableName();
			
			for(String choice : renamedChoicesMap.keySet())
			{
				Row choiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, tableName, colName , trimmedOptions, isCaseSensitive, choice, null);
				if(choiceRow != null)
				{
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, tableName, colName , trimmedOptions, isCaseSensitive, newChoice, null);
					// A new name that resolves to the renamed row itself, such as a change of case
					// only, skips the merge and only rewrites the text.
					if(newChoiceRow != null && !choiceRow.equals(newChoiceRow))
					{	
						Long oldSeqNo = (Long)choiceRow.get("SEQUENCE_NUMBER");
						if(!zcfield.getForm().isStatelessForm() && FormDBQueryUtil.hasRowWithValue(relTableName, tableName +"_PK", newChoiceRow.get(tableName +"_PK")))
						{			
							// The row already holding the new name is passed as the existing
							// choice and the renamed row as the newly added one. A result of 2
							// therefore means the renamed row survived, and the other row is
							// dropped from dataObject.
							int correctionType = correctionMethod(relatedFormComponentBean.getOwnerZUID(), (Long)newChoiceRow.get(tableName +"_PK"),  (Long)choiceRow.get(tableName +"_PK"), zcfield.getForm().getTableName(), tableName, relTableName, colName);
							
							if(correctionType != 2)
							{
								if(isNewFormBuilder)
								{
									dataObject.deleteRow(choiceRow);
								}
								choiceRow = newChoiceRow;
							}
							else
							{
								dataObject.deleteRow(newChoiceRow);
							}
						}
						else
						{
							// This delete runs against persistence right away, outside dataObject;
							// the new builder also removes the row from dataObject so it is not
							// saved again.
							PopulationUtil.getPersistence().delete(newChoiceRow);
							if(isNewFormBuilder)
							{
								dataObject.deleteRow(newChoiceRow);
							}
						}
						
						if(isNewFormBuilder)
						{
							choiceRow.set("SEQUENCE_NUMBER", oldSeqNo);
						}
					}
					choiceRow.set(colName, newChoice);
					dataObject.updateRow(choiceRow); 
				}
			}
			ZCApplication app = zcfield.getForm().getApplicationMeta();				
			if(PackageUtil.hasPackages(app.getApplicationId()) || ( FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))) {
				FormUtil.trackFieldRenamedChoices(relatedFormComponentBean.getFormComponentId(), renamedChoicesMap);
			}
		}
	}

	/**
	 * Applies a fieldChoices payload to an inline single select. choices is the ordered visible
	 * list, viewPortCount is how many stored non-negative rows the client had loaded, and
	 * importedChoices are values to append. The order is: validate, rename, find loaded rows no
	 * longer listed, add or renumber from 1, retire the removed, renumber or retire the rest,
	 * append imports, then purge.
	 */
	public static void updateInlineSingleSelectChoices(Row formComponentRow, DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean) throws Exception
	{
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;
		// Imported choices are normalized the same way as stored ones, trimmed and lower-cased
		// when case-insensitive, so the comparison further down matches either spelling.
		Set<String> trimmedImportedChoices = new HashSet<String>();
		
		if(importedChoices != null) {
			for(int i = 0; i < importedChoices.length(); i++) {
				trimmedImportedChoices.add(isCaseSensitive ? importedChoices.getString(i).trim() : importedChoices.getString(i).toLowerCase().trim());
			}
		}
		
		Criteria frmCompCriteria = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0);

		// Validate the submitted choices against the stored ones before applying changes
		validateSelectFieldChoices(dataObject,relatedFormComponentBean,"Form_Picklist_Value","OPTION_VALUE",frmCompCriteria,isCaseSensitive);
		
		
		renameInlineSingleSelectChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isCaseSensitive, true);

		LinkedHashSet<String> options = getValidChoices(optionsArray,isCaseSensitive);
		List<String> removedChoices = new ArrayList<String>();
		
		Criteria nonNegChoiceCriteria = new Criteria(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 1);
		// Only the first viewPortCount non-negative rows were visible to the client, so only those
		// can count as removed. Example: viewPortCount 2, stored [A, B, C] and choices [A] mark B
		// removed and keep C. With viewPortCount 0, nothing counts as removed.
		Iterator<Row> viewPortRows = dataObject.getRows("Form_Picklist_Value", frmCompCriteria.and(nonNegChoiceCriteria));
		int currentViewPortCount = 0;
		while(viewPortRows.hasNext()) {
			if(currentViewPortCount != viewPortCount) { //Data that comes in the viewPortCount.
				Row viewPortRow = viewPortRows.next();
				String viewPortChoice = (String) viewPortRow.get("OPTION_VALUE");
				if(!options.contains(viewPortChoice)) {
					removedChoices.add(viewPortChoice);
				}
				currentViewPortCount +=1;
			}
			else { //Data that is not coming in the viewPortCount.
				break;
			}
		}

		// Numbering starts from 0, so the listed choices get 1 to n in list order.
		boolean isAdd = addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow,options.toArray(new String[options.size()]),frmCompCriteria, 0);
		
		if(!removedChoices.isEmpty()) {
			removeInlineSingleSelectChoices(dataObject, relatedFormComponentBean, removedChoices.toArray(new String[removedChoices.size()]),frmCompCriteria,true);
		}

		// Add Or Update negative choices
		Integer lastSeqNo = options.size();

		// Rows that are still active but not listed are numbered after the listed ones; with 3
		// listed choices, the first gets 4. An unlisted row that also appears in importedChoices
		// is retired to -1 here and revived with a new number by the import step.
		if(removedChoices.size() > 0 || (importedChoices != null && importedChoices.length() > 0) || isAdd) {
			Criteria remainingChoiceCri = new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), options.toArray() ,9);
			remainingChoiceCri = remainingChoiceCri.and(frmCompCriteria).and(nonNegChoiceCriteria);
			Iterator remOptionsRows = dataObject.getRows("Form_Picklist_Value", remainingChoiceCri);

			while (remOptionsRows.hasNext()) {
				Row oldOptionRow = (Row) remOptionsRows.next();
				String option = ((String) oldOptionRow.get("OPTION_VALUE")).trim();
				if(trimmedImportedChoices.size() > 0 && trimmedImportedChoices.contains(isCaseSensitive ? option : option.toLowerCase())) {
					oldOptionRow.set("SEQUENCE_NUMBER", -1);
				}
				else {
					oldOptionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1)); //Serial Num starts with 1.
				}
				dataObject.updateRow(oldOptionRow);
			}
		}
		
		// Add Or Update import choices
		if(importedChoices != null && importedChoices.length() > 0) {
			// The import step starts numbering after the last row numbered above, because
			// lastSeqNo was advanced inside that loop.
			addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow, (String[]) importedChoices.toList().toArray(new String[importedChoices.length()]),frmCompCriteria, lastSeqNo);
		}

		// A non-empty removed list is passed as the removal flag that can trigger the purge of
		// negative choices.
		deleteInlineSelectNegativeChoices(dataObject, relatedFormComponentBean, frmCompCriteria, !removedChoices.isEmpty());
	}

	/**
	 * Rewrites records with one update per renamed choice, in map order, setting the column to the
	 * new value on rows holding the old one under the feature-305 case rule. Because updates run
	 * in sequence, map entries A to B then B to C move A's records on to C as well.
	 */
	public static void updateInlineSingleSelectData(Map<String,String> dataChangeMap, Long formComponentId, Long ownerZUID) throws Exception
	{
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;
		
		ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		
		String baseTableName = (zcfield.getForm().getTableName());
		String columnName = (zcfield.getColumnName());
		
		Persistence persistence = ownerZUID != null ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
		
		// Each entry issues its own update query, so a map of n renames costs n round trips.
		for(String choice : dataChangeMap.keySet()) {
			String newChoice = dataChangeMap.get(choice);
			
			UpdateQuery updateQuery = new UpdateQueryImpl(baseTableName);			
			
			updateQuery.setUpdateColumn(columnName, newChoice);
			updateQuery.setCriteria(new Criteria(new Column(baseTableName, columnName), choice, 0, isCaseSensitive));
			persistence.update(updateQuery);
		}	
	}

	/**
	 * Entry point for inline choices. A fieldChoices payload goes to
	 * updateInlineSingleSelectChoices; otherwise options is the full list. That list is renamed,
	 * deduplicated, added or renumbered from 1, everything not listed is retired, and a purge
	 * follows when something was retired.
	 */
	public static void updateInlineSingleSelectOptions(Row formComponentRow, DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean) throws Exception
	{
		if(relatedFormComponentBean.getFieldChoices() != null)
		{
			updateInlineSingleSelectChoices(formComponentRow, dataObject, relatedFormComponentBean);
			return;
		}
		String[] options = relatedFormComponentBean.getOptions();
		boolean isChoiceRemoved = false;
		Criteria frmCompCriteria = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0); 

		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;

		renameInlineSingleSelectChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isCaseSensitive, false);

		// Deduplication happens after the rename, so renamed rows already carry their new text
		// when the options are matched.
		options = getValidChoices(options,isCaseSensitive);
		addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow, options,frmCompCriteria, 0); 
		isChoiceRemoved = removeInlineSingleSelectChoices(dataObject, relatedFormComponentBean,options, frmCompCriteria,false);

		deleteInlineSelectNegativeChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isChoiceRemoved);
	}

	/**
	 * Reference-table counterpart of updateInlineSingleSelectChoices, following the same steps and
	 * viewport rules. It also stores the payload's initialValues on the bean. The current
	 * reference rows are merged into dataObject, queried in sequence order, before validation
	 * reads them.
	 */
	public static DataObject updateSingleMultiSelectChoices(RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception
	{		
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		relatedFormComponentBean.setInitialValueOptions(fieldChoices.has("initialValues") ? fieldChoices.getJSONArray("initialValues") : null);

		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;

		String tableName = null;
		String colName = null;
		// A new field takes table and column from the reference form bean. An update reads them
		// from the referenceFormComponent and referenceForm aliases that must already be in
		// dataObject.
		if(!relatedFormComponentBean.getIsUpdate())
		{
			FormBean referenceForm = relatedFormComponentBean.getReferenceFormBean();
			
			tableName = referenceForm.getTableName();
						
			colName = referenceForm.getFormComponentBean(relatedFormComponentBean.getReferenceField()).getColumnName();
			
		}
		else
		{
			String referenceFormComponent = "referenceFormComponent";
			String referenceForm = "referenceForm";
			
			
			Row refFormCompRow = dataObject.getRow(referenceFormComponent, new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0), new Join("Form_Select_Option", referenceFormComponent, new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
			
			Row refFormRow = dataObject.getRow(referenceForm, new Criteria(new Column(referenceForm, "FORM_ID"), refFormCompRow.get("FORM_ID"), 0));
			
			tableName = (String) refFormRow.get("TABLE_NAME");
						
			colName = (String) refFormCompRow.get("COLUMN_NAME");
		}

		// This merge must come before validation and renaming, because both read the reference
		// rows from dataObject and the trimmed map built here.
		Map<String,Long> trimmedOptions = updateSingleMultiSelectChoicesDOAndnsFetchTrimmedOptions(dataObject, relatedFormComponentBean, tableName, colName, isCaseSensitive, true);	
		
		// Validate the submitted choices against the stored ones before applying changes
		validateSelectFieldChoices(dataObject,relatedFormComponentBean,tableName,colName,null,isCaseSensitive);

		Set<String> trimmedImportedChoices = new HashSet<String>();
		
		if(importedChoices != null) {
			for(int i = 0; i < importedChoices.length(); i++) {
				trimmedImportedChoices.add(isCaseSensitive ? importedChoices.getString(i).trim() : importedChoices.getString(i).toLowerCase().trim());
			}
		}
		
		renameSingleMultiSelectChoices(dataObject, relatedFormComponentBean, tableName, colName, trimmedOptions, isCaseSensitive, true);
		
		List<String> removedChoices = new ArrayList<String>();
		
		Criteria nonNegChoiceCriteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), -1L, 1);
		
		// Rows come from the whole reference table merged above, in the DataObject's order, with
		// no condition on the component.
		Iterator<Row> viewPortRows = dataObject.getRows(tableName, nonNegChoiceCriteria);
		LinkedHashSet<String> options = getValidChoices(optionsArray,isCaseSensitive);
		int currentViewPortCount = 0;
		
		while(viewPortRows.hasNext()) {
			if(currentViewPortCount != viewPortCount) { //Data that comes in the viewPortCount.
				Row viewPortRow = viewPortRows.next();
				String viewPortChoice = (String) viewPortRow.get(colName);
				if(!options.contains(viewPortChoice)) {
					removedChoices.add(viewPortChoice);
				}
				currentViewPortCount +=1;
			}
			else { //Data that is not coming in the viewPortCount.
				break;
			}
		}
		
		boolean isAdd = addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, options.toArray(new String[options.size()]), isCaseSensitive, 0L);

		if(!removedChoices.isEmpty()) {
			removeSingleMultiSelectChoices(dataObject, tableName, colName, removedChoices.toArray(new String[removedChoices.size()]), isCaseSensitive, true);
		}

		
		// Add Or Update negative choices
		Long lastSeqNo = (long)options.size();

		// Numbering continues after the listed choices as in the inline method, using Long values
		// to match the reference table's SEQUENCE_NUMBER type.
		if(removedChoices.size() > 0 || (importedChoices != null && importedChoices.length() > 0) || isAdd) {
			Criteria remainingChoiceCri = new Criteria(new Column(tableName, colName), options.toArray() ,9);
			remainingChoiceCri = remainingChoiceCri.and(nonNegChoiceCriteria);
			Iterator remOptionsRows = dataObject.getRows(tableName, remainingChoiceCri);

			while (remOptionsRows.hasNext()) {
				Row oldOptionRow = (Row) remOptionsRows.next();
				String option = ((String) oldOptionRow.get(colName)).trim();
				if(trimmedImportedChoices.size() > 0 && trimmedImportedChoices.contains(isCaseSensitive ? option : option.toLowerCase())){
					oldOptionRow.set("SEQUENCE_NUMBER", -1L);
				}
				else {
					oldOptionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1)); //Serial Num starts with 1.
				}
				dataObject.updateRow(oldOptionRow);
			}
		}
		// Add Or Update import choices
		if(importedChoices != null && importedChoices.length() > 0) {
			addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, (String[]) importedChoices.toList().toArray(new String[importedChoices.length()]), isCaseSensitive, lastSeqNo);
		}

		
		// The purge receives the listed choices and combines them with its own sequence and
		// linked-key conditions.
		deleteSingleMultiSelectNegativeChoices(dataObject, relatedFormComponentBean, tableName, colName, options.toArray(new String[options.size()]));
		return dataObject; 
	}

	/**
	 * Merges every row of the reference table, read from the owner's persistence, into dataObject,
	 * sorted by SEQUENCE_NUMBER in the new builder. It returns a map from each row's trimmed text,
	 * lower-cased when case-insensitive, to its _PK.
	 */
	public static Map<String,Long> updateSingleMultiSelectChoicesDOAndnsFetchTrimmedOptions(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception
	{
		SelectQuery optionsQuery = new SelectQueryImpl(new Table(tableName));
		optionsQuery.addSelectColumn(new Column(null, "*"));
		if(isNewFormBuilder) {
			optionsQuery.addSortColumn(new SortColumn(new Column(tableName, "SEQUENCE_NUMBER"), true));
		}
		dataObject.merge(PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(optionsQuery));
		
		Iterator<Row> optionRows = dataObject.getRows(tableName);
		Map<String,Long> trimmedOptions = new HashMap<String,Long>();

		while(optionRows.hasNext())
		{
			Row optionRow = optionRows.next();
			String option = ((String)optionRow.get(colName));
			// Rows whose texts normalize alike keep only the last one read. Example: "Red" and
			// "red " both become red, and the map holds whichever PK came second.
			option = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
			trimmedOptions.put(option, ((Long)optionRow.get(tableName + "_PK")));
		}
		return trimmedOptions;
	}

	/**
	 * Path taken when no fieldChoices payload exists. During a full app update where the reference
	 * table has no metadata yet, the options and column name are parked on the hidden form table
	 * holder and dataObject is returned unchanged. Otherwise rows are fetched, renamed, added or
	 * renumbered from 1, unlisted rows are retired, and negatives are purged.
	 */
	public static DataObject updateSingleMultiSelectOptions(RelatedFormComponentBean relatedFormComponentBean , DataObject dataObject) throws Exception
	{
		if(relatedFormComponentBean.getFieldChoices() != null)
		{
			updateSingleMultiSelectChoices(relatedFormComponentBean, dataObject);
			return dataObject; 
		}
		String[] options = relatedFormComponentBean.getOptions();
		String tableName = null;
		String colName = null;
		if(!relatedFormComponentBean.getIsUpdate())
		{
			FormBean referenceForm = relatedFormComponentBean.getReferenceFormBean();
			
			tableName = referenceForm.getTableName();
						
			colName = referenceForm.getFormComponentBean(relatedFormComponentBean.getReferenceField()).getColumnName();
			
		}
		else
		{
			String referenceFormComponent = "referenceFormComponent";
			String referenceForm = "referenceForm";
			
			
			Row refFormCompRow = dataObject.getRow(referenceFormComponent, new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0), new Join("Form_Select_Option", referenceFormComponent, new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
			
			Row refFormRow = dataObject.getRow(referenceForm, new Criteria(new Column(referenceForm, "FORM_ID"), refFormCompRow.get("FORM_ID"), 0));
			
			tableName = (String) refFormRow.get("TABLE_NAME");
						
			colName = (String) refFormCompRow.get("COLUMN_NAME");
		}

		
		// No table definition means the reference table has not been created yet, so its rows
		// cannot be read or changed.
		if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate() && com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName) == null)
		{
			FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
			FormTableColumnDetailsHolder formColumnDetailsHolder = (FormTableColumnDetailsHolder) formTableDetailsHolder.getColumnsMap().get(relatedFormComponentBean.getFormComponentId());
			formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldColumnName(colName);
			HashMap<String, String[]> selectFieldDetailsMap = formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() != null ? formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() : new HashMap<String, String[]>();
			selectFieldDetailsMap.put("options", options);
			formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldOptionsData(selectFieldDetailsMap);
			return dataObject;
		}
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;

		Map<String,Long> trimmedOptions = updateSingleMultiSelectChoicesDOAndnsFetchTrimmedOptions(dataObject, relatedFormComponentBean, tableName, colName, isCaseSensitive, false);	
		
		renameSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName , trimmedOptions, isCaseSensitive, false);
		
		addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, options, isCaseSensitive, 0L);

		removeSingleMultiSelectChoices(dataObject, tableName, colName, options, isCaseSensitive, false);
				
		deleteSingleMultiSelectNegativeChoices(dataObject, relatedFormComponentBean, tableName, colName, options);

		return dataObject; 
	}

	/**
	 * Throws before any change when the payload is invalid, with codes as messages. MAXCHARLIMIT
	 * is thrown when a single-select choice, unloaded stored choice or imported choice exceeds the
	 * bean's max length. DUPLICATECHOICE: plus the text is thrown when two choices collide after
	 * trimming and, when case-insensitive, lower-casing. Stored non-negative rows past the first
	 * viewPortCount are checked too.
	 */
	public static void validateSelectFieldChoices(DataObject dataObject,RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Criteria frmCompCriteria, boolean isCaseSensitive) throws Exception {
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		String seqNoCol =  "SEQUENCE_NUMBER";

		Criteria nonNegChoiceCriteria = ZCCriteria.get(new Column(tableName, seqNoCol), -1, 1);

		if(frmCompCriteria != null) {
			nonNegChoiceCriteria = frmCompCriteria.and(nonNegChoiceCriteria);
		}
		
		int maxLength = relatedFormComponentBean.getMaxLength();
		// Every type except 13 counts as single select here, so only type 13 skips the length
		// limits.
		boolean isSingleSelect = (relatedFormComponentBean.getComponentType() != 13);
		
		// Validation and similar choices check. 
		Set<String> trimmedOptions = new HashSet<String>();
		for (int i = 0; i < optionsArray.length(); i++) {
			String choice = optionsArray.getString(i);
			if(isSingleSelect && choice.length() > maxLength) {
				throw new Exception("MAXCHARLIMIT");
			}
			choice = isCaseSensitive ? choice.trim() : choice.toLowerCase().trim();
			if(trimmedOptions.contains(choice)) {
				throw new Exception("DUPLICATECHOICE:" + optionsArray.getString(i));
			}
			trimmedOptions.add(choice);
		}
		
		// Example: viewPortCount 2, stored [A, B, C] and choices [A, c], case-insensitive. A and B
		// are skipped as already loaded, C collides with c, and the message reads
		// DUPLICATECHOICE:C.
		Iterator<Row> unloadedChoiceRows = dataObject.getRows(tableName, nonNegChoiceCriteria);
		int currentViewPortCount = 0;
		while(unloadedChoiceRows.hasNext()) {
			if(currentViewPortCount < viewPortCount) {
				unloadedChoiceRows.next();
				currentViewPortCount +=1;
			}
			else {
				Row unloadedChoiceRow = unloadedChoiceRows.next();
				String unloadedChoice = (String) unloadedChoiceRow.get(colName);
				if(isSingleSelect && unloadedChoice.length() > maxLength) {
					throw new Exception("MAXCHARLIMIT");
				}
				unloadedChoice = isCaseSensitive ? unloadedChoice.trim() : unloadedChoice.toLowerCase().trim();
					if(trimmedOptions.contains(unloadedChoice)) {
					throw new Exception("DUPLICATECHOICE:" + unloadedChoiceRow.get(colName));
				}
				trimmedOptions.add(unloadedChoice);
			}
		}
		
		// Imported choices are checked only for length here, not for duplicates.
		if(isSingleSelect && importedChoices != null) {
			for (int i = 0; i < importedChoices.length(); i++) {
				if(importedChoices.getString(i).length() > maxLength) {
					throw new Exception("MAXCHARLIMIT");
				}
			}
		}
	}


	/**
	 * correctionMethod for the owner of the bean's form.
	 */
	public static int correctionMethod(RelatedFormComponentBean relatedFormComponentBean, Long existingChoicePkId, Long newlyAddedChoicePkId, String baseTableName, String refTableName, String relTableName, String columnName) {
		return correctionMethod(relatedFormComponentBean.getOwnerZUID(), existingChoicePkId, newlyAddedChoicePkId, baseTableName, refTableName, relTableName, columnName);
	}
}
