/*
 * Generic marker interface that declares no methods and never uses T.
 */
package com.qw.commonutilslib.bean;

public interface BaseBean<T> {

}
