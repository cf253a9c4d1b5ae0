/*
 * Supplies one tag string, through getCommonTag, that is computed once in the static initializer
 * when the class loads, so every instance returns the same interned value.
 */
package cn.jiguang.analytics.android.logging;

import cn.jiguang.api.BaseLogger;

public final class CommonLogger extends BaseLogger {
    private static final String commonTag;

    static {
        // The tag is stored XOR-encoded with a rotating five-value key
        char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key follows the index: indexes 0 and 5 use 71, index 7 (7 % 5 = 2) uses 45, and
            // index 9 (9 % 5 = 4) uses 26.
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 106;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        // intern() returns the pooled canonical instance, so equal tags are also the same
        // reference.
        commonTag = new String(chars).intern();
    }

    public final String getCommonTag() {
        return commonTag;
    }
}
