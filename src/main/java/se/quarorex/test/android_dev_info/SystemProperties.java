package se.quarorex.test.android_dev_info;

/**
 * Utility class for interacting with the internal android.os.SystemProperties class through reflection.
 */
public class SystemProperties {
    /** A reference to the class used for interacting with the system properties. */
    private static final Class<?> SP = getSystemPropertiesClass();

    /**
     * Get the value for the given key.
     * @param key The key which the value should be retrieved for.
     * @return The property value.
     */
    public static String get(String key) {
        try {
            // If the class failed to load, SP is null and this throws into the catch. Any
            // reflection failure yields null here.
            return (String) SP.getMethod("get", String.class).invoke(null, key);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Get the string value for the given key.
     * @param key The key which the value should be retrieved for.
     * @param defaultValue The default value to return if the property does not exist, or is not a string value.
     * @return The property value.
     */
    public static String get(String key, String defaultValue) {
        try {
            // Unlike get(key), every failure here returns defaultValue.
            return (String) SP.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Get the boolean value for the given key.
     * @param key The key which the value should be retrieved for.
     * @param defaultValue The default value to return if the property does not exist, or is not a boolean value.
     * @return The property value.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            // invoke returns a boxed value and the cast unboxes it. A null result throws on
            // unboxing and also falls into the catch.
            return (Boolean) SP.getMethod("getBoolean", String.class, boolean.class).invoke(null, key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Get the int value for the given key.
     * @param key The key which the value should be retrieved for.
     * @param defaultValue The default value to return if the property does not exist, or is not a int value.
     * @return The property value.
     */
    public static int getInt(String key, int defaultValue) {
        try {
            return (Integer) SP.getMethod("getInt", String.class, int.class).invoke(null, key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Get the long value for the given key.
     * @param key The key which the value should be retrieved for.
     * @param defaultValue The default value to return if the property does not exist, or is not a long value.
     * @return The property value.
     */
    public static long getLong(String key, long defaultValue) {
        try {
            return (Long) SP.getMethod("getLong", String.class, long.class).invoke(null, key, defaultValue);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Internal method for getting a reference to the SystemProperties class.
     * @return A class instance of android.os.SystemProperties.
     */
    private static Class<?> getSystemPropertiesClass() {
        try {
            // Resolved once in the static initializer. A missing class leaves SP null instead of
            // failing class loading.
            return Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private SystemProperties() {
        // Throwing here also blocks instantiation through reflection.
        throw new AssertionError("no instances");
    }
}
