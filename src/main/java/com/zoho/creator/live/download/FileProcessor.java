/*
 * Streams an authorized file's bytes into the HTTP response. download picks the source by field
 * component type: the DFS store for types in ZFS_DOWNLOAD_LIST, or barcode storage for type 42.
 * For a few types it then applies a single HTTP Range, sets caching and disposition headers,
 * copies the stream and closes it. downloadFileFromDFS adds image-variant lookup with fallbacks,
 * and getExportFileName derives the attachment name; errors before the response is committed
 * become a 500 status.
 */
package com.zoho.creator.live.download;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.filestorage.impl.BarcodeStorageImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class FileProcessor {
  /**
   * Map keys under which getStratusFileWithMeta returns the content stream and its length.
   */
  public static class StratusFileConstants {
    public static final String FILE_CONTENT = "fileContent";
    public static final String FILE_SIZE = "fileSize";
  }
  
  private static final Logger LOGGER = Logger.getLogger(FileProcessor.class.getName());
  /**
   * 86,400 seconds, used as the max-age value.
   */
  private static final int ONE_DAY = 24 * 60 * 60;
  /**
   * 86,400,000, added to the current time in milliseconds for the Expires header, which therefore
   * lands one day ahead.
   */
  private static final int THOUSAND_DAYS = 1000 * 24 * 60 * 60;
  /**
   * Result of the copy that is logged as the maximum file size having been reached.
   */
  private static final int EOF = -1;
  /**
   * Component types served from the DFS store. Type 42 is handled separately, and any other type
   * yields no input and an error.
   */
  private static final List<Integer> ZFS_DOWNLOAD_LIST = Arrays.asList(36, 20, 138, 137, 18, 43, 44);
  public static Object download(HttpServletRequest request, HttpServletResponse response, ZCFormField formField, String filePath, Long recId, int size) throws Exception 
  {
    InputStream input = null;
    try
    {
      String exportFilePath = "";
      // All slashes are removed, not just a leading one, so "/123_a.pdf" becomes "123_a.pdf".
      filePath = filePath.replaceAll("/", "");
      long fileLength = 0;
      int fieldComponentType = formField.getComponentType().toValue();
      if(fieldComponentType == 138 || fieldComponentType == 137)
      {
        exportFilePath = filePath.substring(filePath.indexOf('_') + 1);
      }
      else
      {
        exportFilePath=filePath;
      }
      // For types 138 and 137 the export path has already lost one prefix, so getExportFileName
      // strips a second: "1_2_clip.mp4" gives "clip.mp4".
      String exportFileName = getExportFileName(exportFilePath);
      if(ZFS_DOWNLOAD_LIST.contains(formField.getComponentType().toValue()))
      {
        if(size != 0 && (fieldComponentType == 44 || fieldComponentType == 20))
        {
         // Thumbnail substitution uses the slashless path and may return the original path if no
         // usable thumbnail can be made.
         filePath = DownloadFile.getFileBasedOnSize(filePath, size);
        }
        input = downloadFileFromDFS(request, "/" + filePath, formField);
        // Image variants requested with "imagetype" on type 20 get a length of -1, since the
        // stream is not the stored file; -1 later keeps Content-Length unset.
        fileLength = (fieldComponentType == 20 && request.getParameter("imagetype") != null) ? -1 : CreatorFileAPI.getInstance().getFileDetails("/" + filePath).getFileSize();
      }
      else if (formField.getComponentType().toValue() == 42)
      {
        HashMap<String, Object> fileMap = getStratusFileWithMeta(formField, recId);
        input = (InputStream) fileMap.get(StratusFileConstants.FILE_CONTENT);
        fileLength = (Long) fileMap.get(StratusFileConstants.FILE_SIZE);
      }
      if(input == null)
      {
        // Input is null for unsupported types or when the DFS lookup fails without a fallback; the
        // outer catch turns this into a 500.
        throw new Exception("Fileprocessor download :: File is empty "+recId);
      }
      String contentType = AppCreatorUtil.getMimeContenType(exportFileName);
      contentType = contentType == null ? "application/octet-stream" : contentType;
      String rangeHeader = request.getHeader("Range");
      long start = 0;
      long end = 0;
      // Range handling applies only to component types 138, 137, 18 and 43; for other types the
      // header is ignored and the whole file is sent.
      if(rangeHeader != null && (formField.getComponentType().toValue() == 138 || formField.getComponentType().toValue() == 137 || formField.getComponentType().toValue() == 18 || formField.getComponentType().toValue() == 43))
      {
        start = 0;
        end = fileLength  - 1;
        // A header not starting with "bytes=" keeps start 0 and end fileLength - 1, so the whole
        // file goes out with the default status and no Content-Range.
        if(rangeHeader != null && rangeHeader.startsWith("bytes="))
        {
            // Only one range is read: "bytes=100-199" gives start 100 and end 199, while
            // "bytes=500-" splits into one part, so end stays at the last byte.
            String[] ranges = rangeHeader.substring(6).split("-");
            try 
            {
                start = Long.parseLong(ranges[0]);       
                if (ranges.length > 1) 
                {
                    long temp = Long.parseLong(ranges[1]);
                    // An end beyond the file is clamped to fileLength - 1 rather than rejected.
                    if (temp <= end)
                      end = Long.parseLong(ranges[1]);
                }
            }
            catch (NumberFormatException e) 
            {
                response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Invalid Range Header");
                return null;
            }
            response.setHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
        }      
        // For example, with fileLength 1000, "bytes=1000-" gives start 1000 and a 416. An empty
        // file gives end -1 and is always rejected here.
        if (start >= fileLength || start < 0 || end >= fileLength || start > end) 
        {
            response.setHeader("Content-Range", "bytes */" + fileLength);
            response.sendError(HttpServletResponse.SC_REQUESTED_RANGE_NOT_SATISFIABLE);
            return null;
        }
        // 206 is set only for a true sub-range; a range covering the whole file keeps the default
        // status.
        if (!(start == 0 && end == fileLength - 1)) 
        {
          response.setStatus(HttpServletResponse.SC_PARTIAL_CONTENT);
        }
      }
      response.setHeader("Accept-Ranges", "bytes");
      response.setContentType(contentType);
      response.setHeader("Content-Disposition", "attachment;filename=\"" + exportFileName + "\"");
      response.setCharacterEncoding("UTF-8");
      response.setHeader("Pragma", "public");
      response.setHeader("Cache-Control", "public,max-age="+ONE_DAY);
      response.setDateHeader("Expires", System.currentTimeMillis() + THOUSAND_DAYS);

      // start and end are both 0 when no range applied, so the full length is used;
      // "bytes=100-199" gives 100. A length of -1 is skipped below.
      int contentLength = (start == 0 && end == 0) ? (int )fileLength : (int )(end + 1 - start);
      if(contentLength >= 0)
      {
        response.setContentLength(contentLength);
      }

      LOGGER.log(Level.INFO, " REQUEST {0} ::", new Object[] {request.getHeader("origin")});
      // The request origin is echoed for CORS only when it is https, ends with "." plus the
      // integration host, and the current auth variables carry a private key.
      if (request.getHeader("origin") != null && request.getHeader("origin").startsWith("https://") && request.getHeader("origin").endsWith("." + DataModelConstants.INTEGRATION_ZAPPS_HOST_URL))
      {
        if (((Variables) AuthUtil.variables.get()).getPrivateKey() != null)
        {
          response.setHeader("Access-Control-Allow-Origin", request.getHeader("origin"));
        }
      }      
      OutputStream out = null;
      try
      { 
        out = response.getOutputStream();
        int length = 0;
        // end is 0 when no range was applied, so the plain copy streams the whole input.
        if(rangeHeader != null && end != 0)
        {
          length = AppCreatorUtil.copy(input, out, start, end);
        }
        else
        {
          length = AppCreatorUtil.copy(input, out);
        }
        if(length == EOF)
        {
          LOGGER.log(Level.SEVERE,"Maximum file size reached");
        }
      }
      catch (IOException e) 
      {
        LOGGER.log(Level.SEVERE, System.lineSeparator() + "Exception while downloading file :: " + e.getMessage(), e);
      }
      finally 
      {
        // Only the output stream is closed here; the input is closed by the outer finally on every
        // path.
        AppCreatorUtil.closeResource(new Closeable[] {out});
      }
    }
    catch(Exception e)
    {
      LOGGER.log(Level.SEVERE, "FileProcessor Download Exception :: ",e);
      // Once bytes have been sent the status cannot change, so the error is only logged.
      if(!response.isCommitted())
      {
        response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    }
    finally
    {
      AppCreatorUtil.closeResource(new Closeable[] {input});
    }
    return null;
  }

  /**
   * For type 20 with an imagetype parameter, reads the stored variant instead of the image itself:
   * "/123_photo.png" with component id 55 and "annotate" becomes "/123_55_annotate".
   */
  private static InputStream downloadFileFromDFS(HttpServletRequest request, String filePath, ZCFormField formField) throws Exception
  {
    InputStream input = null;
    String imageType = request.getParameter("imagetype");
    String initialFilePath = null;
    if(formField.getComponentType().getIntValue() == 20 && imageType != null)
    {
      // Only the two variant names are accepted; anything else throws before any file access.
      if(!imageType.equals("nonAnnotatedOrigImg") && !imageType.equals("annotate"))
      {
        throw new Exception("Fileprocessor download :: Invalid Image type error");
      }
      initialFilePath = filePath;
      filePath = filePath.substring(0,filePath.indexOf("_")+1) + formField.getFormComponentId().toString() + "_" + imageType;  
    }
    try
    {
      // An empty path returns null, which the caller reports as an empty file.
      if (!filePath.isEmpty()) 
      {
        input = CreatorFileAPI.getInstance().getFile(filePath);
      }
    }
    catch(Exception e)
    {
      // If the lookup fails on an annotation-enabled image field, an "annotate" request gets an
      // empty JSON object "{}" and any other variant falls back to the original image path. Other
      // failures return null.
      if(formField.getComponentType().getIntValue() == 20 && formField.getFormImageFieldEntity().getIsAnnotate())
      {
        if(imageType.equals("annotate"))
        {
          JSONObject obj = new JSONObject();
          input = new ByteArrayInputStream(obj.toString().getBytes());
        }
        else
        {
          input = CreatorFileAPI.getInstance().getFile(initialFilePath);
        }
      }
    }
    return input;
  }

  /**
   * Barcode storage is addressed by application id, form id and component id, with the record id
   * selecting the object; the length is read separately from the content.
   */
  public static HashMap<String, Object> getStratusFileWithMeta(ZCFormField formField, Long recId) throws Exception
  {
    HashMap<String, Object> filemap = new HashMap<String, Object>();
    BarcodeStorageImpl storageImpl = new BarcodeStorageImpl(formField.getForm().getApplicationMeta().getApplicationId(), formField.getFormId(), formField.getFormComponentId() );
    filemap.put(StratusFileConstants.FILE_CONTENT, storageImpl.getBarcode(recId));
    filemap.put(StratusFileConstants.FILE_SIZE, storageImpl.getObjectContentLength(recId));
    return filemap;
  }

  /**
   * Same lookup as getStratusFileWithMeta, but returns only the stream.
   */
  public static InputStream getStratusFile(ZCFormField formField, Long recId) throws Exception
  {
    BarcodeStorageImpl storageImpl = new BarcodeStorageImpl(formField.getForm().getApplicationMeta().getApplicationId(), formField.getFormId(), formField.getFormComponentId() );
    return storageImpl.getBarcode(recId);
  }

  private static String getExportFileName(String exportFilePath)
  {
    // Drops everything up to and including the first underscore, so "123_report.pdf" gives
    // "report.pdf". A name without an underscore stays whole, because indexOf returns -1.
    String fName = exportFilePath.substring(exportFilePath.indexOf("_") + 1);
    String exportFileName = ViewUtil.encodeExportFileName(fName);
    return exportFileName;
  }
}
