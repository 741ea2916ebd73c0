/*
 * Reads an image or PDF for an agent tool call and returns its content, or an LLM answer about it.
 * execute dispatches on the "source" argument. For user_upload, a filename is looked up in the
 * scoped file_map and the file is downloaded by key from the temp-upload store. For record_field,
 * the form, field and record are resolved, the caller's access to that field and record is checked
 * through the reports they can open, and the stored path or paths are fetched through
 * CreatorFileAPI. Both paths wrap the download in a FileSource lambda so an image can be fetched
 * again after its first stream is consumed, and each handler closes the stream it opened.
 */
package com.zoho.creator.cortex.tool.javatools;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.cortex.tool.core.ToolResponse;
import com.zoho.cortex.tool.javatools.JavaTool;
import com.zoho.creator.agent.AgentUtil;
import com.zoho.creator.agent.QueryProcessor;
import com.zoho.creator.ai.AIConnectionUtil;
import com.zoho.creator.ai.LLMQueryService;
import com.zoho.creator.ai.agent.util.FieldNameMapper;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.authz.internal.helper.AppUserHelperImpl;
import com.zoho.creator.authz.user.AppUser;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filehandler.ImageHandler;
import com.zoho.creator.zcfilehandler.wrapper.ImageWrapper;
import com.zoho.creator.iengine.constants.aiservice.AIService;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAppResource;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.stratus.StratusApi;
import com.zoho.creator.stratus.StratusObject;
import com.zoho.creator.zcapi.util.ApiUtil;
import com.zoho.llm_interface.LLMRequest;
import com.zoho.llm_interface.LLMResponse;
import com.zoho.llm_interface.QueryMode;
import com.zoho.llm_interface.bean.AppImage;
import com.zoho.llm_interface.bean.Chat;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no per-call instance state; everything a call needs comes from its args and the scoped
 * variables.
 */
public class ReadFileContentTool extends JavaTool {

	private static final Logger LOGGER = Logger.getLogger(ReadFileContentTool.class.getName());
	
	/**
	 * Both getFileExtension and isImageFile lower-case their input, so "PNG" and "png" both match.
	 */
	private static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
			"jpg", "jpeg", "png", "gif", "bmp", "webp", "tiff", "tif"
	));
	
	private static final String PDF_EXTENSION = "pdf";
	/**
	 * Extracted PDF text longer than this is cut before it is returned or placed in a prompt, e.g.
	 * 60,000 characters become the first 50,000 plus a truncation marker.
	 */
	private static final int MAX_PDF_CHARS = 50000;
	/**
	 * With 13 stored paths, only indexes 0 to 9 are processed and the rest are ignored.
	 */
	private static final int MAX_MULTI_FILE_COUNT = 10;

	@Override
	public ToolResponse execute(JSONObject args) {
		try {
			ScopedVariableStore scopedVars = getScopedVariables();
			String appLinkName = (String) scopedVars.get("app_link_name");
			FieldNameMapper fieldNameMapper = (FieldNameMapper) scopedVars.get("field_name_mapper");
			// Maps uploaded filenames to storage keys; it may be null when nothing was attached,
			// and handleAttachmentSource checks for that.
			JSONObject fileMap = (JSONObject) scopedVars.get("file_map");

			// Lower-cased so "User_Upload" selects the same branch as "user_upload".
			String source = args.optString("source", "").toLowerCase();

			if ("user_upload".equals(source)) {
				return handleAttachmentSource(args, fileMap, scopedVars);
			} else if ("record_field".equals(source)) {
				return handleRecordSource(args, appLinkName, fieldNameMapper, scopedVars);
			} else {
				return ToolResponse.failure("ReadFileContentTool", "source must be 'user_upload' or 'record_field'.");
			}

		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error in ReadFileContentTool: " + e.getMessage(), e);
			return ToolResponse.failure("ReadFileContentTool", "Error reading file: " + e.getMessage());
		}
	}

	@Override
	public boolean validateArgs(JSONObject args) {
		// Only checks that source is present and non-empty; its allowed values and the per-source
		// arguments are checked in execute and the handlers.
		return args.has("source") && !args.optString("source", "").isEmpty();
	}

	private ToolResponse handleAttachmentSource(JSONObject args, JSONObject fileMap, 
			ScopedVariableStore scopedVars) throws Exception {
		
		if (!args.has("filename") || args.isNull("filename")) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Missing required argument: filename for attachment source.");
		}

		String filename = args.getString("filename");
		String query = args.optString("query", null);

		// The type check comes before the file_map checks, so an unsupported extension fails even
		// when nothing is attached.
		String extension = getFileExtension(filename);
		if (!isImageFile(extension) && !PDF_EXTENSION.equalsIgnoreCase(extension)) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Unsupported file type. Supported: images (jpg, png, gif, etc.) and PDF.");
		}

		if (fileMap == null || fileMap.length() == 0) {
			return ToolResponse.failure("ReadFileContentTool", 
					"No file attachments available. Please attach a file first.");
		}

		if (!fileMap.has(filename)) {
			return ToolResponse.failure("ReadFileContentTool", 
					"File '" + filename + "' not found. Available: " + getAvailableFilenames(fileMap));
		}

		// The lookup needs an exact match on the filename as stored in file_map.
		String stratusKey = fileMap.getString(filename);
		// The lambda is passed down so processImage can open a fresh stream if the compression
		// check consumes the first one.
		FileSource fileSource = () -> downloadFromStratus(stratusKey);
		InputStream fileStream = fileSource.download();

		// downloadFromStratus returns null instead of throwing when the download fails.
		if (fileStream == null) {
			return ToolResponse.failure("ReadFileContentTool", "Failed to download file.");
		}

		try {
			return processFile(filename, extension, fileStream, query, fileSource, scopedVars);
		} finally {
			// Runs on normal return and on exceptions; a stream re-downloaded inside processImage
			// is closed there by its own try-with-resources.
			closeStream(fileStream);
		}
	}

	private ToolResponse handleRecordSource(JSONObject args, String appLinkName, 
			FieldNameMapper fieldNameMapper, ScopedVariableStore scopedVars) throws Exception {
		
		// Gathers every missing name into one message, e.g. "form_link_name, record_id".
		List<String> missing = new ArrayList<>();
		if (!args.has("form_link_name")) missing.add("form_link_name");
		if (!args.has("field_link_name")) missing.add("field_link_name");
		if (!args.has("record_id")) missing.add("record_id");

		if (!missing.isEmpty()) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Missing required arguments for record source: " + String.join(", ", missing));
		}

		if (appLinkName == null || appLinkName.trim().isEmpty()) {
			return ToolResponse.failure("ReadFileContentTool", "Application context not available.");
		}

		String formLinkName = args.getString("form_link_name");
		String fieldLinkName = args.getString("field_link_name");
		String recordIdStr = args.getString("record_id");
		String query = args.optString("query", null);

		// The field name is mapped using the already-mapped form name, so the form must be
		// translated first; an IllegalArgumentException from the mapper becomes the failure
		// message.
		if (fieldNameMapper != null) {
			try {
				formLinkName = fieldNameMapper.getModuleLinkName(formLinkName);
				fieldLinkName = fieldNameMapper.getLinkName(formLinkName, fieldLinkName);
			} catch (IllegalArgumentException e) {
				return ToolResponse.failure("ReadFileContentTool", e.getMessage());
			}
		}

		Long recordId;
		try {
			// A value such as "abc" fails here, before any metadata or record lookup.
			recordId = Long.parseLong(recordIdStr);
		} catch (NumberFormatException e) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Invalid record_id: must be a numeric value.");
		}

		ZCApplication zcApplication = MetaManagerBeanImpl.getInstance().getApplication(appLinkName);
		ZCForm form = zcApplication.getForm(formLinkName);
		if (form == null) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Form '" + formLinkName + "' not found.");
		}

		ZCFormField formField = form.getFormField(fieldLinkName);
		if (formField == null) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Field '" + fieldLinkName + "' not found in form '" + formLinkName + "'.");
		}

		// Compared by integer code against the same code sets used by isFileFieldInt and
		// isMultiFileField.
		int componentType = formField.getComponentType().getIntValue();
		if (!isFileFieldInt(componentType)) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Field '" + fieldLinkName + "' is not a file or image field.");
		}

		// A null result means access is allowed; the file path is read only after this passes.
		ToolResponse permissionError = checkFieldAccessPermission(zcApplication, form, formField, recordId);
		if (permissionError != null) {
			return permissionError;
		}

		// An empty or blank stored value is treated as a field holding no file.
		String filePath = getFilePathFromRecord(form, formField, recordId);
		if (filePath == null || filePath.trim().isEmpty()) {
			return ToolResponse.failure("ReadFileContentTool", 
					"No file found in the specified record field.");
		}

		// The multi-file codes are a subset of the file-field codes accepted above, so only
		// already-validated fields reach this branch.
		boolean isMultiFile = isMultiFileField(componentType);

		if (isMultiFile) {
			return handleMultiFileField(filePath, formField, query, scopedVars);
		}

		return processSingleRecordFile(filePath, formField, query, scopedVars);
	}

	/**
	 * Returns null when access is allowed and a failure response otherwise. First it keeps the
	 * reports on this form that the user may open and that show the field, matched by label name
	 * or "*", with profile permissions skipped for app maintainers. Then it allows access if the
	 * record passes at least one kept report's base criteria. An error in one report only skips
	 * that report, while any other error yields a failure.
	 */
	private ToolResponse checkFieldAccessPermission(ZCApplication zcApplication, ZCForm form, 
			ZCFormField formField, Long recordId) {
		
		try {
			ZCAppResource appResource = zcApplication.getResource();
			Long userId = ZCAccountUsers.getInstance().getUserIdFromZuid(CreatorIAMUtil.getCurrentZuid());
			boolean isAppMaintainer = AppUserHelperImpl.getInstance()
					.isAppMaintainer(zcApplication.getApplicationId(), userId, AppUser.APP_MAINTAINER);
			// For maintainers the profile stays null and is never read, because the check in the
			// loop short-circuits on isAppMaintainer.
			Long profileId = isAppMaintainer ? null : appResource.getProfileId(userId);

			List<ZCView> candidateViews = new ArrayList<>();
			List<Long> viewList = form.getViewIdsList();

			for (Long viewId : viewList) {
				if (!isAppMaintainer && !appResource.getProfilePermissions(profileId).hasModulePermissions(viewId)) {
					continue;
				}

				try {
					ZCView view = zcApplication.getView(viewId);
					Map<String, Set<String>> availableFormFieldsMap = extractFormFieldsFromView(view);
					String formLinkName = form.getLinkName();
					
					if (availableFormFieldsMap.containsKey(formLinkName)) {
						Set<String> availableFields = availableFormFieldsMap.get(formLinkName);
						// Fields are matched by label name, not link name; a "*" entry counts as
						// every field of the form.
						if (availableFields.contains(formField.getLabelName()) || availableFields.contains("*")) {
							candidateViews.add(view);
						}
					}
				} catch (Exception e) {
					LOGGER.log(Level.FINE, "Error checking view {0}: {1}", new Object[]{viewId, e.getMessage()});
				}
			}

			if (candidateViews.isEmpty()) {
				return ToolResponse.failure("ReadFileContentTool", 
						"You don't have permission to access this field. The field is not available in any report you have access to.");
			}

			// Selects the single record by its record link id; the DataObject is loaded once and
			// reused when testing each report.
			Criteria recCriteria = ZCCriteria.get(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recordId, 0);
			DataObject recordDo = CommonUtil.getRecordDataObject(form, recCriteria, null);

			for (ZCView view : candidateViews) {
				try {
					Criteria reportCriteria = ViewUtil.getBaseCriteria(zcApplication, view);
					// A report with no base criteria shows every record, so it grants access at
					// once.
					if (reportCriteria == null) {
						return null;
					}
					// The record criteria are combined with the report's criteria; any returned
					// row means the record is visible through this report.
					Iterator rows = recordDo.getRows(form.getTableName(), recCriteria.and(reportCriteria));
					if (rows.hasNext()) {
						return null;
					}
				} catch (Exception e) {
					LOGGER.log(Level.FINE, "Error checking view criteria for view {0}: {1}", 
							new Object[]{view.getViewLinkName(), e.getMessage()});
				}
			}

			return ToolResponse.failure("ReadFileContentTool", 
					"You don't have permission to access this record. The record is not available in any report you have access to with this field.");

		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error checking permissions: " + e.getMessage(), e);
			return ToolResponse.failure("ReadFileContentTool", 
					"Failed to verify permissions: " + e.getMessage());
		}
	}
	
	/**
	 * On error, an empty map is returned, so that report offers no fields and is skipped by the
	 * caller instead of failing the whole check.
	 */
	private Map<String, Set<String>> extractFormFieldsFromView(ZCView view) {
		try {
			return QueryProcessor.extractFormFieldsFromView(view);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error extracting fields from view: " + e.getMessage());
			return new HashMap<>();
		}
	}

	/**
	 * Selects only the file field from the record whose "ID" field equals recordId, and returns
	 * the first record's value as a string. It returns null when no record is found, the Optional
	 * is empty or the value is null.
	 */
	private String getFilePathFromRecord(ZCForm form, ZCFormField formField, Long recordId) throws Exception {
		RecordQuery readQuery = RecordQuery.getInstance(form.getFormId());
		readQuery.addSelectField(FormFieldSet.getInstance(new Long[]{formField.getFormComponentId()}));
		readQuery.setCriteria(new FieldCriteria(
			FormField.getInstance(form.getFormField("ID").getFormComponentId()), 
			recordId, 
			BasicFieldOperator.EQUAL));
		RecordSet recordSet = QueryManager.getInstance().getRecordSet(readQuery);
		Iterator<Optional<Record>> recordIterator = recordSet.getRecords();
		if (recordIterator.hasNext()) {
			Optional<Record> optRecord = recordIterator.next();
			if (optRecord.isPresent()) {
				Record record = optRecord.get();
				Object value = record.getValue(formField.getFormComponentId());	
				if (value != null) {
					return value.toString();
				}
			}
		}
		return null;
	}

	private ToolResponse handleMultiFileField(String filePathValue, ZCFormField formField, 
			String query, ScopedVariableStore scopedVars) throws Exception {
		
		List<String> filePaths = parseMultiFileValue(filePathValue);
		
		if (filePaths.isEmpty()) {
			return ToolResponse.failure("ReadFileContentTool", 
					"No files found in the multi-file field.");
		}

		// Keeps a subList view of the first MAX_MULTI_FILE_COUNT paths.
		if (filePaths.size() > MAX_MULTI_FILE_COUNT) {
			LOGGER.log(Level.INFO, "Limiting multi-file processing from {0} to {1} files", 
					new Object[]{filePaths.size(), MAX_MULTI_FILE_COUNT});
			filePaths = filePaths.subList(0, MAX_MULTI_FILE_COUNT);
		}

		JSONArray results = new JSONArray();
		int successCount = 0;
		int failCount = 0;

		// Each file is handled on its own. Failure responses and thrown exceptions are recorded
		// per entry and counted, and the loop goes on; response entries carry "content" while
		// exception entries carry "message".
		for (int i = 0; i < filePaths.size(); i++) {
			String filePath = filePaths.get(i);
			try {
				ToolResponse fileResult = processSingleRecordFile(filePath, formField, query, scopedVars);
				
				JSONObject resultObj = new JSONObject();
				resultObj.put("file_index", i);
				resultObj.put("file_path", filePath);
				resultObj.put("success", fileResult.isSuccess());
				resultObj.put("content", fileResult.getLlmFeedback());
				
				results.put(resultObj);
				
				if (fileResult.isSuccess()) {
					successCount++;
				} else {
					failCount++;
				}
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Error processing file at index " + i + ": " + e.getMessage());
				JSONObject errorResult = new JSONObject();
				errorResult.put("file_index", i);
				errorResult.put("file_path", filePath);
				errorResult.put("success", false);
				errorResult.put("message", e.getMessage());
				results.put(errorResult);
				failCount++;
			}
		}

		JSONObject response = new JSONObject();
		// E.g. 3 files with 2 successes and 1 failure give "partial_success"; no failures give
		// "success"; no successes give "error".
		response.put("status", failCount == 0 ? "success" : (successCount > 0 ? "partial_success" : "error"));
		response.put("total_files", filePaths.size());
		response.put("success_count", successCount);
		response.put("fail_count", failCount);
		response.put("results", results);

		String feedback = "Processed " + filePaths.size() + " files: " + successCount + " succeeded, " + failCount + " failed.";
		
		// With zero successes only the summary text is returned, and the per-file results JSON is
		// not attached.
		if (successCount > 0) {
			return ToolResponse.success("ReadFileContentTool", feedback, response.toString());
		} else {
			return ToolResponse.failure("ReadFileContentTool", feedback);
		}
	}

	/**
	 * Accepts a JSON array of strings, or of objects with "file_path" (preferred) or "path";
	 * objects with neither and other item types are skipped. Any other value is split on commas,
	 * e.g. "a.png, ,b.pdf" gives ["a.png", "b.pdf"].
	 */
	private List<String> parseMultiFileValue(String value) {
		List<String> filePaths = new ArrayList<>();
		
		if (value == null || value.trim().isEmpty()) {
			return filePaths;
		}
		
		try {
			if (value.trim().startsWith("[")) {
				JSONArray jsonArray = new JSONArray(value);
				for (int i = 0; i < jsonArray.length(); i++) {
					Object item = jsonArray.get(i);
					if (item instanceof String) {
						filePaths.add((String) item);
					} else if (item instanceof JSONObject) {
						JSONObject fileObj = (JSONObject) item;
						if (fileObj.has("file_path")) {
							filePaths.add(fileObj.getString("file_path"));
						} else if (fileObj.has("path")) {
							filePaths.add(fileObj.getString("path"));
						}
					}
				}
				// If parsing throws, the empty catch below lets control fall through to the comma
				// split.
				return filePaths;
			}
		} catch (Exception e) {
		}
		
		String[] parts = value.split(",");
		for (String part : parts) {
			String trimmed = part.trim();
			if (!trimmed.isEmpty()) {
				filePaths.add(trimmed);
			}
		}
		
		return filePaths;
	}

	private ToolResponse processSingleRecordFile(String filePath, ZCFormField formField, 
			String query, ScopedVariableStore scopedVars) throws Exception {
		
		// ApiUtil turns the stored value into the actual file path for this field, and a leading
		// slash is then ensured.
		String cleanPath = ApiUtil.getActualFilePath(filePath, formField);
		if (!cleanPath.startsWith("/")) {
			cleanPath = "/" + cleanPath;
		}

		// extractFilename drops directories and a numeric prefix, and the extension is taken from
		// what remains.
		String filename = extractFilename(cleanPath);
		String extension = getFileExtension(filename);

		if (!isImageFile(extension) && !PDF_EXTENSION.equalsIgnoreCase(extension)) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Unsupported file type: " + extension + ". Supported: images and PDF.");
		}

		// A new variable is needed because the lambda can capture only an effectively final
		// variable, and cleanPath is reassigned above.
		String finalCleanPath = cleanPath;
		FileSource fileSource = () -> CreatorFileAPI.getInstance().getFile(finalCleanPath);
		InputStream fileStream = fileSource.download();

		if (fileStream == null) {
			return ToolResponse.failure("ReadFileContentTool", "Failed to download file: " + filename);
		}

		try {
			return processFile(filename, extension, fileStream, query, fileSource, scopedVars);
		} finally {
			closeStream(fileStream);
		}
	}

	/**
	 * Both callers have already rejected other extensions, so the final failure is only a
	 * fallback.
	 */
	private ToolResponse processFile(String filename, String extension, InputStream fileStream, 
			String query, FileSource fileSource, ScopedVariableStore scopedVars) throws Exception {
		
		if (isImageFile(extension)) {
			return processImage(filename, fileStream, query, fileSource, scopedVars);
		} else if (PDF_EXTENSION.equalsIgnoreCase(extension)) {
			return processPDF(filename, fileStream, query, scopedVars);
		}

		return ToolResponse.failure("ReadFileContentTool", "Unsupported file type.");
	}

	/**
	 * The stream goes first to tryCompressImage; if no compressed bytes come back, the original is
	 * downloaded again through fileSource, because the wrapper may have read the first stream. The
	 * bytes are sent as a data URL with the prompt in vision mode. A blank query falls back to a
	 * generic extraction prompt, and the model's reply becomes both the feedback and
	 * extracted_content.
	 */
	private ToolResponse processImage(String filename, InputStream fileStream, String query, 
			FileSource fileSource, ScopedVariableStore scopedVars) throws Exception {
		
		byte[] imageBytes = null;
		BufferedInputStream bis = new BufferedInputStream(fileStream);
		
		// Try to compress image if possible
		imageBytes = tryCompressImage(bis, filename);
		
		// If compression failed or not applicable, re-download original (bis may be consumed)
		if (imageBytes == null) {
			LOGGER.log(Level.INFO, "Image does not need compression or compression failed, re-downloading original: {0}", filename);
			try (InputStream redownloaded = fileSource.download()) {
				if (redownloaded == null) {
					return ToolResponse.failure("ReadFileContentTool", "Failed to re-download file for processing.");
				}
				imageBytes = redownloaded.readAllBytes();
			}
		}

		AppImage appImage = createAppImage(imageBytes, filename);
		String extension = getFileExtension(filename);
		String mimeType = getMimeType(extension);

		// The model comes from the integer activeAIService in the active AI configuration, the
		// same lookup answerPDFQuery uses.
		JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
		AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
		LLMRequest llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));
		Chat chat = Chat.getInstance(llmRequest);
		chat.setQueryMode(QueryMode.VISION);

		String prompt = (query != null && !query.trim().isEmpty()) 
				? query 
				: "Extract all text and information from this image";

		chat.addMessage(Chat.ROLE.USER, prompt, Chat.TYPE.TEXT);
		chat.addMessage(Chat.ROLE.USER, appImage.getBase64(), Chat.TYPE.IMAGE_BASE64);

		LLMResponse response = llmRequest.send(chat);
		String content = response.getContent();

		JSONObject result = new JSONObject();
		result.put("success", true);
		result.put("filename", filename);
		result.put("file_type", "image");
		result.put("extracted_content", content);

		return ToolResponse.success("ReadFileContentTool", content, result.toString());
	}

	/**
	 * Returns compressed bytes, or null when the image is not compressible, when no
	 * "modified_path" is returned, or on any exception. The compressed copy is read and then
	 * deleted, along with the path prefix before its first underscore, e.g. "/tmp/x_abc.jpg" also
	 * removes "/tmp/x"; cleanup errors are only logged and the bytes are still returned.
	 */
	private byte[] tryCompressImage(BufferedInputStream bis, String filename) {
		try {
			ImageWrapper imageWrapper = new ImageWrapper(bis);
			imageWrapper.setFileName(filename);
			
			if (!ImageHandler.isImageCompressible(imageWrapper, 2560)) {
				LOGGER.log(Level.INFO, "Image does not need compression: {0}", filename);
				return null;
			}
			
			JSONObject compressionResult = ImageHandler.getCompressedImage(imageWrapper);
			if (compressionResult != null && compressionResult.has("modified_path")) {
				String compressedFilePath = compressionResult.getString("modified_path");
				LOGGER.log(Level.INFO, "Image compressed, reading from: {0}", compressedFilePath);
				
				try (InputStream compressedStream = CreatorFileAPI.getInstance().getFile(compressedFilePath)) {
					byte[] compressedBytes = compressedStream.readAllBytes();
					
					try {
						CreatorFileAPI.getInstance().deleteFile(compressedFilePath);
						String basePath = compressedFilePath.split("_")[0];
						CreatorFileAPI.getInstance().deleteFile(basePath);
					} catch (Exception cleanupEx) {
						LOGGER.log(Level.WARNING, "Failed to cleanup temp files: " + cleanupEx.getMessage());
					}
					
					return compressedBytes;
				}
			}
			
			LOGGER.log(Level.WARNING, "Compression did not produce valid result for: {0}", filename);
			return null;
			
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Error during image compression check: " + e.getMessage());
			return null;
		}
	}

	/**
	 * E.g. "photo.JPG" gives "data:image/jpeg;base64,..."; other extensions such as "tif" are used
	 * as they are.
	 */
	private AppImage createAppImage(byte[] imageBytes, String filename) {
		String base64Image = Base64.getEncoder().encodeToString(imageBytes);
		String extension = getFileExtension(filename).toLowerCase();
		if (extension.equals("jpg")) {
			extension = "jpeg";
		}
		String dataUrl = "data:image/" + extension + ";base64," + base64Image;
		return new AppImage("base64", null, dataUrl);
	}

	/**
	 * The whole stream is read into memory, because the bytes are parsed twice, once for text and
	 * once for the page count. When a query is given, the truncated text goes to answerPDFQuery
	 * and the page count is never computed.
	 */
	private ToolResponse processPDF(String filename, InputStream fileStream, String query, 
			ScopedVariableStore scopedVars) throws Exception {
		
		byte[] pdfBytes = fileStream.readAllBytes();
		String text = extractTextFromPdf(pdfBytes);

		if (text == null || text.trim().isEmpty()) {
			return ToolResponse.failure("ReadFileContentTool", 
					"Could not extract text from PDF. The PDF may be empty, scanned, or encrypted.");
		}

		if (text.length() > MAX_PDF_CHARS) {
			text = text.substring(0, MAX_PDF_CHARS) + "\n\n[Content truncated due to length...]";
		}

		if (query != null && !query.trim().isEmpty()) {
			return answerPDFQuery(filename, text, query);
		}

		int pageCount = countPdfPages(pdfBytes);
		
		JSONObject result = new JSONObject();
		result.put("success", true);
		result.put("filename", filename);
		result.put("file_type", "pdf");
		result.put("page_count", pageCount);
		result.put("extracted_content", text);

		String feedback = "PDF '" + filename + "' contains " + pageCount + " page(s). Text extracted successfully.";
		return ToolResponse.success("ReadFileContentTool", feedback, result.toString());
	}

	/**
	 * Pages are numbered from 1 and stripped one at a time, so an error on one page is only
	 * logged. Blank pages are skipped, and a separator with the real page number goes before every
	 * kept page except the first; e.g. text on pages 1 and 3 gives "t1\n\n--- Page 3 ---\n\nt3". A
	 * load failure propagates to execute.
	 */
	private String extractTextFromPdf(byte[] pdfBytes) throws Exception {
		StringBuilder textBuilder = new StringBuilder();
		
		try (PDDocument pdDocument = Loader.loadPDF(pdfBytes)) {
			int pageCount = pdDocument.getNumberOfPages();

			PDFTextStripper stripper = new PDFTextStripper();
			
			for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
				try {
					stripper.setStartPage(pageNum);
					stripper.setEndPage(pageNum);
					
					String pageText = stripper.getText(pdDocument);
					if (pageText != null && !pageText.trim().isEmpty()) {
						if (textBuilder.length() > 0) {
							textBuilder.append("\n\n--- Page ").append(pageNum).append(" ---\n\n");
						}
						textBuilder.append(pageText.trim());
					}
				} catch (Exception e) {
					LOGGER.log(Level.WARNING, "Error extracting text from page " + pageNum + ": " + e.getMessage());
				}
			}
		}

		return textBuilder.toString();
	}

	/**
	 * Returns 0 if the document cannot be loaded again.
	 */
	private int countPdfPages(byte[] pdfBytes) {
		try (PDDocument pdDocument = Loader.loadPDF(pdfBytes)) {
			return pdDocument.getNumberOfPages();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The filename and the already-truncated text go into the system message and the query into
	 * the user message; the model's answer is both the feedback and the "answer" field.
	 */
	private ToolResponse answerPDFQuery(String filename, String pdfText, String query) throws Exception {
		JSONObject aiServiceConfig = AIConnectionUtil.getActiveAIConfigurations();
		AIService activeAIService = AIService.getInstance(aiServiceConfig.optInt("activeAIService"));
		LLMRequest llmRequest = LLMQueryService.getInstance(AgentUtil.getModel(activeAIService));
		Chat chat = Chat.getInstance(llmRequest);
		chat.setQueryMode(QueryMode.CHAT);

		String systemPrompt = "You are analyzing the content of a PDF document named '" + filename + "'. " +
				"Answer the user's question based on the document content provided below.\n\n" +
				"DOCUMENT CONTENT:\n" + pdfText;

		chat.addMessage(Chat.ROLE.SYSTEM, systemPrompt);
		chat.addMessage(Chat.ROLE.USER, query, Chat.TYPE.TEXT);

		LLMResponse response = llmRequest.send(chat);
		String answer = response.getContent();

		JSONObject result = new JSONObject();
		result.put("success", true);
		result.put("filename", filename);
		result.put("file_type", "pdf");
		result.put("query", query);
		result.put("answer", answer);

		return ToolResponse.success("ReadFileContentTool", answer, result.toString());
	}

	/**
	 * E.g. "a.b.PDF" gives "pdf"; ".png" gives "" because a dot at index 0 is ignored; "file."
	 * gives "".
	 */
	private String getFileExtension(String filename) {
		if (filename == null || filename.isEmpty()) {
			return "";
		}
		int dotIndex = filename.lastIndexOf('.');
		if (dotIndex > 0 && dotIndex < filename.length() - 1) {
			return filename.substring(dotIndex + 1).toLowerCase();
		}
		return "";
	}

	/**
	 * The argument must be non-null; getFileExtension returns "" rather than null.
	 */
	private boolean isImageFile(String extension) {
		return IMAGE_EXTENSIONS.contains(extension.toLowerCase());
	}

	private boolean isFileField(ZCDBFormField.ComponentType componentType) {
		return componentType == ZCDBFormField.ComponentType.IMAGE 
				|| componentType == ZCDBFormField.ComponentType.MULTI_IMAGE
				|| componentType == ZCDBFormField.ComponentType.FILE_UPLOAD
				|| componentType == ZCDBFormField.ComponentType.MULTI_FILE_UPLOAD;
	}

	// Component type codes accepted as file or image fields
	private boolean isFileFieldInt(int componentType) {
		return componentType == 20
			|| componentType == 18
			|| componentType == 44
			|| componentType == 43;
	}

	// Component type codes whose value may hold several files
	private boolean isMultiFileField(int componentType) {
		return componentType == 44
			|| componentType == 43;
	}

	/**
	 * E.g. "/folder/1699_report.pdf" gives "report.pdf"; a non-numeric prefix is kept, so
	 * "/a/my_file.png" gives "my_file.png".
	 */
	private String extractFilename(String path) {
		if (path == null || path.isEmpty()) {
			return "";
		}
		
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		
		int lastSlash = path.lastIndexOf('/');
		if (lastSlash >= 0) {
			path = path.substring(lastSlash + 1);
		}
		
		int underscoreIndex = path.indexOf('_');
		if (underscoreIndex > 0) {
			String prefix = path.substring(0, underscoreIndex);
			if (prefix.matches("\\d+")) {
				path = path.substring(underscoreIndex + 1);
			}
		}
		
		return path;
	}

	private String getMimeType(String extension) {
		// Extensions not listed, such as "tiff", fall to the default and get "image/png".
		switch (extension.toLowerCase()) {
		case "jpg":
		case "jpeg":
			return "image/jpeg";
		case "png":
			return "image/png";
		case "gif":
			return "image/gif";
		case "webp":
			return "image/webp";
		case "bmp":
			return "image/bmp";
		default:
			return "image/png";
		}
	}

	/**
	 * Keys are joined with ", " in the JSONObject's key order, which org.json does not keep as
	 * insertion order.
	 */
	private String getAvailableFilenames(JSONObject fileMap) {
		StringBuilder sb = new StringBuilder();
		for (String key : fileMap.keySet()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append(key);
		}
		return sb.toString();
	}

	/**
	 * Fetches by key from the temp-upload object type; exceptions are logged and null is returned,
	 * so the caller reports "Failed to download file."
	 */
	private InputStream downloadFromStratus(String stratusKey) {
		try {
			StratusObject stratusObject = StratusObject.getInstance(StratusApi.Type.TEMPUPLOAD);
			stratusObject.setKey(stratusKey);
			return StratusApi.downloadObject(stratusObject);
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Failed to download from Stratus: " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Close errors are swallowed so they cannot replace the result being returned from the
	 * callers' finally blocks.
	 */
	private void closeStream(InputStream stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Each call to download opens a new stream that the caller must close; this lets processImage
	 * fetch an image a second time.
	 */
	@FunctionalInterface
	private interface FileSource {
		InputStream download() throws Exception;
	}
}
