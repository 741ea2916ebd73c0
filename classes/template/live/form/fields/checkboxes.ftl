<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><input type="checkbox" name="${FIELDLABELNAME}"></div>
