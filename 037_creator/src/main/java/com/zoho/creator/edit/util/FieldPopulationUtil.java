/*
 * Creates generated fields on a DelugeFormBean (ID, number, date-time, users, lookup, link,
 * subform parent), converts text-field beans between types, and keeps the stored choices of
 * single-select and multi-select fields in line with what the form editor submits. Choice syncing
 * runs in a fixed order: validate the submission, apply renames, add or renumber submitted choices
 * from 1, set SEQUENCE_NUMBER to -1 on dropped choices, then clear out leftover -1 rows once their
 * count passes ten. Inline single-select choices are Form_Picklist_Value rows filtered by
 * FORM_COMPONENT_ID, while multi-select choices sit in a per-field table whose name and column are
 * resolved from the reference form. Most choice methods edit a DataObject passed in without saving
 * it themselves, and some also run select, update or delete queries of their own. When the app
 * bean is in update mode, several steps record their changes in DDL holder objects on the form
 * bean instead of touching record data.
 */
package com.zoho.creator.edit.util;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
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
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static helpers; the logger is its single field, so no state is shared between calls.
 */
public class FieldPopulationUtil {
	
	private static Logger logger = Logger.getLogger("com.zoho.creator.edit.util.FieldPopulationUtil");
	/**
	 * Appends the system ID field: a BIGINT number field marked unique, at sequence 0, up to 19
	 * digits with no decimals. Unlike the add*FieldToFormBean methods below, it neither flags the
	 * bean as added nor registers it as a modified component, so it does the same thing whether or
	 * not the form bean is in update mode.
	 */
	public static void addIDFieldToFormBean(DelugeFormBean delugeFormBean) {
		
		ResourceBundle rb = delugeFormBean.getResourceBundle();
		if(rb==null)
		{
			// A form bean without its own bundle takes the label from the AppMessageResources
			// bundle, so the "zc.formedit.form.id" lookup still has a source.
			rb = ResourceBundle.getBundle("AppMessageResources");
			
		}
		DelugeFormComponentBean sysObj = new NumberComponentBean(PopulationUtil.getMessage(rb,"zc.formedit.form.id", null),"ID");
		sysObj.setDataType("BIGINT"); 
		sysObj.setIsUnique(true);
		sysObj.setSequenceNumber(0);
		sysObj.setComponentType(5);
		((NumberComponentBean)sysObj).setMaxLength(19);
		((NumberComponentBean)sysObj).setDecimalLength(0);
		sysObj.setExLabelName("ID");
		// The column is read from the Fields.defaultFieldColumns entry for "ID" instead of being
		// left for generation.
		sysObj.setColumnName(Fields.defaultFieldColumns.get("ID"));
		PopulationUtil.setTrackingFields(sysObj, delugeFormBean.getAppBean());
		delugeFormBean.addField(sysObj);
	}
	
	/**
	 * Scans every component of the form and returns true only when a single component matches both
	 * the sequence number and the label; a match on just one of the two does not count. labelName
	 * must not be null because equals is called on it, and an empty component map gives false.
	 */
	public static boolean isFieldWithSameSequenceAndLabelExists(FormBean formBean, int seqNum, String labelName){
		HashMap<String, FormComponentBean> formComponents = formBean.getFormComponents();
		for(FormComponentBean formCompBean : formComponents.values()){
			if(formCompBean.getSequenceNumber() == seqNum && labelName.equals(formCompBean.getLabelName())){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Builds a generated whole-number field through BeanCreationUtil with component type 5, then
	 * sets decimal length 0, display type NUMBER and a maximum length of 10, in display column 1
	 * at the caller's sequence number. The data type is taken from DelugeUtil only after those
	 * settings are applied, so it is computed from the finished bean.
	 */
	public static void addNumberFieldToFormBean(DelugeFormBean delugeFormBean, String labelName, String displayName, int seqNo) {

		// The casts below need the factory to return a NumberComponentBean that is also a
		// DelugeFormComponentBean for type 5; any other class raises a ClassCastException.
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(5, labelName, displayName, delugeFormBean, false);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);		
		frmCompBean.setComponentType(5);
		NumberComponentBean frmCompNumBean = ((NumberComponentBean)frmCompBean);
		frmCompNumBean.setDecimalLength(0);
		frmCompNumBean.setDisplayType("NUMBER");
		frmCompNumBean.setMaxLength(10);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		// Only a form bean in update mode also gets the field in its modified-components list; a
		// form being created relies on addField alone.
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	}
	
	/**
	 * Same steps as addNumberFieldToFormBean, but with component type 22 and no type-specific
	 * settings, so the data type depends only on what the factory and the common setters produce.
	 */
	public static void addDateTimeFieldToFormBean(DelugeFormBean delugeFormBean, String labelName, String displayName, int seqNo) {
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(22, labelName, displayName, delugeFormBean, false);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);		
		frmCompBean.setComponentType(22);
		
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	}
	
	/**
	 * Generated users field: a type 30 component that must come back from the factory as a
	 * SystemLookupComponentBean, given display type 100, appearance "1" and the users-field flag
	 * before its data type is derived. The remaining steps and the update-mode registration match
	 * the other generated fields.
	 */
	public static void addUsersFieldToFormBean(DelugeFormBean delugeFormBean, String labelName, String displayName, int seqNo) {
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(30, labelName, displayName, delugeFormBean, false);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);		
		frmCompBean.setComponentType(30);
		((SystemLookupComponentBean)frmCompBean).setDisplayType(100);
		((SystemLookupComponentBean)frmCompBean).setAppearanceType("1");
		
		((DelugeFormComponentBean)frmCompBean).setIsUsersField(true);
		
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(delugeFormBean);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	}
	
	/**
	 * Adds a lookup field pointing at the ID field of refFormBean, taking its label, optional
	 * display name, sequence number and optional one-to-one flag from configObj. "labelName" and
	 * "seqNo" must be present, since getString and getInt throw on absent keys; the display name
	 * falls back to the final, possibly suffixed, label.
	 */
	public static void addSSLookupFieldToFormBean(FormBean refFormBean, DelugeFormBean delugeFormBean, JSONObject configObj) throws DataAccessException, MissingMetaObjectException, Exception {
		String labelName =  configObj.getString("labelName");
		int suffixVal = 1;
		// The suffix is appended to the already suffixed label, not to the original: if "Owner"
		// and "Owner1" both exist, the loop tries "Owner1" and then "Owner12", and stops at the
		// first label the form bean does not have.
		while (delugeFormBean.hasFormComponent(labelName)) {
			labelName = labelName + (suffixVal++);
		}
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(12, labelName, configObj.optString("displayName", labelName), delugeFormBean, false); 
		frmCompBean.setFormBean(delugeFormBean);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);		
		frmCompBean.setComponentType(12);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(configObj.getInt("seqNo"));
		RelatedFormComponentBean relFormCompBean = ((RelatedFormComponentBean)frmCompBean);
		relFormCompBean.setIsLookup(true);
		relFormCompBean.setSelectType(4);		
		relFormCompBean.setDisplayType(100);
		relFormCompBean.setDisplayFields("ID");			
		
	
		// The reference form, the literal field "ID" and the application link name are all taken
		// from refFormBean, so the lookup targets the referenced form's record ID.
		relFormCompBean.setReferenceFormBean(refFormBean); 
		relFormCompBean.setReferenceForm(refFormBean.getFormLinkName());
		relFormCompBean.setReferenceField("ID");
		relFormCompBean.setReferenceApplication(refFormBean.getAppBean().getAppLinkName());
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);	
		// Here the field is added before the update-mode registration, the reverse of the other
		// generated fields; both calls receive the same bean object.
		delugeFormBean.addField(delugeFormCompBean);			
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		
		// The one-to-one flag is set only when the key is present; otherwise the bean keeps
		// whatever the factory gave it.
		if(configObj.has("isonetoonerelation")){
			relFormCompBean.setIsOnetoOneRelation(configObj.getBoolean("isonetoonerelation"));
		}
	}

	/**
	 * Generated link field of component type 39; the caller's linkFieldType goes straight to the
	 * LinkComponentBean, and the remaining steps match the other generated fields.
	 */
	public static void addLinkFieldToFormBean(DelugeFormBean delugeFormBean, int linkFieldType, String labelName, String displayName, int seqNo) {

		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(39, labelName, displayName, delugeFormBean, false);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);		
		frmCompBean.setComponentType(39);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setFormBean(delugeFormBean);
		((LinkComponentBean)frmCompBean).setLinkFieldType(linkFieldType);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	}

	/**
	 * Adds a subform field (type 13) that points at the ID field of refSubFormBean, with display
	 * type 99, select type 4, the subform flag and a null width. Unlike the lookup method, the
	 * application link name comes from the caller rather than from the referenced bean.
	 */
	public static void addSubformParentFieldToFormBean(DelugeFormBean delugeFormBean, DelugeFormBean refSubFormBean, String appLinkName, String labelName, String displayName, int seqNo) {
		
		FormComponentBean frmCompBean = BeanCreationUtil.getFormComponentBean(13, labelName, displayName, delugeFormBean, false);
		frmCompBean.setFieldColumn((byte) 1);
		frmCompBean.setExLabelName(labelName);
		frmCompBean.setDisplayColumn(1);
		frmCompBean.setSequenceNumber(seqNo);
		frmCompBean.setComponentType(13);
		frmCompBean.setFormBean(delugeFormBean);
		RelatedFormComponentBean relFormCompBean = ((RelatedFormComponentBean)frmCompBean);
		relFormCompBean.setDisplayType(99);
		relFormCompBean.setSelectType(4);
		relFormCompBean.setIsSubForm(true);
		relFormCompBean.setWidth(null);
		relFormCompBean.setReferenceForm(refSubFormBean.getFormLinkName());
		relFormCompBean.setReferenceFormBean(refSubFormBean);
		relFormCompBean.setReferenceField("ID");
		relFormCompBean.setReferenceApplication(appLinkName);
		DelugeFormComponentBean delugeFormCompBean = ((DelugeFormComponentBean)frmCompBean);
		delugeFormCompBean.setDataType(DelugeUtil.getDataType(frmCompBean));
		delugeFormCompBean.setAdd(true);
		if(delugeFormBean.isUpdate())
		{	
			delugeFormBean.addModifiedFormComps(delugeFormCompBean);
		}
		delugeFormBean.addField(delugeFormCompBean);
	}
	
	/**
	 * Replaces a field bean with a new bean of the text-like class chosen by newFieldType (1, 3, 4
	 * or 24), copying column name, component type, names, description, id, mandatory, visibility
	 * and encryption flags, sequence number and owning form. Settings outside that list start at
	 * whatever the new bean's constructor gives, and the component type is copied from the old
	 * bean rather than set to newFieldType. Example: newFieldType 3 on a single-line bean yields a
	 * MultiLineComponentBean with the same label and id, while newFieldType 5 returns the original
	 * object.
	 */
	public static FormComponentBean convertBean(FormComponentBean curFormComponentBean, int newFieldType){
		FormComponentBean formComponentBean=null;
		switch(newFieldType){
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
				formComponentBean = new RichTextComponentBean(curFormComponentBean.getDisplayName(), curFormComponentBean.getLabelName());
				break;
			default:
				break;
		}
		// This check repeats the switch cases; for any other type formComponentBean is still null,
		// so the else branch has to return the original before any setter is called.
		if(newFieldType==4||newFieldType==1||newFieldType==3||newFieldType==24)
		{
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
		}
		else
		{
			return curFormComponentBean;
		}
		return formComponentBean;
	}
	
	
	/**
	 * Loads one field's picklist options in a single query: Form_Component rows filtered to
	 * formCompId, joined to their Form for FORM_ID and TABLE_NAME and to all Form_Picklist_Option
	 * columns, with the two joins using different join types. When sortSeq is true the option rows
	 * are ordered by SEQUENCE_NUMBER. The DataObject is returned as the persistence-lite get
	 * produced it.
	 */
	public static DataObject getLinkFieldOptionsDataObject(Long formCompId, boolean sortSeq) throws Exception {
		SelectQuery sq = new SelectQueryImpl(new Table("Form_Component"));
		sq.addSelectColumn(new Column("Form_Picklist_Option", "*"));
		
		sq.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		sq.addSelectColumn(new Column("Form_Component", "FORM_ID"));
		
		sq.addSelectColumn(new Column("Form", "FORM_ID"));
		sq.addSelectColumn(new Column("Form", "TABLE_NAME"));
		sq.setCriteria(ZCCriteria.get(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompId, 0));
		sq.addJoin(new Join("Form_Component", "Form", new String[]{"FORM_ID"}, new String[]{"FORM_ID"}, 2));
		sq.addJoin(new Join("Form_Component", "Form_Picklist_Option", new String[]{"FORM_COMPONENT_ID"},  new String[]{"FORM_COMPONENT_ID"}, 1));
		if(sortSeq) {
			SortColumn sortColumn =new SortColumn(new Column("Form_Picklist_Option", "SEQUENCE_NUMBER"), true);
			sq.addSortColumn(sortColumn);
		}
	    return ZohoCreatorUtil.getPersistenceLite().get(sq);
	}
	
	
	/**
	 * Clears removed link-field options out of record data: for each column name, one UpdateQuery
	 * on tableName sets that column to null in rows whose value matches the removed option ids.
	 * The id array is built once and reused, an empty column set sends no queries, and each
	 * column's update runs as its own call.
	 */
	public static void updateLinkFieldRecords(String tableName, Set<String> formCompColumns,Set<Long> removedOptions) throws Exception {
		Long[] removedOptionsArr = removedOptions.toArray(new Long[removedOptions.size()]); 
		for (String columnName : formCompColumns) {
			UpdateQuery optionsUpdateQuery = new UpdateQueryImpl(tableName);
			optionsUpdateQuery.setCriteria(ZCCriteria.get(Column.getColumn(tableName, columnName), removedOptionsArr, 8));
			optionsUpdateQuery.setUpdateColumn(columnName, null);
			ZohoCreatorUtil.getPersistenceLite().update(optionsUpdateQuery);
		}
	}
	
	/**
	 * Decides whether choice renames must be recorded: true when the field's application has
	 * packages, or when the new sandbox feature is on and the application is an IDE app. A null
	 * field gives false without any lookup; the two rename methods below test the same condition
	 * inline.
	 */
	public static boolean isRenameTrackingNeeded(ZCFormField field) throws Exception
	{
		if(field == null)
		{
			return false; 
		}
	    ZCApplication app = field.getForm().getApplicationMeta(); 
	    if(PackageUtil.hasPackages(app.getApplicationId()) || ( FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId())))
	    {
	    	return true; 
	    }
	    return false; 
	}
	
	/**
	 * Records one old-to-new choice rename for a field. A null formCompId skips both the metadata
	 * lookup and the tracking call; otherwise the field is resolved through MetaManagerBeanImpl,
	 * and tracking happens only when isRenameTrackingNeeded agrees. The rename is sent as a
	 * one-entry map with a third argument of true, which the rename methods below do not pass.
	 */
	public static void trackedRenamedChoices(Long formCompId, String oldValue, String newValue) throws Exception
	{
		boolean needRenameTracking = formCompId == null ? false : isRenameTrackingNeeded(MetaManagerBeanImpl.getInstance().getFormField(formCompId));
	    if(!needRenameTracking)
	    {
	        return;
	    }
	    HashMap<String,String> renameChoiceMap = new HashMap<>();
	    renameChoiceMap.put(oldValue, newValue);
	    FormUtil.trackFieldRenamedChoices(formCompId, renameChoiceMap,true); 
	}
	

	// Implementation of choices in single select fields
	
	public static void updateInlineSingleSelectOptions(Row formComponentRow, DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean) throws Exception
	{
		// A field carrying fieldChoices JSON takes the newer path in
		// updateInlineSingleSelectChoices; only fields without it use the options array below.
		if(relatedFormComponentBean.getFieldChoices() != null)
		{
			updateInlineSingleSelectChoices(formComponentRow, dataObject, relatedFormComponentBean);
			return;
		}
		String[] options = relatedFormComponentBean.getOptions();
		boolean isChoiceRemoved = false;
		Criteria frmCompCriteria = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0); 

		// Choice matching ignores case when feature 305 is enabled and is exact otherwise; each
		// choice method repeats this rule.
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;

		// Renames run before options are re-added because addOrUpdateInlineSingleSelectChoices
		// finds rows by OPTION_VALUE: an unrenamed row would not be found under its new name, so a
		// fresh row would be added and the old one marked -1.
		renameInlineSingleSelectChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isCaseSensitive, false);

		// Repeats are dropped, keeping the first spelling, so the same choice is not numbered
		// twice.
		options = getValidChoices(options,isCaseSensitive);
		// Numbering starts after 0, so the kept options get sequence numbers 1, 2, 3 in submitted
		// order.
		addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow, options,frmCompCriteria, 0); 
		// This older path passes the kept options rather than a list of removed ones, which is why
		// isNewFormBuilder is false; isChoiceRemoved is true when at least one row was marked -1.
		isChoiceRemoved = removeInlineSingleSelectChoices(dataObject, relatedFormComponentBean,options, frmCompCriteria,false);

		// The cleanup acts only on a component in update mode, and may then delete leftover -1
		// rows or schedule their deletion.
		deleteInlineSelectNegativeChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isChoiceRemoved);
	}
	
	/**
	 * Newer path for inline single-select choices. fieldChoices must contain "choices", while
	 * "viewPortCount" defaults to 0 and "importedChoices" is optional. Only the first
	 * viewPortCount choice rows passing the -1 sequence filter are compared with the submitted
	 * choices; rows beyond that window are not dropped, and when anything changed they are
	 * renumbered after the submitted ones. Steps run as validate, rename, collect removed choices,
	 * add or renumber submitted choices, mark removed ones -1, renumber the rest, append imported
	 * choices, then clean up -1 rows.
	 */
	public static void updateInlineSingleSelectChoices(Row formComponentRow, DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean) throws Exception
	{
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;
		Set<String> trimmedImportedChoices = new HashSet<String>();
		
		if(importedChoices != null) {
			for(int i = 0; i < importedChoices.length(); i++) {
				// Imported choices are trimmed, and lower-cased when case is ignored, so they can
				// be compared with stored values normalized the same way further down.
				trimmedImportedChoices.add(isCaseSensitive ? importedChoices.getString(i).trim() : importedChoices.getString(i).toLowerCase().trim());
			}
		}
		
		Criteria frmCompCriteria = new Criteria(new Column("Form_Picklist_Value", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0);

		// Validate the submitted choices against the stored ones before applying changes
		validateSelectFieldChoices(dataObject,relatedFormComponentBean,"Form_Picklist_Value","OPTION_VALUE",frmCompCriteria,isCaseSensitive);
		
		
		// With isNewFormBuilder true, a rename onto a choice that already has a row moves the old
		// row's sequence number to that row and marks the old row -1.
		renameInlineSingleSelectChoices(dataObject, relatedFormComponentBean, frmCompCriteria, isCaseSensitive, true);

		// The LinkedHashSet keeps the submitted order and drops later repeats, so a choice's
		// position in this set becomes its sequence number.
		LinkedHashSet<String> options = getValidChoices(optionsArray,isCaseSensitive);
		List<String> removedChoices = new ArrayList<String>();
		
		Criteria nonNegChoiceCriteria = new Criteria(new Column("Form_Picklist_Value", "SEQUENCE_NUMBER"), -1, 1);
		Iterator<Row> viewPortRows = dataObject.getRows("Form_Picklist_Value", frmCompCriteria.and(nonNegChoiceCriteria));
		// A viewPortCount of 0 makes the loop break on its first pass, so removedChoices stays
		// empty; with viewPortCount 3, only the first three rows are checked, and any of them
		// absent from the submitted choices is collected.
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

		// isAdd is true when a submitted choice needed a new row or brought back a row that was at
		// -1.
		boolean isAdd = addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow,options.toArray(new String[options.size()]),frmCompCriteria, 0);
		
		// Here the removed list itself is passed, hence isNewFormBuilder true; with nothing
		// removed the call is skipped.
		if(!removedChoices.isEmpty()) {
			removeInlineSingleSelectChoices(dataObject, relatedFormComponentBean, removedChoices.toArray(new String[removedChoices.size()]),frmCompCriteria,true);
		}

		// Add Or Update negative choices
		Integer lastSeqNo = options.size();

		// Rows outside the submitted choices, including those beyond the viewport, are renumbered
		// only when something was removed, imported or added; otherwise their numbers stay as they
		// are. Numbering continues after the submitted choices, so with 3 submitted choices the
		// next row gets 4.
		if(removedChoices.size() > 0 || (importedChoices != null && importedChoices.length() > 0) || isAdd) {
			Criteria remainingChoiceCri = new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), options.toArray() ,9);
			remainingChoiceCri = remainingChoiceCri.and(frmCompCriteria).and(nonNegChoiceCriteria);
			Iterator remOptionsRows = dataObject.getRows("Form_Picklist_Value", remainingChoiceCri);

			while (remOptionsRows.hasNext()) {
				Row oldOptionRow = (Row) remOptionsRows.next();
				String option = ((String) oldOptionRow.get("OPTION_VALUE")).trim();
				// A remaining row whose normalized value is among the imported choices is set to
				// -1 instead of being numbered, leaving its numbering to the import step below.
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
			// Imported choices are numbered from lastSeqNo, which the loop above has moved past
			// every remaining row that is not imported: 3 submitted choices and 2 other rows give
			// the first imported choice sequence 6. With imports present the loop above has always
			// run, because its condition includes them.
			addOrUpdateInlineSingleSelectChoices(dataObject, formComponentRow, (String[]) importedChoices.toList().toArray(new String[importedChoices.length()]),frmCompCriteria, lastSeqNo);
		}

		// The cleanup is told a choice was removed only when the viewport check found one; rows
		// set to -1 during rename or import do not count here.
		deleteInlineSelectNegativeChoices(dataObject, relatedFormComponentBean, frmCompCriteria, !removedChoices.isEmpty());
	}
	
	/**
	 * Applies the field's renamed-choices map to Form_Picklist_Value rows, only for a component in
	 * update mode with a non-empty map. Each old name is located with
	 * FormDBQueryUtil.getTrimmedRow under the case rule; if a row already holds the new name, that
	 * row is the one renamed, and in the new builder it takes the old row's sequence number while
	 * the old row is set to -1. The collected old-to-new values are then applied to record data
	 * unless the form is stateless, and renames are tracked for packaged or IDE sandbox apps.
	 */
	public static void renameInlineSingleSelectChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, Criteria frmCompCriteria, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception {
		if(relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty()) {
			
			Map<String,String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
			
			// Insertion order is kept so the record updates run in the same order as the renames.
			Map<String,String> dataChangeMap = new LinkedHashMap<>(); 
			
			// One map is passed to every getTrimmedRow call in this loop.
			Map<String, Long> trimmedOptions = new HashMap<>();
			
			for(String choice : renamedChoicesMap.keySet())
			{							
				Row choiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, "Form_Picklist_Value", "OPTION_VALUE" , trimmedOptions, isCaseSensitive, choice, frmCompCriteria);
				// A rename whose old choice has no row is skipped without error.
				if(choiceRow != null)
				{										
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, "Form_Picklist_Value", "OPTION_VALUE" , trimmedOptions, isCaseSensitive, newChoice, frmCompCriteria);
					
					// Records holding the old value get updated to the new choice
					dataChangeMap.put((String)choiceRow.get("OPTION_VALUE"), newChoice);
					
					// If the matched row holds "crimson" and the new choice is "Crimson", both the
					// old choice's stored value and "crimson" end up mapped to "Crimson".
					if(newChoiceRow != null)
					{
						// The matched row may differ from the new choice only by case; its records are updated too
						if(!newChoice.equals(newChoiceRow.get("OPTION_VALUE").toString())) {
							dataChangeMap.put((String)newChoiceRow.get("OPTION_VALUE"), newChoice);
						}
						if(isNewFormBuilder)
						{
							newChoiceRow.set("SEQUENCE_NUMBER", choiceRow.get("SEQUENCE_NUMBER"));
							choiceRow.set("SEQUENCE_NUMBER", -1);
							dataObject.updateRow(choiceRow);
						}
						// From here the matching row, not the old one, is rewritten to the exact
						// new spelling; the old row keeps its value.
						choiceRow = newChoiceRow;
					}
					choiceRow.set("OPTION_VALUE", newChoice);
					dataObject.updateRow(choiceRow); 
				}
			}
			
			// The field metadata is fetched even when nothing changed, because the tracking check
			// below needs its application.
			ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId());
			
			// Record values are left alone for stateless forms and when no row was renamed.
			if(!dataChangeMap.isEmpty() && !zcfield.getForm().isStatelessForm())
			{
				// While the app bean is being updated, the value changes are handed to the field's
				// FieldChoicesDataHolder instead of being run now.
				if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate())
				{
					FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder();
					FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
					fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
				}
				else
				{
					// Otherwise record values are rewritten at once, one update query per renamed
					// value.
					updateInlineSingleSelectData(dataChangeMap, relatedFormComponentBean.getFormComponentId(), ((RelatedFormComponentBean)relatedFormComponentBean).getOwnerZUID());	
				}
			}	
			ZCApplication app = zcfield.getForm().getApplicationMeta();				
			// Same condition as isRenameTrackingNeeded, evaluated inline.
			if(PackageUtil.hasPackages(app.getApplicationId()) || ( FeatureStatusUtil.isNewSandboxEnabled() && EnvironmentUtil.isIdeApp(app.getApplicationId()))) {
				FormUtil.trackFieldRenamedChoices(((RelatedFormComponentBean)relatedFormComponentBean).getFormComponentId(), renamedChoicesMap);
			}
		}
	}

	/**
	 * Assigns sequence numbers lastSeqNo+1, lastSeqNo+2, and so on to the given options in array
	 * order, creating a Form_Picklist_Value row with STATUS 1 for any option without a row under
	 * frmCompCriteria and renumbering existing ones. Example: lastSeqNo 0 and options A, B, C give
	 * 1, 2, 3, while lastSeqNo 5 gives 6, 7, 8. lastSeqNo is a local copy, so callers do not see
	 * the advanced value, and it must not be null.
	 */
	public static boolean addOrUpdateInlineSingleSelectChoices(DataObject dataObject, Row formComponentRow, String[] options, Criteria frmCompCriteria, Integer lastSeqNo) throws Exception {
		boolean isAdd = false;
		for (int i = 0; i < options.length; i++) {			
			String option = options[i];
			Criteria pickListCriteria = new Criteria(new Column("Form_Picklist_Value", "OPTION_VALUE"), option, 0);
			pickListCriteria = pickListCriteria.and(frmCompCriteria);
			Row formPickListValueRow = dataObject.getRow("Form_Picklist_Value", pickListCriteria); 
			if(formPickListValueRow == null) {
				formPickListValueRow = new Row("Form_Picklist_Value");
				// The new row takes its id from formComponentRow, so that row must already hold
				// FORM_COMPONENT_ID.
				formPickListValueRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
				formPickListValueRow.set("OPTION_VALUE", option);
				formPickListValueRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1)); //Sequence number should start from 1
				formPickListValueRow.set("STATUS", 1);
				dataObject.addRow(formPickListValueRow);
				isAdd = true;
			}
			else {
				// The stored number is read as an Integer; a row at -1 counts as an addition for
				// the caller's renumbering decision.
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
	 * Sets SEQUENCE_NUMBER to -1 on this component's rows selected by the value criterion and the
	 * -1 sequence filter. The new builder passes the choices to drop and the older path the
	 * choices to keep, with the comparator code changing to match. The result is taken from
	 * hasNext before the loop, so it is true exactly when at least one row was marked.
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
		boolean isChoiceRemoved = oldOptionsRows.hasNext();	
		while (oldOptionsRows.hasNext()) {
			Row oldOptionRow = (Row) oldOptionsRows.next();
			oldOptionRow.set("SEQUENCE_NUMBER", -1);
			dataObject.updateRow(oldOptionRow);
		}
		return isChoiceRemoved;
	}

	/**
	 * Rewrites stored record values for renamed inline choices: for each old-to-new pair, one
	 * UpdateQuery on the form's base table sets the field's column to the new value where it
	 * matches the old one, with case sensitivity from feature 305. With ownerZUID set the owner's
	 * persistence is used, otherwise the default one; an empty map sends no queries.
	 */
	public static void updateInlineSingleSelectData(Map<String,String> dataChangeMap, Long formComponentId, Long ownerZUID) throws Exception
	{
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;
		
		ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
		
		String baseTableName = (zcfield.getForm().getTableName());
		String columnName = (zcfield.getColumnName());
		
		Persistence persistence = ownerZUID != null ? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
		
		for(String choice : dataChangeMap.keySet()) {
			String newChoice = dataChangeMap.get(choice);
			
			UpdateQuery updateQuery = new UpdateQueryImpl(baseTableName);			
			
			updateQuery.setUpdateColumn(columnName, newChoice);
			updateQuery.setCriteria(new Criteria(new Column(baseTableName, columnName), choice, 0, isCaseSensitive));
			persistence.update(updateQuery);
		}	
	}
	
	/**
	 * Cleanup of -1 inline choices, acting only for a component in update mode. While the app bean
	 * is being updated it only sets the holder's delete flag, recomputed when a choice was just
	 * removed or the flag is already on, to whether FormDBQueryUtil.getNegativePicklistValuesCount
	 * exceeds ten. Otherwise it deletes at once, but only when a choice was removed in this call
	 * and the count exceeds ten: a count of 11 triggers deletion, 10 does not.
	 */
	public static void deleteInlineSelectNegativeChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean,Criteria frmCompCriteria,boolean isChoiceRemoved) throws Exception
	{
		if(relatedFormComponentBean.getIsUpdate()) {
			if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate())
			{
				FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder();
				FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
				if(isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices())
				{ 
					// Recomputing also turns off a flag set earlier once the count has dropped to
					// ten or below.
					fieldChoicesDataHolder.setDeleteNegativeChoices(FormDBQueryUtil.getNegativePicklistValuesCount(dataObject, frmCompCriteria) > 10);
				}
			}
			else
			{
				if(isChoiceRemoved && FormDBQueryUtil.getNegativePicklistValuesCount(dataObject, frmCompCriteria) > 10)
				{
					// The owner id is passed on as a String, so getOwnerZUID must not return null
					// here.
					deleteInlineSelectNegativeChoices(relatedFormComponentBean.getFormComponentId(), dataObject, ((RelatedFormComponentBean)relatedFormComponentBean).getOwnerZUID().toString());
				}
			}
		}
	}

	/**
	 * Deletes this component's Form_Picklist_Value rows that pass the sequence filter against 0
	 * and the unUsedChoice criterion built from the distinct values read from the form's data
	 * column. For a stateless form no data is read, so usedOptions stays empty. With a DataObject
	 * the rows are deleted from it for the caller to save; with null they are deleted through
	 * persistence directly, under the owner when ownerZUID is set. Failures are logged, not
	 * thrown.
	 */
	public static void deleteInlineSelectNegativeChoices(Long formComponentId, DataObject dataObject, String ownerZUID) {
		
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			
			ZCFormField zcfield = mmb.getFormField(formComponentId);
			
			Set<String> usedOptions = new HashSet<String>();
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
					// Null and empty values are skipped, while whitespace-only values are still
					// collected.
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
	 * Older path for choices kept in a per-field table; fields with fieldChoices JSON go to
	 * updateSingleMultiSelectChoices instead. The table and column come from the reference form
	 * bean for a new field, or from the "referenceFormComponent" and "referenceForm" rows already
	 * loaded into dataObject for an existing one. If the app is being updated and that table has
	 * no definition yet, the options are only stashed in the hidden table holder; otherwise rows
	 * are loaded, renamed, renumbered from 1, the others marked -1, and old -1 rows cleaned up.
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
			
			
			// Finds the referenced component through Form_Select_Option.REF_FORM_COMPONENT_ID;
			// dataObject must already contain these aliased tables, or refFormCompRow is null and
			// the next line throws.
			Row refFormCompRow = dataObject.getRow(referenceFormComponent, new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0), new Join("Form_Select_Option", referenceFormComponent, new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
			
			Row refFormRow = dataObject.getRow(referenceForm, new Criteria(new Column(referenceForm, "FORM_ID"), refFormCompRow.get("FORM_ID"), 0));
			
			tableName = (String) refFormRow.get("TABLE_NAME");
						
			colName = (String) refFormCompRow.get("COLUMN_NAME");
		}

		
		// For a table with no definition yet, no option rows are read or written; the options go
		// into the holder's map under "options", next to any entries already there.
		if(relatedFormComponentBean.getFormBean().getAppBean().isUpdate() && com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(tableName) == null)
		{
			FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder();
			FormTableColumnDetailsHolder formColumnDetailsHolder = (FormTableColumnDetailsHolder) formTableDetailsHolder.getColumnsMap().get(relatedFormComponentBean.getFormComponentId());
			formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldColumnName(colName);
			HashMap<String, String[]> selectFieldDetailsMap = formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() != null ? formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() : new HashMap<String, String[]>();
			selectFieldDetailsMap.put("options", options);
			formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldOptionsData(selectFieldDetailsMap);
			return dataObject;
		}
		boolean isCaseSensitive = FeatureUtil.isFeatureEnabled(305) ? false : true;

		// Rows are loaded into dataObject first because the rename, add and remove steps all look
		// rows up there.
		Map<String,Long> trimmedOptions = updateSingleMultiSelectChoicesDOAndnsFetchTrimmedOptions(dataObject, relatedFormComponentBean, tableName, colName, isCaseSensitive, false);	
		
		renameSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName , trimmedOptions, isCaseSensitive, false);
		
		addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, options, isCaseSensitive, 0L);

		// The older path passes the kept options, so isNewFormBuilder is false.
		removeSingleMultiSelectChoices(dataObject, tableName, colName, options, isCaseSensitive, false);
				
		deleteSingleMultiSelectNegativeChoices(dataObject, relatedFormComponentBean, tableName, colName, options);

		return dataObject; 
	}
		
	/**
	 * Newer path for choices held in a per-field table, following the same steps and viewport rule
	 * as updateInlineSingleSelectChoices, but with SEQUENCE_NUMBER handled as Long and no
	 * component filter on the table's rows. It also stores the JSON's "initialValues" on the bean,
	 * or null when that key is absent.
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

		// The table's rows are merged into dataObject before validation because
		// validateSelectFieldChoices reads the rows beyond the viewport from dataObject.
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
		
		// The Long -1L matches how SEQUENCE_NUMBER is read from this table elsewhere in this
		// class.
		Criteria nonNegChoiceCriteria = new Criteria(new Column(tableName, "SEQUENCE_NUMBER"), -1L, 1);
		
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
		
		// isAdd is true when a choice got a new row or a row at -1 was brought back.
		boolean isAdd = addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, options.toArray(new String[options.size()]), isCaseSensitive, 0L);

		if(!removedChoices.isEmpty()) {
			// The removed list itself is passed, so isNewFormBuilder is true.
			removeSingleMultiSelectChoices(dataObject, tableName, colName, removedChoices.toArray(new String[removedChoices.size()]), isCaseSensitive, true);
		}

		
		// Add Or Update negative choices
		Long lastSeqNo = (long)options.size();

		// Same renumbering rule as the inline path: with 3 submitted choices the other rows get 4,
		// 5 and so on, except those matching imported choices, which are set to -1L.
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
			// Imported choices continue the numbering from where the loop above stopped.
			addOrUpdateSingleMultiSelectChoices(dataObject,relatedFormComponentBean, tableName, colName, trimmedOptions, (String[]) importedChoices.toList().toArray(new String[importedChoices.length()]), isCaseSensitive, lastSeqNo);
		}

		
		// The cleanup receives the deduplicated submitted choices as the values to keep.
		deleteSingleMultiSelectNegativeChoices(dataObject, relatedFormComponentBean, tableName, colName, options.toArray(new String[options.size()]));
		return dataObject; 
	}
	
	/**
	 * Merges every row of the option table, read through the owner's persistence, into dataObject,
	 * sorted by SEQUENCE_NUMBER for the new builder, and returns a map from each normalized value
	 * (trimmed, lower-cased when case is ignored) to the row's tableName_PK. Two rows that
	 * normalize alike share one key and the row read later wins, e.g. "Red" and "red " both become
	 * "red" when case is ignored. Every row needs a non-null value in colName, or trim throws.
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
			option = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
			trimmedOptions.put(option, ((Long)optionRow.get(tableName + "_PK")));
		}
		return trimmedOptions;
	}
	
	/**
	 * Applies the renamed-choices map to the option table for a component in update mode. When a
	 * different row already holds the new name, the two are merged: if the field's relation table
	 * references that row, correctionMethod moves references between them, otherwise the row
	 * holding the new name is deleted. The surviving row is rewritten to the exact new value and,
	 * in the new builder, keeps the renamed choice's old sequence number. Renames are tracked for
	 * packaged or IDE sandbox apps.
	 */
	public static void renameSingleMultiSelectChoices(DataObject dataObject, RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Map<String,Long> trimmedOptions, boolean isCaseSensitive, boolean isNewFormBuilder) throws Exception
	{
		if(relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty())
		{	
			Map<String,String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
			
			ZCFormField zcfield = MetaManagerBeanImpl.getInstance().getFormField(relatedFormComponentBean.getFormComponentId());
			
			// The relation table read here holds the references checked and moved below.
			String relTableName = zcfield.getFormSelectOptionEntity().getTableName();
			
			for(String choice : renamedChoicesMap.keySet())
			{
				Row choiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, tableName, colName , trimmedOptions, isCaseSensitive, choice, null);
				if(choiceRow != null)
				{
					String newChoice = renamedChoicesMap.get(choice);
					Row newChoiceRow = FormDBQueryUtil.getTrimmedRow(dataObject, tableName, colName , trimmedOptions, isCaseSensitive, newChoice, null);
					// Skipped when no row holds the new name or both lookups return the same row.
					if(newChoiceRow != null && !choiceRow.equals(newChoiceRow))
					{	
						// The old sequence number is saved before either row can be dropped.
						Long oldSeqNo = (Long)choiceRow.get("SEQUENCE_NUMBER");
						if(!zcfield.getForm().isStatelessForm() && FormDBQueryUtil.hasRowWithValue(relTableName, tableName +"_PK", newChoiceRow.get(tableName +"_PK")))
						{			
							// Argument order matters: the row holding the new name is passed as
							// the existing choice and the renamed row as the newly added one, so
							// type 1 keeps the row holding the new name and type 2 keeps the
							// renamed row.
							int correctionType = correctionMethod(relatedFormComponentBean.getOwnerZUID(), (Long)newChoiceRow.get(tableName +"_PK"),  (Long)choiceRow.get(tableName +"_PK"), zcfield.getForm().getTableName(), tableName, relTableName, colName);
							
							// Types 0 and 1 both continue with the row holding the new name; in
							// the new builder the renamed row is also removed from dataObject.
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
								// For type 2, correctionMethod deletes the other option row
								// through the owner's persistence, and this removes it from
								// dataObject as well.
								dataObject.deleteRow(newChoiceRow);
							}
						}
						else
						{
							// With no referencing records, or on a stateless form, the row holding
							// the new name is deleted at once through the default persistence, not
							// the owner's.
							PopulationUtil.getPersistence().delete(newChoiceRow);
							if(isNewFormBuilder)
							{
								dataObject.deleteRow(newChoiceRow);
							}
						}
						
						if(isNewFormBuilder)
						{
							// The survivor takes the renamed choice's place in the order.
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
	 * Adds or renumbers the given choices in array order starting after lastSeqNo, and returns
	 * true when a row was created or revived from -1. Each choice is looked up twice in
	 * dataObject, once under the case rule and once with the case flag true, so exitOptionRow2 is
	 * set only for a match in the same case. When the first lookup finds nothing, the
	 * trimmedOptions map can still find the row by its normalized value.
	 */
	public static boolean addOrUpdateSingleMultiSelectChoices(DataObject dataObject,RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Map<String,Long> trimmedOptions, String[] options, boolean isCaseSensitive, Long lastSeqNo) throws Exception
	{
		boolean isAdd = false;
		for(int i = 0; i < options.length; i++)
		{
			String option = options[i];

			Row exitOptionRow = dataObject.getRow(tableName, new Criteria(new Column(tableName, colName), option, 0,isCaseSensitive));
			Row exitOptionRow2 = dataObject.getRow(tableName, new Criteria(new Column(tableName, colName), option, 0, true));

			if(exitOptionRow == null) {
				String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
				if(trimmedOptions.containsKey(trimmedOption)) {
					exitOptionRow = dataObject.getRow(tableName, ZCCriteria.get(new Column(tableName, tableName + "_PK"), trimmedOptions.get(trimmedOption), 0));
					// A row found by its trimmed value is rewritten to the submitted spelling and
					// counted as a same-case match, e.g. stored "Red " with submitted "Red"; when
					// case is ignored and the trimmed texts differ in case, it is left for the
					// checks below.
					if(isCaseSensitive || option.trim().equals(((String)exitOptionRow.get(colName)).trim())) {
						exitOptionRow.set(colName, option);
						exitOptionRow2 = exitOptionRow;
					}
				}
			}
			
			if(exitOptionRow != null)
			{	

				// The found row differs from the submitted choice only in case.
				if(exitOptionRow2 == null) {
					// Creator5 apps take the new spelling without any check.
					if(ZohoCreatorUtil.isCreator5App(relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName())) {
						exitOptionRow.set(colName, option);
					}
					else {
						// With changeSimilarChoices 0 the new spelling is refused when the
						// relation table has a row for this option: stored "red" with records and
						// submitted "Red" at index 2 throw
						// CaseSensitiveOptionUpdatePopup_SEP_{"newValue":"Red","existingValue":"red","row":2}.
						// Value 1 overwrites without a check, and any other value keeps the stored
						// spelling while still renumbering the row.
						if(relatedFormComponentBean.getChangeSimilarChoices() == 0) {
							// Ask the user before changing a choice that already has records
							if(!relatedFormComponentBean.getFormBean().isStatelessForm()) {
								// Form_Select_Option for this component must be in dataObject,
								// since its TABLE_NAME names the relation table queried next.
								Row relTableNameRow = dataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
								String relTableName = (String) relTableNameRow.get("TABLE_NAME");
								SelectQuery recordQuery = new SelectQueryImpl(new Table(relTableName));
								recordQuery.addSelectColumn(new Column(null, "*"));
								recordQuery.setCriteria(new Criteria(new Column(relTableName, (tableName + "_PK")), exitOptionRow.get(tableName + "_PK"), 0));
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
				// The stored number is read as a Long; a row at -1L counts as an addition.
				if(((Long) exitOptionRow.get("SEQUENCE_NUMBER")) == -1L) {	
					isAdd = true;
				}
				exitOptionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1));
				dataObject.updateRow(exitOptionRow);
			}
			else
			{
				// Only the value and sequence number are set on the new row here.
				Row optionRow = new Row(tableName);
				optionRow.set(colName, option); 
				optionRow.set("SEQUENCE_NUMBER", (lastSeqNo = lastSeqNo + 1));
				dataObject.addRow(optionRow); 
				isAdd = true;
			}
		}
		return isAdd;
	}
	
	
	/**
	 * Sets SEQUENCE_NUMBER to -1L on option rows selected by value under the case rule. The new
	 * builder passes the choices to drop and the older path the choices to keep, with the
	 * comparator code changing to match; unlike the inline version, rows already at -1 are not
	 * filtered out first.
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
	 * Cleans up old -1 choices of the per-field table, only for component types 12 or 13 in update
	 * mode. It counts rows passing the sequence filter against 0 with a fresh query through the
	 * owner's persistence and acts only above ten: 11 such rows lead to deletion, 10 do not. The
	 * rows deleted from dataObject must meet all three criteria, built from the kept options, the
	 * option keys that records still reference, and SEQUENCE_NUMBER -1L. Failures are logged, not
	 * thrown.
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
				
				DataObject sequenceDO = PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(sequenceQuery);
				
				// Remove negative options only when more than 10 of them exist
				if(!sequenceDO.isEmpty() && sequenceDO.size(tableName) > 10)
				{
					MetaManagerBean mmb = MetaManagerBeanImpl.getInstance(); 
					
					ZCFormField zcfield = mmb.getFormField(relatedFormComponentBean.getFormComponentId());
					
					List relPresentedRowOptions = new ArrayList<>();
					
					// For stateless forms relPresentedRowOptions stays empty.
					if(!zcfield.getForm().isStatelessForm())
					{
						Row formSelectRow = dataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
						
						String relTableName = (String) formSelectRow.get("TABLE_NAME");
						SelectQuery oldOptionsQuery = new SelectQueryImpl(new Table(relTableName));
						oldOptionsQuery.addSelectColumn(new Column(null , "*"));
						// The joined result is read for its option-table rows, whose keys are
						// collected as the options that records still use.
						oldOptionsQuery.addJoin(new Join(relTableName, tableName, new String[]{tableName+"_PK"}, new String[]{tableName+"_PK"}, 1));
						
						DataObject relTableDO = PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(oldOptionsQuery);
						
						Iterator relPresentedRows = relTableDO.getRows(tableName);
						while(relPresentedRows.hasNext())
						{
							Row relPresentedRow = (Row) relPresentedRows.next();
							
							relPresentedRowOptions.add(relPresentedRow.get(tableName + "_PK"));
						}
					}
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
			
			if(existingChoicesCount >= newlyAddedChoiceCount)
			{	
				// The surviving side's base-record keys form the criterion that picks which of the
				// other side's relation rows are re-pointed.
				List<Long> existingChoicesUniquePKList = ZohoCreatorUtil.getUniqueIDList(existingChoiceDO, relTableName, baseTablePKName);
				
				Iterator newlyAddedChoicesRows = newlyAddedChoiceDO.getRows(relTableName, new Criteria(new Column(relTableName, baseTablePKName), existingChoicesUniquePKList.toArray(), 9));
				
				while(newlyAddedChoicesRows.hasNext())
				{
					Row newlyAddedChoiceRow = (Row) newlyAddedChoicesRows.next();
					newlyAddedChoiceRow.set(refTablePKName, existingChoicePkId);
					newlyAddedChoiceDO.updateRow(newlyAddedChoiceRow);
				}
				// Deleting the new choice's option row and saving the re-pointed rows happen in
				// one update of newlyAddedChoiceDO.
				newlyAddedChoiceDO.deleteRows(refTableName, new Criteria(new Column(refTableName, refTablePKName), newlyAddedChoicePkId, 0));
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
				// Before the existing option row is deleted, the surviving row copies its sequence
				// number and value, so the field keeps the original spelling in its original
				// place.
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
	 * Runs updateInitialValue for every component with no DataObject, so each component that
	 * qualifies reads its select-option data with its own query; a null or empty map does nothing.
	 */
	public static void updateInitialValue(HashMap<String, FormComponentBean> formComponents)
	{
		if(formComponents != null && formComponents.size() > 0)
		{
			Iterator<FormComponentBean> fieldNamesList = formComponents.values().iterator();
			while(fieldNamesList.hasNext())
			{
				FormComponentBean formComponentBean = fieldNamesList.next();	
				updateInitialValue(formComponentBean, null);
			}
		}
	}
	
	/**
	 * Writes IS_INITIAL_VALUE on the option rows of a select field: only component type 13 with
	 * select type 1 is handled, and a new field with no initial values is skipped, while an
	 * updated field with none still runs and sets the flag false on the rows read. The referenced
	 * component row comes from a query when dataObj is null, or from dataObj using the
	 * "referenceFormComponent" alias for updated fields. Errors, including a failed cast or a null
	 * row, are logged and not thrown.
	 */
	public static void updateInitialValue(FormComponentBean formComponentBean, DataObject dataObj)
	{
		try
		{
			if (formComponentBean.getComponentType() != 13) {
	            return;
	        }
	        RelatedFormComponentBean refformComponentBean = (RelatedFormComponentBean) formComponentBean;
	        if (refformComponentBean.getSelectType() != 1) {
	            return;
	        }
	        if (!refformComponentBean.getIsUpdate() && refformComponentBean.getInitialValues().length == 0) {
	        	return;
	        }
	        Persistence per = PopulationUtil.getPersistence();
	        Row formCompRow;
	        Criteria formCompCri = ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), refformComponentBean.getFormComponentId(), 0);
	        if (dataObj == null) {
	            SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
	            selectQuery.addSelectColumn(new Column("Form_Select_Option", "OPTION_ID"));
	            selectQuery.addSelectColumn(new Column("Form_Select_Option", "FORM_COMPONENT_ID"));
	            selectQuery.addSelectColumn(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
	            selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
	            selectQuery.addSelectColumn(new Column("Form_Component", "FORM_ID"));
	            selectQuery.addSelectColumn(new Column("Form_Component", "COLUMN_NAME"));
	            selectQuery.setCriteria(formCompCri);
	            selectQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, 2));
	            DataObject obj = per.get(selectQuery);
	            formCompRow = obj.getFirstRow("Form_Component");
	        } else {
	            String tableName = refformComponentBean.getIsUpdate() ? "referenceFormComponent" : "Form_Component";
	            Row formSelectOptionRow = dataObj.getRow("Form_Select_Option",formCompCri);
	            formCompRow = dataObj.getRow(tableName,ZCCriteria.get(new Column(tableName, "FORM_COMPONENT_ID"),formSelectOptionRow.get("REF_FORM_COMPONENT_ID"), 0));
	        }
	        Long relFormId = (Long) formCompRow.get("FORM_ID");
	        String refFieldname = (String) formCompRow.get("COLUMN_NAME");
	        // The option table name is built from the form id: FORM_ID 42 gives "t_42".
	        String refTablename = "t_" + relFormId;
	        // Rows are written directly when the app is not being updated or the table already has
	        // a definition; otherwise the values go into the hidden holder's select-options map,
	        // which must already exist, such as the one set by updateSingleMultiSelectOptions.
	        if (!refformComponentBean.getFormBean().getAppBean().isUpdate() || com.adventnet.db.persistence.metadata.util.MetaDataUtil.getTableDefinitionByName(refTablename) != null) {
	        	// When isListInitialValueColumnPresent reports false, alterqueryForInitialValue
	        	// runs on the table before any row is set.
	        	if(!ZohoCreatorUtil.isListInitialValueColumnPresent(refTablename))
	        	{
	        		ZohoCreatorUtil.alterqueryForInitialValue(per,refTablename);
	        	}
	        	
	            SelectQuery relTabQuery = new SelectQueryImpl(new Table(refTablename));
	            relTabQuery.addSelectColumn(new Column(null, "*"));
	            // Rows are selected by comparing SEQUENCE_NUMBER with -1.
	            relTabQuery.setCriteria(ZCCriteria.get(new Column(refTablename, "SEQUENCE_NUMBER"), -1, 5));
	            DataObject dobj = per.get(relTabQuery);
	            Iterator optionrows = dobj.getRows(refTablename);
	            List<String> initialArr = Arrays.asList(refformComponentBean.getInitialValues());
	            while (optionrows.hasNext()) {
	                Row opRow = (Row) optionrows.next();
	                String option = (String) opRow.get(refFieldname);
	                // Matching is exact against the bean's initial values, with no trimming or
	                // case folding.
	                if (initialArr.contains(option)) {
	                    opRow.set("IS_INITIAL_VALUE", Boolean.TRUE);
	                } else {
	                    opRow.set("IS_INITIAL_VALUE", Boolean.FALSE);
	                }
	                dobj.updateRow(opRow);
	            }
	            // All flags are saved in one update of the loaded DataObject.
	            per.update(dobj);
	        } else {
	            FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean) refformComponentBean.getFormBean()).getDDLFormTableDetailsHolder();
	            FormTableColumnDetailsHolder formColumnDetailsHolder = (FormTableColumnDetailsHolder) formTableDetailsHolder.getColumnsMap().get(refformComponentBean.getFormComponentId());
	            formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData().put("initialValues", refformComponentBean.getInitialValues());
	        }
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, "Exception while updating Initial values for Multiselect/Checkbox", ex);
		}
	}
	
	/**
	 * Drops repeated choices while keeping the first spelling and the original order; repeats are
	 * judged after lower-casing when case is ignored, and nothing is trimmed. Example: ["Red",
	 * "red", "Blue"] gives ["Red", "Blue"] when case is ignored and all three when it is not.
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
	 * Same rule for a JSON array; the LinkedHashSet keeps first-seen order, which callers use as
	 * sequence order.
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

	/*
	 * This function will do all the validations required for single/multi select
		fields
	*/

	public static void validateSelectFieldChoices(DataObject dataObject,RelatedFormComponentBean relatedFormComponentBean, String tableName, String colName, Criteria frmCompCriteria, boolean isCaseSensitive) throws Exception {
		JSONObject fieldChoices = relatedFormComponentBean.getFieldChoices();
		JSONArray optionsArray = fieldChoices.getJSONArray("choices");
		int viewPortCount = fieldChoices.has("viewPortCount") ? fieldChoices.getInt("viewPortCount") : 0;
		JSONArray importedChoices = fieldChoices.has("importedChoices") ? fieldChoices.getJSONArray("importedChoices") : null;
		String seqNoCol =  "SEQUENCE_NUMBER";

		// The multi-select caller passes a null frmCompCriteria, while the inline caller passes
		// the component filter, which is then combined with the sequence filter.
		Criteria nonNegChoiceCriteria = ZCCriteria.get(new Column(tableName, seqNoCol), -1, 1);

		if(frmCompCriteria != null) {
			nonNegChoiceCriteria = frmCompCriteria.and(nonNegChoiceCriteria);
		}
		
		int maxLength = relatedFormComponentBean.getMaxLength();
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
		
		Iterator<Row> unloadedChoiceRows = dataObject.getRows(tableName, nonNegChoiceCriteria);
		int currentViewPortCount = 0;
		while(unloadedChoiceRows.hasNext()) {
			// The first viewPortCount rows are skipped because the submitted choices already stand
			// for them.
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
		
		if(isSingleSelect && importedChoices != null) {
			for (int i = 0; i < importedChoices.length(); i++) {
				if(importedChoices.getString(i).length() > maxLength) {
					throw new Exception("MAXCHARLIMIT");
				}
			}
		}
	}
}
