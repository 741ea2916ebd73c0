/*
 * Builds a PDF export of a view by fetching the view's HTML rendering over HTTP from the creator
 * server and passing it to a PDF generator. getPDFContent first gets a private link key for the
 * view from getPrivatekeyOrDelete. It then builds a URL from that key, the view type, the
 * forwarded request parameters and, in some cases, a ticket, and streams the response while
 * rewriting table markup line by line. The collected HTML, with an orientation and paper size
 * derived from the number of view components, goes to SasPdfGenUtil.generateSASPdf along with the
 * request and response. A key created just for this export is removed again by a second
 * getPrivatekeyOrDelete call that passes back the flag returned by the first.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.GetRow;
import com.adventnet.appcreator.util.PersistenceWrapper;
import com.adventnet.appcreator.util.SasPdfGenUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.IAMUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.pricing.util.FeatureUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PDFExportForReports {
    private static Logger logger = Logger.getLogger("PDFExportForReports");
    /**
     * Character budget for the fetched HTML. The count is the sum of the rewritten line lengths,
     * without line terminators, and applies only when the SAS PDF path is active.
     */
    private static final int SAS_PDF_SIZE_LIMITATION = 12000000;
    private static final String ILLEGAL_FILE_PATH_ERROR = "Attempting to create file in non-authorized path";
    private static final String FILE_WRITE_DIR = ConfigUtil.getCatalinaHome()+"/reports";
    
    /**
     * Returns null on each path shown, so the PDF reaches the client only through the response,
     * written either by generateSASPdf or by the empty-body branch when the size limit is hit.
     */
    public static byte[] getPDFContent(HttpServletResponse response, HttpServletRequest request) throws IOException {
    	HttpClientResponse httpResp = null;
    	BufferedReader reader = null;
    	StringWriter sWriter = null;
        try {
            String fileName = (String) request.getAttribute("viewDispName");
            Long viewID = (Long) request.getAttribute("viewID");
            DataObject viewDetailsDO = (DataObject) request.getAttribute("viewDetailsDO");
            // The view may have no base criteria row; hasLiveVariables then stays false and cannot
            // by itself add the ticket to the URL.
            Row viewBaseCritRow = GetRow.get(viewDetailsDO, "View_To_BaseCriteria", "VIEW_ID", viewID);
            boolean hasLiveVariables = Boolean.FALSE;
            boolean isOrg = request.getAttribute("isOrg") == null ? false : (Boolean) request.getAttribute("isOrg");
            if (viewBaseCritRow != null) {
                hasLiveVariables = (Boolean) viewBaseCritRow.get("HAS_LIVE_VARIABLE");
            }
            HashMap viewPropsMap = (HashMap) request.getAttribute("viewPropsMap");
            Integer viewType = (Integer) viewPropsMap.get("viewType");

            // View types 2 and 4 are requested from the export endpoint as type 1.
            if (viewType.intValue() == 2 || viewType.intValue() == 4) {
                viewType = 1;
            }

            // Passing false looks up the existing link or creates one. The returned
            // isDeletePrivateKey is true only when a key was created here, so the later calls that
            // pass it delete only keys made for this export.
            HashMap privateKeyHashMap = getPrivatekeyOrDelete(viewID, false);
            String privateLink = (String) privateKeyHashMap.get("PRIVATEKEY");
            Boolean isDeletePrivateKey = (Boolean) privateKeyHashMap.get("isDeletePrivateKey");
            String creatorurl = "http://" + BusinessUtil.getRebrandValForKey("creatorservername");

            boolean isOauth = false;
            if(IAMUtil.getCurrentTokenType() != null && "OAUTHTOKEN".equalsIgnoreCase(IAMUtil.getCurrentTokenType().name())) {
                isOauth = true;
            }
            String ticket = IAMUtil.getCurrentTicket();

            String url = "";
            // When feature 59 has no entry, conversion to SAS PDF counts as enabled; otherwise it
            // follows the feature flag.
            boolean isConvertToSasPdf = !FeatureUtil.isEntryAvailable(59) ? true : FeatureUtil.isFeatureEnabled(59);
            String tourl = "/exportPermaViewApiHeader.do?";
            // The non-API header endpoint is chosen only when neither feature 57 nor conversion is
            // on and the request did not come through /downloadExportDataApi.do. Every other case
            // keeps the API endpoint, and the branch where either is on also adds
            // isNewSchedulePdf=true.
            if (!FeatureUtil.isFeatureEnabled(57) && !isConvertToSasPdf) {
                if (!"/downloadExportDataApi.do".equals(request.getRequestURI())) {
                    tourl = "/exportPermaViewHeader.do?";
                }
            } else {
                tourl += "isNewSchedulePdf=true&";
            }
            url = creatorurl + tourl + "showHTMLOnly=true&privateLink=" + privateLink + "&viewType=" + viewType;
            // OAuth callers get no ticket in the URL; their ticket is sent as an Authorization
            // header below instead.
            if ((hasLiveVariables || isOrg) && !isOauth) {
                url += "&ticket=" + ticket;
            }
            String queryStr = "";
            // privateLink and viewType are already set above, so incoming values for them are
            // dropped. For example, a request with a=1&viewType=3 appends only &a=1, with the
            // value URL-encoded.
            List<String> paramList = new ArrayList<>();
            paramList.add("privateLink");
            paramList.add("viewType");
            Enumeration<String> it = request.getParameterNames();
            while (it.hasMoreElements()) {
                String parameterName = it.nextElement();
                if (!paramList.contains(parameterName)) {
                    queryStr += "&" + parameterName + "=" + URLEncoder.encode(request.getParameter(parameterName));
                }
            }
            if (queryStr != "") {
                url += queryStr;
            }
            if (request.getAttribute("isPortal") != null && (Boolean) (Boolean) request.getAttribute("isPortal")) {
                url = url + "&isPortal=true";
            }
            HttpClientFactory httpClient = HttpClientFactory.getInstance(url, HttpClientFactory.HttpMethod.GET);
            if(isOauth) {
                Map<String,String> requestHeader = new HashMap<>();
                String accessToken = "Zoho-oauthtoken " + ticket;
                requestHeader.put("Authorization", accessToken);
                httpClient.setHeaders(requestHeader);
            }
            // The proxy is disabled for this call to the creator server.
            httpClient.setProxy(false);
            httpResp = httpClient.execute();

            reader = new BufferedReader(new InputStreamReader(httpResp.getResponseStream(), httpResp.getCharSet("UTF-8")) );
            int loopCount = 0;
            boolean isSasPDF = FeatureUtil.isFeatureEnabled(57) || isConvertToSasPdf;
            String readedline = null;
            sWriter = new StringWriter();
            // readLine strips line terminators, so the collected HTML is joined without newlines.
            while ((readedline = reader.readLine()) != null) {
                // Removes every <thead> opening tag on the line so the fetched header markup no
                // longer begins a thead section.
                if (readedline.indexOf("<thead>") != -1) {
                    readedline = readedline.replace("<thead>", "");
                }
                // Adds a page-break-inside: avoid style to each table row so the PDF renderer
                // keeps a row on one page.
                if (readedline.indexOf("<tr") != -1) {
                    readedline = readedline.replaceAll("<tr", "<tr style=\"page-break-inside: avoid\"");
                }
                // The count accumulates across lines. On the SAS path, once the running total
                // reaches 12000000 the export is abandoned, even partway through a line.
                loopCount += readedline.length();
                if (isSasPDF && loopCount >= SAS_PDF_SIZE_LIMITATION) {

                    logger.log(Level.SEVERE," SAS_PDF LIMIT_REACHED : Old live View PDF Export {0}",loopCount);

                    // On the limit, the client receives a PDF content type and export headers with
                    // an empty body. The temporary key is cleaned up and PDF generation never
                    // runs.
                    response.setContentType("application/pdf");
                    ViewUtil.setExportHeaders(response, fileName, "pdf", request);
                    try (OutputStream outputStream = response.getOutputStream()) {
                        outputStream.write(new byte[0]);
                    }
                    getPrivatekeyOrDelete(viewID, isDeletePrivateKey);
                    return null;
                } else {
                    sWriter.write(readedline);
                }
            }
            if (request != null) {
                byte[] bytes = null;

                logger.log(Level.SEVERE," SAS_PDF : Old live View PDF Export");
                logger.log(Level.SEVERE," SAS_PDF CONTENT LENGTH  : Old live View PDF Export {0}",sWriter.toString().length());

                List viewCompidList = new ArrayList();
                Long userviewCompid = null;
                Long viewComponentId = null;
                //this code is used to fetch the number of view components in the view

                Iterator viewCompItr = viewDetailsDO.getRows("User_View_Comps");
                // Per-user view components take precedence; the view's own View_Component rows are
                // counted only when the user has none.
                if (viewCompItr.hasNext()) {
                    while (viewCompItr.hasNext()) {
                        Row viewCompRow = (Row) viewCompItr.next();
                        userviewCompid = (Long) viewCompRow.get("VIEW_COMPONENT_ID");
                        viewCompidList.add(userviewCompid);
                    }
                } else {
                    viewCompItr = viewDetailsDO.getRows("View_Component");
                    while (viewCompItr.hasNext()) {
                        Row viewCompRow = (Row) viewCompItr.next();
                        viewComponentId = (java.lang.Long) viewCompRow.get("VIEW_COMPONENT_ID");
                        viewCompidList.add(viewComponentId);
                    }
                }

                // The component count picks the layout. For example, 5 components give portrait
                // C3, 10 give landscape A2, 30 give landscape A1 and 40 give landscape A0.
                int headerCount = viewCompidList.size();
                String orientation = headerCount > 8? "landscape" : "portrait";
                String paperSize = headerCount >= 33 ? "A0" : headerCount >= 25 ? "A1" : headerCount > 8 ? "A2" : "C3";
                Map<Object, Object> sasFileProperties = new HashMap<>();
                sasFileProperties.put("fileName", fileName);
                sasFileProperties.put("html-content", sWriter.toString());
                sasFileProperties.put("orientation", orientation);
                sasFileProperties.put("paper_size", paperSize);
                
                // The HTML is already in memory, so a temporary key can be removed before the PDF
                // is generated.
                getPrivatekeyOrDelete(viewID, isDeletePrivateKey);
                sasFileProperties.put("request", request);
                sasFileProperties.put("response", response);
                SasPdfGenUtil.generateSASPdf(sasFileProperties);
            }
            
        } catch (HttpClientException hce) {
            logger.log(Level.SEVERE, hce.getMessage(), hce);
        } catch (Exception e) {
            logger.log(Level.SEVERE, "PDF_EXCEPTION : Error Occured while preparing the pdf for view export", e);
        }
        finally {
        	// Closes the HTTP response, reader and writer on every exit, including the early
        	// return at the size limit.
        	HttpClientFactory.closeResource(new Closeable[]{httpResp, reader, sWriter});
        }
    	return null;
    }


    /**
     * With the flag true, deletes the Page_Component_Link rows matching the id and returns an
     * empty map. With false, returns the existing LINK with isDeletePrivateKey false, or inserts a
     * new row and returns its LINK with isDeletePrivateKey true. getPDFContent passes a view ID
     * here.
     */
    public static HashMap getPrivatekeyOrDelete(Long pageCompId, Boolean isDeletePrivateKey) {
        try {
            Criteria cric = new Criteria(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), pageCompId, 0);
            if (isDeletePrivateKey) {
                AppCreatorUtil.getPersistence().delete(cric);
            } else {
                Table table = new Table("Page_Component_Link");
                SelectQueryImpl selectQuery = new SelectQueryImpl(table);
                selectQuery.addSelectColumn(new Column(null, "*"));
                selectQuery.setCriteria(cric);
                DataObject dobj = PersistenceWrapper.get(selectQuery);
                Iterator iter = dobj.getRows("Page_Component_Link");
                Row row = null;
                // Only the first matching row is used when several exist.
                if (iter.hasNext()) {
                    row = (Row) iter.next();
                    HashMap privateKeyHashMap = new HashMap();
                    privateKeyHashMap.put("isDeletePrivateKey", false);
                    privateKeyHashMap.put("PRIVATEKEY", (String) row.get("LINK"));
                    return privateKeyHashMap;
                }
                // Reached only when the lookup found no row.
                if (row == null) {
                    row = new Row("Page_Component_Link");
                    dobj = AppCreatorUtil.getPersistence().constructDataObject();
                    row.set("PAGE_COMPONENT_ID", pageCompId);
                    // The generated string becomes the new private link stored for this id.
                    String enc = AppCreatorUtil.getEncryptedString(100);
                    row.set("LINK", enc);
                    dobj.addRow(row);
                    dobj = AppCreatorUtil.getPersistence().add(dobj);
                    HashMap privateKeyHashMap = new HashMap();
                    privateKeyHashMap.put("isDeletePrivateKey", true);
                    privateKeyHashMap.put("PRIVATEKEY", (String) row.get("LINK"));
                    return privateKeyHashMap;
                }
            }
        } catch (DataAccessException dae) {
            logger.log(Level.SEVERE, "Error in generating private key ", dae);
        }
        // Reached after a delete or a DataAccessException, so callers then find no PRIVATEKEY or
        // isDeletePrivateKey entries.
        return new HashMap();
    }

}
