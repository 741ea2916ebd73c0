/*
 * Collects one app's page-level dependencies in four sets by kind: page components, form
 * components, panel presets and page functions. Each set starts empty, each add method inserts
 * into its matching set, and isEmpty reports whether nothing was recorded in any of them.
 */
package com.zoho.creator.dmo.interAppDependency.pageDependency;

import com.zoho.creator.dmo.util.PageComponentDependency;

import java.util.HashSet;
import java.util.Set;

public class PageDependency {
    /**
     * Duplicates are merged by each element type's equals and hashCode; for
     * FormComponentDependency that means page, form and component name must all match.
     */
    private final Set<PageComponentDependency> pageComponentDependencies;
    private final Set<FormComponentDependency> formComponentDependencies;
    private final Set<PanelPresetDependency> panelPresetDependencies;
    private final Set<PageFunctionDependency> pageFunctionDependencies;

    public PageDependency() {
        pageComponentDependencies = new HashSet<>();
        formComponentDependencies = new HashSet<>();
        panelPresetDependencies = new HashSet<>();
        pageFunctionDependencies = new HashSet<>();
    }

    /**
     * Getters hand back the live sets, so changes made through them are seen by isEmpty and by
     * later adds.
     */
    public Set<PageComponentDependency> getPageComponentDependencies() {
        return pageComponentDependencies;
    }

    public Set<FormComponentDependency> getFormComponentDependencies() {
        return formComponentDependencies;
    }

    public Set<PanelPresetDependency> getPanelPresetDependencies() {
        return panelPresetDependencies;
    }

    public Set<PageFunctionDependency> getPageFunctionDependencies() {
        return pageFunctionDependencies;
    }

    public void addPageComponentDependency(PageComponentDependency pageComponentDependency) {
        this.pageComponentDependencies.add(pageComponentDependency);
    }

    public void addFormComponentDependency(FormComponentDependency formComponentDependency) {
        this.formComponentDependencies.add(formComponentDependency);
    }

    public void addPageFunctionDependency(PageFunctionDependency pageFunctionDependency) {
        this.pageFunctionDependencies.add(pageFunctionDependency);
    }

    public void addPanelPresetDependency(PanelPresetDependency panelPresetDependency) {
        this.panelPresetDependencies.add(panelPresetDependency);
    }

    /**
     * True only when all four sets are empty; a single entry in any set makes it false.
     */
    public boolean isEmpty() {
        return pageComponentDependencies.isEmpty() && pageFunctionDependencies.isEmpty() && panelPresetDependencies.isEmpty() && formComponentDependencies.isEmpty();
    }
}
