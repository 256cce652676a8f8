/*
 * Empty class with no fields or methods.
 */
package com.frank.wifi.jt.xor.entity;

public class FrskHttpResult {
}
