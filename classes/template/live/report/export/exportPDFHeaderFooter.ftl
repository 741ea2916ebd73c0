<div class="<#if HTMLPARAMS.optBoolean("isHeader")>zc-pdf-header<#else>zc-pdf-footer</#if>">
<#list PDFHEADERFOOTERCONTENT![] as content><#if content?is_string><span>${content}</span></#if></#list>
<span>${HTMLPARAMS.optString("date")}</span>
</div>
