<#include "records.ftl">
<div class="zc-report" id="${VIEWLINKNAME}" data-viewid="${VIEWID}" data-viewtype="${VIEWTYPE}">
<h2>${VIEWDISPLAYNAME}</h2>
<@zcRecords rows=DATAJSONARRAY labels=LABLENAMEJSON headings=HEADINGNAMELIST/>
</div>
