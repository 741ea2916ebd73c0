package com.zoho.creator.edit.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ScriptDraftUtil;
import com.adventnet.appcreator.wel.util.CommonUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.approval.ApprovalUtil;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.cda.access.file.FileInfo;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Functions;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.iengine.constants.AppComponent;
import com.zoho.creator.ipaas.processor.zohocloud.ZohoCloudProcessor;
import com.zoho.creator.ipaas.util.ComponentReferenceUtil;
import com.zoho.creator.ipaas.util.ConnectionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.AccountProfile;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkflowBuilder extends ApplicationEditBean{
	private static final BiFunction<String,String,String> GET_EMPTY_CUSTOM_FUNCTION= (nameSpace, functionName)->
	{	String ret = "";
		if(nameSpace != null && !"".equals(nameSpace))
			ret = nameSpace + "." + functionName;
		else
			ret = functionName;
		ret = ret + "()\n" + "{\n" + "\t/* Here is an example that sends an email\n" + "\tsendmail\n" + "\t[\n" + "\t	from : zoho.adminuserid\n" + "\t	to : \"To address\"\n" + "\t	subject : \"Test Mail\"\n" + " \tmessage : \"Message\"\n" + "\t] */\n" + "\t" + "\n" + "}";
		return ret;};
		
	Logger LOGGER = Logger.getLogger(WorkflowBuilder.class.getName());
	
	private String getActionName(int taskType){
		String actionName = "Action";
		switch (taskType){
		case 1 :
			actionName =  "Hide Fields"; 
			break;
		case 2 :
			actionName = "Disable Fields";
			break;
		case 3 :
			actionName = "Enable Fields";
			break;
		case 4 :
			actionName = "Show Fields";	
			break;
		case 7 :
			actionName = "Email Notification";	
			break;
		case 8 :
			actionName = "SMS Notification";	
			break;
		case 14 :
			actionName = "Set Field Value";
			break;
		case 15 :
			actionName = "Push Notification";	
			break;
		case 16 :
			actionName = "Integ "+request.getParameter("serviceName")+ " " +request.getParameter("moduleLinkName");
			break;
		case 17 :
			actionName = "Custom Process";	
			break;
		case 20 :
			actionName = "Add Record";	
			break;
		case 21 :
			actionName = "Update Record";	
			break;
		case 22 :
			actionName = "Delete Record";	
		}
		return actionName;
	}
	
	public String getFunction() throws Exception{
		try
		{
			ZCApplication app = getAppInstance();
			String funcId = request.getParameter("functionId");
	        String applicationId = request.getParameter("applicationId");
	        String completeFunctionName= getCompleteFuncName();
	        if(applicationId != null)																		   
	        {
	        	app =  (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(Long.parseLong(applicationId));
	        }
	        if (funcId == null && completeFunctionName != null)
	        {
	        	String functionName = completeFunctionName.indexOf(".") != -1 ? completeFunctionName.substring(completeFunctionName.lastIndexOf(".")+1) : completeFunctionName;
	        	String nameSpaceName = completeFunctionName.indexOf(".") != -1 ? completeFunctionName.substring(0,completeFunctionName.lastIndexOf(".")) : "";
				if(functionName != null)
				{
					Custom_Workflow customFuncRow = app.getFunctionRow(functionName, nameSpaceName);
					funcId = customFuncRow.getFunctionId()+"";
					addToValueStack("namespace",nameSpaceName);
					JSONArray funcArgs = DelugeUtil.getFunctionArgs(app.getApplicationId(),nameSpaceName,Long.parseLong(funcId));
					addToValueStack("argumentArray",funcArgs);
					addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),Long.valueOf(Long.parseLong(funcId))).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
				}
				if(!Boolean.valueOf(request.getParameter("xajazc")))
				{
					getWorkflowListDetails(app);
					getCustomFunctionDetails(app);
					addToValueStack("workflowState",WorkflowUtil.getWorkflowState(null));
					addToValueStack("modulename","functionbuilder");
					addToValueStack("ZCAPP", app);	
					addToValueStack("compType", "7");
					addToValueStack("deviceType", "1");
					addToValueStack("compDispName", completeFunctionName);
					addToValueStack("compLinkName", completeFunctionName);
				}
			}
			if(funcId != null)
			{
				Long functionId = Long.parseLong(funcId);
				Application_Functions func = (Application_Functions)app.getAppWorkflowDetails().getFunction(functionId);
				int language = func.getFunctionIdBean().getLanguage();
				addToValueStack("language",language);
				addToValueStack("functionName",func.getFunctionIdBean().getFunctionName());
				addToValueStack("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),functionId).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
				if(language == 0)
				{
					String funcStr = FilePopulationUtil.generateScript((Long)func.getFunctionIdBean().getFileId(), getSharedByZUID(), app.getApplicationId(), "\t",false);
					addToValueStack("functionStr",funcStr);
				}	
				else
				{
					ZCAccountUsers accountUsers = ZCAccountUsers.getInstance();
					if(!accountUsers.isSuperAdmin(getLoginUserZuid(), true) && ConnectionUtil.hasZohoCloudOrg())
					{
						List<Long> membersZUID = new ArrayList<Long>();
						membersZUID.add(getLoginUserZuid());
						ZohoCloudProcessor.getInstance().addMembers(membersZUID);
					}
					
					JSONObject cloudFunctionDetails = ZohoCloudProcessor.getInstance().getFunctionDetails(functionId);
					if(cloudFunctionDetails.length() != 0)
					{							
						addToValueStack("orgName", cloudFunctionDetails.optString("orgName"));
						addToValueStack("repoName", cloudFunctionDetails.optString("reponame"));
						addToValueStack("functionType", cloudFunctionDetails.optInt("functionType"));
						addToValueStack("resourceId", cloudFunctionDetails.optLong("resourceId"));
					}
				}
				addToValueStack("functionId",""+functionId);
			}
			else
			{
				String nameSpace = request.getParameter("namespace");
				nameSpace = "Default".equals(nameSpace) ? "" : nameSpace;
				addToValueStack("functionStr",GET_EMPTY_CUSTOM_FUNCTION.apply(nameSpace, "defaultFunction"));
				addToValueStack("language",0);
			}		
			addToValueStack("applicationId", app.getApplicationId());	
			if (ZohoCreatorUtil.isCreator5App(app)) 
			{
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}
			return completeFunctionName!=null?getSuccess():"success";
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}


	public String getBluePrint() 
	{
		try 
		{
			ZCApplication app = getAppInstance();
			if (!Boolean.valueOf(request.getParameter("xajazc"))) 
			{
				getWorkflowListDetails(app);
				getCustomFunctionDetails(app);
				addToValueStack("workflowState", WorkflowUtil.getWorkflowState(null));
				addToValueStack("modulename", "blueprintbuilder");
				addToValueStack("ZCAPP", app);
				addToValueStack("compType", "8");
				addToValueStack("deviceType", "1");
				addToValueStack("compDispName", "Blue Print");
				addToValueStack("compLinkName", "Blue_Print");
			}
			if (ZohoCreatorUtil.isCreator5App(app)) {
				addToValueStack("userDetails", ZohoCreatorUtil.getUserDetails());
			}
			return getSuccess();
		} catch (Exception ex) 
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
		return null;
	}
	
	public void getWorkflowListDetails(ZCApplication app) throws Exception {
		Map<Object, Object> workflowDetails = ApprovalUtil.listWorkFlow(app.getApplicationId(), request.getLocale());
		addToValueStack("ruleDetails", workflowDetails);
		addToValueStack("C5Payment",FeatureStatusUtil.isC5PaymentEnabled());
		addToValueStack("disablePayment",AccountProfile.isC5PaymentRestricted());
		addToValueStack("isWorkflowV2Enabled", WorkflowUtil.isWorkflowV2Enabled(app));
		addToValueStack("isBlueprintEnabled", BlueprintUtil.isBlueprintEnabled(app.getApplicationId()) );
		addToValueStack("formList", WorkflowUtil.getFormsByWorkflowCategories(app));
	}
	
	public void getFuncDetailObj()
	{
		try
		{
			ZCApplication app = getAppInstance();
			Long funcId = Long.parseLong(request.getParameter("functionId"));
			JSONObject respObj = constructFuncDetailObj(app,funcId);
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(respObj);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
    public void changeDeployStatus() throws IOException, JSONException{
    	JSONObject respObj = new JSONObject();
        try{
    	Long funcId = Long.parseLong(request.getParameter("functionId"));
        ZohoCloudProcessor.getInstance().markAsUndeploy(funcId);
        respObj.put("status", "success");
        UpdateQuery updateQuery = new UpdateQueryImpl("Custom_Workflow");
    	updateQuery.setCriteria(CDACriteria.get(new Column("Custom_Workflow", "FUNCTION_ID"), funcId, 0));
    	updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
    	updateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid()));
    	ZohoCreatorUtil.getPersistence().update(updateQuery);
    	}catch(Exception e){
    		respObj.put("status", "failure");
    		LOGGER.log(Level.SEVERE,"EXCEPTION IN ZOHOCLOUD CHANGE DEPLOY STATUS ",e);
    	} finally {
	        PrintWriter out = response.getWriter();
	        response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
	        out.print(respObj);
    	}
    }
	
	private JSONObject constructFuncDetailObj(ZCApplication app,Long functionId) throws Exception
	{
		JSONObject functionDetails = new JSONObject();
		Custom_Workflow functionRow = (Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId);
		String nameSpace = app.getFunctionNameSpace(((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getNamespaceId());
		nameSpace = nameSpace.equals("")?"Default":nameSpace;
		JSONArray paramDetail = DelugeUtil.getFunctionArgs(app.getApplicationId(),nameSpace,functionId);
		functionDetails.put("nameSpace",nameSpace);
		functionDetails.put("functionName",functionRow.getFunctionName());
		functionDetails.put("returnType",CommonUtil.getVariableDatatypeInReverse(false,((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getReturntype()));
		functionDetails.put("paramDetail",paramDetail);
		functionDetails.put("functionid",""+functionId);
		functionDetails.put("language",functionRow.getLanguage());
		functionDetails.put("languageStr",ZohoCreatorUtil.FunctionLanguage.getFunctionLanguageName(functionRow.getLanguage().intValue()));
		functionDetails.put("isConnectionReferenced",ComponentReferenceUtil.getInstance(app.getApplicationId(),functionId).isConnectionReferenced(AppComponent.ComponentType.FUNCTION));
		String syntax= "";
		if("Default".equals(nameSpace)){
			syntax = ((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getFunctionName();
		}else{
			syntax = nameSpace+"."+((Custom_Workflow)app.getAppWorkflowDetails().getFunctionRow(functionId)).getFunctionName();
		}
		functionDetails.put("completeFuncName",syntax);
		syntax = syntax+"(";
		for (int i=0;i<paramDetail.length();i++)
		{
			JSONObject param = (JSONObject)paramDetail.getJSONObject(i);
			String paramName = param.getString("paramName");
			String paramType = param.getString("type");
			syntax = syntax+paramType+" "+paramName+",";
		}
		syntax = syntax.replaceAll(",$", "");
		syntax = syntax+")";
		functionDetails.put("syntax",syntax);
		return functionDetails;
	}
	
	
	public void getRestrictedFormFields() throws Exception
	{
		Long formId = Long.parseLong(request.getParameter("formid"));
		String baseFormLinkName = request.getParameter("baseFormLinkName");
		ZCForm form = MetaManagerBeanImpl.getInstance().getForm(formId);
		JSONObject dataAccessMeta = WorkflowUtil.getRestrictedFormFields(baseFormLinkName, form);
		PrintWriter out = response.getWriter();   
		response.setContentType("text/json");   
		response.setCharacterEncoding("UTF-8");   
		out.print(dataAccessMeta);
	}
	
	
	public void getFuncDetails() throws Exception
	{
		try
		{
			Long appid = Long.parseLong(request.getParameter("appid"));
			String actionType = request.getParameter("scripttype");
			JSONArray funcDetails =new JSONArray();
			if(actionType.equalsIgnoreCase("loadnamespaces"))
			{
				funcDetails = DelugeUtil.getNameSpaceList(appid);
			}
			else if (actionType.equalsIgnoreCase("loadfunctions"))
			{
				String nameSpace = request.getParameter("nameSpace");
				String formLinkName = request.getParameter("formlinkname");
				ZCForm form = getAppInstance().getForm(formLinkName);
				funcDetails = DelugeUtil.getFunctionsInNameSpace(appid,nameSpace,form.getFormId());
			}
			else if(actionType.equalsIgnoreCase("loadfunctionargs"))
			{
				String nameSpace = request.getParameter("nameSpace");
				Long functionID = Long.parseLong(request.getParameter("functionID"));
				funcDetails = DelugeUtil.getFunctionArgs(appid,nameSpace,functionID);
			}
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(funcDetails);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}
	
	public void getFunctions() throws Exception
	{
		try
		{
			ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			JSONObject functions = getAppFunctions(app);
			PrintWriter out = response.getWriter();   
			response.setContentType("text/json");   
			response.setCharacterEncoding("UTF-8");   
			out.print(functions);
		}
		catch(Exception ex)
		{
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public String getVersions() throws Exception
	{
		List versionlist = null;
		String componentType = request.getParameter("componentType");
		FilePopulation filePopulation = FilePopulation.getInstance(getSharedByZUID());
		if("Workflow".equals(componentType))
		{
			String wfLinkName = request.getParameter("wfLinkName");
			String actionLinkName= request.getParameter("actionLinkName");
			if(wfLinkName == null || actionLinkName == null){
				LOGGER.log(Level.SEVERE,"Error on Fetch versions for workflow." + " WORKFLOW_LINK_NAME :: {0,e} -> actionLinkName :: {1,e}", new Object[]{wfLinkName, actionLinkName});
				return "error";
			}
			Long workflowID = getAppInstance().getWorkflow(wfLinkName).getActionEntity(actionLinkName).getCustomProcessId();
			versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , 0 , null, null);
		}
		else
		{
			Long workflowID = Long.valueOf(request.getParameter("workflowId"));
			int actionType = Integer.valueOf(request.getParameter("actionType"));
			Long subformId = null;
            if(request.getParameter("subformId")!=null)
             {
                subformId = new Long(request.getParameter("subformId"));
             }
            
            
            try{
				Long zfsFileID = null;
				if("Page".equals(componentType))
					{
						zfsFileID = FilePopulation.fetchVersionFileID(FilePopulationUtil.getFileIDForHtmlView(workflowID));
						versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , actionType , subformId , zfsFileID );
					}
				else
                {
                	zfsFileID = FilePopulation.fetchVersionFileID(FilePopulationUtil.getFileIDForFunction(workflowID));
            		versionlist = filePopulation.getVersionDetails(getAppLinkName(), getSharedByZUID(), workflowID , actionType , subformId , zfsFileID );
                }
			}catch(Exception ex){
				String message = ("Error on fetching version details"+ex.getMessage());
			    logger.log(Level.SEVERE,message,ex);
			    return "error";
			}
		}
		request.setAttribute("response", versionlist);
		return "success";
	}
	
	public String getTrashDetails(){
		try {
			ZCApplication app = (ZCApplication)MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			Long appID = app.getApplicationId();
			SelectQuery query = new SelectQueryImpl(new Table("ScriptTrashDetail"));
			Criteria cr = new Criteria(new Column("ScriptTrashDetail", "APPLICATION_ID"), appID, 0);
			query.setCriteria(cr);
			query.addSortColumn(new SortColumn(new Column("ScriptTrashDetail", "TRASH_ID"), false));
			query.addSelectColumn(new Column(null,"*"));
			DataObject dataObj = AppCreatorUtil.getPersistence().get(query);
			
			List<JSONObject> infoJSONList = new ArrayList<>();
			boolean isErrorOnLoadingTrash = false;
			for (Iterator<Row> iter = dataObj.getRows("ScriptTrashDetail"); iter.hasNext();) {
				Row row = iter.next();
				infoJSONList.add(new JSONObject((String) row.get("TRASH_INFO")));
			}
			List<String> infoStrList = ScriptDraftUtil.getInfoString(infoJSONList);
			int count = 0;
			List<Map<String,Object>> fileIDInfoList = new ArrayList<>();
			CreatorFileAPI fileApi = CreatorFileAPI.getInstance();
			for (Iterator<Row> iter = dataObj.getRows("ScriptTrashDetail"); iter.hasNext();) {
				Row row = iter.next();
				try {
					Long fileID = (Long) row.get("FILE_ID");
					FileInfo fileInfo = fileApi.getFileDetails(fileID);
					String info = infoStrList.get(count);
					Map<String,Object> map = new HashMap<>();
					map.put("fileID", fileID);
					map.put("version",new Double("-1"));
					String dateString = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date(fileInfo.getCreatedTime()));
					map.put("dateTime", dateString);
					map.put("string", info);
					fileIDInfoList.add(map);
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,":::Exception while loading trash:::::"+row.get("FILE_ID"),e);
					isErrorOnLoadingTrash = true;
				}
				count++;
			}
			request.setAttribute("fileIDInfoList", fileIDInfoList);
			if(!isErrorOnLoadingTrash){
				return "success";
			}else{
				return "error";
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception",e);
			return "error";
		}
	}
	
	public void getVersionsScript()
	{
		Long zfsFileID = Long.valueOf(request.getParameter("fileId"));
		Double version = Double.valueOf(request.getParameter("version"));
		int actionType = -1;
		if(request.getParameter("actionType") != null)
			actionType = Integer.valueOf(request.getParameter("actionType"));
		try{
			FilePopulation filePopulation = FilePopulation.getInstance(getSharedByZUID());
			String script = filePopulation.getVersionScript(getSharedByZUID(), zfsFileID , version , actionType);
			PrintWriter out = response.getWriter();
			out.print(script);
		}catch(Exception ex)
		{
			logger.log(Level.SEVERE,"Error on fetching version script details",ex);
		}
	}		
}
