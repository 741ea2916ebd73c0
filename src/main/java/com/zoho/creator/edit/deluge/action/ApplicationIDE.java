/*
 * Saves script definitions sent from an in-browser editor for an application's forms, reports,
 * workflows, custom functions and pages. Each public save method reads request parameters, fills a
 * WorkflowBean with the owner, the app, the target component and the script, and passes it to a
 * population call that parses and stores the script. For Creator 5 apps that need an update, the
 * method then refreshes the component's package modified time. Every failure is caught and
 * recorded in the shared fields status, errorMsg and lineNo, which start as success and are only
 * ever set to failure here. After that, writeResponse turns them into the JSON reply.
 */
package com.zoho.creator.edit.deluge.action;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.populate.ConstrainedPopulation;
import com.adventnet.appcreator.scheduler.utils.ScheduleConfigureException;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.deluge.exception.ApplicationException;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.action.ApplicationEditBean;
import com.zoho.creator.edit.action.Settings;
import com.zoho.creator.edit.util.ServiceUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.approval.ZCApproval;
import com.zoho.creator.packages.util.AppUpdateManager;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.workengine.parser.exception.PopulateException;

import java.io.PrintWriter;
import java.util.logging.Level;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.json.JSONObject;

public class ApplicationIDE extends ApplicationEditBean {
	
	private static final long serialVersionUID = -304018624075642993L;
	/**
	 * Starts true and each catch block sets it to false; writeResponse uses it to choose "success"
	 * or "failure" and to decide whether error details are added.
	 */
	boolean status=true;
	/**
	 * Set only by saveFormDefinition from the bean after population; it reaches the reply only
	 * when status is also true.
	 */
	boolean reload=false;
	/**
	 * Kept as the reply text when only the generic Exception catch fires, because that branch does
	 * not overwrite it; the typed catches replace it.
	 */
	String errorMsg="Error while saving the script.";
	/**
	 * Stays 0 for failures that carry no line, such as the generic catch and the workflow schedule
	 * and execution errors.
	 */
	int lineNo=0;
	
	/**
	 * Unlike the view and page saves, this passes the previous script from oldDefinition along
	 * with the new one, and it is the only save that reads back a reload flag.
	 */
	public void saveFormDefinition() {
		try {
			ZCApplication app = getCurrentAppInstance();
			String formLinkname = request.getParameter("formLinkName");
			String definition = request.getParameter("definition");
			String oldScript = request.getParameter("oldDefinition");
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setOwnerZUID(getSharedByZUID());
			wfBean.setLoginZUID(getSharedByZUID());
			wfBean.setAppLinkName(app.getApplicationLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setIpAddress(getLoginIpAddress());
			wfBean.setOldScript(oldScript);
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			wfBean.setScript(definition);
			wfBean.setUpdate(true);
			wfBean.setFormLinkName(formLinkname);
			wfBean.setFormID(app.getForm(formLinkname).getFormId());
			wfBean.setWithAction(false);
			wfBean.setCalledFromDefinition(true);
			wfBean.setIsAppIDE();
			if(DataModelConstants.IS_PLATFORM_SERVER){
				wfBean.setFromServiceType(ServiceUtil.SERVICE_TYPE_PLATFORM);
			}
			// Parsing happens inside this call, so script syntax errors arrive here as the ANTLR
			// exceptions caught below.
			DelugePopulationUtil.updateForm(wfBean);
			// Read after updateForm, because the bean only reports whether a reload is needed once
			// population has run.
			reload=wfBean.isReloadNeeded();
			// Only Creator 5 apps whose AppUpdateManager reports a pending update get the form's
			// modified time refreshed, keyed by the FORM component type and form ID.
			if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FORM.getIntValue(), wfBean.getFormID(), true);
			}
		} catch (NoViableAltException parserExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", parserExp.line);
			// Built only to obtain the generic parser message for this line key and number; it is
			// never thrown.
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", parserExp.line);
			errorMsg=aexp.getMessage();
			lineNo=parserExp.line;
			status=false;
		} catch(RecognitionException recExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", recExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", recExp.line);
			errorMsg=aexp.getMessage();
			lineNo=recExp.line;
			status=false;
		}catch (ApplicationException apex) {
			errorMsg=apex.getMessage();
			lineNo=apex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on form definition save from IDE", apex);
		}catch (PopulateException pex) {
			errorMsg=pex.getMessage();
			lineNo=pex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on form definition save from IDE", pex);
		}
		catch (Exception ex) {
			status=false;
			logger.log(Level.INFO, "Error on form definition save from IDE", ex);
			
		}
		// Runs after success and after every caught failure, so each request gets exactly one
		// reply from this method.
		writeResponse();
	}
	
	
	/**
	 * Looks up the report by reportLinkName among the app's page components. Unlike the form save,
	 * it sends no old script and no platform service type.
	 */
	public void saveViewDefinition() {
		try {
			ZCApplication app = getCurrentAppInstance();
			String definition = request.getParameter("definition");
			String viewLinkname = request.getParameter("reportLinkName");
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setOwnerZUID(getSharedByZUID());
			wfBean.setLoginZUID(getSharedByZUID());
			wfBean.setAppLinkName(app.getApplicationLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setIpAddress(getLoginIpAddress());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			wfBean.setScript(definition);
			wfBean.setUpdate(true);
			wfBean.setViewLinkName(viewLinkname);
			wfBean.setViewID(app.getPageComponentEntity(viewLinkname).getPageComponentId());
			wfBean.setCalledFromDefinition(true);
			wfBean.setIsAppIDE();
			DelugePopulationUtil.updateView(wfBean);
			if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.REPORT.getIntValue(), wfBean.getViewID(), true);
			}
		} catch (NoViableAltException parserExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", parserExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", parserExp.line);
			errorMsg=aexp.getMessage();
			lineNo=parserExp.line;
			status=false;
		} catch(RecognitionException recExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", recExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", recExp.line);
			errorMsg=aexp.getMessage();
			lineNo=recExp.line;
			status=false;
		}catch (ApplicationException apex) {
			errorMsg=apex.getMessage();
			lineNo=apex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on view definition save from IDE", apex);
			
		}catch (PopulateException pex) {
			errorMsg=pex.getMessage();
			lineNo=pex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on view definition save from IDE", pex);
			
		}
		catch (Exception ex) {
			status=false;
			logger.log(Level.INFO, "Error on view definition save from IDE", ex);
			
		}
		writeResponse();
	}
	
	/**
	 * The wfType parameter chooses the path: "approval" resolves an approval attached to a form,
	 * and any other value, including a missing one, resolves an app workflow.
	 */
	public void saveWorkflow() {
		try {
			ZCApplication app = getCurrentAppInstance();
			String definition = request.getParameter("definition");
			String workFlowLinkname = request.getParameter("workflowLinkName");
			String wfType = request.getParameter("wfType");
			
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setOwnerZUID(getSharedByZUID());
			wfBean.setLoginZUID(getSharedByZUID());
			wfBean.setAppLinkName(app.getApplicationLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setIpAddress(getLoginIpAddress());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			wfBean.setScript(definition);
			wfBean.setUpdate(true);
			wfBean.setCalledFromDefinition(true);
			wfBean.setIsAppIDE();
			if("approval".equals(wfType)){
				String formLinkName = request.getParameter("formLinkName");
				// The approval is found on the form named by formLinkName, using the workflow link
				// name, and its approval ID is used as the workflow ID.
				ZCApproval approvalMeta=app.getForm(formLinkName).getApproval(workFlowLinkname);
				wfBean.setFormLinkName(formLinkName);
				wfBean.setAppWorkFlowname(workFlowLinkname);
				wfBean.setAppWorkFlowID(approvalMeta.getApprovalId());
			}
			else{
				// The app-level entry supplies the ID and type, and the full workflow loaded by
				// that ID supplies the form name, events and event entity.
				ZCWorkflows appWorkFlow=app.getWorkflow(workFlowLinkname);
				ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(appWorkFlow.getWorkflowId());
				// these workflow types are bound to a form event
				if(appWorkFlow.getType()==1 
						|| appWorkFlow.getType()==5
						|| appWorkFlow.getType()==6
						|| appWorkFlow.getType()==3){
					wfBean.setFormLinkName(zcWorkflow.getFormName());
					wfBean.setFormEventType(zcWorkflow.getEventType());
					// Only new-style form workflows carry a sub-event type, and only they mark the
					// bean as a new workflow.
					if(zcWorkflow.isNewFormWorkflow()){
						wfBean.setFormSubEventType(zcWorkflow.getSubEventType());
						wfBean.setNewWorkflow();
					}
				}
				// type 3 also needs the field that starts the workflow
				if(appWorkFlow.getType()==3){
					// The start field label is resolved on the workflow's own form, using the
					// component ID from its event entity.
					wfBean.setStartFieldComponent(app.getForm(zcWorkflow.getFormName()).getFormComponentLabelName(zcWorkflow.getFormEventEntity().getFormComponentId()));
				}
				wfBean.setAppWorkFlowname(workFlowLinkname);
				wfBean.setAppWorkFlowID(appWorkFlow.getWorkflowId());
			}
			// Unlike the other saves, this path does no package modified-time refresh after
			// population.
			DelugePopulationUtil.updateAppWorkFlow(wfBean);
			
		} catch (NoViableAltException parserExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", parserExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", parserExp.line);
			errorMsg=aexp.getMessage();
			lineNo=parserExp.line;
			status=false;
		} catch(RecognitionException recExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", recExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", recExp.line);
			errorMsg=aexp.getMessage();
			lineNo=recExp.line;
			status=false;
		}catch (ApplicationException apex) {
			errorMsg=apex.getMessage();
			lineNo=apex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on workflow definition save from IDE", apex);
		}catch (PopulateException pex) {
			errorMsg=pex.getMessage();
			lineNo=pex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on workflow definition save from IDE", pex);
		}
		catch(ScheduleConfigureException schedEx){
			errorMsg=schedEx.getMessage();
			status=false;
			logger.log(Level.SEVERE, "Error on workflow definition save from IDE", schedEx);
		}
		catch(ExecutionException execExp){
			errorMsg=execExp.getMessage();
			status=false;
			logger.log(Level.SEVERE, "Error on workflow definition save from IDE", execExp);
		}
		catch (Exception ex) {
			status=false;
			logger.log(Level.INFO, "Error on workflow definition save from IDE", ex);
		
		}
		writeResponse();
	}
	
	
	/**
	 * Long.valueOf throws on a missing or non-numeric function_id, and the generic catch turns
	 * that into a failure reply.
	 */
	public void saveCustomFunction() {
		try {
			ZCApplication app = getCurrentAppInstance();
			Long funcID = Long.valueOf(request.getParameter("function_id"));
			String definition = request.getParameter("definition");
			String oldScript = request.getParameter("oldDefinition");
			String completeFunctionName = request.getParameter("custom_functionsLinkName");
			// When the new script equals oldDefinition, nothing is saved and the reply is a plain
			// success. A null definition throws here and is reported as a failure.
			if(!definition.equals(oldScript)){
				// The client address comes from request.getRemoteAddr() here, not from
				// getLoginIpAddress as in the other saves.
				CreatorRequest populateRequest = new CreatorRequest(request.getRemoteAddr(),getSharedBy());
				WorkflowBean wfBean=new WorkflowBean();
				wfBean.setScript(definition);
				wfBean.setAppLinkName(getAppLinkName());
				wfBean.setAppID(app.getApplicationId());
				wfBean.setLoginZUID(getSharedByZUID());
				wfBean.setOwnerZUID(getSharedByZUID());
				wfBean.setLanguage(0);
				wfBean.setFunctionID(funcID);
				wfBean.setUpdate(true);
				wfBean.setIsAppIDE();
				ConstrainedPopulation.populateFunctionToFile(wfBean, populateRequest);
				if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
					AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), funcID, true);
				}
				// The app is reloaded after population so that the function name is read from the
				// saved state, not from the instance loaded before the save.
				app = getCurrentAppInstance();
				String newCompleteFunctionName = app.getCompleteFunctionName(funcID);
				// If the saved script changed the function's complete name, the reply also carries
				// refreshed custom function details under metachanges. The return prevents a
				// second reply from the writeResponse call below.
				if(!newCompleteFunctionName.equals(completeFunctionName)){
					JSONObject res = new JSONObject()
							.put("metachanges",new JSONObject()
							.put("changes", Settings.getCustomFunctionDetails(app,getSharedByZUID()))
							.put("type", "custom_functions"));
					writeResponse(res);
					return;
				}
			}
		} catch (NoViableAltException parserExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", parserExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", parserExp.line);
			errorMsg=aexp.getMessage();
			lineNo=parserExp.line;
			status=false;
		} catch(RecognitionException recExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", recExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", recExp.line);
			errorMsg=aexp.getMessage();
			lineNo=recExp.line;
			status=false;
		}catch (ApplicationException apex) {
			errorMsg=apex.getMessage();
			lineNo=apex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on Custom Function save from IDE", apex);
			
		}catch (PopulateException pex) {
			errorMsg=pex.getMessage();
			lineNo=pex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on Custom Function  save from IDE", pex);
			
		}
		catch (Exception ex) {
			status=false;
			logger.log(Level.INFO, "Error on Custom Function  save from IDE", ex);
			
		}
		writeResponse();
	}
	
	/**
	 * Follows the same steps as the report save, but resolves the page by pageLinkName, populates
	 * through updateNewPage and refreshes the PAGEC5 modified time.
	 */
	public void savePageDefinition() {
		try {
			ZCApplication app = getCurrentAppInstance();
			String definition = request.getParameter("definition");
			String pageLinkName = request.getParameter("pageLinkName");
			WorkflowBean wfBean=new WorkflowBean();
			wfBean.setOwnerZUID(getSharedByZUID());
			wfBean.setLoginZUID(getSharedByZUID());
			wfBean.setAppLinkName(app.getApplicationLinkName());
			wfBean.setAppID(app.getApplicationId());
			wfBean.setIpAddress(getLoginIpAddress());
			wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
			wfBean.setScript(definition);
			wfBean.setUpdate(true);
			wfBean.setPageLinkName(pageLinkName);
			wfBean.setPageID(app.getPageComponentEntity(pageLinkName).getPageComponentId());
			wfBean.setCalledFromDefinition(true);
			wfBean.setIsAppIDE();
			DelugePopulationUtil.updateNewPage(wfBean);
			if(ZohoCreatorUtil.isCreator5App(app) && AppUpdateManager.getInstance().getIsUpdateNeeded()) {
				AppUpdateManager.getInstance().updateModifiedTime(PackageConstants.PackageComponentType.PAGEC5.getIntValue(), wfBean.getPageID(), true);
			}
		} catch (NoViableAltException parserExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", parserExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", parserExp.line);
			errorMsg=aexp.getMessage();
			lineNo=parserExp.line;
			status=false;
		} catch(RecognitionException recExp) {
			logger.log(Level.SEVERE, "Parsing Issue at line number : {0}", recExp.line);
			PopulateException aexp = new PopulateException("parserGenericErrorMessage", recExp.line);
			errorMsg=aexp.getMessage();
			lineNo=recExp.line;
			status=false;
		}catch (ApplicationException apex) {
			errorMsg=apex.getMessage();
			lineNo=apex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on page definition save from IDE", apex);
			
		}catch (PopulateException pex) {
			errorMsg=pex.getMessage();
			lineNo=pex.getLineNumber();
			status=false;
			logger.log(Level.SEVERE, "Error on page definition save from IDE", pex);
			
		}
		catch (Exception ex) {
			status=false;
			logger.log(Level.INFO, "Error on page definition save from IDE", ex);
			
		}
		writeResponse();
	}
	
	
	/**
	 * Loads the app by its link name from the meta manager. On any error it logs and returns null,
	 * so the caller fails on first use and its generic catch reports the failure.
	 */
	private ZCApplication getCurrentAppInstance() {
		ZCApplication app = null;
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			app = mmb.getApplication(getAppLinkName());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Error while loading app instance "+ex.getMessage());
		}
		return app;
	}

	private void writeResponse() {
		writeResponse(new JSONObject());
	}
	
	/**
	 * Adds the status fields to the given object, which is empty or carries metachanges. For
	 * example, status false, errorMsg "a\nb" and lineNo 4 produce
	 * {"status":"failure","errorMessage":"a<br>b","lineNumber":4}. Newlines become br tags for
	 * display. A failure while writing is only logged.
	 */
	private void writeResponse(JSONObject scriptObj) {
		try {
			scriptObj.put("status", (status?"success":"failure"));
			// The reload key is written only for a successful save that asked for a reload;
			// otherwise it is left out.
			if(status && reload)
				scriptObj.put("reload", reload);
			if(!status){
				scriptObj.put("errorMessage", errorMsg.replace("\n", "<br>"));
				scriptObj.put("lineNumber", lineNo);
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.write(scriptObj.toString());
			out.close();
		} catch (Exception jex) {
			logger.log(Level.INFO,"Error on form definition response write");
			
		}
		
	}
}
