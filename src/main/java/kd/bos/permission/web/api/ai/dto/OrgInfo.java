/*
 * Serializable value holder for one organization in an org-search answer: an id with name, number
 * and short name, read and written through plain accessors that neither default nor check
 * anything, so each field stays null until set.
 */
package kd.bos.permission.web.api.ai.dto;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 有权组织信息 DTO
 * 有权组织搜索结果中的一个组织。
 *
 */
@ApiModel
public class OrgInfo implements Serializable {
    /**
     * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /* 组织ID */
    @ApiParam("组织ID::OrgInfo_1::bos-permission-webapi")
    private Long orgId;

    /* 组织名称 */
    @ApiParam("组织名称::OrgInfo_2::bos-permission-webapi")
    private String orgName;

    /* 组织编码 */
    @ApiParam("组织编码::OrgInfo_3::bos-permission-webapi")
    private String orgNumber;

    /* 组织简称 */
    @ApiParam("组织简称::OrgInfo_4::bos-permission-webapi")
    private String orgSimpleName;


    /**
     * A boxed Long, so an unset id comes back null, and unboxing it into a long would throw.
     */
    public Long getOrgId() {
        return orgId;
    }

    public void setOrgId(Long orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgNumber() {
        return orgNumber;
    }

    public void setOrgNumber(String orgNumber) {
        this.orgNumber = orgNumber;
    }

    public String getOrgSimpleName() {
        return orgSimpleName;
    }

    public void setOrgSimpleName(String orgSimpleName) {
        this.orgSimpleName = orgSimpleName;
    }
}
