/*
 * Holds a customer id, a subject and a message text, all set once by the constructor and never
 * exposed.
 */
package com.app.easy2way.passenger.rest.help;

public class HelpRequest {
    private String customerId;
    private String subject;
    private String message;

    public HelpRequest(String customerId, String subject, String message) {
        this.customerId = customerId;
        this.subject = subject;
        this.message = message;
    }
}
