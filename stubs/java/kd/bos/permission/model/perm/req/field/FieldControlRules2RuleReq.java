package kd.bos.permission.model.perm.req.field;

import java.util.Map;

import kd.bos.permission.api.FieldControlRules;

/** Stand-in for the platform's FieldControlRules2RuleReq: the rules by org, and each record's org by its pk id. */
public class FieldControlRules2RuleReq {
    public FieldControlRules fieldControlRules;
    public Map<String, Long> pkIdOrgIds;
}
