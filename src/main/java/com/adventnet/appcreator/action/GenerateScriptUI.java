/*
 * Struts dispatch action that works out which workflow a form, button, field or subform-field
 * event points to and prepares the script builder page for it. Request parameters are copied into
 * the ScriptBuilderForm, and the app ID is resolved. The workflow ID is found by matching the
 * event type code against rows of the form's data object, and the workflow's XML is then built
 * through GenerateWorkflowUI. Managed-component and managed-workflow checks can divert to the
 * "noaccess" forward, and type 101 with new population writes XML straight to the response instead
 * of forwarding.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCSchedule;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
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

/*Generates Script UI for Form Workflows*/
/*Workflow is looked up by its Type*/

public class GenerateScriptUI extends DispatchAction{

	/**
	 * Shared by all requests; every caught failure in execute is logged here at SEVERE.
	 */
	public static Logger out = Logger.getLogger(GenerateScriptUI.class.getName());

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.apache.struts.action.Action#execute(org.apache.struts.action.ActionMapping
	 * , org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

		// The cast expects the mapping to supply a ScriptBuilderForm; it sits outside the try, so
		// a wrong form type escapes as ClassCastException.
		ScriptBuilderForm scriptBuilderForm = (ScriptBuilderForm) form;
		// Read from a request attribute rather than a parameter, so it is whatever an earlier step
		// in the request put there, possibly null.
		scriptBuilderForm.setSharedByDisp((String) request.getAttribute("sharedByDisp"));

		try {

			// A missing or non-numeric formid throws NumberFormatException, which the final catch
			// logs before returning null.
			long formID = Long.parseLong(request.getParameter("formid"));
			// Stays -1 only until the appid parameter or the form lookup fills it in.
			long appID = -1;
			long typeint = Long.parseLong(request.getParameter("typeint"));
			scriptBuilderForm.setFormID(formID);
			scriptBuilderForm.setActionTypeInt(new Integer(request.getParameter("typeint")));
			String sharedBy = request.getParameter("sharedBy");

			// Boolean.valueOf yields false for null or any text other than "true" in any case, so
			// population is opt-in.
			boolean isNewPopulation = Boolean.valueOf(request.getParameter("isNewPopulation")).booleanValue();
			String xmlString = "";

			String workflowIDString = request.getParameter("workflowid");
			String eventIDString = request.getParameter("eventid");


			try {

				// A missing or non-numeric appid jumps to the catch below, which also skips the
				// managed component check.
				appID = Long.parseLong(request.getParameter("appid"));

				/*Checking Managed Component*/
				try {
					// Runs only for a saved workflow with a real event ID; "newworkflow" and the
					// text "null" are the markers for none.
					if (workflowIDString != null && !workflowIDString.equals("newworkflow") && eventIDString != null && !eventIDString.equals("null")) {
						ZCSchedule zcschedule = MetaManagerBeanImpl.getInstance().getSchedule(Long.parseLong(eventIDString));
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.SCHEDULECUSTOM;
						// The schedule's own kind decides which package component type is checked,
						// with custom as the fallback.
						if (zcschedule.isFormSchedule()) {
							packageComponentType = PackageConstants.PackageComponentType.SCHEDULEFORM;
						}
						// When the app has no unique components, the package check is skipped
						// entirely.
						if (MetaManagerBeanImpl.getInstance().getUniqueComponents(appID) != null && PackageUtil.isManagedComponent(packageComponentType, Long.valueOf(eventIDString), Long.valueOf(appID))) {
							return mapping.findForward("noaccess");
						}
					}
				} catch (Exception e) {
					// Any failure in the check is logged without the exception, and the request
					// carries on as if the component were not managed.
					out.log(Level.SEVERE, "Managed Components Check Exception");
				}
				/*Managed Component Check Ended*/

			} catch (Exception e) {
				// Fallback that derives the app from the form ID when no usable appid was passed.
				appID = AppCreatorUtil.getAppIdForPageCompId(formID);
			}
            // The form's details are loaded once; most branches below search this in-memory object
            // rather than querying again.
            Criteria fcr = new Criteria(new Column("Form", "FORM_ID"), Long.valueOf(formID), QueryConstants.EQUAL);
            DataObject formObject = PersistenceUtil.getFormCompDetailsDOWithRefFCDetail(false, false, true, fcr, formID);
			// Remains -1 whenever isworkflowEmpty is set, and is only used when it is false.
			long workflowID = -1;
			boolean isworkflowEmpty = false;

			switch ((int) typeint) {

			case 101:

				// Absent, "newworkflow" and "null" all mean no workflow exists yet for this event.
				if (request.getParameter("workflowid") == null || request.getParameter("workflowid").equals("newworkflow") || request.getParameter("workflowid").equals("null")) {
					isworkflowEmpty = true;
				} else {
					workflowID = Long.parseLong(request.getParameter("workflowid"));
				}
				// Returning null after writing the body tells Struts the response is already
				// complete, so no page is rendered.
				if (isNewPopulation && request.getParameter("eventid") != null) {
					// sharedBy must be numeric; if it is null, Long.valueOf throws
					// NumberFormatException and the request ends in the generic catch.
					Long fileID = FilePopulationUtil.getFileIDForFormEvent(Long.valueOf(sharedBy), Long.valueOf(request.getParameter("eventid")));
					xmlString = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy), Long.valueOf(appID));

					response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_XML_UTF8);
					// The download always gets the fixed name result.xml.
					response.setHeader("Content-disposition", "attachment;filename=\"" + "result" + ".xml" + "\"");

					PrintWriter pw = response.getWriter();
					pw.write(xmlString);
					pw.close();
					return null;
				}
				break;

			default:
				// Precedence is a button first, then form-level actions when no field is given,
				// then field or subform-field actions.
				if (request.getParameter("buttonid") != null) {

                    // The button row must match both the event type and the button ID; a missing
                    // row means no workflow yet.
                    fcr = new Criteria(new Column("Form_Button_WFlow", "EVENT"), Long.valueOf(typeint), QueryConstants.EQUAL);
					fcr = fcr.and(new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), request.getParameter("buttonid"), QueryConstants.EQUAL));
					Row formCustCompActionRow = formObject.getRow("Form_Button_WFlow", fcr);
					if (formCustCompActionRow == null) {
						isworkflowEmpty = true;
					} else {
						workflowID = ((Long) formCustCompActionRow.get("WORKFLOW_ID")).longValue();
					}
				} else if (request.getParameter("formcomponentid") == null) {
                    // Form-level actions are keyed only by event type, so one row per type is
                    // expected on this form.
                    fcr = new Criteria(new Column("FormAction", "EVENT"), Long.valueOf(typeint), QueryConstants.EQUAL);

					Row formActionRow = formObject.getRow("FormAction", fcr);
					if (formActionRow == null) {
						isworkflowEmpty = true;
					} else {
						workflowID = ((Long) formActionRow.get("WORKFLOW_ID")).longValue();
					}
				} else {
					if (request.getParameter("subform_fcid") != null) {
                        fcr = new Criteria(new Column("SubFormComp_CompAction", "TYPE"), Long.valueOf(typeint), QueryConstants.EQUAL);

						fcr = fcr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"), request.getParameter("formcomponentid"), QueryConstants.EQUAL));

						fcr = fcr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"), request.getParameter("subform_fcid"), QueryConstants.EQUAL));

						// Unlike the other branches, subform field actions are read straight from
						// persistence rather than from formObject.
						Row formCompActionRow = AppCreatorUtil.getPersistence().get("SubFormComp_CompAction", fcr).getRow("SubFormComp_CompAction");
						if (formCompActionRow == null) {
							isworkflowEmpty = true;
						} else {
							workflowID = ((Long) formCompActionRow.get("WORKFLOW_ID")).longValue();
						}
					} else {
                        fcr = new Criteria(new Column("FormCompAction", "TYPE"), Long.valueOf(typeint), QueryConstants.EQUAL);

						fcr = fcr.and(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), request.getParameter("formcomponentid"), QueryConstants.EQUAL));

						Row formCompActionRow = formObject.getRow("FormCompAction", fcr);
						if (formCompActionRow == null) {
							isworkflowEmpty = true;
						} else {
							workflowID = ((Long) formCompActionRow.get("WORKFLOW_ID")).longValue();
						}
					}
				}
				break;
			}

			/*Managed Workflows Check*/
			if (AppUpdateManager.getInstance(Long.valueOf(appID)).getIsUpdateNeeded() && DeveloperUtil.getWorkflowMap().containsKey(typeint)) {
				// Only field and form-level event types set a component ID; for any other mapped
				// type it stays null when passed to isManagedWorkflow.
				Long componentId = null;
				if ((Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMFIELDONCHANGE.getIntValue() || (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMFIELDONUPDATE.getIntValue()){
					// Field events need formcomponentid; if it is absent here, parseLong throws
					// and the request ends with a logged null return.
					componentId = Long.parseLong(request.getParameter("formcomponentid"));
				} else if ((Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMADDONSUCCESS.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMADDONLOAD.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMEDITONLOAD.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMEDITONVALIDATE.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMEDITONSUCCESS.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMDELETEONVALIDATE.getIntValue()
						|| (Integer) DeveloperUtil.getWorkflowMap().get(Long.valueOf(typeint)) == PackageConstants.PackageComponentType.FORMDELETEONSUCCESS.getIntValue()) {
					// Add, edit and delete events are owned by the form itself, so the form ID is
					// the component.
					componentId = formID;
				}
				// A managed workflow blocks editing regardless of whether a workflow row was found
				// above.
				if (DeveloperUtil.isManagedWorkflow(appID, componentId, (int) typeint)) {
					return mapping.findForward("noaccess");
				}
			}
			/*Managed Workflows Check Ended*/

			List nviewList = new ArrayList();
			// Both lists start empty and are handed to processWorkflowForXml together with the
			// form bean and request.
			List shareList = new ArrayList();

			// Skipped when no workflow exists, and also for new population on types other than
			// 101, which reach here without an early return.
			if (!isworkflowEmpty && !isNewPopulation) {
				xmlString = GenerateWorkflowUI.processWorkflowForXml(Long.valueOf(appID), Long.valueOf(workflowID), nviewList, shareList, scriptBuilderForm, request);
			}
		} catch (DataAccessException dae) {
			// Returning null here means no forward is chosen after the failure.
			out.log(Level.SEVERE, "Exception", dae);
			return null;
		} catch (Exception e) {
			out.log(Level.SEVERE, "Exception", e);
			return null;
		}
		// Reached even when no workflow was found, so the page opens with an empty script.
		return mapping.findForward("success");
	}
}
