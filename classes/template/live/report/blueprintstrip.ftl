<div class="zc-blueprint-strip" data-view="${VIEWLINKNAME}"></div>
