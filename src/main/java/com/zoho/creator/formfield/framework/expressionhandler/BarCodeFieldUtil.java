/*
 * Obtains barcode images for form records, validates barcode values, builds generation URLs and
 * drives bulk generation and deletion. getBarcodeImage returns a map keyed by the constants below.
 * The image is the stored one when the record already has it; otherwise it is rendered by a
 * configured remote barcode service over HTTP or, without that service, in process through
 * BarCodeGenerator. isValidBarcodeValue is the shared gate, also called from BarCodeFieldHelper.
 * Bulk generation triggers field computation jobs per form and subform, and the deletion helpers
 * remove stored barcodes per field.
 */
package com.zoho.creator.formfield.framework.expressionhandler;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.conf.Configuration;
import com.zoho.creator.cehelper.CEEndPoint;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.form.metautil.ZCFormUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.form.schedules.FieldCalculationTask;
import com.zoho.creator.form.util.FormAndFieldCriteriaUtil;
import com.zoho.creator.formfield.framework.BarCodeGenerator;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.live.report.barcode.Barcode;
import com.zoho.creator.live.report.barcode.BarcodeGenerator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCBarcodeField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BarCodeFieldUtil {


	private static Logger logger = Logger.getLogger(BarCodeFieldUtil.class.getName());

	/**
	 * These are the keys and status values of the map returned by getBarcodeImage. The statuses
	 * use HTTP numbering, and NOT_SUPPORTED_DATA marks a value that fails isValidBarcodeValue.
	 */
	public static final String STATUS_CODE = "status_code";
	public static final int SUCCESS = 200;
	public static final int THROTTLE_ERROR = 429;
	public static final int GENERAL_ERROR = 500;
	public static final int NOT_SUPPORTED_DATA = 501;
	public static final String CONTENT_TYPE = "content_type";
	public static final String DATA_STREAM = "data_stream";
	public static final String FILE_NAME = "file_name";

	/**
	 * Returns 200 with the stored image when recordId is non-null and an image already exists,
	 * whatever value is. It returns 501 when value fails validation and 200 with a freshly
	 * rendered PNG stream otherwise. A non-200 remote reply or any exception gives 500. Only 200
	 * maps carry content type, stream and file name, so callers should read STATUS_CODE first.
	 */
	public static HashMap<String, Object> getBarcodeImage(String sharedByName, Long formCompId, Long recordId, String value) {

		HashMap<String, Object> res = new HashMap<String, Object>();

		try {
			ZCFormField fieldMeta = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompId);
			ZCForm formMeta = fieldMeta.getForm();
			Long formId = formMeta.getFormId();
			Long appId = formMeta.getApplicationMetaId();
			BarcodeStorageImpl barcodeStorage = new BarcodeStorageImpl(appId, formId, fieldMeta.getFormComponentId());

			// A null recordId skips storage entirely and always renders from value.
			if (!Objects.isNull(recordId) && barcodeStorage.isBarcodeGenerated(recordId)) {
				res.put(STATUS_CODE, SUCCESS);
				res.put(CONTENT_TYPE, "png");
				res.put(DATA_STREAM, barcodeStorage.getBarcode(recordId));
				res.put(FILE_NAME, barcodeStorage.getObjectFilePath(recordId));
				return res;
			} 

			ZCBarcodeField barcodeFieldMeta = (ZCBarcodeField) fieldMeta;

			// Validation runs only on the render path, so a stored image is returned even if value
			// would now fail.
			if (!isValidBarcodeValue(barcodeFieldMeta, value)) {
				res.put(STATUS_CODE, NOT_SUPPORTED_DATA);
				return res;
			} else {
				int barcodeType = barcodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType();
				// The remote service is used whenever its domain key is configured. The URL
				// carries the value base64url-encoded plus a signature.
				if (isBarcodeServerSetupPresent()) {
					String url = getBarcodeGenerationURL(barcodeType, sharedByName, value);
					HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
					httpClient.setProxy(false);
					HttpClientResponse resp = httpClient.execute();
					int statusCode = resp.getStatusCode();
					// Any non-200 remote status, including 429, is reported as GENERAL_ERROR; the
					// remote status itself is not kept.
					if (statusCode == SUCCESS) {
						res.put(STATUS_CODE, statusCode);
						res.put(CONTENT_TYPE, "png");
						res.put(DATA_STREAM, resp.getResponseStream());
						// The file name is prefixed with the current milliseconds, so repeated
						// renders of the same value usually get distinct names.
						res.put(FILE_NAME, System.currentTimeMillis() + "_" + barcodeStorage.getFileName(barcodeType));
					} else {
						res.put(STATUS_CODE, GENERAL_ERROR);
					}
				} else {
					res.put(STATUS_CODE, SUCCESS);
					res.put(CONTENT_TYPE, "png");
					res.put(DATA_STREAM, BarCodeGenerator.getBarcodeImageStream(barcodeType, value));
					res.put(FILE_NAME,  System.currentTimeMillis() + "_" + barcodeStorage.getFileName(barcodeType));
				}
			}

		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception while getting barcode is - ", ex);
			res.put(STATUS_CODE, GENERAL_ERROR);
		}
		return res;
	}

	/**
	 * A QR value must first fit the maximum length for the field's result data type. Every type,
	 * QR included, must then pass the encoder's validateMessage. For example, a QR field with
	 * maximum N rejects an N+1 character value before the encoder is consulted.
	 */
	public static boolean isValidBarcodeValue(ZCBarcodeField barCodeFieldMeta, String calculatedValue) {
		int barcodeType = barCodeFieldMeta.getFormBarcodeFieldEntity().getBarcodeType();
		int valueLength = calculatedValue.length();
		if (barcodeType == FieldEnums.Barcode_Types.QR_CODE.getType()) {
			int maxLength = FieldEnums.Barcode_Types.getProperty(barcodeType).getMaxLength(barCodeFieldMeta.getFormFieldTemplateEntity().getResultDatatype());
			if (valueLength > maxLength) {
				return false;
			}
		}

		if (new BarcodeGenerator(new Barcode(BarcodeGenerator.BARCODETYPES.getPropertyWithType(barcodeType), calculatedValue)).validateMessage()) {
			return true;
		}
		return false;
	}

	/**
	 * Presence depends only on the configuration holding a non-null value for the barcode
	 * endpoint's domain key; that value is not checked further.
	 */
	public static boolean isBarcodeServerSetupPresent() {
		boolean isBarcodeServerSetupPresent = false;

		if (Configuration.getString(CEEndPoint.BARCODE_IMAGE_GENERATION.getDomainKey()) != null) {
			isBarcodeServerSetupPresent = true;
		}

		return isBarcodeServerSetupPresent;
	}

	/**
	 * Without the service, the URL falls back to https on the app live domain. The query carries
	 * barcode_type as a number and data as base64url, matching what generateBarcode decodes. For
	 * example, value "AB" is sent as data=QUI=.
	 */
	public static String getBarcodeGenerationURL(int barcodeType, String sharedByName, String value) throws Exception {
		String domainName;
		if (isBarcodeServerSetupPresent()) {
			domainName = CEEndPoint.BARCODE_IMAGE_GENERATION.getHTTPServiceURL();
		} else {
			domainName = "https://" + DataModelConstants.CREATOR_APP_LIVEDOMAIN;
		}
		return domainName + "/barcodegenerator/" + sharedByName + "/generateBarcode?barcode_type=" + barcodeType + "&data=" + Base64.getUrlEncoder().encodeToString(value.getBytes()) + "&iscsignature=" + SecurityUtil.sign();

	}

	/**
	 * fieldMeta must be a barcode field or the cast fails; the call then delegates with the
	 * field's barcode type.
	 */
	public static String getBarcodeURLForSendMail(ZCFormField fieldMeta, String sharedByName, String value) throws Exception {
		int barcodeType = ((ZCBarcodeField) fieldMeta).getFormBarcodeFieldEntity().getBarcodeType();
		return getBarcodeGenerationURL(barcodeType, sharedByName, value);
	}

	/**
	 * For each form, fields matching the barcode predicate come back under key 1 for the main form
	 * as a set of ids. Subform fields come under key 2 as a map from subform field id to its set
	 * of ids. One job is triggered for the main form and one per subform.
	 */
	public static void generateAllBarcodeImagesForApp(Long applicationId) throws Exception {
		ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
		Iterator<ZCForm> formsMeta = appMeta.getForms();
		while (formsMeta.hasNext()) {
			ZCForm formMeta = formsMeta.next();
			@SuppressWarnings("unchecked")
			HashMap<Integer, Object> mainAndSubFormFields = ZCFormUtil.getMainAndSubFormFieldsSet(formMeta, FormAndFieldCriteriaUtil.getBarcodeFieldPredicate(), false);
			// A form with no matching fields is skipped, and no job is triggered for it.
			if (mainAndSubFormFields.isEmpty()) {
				continue;
			}
			if (mainAndSubFormFields.containsKey(1)) {
				@SuppressWarnings("unchecked")
				Set<Long> mainFormFieldsSet = (Set<Long>) mainAndSubFormFields.get(1);
				FieldCalculationTask.triggerFieldJob(CPAEnums.FieldComputationJobType.BARCODE_IMAGE_GENERATION, formMeta.getFormId(), mainFormFieldsSet);
			}
			if (mainAndSubFormFields.containsKey(2)) {
				@SuppressWarnings("unchecked")
				HashMap<Long, Set<Long>> subFormFieldsMap = (HashMap<Long, Set<Long>>) mainAndSubFormFields.get(2);
				for (Long subFormMainCompId : subFormFieldsMap.keySet()) {
					// Subform jobs use the referenced form's id, not the parent form's id.
					ZCForm refForm = formMeta.getFormField(subFormMainCompId).getRefForm();
					FieldCalculationTask.triggerFieldJob(CPAEnums.FieldComputationJobType.BARCODE_IMAGE_GENERATION, refForm.getFormId(), subFormFieldsMap.get(subFormMainCompId));
				}
			}
		}
	}
	
	public static void deleteMultipleBarcodes(long appId, long formId, long fieldId, Set<Long> recordIds) throws Exception {
		// Null or empty ids return at once, before any storage object is created.
		if (recordIds == null || recordIds.isEmpty()) {
			return;
		}
		BarcodeStorageImpl barcodeStorage = new BarcodeStorageImpl(appId, formId, fieldId);
		barcodeStorage.deleteMultipleBarcodes(recordIds);
	}

	public static void handleSubFormBarcodeRecordDeletions(Set<Long> barcodeFields, long appId, long formId, String mainFormTableName, String pkColumnName, String recordIdColumnName, Set<Object> pkSet) throws Exception {
		// Subform primary keys are resolved to record ids once and reused for every barcode field.
		// Each field's stored images for those records are then deleted.
		Set<Long> recordIds = FormDBQueryUtil.getRecordIdsFromPks(pkSet, mainFormTableName, pkColumnName, recordIdColumnName);
		for(Long barcodeComponentId : barcodeFields) {
			deleteMultipleBarcodes(appId, formId, barcodeComponentId, recordIds);
        }
	}
}
