/*
 * Receives entry, headword and error reports, and answers whether loading is cancelled.
 */
package com.miroro.fora;

public interface LoadCallback
{

    public void onEntry(String e, int n);

    public void onHeadword(String word);

    public void onError(String error);

    public boolean isCancelled();

}
