/*
 * Reads only OnPremData.json from the plain master zip stream and runs the same validation as the
 * temp-file filter, without writing a temp zip. The first entry named OnPremData.json ends the
 * scan, and all other entries are skipped. The outcome is carried in the context's response code.
 * The stream taken from the context is handed to closeResource on every exit.
 */
package com.zoho.creator.packages.hybriddeployment;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.HybridUtil;
import com.zoho.creator.packages.v2.util.HybridUtil.OPHybridResponse;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class HybridOPFileReader implements Filter {

	private static Logger logger = Logger.getLogger(HybridOPFileReader.class.getName());
	
	@Override
	public boolean execute (Context paramContext) throws Exception {
		logger.log(Level.INFO,"executing "+this.getClass().getName());
		HybridContext mainContext = (HybridContext)paramContext;
		ZipInputStream zipMasterInputStream = mainContext.getZipmasterInputStream();
		ZipEntry mainFileEntry = null;
		boolean isEmptyZip = true;

		try {

			while((mainFileEntry = zipMasterInputStream.getNextEntry()) != null ) {
				isEmptyZip = false;
				String name = mainFileEntry.getName();
				if(name.equals("OnPremData.json")) {
					// Reads straight from the ZipInputStream, which yields only the current
					// entry's bytes until the next getNextEntry.
					BufferedReader bufferedMainFileReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));
					JSONObject onPremDataJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedMainFileReader);
					mainContext.getResultJSON().put("onPremDataJSON", onPremDataJSON);

					OPHybridResponse responseCode = HybridValidationAndTempFileCreation.getOnPremFileValidationResponse(mainContext);
					mainContext.setHybridResponseCode(responseCode);
					
					// Returns true even on SUCCESS, which ends the chain; callers read the outcome
					// from the response code.
					return true;
				}
				else {
					continue;
				}
			}
			if(isEmptyZip) {
				logger.log(Level.SEVERE,"!!!!!------ Uploaded Zip File is Empty / Corrupted / Given Decryption key does Not Match ------!!!!!");
	            mainContext.setHybridResponseCode(OPHybridResponse.CORRUPTED_OR_KEY_MISMATCH);
	            return true;
			}
		}catch(Exception e) {
			mainContext.setHybridResponseCode(OPHybridResponse.ERROR);
			logger.log(Level.SEVERE,"!!!!! --------- Error during Hybrid Validation and Temp File Creation ------- !!!!!!");
            return true;
		}
		finally {
			// Passes the context's own zip stream to closeResource; a close failure throws even
			// after a return, replacing the returned value.
			boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[]{mainContext.getZipmasterInputStream()});
			if(issueinClosing) {
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		}
		// Reached only when the zip had entries but none named OnPremData.json; the response code
		// is left as it was.
		return false;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException) {
		return false;
	}
}
