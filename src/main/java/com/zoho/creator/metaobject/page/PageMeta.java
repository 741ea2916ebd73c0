/*
 * Read contract for a page's metadata: row holders, parameter names and connection ids. Methods
 * declared to throw Exception are the ones PageMetaImpl loads from the database on first call.
 */
package com.zoho.creator.metaobject.page;

import java.util.Map;
import java.util.Set;

public interface PageMeta {
    Long getPageId();
    HtmlPageTable getHtmlPageTable();
    WorkflowPageTable getWorkflowPageTable();
    ZCPagesTable getZCPagesTable();
    Map<Integer,String> getPageParamsMap();
    String getZCPagesContent() throws Exception;
    String getDeviceStyleConfig(Integer deviceType) throws Exception;
    Long getApplicationId() throws Exception;
    PageComponentTable getPageComponentTable();
    String getPrivateLink() throws Exception;
    Set<Long> getPanelConnectionIds();
    Set<Long> getSnippetConnectionIds();
}
