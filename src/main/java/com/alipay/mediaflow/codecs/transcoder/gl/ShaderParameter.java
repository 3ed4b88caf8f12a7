/*
 * Base for a named GLSL uniform or attribute that subclasses push into a program through apply,
 * looking up its location by type with getLocation.
 */
package com.alipay.mediaflow.codecs.transcoder.gl;

import android.opengl.GLES20;

public abstract class ShaderParameter {
    public static final int TYPE_UNIFORM = 0;
    public static final int TYPE_ATTRIBUTE = 1;

    public int type;
    public String name;

    protected ShaderParameter(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public abstract void apply(int program);

    protected int getLocation(int program) {
        switch (type) {
            case TYPE_UNIFORM:
                return GLES20.glGetUniformLocation(program, name);
            case TYPE_ATTRIBUTE:
                return GLES20.glGetAttribLocation(program, name);
        }
        // An unknown type yields -1, the same value GL returns for a name it cannot find.
        return -1;
    }
}
