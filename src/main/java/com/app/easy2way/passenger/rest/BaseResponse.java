package com.app.easy2way.passenger.rest;

/**
 * The envelope every server reply shares: isSuccess is 1 on success, message is shown to the user.
 */
public class BaseResponse {
    private int isSuccess;
    private String message;

    public int getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }
}
