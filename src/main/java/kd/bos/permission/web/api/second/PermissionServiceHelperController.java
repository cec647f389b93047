/*
 * Exposes permission lookups and role-assignment operations as POST endpoints under
 * /permissionServiceHelper, and forwards each request to a backing service. Most endpoints obtain
 * the PermissionServiceHelper bean from PermServiceFactory and delegate to it. getPermControlType
 * calls PermCommonUtil instead, and searchOrgs calls OrgSearchHelper. Every endpoint uses the same
 * try/catch: a result goes back through CustomApiResult.success, and any exception is logged at
 * warn level under the endpoint's name and returned as CustomApiResult.fail with code "-1" and the
 * exception message. Three endpoints first require the request user to be a super user or to pass
 * isAdminUser with "10". The two assignment endpoints first run CommonService.checkPermWithRetMsg.
 * The other endpoints run no check in this class and pass the caller's arguments straight to the
 * service.
 */
package kd.bos.permission.web.api.second;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.PermissionControlType;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.custom.annotation.ApiResponseBody;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.FieldControlRule;
import kd.bos.permission.api.FieldControlRules;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.permission.api.UserScopeResult;
import kd.bos.permission.cache.util.PermCommonUtil;
import kd.bos.permission.factory.PermServiceFactory;
import kd.bos.permission.model.PermRes;
import kd.bos.permission.model.PermResult;
import kd.bos.permission.model.perm.req.PermLogReq;
import kd.bos.permission.model.perm.req.RoleAssignUserDimReq;
import kd.bos.permission.model.perm.req.UserAssignDimRoleReq;
import kd.bos.permission.model.perm.req.app.GetExtAppAndOrgnlAppRelReq;
import kd.bos.permission.model.perm.req.field.FieldControlRules2RuleReq;
import kd.bos.permission.model.perm.req.form.GetAppIdByFormNumReq;
import kd.bos.permission.service.CommonService;
import kd.bos.permission.web.api.ai.dto.OrgSearchReq;
import kd.bos.permission.web.api.ai.dto.OrgSearchResp;
import kd.bos.permission.web.api.ai.openapi.OrgSearchHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * PermissionServiceHelper类的外部接口。
 */
@ApiController(value = "bos/perm", desc = "权限服务接口类::PermissionServiceHelperController_1::bos-permission-webapi")
@ApiMapping("/permissionServiceHelper")
public class PermissionServiceHelperController implements Serializable {
    /**
     * Fixed because the class implements Serializable. If this value changes, deserializing an
     * instance written under the old value fails with InvalidClassException.
     */
    private static final long serialVersionUID = 8180458326383033554L;

    /**
     * Shared by every endpoint and used only in the catch blocks. The single placeholder receives
     * the endpoint's name, and the exception is passed as the last argument so its details reach
     * the log with the failure.
     */
    private static final Log log = LogFactory.getLog(PermissionServiceHelperController.class);

    /**
     * 获取PermissionServiceHelper的bean
     */
    private static PermissionServiceHelper getPermissionServiceHelper() {
        // Resolves the service by its registered key on every call and keeps no reference in this
        // class. The guarded endpoints call it up to three times per request, so whether they talk
        // to one instance depends on what the factory returns. If the registered object is not a
        // PermissionServiceHelper, the cast throws ClassCastException, and the calling endpoint's
        // catch turns that into a "-1" failure.
        return (PermissionServiceHelper) PermServiceFactory.getService("PermissionServiceHelper");
    }

    /**
     * 获取Map<应用id,原生应用id>
     * 
     * @param req
     * @return result
     */
    @ApiPostMapping(value = "/getExtAppAndOrgnlAppRel", desc = "获取Map<应用id,原生应用id>::PermissionServiceHelperController_2::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取Map<应用id,原生应用id>】 响应结果::PermissionServiceHelperController_3::bos-permission-webapi") Map<String, String>> getExtAppAndOrgnlAppRel(@ApiParam("【获取Map<应用id,原生应用id>】请求参数::PermissionServiceHelperController_4::bos-permission-webapi") GetExtAppAndOrgnlAppRelReq req) {
        // The access gate sits inside the try, so a refused caller and a failing service both come
        // back through the same catch as a "-1" failure. Only the message tells the two apart.
        try {
            // The user is taken from the request context, not from req, so the gate applies to
            // whoever invoked the API, whatever the request body contains.
            long currUserId = RequestContext.get().getCurrUserId();
            // Both checks are evaluated before the decision, so the service is consulted twice
            // even when the first check already grants access.
            boolean isSuperUser = getPermissionServiceHelper().isSuperUser(currUserId);
            boolean isSuperAdmin = getPermissionServiceHelper().isAdminUser(currUserId, "10");
            // The two checks are combined with OR, so passing either one is enough. For example,
            // isSuperUser false with isAdminUser true proceeds, and only false for both reaches
            // the throw.
            if (!isSuperUser && !isSuperAdmin) {
                // Throwing instead of returning routes the refusal through the catch below. The
                // caller gets the localized text from ResManager as the failure message, and the
                // refusal is logged at warn like any other error.
                throw new RuntimeException(
                    ResManager.loadKDString("无权限访问该接口。", "PermissionServiceHelperController_116", "bos-permission-webapi"));
            }
            // Reached only after the gate passes. req is handed over unchanged, so any validation
            // of it, including null, happens in the service.
            Map<String, String> extAppAndOrgnlAppRel = getPermissionServiceHelper().getExtAppAndOrgnlAppRel(req);
            return CustomApiResult.success(extAppAndOrgnlAppRel);
        } catch (Exception e) {
            // Logged at warn rather than error, so refusals and service failures alike show at the
            // same level in the log.
            log.warn("{}, Failed.", "PermissionServiceHelperController.getExtAppAndOrgnlAppRel", e);
            // The failure code is the same "-1" for every cause, so clients must read the message
            // to tell a refusal from a service error.
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 根据表单获取应用id, Map<表单标识, 应用id>
     * 
     * @param req
     * @return result
     */
    @ApiPostMapping(value = "/getAppIdByFormNum", desc = "根据表单获取应用id, Map<表单标识, 应用id>::PermissionServiceHelperController_5::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【根据表单获取应用id, Map<表单标识, 应用id>】 响应结果::PermissionServiceHelperController_6::bos-permission-webapi") Map<String, String>>
        getAppIdByFormNum(@ApiParam("【根据表单获取应用id, Map<表单标识, 应用id>】请求参数::PermissionServiceHelperController_7::bos-permission-webapi") GetAppIdByFormNumReq req) {
        // Uses the same super-user-or-admin gate as getExtAppAndOrgnlAppRel. It must run before
        // the lookup so that a refused caller never reaches getAppIdByFormNum.
        try {
            long currUserId = RequestContext.get().getCurrUserId();
            boolean isSuperUser = getPermissionServiceHelper().isSuperUser(currUserId);
            boolean isSuperAdmin = getPermissionServiceHelper().isAdminUser(currUserId, "10");
            // Same OR rule: a caller needs only one of the two roles to continue.
            if (!isSuperUser && !isSuperAdmin) {
                throw new RuntimeException(
                    ResManager.loadKDString("无权限访问该接口。", "PermissionServiceHelperController_116", "bos-permission-webapi"));
            }
            // Each key of the returned map is a form number taken from req, and each value is the
            // app id the service resolved for it. The map is returned unchanged.
            Map<String, String> appIdByFormNum = getPermissionServiceHelper().getAppIdByFormNum(req);
            return CustomApiResult.success(appIdByFormNum);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAppIdByFormNum", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取所有的Map<表单标识, PermissionControlType>
     * 
     * @return result
     */
    @ApiPostMapping(value = "/getPermControlType", desc = "获取所有的Map<表单标识, PermissionControlType>::PermissionServiceHelperController_8::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("【获取所有的Map<表单标识, PermissionControlType>】 响应结果::PermissionServiceHelperController_9::bos-permission-webapi") Map<String, PermissionControlType>> getPermControlType() {
        // The third endpoint with the super-user-or-admin gate. It takes no input, so the gate is
        // its only precondition.
        try {
            long currUserId = RequestContext.get().getCurrUserId();
            boolean isSuperUser = getPermissionServiceHelper().isSuperUser(currUserId);
            boolean isSuperAdmin = getPermissionServiceHelper().isAdminUser(currUserId, "10");
            if (!isSuperUser && !isSuperAdmin) {
                throw new RuntimeException(
                    ResManager.loadKDString("无权限访问该接口。", "PermissionServiceHelperController_116", "bos-permission-webapi"));
            }
            // Reads from PermCommonUtil directly instead of the service bean, and returns the
            // whole form-to-control-type map without any filtering for the caller.
            Map<String, PermissionControlType> permControlType = PermCommonUtil.getPermControlTypeOptimize();
            return CustomApiResult.success(permControlType);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getPermControlType", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户在指定功能权限下是否有权（不考虑任何隔离维度）
     * 
     * @param userId
     * @param appId
     * @param entityNum
     * @param permItemId
     * @return hasPerm
     */
    @ApiPostMapping(value = "/checkPermissionWithoutDim", desc = "判断用户在指定功能权限下是否有权（不考虑任何隔离维度）::PermissionServiceHelperController_10::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("是否有权（不考虑任何隔离维度）::PermissionServiceHelperController_11::bos-permission-webapi") Boolean> checkPermissionWithoutDim(@ApiParam("用户ID::PermissionServiceHelperController_12::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_13::bos-permission-webapi") String appId, @ApiParam("实体的编码::PermissionServiceHelperController_14::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_15::bos-permission-webapi") String permItemId) {
        // There is no organisation argument, so this uses the checkPermission overload that takes
        // only user, app, entity and permission item. Its primitive boolean result is boxed into
        // the Boolean payload.
        try {
            // No caller check runs here, so any userId supplied in the request is evaluated as
            // given.
            boolean checkPermission =
                getPermissionServiceHelper().checkPermission(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(checkPermission);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkPermissionWithoutDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户在指定功能权限下是否有权（考虑指定的组织维度）
     * 
     * @param userId
     * @param orgId
     * @param appId
     * @param entityNum
     * @param permItemId
     * @return hasPerm
     */
    @ApiPostMapping(value = "/checkPermissionWithDim", desc = "判断用户在指定功能权限下是否有权（考虑指定的组织维度）::PermissionServiceHelperController_16::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("是否有权（考虑指定的组织维度）::PermissionServiceHelperController_17::bos-permission-webapi") Integer> checkPermissionWithDim(@ApiParam("用户ID::PermissionServiceHelperController_18::bos-permission-webapi") Long userId, @ApiParam("组织ID::PermissionServiceHelperController_19::bos-permission-webapi") Long orgId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_20::bos-permission-webapi") String appId, @ApiParam("实体的编码::PermissionServiceHelperController_21::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_22::bos-permission-webapi") String permItemId) {
        // Differs from checkPermissionWithoutDim in two ways: orgId is passed through, and the
        // service returns an int rather than a boolean.
        try {
            // The int is returned as an Integer without interpretation here, so clients must know
            // what values the service uses for granted and denied.
            int checkPermission =
                getPermissionServiceHelper().checkPermission(userId, orgId, appId, entityNum, permItemId);
            return CustomApiResult.success(checkPermission);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkPermissionWithDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用和实体下所有权限项的授权情况（不考虑隔离维度）
     * 
     * @param userId
     * @param appId
     * @param formNum 实体表单的编码
     * @return AllPermItems
     */
    @ApiPostMapping(value = "/getHasPermItems", desc = "获取用户在指定应用和实体下所有权限项的授权情况（不考虑隔离维度）::PermissionServiceHelperController_23::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("所有权限项的授权情况（不考虑隔离维度）::PermissionServiceHelperController_24::bos-permission-webapi") Map<String, Boolean>> getHasPermItems(@ApiParam("用户ID::PermissionServiceHelperController_25::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_26::bos-permission-webapi") String appId, @ApiParam("实体表单的编码，也可以是布局表单的编码::PermissionServiceHelperController_27::bos-permission-webapi") String formNum) {
        // Delegates in one call. The returned map pairs each permission item of the form with a
        // granted flag.
        try {
            // formNum goes to the service unchanged, whether it names an entity form or a layout
            // form.
            Map<String, Boolean> hasPermItems = getPermissionServiceHelper().getHasPermItems(userId, appId, formNum);
            return CustomApiResult.success(hasPermItems);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getHasPermItems", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否有指定应用的权限
     * 
     * @param appID
     *            应用ID
     * @param userID
     *            用户ID
     */
    @ApiPostMapping(value = "/checkUserBizApp", desc = "判断用户是否有指定应用的权限::PermissionServiceHelperController_28::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否有指定应用的权限::PermissionServiceHelperController_29::bos-permission-webapi") Boolean> checkUserBizApp(@ApiParam("用户ID::PermissionServiceHelperController_30::bos-permission-webapi") Long userID,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_31::bos-permission-webapi") String appID) {
        // The service returns a Boolean object, and it is wrapped as is, so a null from the
        // service would reach the client as a null payload rather than false.
        try {
            // The parameters are named userID and appID here but are passed in user-then-app
            // order, matching the service signature used.
            Boolean checkUserBizApp = getPermissionServiceHelper().checkUserBizApp(userID, appID);
            return CustomApiResult.success(checkUserBizApp);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.checkUserBizApp", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户有权的应用ID范围
     * 
     * @param userId
     * @return
     */
    @ApiPostMapping(value = "/getUserBizApps", desc = "获取用户有权的应用ID范围::PermissionServiceHelperController_32::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户有权的应用ID范围::PermissionServiceHelperController_33::bos-permission-webapi") List<String>> getUserBizApps(@ApiParam("用户ID::PermissionServiceHelperController_34::bos-permission-webapi") Long userId) {
        // Returns the list of app ids from the service without sorting or de-duplicating it in
        // this class.
        try {
            List<String> userBizApps = getPermissionServiceHelper().getUserBizApps(userId);
            return CustomApiResult.success(userBizApps);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUserBizApps", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取拥有指定应用功能权限的用户范围
     * 
     * @param appId
     * @return userIds
     */
    @ApiPostMapping(value = "/getAppUser", desc = "获取拥有指定应用功能权限的用户范围::PermissionServiceHelperController_35::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("拥有指定应用功能权限的用户范围::PermissionServiceHelperController_36::bos-permission-webapi") Set<Long>> getAppUser(@ApiParam("应用ID::PermissionServiceHelperController_37::bos-permission-webapi") String appId) {
        // Keyed only by app, so the returned Set of user ids covers every user the service reports
        // for that app. A Set cannot hold duplicates.
        try {
            Set<Long> appUser = getPermissionServiceHelper().getAppUser(appId);
            return CustomApiResult.success(appUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAppUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户所有有权的【业务对象】信息
     * 
     * @param userId
     * @return permProperties
     */
    @ApiPostMapping(value = "/getUsableEntitiesInfo", desc = "获取用户所有有权的业务对象信息::PermissionServiceHelperController_38::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户所有有权的业务对象信息::PermissionServiceHelperController_39::bos-permission-webapi") String> getUsableEntitiesInfo(@ApiParam("应用ID::PermissionServiceHelperController_40::bos-permission-webapi") Long userId) {
        // The payload is a plain String built by the service. Its format is not parsed or
        // validated here.
        try {
            String usableEntitiesInfo = getPermissionServiceHelper().getUsableEntitiesInfo(userId);
            return CustomApiResult.success(usableEntitiesInfo);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUsableEntitiesInfo", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获得用户所有授权的指定隔离维度范围（与具体实体无关）
     * 
     * @param userId
     * @return userHasPermOrgs
     */
    @ApiPostMapping(value = "/getUserHasPermOrgs", desc = "获得用户所有授权的指定隔离维度范围（与具体实体无关）::PermissionServiceHelperController_41::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户所有授权的指定隔离维度范围（与具体实体无关）::PermissionServiceHelperController_42::bos-permission-webapi") HasPermOrgResult> getUserHasPermOrgs(@ApiParam("用户ID::PermissionServiceHelperController_43::bos-permission-webapi") Long userId) {
        // userId.longValue() unboxes explicitly. A missing userId therefore throws
        // NullPointerException before the service is called, and the catch turns that into a "-1"
        // failure.
        try {
            HasPermOrgResult userHasPermOrgs = getPermissionServiceHelper().getUserHasPermOrgs(userId.longValue());
            return CustomApiResult.success(userHasPermOrgs);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUserHasPermOrgs", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定组织职能和指定功能权限下有权的组织范围
     * 
     * @param userId
     * @param appId
     * @param entityNum
     * @param permItemId
     * @return organizations
     */
    @ApiPostMapping(value = "/getAllPermOrgs", desc = "获取用户在指定组织职能和指定功能权限下有权的组织范围::PermissionServiceHelperController_44::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定组织职能和指定功能权限下有权的组织范围::PermissionServiceHelperController_45::bos-permission-webapi") HasPermOrgResult> getAllPermOrgs(@ApiParam("用户ID::PermissionServiceHelperController_46::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_47::bos-permission-webapi") String appId, @ApiParam("实体编码::PermissionServiceHelperController_48::bos-permission-webapi") String entityNum,
        @ApiParam("权限项ID::PermissionServiceHelperController_49::bos-permission-webapi") String permItemId) {
        // The same four-part key as checkPermissionWithoutDim, but this returns the organisations
        // where the permission holds instead of a yes/no answer.
        try {
            HasPermOrgResult allPermOrgs = getPermissionServiceHelper().getAllPermOrgs(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(allPermOrgs);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAllPermOrgs", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定功能权限下的数据规则
     * 
     * @param userId
     * @param appId
     * @param entityNum
     * @param permItemId
     * @return filters
     */
    @ApiPostMapping(value = "/getDataRule", desc = "获取用户在指定功能权限下的数据规则::PermissionServiceHelperController_50::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定功能权限下的数据规则::PermissionServiceHelperController_51::bos-permission-webapi") QFilter> getDataRule(@ApiParam("用户ID::PermissionServiceHelperController_52::bos-permission-webapi") Long userId, @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_53::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_54::bos-permission-webapi") String entityNum, @ApiParam("权限项ID::PermissionServiceHelperController_55::bos-permission-webapi") String permItemId) {
        // The returned QFilter is handed to CustomApiResult as is. Turning it into the response
        // body is left to the API framework.
        try {
            QFilter dataRule = getPermissionServiceHelper().getDataRule(userId, appId, entityNum, permItemId);
            return CustomApiResult.success(dataRule);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getDataRule", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定表单的指定引用属性上的过滤条件
     * 
     * @param userId
     * @param appId
     * @param entityNum
     *            实体编码
     * @param propKey
     *            属性的标识
     * @return filters
     */
    @ApiPostMapping(value = "/getDataRuleForBdProp", desc = "获取用户在指定表单的指定引用属性上的过滤条件::PermissionServiceHelperController_56::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定表单的指定引用属性上的过滤条件::PermissionServiceHelperController_57::bos-permission-webapi") QFilter> getDataRuleForBdProp(@ApiParam("用户ID::PermissionServiceHelperController_58::bos-permission-webapi") Long userId, @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_59::bos-permission-webapi") String appId,
        @ApiParam("实体编码::PermissionServiceHelperController_60::bos-permission-webapi") String entityNum, @ApiParam("属性的标识::PermissionServiceHelperController_61::bos-permission-webapi") String propKey) {
        // propKey names a referenced property on the entity. The filter returned narrows the
        // values that property may point to for this user, per the service.
        try {
            QFilter dataRule = getPermissionServiceHelper().getDataRuleForBdProp(userId, appId, entityNum, propKey);
            return CustomApiResult.success(dataRule);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getDataRuleForBdProp", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用，实体，操作下的特殊数据权限的规则条件
     * 
     * @param userId
     * @param appId
     * @param entityNum
     * @param operationKey
     *            操作编码（注意是“操作标识”而不是“操作类型”，例如一个表单可能有多个donothing操作，但是每个donothing可以有不同的编码）
     * @param sbNotMatchTips
     *            如果不符合规则时，需要给调用者返回的提示语信息
     * @return filter，提示语放在 message 中
     */
    @ApiPostMapping(value = "/getOperationRuleFilter", desc = "获取用户在指定应用，实体，操作下的特殊数据权限的规则条件::PermissionServiceHelperController_62::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("获取用户在指定应用，实体，操作下的特殊数据权限的规则条件::PermissionServiceHelperController_63::bos-permission-webapi") QFilter> getOperationRuleFilter(@ApiParam("用户id::PermissionServiceHelperController_64::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_65::bos-permission-webapi") String appId, @ApiParam("实体编码::PermissionServiceHelperController_66::bos-permission-webapi") String entityNum,
        @ApiParam("操作编码（注意是“操作标识”而不是“操作类型”，例如一个表单可能有多个donothing操作，但是每个donothing可以有不同的编码）::PermissionServiceHelperController_67::bos-permission-webapi") String operationKey,
        @ApiParam("如果不符合规则时，需要给调用者返回的提示语信息::PermissionServiceHelperController_68::bos-permission-webapi") StringBuilder sbNotMatchTips) {
        // sbNotMatchTips is the request-supplied buffer, passed by reference. Anything the service
        // appends to it stays visible after the call returns.
        try {
            // Must run before the tips are read below, because the service is what fills the
            // buffer when the rule is not met.
            QFilter operationRuleFilter =
                getPermissionServiceHelper().getOperationRuleFilter(userId, appId, entityNum, operationKey, sbNotMatchTips);
            // Built as a variable rather than returned directly, because the message may need to
            // be overwritten afterwards.
            CustomApiResult<QFilter> result = CustomApiResult.success(operationRuleFilter);
            // The null check covers a request that sent no buffer. An empty buffer also keeps the
            // default success message, so only real tips reach the client. For example, a buffer
            // holding "x" sets the message to "x".
            if (sbNotMatchTips != null && sbNotMatchTips.length() > 0) {
                // The tips travel in the message while the filter stays the payload, so the client
                // receives both in one successful response.
                result.setMessage(sbNotMatchTips.toString());
            }
            return result;
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getOperationRuleFilter", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取拥有指定通用角色的所有用户(按内码)
     * 
     * @param roleId
     * @return users
     */
    @ApiPostMapping(value = "/getUsersByRoleID", desc = "获取拥有指定通用角色的所有用户(按内码::PermissionServiceHelperController_69::bos-permission-webapi)")
    public CustomApiResult<@ApiResponseBody("用户id集合::PermissionServiceHelperController_70::bos-permission-webapi") List<Long>> getUsersByRoleID(@ApiParam("通用角色内码::PermissionServiceHelperController_71::bos-permission-webapi") String roleId) {
        // roleId is passed as a String. The service returns user ids as Longs, in the order it
        // produced them.
        try {
            List<Long> usersByRoleID = getPermissionServiceHelper().getUsersByRoleID(roleId);
            return CustomApiResult.success(usersByRoleID);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getUsersByRoleID", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户拥有的所有通用角色
     * 
     * @param userId
     * @return roles
     */
    @ApiPostMapping(value = "/getRolesByUser", desc = "获取用户拥有的所有通用角色::PermissionServiceHelperController_72::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("通用角色id集合::PermissionServiceHelperController_73::bos-permission-webapi") Set<String>> getRolesByUser(@ApiParam("用户ID::PermissionServiceHelperController_74::bos-permission-webapi") Long userId) {
        // Returns the role ids as a Set of Strings, so a role appears at most once even if it is
        // assigned through several routes.
        try {
            Set<String> rolesByUser = getPermissionServiceHelper().getRolesByUser(userId);
            return CustomApiResult.success(rolesByUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getRolesByUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户拥有的业务角色
     * 
     * @param userID
     * @return list
     */
    @ApiPostMapping(value = "/getBizRolesByUserID", desc = "获取用户拥有的业务角色::PermissionServiceHelperController_75::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("业务角色id集合::PermissionServiceHelperController_76::bos-permission-webapi") List<Long>> getBizRolesByUserID(@ApiParam("用户ID::PermissionServiceHelperController_77::bos-permission-webapi") Long userID) {
        // Unlike getRolesByUser, this returns a List of Long ids for business roles rather than a
        // Set of String ids.
        try {
            List<Long> bizRolesByUserID = getPermissionServiceHelper().getBizRolesByUserID(userID);
            return CustomApiResult.success(bizRolesByUserID);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getBizRolesByUserID", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否管理员
     * 
     * @param userId
     * @return adminUser
     */
    @ApiPostMapping(value = "/isAdminUser", desc = "判断用户是否管理员::PermissionServiceHelperController_78::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否管理员::PermissionServiceHelperController_79::bos-permission-webapi") Boolean> isAdminUser(@ApiParam("用户id::PermissionServiceHelperController_80::bos-permission-webapi") Long userId) {
        // Uses the single-argument isAdminUser overload, unlike the two-argument form the gated
        // endpoints use.
        try {
            // The explicit longValue() makes a null userId throw here, and the catch returns a
            // "-1" failure.
            boolean adminUser = getPermissionServiceHelper().isAdminUser(userId.longValue());
            return CustomApiResult.success(adminUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.isAdminUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 判断用户是否全功能用户
     * 
     * @param userId
     * @return isSuperUser
     */
    @ApiPostMapping(value = "/isSuperUser", desc = "判断用户是否全功能用户::PermissionServiceHelperController_81::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户是否全功能用户::PermissionServiceHelperController_82::bos-permission-webapi") Boolean> isSuperUser(@ApiParam("用户id::PermissionServiceHelperController_83::bos-permission-webapi") Long userId) {
        // The same isSuperUser check the gates apply to the request user, here applied to any user
        // id supplied in the request.
        try {
            boolean superUser = getPermissionServiceHelper().isSuperUser(userId);
            return CustomApiResult.success(superUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.isSuperUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 通用角色分配用户-隔离维度
     * 
     * @param reqList
     * @param permLogReq
     * @return
     */
    @ApiPostMapping(value = "/roleAssignUserDim", desc = "通用角色分配用户-隔离维度::PermissionServiceHelperController_84::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("通用角色分配用户-隔离维度::PermissionServiceHelperController_85::bos-permission-webapi") PermResult> roleAssignUserDim(@ApiParam("通用角色分配用户-隔离维度请求参数::PermissionServiceHelperController_86::bos-permission-webapi") List<RoleAssignUserDimReq> reqList,
        @ApiParam("权限日志请求参数::PermissionServiceHelperController_87::bos-permission-webapi") PermLogReq permLogReq) {
        // The permission check must come first. If checkPermWithRetMsg throws, the catch returns a
        // failure and the assignment below never runs.
        try {
            // The caller is again the request-context user, so the check concerns the person
            // making the call, not the users named in reqList.
            long currUserId = RequestContext.get().getCurrUserId();
            // Checks the current user against fixed arguments: an app key, the perm_role entity
            // and a permission item id, with null as the last argument. The same literals guard
            // userAssignDimRole.
            CommonService.checkPermWithRetMsg(currUserId, "0XWTKVOQW+ML", "perm_role", "80513208000000ac", null);
            // reqList and permLogReq are forwarded together, so the log request travels with the
            // assignments it describes.
            PermResult permResult = getPermissionServiceHelper().roleAssignUserDim(reqList, permLogReq);
            // The PermResult is wrapped in success without being inspected. A success response
            // here means only that no exception was thrown; any outcome reported inside PermResult
            // must be read by the client.
            return CustomApiResult.success(permResult);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.roleAssignUserDim", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 用户分配隔离维度-通用角色
     * 
     * @param reqList
     * @param permLogReq
     * @return
     */
    @ApiPostMapping(value = "/userAssignDimRole", desc = "用户分配隔离维度-通用角色::PermissionServiceHelperController_88::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户分配隔离维度-通用角色::PermissionServiceHelperController_89::bos-permission-webapi") PermResult> userAssignDimRole(@ApiParam("用户分配隔离维度-通用角色请求参数::PermissionServiceHelperController_90::bos-permission-webapi") List<UserAssignDimRoleReq> reqList,
        @ApiParam("权限日志请求参数::PermissionServiceHelperController_91::bos-permission-webapi") PermLogReq permLogReq) {
        // Same guard as roleAssignUserDim, with the same literals. The assignment starts from
        // users instead of roles.
        try {
            long currUserId = RequestContext.get().getCurrUserId();
            // Any exception from the check lands in the catch, so no assignment is attempted for a
            // caller who fails it.
            CommonService.checkPermWithRetMsg(currUserId, "0XWTKVOQW+ML", "perm_role", "80513208000000ac", null);
            // The PermResult is forwarded as the payload without inspection, so clients must read
            // it to learn what was assigned.
            PermResult permResult = getPermissionServiceHelper().userAssignDimRole(reqList, permLogReq);
            return CustomApiResult.success(permResult);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.userAssignDimRole", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取管理员管辖的用户范围
     * 
     * @param adminUserId
     *            管理员用户id
     * @param mustQueryAll
     *            是否必须查询出所有
     * @return 用户范围
     */
    @ApiPostMapping(value = "/getAdminChargeUser", desc = "获取管理员管辖的用户范围::PermissionServiceHelperController_92::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的用户范围::PermissionServiceHelperController_93::bos-permission-webapi") UserScopeResult> getAdminChargeUser(@ApiParam("用户ID::PermissionServiceHelperController_94::bos-permission-webapi") Long adminUserId,
        @ApiParam("必须查出所有::PermissionServiceHelperController_95::bos-permission-webapi") boolean mustQueryAll) {
        // mustQueryAll is a primitive boolean, passed straight through. How it limits the query is
        // decided by the service.
        try {
            // adminUserId comes from the request, so this can report the scope of any
            // administrator, not just the caller.
            UserScopeResult adminChargeUser = getPermissionServiceHelper().getAdminChargeUser(adminUserId, mustQueryAll);
            return CustomApiResult.success(adminChargeUser);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeUser", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取管理员管辖的行政组织或业务单元的范围
     * 
     * @param adminUserId
     *            管理员用户id
     * @param orgViewType
     *            组织职能编码，只能填OrgViewType.OrgUnit（业务单元）或
     *            OrgViewType.Admin(行政组织)二者其一。
     * @param mustQueryAll
     *            是否必须查询出所有
     * @return hasPermOrgResult 所管辖的组织的id范围
     */
    @ApiPostMapping(value = "/getAdminChargeOrg", desc = "获取管理员管辖的行政组织或业务单元的范围::PermissionServiceHelperController_96::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的行政组织或业务单元的范围::PermissionServiceHelperController_97::bos-permission-webapi") HasPermOrgResult> getAdminChargeOrg(@ApiParam("用户ID::PermissionServiceHelperController_98::bos-permission-webapi") Long adminUserId,
        @ApiParam("组织职能编码，只能填OrgViewType.OrgUnit（业务单元）或 OrgViewType.Admin(行政组织)二者其一。::PermissionServiceHelperController_99::bos-permission-webapi") String orgViewType,
        @ApiParam("必须查出所有::PermissionServiceHelperController_100::bos-permission-webapi") boolean mustQueryAll) {
        // orgViewType is not checked against the two documented values here. Any restriction is
        // left to getAdminChargeOrg in the service.
        try {
            // The three arguments are forwarded in declaration order. The HasPermOrgResult
            // returned holds the organisation scope.
            HasPermOrgResult adminChargeOrg = getPermissionServiceHelper().getAdminChargeOrg(adminUserId, orgViewType, mustQueryAll);
            return CustomApiResult.success(adminChargeOrg);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeOrg", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取指定管理员管辖的应用范围
     * 
     * @param adminUserId
     *            管理员用户id
     * @return hasPermApps 所管辖的应用范围
     */
    @ApiPostMapping(value = "/getAdminChargeApps", desc = "获取指定管理员管辖的应用范围::PermissionServiceHelperController_101::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("管理员管辖的应用范围::PermissionServiceHelperController_102::bos-permission-webapi") List<String>> getAdminChargeApps(@ApiParam("用户ID::PermissionServiceHelperController_103::bos-permission-webapi") Long adminUserId) {
        // Returns app ids as a List, the same shape as getUserBizApps, but computed for an
        // administrator's charge rather than for the user's own access.
        try {
            List<String> adminChargeApps = getPermissionServiceHelper().getAdminChargeApps(adminUserId);
            return CustomApiResult.success(adminChargeApps);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getAdminChargeApps", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取用户在指定应用和实体下的字段权限规则
     * 
     * @param userId 用户Id
     * @param appId 应用id
     * @param entityNum 实体编号
     * @return 字段权限汇总规则
     */
    @ApiPostMapping(value = "/getFieldRulesSum", desc = "获取用户在指定应用和实体下的字段权限规则::PermissionServiceHelperController_104::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户在指定应用和实体下的字段权限规则::PermissionServiceHelperController_105::bos-permission-webapi") FieldControlRule> getFieldRulesSum(@ApiParam("用户ID::PermissionServiceHelperController_106::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_107::bos-permission-webapi") String appId, @ApiParam("实体编码::PermissionServiceHelperController_108::bos-permission-webapi") String entityNum) {
        // Returns one combined FieldControlRule for the user, app and entity, in contrast to
        // getFieldControlRules below, which keeps the rules separated by organisation.
        try {
            FieldControlRule fieldRulesSum = getPermissionServiceHelper().getFieldRulesSum(userId, appId, entityNum);
            return CustomApiResult.success(fieldRulesSum);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getFieldRulesSum", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 获取指定用户、实体，全部组织的字段权限规则
     * 
     * @param userId 用户Id
     * @param appId 应用id
     * @param entityNum 实体编号
     * @return 全部组织的字段权限规则
     */
    @ApiPostMapping(value = "/getFieldControlRules", desc = "获取指定用户、实体，全部组织的字段权限规则::PermissionServiceHelperController_109::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("指定用户、实体，全部组织的字段权限规则::PermissionServiceHelperController_110::bos-permission-webapi") FieldControlRules> getFieldControlRules(@ApiParam("用户ID::PermissionServiceHelperController_111::bos-permission-webapi") Long userId,
        @ApiParam("应用内码（FID）或应用编码（FNUMER）::PermissionServiceHelperController_112::bos-permission-webapi") String appId, @ApiParam("实体编码::PermissionServiceHelperController_113::bos-permission-webapi") String entityNum) {
        // Returns the FieldControlRules container unchanged. fieldControlRules2RuleMap can turn
        // such rules into a map keyed by primary key.
        try {
            FieldControlRules fieldControlRules = getPermissionServiceHelper().getFieldControlRules(userId, appId, entityNum);
            return CustomApiResult.success(fieldControlRules);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.getFieldControlRules", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 字段权限 FieldControlRules 转换成 Map&lt;pkId, FieldControlRule&gt;
     * 
     * @param req
     * @return Map&lt;pkId, FieldControlRule&gt;
     */
    @ApiPostMapping(value = "/fieldControlRules2RuleMap", desc = "字段权限 FieldControlRules 转换成 Map<pkId, FieldControlRule>::PermissionServiceHelperController_114::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("Map<pkId, FieldControlRule>") PermRes<Map<String, FieldControlRule>>> fieldControlRules2RuleMap(
        @ApiParam("【FieldControlRules转换成FieldControlRule】请求参数::PermissionServiceHelperController_115::bos-permission-webapi") FieldControlRules2RuleReq req) {
        // The service already returns a PermRes wrapper. The client therefore gets a PermRes
        // nested inside CustomApiResult and must check both levels for failure.
        try {
            // req is forwarded unchanged. The conversion into the map is done entirely by the
            // service.
            PermRes<Map<String, FieldControlRule>> res = getPermissionServiceHelper().fieldControlRules2RuleMap(req);
            return CustomApiResult.success(res);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.fieldControlRules2RuleMap", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }

    /**
     * 查询用户有权组织范围
     * 
     * @param ids 组织ID列表（可选，与用户有权组织范围取交集）
     * @param numbers 组织编码关键词列表（可选，模糊匹配，多个之间为或关系）
     * @param names 组织名称关键词列表（可选，模糊匹配，多个之间为或关系）
     * @param pageNo 页码（从1开始）
     * @param pageSize 每页条数
     * @return 用户有权组织范围响应结果
     */
    @ApiPostMapping(value = "/searchOrgs", desc = "查询用户有权组织范围::PermissionServiceHelperController_117::bos-permission-webapi")
    public CustomApiResult<@ApiResponseBody("用户有权组织范围响应结果::PermissionServiceHelperController_118::bos-permission-webapi") OrgSearchResp> searchOrgs(
        @ApiParam("组织ID列表（可选，与用户有权组织范围取交集）::PermissionServiceHelperController_119::bos-permission-webapi") List<Long> ids,
        @ApiParam("组织编码关键词列表（可选，模糊匹配，多个之间为或关系）::PermissionServiceHelperController_120::bos-permission-webapi") List<String> numbers,
        @ApiParam("组织名称关键词列表（可选，模糊匹配，多个之间为或关系）::PermissionServiceHelperController_121::bos-permission-webapi") List<String> names,
        @ApiParam(value = "页码（从1开始）::PermissionServiceHelperController_122::bos-permission-webapi", required = true, example = "1") Integer pageNo,
        @ApiParam(value = "每页条数::PermissionServiceHelperController_123::bos-permission-webapi", required = true, example = "1000") Integer pageSize) {
        // No user id parameter is taken. Whose organisation scope is searched is decided inside
        // OrgSearchHelper.
        try {
            // A fresh request object is built per call from the separate parameters, so nothing is
            // shared between calls.
            OrgSearchReq req = new OrgSearchReq();
            // The lists are set as received, with no default when omitted. An absent list stays
            // null, and OrgSearchHelper decides what that means.
            req.setIds(ids);
            req.setNumbers(numbers);
            req.setNames(names);
            // pageNo and pageSize are marked required, but this code does not check them. A
            // missing value is passed as null.
            req.setPageNo(pageNo);
            req.setPageSize(pageSize);
            // Called statically, without the PermissionServiceHelper bean. Any exception from the
            // search ends in the same "-1" failure path as every other endpoint.
            OrgSearchResp resp = OrgSearchHelper.searchOrgs(req);
            return CustomApiResult.success(resp);
        } catch (Exception e) {
            log.warn("{}, Failed.", "PermissionServiceHelperController.searchOrgs", e);
            return CustomApiResult.fail("-1", e.getMessage());
        }
    }
}
