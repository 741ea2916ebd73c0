/*
 * Reads the records of one form and turns each into a map from field label to a value for display,
 * keyed by the record's link id. Two read paths exist. getAllRecordsMap and getRecordMap load a
 * DataObject through getRecordDataObj, then walk the form's fields with getColumnValue, which
 * takes each value from getValueFromRowBasedOnCompType. getAllRecords instead builds a RecordQuery
 * with getRecQuery and reads its records with getRecColumnValue. Both paths share the per-instance
 * user-name cache and the lookup-id flag. The setters must be called before a read for their flags
 * to take effect.
 */
package com.zoho.creator.live.transformers;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.OrgUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.api.ApiUtil;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.operator.MultiSelectOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpaimpl.util.EARInternalUtil;
import com.zoho.creator.deluge.util.ComponentUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.iengine.dao.datasource.ZCDataSource;
import com.zoho.creator.ipaas.creatorutil.ModuleUtil;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance keeps caches and results between calls, so the setters apply to every later read on
 * the same instance.
 */
public class FormBaseRecords {
	
	/**
	 * Filters the DataObject read only when recordIdList is null, because getRecordDataObj checks
	 * the id list first.
	 */
	private Criteria criteria = null;
	private ZCAccount zcAccount;
	private ZCForm form;
	/**
	 * Cache of user id to user name, keyed by the form component id of a user field. It is filled
	 * on the first lookup of each field and kept for the instance's lifetime.
	 */
	private Map<Long, Map> userMapList = new HashMap<>();
	/**
	 * When true, select and lookup fields yield referFieldValue instead of displayValue in
	 * getValueFromRowBasedOnCompType.
	 */
	private boolean isLookupID;
	private static Logger logger = Logger.getLogger(FormBaseRecords.class.getName());
	
	/**
	 * Null means no record-id filter. When set, it narrows both the DataObject read and the
	 * RecordQuery.
	 */
	private List<String> recordIdList;
	/**
	 * Component type codes to skip in both getColumnValue overloads. getRecColumnValue does not
	 * consult this list.
	 */
	private List<Integer> ignoreFieldList = new ArrayList<>();
	/**
	 * When true, composite fields return a CompositeData object, and their joined text goes into
	 * compositeFieldsStringValue.
	 */
	private boolean isCompositeDataNeeded;
	/**
	 * Record link id mapped to (composite field label mapped to joined text). It is filled as a
	 * side effect of reads while isCompositeDataNeeded is true.
	 */
	private Map<Long, Map<String, String>> compositeFieldsStringValue = new HashMap<>();
	/**
	 * Read only by getRecordMap, where false stops subform rows from being expanded.
	 */
	private boolean isSubFormDataNeeded = true;

	public boolean isDefaultValue() {
		return isDefaultValue;
	}

	public void setDefaultValue(boolean isDefaultValue) {
		this.isDefaultValue = isDefaultValue;
	}

	/**
	 * When true, a field with no stored value gets the field's default for execution instead of an
	 * empty string.
	 */
	private boolean isDefaultValue;

	/**
	 * The account is taken from MetaManagerBeanImpl at construction time, not at read time.
	 */
	public FormBaseRecords(ZCForm form,List<String> recordIdList) throws Exception {
		this.recordIdList = recordIdList;
		this.form=form;
		zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
	}
	
	/**
	 * The single id is wrapped in a new ArrayList, so the instance holds a list of its own.
	 */
	public FormBaseRecords(ZCForm form,String recordId) throws Exception {
		this(form,new ArrayList<String>(List.of(recordId)));
	}
	
	/**
	 * Passing a null id list makes getRecordDataObj fall through to this criteria.
	 */
	public FormBaseRecords(ZCForm form,Criteria criteria,List<Integer> ignoreFieldList) throws Exception {
		this(form,(List)null,ignoreFieldList);
		this.criteria = criteria;
	}
	
	/**
	 * Replaces the default empty ignore list with the caller's list, which then must not be null,
	 * because the read loops call contains on it.
	 */
	public FormBaseRecords(ZCForm form,List<String> recordIdList,List<Integer> ignoreFieldList) throws Exception {
		this(form,recordIdList);
		this.ignoreFieldList = ignoreFieldList;
	}
	
	
	/**
	 * With no ids and no criteria, getRecordDataObj passes null criteria, so every row the fetch
	 * returns is read.
	 */
	public FormBaseRecords(ZCForm form) throws Exception {
		 zcAccount = MetaManagerBeanImpl.getInstance().getAccount();
		 this.form=form;
	}
	
	/**
	 * Subform fields are expanded one level, because getColumnValue is called with isParentForm
	 * false.
	 */
	public Map<String, Map<String, Object>> getAllRecordsMap() throws Exception {
        Map<String, Map<String, Object>> mapObj = new HashMap<>();
        DataObject dataObject = getRecordDataObj();    
        Iterator<Row> tableRowItr = dataObject.getRows(form.getTableName());
        String dateFormat = form.getApplication().getDateFormat();
        String timeZone   = form.getApplication().getTimeZone();
        while(tableRowItr.hasNext()) {
            Row tableRow = tableRowItr.next();
            Long recordId  = (Long) tableRow.get(DataModelConstants.COLUMN_RECORDLINKID);
            // A field error is logged and rethrown by getColumnValue, so one bad field fails the
            // whole call.
            Map<String, Object> recordMap = getColumnValue(form.getFormFields(),dataObject,tableRow,false,timeZone,dateFormat);
            mapObj.put(recordId.toString(), recordMap);
        }
        return mapObj;
    }
	
	
	
	
	public boolean isLookupID() {
		return isLookupID;
	}

	public void setLookupID(boolean isLookupID) {
		this.isLookupID = isLookupID;
	}

	/**
	 * paramMap keys read: subFormId (a Long), zcSubForm, modifiedTime, startIndex, limit and
	 * recordProperties. isParentForm is also written into it. Any exception is logged and the map
	 * built so far is returned, so a failure yields a partial or empty map rather than an error.
	 */
	public Map<String, Map<String, Object>> getAllRecords(Map paramMap) throws com.adventnet.persistence.DataAccessException, MetaDataException, MissingMetaObjectException, JSONException, Exception {
		Map<String,Map<String,Object>> rowMap = new HashMap<String, Map<String,Object>>();
		try{
		RecordQuery recQuery = RecordQuery.getInstance(form.getFormId());
		 FormField fc = null;
		FieldCriteria fcr = null;
		// Both keys must be present for a subform read. Otherwise the form's own fields are read.
		boolean isSubForm = paramMap.get("subFormId") != null && paramMap.get("zcSubForm") != null;
		try{
		if(isSubForm){
			@SuppressWarnings({ "unchecked"})
			List<Long> subFldList = (List<Long>) getRecQuery(((ZCForm)paramMap.get("zcSubForm")).getFormFields(),recQuery,true);
			// Selects the subform's value fields through a relationship path of the subform field
			// id. The id is parsed from its string form here, but the next line casts it, so it
			// must already be a Long.
			recQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{(Long) Long.parseLong(""+paramMap.get("subFormId"))}),subFldList.toArray(new Long[subFldList.size()])));
			fc = FormField.getInstance((Long) paramMap.get("subFormId"));
			// Limits a subform read to parent records that have at least one subform row.
			fcr =  new FieldCriteria(fc, null, MultiSelectOperator.IS_NOT_EMPTY);
		}
		else{
			recQuery.addSelectField(((FormFieldSet)( getRecQuery(form.getFormFields(),recQuery,false))));
		}
		if(paramMap.get("modifiedTime") != null) 
		{
			 fc = FormField.getInstance(form.getFormComponentByLabelName(DataModelConstants.LABEL_MODIFIEDTIME).getFormComponentId());
			 FieldCriteria modifiedTimeCriteria = new FieldCriteria(fc, paramMap.get("modifiedTime"),BasicFieldOperator.GREATER_EQUAL);
			 // In a subform read, the modified-time criterion is ANDed with the not-empty
			 // criterion.
			 fcr = isSubForm ? modifiedTimeCriteria.and(fcr) : modifiedTimeCriteria;
		}
		if(recordIdList != null) 
		{
			 fc = FormField.getInstance(form.getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId());
			 // The record ids are matched with IN on the record link id field.
			 FieldCriteria recIdCriteria = new FieldCriteria(fc, AppCreatorUtil.getPrimitiveStringArray(recordIdList),BasicFieldOperator.IN);
			 fcr = isSubForm ? recIdCriteria.and(fcr) : recIdCriteria;
		}
		if(fcr != null)
		{
		recQuery.setCriteria(fcr);
		}
		// Paging applies only when both startIndex and limit are given. Each is parsed from its
		// string form.
		if(paramMap.get("startIndex") != null && paramMap.get("limit") != null)
		{
			recQuery.setRange(Integer.parseInt(""+paramMap.get("startIndex")), Integer.parseInt(""+paramMap.get("limit")));
		}
		 // Results are ordered on the record link id field, with the flag Boolean.FALSE.
		 SortField sortField = SortField.getInstance(FormField.getInstance(form.getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId()),Boolean.FALSE);
		recQuery.addSortField(sortField);
		}
		catch(Exception e)
		{
			// A failure while building leaves the query partly built, and it is still run below.
			logger.log(Level.SEVERE,"Exception in RecordQuery::::::",e);
		}
		// Logs the full query at SEVERE level on every call.
		logger.log(Level.SEVERE,"***********RECORDQUERY**********"+recQuery.toString());
		QueryManager qMgr = QueryManager.getInstance();
		RecordSet recSet = qMgr.getRecordSet(recQuery);
		com.zoho.creator.cpa.interfaces.Record rec = null;
		try{
			 Iterator<Optional<com.zoho.creator.cpa.interfaces.Record>> recIter = recSet.getRecords();
			 while (recIter.hasNext()) {
			  Optional<com.zoho.creator.cpa.interfaces.Record> optRecord = recIter.next();
			if(optRecord.isPresent()){
              rec = optRecord.get();
				// Holds the component id of the record link id field, not a record id.
				// rec.getValue(recordId) reads the record's actual id.
				Long recordId = ((Long) form.getFormComponentByLabelName(DataModelConstants.LABEL_RECORDLINKID).getFormComponentId()) ;
				Map<String,Object> recordMap = new HashMap<String, Object>();
				try{
				if(isSubForm){
					com.zoho.creator.cpa.interfaces.Record childRec;
					Iterator<com.zoho.creator.cpa.interfaces.Record> childRecIter = rec.getRelatedRecords(Long.valueOf(Long.parseLong(""+paramMap.get("subFormId"))));
					while(childRecIter.hasNext()){
					try{
						// Mutates the caller's paramMap, so the flag stays set after this method
						// returns.
						paramMap.put("isParentForm", true);
						childRec = childRecIter.next();
				    	recordMap = getRecColumnValue(childRec, ((ZCForm)paramMap.get("zcSubForm")).getFormFields(),paramMap);
				    	// Each subform row records the id of its parent record.
				    	recordMap.put("PARENT_ID", ""+rec.getValue(recordId));//here - PARENT_ID is the parent record id
						// Subform rows from every parent go into one map, keyed by the row's own
						// record link id. Each key is assumed to be unique.
						rowMap.put(""+recordMap.get(DataModelConstants.LABEL_RECORDLINKID), recordMap);
					}
					catch(Exception e)
					{
						logger.log(Level.SEVERE,"Exception in childRecIteration : : : ",e);
					}
					}
				}
				else{	
					// Tells getRecColumnValue to expand subform fields for top-level records.
					paramMap.put("isParentForm", false);
					recordMap = getRecColumnValue(rec, form.getFormFields(),paramMap);
					// Top-level records are keyed by their record link id. A later record with the
					// same id replaces an earlier one.
					rowMap.put(rec.getValue(recordId).toString(), recordMap);
				}
			}
			catch(Exception e){
				logger.log(Level.SEVERE,"Exception in recIteration : : : ",e);
			}
			}

		}
	
		}
		catch(Exception testex)
		{
			logger.log(Level.SEVERE,"Exception in getRecords :: : ::",testex);
		}
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Exception in getAllRecords::::",ex);
		}
		return rowMap;
	}
	
	/**
	 * Collects the component ids of the value fields. At top level (isParentForm false), each
	 * subform field also adds its own select field set, and a FormFieldSet is returned. When
	 * called for a subform (true), the raw List<Long> is returned. On any error it logs and
	 * returns null, which the caller then fails on.
	 */
	private Object getRecQuery(Iterator<ZCFormField> formFieldsItr,RecordQuery recQuery,Boolean isParentForm) throws com.adventnet.persistence.DataAccessException, MetaDataException, MissingMetaObjectException, JSONException, Exception {
		ZCFormField formField;
		Object retQuery = null;
		try{
		long fcId;
		List<Long> fldList = new ArrayList<>();
		FormFieldSet ffs = null;
		while(formFieldsItr.hasNext()) {
			 formField = formFieldsItr.next();
			 fcId = formField.getFormComponentId();
			 if (formField.isValueField()) {
				fldList.add(fcId);
			 }	
			 // Recursing with true means nested subforms inside a subform are not selected.
			 if (formField.isSubForm() && !isParentForm){
				 ZCForm refForm = formField.getRefForm();
		    	 @SuppressWarnings({ "unchecked"})
                List<Long> subFldList = (List<Long>) getRecQuery(refForm.getFormFields(),recQuery,true);
			    	 recQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{fcId}),subFldList.toArray(new Long[subFldList.size()])));
				 }
			 }
		if(!isParentForm)
		{
			ffs=FormFieldSet.getInstance( fldList.toArray(new Long[fldList.size()]));
			retQuery=ffs;
		}
		else
		{
			retQuery=fldList;		
		}
		}
		catch(Exception e1)
		{
			logger.log(Level.SEVERE,"Exception in getREcQuery ::: ::",e1);
		}
		return retQuery;
	}
	
	@SuppressWarnings("rawtypes")
	private Map<String,Object> getRecColumnValue(com.zoho.creator.cpa.interfaces.Record rec, Iterator<ZCFormField> formfieldsItr,Map paramMap) {
	ZCFormField formField;
	Map<String,Object> recordMap = new HashMap<String, Object>();
	long fcId;
	String labelName;
	String colName;
	Object val;
	while(formfieldsItr.hasNext()) {
	try{
		formField  = formfieldsItr.next();
		fcId = formField.getFormComponentId();
		labelName =  formField.getLabelName();
		colName = formField.getColumnName();
		Boolean isParentForm = (Boolean) paramMap.get("isParentForm");
		int componentType = formField.getComponentType().getIntValue();
		JSONObject recordProperties = (JSONObject) paramMap.get("recordProperties");
		boolean displayValueForMultiSelect = recordProperties.optBoolean("optDisplayValueForMultiSelect");
		// Plain single and multi select fields read the display value. Lookup fields read the raw
		// value and may be replaced below.
		boolean isDisplayvalue = (formField.isSingleSelectField() || formField.isMultiSelectField()) && !formField.isLookupField();
		val = isDisplayvalue ? rec.getDisplayValue(fcId) : rec.getValue(fcId);
		JSONArray recordArr = new JSONArray();
		// At a nested level, a subform field skips this branch and is stored as an empty array
		// below.
		if (formField.isSubForm() && !isParentForm ){
			ZCForm refForm = null;
			@SuppressWarnings({ "rawtypes" })
			Iterator<com.zoho.creator.cpa.interfaces.Record> childIter = rec.getRelatedRecords(Long.valueOf(fcId));
		   	while(childIter.hasNext()){
			   try
				{
			       // The clone casts paramMap to HashMap, so subform expansion needs a HashMap.
			       // Setting isParentForm on the copy leaves the caller's map untouched.
			       Map subFormProperties = (Map)((HashMap)paramMap).clone();
				   subFormProperties.put("isParentForm", true);
		    	   com.zoho.creator.cpa.interfaces.Record childRec = childIter.next();
		    	   refForm = formField.getRefForm();
		    	   Map<String,Object> childMap = getRecColumnValue(childRec, refForm.getFormFields(),subFormProperties);
		    	   recordArr.put(childMap); 
				}
			   catch(Exception e){
					logger.log(Level.SEVERE,"exception iiiiiiii", e);
				}
			    } 	  
		  }
		else if (formField.isSingleSelectField() || formField.isMultiSelectField()) {        		
    		// For a related lookup, the value is rebuilt from the related records instead of the
    		// value read above.
    		if(formField.isLookupField() && formField.isRelatedField()){
    			com.zoho.creator.cpa.interfaces.Record lookupRec;
    			 Iterator<com.zoho.creator.cpa.interfaces.Record> lookupIter = rec.getRelatedRecords(Long.valueOf(fcId));
    			 List<Form_Select_Fields> formSelectFieldsList = formField.getCombinedLookupComponents();
    			 StringBuffer buffer = null;
    			 Iterator<Form_Select_Fields> formSelectFieldsItr = null;
    			 Form_Select_Fields formSelectFields = null;
    			 // The referenced field is the target form's record link id, or the datasource
    			 // identifier field for an integration field when optServiceID is set.
    			 Long lookupCompId = getRefComponentId(formField, recordProperties);
    			 if(formField.isSingleSelectField())
    			 {
    				 // A single-select lookup takes the referenced value of the first related
    				 // record, or "" when there is none.
    				 val = lookupIter.hasNext() ?  lookupIter.next().getValue(lookupCompId) : "";
    			 }
    			 else
    			 {
    				 val = new LinkedList();
    				 while(lookupIter.hasNext()) {
                         lookupRec = lookupIter.next();
                         buffer = new StringBuffer();
                         // With optDisplayValueForMultiSelect, each combined component is prefixed
                         // by its separator. For example, separators "-" and " " with values A and
                         // B give "-A B".
                         if(displayValueForMultiSelect){
                        	 formSelectFieldsItr = formSelectFieldsList.iterator();
                             while(formSelectFieldsItr.hasNext()) {
                                 formSelectFields = formSelectFieldsItr.next();
                                 buffer.append(formSelectFields.getSeparator() + lookupRec.getValue(formSelectFields.getFormComponentId())); 
                             }                                    
                         }
                         else
                         {
                        	 buffer.append(lookupRec.getValue(lookupCompId));
                         }
                         
                     	((List)val).add(buffer.toString());
    			 }	 
    		}
		}
		}
		else if(componentType == 30) 
		{
			// For custom user fields, the stored id is mapped to a name through the cached org
			// user list. An unknown id gives null.
			if(!colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID)&& !colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)){
		    	Long userId = (Long) val;
		    	if(userId != null){
	    			if(!userMapList.containsKey(fcId))
	    			{
	    				Map<Long,String> usersMap  = OrgUtil.getUserList(fcId,formField.getForm().getApplicationId());
	    				userMapList.put(fcId, usersMap);
	    			}
	    			val = userMapList.get(fcId).get(userId);
	    		}		
				}
				else if (zcAccount != null && ZCAccountUsers.getInstance() != null) {
					val = ZCAccountUsers.getInstance().getUserName((Long) val);
				}
		 }
		else if (val != null && (componentType == 22 || componentType == 10)){
						// Component types 22 and 10 are formatted with the application's date
						// format. Only type 22 is first shifted from DEFAULTTIMEZONE to the
						// application's time zone.
						String timeZone = form.getApplication().getTimeZone();
						String dateFormat = form.getApplication().getDateFormat();
						Object colValue = val;
						colValue = componentType == 22 ? DateTimeUtil.convertTimeZone((Timestamp) colValue, DataModelConstants.DEFAULTTIMEZONE, timeZone) : colValue;
						val = DateTimeUtil.handleTimeStampField(colValue, componentType, dateFormat);
	    }
		if (!formField.isSubForm() ){
			// A related field's list value is joined with commas, for example ["a","b"] becomes
			// "a,b".
			if (formField.isRelatedField() && val instanceof List) {
				 val = StringUtils.join((List)val, ",");
			}
			recordMap.put(labelName, val);
		}else {
				// Subform fields always store the array, which is empty when no rows were read.
				recordMap.put(labelName, recordArr);						
				}
		}
catch(Exception e1)
{
	logger.log(Level.SEVERE,"Exception in getRecColumnValue::",e1);
}		
	}
return recordMap;
}
	/**
	 * Resolves the component id of the referenced form's field that a lookup's related records are
	 * read by. The default is the record link id.
	 */
	private Long getRefComponentId(ZCFormField field, JSONObject recordProperties) throws Exception {
		Long formCompId = 0l;
		String labelName = DataModelConstants.LABEL_RECORDLINKID;
		// Both an integration field and the optServiceID flag are needed to switch to the
		// datasource identifier field's link name.
		if(field.isIntegrationField() && recordProperties.optBoolean("optServiceID")){
			ZCDataSource datasource = ZCDataSource.getInstance(field.getServiceModuleId());
			labelName = ModuleUtil.getDatasourceIdentifierFormFieldLinkName(datasource,field.getRefForm());
		}
		formCompId = field.getRefForm().getFormComponentByLabelName(labelName).getFormComponentId();
		return formCompId;
	}


	
	/**
	 * The JSONObject form of the map-based getColumnValue below. It passes null as recordMap, so
	 * composite sub-values are not spread into the result. It also has no blueprint step and no
	 * per-field catch.
	 */
	private JSONObject getColumnValue(Iterator<ZCFormField> formfieldsItr,DataObject dataObject,Row tableRow, Boolean isParentForm,String timeZone,String dateFormat, boolean isJSON) throws Exception {
	ZCFormField formField;
	JSONObject recordMap = new JSONObject();
	while(formfieldsItr.hasNext()) {
		formField  = formfieldsItr.next();
		int compType = formField.getComponentType().getIntValue();
		// Skips listed types, component types 26 and 14, and composite components, whose values
		// come through their composite field.
		if(!ignoreFieldList.contains(compType) && compType != 26 && compType != 14 && !formField.isCompositeComponent()){
		Object value = getValueFromRowBasedOnCompType(dataObject,tableRow,formField,timeZone,dateFormat,null,true,false);
		// Null becomes the field default when isDefaultValue is set, and otherwise "".
		value  =  (value != null) ? value : (isDefaultValue ? ComponentUtil.getColumnDefaultValueForExecution(formField) : "");
		JSONArray recordArr = new JSONArray();
		if (formField.isSubForm() && !isParentForm) {
			String relTablename = formField.getMappingTableName();
            String refTableAlias = formField.getRefFormTableAlias();
    		ZCForm refForm = formField.getRefForm();
			// A referenced form with no application falls back to the current field's form
			// application for time zone and date format.
			ZCApplication zcRefApp = refForm.getApplication() != null ? refForm.getApplication() : formField.getForm().getApplication();
			String refAppTimeZone= zcRefApp.getTimeZone();
			String refDateFormat = zcRefApp.getDateFormat();
            Row relRow, dataRow;
            // Subform rows are reached through mapping-table rows linked to this row, then through
            // the row each mapping row points to.
            Iterator relItr = dataObject.getRows(relTablename, tableRow);
            while(relItr.hasNext()) {
                relRow = (Row) relItr.next();
                dataRow = dataObject.getRow(refTableAlias, relRow);
			    	Iterator<ZCFormField> parentFormFieldItr = refForm.getFormFields();
			    	// Recursing with true stops nested subforms from being expanded.
			    	JSONObject subFormRowObj = getColumnValue(parentFormFieldItr,dataObject,dataRow,true,refAppTimeZone,refDateFormat,isJSON);
					recordArr.put(subFormRowObj);	
			    }
		}
		if (!formField.isSubForm()) {
			recordMap.put(formField.getLabelName(), value);                    
		}else{
				recordMap.put(formField.getLabelName(), recordArr);	
	     	}
		}
	}
	 return recordMap;
	}
	
	/**
	 * Builds label-to-value for one row. Subform fields become lists of child maps, and composite
	 * and blueprint fields may add further keys.
	 */
	private Map<String,Object> getColumnValue(Iterator<ZCFormField> formfieldsItr,DataObject dataObject,Row tableRow, Boolean isParentForm,String timeZone,String dateFormat) throws Exception {
	ZCFormField formField;
	Map<String,Object> recordMap = new HashMap<String,Object>();
	while(formfieldsItr.hasNext()){
    formField = formfieldsItr.next();
    try {
    	int compType = formField.getComponentType().getIntValue();
		if(!ignoreFieldList.contains(compType) && compType != 26 && compType != 14  && !formField.isCompositeComponent()){
			// recordMap is passed so a composite field can write its sub-field values into it
			// before its own entry is added.
			Object value = getValueFromRowBasedOnCompType(dataObject,tableRow,formField,timeZone,dateFormat,recordMap,true,false);
			// Null becomes the field default when isDefaultValue is set, and otherwise "". A
			// subform field therefore holds "" here before its list is stored.
			value  =  (value != null) ? value : (isDefaultValue ? ComponentUtil.getColumnDefaultValueForExecution(formField) : "");
			List<Map<String, Object>> recordArr = new ArrayList<>();
			if (formField.isSubForm() && !isParentForm) {
				String relTablename = formField.getMappingTableName();
	            String refTableAlias = formField.getRefFormTableAlias();
	    		ZCForm refForm = formField.getRefForm();
				ZCApplication zcRefApp = refForm.getApplication() != null ? refForm.getApplication() : formField.getForm().getApplication();
				String refAppTimeZone= zcRefApp.getTimeZone();
				String refDateFormat = zcRefApp.getDateFormat();
	            Row relRow, dataRow;
	            // Each mapping-table row linked to tableRow yields one subform row, read with the
	            // referenced application's time zone and date format.
	            Iterator relItr = dataObject.getRows(relTablename, tableRow);
	            while(relItr.hasNext()) {
	                relRow = (Row) relItr.next();
	                dataRow = dataObject.getRow(refTableAlias, relRow);
				   	Iterator<ZCFormField> parentFormFieldItr = refForm.getFormFields();
				   	Map<String, Object> subFormRowObj = getColumnValue(parentFormFieldItr,dataObject,dataRow,true,refAppTimeZone,refDateFormat);
					recordArr.add(subFormRowObj);	
				    }
			}
			if (!formField.isSubForm()) {
				recordMap.put(formField.getLabelName(), value);                    
			}else{
					recordMap.put(formField.getLabelName(), recordArr);	
		     	}
			// With blueprint v2 enabled, each key of the current job details is merged into the
			// record map and may overwrite field labels.
			if(formField.isBlueprintJobLookupfield() && BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
				// The lookup value must be a numeric String. "" passes a null job id.
				Map jobDetails =  BlueprintLiveUtil.getCurrentJobDetails(formField.getForm().getFormId(), (value != null && !value.equals("")) ? Long.valueOf(Long.parseLong((String) value)) : null);
				Set<String> blueprintFields = jobDetails.keySet();
				for(String blueprintField : blueprintFields) {
					recordMap.put(blueprintField, jobDetails.get(blueprintField));
				}
			}
		}
    }
    catch(Exception e1)
    {
    	// The field label is logged before the exception is rethrown, so the whole record fails.
    	logger.log(Level.SEVERE,"EXCEPTION IN FETCHING DATA FOR THE COLUMN ::: "+formField.getLabelName(), e1);
    	throw e1;
    }

	}
    return recordMap;
	}
	
	
	/**
	 * 
	 * @param dObj - Record Data object 
	 * @param tableRow - current Row
	 * @param field - current field
	 * @return value corresponding to the column 
	 * @throws DataAccessException 
	 * @throws MissingMetaObjectException 
	 * @throws MetaDataException 
	 * @throws JSONException 
	 * @throws Exception 
	 */
	private Object getValueFromRowBasedOnCompType(DataObject dObj, Row tableRow, ZCFormField field,String timeZone, String dateFormat, Map recordMap,boolean isDisplayvalue, boolean isApi) throws DataAccessException, MissingMetaObjectException, MetaDataException, JSONException, Exception {
		// Null stays null when a branch finds no stored value. The API mode (isApi) returns raw
		// JSON for select, lookup and external-link fields.
		Object value = null;
		String colName = field.getColumnName();
		int componentType = field.getComponentType().getIntValue(); 
		ZCFormFieldWrapper wrapper = ZCFormFieldWrapper.getInstance(field);
		// In API mode, select fields based on lookup ids always use display values.
		isDisplayvalue = isApi && (field.isSingleSelectField() || field.isMultiSelectField()) && ApiUtil.isIDBaseLookup(field) ? true : isDisplayvalue;
		if (field.isSingleSelectField()) {
            String relTablename = field.getMappingTableName();
            String refTableAlias = field.getRefFormTableAlias();
            //To Handle Self Lookup values
            if(form.getFormId().equals(field.getRefForm().getFormId())){
                // For a self lookup, the referenced row lives in the form's own table, so that
                // table name replaces the alias.
                refTableAlias = form.getTableName();
            }
            // Without a mapping row, the value stays null.
            Row optRow = dObj.getRow(relTablename, tableRow);
            if(optRow != null) {
            	Row dataRow = dObj.getRow(refTableAlias, optRow);
            if(dataRow == null) {
	
            	// A missing referenced row is only logged, and the null row is still passed on.
            	logger.log(Level.SEVERE, " DATA ROW IS NULL :::  " + refTableAlias + " ::: " + relTablename + " ::: " + field.getFormComponentId() + " ::: " + optRow);
            }
            JSONObject jsonObj = CommonUtil.getRelationFieldValue(field, dataRow, dObj, timeZone, dateFormat);
            // Takes referFieldValue when isLookupID is set or display values are off, and takes
            // displayValue otherwise.
            value = (isDisplayvalue && !isLookupID) ? jsonObj.get("displayValue") :jsonObj.get("referFieldValue") ;
            if(isApi) {
            	return jsonObj;
            }
            
            }
        } 
    
        else if(field.isMultiSelectField() ){
            String relTablename = field.getMappingTableName();
            field.getRefFormPKColumnName();
            String refTableAlias = field.getRefFormTableAlias();
            List tempValue = new ArrayList();
            //To Handle Self Lookup values
            if(form.getFormId().equals(field.getRefForm().getFormId())){
                refTableAlias = form.getTableName();
            }
            Row relRow, dataRow;
			Iterator relItr = dObj.getRows(relTablename, tableRow);
			JSONArray valueArr = new JSONArray();
			// Each mapping row adds one entry, so the resulting list keeps the order in which the
			// relation rows come back.
			while(relItr.hasNext()) {
			    relRow = (Row) relItr.next();
			    dataRow = dObj.getRow(refTableAlias, relRow);
			    if(dataRow == null) {
			        logger.log(Level.SEVERE, " DATA ROW IS NULL :::  " + refTableAlias + " ::: " + relTablename + " ::: " + field.getFormComponentId() + " ::: " + relRow);
			    }
				JSONObject jsonObj = CommonUtil.getRelationFieldValue(field, dataRow, dObj, timeZone, dateFormat);
				// String concatenation turns a null value into the text "null".
				String selectedValue =  "" + ((isDisplayvalue && !isLookupID) ? jsonObj.get("displayValue") : jsonObj.get("referFieldValue"));
			 	if(isApi) {
			 		valueArr.put(jsonObj);
			 	}
			 	else {
			 		tempValue.add(selectedValue);
			 	}
			} 
			if(isApi) {
				return valueArr;	
			}
			value = tempValue;
        }
		else if (componentType == 30) 
    	{
			// Multi-select system lookups are read from their own entity table, not from a column
			// of this row.
			if(!field.isMultiSelectSystemLookupField())
			{
				// Added-user and modified-user columns are resolved through ZCAccountUsers. They
				// are not cached.
				if (colName.equals(DataModelConstants.COLUMN_ADDEDUSER_ID) || colName.equals(DataModelConstants.COLUMN_MODIFIEDUSER_ID)) {
		    		Long userid = (Long) tableRow.get(colName);
		    		value = ZCAccountUsers.getInstance().getUserName(userid);
		    	}
		    	else { 
		    		Long userId = (Long) tableRow.get(colName);
		    		if(userId != null) {

		    			if(!userMapList.containsKey(field.getFormComponentId()))
		    			{
		    				Map<Long,String> usersMap = new HashMap<Long,String>();
		    				
		    				// System select type 2 loads the customer portal user list. Every
		    				// other type loads the org user list.
		    				if(field.getSystemSelectType() == 2 )
		    				{
		    					usersMap  = OrgUtil.getCustomerPortalUserList(field.getFormComponentId(),field.getForm().getApplicationId());
		    				}
		    				else
		    				{
		    					usersMap  = OrgUtil.getUserList(field.getFormComponentId(),field.getForm().getApplicationId());	 
		    				}
		    				
		    				userMapList.put(field.getFormComponentId(), usersMap);
		    			}
		    			value = userMapList.get(field.getFormComponentId()).get(userId);
		    		}		
		        }
			}
			else
			{
				String valueString = "";
				String relTablename = field.getFormSystemSelectEntity().getTableName();
				String baseFormPk = field.getForm().getPKColumnName();
				IndexedDO indexedDo = new IndexedDO(dObj);
				Row relRow;
				// Rows are matched on the base form's primary key column, using the value from
				// this row.
				Iterator relItr = indexedDo.getRows(relTablename, baseFormPk,tableRow.get(baseFormPk));
				while(relItr.hasNext())
				{
					relRow = (Row)relItr.next();
					Object userId = relRow.get("USER_ID");
					// User ids are joined with commas, for example ids 11 and 12 give "11,12". No
					// rows gives "".
					valueString += "".equals(valueString) ? userId.toString() :"," + userId.toString();
				}
				value = valueString;
			}
        } 
		else if (componentType == 25) {
			// The result pairs this column's value with the id stored in the linked external-link
			// field.
			long externalLinkFCId = field.getFormExternalLinkFieldEntity().getFormComponentId();
			ZCFormField externalLinkField = field.getForm().getFormField(externalLinkFCId);
			JSONObject valueObj = new JSONObject();
			if(tableRow.get(externalLinkField.getColumnName()) != null){
				long externalFieldLink = (Long)tableRow.get(externalLinkField.getColumnName());
				value = tableRow.get(colName);
				valueObj.put("displayValue", value);
				valueObj.put("linkValue", externalFieldLink);
			}
			// Returned early, so an empty JSONObject, not null, comes back when the linked column
			// is null.
			return valueObj;
		}
		else if (field.isCompositeField())
			{
			// The column holds a key into an account-level table chosen by component type.
			Long alTableRowFK = (Long) tableRow.get(colName);
			if (alTableRowFK != null) {
				Row alTableRow = PopulationUtil.getAccountLevelTableRow(field.getComponentType().getIntValue());
				String accountLevelTableName = (String) alTableRow.get("TABLE_NAME");
				TableDefinition alTableDef = MetaDataUtil
						.getTableDefinitionByName(accountLevelTableName);
				List<String> columns = alTableDef.getColumnNames();
				Map<String, String> columNameVsLabelName = new HashMap<String, String>();
				// Maps each column to its group field label, so only columns that belong to the
				// composite are read.
				SortedMap<Integer, ZCFormField> compositegroupFields = field.getCompositeGroupFields();
				Set<Integer> keyset = compositegroupFields.keySet();
				Iterator<Integer> keys = keyset.iterator();
				Integer seqNo = null;
				ZCFormField groupField = null;
				while(keys.hasNext()) {
					seqNo = keys.next();
					groupField = compositegroupFields.get(seqNo);
					columNameVsLabelName.put(groupField.getColumnName(), groupField.getLabelName());
				}
				SelectQueryImpl query = new SelectQueryImpl(new Table(accountLevelTableName));
				query.addSelectColumn(new Column(null, "*"));
				// Fetches the account-level row whose TABLE_PK column is compared with the stored
				// key.
				query.setCriteria(
						new Criteria(new Column(accountLevelTableName, accountLevelTableName + "_PK"), alTableRowFK,
								0));
				DataObject dob = AppCreatorUtil.getPersistence().get(query);
				Row row = dob.getRow(accountLevelTableName);

				String sep = ",";

				// NAME composites are joined with spaces, and all other composites with commas.
				if (field.getComponentType() == ZCDBFormField.ComponentType.NAME) {
					sep = " ";
				}
				CompositeData compositeData = new CompositeData();
				StringBuilder compositeValueBuilder = new StringBuilder();
				// Starts at index 1, so the first column of the table definition is never read.
				for (int i = 1; i < columns.size() ; i++) {
					String compositeColumn = columns.get(i);
					String labelName = columNameVsLabelName.get(compositeColumn);
					// Latitude, longitude and unlabelled columns are left out of both the joined
					// text and the sub-values.
					if(!"latitude".equals(compositeColumn) && !"longitude".equals(compositeColumn)){
						if(labelName != null) {
							Object val = row.get(compositeColumn);
							if(val != null) {
								compositeValueBuilder.append(val);
								compositeValueBuilder.append(sep);
							}
							else{
								val = "";
							}
							// Sub-values are recorded only when a record map is given, so
							// CompositeData stays empty on the JSON path.
							if (recordMap != null) {
								compositeData.setCD(labelName, "" + val);
								recordMap.put(labelName, val);
							}
						}	
					}
				}
				if(isCompositeDataNeeded ) {
					value = compositeData;
					if(!StringUtils.isEmpty(compositeValueBuilder.toString())) {
					// Drops the trailing separator, for example "A,B," becomes "A,B".
					compositeValueBuilder.deleteCharAt(compositeValueBuilder.length() - 1);
					Long recordId  = (Long) tableRow.get(DataModelConstants.COLUMN_RECORDLINKID);
					// Joined text is stored per record id and field label, merging with the entry
					// for earlier fields of the same record.
					if(getCompositeFieldsStringValue().containsKey(recordId)) {
						getCompositeFieldsStringValue().get(recordId).put(field.getLabelName(), compositeValueBuilder.toString());
					}
					else{
						Map<String, String> compositeFieldMap = new HashMap<>();
						compositeFieldMap.put(field.getLabelName(), compositeValueBuilder.toString());
						getCompositeFieldsStringValue().put(recordId, compositeFieldMap);
					}
				}
				}
				else { 
					// When nothing was appended, the value stays null and the caller substitutes
					// the default or "".
					if(!StringUtils.isEmpty(compositeValueBuilder.toString())) {
					 compositeValueBuilder.deleteCharAt(compositeValueBuilder.length() - 1);
					value = compositeValueBuilder.toString();
					}
				}
			} else {
				value = null;	
			}

			} 
		else if(ZCFormFieldWrapper.isPickListLinkField(field))
		{
			// Picklist link columns store an option id, which is turned into the option value.
			if(colName != null && tableRow.get(colName) != null){
                	value = field.getOptionValueFromOptionId((Long) tableRow.get(colName));
            }
		}
		else if(wrapper.isARField())
		{
			// These columns store an id, which is turned into a model name through ARDetails.
			if(colName != null && tableRow.get(colName) != null){
				value =  ARDetails.getInstance().getARModelName((Long) tableRow.get(colName));
			}
		}
		else { 
			if (colName != null && tableRow.get(colName) != null) {
				if (componentType == 22 || componentType == 10) {
                	// Encrypted columns are first turned back into their stored value by
                	// EARInternalUtil. Only type 22 is then shifted from DEFAULTTIMEZONE to the
                	// given time zone.
                	Object colValue = field.isEncrypted() ? EARInternalUtil.getActualValue(field, (String)tableRow.get(colName)) : tableRow.get(colName);
                	colValue = componentType == 22 ? DateTimeUtil.convertTimeZone((Timestamp) colValue, DataModelConstants.DEFAULTTIMEZONE, timeZone) : colValue;
                    value = DateTimeUtil.handleTimeStampField(colValue, componentType, dateFormat);
                } else {
                	value = tableRow.get(colName);
                }
			}
        }
		return value;
	}
	

	/**
	 * Record ids take priority over criteria. The ids are matched on the record link id column
	 * with comparator code 8.
	 */
	private  DataObject getRecordDataObj() throws Exception {	
        DataObject dataObject;
		if(recordIdList != null){
			String[] recordLinkIdArr = recordIdList.toArray(new String[recordIdList.size()]);
			Criteria recCriteria = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordLinkIdArr, 8);
        	dataObject = CommonUtil.getRecordDataObject(form, recCriteria);
        }
        else if(criteria != null){
            dataObject = CommonUtil.getRecordDataObject(form, criteria);
		}
        else{
        	// With neither ids nor criteria, null criteria is passed to the fetch.
        	dataObject = CommonUtil.getRecordDataObject(form,null);
        }
        return dataObject;
	}


	public boolean isCompositeDataNeeded() {
		return isCompositeDataNeeded;
	}


	public void setCompositeDataNeeded(boolean isCompositeDataNeeded) {
		this.isCompositeDataNeeded = isCompositeDataNeeded;
	}


	/**
	 * Returns the live map, so callers see entries added by later reads.
	 */
	public Map<Long, Map<String, String>> getCompositeFieldsStringValue() {
		return compositeFieldsStringValue;
	}



	public boolean isSubFormDataNeeded() {
		return isSubFormDataNeeded;
	}


	public void setSubFormDataNeeded(boolean isSubFormDataNeeded) {
		this.isSubFormDataNeeded = isSubFormDataNeeded;
	}


	/**
	 * The records keyed by record link id. Subform rows are read only when subform data is needed;
	 * otherwise each subform field holds an empty list.
	 */
	public Map<String, Map<String, Object>> getRecordMap() throws Exception {
		Map<String, Map<String, Object>> mapObj = new HashMap<>();
		DataObject dataObject = getRecordDataObj();
		Iterator<Row> tableRowItr = dataObject.getRows(form.getTableName());
		String dateFormat = form.getApplication().getDateFormat();
		String timeZone = form.getApplication().getTimeZone();
		while(tableRowItr.hasNext()) {
			Row tableRow = tableRowItr.next();
			Long recordId = (Long) tableRow.get(DataModelConstants.COLUMN_RECORDLINKID);
			// Passing !isSubFormDataNeeded as isParentForm means false suppresses subform
			// expansion, and each subform field then gets an empty list.
			mapObj.put(recordId.toString(), getColumnValue(form.getFormFields(),dataObject,tableRow,!isSubFormDataNeeded,timeZone,dateFormat));
		}
		return mapObj;
	}

}
