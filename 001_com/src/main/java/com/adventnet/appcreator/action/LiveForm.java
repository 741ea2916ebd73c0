/*
 * Prepares everything a form page needs from attributes that an earlier step placed on the
 * request, such as the form ID, user, date format, security level and access type. The access type
 * picks the submit URL and the button action type. FormUtil then builds the button list, the
 * action map and the property map. When a recLinkID parameter is present, the existing record is
 * loaded so its fields can be prefilled. Related-field dropdown data is gathered into two maps,
 * and these are exposed with the other results as request attributes. Any exception sets a
 * ZC_ERROR message and logs context, and the "success" forward is returned either way.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorQueryUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.views.ViewManager;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class LiveForm extends DispatchAction{

	private static Logger logger = Logger.getLogger(LiveForm.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) 
   	throws ServletException, IOException
   	{	
		try
		{
			logger.finest("\n In LiveForm\n"+request.getRequestURI());

			Long formID = (Long)request.getAttribute("formID");
			// Long.parseLong throws NumberFormatException on a non-numeric recLinkID, which lands
			// in the catch block and shows the error message.
			Long recLinkID = request.getParameter("recLinkID") != null ? Long.parseLong(request.getParameter("recLinkID")) : null;
			String sharedBy = (String)request.getAttribute("sharedBy");
			String loginUser = (String)request.getAttribute("loginUser");
			String dateFormat = (String)request.getAttribute("dateFormat");
			String formLinkName = (String)request.getAttribute("formLinkName");
			Boolean isMobile = (Boolean)request.getAttribute("isMobile");
			DataObject formDetailsDO =  (DataObject)request.getAttribute("formDetailsDO");
			// Unboxing these Integer attributes throws NullPointerException if either is absent,
			// so the caller must set both.
			int secLevel = (Integer)request.getAttribute("secLevel");
			int formAccessType = (Integer)request.getAttribute("formAccessType");

			HashMap relFieldsDataMap = new HashMap();
			HashMap relFieldsValueMap = new HashMap();
			
			List formButtonPropsList = null;
			HashMap formActionMap = null;
			HashMap formPropsMap=null;
			List formFieldsList=null;
			
			// This default URL covers access type 3 and any unlisted type, and buttonActionType
			// stays -1 for type 4 and any unlisted type.
			String formAction = "/editrecord.do";
			int buttonActionType = -1;
			Long pkValue=null;

			// Access types 1 and 2 add a record, 3 edits one record, 4 edits records in bulk.
			if ( (formAccessType == 1) || (formAccessType == 2) )
			{
				// isMobile is unboxed here, so the isMobile attribute must be set whenever the
				// access type is 1 or 2.
				formAction = isMobile ? "/addrecord.do" : "/addRecordValidate.do";
				buttonActionType = 1;
			}
			else if (formAccessType == 4)
			{
				formAction = "/editbulkrecord.do";
			}
			else if (formAccessType == 3)
			{
				buttonActionType = 2;
			}

			formButtonPropsList = FormUtil.getFormButtonPropsList(request,formDetailsDO,formID,buttonActionType,secLevel);
			formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
			formPropsMap = FormUtil.getFormPropsMap(formDetailsDO,formID);

			boolean showButton = FormUtil.showButton(formDetailsDO, formID);
			String baseTableName = (String)formPropsMap.get("baseTableName");
			int formType = (Integer)formPropsMap.get("formType");
			
			// Starts as an empty DataObject so getFieldDetailsList receives one even when no
			// record is being edited.
			DataObject recEditDO = DataAccess.constructDataObject();

			if(recLinkID != null)
			{
				// Selects the base-table row whose RECORD_LINK_ID matches the requested link ID.
				Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkID, 0);
				recEditDO  = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);
				// The primary key value is read from the first column of the base table's
				// primary-key definition, so a composite key yields only that first column's
				// value.
				pkValue = (Long)recEditDO.getRow(baseTableName).get(((String)(MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0))).toString());
			}

			// These entries are added before getFieldDetailsList, which receives formPropsMap and
			// so can read the access type, action URL and pkValue.
			formPropsMap.put("formAccessType",formAccessType);
			formPropsMap.put("showButton",showButton);
			formPropsMap.put("formAction",formAction);
			formPropsMap.put("pkValue", pkValue);

			formFieldsList = FormUtil.getFieldDetailsList(request,formID,formPropsMap,formDetailsDO,recEditDO);

			// The same map objects passed under "data" and "value" are later set as request
			// attributes, so anything the related-field call puts into them reaches the view; the
			// two cache maps start empty for each request.
			HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap<String, HashMap>();
			relFieldsDataAndValueMap.put("data", relFieldsDataMap);
			relFieldsDataAndValueMap.put("value", relFieldsValueMap);
			relFieldsDataAndValueMap.put("dynamicrelcache", new HashMap<Long,HashMap>());
			relFieldsDataAndValueMap.put("relcache", new HashMap<Long,HashMap>());

			FormUtil.getDataForRelatedFields(request,sharedBy,loginUser,formDetailsDO,formID,relFieldsDataAndValueMap,formFieldsList);// Generate relatedFields DropDown values.

			String loadIn = request.getParameter("loadIn");
			if(loadIn != null)
			{
				formPropsMap.put("loadIn",loadIn);
			}
			// The form email id is "@" followed by the configured email data domain.
			String zc_FormEmailId = "@"+CreatorQueryUtil.getEmailDataDomain();
			formPropsMap.put("zc_FormEmailId",zc_FormEmailId);
			request.setAttribute("uiCalendarDateFormat",DateTimeUtil.getPopupCalendarFormat(dateFormat));
			request.setAttribute("formButtonPropsList", formButtonPropsList);//No I18N
			request.setAttribute("formFieldDetailsList", formFieldsList);//No I18N
			request.setAttribute("relFieldsValueMap", relFieldsValueMap);//No I18N
			request.setAttribute("relFieldsDataMap", relFieldsDataMap);//No I18N
			request.setAttribute("formActionMap", formActionMap);//No I18N
			// The same action map is exposed under two attribute names.
			request.setAttribute("fieldInitActionMap",formActionMap);
			request.setAttribute("formPropsMap", formPropsMap);//No I18N
			
			logger.finest("\n Leaving LiveForm\n"+request.getRequestURI());

		}catch(Exception excp){
			// Only this message reaches the user; the request context (login user, sharedBy,
			// appOwner, link names and URI) goes only to the log at SEVERE level along with the
			// exception.
			request.setAttribute("ZC_ERROR","<strong>Sorry, we are unable to load the form.</strong><br />Report this problem to "+DataModelConstants.SUPPORT_EMAILID+".");
			String mailMsg="";
			String loginUser =(String)request.getAttribute("loginUser");
			mailMsg += "\n ********************************************";
			mailMsg += "\n \t\tModule : FORM\t\t";
			mailMsg += "\n ********************************************";
			mailMsg += "\n loginUser = "+loginUser;
			mailMsg += "\n sharedBy = "+request.getAttribute("sharedBy");
			mailMsg += "\n appOwner = "+request.getAttribute("appOwner");
			mailMsg += "\n User Mail ID : "+request.getAttribute("loginUserEmailID");
			mailMsg += "\n appLinkName = "+request.getAttribute("appLinkName");
			mailMsg += "\n formLinkName = "+request.getAttribute("formLinkName");
			mailMsg += "\n Request URI = "+request.getRequestURI();
			logger.log(Level.SEVERE, CreatorExceptionTag.FORM_FETCHING_FAILED.toString()+"[Live Form] Form Fetching Failed"+mailMsg, excp);
		}
		// Reached after success and after a caught exception alike, so the success forward is used
		// in both cases, with ZC_ERROR set on failure.
		return mapping.findForward("success");
   	}
}
