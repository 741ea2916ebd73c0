package com.zoho.creator.dmo.unittest.backuprestore.split;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.cpa.util.CPAUtil;
import com.zoho.creator.dmo.unittest.backuprestore.split.util.SplitBRTestUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.List;

public class UTApp{

    private Long scopeId;
    private String appLinkName;
    private Long appId;
    private List<UTForm> forms;

    public UTApp(Long scopeId, Long appId) {
        this.scopeId = scopeId;
        this.appId = appId;
        try {
            // Load the app metadata within the given scope
            MangoBean.newBiter((scopeId.toString())).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
                this.appLinkName = MetaManagerBeanImpl.getInstance().getApplication(appId).getApplicationLinkName();
                // The order returned here is the order AppDataComparator uses to pair forms with
                // the other app.
                // The shared test bean lists the forms as unittestutil's UTForm; each becomes this package's UTForm.
                this.forms = new ArrayList<>();
                for (com.zoho.creator.dmo.unittestutil.split.UTForm form : SplitBRTestUtil.getBean().getForms(appId)) {
                    this.forms.add(new UTForm(form.getZCForm()));
                }
            }));
        } catch (Exception exp) {
            // Any failure while loading the scope, checked or not, surfaces as a
            // BackupVerificationException, so no UTApp exists with null metadata.
            throw new BackupVerificationException(exp);
        }
    }
    public Long getScopeId(){
        return this.scopeId;
    }

    public List<UTForm> getForms() {
        return this.forms;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(CPAUtil.concatenate("App Id = ", this.appId.toString(),
                ", App Link Name = ", this.appLinkName));
        return sb.toString();
    }
}
