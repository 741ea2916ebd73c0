/*
 * Receives one uploaded file for a form field named by app, form and field link names, checks it,
 * stores it according to the field type and writes a JSON result. A field link name of the form
 * subform.field is looked up in the form referenced by the first part. Only the first item of the
 * multipart list is used, and it must match the field's media type, be non-empty and stay within
 * the size limit for that type. Audio and video go to the media store, file uploads and signatures
 * to the file store, and images pass a dimension and aspect check before storage. Exceptions are
 * logged and whatever response was built so far is still sent.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.usagelimit.FileUsageOperation;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FileUtil;
import com.adventnet.appcreator.util.ImageAnnotationUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.actions.ApiActionBean;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import org.json.JSONObject;

public class UploadFile extends ApiActionBean {
	
	
	private static Logger logger = Logger.getLogger(UploadFile .class.getName());
	
	public void upload(){
			
		String appLinkName	= getAppLinkName();
		String formLinkName = getFormLinkName();
		String fieldLinkName =getFieldLinkName();
		
		JSONObject  responseJson = new JSONObject();
		try
		{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app = mmb.getApplication(appLinkName);
			ZCForm form = app.getForm(formLinkName);
		    	
			ZCFormField field ;
			// For "items.photo" the split gives "items" and "photo"; parts after the second are
			// ignored.
			if (fieldLinkName.contains(".")) {

				String[] temp = fieldLinkName.split("\\.");
				field = form.getFormField(temp[0]).getRefForm().getFormField(temp[1]);
				
			} else {
				field = form.getFormField(fieldLinkName);
			}
		    	
		    // Without this attribute nothing is uploaded and an empty JSON object is written.
		    if(request.getAttribute("MULTIPART_FORM_REQUEST")!=null)
		    {
		    	List<UploadedFileItem> filesList=(ArrayList<UploadedFileItem>)request.getAttribute("MULTIPART_FORM_REQUEST");
	    		UploadedFileItem fileItem = filesList.get(0);
	    		ZohoCreatorBean zcBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBean");
	    		
	    		String fileName = fileItem.getFileName();
	    		long fileSize = fileItem.getFileSize();
	    		
		    	boolean isSupported =  isSupportedType(field, fileItem);
		    	// The size limit is looked up per component type of the field.
		    	boolean isMaxFileSizeExceeded = fileSize > FileUsageOperation.getInstance().getMaxFileSize(field.getComponentType());
		    	
		    	// A supported zero-byte file within the limit matches neither error branch below,
		    	// so the response stays empty.
		    	if(isSupported && fileSize > 0 && !isMaxFileSizeExceeded){
		    		String uploadedFilePath = null;
		    		File file=fileItem.getUploadedFile();
		    		
		    		// Component types not listed here leave uploadedFilePath null.
		    		switch (field.getComponentType()) {
					    	
					    	case AUDIO:
					    	case VIDEO:
		
					    		uploadedFilePath = zcBean.UploadMediaFileToStore(getSharedByDisp(),file,fileName, fileSize);
					    		// The returned path is split at its first underscore into a
					    		// timestamp part and a name part and joined again with one
					    		// underscore; "123_a_b.mp4" gives "123" and "a_b.mp4".
					    		int index = uploadedFilePath.indexOf("_");
					    		String zfsTimeStamp = uploadedFilePath.substring(0, index);
					    		String zfsFileName = uploadedFilePath.substring(index + 1, uploadedFilePath.length());
					    		uploadedFilePath = zfsTimeStamp + "_" + zfsFileName;
		
					    		break;
					    	case SIGNATURE:
					        case FILE_UPLOAD:
					        	uploadedFilePath = zcBean.UploadFileToStore(getSharedByDisp(),file,fileName, field.getComponentType().getIntValue() == 18);
					        	break;
							case IMAGE:
		
					    		// Fields whose image type is 1 skip this block and store nothing,
					    		// so the path stays null.
					    		if(field.getImageType() != 1)
					    		{
					    			BufferedInputStream is = null;
					    			
					    			try {
						    			is = new BufferedInputStream( new FileInputStream(file) );
						    			// Marks the start so the stream can be rewound after the
						    			// dimension check reads from it, letting ImageIO read the
						    			// image from the beginning.
						    			is.mark( 2147483638 );
		
						    			if( FileUtil.isValidDimension( is ) ) {
		
						    				is.reset();
			
						    				BufferedImage imBuff = ImageIO.read( is );
			
						    				// If the aspect check fails, nothing is stored and no
						    				// error is set, so the success fields follow with a
						    				// null path.
						    				if( AppCreatorUtil.validateImageAspect( imBuff , field )){
			
						    					uploadedFilePath = ImageAnnotationUtil.storeImgFile( fileName , getSharedByDisp(), request, form, file, zcBean );
							    			}
						    			}
						    			else {
						    				responseJson.put("error", "Unable to upload image. Please reduce the image dimensions.");
						    			}
					    			} 
					    			finally {
					    				// Closes the stream whether the checks pass, fail or
					    				// throw.
					    				if( is != null ) {
					    					is.close();
					    				}
					    			}
					    		} 
		
							    break;
						}
		    		
		    		// Within this branch only the image dimension failure sets an error; every
		    		// other path writes the success fields.
		    		if(!responseJson.has("error")){
			    		responseJson.put("field", fieldLinkName);
			    		responseJson.put("filepath", uploadedFilePath);
			    		responseJson.put("filename", fileName);
			    		responseJson.put("filesize", fileSize);
			    		responseJson.put("status", "success");
		    		}
		    	} else if(!isSupported){
		    		responseJson.put("error","Invalid file type for " + fieldLinkName);
		    		
		    	} else if(isMaxFileSizeExceeded){
		    		responseJson.put("error", "Maximum file size exceeded");
		    	}
		    	
		    }
		}
		catch(Exception exp)
		{
			logger.log(Level.SEVERE,"Exception occurred while uploading file for the field " + fieldLinkName,exp);
		}
	    writeToStream(responseJson);
	}
	
	/**
	 * Prefers the detected content type over the type the request declared. Only audio, video,
	 * image and signature fields are checked, by whether that type contains "audio", "video" or
	 * "image" anywhere, with signature using "image", so "image/png" passes for an image field.
	 * File upload and other types always pass.
	 */
	private boolean isSupportedType(ZCFormField field , UploadedFileItem fileItem){

		boolean isSupportedType = true;

		String mediaType = fileItem.getDetectedContentType() != null ? fileItem.getDetectedContentType() : fileItem.getRequestContentType();   

 		ZCFormField.ComponentType fieldComponentType = field.getComponentType();

	 	if( fieldComponentType == ZCFormField.ComponentType.AUDIO || fieldComponentType == ZCFormField.ComponentType.VIDEO || fieldComponentType == ZCFormField.ComponentType.IMAGE || fieldComponentType == ZCFormField.ComponentType.SIGNATURE){

	 		String fieldTypeStr = fieldComponentType == ZCFormField.ComponentType.AUDIO ? "audio" : ( fieldComponentType == ZCFormField.ComponentType.IMAGE || fieldComponentType == ZCFormField.ComponentType.SIGNATURE ? "image" : "video");       
	 		isSupportedType = mediaType.indexOf( fieldTypeStr  , 0)  != -1;
	 	}
	 	return isSupportedType;
	}
}
