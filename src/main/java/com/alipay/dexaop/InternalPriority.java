/*
 * Packs a category and a signed short priority into one int: the category offset goes above bit
 * 16, and the priority plus 32768 goes in the low 16 bits. Example: Outer with priority 0 gives
 * 0x30000 + 0x8000 = 0x38000. Decoding gives getCategory 0x38000 >> 16 = 3, which is Outer.
 */
package com.alipay.dexaop;

/**
 * 由类型和优先级计算出的内部真实优先级
 */
class InternalPriority {

    static final int PRIORITY_OFFSET_BITS = 16;

    static InternalCategory getCategory(int internalPriority) {
        int offset = internalPriority >> PRIORITY_OFFSET_BITS;
        for (InternalCategory category : InternalCategory.values()) {
            if (category.getPriorityOffset() == offset) {
                return category;
            }
        }

        // Returns null when the high bits match no category offset; callers then print "Unknown"
        // or skip the name.
        return null;
    }

    static int toInternalPriority(InternalCategory category, short priority) {
        return (category.getPriorityOffset() << PRIORITY_OFFSET_BITS)
                + (priority - Short.MIN_VALUE);
    }

    static short getPriority(int internalPriority) {
        // Adding 32768 again and truncating to short undoes the encoding shift: 0x8000 + 0x8000 =
        // 0x10000, which becomes 0.
        return (short) ((internalPriority & 0xFFFF) - Short.MIN_VALUE);
    }
}
