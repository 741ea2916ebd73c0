/*
 * Struts form bean that carries the state of a script builder page: app, form, view, button and
 * field identifiers and names, counts, lists and mode flags, almost all exposed through plain
 * getters and setters. getZohoFunctions turns the invokeUrlFunctions table in OperatorConstants
 * into a JSON catalog of callable functions grouped by service, and caches the string in a field
 * so the catalog is built only once per instance. getIsNewPopulation and getIsNewEditor each
 * resolve a Boolean flag on first read, first trying to resolve a user id from sharedByDisp or
 * sharedBy. They keep the result in a nullable field that their setters overwrite.
 */
package com.adventnet.appcreator.forms;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.wel.util.OperatorConstants;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.parser.util.BuiltInFunctions;
import com.zoho.workengine.services.config.Function;
import com.zoho.workengine.services.config.FunctionsConfig;
import com.zoho.workengine.services.config.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScriptBuilderForm extends ActionForm
{
    /**
     * Shared by all instances; getZohoFunctions and both lazy flag getters log their failures here
     * at SEVERE.
     */
    public static Logger out = Logger.getLogger(ScriptBuilderForm.class.getName());
    /**
     * The lazy flag getters use sharedByDisp before sharedBy when they resolve a user id.
     */
    private String sharedByDisp = null;
    private String sharedBy = null;
    /**
     * Id fields start at -1 rather than null, so their getters return a non-null Long until a
     * setter passes null.
     */
    private Long formID = new Long(-1);
    private String formName = null;
    private String formLinkName = null;
    private Long formLinkID = new Long(-1);
    
    private Long viewID = new Long(-1);
    private String viewName = null;
    private String viewLinkName = null;
    private Long viewLinkID = new Long(-1);
    private boolean isFreeFlow = false;
    
    private Long appID = new Long(-1);
    private Long buttonID = new Long(-1);
    private String appLinkName = null;
    private String appName = null;
    
    private List taskList = null;
    private boolean isHtmlView = false;
    private List nviewFormIDs = null;
    private int actionTypeInt = -1;
    /**
     * The counters start at -1 until a setter assigns them.
     */
    private int totalForms = -1;
    private int totalViews = -1;
    private int totalButtons = -1;
    private List formsList = null;
    private List viewsList = null;
    private boolean isUserDefined = false;
    private String actionType = null;
    private Long formCompID = new Long(-1);
    private boolean isStatelessForm = false;    

    private boolean scriptNewForm = false;
    private boolean scriptNewView = false;
    private boolean isSchedule = false;
    private String compType = null;
    
    private String fieldLinkName= null;
    private String subformFieldLinkName = null;
    /**
     * Backed by the content field declared near the end of the class.
     */
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    

    public String getSharedBy()
    {
        return sharedBy;
    }


    public void setSharedBy(String sharedBy)
    {
        this.sharedBy = sharedBy;
    }
    
    public String getSharedByDisp()
    {
        return sharedByDisp;
    }


    public void setSharedByDisp(String sharedByDisp)
    {
        this.sharedByDisp = sharedByDisp;
    }
    
    /**
     * @return the formID
     */
    public Long getFormID() {
        return formID;
    }
    
    /**
     * @param formID the formID to set
     */
    public void setFormID(Long formID) {
        this.formID = formID;
    }
    
    /**
     * @return the formName
     */
    public String getFormName() {
        return formName;
    }
    
    /**
     * @param formName the formName to set
     */
    public void setFormName(String formName) {
        this.formName = formName;
    }
    
    
    /**
     * @return the viewID
     */
    public Long getViewID() {
        return viewID;
    }
    
    /**
     * @param viewID the viewID to set
     */
    public void setViewID(Long viewID) {
        this.viewID = viewID;
    }
    
    /**
     * @return the viewName
     */
    public String getViewName() {
        return viewName;
    }
    
    /**
     * @param viewName the viewName to set
     */
    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public void setTaskList(List taskList)
    {
    	this.taskList = taskList;
    }
    public List getTaskList()
    {
    	return taskList;
    }

    public void setIsHtmlView(boolean isHtmlView)
    {
    	this.isHtmlView = isHtmlView;
    }
    public boolean getIsHtmlView()
    {
    	return isHtmlView;
    }

    public void setActionTypeInt(int actionTypeInt)
    {
    	this.actionTypeInt = actionTypeInt;
    }
    public int getActionTypeInt()
    {
    	return actionTypeInt;
    }

    public void setNviewFormIDs(List nviewFormIDs)
    {
        this.nviewFormIDs = nviewFormIDs;
    }

    public List getNviewFormIDs()
    {
        return nviewFormIDs;
    }

    public boolean getIsUserDefined() {
		return isUserDefined;
	}

	public void setIsUserDefined(boolean isUserDefined) {
		this.isUserDefined = isUserDefined;
	}

	/**
	 * @return the totalForms
	 */
	public int getTotalForms() {
		return totalForms;
	}

	/**
	 * @param totalForms the totalForms to set
	 */
	public void setTotalForms(int totalForms) {
		this.totalForms = totalForms;
	}

	/**
	 * @return the totalViews
	 */
	public int getTotalViews() {
		return totalViews;
	}

	/**
	 * @param totalViews the totalViews to set
	 */
	public void setTotalViews(int totalViews) {
		this.totalViews = totalViews;
	}

	/**
	 * @return the formsList
	 */
	public List getFormsList() {
		return formsList;
	}

	/**
	 * @param formsList the formsList to set
	 */
	public void setFormsList(List formsList) {
		this.formsList = formsList;
	}

	/**
	 * @return the viewsList
	 */
	public List getViewsList() {
		return viewsList;
	}

	/**
	 * @param viewsList the viewsList to set
	 */
	public void setViewsList(List viewsList) {
		this.viewsList = viewsList;
	}

	/**
	 * @return the isFreeFlow
	 */
	public boolean getIsFreeFlow() {
		return isFreeFlow;
	}

	/**
	 * @param isFreeFlow the isFreeFlow to set
	 */
	public void setIsFreeFlow(boolean isFreeFlow) {
		this.isFreeFlow = isFreeFlow;
	}

	/**
	 * @return the appLinkName
	 */
	public String getAppLinkName() {
		return appLinkName;
	}

	/**
	 * @param appLinkName the appLinkName to set
	 */
	public void setAppLinkName(String appLinkName) {
		this.appLinkName = appLinkName;
	}
	
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	
	/**
	 * @param appName the appName to set
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public Long getAppID() 
	{
		return appID;
	}
	
	public void setAppID(Long appID) 
	{
		this.appID = appID;
	}

	/**
	 * @return the formLinkName
	 */
	public String getFormLinkName() {
		return formLinkName;
	}

	/**
	 * @param formLinkName the formLinkName to set
	 */
	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

	/**
	 * @return the viewLinkName
	 */
	public String getViewLinkName() {
		return viewLinkName;
	}

	/**
	 * @param viewLinkName the viewLinkName to set
	 */
	public void setViewLinkName(String viewLinkName) {
		this.viewLinkName = viewLinkName;
	}
	
	public Long getFormLinkID()
	{
		return formLinkID;
	}
	
	public void setFormLinkID(Long formLinkID)
	{
		this.formLinkID = formLinkID;
	}
	public Long getViewLinkID()
	{
		return viewLinkID;
	}
	public void setViewLinkID(Long viewLinkID)
	{
		this.viewLinkID = viewLinkID;
	}

	/**
	 * @return the buttonID
	 */
	public Long getButtonID() {
		return buttonID;
	}

	/**
	 * @param buttonID the buttonID to set
	 */
	public void setButtonID(Long buttonID) {
		this.buttonID = buttonID;
	}

	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * @return the formCompID
	 */
	public Long getFormCompID() {
		return formCompID;
	}

	/**
	 * @param formCompID the formCompID to set
	 */
	public void setFormCompID(Long formCompID) {
		this.formCompID = formCompID;
	}

	/**
	 * @return the isStatelessForm
	 */
	public boolean getIsStatelessForm() {
		return isStatelessForm;
	}

	/**
	 * @param isStatelessForm the isStatelessForm to set
	 */
	public void setIsStatelessForm(boolean isStatelessForm) {
		this.isStatelessForm = isStatelessForm;
	}

	/**
	 * @return the totalButtons
	 */
	public int getTotalButtons() {
		return totalButtons;
	}

	/**
	 * @param totalButtons the totalButtons to set
	 */
	public void setTotalButtons(int totalButtons) {
		this.totalButtons = totalButtons;
	}

	/**
	 * @return the fieldLinkName
	 */
	public String getFieldLinkName() {
		return fieldLinkName;
	}

	/**
	 * @param fieldLinkName the fieldLinkName to set
	 */
	public void setFieldLinkName(String fieldLinkName) {
		this.fieldLinkName = fieldLinkName;
	}

	/**
	 * @return the subformFieldLinkName
	 */
	public String getSubformFieldLinkName() {
		return subformFieldLinkName;
	}

	/**
	 * @param subformFieldLinkName the subformFieldLinkName to set
	 */
	public void setSubformFieldLinkName(String subformFieldLinkName) {
		this.subformFieldLinkName = subformFieldLinkName;
	}
	
	/**
	 * Null until the first call to getZohoFunctions, then it holds the catalog; no setter replaces
	 * it.
	 */
	private String zohoFunctions = null;
	public String getZohoFunctions()
	{
		if(zohoFunctions == null)
		{
			// Services whose first argument is described as a "connections" picker instead of its
			// declared data type.
			List<String> connectionServiceList = new ArrayList<>();
			connectionServiceList.add("screenmagic");
			connectionServiceList.add("twilio");
			connectionServiceList.add("clickatell");
			connectionServiceList.add("hoiio");
			connectionServiceList.add("clockworksms");
			connectionServiceList.add("nexmo");
			connectionServiceList.add("quickbooks");
			connectionServiceList.add("salesforce");
			JSONObject zohoServices = new JSONObject();
			// From how the loop reads each value array: index 0 is a key into dataTypeArray for
			// the return type, index 1 is an Integer count of required arguments, and index 2 is
			// an Integer[] of argument type keys.
			for (Map.Entry<String, Object[]> entry : OperatorConstants.invokeUrlFunctions.entrySet())
			{
				String functionname = entry.getKey();
				// A name containing "zoho.invoice." is listed only when FunctionsConfig has a
				// configuration for it.
				if(functionname.contains("zoho.invoice.") && !FunctionsConfig.isFunctionConfigurationAvailable(functionname))
				{
					continue;
				}
				// Deprecated names and two CRM functions are left out; the CRM check ignores case.
				if(OperatorConstants.deprecatedMethodList.contains(functionname) || functionname.equalsIgnoreCase("zoho.crm.invokeconnector") || functionname.equalsIgnoreCase("zoho.crm.getorgvariable") )
				{
					continue;
				}
				Object[] values = entry.getValue();
				// The split is on a literal dot: "zoho.crm.create" gives org "zoho", service
				// "crm", method "create". A two-part name "a.b" sets both org and service to "a"
				// and the method to "b". Parts after the third are ignored. A name with no dot
				// makes result[1] throw, and the catch below logs that entry and skips it.
				String result[] = functionname.split("\\.");
				try {
					
					String orgname = result[0];
					String servicename = result[1]; 
					String methodname = servicename;
					if (result.length > 2) {
						 methodname = result[2];
					} else {
						orgname = result[0];
						servicename = result[0];
						methodname = result[1];
					}
					// Methods whose name starts with an underscore are kept out of the catalog.
					if (methodname.startsWith("_")) {
						continue;
					}
					// When the middle segment is "sms" or "sales", the method is grouped under the
					// first segment. A name "x.sms.send" lands under "x", and that group name is
					// what the connectionServiceList check below matches against.
					if("sms".equals(servicename) || "sales".equals(servicename))
					{
						servicename = orgname;
					}

					JSONObject obj = null;
					// getJSONObject throws JSONException for a missing key, so the first method
					// seen for a service creates its group object and registers it.
					try {
					obj = zohoServices.getJSONObject(servicename);
					} catch (JSONException e) {
						obj = new JSONObject();
						zohoServices.put(servicename, obj);
					}
					String returnType = OperatorConstants.dataTypeArray.get(values[0]);
					
					JSONObject methodInfo = new JSONObject();
					methodInfo.put("displayName", OperatorConstants.displayNameForFunction.get(functionname));
					methodInfo.put("returnType", returnType);
					// argumentCount is the required-argument count from values[1], not the length
					// of the type array.
					methodInfo.put("argumentCount", values[1]);
					List<String> allowedvalues = new ArrayList<String>();
					// Allowed values are collected in the iteration order of the params map and
					// later matched to arguments by position. A param without an allowed value
					// becomes "", which keeps the positions aligned.
					Function func = FunctionsConfig.getFunction(functionname);
					if (func != null) {

						Map<String, Param> params = func.getParams();
						if (params != null) {
							for (String key : params.keySet()) {
								Param p = (Param) params.get(key);
								String allow = (String) (p.getAllowedValue() != null ? p.getAllowedValue() : "");
								allowedvalues.add(allow);
							}

						}
					}
					// Only functions with a non-zero required count get argumentsDetail, even when
					// values[2] lists argument types.
					if((Integer)values[1] != 0) {
						Integer[] argtypeIntArray = (Integer[])values[2];
						JSONArray argumentJson = new JSONArray();
						for(int i = 0; i < argtypeIntArray.length ; i++)
						{
							// Each argument becomes a small array in this order: type (a string or
							// an array of type names), component type, required flag, allowed
							// value.
							JSONArray argumentDetail = new JSONArray();
							String dataType = OperatorConstants.dataTypeArray.get(argtypeIntArray[i]).toString();
							String componentType = "text"; 
							Boolean isRequired = false;
							// Boolean arguments, and int arguments of the crm service's create
							// method, are shown as checkboxes; everything else is shown as text.
							if(dataType.equals("boolean") || (servicename.equals("crm") && methodname.equals("create") && dataType.equals("int"))) {
								componentType = "checkbox"; 
							} 
							// The first values[1] arguments are marked required. For a count of 2
							// and three type keys, the flags are true, true, false.
							if((Integer)values[1] > i)
							{
								isRequired = true;
							}

							if(dataType.equals("object"))
							{
								// Object-typed arguments take their accepted types from
								// BuiltInFunctions.paramTypes, looked up by the upper-cased
								// function name and the argument position, then lower-cased.
								HashMap<Integer,String[]> paramTypes = (HashMap<Integer,String[]>)BuiltInFunctions.paramTypes.get(functionname.toUpperCase());
								String[] paramArray = null;
								if(paramTypes != null)
								{
									paramArray = paramTypes.get(i);
								} 
                                // If no entry exists for that position, no type element is added,
                                // so this argument's array starts with the component type.
                                if (paramArray != null) {
                                    JSONArray dataTypeArr = new JSONArray();
                                    for (int poInd = 0; poInd < paramArray.length; poInd++) {
                                        dataTypeArr.put(paramArray[poInd].toLowerCase());
                                    }
                                    argumentDetail.put(dataTypeArr);
                                }
							} else if(connectionServiceList.contains(servicename) && i==0)
                             {
                                JSONArray dataTypeArr = new JSONArray();
                                dataTypeArr.put("connections");
                                argumentDetail.put(dataTypeArr);							}
							else
							{
								argumentDetail.put(dataType);
							}
							argumentDetail.put(componentType);
							argumentDetail.put(isRequired);
							// Arguments beyond the collected allowed values get "".
							String allowedvaluesKey = allowedvalues.size() > i ? allowedvalues.get(i) : "";
                            argumentDetail.put(allowedvaluesKey);
							argumentJson.put(argumentDetail);
						}
						methodInfo.put("argumentsDetail", argumentJson);
					}
					// If two names map to the same service and method, the later one in map
					// iteration order replaces the earlier one.
					obj.put(methodname,methodInfo);
				} catch (Exception e) {
					out.log(Level.SEVERE, "Exception", e);
				}
			} 
			// The whole catalog is stored as a single JSON string, so later calls return the same
			// text.
			zohoFunctions = zohoServices.toString();
		}
		return zohoFunctions;
	}

	/**
	 * Always returns null; nothing in this class throws from it.
	 */
	public org.json.JSONObject getOptionValues() throws Exception{
        return null;
    }
        
    /**
     * Null means not yet resolved; setIsNewPopulation stores a definite value.
     */
    private Boolean isNewPopulation = null;
    public boolean getIsNewPopulation() 
    {
        String zuid = null;
        // Resolved once; after that the stored value is returned without any lookup.
        if (isNewPopulation == null) 
        {
            try 
            {
                if (sharedByDisp == null) 
                {
                    zuid = AppCreatorUtil.getZuidFromScreenName(sharedBy).toString();
                } 
                else 
                {
                    zuid = AppCreatorUtil.getZuidFromScreenName(sharedByDisp).toString();
                }
                zuid = zuid == null ? AppCreatorUtil.getLoginUserZuid() : zuid;                       
                
            } 
            catch (Exception ex) 
            {
            	out.log(Level.SEVERE,"Invalid User ");
                isNewPopulation = false;
            }
            isNewPopulation =  BusinessUtil.isNewPopulation();
        }

        return isNewPopulation;
    }

    /**
     * Takes a primitive, so it fixes the flag and cannot reset it to unresolved.
     */
    public void setIsNewPopulation(boolean isNewPopulation) {
        this.isNewPopulation = isNewPopulation;
    }
    /**
     * @return the scriptNewForm
     */
    public boolean isScriptNewForm() {
        return scriptNewForm;
    }

    /**
     * @param scriptNewForm the scriptNewForm to set
     */
    public void setScriptNewForm(boolean scriptNewForm) {
        this.scriptNewForm = scriptNewForm;
    }

    /**
     * @return the scriptNewView
     */
    public boolean isScriptNewView() {
        return scriptNewView;
    }

    /**
     * @param scriptNewView the scriptNewView to set
     */
    public void setScriptNewView(boolean scriptNewView) {
        this.scriptNewView = scriptNewView;
    }

    /**
     * @return the isSchedule
     */
    public boolean getIsSchedule() {
        return isSchedule;
    }

    /**
     * @param isSchedule the isSchedule to set
     */
    public void setSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getCompType()
    {
        return compType;
    }

    public void setCompType(String compType)
    {
        this.compType = compType;
    }
    private ZCForm form = null;
    public ZCForm getForm()
    {
        return form;
    }

    public void setForm(ZCForm form)
    {
        this.form = form;
    }

    /**
     * Takes a primitive, so after this call getIsNewEditor returns the given value with no lookup.
     */
    public void setIsNewEditor(boolean isNewEditor)
    {
        this.isNewEditor = isNewEditor;
    }

    public boolean getIsNewEditor()
    {
        // Resolved once per instance, like getIsNewPopulation.
        if (isNewEditor == null) 
        {
            String zuid = null;
            try 
            {
                if (sharedByDisp == null) 
                {
                    // On the sharedBy path, a failed lookup falls back to sharedBy itself as the
                    // id. A failure on the sharedByDisp path goes to the outer catch instead.
                    try {
                        zuid = AppCreatorUtil.getZuidFromScreenName(sharedBy).toString();
                    } catch (Exception e) {
                        zuid = sharedBy;
                    }
                } 
                else 
                {
                    zuid = AppCreatorUtil.getZuidFromScreenName(sharedByDisp).toString();
                }
                // A null id falls back to the logged-in user's id.
                zuid = zuid == null ? AppCreatorUtil.getLoginUserZuid() : zuid;
            } 
            catch (Exception ex) 
            {
                out.log(Level.SEVERE,"Invalid User ");
                // Setting false here makes the guard below skip BusinessUtil, so a failed lookup
                // leaves the flag false.
                isNewEditor = false;
            }
            if (isNewEditor == null)
            {
                isNewEditor =  BusinessUtil.isNewEditor(zuid);
            }
        }

        return isNewEditor;

    }
    /**
     * Declared here but backs getContent and setContent at the top of the class.
     */
    private String content = null;
    /**
     * Null means not yet resolved; getIsNewEditor fills it on first read unless setIsNewEditor ran
     * first.
     */
    private Boolean isNewEditor = null;
}
