/*
 * Holds the fixed endpoint addresses for the app's POST requests: basic details, PAN, Aadhaar,
 * face, bank, need, login and loan. Every address ends in "?", so a query string can be appended
 * directly.
 */
package com.pridetro.appstech.api;

/**
 * All members are static final strings, so callers read them without an instance and none can be
 * reassigned.
 */
public class ApiConstant {

    /* Api Strings*/

    public static final String POST_BASIC = "https://lending-service.example/api/post_basic/?";
    public static final String POST_PAN = "https://lending-service.example/api/post_pan/?";
    public static final String POST_AADHAR = "https://lending-service.example/api/post_aadhar/?";
    public static final String POST_FACE = "https://lending-service.example/api/post_face/?";
    public static final String POST_BANK = "https://lending-service.example/api/post_bank/?";
    public static final String POST_NEED = "https://lending-service.example/api/post_need/?";
    public static final String POST_LOGIN = "https://lending-service.example/api/post_login/?";
    public static final String POST_LOAN = "https://lending-service.example/api/post_loan/?";

}
