<#include "records.ftl">
<div class="zc-report zc-summary" id="${VIEWLINKNAME}" data-viewid="${VIEWID}" data-viewtype="${VIEWTYPE}">
<h2>${VIEWDISPLAYNAME}</h2>
<#assign columns = COLUMNDEFS![]>
<#list 0..<zcSize(DATAJSONARRAY![]) as r><#assign record = zcAt(DATAJSONARRAY, r)>
<dl class="zc-record"><#list 0..<zcSize(columns) as i><dt>${zcAt(HEADINGNAMELIST, i)}</dt><dd>${zcVal(record, zcAt(columns, i).optString("data"))}</dd></#list></dl>
</#list>
</div>
