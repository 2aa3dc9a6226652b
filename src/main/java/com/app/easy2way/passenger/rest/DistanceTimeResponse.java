/*
 * Mirrors the Distance Matrix JSON; Gson fills the private fields by name, and any level the reply
 * lacks stays null.
 */
package com.app.easy2way.passenger.rest;

import java.util.List;

/**
 * The Distance Matrix reply: rows[].elements[].duration.text and .distance.text.
 */
public class DistanceTimeResponse {
    private List<Row> rows;

    public List<Row> getRows() {
        return rows;
    }

    public static class Row {
        private List<Element> elements;

        public List<Element> getElements() {
            return elements;
        }
    }

    /**
     * One entry of a row, holding a duration and a distance.
     */
    public static class Element {
        private TextValue duration;
        private TextValue distance;

        public TextValue getDuration() {
            return duration;
        }

        public TextValue getDistance() {
            return distance;
        }
    }

    /**
     * Only the text form is read; other keys in the object are ignored.
     */
    public static class TextValue {
        private String text;

        public String getText() {
            return text;
        }
    }
}
