/*
 * Each call re-reads its tables through QueryServiceHelper.rows and keeps no state of its own, so
 * answers follow whatever those rows hold at that moment. Values compare as text, and an app may
 * be given by id or by number, since appId maps a known number to its id and passes anything else
 * through. Role lookups go through roles, where a null org means every org. holds and perms let a
 * super user through before any role is checked, but dataRule and fieldRule read roles alone, so a
 * super user with no roles gets a null filter and an empty field rule. The data-rule methods do
 * not read their appId argument, and a user with no matching rule gets null. The two assign
 * methods append each (user, role, org) triple not yet in perm_userrole to the list that rows
 * returns, and count only those additions. Users whose admintype is "10" get every user, org and
 * app, with users and orgs listed only when mustQueryAll is set. Other users are scoped by their
 * perm_admincharge rows, with blank values dropped.
 */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.UserScopeResult;
import kd.bos.permission.model.PermRes;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.PermLogReq;
import kd.bos.permission.model.perm.req.RoleAssignUserDimReq;
import kd.bos.permission.model.perm.req.UserAssignDimRoleReq;
import kd.bos.permission.model.perm.req.app.GetExtAppAndOrgnlAppRelReq;
import kd.bos.permission.model.perm.req.field.FieldControlRules2RuleReq;
import kd.bos.permission.model.perm.req.form.GetAppIdByFormNumReq;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.util.StringUtils;

/**
 * Stand-in for the platform's permission service: every answer is computed from the stand-in's data tables
 * (bos_user, bos_app, bos_form, bos_org, perm_roleperm, perm_userrole, perm_userbizrole, perm_datarule,
 * perm_fieldrule, perm_admincharge). A user holds perm item P of entity E in app A in org O when a perm_userrole
 * row (user, role, O) has a perm_roleperm row (role, A, E, P); a super user holds everything in every org.
 */
public class PermissionServiceHelper {
    private static final String SUPER_ADMIN_TYPE = "10";

    public static boolean isSuperUser(long userId) {
        return user(userId).anyMatch(user -> user.getBoolean("superuser"));
    }

    public static boolean isAdminUser(long userId) {
        return user(userId).anyMatch(user -> !StringUtils.isEmpty(user.getString("admintype")));
    }

    public static boolean isAdminUser(long userId, String adminType) {
        return user(userId).anyMatch(user -> adminType.equals(user.getString("admintype")));
    }

    public static Map<String, String> getExtAppAndOrgnlAppRel(GetExtAppAndOrgnlAppRelReq req) {
        Map<String, String> rel = new LinkedHashMap<>();
        for (DynamicObject app : rows("bos_app")) {
            boolean asked = req == null || req.appIds == null || req.appIds.isEmpty()
                || req.appIds.contains(app.getString("id")) || req.appIds.contains(app.getString("number"));
            if (asked && !StringUtils.isEmpty(app.getString("extends"))) {
                rel.put(app.getString("id"), app.getString("extends"));
            }
        }
        return rel;
    }

    public static Map<String, String> getAppIdByFormNum(GetAppIdByFormNumReq req) {
        Map<String, String> appIds = new LinkedHashMap<>();
        for (String formNum : req.formNums) {
            rows("bos_form").stream().filter(form -> formNum.equals(form.getString("number")))
                .forEach(form -> appIds.put(formNum, form.getString("appid")));
        }
        return appIds;
    }

    public static boolean checkPermission(long userId, String appId, String entityNum, String permItemId) {
        return holds(userId, null, appId, entityNum, permItemId);
    }

    public static int checkPermission(long userId, long orgId, String appId, String entityNum, String permItemId) {
        return holds(userId, orgId, appId, entityNum, permItemId) ? 1 : 0;
    }

    public static Map<String, Boolean> getHasPermItems(long userId, String appId, String formNum) {
        Map<String, Boolean> items = new TreeMap<>();
        rows("perm_roleperm").stream().filter(perm -> is(perm, "appid", appId(appId)) && is(perm, "entity", formNum))
            .forEach(perm -> items.put(perm.getString("permitem"),
                holds(userId, null, appId, formNum, perm.getString("permitem"))));
        return items;
    }

    public static Boolean checkUserBizApp(long userId, String appId) {
        return getUserBizApps(userId).contains(appId(appId));
    }

    public static List<String> getUserBizApps(long userId) {
        return perms(userId).map(perm -> perm.getString("appid")).distinct().sorted().collect(Collectors.toList());
    }

    public static Set<Long> getAppUser(String appId) {
        Set<Long> users = new TreeSet<>();
        rows("bos_user").stream().filter(user -> user.getBoolean("superuser"))
            .forEach(user -> users.add(user.getLong("id")));
        Set<String> roles = rows("perm_roleperm").stream().filter(perm -> is(perm, "appid", appId(appId)))
            .map(perm -> perm.getString("roleid")).collect(Collectors.toSet());
        rows("perm_userrole").stream().filter(row -> roles.contains(row.getString("roleid")))
            .forEach(row -> users.add(row.getLong("userid")));
        return users;
    }

    /** The entities the user holds anything on, listed by app: {app=[entity, ...], ...}. */
    public static String getUsableEntitiesInfo(long userId) {
        return perms(userId).collect(Collectors.groupingBy(perm -> perm.getString("appid"), TreeMap::new,
            Collectors.mapping(perm -> perm.getString("entity"), Collectors.toCollection(TreeSet::new)))).toString();
    }

    public static HasPermOrgResult getUserHasPermOrgs(long userId) {
        if (isSuperUser(userId)) {
            return new HasPermOrgResult(true, ids("bos_org", "id"));
        }
        return new HasPermOrgResult(false, userRoles(userId).map(row -> row.getLong("orgid")).distinct().sorted()
            .collect(Collectors.toList()));
    }

    /** The stand-in's orgs have no tree, so the second argument changes nothing. */
    public static HasPermOrgResult getUserHasPermOrgs(long userId, boolean includeSub) {
        return getUserHasPermOrgs(userId);
    }

    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityNum, String permItemId) {
        if (isSuperUser(userId)) {
            return new HasPermOrgResult(true, ids("bos_org", "id"));
        }
        return new HasPermOrgResult(false, userRoles(userId).map(row -> row.getLong("orgid")).distinct().sorted()
            .filter(orgId -> holds(userId, orgId, appId, entityNum, permItemId)).collect(Collectors.toList()));
    }

    public static QFilter getDataRule(long userId, String appId, String entityNum, String permItemId) {
        return dataRule(userId, entityNum, "permitem", permItemId, null);
    }

    public static QFilter getDataRuleForBdProp(long userId, String appId, String entityNum, String propKey) {
        return dataRule(userId, entityNum, "propkey", propKey, null);
    }

    public static QFilter getOperationRuleFilter(long userId, String appId, String entityNum, String operationKey,
        StringBuilder sbNotMatchTips) {
        return dataRule(userId, entityNum, "operation", operationKey, sbNotMatchTips);
    }

    public static List<Long> getUsersByRoleID(String roleId) {
        return rows("perm_userrole").stream().filter(row -> is(row, "roleid", roleId))
            .map(row -> row.getLong("userid")).distinct().sorted().collect(Collectors.toList());
    }

    public static Set<String> getRolesByUser(long userId) {
        return roles(userId, null);
    }

    public static List<Long> getBizRolesByUserID(long userId) {
        return rows("perm_userbizrole").stream().filter(row -> is(row, "userid", userId))
            .map(row -> row.getLong("bizroleid")).collect(Collectors.toList());
    }

    public static PermResult roleAssignUserDim(List<RoleAssignUserDimReq> reqList, PermLogReq permLogReq) {
        int added = 0;
        for (RoleAssignUserDimReq req : reqList) {
            added += addUserRole(req.userId, req.roleId, req.orgId);
        }
        return new PermResult(true, added + " user role(s) added");
    }

    public static PermResult userAssignDimRole(List<UserAssignDimRoleReq> reqList, PermLogReq permLogReq) {
        int added = 0;
        for (UserAssignDimRoleReq req : reqList) {
            added += addUserRole(req.userId, req.roleId, req.orgId);
        }
        return new PermResult(true, added + " user role(s) added");
    }

    public static UserScopeResult getAdminChargeUser(long adminUserId, boolean mustQueryAll) {
        if (isAdminUser(adminUserId, SUPER_ADMIN_TYPE)) {
            return new UserScopeResult(true, mustQueryAll ? ids("bos_user", "id") : new ArrayList<>());
        }
        return new UserScopeResult(false, charged(adminUserId, "userid").map(Long::valueOf).collect(Collectors.toList()));
    }

    public static HasPermOrgResult getAdminChargeOrg(long adminUserId, String orgViewType, boolean mustQueryAll) {
        if (isAdminUser(adminUserId, SUPER_ADMIN_TYPE)) {
            return new HasPermOrgResult(true, mustQueryAll ? ids("bos_org", "id") : new ArrayList<>());
        }
        return new HasPermOrgResult(false, charged(adminUserId, "orgid").map(Long::valueOf).collect(Collectors.toList()));
    }

    public static List<String> getAdminChargeApps(long adminUserId) {
        if (isAdminUser(adminUserId, SUPER_ADMIN_TYPE)) {
            return rows("bos_app").stream().map(app -> app.getString("id")).collect(Collectors.toList());
        }
        return charged(adminUserId, "appid").collect(Collectors.toList());
    }

    public static FieldControlRule getFieldRulesSum(long userId, String appId, String entityNum) {
        return fieldRule(roles(userId, null), entityNum);
    }

    public static FieldControlRules getFieldControlRules(long userId, String appId, String entityNum) {
        FieldControlRules rules = new FieldControlRules();
        userRoles(userId).map(row -> row.getLong("orgid")).distinct()
            .forEach(orgId -> rules.orgRules.put(orgId, fieldRule(roles(userId, orgId), entityNum)));
        return rules;
    }

    public static PermRes<Map<String, FieldControlRule>> fieldControlRules2RuleMap(FieldControlRules2RuleReq req) {
        Map<String, FieldControlRule> rules = new LinkedHashMap<>();
        req.pkIdOrgIds.forEach((pkId, orgId) -> rules.put(pkId, req.fieldControlRules.orgRules.get(orgId)));
        return new PermRes<>(rules);
    }

    private static List<DynamicObject> rows(String table) {
        return QueryServiceHelper.rows(table);
    }

    private static boolean is(DynamicObject row, String field, Object value) {
        return String.valueOf(value).equals(row.getString(field));
    }

    private static List<Long> ids(String table, String field) {
        return rows(table).stream().map(row -> row.getLong(field)).collect(Collectors.toList());
    }

    private static Stream<DynamicObject> user(long userId) {
        return rows("bos_user").stream().filter(user -> is(user, "id", userId));
    }

    /** The app's id, whether it is given by id or by number. */
    private static String appId(String app) {
        return rows("bos_app").stream().filter(row -> is(row, "number", app)).map(row -> row.getString("id"))
            .findFirst().orElse(app);
    }

    private static Stream<DynamicObject> userRoles(long userId) {
        return rows("perm_userrole").stream().filter(row -> is(row, "userid", userId));
    }

    /** The roles of the user, in the given org or, when it is null, in any. */
    private static Set<String> roles(long userId, Long orgId) {
        return userRoles(userId).filter(row -> orgId == null || is(row, "orgid", orgId))
            .map(row -> row.getString("roleid")).collect(Collectors.toCollection(TreeSet::new));
    }

    /** The role perm rows that the user holds: all of them for a super user. */
    private static Stream<DynamicObject> perms(long userId) {
        Set<String> roles = roles(userId, null);
        boolean superUser = isSuperUser(userId);
        return rows("perm_roleperm").stream().filter(perm -> superUser || roles.contains(perm.getString("roleid")));
    }

    private static boolean holds(long userId, Long orgId, String appId, String entityNum, String permItemId) {
        Set<String> roles = roles(userId, orgId);
        return isSuperUser(userId) || rows("perm_roleperm").stream().anyMatch(perm -> roles.contains(perm.getString("roleid"))
            && is(perm, "appid", appId(appId)) && is(perm, "entity", entityNum) && is(perm, "permitem", permItemId));
    }

    /** The data rules of the user's roles for the entity and key, joined by or; their tips go to tips. */
    private static QFilter dataRule(long userId, String entityNum, String keyField, String key, StringBuilder tips) {
        Set<String> roles = roles(userId, null);
        QFilter filter = null;
        for (DynamicObject rule : rows("perm_datarule")) {
            if (roles.contains(rule.getString("roleid")) && is(rule, "entity", entityNum) && is(rule, keyField, key)) {
                QFilter ruleFilter = new QFilter(rule.getString("field"), rule.getString("cp"), rule.get("value"));
                filter = filter == null ? ruleFilter : filter.or(ruleFilter);
                if (tips != null && !StringUtils.isEmpty(rule.getString("tip"))) {
                    tips.append(rule.getString("tip"));
                }
            }
        }
        return filter;
    }

    private static int addUserRole(Long userId, String roleId, Long orgId) {
        boolean known = rows("perm_userrole").stream()
            .anyMatch(row -> is(row, "userid", userId) && is(row, "roleid", roleId) && is(row, "orgid", orgId));
        if (!known) {
            rows("perm_userrole").add(new DynamicObject(Map.of("userid", userId, "roleid", roleId, "orgid", orgId)));
        }
        return known ? 0 : 1;
    }

    private static Stream<String> charged(long adminUserId, String field) {
        return rows("perm_admincharge").stream().filter(row -> is(row, "adminid", adminUserId))
            .map(row -> row.getString(field)).filter(value -> !StringUtils.isEmpty(value));
    }

    private static FieldControlRule fieldRule(Set<String> roles, String entityNum) {
        FieldControlRule rule = new FieldControlRule();
        for (DynamicObject row : rows("perm_fieldrule")) {
            if (roles.contains(row.getString("roleid")) && is(row, "entity", entityNum)) {
                if (!row.getBoolean("canread")) {
                    rule.canNotReadFields.add(row.getString("field"));
                }
                if (!row.getBoolean("canwrite")) {
                    rule.canNotWriteFields.add(row.getString("field"));
                }
            }
        }
        return rule;
    }
}
