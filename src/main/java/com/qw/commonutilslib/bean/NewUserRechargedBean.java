/*
 * Declares an empty BaseModel subclass that adds no fields or behaviour.
 */
package com.qw.commonutilslib.bean;

public class NewUserRechargedBean extends BaseModel {
}
