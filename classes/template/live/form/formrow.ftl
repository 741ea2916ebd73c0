<div class="form-row ${ROWCLASS}">${ROWLAYOUT}</div>
