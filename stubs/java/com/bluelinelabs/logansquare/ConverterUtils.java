// Replacement for the helper that the LoganSquare Retrofit converter (com.github.aurae.retrofit2,
// not served) places in LoganSquare's package: it tells whether LoganSquare can map a reflected
// Java type. Written from its callers (rest/LoganSquareSetup, LoganSquareConverterFactory).
package com.bluelinelabs.logansquare;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public final class ConverterUtils {

    private ConverterUtils() {
    }

    /**
     * True for a class with a LoganSquare mapper (a @JsonObject or a built-in type), a generic
     * @JsonObject with its type arguments, and List&lt;E&gt; or Map&lt;String, E&gt; of such an E.
     * A class that only has a registered type converter is not supported here.
     */
    public static boolean isSupported(Type type) {
        if (type instanceof java.lang.reflect.ParameterizedType) {
            java.lang.reflect.ParameterizedType parameterized = (java.lang.reflect.ParameterizedType) type;
            Type raw = parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (raw == List.class) {
                return hasMapper(arguments[0]);
            }
            if (raw == Map.class) {
                return arguments[0] == String.class && hasMapper(arguments[1]);
            }
        }
        return hasMapper(type);
    }

    /** The mapper for a class or a generic @JsonObject type; null where LoganSquare has none. */
    @SuppressWarnings("unchecked")
    public static JsonMapper<Object> mapperFor(Type type) {
        if (type instanceof Class) {
            return LoganSquare.getMapper((Class<Object>) type);
        }
        if (type instanceof java.lang.reflect.ParameterizedType) {
            ParameterizedType<Object> concrete = new ParameterizedType.ConcreteParameterizedType<>(type);
            return LoganSquare.supports(concrete) ? LoganSquare.mapperFor(concrete) : null;
        }
        return null;
    }

    private static boolean hasMapper(Type type) {
        if (type instanceof java.lang.reflect.ParameterizedType) {
            Type raw = ((java.lang.reflect.ParameterizedType) type).getRawType();
            // LoganSquare has no mapper object for a collection itself, only for its elements.
            if (raw == List.class || raw == Map.class) return false;
        }
        return mapperFor(type) != null;
    }
}
