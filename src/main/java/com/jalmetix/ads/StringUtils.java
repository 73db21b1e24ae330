/*
 * Null-safe string checks that treat null, "" and "null" in any letter case as absent.
 */
package com.jalmetix.ads;

public class StringUtils {   
    
    public static boolean isNotEmpty(String s) {
        // "[]" and "{}" also count as empty here, while whitespace such as " " counts as present.
        return null != s && !"".equals(s) && !"null".equalsIgnoreCase(s)
                && !"[]".equals(s) && !"{}".equals(s);
    }    
    
    public static boolean isLengthInRange(String s, int a, int b) {
        return null != s && !"".equals(s) && !"null".equalsIgnoreCase(s)
                && (s.length() <= b && s.length() >= a);
    }   
    
    public static boolean isValid(String s) {
        return null != s && !"".equals(s)
                && !"null".equalsIgnoreCase(s);
    }   
}
