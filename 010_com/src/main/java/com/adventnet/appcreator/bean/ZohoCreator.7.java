package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.blueprint.BlueprintConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;
import org.json.JSONObject;

public class ZohoCreator implements Initializable, ZohoCreatorBean {

	
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	
	/**
	 * Adds one record to the form named by the request and returns the context that ran the add.
	 * Only permission and read-only errors from the chain are stored on the context; other
	 * LiveUpdateExceptions return the context without a message.
	 */
	public static LiveUpdateContext addRecordNew(HttpServletRequest request,Hashtable valtable, Hashtable mulValtable, boolean isPaymentEnabled) throws Exception 
	{
		String sharedByZuid = (String) request.getAttribute("sharedBy");
		// A request attribute wins over a parameter of the same name.
		String appLinkName =  request.getAttribute("appLinkName") != null ?(String)request.getAttribute("appLinkName") :  request.getParameter("appLinkName");
		String formLinkName = request.getParameter("formLinkName");
		// Defaults to 1 when recType is absent; a non-numeric value throws NumberFormatException.
		int formAccessType = request.getParameter("recType") != null ? Integer.parseInt(request.getParameter("recType")) : 1;
		BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication zApp = null;
		ZCForm form = null;
		// Both link names are needed to look up by name; otherwise formid is read from the
		// parameter, then the attribute, and Long.parseLong throws if neither is set.
		if (appLinkName != null && formLinkName != null) {
			zApp = mmb.getApplication(appLinkName);
			form = zApp.getForm(formLinkName);
		} else {
			String formId = request.getParameter("formid");
			if(formId == null) {
				formId = (String) request.getAttribute("formid");
			}
			Long formID = Long.parseLong(formId);
			form = (ZCForm) mmb.getForm(formID);
			zApp = form.getApplication();
		}
		// Sets the thread-local app name only when it is unset, so a value set earlier on this
		// thread is kept.
		if (zApp != null && FunctionBeanConfig.CURRENT_APP_LINK_NAME.get() == null) {
			FunctionBeanConfig.CURRENT_APP_LINK_NAME.set(zApp.getApplicationLinkName());
		}
		String viewLinkName = request.getParameter("viewLinkName");
		ZCView viewMeta = null;
		Integer childFormAccessType = null;
		String childFormLinkName = null;
		String childAppLinkName = null;
		String childFormPrivateLink = null;
		Boolean isPromptAction = BlueprintConstants.PROMPT_ACTION_TYPES.isPromptAction(formAccessType);
		// Access type 5 never uses a view; it reads the child form parameters instead, and
		// childFormAccessType must then be an integer.
		if (formAccessType != 5 && viewLinkName != null && !viewLinkName.isEmpty()) {
			viewMeta = zApp.getView(viewLinkName);
		} else if(formAccessType == 5) {
			childFormAccessType = Integer.parseInt(request.getParameter("childFormAccessType"));
			childFormLinkName = request.getParameter("childFormLinkName");
			childAppLinkName = request.getParameter("childAppLinkName");
			childFormPrivateLink = request.getParameter("childFormPrivateLink");
		}
		
		/**
		 * For public components in an org, the login user is taken from the MyUsers row with ZUID -100.
		 */
		LOGGER.log(Level.SEVERE, "addRecordValidate :: IsOrg :: "+baseContext.getIsOrg());
		if (baseContext.getIsOrg()) 
		{
			// The public check uses the view id when a view was resolved, else the form id.
			Long compId = (viewMeta != null)?viewMeta.getViewId():form.getFormId();
			LOGGER.log(Level.SEVERE, "addRecordValidate :: compId :: "+compId);
			LOGGER.log(Level.SEVERE, "addRecordValidate :: CommonUtil.isPublicComponent(compId) :: "+CommonUtil.isPublicComponent(compId));
			if (CommonUtil.isPublicComponent(compId)) 
			{
				Criteria publicUserCri = new Criteria(new Column("MyUsers", "ZUID"), Long.valueOf(-100L), 0);
				SelectQuery query = new SelectQueryImpl(new Table("MyUsers"));
				query.addSelectColumn(new Column(null,"*"));
				query.setCriteria(publicUserCri);
				DataObject myUserDobj = ZohoCreatorUtil.getCachedPer().get(query);
				Row userRow = myUserDobj.getRow("MyUsers");
				LOGGER.log(Level.SEVERE, "addRecordValidate :: userRow :: "+userRow);
				// With no ZUID -100 row, the login user from the base context stays unchanged.
				if (userRow != null) 
				{
					LOGGER.log(Level.SEVERE, "addRecordValidate :: LoginUserId :: "+(Long)userRow.get("USER_ID"));
					baseContext.setLoginUserId((Long)userRow.get("USER_ID"));
				}
			}
		}
		
		LiveUpdateContext mainContext;
		if (viewMeta != null) {
			String privateLink = request.getParameter("viewPrivateLink");
			// The view path reads viewPrivateLink; the form path reads privatelink.
			mainContext = new LiveUpdateContext(request.getParameterMap(),
					baseContext, viewMeta, FormRecordContext.Action.ADD, privateLink);
		} else {
			String privateLink = request.getParameter("privatelink");
			mainContext = new LiveUpdateContext(request.getParameterMap(),
					baseContext, form, FormRecordContext.Action.ADD, privateLink);
		}
		Hashtable errortbl = new Hashtable();
		FormRecordContext recordContext = new FormRecordContext(mainContext,
				null);
		recordContext.setValueTable(valtable);
		recordContext.setMultiValueTable(mulValtable);
		recordContext.setErrorValueTable(errortbl);

		List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
		formRecordContexts.add(recordContext);
		// The chain iterates over exactly one record context.
		mainContext.setRecordContextIterator(formRecordContexts.iterator());
		mainContext.setRecordType(1);
		mainContext.setFormAccessType(formAccessType);
		if (childFormAccessType != null) {
			mainContext.setChildFormAccessType(childFormAccessType);
		}
		if (childFormLinkName != null) {
			mainContext.setChildFormLinkName(childFormLinkName);
		}
		if (childAppLinkName != null) {
			mainContext.setChildAppLinkName(childAppLinkName);
		}
		if (childFormPrivateLink != null) {
			mainContext.setChildFormPrivateLink(childFormPrivateLink);
		}

		mainContext.getConfiguration().setPaymentValidationRequire(true);
		mainContext.getConfiguration().setSkipRowOnError(true);
		mainContext.getConfiguration().setAddLookupOptions(true);
		// Commit-time actions are skipped only when payment is enabled.
		mainContext.getConfiguration().setSkipOnCommit(isPaymentEnabled);
		mainContext.getConfiguration().setSkipOnSubmit(false);
		mainContext.getConfiguration().setSkipOnUpdate(true);
		mainContext.getConfiguration().setBulkRecordUpdate(false);
		if (isPromptAction) {
			mainContext.getConfiguration().setPromptAction(true);
			mainContext.getPromptActionConfig().setPromptActionVariables();
			BlueprintLiveUtil.updateLiveConfigForBlueprintDuring(mainContext);
		}
		Boolean newPopulation = BusinessUtil.isNewPopulation();
		mainContext.getConfiguration().setIsNewPopulation(newPopulation);
		try {
			FormDataUpdate mainChain;
			// Third-party forms run the integration chain instead of the ordinary live update
			// chain.
			if (form.isThirdpartyForm()) {
		        		mainChain = CommonUtil.getLiveIntegrationUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
		      } else {
		        		mainChain = CommonUtil.getLiveUpdateChain(form, FormRecordContext.Action.ADD, mainContext.getConfiguration());
		      }
			mainChain.execute(mainContext);
		} catch (LiveUpdateException liveUpdateExcep) {
			new JSONObject();
			switch (liveUpdateExcep.getErrorCode()) {
			case PERMISSION_ERROR:
			case DISASTER_READ_ONLY: {
				mainContext.setLiveUpdateContextExp(liveUpdateExcep
						.getErrorMsg());
				break;
			}
			default:
				break;
			}
		}
		return mainContext;
	}

	@Override
	public boolean removeSortColumn(Long viewId,String user) throws DataAccessException
	{
		return AppCreatorUtil.removeSortColumn(viewId, user);
	}
	/**
	 * Rebuilds the user's visible columns and the view's column order. A column is kept when the
	 * request has a parameter named "viewID:formCompID" with a value, e.g. "42:7".
	 */
	@Override
	public void modifyView(Long viewID,Long userID,String columnOrder,HttpServletRequest request) throws DataAccessException
	{
		Vector order = new Vector();
		if(columnOrder != null)
		{
			StringTokenizer stz = new StringTokenizer(columnOrder,",");
			while(stz.hasMoreTokens())
			{
				String next = stz.nextToken();
				order.add(next);
			}
		}
		try{
			DataObject viewCompDetails = PersistenceUtil.getViewComponents(viewID,false);
			DataObject toAddObj = DataAccess.constructDataObject();
			Iterator it = viewCompDetails.getRows("View_Component");
			while(it.hasNext())
			{
				Row viewCompRow = (Row)it.next();
				Long viewCompId = (Long)viewCompRow.get("VIEW_COMPONENT_ID");
				// Every view component needs a matching SubView_Components row; a missing one ends
				// the method through the catch below.
				Row subViewCompRow = viewCompDetails.getRow("SubView_Components",new Criteria(new Column("SubView_Components","VIEW_COMPONENT_ID"),viewCompId,0));
				Long formCompID = (Long)subViewCompRow.get("FORM_COMPONENT_ID");
				Long subViewCompID = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
				String paramName = viewID+":"+formCompID;
				String[] val = request.getParameterValues(paramName);
				if(val != null && val.length > 0)
				{
					Row toAdd = new Row("User_View_Comps");
					toAdd.set("VIEW_ID",viewID);
					toAdd.set("SUBVIEW_COMPONENT_ID",subViewCompID);
					toAdd.set("USER_ID",userID);
					toAddObj.addRow(toAdd);
				}
			}
			Criteria cts = new Criteria(new Column("User_View_Comps","VIEW_ID"),viewID,0);
			cts = cts.and(new Column("User_View_Comps","USER_ID"),userID,0);
			// Deleting before adding replaces the user's whole selection, so a request with no
			// column parameters clears it.
			AppCreatorUtil.getPersistence().delete(cts);
			if(toAddObj.size("User_View_Comps")>0)
			{
				AppCreatorUtil.getPersistence().add(toAddObj);
			}
			if(order.size()>0)
			{
				int count = 1;
				Iterator k = order.iterator();
				Iterator seqItr = viewCompDetails.getRows("View_Component");
				// Stops at whichever runs out first, the ordered ids or the view components. For
				// columnOrder "12,7", form component 12 gets SEQUENCE_NUMBER 1 and 7 gets 2.
				while(k.hasNext() && seqItr.hasNext())
				{	
					
					// Each token must be a numeric form component id. A bad token throws after the
					// user rows are already replaced, so only the reordering is lost.
					Long fcid = new Long((String)k.next());
					Criteria ctk = new Criteria(new Column("SubView_Components","FORM_COMPONENT_ID"),fcid,0);
					Row subViewCompRow = viewCompDetails.getRow("SubView_Components",ctk);
					Long subViewCompId = (Long)subViewCompRow.get("SUBVIEW_COMPONENT_ID");
					Row theRow = viewCompDetails.getRow("View_Component",subViewCompRow);
					theRow.set("SEQUENCE_NUMBER",Integer.valueOf(count));
					viewCompDetails.updateRow(theRow);
					count++;
				}
				AppCreatorUtil.getPersistence().update(viewCompDetails);
			}
		} catch(Exception ioe)
		{
			// Exceptions are logged and not rethrown, so callers see no failure.
			LOGGER.log(Level.SEVERE,"Exception",ioe);
		}	
	}
	/**
	 * Returns only the ErrorList entry of the result table.
	 */
	public List addBulkRecords(HttpServletRequest request,Long formID, String owner, List headerList, List dataList, String loginUser, Boolean isBulk, Boolean addEachRow, String emailID, String adminMailID, String dateFormat,String timeZone,String mailSub, String mailContent,String htmlContent,Map attachementHash) throws Exception
	{
		Hashtable listTable = AppCreatorUtil.addBulkRecords(request, formID, owner, headerList, dataList, loginUser, isBulk, addEachRow, emailID, adminMailID, dateFormat,timeZone,mailSub, mailContent, true,htmlContent,attachementHash);
		return (List)listTable.get("ErrorList");
	}
	
}
