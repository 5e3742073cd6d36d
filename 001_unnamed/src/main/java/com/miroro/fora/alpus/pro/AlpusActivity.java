/*
 * Dictionary activity for this package, inheriting all ForaDictionary behavior unchanged.
 */
package com.miroro.fora.alpus.pro;

import com.miroro.fora.ForaDictionary;

public class AlpusActivity extends ForaDictionary
{
}
