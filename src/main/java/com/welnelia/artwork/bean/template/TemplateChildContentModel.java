/*
 * Declares an empty class with no fields or methods.
 */
package com.welnelia.artwork.bean.template;

public class TemplateChildContentModel{
}
