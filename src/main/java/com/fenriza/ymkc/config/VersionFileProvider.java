/*
 * Empty subclass of androidx FileProvider that inherits all of its behavior unchanged.
 */
package com.fenriza.ymkc.config;

import androidx.core.content.FileProvider;

public class VersionFileProvider extends FileProvider {
}
