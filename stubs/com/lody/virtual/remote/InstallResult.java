/*
 * Stand-in for the virtual engine's class of the same name (com.lody.virtual, a host program that
 * is not rebuilt here): the result of an install, with only the member this app reads.
 */
package com.lody.virtual.remote;

public class InstallResult {

    public boolean isSuccess;
}
