<#-- A script's failure as its page shows it: the header, then each error of the chain (the root cause first), with its line to an admin. -->
<div class="scriptError">
<p>${headerMsg!""}</p>
<ul>
<#list errorList as error>
<li>${(error.message!"")?html}<#if isAdminUser && (error.line > 0)> (line ${error.line})</#if></li>
</#list>
</ul>
</div>
