/*
 * Carries the criteria of one org search: whose orgs, a free keyword, explicit ids, number and
 * name fragments, and paging by page number and size or by a single result cap. Every field stays
 * null until set, so an omitted criterion can be told from a given one; setters keep the very list
 * passed in.
 */
package kd.bos.permission.web.api.ai.dto;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * 有权组织搜索 Request DTO
 * 按用户、关键字/名称/编码/ID 搜索有权组织，支持分页。
 *
 */
@ApiModel
public class OrgSearchReq implements Serializable {
    private static final long serialVersionUID = 1L;

    /* 用户ID（为空时取当前用户） */
    @ApiParam("用户ID（为空时取当前用户）::OrgSearchReq_1::bos-permission-webapi")
    private Long userId;

    /* 关键字（模糊匹配名称或编码） */
    @ApiParam("关键字（模糊匹配名称或编码）::OrgSearchReq_2::bos-permission-webapi")
    private String keyword;

    /* 组织ID列表（与用户有权组织范围取交集） */
    @ApiParam("组织ID列表（与用户有权组织范围取交集）::OrgSearchReq_3::bos-permission-webapi")
    private List<Long> ids;

    /* 组织编码关键词列表（模糊匹配，多个之间为或关系） */
    @ApiParam("组织编码关键词列表（模糊匹配，多个之间为或关系）::OrgSearchReq_4::bos-permission-webapi")
    private List<String> numbers;

    /* 组织名称关键词列表（模糊匹配，多个之间为或关系） */
    @ApiParam("组织名称关键词列表（模糊匹配，多个之间为或关系）::OrgSearchReq_5::bos-permission-webapi")
    private List<String> names;

    /* 页码（从1开始） */
    @ApiParam("页码（从1开始）::OrgSearchReq_6::bos-permission-webapi")
    private Integer pageNo;

    /* 每页条数 */
    @ApiParam("每页条数::OrgSearchReq_7::bos-permission-webapi")
    private Integer pageSize;

    /* 最大返回条数（未指定每页条数时使用） */
    @ApiParam("最大返回条数（未指定每页条数时使用）::OrgSearchReq_8::bos-permission-webapi")
    private Integer maxResults;


    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * In OrgSearchHelperTest, user 4 asking for ids 101, 102 and 103 gets only 101, so ids narrow
     * the user's own orgs and never add to them.
     */
    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }

    public List<String> getNames() {
        return names;
    }

    /**
     * Numbers [hq] with names [RESEARCH] return orgs 100 and 103 in those tests, so a match on
     * either list is enough.
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * With four matching orgs, pageNo 3 and pageSize 2 would start at the fifth row, so the page
     * comes back empty while the totals still say 4.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getMaxResults() {
        return maxResults;
    }

    /**
     * With pageSize unset and maxResults 3, orgs 100, 101 and 102 come back and the answer reports
     * pageSize 3.
     */
    public void setMaxResults(Integer maxResults) {
        this.maxResults = maxResults;
    }
}
