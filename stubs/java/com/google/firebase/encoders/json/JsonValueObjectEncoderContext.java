// Stand-in for firebase-encoders-json's package-private JSON writer context
// (com.google.firebase.encoders.json.JsonValueObjectEncoderContext), which the app's own copy of
// JsonDataEncoderBuilder needs; the served encoders-json artifacts carry an incompatible version.
// Writes JSON with android.util.JsonWriter, using the builder's registered encoders.
package com.google.firebase.encoders.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

final class JsonValueObjectEncoderContext implements ObjectEncoderContext, ValueEncoderContext {

    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    private final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    /** The open nested object written through nested(); closed when this context writes again. */
    private JsonValueObjectEncoderContext child;
    private boolean active = true;

    JsonValueObjectEncoderContext(Writer writer, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders) {
        this(new JsonWriter(writer), objectEncoders, valueEncoders);
    }

    private JsonValueObjectEncoderContext(JsonWriter jsonWriter, Map<Class<?>, ObjectEncoder<?>> objectEncoders,
            Map<Class<?>, ValueEncoder<?>> valueEncoders) {
        this.jsonWriter = jsonWriter;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
    }

    @SuppressWarnings("unchecked")
    JsonValueObjectEncoderContext add(Object o) throws IOException {
        unNest();
        if (o == null) {
            jsonWriter.nullValue();
        } else if (o instanceof Number) {
            jsonWriter.value((Number) o);
        } else if (o instanceof byte[]) {
            add((byte[]) o);
        } else if (o.getClass().isArray()) {
            jsonWriter.beginArray();
            for (int i = 0; i < Array.getLength(o); i++) {
                add(Array.get(o, i));
            }
            jsonWriter.endArray();
        } else if (o instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection<?>) o) {
                add(element);
            }
            jsonWriter.endArray();
        } else if (o instanceof Map) {
            jsonWriter.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) o).entrySet()) {
                // Map keys of any type are written as their String.valueOf form here, unlike
                // firebase-encoders-json, which throws an EncodingException when a map key is not
                // a String.
                add(String.valueOf(entry.getKey()), entry.getValue());
            }
            jsonWriter.endObject();
        } else if (objectEncoders.containsKey(o.getClass())) {
            jsonWriter.beginObject();
            ((ObjectEncoder<Object>) objectEncoders.get(o.getClass())).encode(o, this);
            unNest();
            jsonWriter.endObject();
        } else if (valueEncoders.containsKey(o.getClass())) {
            ((ValueEncoder<Object>) valueEncoders.get(o.getClass())).encode(o, this);
        } else if (o instanceof Enum) {
            jsonWriter.value(((Enum<?>) o).name());
        } else {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        return this;
    }

    void close() throws IOException {
        unNest();
        jsonWriter.flush();
    }

    /** Ends the nested object still open, if any; a context whose parent has written since is dead. */
    private void unNest() throws IOException {
        if (!active) {
            throw new IllegalStateException("Parent context used since this context was created.");
        }
        if (child != null) {
            child.unNest();
            child.active = false;
            child = null;
            jsonWriter.endObject();
        }
    }

    private JsonValueObjectEncoderContext name(String name) throws IOException {
        unNest();
        jsonWriter.name(name);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, Object o) throws IOException {
        return name(name).add(o);
    }

    @Override
    public ObjectEncoderContext add(String name, double value) throws IOException {
        name(name).add(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, int value) throws IOException {
        name(name).add(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, long value) throws IOException {
        name(name).add(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(String name, boolean value) throws IOException {
        name(name).add(value);
        return this;
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, Object o) throws IOException {
        return add(field.getName(), o);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, float value) throws IOException {
        return add(field.getName(), (double) value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, double value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    public ObjectEncoderContext add(FieldDescriptor field, boolean value) throws IOException {
        return add(field.getName(), value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public ObjectEncoderContext inline(Object o) throws IOException {
        ObjectEncoder<Object> encoder = (ObjectEncoder<Object>) objectEncoders.get(o.getClass());
        if (encoder == null) {
            throw new EncodingException("Couldn't find encoder for type " + o.getClass().getCanonicalName());
        }
        unNest();
        encoder.encode(o, this);
        return this;
    }

    @Override
    public ObjectEncoderContext nested(String name) throws IOException {
        name(name);
        jsonWriter.beginObject();
        child = new JsonValueObjectEncoderContext(jsonWriter, objectEncoders, valueEncoders);
        return child;
    }

    @Override
    public ObjectEncoderContext nested(FieldDescriptor field) throws IOException {
        return nested(field.getName());
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        unNest();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(float value) throws IOException {
        return add((double) value);
    }

    @Override
    public ValueEncoderContext add(double value) throws IOException {
        unNest();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(int value) throws IOException {
        return add((long) value);
    }

    @Override
    public ValueEncoderContext add(long value) throws IOException {
        unNest();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        unNest();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public ValueEncoderContext add(byte[] bytes) throws IOException {
        unNest();
        if (bytes == null) {
            jsonWriter.nullValue();
        } else {
            jsonWriter.value(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        return this;
    }
}
