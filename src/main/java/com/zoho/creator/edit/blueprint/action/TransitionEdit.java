/*
 * Handles two blueprint transition requests and answers each with a JSON body. addTransition
 * copies request parameters onto a new transition bean, has the blueprint builder create the
 * transition under the given blueprint, and returns the new id. updateTransitionDetails works on
 * the bean from getModel and resolves its form and blueprint ids. Depending on the operation type
 * it attaches owners, builds a prompt action, or stores criteria as a file, and then updates the
 * transition. Failures are logged and answered with an error status and a JSON body carrying a
 * status key.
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
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.action.FormEdit;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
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

public class TransitionEdit extends ApplicationEditBean implements ModelDriven<SingleTransitionBean>{
	
	private static final long serialVersionUID = 5439775389011628891L;
	Logger logger =Logger.getLogger(FormEdit.class.getName());
	/**
	 * Stays null until getModel first runs; after that, every getModel call returns this same
	 * instance.
	 */
	SingleTransitionBean transitionBean = null;
	
	/**
	 * Operation type codes compared with the bean's operation type in updateTransitionDetails.
	 * Codes 9 to 12 share the prompt-action branch, while types 6 and 4 are matched by their
	 * literal values.
	 */
	public static final int DURING_ACTION_MODIFICATION = 9;
	public static final int DURING_FORM_TOGGLE_WORKFLOWS = 10;
	public static final int VISIBLE_FIELDS_MODIFICATION = 11;
	public static final int FIELD_MAPPING_MODIFICATION = 12;
	
	/**
	 * model for the class
	 */
	@Override
	public SingleTransitionBean getModel() {
		
		if (transitionBean == null){
			transitionBean = new SingleTransitionBean();
		}
		return transitionBean;
	}
	/**
	 * Gets app instance
	 * @return the application for the current app link name
	 * @throws Exception
	 */
	private ZCApplication getAppInstance() throws Exception{
		// Looked up again on every call; for operation type 4, updateTransitionDetails calls this
		// twice.
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		return app;
	}
	
	/**
	 * add transition and return newly created id
	 * @throws Exception
	 */
	public void addTransition()throws Exception{
		
		try{
			
			
			// This local bean shadows the field, so addTransition ignores the model and reads only
			// what BeanUtils copies from the parameters.
			SingleTransitionBean transitionBean = new SingleTransitionBean();
			// BeanUtils.populate copies each parameter whose name matches a writable property,
			// converting the string values to the property types.
			BeanUtils.populate(transitionBean,request.getParameterMap());
			
			// A missing or non-numeric blueprintId throws here. Every exception in this method is
			// logged and answered with an error status and JSON reply.
			Long blueprintid = Long.parseLong(request.getParameter("blueprintId"));
			BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
			Long transitionId = blueprintBuilder.addTransition(blueprintid,transitionBean,getAppLinkName());
			
			JSONObject statusMsg = new JSONObject();
			statusMsg.put("transition_Id",transitionId.toString());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			// A successful reply looks like {"transition_Id":"42"}, with the id sent as a string.
			out.print(statusMsg);	
			out.close();
		}
		catch(Exception ex){
			// Every failure gets the same reply, status 500 with the body {"status":"error"}, and
			// no detail beyond the log.
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			JSONObject statusMsg = new JSONObject();
			statusMsg.put("status","error");
			response.setStatus(500);
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(statusMsg);
			out.close();
		}
	
		
	}
	
	/**
	 * Updates the transition details
	 * @throws Exception
	 */
	public void updateTransitionDetails()throws Exception{
		
		SingleTransitionBean transitionBean = getModel();
		String transitionId = request.getParameter("transitionId");
		JSONObject responseJSON = new JSONObject();
		BlueprintBuilderBean blueprintBuilder = BlueprintBuilderImpl.getInstance();
		// Built before the try, so an exception here leaves the method without running the finally
		// block, and no JSON is written.
		ApplicationBean appBean = BeanCreationUtil.getAppBean(""+getSharedByZUID(),getAppLinkName());
		FormBean formBean = null;
		try{
			
			// The form link name and id in the bean are replaced with the form's own values. The
			// blueprint id is then found from the form id and the blueprintLinkName parameter.
			ZCForm form = getAppInstance().getForm(transitionBean.getFormLinkName());
			transitionBean.setFormLinkName(form.getLinkName());
			transitionBean.setFormId(form.getFormId());
			transitionBean.setBlueprintId(BlueprintUtil.getBlueprintId(form.getFormId(),request.getParameter("blueprintLinkName")));
			// This may leave formBean null; it is later used as the base form and for criteria
			// population.
			formBean = appBean.getFormBean(transitionBean.getFormLinkName());
			// Starts as an empty object. Only operation type 6 replaces it with the owners JSON,
			// so every other type passes an empty object to updateTransition.
			JSONObject ownerDetails=new JSONObject();
			// Unboxing into an int throws NullPointerException when no operation type was set; the
			// RuntimeException handler then answers it.
			int operationType = transitionBean.getOperationType();

			switch(operationType) {
			
			case 6: {
				ownerDetails = transitionBean.getTransitionOwnersJson();
				break;
				}
			case DURING_ACTION_MODIFICATION :
			case DURING_FORM_TOGGLE_WORKFLOWS:
			case VISIBLE_FIELDS_MODIFICATION:
			case FIELD_MAPPING_MODIFICATION:{
					// A missing or non-numeric actionType throws NumberFormatException, which the
					// RuntimeException handler reports as "Error at" followed by the message.
					int actionType = Integer.parseInt(request.getParameter("actionType"));
					// 0: form prompt action, 1: record action
					if(actionType == 0) {
						
						FormPromptActionBean formPromptActionBean = FormPromptActionBean.getInstance();
						BeanUtils.populate(formPromptActionBean, request.getParameterMap());
						transitionBean.setPromptActionBean(formPromptActionBean);
					}
					else if(actionType == 1) {
						// 1: open form action, 2: update field action
						int recordActionType = Integer.parseInt(request.getParameter("recordActionType"));
						// Type 10 and type 11 both require the update field action (2), and type
						// 12 requires the open form action (1). Type 9 accepts either. Each plain
						// Exception thrown here reaches the generic handler, which answers with
						// status 500.
						if(operationType == DURING_FORM_TOGGLE_WORKFLOWS && recordActionType != 2) {
							logger.log(Level.SEVERE, "Blueprint During - Workflow Execution can be modified only for update fields action!");
							throw new Exception();
						}
						if(operationType == VISIBLE_FIELDS_MODIFICATION && recordActionType != 2) {
							logger.log(Level.SEVERE, "Blueprint During - Visible fields can be modified only for update fields action!");
							throw new Exception();
						}
						if(operationType == FIELD_MAPPING_MODIFICATION && recordActionType != 1) {
							logger.log(Level.SEVERE, "Blueprint During - Field mapping can be modified only for open form action!");
							throw new Exception();
						}
						
						FormPromptActionBean formPromptActionBean;
						
						// The subtype is created before populate so that properties specific to it
						// get filled. The guards above ensure that the casts below match: visible
						// fields are reached only with type 2, and field mapping only with type 1.
						if(recordActionType == 1) {
							formPromptActionBean = FormPromptActionBean.getInstance().createOpenFormAction();
						}
						else if(recordActionType == 2) {
							formPromptActionBean = FormPromptActionBean.getInstance().createUpdateFieldAction();
						}
						else {
							logger.log(Level.SEVERE, "Blueprint During - Unknown record action type given!");
							throw new Exception();
						}
						BeanUtils.populate(formPromptActionBean, request.getParameterMap());
						// These are set after populate, so they override any request parameters
						// with the same names.
						formPromptActionBean.setApplicationId(appBean.getAppID());
						String duringForm = request.getParameter("duringFormLinkName");
						formPromptActionBean.setFormLinkName(duringForm);
						formPromptActionBean.setFormBean(appBean.getFormBean(formPromptActionBean.getFormLinkName()));
						if(formBean != null) {
							formPromptActionBean.setBaseFormBean(formBean);
						}
						if(operationType == VISIBLE_FIELDS_MODIFICATION) {			
							// displayFields must be a JSON array of strings; for example,
							// ["Name","Email"] becomes a two-element list of visible fields.
							JSONArray displayFields = new JSONArray(request.getParameter("displayFields"));
							List<String> visibleFields = new ArrayList<String>();
							for(int i = 0 ; i < displayFields.length() ; i++)
							{
								visibleFields.add(displayFields.getString(i));
							}
							((FormPromptActionBean.UpdateFieldActionBean) formPromptActionBean).setVisibleFields(visibleFields);
						}
						else if(operationType == FIELD_MAPPING_MODIFICATION) {
							// Each element needs string keys fieldLinkName and fieldValue; for
							// example, [{"fieldLinkName":"Status","fieldValue":"Open"}] adds one
							// mapping.
							JSONArray fieldMappingJsonArray = new JSONArray(request.getParameter("fieldMapping"));
							for(int i = 0; i < fieldMappingJsonArray.length(); i++) {
								JSONObject fieldMappingJSON = fieldMappingJsonArray.getJSONObject(i);
							((FormPromptActionBean.OpenFormActionBean) formPromptActionBean).addFieldMapping(fieldMappingJSON.getString("fieldLinkName"),fieldMappingJSON.getString("fieldValue"));	
							}																				
						}
						transitionBean.setPromptActionBean(formPromptActionBean);
					}
					else {
						logger.log(Level.SEVERE, "Blueprint During - Unknown action type given!");
						throw new Exception();
					}
					break;
			}
			// Type 4 and any unmatched type skip action building and leave ownerDetails empty.
			default : {
				break;
				}
			}
			
			/**
			 * For operation type 4, fetch and populate criteria
			 */
			if(transitionBean.getOperationType().intValue() == 4){
				// The criteria string is read by copying the request parameters onto a
				// CriteriaBuilderForm.
				CriteriaBuilderForm criteriaBuilderForm = new CriteriaBuilderForm();
				BeanUtils.populate(criteriaBuilderForm, request.getParameterMap());
				String criteriaString = criteriaBuilderForm.getCriteriaString();
				ZCApplication app = getAppInstance();
				/**
				 * populate criteria logic to file and update transition
				 */
				if (criteriaString != null && !criteriaString.isEmpty()) {
					Map<String,Object> criteriaDetails = null;
					try{
					     // A population failure is logged and rethrown to the handlers below.
					     criteriaDetails = DelugePopulationUtil.populateBooleanExpressionToFile(criteriaString, formBean);
					}
					catch(Exception cex){
						 logger.log(Level.SEVERE,"Exception while fetching transition criteria details.",cex);
						 throw cex;
					}
					
					if(criteriaDetails!=null && criteriaDetails.size()>0){
						// The fileID entry from the population result becomes the transition's
						// criteria id, and the update runs only when the map has entries.
						transitionBean.setCriteriaId((Long)criteriaDetails.get("fileID"));
						blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId),ownerDetails);
					}
										
					if (criteriaString != null && !criteriaString.isEmpty()) {
						
						responseJSON.put("status","success");
						// The reply carries the script regenerated from the stored file, so the
						// client receives the saved form of the criteria.
						responseJSON.put("criteriaString", FilePopulationUtil.generateScript((Long)criteriaDetails.get("fileID"),getSharedByZUID(),app.getApplicationId()));
						
					}					
				}
				
			}
			else{
				// Every operation type other than 4 updates here, with the owners JSON set only
				// for type 6.
				blueprintBuilder.updateTransition(transitionBean, Long.parseLong(transitionId),ownerDetails);
			}
			
			responseJSON.put("status","success");
			
		} 
		catch(MissingMetaObjectException mmex){
			logger.log(Level.SEVERE,"MissingMetaObjectException",mmex);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", "Error while updating transition,Please contact support@helpdesk.example for further assistance.");
			// Only a missing meta object answers with 404; every other handler uses 500.
			response.setStatus(404);
		}
		catch(NoViableAltException noe) {
			logger.log(Level.SEVERE,"NoViableAltException",noe);
			// The parser line number of the failure is passed into PopulateException, which builds
			// the message sent to the client.
			PopulateException pex = new PopulateException("genericError",noe.line);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
			response.setStatus(500);
		}
		catch(MismatchedTokenException mex){
			logger.log(Level.SEVERE,"MismatchedTokenException",mex);
			PopulateException pex = new PopulateException("genericError",mex.line);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
			response.setStatus(500);
		}
		catch(PopulateException pex){
			logger.log(Level.SEVERE,"PopulateException",pex);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
			response.setStatus(500);
		}
		catch(RecognitionException rex){
			logger.log(Level.SEVERE,"RecognitionException",rex);
			PopulateException pex = new PopulateException("genericError",rex.line);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg",pex.getExceptionMessage());
			response.setStatus(500);
		}
		catch(RuntimeException re){
			logger.log(Level.SEVERE,"RuntimeException",re);
			// The runtime message is prefixed with "Error at" before PopulateException formats it
			// for the reply.
			PopulateException pex = new PopulateException("Error at "+re.getMessage());
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", pex.getExceptionMessage());
			response.setStatus(500);
		}
		catch(Exception ex){
			logger.log(Level.SEVERE,ex.getMessage(),ex);
			responseJSON.put("status","error");
			responseJSON.put("errorMsg", "Error while updating transition,Please contact support@helpdesk.example for further assistance.");
			response.setStatus(500);
		}
		finally{
		// This runs on every path that enters the try, so success and each handled error both end
		// with one JSON body and a closed writer.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);	
		response.setCharacterEncoding("UTF-8");
		PrintWriter out = response.getWriter();
    	out.print(responseJSON);	
    	out.close();
		}
	}

}
