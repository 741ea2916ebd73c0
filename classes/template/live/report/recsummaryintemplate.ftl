<div class="zc-record-summary" id="${VIEWLINKNAME}" data-viewid="${VIEWID}">
${TEMPLATE!}
</div>
