/*
 * Builds a package patch as a zip archive in the Creator file store, as one commons-chain Filter
 * step over a PatchContext. It opens a deflating zip stream on a new file, stores the path and
 * stream on the context, and lets each relevant Patch create its content. It then appends
 * METAINFO.txt and, depending on package type and account, EntireAppDS.txt and
 * PACKAGE_DETAILS.json. For developer accounts on a default, non-0.0 version it also stores a
 * separate DS zip export beside the archive. The file stream is closed on every exit path, and the
 * zip stream on both the normal and the error path.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;
import com.zoho.creator.packages.v2.util.DFSErrorHandlingUtil;

import java.io.Closeable;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class CreatePatch implements Filter
{
  private static Logger logger = Logger.getLogger(CreatePatch.class.getName());
  
  public boolean execute(Context context)
    throws Exception
  {
    logger.log(Level.INFO, "executing " + getClass().getName());
    // The chain must supply a PatchContext; any other Context fails this cast with
    // ClassCastException.
    PatchContext mainContext = (PatchContext)context;
    
    ZipOutputStream zos = null;
    OutputStream zfoutputStream = null;
    try 
    {
      // The name joins the application id and the current time in milliseconds, e.g. id 42 at 5000
      // ms gives /42_5000.zip, so runs in different milliseconds get distinct files.
      String zipFilePath = "/" + mainContext.getApplicationId() + "_" + System.currentTimeMillis() + ".zip";
      zfoutputStream = CreatorFileAPI.getInstance().addFile(zipFilePath);
      
      zos = new ZipOutputStream(zfoutputStream);
      // 8 is ZipOutputStream.DEFLATED, so entries are compressed.
      zos.setMethod(8);
      
      // Path and stream are put on the context before any patch is created, so they are available
      // from the context during patch creation and to later chain steps.
      mainContext.setZipFilePath(zipFilePath);
      mainContext.setZipOutputStream(zos);
      
      for (Patch patch : mainContext.getPatches())
      {
        // Reference patches are filled only for patches that are not marked deleted and whose
        // status is not NONE.
        if ((!patch.isMarkedDeleted()) && (!patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))) {
          patch.fillRefPatches();
        }
        Integer componentType = patch.getComponentType();
        String componentName = patch.getComponentName();
        // Unchanged (status NONE) section, mobile section or tablet section components with one of
        // these four reserved names are left out of the archive.
        if ((patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE)) && ((componentType.intValue() == PackageConstants.PackageComponentType.SECTIONC5.getIntValue()) || (componentType.intValue() == PackageConstants.PackageComponentType.MOBILE_SECTION.getIntValue()) || (componentType.intValue() == PackageConstants.PackageComponentType.TABLET_SECTION.getIntValue())) && ((componentName.equals("Unused_Page_Components_Hidden_Section")) || (componentName.equals("ZC_App_Preferences")) || (componentName.equals("ZC_Approvals")) || (componentName.equals("SharedAnalytics_Section")))) {
          continue;
        }
        patch.create();
      }
      
      ZipEntry ze = new ZipEntry("METAINFO.txt");
      zos.putNextEntry(ze);
      // METAINFO.txt is always written, as the metadata JSON encoded with the platform default
      // charset.
      zos.write(mainContext.getMetaJSONwithPackageCompId().toString().getBytes());
      // The full application script is added only for non-sandbox packages that include every
      // component.
      if ((!mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX)) && (mainContext.isAllComponentsSelected()))
      {
        HashMap returnMap = GenerateApplication.getApplicationString(mainContext.getApplicationId(), false, mainContext.getSharedBy().toString(), false);
        String entireAppds = (String)returnMap.get("genAppScript");
        
        ZipEntry ze2 = new ZipEntry("EntireAppDS.txt");
        zos.putNextEntry(ze2);
        zos.write(entireAppds.getBytes());
      }
      if (mainContext.getIsCreatorDevAccount())
      {
        JSONObject packageDetailsJSON = mainContext.getPackageDetailsJSON();
        // PACKAGE_DETAILS.json is written only when the details object exists and has at least one
        // key.
        if ((packageDetailsJSON != null) && (packageDetailsJSON.length() > 0))
        {
          ze = new ZipEntry("PACKAGE_DETAILS.json");
          zos.putNextEntry(ze);
          zos.write(packageDetailsJSON.toString().getBytes());
        }
      }
      // The DS zip export runs only for developer accounts, the DEFAULT version type, and a
      // version other than 0.0.
      if ((mainContext.getIsCreatorDevAccount()) && (PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal.equals(mainContext.getVersionType().typeVal)) && (!"0.0".equals(mainContext.getVersion())))
      {
        try
        {
          logger.log(Level.SEVERE, "DS ZIP EXPORT STARTS APP NAME {0}", new Object[] { mainContext.getAppLinkName() });
          AppDSContext dsCon = DSUtil.getZipDSActionBean(mainContext.getSharedBy()).exportApp(mainContext.getAppLinkName(), true);
          // The export is saved as its own file, at the archive path prefixed with
          // /SERVICE_APP_DS_ZIP, not as an entry inside the archive.
          CreatorFileAPI.getInstance().addFile("/SERVICE_APP_DS_ZIP" + zipFilePath, dsCon.appMetaAsZip);
        }
        catch (Exception e)
        {
          logger.log(Level.SEVERE, "EXCEPTION WHILE CREATING DS ZIP PATCH", e);
          // Only DFS exceptions abort the patch here; any other export error is logged and patch
          // creation still finishes.
          boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
          if (isDFSException) {
            throw e;
          }
          logger.log(Level.SEVERE, "ADLM - Monitor : Exception is Not thrown Here");
        }
      }
      zos.closeEntry();
      zos.close();
      // Nulling the stream after a normal close stops the finally block from closing it a second
      // time.
      zos = null;
    }
    catch (Exception e)
    {
      // Non-DFS exceptions get a generic log line here, while DFS ones are logged by the helper;
      // both are rethrown to the chain.
      boolean isDFSException = DFSErrorHandlingUtil.logDFSExceptionAndReturnISDFSException(e);
      if (!isDFSException) {
        logger.log(Level.SEVERE, "EXCEPTION WHILE CREATING PATCH", e);
      }
      throw e;
    }
    finally
    {
      try
      {
        // The stream is still open here only on an error path; close failures are logged so they
        // do not replace the exception already being thrown.
        if (zos != null)
        {
          zos.flush();
          zos.closeEntry();
          zos.close();
        }
      }
      catch (Exception e)
      {
        logger.log(Level.SEVERE, "EXCEPTION", e);
      }
      // The underlying file stream is closed in every case.
      AppCreatorUtil.closeResource(new Closeable[] { zfoutputStream });
    }
    // Returning false lets the chain continue to its next command.
    return false;
  }
  
  public boolean postprocess(Context context, Exception exception)
  {
    logger.log(Level.INFO, "executing postprocess in " + getClass().getName());
    // Returning false tells the chain that any exception passed in was not handled here.
    return false;
  }
}
