<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>${MODEL.optString("VIEWDISPLAYNAME")}</title></head>
<body>
${HTML}
</body></html>
