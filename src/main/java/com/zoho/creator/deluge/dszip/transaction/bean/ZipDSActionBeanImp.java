/*
 * Exports one Creator application by its link name through a DS processor. exportApp resolves the
 * application within the current Zoho space, wraps its app bean in an EXPORT AppDSContext and
 * fills in the sharer's screen name, the task code and the meta file names. It then passes the
 * context to executeZipDSAction, which calls execute on a DSProcessor built from it. Because that
 * call finishes before exportApp returns, the caller gets the context after the processor has run.
 * initialize does nothing.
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
	@Override
	public void executeZipDSAction(DSProcessor prossObj) throws Exception {
		prossObj.execute();
	}

	@Override
	public void initialize(DataObject dataObject) throws Exception {
		
	}

	@Override
	public AppDSContext exportApp(String appLinkName,boolean isZipConversionneeded) throws Exception {
		// One space id serves two purposes: it scopes the app bean and it looks up the sharer's
		// screen name.
		Long scopeID = AppCreatorUtil.getZohoSpaceId();
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		ZCApplication app = mmb.getApplication(appLinkName);
		DelugeAppBean appBean = (DelugeAppBean) BeanCreationUtil.getAppBean(Long.toString(scopeID), app);
		AppDSContext dsContext = new AppDSContext(appBean, AppDSOperations.DSAction.EXPORT);
		dsContext.sharedByDispName = AppCreatorUtil.getScreenNameFromZuid(scopeID);
		dsContext.dsTaskActualCode = 255;
		// The same file name derived from the application name is used both for the app meta file
		// and for the DS zip meta entity.
		dsContext.appMetaFileName = DSUtil.getFileName(app.getApplicationName());

		dsContext.dSZipMetaEntity.setDsZipMetaFileName(DSUtil.getFileName(app.getApplicationName()));
		dsContext.dsZipConvNeeded = isZipConversionneeded;
		// Any exception from the processor propagates, and in that case no context is returned.
		executeZipDSAction(DSProcessor.getInstance(dsContext));
		
		return dsContext;
	}

	

}
