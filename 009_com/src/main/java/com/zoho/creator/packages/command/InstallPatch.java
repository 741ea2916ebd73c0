/*
 * Installs a package's patches into a client application as one step of a commons-chain run, or
 * builds the client app from the package's whole app script. For the patch actions, execute splits
 * the validation-ordered patches at the PAGEC5 order and installs the ones below it. It then
 * creates page entries for newly added PAGEC5 patches and installs the rest. Deletions and a few
 * component types are set aside in the context as lazy patches. These install only after every
 * other patch has been installed and post-installed, in reverse validation order. A failure in any
 * patch is logged and rethrown out of execute, so the steps after it do not run.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.WorkflowBean;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.deluge.util.DelugePopulationUtil;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.packagesv2.patch.PageC5Patch;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class InstallPatch implements Filter {

    private static Logger logger = Logger.getLogger(InstallPatch.class.getName());
    /**
     * Returns false in every case, so the chain goes on to its next command; actions not listed in
     * the switch do nothing here.
     */
    @Override
	public boolean execute(Context context) throws Exception {
    	logger.log(Level.INFO, "executing " + this.getClass().getName());
        // The chain must pass a PatchContext; any other Context fails this cast with a
        // ClassCastException.
        PatchContext mainContext = (PatchContext) context;
        switch(mainContext.getAction()){
            case SYNCSERVICE :
            case INSTALL: 
            case PROFILES_INSTALL:
            case NONDSCOMPONENTS_INSTALL:
            	// Kept only for finding a phone or tablet report's base REPORT patch in the second
            	// phase; the splits below read the context list again.
            	List<Patch> patchesList = mainContext.getPatchesSortedByValidationOrder();
            	
            	// The split uses the PAGEC5 validation order: a patch ordered below it goes here,
            	// and one at or above it goes to fromPageC5Patches, so each patch lands in exactly
            	// one of the two phases.
            	List<Patch> beforePageC5Patches = mainContext.getPatchesSortedByValidationOrder().stream().filter(patch1 -> patch1.getValidationOrder() < PackageConstants.PackageComponentType.PAGEC5.getValidationOrder()).collect(Collectors.toList());
            	
            	// Newly added PAGEC5 patches also appear in fromPageC5Patches; this list only
            	// drives the page-entry step that runs between the two phases.
            	List<Patch> addedC5PagePatches = mainContext.getPatchesSortedByValidationOrder().stream().filter(patch1 ->patch1.getPackageComponentType().equals(PackageConstants.PackageComponentType.PAGEC5) && 
            			patch1.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.ADDED)).collect(Collectors.toList());
            	
            	
            	
            	List<Patch> fromPageC5Patches = mainContext.getPatchesSortedByValidationOrder().stream().filter(patch1 ->patch1.getValidationOrder() >= PackageConstants.PackageComponentType.PAGEC5.getValidationOrder()).collect(Collectors.toList());
           //normal patches before installing lazy patches   
            	for(Patch patch : beforePageC5Patches) {
                	try{
						// Zoho report components missing in both developer and client apps are skipped
						if(PackageConstants.PackageComponentType.REPORT.equals(patch.getPackageComponentType()) && 
								 !PackageConstants.PackageComponentStatus.DELETED.equals((patch.getPackageComponentStatus()))){
									// For a non-deleted Zoho report, the developer page component
									// is looked up by the APPID and ZCREPORTNAME in the patch
									// content. The client one is looked up by the client app id
									// and the patch's old link name. The patch is skipped only
									// when both are null; if either exists, it goes on as usual.
									JSONObject componentJson = patch.getComponentJson();
									if(componentJson.getBoolean("isZohoReport")) {
										JSONObject contentJson = new JSONObject(patch.getContent());
										ZohoCreatorBean devZcBean =  (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean", mainContext.getDeveloperSpaceId().toString());	
										Page_Component devpageComponent = devZcBean.getPageComponentEntity(contentJson.getLong("APPID") , contentJson.getString("ZCREPORTNAME"));
										ZohoCreatorBean clienZcBean =  (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
										Page_Component clientPageComponent = clienZcBean.getPageComponentEntity(mainContext.getAppDetails().getAppId() , patch.getOldLinkName());
										if(null == clientPageComponent) {
											if(null == devpageComponent) {
												continue;
											}
											
										}
										
									}
								}
						
						
						
						
						
  						logger.log(Level.SEVERE, "Installing before Page C5 Patches Component name {0} :::  Component type {1}  ::: Component Id {2} ::: Status {3} "
    	    					, new Object[] { patch.getComponentName(), patch.getComponentType(), patch .getComponentId(),
    	    							patch.getPackageComponentStatus().getStringValue() });

    					// NONE means the component did not change, so there is nothing to install
    					// or defer.
    					if(patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) {
    						continue;
    					}
                		// Deleted components of any type, form field order patches, modified
                		// subform fields and plan orders are deferred to the lazy phase instead of
                		// being installed now.
                		if(patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED) || patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH)
                				|| (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) && patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD))
                				|| patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.PLANORDER))
                		{
                			mainContext.addLazyPatch(patch);
                			// Deleted forms are also recorded by name in the context's deleted
                			// forms list.
                			if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED) && patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORM)){
                				mainContext.addTodeletedFormsList(patch.getComponentName());
                			}
                		}
                		
                		// isLazy asks the context, so a patch deferred just above, or already in
                		// the lazy list, is not installed in this phase.
                		if(!mainContext.isLazy(patch)){
                			// A progress message goes out only when the context wants logging and
                			// the client is not a platform client; its id joins type and id, so
                			// type 5 with id 42 gives install_5_42.
                			if(!(patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE) && PackageConstants.PackageComponentType.FORMBUTTON.equals(patch.getPackageComponentType())) && mainContext.isLogNeeded() && !mainContext.getIsPlatformClient()){
                				String id = "install_" + patch.getComponentType()+"_"+ patch.getComponentId();
                				String message = PackageUtil.getStatusMessageFromPackageComponentStatus(patch.getPackageComponentStatus()) + " "+PackageConstants.PackageComponentType.fromValue(patch.getComponentType()).getStringValue()+" "+patch.getComponentName();
                				PackageUtil.sendWmsMessage(mainContext.getZCPackage().getPackageEntity().getPackageId().toString(),"installpatch",id,
                				message,mainContext.getDeveloperZuid().toString(),null);
                			}
                			logger.log(Level.INFO, "executing install for componentId "+patch.getComponentId()+ " component name " + patch.getComponentName() + " componentType " + patch.getComponentType());
                			// An exception here or in any step above reaches the catch, which logs
                			// the component and rethrows, so one failing patch aborts the whole
                			// install.
                			patch.install();
                		}
                	}
                	catch(Exception e){
                		logger.log(Level.SEVERE, "Exception occurred while executing install for componentId {0} component name {1} componentCategoryName {2} componentType {3}"
                				, new Object[] { patch.getComponentId(), patch.getComponentName(), patch.getComponentCategoryName(), patch
                				.getComponentType() });
                		logger.log(Level.SEVERE,e.getMessage(),e);
                		throw e;
                	}
                }
                // Every patch in this list must be a PageC5Patch, or the cast throws; this loop
                // has no catch, so a failure here propagates without the per-component log.
                for(Patch patch : addedC5PagePatches) {
                	PageC5Patch pageC5patch = (PageC5Patch) patch;
                	pageC5patch.addPageEntry();
                }
                for(Patch patch : fromPageC5Patches) {
                	try{
                		

  						logger.log(Level.SEVERE, "Installing from Page C5 Patches Component name {0} :::  Component type {1}  ::: Component Id {2} ::: Status {3} "
    	    					, new Object[] { patch.getComponentName(), patch.getComponentType(), patch .getComponentId(),
    	    							patch.getPackageComponentStatus().getStringValue() });
                		// phone and tablet reports follow the status of their modified base report
                		if(!patch.status.equals(PackageComponentStatus.DELETED) && 
						(patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.PHONE_REPORT) ||
												(patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.TABLET_REPORT))) && 
												 (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))){
								
								// The base report is found by the same component id among all
								// patches. If it is absent or not MODIFIED, the status stays NONE
								// and the patch is skipped just below. The status field is set in
								// place, so the post-install pass also treats the patch as
								// MODIFIED.
								Patch reportPatch = PatchContext.getPatchFromPatches(patch.componentId, PackageConstants.PackageComponentType.REPORT, patchesList);
								if(null != reportPatch) {
									PackageConstants.PackageComponentStatus status = reportPatch.getPackageComponentStatus();
									if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
										patch.status = PackageConstants.PackageComponentStatus.MODIFIED;
									}
								
								}
							
						
						}
					
                		if(patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) {
    						continue;
    					}
                		// Same deferral rule as the first phase, now applied after any status
                		// change made above.
                		if(patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED) || patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH)
                				|| (patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.MODIFIED) && patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD))
                				|| patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.PLANORDER))
                		{
                			mainContext.addLazyPatch(patch);
                			if(patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED) && patch.getPackageComponentType().equals(PackageConstants.PackageComponentType.FORM)){
                				mainContext.addTodeletedFormsList(patch.getComponentName());
                			}
                		}
                		
                		// Every non-lazy patch is installed before the post-install pass starts.
                		if(!mainContext.isLazy(patch)){
                			if(!(patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE) && PackageConstants.PackageComponentType.FORMBUTTON.equals(patch.getPackageComponentType())) && mainContext.isLogNeeded() && !mainContext.getIsPlatformClient()){
                				String id = "install_" + patch.getComponentType()+"_"+ patch.getComponentId();
                				String message = PackageUtil.getStatusMessageFromPackageComponentStatus(patch.getPackageComponentStatus()) + " "+PackageConstants.PackageComponentType.fromValue(patch.getComponentType()).getStringValue()+" "+patch.getComponentName();
                				PackageUtil.sendWmsMessage(mainContext.getZCPackage().getPackageEntity().getPackageId().toString(),"installpatch",id,
                				message,mainContext.getDeveloperZuid().toString(),null);
                			}
                			logger.log(Level.INFO, "executing install for componentId "+patch.getComponentId()+ " component name " + patch.getComponentName() + " componentType " + patch.getComponentType());
                			patch.install();
                		}
                	}
                	catch(Exception e){
                		logger.log(Level.SEVERE, "Exception occurred while executing install for componentId {0} component name {1} componentCategoryName {2} componentType {3}"
                				, new Object[] { patch.getComponentId(), patch.getComponentName(), patch.getComponentCategoryName(), patch
                				.getComponentType() });
                		logger.log(Level.SEVERE,e.getMessage(),e);
                		throw e;
                	}
                }
               

                // Post-install runs over the full validation-ordered list only after both install
                // phases have finished; unchanged, deleted and lazy patches are skipped.
                for(Patch patch : mainContext.getPatchesSortedByValidationOrder()){
                	try{
                		if(!(patch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) && !patch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED) && !mainContext.isLazy(patch)){                			
                			logger.log(Level.INFO, "executing post install for componentId "+patch.getComponentId()+ " component name " + patch.getComponentName() + " componentType " + patch.getComponentType());
                			patch.postInstall();
                		}
                	}
                	catch(Exception e){
                		logger.log(Level.SEVERE, "Exception occurred while executing postinstall for componentId {0} component name {1} componentCategoryName {2} componentType {3}"
                				, new Object[] { patch.getComponentId(), patch.getComponentName(), patch.getComponentCategoryName(), patch
                				.getComponentType() });
	                	logger.log(Level.SEVERE, "Exception occurred while executing postinstall", e);
	                	throw e;
                	}
                }
                // Lazy patches run last and in reverse validation order, so a lazy patch with a
                // higher validation order installs before one with a lower order.
                for(Patch lazypatch : mainContext.getLazyPatchesSortedByReverseValidationOrder()){
                	try{
                		// Unlike the earlier phases, this message is sent for platform clients
                		// too.
                		if(!(lazypatch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) && mainContext.isLogNeeded()){
                			String id = "lazyinstall_"+lazypatch.getComponentType()+"_"+ lazypatch.getComponentId();
                			// The '#Deleted' marker is removed only from the displayed name; the
                			// patch's own name is left as is.
                			String componentDisplayName = lazypatch.getComponentName().replaceAll("#Deleted", ""); 
                			String message = PackageUtil.getStatusMessageFromPackageComponentStatus(lazypatch.getPackageComponentStatus()) + " "+PackageConstants.PackageComponentType.fromValue(lazypatch.getComponentType()).getStringValue()+" "+componentDisplayName;
                			PackageUtil.sendWmsMessage(mainContext.getZCPackage().getPackageEntity().getPackageId().toString(),"installpatch",id,
                			message,mainContext.getDeveloperZuid().toString(),null);
                			
                		}
                		logger.log(Level.INFO, "executing install for lazy componentId "+lazypatch.getComponentId()+ " component name " + lazypatch.getComponentName() + " componentType " + lazypatch.getComponentType());
                		// A failed lazy install is logged and rethrown like the others, so the
                		// remaining lazy patches and all lazy post-installs do not run.
                		lazypatch.install();
                	}
                	catch(Exception e){
                		logger.log(Level.SEVERE, "Exception occurred while executing install for lazyComponent componentId {0} component name {1} componentCategoryName {2} componentType {3}"
                				, new Object[] { lazypatch.getComponentId(), lazypatch.getComponentName(), lazypatch.getComponentCategoryName(), lazypatch
                				.getComponentType() });
                		logger.log(Level.SEVERE, "Exception occurred while executing install for lazyComponent", e);
                		throw e;
                	}
                }
                // A separate pass, so no lazy post-install starts until every lazy install is
                // done. Deleted lazy patches get no post-install, which among the patches deferred
                // above leaves field order, modified subform field and plan order patches.
                for(Patch lazypatch : mainContext.getLazyPatchesSortedByReverseValidationOrder()){
                	try{
                		if(!(lazypatch.getPackageComponentStatus().equals(PackageComponentStatus.NONE)) && !lazypatch.getPackageComponentStatus().equals(PackageComponentStatus.DELETED)){
                			logger.log(Level.INFO, "executing post install for lazy componentId "+lazypatch.getComponentId()+ " component name " + lazypatch.getComponentName() + " componentType " + lazypatch.getComponentType());
                			lazypatch.postInstall();
                		}
                	}
                	catch(Exception e){
                		logger.log(Level.SEVERE, "Exception occurred while executing install for lazyComponent componentId {0} component name {1} componentCategoryName {2} componentType {3}"
                				, new Object[] { lazypatch.getComponentId(), lazypatch.getComponentName(), lazypatch.getComponentCategoryName(), lazypatch
                				.getComponentType() });
                		logger.log(Level.SEVERE, "Exception occurred while executing install for lazyComponent", e);
                		throw e;
                	}
                
                }
                break;
            // Instead of per-component patches, the whole app script is populated through a
            // workflow bean. The bean carries the owner, the login user, the client IP and the
            // compatibility and link-name flags from the context.
            case ENTIREAPPDSINSTALL :
                    logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION ENTIREAPPDSINSTALL STARTS FOR PACKAGEID :: {0}", new Object[] { mainContext.getPackageId() });
                    WorkflowBean wfBean = new WorkflowBean();
                    wfBean.setOwnerZUID(mainContext.getAdminUser().getZuid());
                    wfBean.setLoginZUID(mainContext.getZCAccount().getZUID());
                    wfBean.setScript(mainContext.getEntireAppDS());
                    wfBean.setIpAddress(mainContext.getIpAddress());
                    wfBean.setDsCompatiblityFlag(true);
                    wfBean.setIsDSCompatiblityUserAccepted(mainContext.getIsDSCompatiblityUserAccepted());
                    wfBean.setAutoLinkNameRequired(mainContext.getAutoLinkNameRequired());
                    if(mainContext.getDeveloperApplication().getApplicationPropertyValue(567) != null){
                        wfBean.setNewWorkflow();
                    }
                    wfBean.setRequestType(mainContext.getRequestType());
                    AppScriptUtil.isPackagePublish.set(false);
                    ApplicationBean appBean = DelugePopulationUtil.populateApp(wfBean);
                    
                    // The new client app id and link name are stored in the context so later reads
                    // of the context see the created app.
                    Long clientApplicationID = Long.parseLong(appBean.getAppID().toString());
                    logger.log(Level.SEVERE, "INSTALLPATCH_CLIENTAPPLICATIONID :: {0}", new Object[] { clientApplicationID });
                    mainContext.setClientApplicationId(clientApplicationID);
                    mainContext.setAppLinkName(appBean.getAppLinkName());
                    logger.log(Level.SEVERE, "ENTIREAPPDS_INSTALLATION ENTIREAPPDSINSTALL ENDS FOR PACKAGEID :: {0}", new Object[] { mainContext.getPackageId() });
            
            // ENTIREAPPDSINSTALL has no break and falls through to here, which only breaks.
            default : break;
        }
        return false;
    }

    /**
     * Returns false, so any exception passed in is left unhandled; this filter only logs.
     */
    @Override
	public boolean postprocess(Context arg0, Exception arg1) {
    	logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        return false;
    }

}
