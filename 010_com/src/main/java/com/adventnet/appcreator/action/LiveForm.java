/*
 * Prepares the data that the success page needs to render a form for adding, editing or
 * bulk-editing records. It reads values that earlier request handling left as request attributes:
 * the form ID, the form's metadata DataObject, the access type and the security level. From these
 * it chooses the submit action and the button set. When a recLinkID parameter is given, it loads
 * that record so its values prefill the fields. It then builds the field list and the
 * related-field data and publishes everything as request attributes. Any exception is logged with
 * request context and replaced by a ZC_ERROR message, and it always forwards to "success".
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
import com.adventnet.persistence.Row;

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

public class LiveForm extends DispatchAction {
	private static Logger logger = Logger.getLogger(LiveForm.class.getName());
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		try{
			logger.finest("\n In LiveForm\n"+request.getRequestURI());

			// These attributes must already be set on the request; a missing one or one of the
			// wrong type throws, and the catch below handles it.
			Long formID = (Long)request.getAttribute("formID");
			Long pkValue = null;
			
			Long recLinkID = null;
			if(request.getParameter("recLinkID")!=null)
			{	
				// A non-numeric recLinkID throws NumberFormatException, which lands in the catch
				// block, so the page shows the error message.
				recLinkID =  Long.parseLong(request.getParameter("recLinkID"));
			}
			
			String sharedBy = (String)request.getAttribute("sharedBy");
			String loginUser = (String)request.getAttribute("loginUser");
			String dateFormat = (String)request.getAttribute("dateFormat");
			String formLinkName = (String)request.getAttribute("formLinkName");
			Boolean isMobile= (Boolean)request.getAttribute("isMobile");
			
			DataObject formDetailsDO =  (DataObject) request.getAttribute("formDetailsDO");
			
			// Casting the Object to int unboxes an Integer, so a null attribute throws
			// NullPointerException here.
			int secLevel = (int)request.getAttribute("secLevel");
			int formAccessType = (Integer) request.getAttribute("formAccessType");
			
			HashMap relFieldsDataMap = new HashMap();
			HashMap relFieldsValueMap = new HashMap();
			
			// Access types 1 and 2 submit to an add action, with mobile requests using
			// /addrecord.do and others /addRecordValidate.do; type 4 submits to
			// /editbulkrecord.do; every other value, including 3, submits to /editrecord.do. For
			// types 1 and 2, a null isMobile fails when unboxed.
			String formAction = ((formAccessType==2)||(formAccessType==1))?((isMobile)?"/addrecord.do":"/addRecordValidate.do"):((formAccessType==4)?"/editbulkrecord.do":"/editrecord.do");

			// Types 1 and 2 get add buttons and type 3 gets edit buttons; any other type, such as
			// 4, passes -1.
			int buttonActionType = ((formAccessType==2)||(formAccessType==1))?DataModelConstants.BUTTON_ON_ADD:((formAccessType==3)?DataModelConstants.BUTTON_ON_EDIT:-1);

			List formButtonPropsList=FormUtil.getFormButtonPropsList(request,formDetailsDO,formID, buttonActionType, secLevel);
			
			HashMap formActionMap = FormUtil.getFormActionsInMap(formDetailsDO,formID);
		
			HashMap formPropsMap = FormUtil.getFormPropsMap(formDetailsDO,formID);

			boolean showButton = FormUtil.showButton(formDetailsDO, formID);

			String baseTableName = (String)formPropsMap.get("baseTableName"); 
			int formType = (Integer)formPropsMap.get("formType");

			// Starts as an empty DataObject so that the field list below always receives a
			// non-null record, even when nothing is being edited.
			DataObject recEditDO = (DataObject) DataAccess.constructDataObject();
			if (recLinkID != null) {
				Criteria recLinkIDCri = new Criteria(new Column(baseTableName, "RECORD_LINK_ID"), recLinkID, 0);
				recEditDO = ViewManager.getActualDataObjectForPage(formID, baseTableName, recLinkIDCri, sharedBy);

				Row baseTableRow = recEditDO.getRow(baseTableName);
				// Takes the first primary-key column of the base table and reads its value from
				// the loaded row as a Long; it stays null when no recLinkID was given.
				String pkCol = (String) MetaDataUtil.getTableDefinitionByName(baseTableName).getPrimaryKey().getColumnList().get(0);
				pkValue = (Long)baseTableRow.get(pkCol.toString());
			}

			// These entries go into formPropsMap before getFieldDetailsList is called, so that
			// method receives them with the other form properties.
			formPropsMap.put("formAccessType", Integer.valueOf(formAccessType));
			formPropsMap.put("showButton", Boolean.valueOf(showButton));
			formPropsMap.put("formAction", formAction);
			formPropsMap.put("pkValue", pkValue);
			
			List formFieldsList = FormUtil.getFieldDetailsList(request, formID, formPropsMap, formDetailsDO, recEditDO);
			
			// The "data" and "value" entries are the same map objects that are set as request
			// attributes below, so whatever getDataForRelatedFields places in them reaches the
			// page.
			HashMap<String, HashMap> relFieldsDataAndValueMap= new HashMap<String, HashMap>();
			relFieldsDataAndValueMap.put("data", relFieldsDataMap);
			relFieldsDataAndValueMap.put("value", relFieldsValueMap);
			relFieldsDataAndValueMap.put("dynamicrelcache",new HashMap());
			relFieldsDataAndValueMap.put("relcache",new HashMap());
			FormUtil.getDataForRelatedFields(request, sharedBy, loginUser, formDetailsDO, formID, relFieldsDataAndValueMap, formFieldsList);
			
			String loadIn=request.getParameter("loadIn");
			if(loadIn!=null){
				formPropsMap.put("loadIn", loadIn);
			}
			// The domain is prefixed with "@" so that the page can append it directly after a
			// local part.
			String zc_FormEmailId= "@"+CreatorQueryUtil.getEmailDataDomain();
			formPropsMap.put("zc_FormEmailId", zc_FormEmailId);
			request.setAttribute("uiCalendarDateFormat", DateTimeUtil.getPopupCalendarFormat(dateFormat));
			request.setAttribute("formButtonPropsList", formButtonPropsList);
			request.setAttribute("formFieldDetailsList", formFieldsList);
			request.setAttribute("relFieldsValueMap", relFieldsValueMap);
			request.setAttribute("relFieldsDataMap", relFieldsDataMap);
			request.setAttribute("formActionMap", formActionMap);
			// The same action map is published under two attribute names.
			request.setAttribute("fieldInitActionMap", formActionMap);
			request.setAttribute("formPropsMap",formPropsMap);
			
			logger.finest("\n Leaving LiveForm\n"+request.getRequestURI());
		}
		catch(Exception excp){
			// The exception is swallowed rather than rethrown, so the success page still renders,
			// showing this message in place of the form.
			request.setAttribute("ZC_ERROR", "<strong>Sorry, we are unable to load the form.</strong><br />Report this problem to "+DataModelConstants.SUPPORT_EMAILID +".");
			String loginUser = (String)request.getAttribute("loginUser");
            String mailMsg = "\n ********************************************";
            mailMsg += "\n \t\tModule : FORM\t\t";
			mailMsg += "\n ********************************************";
			mailMsg += "\n loginUser = "+loginUser;
			mailMsg += "\n sharedBy = "+request.getAttribute("sharedBy");
			mailMsg += "\n appOwner = "+request.getAttribute("appOwner");
			mailMsg += "\n User Mail ID : " +request.getAttribute("loginUserEmailID");
			mailMsg += "\n appLinkName = "+request.getAttribute("appLinkName");
			mailMsg += "\n formLinkName = "+request.getAttribute("formLinkName");
			mailMsg += "\n Request URI = "+request.getRequestURI();
            logger.log(Level.SEVERE, (CreatorExceptionTag.FORM_FETCHING_FAILED.toString() + "[Live Form] Form Fetching Failed"+mailMsg),excp);
			
		}
		// Reached on both the success path and the error path.
		return (mapping.findForward("success"));
	}
}
