/*
 * Regex format checks for passwords, phone numbers, email addresses, verification codes and file
 * names, plus null, empty and blank string tests.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数据验证工具类。
 */
public class ValidateUtils
{

    /**
     * 验证密码。
     * @param password 密码。
     */
    public static boolean isValidPassword ( final String password )
    {
        // Accepts 8 to 12 ASCII letters or digits with no symbols; matches() tests the whole
        // string. password must be non-null.
        String pwdPattern = "[a-zA-Z0-9]{8,12}" ;
        Pattern pattern = Pattern.compile ( pwdPattern );
        Matcher matcher = pattern.matcher ( password );

        return matcher.matches ();
    }

    /**
     * 验证手机号码。
     * @param phoneNum 手机号码。
     */
    public static boolean isValidPhone ( final String phoneNum )
    {
        boolean res = false ;

        // Requires 11 digits, starting with 1 and then a digit from 3 to 9, with no country code.
        // Unlike isValidMobile, phoneNum must be non-null.
        String phonePattern = "^[1][3-9]\\d{9}$";
        Pattern pattern = Pattern.compile ( phonePattern );
        Matcher matcher = pattern.matcher ( phoneNum );

        if ( matcher.matches () )
        {
            res = true ;
        }

        return res;
    }

    /** null or "". */
    public static boolean isEmpty ( final String text )
    {
        return text == null || text.length () == 0 ;
    }

    /** null, "" or only whitespace. */
    public static boolean isBlank ( final String text )
    {
        return text == null || text.trim ().length () == 0 ;
    }

    /** Mobile number, optionally with the +86 / 86 country code. */
    public static boolean isValidMobile ( final String mobile )
    {
        // Accepts "+86", "86" or no prefix before the 11-digit number; null returns false.
        return mobile != null && Pattern.compile ( "^(\\+?86)?1[3-9]\\d{9}$" ).matcher ( mobile ).matches ();
    }

    public static boolean isValidEmail ( final String email )
    {
        // Surrounding whitespace is trimmed first. The domain needs a dot and a final part of at
        // least two letters.
        return email != null
                && Pattern.compile ( "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$" ).matcher ( email.trim () ).matches ();
    }

    /** SMS verification code: 4 to 6 digits. */
    public static boolean isValidCode ( final String code )
    {
        return code != null && Pattern.compile ( "^\\d{4,6}$" ).matcher ( code.trim () ).matches ();
    }

    /** A file name that cannot be used: blank, or holding \ / : * ? " < > |. */
    public static boolean isInvalidName ( final String name )
    {
        // find() flags a single forbidden character anywhere in the name.
        return isBlank ( name ) || Pattern.compile ( "[\\\\/:*?\"<>|]" ).matcher ( name ).find ();
    }
}
