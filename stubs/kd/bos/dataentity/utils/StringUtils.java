// Stand-in for the host platform's string utilities.
package kd.bos.dataentity.utils;

public class StringUtils {

    /** True for null and for text that is empty once trimmed. */
    public static boolean isBlank(Object value) {
        return value == null || value.toString().trim().isEmpty();
    }
}
