/*
 * Describes one page's metadata: its id, backing tables (HTML, workflow, pages, components),
 * Long-keyed parameters, scripts, widgets, content, per-device style and connection id sets.
 * Several accessors declare checked exceptions, so callers must handle failures when loading
 * content, style, application id or private link.
 */
package com.zoho.creator.metaobject.page;

import com.zoho.creator.metaobject.MetaException;

import java.util.Map;
import java.util.Set;

public interface PageMeta
{
	
	public Long getPageId();
	public HtmlPageTable getHtmlPageTable();
	public WorkflowPageTable getWorkflowPageTable();
	public ZCPagesTable getZCPagesTable() ;
	public Map<Long,PageParam> getPageParams();
	public PageScriptsMeta getPageScriptsDetails();
	public PageWidgetMeta getPageWidgetMeta() throws MetaException;
	public String getZCPagesContent() throws Exception;
	public String getDeviceStyleConfig(Integer deviceType) throws Exception;
	public Long getApplicationId() throws Exception;
	public PageComponentTable getPageComponentTable();
	public String getPrivateLink() throws Exception;

	public Set<Long> getPanelConnectionIds();
	
	public Set<Long> getSnippetConnectionIds();
	
	public Long getOnloadScriptId();
}
