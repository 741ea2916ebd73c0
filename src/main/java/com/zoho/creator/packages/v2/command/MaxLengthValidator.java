/*
 * For each application in the context's input set, finds the target app in the next environment
 * and the dev app's prevalidation input, then checks every form's max-length field patches against
 * the target's reports. Fields backed by a report get that report's link name stored on their
 * patch. Fields without one are gathered as errors under "maxlengtherrorpatch" in the result for
 * the production app name. The whole check is skipped once the context reports that the component
 * limit was reached.
 */
package com.zoho.creator.packages.v2.command;

import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.patchMeta.PreValidatorInputFeed;
import com.zoho.creator.packages.v2.patchObjects.FormFieldPatch;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.util.PreValidationUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class MaxLengthValidator implements Filter {

    private static Logger logger = Logger.getLogger(MaxLengthValidator.class.getName());

    @Override
    public boolean execute(Context context) throws Exception {

        // The cast needs the chain to pass a ValidatorContext; any other context type throws
        // ClassCastException.
        ValidatorContext mainContext = (ValidatorContext)context;

        // if mainContext max limit reached is true, no need to check any thing
        // skip the max length validations
        if(!mainContext.getMaxComponentLimitReached()){
            // loop the patches and check whether target have pass validations
            Iterator<Map.Entry<String, JSONObject>> patchesIterator = mainContext.inputSet.entrySet().iterator();
            while(patchesIterator.hasNext())
            {
                // Created anew per application, so errors from one app never end up in another
                // app's result.
                JSONArray missedPatchesArray = new JSONArray();

                // patchList key is application link name
                // value is list of patches
                Map.Entry<String, JSONObject> list = patchesIterator.next();

                // key is dev application link name
                String appName = list.getKey();
                Long devAppId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
                // The target is the next-environment app of the dev app, and its link name is what
                // the report lookup checks against.
                Long targetAppID = EnvironmentUtil.getNextEnvironmentApp(devAppId);
                String targetAppLinkName = MetaManagerBeanImpl.getInstance().getApplication(targetAppID).getApplicationLinkName();

                // Takes the first input whose appId equals the dev app id; if none matches, this
                // application adds nothing.
                Optional<PreValidatorInputFeed.AppLevelPrevalidationInput> optionalAppInputs = mainContext.getPreValidatorInputFeed().getPrevalidatorInputPatches().stream().filter(eachInput -> {
                            return eachInput.appId.equals(devAppId);
                        }
                ).findFirst();

                if(optionalAppInputs.isPresent())
                {
                    PreValidatorInputFeed.AppLevelPrevalidationInput appPreValInput = optionalAppInputs.get();

                    if(!appPreValInput.getMaxLengthFormVsFields().isEmpty()){

                        for(Map.Entry<String, Map<String,Patch>> eachFormVsFields:appPreValInput.getMaxLengthFormVsFields().entrySet()) {
                            // Called once per form with all its field names; a field counts as
                            // covered only if it is a key in the returned map, whose value is the
                            // report link name.
                            Map<String, String> fieldVsReportMap = PreValidationUtil.checkAndAnalyseReportFields(targetAppLinkName, eachFormVsFields.getKey(), eachFormVsFields.getValue().keySet());
                            for(String fieldName:eachFormVsFields.getValue().keySet())
                            {
                                // Assumes every patch in the max-length map is a FormFieldPatch;
                                // any other Patch type throws here.
                                FormFieldPatch fieldPatch = (FormFieldPatch) eachFormVsFields.getValue().get(fieldName);
                                if(!fieldVsReportMap.containsKey(fieldName))
                                {
                                JSONObject missedPatchData = new JSONObject();
                                // Patch id joins the form-field component type value and the
                                // component id with "#", and the old max length travels with it.
                                missedPatchData.put("patchid",PackageConstants.CreatorComponentType.FORMFIELD.getIntValue()  + "#" + fieldPatch.getComponentId());
                                missedPatchData.put("oldMaxLength",fieldPatch.getOldMaxLengthValue());
                                missedPatchesArray.put(missedPatchData);

                                }
                                else
                                {
                                    // Stores the matching report link name on the patch so it is
                                    // available after this filter.
                                    fieldPatch.setReportLinkName(fieldVsReportMap.get(fieldName));
                                }
                            }
                        }

                        if(missedPatchesArray.length() > 0){
                            logger.log(Level.SEVERE,"Max Length Validation::ErrorPatches:::{0}" ,new Object[]{missedPatchesArray.toString()});

                            String prodAppName = EnvironmentUtil.getProductionAppLinkName(appName);

                            // Reuses any JSON already stored for the production app, so entries
                            // that are already there are kept and only this key is replaced.
                            JSONObject finalresultJSON = mainContext.resultSet.containsKey(prodAppName)?mainContext.resultSet.get(prodAppName):new JSONObject();
                            finalresultJSON.put("maxlengtherrorpatch", missedPatchesArray);
                            mainContext.resultSet.put(prodAppName, finalresultJSON);
                            // Marks the context only when at least one field lacked a report.
                            mainContext.setHasNoDuplicateError(true);
                        }
                    }
                }
            }
        }
        // Returning false lets the chain go on to its next command.
        return false;
    }

    @Override
    public boolean postprocess(Context arg0, Exception arg1) {
        // Returning false leaves any exception unhandled by this filter.
        return false;
    }

}
