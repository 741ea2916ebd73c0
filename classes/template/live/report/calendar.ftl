<#include "records.ftl">
<div class="zc-report zc-calendar" id="${VIEWLINKNAME}" data-viewid="${VIEWID}" data-viewtype="${VIEWTYPE}">
<h2>${VIEWDISPLAYNAME}</h2>
<ul><#list 0..<zcSize(EVENTS![]) as e><#assign event = zcAt(EVENTS, e)><li data-start="${zcVal(event, "start")}">${zcVal(event, "title")}</li></#list></ul>
</div>
