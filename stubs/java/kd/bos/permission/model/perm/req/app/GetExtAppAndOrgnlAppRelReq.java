package kd.bos.permission.model.perm.req.app;

import java.util.List;

/** Stand-in for the platform's GetExtAppAndOrgnlAppRelReq: the app ids asked about, none for all. */
public class GetExtAppAndOrgnlAppRelReq {
    public List<String> appIds;
}
