package kd.bos.permission.api;

import java.util.List;

/** Stand-in for the platform's UserScopeResult: all users, or the ids of the users in scope. */
public class UserScopeResult {
    public final boolean allUser;
    public final List<Long> userIds;

    public UserScopeResult(boolean allUser, List<Long> userIds) {
        this.allUser = allUser;
        this.userIds = userIds;
    }
}
