/*
 * Generates JavaScript for a constructor named after a class's simple name, setting each
 * non-static declared field to false (boolean), 0 (other primitives) or null.
 */
package li.rudin.jjst.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class JJST {

    public static String transform(Class<?> type, boolean compress) {
        // Compressed output drops the spaces, indentation and newlines, so the whole function fits
        // on one line.
        String space = compress ? "" : " ", line = compress ? "" : "\n";
        String script = "function " + type.getSimpleName() + "()" + space + "{" + line;
        for(Field field : type.getDeclaredFields()) {
            Class<?> fieldType = field.getType();
            if(!Modifier.isStatic(field.getModifiers())) {
                script += (compress ? "" : "    ") + "this." + field.getName() + space + "=" + space
                        + (fieldType == boolean.class ? "false" : fieldType.isPrimitive() ? "0" : "null") + ";" + line;
            }
        }
        return script + "}" + line;
    }

    public static String getVersion() {
        return "1.0";
    }
}
