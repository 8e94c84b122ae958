/*
 * Converts an object into a string map of request parameters by reflection. Each of the class's
 * own fields that carries SerializedName and has a String, numeric or boolean type contributes its
 * annotation value as the key and toString of its value as the value. Null and empty values are
 * left out. The overloads differ only in which field names are excluded, and they resolve those
 * names before any conversion starts.
 */
package ir.welmerix.ModelHelper;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ParamsHelper {
    private ParamsHelper() {
    }

    public static Map<String, String> toParams(Object object) {
        return generateParams(object, null);
    }

    /**
     * getDeclaredField searches only the object's own class, so a name that is inherited or absent
     * throws NoSuchFieldException.
     */
    public static Map<String, String> toParams(Object object, String exceptionFieldName) throws NoSuchFieldException {
        Field exceptionField = object.getClass().getDeclaredField(exceptionFieldName);
        Field[] exceptionFields = new Field[]{exceptionField};
        return generateParams(object, exceptionFields);
    }

    /**
     * Each name is resolved up front, so one unknown name aborts the whole call before any map is
     * built.
     */
    public static Map<String, String> toParams(Object object, ArrayList<String> exceptionFieldNames) throws NoSuchFieldException {
        Field[] exceptionFields = new Field[exceptionFieldNames.size()];
        for (int i = 0; i < exceptionFieldNames.size(); i++) {
            exceptionFields[i] = object.getClass().getDeclaredField(exceptionFieldNames.get(i));
        }
        return generateParams(object, exceptionFields);
    }

    private static Map<String, String> generateParams(Object object, Field[] exceptionFields) {
        Map<String, String> params = new HashMap<String, String>();
        // Only fields declared directly on this class are seen, not those of superclasses.
        Field[] fields = object.getClass().getDeclaredFields();


        for (Field field : fields) {
            // This is needed because model fields are private, and field.get would otherwise throw
            // IllegalAccessException.
            field.setAccessible(true);

            if (!isInExceptionField(field, exceptionFields)) {
                if (field.isAnnotationPresent(SerializedName.class)) {
                    SerializedName serializedName = field.getAnnotation(SerializedName.class);
                    if (serializedName != null) {
                        try {
                            String key = serializedName.value();
                            Class classT = field.getType();
                            // Lists and nested objects are skipped here, so a Publisher's
                            // serviceTypes and supportedCars never appear.
                            if (isClassValid(classT)) {
                                Object valueO = field.get(object);
                                if (valueO != null) {
                                    // Primitives are always non-null, so an unset int still goes
                                    // out as "0". For example, a Publisher with id 5 and
                                    // publisherTypeID 0 yields PublisherID=5 and
                                    // PublisherTypeID=0, while a null name is omitted.
                                    String value = valueO.toString();
                                    if (value != null && !value.equals("")) {
                                        params.put(key, value);
                                    }
                                }

                            }

                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        return params;
    }

    /**
     * The check compares class identity, so it accepts both the primitive and the boxed form of
     * int, float, double and boolean. Types such as long, short or char are rejected.
     */
    private static boolean isClassValid(Class classT) {
        ArrayList<Class> classes = new ArrayList<Class>();
        classes.add(String.class);
        classes.add(int.class);
        classes.add(Integer.class);
        classes.add(float.class);
        classes.add(Float.class);
        classes.add(double.class);
        classes.add(Double.class);
        classes.add(boolean.class);
        classes.add(Boolean.class);

        for (Class c : classes) {
            if (c == classT) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by field name only. A null or empty exclusion array excludes nothing.
     */
    private static boolean isInExceptionField(Field field, Field[] exceptionFields) {
        if (exceptionFields != null && exceptionFields.length > 0) {
            for (Field exceptionField : exceptionFields) {
                if (field != null && field.getName().equals(exceptionField.getName())) {
                    return true;
                }
            }
        }

        return false;
    }
}
