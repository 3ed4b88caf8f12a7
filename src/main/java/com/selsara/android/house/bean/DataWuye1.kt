/*
 * Holds a list of Info whose reference is fixed but whose contents stay mutable.
 */
package com.selsara.android.house.bean

import java.util.ArrayList

data class DataWuye1(
val infoList:ArrayList<Info>
)
