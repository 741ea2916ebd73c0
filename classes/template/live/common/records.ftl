<#-- A list of the model is a Java list or a JSON array; a record a JSON object. -->
<#function zcSize items><#if items?is_sequence><#return items?size></#if><#return items.length()></#function>
<#function zcAt items index><#if items?is_sequence><#return items[index]></#if><#return items.get(index)></#function>
<#function zcVal record key>
<#if record.optString??><#return record.optString(key?string)></#if>
<#return zcText(record[key?string]!"")>
</#function>
<#function zcText value>
<#if value?is_boolean><#return value?c></#if>
<#if value?is_number || value?is_string><#return value?string></#if>
<#return "">
</#function>
<#macro zcRecords rows labels headings>
<table class="zc-records">
<tr><#list 0..<zcSize(headings) as i><th>${zcAt(headings, i)}</th></#list></tr>
<#list 0..<zcSize(rows) as r><#assign record = zcAt(rows, r)>
<tr><#list 0..<zcSize(labels) as i><td>${zcVal(record, zcAt(labels, i))}</td></#list></tr>
</#list>
</table>
</#macro>
