// Account and login routes of the backend stand-in: SMS codes it issues and checks,
// password / code / third-party login with tokens, the companies of an account, user info, bind phone,
// reset / change password, logout, isValidate, cancel validation, push token, ERP card info, the company
// authentication page, and the two UAC SOAP services getUserInfo / resetPwd.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import stub.server.State.Account;
import stub.server.State.Company;
import stub.server.State.Membership;
import stub.server.State.Session;
import stub.server.State.SmsCode;
import stub.server.StubServer.Fail;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Req;

public class AccountRoutes {
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

    private final StubServer server;
    private final State state;

    public AccountRoutes(StubServer server) {
        this.server = server;
        this.state = server.state;
    }

    public void install() {
        server.route("POST", "/app/validate/validatePhone", this::sendCode);
        server.route("POST", "/app/validate/ValidatePhoneCheck", this::checkCode);
        server.route("POST", "/agentManagement/companies/get", this::accountCompanies);
        server.route("POST", "/agentManagement/validate/company/get", this::searchCompanies);
        server.route("PUT", "/agentManagement/cancelValidate", this::cancelValidate);
        server.route("POST", "/user/login", this::passwordLogin);
        server.route("POST", "/user/fastLogin", this::fastLogin);
        server.route("POST", "/user/thirdPartLogin", this::thirdPartyLogin);
        server.route("POST", "/user/logout", this::logout);
        server.route("POST", "/user/userInfo/get", this::userInfo);
        server.route("GET", "/user/isValidate", req -> {
            Session s = req.auth();
            return Reply.ok(userInfo(req, state.account(s.userId), s));
        });
        server.route("GET", "/user/phone/ifBind/v2", this::ifBind);
        server.route("POST", "/user/phone/bind", this::bindPhone);
        server.route("POST", "/user/password/reset/v2", this::resetPassword);
        server.route("POST", "/user/password/update", this::changePassword);
        server.route("POST", "/app/pushToken/create", this::pushToken);
        server.route("GET", "/erp/user/info/get", this::erpCardInfo);
        server.route("GET", "/static/authForMobile/auth.html", this::authPage);
        server.route("POST", "/static/authForMobile/auth", this::authSubmit);
        server.soap.service("getUserInfo", this::soapUserInfo);
        server.soap.service("resetPwd", this::soapResetPwd);
    }

    // ------------------------------------------------------------------ helpers

    static JsonObject success(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", ok);
        return o;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private Account account(Session s) {
        Account a = state.account(s.userId);
        if (a == null) throw new Fail(Reply.error(401, "401", "账号不存在"));
        return a;
    }

    /** The UserInfo JSON the app reads (data/bean/UserInfo): the account as seen in the session's company. */
    public JsonObject userInfo(Req req, Account a, Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("userName", a.userName);
        if (a.email != null) o.addProperty("email", a.email);
        if (s != null) {
            o.addProperty("token", s.token);
            if (s.bindType != null) o.addProperty("bindType", s.bindType);
        }
        o.addProperty("phone", a.phone == null ? "" : a.phone);
        if (a.bindName != null) o.addProperty("bindName", a.bindName);
        int companyId = s != null ? s.companyId : (a.memberships.isEmpty() ? 0 : a.memberships.keySet().iterator().next());
        Membership m = a.memberships.get(companyId);
        o.addProperty("validateStatus", m == null ? 0 : m.validateStatus);
        Company c = state.companies.get(companyId);
        if (c != null) {
            JsonObject ci = StubServer.GSON.toJsonTree(c).getAsJsonObject();
            if (c.logoUrl != null) ci.addProperty("logoUrl", req.abs(c.logoUrl));
            if (c.miniLogoUrl != null) ci.addProperty("miniLogoUrl", req.abs(c.miniLogoUrl));
            o.add("companyInfo", ci);
        }
        if (m != null && m.validateStatus == 1) {
            if (m.validateInfo != null) o.add("validateInfo", m.validateInfo);
            if (m.erpCard != null) {
                JsonObject card = m.erpCard.deepCopy();
                if (card.has("imgUrl")) card.addProperty("imgUrl", req.abs(card.get("imgUrl").getAsString()));
                o.add("cardInfo", card);
            }
        }
        return o;
    }

    private JsonArray companiesOf(Req req, Account a) {
        JsonArray arr = new JsonArray();
        for (Membership m : a.memberships.values()) {
            Company c = state.companies.get(m.companyId);
            if (c == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("companyId", String.valueOf(c.companyID));
            o.addProperty("companyName", c.companyName);
            if (c.miniLogoUrl != null) o.addProperty("miniLogoUrl", req.abs(c.miniLogoUrl));
            arr.add(o);
        }
        return arr;
    }

    /**
     * Chooses the session company: the one asked for, else the only/first one. A known company the
     * account does not belong to yet (chosen on the 去认证 search) joins it unvalidated, so the agent
     * can authenticate there.
     */
    private int pickCompany(Account a, int companyId) {
        if (companyId > 0) {
            if (state.membership(a, companyId, true) == null) throw Fail.of("1004", "所选公司不存在");
            return companyId;
        }
        return a.memberships.isEmpty() ? 0 : a.memberships.keySet().iterator().next();
    }

    // ------------------------------------------------------------------ SMS codes

    private Reply sendCode(Req req) {
        String phone = req.param("phone");
        if (empty(phone) || !PHONE.matcher(phone.trim()).matches()) return Reply.fail("1001", "手机号格式不正确");
        SmsCode c = state.issueCode(phone.trim());
        JsonObject o = success(true);
        o.addProperty("validateId", c.validateId);
        o.addProperty("phone", c.phone);
        return Reply.ok(o);
    }

    private Reply checkCode(Req req) {
        String phone = req.param("phone");
        String validateId = req.param("validateId");
        String code = req.param("validateCode");
        // a wrong code: the error, and data {isSuccess: false} for the callers that read only the data
        if (!state.codeMatches(validateId, phone, code)) return Reply.envelope(success(false), new StubServer.ErrorInfo("1002", "验证码错误或已过期"), null);
        markVerified(validateId);
        return Reply.ok(success(true));
    }

    private void markVerified(String validateId) {
        SmsCode c = state.smsCodes.get(validateId);
        if (c != null) {
            c.verified = true;
            c.verifiedAt = System.currentTimeMillis();
        }
    }

    // ------------------------------------------------------------------ companies

    /** GetAccountCompanyParam{validateId, userName, validateCode, password, phone}: by password or by SMS code. */
    private Reply accountCompanies(Req req) {
        String userName = req.param("userName");
        String phone = req.param("phone", "userName");
        String password = req.param("password");
        String code = req.param("validateCode");
        Account a;
        if (!empty(password)) {
            a = state.findAccount(empty(userName) ? phone : userName.trim());
            if (a == null || a.password == null || !a.password.equals(password)) return Reply.fail("1003", "用户名或密码错误");
        } else if (!empty(code)) {
            String validateId = req.param("validateId");
            if (!state.codeMatches(validateId, phone, code)) return Reply.fail("1002", "验证码错误或已过期");
            markVerified(validateId);
            a = state.findByPhone(phone);
            if (a == null) return Reply.fail("1005", "该手机号未注册");
        } else {
            return Reply.fail("1000", "请输入密码或验证码");
        }
        return Reply.ok(companiesOf(req, a));
    }

    /** ParamGetCompany{name}: companies whose name holds the text. */
    private Reply searchCompanies(Req req) {
        String name = req.param("name");
        List<Company> list = new ArrayList<Company>(state.companies.values());
        list.sort((x, y) -> Integer.compare(x.companyID, y.companyID));
        JsonArray arr = new JsonArray();
        for (Company c : list) {
            boolean hit = empty(name) || (c.companyName != null && c.companyName.contains(name.trim()))
                    || (c.nameForZyj != null && c.nameForZyj.contains(name.trim()));
            if (!hit) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.companyID);
            o.addProperty("name", c.companyName);
            arr.add(o);
        }
        return Reply.ok(arr);
    }

    private Reply cancelValidate(Req req) {
        Session s = req.auth();
        Membership m = account(s).memberships.get(s.companyId);
        if (m == null || m.validateStatus != 1) return Reply.fail("1010", "当前未认证");
        m.validateStatus = 0;
        return Reply.ok(success(true));
    }

    // ------------------------------------------------------------------ logins

    /** LoginParam{userName, password, companyId, requestDevice} */
    private Reply passwordLogin(Req req) {
        String userName = req.param("userName");
        String password = req.param("password");
        if (empty(userName) || empty(password)) return Reply.fail("1000", "请输入用户名和密码");
        Account a = state.findAccount(userName.trim());
        if (a == null || a.password == null || !a.password.equals(password)) return Reply.fail("1003", "用户名或密码错误");
        Session s = state.login(a, pickCompany(a, req.intParam("companyId", 0)), null);
        return Reply.ok(userInfo(req, a, s));
    }

    /** QuickLoginParam{phone, validateCode, validateId, companyId} */
    private Reply fastLogin(Req req) {
        String phone = req.param("phone");
        String validateId = req.param("validateId");
        if (!state.codeMatches(validateId, phone, req.param("validateCode"))) return Reply.fail("1002", "验证码错误或已过期");
        markVerified(validateId);
        Account a = state.findByPhone(phone);
        if (a == null) return Reply.fail("1005", "该手机号未注册");
        Session s = state.login(a, pickCompany(a, req.intParam("companyId", 0)), null);
        return Reply.ok(userInfo(req, a, s));
    }

    /** ThirtyLoginParam{UserName(openId), BindType, CardName, PortraitAddress, ..., companyId}; first use creates the account. */
    private Reply thirdPartyLogin(Req req) {
        String openId = req.param("UserName");
        String bindType = req.param("BindType");
        if (empty(openId) || empty(bindType)) return Reply.fail("1000", "第三方账号信息不完整");
        Account a;
        synchronized (state) {
            a = state.findByThirdParty(bindType, openId);
            if (a == null) {
                a = state.createAccount(null);
                a.thirdParty.put(bindType, openId);
                a.bindName = req.param("CardName");
                a.portrait = req.param("PortraitAddress");
                a.userName = a.bindName;
            }
        }
        int companyId = req.intParam("companyId", 0);
        if (companyId > 0) state.membership(a, companyId, true);
        int chosen = companyId > 0 && a.memberships.containsKey(companyId) ? companyId : pickCompany(a, 0);
        Session s = state.login(a, chosen, bindType);
        return Reply.ok(userInfo(req, a, s));
    }

    private Reply logout(Req req) {
        state.logout(req.token());
        return Reply.ok(success(true));
    }

    /** UserInfoRequest{key, value}: key "userId" names the user; otherwise the caller. */
    private Reply userInfo(Req req) {
        Session s = req.auth();
        Account a = account(s);
        String key = req.param("key");
        String value = req.param("value");
        if ("userId".equals(key) && !empty(value) && StubServer.toInt(value, -1) != a.userId) {
            Account other = state.account(StubServer.toInt(value, -1));
            if (other == null) return Reply.fail("1006", "用户不存在");
            return Reply.ok(userInfo(req, other, null));
        }
        return Reply.ok(userInfo(req, a, s));
    }

    // ------------------------------------------------------------------ phone binding

    /** isSuccess = the phone already belongs to an account (of companyId when given). */
    private Reply ifBind(Req req) {
        String phone = req.param("phone");
        int companyId = req.intParam("companyId", 0);
        Account a = state.findByPhone(phone);
        boolean bound = a != null && (companyId <= 0 || a.memberships.containsKey(companyId));
        return Reply.ok(success(bound));
    }

    /**
     * BindPhoneRequest{phone, companyId} + Token, after the phone's code was checked. When another account
     * owns the phone, the caller's third-party sign-ins move to it (so the next thirdPartLogin lands there).
     */
    private Reply bindPhone(Req req) {
        Session s = req.auth();
        Account a = account(s);
        String phone = req.param("phone");
        if (empty(phone)) return Reply.fail("1001", "手机号格式不正确");
        if (!state.recentlyVerified(phone)) return Reply.fail("1002", "请先验证手机号");
        int companyId = req.intParam("companyId", 0);
        synchronized (state) {
            Account owner = state.findByPhone(phone);
            if (owner != null && owner != a) {
                owner.thirdParty.putAll(a.thirdParty);
                a.thirdParty.clear();
                if (owner.bindName == null) owner.bindName = a.bindName;
                if (a.phone == null && a.password == null) state.accounts.remove(a.userId);
                a = owner;
                state.moveSession(s.token, a.userId);
            } else {
                a.phone = phone;
            }
            if (companyId > 0) state.membership(a, companyId, true);
        }
        return Reply.ok(success(true));
    }

    // ------------------------------------------------------------------ passwords

    /** ResetPasswordRequest{phone, newPassword}: needs a code checked for that phone within the code lifetime. */
    private Reply resetPassword(Req req) {
        String phone = req.param("phone");
        String newPassword = req.param("newPassword");
        if (empty(newPassword)) return Reply.fail("1007", "新密码不能为空");
        if (!state.recentlyVerified(phone)) return Reply.fail("1002", "请先验证手机号");
        Account a = state.findByPhone(phone);
        if (a == null) return Reply.fail("1005", "该手机号未注册");
        a.password = newPassword;
        state.consumeCodes(phone);
        return Reply.ok(success(true));
    }

    /** ChangePasswordRequest{phone, oldPassword, newPassword} for the logged-in account. */
    private Reply changePassword(Req req) {
        Account a = account(req.auth());
        String oldPassword = req.param("oldPassword");
        String newPassword = req.param("newPassword");
        if (empty(newPassword)) return Reply.fail("1007", "新密码不能为空");
        if (a.password != null && !a.password.equals(oldPassword)) return Reply.fail("1008", "原密码错误");
        a.password = newPassword;
        return Reply.ok(success(true));
    }

    // ------------------------------------------------------------------ push, ERP

    /** PushToken{pushPlatform, app_id, app_os, app_version, app_version_name, agentId, deviceId} */
    private Reply pushToken(Req req) {
        Session s = req.session();
        int agentId = s != null ? s.userId : req.intParam("agentId", 0);
        if (agentId <= 0) return Reply.fail("1009", "agentId不能为空");
        JsonObject reg = req.obj().deepCopy();
        String pushToken = "PT" + agentId + "_" + (empty(req.param("deviceId")) ? state.newToken() : req.param("deviceId"));
        reg.addProperty("pushToken", pushToken);
        state.pushTokens.put(agentId, reg);
        JsonObject o = new JsonObject();
        o.addProperty("pushToken", pushToken);
        o.addProperty("agentId", String.valueOf(agentId));
        return Reply.ok(o);
    }

    /** CardInfo{name, nickName, phone, companyName, branchName, employeeNo, licenseNo, sexValue, valStartDate, valEndDate, imgUrl} */
    private Reply erpCardInfo(Req req) {
        Session s = req.auth();
        Membership m = account(s).memberships.get(s.companyId);
        if (m == null || m.validateStatus != 1 || m.erpCard == null) return Reply.fail("1010", "未查询到工号信息");
        JsonObject card = m.erpCard.deepCopy();
        if (card.has("imgUrl")) card.addProperty("imgUrl", req.abs(card.get("imgUrl").getAsString()));
        return Reply.ok(card);
    }

    // ------------------------------------------------------------------ company authentication page

    private Reply authPage(Req req) {
        String comId = esc(req.query("comId"));
        String phone = esc(req.query("phone"));
        Company c = state.companies.get(StubServer.toInt(req.query("comId"), -1));
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>工号认证</title>"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>"
                + "<h3>" + (c == null ? "" : esc(c.companyName)) + " 工号认证</h3>"
                + "<form method=\"post\" action=\"/static/authForMobile/auth\">"
                + "<input type=\"hidden\" name=\"comId\" value=\"" + comId + "\">"
                + "<input type=\"hidden\" name=\"phone\" value=\"" + phone + "\">"
                + "<p>姓名 <input name=\"agentName\"></p><p>工号 <input name=\"erpEmployeeNo\"></p>"
                + "<p>身份证号 <input name=\"idcard\"></p><p>执业证号 <input name=\"certificateCode\"></p>"
                + "<p><button type=\"submit\">提交认证</button></p></form></body></html>";
        return Reply.html(html);
    }

    /** Form {comId, phone, agentName, erpEmployeeNo, idcard, certificateCode}: the agent of that phone becomes validated in comId. */
    private Reply authSubmit(Req req) {
        int comId = StubServer.toInt(req.param("comId"), -1);
        Company c = state.companies.get(comId);
        Account a = state.findByPhone(req.param("phone"));
        String name = req.param("agentName");
        String no = req.param("erpEmployeeNo");
        if (c == null || a == null || empty(name) || empty(no)) {
            return Reply.html("<html><body><p>认证失败：信息不完整</p></body></html>");
        }
        Membership m = state.membership(a, comId, true);
        JsonObject vi = new JsonObject();
        vi.addProperty("companyFullName", c.companyName);
        vi.addProperty("erpEmployeeNo", no);
        vi.addProperty("companyId", comId);
        vi.addProperty("companyName", c.companyName);
        vi.addProperty("agentId", a.userId);
        vi.addProperty("idcard", req.param("idcard"));
        vi.addProperty("certificateCode", req.param("certificateCode"));
        vi.addProperty("agentName", name);
        vi.addProperty("phone", a.phone);
        vi.addProperty("branchId", m.validateInfo != null && m.validateInfo.has("branchId") ? m.validateInfo.get("branchId").getAsInt() : 0);
        m.validateInfo = vi;
        if (m.erpCard == null) {
            JsonObject card = new JsonObject();
            card.addProperty("name", name);
            card.addProperty("phone", a.phone);
            card.addProperty("companyName", c.companyName);
            card.addProperty("employeeNo", no);
            card.addProperty("licenseNo", req.param("certificateCode"));
            m.erpCard = card;
        }
        m.validateStatus = 1;
        return Reply.html("<html><body><p>认证成功</p></body></html>");
    }

    private static String esc(String s) {
        if (s == null) return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ SOAP (UACService RequestSecretDeviceService)

    /** getUserInfo {UserName, ReqFrom} -> {"Phone", "Email"} ({} when unknown). */
    private String soapUserInfo(Map<String, String> p) {
        Account a = state.findAccount(p.get("UserName"));
        JsonObject o = new JsonObject();
        if (a != null) {
            o.addProperty("Phone", a.phone == null ? "" : a.phone);
            o.addProperty("Email", a.email == null ? "" : a.email);
        }
        return o.toString();
    }

    /** resetPwd {UserName, NewPassWord, CompanyId} -> {"result": bool}; needs a code checked for the account's phone. */
    private String soapResetPwd(Map<String, String> p) {
        Account a = state.findAccount(p.get("UserName"));
        String pwd = p.get("NewPassWord");
        int companyId = StubServer.toInt(p.get("CompanyId"), 0);
        boolean ok = a != null && !empty(pwd) && a.phone != null && state.recentlyVerified(a.phone)
                && (companyId <= 0 || a.memberships.containsKey(companyId));
        if (ok) {
            a.password = pwd;
            state.consumeCodes(a.phone);
        }
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        return o.toString();
    }
}
