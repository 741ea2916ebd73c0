/*
 * Declares running a data-script processor, and exporting an application by link name into a
 * filled context.
 */
package com.zoho.creator.deluge.dszip.transaction.bean;

import com.zoho.creator.deluge.dszip.DSProcessor;
import com.zoho.creator.deluge.dszip.bean.AppDSContext;

public interface ZipDSActionBean {
    public void executeZipDSAction(DSProcessor dsProcessobj) throws Exception;

    public AppDSContext exportApp(String appLinkname, boolean isZipConversionneeded)throws Exception;
}
