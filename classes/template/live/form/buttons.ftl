<div class="form-buttons">
<#list FORMBUTTONS as button>
<button type="${button.BUTTON_TYPE}" name="${button.BUTTONLABEL_NAME!}" class="${button.BUTTON_CLASSNAME!}">${button.BUTTONNAME}</button>
</#list>
</div>
