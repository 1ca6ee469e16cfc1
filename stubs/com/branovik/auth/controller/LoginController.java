/*
 * STAND-IN for the login of the authentication center that hosts this module (POST /auth and
 * /sso/auth). It checks no password: it answers the account named in the request body as the
 * userId (empty when none is given), so that MauFilter, which wraps these paths, can be run.
 */
package com.branovik.auth.controller;

import java.util.Collections;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class LoginController {

    @PostMapping({"/auth", "/sso/auth"})
    public Map<String, Object> auth(@RequestBody Map<String, Object> login) {
        Object account = login.get("account");
        return Collections.singletonMap("userId", account == null ? "" : account.toString());
    }
}
