/*
 * Reads and writes zip-packed version files kept in the platform file store through
 * CreatorFileAPI. Most readers open a stored zip, walk its entries in order until one has a name
 * built from the constants below, parse that entry as JSON through ADLMFileStorageUtil, and return
 * null when no entry matches. Writers build a new zip, either in the file store (sandbox publish
 * content) or in memory (the admin tool copy, which lifts the nested Installation_DS zip's entries
 * to the top level). The index helpers take a map parsed from the Index_File entry and hand parts
 * of it back as unmodifiable views.
 */
package com.zoho.creator.packages.v2.util;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.environment.metaobject.DeploymentAppVersion;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.error.PatchException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppVersionUtil 
{
  private static Logger logger = Logger.getLogger(AppVersionUtil.class.getName());
  public static final String INSTALLATION_DS = "Installation_DS";
  public static final String INSTALLATION_JSON = "Installation_JSON";
  public static final String INSTALLATION_ACTION_RENAME = "Installation_Action_Rename";
  public static final String INSTALLATION_ACTION_DELETE = "Installation_Action_Delete";
  public static final String INSTALLATION_WIDGET_ACTION = "Installation_Widget_JSON";
  public static final String INSTALLATION_FAAS_ACTION = "Installation_Faas_JSON";
  
  public static final String SUMMARY_FILE_CHANGESET = "Summary_File_Changeset";
  
  public static final String DIFF_FILE = "Diff_File_";
  public static final String DIFF_FILE_GROUP = "Diff_File_Group_";
  public static final String VERSION_SUMMARY_FILE = "Version_Summary_File";
  
  public static final String VERSION_USAGE_DATA_VERSION = "VersionUsageData_Version";
  public static final String VERSION_USAGE_DATA_VERSION_NO = "V3"; 
  public static final String DELETE_JSON_DATA_VERSION = "DeleteJsonData_Version";
  public static final String DELETE_JSON_DATA_VERSION_1 = "V1";
  
  
  public static final String STATE_MAINTENANCE_FILE = "State_Maintenance_File";
  public static final String PREVALIDATION_FILE = "Prevalidation_File";
  
  
  public static final String FULL_APP_DS = "Full_App_DS.zip";
  public static final String FULL_APP_COMPONENTS_SUMMARY = "Full_App_Components_Summary";
  
  public static final String INDEX_FILE = "Index_File";
  public static final String INDEX_INSTALLATION = "Index_Installation";
  public static final String INDEX_VERSION = "Index_Version";
  public static final String INDEX_VERSION_1 = "V1";
  public static final String INDEX_DEPENDENCY = "Index_Dependency";
  
  public static final String NON_DS_ACTION = "Non_DS_Action";
  public static final String NON_DS_PATCH = "Non_DS_Patch";
  public static final String SUMMARY_FILE = "Summary_File";
  public static final String CLOUD_FUNCTIONS_FILE = "Cloud_Functions_File";
  
  public static final String MASTER_FILE = "Master_File";
  
  public static final String INSTALLATION_FILE = "Installation_File";
  
  public static final String PATCH_DS_FILE = "Patch_DS_File";
  public static final String PATCH_JSON_FILE = "Patch_JSON_File";
  public static final String PATCH_ACTION_FILE = "Patch_Action_File";
  public static final String CHANGESET_FILE = "Changeset_File";
  
  public static final String DIFF_CONTENT_FILE = "Diff_Content_File";
  
  public static final String MAXLENGTH = "MaxLen";
  public static final String FILEPATH = "FilePath";
  public static final String BIDIRECTIONALOTHERSIDECOMPID = "BidirLookupOtherSideCompId";
  public static final String REPORTCONFIG = "ReportConfig";
  public static final String FUNCTIONJSON = "FuncJson";
  /**
   * Decodes the whole stored file as one UTF-8 string; try-with-resources closes the stream even
   * when reading fails.
   */
  public static String readFile( String filePath) throws Exception
  {
    CreatorFileAPI zfile = CreatorFileAPI.getInstance();
    try(InputStream is = zfile.getFile(filePath))
      {
        return IOUtils.toString(is,"UTF-8");
      }
  }
  /**
   * Copies the stored file into memory 2048 bytes at a time until read returns -1, so the whole
   * file must fit in the heap.
   */
  public static byte[] readFileAsByteArray(String filePath) throws Exception
  {
    CreatorFileAPI zfile = CreatorFileAPI.getInstance();

    try(InputStream inputStream = zfile.getFile(filePath);
      BufferedInputStream bis = new BufferedInputStream(inputStream);)
    {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      byte[] buff = new byte[2048];
      int n = 0;
      while ((n = bis.read(buff)) >= 0)
      {
        baos.write(buff, 0, n);
      }
      return baos.toByteArray();
    }
  }
  /**
   * Finds the diff JSON of one component inside a stored version zip; returns null when the
   * matching entry is absent.
   */
  public static JSONObject readDiffFile(DeploymentAppVersion appVersion,PackageConstants.CreatorComponentType type,Long compid)  throws Exception
  {


    JSONObject diffJSON = null;
    try(InputStream inputStream = CreatorFileAPI.getInstance().getFile(appVersion.getFilePath());BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream))
    {
      try(ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);)
      {
        ZipEntry entry = null;
        // Heavy component types get one zip entry per component, while the others share one group
        // entry per type that holds every component's diff.
        if(type.isHeavy())
        {
          // For example type int value 5 and component 42 give the entry name "Diff_File_5_42".
          String entryKey = DIFF_FILE+type.getIntValue()+"_"+compid;
          while((entry = zipInputStream.getNextEntry()) != null)
          {
            if(entry.getName().equals(entryKey))
            {
              // The reader wraps the zip stream while it is positioned on the matching entry, so
              // it sees only that entry's bytes; it uses the platform default charset and is
              // closed by the outer try.
              BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
              diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
              break;
            }
          }

        }
        else
        {
          // For example type int value 5 gives "Diff_File_Group_5", whose JSON object is keyed by
          // component id strings such as "42".
          String entryKey = DIFF_FILE_GROUP+type.getIntValue();
          JSONObject diffGroupJSON = null;
          while((entry = zipInputStream.getNextEntry()) != null)
          {
            if(entry.getName().equals(entryKey))
            {
              BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
              diffGroupJSON = ADLMFileStorageUtil.readJSONFromStream(br);
              // getJSONObject throws when the group has no key for this component, so a missing
              // component in an existing group fails instead of returning null.
              diffJSON = diffGroupJSON.getJSONObject(compid.toString());
              break;
            }
          }
        }
      }
    }
    return diffJSON;
  }
  /**
   * Returns the JSON of the Summary_File_Changeset entry, or null when the zip has none.
   */
  public static JSONObject readChangeSetFile(DeploymentAppVersion appVersion)  throws Exception
  {
    JSONObject diffJSON = null;
    try(InputStream inputStream = CreatorFileAPI.getInstance().getFile(appVersion.getFilePath());BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream))
    {
      try(ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);)
      {
        ZipEntry entry = null;

        String entryKey = SUMMARY_FILE_CHANGESET;

        while((entry = zipInputStream.getNextEntry()) != null)
        {
          if(entry.getName().equals(entryKey))
          {
            BufferedReader br = new BufferedReader(new InputStreamReader(zipInputStream));
            diffJSON = ADLMFileStorageUtil.readJSONFromStream(br);
            break;
          }
        }
      }
    }
    return diffJSON;
  }
  /**
   * Stores packageDetails as the single entry packageVersionInfo.txt in a new zip and returns its
   * path for readSandboxPublishContent.
   */
  public static String writeSandboxPublishContent(String sharedBy, JSONObject packageDetails) throws Exception {
    ZipOutputStream zos = null;
    OutputStream zfoutputStream = null;
    String zipFilePath = null;
    try {
      // For example sharedBy "u1" at millisecond 1000 gives
      // "/u1_temp_package_version_json_1000.zip"; two calls in the same millisecond for the same
      // user produce the same path.
      zipFilePath = "/" + sharedBy + "_temp_package_version_json_" + System.currentTimeMillis() + ".zip";
      zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
      zos = new ZipOutputStream(zfoutputStream);
      zos.setMethod(ZipOutputStream.DEFLATED);
      ZipEntry ze = new ZipEntry("packageVersionInfo.txt");
      zos.putNextEntry(ze);
      // getBytes uses the platform default charset, the same one the reader later decodes with.
      zos.write(packageDetails.toString().getBytes());
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage());
      throw e;
    } finally {
      try {
        if (zos != null) {
          // The entry must be closed and the zip closed so the archive is complete; failures while
          // flushing or closing the entry are only logged, but a failure while closing the zip is
          // rethrown.
          try {
            zos.flush();
            zos.closeEntry();
          } catch (Exception e) {
            logger.log(Level.SEVERE, "Error flushing OutputStream", e);
          }
          zos.close();
        }
      } catch (Exception e) {
        logger.log(Level.SEVERE, e.getMessage());
        throw e;
      } finally {
        // The file store stream is closed last, whichever of the steps above failed.
        AppCreatorUtil.closeResource(zfoutputStream);
      }
    }
    return zipFilePath;
  }
  /**
   * Parses the packageVersionInfo entry written by writeSandboxPublishContent, returning null when
   * the zip has none.
   */
  public static JSONObject readSandboxPublishContent(String packageVersionZipFilePath) throws Exception {
    ZipInputStream ziss = null;
    InputStream packageFileInputStream = null;
    JSONObject packageDetails = null;
    try {
      packageFileInputStream = CreatorFileAPI.getInstance().getFile(packageVersionZipFilePath);
      ziss = new ZipInputStream(packageFileInputStream);
      ZipEntry entry = null;
      while ((entry = ziss.getNextEntry()) != null) {
        String name = entry.getName();
        // Any entry whose name contains the text matches, and the loop does not break, so if
        // several match the last one wins.
        if (name.contains("packageVersionInfo")) {
          BufferedReader br = new BufferedReader(new InputStreamReader(ziss));
          packageDetails = ADLMFileStorageUtil.readJSONFromStream(br);
        }
      }
    } catch (Exception e) {
      logger.log(Level.SEVERE, e.getMessage(), e);
      throw e;
    } finally {
      try {
        if (ziss != null) {
          ziss.close();
        }
      } catch (Exception e) {
        logger.log(Level.SEVERE, e.getMessage(), e);
        // A failure while closing the zip is reported as a PatchException with INTERNAL_ERROR
        // rather than the original exception.
        throw new PatchException(PatchException.ErrorCode.INTERNAL_ERROR);
      } finally {
        AppCreatorUtil.closeResource(packageFileInputStream);
      }
    }
    return packageDetails;
  }
  /**
   * Builds an in-memory zip copy of the stored version file in which the nested Installation_DS
   * zip is replaced by its own entries.
   */
  public static byte[] getVersionFileContentForAdminTool(String filePath) throws Exception
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ZipOutputStream zos = new ZipOutputStream(bos);
    zos.setMethod(ZipOutputStream.DEFLATED);

    try(InputStream masterInputStream = CreatorFileAPI.getInstance().getFile(filePath);
        BufferedInputStream bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
        ZipInputStream zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);)
    {

      ZipEntry entry = null;
      while((entry = zipmasterInputStream.getNextEntry()) != null)
      {
        String name = entry.getName();

        // The entry bytes are read before the name check because both branches need them.
        byte[] data = readBytesFromStream(zipmasterInputStream);
        if(name.equals(AppVersionUtil.INSTALLATION_DS))
        {
          filDSFileContentForAdminTool(zos,data);
          continue;
        }

        ZipEntry dsZipEntry = new ZipEntry(name);
        zos.putNextEntry(dsZipEntry);

        zos.write(data);
        zos.closeEntry();
      }

    }
    catch (Exception e1)
    {
      // DFSErrorHandlingUtil hands the same exception back, so the original exception is rethrown.
      throw DFSErrorHandlingUtil.logDFSExceptionAndReturnException(e1);
    }
    finally
    {
      // Closing the zip stream writes the central directory, so it must happen before
      // bos.toByteArray below or the bytes would not form a full archive.
      AppCreatorUtil.closeResource(zos);
    }
    return bos.toByteArray();
  }

  /**
   * Inner entry names are copied unchanged, so one equal to an outer entry name makes putNextEntry
   * throw; every error here is logged and not rethrown, and the caller keeps whatever entries were
   * already written.
   */
  private static void filDSFileContentForAdminTool(ZipOutputStream zos, byte[] dsBytes) {

    try(ZipInputStream ziss = new ZipInputStream(new ByteArrayInputStream(dsBytes)))
    {
      ZipEntry entry = null;
      while((entry = ziss.getNextEntry()) != null)
      {
        String name = entry.getName();

        ZipEntry dsZipEntry = new ZipEntry(name);
        zos.putNextEntry(dsZipEntry);

        zos.write(readBytesFromStream(ziss));
        zos.closeEntry();
      }
    }
    catch (Exception e1) {
      logger.log(Level.SEVERE,"filDSFileContentForAdminTool ",e1);
    }
  }
  /**
   * ZipInputStream returns -1 at the end of the current entry, so this collects only one entry's
   * bytes and leaves the stream ready for getNextEntry.
   */
  private static byte[] readBytesFromStream(ZipInputStream zipmasterInputStream) throws Exception
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    byte[] buffer = new byte[2048];
    int size;
    while((size = zipmasterInputStream.read(buffer, 0, buffer.length)) != -1) {
      baos.write(buffer, 0, size);
    }
    return baos.toByteArray();
  }

  /**
   * Sums the selectedpatchlist lengths across all appversions, e.g. two versions with 3 and 2
   * selected patches give 5; a missing key throws from org.json.
   */
  public static int getSelectedPatchesCount(JSONObject packageDetails)
  {
    int patchCount = 0;
    JSONArray appVersions = packageDetails.getJSONArray("appversions");
    for(int i=0; i<appVersions.length(); i++)
    {
      JSONObject appPatch = appVersions.getJSONObject(i);
      patchCount += appPatch.getJSONArray("selectedpatchlist").length();
    }
    return patchCount;
  }
  /**
   * Returns the Index_Installation part of an index map as a read-only view.
   */
  public static Map<String, Boolean> getIndexFile( Map<String, Object> map) throws Exception
  {
    Map<String, Boolean> indexFile = (Map<String, Boolean>)map.get(AppVersionUtil.INDEX_INSTALLATION);
    if(map.containsKey(AppVersionUtil.DELETE_JSON_DATA_VERSION) && map.get(AppVersionUtil.DELETE_JSON_DATA_VERSION).equals(AppVersionUtil.DELETE_JSON_DATA_VERSION_1))
    {
      // The flag is written into the map held inside the caller's index map, so that map changes
      // too, before it is wrapped.
      indexFile.put(AppVersionUtil.DELETE_JSON_DATA_VERSION_1, true);
    }
    // Collections.unmodifiableMap throws NullPointerException on null, so an index map without
    // Index_Installation fails here.
    indexFile = Collections.unmodifiableMap(indexFile);
    return indexFile;
  }
  /**
   * Without Index_Dependency an empty, modifiable list is returned; otherwise an unmodifiable view
   * of the stored list.
   */
  public static List<Long> getDependentAppIds(Map<String, Object> map) throws Exception
  {
    List<Long> dependentAppIds = new ArrayList<>();
    if(map.containsKey(AppVersionUtil.INDEX_DEPENDENCY))
    {
      dependentAppIds = (List<Long>)map.get(AppVersionUtil.INDEX_DEPENDENCY);
      dependentAppIds = Collections.unmodifiableList(dependentAppIds);
    }
    return dependentAppIds;
  }
  /**
   * Reads the Index_File map of a version zip that is itself an entry of the outer temp zip,
   * without extracting it.
   */
  public static Map<String, Object> readIndexFileFromOnPremTempFile(String tempFilePathForOnPremInstall,String versionZipFilePath) throws Exception
  {
    Map<String, Object> indexFile = null;
    InputStream masterInputStream = null;
    BufferedInputStream bufferedmasterInputStream = null;
    ZipInputStream zipmasterInputStream = null;
    ZipInputStream versionZipInputStream = null;

    try
    {
      masterInputStream = CreatorFileAPI.getInstance().getFile(tempFilePathForOnPremInstall);
      bufferedmasterInputStream = new BufferedInputStream(masterInputStream);
      zipmasterInputStream = new ZipInputStream(bufferedmasterInputStream);

      ZipEntry mainFileEntry = null;
      while((mainFileEntry = zipmasterInputStream.getNextEntry()) != null)
      {
        String name = mainFileEntry.getName();
        if(name.equals(versionZipFilePath))
        {
          // Wrapping the outer stream while it sits on the matching entry reads the nested zip
          // directly from that entry's bytes.
          versionZipInputStream = new ZipInputStream(zipmasterInputStream);
          break;
        }
      }

      // If no entry matched, the stream passed is null, the call throws, and the catch turns that
      // into a RuntimeException.
      indexFile = getIndexFileFromZipInputStream(versionZipInputStream);
    }
    catch (Exception e)
    {
      logger.log(Level.SEVERE,"------ ERROR WHILE LOADING INDEX FILE FROM TEMP ZIP FOR HYBRID ON PREM INSTALLATION !!! ------");
      throw new RuntimeException(e);
    }

    finally
    {
      // A true result from closeResource is treated as a closing problem and raised as a plain
      // Exception, which replaces the return value.
      boolean issueinClosing = AppCreatorUtil.closeResource(bufferedmasterInputStream,masterInputStream,zipmasterInputStream,versionZipInputStream);
      if(issueinClosing)
      {
        throw new Exception("EXCEPTION IN CLOSING RESOURCE");
      }


    }

    return indexFile;
  }


  /**
   * Scans from the stream's current position for the Index_File entry and returns its JSON as a
   * map, or null when none is found.
   */
  public static Map<String, Object> getIndexFileFromZipInputStream(ZipInputStream zipInputStream) throws Exception
  {
    ZipEntry entry = null;
    Map<String, Object> indexFile = null;
    while((entry = zipInputStream.getNextEntry()) != null)
    {
      String name = entry.getName();
      // A reader is created for every entry but used only on a match; it is never closed, so the
      // caller still owns the stream.
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipInputStream));
      if(name.equals(AppVersionUtil.INDEX_FILE))
      {

        JSONObject indexJSON = ADLMFileStorageUtil.readJSONFromStream(bufferedReader);
        indexFile = (Map<String, Object>) indexJSON.toMap();
        break;
      }
    }

    return indexFile;
  }
}
