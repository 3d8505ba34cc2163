/*
 * Declares an empty BaseModel subclass with no fields or methods of its own.
 */
package com.qw.commonutilslib.bean;

public class LoginBean extends BaseModel {
}
