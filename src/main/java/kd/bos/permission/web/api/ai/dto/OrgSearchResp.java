/*
 * Holds the result of a search for organizations a user has permission on: one page of
 * organization entries, the filtered count before paging, the page number and size actually used,
 * and whether the user has permission on all organizations. The fields are filled only through
 * setters. The orgs list starts empty, so a fresh response returns a list rather than null unless
 * null is set.
 */
package kd.bos.permission.web.api.ai.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 有权组织搜索 Response DTO
 * 返回指定用户的有权行政组织列表，支持分页及按关键字/名称/编码过滤。
 *
 */
@ApiModel
public class OrgSearchResp implements Serializable {
    private static final long serialVersionUID = 1L;

    /* 有权组织列表 */
    @ApiParam("有权组织列表::OrgSearchResp_1::bos-permission-webapi")
    private List<OrgInfo> orgs = new ArrayList<>();

    /* 有权组织总数（过滤后，未分页） */
    @ApiParam("有权组织总数（过滤后，未分页）::OrgSearchResp_2::bos-permission-webapi")
    private Long totalRows;

    /* 页码（从1开始） */
    @ApiParam("页码（从1开始）::OrgSearchResp_4::bos-permission-webapi")
    private Integer pageNo;

    /* 每页条数 */
    @ApiParam("每页条数::OrgSearchResp_5::bos-permission-webapi")
    private Integer pageSize;

    /* 是否不限组织（true=全量组织权限） */
    @ApiParam("是否不限组织（true=全量组织权限）::OrgSearchResp_3::bos-permission-webapi")
    private boolean hasAllOrgPerm;

    /**
     * An int copy of totalRows. searchOrgs sets both from the same matched count, so they agree
     * unless one of them is set on its own.
     */
    @ApiParam("有权组织总数，与totalRows值一致::OrgSearchResp_6::bos-permission-webapi")
    private int total;


    public List<OrgInfo> getOrgs() {
        return orgs;
    }

    /**
     * Stores the given list reference as is, including null, with no copy.
     */
    public void setOrgs(List<OrgInfo> orgs) {
        this.orgs = orgs;
    }

    /**
     * Stays null until it is set. searchOrgs always sets it, to 0 on its early empty return.
     */
    public Long getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(Long totalRows) {
        this.totalRows = totalRows;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasAllOrgPerm() {
        return hasAllOrgPerm;
    }

    public void setHasAllOrgPerm(boolean hasAllOrgPerm) {
        this.hasAllOrgPerm = hasAllOrgPerm;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
