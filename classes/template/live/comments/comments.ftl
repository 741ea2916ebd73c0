<div class="zc-record-comments" data-view="${VIEWLINKNAME}" data-enabled="${(ENABLERECCOMMENTS!false)?c}" data-readonly="${(ISREADONLYRECCOMMENTS!false)?c}"></div>
