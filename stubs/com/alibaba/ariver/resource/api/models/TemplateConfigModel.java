// Stand-in for com.alibaba.ariver.resource.api.models.TemplateConfigModel (mini-program resources): the
// template an app is built on.
package com.alibaba.ariver.resource.api.models;

public class TemplateConfigModel {
    private String templateId;

    public String getTemplateId() {
        return templateId;
    }
}
