package com.zoho.creator.deluge.util;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.live.util.ZiaModelService;
import com.zoho.creator.live.util.ZiaService;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.DataTypes;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class DelugeUtil {
  protected static Logger logger;
  public static Hashtable<String, Object> getScheduleDetailsFromFile(DelugeAppBean appBean, Long eventID, boolean isFormSchedule) throws Exception {
  	Long appID = appBean.getAppID();
	Long ownerZUID = appBean.getOwnerZUID();
	  
	Hashtable<String, Object> scheduleDetail = new Hashtable<String, Object>();
    // Both branches below overwrite this before use.
    Long fileID = -1l;
    SelectQuery sq = new SelectQueryImpl(new Table("ZC_Event"));
    sq.addSelectColumn(new Column(null, "*"));
    Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventID, 0);
    cr = cr.and(new Criteria(new Column("ZC_Event", "APPLICATION_ID"), appID, 0));
    sq.setCriteria(cr);
    // Form schedules are resolved through the form-event tables and custom schedules through the
    // custom-event tables. FILE_ID is read from whichever workflow row matches.
    if (isFormSchedule) {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Form_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Form_Event"), new Table("Form_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    else {
      sq.addJoin(new Join(new Table("ZC_Event"), new Table("ZC_Custom_Event"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
      sq.addJoin(new Join(new Table("ZC_Custom_Event"), new Table("Custom_Event_Workflow"), new String[]{"EVENT_ID"}, new String[]{"EVENT_ID"}, 1));
    }
    DataObject dataObject = PopulationUtil.getPersistence().get(sq);
    // A form schedule gets exactly one argument, "this", of type NVIEW, bound to the form at
    // argument position 1.
    if (isFormSchedule) {
      List<Map<String, Object>> paramDetails = new ArrayList<Map<String, Object>>();
      Hashtable<Integer, DataTypes.DelugeType> argTypes = new Hashtable<Integer, DataTypes.DelugeType>();
      Map<String, Object> paramDetail = new HashMap<String, Object>();
      Row formEventRow = dataObject.getRow("ZC_Form_Event");
      Long formID = (Long)formEventRow.get("FORM_ID");
      DataTypes.DelugeType paramType = DataTypes.DelugeType.fromStringType("NVIEW");
      ZCForm currentForm = BeanCreationUtil.getFormDetails(ownerZUID.toString(),appID,formID);
      Row formWFRow = dataObject.getRow("Form_Event_Workflow");
      fileID = (Long)formWFRow.get("FILE_ID");
      paramDetail.put("nviewID", formID);
      paramDetail.put("nviewName", currentForm.getFormLinkName());
      paramDetail.put("paramName", "this");
      paramDetail.put("paramType", "NVIEW");
      paramDetails.add(paramDetail);
      argTypes.put(1, paramType);
      scheduleDetail.put("params", argTypes);
      scheduleDetail.put("paramDetail", paramDetails);
    }
    else {
      Row customWFRow = dataObject.getRow("Custom_Event_Workflow");
      fileID = (Long)customWFRow.get("FILE_ID");
    }
    scheduleDetail.put("isCustom", !isFormSchedule);
    scheduleDetail.put("eventID", eventID);
    scheduleDetail.put("fileID", fileID);
    // The script content is generated from the file resolved above, so it must run after fileID is
    // set.
    scheduleDetail.put("content", FilePopulationUtil.generateScript(fileID, ownerZUID,appID));
    return scheduleDetail;
  }
  public static Hashtable<String, Object> getFunctionDetails(Long applicationId, Long zuid) throws DataAccessException, JSONException {
    Hashtable<String, Object> details = new Hashtable<String, Object>();
    List<String> nameSpaces = new ArrayList<String>();
    boolean hasFuncInDefault = false;
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));
    Join join1 = new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
    Join join2 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(join1);
    sq.addJoin(join2);
    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), applicationId, 0));
    sq.addSortColumn(new SortColumn("NameSpace", "NAMESPACE", true));
    sq.addSortColumn(new SortColumn("Custom_Workflow", "FUNCTION_NAME", true));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
    Iterator<Row> customFunctions = (Iterator<Row>)dataObject.getRows("Custom_Workflow");
    // Insertion-ordered, so namespace groups appear in the order rows are iterated. Functions
    // without a namespace go under "Default", which also merges them with any namespace literally
    // named "Default".
    LinkedHashMap<String, Object> finalFuncDetails = new LinkedHashMap<String, Object>();
    while (customFunctions.hasNext()) {
      Row customWorkFlowRow = customFunctions.next();
      JSONObject function = new JSONObject();
      Long functionid = (Long)customWorkFlowRow.get("FUNCTION_ID");
      String syntax = "";
      // Issues a separate lookup for each function to read its parameters.
      DataObject funcDataObj = getUserDefinedFunctionDetails(functionid);
      Iterator<Row> parameters = (Iterator<Row>)funcDataObj.getRows("Parameter");
      String returnType = (String)customWorkFlowRow.get("RETURNTYPE");
      String visibleRtnType = CommonUtil.getVariableDatatypeInReverse(false, returnType);
      String nameSpaceName = "Default";
      String functionName = (String)customWorkFlowRow.get("FUNCTION_NAME");
      int language = (Integer)customWorkFlowRow.get("LANGUAGE");
      function.put("language", language);
      function.put("languageStr", ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(language));
      if (customWorkFlowRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceId = (Long)customWorkFlowRow.get("NAMESPACE_ID");
        Criteria criteria = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceId, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", criteria);
        nameSpaceName = (String)nameSpaceRow.get("NAMESPACE");
        syntax = nameSpaceName + "." + functionName;
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", "" + functionid);
        function.put("nameSpaceID", "" + nameSpaceId);
      }
      else {
        syntax = functionName;
        function.put("functionName", functionName);
        function.put("returnType", visibleRtnType);
        function.put("functionID", "" + functionid);
        function.put("nameSpaceID", (Object) null);
      }
      function.put("funcUrlVal", syntax);
      syntax = syntax + "(";
      while (parameters.hasNext()) {
        Row paRow = parameters.next();
        String paramName = (String)paRow.get("PARAM_NAME");
        String paramType = (String)paRow.get("PARAM_TYPE");
        // Only parameters without an NVIEW_ID are mapped to their visible type name. Form-bound
        // parameters keep the stored PARAM_TYPE.
        if (paRow.get("NVIEW_ID") == null) {
          paramType = CommonUtil.getVariableDatatypeInReverse(false, paramType);
        }
        syntax = syntax + paramType + " " + paramName + "," ;
      }
      // Strips the comma left after the last parameter. For example "ns.fn(int a,string b,"
      // becomes "ns.fn(int a,string b", and a function with no parameters stays "ns.fn(".
      syntax = syntax.replaceAll(",$", "");
      syntax = syntax + ")";
      function.put("syntax", syntax);
      List<Object> functions = new ArrayList<Object>();
      if (finalFuncDetails.containsKey(nameSpaceName)) {
        functions = (List)finalFuncDetails.get(nameSpaceName);
      }
      // "Default" is never listed in nameSpaces; its presence is reported through hasFuncInDefault
      // instead.
      if (!(nameSpaces.contains(nameSpaceName)) && !("Default".equals(nameSpaceName))) {
        nameSpaces.add(nameSpaceName);
      }
      functions.add(function);
      finalFuncDetails.put(nameSpaceName, functions);
    }
    if (finalFuncDetails.containsKey("Default")) {
      hasFuncInDefault = true;
    }
    details.put("finalFuncDetails", finalFuncDetails);
    details.put("nameSpaces", nameSpaces);
    details.put("hasFuncInDefault", hasFuncInDefault);
    return details;
  }
    public static Hashtable<String, Object> getAppFunctionDetails(Long appID, Long zuid) throws DataAccessException {
    Hashtable<String, Object> mainHash = new Hashtable<String, Object>();
    // TreeMaps keep workflows ordered by function ID and namespaces by name.
    SortedMap<Long, Object> workflowHash = new TreeMap<Long, Object>();
    SortedMap<String, Object> nameSpaceHash = new TreeMap<String, Object>();
    SortedMap<Long, Object> wfHash = new TreeMap<Long, Object>();
    SelectQuery sq = new SelectQueryImpl(new Table("Application_Functions"));
    sq.addSelectColumn(new Column(null, "*"));
    Join j1 = new Join("Application_Functions", "Custom_Workflow", new String[] { "FUNCTION_ID" }, new String[] { "FUNCTION_ID" }, 1);
    Join j2 = new Join("Custom_Workflow", "NameSpace", new String[] { "NAMESPACE_ID" }, new String[] { "NAMESPACE_ID" }, 1);
    sq.addJoin(j1);
    sq.addJoin(j2);
    sq.setCriteria(new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, 0));
    DataObject dataObject = PopulationUtil.getPersistence(zuid).get(sq);
    Iterator<Row> appFunctions = (Iterator<Row>)dataObject.getRows("Application_Functions");
    List<String> addedNameSpace = new ArrayList<String>();
    while (appFunctions.hasNext()) {
      Row appFunction = appFunctions.next();
      Long functionID = (Long)appFunction.get("FUNCTION_ID");
      Hashtable<String, Object> functionDetail = new Hashtable<String, Object>();
      Criteria cr1 = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionID, 0);
      Row funcDetRow = dataObject.getRow("Custom_Workflow", cr1);
      int language = (Integer)funcDetRow.get("LANGUAGE");
      if (funcDetRow.get("NAMESPACE_ID") != null) {
        Long nameSpaceID = (Long)funcDetRow.get("NAMESPACE_ID");
        Criteria cr2 = new Criteria(new Column("NameSpace", "NAMESPACE_ID"), nameSpaceID, 0);
        Row nameSpaceRow = dataObject.getRow("NameSpace", cr2);
        String nameSpace = (String)nameSpaceRow.get("NAMESPACE");
        String functionName = (String)funcDetRow.get("FUNCTION_NAME");
        Long functionid = (Long)funcDetRow.get("FUNCTION_ID");
        functionDetail.put("nameSpaceID", nameSpaceID);
        functionDetail.put("nameSpace", nameSpace);
        functionDetail.put("functionID", functionid);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionid, functionDetail);
        SortedMap<Long, Object> nspaceWFHash;
        // addedNameSpace records which namespaces already have a map in nameSpaceHash, so later
        // functions add to that map instead of replacing it.
        if (!(addedNameSpace.contains(nameSpace))) {
          addedNameSpace.add(nameSpace);
          nspaceWFHash = new TreeMap<Long, Object>();
        }
        else {
          nspaceWFHash = (TreeMap<Long, Object>)nameSpaceHash.get(nameSpace);
        }
        nspaceWFHash.put(functionid, functionDetail);
        nameSpaceHash.put(nameSpace, nspaceWFHash);
        functionDetail = new Hashtable<String, Object>();
      }
      else {
        String functionName = (String)funcDetRow.get("FUNCTION_NAME");
        functionDetail.put("functionID", functionID);
        functionDetail.put("name", functionName);
        functionDetail.put("language", language);
        workflowHash.put(functionID, functionDetail);
        wfHash.put(functionID, functionDetail);
        // All functions without a namespace share wfHash under "Default Namespace". Re-putting it
        // on each pass does no harm.
        nameSpaceHash.put("Default Namespace", wfHash);
      }
    }
    mainHash.put("workflows", workflowHash);
    mainHash.put("namespaces", nameSpaceHash);
    return mainHash;
  }
  public static Map<Integer, String> eventDisplayNameHash;

  /**
   * eventDisplayNameHash must be assigned before the first call. Unknown action types return null.
   */
  public static String getActionTypeStr(int actionType) {
    return eventDisplayNameHash.get(actionType);
  }

  /**
   * Both overloads delegate to getUsedCompIdInFormula, with a single ID wrapped in a one-element
   * array.
   */
  public static List<Long> getUsedCompIDInFormula(Object[] compIDArray) {
    return getUsedCompIdInFormula(compIDArray);
  }
  
  public static List<Long> getUsedCompIDInFormula(Long compId) {
     return getUsedCompIdInFormula(new Object[]{compId});
  }

  /**
   * Finds components that share a workflow file with the given components. It collects the files
   * referencing the given IDs, then the forms owning them, then every component referenced by
   * those files that lies in those forms. An empty array returns an empty list without querying.
   */
  public static List<Long> getUsedCompIdInFormula(Object[] arrayParams) {
    logger.log(Level.INFO, ":::::API TIMEOUT DEBUG::::{0}",arrayParams);
    List<Long> usedComps = new ArrayList<Long>();
    if (arrayParams.length > 0) {
      Criteria wfCompCri = new Criteria(new Column("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"), arrayParams, 8);
      List<Long> fileIDs = new ArrayList<Long>();
      SelectQuery wfCompQuery = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
      wfCompQuery.addSelectColumn(new Column(null, "*"));
      wfCompQuery.setCriteria(wfCompCri);
      Join scriptWfJoin = new Join("WF_In_File_ModuleComp", "Form_Script_Workflow", new String[] { "FILE_ID" }, new String[] { "FILE_ID" }, 2);
      wfCompQuery.addJoin(scriptWfJoin);
      try {
        Persistence per = PopulationUtil.getPersistence();
        DataObject scriptWfDO = per.get(wfCompQuery);
        for (Iterator<Row> rows = scriptWfDO.getRows("WF_In_File_ModuleComp"); rows.hasNext(); ) {
          Row row = rows.next();
          Long fileID = (Long)row.get("FILE_ID");
          if (!(fileIDs.contains(fileID))) {
            fileIDs.add(fileID);
          }
        }
        Criteria cri = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), arrayParams, 8);
        SelectQuery Query = new SelectQueryImpl(new Table("Form_Component"));
        Query.addSelectColumn(new Column("Form_Component", "FORM_ID"));
        Query.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
        Query.setCriteria(cri);
        DataObject Dobj = per.get(Query);
        Iterator<Row> FileCompRows = Dobj.getRows("Form_Component");
        List<Long> formIDs = new ArrayList<Long>();
        while (FileCompRows.hasNext()) {
          Row FileCompRow = FileCompRows.next();
          Long formID = (Long)FileCompRow.get("FORM_ID");
          if (!(formIDs.contains(formID))) {
            formIDs.add(formID);
          }
        }
        SelectQuery query = new SelectQueryImpl(new Table("WF_In_File_ModuleComp"));
        query.addSelectColumn(new Column(null, "*"));
        Criteria cri1 = new Criteria(new Column("WF_In_File_ModuleComp", "FILE_ID"), fileIDs.toArray(), 8);
        Join join = new Join("WF_In_File_ModuleComp", "Form_Component", new String[] { "MODULE_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 2);
        query.addJoin(join);
        query.setCriteria(cri1.and(new Column("Form_Component", "FORM_ID"), formIDs.toArray(), 8));
        DataObject dobj1 = per.get(query);
        for (Iterator<Row> fileCompRows = dobj1.getRows("WF_In_File_ModuleComp"); fileCompRows.hasNext(); ) {
          Row fileCompRow = fileCompRows.next();
          Long compID = (Long)fileCompRow.get("MODULE_COMPONENT_ID");
          // Duplicates are dropped with a linear scan, keeping first-seen order.
          if (!(usedComps.contains(compID)))
            usedComps.add(compID); 
        }
      }
      catch (DataAccessException dae) {
    	logger.log(Level.INFO,dae.getMessage(),dae);
      }
    }
    return usedComps;
  }

  /**
   * Works in two passes. Custom OCR fields are only grouped here, by their input field, so each
   * input-field and model pair runs once. Every other Zia field is computed at once from its
   * dependent fields. A field whose computation throws is logged and left out of the result rather
   * than failing the whole call.
   */
  public static Map<Long,Object> calculateAllZiaComponents(List<Long> ziaCompIds,Map<Long,Object> currentFormIdVsValues) {
    MetaManagerBean  mmb = MetaManagerBeanImpl.getInstance();
    Iterator<Long> ziaItr = ziaCompIds.iterator();
    Map<Long, Object> ziafieldValues = new HashMap<Long, Object>();
    Map<ZCFormField,Set<Long>> inputVsModels = new HashMap<ZCFormField,Set<Long>>();
    while(ziaItr.hasNext()) {
    	Long ziaId = ziaItr.next();
    	try {
	    	ZCFormField ziaFld = (ZCFormField) mmb.getFormField(ziaId);
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaFld);
			if (fieldMeta.isCustomOCRField()) {
				ZCFormField inputField =  ziaFld.getZiaBaseField();
				Set<Long> models = inputVsModels.containsKey(inputField) ?  inputVsModels.get(inputField) : new HashSet<Long>();
				models.add(fieldMeta.getZiaModelId());
				inputVsModels.put(inputField, models);
			} else {
				Map inputMap = new HashMap<>();
		    	for(ZCFormField fld:ZCFormFieldWrapper.getInstance(ziaFld).getZiaDependentFields()) {
		    		Object transformedInput = transformZiaInput(fld,currentFormIdVsValues.get(fld.getFormComponentId()));
		    		inputMap.put(fld.getLabelName(), transformedInput);
		    	}
		    	Object ziaValue = ZiaService.getInstance(ziaFld).getOutput(inputMap);
		    	ziafieldValues.put(ziaFld.getFormComponentId(),ziaValue);
	    	}
    	} catch(Exception e) {
    		logger.log(Level.SEVERE, "Exception while calculating Zia Field values",e);
    	}
    }
    if (!inputVsModels.isEmpty()) {
    	ZCForm form = null;
	   // The form is taken from the first input field and reused to resolve output labels for
	   // every entry, so all OCR input fields are expected to belong to one form.
	   for (Map.Entry<ZCFormField,Set<Long>> entry : inputVsModels.entrySet()) {
	   		ZCFormField inputField = entry.getKey();
	   		try {
	   			if (form == null) {
	   				form = inputField.getForm();
	   			}
	   			Object inputValue = currentFormIdVsValues.get(inputField.getFormComponentId());
	   			// An input field with no current value is skipped, so none of its models run and
	   			// their output fields get no entry.
	   			if (inputValue != null) {
		   			Map<ZCFormField,Object> inputs = new HashMap<>();
		   			inputs.put(inputField,inputValue);
		   			for(Long modelId:entry.getValue()) {
		   				Map<String,Object> resultMap = ZiaModelService.getInstance(modelId,4).getOutput(inputs);
		   				// Model output is keyed by field label and mapped back to a component ID.
		   				// A label already written in the first pass or by an earlier model is
		   				// overwritten.
		   				for(String labelName:resultMap.keySet()) {
		   					ziafieldValues.put(form.getFormField(labelName).getFormComponentId(),resultMap.get(labelName));
		   				}
		   			}
	   			}
	   		} catch(Exception e) {
	    		logger.log(Level.SEVERE, "Error while calculating custom ocr value for input field:{0}",new Object[]{inputField.getFormComponentId(),e});
	    	}	   	
	   }
    }
    return ziafieldValues;
  }


	/**
	 * Converts a field value into the form Zia expects. Type 10 values must be non-null ISO dates
	 * and are rewritten in the application's date format, so "yyyy-MM-dd" text comes out in the
	 * app's own pattern. Type 22 values are delegated to DateTimeUtil. All other values pass
	 * through unchanged.
	 */
	public static Object transformZiaInput(ZCFormField fld,Object fldVal) throws Exception{
		Integer componentType = fld.getComponentType().getIntValue();
		switch(componentType) {
			case 10:
			ZCApplication zcApp = fld.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return LocalDate.parse(fldVal.toString(), DateTimeFormatter.ISO_DATE).format(DateTimeFormatter.ofPattern(dateFormat));
			case 22:
			zcApp = fld.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.handleTimeStampField(fldVal, 22, dateFormat);
			default:
			return fldVal;
		}
	}

	/**
	 * Reverse of transformZiaInput. For types 10 and 22 the value must be a String in the
	 * application's date format. Type 22 timestamps are also converted from the application time
	 * zone to DataModelConstants.DEFAULTTIMEZONE.
	 */
	public static Object transformZiaOutput(ZCFormField ziaField,Object val) throws Exception{
		switch(ziaField.getComponentType().getIntValue()) {
			case 10:
			ZCApplication zcApp = ziaField.getForm().getApplicationMeta();
			String dateFormat = zcApp.getDateFormat();
			return DateTimeUtil.getDate((String)val,dateFormat);
			case 22:
			zcApp = ziaField.getForm().getApplicationMeta();
			dateFormat = zcApp.getDateFormat();
			Timestamp ts = DateTimeUtil.getDateObject((String)val,dateFormat);
			return DateTimeUtil.convertTimeZone(ts, zcApp.getTimeZone(), DataModelConstants.DEFAULTTIMEZONE);
			default:
			return val;
		}
	}

  private static Map<String, String> systemFieldHash;
  /**
   * systemFieldHash must be assigned before the first call. Unmapped names return null.
   */
  public static String getSystemColumn(String mickeyColumn) {
    return systemFieldHash.get(mickeyColumn);
  }
}
