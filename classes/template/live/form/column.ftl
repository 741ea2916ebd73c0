<div class="${COLUMNCLASS!}">${COLUMN}</div>
