package com.zoho.creator.live.export;

import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public abstract class ExportFormatter {

	private static final Logger LOGGER = Logger.getLogger(ExportFormatter.class.getName());

	private String componentLinkName;

	private String dateFormat;

	private Locale locale;

	private Long loginZuid;

	private boolean is24HrsFormat;

	/**
	 * Returns null for any type other than xls, csv or tsv.
	 */
	public static ExportFormatter getInstance(String type, HttpServletResponse response) throws Exception {
		ExportFormatter ef = null;
		if ("xls".equals(type)) {
			ef = new XLSFormatter(response);
		} else if ("csv".equals(type)) {
			ef = new CSVFormatter(response);
		} else if ("tsv".equals(type)) {
			ef = new TSVFormatter(response);
		}
		return ef;
	}

	/**
	 * if attachment enabled, temporary object file load for storing data and then
	 * convert the file to byte and save in attachment table. this object used to
	 * temporary store xls file.
	 */
	protected File tempFileXLS = null;

	/**
	 * Sets the export properties.
	 * 
	 * @param componentLinkName the component link name
	 * @param dateFormat the date format
	 * @param locale the locale
	 * @param loginZuid the login zuid
	 * @param is24HrsFormat the is 24 hrs format
	 */
	public void setExportProperties(String componentLinkName, String dateFormat, Locale locale, Long loginZuid, boolean is24HrsFormat) {
		this.componentLinkName = componentLinkName;
		this.dateFormat = dateFormat;
		this.locale = locale;
		this.loginZuid = loginZuid;
		this.is24HrsFormat = is24HrsFormat;
	}

	/**
	 * Gets the date format.
	 * 
	 * @return the date format
	 */
	public String getDateFormat() {
		return dateFormat;
	}

	/**
	 * Gets the component link name.
	 * 
	 * @return the component link name
	 */
	public String getComponentLinkName() {
		return componentLinkName;
	}

	/**
	 * Gets the locale.
	 * 
	 * @return the locale
	 */
	public Locale getLocale() {
		return locale;
	}

	/**
	 * Gets the login zuid.
	 * 
	 * @return the login zuid
	 */
	public Long getLoginZuid() {
		return loginZuid;
	}

	/**
	 * Gets the is 24 hrs format.
	 * 
	 * @return the is 24 hrs format
	 */
	public boolean getIs24HrsFormat() {
		return is24HrsFormat;
	}

	public abstract void create() throws Exception;

	public abstract void addColumnHeader(String columnName) throws Exception;

	public abstract void addColumnValue(String value, ZCFormField zcFormField, boolean isSubFormMergeField) throws Exception;

	public abstract void constructHeader() throws Exception;

	public abstract void constructRow() throws Exception;

	public abstract void close();

	public abstract void write(OutputStream outputStream);

	private File zipfile = null;
	protected ZipOutputStream zos = null;
	protected String zipName = "";

	protected void createZipFile() throws Exception {
		// The name is the component link name plus the current millis. Zip entries go to the
		// CreatorFileAPI stream at "/" + zipName. The local file of the same name is only created
		// here and deleted in closeZipfile.
		zipName = getComponentLinkName() + "_" + System.currentTimeMillis() + ".zip";
		String zipPath = "/" + zipName;
		zipfile = new File(zipName);
		if (!zipfile.exists()) {
			zipfile.createNewFile();
		}
		CreatorFileAPI fileAPI = CreatorFileAPI.getInstance();
		OutputStream zfoutputStream = fileAPI.addFile(zipPath);
		zos = new ZipOutputStream(zfoutputStream);
		zos.setMethod(ZipOutputStream.DEFLATED);
	}

	public void closeZipfile() {
		// Does nothing unless createZipFile ran.
		if (zipfile != null) {
			zipfile.delete();
			try {
				String scopeId = AuthUtil.getScopeId().toString();
				deleteZipFile(zipfile, scopeId, zipName);
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}

	/*
	 * Get the byte array of the xls object file used to attachment. And convert the
	 * file o byte array to get attachment bytes.
	 */
	public byte[] getBytesForAttachment() throws Exception {
		// tempFileXLS must be set first. The temp file is deleted even when reading fails, and in
		// that case the error is thrown.
		byte[] bytes = null;
		FileInputStream fileInputStream = new FileInputStream(tempFileXLS);
		ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
		try {
			int bytecontent;
			while ((bytecontent = fileInputStream.read()) != -1) {
				byteArrOutputStream.write(bytecontent);
			}
			bytes = byteArrOutputStream.toByteArray();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "::: XLS ATTACHMENT BYTES CONVERSION - NEW LIVE FLOW :::", ex);
			throw ex;
		} finally {
			fileInputStream.close();
			deleteXLSAttachmentFile();

		}
		LOGGER.log(Level.SEVERE, "::: XLS ATTACHMENT - NEW LIVE FLOW ::: PASSED ");
		return bytes;
	}

	public void deleteXLSAttachmentFile() {
		// tempFileXLS must not be null here.
		if (tempFileXLS.exists()) {
			LOGGER.log(Level.INFO, "::: XLS ATTACHMENT - FILE DELETED");
			tempFileXLS.delete();
		}
	}

	/**
	 * rowCount is never reset, so it counts rows across all parts of a split export.
	 * totalRecordCount must be set before create(), because the split decisions read it.
	 */
	private int rowCount = 0;
	private int totalRecordCount = 0;

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}

	public int getTotalRecordCount() {
		return this.totalRecordCount;
	}

	public int getCurrentCount() {
		return this.rowCount;
	}

	public void increaseRowCount() {
		this.rowCount++;
	}

	// Check Export record count
	protected boolean isMaxRowsReached = false;

	public boolean isMaxRowsExceeded() {
		return isMaxRowsReached;
	}

	/*
	 * Trigger a custom WMS message
	 */
	protected boolean sendCustomWmsMessage(String zuid, String viewLinkName, String fileName) {
		boolean isMailSent = false;
		try {
			String scopeId = AuthUtil.getScopeId().toString();
			// Without a zuid, the message goes to the super admin.
			if (zuid == null) {
				zuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
			}
			JSONObject json = new JSONObject();
			json.put("scopeId", scopeId);
			json.put("viewName", viewLinkName);
			json.put("fileName", fileName);
			LOGGER.log(Level.INFO, ":: SEND CUSTOM WMS MSG -- JSON :: " + json.toString() + " ZUID :: " + zuid);
			PushNotifier.getInstance().sendCustomMessage(zuid, json);
			// Reached only when sendCustomMessage returned without throwing.
			isMailSent = true;
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return isMailSent;
	}

	protected void prepareZip(ZipOutputStream zos, String subFileName) throws IOException {
		LOGGER.log(Level.SEVERE, "PREPARE ZIP START ");
		// subFileName is both the local path and the zip entry name. The local file is deleted
		// after copying, even if copying failed. Copy errors are logged and thrown, and a missing
		// file throws.
		File file = new File(subFileName);
		FileInputStream fis = new FileInputStream(file);
		try {
			ZipEntry zipEntry = new ZipEntry(subFileName);
			zos.putNextEntry(zipEntry);
			byte[] bytes = new byte[1024];
			int length;
			while ((length = fis.read(bytes)) >= 0) {
				zos.write(bytes, 0, length);
			}
			zos.closeEntry();
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Exception IN report " + " : " + ex.getMessage(), ex);
			throw ex;
		} finally {
			fis.close();
			file.delete();
		}
		LOGGER.log(Level.SEVERE, "PREPARE ZIP COMPLETE");
	}

	protected void deleteZipFile(File zipFile, String scopeId, String fileName) throws Exception {
		try {
			if (zipFile != null) {
				boolean isFileDeleted = zipFile.delete();
				LOGGER.log(Level.SEVERE, ":: REPORT EXPORT SCHEDULE -- IS FILE DELETED :: {0} :: FILE NAME :: {1} :: SCOPE ID :: {2}", new Object[] { isFileDeleted, fileName, scopeId });
			}
			// 1000*60*60*4 = 14,400,000 ms, so the stored file is removed four hours from now;
			// this fits in an int.
			long execTime = System.currentTimeMillis() + (1000 * 60 * 60 * 4);
			SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
			zcSystemSchedule.addScheduleInput("FILENAME", "STRING", fileName);
			zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", scopeId);
			zcSystemSchedule.setTxnTimeOut(1800);
			zcSystemSchedule.create("FileDeletionTask", "com.zoho.creator.task.FileDeletionTask", execTime);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}
}
