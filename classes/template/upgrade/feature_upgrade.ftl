<#-- The plan's refusal (AccountProfile.executeFTLFile): the feature or limit the plan does not give, its name, and the way to a plan that does. -->
<div class="zc-upgrade<#if has("className")> ${className}</#if>" data-type="${featureType}" data-name="${zcFeatureName}" data-id="${zcFeatureId?c}">
<#if has("Header")><h3><@translate key=Header type="Miscellaneous"/></h3></#if>
<p>${featureType} ${zcFeatureName}</p>
<p><#if isSubscriptionPermited><@translate key=upgradeLabel type="Miscellaneous"/><#else><@translate key=sharedUserMsg type="Miscellaneous"/></#if></p>
</div>
