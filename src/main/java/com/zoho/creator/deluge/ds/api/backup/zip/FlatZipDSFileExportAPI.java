/*
 * Exports an application as a zip in file storage whose single entry is itself a zip built by
 * AppDSOperations. That inner zip bundles the plain DS text export with report canvas resources,
 * plus widget and installed-extension metadata when the app has them. preProcess must run before
 * doBackup because it creates the plain exporter that shares this instance's exportParams. After
 * the outer stream closes, the stored file is read back into out.
 */
package com.zoho.creator.deluge.ds.api.backup.zip;

import com.zoho.creator.deluge.ds.api.backup.DSExportAPI;
import com.zoho.creator.deluge.ds.api.backup.PlainDSFileExportAPI;
import com.zoho.creator.deluge.ds.api.backup.ZipDSFileExportAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSZipMetaEntity;
import com.zoho.creator.deluge.util.DSGenerationUtil;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.extension.util.ApplicationExtensionUtil;
import com.zoho.creator.extension.util.InstalledExtensionUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FlatZipDSFileExportAPI extends ZipDSFileExportAPI {
	
	PlainDSFileExportAPI plainDSExportAPI = null;
	
	public FlatZipDSFileExportAPI(DSExportAPI.DSFileType dsFileType) {
		super(dsFileType);
	}

	@Override
	protected void preProcess() throws Exception {
		// A fresh plain exporter is given the same exportParams reference, so it exports the same
		// application.
		plainDSExportAPI = new PlainDSFileExportAPI(DSExportAPI.DSFileType.PLAIN_FILE);
		plainDSExportAPI.exportParams = exportParams;
	}

	@Override
	protected void doBackup() throws Exception {
		// The same key is used to write the file and, after closing, to read it back.
		String stratusFileKey = DSUtil.trimStratusFileKey(exportParams.outFilename);
		ZipOutputStream zipOPStream = null;
		// zipOPStream is assigned inline so entries can be written to it directly, while the
		// try-with-resources closes the writer, and with it the zip stream, before the file is
		// fetched.
		try (BufferedWriter bWriter = new BufferedWriter(new OutputStreamWriter(zipOPStream = new ZipOutputStream(DSUtil.putFileIntoStratus(stratusFileKey))))) {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(exportParams.appLinkName);
			DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();
			// The DS text is stored under "<appLinkName>.ds"; convertInpStreamtoString closes the
			// exporter's stream after reading it.
			dSZipMetaEntity.getDsMetaString().put(exportParams.appLinkName + ".ds",AppDSOperations.convertInpStreamtoString(plainDSExportAPI.execute()));
			dSZipMetaEntity.setDsZipMetaFileName(exportParams.outFilename);
			dSZipMetaEntity.setCanvasResources(DSGenerationUtil.getReportCanvasMap(app));
			// The widget data is only filled in when the app has widgets, and the hasWidgets flag
			// makes convertMetaObjToZipEntry write those entries.
			if (WidgetsUtil.hasWidgets(app.getApplicationId())) {
				dSZipMetaEntity.setWidgetMap(DSGenerationUtil.getWidgetMap(app));
				dSZipMetaEntity.setWidgetJSON(WidgetsUtil.getWidgetsMetaForZDS(exportParams.appLinkName));
				dSZipMetaEntity.setHasWidgets(Boolean.TRUE);
			}
			Set<Long> extensionIDs = InstalledExtensionUtil.getAppExtensionsForApp(app.getApplicationId());
			// The extension JSON and flag are set only when at least one extension is installed.
			if(!extensionIDs.isEmpty()) {
				dSZipMetaEntity.setExtensionWidgetJSON(ApplicationExtensionUtil.exportExtensionsInApp(extensionIDs.stream().toArray(Long[]::new),app.getApplicationId()));
				dSZipMetaEntity.setHasExtension(Boolean.TRUE);
			}
			byte[] appMetaAsZip = null;
			appMetaAsZip = AppDSOperations.convertMetaObjToZipEntry(dSZipMetaEntity);
			if (appMetaAsZip != null) {
				// The inner zip is named after outFilename with ".zip" appended.
				ZipEntry dsZipEntry = new ZipEntry(exportParams.outFilename + ".zip");
				zipOPStream.putNextEntry(dsZipEntry);
				zipOPStream.write(appMetaAsZip);
			}
			zipOPStream.flush();
			zipOPStream.closeEntry();
		}
		// Runs only after the try block has closed every stream, so the file read back is
		// complete.
		this.out = DSUtil.getFileFromStratus(stratusFileKey);
	}

}
