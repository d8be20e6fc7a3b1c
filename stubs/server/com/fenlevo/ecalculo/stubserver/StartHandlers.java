// Part of the stand-in server: sign-in (a plain stand-in for the real sign-in service), password change, inquiry.
package com.fenlevo.ecalculo.stubserver;

import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class StartHandlers {

    static void register(Map<String, StubServer.Handler> routes, Store store) {
        // Checks the user's name and password and answers the session values the app stores.
        routes.put("POST login", request -> {
            String userName = Json.str(request.body, "userName");
            List<JsonObject> users = store.where("users", user -> Json.str(user, "userName").equals(userName)
                    && Json.str(user, "password").equals(Json.str(request.body, "password")));
            if (users.isEmpty()) {
                return Json.failed("Invalid user name or password.");
            }
            JsonObject user = users.get(0);
            JsonObject organisation = store.organisation();
            JsonObject account = store.account(Json.integer(user, "accountId"));
            Map<String, Object> session = new HashMap<>();
            session.put("organisationId", String.valueOf(Json.integer(organisation, "id")));
            session.put("fyId", String.valueOf(Json.integer(store.where("fiscalYears", year -> Json.bool(year, "current")).get(0), "id")));
            session.put("userId", Json.integer(user, "id"));
            session.put("warehouseId", Json.integer(user, "warehouseId"));
            session.put("role", Json.str(user, "role"));
            session.put("spOfficeName", Json.str(organisation, "name"));
            session.put("spOfficeAddress", Json.str(organisation, "address"));
            session.put("spOfficeLogo", imageUrl(request, Json.str(organisation, "logo")));
            session.put("spContactNumber", Json.str(organisation, "contactNumber"));
            session.put("organisation_pan_no", Json.str(organisation, "panNo"));
            session.put("spUserFullName", Json.str(user, "fullName"));
            session.put("image_url", imageUrl(request, Json.str(user, "imageUrl")));
            session.put("address", Json.str(account, "address"));
            session.put("access_token", UUID.randomUUID().toString());
            return Json.success("Signed in.", session);
        });

        routes.put("POST resetPassword", request -> {
            JsonObject user = store.find("users", request.intParam(0));
            if (user == null || !Json.str(user, "password").equals(Json.str(request.body, "currentPassword"))) {
                return Json.failed("The current password is not correct.");
            }
            user.addProperty("password", Json.str(request.body, "newPassword"));
            return Json.success("Password changed.", null);
        });

        // The inquiry form reads an int status: 0 is success.
        routes.put("POST inquiry", request -> {
            store.add("inquiries", request.body.deepCopy());
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.addProperty("message", "Inquiry received.");
            return answer;
        });

        // Path: an image file's name under stubs/server (the seed's logo and imageUrl).
        routes.put("GET images", request -> Files.readAllBytes(Paths.get("stubs/server", request.param(0))));
    }

    /** The image's address on this server, as the app reached it. */
    private static String imageUrl(StubServer.Request request, String name) {
        return "http://" + request.host + "/images/" + name;
    }
}
