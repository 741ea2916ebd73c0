<#-- The audit page of a form (AUDIT_TYPE 1: its records' changes; 2: its reports' exports): each day's entries (the day as year/day/month) as the audit passes them. -->
<#macro show value><#if value?is_boolean>${value?c}<#elseif value?is_date>${value?datetime}<#elseif value?is_hash_ex><dl><#list value?keys as key><dt>${key}</dt><dd><@show value[key]!""/></dd></#list></dl><#elseif value?is_enumerable><ul><#list value as item><li><@show item/></li></#list></ul><#else>${value?html}</#if></#macro>
<div class="audit" data-form="${FORMLINKNAME}" data-type="${AUDIT_TYPE}">
<#list MODEL?keys as day>
<h4>${day}</h4>
<@show MODEL[day]/>
<#else>
<p>No entries.</p>
</#list>
<#if DATA_MISSED??><p>Some entries were not recorded: <a href="${LINK}">${LINK}</a></p></#if>
</div>
