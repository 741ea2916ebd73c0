/*
 * Streams a stored file, identified by the "fileKey" request parameter, to the browser as an
 * attachment download. CustomerRequestedDataAssist decodes the key and supplies the file details
 * and scope id. When those details carry an "authEmailId", the signed-in user must own that
 * address; otherwise anyone holding the key may download. On success the bytes are written
 * directly and null is returned. Otherwise a "message" request attribute is set and the request
 * forwards to "result", or to "fail" when a login is required but absent.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.iam.IAMException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cassandra.cql.CustomerRequestedDataAssist;
import com.zoho.creator.file.CreatorFileAPI;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class DownloadCustomerRequestedData  extends Action
{
    private static Logger logger = Logger.getLogger(DownloadCustomerRequestedData.class.getName());
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, DataAccessException, IOException
    {
        // Declared outside the try so the finally block can close whichever streams were opened.
        BufferedInputStream bin = null;
        String authEmailId = null;
        boolean isAuthRequired = false;
        boolean isAuthMatched = false;
        ServletOutputStream sos = null;
        try
        {
            String fileKey = request.getParameter("fileKey");
            CustomerRequestedDataAssist crdAssist = new CustomerRequestedDataAssist(fileKey);
            JSONObject zfsFileDetails = crdAssist.retriveFileDetails();
            // Empty details mean the key was readable but the file record no longer exists.
            if(zfsFileDetails.length() > 0)
            {
                // Without an "authEmailId" entry the file needs no login at all.
                authEmailId = zfsFileDetails.has("authEmailId") ? (String)zfsFileDetails.get("authEmailId"):null;
                if(authEmailId !=  null)
                {
                    isAuthRequired = true;
                    CreatorUser user = CreatorIAMUtil.getCurrentUser();
                    if(user == null)
                    {
                        // The "fail" forward is used only when a login is required and there is no
                        // current user; the finally block still runs, with both streams still
                        // null.
                        return  mapping.findForward("fail");
                    }
                    // The required address must be one of the current user's email ids; otherwise
                    // isAuthMatched stays false and the unauthorized message is set.
                    if(user.getEmailIds().contains(authEmailId))
                    {
                        isAuthMatched = true;
                    }
                }
                // Equivalent to isAuthMatched || !isAuthRequired.
                if((isAuthRequired && isAuthMatched)|| !isAuthRequired)
                {
                    Long scopeId = crdAssist.getScopeId();
                    Long zfsFileid = (Long)zfsFileDetails.get("zfsFileId");
                    // The file store to connect to is chosen from the scope id attached to the
                    // key.
                    CreatorFileAPI fileApi = CreatorFileAPI.getInstance(SpaceUtil.zfsToConnect(scopeId.toString()));
                    String fileName = fileApi.getFileDetails(zfsFileid).getFileName();
                    Long fileSize = fileApi.getFileSize(zfsFileid);
                    // Headers are set before the output stream is taken, since they cannot change
                    // once bytes are written.
                    response.setContentLengthLong(fileSize);
                    response.setContentType("application/octet-stream");
                    response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
                    response.setCharacterEncoding("UTF-8");
                    sos = response.getOutputStream();
                    InputStream is = fileApi.getFile(zfsFileid,1.0);
                    bin = new BufferedInputStream(is);
                    byte[] buff = new byte[2048];
                    int n = 0;
                    // read returns -1 only at end of stream, ending the loop; with a 2048-byte
                    // buffer a read never returns 0.
                    while ((n = bin.read(buff)) >= 0)
                    {
                        sos.write(buff, 0, n);
                    }
                    sos.flush();
                    return null;
                }
                else
                {
                    request.setAttribute("message", "You are not authorized to download this file");
                }
            }
            else
            {
                request.setAttribute("message", "The file you are looking for has been deleted");
            }
        }
        catch (IAMException e)
        {
            request.setAttribute("message", "Please enter a valid file key");
            logger.log(Level.SEVERE,"CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData",e);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            request.setAttribute("message", "Please enter a valid file key");
            logger.log(Level.SEVERE,"CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData",e);
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            request.setAttribute("message", "Please enter a valid file key");
            logger.log(Level.SEVERE,"CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData",e);
        }
        catch (IllegalArgumentException e)
        {
            request.setAttribute("message", "Please enter a valid file key");
            logger.log(Level.SEVERE,"CustomerRequestedData :: Invalid file Key entered for getCustomerRequestedData",e);
        }
        catch (Exception e)
        {
            // Any other failure, including one during streaming, lands here.
            request.setAttribute("message", "Error while trying to donwload the file; please contact creator support");
            logger.log(Level.SEVERE,"Exception while getting file  :: ", e);
        }
        finally
        {
            if (bin != null)
            {
                try
                {
                    bin.close();
                }
                catch (Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while closing BufferedInputSream  :: ", e);
                }
            }
            if (sos != null)
            {
                try
                {
                    sos.close();
                }
                catch (Exception e)
                {
                    logger.log(Level.SEVERE,"Exception while closing ServletOutputStream  :: ", e);
                }
            }
        }
        // If bytes were already sent before a failure, the response is committed and forwarding
        // would fail, so null is returned instead.
        if (response.isCommitted())
        {
            return null;
        }
        // The "result" forward shows the message attribute set above.
        return mapping.findForward("result");
    }

}
