package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginResult: what a successful login hands its callback. The app
 * reads the token that the login made current, so this holds nothing.
 */
public class LoginResult {
}
