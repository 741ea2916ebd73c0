<div class="${FIELDCLASSNAME!}" data-subform="${REFFORMLINKNAME!}"><label>${FIELDDISPLAYNAME}</label></div>
