/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.valsalin;

public class Voice_ExecuteDevice{
}
