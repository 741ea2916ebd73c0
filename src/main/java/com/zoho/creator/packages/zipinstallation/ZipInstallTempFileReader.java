/*
 * Finds the uploaded zip's install data entry, parses it as JSON into the context's result JSON,
 * and records a validation response code, all as one step of a commons-chain run. An empty zip or
 * a zip lacking that entry is coded CORRUPTED_OR_KEY_MISMATCH, and any exception is coded ERROR.
 * The zip stream is closed in the finally block whichever way the method exits.
 */
package com.zoho.creator.packages.zipinstallation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.packages.v2.util.ADLMFileStorageUtil;
import com.zoho.creator.packages.v2.util.ZipInstallationUtil;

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

public class ZipInstallTempFileReader implements Filter
{
	private static Logger logger = Logger.getLogger(ZipInstallTempFileReader.class.getName());

	@Override
	public boolean execute(Context paramContext) throws Exception 
	{
		logger.log(Level.INFO, "executing "+this.getClass().getName());
		ZipInstallationContext mainContext = (ZipInstallationContext) paramContext;
		
		ZipInputStream zipMasterInputStream = mainContext.getZipmasterInputStream();

		ZipEntry mainFileEntry = null;
		boolean isEmptyZip = true;
		try
		{
			// Each getNextEntry call positions the stream at that entry's data, so later reads see
			// only the current entry.
			while ((mainFileEntry = zipMasterInputStream.getNextEntry()) != null)
			{
				isEmptyZip = false;
				String name = mainFileEntry.getName();
				if (name.equals(mainContext.getZipInstallDataFileName()))
				{
					// The reader wraps the zip stream itself, reading only the matched entry's
					// bytes, decoded with the platform default charset.
					BufferedReader bufferedMainFileReader = new BufferedReader(new InputStreamReader(zipMasterInputStream));

					JSONObject onPremDataJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedMainFileReader);

					mainContext.getResultJSON().put("zipInstallDataJSON", onPremDataJSON);

					// Validation runs only after the JSON is stored, since it is handed the whole
					// context.
					ZipInstallationUtil.ZipInstallResponse responseCode = ZipInstallValidationAndTempFileCreation.getOnPremFileValidationResponse(mainContext);

					mainContext.setZipInstallResponseCode(responseCode);

					// The first entry with a matching name wins, and any remaining entries are
					// never read.
					return true;
				}
			}

			// No entries at all is reported as corruption or a wrong decryption key. A zip whose
			// entries exist but lack the data file is reported the same way.
			if(isEmptyZip)
			{
				logger.log(Level.SEVERE, "!!!!!------ Uploaded Zip File is Empty / Corrupted / Given Decryption key does Not Match ------!!!!!");
				mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.CORRUPTED_OR_KEY_MISMATCH);
				return true;
			}
			logger.log(Level.SEVERE, "!!!!!------ Uploaded Zip File does Not contain the Install Data File ------!!!!!");
			mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.CORRUPTED_OR_KEY_MISMATCH);
		}
		catch (Exception e)
		{
			// Parse or validation failures land here and become ERROR instead of propagating.
			mainContext.setZipInstallResponseCode(ZipInstallationUtil.ZipInstallResponse.ERROR);
			logger.log(Level.SEVERE,"!!!!! --------- Error during Hybrid Validation and Temp File Creation ------- !!!!!!");
			return true;
		}
		finally
		{
			// A true result means closing failed, and the exception thrown from finally overrides
			// any value already returned.
			boolean issueinClosing = AppCreatorUtil.closeResource(new Closeable[]{mainContext.getZipmasterInputStream()});

			if(issueinClosing)
			{
				throw new Exception("EXCEPTION IN CLOSING RESOURCE");
			}
		}
		return true;
	}

	@Override
	public boolean postprocess(Context paramContext, Exception paramException)
	{
		// Returning false reports that this filter did not handle any exception passed in.
		return false;
	}


}
