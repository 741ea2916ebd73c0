<div class="${FIELDCLASSNAME!}"><label>${FIELDDISPLAYNAME}</label><input type="file" name="${FIELDLABELNAME}"></div>
