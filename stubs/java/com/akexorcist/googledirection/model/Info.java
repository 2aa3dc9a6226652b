// Stand-in for googledirection (not served): a distance or duration, as text and value.
package com.akexorcist.googledirection.model;

public class Info {
    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }
}
