/*
 * Checks an ID number and returns "" if it passes, or else the message of the first check that
 * fails. The checks run in order: length, digits, birth date, and for 18 characters the check
 * character. A 15-character number becomes the same 17-digit body by inserting "19" after digit
 * six.
 */
package sdy.com.longjiangtravel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks a mainland resident ID number (15 or 18 characters).
 */
public class IDCard {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** "" when the number is valid, else what is wrong with it. */
    public static String IDCardValidate(String idCard) throws ParseException {
        String id = idCard.toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        }
        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects impossible dates such as 19990231 instead of rolling them into
        // the next month.
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (date.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
            return "身份证生日不在有效范围。";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted digit sum mod 11 picks the expected character; for example, a remainder
            // of 2 picks X, and the uppercasing above lets a typed x match.
            if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }
}
