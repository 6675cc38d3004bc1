/*
 * Subclasses FileProvider with no changes, giving the app its own provider class.
 */
package org.galvivio.velammaldigital.utils;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider
{
}
