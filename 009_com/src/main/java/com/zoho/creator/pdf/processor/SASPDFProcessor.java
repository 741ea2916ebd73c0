/*
 * Sends a bean's properties map to a remote PDF service as the headers of one POST request. The
 * result is delivered either as bytes for a mail attachment or streamed into the servlet response.
 * getServiceUrl picks the endpoint and sets the socket timeout from flag keys in the map, and
 * those flags are then removed so they are not sent. Each path ends with a status entry of
 * SUCCESS, FAILURE or LIMITEXCEEDED, and the HTTP response is closed in the finally block.
 */
package com.zoho.creator.pdf.processor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.file.CDASizeLimitedInputStream;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pdf.bean.SASPDFBean;
import com.zoho.creator.pdf.constants.SASPDFConstants;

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

import org.apache.commons.io.IOUtils;

public class SASPDFProcessor implements PDFProcessor {
    private static Logger log = Logger.getLogger(SASPDFProcessor.class.getName());
    /**
     * Used as the socket timeout for each endpoint that getServiceUrl can choose.
     */
    private static final int REPORT_TIMOUT_DURATION = 300000;
    /**
     * 15 × 1024 × 1024 bytes, the 15MB cap named in the log message. It applies only when the PDF
     * is read for mail.
     */
    private static final int MAIL_PDF_SIZE_LIMIT = 15728640;
    private SASPDFBean bean;
    private boolean isSendMail;
    private HttpServletResponse response;
    /**
     * Zero until getServiceUrl assigns it, so that call must come before the client is configured.
     */
    private int timeOut;

    public SASPDFProcessor(SASPDFBean bean, boolean isSendMail, HttpServletResponse response) {
        this.bean = bean;
        this.isSendMail = isSendMail;
        this.response = response;
    }

    @Override
    public Map<String, Object> getPDFContent() throws IOException {

        Map pdfProperties = this.bean.getPropertiesMap();
        Map<String, Object> respProperties = new HashMap<String, Object>();
        HttpClientResponse pdfGenResp = null;
        // The bean defaults always hold this key, but a map handed to PuppeteerPDFBean might not.
        // Without the key, no request is made.
        if (!pdfProperties.containsKey(SASPDFConstants.CONTENT)) {
            log.log(Level.SEVERE, "SASPDF_GENERATION NO CONTENT PARAM IS SPECIFIED.");
            respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);

            return respProperties;
        }

        try {
            int contentLength = pdfProperties.get(SASPDFConstants.CONTENT).toString().length();
            // Must run before the removals below, because it looks for the flags through a view of
            // this same map.
            String serviceUrl = getServiceUrl(contentLength);
            // These flags only select the service URL and are not sent along
            pdfProperties.remove("puppeteer");
            pdfProperties.remove("fromNewLiveReport");
            Iterator propertyIterator = pdfProperties.entrySet().iterator();
            Map<String, String> reqhead = new HashMap<>();
            // every property is sent as a string request header
            while (propertyIterator.hasNext()) {
                Map.Entry property = (Map.Entry) propertyIterator.next();
                // A null key or value throws here, and the generic catch then turns it into
                // FAILURE.
                reqhead.put(property.getKey().toString(), property.getValue().toString());

            }
            HttpClientFactory httpClient = HttpClientFactory.getInstance(serviceUrl, HttpClientFactory.HttpMethod.POST,
                reqhead);
            httpClient.setConnectionTimeOut(5000);
            httpClient.setSocketTimeout(this.timeOut);
            httpClient.setProxy(false);
            pdfGenResp = httpClient.execute();
            log.log(Level.INFO, "SASPDF_GENERATION STATUS :: {0}", pdfGenResp.getStatusCode());
            if (pdfGenResp.getStatusCode() == HttpServletResponse.SC_OK) {
                byte[] respBytes = null;
                if (isSendMail) {
                    // Any exception while reading, not only an overrun of the limit, is reported
                    // as LIMITEXCEEDED.
                    try (InputStream inputstream = new CDASizeLimitedInputStream(pdfGenResp.getResponseStream(), MAIL_PDF_SIZE_LIMIT) ){
                        respBytes = IOUtils.toByteArray(inputstream);
                    } catch (Exception ex) {
                        log.log(Level.SEVERE, "SASPDF_GENERATION SIZE LIMIT EXCEEDED 15MB : ", ex);
                        respProperties.put("status", SendMailUtil.attachmentsStatus.LIMITEXCEEDED);
                        return respProperties;
                    }
                    log.log(Level.INFO, "SASPDF_GENERATION Success");
                    respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
                    respProperties.put("pdfBytes", respBytes);
                    return respProperties;
                } else {
                    // Streams straight to the client instead of buffering, so this path returns no
                    // pdfBytes entry. On a write error the method falls through to FAILURE.
                    try (InputStream input = pdfGenResp.getResponseStream()){
                        try (OutputStream output = this.response.getOutputStream()){
                            IOUtils.copy(input, output);
                            log.log(Level.INFO, "SASPDF_GENERATION Success");
                            respProperties.put("status", SendMailUtil.attachmentsStatus.SUCCESS);
                            return respProperties;
                        }
                    } catch (Exception ex) {
                        log.log(Level.SEVERE, "SASPDF_GENERATION Error while writing response");
                    }
                }
            } else {
                // Non-200 answers log the body text and end in FAILURE below.
                log.log(Level.SEVERE, "SASPDF_GENERATION Failed:: {0}",pdfGenResp.getResponseText());
            }
        } catch (HttpClientException hce) {
           log.log(Level.SEVERE, hce.getMessage(), hce);
        } catch (Exception ex) {
            log.log(Level.SEVERE, "SASPDF_GENERATION EXCEPTION  : ", ex);
        }finally {
            // Also runs on the early returns above, including the success returns.
            HttpClientFactory.closeResource(new Closeable[]{pdfGenResp});
        }
        // Reached after any caught exception, a non-200 status or a failed write to the servlet
        // response.
        respProperties.put("status", SendMailUtil.attachmentsStatus.FAILURE);
        return respProperties;
    }

    /**
     * If the map holds fromNewLiveReport, the old-reports Puppeteer endpoint is used even when
     * puppeteer is also present. puppeteer alone gives PUPPETEER_REPORTS_PDF_API, and neither
     * gives REPORT_PDF_API. Both branches set the same timeout, and the content length is only
     * logged.
     */
    public String getServiceUrl(int contentLength) throws DataAccessException {
        //Log the content size
        log.log(Level.SEVERE, "SASPDF_GENERATION :CONTENT Length for PDF construction ::::{0}", contentLength);
        String serviceUrl = "";
        boolean usePuppeteer = bean.getProperties().containsKey("puppeteer");

        if(bean.getProperties().containsKey("fromNewLiveReport")) {
            serviceUrl = DataModelConstants.PUPPETEER_OLD_REPORTS_PDF_API;
            timeOut= REPORT_TIMOUT_DURATION;
        }else{

            timeOut = REPORT_TIMOUT_DURATION;
            if (usePuppeteer) {
                serviceUrl = DataModelConstants.PUPPETEER_REPORTS_PDF_API;
            } else {
                serviceUrl = DataModelConstants.REPORT_PDF_API;
            }
        }
        log.log(Level.SEVERE, "SASPDF GENERATION serviceUrl : {0}", serviceUrl);
        return serviceUrl;
    }
}
