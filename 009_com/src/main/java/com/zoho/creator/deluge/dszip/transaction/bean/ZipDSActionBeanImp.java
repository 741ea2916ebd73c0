/*
 * Builds an export context for one application in the current space, runs the data-script
 * processor on it synchronously and returns the filled context; executeZipDSAction is the point
 * where a processor is run.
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

	public void executeZipDSAction(DSProcessor dsProcessobj) throws Exception {
		dsProcessobj.execute();

	}

	public void initialize(DataObject arg0) throws Exception {

	
	}
	
    /**
     * Looks up the application by link name in the current space, wraps it in an app bean and an
     * EXPORT context, then fills in the sharer's screen name, the file name derived from the
     * application name and the zip flag before running the processor.
     */
    public AppDSContext exportApp(String appLinkname,boolean isZipConversionneeded)throws Exception{
    	Long scopeID = AppCreatorUtil.getZohoSpaceId();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();

		ZCApplication app = mmb.getApplication(appLinkname);
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(Long.toString(scopeID), app);
		AppDSContext dsContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
		String screenName = AppCreatorUtil.getScreenNameFromZuid(scopeID);
    	dsContext.sharedByDispName = screenName;
    	// The expected-parts code is fixed at 255 for every export.
    	dsContext.dsTaskActualCode = 255;
    	dsContext.appMetaFileName = DSUtil.getFileName(app.getApplicationName());
    	dsContext.dsZipConvNeeded = isZipConversionneeded;
    	 executeZipDSAction(DSProcessor.getInstance(dsContext));
    	return dsContext;
    }

}
