/*
 * Calls OrgSearchHelper.searchOrgs directly and checks the returned org ids in order, the all-org
 * flag, the row totals and the page size. Requests come from req, which sets only the user, and
 * answers are reduced by ids to the org ids in answer order, so each assertion also fixes the
 * ordering. The users differ in rights: 1 has all orgs, 4 only some, 6 none.
 */
package kd.bos.permission.web.api.ai.openapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.permission.web.api.ai.dto.OrgInfo;
import kd.bos.permission.web.api.ai.dto.OrgSearchReq;
import kd.bos.permission.web.api.ai.dto.OrgSearchResp;

/** The rules of the org search, on the stand-in's bundled orgs 100 (HQ), 101, 102 (Sales), 103 (Research Lab). */
class OrgSearchHelperTest {

    private static OrgSearchReq req(long userId) {
        OrgSearchReq req = new OrgSearchReq();
        req.setUserId(userId);
        return req;
    }

    private static List<Long> ids(OrgSearchResp resp) {
        return resp.getOrgs().stream().map(OrgInfo::getOrgId).collect(Collectors.toList());
    }

    @Test
    void matchesKeywordNumbersAndNamesFuzzilyCaseBlindAnyEnough() {
        OrgSearchReq byName = req(1);
        // Upper-case LAB still finds 103, so matching ignores case and takes part of a name.
        byName.setKeyword("LAB");
        assertEquals(List.of(103L), ids(OrgSearchHelper.searchOrgs(byName)));
        OrgSearchReq byNumber = req(1);
        // sales-w is no part of the name Sales, so 102 must match on its number.
        byNumber.setKeyword("sales-w");
        assertEquals(List.of(102L), ids(OrgSearchHelper.searchOrgs(byNumber)));
        OrgSearchReq either = req(1);
        either.setNumbers(List.of("hq"));
        either.setNames(List.of("RESEARCH"));
        // A number match on hq and a name match on RESEARCH each suffice, giving both 100 and 103.
        assertEquals(List.of(100L, 103L), ids(OrgSearchHelper.searchOrgs(either)));
    }

    @Test
    void narrowsTheUsersOrgsToIds() {
        OrgSearchReq alice = req(4);
        alice.setIds(List.of(101L, 102L, 103L));
        assertEquals(List.of(101L), ids(OrgSearchHelper.searchOrgs(alice)));
        OrgSearchReq root = req(1);
        // User 1 holds all orgs, yet the ids still cut the answer down to 103.
        root.setIds(List.of(103L));
        OrgSearchResp resp = OrgSearchHelper.searchOrgs(root);
        assertTrue(resp.isHasAllOrgPerm());
        assertEquals(List.of(103L), ids(resp));
    }

    @Test
    void pagesWhileCountingEveryMatch() {
        OrgSearchReq pastTheEnd = req(1);
        pastTheEnd.setPageNo(3);
        pastTheEnd.setPageSize(2);
        OrgSearchResp empty = OrgSearchHelper.searchOrgs(pastTheEnd);
        assertEquals(List.of(), ids(empty));
        assertEquals(4L, empty.getTotalRows());
        // Page 3 of size 2 starts past the four matches, so no orgs come back, yet both totals
        // still count all 4.
        assertEquals(4, empty.getTotal());
        OrgSearchReq capped = req(1);
        capped.setMaxResults(3);
        OrgSearchResp first = OrgSearchHelper.searchOrgs(capped);
        assertEquals(List.of(100L, 101L, 102L), ids(first));
        assertEquals(3, first.getPageSize());
    }

    @Test
    void answersAUserWithoutOrgsWithNothing() {
        OrgSearchResp resp = OrgSearchHelper.searchOrgs(req(6));
        assertFalse(resp.isHasAllOrgPerm());
        assertEquals(List.of(), resp.getOrgs());
        assertEquals(0L, resp.getTotalRows());
        assertEquals(0, resp.getTotal());
    }
}
