/*
 * Stand-in for Cloud Firestore (a server, not served here): a document tree held in memory by
 * this process. It starts empty, or from the JSON seed file that the system property
 * `firestore.seed` (or the environment variable FIRESTORE_SEED) names; the README gives the
 * format. Tasks complete at once and call their listeners on the main thread.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {

    static final Gson GSON = new Gson();
    private static FirebaseFirestore instance;

    /** A document and its sub-collections; data is null while the document does not exist. */
    static class Node {
        Map<String, Object> data;
        final Map<String, Map<String, Node>> collections = new LinkedHashMap<>();
    }

    final Node root = new Node();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            String seed = System.getProperty("firestore.seed", System.getenv("FIRESTORE_SEED"));
            if (seed != null) {
                try (Reader reader = new FileReader(seed)) {
                    instance.load(JsonParser.parseReader(reader).getAsJsonObject());
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read the Firestore seed " + seed, e);
                }
            }
        }
        return instance;
    }

    /** Collections by name, each a map of document ids to documents (see the README). */
    public synchronized void load(JsonObject collections) {
        load(root, collections);
    }

    private void load(Node parent, JsonObject collections) {
        for (Map.Entry<String, JsonElement> collection : collections.entrySet()) {
            for (Map.Entry<String, JsonElement> document : collection.getValue().getAsJsonObject().entrySet()) {
                Node node = node(parent, collection.getKey(), document.getKey());
                JsonObject fields = document.getValue().getAsJsonObject().deepCopy();
                JsonElement children = fields.remove("__collections__");
                node.data = toMap(fields);
                if (children != null) load(node, children.getAsJsonObject());
            }
        }
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(this, null, name);
    }

    public DocumentReference document(String path) {
        String[] parts = path.split("/");
        DocumentReference reference = collection(parts[0]).document(parts[1]);
        for (int i = 2; i + 1 < parts.length; i += 2) {
            reference = reference.collection(parts[i]).document(parts[i + 1]);
        }
        return reference;
    }

    synchronized Node node(Node parent, String collection, String id) {
        Map<String, Node> documents = parent.collections.get(collection);
        if (documents == null) {
            documents = new LinkedHashMap<>();
            parent.collections.put(collection, documents);
        }
        Node node = documents.get(id);
        if (node == null) {
            node = new Node();
            documents.put(id, node);
        }
        return node;
    }

    /** Maps an object's JSON form to Firestore values: whole numbers as Long, references kept. */
    Map<String, Object> toMap(JsonObject object) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            map.put(entry.getKey(), toValue(entry.getValue()));
        }
        return map;
    }

    private Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) list.add(toValue(item));
            return list;
        }
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.size() == 1 && object.has("$ref")) return document(object.get("$ref").getAsString());
            return toMap(object);
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        BigDecimal number = primitive.getAsBigDecimal();
        return number.stripTrailingZeros().scale() <= 0 ? (Object) number.longValueExact() : (Object) number.doubleValue();
    }

    /** The JSON form of stored values, references written as their paths. */
    JsonElement toJson(Object value) {
        if (value instanceof DocumentReference) return new JsonPrimitive(((DocumentReference) value).getPath());
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), toJson(entry.getValue()));
            }
            return object;
        }
        if (value instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<?>) value) array.add(toJson(item));
            return array;
        }
        return GSON.toJsonTree(value);
    }
}
