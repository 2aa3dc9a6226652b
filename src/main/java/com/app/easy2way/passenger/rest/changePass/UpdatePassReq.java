/*
 * Request body for a password change: customer id, the current password and the new one, all plain
 * strings.
 */
package com.app.easy2way.passenger.rest.changePass;

public class UpdatePassReq {
    private String customerId;
    private String oldPassword;
    private String newPassword;

    public UpdatePassReq(String customerId, String oldPassword, String newPassword) {
        this.customerId = customerId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
