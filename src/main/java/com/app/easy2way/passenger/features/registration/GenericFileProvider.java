/*
 * Subclass of FileProvider that adds no behavior of its own.
 */
package com.app.easy2way.passenger.features.registration;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
