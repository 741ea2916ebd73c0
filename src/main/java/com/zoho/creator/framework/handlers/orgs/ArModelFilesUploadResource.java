/*
 * Accepts an uploaded AR model asset and stores it through ARUtil.uploadARObject. It responds with
 * JSON whose file_key is the name returned by the upload, not the name the client sent. Any
 * failure, including a missing or wrongly typed "uploadFile" entry, is logged and reported as
 * GENERAL_ERROR with a generic message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.adventnet.iam.security.UploadedFileItem;
import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;
import com.zoho.iam.rest.representation.WriteResourceObject;

import java.io.FileInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ArModelFilesUploadResource extends ICRESTResourceHandler {

	private static final Logger LOGGER = Logger.getLogger(ArModelFilesUploadResource.class.getName());
	
	@Override
	public WriteResourceObject create(ICRESTUri uri, ResourceObject resourceObject) throws ICRESTException {
		try {
			// The cast fails if "uploadFile" holds something other than an UploadedFileItem; that
			// exception is caught below and becomes GENERAL_ERROR.
			UploadedFileItem uploadedFileItem = (UploadedFileItem) resourceObject.get("uploadFile");
			String fileName = uploadedFileItem.getFileName();
			// fileName is replaced by the value ARUtil returns, so the file_key below reflects the
			// stored name rather than the uploaded file's original name.
			fileName = ARUtil.uploadARObject(new FileInputStream(uploadedFileItem.getUploadedFile()), fileName);
			JSONObject output = new JSONObject();
			output.put("file_key", fileName);
			ResourceObject ro = new DefaultResourceObject(output);
			// The key is returned inside a WriteResourceObject built from the request URI.
			WriteResourceObject wro = new WriteResourceObject(uri);
			wro.setResourceObject(ro);
			return wro;
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while uploading ar model assets", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
}
