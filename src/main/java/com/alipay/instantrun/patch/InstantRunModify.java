/*
 * Declares a final class whose static modify method has an empty body.
 */
package com.alipay.instantrun.patch;

public final class InstantRunModify
{
    public static void modify()
    {
    }

}
