/*
 * Declares an empty class with no fields or methods.
 */
package com.example.jiangyk.lx.platformlogin;

public class Sina {

}
