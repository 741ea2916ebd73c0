/*
 * Runs the pre-install step for each patch in the chain's context. For an application with a
 * previous version, it also refuses to continue when a component being added already exists there.
 * The first pass goes through the patches in validation order: DELETED patches are moved to the
 * context's lazy list and NONE patches are skipped. The lazy list is then walked in validation
 * order, and only its DELETED patches are pre-installed, so deletions happen after the other
 * pre-installs. The last pass looks up each added patch in the client application by component
 * type and throws a PatchException naming the existing component when one is found.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.util.BusinessUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCFunctions;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class PreInstallPatch implements Filter
{
    private static Logger logger = Logger.getLogger(PreInstallPatch.class.getName());

    @Override
    public boolean execute(Context context) throws Exception
    {
        logger.log(Level.INFO, "executing " + this.getClass().getName());
        // The chain passes its shared context, which must be a PatchContext or this cast throws a
        // ClassCastException.
        PatchContext mainContext = (PatchContext) context;

        for(Patch patch : mainContext.getPatchesSortedByValidationOrder())
        {
            try
            {
                // DELETED patches are only queued here, so their pre-install waits until every
                // other patch of this pass has run its own.
                if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                    mainContext.addLazyPatch(patch);
                    continue;
                }else if(patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)){
                    continue;
                }
                patch.preInstall();
            }
            catch(Exception e)
            {
                // The component's identity is logged before the stack trace and the original
                // exception is rethrown, so the first failing patch stops the pass and the rest of
                // the chain.
                logger.log(Level.SEVERE, "Exception occurred while executing preinstall for componentId {0} component name {1} componentCategoryName {2} componentType {3}", new Object[]
                        {
                            patch.getComponentId(), patch.getComponentName(), patch.getComponentCategoryName(), patch.getComponentType()
                        });
                logger.log(Level.SEVERE, "Exception occurred while executing preinstall", e);
                throw e;
            }
        }
        
        for(Patch lazypatch : mainContext.getLazyPatchesSortedByValidationOrder())
        {
            try
            {
                // The lazy list is checked again rather than assumed to hold only DELETED patches;
                // a patch with any status other than NONE or DELETED is passed over without
                // pre-install.
                if (lazypatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
                    continue;
                }
                else if (lazypatch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.DELETED)) {
                    lazypatch.preInstall();
                }

            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE, "Exception occurred while executing preinstall for componentId {0} component name {1} componentCategoryName {2} componentType {3}", new Object[]
                        {
                            lazypatch.getComponentId(), lazypatch.getComponentName(), lazypatch.getComponentCategoryName(), lazypatch.getComponentType()
                        });
                logger.log(Level.SEVERE, "Exception occurred while executing preinstall", e);
                throw e;
            }
        }
        
        // The duplicate check runs only when the application has no sandbox app and a previous
        // version id is set; otherwise added patches are never compared against existing
        // components.
        if (!mainContext.getZCApplication().hasSandboxApp() && mainContext.getPreviousVersionId() != null) {
            List<Patch> patches = mainContext.getAddedPatchesSortedByCategory();
            for (Patch patch : patches) {
            	// The client application is fetched again, by the context's application id, on
            	// every iteration.
            	ZCApplication zcClientApp = MetaManagerBeanImpl.getInstance()
                        .getApplication(mainContext.getApplicationId()); 
                // The numeric component type selects the lookup below; a type with no case leaves
                // displayName and clientComponentId null, so such a patch never fails the check.
                PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(patch.getComponentType().intValue());
                logger.log(Level.SEVERE, "Executing Preintall for added patch with componentId :: {0} component Category :: {1} componentName :: {2} with status {3}", 
                        new Object[] {patch.getComponentId(), patch.getComponentCategoryName(), patch.getComponentName(), patch.getPackageComponentStatus().getStringValue()});
                try {
                	String displayName=null;
                	Long clientComponentId=null;
                    switch (packageComponentType)
                    {
                     case SECTION: 
                    	 // Each case calls its lookup once to test for null and again to read the
                    	 // existing component's name and id.
                    	 if(zcClientApp.getApplicationPageEntity(patch.getComponentName()) != null){
                    		 displayName = zcClientApp.getApplicationPageEntity(patch.getComponentName()).getPageName();
                    		 clientComponentId = zcClientApp.getApplicationPageEntity(patch.getComponentName()).getPageId();
                    	 }
                    	 break;
                     case SECTIONC5: 
                     	 if(zcClientApp.getApplicationSectionWebEntity(patch.getComponentName()) != null){
                     		 displayName = zcClientApp.getApplicationSectionWebEntity(patch.getComponentName()).getSectionName();
                     		 clientComponentId = zcClientApp.getApplicationSectionWebEntity(patch.getComponentName()).getSectionId();
                     	 }
                     	 
                     	 break;
                     case TABLET_SECTION: 
                      	 if(zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),3) != null){
                      	   displayName = zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),3).getSectionName();
                      	   clientComponentId = zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),3).getSectionId();
                      	 	 }
                      	 break;
                     case MOBILE_SECTION: 
                       	 if(zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),2) != null){
                       		displayName = zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),2).getSectionName();
                       		clientComponentId = zcClientApp.getApplicationSectionDeviceEntity(patch.getComponentName(),2).getSectionId();
                       	 }
                       	 break;
                     case FORM: 
                        	 if(zcClientApp.getForm(patch.getComponentName()) != null){
                        		 displayName = zcClientApp.getForm(patch.getComponentName()).getDisplayName();
                        		 clientComponentId = zcClientApp.getForm(patch.getComponentName()).getFormId();
                        	 }
                        	 break;
                     case REPORT: 
                        	 if(zcClientApp.getView(patch.getComponentName()) != null){
                        		 displayName = zcClientApp.getView(patch.getComponentName()).getDisplayName();
                        		 clientComponentId = zcClientApp.getView(patch.getComponentName()).getViewId();
                        	 }
                        	 break;
                     case PAGE:
                      case PAGEC5:
                        	 if(zcClientApp.getPageComponentEntity(patch.getComponentName()) != null){
                        		 displayName = zcClientApp.getPageComponentEntity(patch.getComponentName()).getDisplayName();
                        		 clientComponentId = zcClientApp.getPageComponentEntity(patch.getComponentName()).getPageComponentId();
                        	 }
                        	 break;
                      case FUNCTION:
                    	  // A qualified function name is split at its last dot: a.b.fn gives
                    	  // namespace a.b and name fn, while a name with no dot keeps the empty
                    	  // namespace.
                    	  String functionName=patch.getComponentName();
                    	  String nameSpace="";
                    	  if(functionName.indexOf(".")!=-1) {
                    		  nameSpace = functionName.substring(0,functionName.lastIndexOf("."));
                    		  functionName = functionName.substring(functionName.lastIndexOf(".")+1);
                    	  }
                    	  // When isNewPopulation is true, the function row is read from the
                    	  // application and the break leaves the switch here, so the ZCFunctions
                    	  // lookup below is used only otherwise.
                    	  if (BusinessUtil.isNewPopulation()) {
                    		  Custom_Workflow cusWorkflowRow = zcClientApp.getFunctionRow(functionName,nameSpace);
      						  if (cusWorkflowRow != null) {
      							  // The full qualified name, not the split name, is reported as
      							  // the display name.
      							  displayName = patch.getComponentName();
      							  clientComponentId = cusWorkflowRow.getFunctionId();
      						  }
      						  break;
      					  }
                    	  ZCFunctions zcfunction = MetaManagerBeanImpl.getInstance().getFunctionByAppID(zcClientApp.getApplicationId());
                    	  if(zcfunction.getWorkflowId(nameSpace,functionName)!=null) {
                    		 displayName = patch.getComponentName();
                    		 clientComponentId = zcfunction.getWorkflowId(nameSpace,functionName);
                    	  }
                    	  break;
                       case FORMWORKFLOWC5:
                       case SCHEDULEC5:
                         	 if(zcClientApp.getWorkflowtEntity(patch.getComponentName()) != null){
                         		 displayName = zcClientApp.getWorkflowtEntity(patch.getComponentName()).getName();
                         		 clientComponentId = zcClientApp.getWorkflowtEntity(patch.getComponentName()).getWorkflowId();
                         	 }
                         	 break;
                    }
                    // Both a name and an id must be found for the component to count as present; a
                    // match aborts the install with COMPONENT_ALREADY_PRESENT_IN_CLIENT and the
                    // details of the existing component.
                    if(displayName != null && clientComponentId != null) {
                        logger.log(Level.SEVERE, 
                        	   "Component  :: {0} with developerComponentId :: {1} of category :: {2} is already present in client application of applicationId {3} with clientComponentId :: {4} and clientDisplayName :: {5} ",
                        	   new Object[] {patch.getComponentName(), patch.getComponentId(), packageComponentType.getStringValue(), zcClientApp.getApplicationId(), clientComponentId, displayName});
                       throw new PatchException(PatchException.ErrorCode.COMPONENT_ALREADY_PRESENT_IN_CLIENT).setComponentType(packageComponentType.getIntValue()).setComponentId(patch.getComponentId()).setComponentDisplayName(displayName).setComponentName(patch.getComponentName());
                    }
            	}
            	catch(PatchException pe){
            		// PatchException is rethrown before the general catch so that the duplicate
            		// error is not swallowed as a missing component.
            		throw pe;
            	}
            	catch(Exception ee){
            		// Any other exception during a lookup is treated as the component being
            		// absent: it is logged at INFO and the loop moves on to the next added patch.
            		logger.log(Level.INFO , "Component {0} of category {1} does not exist",new Object[] {patch.getComponentName(),packageComponentType.getStringValue()});
            	}
            }
        }
        // Returning false lets the chain continue to the next command.
        return false;
    }

    @Override
    public boolean postprocess(Context context, Exception exception)
    {
        logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
        // Returning false from postprocess leaves any exception raised in the chain unhandled, so
        // it still propagates to the caller.
        return false;
    }
}
