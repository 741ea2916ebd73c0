<#-- The portal's mail on a user's multi-factor authentication: the accounts service fills it for each user (its ztpl). -->
${activateIfCheck}
<p>${mfaActivateMessage}</p>
<p>${mfaType}</p>
${activateElseCheck}
<p>${mfaDeActivateMessage}</p>
${activateEndIfCheck}
