<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><input type="text" name="${FIELDLABELNAME}"></div>
