/* Stand-in for Firestore's DocumentSnapshot (not served): one parsed <id>.json document. */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DocumentSnapshot {
    private final String id;
    private final JsonObject data;

    DocumentSnapshot(String id, JsonObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /** The field's value, or null when the document has no such field. */
    JsonElement value(String field) {
        return data.get(field);
    }

    /** Fields are matched to the class's fields by name, as Firestore maps them to bean properties. */
    public <T> T toObject(Class<T> valueType) {
        // Gson fills fields directly; Firestore would call setters.
        return new Gson().fromJson(data, valueType);
    }
}
