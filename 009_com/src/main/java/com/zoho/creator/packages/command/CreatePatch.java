/*
 * Builds a package patch as a ZIP in the Creator file store and records its path and stream on the
 * shared PatchContext so each Patch can write its own entries into it. Every patch is created in
 * turn, then METAINFO.txt is added, plus EntireAppDS.txt and PACKAGE_DETAILS.json when the context
 * allows. For default-version developer-account packages a separate DS ZIP export is stored
 * alongside. The filter closes the stream itself and returns false so the chain goes on.
 */
package com.zoho.creator.packages.command;

import com.adventnet.appcreator.gensrc.GenerateApplication;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.file.CreatorFileAPI;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.packages.patch.Patch;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageVersionsConstants;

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
	
	    @Override
	    public boolean execute(Context paramContext) throws Exception
	    {	
	        logger.log(Level.INFO, "executing " + this.getClass().getName());

	    	PatchContext mainContext = (PatchContext) paramContext;
	    	
	    	ZipOutputStream zos = null;
	    	 OutputStream  zfoutputStream = null;
	    	try
	    	{
	    		
	    		// The name joins the application id and the current millis, e.g. app 42 gives
	    		// "/42_<millis>.zip", so repeated runs get distinct paths.
	    		String zipFilePath = "/"+mainContext.getApplicationId()+"_"+ System.currentTimeMillis()+".zip"; 
	    		zfoutputStream =   CreatorFileAPI.getInstance().addFile(zipFilePath);
	    		zos = new ZipOutputStream(zfoutputStream);                                                      
	    		zos.setMethod(ZipOutputStream.DEFLATED);                                                    
	    		
	    		// The path and stream must be on the context before the loop, because
	    		// patch.create() writes through the shared context stream.
	    		mainContext.setZipFilePath(zipFilePath);
	    		mainContext.setZipOutputStream(zos);
	    		
	    		for(Patch patch : mainContext.getPatches())
	    		{
	    			// Deleted patches and those with status NONE skip reference filling, but
	    			// create() still runs for every patch.
	    			if(!patch.isMarkedDeleted() && !patch.getPackageComponentStatus().equals(PackageConstants.PackageComponentStatus.NONE))
	    			{
	    				patch.fillRefPatches();
	    			}
	    			patch.create();
	    		}
	    				    	
		    	 ZipEntry ze = new ZipEntry("METAINFO.txt");
				 zos.putNextEntry(ze);
			      
				 // getBytes() with no argument encodes with the platform default charset.
				 zos.write(mainContext.getMetaJSONwithPackageCompId().toString().getBytes());
	
				 // The full application script is added only for non-sandbox packages that include
				 // all components.
				 if(!mainContext.getPackageCreationType().equals(PackageConstants.PackageCreationType.SANDBOX) && mainContext.isAllComponentsSelected())
				 {
					 HashMap returnMap = GenerateApplication.getApplicationString(mainContext.getApplicationId(), false, mainContext.getSharedBy().toString(), false);
					 String entireAppds = (String)returnMap.get("genAppScript");
					 ZipEntry ze2 = new ZipEntry("EntireAppDS.txt");
					 zos.putNextEntry(ze2);
					 zos.write(entireAppds.getBytes());
				 }
	
				 if(mainContext.getIsCreatorDevAccount())
				 {
				     JSONObject packageDetailsJSON = mainContext.getPackageDetailsJSON();
				     if(packageDetailsJSON != null && packageDetailsJSON.length() > 0)
					 {
				    	 ze = new ZipEntry("PACKAGE_DETAILS.json");
						 zos.putNextEntry(ze);
						  
						 zos.write(packageDetailsJSON.toString().getBytes());
					 }
				 }
				 
				 //Exporting app as DS ZIP
				 if (mainContext.getIsCreatorDevAccount() && PackageVersionsConstants.PackageVersionsType.DEFAULT.typeVal.equals(mainContext.getVersionType().typeVal) && !"0.0".equals(mainContext.getVersion())) {
					// Any failure here is logged and swallowed, so a failed DS export never stops
					// the patch ZIP from being finished.
					try {
						logger.log(Level.SEVERE, "DS ZIP EXPORT STARTS APP NAME {0}", new Object[] { mainContext.getAppLinkName() });
						AppDSContext dsCon = DSUtil.getZipDSActionBean(mainContext.getSharedBy()).exportApp(mainContext.getAppLinkName(), true);
						// The export is stored under a prefixed copy of the patch path, e.g.
						// "/SERVICE_APP_DS_ZIP/42_<millis>.zip".
						CreatorFileAPI.getInstance().addFile("/SERVICE_APP_DS_ZIP" + zipFilePath, dsCon.appMetaAsZip);
					} catch (Exception e) {
						logger.log(Level.SEVERE, "EXCEPTION WHILE CREATING DS ZIP PATCH", e);
					}
				 }
				 zos.closeEntry();
				 zos.close();
				 // Clearing zos after a normal close keeps the finally block from closing it a
				 // second time; that block closes it only when an exception left it open.
				 zos = null;
	    	}
	    	finally
	    	{
	    		try
	    		{
	    			if(zos != null)
	    			{
	    				zos.flush();
	    				zos.closeEntry();
	    				zos.close();
	    			}
	    		}
	    		catch(Exception e)
	    		{
	    			logger.log(Level.SEVERE, "EXCEPTION", e);
				}
	    		// The underlying file stream is closed on both the normal and the exception path.
	    		AppCreatorUtil.closeResource(zfoutputStream);
	    	}
    	
		   // False tells the chain this command did not finish processing, so later commands still
		   // run.
		   return false;
		}

		/**
		 * Only logs; returning false reports any exception passed in as unhandled.
		 */
		public boolean postprocess(Context paramContext, Exception paramException) 
		{
			logger.log(Level.INFO, "executing postprocess in " + this.getClass().getName());

			return false;
		}
}
