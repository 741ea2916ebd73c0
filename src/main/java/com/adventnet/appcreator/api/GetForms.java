/*
 * Handles a request that lists the forms of one application and writes them as XML or JSON. It
 * reads the request parameters and resolves the application by id or link name. It then fills
 * formList by one of three paths. Org accounts walk the tab layouts and their page components.
 * Users not in role "2" read the components shared with them. Users in role "2" must own the
 * application, and they get a page of its forms. formList maps each component name to its display
 * name, form link id and form type, plus the component id when requested. errList collects
 * numbered error messages. The ApiUtil helpers render both maps, and execute returns null, so
 * Struts does no forwarding.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetForms extends Action{
	private  static Logger logger = Logger.getLogger(GetForms.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
	        HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		logger.severe("GETFORMS ::  STARTS");
		String apikey = "";
		String formName = "";
        String finalOutput = "";
        String appName = "";
        String type = "";
        String appOwner = "";
        String loginUser ="";
        
        boolean errFlag = false;
        boolean isValidOwner =false;
        Hashtable errList = new Hashtable();
        LinkedHashMap formList = new LinkedHashMap();
        Integer limit = 0;
        
        ZCApplication application = null;
        
        Integer startIndex = 1;
        appName = request.getParameter("applinkname");
        type = request.getParameter("type");
        String applicationid = request.getParameter("appid");
        // A non-numeric appid throws NumberFormatException here, outside any try, so execute fails
        // instead of adding to errList.
        Long appId = applicationid!=null && !"".equals(applicationid)?Long.parseLong(applicationid):null;
        String enablecompid = request.getParameter("enablecompid");
        // Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" leaves
        // component ids out.
        boolean isComponentIdNeeded = enablecompid!=null && !"".equals(enablecompid)?Boolean.valueOf(enablecompid):false;
        
        String startCnt = request.getParameter("startindex");
        String endCnt = request.getParameter("limit");
        
        // startindex and limit are used only by the owner path at getFormDetailsForAnAppln.
        // Non-numeric values throw NumberFormatException out of execute.
        if (startCnt!=null) {
        	startIndex = Integer.parseInt(startCnt);
        }
        if (endCnt!=null) {
        	limit = Integer.parseInt(request.getParameter("limit"));
        	// Values above 99 are clamped to 100, and a missing limit also gives 100. For example,
        	// 150 becomes 100 and 99 stays 99, while 0 or a negative value passes through
        	// unchanged.
        	limit = limit>99?100:limit;
        }else {
        	limit = 100;
        }
        int formCnt = 0;
        int viewCnt = 0;
        
        BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
		appOwner = baseContext.getSharedBy();
		loginUser = baseContext.getLoginUserZuid();
		MetaManagerBean mmb = null;
		try {
			mmb = MetaManagerBeanImpl.getInstance();
			// appid takes precedence over applinkname. appName is then overwritten with the
			// resolved link name, so the share lookups and the download file name use it.
			if (appId!=null) {
				application = mmb.getApplication(appId);
				appName = application.getApplicationLinkName();
			} else {
				application = mmb.getApplication(appName);
			}
		} catch (Exception e) {
			errFlag = true;
			errList.put(2892,"Specified application name is not valid.Provide a correct one.");
		}
		if(!errFlag) {
			if(baseContext.getIsOrg()) {
				try {
					ApiBean apiBean = ApiUtil.getApiBean();
					DataObject dobj = apiBean.getShareDetailsDobj(appOwner,appName);
					Iterator<Tab_Layout> layouts = application.getOrderedTabLayouts();
					ZCAppResource zcResource = mmb.getResource(application.getApplicationId());
					ZCAccountUsers acc = ZCAccountUsers.getInstance();
					// loginUser is a numeric zuid string. It is converted to the internal user id
					// and email that the authorization model and the share lookups need.
					Long userID = acc.getUserIdFromZuid(Long.parseLong(loginUser));
					String loginUserEmail = acc.getEmailFromZuid(Long.parseLong(loginUser));
					AuthModelContext authModelContext = new AuthModelContext(userID,Long.parseLong(loginUser),loginUserEmail);
					AuthModel authModel = AuthModel.getInstance(application.getApplicationId(), authModelContext);
					while(layouts.hasNext()) {
						Tab_Layout layout = layouts.next();
						Application_Page page = layout.getPageIdBean();
						Iterator<Page_Component> components = page.getChildEntities( "Page_Component",  "PAGE_ID", new SortColumn(new Column("Page_Component" , "SEQUENCE_NUMBER") , true));
						while (components.hasNext()) {
							Page_Component component = components.next();
							int componentType = application.getPageComponentType(component.getComponentName());
							// Only components with type code 2 are handled, and they are read
							// through application.getForm. Components of other types are ignored.
							if(componentType==2) {
								// A user on the application resource gets every form they may add
								// records to. Otherwise the code falls through to the user's
								// shared-component rows.
								if(zcResource.isUserPresent(userID)) {
									if(!authModel.isAddRecordAllowed(component.getPageComponentId())) {
										continue;
									}
									ZCForm formObj = application.getForm(component.getPageComponentId());
									if(!formObj.isThirdpartyForm()) {            
										List arr = new ArrayList();
										arr.add(formObj.getDisplayName());
										arr.add(formObj.getFormLinkID());
										arr.add(formObj.getFormType().toValue());
										if(isComponentIdNeeded) {
											arr.add(component.getPageComponentId());
										}
										// A repeated component name replaces the earlier map
										// entry, but formCnt still counts both.
										formList.put(component.getComponentName(),arr);
										formCnt++;
									}
									// Skips the shared-component lookup below, even when the form
									// was left out as third-party.
									continue;
								}
								Criteria userCrit = new Criteria(new Column("My_Shared_Components","USER_ID"),userID,0);
								userCrit = userCrit.and(new Criteria(new Column("My_Shared_Components","PAGE_COMPONENT_ID"),component.getPageComponentId(),0));
								Row tblRow = dobj.getRow("My_Shared_Components",userCrit);
								if(tblRow!=null) {
									Long pgCmpId = (Long) tblRow.get("PAGE_COMPONENT_ID");
									Criteria crit = new Criteria(new Column("Form","FORM_ID"),(Object)pgCmpId,0);
									Row frmRow = dobj.getRow("Form",crit);
									if(frmRow!=null) {
										// getRow with frmRow looks up the related Third_Party_Form
										// row in the same DataObject, and a match marks the form
										// as third-party.
										boolean isThirdPartyForm =  dobj.getRow("Third_Party_Form",frmRow)!=null?true:false;
										Row pagecomRow = dobj.getRow("Page_Component",frmRow);
										Row appPageRow = dobj.getRow("Application_Page",pagecomRow);
										// A missing IS_HIDDEN value would fail on unboxing. That
										// exception, like any other here, is logged at INFO, and
										// the forms collected so far are kept.
										Boolean is_hidden_com = (Boolean)appPageRow.get("IS_HIDDEN");
										if(!is_hidden_com && !isThirdPartyForm) {
											Long frmLinkId = (Long)frmRow.get("FORM_LINK_ID");
											String cmpName = (String)pagecomRow.get("COMPONENT_NAME");
											String disName = (String)pagecomRow.get("DISPLAY_NAME");
											int frmType = (Integer) frmRow.get("FORM_TYPE");;
											List arr = new ArrayList();
											arr.add(disName);
											arr.add(frmLinkId);
											arr.add(frmType);
											formList.put(cmpName,arr);
											formCnt++;
										}
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					logger.log(Level.INFO, ex.getMessage());
				}
			} else {
				try
				{
					// This path and the org path never check ownership. Only role "2" users pass
					// through the owner check and the paging below.
					if(!request.isUserInRole("2"))
					{
						ApiBean apiBean = ApiUtil.getApiBean();
						DataObject dobj = apiBean.getShareDetailsDobj(appOwner,appName);
						Long userID = apiBean.getUserId(loginUser);
						Criteria userCrit = new Criteria(new Column("My_Shared_Components","USER_ID"),userID,0);
						// Every shared-component row for the user is checked. Rows whose id has no
						// matching Form row are not forms and are dropped.
						Iterator it = dobj.getRows("My_Shared_Components",userCrit);
						while(it.hasNext())
						{
							Row tblRow = (Row)it.next();
							if(tblRow!=null){
								Long pgCmpId = (Long) tblRow.get("PAGE_COMPONENT_ID");
								Criteria crit = new Criteria(new Column("Form","FORM_ID"),(Object)pgCmpId,0);
								Row frmRow = dobj.getRow("Form",crit);
								if(frmRow!=null)
								{
									Row pagecomRow = dobj.getRow("Page_Component",frmRow);
									Row appPageRow = dobj.getRow("Application_Page",pagecomRow);
									boolean isThirdPartyForm =  dobj.getRow("Third_Party_Form",frmRow)!=null?true:false;
									 Boolean is_hidden_com = (Boolean)appPageRow.get("IS_HIDDEN");
									if(!is_hidden_com && !isThirdPartyForm)
									{
										Long frmLinkId = (Long)frmRow.get("FORM_LINK_ID");
										String cmpName = (String)pagecomRow.get("COMPONENT_NAME");
										String disName = (String)pagecomRow.get("DISPLAY_NAME");
										int frmType = (Integer) frmRow.get("FORM_TYPE");;
										List arr = new ArrayList();
										arr.add(disName);
										arr.add(frmLinkId);
										arr.add(frmType);
										formList.put(cmpName,arr);
										formCnt++;
									}
								}
								
							}
						}
					}
					else
					{
						ApiBean apiBean = ApiUtil.getApiBean();
						// The caller passes the check by being the user named as sharer, or by
						// BusinessUtil confirming ownership. Otherwise error 2891 is recorded and
						// no forms are read.
						if (!loginUser.equals(appOwner) && !BusinessUtil.isAppOwner(appName, loginUser, appOwner)) {
							errFlag = true;
							errList.put(2891,"Specified application owner is not valid. Provide a correct one.");
						}
						if(!errFlag) {
							long appid = application.getApplicationId();
							// Paging happens in this query through startIndex and limit, so
							// formCnt counts only the returned page.
							DataObject dobj = apiBean.getFormDetailsForAnAppln(appid,appOwner,startIndex,limit);
							Long pgCmpId =null;
							Iterator it = dobj.getRows("Page_Component");
							while(it.hasNext())
							{
								Row tblRow = (Row)it.next();
								if(tblRow!=null){
									 pgCmpId = (Long) tblRow.get("PAGE_COMPONENT_ID");
									String disName = (String)tblRow.get("DISPLAY_NAME");
									String cmpName = (String)tblRow.get("COMPONENT_NAME");
									Criteria crit = new Criteria(new Column("Form","FORM_ID"),(Object)pgCmpId,0);
									Row frmRow = dobj.getRow("Form",crit);
									if(frmRow!=null)
									{
										boolean isThirdPartyForm =  dobj.getRow("Third_Party_Form",frmRow)!=null?true:false;
										
										if(!isThirdPartyForm)
										{
											Long frmLinkId = (Long)frmRow.get("FORM_LINK_ID");
											int frmType = (Integer) frmRow.get("FORM_TYPE");;
											List arr = new ArrayList();
											arr.add(disName);
											arr.add(frmLinkId);
											arr.add(frmType);
											// The component id is appended only on this path and
											// the org path, so shared-component entries always
											// have three items.
											if(isComponentIdNeeded) {
												arr.add(pgCmpId);
											}
											formList.put(cmpName, arr);
											formCnt++;
										}
									}
									
								}
							
							}
						}
						
					}
				}
				catch(Exception e)
				{
					
				}
			}
		}
        // A missing type parameter throws NullPointerException here. Any value other than xml or
        // json writes no body at all.
        if(type.equalsIgnoreCase("xml"))
        {
            String errMessage = "";
            String successMessage = "";
            finalOutput = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n";
            PrintWriter pw = response.getWriter();
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
            // The link name is escaped before it goes into the quoted filename parameter of
            // Content-disposition.
            response.setHeader("Content-disposition","attachment;filename=\"" + quoteFileName(appName) + ".xml\"");
            finalOutput = finalOutput + "<response>" + ApiUtil.getFormsXmlResponse(appOwner,loginUser,appName,formList,formCnt,errList)+ "</response>";
            pw.println(finalOutput);
        }
        else if(type.equalsIgnoreCase("json"))
        {
            response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
            response.setHeader("Content-disposition","attachment;filename=\"" + quoteFileName(appName) + ".json\"");
            PrintWriter pw = response.getWriter();
            finalOutput = finalOutput + ApiUtil.getFormJsonResponse(appOwner,loginUser,appName,formList,formCnt,errList);
            pw.println(finalOutput);
        }
		
		logger.severe("GETFORMS ::  ENDS");

		// Returning null tells Struts the response is already complete.
		return null;
	}

	/**
	 * Drops control characters below 0x20 and DEL, and backslash-escapes double quotes and
	 * backslashes. For example, ab"c becomes ab\"c, and a tab is removed. String.valueOf turns a
	 * null name into "null".
	 */
	private static String quoteFileName(String name) {
		String value = String.valueOf(name);
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c < 0x20 || c == 0x7f) {
				continue;
			}
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

}
