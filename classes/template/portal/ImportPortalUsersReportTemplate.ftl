<#-- The report of an import of an application's portal users (or customers): the counts the import passes. -->
<div>
<p>Hi ${startedByName},</p>
<p>The import of <#if isC5Account>customers<#else>portal users</#if> into ${applicationName} is complete: ${successCount} of ${totalCount} added.</p>
<#if successCount != totalCount><p>The users not added are listed in the attached report.</p></#if>
</div>
