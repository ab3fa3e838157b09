/*
 * Holds the two strings of an error body, a short message for the user and the detail behind it.
 * It has a no-argument constructor and setters, so it can be filled field by field as well as
 * built whole.
 */
package com.zalvavel.instrumentedtest.common.webcomm.exception;

/**
 * The JSON body of an error response: a message for the user and the detail behind it.
 */
public class ExceptionInfo {

    private String userMessage;
    private String detailedMessage;

    public ExceptionInfo() {}

    public ExceptionInfo(String userMessage, String detailedMessage) {
        this.userMessage = userMessage;
        this.detailedMessage = detailedMessage;
    }

    public String getUserMessage() {
        return userMessage;
    }

    public void setUserMessage(String userMessage) {
        this.userMessage = userMessage;
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }

    public void setDetailedMessage(String detailedMessage) {
        this.detailedMessage = detailedMessage;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its quotes.
        return "ExceptionInfo{" +
                "userMessage='" + userMessage + '\'' +
                ", detailedMessage='" + detailedMessage + '\'' +
                '}';
    }
}
