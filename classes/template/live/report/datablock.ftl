<#include "records.ftl">
<#assign block = DATABLOCK>
<#assign fields = (block.optJSONArray("FIELDS"))![]>
<#assign rows = (block.optJSONArray("BLOCK_DATA"))![]>
<div class="zc-datablock" data-identifier="${block.optString("BLOCK_IDENTIFIER")}" data-fromindex="${block.optString("FROMINDEX")}">
<#if block.optBoolean("ISSHOW_TITLE")><h3>${block.optString("TITLE")}</h3></#if>
${block.optString("HTML")}
<table class="zc-records">
<tr><#list 0..<zcSize(fields) as i><th>${zcAt(fields, i).optString("DISPLAY_NAME")}</th></#list></tr>
<#list 0..<zcSize(rows) as r><#assign record = zcAt(rows, r)>
<tr><#list 0..<zcSize(fields) as i><td>${zcVal(record, zcAt(fields, i).optString("LINK_NAME"))}</td></#list></tr>
</#list>
</table>
</div>
