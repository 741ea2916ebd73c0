/*
 * Sends a SASPDFBean's options to an HTTP conversion service and delivers the PDF or image it
 * returns. The constructor fixes the mode. getPDFContent first calls getServiceUrl, which picks
 * the endpoint and sets the socket timeout, then copies every map entry into request headers and
 * posts them. A 200 response is buffered into memory under a 15 MB cap when mailing, or otherwise
 * streamed straight to the servlet response. Outcomes are reported through the status entry of the
 * returned map rather than by throwing, and the HTTP response is closed in a finally block.
 */
package com.zoho.creator.pdf.processor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.io.IOUtils;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pdf.bean.SASPDFBean;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletResponse;

public class SASPDFProcessor implements PDFProcessor
{
    private static Logger log = Logger.getLogger (SASPDFProcessor.class.getName ());
        
    /**
     * Socket timeout that getServiceUrl assigns in all three of its endpoint branches.
     */
    private static final int REPORT_TIMOUT_DURATION = 330000;
    
    /**
     * 15 * 1024 * 1024 = 15,728,640 bytes; bounds the in-memory copy made only on the mail path.
     */
    private static final int MAIL_PDF_SIZE_LIMIT = 15 * 1024 * 1024; //15MB
     
    /**
     * Its live map is read and modified during getPDFContent.
     */
    private SASPDFBean bean;
    
    private boolean isSendMail;
    
    private boolean isHtmlToPdf;
    
    private String conversionType;
            
    private HttpServletResponse response;
    
    /**
     * Zero until getServiceUrl runs, so getPDFContent must call getServiceUrl before applying the
     * socket timeout.
     */
    private int timeOut;
    
    private boolean isDevSetup;
   
    /**
     * conversionType becomes "PDF" or "IMAGE" and feeds the log messages and the result key for
     * mailed bytes; response is used only when isSendMail is false.
     */
    public SASPDFProcessor( SASPDFBean bean , boolean isSendMail , boolean isHtmlToPdf , HttpServletResponse response )
    {   
        this.bean = bean;
        this.isSendMail = isSendMail;
        this.isHtmlToPdf = isHtmlToPdf;
        this.conversionType = isHtmlToPdf ? "PDF" : "IMAGE";
        this.response = response;
        isDevSetup = PropertiesUtil.StaticResource.getIsDevSetup();      
    }
    
    @Override
    public Map<String , Object> getPDFContent() throws IOException
    {
        Map pdfProperties = bean.getPropertiesMap();
        Map<String , Object> respProperties = new HashMap<String , Object>();
        HttpClientResponse pdfGenResp = null;
        // The bean seeds this key with an empty string, so this check fails only if a caller
        // removed it through the live map; empty content still passes.
        if( !pdfProperties.containsKey("html-content") )
        {
            log.log( Level.SEVERE,"SAS{0}_GENERATION NO CONTENT PARAM IS SPECIFIED.",  conversionType );
            respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);
            return respProperties;
        }
            
        try 
        {
            // The length is only logged; a null content value throws here and ends in the generic
            // FAILURE branch.
            int contentLength = pdfProperties.get("html-content").toString().length();
            // Must run before the removal below, because getServiceUrl checks fromNewLiveReport on
            // the bean to choose the older report endpoint and also sets timeOut.
            String serviceUrl = getServiceUrl(contentLength);     
            // Removing from the live map keeps this flag out of the request headers but also
            // deletes it from the bean, so a second call on the same bean routes to the newer
            // report endpoint.
            pdfProperties.remove( "fromNewLiveReport" );
            if( isDevSetup )
            {
                // Dropped from the bean itself, not just from this request.
                pdfProperties.remove( "device-scale-factor" );
            }
            // Every remaining option, including the HTML body and signature, travels as a header
            // value; toString on a null value throws and is reported as FAILURE.
            Iterator properties  = pdfProperties.entrySet().iterator();
            Map<String, String> requestHeader = new HashMap<String, String>();
            while( properties.hasNext() )
            {
                Map.Entry prop = (Map.Entry)properties.next();
                requestHeader.put( prop.getKey().toString(), prop.getValue().toString() );
            }
            
            HttpClientFactory httpClient = HttpClientFactory.getInstance(serviceUrl,HttpClientFactory.HttpMethod.POST, requestHeader);
            // The connect timeout is fixed at 5000, while the read timeout comes from
            // getServiceUrl.
            httpClient.setConnectionTimeOut(5000);
            httpClient.setSocketTimeout(timeOut);
            httpClient.setProxy(false);
            pdfGenResp = httpClient.execute();
             
            log.log( Level.INFO,"SAS{0}_GENERATION STATUS :: {1}", new Object[]{conversionType,pdfGenResp.getStatusCode()} );
            
            if(pdfGenResp.getStatusCode() == 200){
                 if(isSendMail){ 
                     byte[] respBytes = null;
                     // Buffering is capped at MAIL_PDF_SIZE_LIMIT; any exception from wrapping or
                     // reading, including exceeding the cap, returns LIMITEXCEEDED without bytes.
                     try( InputStream inputstream  = IOUtils.wrapSizeLimitedStream(pdfGenResp.getResponseStream(), MAIL_PDF_SIZE_LIMIT) ) {
                         respBytes = org.apache.commons.io.IOUtils.toByteArray(inputstream);
                     } catch ( Exception sizeEx ) {
                         log.log( Level.SEVERE,"SASPDF_GENERATION SIZE LIMIT EXCEEDED 15MB : ", sizeEx);
                         respProperties.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
                         return respProperties;
                     }
                     log.log( Level.INFO,"SAS{0}_GENERATION Success", conversionType);
                     respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
                     // The key is "pdfBytes" in PDF mode and "imageBytes" in image mode.
                     respProperties.put(conversionType.toLowerCase()+"Bytes", respBytes);
                 }
                 else{
                    // Try-with-resources closes both streams afterwards, including the servlet
                    // output stream, so the response cannot be written to after this.
                    try( InputStream input = pdfGenResp.getResponseStream();
                            OutputStream output = response.getOutputStream() )
                    {
                        org.apache.commons.io.IOUtils.copy(input, output);
                        log.log( Level.INFO,"SAS{0}_GENERATION Success",conversionType);
                        respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
                    }catch( Exception ex ){
                        log.log( Level.SEVERE,"SAS{0}_GENERATION Error while writing response", conversionType);
                        respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);                                  
                    }
                 }
             }else{
                // A non-200 body is only logged and mapped to FAILURE; no bytes are returned or
                // written.
                log.log( Level.SEVERE,"SAS{0}_GENERATION Failed:: {1}", new Object[] {conversionType,pdfGenResp.getResponseText()});
                respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);
           }
        }
        catch( HttpClientException hce )
        {
            log.log( Level.SEVERE, hce.getMessage(), hce );
            respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);
        }
        catch( Exception ex )
        {
            log.log( Level.SEVERE,"SASPDF_GENERATION EXCEPTION  : ", ex);
            respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);
        }
        finally
        {
            // Runs on every path, including the early LIMITEXCEEDED return, and passes null when
            // execute never returned.
            HttpClientFactory.closeResource( new Closeable[]{ pdfGenResp } );
        }
        return respProperties;
    }
    
    /**
     * Besides returning the endpoint, this sets timeOut as a side effect; every branch uses
     * REPORT_TIMOUT_DURATION.
     */
    public String getServiceUrl(int contentLength) throws DataAccessException{
        log.log( Level.SEVERE,"SAS{0}_GENERATION :CONTENT Length for {0} construction ::::{1}", new Object[]{conversionType , contentLength } );
        String serviceUrl = "";
        if(isHtmlToPdf){
            // Reads the read-only view, which still sees fromNewLiveReport because getPDFContent
            // removes it only after this call.
            if( bean.getProperties().containsKey( "fromNewLiveReport" ) )
            {
                serviceUrl = DataModelConstants.PUPPETEER_OLD_REPORTS_PDF_API;
                timeOut = REPORT_TIMOUT_DURATION;
            }
            else
            {
                timeOut = REPORT_TIMOUT_DURATION;
                serviceUrl = DataModelConstants.PUPPETEER_REPORTS_PDF_API;
            }
        }else{
            timeOut = REPORT_TIMOUT_DURATION;
            // Image requests use the plain image constant on dev setups and the EDGE variant
            // elsewhere.
            serviceUrl = isDevSetup ?  DataModelConstants.PUPPETEER_IMAGE_API : DataModelConstants.PUPPETEER_IMAGE_EDGE_API;
        }
        log.log( Level.SEVERE,"SAS{0} GENERATION serviceUrl : {1}", new Object[]{conversionType,serviceUrl} );
        return serviceUrl;
    }
}
