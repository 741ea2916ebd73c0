/*
 * Runs an uploaded image or PDF through an OCR model and maps the values it tags onto the form
 * fields bound to that model. getOutput takes a one-entry map from the upload field to either a
 * stream or a string that is turned into a stream. It detects the MIME type and checks type, size
 * and usage before querying the model. It then always passes the tagged values, which may be null,
 * to processResult. processResult walks the upload field's dependent OCR fields for this model,
 * converts numbers and dates, optionally validates them, and keys the result by field label.
 */
package com.zoho.creator.live.util;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.ocr.OCRModel;
import com.zoho.creator.ml.consumer.ocr.OCRModelManager;
import com.zoho.creator.zcfilehandler.wrapper.FileWrapper;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.tika.Tika;

public class ZiaOCRModelService extends ZiaModelService {

	private static Logger logger = Logger.getLogger(ZiaOCRModelService.class.getName());

	public ZiaOCRModelService(Long modelId) {
		super(modelId);
	}

	/**
	 * True only for component types 20 and 18; getOutput rejects any other input field before
	 * reading its value.
	 */
	public static boolean isImgOrFileUploadFld(ZCFormField inputField) {
		return (inputField.getComponentType().getIntValue() == 20 || inputField.getComponentType().getIntValue() == 18);
	}

	private static FileWrapper getFileWrapper(BufferedInputStream inputStream) throws IOException {
		// Marks the start so the stream can be rewound after Tika reads leading bytes to detect
		// the type.
		inputStream.mark(0);
		FileWrapper file = new FileWrapper(inputStream);
		Tika tika = new Tika();
		file.setMimeType(tika.detect(file.getInputStream()));
		// Rewinds the wrapper's stream to the mark, so later reading starts again at the first
		// byte.
		file.getInputStream().reset();
		return file;
	}

	private static boolean isValidOCRFileType(Long ziaModelId, FileWrapper file) throws Exception {
		OCRModel ocrModel = OCRModelManager.getOCRModel(ziaModelId);
		// A MIME type with no slash makes the split below throw; getOutput's catch then leaves the
		// tagged values null.
		String fileMimeType = file.getMimeType().split("/")[0];
		String fileSubType = file.getMimeType().split("/")[1];
		// For "application/pdf" the subtype "pdf" matches, so the result is ocrModel.isPdf(). For
		// "image/png" the result is true only if "png" is in the extension list and the model is
		// not a PDF model.
		Boolean doesCustomModelMatch = fileSubType.equals("PDF".toLowerCase()) ? ocrModel.isPdf()
				: fileMimeType.equals("IMAGE".toLowerCase()) && DataModelConstants.ocrImageFileExtensionsList.contains(fileSubType) && !ocrModel.isPdf();
		Long fileSize = file.getFileSize();
		return fileSize <= 5_000_000 && doesCustomModelMatch;
	}

	private static boolean isValidInput(Map<ZCFormField, Object> inputObj) {
		String input = null;
		Object value = null;
		if (!Objects.isNull(inputObj) && !inputObj.isEmpty()) {
			// Only the first value is checked: any InputStream or non-empty String passes, while a
			// null or empty map, a null value or another type fails.
			value = inputObj.values().toArray()[0];
			input = value instanceof String ? (String) value : input;
		}
		return (value instanceof InputStream || (!Objects.isNull(input) && !input.isEmpty()));
	}

	private static boolean validateInput(ZCFormField field, Map<ZCFormField, Object> inputObj) {
		return (isImgOrFileUploadFld(field) && isValidInput(inputObj));
	}

	@Override
	public Map<String, Object> getOutput(Map<ZCFormField, Object> input) throws Exception {
		// Only the first key is used; an empty map throws here, before validation.
		ZCFormField inputField = (ZCFormField) input.keySet().toArray()[0];
		if (!validateInput(inputField, input)) {
			// Invalid input still goes through processResult, so every bound field gets its
			// default value.
			return processResult(inputField, null);
		}

		Object inputValue = input.values().toArray()[0];
		Map<String, Object> taggedValues = null;
		Boolean isInputStream = inputValue instanceof InputStream;
		if (isInputStream) {
			// The Throwable records a stack trace of the caller; processing continues normally.
			logger.log(Level.SEVERE, "InputStream passed ", new Throwable());
		}
		// Try-with-resources closes the buffered stream and, with it, a stream the caller passed
		// in.
		try (BufferedInputStream inputStream = new BufferedInputStream(isInputStream ? (InputStream) inputValue
				: AppScriptUtil.getInputStreamForZia((String) inputValue, inputField))) {
			if (Objects.isNull(inputStream)) {
				throw new RuntimeException("Invalide Input Stream");
			}
			FileWrapper file = getFileWrapper(inputStream);
			// The model is queried only when type, size and usage all pass; otherwise taggedValues
			// stays null.
			if (isValidOCRFileType(modelId, file)) {
				if (validateZiaUsage()) {
					taggedValues = OCRModelManager.queryModel(modelId, file);
				}
			}
		} catch (Exception e) {
			// Failures are logged and swallowed, so the caller gets the default-filled map instead
			// of an exception.
			logger.log(Level.INFO, "Exception while calculating OCR Model values for model " + modelId, e);
		}
		return processResult(inputField, taggedValues);
	}

	private boolean isTextField(ZCFormField field) {
		return field.getComponentType().getIntValue() == 1 || field.getComponentType().getIntValue() == 3 ? true : false;
	}

	private List<ZCFormFieldWrapper> getOCRFields(ZCFormField baseField) {
		List<ZCFormFieldWrapper> ocrFields = new ArrayList<ZCFormFieldWrapper>();
		// Keeps dependent fields marked as custom OCR whose model id equals this service's, in the
		// order returned.
		for (ZCFormField ziaField : baseField.getDependentZiaVerticalFields()) {
			ZCFormFieldWrapper fieldMeta = ZCFormFieldWrapper.getInstance(ziaField);
			if (fieldMeta.isCustomOCRField() && modelId.equals(fieldMeta.getZiaModelId())) {
				ocrFields.add(fieldMeta);
			}
		}
		return ocrFields;
	}

	private Map<String, Object> processResult(ZCFormField inputField, Map<String, Object> taggedValues) {
		Map<String, Object> resultMap = new HashMap<String, Object>();
		for (ZCFormFieldWrapper fieldMeta : getOCRFields(inputField)) {
			// Tagged values are keyed by the OCR field id as a string.
			Object value = taggedValues != null ? taggedValues.get(fieldMeta.getFormOCRFieldId().toString()) : null;
			ZCFormField field = fieldMeta.getFormField();
			if (value != null) {
				int fieldType = field.getComponentType().getIntValue();
				try {
					// Example: with decimal length 2, "12.3456" has a four-digit fraction, so the
					// root-locale format without grouping gives "12.35". With decimal length 0,
					// "12.9" becomes the long 12. Values without "." are left unchanged.
					if ((fieldType==5 || fieldType==6 || fieldType==7 || fieldType==19) && value.toString().contains(".")) {
						if (field.getDecimalLength()>0) {
							DecimalParser decimalParser = new DecimalParser(value.toString());
							if (decimalParser.getFractionPart().length()>field.getDecimalLength()) {
								NumberFormat nf = NumberFormat.getNumberInstance(Locale.ROOT);
								nf.setGroupingUsed(false);
								nf.setMaximumFractionDigits(field.getDecimalLength());
								value = nf.format(Double.valueOf(value.toString().trim()));
							}
						} else {
							value = Double.valueOf(value.toString().trim()).longValue();
						}
					} else if (fieldType == 10 && (value instanceof LocalDate)) {
						value = Date.valueOf((LocalDate) value);
					} 
				} catch (Exception e) {
					logger.log(Level.INFO, "OCR VALUE PARSING ERROR:{0} Model ID:{1} Field ID:{2} Tagged Value{3}", new Object[] { e.getMessage(), modelId, field.getFormComponentId(), value.toString() });
				}
				if (!isSkipValidation()) {
					try {
						// Dates are formatted with the application's date format before
						// validation; a validation failure drops the value.
						String valueStr = (value instanceof Date) ? new SimpleDateFormat(field.getForm().getApplicationMeta().getDateFormat()).format(value): value.toString();
						FormValidator.validateBasicField(field, valueStr);
					} catch (Exception e) {
						logger.log(Level.INFO, "OCR VALIDATION ERROR:{0} Model ID:{1} Field ID:{2} Tagged Value{3}", new Object[] { e.getMessage(), modelId, field.getFormComponentId(), value.toString() });
						value = null;
					}
				}
			}
			if (value == null) {
				// Text types 1 and 3 get an empty string, while other types get null.
				value = isTextField(fieldMeta.getFormField()) ? "" : null;
			}
			// Fields that share a label overwrite each other; the last one wins.
			resultMap.put(field.getLabelName(), value);
		}
		return resultMap;
	}
}
