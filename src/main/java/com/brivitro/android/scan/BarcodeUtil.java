/*
 * checkBarcodeType first filters by digit count with a regex, then runs hasValidCheckDigit, then
 * maps the length to a type constant.
 */
package com.brivitro.android.scan;

/**
 * Tells a scanned or typed product code from search text.
 */
public final class BarcodeUtil {
    private static final int TYPE_NONE = 0;
    private static final int TYPE_EAN_8 = 1;
    private static final int TYPE_UPC_A = 2;
    private static final int TYPE_EAN_13 = 3;
    private static final int TYPE_GTIN_14 = 4;

    private BarcodeUtil() {
    }

    /**
     * @return 0 when the text is no barcode, else the barcode's type. A barcode is 8, 12, 13 or 14
     * digits whose last digit is the GS1 check digit of the others.
     */
    public static int checkBarcodeType(String text) {
        if (text == null || !text.matches("\\d{8}|\\d{12,14}") || !hasValidCheckDigit(text)) {
            return TYPE_NONE;
        }
        // The regex admits only lengths 8, 12, 13 and 14, so default means 14.
        switch (text.length()) {
            case 8: return TYPE_EAN_8;
            case 12: return TYPE_UPC_A;
            case 13: return TYPE_EAN_13;
            default: return TYPE_GTIN_14;
        }
    }

    /**
     * From the right, the digits before the check digit weigh 3, 1, 3, ...; the check digit makes
     * the weighted sum a multiple of 10.
     */
    private static boolean hasValidCheckDigit(String digits) {
        int sum = 0;
        // \d matches ASCII digits only, so each charAt minus '0' is 0 to 9; weight = 4 - weight
        // swaps 3 and 1.
        for (int i = digits.length() - 2, weight = 3; i >= 0; i--, weight = 4 - weight) {
            sum += (digits.charAt(i) - '0') * weight;
        }
        // Example "12345670": 7*3+6*1+5*3+4*1+3*3+2*1+1*3 = 60, 60 % 10 is 0, and (10 - 0) % 10 =
        // 0 matches the last digit.
        return (10 - sum % 10) % 10 == digits.charAt(digits.length() - 1) - '0';
    }
}
