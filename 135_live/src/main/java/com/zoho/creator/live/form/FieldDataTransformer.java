/*
 * Base for per-field transformers that rewrite one submitted form value held by a
 * FormDataTransformer. The constructor looks up the field's value by label and, when it is
 * non-null, calls the subclass's transform at once, so the static transformX helpers only
 * construct a subclass and drop it; getSubformData and getCompositeData also read a result from
 * the instance. Because transform runs inside the base constructor, subclass field initializers
 * have not yet run when it executes. storeFiles copies uploaded or service-hosted files into
 * encrypted ZFS storage after image checks and returns a comma-joined list of stored names or
 * error keys, while getFileName lists only the names.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.SubFormData;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.fileviewer.FileViewerEvents;
import com.zoho.creator.integration.docs.DocsIntegration;
import com.zoho.creator.live.dispatchaction.ImageCompression;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class FieldDataTransformer
{
	public static Logger logger = Logger.getLogger(FieldDataTransformer.class.getName());

	/**
	 * Separates the three file names joined for image compression in storeFiles.
	 */
	private static final String DELIMITER = "-----------";

	private ZCFormField field;

	private FormDataTransformer formTransformer;

	public FieldDataTransformer(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		this.field = field;
		this.formTransformer = formTransformer;

		// A null value skips transform, so it is not called for a field with no submitted value.
		if(getData() != null)
		{
			transform();
		}
	}

	protected abstract void transform() throws Exception;

	protected ZCFormField getField()
	{
		return field;
	}

	protected Object getData() throws Exception
	{
		return formTransformer.getData(getLabelName());
	}

	protected void setData(String labelName,Object value)
	{
		formTransformer.setData(labelName, value);
	}
	
	/**
	 * multivalued fields ,value will be stored as in array.
	 * @param labelName
	 * @param value
	 */

	protected void setMultiValData(String labelName,Object value){
		formTransformer.setMultiValData(labelName, value);
	}

	protected String getLabelName()
	{
		return field.getLabelName();
	}

	public static void transformMultiselect(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new MultiSelectTransformer(field, formTransformer);
	}

	public static void transformURLField(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new URLTransformer(field, formTransformer);
	}

	public static void transformImageField(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new ImageTransformer(field, formTransformer);
	}

	public static void transformFileupload(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new FileuploadTransformer(field, formTransformer);
	}
	
	public static void transformAudioField(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new AudioUploadTransformer(field, formTransformer);
	}
	
	public static void transformVideoField(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new VideoUploadTransformer(field, formTransformer);
	}
	
	public static void transformExternal(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new ExternalTransformer(field, formTransformer);
	}

	public static void transformSingleSelect(ZCFormField field , FormDataTransformer formTransformer) throws Exception{
		new SingleSelectTransformer(field, formTransformer);
	}
	
	public static SubFormData getSubformData(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		return 	new SubformFieldTransformer(field, formTransformer).getSubformData();
	}
	
	public static CompositeData getCompositeData(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		return 	new CompositeTransformer(field, formTransformer).getCompositeData();
	}
	
	public static void transformSystemLookup(ZCFormField field, FormDataTransformer formTransformer) throws Exception
	{
		new SystemLookupTransformar(field, formTransformer);
	}
	
	/**
	 * Returns true only when the text parses as a JSON object; a JSON array or plain text gives
	 * false.
	 */
	protected boolean hasJSONdata(String dataVal) throws Exception
	{
		try
		{
			new JSONObject(dataVal);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}	
	}
	
	/**
	 * 
	 * @param scopeId
	 * @param fileJson -- service type mapped to file objects, e.g. {"0":[{"docName":"doccc.docx","docId":"65474"}]}; "0" holds temporary ZFS files
	 * @param type
	 * @throws Exception
	 */
	protected String storeFiles(String scopeId, JSONObject fileJson, int type) throws Exception 
	{
        JSONArray fileArr = new JSONArray();
		JSONObject fileObject = new JSONObject();
        List<String> filePathList = new ArrayList<String>();
	
		// Key "0" selects temporary ZFS files; when it is present every other service key is
		// ignored, while the isImageField and isMediaField flags are read from the same object.
		if (fileJson.has(Integer.toString(0)))
		{
			fileArr = fileJson.getJSONArray(Integer.toString(0));

			int len = fileArr.length();

			for (int i = 0; i < len; i++) 
			{
				fileObject = fileArr.getJSONObject(i);
				
				Long docId = Long.parseLong(fileObject.get("docId").toString());

				BufferedInputStream is = null;
                String ZFSFileName = null;
                String compressedZFSFileName = null;
                Boolean allowUpload=null;
				try 
				{
					is = new BufferedInputStream(DocsIntegration.downloadTempFileFromZfs(scopeId, docId));
					// The mark lets each check and the upload reset to the first byte; the large
					// read limit lets the buffer keep the whole file between resets.
					is.mark(Integer.MAX_VALUE-9);
					String fileName = (String) fileObject.get("docName");
					allowUpload = true;
                    String errorMsg = ""; //No I18N
					
                    new HashMap<String, String>();
					
					// An image failing the dimension check gets the error key maxResExceed in
					// place of a file name; the aspect check runs only when the field's image
					// dimension setting is not 1. errorMsg is set before the aspect result is
					// known but is used only if that check fails.
					if(fileJson.has("isImageField")){
						is.reset();
						if(!FileUtil.isValidDimension(is)){
							 allowUpload = false;
                             errorMsg = "maxResExceed"; //No I18N
						}
						else if(field.getImageDimension() != 1) {
							is.reset();
							BufferedImage imBuff = ImageIO.read(is);
							allowUpload  = AppCreatorUtil.validateImageAspect(imBuff, field);
                            errorMsg = "zc_annotation_exceed"; //No I18N
						}
					}
					if(allowUpload) {
						is.reset();
						// Media files that report a size pass it to uploadFile, where it reaches
						// the file-name trimming; all other files upload without a size.
						if(!fileJson.has("isImageField") && fileObject.has("fileSize") && fileJson.has("isMediaField"))
						{
							Long fileSize = Long.valueOf(fileObject.get("fileSize")+"");
							ZFSFileName = uploadFile(scopeId, is, fileName, fileSize);
						}
						else
						{
							ZFSFileName = uploadFile(scopeId, is, fileName);
						}
						{
							// The preview is generated for the uploaded name before compression
							// rewrites ZFSFileName below.
							FileViewerEvents.getInstance().generatePreview(ZFSFileName);
							
							ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
							
							// check appflag and if image field then and then we compress the image
							if(ZohoCreatorUtil.isCreator5App(((Variables) AuthUtil.variables.get()).getApplication().getAppId()) && fileJson.has("isImageField"))
							{
								BufferedImage biOrigImg = null;
								// The extension is taken after the last dot and the prefix before
								// the first underscore, so abc_pic.png gives thumb abc_220,
								// preview abc_710 and the joined name
								// abc_710-----------abc_710-----------abc_pic.png.
								String extension = ZFSFileName.substring(ZFSFileName.lastIndexOf(".") + 1);
								if (DataModelConstants.imageFileExtensionsList.contains(extension)) 
								{
									String sharedBy = CreatorIAMUtil.getScreenName(Long.parseLong(scopeId));
									is.reset();
									biOrigImg = AppCreatorUtil.removeExifData(is);
									// A stored name without an underscore makes substring throw;
									// the catch below logs it and the file gets no entry in the
									// result.
									String timeStamp = ZFSFileName.substring(0, ZFSFileName.indexOf("_"));
									String thumbImg = timeStamp + "_" + "220";
									String prevImg = timeStamp + "_" + "710";
									List<Integer> sizeList = Arrays.asList(220, 710);
									AppCreatorUtil.resizeimage(biOrigImg, extension, sharedBy, thumbImg, prevImg, zcBean, sizeList);
									compressedZFSFileName = prevImg + DELIMITER + prevImg + DELIMITER + ZFSFileName;
								} 
								else 
								{
									// images that can't be compressed keep the original file name in all three parts
									compressedZFSFileName = ZFSFileName + DELIMITER + ZFSFileName + DELIMITER + ZFSFileName;
								}
								ZFSFileName = ImageCompression.JSONConstrution(compressedZFSFileName, 1, 1);
							}
							filePathList.add(ZFSFileName);
						}
					} else {
						filePathList.add(errorMsg);
					}

	
			} catch (Exception ex) {
				logger.log(Level.SEVERE, "Exception while storing file", ex);
			} finally {
				if (is != null)
				{
					AppCreatorUtil.closeResource(new Closeable[]{is});
				}
			}
                }
           }
		else
		{
			// Each key other than the two flags must be a numeric service type, or
			// Integer.parseInt throws.
			Iterator fileDocs = fileJson.keys();
			
			while(fileDocs.hasNext())
			{
				String serviceKey = (String) fileDocs.next();
				if("isImageField".equals(serviceKey) || "isMediaField".equals(serviceKey))
				{
					continue;
				}
				int serviceType = Integer.parseInt(serviceKey);

				// One DocsIntegration object per service type downloads every document listed
				// under that key.
				DocsIntegration docs = DocsIntegration.getDocsObject(serviceType, scopeId);
				fileArr = fileJson.getJSONArray(Integer.toString(serviceType));
				int len = fileArr.length();

                	 for (int i = 0; i < len; i++) 
			 {
				fileObject = fileArr.getJSONObject(i);

				BufferedInputStream is = null;

				try 
				{
					is = new BufferedInputStream(docs.downloadDocument(fileObject));
					is.mark(Integer.MAX_VALUE-9);
							String fileName = (String) fileObject.get("docName");
							String ZFSFileName = null;
                    Boolean allowUpload = true;
                    new HashMap<String, String>();
                    String errorMsg = ""; //No I18N
					
					// Here the aspect check runs for every image that passes the dimension check,
					// and its error key differs from the one used for temporary files.
					if(fileJson.has("isImageField")){
						is.reset();
						if(!FileUtil.isValidDimension(is)){
							 allowUpload = false;
                             errorMsg = "maxResExceed"; //No I18N
						} else{
							is.reset();
							BufferedImage imBuff = ImageIO.read(is);
							allowUpload  = AppCreatorUtil.validateImageAspect(imBuff, field);
                            errorMsg = "zc_aspect_exceed"; //No I18N
						}
					}
					if(allowUpload){
						is.reset();
						ZFSFileName = uploadFile(scopeId, is, fileName);
						// media files get their size inserted after the ZFS id
						if(!fileJson.has("isImageField") && fileObject.has("fileSize") && fileJson.has("isMediaField"))
						{
							Long fileSize = Long.valueOf(fileObject.get("fileSize")+"");
							// The split is at the first underscore, so an uploaded name
							// 12_clip.mp4 with fileSize 5000 becomes 12_5000_clip.mp4.
							int index = ZFSFileName.indexOf("_");
			                String zfsId = ZFSFileName.substring(0,index);
			                String zfsFileName = ZFSFileName.substring(index+1, ZFSFileName.length());
			                ZFSFileName = zfsId+"_"+fileSize+"_"+zfsFileName;
						}
                    filePathList.add(ZFSFileName);
						// Unlike the temporary-file branch, the preview here uses the name after
						// the size has been inserted.
						FileViewerEvents.getInstance().generatePreview(ZFSFileName);
					}
					else{
						filePathList.add(errorMsg);
					}
				}
				 finally {
					if (is != null) {
						is.close();
					}
				}
			}
				}
		}
		// Entries keep input order, and a rejected image contributes its error key at its file's
		// position.
		return LiveUtil.convertListToString(filePathList, ",");
	}
	
	/**
	 * Walks the same keys as storeFiles but only collects each docName, without downloading or
	 * uploading anything.
	 */
	protected String getFileName(JSONObject fileJson){
		 List<String> filePathList = new ArrayList<String>();
			if (fileJson.has(Integer.toString(0))){
				JSONArray fileArr = fileJson.getJSONArray(Integer.toString(0));
				for(int i=0;i<fileArr.length();i++){
					filePathList.add(fileArr.getJSONObject(i).getString("docName"));
				}
			}
			else{
				Iterator fileDocs = fileJson.keys();
				while(fileDocs.hasNext()){	
					String serviceKey = (String) fileDocs.next();
					if("isImageField".equals(serviceKey) || "isMediaField".equals(serviceKey)){
						continue;
					}
					int serviceType = Integer.parseInt(serviceKey);
					JSONArray fileArr = fileJson.getJSONArray(Integer.toString(serviceType));
					for(int i=0;i<fileArr.length();i++){
						filePathList.add(fileArr.getJSONObject(i).getString("docName"));
					}
				}
			}
		 return LiveUtil.convertListToString(filePathList, ",");
	}
	
	private String uploadFile(String scopeId, InputStream is, String filePath) throws Exception 
	{
		return uploadFile(scopeId, is, filePath, null);
	}

	private String uploadFile(String scopeId, InputStream is, String filePath, Long fileSize) throws Exception
	{
		// Characters matched by the zfsExcludedParamList pattern become underscores, and the name
		// is trimmed using the optional size, which is null from the three-argument overload; the
		// returned name is whatever the encrypted ZFS write gives back.
		filePath = filePath.replaceAll(DataModelConstants.zfsExcludedParamList, "_");
		filePath = AppCreatorUtil.WriteStreamtoEncryptedZFS(scopeId, is, FileUtil.trimFileBasedonMaxChars(filePath,fileSize));
		return filePath;
	}
}
