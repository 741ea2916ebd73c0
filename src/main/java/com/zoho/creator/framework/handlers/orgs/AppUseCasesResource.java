/*
 * Handles a create request that turns an app description, optional images and an optional uploaded
 * PDF or text file into suggested app use cases, or checks one custom use case against the
 * description. The single create method reads the request JSON, extracts any file text, checks the
 * plan and the active AI service configuration, then calls AIAppBuilderService. Its results go
 * back as a JSON resource. Failures are mapped to ICRESTException objects with custom error codes.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ai.AIAppBuilderService;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.AIConstants;
import com.zoho.creator.ai.AIServiceUtil;
import com.zoho.creator.ai.bean.AppImage;
import com.zoho.creator.ai.bean.AppUseCase;
import com.zoho.creator.ai.bean.UseCase;
import com.zoho.creator.ai.exception.AIException;
import com.zoho.creator.ai.exception.GenerativeLLMException;
import com.zoho.creator.ai.meta.AIServiceAccountProperty;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;
import com.zoho.llm_interface.exception.LLMResponseParseException;
import com.zoho.llm_interface.response_parser.Pair;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * REST handler whose only entry point is create; it keeps no per-request state in fields.
 */
public class AppUseCasesResource extends ICRESTResourceHandler {

    private static final Logger LOGGER = Logger.getLogger(AppUseCasesResource.class.getName());
    private static final String LIMIT = "limit";
    private static final String OLD_USE_CASES = "old_use_cases";
    /**
     * Used when the request JSON has no "limit" key at all.
     */
    private static final Integer DEFAULT_LIMIT = 5;
    private static final String CUSTOM_USE_CASE = "custom_use_case";
    private static final String IS_RELEVANT_USE_CASE = "is_relevant_use_case";

    public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
        try {
            JSONObject appUseCaseDetails = resourceObject.toJSONObject();
            String appDescription = appUseCaseDetails.optString("app_description");
            String language = appUseCaseDetails.optString("language", "en");
            String oldUseCaseString = appUseCaseDetails.optString(OLD_USE_CASES);
            String imagesString = appUseCaseDetails.optString("app_images");
            UploadedFileItem uploadedFileItem = (UploadedFileItem) appUseCaseDetails.opt("upload_file");
            // A present but non-numeric limit makes getInt throw a JSONException, which the final
            // catch turns into a general error.
            Integer limit = appUseCaseDetails.opt(LIMIT) == null ? DEFAULT_LIMIT : appUseCaseDetails.getInt(LIMIT);
            String customUseCaseInput = appUseCaseDetails.optString(CUSTOM_USE_CASE);
            String fileContent = null;
            JSONArray images = null;
            JSONArray oldUseCasesArray = new JSONArray();
            // An empty upload (size 0) is ignored, as if no file were sent.
            if (uploadedFileItem != null && uploadedFileItem.getFileSize() > 0) {
                File uploadedFile = uploadedFileItem.getUploadedFile();
                if (uploadedFile.exists() || uploadedFile.canRead()) {

                    // The type is taken from the detected content type of the upload, so the
                    // file's contents decide which reader is used.
                    if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.PDF.getContentType().equals(uploadedFileItem.getDetectedContentType())) {
                        // try-with-resources closes the PDF document even if text extraction
                        // fails.
                        try (PDDocument document = Loader.loadPDF(uploadedFileItem.getUploadedFile())) {
                            PDFTextStripper stripper = new PDFTextStripper();
                            fileContent = stripper.getText(document);
                        }
                    } else if (AIConstants.GEN_AI_SUPPORTED_FILE_FORMAT.TEXT.getContentType().equals(uploadedFileItem.getDetectedContentType())) {
                        // No charset is passed, so the text is read with the platform default
                        // encoding.
                        fileContent = FileUtils.readFileToString(uploadedFile);
                    } else {
                        AIServiceUtil.throwGenerativeLLMException("Uploaded File is not supported.");
                    }
                }
            }
            // A non-blank images string must parse as a JSON array; otherwise the JSONException
            // ends in the generic catch.
            if (StringUtils.isNotBlank(imagesString) && imagesString != null) {
                images = new JSONArray(imagesString);
            }
            if (StringUtils.isNotBlank(oldUseCaseString)) {
                oldUseCasesArray = new JSONArray(oldUseCaseString);
            }
            // At least one of description, images or file text must carry content; a request with
            // only old_use_cases or custom_use_case reaches the "Input is Empty." branch.
            if (StringUtils.isNotBlank(appDescription) || (images != null && images.length() > 0) || StringUtils.isNotBlank(fileContent)) {

                if (!AIServiceUtil.isFreePlan()) {
                    // Runs before the active configuration is read, so the configuration lookup
                    // below sees an integration that checkAndCreateZohoLLMIntegration has already
                    // set up.
                    AIServiceUtil.checkAndCreateZohoLLMIntegration();
                    JSONObject activeAIConfig = AIConnectionUtil.getActiveAIConfigurations();
                    Integer activeAIServiceId = activeAIConfig.optInt("activeAIService");
                    // The request goes on only if the service is ZIA, or a BYOK service that has a
                    // token, and the service's feature bitmask contains every CREATE_APP bit; for
                    // example a mask of 6 and flag 4 give 6 & 4 = 4 and pass, while a mask of 3
                    // gives 0 and fails.
                    if (!((activeAIConfig.optBoolean("hasToken") && AIServiceUtil.isBYOKService(activeAIServiceId)) || (AIService.ZIA.getServiceId().equals(activeAIServiceId)))
                            || ((AIConnectionUtil.getFeaturePropertyForService(activeAIServiceId) & AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue()) != AIServiceAccountProperty.PROPERTY.CREATE_APP.getNumValue())) {
                        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
                        // Code 925 is used when there is no token and the service is BYOK or the
                        // data centre lacks Zia LLM support; every other failure of the check
                        // above gets 926.
                        if (!activeAIConfig.optBoolean("hasToken") && (AIServiceUtil.isBYOKService(activeAIServiceId) || !AIServiceUtil.isZiaLLMSupportedDC())) {
                            icrestException.setCustomErrorCode("925");
                            icrestException.setCustomErrorMessage("Zia feature not configured.");
                            throw icrestException;
                        } else {
                            icrestException.setCustomErrorCode("926");
                            icrestException.setCustomErrorMessage("Zia feature not enabled.");
                            throw icrestException;
                        }
                    }

                    JSONObject resultJSON = new JSONObject();
                    // A non-blank custom use case switches to validation only, so old use cases,
                    // images, file text and limit are not sent to the service on this path.
                    if (customUseCaseInput != null && !customUseCaseInput.isBlank()) {
                        // The request's language code is turned into the value the service expects
                        // through the translation language map.
                        UseCase customUseCase = AIAppBuilderService.getInstance().validateCustomUseCase(appDescription, customUseCaseInput, (String) TranslationUtil.getLanguageMap().get(language));
                        resultJSON.put(CUSTOM_USE_CASE, UseCase.convertUseCaseToJSONObject(customUseCase));
                        resultJSON.put(IS_RELEVANT_USE_CASE, customUseCase.isRelevantUseCase());
                    } else {
                        // Generation gets the earlier use cases, images, file text, limit, the
                        // advanced-model data centre flag and the mapped language. It returns app
                        // details on the left and the use cases on the right.
                        Pair<JSONObject, AppUseCase> appUseCases = AIAppBuilderService.getInstance().generateAppUseCases(appDescription, UseCase.convertJSONArrayToUseCaseList(oldUseCasesArray), AppImage.fromJSONArray(images), fileContent, limit, AIServiceUtil.isAdvancedZohoLLMSupportedDC(), (String) TranslationUtil.getLanguageMap().get(language));
                        JSONObject appDetails = appUseCases.getLeft();
                        AppUseCase appUseCase = appUseCases.getRight();
                        if (appDetails != null) {
                            // isNull is true both for a missing key and for a JSON null, so either
                            // leaves app_name out of the result.
                            if (!appDetails.isNull("app_name")) {
                                // Replace characters not allowed in app names and cap the length at 50
                                String appName = appDetails.getString("app_name").replaceAll("[^\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*\\@/\\\\!\\.:\\|~&]", " ");
                                // For example, a 63-character cleaned name keeps only its first 50
                                // characters.
                                if (appName.length() > 50) {
                                    appName = appName.substring(0, 50);
                                }
                                resultJSON.put("app_name", appName);
                            }
                            // The language is echoed back only when the model reports one; a code
                            // missing from the language map falls back to "en".
                            if (appDetails.has("lang_code")) {
                                if (TranslationUtil.getLanguageMap().containsKey(appDetails.optString("lang_code"))) {
                                    resultJSON.put("language", appDetails.getString("lang_code"));
                                    LOGGER.log(Level.SEVERE, "APP_DESCRIPTION_LANGUAGE : {0}", TranslationUtil.getLanguageMap().get(appDetails.getString("lang_code")));
                                } else {
                                    resultJSON.put("language", "en");
                                    LOGGER.log(Level.SEVERE, "UNSUPPORTED_APP_DESCRIPTION_LANGUAGE : {0}", appDetails.optString("lang_code"));
                                }
                            }
                        }
                        // Always set on the generation path, even when appDetails is null.
                        resultJSON.put("use_cases", UseCase.convertUseCaseListToJSONArray(appUseCase.getUseCases()));
                    }
                    // The result JSON is wrapped as the resource object of a write response bound
                    // to the request URI.
                    DefaultResourceObject defaultResourceObject = new DefaultResourceObject(resultJSON);
                    WriteResourceObject writeResObj = new WriteResourceObject(uri);
                    writeResObj.setResourceObject(defaultResourceObject);
                    return writeResObj;
                } else {
                    // Free-plan accounts reach this branch once the input check has passed.
                    AIServiceUtil.throwGenerativeLLMException("Zia + LLM integrated feature is not supported for the current plan.");
                }
            } else {
                AIServiceUtil.throwGenerativeLLMException("Input is Empty.");
            }
        } catch (AIException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
            ICRESTException aiExcep = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
            if (StringUtils.isNotBlank(e.getSubErrorCode())) {
                aiExcep.addCustomData("sub_error_code", e.getSubErrorCode());
            }
            aiExcep.setCustomErrorCode("924");
            aiExcep.setCustomErrorMessage(e.getMessage());
            throw aiExcep;
        } catch (ICRESTException e) {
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
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error Occured", ex);
            throw new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        }
        // Reached only if a throwGenerativeLLMException call returns normally; it sends an empty
        // write response for the URI.
        return new WriteResourceObject(uri);
    }
}
