<#-- The result page of a .dszip import that failed (DSAction.constructErrorPage through DelugeScriptUtil.constructDSEditPage):
     each part's error and its line, then each part's script as the file gave it. -->
<div class="dsImportResult">
<#if errors??><#list errors?keys as dsName>
<p class="dsError">${dsName?html}: ${(errors[dsName]["error_msg"]!"")?html}<#if errors[dsName]["line_no"]??> (line ${errors[dsName]["line_no"]?html})</#if></p>
</#list><#else>
<p class="dsError">The application could not be imported.</p>
</#if>
<#if metaString??><#list metaString?keys as dsName>
<pre class="dsScript" title="${dsName?html}">${(metaString[dsName]!"")?html}</pre>
</#list></#if>
</div>
