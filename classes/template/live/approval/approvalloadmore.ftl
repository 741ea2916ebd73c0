<#include "records.ftl">
<#assign days = data!{}>
<#list days?keys as day><#assign dayRecords = days[day]>
<#if dayRecords?is_hash><#list dayRecords?keys as key><#list dayRecords[key] as record>
<#if record?is_hash><div class="zc-approval-record" data-reclinkid="${zcText(record.RECLINKID!"")}" data-form="${zcText(record.FORMLINKNAME!"")}" data-status="${zcText(record.APPROVALSTATUS!"")}">${zcText(record.FORMNAME!"")} ${zcText(record.SUBMITTER!"")}</div></#if>
</#list></#list></#if>
</#list>
