/*
 * Checks that every form field with a no-duplicate rule, in each app being validated, can be
 * matched to a report in the next-environment app. The check is skipped once the component limit
 * has been reached. For each app in the input set, the prevalidation input for that app is found
 * by its id. Each form's no-duplicate field patches are then checked with PreValidationUtil.
 * Matched fields get the report link name stored on their FormFieldPatch. Unmatched fields are
 * collected, and if any exist they are written into the app's result JSON and the context is
 * flagged with a no-duplicate error.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PreValidationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class NoDuplicateValidator implements Filter
{
    private static Logger logger = Logger.getLogger(NoDuplicateValidator.class.getName());


    @Override
    public boolean execute(Context context)throws Exception
    {

        ValidatorContext mainContext = (ValidatorContext)context;
        // When the component limit has already been reached, no app is checked and the result set
        // is left untouched.
        if(!mainContext.getMaxComponentLimitReached())
        {
	        for (Map.Entry<String, JSONObject> list : mainContext.inputSet.entrySet())
	        {	
	            List<String> missedPatches = new ArrayList<String>();
	            String appName = list.getKey();
	            // Input keys are app link names. The id found here is used both to reach the
	            // next-environment app and to find this app's prevalidation input.
	            Long devAppID = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
	            Long targetAppID = EnvironmentUtil.getNextEnvironmentApp(devAppID);
	            String targetAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(targetAppID).getApplicationLinkName();
	            // Only the first input with a matching app id is used. An app with no matching
	            // input is skipped.
	            Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs=mainContext.getPreValidatorInputFeed().getPrevalidatorInputPatches().stream().filter(eachInput -> eachInput.appId.equals(devAppID)).findFirst();
	            if(optionalAppInputs.isPresent())
	            {
	            	PreValidatorInputFeed.AppLevelPrevalidationInput givenAppInputs=optionalAppInputs.get();	            
	                Map<String,Map<String,Patch>> noDuplicateFormVsFields = givenAppInputs.getNoDuplicates();
	                for(Map.Entry<String,Map<String,Patch>> noDuplicateFormVsField: noDuplicateFormVsFields.entrySet())
	                {
	                    String formLinkName = noDuplicateFormVsField.getKey();
	                    Map<String,Patch> fieldLinkNamesMap = noDuplicateFormVsField.getValue();
	                    Set<String> fieldLinkNamesSet = fieldLinkNamesMap.keySet();
	                    // The returned map links field link names to report link names in the
	                    // target app. A field missing from it has no usable report.
	                    Map<String,String> fieldVsReports = PreValidationUtil.checkAndAnalyseReportFields(targetAppLinkName, formLinkName, fieldLinkNamesSet);
	                    for(Map.Entry<String,Patch> fieldLinkNameMap : fieldLinkNamesMap.entrySet())
	                    {
	                       if(!fieldVsReports.containsKey(fieldLinkNameMap.getKey()))
	                       {
	                           // Missed fields are recorded as the form-field type value joined by
	                           // "#" to the component id, e.g. "7#100" for type value 7 and id
	                           // 100.
	                           missedPatches.add(PackageConstants.PackageComponentTypes.FORMFIELD.getIntValue()+"#"+fieldLinkNameMap.getValue().getComponentId());
	                           continue;
	                       }
	                       // Every patch in the no-duplicate map is assumed to be a
	                       // FormFieldPatch; this cast fails for any other patch type.
	                       FormFieldPatch fieldPatch = (FormFieldPatch) fieldLinkNameMap.getValue();
	                       fieldPatch.setReportLinkNameForNodup(fieldVsReports.get(fieldLinkNameMap.getKey()));
	                    }
	                }
	               String prodAppName = EnvironmentUtil.getProductionAppLinkName(appName);
	               // Results are grouped under the production app's link name. An existing JSON is
	               // reused so entries written by other validators are kept.
	               JSONObject finalresultJSON = mainContext.resultSet.containsKey(prodAppName) ? mainContext.resultSet.get(prodAppName) : new JSONObject();
	                // With no missed fields the result set is not written and the error flag is
	                // left as it was.
	                if(missedPatches.size() != 0)
	                {
	                    try
	                    {
	                        logger.log(Level.SEVERE, "No Duplicate Validation::ErrorPatches:::{0}",new Object[]{missedPatches.toString()});
	                    }
	                    catch (Exception e)
	                    {
	                        logger.log(Level.SEVERE, e.getMessage());

	                    }
	                    finalresultJSON.put("noduplicateerrorpatch", missedPatches);
	                    mainContext.resultSet.put(prodAppName,finalresultJSON);
		                mainContext.setHasNoDuplicateError(true);
	                    logger.log(Level.SEVERE, "Noduplicate Validation Error Occurred::ErrorPatches:::{0}",new Object[]{missedPatches.toString()});
	                }
	            } 
	        }
        }
       // Returning false lets the chain carry on to the next command.
       return false;
    }

	public boolean postprocess(Context arg0, Exception arg1) {
		// Returning false reports that any exception passed in was not handled here.
		return false;
	}
}
