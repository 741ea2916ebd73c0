<#-- The account's switch refused while applications have a sandbox: the applications the switch names. -->
<div class="switch-popup" data-user="${userName?html}" data-forward="${isForwardSwitch?c}">
<p>These applications have a sandbox. Remove their sandboxes to switch:</p>
<ul>
<#list sandboxApps as app>
<li>${app.APPLICATION_NAME} (${app.LINK_NAME})</li>
</#list>
</ul>
</div>
