package kd.bos.permission.api;

import java.util.List;

/** Stand-in for the platform's HasPermOrgResult: all orgs, or the ids of the permitted orgs. */
public class HasPermOrgResult {
    private final boolean hasAllOrgPerm;
    private final List<Long> hasPermOrgs;

    public HasPermOrgResult(boolean hasAllOrgPerm, List<Long> hasPermOrgs) {
        this.hasAllOrgPerm = hasAllOrgPerm;
        this.hasPermOrgs = hasPermOrgs;
    }

    public boolean hasAllOrgPerm() {
        return hasAllOrgPerm;
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
