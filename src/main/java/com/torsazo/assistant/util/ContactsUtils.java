/*
 * Turns a ContactsContract phone type code into a localized label from the app's string resources,
 * so a contact number can be shown as home, mobile, work and so on.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.provider.ContactsContract;

import com.fet.speaker.R;

public class ContactsUtils {

    /**
     * The context supplies the current locale's resources, so the returned label follows the
     * device language; the method has no other state and can be called for each row of a phone
     * list.
     */
    public static String getPhoneType(Context context, int type) {
        String result;
        // The cases cover the Phone type constants except TYPE_CUSTOM, whose text is stored in the
        // row's LABEL column; that code and any unknown code fall through to the default.
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                result = context.getString(R.string.phone_type_car);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                result = context.getString(R.string.phone_type_assistant);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                result = context.getString(R.string.phone_type_callback);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                result = context.getString(R.string.phone_type_company_main);
                break;
            // Fax codes are separate from HOME and WORK, so a home fax number gets the fax label
            // and not the plain home one.
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                result = context.getString(R.string.phone_type_fax_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                result = context.getString(R.string.phone_type_fax_work);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                result = context.getString(R.string.phone_type_home);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                result = context.getString(R.string.phone_type_isdn);
                break;
            // MAIN is the main number of a person, while COMPANY_MAIN above is a company's main
            // line; each has its own string.
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                result = context.getString(R.string.phone_type_main);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                result = context.getString(R.string.phone_type_mms);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                result = context.getString(R.string.phone_type_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                result = context.getString(R.string.phone_type_other);
                break;
            // OTHER_FAX differs from OTHER, so a fax number of unknown kind still reads as a fax.
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                result = context.getString(R.string.phone_type_other_fax);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                result = context.getString(R.string.phone_type_pager);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                result = context.getString(R.string.phone_type_radio);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                result = context.getString(R.string.phone_type_telex);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                result = context.getString(R.string.phone_type_tty_tdd);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                result = context.getString(R.string.phone_type_work);
                break;
            // WORK_MOBILE and WORK_PAGER are distinct from MOBILE and PAGER and take their own
            // work-specific strings.
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                result = context.getString(R.string.phone_type_work_mobile);
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                result = context.getString(R.string.phone_type_work_pager);
                break;
            // A custom type, or a code such as -1, gets the generic phone string, so the result is
            // never null.
            default:
                result = context.getString(R.string.phone_type_phone);
                break;
        }
        return result;
    }
}
