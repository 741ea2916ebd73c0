<#include "records.ftl">
<div class="zc-record-summary" id="${VIEWLINKNAME}" data-viewid="${VIEWID}">
<#if data??><#assign columns = COLUMNDEFS![]>
<dl class="zc-record"><#list 0..<zcSize(columns) as i><dt>${zcAt(HEADINGNAMELIST, i)}</dt><dd>${zcVal(data, zcAt(columns, i).optString("data"))}</dd></#list></dl>
</#if>
</div>
