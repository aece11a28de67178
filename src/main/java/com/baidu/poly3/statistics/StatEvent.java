/*
 * Collects key-value pairs into a JSON object. put returns the event itself so calls chain, and it
 * turns the JSON library's checked failure into an unchecked IllegalArgumentException.
 */
package com.baidu.poly3.statistics;

import org.json.JSONObject;

/** One statistics event: its id and its values. */
public class StatEvent {
    public final String id;
    public final JSONObject values = new JSONObject();

    public StatEvent(String id) {
        this.id = id;
    }

    public StatEvent put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
