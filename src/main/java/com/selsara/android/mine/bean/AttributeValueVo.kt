/*
 * Immutable pairing of an attribute value's text with its integer id, compared by both.
 */
package com.selsara.android.mine.bean

data class AttributeValueVo(
    val attributeValue: String,
    val attributeValueId: Int
)
