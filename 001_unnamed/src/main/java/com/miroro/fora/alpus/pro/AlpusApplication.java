/*
 * Application class for this package, adding nothing to ForaApplication.
 */
package com.miroro.fora.alpus.pro;

import com.miroro.fora.ForaApplication;

public class AlpusApplication extends ForaApplication
{
}
