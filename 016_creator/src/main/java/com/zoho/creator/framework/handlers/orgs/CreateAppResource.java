/*
 * Creates an application from a REST create request and returns its link name together with the
 * file key it was built from. When the payload has a non-empty "creator_meta" JSON, that text is
 * parsed into an AppSchema. Integration forms are set aside while sample data is generated for the
 * remaining forms, then integration field data is filled in. Only the integration forms whose data
 * source supports forms are added back. The data, the app meta and, if there are data sources,
 * their DS are uploaded under a newly generated file name that replaces the request's file_key. On
 * both paths the file key goes to sendSheet2AppRequest, and each failure type is turned into an
 * ICRESTException with its own custom code.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIFileService;
import com.zoho.creator.ai.AIFilesUtil;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.FormSchema;
import com.zoho.creator.ai.bean.IntegrationFormSchema;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.home.util.DashboardApiUtil;
import com.zoho.creator.ipaas.creatorutil.DSUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.util.CoreUtils;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.exception.LLMResponseParseException;
import com.zoho.llm_interface.response_parser.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CreateAppResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(CreateAppResource.class.getName());
    /**
     * The same key is read from the request and written back into the response, so callers get
     * back the key that was actually used.
     */
    private static final String FILE_KEY = "file_key";

    @Override
    public WriteResourceObject create(ICRESTUri icrestUri, ResourceObject resObj) throws ICRESTException {

        try {
            JSONObject createAppDetails = resObj.toJSONObject();
            String creatorMetaString = createAppDetails.optString("creator_meta");
            JSONObject creatorMeta = null;
            String fileKey = createAppDetails.optString(FILE_KEY);

            // A missing or empty creator_meta leaves creatorMeta null, which skips schema
            // generation entirely.
            if (StringUtils.isNotEmpty(creatorMetaString) && creatorMetaString != null) {
                creatorMeta = new JSONObject(creatorMetaString);
            }

            String scopeId = String.valueOf(AppCreatorUtil.getZohoSpaceId());
            String scopeName = SpaceUtil.getScreenNameFromZid(AppCreatorUtil.getZohoSpaceId());
            HttpServletRequest request = SecurityUtil.getCurrentRequest();

            String msgContent = DashboardApiUtil.isAppLimitReached(request, scopeId, Boolean.TRUE);
            
            if (msgContent != null && !msgContent.isEmpty()) {
                ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.UNSUPPORTED_OPERATION);
                icrestException.setCustomErrorCode("801");
                icrestException.setCustomErrorMessage(msgContent);
                throw icrestException;
            }
            
            if (creatorMeta != null) {
                AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
                AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
                AppSchema appSchema = AppSchema.fromJSON(creatorMeta);
                // Data sources are read from the full schema before integration forms are removed,
                // so they still include the integration forms' sources.
                String[] dataSources = AIIntegrationUtil.getDataSources(appSchema);
                ArrayList<IntegrationFormSchema> integrationForms = new ArrayList<>();
                List<FormSchema> forms = appSchema.getForms();
                
                // Integration forms are taken out of the schema here so that getAppData below is
                // called on a schema holding only the remaining forms.
                for (int i = 0; i < forms.size(); i++) {
                    FormSchema formSchema = forms.get(i);
                    if(formSchema instanceof IntegrationFormSchema) {
                    	integrationForms.add((IntegrationFormSchema) formSchema);
                        appSchema.removeForm(formSchema.getFormName());
                    }
                }
                
                Pair<AppSchema, Map<String, List<List<String>>>> appSchemaWithData = new Pair<>(appSchema, (Map<String, List<List<String>>>) aiAppBuilderService.getAppData(appSchema).getRight());
                JSONObject integrationFieldDatum = AIIntegrationUtil.getIntegrationDetails(Arrays.asList(dataSources));
                AIIntegrationUtil.fillIntegrationFieldsDatumInApp(appSchema, appSchemaWithData.getRight(), integrationFieldDatum);
                for(IntegrationFormSchema integrationFormSchema: integrationForms) {
                	// A held-out form returns only if the integration details have an entry for
                	// its datasource whose is_form_supported is true; a missing entry, missing
                	// flag or false leaves it out of the app.
                	if(integrationFieldDatum.has(integrationFormSchema.getDatasource()) && integrationFieldDatum.getJSONObject(integrationFormSchema.getDatasource()).has("is_form_supported") && integrationFieldDatum.getJSONObject(integrationFormSchema.getDatasource()).getBoolean("is_form_supported")) {
                		appSchema.addForm(integrationFormSchema);
                	}
                }
                
                // A fresh name per request; it is reused as the returned file_key, so the uploaded
                // files and the sheet request share it.
                String fileName = AIFilesUtil.getStratusFileName("createaiapp");
                AIFileService aifileService = AIFileService.getInstance(fileName);
                Map<String, List<List<String>>> appData = appSchemaWithData.getRight();
                aifileService.uploadAppDataFileInStratus(appData);
                JSONObject appMeta = appSchemaWithData.getLeft().toJSON();
                // Marked true because the generated data map is uploaded just above.
                appMeta.put("has_sample_data", Boolean.TRUE);
                aifileService.uploadAppMetaFileInStratus(appMeta);
                // DS generation is optional; a null or empty result is only logged and app
                // creation continues without an integration DS upload.
                if (dataSources != null && dataSources.length > 0) {
                    String ds = DSUtil.getDSForDatasource(dataSources);
                    if (ds == null || StringUtils.isEmpty(ds)) {
                        LOGGER.log(Level.SEVERE, "DS Generation got failed for the datasources :: {0}", new Object[]{dataSources});
                    } else {
                        aifileService.uploadIntegrationDSInStratus(ds);
                    }
                }
                fileKey = fileName;
            }
            // The returned string is used as the app link name, both in the response and for the
            // onboarding lookup below.
            String response = CoreUtils.getInstance().sendSheet2AppRequest(String.valueOf(scopeId), scopeName, fileKey);
            if (StringUtils.isBlank(response)) {
                // A blank reply from the sheet conversion is treated as a failed creation and
                // passed to this helper.
                AIServiceUtil.throwGenerativeLLMException("App Creation failed while sheet2 parsing.");
            }
            JSONObject responseJSON = new JSONObject();
            responseJSON.put("app_link_name", response);
            responseJSON.put(FILE_KEY, fileKey);
            // Only the presence of the "onboardapp" key matters, not its value; the created app is
            // looked up by the returned link name and given property 1010.
            if (createAppDetails.has("onboardapp")) {
			    ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(response);
                ApplicationProperties.addOrUpdateAppProperty(null, app.getApplicationId() , 1010, "onboardapp");
            }
            DefaultResourceObject defaultResourceObject = new DefaultResourceObject(responseJSON);
            WriteResourceObject writeResObj = new WriteResourceObject(icrestUri);
            writeResObj.setResourceObject(defaultResourceObject);
            return writeResObj;
        } catch (AIException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            if (StringUtils.isNotBlank(e.getSubErrorCode())) {
                aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
            }
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        }catch (ICRESTException e){
            LOGGER.log(Level.SEVERE, e.getMessage(), e); 
            throw e;            
        } catch (LLMResponseParseException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e); 
            ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            icrestException.setCustomErrorCode("927");
            icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
            throw icrestException;           
        } catch (GenerativeLLMException e) {
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
    }

}
