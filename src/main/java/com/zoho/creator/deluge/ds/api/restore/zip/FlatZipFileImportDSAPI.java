/*
 * Imports an application from an outer zip that holds either a plain .ds file or an inner DS
 * archive. preprocess scans the outer entries and fills the inherited appMetaZipAsBytes or
 * dsZipMetaEntity, which process then reads, so preprocess must run first. process passes widget
 * and canvas data to dsBean, hands the DS text to the plain-file importer, and then uploads the
 * app's internally hosted widgets.
 */
package com.zoho.creator.deluge.ds.api.restore.zip;

import com.adventnet.appcreator.forms.WorkflowBean;
import com.zoho.creator.deluge.ds.api.restore.DSImportAPI;
import com.zoho.creator.deluge.ds.api.restore.ZipFileImportDSAPI;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.dmo.util.ApplicationWidget;
import com.zoho.creator.edit.util.WidgetsUtil;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FlatZipFileImportDSAPI<T> extends ZipFileImportDSAPI<T>{
	
	private static final Logger LOGGER = Logger.getLogger(FlatZipFileImportDSAPI.class.getName());
	
	public FlatZipFileImportDSAPI(WorkflowBean dsBean) {
		this.dsBean = dsBean;
	}
	@Override
	protected void preprocess(T fileStream) throws Exception {
		// Entries are read in order from one stream, and a later .ds or .zip entry overwrites
		// whatever an earlier one set.
		try (BufferedInputStream bufferedInStream = processInput(fileStream); ZipInputStream localZipInputStream = new ZipInputStream(bufferedInStream);) {
			ZipEntry zdsZipEntry=null;
			while((zdsZipEntry = localZipInputStream.getNextEntry()) != null) {
				String entryName = zdsZipEntry.getName();
				//Checking of the ZIP is not created from  MacOS
				if(entryName.contains("__MACOSX/")) {
					continue;
				}
				if(entryName.endsWith(".ds")) {
					// Reads only the current entry, because ZipInputStream stops at the end of
					// each entry.
					appMetaZipAsBytes = org.apache.commons.io.IOUtils.toByteArray(localZipInputStream);
				}
				if(entryName.endsWith(".zip")) {
					// Parses the inner archive's bytes as a DS zip; errors inside it are logged by
					// the parser and produce a partial entity rather than an exception.
					dsZipMetaEntity = AppDSOperations.convertZipEntryToMetaObj(localZipInputStream.readAllBytes());
				}
			}
		}
		// At least one of the two sources must be present, and an empty .ds entry counts as
		// missing.
		if((appMetaZipAsBytes == null || appMetaZipAsBytes.length == 0) && dsZipMetaEntity == null) {
			LOGGER.log(Level.SEVERE, "Invalid DS File found");
			throw new Exception("Invalid DS File found");
		}

	}

	@Override
	protected void process() throws Exception {
		DSImportAPI<byte[]> apiInstance = DSImportAPI.getInstance(DSImportAPI.DSFileType.PLAIN_FILE,dsBean);
		Map<String, ApplicationWidget> widgetMap= null;
		if(dsZipMetaEntity != null) {
			Iterator<String> dsItr = dsZipMetaEntity.getDsMetaString().keySet().iterator();
			// Takes the first key from the Hashtable, whose iteration order does not follow the
			// archive, so with several .ds files the one imported is not fixed; with none, next()
			// throws NoSuchElementException.
			String dsName = dsItr.next();	
			appMetaZipAsBytes = dsZipMetaEntity.getDsMetaString().get(dsName).getBytes();
			// Widget beans and canvas streams are set on dsBean before execute so that the import
			// can use them.
			if(dsZipMetaEntity.getHasWidgets()) {
				widgetMap = WidgetsUtil.constructAppWidgetBeanForZDSImport(dsZipMetaEntity.getWidgetJSON());
				dsBean.setApplicationWidgetsMap(widgetMap);
			}
			if(!dsZipMetaEntity.getCanvasResources().isEmpty()) {
				dsBean.setCanvasResources(dsZipMetaEntity.getCanvasResources());
			}
		
		}
		apiInstance.execute(appMetaZipAsBytes);
		if(dsZipMetaEntity != null && dsZipMetaEntity.getHasWidgets()) {
			List<String> widgetUploaded = new ArrayList<>();
			try {
				Iterator<String> widgetLinkItr = widgetMap.keySet().iterator();
				while(widgetLinkItr.hasNext()) {
					String widgetLinkName = widgetLinkItr.next();
					// Externally hosted widgets have no zip to upload and are skipped.
					if(!widgetMap.get(widgetLinkName).getExternalHosting()) {
						WidgetsUtil.uploadZDSWidget(dsBean.getAppID(),widgetLinkName,dsZipMetaEntity.getWidgetMap().get(widgetLinkName));
						widgetUploaded.add(widgetLinkName);
					}
				}
			}
			catch(Exception e) {
				// Deletes the widgets already uploaded in this loop so that a failed upload leaves
				// none of them behind, then rethrows the exception.
				Iterator<String> uploadedWidget = widgetUploaded.iterator();
				while(uploadedWidget.hasNext()) {
					WidgetsUtil.deleteZDSWidget(uploadedWidget.next(), dsBean.getAppID());
				}
				LOGGER.log(Level.SEVERE, "Error on upload Widget  :: ",e);
				throw e;
			}
		}		
	}
	@Override
	protected void postprocess() throws Exception {
		LOGGER.log(Level.SEVERE, "DO Nothing");		
	}
}
