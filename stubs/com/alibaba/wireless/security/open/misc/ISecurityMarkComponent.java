// Stand-in for com.alibaba.wireless.security.open.misc.ISecurityMarkComponent (vendor security component, closed).
package com.alibaba.wireless.security.open.misc;

import com.alibaba.wireless.security.open.SecException;

import java.util.HashMap;

public interface ISecurityMarkComponent {
    HashMap encrypt(HashMap params) throws SecException;

    HashMap decrypt(HashMap params) throws SecException;
}
