<div class="subform-row" id="${IDFIELD!}">${SUBFORMROW}</div>
