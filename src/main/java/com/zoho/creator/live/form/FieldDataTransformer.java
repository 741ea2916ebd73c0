/*
 * Base for per-field converters that rewrite one field's value inside a FormDataTransformer.
 * Constructing a subclass does all the work: the constructor stores the field and owning
 * transformer, reads the field's value by label, and calls transform only when that value is
 * non-null. The static transform* helpers construct the matching subclass just for that side
 * effect, while getSubformData and getCompositeData also return its result. Subclasses read and
 * write values through getData, setData and setMultiValData, and use storeFiles and getFileJson to
 * turn uploaded-file JSON into stored paths or a single descriptor.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcfilehandler.FileHandler;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FieldDataTransformer {
	public static Logger logger = Logger.getLogger(FieldDataTransformer.class.getName());

	private static final String DELIMITER = "-----------";
	
	private ZCFormField field;
	private FormDataTransformer formTransformer;

	/**
	 * transform runs inside this constructor, before any subclass field initializer or constructor
	 * body, so it can rely only on state set here in the base.
	 */
	public FieldDataTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		this.field = field;
		this.formTransformer = formTransformer;
		// A null value skips transform entirely, leaving the form data for this label untouched.
		if(getData()!=null) {
			transform();
		}
	}

	protected abstract void transform() throws Exception;

	protected ZCFormField getField() {
		return field;
	}
	
	/**
	 * Values are looked up in the owning transformer by this field's label name.
	 */
	protected Object getData() throws Exception {
		return formTransformer.getData(getLabelName());
	}

	protected void setData(String labelName, Object value) {
		formTransformer.setData(labelName, value);
	}
	
	protected void setMultiValData(String labelName, Object value) {
		formTransformer.setMultiValData(labelName, value);
	}
	
	protected String getLabelName() {
		return field.getLabelName();
	}

	public static void transformMultiselect(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		// The created instance is discarded; its constructor has already written any converted
		// value back into formTransformer.
		new MultiSelectTransformer(field, formTransformer);
	}

	public static void transformURLField(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new URLTransformer(field, formTransformer);
	}
	
	public static void transformImageField(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new ImageTransformer(field, formTransformer);
	}
	
	public static void transformFileupload(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new FileuploadTransformer(field, formTransformer);
	}
	
	public static void transformAudioField(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new AudioUploadTransformer(field, formTransformer);
	}
	
	public static void transformVideoField(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new VideoUploadTransformer(field, formTransformer);
	}
	
	public static void transformExternal(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new ExternalTransformer(field, formTransformer);
	}
	
	public static void transformSingleSelect(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new SingleSelectTransformer(field, formTransformer);
	}
	
	public static SubFormData getSubformData(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		// Unlike the void helpers, this one and getCompositeData keep the instance long enough to
		// return its result.
		return new SubformFieldTransformer(field, formTransformer).getSubformData();
	}
	
	public static CompositeData getCompositeData(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		return new CompositeTransformer(field, formTransformer).getCompositeData();
	}
	
	public static void transformSystemLookup(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new SystemLookupTransformar(field, formTransformer);
	}

	public static void transformAR(ZCFormField field, FormDataTransformer formTransformer) throws Exception {
		new ARTransformer(field, formTransformer);
	}
	
	/**
	 * True only when the text parses as a JSON object; an array such as "[1]", plain text or null
	 * makes the constructor throw and yields false.
	 */
	protected boolean hasJSONdata(String dataVal) throws Exception{
		try {
			new JSONObject(dataVal);
			return true;
		}catch(Exception e) {
			return false;
		}
	}
	
	/**
	 * Accepts three shapes and returns the stored paths joined with ",". The first is a single
	 * temp file with docName, docKey and isTempFile. The second is an array of temp files under
	 * key "0". The third has every key as a numeric service type whose documents are downloaded
	 * and written encrypted, apart from the isImageField and isMediaField flags; any other
	 * non-numeric key throws NumberFormatException.
	 */
	protected String storeFiles(JSONObject fileJson) throws Exception{
		// The scope id is read from the current request variables up front and passed to both the
		// docs lookup and the encrypted upload.
		String scopeId = ((Variables)AuthUtil.variables.get()).getScope().getScopeId().toString();
		
		List<String> filePathList = new ArrayList<>();
		// Shape one: a single temp-file object is handed to FileHandler for storage and yields one
		// path.
		if(fileJson.has("docName") && fileJson.has("docKey") && fileJson.has("isTempFile")) {
			String ZFSFileName = FileHandler.uploadStratusFileToZFS(fileJson);
			filePathList.add(ZFSFileName);
		}else if(fileJson.has(Integer.toString(0))) {
			JSONArray fileArr = fileJson.getJSONArray(Integer.toString(0));
			int len = fileArr.length();
			for(int i=0;i<len;i++) {
				JSONObject fileObject = fileArr.getJSONObject(i);
				String ZFSFileName = FileHandler.uploadStratusFileToZFS(fileObject);
				filePathList.add(ZFSFileName);
			}
			
		}else {		
			Iterator fileDocs = fileJson.keys();
			while(fileDocs.hasNext()) {
				String serviceKey = (String)fileDocs.next();
				// The two flag keys carry no documents and are skipped before the numeric parse.
				if("isImageField".equals(serviceKey) || "isMediaField".equals(serviceKey)) {
					continue;
				}
				int serviceType = Integer.parseInt(serviceKey);
				DocsIntegration docs = DocsIntegration.getDocsObject(serviceType, scopeId);
				JSONArray fileArr = fileJson.getJSONArray(Integer.toString(serviceType));
				int len = fileArr.length();
				for(int i=0;i<len;i++) {
					JSONObject fileObject = fileArr.getJSONObject(i);
					BufferedInputStream is = null;
					// Each downloaded stream is closed in finally before the next file, even when
					// the upload throws; such an exception ends the loop and no joined result is
					// returned.
					try{
						is = new BufferedInputStream(docs.downloadDocument(fileObject));
						String fileName = (String)fileObject.get("docName");
						String ZFSFileName = uploadFile(scopeId, is, fileName);
						filePathList.add(ZFSFileName);
					}
					finally {
						if(is!=null) {
							is.close();
						}
					}
				}
			}
		}
		
		return LiveUtil.convertListToString(filePathList, ",");
	}
	
	/**
	 * Input already holding docName and source is returned as the same object when it has no
	 * isImageField flag, or when it already has low, med and original. Otherwise only the first
	 * document of the temp array under "0", or of the first numeric source key, is described. An
	 * empty array or no source key gives an empty object.
	 */
	protected JSONObject getFileJson(JSONObject fileJson) {
		JSONObject resJson = new JSONObject();
		if(fileJson.has("docName") && fileJson.has("source") && ((!fileJson.has("isImageField")) || (fileJson.has("low") && fileJson.has("med") && fileJson.has("original")))) {
			return fileJson;
		}else if(fileJson.has(Integer.toString(0))) {
			JSONArray fileArr = fileJson.getJSONArray(Integer.toString(0));
			if(fileArr.length()>0) {
				String docName = fileArr.getJSONObject(0).getString("docName");
				resJson.put("docName", docName);
				resJson.put("docKey", fileArr.getJSONObject(0).getString("docKey"));
				resJson.put("isTempFile",true);
				resJson.put("source", 0);
				if(fileJson.has("isImageField")) {
					// Preview names come from the docName prefix before the first underscore:
					// "123_photo.png" gives thumbImg "123_220" and low and med "123_710". A
					// docName without an underscore makes substring throw.
					String timeStamp = docName.substring(0,docName.indexOf("_"));
					String thumbImg = timeStamp+"_220";
					String prevImg = timeStamp+"_710";
					resJson.put("low", prevImg);
					resJson.put("med", prevImg);
					resJson.put("thumbImg", thumbImg);
					resJson.put("isImageField", true);
					resJson.put("original", docName);
				}
			}
		}else {
			// The order of keys() is not fixed, so with several sources whichever non-flag key
			// comes first is used. A non-numeric key throws NumberFormatException.
			Iterator fileDocs = fileJson.keys();
			String sourceKey = fileDocs.hasNext() ? (String)fileDocs.next() : null;
			while("isImageField".equals(sourceKey) || "isMediaField".equals(sourceKey)) {
				sourceKey = fileDocs.hasNext() ? (String)fileDocs.next() : null;
			}
			if(sourceKey != null) {
				int source = Integer.parseInt(sourceKey);
				JSONArray fileArr = fileJson.getJSONArray(""+source);
				if(fileArr.length()>0) {
					resJson.put("docName", fileArr.getJSONObject(0).getString("docName"));
					resJson.put("docId", fileArr.getJSONObject(0).getString("docId"));
					resJson.put("isTempFile", true);
					resJson.put("source", source);
				}
			}
		}
			
		return resJson;
	}
	
	/**
	 * Writes the stream encrypted under the scope and returns the path WriteStreamtoEncryptedZFS
	 * reports, not the name passed in.
	 */
	private String uploadFile(String scopeId, InputStream is, String filePath) throws Exception{
		filePath = AppCreatorUtil.WriteStreamtoEncryptedZFS(scopeId, is, filePath);
		return filePath;
	}
	
	/**
	 * Before writing, characters matching DataModelConstants.zfsExcludedParamList are replaced by
	 * "_" and the name is trimmed by FileUtil using fileSize. A preview is generated for the
	 * stored path after the write.
	 */
	private String uploadFile(String scopeId, InputStream is, String filePath, Long fileSize) throws Exception{
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		filePath = AppCreatorUtil.WriteStreamtoEncryptedZFS(scopeId, is, FileUtil.trimFileBasedonMaxChars(filePath, fileSize));
		FileViewerEvents.getInstance().generatePreview(filePath);
		return filePath;
	}
}
