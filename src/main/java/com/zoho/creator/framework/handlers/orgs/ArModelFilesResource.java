/*
 * Serves an AR model file as a binary download: the identifier is normalised by ARUtil and used as
 * both the object name and the download's file name. The stream is read fully into memory and
 * closed by try-with-resources. Any failure is logged and reported as GENERAL_ERROR with a generic
 * message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class ArModelFilesResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger(ArModelFilesResource.class.getName());
	
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		// String.valueOf turns a null identifier into the text "null" before it is normalised.
		String fileName = ARUtil.removeDotConstantFromArFileName(String.valueOf(identifier));
		try (InputStream inputStream = ARUtil.downloadObjectFromStratus(fileName)) {
			// The whole file is buffered as a byte array, so memory use grows with the model's
			// size.
			DownloadableResourceObject dro = new DownloadableResourceObject(fileName, "application/octet-stream", IOUtils.toByteArray(inputStream));
			return dro;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error occured while downloading ar files", e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
}
