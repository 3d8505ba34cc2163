/*
 * Empty base class for the beans; it declares no fields or methods.
 */
package com.qw.commonutilslib.bean;

public class BaseModel {
}
