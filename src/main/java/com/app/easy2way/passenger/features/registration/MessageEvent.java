package com.app.easy2way.passenger.features.registration;

/** What the SMS retriever heard: the message text, or a time-out. */
public class MessageEvent {
    public enum Status {TYPE_SUCCESS, TYPE_TIMEOUT}

    private final Status status;
    private final String msg;

    public MessageEvent(Status status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public Status getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
