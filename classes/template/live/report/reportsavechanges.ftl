<div class="zc-report-savechanges" id="${VIEWLINKNAME}" data-viewid="${VIEWID}" data-viewtype="${VIEWTYPE}">${VIEWDISPLAYNAME}</div>
