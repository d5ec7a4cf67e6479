/*
 * Empty FileProvider subclass; all file-sharing behaviour is inherited.
 */
package com.bratevio.avanzalargorecorrido.RecargaBilletes;

import androidx.core.content.FileProvider;

public class PDFFileProvider extends FileProvider {

}
