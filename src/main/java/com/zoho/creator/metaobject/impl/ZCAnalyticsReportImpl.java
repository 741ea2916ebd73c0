/*
 * Reads one analytics report's metadata from its report entity and its page component entity. The
 * underlying analytics table and its view are reached through MetaManagerBeanImpl. getInstance
 * builds a new object on each call, and equality and hashing depend only on the report id.
 */
package com.zoho.creator.metaobject.impl;

import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCAnalyticsReport;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCView;

public class ZCAnalyticsReportImpl extends ZCAnalyticsReport {

    public static ZCAnalyticsReport getInstance(Long reportId) throws Exception {
        return new ZCAnalyticsReportImpl(reportId);
    }

    private ZCAnalyticsReportImpl(Long reportId) throws Exception {
        super(reportId);
    }

    @Override
    @Deprecated
    public Long getReportId() {
        return getReportEntity().getZcReportId();
    }

    @Override
    @Deprecated
    public Long getZcTableId() {
        // The report entity's based-on value serves as the table id, and both getReportTable and
        // getBasedOnView go through it.
        return getReportEntity().getBasedOn();
    }

    @Override
    @Deprecated
    public Long getZrReportId() {
        return getReportEntity().getZrReportId();
    }

    @Override
    @Deprecated
    public Integer getReportType() {
        return getReportEntity().getReportType();
    }

    @Override
    @Deprecated
    public Long getPageId() {
        return getPageComponentEntity().getPageId();
    }

    @Override
    @Deprecated
    public String getReportLinkName() {
        return getPageComponentEntity().getComponentName();
    }

    @Override
    @Deprecated
    public String getReportName() {
        return getPageComponentEntity().getDisplayName();
    }

    @Override
    @Deprecated
    public ZCAnalyticsTable getReportTable() throws Exception {
        return MetaManagerBeanImpl.getInstance().getAnalyticsTable(getZcTableId());
    }

    @Override
    @Deprecated
    public ZCView getBasedOnView() throws Exception {
        return getReportTable().getBasedOnView();
    }

    @Override
    @Deprecated
    public String getPrivateLink() throws Exception {
        // A non-empty publish link is returned as it is, and an empty one gives null.
        if(!getPublishLink().isEmpty()){
            return getPublishLink();
        }
        return null;
    }

    @Override
    public boolean equals(Object object) {
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if( !(object instanceof ZCAnalyticsReport)){
            return false;
        }
        ZCAnalyticsReport passedReport = (ZCAnalyticsReport)object;
        // Any ZCAnalyticsReport subtype with the same report id counts as equal, whatever its
        // other values.
        return passedReport.getReportId().equals(this.getReportId());
    }

    /**
     * Cached hash value, where -1 means it has not been computed yet.
     */
    private int hashCode = -1;
    @Override
    public int hashCode() {
        // The cached value is -1 plus the report id's hash, so an id hashing to 10 gives 9. With a
        // null id the value stays -1 and is computed again on every call.
        if(hashCode == -1){
            if(getReportId() != null){
                hashCode += getReportId().hashCode();
            }
        }
        return hashCode;
    }
}
