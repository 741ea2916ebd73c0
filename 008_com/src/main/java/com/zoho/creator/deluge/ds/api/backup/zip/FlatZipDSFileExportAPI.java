/*
 * Produces a zip export of an application by first running a plain-text export and then packing
 * that script, the report canvas resources and, for applications with widgets, widget data into
 * one metadata entity written as a single zip entry. preProcess builds a plain exporter that
 * shares this instance's export parameters, and doBackup runs it, so preProcess must come first;
 * the inherited execute keeps that order. The finished zip is written to storage under a key
 * derived from outFilename and then read back into out for postProcess.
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
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FlatZipDSFileExportAPI extends ZipDSFileExportAPI {

	/**
	 * Created in preProcess and null until then; doBackup calls execute on it.
	 */
	PlainDSFileExportAPI plainDSExportAPI = null;

	public FlatZipDSFileExportAPI(DSExportAPI.DSFileType dsFileType) {
		super(dsFileType);
	}

	@Override
	protected void preProcess() throws Exception {
		plainDSExportAPI = new PlainDSFileExportAPI(DSExportAPI.DSFileType.PLAIN_FILE);
		// The same params object is shared, so anything the plain exporter's preProcess fills in,
		// such as a missing sharedByDisp, is visible here too.
		plainDSExportAPI.exportParams = this.exportParams;
	}

	@Override
	protected void doBackup() throws Exception {
		String stratusFileKey = DSUtil.trimStratusFileKey(this.exportParams.outFilename);
		ZipOutputStream zipOPStream = null;
		// The zip stream is kept in a variable so raw bytes can be written to it directly; closing
		// the writer at the end of the try also closes the zip stream and the storage stream
		// beneath it.
		try (BufferedWriter bWriter = new BufferedWriter(
				new OutputStreamWriter(zipOPStream = new ZipOutputStream(DSUtil.putFileIntoStratus(stratusFileKey))));) {

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.exportParams.appLinkName);
			DSZipMetaEntity dSZipMetaEntity = new DSZipMetaEntity();
			// Runs the whole plain export and stores its script text under appLinkName plus ".ds",
			// e.g. "inventory" gives "inventory.ds".
			dSZipMetaEntity.getDsMetaString().put( this.exportParams.appLinkName+".ds" , AppDSOperations.convertInpStreamtoString(plainDSExportAPI.execute()));
			dSZipMetaEntity.setDsZipMetaFileName(this.exportParams.outFilename);
			dSZipMetaEntity.setCanvasResources(DSGenerationUtil.getReportCanvasMap(app));
			// Widget data and the hasWidgets flag are set only for applications that have widgets;
			// otherwise the entity keeps its defaults.
			if(WidgetsUtil.hasWidgets(app.getApplicationId())) {
				dSZipMetaEntity.setWidgetMap(DSGenerationUtil.getWidgetMap(app));
				dSZipMetaEntity.setWidgetJSON(WidgetsUtil.getWidgetsMetaForZDS(exportParams.appLinkName));
				dSZipMetaEntity.setHasWidgets(Boolean.TRUE);
			}
			byte[] metaDataBytes = null;
			metaDataBytes = AppDSOperations.convertMetaObjToZipEntry(dSZipMetaEntity);
			// The single entry is named from outFilename, e.g. "inventory" becomes
			// "inventory.zip"; if conversion yields null, no entry is written.
			if (metaDataBytes != null) {
				ZipEntry dsZipEntry = new ZipEntry(this.exportParams.outFilename + ".zip");
				zipOPStream.putNextEntry(dsZipEntry);
				zipOPStream.write(metaDataBytes);
			}
			zipOPStream.flush();
			zipOPStream.closeEntry();
		}
		// Read back only after the try block has closed the streams, so the stored zip is
		// complete.
		this.out = DSUtil.getFileFromStratus(stratusFileKey);
	}
}
