/*
 * Offers many entry points for class lookup, member calls and field access, and routes all of them
 * to one private routine that does only the class lookup. A call with just a class name returns
 * the loaded Class. Any call that carries a numeric id ends in NoSuchMethodError or
 * NoSuchFieldError. The target, argument and value parameters are never read.
 */
package actv8.me.tvwalletsdk;

/** Indirect class and member access by class name and numeric member id; the ids are hidden, so no member resolves. */
public class Application$BuildConfig {

    private Application$BuildConfig() {
    }

    /**
     * The int id boxes to a non-null Integer, so this always throws NoSuchMethodError.
     */
    public static Object invoke(Object target, int id, Object args) {
        return core(null, id, true);
    }

    /**
     * With no id, core returns the loaded class. A null name returns null, and an unknown name
     * throws ClassNotFoundException.
     */
    public static Class<?> lookupClass(String className) {
        return (Class<?>) core(className, null, false);
    }

    public static Object newInstance(Object type, int id, Object[] args) {
        return core(null, id, true);
    }

    public static Object getStaticField(Object type, int id) {
        return core(null, id, false);
    }

    public static void setField(Object type, Object target, int id, Object value) {
        core(null, id, false);
    }

    public static Object getField(Object type, Object target, int id) {
        return core(null, id, false);
    }

    public static Object getFieldValue(Object type, Object target, int id) {
        return core(null, id, false);
    }

    public static Class<?> forName(String className) {
        return (Class<?>) core(className, null, false);
    }

    public static Object invokeInstanceMethod(Object target, int id, Object[] args) {
        return core(null, id, true);
    }

    public static Object invokeStaticMethod(String className, int id, Object[] args) {
        // The class is loaded before the id is checked, so an unknown name throws
        // ClassNotFoundException and a known one throws NoSuchMethodError.
        return core(className, id, true);
    }

    public static Class<?> resolve(String className) {
        return (Class<?>) core(className, null, false);
    }

    public static void assign(Object type, int id, Object value) {
        core(null, id, false);
    }

    public static Object invokeStatic(Object type, int id, Object[] args) {
        // Only a String is used as a class name; a Class object skips loading and goes straight to
        // NoSuchMethodError.
        return core(type instanceof String ? (String) type : null, id, true);
    }

    public static Class<?> resolveClass(String className) {
        return (Class<?>) core(className, null, false);
    }

    public static Object invokeMethod(Object target, int id, Object[] args) {
        return core(null, id, true);
    }

    public static Object dispatch(String className, int id, Object[] args) {
        return core(className, id, true);
    }

    public static Class<?> dispatchTarget(String className) {
        return (Class<?>) core(className, null, false);
    }

    public static Object getMember(Object type, int id) {
        return core(null, id, false);
    }

    // Looks the class up by name when one is given; a member id never resolves, so asking for one throws.
    private static Object core(String className, Integer id, boolean method) {
        Class<?> type = null;
        if (className != null) {
            try {
                type = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // The checked exception leaves core unwrapped, although core declares none. The
                // outer throw only ends this path, since sneakyThrow never returns.
                throw Application$BuildConfig.<RuntimeException>sneakyThrow(e);
            }
        }
        if (id == null) {
            return type;
        }
        if (method) {
            throw new NoSuchMethodError("method id " + id);
        }
        throw new NoSuchFieldError("field id " + id);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so no ClassCastException is raised and the original
        // throwable propagates.
        throw (T) thrown;
    }
}
