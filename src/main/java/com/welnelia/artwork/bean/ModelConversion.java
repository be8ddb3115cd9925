/*
 * Declares a class with no fields and no methods.
 */
package com.welnelia.artwork.bean;

public class ModelConversion {
}
