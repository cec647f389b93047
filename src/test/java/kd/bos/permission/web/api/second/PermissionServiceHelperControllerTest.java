/*
 * Calls the controller's endpoint methods in-process and checks their answers for fixed users.
 * Each test picks the caller with as, which writes the user id into this thread's RequestContext
 * and returns the shared controller, so later calls through that field still run as that user.
 * data unwraps a result and fails with its message unless status is true; assertFailed expects
 * error code -1 and a message fragment. The assertions show user 1 as a super user, 2 as passing
 * the admin gate without being one, and 3 as an admin refused there.
 */
package kd.bos.permission.web.api.second;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.UserScopeResult;
import kd.bos.permission.model.perm.req.PermLogReq;
import kd.bos.permission.model.perm.req.RoleAssignUserDimReq;
import kd.bos.permission.model.perm.req.UserAssignDimRoleReq;
import kd.bos.permission.model.perm.req.app.GetExtAppAndOrgnlAppRelReq;
import kd.bos.permission.model.perm.req.field.FieldControlRules2RuleReq;
import kd.bos.permission.model.perm.req.form.GetAppIdByFormNumReq;
import kd.bos.permission.web.api.ai.dto.OrgInfo;
import kd.bos.permission.web.api.ai.dto.OrgSearchResp;

/** Every job of the controller, called as the host calls it, on the stand-in's bundled data (see README). */
class PermissionServiceHelperControllerTest {
    private static final String REFUSED = "无权限访问该接口。";

    private final PermissionServiceHelperController controller = new PermissionServiceHelperController();

    /**
     * Nothing resets the user afterwards, so it stays set on this thread until the next call of
     * as.
     */
    private PermissionServiceHelperController as(long userId) {
        RequestContext.get().setCurrUserId(userId);
        return controller;
    }

    private static <T> T data(CustomApiResult<T> result) {
        assertTrue(result.status, result.message);
        return result.data;
    }

    /**
     * Matches by contains, so the expected text may sit inside a longer message, as with the
     * userId failure.
     */
    private static void assertFailed(CustomApiResult<?> result, String message) {
        assertEquals("-1", result.errorCode);
        assertTrue(result.message.contains(message), result.message);
    }

    private static DynamicObject row(String field, Object value) {
        return new DynamicObject(Map.of(field, value));
    }

    @Test
    void adminJobsAnswerTheSuperAdminAndTheSuperUser() {
        // User 2 passes the admin gate here and user 1 on the next call; each asked form number
        // gets its app id.
        assertEquals(Map.of("APP_FIX", "APP_FI"), data(as(2).getExtAppAndOrgnlAppRel(new GetExtAppAndOrgnlAppRelReq())));
        GetAppIdByFormNumReq forms = new GetAppIdByFormNumReq();
        forms.formNums = List.of("fi_voucher", "hr_employee");
        assertEquals(Map.of("fi_voucher", "APP_FI", "hr_employee", "APP_HR"), data(as(1).getAppIdByFormNum(forms)));
        assertEquals("NoCheck", data(as(2).getPermControlType()).get("fix_report").type);
    }

    @Test
    void adminGateRefusesAnOrdinaryUser() {
        assertFailed(as(4).getExtAppAndOrgnlAppRel(new GetExtAppAndOrgnlAppRelReq()), REFUSED);
        assertFailed(as(4).getAppIdByFormNum(new GetAppIdByFormNumReq()), REFUSED);
        // User 3 is refused although isAdminUser(3L) answers true below, so this gate asks for
        // more than admin status.
        assertFailed(as(3).getPermControlType(), REFUSED);
    }

    @Test
    void checksPermItemsInAnyOrgAndInOne() {
        assertTrue(data(as(4).checkPermissionWithoutDim(4L, "fi", "fi_voucher", "EDIT")));
        assertFalse(data(controller.checkPermissionWithoutDim(4L, "fi", "fi_voucher", "DELETE")));
        // With an org the answer is an int, 1 granted and 0 not, and the app is named APP_FI where
        // the calls above pass fi; EDIT holds in org 101 only.
        assertEquals(1, data(controller.checkPermissionWithDim(4L, 101L, "APP_FI", "fi_voucher", "EDIT")));
        assertEquals(0, data(controller.checkPermissionWithDim(4L, 102L, "APP_FI", "fi_voucher", "EDIT")));
        assertEquals(Map.of("VIEW", true, "EDIT", true, "DELETE", false),
            data(controller.getHasPermItems(4L, "fi", "fi_voucher")));
    }

    @Test
    void answersTheAppsOfAUserAndTheUsersOfAnApp() {
        assertTrue(data(as(4).checkUserBizApp(4L, "hr")));
        assertFalse(data(controller.checkUserBizApp(5L, "hr")));
        assertEquals(List.of("APP_FI", "APP_HR"), data(controller.getUserBizApps(4L)));
        assertEquals(Set.of(1L, 4L, 5L), data(controller.getAppUser("APP_FI")));
        // The answer is text, compared in the exact toString form of a map, so its key order and
        // spacing matter.
        assertEquals("{APP_FI=[fi_voucher], APP_HR=[hr_employee]}", data(controller.getUsableEntitiesInfo(4L)));
    }

    @Test
    void answersPermittedOrgs() {
        HasPermOrgResult alice = data(as(4).getUserHasPermOrgs(4L));
        assertFalse(alice.hasAllOrgPerm());
        assertEquals(List.of(100L, 101L), alice.getHasPermOrgs());
        assertTrue(data(controller.getUserHasPermOrgs(1L)).hasAllOrgPerm());
        assertEquals(List.of(101L), data(controller.getAllPermOrgs(4L, "fi", "fi_voucher", "VIEW")).getHasPermOrgs());
    }

    @Test
    void failureInsideACallIsAnsweredAsFail() {
        // A null userId fails inside the call, and the controller answers with a fail result
        // naming userId instead of throwing.
        assertFailed(as(4).getUserHasPermOrgs(null), "userId");
    }

    @Test
    void answersDataRulesOfTheUsersRoles() {
        QFilter view = data(as(5).getDataRule(5L, "fi", "fi_voucher", "VIEW"));
        assertTrue(view.test(row("org", 101)) && view.test(row("org", 102)));
        assertFalse(view.test(row("org", 103)));
        assertTrue(data(controller.getDataRuleForBdProp(4L, "fi", "fi_voucher", "currency")).test(row("currency.number", "USD")));
        StringBuilder tips = new StringBuilder();
        // tips is an out-parameter that the call fills with the rule's hint text.
        QFilter audit = data(controller.getOperationRuleFilter(4L, "fi", "fi_voucher", "audit", tips));
        assertTrue(audit.test(row("status", "B")));
        assertEquals("Only submitted vouchers can be audited.", tips.toString());
        // User 6 has no rule, so data is null while status is still true.
        assertNull(data(controller.getDataRule(6L, "fi", "fi_voucher", "VIEW")));
    }

    @Test
    void answersRolesAndKindsOfUsers() {
        assertEquals(List.of(4L, 5L), data(as(4).getUsersByRoleID("R_ACC")));
        assertEquals(Set.of("R_ACC", "R_AUDIT"), data(controller.getRolesByUser(5L)));
        assertEquals(List.of(9001L, 9002L), data(controller.getBizRolesByUserID(5L)));
        assertTrue(data(controller.isAdminUser(3L)));
        assertFalse(data(controller.isAdminUser(4L)));
        assertTrue(data(controller.isSuperUser(1L)));
        assertFalse(data(controller.isSuperUser(2L)));
    }

    /** User 7 (dave) is assigned roles here alone, so no other test sees the change. */
    @Test
    void assignsRolesThatTheUserThenHas() {
        RoleAssignUserDimReq role = new RoleAssignUserDimReq();
        role.roleId = "R_FIX";
        role.userId = 7L;
        role.orgId = 103L;
        // User 3 holds the assign item; the answer's data carries its own success flag beside the
        // result status.
        assertTrue(data(as(3).roleAssignUserDim(List.of(role), new PermLogReq())).success);
        UserAssignDimRoleReq user = new UserAssignDimRoleReq();
        user.roleId = "R_GUEST";
        user.userId = 7L;
        user.orgId = 101L;
        assertTrue(data(controller.userAssignDimRole(List.of(user), new PermLogReq())).success);
        // Both assignments land in the same role set of user 7, which this read returns.
        assertEquals(Set.of("R_FIX", "R_GUEST"), data(controller.getRolesByUser(7L)));
    }

    @Test
    void roleGateRefusesAUserWithoutTheAssignItem() {
        RoleAssignUserDimReq role = new RoleAssignUserDimReq();
        role.roleId = "R_ACC";
        role.userId = 6L;
        role.orgId = 101L;
        // User 4 lacks the item, and the refusal carries this code in its message.
        assertFailed(as(4).roleAssignUserDim(List.of(role), new PermLogReq()), "80513208000000ac");
        // User 2 is refused too, though it passes the admin gate, so assigning needs its own item.
        assertFailed(as(2).userAssignDimRole(List.of(new UserAssignDimRoleReq()), new PermLogReq()), "80513208000000ac");
        assertEquals(Set.of(), data(controller.getRolesByUser(6L)));
    }

    @Test
    void answersAdminCharges() {
        UserScopeResult users = data(as(3).getAdminChargeUser(3L, false));
        assertFalse(users.allUser);
        assertEquals(List.of(4L, 5L), users.userIds);
        // For user 2 the second argument decides the scope: true gives a list holding users 1, 6
        // and 7, false an empty list.
        assertTrue(data(controller.getAdminChargeUser(2L, true)).userIds.containsAll(List.of(1L, 6L, 7L)));
        assertEquals(List.of(), data(controller.getAdminChargeUser(2L, false)).userIds);
        assertEquals(List.of(101L, 102L), data(controller.getAdminChargeOrg(3L, "01", false)).getHasPermOrgs());
        // As with users, true widens user 2 to all orgs, while user 3 with false gets orgs 101 and
        // 102.
        assertTrue(data(controller.getAdminChargeOrg(2L, "01", true)).hasAllOrgPerm());
        assertEquals(List.of("APP_FI"), data(controller.getAdminChargeApps(3L)));
        assertEquals(4, data(controller.getAdminChargeApps(2L)).size());
    }

    @Test
    void answersFieldRulesByOrgAndByRecord() {
        FieldControlRule sum = data(as(5).getFieldRulesSum(5L, "fi", "fi_voucher"));
        assertEquals(Set.of("remark"), sum.canNotReadFields);
        // Summed over user 5's orgs: remark may be neither read nor written, amount read but not
        // written.
        assertEquals(Set.of("amount", "remark"), sum.canNotWriteFields);
        FieldControlRules rules = data(controller.getFieldControlRules(4L, "fi", "fi_voucher"));
        assertEquals(Set.of(100L, 101L), rules.orgRules.keySet());
        assertEquals(Set.of("amount"), rules.orgRules.get(101L).canNotWriteFields);
        assertEquals(Set.of(), rules.orgRules.get(100L).canNotWriteFields);
        FieldControlRules2RuleReq req = new FieldControlRules2RuleReq();
        req.fieldControlRules = rules;
        req.pkIdOrgIds = Map.of("9", 101L, "10", 100L);
        // Each record pk id gets the rule of its org, pk 9 from org 101 and pk 10 from org 100;
        // the answer's data wraps the map in a data field of its own.
        Map<String, FieldControlRule> byPkId = data(controller.fieldControlRules2RuleMap(req)).data;
        // assertSame shows the org's rule object is handed on, not copied.
        assertSame(rules.orgRules.get(101L), byPkId.get("9"));
        assertSame(rules.orgRules.get(100L), byPkId.get("10"));
    }

    @Test
    void searchesTheCallersOrgs() {
        OrgSearchResp all = data(as(1).searchOrgs(null, List.of("rd"), List.of("sales"), 2, 2));
        // As user 1, the lists rd and sales match three orgs, so page 2 of size 2 holds only the
        // third, 103.
        assertEquals(3L, all.getTotalRows());
        assertEquals(List.of(103L), all.getOrgs().stream().map(OrgInfo::getOrgId).collect(Collectors.toList()));
        OrgSearchResp alice = data(as(4).searchOrgs(List.of(100L, 101L, 102L), null, List.of("SALES"), 1, 10));
        // As user 4, 102 drops out because it lies outside user 4's orgs 100 and 101, leaving 101
        // as the only match.
        assertEquals(List.of(101L), alice.getOrgs().stream().map(OrgInfo::getOrgId).collect(Collectors.toList()));
    }
}
