/*
 * Carries a form's pre-submit workflow script between apps. generate reads the script stored in
 * the form's FormPreAction row and wraps it as a `PreSubmit = ...` assignment. preInstall maps the
 * form link name through the context's rename map. install then passes the script to
 * DelugePopulationUtil.populatePreCommit for the form with that name, together with the owner,
 * login user, app and client IP. preInstall has to run before install so that the form id is
 * looked up under the target's link name.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.gensrc.util.GenerationUtil;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;

import java.util.logging.Logger;

public class FormSuccessPatch extends Patch{

	private static Logger logger =Logger.getLogger(FormSuccessPatch.class.getName());

	public FormSuccessPatch(Long componentId) {
		super(PackageConstants.PackageComponentType.FORMSUCCESS,componentId);
	}

	protected static FormSuccessPatch getInstance(Long componentId) {
		return new FormSuccessPatch(componentId);
	}

	@Override
	public String getDisplayName() throws Exception {
		if(displayName==null) {
			if(getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
				displayName=PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),componentId,getComponentType());
			}
			else {
				// For a form that is not deleted, the label is its display name plus "_precommit";
				// for example, a form shown as "Orders" gives "Orders_precommit".
				displayName=mainContext.getZCApplication().getPageComponentEntity(componentId).getDisplayName()+"_precommit";
			}
		}
		return displayName;
	}
	@Override
	public void generate() throws DataAccessException {
		DataObject dataObject = PersistenceUtil.getFormDetails(componentId, true, false);
		Row formPreActionRow = dataObject.getRow("FormPreAction");
		// A newline is appended before the text is quoted, so the quoted script always ends with a
		// line break.
		String xmlString = (String) formPreActionRow.get("CONTENT")+"\n";
		content="PreSubmit = "+ GenerationUtil.addQuotes(xmlString);
	}
	@Override
	public void validate() throws PatchException, Exception {}
	@Override
	public void fillRefPatches() throws PatchException, Exception {}
	@Override
	public void preInstall() throws PatchException, Exception {
		// Forms renamed during the package install are listed in the context map; the old link
		// name is swapped for the new one.
		if(mainContext.getFormLinkNamesMap().containsKey(componentName)){
	    	componentName=mainContext.getFormLinkNamesMap().get(componentName);
		}
	}
	@Override
	public void install() throws Exception {
		// Deleted components do nothing here, so no script is written for them.
		if(!status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			String formLinkName = componentName;
			Long formId = mainContext.getAppDetails().getPageComponentId(formLinkName);
			WorkflowBean wfBean = new WorkflowBean();
		      wfBean.setOwnerZUID(Long.valueOf(mainContext.getSharedBy()));
		      wfBean.setLoginZUID(Long.valueOf(mainContext.getLoginUserZuid()));

		      wfBean.setAppLinkName(mainContext.getAppLinkName());
		      wfBean.setAppID(mainContext.getApplicationId());
		      // Scheduled runs take the IP address stored in the context; other runs use the
		      // remote address of the current request.
		      wfBean.setIpAddress(mainContext.isSchedule() ? mainContext.getIpAddress() : mainContext.getRequest().getRemoteAddr());
		      wfBean.setScript(content);
		      wfBean.setFormLinkName(formLinkName);
		      wfBean.setFormID(formId);
		      wfBean.setWithAction(false);
		      wfBean.setNeedComparison(false);
		      DelugePopulationUtil.populatePreCommit(wfBean);
		      // During inter-DC sync, the target form's id is recorded as the component's new id.
		      if(PackageConstants.isInterDCSync.get()) {
		    	  newComponentId = formId;
		      }
		}
	}
	@Override
	public void postInstall() throws Exception {}
	@Override
	public void fillPatchVariables() throws Exception {}
	
}
