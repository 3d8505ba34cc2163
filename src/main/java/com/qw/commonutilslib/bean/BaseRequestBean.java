/*
 * Empty interface that declares no methods and serves only as a type marker.
 */
package com.qw.commonutilslib.bean;

public interface BaseRequestBean {
}
