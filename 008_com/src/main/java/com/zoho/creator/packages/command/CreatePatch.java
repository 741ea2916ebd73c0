/*
 * Builds a deflate-compressed zip for an application's patch in the Creator file store and records
 * its path and open stream on the PatchContext. Each Patch then runs `create()`; the method then
 * adds METAINFO.txt and, depending on context flags, the entire application script and a
 * package-details JSON. For dev accounts on default-type versions other than "0.0", it also stores
 * a separate DS export zip under a prefixed path. Exceptions that DFSErrorHandlingUtil flags are
 * rethrown; other exceptions are logged. Whenever `execute` returns, it returns false, so the
 * chain carries on.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class CreatePatch implements Filter {

	private static Logger logger = Logger.getLogger(CreatePatch.class.getName());

	@Override
	public boolean execute(Context context) throws Exception {
		logger.log(Level.INFO, "executing " + this.getClass().getName());
		// The cast sits outside the try, so a chain run with any other Context type fails with
		// ClassCastException instead of the logged-and-false path.
		PatchContext mainContext = (PatchContext) context;
		ZipOutputStream zos = null;
		OutputStream zfoutputStream = null;
		try {
			// For application id 42 at millis 1000 the path is "/42_1000.zip"; the same string is
			// reused below as the suffix of the DS zip path.
			String zipFilePath = "/" + mainContext.getApplicationId() + "_" + System.currentTimeMillis() + ".zip";
			zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
			zos = new ZipOutputStream(zfoutputStream);
			zos.setMethod(ZipOutputStream.DEFLATED);
			// Path and stream are put on the shared context before any patch is created, and
			// METAINFO and the later entries go into this same stream.
			mainContext.setZipFilePath(zipFilePath);
			mainContext.setZipOutputStream(zos);
			for (Patch patch : mainContext.getPatches()) {
				// Reference patches are filled only for patches that are not marked deleted and
				// whose status is not NONE, but `create()` runs for every patch.
				if (!patch.isMarkedDeleted() && !patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) {
					patch.fillRefPatches();
				}
				patch.create();
			}
			ZipEntry ze = new ZipEntry("METAINFO.txt");
			zos.putNextEntry(ze);
			// getBytes uses the platform default charset, and the same holds for the other entries
			// written here.
			zos.write(mainContext.getMetaJSONwithPackageCompId().toString().getBytes());
			// The full application script is added only for non-sandbox packages where all
			// components are selected.
			if (!mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX) && mainContext.isAllComponentsSelected()) {
				HashMap returnMap = GenerateApplication.getApplicationString(mainContext.getApplicationId(), false, mainContext.getSharedBy().toString(), false);
				String entireAppds = (String) returnMap.get("genAppScript");
				ZipEntry ze2 = new ZipEntry("EntireAppDS.txt");
				zos.putNextEntry(ze2);
				zos.write(entireAppds.getBytes());
			}
			if (mainContext.getIsCreatorDevAccount()) {
				JSONObject packageDetailsJSON = mainContext.getPackageDetailsJSON();
				// A null or empty details object writes no PACKAGE_DETAILS.json entry.
				if (packageDetailsJSON != null && packageDetailsJSON.length() > 0) {
					ze = new ZipEntry("PACKAGE_DETAILS.json");
					zos.putNextEntry(ze);
					zos.write(packageDetailsJSON.toString().getBytes());
				}
			}
			if (mainContext.getIsCreatorDevAccount() && PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal.equals(mainContext.getVersionType().typeVal) && !"0.0".equals(mainContext.getVersion())) {
				try {
					logger.log(Level.SEVERE, "DS ZIP EXPORT STARTS APP NAME {0}", new Object[] { mainContext.getAppLinkName() });
					AppDSContext dsCon = DSUtil.getZipDSActionBean(mainContext.getSharedBy()).exportApp(mainContext.getAppLinkName(), true);
					CreatorFileAPI.getInstance().addFile("/SERVICE_APP_DS_ZIP" + zipFilePath, dsCon.appMetaAsZip);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "EXCEPTION WHILE CREATING DS ZIP PATCH", e);
					boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
					if (isDFSException) {
						throw e;
					}
					logger.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
				}
			}
		} catch (Exception e) {
			boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
			if (isDFSException) {
				throw e;
			}
			logger.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
			return false;
		} finally {
			// Closing errors are only logged, so they never replace the outcome of the try block;
			// the underlying file stream is closed after the zip stream.
			try {
				if (zos != null) {
					zos.flush();
					zos.closeEntry();
					zos.close();
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "EXCEPTION", e);
			}
			AppCreatorUtil.closeResource(new Closeable[] { zfoutputStream });
		}
		return false;
	}

	/**
	 * In a commons-chain Filter, returning false from postprocess means any exception is not
	 * treated as handled by this command.
	 */
	@Override
	public boolean postprocess(Context context, Exception exception) {
		logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());
		return false;
	}

}
