/*
 * A package source that names packages by id within a developer scope. extract asks that scope's
 * SandboxBean to turn the ids into loaded sources, then keeps and returns the result.
 */
package com.zoho.creator.packages.v2.installation;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.packages.v2.bean.SandboxBean;

import java.util.ArrayList;
import java.util.List;

public class PlainSource extends PackageSource {

  private List<Long> packageIds;
  private List<LoadedSource> sources;

  /**
   * Keeps the given list itself, so later changes to that list change the ids extract uses.
   */
  public PlainSource(Long spaceid, List<Long> pkgSource) {
    this.packageIds = pkgSource;
    setDeveloperScopeId(spaceid);
}

  public PlainSource(Long spaceid, Long pkgSource) {
    this.packageIds = new ArrayList<Long>();
    this.packageIds.add(pkgSource);
    setDeveloperScopeId(spaceid);
}

  public List<Long> getPackageIdList() {
    return packageIds;
  }

  public List<LoadedSource> extract() throws Exception {
    SandboxBean sandboxBean = (SandboxBean) BeanUtil.lookup("SandboxBeanST", String.valueOf(getDeveloperScopeId()));
    sources = sandboxBean.extractPlainSourcePackages(getDeveloperScopeId(), packageIds);
    return sources;
  }

}
