/*
 * Streams a stored file to the browser as an attachment, chosen by the "fileKey" request
 * parameter. The framework injects the request and response through the two aware callbacks before
 * execute runs. execute looks up the file's details and scope, and checks an optional recorded
 * email against the current user's email ids. It then connects to the file store for that scope
 * and writes the headers and the bytes. After a successful download it returns null, since the
 * response is already written; every other path sets a "message" request attribute and returns
 * "result" so a view can show it.
 */
package com.zoho.creator.home.action;

import com.adventnet.appcreator.customerrequesteddata.CustomerRequestedDataFileDetailsApi;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.opensymphony.xwork2.ActionSupport;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.action.ServletRequestAware;
import org.apache.struts2.action.ServletResponseAware;
import org.json.JSONObject;

public class DownloadCustomerRequestedDataAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final Logger LOGGER = Logger.getLogger(DownloadCustomerRequestedDataAction.class.getName());
    /**
     * Result name returned for every outcome that shows a message instead of file bytes.
     */
    private static final String RESULT = "result";
    private HttpServletRequest request;
    private HttpServletResponse response;
    private String sharedBy;

    public String getSharedBy() {
        return this.sharedBy;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    @Override
    public void withServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    @Override
    public void withServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    @Override
    public String execute() {
        BufferedInputStream bin = null;
        ServletOutputStream sos = null;
        try {

            String fileKey = request.getParameter("fileKey");
            // A missing or empty key stops here, before any lookup is attempted.
            if (fileKey == null || fileKey.isEmpty()) {
                request.setAttribute("message", "Please provide a valid file key");
                return RESULT;
            }

            CustomerRequestedDataFileDetailsApi crdAssist = CustomerRequestedDataFileDetailsApi.getInstance(fileKey);

            JSONObject zfsFileDetails = crdAssist.retrieveFileDetails();
            // Empty details mean the file is treated as deleted: the else branch sets the message
            // and control reaches the final return of RESULT.
            if (zfsFileDetails.length() > 0) {

                // The email check is optional: when the details carry no authEmailId, any caller
                // who reaches this point may download.
                String authEmailId = zfsFileDetails.has("authEmailId") ? (String) zfsFileDetails.get("authEmailId") : null;
                if (authEmailId != null) {
                    CreatorUser user = CreatorIAMUtil.getCurrentUser();
                    LOGGER.log(Level.INFO, "CustomerRequestedData :: Auth Email Id for the file is {0} and current user email ids are {1}",
                        new Object[] { authEmailId, user.getEmailIds() });
                    // The recorded email must appear among the current user's email ids, otherwise
                    // the download is refused before any header is written.
                    if (!user.getEmailIds().contains(authEmailId)) {
                        request.setAttribute("message", "You are not authorized to download this file");
                        return RESULT;
                    }
                }

                Long scopeId = crdAssist.getScopeId();
                Long zfsFileId = (Long) zfsFileDetails.get("zfsFileId");

                // The scope id selects which file store to connect to; the same fileApi then
                // supplies the name, the size and the content for zfsFileId.
                CreatorFileAPI fileApi = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(scopeId.toString()));
                String fileName = fileApi.getFileDetails(zfsFileId).getFileName();
                long fileSize = fileApi.getFileSize(zfsFileId);

                response.setContentLengthLong(fileSize);
                response.setContentType("application/octet-stream");
                // Characters outside printable ASCII, plus double quote and backslash, become
                // underscores for the plain filename parameter, e.g. résumé "v1".pdf becomes
                // r_sum_ _v1_.pdf.
                String asciiFileName = fileName.replaceAll("[^\\x20-\\x7E]|[\"\\\\]", "_");
                // URLEncoder encodes a space as '+', so it is swapped for %20 in the filename*
                // value, e.g. a b.pdf becomes a%20b.pdf. A literal '+' was already encoded as %2B,
                // so it is unaffected.
                String encodedFileName = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
                // Both filename forms are sent: clients that understand filename* use the UTF-8
                // name, and the others fall back to the ASCII-safe quoted one.
                response.setHeader("Content-Disposition", "attachment; filename=\"" + asciiFileName + "\"; filename*=UTF-8''" + encodedFileName);
                response.setCharacterEncoding("UTF-8");

                sos = response.getOutputStream();
                InputStream is = fileApi.getFile(zfsFileId, 1.0);
                bin = new BufferedInputStream(is);
                byte[] buff = new byte[2048];
                int n;
                // read returns -1 at end of stream, so the loop copies the file in chunks of up to
                // 2048 bytes until then.
                while ((n = bin.read(buff)) >= 0) {
                    sos.write(buff, 0, n);
                }
                sos.flush();
                // Null tells Struts to render no result, because the body has already been written
                // to the response.
                return null;
            } else {
                request.setAttribute("message", "The file you are looking for has been deleted");
            }

        } catch (IAMException e) {
            request.setAttribute("message", "Please enter a valid file key");
            LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData", e);
            return RESULT;
        } catch (StringIndexOutOfBoundsException | ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            request.setAttribute("message", "Please enter a valid file key");
            LOGGER.log(Level.WARNING, "CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData", e);
            return RESULT;
        } catch (Exception e) {
            request.setAttribute("message", "Error while trying to download the file; please contact creator support");
            LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Exception while downloading file", e);
            return RESULT;
        } finally {
            closeQuietly(bin, "BufferedInputStream");
            closeQuietly(sos, "ServletOutputStream");
        }

        return RESULT;
    }

    /**
     * A failure on close is logged by name only and swallowed, so it never replaces the value
     * execute returns.
     */
    private void closeQuietly(AutoCloseable closeable, String name) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "CustomerRequestedData :: Exception while closing {0}", name);
            }
        }
    }
}
