// Stand-in for Firebase Realtime Database (`com.google.firebase.database.FirebaseDatabase`): one
// in-memory tree per process. Values are String, Long, Double, Boolean or nodes (maps kept in
// Firebase key order); listeners and completion callbacks run on the main looper. Driver calls:
// loadSeed (a JSON file, see ref/standins.md §1.4), read (used by the REST backend stand-in),
// failPath (refuse reads and writes with an error code) and reset (for tests).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Keeps the database as one synchronized in-memory tree with no server, network, offline queue or
 * server acknowledgement as in Firebase. Writes go straight into the tree, and each registered
 * listener's path is read again after a write or seed load and reported only when its value
 * changed. A generation count drops callbacks that were posted before reset.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** Firebase's child order: 32-bit integer keys first, by value; then the rest as strings. */
    static final Comparator<String> KEY_ORDER = (left, right) -> {
        Integer l = asInt(left);
        Integer r = asInt(right);
        if (l != null && r != null) {
            return Integer.compare(l, r);
        }
        if (l != null || r != null) {
            return l != null ? -1 : 1;
        }
        return left.compareTo(right);
    };

    private Object root;
    private boolean persistenceEnabled;
    private volatile int generation;
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<List<String>, Integer> failures = new HashMap<>();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        // Firebase throws IllegalStateException here when no default FirebaseApp is initialized;
        // this stub returns its single instance in every case.
        return INSTANCE;
    }

    /** Recorded only; the tree lives in memory. */
    public synchronized void setPersistenceEnabled(boolean enabled) {
        // Firebase throws DatabaseException when this is called after the instance has been used;
        // this stub accepts the call at any time.
        persistenceEnabled = enabled;
    }

    /** The root. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /**
     * Driver call: replaces the tree with a JSON file's content. "$TODAY" in a key becomes today's
     * yyyy-MM-dd; arrays become nodes keyed "0".."n-1"; integers become Long, other numbers Double.
     */
    public static void loadSeed(File seed) throws IOException {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        try (Reader reader = new InputStreamReader(Files.newInputStream(seed.toPath()), StandardCharsets.UTF_8)) {
            Object tree = fromJson(new JsonParser().parse(reader), today);
            synchronized (INSTANCE) {
                INSTANCE.root = tree;
                INSTANCE.notifyListeners();
            }
        }
    }

    /** Driver call (the REST backend stand-in): the current value at a path, read at once. */
    public static DataSnapshot read(String path) {
        synchronized (INSTANCE) {
            List<String> segments = split(path);
            return snapshot(segments, INSTANCE.valueAt(segments));
        }
    }

    /**
     * Driver call: from now on reads and writes at or below {@code path} are refused with the
     * error {@code code}; listeners there are cancelled.
     */
    public static void failPath(String path, int code) {
        synchronized (INSTANCE) {
            List<String> segments = split(path);
            INSTANCE.failures.put(segments, code);
            for (Iterator<Registration> it = INSTANCE.registrations.iterator(); it.hasNext(); ) {
                Registration registration = it.next();
                if (startsWith(registration.path, segments)) {
                    it.remove();
                    INSTANCE.post(() -> registration.listener.onCancelled(DatabaseError.fromCode(code)));
                }
            }
        }
    }

    /** For tests: empties the tree and drops listeners, failures and pending callbacks. */
    public static void reset() {
        synchronized (INSTANCE) {
            INSTANCE.root = null;
            INSTANCE.persistenceEnabled = false;
            INSTANCE.registrations.clear();
            INSTANCE.failures.clear();
            INSTANCE.generation++;
        }
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean once) {
        Integer failure = failureAt(path);
        if (failure != null) {
            post(() -> listener.onCancelled(DatabaseError.fromCode(failure)));
            return;
        }
        Registration registration = new Registration(path, listener);
        registration.last = valueAt(path);
        if (!once) {
            registrations.add(registration);
        }
        DataSnapshot snapshot = snapshot(path, registration.last);
        post(() -> listener.onDataChange(snapshot));
    }

    synchronized void unlisten(ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener);
    }

    /**
     * Keys are not validated, whereas Firebase throws DatabaseException for keys containing '.',
     * '#', '$', '[' or ']' and for keys where one path is an ancestor of another; here overlapping
     * keys are simply applied in the map's iteration order.
     */
    synchronized void update(DatabaseReference reference, Map<String, Object> update,
                             DatabaseReference.CompletionListener listener) {
        for (String key : update.keySet()) {
            Integer failure = failureAt(concat(reference.path, split(key)));
            if (failure != null) {
                if (listener != null) {
                    post(() -> listener.onComplete(DatabaseError.fromCode(failure), reference));
                }
                return;
            }
        }
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            root = with(root, concat(reference.path, split(entry.getKey())), 0, toValue(entry.getValue()));
        }
        notifyListeners();
        if (listener != null) {
            post(() -> listener.onComplete(null, reference));
        }
    }

    private void notifyListeners() {
        for (Registration registration : registrations) {
            Object now = valueAt(registration.path);
            if (!Objects.equals(now, registration.last)) {
                registration.last = now;
                DataSnapshot snapshot = snapshot(registration.path, now);
                post(() -> registration.listener.onDataChange(snapshot));
            }
        }
    }

    private void post(Runnable callback) {
        int postedIn = generation;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (postedIn == generation) {
                callback.run();
            }
        });
    }

    private Integer failureAt(List<String> path) {
        for (Map.Entry<List<String>, Integer> failure : failures.entrySet()) {
            if (startsWith(path, failure.getKey())) {
                return failure.getValue();
            }
        }
        return null;
    }

    /** A copy of the value at {@code path}, or null. */
    private Object valueAt(List<String> path) {
        Object node = root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return copy(node);
    }

    private static DataSnapshot snapshot(List<String> path, Object value) {
        return new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
    }

    /** {@code node} with the value at {@code path[from..]} replaced; empty nodes vanish. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = with(map.get(path.get(from)), path, from + 1, value);
        if (child == null) {
            map.remove(path.get(from));
        } else {
            map.put(path.get(from), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Converts a written value: integers to Long, other numbers to Double, maps and lists to nodes. */
    private static Object toValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(child.getKey()), toValue(child.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(node, String.valueOf(i), toValue(list.get(i)));
            }
        } else {
            // Firebase maps other objects through their getters and public fields; this stub
            // stores only maps, lists, strings, booleans and numbers.
            throw new IllegalArgumentException("Cannot store " + value.getClass().getName());
        }
        return node.isEmpty() ? null : node;
    }

    private static Object fromJson(JsonElement json, String today) {
        if (json.isJsonNull()) {
            return null;
        }
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            String number = primitive.getAsString();
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            for (int i = 0; i < json.getAsJsonArray().size(); i++) {
                putChild(node, String.valueOf(i), fromJson(json.getAsJsonArray().get(i), today));
            }
        } else {
            for (Map.Entry<String, JsonElement> child : json.getAsJsonObject().entrySet()) {
                putChild(node, child.getKey().replace("$TODAY", today), fromJson(child.getValue(), today));
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) child.getKey(), copy(child.getValue()));
        }
        return copy;
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    private static List<String> concat(List<String> head, List<String> tail) {
        List<String> path = new ArrayList<>(head);
        path.addAll(tail);
        return path;
    }

    private static boolean startsWith(List<String> path, List<String> prefix) {
        return path.size() >= prefix.size() && path.subList(0, prefix.size()).equals(prefix);
    }

    private static Integer asInt(String key) {
        if (!key.matches("-?(0|[1-9]\\d{0,9})")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
