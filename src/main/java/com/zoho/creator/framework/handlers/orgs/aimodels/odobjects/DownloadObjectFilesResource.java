/*
 * Serves one image of an object-detection object as a downloadable body. The object id comes from
 * the "odobjects" path segment, the file is chosen by the filter_image_key filter, and its stored
 * bytes are read whole into memory. The thumbnail is sent unless filter_image_type is "full" (any
 * case). Failures are logged and give an empty list instead of an error.
 */
package com.zoho.creator.framework.handlers.orgs.aimodels.odobjects;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.ml.consumer.accountmodels.ZiaModelUtils;
import com.zoho.creator.ml.consumer.od.ODModelFile;
import com.zoho.creator.ml.consumer.od.ODModelManager;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public class DownloadObjectFilesResource extends ICRESTResourceHandler{

	private static final Logger LOGGER    =   Logger.getLogger(DownloadObjectFilesResource.class.getName());
	private static final String FILTER_IMAGE_KEY="filter_image_key";
	private static final String FILTER_IMAGE_TYPE="filter_image_type";
	private static final String FULL="full";
	private static final String ODOBJECTS = "odobjects";
	
	@Override
	public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {
			return fetchAIModelObjectFiles(restURI);
	}

	/**
	 * Returns at most one element. With no image key filter the list stays empty.
	 */
	private List<ResourceObject> fetchAIModelObjectFiles(ICRESTUri restURI) {
		List<ResourceObject> resourceObjList = new ArrayList<ResourceObject>();
		try {
			// String.valueOf turns a missing identifier into "null", so parseLong throws; the
			// outer catch logs it and the empty list is returned.
			Long odObjectID = Long.parseLong(String.valueOf(restURI.getResourceIdentifer(ODOBJECTS)));
			LOGGER.log(Level.SEVERE, "FETCH ALL AI OD MODEL OBJECT FILE FOR ZIA MODEL OD OBJECTS ID {0}", odObjectID.toString());
			String imageKey = restURI.filter(FILTER_IMAGE_KEY);
			if (imageKey != null) {
				ODModelFile odModelFile = ODModelManager.getODModelFile(odObjectID, imageKey);
				// Thumbnail by default, full image only when asked for
				String imgPath = odModelFile.getThumbStratusPath();
				String imageType = restURI.filter(FILTER_IMAGE_TYPE);
				if(Objects.nonNull(imageType) && imageType.equalsIgnoreCase(FULL)) {
					imgPath = odModelFile.getStratusPath();
				}
				
				// The MIME type is guessed from the encoded file key's name, for example a key
				// ending in .png; when nothing matches, the generic binary type is used.
				String exportFileName = ViewUtil.encodeExportFileName(odModelFile.getFileKey());
				String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
				contentType=contentType == null ? "application/octet-stream" : contentType ;
				// The stream is closed by try-with-resources. A read failure is logged here and
				// leaves the list empty.
				try (InputStream input = ZiaModelUtils.downloadStratusObject(imgPath);) {
					 byte[] bytes = IOUtils.toByteArray(input);
					 DownloadableResourceObject dro = new DownloadableResourceObject(imageKey, contentType, bytes);
					 resourceObjList.add(dro);
				}catch(Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return resourceObjList;
	}
}
