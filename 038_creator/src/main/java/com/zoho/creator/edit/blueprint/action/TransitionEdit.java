/*
 * Handles two request actions for editing blueprint transitions and replies with JSON.
 * addTransition fills a new SingleTransitionBean from the request and passes it, with the
 * blueprint id, to the BlueprintBuilderImpl singleton, which returns the new transition id.
 * updateTransitionDetails takes the model bean and resolves the form it names. It then branches on
 * the bean's operation type: owner changes, "during" prompt-action changes, criteria compiled into
 * a stored file, or a plain update. Its finally block writes a status JSON on every outcome.
 */
package com.zoho.creator.edit.blueprint.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.criteriabuilder.form.CriteriaBuilderForm;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.blueprint.BlueprintBuilderImpl;
import com.zoho.creator.edit.blueprint.bean.SingleTransitionBean;
import com.zoho.creator.edit.blueprint.interfaces.BlueprintBuilderBean;
import com.zoho.creator.edit.blueprint.promptaction.bean.FormPromptActionBean;
import com.zoho.creator.edit.form.action.FormEdit;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.antlr.runtime.MismatchedTokenException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.apache.commons.beanutils.BeanUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TransitionEdit extends ApplicationEditBean implements ModelDriven<SingleTransitionBean> {

	private static final long serialVersionUID = 5439775389011628891L;

	Logger logger = Logger.getLogger(FormEdit.class.getName());

	/**
	 * Created lazily by getModel. updateTransitionDetails reads this same instance, the one handed
	 * out as the ModelDriven model, so the values it carries are what get saved.
	 */
	SingleTransitionBean transitionBean = null;

	/**
	 * Operation-type codes that share the prompt-action branch of updateTransitionDetails. That
	 * method handles codes 3, 4 and 6 as bare literals.
	 */
	public static final int DURING_ACTION_MODIFICATION = 9;
	public static final int DURING_FORM_TOGGLE_WORKFLOWS = 10;
	public static final int VISIBLE_FIELDS_MODIFICATION = 11;
	public static final int FIELD_MAPPING_MODIFICATION = 12;

	@Override
	public SingleTransitionBean getModel() {
		if (transitionBean == null) {
			transitionBean = new SingleTransitionBean();
		}
		return transitionBean;
	}

	/**
	 * Looks the application up by the request's app link name through the MetaManagerBeanImpl
	 * singleton.
	 */
	private ZCApplication getAppInstance() throws Exception {
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		return app;
	}

	/**
	 * Builds its own bean instead of using the model. Any failure, such as a missing or
	 * non-numeric blueprintId, is only logged, so the caller then gets no body. On success the
	 * body is {"transition_Id":"<id as string>"}.
	 */
	public void addTransition() throws Exception {
		try {
			SingleTransitionBean transitionBean = new SingleTransitionBean();
			BeanUtils.populate(transitionBean, request.getParameterMap());
			Long blueprintid = Long.parseLong(request.getParameter("blueprintId"));
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			Long transitionId = blueprintBuilder.addTransition(blueprintid, transitionBean, getAppLinkName());
			JSONObject statusMsg = new JSONObject();
			statusMsg.put("transition_Id", transitionId.toString());
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(statusMsg);
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
		}
	}

	public void updateTransitionDetails() throws Exception {
		SingleTransitionBean transitionBean = getModel();
		String transitionId = request.getParameter("transitionId");
		JSONObject responseJSON = new JSONObject();
		BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
		ApplicationBean appBean = BeanCreationUtil.getAppBean(getSharedByZUID() + "", getAppLinkName());
		FormBean formBean = null;
		// This runs before the try, so a failed app or form lookup propagates instead of giving an
		// error JSON. An empty form link name leaves formBean null, and later steps then run
		// without a base form or a criteria form.
		if (!transitionBean.getFormLinkName().isEmpty()) {
			formBean = appBean.getFormBean(transitionBean.getFormLinkName());
			transitionBean.setFormId(formBean.getFormID());
		}
		try {
			JSONObject ownerDetails = new JSONObject();
			// Types that match no case below pass an empty ownerDetails object to
			// updateTransition.
			int operationType = transitionBean.getOperationType();
			switch (operationType) {
				case 6 :
					ownerDetails = transitionBean.getTransitionOwnersJson();
					break;
				case DURING_ACTION_MODIFICATION :
				case DURING_FORM_TOGGLE_WORKFLOWS :
				case VISIBLE_FIELDS_MODIFICATION :
				case FIELD_MAPPING_MODIFICATION :
					// actionType 0 takes a generic prompt action filled straight from the request.
					// 1 builds a record action whose kind comes from recordActionType. Any other
					// value is rejected.
					int actionType = Integer.parseInt(request.getParameter("actionType"));
					if (actionType == 0) 
					{
						FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
						BeanUtils.populate(formPromptActionBean, request.getParameterMap());
						transitionBean.setPromptActionBean(formPromptActionBean);
					} 
					else if(actionType == 1) 
					{
						// recordActionType: 1 = open form, 2 = update fields
						int recordActionType = Integer.parseInt(request.getParameter("recordActionType"));
						// Toggle workflows and visible fields need update fields (2), field
						// mapping needs open form (1), and DURING_ACTION_MODIFICATION accepts
						// either. For example, operation 12 with recordActionType 2 throws here
						// and ends in the final catch as status error.
						if(operationType == DURING_FORM_TOGGLE_WORKFLOWS && recordActionType != 2)
						{
							logger.log(Level.SEVERE, "Blueprint During - Workflow Execution can be modified only for update fields action!");
							throw new Exception();
						}
						if(operationType == VISIBLE_FIELDS_MODIFICATION && recordActionType != 2)
						{
							logger.log(Level.SEVERE, "Blueprint During - Visible fields can be modified only for update fields action!");
							throw new Exception();
						}
						if(operationType == FIELD_MAPPING_MODIFICATION && recordActionType != 1)
						{
							logger.log(Level.SEVERE, "Blueprint During - Field mapping can be modified only for open form action!");
							throw new Exception();
						}
						FormPromptActionBean formPromptActionBean;
						if(recordActionType == 1)
						{
							formPromptActionBean = FormPromptActionBean.getInstance().createOpenFormAction();
						}
						else if(recordActionType == 2)
						{
							formPromptActionBean = FormPromptActionBean.getInstance().createUpdateFieldAction();
						}
						else
						{
							logger.log(Level.SEVERE, "Blueprint During - Unknown record action type given!");
							throw new Exception();
						}
						// Filled only after the kind is chosen, so request values land on the
						// concrete action. Its form link name is then overwritten by
						// duringFormLinkName and resolved against the app.
						BeanUtils.populate(formPromptActionBean, request.getParameterMap());
						formPromptActionBean.setApplicationId(appBean.getAppID());
						String duringForm = request.getParameter("duringFormLinkName");
						formPromptActionBean.setFormLinkName(duringForm);
						formPromptActionBean.setFormBean(appBean.getFormBean(formPromptActionBean.getFormLinkName()));
						if(formBean != null)
						{
							formPromptActionBean.setBaseFormBean(formBean);	
						}
						if(operationType == VISIBLE_FIELDS_MODIFICATION)
						{
							// displayFields must be a JSON array of strings, kept in order:
							// ["a","b"] gives a then b. The cast below holds because this
							// operation was limited to recordActionType 2, which built an
							// update-field action.
							JSONArray displayFields = new JSONArray(request.getParameter("displayFields"));
							List<String> visibleFields = new ArrayList<String>();
							for(int i=0; i<displayFields.length(); i++)
							{
								visibleFields.add(displayFields.getString(i));
							}
							((FormPromptActionBean.UpdateFieldActionBean)formPromptActionBean).setVisibleFields(visibleFields);
						}
						else if(operationType == FIELD_MAPPING_MODIFICATION)
						{
							// Each element needs fieldLinkName and fieldValue and is added in
							// array order. The cast holds because this operation required
							// recordActionType 1, an open-form action.
							JSONArray fieldMappingJsonArray = new JSONArray(request.getParameter("fieldMapping"));
							for(int i=0; i<fieldMappingJsonArray.length(); i++)
							{
								JSONObject fieldMappingJSON = fieldMappingJsonArray.getJSONObject(i);
								((FormPromptActionBean.OpenFormActionBean)formPromptActionBean).addFieldMapping(fieldMappingJSON.getString("fieldLinkName"), fieldMappingJSON.getString("fieldValue"));
							}
						}
						transitionBean.setPromptActionBean(formPromptActionBean);
					}
					else
					{
						logger.log(Level.SEVERE, "Blueprint During - Unknown action type given!");
						throw new Exception();
					}
					break;
			}
			// The criteria string is compiled against formBean into a stored file, and that file's
			// fileID becomes criteriaId. An absent or empty criteria string skips the update, but
			// the reply still says success.
			if (transitionBean.getOperationType() == 4) {
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteriaString = criteriaBuilderForm.getCriteriaString();
				ZCApplication app = getAppInstance();
				if (criteriaString != null && !criteriaString.isEmpty()) {
					Map<String, Object> criteriaDetails = null;
					try {
						// Failures here are logged and swallowed, so they never reach the parser
						// catches below. criteriaDetails then stays null and the update is
						// skipped.
						criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaString, formBean);
					} catch (Exception cex) {
						logger.log(Level.SEVERE, "Exception while fetching transition criteria details.", cex);
					}
					if (criteriaDetails != null && criteriaDetails.size() > 0) {
						transitionBean.setCriteriaId((Long) criteriaDetails.get("fileID"));
						blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId), ownerDetails);
					}
					if (criteriaString != null && !criteriaString.isEmpty()) {
						responseJSON.put("status", "success");
						// The reply carries the script regenerated from the stored file, not the
						// raw request text.
						responseJSON.put("criteriaString", FilePopulationUtil.generateScript((Long) criteriaDetails.get("fileID"), getSharedByZUID(), app.getApplicationId()));
					}
				}
			} else {
				// For this type the form id comes from application metadata and replaces any id
				// taken from formBean.
				if (transitionBean.getOperationType() == 3) {
					ZCApplication app = getAppInstance();
					ZCForm form = app.getForm(transitionBean.getFormLinkName());
					transitionBean.setFormId(form.getFormId());
				}
				blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId), ownerDetails);
			}
			responseJSON.put("status", "success");
		} catch (NoViableAltException noe) {
			logger.log(Level.SEVERE, "NoViableAltException", noe);
			PopulateException pex = new PopulateException("genericError", noe.line);
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
		} catch (MismatchedTokenException mex) {
			logger.log(Level.SEVERE, "MismatchedTokenException", mex);
			PopulateException pex = new PopulateException("genericError", mex.line);
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
		} catch (PopulateException pex) {
			logger.log(Level.SEVERE, "PopulateException", pex);
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
		} catch (RecognitionException rex) {
			logger.log(Level.SEVERE, "RecognitionException", rex);
			PopulateException pex = new PopulateException("genericError", rex.line);
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
		} catch (RuntimeException re) {
			logger.log(Level.SEVERE, "RuntimeException", re);
			PopulateException pex = new PopulateException("Error at " + re.getMessage());
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, ex.getMessage(), ex);
			responseJSON.put("status", "error");
			responseJSON.put("errorMsg", ex.getMessage());
		} finally {
			// Runs on every path, so the client always gets a status, plus errorMsg on failure.
			PrintWriter out = response.getWriter();
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			out.print(responseJSON);
		}
	}
}
