/*
 * Abstract base for the document-storage integrations. A factory maps an int constant or a service
 * name to a concrete subclass, and each subclass is built with the sharer's scope. Subclasses
 * implement download, upload, document listing and folder listing. Shared static helpers do the
 * HTTP work against the gadgets server: POST and GET, each adding a ticket to the URL and a token
 * to the connection through GAppsIntegrationUtil. Other helpers copy a stream to a timestamped
 * file, fetch from the file store and normalise listing entries. Callers set the per-instance file
 * size limit before downloadDocument, and the HTTP-downloading subclasses pass it to the GET
 * helper.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.config.util.PropertiesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public abstract class DocsIntegration {
	
	private static final Logger LOGGER=Logger.getLogger(DocsIntegration.class.getName());
	
	/**
	 * Holds the constructor argument, which the factory fills with sharedBy. DefaultDoc passes it
	 * to the file-store write.
	 */
	protected String scope = null;
	/**
	 * Null means getResponseFromUrlGet performs no size check.
	 */
	private Long fileSizeLimit = null;
	
	public static final String ILLEGAL_FILE_PATH_ERROR = "Attempting to create file in non-authorized path";
	private static final String FILE_WRITE_DIR = PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "files";
	/**
	 * The trailing separator makes the prefix check in convertStreamToFile reject sibling
	 * directories whose names only begin with files, e.g. files2.
	 */
	private static final String FILE_WRITE_DIR_PATH = FILE_WRITE_DIR + File.separator;
	
	/**
	 * Each constant pairs the int of the matching static constant below with a service name.
	 * getInt() gives the value that getDocsObject switches on.
	 */
	public enum DocTypes {
		CREATOR(0, "creator"),
		ZFS(1, "zfs"),
		ZOHODOCS(2, "workdrive"),
		GOOGLEDOCS(3, "gdrive"),
		DROPBOX(4, "dropbox"),
		SKYDRIVE(5, "skydrive"),
		BOX(6, "box"),
		ZOHODOCS_OLD(7, "docs")
		;
	
		int docType;
		String serviceName;
		
		DocTypes(int docType, String serviceName) {
			this.docType = docType;
			this.serviceName = serviceName;
		}
		
		public int getInt() {
			return this.docType;
		}
		
		public String getServiceName() {
			return this.serviceName;
		}
		
		/**
		 * Linear scan by exact, case-sensitive match. It returns null for an unknown or null name.
		 */
		public static DocTypes getDocFromName(String name) {
			DocTypes doc = null;
			for(DocTypes docs: DocTypes.values()) {
				if (docs.getServiceName().equals(name)) {
					doc = docs;
					break;
				}
			}
			return doc;
		}
	}
	
	public static final int CREATOR = 0;
	public static final int ZFS = 1;
	public static final int ZOHODOCS = 2;
	public static final int GOOGLEDOCS = 3;
	public static final int DROPBOX = 4;
	public static final int SKYDRIVE = 5;
	public static final int BOX = 6;
	public static final int ZOHODOCS_OLD = 7;
	public static final String GADGETSURL = DataModelConstants.INTEGRATIONGADGETSURL;
	public static final String ZSERVICE = "zcreator";
	
	public abstract InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception;
	public abstract JSONObject uploadDocument(File file, String fileName) throws Exception;
	public abstract Map<String,String> getDocuments(String key) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException;
	public abstract List<Map<String, String>> getFolders(String folderId) throws JSONException, IOException;
	
	public DocsIntegration(String scope) {
		this.scope = scope;
	}
	
	/**
	 * No case matches CREATOR (0) or any unlisted number, so those return null and callers must
	 * check the result.
	 */
	public static DocsIntegration getDocsObject(int typeConstant,String sharedBy) {
		DocsIntegration docs = null;
		switch (typeConstant) {
		case ZFS:
			docs = new DefaultDoc(sharedBy);
			break;
		case ZOHODOCS:
			docs = new Workdrive(sharedBy);
			break;
		case GOOGLEDOCS:
			docs = new GoogleDocs(sharedBy);
			break;
		case DROPBOX:
			docs = new DropBox(sharedBy);
			break;
		case SKYDRIVE:
			docs = new SkyDrive(sharedBy);
			break;
		case BOX:
			docs = new Box(sharedBy);
			break;
		case ZOHODOCS_OLD:
			docs = new ZohoDocs(sharedBy);
			break;
		}
		return docs;
	}
	
	/**
	 * An unknown name makes getDocFromName return null, so getInt() throws NullPointerException.
	 * The name creator resolves to 0 and yields null.
	 */
	public static DocsIntegration getDocFromServiceName(String serviceName, String sharedBy) {
		return getDocsObject(DocTypes.getDocFromName(serviceName).getInt(), sharedBy);
	}
	
	public void setFileSizeLimit(Long integer) {
		fileSizeLimit = integer;
	}	
	
	public Long getFileSizeLimit() {
		return fileSizeLimit;
	}
	/**
	 * The millisecond prefix keeps repeated names apart. The caller keeps ownership of is, which
	 * is read to its end one byte at a time. The output stream is closed in finally, even if a
	 * write fails.
	 */
	public static File convertStreamToFile(InputStream is, String fileName) throws IOException, IllegalAccessException {
		FileOutputStream fos = null;
		File file = null;
		try {
			// A fileName such as ../x resolves outside the directory, so the check below throws
			// before any file is created.
			file = new File(FILE_WRITE_DIR_PATH + System.currentTimeMillis() + "_" + fileName);

			// Ensure the canonical path of the new file lies under FILE_WRITE_DIR followed by the separator.
			if(!file.getCanonicalPath().startsWith(FILE_WRITE_DIR_PATH)) {
				throw new IllegalAccessException(ILLEGAL_FILE_PATH_ERROR);
			}
			fos = new FileOutputStream(file);
			int read = 0;
			while ((read = is.read()) != -1) {
				fos.write(read);
			}
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
		return file;
	}
	
	/**
	 * fileId must be non-null because it is unboxed. The store is chosen from sharedBy.
	 */
	public static InputStream downloadTempFileFromZfs(String sharedBy, Long fileId) throws Exception {
		CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy));
		InputStream inputStream = zfileObj.getFile(fileId.longValue(), 1.0);
		return inputStream;
	}

	/**
	 * Sends a POST with an empty body; the writer is only flushed. Any failure is logged and null
	 * is returned, so callers must handle a null stream.
	 */
	public static InputStream getResponseFromUrl(String urlString) {
		InputStream inputStream = null;
		try {
			URL url = new URL(GAppsIntegrationUtil.appendTicketInURL(urlString));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true); 
			con.setConnectTimeout(5000);
			GAppsIntegrationUtil.setTokenForHTTPConnection(con);

	        OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
	        wr.flush();
	        
	        inputStream = con.getInputStream();
		} catch(Exception ex) {
			LOGGER.log(Level.
					SEVERE, "Exception", ex);
		}
		return inputStream;
	}

	/**
	 * With throwExceptionOnError set, any failure, including FILETOOLARGE, propagates; otherwise
	 * it is logged and null is returned. The check uses the declared Content-Length, which is -1
	 * when absent. For example, a limit of 1000 and a length of 2048 throws.
	 */
	public static InputStream getResponseFromUrlGet(String urlString, boolean throwExceptionOnError, Long fileSizeLimit) throws Exception {
		InputStream inputStream = null;
		try {
			URL url = new URL(GAppsIntegrationUtil.appendTicketInURL(urlString));
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.setDoOutput(true); 
			con.setConnectTimeout(5000);
			GAppsIntegrationUtil.setTokenForHTTPConnection(con);

			if (fileSizeLimit!=null && con.getContentLengthLong() > fileSizeLimit) {
				throw new Exception("FILETOOLARGE");
			}
			inputStream = con.getInputStream();
		} catch(Exception ex) {
			if (throwExceptionOnError) {
				throw ex;
			}
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return inputStream;
	}

//	Adds an extension based on docType to names without one, tags each file
//	with the service type and appends it to the resultant array.
	public static void applyChangeInProps( JSONArray fileArray, int serviceType, JSONArray resultantArray) throws JSONException {		
		JSONObject fileObject;
		for (int i=0; i < fileArray.length(); i++) {
			fileObject = (JSONObject) fileArray.get(i);
			// A missing docType becomes "", which adds no extension. Budget with spreadsheet
			// becomes Budget.xlsx. Budget.v2 keeps its name because it already has a dot.
			String docType = fileObject.has("docType") ? String.valueOf(fileObject.get("docType")) : "";
			String docName = String.valueOf(fileObject.get("docName"));
			if (docName.indexOf(".") < 0) {
				if ("document".equals(docType)) {
					docName =  docName + ".doc";
				} else if ("presentation".equals(docType)) {
					docName =  docName + ".ppt";
				} else if ("spreadsheet".equals(docType)) {
					docName =  docName + ".xlsx";
				} else if ("pdf".equals(docType)) {
					docName =  docName + ".pdf";
				}
			}
			fileObject.put("docName", docName);
			fileObject.put("docType", docType);
			fileObject.put("serviceType", serviceType);

			// The same objects are changed in place and added, so fileArray and resultantArray
			// share them.
			resultantArray.put(fileObject);
		}
	}
}
