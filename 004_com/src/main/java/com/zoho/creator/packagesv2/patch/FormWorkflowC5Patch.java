/*
 * Turns one form workflow into a package component and applies it to a target application.
 * generate() builds the workflow's script definition and weightage. validate() and
 * fillRefPatches() tie the workflow to the form it belongs to, using the form id that
 * fillPatchVariables() stores, so fillRefPatches() adds a null form key unless
 * fillPatchVariables() ran first. On install, preInstall() first brings the workflow's stored link
 * name in line with componentName, then install() creates, updates or deletes the workflow by that
 * link name. For deleted components, preInstall() renames the row so install() can find it under
 * its new name.
 */
package com.zoho.creator.packagesv2.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.deluge.util.GenerateScript;
import com.zoho.creator.edit.bean.PopulationBean;
import com.zoho.creator.edit.bean.PopulationBeanImpl;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCWorkflows;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.error.PatchException.ErrorCode;
import com.zoho.creator.packages.patch.FormWorkflowPatch;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.patch.PatchKey;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.Action;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.util.PackageConstants.PackageCreationType;
import com.zoho.creator.packages.util.PackageConstants.PackageWeightage;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormWorkflowC5Patch extends Patch {

  private static Logger logger = Logger.getLogger(FormWorkflowPatch.class.getName());
  private String formLinkName;
  /**
   * Id of the form that owns this workflow. It is set only through setFormId, which
   * fillPatchVariables calls, and fillRefPatches reads it to add the form reference.
   */
  private Long formId;

	public Long getFormId() {
		return formId;
	}
	
	public void setFormId(Long formId) {
		this.formId = formId;
	}

	public String getFormLinkName() {
		return formLinkName;
	}

	public void setFormLinkName(String formLinkName) {
		this.formLinkName = formLinkName;
	}

  /**
   * Private so that instances are made only through getInstance.
   */
  private FormWorkflowC5Patch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
    super(packageComponentType, componentId);
  }

	public static FormWorkflowC5Patch getInstance(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		return new FormWorkflowC5Patch(packageComponentType, componentId);
  }
	
	/**
	 * Computes the name once and caches it in displayName, so later calls return the first result
	 * even if the status changes. A deleted workflow is looked up through PackageUtil by
	 * application id, component id and type instead of through workflow metadata.
	 */
	@Override
	public String getDisplayName() throws Exception {
		if (displayName == null) {
			if(getPackageComponentStatus().equals(PackageComponentStatus.DELETED)) {
				displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(), componentId, getComponentType());
			}
			else {
				displayName = MetaManagerBeanImpl.getInstance().getWorkflow(componentId).getDisplayName();
			}
		}
		return displayName;
	}

  /**
   * Fills content with the workflow's script definition and sets weightage from its size. If the
   * definition comes back null, weightage is left unchanged.
   */
  @Override
  public void generate() throws Exception {

    ZCApplication app = mainContext.getZCApplication();
    int tabLength = 0;

    // Long.parseLong throws NumberFormatException if the sharer id in the context is not numeric.
    HashMap<String, Object> values = GenerateScript.loadInitialValues(mainContext.getSharedByDisp(), Long.parseLong(mainContext.getSharedBy()), app);
    ZCWorkflows zcWorkflow = MetaManagerBeanImpl.getInstance().getWorkflow(componentId);
    // These two keys select this workflow's definition in the values passed to getAppWFDefinition.
    values.put("zcworkflowname", zcWorkflow.getLinkName());
    values.put("isDefinition", true);
    this.content = GenerateScript.getAppWFDefinition(values);
		
		// Long definitions cost more. For example, with a base weightage of 5, a threshold of 100
		// and a factor of 2, a 150-line definition gets 10, while a 100-line one stays at 5
		// because the check is strictly greater than.
		if (content != null) {
			this.weightage = PackageWeightage.FORMWORKFLOWC5.weightage;
			if (content.split("\r|\n|\r\n").length > PackageWeightage.FORMWORKFLOWC5.threshold) {
				this.weightage *= PackageWeightage.FORMWORKFLOWC5.incrementFactor;
			}
		}

  }
	
	/**
	 * For a live workflow, checks that its form is in the package. For a deleted one, only the
	 * inherited in-package reference check runs.
	 */
	@Override
	public void validate() throws PatchException, Exception {
		if(!status.equals(PackageComponentStatus.DELETED)) {
			validateForm();
		}
	  else {
	    validateInPackageReference();
	  }
	}
	
	/**
	 * Declares a dependency on the owning form's FORM patch so the two are handled together. It
	 * uses whatever formId holds at call time.
	 */
	@Override
	public void fillRefPatches() throws Exception {
		addRefPatchKey(PatchKey.get(PackageComponentType.FORM.getIntValue(), this.formId));
		
	}
  
  
  /**
   * Resolves the name the workflow has in the target application before install() looks it up by
   * componentName. The order matters: the form link-name mapping comes first, then any pending
   * rename, and only then the delete suffix.
   */
  @Override
  public void preInstall() throws Exception {
		// If the current name appears as a key in the context's form link-name map, it is replaced
		// by the mapped value.
		if (mainContext.getFormLinkNamesMap().containsKey(componentName)) {
			componentName = (String) mainContext.getFormLinkNamesMap().get(componentName);
		}

		// When oldLinkName and newLinkName differ, the stored row is renamed and componentName
		// follows the new name. Otherwise componentName keeps its current value.
		boolean isLinkNameUpdated = updateLinkName();
		if (isLinkNameUpdated) {
			componentName = newLinkName;
		}
		
		// A deleted workflow is first renamed by appending "#Deleted", so "approve" becomes
		// "approve#Deleted". Because oldLinkName is taken from componentName after the earlier
		// steps, this rename works on the name that is current at this point. install() then finds
		// the workflow under the suffixed name.
		if (status.equals(PackageComponentStatus.DELETED)) {
			oldLinkName = componentName;
			newLinkName = componentName + "#Deleted";
			updateLinkName();
			componentName = newLinkName;
		}
	}
	
	/**
	 * Returns true only when both names are set and differ, after rewriting LINK_NAME in
	 * App_Workflows. It returns false, and changes nothing, when either name is null or both are
	 * equal.
	 */
	public boolean updateLinkName() throws Exception {
		if (oldLinkName != null && newLinkName != null) {
			if (!oldLinkName.equals(newLinkName)) {
				logger.log(Level.SEVERE, "Old Link name in Form work flow C5 update :: {0} with developer's componentId :: {1}" ,new Object[]{oldLinkName,this.getComponentId()});
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Workflows");
				// The update is limited to rows with the old link name inside the current
				// application, so workflows of other applications that share the name are not
				// touched.
				Criteria cri = new Criteria(new Column("App_Workflows", "LINK_NAME"), oldLinkName, 0);				
				cri = cri.and(new Criteria(new Column("App_Workflows", "APPLICATION_ID"), mainContext.getApplicationId(), 0));
				updateQuery.setCriteria(cri);
				updateQuery.setUpdateColumn("LINK_NAME", newLinkName);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
				logger.log(Level.SEVERE, "New Link Name in Form work flow C5  update :: {0}",new Object[]{newLinkName});
				return true;
			}
		}
		return false;
	}

  

  /**
   * Acts only for ADDED, MODIFIED and DELETED statuses. Any other status does nothing here.
   */
  @Override
  public void install() throws Exception {
    logger.log(Level.INFO, "FORM Workflow mainContext.getAppDetails()" + mainContext.getAppDetails());
    logger.log(Level.SEVERE, "FORM Workflow this.componentName" + this.componentName);
    logger.log(Level.INFO, "FORM Workflow this.content" + this.content);
    if((this.status.equals(PackageComponentStatus.ADDED)) || (this.status.equals(PackageComponentStatus.MODIFIED))) {
      // The application is loaded before the workflow changes, so it reflects the state prior to
      // this update.
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
      String definition = this.content;
      String workFlowLinkname = this.componentName;
      WorkflowBean wfBean = new WorkflowBean();
      // Owner and login are both the sharer's id. new Long throws NumberFormatException if that id
      // is not numeric.
      wfBean.setOwnerZUID(new Long(mainContext.getSharedBy()));
      wfBean.setLoginZUID(new Long(mainContext.getSharedBy()));
      wfBean.setAppLinkName(app.getApplicationLinkName());
      wfBean.setAppID(app.getApplicationId());
      // A scheduled run has no live request, so it takes the IP address from the context. Any
      // other run uses the request's remote address.
      wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
      wfBean.setIsNewPopulation(BusinessUtil.isNewPopulation());
      wfBean.setScript(definition);
      wfBean.setCalledFromDefinition(true);
      wfBean.setAppWorkFlowname(workFlowLinkname);
      
      if(getWorkflowModifiedTime() != null)
      {
      	wfBean.setWorkflowModifiedTimeInPatch(getWorkflowModifiedTime());
      }
      
      // A new workflow is created. A modified one is updated in place and needs the existing id,
      // found by the link name that preInstall settled. The lookup is expected to find a workflow
      // under that name.
      if(this.status.equals(PackageComponentStatus.ADDED)) {
        wfBean.setUpdate(false);
      } else {
        wfBean.setUpdate(true);
        ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
        wfBean.setAppWorkFlowID(appWorkFlow.getWorkflowId());
      }

      // Creates or updates the workflow from the script held in wfBean.
      DelugePopulationUtil.updateAppWorkFlow(wfBean);
      
    // The application is fetched again because the copy loaded above was taken before the workflow
    // existed. The new id is recorded for added workflows, and also for any status when
    // isInterDCSync is set.
    if(this.status.equals(PackageComponentStatus.ADDED)
        || PackageConstants.isInterDCSync.get()) {
      app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
      ZCWorkflows appWorkFlow = app.getWorkflow(workFlowLinkname);
      this.newComponentId = appWorkFlow.getWorkflowId();
    }
    
    } else if (this.status.equals(PackageComponentStatus.DELETED)) {
      ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId());
      // componentName already carries the "#Deleted" suffix added in preInstall. The id is saved
      // in oldComponentId before the workflow is removed.
      ZCWorkflows appWorkFlow = app.getWorkflow(this.componentName);
      this.oldComponentId =appWorkFlow.getWorkflowId();
      PopulationBean populationBean = PopulationBeanImpl.getInstance();
      populationBean.deleteWorkflow(appWorkFlow);
    }
  }

  
  private void validateLinkNames() throws PatchException {
		if (mainContext.getModifiedFormIds() != null) {
			if (mainContext.getModifiedFormIds().contains(componentId)) {
				if (!mainContext.hasModifiedPatchKey(PackageComponentType.FORM.getIntValue(), this.componentId)) {
					Long includedBy = componentId;
					Integer includedByType = getComponentType();
					PackageComponentStatus includedByStatus = status;

					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
					throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
							.setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(componentId)
							.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
				}
			}
		}
		if (mainContext.getModifiedFormFieldIds() != null || mainContext.getModifiedFunctionIds() != null) {
			try {
				ZCApplication zcapp = mainContext.getZCApplication();
				ZCForm zcform = zcapp.getForm(componentId);
				Long workflowId = zcform.getWorkflowId(getDelugeActionType());

				DataObject dataObject = ZohoCreatorUtil.getPersistence().get("Workflow_FormComponents",
						new Criteria(new Column("Workflow_FormComponents", "WORKFLOW_ID"), workflowId, 0));
				Iterator<Row> workflowFormComponents = dataObject.getRows("Workflow_FormComponents");

				while (workflowFormComponents.hasNext()) {
					Row workflowFormComponent = workflowFormComponents.next();
					Long formComponentId = (Long) workflowFormComponent.get("FORM_COMPONENT_ID");

					if (!mainContext.getModifiedFormFieldIds().contains(formComponentId)) {
						continue;
					}

					ZCFormField zcrefformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					if (PackageUtil.isIgnoreField(zcrefformfield) || zcrefformfield.getForm().getPageId() == 0L) {
						continue;
					}
					if (mainContext.getPackageCreationType().equals(PackageCreationType.SANDBOX)) {
						PackageComponentType packageComponentType = PackageUtil.getFieldStatus(zcrefformfield);
						boolean isFieldAvailable = mainContext.hasModifiedPatchKey(packageComponentType.getIntValue(), formComponentId);
						if (!isFieldAvailable) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;

							if (this.includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packageComponentType.getIntValue())
									.setComponentId(formComponentId).setIncludedBy(includedBy).setIncludedByType(includedByType)
									.setIncludedByStatus(includedByStatus);
						}
					} else {

						ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
						Long formId = (Long) zcformfield.getFormId();

						boolean isFormAvailable = mainContext.hasModifiedPatchKey(PackageComponentType.FORM.getIntValue(), formId);
						if (!isFormAvailable) {
							Long includedBy = componentId;
							Integer includedByType = getComponentType();
							PackageComponentStatus includedByStatus = status;

							if (this.includedByPatch != null) {
								includedBy = includedByPatch.componentId;
								includedByType = includedByPatch.getComponentType();
								includedByStatus = includedByPatch.status;
							}
							throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
									.setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId)
									.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
						}

					}

				}
				SelectQuery query = new SelectQueryImpl(new Table("Task_Templates"));
				query.addSelectColumn(new Column(null, "*"));
				query.addJoin(new Join("Task_Templates", "Workflow_Task", new String[] {"TASK_TEMPLATE_ID"},
						new String[] {"TASK_TEMPLATE_ID"}, 1));
				query.setCriteria(new Criteria(new Column("Task_Templates", "WORKFLOW_TEMPLATE_ID"), workflowId, 0));

				DataObject dobj = ZohoCreatorUtil.getPersistence().get(query);
				Iterator<Row> taskRows = dobj.getRows("Task_Templates");
				while (taskRows.hasNext()) {
					Row taskRow = taskRows.next();
					Row row = dobj.getRow("Workflow_Task",
							new Criteria(new Column("Workflow_Task", "TASK_TEMPLATE_ID"), (Long) taskRow.get("TASK_TEMPLATE_ID"),
									0));
					if(row!=null)
					{
						Long workflowTemplateId = (Long) row.get("WORKFLOW_TEMPLATE_ID");
						if (mainContext.getModifiedFunctionIds().contains(workflowTemplateId)) {
							boolean isFunctionAvailable = mainContext.hasModifiedPatchKey(PackageComponentType.FUNCTION.getIntValue(), workflowTemplateId);
							if (!isFunctionAvailable && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(workflowTemplateId)) {
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								if (this.includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND)
										.setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(workflowTemplateId)
										.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							}
						}
					}
	
				}
			} catch (DataAccessException ex) {
				throw new PatchException(ErrorCode.INTERNAL_ERROR);
			} catch (MissingMetaObjectException ex) {
				throw new PatchException(ErrorCode.VIEW_NOT_FOUND);
			} catch (JSONException ex) {
				throw new PatchException(ErrorCode.INTERNAL_ERROR);
			} catch (Exception ex) {
				throw new PatchException(ErrorCode.INTERNAL_ERROR);
			}
		}
	}
	
	
	/**
	 * Throws DEPENDENT_COMPONENT_NOT_FOUND when the owning form is not among the package's patch
	 * keys. A workflow without a form id passes. The error is attributed to the patch that pulled
	 * this one in, if there is one, otherwise to this patch.
	 */
	private void validateForm() throws Exception {
		ZCApplication zcapp = mainContext.getZCApplication();
		ZCWorkflows zcWorkflow = zcapp.getWorkflow(this.componentId);
		if(zcWorkflow.getFormId() != null) {
			boolean isFormAvailable = mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), zcWorkflow.getFormId());
			if (!isFormAvailable) {
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageComponentStatus includedByStatus = status;
				
				if (this.includedByPatch != null) {
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(zcWorkflow.getFormId())
						.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			}
		}
	}
	
	private void validateTemplates() throws Exception {}	
	
	private void validateWorkflow() throws PatchException {
		try {
			ZCApplication zcapp = mainContext.getZCApplication();
			ZCWorkflows zcWorkflow = zcapp.getWorkflow(componentId);
			Long formID = zcWorkflow.getFormId();
			ZCForm zcform = zcapp.getForm(componentId);
			
			if(isNewPopulation) {
				
				Long fileId = zcform.getActionFileID(getDelugeActionType());
	
				JSONObject formFieldJson = new JSONObject();
			  for ( Long formComponentId : com.zoho.creator.deluge.populate.FilePopulationUtil.getUsedFormCompIDBasedOnFileID(fileId) ) {
	
					ZCFormField zcformfield = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formComponentId);
					Long formId = (Long) zcformfield.getFormId();
					JSONArray formComponents;
					if(formFieldJson.has(formId.toString())) {
						formComponents = formFieldJson.getJSONArray(formId.toString());
					} else {
						formComponents = new JSONArray();
					}
	
					if (!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0) {
						formComponents.put(formComponentId);
					}
					formFieldJson.put(formId.toString(), formComponents);
				 
					if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) {
						if (!PackageUtil.isIgnoreField(zcformfield) && zcformfield.getForm().getPageId() != 0) {
							PackageComponentType packagecompType = PackageUtil.getFieldStatus(zcformfield);
							boolean isFieldAvailable = mainContext.hasPatchKey(packagecompType.getIntValue(), formComponentId);
							if (!isFieldAvailable) {
								Long includedBy = componentId;
								Integer includedByType = getComponentType();
								PackageComponentStatus includedByStatus = status;
								
								if (this.includedByPatch != null) {
									includedBy = includedByPatch.componentId;
									includedByType = includedByPatch.getComponentType();
									includedByStatus = includedByPatch.status;
								}
								throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(packagecompType.getIntValue()).setComponentId(formComponentId)
									.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
							}
						}
					}
	
			  }
			  
			  if(mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.DEVELOPER)) {
				  Iterator<String> formIds = formFieldJson.keys();
				  while(formIds.hasNext()) {
					  Long formId = Long.parseLong(formIds.next());
					  boolean isFormAvailable = mainContext.hasPatchKey(PackageComponentType.FORM.getIntValue(), formId);
					  if (!isFormAvailable) {
						  Long includedBy = componentId;
						  Integer includedByType = getComponentType();
						  PackageComponentStatus includedByStatus = status;
							  
						  if (this.includedByPatch != null) {
							  includedBy = includedByPatch.componentId;
							  includedByType = includedByPatch.getComponentType();
							  includedByStatus = includedByPatch.status;
						  }
						  throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FORM.getIntValue()).setComponentId(formId)
							  	.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					  }
				  }
			  }
	  
			  for (Long functionId : FilePopulationUtil.getUsedFunctionBasedOnFileID(fileId)) {
			  	boolean isFunctionAvailable = mainContext.hasPatchKey(PackageComponentType.FUNCTION.getIntValue(), functionId);
		if (!isFunctionAvailable && PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId)) {
	  			  Long includedBy = componentId;
	  			  Integer includedByType = getComponentType();
					PackageComponentStatus includedByStatus = status;
						
					if (this.includedByPatch != null) {
						includedBy = includedByPatch.componentId;
						includedByType = includedByPatch.getComponentType();
						includedByStatus = includedByPatch.status;
					}
						throw new PatchException(ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId)
							.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
					}
			  }
			}
		} catch (PatchException pe) {
			throw pe;
		} catch (DataAccessException dae) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		} catch (MissingMetaObjectException mmoe) {
			throw new PatchException(ErrorCode.FORM_NOT_FOUND);
		} catch (Exception e) {
			throw new PatchException(ErrorCode.INTERNAL_ERROR);
		}
	}
	
	/**
	 * No post-install work is done for this component.
	 */
	@Override
	public void postInstall() throws Exception {
	}

  /**
   * Records the owning form's id from the current application. This is skipped for the INSTALL
   * action and for deleted components, so formId stays unset in those cases.
   */
  @Override
  public void fillPatchVariables() throws Exception {
    if(!mainContext.getAction().equals(Action.INSTALL) && !status.equals(PackageComponentStatus.DELETED)) {
	    ZCApplication zcapp = mainContext.getZCApplication();
	    setFormId(zcapp.getWorkflow(componentId).getFormId());
    }
  }

}
