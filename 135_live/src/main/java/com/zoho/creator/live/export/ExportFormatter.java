/*
 * Base class for tabular export writers: getInstance picks the XLS, CSV or TSV subclass from a
 * format string, and the subclass implements the create, header, row, close and write steps.
 * setExportProperties supplies the locale, date format and user details, plus the link name used
 * to name the zip. The base also keeps shared state for subclasses: a row counter and max-row
 * flag, a temp XLS file that can be read out as attachment bytes, and a zip stream written to file
 * storage. Its helpers add zip entries, send a push message and schedule deletion of the stored
 * zip.
 */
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

/**
 * This class can be used to perform writing to an export file.
 */
public abstract class ExportFormatter {
	private static final Logger LOGGER = Logger.getLogger(ExportFormatter.class.getName());

	private String componentLinkName;
	private String dateFormat;
	private Locale locale;
	private Long loginZuid;
	private boolean is24HrsFormat;
	/**
	 * Subclasses set this flag; the base class only reports it through isMaxRowsExceeded.
	 */
	protected boolean isMaxRowsReached;
	

	/*
	 * The public factory method for the ExportFormatter.
	 */
	public static ExportFormatter getInstance(String type,
			HttpServletResponse response) throws Exception {
		// Stays null for any type other than xls, csv or tsv, including pdf, json and null, so
		// callers must check the result.
		ExportFormatter ef = null;

		if (ExportDataConstants.XLS_FORMAT.equals(type)) {
			ef = new XLSFormatter(response);
		}
		else if (ExportDataConstants.CSV_FORMAT.equals(type)) {
			ef = new CSVFormatter(response);
		}
		else if (ExportDataConstants.TSV_FORMAT.equals(type)) {
			ef = new TSVFormatter(response);
		}
		return ef;
	}

	/**
	 * Set by a subclass; getBytesForAttachment and deleteXLSAttachmentFile both read it, so it
	 * must be assigned before either is called.
	 */
	protected File tempFileXLS = null;
	/**
	 * Call before createZipFile, which builds the zip name from the component link name.
	 */
	public void setExportProperties(String componentLinkName,String dateFormat, Locale locale, Long loginZuid, boolean is24HrsFormat) {
		this.componentLinkName = componentLinkName;
		this.dateFormat = dateFormat;
		this.locale = locale;
		this.loginZuid = loginZuid;
		this.is24HrsFormat = is24HrsFormat;
	}

	public String getDateFormat() {
		return dateFormat;
	}

	public String getComponentLinkName() {
		return componentLinkName;
	}

	public Locale getLocale() {
		return locale;
	}

	public Long getLoginZuid() {
		return loginZuid;
	}

	public boolean getIs24HrsFormat() {
		return is24HrsFormat;
	}

	private File zipfile = null;
	protected ZipOutputStream zos = null;
	protected String zipName ="";
	/**
	 * The name joins the link name and the current milliseconds, e.g. "orders" at 12345 gives
	 * "orders_12345.zip". Zip data goes to the stream that CreatorFileAPI returns for "/" plus
	 * that name; the empty local file of the same name only tells closeZipfile that a zip was
	 * started.
	 */
	protected void createZipFile() throws Exception {
		zipName = getComponentLinkName() + "_" + System.currentTimeMillis()
				+ ".zip";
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
	/**
	 * Does nothing unless createZipFile ran. It removes the local marker file, then passes the zip
	 * name and current scope id to deleteZipFile; a failure such as getting the scope id is
	 * logged, not thrown.
	 */
	public void closeZipfile() {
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
	public abstract void create() throws Exception;

	public abstract void addColumnHeader(String columnName) throws Exception;

	public abstract void addColumnValue(String columnName,ZCFormField field, boolean isNewRow) throws Exception;
	public abstract void constructHeader() throws Exception;
	public abstract void constructRow() throws Exception;
	public abstract void close();

	public abstract void write(OutputStream outputStream);
	
	/**
	 * Copies the temp XLS file into memory one byte at a time. The finally block closes and
	 * deletes the file whatever happens, so the bytes can be fetched only once; if reading fails,
	 * the error is logged and null is returned.
	 */
	public byte[] getBytesForAttachment() throws Exception 
	{
		byte[] bytes = null;
		FileInputStream fileInputStream = new FileInputStream(tempFileXLS);
		ByteArrayOutputStream byteArrOutputStream = new ByteArrayOutputStream();
		try
		{
			int  bytecontent;
			
			while((bytecontent = fileInputStream.read()) != -1) {
				byteArrOutputStream.write(bytecontent); 				
			}
			
			bytes = byteArrOutputStream.toByteArray();
			
			
		}
		catch(Exception ex)  {
			LOGGER.log(Level.SEVERE, "::: XLS ATTACHMENT BYTES CONVERSION - NEW LIVE FLOW :::{0}", bytes);
		}finally {
			fileInputStream.close();
			deleteXLSAttachmentFile();
		}
		LOGGER.log(Level.SEVERE, "::: XLS ATTACHMENT - NEW LIVE FLOW ::: PASSED ");
		return bytes;
	}
	
	public void deleteXLSAttachmentFile() {
		if (tempFileXLS.exists()) {
			LOGGER.log(Level.INFO, "::: XLS ATTACHMENT - FILE DELETED");
			tempFileXLS.delete();
		}
	}
	
		 /**
		  * rowCount starts at 0, grows by one per increaseRowCount call and is never reset here;
		  * totalRecordCount is only stored for callers.
		  */
		 private int rowCount = 0;
		 private int totalRecordCount = 0;
		 public void setTotalRecordCount(int totalRecordCount) {
		  
			 this.totalRecordCount = totalRecordCount;
		 }
		 public int getTotalRecordCount() {
		  
			 return totalRecordCount;
		 }
		 public int getCurrentCount() {
		  
			 return rowCount;
		 }
		 public void increaseRowCount() {
		  
			  rowCount++;
		 }
		 public boolean isMaxRowsExceeded() {
		  
			  return isMaxRowsReached;
		 }
		 /**
		  * Sends the scope id, view link name and file name as a JSON push message to the given
		  * user, or to the super admin when zuid is null. Returns true once PushNotifier accepts
		  * it and false after any exception, which is logged.
		  */
		 protected boolean sendCustomWmsMessage(String zuid, String viewLinkName, String fileName) {
			 try {
				 String scopeId = AuthUtil.getScopeId().toString(); 
				
				if(zuid == null){
					zuid = ZCAccountUsers.getInstance().getSuperAdminZuid().toString();
				}
				JSONObject json = new JSONObject();
				json.put("scopeId", scopeId);
				json.put("viewName", viewLinkName);
				json.put("fileName", fileName);
				
				LOGGER.log(Level.INFO, ":: SEND CUSTOM WMS MSG -- JSON :: "+json.toString()+" ZUID :: "+zuid);
				
				PushNotifier.getInstance().sendCustomMessage(zuid, json);
				return true;
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, e.getMessage(), e);
			}
			return false;
		 }

		 
		 
		/**
		 * Adds the local file subFileName to the open zip as an entry of the same name. In finally
		 * the input is closed and the local file deleted even if the copy fails; copy errors are
		 * only logged, and the zip stream stays open for further entries.
		 */
		protected void prepareZip(ZipOutputStream zos, String subFileName) throws IOException {
			 LOGGER.log(Level.SEVERE, "PREPARE ZIP START ");
			 
			 File file = new File(subFileName); 
			 FileInputStream  fis = new FileInputStream(file);
			try{				
				
			ZipEntry zipEntry = new ZipEntry(subFileName);
			zos.putNextEntry(zipEntry);

			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 only at end of file; a 2500-byte file is written as 1024, 1024 and
			// 452 bytes.
			while((length = fis.read(bytes)) >= 0) {
				zos.write(bytes, 0, length);
			}
			zos.closeEntry();
			
			}catch (Exception ex){
				LOGGER.log(Level.SEVERE, "Exception IN report  : "+ex.getMessage(), ex);
			}
			finally{
				 fis.close();			 
				 file.delete();
			}
			LOGGER.log(Level.SEVERE, "PREPARE ZIP COMPLETE");
		}
		 
		 /**
		  * Deletes the local file if one is given, logs whether that worked, and schedules a
		  * FileDeletionTask with the file name and scope id as inputs. Every exception is caught
		  * and logged, so callers never receive one from here.
		  */
		 protected void deleteZipFile(File zipFile, String scopeId, String fileName) throws Exception {
				try {
					
					if (zipFile != null) {//No I18N
						boolean isFileDeleted = zipFile.delete();
						LOGGER.log(Level.SEVERE, ":: REPORT EXPORT SCHEDULE -- IS FILE DELETED :: {0} :: FILE NAME :: {1} :: SCOPE ID :: {2}", new Object[]{isFileDeleted, fileName, scopeId});//No I18N
					}
					// schedule deletion of the stored file four hours from now
					long execTime = System.currentTimeMillis()+(240 * 60 * 1000);
					SystemScheduler zcSystemSchedule = SystemScheduler.getInstance();
					zcSystemSchedule.addScheduleInput("FILENAME", "STRING", fileName);//No I18N
					zcSystemSchedule.addScheduleInput("SCOPEID", "LONG", scopeId);//No I18N
					zcSystemSchedule.setTxnTimeOut(1800);//No I18N
					zcSystemSchedule.create("FileDeletionTask", "com.zoho.creator.task.FileDeletionTask", execTime);//No I18N
				} catch(Exception e) {
					LOGGER.log(Level.SEVERE, e.getMessage(), e);
				}
			}

	
}
