/*
 * Builds a DataEncoder that writes objects as JSON, choosing an encoder by the object's class from
 * two maps: one of object encoders and one of value encoders. The constructor fills the value map
 * with encoders for String, Boolean and Date, and registerEncoder adds more. Each registerEncoder
 * call rejects a class already present in the map it writes to. Each encode call on the built
 * encoder creates a JsonValueObjectEncoderContext over the writer and both maps, adds the object,
 * and then closes that context.
 */
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Create JSON-based {@link DataEncoder}.
 */
public final class JsonDataEncoderBuilder {
    /**
     * Passes the string to the context unchanged.
     */
    private static final ValueEncoder<String> stringEncoder =
            (value, context) -> context.add(value);
    /**
     * Unboxes to a primitive boolean before handing it to the context.
     */
    private static final ValueEncoder<Boolean> booleanEncoder =
            (value, context) -> context.add(value.booleanValue());

    private static final DateEncoder dateEncoder = new DateEncoder();

    /**
     * Keyed by exact Class; a class may sit here and in valueEncoders at the same time, since each
     * registerEncoder overload checks only its own map.
     */
    private final Map<Class<?>, ObjectEncoder<?>> dataEncoders =
            new HashMap<Class<?>, ObjectEncoder<?>>();

    private final Map<Class<?>, ValueEncoder<?>> valueEncoders =
            new HashMap<Class<?>, ValueEncoder<?>>();

    /**
     * Registers the default value encoders for strings, booleans and dates.
     */
    public JsonDataEncoderBuilder() {
        registerEncoder(String.class, stringEncoder);
        registerEncoder(Boolean.class, booleanEncoder);
        // These defaults already occupy String, Boolean and Date in valueEncoders, so a later
        // registerEncoder(String.class, someValueEncoder) throws IllegalArgumentException.
        registerEncoder(Date.class, dateEncoder);
    }

    public <T> JsonDataEncoderBuilder registerEncoder(
            Class<T> cls, ObjectEncoder<? super T> encoder) {
        if (dataEncoders.containsKey(cls)) {
            throw new IllegalArgumentException(
                    "Encoder already registered for " + cls.getName());
        }
        dataEncoders.put(cls, encoder);
        return this;
    }

    /**
     * Java picks this overload over the ObjectEncoder one by the static type of the encoder
     * argument.
     */
    public <T> JsonDataEncoderBuilder registerEncoder(
            Class<T> cls, ValueEncoder<? super T> encoder) {
        if (valueEncoders.containsKey(cls)) {
            throw new IllegalArgumentException(
                    "Encoder already registered for " + cls.getName());
        }
        valueEncoders.put(cls, encoder);
        return this;
    }

    public DataEncoder build() {
        return new DataEncoder() {

            @Override
            public void encode(Object object, Writer writer)
                    throws IOException, EncodingException {
                // A fresh context per call, so nothing written by one encode call carries into the
                // next.
                JsonValueObjectEncoderContext objectWriter = new JsonValueObjectEncoderContext(
                        writer, dataEncoders, valueEncoders);
                objectWriter.add(object);
                objectWriter.close();
            }

            @Override
            public String encode(Object object) throws EncodingException {
                StringWriter writer = new StringWriter();
                try {
                    // An IOException is dropped and whatever text reached the StringWriter by then
                    // is returned; an EncodingException still propagates to the caller.
                    encode(object, writer);
                } catch (IOException ignored) {
                }
                return writer.toString();
            }
        };
    }

    private static final class DateEncoder implements ValueEncoder<Date> {
        /**
         * Formats in ISO-8601 style with the literal suffix Z, so a Date at epoch millisecond 0
         * becomes "1970-01-01T00:00:00.000Z"; Locale.US keeps the digits ASCII whatever the device
         * locale.
         */
        private static final DateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

        static {
            // Runs once, before any format call, so output is in UTC and the trailing Z is
            // accurate.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date date, ValueEncoderContext writer)
                throws EncodingException, IOException {
            writer.add(dateFormat.format(date));
        }
    }
}
