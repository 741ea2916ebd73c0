/*
 * Chooses and supports the document-storage integrations. A service constant or service name
 * selects one concrete subclass, which supplies listing, folder lookup, download and upload. The
 * static helpers here write incoming streams to files under a fixed directory, fetch streams over
 * HTTP with the current request's ticket and signature headers, and normalise listed file entries.
 * Each instance holds only the scope given at construction and an optional size limit set
 * afterwards through its setter.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.security.api.wrapper.URLWrapper;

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

public abstract class DocsIntegration
{
	/**
	 * Set once by the constructor; the factory methods pass their sharedBy argument here.
	 */
	protected String scope;
	private static final Logger LOGGER = Logger.getLogger(DocsIntegration.class.getName());
	/**
	 * Stays null until setFileSizeLimit is called.
	 */
	private Long fileSizeLimit;

	public static final String ILLEGAL_FILE_PATH_ERROR = "Attempting to create file in non-authorized path";
	/**
	 * Every file written by convertStreamToFile must resolve inside this directory.
	 */
	private static final String FILE_WRITE_DIR = PropertiesUtil.DeprecatedProperties.getCustomDirPath()+File.separator+"files";
	/*
	 * FILE_WRITE_DIR_PATH is FILE_WRITE_DIR with a trailing path separator, used for the
	 * startsWith check on the canonical path of files written into that directory.
	 */
	private static final String FILE_WRITE_DIR_PATH = FILE_WRITE_DIR + File.separator;
	/**
	 * These codes equal DocTypes.getInt() for the same names, and getDocsObject switches on them.
	 */
	public static final int CREATOR = 0;
	public static final int ZFS = 1;
	public static final int ZOHODOCS = 2;
	public static final int GOOGLEDOCS = 3;
	public static final int DROPBOX = 4;
	public static final int SKYDRIVE = 5;
	public static final int BOX = 6;
	public static final int ZOHODOCS_OLD = 7;

	public static final String GADGETSURL = DataModelConstants.INTEGRATIONGADGETSURL;
	public static final String ZSERVICE="zcreator";

	/**
	 * Pairs each integer code with the service name that getDocFromName matches on.
	 */
	public enum DocTypes {
		CREATOR(0,"creator"),
		ZFS(1,"zfs"),
		ZOHODOCS(2,"workdrive"),
		GOOGLEDOCS(3,"gdrive"),
		DROPBOX(4,"dropbox"),
		SKYDRIVE(5,"skydrive"),
		BOX(6,"box"),
		ZOHODOCS_OLD(7,"docs");

		int docType;
		String serviceName;

		DocTypes(int docType,String serviceName){
			this.docType = docType;
			this.serviceName = serviceName;
		}

		public int getInt(){
			return this.docType;
		}

		public String getServiceName(){
			return this.serviceName;
		}

		/**
		 * Linear scan with exact, case-sensitive matching; an unknown or null name yields null.
		 */
		public static DocTypes getDocFromName(String name) {
			DocTypes doc = null;
			for(DocTypes docs : DocTypes.values()) {
				if(docs.getServiceName().equals(name)) {
					doc = docs;
					break;
				}
			}
			return doc;
		}
	}
	/**
	 * Maps a native document MIME type to the extension to export it as, so a spreadsheet type
	 * gives "xlsx"; other types give null from the lookup.
	 */
	public static final Map<String, String> GOOGLEDRIVE_NATIVE_MIME_TO_EXPORT_FORMAT = Map.ofEntries(
														Map.entry("application/vnd.google-apps.spreadsheet", "xlsx"),
														Map.entry("application/vnd.google-apps.document", "docx"),
														Map.entry("application/vnd.google-apps.presentation", "pptx"),
														Map.entry("application/vnd.google-apps.drawing", "png"));

	public abstract InputStream downloadDocument( JSONObject fileDetails) throws Exception;
	public abstract JSONObject uploadDocument(File file, String name) throws Exception;
	public abstract Map<String,String> getDocuments(String  mode) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException;
	public abstract List<Map<String,String>> getFolders( String mode) throws JSONException, IOException;


	public static String getExportFormatForGoogleDriveNativeFile(String mimeType) {
		return GOOGLEDRIVE_NATIVE_MIME_TO_EXPORT_FORMAT.get(mimeType);
	}

	public DocsIntegration(String scope)
	{
		this.scope=scope;
	}

	/**
	 * Returns null for CREATOR and for any code not listed in the switch.
	 */
	public static DocsIntegration getDocsObject(int typeConstant, String sharedBy)
	{
		DocsIntegration docs = null;
		switch(typeConstant){
		case ZFS:docs = new DefaultDoc(sharedBy);
		break;
		case ZOHODOCS:docs = new Workdrive(sharedBy);
		break;
		case GOOGLEDOCS:docs = new GoogleDocs(sharedBy); 
		break;
		case DROPBOX:docs = new DropBox(sharedBy);
		break;
		case SKYDRIVE:docs = new SkyDrive(sharedBy);
		break;
		case BOX:docs = new Box(sharedBy);
		break;
		case ZOHODOCS_OLD:docs = new ZohoDocs(sharedBy);
		break;
		}
		return docs;
	}

	/**
	 * Resolves the name to its code through DocTypes, then builds the instance through
	 * getDocsObject.
	 */
	public static DocsIntegration getDocFromServiceName(String serviceName, String sharedBy) {
		return getDocsObject(DocTypes.getDocFromName(serviceName).getInt(),sharedBy);
	}


	public void setFileSizeLimit( Long fileSizeLimit) 
	{
		this.fileSizeLimit = fileSizeLimit;
	}

	public Long getFileSizeLimit() 
	{
		return this.fileSizeLimit;
	}

	/**
	 * Writes the stream into FILE_WRITE_DIR under "<current millis>_<fileName>", so the same name
	 * written twice in the same millisecond gives the same path.
	 */
	public static File convertStreamToFile(InputStream is,String fileName) throws IOException, IllegalAccessException{
		FileOutputStream fos = null;
		File file = null;
		try
		{
			file = new File(FILE_WRITE_DIR_PATH+System.currentTimeMillis()+"_"+fileName);
			// The canonical path resolves ".." and links, so a name such as "../x" ends up outside
			// the directory and is rejected before any file is opened.
			if (!file.getCanonicalPath().startsWith(FILE_WRITE_DIR_PATH)) {
				throw new IllegalAccessException(ILLEGAL_FILE_PATH_ERROR);
			}
			fos = new FileOutputStream(file);
			int read = 0;
			// Copies one byte per read until the stream reports -1; the output is closed in the
			// finally block even when the copy fails, while the input stream is left for the
			// caller.
			while ((read = is.read())!=-1) {
				fos.write(read);
			}
		}
		finally {
			if( fos != null ) {
				fos.close();
			}
		}
		return file;
	}

	public static InputStream downloadTempFileFromZfs(String sharedBy,Long fileId) throws Exception
	{
		CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(sharedBy));
		InputStream inputStream = zfileObj.getFile(fileId,1.0);
		return inputStream;
	}

	/**
	 * Sends a POST with an empty body and returns the response stream; any failure is logged and
	 * null is returned, so callers must check for null.
	 */
	public static InputStream getResponseFromUrl(String urlString)
	{
		InputStream inputStream = null;
		try
		{

			URL url = new URL(GAppsIntegrationUtil.appendTicketInURL(urlString));
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setReadTimeout(120000);
			con.setConnectTimeout(5000);

			GAppsIntegrationUtil.setTokenForHTTPConnection(con);
			con.setRequestProperty("Z-SIGNED_REMOTE_USER_IP",IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest()));
			con.addRequestProperty("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));

			// Opening and closing the output stream sends the request body before the response is
			// read.
			OutputStreamWriter wr = new OutputStreamWriter(con.getOutputStream());
			wr.flush();
			wr.close();
			inputStream = con.getInputStream();

		}
		catch (Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception", ex);
		}
		return inputStream;
	}

	/**
	 * Sends a GET; throwExceptionOnError decides whether a failure is rethrown or logged with null
	 * returned.
	 */
	public static InputStream getResponseFromUrlGet(String urlString, boolean throwExceptionOnError, Long fileSizeLimit) throws Exception
	{
		InputStream inputStream = null;
		try
		{
			URLWrapper url = new URLWrapper(GAppsIntegrationUtil.appendTicketInURL(urlString), true);
			url.setRequestMethod("GET");
			url.setDoOutput(true);
			url.setConnectTimeout(5000);
			url.addRequestProperty("Z-SIGNED_REMOTE_USER_IP",IAMUtil.generateRemoteUserIPSignature(SecurityUtil.getCurrentRequest()));
			url.addRequestProperty("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
			// The Authorization header is added only when the current ticket is an OAuth one.
			if (CreatorIAMUtil.isOAuthIAMTicket())
			{
				url.setRequestProperty("Authorization", "Zoho-oauthtoken " + CreatorIAMUtil.getCurrentTicket());
			}

			HttpURLConnection con = url.openHttpURLConnection();
			// The check uses the reported Content-Length: with a limit of 1000, a length of 5000
			// throws "FILETOOLARGE", while a length of -1, which is reported when the header is
			// absent, passes.
			if(fileSizeLimit!=null && fileSizeLimit < con.getContentLengthLong()) {
				throw new Exception("FILETOOLARGE");
			}
			inputStream = con.getInputStream();
		}
		catch (Exception ex)
		{
			if(throwExceptionOnError)
			{
				throw ex;
			}
			LOGGER.log(Level.SEVERE,"Exception", ex);
		}
		return inputStream;
	}

	/**
	 * Normalises each entry in fileArray and appends it to resultantArray, tagged with
	 * serviceType.
	 */
	public static void applyChangeInProps(JSONArray fileArray,int serviceType,JSONArray resultantArray) throws JSONException {
		for(int i = 0; i < fileArray.length(); i++)
	      {
	        JSONObject fileObject = (JSONObject)fileArray.get(i);
			String docType = fileObject.has("docType") ? String.valueOf( fileObject.get("docType")) : "";
			String docName = String.valueOf(fileObject.get("docName"));
			// An extension is added only when the name has no dot: "Report" with docType
			// "spreadsheet" becomes "Report.xlsx", while "Report.v2" and names with unlisted types
			// stay as they are.
			if (docName.indexOf(".") < 0)
			{
			  if("document".equals(docType)) 
			  {
				docName = docName+".doc";
			  }
			  else if("presentation".equals(docType))
			  {
			    docName = docName+".ppt";
			  }
			  else if("spreadsheet".equals(docType))
			  {
			    docName = docName+".xlsx";
			  }
			  else if("pdf".equals(docType)) 
			  {
			    docName = docName+".pdf";
			  }
			}
			fileObject.put("docName", docName);
			// Writes docType back, as "" when the entry had none.
			fileObject.put("docType", docType);
			fileObject.put("serviceType", serviceType);
			// The same object is appended, so these changes are also visible through fileArray.
			resultantArray.put(fileObject);
	      }
	}
}
