/* Stand-in for Firestore's Query (not served): reads the collection's folder and applies orderBy,
 * startAfter and limit as Firestore does. A missing folder is an empty collection; an unreadable
 * document fails the task. Queries are immutable: each call returns a new one. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private List<String> orderFields = new ArrayList<>();
    private List<Direction> orderDirections = new ArrayList<>();
    private long limit = -1;
    private Object[] startAfter;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.orderFields = new ArrayList<>(orderFields);
        q.orderDirections = new ArrayList<>(orderDirections);
        q.limit = limit;
        q.startAfter = startAfter;
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orderFields.add(field);
        q.orderDirections.add(direction);
        return q;
    }

    public Query limit(long limit) {
        Query q = copy();
        // Any value is kept; Firestore rejects a limit that is not positive, while here a negative
        // one means no limit.
        q.limit = limit;
        return q;
    }

    /** Either one DocumentSnapshot, or values for the orderBy fields in order. */
    public Query startAfter(Object... fieldValuesOrSnapshot) {
        Query q = copy();
        // Not checked against the orderBy count, unlike Firestore, which throws on too many
        // values.
        q.startAfter = fieldValuesOrSnapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        File[] files = new File(FirebaseFirestore.dataDir(), path).listFiles();
        if (files != null) {
            for (File f : files) {
                if (!f.isFile() || !f.getName().endsWith(".json")) continue;
                try {
                    String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                    docs.add(new DocumentSnapshot(f.getName().substring(0, f.getName().length() - 5),
                            JsonParser.parseString(json).getAsJsonObject()));
                } catch (Exception e) {
                    return Tasks.forException(new IOException("unreadable document " + f, e));
                }
            }
        }
        // Firestore leaves out documents that lack an orderBy field.
        docs.removeIf(d -> {
            for (String field : orderFields) if (d.value(field) == null) return true;
            return false;
        });
        docs.sort((a, b) -> compare(a, cursorOf(b)));
        if (startAfter != null) {
            Object[] cursor = startAfter.length == 1 && startAfter[0] instanceof DocumentSnapshot
                    ? cursorOf((DocumentSnapshot) startAfter[0]) : toJson(startAfter);
            docs.removeIf(d -> compare(d, cursor) <= 0);
        }
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return Tasks.forResult(new QuerySnapshot(docs));
    }

    /** The document's position: its orderBy values, then its id (the implicit last order). */
    private Object[] cursorOf(DocumentSnapshot d) {
        Object[] c = new Object[orderFields.size() + 1];
        for (int i = 0; i < orderFields.size(); i++) c[i] = d.value(orderFields.get(i));
        c[orderFields.size()] = new JsonPrimitive(d.getId());
        return c;
    }

    private static Object[] toJson(Object[] values) {
        Object[] c = new Object[values.length];
        Gson gson = new Gson();
        for (int i = 0; i < values.length; i++) c[i] = gson.toJsonTree(values[i]);
        return c;
    }

    /** Compares a document with a cursor over as many positions as the cursor holds. */
    private int compare(DocumentSnapshot d, Object[] cursor) {
        Object[] own = cursorOf(d);
        for (int i = 0; i < cursor.length && i < own.length; i++) {
            int c = compareValues((JsonElement) own[i], (JsonElement) cursor[i]);
            // the id follows the direction of the last orderBy
            Direction dir = orderDirections.isEmpty() ? Direction.ASCENDING
                    : orderDirections.get(Math.min(i, orderDirections.size() - 1));
            if (c != 0) return dir == Direction.DESCENDING ? -c : c;
        }
        return 0;
    }

    /** Firestore's value order: null, booleans, numbers, strings, arrays, maps. */
    private static int compareValues(JsonElement a, JsonElement b) {
        int ta = typeRank(a), tb = typeRank(b);
        if (ta != tb) return Integer.compare(ta, tb);
        switch (ta) {
            case 1: return Boolean.compare(a.getAsBoolean(), b.getAsBoolean());
            case 2: return new BigDecimal(a.getAsString()).compareTo(new BigDecimal(b.getAsString()));
            // UTF-16 order; Firestore orders strings by their UTF-8 bytes, which can differ.
            case 3: return a.getAsString().compareTo(b.getAsString());
            case 0: return 0;
            // Arrays and maps compare as JSON text here, not element by element as in Firestore.
            default: return a.toString().compareTo(b.toString());
        }
    }

    private static int typeRank(JsonElement e) {
        if (e == null || e instanceof JsonNull) return 0;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            return p.isBoolean() ? 1 : p.isNumber() ? 2 : 3;
        }
        return e.isJsonArray() ? 4 : 5;
    }
}
