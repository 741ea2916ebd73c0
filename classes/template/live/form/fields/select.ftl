<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><select name="${FIELDLABELNAME}"></select></div>
