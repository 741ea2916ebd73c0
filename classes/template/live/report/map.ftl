<#include "records.ftl">
<div class="zc-report" id="${VIEWLINKNAME}" data-viewid="${VIEWID}" data-viewtype="${VIEWTYPE}">
<h2>${VIEWDISPLAYNAME}</h2>
<#list 0..<zcSize(DATAJSONARRAY![]) as r><div class="zc-record">${zcText(zcAt(DATAJSONARRAY, r))}</div></#list>
</div>
