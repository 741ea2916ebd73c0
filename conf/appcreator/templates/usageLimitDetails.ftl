<#-- The account's usage of its plan's limits on the account set-up's usage pages: the parts of the usage that load names, each as the data it holds. -->
<div class="usagelimit" data-load="${load}">
<#if load == "Dashboard">
<dl>
<dt>Add-ons</dt><dd>${addOnDetails?html}</dd>
<dt>Schedules</dt><dd>${scheduleDetails?html}</dd>
<dt>Batch workflows</dt><dd>${batchBlockDetails?html}</dd>
<dt>Script statements</dt><dd>${delugeDetials?html}</dd>
<dt>Email management</dt><dd>${emailManagement?html}</dd>
<dt>Upgrade</dt><dd>${showUpgrade?c}</dd>
</dl>
<#elseif load == "Components">
<dl><dt>${accessComponent}</dt><dd>${.data_model[accessComponent]?html}</dd></dl>
<#elseif load == "loadMore">
<p>${appDetails?html}</p>
<#else>
<p>${formDetailsObj?html}</p>
</#if>
</div>
