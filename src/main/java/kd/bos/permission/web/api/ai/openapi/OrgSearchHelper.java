/*
 * Searches the organizations a user has permission on. searchOrgs resolves defaults from the
 * request and fetches the user's permitted organization ids, narrowing them to any requested ids.
 * queryOrgInfoByIds then loads id, name, number and simplename from bos_org in one query and keeps
 * the rows that matchAny accepts. paginate cuts the requested page from the matched list. No state
 * is shared between calls, and each call works on its own copies of the lists. The reported totals
 * count every match before paging.
 */
package kd.bos.permission.web.api.ai.openapi;

import java.util.ArrayList;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.web.api.ai.dto.OrgInfo;
import kd.bos.permission.web.api.ai.dto.OrgSearchReq;
import kd.bos.permission.web.api.ai.dto.OrgSearchResp;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 有权组织搜索工具类（工具类风格，无实例化）
 * 使用内置QueryServiceHelper.query完成组织查询，并在内存中分页。
 */
public final class OrgSearchHelper {

    private static final int DEFAULT_PAGE_NO = 1;
    /**
     * Page size used only when the request gives neither a pageSize nor a positive maxResults.
     */
    private static final int DEFAULT_PAGE_SIZE = 1000;

    private OrgSearchHelper() {}

    /**
     * 按条件搜索组织（userId + 名称/编码/id 精确或模糊），支持分页。
     */
    public static OrgSearchResp searchOrgs(OrgSearchReq req) {
        // A null request is treated as an empty one, so every value falls back to its default and
        // the current user.
        if (req == null) {
            req = new OrgSearchReq();
        }
        long userId = req.getUserId() != null ? req.getUserId() : RequestContext.get().getCurrUserId();
        String keyword = req.getKeyword();
        List<String> numbers = req.getNumbers();
        List<String> names = req.getNames();
        // A missing, zero or negative page number becomes page 1.
        int pageNo = req.getPageNo() != null && req.getPageNo() > 0 ? req.getPageNo() : DEFAULT_PAGE_NO;
        int pageSize;
        // An explicit pageSize wins even if it is zero or negative, and then paginate returns an
        // empty page. A maxResults value is used only when pageSize is absent; for example,
        // pageSize null and maxResults 50 give 50.
        if (req.getPageSize() != null) {
            pageSize = req.getPageSize();
        } else if (req.getMaxResults() != null && req.getMaxResults() > 0) {
            pageSize = req.getMaxResults();
        } else {
            pageSize = DEFAULT_PAGE_SIZE;
        }

        HasPermOrgResult permOrgResult = PermissionServiceHelper.getUserHasPermOrgs(userId, true);
        // A null permission result counts as having neither full permission nor any permitted ids.
        boolean hasAllOrgPerm = permOrgResult != null && permOrgResult.hasAllOrgPerm();

        List<Long> orgIds = permOrgResult != null ? permOrgResult.getHasPermOrgs() : new ArrayList<>();
        // Copies the ids so that retainAll below never changes the list the permission service
        // returned.
        orgIds = orgIds == null ? new ArrayList<>() : new ArrayList<>(orgIds);
        // A null or empty ids list means no restriction by id. Otherwise only ids both permitted
        // and requested remain; for example, permitted [1,2,3] and requested [2,5] leave [2].
        if (req.getIds() != null && !req.getIds().isEmpty()) {
            orgIds.retainAll(req.getIds());
        }

        OrgSearchResp resp = new OrgSearchResp();
        resp.setHasAllOrgPerm(hasAllOrgPerm);
        resp.setPageNo(pageNo);
        resp.setPageSize(pageSize);

        // Returns early without querying when no id is left, but still reports hasAllOrgPerm and
        // the paging values.
        if (orgIds == null || orgIds.isEmpty()) {
            resp.setOrgs(new ArrayList<>());
            resp.setTotalRows(0L);
            resp.setTotal(0);
            return resp;
        }

        List<OrgInfo> matched = queryOrgInfoByIds(orgIds, keyword, numbers, names);
        resp.setTotalRows((long) matched.size());
        resp.setTotal(matched.size());

        List<OrgInfo> pageData = paginate(matched, pageNo, pageSize);
        resp.setOrgs(pageData);
        return resp;
    }

    /**
     * Computes start as (pageNo-1)*pageSize and clamps start and end to the list size. With 25
     * items and pageSize 10, page 3 gives start 20 and end 25, so 5 items; page 4 gives start 25,
     * so the page is empty. The sublist is copied so the page does not depend on the source list.
     */
    private static List<OrgInfo> paginate(List<OrgInfo> source, int pageNo, int pageSize) {
        int total = source.size();
        int start = 0;
        if (pageNo > 1) {
            start = (pageNo - 1) * pageSize;
            if (start > total) {
                start = total;
            }
        }
        int end = start + pageSize;
        if (end > total) {
            end = total;
        }
        if (start >= end) {
            return new ArrayList<>();
        }
        return new ArrayList<>(source.subList(start, end));
    }

    /**
     * 仅通过QueryServiceHelper按组织ID批量查询组织信息，并在内存中进行关键字过滤。
     */
    private static List<OrgInfo> queryOrgInfoByIds(List<Long> orgIds, String keyword, List<String> numbers,
                                                  List<String> names) {
        List<OrgInfo> result = new ArrayList<>(orgIds.size());
        if (orgIds.isEmpty()) {
            return result;
        }
        // Fetches all permitted ids in a single IN query rather than one query per id.
        QFilter filter = new QFilter("id", "in", orgIds);
        DynamicObjectCollection orgs =
                QueryServiceHelper.query("bos_org", "id,name,number,simplename", filter.toArray());
        if (orgs == null || orgs.isEmpty()) {
            return result;
        }

        // With no keyword, numbers or names, every row the query returned is kept.
        boolean noFilter = StringUtils.isEmpty(keyword)
                           && (numbers == null || numbers.isEmpty())
                           && (names == null || names.isEmpty());
        // Lowercases the keyword once here rather than on every row.
        String lowerKeyword = StringUtils.isEmpty(keyword) ? null : keyword.toLowerCase();
        // Results follow the order the query returns the rows, not the order of orgIds.
        for (DynamicObject org : orgs) {
            String name = org.getString("name");
            String number = org.getString("number");
            boolean matched =
                    noFilter
                    || matchAny(name, number, lowerKeyword, numbers, names);
            if (matched) {
                OrgInfo orgInfo = new OrgInfo();
                orgInfo.setOrgId(org.getLong("id"));
                orgInfo.setOrgName(name);
                orgInfo.setOrgNumber(number);
                orgInfo.setOrgSimpleName(org.getString("simplename"));
                result.add(orgInfo);
            }
        }
        return result;
    }

    /**
     * 判断组织是否满足给定关键字/编码/名称条件（内部用）。
     */
    private static boolean matchAny(String name, String number, String lowerKeyword,
                                    List<String> numbers, List<String> names) {
        // The keyword, numbers and names criteria are OR-ed, and any single hit includes the
        // organization. Each test is a case-insensitive substring match; for example, keyword
        // "fin" matches the name "Finance", and number entry "01" matches "1001".
        if (lowerKeyword != null) {
            boolean matchName = name != null && name.toLowerCase().contains(lowerKeyword);
            boolean matchNumber = number != null && number.toLowerCase().contains(lowerKeyword);
            if (matchName || matchNumber) {
                return true;
            }
        }
        if (numbers != null && !numbers.isEmpty() && number != null) {
            String lowerNumber = number.toLowerCase();
            for (String num : numbers) {
                // Empty or null entries in the list are skipped rather than matching everything.
                if (!StringUtils.isEmpty(num) && lowerNumber.contains(num.toLowerCase())) {
                    return true;
                }
            }
        }
        if (names != null && !names.isEmpty() && name != null) {
            String lowerName = name.toLowerCase();
            for (String n : names) {
                if (!StringUtils.isEmpty(n) && lowerName.contains(n.toLowerCase())) {
                    return true;
                }
            }
        }
        // Reached when no criterion matched, including when the organization's name or number is
        // null for the lists that test them.
        return false;
    }

}
