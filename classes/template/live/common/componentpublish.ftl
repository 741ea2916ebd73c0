<div class="zc-component-publish" data-published="${IS_PUBLISHED?c}">
<h3>${PUBLISHTITLE}</h3>
<#if IS_PUBLISHED>
<p>${POSTPUBLISHDESC}</p>
<input type="text" name="publishKey" value="${PUBLISH_KEY}" readonly>
<#else>
<p>${PUBLISHDESC}</p>
</#if>
</div>
