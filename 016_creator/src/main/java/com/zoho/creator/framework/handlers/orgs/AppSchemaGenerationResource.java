/*
 * Turns an app-building request (a description, images, use cases, an optional uploaded PDF or
 * text file, and optionally an existing schema and a modified use case) into a generated app
 * schema through the configured AI service. create parses the inputs and extracts text from the
 * upload. It then checks that at least one input is present, that the plan is not free, that an AI
 * service is usable and that the service carries the create-app feature. Only then does it ask
 * AIAppBuilderService for a summary and a schema. The reply holds the schema JSON, a sheet-import
 * conversion of it, integration flags and the summary, and failures are turned into
 * ICRESTException with custom codes 924 to 927 for the known cases.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIIntegrationUtil;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppSchema;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.ai.meta.AIServiceMeta;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.ipaas.creatorutil.AIUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.exception.LLMResponseParseException;
import com.zoho.sheet2app.application.source.openAI.AIImporterClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppSchemaGenerationResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(AppSchemaGenerationResource.class.getName());

	/**
	 * Keys used in the request and in the response JSON.
	 */
	private static final String SHEET2_META     = "sheet2_meta";
	private static final String INTEGRATION_JSON = "integration_json";
	private static final String CONNECTED       = "connected";
	private static final String POSSIBILITY     = "possibility";
	private static final String MODIFIED_USE_CASE     = "modified_use_case";
	

	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {

		try {
			JSONObject appSchemaDetails = (JSONObject) resourceObject.toJSONObject();

			// Each optional input is read with optString, so a missing key gives an empty string
			// and its parse step below is skipped; only mode, read with getInt, must be an integer
			// when present.
			String appDescription = appSchemaDetails.optString("app_description");
			String imagesString = appSchemaDetails.optString("app_images");
			String usecaseString = appSchemaDetails.optString("use_cases");
			String appName = appSchemaDetails.optString("app_name");
			String creatorMetaString = appSchemaDetails.optString("creator_meta");
			String modifiedUseCaseString = appSchemaDetails.optString(MODIFIED_USE_CASE);
			// opt gives null when no file was uploaded, which the null and size check below
			// handles.
			UploadedFileItem uploadedFileItem = (UploadedFileItem) appSchemaDetails.opt("upload_file");

			String summarizedAppDescription = null;
			String fileContent = null;
			JSONArray images = null;
			AppSchema existingAppSchema = null;
			UseCase modifieldUseCase = null;
			JSONArray useCases = new JSONArray();
			
			if(StringUtils.isNotEmpty(imagesString)) {
				images = new JSONArray(imagesString);
			}
			
			// use_cases stays an empty array when absent, so parseUseCases receives an empty array
			// rather than null.
			if(StringUtils.isNotBlank(usecaseString)) {
				useCases = new JSONArray(usecaseString);
			}
			
			if(StringUtils.isNotEmpty(creatorMetaString)) {
				JSONObject existingCreatorMeta = new JSONObject(creatorMetaString);
				existingAppSchema = AppSchema.fromJSON(existingCreatorMeta);
			}
			
			if(StringUtils.isNotEmpty(modifiedUseCaseString)) {
				JSONObject modifieldUseCaseJSON = new JSONObject(modifiedUseCaseString);
				modifieldUseCase = UseCase.convertJSONObjectToUseCase(modifieldUseCaseJSON);
			}

			// A file is read only when present with a size above zero; its detected content type
			// picks PDF text extraction or a plain text read, and any other type goes to
			// throwGenerativeLLMException.
			if (uploadedFileItem != null && uploadedFileItem.getFileSize() > 0) {
				File uploadedFile = (File) uploadedFileItem.getUploadedFile();
				if (uploadedFile.exists() || uploadedFile.canRead()) {
					if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.PDF.getContentType()
							.equals(uploadedFileItem.getDetectedContentType())) {
						
						// try-with-resources closes the PDF once PDFTextStripper has pulled the
						// text of every page.
						try (PDDocument document = Loader.loadPDF(uploadedFileItem.getUploadedFile())) {
							PDFTextStripper stripper = new PDFTextStripper();
							fileContent = stripper.getText(document);
						}
						
					} else if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.TEXT.getContentType()
							.equals(uploadedFileItem.getDetectedContentType())) {
						
						// The one-argument readFileToString decodes with the platform default
						// charset.
						fileContent = FileUtils.readFileToString(uploadedFile);
					}
					else {
						AIServiceUtil.throwGenerativeLLMException("Uploaded File is not supported.");
					}
				}
			}
			
			// Defaults to 1 when the request has no mode key and is passed unchanged to the
			// builder service.
			Integer mode = 1;
			if(appSchemaDetails.has("mode")) {
				mode = appSchemaDetails.getInt("mode");
			}

			AIServiceMeta aiServiceMeta = AIServiceMeta.getInstance(AIConnectionUtil.getAccountId());
			
			// At least one of description, a non-empty image array or extracted file text is
			// required; use cases, an existing schema or a modified use case alone lead to the
			// Input is Empty error.
			if(StringUtils.isNotBlank(appDescription) || (images!=null && images.length() > 0) || StringUtils.isNotBlank(fileContent)) {
				
				if (!AIServiceUtil.isFreePlan()) {

					JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
					Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
					// A service counts as usable when it is a bring-your-own-key service with a
					// token, or when it is ZIA whatever the token flag says.
					if ((activeAIConfig.optBoolean("hasToken") && AIServiceUtil.isBYOKService(activeAIServiceId))
							|| AIService.ZIA.getServiceId().equals(activeAIServiceId)) {
						
						// Bitmask test: the account's feature property for this service must
						// contain every bit of CREATE_APP, and any other bits set in it are
						// ignored.
						if ((AIConnectionUtil.getFeaturePropertyForService(aiServiceMeta,
								activeAIServiceId) & AIServiceAccountProperty.PROPERTY.CREATE_APP
										.getNumValue()) == AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue()) {
							
							AIAppBuilderService aiAppBuilderService = AIAppBuilderService.getInstance(aiServiceMeta);
							
							aiAppBuilderService.setMode(mode);

							JSONObject integrationMeta = AIUtil.getIntegrationMeta();
							// parseUseCases runs once for each builder call, and each call builds
							// a fresh list from the same array.
							summarizedAppDescription = aiAppBuilderService.getSummarizedAppDescription(appDescription,
									parseUseCases(useCases));
							AppSchema appSchema = aiAppBuilderService.getAppSchema(appDescription, parseUseCases(useCases),
									integrationMeta, AppImage.fromJSONArray(images), fileContent, existingAppSchema, modifieldUseCase,AIServiceUtil.isAdvancedZohoLLMSupportedDC());
							
							// appName is never null because optString returns an empty string, so
							// only a non-blank requested name replaces the generated one.
							if(!appName.isBlank()) {
								appSchema.setAppName(appName); // keep the app name given in the request
							}
							
							JSONObject appMeta = appSchema.toJSON();
							
							JSONObject metaDetails = new JSONObject();
							JSONObject integrationJSON = new JSONObject();
							// These are static fields of AIIntegrationUtil, read after the schema
							// call has returned.
							integrationJSON.put(CONNECTED, AIIntegrationUtil.connected);
							integrationJSON.put(POSSIBILITY, AIIntegrationUtil.possibility);
							metaDetails.put("creator_meta", appMeta);
							// The same schema JSON is also converted by AIImporterClient, so the
							// caller receives both forms side by side.
							metaDetails.put(SHEET2_META, AIImporterClient.parseAIJSON(appMeta));
							metaDetails.put(INTEGRATION_JSON, integrationJSON);
							metaDetails.put("summarized_app_description", summarizedAppDescription);

							DefaultResourceObject defaultResourceObject = new DefaultResourceObject(metaDetails);
							WriteResourceObject writeResObj = new WriteResourceObject(uri);
							writeResObj.setResourceObject(defaultResourceObject);

							return writeResObj;
						}
					}
					// Reached when the service check or the feature bit fails: 925 marks a BYOK
					// service without a token, and 926 covers every other case, including a
					// missing CREATE_APP bit.
					ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
					if (!activeAIConfig.optBoolean("hasToken") && AIServiceUtil.isBYOKService(activeAIServiceId)) {
						icrestException.setCustomErrorCode("925");
						icrestException.setCustomErrorMessage("Zia feature not configured.");
					} else {
						icrestException.setCustomErrorCode("926");
						icrestException.setCustomErrorMessage("Zia feature not enabled.");
					}
					throw icrestException;
				} 
				else {
					AIServiceUtil.throwGenerativeLLMException("Zia + LLM integrated feature is not supported for the current plan.");
				}
			}
			else {
				AIServiceUtil.throwGenerativeLLMException("Input is Empty.");
			}
		} catch (AIException e) {
			// AI errors keep their message and, when present, their sub error code, under custom
			// code 924.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			if (StringUtils.isNotBlank(e.getSubErrorCode())) {
				aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
			}
			aiExcep.setCustomErrorCode("924");
			aiExcep.setCustomErrorMessage(e.getMessage());
			throw aiExcep;
		} 
		catch (ICRESTException e) {
			// Rethrown as is so the 925 and 926 codes set above reach the client unchanged.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} 
		catch (LLMResponseParseException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			
			icrestException.setCustomErrorCode("927");
			icrestException.setCustomErrorMessage("An error occurred while parsing data from the LLM response. Please try again later or contact support.");
			throw icrestException;
		}
		catch (GenerativeLLMException e) {
			// Converted to a bare GENERAL_ERROR without logging or a custom code.
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		} 
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Error Occured", ex);
			throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
		}
		
		// Reached only if a throwGenerativeLLMException call returns normally; the method needs a
		// return here because those helpers are plain method calls.
		return new WriteResourceObject(uri);
	}

	/**
	 * Each entry is turned into a string and split on colons; the first two segments become the
	 * UseCase arguments and any further segments are dropped. For example "Orders:Track shipments"
	 * gives ("Orders", "Track shipments"). An entry without a colon throws
	 * ArrayIndexOutOfBoundsException, which create turns into GENERAL_ERROR.
	 */
	private List<UseCase> parseUseCases(JSONArray useCasesArray) {
		List<UseCase> useCases = new ArrayList<UseCase>();
		useCasesArray.forEach((useCaseObj) -> {
			String[] useCaseParam = useCaseObj.toString().split(":"); // NO I18N
			useCases.add(new UseCase(useCaseParam[0], useCaseParam[1]));
		});
		return useCases;
	}
}
