/*
 * Builds a string naming every primitive class, casts one random Integer to each wrapper type
 * through Object, then prints the result. Nothing here calls the private method.
 */
package com.alipay.instantrun.runtime;

import java.util.Random;

/**
 * 从未被调用：引用每种基本类型的 class 以及对应的装箱类型转换
 */
class PrimitiveTypeDump
{
    /**
     * Any Throwable, such as a failed cast or class lookup, is swallowed, so the method always
     * returns normally.
     */
    private static void dumpPrimitiveTypes()
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            // This single boxed Integer is the source of every wrapper cast below.
            Integer r = new Random().nextInt();
            sb.append(boolean.class).append(((Boolean) (Object) r).booleanValue()).append(Boolean.FALSE)
                    .append(byte.class).append(((Byte) (Object) r).byteValue()).append((Byte) (Object) r)
                    .append(short.class).append(((Short) (Object) r).shortValue()).append((Short) (Object) r)
                    .append(char.class).append(((Character) (Object) r).charValue()).append((Character) (Object) r)
                    .append(int.class).append(r.intValue()).append(r)
                    .append(long.class).append(((Long) (Object) r).longValue()).append((Long) (Object) r)
                    .append(float.class).append(((Float) (Object) r).floatValue()).append((Float) (Object) r)
                    .append(double.class).append(((Double) (Object) r).doubleValue()).append((Double) (Object) r)
                    .append(void.class)
            .append(Class.forName("forName"));
            System.out.println(sb);
        }
        catch (Throwable e)
        {
        }
    }

}
