/*
 * Serves an AR model file as a download, taking the file name from the request identifier. fetch
 * normalizes the identifier with ARUtil, streams the object from Stratus and returns its whole
 * content as an octet-stream resource.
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

public class ArModelFilesResource extends ICRESTResourceHandler{

	private static final Logger LOGGER = Logger.getLogger(ArModelFilesResource.class.getName());
 
	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException
	{
		// String.valueOf turns a null identifier into the text "null" rather than failing here.
		String fileName = ARUtil.removeDotConstantFromArFileName(String.valueOf(identifier));
		try (InputStream inputStream = ARUtil.downloadObjectFromStratus(fileName)) {
			// The whole file is read into memory before the response is built; the
			// try-with-resources then closes the stream.
			DownloadableResourceObject dro = new DownloadableResourceObject(fileName,"application/octet-stream", IOUtils.toByteArray(inputStream));
			return dro;
		}catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Error occured while downloading ar files",e);
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}

}
