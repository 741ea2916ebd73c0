<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><input type="radio" name="${FIELDLABELNAME}"></div>
