/*
 * Read-only view of one page's stored metadata: its component, workflow, HTML and ZCPages rows,
 * parameters by id, connection ids and onload script, plus content, device styles, private link,
 * scripts and widgets that may be fetched on demand.
 */
package com.zoho.creator.metaobject.page;

import com.zoho.creator.metaobject.MetaException;

import java.util.Map;
import java.util.Set;

public interface PageMeta
{
	Long getPageId();

	HtmlPageTable getHtmlPageTable();

	WorkflowPageTable getWorkflowPageTable();

	ZCPagesTable getZCPagesTable();

	Integer getType();

	Map<Long, PageParam> getPageParams();

	PageScriptsMeta getPageScriptsDetails();

	PageWidgetMeta getPageWidgetMeta()
			throws MetaException;

	String getZCPagesContent() throws Exception;

	String getDeviceStyleConfig(Integer deviceType) throws Exception;

	Long getApplicationId() throws Exception;

	PageComponentTable getPageComponentTable();

	String getPrivateLink() throws Exception;

	Set<Long> getPanelConnectionIds();

	Set<Long> getSnippetConnectionIds();

	Long getOnloadScriptId();
}
