/*
 * Provides the common base for document-storage integrations and the helpers they share. A caller
 * turns a service name into a DocTypes entry, and getDocsObject builds the matching subclass for
 * its integer code. Each subclass downloads, uploads, lists documents and lists folders for one
 * scope. The static helpers copy a stream into a timestamped file under the custom files
 * directory, fetch a file from file storage, and call remote URLs with the session ticket and
 * signed request headers. applyChangeInProps normalizes file entries from a listing and tags them
 * with the service type.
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
	private static final Logger LOGGER = Logger.getLogger(DocsIntegration.class.getName());

    protected String scope;
    private Long fileSizeLimit;
    public static final String ILLEGAL_FILE_PATH_ERROR = "Attempting to create file in non-authorized path";
    /**
     * convertStreamToFile writes here. The path check compares against the form with a trailing
     * separator, so a sibling directory such as filesX cannot pass as a prefix match.
     */
    private static final String FILE_WRITE_DIR=PropertiesUtil.DeprecatedProperties.getCustomDirPath() + File.separator + "files";
    private static final String FILE_WRITE_DIR_PATH=FILE_WRITE_DIR+File.separator;

    public DocsIntegration( String scope )
    {
        this.scope = scope;
    }

    /**
     * Each code equals the docType of the same-named DocTypes entry, which is how
     * getDocFromServiceName reaches getDocsObject.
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
    public static final String ZSERVICE = "zcreator";
    
    public abstract InputStream downloadDocument( JSONObject docDetails ) throws Exception;

    public abstract JSONObject uploadDocument( File sourceFile, String destFile ) throws Exception;

    public abstract Map<String, String> getDocuments( String scopeId ) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException;

    public abstract List<Map<String, String>> getFolders( String scopeId ) throws JSONException, IOException;

    /**
     * Returns a new integration bound to scope. CREATOR and any unlisted code leave the object
     * null, so callers must check before use.
     */
    public static DocsIntegration getDocsObject( int type, String scope )
    {
    	DocsIntegration docsObject = null;
        switch( type )
        {
            case CREATOR:
                break;

            case ZFS:
                docsObject = new DefaultDoc( scope );
                break;

            case ZOHODOCS:
            	docsObject = new Workdrive( scope );
                break;

            case ZOHODOCS_OLD:
                docsObject = new ZohoDocs( scope );
                break;

            case GOOGLEDOCS:
                docsObject = new GoogleDocs( scope );
                break;
            
            case DROPBOX:
            	docsObject = new DropBox( scope );
                break;

            case SKYDRIVE:
            	docsObject = new SkyDrive( scope );
                break;

            case BOX:
            	docsObject = new Box( scope );
                break;
        }
        return docsObject;
    }

    /**
     * getDocFromName compares names exactly and case-sensitively, and returns the first match or
     * null.
     */
    public static enum DocTypes
    {
        CREATOR( 0, "creator" ),
        ZFS( 1, "zfs" ),
        ZOHODOCS( 2, "workdrive" ),
        GOOGLEDOCS( 3, "gdrive" ),
        DROPBOX( 4, "dropbox" ),
        SKYDRIVE( 5, "skydrive" ),
        BOX( 6, "box" ),
        ZOHODOCS_OLD( 7, "docs" );

        int docType;
        String serviceName;

        DocTypes( int docType, String serviceName )
        {
            this.docType = docType;
            this.serviceName = serviceName;
        }

        public int getInt()
        {
            return this.docType;
        }

        public String getServiceName()
        {
            return this.serviceName;
        }

        public static DocTypes getDocFromName( String serName )
        {
            DocTypes doc = null;

            for( DocTypes docs : DocTypes.values() )
            {
                if( docs.getServiceName().equals( serName ) )
                {
                    doc = docs;
                    break;
                }
            }
            return doc;
        }
    }

    /**
     * The name must equal one of the DocTypes service names, such as "gdrive". Otherwise
     * getDocFromName returns null and the getInt call throws NullPointerException. The name
     * "creator" resolves but still yields null.
     */
    public static DocsIntegration getDocFromServiceName( String serviceName, String scope )
    {
        DocTypes docType = DocTypes.getDocFromName( serviceName );
        return DocsIntegration.getDocsObject( docType.getInt(), scope );
    }

    public void setFileSizeLimit( Long fileSizeLimit )
    {
        this.fileSizeLimit = fileSizeLimit;
    }

    public Long getFileSizeLimit()
    {
        return fileSizeLimit;
    }

    /**
     * The caller keeps ownership of the input stream: it is read to the end but not closed. Only
     * the output stream is closed, and that happens even when writing fails.
     */
    public static File convertStreamToFile( InputStream is, String name ) throws IOException, IllegalAccessException
    {
        FileOutputStream fos = null;
        File file = null;
        try
        {
            // The millisecond prefix keeps repeated names apart: "a.pdf" written at time T becomes
            // "T_a.pdf".
            file = new File( FILE_WRITE_DIR_PATH + System.currentTimeMillis()+"_" + name );
            // Canonicalizing resolves ".." segments, so a name like "../../x" lands outside the
            // directory. It is rejected with IllegalAccessException before any file is created.
            if( !file.getCanonicalPath().startsWith( FILE_WRITE_DIR_PATH ) )
            {
                throw new IllegalAccessException( DocsIntegration.ILLEGAL_FILE_PATH_ERROR );
            }
            fos = new FileOutputStream( file );
            int read = 0;
            // Copies one byte per read call until end of stream. An empty stream still leaves an
            // empty file.
            while( ( read = is.read() ) != -1 )
            {
                fos.write( read );
            }
        }
        finally
        {
            if( fos != null )
            {
                fos.close();
            }
        }
        return file;
    }

    public static InputStream downloadTempFileFromZfs( String scopeName, Long fileId ) throws Exception
    {
    	// The storage instance is the one SpaceUtil.zfsToConnect picks for scopeName. Any failure
    	// propagates, and the caller must close the returned stream.
    	CreatorFileAPI zfileObj = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect( scopeName ) );
        InputStream inputStream = zfileObj.getFile( fileId, 1.0 );
        return inputStream;
    }

    /**
     * Sends a POST with the ticket appended to the URL, plus a signed client-IP header and a
     * user-agent header taken from the current request. Reads may wait up to 2 * 60 * 1000 =
     * 120000 ms. Any failure, including a status that makes getInputStream throw, is logged and
     * null is returned.
     */
    public static InputStream getResponseFromUrl( String urlString )
    {
        InputStream inputStream = null;
        try
        {
            URL url = new URL( GAppsIntegrationUtil.appendTicketInURL( urlString ) );
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod( "POST" );
            con.setDoOutput( true );
            con.setReadTimeout( 2 * 60 * 1000 );
            con.setConnectTimeout( 5000 );
            GAppsIntegrationUtil.setTokenForHTTPConnection( con );
            con.setRequestProperty( "Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature( SecurityUtil.getCurrentRequest() ) );
            con.addRequestProperty("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
            // Opening and flushing the writer without writing anything sends the POST with an
            // empty body.
            OutputStreamWriter wr = new OutputStreamWriter( con.getOutputStream() );
            wr.flush();
            inputStream = con.getInputStream();
        }
        catch( Exception ex )
        {
            LOGGER.log( Level.SEVERE, "Exception",ex );
        }
        return inputStream;
    }

    
    /**
     * Adds an OAuth Authorization header only when the current ticket is an OAuth one. With
     * throwExceptionOnError true, every failure reaches the caller, FILETOOLARGE included;
     * otherwise it is logged and null is returned.
     */
    public static InputStream getResponseFromUrlGet(String urlString, boolean throwExceptionOnError, Long sizeLimit) throws Exception{
		InputStream inputStream = null;
		try
		{
			URLWrapper url = new URLWrapper( GAppsIntegrationUtil.appendTicketInURL( urlString ),true );
            url.setRequestMethod( "GET" );
            url.setDoOutput( true );
            url.setConnectTimeout( 5000 );
            url.addRequestProperty( "Z-SIGNED_REMOTE_USER_IP", IAMUtil.generateRemoteUserIPSignature( SecurityUtil.getCurrentRequest() ) );
			url.addRequestProperty("Z-UserAgent",IAMUtil.getUserAgent(SecurityUtil.getCurrentRequest()));
            if (CreatorIAMUtil.isOAuthIAMTicket()) 
            {
            	url.setRequestProperty("Authorization", "Zoho-oauthtoken "+CreatorIAMUtil.getCurrentTicket());
            }
            HttpURLConnection con = url.openHttpURLConnection();
            // Only the declared Content-Length is checked. When that header is missing,
            // getContentLengthLong returns -1 and the check passes. With a limit of 1048576, a
            // length of 2000000 throws before the body is read.
            if(sizeLimit!=null && con.getContentLengthLong()>sizeLimit)
            {
            	throw new Exception("FILETOOLARGE");
            }
            inputStream = con.getInputStream();
        }
        catch( Exception ex )
        {
        	if(throwExceptionOnError) {
        		throw ex;
            }
            LOGGER.log( Level.SEVERE, "Exception",ex );
        }
        return inputStream;
	}
    
    /**
     * Changes each entry in place and appends the same object to resultantArray, so both arrays
     * share entries. A missing docName makes get throw JSONException, and a missing docType is
     * written back as an empty string.
     */
    public static void applyChangeInProps(JSONArray fileArray,int serviceType,JSONArray resultantArray) throws JSONException
	{
		for (int i = 0; i < fileArray.length(); i++)
		{
			JSONObject fileObject = (JSONObject) fileArray.get(i);
			String docType = fileObject.has("docType")?String.valueOf(fileObject.get("docType")):"";
			String docName = String.valueOf(fileObject.get("docName"));
			// A suffix is added only when the name has no dot. "Budget" of type spreadsheet
			// becomes "Budget.xlsx", "v1.final" stays as it is, and an unknown type leaves the
			// name unchanged.
			if(docName.indexOf(".")<0)
			{
				if("document".equals(docType))
					docName=docName + ".doc";
				else if("presentation".equals(docType))
					docName=docName + ".ppt";
				else if("spreadsheet".equals(docType))
					docName=docName + ".xlsx";
				else if("pdf".equals(docType))
					docName=docName + ".pdf";
			}
			fileObject.put("docName",docName);	
			fileObject.put("docType",docType);	
			fileObject.put("serviceType",serviceType);	
			resultantArray.put(fileObject);
		}
	}

}
