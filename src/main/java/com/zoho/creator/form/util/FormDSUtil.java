/*
 * Static helpers for form definition handling. The non-reversible and revert helpers act on a
 * NonReversibleOperationDetailsHolder: they drop subform position columns and delete drafts, and
 * they log failures instead of rethrowing them. Other helpers populate an application from a form
 * definition string through TreeWalker, and look for component labels that FormBuilderUtil flags
 * as default field names. isSkipValidationFlow decides from the request type, the publish state,
 * the sandbox and the environment whether validation is bypassed.
 */
package com.zoho.creator.form.util;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.deluge.populate.PopulateData;
import com.zoho.creator.deluge.populate.TreeWalker;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.FormBuilderUtil;
import com.zoho.creator.edit.util.FormPopulationUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.packages.v2.form.NonReversibleOperationDetailsHolder;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;

public class FormDSUtil {

	private static Logger logger = Logger.getLogger(FormDSUtil.class.getName());

	/**
	 * A null holder is a no-op. Each table is handled in its own try block, so one failed column
	 * drop does not stop the rest. Draft deletion runs afterwards, and only a DataAccessException
	 * from it is caught.
	 */
	public static void processNonReversibleOperations(NonReversibleOperationDetailsHolder nonReversibleOperationDetailsHolder) {
		
		if (nonReversibleOperationDetailsHolder == null) {
			return;
		}
		
		Set<String> relTableNames = nonReversibleOperationDetailsHolder.getSubFormSortingDisabledTableNamesSet();
		
		if (relTableNames != null) {
			for (String relTableName : relTableNames) {
				try {
					FieldPopulation.removePositionColumn(relTableName);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while dropping position column from {0}", new Object[]{relTableName});
					logger.log(Level.SEVERE, "Exception while dropping position column in nonReverisible layer", ex);
				}
				
			}
		}
		
		Set<Long> formIdList = nonReversibleOperationDetailsHolder.getFormIdForDraftDelete();
		
		if (formIdList != null) {
			try {
				FormPopulationUtil.callDeleteDraft(formIdList);
			} catch (DataAccessException ex) {
				logger.log(Level.SEVERE, "Exception while calling the deleteDraft method in nonReverisible layer", ex);
			}
		}
	}
	
	/**
	 * Drops position columns only for the sorting-enabled tables, the opposite set to
	 * processNonReversibleOperations, and deletes no drafts.
	 */
	public static void executeRevertOperation(NonReversibleOperationDetailsHolder nonReversibleOperationDetailsHolder) {
		
		if (nonReversibleOperationDetailsHolder == null) {
			return;
		}
		
		Set<String> relTableNames = nonReversibleOperationDetailsHolder.getSubFormSortingEnabledTableNamesSet();
		
		if (relTableNames != null) {
			for (String relTableName : relTableNames) {
				try {
					FieldPopulation.removePositionColumn(relTableName);
				} catch (Exception ex) {
					logger.log(Level.SEVERE, "Exception while dropping position column from {0}", new Object[]{relTableName});
					logger.log(Level.SEVERE, "Exception while dropping position column in revert layer", ex);
				}
				
			}
		}
	}
	
	/**
	 * Both the workflow bean and the application bean are marked as advance form templates before
	 * TreeWalker populates the application from the definition string.
	 */
	public static DelugeAppBean populateAppUsingFormDS(ApplicationBean appBean, String ds, Long sharedBy, String appLinkName)  throws Exception {
		
		WorkflowBean wfBean = new WorkflowBean();
		wfBean.setOwnerZUID(sharedBy);
		wfBean.setAppLinkName(appLinkName);
		wfBean.setIsAdvanceFormTemplate(true);
		
    	appBean.setIsAdvanceFormTemplate(true);
		
		TreeWalker walker = TreeWalker.getInstance(sharedBy, appBean);
		walker.setWfBean(wfBean);
		return walker.populateApplication(ds, true, false);
	}
	
	/**
	 * Returns the first component whose label FormBuilderUtil flags, or null when none match or
	 * the collection is empty.
	 */
	public static FormComponentBean isDefaultFieldNameAsCaseInSensitive(Collection<FormComponentBean> formCompBeans) throws Exception {
		for (FormComponentBean formCompBean : formCompBeans) {
			if(FormBuilderUtil.isDefaultFieldNameAsCaseInSensitive(formCompBean.getLabelName(),formCompBean.getFormBean())){
		      	return formCompBean;
			}
		}
		return null;
	}
	
	/**
	 * Equal display names collapse into one entry.
	 */
	public static Set<String> getFieldDisplayNames(Set<FormComponentBean> modifiedFormComponents) {
		Set<String> modifiedFieldsDisplayName = new HashSet<String>();
		for (FormComponentBean formCompBean : modifiedFormComponents) {
			modifiedFieldsDisplayName.add(formCompBean.getDisplayName());
		}
		return modifiedFieldsDisplayName;
	}
	
    /**
     * For a subform whose referenced form is an inline form, the referenced form's modified
     * components are checked and the first flagged label is returned. Otherwise the component's
     * own label is checked, and null is returned when nothing is flagged.
     */
    public static String isDefaultFieldNameAsCaseInSensitive(DelugeFormComponentBean formComponentBean) throws Exception {
    	if( formComponentBean.isSubForm() && formComponentBean.getRefNView() != null  && FormEnums.FormCategory.isInlineForm(formComponentBean.getRefNView().getFormCategory())) {
    		FormComponentBean restrictedField = isDefaultFieldNameAsCaseInSensitive(formComponentBean.getRefNView().getModifiedFormComps().values());
    		return restrictedField != null ? restrictedField.getLabelName() : null;
    	}
		return FormBuilderUtil.isDefaultFieldNameAsCaseInSensitive(formComponentBean.getLabelName(),formComponentBean.getFormBean()) ?formComponentBean.getLabelName() : null;
	}
    
    public static boolean isSkipValidationFlow(DelugeFormBean delugeFormBean) throws Exception {
    	boolean skipValidation = delugeFormBean.getAppBean().getRequestType() == PopulateData.ActionContext.APP_RESTORE;
    	// Because && binds tighter than ||, a package publish skips validation only when the app
    	// has no sandbox. An APP_RESTORE or PLATFORM_CLIENT_PUBLISH request skips it regardless.
    	skipValidation =skipValidation ? true : delugeFormBean.getAppBean().getRequestType() == PopulateData.ActionContext.PLATFORM_CLIENT_PUBLISH || 
											AppScriptUtil.isPackagePublish.get() && !SandboxUtil.isSandboxExist(delugeFormBean.getAppBean().getAppID());
		if (!skipValidation) {
			String curAppLinkName = delugeFormBean.getAppBean() != null ? delugeFormBean.getAppBean().getAppLinkName()
					: null;
			// When the checks above do not already skip validation, an app with environments
			// enabled skips it only in its PRODUCTION environment; a development environment keeps
			// validation on.
			if (StringUtils.isNotBlank(curAppLinkName) && EnvironmentUtil.isEnvironmentEnabledForApp(curAppLinkName)) {
				skipValidation = EnvironmentUtil.EnvironmentType.PRODUCTION.equals(EnvironmentUtil.getEnvironmentType(curAppLinkName));
			}
		}
    	return skipValidation;  
    }
}
