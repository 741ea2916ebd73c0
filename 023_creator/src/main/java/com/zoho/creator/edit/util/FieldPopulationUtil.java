/*
 * Adds predefined fields to Deluge form beans, converts a field bean to another text-like type,
 * and handles the database side of link-field choice edits. Each add method builds a bean through
 * BeanCreationUtil.getFormComponentBean, applies settings for its type, computes the data type,
 * and then registers the bean on the form. In update mode the bean is also passed to
 * addModifiedFormComps. The last methods query picklist options, clear stored choices that were
 * removed, and record a renamed choice only when the field's application has packages or is a
 * sandbox IDE app.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.form.bean.EmailComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.MultiLineComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.RichTextComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.bean.SystemLookupComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import org.json.JSONObject;

public class FieldPopulationUtil {
	 
	 
	 /**
	  * Builds the ID field at sequence 0 as a unique BIGINT with 19 digits and no decimals. It
	  * adds the field directly, with no setAdd flag and no modified-list entry.
	  */
	 public static void addIDFieldToFormBean(DelugeFormBean delugeFormBean)
	 {
	 	ResourceBundle rb = delugeFormBean.getResourceBundle(); 
	 	// Falls back to the AppMessageResources bundle when the form carries none, so the label
	 	// lookup always has a bundle.
	 	if(rb == null)
			rb = ResourceBundle.getBundle("AppMessageResources"); 

		DelugeFormComponentBean sysObj = (DelugeFormComponentBean) new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.form.id", null),"ID");
		sysObj.setDataType("BIGINT");
		sysObj.setIsUnique(true);
		sysObj.setSequenceNumber(0);
		sysObj.setComponentType(5);
		((NumberComponentBean)sysObj).setMaxLength(19);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		sysObj.setExLabelName("ID");
		
		// Takes the column from the shared default-column map under the key "ID" instead of
		// generating one.
		sysObj.setColumnName( Fields.defaultFieldColumns.get("ID"));
		PopulationUtil.setTrackingFields(sysObj);
		delugeFormBean.addField(sysObj);	
	 }
	
	 /**
	  * Scans every component linearly and returns true only when the sequence number and the label
	  * both match. A null labelName throws NullPointerException as soon as there is a component to
	  * compare.
	  */
	 public static boolean isFieldWithSameSequenceAndLabelExists(FormBean formBean,int seqNum,String labelName)
	 {
	 	HashMap<String, FormComponentBean> formComponents = formBean.getFormComponents();
		Collection<FormComponentBean> allCompBeans = formComponents.values();
		Iterator<FormComponentBean> itr = allCompBeans.iterator();
		
		while(itr.hasNext())
		{
			FormComponentBean formCompBean = itr.next(); 
	 		
			if( formCompBean.getSequenceNumber() == seqNum  && labelName.equals(formCompBean.getLabelName()))
			{
				return true;
			}
		}		
		return false;
		 
	 }
	 
	 /**
	  * The add methods below share one sequence: create the bean, set its type-specific options,
	  * compute the data type, flag it with setAdd(true), and then add it to the form.
	  */
	 public static void addNumberFieldToFormBean(DelugeFormBean delugeFormBean,String labelName,String displayName,int seqNo )
	 {
	 	FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(5, labelName, displayName, delugeFormBean,false);
	 	frmCompBean.setFieldColumn((byte)1);
	 	frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(5);
		
		NumberComponentBean frmCompNumBean = (NumberComponentBean)frmCompBean;
		frmCompNumBean.setDecimalLength(0);
		frmCompNumBean.setDisplayType("NUMBER");
		frmCompNumBean.setMaxLength(10);
		
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber((seqNo));
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		// The data type is computed from the bean only after its display type and lengths are set.
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		// Only a form in update mode records the new field in its modified-components list; a new
		// form just gets the field through addField.
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	 }
	 
	 /**
	  * Adds a field of component type 22 with no settings beyond the shared ones.
	  */
	 public static void addDateTimeFieldToFormBean(DelugeFormBean delugeFormBean,String labelName,String displayName,int seqNo )
	 {
	 	FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(   22, labelName, displayName, delugeFormBean,false);
	 	frmCompBean.setFieldColumn((byte)1);
	 	frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(22);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber((seqNo));
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	 }
	 
	 /**
	  * Adds a component type 30 field. It casts the bean to SystemLookupComponentBean and marks it
	  * as a users field before the data type is computed.
	  */
	 public static void addUsersFieldToFormBean(DelugeFormBean delugeFormBean,String labelName,String displayName,int seqNo )
	 {
	 	FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(   30, labelName, displayName, delugeFormBean,false);
	 	frmCompBean.setFieldColumn((byte)1);
	 	frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(30);
		((SystemLookupComponentBean)frmCompBean).setDisplayType(100);
		((SystemLookupComponentBean)frmCompBean).setAppearanceType("1");
		((DelugeFormComponentBean)frmCompBean).setIsUsersField(true);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber((seqNo));
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	 }
	 
	/**
	 * Adds a lookup to refFormBean that displays and references its ID field. The label, sequence
	 * number and an optional one-to-one flag come from configObj.
	 */
	public static void addSSLookupFieldToFormBean(FormBean refFormBean,DelugeFormBean delugeFormBean,JSONObject configObj)throws DataAccessException,MissingMetaObjectException,Exception
	{
		String labelName = configObj.getString("labelName");
		int suffixVal = 1;
		// Appends a counter until the label is unused. Suffixes add on rather than replace: for
		// "Name" with "Name" and "Name1" both taken, the label goes to "Name1" and then to
		// "Name12".
		while(delugeFormBean.hasFormComponent(labelName))
		{
			labelName=labelName+(suffixVal++);
		}
		// The display name defaults to the final, de-duplicated label when configObj has no
		// displayName.
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(   12, labelName, configObj.optString("displayName", labelName), delugeFormBean,false);
		frmCompBean.setFormBean(delugeFormBean);
		frmCompBean.setFieldColumn((byte)1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(12);
		frmCompBean.setDisplayColumn(1);
		// getInt throws when "seqNo" is missing, so configObj must carry it along with
		// "labelName".
		frmCompBean.setSequenceNumber((configObj.getInt("seqNo")));
		RelatedFormComponentBean relFormCompBean = (RelatedFormComponentBean)frmCompBean;
		relFormCompBean.setIsLookup(true);
		relFormCompBean.setSelectType(4);
		relFormCompBean.setDisplayType(100);
		relFormCompBean.setDisplayFields("ID");
		relFormCompBean.setReferenceFormBean(refFormBean);
		relFormCompBean.setReferenceForm(refFormBean.getFormLinkName());
		relFormCompBean.setReferenceField("ID");
		// The reference application comes from the referenced form's app bean. The subform method
		// below takes it as a parameter instead.
		relFormCompBean.setReferenceApplication(refFormBean.getAppBean().getAppLinkName());
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		delugeFormBean.addField(delugeFormCompBean);
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		// The one-to-one flag is set only when the key is present, and it is set after the field
		// has already been added.
		if(configObj.has("isonetoonerelation"))
		{
			relFormCompBean.setIsOnetoOneRelation(configObj.getBoolean("isonetoonerelation"));
		}
	
	 }
	/**
	 * Adds a component type 39 field and casts it to LinkComponentBean to store linkFieldType.
	 */
	public static void addLinkFieldToFormBean(DelugeFormBean delugeFormBean,int linkFieldType,String labelName,String displayName,int seqNo )
	 {
	 	FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(   39, labelName, displayName, delugeFormBean,false);
	 	frmCompBean.setFieldColumn((byte)1);
	 	frmCompBean.setExLabelName(labelName);
		frmCompBean.setComponentType(39);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber((seqNo));
		frmCompBean.setFormBean(delugeFormBean);
		((LinkComponentBean)frmCompBean).setLinkFieldType(linkFieldType);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	 }	 
	 /**
	  * Adds a subform field that points at refSubFormBean's ID field. The width is cleared to
	  * null, and the reference application is the appLinkName passed in.
	  */
	 public static void addSubformParentFieldToFormBean(DelugeFormBean delugeFormBean,DelugeFormBean refSubFormBean,String appLinkName,String labelName,String displayName,int seqNo )
	 {
	 	FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(   13, labelName, displayName, delugeFormBean,false);
	 	frmCompBean.setFieldColumn((byte)1);
	 	frmCompBean.setExLabelName(labelName);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber((seqNo));
		frmCompBean.setComponentType(13);
		frmCompBean.setFormBean(delugeFormBean);
		RelatedFormComponentBean relFormCompBean =(RelatedFormComponentBean)frmCompBean;
		relFormCompBean.setDisplayType(99);
		relFormCompBean.setSelectType(4);
		relFormCompBean.setIsSubForm(true);
		relFormCompBean.setWidth(null);
		relFormCompBean.setReferenceForm(refSubFormBean.getFormLinkName());
		relFormCompBean.setReferenceFormBean(refSubFormBean);
		relFormCompBean.setReferenceField("ID");
		relFormCompBean.setReferenceApplication(appLinkName);
		DelugeFormComponentBean delugeFormCompBean = (DelugeFormComponentBean)frmCompBean;
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	 }
	 /**
	  * Only newFieldType 1, 3, 4 or 24 gives a fresh bean with the current bean's attributes
	  * copied in. Any other value returns the input bean unchanged.
	  */
	 public static FormComponentBean convertBean(FormComponentBean curFormComponentBean,int newFieldType)
	 {
	 	FormComponentBean formComponentBean=null;
		switch(newFieldType){
		
			case 1:
			formComponentBean= new SingleLineComponentBean(curFormComponentBean.getDisplayName(),curFormComponentBean.getLabelName());
			break;
			
			
			case 3:
			formComponentBean= new MultiLineComponentBean(curFormComponentBean.getDisplayName(),curFormComponentBean.getLabelName());
			break;
			
			case 4:
			formComponentBean= new EmailComponentBean(curFormComponentBean.getDisplayName(),curFormComponentBean.getLabelName());
			break;
			
			case 24:
			formComponentBean= new RichTextComponentBean(curFormComponentBean.getDisplayName(),curFormComponentBean.getLabelName());
			break;
		}
		if(	newFieldType == 4 ||
			newFieldType == 1 ||
			newFieldType == 3 ||
			newFieldType == 24 
		)
		{		
			formComponentBean.setColumnName(curFormComponentBean.getColumnName());
			// The component type is copied from the old bean, not taken from newFieldType, so only
			// the bean class changes.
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
		}
		else
		{
			return curFormComponentBean;
		}
		return formComponentBean;
	}
	public static DataObject getLinkFieldOptionsDataObject(Long formCompId) throws Exception{
		// Looks up one component by id with its form's TABLE_NAME and all of its
		// Form_Picklist_Option rows. Form_Picklist_Option is joined with a different join-type
		// code than Form.
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column("Form_Picklist_Option", "*"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
    	sq.addSelectColumn(new Column("Form_Component", "FORM_ID"));
    	sq.addSelectColumn(new Column("Form", "FORM_ID"));
    	sq.addSelectColumn(new Column("Form", "TABLE_NAME"));
    	sq.setCriteria(CDACriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
    	sq.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
    	sq.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 1));
		DataObject chDO = AppCreatorUtil.getReadPersistence().get(sq);
		return chDO;
    }

	/**
	 * Runs one update per column. The update sets that column to null in every row of tableName
	 * whose value is among removedOptions.
	 */
	public static void updateLinkFieldRecords(String tableName,Set<String> formCompColumns, Set<Long> removedOptions) throws Exception{
		Long[] removedOptionsArr = removedOptions.toArray(new Long[removedOptions.size()]);
		for(String columnName : formCompColumns){
			UpdateQuery optionsUpdateQuery = new UpdateQueryImpl(tableName);
			optionsUpdateQuery.setCriteria(CDACriteria.get(Column.getColumn(tableName, columnName), removedOptionsArr, 8));
			optionsUpdateQuery.setUpdateColumn(columnName, null);
			ZohoCreatorUtil.getPersistenceLite().update(optionsUpdateQuery);
		}
	}

	/**
	 * A null field needs no tracking. Otherwise tracking is needed when the application has
	 * packages, or when the new-sandbox feature is on and the app is an IDE app.
	 */
	public static boolean isRenameTrackingNeeded(ZCFormField field) throws Exception
	{
		if(field == null)
		{
			return false;
		}

		ZCApplication app = field.getForm().getApplicationMeta();
		return PackageUtil.hasPackages(app.getApplicationId())
		    || (FeatureStatusUtil.isNewSandboxEnabled()
		        && EnvironmentUtil.isIdeApp(app.getApplicationId()));
	}
	public static void trackedRenamedChoices(Long formCompId, String oldValue, String newValue) throws Exception{
		// A null id skips the metadata lookup and exits without tracking.
		boolean needRenameTracking = formCompId == null ? false : isRenameTrackingNeeded(MetaManagerBeanImpl.getInstance().getFormField(formCompId));
		if(!needRenameTracking)
		{
			return;
		}
		// Wraps the single rename in a one-entry map, which is the form trackFieldRenamedChoices
		// takes.
		HashMap<String,String> renameChoiceMap = new HashMap<String,String>();
		renameChoiceMap.put(oldValue, newValue);
		FormUtil.trackFieldRenamedChoices(formCompId, renameChoiceMap, true);
    }
}
