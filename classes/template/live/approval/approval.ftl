<div class="zc-approval" data-status="${APPROVALSTATUS!}" data-loadmore="${(LOADMORE!false)?c}">
<#include "approvalloadmore.ftl">
</div>
