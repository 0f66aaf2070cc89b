/*
 * Holds eight fixed category label strings in one shared static array.
 */
package com.sollato.py.modle;

public class Model {

    public final static String[] toolsList = {"品牌", "店铺", "定制", "女装", "男装", "鞋靴", "箱包", "配饰"};
}
