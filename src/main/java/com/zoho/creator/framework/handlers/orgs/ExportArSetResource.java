/*
 * Exports an AR set as an in-memory zip download named after the set. fetch looks up the set name
 * for the file name and calls exportArSet. That method fetches the set details, including the
 * ar_models array, and for each model downloads its model file, thumbnail and first marker through
 * ARUtil. Each file becomes an entry under set name/model name, so the archive mirrors the set's
 * structure. Failures are logged and surfaced as a general REST error with a fixed message.
 */
package com.zoho.creator.framework.handlers.orgs;

import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.ar.ARUtil;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DownloadableResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExportArSetResource extends ICRESTResourceHandler {
	
	private static final Logger LOGGER = Logger.getLogger( ExportArSetResource.class.getName() );

	@Override
	public ResourceObject fetch(ICRESTUri uri, String identifier) throws ICRESTException {
		try {
			// This lookup only supplies the download name; exportArSet fetches the details again
			// with true and reads ar_models from that result.
			String arSetName = ARDetails.getInstance().getARSetDetails( Long.parseLong(identifier) ,false ).getString("ar_set_name");
			DownloadableResourceObject dro=new DownloadableResourceObject(arSetName+".zip", "application/octet-stream", exportArSet(identifier));
			return dro;
		} catch (Exception e) {
			LOGGER.log( Level.SEVERE, "Error occured while exporting ar set", e );
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
			icrestException.setCustomErrorMessage("Something went wrong");
			throw icrestException;
		}
	}
	
	private static byte[] exportArSet(String arSetId) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ZipOutputStream zos = new ZipOutputStream( bos );
		try {
			// A null id skips all lookups and produces a zip with no entries.
			if(arSetId!=null) {
				ARDetails ar= ARDetails.getInstance();
				JSONObject arSet = ar.getARSetDetails( Long.parseLong(arSetId), true);
				JSONArray arModels = arSet.getJSONArray("ar_models");
				for ( Object modelObj : arModels ) {	
					// Each element must be a JSON object; anything else fails the cast and aborts
					// the whole export.
					JSONObject model = (JSONObject)modelObj;
					List<String> fileKeys = new ArrayList<>();
					fileKeys.add( model.getString("model_file_key") );
					fileKeys.add(  model.getString("thumbnail_file_key") );
					if(model.has("markers") && model.getJSONArray("markers").length() > 0) {
						fileKeys.add( model.getJSONArray("markers").getString(0) );
					}
					
					String modelName = model.getString("model_name");
					for(int i=0;i<fileKeys.size();i++) {
		                String fileKey=fileKeys.get(i);
		                // try-with-resources skips closing a null resource, so a missing download
		                // needs no extra guard and is simply left out of the archive.
		                try (InputStream is = ARUtil.downloadObjectFromStratus(fileKey)) {
		                if(is!=null) {
		                	// The entry path is set/model/key, with .jpg added after index 0; for
		                	// example model Lamp in set Room at index 2 gives Room/Lamp/key.jpg.
		                	zos.putNextEntry(new ZipEntry(arSet.getString("ar_set_name")+"/"+modelName+"/"+fileKey+(i!=0?".jpg":"")));
		                	byte bytes[] = new byte[  1024];
		                	int length;
		                	while ( ( length = is.read(bytes) ) >= 0)  
		                	{  
		                		zos.write(bytes, 0, length);  
		                	}   
		                	zos.closeEntry();
		                	is.close();
		                }
		                }
		            }
				}
			}
		} catch ( Exception e ) {
			throw e;
		} finally {
			// zos must close before toByteArray so the zip's central directory is flushed into
			// bos.
			zos.close();
			bos.close();
		}
		return bos.toByteArray();
	}

}
