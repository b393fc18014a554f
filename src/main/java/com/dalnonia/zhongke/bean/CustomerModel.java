/*
 * An empty class with no fields or methods, so it carries no data.
 */
package com.dalnonia.zhongke.bean;

public class CustomerModel {
}
