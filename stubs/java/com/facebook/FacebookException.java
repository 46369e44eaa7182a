package com.facebook;

/** Stand-in for the Facebook SDK's FacebookException: an error of the SDK. */
public class FacebookException extends RuntimeException {
}
