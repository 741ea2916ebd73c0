/*
 * Exports an application into a DS context. It looks up the app by link name, builds its
 * DelugeAppBean for the current space, fills an EXPORT context and runs a DSProcessor over it,
 * then returns the filled context to the caller.
 */
package com.zoho.creator.deluge.dszip.transaction.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.deluge.dszip.AppDSOperations;
import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;
import com.zoho.creator.deluge.util.DSUtil;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

public class ZipDSActionBeanImp implements Initializable, ZipDSActionBean {

	public void executeZipDSAction(DSProcessor obj) throws Exception {
		obj.execute();
	}

	/**
	 * No setup is done on initialisation; the bean keeps no state between calls.
	 */
	public void initialize(DataObject arg0) throws Exception {

	}
	
	
	public AppDSContext exportApp(String appLinkName, boolean isZipConversionneeded) throws Exception
	{
			// The same space ID is used both to build the app bean and to look up the sharer's
			// display name.
			Long scopeID = AppCreatorUtil.getZohoSpaceId();	
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app=mmb.getApplication(appLinkName);
			DelugeAppBean appBean =BeanCreationUtil.getAppBean(Long.toString(scopeID), app);
			AppDSContext dsContext = new AppDSContext(appBean,AppDSOperations.DSAction.EXPORT);
			dsContext.sharedByDispName=AppCreatorUtil.getScreenNameFromZuid(scopeID);
			// DSAsyncTask logs dsTaskActualCode beside the resultant code that its tasks build up
			// by OR-ing in their own codes.
			dsContext.dsTaskActualCode = 255;
			// The app meta file name and the zip meta file name are both derived from the same
			// application name.
			dsContext.appMetaFileName = DSUtil.getFileName(app.getApplicationName());
			dsContext.dSZipMetaEntity.setDsZipMetaFileName(DSUtil.getFileName(app.getApplicationName()));
			dsContext.dsZipConvNeeded = isZipConversionneeded; 
			executeZipDSAction(DSProcessor.getInstance(dsContext));
			return dsContext;
		
	}
}
