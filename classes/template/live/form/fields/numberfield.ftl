<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><input type="number" name="${FIELDLABELNAME}"></div>
