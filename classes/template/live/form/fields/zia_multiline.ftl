<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><textarea name="${FIELDLABELNAME}"></textarea></div>
