<form name="${FORMLINKNAME}" id="${FORMLINKNAME}_${RANDSTR!}" data-formid="${FORMID}" data-appname="${APPLINKNAME}" data-accesstype="${FORMACCESSTYPE}" method="post">
<#if FORMHEADER!false><h2>${FORMDISPLAYNAME!}</h2></#if>
${FORMLAYOUT}
${FORMCAPTCHA!}
${FORMBUTTON}
</form>
