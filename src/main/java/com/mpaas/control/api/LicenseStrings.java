/*
 * Re-exports the license tip string resource ids from the module's R.string under a public nested
 * class named string. Its static fields are copied from R.string when the class is first loaded.
 */
package com.mpaas.control.api;

import com.mpaas.control.R;

public final class LicenseStrings {

    public static final class string {

        public static int license_tip_illegal_properties = R.string.license_tip_illegal_properties;
        public static int license_tip_illegal=R.string.license_tip_illegal;
        public static int license_tip_illegal_success=R.string.license_tip_illegal_success;
        public static int license_tip_illegal_overdue=R.string.license_tip_illegal_overdue;
        public static int license_tip_illegal_trial=R.string.license_tip_illegal_trial;
        public static int license_tip_illegal_version=R.string.license_tip_illegal_version;
    }


}
