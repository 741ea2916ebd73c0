package com.adventnet.appcreator.action;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.ScriptBuilderForm;
import com.adventnet.appcreator.gensrc.GenerateForm;
import com.adventnet.appcreator.gensrc.GenerateWorkFlow;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.google.common.collect.Iterators;
import com.zoho.creator.deluge.external.WorkFlowInfoImpl;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Struts action that serves the old script editor's right pane. It overrides execute, so
 * DispatchAction's own per-method dispatch is never used. Every path either writes XML and returns
 * null, or forwards to "success" or "noaccess".
 */
public class ScriptEditFreeFlow extends DispatchAction {

	private static Logger logger = Logger.getLogger(ScriptEditFreeFlow.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
			throws MissingMetaObjectException, DataAccessException, Exception {
		ScriptBuilderForm scriptBuilderForm = (ScriptBuilderForm) form;
		scriptBuilderForm.setSharedByDisp((String) request.getAttribute("sharedByDisp"));
		StringBuffer sb = new StringBuffer();
		String sharedBy = (String) request.getAttribute("sharedBy");
		Long formID = scriptBuilderForm.getFormID();
		Long buttonID = scriptBuilderForm.getButtonID();
		Long formLinkID = scriptBuilderForm.getFormLinkID();
		Long viewID = scriptBuilderForm.getViewID();
		Long appID = scriptBuilderForm.getAppID();
		Long pageID = null;
		Long formCompID = scriptBuilderForm.getFormCompID();
		String actionType = scriptBuilderForm.getActionType();
		int actionTypeInt = scriptBuilderForm.getActionTypeInt();
		String script = "";
		int seqno = 0;
		String action_show = request.getParameter("action_show");
		boolean isNewPopulation = Boolean.valueOf(request.getParameter("isNewPopulation"));
		Long subform_fcid = null;
		// This stays -1 when no matching action row is found. That value is what the error log
		// reports.
		Long workflowID = new Long(-1L);
		DataObject dataObject = null;
		// A blank subform_fcid is treated as absent. A non-numeric value throws
		// NumberFormatException out of execute, because this parse is outside every try block.
		if ((request.getParameter("subform_fcid") != null) && (!request.getParameter("subform_fcid").trim().equals(""))) {
			subform_fcid = Long.valueOf(Long.parseLong(request.getParameter("subform_fcid")));
		}
		ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(appID);
		boolean isC5toC4SwitchPossible = true;
		if (isC5toC4SwitchPossible) {
			if (isNewPopulation) {
				String labelName = null;
				// Label lookup failures are only logged. labelName then stays null and the
				// placeholder substitution below fails.
				try {
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil
							.lookup("ZohoCreatorBeanST", sharedBy);
					if (DelugeUtil.isFormCompAction(actionTypeInt)) {
						labelName = zohoCreatorBean.getLabelName(formCompID);
					} else if (DelugeUtil.isSubFormAction(actionTypeInt)) {
						labelName = zohoCreatorBean.getLabelName(subform_fcid);
					}
				} catch (Exception e1) {
					logger.log(Level.SEVERE, "Exception", e1);
				}
				try {
					// For managed apps, a managed component returns a fixed "MANAGED COMPONENT"
					// script instead of its source. componentId stays null when the package type
					// is in neither the field set nor the form set.
					if ((appID.longValue() != -1) && (zcapp != null) && zcapp.isManagedApp()
							&& DeveloperUtil.getWorkflowMap().containsKey(actionTypeInt)) {
						Long componentId = null;
						PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType
								.fromDeluegActionType(actionTypeInt);
						if (packageComponentType != null) {
							if (PackageConstants.packageComponentFormFieldWorkflowType
									.contains(Integer.valueOf(packageComponentType.getIntValue()))) {
								componentId = formCompID;
							} else if (PackageConstants.packageComponentFormWorkflowType
									.contains(Integer.valueOf(packageComponentType.getIntValue()))) {
								componentId = formID;
							}
							if (PackageUtil.isManagedComponent(packageComponentType, componentId, appID)) {
								if ((actionType != null) && (!actionType.isEmpty())) {
									// actionType comes from the request, so it is HTML-encoded
									// before being embedded. The placeholder text is sent instead
									// of the real script.
									actionType = IAMEncoder.encodeHTML(actionType);
								}
								String xmlString = "<rightpane><script><![CDATA[" + "MANAGED COMPONENT"
										+ "]]></script><actionType><![CDATA[" + actionType
										+ "]]></actionType><actionTypeInt><![CDATA[" + actionTypeInt
										+ "]]></actionTypeInt><pageID><![CDATA[" + pageID + "]]></pageID><seqno>"
										+ "<![CDATA[" + seqno + "]]></seqno><buttonID><![CDATA[" + buttonID
										+ "]]></buttonID></rightpane>";
								response.setContentType("text/xml");
								response.setHeader("Content-Disposition", "attachment; filename=response.xml;");
								response.setCharacterEncoding("UTF-8");
								PrintWriter out = null;
								out = response.getWriter();
								out.write(xmlString);
								// Closing the writer completes the response. The null return tells
								// Struts that no forward follows.
								out.close();
								return null;
							}
						}
					}
					Long fileID = null;
					if (DelugeUtil.isFormCompAction(actionTypeInt)) {
						fileID = FilePopulationUtil.getFormCompActionFileId(Long.valueOf(sharedBy), formCompID,
								actionTypeInt);
					} else if (DelugeUtil.isSubFormAction(actionTypeInt)) {
						fileID = FilePopulationUtil.getSubFormCompActionFileId(Long.valueOf(sharedBy), formCompID,
								subform_fcid, actionTypeInt);
					} else if (actionTypeInt == 51) {
						fileID = FilePopulationUtil.getButtonWorkflowID(buttonID, Integer.valueOf(51));
					} else {
						fileID = FilePopulationUtil.getFormActionFileID(Long.valueOf(sharedBy), appID, formID,
								actionTypeInt);
					}
					// A missing or non-positive file id leaves script as the empty string. An
					// empty <script> element is still returned.
					if ((fileID != null) && (fileID.longValue() > 0)) {
						script = FilePopulationUtil.generateScript(fileID, Long.valueOf(sharedBy), appID);
					}
					// This swaps the component's id placeholder for its label. If the label lookup
					// above failed, labelName is null and String.replace throws. The catch below
					// then logs it and the script keeps the placeholder.
					if (DelugeUtil.isFormCompAction(actionTypeInt)) {
						script = script.replace(
								WorkFlowInfoImpl.getStringForId(formCompID, "formcomponent"), labelName);
					} else if (DelugeUtil.isSubFormAction(actionTypeInt)) {
						script = script.replace(
								WorkFlowInfoImpl.getStringForId(subform_fcid, "formcomponent"), labelName);
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception", e);
				}
				// The display name from eventDisplayNameHash replaces the requested actionType. If
				// the type has no entry, actionType becomes null: encoding is skipped and "null"
				// is written into the XML.
				actionType = (String) GenerateForm.eventDisplayNameHash.get(Integer.valueOf(actionTypeInt));
				scriptBuilderForm.setActionType(actionType);
				// The attribute is set before the CDATA escaping below. The fullcontent forward
				// therefore renders the original script text.
				request.setAttribute("script", script);
				if ((request.getParameter("fullcontent") != null)
						&& (request.getParameter("fullcontent").equalsIgnoreCase("true"))) {
					return mapping.findForward("success");
				}
				// Escape nested CDATA markers so they don't end the enclosing section
				script = script.replaceAll("<!\\[CDATA\\[", "<ZCCD>");
				script = script.replaceAll("\\]\\]>", "</ZCCD>");
				
				if ((actionType != null) && (!actionType.isEmpty())) {
					try {
						actionType = IAMEncoder.encodeHTML(actionType);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "Error while Encodeing actionType" + actionType, e);
					}
				}
				String xmlString = "<rightpane><script><![CDATA[" + script + "]]></script><actionType><![CDATA["
						+ actionType + "]]></actionType><actionTypeInt><![CDATA["
						+ scriptBuilderForm.getActionTypeInt() + "]]></actionTypeInt><pageID><![CDATA[" + pageID
						+ "]]></pageID><seqno>" + "<![CDATA[" + seqno + "]]></seqno><buttonID><![CDATA[" + buttonID
						+ "]]></buttonID></rightpane>";
				response.setContentType("text/xml");

				response.setHeader("Content-Disposition", "attachment; filename=response.xml;");
				response.setCharacterEncoding("UTF-8");

				PrintWriter out = null;
				out = response.getWriter();
				out.write(xmlString);
				out.close();
			} else {
				try {
					if (request.getParameter("current") != null) {
						request.setAttribute("current", request.getParameter("current"));
					}
					dataObject = PersistenceUtil.getFormDetails(formID, true, false);
					// pageID, seqno and formLinkID are filled only when the form has a
					// Page_Component row. Otherwise they remain null, 0 and the form value.
					if (dataObject.getRow("Page_Component") != null) {
						pageID = (Long) dataObject.getRow("Page_Component").get("PAGE_ID");
						seqno = ((Integer) dataObject.getRow("Page_Component").get("SEQUENCE_NUMBER")).intValue();
						formLinkID = (Long) dataObject.getRow("Form").get("FORM_LINK_ID");
					}
					Row formActionRow = null;
					// Precedence is subform component, then button, then form component, then
					// form-level event. Only the first applicable table is searched, even if
					// several ids are set.
					if (subform_fcid != null) {
						Criteria cr = new Criteria(new Column("SubFormComp_CompAction", "TYPE"),
								Integer.valueOf(actionTypeInt), 0);
						cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMPONENT_ID"),
								formCompID, 0));
						cr = cr.and(new Criteria(new Column("SubFormComp_CompAction", "SUB_FORM_COMP_COMPONENT_ID"),
								subform_fcid, 0));
						formActionRow = dataObject.getRow("SubFormComp_CompAction", cr);
						if (formActionRow != null) {
							workflowID = (Long) formActionRow.get("WORKFLOW_ID");
						}
					} else if (buttonID.longValue() > 0) {
						Criteria cr = new Criteria(new Column("Form_Button_WFlow", "EVENT"),
								Integer.valueOf(actionTypeInt), 0);
						cr = cr.and(new Criteria(new Column("Form_Button_WFlow", "BUTTON_ID"), buttonID, 0));
						formActionRow = dataObject.getRow("Form_Button_WFlow", cr);
						if (formActionRow != null) {
							workflowID = (Long) formActionRow.get("WORKFLOW_ID");
						}
					} else if (formCompID.longValue() > 0) {
						Criteria cr = new Criteria(new Column("FormCompAction", "TYPE"), Integer.valueOf(actionTypeInt),
								0);
						cr = cr.and(new Criteria(new Column("FormCompAction", "FORM_COMPONENT_ID"), formCompID, 0));
						formActionRow = dataObject.getRow("FormCompAction", cr);
						if (formActionRow != null) {
							workflowID = (Long) formActionRow.get("WORKFLOW_ID");
						}
					} else {
						Criteria cr = new Criteria(new Column("FormAction", "EVENT"), Integer.valueOf(actionTypeInt),
								0);
						formActionRow = dataObject.getRow("FormAction", cr);
						if (formActionRow != null) {
							workflowID = (Long) formActionRow.get("WORKFLOW_ID");
						}
					}
					// When the app needs an update and the workflow is managed, the editor is
					// refused. Field change and update types are keyed by formCompID and the
					// listed form events by formID. Any other type passes a null componentId.
					if ((appID.longValue() != -1) && AppUpdateManager.getInstance(appID).getIsUpdateNeeded()
							&& DeveloperUtil.getWorkflowMap().containsKey(actionTypeInt)) {
						Long componentId = null;
						if ((((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt))).intValue() == PackageConstants.PackageComponentType.FORMFIELDONCHANGE
								.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMFIELDONUPDATE
												.getIntValue())) {
							componentId = formCompID;
						} else if ((((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
								.intValue() == PackageConstants.PackageComponentType.FORMADDONVALIDATE.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMADDONSUCCESS
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMADDONLOAD
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMEDITONLOAD
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMEDITONVALIDATE
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMEDITONSUCCESS
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMDELETEONVALIDATE
												.getIntValue())
								|| (((Integer) DeveloperUtil.getWorkflowMap().get(Integer.valueOf(actionTypeInt)))
										.intValue() == PackageConstants.PackageComponentType.FORMDELETEONSUCCESS
												.getIntValue())) {
							componentId = formID;
						}
						if (DeveloperUtil.isManagedWorkflow(appID, componentId, actionTypeInt)) {
							return mapping.findForward("noaccess");
						}
					}
					actionType = (String) GenerateForm.eventDisplayNameHash.get(Integer.valueOf(actionTypeInt));
					// Script is generated only when a matching action row exists. Otherwise it
					// stays empty, and the action_show block may fill it with the form definition.
					if (formActionRow != null) {
						sb = new StringBuffer();
						GenerateWorkFlow gen = new GenerateWorkFlow();
						gen.setHeaderShow(false);
						gen.setEvent(actionTypeInt);
						Vector sbv = gen.generateWorkFlow(CreatorWorkflowMapper.createFromFormID(formID, dataObject),
								false, (String) GenerateForm.eventDisplayNameHash.get(Integer.valueOf(actionTypeInt)),
								workflowID, "appcreatorgen", (dataObject.getRow("Page_Component") != null)
										? (String)dataObject.getRow("Page_Component").get("COMPONENT_NAME") : null);
						GenerationUtil.generateBufferFromVector(sb, sbv, 0);
						script = sb.toString();
						gen.setHeaderShow(true);
					}
					if (action_show != null) {
						GenerateForm gf = new GenerateForm(formID);
						gf.setHeaderShow(true);
						// Values other than "true" or "false" skip form generation but still clear
						// actionType. The show flags are set only for this generation and then put
						// back to true.
						if ((action_show.equalsIgnoreCase("true")) || (action_show.equalsIgnoreCase("false"))) {
							boolean start_action_show = false;
							boolean end_action_show = true;
							if (action_show.equalsIgnoreCase("true")) {
								start_action_show = true;
							}
							gf.setFormActionShow(start_action_show);
							gf.setFormCompActionShow(start_action_show);
							// This requires an "appDetails" DataObject with a WebApplication row
							// on the request. Without it, an exception is thrown and the catch
							// below handles it.
							DataObject dob = (DataObject) request.getAttribute("appDetails");
							Row webAppRow = dob.getRow("WebApplication");
							String appDateFormat = (String) webAppRow.get("DATE_FORMAT");
							String appTimeZone = (String) webAppRow.get("TIME_ZONE");
							String appLinkName = (String) webAppRow.get("LINK_NAME");
							gf.setAppDateFormat(appDateFormat);
							gf.setAppTimeZone(appTimeZone);
							gf.setAppLinkName(appLinkName);
							gf.setLocale(request.getLocale());
							// The form definition is used only when no workflow script was
							// produced.
							if (script.trim().equals("")) {
								script = gf.getFormString();
							}
							gf.setFormActionShow(end_action_show);
							gf.setFormCompActionShow(end_action_show);
						}
						actionType = "";
					}
					if ((action_show != null) || (viewID.longValue() > 0) || (formID.longValue() > 0)) {
						Collections.synchronizedSortedMap(new TreeMap());
						Criteria cr = new Criteria(new Column("Form_Component", "FORM_ID"), formID, 0);
						Iterator ctts = dataObject.getRows("Form_Component", cr);
						dataObject.getRow("Form_Component", cr);
						ArrayList list = new ArrayList();
						String field_name = "";
						while (ctts.hasNext()) {
							Row curRow = (Row) ctts.next();
							list.add(curRow);
						}
						String partial_fieldname = "";
						field_name = "";
						String default_fieldname = "";
						int f_ct = 0;
						int f_ct1 = 0;
						for (int index = 0; index < list.size(); index++) {
							String image = "";
							String comp_disp = "none";
							Row formComponentRow = (Row) list.get(index);
							int formComponentType = ((Integer) formComponentRow.get("COMPONENT_TYPE")).intValue();
							// Components of types 14, 15, 20 or 21, ones labelled "ID" (any case)
							// and ones with a negative sequence number go into the trailing
							// default list. All others come first.
							if ((formComponentType == 14) || (formComponentType == 15) || (formComponentType == 20)
									|| (formComponentType == 21)
									|| (((String) formComponentRow.get("LABEL_NAME")).equalsIgnoreCase("ID"))
									|| (((Integer) formComponentRow.get("SEQUENCE_NUMBER")).intValue() < 0)) {
								f_ct++;
								if (f_ct > 1) {
									default_fieldname = default_fieldname + ", ";
								}
								default_fieldname = default_fieldname + (String) formComponentRow.get("LABEL_NAME");
							} else {
								f_ct1++;
								if (f_ct1 > 1) {
									field_name = field_name + ", ";
								}
								field_name = field_name + (String) formComponentRow.get("LABEL_NAME");
							}
						}
						// Regular labels are followed by defaults after a comma without a space.
						// For example, "Name, Email" and "ID" become "Name, Email,ID". If there
						// are no regular labels, the defaults are used alone.
						if (!field_name.equalsIgnoreCase("")) {
							field_name = field_name + "," + default_fieldname;
						} else {
							field_name = default_fieldname;
						}
						partial_fieldname = field_name;
						// Only the displayed copy is cut to its first 75 characters. The full list
						// is still stored in field_name.
						if (field_name.length() > 75) {
							partial_fieldname = field_name.substring(0, 75);
						}
						// A blank list is shown as a non-breaking space rather than as empty text.
						if (field_name.trim().equals("")) {
							partial_fieldname = "&nbsp;";
						}
						request.setAttribute("field_name", field_name);
						request.setAttribute("partial_fieldname", partial_fieldname);
					}
					request.setAttribute("script", script);
					request.setAttribute("seqno", Integer.valueOf(seqno));
					request.setAttribute("pageID", pageID);
					scriptBuilderForm.setActionType(actionType);
					// Unless fullcontent=true, the pane is written as XML. Otherwise the request
					// attributes set above feed the "success" forward.
					if ((request.getParameter("fullcontent") == null)
							|| (!request.getParameter("fullcontent").equalsIgnoreCase("true"))) {
						
						// This is the same escaping as in the new-population branch. A literal
						// "]]>" in the script would otherwise close the CDATA section early and
						// break the XML. The request attribute was set above from the unescaped
						// script, so the forwarded page never sees the ZCCD markers.
						script = script.replaceAll("<!\\[CDATA\\[", "<ZCCD>");
						
						script = script.replaceAll("\\]\\]>", "</ZCCD>");
						
						
						// This reads back the value set just above, which is the display name or
						// "" after action_show.
						String eventActionType = scriptBuilderForm.getActionType();
						String xmlString = "<rightpane><script><![CDATA[" + script + "]]></script><actionType><![CDATA["
								+ eventActionType + "]]></actionType><actionTypeInt><![CDATA["
								+ scriptBuilderForm.getActionTypeInt() + "]]></actionTypeInt><pageID><![CDATA[" + pageID
								+ "]]></pageID><seqno>" + "<![CDATA[" + seqno + "]]></seqno><buttonID><![CDATA["
								+ buttonID + "]]></buttonID></rightpane>";
						response.setContentType("text/xml");
						response.setCharacterEncoding("UTF-8");
						PrintWriter out = null;
						out = response.getWriter();
						out.write(xmlString);
						out.close();
						return null;
					}
					return mapping.findForward("success");
				} catch (Exception ex) {
					String errorMessage = "AppOwner: ";
					errorMessage = errorMessage + scriptBuilderForm.getSharedByDisp();
					errorMessage = errorMessage + " \n AppOwner ZUID: " + scriptBuilderForm.getSharedBy();
					errorMessage = errorMessage + " \n WorkflowID: " + workflowID;
					errorMessage = errorMessage + " \n formID: " + formID;
					errorMessage = errorMessage + " \n viewID: " + viewID;
					errorMessage = errorMessage + "\n\n\nDataObject: ";
					errorMessage = errorMessage + dataObject;
					try {
						logger.log(Level.SEVERE,
								CreatorExceptionTag.FREEFLOW_SCRIPT_RENDERING_FAILURE.toString()
										+ " :: [Render Script] Error while rendering script in freeflow " + errorMessage,
								ex);
					} catch (Exception e) {
						return null;
					}
					throw ex;
				}
			}
		} else {
			String xmlString = "<rightpane><switcherror><![CDATA["
					+ "This workflow is created/edited in New Workflow. You can't continue editing here."
					+ "]]></switcherror></rightpane>";
			response.setContentType("text/xml");

			response.setCharacterEncoding("UTF-8");
			PrintWriter out = null;
			out = response.getWriter();
			out.write(xmlString);
			out.close();
		}
		return null;
	}

	/**
	 * Checks whether a workflow configured in the new workflow editor can
	 * still be edited here.
	 * 
	 * @param zcapp
	 * @param formID
	 * @param actionTypeInt
	 * @param isNewPopulation
	 * @throws MissingMetaObjectException
	 * @throws Exception
	 */
	private boolean isNewtoOldWorkflowSwitchPossible(ZCApplication zcapp, Long formID, int actionTypeInt, boolean isNewPopulation)
			throws MissingMetaObjectException, Exception {

		boolean isC4toC5switchPossible = false;

		// Each listed custom process type may have at most one action of type 17. A second match
		// for any type makes the switch impossible at once.
		List<Integer> customProcessTypes = Arrays.asList(new Integer[] { 3, 2, 1, 16, 15, 11, 14, 12, 13, 10, 51 });
		isC4toC5switchPossible = true;

		ZCWorkflows workflows = zcapp.getAppWorkflows(formID);
		for (int i = 0; i < customProcessTypes.size(); i++) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeEqual(customProcessTypes.get(i)) });
			Iterator<App_Workflow_Actions> actions = workflows.getActions(predicate);
			if (actions.hasNext()) {
				actions.next();
				isC4toC5switchPossible = !actions.hasNext();
				if(!isC4toC5switchPossible) {
					return false;
				}
			}
		}
		
		logger.log(Level.INFO, "MORE THAN ONE WORKFLOW CONFIGURED IN NEW WORKFLOW ::: ", isC4toC5switchPossible);

		// For form-level events, other than component, subform or type 51, the switch is possible
		// only when the number of script actions equals the number of type-17 actions over the
		// form-based types.
		if (formID != null && !DelugeUtil.isFormCompAction(actionTypeInt) && !DelugeUtil.isSubFormAction(actionTypeInt)
				&& actionTypeInt != 51) {
			int noOfFormBasedCP = 0;
			List<Integer> formBasedCustomProcessTypes = Arrays.asList(new Integer[] { 3, 2, 1, 16, 15, 14, 12, 13, 10 });
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeIn(formBasedCustomProcessTypes) });
			Iterator<App_Workflow_Actions> actions = workflows.getActions(predicate);
			while (actions.hasNext()) {
				actions.next();
				noOfFormBasedCP++;
			}
			ZCForm zcform = zcapp.getForm(formID);
			// The count comes from file actions for new population and from script actions
			// otherwise. This mirrors how the two editor paths store scripts.
			int noOfFormBasedScriptActions = isNewPopulation ? Iterators
					.size(zcform.getFormEventsDetails().getFormFileActionEntities()) : zcform.getAllScriptActions().size();

			isC4toC5switchPossible = (noOfFormBasedScriptActions == noOfFormBasedCP);
		} else if (DelugeUtil.isFormCompAction(actionTypeInt)) {
			List<Long> compBasedCP = new ArrayList<Long>();
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeEqual(actionTypeInt) });
			Iterator<App_Workflow_Actions> actions = workflows.getActions(predicate);
			while (actions.hasNext()) {
				App_Workflow_Actions action = actions.next();
				// Ids come from the custom process for new population and from the workflow
				// template otherwise. They must match the column queried below.
				Long wfId = isNewPopulation ? action.getCustomProcessId() : action.getWorkflowTemplateId();
				compBasedCP.add(wfId);
			}
			String tableName = isNewPopulation ? "FormCompFileAction" : "FormCompAction";
			Column column = isNewPopulation ? new Column("FormCompFileAction", "FILE_ID")
					: new Column("FormCompAction", "WORKFLOW_ID");
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(column, compBasedCP.toArray(), 8));
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> rows = dobj.getRows(tableName);
			int noOfCompBasedScriptActions = 0;
			while (rows.hasNext()) {
				rows.next();
				noOfCompBasedScriptActions++;
			}
			// The counts must agree: each type-17 action has to correspond to one stored row.
			isC4toC5switchPossible = (compBasedCP.size() == noOfCompBasedScriptActions);
		} else if (DelugeUtil.isSubFormAction(actionTypeInt)) {
			List<Long> subFormBasedCP = new ArrayList<Long>();
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[] {
					App_Workflow_Actions.typeEqual(17),
					App_Workflow_Actions.customProcessTypeEqual(actionTypeInt) });
			Iterator<App_Workflow_Actions> actions = workflows.getActions(predicate);
			while (actions.hasNext()) {
				App_Workflow_Actions action = actions.next();
				Long wfId = isNewPopulation ? action.getCustomProcessId() : action.getWorkflowTemplateId();
				subFormBasedCP.add(wfId);
			}
			String tableName = isNewPopulation ? "SubFormCompFileAction" : "SubFormComp_CompAction";
			Column column = isNewPopulation ? new Column("SubFormCompFileAction", "FILE_ID")
					: new Column("SubFormComp_CompAction", "WORKFLOW_ID");
			SelectQuery query = new SelectQueryImpl(new Table(tableName));
			query.addSelectColumn(new Column(null, "*"));
			query.setCriteria(new Criteria(column, subFormBasedCP.toArray(), 8));
			DataObject dobj = AppCreatorUtil.getPersistence().get(query);
			Iterator<Row> rows = dobj.getRows(tableName);
			int noOfSubFormBasedScriptActions = 0;
			while (rows.hasNext()) {
				rows.next();
				noOfSubFormBasedScriptActions++;
			}
			// Same rule as for form components, applied to the subform tables.
			isC4toC5switchPossible = (subFormBasedCP.size() == noOfSubFormBasedScriptActions);
		}
		logger.log(Level.INFO, "CREATED IN NEW WORKFLOW / ONLY IN APP_WORKFLOW_ACTIONS TABLE :::: ",
				isC4toC5switchPossible);
		return isC4toC5switchPossible;
	}
}
