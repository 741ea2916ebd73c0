<#include "records.ftl">
<div class="zc-approval-summary" data-reviewed="${(ISREVIEWED!false)?c}">
<#assign fields = FIELDDATA!{}>
<dl><#list fields?keys as name><dt>${name}</dt><dd>${zcText(fields[name]!"")}</dd></#list></dl>
</div>
