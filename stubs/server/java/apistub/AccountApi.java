// Stand-in for the app's API server, written for this project from the app's callers and entities.
// Sign-in and the account: minimum version, login, token refresh, passcode request, user settings,
// terms, push registration, notification channels, the instructor's profile, photo and menu, and
// the files and pages the data links to.
package apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static apistub.Http.Access.INSTRUCTOR;
import static apistub.Http.Access.PUBLIC;
import static apistub.Http.Access.USER;
import static apistub.Store.apiResult;
import static apistub.Store.bool;
import static apistub.Store.obj;
import static apistub.Store.str;

final class AccountApi {

    private static final String DEFAULT_SETTING =
            "{\"language\":\"en\",\"isAccessCodeEnabled\":false,\"accessCode\":null,\"isFingerprintEnabled\":false,"
                    + "\"isFaceRecognitionEnabled\":false,\"isNotificationEnabled\":false}";

    private final Store s;
    private final ApiServer.FileStore files;

    AccountApi(Store store, ApiServer.FileStore files) {
        this.s = store;
        this.files = files;
    }

    void register(Http.Router r) {
        r.add("GET", "/v1/instructors/appsettings/minimum_version", PUBLIC, this::minimumVersion);
        r.add("GET", "/v1/appsettings/minimum_version", PUBLIC, this::minimumVersion);
        r.add("POST", "/v2/accounts/login", PUBLIC, this::login);
        r.add("POST", "/v2/accounts/tokens/refresh", PUBLIC, this::refresh);
        r.add("POST", "/v1/accounts/request_passcode", PUBLIC, this::requestPasscode);
        r.add("GET", "/v1/accounts/settings", USER, this::settings);
        r.add("POST", "/v1/accounts/setting", USER, this::saveSetting);
        r.add("GET", "/v1/appsettings/terms", USER, this::terms);
        r.add("GET", "/v1/accounts/accept_terms", USER, this::acceptTerms);
        r.add("POST", "/v1/accounts/logout", USER, this::logout);
        r.add("POST", "/v1/accounts/change_password", USER, this::changePassword);
        r.add("POST", "/v1/notifications/register", USER, this::registerDevice);
        r.add("POST", "/v1/notifications/unregister", PUBLIC, this::unregisterDevice);
        r.add("GET", "/v1/notifications/channels", USER, this::channels);
        r.add("POST", "/v1/notifications/subscribe", USER, this::subscribe);
        r.add("GET", "/v1/instructors/me", INSTRUCTOR, req -> s.instructorJson(req.userId()));
        r.add("GET", "/v2/instructors/menus", INSTRUCTOR, req -> s.menuJson("instructorMenu"));
        r.add("GET", "/v1/instructors/menus", INSTRUCTOR, req -> s.menuJson("instructorMenu"));
        r.add("POST", "/v1/files/upload/profile", INSTRUCTOR, this::uploadProfileImage);
        r.add("DELETE", "/v1/files/profile", INSTRUCTOR, this::deleteProfileImage);
        r.add("GET", "/files/{name*}", PUBLIC, req -> files.serve(req.param("name")));
        r.add("GET", "/pages/{name}", PUBLIC, this::page);
    }

    /** AppVersion {android, ios}. */
    private Object minimumVersion(Http.Request req) {
        JsonObject version = obj(s.data, "minimumVersion");
        JsonObject o = new JsonObject();
        o.addProperty("android", str(version, "android"));
        o.addProperty("ios", str(version, "ios"));
        return o;
    }

    /** {username, password, uuid, operator} → AuthenticationInformation, or 401 for a wrong name or password. */
    private Object login(Http.Request req) {
        JsonObject body = req.jsonObject();
        String username = str(body, "username").trim();
        String password = str(body, "password");
        if (username.isEmpty() || password.isEmpty()) throw Http.badRequest("Enter your user name and password.");
        JsonObject user = null;
        for (JsonElement e : s.list("users")) {
            if (str(e.getAsJsonObject(), "username").equalsIgnoreCase(username)) user = e.getAsJsonObject();
        }
        if (user == null || !str(user, "password").equals(password)) {
            throw new Http.ApiException(401, "invalid_credentials", "The user name or password is incorrect.");
        }
        String userId = str(user, "userId");
        String refreshToken = s.newToken();
        s.refreshTokens.put(refreshToken, userId);
        return authentication(user, refreshToken);
    }

    /** {userId, uuid, refreshToken} → a new access token (the refresh token stays the same), or 401. */
    private Object refresh(Http.Request req) {
        JsonObject body = req.jsonObject();
        String refreshToken = str(body, "refreshToken");
        String userId = s.refreshTokens.get(refreshToken);
        String claimed = str(body, "userId");
        if (userId == null || (!claimed.isEmpty() && !claimed.equals(userId))) {
            // A refused grant is a bad request (as OAuth answers invalid_grant), not a 401: the
            // app's refresh goes through its own 401 handling, which would refresh again.
            throw new Http.ApiException(400, "invalid_refresh_token", "The session has ended. Please sign in again.");
        }
        return authentication(s.user(userId), refreshToken);
    }

    private JsonObject authentication(JsonObject user, String refreshToken) {
        String accessToken = s.newToken();
        s.accessTokens.put(accessToken, str(user, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", accessToken);
        o.addProperty("refreshToken", refreshToken);
        o.addProperty("role", str(user, "role"));
        o.addProperty("userId", str(user, "userId"));
        o.addProperty("tokenType", "bearer");
        o.addProperty("expiresIn", 3600);
        return o;
    }

    /** Form {currentPassword, newPassword, confirmPassword} → the user's password becomes the new one. */
    private Object changePassword(Http.Request req) {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : req.bodyText().split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String newPassword = form.getOrDefault("newPassword", "");
        if (!str(req.user, "password").equals(form.get("currentPassword"))) throw Http.badRequest("The current password is incorrect.");
        if (newPassword.isEmpty() || !newPassword.equals(form.get("confirmPassword"))) {
            throw Http.badRequest("The new passwords do not match.");
        }
        req.user.addProperty("password", newPassword);
        return apiResult("Password changed.");
    }

    /** {"username": instructor code or user name} → a passcode "sent" to the instructor's e-mail. */
    private Object requestPasscode(Http.Request req) {
        String code = str(req.jsonObject(), "username").trim();
        if (code.isEmpty()) throw Http.badRequest("Enter your instructor code.");
        for (JsonElement e : s.list("users")) {
            JsonObject user = e.getAsJsonObject();
            JsonObject staff = s.staff(str(user, "userId"));
            boolean matches = str(user, "username").equalsIgnoreCase(code)
                    || (staff != null && str(staff, "code").equalsIgnoreCase(code));
            if (matches && "I".equals(str(user, "role"))) {
                String email = str(user, "email");
                int at = email.indexOf('@');
                String masked = at > 1 ? email.charAt(0) + "***" + email.substring(at) : email;
                return apiResult("A passcode has been sent to " + masked + ".");
            }
        }
        throw Http.notFound("No instructor has the code " + code + ".");
    }

    private JsonObject settingsOf(String userId) {
        JsonObject all = obj(s.data, "userSettings");
        if (all == null) {
            all = new JsonObject();
            s.data.add("userSettings", all);
        }
        JsonObject settings = obj(all, userId);
        if (settings == null) {
            settings = new JsonObject();
            settings.addProperty("setting", DEFAULT_SETTING);
            settings.add("acceptedTermAndConditionAt", JsonNull.INSTANCE);
            all.add(userId, settings);
        }
        return settings;
    }

    /** UserSettingResponse; "setting" is the UserSetting as JSON text. */
    private Object settings(Http.Request req) {
        JsonObject settings = settingsOf(req.userId());
        JsonObject o = new JsonObject();
        o.addProperty("setting", settings.has("setting") ? str(settings, "setting") : DEFAULT_SETTING);
        for (String key : new String[]{"acceptedTermAndConditionAt", "acceptedPrivacyPolicyAt"}) {
            String value = str(settings, key);
            o.add(key, value.isEmpty() ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(value));
        }
        o.addProperty("isBetaUser", bool(settings, "isBetaUser"));
        o.addProperty("isElectionVoted", true);
        o.addProperty("examinationRemark", str(settings, "examinationRemark"));
        o.addProperty("sponsorLogoUrl", str(settings, "sponsorLogoUrl"));
        o.addProperty("quickPayIconImageUrl", str(settings, "quickPayIconImageUrl"));
        return o;
    }

    /** {"setting": "<UserSetting JSON>"} → stored as the user's setting text. */
    private Object saveSetting(Http.Request req) {
        JsonElement setting = req.jsonObject().get("setting");
        if (setting == null || setting.isJsonNull()) throw Http.badRequest("'setting' is required.");
        String text = setting.isJsonPrimitive() ? setting.getAsString() : setting.toString();
        try {
            com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Http.badRequest("'setting' must hold the settings as JSON.");
        }
        settingsOf(req.userId()).addProperty("setting", text);
        return apiResult("Settings saved.");
    }

    /** TermAndCondition {termAndCondition: HTML}. */
    private Object terms(Http.Request req) {
        JsonObject o = new JsonObject();
        o.addProperty("termAndCondition", str(s.data, "termsAndCondition"));
        return o;
    }

    private Object acceptTerms(Http.Request req) {
        settingsOf(req.userId()).addProperty("acceptedTermAndConditionAt", Store.iso(s.now()));
        return apiResult("Terms and conditions accepted.");
    }

    /** {userId, uuid, token}: forgets the device and ends this access token. */
    private Object logout(Http.Request req) {
        JsonObject body = req.bodyText().trim().isEmpty() ? new JsonObject() : req.jsonObject();
        Map<String, String> devices = s.devices.get(req.userId());
        if (devices != null) devices.remove(str(body, "uuid"));
        String header = req.headers.getFirst("Authorization");
        if (header != null && header.length() > 7) s.accessTokens.remove(header.substring(7).trim());
        return apiResult("Signed out.");
    }

    /** {uuid, platform, token} → the device receives pushes for this user. */
    private Object registerDevice(Http.Request req) {
        JsonObject body = req.jsonObject();
        String uuid = str(body, "uuid");
        if (uuid.isEmpty()) throw Http.badRequest("'uuid' is required.");
        Map<String, String> devices = s.devices.get(req.userId());
        if (devices == null) {
            devices = new HashMap<String, String>();
            s.devices.put(req.userId(), devices);
        }
        devices.put(uuid, str(body, "token"));
        return apiResult("Device registered.");
    }

    /**
     * {uuid, platform, token}: the device id alone names the registration, so no session is needed
     * (sign-out sends this while it clears the session's token).
     */
    private Object unregisterDevice(Http.Request req) {
        String uuid = str(req.jsonObject(), "uuid");
        boolean removed = false;
        for (Map<String, String> devices : s.devices.values()) {
            removed |= devices.remove(uuid) != null;
        }
        if (!removed) throw Http.notFound("This device is not registered.");
        return apiResult("Device unregistered.");
    }

    private JsonObject subscriptionsOf(String userId) {
        JsonObject all = obj(s.data, "subscriptions");
        if (all == null) {
            all = new JsonObject();
            s.data.add("subscriptions", all);
        }
        JsonObject mine = obj(all, userId);
        if (mine == null) {
            mine = new JsonObject();
            all.add(userId, mine);
        }
        return mine;
    }

    /** AppSettingMenuItem[]: the channels with the user's choice in isChecked. */
    private Object channels(Http.Request req) {
        JsonObject mine = subscriptionsOf(req.userId());
        JsonArray list = new JsonArray();
        for (JsonElement e : s.list("notificationChannels")) {
            JsonObject channel = e.getAsJsonObject();
            String id = str(channel, "id");
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            for (String lang : new String[]{"En", "Th", "Cn"}) {
                o.addProperty("title" + lang, str(channel, "titleEn"));
                o.addProperty("description" + lang, str(channel, "descriptionEn"));
            }
            o.addProperty("isEnabled", bool(channel, "isEnabled"));
            o.addProperty("isChecked", mine.has(id) ? bool(mine, id) : bool(channel, "isChecked"));
            list.add(o);
        }
        return list;
    }

    /** {channelId, isChecked ("true"/"false")} → the user's choice for the channel. */
    private Object subscribe(Http.Request req) {
        JsonObject body = req.jsonObject();
        String channelId = str(body, "channelId");
        JsonObject channel = Store.byKey(s.list("notificationChannels"), "id", channelId);
        if (channel == null) throw Http.notFound("No notification channel " + channelId + ".");
        if (!bool(channel, "isEnabled")) throw Http.badRequest("The channel " + str(channel, "titleEn") + " cannot be changed.");
        String checked = str(body, "isChecked").trim();
        if (!checked.equalsIgnoreCase("true") && !checked.equalsIgnoreCase("false")) {
            throw Http.badRequest("'isChecked' must be true or false.");
        }
        subscriptionsOf(req.userId()).addProperty(channelId, Boolean.parseBoolean(checked.toLowerCase()));
        return apiResult(Boolean.parseBoolean(checked.toLowerCase()) ? "Subscribed." : "Unsubscribed.");
    }

    /** Multipart part "ProfileImage" → ImageUrlResponse {url}; the profile then shows it. */
    private Object uploadProfileImage(Http.Request req) {
        Http.Multipart multipart = req.multipart();
        List<Http.Multipart.Part> parts = multipart.files("ProfileImage");
        if (parts.isEmpty()) parts = multipart.files;
        if (parts.isEmpty() || parts.get(0).data.length == 0) throw Http.badRequest("Attach the picture as 'ProfileImage'.");
        Http.Multipart.Part part = parts.get(0);
        String type = part.contentType.toLowerCase();
        String name = part.fileName.toLowerCase();
        boolean image = type.startsWith("image/") || name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg");
        if (!image) throw Http.badRequest("The profile picture must be an image.");
        String url = files.save(part);
        s.staff(req.userId()).addProperty("profileImageUrl", url);
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o;
    }

    private Object deleteProfileImage(Http.Request req) {
        s.staff(req.userId()).addProperty("profileImageUrl", "");
        return apiResult("Profile picture removed.");
    }

    /** The pages menu items and news link to, as small HTML. */
    private Object page(Http.Request req) {
        String name = req.param("name");
        String text = str(obj(s.data, "pages"), name);
        if (text.isEmpty() && (name.startsWith("teams-") || name.startsWith("zoom-"))) {
            text = "Online class meeting " + name + ".";
        }
        if (text.isEmpty()) throw Http.notFound("No page " + name + ".");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body><p>"
                + escape(text) + "</p></body></html>";
        return new Http.Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
