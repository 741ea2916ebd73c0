<div class="form-captcha"><img src="${CAPTCHAURL!}" alt="captcha"><input type="text" name="${CAPTCHANAME}"><input type="hidden" name="cdigest" value="${CDIGEST!}"></div>
