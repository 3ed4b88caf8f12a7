package com.mpaas.mriver.integration.t2;

/**
 * t2 闭包的 unit 类型
 */
public class Unit {
}
