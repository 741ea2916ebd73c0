/*
 * Holds the state of one form record while a live update runs. This includes the submitted single
 * and multi values, errors and attachment streams, the lazily built workflow template variables,
 * and cached audit values such as added and modified time, user, IP address and location. The
 * constructor registers the context with its LiveUpdateContext, and most lookups (form, global
 * DataObject, record action, locale, time zone) go through that main context. constructHashTables
 * or setValueTable must run before getWorkflowTemplateVars or getLatLon, because both read the
 * value table. File and row actions are collected here and passed to the main context by
 * confirmFileAndRowActions, and executed-line counts and timings are kept per grouped action type.
 */
package com.zoho.creator.chain.liveupdate.context;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.FormData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.NewNViewDataObjectConsUtil;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.appcreator.wel.util.FormFieldDetails;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.chain.workflow.context.WorkflowContext;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.featureprop.FormProperty;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.FileHandler;
import com.zoho.creator.form.StatefulFormAction;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.Closeable;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.impl.ContextBase;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the Commons Chain ContextBase, so the object is also a map that chain commands can read
 * and write, alongside the typed fields below.
 */
public class FormRecordContext extends ContextBase {
  private static final long serialVersionUID=4200849908758839535L;
  private static final Logger LOGGER = Logger.getLogger(FormRecordContext.class.getName());
  /**
   * Built on first use by getRecordContextMeta from the main context, so code should call the
   * getter rather than read this field.
   */
  private RecordContextMeta recContextMeta;
  private RecordContextValObj recordContextValObj;
  private RecordContextResult recordContextResult;
  private LiveUpdateContext mainContext;
  /**
   * Single values keyed by field label name, plus extra keys such as "locale", "timeZone",
   * "dateFormat", "geolocation" and "ZCGridActionForm". It stays null until setValueTable,
   * constructHashTables or setExistingValues assigns it.
   */
  private Hashtable valueTable;
  /**
   * Multi values keyed by label name, each stored as a String array.
   */
  private Hashtable multiValueTable;
  private Hashtable errorValueTable;
  /**
   * Attachment streams keyed by "label/filename". They stay open while in this map until
   * closeAttachmentInpStreams closes them.
   */
  private Map<String,InputStream> attachementMap;
  
/**
 * Reads the counter declared with the other statement counters further down; it starts at 0.
 */
public int getAsyncStatementCount() {
	return asyncStatementCount;
}
public void setAsyncStatementCount(int asyncStatementCount) {
	this.asyncStatementCount = asyncStatementCount;
}

/**
 * The integer codes do not follow declaration order: WORKFLOW_EXECUTION is declared first but has
 * code 6, so ordinal() and getIntValue give different numbers.
 */
public static enum Action {
  
  WORKFLOW_EXECUTION(6, "workflow_exec"),ADD(1, "add"), UPDATE(2, "update"), DELETE(3, "delete"),ADDORUPDATE(4, "addorupdate"),DUPLICATE(5, "duplicate");
  
  private final int intValue;
  private final String stringValue;
  
  private Action(int intValue, String stringValue) {
    this.intValue = intValue;
    this.stringValue = stringValue;
  }
  
  public Integer getIntValue() {
    return this.intValue;
  }
  
  public String getTextValue() {
    return this.stringValue;
  }
  
  /**
   * Linear search over all six constants. For example, fromIntValue(4) returns ADDORUPDATE, and
   * any code outside 1 to 6, such as 7, throws IllegalArgumentException.
   */
  public static Action fromIntValue(int value) {
    Action[] actions = values();
    for(Action action: actions) {
      if(action.intValue == value) {
        return action;
      }
    }
    throw new IllegalArgumentException("Invalid Event Type: "+value);
  }
  
  /**
   * Exact, case-sensitive match on the text code: "add" returns ADD, while "Add" or null match
   * nothing and throw IllegalArgumentException.
   */
  public static Action fromStringValue(String value) {
    Action[] actions = values();
    for(Action action: actions) {
      if(action.stringValue.equals(value)) {
        return action;
      }
    }
    throw new IllegalArgumentException("Invalid Event Type: "+value);
  } 
}
/**
 * Inner class, so each instance belongs to one FormRecordContext; it carries mutable results
 * gathered while this record is processed.
 */
public class RecordContextValObj{
  /**
   * Plain counter moved by the increment and decrement methods below, with no lower or upper
   * bound, so it can go negative.
   */
  private int updatedRecordCount = 0;
	public int getUpdatedRecordCount() {
		return updatedRecordCount ;
	}
	public void incrementRecordCount() {
		updatedRecordCount++;
	}
	public void decrementRecordCount() {
		updatedRecordCount--;
	}
	
	DataObject resultantObject;
	
	/**
	 * Creates an empty DataObject through DataAccess on the first call and returns that same
	 * object afterwards, so every caller adds rows to one shared result.
	 */
	public DataObject getResultantObject() throws DataAccessException {
		if(resultantObject == null) {
			resultantObject = DataAccess.constructDataObject();
		}
		return resultantObject;
	}
	
	private String[] valueArr;
	public void setValueArr(String[] valueArr) {
		this.valueArr = valueArr;
	}
	public String[] getValueArr() {
		return valueArr;
	}
	
	/**
	 * Keyed by form component id; adding a second DataObject for the same id replaces the first.
	 */
	private Map<Long, DataObject> subformDOMap = new HashMap<>();
	public void addSubFormDO(Long formCompID, DataObject subformDO)  {
		subformDOMap.put(formCompID, subformDO);
	}
    public Map<Long , DataObject> getSubFormDOMap(){
        return subformDOMap;
    }
}
/**
 * Created on first call from the main context, so the constructor must already have stored
 * mainContext.
 */
public RecordContextMeta getRecordContextMeta() {
	if(recContextMeta == null) {
		recContextMeta = new RecordContextMeta(getMainContext());
	}
	return this.recContextMeta;
}
/**
 * Created on first call and reused, so all callers of this record share one value holder.
 */
public RecordContextValObj getRecordContextValObj() {
	if(recordContextValObj == null) {
		recordContextValObj = new RecordContextValObj();
	}
	return this.recordContextValObj;
}

public RecordContextResult getRecordContextResult() {
	if(recordContextResult == null) {
		recordContextResult = new RecordContextResult(); 
	}
	return this.recordContextResult;
}
public Hashtable getErrorValueTable() {
  return errorValueTable;
}
public void setErrorValueTable(Hashtable errorValueTable) {
  this.errorValueTable = errorValueTable;
}
/**
 * Collects every table passed to setValueTable. putAll merges, so keys from earlier tables stay
 * here unless a later table overwrites them, even after the live value table is replaced.
 */
Hashtable valueTableDup = new Hashtable<>();
private Integer rowNumber;
private ClientInterfaceImpl clientObject;
private Hashtable workflowTemplateVars;
public Hashtable getDupValueTable() {
	return valueTableDup;
}
public Hashtable getValueTable() {
  return valueTable;
}
/**
 * Keeps the given table itself as the live value table, so later edits to it show through, and
 * also merges its entries into valueTableDup. A null argument makes putAll throw
 * NullPointerException.
 */
public void setValueTable(Hashtable valueTable) {
  this.valueTable = valueTable;
  this.valueTableDup.putAll(valueTable);
}
public Hashtable getMultiValueTable() {
  return multiValueTable;
}
public void setMultiValueTable(Hashtable multiValueTable) {
  this.multiValueTable = multiValueTable;
}
public void setAttachementMap(Map<String, InputStream> attachementMap2) {
	this.attachementMap = attachementMap2;
}
public Map<String, InputStream> getAttachementMap() {
	return this.attachementMap ;
}
public LiveUpdateContext getMainContext() {
  return this.mainContext;	
}
private Long getFormId() {
  return getMainContext().getFormId();
}
private ZCForm getForm() {
  return getMainContext().getForm();
}
public Integer getRowNumber() {
	return rowNumber;
}
public void setRowNumber(Integer rowNumber) {
	this.rowNumber = rowNumber;
}

/**
 * Registers this context with the main context right away. recordLinkId may be null for a new
 * record, in which case getRecordLinkId later reads it from the new row.
 */
public FormRecordContext(LiveUpdateContext mainContext, Object recordLinkId) {
  this.mainContext = mainContext;
  mainContext.addFormRecordContext(this);
  this.recordLinkId = recordLinkId;
}
/**
 * Builds one ClientInterfaceImpl on the first call from the application id, form id and the admin
 * user's zuid, with the request locale and time zone. In update mode it is bound to this record's
 * primary key. Later calls return the cached object unchanged.
 */
public ClientInterfaceImpl getMainClientObject() throws MissingMetaObjectException, DataAccessException, MetaDataException {
	if(clientObject == null) {
		Long appId = getApplicationId();
    Long formID = getFormId();
    Long sharedBy = getMainContext().getAdminUser().getZuid();
    clientObject = new ClientInterfaceImpl(appId, formID, sharedBy, null);
    clientObject.setUserLocale(getMainContext().getLocale());
    clientObject.setUserTimeZone(getMainContext().getTimeZone());
    if( getMainContext().isUpdate() ) {//Editing existing record
      clientObject.setEditRecordDetails(true, getRecordPKId());
    }
	}
	return clientObject;
}
/**
 * Only in delete mode: resets the workflow variables and the value table to empty tables. Because
 * setValueTable merges, valueTableDup still keeps the old values.
 */
public void clearWorkflowTemplateVars()
{
	if(getMainContext().isDelete())
	{
		workflowTemplateVars=new Hashtable();
		setValueTable(new Hashtable());
	}
}
/**
 * Computed once and cached. Delete mode gets an empty table. Add and update modes start from the
 * submitted values, then overlay the snapshot, stored values, audit values and blueprint data in
 * that order. setAdminAndLoginDetails runs for every mode, including delete.
 */
public Hashtable getWorkflowTemplateVars() throws Exception {
	if(workflowTemplateVars == null ) {
	  // Stays false here and is only passed through to getWorkFlowTemplateVars.
	  boolean isCreatorDB = false;
	  if(getMainContext().isDelete()) workflowTemplateVars = new Hashtable(); //IF DELETED WE NEED NOT GET THE DATA
	  else { //IN EDIT OR ADD, WE NEED TO GET WFTEMPLATE VARIBLE AND GET THE EXISTING VALUES  
	  Long appId = getApplicationId();
      Long formID = getFormId();
      Long sharedBy = getMainContext().getAdminUser().getZuid();
      // A local client object, separate from the one cached by getMainClientObject. For
      // third-party forms it is never bound to a record, even in update mode.
      ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, sharedBy, null);
      boolean isThirdPartyForm = getMainContext().getForm().isThirdpartyForm();
      clientObject.setUserLocale(getMainContext().getLocale());
      clientObject.setUserTimeZone(getMainContext().getTimeZone());
      if( getMainContext().isUpdate() && (!isThirdPartyForm) ) {//Editing existing record
        clientObject.setEditRecordDetails(true, getRecordPKId());
      }

      // Location is used only when the geolocation feature is on and the value table holds a
      // position. getLatLon returns "POSITION_UNAVAILABLE" when the key is absent. The two
      // location getters are called to fill the addedLocation and modifiedLocation fields, which
      // the next call passes along.
      if(isFormFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && !getLatLon().equals("POSITION_UNAVAILABLE")) {
          clientObject.setCurrentLocation(AddressUtil.getSystemLocationData(getLatLon()));
          getAddedLocation(clientObject.getCurrentLocation());
          getModifiedLocation(clientObject.getCurrentLocation());
      }
      // Base variables built from the submitted single and multi values. getFormDetailsDO is
      // passed for two separate parameters.
      workflowTemplateVars = AppCreatorUtil.getWorkFlowTemplateVars(getApplicationId(), getFormDetailsDO(), getValueTable(), getMultiValueTable(), getRefFieldDetails(), 
              mainContext.getSharedBy(), mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserZuid(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(),
              mainContext.getIpAddress(), getFormDetailsDO(), getModifiedTime(), isCreatorDB, clientObject, mainContext.isApi(), mainContext.isEmailData(), mainContext.mapSubformAsLookup(),this.addedLocation,this.modifiedLocation);
      
      // The snapshot reads workflowTemplateVars, so it must follow the base build. It also runs
      // before fillExistingValues, so it sees only what getWorkFlowTemplateVars put into the
      // table.
      if(!getMainContext().isBulkEdit()) {
    	  fillduplicateMapBeforeOnValidateWf();
	    }
      if(!isThirdPartyForm) {
        // Stored values fill in the fields the request did not send; fillExistingValues skips
        // submitted user-input fields, so submitted values win.
        if( getMainContext().isUpdate() ) {//Editing existing record
          fillExistingValues();
          workflowTemplateVars.put(DataModelConstants.LABEL_RECORDLINKID, getRecordLinkId());
        }
        AppCreatorUtil.getGroupWorkFlowTemplateVars(getValueTable(), mainContext.getForm(), workflowTemplateVars, getUpdatedRow());
        workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDUSER, getAddedUserName());
        workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDUSER, mainContext.getLoginUserName());
        // Added and modified times are held in DEFAULTTIMEZONE and converted to the request's time
        // zone for scripts.
        workflowTemplateVars.put(DataModelConstants.LABEL_ADDEDTIME, DateTimeUtil.convertTimeZone(getAddedTime(), DataModelConstants.DEFAULTTIMEZONE, getMainContext().getTimeZone()));
        workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIEDTIME, DateTimeUtil.convertTimeZone(getModifiedTime(), DataModelConstants.DEFAULTTIMEZONE, getMainContext().getTimeZone()));
        if(isFormFeatureEnabled(FormProperty.PROPERTY.IP_ADDRESS_CAPTURE.getStringValue())){
          // A null IP becomes an empty string because Hashtable rejects null values.
          workflowTemplateVars.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, getAddedUserIpAddress() != null ? getAddedUserIpAddress() : "");
          workflowTemplateVars.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, getModifiedUserIpAddress() != null ? getModifiedUserIpAddress() : "");
        }
        workflowTemplateVars.put("MICKEY_USER",mainContext.getLoginUserName());
        workflowTemplateVars.put("MICKEY_ADMIN",mainContext.getSharedByDisp());
		// The location keys are added only when non-null, for the same Hashtable rule; with no
		// position, neither key is set.
		if(isFormFeatureEnabled(FormProperty.PROPERTY.GEO_LOCATION.getStringValue()) && !getLatLon().equals("POSITION_UNAVAILABLE")) {
			if (this.addedLocation != null) {
	          workflowTemplateVars.put("Added_Location", this.addedLocation);
	        }
	        if (this.modifiedLocation != null) {
	          workflowTemplateVars.put("Modified_Location",this.modifiedLocation);
	        }
		}
        
        //Blueprint stage variables for Deluge
        if(mainContext.getForm().getBlueprintStageField()!= null){
          // An empty string stands in when the record has no stage option, since Hashtable cannot
          // hold null.
          workflowTemplateVars.put("Blueprint_Stage", getBlueprintStageValue() != null ? getBlueprintStageValue() : "");
        }
        // The job id is read from variables already built, under the job lookup field's label, and
        // cast to Long. Each entry of the job details map is then copied in, overwriting variables
        // with the same name.
        if(mainContext.getForm().getBlueprintJobLookupField() != null && BlueprintUtil.isBlueprintV2Enabled(mainContext.getForm().getApplicationId()))
        {
        	String lbname = mainContext.getForm().getBlueprintJobLookupField().getLabelName();
	        Long jobID = workflowTemplateVars.get(lbname) != null ? (Long)workflowTemplateVars.get(lbname) : null;
			Map jobDetails = BlueprintLiveUtil.getCurrentJobDetails(mainContext.getForm().getFormId(), jobID);
			Set<String> blueprintFields = (Set)jobDetails.keySet();
			for (String blueprintField : blueprintFields) {
				workflowTemplateVars.put(blueprintField, jobDetails.get(blueprintField));
			}
        }
      }
	  }
    // Runs after both branches, so admin and login details are present even in the empty
    // delete-mode table.
    AppScriptUtil.setAdminAndLoginDetails(workflowTemplateVars, mainContext.getSharedByDisp(), mainContext.getAdminUserMailId(), mainContext.getLoginUserName(), mainContext.getLoginUserMailId(), mainContext.getIpAddress());
	}
	return workflowTemplateVars;
}

/**
 * The stage column holds a picklist option id; it is mapped to the option's value. Returns null
 * when the column is empty.
 */
private Object getBlueprintStageValue() throws Exception{
    Long formPicklistOptionId = (Long) getUpdatedRow().get(getForm().getBlueprintStageField().getColumnName());
    if(formPicklistOptionId != null){
        return getForm().getBlueprintStageField().getOptionValueFromOptionId(formPicklistOptionId);
    }
    return null;
}

/**
 * Rebuilds the value tables from the stored row whose RECORD_LINK_ID matches this record, so an
 * existing record looks as if it had just been submitted. The request settings are added after the
 * field values, so they overwrite any field labelled "locale", "timeZone", "dateFormat" or
 * "geolocation". The error table starts empty.
 */
public void constructHashTables() throws Exception {
  DataObject dObj = getGlobalDO();
    Row tableRow = getGlobalDO().getRow(getRecordContextMeta().getTableName(), 
              ZCCriteria.get(new Column(getRecordContextMeta().getTableName(), "RECORD_LINK_ID"),
                             recordLinkId ,0));
  Iterator<ZCFormField> formFieldItr = getForm().getFormFields();
  // Called with isParentForm false for the main record; subform rows recurse with true.
  HashMap<String, Object> resultMap = constructHashTables(formFieldItr, dObj, tableRow, false);
  Hashtable valueTable = (Hashtable) resultMap.get("htbl");
  Hashtable mulValueTable = (Hashtable) resultMap.get("multbl");
  Hashtable errortbl = new Hashtable();
  Map<String, InputStream> attachementHash = (HashMap) resultMap.get("attachMap");
  valueTable.put("locale" , mainContext.getLocale());
  valueTable.put("timeZone",mainContext.getTimeZone());  
  valueTable.put("dateFormat",mainContext.getDateFormat()); 
  valueTable.put("geolocation" ,mainContext.getLatLon());
  setValueTable(valueTable);
  setMultiValueTable(mulValueTable);
  setErrorValueTable(errortbl);
  // The attachment map is replaced only when at least one file was read, so a record with no files
  // keeps whatever map was set before, possibly null.
  if(attachementHash.size() > 0) {
	  setAttachementMap(attachementHash);
  }
}
/**
 * Walks the given fields once and turns each stored value into request-style entries. The result
 * map has three parts: "htbl" for single values, "multbl" for String arrays, and "attachMap" for
 * file streams. isParentForm is true only on recursive calls for subform rows, and it changes
 * where checkbox-style and array values are stored.
 */
private HashMap<String, Object> constructHashTables(Iterator<ZCFormField> formFieldItr, DataObject dObj, Row tableRow, boolean isParentForm) throws Exception {
  HashMap<String, Object> resultMap = new HashMap<String, Object>();
  Hashtable htbl = new Hashtable();
  Hashtable multbl = new Hashtable();
  Map<String, InputStream> attachementHash = new HashMap<String, InputStream>();
  resultMap.put("htbl", htbl);
  resultMap.put("multbl", multbl);
  resultMap.put("attachMap", attachementHash);
  while(formFieldItr.hasNext()) {
    ZCFormField formField = formFieldItr.next();
    // Composite components and component type 31 contribute nothing.
    if (formField.isCompositeComponent() || (formField.getComponentType().toValue() == 31) //Composite Form Comp
    		) {
      continue;
    }
    // Reads the column value converted according to the component type, using the request time
    // zone and date format.
    Object value = CommonUtil.getValueFromRowBasedOnCompType(dObj, tableRow, formField, getMainContext().getTimeZone(), getMainContext().getDateFormat(), false, false, true);
    // System fields add no value. The field with sequence number -7 only touches the shared
    // RecordActionForm through getSF, creating that form under "ZCGridActionForm" if absent.
    if (formField.isSystemField()) {
      if(formField.getSequenceNumber() == -7) {
		RecordActionForm subInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
        if(subInfo == null) {
          subInfo = new RecordActionForm();
          htbl.put("ZCGridActionForm", subInfo);
        }
        subInfo.getSF(formField.getLabelName());
      }
      continue;
    } else if (formField.isCompositeField()) {
      // The column holds the primary key of the composite's own table row. The loaded
      // CompositeData, in add status because isEdit is false, goes both into the RecordActionForm
      // and under the label.
      Long alTablePKValue = (Long)tableRow.get(formField.getColumnName());
      RecordActionForm fInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
      if(fInfo == null) {
          fInfo = new RecordActionForm();
          htbl.put("ZCGridActionForm", fInfo);
      }
      CompositeData cd = getExistingCompositeData(formField, alTablePKValue, false);
      
      fInfo.setCF(formField.getLabelName(), cd);
      htbl.put(formField.getLabelName(), cd);
    } else if (formField.isMultiSelectField()) {
      // Multi values are stored joined in one column. They are split on FILTER_COMMA_CONSTANT, and
      // an empty string gives an empty array.
      String[] multiValArr = !"".equals(value.toString()) ? value.toString().split(DataModelConstants.FILTER_COMMA_CONSTANT) : new String[0];
      // Subforms are expanded only for the main record. Inside a subform row (isParentForm true),
      // a subform field matches neither branch and is dropped.
      if(formField.isSubForm() && !isParentForm ) {//checking the edit form is a sub form 
        Criteria criteria = new Criteria(new Column(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName())
            , multiValArr ,8);
	      Long appId = getApplicationId();
	      Long formID = getFormId();
	      Long sharedBy = getMainContext().getAdminUser().getZuid();
	      ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, sharedBy, null);
        clientObject.setUserLocale(getMainContext().getLocale());
        clientObject.setUserTimeZone(getMainContext().getTimeZone());
        // Binds the client to the primary key taken from tableRow, the row being converted, so the
        // subform data is loaded for this record.
        clientObject.setEditRecordDetails(true, (Long)tableRow.get(getForm().getPKColumnName()));//Editing existing record
        DataObject subFormDO = null;
        subFormDO = NewNViewDataObjectConsUtil.getNewNViewDataObjectForPaymentSubformOnEditScript(clientObject, getFormDetailsDO(), formField.getFormComponentId());
        RecordActionForm subInfo = (RecordActionForm) htbl.get("ZCGridActionForm");
        if(subInfo == null) {
          subInfo = new RecordActionForm();
          htbl.put("ZCGridActionForm", subInfo);
        }
        // Each loaded subform row becomes a FormData keyed by its primary key. It is built by
        // recursing with isParentForm true and marked "record::status" = "added".
        HashMap<Long, FormData> mappingRowMap = new HashMap<Long, FormData>();
        Iterator<Row> subFormRowItr = subFormDO.getRows(formField.getRefForm().getTableName());
        while(subFormRowItr.hasNext()) {
          Row subFormRow = subFormRowItr.next();
          Iterator<ZCFormField> subFrmFieldItr = formField.getRefForm().getFormFields();
          HashMap<String, Object> subformResultMap = constructHashTables(subFrmFieldItr, subFormDO, subFormRow, true);
          Hashtable subFormHtbl = (Hashtable) subformResultMap.get("htbl");
          Hashtable subFormMultbl = (Hashtable) subformResultMap.get("multbl");
          Map<String, InputStream> suformAttachMap = (HashMap) subformResultMap.get("attachMap");
          HashMap singleValMap = new HashMap();
          singleValMap.putAll(subFormHtbl);
          HashMap multiValMap = new HashMap();
          multiValMap.putAll(subFormMultbl);
          singleValMap.put("record::status","added");
          FormData fd = new FormData();
          fd.setSingleValuedMap(singleValMap);
          fd.setMultiValuedMap(multiValMap);
          fd.setAttachmentMap(suformAttachMap);
          mappingRowMap.put(subFormRow.getLong(formField.getRefFormPKColumnName()), fd);
        }
        // Mapping rows for this record decide which subform rows are attached and in what order.
        // Each one gets the next key: with an empty SubFormData the first becomes "t::row_1", the
        // second "t::row_2". A mapping row whose key was not loaded stores a null FormData.
        Iterator<Row> relRowItr = dObj.getRows(formField.getMappingTableName()
                                          ,new Criteria(new Column(formField.getMappingTableName(), formField.getForm().getPKColumnName())
                                                              , tableRow.get(formField.getForm().getPKColumnName())
                                                        ,0));
		while(relRowItr.hasNext()) {
          Row mappingRow = relRowItr.next();
          SubFormData sfd = subInfo.getSF(formField.getLabelName());
          int noOfRow = sfd.getFormDataLength() +1;
          sfd.setFD("t::row_"+noOfRow, mappingRowMap.get(mappingRow.getLong(formField.getRefFormPKColumnName())));
        }
        
        
        
      } else if(!formField.isSubForm()) {
        // Plain multi-selects go to multbl; subform fields never do.
        multbl.put(formField.getLabelName(), multiValArr);
      }
    } else if(formField.getComponentType().getIntValue() ==137 ||    formField.getComponentType().getIntValue() ==138 || formField.getComponentType().getIntValue() == 18 || formField.getComponentType().getIntValue() == 36 )
    {
      //file-based fields: the stored file is added to the attachment map
      if( value != null && (!"".equals(value)))
      {
        // File fields: the stored path is fetched with a leading "/", and the part before the
        // first "_" is dropped. For example, "123_report.pdf" in field Doc gives the key
        // "Doc/report.pdf" in both the attachment map and htbl. The finally block only logs, and
        // the stream stays open in the map.
        InputStream inputStream = null;
        try
        {
          inputStream = CreatorFileAPI.getInstance().getFile("/" + value);
          String newFilePath = value.toString();
          newFilePath = newFilePath.substring(newFilePath.indexOf("_") + 1);
          attachementHash.put(formField.getLabelName()+"/"+ newFilePath,inputStream);
          htbl.put(formField.getLabelName(),formField.getLabelName()+"/"+ newFilePath);
        }
        finally{
          LOGGER.log(Level.INFO, "INPUT STREAM CLOSE");
        }
      }
    }
    else if(formField.getComponentType().getIntValue() ==20) {
        if(value != null && (!"".equals(value)))
        {
          
          // The stored image string is parsed into display attributes (splitHash) and a source.
          // Each attribute key is stored with the label appended, which is the form getFieldValues
          // reads back, such as "zctitle-" plus the label.
          Hashtable imgvalue = AppCreatorUtil.parseImgString(value.toString());
          Hashtable splitHash = (Hashtable)imgvalue.get("splitHash");
          String imgsource = (String) imgvalue.get("imgsource");
          // Only sources containing "/sharedBy/appLinkName/viewLinkName" are treated as stored
          // files and fetched into the attachment map. Any other non-null source is kept as text
          // with image type "1".
          if((imgsource != null) && (!"".equals(imgsource) )&& imgsource.contains("/sharedBy/appLinkName/viewLinkName"))
          {
          int indexofval = imgsource.lastIndexOf("/");
          // substring from lastIndexOf keeps the slash, so getFile receives "/name" for the last
          // path segment.
          imgsource = imgsource.substring(indexofval);
          InputStream inputStream = null;
          try
          {
            inputStream = CreatorFileAPI.getInstance().getFile(imgsource);
            String newFilePath = imgsource.toString();
            newFilePath = newFilePath.substring(newFilePath.indexOf("_") + 1);
            attachementHash.put(formField.getLabelName()+"/"+ newFilePath,inputStream);
            for(Iterator keyItr = splitHash.keySet().iterator(); keyItr.hasNext();)
            {
              String key = (String)keyItr.next();
              String val = splitHash.get(key).toString();
              htbl.put(key+formField.getLabelName(), val);
            }
            htbl.put("zcsource-"+formField.getLabelName(), formField.getLabelName()+"/"+ newFilePath);
            htbl.put("zcimagetype-"+formField.getLabelName(), "2");//this is to indicate an user uploaded image is present in the form
          }
          finally{
            LOGGER.log(Level.INFO, "INPUT STREAM CLOSE");
          }
          
          }
          else
          {
            if(imgsource != null) {
              for(Iterator keyItr = splitHash.keySet().iterator(); keyItr.hasNext();)
              {
                String key = (String)keyItr.next();
                String val = splitHash.get(key).toString();
                htbl.put(key+formField.getLabelName(), val);
              }
              htbl.put("zcsource-"+formField.getLabelName(), imgsource);
              htbl.put("zcimagetype-"+formField.getLabelName(), "1");//this is to indicate default image is present in the form
            }
          }
        }
      }
    else if(formField.getComponentType().getIntValue() ==9)
    {
      if(value != null)
        {
        String valueString = value.toString();
        // Any value other than "true" or "zc_checked", ignoring case, becomes "zc_unchecked". For
        // example, "TRUE" gives "zc_checked", while "false" or "" give "zc_unchecked".
        String tempValue=(!(valueString.equalsIgnoreCase("true") || valueString.equalsIgnoreCase("zc_checked")))?"zc_unchecked":"zc_checked";
        // Subform rows keep the plain string in htbl; the main record stores a one-element array
        // in multbl.
        if(isParentForm)
        {
          htbl.put(formField.getLabelName(), tempValue);
        }
        else
        {
          String[] tempStr={tempValue};
          multbl.put(formField.getLabelName(), tempStr);
        }
      }
    }
    else if(formField.getComponentType().getIntValue() ==40) {
    	// A null value becomes an empty JSONObject, so the key is always present for this type.
    	htbl.put(formField.getLabelName(), value != null ? value: new JSONObject());
    }
    else if(ZCFormFieldUtil.isArrayField(formField)) {
      if( value != null){
        // Comma-separated file values. Each is fetched, renamed after its first "_", prefixed with
        // the label, and made unique against the keys already in attachementHash; the array is
        // rewritten in place with the new names.
        String[] valueArr = !value.toString().isEmpty() ? value.toString().split(",") : new String[0];

        for (int j = 0; j < valueArr.length; j++) {
          String fileValue = valueArr[j];
          String newFilePath = fileValue.toString();
          newFilePath = newFilePath.substring(newFilePath.indexOf("_") + 1);
          newFilePath = formField.getLabelName() + "/" + newFilePath;
          newFilePath= FileHandler.getUniqueFilename(newFilePath, attachementHash);
          // A leading "/" is added only when the stored value lacks one.
          attachementHash.put(newFilePath, CreatorFileAPI.getInstance().getFile(fileValue.startsWith("/") ? fileValue : "/" + fileValue));
          valueArr[j] = newFilePath;
        }

        // Placement is the reverse of the checkbox case: the main record stores the array in htbl,
        // and subform rows store it in multbl.
        if(!isParentForm){
          htbl.put(formField.getLabelName(), valueArr);
        }
        else{
          multbl.put(formField.getLabelName(), valueArr);
        }
      }
    }
    else{
        // Null values and unique fields are skipped. For types 5, 6 and 7 with decimal length 0,
        // the fraction is cut off, not rounded: "12.9" gives "12" and "-3.7" gives "-3".
        if(value != null && !formField.isUnique()) {
          String tempVal=value.toString();
          if((formField.getComponentType().getIntValue() == 5 
            ||formField.getComponentType().getIntValue() == 6)
            ||formField.getComponentType().getIntValue() == 7)
            {if( (formField.getDecimalLength() == 0) && (tempVal.contains(".")) )
             {String[] tempArr=tempVal.split("\\.");
              tempVal=String.valueOf(tempArr[0]);
              }}
          htbl.put(formField.getLabelName(), tempVal);
        }
    }
  }
  return resultMap;
}
/**
 * Selects every column of the row with the given key from the table chosen by component type; the
 * key column is the first primary key column in the table's metadata. Each group field's value is
 * copied by label and cast to String. With no matching row, the result is an empty CompositeData
 * with no status or recID.
 */
private CompositeData getExistingCompositeData (ZCFormField formField, Long alTablePKValue, boolean isEdit) throws DataAccessException, MetaDataException, MissingMetaObjectException {
  String alTableName = AppCreatorUtil.getALTableName(formField.getComponentType().toValue());
  String alTablePK = (String) MetaDataUtil.getTableDefinitionByName(alTableName).getPrimaryKey().getColumnList().get(0); 
    Criteria cr = new Criteria(new Column(alTableName, alTablePK),alTablePKValue, 0);
    SelectQuery query = new SelectQueryImpl(new Table(alTableName));
    query.addSelectColumn(new Column(null, "*"));
    query.setCriteria(cr);
    DataObject alTableDO = AppCreatorUtil.getPersistence().get(query);
    
    Row alTableRow = alTableDO.getRow(alTableName);
    CompositeData cd = new CompositeData();
    if(alTableRow != null) {
    Iterator groupFieldsItr = formField.getEntireGroupFields().values().iterator();
    while(groupFieldsItr.hasNext()) {
      ZCFormField groupField = (ZCFormField) groupFieldsItr.next();
      cd.setCD(groupField.getLabelName(), (String)alTableRow.get(groupField.getColumnName()));
    }
    // Edit status carries the existing key as recID. Add status carries an empty recID.
    if(isEdit) { //Editing existing record
      cd.setCD("status", CompositeData.Status.edit.toString());
      cd.setCD("recID", alTablePKValue.toString());
    } else { // in add mode
      cd.setCD("status", CompositeData.Status.add.toString());
      cd.setCD("recID", "");
    }
    }
    return cd;
}



/**
 * Runs only while the workflow variables are unbuilt. It replaces all three tables with fresh
 * empty ones, then fills them from the stored row. The value table is assigned directly, so
 * valueTableDup is not touched. After this, getWorkflowTemplateVars returns these variables
 * without building the base set.
 */
public void setExistingValues() throws Exception {
  if(workflowTemplateVars == null) {
	  workflowTemplateVars = new Hashtable();
	  multiValueTable = new Hashtable();
	  valueTable = new Hashtable();
    fillExistingValues();
  }
}
/**
 * Puts the stored values of this record into workflowTemplateVars, and some into the value tables,
 * using an IndexedDO over the global DataObject to find rows by column value.
 * workflowTemplateVars, valueTable and multiValueTable must already be non-null.
 */
private void fillExistingValues() throws Exception {
  ZCForm form = getForm();
  Iterator<ZCFormField> fields = form.getFormFields();
  Row tableRow = getUpdatedRow();
  IndexedDO indexedDo = new IndexedDO(getGlobalDO());
  List<String> formFieldList = getMainContext().getFormFieldList();
    
  while(fields.hasNext())
  {
	
    ZCFormField field=(ZCFormField)(fields.next());
    String labelName = field.getLabelName();
    
    int componentType = field.getComponentType().toValue();
    ZCFormFieldWrapper.getInstance(field);
    
    // fields already submitted in this request keep their submitted values
    if((field.isUserInputField() 
    	  || ((this.mainContext.isBulkEdit()) && (field.isZiaField()) && !field.isPredictionField()))
        && ((formFieldList != null) && (formFieldList.size() > 0)) && ((formFieldList.contains(labelName))))
    {
      // In bulk edit, fields where isZiaField is true and isPredictionField is false also count as
      // submitted. With a null or empty formFieldList, no field is skipped here.
      continue;
    }
    if(field.isCompositeComponent() //Composite Form Comp
    		|| (((!getMainContext().isBulkEdit()) && field.isZiaField()) && ( (field.getZiaType().intValue() == 4 ) || (field.getZiaType().intValue() == 5 ) ) ) ) {//Zia fields of type 4 or 5 are skipped outside bulk edit
      continue;
    }
    // Type 40 is never filled from the stored row.
    if (field.getComponentType().getIntValue() ==40) {
    	continue;
    }
    else if(field.isMultiSelectField())
    {
      String relTablename = field.getMappingTableName();
      String refTablePK = field.getRefFormPKColumnName();
      String refTableAlias = field.getRefFormTableAlias();
      String refColName = field.getRefFieldColumnName();
      String baseFormPk = field.getForm().getPKColumnName();
      
      // Mapping rows for this record, found by the base form's primary key value.
      Iterator relItr = indexedDo.getRows( relTablename, baseFormPk, tableRow.get(baseFormPk));
      
      // If the variable already holds a subform DataObject with at least one table, it is kept and
      // nothing is reloaded.
      if(field.isSubForm()) {
        if (workflowTemplateVars.containsKey(labelName)){
            DataObject tempSubFormDO=(DataObject)workflowTemplateVars.get(labelName);
            List<String> tableList=tempSubFormDO.getTableNames();
            if(tableList.size()>0) {
                continue;
            }
        }         
        // Referenced subform keys, in the order the mapping rows are returned.
        List<Object> refPkList = new ArrayList<Object>();
        while(relItr.hasNext()) {
          Row relRow = (Row) relItr.next();
          Long refId = (Long)relRow.get(refTablePK);
          refPkList.add(refId);
        }
        Long appId = getApplicationId();
        Long formID = getFormId();
        Long sharedBy = getMainContext().getAdminUser().getZuid();
        ClientInterfaceImpl clientObject = new ClientInterfaceImpl(appId, formID, sharedBy, null);
        clientObject.setUserLocale(getMainContext().getLocale());
        clientObject.setUserTimeZone(getMainContext().getTimeZone());
        if(getMainContext().isUpdate()) { //Editing existing record
          clientObject.setEditRecordDetails(true, getRecordPKId());
        }
        DataObject subFormDO = null;
        // Payment subforms load through the edit-script helper. Other subforms load from the
        // collected keys and also get a "-rowOrder" list of RECORD_LINK_IDs in mapping order; for
        // example, label Items gets "Items-rowOrder".
        if(field.getIsPaymentSubForm()) {
        	subFormDO = NewNViewDataObjectConsUtil.getNewNViewDataObjectForPaymentSubformOnEditScript(clientObject, getFormDetailsDO(), field.getFormComponentId());
        } else {
             subFormDO = NewNViewDataObjectConsUtil.getNewNViewDataObjectForOnDeleteCommitScript (field.getRefFormID(), 
                    refPkList, Boolean.TRUE);
            List<Object> rowOrder = new ArrayList<Object>();
            for(int i=0; i<refPkList.size(); i++) {
              Row row = subFormDO.getRow(field.getRefFormTableName(), 
                              new Criteria(new Column(field.getRefFormTableName(), field.getRefFormPKColumnName()),
                               refPkList.get(i), 0));
              rowOrder.add(row.get("RECORD_LINK_ID"));
            }
            workflowTemplateVars.put(labelName+"-rowOrder", rowOrder);
        }
        
        workflowTemplateVars.put(labelName, subFormDO);
        
      } else {
       
      // Other multi-selects resolve each mapping row to the referenced row. The display value is
      // stored as a string in the multi value table and as a typed value in a List in the
      // variables.
      Integer refCompType = field.getRefFieldType();
      
      List<String> mulList = new ArrayList<String>();
      List multiVal = new ArrayList();
      while(relItr.hasNext()) {
        Row relRow = (Row) relItr.next();
        Row dataRow = indexedDo.getRow(refTableAlias, refTablePK, relRow.get(field.getRelRefPkColumnName()));
        mulList.add(getDataTypeObject(dataRow.get(refColName), refCompType).toString());
        multiVal.add(getDataTypeObject(dataRow.get(refColName), refCompType));
      }
      String[] tempArr = (String[])mulList.toArray(new String[mulList.size()]);
      getMultiValueTable().put(labelName, tempArr);
      workflowTemplateVars.put(labelName, multiVal);
      }
    } 
    else if(field.isSelectField() )
    {
      String relTablename = field.getMappingTableName();
      
      String refTableAlias = field.getRefFormTableAlias();
      String refColName = field.getRefFieldColumnName();
      
      Integer refCompType = field.getRefFieldType();
      String baseFormPk = field.getForm().getPKColumnName();
      
      // A single select has at most one mapping row for the record; when none exists, the variable
      // stays unset.
      Row optRow = indexedDo.getRow(relTablename, baseFormPk, tableRow.get(baseFormPk));
      
      if(optRow != null) {
        
         Row dataRow = indexedDo.getRow(refTableAlias, field.getRefFormPKColumnName(), optRow.get(field.getRelRefPkColumnName()));
      
       workflowTemplateVars.put(labelName, getDataTypeObject(dataRow.get(refColName), refCompType));
      }
    } 
    else if (ZCFormFieldUtil.isArrayField(field)) {
      // Array values come from the database only when the request did not send this label.
      if(!getValueTable().containsKey(labelName)) {
        workflowTemplateVars.put(labelName, LiveFormUtil.getArrayFieldValueFromDB(field, indexedDo.getDataObject(), tableRow));
      }
    } else if(field.getComponentType().getIntValue() ==20) {
        // The old image value is used only when neither the label nor "zcsource-" plus the label
        // was submitted; a null column gives an empty string.
        if((!(getValueTable().containsKey("zcsource-"+labelName)))
              && (!(getValueTable().containsKey(labelName))))
        {
        Object oldValue = (tableRow.get(field.getColumnName()) != null ? tableRow.get(field.getColumnName()) : "");
        workflowTemplateVars.put(labelName, oldValue );
        }
    }
    else if(field.getComponentType().getIntValue() ==21) {
        // The same rule as for images, with "zcurl-" as the submitted key checked.
        if((!(getValueTable().containsKey("zcurl-"+labelName)))
              && (!(getValueTable().containsKey(labelName))))
        {
        Object oldValue = (tableRow.get(field.getColumnName()) != null ? tableRow.get(field.getColumnName()) : "");
        workflowTemplateVars.put(labelName, oldValue );
        }
    }
    else
    {
      String colName = field.getColumnName();
      if(field.isCompositeField()) {
        
        // Composite fields already in the variables are left alone. A non-system composite is
        // always loaded in edit status and registered in the value table's RecordActionForm. A
        // system composite is loaded only when its key column is non-null, and it is not
        // registered there.
        if(!workflowTemplateVars.containsKey(labelName)) {
          if (!field.isSystemField()) {
            RecordActionForm fInfo = (RecordActionForm) valueTable.get("ZCGridActionForm");
            if(fInfo == null) {
                fInfo = new RecordActionForm();
                valueTable.put("ZCGridActionForm", fInfo);
            }
            Long alTablePKValue = (Long)tableRow.get(field.getColumnName());
            CompositeData cd = getExistingCompositeData(field, alTablePKValue, true);
            
            fInfo.setCF(field.getLabelName(), cd);
            valueTable.put(field.getLabelName(), cd);
            workflowTemplateVars.put(labelName,cd);
          }
          else 
          {
            if(tableRow.get(field.getColumnName()) != null) {
              Long alTablePKValue = (Long)tableRow.get(field.getColumnName());
              CompositeData cd = getExistingCompositeData(field, alTablePKValue, true);
              valueTable.put(field.getLabelName(), cd);
              workflowTemplateVars.put(labelName,cd);
            }
          }
        }
      } else {
	    Object colValue = null;
        // The column is read only when it has a non-empty name and the field is not a multi-select
        // system lookup, which is filled from its mapping table below.
        colValue =  ((colName != null) && !("".equals(colName)) && !field.isMultiSelectSystemLookupField()) ? tableRow.get(colName) : null;
        
		// USER_ID values of the mapping rows are joined with commas. For example, users 11 and 12
		// give "11,12", and no rows give "".
		if(field.isMultiSelectSystemLookupField()) { //get the value from mapping table
          	colValue = null;
	      	String valueString = "";
	        String relTablename = field.getFormSystemSelectEntity().getTableName();
	        String baseFormPk = field.getForm().getPKColumnName();
	        
	        Iterator relItr = indexedDo.getRows( relTablename, baseFormPk, tableRow.get(baseFormPk));
	        while(relItr.hasNext()) {
	          Row relRow = (Row) relItr.next();
	          Object userID = relRow.get("USER_ID");
	          valueString = valueString + ("".equals(valueString) ? userID.toString() : ","+userID.toString());
	        }
	        colValue = valueString;
	    }
          // The first clause can only matter when colValue is non-null, so null columns leave the
          // variable unset, and any non-null value is kept whatever the component type.
          if ((componentType != 1 && componentType != 4 || field.getDefaultValue() != null || colValue != null)
                && colValue != null){
        	  // Encrypted values of types 10, 22 and 11 are replaced by EARUtil.getActualValue
        	  // before conversion.
        	  if(field.isEncrypted() && (componentType == 10 || componentType == 22 || componentType == 11 ) ) {
        		  colValue = EARUtil.getActualValue(field, colValue.toString());
        	  }
          workflowTemplateVars.put(labelName, getDataTypeObject(colValue, componentType, field));
          }
      }
    }
  }
  // CURRENT_TIME uses the same rounded value as the modified time. In update mode, "old" holds the
  // record's primary key.
  workflowTemplateVars.put(OperatorConstants.CURRENT_TIME, getModifiedTime());//Adding current system time
  if(getMainContext().isUpdate() ) { //In Edit get the oldVal of the record
    workflowTemplateVars.put("old",tableRow.get(form.getPKColumnName()));
  }
}
private Object getDataTypeObject(Object valueObj, int compType) throws Exception {
  return getDataTypeObject(valueObj, compType,null);
}
/**
 * The only conversion applied is to time zone. Type 22 values, and formula fields whose column
 * data type is "DATETIME", are cast to Timestamp and shifted from DEFAULTTIMEZONE to the request
 * zone. When the two zones are equal, or for any other value, the input is returned as is.
 */
private Object getDataTypeObject(Object valueObj, int compType,ZCFormField field) throws Exception {
  boolean isDateTimeDataTypeColumn = field != null && field.isFormulaField() && field.getColumnDataType().equals("DATETIME");
  if( (compType == 22 || isDateTimeDataTypeColumn) && !(getMainContext().getTimeZone().equals(DataModelConstants.DEFAULTTIMEZONE))) {
    valueObj = DateTimeUtil.convertTimeZone((Timestamp)valueObj, DataModelConstants.DEFAULTTIMEZONE, getMainContext().getTimeZone());
  }
  
  return valueObj;
}
private Long getApplicationId() throws MissingMetaObjectException, DataAccessException {
    return mainContext.getApplicationId();
}
/**
 * Obtained from the main context for this form's id. In add mode, getUpdatedRow adds the new row
 * to this object.
 */
public DataObject getGlobalDO() throws DataAccessException {
    return mainContext.getGlobalDO(getFormId());
}
/**
 * File path to the first action recorded for it.
 */
Map<String, Action> fileActions = new HashMap<String, Action>();

/**
 * The first action for a path wins. For example, marking ADD and then DELETE for the same path
 * keeps ADD.
 */
public void markFileAction(String filePath, Action action) {
  if(!fileActions.containsKey(filePath)) {
    fileActions.put(filePath, action);
  }
}
JSONArray rowActions = new JSONArray();

/**
 * Every call appends one entry, duplicates included. The entry holds the Action constant and the
 * Row object themselves.
 */
public void markRowAction(Row row, Action action, Long formid, Long appId) throws JSONException {

    JSONObject rowDetailsObj = new JSONObject();
    rowDetailsObj.put("action", action);
    rowDetailsObj.put("formId", formid);
    rowDetailsObj.put("appId", appId);
    rowDetailsObj.put("row", row);
    
    rowActions.put(rowDetailsObj);
}
/**
 * Ids of fields that have an on-update action, kept unique and in insertion order; null until the
 * first such field is marked.
 */
List<Long>updatedFields=null;
/**
 * In update mode skipFieldUpdate is checked first. Data access and missing metadata errors are
 * rethrown, and any other failure in the metadata lookup is logged and ignored.
 */
public void markFieldUpdated(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
	if (getMainContext().isUpdate()) {
		if (skipFieldUpdate(formComponentId)) {
			return;
		}
	}
	try {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCFormField field = (ZCFormField) mmb.getFormField(formComponentId);
		if (field.hasOnUpdate()) {
            if(updatedFields==null){
              updatedFields=new ArrayList<Long>();
            }
            if(!updatedFields.contains(formComponentId)) {
              updatedFields.add(formComponentId);
            }
		}
	} catch(DataAccessException e) {
		throw e;
	} catch(MissingMetaObjectException e) {
		throw e;
	} catch (Exception e) {
		LOGGER.log(Level.SEVERE, e.getMessage(), e);
	}
}
private FormFieldDetails refFieldDetails;
Row formRow;
private Timestamp addedTime;
private Timestamp modifiedTime;
private String addedUser;
private String addedUserIpAddress;
private String modifiedUserIpAddress;
private CompositeData addedLocation;
private CompositeData modifiedLocation;
private Row updatedRow;
private Object recordLinkId;
Map<String, Object> fieldValues;
/**
 * Copies every file action to the main context, then passes each row action, in order, to both the
 * report sync list and the form schedule list.
 */
public void confirmFileAndRowActions() throws MissingMetaObjectException, DataAccessException, JSONException {
  for(Iterator<Map.Entry<String, Action>> fileActionEntries = fileActions.entrySet().iterator(); fileActionEntries.hasNext();) {
    Map.Entry<String, Action> fileActionEntry =  fileActionEntries.next();
    String filePath = fileActionEntry.getKey();
    Action action = fileActionEntry.getValue();
    mainContext.markFileAction(filePath, action);
  }
  // Return value unused; a failing application lookup throws here, before any row action is passed
  // on.
  getApplicationId();

  for (int i=0; i < rowActions.length(); i++) {
      JSONObject jsonObj = rowActions.getJSONObject(i);
      addRecordDetailsForReportSync(jsonObj);
      addRecordDetailsFormSchedule(jsonObj);
  }
}
public DataObject getFormDetailsDO() throws DataAccessException {
  return mainContext.getFormDetailsDO(getFormId());
}
public DataObject getRefFormComponents() throws DataAccessException {
  return AppScriptUtil.getRefFormComponents(getFormDetailsDO(), true, true);
}
/**
 * Recomputed on every call and stored in the field. An empty FormFieldDetails is used when the
 * form has no reference components.
 */
public FormFieldDetails getRefFieldDetails() throws DataAccessException {
  		  DataObject refDataObject = getRefFormComponents();
		  if (refDataObject == null) {
			refFieldDetails = new FormFieldDetails();
		  } else {	
		    refFieldDetails = AppScriptUtil.getRefFormComponentTypesAsHash(getFormDetailsDO(), refDataObject, getFormRow(), true);
		  }
		  return refFieldDetails;
}
/**
 * Cached once found; if no Form row matches, the lookup runs again on the next call.
 */
private Row getFormRow() throws DataAccessException {
	if(formRow == null) {
	  Long formId = getFormId();
	  Criteria criteria = new Criteria(new Column("Form", "FORM_ID"), formId, 0);
	  formRow = getFormDetailsDO().getRow("Form",criteria);
	}
	return formRow;
}
public Timestamp getAddedTime() {
  // ADD, UPDATE, DELETE and WORKFLOW_EXECUTION assign a value here. For any other action the
  // cached value is used, or the current time when none is cached yet.
  switch (mainContext.getRecordAction()) {
  case ADD:
    if(addedTime == null) {
      addedTime = new Timestamp(System.currentTimeMillis());
    }
    break;
  case UPDATE:
  case DELETE:
  case WORKFLOW_EXECUTION:
	if(addedTime == null) {
      try {
        addedTime = (Timestamp) getUpdatedRow().get("ADDED_TIME");
      } catch (DataAccessException e) {
    	LOGGER.log(Level.SEVERE, e.getMessage(), e);
        addedTime = new Timestamp(System.currentTimeMillis());
      }
    }
    break;
  default:  
    if(addedTime == null) {
      addedTime = new Timestamp(System.currentTimeMillis());
    }
    break;
  }
  
   // Rounds to the nearest whole second: 12:00:05.700 becomes 12:00:06 and 12:00:05.400 becomes
   // 12:00:05. It runs on every call, but after the first call the nanos are already 0, so the
   // value stays stable.
   if (addedTime.getNanos() >= 500000000) {
      addedTime.setSeconds(addedTime.getSeconds() + 1);
   }
   
  addedTime.setNanos(0);
  return addedTime;
}

/**
 * For ADD this is the same Timestamp object as the added time. For UPDATE, DELETE and
 * WORKFLOW_EXECUTION it is the current time, rounded the same way. For any other action it stays
 * null and is tried again on each call.
 */
public Timestamp getModifiedTime() {
  if(modifiedTime == null) {
    switch (mainContext.getRecordAction()) {
    case ADD:
    	modifiedTime = getAddedTime();
      break;
    case UPDATE:
    case DELETE:
    case WORKFLOW_EXECUTION:
      modifiedTime = new Timestamp(System.currentTimeMillis());
      if (modifiedTime.getNanos() >= 500000000) {
         modifiedTime.setSeconds(modifiedTime.getSeconds() + 1);
      }
      modifiedTime.setNanos(0);
      break;
    default:  
      break;
    }
  }
  return modifiedTime;
}

/**
 * ADD uses the login user. UPDATE and DELETE read the ADDED_USER text column on older forms, and
 * resolve ADDED_USER_ID for new or migrated ones. WORKFLOW_EXECUTION always resolves
 * COLUMN_ADDEDUSER_ID. Any other action, or a null result, leaves it null and it is retried on the
 * next call.
 */
private String getAddedUserName() throws DataAccessException {
  if(addedUser == null) {
    switch (mainContext.getRecordAction()) {
    case ADD:
      addedUser = mainContext.getLoginUserName();
      break;
    case UPDATE:
    case DELETE:
    {
      boolean isNewForm = (FormUtil.isNewForm(getFormId()) || FormUtil.isMigratedForm(getFormId()));
      if (!isNewForm) {
        addedUser = (String)getUpdatedRow().get("ADDED_USER");
      } else {
        Long userId = (Long) getUpdatedRow().get("ADDED_USER_ID");
        addedUser = AppCreatorAuthUtil.getUserName(userId);
      }
      break;
    }
    case WORKFLOW_EXECUTION:
    {
      Long userId = (Long) getUpdatedRow().get(DataModelConstants.COLUMN_ADDEDUSER_ID);
      addedUser = AppCreatorAuthUtil.getUserName(userId);
      break;
    }
    default:  
      break;
    }
  }
  return addedUser;
}

private String getAddedUserIpAddress() throws DataAccessException, MissingMetaObjectException{
  if(addedUserIpAddress == null){
    switch (mainContext.getRecordAction()) {
      case ADD:
        addedUserIpAddress = mainContext.getIpAddress();
        break;
      case UPDATE:
      case DELETE:
      case WORKFLOW_EXECUTION:
        // The stored IP is read only when the form has IP address columns, through the column of
        // the field labelled "Added_User_IP_Address".
        if(ZohoCreatorUtil.hasIPAddressColumns(getFormId()))
        {
          addedUserIpAddress = (String) getUpdatedRow().get(MetaManagerBeanImpl.getInstance().getForm(getFormId()).getFormField("Added_User_IP_Address").getColumnName());
        }
        break;
      default:  break;
    }
  }
  return addedUserIpAddress;
}

/**
 * ADD reuses the added IP; the other handled actions use the current request's IP.
 */
private String getModifiedUserIpAddress() throws DataAccessException, MissingMetaObjectException{
  if(modifiedUserIpAddress == null) {
    switch (mainContext.getRecordAction()) {
      case ADD:
        modifiedUserIpAddress = getAddedUserIpAddress();
        break;
      case UPDATE:
      case DELETE:
      case WORKFLOW_EXECUTION:
        modifiedUserIpAddress = mainContext.getIpAddress();
        break;
      default:  break;
    }
  }
  return modifiedUserIpAddress;
}
public boolean isFormFeatureEnabled(String featureString){
  return getForm().getIsFeatureEnabled(featureString);
}

/**
 * Needs a non-null value table, so it cannot run before the tables are set.
 */
public String getLatLon() {
  if(getValueTable().containsKey("geolocation")) {
    return (String)getValueTable().get("geolocation");
  }
  return "POSITION_UNAVAILABLE";
}

/**
 * ADD turns the current location JSON into a composite for the form's "Added_Location" field, if
 * the form has one. UPDATE and DELETE ignore the argument and load the stored composite in edit
 * status. Errors are logged and leave the result null. Any other action returns the cached value,
 * possibly null.
 */
public CompositeData getAddedLocation(JSONObject currentLocation) throws Exception{
  switch (mainContext.getRecordAction()) {
  case ADD:
    if(addedLocation == null) {
         Form_Component addedLocationEntity= getForm().getFormComponentByLabelName("Added_Location");
        if(addedLocationEntity != null){
            ZCFormField addedLocationFld =  getForm().getFormField(addedLocationEntity.getFormComponentId());
            addedLocation = AddressUtil.convertJSONAddresstoCompositeData(currentLocation,addedLocationFld);
        }
    }
    break;
  case UPDATE:
  case DELETE:
    if(addedLocation == null) {
		try {
        Form_Component addedLocationEntity= getForm().getFormComponentByLabelName("Added_Location");
		if(addedLocationEntity != null){
			ZCFormField addedLocationFld =  getForm().getFormField(addedLocationEntity.getFormComponentId());
			String colName = addedLocationFld.getColumnName();
            if(colName != null && getUpdatedRow().get(colName) != null) {
            	addedLocation = getExistingCompositeData(addedLocationFld, (Long)getUpdatedRow().get(colName), true);
            }
        }
      } catch (Exception e) {
      	LOGGER.log(Level.SEVERE, e.getMessage(), e);
        addedLocation = null;
      }
    }
    break;
  default:
    break;
  }
  return addedLocation;
}
/**
 * Unlike the added location, UPDATE and DELETE rebuild this on every call from the current
 * location. When the record already stores a location row, the result gets status edit and that
 * row's key as recID.
 */
public CompositeData getModifiedLocation(JSONObject currentLocation) throws Exception{
  switch (mainContext.getRecordAction()) {
  case ADD:
    if(modifiedLocation == null) {
      Form_Component modifiedLocationEntity= getForm().getFormComponentByLabelName("Modified_Location");
      if(modifiedLocationEntity != null){
          ZCFormField modifiedLocationFld =  getForm().getFormField(modifiedLocationEntity.getFormComponentId());
          modifiedLocation = AddressUtil.convertJSONAddresstoCompositeData(currentLocation,modifiedLocationFld);
        }
    }
    break;
  case UPDATE:
  case DELETE:
    try{
      Form_Component modifiedLocationEntity= getForm().getFormComponentByLabelName("Modified_Location");
      if(modifiedLocationEntity != null){
          ZCFormField modifiedLocationFld =  getForm().getFormField(modifiedLocationEntity.getFormComponentId());
          String colName = modifiedLocationFld.getColumnName();
          modifiedLocation = AddressUtil.convertJSONAddresstoCompositeData(currentLocation,modifiedLocationFld);
          if(colName != null && getUpdatedRow().get(colName) != null) {
            modifiedLocation.setCD("status", CompositeData.Status.edit.toString());
            modifiedLocation.setCD("recID", getUpdatedRow().get(colName).toString());
          }
        }
    } catch (Exception e) {
    	LOGGER.log(Level.SEVERE,"##MODIFIEDLOC## - Unable to populate Modified location ::"+e.getMessage(),e);
      modifiedLocation = null;
    }
    break;
  default:
    break;
  }
  return modifiedLocation;
}

/**
 * In ADD mode, the first call creates an empty row for the record's table and adds it to the
 * global DataObject, and every later writer fills that row. Otherwise the stored row is found by
 * RECORD_LINK_ID; if none is found the result is null and the lookup repeats on the next call.
 */
public Row getUpdatedRow() throws DataAccessException {
  if(updatedRow == null) {
	  if(getMainContext().isAdd()) {
	    updatedRow = new Row(getRecordContextMeta().getTableName());
	    getGlobalDO().addRow(updatedRow);
	  }else {
        updatedRow = getGlobalDO().getRow(getRecordContextMeta().getTableName(), 
              ZCCriteria.get(new Column(getRecordContextMeta().getTableName(), "RECORD_LINK_ID"),
                             recordLinkId ,0));
	  }
  }
  return updatedRow;
}

/**
 * In add mode, a null id is read from the new row. In duplicate mode the id is re-read from the
 * row on every call. Otherwise the value passed to the constructor is returned.
 */
public Object getRecordLinkId() throws Exception{
	if((recordLinkId == null && getMainContext().isAdd()) || getMainContext().isDuplicate()) {
		recordLinkId = getUpdatedRow().get("RECORD_LINK_ID");
	}
	return recordLinkId;
}

/**
 * Returns false for every id, so markFieldUpdated never skips a field.
 */
public boolean skipFieldUpdate(Long formComponentID) {
	
	return false;
}
public Long getRecordPKId() throws DataAccessException, MetaDataException {
	return (Long)getUpdatedRow().get(getForm().getPKColumnName());
}
/**
 * RECORD_STATUS is parsed from its string form, so a non-numeric value throws
 * NumberFormatException. An empty column gives the UNLOCKED code.
 */
public Integer getRecordStatus() throws NumberFormatException, DataAccessException {
	if(getUpdatedRow().get("RECORD_STATUS") != null) {
		return Integer.parseInt(getUpdatedRow().get("RECORD_STATUS").toString());
	}
	return Fields.RECORD_STATUS.LOCK_CONST.UNLOCKED.getIntValue();
}

public void addRecordDetailsForReportSync(JSONObject recordDetailObj) throws JSONException {
  mainContext.addRecordDetailsForReportSync(recordDetailObj);
}

public void addRecordDetailsFormSchedule(JSONObject recordDetails) throws JSONException {
	mainContext.addRecordDetailsFormSchedule(recordDetails);
}
/**
 * Built once. Subform fields copy their SubFormData, multi-selects their arrays, and the two
 * attribute-keyed types copy their prefixed keys; other fields copy their value when it is
 * non-null. The form instance then transforms request parameters, sets system values, calculates
 * formulas and, in update mode, fills existing values, each receiving this context. Any failure is
 * logged and the partly built map is kept.
 */
public Map<String, Object> getFieldValues() {
	if(fieldValues == null) {
		// Assigned before filling, so a getFieldValues call made while the form instance runs gets
		// this same map instead of starting another build.
		fieldValues = new HashMap<String, Object>();
		try {
			Iterator<ZCFormField> formFieldsItr = getRecordContextMeta().getZCFormFields();
			while(formFieldsItr.hasNext()) {
				ZCFormField field = formFieldsItr.next();
				String labelName = field.getLabelName();
				if(field.isMultiSelectField()) {
		          if(field.isSubForm()) {
		        	  RecordActionForm fInfo = (RecordActionForm) getValueTable().get("ZCGridActionForm");
		        	  if(fInfo != null && fInfo.getSF(field.getLabelName()) != null) {
		        		  fieldValues.put(field.getLabelName(),fInfo.getSF(field.getLabelName()));
		        	  }
		          }else if(getMultiValueTable().get(labelName) != null){
		        	  fieldValues.put(labelName, getMultiValueTable().get(labelName));
		          }
			    } else if(field.getComponentType().getIntValue() ==20) {
			      String value = (String) getValueTable().get("zcsource-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zcsource-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zctitle-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zctitle-"+labelName, value);
			      }			      
			      value = (String) getValueTable().get("zcalttext-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zcalttext-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zcfieldlink-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zcfieldlink-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zctarget-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zctarget-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zcimagetype-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zcimagetype-"+labelName, value);
			      }
			    }else if(field.getComponentType().getIntValue() ==21) {
			      String value = (String) getValueTable().get("zcurl-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zcurl-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zclnkname-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zclnkname-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zctitle-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zctitle-"+labelName, value);
			      }
			      value = (String) getValueTable().get("zctarg-"+labelName);
			      if(value != null) {
			    	  fieldValues.put("zctarg-"+labelName, value);
			      }
			    }
		        else {
		          if(getValueTable().get(labelName) != null) {
		        	  fieldValues.put(labelName, getValueTable().get(labelName));
		          }
		        }
		    }
		} catch (DataAccessException e) {
			LOGGER.log(Level.INFO, e.getMessage(),e);
		} catch (MissingMetaObjectException e) {
			LOGGER.log(Level.INFO, e.getMessage(),e);
		}
	  try {
      StatefulFormAction formAction = mainContext.getFormInstance();
      formAction.transformRequestParams(this);
      formAction.setSystemFieldValues(this);
      formAction.calculateFormula(this);
      if(getMainContext().isUpdate() ) {//Editing existing record
        formAction.fillExistingValues(this);
      }
    } catch (Exception ex) {
    	LOGGER.log(Level.INFO, ex.getMessage(),ex);
    }

	}
	return fieldValues;
}
public Object getFieldValue (String labelName) {
	return getFieldValues().get(labelName);
}
public void putFieldValue(String labelName, Object value) {
	getFieldValues().put(labelName,value);
}

private WorkflowContext workflowContext;
/**
 * Created on first call around this context and reused afterwards.
 */
public WorkflowContext getWorkflowContext() throws Exception {
	if(workflowContext == null) {
		workflowContext = new WorkflowContext(this);
	}
	return workflowContext;
}

/**
 * Closes each stored stream through closeResource. The map itself is not cleared, so its entries
 * remain, holding closed streams.
 */
public void closeAttachmentInpStreams() {
	if(getAttachementMap() == null) {
		return;
	}
	for(Iterator<Map.Entry<String, InputStream>> attachEntries = getAttachementMap().entrySet().iterator();attachEntries.hasNext();) {
		Map.Entry<String, InputStream> attachEntry = attachEntries.next();
		AppCreatorUtil.closeResource(new Closeable[] {attachEntry.getValue()});
	}
}

/**
 * Removes the record's row from the global DataObject only when its primary key column still holds
 * a UniqueValueHolder rather than a plain value.
 */
public void rollback_Row_From_GlobalDO() throws DataAccessException, MetaDataException {
	if(getUpdatedRow().get(mainContext.getForm().getPKColumnName()) instanceof UniqueValueHolder) {
			  LOGGER.log(Level.INFO, "Removing row from {0,e} - Removed row {1,e}",new Object[] {mainContext.getForm().getTableName(), getUpdatedRow()});
		      getGlobalDO().deleteRow(getUpdatedRow());
	}
}
private int blueprintFunctionStatementCount = 0;
private int asyncStatementCount = 0;
public int getBlueprintFunctionStatementCount() {
	return blueprintFunctionStatementCount;
}
public void setBlueprintFunctionStatementCount(int blueprintFunctionStatementCount) {
	this.blueprintFunctionStatementCount = blueprintFunctionStatementCount;
}

// action types 1, 5 and 12 are grouped under 1; 2, 6, 13 (and 15 when setting) under 2
private Map<Integer,Integer> eventTypeVsDelugeLineExecuted = new HashMap<Integer,Integer>();
/**
 * Action types are grouped before storing: 1, 5 and 12 under 1; 2, 6, 13 and 15 under 2. For
 * example, set(5, 40) stores 40 under key 1. put replaces the value, so the last count wins
 * instead of adding up.
 */
public void setTotalDelugeLineExeucted(Integer actionType,Integer executedLineCount){
  if(actionType.intValue() == 1 || actionType.intValue() == 5 || actionType.intValue() == 12){
    actionType = 1;
  }else if(actionType.intValue() == 2 || actionType.intValue() == 6 || actionType.intValue() == 13 || actionType.intValue() == 15){
    actionType = 2;
  }
  eventTypeVsDelugeLineExecuted.put(actionType,executedLineCount);
}
/**
 * Groups 1, 5 and 12 as 1 and 2, 6 and 13 as 2; any other type reads its own key. A type with
 * nothing stored returns 0.
 */
public Integer getTotalDelugeLineExecuted(Integer actionType){
  if(actionType.intValue() == 1 || actionType.intValue() == 5 || actionType.intValue() == 12){
    actionType = 1;
  }else if(actionType.intValue() == 2 || actionType.intValue() == 6 || actionType.intValue() == 13){
    actionType = 2;
  }
  return eventTypeVsDelugeLineExecuted.containsKey(actionType)? eventTypeVsDelugeLineExecuted.get(actionType):0;
}
private Map<Integer,Long> eventTypeVsExecutionTimeTaken = new HashMap<Integer,Long>();

/**
 * Same grouping and replace-on-set rule as the line counts, applied to execution time.
 */
public void setTotalExecutionTimeTaken(Integer actionType,Long totalTimeTaken){
  if(actionType.intValue() == 1 || actionType.intValue() == 5 || actionType.intValue() == 12){
    actionType = 1;
  }else if(actionType.intValue() == 2 || actionType.intValue() == 6 || actionType.intValue() == 13 || actionType.intValue() == 15){
    actionType = 2;
  }
  eventTypeVsExecutionTimeTaken.put(actionType,totalTimeTaken);
}

/**
 * Same grouping as getTotalDelugeLineExecuted; returns 0L when nothing is stored for the group.
 */
public Long getTotalExecutionTimeTaken(Integer actionType){
  if(actionType.intValue() == 1 || actionType.intValue() == 5 || actionType.intValue() == 12){
    actionType = 1;
  }else if(actionType.intValue() == 2 || actionType.intValue() == 6 || actionType.intValue() == 13){
    actionType = 2;
  }
  return eventTypeVsExecutionTimeTaken.containsKey(actionType)? eventTypeVsExecutionTimeTaken.get(actionType):0L;
}

/**
 * Returns the live map, so callers see and can change its counts.
 */
public Map getEventveDelugeExecutionMap() {
	return this.eventTypeVsDelugeLineExecuted;
}
private int recordPosition =0;
public void setRecordPosition(int currentPosition) {
	this.recordPosition=currentPosition;
}
public int getRecordPosition() {
	return recordPosition;
}

Hashtable valuebeforeValidateWf = new Hashtable();

public Hashtable getvaluebeforeValidateWf() {
	return valuebeforeValidateWf;
}
/**
 * Keeps the given table itself, so later changes to it also show through this context.
 */
public void setvaluebeforeValidateWf(Hashtable valueTable) {
	this.valuebeforeValidateWf = valueTable;
	this.valuebeforeValidateWf.putAll(valueTable);

}

/**
 * Snapshots the base field values behind fields whose getZiaType is 4 or 5, before validation
 * workflows run. For the main form, each base field's label maps to its current variable value, or
 * "" when unset. For each subform, the subform label maps to a table from row key to a map of base
 * column name to value, or "". The previous snapshot is replaced.
 */
private void fillduplicateMapBeforeOnValidateWf() throws Exception { // Fill duplicateMap for ziabasefields and ziaField before workflow execution
	  
	  ZCForm form = getForm();
	  form.getFormFields();
	  Hashtable duplicateMap = new Hashtable();
	
	  for(Long id:form.getZiaComponentIds()) // for mainform ZiaFields
	  { 
		  ZCFormField ziaField= form.getFormField(id);
		  if((ziaField.getZiaType().intValue() == 4 ) || (ziaField.getZiaType().intValue() == 5 ) ) // if ZiaField
		  {
			  if(ziaField.getZiaBaseField()!=null)
			  {
				  String ziaBaseFieldLabelName = ziaField.getZiaBaseField().getLabelName();
			      duplicateMap.put(ziaBaseFieldLabelName , (workflowTemplateVars.get(ziaBaseFieldLabelName)!= null ) ? workflowTemplateVars.get(ziaBaseFieldLabelName) : "");
			  }
	 	 }

	  }  

	for(ZCFormField field : form.getSubformFields()) // for subform ZiaFields
	{
		// Base column names are collected per subform, so fields that share a base field add it
		// only once.
		Set<String>ziaBaseFields=new HashSet<>();
		ZCForm subform=field.getRefForm();
	   if(subform.hasZiaFields())
	   {
		   for(Long id:subform.getZiaComponentIds()) // for subform ZiaFields
		   { 
			   ZCFormField ziaField= subform.getFormField(id);
			   if((ziaField.getZiaType().intValue() == 4 ) || (ziaField.getZiaType().intValue() == 5 ) ) // if ZiaField
			   {
				   if(ziaField.getZiaBaseField()!=null)
				   {
					   ziaBaseFields.add(ziaField.getZiaBaseField().getColumnName());
				   }
			   }
		   }
		   if(ziaBaseFields.size()>0)
		   {

			   // Only subforms whose DataObject is already among the variables are captured;
			   // others add nothing to the snapshot.
			   DataObject dataObject=(DataObject)workflowTemplateVars.get(field.getLabelName());
			   if(dataObject!=null)
			   {
				   Iterator<Row> rows = dataObject.getRows(subform.getTableName());
				   HashMap rowVal= new HashMap();
				   while(rows.hasNext())
				   {

					   Row row = rows.next();	
					   
					   HashMap baseFieldVal=new HashMap();
					   for(String s :ziaBaseFields){
						   baseFieldVal.put(s,(row.get(s)!= null ) ? row.get(s) : "");
					   }
					   // The row key comes from the column named after the table plus "_PK"; for
					   // example, table "Orders" uses "Orders_PK".
					   rowVal.put(row.get(subform.getTableName()+"_PK"), baseFieldVal);
				   }
				   duplicateMap.put(field.getLabelName(),rowVal);
			   }
		   }
	   }
  }
 
 
  setvaluebeforeValidateWf(duplicateMap);
  }


}
