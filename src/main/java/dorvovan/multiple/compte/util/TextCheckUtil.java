package dorvovan.multiple.compte.util;

public final class TextCheckUtil {

    private TextCheckUtil() {
    }

    /**
     * True when the text holds an emoji: a symbol from the emoji planes (U+1F000 and above) or
     * from the miscellaneous symbols and dingbats (U+2600 to U+27BF).
     */
    public static boolean checkText(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint >= 0x1F000 || (codePoint >= 0x2600 && codePoint <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
