package kd.bos.permission.model.perm.req.form;

import java.util.List;

/** Stand-in for the platform's GetAppIdByFormNumReq: the form numbers asked about. */
public class GetAppIdByFormNumReq {
    public List<String> formNums;
}
