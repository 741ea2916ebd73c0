/*
 * Reads the uploaded master zip entry by entry, validates OnPremData.json against the on-prem
 * state, and writes a temporary zip to the context's output stream. That temp zip holds an
 * enriched OnPremData.json plus one entry per version file. Each other entry is read as a nested
 * zip, and its sub-entries go to HybridUtil, which fills a per-version JSON and rebuilds the
 * entry's bytes. The per-version JSONs are gathered under versionDetails in the result JSON for
 * the limit checker and prevalidation that follow. Returning true stops the chain with a failure
 * code set.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;
import com.zoho.security.api.wrapper.ZipInputStreamWrapper;
import com.zoho.security.validator.zip.ZSecZipEntry;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class HybridValidationAndTempFileCreation implements Filter {

	private static Logger logger = Logger.getLogger(HybridValidationAndTempFileCreation.class.getName());
	@Override
	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		HybridContext mainContext = (HybridContext)paramContext;
		OutputStream zfoutputStream = mainContext.getOutputStream();
		// Wraps the context's output stream; both are handed to closeResource in the finally
		// block, whatever path this method takes.
		ZipOutputStream zos = new ZipOutputStream(zfoutputStream);
	    zos.setMethod(ZipOutputStream.DEFLATED);
		ZipInputStreamWrapper zipMasterInputStreamWrapper = mainContext.getZipmasterInputStreamWrapper();
		ZSecZipEntry mainFileEntry = null;
		// Stays true only if getNextEntry yields nothing, which is reported as an empty or
		// corrupted zip, or a wrong decryption key.
		boolean isEmptyZip = true;
		JSONObject limitAndPreValidationJSON = new JSONObject();
		
		try {
			while((mainFileEntry = zipMasterInputStreamWrapper.getNextEntry()) != null) {
				isEmptyZip = false;
				String name = mainFileEntry.getName();
				if(name.equals("OnPremData.json")) {
					BufferedReader bufferedMainFileReader = new BufferedReader(new InputStreamReader(zipMasterInputStreamWrapper.getStream()));
					JSONObject onPremDataJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedMainFileReader);
					mainContext.getResultJSON().put("onPremDataJSON", onPremDataJSON);

					OPHybridResponse responseCode = getOnPremFileValidationResponse(mainContext);
					mainContext.setHybridResponseCode(responseCode);
					
					// A non-SUCCESS result stops the chain at once; entries already written to the
					// temp zip are left as they are.
					if(!responseCode.equals(OPHybridResponse.SUCCESS)) {
						return true;
					}
					else {                    //----  wrapping On Prem Data in the buffer
						// Stores the login zuid and the import flag in the written JSON. When this
						// JSON is read again, getOnPremFileValidationResponse checks the zuid
						// against the current user and takes isImport from it.
						onPremDataJSON.put("loginuserzuid", AppCreatorUtil.getLoginUserZuid());
						onPremDataJSON.put("isImport", mainContext.getIsImport());
						ZipEntry entry = new ZipEntry(String.format("%s","OnPremData.json"));
                        zos.putNextEntry(entry);
                        // The writer is flushed but not closed, because closing it would close zos
                        // and end the temp zip.
                        OutputStreamWriter opWriter = new OutputStreamWriter(zos);
                        onPremDataJSON.write(opWriter);
                        opWriter.flush();
                        zos.closeEntry();
					}
					
				}
				else {
					JSONObject versionJSON = new JSONObject();
					// Each non-JSON entry is read as a nested zip from the outer entry's stream.
					// HybridUtil fills versionJSON and the byte buffer from each of its
					// sub-entries.
					ZipInputStream versionFileZipInputStream = new ZipInputStream(zipMasterInputStreamWrapper.getStream());
					ZipEntry versionZipEntry;
					ByteArrayOutputStream versionWiseZipFileBaos = new ByteArrayOutputStream();
					while ((versionZipEntry = versionFileZipInputStream.getNextEntry()) != null ) {
						
						String versionFileSubEntryName = versionZipEntry.getName();
						HybridUtil.readVersionFileAndFillPreValidationJSON(versionFileSubEntryName,versionFileZipInputStream,versionJSON,versionWiseZipFileBaos);
					}
					
					ZipEntry ze = new ZipEntry(name);
	    	        zos.putNextEntry(ze);
	    	        // The buffer filled by HybridUtil becomes the bytes of the same-named entry in
	    	        // the temp zip. The next putNextEntry or the close of zos finishes this entry.
	    	        zos.write(versionWiseZipFileBaos.toByteArray());
					
					limitAndPreValidationJSON.put(name, versionJSON);
					versionFileZipInputStream.closeEntry();
					logger.log(Level.SEVERE, "Version File Written Successfully into Temp Zip File --- "+ name);
					// The same growing object is re-put after each version, so versionDetails ends
					// up holding every version entry seen.
					mainContext.getResultJSON().put("versionDetails", limitAndPreValidationJSON);
				}
			}
			if(isEmptyZip) {
				logger.log(Level.SEVERE,"!!!!!------ Uploaded Zip File is Empty / Corrupted / Given Decryption key does Not Match ------!!!!!");
	            mainContext.setHybridResponseCode(OPHybridResponse.CORRUPTED_OR_KEY_MISMATCH);
	            return true;
			}
		} catch(Exception e) {
            mainContext.setHybridResponseCode(OPHybridResponse.ERROR);
            logger.log(Level.SEVERE,"!!!!! --------- Error during Hybrid Validation and Temp File Creation ------- !!!!!!");
            return true;
        }finally {
        	// Runs on every exit, including the early returns; a close failure throws even after a
        	// return, replacing the returned value.
        	boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[]{zos,zfoutputStream});
        	if(issueinClosing) {
        		throw new Exception("EXCEPTION IN CLOSING RESOURCE");
        	}
        }
		
		// Returning false lets the chain continue to the limit checker.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		return false;

	}

	/**
	 * Decides whether the package can be applied, running checks in order and returning the first
	 * failure. A stored login zuid must match the current user. For an import, the app must not
	 * already exist on-prem. For an update, the previous version must not be "0.0", and the
	 * developer app id must match the one mapped from the target application. For both, the
	 * on-prem latest version must equal the package's previous version. Example: latest "0.0",
	 * previous "0.0", an import with no existing app gives SUCCESS and records the first path in
	 * zipFileReadingOrder.
	 */
	public static OPHybridResponse getOnPremFileValidationResponse(HybridContext hybridContext) throws DataAccessException, MetaException {
		JSONObject onPremDataJSON = hybridContext.getResultJSON().getJSONObject("onPremDataJSON");
		boolean isImport = hybridContext.getIsImport();
		Long developerAppId = onPremDataJSON.getJSONObject("metaInfo").getLong("developerAppId");
		String onPremLatestVersion = HybridUtil.getLatestOnPremVersion(developerAppId);
		String previousVersion = onPremDataJSON.getJSONObject("metaInfo").getString("previousVersionNo");

        if(onPremDataJSON.has("loginuserzuid")) {
        	if(!AppCreatorUtil.getLoginUserZuid().equals(onPremDataJSON.get("loginuserzuid"))) {
            	return OPHybridResponse.NOT_AUTHORIZED;
            }else {
            	// A stored isImport of true forces import mode even when the context says update;
            	// a stored false leaves the context's value unchanged.
            	if(onPremDataJSON.getBoolean("isImport")) {
                	isImport = true;
                }
            }
        }

        if(isImport && HybridUtil.getOnPremAppId(developerAppId) != null) {
        	logger.log(Level.SEVERE,"----- App Already Exists in OP Client Account -----"); 
        	return OPHybridResponse.APP_ALREADY_EXIST; 
        }
        if(!isImport) {
        	if(previousVersion.equals("0.0")){
            	logger.log(Level.SEVERE,"----- IMPORT IN UPDATE SLIDER ERROR -----");
            	return OPHybridResponse.VERSION_MISMATCH; 
            }
        	// Looks up the target application by the context's app link name and maps its id back
        	// to a developer app id for the comparison.
        	if(!developerAppId.equals(HybridUtil.getDeveloperAppIdFromOnPremAppId(MetaManagerBeanImpl.getInstance().getApplication(hybridContext.getAppLinkName()).getApplicationId()))) {
        		logger.log(Level.SEVERE,"----- DEVELOPER App Id and ON PREM App Id doesnot match -----");
            	return OPHybridResponse.VERSION_MISMATCH;
        	}
        }
        if (!onPremLatestVersion.equals(previousVersion)) {
        	logger.log(Level.SEVERE,"--- VERSION MISMATCH --- On Prem Latest Version - "+ onPremLatestVersion+ " Previous Version from Zip File - " + previousVersion ); 
			// This only adds a log line; the result is VERSION_MISMATCH either way.
			if(isImport && !previousVersion.equals("0.0")){
				logger.log(Level.SEVERE,"----- UPDATE IN IMPORT SLIDER ERROR -----");
            }
            return OPHybridResponse.VERSION_MISMATCH;
        }
        if(onPremLatestVersion.equals("0.0")) {
        	hybridContext.setFirstVersionPathIfPresent(onPremDataJSON.getJSONObject("metaInfo").getJSONArray("zipFileReadingOrder").getString(0));
        }
        return OPHybridResponse.SUCCESS;
	}
	
}
